/*
 * Keeps one TCP connection to a fixed ip and port and exchanges length-prefixed binary frames:
 * each reply starts with a 4-byte length that counts those 4 bytes, and only the remaining bytes
 * are passed on. Callers either block on sendAndReceive, or queue requests with send. Queued
 * requests are written from dataVector, and run reads replies and hands each payload to
 * SocketResponse.receive. In synchronous type, run alternates send and receive until the queue
 * empties; in asynchronous type, separate threads drain the queue while run loops on receive until
 * threadAlive is cleared. closeAll is the shared failure path, and openSocket or
 * openSocketAndRelogin opens a new connection.
 */
package com.velverio.iqdii.market.teletext;

import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * 资讯中心长连接socket类
 */
public class TeletextSocketConn implements Runnable{

    public final static String LOG_TAG = "SocketConn";

    /**
     * Type values: 0 makes run pair each send with a receive; any other value makes run loop on
     * receive only, and the value 1 also starts a drain thread in send.
     */
    public final static int RS_TYPE_SYNCHRONIZATION = 0;//同步请求

    public final static int RS_TYPE_ASYNCHRONISM = 1;//异步请求

    //通过固定IP进行连接.
    private String ip = "";

    private int port;

    private Socket socket;

    //网络请求线程实例
    private Thread netThread;

    /**
     * Callback for reply payloads and queue clears; the three-argument constructor leaves it null,
     * and the onDataClear calls check for that.
     */
    private SocketResponse dataService;

    private int type;

    //存放命令的集合
    private Vector<byte[]> dataVector;

    /**
     * Condition of both run loops; stopTask clears it and openSocket sets it again.
     */
    private boolean threadAlive = true;

    /**
     * 64 KiB limit on a frame's declared length; a larger value raises IOException, which leads to
     * closeAll.
     */
    private final static int max_byte_size = 64 * 1024;

    /**
     * 200,000 ms, set as the socket read timeout: a read that waits longer throws
     * SocketTimeoutException, an IOException, so the read paths close the connection.
     */
    private static final int readTimeout = 200 * 1000;

    private OutputStream os;

    private InputStream is;

    /**
     * 
     * @param type 循环获取接口类型
     */
    public TeletextSocketConn(int type, String ip, int port) throws Exception {
        // Both constructors connect at once and throw if the connection attempt fails.
        this.type = type;
        this.ip = ip;
        this.port = port;
        openSocket();
    }

    /**
     * 
     * @param type 循环获取接口类型
     * @param dataService 回调函数
     */
    public TeletextSocketConn(int type, String ip, int port,SocketResponse dataService) throws Exception {
        this.type = type;
        this.dataService = dataService;
        this.ip = ip;
        this.port = port;
        
        openSocket();
    }
    
    /**
     * run and send read the type each time they check it, so a change affects the next loop and
     * the next send.
     */
    public void setType(int type){
        this.type = type;
    }

    /**
     * 同步方式请求并返回数据
     */
    public byte[] sendAndReceive(byte[] idata) {
        // Writes one request and blocks for its reply. readFully waits for the 4 length bytes; a
        // length of 20, for example, reads and returns 16 payload bytes and adds 20 to
        // totalReceiveFlow. Returns null when the streams are closed, when the length is 4 or
        // less, or after any IOException (which also calls closeAll).
        byte[] result = null;
        if (os == null || is == null) {
            return null;
        }
        try {
            TeletextGlobal.totalSendFlow += idata.length;
            os.write(idata);
            os.flush();

            byte[] b = new byte[4];
            // readFully throws EOFException if the stream ends before 4 bytes arrive, so a
            // half-read header is not possible here.
            new DataInputStream(is).readFully(b, 0, 4);

            int len = TeletextUtil.byteArrayToInt(b, 0, b.length);
            if (len > max_byte_size) {
                throw new IOException("数据读取错误");
            } else if (len > 4) {
                result = new byte[len - 4];
                new DataInputStream(is).readFully(result, 0, len - 4);
                TeletextGlobal.totalReceiveFlow += len;
            }

        } catch (IOException e) {
            result = null;
            closeAll();
            Log.e("SocketConn", "sendAndReceive(): " + e);
            e.printStackTrace();
        }
        //result为null时通知后面的方法处理。
        return result;
    }

    /**
     * 添加发送请求的数据
     */
    public void send(byte[] idata) {

        // If the socket is unusable, checkSocket empties the queue and this request is dropped
        // without being queued.
        if (checkSocket()) {
            dataVector.add(idata);
            if (type == RS_TYPE_ASYNCHRONISM) {
                // Each request starts a drain thread; they drain one at a time, so a request added while
                // an earlier drain is ending is still sent.
                new Thread() {
                    @Override
                    public void run() {
                        synchronized (TeletextSocketConn.this) {
                            while (!dataVector.isEmpty()) {
                                send();
                            }
                        }
                    }
                }.start();
            }
            // run() resets netThread to null when its loop ends (synchronous: the queue empties;
            // asynchronous: closeAll), so the next send starts a new thread. While the receive
            // loop runs, no second thread is started.
            if (netThread == null) {
                netThread = new Thread(this);
                netThread.start();
            }
        }
    }

    //判断Socket是否可用(1.Socket是否已经建立.2.Socket 的输入输出流是否可用)
    private boolean checkSocket() {

        // Besides answering, a failed check clears the queued requests and reports onDataClear, so
        // callers never keep requests for a dead socket.
        if (isConnected() && os != null && is != null) {
            return true;
        } else {
            if (dataVector != null) {
                dataVector.clear();
                if (dataService != null) dataService.onDataClear();
            }
            return false;
        }

    }

    //发送数据
    private void send() {
        // Sends only the head of the queue, once per call; the element is removed after write and
        // flush succeed, so requests go out in insertion order.
        if (!checkSocket()) {
            return;
        }
        
        if(dataVector.size() > 0){
            try {
                byte[] idata = dataVector.elementAt(0);
                os.write(idata);
                os.flush();
                dataVector.removeElementAt(0);
            } catch (IOException e) {
                closeAll();
                Log.e("SocketConn", "send(): " + e);
                e.printStackTrace();
            } catch(Exception e){
                Log.e("SocketConn", "send(): " + e);
            }
        }

    }

    /**
     * Reads one frame without readFully: each read may return fewer bytes than asked, so the loops
     * keep asking for what is still missing. For example, if the first read yields 2 header bytes,
     * the next read asks for the remaining 2. count grows only by 100 ms sleeps after reads that
     * returned 0.
     */
    private void receive() {
        try {
            if (!checkSocket()) {
                return;
            }
            int readLen = 0;
            int len;
            len = 4;
            byte[] b = new byte[len];
            //读取4个字节，判断是否有返回数据
            len = is.read(b, 0, len);
            // -1 means the peer closed the stream, so the connection is shut down.
            if (len < 0) {
                closeAll();
                return;
            }
            //已读到的字节数
            int sectionLen = len;
            //循环量.防止超时
            int count = 0;
            while (sectionLen < 4) {
                len = is.read(b, sectionLen, 4 - sectionLen);
                if (len < 0) {
                    return;
                }
                //防止超时,累计等待超过6000ms则不处理
                if (count > 6000) {
                    return;
                }
                if (len == 0) {
                    try {
                        Thread.sleep(100);
                        //防止超时,超时时间以外不处理
                        count += 100;
                    } catch (Exception e) {
                    }
                }
                sectionLen += len;
            }

            if (sectionLen != 4) {
                return;
            }

            //返回数据的总长度(包括头4个字节的长度)
            len = TeletextUtil.byteArrayToInt(b, 0, b.length);

            if (len > max_byte_size) {
                throw new IOException("数据读取错误");
            } else if (len > 4) {
                len -= 4;
                byte[] result = new byte[len];
                sectionLen = is.read(result, 0, len);
                if (sectionLen < 0) {
                    return;
                }
                //防止超时,循环量.防止死循环一直读不完数据
                count = 0;
                while (sectionLen < len) {
                    readLen = is.read(result, sectionLen, len - sectionLen);
                    if (readLen < 0) {
                        return;
                    }
                    if (count > 6000) {
                        return;
                    }
                    if (readLen == 0) {
                        try {
                            Thread.sleep(100);
                            count += 100;
                        } catch (Exception e) {
                        }
                    }
                    sectionLen += readLen;
                }

                // Adds the payload length only, without the 4 header bytes, unlike sendAndReceive.
                TeletextGlobal.totalReceiveFlow += len;
                dataService.receive(result);

            }
        } catch (IOException e) {
            closeAll();
            Log.e("SocketConn", "receive(): " + e);
            e.printStackTrace();
        } catch(Exception e){
            Log.e("SocketConn", "receive(): " + e);
        }
    }

    /**
     * Opens a fresh socket and replays the stored login request through sendAndReceive. The reply
     * holds a 4-byte error code at offset 42; 0 means success, the session id from offset 46 is
     * copied into TeletextGlobal.sessionId and loginSucc is set to 0. Any failure in these steps
     * is logged and gives false.
     */
    public boolean openSocketAndRelogin() {
        boolean loginSuccess = false;
        try {
            boolean ok = openSocket();
            if (ok) {
                byte[] buf = sendAndReceive(TeletextGlobal.userLoginInfo);
                int errorCode = TeletextUtil.byteArrayToInt(buf, 42, 4);
                if (errorCode == 0) {
                    //保存sessionId
                    TeletextUtil.subArray(buf, TeletextGlobal.sessionId, 46);
                    loginSuccess = true;
                    TeletextGlobal.loginSucc = 0;
                }
            }
        } catch (Exception e) {
            Log.e("SocketConn", "openSocketAndRelogin(): " + e);
            e.printStackTrace();
        }
        return loginSuccess;

    }

    /**
     * Empties the queue (with onDataClear), connects, applies the read timeout and sets
     * threadAlive so the run loops can work again. An unknown host gives false without throwing;
     * any other failure runs closeAll and throws a generic Exception.
     */
    public boolean openSocket() throws Exception {
        boolean ok = false;
        
        try {
        	if (dataVector == null) {
        		dataVector = new Vector<byte[]>();
        	} else {
        		dataVector.clear();
        		if (dataService != null) dataService.onDataClear();
        	}
        	
            socket = new Socket(ip, port);
            
            socket.setSoTimeout(readTimeout);

            os = socket.getOutputStream();
            is = socket.getInputStream();
            threadAlive = true;
            ok = true;
        } catch (UnknownHostException e) {
            Log.e("ff", "" + e.getMessage());
        } catch (Exception e) {
            //异常统一管理
            e.printStackTrace();
            closeAll();
            throw new Exception("尝试连接服务器失败！");
        }
        return ok;
    }

    /**
     * receive gets a reply payload without its length header; onDataClear is called whenever
     * queued requests are discarded.
     */
    public interface SocketResponse {

        public void receive(byte[] buf);

        public void onDataClear();
    }

    /**
     * Clears the queue, closes streams and socket, marks login as failed (-1) and stops the run
     * loops until openSocket opens the connection again.
     */
    public void closeAll() {
        Log.i(LOG_TAG, "closeAll()");
        try {
            if (dataVector != null) {
                dataVector.clear();
                if (dataService != null) dataService.onDataClear();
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
            Log.e(LOG_TAG, "closeAll(): " + e);
        }

        TeletextGlobal.loginSucc = -1;
        // Ends the run loops after their current pass; run then sets netThread to null.
        stopTask();
    }

    @Override
    //网络线程:异步时循环接收,同步时依次发送并接收
    public void run() {

        // Asynchronous path: keeps receiving until threadAlive is cleared, since requests are
        // written by other threads.
        if (type != RS_TYPE_SYNCHRONIZATION) {
            while (threadAlive) {
                receive();
            }
            netThread = null;
        } else {
            // One send followed by one receive per queued request, so each reply is read right
            // after its request is written.
            while (!dataVector.isEmpty() && threadAlive) {
                send();
                receive();
            }
            netThread = null;
        }
    }

    public boolean isConnected() {

        // All three checks are needed: a socket can report connected after it has been closed.
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    public void stopTask() {
        this.threadAlive = false;
    }
    
    //获取服务器IP地址
    public String getTCPID() {
        // Only valid while connected; after closeAll the socket field is null.
        return socket.getInetAddress().getHostAddress();
    }
    
    //获取服务器端口号
    public int getTcpPort() {
        return socket.getPort();
    }
}
