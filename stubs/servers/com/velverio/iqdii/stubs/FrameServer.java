/*
 * Stand-in plumbing shared by PushServer and TeletextServer: a socket server on 127.0.0.1 (a free
 * port) whose clients each read, on a thread of their own, the frames of the app's sockets (4-byte
 * little-endian total length, 2-byte type, then the fields).
 */
package com.velverio.iqdii.stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

abstract class FrameServer<C extends FrameServer.Client> {

	static final Charset UTF8 = Charset.forName("UTF-8");

	private final ServerSocket mServerSocket;
	final List<C> mClients = new CopyOnWriteArrayList<C>();
	private volatile boolean mStopped;

	/** Listens, and accepts clients on a thread of the given name. */
	FrameServer(String name) throws IOException {
		mServerSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(name) {
			@Override
			public void run() {
				while (!mStopped) {
					try {
						C client = newClient(mServerSocket.accept());
						mClients.add(client);
						client.start();
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
	}

	abstract C newClient(Socket socket);

	/** "127.0.0.1:port", the address the AppServer names. */
	String address() {
		return "127.0.0.1:" + mServerSocket.getLocalPort();
	}

	public void stop() {
		mStopped = true;
		try {
			mServerSocket.close();
		} catch (IOException e) {
			// already closed
		}
		for (C c : mClients) {
			c.close();
		}
	}

	/** A connected client: its frames are handled in order until it goes away. */
	abstract static class Client extends Thread {
		private final FrameServer<?> mServer;
		private final Socket mSocket;
		private OutputStream mOut;

		Client(FrameServer<?> server, Socket socket, String name) {
			super(name);
			setDaemon(true);
			mServer = server;
			mSocket = socket;
		}

		@Override
		public void run() {
			try {
				mOut = mSocket.getOutputStream();
				DataInputStream in = new DataInputStream(mSocket.getInputStream());
				byte[] frame;
				while ((frame = readFrame(in)) != null) {
					handle(frame);
				}
			} catch (IOException e) {
				// the client went away
			} finally {
				close();
			}
		}

		abstract void handle(byte[] frame);

		void close() {
			mServer.mClients.remove(this);
			try {
				mSocket.close();
			} catch (IOException e) {
				// already closed
			}
		}

		/** One write per frame: the app's sockets read a reply with one read. */
		synchronized void send(byte[] frame) {
			try {
				mOut.write(frame);
				mOut.flush();
			} catch (IOException e) {
				// closed on the next read
			}
		}
	}

	static ByteBuffer le(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	/** Reads one frame (with its length); null at the end of the stream. */
	static byte[] readFrame(DataInputStream in) throws IOException {
		byte[] head = new byte[4];
		try {
			in.readFully(head);
		} catch (IOException e) {
			return null;
		}
		int len = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt();
		if (len < 6 || len > 128 * 1024) {
			return null;
		}
		byte[] f = new byte[len];
		System.arraycopy(head, 0, f, 0, 4);
		in.readFully(f, 4, len - 4);
		return f;
	}

	/** A string of at most len bytes at off, up to its first zero byte. */
	static String string(byte[] f, int off, int len) {
		int end = off;
		while (end < f.length && end < off + len && f[end] != 0) {
			end++;
		}
		return new String(f, off, end - off, UTF8);
	}
}
