package com.fennoto.trade.broker.coi;

import static org.junit.Assert.assertEquals;

import com.fennoto.trade.broker.coi.model.COI_ChargeInfo;
import com.fennoto.trade.broker.coi.model.COI_FundsInfo;
import com.fennoto.trade.broker.coi.service.COI_TradeDataService;
import com.fennoto.trade.broker.coi.ui.COI_TradeGlobal;
import com.fennoto.trade.comm.model.ServerInfo;
import com.velverio.iqdii.stubs.BrokerXmlServer;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * coi speaks the gcs dialect on its own socket class: the fee of an order is read from its
 * elements, and a refused fee carries the server's text.
 */
@RunWith(RobolectricTestRunner.class)
public class COI_TradeDataServiceTest {

	private BrokerXmlServer mServer;
	private COI_TradeDataService mService;

	@Before
	public void login() throws Exception {
		mServer = new BrokerXmlServer("coi", 0, BrokerXmlServer.demoStore());
		COI_TradeGlobal.serverList = new ArrayList<ServerInfo>();
		COI_TradeGlobal.serverList.add(new ServerInfo("127.0.0.1", mServer.getPort(), "stand-in"));
		COI_TradeGlobal.serverIndex = 0;
		mService = COI_TradeDataService.getInstance();
		assertEquals("1", mService.login(BrokerXmlServer.ACCOUNT, BrokerXmlServer.PASSWORD).result);
	}

	@After
	public void logout() {
		mService.logout();
		mServer.close();
	}

	@Test
	public void theFeeOfAnOrderIsReadAndAZeroQuantityRefused() throws Exception {
		// 100 at 350: commission 87.50, stamp duty 35, levy 0.945, CCASS fee 2
		COI_ChargeInfo fee = mService.getChargrInfo("HKG", "00700", "L", "100", "350", "1", "");
		assertEquals("125.45", fee.bfareBalance);
		assertEquals("35125.45", fee.netBalance);

		COI_ChargeInfo refused = mService.getChargrInfo("HKG", "00700", "L", "0", "350", "1", "");
		assertEquals("-4", refused.result);
		assertEquals("委托数量不合法", refused.errMsg);
	}

	@Test
	public void theFundsOfAllCurrenciesAreRead() throws Exception {
		// the cash of every currency: HKD, USD and CNY
		COI_FundsInfo funds = mService.getFundsInfo();
		assertEquals("1", funds.result);
		assertEquals(3, funds.fundsList.size());
	}
}
