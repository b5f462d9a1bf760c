/*
 * Checks how GCS_TradeDataService reports failures by pointing the static server list in
 * GCS_TradeGlobal at a local BrokerXmlServer. Each test gets a new server on a free port, a
 * one-entry list and index 0. The service is a singleton, so teardown logs out before it closes
 * the server, and no session carries into the next test.
 */
package com.fennoto.trade.broker.gcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fennoto.trade.broker.gcs.model.GCS_OrderResult;
import com.fennoto.trade.broker.gcs.model.GCS_UserInfo;
import com.fennoto.trade.broker.gcs.service.GCS_TradeDataService;
import com.fennoto.trade.broker.gcs.service.GCS_TradeGlobal;
import com.fennoto.trade.comm.model.ServerInfo;
import com.fennoto.trade.comm.service.ErrorMapHundSun;
import com.velverio.iqdii.stubs.BrokerXmlServer;

import java.net.ServerSocket;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The error paths of the gcs dialect (shared in form by gks and coi), against the stand-in trade
 * server: a refusal carries the server's code and text, an unreachable server its own code.
 */
@RunWith(RobolectricTestRunner.class)
public class GCS_TradeDataServiceTest {

	private BrokerXmlServer mServer;
	/**
	 * This is the shared singleton, so its state outlives the test instance, which is why logout
	 * runs after every test.
	 */
	private GCS_TradeDataService mService = GCS_TradeDataService.getInstance();

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which getPort reads back for the server list.
		mServer = new BrokerXmlServer("gcs", 0, BrokerXmlServer.demoStore());
		GCS_TradeGlobal.serverList = new ArrayList<ServerInfo>();
		GCS_TradeGlobal.serverList.add(new ServerInfo("127.0.0.1", mServer.getPort(), "stand-in"));
		GCS_TradeGlobal.serverIndex = 0;
	}

	@After
	public void logout() {
		mService.logout();
		mServer.close();
	}

	@Test
	public void aRefusedLoginCarriesTheServerTextAndAnUnreachableServerItsCode() throws Exception {
		// A wrong password returns the server's own code and text unchanged, and the logged-in
		// flag must stay false.
		GCS_UserInfo refused = mService.login(BrokerXmlServer.ACCOUNT, "654321");
		assertEquals("-22", refused.result);
		assertEquals("密码错误", refused.errMsg);
		assertFalse(GCS_TradeGlobal.flag_trade_logined);

		// The port is bound and then closed before the login, so nothing listens on it when the
		// service connects.
		ServerSocket closed = new ServerSocket(0);
		GCS_TradeGlobal.serverList.set(0, new ServerInfo("127.0.0.1", closed.getLocalPort(), "closed"));
		closed.close();
		GCS_UserInfo unreachable = mService.login(BrokerXmlServer.ACCOUNT, BrokerXmlServer.PASSWORD);
		assertEquals("-5", unreachable.result);
		// The unreachable text comes from the shared ErrorMapHundSun map, not from a server, so
		// the expected value is looked up the same way.
		assertEquals(ErrorMapHundSun.getInstance().getErrorMsg("-5"), unreachable.errMsg);
	}

	@Test
	public void anOrderBeyondTheCashIsRefusedWithTheServersText() {
		assertEquals("1", mService.login(BrokerXmlServer.ACCOUNT, BrokerXmlServer.PASSWORD).result);
		// The test relies on 1000000 shares at 350 exceeding the demo account's cash, so the
		// server refuses with -18 and its text.
		GCS_OrderResult refused = mService.placeOrder("700", "HKG", "350", "1000000", "1", "L", BrokerXmlServer.ACCOUNT);
		assertEquals("-18", refused.result);
		assertEquals("资金不足", refused.errMsg);
	}
}
