/*
 * Response model wrapping a list of STR_AccountInfo; getChildList returns that same list, so
 * generic code can reach it.
 */
package com.fennoto.trade.broker.str.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class STR_AccountMain extends STR_MutiStructureModel implements Serializable {
    private static final long serialVersionUID = 1L;
	public List<STR_AccountInfo> accountList = new ArrayList<STR_AccountInfo>();

	@Override
	public List getChildList() {
		return accountList;
	}
}
