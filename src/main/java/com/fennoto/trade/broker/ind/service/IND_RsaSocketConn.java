/*
 * Keeps one TCP connection to the server picked by index from IND_TradeGlobal.serverList and
 * exchanges length-prefixed packets over it, where each reply starts with a 4-byte length that
 * counts those 4 bytes too. The constructor opens the socket, and send() queues outgoing bytes in
 * dataVector. In asynchronous mode a drain thread writes the queue while run() loops on receive()
 * and hands each reply body to dataService.receiveResponse. In synchronous mode run() alternates
 * one write and one read, and sendAndReceive() does a blocking round trip itself. closeAll()
 * clears threadAlive, which ends the run() loop, and every state change is reported through
 * setNetStatus.
 */
package com.fennoto.trade.broker.ind.service;

import android.util.Log;

import com.velverio.iqdii.socket.GlobalUtil;
import com.fennoto.trade.comm.model.ServerInfo;
import com.fennoto.trade.comm.service.ConnectionException;
import com.fennoto.trade.comm.util.NumberUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

/**
 * rsa socket连接
 */
public class IND_RsaSocketConn implements Runnable {

	/**
	 * 同步
	 */
	public static final int RS_TYPE_SYNCHRONIZATION = 0;
	/**
	 * 异步
	 */
	public static final int RS_TYPE_ASYNCHRONISM = 1;

	public static final String LOG_TAG = "RsaSocketConn";

	/**
	 * socket
	 */
	private Socket socket;
	private OutputStream os;
	private InputStream is;
	/**
	 * 待发送的数据
	 */
	private Vector<byte[]> dataVector;
	private Thread netThread;
	private int serverIndex;
	/**
	 * 1表示异步，0表示同步
	 */
	private int type;
	/**
	 * 返回信息接口
	 */
	private IND_TradeDataService dataService;
	/**
	 * A socket timeout of zero makes reads block with no time limit, so receive() waits until data
	 * arrives or the stream fails.
	 */
	private static final int readTimeout = 0;

	// 网络状态广播
	private IND_TradeNetInfoBroadcast networkChecker = IND_TradeNetInfoBroadcast.getInstance();
	/**
	 * 线程状态
	 */
	private boolean threadAlive = true;

	/**
	 * 构造方法
	 * 
	 * @param type
	 *            0为同步,1为异步
	 * @param serverIndex
	 *            服务器索引
	 * @param dataService
	 *            返回信息接口
	 * @throws ConnectionException
	 */
	public IND_RsaSocketConn(int type, int serverIndex, IND_TradeDataService dataService) throws ConnectionException {
		this.type = type;
		this.serverIndex = serverIndex;
		this.dataService = dataService;
		openSocket();
	}

	/**
	 * 设置类型,0为同步,1为异步
	 * 
	 * @param type
	 */
	public void setType(int type) {
		// Only later send() calls and a run() that has not yet picked its branch see the new
		// value.
		this.type = type;
	}

	/**
	 * 同步发送
	 */
	public byte[] sendAndReceive(byte[] datas) {
		byte[] buf = null;
		if (os == null || is == null) {
			return null;
		}
		try {
			// The byte count is added before the write, so it also grows when the write then
			// fails.
			GlobalUtil.totalSendFlow += datas.length;
			os.write(datas);
			os.flush();

			// The 4-byte length includes itself, so a length of 20 leaves a 16-byte body. A length
			// of 4 or less reads nothing more and returns null.
			byte[] b = new byte[4];
			new DataInputStream(is).readFully(b, 0, 4);
			int len = NumberUtil.byteArrayToInt(b, 0, b.length);

			if (len > 4) {
				buf = new byte[len - 4];
				new DataInputStream(is).readFully(buf, 0, len - 4);
				GlobalUtil.totalReceiveFlow += len;
			}
		} catch (IOException e) {
			// On failure the streams are closed and the receive loop stops, and null is returned.
			closeAll();
			networkChecker.setNetStatus(3);
			Log.e(LOG_TAG, "sendAndReceive(): " + e);
			e.printStackTrace();
		}
		return buf;
	}

	/**
	 * 异步发送数据
	 */
	public void send(byte[] datas) {
		
		// When the connection is down, checkSocket() empties the queue and these bytes are dropped
		// without being sent.
		if (checkSocket()) {
			
			dataVector.add(datas);
			if (type == RS_TYPE_ASYNCHRONISM) {
				// Each request starts a drain thread; they drain one at a time, so a request added while
				// an earlier drain is ending is still sent.
				new Thread() {
					@Override
					public void run() {
						synchronized (IND_RsaSocketConn.this) {
							while (!dataVector.isEmpty()) {
								send();
							}
						}
					}
				}.start();
			}
			// run() sets netThread back to null when its loop ends, so a later send starts a new
			// thread.
			if (netThread == null) {
				netThread = new Thread(this);
				netThread.start();
			}
		}
	}

	/**
	 * 检查连接是否可以使用
	 * 
	 * @return
	 */
	private boolean checkSocket() {
		if (isConnected() && os != null && is != null) {
			return true;
		} else {
			if (dataVector != null) {
				dataVector.clear();
			}
			return false;
		}
	}

	/**
	 * 发送
	 */
	private void send() {
		
		if (checkSocket()) {
			
			try {
				
				// The head entry is removed only after a successful write, and on failure
				// closeAll() clears the whole queue.
				byte[] datas = dataVector.elementAt(0);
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
	}

	/**
	 * 接收数据
	 */
	private void receive() {
		
		try {
			
			if (checkSocket()) {
				
				// 读固定长度的4个字节，得到数据包长度
				byte[] b = new byte[4];
				// A single read may return fewer than 4 bytes, so the loop below keeps reading
				// until the header is full. End of stream (-1) closes the connection.
				int len = is.read(b, 0, 4);
				if (len >= 0) {
					
					int index = len;
					int timer = 0;
					
					while (index < 4) {
						
						len = is.read(b, index, 4 - index);
						timer = 0;
						// timer判断是否连接超时
						if (len < 0 || timer > 6000) {
							return;
						}
						
						// 如果is.read()读不到数据，则每100ms唤醒一次，并将timer += 100，避免is.read()
						// 进入一直阻塞的状态
						if (len == 0) {
							try {
								Thread.sleep(100);
								timer += 100;
							} catch (Exception e) {
							}
						}
						
						index += len;
					}
					
					// 读满4个字节后解析包长度
					if (index == 4) {
						len = NumberUtil.byteArrayToInt(b, 0, b.length);
						if (len > 4) {
							len = len - 4;
							// 再次根据长度读数据包
							int totallen = len;
							byte[] buf = new byte[len];
							
							// The body is read the same way: a partial read is continued at
							// dataIndex, and the method returns without delivering anything if the
							// stream ends mid-body.
							int dataLength = is.read(buf, 0, len);
							if (dataLength >= 0) {
								
								int dataIndex = dataLength;
								timer = 0;
								while (dataIndex < totallen) {
									
									dataLength = is.read(buf, dataIndex, totallen - dataIndex);
									
									// 如果读取失败或者超时,就不继续循环接收
									if (dataLength < 0 || timer > 6000) {
										return;
									}
									
									if (dataLength == 0) {
										try {
											Thread.sleep(100);
											timer += 100;
										} catch (Exception e) {
										}
									}
									dataIndex += dataLength;
								}
								
								// Only the body length is counted here, because len had 4
								// subtracted above.
								GlobalUtil.totalReceiveFlow += len;

								dataService.receiveResponse(buf);
							}
						}
					}
				} else {
					closeAll();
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

	/**
	 * 重连
	 * 
	 * @return
	 */
	public boolean openSocketAndRelogin() {
		boolean isSuccess = false;
		try {
			if (openSocket()) {
				// Replays the stored login packet over the new socket. If the reply is null or too
				// short, the parse throws, the exception is caught, and false is returned.
				byte[] buf = sendAndReceive(GlobalUtil.userLoginInfo);
				int state = NumberUtil.byteArrayToInt(buf, 42, 4);
				// A state of 0 at offset 42 counts as success, and the session id is then copied
				// from offset 46 of the reply body.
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

	/**
	 * 连接服务器
	 * 
	 * @throws ConnectionException
	 */
	public boolean openSocket() throws ConnectionException {
		// Closing first also clears threadAlive, so threadAlive must be set true again before a
		// new run() loop can work.
		closeAll();
		threadAlive = true;
		boolean isSuccess = true;

		networkChecker.setNetStatus(1);

		try {
			if (dataVector == null) {
				dataVector = new Vector<byte[]>();
			} else {
				dataVector.clear();
			}
			ServerInfo info = IND_TradeGlobal.serverList.get(serverIndex);
			socket = new Socket(info.ip, info.port);
			socket.setSoTimeout(readTimeout);

			os = socket.getOutputStream();
			is = socket.getInputStream();
			if (isConnected()) {
				System.out.println("socket connect success");
				networkChecker.setNetStatus(2);
			} else {
				networkChecker.setNetStatus(3);
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "openSocket(): " + e.toString());
			e.printStackTrace();
			isSuccess = false;
			networkChecker.setNetStatus(3);
			closeAll();
			// Failure is reported by throwing, so this method never actually returns false.
			throw new ConnectionException("尝试连接服务器失败！", 2);
		}
		return isSuccess;
	}

	/**
	 * 关闭所有
	 */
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
			Log.e(LOG_TAG, getClass() + " closeAll(): " + e);
		}
		// a closed connection's receive thread ends instead of spinning on the closed socket
		stopTask();
	}

	@Override
	public void run() {
		// Asynchronous mode reads until threadAlive is cleared. Synchronous mode sends one queued
		// packet and reads one reply per pass, stopping when the queue is empty.
		if (type != RS_TYPE_SYNCHRONIZATION) {
			while (threadAlive) {
				receive();
			}
			netThread = null;
		} else {
			while (!dataVector.isEmpty() && threadAlive) {
				send();
				receive();
			}
			netThread = null;
		}
	}


	/**
	 * 停止线程
	 */
	public void stopTask() {
		threadAlive = false;
	}

	/**
	 * 判断socket是否连接
	 * 
	 * @return
	 */
	public boolean isConnected() {
		// Socket.isConnected() stays true after close(), so isClosed() is needed to detect a
		// closed socket.
		return socket != null && socket.isConnected() && !socket.isClosed();
	}

}
