/*
 * Carries the result, errMsg and firstLogin strings shared by the response models that extend it.
 */
package com.fennoto.trade.broker.dhi.model;

import java.io.Serializable;

/**
 * 核心返回参数
 */
public class DHI_BaseModel implements Serializable {
	/**
	 * 返回结果
	 */
	public String result;
	
	/**
	 * 错误信息
	 */
	public String errMsg;
	
	public String firstLogin;
    
    private static final long serialVersionUID = 1L;
}
