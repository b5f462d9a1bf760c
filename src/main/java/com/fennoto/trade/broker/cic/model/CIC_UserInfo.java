/*
 * Holds a logged-in client's profile strings and the CIC_UserShareholderInfo entries, which
 * getChildList returns directly.
 */
package com.fennoto.trade.broker.cic.model;

import java.util.ArrayList;
import java.util.List;

public class CIC_UserInfo extends CIC_MutiStructureModel
{
	private static final long serialVersionUID = 1L;

	public String loginId;
	public String defaultAccount;
	public String marketAccount;
	public String accountType;
	public String marketAccountType;
	public String clientName;
	public String clientRights;
	public String lastLogin;
	public String branchNO;
	public String stationId;
	
	/**
	 * volatile makes a password written by one thread visible to other threads that read this
	 * field.
	 */
	public volatile String loginPwd;
	
	public List<CIC_UserShareholderInfo> shareholderList = new ArrayList<CIC_UserShareholderInfo>();
	
	@Override
	public List<?> getChildList()
	{
		return shareholderList;
	}
}
