package com.fennoto.trade.broker.gcs.model;

import java.io.Serializable;

/**
 * 基对象 包含返回码和错误信息
 *
 */
public class GCS_BaseModel implements Serializable {
	/** 返回码 **/
	public String result;
	/** 错误信息 **/
	public String errMsg;
	
}
