/*
 * Holds one market entry as plain String fields plus three nested objects. Each value can be
 * reached both as a public field and through a getter and setter pair over that same field, so
 * either path sees the same value. The class is Serializable with no declared serialVersionUID, so
 * Java derives one from the class shape, and adding, removing or retyping a field changes it.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

public class MarketDetail implements Serializable {
	public String code;
	public String name;
	public String xj;
	public String zd;
	public String zdf;
	public String type;
	public String flag;
	public String fix;
	public String _fri;
	public String _all;
	/**
	 * The accessors for this field are named getLead and setLead. Default serialization also
	 * writes this object, so a non-null value whose class is not Serializable makes writeObject
	 * throw NotSerializableException.
	 */
	public Load lead;
	public String per;
	public String ze;
	public String jye;
	public String bj;
	public AH a;
	
	public AH h;
	
	public AH getA() {
		return a;
	}
	public void setA(AH a) {
		this.a = a;
	}
	public AH getH() {
		return h;
	}
	public void setH(AH h) {
		this.h = h;
	}
	public String getBj() {
		return bj;
	}
	public void setBj(String bj) {
		this.bj = bj;
	}
	public String getJye() {
		return jye;
	}
	public void setJye(String jye) {
		this.jye = jye;
	}
	public String getFix() {
		return fix;
	}
	public void setFix(String fix) {
		this.fix = fix;
	}
	public String getPer() {
		return per;
	}
	public void setPer(String per) {
		this.per = per;
	}
	public String getZe() {
		return ze;
	}
	public void setZe(String ze) {
		this.ze = ze;
	}
	public Load getLead() {
		return lead;
	}
	public void setLead(Load lead) {
		this.lead = lead;
	}
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	
	public String get_fri() {
		return _fri;
	}
	public void set_fri(String _fri) {
		this._fri = _fri;
	}
	public String get_all() {
		return _all;
	}
	public void set_all(String _all) {
		this._all = _all;
	}


}
