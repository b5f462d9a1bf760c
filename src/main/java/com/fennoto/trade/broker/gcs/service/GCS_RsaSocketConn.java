/*
 * Keeps one TCP connection to the server in a ServerInfo, queues outgoing byte arrays and reads
 * framed replies. Each frame starts with a 4-byte length that counts the header itself. In
 * synchronous mode a single worker thread sends one queued request and then reads one reply,
 * repeating until the queue is empty. In asynchronous mode short-lived threads drain the queue
 * while the worker loops on receive until threadAlive is cleared. Reply bodies go to the data
 * service. openSocket, called by the constructor, must succeed before send does anything. closeAll
 * clears the queue, closes the streams and socket, and stops the loop. sendAndReceive writes and
 * reads directly and skips the queue.
 */
package com.fennoto.trade.broker.gcs.service;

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

public class GCS_RsaSocketConn implements Runnable {

    public static final String LOG_TAG = "RsaSocketConn";
    /** 同步 */
    public static final int RS_TYPE_SYNCHRONIZATION = 0;
    /** 异步 */
    public static final int RS_TYPE_ASYNCHRONISM = 1;
    //读取超时时间（0为不超时）
    private static final int readTimeout = 0*1000;
    //读取报文体时每次读取的字节数
    private static final int READ_CHUNK_SIZE = 8192;
    /**
     * Gets every complete reply body that receive reads.
     */
    private GCS_TradeDataServiceImpl dataService = null;
    private Socket socket;
    private OutputStream os;
    private InputStream is;
    /**
     * Outgoing requests in order. Element 0 is written first and is removed only after the write
     * succeeds.
     */
    private Vector<byte[]> dataVector;
    /**
     * The thread running run(). Null means none is running, so the next send starts one.
     */
    private Thread netThread;
    /**
     * Cleared by stopTask, which ends both run loops. openSocket sets it back to true so a worker
     * started after reconnecting keeps going.
     */
    private boolean threadAlive = true;
    private int type;
    private ServerInfo serverInfo = null;

    /**
     * 构造一个同步或异步套接连接
     *
     * @param type
     *            RsaSocketConn.RS_TYPE_SYNCHRONIZATION or
     *            RsaSocketConn.RS_TYPE_ASYNCHRONISM
     * @param dataService
     *            数据体服务实现类
     * @throws ConnectionException
     */
    public GCS_RsaSocketConn(int type, ServerInfo serverInfo, GCS_TradeDataServiceImpl dataService)
            throws ConnectionException {
        this.type = type;
        this.serverInfo = serverInfo;
        this.dataService = dataService;
        try {
            // On failure openSocket has already called closeAll before this rethrows.
            openSocket();
        } catch (ConnectionException e) {
            throw e;
        }
    }


    public boolean openSocketAndRelogin() {

        return false;
    }


    /**
     * 打开连接
     *
     * @return true为连接成功，false为连接失败
     * @throws ConnectionException
     */
    public boolean openSocket() throws ConnectionException {
        boolean flag = false;
        try {
            // Reconnecting reuses the queue but drops any requests still pending from the earlier
            // connection.
            if (dataVector == null) {
                dataVector = new Vector<byte[]>();
            } else {
                dataVector.clear();
            }
            Log.e("登录服务器Ip：：：：：：：：：：：","new Socket...........");
            socket = new Socket(serverInfo.ip, serverInfo.port);
            Log.e("登录服务器Ip：：：：：：：：：：：",serverInfo.ip + ": " + serverInfo.port);
            // 读取超时时间
            socket.setSoTimeout(readTimeout);
            os = socket.getOutputStream();
            is = socket.getInputStream();
            flag = true;
            threadAlive = true;
            Log.e("登录服务器success：：：：：：：：：：：",serverInfo.ip + ": "
                    + serverInfo.port);
            isConnected();
        } catch (Exception e) {
            Log.e(LOG_TAG, "openSocket(): " + e.toString());
            e.printStackTrace();
            // Releases whatever was partly opened before reporting failure with code 2.
            closeAll();
            throw new ConnectionException("尝试连接服务器失败！",
                    2);
        }
        return flag;
    }

    /**
     * 关闭相应连接和流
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
            Log.e(LOG_TAG, getClass() + " " + "closeAll(): " + e);
        }
        // stopTask is outside the try, so the loop is still told to stop if a close throws.
        stopTask();
    }

    // 检查是否已连接
    public boolean isConnected() {
        // Socket.isConnected stays true after a local close, so isClosed must be checked as well.
        if (socket != null && socket.isConnected() && !socket.isClosed()) {
            return true;
        }
        return false;
    }

    /**
     * @param type the type to set
     */
    public void setType(int type) {
        this.type = type;
    }

    // 发送信息，并开启进程进行发送
    public void send(final byte[] datas) {
        // When the connection is down, checkSocket empties the queue and this request is dropped
        // without notice.
        if (checkSocket()) {
            dataVector.add(datas);
            if (type == RS_TYPE_ASYNCHRONISM) {
                // Each request starts a drain thread; they drain one at a time, so a request added while
                // an earlier drain is ending is still sent.
                new Thread() {
                    @Override
                    public void run() {
                        synchronized (GCS_RsaSocketConn.this) {
                            while (!dataVector.isEmpty()) {
                                send();
                            }
                        }
                    }
                }.start();
            }
            // In synchronous mode run() sets netThread back to null once the queue empties, so a
            // later send starts a new thread. In asynchronous mode it does so once the connection
            // has closed.
            synchronized (dataVector) {
                // Checking and starting under the dataVector lock pairs with run(), which clears
                // netThread under the same lock.
                if (netThread == null) {
                    netThread = new Thread(this);
                    netThread.start();
                }
            }
        }
    }

    // 检查套接连接状态
    private boolean checkSocket() {
        boolean flag = false;
        // Any failed check also empties the queue, so queued requests never outlive a broken
        // connection.
        if (isConnected() && os != null && is != null) {
            flag = true;
        } else {// 如果连接异常，则清空数据队列
            if (dataVector != null) {
                dataVector.clear();
            }
        }
        return flag;
    }

    // 发送信息
    private void send() {
        if (checkSocket()) {
            try {
                // Reads the head without removing it, so a failed write leaves the request in
                // place for closeAll to clear.
                byte[] datas = (byte[]) dataVector.elementAt(0);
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

    // 接收信息
    private void receive() {
        try {
            if (!checkSocket()) {
                return;
            }
            byte[] b = new byte[4];
            // The 4 header bytes may arrive in several reads. End of stream (-1) closes the
            // connection.
            int len = is.read(b, 0, 4);
            if (len >= 0) {
                int index = len;
                while (index < 4) {
                    len = is.read(b, index, 4 - index);
                    // ErrorForReceive出现if(len=0)是死循环(eg.网线断开了)
                    int timer = 0;
                    // A negative read closes the connection. A zero-length read waits 100 ms and
                    // then retries.
                    if (len >= 0 && timer <= 60 * 100) {
                        if (len == 0) {
                            try {
                                Thread.sleep(100);
                                timer += 100;
                            } catch (Exception e) {

                            }
                        }
                        index += len;
                    } else {
                        closeAll();
                        return;
                    }
                }
                if (index != 4) {
                    return;
                }

                // The header counts itself, so a value of 20 means a 16-byte body. A value of 4 or
                // less carries no body, and the frame is skipped without closing.
                len = NumberUtil.byteArrayToInt(b, 0, b.length);
                if (len > 4) {
                    len -= 4;
                    byte[] buf = readBody(len);
                    if (buf != null) {
                        //处理接收包
                        dataService.receiveResponse(buf);
                    }
                    else {
                        // Null means the stream ended partway through the body.
                        closeAll();
                        return;
                    }
                } else
                    return;
            } else {
                closeAll();
                return;
            }
        } catch (IOException e) {
            // I/O errors and end of stream close the connection. Other exceptions are logged and
            // the loop continues.
            closeAll();
            Log.e(LOG_TAG, "receive(): " + e);
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(LOG_TAG, "receive(): " + e);
        }
    }

    // 按实际收到的数据读取指定长度的报文体，流结束时返回null
    private byte[] readBody(int len) throws IOException {
        // The buffer is capped at 8192 bytes. A 20000-byte body takes at least three reads (8192,
        // 8192, 3616), and more if a read returns fewer bytes.
        byte[] chunk = new byte[Math.min(len, READ_CHUNK_SIZE)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
        int remaining = len;
        while (remaining > 0) {
            int n = is.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0) {
                // The stream ended before len bytes arrived.
                return null;
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    public void stopTask() {
        // Only sets the flag. A loop stops once its current receive returns, and that receive may
        // be blocked on a read.
        threadAlive = false;
    }

    public void run() {
        if (type == RS_TYPE_SYNCHRONIZATION) {
            while (true) {
                synchronized (dataVector) {
                    // send adds to the queue before it takes this lock. So either this check sees
                    // the new request, or send finds netThread null and starts a new worker.
                    if (dataVector.isEmpty() || !threadAlive) {
                        netThread = null;
                        break;
                    }
                }
                // Exactly one reply is read per request, so replies are matched to requests by
                // order alone.
                send();
                receive();
            }
        } else {
            while (threadAlive) {
                // Each call blocks until a whole frame arrives, the stream ends or an error
                // occurs.
                receive();
            }
            netThread = null;
        }
    }

    /**
     * 发送同步报文
     *
     * @param datas
     * @return byte[]
     */
    public byte[] sendAndReceive(byte[] datas) {
        byte[] buf = null;
        if (os != null && is != null) {
            try {
                os.write(datas);
                os.flush();

                // readBody(4) reads the whole length header even if it arrives in pieces.
                byte[] b = readBody(4);
                if (b == null) {
                    return null;
                }
                int len = NumberUtil.byteArrayToInt(b, 0, b.length);
                // A length of 4 or less returns null, the same as end of stream or an I/O error.
                if (len > 4) {
                    buf = readBody(len - 4);
                }
            } catch (IOException e) {
                closeAll();
                Log.e(LOG_TAG, "sendAndReceive(): " + e);
                e.printStackTrace();
            }
        }
        return buf;
    }
}
