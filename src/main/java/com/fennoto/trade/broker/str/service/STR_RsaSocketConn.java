/*
 * Keeps one TCP connection to the trade server chosen by index in STR_TradeGlobal.serverList;
 * every message is framed by a four-byte length that counts the header itself. sendAndReceive does
 * a blocking round trip, while send queues requests in dataVector. In synchronous mode the run
 * thread alternates send and receive until the queue empties; in asynchronous mode drain threads
 * write and the run thread keeps reading, passing each payload to dataService.receiveResponse. Any
 * I/O failure calls closeAll, which clears the queue and stops the loops, and reports a status to
 * the shared network checker.
 */
package com.fennoto.trade.broker.str.service;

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

public class STR_RsaSocketConn implements Runnable {
	 public static final int RS_TYPE_SYNCHRONIZATION = 0; //同步
	 public static final int RS_TYPE_ASYNCHRONISM = 1; //异步
	 /**
	  * Passed to setSoTimeout; zero means reads block with no time limit.
	  */
	 private static final int readTimeout = 0;
	 public static final String LOG_TAG = "RsaSocketConn";
	 private Socket socket;
	 private OutputStream os;
	 private InputStream is;
	 private STR_TradeNetInfoBroadcast networkChecker = STR_TradeNetInfoBroadcast.getInstance();
	 private STR_TradeDataService dataService;
	 private Vector<byte[]> dataVector;
	 private Thread netThread;
	 private int serverIndex;
	 private int type;
	 /**
	  * Cleared by stopTask, which closeAll always calls, and set again only by openSocket.
	  */
	 private boolean threadAlive = true;
	 
	 public STR_RsaSocketConn(int type, int index, STR_TradeDataService dataService) throws ConnectionException {
		this.type = type;
		this.serverIndex = index;
		this.dataService = dataService;
		openSocket();
	 }
	 
	 public void setType(int type) {
		 this.type = type;
	 }
	 
	 //同步发送并接收
	 public byte[] sendAndReceive(byte[] bytes){
		 byte [] b = null;
		 if(null!=os&&null!=is){
			 try {
				GlobalUtil.totalSendFlow += bytes.length;
				os.write(bytes);
				os.flush();
				byte [] sizeByte = new byte[4];
				new DataInputStream(is).readFully(sizeByte,0,4);
				int size = NumberUtil.byteArrayToInt(sizeByte, 0, sizeByte.length);
				if(size > 4){
					b = new byte[size-4];
					new DataInputStream(is).readFully(b,0,b.length);
					GlobalUtil.totalReceiveFlow += size;
				}
			} catch (IOException e) {
				closeAll();
				networkChecker.setNetStatus(3);
				Log.e(LOG_TAG, "sendAndReceive(): " + e);
				e.printStackTrace();
			}
		 }
		 return b;
	 }
	 
	 //发往前台队列
	 public void send(byte[] data){
		 if(!checkSocket()) return ;
		 dataVector.add(data);
		 if (type == RS_TYPE_ASYNCHRONISM) {
			// Each request starts a drain thread; they drain one at a time, so a request added while
			// an earlier drain is ending is still sent.
			new Thread() {
				@Override
				public void run() {
					synchronized (STR_RsaSocketConn.this) {
						while (!dataVector.isEmpty()) {
							send();
						}
					}
				}
			}.start();
		 }
		 if(netThread == null){
			netThread = new Thread(this);
			netThread.start();
		 }
	 }
	 
	 //检查socket连接
	 private boolean checkSocket(){
		 boolean flag =true;
		 if(!isConnected() || os == null || is == null) {
			 if(dataVector != null) dataVector.clear();
			 flag = false;
		 }
		 return flag;
	 }
	 
	 //直接发往后台
	 private void send(){
		if(!checkSocket()) return ;
		try {
			// The head is removed only after a successful write; on failure closeAll clears the
			// whole queue.
			byte[] bytes = dataVector.elementAt(0);
			os.write(bytes);
			os.flush();
			GlobalUtil.totalSendFlow += bytes.length;
			dataVector.removeElementAt(0);
		} catch (Exception e) {
			closeAll();
			networkChecker.setNetStatus(4);
			Log.e(LOG_TAG, "send(): " + e);
			e.printStackTrace();
		}
	 }
	 
	 //接收返回数据
	 private void receive(){
		try {
			if(!checkSocket()) return ;
			int i;
			byte[] b = new byte[4];
			i = is.read(b, 0, b.length);
			if(i < 0) { closeAll(); return; }
			int readby = i;
			while(readby < b.length){  //完全读够指定的字节数
				i = is.read(b, readby, b.length-readby);
				int time = 0; //超时计时
				if(i < 0 || time > 6*1000) return;
				if(i == 0){ //空读则线程沉睡
					try {
						Thread.sleep(100);
						time += 100;
					} catch (Exception e) {
					 }
				}else{
					readby += i;
				}
			}
			if(readby == b.length){
				i = NumberUtil.byteArrayToInt(b, 0, b.length);
				if(i > b.length){  //包头包含长度则继续接收
					int c = i - b.length;
					byte[] buf = new byte[c];
					readby = is.read(buf, 0, c);
					if(readby < 0) return;
					int time = 0;
					// z is the write offset into buf and readby is the count received; both grow
					// by each read.
					int z = readby;
					while(readby < c){
						i = is.read(buf, z, c - readby);
						if(i < 0 || time > 6*1000) return;
						if(i == 0){
							try {
								Thread.sleep(100);
								time += 100;
							} catch (Exception e) {
							 }
						}else{
							readby += i;   //对包总长度差异
							z +=i;             //对buffer偏移量
						}
					}
					GlobalUtil.totalReceiveFlow += c;
					dataService.receiveResponse(buf);
				}
			}
		} catch (IOException e) {
			closeAll();  //异常则关闭socket
			networkChecker.setNetStatus(4);
			Log.e(LOG_TAG, "receive(): " + e);
			e.printStackTrace();
		}catch (Exception e) {
			Log.e(LOG_TAG, "receive(): " + e);
		}
	 }
	 
     //套接字重新连接
	 public boolean openSocketAndRelogin(){
		 boolean result = false;
		 try{
			 if(openSocket()){
			     byte[] resByte = sendAndReceive(GlobalUtil.userLoginInfo); //直接重发登录包
			     int error = NumberUtil.byteArrayToInt(resByte, 42, 4);
			     if(error == 0){
				     NumberUtil.subArray(resByte,GlobalUtil.sessionId,42+4);
				     GlobalUtil.loginSucc = 0;
				     result = true;
			     }
			 }
		 }catch (Exception e) {
			 Log.e(LOG_TAG, "openSocketAndRelogin(): " + e);
			 e.printStackTrace();
		 }
		 return result;
	 }
	 
	 //打开套接字
	 public boolean openSocket() throws ConnectionException {
	    boolean result = false;
		networkChecker.setNetStatus(1);
		try {
			if(dataVector == null) {
				dataVector = new Vector<byte[]>();
			} else {
				dataVector.clear();
			}
			threadAlive = true;
			// Clearing netThread ends an older asynchronous receive loop, whose condition requires
			// it to be the recorded thread, and lets the next send start a new one.
			netThread = null;
			ServerInfo server =	STR_TradeGlobal.serverList.get(serverIndex);
			socket = new Socket(server.ip,server.port);
			socket.setSoTimeout(readTimeout); //设置读取超时
			os = socket.getOutputStream();
			is = socket.getInputStream();
			// Set once the streams are obtained, so the method returns true even if isConnected
			// then reports false; a failed connect throws instead.
			result = true;
			if (isConnected()){
					System.out.println("socket connect success");
					networkChecker.setNetStatus(2);
			}else{
					networkChecker.setNetStatus(3);
			}
		}catch (Exception e) {
			 Log.e(LOG_TAG, "openSocket(): " + e.toString());
			 e.printStackTrace();
			 networkChecker.setNetStatus(3);
			 closeAll();
			 throw new ConnectionException("尝试连接服务器失败！", 2);
		}
		return result;
	}
	    
	     //关闭套接字
		 public void closeAll() {
			 try{
			     if(dataVector != null) dataVector.clear();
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
			 }catch(Exception e){
				Log.e(LOG_TAG, getClass() + " closeAll(): " + e);
			 }
			 stopTask();
		 }
		
		 @Override
		 public void run() {
			// The synchronous loop ends when the queue empties or the task stops. The asynchronous
			// loop reads until it is stopped or replaced by a newer netThread.
			if(type == RS_TYPE_SYNCHRONIZATION){
				while (!dataVector.isEmpty()&&threadAlive) {
					send();
					receive();
				}
				netThread = null;
			}else{
				while(threadAlive && netThread == Thread.currentThread()){
					receive();
				}
			}
		 }
		 
		 public void stopTask(){
			 threadAlive = false;
		 }	 
		 
		 public boolean isConnected() {
			return socket != null && socket.isConnected()
					&& !socket.isClosed();
		}
}
