/*
 * Carries one named Web Service argument. The name is fixed when the object is built, and the
 * value can be set later.
 */
package com.fennoto.trader.pru;

import java.io.Serializable;

/**
 * Web Service 调用的一个参数（参数名和值）
 */
public class WSParameter implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String value;

	/**
	 * The value stays null until setValue is called.
	 */
	public WSParameter(String name) {
		this.name = name;
	}

	public WSParameter(String name, String defaultValue) {
		this.name = name;
		this.value = defaultValue;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
