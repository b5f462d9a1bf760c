/*
 * Wraps one TCP connection to the trade server chosen by index from CTS_TradeGlobal.serverList.
 * Each packet is framed as a 4-byte length that counts itself, followed by the body.
 * sendAndReceive does a blocking request and reply on the caller's thread. send queues packets in
 * dataVector, and a thread running run either alternates sending and receiving until the queue
 * empties (synchronous type) or keeps reading replies for CTS_TradeDataService while separate
 * threads drain the queue (asynchronous type). I/O failures go through closeAll, which clears the
 * queue, closes the streams and stops the loop, and a status code is reported to
 * CTS_TradeNetInfoBroadcast.
 */
package com.fennoto.trade.broker.cts.service;

import android.util.Log;

import com.velverio.iqdii.socket.GlobalUtil;
import com.fennoto.trade.comm.model.ServerInfo;
import com.fennoto.trade.comm.service.ConnectionException;
import com.fennoto.trade.comm.util.NumberUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

/**
 * 交易中的socket连接</br>
 * <p>包含，建立socket连接、异步/同步发送、异步/同步接收数据
 * 
 */
public class CTS_RsaSocketConn implements Runnable {
	public static final String LOG_TAG = "RsaSocketConn";

	/** 等待异步完成 同步发送 */
	public static final int RS_TYPE_SYNCHRONIZATION = 0;
	/** 自动异步 */
	public static final int RS_TYPE_ASYNCHRONISM = 1;

	/** socket读取超时时间 */
	private static final int readTimeout = 0;
	/** 建立输出流 */
	private OutputStream os;
	/** 建立输入流 */
	private InputStream is;
	/** 设置Socket的引用 */
	private Socket socket;
	/** 设置数据缓存 */
	private Vector<byte[]> dataVector;
	/** 设置当前socket连接的运行类型 RS_TYPE_SYNCHRONIZATION 连接open后 发送消息至send()，等待其收到消息，并收到消息后才发下一个消息，同步发送
	 * RS_TYPE_ASYNCHRONISM 全速发送，同时不停接收回复，异步发送 */
	private int type;
	/** 网络收发线程 */
	private Thread netThread;
	/** 选择服务器 */
	private int serverIndex;
	/** 网络状态通知 */
	private CTS_TradeNetInfoBroadcast networkChecker=CTS_TradeNetInfoBroadcast.getInstance();
	/** 设置当前线程状态 */
	private boolean threadAlive=true;

	/**
	 * @param type 	需要选择的异步方式
	 * @param serverIndex 服务器序号
	 * @param tradeServiceWorker  此socket连接的业务类，主要是获取接口以及参数
	 * @throws ConnectionException 连接服务器失败时抛出
	 */
	public CTS_RsaSocketConn(int type, int serverIndex, CTS_TradeDataService tradeServiceWorker) throws ConnectionException {
		this.type = type;
		this.serverIndex = serverIndex;
		this.dataService = tradeServiceWorker;
		// The socket opens inside the constructor, so a failed connection surfaces as
		// ConnectionException and no object is returned. dataService is assigned first because the
		// receive path hands bodies to it.
		openSocket();
	}

	/**
	 * 设置当前连接的socket类型
	 * @param type  RS_TYPE_SYNCHRONIZATION 同步发送  RS_TYPE_ASYNCHRONISM  异步全速发送
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 发送并接受data数据包的内容
	 *
	 * @param data 数据包中的内容
	 * @return
	 */
	public byte[] sendAndReceive(byte[] data) {
		byte[] bs = null;
		if (os != null && is != null){
			try {
				GlobalUtil.totalSendFlow += data.length;
				os.write(data);
				os.flush();
				byte buf[] = new byte[4];
				// readFully blocks until all four header bytes arrive or throws EOFException,
				// which the catch below handles like any other I/O failure.
				new DataInputStream(is).readFully(buf, 0, buf.length);
				int packetlen = NumberUtil.byteArrayToInt(buf, 0, buf.length);
				// The header length includes its own 4 bytes, so a value of 20 reads a 16-byte
				// body. A length of 4 or less leaves the result null, as does any I/O failure.
				if (packetlen > 4) {
					bs = readPacketBody(packetlen - 4);
					GlobalUtil.totalReceiveFlow += packetlen;
				}
			} catch (IOException e) {
				// 出异常可能感知由于服务器断开
				closeAll();
				networkChecker.setNetStatus(3);
				Log.e(LOG_TAG, "sendAndReceive(): " + e);
				e.printStackTrace();
			}
		}
		return bs;
	}

	/**
	 * 缓存发送请求
	 *
	 * @param data  数据包中的具体内容
	 */
	public void send(byte[] data) {
		if (checkSocket()) {
			// The packet is queued even in synchronous mode, where the network thread started
			// below pops and sends it.
			dataVector.add(data);
			if (type == RS_TYPE_ASYNCHRONISM) {
				// Each request starts a drain thread; they drain one at a time, so a request added while
				// an earlier drain is ending is still sent.
				new Thread() {
					@Override
					public void run() {
						synchronized (CTS_RsaSocketConn.this) {
							while (!dataVector.isEmpty()) {
								send();
							}
						}
					}
				}.start();
			}

			// run sets netThread to null on exit, so a new thread is started only when no loop is
			// currently running.
			if (netThread == null) {
				netThread = new Thread(this);
				netThread.start();
			}
		}
	}

	/** 检测socket以及输入输出流的连接状态 */
	private boolean checkSocket() {
		boolean netSucc = false;
		if ( isConnected() && os != null && is != null) {
			netSucc = true;
		} else {
			if (dataVector != null) {
				dataVector.clear();
			}
		}
		return netSucc;

	}

	/** 发送Vector<byte[]>消息体 */
	private void send() {

		if (checkSocket()){
			try {
				// The head is read without being removed, so a failed write leaves the packet
				// queued until closeAll clears the queue.
				byte[] data = dataVector.elementAt(0);
				os.write(data);
				os.flush();
				GlobalUtil.totalSendFlow += data.length;
				// 发送消息至服务器后，将消息体从缓存区删除
				dataVector.removeElementAt(0);
			} catch (Exception e) {
				closeAll();
				networkChecker.setNetStatus(4);
				Log.e(LOG_TAG, "send(): " + e);
				e.printStackTrace();
			}
		}
	}

	/** 接收消息 并返回工作线程（根据类型将消息传递到需要执行功能类） */
	private void receive() {
		try {
			if (checkSocket()) {
				byte buf[] = new byte[4];
				// A single read may return fewer than 4 bytes, so the loop below accumulates the
				// rest. End of stream on the first read closes the connection.
				int receiveLen = is.read(buf, 0, buf.length);
				// A negative count means the server closed the stream. closeAll also sets
				// threadAlive to false, which ends the receive loop in run.
				if (receiveLen < 0) {
					closeAll();
					return;
				}
				if (receiveLen >= 0) {
					int count = receiveLen;
					int timer;
					while (count < buf.length) {
						receiveLen = is.read(buf, count, buf.length - count);
						// 包头读取时计时每次重新开始
						timer = 0;
						if (receiveLen < 0 || timer > 6000) {
							return;
						} else if (receiveLen == 0) {
							try {
								Thread.sleep(100);
								timer += 100;
							} catch (Exception e) {
							}
						}
						count += receiveLen;
					}
					// A complete body is passed to the data service on this network thread. A
					// header of 4 or less is consumed and produces nothing.
					if (count == buf.length) {
						int packetlen = NumberUtil.byteArrayToInt(buf, 0,buf.length);
						if (packetlen > 4) {
							byte[] bs = readPacketBody(packetlen - 4); // 把参数从流中取出来，放在bs中
							if (bs != null) {
								GlobalUtil.totalReceiveFlow += bs.length;
								this.dataService.receiveResponse(bs);
							}
						}
					}
				}
			}
		} catch (IOException e) {
			closeAll();
			networkChecker.setNetStatus(4);
			Log.e(LOG_TAG, "receive(): " + e);
			e.printStackTrace();
		} catch (Exception e) {
			Log.e(LOG_TAG, "receive(): " + e);
		}
	}
	private CTS_TradeDataService dataService = null;

	/** 读取指定长度的包体，缓冲区随实际收到的数据增长；流提前结束时返回null */
	private byte[] readPacketBody(int length) throws IOException {
		// Reading in chunks of at most 8192 bytes avoids allocating the full declared length up
		// front. For example, a length of 20000 takes at least three reads.
		byte[] chunk = new byte[Math.min(length, 8192)];
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
		int remaining = length;
		while (remaining > 0) {
			int n = is.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0) {
				return null;
			}
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * 重新连接，并登录
	 */
	public boolean openSocketAndRelogin() {
		boolean flag = false;
		try {
			boolean openSocket = openSocket();
			if (openSocket) {
				byte[] bs = sendAndReceive(GlobalUtil.userLoginInfo);
				// The reply is read as an error code at byte offset 42. Zero means success, and
				// the session id is then copied from offset 46 onward. A null reply throws inside
				// the try, so the method returns false.
				int errorno = NumberUtil.byteArrayToInt(bs, 42, 4);
				if (errorno == 0) {
					NumberUtil.subArray(bs, GlobalUtil.sessionId, 46);
					GlobalUtil.loginSucc = 0;
					flag = true;
				}
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "openSocketAndRelogin(): " + e);
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 打开socket
	 *
	 * @return
	 * @throws ConnectionException
	 */
	public boolean openSocket() throws ConnectionException {
		boolean result=false;
		networkChecker.setNetStatus(1);
		try {
			// The queue object is reused across reconnects, and any packets left from the previous
			// connection are discarded.
			if(dataVector==null){
				dataVector=new Vector<byte[]>();
			}else{
				dataVector.clear();
			}
			ServerInfo s = CTS_TradeGlobal.serverList.get(serverIndex);
			// Status 1 was reported before connecting. Status 2 follows a connected socket and
			// status 3 follows a failure, in which case closeAll runs and the exception is thrown
			// instead of returning false.
			socket = new Socket(s.ip, s.port);
			socket.setSoTimeout(readTimeout);
			// 建立输出流
			os = socket.getOutputStream();
			// 建立输入流
			is = socket.getInputStream();
			result=true;
			threadAlive = true;
			if (isConnected() ) {
				System.out.println("socket connect success");
				networkChecker.setNetStatus(2);
			} else {
				networkChecker.setNetStatus(3);
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "openSocket(): " + e.toString());
			e.printStackTrace();
			networkChecker.setNetStatus(3);
			closeAll();
			throw new ConnectionException("尝试连接服务器失败！",
					2);
		}
		return result;
	}

	/** 关闭所有 关闭线程，关闭socket连接，清空缓存区 */
	public void closeAll() {
		try {
			if (dataVector!=null) {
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
		} catch (Exception ex) {
			Log.e(LOG_TAG, this.getClass() + " closeAll(): " + ex);
		}
		// 停止线程
		stopTask();
	}

	/** {@inheritDoc} */
	public void run() {
		// 异步模式
		if( type !=RS_TYPE_SYNCHRONIZATION){
			// In asynchronous mode this thread only reads, one packet per receive call, until
			// closeAll or stopTask clears threadAlive. Sending happens on the drain threads that
			// send starts.
			while(threadAlive){
				receive();
			}
			netThread = null;
			return;
		}
		// 同步模式
		while (!dataVector.isEmpty() && threadAlive) {
			// 发送消息
			send();
			// 接收消息
			receive();
		}
		// The synchronous loop ends once the queue is empty. Clearing netThread here lets the next
		// call to send start a fresh thread for later requests.
		netThread = null;
	}

	/** 停止线程时 将threadAlive设置为false */
	public void stopTask() {
		threadAlive = false;
	}

	/**
	 * 网络连接
	 *
	 * @return
	 */
	public boolean isConnected() {
		// Returns true only while a socket object exists, has connected and has not been closed.
		// closeAll sets the field to null, so this turns false after any failure.
		return socket != null && socket.isConnected() && !socket.isClosed();
	}
}
