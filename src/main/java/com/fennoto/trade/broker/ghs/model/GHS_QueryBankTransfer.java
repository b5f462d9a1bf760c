/*
 * Transfer query list. records_qty starts as "0" and nothing ties it to rows.size().
 */
package com.fennoto.trade.broker.ghs.model;

import java.util.ArrayList;

public class GHS_QueryBankTransfer extends GHS_BaseRes {
	public String records_qty="0";
	public ArrayList<GHS_QueryBankTransfer_Item> rows=new ArrayList<GHS_QueryBankTransfer_Item>();
	public GHS_QueryBankTransfer(){}
}
