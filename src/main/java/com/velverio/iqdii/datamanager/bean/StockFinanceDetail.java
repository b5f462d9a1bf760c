/*
 * A plain holder for one stock's financial indicators, each kept as a String exactly as supplied,
 * with no parsing, rounding or unit handling. Every field is public and also has a getter and
 * setter that only read or replace it, so direct field access and the accessors are
 * interchangeable. Nothing checks one value against another, and every field is null until it is
 * set, so callers must handle missing values themselves.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 
 * 类描述： 股票财务数据对象
 *
 */
public class StockFinanceDetail {
	/**
	 * 每股收益
	 */
	public String mgsy;
	
	/**
	 * 收入
	 */
	public String sr;
	
	/**
	 * 收入同比
	 */
	public String srtb;
	
	/**
	 * 收入环比
	 */
	public String srhb;
	
	/**
	 * 净利润
	 */
	public String jlr;
	
	/**
	 * 利润同比
	 */
	public String lrtb;
	
	/**
	 * 利润环比
	 */
	public String lrhb;
	
	
	/**
	 * 每股净值
	 */
	public String mgjz;
	
	
	/**
	 * 净值收益率
	 */
	public String jzsy;	
	
	
	/**
	 * 每股现金
	 */
	public String mgxj;
	
	/**
	 * 毛利率
	 */
	public String mll;
	
	/**
	 * 净利率
	 */
	public String jll;
	
	/**
	 * 每股收入
	 */
	public String mgsr;
	
	
	/**
	 * 应收账款周转率
	 */
	public String yszzl;
	
	
	/**
	 * 应收账款周转天
	 */
	public String yszzt;
	
	/**
	 * 存货周转率
	 */
	public String chzzl;
	
	
	/**
	 * 存货周转天数
	 */
	public String chzzt;
	
	/**
	 * 流动资产周转率
	 */
	
	public String ldzzl;
	
	/**
	 * 流动资产周转天数
	 */
	public String ldzzt;
	
	/**
	 * 流动比率
	 */
	public String ldbl;
	/**
	 * 速动比率
	 */
	public String sdbl;
	/**
	 * 现金比率
	 */
	public String xjbl;
	
	/**
	 * 利息支付倍数
	 */
	public String lxzf;
	
	/**
	 * 权益乘数
	 */
	public String qybl;

	/**
	 * 资产负债率
	 */
	public String zcfz;
	
	/**
	 * 收入增长率
	 */
	public String srzzl;
	
	/**
	 * 净利润增长率
	 */
	public String lrzzl;
	
	/**
	 * 净资产增长率
	 */
	public String jzzzl;
	
	/**
	 * 总资产增长率
	 */
	public String zzzzl;
	
	
	/**
	 *每股增长率
	 */
	public String mgzzl;
	
	/**
	 * 现金标准
	 */
	public String xjbz;
	
	
	/**
	 * 现金合并
	 */
	public String xjhb;
	
	
	/**
	 * 现金利润表
	 */
	public String xjlrb;
	
	/**
	 * 现金负债表
	 */
	public String xjfzb;
	
	

	/**
	 * Each accessor follows one pattern: the getter returns the field as stored, null included,
	 * and the setter overwrites it without validation, so an empty or non-numeric string is kept
	 * as is.
	 */
	public String getMgsy() {
		return mgsy;
	}

	public void setMgsy(String mgsy) {
		this.mgsy = mgsy;
	}

	public String getSr() {
		return sr;
	}

	public void setSr(String sr) {
		this.sr = sr;
	}

	/**
	 * The year-on-year and period-on-period revenue changes are stored apart from revenue itself,
	 * and setting revenue does not recompute them.
	 */
	public String getSrtb() {
		return srtb;
	}

	public void setSrtb(String srtb) {
		this.srtb = srtb;
	}

	public String getSrhb() {
		return srhb;
	}

	public void setSrhb(String srhb) {
		this.srhb = srhb;
	}

	public String getJlr() {
		return jlr;
	}

	public void setJlr(String jlr) {
		this.jlr = jlr;
	}

	/**
	 * The profit change values, like the revenue ones, are independent strings and are not derived
	 * from the net profit field.
	 */
	public String getLrtb() {
		return lrtb;
	}

	public void setLrtb(String lrtb) {
		this.lrtb = lrtb;
	}

	public String getLrhb() {
		return lrhb;
	}

	public void setLrhb(String lrhb) {
		this.lrhb = lrhb;
	}

	public String getMgjz() {
		return mgjz;
	}

	public void setMgjz(String mgjz) {
		this.mgjz = mgjz;
	}

	public String getJzsy() {
		return jzsy;
	}

	public void setJzsy(String jzsy) {
		this.jzsy = jzsy;
	}

	public String getMgxj() {
		return mgxj;
	}

	public void setMgxj(String mgxj) {
		this.mgxj = mgxj;
	}

	public String getMll() {
		return mll;
	}

	public void setMll(String mll) {
		this.mll = mll;
	}

	public String getJll() {
		return jll;
	}

	public void setJll(String jll) {
		this.jll = jll;
	}

	public String getMgsr() {
		return mgsr;
	}

	public void setMgsr(String mgsr) {
		this.mgsr = mgsr;
	}

	/**
	 * The turnover-rate and turnover-days fields come in pairs, but no code links them, so a
	 * caller that updates one must update the other itself to keep them consistent.
	 */
	public String getYszzl() {
		return yszzl;
	}

	public void setYszzl(String yszzl) {
		this.yszzl = yszzl;
	}

	public String getYszzt() {
		return yszzt;
	}

	public void setYszzt(String yszzt) {
		this.yszzt = yszzt;
	}

	public String getChzzl() {
		return chzzl;
	}

	public void setChzzl(String chzzl) {
		this.chzzl = chzzl;
	}

	public String getChzzt() {
		return chzzt;
	}

	public void setChzzt(String chzzt) {
		this.chzzt = chzzt;
	}

	public String getLdzzl() {
		return ldzzl;
	}

	public void setLdzzl(String ldzzl) {
		this.ldzzl = ldzzl;
	}

	public String getLdzzt() {
		return ldzzt;
	}

	public void setLdzzt(String ldzzt) {
		this.ldzzt = ldzzt;
	}

	/**
	 * The liquidity ratios here are independent values; nothing computes them from assets or
	 * liabilities, so they stay exactly as the source supplied them.
	 */
	public String getLdbl() {
		return ldbl;
	}

	public void setLdbl(String ldbl) {
		this.ldbl = ldbl;
	}

	public String getSdbl() {
		return sdbl;
	}

	public void setSdbl(String sdbl) {
		this.sdbl = sdbl;
	}

	public String getXjbl() {
		return xjbl;
	}

	public void setXjbl(String xjbl) {
		this.xjbl = xjbl;
	}

	public String getLxzf() {
		return lxzf;
	}

	public void setLxzf(String lxzf) {
		this.lxzf = lxzf;
	}

	public String getQybl() {
		return qybl;
	}

	public void setQybl(String qybl) {
		this.qybl = qybl;
	}

	public String getZcfz() {
		return zcfz;
	}

	public void setZcfz(String zcfz) {
		this.zcfz = zcfz;
	}

	/**
	 * The growth-rate fields keep whatever text the source used, so any numeric comparison or
	 * arithmetic needs parsing by the caller.
	 */
	public String getSrzzl() {
		return srzzl;
	}

	public void setSrzzl(String srzzl) {
		this.srzzl = srzzl;
	}

	public String getLrzzl() {
		return lrzzl;
	}

	public void setLrzzl(String lrzzl) {
		this.lrzzl = lrzzl;
	}

	public String getJzzzl() {
		return jzzzl;
	}

	public void setJzzzl(String jzzzl) {
		this.jzzzl = jzzzl;
	}

	public String getZzzzl() {
		return zzzzl;
	}

	public void setZzzzl(String zzzzl) {
		this.zzzzl = zzzzl;
	}

	public String getMgzzl() {
		return mgzzl;
	}

	public void setMgzzl(String mgzzl) {
		this.mgzzl = mgzzl;
	}

	/**
	 * The last four cash-related fields are set independently of each other and of the ratio
	 * fields before them.
	 */
	public String getXjbz() {
		return xjbz;
	}

	public void setXjbz(String xjbz) {
		this.xjbz = xjbz;
	}

	public String getXjhb() {
		return xjhb;
	}

	public void setXjhb(String xjhb) {
		this.xjhb = xjhb;
	}

	public String getXjlrb() {
		return xjlrb;
	}

	public void setXjlrb(String xjlrb) {
		this.xjlrb = xjlrb;
	}

	public String getXjfzb() {
		return xjfzb;
	}

	public void setXjfzb(String xjfzb) {
		this.xjfzb = xjfzb;
	}
}
