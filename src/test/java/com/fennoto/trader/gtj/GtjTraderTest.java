/*
 * Checks an XML-family trader: GTJ_DataUtil wraps request XML in a frame encrypted with the
 * session key, and a login to a port where nothing listens gets an error reply in the current
 * language. restore() sets the language back to Lang_chs after each test, because the second test
 * switches it to Lang_cht.
 */
package com.fennoto.trader.gtj;

import static org.junit.Assert.assertEquals;

import com.fennoto.trader.DES;
import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.SMXLanguage;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SMXTraderType;

import java.io.StringReader;
import java.net.ServerSocket;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * A trader of the XML family: the encrypted XML request frame and the error reply when no server
 * answers.
 */
public class GtjTraderTest {

	@After
	public void restore() {
		SMXTrader.setLanguage(SMXLanguage.Lang_chs);
	}

	@Test
	public void xmlRequestsTravelInsideTheSessionCipher() throws Exception {
		byte[] sessionKey = "abcdefghijklmnopqrstuvwx".getBytes("US-ASCII");
		String xml = "<query_money msgnum=\"Android_1\"><user_id>demo</user_id></query_money>";
		byte[] frame = new GTJ_DataUtil().commonMakePackage(sessionKey, xml);
		// The outer frame is a 4-byte total length, the value 31303 in the next 2 bytes, then the
		// encrypted inner frame from byte 6.
		assertEquals(frame.length, NumberUtil.byteArrayToInt(frame, 0, 4));
		assertEquals(31303, NumberUtil.byteArrayToInt(frame, 4, 2));
		byte[] inner = DES.decryptMode(sessionKey, Arrays.copyOfRange(frame, 6, frame.length));
		assertEquals(inner.length, NumberUtil.byteArrayToInt(inner, 0, 4));
		// Four bytes are read from offset 4 and only their low 16 bits are compared with 51000.
		// The XML length follows at offset 6 and the UTF-8 text at offset 10.
		assertEquals(51000, NumberUtil.byteArrayToInt(inner, 4, 4) & 0xFFFF);
		// xml.length() counts chars, which equals the byte count only because this XML is all
		// ASCII.
		assertEquals(xml.length(), NumberUtil.byteArrayToInt(inner, 6, 4));
		assertEquals(xml, new String(inner, 10, inner.length - 10, "UTF-8"));
	}

	@Test
	public void loginWithoutServerRepliesTheMappedError() throws Exception {
		// The port is freed right after binding, so nothing answers there.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		SMXTrader trader = SMXTrader.initWithTraderType(SMXTraderType.Trader_GTJ);
		trader.setServerURL("127.0.0.1:" + port);
		String request = "<login><userid>demo</userid><password>pw</password><appid>Android</appid>"
				+ "<appversion>1.0</appversion></login>";

		Element reply = parse(trader.excuteXML(request));
		assertEquals("login_response", reply.getTagName());
		assertEquals("-1", reply.getAttribute("result"));
		// Unlike the CJS trader's -5, this family must report the failed connect as -1.
		assertEquals("-1", NumberUtil.getElementsByTagName(reply, "error_code"));
		assertEquals("系统暂时无法提供服务", NumberUtil.getElementsByTagName(reply, "error_message"));

		SMXTrader.setLanguage(SMXLanguage.Lang_cht);
		assertEquals("系統暫時無法提供服務", NumberUtil.getElementsByTagName(parse(trader.excuteXML(request)), "error_message"));
	}

	static Element parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
	}
}
