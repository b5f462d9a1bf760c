/*
 * Holds new stock entries in eipoList, empty at construction, with the inherited result and
 * errMsg.
 */
package com.fennoto.trade.broker.gks.model;

import java.util.ArrayList;

public class GKS_EIPONewStockList extends GKS_BaseModel{
	

	public ArrayList<GKS_EIPONewStockInfo> eipoList = new ArrayList<GKS_EIPONewStockInfo>();
}
