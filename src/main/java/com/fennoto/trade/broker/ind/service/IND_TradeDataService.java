/*
 * A single shared client for a trading server over a socket. login opens the connection and sends
 * a challenge packet encrypted with RSA. It then waits for the server's reply, takes a DES session
 * key from it, sends the login packet and starts a heartbeat thread. Every later request works the
 * same way: put "" under "result" and a protocol number in a map, offer the map on requestQueue,
 * send the packed bytes, then poll the map until "result" becomes non-empty or the 15 s timeout
 * passes. Some callers read status from that map; others read shared models in IND_TradeGlobal, so
 * queries only make sense after a successful login.
 */
package com.fennoto.trade.broker.ind.service;

import android.util.Log;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.velverio.iqdii.socket.GlobalUtil;
import com.velverio.iqdii.util.TradeConstant;
import com.velverio.iqdii.util.TradeMsg;
import com.fennoto.trade.broker.ind.model.IND_AccountMain;
import com.fennoto.trade.broker.ind.model.IND_BaseModel;
import com.fennoto.trade.broker.ind.model.IND_FundsInfo;
import com.fennoto.trade.broker.ind.model.IND_OrderInfo;
import com.fennoto.trade.broker.ind.model.IND_OrderMain;
import com.fennoto.trade.broker.ind.model.IND_OrderResult;
import com.fennoto.trade.broker.ind.model.IND_TradeInfo;
import com.fennoto.trade.broker.ind.model.IND_TradeMain;
import com.fennoto.trade.broker.ind.model.IND_TradeStock;
import com.fennoto.trade.broker.ind.model.IND_TradeStockInfo;
import com.fennoto.trade.broker.ind.model.IND_UserInfo;
import com.fennoto.trade.comm.util.NumberUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Holds all session state (socket, queue, session key, challenge flags) on one instance, so login
 * and logout through any caller affect every other caller.
 */
public class IND_TradeDataService {
    
    public static int msgnum = 0;
    /**
     * The server's challenge reply is expected to carry this value + 1 (31301), and the key
     * confirmation the client sends back uses this value + 2 (31302).
     */
    public static final int _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER = 31300;
    
    private static final String LOG_TAG = IND_TradeDataService.class.getSimpleName();
    /**
     * Created eagerly when the class loads, so the constructor (and protocalPacker) exists before
     * the first getInstance call.
     */
    private static IND_TradeDataService dataServiceImpl = new IND_TradeDataService();
    private final String systemType = "Android";
    
    // data models temporarily saved
    private IND_UserInfo userInfo = new IND_UserInfo();
    /**
     * Replaced on every getFundsInfo call by the model converted from that call's response map.
     */
    private IND_FundsInfo fundsInfo = new IND_FundsInfo();
    private IND_TradeStock tradeStock = new IND_TradeStock();
    private IND_AccountMain accountMain = new IND_AccountMain();
    private IND_OrderResult orderResult = new IND_OrderResult();
    private IND_OrderMain todayOrders = new IND_OrderMain();
    private IND_OrderMain historyOrders = new IND_OrderMain();
    private IND_TradeMain todayTrade = new IND_TradeMain();
    private IND_TradeMain historyTrade = new IND_TradeMain();
    private IND_BaseModel modPwdResult;
    
    // 连接socket
    public IND_RsaSocketConn socket_conn;
    
    // RSA公钥模数
    static final String N = "BB8DAFD0D62ACA2B66D64AB55B100526F0C86D48B25FABDDBF2AB5C6F66732185823A9BE2A6B6C1D1657C42FEAC9770B468D99BDAED0A038B4F3E20D31D721FC0FCA25D9438D5E0698553A932B116170CFA1C4EEC5F5D64BAC14B1ADF9AEE9668547FBD5644DA15AE8B0FA45ECBDF40FFBE5072F0804BCEBA4FD5F444A8C227D";
    // RSA公钥指数
    static final String E = "010001";
    /** 协议打包与解析处理器 */
    public IND_TradeProtocalHandler protocalPacker;
    
    /** 请求成功 = 1 */
    public static final String REQUEST_RESULT_SUCCESS = "1";
    /** 超时 */
    public static final String RESPONSE_TIMEOUT_RESULT_CODE = "-64";
    /** 无服务 */
    public static final String NO_SERVICE_RESULT_CODE = "-99";
    /**
     * Status key in every request map: "" means still waiting, "1" success, "-64" timeout and
     * "-99" no connection or a local error; anything else comes from the response path.
     */
    public static final String REQUEST_RESULT_KEY = "result";
    /**
     * Protocol number stored with each pending map (for example 31000 for login or 31409 for
     * funds) so a queued map can be told apart by request type.
     */
    public static final String REQUEST_PROTOCAL_KEY = "request_protocal";
    public static final String REQUEST_FIRST_LOGIN = "firstlogin";
    private static final String TERMINAL_TYPE = "ANDROID";
    public static final String REQUEST_RE_LOGING = "-2";
    /**
     * Session key taken from the server's challenge reply; it stays null until
     * responseServerChallenge succeeds and is passed to IND_DataUtil.commonDomain when request
     * packets are built.
     */
    private byte[] deskey;
    
    /** 交易中心等待数据时间 */
    private int receiveDataTimeout = 15 * 1000;

    // 请求队列
    private ConcurrentLinkedQueue<Map<String, Object>> requestQueue;
    // 是否收到数据
    private boolean ISRECEIVEDATAOVER = false;
    // 挑战连接是否成功
    public boolean isChallengeResponsed = false;
    // 重新挑战的字节
    public byte[] reChallengeInfo;

    // 资金、持仓查询使用的公共请求参数
    private IND_Domain static_domain;

    /**
     * Always returns the one instance created at class load.
     */
    public static IND_TradeDataService getInstance() {
        return dataServiceImpl;
    }

    /**
     * Prebuilds an "RRI" domain with TY = 0 and every other property null; funds (31409) and
     * positions (31411) reuse it unchanged, while the dated order and trade queries build their
     * own copy with FD/TD filled in.
     */
    private IND_TradeDataService() {
        static_domain = new IND_Domain("RRI", null);
        static_domain.AddProp("TY", 0);
        static_domain.AddProp("FD", null);
        static_domain.AddProp("TD", null);
        static_domain.AddProp("OR", null);
        static_domain.AddProp("SN", null);
        static_domain.AddProp("CC", null);

        // The handler gets this instance, and it is the object receiveResponse hands every
        // incoming packet to.
        protocalPacker = new IND_TradeProtocalHandler(this);
    }

    /**
     * Package-private accessor; null before a completed key exchange and after initData.
     */
    byte[] getDeskey() {
        return deskey;
    }

    /**
     * Returns the live queue of pending request maps: a fresh queue after each login, null after
     * logout.
     */
    public ConcurrentLinkedQueue<Map<String, Object>> getRequestQueue() {
        return this.requestQueue;
    }

    /**
     * 初始化变量
     */
    private void initData() {
        // Cleared first so that login's wait loop cannot be satisfied by a reply from an earlier
        // session.
        isChallengeResponsed = false;// 挑战包返回标志
        reChallengeInfo = null;// 重新挑战response字节数据
        deskey = null; // 客服端与服务器端交换的密钥

        // Any previous connection is closed before login creates a new one, so two sockets never
        // feed the same instance.
        if (this.socket_conn != null) {
            socket_conn.closeAll();
            socket_conn = null;
        }

        // A new queue discards maps left over from the previous session.
        requestQueue = new ConcurrentLinkedQueue<Map<String, Object>>();

        // 切换账号时清理主推缓存
        IND_GlobalUtilTrade.reportedChargeInfo = null;
        IND_GlobalUtilTrade.reportedFundsInfo = null;
        IND_GlobalUtilTrade.reportedTradeStock = null;
        IND_GlobalUtilTrade.reportedTrade = null;
        IND_GlobalUtilTrade.reportedCashMovement = null;
        IND_GlobalUtilTrade.reportedStockMovement = null;
        // 重置登录状态
        GlobalUtil.tradeLoginState = -1;
    }

    /**
     * Keeps the heartbeat thread looping; login sets it to true only after a successful result,
     * and whileTime (15 s) is the pause between heartbeats.
     */
    private boolean isWhile = false;
    private int whileTime = 15 * 1000;
    
    /**
     * 发送用户信息至服务器
     * 
     * @param requestParam
     *            登录参数
     * @return 返回用Map包装的登录结果 "result"：返回 = 1成功，其他失败
     */
    public Map<String, Object> login(Map<String, Object> requestParam) {
        // 登陆前的初始化
        IND_LogUtil.e(LOG_TAG, "Excute login() begin=======" + requestParam.keySet());
        // Resets flags, key, socket, queue and pushed-data caches, so every login starts a
        // completely new session.
        this.initData();

        // Works on a copy, so the caller's map is never written to; the status and protocol keys
        // go into the returned copy instead.
        Map<String, Object> userInfoJson = new HashMap<String, Object>(requestParam);
        try {
            userInfoJson.put(REQUEST_RESULT_KEY, "");
            socket_conn = new IND_RsaSocketConn(1, IND_TradeGlobal.serverIndex, this);

            // 初始化连接，连接错误
            if (!socket_conn.isConnected()) {
                // The connection failed, so "-99" is returned without sending anything.
                userInfoJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
                return userInfoJson;
            }

            // 发送第一次挑战包
            byte[] challengeInfo = getChallengeInfo();
            // Step one of the handshake; isChallengeResponsed and reChallengeInfo are public
            // fields that another thread sets when the reply arrives.
            socket_conn.send(challengeInfo);
            IND_LogUtil.e(LOG_TAG, "发送挑战信息");

            // 等待服务器返回挑战包
            int time = 0;
            // Polls every 5 ms up to receiveDataTimeout (15000 ms), so the loop runs at most 3000
            // times; elapsed time is counted from the sleeps, not read from a clock.
            while (!isChallengeResponsed && receiveDataTimeout > time) {
                Thread.sleep(5);
                time += 5;
            }

            // No challenge reply arrived in time: "-64" is returned and the login packet is never
            // sent.
            if (!isChallengeResponsed) {
                userInfoJson.put(REQUEST_RESULT_KEY, RESPONSE_TIMEOUT_RESULT_CODE);
                return userInfoJson;
            }
            // 重置挑战标志
            isChallengeResponsed = false;

            // 回复针对重新挑战逻辑处理
            responseServerChallenge(reChallengeInfo);

            // The login bytes are packed only after the key exchange step above has run.
            byte[] bytecontent = protocalPacker.getLoginBytes(requestParam);
            // Protocol 31000 marks this map as the login request while it sits in the queue.
            userInfoJson.put(REQUEST_PROTOCAL_KEY, 31000);
            // Offered before sending, so a fast reply already finds the map waiting in the queue.
            requestQueue.offer(userInfoJson);
            IND_LogUtil.e(LOG_TAG, "发送登录信息");
            // 发送登录包
            socket_conn.send(bytecontent);
            // 阻塞线程以等待从服务器返回数据
            waittingForResponse(userInfoJson);

        } catch (Exception e) {
            // Takes the map out of the queue so a late reply cannot fill a request that already
            // reported "-99".
            requestQueue.remove(userInfoJson);
            userInfoJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            IND_LogUtil.e(LOG_TAG, "login() :" + e.getMessage());
            e.printStackTrace();
        }

        IND_LogUtil.i(LOG_TAG, "Excute login() end=======" + userInfoJson.get(REQUEST_RESULT_KEY));
        String result = (String) userInfoJson.get(REQUEST_RESULT_KEY);
        // The heartbeat thread starts only on result "1"; timeouts and errors leave it off.
        if (REQUEST_RESULT_SUCCESS.equals(result)) {
            isWhile = true;
            // Background loop: sleep whileTime, then send a heartbeat with infoId -1, for as long
            // as isWhile stays true.
            new Thread() {

                @Override
                public void run() {
                    while (isWhile) {
                        try {
                            Thread.sleep(whileTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        checkSocket(-1);
                    }
                };
            }.start();
        }

        return userInfoJson;
    }

    /**
     * 阻塞线程以等待从服务器接收数据
     */
    private void execWaitData(boolean... isNotExit) {
        // Polls ISRECEIVEDATAOVER every 1 ms and counts iterations rather than clock time, so the
        // 15000-iteration bound takes at least 15 s and longer if sleeps overshoot.
        int time = 0;
        try {
            while (!ISRECEIVEDATAOVER && receiveDataTimeout > time) {
                Thread.sleep(1);
                time++;
            }
        } catch (InterruptedException e) {
            Log.e(getClass().getName(), "execute execWaiteData method errorinfo :" + e.getMessage());
        }
    }

    /**
     * 登出
     */
    public Map<String, Object> logout(Map<String, Object> requestParam) {
        // Pending maps are dropped and the queue reference becomes null until the next login
        // creates a new one.
        if (requestQueue != null) {
            requestQueue.clear();
            requestQueue = null;
        }
        // Closing the socket here means checkSocket and every query see a null connection and skip
        // sending.
        if (this.socket_conn != null) {
            socket_conn.closeAll();
            socket_conn = null;
        }
        // 切换账号时清理主推缓存
        IND_GlobalUtilTrade.reportedChargeInfo = null;
        IND_GlobalUtilTrade.reportedFundsInfo = null;
        IND_GlobalUtilTrade.reportedTradeStock = null;
        IND_GlobalUtilTrade.reportedTrade = null;
        IND_GlobalUtilTrade.reportedCashMovement = null;
        IND_GlobalUtilTrade.reportedStockMovement = null;
        // 重置登录状态
        GlobalUtil.tradeLoginState = -1;
        // 清空账号信息
        IND_TradeGlobal.clear();
        IND_TradeGlobal.clearAccountInfo();
        // Always returns null; the argument is never read.
        return null;
    }

    /**
     * 登录第一次发送的内容,与服务器进行第一次挑战
     */
    public static byte[] getChallengeInfo() {
        // Layout: a 4-byte length field (134), a 2-byte protocol number (31300), then the RSA
        // ciphertext from offset 6, which leaves 128 bytes for the encrypted block.
        byte[] info = new byte[134];
        int PkgSize = 134;

        String HEADENDMARK = "asia";

        byte[] lenData = NumberUtil.intToByteArray(PkgSize, 4);
        byte[] protocalData = NumberUtil.intToByteArray(_MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER, 2);
        byte[] HEADENDMARKData = NumberUtil.fillBytesByZero(HEADENDMARK.getBytes(), 4);
        byte[] DateData = NumberUtil.fillBytesByZero(new byte[0], 4);
        byte[] ChallengeInfoData = NumberUtil.fillBytesByZero(new byte[0], 24);
        byte[] KeyData = IND_DES.keyBytes;

        // 60-byte plaintext: the 4-byte mark at 0, four zero bytes at 4, 24 zero bytes at 8, the
        // client DES key from 32 up to 56, and the mark again at 56.
        byte[] contentinfo = new byte[60];
        NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 0);
        NumberUtil.arrayCopy(DateData, contentinfo, 4);
        NumberUtil.arrayCopy(ChallengeInfoData, contentinfo, 8);
        // The server encrypts its reply with this same IND_DES.keyBytes, which
        // responseServerChallenge later uses to decrypt it.
        NumberUtil.arrayCopy(KeyData, contentinfo, 32);
        NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 56);

        IND_RSA rsa = IND_RSA.getInstance();
        byte[] EncryptInfo = null;
        try {
            // The public key is loaded from the hex modulus N and the exponent E on every call,
            // before encrypting.
            rsa.initPublicKey(N, E);
            EncryptInfo = rsa.encrypt(contentinfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NumberUtil.arrayCopy(lenData, info, 0);
        NumberUtil.arrayCopy(protocalData, info, 4);
        // The ciphertext is copied after the 6-byte header, right after the length and protocol
        // fields.
        NumberUtil.arrayCopy(EncryptInfo, info, 6);

        return info;
    }

    /**
     * 超时等待与服务器的返回数据设定
     * 
     * @param requestParam
     */
    private void waittingForResponse(Map<String, Object> requestParam) {
        // Polls the map every 5 ms; any non-null, non-empty result ends the wait, so a reply that
        // lands after about 40 ms ends it after roughly 8 rounds.
        try {
            int time = 0;
            while (requestParam != null && receiveDataTimeout > time) {
                Object obj = requestParam.get(REQUEST_RESULT_KEY);
                if (obj != null && !"".equals(obj)) {
                    break;
                }
                Thread.sleep(5);
                time += 5;
            }

            // Reached only when the loop ran out of time; it writes "-64" and clears the whole
            // queue, which also drops the maps of any other requests still waiting.
            if (time >= receiveDataTimeout) {
                requestParam.put(REQUEST_RESULT_KEY, RESPONSE_TIMEOUT_RESULT_CODE);
                requestQueue.clear();// 清除所有请求的queue中
            }
        } catch (Exception e) {
            IND_LogUtil.e(LOG_TAG, "waittingForResponse() :" + e.getMessage());
        }
    }

    // 回复质询包
    private void responseServerChallenge(byte[] reChallengeInfo) {
        byte[] privatecontent;
        byte[] publiccontent;
        int protocalnum = 0;

        // The reply starts with its 2-byte protocol number at offset 0, with no length field in
        // front of it.
        protocalnum = NumberUtil.byteArrayToInt(reChallengeInfo, 0, 2);

        // 再次挑战,并生成密钥
        if (protocalnum == _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER + 1)
        {
            // Everything after the 2-byte protocol is DES ciphertext, decrypted with the same
            // client key that travelled inside the RSA block.
            privatecontent = IND_Domain.byteArrayToByte(reChallengeInfo, 2, reChallengeInfo.length - 2);
            publiccontent = IND_DES.decryptMode(IND_DES.keyBytes, privatecontent);
            // Bytes 32–55 of the decrypted content become the session key, matching the offset
            // where the client placed its own key in the challenge plaintext.
            deskey = IND_Domain.byteArrayToByte(publiccontent, 32, 24);

            // The whole decrypted content is encrypted again under the new session key and sent
            // back as a 31302 packet to confirm the key.
            byte[] privatekey2content = IND_DES.encryptMode(deskey, publiccontent);
            byte[] bytekeycontent = new byte[privatekey2content.length + 6];

            // The length field counts the 6-byte header; for example, a 64-byte ciphertext gives a
            // length of 70.
            byte[] lenData = NumberUtil.intToByteArray(privatekey2content.length + 6, 4);
            byte[] protocalData = NumberUtil.intToByteArray(_MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER + 2, 2);

            NumberUtil.arrayCopy(lenData, bytekeycontent, 0);
            NumberUtil.arrayCopy(protocalData, bytekeycontent, 4);
            NumberUtil.arrayCopy(privatekey2content, bytekeycontent, 6);

            // 发送服务器挑战包
            if (socket_conn != null && socket_conn.isConnected()) {
                socket_conn.send(bytekeycontent);
            }
        }
    }

    /************************ 历史委托交割单查询 ************************************************* */
    public IND_OrderMain queryHistoryOrder(Map<String, Object> requestParam) {
        // Returns the shared IND_TradeGlobal.orderMain rather than the status map, and this method
        // never resets it, so after a timeout or error the caller sees whatever it held before.
        IND_LogUtil.e(LOG_TAG, "Excute queryHistoryOrderAndTrade() begin=======" + requestParam);
        Map<String, Object> historyJson = new HashMap<String, Object>();
        try {
            historyJson.put(REQUEST_RESULT_KEY, "");
            historyJson.put(REQUEST_PROTOCAL_KEY, 31415);

            // Packing happens inside the try, so an error while building the bytes is also
            // reported as "-99".
            byte[] bytecontent = protocalPacker.getHistoryOrderAndTradeBytes(requestParam, 31415);
            if (socket_conn != null && socket_conn.isConnected()) {
                requestQueue.offer(historyJson);
                // 发送数据
                socket_conn.send(bytecontent);

                // 等待从服务器返回数据
                waittingForResponse(historyJson);
            } else {
                historyJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            }
        } catch (Exception e) {
            requestQueue.remove(historyJson);
            historyJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            IND_LogUtil.e(LOG_TAG, "queryHistoryOrder() :" + e.getMessage());
            e.printStackTrace();
        }
        
        IND_LogUtil.i(LOG_TAG, "Excute queryHistoryOrder() end=======" + requestParam);
        return IND_TradeGlobal.orderMain;
    }

    /** 历史成交 */
    public Map<String, Object> queryHistoryTrade(Map<String, Object> requestParam) {
        IND_LogUtil.e(LOG_TAG, "Excute queryHistoryOrderAndTrade() begin=======" + requestParam);
        // Same request pattern as queryHistoryOrder with protocol 31417, but this method returns
        // the status map itself.
        Map<String, Object> historyJson = new HashMap<String, Object>();
        try {
            historyJson.put(REQUEST_RESULT_KEY, "");
            historyJson.put(REQUEST_PROTOCAL_KEY, 31417);

            byte[] bytecontent = protocalPacker.getHistoryOrderAndTradeBytes(requestParam, 31417);
            if (socket_conn != null && socket_conn.isConnected()) {
                requestQueue.offer(historyJson);
                // 发送数据
                socket_conn.send(bytecontent);

                // 等待从服务器返回数据
                waittingForResponse(historyJson);
            } else {
                historyJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            }
        } catch (Exception e) {
            requestQueue.remove(historyJson);
            historyJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            IND_LogUtil.e(LOG_TAG, "queryHistoryOrderAndTrade() :" + e.getMessage());
            e.printStackTrace();
        }
        IND_LogUtil.i(LOG_TAG, "Excute queryHistoryOrderAndTrade() end=======" + requestParam);
        return historyJson;
    }
    
    /** 获取汇率接口 */
    public Map<String, Object> queryExchangeRate(Map<String, Object> requestParam) {
        IND_LogUtil.i(LOG_TAG, "Excute queryExchangeRate() begin=======" + requestParam);
        // Exchange-rate request, protocol 31014; the caller reads both the status and any returned
        // values from the map.
        Map<String, Object> exchangeRateJson = new HashMap<String, Object>();
        try {
            exchangeRateJson.put(REQUEST_RESULT_KEY, "");
            exchangeRateJson.put(REQUEST_PROTOCAL_KEY, 31014);

            byte[] bytecontent = protocalPacker.getExchangeRateBytes(requestParam);
            if (socket_conn != null && socket_conn.isConnected()) {
                requestQueue.offer(exchangeRateJson);
                // 发送数据
                socket_conn.send(bytecontent);

                // 等待从服务器返回数据
                waittingForResponse(exchangeRateJson);
            } else {
                exchangeRateJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            }
        } catch (Exception e) {
            requestQueue.remove(exchangeRateJson);
            exchangeRateJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            IND_LogUtil.e(LOG_TAG, "queryExchangeRate() :" + e.getMessage());
            e.printStackTrace();
        }
        IND_LogUtil.i(LOG_TAG, "Excute queryExchangeRate() end=======" + requestParam);
        return exchangeRateJson;
    }

    /** 委托接口 */
    public Map<String, Object> handleOrder(Map<String, Object> requestParam) {
        IND_LogUtil.e(LOG_TAG, "Excute handleOrder() begin=======" + requestParam);
        String s = (String) requestParam.get("OAT");
        // This local map shadows the orderResult field; only the local map is queued, filled and
        // returned.
        Map<String, Object> orderResult = new HashMap<String, Object>();
        try {
            orderResult.put(REQUEST_RESULT_KEY, "");
            // Order placement, protocol 31008; the packet content comes entirely from requestParam
            // via protocalPacker.
            orderResult.put(REQUEST_PROTOCAL_KEY, 31008);

            byte[] bytecontent = protocalPacker.getHandleOrderBytes(requestParam);
            if (socket_conn != null && socket_conn.isConnected()) {
                requestQueue.offer(orderResult);
                // 发送数据
                socket_conn.send(bytecontent);

                // 等待从服务器返回数据
                waittingForResponse(orderResult);
            } else {
                orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            }
        } catch (Exception e) {
            requestQueue.remove(orderResult);
            orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            IND_LogUtil.e(LOG_TAG, "handleOrder() :" + e.getMessage());
            e.printStackTrace();
        }
        IND_LogUtil.i(LOG_TAG, "Excute handleOrder() end=======" + requestParam);
        return orderResult;
    }
    
    /**
     * 查询交易账户信息(资金)
     * 
     * @param accountId
     *            用户id
     * @return 返回交易账户信息
     */
    public IND_FundsInfo getFundsInfo(String accountId) {
        IND_LogUtil.e(LOG_TAG, "请求资金***************************************");
        // accountId is never read; the request always uses the shared static_domain.
        fundsInfo = new IND_FundsInfo();
        Map<String, Object> orderResult = new HashMap<String, Object>();
        try {
            orderResult.put(REQUEST_RESULT_KEY, "");
            orderResult.put(REQUEST_PROTOCAL_KEY, 31409);

            // Funds request, protocol 31409, built from the prebuilt domain and the current
            // session key.
            byte[] balance_byte = IND_DataUtil.commonDomain(static_domain, deskey, 31409);

            if (socket_conn != null && socket_conn.isConnected()) {
                requestQueue.offer(orderResult);
                // 发送数据
                socket_conn.send(balance_byte);

                // 等待从服务器返回数据
                waittingForResponse(orderResult);
            } else {
                orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            }
        } catch (Exception e) {
            requestQueue.remove(orderResult);
            orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            e.printStackTrace();
        }

        // The map is converted even on failure, so the returned model always reflects the map,
        // including the "-64" or "-99" status.
        fundsInfo = IND_DataConverter.getDataModel(orderResult, IND_FundsInfo.class);
       
        return fundsInfo;
    }

    /**
     * 查询交易账户持仓 queries trade position information
     * 
     * @param accountId
     *            用户id
     * 
     * @return 返回交易账户持仓
     */
    public IND_TradeStock getStockInfo(String accountId) {
        IND_LogUtil.e(LOG_TAG, "请求持仓*************************************");
        // accountId is not read here either; positions use the same static_domain with protocol
        // 31411.
        Map<String, Object> orderResult = new HashMap<String, Object>();
        try {
            orderResult.put(REQUEST_RESULT_KEY, "");
            orderResult.put(REQUEST_PROTOCAL_KEY, 31411);

            byte[] balance_byte = IND_DataUtil.commonDomain(static_domain, deskey, 31411);

            if (socket_conn != null && socket_conn.isConnected()) {
                requestQueue.offer(orderResult);
                // 发送数据
                socket_conn.send(balance_byte);

                // 等待从服务器返回数据
                waittingForResponse(orderResult);
            } else {
                orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            }
        } catch (Exception e) {
            requestQueue.remove(orderResult);
            orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            e.printStackTrace();
        }

        // Only the status is copied onto the shared IND_TradeGlobal.tradeStock; its rows come from
        // the response path, and callers check result for "1", "-64" or "-99".
        IND_TradeGlobal.tradeStock.result = (String) orderResult.get(REQUEST_RESULT_KEY);
        return IND_TradeGlobal.tradeStock;
    }
    
    /**
     * 询某一时段委托记录(含今日历史委托)
     * 
     * @param accountId
     *            用户id
     * @param beginDate
     *            开始日期
     * @param endDate
     *            结束日期
     * @return 委托记录
     */
    public IND_OrderMain getOrderHistory(String accountId, String beginDate, String endDate) {

        IND_LogUtil.e(LOG_TAG, "查询历史委托（今日委托）");
        // The shared model is reset before the query, so on failure the caller gets an empty model
        // instead of rows from an earlier query.
        IND_TradeGlobal.orderMain = new IND_OrderMain();
        historyOrders = new IND_OrderMain();
        // Same RRI layout as static_domain, but with FD/TD set to the requested dates.
        IND_Domain domain = new IND_Domain("RRI", null);
        domain.AddProp("TY", 0);
        domain.AddProp("FD", beginDate);
        domain.AddProp("TD", endDate);
        domain.AddProp("OR", null);
        domain.AddProp("SN", null);
        domain.AddProp("CC", null);

        // Built before the try block, so an exception while packing reaches the caller instead of
        // becoming "-99".
        byte[] historyorder = IND_DataUtil.commonDomain(domain, deskey, 31415);
        IND_LogUtil.e(LOG_TAG, domain.toString());

        Map<String, Object> orderResult = new HashMap<String, Object>();
        try {
            orderResult.put(REQUEST_RESULT_KEY, "");
            orderResult.put(REQUEST_PROTOCAL_KEY, 31415);
            if (socket_conn != null && socket_conn.isConnected()) {
                requestQueue.offer(orderResult);
                socket_conn.send(historyorder);
                waittingForResponse(orderResult);
            } else {
                orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            }

        } catch (Exception e) {
            requestQueue.remove(orderResult);
            orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            e.printStackTrace();
        }

        // The status map stays local; only the shared model is returned.
        return IND_TradeGlobal.orderMain;
    }

    /**
     * 询某一时段成交记录
     * 
     * @param accountId
     *            用户id
     * @param beginDate
     *            开始日期
     * @param endDate
     *            结束日期
     * @return 成交记录
     */
    public IND_TradeMain getTradeHistory(String accountId, String beginDate, String endDate) {

        IND_LogUtil.e(LOG_TAG, "查询历史成交(今日成交)");
        // Reset first for the same reason as getOrderHistory; the request below uses protocol
        // 31417.
        IND_TradeGlobal.tradeMain = new IND_TradeMain();

        IND_Domain domain = new IND_Domain("RRI", null);
        domain.AddProp("TY", 0);
        domain.AddProp("FD", beginDate);
        domain.AddProp("TD", endDate);
        domain.AddProp("OR", null);
        domain.AddProp("SN", null);
        domain.AddProp("CC", null);

        byte[] historyorder = IND_DataUtil.commonDomain(domain, deskey, 31417);
        IND_LogUtil.e(LOG_TAG, domain.toString());
        Map<String, Object> orderResult = new HashMap<String, Object>();
        try {
            orderResult.put(REQUEST_RESULT_KEY, "");
            orderResult.put(REQUEST_PROTOCAL_KEY, 31417);

            if (socket_conn != null && socket_conn.isConnected()) {
                requestQueue.offer(orderResult);
                socket_conn.send(historyorder);
                waittingForResponse(orderResult);
            } else {
                orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            }

        } catch (Exception e) {
            requestQueue.remove(orderResult);
            orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            e.printStackTrace();
        }

        return IND_TradeGlobal.tradeMain;
    }
    
    /** 修改密码 */
    public Map<String, Object> changePwd(String oldPass, String newPass, int pwdType) {
        // The "CP" domain carries the login id and LT = 1, along with four password fields.
        IND_Domain domain = new IND_Domain("CP", null);
        domain.AddProp("AID", IND_TradeGlobal.tradeLoginId);
        domain.AddProp("LT", 1);
        // 0、登录密码 1、交易密码

        if (pwdType == 0) {
            domain.AddProp("OLPW", oldPass);
            domain.AddProp("NLPW", newPass);
            domain.AddProp("OTPW", null);
            domain.AddProp("NTPW", null);
        } else {
            domain.AddProp("OLPW", null);
            domain.AddProp("NLPW", null);
            domain.AddProp("OTPW", oldPass);
            domain.AddProp("NTPW", newPass);
        }

        // Password change, protocol 31009, packed with the current session key.
        byte[] changpwdbyte = IND_DataUtil.commonDomain(domain, deskey, 31009);

        Map<String, Object> orderResult = new HashMap<String, Object>();
        try {
            orderResult.put(REQUEST_RESULT_KEY, "");
            orderResult.put(REQUEST_PROTOCAL_KEY, 31009);

            if (socket_conn != null && socket_conn.isConnected()) {
                requestQueue.offer(orderResult);
                // 发送数据
                socket_conn.send(changpwdbyte);

                // 等待从服务器返回数据
                waittingForResponse(orderResult);
            } else {
                orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            }
        } catch (Exception e) {
            requestQueue.remove(orderResult);
            orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            Log.e(LOG_TAG, "changePwd() :" + e.getMessage());
            e.printStackTrace();
        }

        return orderResult;
    }

    /**
     * MSIDE接收Socket返回数据的所有逻辑处理
     * 
     * @param data
     */
    public synchronized void receiveResponse(byte[] data) {
        // synchronized, so packets from the socket are parsed one at a time and never interleave
        // in the shared models.
        protocalPacker.parseAndFilledResponseData(data);
    }

    // 登录后发送心跳包
    public void checkSocket(int infoId) {
        // 10-byte heartbeat: a 4-byte length (10), a 2-byte protocol number (10012) and a 4-byte
        // infoId; the login thread always passes -1.
        byte[] lenData = NumberUtil.intToByteArray(10, 4);
        byte[] protocalData = NumberUtil.intToByteArray(10012, 2);
        byte[] infoData = NumberUtil.intToByteArray(infoId, 4);

        byte[] allDatas = new byte[10];
        NumberUtil.arrayCopy(lenData, allDatas, 0);
        NumberUtil.arrayCopy(protocalData, allDatas, 4);
        NumberUtil.arrayCopy(infoData, allDatas, 6);
        if (socket_conn != null && socket_conn.isConnected()) {
            // Sent only when the socket is connected and the trade-logged-in flag is set;
            // otherwise the call does nothing.
            if (IND_TradeGlobal.flag_trade_logined) {
                socket_conn.send(allDatas);
            }
        }
    }


    public IND_TradeStock getTradeStockInfo(IND_TradeStock tradeStock, QueryDataMgr mQueryDataMgr) {
        IND_LogUtil.e(LOG_TAG, "查询股票名称，现价");
        // Builds one comma-separated list of market-prefixed codes, for example
        // prefix+code1,prefix+code2, so a single batch query covers all holdings.
        String stockCode = "";
        if (tradeStock.stockList != null) {
            for (IND_TradeStockInfo mHolding : tradeStock.stockList) {
                String code = mHolding.stock_code;
                code = TradeConstant.marketCodeToPrefix(mHolding.marketCode) + code + ",";
                // The contains check drops repeated codes, so two holdings of the same stock add
                // it to the list only once.
                if (code != null && !code.equals("") && !stockCode.contains(code)) {
                    stockCode += code;
                }
            }
            // Removes the trailing comma left by the last appended entry.
            if (stockCode.endsWith(",")) {
                stockCode = stockCode.substring(0, stockCode.length() - 1);
            }
            // One batch lookup using the current GlobalUtil.language; a null reply leaves every
            // holding unchanged.
            TradeMsg<List<Map<String, String>>> map = mQueryDataMgr.queryStockSDetail(String.valueOf(GlobalUtil.language), stockCode);

            for (int i = 0; i < tradeStock.stockList.size(); i++) {
                if (map == null) {
                    continue;
                }

                IND_TradeStockInfo stockInfo = tradeStock.stockList.get(i);

                List<Map<String, String>> stockDeteil = map.getT();
                if (stockDeteil == null) {
                    continue;
                }

                for (Map<String, String> mapInner : stockDeteil) {

                    // Each returned row is matched by its "Code" against the holding's code
                    // without the prefix; every matching row overwrites the name.
                    if (mapInner.get("Code").equals(stockInfo.stock_code)) {
                        stockInfo.stockName = mapInner.get("Name");
                        // The price is copied as well, except for one broker key, which keeps the
                        // nominal price it already had.
                        if (!TraderHelpUtil.currBrokerKey.equals("GTJ")) {
                            stockInfo.nominalPrice = mapInner.get("Price");
                        }
                    }
                }
            }
            return tradeStock;
        }
        // A null stockList returns the same object untouched; otherwise the holdings are updated
        // in place.
        return tradeStock;
    }

    /**
     * Strips leading zeros: "00700" stops at '7' with index 1 and returns "700"; "123" keeps index
     * -1 and returns "123"; "000" returns "".
     */
    private String deleteLeft(String stockCode) {
        if (stockCode != null && !stockCode.equals("")) {
            int i = 0;
            int index = -1;
            for (; i < stockCode.length(); i++) {
                if (stockCode.charAt(i) == '0') {
                    index = i;
                } else {
                    if (i == 0) {
                        index = -1;
                    }
                    break;
                }
            }
            stockCode = stockCode.substring(index + 1);
        }
        return stockCode;
    }


    /**
     * The marketCode parameter is not read; each order uses its own marketCode for the prefix, and
     * only names are filled in, never prices.
     */
    public IND_OrderMain getOrderStockName(IND_OrderMain orderMain, QueryDataMgr mQueryDataMgr, String marketCode) {
        String stockCode = "";
        if (orderMain.orderList != null) {
            for (IND_OrderInfo orderInfo : orderMain.orderList) {
                String code = orderInfo.stockCode;
                code = TradeConstant.marketCodeToPrefix(orderInfo.marketCode) + code + ",";

                if (code != null && !code.equals("") && !stockCode.contains(code)) {
                    stockCode += code;
                }
            }
            if (stockCode.endsWith(",")) {
                stockCode = stockCode.substring(0, stockCode.length() - 1);
            }
            TradeMsg<List<Map<String, String>>> map = mQueryDataMgr.queryStockSDetail(String.valueOf(GlobalUtil.language), stockCode);

            for (int i = 0; i < orderMain.orderList.size(); i++) {
                if (map == null) {
                    continue;
                }

                IND_OrderInfo orderInfo = orderMain.orderList.get(i);

                List<Map<String, String>> stockDeteil = map.getT();
                if (stockDeteil == null) {
                    continue;
                }

                for (Map<String, String> mapInner : stockDeteil) {

                    // Matches on the order's code without the prefix, in the same way as for
                    // holdings.
                    if (mapInner.get("Code").equals(orderInfo.stockCode)) {
                        orderInfo.stockName = mapInner.get("Name");
                    }
                }
            }
            return orderMain;
        }
        return orderMain;
    }

    /**
     * 根据成交列表更新股票名称
     * 
     * @param tradeMain
     * @param mQueryDataMgr
     * @return 更新后的成交列表
     */
    public IND_TradeMain getTradeStockName(IND_TradeMain tradeMain, QueryDataMgr mQueryDataMgr) {
        // Same batch lookup as for orders and holdings, applied to the trade list and filling
        // names only; the list is updated in place and returned.
        String stockCode = "";
        if (tradeMain.tradeList != null) {
            for (IND_TradeInfo tradeInfo : tradeMain.tradeList) {
                String code = tradeInfo.stockCode;
                code = TradeConstant.marketCodeToPrefix(tradeInfo.marketCode) + code + ",";
                if (code != null && !code.equals("") && !stockCode.contains(code)) {
                    stockCode += code;
                }
            }
            if (stockCode.endsWith(",")) {
                stockCode = stockCode.substring(0, stockCode.length() - 1);
            }
            TradeMsg<List<Map<String, String>>> map = mQueryDataMgr.queryStockSDetail(String.valueOf(GlobalUtil.language), stockCode);

            for (int i = 0; i < tradeMain.tradeList.size(); i++) {
                if (map == null) {
                    continue;
                }

                IND_TradeInfo tradeInfo = tradeMain.tradeList.get(i);

                List<Map<String, String>> stockDeteil = map.getT();
                if (stockDeteil == null) {
                    continue;
                }

                for (Map<String, String> mapInner : stockDeteil) {

                    if (mapInner.get("Code").equals(tradeInfo.stockCode)) {
                        tradeInfo.stockName = mapInner.get("Name");
                    }
                }
            }
            return tradeMain;
        }

        return tradeMain;
    }

}
