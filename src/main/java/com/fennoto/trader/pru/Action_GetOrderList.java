/*
 * Describes the GetOrderList request from a session token, an account number, a boolean flag and a
 * filter string. The flag is stored as "true" or "false" text and is parsed back to a boolean when
 * read. getRequestParamList returns the four fields in declaration order.
 */
package com.fennoto.trader.pru;

import java.util.ArrayList;
import java.util.List;

public class Action_GetOrderList extends WSActionModel{

	private WSParameter sessionToken=new WSParameter("SessionToken");
	private WSParameter accountNo=new WSParameter("AccountNo");
	private WSParameter showSelfAccountOnly=new WSParameter("ShowSelfAccountOnly");
	/**
	 * This parameter's name is the lowercase "filter", used as written.
	 */
	private WSParameter filter=new WSParameter("filter");
	
	public Action_GetOrderList() {
	}

	public Action_GetOrderList(String sessionToken,String accountNo,boolean showSelfAccountOnly,String filter){
		setSessionToken(sessionToken);
		setAccountNo(accountNo);
		setShowSelfAccountOnly(showSelfAccountOnly);
		setFilter(filter);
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
	public boolean getShowSelfAccountOnly(){
		// Boolean.valueOf gives true only for "true" in any letter case. Any other text, or null,
		// gives false, so an unset flag reads as false.
		return Boolean.valueOf(this.showSelfAccountOnly.getValue());
	}
	public void setShowSelfAccountOnly(boolean showSelfAccountOnly){
		// Concatenating with "" turns the boolean into the text "true" or "false".
		this.showSelfAccountOnly.setValue(showSelfAccountOnly+"");
	}
	public String getFilter(){
		return this.filter.getValue();
	}
	public void setFilter(String filter){
		this.filter.setValue(filter);
	}
	
	
	@Override
	public List<WSParameter> getRequestParamList() {
	    // The list holds the field objects themselves in the order session token, account, flag,
	    // filter.
	    List<WSParameter> paramList=new ArrayList<WSParameter>();
	    paramList.add(sessionToken);
	    paramList.add(accountNo);
	    paramList.add(showSelfAccountOnly);
	    paramList.add(filter);
	    return paramList;
	}
	
	@Override
	public String getRequestActionName() {
		return "GetOrderList";
	}

	@Override
	public String getResponseActionName() {
		return "GetOrderListResponse";
	}

	@Override
	public String getResonseResultTagName() {
		return "GetOrderListResult";
	}

}
