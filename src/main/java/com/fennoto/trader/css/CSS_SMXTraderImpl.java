/*
 * Implements the trading client for one server session over a socket. It logs in with a key
 * exchange, sends encrypted requests for balances, holdings, orders, trades, order actions and a
 * password change, and answers XML script requests with XML responses. Each request method sets
 * REQUESTCODE, clears ISRECEIVEDATAOVER, sends a packet and polls in execWaiteData. Meanwhile
 * receiveResponse decodes each reply, routes it through execDomain or execTable into the cached
 * model fields and the result field, and sets the flag to release the waiting caller. A flag still
 * false after the wait means a timeout, and a non-null result means the server reported an outcome
 * or an error. login must run first, because it opens socket_conn, creates the shared datautil and
 * derives deskey, and every later request is built with these.
 */
package com.fennoto.trader.css;

import com.fennoto.trader.DES;
import com.fennoto.trader.Domain;
import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SocketConn;
import com.fennoto.trader.Table;
import com.fennoto.trader.TraderUtil;
import com.fennoto.trader.css.CSS_Model.ChargeInfo;
import com.fennoto.trader.css.CSS_Model.FundsInfo;
import com.fennoto.trader.css.CSS_Model.FundsMain;
import com.fennoto.trader.css.CSS_Model.OrderInfo;
import com.fennoto.trader.css.CSS_Model.OrderMain;
import com.fennoto.trader.css.CSS_Model.OrderResult;
import com.fennoto.trader.css.CSS_Model.PurchasingPowerMain;
import com.fennoto.trader.css.CSS_Model.TradeInfo;
import com.fennoto.trader.css.CSS_Model.TradeMain;
import com.fennoto.trader.css.CSS_Model.TradeStock;
import com.fennoto.trader.css.CSS_Model.TradeStockInfo;
import com.fennoto.trader.css.CSS_Model.UserInfo;

import java.io.StringReader;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * The request methods assume one outstanding request at a time, because REQUESTCODE, result and
 * ISRECEIVEDATAOVER are single fields shared by the sending side and by receiveResponse.
 */
public class CSS_SMXTraderImpl extends SMXTrader {

    /**
     * Holds the 24 bytes cut from the decrypted handshake reply in sendChangeInfo. Every request
     * built after the handshake uses it, and 31303 replies are decrypted with it.
     */
    public byte[] deskey = null;                                            //保存与服务器交互加密数据时所用的密钥
    public String encode = "GBK";

    /**
     * Static, so the one CSS_DataUtil made by getDataUtilInstance is shared by every instance.
     * Only login and modPass create it, so a query sent before any login throws inside
     * commonDomain and ends in that method's catch block.
     */
    private static CSS_DataUtil datautil;
    /**
     * Assigned by login only after the new connection reports connected, and set back to null by
     * closeConnection. While it is null the request methods send nothing, so the flag stays false
     * and they report the "-64" timeout message.
     */
    SocketConn socket_conn;
    /**
     * execTable reads this to tell history replies (31828 orders, 31816 trades) from today's
     * lists, because both kinds arrive as the same table types. The finally blocks reset it to 0.
     */
    private int REQUESTCODE;                                                //保存了调用接口的协议号
    /**
     * Holds the whole 31301 frame, including its 2-byte protocol number, because sendChangeInfo
     * reads that number again before decrypting the rest.
     */
    private byte[] reChallengeInfo;                                         //保存登录前服务器返回的数据包
    /**
     * Holds the outcome of the last password change: the int from a 31824 reply, or -1 after a
     * 31823 reply or a timeout. closeConnection resets it to -1.
     */
    private int modPwdState = -1;
    /**
     * Holds the pending outcome written while a reply is handled. This is an error text from
     * CMSA_RF, the single property name of an untyped 31829 domain, or "1" from CMSA_ORP. Each
     * caller clears it after copying it, so a leftover value would be read as the next request's
     * outcome.
     */
    private String result;
    /**
     * Request methods clear this and poll it in execWaiteData, and receiveResponse sets it once a
     * reply has been fully applied. If it is still false after the wait, callers use the "-64"
     * message.
     */
    private Boolean ISRECEIVEDATAOVER = false;                              //数据接收完成的标记变量
    /**
     * Counts passes of the execWaiteData loop, each with one Thread.sleep(1), so a missing reply
     * is waited for at least 20000 ms.
     */
    private int receiveDataTimeout = 20000;
    /**
     * Filled during login from the CN value of CMSA_CIRO and the AID value of CMSA_LOGONRP, then
     * written into the login response XML.
     */
    private String userName, ACCOUNTID;
    private Boolean ISFIRSTLOGIN = false;                                   //是否是第一次登陆
    private PurchasingPowerMain purchasingPowerMain;


    private FundsMain fundsMain  = new FundsMain();                         //资金对象，查询资金返回类型
    private TradeStock tradeStock  = new TradeStock();						//交易对象，查询股票信息
    private OrderMain orderMain  = new OrderMain();                         //交易对象，查询订单信息
    private TradeMain tradeMain  = new TradeMain();                         //交易对象，查询成交信息
    private OrderMain historyOrderMain  = new OrderMain();                  //交易对象，查询历史委托信息
    private TradeMain historyTradeMain  = new TradeMain();                  //交易对象，查询历史成交信息
    /**
     * Set from an 8-byte double in a 31821 reply, or by execbyte code 2. closeConnection resets it
     * to 0.
     */
    public Double buyingPower   = 0d;                                 //返回的最大购买力属性
    private ChargeInfo chargeInfo  = new ChargeInfo();
    /**
     * Holds the PV text of the last record of a PCP table. getBuyingPower clears it to null before
     * each request and returns it afterwards.
     */
    private String Buypower = "0";

    // ===================================================================================================
    public UserInfo login(String userid, String pwd) {
        // The global user info is replaced before any network step, so a failed login leaves it
        // empty rather than holding the earlier account.
        TraderUtil.css_tradeUserInfo = new UserInfo();
        UserInfo userInfo = new UserInfo();

        try {

            // Builds a fresh connection and passes this instance to it. socket_conn is replaced
            // only once the new connection reports connected, so a failed attempt keeps the old
            // reference.
            SocketConn socket_conn_trade = new SocketConn(1,this);

            if (!socket_conn_trade.isConnected()) {
                userInfo.result = CSS_ErrorMap.getInstance().getErrorMsg("-1");
                return userInfo;
            }
            socket_conn = socket_conn_trade;
            // Must run before challenge_info, because the static datautil may still be null on the
            // first login.
            getDataUtilInstance();
            byte[] challengeInfo = datautil.challenge_info();
            REQUESTCODE = 31300;                                                                        //设置请求协议号为握手协议号   31300
            // Cleared before sending, so a true left from an earlier exchange cannot end the wait
            // at once.
            ISRECEIVEDATAOVER = false;
            socket_conn.send(challengeInfo);
            // A 31301 reply is stored in reChallengeInfo and sets the flag. A CMSA_RF reply would
            // instead leave its text in result.
            execWaiteData();
            // Still false after the polling limit means no usable reply arrived.
            if(!ISRECEIVEDATAOVER){
                // 无法与服务器取回连接，请稍候再登入。
                userInfo.result = CSS_ErrorMap.getInstance().getErrorMsg("-64");
                return userInfo;
            }
            // 返回错误
            if (result != null) {
                userInfo.result = result;
                result = null;
                return userInfo;
            }
            // sendChangeInfo sends the 31302 frame without waiting for any answer, so no request
            // code is active during it.
            REQUESTCODE = 0;
            ISRECEIVEDATAOVER = false;
            // deskey is derived inside this call, so it must come before the logon packet, which
            // commonDomain builds with that key.
            sendChangeInfo(reChallengeInfo);  //发送交换加密信息
            // The logon domain carries the user id (UN), the password (UP) and
            // TraderUtil.language, and is sent under protocol 31800.
            Domain domain = new Domain("CMSA_LOGON", null);
            domain.AddProp("CET", "Trading");
            domain.AddProp("PV", 0.01, 2);
            domain.AddProp("UN", userid);
            domain.AddProp("UP", pwd);
            domain.AddProp("LT",TraderUtil.language);
            byte[] byteconect = datautil.commonDomain(domain, deskey, 31800);
            REQUESTCODE = 31800;                                                                        //设置请求协议号为登录协议号   31800
            ISRECEIVEDATAOVER = false;
            socket_conn.send(byteconect);
            // A CMSA_CIRO domain ends this wait and sets userName. CMSA_LOGONRP only records
            // ACCOUNTID and leaves the flag alone.
            execWaiteData();
            REQUESTCODE = 0;
            if(!ISRECEIVEDATAOVER){
                // 无法与服务器取回连接，请稍候再登入。 默认
                userInfo.result = CSS_ErrorMap.getInstance().getErrorMsg("-64");
                return userInfo;
            }
            // 返回错误
            if (result != null) {
                userInfo.result = result;
                result = null;
                return userInfo;
            }
            // A null result is what login_respXml renders as success.
            if(ISFIRSTLOGIN){
                userInfo.result = "0";

            }else{
                userInfo.result = null;
            }
            // Session data goes into TraderUtil only after both exchanges succeeded.
            // tradeLoginState 0 marks the session as logged in, and closeConnection sets it to -1.
            TraderUtil.css_tradeUserInfo.AID = userid;
            TraderUtil.trac = userid;
            TraderUtil.tradeLoginId = userid;
            TraderUtil.tradeLoginPwd = pwd;
            TraderUtil.tradePwdType = 1;
            TraderUtil.tradeLoginState = 0;
        } catch (Exception e) {
            // A socket timeout maps to "-64" and every other exception maps to the generic "-1"
            // message.
            if (e instanceof SocketTimeoutException) {
                //发生msg error
                userInfo.result = CSS_ErrorMap.getInstance().getErrorMsg("-64");// 无法与服务器取回连接，请稍候再登入。 默认
                return userInfo;
            } else {
                userInfo.result = CSS_ErrorMap.getInstance().getErrorMsg("-1");
                return userInfo;
            }
        } finally {
            // Reset on every exit path, so later requests start with no request code and a cleared
            // flag.
            REQUESTCODE = 0;
            ISRECEIVEDATAOVER = false;
        }
        return userInfo;
    }
    public String logout() {
        // Auto reconnect is switched off before the connection is closed. The method always
        // reports "1", which logout_respXml treats as success.
        TraderUtil.tradeAutoConnectFlag = false;
        closeConnection();
        return "1";
    }

    // ==============================================================================================================================
    public Object[] getStockInfoAndFunds() {
        // A single 31819 request serves both results: the returned pair is [funds, holdings], read
        // from the fields that execTable rebuilds from CMSA_CH and CMSA_SH tables.
        try {
            byte[] bufferByte = datautil.commonDomain(null, deskey, 31819);
            REQUESTCODE = 31819;
            ISRECEIVEDATAOVER = false;
            // Without a live connection nothing is sent and the flag stays false, so both objects
            // get the "-64" message.
            if (socket_conn != null && socket_conn.isConnected()) {
                socket_conn.send(bufferByte);
                execWaiteData();
            }
            // The same error text goes to both objects because excuteXML renders only one of them
            // per call.
            if(!ISRECEIVEDATAOVER){ //请查看资金信息
                fundsMain.result = CSS_ErrorMap.getInstance().getErrorMsg("-64");
                tradeStock.result = fundsMain.result;
                return new Object[] {fundsMain, tradeStock};
            }
            if (result != null) {
                fundsMain.result = result;
                tradeStock.result = result;
                result = null;
                return new Object[] {fundsMain, tradeStock};
            }
            // Clearing result marks both objects as successful for the response builders, which
            // test result == null.
            fundsMain.result = null;
            tradeStock.result = null;
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof SocketTimeoutException)
                fundsMain.result = CSS_ErrorMap.getInstance().getErrorMsg("-64");
            else
                fundsMain.result = CSS_ErrorMap.getInstance().getErrorMsg("-1");
            tradeStock.result = fundsMain.result;
        } finally {
            ISRECEIVEDATAOVER = false;
        }
        return new Object[] {fundsMain, tradeStock};
    }
    public OrderMain getOrderList() {

        // Returns the orderMain field after the wait. execTable replaces that field while a TO
        // table is handled, so on success the caller gets the list built from this reply. On
        // timeout or error it gets the previous object with result set.
        try {
            byte[] bufferByte = datautil.commonDomain(null, deskey,31813);
            REQUESTCODE = 31813;
            ISRECEIVEDATAOVER = false;
            if (socket_conn != null && socket_conn.isConnected()) {
                socket_conn.send(bufferByte);
                execWaiteData();
            }
            if(!ISRECEIVEDATAOVER){ //接收超时
                orderMain.result = CSS_ErrorMap.getInstance().getErrorMsg("-64");
                return orderMain;
            }
            if (result != null) {
                orderMain.result = result;
                result = null;
                return orderMain;
            }
            return orderMain;
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof SocketTimeoutException){
                //发生msg error
                orderMain.result = CSS_ErrorMap.getInstance().getErrorMsg("-64");
            }else
                orderMain.result =  CSS_ErrorMap.getInstance().getErrorMsg("-1");
            return orderMain;
        }finally {
            ISRECEIVEDATAOVER = false;
            REQUESTCODE = 0;
        }
    }
    public OrderMain getOrderHistory(String startDate,String endDate){

        try {
            // Both dates go through Integer.valueOf, so they must be purely numeric. A null or
            // non-numeric value throws and ends in the "-1" message.
            byte[] bufferByte = datautil.commonDomain(null, deskey,31828,Integer.valueOf(startDate),Integer.valueOf(endDate));
            // With this code active, execTable puts the TO rows into historyOrderMain instead of
            // orderMain.
            REQUESTCODE = 31828;
            ISRECEIVEDATAOVER = false;
            if (socket_conn != null && socket_conn.isConnected()) {
                socket_conn.send(bufferByte);
                execWaiteData();
            }
            // historyOrderMain is replaced when the reply's table is handled, so the field read
            // here is the object that holds this reply's rows.
            if(!ISRECEIVEDATAOVER){ //接收超时
                historyOrderMain.result = CSS_ErrorMap.getInstance().getErrorMsg("-64");
                return historyOrderMain;
            }
            if (result != null) {
                historyOrderMain.result = result;
                result = null;
                return historyOrderMain;
            }
            return historyOrderMain;
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof SocketTimeoutException){
                //发生msg error
                historyOrderMain.result = CSS_ErrorMap.getInstance().getErrorMsg("-64");
            }else
                historyOrderMain.result =  CSS_ErrorMap.getInstance().getErrorMsg("-1");
            return historyOrderMain;
        }finally {
            ISRECEIVEDATAOVER = false;
            REQUESTCODE = 0;
        }
    }
    public TradeMain getTradeHistory(String startDate, String endDate) {
        try {
            // Same rules as getOrderHistory: the dates must parse as integers, and the TH rows go
            // to historyTradeMain because REQUESTCODE is 31816.
            byte[] bufferByte = datautil.commonDomain(null, deskey,31816,Integer.valueOf(startDate),Integer.valueOf(endDate));
            REQUESTCODE = 31816;
            ISRECEIVEDATAOVER = false;
            if (socket_conn != null && socket_conn.isConnected()) {
                socket_conn.send(bufferByte);
                execWaiteData();
            }
            if(!ISRECEIVEDATAOVER){ //接收超时
                historyTradeMain.result = CSS_ErrorMap.getInstance().getErrorMsg("-64");
                return historyTradeMain;
            }
            if (result != null) {
                historyTradeMain.result = result;
                result = null;
                return historyTradeMain;
            }
            return historyTradeMain;
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof SocketTimeoutException){
                //发生msg error
                historyTradeMain.result = CSS_ErrorMap.getInstance().getErrorMsg("-64");
            }else
                historyTradeMain.result =  CSS_ErrorMap.getInstance().getErrorMsg("-1");
            return historyTradeMain;
        }finally {
            ISRECEIVEDATAOVER = false;
            REQUESTCODE = 0;
        }
    }
    public String handleOrder(String oid, String oat, String side, String itemCode, String price , String orderType, String orderQty){
        // This local result hides the field of the same name. It starts as the "-1" message and
        // becomes "-64" on timeout, or takes the field value, which is "1" after CMSA_ORP or an
        // error text after CMSA_RF.
        String result = CSS_ErrorMap.getInstance().getErrorMsg("-1");
        // OAT selects the action: excuteXML passes "1" to place, "2" to modify and "3" to cancel.
        // OID is empty only when placing.
        Domain domain = new Domain("CMSA_OR", "");
        domain.AddProp("OAT", oat);//下单的类型 1、下单
        domain.AddProp("OID", oid);//订单号 oid为空下单
        domain.AddProp("AID", TraderUtil.css_tradeUserInfo.AID);
        domain.AddProp("OP", price);
        domain.AddProp("SC", itemCode);
        domain.AddProp("OS", side);
        domain.AddProp("OTP",orderType);//交易方式
        // HP, LP and GTD are always sent as 0.
        domain.AddProp("HP", 0);//最高价
        domain.AddProp("LP", 0);//最低价
        domain.AddProp("GTD", 0);
        domain.AddProp("OQ", orderQty);
        try {
            byte[] byteconect = datautil.commonDomain(domain, deskey, 31807); //31807"OR",　委托交易请求
            // The flag is not cleared here, so this depends on the previous request's finally
            // block having left it false.
            REQUESTCODE = 31807;
            if (socket_conn != null && socket_conn.isConnected()) {
                socket_conn.send(byteconect);
                execWaiteData();
            }
            REQUESTCODE = 0;
            // Without a connection nothing is sent, which gives "-64". A reply that ends the wait
            // but leaves the field null keeps the "-1" default.
            if (!ISRECEIVEDATAOVER)
                result = CSS_ErrorMap.getInstance().getErrorMsg("-64");// 无法与服务器取回连接，请稍候再登入。
            else {
                if (this.result != null) {
                    result =this.result;
                    this.result = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof SocketTimeoutException)
                result = CSS_ErrorMap.getInstance().getErrorMsg("-64");// 无法与服务器取回连接，请稍候再登入。
            else
                result = CSS_ErrorMap.getInstance().getErrorMsg("-1");
        } finally {
            REQUESTCODE = 0;
            ISRECEIVEDATAOVER = false;
        }
        return result;
    }
    public OrderInfo getInfoById(String id) {
        // Each lookup makes a full 31813 round trip and overwrites orderMain with the fresh list.
        orderMain = getOrderList();
        if (orderMain !=null) {

            for (int i = 0; i < orderMain.orderList.size(); i++) {
                OrderInfo orderInfo =  orderMain.orderList.get(i);
                //跳过状态为FEX、DEL、REJ、CAN的订单
                if ("FEX".equals(orderInfo.OSS)||"DEL".equals(orderInfo.OSS)||"REJ".equals(orderInfo.OSS)||"CAN".equals(orderInfo.OSS)) {
                    continue;
                }
                // Orders with any of the four skipped status codes are never returned, so
                // modifyorder and cancelorder report failure for them.
                if (orderInfo.OID.equals(id)) {
                    return orderInfo;
                }
            }
        }
        return null;
    }
    public int modPass(String oldPassword, String newPassword,int codeType) {
        // datautil may not exist yet, so it is created here in the same way as in login.
        getDataUtilInstance();
        Domain domain = new Domain();
        domain.setType("CMSA_CP");
        domain.AddProp("OP", oldPassword);
        domain.AddProp("NP", newPassword);
        // Packing happens outside the try block, so an exception here reaches the caller instead
        // of the catch below.
        byte[] changpwdbyte = datautil.commonDomain(domain, deskey, 31822);
        try {
            REQUESTCODE = 31822;
            ISRECEIVEDATAOVER = false;
            if (socket_conn != null && socket_conn.isConnected()) {
                socket_conn.send(changpwdbyte);
                execWaiteData();
            }
            // The value returned is the one receiveResponse stored: the int from a 31824 reply, or
            // -1 from a 31823 reply or a timeout. excuteXML counts only 1 as success.
            if (!ISRECEIVEDATAOVER) {
                modPwdState = -1;
                //修改密码请求超时请稍候再试
            }
        } catch (Exception e) {
            // After an exception, the last stored modPwdState is returned unchanged.
            e.printStackTrace();
        } finally {
            REQUESTCODE = 0;
            ISRECEIVEDATAOVER = false;
        }
        return modPwdState;
    }


    /**
     * 获取公用数据处理逻辑类的对象
     * @return CSS_DataUtil 公用数据处理逻辑类的对象
     */
    private static CSS_DataUtil getDataUtilInstance(){
        // Shared by every instance because the field is static, and created on the first call
        // only.
        if(datautil==null){
            datautil = new CSS_DataUtil();
        }
        return datautil;
    }
    /**
     * 阻塞当前处理逻辑的线程，每隔1毫秒轮询一次ISRECEIVEDATAOVER标记变量，直到数据接收完成或超时。
     */
    private void execWaiteData(){
        // Each pass sleeps at least 1 ms, so 20000 passes mean a wait of about 20 seconds or more.
        // A reply ends the loop at the next check of the flag.
        int time = 0;
        try {
            while(!ISRECEIVEDATAOVER&&receiveDataTimeout>time){
                Thread.sleep(1);
                time += 1;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    ///////////////////////////////////////////////////////
    /**
     * 登录过程中，根据服务器返回的数据生成会话密钥，并将加密后的数据发回服务器
     * @param buffer 服务器在登录时返回给客户端的生成会话密钥的数据
     */
    public void sendChangeInfo(byte[] buffer) {
        // 将buffer的前两个字节转换成协议号
        int num = NumberUtil.byteArrayToInt(buffer,0,2);
        // Only a 31301 frame is handled. Any other buffer leaves deskey unchanged and nothing is
        // sent.
        if (num == 31301) {
            // Drops the 2-byte protocol number and decrypts the rest with the fixed DES.keyBytes.
            byte[] privatecontent = Domain.byteArrayToByte(buffer, 2,buffer.length - 2);
            // 解密buffer
            byte[] publiccontent = DES.decryptMode(DES.keyBytes,privatecontent);
            // 获得密钥
            deskey = Domain.byteArrayToByte(publiccontent, 32, 24);
            // 加密
            byte[] privatekey2content = DES.encryptMode(deskey,
                    publiccontent);

            // The frame is a 4-byte total length, the 2-byte protocol 31302, then the content
            // encrypted with the new session key. The length counts the 6 header bytes, so 64
            // encrypted bytes give a 70-byte frame with length 70.
            byte[] bytekeycontent = new byte[privatekey2content.length + 6];
            //生成4字节长度
            byte[] lenData = NumberUtil.intToByteArray(privatekey2content.length + 6, 4);
            //协议号31302
            byte[] protocalData = NumberUtil.intToByteArray(31302, 2);
            //合并长度、协议号和加密内容
            NumberUtil.arrayCopy(lenData, bytekeycontent, 0);
            NumberUtil.arrayCopy(protocalData, bytekeycontent, 4);
            NumberUtil.arrayCopy(privatekey2content, bytekeycontent, 6);
            // Cleared because the 31301 reply that began this exchange had set the flag to true.
            ISRECEIVEDATAOVER = false;
            if (socket_conn != null && socket_conn.isConnected()) {
                socket_conn.send(bytekeycontent);
            }
        }
    }

    /**
     * 处理脚本请求的XML数据
     * @param scriptRequest 脚本请求的XML数据，包括使用login、logout等方法
     * @return 服务器返回的对应于脚本请求的XML数据
     */
    @Override
    public String excuteXML(String scriptRequest) {

        // Stays null for an unknown root tag or when anything throws, because every exception
        // below is caught and only printed.
        String bf = null;

        try {
            //解析request
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // 禁止解析外部实体
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // Together with the lines around it, this turns off external general and parameter
            // entities, XInclude and entity-reference expansion before the request is parsed.
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setXIncludeAware(false);
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource inputSource = new InputSource(new StringReader(scriptRequest));
            Document document = db.parse(inputSource);
            Element element = document.getDocumentElement();
            // The root tag name, compared without regard to case, selects the operation; its child
            // elements carry the arguments.
            String functionName = element.getTagName();

            if ("login".equalsIgnoreCase(functionName)) {
                // A missing server URL throws, and the catch turns that into a null return rather
                // than a failed-login response.
                String url = getServerURL();
                if(url==null){
                    throw new RuntimeException("交易服务器地址未指定！The Server URL had not been indicated");
                }
                String userId = NumberUtil.getElementsByTagName(element,"userid");
                String userPwd = NumberUtil.getElementsByTagName(element,"password");
                UserInfo userInfo = login(userId,userPwd);
                bf = login_respXml(userInfo);
            }else if ("logout".equalsIgnoreCase(functionName)) {
                String result = logout();
                bf = logout_respXml(result);
            }else if ("query_balance".equalsIgnoreCase(functionName)) {
                // query_balance and query_holding each trigger the same full request, and only the
                // needed half of the pair is rendered.
                fundsMain = (FundsMain) getStockInfoAndFunds()[0];
                bf = getFundsInfo_respXml(fundsMain);
            }else if ("query_holding".equalsIgnoreCase(functionName)) {
                tradeStock = (TradeStock) getStockInfoAndFunds()[1];
                bf = getHoldingStock_respXml(tradeStock);
            }else if ("query_todayorder".equalsIgnoreCase(functionName)) {
                orderMain = getOrderList();
                bf = getTodayOrder_respXml(orderMain);
            }else if ("query_historyorder".equalsIgnoreCase(functionName)) {
                String beginDate = NumberUtil.getElementsByTagName(element,"begin_date");
                String endDate = NumberUtil.getElementsByTagName(element,"end_date");
                orderMain = getOrderHistory(beginDate,endDate);
                bf = getOrderHistory_respXml(orderMain);
            }else if ("query_todaytrade".equalsIgnoreCase(functionName)) {
                // Today's trades come from today's orders, keeping only statuses FEX and PEX. The
                // filtered list replaces orderList on the shared orderMain, so anything that reads
                // orderMain sees the shorter list until the next order query.
                orderMain = getOrderList();
                Vector<OrderInfo> orderInfos = new Vector<OrderInfo>();
                if(orderMain!=null){
                    int orderNum = orderMain.orderList.size();
                    for(int i=0;i<orderNum;i++){
                        OrderInfo orderInfo = orderMain.orderList.get(i);
                        if("FEX".equals(orderInfo.OSS)||"PEX".equals(orderInfo.OSS)){
                            orderInfos.add(orderInfo);
                        }
                    }
                    orderMain.orderList = orderInfos;
                }

                bf = getTodayTradeDetail_respXml(orderMain);
            }else if ("query_historytrade".equalsIgnoreCase(functionName)) {
                String beginDate = NumberUtil.getElementsByTagName(element,"begin_date");
                String endDate = NumberUtil.getElementsByTagName(element,"end_date");
                tradeMain = getTradeHistory(beginDate,endDate);
                bf = getTradeHistory_respXml(tradeMain);
            }else if ("placeorder".equalsIgnoreCase(functionName)) {

                String itemCode = NumberUtil.getElementsByTagName(element,"item_code");
                String orderSide = NumberUtil.getElementsByTagName(element,"order_side");//1:买 2:卖
                String ordertpStr = NumberUtil.getElementsByTagName(element,"order_pricetype");
                String price = NumberUtil.getElementsByTagName(element,"order_price");
                // Thousands separators are removed, so "1,000" is sent as "1000".
                String qtyStr = NumberUtil.getElementsByTagName(element,"order_qty").replaceAll(",", "").trim();
                OrderResult orderResult = new OrderResult();
                // An empty OID with OAT "1" places a new order.
                orderResult.result = handleOrder("", "1", orderSide, itemCode, price, ordertpStr, qtyStr);
                bf = placeOrder_respXml(orderResult);
            }else if ("modifyorder".equalsIgnoreCase(functionName)) {
                String orderId = NumberUtil.getElementsByTagName(element,"order_id");
                String price = NumberUtil.getElementsByTagName(element,"order_price");
                String qtyStr = NumberUtil.getElementsByTagName(element,"order_qty").replaceAll(",", "").trim();
                OrderResult orderResult = new OrderResult();
                // Searches only open orders. When nothing matches, an empty OrderResult is
                // rendered, and its null result becomes error "-1".
                OrderInfo orderInfo = getInfoById(orderId);
                if (orderInfo == null) {
                    return changeOrder_respXml(orderResult);
                }
                // Maps the stored side letter to the request code: "B" to "1", "S" to "2", and
                // anything else to an empty string.
                String orderSide = "";
                if("B".equals(orderInfo.OS)){
                    orderSide = "1";
                }else if("S".equals(orderInfo.OS)){
                    orderSide = "2";
                }
                // Modify keeps the item code and price type of the stored order and sends the new
                // price and quantity with OAT "2".
                orderResult.result=handleOrder(orderInfo.OID, "2",orderSide, orderInfo.SC, price, orderInfo.OT, qtyStr);
                bf = changeOrder_respXml(orderResult);
            }else if ("cancelorder".equalsIgnoreCase(functionName)) {
                String orderId = NumberUtil.getElementsByTagName(element,"order_id");
                OrderResult orderResult = new OrderResult();
                OrderInfo orderInfo = getInfoById(orderId);
                if (orderInfo == null) {
                    return cancelOrder_respXml(orderResult);
                }
                String orderSide = "";
                if("B".equals(orderInfo.OS)){
                    orderSide = "1";
                }else if("S".equals(orderInfo.OS)){
                    orderSide = "2";
                }
                // Cancel sends the stored price and quantity back unchanged with OAT "3".
                orderResult.result=handleOrder(orderInfo.OID, "3", orderSide, orderInfo.SC, orderInfo.OP, orderInfo.OT, orderInfo.OQ);
                bf = cancelOrder_respXml(orderResult);
            }else if ("change_loginpassword".equalsIgnoreCase(functionName)) {
                String newPwd = NumberUtil.getElementsByTagName(element,"new_password");
                String oldPwd = NumberUtil.getElementsByTagName(element,"old_password");
                // modPass returns an int, which is turned into text so that only 1 counts as
                // success in the response.
                int result = modPass(oldPwd, newPwd, 0);
                bf = changeLoginPwd_respXml(String.valueOf(result));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return bf;
    }
    /**
     * Success is a null result on userInfo. userName and ACCOUNTID come from the replies handled
     * during login, and string concatenation shows a missing one as the text "null".
     */
    private String login_respXml(UserInfo userInfo){
        StringBuffer xmlContent = new StringBuffer();
        xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        if(userInfo!=null&&userInfo.result==null){
            xmlContent.append("<login_response result=\"0\">\r\n");
            xmlContent.append("<username>"+userName+"</username>\r\n");
            // The account type, trading rights, password flags and market code are fixed values,
            // not read from the server.
            xmlContent.append("<account_type>CUST</account_type>\r\n");
            xmlContent.append("<account_id>"+ACCOUNTID+"</account_id>\r\n");
            xmlContent.append("<trading_auth>\r\n");
            xmlContent.append("<buy>Y</buy>\r\n");
            xmlContent.append("<sell>Y</sell>\r\n");
            xmlContent.append("</trading_auth>\r\n");
            xmlContent.append("<password>\r\n");
            xmlContent.append("<tradepass>N</tradepass>\r\n");
            xmlContent.append("<change_loginpass>N</change_loginpass>\r\n");
            xmlContent.append("<change_tradepass>N</change_tradepass>\r\n");
            xmlContent.append("</password>\r\n");
            xmlContent.append("<market>\r\n");
            xmlContent.append("<market_code>HKG</market_code>\r\n");
            xmlContent.append("</market>\r\n");
        }else{
            // getErrorXMLContent takes the error code and message from userInfo.result.
            xmlContent.append("<login_response result=\"-1\">\r\n");
            xmlContent.append(getErrorXMLContent(userInfo, "N"));
        }
        xmlContent.append("</login_response>");

        return xmlContent.toString();
    }
    private String logout_respXml(String result){
        StringBuffer xmlContent = new StringBuffer();
        xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        // Only "1" counts as success. Any other value, with null treated as "-1", is looked up in
        // CSS_ErrorMap for the error block.
        if("1".equals(result)){
            xmlContent.append("<logout_response result=\"0\">\r\n");
        }else{
            if(result==null){
                result = "-1";
            }
            String errMsg =  CSS_ErrorMap.getInstance().getErrorMsg(result);
            xmlContent.append("<logout_response result=\"-1\">\r\n");
            xmlContent.append(TraderUtil.getErrorXMLContent(result,errMsg,"N"));
        }
        xmlContent.append("</logout_response>");

        return xmlContent.toString();
    }
    private String getFundsInfo_respXml(FundsMain fundsMain){
        StringBuffer xmlContent = new StringBuffer();
        xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        // Writes one currency element per FundsInfo. cash_balance and total_value both show
        // totalCash (empty or "0" when it is missing). available_balance has already been reduced
        // by onwayCash in execTable, and frozen_cash shows onwayCash.
        if(fundsMain!=null&&fundsMain.result==null){
            xmlContent.append("<query_balance_response result=\"0\">\r\n");
            for(int i =0;i<fundsMain.fundsList.size();i++){
                FundsInfo fundsInfo = fundsMain.fundsList.get(i);
                xmlContent.append("<currency>\r\n");
                xmlContent.append("<currency_code>"+fundsInfo.AB+"</currency_code>\r\n");
                xmlContent.append("<cash_balance>"+(fundsInfo.totalCash==null?"":fundsInfo.totalCash)+"</cash_balance>\r\n");
                xmlContent.append("<available_balance>"+fundsInfo.availableBalance+"</available_balance>\r\n");//可用余额
                xmlContent.append("<market_value></market_value>\r\n");
                NumberUtil.getDouble(fundsMain.getDefaultFundsInfo().availableBalance, 0.0);
                xmlContent.append("<total_value>"+(fundsInfo.totalCash==null?"0":fundsInfo.totalCash)+"</total_value>\r\n");
                xmlContent.append("<frozen_cash>"+(fundsInfo.onwayCash==null?"":fundsInfo.onwayCash)+"</frozen_cash>\r\n");
                xmlContent.append("<margin_limit></margin_limit>\r\n");
                xmlContent.append("<margin_available></margin_available>\r\n");
                xmlContent.append("</currency>\r\n");
            }
        }else{
            xmlContent.append("<query_balance_response result=\"-1\">\r\n");
            xmlContent.append(getErrorXMLContent(fundsMain, "N"));
        }
        xmlContent.append("</query_balance_response>");

        return xmlContent.toString();
    }
    private String getHoldingStock_respXml(TradeStock tradeStock){
        StringBuffer xmlContent = new StringBuffer();
        xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        // Writes one holding element per TradeStockInfo. AQ and PL may hold the literal text
        // "null", which is rendered as empty.
        if(tradeStock!=null&&tradeStock.result==null){
            xmlContent.append("<query_holding_response result=\"0\">\r\n");
            for(int i=0;i<tradeStock.stockList.size();i++){
                TradeStockInfo stockInfo = tradeStock.stockList.get(i);
                xmlContent.append("<holding>\r\n");
                xmlContent.append("<market_code>"+(stockInfo.HQ==null?"":stockInfo.HQ)+"</market_code>\r\n");
                xmlContent.append("<item_code>"+(stockInfo.IC==null?"":stockInfo.IC)+"</item_code>\r\n");
                xmlContent.append("<item_name>"+(stockInfo.stockName==null?"":stockInfo.stockName)+"</item_name>\r\n");
                xmlContent.append("<qty_available>"+(stockInfo.AQ==null||stockInfo.AQ.equals("null")?"":stockInfo.AQ)+"</qty_available>\r\n");
                xmlContent.append("<market_value>"+stockInfo.getMarketValue()+"</market_value>\r\n");
                xmlContent.append("<qty_total>"+(stockInfo.PL.equals("null")?"":stockInfo.PL)+"</qty_total>\r\n");
                xmlContent.append("<avg_price>"+(stockInfo.AP==null?"0.000":stockInfo.AP)+"</avg_price>\r\n");
                // When price prints as "0.0", the CP value from the holdings table is shown
                // instead.
                xmlContent.append("<price>"+(String.valueOf(stockInfo.price).equals("0.0")?stockInfo.CP:stockInfo.price)+"</price>\r\n");
                xmlContent.append("<margin_rate></margin_rate>\r\n");
                xmlContent.append("<acceptable_value></acceptable_value>\r\n");
                xmlContent.append("</holding>\r\n");
            }
        }else{
            xmlContent.append("<query_holding_response result=\"-1\">\r\n");
            xmlContent.append(getErrorXMLContent(tradeStock, "N"));
        }
        xmlContent.append("</query_holding_response>");

        return xmlContent.toString();
    }
    private String getTodayOrder_respXml(OrderMain orderMain){
        StringBuffer xmlContent = new StringBuffer();
        xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        // Lists orders in the order of orderList, which execTable reversed from table order.
        // Status names come from TraderUtil, and order_date and order_time are always empty.
        if(orderMain!=null&&orderMain.result==null){
            xmlContent.append("<query_todayorder_response result=\"0\">\r\n");
            for(int i=0;i<orderMain.orderList.size();i++){
                OrderInfo orderInfo = orderMain.orderList.get(i);
                xmlContent.append("<order>\r\n");
                xmlContent.append("<order_id>"+orderInfo.OID+"</order_id>\r\n");
                xmlContent.append("<market_code>HKG</market_code>\r\n");
                xmlContent.append("<item_code>"+(orderInfo.SC==null?"":orderInfo.SC)+"</item_code>\r\n");
                xmlContent.append("<item_name>"+(orderInfo.stockName==null?"":orderInfo.stockName)+"</item_name>\r\n");
                xmlContent.append("<order_side>"+(orderInfo.OS==null?"":orderInfo.OS)+"</order_side>\r\n");
                xmlContent.append("<order_price>"+(orderInfo.OP==null?"":orderInfo.OP)+"</order_price>\r\n");
                xmlContent.append("<order_qty>"+(orderInfo.OQ==null?"":orderInfo.OQ)+"</order_qty>\r\n");
                xmlContent.append("<filled_qty>"+(orderInfo.FQ==null?"":orderInfo.FQ)+"</filled_qty>\r\n");
                xmlContent.append("<order_pricetype>"+(orderInfo.OT==null?"":orderInfo.OT)+"</order_pricetype>\r\n");
                xmlContent.append("<order_status>"+(orderInfo.OSS==null?"":orderInfo.OSS)+"</order_status>\r\n");
                String OSS_TEXT = TraderUtil.getOrderStatusName(orderInfo.OSS);
                xmlContent.append("<order_statusname>"+(OSS_TEXT==null?"":OSS_TEXT)+"</order_statusname>\r\n");
                xmlContent.append("<order_date></order_date>\r\n");
                xmlContent.append("<order_time></order_time>\r\n");
                xmlContent.append("</order>\r\n");
            }
        }else{
            xmlContent.append("<query_todayorder_response result=\"-1\">\r\n");
            xmlContent.append(getErrorXMLContent(orderMain, "N"));
        }
        xmlContent.append("</query_todayorder_response>");

        return xmlContent.toString();
    }
    private String getOrderHistory_respXml(OrderMain orderMain){
        StringBuffer xmlContent = new StringBuffer();
        xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        // Uses the same layout as the today order list; excuteXML calls it with the 31828 history
        // result.
        if(orderMain!=null&&orderMain.result==null){
            xmlContent.append("<query_historyorder_response result=\"0\">\r\n");
            for(int i=0;i<orderMain.orderList.size();i++){
                OrderInfo orderInfo = orderMain.orderList.get(i);
                xmlContent.append("<order>\r\n");
                xmlContent.append("<order_id>"+orderInfo.OID+"</order_id>\r\n");
                xmlContent.append("<market_code>HKG</market_code>\r\n");
                xmlContent.append("<item_code>"+(orderInfo.SC==null?"":orderInfo.SC)+"</item_code>\r\n");
                xmlContent.append("<item_name>"+(orderInfo.stockName==null?"":orderInfo.stockName)+"</item_name>\r\n");
                xmlContent.append("<order_side>"+(orderInfo.OS==null?"":orderInfo.OS)+"</order_side>\r\n");
                xmlContent.append("<order_price>"+(orderInfo.OP==null?"":orderInfo.OP)+"</order_price>\r\n");
                xmlContent.append("<order_qty>"+(orderInfo.OQ==null?"":orderInfo.OQ)+"</order_qty>\r\n");
                xmlContent.append("<filled_qty>"+(orderInfo.FQ==null?"":orderInfo.FQ)+"</filled_qty>\r\n");
                xmlContent.append("<order_pricetype>"+(orderInfo.OT==null?"":orderInfo.OT)+"</order_pricetype>\r\n");
                xmlContent.append("<order_status>"+(orderInfo.OSS==null?"":orderInfo.OSS)+"</order_status>\r\n");
                String OSS_TEXT = TraderUtil.getOrderStatusName(orderInfo.OSS);
                xmlContent.append("<order_statusname>"+(OSS_TEXT==null?"":OSS_TEXT)+"</order_statusname>\r\n");
                xmlContent.append("<order_date></order_date>\r\n");
                xmlContent.append("<order_time></order_time>\r\n");
                xmlContent.append("</order>\r\n");
            }
        }else{
            xmlContent.append("<query_historyorder_response result=\"-1\">\r\n");
            xmlContent.append(getErrorXMLContent(orderMain, "N"));
        }
        xmlContent.append("</query_historyorder_response>");

        return xmlContent.toString();
    }
    private String getTodayTradeDetail_respXml(OrderMain orderMain){
        StringBuffer xmlContent = new StringBuffer();
        xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        // The entries here are today's orders filtered to FEX or PEX in excuteXML, so trade_price
        // is the order price OP and trade_qty is the filled quantity FQ, with DT and TM as date
        // and time.
        if(orderMain!=null&&orderMain.result==null){
            xmlContent.append("<query_todaytrade_response result=\"0\">\r\n");
            for(int i=0;i<orderMain.orderList.size();i++){
                OrderInfo orderInfo = orderMain.orderList.get(i);
                xmlContent.append("<trade>\r\n");
                xmlContent.append("<order_id>"+orderInfo.OID+"</order_id>\r\n");
                xmlContent.append("<market_code>HKG</market_code>\r\n");
                xmlContent.append("<item_code>"+(orderInfo.SC==null?"":orderInfo.SC)+"</item_code>\r\n");
                xmlContent.append("<item_name>"+(orderInfo.stockName==null?"":orderInfo.stockName)+"</item_name>\r\n");
                xmlContent.append("<order_side>"+(orderInfo.OS==null?"":orderInfo.OS)+"</order_side>\r\n");
                xmlContent.append("<trade_price>"+(orderInfo.OP==null?"":orderInfo.OP)+"</trade_price>\r\n");
                xmlContent.append("<trade_qty>"+(orderInfo.FQ==null?"":orderInfo.FQ)+"</trade_qty>\r\n");
                xmlContent.append("<trade_date>"+(orderInfo.DT==null?"":orderInfo.DT)+"</trade_date>\r\n");
                xmlContent.append("<trade_time>"+(orderInfo.TM==null?"":orderInfo.TM)+"</trade_time>\r\n");
                xmlContent.append("</trade>\r\n");
            }
        }else{
            xmlContent.append("<query_todaytrade_response result=\"-1\">\r\n");
            xmlContent.append(getErrorXMLContent(orderMain, "N"));
        }
        xmlContent.append("</query_todaytrade_response>");

        return xmlContent.toString();
    }
    private String getTradeHistory_respXml(TradeMain tradeMain){
        StringBuffer xmlContent = new StringBuffer();
        xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        // History trades come from TradeInfo records: TP gives the price and FQ the quantity, and
        // trade_time is always empty.
        if(tradeMain!=null&&tradeMain.result==null){
            xmlContent.append("<query_historytrade_response result=\"0\">\r\n");
            for(int i=0;i<tradeMain.tradeList.size();i++){
                TradeInfo tradeInfo = tradeMain.tradeList.get(i);
                xmlContent.append("<trade>\r\n");
                xmlContent.append("<order_id>"+tradeInfo.OID+"</order_id>\r\n");
                xmlContent.append("<market_code>HKG</market_code>\r\n");
                xmlContent.append("<item_code>"+(tradeInfo.SC==null?"":tradeInfo.SC)+"</item_code>\r\n");
                xmlContent.append("<item_name>"+(tradeInfo.stockName==null?"":tradeInfo.stockName)+"</item_name>\r\n");
                xmlContent.append("<order_side>"+(tradeInfo.OS==null?"":tradeInfo.OS)+"</order_side>\r\n");
                xmlContent.append("<trade_price>"+(tradeInfo.TP==null?"":tradeInfo.TP)+"</trade_price>\r\n");
                xmlContent.append("<trade_qty>"+(tradeInfo.FQ==null?"":tradeInfo.FQ)+"</trade_qty>\r\n");
                xmlContent.append("<trade_date>"+(tradeInfo.DT==null?"":tradeInfo.DT)+"</trade_date>\r\n");
                xmlContent.append("<trade_time></trade_time>\r\n");
                xmlContent.append("</trade>\r\n");
            }
        }else{
            xmlContent.append("<query_historytrade_response result=\"-1\">\r\n");
            xmlContent.append(getErrorXMLContent(tradeMain, "N"));
        }
        xmlContent.append("</query_historytrade_response>");

        return xmlContent.toString();
    }
    private String placeOrder_respXml(OrderResult orderResult){
        StringBuffer xmlContent = new StringBuffer();
        xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        // Success only when handleOrder returned "1", which a CMSA_ORP reply puts into result. Any
        // other value is rendered as an error built from the stored text.
        if(orderResult!=null&&"1".equals(orderResult.result)){
            xmlContent.append("<placeorder_response result=\"0\">\r\n");
        }else{
            xmlContent.append("<placeorder_response result=\"-1\">\r\n");
            xmlContent.append(getErrorXMLContent(orderResult, "N"));
        }
        xmlContent.append("</placeorder_response>");

        return xmlContent.toString();
    }
    private String changeOrder_respXml(OrderResult orderResult){
        StringBuffer xmlContent = new StringBuffer();
        xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        // Uses the same rule as placeOrder_respXml. An order that getInfoById did not find arrives
        // with a null result and is shown as error "-1".
        if(orderResult!=null&&"1".equals(orderResult.result)){
            xmlContent.append("<modifyorder_response result=\"0\">\r\n");
        }else{
            xmlContent.append("<modifyorder_response result=\"-1\">\r\n");
            xmlContent.append(getErrorXMLContent(orderResult, "N"));
        }
        xmlContent.append("</modifyorder_response>");

        return xmlContent.toString();
    }
    private String cancelOrder_respXml(OrderResult orderResult){
        StringBuffer xmlContent = new StringBuffer();
        xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        // Uses the same "1"-only success rule. A missing order again arrives with a null result
        // and is shown as error "-1".
        if(orderResult!=null&&"1".equals(orderResult.result)){
            xmlContent.append("<cancelorder_response result=\"0\">\r\n");
        }else{
            xmlContent.append("<cancelorder_response result=\"-1\">\r\n");
            xmlContent.append(getErrorXMLContent(orderResult, "N"));
        }
        xmlContent.append("</cancelorder_response>");

        return xmlContent.toString();
    }
    private String changeLoginPwd_respXml(String result){
        StringBuffer xmlContent = new StringBuffer();
        xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        // Success only for "1". Other values, with null treated as "-1", are looked up in
        // CSS_ErrorMap.
        if("1".equals(result)){
            xmlContent.append("<change_loginpassword_response result=\"0\">\r\n");
        }else{
            if(result==null){
                result = "-1";
            }
            String errMsg =  CSS_ErrorMap.getInstance().getErrorMsg(result);
            xmlContent.append("<change_loginpassword_response result=\"-1\">\r\n");
            xmlContent.append(TraderUtil.getErrorXMLContent(result,errMsg,"N"));
        }
        xmlContent.append("</change_loginpassword_response>");

        return xmlContent.toString();
    }
    private String getErrorXMLContent(TraderUtil.BaseModel baseModel,String suggestRelogin){
        String msg = null;
        String errorCode = null;
        // A null model or a null result both become error code "-1". msg starts as null, so the
        // text is always looked up in CSS_ErrorMap, with the stored result used as the key as it
        // stands.
        if(baseModel==null){
            errorCode = "-1";
        }else{
            errorCode = baseModel.result;
        }
        if(errorCode==null){
            errorCode = "-1";
        }
        if(msg==null){
            msg = CSS_ErrorMap.getInstance().getErrorMsg(errorCode);
        }
        return TraderUtil.getErrorXMLContent(errorCode, msg, suggestRelogin);
    }


    ///////////////////////////////////////////////////////

    /**
     * 当服务器返回数据时，SMX服务调用此方法分析处理数据
     * @param buffer 服务返回的二进制数据
     */
    @Override
    public void receiveResponse(byte[] buffer)  {
        // Frames shorter than the 2-byte protocol number are ignored.
        if (buffer == null || buffer.length < 2) {
            return;
        }

        int num = NumberUtil.byteArrayToInt(buffer,0,2);
        System.out.println("num:" + num);

        // buf is the frame without its leading protocol number.
        byte[] buf  = new byte[buffer.length - 2];
        System.arraycopy(buffer, 2, buf, 0, buffer.length - 2);
        byte[] publiclogincontent = null; // 对收到的协议body部分的显示
        int publicnum = 0;
        int headerLength = 0; // 解密后的数据带有6字节的包头

        // 解密加密的协议数据
        if (num == 31303) {
            // This is the encrypted envelope, so it can be parsed only after sendChangeInfo has
            // set deskey. The inner protocol number read next selects the case below.
            publiclogincontent = DES.decryptMode(deskey, buf);
            publicnum = NumberUtil.byteArrayToInt(publiclogincontent, 4, 2); // 获取协议号
            headerLength = 6;
            // 若为10012及31003的协议，则不做处理
        } else if (num == 10012) {
            // Dropped without touching the flag, so a waiting request keeps waiting.
            return;
        } else if (num == 31003) {
            // 不做处理
        } else if (num == 31301) {
            // 服务器公钥给与的返回
            reChallengeInfo = buffer;
            // Releases the login wait. The frame is kept whole for sendChangeInfo.
            ISRECEIVEDATAOVER = true;
            return;
        } else {
            // Unencrypted frames are parsed from offset 0 under the outer number. A top-level
            // 31003 skips this branch, leaving publicnum at 0, so no case below matches it.
            publiclogincontent = buf;
            publicnum = num;
        }

        System.out.println("返回协议编号：" + publicnum);
        switch (publicnum) {
            case 31001 :
            case 31002 :
            case 31003 :
            case 31820 :
            case 31826:
            case 31829:
            case 31803 :
            case 31817 :
            case 31814 :
            case 31812 :
            case 31809:
            {
                // Replies with a single domain: the body after the header becomes one Domain
                // tagged with its protocol number, and execDomain decides whether the wait ends.
                int startIndex = headerLength;
                byte[] bufferbyte = Domain.byteArrayToByte(publiclogincontent,
                        startIndex, publiclogincontent.length
                                - startIndex);
                Domain domain = new Domain();
                domain.DePack(bufferbyte);
                domain.setPagenum(publicnum);
                System.out.println(domain);
                execDomain(domain);
                break;
            }
            case 31806 : {
                byte[] bufferbyte = Domain.byteArrayToByte(publiclogincontent,
                        headerLength, publiclogincontent.length
                                - headerLength);
                // Passed to execbyte with code 1, which takes no action, so this reply leaves the
                // flag unchanged.
                execbyte(bufferbyte, 1);
                break;
            }
            case 31815 :
            case 31818 :
            case 31821 : // 返回资金购买力
            case 31827 :
            case 31830 :
            {
                int startIndex = headerLength;
                // A 31821 reply has an 8-byte double at offset 6, just after the 6-byte header,
                // which is read into buyingPower. 31818 and 31830 also have 8 bytes there, which
                // are skipped.
                if (publicnum == 31821) {
                    buyingPower = NumberUtil.byteToDouble(Domain.byteArrayToByte(
                            publiclogincontent, 6, 8),0);
                    startIndex = startIndex + 8;
                } else if (publicnum == 31818 || publicnum == 31830) {
                    startIndex = startIndex + 8;
                }

                byte[] bufferbyte = Domain.byteArrayToByte(publiclogincontent,
                        startIndex, publiclogincontent.length
                                - startIndex);

                // Two tables follow back to back, and the first 4 bytes give the length of the
                // first slice, which starts at 0. For example, 300 bytes starting with 120 give
                // table one as bytes 0 to 119 and table two as bytes 120 to 299.
                int firstIndex = NumberUtil.byteArrayToInt(bufferbyte, 0, 4);
                byte[] firstbuffer = Domain.byteArrayToByte(bufferbyte,
                        0, firstIndex);
                Table table = new Table();
                table.DePack(firstbuffer);
                table.setPagenum(publicnum);
                this.execTable(table);
                byte[] twobuffer = Domain.byteArrayToByte(bufferbyte,
                        firstIndex, bufferbyte.length - firstIndex);
                Table table2 = new Table();
                table2.DePack(twobuffer);
                table2.setPagenum(publicnum);
                this.execTable(table2);
                // Set only after both tables have been applied, so the waiting caller sees fully
                // rebuilt caches.
                ISRECEIVEDATAOVER = true;
                break;
            }
            case 31808 :
            case 31811 :
            {
                // Splits two domains the same way as the table case. The first is marked
                // isover=false, so a CMSA_CONRP handler ends the wait only on the second.
                int startIndex = headerLength;
                byte[] bufferbyte = Domain.byteArrayToByte(publiclogincontent,
                        startIndex, publiclogincontent.length
                                - startIndex);
                // 前4字节为第一段数据的长度
                int firstIndex = NumberUtil.byteArrayToInt(bufferbyte, 0, 4);
                byte[] firstbuffer = Domain.byteArrayToByte(bufferbyte,
                        0, firstIndex);
                Domain domain = new Domain();
                domain.DePack(firstbuffer);
                domain.setPagenum(publicnum);
                domain.AddProp("isover", "false");
                this.execDomain(domain);
                byte[] twobuffer = Domain.byteArrayToByte(bufferbyte,
                        firstIndex, bufferbyte.length - firstIndex);
                Domain domain2 = new Domain();
                domain2.DePack(twobuffer);
                domain2.setPagenum(publicnum);
                this.execDomain(domain2);
                break;
            }
            case 31010: {
                // A 31010 reply only releases the wait.
                ISRECEIVEDATAOVER = true;
                break;
            }
            case 31824 : {
                // Reads a 4-byte int right after the 6-byte header of the decrypted frame.
                int result = NumberUtil.byteArrayToInt(publiclogincontent, 6, 4);
                modPwdState = result;
                ISRECEIVEDATAOVER = true;
                break;
            }
            case 31823 :{
                modPwdState = -1;
                ISRECEIVEDATAOVER = true;
                break;
            }
        }

    }
    /**
     *SMX服务响应数据为domain类型后的，内部调用的处理逻辑
     * @param domain SMX服务返回的属性类型的数据
     */
    private void execDomain(Domain domain){
        System.out.println("domain content:" + domain.toString());
        String type = domain.getType();
        // An untyped 31829 domain ends the wait. If it has exactly one property, that name becomes
        // the outcome in result; otherwise result stays as it was.
        if((type==null||"".equals(type))&&domain.getPagenum()==31829){//释放等待
            String[] SCCodes = domain.getPropsName();
            if(SCCodes!=null &&SCCodes.length==1){
                result = SCCodes[0];
            }

            ISRECEIVEDATAOVER = true;
        }
        if ("CMSA_RF".equals(type)) {
            String emg = domain.GetVal("EMG");
            String ecd = domain.GetVal("ECD");
            // For the three listed codes the stored text is "code:message"; for any other code
            // only EMG is kept.
            if(ecd!=null && ("SEE505".equals(ecd)||"SEE506".equals(ecd)||"SEE520".equals(ecd))){
                this.result = ecd+":"+emg;
            }else{
                this.result=emg;
            }
            if (emg.indexOf("50542") != -1) // 错误信息含50542时停止自动重连
            {
                // Publishes system error -8, zeroes the repeat-login count and stops auto
                // reconnect through TraderUtil.
                TraderUtil.sys_error_code="-8";
                TraderUtil.isRepeatLogin = 0;
                TraderUtil.tradeAutoConnectFlag=false;
            }
            // Every CMSA_RF ends the wait, leaving its text in result for the caller.
            ISRECEIVEDATAOVER = true;
        } else if ("CMSA_LOGONRP".equals(type)) {
            //缓存与CSS系统账号相关的属性值(AID:account id)
            this.ACCOUNTID = domain.GetVal("AID");
        } else if ("CMSA_CIRO".equals(type)) {
            try {
                userName = domain.GetVal("CN");//Cash Client Name(accountname)
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A blank name leaves the global user name unchanged, and the wait ends either way.
            if (userName != null && !"".equals(userName.trim())) {
                TraderUtil.css_tradeUserInfo.CN = userName;
                TraderUtil.tradeUser = userName;
            }
            ISRECEIVEDATAOVER = true;
        }  else if ("CMSA_CONRP".equals(type)) {
            if(chargeInfo==null){
                chargeInfo = new ChargeInfo();
            }
            chargeInfo.commission =  (domain.GetVal("CS_FF0"));//CF0 佣金
            chargeInfo.stampTax =  (domain.GetVal("CS_FF1"));//CF1 印花税
            chargeInfo.tradeCharge =  (domain.GetVal("CS_FF2"));//CF2 交易征费
            chargeInfo.tradeMoney =  (domain.GetVal("CS_FF6"));//交易总额
            // Each of CS_FF0 to CS_FF9 is read through NumberUtil.getDouble with default 0.0 and
            // added up. If only the first three give 50, 5 and 2.5, totalCharge becomes "57.5".
            Double totalCharge = 0.0;
            //累加CS_FF0至CS_FF9的费用
            for (int i = 0;i<10;i++) {
                totalCharge += NumberUtil.getDouble(domain.GetVal("CS_FF"+ i), 0.0);
            }
            chargeInfo.totalCharge = String.valueOf(totalCharge);//总费用
            String isOver = domain.GetVal("isover");
            if(isOver!=null&&"false".equals(isOver)){//如果数据没有传递完就继续
                return;
            }
            ISRECEIVEDATAOVER = true;
        } else if ("CMSA_ORP".equals(type)){
            // An order reply stores "1", the value that handleOrder returns and the order response
            // builders check.
            result = "1";
            ISRECEIVEDATAOVER = true;
        }
    }
    /**
     *SMX服务响应数据为table类型后的，内部调用的处理逻辑。
     * @param table table类型的数据
     */
    private void execTable(Table table){
        if (table == null) {
            throw new NullPointerException(getClass().getName() + "\t"
                    + "execute execTable param Table is null! ");
        }
        // The number of records is the ceiling of getVal_index divided by getIndex: 25 and 5 give
        // 5 records, and 26 and 5 give 6. A getIndex of zero skips the table and so never divides.
        int iIndex = table.getIndex();
        if (iIndex != 0) {
            int val_index = table.getVal_index();
            int ind = 0;
            if (val_index % iIndex == 0) {
                ind = val_index / iIndex;
            } else {
                ind = val_index / iIndex + 1;
            }
            if ("CMSA_CH".equals(table.getType())) {// 置换资金
                // Funds are rebuilt from scratch. Records with the same AB currency merge into one
                // FundsInfo, and each record's US flag decides whether its BL fills totalCash
                // ("O"), availableBalance ("L") or onwayCash ("C").
                fundsMain = new FundsMain();
                for (int i = 0; i < ind; i++) {
                    Domain domain = table.GetRec(i);
                    String ab = domain.GetVal("AB");//Balance Currency
                    FundsInfo fundsInfo = null;
                    for (int k =0;k<fundsMain.fundsList.size();k++) {
                        FundsInfo finfo = fundsMain.fundsList.get(k);
                        // When several entries match, the last one in the list is used.
                        if (finfo != null && finfo.AB != null && finfo.AB.equals(ab)) {
                            fundsInfo = finfo;
                        }
                    }
                    if(fundsInfo==null){
                        fundsInfo = new FundsInfo();
                        fundsMain.fundsList.add(fundsInfo);
                    }
                    fundsInfo.CRC = domain.GetVal("CRC");//Currency Rate to Currency base
                    fundsInfo.AB  = domain.GetVal("AB");//Balance Currency
                    fundsInfo.BSC = domain.GetVal("BSC");//Currency Code base
                    fundsInfo.CH  = domain.GetVal("CH");
                    String balaceType = domain.GetVal("US");
                    if ("O".equals(balaceType)) {
                        fundsInfo.totalCash  = domain.GetVal("BL");//总额
                    }else if ("L".equals(balaceType)) {
                        fundsInfo.availableBalance  = domain.GetVal("BL");//可用
                    }else if ("C".equals(balaceType)) {
                        fundsInfo.onwayCash  = domain.GetVal("BL");//在途
                    }
                }
                for (int k= 0;k<fundsMain.fundsList.size();k++) {
                    FundsInfo fundsInfo = fundsMain.fundsList.get(k);
                    try {
                        // Subtracts onwayCash from availableBalance, so "1000" and "200" become
                        // "800.0". If either value is missing or not a number, the exception is
                        // swallowed and availableBalance keeps its raw text.
                        double tempAB  = Double.parseDouble(fundsInfo.availableBalance) - Double.parseDouble( fundsInfo.onwayCash);
                        fundsInfo.availableBalance = tempAB + "";
                    } catch(Exception e) {
                    }

                }
            } else if ("CMSA_SH".equals(table.getType())) {// 置换股票市值
                // Holdings are rebuilt with one TradeStockInfo per record, in table order.
                tradeStock = new TradeStock();
                for (int i = 0; i < ind; i++) {
                    Domain domain = table.GetRec(i);
                    TradeStockInfo stockInfo = new TradeStockInfo();
                    stockInfo.IC = domain.GetVal("IC"); //Item code
                    stockInfo.AQ = domain.GetVal("AQ"); //Available Quantity
                    stockInfo.HQ = domain.GetVal("HQ");
                    stockInfo.BT = domain.GetVal("BT");
                    stockInfo.PL = domain.GetVal("PL"); //拥有的股数
                    stockInfo.PO = domain.GetVal("PO");
                    stockInfo.PP = domain.GetVal("PP");
                    stockInfo.AP = domain.GetVal("AP"); //成本价
                    stockInfo.CP = domain.GetVal("CP");
                    tradeStock.stockList.add(stockInfo);
                }
            }else if ("TO".equals(table.getType())) {// 置换订单
                // Both order caches are recreated for every TO table, so a today query empties the
                // history list and the reverse. REQUESTCODE picks which of the two receives the
                // rows.
                orderMain = new OrderMain();
                historyOrderMain = new OrderMain();
                List<OrderInfo> orderInfoList;
                if(REQUESTCODE==31828){//历史委托信息
                    orderInfoList = historyOrderMain.orderList;
                }else{
                    orderInfoList = orderMain.orderList;
                }
                for (int i = 0; i < ind; i++) {
                    Domain domain = table.GetRec(i);
                    OrderInfo orderInfo = getOrderInfo(domain);
                    orderInfoList.add(orderInfo);
                }
                // Reversed, so the last record of the table comes first in the list.
                Collections.reverse(orderInfoList);
            }else if ("TH".equals(table.getType())) {// 置换成交
                // Follows the same rule as the TO case: both trade caches are recreated, and
                // REQUESTCODE 31816 sends the rows to the history list.
                tradeMain = new TradeMain();
                historyTradeMain = new TradeMain();
                List<TradeInfo> tradeInfoList;
                if(REQUESTCODE==31816){//历史成交信息
                    tradeInfoList = historyTradeMain.tradeList;
                    for (int i = 0; i < ind; i++) {
                        Domain domain = table.GetRec(i);
                        TradeInfo tradeInfo = getTradeInfo(domain);
                        tradeInfoList.add(tradeInfo);
                    }
                }else{
                    tradeInfoList = tradeMain.tradeList;
                    for (int i = 0; i < ind; i++) {
                        Domain domain = table.GetRec(i);
                        TradeInfo tradeInfo = getTradeInfo(domain);
                        tradeInfoList.add(tradeInfo);
                    }
                }
            }
            else if ("PCP".equals(table.getType())) {// 信用交易账户購買力
                // Only the PV of the last record is left in Buypower.
                for (int i = 0; i < ind; i++) {
                    Domain domain = table.GetRec(i);
                    Buypower = domain.GetVal("PV");
                }
            }
        }
    }
    private TradeInfo getTradeInfo(Domain domain){
        // Maps one TH record to a TradeInfo by property name. TP becomes the trade price shown in
        // the history trade response.
        TradeInfo tradeInfo = new TradeInfo() ;
        tradeInfo.OID = domain.GetVal("OID");
        tradeInfo.DT = domain.GetVal("DT");
        tradeInfo.TM  =domain.GetVal("TM");
        tradeInfo.SC = domain.GetVal("SC") ;//交易代码
        tradeInfo.OS = domain.GetVal("OS") ;//交易方向B买 S卖
        tradeInfo.TP = domain.GetVal("TP");
        tradeInfo.FQ = domain.GetVal("FQ");//成交表数量
        tradeInfo.TO = domain.GetVal("TO");
        return tradeInfo ;
    }
    private OrderInfo getOrderInfo(Domain domain) {
        // Maps one TO record to an OrderInfo. OSS drives the open-order filter in getInfoById and
        // the FEX/PEX trade filter in excuteXML.
        OrderInfo orderInfo = new OrderInfo() ;
        orderInfo.OID = domain.GetVal("OID") ;//委托订单号
        orderInfo.OT = domain.GetVal("OT") ;
        orderInfo.DT = domain.GetVal("DT");
        orderInfo.TM  =domain.GetVal("TM");
        orderInfo.SC = domain.GetVal("SC") ;//交易代码
        orderInfo.OS = domain.GetVal("OS") ;//交易方向B买 S卖
        orderInfo.OP = domain.GetVal("OP") ;
        orderInfo.HP = domain.GetVal("HP") ;
        orderInfo.LP = domain.GetVal("LP") ;
        orderInfo.OQ = domain.GetVal("OQ") ;//订单表数量
        orderInfo.FQ = domain.GetVal("FQ") ;//成交表数量
        orderInfo.OSS = domain.GetVal("OSS") ;
        orderInfo.GTD  =domain.GetVal("GTD");

        orderInfo.EP = domain.GetVal("EP");
        return orderInfo ;
    }
    /**
     * SMX服务响应数据为byte类型后的，内部调用的处理逻辑。
     * @param bufferbyte 响应数据
     * @param execCode 处理类型，2为读取购买力
     */
    private void execbyte(byte[] bufferbyte,int execCode){
        // Code 2 reads an 8-byte double at offset 10 into buyingPower and ends the wait. Code 1,
        // the only code receiveResponse passes, takes no action.
        switch (execCode) {
            case 2:
                buyingPower =NumberUtil.byteToDouble(Domain.byteArrayToByte(bufferbyte, 10, 8),0);
                ISRECEIVEDATAOVER = true;
                break;
            case 1:
                break;
        }
    }
    /**
     * Closes and drops the socket, sets the trade login state to -1, and resets every cache, the
     * request code and the flag, so the next login starts from empty models.
     */
    @Override
    public void closeConnection() {
        if(socket_conn != null){
            socket_conn.closeAll();
            socket_conn.stopTask();
            socket_conn  = null;
        }
        TraderUtil.tradeLoginState = -1;
        fundsMain = new FundsMain();
        tradeStock = new TradeStock();
        orderMain   = new OrderMain();
        tradeMain   = new TradeMain();
        modPwdState = -1;
        historyOrderMain   = new OrderMain();
        historyTradeMain   = new TradeMain();
        buyingPower   = 0d;
        REQUESTCODE = 0;
        ISRECEIVEDATAOVER = false;
        chargeInfo  = new ChargeInfo();
    }


    /**
     * Needs a logged-in session, because it runs a full order query through getInfoById. Only
     * orders outside the four skipped status codes count as existing.
     */
    @Override
    public boolean isExistOrderInfo(String id) {
        OrderInfo orderInfo = getInfoById(id);
        return orderInfo!=null;
    }
    /**
     * Asks for the buying power of one item code. A null or blank code falls back to "00001", and
     * every "E" is removed, so "E00700" becomes "00700". On timeout or error the method returns
     * null.
     */
    @Override
    public String getBuyingPower(String SC1) {

        String tr37 = null;
        try {
            String SC = "00001";
            if(SC1!=null &&!"".equals(SC1.trim())){
                SC = SC1.replaceAll("E", "");
            }
            Domain domain = new Domain("RP",null);
            domain.AddProp("SC", SC);

            byte[] bufferByte = datautil.commonDomain(domain,deskey, 31825);
            // Cleared first so a value from an earlier request cannot be returned. If the reply
            // ends the wait without a PCP table, the result is still null.
            Buypower = null;
            REQUESTCODE = 31825;
            ISRECEIVEDATAOVER = false;
            if (socket_conn != null && socket_conn.isConnected()) {
                socket_conn.send(bufferByte);
                execWaiteData();
            }
            if (ISRECEIVEDATAOVER) {
                tr37 = Buypower;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ISRECEIVEDATAOVER = false;
            REQUESTCODE = 0;
        }


        return tr37;
    }

}
