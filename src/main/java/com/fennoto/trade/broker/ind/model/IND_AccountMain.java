/*
 * Serializable container whose getChildList exposes accountList, the live list of IND_AccountInfo
 * rows rather than a copy.
 */
package com.fennoto.trade.broker.ind.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IND_AccountMain extends IND_MutiStructureModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<IND_AccountInfo> accountList = new ArrayList<>();

	/**
	 * Returns the field itself, so changes made through the result change this object.
	 */
	@Override
	public List getChildList() {
		return accountList;
	}
}
