/*
 * Holds one broker from the account-opening broker list. Every field is a string, including the
 * flag iu, where "1" marks trading inside this app. cc, cd, ct, mp, ri and sv can be set but have
 * no getter here, so code can't read them back through this class.
 */
package com.velverio.iqdii.me.openaccount.bean;

/**
 * 开户券商列表中的一个券商(券商列表接口 data.list 的一项)
 */
public class BrokerInfo {

	/** 券商简介 */
	private String bd;

	/** 券商机构号 */
	private String bo;

	/** 券商图标地址 */
	private String bp;

	private String cc;

	private String cd;

	/** 券商名称 */
	private String cn;

	private String ct;

	/** 名称缩写, 搜索用 */
	private String hl;

	/** "1": 在本应用内交易 */
	private String iu;

	private String mp;

	/** 券商应用的包名 */
	private String pn;

	private String ri;

	private String sv;

	/** 券商电话 */
	private String tel;

	/** 开户/下载地址 */
	private String ul;

	public String getBd() {
		return bd;
	}

	public void setBd(String bd) {
		this.bd = bd;
	}

	public String getBo() {
		return bo;
	}

	public void setBo(String bo) {
		this.bo = bo;
	}

	public String getBp() {
		return bp;
	}

	public void setBp(String bp) {
		this.bp = bp;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public void setCd(String cd) {
		this.cd = cd;
	}

	public String getCn() {
		return cn;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public void setCt(String ct) {
		this.ct = ct;
	}

	public String getHl() {
		return hl;
	}

	public void setHl(String hl) {
		this.hl = hl;
	}

	public String getIu() {
		return iu;
	}

	public void setIu(String iu) {
		this.iu = iu;
	}

	public void setMp(String mp) {
		this.mp = mp;
	}

	public String getPn() {
		return pn;
	}

	public void setPn(String pn) {
		this.pn = pn;
	}

	public void setRi(String ri) {
		this.ri = ri;
	}

	public void setSv(String sv) {
		this.sv = sv;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getUl() {
		return ul;
	}

	public void setUl(String ul) {
		this.ul = ul;
	}
}
