package com.fennoto.trade.comm.service;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server's side of the binary (Domain/Table) trade protocol of cic, cts, str and ind on a
 * loopback port, for their tests. Frames are [len 4 LE, counting itself][type 2 LE][body]. It
 * answers the 134-byte challenge 31300 with 31301 = the client key's triple DES of 60 bytes that
 * carry its own session key at 32..56, keeps the 31302 answer, drops heartbeats 10012, and
 * decrypts each 31303 request into its inner packet [len 4][id 2][body]. The replier's inner
 * packets go back as [len][31303][DES(session, inner)].
 */
public class BinaryTradePeer implements Closeable {

	/** Answers one request (its inner packet and id) with inner reply packets. */
	public interface Replier {
		List<byte[]> reply(int id, byte[] inner);
	}

	public static final Charset GBK = Charset.forName("GBK");
	public static final byte[] SESSION_KEY = "binary-peer-session-key!".getBytes(GBK);

	/** The frames 31300 as received, the 31302 plain texts, and the inner requests, in order. */
	public final List<byte[]> challenges = new CopyOnWriteArrayList<byte[]>();
	public final List<byte[]> challengeAnswers = new CopyOnWriteArrayList<byte[]>();
	public final List<byte[]> requests = new CopyOnWriteArrayList<byte[]>();

	/** The 60 bytes sent in 31301 (before encryption). */
	public final byte[] serverChallenge = new byte[60];

	private final ServerSocket mServer;
	private final Replier mReplier;

	public BinaryTradePeer(Replier replier) throws IOException {
		mReplier = replier;
		System.arraycopy("asia".getBytes(GBK), 0, serverChallenge, 0, 4);
		System.arraycopy(SESSION_KEY, 0, serverChallenge, 32, 24);
		System.arraycopy("asia".getBytes(GBK), 0, serverChallenge, 56, 4);
		mServer = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						final Socket socket = mServer.accept();
						new Thread(new Runnable() {
							public void run() {
								serve(socket);
							}
						}).start();
					}
				} catch (IOException closed) {
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	public int port() {
		return mServer.getLocalPort();
	}

	public void close() throws IOException {
		mServer.close();
	}

	private void serve(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			while (true) {
				byte[] head = new byte[4];
				in.readFully(head);
				byte[] data = new byte[leInt(head, 0, 4) - 4];
				in.readFully(data);
				int type = leInt(data, 0, 2);
				byte[] body = Arrays.copyOfRange(data, 2, data.length);
				if (type == 31300) {
					challenges.add(concat(head, data));
					out.write(frame(31301, des(Cipher.ENCRYPT_MODE, DES.keyBytes, serverChallenge)));
				} else if (type == 31302) {
					challengeAnswers.add(des(Cipher.DECRYPT_MODE, SESSION_KEY, body));
				} else if (type == 31303) {
					byte[] inner = des(Cipher.DECRYPT_MODE, SESSION_KEY, body);
					requests.add(inner);
					List<byte[]> replies = mReplier.reply(leInt(inner, 4, 2), inner);
					for (byte[] reply : replies == null ? Collections.<byte[]>emptyList() : replies) {
						out.write(frame(31303, des(Cipher.ENCRYPT_MODE, SESSION_KEY, reply)));
					}
				}
				out.flush();
			}
		} catch (Exception closed) {
		}
	}

	/** [len 4][id 2] followed by the parts. */
	public static byte[] packet(int id, byte[]... parts) {
		byte[] body = concat(parts);
		return concat(le(body.length + 6, 4), le(id, 2), body);
	}

	/** A list packet: [len][id][nameLen 2][name \0][table]. */
	public static byte[] listPacket(int id, String accountName, byte[] table) {
		byte[] name = accountName.getBytes(GBK);
		return packet(id, le(name.length, 2), name, new byte[1], table);
	}

	/** A table: size4|type\0|mark|nCols4|(col\0)*|nVals4|(val\0)*|end, values row by row. */
	public static byte[] table(String type, String[] columns, String... values) {
		ByteArrayOutputStream cols = new ByteArrayOutputStream();
		for (String column : columns) {
			write(cols, cstr(column));
		}
		ByteArrayOutputStream vals = new ByteArrayOutputStream();
		for (String value : values) {
			write(vals, cstr(value));
		}
		byte[] rest = concat(cstr(type), new byte[1], le(columns.length, 4), cols.toByteArray(), le(values.length, 4),
				vals.toByteArray(), new byte[1]);
		return concat(le(rest.length + 4, 4), rest);
	}

	/** A domain: size4|type\0|name\0|mark|count4|(key\0 val\0)*|end, from key, value pairs. */
	public static byte[] domain(String type, String name, String... keyValues) {
		ByteArrayOutputStream props = new ByteArrayOutputStream();
		for (String s : keyValues) {
			write(props, cstr(s));
		}
		byte[] rest = concat(cstr(type), cstr(name), new byte[1], le(keyValues.length / 2, 4), props.toByteArray(),
				new byte[1]);
		return concat(le(rest.length + 4, 4), rest);
	}

	/** The 31003 message: [len][31003][code 4][textLen 2][GBK text]. */
	public static byte[] message(int code, String text) {
		byte[] bytes = text.getBytes(GBK);
		return packet(31003, le(code, 4), le(bytes.length, 2), bytes);
	}

	/** A GBK string padded with zeros (or cut) to len bytes. */
	public static byte[] fixed(String s, int len) {
		return Arrays.copyOf(s.getBytes(GBK), len);
	}

	public static byte[] le(int value, int len) {
		byte[] b = new byte[len];
		for (int i = 0; i < len; i++) {
			b[i] = (byte) (value >>> (8 * i));
		}
		return b;
	}

	public static int leInt(byte[] b, int off, int len) {
		int v = 0;
		for (int i = 0; i < len; i++) {
			v |= (b[off + i] & 0xFF) << (8 * i);
		}
		return v;
	}

	/** The zero-terminated GBK string at off. */
	public static String cstr(byte[] b, int off) {
		int end = off;
		while (end < b.length && b[end] != 0) {
			end++;
		}
		return new String(b, off, end - off, GBK);
	}

	public static byte[] des(int mode, byte[] key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "DESede"));
		return cipher.doFinal(data);
	}

	private static byte[] frame(int type, byte[] body) {
		return concat(le(body.length + 6, 4), le(type, 2), body);
	}

	private static byte[] cstr(String s) {
		return concat(s.getBytes(GBK), new byte[1]);
	}

	private static void write(ByteArrayOutputStream out, byte[] b) {
		out.write(b, 0, b.length);
	}

	private static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			write(out, part);
		}
		return out.toByteArray();
	}
}
