/*
 * Container whose accountList of CTS_AccountInfo starts empty and is returned by getChildList, so
 * code written against CTS_MutiStructureModel can reach it.
 */
package com.fennoto.trade.broker.cts.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CTS_AccountMain extends CTS_MutiStructureModel implements Serializable
{
	private static final long	serialVersionUID	= 1L;
	public List<CTS_AccountInfo>	accountList =new ArrayList<CTS_AccountInfo>();

	@Override public List getChildList()
	{
		return accountList;
	}

}
