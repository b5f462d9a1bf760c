/*
 * Base for response models that carry a list, which each subclass returns from getChildList.
 */
package com.fennoto.trade.broker.dhi.model;

import java.util.List;

public abstract class DHI_MutiStructureModel extends DHI_BaseModel {
	
	private static final long serialVersionUID = 1L;

	public abstract List getChildList();
	
}
