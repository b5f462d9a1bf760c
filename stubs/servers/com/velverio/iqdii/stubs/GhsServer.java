/*
 * Stand-in for the trade server of ghs, the A-share broker of com.fennoto.trade.broker: XML protocol
 * B on the {@link TradeServer} transport (replies [31303][4 spare bytes][XML under the session key];
 * the 31302 of the handshake gets no answer). The app's users (user_id_cls, user_id: the app uid) are
 * bound to capital accounts of the store with setbindsign and unbound with delbindsign; login checks
 * the trade password of the bound account for this connection, and the orders and bank transfers
 * need it. &lt;result&gt;0&lt;/result&gt; is success; every reply carries its words in &lt;content&gt;, 60000101
 * when the user has no binding. Orders: market 0 Shenzhen, 1 Shanghai; trd_id 1 buy, 2 sell;
 * dcl_flag 2 in the market, 8 filled, 6 cancelled. Currency 0 is CNY. Each capital account may hold
 * a signed bank account with its own password and balance.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class GhsServer extends TraderXmlFamily {

	public static final String NO_SUCH_CLIENT = "60000101";

	/** a user's binding to a capital account */
	static class Binding {
		final String userIdCls, userId, company, loginCode, loginType;
		final Date opened = new Date();

		Binding(String userIdCls, String userId, String company, String loginCode, String loginType) {
			this.userIdCls = userIdCls;
			this.userId = userId;
			this.company = company;
			this.loginCode = loginCode;
			this.loginType = loginType;
		}
	}

	/** the bank account signed to a capital account */
	static class Bank {
		final String inst, account, password;
		BigDecimal balance;

		Bank(String inst, String account, String password, BigDecimal balance) {
			this.inst = inst;
			this.account = account;
			this.password = password;
			this.balance = balance;
		}
	}

	/** one transfer between bank and broker */
	static class Transfer {
		final Account account;
		final String serial, bizCode, amount, inst;
		final Date time = new Date();

		Transfer(Account account, String serial, String bizCode, String amount, String inst) {
			this.account = account;
			this.serial = serial;
			this.bizCode = bizCode;
			this.amount = amount;
			this.inst = inst;
		}
	}

	private final List<Binding> mBindings = new ArrayList<Binding>();
	private final Map<Account, Bank> mBanks = new LinkedHashMap<Account, Bank>();
	private final List<Transfer> mTransfers = new ArrayList<Transfer>();

	public GhsServer(int port, TradeStore store) throws IOException {
		super(port, store, false);
	}

	public static final String ACCOUNT = "30001";
	public static final String PASSWORD = "123456";
	public static final String BANK_PASSWORD = "666666";

	/**
	 * The server on a loopback port (0 for a free one; the app looks on the one of the resources'
	 * ghs_server_list_uat), its store holding the capital account 30001 / 123456 with CNY cash and
	 * 1000 shares of 600000, signed to an ICBC account whose password is 666666; no user bound yet.
	 */
	public static GhsServer start(int port) throws Exception {
		TradeStore store = new TradeStore();
		Account account = store.addAccount(ACCOUNT, PASSWORD, "王小明");
		store.deposit(account, "CNY", "100000");
		store.hold(account, "600000", 1000, "9.8");
		GhsServer server = new GhsServer(port, store);
		server.signBank(account, "ICBC", "6222020200000001", BANK_PASSWORD, "50000");
		return server;
	}

	/** Signs a bank account to a capital account. */
	public synchronized void signBank(Account account, String inst, String bankAccount, String password,
			String balance) {
		mBanks.put(account, new Bank(inst, bankAccount, password, new BigDecimal(balance)));
	}

	@Override
	protected synchronized String answer(Session session, String call, Element request) throws Exception {
		String reply = call + "_response";
		try {
			String userIdCls = text(request, "user_id_cls");
			String userId = text(request, "user_id");
			String company = text(request, "company_id");
			if ("setbindsign".equals(call)) {
				mStore.login(text(request, "login_code"), text(request, "user_pwd"));
				unbind(userIdCls, userId, company);
				mBindings.add(new Binding(userIdCls, userId, company, text(request, "login_code"),
						text(request, "login_type")));
				return ok(reply, "");
			} else if ("querybindinfor".equals(call)) {
				StringBuilder rows = new StringBuilder();
				for (Binding b : mBindings) {
					if (b.userIdCls.equals(userIdCls) && b.userId.equals(userId)
							&& (company.length() == 0 || company.equals(b.company))) {
						rows.append(attributes("row", "user_id_cls", b.userIdCls, "user_id", b.userId, "company_id",
								b.company, "branch_code", "1", "login_code", b.loginCode, "login_type", b.loginType,
								"open_date", TradeStore.format(b.opened, "yyyyMMdd")));
					}
				}
				return ok(reply, rows.toString());
			}
			Binding binding = binding(userIdCls, userId, company);
			if (binding == null) {
				return refusal(reply, NO_SUCH_CLIENT, "没有该客户");
			}
			Account account = mStore.account(binding.loginCode);
			if ("login".equals(call)) {
				session.mAccount = null;
				mStore.login(binding.loginCode, text(request, "user_pwd"));
				session.mAccount = account;
				return ok(reply, elements("fail_num", "0", "retry_num", "5", "rest_num", "5"));
			} else if ("cash_infor_all".equals(call)) {
				return ok(reply, cash(account));
			} else if ("holding_stock".equals(call)) {
				return ok(reply, holdings(account));
			} else if ("max_tradeqty".equals(call)) {
				return ok(reply, elements("trd_qty", String.valueOf(maxQty(account, request))));
			} else if ("today_order".equals(call) || "history_order".equals(call)) {
				return ok(reply, orders(account, call, request));
			} else if ("today_trade".equals(call) || "history_trade".equals(call)) {
				return ok(reply, trades(account, call, request));
			} else if ("bank_account".equals(call)) {
				Bank bank = mBanks.get(account);
				if (bank == null) {
					return refusal(reply, "-1", "没有签约银行");
				}
				return ok(reply, elements("currency", "0", "ext_inst", bank.inst, "ext_acc", bank.account, "main_flag",
						"1", "open_flag", "1", "bankpwd_flag", "1"));
			} else if ("tranfer_result".equals(call)) {
				StringBuilder rows = new StringBuilder();
				for (Transfer t : mTransfers) {
					if (t.account == account) {
						rows.append(attributes("row", "serial_no", t.serial, "biz_code", t.bizCode, "currency", "0",
								"cptl_amt", t.amount, "ext_inst", t.inst, "ext_ret_code", "0", "ext_ret_msg", "成功",
								"status", "0", "tran_date", TradeStore.format(t.time, "yyyyMMdd"), "tran_time",
								TradeStore.format(t.time, "HHmmss")));
					}
				}
				return ok(reply, rows.toString());
			}
			// what follows needs the trade password verified on this connection
			if (session.mAccount != account) {
				return refusal(reply, "-1", "请先验证交易密码");
			}
			if ("delbindsign".equals(call)) {
				unbind(userIdCls, userId, company);
				return ok(reply, "");
			} else if ("place_order".equals(call)) {
				Order o = mStore.place(account, text(request, "secu_code"), TradeStore.isBuy(text(request, "trd_id")),
						text(request, "order_price"), text(request, "order_qty"), "L");
				return ok(reply, elements("order_id", o.id));
			} else if ("cancel_order".equals(call)) {
				return ok(reply, elements("order_id", mStore.cancel(account, text(request, "order_id")).id));
			} else if ("bankremain".equals(call)) {
				Bank bank = bank(account, text(request, "ext_inst"));
				return ok(reply, elements("currency", "0", "balance", TradeStore.money(bank.balance)));
			} else if ("bankto_market".equals(call) || "marketto_bank".equals(call)) {
				return transfer(account, call, reply, request);
			} else if ("change_tradepassword".equals(call)) {
				mStore.changePassword(account, text(request, "old_pwd"), text(request, "new_pwd"));
				return ok(reply, "");
			}
			return null;
		} catch (TradeException e) {
			return refusal(reply, e.reject == Reject.NO_ACCOUNT ? NO_SUCH_CLIENT : "-1", TradeStore.reason(e.reject));
		}
	}

	private String transfer(Account account, String call, String reply, Element request) throws TradeException {
		Bank bank = bank(account, text(request, "ext_inst"));
		BigDecimal amount;
		try {
			amount = new BigDecimal(text(request, "cptl_amt"));
		} catch (NumberFormatException e) {
			throw new TradeException(Reject.BAD_QUANTITY);
		}
		if (amount.signum() <= 0) {
			throw new TradeException(Reject.BAD_QUANTITY);
		}
		boolean in = "bankto_market".equals(call);
		if (in && !bank.password.equals(text(request, "ext_acc_pwd"))) {
			return refusal(reply, "-1", "银行密码错误");
		}
		if (in ? amount.compareTo(bank.balance) > 0 : amount.compareTo(mStore.available(account, "CNY")) > 0) {
			throw new TradeException(Reject.NO_CASH);
		}
		bank.balance = in ? bank.balance.subtract(amount) : bank.balance.add(amount);
		mStore.deposit(account, "CNY", (in ? amount : amount.negate()).toPlainString());
		String serial = "S" + (mTransfers.size() + 1);
		mTransfers.add(new Transfer(account, serial, in ? "1" : "2", TradeStore.money(amount), bank.inst));
		return ok(reply, elements("serial_no", serial));
	}

	private Bank bank(Account account, String inst) throws TradeException {
		Bank bank = mBanks.get(account);
		if (bank == null || (inst.length() > 0 && !inst.equals(bank.inst))) {
			throw new TradeException(Reject.NO_ACCOUNT);
		}
		return bank;
	}

	private Binding binding(String userIdCls, String userId, String company) {
		for (Binding b : mBindings) {
			if (b.userIdCls.equals(userIdCls) && b.userId.equals(userId) && b.company.equals(company)) {
				return b;
			}
		}
		return null;
	}

	private void unbind(String userIdCls, String userId, String company) {
		mBindings.remove(binding(userIdCls, userId, company));
	}

	// ---- lists ----

	private String cash(Account account) {
		BigDecimal cash = mStore.cash(account, "CNY");
		BigDecimal value = mStore.marketValue(account, "CNY");
		String available = TradeStore.money(mStore.available(account, "CNY"));
		return attributes("row", "account", account.id, "currency", "0", "balance", TradeStore.money(cash), "available",
				available, "frz_amt", TradeStore.money(mStore.onHold(account, "CNY")), "outstanding", "0", "draw_amt",
				available, "mkt_val", TradeStore.money(value), "assert_val", TradeStore.money(cash.add(value)));
	}

	private String holdings(Account account) {
		StringBuilder rows = new StringBuilder();
		for (Holding h : mStore.holdings(account)) {
			BigDecimal price = mStore.priceOf(h.code);
			BigDecimal qty = BigDecimal.valueOf(h.qty);
			rows.append(attributes("row", "sec_acc", secAcc(account, h.code), "trd_id", "", "market", market(h.code),
					"secu_name", mStore.nameOf(h.code), "secu_code", h.code, "branch", "1", "share_bln",
					String.valueOf(h.qty), "share_qty", String.valueOf(h.qty), "share_avl",
					String.valueOf(h.qty - mStore.qtyOnHold(account, h.code)), "mkt_price", TradeStore.price(price),
					"current_cost", TradeStore.price(h.cost), "mkt_val", TradeStore.money(price.multiply(qty)),
					"income_amt", TradeStore.money(price.subtract(h.cost).multiply(qty))));
		}
		return rows.toString();
	}

	/** what the free cash buys (whole lots) or the free shares sell */
	private long maxQty(Account account, Element request) throws TradeException {
		String code = TradeStore.code(text(request, "secu_code"));
		if (!TradeStore.isBuy(text(request, "trd_id"))) {
			for (Holding h : mStore.holdings(account)) {
				if (h.code.equals(code)) {
					return h.qty - mStore.qtyOnHold(account, code);
				}
			}
			return 0;
		}
		BigDecimal price;
		try {
			price = new BigDecimal(text(request, "order_price"));
		} catch (NumberFormatException e) {
			throw new TradeException(Reject.BAD_PRICE);
		}
		if (price.signum() <= 0) {
			throw new TradeException(Reject.BAD_PRICE);
		}
		long lot = mStore.lotOf(code);
		return mStore.available(account, "CNY").divideToIntegralValue(price.multiply(BigDecimal.valueOf(lot)))
				.longValue() * lot;
	}

	private String orders(Account account, String call, Element request) {
		StringBuilder rows = new StringBuilder();
		for (Order o : mStore.orders(account, from(call, request), to(call, request))) {
			String amount = TradeStore.money(o.price.multiply(BigDecimal.valueOf(o.qty)));
			String matched = o.filledPrice == null ? "0"
					: TradeStore.money(o.filledPrice.multiply(BigDecimal.valueOf(o.filled)));
			rows.append(attributes("row", "account", account.id, "branch", "1", "currency", "0", "dcl_flag",
					o.status == Status.FILLED ? "8" : o.status == Status.CANCELLED ? "6" : "2", "dtr_date",
					TradeStore.format(o.time, "yyyyMMdd"), "ext_serial_no", "", "is_withdraw", "0", "key_str", o.id,
					"market", market(o.code), "matched_amt", matched, "matched_price",
					o.filledPrice == null ? "0" : TradeStore.price(o.filledPrice), "matched_qty", String.valueOf(o.filled),
					"order_amt", amount, "order_date", TradeStore.format(o.time, "yyyyMMdd"), "order_id", o.id,
					"order_time", TradeStore.format(o.time, "HHmmss"), "price", TradeStore.price(o.price), "qty",
					String.valueOf(o.qty), "seat", "", "secu_acc", secAcc(account, o.code), "secu_code", o.code,
					"secu_name", mStore.nameOf(o.code), "user_code", account.id, "user_name", account.name,
					"withdrawn_qty", String.valueOf(o.status == Status.CANCELLED ? o.qty - o.filled : 0), "trd_id",
					o.buy ? "1" : "2"));
		}
		return rows.toString();
	}

	private String trades(Account account, String call, Element request) {
		StringBuilder rows = new StringBuilder();
		for (Trade t : mStore.trades(account, from(call, request), to(call, request))) {
			Order o = t.order;
			rows.append(attributes("row", "currency", "0", "market", market(o.code), "matched_amt",
					TradeStore.money(t.price.multiply(BigDecimal.valueOf(t.qty))), "matched_price",
					TradeStore.price(t.price), "matched_qty", String.valueOf(t.qty), "matched_date",
					TradeStore.format(t.time, "yyyyMMdd"), "matched_time", TradeStore.format(t.time, "HHmmss"),
					"dtr_date", TradeStore.format(t.time, "yyyyMMdd"), "key_str", t.id, "order_id", o.id, "price",
					TradeStore.price(o.price), "qty", String.valueOf(o.qty), "secu_acc", secAcc(account, o.code),
					"secu_code", o.code, "secu_name", mStore.nameOf(o.code), "user_code", account.id, "user_name",
					account.name, "trd_id", o.buy ? "1" : "2"));
		}
		return rows.toString();
	}

	private static String from(String call, Element request) {
		return call.startsWith("today") ? TradeStore.format(new Date(), "yyyyMMdd")
				: TradeStore.day(text(request, "begin_date"));
	}

	private static String to(String call, Element request) {
		return call.startsWith("today") ? TradeStore.format(new Date(), "yyyyMMdd")
				: TradeStore.day(text(request, "end_date"));
	}

	/** 0 Shenzhen, 1 Shanghai (6 and 9) */
	private static String market(String code) {
		return code.startsWith("6") || code.startsWith("9") ? "1" : "0";
	}

	/** the shareholder account of the capital account on the stock's exchange */
	private static String secAcc(Account account, String code) {
		return ("1".equals(market(code)) ? "A" : "0") + account.id;
	}

	private static String ok(String reply, String content) {
		return "<" + reply + ">" + elements("result", "0", "content", "成功") + content + "</" + reply + ">";
	}

	private static String refusal(String reply, String code, String content) {
		return "<" + reply + ">" + elements("result", code, "content", content) + "</" + reply + ">";
	}
}
