/*
 * Wraps a list of GKS_AccountInfo entries, empty at construction, next to the inherited result and
 * errMsg.
 */
package com.fennoto.trade.broker.gks.model;

import java.util.ArrayList;
import java.util.List;

public class GKS_AccountMain extends GKS_BaseModel  {
	
	private static final long serialVersionUID = 1L;

	public List<GKS_AccountInfo> accountList = new ArrayList<GKS_AccountInfo>();
	
}
