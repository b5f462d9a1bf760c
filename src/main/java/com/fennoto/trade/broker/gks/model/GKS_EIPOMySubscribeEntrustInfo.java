/*
 * One EIPO subscription entrust record as strings, field for field the same as
 * GKS_EIPOMyApplyStockInfo but Serializable. It covers date, stock code, applied quantity and
 * amount, financing, fees, status, allotment and deposit.
 */
package com.fennoto.trade.broker.gks.model;

import java.io.Serializable;

public class GKS_EIPOMySubscribeEntrustInfo implements Serializable {
	
	public String business_date;
	public String stockCode;
	public String apply_qty;
	public String apply_type;
	public String apply_amount;
	public String ipo_interest_rate;
	public String financing_by;
	public String handling_fee;
	public String entrust_way;
	public String status_check;
	public String status_detail;
	public String remark;
	public String frozen_flag;
	public String quantity_allotted;
	public String final_amount;
	public String process;
	public String deposit_rate;
	public String deposit_amount;
	
}
