/*
 * Abstract base for container models that expose their row list through getChildList.
 */
package com.fennoto.trade.broker.ind.model;

import java.util.List;

public abstract class IND_MutiStructureModel extends IND_BaseModel {

	private static final long serialVersionUID = 1L;

	public IND_MutiStructureModel() {
		super();
	}

	/**
	 * Raw List; callers must cast elements to the subclass's row type.
	 */
	public abstract List getChildList();

}
