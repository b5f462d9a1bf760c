/*
 * Describes the GetStockInfo request from a session token and a stock code. Both are held in named
 * WSParameter fields and returned by getRequestParamList with the token first.
 */
package com.fennoto.trader.pru;

import java.util.ArrayList;
import java.util.List;

public class Action_GetStockInfo extends WSActionModel {

	private WSParameter sessionToken=new WSParameter("SessionToken");
	private WSParameter stockCode=new WSParameter("StockCode");
	
	public Action_GetStockInfo() {
	}
	
	/**
	 * Each argument goes through its setter, so the value ends up inside the field's WSParameter
	 * object.
	 */
	public Action_GetStockInfo(String sessionToken,String stockCode) {
		setSessionToken(sessionToken);
		setStockCode(stockCode);
	}

	public String getSessionToken(){
		return this.sessionToken.getValue();
	}
	public void setSessionToken(String sessionToken){
		this.sessionToken.setValue(sessionToken);
	}
	
	public String getStockCode(){
		return this.stockCode.getValue();
	}
	public void setStockCode(String stockCode){
		this.stockCode.setValue(stockCode);
	}
	
	@Override
	public List<WSParameter> getRequestParamList() {
		// A fresh list is built on each call, holding the same two field objects, so later setter
		// calls are visible through it.
		List<WSParameter> paramList=new ArrayList<WSParameter>();
		paramList.add(sessionToken);
		paramList.add(stockCode);
		return paramList;
	}

	@Override
	public String getRequestActionName() {
		return "GetStockInfo";
	}

	@Override
	public String getResponseActionName() {
		return "GetStockInfoResponse";
	}

	@Override
	public String getResonseResultTagName() {
		return "GetStockInfoResult";
	}

}
