/*
 * Models the UserLogin web-service call with five WSParameter holders: user ID, password, IP
 * address, system type and system version. The getters and setters wrap those holders, and the
 * overrides give WSActionModel the ordered parameter list and the UserLogin request, response and
 * result tag names.
 */
package com.fennoto.trader.pru;

import java.util.ArrayList;
import java.util.List;

public class Action_UserLogin extends WSActionModel
{
	private WSParameter userID				= new WSParameter("userID");
	private WSParameter password			= new WSParameter("password");
	private WSParameter ipAddress			= new WSParameter("IP_Address");
	/**
	 * This is the only field given a starting value. Neither constructor sets it, so a caller can
	 * change it only through setUserSystemType.
	 */
	private WSParameter userSystemType		= new WSParameter("UserSystemType","TSCI_ANDROID");
	private WSParameter userSystemVersion	= new WSParameter("UserSystemVersion");
	
	public Action_UserLogin()
	{
		super();
		
	}
	
	/**
	 * Takes four of the five values, so userSystemType keeps its preset unless it is changed
	 * afterwards.
	 */
	public Action_UserLogin(String userID, String password, String ipAddress,String userSystemVersion)
	{
		super();
		setUserID(userID);
		setPassword(password);
		setIpAddress(ipAddress);
		setUserSystemVersion(userSystemVersion);
	}

	public String getUserID()
	{
		return userID.getValue();
	}

	public void setUserID(String userID)
	{
		this.userID.setValue(userID);
	}

	public String getPassword()
	{
		return password.getValue();
	}

	public void setPassword(String password)
	{
		this.password.setValue(password);
	}

	public String getIpAddress()
	{
		return ipAddress.getValue();
	}

	public void setIpAddress(String ipAddress)
	{
		this.ipAddress.setValue(ipAddress);
	}

	public String getUserSystemType()
	{
		return userSystemType.getValue();
	}

	public void setUserSystemType(String userSystemType)
	{
		this.userSystemType.setValue(userSystemType);
	}

	public String getUserSystemVersion()
	{
		return userSystemVersion.getValue();
	}

	public void setUserSystemVersion(String userSystemVersion)
	{
		this.userSystemVersion.setValue(userSystemVersion);
	}

	@Override
	public List<WSParameter> getRequestParamList()
	{
		// Returns the live holders in wire order, so later setter calls also affect a list that
		// was already returned.
		List<WSParameter> paramList = new ArrayList<WSParameter>();
		paramList.add(userID);
		paramList.add(password);
		paramList.add(ipAddress);
		paramList.add(userSystemType);
		paramList.add(userSystemVersion);
		return paramList;
	}

	@Override
	public String getRequestActionName()
	{
		return "UserLogin";
	}

	@Override
	public String getResponseActionName()
	{
		return "UserLoginResponse";
	}

	@Override
	public String getResonseResultTagName()
	{
		return "UserLoginResult";
	}

}
