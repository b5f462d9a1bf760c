/*
 * Describes the GetUserHoldingStock request from a session token, an account number and a stock
 * code. Each value is kept in a named WSParameter, and getRequestParamList returns the three
 * fields in that order.
 */
package com.fennoto.trader.pru;

import java.util.ArrayList;
import java.util.List;

public class Action_GetUserHoldingStock extends WSActionModel {
	private WSParameter sessionToken=new WSParameter("SessionToken");
	private WSParameter accountNo=new WSParameter("AccountNo");
	/**
	 * This name is "stockCode", with a lowercase first letter, unlike the "StockCode" name used in
	 * the stock-info request.
	 */
	private WSParameter stockCode=new WSParameter("stockCode");
	public Action_GetUserHoldingStock() {
	}
	
	/**
	 * Each argument is routed through its setter, so the values live inside the WSParameter
	 * fields.
	 */
	public Action_GetUserHoldingStock(String sessionToken,String accountNo,String stockCode){
		setSessionToken(sessionToken);
		setAccountNo(accountNo);
		setStockCode(stockCode);
	}
	
	public String getSessionToken(){
		return this.sessionToken.getValue();
	}
	public void setSessionToken(String sessionToken){
		this.sessionToken.setValue(sessionToken);
	}
	public String getAccountNo(){
		return this.accountNo.getValue();
	}
	public void setAccountNo(String accountNo){
		this.accountNo.setValue(accountNo);
	}
	public String getStockCode(){
		return this.stockCode.getValue();
	}
	public void setStockCode(String stockCode){
		this.stockCode.setValue(stockCode);
	}

	@Override
	public List<WSParameter> getRequestParamList() {
		// The list is fresh on each call but holds the field objects themselves, not copies, in
		// the order token, account, stock code.
		List<WSParameter> pList=new ArrayList<WSParameter>();
		pList.add(sessionToken);
		pList.add(accountNo);
		pList.add(stockCode);
		return pList;
	}

	@Override
	public String getRequestActionName() {
		return "GetUserHoldingStock";
	}

	@Override
	public String getResponseActionName() {
		return "GetUserHoldingStockResponse";
	}

	@Override
	public String getResonseResultTagName() {
		return "GetUserHoldingStockResult";
	}

}
