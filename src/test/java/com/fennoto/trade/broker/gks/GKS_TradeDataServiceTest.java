/*
 * Tests the gks trade data service against a local XML broker server. Before each test, that
 * server is started with one new issue, the service's global server list is pointed at it, and the
 * service logs in. After each test, the service logs out and the server is closed. One test checks
 * the issue list and a subscription the cash cannot cover; the other checks the issue's
 * application dates.
 */
package com.fennoto.trade.broker.gks;

import static org.junit.Assert.assertEquals;

import com.fennoto.trade.broker.gks.model.GKS_EIPOApplyResult;
import com.fennoto.trade.broker.gks.model.GKS_EIPONewStockInfo;
import com.fennoto.trade.broker.gks.model.GKS_EIPONewStockList;
import com.fennoto.trade.broker.gks.service.GKS_TradeDataService;
import com.fennoto.trade.broker.gks.ui.GKS_TradeGlobal;
import com.fennoto.trade.comm.model.ServerInfo;
import com.velverio.iqdii.stubs.BrokerXmlServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * gks speaks the gcs dialect, plus the new-issue requests (EIPO): issues come back as rows, and an
 * application the cash does not cover is refused with the server's text.
 */
@RunWith(RobolectricTestRunner.class)
public class GKS_TradeDataServiceTest {

	private BrokerXmlServer mServer;
	private GKS_TradeDataService mService;

	@Before
	public void login() throws Exception {
		// Port 0 is passed here; the real port is read back with getPort for the server list.
		mServer = new BrokerXmlServer("gks", 0, BrokerXmlServer.demoStore());
		mServer.addNewIssue("02888", "新股甲", "8.5", 1000);
		// Only this one server is listed, and index 0 selects it, so the login that follows
		// connects here.
		GKS_TradeGlobal.serverList = new ArrayList<ServerInfo>();
		GKS_TradeGlobal.serverList.add(new ServerInfo("127.0.0.1", mServer.getPort(), "stand-in"));
		GKS_TradeGlobal.serverIndex = 0;
		mService = GKS_TradeDataService.getInstance();
		assertEquals("1", mService.login(BrokerXmlServer.ACCOUNT, BrokerXmlServer.PASSWORD).result);
	}

	@After
	public void logout() {
		// Logs out while the server is still running, then closes it.
		mService.logout();
		mServer.close();
	}

	@Test
	public void newIssuesAreListedAndAnApplicationBeyondTheCashIsRefused() throws Exception {
		GKS_EIPONewStockList issues = mService.getEIPONewStockList();
		assertEquals(1, issues.eipoList.size());
		assertEquals("新股甲", issues.eipoList.get(0).stockName);
		assertEquals("8.5", issues.eipoList.get(0).maxPrice);

		// The code is sent without its leading zero. 1000000 shares × 8.5 gives 8,500,000, and the
		// amount sent is 1% above that.
		GKS_EIPOApplyResult refused = mService.sendSubscribeRequest("2888", "1000000", "8585000", "0", "0", "0", "0");
		assertEquals("-18", refused.result);
		assertEquals("资金不足", refused.errMsg);
	}

	@Test
	public void aNewIssueKeepsTheFirstAndLastDayOfItsApplications() throws Exception {
		// the stand-in opens its issues today and closes them three days on
		GKS_EIPONewStockInfo issue = mService.getEIPONewStockList().eipoList.get(0);
		// Compares against today's date in the same yyyyMMdd form the field holds.
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), issue.dateBegins_sf);
		assertEquals(issue.deductMoneyDate, issue.dateEnds_sf);
	}
}
