package com.fennoto.trader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.fennoto.trader.tsci.TSCI_SMXTraderImpl;
import com.velverio.iqdii.comm.StartSupport;
import com.velverio.iqdii.stubs.TradeServer;
import com.velverio.iqdii.stubs.TradeStore;
import com.velverio.iqdii.stubs.TraderServers;

import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The socket traders of each protocol family against the stand-in trade servers of stubs/servers,
 * through SMXTrader.excuteXML with the request XML of QueryDataMgr's beans: log in, place an order,
 * find it among today's orders, cancel it; then the rules the trading jobs rest on (orders checked
 * against cash and holdings, fills at the market price moving both, history, password change,
 * refused logins), through the app's default trader TSCI.
 */
public class SocketTradersTest {

	private static final String ACCOUNT = "20001";
	private static final String PASSWORD = "135790";

	private TradeStore mStore;
	private TradeServer mServer;

	@Before
	public void openAccount() {
		mStore = new TradeStore();
		TradeStore.Account account = mStore.addAccount(ACCOUNT, PASSWORD, "Chan Tai Man");
		mStore.deposit(account, "HKD", "500000");
		mStore.hold(account, "00005", 2000, "58");
	}

	@After
	public void stopServer() {
		if (mServer != null) {
			mServer.close();
		}
	}

	@Test
	public void gtjXmlTraderPlacesListsAndCancels() throws Exception {
		placeListCancel(SMXTraderType.Trader_GTJ, "B", "-22", "QUEUED", "DEL");
	}

	@Test
	public void rowXmlTraderPlacesListsAndCancels() throws Exception {
		placeListCancel(SMXTraderType.Trader_GKS, "1", "-22", "1", "8");
	}

	/** CJS and GDS trade through PAS's trader */
	@Test
	public void classicCmsTraderPlacesListsAndCancels() throws Exception {
		for (SMXTraderType type : new SMXTraderType[] { SMXTraderType.Trader_PAS, SMXTraderType.Trader_CJS,
				SMXTraderType.Trader_GDS }) {
			stopServer();
			openAccount();
			placeListCancel(type, "1", "-3", "2", "4");
		}
	}

	@Test
	public void handlerTraderPlacesListsAndCancels() throws Exception {
		placeListCancel(SMXTraderType.Trader_CTS, "1", "-1", "2", "7");
	}

	/** a cancel of an order that is no longer open, here one already cancelled, is refused */
	@Test
	public void handlerTraderRefusesToCancelAClosedOrder() throws Exception {
		SMXTrader trader = start(SMXTraderType.Trader_CTS);
		login(trader);
		assertEquals("0", place(trader, "00700", "1", price("00700", "0.8"), "100").getAttribute("result"));
		String orderId = value(order(call(trader, "query_todayorder"), "00700"), "order_id");
		assertEquals("0", call(trader, "cancelorder", "order_id", orderId, "password", PASSWORD).getAttribute("result"));
		assertEquals("-1", call(trader, "cancelorder", "order_id", orderId, "password", PASSWORD)
				.getAttribute("result"));
	}

	@Test
	public void cmsaTraderPlacesListsAndCancels() throws Exception {
		// CSS reports the server's refusal text as its error code
		placeListCancel(SMXTraderType.Trader_CSS, "1", "密码错误", "QUEUED", "DEL");
	}

	@Test
	public void tsciTraderPlacesListsAndCancels() throws Exception {
		placeListCancel(SMXTraderType.Trader_TSCI, "1", "-22", "2", "4");
	}

	/** an order filled meanwhile can no longer be changed or cancelled: the trader answers with a refusal */
	@Test
	public void handlerTradersRefuseToChangeOrCancelAFilledOrder() throws Exception {
		for (SMXTraderType type : new SMXTraderType[] { SMXTraderType.Trader_HBF, SMXTraderType.Trader_IND }) {
			stopServer();
			openAccount();
			SMXTrader trader = start(type);
			assertEquals("0", login(trader).getAttribute("result"));
			assertEquals("0", place(trader, "00700", "1", price("00700", "1.05"), "100").getAttribute("result"));
			String filled = value(order(call(trader, "query_todayorder"), "00700"), "order_id");
			assertEquals("-1", call(trader, "modifyorder", "order_id", filled, "order_price", price("00700", "1.05"),
					"order_qty", "200", "password", PASSWORD).getAttribute("result"));
			assertEquals("-1", call(trader, "cancelorder", "order_id", filled, "password", PASSWORD).getAttribute("result"));
			call(trader, "logout");
		}
	}

	/**
	 * A wrong password is refused with the protocol's code; then a buy below the market stays
	 * queued, shows among today's orders, and is cancelled.
	 */
	private void placeListCancel(SMXTraderType type, String buy, String wrongPassword, String queued,
			String cancelled) throws Exception {
		SMXTrader trader = start(type);
		Element refused = call(trader, "login", "userid", ACCOUNT, "password", "x" + PASSWORD, "appid", "Android",
				"appversion", "1.0");
		assertEquals("-1", refused.getAttribute("result"));
		assertEquals(wrongPassword, value(refused, "error_code"));
		assertEquals("0", login(trader).getAttribute("result"));

		String price = price("00700", "0.8");
		assertEquals("0", call(trader, "placeorder", "market_code", "HKG", "item_code", "700", "order_side", buy,
				"order_pricetype", "L", "order_price", price, "order_qty", "100", "password", PASSWORD)
				.getAttribute("result"));
		Element order = order(call(trader, "query_todayorder"), "00700");
		assertEquals(queued, value(order, "order_status"));
		assertEquals("100", value(order, "order_qty"));
		assertEquals(0, new BigDecimal(price).compareTo(new BigDecimal(value(order, "order_price"))));

		assertEquals("0", call(trader, "cancelorder", "order_id", value(order, "order_id"), "password", PASSWORD)
				.getAttribute("result"));
		assertEquals(cancelled, value(order(call(trader, "query_todayorder"), "00700"), "order_status"));
		assertEquals("0", call(trader, "logout").getAttribute("result"));
	}

	@Test
	public void ordersAreCheckedAgainstFreeCashAndHoldings() throws Exception {
		SMXTrader trader = start(SMXTraderType.Trader_TSCI);
		login(trader);
		// a queued buy holds back its cash: 400000 of the 500000
		String price = price("00700", "0.5");
		long qty = new BigDecimal("400000").divide(new BigDecimal(price), 0, RoundingMode.DOWN).longValue();
		assertEquals("0", place(trader, "00700", "1", price, String.valueOf(qty)).getAttribute("result"));
		Element balance = currency(call(trader, "query_balance"));
		assertEquals(500000, Double.parseDouble(value(balance, "cash_balance")), 0.001);
		double free = Double.parseDouble(value(balance, "available_balance"));
		assertEquals(500000 - qty * Double.parseDouble(price), free, 0.01);

		Element noCash = place(trader, "00005", "1", price("00005", "0.9"), String.valueOf((long) (free / 10)));
		assertEquals("-18", value(noCash, "error_code"));
		Element noShares = place(trader, "00005", "2", price("00005", "1.5"), "2100");
		assertEquals("-19", value(noShares, "error_code"));
		Element noStock = place(trader, "99999", "1", "1", "100");
		assertEquals("-41", value(noStock, "error_code"));
		assertEquals(1, call(trader, "query_todayorder").getElementsByTagName("order").getLength());
	}

	@Test
	public void ordersMeetingTheMarketFillAtItAndMoveCashAndHoldings() throws Exception {
		SMXTrader trader = start(SMXTraderType.Trader_TSCI);
		login(trader);
		assertEquals("0", place(trader, "00700", "1", price("00700", "1.05"), "200").getAttribute("result"));
		Element trade = trade(call(trader, "query_todaytrade"), "00700");
		double tradePrice = Double.parseDouble(value(trade, "trade_price"));
		assertEquals(mStore.priceOf("00700").doubleValue(), tradePrice, tradePrice * 0.02);
		assertEquals("200", value(trade, "trade_qty"));
		Element balance = currency(call(trader, "query_balance"));
		assertEquals(500000 - 200 * tradePrice, Double.parseDouble(value(balance, "cash_balance")), 0.01);
		assertEquals("200", value(holding(call(trader, "query_holding"), "00700"), "qty_available"));

		// a sell at or below the market fills too; one above it waits until modified to meet it
		assertEquals("0", place(trader, "00005", "2", price("00005", "0.95"), "500").getAttribute("result"));
		assertEquals("1500", value(holding(call(trader, "query_holding"), "00005"), "qty_available"));
		assertEquals("0", place(trader, "00005", "2", price("00005", "1.5"), "500").getAttribute("result"));
		Element waiting = order(call(trader, "query_todayorder"), "00005", "2");
		assertEquals("0", call(trader, "modifyorder", "order_id", value(waiting, "order_id"), "order_price",
				price("00005", "0.95"), "order_qty", "400", "password", PASSWORD).getAttribute("result"));
		assertNull(order(call(trader, "query_todayorder"), "00005", "2"));
		assertEquals("1100", value(holding(call(trader, "query_holding"), "00005"), "qty_available"));
	}

	@Test
	public void historyAnswersFromTheStoreForTheDaysAsked() throws Exception {
		SMXTrader trader = start(SMXTraderType.Trader_TSCI);
		login(trader);
		place(trader, "00700", "1", price("00700", "1.05"), "100");
		// TSCI sends the app's yyyy-MM-dd days
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		Element orders = call(trader, "query_historyorder", "begin_date", today, "end_date", today);
		assertNotNull(order(orders, "00700"));
		Element trades = call(trader, "query_historytrade", "begin_date", today, "end_date", today);
		assertEquals("100", value(trade(trades, "00700"), "trade_qty"));
		Element before = call(trader, "query_historyorder", "begin_date", "2020-01-01", "end_date", "2020-12-31");
		assertEquals("0", before.getAttribute("result"));
		assertEquals(0, before.getElementsByTagName("order").getLength());
	}

	@Test
	public void passwordChangeNeedsTheOldOneAndTakesEffect() throws Exception {
		SMXTrader trader = start(SMXTraderType.Trader_TSCI);
		login(trader);
		Element refused = call(trader, "change_loginpassword", "old_password", "x", "new_password", "246800");
		assertEquals("-53", value(refused, "error_code"));
		assertEquals("0", call(trader, "change_loginpassword", "old_password", PASSWORD, "new_password", "246800")
				.getAttribute("result"));
		call(trader, "logout");
		assertEquals("-22", value(login(trader), "error_code"));
		assertEquals("0", call(trader, "login", "userid", ACCOUNT, "password", "246800", "appid", "Android",
				"appversion", "1.0").getAttribute("result"));
		Element unknown = call(trader, "login", "userid", "29999", "password", PASSWORD, "appid", "Android",
				"appversion", "1.0");
		assertEquals("-13", value(unknown, "error_code"));
	}

	/**
	 * The server ends the session (closes its connections): the trader's connection closes with it,
	 * and its receive thread ends instead of reading the end of the stream on and on.
	 */
	@Test
	public void aConnectionTheServerEndsCloses() throws Exception {
		SMXTrader trader = start(SMXTraderType.Trader_TSCI);
		assertEquals("0", login(trader).getAttribute("result"));
		StartSupport.connectionEndsWith(SocketConn.class, mServer::close);
	}

	/** An order that has filled is no longer open: modifying or cancelling it is refused, not left unanswered. */
	@Test
	public void aFilledOrderCannotBeModifiedOrCancelled() throws Exception {
		for (SMXTraderType type : new SMXTraderType[] { SMXTraderType.Trader_CSC, SMXTraderType.Trader_CSS,
				SMXTraderType.Trader_ECG, SMXTraderType.Trader_GFS, SMXTraderType.Trader_GTJ, SMXTraderType.Trader_QLI,
				SMXTraderType.Trader_TSCI, SMXTraderType.Trader_YXS }) {
			stopServer();
			openAccount();
			SMXTrader trader = start(type);
			login(trader);
			place(trader, "00700", "1", price("00700", "1.05"), "100");
			String id = value(order(call(trader, "query_todayorder"), "00700"), "order_id");
			assertEquals(type.name(), "-1", call(trader, "cancelorder", "order_id", id, "password", PASSWORD)
					.getAttribute("result"));
			assertEquals(type.name(), "-1", call(trader, "modifyorder", "order_id", id, "order_price",
					price("00700", "1.05"), "order_qty", "200", "password", PASSWORD).getAttribute("result"));
		}
	}

	/** Shares that a queued sell holds back are not sellable: the holding's available quantity leaves them out. */
	@Test
	public void sharesOnHoldAreNotAvailable() throws Exception {
		for (SMXTraderType type : new SMXTraderType[] { SMXTraderType.Trader_CSC, SMXTraderType.Trader_CSS,
				SMXTraderType.Trader_GFS, SMXTraderType.Trader_GKS, SMXTraderType.Trader_QLI, SMXTraderType.Trader_YXS }) {
			stopServer();
			openAccount();
			SMXTrader trader = start(type);
			login(trader);
			assertEquals("0", place(trader, "00005", "2", price("00005", "1.5"), "500").getAttribute("result"));
			assertEquals(type.name(), "1500", value(holding(call(trader, "query_holding"), "00005"), "qty_available"));
		}
	}

	/** ECG's balance and holdings are those of the time asked, not of the login. */
	@Test
	public void ecgBalanceAndHoldingsFollowTheFills() throws Exception {
		SMXTrader trader = start(SMXTraderType.Trader_ECG);
		login(trader);
		assertEquals("0", place(trader, "00700", "1", price("00700", "1.05"), "100").getAttribute("result"));
		Element balance = currency(call(trader, "query_balance"));
		assertEquals(mStore.cash(mStore.account(ACCOUNT), "HKD").doubleValue(),
				Double.parseDouble(value(balance, "cash_balance")), 0.01);
		assertNotNull(holding(call(trader, "query_holding"), "00700"));
	}

	/** CSS and YXS list each history trade with its own stock, side, price, quantity and day. */
	@Test
	public void cmsaHistoryTradesShowTheirFields() throws Exception {
		for (SMXTraderType type : new SMXTraderType[] { SMXTraderType.Trader_CSS, SMXTraderType.Trader_YXS }) {
			stopServer();
			openAccount();
			SMXTrader trader = start(type);
			login(trader);
			place(trader, "00700", "1", price("00700", "1.05"), "100");
			String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
			Element trade = trade(call(trader, "query_historytrade", "begin_date", today, "end_date", today), "00700");
			assertNotNull(type.name(), trade);
			assertEquals("B", value(trade, "order_side"));
			double tradePrice = Double.parseDouble(value(trade, "trade_price"));
			assertEquals(mStore.priceOf("00700").doubleValue(), tradePrice, tradePrice * 0.02);
			assertEquals("100", value(trade, "trade_qty"));
			assertEquals(today, value(trade, "trade_date"));
		}
	}

	private SMXTrader start(SMXTraderType type) throws Exception {
		mServer = TraderServers.start(type.name().substring("Trader_".length()), 0, mStore);
		SMXTrader trader = SMXTrader.initWithTraderType(type);
		trader.setServerURL(mServer.getAddress());
		return trader;
	}

	private static Element login(SMXTrader trader) throws Exception {
		return call(trader, "login", "userid", ACCOUNT, "password", PASSWORD, "appid", "Android", "appversion", "1.0");
	}

	private static Element place(SMXTrader trader, String code, String side, String price, String qty)
			throws Exception {
		return call(trader, "placeorder", "market_code", "HKG", "item_code", code, "order_side", side,
				"order_pricetype", "L", "order_price", price, "order_qty", qty, "password", PASSWORD);
	}

	/** the current price of the stand-in's stock data, times a factor */
	private String price(String code, String factor) {
		return mStore.priceOf(code).multiply(new BigDecimal(factor)).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** a request as QueryDataMgr's beans write it, and the trader's reply */
	private static Element call(SMXTrader trader, String root, String... tagsAndValues) throws Exception {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<" + root + ">");
		for (int i = 0; i + 1 < tagsAndValues.length; i += 2) {
			xml.append('<').append(tagsAndValues[i]).append('>').append(tagsAndValues[i + 1]).append("</")
					.append(tagsAndValues[i]).append('>');
		}
		String reply = trader.excuteXML(xml.append("</").append(root).append('>').toString());
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(reply)))
				.getDocumentElement();
	}

	private static Element order(Element reply, String code) {
		return order(reply, code, null);
	}

	/** the first order of the stock (and side) that is not cancelled, else the first of the stock */
	private static Element order(Element reply, String code, String side) {
		Element found = null;
		NodeList orders = reply.getElementsByTagName("order");
		for (int i = 0; i < orders.getLength(); i++) {
			Element order = (Element) orders.item(i);
			if (code.equals(value(order, "item_code")) && (side == null
					|| side.equals(value(order, "order_side")) && "2".equals(value(order, "order_status")))) {
				found = found == null ? order : found;
			}
		}
		return found;
	}

	private static Element trade(Element reply, String code) {
		return first(reply, "order", "trade", code);
	}

	private static Element holding(Element reply, String code) {
		return first(reply, "holding", "holding", code);
	}

	private static Element currency(Element reply) {
		return (Element) reply.getElementsByTagName("currency").item(0);
	}

	/** TSCI lists trades in &lt;order&gt; elements, the others in &lt;trade&gt; */
	private static Element first(Element reply, String tag, String otherTag, String code) {
		for (String t : new String[] { tag, otherTag }) {
			NodeList rows = reply.getElementsByTagName(t);
			for (int i = 0; i < rows.getLength(); i++) {
				if (code.equals(value((Element) rows.item(i), "item_code"))) {
					return (Element) rows.item(i);
				}
			}
		}
		return null;
	}

	private static String value(Element element, String tag) {
		return NumberUtil.getElementsByTagName(element, tag);
	}

	/**
	 * TSCI: an order push that comes between requests (the server's CMSS_TO of an order that filled)
	 * is not taken for the answer to the next request: the history is the one asked for, and a refused
	 * order is refused.
	 */
	@Test
	public void tsciWaitsForItsAnswerAfterAnOrderPush() throws Exception {
		SMXTrader trader = start(SMXTraderType.Trader_TSCI);
		login(trader);
		assertEquals("0", place(trader, "00700", "1", price("00700", "1.05"), "100").getAttribute("result"));
		String orderId = value(order(call(trader, "query_todayorder"), "00700"), "order_id");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		pushFilled(trader, orderId);
		Element trades = call(trader, "query_historytrade", "begin_date", today, "end_date", today);
		assertEquals(1, trades.getElementsByTagName("order").getLength());
		pushFilled(trader, orderId);
		assertEquals("-41", value(place(trader, "99999", "1", "1", "100"), "error_code"));
	}

	/** PAS, CIS and GFS list today's filled orders as trades at the price they filled at, not at their limit */
	@Test
	public void todayTradesFromFilledOrdersShowTheFillPrice() throws Exception {
		for (SMXTraderType type : new SMXTraderType[] { SMXTraderType.Trader_PAS, SMXTraderType.Trader_CIS,
				SMXTraderType.Trader_GFS }) {
			stopServer();
			openAccount();
			SMXTrader trader = start(type);
			login(trader);
			assertEquals("0", place(trader, "00700", "1", price("00700", "1.05"), "100").getAttribute("result"));
			double tradePrice = Double.parseDouble(value(trade(call(trader, "query_todaytrade"), "00700"), "trade_price"));
			assertEquals(type.name(), mStore.priceOf("00700").doubleValue(), tradePrice, tradePrice * 0.02);
		}
	}

	/** the CMSS_TO record of a filled order of 100 00700, as the TSCI server pushes it */
	private static void pushFilled(SMXTrader trader, String orderId) {
		byte[] message = TradeServer.message(31200, TradeServer.domain("CMSS_TO", ACCOUNT, "OID", orderId, "AID",
				ACCOUNT, "SC", "00700", "EC", "HK", "OS", "1", "FQ", "100", "OSQ", "0", "OQ", "100", "OSS", "3"));
		trader.receiveResponse(TradeServer.concat(TradeServer.le(31303, 2),
				DES.encryptMode(((TSCI_SMXTraderImpl) trader).deskey, message)));
	}

	/**
	 * CIS and PAS (whose trader CJS and GDS use) value each holding at the price its record carries:
	 * the 2000 HSBC held, in the holding and as the balance's market value.
	 */
	@Test
	public void classicCmsBalanceValuesTheHoldings() throws Exception {
		for (SMXTraderType type : new SMXTraderType[] { SMXTraderType.Trader_CIS, SMXTraderType.Trader_PAS }) {
			stopServer();
			openAccount();
			SMXTrader trader = start(type);
			login(trader);
			double value = mStore.marketValue(mStore.account(ACCOUNT), "HKD").doubleValue();
			assertEquals(type.name(), value,
					Double.parseDouble(value(holding(call(trader, "query_holding"), "00005"), "market_value")), value * 0.02);
			assertEquals(type.name(), value,
					Double.parseDouble(value(currency(call(trader, "query_balance")), "market_value")), value * 0.02);
		}
	}

	/**
	 * CSS and YXS: a balance or holding request that cannot be built and sent (no session key before a
	 * login) is answered as a failure, not as an empty balance.
	 */
	@Test
	public void cmsaBalanceThatCannotBeSentFails() throws Exception {
		for (SMXTraderType type : new SMXTraderType[] { SMXTraderType.Trader_CSS, SMXTraderType.Trader_YXS }) {
			stopServer();
			SMXTrader trader = start(type);
			assertEquals(type.name(), "-1", call(trader, "query_balance").getAttribute("result"));
			assertEquals(type.name(), "-1", call(trader, "query_holding").getAttribute("result"));
		}
	}
}
