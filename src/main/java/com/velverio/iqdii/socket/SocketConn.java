/*
 * Maintains one TCP connection and exchanges length-prefixed frames whose first 4 bytes give the
 * total frame size, those 4 bytes included; readByteArray fills each part exactly. sendAndReceive
 * writes a request and reads its reply on the caller's thread, while send queues frames in
 * dataVector for background work. In synchronous mode the thread running run() sends the queue
 * head and reads one reply per item. In asynchronous mode drain threads write the queue while
 * run() keeps reading frames and hands each body to the SocketResponse. Any read or write failure
 * goes through closeAll, which empties the queue, nulls the streams, sets GlobalUtil.loginSucc to
 * -1 and clears threadAlive so the loops end; openSocket or openSocketAndRelogin must run before
 * traffic resumes.
 */
package com.velverio.iqdii.socket;

import android.util.Log;

import com.velverio.iqdii.util.IQDIILog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Vector;

public class SocketConn implements Runnable {

    public static final String LOG_TAG = "SocketConn";

    /**
     * Values for type: 0 makes run() pair each queued send with one receive; 1 makes send() start
     * drain threads and makes run() read continuously.
     */
    public static final int RS_TYPE_SYNCHRONIZATION = 0;// 同步
    public static final int RS_TYPE_ASYNCHRONISM = 1;// 异步

    /**
     * Largest accepted frame body; a larger announced length becomes an IOException, so the
     * connection closes instead of allocating the buffer.
     */
    private static final int max_byte_size = 1024 * 128;// 128k,最大读取128K订阅数据
    /**
     * Passed to setSoTimeout in openSocket; a read blocked longer than this throws an IOException
     * subclass, which the read paths handle by calling closeAll.
     */
    private static final int readTimeout = 60 * 1000;// 60秒

    private String ip = "";
    private int port;

    private Socket socket;
    private OutputStream os;
    private InputStream is;

    private SocketResponse dataService;

    /**
     * Set true by openSocket and false by stopTask, also via closeAll; the loops in run() check it
     * before each pass.
     */
    private boolean threadAlive = true;//取消所有线程标致

    /**
     * Thread running run(); run() sets it back to null on exit, so the next send() starts a fresh
     * one.
     */
    private Thread netThread;

    /***
     * 发送线程类型0 同步 ,1 异步
     ***/
    private int type;
    /**
     * Outgoing frames in send order, head at index 0; created by the first openSocket and emptied,
     * with onDataClear notified, whenever the connection is reopened, found down or closed.
     */
    private Vector<byte[]> dataVector;

    /**
     * Connects at once and propagates openSocket's exception; dataService stays null here, so
     * onDataClear notifications are skipped.
     */
    public SocketConn(int type, String ip, int port) throws Exception {
        IQDIILog.i(LOG_TAG, "---------connect---------");
        this.type = type;
        this.ip = ip;
        this.port = port;
        openSocket();
    }

    public SocketConn(int type, String ip, int port, SocketResponse dataService) throws Exception {
        IQDIILog.i(LOG_TAG, "---------connect---------");
        this.type = type;
        this.dataService = dataService;
        this.ip = ip;
        this.port = port;
        openSocket();
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Writes the request, then blocks on this thread for the reply: it reads the 4-byte total
     * length, then the remaining len - 4 bytes. Example: a prefix of 20 yields a 16-byte result.
     * Returns null if the streams are not open, if the reply is only the prefix (len 4 or less),
     * or after an IOException, which also closes the connection.
     */
    public byte[] sendAndReceive(byte[] datas) {
        byte[] buf = null;
        if (os != null && is != null) {
            try {
                GlobalUtil.totalSendFlow = GlobalUtil.totalSendFlow + datas.length;
                os.write(datas);
                os.flush();
                byte[] b = new byte[4];
                readByteArray(b);
                int len = NumberUtil.byteArrayToInt(b, 0, b.length);
                // len counts the prefix itself, so len - 4 is the body size compared with the 128K
                // limit.
                if (len - 4 > max_byte_size) {
                    throw new IOException("数据读取错误");
                }
                if (len > 4) {
                    buf = new byte[len - 4];
                    readByteArray(buf);
                    GlobalUtil.totalReceiveFlow = GlobalUtil.totalReceiveFlow + len;
                }
            } catch (IOException e) {
                closeAll();
                Log.e(LOG_TAG, "sendAndReceive(): " + e);
                e.printStackTrace();
            }
        }
        return buf;
    }

    /**
     * Dropped when the socket is down.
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
                        synchronized (SocketConn.this) {
                            while (!dataVector.isEmpty()) {
                                send();
                            }
                        }
                    }
                }.start();
            }
            // Starts run() only when no worker is recorded; in synchronous mode run() exits once
            // the queue empties, so a later send() starts a new worker.
            if (netThread == null) {
                netThread = new Thread(this);
                netThread.start();
            }
        }
    }

    /**
     * Returns false when the socket is not connected or either stream was nulled by closeAll; in
     * that case it also discards every queued frame and notifies onDataClear, so callers skip I/O.
     */
    private boolean checkSocket() {
        boolean flag = true;
        if (!isConnected() || os == null || is == null) {
            if (dataVector != null) {
                dataVector.clear();
                if (dataService != null) {
                    dataService.onDataClear();
                }
            }
            flag = false;
        }
        return flag;
    }

    /***
     * socket发送异步发送数据
     ***/
    private void send() {
        // Writes only the queue head and removes it after the write and flush succeed, so callers
        // loop until the queue is empty. An IOException closes the connection, which empties the
        // queue and so ends those loops; other exceptions are only logged.
        if (checkSocket()) {
            try {
                byte[] datas = dataVector.elementAt(0);
                os.write(datas);
                os.flush();
                dataVector.removeElementAt(0);
            } catch (IOException e) {
                closeAll();
                Log.e(LOG_TAG, "send(): " + e);
                e.printStackTrace();
            } catch (Exception e) {
                Log.e(LOG_TAG, "send(): " + e);
            }
        }
    }

    /***
     * socket处理接收到的数据
     ***/
    private void receive() {
        // Reads one frame and passes its body, without the prefix, to dataService.receive. Any
        // exception, including a read timeout or an oversized length, closes the connection, which
        // also stops the run() loop through threadAlive.
        try {
            if (checkSocket()) {
                byte[] b = new byte[4];
                readByteArray(b);
                // Subtracting 4 removes the prefix. A prefix below 4 gives a negative size whose
                // allocation throws and reaches the generic catch, closing the connection.
                // Example: a prefix of exactly 4 delivers an empty array.
                int dataLength = NumberUtil.byteArrayToInt(b, 0, b.length) - 4;
                IQDIILog.i("DataService", "total length:" + dataLength);
                if (dataLength > max_byte_size) {
                    throw new IOException("数据读取错误");
                }
                byte[] buf = new byte[dataLength];
                readByteArray(buf);
                GlobalUtil.totalReceiveFlow = GlobalUtil.totalReceiveFlow + dataLength;
                dataService.receive(buf);
            }
        } catch (IOException e) {
            closeAll();
            Log.e(LOG_TAG, "receive(): " + e);
            e.printStackTrace();
        } catch (Exception e) {
            closeAll();
            Log.e(LOG_TAG, "receive(): " + e);
        }
    }

    /**
     * Reconnects, then replays the saved login request GlobalUtil.userLoginInfo through
     * sendAndReceive on this thread. In the reply body the 4 bytes at offset 42 hold the status; 0
     * means success, and then the session id starting at offset 46 is copied into
     * GlobalUtil.sessionId and loginSucc is set to 0. Returns false on a non-zero status or on any
     * exception, which is logged.
     */
    public boolean openSocketAndRelogin() {
        boolean isSuccess = false;
        try {
            // 打开连接后，需要进行重连登录
            if (openSocket()) {
                byte[] buf = sendAndReceive(GlobalUtil.userLoginInfo);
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

    /***
     * 连接socket
     ***/
    public boolean openSocket() throws Exception {
        // Discards frames queued for any previous connection, then opens a new socket with the
        // read timeout and takes its streams. An unknown host is rethrown unchanged; any other
        // failure runs closeAll and is replaced by a generic Exception, so the constructors fail
        // too.
        try {
            if (dataVector == null) {
                this.dataVector = new Vector<byte[]>();
            } else {
                dataVector.clear();
                if (dataService != null) {
                    dataService.onDataClear();
                }
            }
            socket = new Socket(ip, port);
            socket.setSoTimeout(readTimeout);
            os = socket.getOutputStream();
            is = socket.getInputStream();
            // closeAll leaves threadAlive false; resetting it here lets the run() loops work on
            // the new connection.
            threadAlive = true;

            return true;
        } catch (UnknownHostException e) {
            Log.e("DataService", "" + e.getMessage());
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            this.closeAll();
            throw new Exception("尝试连接服务器失败！");
        }
    }

    /***
     * 关闭链接
     ***/
    public void closeAll() {
        // Each stream and the socket is closed if present and then nulled, so isConnected and
        // checkSocket report the connection as down. Close errors are only logged, and the flag
        // and stop steps below still run.
        Log.i(LOG_TAG, "closeAll()");
        try {
            if (dataVector != null) {
                dataVector.clear();
                if (dataService != null) {
                    dataService.onDataClear();
                }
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
        // 置loginSucc标识为-1，并停止线程
        GlobalUtil.loginSucc = -1;
        this.stopTask();
    }

    /***
     * 数据收发线程体
     ***/
    public void run() {
        // Synchronous mode alternates one send and one receive while frames are queued and
        // threadAlive holds, then exits; asynchronous mode only reads frames until stopTask or
        // closeAll. Either way netThread is cleared on exit.
        if (type == RS_TYPE_SYNCHRONIZATION) {// 同步
            while (dataVector.isEmpty() == false && threadAlive) {
                send();
                receive();
            }
            netThread = null;
        } else {
            while (threadAlive) {
                receive();
            }
            netThread = null;
        }
    }

    /**
     * True only when a socket exists, has connected and has not been closed.
     */
    public boolean isConnected() {
        return (socket != null && socket.isConnected() && !socket.isClosed()) ? true : false;
    }

    public void stopTask() {
        threadAlive = false;
    }

    /**
     * Callback for this connection: receive gets each asynchronously read frame body without its
     * 4-byte prefix, and onDataClear fires whenever pending outgoing frames are discarded.
     */
    public static interface SocketResponse {
        /***
         * 收到服务器返回数据
         ***/
        void receive(byte[] data);

        public void onDataClear();
    }

    /**
     * This and getTcpPort read from socket, which closeAll sets to null, so both need an open
     * connection.
     */
    public String getTCPID() {
        return socket.getInetAddress().getHostAddress();
    }

    public int getTcpPort() {
        return socket.getPort();
    }

    /**
     * read all data to byte buffer
     *
     * @param buf the size is decide byte buffer length
     * @throws IOException
     */
    private void readByteArray(byte buf[]) throws IOException {
        // Reads in chunks of at most 256 bytes until buf is completely filled, because one read
        // may return fewer bytes than asked; end of stream throws IOException. Example: a 600-byte
        // buffer needs at least three reads (256, 256, 88). A zero-length buffer returns after one
        // read of length 0.
        int tempSize = 256;
        int bytesRead = 0;
        do {
            int reads = is.read(buf, bytesRead, Math.min(tempSize, buf.length - bytesRead));
            if (reads == -1) {
                throw new IOException("hubble: the stream has reach to end");
            }
            bytesRead += reads;
        } while (bytesRead != buf.length);
    }

}
