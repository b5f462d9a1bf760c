/*
 * Keeps one TCP connection to a server taken from DHI_TradeGlobal.serverList and frames traffic as
 * a 4-byte length header, which counts itself, followed by the body. sendAndReceive does a
 * blocking round trip on the caller's thread. send queues packets in dataVector. In asynchronous
 * mode a drain thread writes the queued packets while netThread loops over receive and hands each
 * body to dataService.receiveResponse; in synchronous mode netThread alternates send and receive
 * until the queue is empty. openSocket must succeed before any traffic, and closeAll, called on
 * every I/O failure, empties the queue and stops the loops through threadAlive.
 */
package com.fennoto.trade.broker.dhi.service;

import android.util.Log;

import com.velverio.iqdii.socket.GlobalUtil;
import com.fennoto.trade.comm.model.ServerInfo;
import com.fennoto.trade.comm.service.ConnectionException;
import com.fennoto.trade.comm.util.NumberUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

/**
 * 基于socket连接，处理异步、同步数据请求
 */

public class DHI_RsaSocketConn implements Runnable {
	public static final String LOG_TAG = "RsaSocketConn";

	/**
	 * 同步请求
	 */
	public static final int RS_TYPE_SYNCHRONIZATION = 0;
	/**
	 * 异步请求
	 */
	public static final int RS_TYPE_ASYNCHRONISM = 1;

	// 服务器索引
	private int serverIndex = 0;

	// 通讯套接字
	private Socket socket;

	// 输入、输出流
	private OutputStream os;
	private InputStream is;

	// 响应数据处理
	private DHI_TradeDataService dataService;

	// 网络通讯状态检测
	private DHI_TradeNetInfoBroadcast networkChecker = DHI_TradeNetInfoBroadcast
			.getInstance();

	// 线程 同、异步 请求数据
	private Thread netThread;
	/**
	 * Loop flag for run(); stopTask clears it and openSocket sets it again, so a reopened
	 * connection can be served by a new netThread.
	 */
	private boolean threadAlive = true;

	// 异步、同步
	private int type;
	/**
	 * Shared by callers, drain threads and netThread; an element is removed only after it was
	 * fully written, and closeAll or a failed checkSocket drops everything queued.
	 */
	private Vector<byte[]> dataVector; // 待发送数据包

	// 同步请求等待时间
	private final static int readTimeout = 0;

	// 读取数据体时每次读取的块大小
	private final static int READ_CHUNK_SIZE = 8192;


	/**
	 * Connects at once, so a constructed object is already open; a connect failure surfaces as
	 * ConnectionException from openSocket.
	 */
	public DHI_RsaSocketConn(int type, int serverIndex,
			DHI_TradeDataService dataService) throws ConnectionException {
		this.setType(type);
		// Must be set before openSocket, which looks this index up in DHI_TradeGlobal.serverList
		// on every connect or reconnect.
		this.serverIndex = serverIndex;
		this.dataService = dataService;
		this.openSocket();
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 同步 发送、接收数据
	 */
	public byte[] sendAndReceive(byte[] datas) {
		// Stays null when the streams are closed, when the header announces 4 bytes or fewer, or
		// after an I/O error, which also closes the connection.
		byte[] buf = null;
		if (os != null && is != null) {
			try {
				GlobalUtil.totalSendFlow += datas.length;
				os.write(datas);
				os.flush();
				byte[] b = new byte[4];
				int got = 0;
				// The header may arrive in pieces, so reading repeats until all 4 bytes are in or
				// the stream ends.
				while (got < b.length) {
					int n = is.read(b, got, b.length - got);
					if (n < 0) {
						break;
					}
					got += n;
				}
				int len = NumberUtil.byteArrayToInt(b, 0, b.length);
				// The length includes the header itself: a header of 20 leads to a 16-byte body,
				// and the received-flow counter grows by the full 20.
				if (len > 4) {
					buf = readBody(len - 4);
					GlobalUtil.totalReceiveFlow += len;
				}
			} catch (IOException e) {
				closeAll();
				networkChecker.setNetStatus(3);
				Log.e(LOG_TAG, "sendAndReceive(): " + e);
				e.printStackTrace();
			}
		}
		return buf;
	}

	/**
	 * Reads len bytes unless the stream ends first, in which case the shorter body is returned;
	 * reads are capped at READ_CHUNK_SIZE, so a 20000-byte body arrives as 8192, 8192 and 3616 and
	 * the buffer grows as data comes in instead of being sized to the declared length.
	 */
	private byte[] readBody(int len) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream(Math.min(len, READ_CHUNK_SIZE));
		byte[] chunk = new byte[Math.min(len, READ_CHUNK_SIZE)];
		int total = 0;
		while (total < len) {
			int n = is.read(chunk, 0, Math.min(chunk.length, len - total));
			if (n < 0) {
				break;
			}
			body.write(chunk, 0, n);
			total += n;
		}
		return body.toByteArray();
	}

	/**
	 * 异步 发送数据
	 * 
	 * @param datas
	 */
	public void send(byte[] datas) {
		// With no live connection the packet is dropped, and checkSocket also empties anything
		// already queued.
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
					synchronized (DHI_RsaSocketConn.this) {
						while (!dataVector.isEmpty()) {
							send();
						}
					}
				}
			}.start();
		}
		// In asynchronous mode this starts the single reader loop; in synchronous mode run()
		// clears netThread once the queue is empty, so the next send starts a fresh
		// send-and-receive thread.
		if (netThread == null) {
			netThread = new Thread(this);
			netThread.start();
		}
	}

	/**
	 * Besides answering, it discards the whole queue whenever the connection is down, which is
	 * what ends the drain and send loops after a failure.
	 */
	private boolean checkSocket() {
		if (!isConnected() || os == null || is == null) {
			if (dataVector != null) {
				dataVector.clear();
			}
			return false;
		}
		return true;
	}

	private void send() {
		if (!checkSocket()) {
			return;
		}
		try {
			// The head of the queue is removed only after the flush succeeds; on failure closeAll
			// empties the queue, so the callers' loops stop.
			byte[] datas = (byte[]) dataVector.elementAt(0);
			os.write(datas);
			os.flush();
			GlobalUtil.totalSendFlow += datas.length;
			dataVector.removeElementAt(0);
		} catch (Exception e) {
			closeAll();
			networkChecker.setNetStatus(4);
			Log.e(LOG_TAG, "send(): " + e);
			e.printStackTrace();
		}
	}

	private void receive() {
		try {
			if (!checkSocket()) {
				return;
			}
			byte[] b = new byte[4];
			// 读取数据头部
			int len = is.read(b, 0, b.length);
			// An end of stream before any header byte closes the connection, while an end of
			// stream partway through a message only returns and drops what was read.
			if (len >= 0) {
				int index = len;
				int timer;
				while (index < 4) {
					len = is.read(b, index, 4 - index);
					timer = 0;
					if (len < 0 || timer > 6000) {
						return;
					}
					// A zero-length read pauses 100 ms before trying again rather than spinning.
					if (len == 0) {
						try {
							Thread.sleep(100);
							timer += 100;
						} catch (Exception e) {
						}
					} else {
						index += len;
					}
				}
				if (index == 4) {
					len = NumberUtil.byteArrayToInt(b, 0, b.length);
					// A header value of 4 or less means an empty body, and nothing is handed to
					// dataService.
					if (len > 4) {
						len -= 4;
						ByteArrayOutputStream body = new ByteArrayOutputStream(
								Math.min(len, READ_CHUNK_SIZE));
						byte[] chunk = new byte[Math.min(len, READ_CHUNK_SIZE)];
						// 读取数据体
						int dataLength = is.read(chunk, 0, chunk.length);
						if (dataLength >= 0) {
							body.write(chunk, 0, dataLength);
							int dataIndex = dataLength;
							timer = 0;
							while (dataIndex < len) {
								dataLength = is.read(chunk, 0, Math.min(
										chunk.length, len - dataIndex));
								if (dataLength < 0 || timer > 6000) {
									return;
								}
								if (dataLength == 0) {
									try {
										Thread.sleep(100);
										timer += 100;
									} catch (Exception e) {
									}
								} else {
									body.write(chunk, 0, dataLength);
									dataIndex += dataLength;
								}
							}
							GlobalUtil.totalReceiveFlow += len;
							dataService.receiveResponse(body.toByteArray());
						}
					}
				}
			} else {
				closeAll();
			}
		} catch (IOException e) {
			closeAll();
			// 登录时换下的旧连接不再报告：断开状态会关闭服务当前的连接
			if (dataService.socket_conn == this) {
				networkChecker.setNetStatus(4);
			}
			Log.e(LOG_TAG, "receive(): " + e);
			e.printStackTrace();
		} catch (Exception e) {
			// 其他异常仅记录日志
			Log.e(LOG_TAG, "receive(): " + e);
		}
	}


	public boolean openSocketAndRelogin() {
		boolean isSuccess = false;
		try {
			if (openSocket()) {
				byte[] buf = sendAndReceive(GlobalUtil.userLoginInfo);
				// The reply status is read from offset 42 of the body and must be 0; only then are
				// the body, GlobalUtil.sessionId and offset 46 passed to NumberUtil.subArray and
				// loginSucc set to 0. Any exception is logged and the method returns false.
				int state = NumberUtil.byteArrayToInt(buf, 42, 4);
				if (state == 0) {
					NumberUtil.subArray(buf, GlobalUtil.sessionId, 46);
					GlobalUtil.loginSucc = 0;
					isSuccess = true;
				}
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "openSocketAndRelogin(): " + e);
			e.printStackTrace();
		}
		return isSuccess;
	}


	public boolean openSocket() throws ConnectionException {
		boolean isSuccess = false;
		// closeAll ends with stopTask, so threadAlive is set back to true right after it for the
		// loops started on the new socket.
		this.closeAll();
		threadAlive = true;
		networkChecker.setNetStatus(1);
		try {
			// The same queue object is kept and emptied, so packets queued for the old socket are
			// never sent on the new one.
			if (dataVector == null) {
				dataVector = new Vector<byte[]>();
			} else {
				dataVector.clear();
			}
			
			com.fennoto.trade.comm.model.ServerInfo info = null;
			info = (com.fennoto.trade.comm.model.ServerInfo) DHI_TradeGlobal.serverList
					.get(serverIndex);
			socket = new Socket(info.ip, info.port);
			System.out.println("登录服务器Ip：：：：：：：：：：："+info.ip+"||||"+info.port);
			// A timeout of 0 means reads block with no time limit, so receive waits on the socket
			// until data, end of stream or an error.
			socket.setSoTimeout(readTimeout);
			os = socket.getOutputStream();
			is = socket.getInputStream();
			isSuccess = true;
			System.out.println("登录服务器成功：：：：：：：：：：：");
			if (isConnected()) {
				networkChecker.setNetStatus(2);
			} else {
				networkChecker
						.setNetStatus(3);
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "openSocket(): " + e.toString());
			e.printStackTrace();
			networkChecker
					.setNetStatus(3);
			this.closeAll();
			// Any failure, including an out-of-range serverIndex or an unreachable host, leaves
			// the connection closed and is rethrown as ConnectionException with code 2.
			throw new ConnectionException(
					"尝试连接服务器失败！",
					2);
		}
		return isSuccess;
	}


	public void closeAll() {
		try {
			// Empties the queue, closes both streams and the socket, and always ends with stopTask
			// so the run() loops stop even if a close throws.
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
			Log.e(LOG_TAG, getClass() + " closeAll(): " + e);
		}
		stopTask();
	}


	@Override
	public void run() {
		if (type == RS_TYPE_SYNCHRONIZATION) {
			while (!dataVector.isEmpty() && threadAlive) {
				send();
				receive();
			}
			netThread = null;
		} else {
			while (threadAlive) {
				receive();
			}
			// A reconnect can start a new netThread before this one ends; the check keeps an old
			// reader from clearing the newer reference.
			if (netThread == Thread.currentThread()) {
				netThread = null;
			}
		}
	}

	public void stopTask() {
		threadAlive = false;
	}

	public boolean isConnected() {
		// A closed Socket still reports isConnected as true, so isClosed is checked as well.
		if (socket != null && socket.isConnected() && !socket.isClosed()) {
			return true;
		} else {
			return false;
		}
	}

}
