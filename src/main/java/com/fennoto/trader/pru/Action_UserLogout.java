/*
 * Models the UserLogout web-service call. It holds the session token and IP address as WSParameter
 * objects and gives WSActionModel their ordered list plus the UserLogout request, response and
 * result tag names.
 */
package com.fennoto.trader.pru;

import java.util.ArrayList;
import java.util.List;

public class Action_UserLogout extends WSActionModel
{
	private WSParameter sessionToken	= new WSParameter("SessionToken");
	/**
	 * Starts with a preset address, which the two-argument constructor replaces and the
	 * no-argument constructor keeps.
	 */
	private WSParameter ipAddress		= new WSParameter("IP_Address","192.168.2.200");
	
	
	public Action_UserLogout(String sessionToken,String ipAddress)
	{
		super();
		setSessionToken(sessionToken);
		setIpAddress(ipAddress);
	}
	
	public Action_UserLogout()
	{
		super();
	}
	
	public String getSessionToken()
	{
		return sessionToken.getValue();
	}

	public void setSessionToken(String userID)
	{
		this.sessionToken.setValue(userID);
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
		List<WSParameter> paramList = new ArrayList<WSParameter>();
		paramList.add(sessionToken);
		paramList.add(ipAddress);
		return paramList;
	}

	@Override
	public String getRequestActionName()
	{
		return "UserLogout";
	}

	@Override
	public String getResponseActionName()
	{
		return "UserLogoutResponse";
	}

	@Override
	public String getResonseResultTagName()
	{
		return "UserLogoutResult";
	}

}
