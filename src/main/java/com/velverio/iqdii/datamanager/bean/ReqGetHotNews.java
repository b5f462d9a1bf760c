/*
 * Hot-news request parameters: the common ReqParams plus org, channel, page, count and summary
 * length strings, and a fromCache flag that defaults to false.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.CommonParams;

public class ReqGetHotNews extends ReqParams {
	/**
	 * The constructor always overwrites this initial value, choosing org from the running package.
	 */
	public String org = "org_jyb_mob";
	public String retchn, page, num, sumlen;
	public boolean fromCache;
	public ReqGetHotNews(CommonParams params) {
		super(params);
		// The default package keeps "org_jyb_mob"; any other package gets "org_" plus the
		// lowercased broker key plus "_mob", so "ABC" gives "org_abc_mob". A null broker key
		// throws NullPointerException on that branch.
		if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
			org = "org_jyb_mob";
		}else{
			org = "org_"+TraderHelpUtil.currBrokerKey.toLowerCase()+"_mob";
		}
	}
	public boolean isFromCache() {
		return fromCache;
	}
	public void setFromCache(boolean fromCache) {
		this.fromCache = fromCache;
	}
	public String getRetchn(){
		return retchn;
	}
	public void setRetchn(String retchn) {
		this.retchn = retchn;
	}
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getSumlen() {
		return sumlen;
	}
	public void setSumlen(String sumlen) {
		this.sumlen = sumlen;
	}
	public String getOrg() {
		return org;
	}
	public void setOrg(String org) {
		this.org = org;
	}
	
	
}
