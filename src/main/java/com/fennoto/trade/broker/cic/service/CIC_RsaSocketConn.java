/*
 * Keeps one TCP socket to the trade server picked by index from CIC_TradeGlobal.serverList and
 * exchanges packets whose first four bytes give the total length, header included. sendAndReceive
 * performs a blocking round trip on the caller's thread. send queues bytes in dataVector and
 * relies on a background thread: in synchronous mode run alternates one send with one receive,
 * while in asynchronous mode drain threads write and run only reads, passing each payload to
 * CIC_TradeDataService.receiveResponse. Any I/O error closes everything, clears threadAlive and
 * reports a status through CIC_TradeNetInfoBroadcast.
 */
package com.fennoto.trade.broker.cic.service;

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

public class CIC_RsaSocketConn implements Runnable {
    public static final int RS_TYPE_SYNCHRONIZATION = 0;// 同步请求（一问一答）
    public static final int RS_TYPE_ASYNCHRONISM = 1;// 异步请求

    public static final String LOG_TAG = "RsaSocketConn";
    private CIC_TradeNetInfoBroadcast networkChecker = CIC_TradeNetInfoBroadcast.getInstance();
    private CIC_TradeDataService dataService;
    private Thread netThread;
    /**
     * Cleared by stopTask, which closeAll always calls, and set back to true only by a successful
     * openSocket, so the run loops stay stopped until the next reconnect.
     */
    private boolean threadAlive = true;
    private int type;
    private int serverIndex;

    private Socket socket = null;
    private InputStream is = null;
    private OutputStream os = null;
    /**
     * Created or emptied by openSocket, and emptied by checkSocket on disconnect and by closeAll,
     * so queued requests are dropped rather than retried when the link is lost.
     */
    private Vector<byte[]> dataVector;

    /**
     * A zero timeout makes java.net.Socket reads block indefinitely, so the read loops wait for
     * data instead of failing with a timeout.
     */
    private static final int readTimeout = 0;
    private static final int READ_BUFFER_SIZE = 8192;

    public CIC_RsaSocketConn(int type, int serverIndex, CIC_TradeDataService dataService) throws ConnectionException {
        this.type = type;
        this.serverIndex = serverIndex;
        this.dataService = dataService;

        // The constructor connects immediately, so any connection failure surfaces to the caller
        // as ConnectionException.
        openSocket(); // 建立连接
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 发送本次请求，且等待返回<br>
     * 
     * @param data
     * @return
     */
    public byte[] sendAndReceive(byte[] data) {
        byte[] retBytes = null;
        if (os != null && is != null) { // 开始发送
            try {
                // The send counter is updated before the write, so bytes are counted even if the
                // write then fails.
                GlobalUtil.totalSendFlow += data.length;
                os.write(data);
                os.flush();

                // 接收包长度
                byte[] bLen = new byte[4];
                // A single read may return fewer than four bytes, so this loop repeats until the
                // whole length header has arrived; end of stream throws so the catch block closes
                // the connection.
                int got = 0;
                while (got < bLen.length) {
                    int n = is.read(bLen, got, bLen.length - got);
                    if (n < 0) {
                        throw new IOException("end of stream");
                    }
                    got += n;
                }
                int length = NumberUtil.byteArrayToInt(bLen, 0, bLen.length);

                // 接收数据部分
                if (length > 4) {
                    int remaining = length - 4;
                    ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(remaining, READ_BUFFER_SIZE));
                    byte[] buf = new byte[Math.min(remaining, READ_BUFFER_SIZE)];
                    // The payload is read in chunks of at most 8192 bytes; if the stream ends
                    // early the loop breaks and the bytes gathered so far are returned.
                    while (remaining > 0) {
                        int num = is.read(buf, 0, Math.min(buf.length, remaining));
                        if (num < 0) {
                            break;
                        }
                        out.write(buf, 0, num);
                        remaining -= num;
                    }
                    retBytes = out.toByteArray();
                    GlobalUtil.totalReceiveFlow += length;
                }
            } catch (IOException e) {
                // On any I/O error the connection is closed, status 3 is set and null is returned,
                // so callers must handle a null result.
                closeAll();
                networkChecker.setNetStatus(3);
                Log.e(LOG_TAG, "sendAndReceive(): " + e);
                e.printStackTrace();
            }
        }
        return retBytes;
    }

    /**
     * 自动发送和接收<br>
     * 
     * @param data
     */
    public void send(final byte[] data) {
        // When not connected, checkSocket empties the queue and this data is dropped without being
        // sent.
        if (checkSocket()) {
            dataVector.add(data);
            if (type == RS_TYPE_ASYNCHRONISM) {
                // Each request starts a drain thread; they drain one at a time, so a request added while
                // an earlier drain is ending is still sent.
                new Thread() {
                    @Override
                    public void run() {
                        // Locking on this instance serialises the drain threads, so two packets
                        // are never written interleaved; each thread keeps writing until the queue
                        // is empty.
                        synchronized (CIC_RsaSocketConn.this) {
                            while (!dataVector.isEmpty()) {
                                send();
                            }
                        }
                    }
                }.start();
            }

            // A reader thread is started only when none is running; run clears netThread when its
            // loop ends, so the next send starts a new one.
            if (netThread == null) {
                netThread = new Thread(this);// 线程接收
                netThread.start();
            }
        }
    }

    /**
     * 检查网络连接<br>
     * 
     * @return
     */
    private boolean checkSocket() {
        boolean isSucc = false;
        if (isConnected() && os != null && is != null) {
            isSucc = true;
        } else {
            if (dataVector != null) {
                dataVector.clear();
            }
        }
        return isSucc;
    }

    // 只发送数据
    private void send() {
        if (checkSocket()) {
            try {
                // The packet is removed only after the write and flush succeed; on failure
                // closeAll empties the whole queue instead.
                byte[] data = dataVector.elementAt(0);
                os.write(data);
                os.flush();
                GlobalUtil.totalSendFlow += data.length;
                dataVector.removeElementAt(0);
            } catch (Exception e) {
                closeAll();
                networkChecker.setNetStatus(4);
                Log.e(LOG_TAG, "send(): " + e);
                e.printStackTrace();
            }
        }
    }

    // 只接收数据
    private void receive() {
        try {
            if (checkSocket()) {
                byte[] head = new byte[4];
                // A negative count means the server closed the stream, so everything is closed
                // before returning.
                int num = is.read(head, 0, 4);
                if (num < 0) {
                    closeAll();
                    return;
                }
                if (num >= 0) {
                    int read = num;
                    while (read < 4) {
                        num = is.read(head, read, 4 - read);
                        if (num < 0) {
                            return; // error
                        } else if (num == 0) {
                            try {
                                // After a zero-byte read the loop sleeps 100 ms before retrying
                                // the rest of the header.
                                Thread.sleep(100);
                            } catch (Exception e) {
                            }
                        }
                        read += num;
                    }

                    if (read == 4) { // 完整接收数据头
                        int length = NumberUtil.byteArrayToInt(head, 0, head.length);
                        // The header counts itself, so for example a value of 4100 leaves 4096
                        // payload bytes to read.
                        if (length > 4) { // 数据包长度需要减去包头的4长度
                            length -= 4;
                            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, READ_BUFFER_SIZE));
                            byte[] buf = new byte[Math.min(length, READ_BUFFER_SIZE)];
                            num = is.read(buf, 0, Math.min(buf.length, length));
                            if (num >= 0) {
                                out.write(buf, 0, num);
                                read = num;
                                // This only accumulates across zero-byte reads at 100 ms each, so
                                // the 6000 ms limit means about 60 empty polls; reads that return
                                // data do not add to it.
                                int timeout = 0;
                                while (read < length) {
                                    num = is.read(buf, 0, Math.min(buf.length, length - read));
                                    // 超过6秒未收到数据则放弃
                                    if (num < 0 || timeout > 6000) {
                                        return; // error
                                    } else if (num == 0) {
                                        try {
                                            Thread.sleep(100);
                                            timeout += 100;
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        out.write(buf, 0, num);
                                    }
                                    read += num;
                                }
                                byte[] data = out.toByteArray();
                                GlobalUtil.totalReceiveFlow += length;
                                // Only a payload whose full declared length was read is delivered;
                                // early returns above discard partial data.
                                dataService.receiveResponse(data); // 接收返回的数据
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            // An I/O failure closes the connection and sets status 4, while other exceptions are
            // only logged and leave the socket open.
            closeAll();
            networkChecker.setNetStatus(4);
            Log.e(LOG_TAG, "receive(): " + e);
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(LOG_TAG, "receive(): " + e);
        }
    }

    /**
     * Reconnects and replays the stored login bytes from GlobalUtil.userLoginInfo. The result code
     * is read as a four-byte int at offset 42 of the reply, and zero means success, in which case
     * the session id is copied from offset 46 into GlobalUtil.sessionId. Any exception, including
     * the ConnectionException from openSocket, is caught and yields false.
     */
    public boolean openSocketAndRelogin() {
        boolean isSaveOK = false;
        try {
            if (openSocket()) { // 第一：创建连接
                byte[] data = GlobalUtil.userLoginInfo; // 第二：发送登录数据
                data = sendAndReceive(data);
                int ret = NumberUtil.byteArrayToInt(data, 42, 4);
                if (ret == 0) { // 零：表示登录成功
                    NumberUtil.subArray(data, GlobalUtil.sessionId, 46);
                    GlobalUtil.loginSucc = ret;
                    isSaveOK = true;
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "openSocketAndRelogin(): " + e);
            e.printStackTrace();
        }
        return isSaveOK;
    }

    public boolean openSocket() throws ConnectionException {
        boolean isSuc = false;
        networkChecker.setNetStatus(1);// 正在尝试连接
        try {
            if (dataVector == null) {
                dataVector = new Vector<byte[]>();
            } else {
                dataVector.clear();
            }

            // This reads CIC_TradeGlobal.serverList, not CIC_GlobalUtilTrade.tradeServerList; an
            // out-of-range serverIndex throws and ends in ConnectionException below.
            ServerInfo info = CIC_TradeGlobal.serverList.get(serverIndex);
            socket = new Socket(info.ip, info.port);// 申请连接
            socket.setSoTimeout(readTimeout); // 读延时
            os = socket.getOutputStream(); // 发送流
            is = socket.getInputStream(); // 接收流
            // Re-arms the loop flag that a previous closeAll cleared, so run can work on the new
            // connection.
            threadAlive = true;
            isSuc = true;
            if (isConnected()) {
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
            // Every failure closes any partly opened resources and is rethrown with code 2, so
            // this method either returns true or throws.
            throw new ConnectionException("尝试连接服务器失败！", 2);
        }
        return isSuc;
    }

    /**
     * 关闭所有资源<br>
     */
    public void closeAll() {
        // Each stream is nulled after closing, so checkSocket and sendAndReceive treat the link as
        // down. An exception part-way skips the remaining closes, but stopTask still runs.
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
        stopTask();
    }

    @Override
    public void run() {
        // In synchronous mode the loop exits once the queue is empty or the task is stopped; in
        // asynchronous mode it keeps reading until stopTask.
        if (type == RS_TYPE_SYNCHRONIZATION) { // 发完数据就必须接收不能再发了
            while (!dataVector.isEmpty() && threadAlive) {
                send();
                receive();
            }
            // Clearing the reference lets the next send start a fresh thread.
            netThread = null;
        } else if (type != RS_TYPE_SYNCHRONIZATION) { // 只接不发
            while (threadAlive) {
                receive();
            }
            netThread = null;
        }
    }

    public void stopTask() {
        threadAlive = false;
    }

    public boolean isConnected() {
        // Socket.isConnected stays true once a connection was made, so this turns false only after
        // a local close or closeAll, not when the peer hangs up.
        return (socket != null && socket.isConnected() && !socket.isClosed());
    }
}
