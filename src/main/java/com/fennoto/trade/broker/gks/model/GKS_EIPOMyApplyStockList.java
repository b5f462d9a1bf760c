/*
 * Collects application records in newStockEntrustList, which is empty at construction, with the
 * inherited result and errMsg.
 */
package com.fennoto.trade.broker.gks.model;

import java.util.ArrayList;

public class GKS_EIPOMyApplyStockList extends GKS_BaseModel{

	public ArrayList<GKS_EIPOMyApplyStockInfo> newStockEntrustList = new ArrayList<GKS_EIPOMyApplyStockInfo>();
}
