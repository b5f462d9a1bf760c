/*
 * Describes the GetUserBalance request from a session token, an account number and a currency
 * code. Each value sits in a named WSParameter. getRequestParamList returns the three fields in
 * that order, and the name methods return fixed strings.
 */
package com.fennoto.trader.pru;

import java.util.ArrayList;
import java.util.List;

public class Action_GetUserBalance extends WSActionModel{
	private WSParameter sessionToken=new WSParameter("SessionToken");
	private WSParameter accountNo=new WSParameter("AccountNo");
	private WSParameter currencyCode=new WSParameter("CurrencyCode");
	
	/**
	 * This constructor sets nothing, so each parameter keeps its initial WSParameter value until a
	 * setter runs.
	 */
	public Action_GetUserBalance(){}
	
	public Action_GetUserBalance(String sessionToken,String accountNo,String currencyCode){
		setSessionToken(sessionToken);
		setAccountNo(accountNo);
		setCurrencyCode(currencyCode);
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
	
	public String getCurrencyCode(){
		return this.currencyCode.getValue();
	}
	public void setCurrencyCode(String currencyCode){
		this.currencyCode.setValue(currencyCode);
	}
	
	@Override
	public List<WSParameter> getRequestParamList() {
		// The list is new on each call but holds the field objects themselves, so later changes
		// through the setters show in it.
		List<WSParameter> pList=new ArrayList<WSParameter>();
		pList.add(sessionToken);
		pList.add(accountNo);
		pList.add(currencyCode);
		return pList;
	}

	@Override
	public String getRequestActionName() {
		return "GetUserBalance";
	}

	@Override
	public String getResponseActionName() {
		return "GetUserBalanceResponse";
	}

	@Override
	public String getResonseResultTagName() {
		return "GetUserBalanceResult";
	}

}
