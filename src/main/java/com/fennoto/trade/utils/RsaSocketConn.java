/*
 * Keeps one TCP connection to the host and port in serverInfo and exchanges length-prefixed frames
 * over it. Each frame starts with a 4-byte total length that counts the header itself. The
 * constructor connects at once and throws ConnectionException on failure. send() queues request
 * bytes in dataVector and starts a worker thread that runs run(). In synchronous mode the worker
 * sends one queued request and then reads one reply, repeating until the queue is empty. In
 * asynchronous mode separate drain threads write while the worker reads replies until stopTask()
 * or closeAll(). Every complete reply body goes to TradeDataService.receiveResponse, while
 * sendAndReceive() is a blocking round trip that skips the queue.
 */
package com.fennoto.trade.utils;

import android.util.Log;

import com.fennoto.trade.comm.model.ServerInfo;
import com.fennoto.trade.comm.service.ConnectionException;
import com.fennoto.trade.comm.service.TradeDataService;
import com.fennoto.trade.comm.util.NumberUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

public class RsaSocketConn implements Runnable {
	public static final String LOG_TAG = "RsaSocketConn";

	public static final int RS_TYPE_SYNCHRONIZATION = 0;// 同步请求
	public static final int RS_TYPE_ASYNCHRONISM = 1;// 异步请求

	/**
	 * run() reads this only once, when the worker starts, so a later setType() does not change a
	 * loop that is already running.
	 */
	private int type = RS_TYPE_SYNCHRONIZATION;

	private Socket socket;
	private OutputStream os;
	private InputStream is;
	/**
	 * Pending request frames, oldest first; send() writes element 0 and removes it only after a
	 * successful flush, and checkSocket() empties it whenever the connection is down.
	 */
	private Vector<byte[]> dataVector;
	private TradeDataService dataService = null;
	private ServerInfo serverInfo = null;
	/**
	 * Non-null only while a worker is running; run() resets it to null on exit so that the next
	 * send() starts a new one.
	 */
	private Thread netThread;// 收发数据的线程
	private boolean threadAlive = true;// 线程状态标志

	/**
	 * Zero disables the socket read timeout, so reads in receive() block until data arrives or the
	 * socket is closed.
	 */
	private static final int readTimeout = 0;// 读取超时时间 ms

	public RsaSocketConn(int type, ServerInfo info, TradeDataService service)
			throws ConnectionException {
		// 连接远程服务器
		this.type = type;
		this.serverInfo = info;
		this.dataService = service;
		openSocket();
	}

	/**
	 * Resets the queue, connects, and opens both streams. Any failure closes everything and is
	 * rethrown as ConnectionException with error type 2, so the method only ever returns true.
	 */
	public boolean openSocket() throws ConnectionException {

		boolean isSuccess = true;
		try {

			if (dataVector == null) {
				dataVector = new Vector<byte[]>();
			} else {
				dataVector.clear();
			}

			socket = new Socket(this.serverInfo.ip, this.serverInfo.port);
			Log.e("登录服务器Ip：：：：：：：：：：：", this.serverInfo.ip + ": "+ this.serverInfo.port);
			socket.setSoTimeout(readTimeout);
			os = socket.getOutputStream();
			is = socket.getInputStream();
			// Re-arms the flag that closeAll() cleared, so a reopened connection lets the
			// asynchronous receive loop run again.
			threadAlive = true;
			Log.e("登录服务器success：：：：：：：：：：：", this.serverInfo.ip + ": "
					+ this.serverInfo.port);
			isConnected();
		} catch (Exception e) {
			isSuccess = false;
			Log.e(LOG_TAG, "openSocket(): " + e.toString());
			e.printStackTrace();
			this.closeAll();
			throw new ConnectionException("尝试连接服务器失败！", 2);
		}
		return isSuccess;
	}

	public boolean openSocketAndRelogin() {
		return false;
	}

	public void closeAll() {
		try {

			if (dataVector != null) {
				dataVector.clear();
			}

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
			Log.e(LOG_TAG, this.getClass() + " closeAll(): " + e);
		}
		// Runs even if closing a stream failed, so the worker loops always see threadAlive false
		// afterwards.
		this.stopTask();
	}

	public boolean isConnected() {
		if (socket == null || !socket.isConnected() || socket.isClosed()) {
			return false;
		}
		return true;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Requests on a dead connection are dropped silently. In synchronous mode the worker thread
	 * does the writing, and the dataVector lock makes the netThread check-and-start atomic against
	 * run() clearing it.
	 */
	public void send(byte[] datas) {
		if (!checkSocket()) {
			return;
		}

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

		synchronized (dataVector) {
			if (netThread == null) {
				netThread = new Thread(this);
				netThread.start();
			}
		}
	}

	/**
	 * Treats the connection as down if the socket or either stream is missing, and discards all
	 * queued requests in that case.
	 */
	private boolean checkSocket() {
		if (!isConnected() || os == null || is == null) {
			if (dataVector != null)
				dataVector.clear();
			return false;
		}
		return true;
	}

	/**
	 * Writes the head of the queue and removes it only after the flush succeeds; a write failure
	 * closes the connection, which also clears the queue.
	 */
	private void send() {
		if (!checkSocket()) {
			return;
		}
		try {
			byte[] data = dataVector.elementAt(0);
			os.write(data);
			os.flush();
			dataVector.removeElementAt(0);
		} catch (Exception e) {
			this.closeAll();
			Log.e(LOG_TAG, "send(): " + e);
			e.printStackTrace();
		}
	}

	/**
	 * Reads one frame: the 4-byte length header, then length minus 4 body bytes, which are passed
	 * to dataService. For example, a header value of 20 yields a 16-byte body. End of stream
	 * closes the connection, and a header value of 4 or less produces no callback.
	 */
	private void receive() {
		try {
			if (!checkSocket()) {
				return;
			}
			// 读取4字节包头，即整个包的长度
			byte[] head = new byte[4];
			int headkey = is.read(head, 0, 4);
			if (headkey < 0) {
				// 服务器已关闭连接
				this.closeAll();
				return;
			}
			int index = headkey;
			int num;
			while (index < 4) {
				headkey = is.read(head, index, 4 - index);
				num = 0;
				if (headkey < 0 || num > 6000) {
					return;
				} else if (headkey == 0) {

					try {
						Thread.sleep(100);
					} catch (Exception e) {
					}
				}
				index += headkey;
			}
			if ((index == 4)) {
				int pkgsize = NumberUtil.byteArrayToInt(head, 0, head.length); // 数据包的长度
				if (pkgsize > 4) {
					pkgsize = pkgsize - 4; // 减去包头的长度就是实际数据的字节长度
					byte[] databuf = new byte[pkgsize];
					index = 0;
					num = 0;
					int result = is.read(databuf, 0, pkgsize);

					if (result < 0) {
						this.closeAll();
						return;
					}
					index += result;
					// 数据未读完时继续读取，最多等待约6秒
					while (index < pkgsize) {
						result = is.read(databuf, index, pkgsize - index);
						if (result < 0 || num > 6000) {
							return;
						} else if (result == 0) {
							try {
								Thread.sleep(100);
								num += 100;
							} catch (Exception e) {
							}
						}
						index += result;
					}

					dataService.receiveResponse(databuf);
				}
			}
		} catch (IOException e) {
			// An I/O error closes the connection; the next catch only logs, so an exception thrown
			// by receiveResponse leaves the connection open.
			this.closeAll();
			Log.e(LOG_TAG, "receive(): " + e);
			e.printStackTrace();
		} catch (Exception e) {
			Log.e(LOG_TAG, "receive(): " + e);
		}
	}

	public void stopTask() {
		threadAlive = false;
	}

	@Override
	public void run() {
		// Synchronous mode handles one request and then one reply per iteration, until the queue
		// is empty or stopTask() has been called.
		if (type == RS_TYPE_SYNCHRONIZATION) {
			while (true) {
				synchronized (dataVector) {
					if (dataVector.isEmpty() || !threadAlive) {
						// Cleared under the dataVector lock so that a concurrent send() sees null
						// and starts a fresh worker.
						netThread = null;
						break;
					}
				}
				this.send();
				this.receive();
			}
		} else {
			// Asynchronous mode only reads here; writes happen on the drain threads that send()
			// starts.
			while (threadAlive) {
				this.receive();
			}
		}
	}

	/**
	 * Blocking round trip outside the queue: readFully waits for every header and body byte. Any
	 * IOException, including end of stream, closes the connection and yields null. It also returns
	 * null when a stream is missing or the header value is 4 or less.
	 */
	public byte[] sendAndReceive(byte[] datas) {
		byte[] datas_r = null;
		if (os == null || is == null) {
			return null;
		}
		try {
			os.write(datas);
			os.flush();
			byte[] head = new byte[4];
			// 读取数据包的头部
			new DataInputStream(is).readFully(head, 0, 4);
			int pkgsize = NumberUtil.byteArrayToInt(head, 0, head.length); // 数据包的总长度
			if (pkgsize > 4) {
				datas_r = new byte[pkgsize - 4];
				// 读取数据包的数据部分
				new DataInputStream(is).readFully(datas_r, 0, pkgsize - 4);
			}
		} catch (IOException e) {
			datas_r = null;
			this.closeAll();
			Log.e(LOG_TAG, "sendAndReceive(): " + e);
			e.printStackTrace();
		}

		return datas_r;
	}
}
