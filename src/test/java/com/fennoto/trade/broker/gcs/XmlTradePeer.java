package com.fennoto.trade.broker.gcs;

import com.fennoto.trade.comm.service.DES;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * The server's side of the XML trade protocol on a loopback port, for the tests of the XML brokers.
 * Frames are [len 4 LE, counting itself][type 2 LE][body]. It answers 31300 with 31301 = the
 * client key's triple DES of 60 bytes that carry its own session key at 32..56, drops 31302 and
 * heartbeats, and decrypts each 31303 request ([len][51000][xmlLen][xml]) with the session key.
 * Replies go out as the broker's parser reads them: [31303][4 spare][DES(xml)] (gcs, gks, coi,
 * hbf) or, for dhi, [31303][DES([len][51001][xmlLen] xml [2 bytes])].
 */
public class XmlTradePeer implements Closeable {

	/** Answers one request (its XML) with the reply XML, or null for none. */
	public interface Replier {
		String reply(String requestXml);
	}

	public static final byte[] SESSION_KEY = "session-key-of-the-peer!".getBytes(StandardCharsets.US_ASCII);

	/** The XML of every request, in order of arrival. */
	public final List<String> requests = new CopyOnWriteArrayList<String>();

	private final ServerSocket mServer;
	private final boolean mDhiLayout;
	private final Replier mReplier;

	public XmlTradePeer(boolean dhiLayout, Replier replier) throws IOException {
		mDhiLayout = dhiLayout;
		mReplier = replier;
		mServer = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						serve(mServer.accept());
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

	/** The root element of request i. */
	public Element request(int i) throws Exception {
		return parse(requests.get(i));
	}

	/** The text of the first child element of that name. */
	public static String text(Element element, String tag) {
		return element.getElementsByTagName(tag).item(0).getTextContent();
	}

	public static Element parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
	}

	private void serve(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			while (true) {
				byte[] head = new byte[4];
				in.readFully(head);
				byte[] body = new byte[le(head, 0, 4) - 4];
				in.readFully(body);
				int type = le(body, 0, 2);
				if (type == 31300) {
					byte[] plain = new byte[60];
					System.arraycopy("asia".getBytes(StandardCharsets.US_ASCII), 0, plain, 0, 4);
					System.arraycopy(SESSION_KEY, 0, plain, 32, 24);
					out.write(frame(31301, new byte[0], des(Cipher.ENCRYPT_MODE, DES.keyBytes, plain)));
				} else if (type == 31303) {
					byte[] inner = des(Cipher.DECRYPT_MODE, SESSION_KEY, slice(body, 2, body.length - 2));
					String xml = le(inner, 4, 2) == 51000
							? new String(inner, 10, le(inner, 6, 4), StandardCharsets.UTF_8)
							: "inner type " + le(inner, 4, 2);
					requests.add(xml);
					String reply = mReplier.reply(xml);
					if (reply != null) {
						out.write(replyFrame(reply.getBytes(StandardCharsets.UTF_8)));
					}
				}
				out.flush();
			}
		} catch (Exception gone) {
		}
	}

	private byte[] replyFrame(byte[] xml) throws Exception {
		if (!mDhiLayout) {
			return frame(31303, new byte[4], des(Cipher.ENCRYPT_MODE, SESSION_KEY, xml));
		}
		ByteBuffer inner = ByteBuffer.allocate(10 + xml.length + 2).order(ByteOrder.LITTLE_ENDIAN);
		inner.putInt(10 + xml.length + 2).putShort((short) 51001).putInt(xml.length).put(xml);
		return frame(31303, new byte[0], des(Cipher.ENCRYPT_MODE, SESSION_KEY, inner.array()));
	}

	private static byte[] frame(int type, byte[] spare, byte[] payload) {
		ByteBuffer frame = ByteBuffer.allocate(6 + spare.length + payload.length).order(ByteOrder.LITTLE_ENDIAN);
		frame.putInt(frame.capacity()).putShort((short) type).put(spare).put(payload);
		return frame.array();
	}

	private static byte[] des(int mode, byte[] key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "DESede"));
		return cipher.doFinal(data);
	}

	private static byte[] slice(byte[] data, int from, int length) {
		byte[] part = new byte[length];
		System.arraycopy(data, from, part, 0, length);
		return part;
	}

	private static int le(byte[] data, int from, int length) {
		int value = 0;
		for (int i = length - 1; i >= 0; i--) {
			value = (value << 8) | (data[from + i] & 0xff);
		}
		return value;
	}
}
