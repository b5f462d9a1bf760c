/*
 * Stand-in for the trade servers of CSC, GFS, GKS and QLI (com.fennoto.trader), an
 * {@link TraderXmlFamily} whose lists come as &lt;row .../&gt; elements with the values as
 * attributes: login, logout, collected_cash, holding_stock, today_order, history_order, today_trade,
 * history_trade (begin_date/end_date), place_order, modify_order (QLI modify_orderext; CSC cancels
 * with a modify_order that carries order_side), cancel_order and change_password, each answered by
 * its name with "_response": &lt;result&gt;1&lt;/result&gt;, or an error code and &lt;err_msg&gt;.
 * Order states as the clients tell open from done orders: 1 in the market, 6 filled, 8 cancelled;
 * sides as the clients send them, 1 and 2.
 * GFS reads its replies with the inner header ({@link TraderXmlFamily}).
 */
package com.velverio.iqdii.stubs;

import com.velverio.iqdii.stubs.TradeStore.Account;
import com.velverio.iqdii.stubs.TradeStore.Holding;
import com.velverio.iqdii.stubs.TradeStore.Order;
import com.velverio.iqdii.stubs.TradeStore.Status;
import com.velverio.iqdii.stubs.TradeStore.Trade;
import com.velverio.iqdii.stubs.TradeStore.TradeException;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Element;

public class TraderRowFamily extends TraderXmlFamily {

	/**
	 * @param broker "CSC", "GFS", "GKS" or "QLI"
	 */
	public TraderRowFamily(int port, TradeStore store, String broker) throws IOException {
		super(port, store, "GFS".equals(broker));
	}

	@Override
	protected String answer(Session session, String call, Element request) throws Exception {
		String reply = call + "_response";
		try {
			if ("login".equals(call)) {
				Account account = mStore.login(text(request, "user_id"), text(request, "password"));
				session.mAccount = account;
				return ok(reply, elements("default_account", account.id, "client_name", account.name, "client_rights",
						"0", "account_type", "0", "password_type", "0", "branch_no", "1", "station_id", "", "last_login",
						""));
			}
			Account account = session.mAccount;
			if (account == null) {
				return null;
			}
			String today = TradeStore.format(new Date(), "yyyyMMdd");
			if ("logout".equals(call)) {
				session.mAccount = null;
				return ok(reply, "");
			} else if ("collected_cash".equals(call)) {
				StringBuilder rows = new StringBuilder();
				for (String ccy : mStore.currencies(account)) {
					String cash = TradeStore.money(mStore.cash(account, ccy));
					String available = TradeStore.money(mStore.available(account, ccy));
					rows.append(attributes("row", "ccy_code", ccy, "balance", cash, "purchase", available, "fetch_balance",
							available, "cash_onhold", TradeStore.money(mStore.onHold(account, ccy)), "market_value",
							TradeStore.money(mStore.marketValue(account, ccy)), "credit_value", "0", "margin_value", "0",
							"transfer_balance", available, "t1_balance", cash, "real_buy_balance", "0",
							"real_sell_balance", "0", "fetch_balance_t1", available, "fetch_balance_t2", available));
				}
				return ok(reply, rows.toString());
			} else if ("holding_stock".equals(call)) {
				StringBuilder rows = new StringBuilder();
				for (Holding h : mStore.holdings(account)) {
					long held = mStore.qtyOnHold(account, h.code);
					rows.append(attributes("row", "pos_str", h.code, "stock_code", h.code, "stock_name",
							mStore.nameOf(h.code), "market_code", "HKG", "qty", String.valueOf(h.qty), "qty_use",
							String.valueOf(h.qty - held), "qty_onhold", String.valueOf(held), "cost_price",
							TradeStore.price(h.cost), "real_buy_amount", "0", "real_sell_amount", "0", "sum_buy_amount",
							"0", "sum_sell_amount", "0", "correct_amount", "0"));
				}
				return ok(reply, rows.toString());
			} else if ("today_order".equals(call)) {
				return ok(reply, orders(mStore.orders(account, today, today)));
			} else if ("history_order".equals(call)) {
				return ok(reply, orders(mStore.orders(account, TradeStore.day(text(request, "begin_date")),
						TradeStore.day(text(request, "end_date")))));
			} else if ("today_trade".equals(call)) {
				return ok(reply, trades(mStore.trades(account, today, today)));
			} else if ("history_trade".equals(call)) {
				return ok(reply, trades(mStore.trades(account, TradeStore.day(text(request, "begin_date")),
						TradeStore.day(text(request, "end_date")))));
			} else if ("place_order".equals(call)) {
				Order o = mStore.place(account, text(request, "stock_code"), TradeStore.isBuy(text(request, "order_side")),
						text(request, "order_price"), text(request, "order_qty"), text(request, "trade_type"));
				return ok(reply, elements("order_id", o.id));
			} else if (("modify_order".equals(call) && request.getElementsByTagName("order_side").getLength() > 0)
					|| "cancel_order".equals(call)) {
				Order o = mStore.cancel(account, text(request, "order_id"));
				return ok(reply, elements("order_id", o.id));
			} else if ("modify_order".equals(call) || "modify_orderext".equals(call)) {
				Order o = mStore.modify(account, text(request, "order_id"), text(request, "order_price"),
						text(request, "order_qty"));
				return ok(reply, elements("order_id", o.id));
			} else if ("change_password".equals(call)) {
				mStore.changePassword(account, text(request, "old_password"), text(request, "new_password"));
				return ok(reply, "");
			}
			return null;
		} catch (TradeException e) {
			return "<" + reply + ">" + elements("result", String.valueOf(TraderGtjFamily.code(e.reject)), "err_msg",
					TradeStore.reason(e.reject)) + "</" + reply + ">";
		}
	}

	private String orders(List<Order> orders) {
		StringBuilder rows = new StringBuilder();
		for (Order o : orders) {
			String status = o.status == Status.FILLED ? "6" : o.status == Status.CANCELLED ? "8" : "1";
			rows.append(attributes("row", "pos_str", o.id, "order_id", o.id, "stock_code", o.code, "stock_name",
					mStore.nameOf(o.code), "market_code", "HKG", "order_side", o.buy ? "1" : "2", "order_price",
					TradeStore.price(o.price), "order_qty", String.valueOf(o.qty), "order_date",
					TradeStore.format(o.time, "yyyyMMdd"), "order_time", TradeStore.format(o.time, "HHmmss"),
					"order_status", status, "filled_qty", String.valueOf(o.filled), "filled_price",
					o.filledPrice == null ? "0" : TradeStore.price(o.filledPrice), "trade_type", o.priceType, "seat_no",
					"0"));
		}
		return rows.toString();
	}

	private String trades(List<Trade> trades) {
		StringBuilder rows = new StringBuilder();
		for (Trade t : trades) {
			rows.append(attributes("row", "pos_str", t.id, "order_id", t.order.id, "stock_code", t.order.code,
					"stock_name", mStore.nameOf(t.order.code), "market_code", "HKG", "order_side",
					t.order.buy ? "1" : "2", "filled_qty", String.valueOf(t.qty), "filled_price",
					TradeStore.price(t.price), "filled_date", TradeStore.format(t.time, "yyyyMMdd"), "filled_time",
					TradeStore.format(t.time, "HHmmss"), "filled_amount",
					TradeStore.money(t.price.multiply(BigDecimal.valueOf(t.qty)))));
		}
		return rows.toString();
	}

	private static String ok(String reply, String content) {
		return "<" + reply + ">" + elements("result", "1") + content + "</" + reply + ">";
	}
}
