package com.fennoto.trade.broker.gks;

import static com.fennoto.trade.broker.gcs.XmlTradePeer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennoto.trade.broker.gcs.XmlTradePeer;
import com.fennoto.trade.broker.gks.model.GKS_EIPOApplyResult;
import com.fennoto.trade.broker.gks.model.GKS_EIPONewStockList;
import com.fennoto.trade.broker.gks.model.GKS_UserInfo;
import com.fennoto.trade.broker.gks.service.GKS_TradeDataService;
import com.fennoto.trade.broker.gks.ui.GKS_TradeGlobal;
import com.fennoto.trade.comm.model.ServerInfo;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

/**
 * gks speaks the gcs dialect, plus the EIPO requests: new issues come back as rows, an
 * application names the amounts and its kind, a refusal carries the server's text.
 */
@RunWith(RobolectricTestRunner.class)
public class GKS_TradeDataServiceTest {

	private XmlTradePeer mPeer;
	private GKS_TradeDataService mService;

	@After
	public void logout() throws Exception {
		mService.logout();
		mPeer.close();
	}

	@Test
	public void newIssuesAreListedAndAnApplicationIsSentAndAnswered() throws Exception {
		mPeer = new XmlTradePeer(false, new XmlTradePeer.Replier() {
			public String reply(String request) {
				if (request.contains("<eipo_list")) {
					return "<eipo_list_response><result>1</result>"
							+ "<row stock_code=\"2888\" stock_name=\"新股甲\" ccy_code=\"HKD\" max_price=\"8.5\" deposit_rate=\"10\""
							+ " internet_cutofftime=\"20261218 12:00\" application_begins=\"20261214\"/>"
							+ "<row stock_code=\"6666\" stock_name=\"新股乙\" ccy_code=\"HKD\" max_price=\"3.2\"/>"
							+ "</eipo_list_response>";
				}
				if (request.contains("<eipo_place_order")) {
					return request.contains("<apply_type>1</apply_type>")
							? "<eipo_place_order_response><result>0</result><err_msg>融资额度不足</err_msg></eipo_place_order_response>"
							: "<eipo_place_order_response><result>1</result></eipo_place_order_response>";
				}
				return "<login_response><result>1</result><default_account>7001</default_account>"
						+ "<client_name>李</client_name></login_response>";
			}
		});
		GKS_TradeGlobal.serverList = new ArrayList<ServerInfo>();
		GKS_TradeGlobal.serverList.add(new ServerInfo("127.0.0.1", mPeer.port(), "peer"));
		GKS_TradeGlobal.serverIndex = 0;
		mService = GKS_TradeDataService.getInstance();
		GKS_UserInfo user = mService.login("7001", "pw");
		assertEquals("1", user.result);
		assertEquals("login", mPeer.request(0).getTagName());
		assertEquals("pw", text(mPeer.request(0), "password"));

		GKS_EIPONewStockList issues = mService.getEIPONewStockList();
		Element list = mPeer.request(1);
		assertEquals("eipo_list", list.getTagName());
		assertEquals("7001", text(list, "user_id"));
		assertEquals(2, issues.eipoList.size());
		assertEquals("新股甲", issues.eipoList.get(0).stockName);
		assertEquals("8.5", issues.eipoList.get(0).maxPrice);
		assertEquals("06666", issues.eipoList.get(1).stockCode);

		GKS_EIPOApplyResult cash = mService.sendSubscribeRequest("2888", "1000", "8585.71", "0", "0", "0", "0");
		Element apply = mPeer.request(2);
		assertEquals("eipo_place_order", apply.getTagName());
		assertEquals("1000", text(apply, "apply_qty"));
		assertEquals("8585.71", text(apply, "apply_amount"));
		assertEquals("1", cash.result);

		GKS_EIPOApplyResult financed = mService.sendSubscribeRequest("2888", "1000", "8585.71", "10", "858.57", "1", "0");
		assertEquals("0", financed.result);
		assertEquals("融资额度不足", financed.errMsg);
		assertTrue(mPeer.requests.get(3).contains("<deposit_amount>858.57</deposit_amount>"));
	}
}
