/*
 * Response carrying one serial_no string beside the inherited result and content.
 */
package com.fennoto.trade.broker.ghs.model;

public class GHS_BankTransfer extends GHS_BaseRes {
	public String serial_no;
	public GHS_BankTransfer(){}
}
