/*
 * Keeps one TCP connection to a ServerInfo host and exchanges length-prefixed frames: a 4-byte
 * header whose int value counts the header itself, then the body, which receive passes to the data
 * service. Outgoing byte arrays wait in dataVector. In synchronous mode a single netThread sends
 * one queued request and then reads one reply, until the queue empties. In asynchronous mode
 * netThread only reads, and each send spawns a thread to drain the queue. sendAndReceive writes
 * and reads directly, and closeAll clears the queue, closes the socket and stops the loops.
 */
package com.fennoto.trade.comm.service;

import android.util.Log;

import com.fennoto.trade.broker.gks.service.GKS_TradeDataServiceImpl;
import com.fennoto.trade.comm.model.ServerInfo;
import com.fennoto.trade.comm.util.NumberUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

public class RsaSocketConn implements Runnable {

	/** 同步交易 */
	public final static int RS_TYPE_SYNCHRONIZATION = 0x0;

	/** 异步交易 */
	public final static int RS_TYPE_ASYNCHRONISM = 0x01;

	public static final String LOG_TAG = "RsaSocketConn";


	/**
	 * Passed to setSoTimeout, where 0 means reads block with no timeout until data or end of
	 * stream arrives.
	 */
	private  final static int readTimeout = 0;

	private int type; // 1异步

	private GKS_TradeDataServiceImpl dataService = null;

	private ServerInfo serverInfo = null;

	private Socket socket;

	private OutputStream os;

	private InputStream is;

	private Thread netThread;

	/**
	 * Outgoing frames in send order; its monitor also guards netThread.
	 */
	private Vector<byte[]> dataVector;

	/**
	 * Cleared by stopTask; run checks it to end either the read loop or the synchronous
	 * send/receive loop.
	 */
	private boolean threadAlive = true;

	/**
	 * Upper bound on each read buffer, so a larger frame body is read in several chunks.
	 */
	private static final int READ_CHUNK_SIZE = 8192;


	/**
	 * Connects at once, so construction fails with ConnectionException if the server cannot be
	 * reached.
	 */
	public RsaSocketConn(int type, ServerInfo serverInfo,GKS_TradeDataServiceImpl dataService) throws ConnectionException {
		this.type = type;
		this.serverInfo = serverInfo;
		this.dataService = dataService;
		openSocket();
	}

	/**
	 * 打开连接器
	 *
	 * @throws ConnectionException
	 */
	public boolean openSocket() throws ConnectionException {
		boolean isSuccess = false;
		try {
			// Reopening reuses the queue but drops any frames still waiting from the previous
			// connection.
			if (dataVector == null)
				dataVector = new Vector<byte[]>();
			else
				dataVector.clear();

			Log.e("登录服务器Ip：：：：：：：：：：：", "new Socket...........");
			socket = new Socket(serverInfo.ip, serverInfo.port);
			Log.e("登录服务器Ip：：：：：：：：：：：", serverInfo.ip + ": " + serverInfo.port);
			socket.setSoTimeout(readTimeout);

			os = socket.getOutputStream();
			is = socket.getInputStream();
			isSuccess = true;
			// Re-arms the loops, since an earlier closeAll will have cleared the flag.
			threadAlive = true;
			Log.e("登录服务器success：：：：：：：：：：：", serverInfo.ip + ": " + serverInfo.port);
			isConnected();
		} catch (Exception e) {
			Log.e(LOG_TAG, "openSocket(): " + e.toString());
			e.printStackTrace();
			// Releases any half-opened streams before reporting failure code 2 to the caller.
			closeAll();
			throw new ConnectionException("尝试连接服务器失败！", 2);
		}

		return isSuccess;
	}


	public boolean openSocketAndRelogin() {
		return false;
	}

	/**
	 * stopTask runs after the catch, so the loops stop even if closing a stream throws.
	 */
	public void closeAll() {
		try {
			if (dataVector != null)
				dataVector.clear();
			if (os != null) {
				os.close();
				os = null;
			}
			if (is != null) {
				is.close();
				is = null;
			}
			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, getClass() + " closeAll(): " + e);
		}
		stopTask();
	}


	public boolean isConnected() {
		return socket != null && socket.isConnected() && !socket.isClosed();
	}

	public void setType(int type) {
		this.type = type;
	}


	/**
	 * If the socket is unusable, the data is dropped and the queue is cleared. In sync mode, run()
	 * clears netThread so the next send starts a new one.
	 */
	public void send(byte[] datas) {
		if (checkSocket()) {
			dataVector.add(datas);
			if (type == RS_TYPE_ASYNCHRONISM) {
				// Each request starts a drain thread; they drain one at a time, so a request added while
				// an earlier drain is ending is still sent.
				new Thread() {
					@Override
					public void run() {
						synchronized (RsaSocketConn.this) {
							while (!dataVector.isEmpty()) {
								send();
							}
						}
					}
				}.start();
			}
			// Under the queue's lock, so only one netThread is started; run clears it under the
			// same lock, letting the next send start a fresh one.
			synchronized (dataVector) {
				if (netThread == null) {
					netThread = new Thread(this);
					netThread.start();
				}
			}
		}
	}

	/**
	 * Clearing the queue on a dead connection also ends the drain loops, which would otherwise
	 * keep calling send on a head that is never removed.
	 */
	private boolean checkSocket() {
		boolean isSuccess = true;
		if (!isConnected() ||  os == null
				||  is == null) {
			if (dataVector != null)
				dataVector.clear();
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * Removes the head only after write and flush succeed; a write failure calls closeAll, which
	 * empties the queue.
	 */
	private void send() {
		if (checkSocket()) {
			try {
				byte[] datas = dataVector.elementAt(0);
				os.write(datas);
				os.flush();
				dataVector.removeElementAt(0);
			} catch (Exception e) {
				closeAll();
				Log.e(LOG_TAG, "send(): " + e);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills the 4-byte header, then reads the header value minus 4 body bytes and hands them to
	 * dataService.receiveResponse. A header value of 10000 means 9996 body bytes, read up to 8192
	 * at a time; a value of 4 or less delivers nothing.
	 */
	private void receive() {
		try {
			if (checkSocket()) {
				byte[] b = new byte[4];
				int len = is.read(b, 0, 4);
				// End of stream on the first header read means the server closed the connection,
				// so everything is shut down.
				if (len < 0) {
					closeAll();
					return;
				}
				if (len >= 0) {
					int i = len;
					while (i < 4) {
						len = is.read(b, i, 4 - i);
						if (len < 0)
							return;

						int time = 0;
						if (time > 6000)
							return;
						else
							time += 100;

						if (len == 0) {
							try {
								Thread.sleep(100);
							} catch (Exception e) {
							}
						}
						i += len;
					}
					if (i == 4) {
						len = NumberUtil.byteArrayToInt(b, 0, b.length);
						if (len > 4) {
							int total = len - 4;
							byte[] chunk = new byte[Math.min(total, READ_CHUNK_SIZE)];
							ByteArrayOutputStream body = new ByteArrayOutputStream(chunk.length);
							len = is.read(chunk, 0, Math.min(chunk.length, total));
							if (len >= 0) {
								body.write(chunk, 0, len);
								i = len;
								int time = 0;
								while (i < total) {
									len = is.read(chunk, 0, Math.min(chunk.length, total - i));
									if (len < 0)
										return;

									// Once 61 empty reads have added 6100 ms, the next pass
									// returns and the partial body is discarded.
									if (time > 6000)
										return;

									// only empty reads count towards the timeout
									if (len == 0) {
										try {
											Thread.sleep(100);
											time += 100;
										} catch (Exception e) {
										}
									}
									body.write(chunk, 0, len);
									i += len;
								}
								dataService.receiveResponse(body.toByteArray());
							}
						}
					}
				}
			}
		} catch (IOException e) {
			// I/O errors close the connection; other exceptions, including any from
			// receiveResponse, are only logged and the loop keeps reading.
			closeAll();
			Log.e(LOG_TAG, "receive(): " + e);
			e.printStackTrace();
		} catch (Exception e) {
			Log.e(LOG_TAG, "receive(): " + e);
		}
	}

	public void stopTask() {
		threadAlive = false;
	}


	public void run() {
		if (type != RS_TYPE_SYNCHRONIZATION) {
			while (threadAlive) {
				receive();
			}
			// Clearing netThread under the lock lets a later send start a new reader after a
			// reconnect.
			synchronized (dataVector) {
				netThread = null;
			}
		} else {
			while (true) {
				synchronized (dataVector) {
					// The empty check and the netThread reset share send's lock, so a request
					// queued right after this exit still starts a new thread.
					if (dataVector.isEmpty() || !threadAlive) {
						netThread = null;
						break;
					}
				}
				send();
				receive();
			}
		}
	}

	/** 同步发送,并接收返回 */
	public byte[] sendAndReceive(byte[] datas) {
		// Returns the frame body without its header. It returns null if the streams are gone, or
		// if the header value is 4 or less; a header value of 12 reads 8 body bytes.
		byte[] buf = null;
		if ( os == null
				|| is == null)
			return buf;

		try {
			os.write(datas);
			os.flush();
			byte[] b = readBody(4);
			// A header shorter than 4 bytes means the stream ended, so the length is taken as 0
			// and null is returned.
			int len = b.length < 4 ? 0 : NumberUtil.byteArrayToInt(b, 0, b.length);
			if (len > 4) {
				buf = readBody(len - 4);
			}
		} catch (IOException e) {
			closeAll();
			Log.e(LOG_TAG, "sendAndReceive(): " + e);
			e.printStackTrace();
		}

		return buf;
	}

	/**
	 * Reads until size bytes have arrived or a read returns 0 or -1, so the result can be shorter
	 * than size.
	 */
	private byte[] readBody(int size) throws IOException {
		byte[] chunk = new byte[Math.min(size, READ_CHUNK_SIZE)];
		ByteArrayOutputStream body = new ByteArrayOutputStream(chunk.length);
		int n;
		while (body.size() < size
				&& (n = is.read(chunk, 0, Math.min(chunk.length, size - body.size()))) > 0) {
			body.write(chunk, 0, n);
		}
		return body.toByteArray();
	}

}
