/*
 * Describes the GetOrderDeal request from a session token, an account number and an order number.
 * Each value is held in a named WSParameter, and getRequestParamList returns the three fields in
 * that order.
 */
package com.fennoto.trader.pru;

import java.util.ArrayList;
import java.util.List;

public class Action_GetOrderDeal extends WSActionModel {

	private WSParameter sessionToken = new WSParameter("SessionToken");
	private WSParameter accountNo = new WSParameter("AccountNo");
	/**
	 * The name given here is "orderNo", with a lowercase first letter, and it is used exactly as
	 * written.
	 */
	private WSParameter orderNo = new WSParameter("orderNo");
	
	public Action_GetOrderDeal(String sessionToken,String accountNo,String orderNo) {
		setSessionToken(sessionToken);
		setAccountNo(accountNo);
		setOrderNo(orderNo);
	}

	public Action_GetOrderDeal() {
	}
	
	public String getSessionToken(){
		return this.sessionToken.getValue();
	}
	/**
	 * Whatever string is passed, whatever the parameter name says, becomes the SessionToken value.
	 */
	public void setSessionToken(String userID){
		this.sessionToken.setValue(userID);
	}

	public String getAccountNo(){
		return this.accountNo.getValue();
	}
	public void setAccountNo(String accountNo){
		this.accountNo.setValue(accountNo);
	}
	public String getOrderNo(){
		return this.orderNo.getValue();
	}
	public void setOrderNo(String orderNo){
		this.orderNo.setValue(orderNo);
	}
	
	@Override
	public List<WSParameter> getRequestParamList() {
		// The list is new on each call but holds the field objects themselves.
		List<WSParameter>paramList=new ArrayList<WSParameter>();
		paramList.add(sessionToken);
		paramList.add(accountNo);
		paramList.add(orderNo);
		return paramList;
	}

	@Override
	public String getRequestActionName() {
		return "GetOrderDeal";
	}

	@Override
	public String getResponseActionName() {
		return "GetOrderDealResponse";
	}

	@Override
	public String getResonseResultTagName() {
		return "GetOrderDealResult";
	}
	
}
