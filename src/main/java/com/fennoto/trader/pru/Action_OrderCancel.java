/*
 * Describes the OrderCancel request. Five named WSParameter fields hold the session token, the
 * account number, the trading password, the order number and the IP address, set through the
 * constructor or the setters. getRequestParamList returns all five in declaration order, and the
 * name methods return fixed strings for the action, its response and its result tag.
 */
package com.fennoto.trader.pru;

import java.util.ArrayList;
import java.util.List;

public class Action_OrderCancel extends WSActionModel {

	private WSParameter sessionToken=new WSParameter("SessionToken");
	private WSParameter accountNo=new WSParameter("AccountNo");
	private WSParameter tradingPassword=new WSParameter("TradingPassword");
	private WSParameter orderNo=new WSParameter("OrderNo");
	private WSParameter ipAddress=new WSParameter("IP_Address");
	
	public Action_OrderCancel() {
	}
	
	/**
	 * The arguments must be in the order token, account, trading password, order number, IP
	 * address. Every one is a String, so swapping two of them still compiles.
	 */
	public Action_OrderCancel(String sessionToken,String accountNo,String tradingPassword,String orderNo,String ipAddress) {
		setSessionToken(sessionToken);
		setAccountNo(accountNo);
		setTradingPassword(tradingPassword);
		setOrderNo(orderNo);
		setIpAddress(ipAddress);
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
	public String getTradingPassword(){
		return this.tradingPassword.getValue();
	}
	public void setTradingPassword(String tradingPassword){
		this.tradingPassword.setValue(tradingPassword);
	}
	public String getOrderNo(){
		return this.orderNo.getValue();
	}
	public void setOrderNo(String orderNo){
		this.orderNo.setValue(orderNo);
	}
	public String getIpAddress(){
		return this.ipAddress.getValue();
	}
	public void setIpAddress(String ipAddress){
		this.ipAddress.setValue(ipAddress);
	}
	

	@Override
	public List<WSParameter> getRequestParamList() {
		// The list is new on each call but holds the field objects themselves, not copies, so
		// values changed later through the setters appear in it.
		List<WSParameter> pList=new ArrayList<WSParameter>();
		pList.add(sessionToken);
		pList.add(accountNo);
		pList.add(tradingPassword);
		pList.add(orderNo);
		pList.add(ipAddress);
		return pList;
	}

	@Override
	public String getRequestActionName() {
		return "OrderCancel";
	}

	@Override
	public String getResponseActionName() {
		return "OrderCancelResponse";
	}

	@Override
	public String getResonseResultTagName() {
		return "OrderCancelResult";
	}

}
