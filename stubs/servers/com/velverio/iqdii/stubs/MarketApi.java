/*
 * Stand-in for the quote side of the app's server (part of AppServer): market status, watchlist
 * quotes, the market pages (indices, industries, rankings, A+H, the Connect quotas), stock pools,
 * full lists, stock details (quote, order book, intraday minutes, K-lines, capital flow,
 * warrants), F10 (profile, finance, holders), stock search and hot stocks, and the broker quote
 * replies (QueryDataMgr's quote URLs and RDS.ashx, every value a JSON string). Every figure comes
 * from StockData's price path at the moment of the request.
 */
package com.velverio.iqdii.stubs;

import static com.velverio.iqdii.stubs.AppServer.fail;
import static com.velverio.iqdii.stubs.AppServer.obj;
import static com.velverio.iqdii.stubs.AppServer.ok;

import com.google.gson.JsonElement;
import com.velverio.iqdii.stubs.AppServer.Need;
import com.velverio.iqdii.stubs.AppServer.Req;
import com.velverio.iqdii.stubs.StockData.Quote;
import com.velverio.iqdii.stubs.StockData.Stock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class MarketApi {

	/** daily quotas of the Connect in 100 million (northbound in CNY, southbound in HKD) */
	static final double HGT_QUOTA = 520, GGT_QUOTA = 420;
	/** CNY per HKD for the A+H price ratio */
	static final double HKD_CNY = 0.92;

	private final AppServer mServer;
	private final StockData mData;

	MarketApi(AppServer server) {
		mServer = server;
		mData = server.stocks;
	}

	private static String f2(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	private static String n0(double v) {
		return String.format(Locale.US, "%.0f", v);
	}

	/** the market status strings: first letter the state, the rest from index 2 the text */
	Map<String, Object> marketStatus() {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String market : new String[] {"E", "A", "B", "N"}) {
			char c = mData.status(market);
			String text = c == 'o' ? "交易中" : c == 'b' ? "午间休市" : c == 'p' ? "未开盘" : "已收盘";
			m.put(market, c + "|" + text);
		}
		return m;
	}

	/** a stock's row as the lists carry it (MyStock / MarketDetail fields) */
	Map<String, Object> row(Stock s) {
		Quote q = mData.quote(s);
		Map<String, Object> m = obj("code", s.code, "name", s.name, "type", s.type, "xj", mData.format(s, q.price),
				"zd", mData.format(s, q.change()), "zdf", f2(q.changePercent()), "ze", n0(q.turnover));
		if (!s.isIndex()) {
			m.put("hs", f2(s.shares > 0 ? q.volume * 100 / s.shares : 0));
			m.put("sz", n0(q.price * s.shares));
			m.put("lt", n0(q.price * s.shares));
		}
		if (s.ah != null && mData.stock(s.ah) != null) {
			Stock h = s.code.startsWith("E") ? s : mData.stock(s.ah), a = h == s ? mData.stock(s.ah) : s;
			Quote qh = mData.quote(h), qa = mData.quote(a);
			m.put("h", obj("code", h.code, "xj", mData.format(h, qh.price), "zdf", f2(qh.changePercent())));
			m.put("a", obj("code", a.code, "xj", mData.format(a, qa.price), "zdf", f2(qa.changePercent())));
			m.put("bj", f2((qa.price - qh.price * HKD_CNY) * 100 / (qh.price * HKD_CNY)));
		}
		return m;
	}

	private static double num(Map<String, Object> row, String key) {
		try {
			return Double.parseDouble(String.valueOf(row.get(key)));
		} catch (Exception e) {
			return 0;
		}
	}

	/** rows sorted by a field (zdf when none), descending unless asc is "1" */
	private static List<Map<String, Object>> sort(List<Map<String, Object>> rows, String field, String asc) {
		final String key = field == null || field.length() == 0 ? "zdf" : field;
		Comparator<Map<String, Object>> c = (x, y) -> Double.compare(num(x, key), num(y, key));
		Collections.sort(rows, "1".equals(asc) ? c : c.reversed());
		return rows;
	}

	/** the stocks of a market page (mkt_hs, mkt_hk, mkt_us, mkt_hgt, mkt_glob) */
	List<Stock> stocksOf(String mkt, boolean indices) {
		List<Stock> list = new ArrayList<Stock>();
		for (Stock s : mData.stocks()) {
			String m = s.market();
			boolean in = "mkt_hs".equals(mkt) ? m.equals("A") || m.equals("B") : "mkt_hk".equals(mkt) ? m.equals("E")
					: "mkt_us".equals(mkt) ? m.equals("N") : "mkt_hgt".equals(mkt) ? s.hgt == 1 || s.ggt == 1 : true;
			if (in && (s.isIndex() == indices || "mkt_glob".equals(mkt) && !indices)) {
				list.add(s);
			}
		}
		return list;
	}

	private List<Map<String, Object>> rows(List<Stock> stocks) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Stock s : stocks) {
			rows.add(row(s));
		}
		return rows;
	}

	/** industries of a page with their average change and the stock leading them */
	private List<Map<String, Object>> industries(String mkt) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, String> ind : mData.data.industries) {
			List<Map<String, Object>> members = rows(industryStocks(mkt, ind.get("code")));
			if (members.isEmpty()) {
				continue;
			}
			double sum = 0;
			for (Map<String, Object> m : members) {
				sum += num(m, "zdf");
			}
			Map<String, Object> lead = sort(members, "zdf", "0").get(0);
			list.add(obj("code", ind.get("code"), "name", ind.get("name"), "zdf", f2(sum / members.size()), "ld_name", lead.get("name"),
					"lead", obj("name", lead.get("name"), "zd", lead.get("zd"), "zdf", lead.get("zdf"))));
		}
		return sort(list, "zdf", "0");
	}

	private List<Stock> industryStocks(String mkt, String ind) {
		List<Stock> list = new ArrayList<Stock>();
		for (Stock s : stocksOf(mkt, false)) {
			if (ind.equals(s.ind)) {
				list.add(s);
			}
		}
		return list;
	}

	private static Map<String, Object> col(String code, String name, String sort, String asc) {
		return obj("code", code, "name", name, "sort", sort, "asc", asc);
	}

	private Map<String, Object> section(String type, String name, String more, String group, String code, String asc,
			List<Map<String, Object>> cols, List<Map<String, Object>> list) {
		return obj("name", name, "type", type, "more", more, "group", group, "para", code, "asc", asc, "code", code,
				"cols", cols, "list", list);
	}

	private List<Map<String, Object>> rankCols(String code, String asc) {
		return Arrays.asList(col("name", "名称", "0", ""), col("xj", "现价", "0", ""), col("zdf", "涨跌幅", "zdf".equals(code) ? "1" : "0", asc),
				col("ze", "成交额", "ze".equals(code) ? "1" : "0", asc));
	}

	/** a market page (URL012 + /mkt_xx/index) */
	private Map<String, Object> index(String mkt) {
		List<Object> sections = new ArrayList<Object>();
		List<Map<String, Object>> none = new ArrayList<Map<String, Object>>();
		if ("mkt_hgt".equals(mkt)) {
			double hgt = 0, ggt = 0;
			for (Stock s : stocksOf(mkt, false)) {
				double turnover = mData.quote(s).turnover / 1e8;
				hgt += s.hgt == 1 ? turnover : 0;
				ggt += s.ggt == 1 ? turnover : 0;
			}
			sections.add(section("lk_jye", "额度", "", "", "", "", none, Arrays.asList(
					obj("code", "HGT", "name", "沪股通余额", "jye", f2(Math.max(0, HGT_QUOTA - hgt)), "fix", "亿", "per", f2(Math.min(100, hgt * 100 / HGT_QUOTA))),
					obj("code", "GGT", "name", "港股通余额", "jye", f2(Math.max(0, GGT_QUOTA - ggt)), "fix", "亿", "per", f2(Math.min(100, ggt * 100 / GGT_QUOTA))))));
			for (String group : new String[] {"hgt", "ggt"}) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Stock s : stocksOf(mkt, false)) {
					if ("hgt".equals(group) ? s.hgt == 1 : s.ggt == 1) {
						list.add(row(s));
					}
				}
				sections.add(section("lk_rank", "hgt".equals(group) ? "沪股通涨幅榜" : "港股通涨幅榜", "rank", group, "zdf", "0",
						rankCols("zdf", "0"), AppServer.page(sort(list, "zdf", "0"), 1, 5)));
			}
		} else {
			sections.add(section("lk_idx", "指数", "", "", "", "", none, rows(stocksOf(mkt, true))));
			if (!"mkt_glob".equals(mkt)) {
				sections.add(section("lk_ind", "热门行业", "industries", "", "zdf", "0", none, AppServer.page(industries(mkt), 1, 6)));
			}
			List<Map<String, Object>> all = rows(stocksOf(mkt, "mkt_glob".equals(mkt)));
			if ("mkt_glob".equals(mkt)) {
				for (Map<String, Object> m : all) {
					m.put("flag", mServer.getBaseUrl() + "/img/flag_" + ((String) m.get("code")).substring(0, 1) + ".png");
				}
			}
			sections.add(section("lk_rank", "涨幅榜", "rank", "all", "zdf", "0", rankCols("zdf", "0"),
					AppServer.page(sort(new ArrayList<Map<String, Object>>(all), "zdf", "0"), 1, 5)));
			if (!"mkt_glob".equals(mkt)) {
				sections.add(section("lk_rank", "跌幅榜", "rank", "all", "zdf", "1", rankCols("zdf", "1"),
						AppServer.page(sort(new ArrayList<Map<String, Object>>(all), "zdf", "1"), 1, 5)));
				sections.add(section("lk_rank", "成交额榜", "rank", "all", "ze", "0", rankCols("ze", "0"),
						AppServer.page(sort(new ArrayList<Map<String, Object>>(all), "ze", "0"), 1, 5)));
			}
			if ("mkt_hk".equals(mkt) || "mkt_hs".equals(mkt)) {
				List<Map<String, Object>> ah = ahRows();
				if (!ah.isEmpty()) {
					sections.add(section("lk_ah", "A+H股", "ah", "all", "bj", "0", ahCols("bj", "0"), AppServer.page(sort(ah, "bj", "0"), 1, 5)));
				}
			}
		}
		return obj("sections", sections, "mkt_sta", marketStatus());
	}

	private List<Map<String, Object>> ahRows() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Stock s : mData.stocks()) {
			if (s.ah != null && s.code.startsWith("E")) {
				list.add(row(s));
			}
		}
		return list;
	}

	private static List<Map<String, Object>> ahCols(String code, String asc) {
		return Arrays.asList(col("name", "名称", "0", ""), col("h", "H股", "1", "h".equals(code) ? asc : ""),
				col("a", "A股", "1", "a".equals(code) ? asc : ""), col("bj", "比价", "1", "bj".equals(code) ? asc : ""));
	}

	/** the stock pool of a market: stocks with how many users (and the user's friends) watch them */
	private Map<String, Object> pool(Req r, String mkt) {
		String para = r.q("para").length() > 0 ? r.q("para") : "zdf", asc = r.q("asc").length() > 0 ? r.q("asc") : "0";
		List<UserApi.User> users = mServer.users.all();
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(), friends = new ArrayList<Map<String, Object>>();
		for (Stock s : stocksOf(mkt, false)) {
			int watchers = 0, fri = 0;
			for (UserApi.User u : users) {
				if (u.watch.contains(s.code)) {
					watchers++;
					fri += r.user != null && r.user.friends.contains(u.uid) ? 1 : 0;
				}
			}
			Map<String, Object> m = row(s);
			m.put("_all", String.valueOf(watchers));
			m.put("_fri", String.valueOf(fri));
			all.add(m);
			if (fri > 0) {
				friends.add(m);
			}
		}
		List<Object> sections = new ArrayList<Object>();
		if (!friends.isEmpty()) {
			sections.add(section("lk_rank", "好友关注", "rank", "fri", para, asc, null, sort(friends, para, asc)));
		}
		sections.add(section("lk_rank", "大家关注", "rank", "all", para, asc, null, sort(all, para, asc)));
		String label = "ze".equals(para) ? "成交额" : "zd".equals(para) ? "涨跌额" : "涨跌幅";
		return obj("sections", sections, "mkt_sta", marketStatus(), "cols",
				Arrays.asList(col("name", "名称", "0", ""), col("_all", "关注", "0", ""), col(para, label, "1", asc)));
	}

	/** a full list (URL050 + /mkt_xx/rank|industries|industry|ah) */
	private Map<String, Object> list(Req r, String mkt, String kind) {
		String code = r.q("code"), asc = r.q("asc");
		if ("industries".equals(kind)) {
			return ok(obj("type", "lk_ind", "cols", Arrays.asList(col("name", "行业", "0", ""), col("zdf", "涨跌幅", "1", asc),
					col("ld_name", "领涨股", "0", "")), "list", sort(industries(mkt), "zdf", asc)));
		}
		if ("industry".equals(kind)) {
			List<Map<String, Object>> rows = rows(industryStocks(mkt, code));
			return ok(obj("type", "lk_ind", "cols", Arrays.asList(col("name", "名称", "0", ""), col("xj", "现价", "0", ""),
					col("zdf", "涨跌幅", "1", asc)), "list", sort(rows, "zdf", asc)));
		}
		if ("ah".equals(kind)) {
			String field = code.length() > 0 ? code : "bj";
			List<Map<String, Object>> rows = ahRows();
			if ("h".equals(field) || "a".equals(field)) {
				for (Map<String, Object> m : rows) {
					m.put("_sort", ((Map<?, ?>) m.get(field)).get("zdf"));
				}
				field = "_sort";
			}
			sort(rows, field, asc);
			for (Map<String, Object> m : rows) {
				m.remove("_sort");
			}
			return ok(obj("type", "lk_ah", "cols", ahCols(code.length() > 0 ? code : "bj", asc), "list", rows));
		}
		String group = r.q("group");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Stock s : stocksOf(mkt, "mkt_glob".equals(mkt))) {
			if (!"hgt".equals(group) && !"ggt".equals(group) || "hgt".equals(group) && s.hgt == 1 || "ggt".equals(group) && s.ggt == 1) {
				rows.add(row(s));
			}
		}
		String field = code.length() > 0 ? code : "zdf";
		return ok(obj("type", "lk_rank", "cols", rankCols(field, asc.length() > 0 ? asc : "0"), "list", sort(rows, field, asc)));
	}

	/** stock details: quote, five-level book, today's minutes (URL051) */
	Map<String, Object> details(Stock s, String kline, int count) {
		Quote q = mData.quote(s);
		double[] year = mData.yearRange(s);
		Map<String, Object> qt = obj("xj", mData.format(s, q.price), "zd", mData.format(s, q.change()), "zdf", f2(q.changePercent()),
				"zs", mData.format(s, q.prevClose), "jk", mData.format(s, q.open), "hi", mData.format(s, q.high), "lo", mData.format(s, q.low),
				"zl", n0(q.volume), "ze", n0(q.turnover), "zf", f2(q.prevClose == 0 ? 0 : (q.high - q.low) * 100 / q.prevClose),
				"h52", mData.format(s, year[0]), "l52", mData.format(s, year[1]), "date", String.valueOf(q.date),
				"time", String.format(Locale.US, "%06d", q.time), "msg", "", "lot", String.valueOf(s.lot));
		double inner = 0, outer = 0;
		for (int i = 1; i < q.minutes.size(); i++) {
			double[] m = q.minutes.get(i);
			if (m[1] >= q.minutes.get(i - 1)[1]) {
				outer += m[3];
			} else {
				inner += m[3];
			}
		}
		qt.put("np", n0(inner));
		qt.put("wp", n0(outer));
		if ("S".equals(s.type)) {
			qt.put("hs", f2(q.volume * 100 / s.shares));
			qt.put("sz", n0(q.price * s.shares));
			qt.put("lt", n0(q.price * s.shares));
			qt.put("mgsy", f2(s.eps));
			qt.put("sy", f2(s.eps == 0 ? 0 : q.price / s.eps));
			qt.put("zx", f2(s.div == 0 ? 0 : s.div * 100 / q.price));
		} else if (s.under != null) {
			Stock u = mData.stock(s.under);
			double up = mData.quote(u).price;
			qt.put("xsj", f2(s.strike));
			qt.put("hg", String.valueOf(s.ratio));
			qt.put("dq", s.expiry);
			qt.put("yj", f2(((s.strike + q.price * s.ratio) / up - 1) * 100));
			qt.put("gg", f2(up / (q.price * s.ratio)));
			qt.put("cxd", n0(s.shares * 0.3));
		}
		Map<String, Object> m = obj("code", s.code, "name", s.name, "type", s.type, "qt", qt, "mkt_sta", marketStatus());
		if (kline != null) {
			List<List<String>> bars = new ArrayList<List<String>>();
			List<double[]> raw = "day".equals(kline) ? mData.dailyBars(s, count) : mData.periodBars(s, "week".equals(kline) ? 'w' : 'm', count);
			for (double[] b : raw) {
				bars.add(Arrays.asList(String.valueOf((int) b[0]), mData.format(s, b[1]), mData.format(s, b[2]), mData.format(s, b[3]),
						mData.format(s, b[4]), n0(b[5]), n0(b[6])));
			}
			m.put(kline, bars);
			return m;
		}
		if (!s.isIndex()) {
			List<List<String>> buys = new ArrayList<List<String>>(), sells = new ArrayList<List<String>>();
			for (double[] level : book(s, q, 5)) {
				buys.add(Arrays.asList(mData.format(s, level[0]), n0(level[1])));
				sells.add(Arrays.asList(mData.format(s, level[2]), n0(level[3])));
			}
			m.put("que", obj("b", buys, "s", sells));
		}
		List<List<String>> ts = new ArrayList<List<String>>(), list = new ArrayList<List<String>>(), tk = new ArrayList<List<String>>();
		for (int[] session : mData.market(s).sessions) {
			ts.add(Arrays.asList(String.valueOf(session[0]), String.valueOf(session[1])));
		}
		for (double[] b : q.minutes) {
			list.add(Arrays.asList(String.valueOf((int) b[0]), mData.format(s, b[1]), mData.format(s, b[2]), n0(b[3]), n0(b[4])));
		}
		for (int i = Math.max(0, q.minutes.size() - 20); i < q.minutes.size(); i++) {
			double[] b = q.minutes.get(i);
			// the flag: "1" a trade at a price not below the minute before (bought), else "2"
			String flag = i == 0 || b[1] >= q.minutes.get(i - 1)[1] ? "1" : "2";
			tk.add(Arrays.asList(String.format(Locale.US, "%04d00", (int) b[0]), mData.format(s, b[1]), n0(b[3]), flag));
		}
		m.put("ol", obj("ts", ts, "list", list));
		m.put("tk", tk);
		return m;
	}

	/** order book levels {bid, bid volume, ask, ask volume}: bids from the price down, asks from a step above */
	List<double[]> book(Stock s, Quote q, int levels) {
		List<double[]> book = new ArrayList<double[]>();
		double tick = mData.tick(s);
		for (int i = 0; i < levels; i++) {
			double bv = s.lot * (1 + Math.floor(10 * Math.abs(StockData.noise(s.code, q.time, 2 * i))));
			double av = s.lot * (1 + Math.floor(10 * Math.abs(StockData.noise(s.code, q.time, 2 * i + 1))));
			book.add(new double[] {mData.round(s, Math.max(tick, q.price - tick * i)), bv, mData.round(s, q.price + tick * (i + 1)), av});
		}
		return book;
	}

	/** the quote fields the broker screens read (QueryDataMgr, RDS.ashx); all strings */
	private Map<String, Object> brokerQuote(Stock s) {
		Quote q = mData.quote(s);
		Map<String, Object> m = obj("Code", s.code, "_Code", s.code, "Name", s.name, "ItemType", s.type, "LotSize", String.valueOf(s.lot),
				"Now", mData.format(s, q.price), "Nominal", mData.format(s, q.price), "Price", mData.format(s, q.price),
				"PrvClose", mData.format(s, q.prevClose), "Close", mData.format(s, q.prevClose), "Open", mData.format(s, q.open),
				"High", mData.format(s, q.high), "Low", mData.format(s, q.low), "ChgPer", f2(q.changePercent()),
				"Change", mData.format(s, q.change()), "Share", n0(q.volume), "Turnover", n0(q.turnover),
				"Currency", mData.market(s).currency, "CurrencyCode", mData.market(s).currency);
		List<double[]> book = book(s, q, 10);
		for (int i = 0; i < book.size(); i++) {
			m.put("BP" + i, mData.format(s, book.get(i)[0]));
			m.put("BV" + i, n0(book.get(i)[1]));
			m.put("SP" + i, mData.format(s, book.get(i)[2]));
			m.put("SV" + i, n0(book.get(i)[3]));
			m.put("Buy_" + i, m.get("BP" + i));
			m.put("Sell_" + i, m.get("SP" + i));
		}
		m.put("Buy1", m.get("BP0"));
		m.put("Sell1", m.get("SP0"));
		return m;
	}

	private Map<String, Object> brokerQuote(String code) {
		Stock s = mData.stock(code);
		return s == null ? obj("Code", code, "Name", "") : brokerQuote(s);
	}

	/** names and prices of comma-separated codes; Code without the market letter */
	private Map<String, Object> names(String codes) {
		List<Object> arr = new ArrayList<Object>();
		for (String code : codes.split(",")) {
			Stock s = mData.stock(code.trim());
			if (s != null) {
				Map<String, Object> m = brokerQuote(s);
				arr.add(obj("Code", s.localCode(), "Name", s.name, "Price", m.get("Price"), "CurrencyCode", m.get("Currency"),
						"Close", m.get("Close")));
			}
		}
		return obj("DataArr", arr);
	}

	/** StockSearch rows whose code, name or initials hold the key, best matches first */
	List<Map<String, Object>> search(String key, String markets) {
		String k = key.trim().toUpperCase(Locale.US);
		List<Map<String, Object>> first = new ArrayList<Map<String, Object>>(), later = new ArrayList<Map<String, Object>>();
		for (Stock s : mData.stocks()) {
			String market = "B".equals(s.market()) ? "A" : s.market();
			if (k.length() == 0 || markets.length() > 0 && !markets.contains(market)) {
				continue;
			}
			Map<String, Object> m = obj("code", s.code, "name", s.name, "type", s.type);
			if (s.localCode().startsWith(k) || s.py != null && s.py.startsWith(k)) {
				first.add(m);
			} else if (s.localCode().contains(k) || s.name.contains(key.trim())) {
				later.add(m);
			}
		}
		first.addAll(later);
		return first;
	}

	/** stocks ordered by how much they are discussed and watched, with the count and last post time */
	List<Map<String, Object>> hot(List<Map<String, Object>> stocks) {
		List<UserApi.User> users = mServer.users.all();
		for (Map<String, Object> m : stocks) {
			List<Map<String, Object>> posts = mServer.news.discussions((String) m.get("code"));
			int watchers = 0;
			for (UserApi.User u : users) {
				watchers += u.watch.contains(m.get("code")) ? 1 : 0;
			}
			m.put("reviews", String.valueOf(posts.size()));
			m.put("time", posts.isEmpty() ? "" : posts.get(0).get("time"));
			m.put("_hot", posts.size() * 1000 + watchers);
		}
		Collections.sort(stocks, (x, y) -> Integer.compare((Integer) y.get("_hot"), (Integer) x.get("_hot")));
		for (Map<String, Object> m : stocks) {
			m.remove("_hot");
		}
		return stocks;
	}

	void routes() {
		String p = "/jybapp";
		mServer.route(p + "/mkt/status", Need.CHECK, r -> ok(obj("mkt_sta", marketStatus())));
		// URLHGT: the Connect stock lists, empty when the client has the current version
		mServer.route(p + "/mkt/hgt", Need.CHECK, r -> {
			List<String> hgt = new ArrayList<String>(), ggt = new ArrayList<String>();
			for (Stock s : mData.stocks()) {
				if (s.hgt == 1) {
					hgt.add(s.code);
				}
				if (s.ggt == 1) {
					ggt.add(s.code);
				}
			}
			String ver = String.valueOf((hgt.toString() + ggt).hashCode() & 0x7fffffff);
			if (ver.equals(r.q("ver"))) {
				hgt.clear();
				ggt.clear();
			}
			return ok(obj("ver", ver, "hgt", hgt, "ggt", ggt));
		});
		// URL005 quotes of a watchlist, in its order
		mServer.route(p + "/mystock/market", Need.CHECK, r -> {
			List<Object> list = new ArrayList<Object>();
			if (r.json().has("list") && r.json().get("list").isJsonArray()) {
				for (JsonElement e : r.json().getAsJsonArray("list")) {
					Stock s = mData.stock(e.getAsString());
					if (s != null) {
						list.add(row(s));
					}
				}
			}
			return ok(obj("list", list));
		});
		for (String mkt : new String[] {"mkt_hs", "mkt_hk", "mkt_hgt", "mkt_us", "mkt_glob"}) {
			mServer.route(p + "/" + mkt + "/index", Need.CHECK, r -> ok(index(mkt)));
			for (String kind : new String[] {"rank", "industries", "industry", "ah"}) {
				mServer.route(p + "/" + mkt + "/" + kind, Need.CHECK, r -> list(r, mkt, kind));
			}
			mServer.route(p + "/gpc/" + mkt + "/index", Need.CHECK, r -> ok(pool(r, mkt)));
		}
		// URL051: details; with type warr or cbbc the warrants on the stock (getStockRankList)
		mServer.route(p + "/stock/bj_fs", Need.CHECK, r -> {
			Stock s = mData.stock(r.q("code"));
			if (s == null) {
				return fail(-1, "没有这只股票");
			}
			String type = r.q("type");
			if ("warr".equals(type) || "cbbc".equals(type)) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Stock w : mData.stocks()) {
					if (s.code.equals(w.under) && ("warr".equals(type) ? "W" : "N").equals(w.type)) {
						rows.add(row(w));
					}
				}
				return ok(obj("type", type, "cols", rankCols(r.q("para"), r.q("asc")), "list", sort(rows, r.q("para"), r.q("asc"))));
			}
			return ok(details(s, null, 0));
		});
		mServer.route(p + "/stock/bj_kline", Need.CHECK, r -> {
			Stock s = mData.stock(r.q("code"));
			String type = r.q("type");
			if (s == null || !Arrays.asList("day", "week", "month").contains(type)) {
				return fail(-1, "参数错误");
			}
			return ok(details(s, type, Math.max(1, Math.min(1000, r.qInt("count", 120)))));
		});
		// URL055 the stocks of the same industry
		mServer.route(p + "/stock/related", Need.CHECK, r -> {
			Stock s = mData.stock(r.q("code"));
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Stock o : mData.stocks()) {
				if (s != null && o != s && s.ind != null && s.ind.equals(o.ind)) {
					rows.add(row(o));
				}
			}
			return ok(obj("type", "related", "cols", rankCols(r.q("para"), r.q("asc")), "list", sort(rows, r.q("para"), r.q("asc"))));
		});
		// URL040 today's capital flow: rising minutes bring money in, falling ones take it out
		mServer.route(p + "/stock/zjlx", Need.CHECK, r -> {
			Stock s = mData.stock(r.q("code"));
			if (s == null) {
				return fail(-1, "没有这只股票");
			}
			Quote q = mData.quote(s);
			double[] flow = new double[4];
			for (int i = 1; i < q.minutes.size(); i++) {
				double[] m = q.minutes.get(i);
				boolean big = m[3] > s.vol / q.minutes.size() / 1.2;
				flow[(m[1] >= q.minutes.get(i - 1)[1] ? 0 : 2) + (big ? 0 : 1)] += m[4];
			}
			return ok(obj("zjlx", obj("date", String.valueOf(q.date), "zllr", n0(flow[0]), "shlr", n0(flow[1]), "zllc", n0(flow[2]),
					"shlc", n0(flow[3]))));
		});
		// URL030 search; URL033 search among hot stocks; URL034 hot stocks
		mServer.route(p + "/search/stock", Need.CHECK, r -> ok(obj("list",
				AppServer.page(search(r.q("key"), r.q("market")), 1, r.qInt("num", 20)))));
		mServer.route(p + "/search/hot_stock", Need.CHECK, r -> ok(obj("list",
				AppServer.page(hot(search(r.q("key"), "")), 1, r.qInt("num", 20)))));
		mServer.route(p + "/search/hot_list", Need.CHECK, r -> {
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Stock s : mData.stocks()) {
				if ("S".equals(s.type)) {
					all.add(obj("code", s.code, "name", s.name, "type", s.type));
				}
			}
			int page = r.qInt("page", 1), num = r.qInt("num", 20);
			return ok(obj("total_num", String.valueOf(AppServer.pages(all.size(), num)), "page", String.valueOf(page),
					"list", AppServer.page(hot(all), page, num)));
		});
		f10Routes(p);
		// QueryDataMgr: names and prices of several codes, one code's quote, the ten-level book
		mServer.route(p + "/quote/stocks", Need.NONE, r -> names(r.b("code")));
		mServer.route(p + "/quote/detail", Need.NONE, r -> obj("data", brokerQuote(r.b("code"))));
		mServer.route(p + "/quote/click", Need.NONE, r -> obj("data", brokerQuote(r.b("call"))));
		mServer.route(p + "/quote/pkg", Need.NONE, r -> brokerQuote(r.q("code")));
		// the brokers' quote server: pkgtype 10001 names and prices, 10002 one stock, 1 the book
		mServer.route("/RDS.ashx", Need.NONE, r -> {
			String type = r.q("pkgtype").length() > 0 ? r.q("pkgtype") : r.q("PkgType");
			if ("10001".equals(type)) {
				return names(r.q("code"));
			}
			return brokerQuote(r.q("code"));
		});
	}

	// ---------------------------------------------------------------- F10

	/** the last four report periods (yyyyMMdd) before now: quarter ends */
	private static List<String> periods(Quote q) {
		List<String> list = new ArrayList<String>();
		int y = q.date / 10000, quarter = (q.date / 100 % 100 - 1) / 3;
		for (int i = 0; i < 4; i++) {
			if (quarter == 0) {
				y--;
				quarter = 4;
			}
			list.add(y + new String[] {"", "0331", "0630", "0930", "1231"}[quarter]);
			quarter--;
		}
		return list;
	}

	/** an F10 block's lines as the details read them: one field to an entry, in the order given */
	private static List<Object> lines(Object... kv) {
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			list.add(obj((String) kv[i], kv[i + 1]));
		}
		return list;
	}

	private void f10Routes(String p) {
		// URL060 profile: company brief and dividends; a warrant's terms
		mServer.route(p + "/f10/profile", Need.CHECK, r -> {
			Stock s = mData.stock(r.q("code"));
			if (s == null) {
				return fail(-1, "没有这只股票");
			}
			List<Object> list = new ArrayList<Object>();
			if (s.under != null) {
				Stock u = mData.stock(s.under);
				list.add(obj("type", "tk", "list", lines("name", s.name, "lot", String.valueOf(s.lot),
						"hg", String.valueOf(s.ratio), "xsj", f2(s.strike), "dqr", s.expiry, "zjr", s.expiry, "cls", u.name,
						"syt", "W".equals(s.type) ? "认购" : "牛证", "tp", "欧式")));
			} else if (!s.isIndex()) {
				String industry = "";
				for (Map<String, String> ind : mData.data.industries) {
					industry = ind.get("code").equals(s.ind) ? ind.get("name") : industry;
				}
				list.add(obj("type", "gsjj", "list", lines("mc", s.name, "dz", s.addr, "clr", s.listed,
						"ssr", s.listed, "fxj", f2(s.ipo), "fxl", n0(s.shares / 10), "hy", industry, "yw", s.biz, "cc", s.chair,
						"lot", String.valueOf(s.lot))));
				List<Object> dividends = new ArrayList<Object>();
				int year = mData.quote(s).date / 10000;
				for (int i = 1; i <= 3; i++) {
					dividends.add(obj("nd", String.valueOf(year - i), "xq", "每股派" + f2(s.div * Math.pow(0.92, i - 1)),
							"cqr", (year - i + 1) + "0615", "pxr", (year - i + 1) + "0710"));
				}
				list.add(obj("type", "fhpx", "list", dividends));
			}
			return ok(obj("list", list));
		});
		// URL058 finance: results and profitability of the last quarter
		mServer.route(p + "/f10/finance", Need.CHECK, r -> {
			Stock s = mData.stock(r.q("code"));
			if (s == null || s.isIndex() || s.under != null) {
				return s == null ? fail(-1, "没有这只股票") : ok(obj("list", new ArrayList<Object>()));
			}
			String date = periods(mData.quote(s)).get(0);
			double part = (Integer.parseInt(date.substring(4, 6)) / 3) / 4.0;
			double growth = 1 + 0.08 * StockData.noise(s.code, Long.parseLong(date), 7);
			double rev = s.rev * part * growth, net = s.profit * part * growth;
			return ok(obj("list", Arrays.asList(obj("type", "yjbb", "date", date, "list", lines("mgsy", f2(s.eps * part * growth),
					"sr", n0(rev), "srtb", f2((growth - 1) * 100), "jlr", n0(net), "lrtb", f2((growth - 1) * 120), "mgjz", f2(s.bps),
					"jzsy", f2(s.eps * part * growth * 100 / s.bps), "mgxj", f2(s.eps * part * 1.1), "mll", f2(net * 100 / rev * 1.6),
					"jll", f2(net * 100 / rev))),
					obj("type", "ylnl", "date", date, "list", lines("mll", f2(net * 100 / rev * 1.6), "jll", f2(net * 100 / rev),
							"jzsy", f2(s.eps * part * growth * 100 / s.bps))))));
		});
		// URL061 holders: shareholder numbers of the last quarter (the change from the one before) and the largest holders
		mServer.route(p + "/f10/holders", Need.CHECK, r -> {
			Stock s = mData.stock(r.q("code"));
			if (s == null) {
				return fail(-1, "没有这只股票");
			}
			List<String> periods = periods(mData.quote(s));
			List<Object> top = new ArrayList<Object>();
			double[] holders = new double[2];
			for (int i = 0; i < holders.length; i++) {
				holders[i] = Math.floor(s.shares / 20000 * (1 + 0.1 * StockData.noise(s.code, Long.parseLong(periods.get(i)), 9)));
			}
			List<Object> counts = lines("zgb", n0(s.shares), "ltag", n0(s.shares), "gdrs", n0(holders[0]),
					"gdbd", f2((holders[0] - holders[1]) * 100 / holders[1]), "rjcg", n0(s.shares / holders[0]));
			for (List<Object> h : s.holders) {
				top.add(obj("name", h.get(0), "bl", f2(((Number) h.get(1)).doubleValue())));
			}
			return ok(obj("list", Arrays.asList(obj("type", "gdjk", "date", periods.get(0), "list", counts),
					obj("type", "lt10", "date", periods.get(0), "list", top))));
		});
	}
}
