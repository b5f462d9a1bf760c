/*
 * Abstract base for response models that wrap a list, handed out as a raw List by getChildList.
 */
package com.fennoto.trade.broker.str.model;

import java.util.List;

public abstract class STR_MutiStructureModel extends STR_BaseModel{
    private static final long serialVersionUID = 1L;
	public abstract List getChildList();
}
