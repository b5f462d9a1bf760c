/*
 * Keeps a TCP connection to one server and exchanges length-prefixed frames: a 4-byte length that
 * counts itself, followed by the payload. Outgoing frames wait in dataVector. In synchronous mode
 * the run loop sends one frame and then reads one reply, repeating until the queue is empty. In
 * asynchronous mode short drain threads write the queue while the run loop reads replies until
 * stopped. Each payload received by the loop goes to dataService.receiveResponse. closeAll clears
 * the queue, closes the streams and socket, and stops the loop; sendAndReceive is a separate
 * blocking exchange that bypasses the queue and the thread.
 */
package com.fennoto.trade.broker.coi.service;

import android.util.Log;

import com.fennoto.trade.comm.model.ServerInfo;
import com.fennoto.trade.comm.service.ConnectionException;
import com.fennoto.trade.comm.util.NumberUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

public class RsaSocketConn implements Runnable {

	public static final int RS_TYPE_SYNCHRONIZATION = 0;
	public static final int RS_TYPE_ASYNCHRONISM = 1;
	public static final String LOG_TAG = "RsaSocketConn";
	/**
	 * A socket timeout of 0 makes reads block with no time limit.
	 */
	private static final int readTimeout = 0;
	private static final int READ_CHUNK_SIZE = 8192;

	/**
	 * Loop condition for run; openSocket sets it and stopTask (also called by closeAll) clears it.
	 */
	private boolean threadAlive = true;
	private Thread netThread;
	private Socket socket;
	private InputStream is;
	private OutputStream os;
	/**
	 * Queue of outgoing frames; a frame leaves the head only after it has been written and
	 * flushed. The vector also serves as the lock that guards netThread.
	 */
	private Vector<byte[]> dataVector;
	private int type;
	
	private COI_TradeDataServiceImpl dataService = null;
	private ServerInfo serverInfo = null;

	/**
	 * Connects at once, so a constructed object is already connected or the constructor has thrown
	 * ConnectionException.
	 */
	public RsaSocketConn(int type, ServerInfo serverInfo, COI_TradeDataServiceImpl dataService) throws ConnectionException {
		this.type = type;
	    this.serverInfo = serverInfo;
		this.dataService = dataService;
		openSocket();
	}

	/**
	 * 建立Socket連線
	 * 
	 * @throws ConnectionException
	 */
	public boolean openSocket() throws ConnectionException {
		// Clears any queue left from an earlier connection so old requests are not sent on the new
		// socket. On any failure everything is closed and ConnectionException with code 2 is
		// thrown.
		try {
			if (dataVector == null)
				dataVector = new Vector<byte[]>();
			else
				dataVector.clear();

			socket = new Socket(serverInfo.ip, serverInfo.port);
			Log.e("登录服务器Ip：：：：：：：：：：：", serverInfo.ip+": "+serverInfo.port);
			socket.setSoTimeout(readTimeout);
			os = socket.getOutputStream();
			is = socket.getInputStream();
			threadAlive = true;
			boolean isSuccess = true;
			Log.e("登录服务器success：：：：：：：：：：：", serverInfo.ip+": "+serverInfo.port);
			isConnected();
			return isSuccess;
		} catch (Exception e) {
			Log.e(LOG_TAG, "openSocket(): " + e.toString());
			e.printStackTrace();
			closeAll();
			throw new ConnectionException("尝试连接服务器失败！", 2);
		}
	}

	/**
	 * 關閉Socket
	 */
	public void closeAll() {
		// stopTask runs even when closing a stream throws, so the run loop still ends.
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

	/**
	 * 判斷Socket是否連線
	 * 
	 * @return 是否還在連線中
	 */
	public boolean isConnected() {
		return socket != null && socket.isConnected() && !socket.isClosed();
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * When the socket is unusable, checkSocket empties the queue and the frame is dropped without
	 * error.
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

			// Starts the run loop only when none is running; run restarts itself under the same
			// lock.
			synchronized (dataVector) {
				if (netThread == null) {
					netThread = new Thread(this);
					netThread.start();
				}
			}
		}
	}

	/**
	 * An unusable connection also empties the queue, so queued requests are lost rather than sent
	 * later.
	 */
	private boolean checkSocket() {
		boolean z = false;
		if (!isConnected() || os == null || is == null) {
			if (dataVector != null)
				dataVector.clear();
		} else {
			z = true;
		}

		return z;
	}

	/**
	 * Writes only the head frame; on failure closeAll also clears the queue.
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
	 * Reads one frame. The header loop keeps reading until 4 bytes arrive, sleeping 100 ms after
	 * each empty read and giving up once more than 6000 ms have built up or the stream ends. For
	 * example, a header value of 12 leaves 8 payload bytes to read; a value of 4 or less is
	 * skipped with no payload.
	 */
	private void receive() {
		try {
			if (!checkSocket()) {
				return;
			}
			byte[] b = new byte[4];
			int n = is.read(b, 0, 4);
			if (n < 0) {
				closeAll();
				return;
			}
			int r = n;

			// 如果没有读取到指定长度
			int timer = 0;
			while (r < 4) {
				int m = is.read(b, r, 4 - r);
				if (m < 0) {
					return;
				}
				if (timer > 6000) {
					return;
				}
				if (m == 0) {
					try {
						Thread.sleep(100);
						timer += 100;
					} catch (Exception e) {}
				}
				r += m;
			}

			if (r != 4) {

				return;
			}

			// 读取消息的长度，含长度本身的4位
			int len = NumberUtil.byteArrayToInt(b, 0, b.length);

			// 消息长度大于4才处理
			if (len > 4) {
				len -= 4;
			} else {
				return;
			}

			// 读取数据
			ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(len, READ_CHUNK_SIZE));
			byte[] chunk = new byte[Math.min(len, READ_CHUNK_SIZE)];
			r = 0;
			timer = 0;
			// 如果下实际读取的长度小于len，循环读取；
			while (r < len) {
				int m = is.read(chunk, 0, Math.min(chunk.length, len - r));
				if (m < 0 || timer > 6000) {
					return;
				}
				if (m == 0) {
					try {
						Thread.sleep(100);
						timer += 100;
					} catch (Exception e) {
					}
				}

				bos.write(chunk, 0, m);
				r += m;
			}

			// 返回数据处理
			dataService.receiveResponse(bos.toByteArray());
		} catch (IOException e) {
			closeAll();
			Log.e(LOG_TAG, "receive(): " + e);
			e.printStackTrace();
		} catch (Exception e) {
			Log.e(LOG_TAG, "receive(): " + e);
		}

	}

	public boolean openSocketAndRelogin() {
		return false;
	}
	
	public void stopTask() {
		threadAlive = false;
	}

	/**
	 * In synchronous mode each send is paired with one receive, so replies come back in request
	 * order.
	 */
	@Override
	public void run() {
		if (type == RS_TYPE_SYNCHRONIZATION) {
			while (!dataVector.isEmpty() && threadAlive) {
				send();
				receive();
			}
		} else {
			while (threadAlive) {
				receive();
			}
		}
		// Cleared so that the next send starts a fresh thread once the queue is drained. A request
		// queued while the thread was ending, or a reconnect, starts a new thread here.
		synchronized (dataVector) {
			netThread = null;
			if (threadAlive && (type == RS_TYPE_ASYNCHRONISM || !dataVector.isEmpty())) {
				netThread = new Thread(this);
				netThread.start();
			}
		}
	}

	/**
	 * Writes the request and blocks until the reply is fully read. Returns null when the streams
	 * are closed, the stream ends early, the length is 4 or less, or an IOException occurs (which
	 * also closes the connection). A header of 10 gives a 6-byte result.
	 */
	public byte[] sendAndReceive(byte[] datas) {

		byte[] buf = null;
		if (os == null || is == null) {
			return buf;
		}

		try {
			os.write(datas);
			os.flush();
			byte[] b = new byte[4];
			int r = 0;
			while (r < 4) {
				int n = is.read(b, r, 4 - r);
				if (n < 0) {
					return buf;
				}
				r += n;
			}

			int len = NumberUtil.byteArrayToInt(b, 0, b.length);
			if (len > 4) {			
				int remaining = len - 4;
				ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(remaining, READ_CHUNK_SIZE));
				byte[] chunk = new byte[Math.min(remaining, READ_CHUNK_SIZE)];
				while (remaining > 0) {
					int m = is.read(chunk, 0, Math.min(chunk.length, remaining));
					if (m < 0) {
						return buf;
					}
					bos.write(chunk, 0, m);
					remaining -= m;
				}
				buf = bos.toByteArray();
			}
		} catch (IOException e) {
			closeAll();
			Log.e(LOG_TAG, "sendAndReceive(): " + e);
			e.printStackTrace();
		}
		return buf;
	}

}
