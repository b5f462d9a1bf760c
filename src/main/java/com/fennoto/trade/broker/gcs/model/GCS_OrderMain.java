/*
 * Holds a list of pending orders along with the inherited result code and error message.
 */
package com.fennoto.trade.broker.gcs.model;

import java.util.ArrayList;

/**
 * 挂单信息
 *
 */
public class GCS_OrderMain extends GCS_BaseModel{

	/**
	 * Declared here even though the base model carries none.
	 */
	private static final long serialVersionUID = 1L;
	/** 挂单列表 **/
	public ArrayList<GCS_OrderInfo> orderList = new ArrayList<GCS_OrderInfo>();
	public GCS_OrderMain() {

	}
}
