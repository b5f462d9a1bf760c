/*
 * Exercises GHS_TradeDataService end to end against a local GhsServer. Each test starts the server
 * on a free port and makes it the only entry of the static server list. It then resets GHS_Context
 * and binds app user u1 to the server's account, so every test begins with that binding. Results
 * are strings, and "0" means success. GHS_Context holds the login flag, the user info and the last
 * holdings, which the service updates as a side effect. The last test checks the byte framing of
 * GHS_DataUtil directly, without the server.
 */
package com.fennoto.trade.broker.ghs.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fennoto.trade.broker.ghs.GHS_Agent;
import com.fennoto.trade.broker.ghs.GHS_Context;
import com.fennoto.trade.broker.ghs.model.GHS_BankTransfer;
import com.fennoto.trade.broker.ghs.model.GHS_BaseRes;
import com.fennoto.trade.broker.ghs.model.GHS_CashInfo;
import com.fennoto.trade.broker.ghs.model.GHS_HistoryOrder_Item;
import com.fennoto.trade.broker.ghs.model.GHS_HoldingStock;
import com.fennoto.trade.broker.ghs.model.GHS_PlaceOrder;
import com.fennoto.trade.broker.ghs.model.GHS_UserInfo;
import com.fennoto.trade.comm.model.ServerInfo;
import com.fennoto.trade.comm.service.DES;
import com.fennoto.trade.comm.util.NumberUtil;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.stubs.GhsServer;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * XML protocol B of the A-share service against the stand-in trade server: requests built by
 * GHS_ProtocolMaker, framed by GHS_DataUtil, replies read by GHS_ProtocolParser, where only result
 * "0" is success. Actions that carry the trade password log in with it first unless it was verified
 * on this connection; a user without a binding gets 60000101.
 */
@RunWith(RobolectricTestRunner.class)
public class GHS_TradeDataServiceTest {

	private static final String PWD = GhsServer.PASSWORD;

	private GhsServer mServer;
	private GHS_TradeDataService mService;

	@Before
	public void startServer() throws Exception {
		mServer = GhsServer.start(0);
		GHS_TradeDataService.serverList = new ArrayList<ServerInfo>();
		GHS_TradeDataService.serverList.add(new ServerInfo("127.0.0.1", mServer.getPort(), "stand-in"));
		GHS_Context.init();
		mService = GHS_TradeDataService.getInstance();
		// Every test needs this binding. The arguments "D", "GHS" and "2" are repeated as they
		// stand in the later calls.
		assertEquals("0", mService.bindSign("D", "u1", "GHS", "2", GhsServer.ACCOUNT, PWD).result);
	}

	@After
	public void stopServer() {
		mService.logout();
		mServer.close();
		// Nulling the static list leaves no entry pointing at the closed server for any later user
		// of the service.
		GHS_TradeDataService.serverList = null;
	}

	@Test
	public void onlyResultZeroVerifiesThePasswordAndAnUnreachableServerSaysSo() throws Exception {
		GHS_UserInfo user = mService.login("D", "u1", "GHS", "2", PWD);
		assertEquals("0", user.result);
		assertEquals("5", user.rest_num);
		assertTrue(GHS_Context.flag_trade_logined);
		// After a success, the context keeps the verified password and a positive pwdtimestamp.
		// The wrong-password login that follows clears the logged-in flag again.
		assertEquals(PWD, GHS_Context.userInfo.user_pwd);
		assertTrue(GHS_Context.userInfo.pwdtimestamp > 0);

		user = mService.login("D", "u1", "GHS", "2", "654321");
		assertEquals("-1", user.result);
		assertEquals("密码错误", user.content);
		assertFalse(GHS_Context.flag_trade_logined);

		// The session is ended before the only server entry is swapped for a port with nothing
		// listening.
		mService.logout();
		ServerSocket closed = new ServerSocket(0);
		GHS_TradeDataService.serverList.set(0, new ServerInfo("127.0.0.1", closed.getLocalPort(), "closed"));
		closed.close();
		// A failed connection shows as a non-zero result carrying the service's own
		// connect-failure text, not a server reply.
		GHS_CashInfo cash = mService.getCashInfo("D", "u1", "GHS", "0");
		assertFalse("0".equals(cash.result));
		assertEquals("尝试连接服务器失败！", cash.content);
	}

	@Test
	public void anOrderLogsInWithItsPasswordAndARefusedPasswordCancelsNothing() {
		// No login comes before this order. Passing the trade password is enough for the service
		// to log in, as the flag below confirms.
		GHS_PlaceOrder placed = mService.placeOrder("D", "u1", "GHS", "1", "1", "600000", "6.60", "200", "", PWD);
		assertEquals("0", placed.result);
		assertTrue(GHS_Context.flag_trade_logined);

		mService.logout();
		// After the logout, the cancel has to verify its own password, and that password is wrong
		// here.
		GHS_PlaceOrder cancel = mService.cancelOrder("D", "u1", "GHS", "1", "1", placed.order_id, "654321");
		assertEquals("-1", cancel.result);
		assertEquals("密码错误", cancel.content);
		// The first of today's orders still has dcl_flag "2" after the refused cancel, so the
		// order was left as placed.
		assertEquals("2", mService.getTodayOrder("D", "u1", "GHS").rows.get(0).dcl_flag);
	}

	@Test
	public void theHistoryReadsTheOrderAttributesOfEachRow() {
		mService.placeOrder("D", "u1", "GHS", "1", "1", "600000", "6.60", "200", "", PWD);
		// The history range runs from today to today in yyyyMMdd, the only day the order placed
		// above exists.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		GHS_HistoryOrder_Item row = mService.getHistoryOrder("D", "u1", "GHS", today, today).rows.get(0);
		assertEquals("600000", row.secu_code);
		assertEquals("浦发银行", row.secu_name);
		// The price was sent as "6.60" but reads back as "6.6", so the check compares the reply's
		// formatting, not the request text.
		assertEquals("6.6", row.price);
		assertEquals("200", row.qty);
		assertEquals("1", row.trd_id);
	}

	@Test
	public void aBankTransferNeedsTheBankPasswordOfTheSignedBank() {
		// The signed bank is read first, and both transfers below name the same bank code.
		assertEquals("ICBC", mService.queryBankAccount("D", "u1", "GHS").ext_inst);
		// The trade password is right but the bank password is wrong, and the refusal carries the
		// bank-password text.
		GHS_BankTransfer refused = mService.bankToBroker("D", "u1", "GHS", "0", "1000", "ICBC", PWD, "000000");
		assertEquals("-1", refused.result);
		assertEquals("银行密码错误", refused.content);

		assertEquals("0", mService.bankToBroker("D", "u1", "GHS", "0", "1000", "ICBC", PWD, GhsServer.BANK_PASSWORD).result);
		// After 1000 moves in, the bank side reads 49000.00 and the broker cash 101000.00, which
		// means they started at 50000.00 and 100000.00.
		assertEquals("49000.00", mService.queryBankRemain("D", "u1", "GHS", "0", PWD).balance);
		assertEquals("101000.00", mService.getCashInfo("D", "u1", "GHS", "0").rows.get(0).balance);
	}

	@Test
	public void aUserWithoutBindingGetsNoSuchClientAndKeepsTheLastHoldings() throws Exception {
		GHS_HoldingStock before = mService.getHoldingStock("D", "u1", "GHS");
		assertEquals("600000", before.rows.get(0).secu_code);
		// The first holdings query leaves its result object in GHS_Context.mHoldingStock.
		assertSame(before, GHS_Context.mHoldingStock);

		// u2 was never bound, so the server answers with the no-such-client code. The cached
		// holdings must remain the same object, not be replaced by the failed reply.
		GHS_HoldingStock holding = mService.getHoldingStock("D", "u2", "GHS");
		assertEquals(GHS_BaseRes.RESULT_NO_SUCH_CLIENT, holding.result);
		assertEquals("没有该客户", holding.content);
		assertSame(before, GHS_Context.mHoldingStock);

		// GHS_Agent reports success as the integer 1, not "0". It also fills
		// MarketUserManager.mBindInfos with the account bound in setup.
		assertEquals(1, new GHS_Agent().queryBindInfo("D", "u1", "").getResult());
		assertEquals(GhsServer.ACCOUNT, MarketUserManager.mBindInfos.get(0).login_code);
	}

	@Test
	public void unbindVerifiesThePasswordThenEndsTheSession() throws Exception {
		// A wrong password on unbind is refused and leaves both binding and session usable, as the
		// cash query shows.
		assertEquals("-1", mService.unbindSign("D", "u1", "GHS", "654321").result);
		assertEquals("0", mService.getCashInfo("D", "u1", "GHS", "0").result);

		assertEquals("0", mService.unbindSign("D", "u1", "GHS", PWD).result);
		assertFalse(GHS_Context.flag_trade_logined);
		// A successful unbind clears the login flag and disconnects socket_conn. u1 is then
		// unbound, so the cash query gets the no-such-client code.
		assertFalse(mService.socket_conn.isConnected());
		assertEquals(GHS_BaseRes.RESULT_NO_SUCH_CLIENT, mService.getCashInfo("D", "u1", "GHS", "0").result);
	}

	@Test
	public void theFrameCountsTheBytesOfChineseText() throws Exception {
		// The same key both frames and decrypts. The XML holds Chinese characters, so its UTF-8
		// size (64 bytes) differs from its length in characters (56).
		byte[] key = "0123456789abcdefghijklmn".getBytes(StandardCharsets.US_ASCII);
		String xml = "<setbindsign><login_code>张三账户</login_code></setbindsign>";
		byte[] utf8 = xml.getBytes(StandardCharsets.UTF_8);
		byte[] frame = new GHS_DataUtil().commonMakePackage(key, xml);
		// Outer header: bytes 0 to 3 hold the length of the whole frame and bytes 4 to 5 a fixed
		// value. The rest is the DES-encrypted body.
		assertEquals(frame.length, NumberUtil.byteArrayToInt(frame, 0, 4));
		assertEquals(31303, NumberUtil.byteArrayToInt(frame, 4, 2));
		byte[] inner = DES.decryptMode(key, Arrays.copyOfRange(frame, 6, frame.length));
		// Inner header: bytes 0 to 3 hold the XML byte count plus the 10 header bytes (64 + 10 =
		// 74 here). Bytes 4 to 5 hold a fixed value, and bytes 6 to 9 hold the XML byte count
		// alone. The XML starts at offset 10.
		assertEquals(utf8.length + 10, NumberUtil.byteArrayToInt(inner, 0, 4));
		// The mask keeps only the low 16 bits, so the comparison with 51000 holds whatever sign
		// the two-byte read comes back with.
		assertEquals(51000, NumberUtil.byteArrayToInt(inner, 4, 2) & 0xffff);
		assertEquals(utf8.length, NumberUtil.byteArrayToInt(inner, 6, 4));
		assertEquals(xml, new String(inner, 10, utf8.length, StandardCharsets.UTF_8));
	}
}
