/*
 * Stand-in for GTJ's trade server (com.fennoto.trader.gtj), an {@link TraderXmlFamily} whose values
 * travel as child elements: login_request, logout, query_money, query_holding_stock,
 * query_stock_cost, query_today_order, query_history_order, query_trade_detail,
 * query_history_trade, place_order, modify_order, cancel_order, order_reference (the most to buy
 * and sell at the current price) and change_password, answered by login_response, logout_response,
 * money, holding_stock, query_stock_cost, today_order_list, history_order_list, trade_list,
 * history_trade_list and the calls' names with "_response", each with &lt;result&gt;1&lt;/result&gt; or an
 * error code and &lt;err_msg&gt; (-22 password, -13 no client, -18 cash, -19 shares; -28 a password
 * that must be changed, the connection kept for change_password). Order states: QUEUED, FEX
 * filled, DEL cancelled; sides B and S.
 */
package com.velverio.iqdii.stubs;

import com.velverio.iqdii.stubs.TradeStore.Account;
import com.velverio.iqdii.stubs.TradeStore.Holding;
import com.velverio.iqdii.stubs.TradeStore.Order;
import com.velverio.iqdii.stubs.TradeStore.Reject;
import com.velverio.iqdii.stubs.TradeStore.Status;
import com.velverio.iqdii.stubs.TradeStore.Trade;
import com.velverio.iqdii.stubs.TradeStore.TradeException;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

import org.w3c.dom.Element;

public class TraderGtjFamily extends TraderXmlFamily {

	public TraderGtjFamily(int port, TradeStore store) throws IOException {
		super(port, store, false);
	}

	@Override
	protected String answer(Session session, String call, Element request) throws Exception {
		if ("login_request".equals(call)) {
			try {
				Account account = mStore.login(text(request, "user_id"), text(request, "password"));
				session.mAccount = account;
				return "<login_response>" + elements("result", "1") + "<market>"
						+ elements("market_code", "HKG", "partner_code", account.id) + "</market>"
						+ elements("eng_name", account.id, "chs_name", account.name, "account_type", "CASH", "trade_type",
								"NN")
						+ "</login_response>";
			} catch (TradeException e) {
				if (e.reject != Reject.PASSWORD_EXPIRED) {
					return refusal("login_response", e.reject);
				}
				// 密码过期 (-28): 连接留作改密
				session.mAccount = mStore.account(text(request, "user_id"));
				return "<login_response>" + elements("result", "-28", "err_msg", TradeStore.reason(e.reject))
						+ "</login_response>";
			}
		}
		Account account = session.mAccount;
		if (account == null) {
			return null;
		}
		if ("logout".equals(call)) {
			session.mAccount = null;
			return "<logout_response>" + elements("result", "1") + "</logout_response>";
		} else if ("query_money".equals(call)) {
			StringBuilder xml = new StringBuilder("<money>").append(elements("result", "1"));
			for (String ccy : mStore.currencies(account)) {
				String available = TradeStore.money(mStore.available(account, ccy));
				xml.append("<currency>").append(elements("ccy_code", ccy, "balance",
						TradeStore.money(mStore.cash(account, ccy)), "purchase", available, "withdraw", available,
						"margin_limit", "0", "call_margin", "0", "market_value",
						TradeStore.money(mStore.marketValue(account, ccy)))).append("</currency>");
			}
			return xml.append("</money>").toString();
		} else if ("query_holding_stock".equals(call) || "query_stock_cost".equals(call)) {
			boolean cost = "query_stock_cost".equals(call);
			StringBuilder xml = new StringBuilder("<").append(cost ? call : "holding_stock").append('>')
					.append(elements("result", "1"));
			for (Holding h : mStore.holdings(account)) {
				BigDecimal price = mStore.priceOf(h.code);
				String available = String.valueOf(h.qty - mStore.qtyOnHold(account, h.code));
				String value = TradeStore.money(price.multiply(BigDecimal.valueOf(h.qty)));
				xml.append("<stock>").append(cost
						? elements("market_code", "HKG", "stock_code", h.code, "stock_name", mStore.nameOf(h.code),
								"eng_name", h.code, "ave_price", TradeStore.price(h.cost), "profit_price",
								TradeStore.money(price.subtract(h.cost).multiply(BigDecimal.valueOf(h.qty))), "price",
								TradeStore.price(price), "qty", String.valueOf(h.qty), "rate_margin", "0",
								"acceptable_value", "0", "available_qty", available)
						: elements("stock_code", h.code, "stock_name", mStore.nameOf(h.code), "eng_name", h.code, "price",
								TradeStore.price(price), "market_value", value, "qty", String.valueOf(h.qty), "qty_use",
								available, "prev_close", TradeStore.price(price), "rate_margin", "0", "AcceptableValue",
								"0", "ccy_code", mStore.currencyOf(h.code), "market_code", "HKG"))
						.append("</stock>");
			}
			return xml.append("</").append(cost ? call : "holding_stock").append('>').toString();
		} else if ("query_today_order".equals(call)) {
			String today = TradeStore.format(new java.util.Date(), "yyyyMMdd");
			return orders("today_order_list", mStore.orders(account, today, today));
		} else if ("query_history_order".equals(call)) {
			return orders("history_order_list", mStore.orders(account, TradeStore.day(text(request, "begin_date")),
					TradeStore.day(text(request, "end_date"))));
		} else if ("query_trade_detail".equals(call)) {
			String today = TradeStore.format(new java.util.Date(), "yyyyMMdd");
			return trades("trade_list", mStore.trades(account, today, today));
		} else if ("query_history_trade".equals(call)) {
			return trades("history_trade_list", mStore.trades(account, TradeStore.day(text(request, "begin_date")),
					TradeStore.day(text(request, "end_date"))));
		} else if ("place_order".equals(call) || "modify_order".equals(call) || "cancel_order".equals(call)) {
			String reply = call + "_response";
			try {
				Order o;
				if ("place_order".equals(call)) {
					o = mStore.place(account, text(request, "stock_code"), TradeStore.isBuy(text(request, "order_side")),
							text(request, "price"), text(request, "qty"), "ELO");
				} else if ("modify_order".equals(call)) {
					o = mStore.modify(account, text(request, "order_id"), text(request, "new_price"),
							text(request, "new_qty"));
				} else {
					o = mStore.cancel(account, text(request, "order_id"));
				}
				return "<" + reply + ">" + elements("result", "1", "order_id", o.id) + "</" + reply + ">";
			} catch (TradeException e) {
				return refusal(reply, e.reject);
			}
		} else if ("order_reference".equals(call)) {
			// 最大可买按现价计
			String code = TradeStore.code(text(request, "stock_code"));
			BigDecimal price = mStore.priceOf(code);
			long lot = mStore.lotOf(code);
			BigDecimal available = mStore.available(account, mStore.currencyOf(code));
			long maxBuy = price.signum() <= 0 ? 0 : available.divide(price.multiply(BigDecimal.valueOf(lot)), 0,
					java.math.RoundingMode.DOWN).longValue() * lot;
			long maxSell = 0;
			for (Holding h : mStore.holdings(account)) {
				if (h.code.equals(code)) {
					maxSell = h.qty - mStore.qtyOnHold(account, code);
				}
			}
			return "<order_reference_response>" + elements("result", "1", "purchase", TradeStore.money(available),
					"lotsize", String.valueOf(lot), "max_num_buy", String.valueOf(maxBuy), "max_num_sell",
					String.valueOf(maxSell), "credit_limit", "0", "ccy_code", mStore.currencyOf(code), "stock_name",
					mStore.nameOf(code)) + "</order_reference_response>";
		} else if ("change_password".equals(call)) {
			try {
				mStore.changePassword(account, text(request, "old_password"), text(request, "new_password"));
				return "<change_password_response>" + elements("result", "1") + "</change_password_response>";
			} catch (TradeException e) {
				return refusal("change_password_response", e.reject);
			}
		}
		return null;
	}

	private String orders(String list, List<Order> orders) {
		StringBuilder xml = new StringBuilder("<").append(list).append('>').append(elements("result", "1"));
		for (Order o : orders) {
			String status = o.status == Status.FILLED ? "FEX" : o.status == Status.CANCELLED ? "DEL" : "QUEUED";
			xml.append("<order>").append(elements("order_id", o.id, "user_id", o.account.id, "stock_code", o.code,
					"stock_name", mStore.nameOf(o.code), "eng_name", o.code, "order_side", o.buy ? "B" : "S",
					"order_price", TradeStore.price(o.price), "order_quantity", String.valueOf(o.qty), "order_status",
					status, "order_time", TradeStore.format(o.time, "HHmmss"), "filled_quantity",
					String.valueOf(o.filled), "market_code", "HKG", "order_type", o.priceType, "order_date",
					TradeStore.format(o.time, "yyyyMMdd"))).append("</order>");
		}
		return xml.append("</").append(list).append('>').toString();
	}

	private String trades(String list, List<Trade> trades) {
		StringBuilder xml = new StringBuilder("<").append(list).append('>').append(elements("result", "1"));
		for (Trade t : trades) {
			xml.append("<trade>").append(elements("stock_code", t.order.code, "stock_name", mStore.nameOf(t.order.code),
					"order_side", t.order.buy ? "B" : "S", "trade_price", TradeStore.price(t.price), "filled_qty",
					String.valueOf(t.qty), "market_code", "HKG", "order_id", t.order.id, "user_id", t.order.account.id,
					"trade_time", TradeStore.format(t.time, "HHmmss"), "trade_id", t.id, "value",
					TradeStore.money(t.price.multiply(BigDecimal.valueOf(t.qty))), "ccy_code", t.order.currency,
					"trade_date", TradeStore.format(t.time, "yyyyMMdd"))).append("</trade>");
		}
		return xml.append("</").append(list).append('>').toString();
	}

	private static String refusal(String reply, Reject reject) {
		return "<" + reply + ">" + elements("result", String.valueOf(code(reject)), "err_msg", TradeStore.reason(reject))
				+ "</" + reply + ">";
	}

	/** the codes of GTJ_ErrorMap */
	static int code(Reject reject) {
		switch (reject) {
		case NO_ACCOUNT:
			return -13;
		case BAD_PASSWORD:
			return -22;
		case NO_CASH:
			return -18;
		case NO_HOLDING:
			return -19;
		default:
			return -4;
		}
	}
}
