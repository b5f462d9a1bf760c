package com.fennoto.trade.broker.ind.service;

import static com.fennoto.trade.comm.service.BinaryTradePeer.cstr;
import static com.fennoto.trade.comm.service.BinaryTradePeer.le;
import static com.fennoto.trade.comm.service.BinaryTradePeer.packet;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.fennoto.trade.comm.model.ServerInfo;
import com.fennoto.trade.comm.service.BinaryTradePeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ind's variant of the binary protocol: the login goes to the server picked on the login screen
 * (IND_TradeGlobal.serverIndex), exchanges the triple-DES key and reads its own answer layout.
 */
@RunWith(RobolectricTestRunner.class)
public class IND_TradeDataServiceTest {

	private BinaryTradePeer mPeer;

	@After
	public void tearDown() throws Exception {
		IND_TradeDataService.getInstance().logout(null);
		mPeer.close();
	}

	@Test
	public void logsInToThePickedServer() throws Exception {
		mPeer = new BinaryTradePeer(new BinaryTradePeer.Replier() {
			public List<byte[]> reply(int id, byte[] inner) {
				return id == 31000 && "888888".equals(cstr(inner, 44))
						? Arrays.asList(packet(31002, le(1, 4), le(3, 4), "香港市场".getBytes(BinaryTradePeer.GBK), new byte[1]))
						: null;
			}
		});
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int deadPort = closed.getLocalPort();
		closed.close();
		IND_TradeGlobal.serverList = new ArrayList<ServerInfo>(Arrays.asList(new ServerInfo("127.0.0.1", deadPort, "a"),
				new ServerInfo("127.0.0.1", mPeer.port(), "b")));
		IND_TradeGlobal.serverIndex = 1;

		Map<String, Object> request = new HashMap<String, Object>();
		request.put("userID", "10001");
		request.put("userPWD", "888888");
		Map<String, Object> result = IND_TradeDataService.getInstance().login(request);

		assertEquals("1", result.get("result"));
		assertArrayEquals(mPeer.serverChallenge, mPeer.challengeAnswers.get(0));
		assertEquals("10001", cstr(mPeer.requests.get(0), 24));
		assertEquals(3, IND_GlobalUtilTrade.marketType);
		assertEquals("香港市场", IND_GlobalUtilTrade.marketName);
	}
}
