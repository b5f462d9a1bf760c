package com.fennoto.trade.broker.dhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennoto.trade.broker.dhi.model.DHI_TradeMain;
import com.fennoto.trade.broker.dhi.model.DHI_UserInfo;
import com.fennoto.trade.broker.dhi.service.DHI_TradeDataLogic;
import com.fennoto.trade.broker.dhi.service.DHI_TradeDataService;
import com.fennoto.trade.broker.dhi.service.DHI_TradeGlobal;
import com.fennoto.trade.broker.dhi.service.DHI_TradeKeys;
import com.fennoto.trade.broker.dhi.service.DHI_TradeNetInfoBroadcast;
import com.fennoto.trade.comm.model.ServerInfo;
import com.velverio.iqdii.comm.StartSupport;
import com.velverio.iqdii.socket.GlobalUtil;
import com.velverio.iqdii.stubs.BrokerXmlServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The dhi dialect: replies come back wrapped in their own [len][51001][xmlLen] head inside the
 * encryption, results become maps, and server codes are put into words by dhi's error map.
 */
@RunWith(RobolectricTestRunner.class)
public class DHI_TradeDataServiceTest {

	private BrokerXmlServer mServer;
	private DHI_TradeDataService mService = DHI_TradeDataService.getInstance();

	@Before
	public void startServer() throws Exception {
		GlobalUtil.language = 1;
		mServer = new BrokerXmlServer("dhi", 0, BrokerXmlServer.demoStore());
		DHI_TradeGlobal.serverList = new ArrayList<ServerInfo>();
		DHI_TradeGlobal.serverList.add(new ServerInfo("127.0.0.1", mServer.getPort(), "stand-in"));
		DHI_TradeGlobal.serverIndex = 0;
	}

	@After
	public void logout() throws Exception {
		mService.logout();
		// as DHI_Agent.exit does; the reader of the closed connection reports it to the net
		// status, which closes the service's connection: let that happen before the next login
		mService.socket_conn.closeAll();
		for (int i = 0; i < 100 && DHI_TradeNetInfoBroadcast.getInstance().getNetStatus()
				== DHI_TradeNetInfoBroadcast.NET_STATUS_CONNECT_SUCCESS; i++) {
			Thread.sleep(20);
		}
		mServer.close();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void fundsAndMarginRatioAreReadIntoMaps() throws Exception {
		DHI_UserInfo user = mService.login(BrokerXmlServer.ACCOUNT, BrokerXmlServer.PASSWORD, "");
		assertEquals("1", user.result);
		assertEquals("陈大文", user.clientName);

		List<Map<String, String>> rows = (List<Map<String, String>>) mService.getFundsInfo().get("CB");
		assertEquals("HKD", rows.get(0).get("CR"));
		// 00005 is a blue chip of the stand-in's data
		assertEquals("0.7", mService.queryMarginRatio("00005", "1").get("MA"));
	}

	@Test
	public void aRefusalCodeIsPutIntoWordsByTheErrorMap() throws Exception {
		DHI_UserInfo user = mService.login("99999", BrokerXmlServer.PASSWORD, "");
		assertEquals("EBRO_120_", user.result);
		assertEquals("帐户号码无效，请重新输入", user.errMsg);
	}

	/** A row of today's orders keeps its queued quantity and its time of creation apart. */
	@SuppressWarnings("unchecked")
	@Test
	public void anOrderRowKeepsItsQueuedQuantityAndItsCreationTime() throws Exception {
		mService.login(BrokerXmlServer.ACCOUNT, BrokerXmlServer.PASSWORD, "");
		// the demo's buy of 400 00005 waits in the market
		Map<String, String> row = ((List<Map<String, String>>) mService.getTodayOrderList().get("TO")).get(0);
		assertEquals("400", row.get(DHI_TradeKeys.OrderInfoResponse.QUEUEQTY));
		assertTrue(row.get(DHI_TradeKeys.OrderInfoResponse.CREATSTIME).matches("\\d{6}"));
	}

	/** The trade detail of an order of today lists its trades. */
	@Test
	public void theTradeDetailOfAnOrderListsItsTrades() throws Exception {
		mService.login(BrokerXmlServer.ACCOUNT, BrokerXmlServer.PASSWORD, "");
		// a sale below the market's price fills at once
		String orderId = (String) mService.placeOrder("HKG", "00700", "1", "100", "2", "L").get("ORDERID");
		DHI_TradeDataLogic logic = DHI_TradeDataLogic.getInstance();
		DHI_TradeDataLogic.DHI_TradeReqParams params = logic.new DHI_TradeReqParams(new DHI_TradeMain());
		params.map.put("OID", orderId);
		final List<Object> answer = new ArrayList<Object>();
		logic.execReqTradeOrderDetail(params, new DHI_TradeDataLogic.ReqCallBack<Object>() {
			public void succeed(Object t) {
				answer.add(t);
			}

			public void faild(String msg) {
				answer.add(msg);
			}
		});
		StartSupport.waitUntil("the trade detail", new StartSupport.Condition() {
			public boolean holds() {
				return !answer.isEmpty();
			}
		});
		DHI_TradeMain trades = (DHI_TradeMain) answer.get(0);
		assertEquals(1, trades.tradeList.size());
		assertEquals(orderId, trades.tradeList.get(0).orderId);
		assertEquals("100", trades.tradeList.get(0).filledQty);
	}
}
