/*
 * Wraps the capital-flow data in a single ZJ object named zjlx.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 资金流向 (URL040)
 */
public class ResGetStockZJ implements Serializable {
	public ZJ zjlx;

	public ZJ getZjlx() {
		return zjlx;
	}
}
