/*
 * Holds order entries in orderList, empty at construction, along with the inherited result and
 * errMsg.
 */
package com.fennoto.trade.broker.gks.model;

import java.util.ArrayList;

public class GKS_OrderMain extends GKS_BaseModel {

private static final long serialVersionUID = 1L;
	
	public ArrayList<GKS_OrderInfo> orderList = new ArrayList<GKS_OrderInfo>();
		
}
