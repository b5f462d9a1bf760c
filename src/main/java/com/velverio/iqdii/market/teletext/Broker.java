/*
 * A single broker, identified only by its int code.
 */
package com.velverio.iqdii.market.teletext;

import java.io.Serializable;

/**
 * 经纪
 */
public class Broker implements Serializable {
	private static final long serialVersionUID = 1L;

	public int brokerCode;
}
