/*
 * Holds subscription entrust records in MyEntrustList, empty at construction, beside the inherited
 * result and errMsg.
 */
package com.fennoto.trade.broker.gks.model;

import java.util.ArrayList;

public class GKS_EIPOMySubscribeEntrust extends GKS_BaseModel {
	
	public ArrayList<GKS_EIPOMySubscribeEntrustInfo> MyEntrustList = new ArrayList<GKS_EIPOMySubscribeEntrustInfo>();
	
}
