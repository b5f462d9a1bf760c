/*
 * Describes the GetUserConfig request, whose only input is a session token held in a WSParameter.
 */
package com.fennoto.trader.pru;

import java.util.ArrayList;
import java.util.List;

public class Action_GetUserConfig extends WSActionModel {

	private WSParameter sessionToken=new WSParameter("SessionToken");
	
	public Action_GetUserConfig() {
	}
	
	public Action_GetUserConfig(String sessionToken) {
		setSessionToken(sessionToken);
	}

	public String getSessionToken(){
		return this.sessionToken.getValue();
	}
	public void setSessionToken(String sessionToken){
		this.sessionToken.setValue(sessionToken);
	}

	@Override
	public List<WSParameter> getRequestParamList() {
		// The one-element list holds the field object itself, so a later setSessionToken call is
		// seen through it.
		List<WSParameter> pList=new ArrayList<WSParameter>();
		pList.add(sessionToken);
		return pList;
	}

	@Override
	public String getRequestActionName() {
		return "GetUserConfig";
	}

	@Override
	public String getResponseActionName() {
		return "GetUserConfigResponse";
	}

	@Override
	public String getResonseResultTagName() {
		return "GetUserConfigResult";
	}

}
