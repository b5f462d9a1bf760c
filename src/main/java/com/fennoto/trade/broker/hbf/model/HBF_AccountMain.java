/*
 * Wraps a response that lists accounts; accountList starts empty rather than null, so a new
 * instance can be iterated at once.
 */
package com.fennoto.trade.broker.hbf.model;

import java.util.ArrayList;
import java.util.List;

public class HBF_AccountMain extends HBF_BaseModel {

	private static final long serialVersionUID = 1L;
	public List<HBF_AccountInfo> accountList=new ArrayList<HBF_AccountInfo>();
}
