package com.fennoto.trade.broker.cic.service;

import static com.fennoto.trade.comm.service.BinaryTradePeer.cstr;
import static com.fennoto.trade.comm.service.BinaryTradePeer.domain;
import static com.fennoto.trade.comm.service.BinaryTradePeer.fixed;
import static com.fennoto.trade.comm.service.BinaryTradePeer.le;
import static com.fennoto.trade.comm.service.BinaryTradePeer.leInt;
import static com.fennoto.trade.comm.service.BinaryTradePeer.listPacket;
import static com.fennoto.trade.comm.service.BinaryTradePeer.message;
import static com.fennoto.trade.comm.service.BinaryTradePeer.packet;
import static com.fennoto.trade.comm.service.BinaryTradePeer.table;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.fennoto.trade.comm.model.ServerInfo;
import com.fennoto.trade.comm.service.BinaryTradePeer;
import com.fennoto.trade.comm.service.Domain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The binary protocol as cic speaks it: the RSA challenge and the triple-DES key exchange, the
 * 70-byte login and the offsets of its answer, the error message 31003, and a query answered by
 * a Domain (31200) and then a Table (31005) that both name the account.
 */
@RunWith(RobolectricTestRunner.class)
public class CIC_TradeDataServiceTest {

	private BinaryTradePeer mPeer;
	private final CIC_TradeDataService mService = CIC_TradeDataService.getInstance();

	@Before
	public void setUp() throws Exception {
		mPeer = new BinaryTradePeer(new BinaryTradePeer.Replier() {
			public List<byte[]> reply(int id, byte[] inner) {
				if (id == 31000) {
					if (!"888888".equals(cstr(inner, 44))) {
						return Arrays.asList(message(-1, "密码错误"));
					}
					// the answer, then the stock movements of the login, which take the login off the queue
					return Arrays.asList(packet(31002, le(1, 4), le(0, 4), fixed("10.0.0.1", 20), fixed("127.0.0.1", 20),
							le(0, 4), le(0, 4), fixed("A001", 20)),
							listPacket(31021, "A001", table("SM", new String[] { "DT", "TD", "VD", "SC", "QT", "EC" })));
				}
				if (id == 21000) {
					return Arrays.asList(packet(31200, domain("CB", "A001", "TI", "HKD", "AB", "1000.00", "CV", "HKD")),
							listPacket(31005, "A001", table("SR", new String[] { "SC", "QOH", "EC" },
									"00700", "1000", "HKG", "00005", "400", "HKG")));
				}
				return null;
			}
		});
		CIC_TradeGlobal.serverList = new ArrayList<ServerInfo>(Arrays.asList(new ServerInfo("127.0.0.1", mPeer.port(), "t")));
		CIC_TradeGlobal.serverIndex = 0;
	}

	@After
	public void tearDown() throws Exception {
		mService.logout(null);
		mPeer.close();
	}

	private Map<String, Object> login(String pwd) {
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("userID", "10001");
		request.put("userPWD", pwd);
		return mService.login(request);
	}

	@Test
	public void handshakeThenLogin() {
		Map<String, Object> result = login("888888");
		assertEquals("1", result.get("result"));
		assertEquals("A001", CIC_TradeGlobal.defaultAccountId);

		byte[] challenge = mPeer.challenges.get(0);
		assertEquals(134, challenge.length);
		assertEquals(134, leInt(challenge, 0, 4));
		assertEquals(31300, leInt(challenge, 4, 2));
		// the client took the session key at 32..56 of the 31301 plain text and sent it all back under it
		assertArrayEquals(mPeer.serverChallenge, mPeer.challengeAnswers.get(0));

		byte[] loginRequest = mPeer.requests.get(0);
		assertEquals(70, leInt(loginRequest, 0, 4));
		assertEquals(31000, leInt(loginRequest, 4, 2));
		assertEquals("ANDROID", cstr(loginRequest, 6));
		assertEquals("10001", cstr(loginRequest, 24));
		assertEquals("888888", cstr(loginRequest, 44));
	}

	@Test
	public void refusedLoginCarriesTheServerText() {
		Map<String, Object> result = login("1");
		assertEquals("-1", result.get("result"));
		assertEquals("密码错误", result.get("system_errInfo"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void fundsAndHoldingsNeedTheDomainAndTheTable() {
		login("888888");
		CIC_TradeGlobal.currentAccountInfo.account_code = CIC_TradeGlobal.defaultAccountId;
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("PDA", "A001");
		Map<String, Object> result = mService.queryFundsAndHoldingStock(request);

		assertEquals("1", result.get("result"));
		Map<String, Object> funds = ((List<Map<String, Object>>) result.get("CB")).get(0);
		assertEquals("1000.00", funds.get("AB"));
		List<Map<String, Object>> holdings = (List<Map<String, Object>>) result.get("SR");
		assertEquals(2, holdings.size());
		assertEquals("00005", holdings.get(1).get("SC"));
		assertEquals("400", holdings.get(1).get("QOH"));

		byte[] inner = mPeer.requests.get(1);
		assertEquals(21000, leInt(inner, 4, 2));
		Domain rpf = new Domain();
		rpf.DePack(Arrays.copyOfRange(inner, 6, inner.length));
		assertEquals("RPF", rpf.getType());
		assertEquals("A001", rpf.GetVal("PDA"));
	}
}
