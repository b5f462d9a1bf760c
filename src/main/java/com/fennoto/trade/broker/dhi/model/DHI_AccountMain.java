/*
 * Wraps a list of DHI_AccountInfo accounts, empty at creation, and returns that same list from
 * getChildList.
 */
package com.fennoto.trade.broker.dhi.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DHI_AccountMain extends DHI_MutiStructureModel implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public List<DHI_AccountInfo> accountList = new ArrayList<DHI_AccountInfo>();

	@Override
	public List getChildList() {
		return accountList;
	}

}
