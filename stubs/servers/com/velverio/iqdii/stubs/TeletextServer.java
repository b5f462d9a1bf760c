/*
 * Stand-in for the real-time quote (teletext, RDS) socket of market/teletext (TeletextSocketConn /
 * TeletextDataService on Constants.RDS_SERVER), on 127.0.0.1. It names itself to the AppServer as
 * rds_server for the server-config reply.
 *
 * Frames: 4-byte little-endian total length, 2-byte protocol, then the fields at the offsets
 * TeletextDataService writes and reads. Pre-login 15000 → status; login 15076 (id and password
 * scrambled by bitwise NOT) → error code and 33-byte session, error 0 only for a user whose
 * service package on the AppServer gives real-time quotes; quote 15006 → 15064 (ten levels) or
 * 15007 (five); ticks 15069 / 15010 → 15070 / 15011; broker queue 15049 → 15050; broker names
 * 15051 → 15052; channel subscriptions 11005 (channel 1 quote and ticks, 2 broker queue) → pushes
 * 11040 tick, 11041 ten levels, 11007 values and 11018 broker queues whenever StockData's price
 * path of the stock takes a new minute.
 *
 * Quotes and ticks come from StockData (one tick per minute of today's path, taken from the side
 * the price moved to). The book around the price (steps of the stock's price step, bids from the
 * price down, asks from one step above) holds one to four orders of 1-20 board lots per level,
 * fixed by the code, each from one of the brokers below; the broker queues list them.
 */
package com.velverio.iqdii.stubs;

import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class TeletextServer extends FrameServer<TeletextServer.Client> {

	/** 经纪编号及简称 (全称另加"证券有限公司") */
	private static final int[] BROKER_CODES = { 1011, 1122, 1455, 2031, 2216, 3040, 3327, 4520, 5162, 6398, 7021, 8126 };
	private static final String[] BROKER_NAMES = { "东方", "南山", "北辰", "西岭", "中环", "金钟", "湾仔", "旺角", "九龙", "沙田",
			"荃湾", "屯门" };

	private final AppServer mApp;
	private final StockData mData = StockData.get();
	private final Timer mPushTimer = new Timer("TeletextServer pushes", true);
	// 每只股票已发出的分钟数
	private final Map<String, Integer> mMinutes = new HashMap<String, Integer>();

	public TeletextServer(AppServer app) throws IOException {
		super("TeletextServer");
		mApp = app;
		mPushTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				pushNewMinutes();
			}
		}, 500, 500);
		app.setServerConfig("rds_server", getRdsServer());
	}

	/** "127.0.0.1:port" (the rds_server the AppServer names). */
	public String getRdsServer() {
		return address();
	}

	@Override
	Client newClient(Socket socket) {
		return new Client(socket);
	}

	@Override
	public void stop() {
		mPushTimer.cancel();
		super.stop();
	}

	// ---------------- the book and the ticks ----------------

	static class Tick {
		int time; // hhmmss
		float price;
		float share;
		float turnover;
		int direction; // 0 买方成交, 1 卖方成交, 2 平
		int broker;
	}

	static class Order {
		final int broker;
		final int share;

		Order(int broker, int share) {
			this.broker = broker;
			this.share = share;
		}
	}

	/** Ten bid and ten ask levels around a price, with their queued orders. */
	class Book {
		final float[] bid = new float[10];
		final float[] ask = new float[10];
		final List<List<Order>> bids = new ArrayList<List<Order>>();
		final List<List<Order>> asks = new ArrayList<List<Order>>();

		Book(StockData.Stock s, double price) {
			double tick = mData.tick(s);
			for (int k = 0; k < 10; k++) {
				bid[k] = (float) mData.round(s, Math.max(tick, price - tick * k));
				ask[k] = (float) mData.round(s, price + tick * (k + 1));
				bids.add(orders(s, 0, k));
				asks.add(orders(s, 1, k));
			}
		}

		/** The orders of one level: one to four, each of 1-20 board lots, fixed by the code. */
		private List<Order> orders(StockData.Stock s, int side, int level) {
			Random r = new Random(s.code.hashCode() * 31L + side * 17 + level);
			List<Order> list = new ArrayList<Order>();
			for (int n = 1 + r.nextInt(4); n > 0; n--) {
				list.add(new Order(BROKER_CODES[r.nextInt(BROKER_CODES.length)], s.lot * (1 + r.nextInt(20))));
			}
			return list;
		}
	}

	static float volume(List<Order> level) {
		int v = 0;
		for (Order o : level) {
			v += o.share;
		}
		return v;
	}

	/** The brokers of the queued orders, best level first; 40 places, the empty ones 0. */
	static int[] queue(List<List<Order>> levels) {
		int[] codes = new int[40];
		int i = 0;
		for (List<Order> level : levels) {
			for (Order o : level) {
				if (i < codes.length) {
					codes[i++] = o.broker;
				}
			}
		}
		return codes;
	}

	/** One tick per minute of today's path: its price and volume, the first order of the side taken. */
	List<Tick> ticks(StockData.Quote q) {
		List<Tick> ticks = new ArrayList<Tick>();
		double prev = q.prevClose;
		for (double[] m : q.minutes) {
			Tick t = new Tick();
			t.time = (int) m[0] * 100;
			t.price = (float) m[1];
			t.share = (float) m[3];
			t.turnover = (float) m[4];
			t.direction = m[1] > prev ? 0 : m[1] < prev ? 1 : 2;
			Book before = new Book(q.stock, prev);
			t.broker = (t.direction == 1 ? before.bids : before.asks).get(0).get(0).broker;
			ticks.add(t);
			prev = m[1];
		}
		return ticks;
	}

	/** Sends the ticks of the minutes the path has taken since the last look, and the new book. */
	void pushNewMinutes() {
		Set<String> codes = new HashSet<String>();
		for (Client c : mClients) {
			synchronized (c.mChannels) {
				for (String channel : c.mChannels) {
					codes.add(channel.substring(0, channel.indexOf('|')));
				}
			}
		}
		for (String code : codes) {
			StockData.Quote q = mData.quote(code);
			if (q == null) {
				continue;
			}
			Integer seen;
			synchronized (mMinutes) {
				seen = mMinutes.put(code, q.minutes.size());
			}
			if (seen == null || seen >= q.minutes.size()) {
				continue;
			}
			List<Tick> ticks = ticks(q);
			Book book = new Book(q.stock, q.price);
			for (Client c : mClients) {
				if (c.subscribed(code, 1)) {
					for (Tick t : ticks.subList(seen, ticks.size())) {
						c.send(tickPush(code, t));
					}
					c.send(bookPush(code, q.time, book));
					c.send(floatPush(code, q.time, 2, (float) q.high));
					c.send(floatPush(code, q.time, 3, (float) q.low));
					c.send(floatPush(code, q.time, 4, (float) q.price));
					c.send(floatPush(code, q.time, 5, (float) q.volume));
					c.send(floatPush(code, q.time, 6, (float) q.turnover));
				}
				if (c.subscribed(code, 2)) {
					c.send(queuePush(code, queue(book.bids), true));
					c.send(queuePush(code, queue(book.asks), false));
				}
			}
		}
	}

	// ---------------- the socket ----------------

	class Client extends FrameServer.Client {
		private byte[] mSession;
		// 订阅的频道 code|channel
		final Set<String> mChannels = new HashSet<String>();

		Client(Socket socket) {
			super(TeletextServer.this, socket, "TeletextServer client");
		}

		boolean subscribed(String code, int channel) {
			synchronized (mChannels) {
				return mChannels.contains(code + "|" + channel);
			}
		}

		@Override
		void handle(byte[] f) {
			ByteBuffer b = ByteBuffer.wrap(f).order(ByteOrder.LITTLE_ENDIAN);
			int protocol = b.getShort(4);
			if (protocol == 15000) { // 预登录
				send(le(10).putInt(10).putShort((short) 15001).putInt(0).array());
			} else if (protocol == 15076) { // 登录: 用户编号 (按位取反) 须有实时行情
				String uid = string(reverse(f, 24, 20), 0, 20);
				int error = mApp.hasRealTimeQuotes(uid) ? 0 : 1;
				mSession = new byte[33];
				if (error == 0) {
					System.arraycopy(UUID.randomUUID().toString().replace("-", "").getBytes(UTF8), 0, mSession, 0, 32);
				}
				send(le(83).putInt(83).putShort((short) 15077).put(new byte[40]).putInt(error).put(mSession).array());
			} else if (mSession == null || mSession[0] == 0 || !sameSession(f)) {
				// 未登录或会话不符: 不应答
			} else if (protocol == 15006) {
				send(quote(string(f, 39, 11), b.getShort(50) == 3));
			} else if (protocol == 15069 || protocol == 15010) {
				send(ticksReply(string(f, 39, 11), b.getShort(50), protocol == 15069));
			} else if (protocol == 15049) {
				send(queueReply(string(f, 41, 11), b.getShort(39)));
			} else if (protocol == 15051) {
				int count = b.getShort(42);
				int[] codes = new int[count];
				for (int i = 0; i < count; i++) {
					codes[i] = b.getShort(44 + i * 2);
				}
				send(namesReply(codes, f[41] == 1));
			} else if (protocol == 11005) { // 订阅 (1) 或退订 (0) 频道
				String code = string(f, 6, 11);
				synchronized (mChannels) {
					if (f[17] == 1) {
						mChannels.add(code + "|" + b.getInt(18));
					} else {
						mChannels.remove(code + "|" + b.getInt(18));
					}
				}
			}
		}

		private boolean sameSession(byte[] f) {
			for (int i = 0; i < 33; i++) {
				if (f[6 + i] != mSession[i]) {
					return false;
				}
			}
			return true;
		}

		/** 15064 / 15007: session, state at 35, then the quote (state 1 and nothing more for an unknown code). */
		private byte[] quote(String code, boolean tenLevels) {
			StockData.Quote q = mData.quote(code);
			int levels = tenLevels ? 10 : 5;
			int size = 4 + 39 + (q == null ? 0 : 8 + 11 + 32 + 1 + 7 * 4 + levels * 16 + 8 + levels * 4 + 4 + 1 + 8
					+ (tenLevels ? 4 : 0));
			ByteBuffer r = le(size).putInt(size).putShort((short) (tenLevels ? 15064 : 15007)).put(mSession)
					.putInt(q == null ? 1 : 0);
			if (q == null) {
				return r.array();
			}
			synchronized (mMinutes) {
				if (!mMinutes.containsKey(code)) {
					mMinutes.put(code, q.minutes.size());
				}
			}
			Book book = new Book(q.stock, q.price);
			List<Tick> ticks = ticks(q);
			int nei = 0;
			int wai = 0;
			for (Tick t : ticks) {
				if (t.direction == 1) {
					nei += t.share;
				} else if (t.direction == 0) {
					wai += t.share;
				}
			}
			r.putInt(q.date).putInt(q.time);
			putString(r, code, 11);
			putString(r, q.stock.name, 32);
			r.put((byte) (mData.tick(q.stock) < 0.01 ? 3 : 2));
			r.putFloat((float) q.prevClose).putFloat((float) q.open).putFloat((float) q.high).putFloat((float) q.low)
					.putFloat((float) q.price).putFloat((float) q.volume).putFloat((float) q.turnover);
			for (int k = 0; k < levels; k++) {
				r.putFloat(book.bid[k]);
			}
			for (int k = 0; k < levels; k++) {
				r.putFloat(volume(book.bids.get(k)));
			}
			for (int k = 0; k < levels; k++) {
				r.putFloat(book.ask[k]);
			}
			for (int k = 0; k < levels; k++) {
				r.putFloat(volume(book.asks.get(k)));
			}
			r.putInt(nei).putInt(wai);
			for (int k = 0; k < levels; k++) {
				r.putShort((short) book.bids.get(k).size());
			}
			for (int k = 0; k < levels; k++) {
				r.putShort((short) book.asks.get(k).size());
			}
			r.putInt(ticks.size()).put((byte) 1).putFloat(0f).putFloat(0f);
			if (tenLevels) {
				r.putInt(q.stock.lot);
			}
			return r.array();
		}

		/** 15070 / 15011: state at 50, the last max ticks oldest first, then the previous close. */
		private byte[] ticksReply(String code, int max, boolean withBroker) {
			StockData.Quote q = mData.quote(code);
			List<Tick> last = new ArrayList<Tick>();
			if (q != null) {
				List<Tick> all = ticks(q);
				last.addAll(all.subList(Math.max(0, all.size() - max), all.size()));
			}
			int record = withBroker ? 20 : 18;
			int size = 4 + 54 + last.size() * record + 4;
			ByteBuffer r = le(size).putInt(size).putShort((short) (withBroker ? 15070 : 15011)).put(mSession);
			putString(r, code, 11);
			r.putInt(0).putInt(q == null ? 1 : 0);
			for (Tick t : last) {
				r.putInt(t.time).put((byte) ' ').putFloat(t.price).putFloat(t.share).putFloat(t.turnover)
						.put((byte) t.direction);
				if (withBroker) {
					r.putShort((short) t.broker);
				}
			}
			r.putFloat(q == null ? 0f : (float) q.prevClose);
			return r.array();
		}

		/** 15050: status at 48, 40 buy and 40 sell brokers, then their short names unless language is -1. */
		private byte[] queueReply(String code, int language) {
			StockData.Quote q = mData.quote(code);
			int[] codes = new int[80];
			if (q != null) {
				Book book = new Book(q.stock, q.price);
				System.arraycopy(queue(book.bids), 0, codes, 0, 40);
				System.arraycopy(queue(book.asks), 0, codes, 40, 40);
			}
			List<byte[]> names = new ArrayList<byte[]>();
			int size = 4 + 52 + 160;
			for (int i = 0; i < codes.length && language != -1 && q != null; i++) {
				byte[] name = brokerName(codes[i], false).getBytes(UTF8);
				names.add(name);
				size += 2 + name.length;
			}
			ByteBuffer r = le(size).putInt(size).putShort((short) 15050).put(mSession).putShort((short) language);
			putString(r, code, 11);
			r.putInt(q == null ? 1 : 0);
			for (int c : codes) {
				r.putShort((short) c);
			}
			for (byte[] name : names) {
				r.putShort((short) name.length).put(name);
			}
			return r.array();
		}

		/** 15052: full-name flag at 37, count at 38, the codes, state, then each name. */
		private byte[] namesReply(int[] codes, boolean fullName) {
			List<byte[]> names = new ArrayList<byte[]>();
			int size = 4 + 40 + codes.length * 2 + 4;
			for (int c : codes) {
				byte[] name = brokerName(c, fullName).getBytes(UTF8);
				names.add(name);
				size += 2 + name.length;
			}
			ByteBuffer r = le(size).putInt(size).putShort((short) 15052).put(mSession).putShort((short) 1)
					.put((byte) (fullName ? 1 : 0)).putShort((short) codes.length);
			for (int c : codes) {
				r.putShort((short) c);
			}
			r.putInt(0);
			for (byte[] name : names) {
				r.putShort((short) name.length).put(name);
			}
			return r.array();
		}
	}

	private static String brokerName(int code, boolean fullName) {
		for (int i = 0; i < BROKER_CODES.length; i++) {
			if (BROKER_CODES[i] == code) {
				return fullName ? BROKER_NAMES[i] + "证券有限公司" : BROKER_NAMES[i];
			}
		}
		return "";
	}

	// ---------------- pushes ----------------

	/** 11040: time packed as h*1800 + m*30 + s/2 at 6, code at 8, then the trade. */
	private static byte[] tickPush(String code, Tick t) {
		int packed = t.time / 10000 * 1800 + t.time / 100 % 100 * 30 + t.time % 100 / 2;
		ByteBuffer r = le(41).putInt(41).putShort((short) 11040).putInt(0).putShort((short) packed);
		putString(r, code, 11);
		return r.put((byte) ' ').putFloat(t.price).putInt((int) t.share).putFloat(t.turnover).putShort((short) 0)
				.put((byte) t.direction).putShort((short) t.broker).array();
	}

	/** 11041: time at 6, code at 10, ten bid and ask prices and volumes (in hundreds), broker counts. */
	private static byte[] bookPush(String code, int time, Book book) {
		ByteBuffer r = le(225).putInt(225).putShort((short) 11041).putInt(0).putInt(time);
		putString(r, code, 11);
		for (float p : book.bid) {
			r.putFloat(p);
		}
		for (List<Order> level : book.bids) {
			r.putFloat(volume(level) / 100);
		}
		for (float p : book.ask) {
			r.putFloat(p);
		}
		for (List<Order> level : book.asks) {
			r.putFloat(volume(level) / 100);
		}
		for (List<Order> level : book.bids) {
			r.putShort((short) level.size());
		}
		for (List<Order> level : book.asks) {
			r.putShort((short) level.size());
		}
		return r.array();
	}

	/** 11007: time at 6, code at 10, business at 21 (2 high, 3 low, 4 nominal, 5 shares, 6 turnover), value at 23. */
	private static byte[] floatPush(String code, int time, int business, float value) {
		ByteBuffer r = le(31).putInt(31).putShort((short) 11007).putInt(0).putInt(time);
		putString(r, code, 11);
		return r.putShort((short) business).putFloat(value).array();
	}

	/** 11018: code at 8, side at 19 (1 buy), 40 brokers from 20. */
	private static byte[] queuePush(String code, int[] brokers, boolean buy) {
		ByteBuffer r = le(104).putInt(104).putShort((short) 11018).putInt(0).putShort((short) 0);
		putString(r, code, 11);
		r.put((byte) (buy ? 1 : 0));
		for (int c : brokers) {
			r.putShort((short) c);
		}
		return r.array();
	}

	// ---------------- frames ----------------

	/** len bytes: the string's UTF-8 bytes (cut to len), padded with zeros. */
	private static void putString(ByteBuffer b, String s, int len) {
		byte[] d = s.getBytes(UTF8);
		int n = Math.min(d.length, len);
		b.put(d, 0, n).put(new byte[len - n]);
	}

	/** The login's scrambled field: every byte NOT-ed back (TeletextUtil.reverseBytes). */
	private static byte[] reverse(byte[] f, int off, int len) {
		byte[] d = new byte[len];
		for (int i = 0; i < len; i++) {
			d[i] = (byte) ~f[off + i];
		}
		return d;
	}
}
