/*
 * Stand-in for the trade servers of the "CMSA" binary protocol of com.fennoto.trader (CSS, ECG,
 * YXS), on the {@link TradeServer} transport. Requests ([u32][u16 type], a Domain or nothing): login
 * CMSA_LOGON 31800 (UN, UP), funds and holdings 31819, today's orders and trades 31813, history
 * 31816 (trades) and 31828 (orders) with two u32 days (yyyyMMdd) before the record, the order
 * CMSA_OR 31807 (OAT 1 place, 2 modify, 3 cancel), the password change CMSA_CP 31822 (OP, NP), the
 * buying power RP 31825 (SC).
 * Replies, each a 31303 message: 31002 CMSA_LOGONRP (AID) and 31803 CMSA_CIRO (CN), or 31001
 * CMSA_RF (ECD, EMG); 31821 the buying power (a double) then the CMSA_CH cash and CMSA_SH holding
 * tables; 31815 the TO and TH tables; 31818 and 31830 eight bytes then the tables; 31809 CMSA_ORP,
 * or 31808 the order and the CMSA_RF refusal; 31824 the new state (1), or 31823 CMSA_RF; 31827 the
 * PCP table (PV).
 * <p>
 * The three clients differ, and the constructor takes which one is served: ECG finishes its login
 * on 31010 and reads CMSA_CH as one row a currency (CRC currency, AB buying power, CH on hold, BL
 * total), CSS and YXS read a row per currency and balance kind (AB currency, US O total, L
 * available, C pending, P frozen); YXS reads four tables in 31821 (with CRM and RCL); order states
 * are QUEUED/FEX/DEL for CSS and YXS, Q/FF/CA for ECG.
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

public class TraderCmsaFamily extends TradeServer {

	private final boolean mEcg;
	private final boolean mYxs;

	/**
	 * @param broker "CSS", "ECG" or "YXS"
	 */
	public TraderCmsaFamily(int port, TradeStore store, String broker) throws IOException {
		super(port, store);
		mEcg = "ECG".equals(broker);
		mYxs = "YXS".equals(broker);
	}

	@Override
	protected void onRequest(Session session, byte[] request) throws Exception {
		int type = readLe(request, 4, 2);
		if (type == 31800) {
			Domain logon = readDomain(request, 6);
			try {
				Account account = mStore.login(val(logon, "UN"), val(logon, "UP"));
				session.mAccount = account;
				session.sendMessage(31002, domain("CMSA_LOGONRP", account.id, "AID", account.id));
				session.sendMessage(31803,
						domain(mEcg ? GBK : UTF8, "CMSA_CIRO", account.id, "CN", account.name, "AID", account.id));
				if (mEcg) {
					session.sendMessage(31010);
				}
			} catch (TradeException e) {
				session.sendMessage(31001, refusal(e));
			}
			return;
		}
		Account account = session.mAccount;
		if (account == null) {
			return;
		}
		if (type == 31819) {
			String ccy = "HKD";
			BigDecimal cash = mStore.cash(account, ccy);
			BigDecimal held = mStore.onHold(account, ccy);
			BigDecimal available = cash.subtract(held);
			List<String[]> funds = new ArrayList<String[]>();
			String[] fundColumns;
			if (mEcg) {
				fundColumns = new String[] { "CRC", "AB", "CH", "BL", "BSC", "AI", "US" };
				funds.add(new String[] { ccy, TradeStore.money(available), TradeStore.money(held),
						TradeStore.money(cash.add(mStore.marketValue(account, ccy))), ccy, "0", "0" });
			} else {
				fundColumns = new String[] { "CRC", "AB", "BSC", "CH", "US", "BL" };
				funds.add(new String[] { "CASH", ccy, ccy, "0", "O", TradeStore.money(cash) });
				funds.add(new String[] { "CASH", ccy, ccy, "0", "L", TradeStore.money(available) });
				funds.add(new String[] { "CASH", ccy, ccy, "0", "C", "0" });
				funds.add(new String[] { "CASH", ccy, ccy, "0", "P", TradeStore.money(held) });
			}
			List<String[]> stocks = new ArrayList<String[]>();
			for (Holding h : mStore.holdings(account)) {
				String qty = String.valueOf(h.qty);
				stocks.add(new String[] { h.code, String.valueOf(h.qty - mStore.qtyOnHold(account, h.code)), "HK", "0",
						qty, qty, "0", TradeStore.price(h.cost), TradeStore.price(mStore.priceOf(h.code)) });
			}
			byte[] tables = concat(table("CMSA_CH", fundColumns, funds),
					table("CMSA_SH", new String[] { "IC", "AQ", "HQ", "BT", "PL", "PO", "PP", "AP", "CP" }, stocks));
			if (mYxs) {
				tables = concat(tables, table("CRM", new String[] { "DCMAV" }, one("0")),
						table("RCL", new String[] { "DCML", "DCMP", "DCCL", "DCA", "CMI", "CCI" },
								one("0", "0", "0.000", "N", "NO", "NO")));
			}
			session.sendMessage(31821, doubleLe(available.doubleValue()), tables);
		} else if (type == 31813) {
			session.sendMessage(31815, orders(mStore.orders(account, today(), today())),
					trades(mStore.trades(account, today(), today())));
		} else if (type == 31816 || type == 31828) {
			String from = TradeStore.day(String.valueOf(readLe(request, 6, 4)));
			String to = TradeStore.day(String.valueOf(readLe(request, 10, 4)));
			byte[] orders = orders(mStore.orders(account, from, to));
			byte[] trades = trades(mStore.trades(account, from, to));
			if (type == 31816) {
				session.sendMessage(31818, new byte[8], trades, orders);
			} else {
				session.sendMessage(31830, new byte[8], orders);
			}
		} else if (type == 31807) {
			Domain or = readDomain(request, 6);
			try {
				String action = val(or, "OAT");
				if ("1".equals(action)) {
					mStore.place(account, val(or, "SC"), TradeStore.isBuy(val(or, "OS")), val(or, "OP"), val(or, "OQ"),
							val(or, "OTP"));
				} else if ("2".equals(action)) {
					mStore.modify(account, val(or, "OID"), val(or, "OP"), val(or, "OQ"));
				} else {
					mStore.cancel(account, val(or, "OID"));
				}
				session.sendMessage(31809, domain("CMSA_ORP", account.id, "AID", account.id));
			} catch (TradeException e) {
				session.sendMessage(31808, domain("CMSA_OR", account.id, "AID", account.id), refusal(e));
			}
		} else if (type == 31825) {
			String code = TradeStore.code(val(readDomain(request, 6), "SC"));
			BigDecimal power = mStore.available(account, mStore.currencyOf(code));
			session.sendMessage(31827, table("PCP", new String[] { "PV" }, one(TradeStore.money(power))));
		} else if (type == 31822) {
			Domain cp = readDomain(request, 6);
			try {
				mStore.changePassword(account, val(cp, "OP"), val(cp, "NP"));
				session.sendMessage(31824, le(1, 4));
			} catch (TradeException e) {
				session.sendMessage(31823, refusal(e));
			}
		}
	}

	private byte[] orders(List<Order> orders) {
		List<String[]> rows = new ArrayList<String[]>();
		for (Order o : orders) {
			String status = o.status == Status.FILLED ? (mEcg ? "FF" : "FEX")
					: o.status == Status.CANCELLED ? (mEcg ? "CA" : "DEL") : (mEcg ? "Q" : "QUEUED");
			rows.add(new String[] { o.id, o.account.id, o.priceType, TradeStore.format(o.time, "yyyyMMdd"),
					TradeStore.format(o.time, "HHmmss"), o.code, o.buy ? "B" : "S", TradeStore.price(o.price), "0", "0",
					String.valueOf(o.qty), String.valueOf(o.filled), String.valueOf(o.qty - o.filled), status,
					TradeStore.format(o.time, "yyyyMMdd"), o.filledPrice == null ? "0" : TradeStore.price(o.filledPrice),
					"0" });
		}
		return table("TO", new String[] { "OID", "AID", "OT", "DT", "TM", "SC", "OS", "OP", "HP", "LP", "OQ", "FQ", "OSQ",
				"OSS", "GTD", "EP", "HT" }, rows);
	}

	private static byte[] trades(List<Trade> trades) {
		List<String[]> rows = new ArrayList<String[]>();
		for (Trade t : trades) {
			rows.add(new String[] { t.order.id, TradeStore.format(t.time, "yyyyMMdd"), TradeStore.format(t.time, "HHmmss"),
					t.order.code, t.order.buy ? "B" : "S", TradeStore.price(t.price), String.valueOf(t.qty),
					TradeStore.money(t.price.multiply(BigDecimal.valueOf(t.qty))) });
		}
		return table("TH", new String[] { "OID", "DT", "TM", "SC", "OS", "TP", "FQ", "TO" }, rows);
	}

	/** CMSA_RF: the refusal's code and message */
	private static byte[] refusal(TradeException e) {
		return domain("CMSA_RF", "", "ECD", e.reject.name(), "EMG", TradeStore.reason(e.reject));
	}

	private static List<String[]> one(String... row) {
		List<String[]> rows = new ArrayList<String[]>();
		rows.add(row);
		return rows;
	}

	private static byte[] doubleLe(double value) {
		return le(Double.doubleToLongBits(value), 8);
	}

	private static String today() {
		return TradeStore.format(new java.util.Date(), "yyyyMMdd");
	}
}
