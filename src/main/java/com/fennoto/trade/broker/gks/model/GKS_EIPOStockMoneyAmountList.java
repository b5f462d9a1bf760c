/*
 * Collects per-stock amount entries in newStockSubMoneyList, empty when built, with the inherited
 * result and errMsg.
 */
package com.fennoto.trade.broker.gks.model;

import java.util.ArrayList;

public class GKS_EIPOStockMoneyAmountList extends GKS_BaseModel {
	
	public ArrayList<GKS_EIPOStockMoneyAmountInfo> newStockSubMoneyList = new ArrayList<GKS_EIPOStockMoneyAmountInfo>();
	
}
