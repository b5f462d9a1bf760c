/*
 * Stand-in for a broker's books behind its trade server: accounts and passwords, cash per currency,
 * holdings, orders and trades. An order is checked against the cash (buy) or the holding (sell)
 * left free by the queued orders; one whose price meets the stock's current price (a buy at or
 * above it, a sell at or below it) fills at once at that price, becomes a trade and moves cash and
 * holding; the others stay queued until modified or cancelled. Current prices, names and currencies
 * come from the app server's stock data ({@link StockData}). An account may be marked as having to
 * change its password: its logins are refused as expired until the password is changed.
 */
package com.velverio.iqdii.stubs;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TradeStore {

	/** Why a request is refused; each family answers it with its protocol's error. */
	public enum Reject {
		NO_ACCOUNT, BAD_PASSWORD, PASSWORD_EXPIRED, NO_STOCK, BAD_QUANTITY, BAD_PRICE, NO_CASH, NO_HOLDING, NO_ORDER,
		ORDER_DONE
	}

	public static class TradeException extends Exception {
		private static final long serialVersionUID = 1L;
		public final Reject reject;

		TradeException(Reject reject) {
			super(reject.name());
			this.reject = reject;
		}
	}

	public enum Status {
		QUEUED, FILLED, CANCELLED
	}

	public static class Account {
		public final String id;
		public final String name;
		String mPassword;
		/** the password must be changed before the next login */
		boolean mExpired;
		final Map<String, BigDecimal> mCash = new LinkedHashMap<String, BigDecimal>();
		final Map<String, Holding> mHoldings = new LinkedHashMap<String, Holding>();

		Account(String id, String password, String name) {
			this.id = id;
			this.name = name;
			mPassword = password;
		}
	}

	public static class Holding {
		public final String code;
		public long qty;
		/** average cost per share */
		public BigDecimal cost;

		Holding(String code, long qty, BigDecimal cost) {
			this.code = code;
			this.qty = qty;
			this.cost = cost;
		}
	}

	public static class Order {
		public final String id;
		public final Account account;
		public final String code;
		public final boolean buy;
		public final String currency;
		/** price type as the client sent it */
		public final String priceType;
		public final Date time;
		public BigDecimal price;
		public long qty;
		public long filled;
		public BigDecimal filledPrice;
		public Status status = Status.QUEUED;

		Order(String id, Account account, String code, boolean buy, String currency, String priceType, BigDecimal price,
				long qty) {
			this.id = id;
			this.account = account;
			this.code = code;
			this.buy = buy;
			this.currency = currency;
			this.priceType = priceType;
			this.price = price;
			this.qty = qty;
			time = new Date();
		}
	}

	public static class Trade {
		public final String id;
		public final Order order;
		public final BigDecimal price;
		public final long qty;
		public final Date time;

		Trade(String id, Order order, BigDecimal price, long qty) {
			this.id = id;
			this.order = order;
			this.price = price;
			this.qty = qty;
			time = new Date();
		}
	}

	private final Map<String, Account> mAccounts = new LinkedHashMap<String, Account>();
	private final List<Order> mOrders = new ArrayList<Order>();
	private final List<Trade> mTrades = new ArrayList<Trade>();
	private int mSequence = 100000;

	// ---- accounts ----

	public synchronized Account addAccount(String id, String password, String name) {
		Account account = new Account(id, password, name);
		mAccounts.put(id, account);
		return account;
	}

	/** the account of that id, or null */
	public synchronized Account account(String id) {
		return mAccounts.get(id);
	}

	public synchronized void deposit(Account account, String currency, String amount) {
		account.mCash.put(currency, cash(account, currency).add(new BigDecimal(amount)));
	}

	public synchronized void hold(Account account, String code, long qty, String cost) {
		account.mHoldings.put(code, new Holding(code, qty, new BigDecimal(cost)));
	}

	/** Marks the account as having to change its password. */
	public synchronized void expirePassword(Account account) {
		account.mExpired = true;
	}

	public synchronized Account login(String id, String password) throws TradeException {
		Account account = mAccounts.get(id);
		if (account == null) {
			throw new TradeException(Reject.NO_ACCOUNT);
		}
		if (!account.mPassword.equals(password)) {
			throw new TradeException(Reject.BAD_PASSWORD);
		}
		if (account.mExpired) {
			throw new TradeException(Reject.PASSWORD_EXPIRED);
		}
		return account;
	}

	public synchronized void changePassword(Account account, String oldPassword, String newPassword)
			throws TradeException {
		if (!account.mPassword.equals(oldPassword)) {
			throw new TradeException(Reject.BAD_PASSWORD);
		}
		account.mPassword = newPassword;
		account.mExpired = false;
	}

	// ---- cash and holdings ----

	public synchronized BigDecimal cash(Account account, String currency) {
		BigDecimal cash = account.mCash.get(currency);
		return cash == null ? BigDecimal.ZERO : cash;
	}

	/** cash less what the queued buy orders hold back */
	public synchronized BigDecimal available(Account account, String currency) {
		return cash(account, currency).subtract(onHold(account, currency));
	}

	/** what the queued buy orders in this currency hold back */
	public synchronized BigDecimal onHold(Account account, String currency) {
		BigDecimal held = BigDecimal.ZERO;
		for (Order order : mOrders) {
			if (order.account == account && order.buy && order.status == Status.QUEUED
					&& order.currency.equals(currency)) {
				held = held.add(order.price.multiply(BigDecimal.valueOf(order.qty - order.filled)));
			}
		}
		return held;
	}

	public synchronized List<String> currencies(Account account) {
		return new ArrayList<String>(account.mCash.keySet());
	}

	public synchronized List<Holding> holdings(Account account) {
		return new ArrayList<Holding>(account.mHoldings.values());
	}

	/** shares of the stock that the queued sell orders hold back */
	public synchronized long qtyOnHold(Account account, String code) {
		long held = 0;
		for (Order order : mOrders) {
			if (order.account == account && !order.buy && order.status == Status.QUEUED && order.code.equals(code)) {
				held += order.qty - order.filled;
			}
		}
		return held;
	}

	/** market value of the holdings in this currency at the current prices */
	public synchronized BigDecimal marketValue(Account account, String currency) {
		BigDecimal value = BigDecimal.ZERO;
		for (Holding holding : account.mHoldings.values()) {
			if (currency.equals(currencyOf(holding.code))) {
				value = value.add(priceOf(holding.code).multiply(BigDecimal.valueOf(holding.qty)));
			}
		}
		return value;
	}

	/** the current price of the app server's stock data; 0 for a stock it does not hold */
	public BigDecimal priceOf(String code) {
		StockData.Stock stock = stock(code);
		return stock == null ? BigDecimal.ZERO
				: new BigDecimal(StockData.get().format(stock, StockData.get().quote(stock).price));
	}

	public String nameOf(String code) {
		StockData.Stock stock = stock(code);
		return stock == null ? "" : stock.name;
	}

	/** shares a lot */
	public long lotOf(String code) {
		StockData.Stock stock = stock(code);
		return stock == null || stock.lot < 1 ? 1 : stock.lot;
	}

	public String currencyOf(String code) {
		StockData.Stock stock = stock(code);
		return stock == null ? "HKD" : StockData.get().market(stock).currency;
	}

	/**
	 * The stock data's entry of a plain code: five digits Hong Kong (E), six digits Shanghai (B,
	 * from 6 and 9) or Shenzhen (A), letters US (N).
	 */
	static StockData.Stock stock(String code) {
		String market = code.matches("\\d{5}") ? "E"
				: code.matches("[69]\\d{5}") ? "B" : code.matches("\\d{6}") ? "A" : "N";
		StockData.Stock stock = StockData.get().stock(market + code);
		return stock == null || stock.isIndex() ? null : stock;
	}

	// ---- orders ----

	/**
	 * Places an order. The stock code may carry the protocols' market marks ("E00700", "HK.700").
	 */
	public synchronized Order place(Account account, String code, boolean buy, String price, String qty,
			String priceType) throws TradeException {
		code = code(code);
		if (stock(code) == null) {
			throw new TradeException(Reject.NO_STOCK);
		}
		BigDecimal orderPrice = decimal(price, Reject.BAD_PRICE);
		long quantity = quantity(qty);
		String currency = currencyOf(code);
		check(account, code, buy, currency, orderPrice, quantity, BigDecimal.ZERO, 0);
		Order order = new Order(String.valueOf(++mSequence), account, code, buy, currency, priceType, orderPrice,
				quantity);
		mOrders.add(order);
		match(order);
		return order;
	}

	/** New price and quantity for a queued order; checked and matched again. */
	public synchronized Order modify(Account account, String orderId, String price, String qty)
			throws TradeException {
		Order order = queued(account, orderId);
		BigDecimal newPrice = decimal(price, Reject.BAD_PRICE);
		long newQty = quantity(qty);
		if (newQty <= order.filled) {
			throw new TradeException(Reject.BAD_QUANTITY);
		}
		long remaining = order.qty - order.filled;
		check(account, order.code, order.buy, order.currency, newPrice, newQty - order.filled,
				order.buy ? order.price.multiply(BigDecimal.valueOf(remaining)) : BigDecimal.ZERO,
				order.buy ? 0 : remaining);
		order.price = newPrice;
		order.qty = newQty;
		match(order);
		return order;
	}

	public synchronized Order cancel(Account account, String orderId) throws TradeException {
		Order order = queued(account, orderId);
		order.status = Status.CANCELLED;
		return order;
	}

	public synchronized Order order(Account account, String orderId) throws TradeException {
		for (Order order : mOrders) {
			if (order.account == account && order.id.equals(orderId)) {
				return order;
			}
		}
		throw new TradeException(Reject.NO_ORDER);
	}

	/** Orders placed from one day to another, both included (yyyyMMdd, null for no bound). */
	public synchronized List<Order> orders(Account account, String fromDay, String toDay) {
		List<Order> orders = new ArrayList<Order>();
		for (Order order : mOrders) {
			if (order.account == account && within(order.time, fromDay, toDay)) {
				orders.add(order);
			}
		}
		return orders;
	}

	public synchronized List<Trade> trades(Account account, String fromDay, String toDay) {
		List<Trade> trades = new ArrayList<Trade>();
		for (Trade trade : mTrades) {
			if (trade.order.account == account && within(trade.time, fromDay, toDay)) {
				trades.add(trade);
			}
		}
		return trades;
	}

	private Order queued(Account account, String orderId) throws TradeException {
		Order order = order(account, orderId);
		if (order.status != Status.QUEUED) {
			throw new TradeException(Reject.ORDER_DONE);
		}
		return order;
	}

	/** Cash for a buy, shares for a sell; what the order itself held back before is given back. */
	private void check(Account account, String code, boolean buy, String currency, BigDecimal price, long qty,
			BigDecimal ownCash, long ownQty) throws TradeException {
		if (buy) {
			if (price.multiply(BigDecimal.valueOf(qty)).compareTo(available(account, currency).add(ownCash)) > 0) {
				throw new TradeException(Reject.NO_CASH);
			}
		} else {
			Holding holding = account.mHoldings.get(code);
			long free = (holding == null ? 0 : holding.qty) - qtyOnHold(account, code) + ownQty;
			if (qty > free) {
				throw new TradeException(Reject.NO_HOLDING);
			}
		}
	}

	/** Fills the rest of a queued order at the current price when its price meets it. */
	private void match(Order order) {
		BigDecimal market = priceOf(order.code);
		int side = order.price.compareTo(market);
		if (market.signum() <= 0 || (order.buy ? side < 0 : side > 0)) {
			return;
		}
		long qty = order.qty - order.filled;
		Trade trade = new Trade("T" + (++mSequence), order, market, qty);
		mTrades.add(trade);
		order.filled = order.qty;
		order.filledPrice = market;
		order.status = Status.FILLED;
		Account account = order.account;
		BigDecimal amount = market.multiply(BigDecimal.valueOf(qty));
		Holding holding = account.mHoldings.get(order.code);
		if (order.buy) {
			account.mCash.put(order.currency, cash(account, order.currency).subtract(amount));
			if (holding == null) {
				account.mHoldings.put(order.code, new Holding(order.code, qty, market));
			} else {
				holding.cost = holding.cost.multiply(BigDecimal.valueOf(holding.qty)).add(amount)
						.divide(BigDecimal.valueOf(holding.qty + qty), 4, RoundingMode.HALF_UP);
				holding.qty += qty;
			}
		} else {
			account.mCash.put(order.currency, cash(account, order.currency).add(amount));
			holding.qty -= qty;
			if (holding.qty == 0) {
				account.mHoldings.remove(order.code);
			}
		}
	}

	// ---- values as the protocols carry them ----

	/** The plain stock code: market marks dropped, digits padded to five ("E700" → "00700"). */
	public static String code(String code) {
		String plain = code == null ? "" : code.trim();
		for (String mark : new String[] { "HK;H;", "HK.", "E" }) {
			if (plain.startsWith(mark) && plain.length() > mark.length()
					&& Character.isDigit(plain.charAt(mark.length()))) {
				plain = plain.substring(mark.length());
			}
		}
		if (plain.matches("\\d{1,4}")) {
			plain = String.format("%5s", plain).replace(' ', '0');
		}
		return plain;
	}

	/** "1"/"B" buy, "2"/"S" sell (the protocols' two spellings); no side is refused like a bad quantity */
	public static boolean isBuy(String side) throws TradeException {
		String s = side == null ? "" : side.trim().toUpperCase();
		if ("1".equals(s) || "B".equals(s) || "BUY".equals(s)) {
			return true;
		}
		if ("2".equals(s) || "S".equals(s) || "SELL".equals(s)) {
			return false;
		}
		throw new TradeException(Reject.BAD_QUANTITY);
	}

	/**
	 * A day as yyyyMMdd from the forms the clients send: yyyyMMdd, ddMMyyyy, yyyy-MM-dd; null for an
	 * empty or unreadable one (no bound).
	 */
	public static String day(String text) {
		String t = text == null ? "" : text.trim().replace("-", "").replace("/", "");
		if (t.length() != 8 || !t.matches("\\d{8}")) {
			return null;
		}
		for (String pattern : new String[] { "yyyyMMdd", "ddMMyyyy" }) {
			try {
				SimpleDateFormat format = new SimpleDateFormat(pattern);
				format.setLenient(false);
				Date date = format.parse(t);
				String day = new SimpleDateFormat("yyyyMMdd").format(date);
				if (day.startsWith("19") || day.startsWith("20")) {
					return day;
				}
			} catch (Exception e) {
				// 换一种格式
			}
		}
		return null;
	}

	/** the refusal in the servers' words */
	public static String reason(Reject reject) {
		switch (reject) {
		case NO_ACCOUNT:
			return "账户不存在";
		case BAD_PASSWORD:
			return "密码错误";
		case PASSWORD_EXPIRED:
			return "密码过期";
		case NO_STOCK:
			return "股票代码不存在";
		case BAD_QUANTITY:
			return "委托数量不合法";
		case BAD_PRICE:
			return "委托价格不合法";
		case NO_CASH:
			return "资金不足";
		case NO_HOLDING:
			return "持有股份不足";
		case NO_ORDER:
			return "委托不存在";
		default:
			return "委托已完成";
		}
	}

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String money(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	public static String price(BigDecimal value) {
		return value.stripTrailingZeros().scale() <= 0 ? value.setScale(1).toPlainString()
				: value.stripTrailingZeros().toPlainString();
	}

	private static boolean within(Date time, String fromDay, String toDay) {
		String day = format(time, "yyyyMMdd");
		return (fromDay == null || day.compareTo(fromDay) >= 0) && (toDay == null || day.compareTo(toDay) <= 0);
	}

	private static BigDecimal decimal(String text, Reject reject) throws TradeException {
		try {
			BigDecimal value = new BigDecimal(text.replace(",", "").trim());
			if (value.signum() > 0) {
				return value;
			}
		} catch (Exception e) {
			// 不是数字
		}
		throw new TradeException(reject);
	}

	private static long quantity(String text) throws TradeException {
		try {
			long qty = new BigDecimal(text.replace(",", "").trim()).longValueExact();
			if (qty > 0) {
				return qty;
			}
		} catch (Exception e) {
			// 不是整数
		}
		throw new TradeException(Reject.BAD_QUANTITY);
	}
}
