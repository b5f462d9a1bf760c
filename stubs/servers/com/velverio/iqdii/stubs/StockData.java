/*
 * Stand-in for the stock data behind the app's quote servers: the stocks of the data file
 * stocks.json (code, name, market, the close of the last full trading day) and a price path made
 * from them. Each day's move and each minute's move come from a hash of the code and the date, so
 * every read gives the same bars: daily bars go back from the file's close, today's minutes run
 * from the market's open up to the present minute in the market's own time zone. The other
 * stand-ins (trade servers, push and teletext sockets) read quotes here too: StockData.get().
 */
package com.velverio.iqdii.stubs;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StockData {

	/** where the data file lies when the classpath does not hold it (the repository root is the working directory) */
	private static final String DATA_PATH = "stubs/servers/com/velverio/iqdii/stubs/stocks.json";
	private static StockData sData;
	/** the instant a test holds the price path at (its answers all of one minute); null: now */
	private static volatile Instant sHeld;

	/** the data file as it is read */
	public static class Data {
		Map<String, Market> markets;
		List<Stock> stocks;
		List<Map<String, String>> industries;
		List<Map<String, Object>> channels;
		List<Map<String, String>> tags;
		List<Map<String, Object>> news;
		List<Map<String, Object>> notices;
		List<Map<String, Object>> discussions;
		List<Map<String, String>> brokerage;
		List<Map<String, String>> brokers;
		List<Map<String, Object>> matches;
		Map<String, String> release;
	}

	public static class Market {
		public String tz;
		public int[][] sessions;
		public int decimals;
		public String currency;
	}

	public static class Stock {
		/** market letter + local code: E HK, A Shenzhen, B Shanghai, N US */
		public String code;
		public String name;
		public String py;
		/** S stock, I index, W warrant, N callable bull/bear contract */
		public String type;
		/** close of the last full trading day */
		public double close;
		public int lot = 1;
		public double shares;
		public double vol;
		public String ind;
		public double eps, bps, rev, profit, div, ipo, strike;
		public int ratio, hgt, ggt;
		public String listed, chair, addr, biz, ah, under, expiry;
		public List<List<Object>> holders = new ArrayList<List<Object>>();

		public String market() {
			return code.substring(0, 1);
		}

		public String localCode() {
			return code.substring(1);
		}

		public boolean isIndex() {
			return "I".equals(type);
		}
	}

	/** the quote of one stock at the present minute */
	public static class Quote {
		public Stock stock;
		/** trading day the quote belongs to (yyyyMMdd) and the time of the last minute (HHmmss) */
		public int date, time;
		public double price, prevClose, open, high, low, volume, turnover;
		/** today's minutes: {HHmm, price, average price, volume, turnover} */
		public List<double[]> minutes = new ArrayList<double[]>();
		/** 'o' open, 'b' midday break, 'p' not open yet, 'c' closed */
		public char status;

		public double change() {
			return price - prevClose;
		}

		public double changePercent() {
			return prevClose == 0 ? 0 : (price - prevClose) * 100 / prevClose;
		}
	}

	public final Data data;
	private final Map<String, Stock> mByCode = new LinkedHashMap<String, Stock>();

	private StockData(Data data) {
		this.data = data;
		for (Stock s : data.stocks) {
			mByCode.put(s.code, s);
		}
	}

	/** the stocks of the data file, read once */
	public static synchronized StockData get() {
		if (sData == null) {
			try {
				InputStream in = StockData.class.getResourceAsStream("stocks.json");
				if (in == null) {
					in = new FileInputStream(new File(System.getProperty("user.dir"), DATA_PATH));
				}
				InputStreamReader reader = new InputStreamReader(in, "UTF-8");
				sData = new StockData(new Gson().fromJson(reader, Data.class));
				reader.close();
			} catch (Exception e) {
				throw new IllegalStateException("stand-in stock data not readable: " + e, e);
			}
		}
		return sData;
	}

	public List<Stock> stocks() {
		return data.stocks;
	}

	/** the stock of a code; null when the data file has none */
	public Stock stock(String code) {
		return code == null ? null : mByCode.get(code);
	}

	public Market market(Stock s) {
		return data.markets.get(s.market());
	}

	/** daily volatility of the path */
	private static double sigma(Stock s) {
		if (s.isIndex()) {
			return 0.008;
		}
		return "S".equals(s.type) ? 0.015 : 0.05;
	}

	/** a number in [-1, 1] fixed by code, day and step */
	static double noise(String code, long day, long step) {
		long z = code.hashCode() * 0x9E3779B97F4A7C15L + day * 0xBF58476D1CE4E5B9L + step * 0x94D049BB133111EBL;
		z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
		z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
		z = z ^ (z >>> 31);
		return ((z >>> 11) / (double) (1L << 53)) * 2 - 1;
	}

	public double round(Stock s, double v) {
		int decimals = s.isIndex() ? 2 : market(s).decimals;
		return new BigDecimal(v).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
	}

	/** a price as the quote server writes it (fixed decimals of its market) */
	public String format(Stock s, double v) {
		int decimals = s.isIndex() ? 2 : market(s).decimals;
		return new BigDecimal(v).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
	}

	/** price step of the order book */
	public double tick(Stock s) {
		if (!"E".equals(s.market())) {
			return 0.01;
		}
		double p = s.close;
		double[][] table = {{0.25, 0.001}, {0.5, 0.005}, {10, 0.01}, {20, 0.02}, {100, 0.05}, {200, 0.1},
				{500, 0.2}, {1000, 0.5}};
		for (double[] row : table) {
			if (p < row[0]) {
				return row[1];
			}
		}
		return 1;
	}

	/** Holds the price path at an instant (a test's screens and its own asks then see one minute), or lets it run with null. */
	public static void hold(Instant instant) {
		sHeld = instant;
	}

	public ZonedDateTime now(Stock s) {
		Instant held = sHeld;
		return held == null ? ZonedDateTime.now(ZoneId.of(market(s).tz)) : held.atZone(ZoneId.of(market(s).tz));
	}

	static boolean tradingDay(LocalDate d) {
		return d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY;
	}

	static LocalDate previousTradingDay(LocalDate d) {
		LocalDate p = d.minusDays(1);
		while (!tradingDay(p)) {
			p = p.minusDays(1);
		}
		return p;
	}

	/** the trading day whose minutes the quote shows: today, or the last one before a weekend */
	LocalDate sessionDay(Stock s) {
		LocalDate d = now(s).toLocalDate();
		return tradingDay(d) ? d : previousTradingDay(d);
	}

	static int toInt(LocalDate d) {
		return d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth();
	}

	/** minute labels of a full trading day: the opening minute, then each minute's end */
	List<Integer> sessionMinutes(Stock s) {
		List<Integer> list = new ArrayList<Integer>();
		for (int[] session : market(s).sessions) {
			int m = session[0] / 100 * 60 + session[0] % 100, end = session[1] / 100 * 60 + session[1] % 100;
			if (list.isEmpty()) {
				list.add(session[0]);
			}
			for (m = m + 1; m <= end; m++) {
				list.add(m / 60 * 100 + m % 60);
			}
		}
		return list;
	}

	/** market status of a market letter now: 'o' open, 'b' break, 'p' before open, 'c' closed */
	public char status(String market) {
		Stock any = null;
		for (Stock s : data.stocks) {
			if (s.market().equals(market) || ("A".equals(market) && "B".equals(s.market()))) {
				any = s;
				break;
			}
		}
		if (any == null) {
			return 'c';
		}
		ZonedDateTime now = now(any);
		if (!tradingDay(now.toLocalDate())) {
			return 'c';
		}
		int hhmm = now.getHour() * 100 + now.getMinute();
		int[][] sessions = market(any).sessions;
		if (hhmm < sessions[0][0]) {
			return 'p';
		}
		for (int[] session : sessions) {
			if (hhmm >= session[0] && hhmm < session[1]) {
				return 'o';
			}
		}
		return hhmm >= sessions[sessions.length - 1][1] ? 'c' : 'b';
	}

	/** the quote now, with today's minutes */
	public Quote quote(Stock s) {
		Quote q = new Quote();
		q.stock = s;
		q.prevClose = round(s, s.close);
		LocalDate day = sessionDay(s);
		ZonedDateTime now = now(s);
		int nowHHmm = day.equals(now.toLocalDate()) ? now.getHour() * 100 + now.getMinute() : 2400;
		double sigma = sigma(s);
		List<Integer> labels = sessionMinutes(s);
		double step = sigma / Math.sqrt(labels.size()) * Math.sqrt(3);
		double p = s.close * (1 + 0.25 * sigma * noise(s.code, day.toEpochDay(), -1));
		double volume = 0, turnover = 0;
		for (int i = 0; i < labels.size() && labels.get(i) <= nowHHmm; i++) {
			if (i > 0) {
				p = p * (1 + step * noise(s.code, day.toEpochDay(), i));
			}
			// a stock trades on its price step, as the order book and the brokers' order checks take it
			double price = s.isIndex() ? round(s, p) : round(s, Math.round(p / tick(s)) * tick(s));
			double v = Math.floor(s.vol / labels.size() * (1 + 0.5 * noise(s.code, day.toEpochDay(), 100000 + i)) / s.lot) * s.lot;
			volume += v;
			turnover += v * price;
			q.minutes.add(new double[] {labels.get(i), price, volume == 0 ? price : round(s, turnover / volume), v, v * price});
		}
		q.status = status(s.market());
		if (q.minutes.isEmpty()) {
			q.date = toInt(previousTradingDay(day));
			int[][] sessions = market(s).sessions;
			q.time = sessions[sessions.length - 1][1] * 100;
			q.price = q.open = q.high = q.low = q.prevClose;
			return q;
		}
		q.date = toInt(day);
		q.open = q.high = q.low = q.minutes.get(0)[1];
		for (double[] m : q.minutes) {
			q.high = Math.max(q.high, m[1]);
			q.low = Math.min(q.low, m[1]);
		}
		double[] last = q.minutes.get(q.minutes.size() - 1);
		q.price = last[1];
		q.time = (int) last[0] * 100;
		q.volume = volume;
		q.turnover = turnover;
		return q;
	}

	public Quote quote(String code) {
		Stock s = stock(code);
		return s == null ? null : quote(s);
	}

	/**
	 * Daily bars up to and including today's (when the market has opened), oldest first, at most
	 * count of them: {yyyyMMdd, open, high, low, close, volume, turnover}.
	 */
	public List<double[]> dailyBars(Stock s, int count) {
		LocalDate day = sessionDay(s);
		Quote q = quote(s);
		List<double[]> bars = new ArrayList<double[]>();
		if (!q.minutes.isEmpty()) {
			bars.add(new double[] {toInt(day), q.open, q.high, q.low, q.price, q.volume, q.turnover});
		}
		double sigma = sigma(s);
		double close = s.close;
		LocalDate d = previousTradingDay(day);
		while (bars.size() < count) {
			long e = d.toEpochDay();
			double prevClose = close / (1 + sigma * noise(s.code, e, 0));
			double open = prevClose * (1 + 0.25 * sigma * noise(s.code, e, 1));
			double high = Math.max(open, close) * (1 + 0.5 * sigma * Math.abs(noise(s.code, e, 2)));
			double low = Math.min(open, close) * (1 - 0.5 * sigma * Math.abs(noise(s.code, e, 3)));
			double volume = Math.floor(s.vol * (1 + 0.4 * noise(s.code, e, 4)) / s.lot) * s.lot;
			bars.add(0, new double[] {toInt(d), round(s, open), round(s, high), round(s, low), round(s, close), volume,
					volume * (open + close) / 2});
			close = prevClose;
			d = previousTradingDay(d);
		}
		return bars;
	}

	/** daily bars joined by week (period 'w') or month ('m'); each bar dated by its last day */
	public List<double[]> periodBars(Stock s, char period, int count) {
		int days = period == 'w' ? count * 5 + 5 : count * 23 + 23;
		List<double[]> out = new ArrayList<double[]>();
		double[] cur = null;
		int curKey = -1;
		for (double[] b : dailyBars(s, days)) {
			int date = (int) b[0];
			LocalDate d = LocalDate.of(date / 10000, date / 100 % 100, date % 100);
			int key = period == 'w' ? (int) ((d.toEpochDay() + 3) / 7) : date / 100;
			if (cur == null || key != curKey) {
				cur = b.clone();
				out.add(cur);
				curKey = key;
			} else {
				cur[0] = b[0];
				cur[2] = Math.max(cur[2], b[2]);
				cur[3] = Math.min(cur[3], b[3]);
				cur[4] = b[4];
				cur[5] += b[5];
				cur[6] += b[6];
			}
		}
		return out.size() > count ? new ArrayList<double[]>(out.subList(out.size() - count, out.size())) : out;
	}

	/** highest and lowest close of the last year */
	public double[] yearRange(Stock s) {
		double hi = 0, lo = Double.MAX_VALUE;
		for (double[] b : dailyBars(s, 250)) {
			hi = Math.max(hi, b[2]);
			lo = Math.min(lo, b[3]);
		}
		return new double[] {hi, lo};
	}
}
