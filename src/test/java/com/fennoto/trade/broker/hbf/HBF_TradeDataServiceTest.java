package com.fennoto.trade.broker.hbf;

import static com.fennoto.trade.broker.gcs.XmlTradePeer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fennoto.trade.broker.gcs.XmlTradePeer;
import com.fennoto.trade.broker.hbf.model.HBF_FundsInfo;
import com.fennoto.trade.broker.hbf.model.HBF_RateMain;
import com.fennoto.trade.broker.hbf.model.HBF_UserInfo;
import com.fennoto.trade.broker.hbf.service.HBF_TradeDataService;
import com.fennoto.trade.broker.hbf.ui.HBF_TradeGlobal;
import com.fennoto.trade.comm.model.ServerInfo;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

/**
 * The hbf dialect: the login reply hands out a session id that every later request carries
 * instead of the password, rows are read from their attributes, and a failed result is turned
 * into text by hbf's own error map.
 */
@RunWith(RobolectricTestRunner.class)
public class HBF_TradeDataServiceTest {

	private XmlTradePeer mPeer;
	private HBF_TradeDataService mService;

	@Before
	public void startPeer() throws Exception {
		mPeer = new XmlTradePeer(false, new XmlTradePeer.Replier() {
			public String reply(String request) {
				if (request.contains("<cash")) {
					return "<cash_response><result>1</result>"
							+ "<row ccy_code=\"HKD\" purchase=\"90000\" balance=\"100000\" cash_onhold=\"10000\" market_value=\"5000\"/>"
							+ "<row ccy_code=\"USD\" purchase=\"1000\" balance=\"1200\" cash_onhold=\"200\" market_value=\"0\"/>"
							+ "</cash_response>";
				}
				if (request.contains("<exchange_rates")) {
					return "<exchange_rates_response><result>1</result>"
							+ "<row unit=\"1\" currency_code=\"USD\" calculation=\"*\" rate=\"7.8\"/></exchange_rates_response>";
				}
				if (request.contains("<password>bad</password>")) {
					return "<login_response><result>-3</result></login_response>";
				}
				return "<login_response><result>1</result><default_account>H-5001</default_account>"
						+ "<session_id>S-42</session_id><client_name>何</client_name></login_response>";
			}
		});
		HBF_TradeGlobal.serverList = new ArrayList<ServerInfo>();
		HBF_TradeGlobal.serverList.add(new ServerInfo("127.0.0.1", mPeer.port(), "peer"));
		HBF_TradeGlobal.serverIndex = 0;
		HBF_TradeDataService.init();
		mService = HBF_TradeDataService.getInstance();
	}

	@After
	public void logout() throws Exception {
		mService.logout();
		mPeer.close();
	}

	@Test
	public void laterRequestsCarryTheSessionOfTheLogin() throws Exception {
		HBF_UserInfo user = mService.login("5001", "pw");
		Element login = mPeer.request(0);
		assertEquals("login", login.getTagName());
		assertEquals("pw", text(login, "password"));
		assertEquals("S-42", user.sessionId);

		HBF_FundsInfo funds = mService.getFondsInfo();
		Element cash = mPeer.request(1);
		assertEquals("cash", cash.getTagName());
		assertEquals("H-5001", text(cash, "user_id"));
		assertEquals("S-42", text(cash, "session_id"));
		assertEquals(2, funds.fundsList.size());
		assertEquals("USD", funds.fundsList.get(1).ccyCode);
		assertEquals("1200", funds.fundsList.get(1).balance);

		HBF_RateMain rates = mService.getRate();
		assertEquals("S-42", text(mPeer.request(2), "session_id"));
		assertEquals("7.8", rates.rateList.get(0).rate);
		assertEquals("USD", rates.rateList.get(0).currencyCode);
	}

	@Test
	public void aFailedLoginIsExplainedByTheBrokersErrorMap() throws Exception {
		HBF_UserInfo user = mService.login("5001", "bad");
		assertEquals("-3", user.result);
		assertEquals("密码错误", user.errMsg);
		assertFalse(HBF_TradeGlobal.flag_trade_logined);
	}
}
