/*
 * Holds one quote snapshot as public String fields, each with one getter and one setter that
 * neither converts nor checks the value. Only xj has an initializer, so reading it before any set
 * returns "- -" while every other field returns null. The class is Serializable without a declared
 * serialVersionUID, so Java derives one from the class shape, and any field change alters it.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

public class QT implements Serializable {
	/**
	 * Every value here, numeric or not, is a String, so comparing or summing needs parsing first.
	 * Sorting them as Strings puts 10.5 before 9.8, because the character 1 sorts before 9.
	 */
	public String cfg;
	//值得关注：PB
	public String cpp;
	//值得关注：市值
	public String csz;
	//值得关注：PE 
	public String cxd;
	/**
	 * date and time are separate raw strings; nothing in this class combines or validates them.
	 */
	public String date;
	public String dq;
	public String gg;
	public String h52;
	public String hg;
	//最高
	public String hi;
	//换手率
	public String hs;
	//开盘
	public String jk;
	public String l52;
	//最低
	public String lo;
	public String lot;
	public String lt;
	//每股收益
	public String mgsy;
	public String msg;
	//内盘
	public String np;
	public String nz;
	//市盈率
	public String sy;
	//市值
	public String sz;
	public String time;
	//外盘
	public String wp;
	public String xsj;
	public String yj;
	public String zbl;
	//涨跌
	public String zd;
	//涨跌幅
	public String zdf;
	//总金额
	public String ze;
	public String zf;
	public String zl;
	//昨收
	public String zs;
	public String zx;
	//最新价
	public String xj = "- -";

	/**
	 * The accessors below follow a different order from the field declarations, but every field
	 * declared above has exactly one matching pair.
	 */
	public String getMgsy() {
		return mgsy;
	}
	public void setMgsy(String mgsy) {
		this.mgsy = mgsy;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getXj() {
		return xj;
	}
	public void setXj(String xj) {
		this.xj = xj;
	}
	public String getZd() {
		return zd;
	}
	public void setZd(String zd) {
		this.zd = zd;
	}
	public String getZdf() {
		return zdf;
	}
	public void setZdf(String zdf) {
		this.zdf = zdf;
	}
	public String getZs() {
		return zs;
	}
	public void setZs(String zs) {
		this.zs = zs;
	}
	public String getJk() {
		return jk;
	}
	public void setJk(String jk) {
		this.jk = jk;
	}
	public String getHi() {
		return hi;
	}
	public void setHi(String hi) {
		this.hi = hi;
	}
	public String getLo() {
		return lo;
	}
	public void setLo(String lo) {
		this.lo = lo;
	}
	public String getZl() {
		return zl;
	}
	public void setZl(String zl) {
		this.zl = zl;
	}
	public String getZe() {
		return ze;
	}
	public void setZe(String ze) {
		this.ze = ze;
	}
	public String getSz() {
		return sz;
	}
	public void setSz(String sz) {
		this.sz = sz;
	}
	public String getHs() {
		return hs;
	}
	public void setHs(String hs) {
		this.hs = hs;
	}
	public String getSy() {
		return sy;
	}
	public void setSy(String sy) {
		this.sy = sy;
	}
	public String getZf() {
		return zf;
	}
	public void setZf(String zf) {
		this.zf = zf;
	}
	public String getNp() {
		return np;
	}
	public void setNp(String np) {
		this.np = np;
	}
	public String getWp() {
		return wp;
	}
	public void setWp(String wp) {
		this.wp = wp;
	}
	public String getLt() {
		return lt;
	}
	public void setLt(String lt) {
		this.lt = lt;
	}
	public String getLot() {
		return lot;
	}
	public void setLot(String lot) {
		this.lot = lot;
	}
	public String getZx() {
		return zx;
	}
	public void setZx(String zx) {
		this.zx = zx;
	}
	public String getH52() {
		return h52;
	}
	public void setH52(String h52) {
		this.h52 = h52;
	}
	public String getL52() {
		return l52;
	}
	public void setL52(String l52) {
		this.l52 = l52;
	}
	public String getYj() {
		return yj;
	}
	public void setYj(String yj) {
		this.yj = yj;
	}
	public String getXsj() {
		return xsj;
	}
	public void setXsj(String xsj) {
		this.xsj = xsj;
	}
	public String getGg() {
		return gg;
	}
	public void setGg(String gg) {
		this.gg = gg;
	}
	public String getHg() {
		return hg;
	}
	public void setHg(String hg) {
		this.hg = hg;
	}
	public String getNz() {
		return nz;
	}
	public void setNz(String nz) {
		this.nz = nz;
	}
	public String getZbl() {
		return zbl;
	}
	public void setZbl(String zbl) {
		this.zbl = zbl;
	}
	public String getDq() {
		return dq;
	}
	public void setDq(String dq) {
		this.dq = dq;
	}
	public String getCsz() {
		return csz;
	}
	public void setCsz(String csz) {
		this.csz = csz;
	}
	public String getCxd() {
		return cxd;
	}
	public void setCxd(String cxd) {
		this.cxd = cxd;
	}
	public String getCpp() {
		return cpp;
	}
	public void setCpp(String cpp) {
		this.cpp = cpp;
	}
	public String getCfg() {
		return cfg;
	}
	public void setCfg(String cfg) {
		this.cfg = cfg;
	}

}
