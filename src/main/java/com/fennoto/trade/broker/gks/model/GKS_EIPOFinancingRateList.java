/*
 * Holds financing rate bands in a list that starts empty, plus the inherited result and errMsg.
 */
package com.fennoto.trade.broker.gks.model;

import java.util.ArrayList;

public class GKS_EIPOFinancingRateList extends GKS_BaseModel {
	
	public ArrayList<GKS_EIPOFinancingRateInfo> financingRateList = new ArrayList<GKS_EIPOFinancingRateInfo>();

}
