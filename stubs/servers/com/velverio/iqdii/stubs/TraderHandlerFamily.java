/*
 * Stand-in for the trade servers that com.fennoto.trader's CTS, HBF and IND reach through their
 * RSAProtocalHandlerImpl, on the {@link TradeServer} transport. Requests: the 70-byte login page
 * 31000, funds and holdings 21000, orders and trades of a day range RTH 31012 (BD/ED), the order OR
 * 31008 (OAT 1 place, 2 modify, 3 cancel), the password change CP 31009. Replies, each a 31303
 * message: login 31002 followed by the T and C records and the cash and stock movement tables
 * 31018 CM and 31021 SM; lists as tables led by the account name ([u16 length][name\0]): 31005 SR
 * holdings, 31006 TO orders, 31011 TH trades, beside the 31200 CB cash record; an order's new state
 * as a 31016 TO record; 31003 with a 4-byte code, a 2-byte text length and GBK text for results
 * and errors (1 done; -1 login refused, -8 order refused, -3 password not changed). Order states
 * as these clients read them: 2 in the market, 5 filled, 7 cancelled.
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
import java.util.ArrayList;
import java.util.List;

public class TraderHandlerFamily extends TradeServer {

	public TraderHandlerFamily(int port, TradeStore store) throws IOException {
		super(port, store);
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
		if (type == 21000) {
			List<String[]> rows = new ArrayList<String[]>();
			for (Holding h : mStore.holdings(account)) {
				rows.add(new String[] { h.code, String.valueOf(h.qty), "0", "0",
						String.valueOf(mStore.qtyOnHold(account, h.code)), TradeStore.price(h.cost),
						TradeStore.price(mStore.priceOf(h.code)) });
			}
			String ccy = "HKD";
			BigDecimal cash = mStore.cash(account, ccy);
			BigDecimal held = mStore.onHold(account, ccy);
			session.sendMessage(31200, domain("CB", account.id, "TI", "2", "PP", TradeStore.money(cash.subtract(held)), "AB",
					TradeStore.money(cash), "COH", TradeStore.money(held), "TB", "0", "TS", "0", "DT", "0", "DTM", "0",
					"CL", "0", "ME", "0", "MV", "0", "CV", "0", "CO", "0", "OTA", "0", "LEV", "0", "CR", ccy));
			// 资金与持仓都到了请求才算完成: 持仓表在后
			session.sendMessage(31005, named(account.id),
					table("SR", new String[] { "SC", "QTY", "QTY_T_1", "QTY_T_2", "QOH", "AP", "PC" }, rows));
		} else if (type == 31012) {
			String from = TradeStore.day(val(domain, "BD"));
			String to = TradeStore.day(val(domain, "ED"));
			List<String[]> orders = new ArrayList<String[]>();
			for (Order o : mStore.orders(account, from, to)) {
				orders.add(order(o));
			}
			List<String[]> trades = new ArrayList<String[]>();
			for (Trade t : mStore.trades(account, from, to)) {
				String day = TradeStore.format(t.time, "yyyyMMdd");
				String time = TradeStore.format(t.time, "HHmmss");
				trades.add(new String[] { t.order.id, account.id, day, time, day, time, t.order.code,
						t.order.buy ? "1" : "2", TradeStore.price(t.price), String.valueOf(t.qty) });
			}
			session.sendMessage(31006, named(account.id), table("TO", ORDER, orders));
			session.sendMessage(31011, named(account.id), table("TH", TRADE, trades));
		} else if (type == 31008) {
			try {
				String action = val(domain, "OAT");
				Order o;
				if ("1".equals(action)) {
					o = mStore.place(account, val(domain, "SC"), TradeStore.isBuy(val(domain, "OS")), val(domain, "OP"),
							val(domain, "OQ"), val(domain, "OTP"));
				} else if ("2".equals(action)) {
					o = mStore.modify(account, val(domain, "OID"), val(domain, "OP"), val(domain, "OQ"));
				} else {
					o = mStore.cancel(account, val(domain, "OID"));
				}
				session.sendMessage(31016, domain("TO", account.id, props(ORDER, order(o))));
			} catch (TradeException e) {
				result(session, -8, TradeStore.reason(e.reject));
			}
		} else if (type == 31009) {
			boolean login = !"".equals(val(domain, "OLPW"));
			try {
				mStore.changePassword(account, val(domain, login ? "OLPW" : "OTPW"),
						val(domain, login ? "NLPW" : "NTPW"));
				result(session, 1, "");
			} catch (TradeException e) {
				result(session, -3, TradeStore.reason(e.reject));
			}
		}
	}

	private static final String[] ORDER = { "OID", "AID", "HKE", "DT", "TM", "UD", "UT", "SC", "OS", "OP", "OQ", "FQ",
			"OSQ", "OSS", "HT" };
	private static final String[] TRADE = { "OID", "AID", "DT", "TM", "UD", "UT", "SC", "OS", "OP", "FQ" };

	private void login(Session session, String user, String password) throws IOException {
		Account account;
		try {
			account = mStore.login(user, password);
		} catch (TradeException e) {
			result(session, -1, TradeStore.reason(e.reject));
			return;
		}
		session.mAccount = account;
		// 非首次登录(1), 上次登录时间/IP, 本次IP, 标志, 次数, 账户
		session.sendMessage(31002, le(1, 4), le(0, 4), new byte[20], fixed("127.0.0.1", 20), le(0, 4), le(1, 4),
				fixed(account.id, 20));
		session.sendMessage(31200, domain(GBK, "T", account.id, "UN", account.name, "ATT", "1", "CR", "0.25"));
		session.sendMessage(31200, domain("C", account.id, "CR", "0.25", "MC", "100", "SR", "0.1", "LR", "0.0027"));
		// 登录后上报的资金、股票流水(由成交而来)
		List<String[]> cash = new ArrayList<String[]>();
		List<String[]> stock = new ArrayList<String[]>();
		for (Trade t : mStore.trades(account, null, null)) {
			String day = TradeStore.format(t.time, "yyyyMMdd");
			BigDecimal amount = t.price.multiply(BigDecimal.valueOf(t.qty));
			cash.add(new String[] { day, day, day, t.order.currency,
					TradeStore.money(t.order.buy ? amount.negate() : amount) });
			stock.add(new String[] { day, day, day, t.order.code, String.valueOf(t.order.buy ? t.qty : -t.qty) });
		}
		session.sendMessage(31018, named(account.id), table("CM", new String[] { "DT", "TD", "VD", "CC", "AT" }, cash));
		session.sendMessage(31021, named(account.id), table("SM", new String[] { "DT", "TD", "VD", "SC", "QT" }, stock));
	}

	private String[] order(Order o) {
		String status = o.status == Status.FILLED ? "5" : o.status == Status.CANCELLED ? "7" : "2";
		String day = TradeStore.format(o.time, "yyyyMMdd");
		String time = TradeStore.format(o.time, "HHmmss");
		return new String[] { o.id, o.account.id, o.priceType, day, time, day, time, o.code, o.buy ? "1" : "2",
				TradeStore.price(o.price), String.valueOf(o.qty), String.valueOf(o.filled),
				String.valueOf(o.qty - o.filled), status, "0" };
	}

	/** 31003: [u32 code][u16 text length][GBK text] */
	private void result(Session session, int code, String text) throws IOException {
		byte[] t = text.getBytes(GBK);
		session.sendMessage(31003, le(code, 4), le(t.length, 2), t);
	}
}
