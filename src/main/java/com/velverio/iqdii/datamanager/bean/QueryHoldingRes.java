/*
 * Holds a list of Holding entries for a holdings response; its initfromXml returns null, so the
 * list is filled only through setHoldingList or the public field.
 */
package com.velverio.iqdii.datamanager.bean;

import java.util.ArrayList;
import java.util.List;

public class QueryHoldingRes extends BaseResBean{
	public static final long serialVersionUID = 1884614517486643251L;
	public List<Holding> HoldingList = new ArrayList<Holding>();

	public List<Holding> getHoldingList() {
		return HoldingList;
	}

	public void setHoldingList(List<Holding> holdingList) {
		HoldingList = holdingList;
	}

	@Override
	public BaseResBean initfromXml(String xml) {
	    return null;
	}
}
