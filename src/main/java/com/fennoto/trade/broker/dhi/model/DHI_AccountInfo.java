package com.fennoto.trade.broker.dhi.model;

import java.io.Serializable;

/**
 * 账户
 */
public class DHI_AccountInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * 股东帐号
	 */
	public String accountId;
	/**
	 * 账户备注
	 */
	public String accountNote;
	/**
	 * 账户类型
	 * 1-现金账户  2-保证金账户
	 */
	public String account_type;
    /**
     * 查询资产开始时间
     */
    public String startDate;
    /**
     * 查询资产结束时间
     */
    public String endDate;
    /**
     * 是否计算收益率 1、计算 0、不计算
     */
    public String iscalProfitRate;
    /**
     * 市场别
     */
    public String market;
    /**
     * 累计入金
     */
    public String totalChargerMount;
    
}
