/*
 * Sets the static GlobalUtil.language and reads ErrorMapHundSun's local codes in two languages. It
 * restores the language after each test so other tests see the value they started with.
 */
package com.fennoto.trade.comm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velverio.iqdii.socket.GlobalUtil;

import org.junit.After;
import org.junit.Test;

/**
 * The local error codes of the XML brokers (-1 no service, -5 no connection, -9 no answer in
 * time), in the language the app is set to; server codes carry their own text.
 */
public class ErrorMapHundSunTest {

	/**
	 * The language is captured when JUnit creates the test instance, before the test changes it.
	 */
	private final int mLanguage = GlobalUtil.language;

	@After
	public void restoreLanguage() {
		GlobalUtil.language = mLanguage;
	}

	@Test
	public void mapsLocalCodesByLanguage() {
		GlobalUtil.language = 1;
		// Each lookup depends on the language set just before it, so the order of the assignments
		// and the assertions matters.
		assertEquals("等待应答超时", ErrorMapHundSun.getInstance().getErrorMsg("-9"));
		assertEquals("系统暂时无法提供服务", ErrorMapHundSun.getInstance().getErrorMsg("-1"));
		GlobalUtil.language = 2;
		assertEquals("嘗試連接服務器失敗", ErrorMapHundSun.getInstance().getErrorMsg("-5"));
		// "-57" is not one of the local codes, so the map gives null.
		assertNull(ErrorMapHundSun.getInstance().getErrorMsg("-57"));
	}
}
