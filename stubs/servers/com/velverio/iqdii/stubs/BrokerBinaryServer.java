/*
 * Stand-in for the trade servers of the broker screens of com.fennoto.trade that speak the binary
 * Domain/Table protocol: cic, cts and str, and ind's variant. The order OR 31008 and the password
 * change CP 31009 are the wire of the app trader's {@link TraderHandlerFamily} (for ind only the
 * password change: its order answer is a QTO record); the rest is laid out as the broker parsers read
 * it, market codes as the exchanges' ("HKEX", "US", "SS", "SZ"; ind "HKG", "USA", "CNY"):
 * <ul>
 * <li>login 31000: 31002 (cic: first login, last time and IP, this IP, flag, count, account(20) at
 * 62; cts, str, ind: first login, market type, market name), then pushed the records T (name and
 * fee rates; the name UN in UTF-8 as com.fennoto.trader.Domain reads it, ind's in GBK as IND_Domain
 * does), C (fee rates), CB (cash, the order screens' buying power), and the cash and stock
 * movement tables 31018 CM and 31021 SM (made from the trades), whose arrival ends the login of
 * cic, cts and str; a refused login is 31003 -10 (the error maps' 用户名和密码错误; ind's map has
 * no such code: -1);</li>
 * <li>21000: 31200 CB, then 31005 SR holdings; 31012 RTH (BD/ED): 31006 TO orders, then 31011 TH
 * trades; 31014: 31028 CCYRATE;</li>
 * <li>cic: 31069 OC fee → 31200 OC; 31072 RMQ → 31200 ABQR (BQQ, the most the cash buys); 31071 RO
 * → 31200 OERP (an order's detail and fees); 31073 RCM → 31018 CM; cts and str: 31075 OC fee →
 * 31200 OC;</li>
 * <li>ind: RRI (FD/TD) 31409 → 31200 CB (CO empty); 31411 → 31003 31401, one 31200 SRI per
 * holding, 31003 31402; 31415 → 31403, LOI per order, 31404; 31417 → 31405, THI per trade, 31406;
 * 31008 → 31200 QTO or 31003 -8.</li>
 * </ul>
 * Lists are led by the account name ([u16 length][name\0]), records are named after the account.
 * Order states: 2 in the market, 5 filled (ind 3), 7 cancelled. Fees: commission 0.25 % (at least
 * 100), levy 0.0027 %, trading fee 0.005 %, stamp duty 0.1 % rounded up, CCASS 0.002 % (2 to 100).
 */
package com.velverio.iqdii.stubs;

import com.fennoto.trader.Domain;
import com.velverio.iqdii.stubs.TradeStore.Account;
import com.velverio.iqdii.stubs.TradeStore.Holding;
import com.velverio.iqdii.stubs.TradeStore.Order;
import com.velverio.iqdii.stubs.TradeStore.Status;
import com.velverio.iqdii.stubs.TradeStore.Trade;
import com.velverio.iqdii.stubs.TradeStore.TradeException;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class BrokerBinaryServer extends TraderHandlerFamily {

	private final String mBroker;

	/**
	 * @param broker "cic", "cts", "str" or "ind"
	 */
	public BrokerBinaryServer(String broker, int port, TradeStore store) throws IOException {
		super(port, store);
		mBroker = broker.toLowerCase();
	}

	private boolean is(String broker) {
		return mBroker.equals(broker);
	}

	@Override
	protected void onRequest(Session session, byte[] request) throws Exception {
		int type = readLe(request, 4, 2);
		if (type == 31000) {
			login(session, text(request, 24, 20), text(request, 44, 20));
			return;
		}
		Account account = session.mAccount;
		if (account == null) {
			return;
		}
		Domain domain = readDomain(request, 6);
		String from = TradeStore.day(val(domain, is("ind") ? "FD" : "BD"));
		String to = TradeStore.day(val(domain, is("ind") ? "TD" : "ED"));
		if (type == 21000) {
			session.sendMessage(31200, funds(account));
			List<String[]> rows = new ArrayList<String[]>();
			for (Holding h : mStore.holdings(account)) {
				rows.add(new String[] { h.code, String.valueOf(h.qty), "0", "0",
						String.valueOf(mStore.qtyOnHold(account, h.code)), TradeStore.price(h.cost),
						TradeStore.price(mStore.priceOf(h.code)), exchange(h.code), mStore.nameOf(h.code),
						mStore.currencyOf(h.code) });
			}
			session.sendMessage(31005, named(account.id), table("SR",
					new String[] { "SC", "QTY", "QTY_T_1", "QTY_T_2", "QOH", "AP", "PC", "EC", "SN", "CCY" }, rows));
		} else if (type == 31012) {
			List<String[]> orders = new ArrayList<String[]>();
			for (Order o : mStore.orders(account, from, to)) {
				orders.add(order(o));
			}
			List<String[]> trades = new ArrayList<String[]>();
			for (Trade t : mStore.trades(account, from, to)) {
				String day = TradeStore.format(t.time, "yyyyMMdd");
				String time = TradeStore.format(t.time, "HHmmss");
				trades.add(new String[] { t.order.id, account.id, day, time, day, time, t.order.code,
						t.order.buy ? "1" : "2", TradeStore.price(t.price), String.valueOf(t.qty), exchange(t.order.code),
						day, time });
			}
			session.sendMessage(31006, named(account.id), table("TO", ORDER, orders));
			session.sendMessage(31011, named(account.id), table("TH", new String[] { "OID", "AID", "DT", "TM", "UD",
					"UT", "SC", "OS", "OP", "FQ", "EXC", "TD", "TT" }, trades));
		} else if (type == 31014) {
			List<String[]> rates = new ArrayList<String[]>();
			// Every CCYRATE answer carries the same three fixed rates against HKD, with the bid
			// and ask equal to the middle rate. A broker's live server quotes rates that follow
			// the market.
			for (String[] rate : new String[][] { { "HKD", "1" }, { "USD", "7.8" }, { "CNY", "1.08" } }) {
				rates.add(new String[] { rate[0], rate[1], rate[1], rate[1], "HKD" });
			}
			session.sendMessage(31028, named(account.id),
					table("CCYRATE", new String[] { "CCY", "RATE", "BIDRATE", "ASKRATE", "BASECCY" }, rates));
		} else if (type == 31069 || type == 31075) {
			BigDecimal[] fee = fees(decimal(val(domain, "OP")).multiply(decimal(val(domain, "OQ"))));
			session.sendMessage(31200, domain("OC", account.id, "CHA", money(fee[5]), "CM", money(fee[0]), "LEV",
					money(fee[1]), "HKE", money(fee[2]), "TF", money(fee[2]), "STA", money(fee[3]), "CCA",
					money(fee[4]), "HA", "0.00", "SE", "0.00", "TR", "0.00", "CTU", "0.00", "STU", "0.00"));
		} else if (type == 31072) {
			session.sendMessage(31200, domain("ABQR", account.id, "BQQ",
					String.valueOf(maxBuy(account, TradeStore.code(val(domain, "MRR")), decimal(val(domain, "MRP"))))));
		} else if (type == 31071) {
			try {
				Order o = mStore.order(account, val(domain, "RON"));
				BigDecimal[] fee = fees(o.filledPrice == null ? BigDecimal.ZERO
						: o.filledPrice.multiply(BigDecimal.valueOf(o.filled)));
				String time = TradeStore.format(o.time, "yyyyMMdd HH:mm:ss");
				session.sendMessage(31200, domain("OERP", account.id, "EOR", o.id, "EAC", o.buy ? "B" : "S", "EOP",
						o.filledPrice == null ? "0" : TradeStore.price(o.filledPrice), "EOQ", String.valueOf(o.filled),
						"EPR", TradeStore.price(o.price), "EQT", String.valueOf(o.qty), "EOS", status(o), "EIC", "I",
						"ECT", time, "EUT", time, "ERR", "", "ER", "", "ER1", "", "ECO", money(fee[0]), "ETL",
						money(fee[1]), "EHF", money(fee[2]), "ESD", money(fee[3]), "ECC", money(fee[4]), "ERH", "0.00",
						"ERC", "0.00", "ERP", "0.00"));
			} catch (TradeException e) {
				result(session, -8, TradeStore.reason(e.reject));
			}
		} else if (type == 31073) {
			session.sendMessage(31018, named(account.id), cashMovements(account));
		} else if (type == 31409) {
			session.sendMessage(31200, funds(account));
		} else if (type == 31411) {
			result(session, 31401, "");
			for (Holding h : mStore.holdings(account)) {
				String market = indMarket(h.code)[0];
				session.sendMessage(31200, domain(GBK, "SRI", account.id, "SPC", h.code, "SC", market + ";" + h.code, "QTY",
						String.valueOf(h.qty), "QTY_T_1", "0", "QTY_T_2", "0", "QOH",
						String.valueOf(mStore.qtyOnHold(account, h.code)), "AP", TradeStore.price(h.cost), "PC",
						TradeStore.price(mStore.priceOf(h.code)), "CCY", mStore.currencyOf(h.code), "EX", market));
			}
			result(session, 31402, "");
		} else if (type == 31415) {
			result(session, 31403, "");
			for (Order o : mStore.orders(account, from, to)) {
				session.sendMessage(31200, domain(GBK, "LOI", account.id, props(IND_ORDER, indOrder(o))));
			}
			result(session, 31404, "");
		} else if (type == 31417) {
			result(session, 31405, "");
			for (Trade t : mStore.trades(account, from, to)) {
				String[] market = indMarket(t.order.code);
				session.sendMessage(31200, domain(GBK, "THI", account.id, "OID", t.order.id, "AID", account.id, "DT",
						TradeStore.format(t.time, "yyyyMMdd"), "TM", TradeStore.format(t.time, "HHmmss"), "EXC", market[0],
						"SC", market[1] + t.order.code, "OS", t.order.buy ? "1" : "2", "FQ", String.valueOf(t.qty), "PC",
						TradeStore.price(t.price)));
			}
			result(session, 31406, "");
		} else if (type == 31008 && is("ind")) {
			try {
				Order o = order(account, domain);
				session.sendMessage(31200, domain(GBK, "QTO", account.id, "OID", o.id, "OQ", String.valueOf(o.qty), "OP",
						TradeStore.price(o.price), "OT", val(domain, "OAT"), "OSS", status(o)));
			} catch (TradeException e) {
				result(session, -8, TradeStore.reason(e.reject));
			}
		} else {
			super.onRequest(session, request);
		}
	}

	private static final String[] ORDER = { "OID", "AID", "HKE", "DT", "TM", "UD", "UT", "SC", "OS", "OP", "OQ", "FQ",
			"OSQ", "OSS", "HT", "EXC", "OVD", "OED" };
	private static final String[] IND_ORDER = { "OID", "AID", "DT", "TM", "EC", "SC", "OS", "OP", "HKE", "FQ", "AV",
			"OSQ", "OQ", "OSS", "HT", "QSP" };

	private void login(Session session, String user, String password) throws IOException {
		Account account;
		try {
			account = mStore.login(user, password);
		} catch (TradeException e) {
			result(session, is("ind") ? -1 : -10, TradeStore.reason(e.reject));
			return;
		}
		session.mAccount = account;
		if (is("cic")) {
			// 非首次登录(1), 上次登录时间/IP, 本次IP, 标志, 次数, 账户
			session.sendMessage(31002, le(1, 4), le(0, 4), new byte[20], fixed("127.0.0.1", 20), le(0, 4), le(1, 4),
					fixed(account.id, 20));
		} else {
			// 非首次登录(1), 行情类型, 行情名称
			session.sendMessage(31002, le(1, 4), le(1, 4), cstring("香港市场"));
		}
		session.sendMessage(31200, domain(is("ind") ? GBK : UTF8, "T", account.id, "UN", account.name, "ATT", "1",
				"CR", "0.25", "MC", "100", "TF", "0"));
		// 佣金(%), 最低佣金, 印花税(‰), 征费(%)
		session.sendMessage(31200, domain("C", account.id, "CR", "0.25", "MC", "100", "SR", "1", "LR", "0.0027"));
		session.sendMessage(31200, funds(account));
		List<String[]> stock = new ArrayList<String[]>();
		for (Trade t : mStore.trades(account, null, null)) {
			String day = TradeStore.format(t.time, "yyyyMMdd");
			stock.add(new String[] { day, day, day, t.order.code, String.valueOf(t.order.buy ? t.qty : -t.qty),
					exchange(t.order.code) });
		}
		session.sendMessage(31018, named(account.id), cashMovements(account));
		session.sendMessage(31021, named(account.id),
				table("SM", new String[] { "DT", "TD", "VD", "SC", "QT", "EC" }, stock));
	}

	/** the CB record of the account's HKD cash; ind's (the funds of 31409) leaves CO empty */
	private byte[] funds(Account account) {
		String ccy = "HKD";
		BigDecimal cash = mStore.cash(account, ccy);
		BigDecimal held = mStore.onHold(account, ccy);
		return domain("CB", account.id, "TI", "2", "PP", money(cash.subtract(held)), "AB", money(cash), "COH",
				money(held), "TB", "0", "TS", "0", "DT", "0", "DTM", "0", "CL", "0", "ME", "0", "MV",
				money(mStore.marketValue(account, ccy)), "CV", "0", "CO", "", "OTA", "", "LV", "0", "LEV", "0", "PV",
				money(cash.subtract(held)), "CR", ccy, "OSB", "0");
	}

	/**
	 * cash movements made by the trades: DT, TD, VD, CC (currency), AT (amount); DT is the type as cic,
	 * cts and str read it (Deposit for a sale, Withdraw for a buy, the amount without sign), ind's the
	 * date (the amount negative for a buy)
	 */
	private byte[] cashMovements(Account account) {
		List<String[]> cash = new ArrayList<String[]>();
		for (Trade t : mStore.trades(account, null, null)) {
			String day = TradeStore.format(t.time, "yyyyMMdd");
			BigDecimal amount = t.price.multiply(BigDecimal.valueOf(t.qty));
			cash.add(is("ind") ? new String[] { day, day, day, t.order.currency, money(t.order.buy ? amount.negate() : amount) }
					: new String[] { t.order.buy ? "Withdraw" : "Deposit", day, day, t.order.currency, money(amount) });
		}
		return table("CM", new String[] { "DT", "TD", "VD", "CC", "AT" }, cash);
	}

	/** places (OAT 1), modifies (2) or cancels (3) as the OR record says */
	private Order order(Account account, Domain domain) throws TradeException {
		String action = val(domain, "OAT");
		if ("1".equals(action)) {
			return mStore.place(account, val(domain, "SC"), TradeStore.isBuy(val(domain, "OS")), val(domain, "OP"),
					val(domain, "OQ"), val(domain, "OTP"));
		} else if ("2".equals(action)) {
			return mStore.modify(account, val(domain, "OID"), val(domain, "OP"), val(domain, "OQ"));
		}
		return mStore.cancel(account, val(domain, "OID"));
	}

	private String[] order(Order o) {
		String day = TradeStore.format(o.time, "yyyyMMdd");
		String time = TradeStore.format(o.time, "HHmmss");
		return new String[] { o.id, o.account.id, o.priceType, day, time, day, time, o.code, o.buy ? "1" : "2",
				TradeStore.price(o.price), String.valueOf(o.qty), String.valueOf(o.filled),
				String.valueOf(o.qty - o.filled), status(o), "", exchange(o.code), "", "" };
	}

	private String[] indOrder(Order o) {
		String[] market = indMarket(o.code);
		return new String[] { o.id, o.account.id, TradeStore.format(o.time, "yyyyMMdd"),
				TradeStore.format(o.time, "HHmmss"), market[0], market[1] + o.code, o.buy ? "1" : "2",
				TradeStore.price(o.price), o.priceType, String.valueOf(o.filled),
				o.filledPrice == null ? "0" : TradeStore.price(o.filledPrice), String.valueOf(o.qty - o.filled),
				String.valueOf(o.qty), status(o), "", o.id };
	}

	/** 2 in the market, 7 cancelled, filled 5 (ind: 3) */
	private String status(Order o) {
		return o.status == Status.FILLED ? (is("ind") ? "3" : "5") : o.status == Status.CANCELLED ? "7" : "2";
	}

	/** the exchange code the broker parsers turn into their market codes */
	private String exchange(String code) {
		String currency = mStore.currencyOf(code);
		return "USD".equals(currency) ? "US" : "CNY".equals(currency) ? (code.startsWith("6") ? "SS" : "SZ") : "HKEX";
	}

	/** ind's market code and the mark its stock codes carry */
	private String[] indMarket(String code) {
		String currency = mStore.currencyOf(code);
		return "USD".equals(currency) ? new String[] { "USA", "US;US;" }
				: "CNY".equals(currency) ? new String[] { "CNY", "CN;MAMK;" } : new String[] { "HKG", "HK;H;" };
	}

	/** shares the account's free cash buys at the price, fees included, in whole lots */
	private long maxBuy(Account account, String code, BigDecimal price) {
		if (price.signum() <= 0) {
			return 0;
		}
		long lot = mStore.lotOf(code);
		BigDecimal cash = mStore.available(account, mStore.currencyOf(code));
		long qty = cash.divide(price, 0, RoundingMode.DOWN).longValue() / lot * lot;
		while (qty > 0 && price.multiply(BigDecimal.valueOf(qty)).add(fees(price.multiply(BigDecimal.valueOf(qty)))[5])
				.compareTo(cash) > 0) {
			qty -= lot;
		}
		return qty;
	}

	/** The fees of an amount: commission, levy, trading fee, stamp duty, CCASS, and their sum. */
	private static BigDecimal[] fees(BigDecimal amount) {
		BigDecimal commission = amount.multiply(new BigDecimal("0.0025")).max(amount.signum() > 0 ? new BigDecimal(100)
				: BigDecimal.ZERO);
		BigDecimal levy = amount.multiply(new BigDecimal("0.000027"));
		BigDecimal tradingFee = amount.multiply(new BigDecimal("0.00005"));
		BigDecimal stamp = amount.multiply(new BigDecimal("0.001")).setScale(0, RoundingMode.CEILING);
		BigDecimal ccass = amount.multiply(new BigDecimal("0.00002")).max(new BigDecimal(2)).min(new BigDecimal(100));
		if (amount.signum() == 0) {
			ccass = BigDecimal.ZERO;
		}
		BigDecimal charges = commission.add(levy).add(tradingFee).add(stamp).add(ccass);
		return new BigDecimal[] { commission, levy, tradingFee, stamp, ccass, charges };
	}

	private static String money(BigDecimal value) {
		return TradeStore.money(value);
	}

	private static BigDecimal decimal(String text) {
		try {
			return new BigDecimal(text.replace(",", "").trim());
		} catch (Exception e) {
			return BigDecimal.ZERO;
		}
	}

	/** 31003: [u32 code][u16 text length][GBK text] */
	private static void result(Session session, int code, String text) throws IOException {
		byte[] t = text.getBytes(GBK);
		session.sendMessage(31003, le(code, 4), le(t.length, 2), t);
	}
}
