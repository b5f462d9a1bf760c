/*
 * Holds a list of account records, one per account, along with the result code and error message
 * it inherits.
 */
package com.fennoto.trade.broker.gcs.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票账号集合
 *
 */
public class GCS_AccountMain extends GCS_BaseModel {
	/**
	 * The base class implements Serializable, which is why this ID is declared.
	 */
	private static final long serialVersionUID = 1L;
	/** 账号集合 **/
	public List<GCS_AccountInfo> accountList=new ArrayList<GCS_AccountInfo>();
	public GCS_AccountMain() {

	}
}
