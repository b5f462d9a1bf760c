package com.fennoto.trade.broker.ghs.service;

import static com.fennoto.trade.broker.gcs.XmlTradePeer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fennoto.trade.broker.gcs.XmlTradePeer;
import com.fennoto.trade.broker.ghs.GHS_Agent;
import com.fennoto.trade.broker.ghs.GHS_Context;
import com.fennoto.trade.broker.ghs.model.GHS_BankRemain;
import com.fennoto.trade.broker.ghs.model.GHS_BankTransfer;
import com.fennoto.trade.broker.ghs.model.GHS_BaseRes;
import com.fennoto.trade.broker.ghs.model.GHS_CashInfo;
import com.fennoto.trade.broker.ghs.model.GHS_HoldingStock;
import com.fennoto.trade.broker.ghs.model.GHS_PlaceOrder;
import com.fennoto.trade.broker.ghs.model.GHS_TodayOrder;
import com.fennoto.trade.broker.ghs.model.GHS_UserInfo;
import com.fennoto.trade.comm.model.ServerInfo;
import com.fennoto.trade.comm.service.DES;
import com.fennoto.trade.comm.util.NumberUtil;
import com.velverio.iqdii.login.MarketUserManager;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

/**
 * XML protocol B of the A-share service: requests built by GHS_ProtocolMaker, framed by
 * GHS_DataUtil, replies read by GHS_ProtocolParser, where only result "0" is success. Actions that
 * carry the trade password log in with it first unless it was verified on this connection.
 */
@RunWith(RobolectricTestRunner.class)
public class GHS_TradeDataServiceTest {

	private static final String PWD = "123456";

	private XmlTradePeer mPeer;
	private GHS_TradeDataService mService;

	@Before
	public void startPeer() throws Exception {
		mPeer = new XmlTradePeer(false, new XmlTradePeer.Replier() {
			public String reply(String request) {
				String tag = request.substring(request.indexOf("<", 5) + 1, request.indexOf(" msgnum"));
				if (tag.equals("login")) {
					return request.contains("<user_pwd>" + PWD + "<")
							? "<login_response><result>0</result><fail_num>0</fail_num><rest_num>5</rest_num></login_response>"
							: "<login_response><result>-1</result><content>密码错误</content></login_response>";
				}
				if (tag.equals("place_order") || tag.equals("cancel_order")) {
					return "<" + tag + "_response><result>0</result><order_id>88</order_id></" + tag + "_response>";
				}
				if (tag.equals("today_order")) {
					return "<today_order_response><result>0</result>"
							+ "<row order_id=\"71\" market=\"0\" trd_id=\"1\" secu_code=\"600000\" secu_name=\"浦发银行\""
							+ " price=\"10.50\" qty=\"200\" dcl_flag=\"2\" is_withdraw=\"0\"/>"
							+ "<row order_id=\"72\" market=\"1\" trd_id=\"2\" secu_code=\"000001\" dcl_flag=\"8\"/>"
							+ "</today_order_response>";
				}
				if (tag.equals("cash_infor_all")) {
					return "<cash_infor_all_response><result>0</result><row account=\"30001\" currency=\"0\""
							+ " available=\"5000.00\" draw_amt=\"4000.00\" assert_val=\"25000.00\"/></cash_infor_all_response>";
				}
				if (tag.equals("holding_stock")) {
					return "<holding_stock_response><result>60000101</result><content>没有该客户</content></holding_stock_response>";
				}
				if (tag.equals("querybindinfor")) {
					return "<querybindinfor_response><result>0</result><row user_id_cls=\"D\" user_id=\"u1\""
							+ " company_id=\"GHS\" login_code=\"30001\" login_type=\"2\"/></querybindinfor_response>";
				}
				if (tag.equals("bank_account")) {
					return "<bank_account_response><result>0</result><ext_inst>ICBC</ext_inst><ext_acc>6222</ext_acc>"
							+ "</bank_account_response>";
				}
				if (tag.equals("bankto_market")) {
					return "<bankto_market_response><result>0</result><serial_no>S9</serial_no></bankto_market_response>";
				}
				if (tag.equals("bankremain")) {
					return "<bankremain_response><result>0</result><currency>0</currency><balance>800.00</balance>"
							+ "</bankremain_response>";
				}
				return "<" + tag + "_response><result>0</result><content>成功</content></" + tag + "_response>";
			}
		});
		GHS_TradeDataService.serverList = new ArrayList<ServerInfo>();
		GHS_TradeDataService.serverList.add(new ServerInfo("127.0.0.1", mPeer.port(), "peer"));
		GHS_Context.init();
		mService = GHS_TradeDataService.getInstance();
	}

	@After
	public void stopPeer() throws Exception {
		mService.logout();
		mPeer.close();
		GHS_TradeDataService.serverList = null;
	}

	/** The last request of that root tag, or null. */
	private Element last(String tag) throws Exception {
		for (int i = mPeer.requests.size() - 1; i >= 0; i--) {
			if (tag.equals(mPeer.request(i).getTagName())) {
				return mPeer.request(i);
			}
		}
		return null;
	}

	private int count(String tag) throws Exception {
		int n = 0;
		for (int i = 0; i < mPeer.requests.size(); i++) {
			n += tag.equals(mPeer.request(i).getTagName()) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void loginSendsItsFieldsAndOnlyResultZeroVerifiesThePassword() throws Exception {
		GHS_UserInfo user = mService.login("D", "u1", "GHS", "2", PWD);
		Element login = last("login");
		assertTrue(login.getAttribute("msgnum").startsWith("Android_"));
		assertEquals("D", text(login, "user_id_cls"));
		assertEquals("u1", text(login, "user_id"));
		assertEquals("GHS", text(login, "company_id"));
		assertEquals("2", text(login, "login_type"));
		assertEquals(PWD, text(login, "user_pwd"));
		assertEquals("0", text(login, "language"));
		assertEquals("0", user.result);
		assertEquals("5", user.rest_num);
		assertTrue(GHS_Context.flag_trade_logined);
		assertEquals(PWD, GHS_Context.userInfo.user_pwd);
		assertTrue(GHS_Context.userInfo.pwdtimestamp > 0);

		user = mService.login("D", "u1", "GHS", "2", "654321");
		assertEquals("-1", user.result);
		assertEquals("密码错误", user.content);
		assertFalse(GHS_Context.flag_trade_logined);

		mService.logout();
		ServerSocket closed = new ServerSocket(0);
		GHS_TradeDataService.serverList.set(0, new ServerInfo("127.0.0.1", closed.getLocalPort(), "closed"));
		closed.close();
		GHS_CashInfo cash = mService.getCashInfo("D", "u1", "GHS", "0");
		assertFalse("0".equals(cash.result));
		assertEquals("尝试连接服务器失败！", cash.content);
	}

	@Test
	public void anOrderLogsInWithItsPasswordOnceAndARefusedPasswordSendsNoCancel() throws Exception {
		GHS_PlaceOrder placed = mService.placeOrder("D", "u1", "GHS", "0", "1", "600000", "10.50", "200", "", PWD);
		Element order = last("place_order");
		assertEquals(1, count("login"));
		assertEquals("0", text(order, "market"));
		assertEquals("1", text(order, "trd_id"));
		assertEquals("600000", text(order, "secu_code"));
		assertEquals("10.50", text(order, "order_price"));
		assertEquals("200", text(order, "order_qty"));
		assertEquals("0", placed.result);
		assertEquals("88", placed.order_id);

		mService.placeOrder("D", "u1", "GHS", "0", "1", "600000", "10.50", "100", "", PWD);
		assertEquals(1, count("login"));
		assertEquals(2, count("place_order"));

		mService.logout();
		GHS_PlaceOrder cancel = mService.cancelOrder("D", "u1", "GHS", "0", "1", "71", "654321");
		assertEquals("-1", cancel.result);
		assertEquals("密码错误", cancel.content);
		assertEquals(0, count("cancel_order"));
	}

	@Test
	public void aBankTransferSendsTheBankPasswordAndAskRemainOfTheSignedBank() throws Exception {
		assertEquals("0", mService.queryBankAccount("D", "u1", "GHS").result);
		assertEquals("ICBC", GHS_Context.mBankAccount.ext_inst);

		GHS_BankTransfer transfer = mService.bankToBroker("D", "u1", "GHS", "0", "1000", "ICBC", PWD, "bank-pwd");
		Element request = last("bankto_market");
		assertEquals(PWD, text(last("login"), "user_pwd"));
		assertEquals("1000", text(request, "cptl_amt"));
		assertEquals("ICBC", text(request, "ext_inst"));
		assertEquals("bank-pwd", text(request, "ext_acc_pwd"));
		assertEquals("S9", transfer.serial_no);

		GHS_BankRemain remain = mService.queryBankRemain("D", "u1", "GHS", "0", PWD);
		assertEquals("ICBC", text(last("bankremain"), "ext_inst"));
		assertEquals("800.00", remain.balance);
	}

	@Test
	public void rowsComeFromTheirAttributesAndAnErrorKeepsItsCodeAndText() throws Exception {
		GHS_TodayOrder orders = mService.getTodayOrder("D", "u1", "GHS");
		assertEquals(2, orders.rows.size());
		assertEquals("71", orders.rows.get(0).order_id);
		assertEquals("浦发银行", orders.rows.get(0).secu_name);
		assertEquals("2", orders.rows.get(0).dcl_flag);
		assertEquals("8", orders.rows.get(1).dcl_flag);

		GHS_CashInfo cash = mService.getCashInfo("D", "u1", "GHS", "0");
		assertSame(cash, GHS_Context.mCashInfo);
		assertEquals("4000.00", GHS_Context.mCashInfo.rows.get(0).draw_amt);

		GHS_HoldingStock before = GHS_Context.mHoldingStock;
		GHS_HoldingStock holding = mService.getHoldingStock("D", "u1", "GHS");
		assertEquals(GHS_BaseRes.RESULT_NO_SUCH_CLIENT, holding.result);
		assertEquals("没有该客户", holding.content);
		assertSame(before, GHS_Context.mHoldingStock);

		assertEquals(1, new GHS_Agent().queryBindInfo("D", "u1", "").getResult());
		assertEquals("30001", MarketUserManager.mBindInfos.get(0).login_code);
	}

	@Test
	public void unbindVerifiesThePasswordThenEndsTheSession() throws Exception {
		GHS_BaseRes res = mService.unbindSign("D", "u1", "GHS", PWD);
		Element unbind = last("delbindsign");
		assertEquals(PWD, text(last("login"), "user_pwd"));
		assertEquals("GHS", text(unbind, "company_id"));
		assertEquals("u1", text(unbind, "user_id"));
		assertEquals("0", res.result);
		assertFalse(GHS_Context.flag_trade_logined);
		assertFalse(mService.socket_conn.isConnected());

		assertEquals("-1", mService.unbindSign("D", "u1", "GHS", "654321").result);
		assertEquals(1, count("delbindsign"));
	}

	@Test
	public void theFrameCountsTheBytesOfChineseText() throws Exception {
		byte[] key = "0123456789abcdefghijklmn".getBytes(StandardCharsets.US_ASCII);
		String xml = "<setbindsign><login_code>张三账户</login_code></setbindsign>";
		byte[] utf8 = xml.getBytes(StandardCharsets.UTF_8);
		byte[] frame = new GHS_DataUtil().commonMakePackage(key, xml);
		assertEquals(frame.length, NumberUtil.byteArrayToInt(frame, 0, 4));
		assertEquals(31303, NumberUtil.byteArrayToInt(frame, 4, 2));
		byte[] inner = DES.decryptMode(key, Arrays.copyOfRange(frame, 6, frame.length));
		assertEquals(utf8.length + 10, NumberUtil.byteArrayToInt(inner, 0, 4));
		assertEquals(51000, NumberUtil.byteArrayToInt(inner, 4, 2) & 0xffff);
		assertEquals(utf8.length, NumberUtil.byteArrayToInt(inner, 6, 4));
		assertEquals(xml, new String(inner, 10, utf8.length, StandardCharsets.UTF_8));
	}
}
