package com.fennoto.trade.broker.cic.model;

/**
 * Fee breakdown for one order. total_fee is stored as given, not summed here.
 */
public class CIC_OrderCommissionFee {
	public String stamp_duty; // 印花税
	public String commission; // 佣金
	public String transfer_fee; // 转让税
	public String hkextrading_fee; // 联交所交易费
	public String handing_fee; // 交收费
	public String security_fee; // 证券
	public String ccass; // 交易费
	public String transaction_levy; // 交易徵费
	public String total_fee; // 合计
}
