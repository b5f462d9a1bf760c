/*
 * Checks IND_TradeDataService's login against a local BrokerBinaryServer. The service reads its
 * server from the static IND_TradeGlobal.serverList at serverIndex. It takes a map holding userID
 * and userPWD and returns a map whose "result" entry is the outcome. A success also sets the
 * market fields of IND_GlobalUtilTrade. Teardown logs out with null and closes the server each
 * test created.
 */
package com.fennoto.trade.broker.ind.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennoto.trade.comm.model.ServerInfo;
import com.velverio.iqdii.stubs.BrokerBinaryServer;
import com.velverio.iqdii.stubs.TraderServers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * ind's login goes to the server picked on the login screen (IND_TradeGlobal.serverIndex) and
 * reads its own answer layout (market type and name).
 */
@RunWith(RobolectricTestRunner.class)
public class IND_TradeDataServiceTest {

	private BrokerBinaryServer mServer;

	@After
	public void tearDown() {
		IND_TradeDataService.getInstance().logout(null);
		mServer.close();
	}

	@Test
	public void logsInToThePickedServer() throws Exception {
		mServer = new BrokerBinaryServer("ind", 0, TraderServers.demoStore());
		// Binding a free loopback port and closing it at once gives an address with nothing
		// listening, which goes in as entry 0.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int deadPort = closed.getLocalPort();
		closed.close();
		IND_TradeGlobal.serverList = new ArrayList<ServerInfo>(Arrays.asList(new ServerInfo("127.0.0.1", deadPort, "a"),
				new ServerInfo("127.0.0.1", mServer.getPort(), "b")));
		// Index 1 picks the live server, so the login succeeds only if it follows serverIndex
		// rather than the first entry.
		IND_TradeGlobal.serverIndex = 1;

		Map<String, Object> request = new HashMap<String, Object>();
		request.put("userID", TraderServers.DEMO_ACCOUNT);
		request.put("userPWD", TraderServers.DEMO_PASSWORD);
		Map<String, Object> result = IND_TradeDataService.getInstance().login(request);

		assertEquals("1", result.get("result"));
		// The market type and name come from ind's own answer layout.
		assertEquals(1, IND_GlobalUtilTrade.marketType);
		assertEquals("香港市场", IND_GlobalUtilTrade.marketName);
	}

	/** a server that takes the connection but never answers the challenge ends the login at its 15 s timeout */
	@Test
	public void aServerThatDoesNotAnswerTimesTheLoginOut() throws Exception {
		// This server is started even though the login never reaches it, so tearDown has a server
		// to close.
		mServer = new BrokerBinaryServer("ind", 0, TraderServers.demoStore());
		// Bound but never accepted from: a connection completes through the backlog of 1, yet
		// nothing is ever sent on it.
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		try {
			IND_TradeGlobal.serverList = new ArrayList<ServerInfo>(Arrays.asList(new ServerInfo("127.0.0.1",
					silent.getLocalPort(), "a")));
			IND_TradeGlobal.serverIndex = 0;

			Map<String, Object> request = new HashMap<String, Object>();
			request.put("userID", TraderServers.DEMO_ACCOUNT);
			request.put("userPWD", TraderServers.DEMO_PASSWORD);
			long start = System.currentTimeMillis();
			Map<String, Object> result = IND_TradeDataService.getInstance().login(request);

			assertEquals(IND_TradeDataService.RESPONSE_TIMEOUT_RESULT_CODE, result.get("result"));
			// The timeout result must come within 30 s, which leaves margin over the 15 s login
			// timeout.
			assertTrue(System.currentTimeMillis() - start < 30000);
		} finally {
			// The silent socket is closed even when an assertion fails.
			silent.close();
		}
	}
}
