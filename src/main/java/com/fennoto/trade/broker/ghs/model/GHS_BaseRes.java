/*
 * Shared base for responses. result starts as "", so a response counts as successful only once
 * result is set to RESULT_OK.
 */
package com.fennoto.trade.broker.ghs.model;

public class GHS_BaseRes {
	public static final String RESULT_OK="0";
	public static final String RESULT_NO_SUCH_CLIENT="60000101";
	public String result="";
	public String content;
	public GHS_BaseRes(){
		
	}
}
