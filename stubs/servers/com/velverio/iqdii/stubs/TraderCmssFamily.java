/*
 * Stand-in for the TSCI trade server of com.fennoto.trader ("CMSS" records over the classic pages),
 * on the {@link TradeServer} transport. The client keeps what the server pushes: after the login
 * CMSS_LOGON 31821 (UN, UP) come 31002, the CB account record (CO), T, C and the CB cash record,
 * the 31005 SR holdings, 31802 CMSS_TO and 31805 CMSS_TT (today's orders and trades) and last the
 * 31801 CMSS_ACCOUNT_INFO table, which ends the login; an order OR 31008 (OAT 1 place, 2 modify, 3
 * cancel) is answered with the new cash record, holdings and trade, then the CMSS_TO record of the
 * order, which ends the request. History: [u16][account] and two u32 days 31804 (orders) and 31807
 * (trades), answered by 31803 CMSS_HO and 31806 CMSS_HT. The password change CP 31009 is answered
 * with CMSS_CHANGEPASS_NOTICE (NT 1). Refusals: 31001 with the login's code, 31003 with a 4-byte code
 * (-22 password, -13 no client, -28 a password that must be changed, the connection kept for CP,
 * -18 cash, -19 shares, -41 stock code, -56 quantity, -57 price, -53 old password). Order states as
 * TSCI reads them: 2 in the market, 3 filled, 4 cancelled.
 */
package com.velverio.iqdii.stubs;

import com.fennoto.trader.Domain;
import com.velverio.iqdii.stubs.TradeStore.Account;
import com.velverio.iqdii.stubs.TradeStore.Holding;
import com.velverio.iqdii.stubs.TradeStore.Order;
import com.velverio.iqdii.stubs.TradeStore.Reject;
import com.velverio.iqdii.stubs.TradeStore.Status;
import com.velverio.iqdii.stubs.TradeStore.Trade;
import com.velverio.iqdii.stubs.TradeStore.TradeException;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TraderCmssFamily extends TradeServer {

	private static final String[] ORDER = { "OID", "AID", "DT", "TM", "SC", "EC", "OT", "OS", "OP", "OTP", "FQ", "OSQ",
			"OQ", "OSS", "HT" };
	private static final String[] TRADE = { "OID", "AID", "DT", "TM", "SC", "OS", "OP", "FQ", "EC" };

	public TraderCmssFamily(int port, TradeStore store) throws IOException {
		super(port, store);
	}

	@Override
	protected void onRequest(Session session, byte[] request) throws Exception {
		int type = readLe(request, 4, 2);
		if (type == 31821) {
			Domain logon = readDomain(request, 6);
			try {
				session.mAccount = mStore.login(val(logon, "UN"), val(logon, "UP"));
			} catch (TradeException e) {
				if (e.reject == Reject.PASSWORD_EXPIRED) {
					// 密码过期: 连接留作改密
					session.mAccount = mStore.account(val(logon, "UN"));
				}
				session.sendMessage(31001, new byte[] { (byte) code(e.reject) });
				return;
			}
			login(session, session.mAccount);
			return;
		}
		Account account = session.mAccount;
		if (account == null) {
			return;
		}
		if (type == 31008) {
			Domain or = readDomain(request, 6);
			Order o;
			try {
				String action = val(or, "OAT");
				if ("1".equals(action)) {
					o = mStore.place(account, val(or, "SC"), TradeStore.isBuy(val(or, "OS")), val(or, "OP"), val(or, "OQ"),
							val(or, "OTP"));
				} else if ("2".equals(action)) {
					o = mStore.modify(account, val(or, "OID"), val(or, "OP"), val(or, "OQ"));
				} else {
					o = mStore.cancel(account, val(or, "OID"));
				}
			} catch (TradeException e) {
				session.sendMessage(31003, le(code(e.reject), 4));
				return;
			}
			session.sendMessage(31200, cash(account));
			session.sendMessage(31005, named(account.id), holdings(account));
			for (Trade t : mStore.trades(account, null, null)) {
				if (t.order == o) {
					session.sendMessage(31200, domain("CMSS_TT", account.id, props(TRADE, trade(t))));
				}
			}
			session.sendMessage(31200, domain("CMSS_TO", account.id, props(ORDER, order(o))));
		} else if (type == 31009) {
			Domain cp = readDomain(request, 6);
			try {
				mStore.changePassword(account, val(cp, "OLPW"), val(cp, "NLPW"));
				session.sendMessage(31200, domain("CMSS_CHANGEPASS_NOTICE", account.id, "NT", "1"));
			} catch (TradeException e) {
				session.sendMessage(31003, le(-53, 4));
			}
		} else if (type == 31804 || type == 31807) {
			int at = 8 + readLe(request, 6, 2);
			String from = TradeStore.day(String.valueOf(readLe(request, at, 4)));
			String to = TradeStore.day(String.valueOf(readLe(request, at + 4, 4)));
			if (type == 31804) {
				session.sendMessage(31803, named(account.id), new byte[8], orders("CMSS_HO", mStore.orders(account, from, to)));
			} else {
				session.sendMessage(31806, named(account.id), new byte[8], trades("CMSS_HT", mStore.trades(account, from, to)));
			}
		}
	}

	private void login(Session session, Account account) throws IOException {
		String today = TradeStore.format(new Date(), "yyyyMMdd");
		session.sendMessage(31002, le(1, 4));
		session.sendMessage(31200, domain("CB", account.id, "CO", "0", "TI", "0"));
		session.sendMessage(31200, domain("T", account.id, "UN", account.name, "ATT", "1"));
		session.sendMessage(31200, domain("C", account.id, "CR", "0.25", "MC", "100", "SR", "0.1", "LR", "0.0027", "TF",
				"0.005", "TS", "0", "TSL", "0", "SS", "0", "MSS", "0", "XSS", "0"));
		session.sendMessage(31200, cash(account));
		session.sendMessage(31005, named(account.id), holdings(account));
		session.sendMessage(31802, named(account.id), orders("CMSS_TO", mStore.orders(account, today, today)));
		session.sendMessage(31805, named(account.id), trades("CMSS_TT", mStore.trades(account, today, today)));
		List<String[]> info = new ArrayList<String[]>();
		info.add(new String[] { account.id, "HK", account.name, TradeStore.money(mStore.cash(account, "HKD")), "0",
				today, today, "STOCK" });
		session.sendMessage(31801,
				table("CMSS_ACCOUNT_INFO", new String[] { "ID", "MT", "AN", "TCA", "CPR", "GST", "GET", "ST" }, info));
	}

	private byte[] cash(Account account) {
		String ccy = "HKD";
		BigDecimal cash = mStore.cash(account, ccy);
		BigDecimal held = mStore.onHold(account, ccy);
		return domain("CB", account.id, "TI", "0", "AB", TradeStore.money(cash), "PP", TradeStore.money(cash.subtract(held)),
				"COH", TradeStore.money(held), "CL", "0", "ST", "STOCK", "MT", ccy);
	}

	private byte[] holdings(Account account) {
		List<String[]> rows = new ArrayList<String[]>();
		for (Holding h : mStore.holdings(account)) {
			rows.add(new String[] { h.code, String.valueOf(h.qty), "0", "0",
					String.valueOf(mStore.qtyOnHold(account, h.code)), TradeStore.price(h.cost), "HK" });
		}
		return table("SR", new String[] { "SC", "QTY", "QTY_T_1", "QTY_T_2", "QOH", "AP", "EC" }, rows);
	}

	private static byte[] orders(String type, List<Order> orders) {
		List<String[]> rows = new ArrayList<String[]>();
		for (Order o : orders) {
			rows.add(order(o));
		}
		return table(type, ORDER, rows);
	}

	private static byte[] trades(String type, List<Trade> trades) {
		List<String[]> rows = new ArrayList<String[]>();
		for (Trade t : trades) {
			rows.add(trade(t));
		}
		return table(type, TRADE, rows);
	}

	private static String[] order(Order o) {
		String status = o.status == Status.FILLED ? "3" : o.status == Status.CANCELLED ? "4" : "2";
		return new String[] { o.id, o.account.id, TradeStore.format(o.time, "yyyyMMdd"), TradeStore.format(o.time, "HHmmss"),
				o.code, "HK", "L", o.buy ? "1" : "2", TradeStore.price(o.price), o.priceType, String.valueOf(o.filled),
				String.valueOf(o.status == Status.QUEUED ? o.qty - o.filled : 0), String.valueOf(o.qty), status, "0" };
	}

	private static String[] trade(Trade t) {
		return new String[] { t.order.id, t.order.account.id, TradeStore.format(t.time, "yyyyMMdd"),
				TradeStore.format(t.time, "HHmmss"), t.order.code, t.order.buy ? "1" : "2", TradeStore.price(t.price),
				String.valueOf(t.qty), "HK" };
	}

	/** the codes of TSCI_ErrorMap */
	private static int code(Reject reject) {
		switch (reject) {
		case NO_ACCOUNT:
			return -13;
		case BAD_PASSWORD:
			return -22;
		case PASSWORD_EXPIRED:
			return -28;
		case NO_CASH:
			return -18;
		case NO_HOLDING:
			return -19;
		case NO_STOCK:
			return -41;
		case BAD_QUANTITY:
			return -56;
		case BAD_PRICE:
			return -57;
		default:
			return -6;
		}
	}
}
