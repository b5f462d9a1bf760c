/*
 * Stand-in for the trade servers of the "CMS classic" binary protocol of com.fennoto.trader (CIS,
 * PAS, CJS, GDS), on the {@link TradeServer} transport. Requests: the 70-byte login page 31000 (user
 * at 24, password at 44), RRI queries 31409 cash, 31411 holdings, 31415 orders and 31417 trades
 * (FD/TD day range), the order OR 31008 (OAT 1 place, 2 modify, 3 cancel) and the password change
 * CP 31009. Replies, each a 31303 message: 31002 login passed (then the T, CB and A records and
 * 31010 init finished) or 31001 with the failure code; 31200 Domain records (CB cash, SRI holding,
 * LOI order, THI trade), each list closed by a 31003 carrying its end mark 31402/31404/31406;
 * 31003 with the result code of an order or a password change (1 done, else the error). Order
 * states: 2 in the market, 3 filled, 4 cancelled.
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

public class TraderCmsFamily extends TradeServer {

	public TraderCmsFamily(int port, TradeStore store) throws IOException {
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
		if (type == 31409) {
			String ccy = "HKD";
			BigDecimal cash = mStore.cash(account, ccy);
			BigDecimal held = mStore.onHold(account, ccy);
			session.sendMessage(31200, domain("CB", account.id, "TI", "0", "AB", TradeStore.money(cash), "PP",
					TradeStore.money(cash.subtract(held)), "COH", TradeStore.money(held), "CL", TradeStore.money(cash),
					"MV", "0", "ME", "0", "TB", "0", "TS", "0", "DT", "0", "DTM", "0", "CCY", ccy));
		} else if (type == 31411) {
			for (Holding h : mStore.holdings(account)) {
				session.sendMessage(31200, domain("SRI", account.id, "SC", h.code, "QTY", String.valueOf(h.qty),
						"QTY_T_1", "0", "QTY_T_2", "0", "QOH", String.valueOf(mStore.qtyOnHold(account, h.code)), "AP",
						TradeStore.price(h.cost), "PC", TradeStore.price(mStore.priceOf(h.code))));
			}
			result(session, 31402);
		} else if (type == 31415) {
			String from = TradeStore.day(val(domain, "FD"));
			for (Order o : mStore.orders(account, from, TradeStore.day(val(domain, "TD")))) {
				session.sendMessage(31200, order(o));
			}
			result(session, 31404);
		} else if (type == 31417) {
			String from = TradeStore.day(val(domain, "FD"));
			for (Trade t : mStore.trades(account, from, TradeStore.day(val(domain, "TD")))) {
				session.sendMessage(31200, domain("THI", account.id, "OID", t.order.id, "AID", account.id, "DT",
						TradeStore.format(t.time, "yyyyMMdd"), "TM", TradeStore.format(t.time, "HHmmss"), "SC",
						t.order.code, "OS", t.order.buy ? "1" : "2", "FQ", String.valueOf(t.qty), "OP",
						TradeStore.price(t.price)));
			}
			result(session, 31406);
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
				session.sendMessage(31200, order(o));
				result(session, 1);
			} catch (TradeException e) {
				result(session, code(e.reject));
			}
		} else if (type == 31009) {
			boolean login = !"".equals(val(domain, "OLPW"));
			try {
				mStore.changePassword(account, val(domain, login ? "OLPW" : "OTPW"),
						val(domain, login ? "NLPW" : "NTPW"));
				result(session, 1);
			} catch (TradeException e) {
				result(session, -3);
			}
		}
	}

	private void login(Session session, String user, String password) throws IOException {
		try {
			Account account = mStore.login(user, password);
			session.mAccount = account;
			// 非首次登录(1), 上次登录时间/IP, 本次IP, 标志, 次数, 账户
			session.sendMessage(31002, le(1, 4), le(0, 4), new byte[20], fixed("127.0.0.1", 20), le(0, 4), le(1, 4),
					fixed(account.id, 20));
			session.sendMessage(31200, domain("T", account.id, "UN", account.name, "CR", "0.25", "MC", "100", "SR",
					"0.1", "LR", "0.0027", "TF", "0.005"));
			session.sendMessage(31200, domain("CB", account.id, "CO", "0", "TI", "0", "OTA", "YYYYY"));
			session.sendMessage(31200, domain("A", account.id, "TS", "1"));
			session.sendMessage(31010);
		} catch (TradeException e) {
			session.sendMessage(31001, new byte[] { (byte) (e.reject == Reject.NO_ACCOUNT ? -4 : -3) });
		}
	}

	private byte[] order(Order o) {
		String status = o.status == Status.FILLED ? "3" : o.status == Status.CANCELLED ? "4" : "2";
		return domain("LOI", o.account.id, "OID", o.id, "AID", o.account.id, "DT", TradeStore.format(o.time, "yyyyMMdd"),
				"TM", TradeStore.format(o.time, "HHmmss"), "SC", o.code, "OT", "L", "OS", o.buy ? "1" : "2", "OP",
				TradeStore.price(o.price), "HKE", o.priceType, "FQ", String.valueOf(o.filled), "AV",
				o.filledPrice == null ? "0" : TradeStore.price(o.filledPrice), "OSQ", String.valueOf(o.qty - o.filled),
				"OQ", String.valueOf(o.qty), "OSS", status, "HT", "");
	}

	/** the error codes of the CMS servers (see the clients' *_ErrorMap) */
	private static int code(Reject reject) {
		switch (reject) {
		case NO_CASH:
			return -107;
		case NO_HOLDING:
			return -108;
		case NO_ORDER:
			return -109;
		case ORDER_DONE:
			return -112;
		case BAD_QUANTITY:
			return -110;
		case BAD_PRICE:
			return -105;
		case NO_STOCK:
			return -104;
		default:
			return -116;
		}
	}

	/** 31003: the 4-byte code (read as 2 bytes by these clients), then an empty text */
	private void result(Session session, int code) throws IOException {
		session.sendMessage(31003, le(code, 4), le(0, 2));
	}
}
