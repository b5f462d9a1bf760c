/*
 * Stand-in for the trade servers of the XML brokers of com.fennoto.trade.broker: XML protocol A of
 * gcs, gks (with its new-issue subscriptions, EIPO) and coi, and its dialects hbf and dhi, on the
 * {@link TradeServer} transport, answered from a {@link TradeStore}.
 * <ul>
 * <li>a request is the body of a 31303 frame, [u32][u16 51000][u32 length] and UTF-8 XML whose root
 * names the call; the reply's root is the call's name with "_response";</li>
 * <li>replies go as [31303][4 spare bytes][XML under the session key], dhi's as [31303][[u32][u16
 * 51001][u32 length] XML [2 bytes] under the session key];</li>
 * <li>&lt;result&gt;1&lt;/result&gt; is success, lists come as &lt;row .../&gt; with the values as
 * attributes; a refusal carries the protocol's code (gcs, gks, coi: the server's number and
 * &lt;err_msg&gt;; hbf: the codes of HBFErrorMap; dhi: the EBRO_ codes of DHI_ErrorMap);</li>
 * <li>the hbf login hands out a session_id that its later requests carry;</li>
 * <li>order states: 2 in the market, 6 filled, 8 cancelled (dhi: 1, 3, 4); sides 1 buy, 2 sell;</li>
 * <li>gcs, once {@link #reportOn} has put its page on the app server: the login's report_url names
 * the page of the funds report (cash, holdings at the current prices, trades) of an account logged
 * in, which the report screen opens with the accountId it makes of the login id.</li>
 * </ul>
 */
package com.velverio.iqdii.stubs;

import com.velverio.iqdii.stubs.TradeStore.Account;
import com.velverio.iqdii.stubs.TradeStore.Holding;
import com.velverio.iqdii.stubs.TradeStore.Order;
import com.velverio.iqdii.stubs.TradeStore.Reject;
import com.velverio.iqdii.stubs.TradeStore.Status;
import com.velverio.iqdii.stubs.TradeStore.Trade;
import com.velverio.iqdii.stubs.TradeStore.TradeException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BrokerXmlServer extends TraderXmlFamily {

	/** HKD for one unit of each currency the accounts hold */
	private static final Map<String, String> RATES = new LinkedHashMap<String, String>();
	static {
		// These rates never change while the server runs. Both cash and query_currencyrate read
		// them, so every answer converts at the same fixed rate, where a live broker's rates
		// follow the market.
		RATES.put("HKD", "1");
		RATES.put("USD", "7.8");
		RATES.put("CNY", "1.08");
	}

	/** a new issue open for subscription (gks EIPO) */
	public static class NewIssue {
		final String code, name, maxPrice;
		final long lot;

		NewIssue(String code, String name, String maxPrice, long lot) {
			this.code = code;
			this.name = name;
			this.maxPrice = maxPrice;
			this.lot = lot;
		}
	}

	/** an application for a new issue */
	static class Application {
		final Account account;
		final NewIssue issue;
		final long qty;
		final String amount, depositRate, depositAmount, type;
		final Date time = new Date();

		Application(Account account, NewIssue issue, long qty, String amount, String depositRate,
				String depositAmount, String type) {
			this.account = account;
			this.issue = issue;
			this.qty = qty;
			this.amount = amount;
			this.depositRate = depositRate;
			this.depositAmount = depositAmount;
			this.type = type;
		}
	}

	private final String mBroker;
	private final boolean mDhi;
	private final boolean mHbf;
	private final Set<String> mMarginAccounts = new HashSet<String>();
	private final Map<Session, String> mSessionIds = new ConcurrentHashMap<Session, String>();
	private final List<NewIssue> mIssues = new ArrayList<NewIssue>();
	private final List<Application> mApplications = new ArrayList<Application>();
	/** the funds report's address (gcs), null when none */
	private String mReportUrl;
	/** the accounts logged in, by the accountId of their report */
	private final Map<String, Account> mReports = new ConcurrentHashMap<String, Account>();

	/**
	 * @param broker "gcs", "gks", "coi", "hbf" or "dhi"
	 * @param port the loopback port, 0 for a free one
	 */
	public BrokerXmlServer(String broker, int port, TradeStore store) throws IOException {
		super(port, store, false);
		mBroker = broker.toLowerCase();
		mDhi = "dhi".equals(mBroker);
		mHbf = "hbf".equals(mBroker);
	}

	/**
	 * The broker's server on the port of its UAT server list (arrays.xml &lt;b&gt;_server_list_uat),
	 * with the {@link #demoStore()}; dhi's 10001 is a margin account, gks has a new issue open.
	 */
	public static BrokerXmlServer start(String broker, File arraysXml) throws Exception {
		BrokerXmlServer server = new BrokerXmlServer(broker, port(arraysXml, broker.toLowerCase() + "_server_list_uat"),
				demoStore());
		if (server.mDhi) {
			server.setMargin(ACCOUNT);
		}
		if ("gks".equals(server.mBroker)) {
			server.addNewIssue("02888", "新股甲", "8.5", 1000);
		}
		return server;
	}

	/** the port of the first server of a server list of the resources (items "ip|port|name") */
	public static int port(File arraysXml, String list) throws Exception {
		NodeList arrays = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(arraysXml)
				.getElementsByTagName("string-array");
		for (int i = 0; i < arrays.getLength(); i++) {
			Element array = (Element) arrays.item(i);
			if (list.equals(array.getAttribute("name"))) {
				String item = array.getElementsByTagName("item").item(0).getTextContent().trim();
				return Integer.parseInt(item.split("\\|")[1]);
			}
		}
		throw new IllegalArgumentException("no server list " + list);
	}

	/** Marks an account as a margin account (account_type M; dhi: 1). */
	public void setMargin(String accountId) {
		mMarginAccounts.add(accountId);
	}

	/** Opens a new issue for subscription. */
	public synchronized void addNewIssue(String code, String name, String maxPrice, long lot) {
		mIssues.add(new NewIssue(code, name, maxPrice, lot));
	}

	@Override
	protected void onRequest(Session session, byte[] request) throws Exception {
		int length = Math.min(readLe(request, 6, 4), request.length - 10);
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(request, 10, length)).getDocumentElement();
		String reply = answer(session, root.getTagName(), root);
		if (reply == null) {
			return;
		}
		byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + reply).getBytes(UTF8);
		if (mDhi) {
			session.sendEncrypted(new byte[0], concat(message(51001, le(xml.length, 4), xml), new byte[2]));
		} else {
			session.sendEncrypted(le(xml.length, 4), xml);
		}
	}

	@Override
	protected String answer(Session session, String call, Element request) throws Exception {
		String reply = call + "_response";
		try {
			if ("login".equals(call)) {
				return login(session, reply, request);
			}
			// a request outside a login (hbf: outside the session it handed out) is refused
			Account account = session.mAccount;
			if (mHbf && (account == null || !text(request, "session_id").equals(mSessionIds.get(session)))) {
				return "<" + reply + ">" + elements("result", "-8") + "</" + reply + ">";
			} else if (account == null) {
				throw new TradeException(Reject.NO_ACCOUNT);
			}
			String today = TradeStore.format(new Date(), "yyyyMMdd");
			if ("logout".equals(call)) {
				session.mAccount = null;
				return ok(reply, "");
			} else if ("cash".equals(call) || "collected_cash".equals(call)) {
				return ok(reply, cash(account, text(request, "ccy_code")));
			} else if ("holding_stock".equals(call)) {
				return ok(reply, holdings(account));
			} else if ("today_order".equals(call)) {
				return ok(reply, orders(mStore.orders(account, today, today)));
			} else if ("history_order".equals(call)) {
				return ok(reply, orders(mStore.orders(account, TradeStore.day(text(request, "begin_date")),
						TradeStore.day(text(request, "end_date")))));
			} else if ("today_trade".equals(call)) {
				return ok(reply, trades(mStore.trades(account, today, today), text(request, "order_id")));
			} else if ("history_trade".equals(call)) {
				return ok(reply, trades(mStore.trades(account, TradeStore.day(text(request, "begin_date")),
						TradeStore.day(text(request, "end_date"))), ""));
			} else if ("order_reference".equals(call) && mDhi) {
				return ok(reply, fees(request, false));
			} else if ("order_reference".equals(call)) {
				return ok(reply, elements("max_buy", TradeStore.money(BigDecimal.valueOf(maxBuy(account, request)))));
			} else if ("fee".equals(call)) {
				return ok(reply, fees(request, true));
			} else if ("trade_amount".equals(call)) {
				return ok(reply, elements("trade_amount", TradeStore.money(amount(request).add(fee(request)))));
			} else if ("place_order".equals(call)) {
				Order o = mStore.place(account, text(request, "stock_code"), TradeStore.isBuy(text(request, "order_side")),
						text(request, "order_price"), text(request, "order_qty"), text(request, "trade_type"));
				return ok(reply, elements("order_id", o.id));
			} else if ("modify_order".equals(call)) {
				return ok(reply, elements("order_id", mStore.modify(account, text(request, "order_id"),
						text(request, "order_price"), text(request, "order_qty")).id));
			} else if ("cancel_order".equals(call)) {
				return ok(reply, elements("order_id", mStore.cancel(account, text(request, "order_id")).id));
			} else if ("change_password".equals(call)) {
				// hbf sends the new password only: its session stands for the old one
				mStore.changePassword(account, mHbf ? account.mPassword
						: text(request, request.getElementsByTagName("old_password").getLength() > 0 ? "old_password"
								: "password"), text(request, "new_password"));
				return ok(reply, "");
			} else if ("account_list".equals(call)) {
				return ok(reply, attributes("row", "fund_account", account.id, "account_type", accountType(account),
						"branch_no", "1", "client_rights", "0", "restriction", "0", "AECode", "", "CommCode", ""));
			} else if ("query_currencyrate".equals(call)) {
				// what one unit of the first currency costs in the second one
				BigDecimal rate = rate(text(request, "to_money_type")).divide(rate(text(request, "from_money_type")), 6,
						RoundingMode.HALF_UP);
				return ok(reply, elements("exch_rate", rate.stripTrailingZeros().toPlainString(), "exch_rate_reverse",
						BigDecimal.ONE.divide(rate, 6, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()));
			} else if ("exchange_rates".equals(call)) {
				StringBuilder rows = new StringBuilder();
				for (String ccy : RATES.keySet()) {
					if (!"HKD".equals(ccy)) {
						rows.append(attributes("row", "unit", "1", "currency_code", ccy, "calculation", "*", "rate",
								RATES.get(ccy)));
					}
				}
				return ok(reply, rows.toString());
			} else if ("query_margin_ratio".equals(call)) {
				String code = TradeStore.code(text(request, "stock_code"));
				if (TradeStore.stock(code) == null) {
					throw new TradeException(Reject.NO_STOCK);
				}
				return ok(reply, elements("stock_code", code, "margin_ratio", marginRatio(code)));
			} else if (call.startsWith("eipo_")) {
				String rows = eipo(account, call, request);
				return rows == null ? null : ok(reply, rows);
			}
			return null;
		} catch (TradeException e) {
			return refusal(reply, e.reject);
		}
	}

	private String login(Session session, String reply, Element request) throws TradeException {
		Account account = mStore.login(text(request, "user_id"), text(request, "password"));
		session.mAccount = account;
		String sessionId = Long.toHexString(System.nanoTime());
		mSessionIds.put(session, sessionId);
		if (mReportUrl != null) {
			mReports.put(reportId(text(request, "user_id")), account);
		}
		return ok(reply, elements("default_account", account.id, "client_name", account.name, "user_name",
				account.name, "client_rights", "0", "account_type", accountType(account), "branch_no", "1",
				"station_id", text(request, "station_id"), "last_login", "", "lastlogin_time", "", "session_id",
				mHbf ? sessionId : "", "market_status", "1")
				+ (mReportUrl == null ? "" : elements("report_url", mReportUrl)));
	}

	// ---- the funds report (gcs) ----

	/** Puts the page of the accounts' funds report on the app server, which the login names in report_url. */
	public void reportOn(AppServer app) {
		mReportUrl = app.addPage("/" + mBroker + "/report",
				query -> report(mReports.get(plain(query.get("accountId")))));
	}

	/**
	 * the accountId the report screen makes of a login id: the Base64 of the id reversed, then the
	 * first 16 hex digits of its MD5
	 */
	private static String reportId(String loginId) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(loginId.getBytes(UTF8));
			return plain(new StringBuilder(Base64.getEncoder().encodeToString(loginId.getBytes(UTF8))).reverse()
					+ String.format("%032x", new BigInteger(1, md5)).substring(0, 16));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** an accountId without the line breaks of its Base64 (a browser drops them) and '+' (a query's space) */
	private static String plain(String accountId) {
		return accountId == null ? "" : accountId.replaceAll("[\\s+]", "");
	}

	/** the account's funds report: cash and market value per currency, holdings, trades; null for none */
	private String report(Account account) {
		if (account == null) {
			return null;
		}
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>资金账单</title></head>")
				.append("<body><h3>").append(escape(account.name)).append(' ').append(escape(account.id)).append(" 资金账单 ")
				.append(TradeStore.format(new Date(), "yyyy-MM-dd")).append("</h3><table>")
				.append(row("币种", "现金", "冻结", "股票市值", "总资产"));
		for (String ccy : mStore.currencies(account)) {
			BigDecimal cash = mStore.cash(account, ccy), value = mStore.marketValue(account, ccy);
			html.append(row(ccy, TradeStore.money(cash), TradeStore.money(mStore.onHold(account, ccy)),
					TradeStore.money(value), TradeStore.money(cash.add(value))));
		}
		html.append("</table><table>").append(row("代码", "名称", "数量", "成本价", "现价", "市值"));
		for (Holding h : mStore.holdings(account)) {
			BigDecimal price = mStore.priceOf(h.code);
			html.append(row(h.code, mStore.nameOf(h.code), String.valueOf(h.qty), TradeStore.price(h.cost),
					TradeStore.price(price), TradeStore.money(price.multiply(BigDecimal.valueOf(h.qty)))));
		}
		html.append("</table><table>").append(row("成交日期", "代码", "买卖", "数量", "价格", "金额"));
		for (Trade t : mStore.trades(account, null, null)) {
			html.append(row(TradeStore.format(t.time, "yyyy-MM-dd"), t.order.code, t.order.buy ? "买入" : "卖出",
					String.valueOf(t.qty), TradeStore.price(t.price),
					TradeStore.money(t.price.multiply(BigDecimal.valueOf(t.qty)))));
		}
		return html.append("</table><p><a href=\"objc://ReturnLogin\">返回</a></p></body></html>").toString();
	}

	private static String row(String... cells) {
		StringBuilder tr = new StringBuilder("<tr>");
		for (String cell : cells) {
			tr.append("<td>").append(escape(cell)).append("</td>");
		}
		return tr.append("</tr>").toString();
	}

	// ---- lists ----

	private String cash(Account account, String onlyCcy) {
		StringBuilder rows = new StringBuilder();
		for (String ccy : mStore.currencies(account)) {
			if (onlyCcy.length() > 0 && !onlyCcy.equals(ccy)) {
				continue;
			}
			String cash = TradeStore.money(mStore.cash(account, ccy));
			String available = TradeStore.money(mStore.available(account, ccy));
			String value = TradeStore.money(mStore.marketValue(account, ccy));
			rows.append(attributes("row", "ccy_code", ccy, "rate", RATES.containsKey(ccy) ? RATES.get(ccy) : "1",
					"balance", cash, "purchase", available, "avail_bal", available, "fetch_balance", available,
					"cash_onhold", TradeStore.money(mStore.onHold(account, ccy)), "market_value", value, "asset",
					TradeStore.money(mStore.cash(account, ccy).add(mStore.marketValue(account, ccy))), "credit_value",
					"0", "margin_value", "0", "transfer_balance", available, "t1_balance", cash, "real_buy_balance",
					"0", "real_sell_balance", "0", "fetch_balance_t1", available, "fetch_balance_t2", available,
					"ipo_balance", TradeStore.money(mStore.available(account, "HKD")), "bod_trade_limit", available, "bod_cash_balance", cash, "client_name",
					account.name));
		}
		return rows.toString();
	}

	private String holdings(Account account) {
		StringBuilder rows = new StringBuilder();
		for (Holding h : mStore.holdings(account)) {
			String held = String.valueOf(mStore.qtyOnHold(account, h.code));
			String free = String.valueOf(h.qty - mStore.qtyOnHold(account, h.code));
			rows.append(attributes("row", "pos_str", h.code, "stock_code", h.code, "stock_name", mStore.nameOf(h.code),
					"market_code", marketCode(h.code), "qty", String.valueOf(h.qty), "qty_use", free, "qty_sellable",
					free, "qty_onhold", held, "qty_sell_pending", held, "outstandingask_qty", held, "cost_price",
					TradeStore.price(h.cost), "daily_qty", "0", "qty_bod", String.valueOf(h.qty), "cost_price_bod",
					TradeStore.price(h.cost), "real_buy_amount", "0", "real_sell_amount", "0", "sum_buy_amount", "0",
					"sum_sell_amount", "0", "correct_amount", "0"));
		}
		return rows.toString();
	}

	private String orders(List<Order> orders) {
		StringBuilder rows = new StringBuilder();
		for (Order o : orders) {
			rows.append(attributes("row", "pos_str", o.id, "order_id", o.id, "stock_code", o.code, "stock_name",
					mStore.nameOf(o.code), "market_code", marketCode(o.code), "order_side", o.buy ? "1" : "2",
					"order_price", TradeStore.price(o.price), "order_qty", String.valueOf(o.qty), "order_date",
					TradeStore.format(o.time, "yyyyMMdd"), "order_time", time(o.time),
					"create_time", TradeStore.format(o.time, "HHmmss"), "order_status", status(o.status), "filled_qty",
					String.valueOf(o.filled), "filled_price", o.filledPrice == null ? "0" : TradeStore.price(o.filledPrice),
					"queue_qty", String.valueOf(o.qty - o.filled), "reduced_qty", "0", "trade_type", o.priceType,
					"seat_no", "0"));
		}
		return rows.toString();
	}

	private String trades(List<Trade> trades, String orderId) {
		StringBuilder rows = new StringBuilder();
		for (Trade t : trades) {
			if (orderId.length() > 0 && !orderId.equals(t.order.id)) {
				continue;
			}
			rows.append(attributes("row", "pos_str", t.id, "order_id", t.order.id, "stock_code", t.order.code,
					"stock_name", mStore.nameOf(t.order.code), "market_code", marketCode(t.order.code), "order_side",
					t.order.buy ? "1" : "2", "trade_type", t.order.priceType, "order_status", status(t.order.status),
					"filled_qty", String.valueOf(t.qty), "filled_price", TradeStore.price(t.price), "filled_date",
					TradeStore.format(t.time, "yyyyMMdd"), "filled_time", TradeStore.format(t.time, "HHmmss"),
					"order_time", time(t.time), "reduced_qty", "0"));
		}
		return rows.toString();
	}

	/** the time of an order or trade: hbf's with its date */
	private String time(Date time) {
		return TradeStore.format(time, mHbf ? "yyyy-MM-dd HH:mm:ss" : "HHmmss");
	}

	// ---- amounts ----

	/** whole lots the free cash buys at the order's price */
	private long maxBuy(Account account, Element request) {
		String code = TradeStore.code(text(request, "stock_code"));
		BigDecimal price = new BigDecimal(text(request, "order_price").length() == 0 ? "0" : text(request, "order_price"));
		if (price.signum() <= 0 || TradeStore.stock(code) == null) {
			return 0;
		}
		long lot = mStore.lotOf(code);
		long lots = mStore.available(account, mStore.currencyOf(code)).divide(price.multiply(BigDecimal.valueOf(lot)), 0,
				RoundingMode.DOWN).longValue();
		return Math.max(0, lots) * lot;
	}

	private static BigDecimal amount(Element request) throws TradeException {
		try {
			return new BigDecimal(text(request, "order_price")).multiply(new BigDecimal(text(request, "order_qty")));
		} catch (NumberFormatException e) {
			throw new TradeException(Reject.BAD_QUANTITY);
		}
	}

	/** the broker's fee on an order: commission 0.25% (at least 50), stamp duty 0.1%, levy, CCASS fee */
	private static BigDecimal fee(Element request) throws TradeException {
		BigDecimal[] parts = feeParts(amount(request));
		return parts[0].add(parts[1]).add(parts[2]).add(parts[3]);
	}

	/** commission, stamp duty, levy, CCASS fee */
	private static BigDecimal[] feeParts(BigDecimal amount) {
		BigDecimal commission = amount.multiply(new BigDecimal("0.0025")).max(new BigDecimal("50"));
		BigDecimal stamp = amount.multiply(new BigDecimal("0.001")).setScale(0, RoundingMode.UP);
		BigDecimal levy = amount.multiply(new BigDecimal("0.000027"));
		BigDecimal ccass = amount.multiply(new BigDecimal("0.00002")).max(new BigDecimal("2"));
		return new BigDecimal[] { commission, stamp, levy, ccass };
	}

	/** gcs/coi fee (total fee and net amount), dhi order_reference (the parts) */
	private static String fees(Element request, boolean net) throws TradeException {
		BigDecimal amount = amount(request);
		if (amount.signum() <= 0) {
			throw new TradeException(Reject.BAD_QUANTITY);
		}
		BigDecimal[] parts = feeParts(amount);
		BigDecimal total = parts[0].add(parts[1]).add(parts[2]).add(parts[3]);
		if (net) {
			boolean buy = TradeStore.isBuy(text(request, "order_side"));
			return elements("bfare_balance", TradeStore.money(total), "net_balance",
					TradeStore.money(buy ? amount.add(total) : amount.subtract(total)));
		}
		return elements("commission", TradeStore.money(parts[0]), "stamp_duty", TradeStore.money(parts[1]), "levy",
				TradeStore.money(parts[2]), "ccass", TradeStore.money(parts[3]), "total_fee", TradeStore.money(total),
				"trade_value", TradeStore.money(amount));
	}

	/** HKD for one unit of the currency, named or numbered (0 CNY, 1 USD, 2 HKD) */
	private static BigDecimal rate(String ccy) {
		String name = "0".equals(ccy) ? "CNY" : "1".equals(ccy) ? "USD" : "2".equals(ccy) ? "HKD" : ccy;
		return new BigDecimal(RATES.containsKey(name) ? RATES.get(name) : "1");
	}

	/** what a margin account may borrow on a stock: more on the larger lots' blue chips */
	private static String marginRatio(String code) {
		return TradeStore.stock(code).shares > 1e10 ? "0.7" : "0.5";
	}

	// ---- new issues (gks EIPO) ----

	private synchronized String eipo(Account account, String call, Element request) throws TradeException {
		StringBuilder rows = new StringBuilder();
		String today = TradeStore.format(new Date(), "yyyyMMdd");
		// The offer's dates are always counted from the day of the request, so a listed issue
		// never reaches its close date here. A real offer has fixed subscription and close dates.
		String closes = TradeStore.format(new Date(System.currentTimeMillis() + 3 * 86400000L), "yyyyMMdd");
		if ("eipo_list".equals(call)) {
			for (NewIssue i : mIssues) {
				rows.append(attributes("row", "stock_code", i.code, "stock_name", i.name, "ccy_code", "HKD", "max_price",
						i.maxPrice, "final_price", "", "deposit_rate", "001000", "interest_rate", "3.500000", "handling_charge",
						"100", "application_begins", today, "close_date", closes, "cutofftime", closes + " 12:00",
						"internet_cutofftime", closes + " 10:00", "deposit_date", closes, "trading_date", closes,
						"commission", "1", "levy", "0.0027", "tran_levy", "0.005", "ic_levy", "0", "applicationfee_sf",
						"100", "minamount_sf", "10000", "maxamount_sf", "1000000", "datebegins_sf", today,
						"dateends_sf", closes));
			}
			return rows.toString();
		}
		if ("eipo_details".equals(call)) {
			NewIssue issue = issue(text(request, "stock_code"));
			for (int lots = 1; lots <= 10; lots++) {
				long qty = lots * issue.lot;
				rows.append(attributes("row", "stock_code", issue.code, "shared_applied", String.valueOf(qty),
						"applied_amount", TradeStore.money(applied(issue, qty)), "allotted_amount", "0"));
			}
			return rows.toString();
		}
		if ("eipo_order_book".equals(call)) {
			String code = TradeStore.code(text(request, "stock_code"));
			for (Application a : mApplications) {
				if (a.account == account && (code.length() == 0 || code.equals(a.issue.code))) {
					// Each application is listed as accepted with nothing allotted, and no
					// balloting ever changes that. A real order book shows the allotment once the
					// issue has been allotted.
					rows.append(attributes("row", "stock_code", a.issue.code, "stock_name", a.issue.name, "business_date",
							TradeStore.format(a.time, "yyyyMMdd"), "apply_qty", String.valueOf(a.qty), "apply_amount",
							a.amount, "deposit_rate", a.depositRate, "deposit_amount", a.depositAmount, "apply_type",
							a.type, "ipo_interest_rate", "3.500000", "quantity_allotted", "0", "handling_fee", "100",
							"final_amount", a.amount, "frozen_flag", "1", "entrust_way", "ANDROID", "status_check", "0",
							"status_detail", "已受理", "process", "0", "remark", "", "financing_by", ""));
				}
			}
			return rows.toString();
		}
		if ("eipo_place_order".equals(call)) {
			NewIssue issue = issue(text(request, "stock_code"));
			long qty;
			BigDecimal amount;
			try {
				qty = Long.parseLong(text(request, "apply_qty"));
				amount = new BigDecimal(text(request, "apply_amount"));
			} catch (NumberFormatException e) {
				throw new TradeException(Reject.BAD_QUANTITY);
			}
			if (qty <= 0 || qty % issue.lot != 0) {
				throw new TradeException(Reject.BAD_QUANTITY);
			}
			// a financed application pays its deposit, a cash one the whole amount
			BigDecimal pays = "1".equals(text(request, "apply_type")) ? new BigDecimal(text(request, "deposit_amount"))
					: amount;
			if (pays.compareTo(mStore.available(account, "HKD")) > 0) {
				throw new TradeException(Reject.NO_CASH);
			}
			mStore.deposit(account, "HKD", pays.negate().toPlainString());
			mApplications.add(new Application(account, issue, qty, TradeStore.money(amount),
					text(request, "deposit_rate"), text(request, "deposit_amount"), text(request, "apply_type")));
			return "";
		}
		return null;
	}

	private NewIssue issue(String code) throws TradeException {
		String plain = TradeStore.code(code);
		for (NewIssue i : mIssues) {
			if (i.code.equals(plain)) {
				return i;
			}
		}
		throw new TradeException(Reject.NO_STOCK);
	}

	/** the amount an application pays: shares at the top price, with 1% brokerage and the levies */
	private static BigDecimal applied(NewIssue issue, long qty) {
		BigDecimal value = new BigDecimal(issue.maxPrice).multiply(BigDecimal.valueOf(qty));
		return value.multiply(new BigDecimal("1.010077")).setScale(2, RoundingMode.HALF_UP);
	}

	// ---- the broker's words ----

	private String accountType(Account account) {
		boolean margin = mMarginAccounts.contains(account.id);
		return mDhi ? (margin ? "1" : "0") : (margin ? "M" : "C");
	}

	private String status(Status status) {
		if (mDhi) {
			return status == Status.FILLED ? "3" : status == Status.CANCELLED ? "4" : "1";
		}
		return status == Status.FILLED ? "6" : status == Status.CANCELLED ? "8" : "2";
	}

	private static String marketCode(String code) {
		return code.matches("\\d{5}") ? "HKG" : code.matches("\\d{6}") ? "CNY" : "USA";
	}

	private String refusal(String reply, Reject reject) {
		String code;
		if (mHbf) {
			code = hbfCode(reject);
		} else if (mDhi) {
			code = dhiCode(reject);
		} else {
			code = String.valueOf(TraderGtjFamily.code(reject));
		}
		return "<" + reply + ">" + elements("result", code, "err_msg", TradeStore.reason(reject)) + "</" + reply + ">";
	}

	/** the codes of HBFErrorMap */
	private static String hbfCode(Reject reject) {
		switch (reject) {
		case NO_ACCOUNT:
			return "-51";
		case BAD_PASSWORD:
			return "-3";
		case NO_STOCK:
			return "-52";
		case NO_ORDER:
			return "-53";
		case ORDER_DONE:
			return "-54";
		case BAD_QUANTITY:
			return "-55";
		case BAD_PRICE:
			return "-56";
		case NO_CASH:
			return "-57";
		default:
			return "-58";
		}
	}

	/** the EBRO_ codes of DHI_ErrorMap; a wrong password has none and goes by its text */
	private static String dhiCode(Reject reject) {
		switch (reject) {
		case NO_ACCOUNT:
			return "EBRO_120_";
		case BAD_PASSWORD:
			return "-3";
		case NO_STOCK:
			return "EBRO_-3_-30000";
		case BAD_QUANTITY:
			return "EBRO_-9_-90001";
		case BAD_PRICE:
			return "EBRO_-7_-70000";
		case NO_CASH:
			return "EBRO_-6_-60002";
		case NO_HOLDING:
			return "EBRO_-5_-50001";
		default:
			return "EBRO_-16_-160000";
		}
	}

	private static String ok(String reply, String content) {
		return "<" + reply + ">" + elements("result", "1") + content + "</" + reply + ">";
	}

	// ---- the stores the resources' servers start with ----

	public static final String ACCOUNT = "10001";
	public static final String PASSWORD = "111111";

	/**
	 * A store with account 10001 / 111111 (HKD, USD and CNY cash, 1000 Tencent 00700 and 2000 HSBC 00005,
	 * one buy order of 00005 below the market waiting today, and a sale of 400 00005 filled three
	 * days ago) and account 10002 / 111111 with HKD cash.
	 */
	public static TradeStore demoStore() throws TradeException {
		TradeStore store = new TradeStore();
		Account account = store.addAccount(ACCOUNT, PASSWORD, "陈大文");
		store.deposit(account, "HKD", "1000000");
		store.deposit(account, "USD", "20000");
		store.deposit(account, "CNY", "50000");
		store.hold(account, "00700", 1000, "320");
		store.hold(account, "00005", 2000, "58");
		BigDecimal price = store.priceOf("00005");
		// under the price: it fills at the market's price even when that moves on before the order meets it
		Order sold = store.place(account, "00005", false, price.multiply(new BigDecimal("0.9")).setScale(2,
				RoundingMode.DOWN).toPlainString(), "400", "L");
		for (Trade trade : store.trades(account, null, null)) {
			trade.time.setTime(trade.time.getTime() - 3 * 86400000L);
		}
		sold.time.setTime(sold.time.getTime() - 3 * 86400000L);
		store.place(account, "00005", true, price.multiply(new BigDecimal("0.8")).setScale(2, RoundingMode.DOWN)
				.toPlainString(), "400", "L");
		Account other = store.addAccount("10002", PASSWORD, "李小龙");
		store.deposit(other, "HKD", "500000");
		return store;
	}
}
