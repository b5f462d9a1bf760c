/*
 * Carries one user's login and account fields. getChildList hands back shareholderList as this
 * model's nested child records.
 */
package com.fennoto.trade.broker.cts.model;

import java.util.ArrayList;
import java.util.List;

public class CTS_UserInfo extends CTS_MutiStructureModel {

	private static final long serialVersionUID = 1L;

	public String loginId;
	public volatile String loginPwd;
	public String branchNO;			//BranchNO
	
	public String accountType;		//账户类型 private 私有账户，asset combination 资产组合账户，joint acc 联名账户
	
	public String marketAccount;	//活期账号市场账户
	public String defaultAccount;	//默认账号市场
	
	
	public String marketAccountType;
	
	public String clientName;		//活期结算账号-帐户名称
	public String lastLogin;		//最后一次登录时间
	
	public String clientRights;		//用户权限(多个权限用“ * ”	分割:CBalance*CHistory*HBalance)
	public String stationId;		//IP地址
	
	/**
	 * Starts empty and is returned by reference from getChildList, so entries added through either
	 * path land in the same list.
	 */
	public List<CTS_UserShareholderInfo> shareholderList = new ArrayList<CTS_UserShareholderInfo>();
	
	@Override
	public List getChildList() {
		return shareholderList;
	}

}
