/*
 * Runs HBF_TradeDataService against a local BrokerXmlServer speaking the hbf dialect. Each test
 * gets a new server, a one-entry list and index 0. HBF_TradeDataService.init is called before the
 * singleton is taken, and the service logs out before the server closes. Success is "1".
 */
package com.fennoto.trade.broker.hbf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fennoto.trade.broker.hbf.model.HBF_FundsInfo;
import com.fennoto.trade.broker.hbf.model.HBF_UserInfo;
import com.fennoto.trade.broker.hbf.service.HBF_TradeDataService;
import com.fennoto.trade.broker.hbf.ui.HBF_TradeGlobal;
import com.fennoto.trade.comm.model.ServerInfo;
import com.velverio.iqdii.stubs.BrokerXmlServer;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The hbf dialect: the login hands out a session id that the later requests carry instead of the
 * password (the stand-in answers only the session it handed out), and a failed result is put into
 * words by hbf's own error map.
 */
@RunWith(RobolectricTestRunner.class)
public class HBF_TradeDataServiceTest {

	private BrokerXmlServer mServer;
	private HBF_TradeDataService mService;

	@Before
	public void startServer() throws Exception {
		mServer = new BrokerXmlServer("hbf", 0, BrokerXmlServer.demoStore());
		HBF_TradeGlobal.serverList = new ArrayList<ServerInfo>();
		HBF_TradeGlobal.serverList.add(new ServerInfo("127.0.0.1", mServer.getPort(), "stand-in"));
		HBF_TradeGlobal.serverIndex = 0;
		// init runs after the server list is in place and before getInstance.
		HBF_TradeDataService.init();
		mService = HBF_TradeDataService.getInstance();
	}

	@After
	public void logout() {
		mService.logout();
		mServer.close();
	}

	@Test
	public void laterRequestsCarryTheSessionOfTheLogin() {
		HBF_UserInfo user = mService.login(BrokerXmlServer.ACCOUNT, BrokerXmlServer.PASSWORD);
		assertEquals("1", user.result);
		// getFondsInfo takes no arguments, so it can succeed only by carrying the session the
		// login left in the service.
		HBF_FundsInfo funds = mService.getFondsInfo();
		assertEquals("1", funds.result);
		assertEquals("HKD", funds.fundsList.get(0).ccyCode);
	}

	@Test
	public void aFailedLoginIsExplainedByTheBrokersErrorMap() {
		// -3 is this server's wrong-password result, worded by hbf's error map, and the logged-in
		// flag stays false.
		HBF_UserInfo user = mService.login(BrokerXmlServer.ACCOUNT, "654321");
		assertEquals("-3", user.result);
		assertEquals("密码错误", user.errMsg);
		assertFalse(HBF_TradeGlobal.flag_trade_logined);
		// An unknown account gets a different text from the same map, so the wording follows the
		// result code.
		assertEquals("无此账户", mService.login("99999", BrokerXmlServer.PASSWORD).errMsg);
	}
}
