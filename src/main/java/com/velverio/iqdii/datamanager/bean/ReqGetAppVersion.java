/*
 * Request bean for an app version check that carries uid, app version, device type and system
 * details, plus app_name and org computed from the running package. Both computed fields are set
 * by field initializers before any constructor body runs. They therefore read
 * BaseApplaction.curentPKGName and TraderHelpUtil.currBrokerKey once, at construction, and later
 * changes to those statics do not reach an existing instance.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.constant.TraderHelpUtil;

public class ReqGetAppVersion {
	public String uid;
	public String app_name = getAppNameParams();
	public String app_ver;
	public String dev_type;
	public String sys_type;
	public String sys_ver;
	public String org = getOrgParams();
	
	public ReqGetAppVersion() {
        super();
    }
    /**
     * Fills the five caller-supplied fields only; app_name and org keep their computed values
     * unless the setters change them.
     */
    public ReqGetAppVersion(String uid, String app_ver, String dev_type,
			String sys_type, String sys_ver) {
        super();
        this.uid = uid;
        this.app_ver = app_ver;
        this.dev_type = dev_type;
        this.sys_type = sys_type;
        this.sys_ver = sys_ver;
    }
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getApp_name() {
		return app_name;
	}
	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}
	public String getApp_ver() {
		return app_ver;
	}
	public void setApp_ver(String app_ver) {
		this.app_ver = app_ver;
	}
	public String getDev_type() {
		return dev_type;
	}
	public void setDev_type(String dev_type) {
		this.dev_type = dev_type;
	}
	public String getSys_type() {
		return sys_type;
	}
	public void setSys_type(String sys_type) {
		this.sys_type = sys_type;
	}
	public String getSys_ver() {
		return sys_ver;
	}
	public void setSys_ver(String sys_ver) {
		this.sys_ver = sys_ver;
	}
	public String getOrg() {
		return org;
	}
	public void setOrg(String org) {
		this.org = org;
	}
	/**
	 * When the package name equals "com.velverio.iqdii" this returns "org_jyb_mob"; a null package
	 * name fails the equals test and takes the other branch. That branch builds "org_" plus the
	 * lowercased broker key plus "_mob", so key "ABC" gives "org_abc_mob", and a null broker key
	 * throws NullPointerException there.
	 */
	private static String getOrgParams(){
        return "com.velverio.iqdii".equals(BaseApplaction.curentPKGName)?"org_jyb_mob":"org_"+TraderHelpUtil.currBrokerKey.toLowerCase()+"_mob";
    }
    /**
     * Uses the same package test: the default package gets "iQDII for android", and any other
     * package gets the lowercased broker key plus " for android", so "ABC" gives "abc for
     * android".
     */
    private static String getAppNameParams() {
        return "com.velverio.iqdii".equals(BaseApplaction.curentPKGName)?"iQDII for android":TraderHelpUtil.currBrokerKey.toLowerCase()+" for android";
	}
}
