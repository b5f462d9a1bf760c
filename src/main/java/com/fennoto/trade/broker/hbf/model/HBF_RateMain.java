/*
 * Wraps the list of rate entries; rateList starts empty rather than null.
 */
package com.fennoto.trade.broker.hbf.model;

import java.util.ArrayList;
import java.util.List;

public class HBF_RateMain extends HBF_BaseModel {
	public List<HBF_RateInfo> rateList=new ArrayList<HBF_RateInfo>();
}
