/*
 * Maintains one TCP connection to a trading server and exchanges frames that start with a 4-byte
 * length covering the whole frame, header included. sendAndReceive writes a request and blocks for
 * its reply. send queues bytes in dataVector and starts a background thread: in asynchronous mode
 * that thread loops receive and passes each payload to the SMXTrader's receiveResponse, while in
 * synchronous mode it alternates send and receive until the queue empties. openSocket creates the
 * queue and streams, so it must run first, and the constructor calls it. closeAll and
 * closeConnection end the loops through threadAlive and release the streams.
 */
package com.fennoto.trader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

/**
 * Socket连接，用于交易软件，异步和同步两种socket调用方式
 */
public class SocketConn implements Runnable{
	public static final String LOG_TAG = "RsaSocketConn";
	public static final int RS_TYPE_SYNCHRONIZATION = 0;
	public static final int RS_TYPE_ASYNCHRONISM = 1;
	/**
	 * Passed to setSoTimeout; zero means reads block with no time limit.
	 */
	private static final int readTimeout = 0;

	private SMXTrader dataService;
	private TradeNetInfoBroadcast networkChecker = TradeNetInfoBroadcast.getInstance();
	
	private Socket socket;
	private InputStream is; // 输入流
	private OutputStream os; // 输出流

	private Vector<byte[]> dataVector; // 存放要发送的数据
	/**
	 * Polled by run's loops; stopTask clears it and openSocket sets it again, so the reader thread
	 * ends after its current receive.
	 */
	private boolean threadAlive = true;
	private Thread netThread;
	private int type; // 异步网络连接类型
	
	public SocketConn(int type, SMXTrader dataService) throws ConnectionException {
		this.type = type;
		this.dataService = dataService;
		openSocket();
	}
	
	//设置同步/异步类型
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 发送数据,并同步接收返回信息
	 */
	public byte[] sendAndReceive(byte[] datas) {
		byte[] buf = null;
		if (os == null || is == null)
			return buf;

		try {
			// 发送
			TraderUtil.totalSendFlow += datas.length;
			os.write(datas);
			os.flush();
			// 发送完毕，开始接收长度
			byte[] b = readPayload(4);
			// The prefix counts itself, so a value of 20 means 16 payload bytes follow; a prefix
			// of 4 or less leaves buf null.
			int len = b == null ? 0 : NumberUtil.byteArrayToInt(b, 0, b.length);
			if (len > 4) {
				buf = readPayload(len - 4);
				TraderUtil.totalReceiveFlow += len;
			}
		} catch (IOException e) {
			closeAll();
			networkChecker.setNetStatus(3);
			e.printStackTrace();
		}
		return buf;
	}

	/**
	 * 发送请求,发送代码在netThread中，此处将数据加入到dataVector即可
	 * 
	 * @param datas
	 */
	public void send(byte[] datas) {
		if(!checkSocket()) return;
		
		dataVector.add(datas);
		if (type == RS_TYPE_ASYNCHRONISM) {
			// Each request starts a drain thread; they drain one at a time, so a request added while
			// an earlier drain is ending is still sent.
			new Thread() {
				@Override
				public void run() {
					synchronized (SocketConn.this) {
						while (!dataVector.isEmpty()) {
							send();
						}
					}
				}
			}.start();
		}
		
		// Only one run thread exists at a time; run clears netThread when its loop exits, so the
		// next send starts a new one.
		if (netThread == null) {
			netThread = new Thread(this);
			netThread.start();
		}
	}
	
	/**
	 * 判断网络状态是OK
	 */
	private boolean checkSocket() {
		// Drops queued requests while the link is down, so they are never sent on a later
		// connection.
		if (!isConnected() || os == null || is == null) {
			if(dataVector != null)
				dataVector.clear();
			return false;
		}
		return true;
	}

	/**
	 * 负责发送的方法
	 */
	private void send() {
		if(!checkSocket()) return;

		try {
			// The head is removed only after a successful write; if the write fails, closeAll
			// empties the whole queue instead.
			byte[] datas = dataVector.elementAt(0);
			os.write(datas);
			os.flush();
			TraderUtil.totalSendFlow += datas.length;
			dataVector.removeElementAt(0);
		} catch (Exception e) {
			closeAll();
			networkChecker.setNetStatus(4);
			e.printStackTrace();
		}
	}

	/**
	 * 负责接收的方法
	 */
	private void receive() {
		try {
			if(!checkSocket()) return;
			
			// 读取第一个包header前4个字节，获取包数据长度
			byte[] b = new byte[4];
			// read may return fewer than 4 bytes, so the loop below keeps reading until the header
			// is complete.
			int len = is.read(b, 0, 4);
			if(len < 0) {
				closeAll();
				return;
			}
			int precessedOffset = len;
			int timer;
			while(precessedOffset < 4){
				len = is.read(b, precessedOffset, 4 - precessedOffset);
				timer = 0;
				if(len < 0 || timer > 6000)
					return;
				if(len == 0)
					try{
						Thread.sleep(100);
						timer += 100;
					}catch (Exception e) {
					}
				precessedOffset += len;
			}

			if(precessedOffset == 4){
				len = NumberUtil.byteArrayToInt(b, 0, b.length);

				if (len > 4) {// 包体有数据
					// 读取包头后的有效数据
					timer = 0;
					len = len - 4;
					byte[] buf = readPayload(len);
					if(buf == null)
						return;
					TraderUtil.totalReceiveFlow += len;
					dataService.receiveResponse(buf);
				}
			}
		} catch (IOException e) {
			closeAll();
			networkChecker.setNetStatus(4);
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按块读取指定长度的包体数据，随读取进度分配内存
	 * 
	 * @return 读取的数据，连接结束时返回null
	 */
	private byte[] readPayload(int len) throws IOException {
		// Memory grows with the bytes actually received rather than being allocated up front; for
		// example, a len of 20000 is read in chunks of 8192, 8192 and 3616.
		int chunkSize = Math.min(len, 8192);
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = len;
		while (remaining > 0) {
			int n = is.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0)
				return null;
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * 如果网络断了,重新打开socket通道,并自动登录一次 return 是否成功 true成功 false不成功
	 */
	public boolean openSocketAndRelogin() {
		boolean isSuccess = false;
		try {
			if (openSocket()) {
				byte[] buf = sendAndReceive(TraderUtil.userLoginInfo);
				// The login state is a 4-byte int at offset 42 of the reply payload, and zero
				// means success; offset 46 is then passed to NumberUtil.subArray together with
				// TraderUtil.sessionId.
				int state = NumberUtil.byteArrayToInt(buf, 42, 4);
				if (state == 0) {
					// 保存那个随机串
					NumberUtil.subArray(buf, TraderUtil.sessionId, 46);
					TraderUtil.loginSucc = 0;
					isSuccess = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	/**
	 * 开启网络就是开启socket通道
	 * 
	 * @return 是否成功 true成功 false不成功
	 * @throws ConnectionException 
	 */
	public boolean openSocket() throws ConnectionException {
		networkChecker.setNetStatus(1);

		boolean isSuccess = false;
		
		try {
			// On a reconnect the existing queue is reused but emptied, so requests from the old
			// connection are dropped.
			if(dataVector == null)
				dataVector = new Vector<byte[]>();
			else
				dataVector.clear();
			
			// getServerURL must have the form host:port; a missing or non-numeric port throws, and
			// the catch below turns that into a ConnectionException.
			String[] url_part = dataService.getServerURL().split(":");
			String serverIP = url_part[0];
			int serverPort = Integer.parseInt(url_part[1]);
			socket = new Socket(serverIP, serverPort);
			socket.setSoTimeout(readTimeout);
			os = socket.getOutputStream();
			is = socket.getInputStream();
			threadAlive = true;
			TraderUtil.loginSucc = 0;
			isSuccess = true;
			if (isConnected()	) {
				networkChecker.setNetStatus(2);
			} else {
				networkChecker.setNetStatus(3);
			}
		} catch (Exception e) {
			e.printStackTrace();
			networkChecker.setNetStatus(3);
			closeAll();
			throw new ConnectionException("尝试连接服务器失败！", 2);
		}
		
		return isSuccess;
	}

	/**
	 * 关闭socket通道
	 */
	public void closeAll() {
		stopTask();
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
			e.printStackTrace();
		}
		// Unlike closeConnection, closeAll also sets the trade login state to -1.
		TraderUtil.tradeLoginState = -1;// 纯断网
	}

	public void closeConnection() {
		stopTask();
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
			e.printStackTrace();
		}
	}
	
	public void run() {
		// Any type other than 0 takes the asynchronous branch.
		if(type != RS_TYPE_SYNCHRONIZATION){
			// 异步
			while (threadAlive) {
				receive();
			}
			netThread = null;
		}else{
			// 同步
			while (!dataVector.isEmpty() && threadAlive) {
				send();
				receive();
			}
			netThread = null;
		}
	}

	/**
	 * 判断是否连接上socket
	 * 
	 * @return 是否成功
	 */
	public boolean isConnected() {
		if (socket == null || !socket.isConnected() || socket.isClosed()) {
			return false;
		}
		return true;
	}

	/**
	 * 关闭线程服务
	 */
	public void stopTask() {
		threadAlive = false;
	}

}
