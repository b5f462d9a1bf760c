/*
 * Describes the OrderAmend request. Seven named WSParameter fields hold the session token, the
 * account, the trading password, the order number, the new price, the new quantity and the IP
 * address. Price and quantity are kept as strings like every other value. getRequestParamList
 * returns all seven in declaration order, and the name methods return fixed strings.
 */
package com.fennoto.trader.pru;

import java.util.ArrayList;
import java.util.List;

public class Action_OrderAmend extends WSActionModel {

	private WSParameter sessionToken=new WSParameter("SessionToken");
	private WSParameter accountNo=new WSParameter("AccountNo");
	private WSParameter tradingPassword=new WSParameter("TradingPassword");
	private WSParameter orderNo=new WSParameter("OrderNo");
	private WSParameter priceNew=new WSParameter("PriceNew");
	private WSParameter quantityNew=new WSParameter("QuantityNew");
	/**
	 * The name here is "IP_Address", with an underscore, and it is used as written.
	 */
	private WSParameter ipAddress=new WSParameter("IP_Address");
	
	public Action_OrderAmend() {
	}
	
	/**
	 * The arguments must be given in the order token, account, trading password, order number, new
	 * price, new quantity, IP address. All are strings, so the compiler will not catch two swapped
	 * arguments.
	 */
	public Action_OrderAmend(String sessionToken,String accountNo,String tradingPassword,String orderNo,String priceNew,String quantityNew,String ipAddress) {
		setSessionToken(sessionToken);
		setAccountNo(accountNo);
		setTradingPassword(tradingPassword);
		setOrderNo(orderNo);
		setPriceNew(priceNew);
		setQuantityNew(quantityNew);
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
	public String getPriceNew(){
		return this.priceNew.getValue();
	}
	public void setPriceNew(String priceNew){
		this.priceNew.setValue(priceNew);
	}
	public String getQuantityNew(){
		return this.quantityNew.getValue();
	}
	public void setQuantityNew(String quantityNew){
		this.quantityNew.setValue(quantityNew);
	}
	public String getIpAddress(){
		return this.ipAddress.getValue();
	}
	public void setIpAddress(String ipAddress){
		this.ipAddress.setValue(ipAddress);
	}
	

	@Override
	public List<WSParameter> getRequestParamList() {
		// A fresh list is built per call, holding the field objects themselves in declaration
		// order, so later setter calls are seen through it.
		List<WSParameter>pList=new ArrayList<WSParameter>();
		pList.add(sessionToken);
		pList.add(accountNo);
		pList.add(tradingPassword);
		pList.add(orderNo);
		pList.add(priceNew);
		pList.add(quantityNew);
		pList.add(ipAddress);
		return pList;
	}

	@Override
	public String getRequestActionName() {
		return "OrderAmend";
	}

	@Override
	public String getResponseActionName() {
		return "OrderAmendResponse";
	}

	@Override
	public String getResonseResultTagName() {
		return "OrderAmendResult";
	}

}
