/*
 * Holds the list of stock accounts, starting empty, alongside the inherited result and error
 * fields.
 */
package com.fennoto.trade.broker.coi.model;

import java.util.ArrayList;

public class COI_AccountMain extends COI_BaseModel
{
	private static final long serialVersionUID = 1L;
	public ArrayList<COI_AccountInfo> accountList=new ArrayList<COI_AccountInfo>();
}
