package com.fennoto.trade.broker.cic.model;

/**
 * Detail of one order with its fill data and each fee line. Every value arrives as a string and
 * nothing is parsed here.
 */
public class CIC_DelegationDetailInfo {
	public String orderId;

	public String security; // 股票名称

	public String actionCode; // 交易类型

	public String qty; // 委托数量 number of shares
	public String price; // 价 格

	public String creatTime; // 委托时间
	public String execPrice; // 成交价格

	public String execqty; // 成交数量 (number of shares)
	public String updatetime; // 成交时间 (date & time)
	public String orderstatus; // 委托状态 （value）
	public String rejectreason; // 处理信息 (message)
	public String commission; // 佣金 (commission)
	public String transfer; // 转让税 transfer tax
	public String stampDuty; // 印花税 stamp duty
	public String ccass; // 交易费 ccass
	public String hkextradingFee; // 联交所交易费 　Hong Kong exchange trading fee
	public String transactionLevy; //　交易徵费　　transaction levy
	public String handing; // 交收费 handling charge (charges for settlement)
	public String reference; // 参考 (reference)
	public String reference1; // 参考2 (reference 2)
	public String inputchannel; // 委托类型 order tpye

}
