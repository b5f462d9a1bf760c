/*
 * Holds the list of orders, starting empty, with the inherited result fields.
 */
package com.fennoto.trade.broker.coi.model;

import java.util.ArrayList;

public class COI_OrderMain extends COI_BaseModel
{
	private static final long serialVersionUID = 1L;
	public ArrayList<COI_OrderInfo> orderList=new ArrayList<COI_OrderInfo>();
}
