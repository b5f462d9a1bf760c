/*
 * Carries a net amount and a fee as strings, plus the inherited result code.
 */
package com.fennoto.trade.broker.gcs.model;

/**
 * GCS费用信息
 *
 */
public class GCS_ChargeInfo extends GCS_BaseModel {
	private static final long serialVersionUID = 1L;
	/** 净额 **/
	public String netBalance;
	/** 费用 **/
	public String bfareBalance;

	public GCS_ChargeInfo() {

	}

}
