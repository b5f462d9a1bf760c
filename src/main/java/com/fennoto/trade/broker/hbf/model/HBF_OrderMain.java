/*
 * Wraps a list of orders; orderList starts empty, so it is never null on a new instance.
 */
package com.fennoto.trade.broker.hbf.model;

import java.util.ArrayList;

public class HBF_OrderMain extends HBF_BaseModel {

	private static final long serialVersionUID = 1L;
	public ArrayList<HBF_OrderInfo> orderList= new ArrayList<HBF_OrderInfo>();
}
