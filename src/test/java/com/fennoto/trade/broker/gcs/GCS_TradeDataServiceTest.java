package com.fennoto.trade.broker.gcs;

import static com.fennoto.trade.broker.gcs.XmlTradePeer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fennoto.trade.broker.gcs.model.GCS_OrderMain;
import com.fennoto.trade.broker.gcs.model.GCS_OrderResult;
import com.fennoto.trade.broker.gcs.model.GCS_UserInfo;
import com.fennoto.trade.broker.gcs.service.GCS_TradeDataService;
import com.fennoto.trade.broker.gcs.service.GCS_TradeGlobal;
import com.fennoto.trade.comm.model.ServerInfo;
import com.fennoto.trade.comm.service.ErrorMapHundSun;

import java.net.ServerSocket;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

/**
 * The XML dialect of gcs (shared in form by gks and coi): requests under the session key of the
 * key exchange, replies read from offset 6, rows read from their attributes, errors mapped.
 */
@RunWith(RobolectricTestRunner.class)
public class GCS_TradeDataServiceTest {

	private static final String OK_LOGIN = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><login_response><result>1</result>"
			+ "<default_account>8001</default_account><client_name>陈大文</client_name>"
			+ "<report_url>http://127.0.0.1:18080/report</report_url><err_msg></err_msg></login_response>";

	private XmlTradePeer mPeer;
	private GCS_TradeDataService mService;

	private GCS_UserInfo loginAgainst(XmlTradePeer.Replier replier) throws Exception {
		mPeer = new XmlTradePeer(false, replier);
		GCS_TradeGlobal.serverList = new ArrayList<ServerInfo>();
		GCS_TradeGlobal.serverList.add(new ServerInfo("127.0.0.1", mPeer.port(), "peer"));
		GCS_TradeGlobal.serverIndex = 0;
		mService = GCS_TradeDataService.getInstance();
		return mService.login("8001", "secret");
	}

	@After
	public void logout() throws Exception {
		if (mService != null) {
			mService.logout();
		}
		if (mPeer != null) {
			mPeer.close();
		}
	}

	@Test
	public void loginSendsTheCredentialsAndKeepsWhatTheReplyNames() throws Exception {
		GCS_UserInfo user = loginAgainst(new XmlTradePeer.Replier() {
			public String reply(String request) {
				return OK_LOGIN;
			}
		});

		Element login = mPeer.request(0);
		assertEquals("login", login.getTagName());
		assertTrue(login.getAttribute("msgnum").startsWith("Android_"));
		assertEquals("8001", text(login, "user_id"));
		assertEquals("secret", text(login, "password"));
		assertEquals("1", text(login, "verify_password"));
		assertEquals("ANDROID", text(login, "terminal_type"));
		assertEquals("1", user.result);
		assertEquals("8001", user.defaultAccount);
		assertEquals("陈大文", user.clientName);
		assertTrue(GCS_TradeGlobal.flag_trade_logined);
		assertEquals("secret", GCS_TradeGlobal.tradeLoginPwd);
		// the funds report of the "me" page opens the URL that the login reply named
		assertEquals("http://127.0.0.1:18080/report", new GCS_Agent().getGCSAccountAndPWD().get("URL"));
	}

	@Test
	public void ordersAreReadRowByRowAndAnOrderGetsItsId() throws Exception {
		loginAgainst(new XmlTradePeer.Replier() {
			public String reply(String request) {
				if (request.contains("<today_order")) {
					return "<today_order_response><result>1</result>"
							+ "<row order_id=\"11\" market_code=\"HKG\" stock_code=\"700\" order_side=\"B\" order_price=\"350.2\""
							+ " order_qty=\"200\" order_status=\"2\" filled_qty=\"100\" filled_price=\"350\" trade_type=\"L\"/>"
							+ "<row order_id=\"12\" market_code=\"HKG\" stock_code=\"5\" order_side=\"S\" order_price=\"60\""
							+ " order_qty=\"400\" order_status=\"1\" filled_qty=\"0\" filled_price=\"0\" trade_type=\"L\"/>"
							+ "</today_order_response>";
				}
				if (request.contains("<place_order")) {
					return "<place_order_response><result>1</result><order_id>13</order_id></place_order_response>";
				}
				return OK_LOGIN;
			}
		});

		GCS_OrderMain orders = mService.getOrderList("8001");
		Element request = mPeer.request(1);
		assertEquals("today_order", request.getTagName());
		assertEquals("secret", text(request, "password"));
		assertEquals(2, orders.orderList.size());
		assertEquals("11", orders.orderList.get(0).orderId);
		assertEquals("00700", orders.orderList.get(0).stockCode);
		assertEquals("100", orders.orderList.get(0).filledQuantity);
		assertEquals("S", orders.orderList.get(1).orderSide);

		GCS_OrderResult placed = mService.placeOrder("700", "HKG", "350.2", "200", "B", "L", "8001");
		Element order = mPeer.request(2);
		assertEquals("place_order", order.getTagName());
		assertEquals("HKG", text(order, "market_code"));
		assertEquals("200", text(order, "order_qty"));
		assertEquals("B", text(order, "order_side"));
		assertEquals("13", placed.orderId);
	}

	@Test
	public void aRefusedLoginCarriesTheServerTextAndAnUnreachableServerItsCode() throws Exception {
		GCS_UserInfo refused = loginAgainst(new XmlTradePeer.Replier() {
			public String reply(String request) {
				return "<login_response><result>0</result><err_msg>密码错误</err_msg></login_response>";
			}
		});
		assertEquals("0", refused.result);
		assertEquals("密码错误", refused.errMsg);
		assertFalse(GCS_TradeGlobal.flag_trade_logined);

		ServerSocket closed = new ServerSocket(0);
		int port = closed.getLocalPort();
		closed.close();
		GCS_TradeGlobal.serverList.set(0, new ServerInfo("127.0.0.1", port, "closed"));
		GCS_UserInfo unreachable = mService.login("8001", "secret");
		assertEquals("-5", unreachable.result);
		assertEquals(ErrorMapHundSun.getInstance().getErrorMsg("-5"), unreachable.errMsg);
	}
}
