/*
 * Points the HTTP trader at a freed local port plus a path, where nothing listens. excuteXML must
 * still return a reply named after the request's root tag plus _response, with result -1 and
 * TraderUtil's network error code. With no reply received, getBuyingPower must return null.
 */
package com.fennoto.trader.tfs;

import static org.junit.Assert.assertEquals;

import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SMXTraderType;
import com.fennoto.trader.TraderUtil;

import java.io.StringReader;
import java.net.ServerSocket;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * The HTTP trader: a request that reaches no portal is answered with the network error under the
 * request's own response tag.
 */
public class TfsTraderTest {

	@Test
	public void unreachablePortalGivesANetworkErrorReply() throws Exception {
		// Binding port 0 and closing the socket at once yields a port with no listener.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		SMXTrader trader = SMXTrader.initWithTraderType(SMXTraderType.Trader_TFS);
		trader.setServerURL("127.0.0.1:" + port + "/portal");

		Element reply = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(trader.excuteXML("<query_holding></query_holding>"))))
				.getDocumentElement();
		assertEquals("query_holding_response", reply.getTagName());
		assertEquals("-1", reply.getAttribute("result"));
		assertEquals(TraderUtil.TRADE_NET_ERROR_CODE, NumberUtil.getElementsByTagName(reply, "error_code"));
		assertEquals(null, trader.getBuyingPower("00700"));
	}
}
