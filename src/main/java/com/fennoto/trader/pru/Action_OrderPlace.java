/*
 * Models the OrderPlace web-service call. Ten WSParameter holders carry the order's string values,
 * and the getters and setters read and write those holders. The overrides give WSActionModel the
 * ordered parameter list and the request, response and result tag names for this action. Every
 * value stays a String, so price and quantity pass through exactly as given, with no parsing or
 * range check in this class.
 */
package com.fennoto.trader.pru;

import java.util.ArrayList;
import java.util.List;

public class Action_OrderPlace extends WSActionModel
{
	/**
	 * Each holder is built with the wire name it carries. The casing is not uniform (orderSide,
	 * orderType and iMemo start lowercase), so keep each name exactly as written when editing.
	 */
	private WSParameter sessionToken	= new WSParameter("SessionToken");
	private WSParameter accountNo		= new WSParameter("AccountNo");
	private WSParameter tradingPassword	= new WSParameter("TradingPassword");
	private WSParameter orderSide		= new WSParameter("orderSide");
	private WSParameter stockCode		= new WSParameter("StockCode");
	private WSParameter price			= new WSParameter("Price");
	private WSParameter quantity		= new WSParameter("Quantity");
	private WSParameter orderType		= new WSParameter("orderType");
	private WSParameter iMemo			= new WSParameter("iMemo");
	private WSParameter ipAddress		= new WSParameter("IP_Address");
	
	/**
	 * Sets no values, so any parameter not filled through a setter keeps whatever the one-argument
	 * WSParameter constructor gives it.
	 */
	public Action_OrderPlace()
	{
		super();
	}
	
	/**
	 * Fills all ten parameters in one call, taking the arguments in the same order as the request
	 * list below.
	 */
	public Action_OrderPlace(String sessionToken, String accountNo, String tradingPassword, String orderSide, String stockCode, String price, String quantity, String orderType, String iMemo, String ipAddress)
	{
		super();
		setSessionToken(sessionToken);
		setAccountNo(accountNo);
		setTradingPassword(tradingPassword);
		setOrderSide(orderSide);
		setStockCode(stockCode);
		setPrice(price);
		setQuantity(quantity);
		setOrderType(orderType);
		setiMemo(iMemo);
		setIpAddress(ipAddress);	
	}
	
	public String getSessionToken()
	{
		return sessionToken.getValue();
	}

	public void setSessionToken(String sessionToken)
	{
		this.sessionToken.setValue(sessionToken);
	}

	public String getAccountNo()
	{
		return accountNo.getValue();
	}

	public void setAccountNo(String accountNo)
	{
		this.accountNo.setValue(accountNo);
	}

	public String getTradingPassword()
	{
		return tradingPassword.getValue();
	}

	public void setTradingPassword(String tradingPassword)
	{
		this.tradingPassword.setValue(tradingPassword);
	}

	public String getOrderSide()
	{
		return orderSide.getValue();
	}

	public void setOrderSide(String orderSide)
	{
		this.orderSide.setValue(orderSide);
	}

	public String getStockCode()
	{
		return stockCode.getValue();
	}

	public void setStockCode(String stockCode)
	{
		this.stockCode.setValue(stockCode);
	}

	public String getPrice()
	{
		return price.getValue();
	}

	public void setPrice(String price)
	{
		this.price.setValue(price);
	}

	public String getQuantity()
	{
		return quantity.getValue();
	}

	public void setQuantity(String quantity)
	{
		this.quantity.setValue(quantity);
	}

	public String getOrderType()
	{
		return orderType.getValue();
	}

	public void setOrderType(String orderType)
	{
		this.orderType.setValue(orderType);
	}

	public String getiMemo()
	{
		return iMemo.getValue();
	}

	public void setiMemo(String iMemo)
	{
		this.iMemo.setValue(iMemo);
	}

	public String getIpAddress()
	{
		return ipAddress.getValue();
	}

	public void setIpAddress(String ipAddress)
	{
		this.ipAddress.setValue(ipAddress);
	}

	@Override
	public List<WSParameter> getRequestParamList()
	{
		// A new list is built on each call, but it holds the same field objects. A setter called
		// later therefore still changes what an already returned list refers to.
		List<WSParameter> pList = new ArrayList<WSParameter>();
		// This is the order the base class receives the parameters in.
		pList.add(sessionToken);
		pList.add(accountNo);
		pList.add(tradingPassword);
		pList.add(orderSide);
		pList.add(stockCode);
		pList.add(price);
		pList.add(quantity);
		pList.add(orderType);
		pList.add(iMemo);
		pList.add(ipAddress);
		return pList;
	}

	/**
	 * These three names tie the class to the OrderPlace operation, its response element and the
	 * result element inside that response.
	 */
	@Override
	public String getRequestActionName()
	{
		return "OrderPlace";
	}

	@Override
	public String getResponseActionName()
	{
		return "OrderPlaceResponse";
	}

	@Override
	public String getResonseResultTagName()
	{
		return "OrderPlaceResult";
	}
}
