/*
 * Stand-in for the brokers' trade servers, on 127.0.0.1: the TCP transport that every socket trader
 * of com.fennoto.trader (and the broker screens of com.fennoto.trade) speaks. A protocol family
 * extends it and answers the decrypted requests of one connection from its {@link TradeStore}.
 * <ul>
 * <li>frames both ways: [u32 LE length, counting itself][u16 LE type][body];</li>
 * <li>handshake: the client's 31300 (its key under the broker's RSA key, not read here: the client
 * key is the project's own DES.keyBytes) is answered with 31301, a block under DES.keyBytes that
 * holds the session key at offsets 32..56; the client's 31302 (the same block under the session
 * key) is checked; from then on every request is a 31303 frame, its body under the session key
 * (triple DES, DESede/ECB/PKCS5Padding);</li>
 * <li>the plain 10012 heartbeat is echoed.</li>
 * </ul>
 */
package com.velverio.iqdii.stubs;

import com.fennoto.trader.DES;
import com.fennoto.trader.Domain;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class TradeServer implements Closeable {

	public static final Charset GBK = Charset.forName("GBK");
	public static final Charset UTF8 = Charset.forName("UTF-8");

	public static final int CHALLENGE = 31300;
	public static final int CHALLENGE_REPLY = 31301;
	public static final int CHALLENGE_PASS = 31302;
	public static final int ENCRYPTED = 31303;
	public static final int HEARTBEAT = 10012;

	private static final SecureRandom RANDOM = new SecureRandom();

	protected final TradeStore mStore;
	private final ServerSocket mServerSocket;
	private final Thread mAcceptor;
	private final List<Session> mSessions = new CopyOnWriteArrayList<Session>();
	private volatile boolean mClosed;

	/**
	 * @param port the loopback port to listen on, 0 for a free one
	 */
	protected TradeServer(int port, TradeStore store) throws IOException {
		mStore = store;
		mServerSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		mAcceptor = new Thread(new Runnable() {
			public void run() {
				accept();
			}
		}, getClass().getSimpleName() + ":" + getPort());
		mAcceptor.setDaemon(true);
		mAcceptor.start();
	}

	public int getPort() {
		return mServerSocket.getLocalPort();
	}

	/** "127.0.0.1:port", the form of SMXTrader.setServerURL and of the server lists */
	public String getAddress() {
		return "127.0.0.1:" + getPort();
	}

	public void close() {
		mClosed = true;
		try {
			mServerSocket.close();
		} catch (IOException e) {
			// 已关闭
		}
		for (Session session : mSessions) {
			session.close();
		}
		// the port is free only once the acceptor has left accept(): a server started on it before could not bind
		try {
			mAcceptor.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Answers one request of the session: the body of a 31303 frame, decrypted.
	 */
	protected abstract void onRequest(Session session, byte[] request) throws Exception;

	/**
	 * A plain frame other than the handshake and the heartbeat; none by default.
	 */
	protected void onPlain(Session session, int type, byte[] body) throws Exception {
	}

	private void accept() {
		while (!mClosed) {
			try {
				final Session session = new Session(mServerSocket.accept());
				mSessions.add(session);
				Thread reader = new Thread(new Runnable() {
					public void run() {
						session.serve();
					}
				}, getClass().getSimpleName() + "-session");
				reader.setDaemon(true);
				reader.start();
			} catch (IOException e) {
				// 服务关闭
			}
		}
	}

	/** One client connection and its session key. */
	public class Session {
		private final Socket mSocket;
		private final OutputStream mOut;
		private byte[] mKey;
		private boolean mPassed;
		/** the account logged in on this connection, or null */
		public TradeStore.Account mAccount;

		Session(Socket socket) throws IOException {
			mSocket = socket;
			mOut = socket.getOutputStream();
		}

		/** Sends one frame: [length][type] and the parts as they are. */
		public synchronized void send(int type, byte[]... parts) throws IOException {
			byte[] body = concat(parts);
			mOut.write(concat(le(body.length + 6, 4), le(type, 2), body));
			mOut.flush();
		}

		/** Sends a 31303 frame: the prefix as it is, then the plain text under the session key. */
		public void sendEncrypted(byte[] prefix, byte[] plain) throws IOException {
			send(ENCRYPTED, prefix, DES.encryptMode(mKey, plain));
		}

		/** Sends an inner binary message ({@link TradeServer#message}) in a 31303 frame. */
		public void sendMessage(int type, byte[]... body) throws IOException {
			sendEncrypted(new byte[0], message(type, body));
		}

		void close() {
			try {
				mSocket.close();
			} catch (IOException e) {
				// 已关闭
			}
			mSessions.remove(this);
		}

		void serve() {
			try {
				DataInputStream in = new DataInputStream(mSocket.getInputStream());
				byte[] head = new byte[6];
				while (true) {
					in.readFully(head);
					int length = readLe(head, 0, 4);
					int type = readLe(head, 4, 2);
					byte[] body = new byte[Math.max(0, length - 6)];
					in.readFully(body);
					receive(type, body);
				}
			} catch (Exception e) {
				// 连接结束
			} finally {
				close();
			}
		}

		private void receive(int type, byte[] body) throws Exception {
			if (type == CHALLENGE) {
				mKey = new byte[24];
				RANDOM.nextBytes(mKey);
				send(CHALLENGE_REPLY, DES.encryptMode(DES.keyBytes, challengeBlock(mKey)));
			} else if (type == CHALLENGE_PASS) {
				byte[] block = DES.decryptMode(mKey, body);
				mPassed = block != null && Arrays.equals(Arrays.copyOfRange(block, 32, 56), mKey);
			} else if (type == ENCRYPTED && mPassed) {
				byte[] request = DES.decryptMode(mKey, body);
				if (request != null) {
					onRequest(this, request);
				}
			} else if (type == HEARTBEAT) {
				send(HEARTBEAT, body);
			} else {
				onPlain(this, type, body);
			}
		}
	}

	/** "asia" | 0×28 | key(24) | "asia": the layout of the client's own challenge */
	private static byte[] challengeBlock(byte[] key) {
		byte[] block = new byte[60];
		byte[] mark = "asia".getBytes(UTF8);
		System.arraycopy(mark, 0, block, 0, 4);
		System.arraycopy(key, 0, block, 32, 24);
		System.arraycopy(mark, 0, block, 56, 4);
		return block;
	}

	// ---- the wire's small pieces, shared by the families ----

	/** little-endian, n bytes */
	public static byte[] le(long value, int n) {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++) {
			b[i] = (byte) (value >> (8 * i));
		}
		return b;
	}

	/** unsigned little-endian value of n bytes */
	public static int readLe(byte[] b, int offset, int n) {
		int value = 0;
		for (int i = n - 1; i >= 0; i--) {
			value = (value << 8) | (b[offset + i] & 0xFF);
		}
		return value;
	}

	public static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			out.write(part, 0, part.length);
		}
		return out.toByteArray();
	}

	/** An inner binary message: [u32 length][u16 type][parts] */
	public static byte[] message(int type, byte[]... parts) {
		byte[] body = concat(parts);
		return concat(le(body.length + 6, 4), le(type, 2), body);
	}

	/** Text ending in 0x00 (GBK, the binary protocols' encoding). */
	public static byte[] cstring(String text) {
		return concat((text == null ? "" : text).getBytes(GBK), new byte[1]);
	}

	/** GBK text of a fixed-size field, up to its first 0x00 */
	public static String text(byte[] b, int offset, int size) {
		int end = offset;
		while (end < offset + size && end < b.length && b[end] != 0) {
			end++;
		}
		return new String(b, offset, end - offset, GBK);
	}

	/** GBK text in a fixed-size field, padded with 0x00 */
	public static byte[] fixed(String text, int size) {
		byte[] b = new byte[size];
		byte[] t = text.getBytes(GBK);
		System.arraycopy(t, 0, b, 0, Math.min(t.length, size));
		return b;
	}

	/** keys and values side by side, as {@link #domain} takes them */
	public static String[] props(String[] keys, String[] values) {
		String[] props = new String[keys.length * 2];
		for (int i = 0; i < keys.length; i++) {
			props[2 * i] = keys[i];
			props[2 * i + 1] = values[i];
		}
		return props;
	}

	/** [u16 length][name\0]: the account name that leads the list messages */
	public static byte[] named(String name) {
		byte[] text = cstring(name);
		return concat(le(text.length, 2), text);
	}

	/**
	 * A Domain record as com.fennoto.trader.Domain reads it: [u32 size][type\0][name\0][mark]
	 * [u32 count](key\0value\0)*[mark]. Values are GBK, except CN and UN (names), which the clients
	 * read as UTF-8.
	 */
	public static byte[] domain(String type, String name, String... keysAndValues) {
		return domain(UTF8, type, name, keysAndValues);
	}

	/** A Domain record whose CN and UN go in the given encoding. */
	public static byte[] domain(Charset names, String type, String name, String... keysAndValues) {
		ByteArrayOutputStream props = new ByteArrayOutputStream();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			String key = keysAndValues[i];
			String value = keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1];
			write(props, cstring(key));
			write(props, ("CN".equals(key) || "UN".equals(key)) ? concat(value.getBytes(names), new byte[1])
					: cstring(value));
		}
		byte[] body = concat(cstring(type), cstring(name), new byte[1], le(keysAndValues.length / 2, 4),
				props.toByteArray(), new byte[1]);
		return concat(le(body.length + 4, 4), body);
	}

	/**
	 * A Table as com.fennoto.trader.Table reads it: [u32 size][type\0][mark][u32 columns](column\0)*
	 * [u32 values](value\0)*[mark]. Rows hold one value per column; an empty value reads as "null".
	 */
	public static byte[] table(String type, String[] columns, List<String[]> rows) {
		ByteArrayOutputStream cells = new ByteArrayOutputStream();
		for (String column : columns) {
			write(cells, cstring(column));
		}
		write(cells, le(rows.size() * columns.length, 4));
		for (String[] row : rows) {
			for (String value : row) {
				write(cells, cstring(value));
			}
		}
		byte[] body = concat(cstring(type), new byte[1], le(columns.length, 4), cells.toByteArray(), new byte[1]);
		return concat(le(body.length + 4, 4), body);
	}

	/** Reads a Domain record of a request (the clients pack them with com.fennoto.trader.Domain). */
	public static Domain readDomain(byte[] b, int offset) {
		if (b.length - offset <= 4) {
			return new Domain();
		}
		Domain domain = new Domain().DePack(Arrays.copyOfRange(b, offset, b.length));
		return domain == null ? new Domain() : domain;
	}

	/** A value of a request record; "" when absent. */
	public static String val(Domain domain, String key) {
		String value = domain.GetVal(key);
		return value == null ? "" : value;
	}

	private static void write(ByteArrayOutputStream out, byte[] b) {
		out.write(b, 0, b.length);
	}
}
