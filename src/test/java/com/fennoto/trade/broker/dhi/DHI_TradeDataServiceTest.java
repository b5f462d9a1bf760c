package com.fennoto.trade.broker.dhi;

import static com.fennoto.trade.broker.gcs.XmlTradePeer.text;
import static org.junit.Assert.assertEquals;

import com.fennoto.trade.broker.dhi.model.DHI_UserInfo;
import com.fennoto.trade.broker.dhi.service.DHI_TradeDataService;
import com.fennoto.trade.broker.dhi.service.DHI_TradeNetInfoBroadcast;
import com.fennoto.trade.broker.dhi.service.DHI_TradeGlobal;
import com.fennoto.trade.broker.gcs.XmlTradePeer;
import com.fennoto.trade.comm.model.ServerInfo;
import com.velverio.iqdii.socket.GlobalUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

/**
 * The dhi dialect: requests carry msgnum 9527, replies come back wrapped in their own
 * [len][51001][xmlLen] head inside the encryption, results become maps, and server codes are
 * put into words by dhi's error map.
 */
@RunWith(RobolectricTestRunner.class)
public class DHI_TradeDataServiceTest {

	private XmlTradePeer mPeer;
	private DHI_TradeDataService mService = DHI_TradeDataService.getInstance();

	@Before
	public void startPeer() throws Exception {
		GlobalUtil.language = 1;
		mPeer = new XmlTradePeer(true, new XmlTradePeer.Replier() {
			public String reply(String request) {
				if (request.contains("<cash")) {
					return "<cash_response><result>1</result>"
							+ "<row ccy_code=\"HKD\" rate=\"1\" avail_bal=\"80000\" balance=\"100000\" credit_value=\"0\" margin_value=\"0\"/>"
							+ "</cash_response>";
				}
				if (request.contains("<query_margin_ratio")) {
					return "<query_margin_ratio_response><result>1</result><stock_code>00005</stock_code>"
							+ "<margin_ratio>0.7</margin_ratio></query_margin_ratio_response>";
				}
				if (request.contains("<password>bad</password>")) {
					return "<login_response><result>EBRO_120_</result></login_response>";
				}
				return "<login_response><result>1</result><default_account>D-3001</default_account>"
						+ "<user_name>黄</user_name></login_response>";
			}
		});
		DHI_TradeGlobal.serverList = new ArrayList<ServerInfo>();
		DHI_TradeGlobal.serverList.add(new ServerInfo("127.0.0.1", mPeer.port(), "peer"));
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
		mPeer.close();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void fundsAndMarginRatioAreAskedForTheDefaultAccount() throws Exception {
		DHI_UserInfo user = mService.login("3001", "pw", "");
		Element login = mPeer.request(0);
		assertEquals("login", login.getTagName());
		assertEquals("9527", login.getAttribute("msgnum"));
		assertEquals("pw", text(login, "password"));
		assertEquals("1", user.result);
		assertEquals("黄", user.clientName);

		Map<Object, Object> funds = mService.getFundsInfo();
		Element cash = mPeer.request(1);
		assertEquals("cash", cash.getTagName());
		assertEquals("D-3001", text(cash, "user_id"));
		List<Map<String, String>> rows = (List<Map<String, String>>) funds.get("CB");
		assertEquals("80000", rows.get(0).get("AB"));
		assertEquals("100000", rows.get(0).get("BALANCE"));

		Map<Object, Object> ratio = mService.queryMarginRatio("00005", "M");
		Element asked = mPeer.request(2);
		assertEquals("query_margin_ratio", asked.getTagName());
		assertEquals("M", text(asked, "account_type"));
		assertEquals("0.7", ratio.get("MA"));
	}

	@Test
	public void aRefusalCodeIsPutIntoWordsByTheErrorMap() throws Exception {
		DHI_UserInfo user = mService.login("3001", "bad", "");
		assertEquals("EBRO_120_", user.result);
		assertEquals("帐户号码无效，请重新输入", user.errMsg);
	}
}
