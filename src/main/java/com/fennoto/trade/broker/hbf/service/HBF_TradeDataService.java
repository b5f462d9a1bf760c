/*
 * Runs a client session against a trading server over a socket, and fetches quote data over HTTP.
 * Each trading request builds a small XML document, packages it with the session DES key through
 * HBF_DataUtil, sends it on the shared RsaSocketConn, then polls the static ISRECEIVEDATAOVER flag
 * until receiveResponse has parsed the reply into one of the static result models. The request
 * method then returns that static model, so requests must run one at a time, and login must finish
 * its key exchange before any other request. The quote helpers post to HOST_URL_6 and copy stock
 * names, prices and profit figures into holdings, orders and trades that were already fetched.
 */
package com.fennoto.trade.broker.hbf.service;

import com.velverio.iqdii.constant.Constants;
import android.util.Log;
import android.util.Xml;

import com.fennoto.trade.broker.hbf.model.HBF_AccountInfo;
import com.fennoto.trade.broker.hbf.model.HBF_AccountMain;
import com.fennoto.trade.broker.hbf.model.HBF_BaseModel;
import com.fennoto.trade.broker.hbf.model.HBF_FundsCurrencyInfo;
import com.fennoto.trade.broker.hbf.model.HBF_FundsInfo;
import com.fennoto.trade.broker.hbf.model.HBF_OrderFee;
import com.fennoto.trade.broker.hbf.model.HBF_OrderInfo;
import com.fennoto.trade.broker.hbf.model.HBF_OrderMain;
import com.fennoto.trade.broker.hbf.model.HBF_OrderResult;
import com.fennoto.trade.broker.hbf.model.HBF_QuotationStockInfo;
import com.fennoto.trade.broker.hbf.model.HBF_RateInfo;
import com.fennoto.trade.broker.hbf.model.HBF_RateMain;
import com.fennoto.trade.broker.hbf.model.HBF_TradeInfo;
import com.fennoto.trade.broker.hbf.model.HBF_TradeMain;
import com.fennoto.trade.broker.hbf.model.HBF_TradeStock;
import com.fennoto.trade.broker.hbf.model.HBF_TradeStockInfo;
import com.fennoto.trade.broker.hbf.model.HBF_UserInfo;
import com.fennoto.trade.broker.hbf.ui.HBF_TradeGlobal;
import com.fennoto.trade.comm.bean.PriceItem;
import com.fennoto.trade.comm.model.StockPriceTen;
import com.fennoto.trade.comm.service.ConnectionException;
import com.fennoto.trade.comm.service.DES;
import com.fennoto.trade.comm.service.Domain;
import com.fennoto.trade.comm.service.Http;
import com.fennoto.trade.comm.service.TradeDataService;
import com.fennoto.trade.comm.service.URL;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.StockCodeUtil;
import com.fennoto.trade.utils.RsaSocketConn;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

/**
 * There is one shared instance, reached through getInstance. The socket, session key, wait flag
 * and every result model are static, so they outlive the instance and keep their values across
 * init().
 */
public class HBF_TradeDataService extends TradeDataService {

    /**
     * Sent as terminal_type in the login, account_list, trade_amount and exchange_rates requests;
     * the other requests leave it out.
     */
    private static final String TERMINAL_TYPE = "ANDROID";

    /**
     * 是否接收数据完成
     */
    private static boolean ISRECEIVEDATAOVER = false;

    /**
     * 行情地址
     */
    public static String HOST_URL_6 = Constants.PRICE_SERVER + "/RDS.ashx";

    /**
     * Created lazily by getInstance and set back to null by init; a new instance starts with its
     * own dataUtil, heartbeat flag and challenge buffer.
     */
    private static HBF_TradeDataService mDataService = null;

    private final String systemType = "Android";

    /**
     * 请求消息等待超时时间，毫秒
     */
    private int receiveDataTimeout = 20000;

    /**
     * DES密钥
     */
    private static byte[] deskey = null;

    /**
     * Whole packet of the last reply whose first two bytes read 31301, header included.
     * receiveResponse stores it, and login then hands it to sendChangeInfo to derive the session
     * key.
     */
    private byte[] reChallengeInfo;

    /**
     * 自定义客户端语言ID
     */
    private final int customLangID = 0;

    /**
     * Builds the challenge packet and wraps every XML request together with the DES key before it
     * is sent.
     */
    private HBF_DataUtil dataUtil = new HBF_DataUtil();

    /**
     * Connection shared by every request. login closes and replaces it, logout closes it after its
     * reply or timeout, and every other request assumes it is already open.
     */
    public static RsaSocketConn socket_conn;

    /**
     * Counter placed after "Android_" in each request's msgnum attribute. It is read and then
     * incremented, so the first request in a process carries Android_0 and the next one Android_1.
     * It is never reset, not even on logout.
     */
    public static int msgnum = 0;

    /**
     * Result slot for login. receiveResponse replaces it with a new object built from the login
     * reply, login returns it, and logout swaps in a fresh empty one. On a timeout, login marks
     * whatever object is already here instead.
     */
    private static HBF_UserInfo userInfo = new HBF_UserInfo();
    /**
     * Holds the last parsed logout reply; logout itself never reads it.
     */
    private static HBF_BaseModel logoutResult = new HBF_BaseModel();

    /**
     * Replaced on every cash_response and returned by getFondsInfo. On a timeout, the object
     * already here is marked "-9" and keeps any rows from an earlier reply.
     */
    private static HBF_FundsInfo fundsInfo = new HBF_FundsInfo();

    /**
     * Replaced on every account_list_response and returned by getAccountList; a timeout marks the
     * current object with "-9" and a timeout message.
     */
    private static HBF_AccountMain accountMain = new HBF_AccountMain();

    /**
     * Replaced on every trade_amount_response and returned by getTradeFee; a timeout marks the
     * current object.
     */
    private static HBF_OrderFee orderFee = new HBF_OrderFee();

    /**
     * Replaced on every holding_stock_response and returned by getHoldingStock. getTradeStockInfo
     * later fills names and prices into whichever model the caller passes it.
     */
    private static HBF_TradeStock tradeStock = new HBF_TradeStock();

    /**
     * Replaced on every today_order_response and returned by getOrderList.
     */
    private static HBF_OrderMain todayOrders = new HBF_OrderMain();

    /**
     * Replaced on every today_trade_response and returned by getTradeList.
     */
    private static HBF_TradeMain todayTrade = new HBF_TradeMain();

    /**
     * Shared by placeOrder, modifyOrder and cancelOrder. All three reply tags are parsed by
     * parseOrderResult into a new object stored here, so only the most recent order reply
     * survives.
     */
    private static HBF_OrderResult orderResult = new HBF_OrderResult();

    /**
     * Replaced on every change_password_response. On a timeout, only result is set to "-9" and
     * errMsg keeps its earlier value.
     */
    private static HBF_BaseModel modPwdResult = new HBF_BaseModel();

    /**
     * Replaced on every exchange_rates_response. As with modPwdResult, a timeout sets only result,
     * so errMsg and the list can still hold an earlier reply's values.
     */
    private static HBF_RateMain rateMain = new HBF_RateMain();

    /**
     * Stamped with the wall-clock time at the start of every receiveResponse call, whether the
     * packet is a heartbeat or a null packet.
     */
    private long currentResponseActionTime;

    /**
     * 心跳包线程是否继续执行
     */
    private boolean isWhile = false;

    /**
     * Pause between heartbeat packets, 5 000 ms.
     */
    private int whileTime = 1000 * 5;


    public HBF_TradeDataService() {
    }

    /**
     * Lazy singleton without synchronisation. The first caller creates the instance and later
     * callers get the same one until init() clears it.
     */
    public static HBF_TradeDataService getInstance() {

        if (mDataService == null) {
            mDataService = new HBF_TradeDataService();
        }
        return mDataService;
    }

    /**
     * Only drops the instance reference. The static socket, key, flag and models stay as they are,
     * and a running heartbeat thread keeps looping until the isWhile of the instance that started
     * it is cleared.
     */
    public static void init() {
        mDataService = null;
    }

    /**
     * Runs the whole session setup. It drops any old connection, connects to the server picked
     * from HBF_TradeGlobal, sends the challenge, and waits for the reply that receiveResponse
     * stores in reChallengeInfo. It answers that reply through sendChangeInfo to set deskey, then
     * sends the login XML packaged with that key and waits for the login reply. Returns the static
     * userInfo: result "-5" when the socket cannot connect, "-9" when either wait runs out,
     * otherwise the server's result code.
     */
    public HBF_UserInfo login(String loginId, String pwd) {
        try {
            // Any earlier connection is closed and dropped first, so login always starts from a
            // new socket instead of reusing one from a previous session.
            if (socket_conn != null) {
                socket_conn.closeAll();
                socket_conn = null;
            }
            // The server is chosen by HBF_TradeGlobal.serverIndex. An index outside serverList
            // makes List.get throw; the generic catch below only prints that, and userInfo comes
            // back unchanged.
            socket_conn = new RsaSocketConn(
                    1, HBF_TradeGlobal.serverList.get(HBF_TradeGlobal.serverIndex), this);
            if (!socket_conn.isConnected()) {
                userInfo.result = "-5";
                userInfo.errMsg = "无法连接服务器";
                return userInfo;
            }
            // The flag is cleared before each send, so only a reply that arrives after this point
            // can end the wait that follows.
            byte[] challengeInfo = dataUtil.challenge_info();
            ISRECEIVEDATAOVER = false;
            socket_conn.send(challengeInfo);
            execWaitData();
            // If the flag is still false after execWaitData returns, no reply arrived within
            // receiveDataTimeout polls.
            if (!ISRECEIVEDATAOVER) {
                userInfo.result = "-9";
                userInfo.errMsg = "等待应答超时";
                return userInfo;
            }

            // sendChangeInfo sends its packet but does not wait for an answer. The login XML below
            // goes out right after it, and deskey has to be set by then because commonMakePackage
            // uses it.
            ISRECEIVEDATAOVER = false;
            sendChangeInfo(reChallengeInfo);

            // Every request follows this pattern. The root tag names the request and carries a
            // msgnum attribute, and each field is one child element. The reply's root tag is the
            // request tag plus "_response", and receiveResponse dispatches on that tag.
            XmlSerializer serializer = Xml.newSerializer();
            // 获得StirngWriter实例
            StringWriter writer = new StringWriter();

            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "login");
            // For example, with msgnum at 0 this writes Android_0 and leaves 1 for the next
            // request.
            serializer.attribute("", "msgnum", "Android_" + msgnum++);

            serializer.startTag("", "user_id");
            serializer.text(loginId);
            serializer.endTag("", "user_id");

            serializer.startTag("", "password");
            serializer.text(pwd);
            serializer.endTag("", "password");

            serializer.startTag("", "terminal_type");
            serializer.text(TERMINAL_TYPE);
            serializer.endTag("", "terminal_type");

            serializer.startTag("", "station_id");
            // Concatenating with "" makes a null MAC address reach text() as the string "null"
            // rather than as null.
            serializer.text(HBF_TradeGlobal.SYSTEM_MAC_ADDRESS + "");
            serializer.endTag("", "station_id");

            serializer.endTag("", "login");
            serializer.endDocument();

            // The writer is flushed and closed only to finish it; StringWriter's content can still
            // be read after close.
            writer.flush();
            writer.close();

            // The session key comes from sendChangeInfo. If the stored challenge reply did not
            // start with 31301, deskey keeps whatever an earlier session left there, which can be
            // null.
            byte[] bytecontent = dataUtil.commonMakePackage(deskey, writer.toString());
            ISRECEIVEDATAOVER = false;
            socket_conn.send(bytecontent);

            execWaitData();

            // A second timeout check, this time for the login reply. A server that answers the
            // challenge but not the login also ends up here with "-9".
            if (!ISRECEIVEDATAOVER) {
                userInfo.result = "-9";
                userInfo.errMsg = "等待应答超时";
                return userInfo;
            }

            // The flag is cleared after being read, so the next request starts from false.
            ISRECEIVEDATAOVER = false;

            // Only "1" counts as success. The userInfo checked here is the object receiveResponse
            // built from the reply, not the one this method started with.
            if("1".equals(userInfo.result)){
                HBF_TradeGlobal.tradeLoginId = loginId;
                HBF_TradeGlobal.tradeLoginPwd = pwd;
                // Every later request reads defaultAccount and sessionId from this stored object,
                // and cancelOrder also sends tradeLoginPwd.
                HBF_TradeGlobal.tradeUserInfo = userInfo;
                HBF_TradeGlobal.flag_trade_logined = true;

                // The heartbeat thread started below loops while this flag stays true; logout
                // clears it.
                this.isWhile = true;
                //心跳包
                new Thread() {
                    public void run() {
                        try {
                            while (isWhile) {
                                // Each pass sends infoId -1. checkSocket sends nothing unless the
                                // socket is connected and flag_trade_logined is true, so the loop
                                // can keep running without sending anything.
                                checkSocket(-1);
                                Thread.sleep(whileTime);
                            }
                        } catch (Exception e) {

                        }
                    }

                    ;
                }.start();
            }
        } catch (ConnectionException ce) {
            userInfo.result = "-5";
            userInfo.errMsg = "无法连接服务器";
        } catch (Exception e) {
            // Any other exception is only printed. userInfo is then returned as it stands,
            // possibly still holding values from an earlier attempt.
            e.printStackTrace();
        }

        return userInfo;
    }


    /**
     * Turns the stored challenge reply into the key-exchange packet. If the first two bytes do not
     * read 31301, nothing is sent and deskey stays as it was. Otherwise it decrypts everything
     * after byte 2 with the fixed DES.keyBytes, takes the session key from the result, re-encrypts
     * the whole decrypted block with that key, and sends it behind a six-byte header.
     */
    private void sendChangeInfo(byte[] reChallengeInfo) {
        // These are the same two leading bytes that receiveResponse tested before it stored the
        // packet.
        int len1 = NumberUtil.byteArrayToInt(reChallengeInfo, 0, 2);
        if (len1 == 31301) {
            byte[] privatecontent = Domain.byteArrayToByte(reChallengeInfo, 2, reChallengeInfo.length - 2);
            byte[] publiccontent = DES.decryptMode(DES.keyBytes, privatecontent);

            // Copies 24 bytes starting at offset 32, so the decrypted block must be at least 56
            // bytes long.
            deskey = Domain.byteArrayToByte(publiccontent, 32, 24);

            // The decrypted block is sent back encrypted under the key that was just taken from
            // it.
            byte[] privatekey2content = DES.encryptMode(deskey, publiccontent);
            // Layout of the packet: four bytes of total length, two bytes of protocol number
            // 31302, then the encrypted body. For a 64-byte encrypted body the array is 70 bytes
            // and the length field holds 70.
            byte[] bytekeycontent = new byte[privatekey2content.length + 6];

            byte[] lenData = NumberUtil.intToByteArray(privatekey2content.length + 6, 4);
            byte[] protocalData = NumberUtil.intToByteArray(31302, 2);

            NumberUtil.arrayCopy(lenData, bytekeycontent, 0);
            NumberUtil.arrayCopy(protocalData, bytekeycontent, 4);
            NumberUtil.arrayCopy(privatekey2content, bytekeycontent, 6);


            // No wait follows this send. Clearing the flag means only a reply that comes later can
            // end login's next wait.
            ISRECEIVEDATAOVER = false;
            socket_conn.send(bytekeycontent);
        }
    }

    // 等待数据
    private void execWaitData() {
        // Sleeps in 1 ms steps and stops as soon as the flag turns true, or after
        // receiveDataTimeout steps. With 20000 steps that is at least 20 seconds, often more,
        // because each sleep can overrun. It never clears the flag itself: callers clear it before
        // sending and read it afterwards to tell a reply from a timeout.
        try {
            int time = 0;
            while (!ISRECEIVEDATAOVER && receiveDataTimeout > time) {
                Thread.sleep(1);
                time++;
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait early, possibly with the flag still false, which the
            // caller then reports as a timeout.
            Log.e(getClass().getName(), "execute execWaiteData method errorinfo :" + e.getMessage());
        }
    }

    /**
     * Marks the user as logged out and stops the heartbeat first, so both take effect even when
     * the socket is already gone. With a live connection it sends the logout XML built from the
     * static userInfo, waits up to the usual timeout, and closes the socket. The finally block
     * always runs, resetting userInfo and the wait flag.
     */
    public void logout() {
        HBF_TradeGlobal.flag_trade_logined = false;

        try {
            isWhile = false;
            // With no live connection no request is sent, but the finally block still resets
            // userInfo.
            if (socket_conn == null || !socket_conn.isConnected()) return;

            XmlSerializer serializer = Xml.newSerializer();
            // 获得StirngWriter实例
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "logout");
            serializer.attribute("", "msgnum", "Android_" + msgnum++);

            // the session of the login reply: the callers clear HBF_TradeGlobal while this runs
            serializer.startTag("", "user_id");
            serializer.text(userInfo.defaultAccount);
            serializer.endTag("", "user_id");

            serializer.startTag("", "session_id");
            serializer.text(userInfo.sessionId);
            serializer.endTag("", "session_id");


            serializer.endTag("", "logout");
            serializer.endDocument();

            writer.flush();
            writer.close();
            // Packaged with the key from the current session; logout does not clear deskey.
            byte[] bytecontent = dataUtil.commonMakePackage(deskey, writer.toString());

            ISRECEIVEDATAOVER = false;

            socket_conn.send(bytecontent);

            // The outcome of the wait is not checked. The socket is closed whether or not a logout
            // reply arrived within the timeout.
            execWaitData();
            ISRECEIVEDATAOVER = false;
            socket_conn.closeAll();

        } catch (Exception e) {
            Log.e(getClass().getName() + "exec Logout error !", "" + e);
        } finally {
            // The static object is replaced rather than cleared. HBF_TradeGlobal.tradeUserInfo,
            // which login pointed at the old object, therefore keeps that object's values.
            userInfo = new HBF_UserInfo();
            ISRECEIVEDATAOVER = false;
        }
    }

    /**
     * Asks for the cash balances of the default account in the current session. receiveResponse
     * parses the cash_response into a new fundsInfo with one HBF_FundsCurrencyInfo per row. It
     * needs a finished login, because it reads tradeUserInfo and packages the request with deskey.
     * If tradeUserInfo is null, the exception is logged and the previous fundsInfo is returned.
     */
    public HBF_FundsInfo getFondsInfo() {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            // 获得StirngWriter实例
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "cash");
            serializer.attribute("", "msgnum", "Android_" + msgnum++);

            serializer.startTag("", "user_id");
            // Every request after login identifies itself by defaultAccount and sessionId, both
            // taken from the login reply by parseLogin.
            serializer.text(HBF_TradeGlobal.tradeUserInfo.defaultAccount);
            serializer.endTag("", "user_id");

            serializer.startTag("", "session_id");
            serializer.text(HBF_TradeGlobal.tradeUserInfo.sessionId);
            serializer.endTag("", "session_id");


            serializer.endTag("", "cash");
            serializer.endDocument();

            writer.flush();
            writer.close();
            byte[] bytecontent = dataUtil.commonMakePackage(deskey, writer.toString());

            ISRECEIVEDATAOVER = false;

            socket_conn.send(bytecontent);

            execWaitData();

            // On a timeout, the previous fundsInfo is marked "-9" and keeps any rows it held from
            // an earlier reply.
            if (!ISRECEIVEDATAOVER) {
                fundsInfo.result = "-9";
                fundsInfo.errMsg = "等待应答超时";
                return fundsInfo;
            }

        } catch (Exception e) {
            // Failures in building or sending are only logged; the caller then gets whatever
            // fundsInfo last held.
            Log.e(getClass().getName() + " exec getFundsInfo mehtod error ! ", "" + e);
        }
        return fundsInfo;
    }

    /**
     * Requests the accounts available to the session. The reply becomes a new accountMain with one
     * HBF_AccountInfo per row, filled in by parseAccountList.
     */
    public HBF_AccountMain getAccountList() {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            // 获得StirngWriter实例
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "account_list");
            serializer.attribute("", "msgnum", "Android_" + msgnum++);

            serializer.startTag("", "user_id");
            serializer.text(HBF_TradeGlobal.tradeUserInfo.defaultAccount);
            serializer.endTag("", "user_id");

            serializer.startTag("", "session_id");
            serializer.text(HBF_TradeGlobal.tradeUserInfo.sessionId);
            serializer.endTag("", "session_id");

            // Unlike the cash and holdings requests, this one also sends the terminal type.
            serializer.startTag("", "terminal_type");
            serializer.text(TERMINAL_TYPE);
            serializer.endTag("", "terminal_type");

            serializer.endTag("", "account_list");
            serializer.endDocument();

            writer.flush();
            writer.close();
            byte[] bytecontent = dataUtil.commonMakePackage(deskey, writer.toString());

            ISRECEIVEDATAOVER = false;

            socket_conn.send(bytecontent);

            execWaitData();

            // A timeout marks the current accountMain, which may still hold an earlier reply's
            // list.
            if (!ISRECEIVEDATAOVER) {
                accountMain.result = "-9";
                accountMain.errMsg = "等待应答超时";
                return accountMain;
            }

        } catch (Exception e) {
            Log.e(getClass().getName() + " exec getAccountList mehtod error ! ", "" + e);
        }
        return accountMain;
    }

    /**
     * Asks the server to work out the amount of a proposed order. Market code, stock code, side,
     * price, quantity and trade type are sent exactly as the caller passes them. The reply's
     * trade_amount text ends up in orderFee.tradeAmount through parseOrderFee.
     */
    public HBF_OrderFee getTradeFee(String marketCode, String stockCode, String orderSide, String orderPrice, String orderQty, String tradeType) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            // 获得StirngWriter实例
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "trade_amount");
            serializer.attribute("", "msgnum", "Android_" + msgnum++);

            serializer.startTag("", "user_id");
            serializer.text(HBF_TradeGlobal.tradeUserInfo.defaultAccount);
            serializer.endTag("", "user_id");

            serializer.startTag("", "market_code");
            serializer.text(marketCode);
            serializer.endTag("", "market_code");

            serializer.startTag("", "session_id");
            serializer.text(HBF_TradeGlobal.tradeUserInfo.sessionId);
            serializer.endTag("", "session_id");

            serializer.startTag("", "stock_code");
            serializer.text(stockCode);
            serializer.endTag("", "stock_code");

            serializer.startTag("", "order_side");
            serializer.text(orderSide);
            serializer.endTag("", "order_side");

            serializer.startTag("", "order_price");
            serializer.text(orderPrice);
            serializer.endTag("", "order_price");

            serializer.startTag("", "order_qty");
            serializer.text(orderQty);
            serializer.endTag("", "order_qty");

            serializer.startTag("", "trade_type");
            serializer.text(tradeType);
            serializer.endTag("", "trade_type");

            serializer.startTag("", "terminal_type");
            serializer.text(TERMINAL_TYPE);
            serializer.endTag("", "terminal_type");

            serializer.startTag("", "language");
            // The language element is always "0", here as well as in cancelOrder and getRate.
            serializer.text("0");
            serializer.endTag("", "language");

            serializer.endTag("", "trade_amount");
            serializer.endDocument();

            writer.flush();
            writer.close();
            // Packaged the same way as every request after login, using the session key from the
            // handshake.
            byte[] bytecontent = dataUtil.commonMakePackage(deskey, writer.toString());

            ISRECEIVEDATAOVER = false;

            socket_conn.send(bytecontent);

            execWaitData();

            // A timeout leaves the previous tradeAmount in place next to result "-9".
            if (!ISRECEIVEDATAOVER) {
                orderFee.result = "-9";
                orderFee.errMsg = "等待应答超时";
                return orderFee;
            }

        } catch (Exception e) {
            Log.e(getClass().getName() + " exec getTradeFee mehtod error ! ", "" + e);
        }
        return orderFee;
    }

    /**
     * Requests held positions. The reply becomes an HBF_TradeStock whose rows have zero-filled
     * stock codes. Names and nominal prices are not part of this reply; getTradeStockInfo adds
     * them afterwards from the quote server.
     */
    public HBF_TradeStock getHoldingStock() {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            // 获得StirngWriter实例
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "holding_stock");
            serializer.attribute("", "msgnum", "Android_" + msgnum++);

            serializer.startTag("", "user_id");
            serializer.text(HBF_TradeGlobal.tradeUserInfo.defaultAccount);
            serializer.endTag("", "user_id");

            serializer.startTag("", "session_id");
            serializer.text(HBF_TradeGlobal.tradeUserInfo.sessionId);
            serializer.endTag("", "session_id");


            serializer.endTag("", "holding_stock");
            serializer.endDocument();

            writer.flush();
            writer.close();
            byte[] bytecontent = dataUtil.commonMakePackage(deskey, writer.toString());

            ISRECEIVEDATAOVER = false;

            socket_conn.send(bytecontent);

            execWaitData();

            // As with the other list requests, a timeout keeps the previous stockList and only
            // sets the result and message.
            if (!ISRECEIVEDATAOVER) {
                tradeStock.result = "-9";
                tradeStock.errMsg = "等待应答超时";
                return tradeStock;
            }

        } catch (Exception e) {
            Log.e(getClass().getName() + " exec getHoldingStock mehtod error ! ", "" + e);
        }
        return tradeStock;
    }

    /**
     * Requests today's orders. parseOrderList turns each row into an HBF_OrderInfo with a
     * zero-filled stock code, and getOrderStockName can add names afterwards.
     */
    public HBF_OrderMain getOrderList() {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            // 获得StirngWriter实例
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "today_order");
            serializer.attribute("", "msgnum", "Android_" + msgnum++);

            serializer.startTag("", "user_id");
            serializer.text(HBF_TradeGlobal.tradeUserInfo.defaultAccount);
            serializer.endTag("", "user_id");

            serializer.startTag("", "session_id");
            serializer.text(HBF_TradeGlobal.tradeUserInfo.sessionId);
            serializer.endTag("", "session_id");


            serializer.endTag("", "today_order");
            serializer.endDocument();

            writer.flush();
            writer.close();
            byte[] bytecontent = dataUtil.commonMakePackage(deskey, writer.toString());

            ISRECEIVEDATAOVER = false;

            socket_conn.send(bytecontent);

            execWaitData();

            if (!ISRECEIVEDATAOVER) {
                todayOrders.result = "-9";
                todayOrders.errMsg = "等待应答超时";
                return todayOrders;
            }

        } catch (Exception e) {
            Log.e(getClass().getName() + " exec getOrderList mehtod error ! ", "" + e);
        }
        return todayOrders;
    }

    /**
     * Requests today's trades. parseTradeList fills tradeList, and getTradeStockName can add names
     * afterwards.
     */
    public HBF_TradeMain getTradeList() {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            // 获得StirngWriter实例
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "today_trade");
            serializer.attribute("", "msgnum", "Android_" + msgnum++);

            serializer.startTag("", "user_id");
            serializer.text(HBF_TradeGlobal.tradeUserInfo.defaultAccount);
            serializer.endTag("", "user_id");

            serializer.startTag("", "session_id");
            serializer.text(HBF_TradeGlobal.tradeUserInfo.sessionId);
            serializer.endTag("", "session_id");


            serializer.endTag("", "today_trade");
            serializer.endDocument();

            writer.flush();
            writer.close();
            byte[] bytecontent = dataUtil.commonMakePackage(deskey, writer.toString());

            ISRECEIVEDATAOVER = false;

            socket_conn.send(bytecontent);

            execWaitData();

            if (!ISRECEIVEDATAOVER) {
                todayTrade.result = "-9";
                todayTrade.errMsg = "等待应答超时";
                return todayTrade;
            }

        } catch (Exception e) {
            Log.e(getClass().getName() + " exec getOrderList mehtod error ! ", "" + e);
        }
        return todayTrade;
    }

    public HBF_OrderMain getOrderHistoryList() {
        return null;
    }

    public HBF_TradeMain getTradeHistoryList() {
        return null;
    }

    /**
     * Sends a new order and returns the shared orderResult. On success, the model that
     * parseOrderResult builds carries the server's order_id; otherwise it carries the reply's
     * err_msg text. No market code is sent with this request, unlike getTradeFee and cancelOrder.
     */
    public HBF_OrderResult placeOrder(String stockCode, String orderPrice, String orderQty, String orderSide, String tradeType) {
        try {
            // The stock code goes through StockCodeUtil.deleteLeft before it is sent, whereas the
            // codes that come back from the list parsers are zero-filled.
            String s= StockCodeUtil.deleteLeft(stockCode);
            XmlSerializer serializer = Xml.newSerializer();
            // 获得StirngWriter实例
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "place_order");
            serializer.attribute("", "msgnum", "Android_" + msgnum++);

            serializer.startTag("", "user_id");
            serializer.text(HBF_TradeGlobal.tradeUserInfo.defaultAccount);
            serializer.endTag("", "user_id");

            serializer.startTag("", "session_id");
            serializer.text(HBF_TradeGlobal.tradeUserInfo.sessionId);
            serializer.endTag("", "session_id");

            serializer.startTag("", "stock_code");
            serializer.text(s);
            serializer.endTag("", "stock_code");

            serializer.startTag("", "order_price");
            serializer.text(orderPrice);
            serializer.endTag("", "order_price");

            serializer.startTag("", "order_qty");
            serializer.text(orderQty);
            serializer.endTag("", "order_qty");

            serializer.startTag("", "order_side");
            serializer.text(orderSide);
            serializer.endTag("", "order_side");

            serializer.startTag("", "trade_type");
            serializer.text(tradeType);
            serializer.endTag("", "trade_type");

            serializer.endTag("", "place_order");
            serializer.endDocument();

            writer.flush();
            writer.close();
            byte[] bytecontent = dataUtil.commonMakePackage(deskey, writer.toString());

            ISRECEIVEDATAOVER = false;

            socket_conn.send(bytecontent);

            execWaitData();

            if (!ISRECEIVEDATAOVER) {
                orderResult.result = "-9";
                orderResult.errMsg = "等待应答超时";
                return orderResult;
            }

        } catch (Exception e) {
            Log.e(getClass().getName() + " exec placeOrder mehtod error ! ", "" + e);
        }
        return orderResult;
    }

    /**
     * Changes the price and quantity of an existing order, identified only by orderId.
     */
    public HBF_OrderResult modifyOrder(String orderId, String orderPrice, String orderQty) {
        // This orderId remains only if no reply is parsed. A modify_order_response replaces
        // orderResult with a new object whose orderId comes from the reply.
        orderResult.orderId = orderId;

        try {
            XmlSerializer serializer = Xml.newSerializer();
            // 获得StirngWriter实例
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "modify_order");
            serializer.attribute("", "msgnum", "Android_" + msgnum++);

            serializer.startTag("", "user_id");
            serializer.text(HBF_TradeGlobal.tradeUserInfo.defaultAccount);
            serializer.endTag("", "user_id");

            serializer.startTag("", "session_id");
            serializer.text(HBF_TradeGlobal.tradeUserInfo.sessionId);
            serializer.endTag("", "session_id");

            serializer.startTag("", "order_id");
            serializer.text(orderId);
            serializer.endTag("", "order_id");

            serializer.startTag("", "order_price");
            serializer.text(orderPrice);
            serializer.endTag("", "order_price");

            serializer.startTag("", "order_qty");
            serializer.text(orderQty);
            serializer.endTag("", "order_qty");

            serializer.endTag("", "modify_order");
            serializer.endDocument();

            writer.flush();
            writer.close();
            byte[] bytecontent = dataUtil.commonMakePackage(deskey, writer.toString());

            ISRECEIVEDATAOVER = false;

            socket_conn.send(bytecontent);

            execWaitData();

            if (!ISRECEIVEDATAOVER) {
                orderResult.result = "-9";
                orderResult.errMsg = "等待应答超时";
                return orderResult;
            }

        } catch (Exception e) {
            Log.e(getClass().getName() + " exec placeOrder mehtod error ! ", "" + e);
        }
        return orderResult;
    }

    /**
     * Cancels an order with a request that also carries the password saved at login, the market
     * code, and an order_side fixed at "3". The stock code is reduced with deleteLeft as in
     * placeOrder. As in modifyOrder, the orderId set first survives only when no reply replaces
     * orderResult.
     */
    public HBF_OrderResult cancelOrder(String orderId, String marketCode, String stockCode, String orderPrice, String orderQty, String tradeType) {
        orderResult.orderId = orderId;
        String s= StockCodeUtil.deleteLeft(stockCode);
        try {
            XmlSerializer serializer = Xml.newSerializer();
            // 获得StirngWriter实例
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "cancel_order");
            serializer.attribute("", "msgnum", "Android_" + msgnum++);

            serializer.startTag("", "user_id");
            serializer.text(HBF_TradeGlobal.tradeUserInfo.defaultAccount);
            serializer.endTag("", "user_id");

            serializer.startTag("", "session_id");
            serializer.text(HBF_TradeGlobal.tradeUserInfo.sessionId);
            serializer.endTag("", "session_id");

            serializer.startTag("", "password");
            // This is HBF_TradeGlobal.tradeLoginPwd as stored by a successful login; modPass does
            // not update it.
            serializer.text(HBF_TradeGlobal.tradeLoginPwd);
            serializer.endTag("", "password");

            serializer.startTag("", "order_id");
            serializer.text(orderId);
            serializer.endTag("", "order_id");

            serializer.startTag("", "market_code");
            serializer.text(marketCode);
            serializer.endTag("", "market_code");

            serializer.startTag("", "stock_code");
            serializer.text(s);
            serializer.endTag("", "stock_code");

            serializer.startTag("", "order_side");
            // Always "3", whatever side the original order had.
            serializer.text("3");
            serializer.endTag("", "order_side");

            serializer.startTag("", "order_price");
            serializer.text(orderPrice);
            serializer.endTag("", "order_price");

            serializer.startTag("", "order_qty");
            serializer.text(orderQty);
            serializer.endTag("", "order_qty");

            serializer.startTag("", "trade_type");
            serializer.text(tradeType);
            serializer.endTag("", "trade_type");

            serializer.startTag("", "language");
            serializer.text("0");
            serializer.endTag("", "language");

            serializer.endTag("", "cancel_order");
            serializer.endDocument();

            writer.flush();
            writer.close();
            byte[] bytecontent = dataUtil.commonMakePackage(deskey, writer.toString());

            ISRECEIVEDATAOVER = false;

            socket_conn.send(bytecontent);

            execWaitData();

            if (!ISRECEIVEDATAOVER) {
                orderResult.result = "-9";
                orderResult.errMsg = "等待应答超时";
                return orderResult;
            }

        } catch (Exception e) {
            Log.e(getClass().getName() + " exec cancelOrder mehtod error ! ", "" + e);
        }
        return orderResult;
    }

    /**
     * Sends a new password for the current session. tradeLoginPwd in HBF_TradeGlobal is not
     * changed here, so later cancel requests still send the password used at login.
     */
    public HBF_BaseModel modPass(String newPwd) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            // 获得StirngWriter实例
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "change_password");
            serializer.attribute("", "msgnum", "Android_" + msgnum++);

            serializer.startTag("", "user_id");
            serializer.text(HBF_TradeGlobal.tradeUserInfo.defaultAccount);
            serializer.endTag("", "user_id");

            serializer.startTag("", "session_id");
            serializer.text(HBF_TradeGlobal.tradeUserInfo.sessionId);
            serializer.endTag("", "session_id");

            serializer.startTag("", "new_password");
            // Sent exactly as given, with no length or format checks in this method.
            serializer.text(newPwd);
            serializer.endTag("", "new_password");

            serializer.endTag("", "change_password");
            serializer.endDocument();

            writer.flush();
            writer.close();
            byte[] bytecontent = dataUtil.commonMakePackage(deskey, writer.toString());

            ISRECEIVEDATAOVER = false;

            socket_conn.send(bytecontent);

            execWaitData();

            // A timeout sets only result; errMsg keeps whatever the last parsed reply put there.
            if (!ISRECEIVEDATAOVER) {
                modPwdResult.result = "-9";
                return modPwdResult;
            }

        } catch (Exception e) {
            Log.e(getClass().getName() + " exec modPass mehtod error ! ", "" + e);
        }
        return modPwdResult;
    }

    /**
     * Requests exchange rates. parseRateList turns each row into an HBF_RateInfo with unit,
     * currency code, calculation and rate strings.
     */
    public HBF_RateMain getRate() {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            // 获得StirngWriter实例
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "exchange_rates");
            serializer.attribute("", "msgnum", "Android_" + msgnum++);

            serializer.startTag("", "user_id");
            serializer.text(HBF_TradeGlobal.tradeUserInfo.defaultAccount);
            serializer.endTag("", "user_id");

            serializer.startTag("", "session_id");
            serializer.text(HBF_TradeGlobal.tradeUserInfo.sessionId);
            serializer.endTag("", "session_id");

            serializer.startTag("", "terminal_type");
            serializer.text(TERMINAL_TYPE);
            serializer.endTag("", "terminal_type");

            serializer.startTag("", "language");
            serializer.text("0");
            serializer.endTag("", "language");

            serializer.endTag("", "exchange_rates");
            serializer.endDocument();

            writer.flush();
            writer.close();
            byte[] bytecontent = dataUtil.commonMakePackage(deskey, writer.toString());

            ISRECEIVEDATAOVER = false;

            socket_conn.send(bytecontent);

            execWaitData();

            // As in modPass, only result is set on a timeout, so an earlier rate list can still be
            // read next to "-9".
            if (!ISRECEIVEDATAOVER) {
                rateMain.result = "-9";
                return rateMain;
            }

        } catch (Exception e) {
            Log.e(getClass().getName() + " exec getRate mehtod error ! ", "" + e);
        }
        return rateMain;
    }

    /**
     * 发送心跳包
     */
    public void checkSocket(int infoId) {
        // Builds a fixed 10-byte packet: four bytes holding the length 10, two bytes of protocol
        // number 10012, then four bytes of infoId. It is sent only when a socket exists, is
        // connected and a login succeeded, so a call before login or after logout does nothing. It
        // never touches the wait flag, and receiveResponse ignores 10012 and 10013 replies, so a
        // heartbeat cannot end a request's wait.
        byte[] lenData = NumberUtil.intToByteArray(10, 4);
        byte[] protocalData = NumberUtil.intToByteArray(10012, 2);
        byte[] infoData = NumberUtil.intToByteArray(infoId, 4);

        byte[] allDatas = new byte[10];
        NumberUtil.arrayCopy(lenData, allDatas, 0);
        NumberUtil.arrayCopy(protocalData, allDatas, 4);
        NumberUtil.arrayCopy(infoData, allDatas, 6);

        // flag_trade_logined is set only by a successful login and cleared at the very start of
        // logout.
        if (socket_conn!=null && socket_conn.isConnected() && HBF_TradeGlobal.flag_trade_logined) {
            socket_conn.send(allDatas);
        }
    }

    /**
     * Called with each reply. The first two bytes choose the handling. Fewer than two bytes, or
     * 10012/10013, returns without ending the wait. 31301 stores the packet for sendChangeInfo and
     * ends the wait. 31303 decrypts everything after byte 6 with deskey; any other number parses
     * those bytes unchanged. The root tag of the XML picks a parser, whose new model replaces the
     * matching static field. The finally block then ends the wait, unless the packet was skipped
     * or parsing threw.
     */
    @Override
    public void receiveResponse(byte[] data) {
        // Recorded before any check, so even null packets and heartbeats update it.
        currentResponseActionTime = System.currentTimeMillis();
        boolean isOver = true;
        // A null packet does nothing at all, not even end the wait.
        if (data != null) {
            try {
                if (data.length < 2) {
                    isOver = false;
                    return;
                }
                // Protocol number read from the first two bytes. The body that follows starts at
                // byte 6.
                int num = NumberUtil.byteArrayToInt(data, 0, 2);

                // 心跳包不结束等待
                if (num == 10012 || num == 10013) {
                    isOver = false;
                    return;
                }

                // A packet of two to five bytes makes this size negative. The exception is caught,
                // the wait is not ended, and the waiting request eventually times out.
                byte[] buf = new byte[data.length - 6];

                System.arraycopy(data, 6, buf, 0, data.length - 6);
                byte[] publiclogincontent = null;
                // The whole packet is kept, header included, because sendChangeInfo checks the
                // first two bytes again and decrypts from byte 2 on; this reply is never parsed as
                // XML.
                if (num == 31301) {
                    this.reChallengeInfo = data;
                    ISRECEIVEDATAOVER = true;
                    return;
                }

                // Only 31303 replies are encrypted with the session key, which must already be set
                // by sendChangeInfo.
                if (num == 31303) {
                    publiclogincontent = DES.decryptMode(deskey, buf);
                }

                // For any number other than 31303, and for a null returned by decryptMode, the raw
                // body is parsed as plain XML.
                if (publiclogincontent == null) publiclogincontent = buf;

                Log.e("HBF.....", "" + publiclogincontent.length);

                DocumentBuilderFactory mDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
                // Entity references in the reply are not expanded during parsing.
                mDocumentBuilderFactory.setExpandEntityReferences(false);
                DocumentBuilder mDocumentBuilder = mDocumentBuilderFactory.newDocumentBuilder();
                Document mDocument = mDocumentBuilder.parse(new ByteArrayInputStream(publiclogincontent));
                Element element = mDocument.getDocumentElement();
                // The root tag alone decides which static model is replaced; the msgnum sent with
                // the request is never matched against the reply.
                String tagName = element.getTagName();

                // Login is tested on its own before the else-if chain. Its tag cannot equal any of
                // the later names, so only one branch runs for each reply.
                if ("login_response".equalsIgnoreCase(tagName)) {
                    userInfo = parseLogin(element);
                    Log.e("", "HBF   >>>>> parse Login:" + userInfo.result);
                }

                // Tags with empty branches, and tags that match nothing, still end the wait
                // through the finally block, leaving every static model unchanged. The comparisons
                // ignore case.
                if ("logout_response".equalsIgnoreCase(tagName)) {
                    logoutResult = parseLogout(element);
                    Log.e("", "HBF   >>>>> parse Logout:" + logoutResult);
                } else if ("cash_response".equalsIgnoreCase(tagName)) {
                    Log.e("", "HBF   >>>>> parse FundsInfo:");
                    fundsInfo = parseFundsInfo(element);
                } else if ("account_list_response".equalsIgnoreCase(tagName)) {
                    accountMain = parseAccountList(element);
                    Log.e("", "HBF   >>>>> parse AccountList:");
                } else if ("trade_amount_response".equalsIgnoreCase(tagName)) {
                    orderFee = parseOrderFee(element);
                    Log.e("", "HBF   >>>>> parse trade_amount:");
                } else if ("holding_stock_response".equalsIgnoreCase(tagName)) {
                    tradeStock = parseTradeStock(element);
                } else if ("today_order_response".equalsIgnoreCase(tagName)) {
                    todayOrders = parseOrderList(element);
                    Log.e("", "HBF   >>>>> parse OrderList:");
                } else if ("today_trade_response".equalsIgnoreCase(tagName)) {
                    todayTrade = parseTradeList(element);
                    Log.e("", "HBF   >>>>> parse TradeList:");
                } else if ("order_detail_response".equalsIgnoreCase(tagName)) {
                } else if ("history_order_response".equalsIgnoreCase(tagName)) {
                } else if ("history_trade_response".equalsIgnoreCase(tagName)) {
                } else if ("order_reference_response".equalsIgnoreCase(tagName)) {
                } else if ("place_order_response".equalsIgnoreCase(tagName)) {
                    // Place, modify and cancel replies all land in the one shared orderResult, so
                    // the caller must read it before sending another order request.
                    orderResult = parseOrderResult(element);
                } else if ("modify_order_response".equalsIgnoreCase(tagName)) {
                    orderResult = parseOrderResult(element);
                } else if ("cancel_order_response".equalsIgnoreCase(tagName)) {
                    orderResult = parseOrderResult(element);
                } else if ("change_password_response".equalsIgnoreCase(tagName)) {
                    modPwdResult = parseModPwd(element);
                    Log.e("", "HBF   >>>>> parse ModPwd:");
                } else if ("exchange_rates_response".equalsIgnoreCase(tagName)) {
                    rateMain = parseRateList(element);
                    Log.e("", "HBF   >>>>> parse RateList:");
                } else if ("today_cash_movement_response".equalsIgnoreCase(tagName)) {
                } else if ("history_cash_movement_response".equalsIgnoreCase(tagName)) {
                }
            } catch (Exception e) {
                Log.e(getClass().getName() + "exec receiveResponse error ! ", "" + e);
                e.printStackTrace();
                // A failed parse leaves the flag unset, so the waiting request runs until its
                // timeout and reports "-9".
                isOver = false;
            } finally {
                // isOver starts out true, so any reply that parses, whatever its tag, ends the
                // wait.
                if (isOver) {
                    ISRECEIVEDATAOVER = true;
                    System.out.println("ISRECEIVEDATAOVER   :" + ISRECEIVEDATAOVER);
                }
            }
        }
    }

    /**
     * Reads the result code and, only when it is "1", the market account and its type, client
     * name, default account, session id and market status. Each comes from the first element of
     * that name anywhere under the root. A field that is missing or empty stays at the model's
     * initial value.
     */
    private HBF_UserInfo parseLogin(Element element) {
        HBF_UserInfo userInfo = new HBF_UserInfo();
        Node resultTextNode = null;
        String result = null;
        NodeList nodeList = element.getElementsByTagName("result");
        // Unlike most of the parsers here, this reads item(0) without checking the list length. A
        // reply without a result element throws; receiveResponse catches that, and the login wait
        // then runs out.
        resultTextNode = nodeList.item(0).getFirstChild();
        if (resultTextNode != null && resultTextNode.getNodeType() == Node.TEXT_NODE) {
            result = resultTextNode.getNodeValue();
        }
        // An empty result element leaves result null, which takes the error branch.
        if ("1".equals(result)) {
            nodeList = element.getElementsByTagName("Market_Account");
            Node node;
            if (nodeList != null && nodeList.getLength() > 0) {
                node = nodeList.item(0).getFirstChild();
                if (node != null && node.getNodeType() == Node.TEXT_NODE) {
                    userInfo.marketAccount = node.getNodeValue();
                }
            }
            nodeList = element.getElementsByTagName("Market_AccountType");
            if (nodeList != null && nodeList.getLength() > 0) {
                node = nodeList.item(0).getFirstChild();
                if (node != null && node.getNodeType() == Node.TEXT_NODE) {
                    userInfo.marketAccountType = node.getNodeValue();
                }
            }
            nodeList = element.getElementsByTagName("client_name");
            if (nodeList != null && nodeList.getLength() > 0) {
                node = nodeList.item(0).getFirstChild();
                if (node != null && node.getNodeType() == Node.TEXT_NODE) {
                    userInfo.clientName = node.getNodeValue();
                }
            }
            nodeList = element.getElementsByTagName("default_account");
            if (nodeList != null && nodeList.getLength() > 0) {
                node = nodeList.item(0).getFirstChild();
                if (node != null && node.getNodeType() == Node.TEXT_NODE) {
                    userInfo.defaultAccount = node.getNodeValue();
                }
            }
            nodeList = element.getElementsByTagName("session_id");
            if (nodeList != null && nodeList.getLength() > 0) {
                node = nodeList.item(0).getFirstChild();
                if (node != null && node.getNodeType() == Node.TEXT_NODE) {
                    userInfo.sessionId = node.getNodeValue();
                }
            }
            nodeList = element.getElementsByTagName("market_status");
            if (nodeList != null && nodeList.getLength() > 0) {
                node = nodeList.item(0).getFirstChild();
                if (node != null && node.getNodeType() == Node.TEXT_NODE) {
                    userInfo.marketStatus = node.getNodeValue();
                }
            }
            userInfo.errMsg = null;
        } else {
            // Any result other than "1" takes its text from HBFErrorMap, including a null result.
            userInfo.errMsg = HBFErrorMap.getInstance().getErrorMsg(result);
        }

        // result is set after the branch, so a failed login still reports the server's code, such
        // as a value other than "1".
        userInfo.result = result;
        return userInfo;
    }

    /**
     * Keeps only the result text; errMsg is never set on this model.
     */
    private HBF_BaseModel parseLogout(Element element) {
        HBF_BaseModel resultModel = new HBF_BaseModel();

        String result = null;
        NodeList nodeList = element.getElementsByTagName("result");
        if (nodeList != null && nodeList.getLength() > 0) {
            Node node = nodeList.item(0).getFirstChild();
            if (node != null && node.getNodeType() == Node.TEXT_NODE) {
                result = node.getNodeValue();
                resultModel.result = result;
            }
        }

        return resultModel;
    }

    /**
     * Each row element under the root becomes one currency entry, read from its attributes.
     * getAttribute gives an empty string for an attribute that is absent, so no field of an entry
     * is null. A result other than "1" leaves fundsList exactly as the new model created it.
     */
    private HBF_FundsInfo parseFundsInfo(Element element) {
        HBF_FundsInfo fundsInfo = new HBF_FundsInfo();
        String result = null;
        NodeList nodeList = element.getElementsByTagName("result");
        if (nodeList != null && nodeList.getLength() > 0) {
            Node node = nodeList.item(0).getFirstChild();
            if (node != null && node.getNodeType() == Node.TEXT_NODE) {
                result = node.getNodeValue();
            }
        }
        if ("1".equals(result)) {
            nodeList = element.getElementsByTagName("row");
            // No null check here. getElementsByTagName returns an empty list when there are no
            // rows, which adds nothing.
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element elementitem = (Element) nodeList.item(i);
                HBF_FundsCurrencyInfo currency = new HBF_FundsCurrencyInfo();
                // The field names on the model differ from the attribute names in places; for
                // example cashOnHold comes from cash_onhold.
                currency.ccyCode = elementitem.getAttribute("ccy_code");
                currency.purchase = elementitem.getAttribute("purchase");
                currency.balance = elementitem.getAttribute("balance");
                currency.cashOnHold = elementitem.getAttribute("cash_onhold");
                currency.creditValue = elementitem.getAttribute("credit_value");
                currency.marginValue = elementitem.getAttribute("margin_value");
                currency.marketValue = elementitem.getAttribute("market_value");
                currency.clientName = elementitem.getAttribute("client_name");

                fundsInfo.fundsList.add(currency);
            }
            fundsInfo.errMsg = null;
        } else {
            // An error lookup; for example, a missing result element gives null and the message
            // HBFErrorMap returns for null.
            fundsInfo.errMsg = HBFErrorMap.getInstance().getErrorMsg(result);
        }

        fundsInfo.result = result;

        return fundsInfo;
    }

    /**
     * Parses the account list the same way as the cash reply: one HBF_AccountInfo per row, built
     * from fund_account, account_type, AECode and CommCode attributes.
     */
    private HBF_AccountMain parseAccountList(Element element) {
        HBF_AccountMain accountMain = new HBF_AccountMain();
        String result = null;
        NodeList nodeList = element.getElementsByTagName("result");
        if (nodeList != null && nodeList.getLength() > 0) {
            Node node = nodeList.item(0).getFirstChild();
            if (node != null && node.getNodeType() == Node.TEXT_NODE) {
                result = node.getNodeValue();
            }
        }
        if ("1".equals(result)) {
            // The extra length check changes nothing, since an empty list would skip the loop
            // anyway.
            nodeList = element.getElementsByTagName("row");
            if (nodeList != null && nodeList.getLength() > 0) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Element elementitem = (Element) nodeList.item(i);
                    HBF_AccountInfo accountInfo = new HBF_AccountInfo();

                    accountInfo.fundAccount = elementitem.getAttribute("fund_account");
                    accountInfo.accountType = elementitem.getAttribute("account_type");
                    accountInfo.aECode = elementitem.getAttribute("AECode");
                    accountInfo.commCode = elementitem.getAttribute("CommCode");

                    accountMain.accountList.add(accountInfo);
                }
            }
            accountMain.errMsg = null;
        } else {
            accountMain.errMsg = HBFErrorMap.getInstance().getErrorMsg(result);
        }

        accountMain.result = result;

        return accountMain;
    }

    /**
     * Reads the result and, when it is "1", the text of the first trade_amount element. Like
     * parseLogin, it reads item(0) of result without a length check, so a reply without one throws
     * and the fee request times out.
     */
    private HBF_OrderFee parseOrderFee(Element element) {
        HBF_OrderFee orderFee = new HBF_OrderFee();
        Node resultTextNode = null;
        String result = null;
        NodeList nodeList = element.getElementsByTagName("result");
        resultTextNode = nodeList.item(0).getFirstChild();
        if (resultTextNode != null && resultTextNode.getNodeType() == Node.TEXT_NODE) {
            result = resultTextNode.getNodeValue();
        }
        if ("1".equals(result)) {
            // The element searched here has the same name as the request's root tag;
            // getElementsByTagName only searches descendants of the root, so the response root
            // itself cannot match.
            nodeList = element.getElementsByTagName("trade_amount");
            Node node;
            if (nodeList != null && nodeList.getLength() > 0) {
                node = nodeList.item(0).getFirstChild();
                if (node != null && node.getNodeType() == Node.TEXT_NODE) {
                    orderFee.tradeAmount = node.getNodeValue();
                }
            }
            orderFee.errMsg = null;
        } else {
            orderFee.errMsg = HBFErrorMap.getInstance().getErrorMsg(result);
        }

        orderFee.result = result;
        return orderFee;
    }

    /**
     * Builds one HBF_TradeStockInfo per row from its attributes. Stock codes are zero-filled so
     * they compare equal to the Code values that getTradeStockInfo receives from the quote server.
     */
    private HBF_TradeStock parseTradeStock(Element element) {
        HBF_TradeStock tradeStock = new HBF_TradeStock();
        String result = null;
        NodeList nodeList = element.getElementsByTagName("result");
        if (nodeList != null && nodeList.getLength() > 0) {
            Node node = nodeList.item(0).getFirstChild();
            if (node != null && node.getNodeType() == Node.TEXT_NODE) {
                result = node.getNodeValue();
            }
        }
        if ("1".equals(result)) {
            nodeList = element.getElementsByTagName("row");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element elementitem = (Element) nodeList.item(i);
                HBF_TradeStockInfo stockInfo = new HBF_TradeStockInfo();

                stockInfo.stock_code = elementitem.getAttribute("stock_code");
                stockInfo.market_code = elementitem.getAttribute("market_code");
                // Zero-filling happens after the raw value is read, replacing it.
                stockInfo.stock_code = StockCodeUtil.fillStockCodeByZero(stockInfo.stock_code);
                stockInfo.qty = elementitem.getAttribute("qty");
                stockInfo.qty_on_hold = elementitem.getAttribute("qty_onhold");
                // avg_price takes the cost_price attribute; getTradeStockInfo later uses it as the
                // cost basis for profit figures.
                stockInfo.avg_price = elementitem.getAttribute("cost_price");
                stockInfo.dailyQty = elementitem.getAttribute("daily_qty");
                stockInfo.outStandingAskQty = elementitem.getAttribute("outstandingask_qty");
                // Called after every attribute has been read, so whatever quantity fields
                // getAvalibleQty uses are already filled in.
                stockInfo.qtyAvalible = stockInfo.getAvalibleQty();

                tradeStock.stockList.add(stockInfo);
            }
            tradeStock.errMsg = null;
        } else {
            tradeStock.errMsg = HBFErrorMap.getInstance().getErrorMsg(result);
        }

        tradeStock.result = result;
        return tradeStock;
    }

    /**
     * Builds one HBF_OrderInfo per row, with zero-filled stock codes and the row's own market
     * code, which getOrderStockName later uses to choose the quote prefix.
     */
    private HBF_OrderMain parseOrderList(Element element) {
        HBF_OrderMain orderMain = new HBF_OrderMain();

        String result = null;
        NodeList nodeList = element.getElementsByTagName("result");
        if (nodeList != null && nodeList.getLength() > 0) {
            Node node = nodeList.item(0).getFirstChild();
            if (node != null && node.getNodeType() == Node.TEXT_NODE) {
                result = node.getNodeValue();
            }
        }

        if ("1".equals(result)) {
            nodeList = element.getElementsByTagName("row");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element elementitem = (Element) nodeList.item(i);
                HBF_OrderInfo orderInfo = new HBF_OrderInfo();

                orderInfo.orderId = elementitem.getAttribute("order_id");
                orderInfo.stockCode = elementitem.getAttribute("stock_code");
                // Zero-filled so it matches the Code values that getOrderStockName compares
                // against.
                orderInfo.stockCode = StockCodeUtil.fillStockCodeByZero(orderInfo.stockCode);
                orderInfo.marketCode = elementitem.getAttribute("market_code");
                orderInfo.orderSide = elementitem.getAttribute("order_side");
                orderInfo.orderPrice = elementitem.getAttribute("order_price");
                orderInfo.orderQuantity = elementitem.getAttribute("order_qty");
                // The order's time is stored in orderdate, taken from the order_time attribute.
                orderInfo.orderdate = elementitem.getAttribute("order_time");
                orderInfo.orderStatus = elementitem.getAttribute("order_status");
                orderInfo.reducedQuantity = elementitem.getAttribute("reduced_qty");
                orderInfo.filledQuantity = elementitem.getAttribute("filled_qty");
                orderInfo.tradeType = elementitem.getAttribute("trade_type");
                orderInfo.orderMsg = elementitem.getAttribute("order_msg");
                orderInfo.orderChainRef = elementitem.getAttribute("order_chain_ref");
                orderInfo.requestRef = elementitem.getAttribute("request_ref");

                orderMain.orderList.add(orderInfo);
            }
            orderMain.errMsg = null;
        } else {
            orderMain.errMsg = HBFErrorMap.getInstance().getErrorMsg(result);
        }

        orderMain.result = result;

        return orderMain;
    }

    /**
     * Builds one HBF_TradeInfo per row. Rows carry no market code, which is why getTradeStockName
     * looks every trade up with a fixed prefix.
     */
    private HBF_TradeMain parseTradeList(Element element) {
        HBF_TradeMain tradeMain = new HBF_TradeMain();

        String result = null;
        NodeList nodeList = element.getElementsByTagName("result");
        if (nodeList != null && nodeList.getLength() > 0) {
            Node node = nodeList.item(0).getFirstChild();
            if (node != null && node.getNodeType() == Node.TEXT_NODE) {
                result = node.getNodeValue();
            }
        }

        if ("1".equals(result)) {
            nodeList = element.getElementsByTagName("row");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element elementitem = (Element) nodeList.item(i);
                HBF_TradeInfo tradeInfo = new HBF_TradeInfo();

                tradeInfo.orderId = elementitem.getAttribute("order_id");
                tradeInfo.stockCode = elementitem.getAttribute("stock_code");
                tradeInfo.stockCode = StockCodeUtil.fillStockCodeByZero(tradeInfo.stockCode);
                tradeInfo.orderSide = elementitem.getAttribute("order_side");
                tradeInfo.tradeType = elementitem.getAttribute("trade_type");
                tradeInfo.time = elementitem.getAttribute("order_time");
                tradeInfo.orderStatus = elementitem.getAttribute("order_status");
                tradeInfo.reducedQuantity = elementitem.getAttribute("reduced_qty");
                tradeInfo.filledQuantity = elementitem.getAttribute("filled_qty");
                // The trade price comes from filled_price, and the time comes from order_time.
                tradeInfo.tradePrice = elementitem.getAttribute("filled_price");
                tradeInfo.orderMsg = elementitem.getAttribute("order_msg");
                tradeInfo.orderChainRef = elementitem.getAttribute("order_chain_ref");
                tradeInfo.requestRef = elementitem.getAttribute("request_ref");

                tradeMain.tradeList.add(tradeInfo);
            }
            tradeMain.errMsg = null;
        } else {
            tradeMain.errMsg = HBFErrorMap.getInstance().getErrorMsg(result);
        }

        tradeMain.result = result;
        return tradeMain;
    }

    /**
     * Reads the result and, when it is "1", the first order_id; otherwise the text of the first
     * err_msg. Unlike the other parsers, the error text comes from the reply itself rather than
     * from HBFErrorMap. On success errMsg is never set, and on failure orderId stays unset on this
     * new object.
     */
    private HBF_OrderResult parseOrderResult(Element element) {
        HBF_OrderResult orderResult = new HBF_OrderResult();
        String result = null;
        NodeList nodeList = element.getElementsByTagName("result");
        if (nodeList != null && nodeList.getLength() > 0) {
            Node node = nodeList.item(0).getFirstChild();
            if (node != null && node.getNodeType() == Node.TEXT_NODE) {
                result = node.getNodeValue();
            }
        }
        if ("1".equals(result)) {
            nodeList = element.getElementsByTagName("order_id");
            Node node;
            if (nodeList != null && nodeList.getLength() > 0) {
                node = nodeList.item(0).getFirstChild();
                if (node != null && node.getNodeType() == Node.TEXT_NODE) {
                    orderResult.orderId = node.getNodeValue();
                }
            }
        } else {
            // A failure reply without err_msg leaves errMsg at the model's initial value.
            nodeList = element.getElementsByTagName("err_msg");
            Node node;
            if (nodeList != null && nodeList.getLength() > 0) {
                node = nodeList.item(0).getFirstChild();
                if (node != null && node.getNodeType() == Node.TEXT_NODE) {
                    orderResult.errMsg = node.getNodeValue();
                }
            }
        }

        orderResult.result = result;
        return orderResult;
    }

    /**
     * Reads only the result code of a password change.
     */
    private HBF_BaseModel parseModPwd(Element element) {
        HBF_BaseModel resultModel = new HBF_BaseModel();
        String result = null;
        NodeList nodeList = element.getElementsByTagName("result");
        if (nodeList != null && nodeList.getLength() > 0) {
            Node node = nodeList.item(0).getFirstChild();
            if (node != null && node.getNodeType() == Node.TEXT_NODE) {
                result = node.getNodeValue();
            }
        }

        // Looked up for every result, "1" included, so a successful change also carries whatever
        // message HBFErrorMap maps to "1".
        resultModel.errMsg = HBFErrorMap.getInstance().getErrorMsg(result);
        resultModel.result = result;
        return resultModel;
    }

    /**
     * Parses exchange rates in the same way as the account list: one entry per row, taken from the
     * unit, currency_code, calculation and rate attributes.
     */
    private HBF_RateMain parseRateList(Element element) {
        HBF_RateMain rateMain = new HBF_RateMain();

        String result = null;
        NodeList nodeList = element.getElementsByTagName("result");
        if (nodeList != null && nodeList.getLength() > 0) {
            Node node = nodeList.item(0).getFirstChild();
            if (node != null && node.getNodeType() == Node.TEXT_NODE) {
                result = node.getNodeValue();
            }
        }

        // With a result other than "1", rateList stays as the new model created it.
        if ("1".equals(result)) {
            nodeList = element.getElementsByTagName("row");
            if (nodeList != null && nodeList.getLength() > 0) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Element elementitem = (Element) nodeList.item(i);
                    HBF_RateInfo rateInfo = new HBF_RateInfo();

                    rateInfo.unit = elementitem.getAttribute("unit");
                    rateInfo.currencyCode = elementitem.getAttribute("currency_code");
                    rateInfo.calculation = elementitem.getAttribute("calculation");
                    rateInfo.rate = elementitem.getAttribute("rate");

                    rateMain.rateList.add(rateInfo);
                }
            }
            rateMain.errMsg = null;
        } else {
            rateMain.errMsg = HBFErrorMap.getInstance().getErrorMsg(result);
        }

        rateMain.result = result;
        return rateMain;
    }


    /**
     * Adds names, nominal prices and profit figures to holdings from the quote server. It builds
     * one comma-separated list of prefixed codes, posts it once with pkgtype 10001, and copies
     * Name and Price from each DataArr entry whose Code equals a holding's stock_code. For each
     * holding: a zero price gives "-" for all three figures. Otherwise rate = (price − cost) /
     * cost × 100 to 3 decimals, profit = qty × (price − cost), value = price × qty. Example: cost
     * 10, price 12, qty 1000 gives 20, 2000.0 and 12000.0.
     */
    public HBF_TradeStock getTradeStockInfo(HBF_TradeStock tradeStock) {
        String stockCode = "";
        if (tradeStock.stockList != null) {

            for (HBF_TradeStockInfo mHolding : tradeStock.stockList) {
                String code = mHolding.stock_code;
                // With a prefix P, codes 00005 and 00700 build "P00005,P00700," before the last
                // comma is dropped. The contains test keeps a prefixed code from being listed
                // twice.
                code = StockCodeUtil.marketCodeToPrefix(mHolding.market_code) + code + ",";
                if (code != null && !"".equals(code) && !stockCode.contains(code)) {
                    stockCode = stockCode + code;
                }
            }

            // With no holdings the list stays empty, and an empty code is still posted.
            if (stockCode.endsWith(",")) {
                stockCode = stockCode.substring(0, stockCode.length() - 1);
            }

            // A single request covers every holding; the response is expected to hold a DataArr
            // list of maps.
            Map<String, Object> params = URL.paramsToMapCantainSessionId("code", stockCode, "pkgtype", "10001", "val", "1");
            Map<String, Object> map = Http.post(HOST_URL_6, params, true);

            List<Map<String, Object>> Data = (List<Map<String, Object>>) map.get("DataArr");
            if (Data != null && Data.size() > 0) {

                for (int i = 0; i < tradeStock.stockList.size(); i++) {
                    HBF_TradeStockInfo stockInfo = (HBF_TradeStockInfo) tradeStock.stockList.get(i);
                    for (int j = 0; j < Data.size(); j++) {
                        // The comparison uses stock_code as parseTradeStock left it, zero-filled
                        // and without the prefix that was sent. A later matching entry overwrites
                        // an earlier one.
                        if (Data.get(j).get("Code").equals(stockInfo.stock_code)) {
                            stockInfo.stockName = (String) Data.get(j).get("Name");
                            stockInfo.nominalPrice = (String) Data.get(j).get("Price");
                        }
                    }
                }
                // Three decimal places for the profit rate.
                int accuracy = 3;
                for (int i = 0; i < tradeStock.stockList.size(); i++) {
                    HBF_TradeStockInfo stockInfo = (HBF_TradeStockInfo) tradeStock.stockList.get(i);

                    // getDouble is given 0 as its fallback, so a holding that received no Price
                    // from any entry gets "-" here.
                    if (
                            NumberUtil.getDouble(stockInfo.nominalPrice, 0) == 0.0
                    ) {
                        stockInfo.profitLoss = "-";
                        stockInfo.profitLossRate = "-";
                        stockInfo.market_value = "-";

                    } else {
                        double avg = NumberUtil.getDouble(stockInfo.avg_price, 0.0);
                        // A cost at or below 1e-05 counts as no cost: rate and profit become "0"
                        // instead of being divided by it.
                        if (avg > 1e-05) {
                            // The rate goes through a String and back to a double before it is
                            // formatted to three decimals.
                            String rate = String.valueOf((NumberUtil.getDouble(stockInfo.nominalPrice, 0.0) - avg) / avg * 100);
                            stockInfo.profitLossRate = NumberUtil.decimalFormat(NumberUtil.getDouble(rate, 0.0), accuracy);

                            stockInfo.profitLoss = String.valueOf(NumberUtil.getDouble(stockInfo.qty, 0.0) * (NumberUtil.getDouble(stockInfo.nominalPrice, 0.0) - NumberUtil.getDouble(stockInfo.avg_price, 0.0)));
                        } else {
                            stockInfo.profitLossRate = "0";
                            stockInfo.profitLoss = "0";
                        }
                        // Market value is filled whenever a non-zero price exists, even when the
                        // cost counts as zero.
                        stockInfo.market_value = NumberUtil.getDouble(stockInfo.nominalPrice, 0.0) * NumberUtil.getDouble(stockInfo.qty, 0.0)+"";
                    }
                }
            }
        }
        return tradeStock;
    }

    /**
     * Looks up one stock on the quote server with PkgType 10002 and copies name, code, lot size,
     * last price, currency and the first sell and buy prices as strings. If either argument is
     * null, it returns null without sending any request. Any field that is missing or empty
     * becomes "".
     */
    public HBF_QuotationStockInfo queryStockDetail(String stockCode ,String marketCode){
        HBF_QuotationStockInfo hbfQuotationStockInfo = new HBF_QuotationStockInfo();
        Map<String, Object> params;
        // The code sent is the market prefix followed by the stock code, as in the holdings
        // lookup.
        if(stockCode!=null&&marketCode!=null){
            String currentCode = StockCodeUtil.marketCodeToPrefix(marketCode) + stockCode;
            params = URL.paramsToMapCantainSessionId("code", currentCode, "PkgType", "10002", "val", "1");
            Map<String, Object> map = Http.post(HOST_URL_6, params, true);

            // Each field falls back to "" when its key is missing or its value equals "", and
            // toString turns any other value into text.
            hbfQuotationStockInfo.stockName = (map.get("Name")!=null && !map.get("Name").equals("")?map.get("Name"):"").toString();//股票名称
            hbfQuotationStockInfo.stockCode = (map.get("Code")!=null && !map.get("Code").equals("")?map.get("Code"):"").toString();//股票代码
            // The returned code drops its first character whenever it is longer than one
            // character; for example, a 6-character code keeps its last 5.
            if(hbfQuotationStockInfo.stockCode!=null){
                if(hbfQuotationStockInfo.stockCode.length()>1){
                    hbfQuotationStockInfo.stockCode = hbfQuotationStockInfo.stockCode.substring(1);
                }
            }
            hbfQuotationStockInfo.lotSize = (map.get("LotSize")!=null && !map.get("LotSize").equals("")?map.get("LotSize"):"").toString();//每手股数
            hbfQuotationStockInfo.nowPrice = (map.get("Now")!=null && !map.get("Now").equals("")?map.get("Now"):"").toString();//最新价
            hbfQuotationStockInfo.currency = (map.get("Currency")!=null && !map.get("Currency").equals("")?map.get("Currency"):"").toString();//货币单位
            hbfQuotationStockInfo.sell_1 = (map.get("Sell1")!=null && !map.get("Sell1").equals("")?map.get("Sell1"):"").toString();//卖一价
            hbfQuotationStockInfo.buy_1 = (map.get("Buy1")!=null && !map.get("Buy1").equals("")?map.get("Buy1"):"").toString();//买一价

        }else {
            hbfQuotationStockInfo = null;
        }
        return hbfQuotationStockInfo;
    }

    /**
     * Fetches ten price levels on each side with pkgtype 1. BP0–BP9 with BV0–BV9 fill the buy list
     * and SP0–SP9 with SV0–SV9 the sell list, in index order, so both lists always hold exactly
     * ten entries. A key missing from the response gives a null price or volume in that PriceItem.
     * Unlike queryStockDetail, there is no null check on the arguments.
     */
    public StockPriceTen queryQuoteDetail (String stockCode, String marketCode){
        StockPriceTen stockPriceTenHundSun = new StockPriceTen();
        String currentCode = StockCodeUtil.marketCodeToPrefix(marketCode) + stockCode;
        Map<String, Object> params = URL.paramsToMapCantainSessionId("code", currentCode, "val", "1", "pkgtype", "1");
        Map<String, Object> map = Http.post(HOST_URL_6, params, true);

        stockPriceTenHundSun.stockPriceTenListBuy = new ArrayList<PriceItem>();
        stockPriceTenHundSun.stockPriceTenListSell = new ArrayList<PriceItem>();
        // Level 0 comes first in each list, so list index i matches suffix i in the response keys.
        for (int i = 0; i < 10; i++) {
            PriceItem priceItemBuy = new PriceItem("", (String)map.get("BP"+i),(String)map.get("BV"+i));
            stockPriceTenHundSun.stockPriceTenListBuy.add(priceItemBuy);
        }

        for (int i = 0; i < 10; i++) {
            PriceItem priceItemSell = new PriceItem("", (String)map.get("SP"+i),(String)map.get("SV"+i));
            stockPriceTenHundSun.stockPriceTenListSell.add(priceItemSell);
        }
        return stockPriceTenHundSun;
    }

    /**
     * Uses the same single batched lookup as getTradeStockInfo but copies only the name. Each
     * order's own marketCode picks the prefix that is sent, while matching is done on the
     * zero-filled code without the prefix.
     */
    public HBF_OrderMain getOrderStockName(HBF_OrderMain orderMain) {
        String stockCode = "";
        if (orderMain.orderList != null) {

            for (HBF_OrderInfo orderInfo : orderMain.orderList) {
                String code = orderInfo.stockCode;
                // Duplicate orders for the same stock share one entry in the request list.
                code = StockCodeUtil.marketCodeToPrefix(orderInfo.marketCode) + code + ",";
                if (code != null && !"".equals(code) && !stockCode.contains(code)) {
                    stockCode = stockCode + code;
                }
            }

            if (stockCode.endsWith(",")) {
                stockCode = stockCode.substring(0, stockCode.length() - 1);
            }

            Map<String, Object> params = URL.paramsToMapCantainSessionId("code", stockCode, "pkgtype", "10001", "val", "1");
            Map<String, Object> map = Http.post(HOST_URL_6, params, true);

            List<Map<String, Object>> Data = (List<Map<String, Object>>) map.get("DataArr");
            if (Data != null && Data.size() > 0) {

                for (int i = 0; i < orderMain.orderList.size(); i++) {
                    HBF_OrderInfo orderInfo = (HBF_OrderInfo) orderMain.orderList.get(i);
                    for (int j = 0; j < Data.size(); j++) {
                        if (Data.get(j).get("Code").equals(orderInfo.stockCode)) {
                            orderInfo.stockName = (String) Data.get(j).get("Name");
                        }
                    }
                }
            }
        }
        return orderMain;
    }

    /**
     * Adds names to trades with one batched quote request, in the same way as getOrderStockName.
     */
    public HBF_TradeMain getTradeStockName(HBF_TradeMain tradeMain) {
        String stockCode = "";
        if (tradeMain.tradeList != null) {

            for (HBF_TradeInfo tradeInfo : tradeMain.tradeList) {
                String code = tradeInfo.stockCode;
                // Every trade is looked up with the "HKG" prefix, because parseTradeList stores no
                // market code for trades.
                code = StockCodeUtil.marketCodeToPrefix("HKG") + code + ",";
                if (code != null && !"".equals(code) && !stockCode.contains(code)) {
                    stockCode = stockCode + code;
                }
            }

            if (stockCode.endsWith(",")) {
                stockCode = stockCode.substring(0, stockCode.length() - 1);
            }

            Map<String, Object> params = URL.paramsToMapCantainSessionId("code", stockCode, "pkgtype", "10001", "val", "1");
            Map<String, Object> map = Http.post(HOST_URL_6, params, true);

            List<Map<String, Object>> Data = (List<Map<String, Object>>) map.get("DataArr");
            if (Data != null && Data.size() > 0) {

                for (int i = 0; i < tradeMain.tradeList.size(); i++) {
                    HBF_TradeInfo tradeInfo = (HBF_TradeInfo) tradeMain.tradeList.get(i);
                    for (int j = 0; j < Data.size(); j++) {
                        if (Data.get(j).get("Code").equals(tradeInfo.stockCode)) {
                            tradeInfo.stockName = (String) Data.get(j).get("Name");
                        }
                    }
                }
            }
        }
        return tradeMain;
    }
}
