/*
 * Wraps the per-currency balance list and offers two lookups: by exact currency code, or a default
 * that prefers HKD.
 */
package com.fennoto.trade.broker.gcs.model;

import java.util.ArrayList;

/**
 * 资金信息
 *
 */
public class GCS_FundsInfo extends GCS_BaseModel {
	private static final long serialVersionUID = 1L;
	/**
	 * Callers add entries in place, and both lookups scan it in list order.
	 */
	public ArrayList<GCS_FundsCurrencyInfo> fundsList =new ArrayList<GCS_FundsCurrencyInfo>();
	public GCS_FundsInfo() {

	}
	/**
	 * 获取指定币种的资金信息
	 * @param ccyCode 币种代码
	 * @return 指定币种的资金信息，未找到时为null
	 */
	public GCS_FundsCurrencyInfo getFundsInfo(String ccyCode){
		// A null code returns null at once and never walks the list.
		if(ccyCode != null){
			for(int i = 0; i < fundsList.size(); i++){
				GCS_FundsCurrencyInfo fundsInfo = fundsList.get(i);//币种资金信息
				// Calling equals on the argument means entries with a null code never match; the
				// match is case-sensitive, and the first match wins.
				if(ccyCode.equals(fundsInfo.ccyCode)){
					return fundsInfo;//返回指定币种资金信息
				}
			}
			return null;//未找到
		}
		else{
			return null;//参数不能为空
		}
	}
	/**
	 * 获取默认的资金信息
	 * @return 默认的资金信息
	 */
	public GCS_FundsCurrencyInfo getDefaultFundsInfo(){
		GCS_FundsCurrencyInfo resultInfo = null;//默认的资金信息
		
		// An empty list yields null.
		if(fundsList != null && fundsList.size() > 0){//首先看港币资金是否存在，若存在则默认显示港币
			for(int i = 0; i < fundsList.size(); i++){
				GCS_FundsCurrencyInfo tmpFundsInfo = fundsList.get(i);
				if("HKD".equals(tmpFundsInfo.ccyCode)){
					resultInfo = tmpFundsInfo;
					break;
				}
			}
			
			if(resultInfo == null){//若港币不存在则返回第一个币种
				// With no HKD entry, for example [USD, CNY], USD is returned.
				resultInfo = fundsList.get(0);
			}
			return resultInfo;
		}
		else{
			return resultInfo;
		}
	}
}
