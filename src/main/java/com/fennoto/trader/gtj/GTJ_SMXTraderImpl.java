/*
 * Turns a client's XML requests into exchanges with a trading server and renders the replies as
 * client XML. excuteXML reads the request's root tag and child values, then calls a request
 * method. That method builds a server document, packs it with deskey through datautil, sends it on
 * socket_conn and blocks in execWaiteData. receiveResponse parses the reply into a shared model
 * field and sets ISRECEIVEDATAOVER, and a *_respXml method renders that model, mapping server
 * result "1" to client result "0". Login must run first: it connects, derives deskey and stores
 * the account in TraderUtil.gtj_tradeUserInfo, which later requests read.
 */
package com.fennoto.trader.gtj;

import com.fennoto.trader.DES;
import com.fennoto.trader.Domain;
import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SocketConn;
import com.fennoto.trader.TraderUtil;
import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import com.fennoto.trader.SMXLanguage;
import java.io.ByteArrayInputStream;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * GTJ trader implementation: parses incoming XML requests, dispatches them to the trading
 * operations and builds the XML responses.
 */
public class GTJ_SMXTraderImpl extends SMXTrader {

    /**
     * Static, so every instance shares it. Each request reads and increments it in one expression,
     * so the first request of the process gets suffix 0 and the next gets 1. The value is joined
     * to a prefix, "Android_" in most requests and appName in getMaxBuyorSell, to form the msgnum
     * attribute.
     */
    public static int msgnum = 0;
    /**
     * The values 0 and 1 are what this class's own switchMarketLangToCustom returns for Lang_chs
     * and Lang_cht.
     */
    static final int CUSTOM_SIMPLE_CHINESE = 0;
    static final int CUSTOM_TRADITIONAL_CHINESE = 1;
    static final int CUSTOM_ENGLISH = 2;

    /**
     * Holds the result text of the last logout_response, written by receiveResponse and returned
     * by the private logout(String). The locals named result in excuteXML and in the request
     * builders shadow it and are unrelated.
     */
    private String result;
    /**
     * getMaxBuyorSell and maxBuyorSell reset this to a fresh PowerInfo, and receiveResponse
     * replaces it when an order_reference_response arrives. Those methods then return whatever the
     * field holds once the wait ends.
     */
    private GTJ_Model.PowerInfo mPowerInfo;
    /**
     * Fee replies follow the same pattern. getChargeInfo resets it, receiveResponse replaces it on
     * order_fee_response, and getChargeInfo then adjusts and returns the field.
     */
    private GTJ_Model.ChargeInfo mChargeInfo;
    /**
     * Quote reply holder. getStockInfo(String, String) resets it, and receiveResponse replaces it
     * when a stock_info reply arrives.
     */
    private GTJ_Model.StockInfo mStockInfo;
    /**
     * Order placement holder. handleOrder resets it, and receiveResponse replaces it with the
     * parse of a place_order_response.
     */
    private GTJ_Model.OrderResult mOrderResult;
    /**
     * Raw result text of the last change_password_response. Nothing resets it before a new
     * request, so when modPass fails before a reply it returns whatever an earlier change left
     * here, or null if none ever arrived.
     */
    private String changePwdResult;
    /**
     * The whole 31301 message as received, header bytes included. receiveResponse stores it, and
     * login passes it to sendChangeInfo, which reads the type from its first two bytes.
     */
    private byte[] reChallengeInfo;
    /**
     * Null until the first successful connect in login. login closes and drops any earlier
     * connection before opening a new one. The request methods send on it with no null check, so
     * without a connection they throw into their catch blocks.
     */
    public SocketConn socket_conn;
    /**
     * Null until sendChangeInfo derives it during login. Every outgoing package is built with it
     * through datautil.commonMakePackage, and receiveResponse uses it to decrypt 31303 messages,
     * so the key exchange must finish before any later request.
     */
    public byte[] deskey = null;
    private String dateformat = "yyyyMMdd";
    /**
     * The handshake between a waiting request and receiveResponse. A request clears it, sends,
     * then polls it in execWaiteData. receiveResponse sets it true only after a reply is handled
     * without an exception, and a value still false after the wait is read as a timeout and
     * reported as -2.
     */
    private boolean ISRECEIVEDATAOVER = false;
    /**
     * Upper bound for execWaiteData in milliseconds. At 100 ms per step, 20000 allows 200 sleeps,
     * about 20 seconds, before a request gives up.
     */
    private int receiveDataTimeout = 20000;
    /**
     * These holders start as empty objects, and receiveResponse replaces each one wholesale with
     * the next parsed reply. Request methods return the field after the wait, so a reply that
     * never arrives leaves the previous reply's object in place. logout() swaps most of them for
     * fresh empty objects.
     */
    private GTJ_Model.FundsInfo fundsInfo = new GTJ_Model.FundsInfo();
    /**
     * logout() does not reset this one, so cost rows from an earlier session stay here until the
     * next query_stock_cost reply replaces them.
     */
    private GTJ_Model.StockCostMain stockCostMain = new GTJ_Model.StockCostMain();
    private GTJ_Model.TradeStock tradeStock = new GTJ_Model.TradeStock();
    private GTJ_Model.OrderMain orderMain = new GTJ_Model.OrderMain();
    private GTJ_Model.OrderDetail orderDetail = new GTJ_Model.OrderDetail();
    private GTJ_Model.TradeMain tradeMain = new GTJ_Model.TradeMain();
    private GTJ_Model.HistoryMoneyMain historyMoneyMain = new GTJ_Model.HistoryMoneyMain();
    private GTJ_Model.HistoryStockMain historyStockMain = new GTJ_Model.HistoryStockMain();
    /**
     * After a successful login this is the same object stored in TraderUtil.gtj_tradeUserInfo.
     * handleOrder and cancelOrder read its shareholderList for partner codes, and getMaxBuyorSell
     * reads its loginId and accountType. The funds and holdings replies check its accountType for
     * MRGN.
     */
    private GTJ_Model.UserInfo userInfo = new GTJ_Model.UserInfo();
    private GTJ_Model.OrderResult orderResult = new GTJ_Model.OrderResult();
    /**
     * Static and shared by all instances. getDataUtilInstance creates it lazily and only login
     * calls that, so request methods that use datautil directly need a login to have run in this
     * process first.
     */
    private static GTJ_DataUtil datautil;
    private final String systemType = "Android";
    /**
     * Taken from the appid element of a login request and kept for later calls. getMaxBuyorSell
     * uses it as the msgnum prefix, so an empty value gives a msgnum such as _12.
     */
    String appName = "";
    /**
     * Taken from the appversion element of a login request. login sends it both inside the ip text
     * and as terminal_version.
     */
    String softVersion = "";

    /**
     * Nothing is set up here. The connection, the key and the stored account all come from a login
     * request.
     */
    public GTJ_SMXTraderImpl() {
    }

    /**
     * Dispatches on the root tag, compared without case, and returns the client reply text, or
     * null for an unknown root. Child values are read with item(0).getFirstChild(), so a missing
     * child element throws a NullPointerException while an empty one leaves its variable as the
     * empty string. Every exception, including the missing server URL, is printed and gives a null
     * return.
     */
    @Override
    public String excuteXML(String requestXML) {
        // Stays null unless a branch completes, so callers get null for an unknown tag or for any
        // exception.
        String result = null;
        try {
            // A new factory and builder are made on every call, so requests share no parser state.
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Refuse DOCTYPE declarations where the parser supports it, so no external entities are resolved
            try {
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document document = db.parse(new InputSource(new StringReader(requestXML)));
            Element element = document.getDocumentElement();
            String tagName = element.getTagName();
            // The server URL is checked before any child is read. The RuntimeException thrown here
            // is caught by the catch at the end, so the caller gets null instead of the exception.
            if ("login".equalsIgnoreCase(tagName)) {
                if (getServerURL() == null)
                    throw new RuntimeException("\u4ea4\u6613\u670d\u52a1\u5668\u5730\u5740\u672a\u6307\u5b9a\uff01The Server URL had not been indicated");
                String userid = "";
                String password = "";
                // Reads the first userid element, and only a text first child counts. For example,
                // <userid>abc</userid> gives abc, <userid/> keeps the empty string, and a request
                // with no userid element throws and returns null.
                Node node = element.getElementsByTagName("userid").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    userid = node.getNodeValue();
                node = element.getElementsByTagName("password").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    password = node.getNodeValue();
                // appid and appversion go into fields rather than locals, so they outlast this
                // call and shape later requests. Both elements must be present or the whole
                // request fails.
                node = element.getElementsByTagName("appid").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    appName = node.getNodeValue();
                node = element.getElementsByTagName("appversion").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    softVersion = node.getNodeValue();
                // login always returns a UserInfo, the shared userInfo field, so login_respXml
                // gets a non-null model and branches only on its result.
                result = this.login_respXml(this.login(userid, password));
            } else if ("logout".equalsIgnoreCase(tagName)) {
                // The no-argument logout returns "-2" when there is no stored account or live
                // connection and "1" otherwise, so only the second gives a success reply.
                result = this.logout_respXml(this.logout());
            } else if ("query_balance".equalsIgnoreCase(tagName)) {
                // getFundsInfo reads the account from TraderUtil.gtj_tradeUserInfo. Without a
                // prior login it throws internally and returns the funds model as it stands, and
                // that model is rendered.
                result = this.getFundsInfo_respXml(this.getFundsInfo());
            } else if ("query_holding".equalsIgnoreCase(tagName)) {
                // This is the no-argument getStockInfo, which queries holdings with
                // query_holding_stock. The two-argument overload used for quotes sends a different
                // request.
                result = this.getHoldingStock_respXml(this.getStockInfo());
            } else if ("query_todayorder".equalsIgnoreCase(tagName)) {
                // The id and password both come from TraderUtil.gtj_tradeUserInfo, so with no
                // stored account this throws before sending and excuteXML returns null.
                result = this.getTodayOrder_respXml(this.getTodayOrder(TraderUtil.gtj_tradeUserInfo.loginId, TraderUtil.gtj_tradeUserInfo.loginPwd));
            } else if ("query_historyorder".equalsIgnoreCase(tagName)) {
                String beginDate = "";
                String endDate = "";
                // Never read from the request, so the history query always sends an empty
                // market_code element.
                String market_code = "";
                Node node = element.getElementsByTagName("begin_date").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    beginDate = node.getNodeValue();
                node = element.getElementsByTagName("end_date").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    endDate = node.getNodeValue();
                result = this.getOrderHistory_respXml(this.getOrderHistory(TraderUtil.gtj_tradeUserInfo.loginId, market_code, beginDate, endDate));
            } else if ("query_todaytrade".equalsIgnoreCase(tagName)) {
                // The order id and stock code are passed as empty strings, so the trade query goes
                // out with empty order_id and stock_code elements.
                result = this.getTodayTrade_respXml(this.getTodayTradeDetail(TraderUtil.gtj_tradeUserInfo.loginId, "", ""));
            } else if ("query_historytrade".equalsIgnoreCase(tagName)) {
                // Only the two dates are read. History trades take no market code, and both date
                // elements must exist in the request.
                String beginDate = "";
                String endDate = "";
                Node node = element.getElementsByTagName("begin_date").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    beginDate = node.getNodeValue();
                node = element.getElementsByTagName("end_date").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    endDate = node.getNodeValue();
                result = this.getTradeHistory_respXml(this.getTradeHistory(TraderUtil.gtj_tradeUserInfo.loginId, beginDate, endDate));
            } else if ("query_stockquote".equalsIgnoreCase(tagName)) {
                String stockCode = "";
                String marketCode = "";
                Node node = element.getElementsByTagName("item_code").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    stockCode = node.getNodeValue();
                node = element.getElementsByTagName("market_code").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    marketCode = node.getNodeValue();
                // item_code and market_code must both be present. getStockInfo pads the code by
                // market before sending, so HKG with 700 sends 00700.
                result = this.getStockInfo_respXml(this.getStockInfo(marketCode, stockCode));
            } else if ("calc_placeorder_limit".equalsIgnoreCase(tagName)) {
                // Only the stock and market are read here. Any side, price or quantity in the
                // request is ignored for the limit query.
                String stockCode = "";
                String marketCode = "";
                Node node = element.getElementsByTagName("item_code").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    stockCode = node.getNodeValue();
                node = element.getElementsByTagName("market_code").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    marketCode = node.getNodeValue();
                // The price argument is fixed at "1", so the limit query always sends price 1,
                // whatever price the client means to trade at.
                result = this.getMaxBuyorSell_respXml(this.getMaxBuyorSell(marketCode, stockCode, "1"));
            } else if ("calc_placeorder_fee".equalsIgnoreCase(tagName)) {
                String stockCode = "";
                String marketCode = "";
                String orderSide = "";
                String orderPrice = "";
                String orderQty = "";
                Node node = element.getElementsByTagName("item_code").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    stockCode = node.getNodeValue();
                node = element.getElementsByTagName("market_code").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    marketCode = node.getNodeValue();
                node = element.getElementsByTagName("order_side").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    orderSide = node.getNodeValue();
                node = element.getElementsByTagName("order_price").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    orderPrice = node.getNodeValue();
                node = element.getElementsByTagName("order_qty").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    orderQty = node.getNodeValue();
                // The currency code is passed empty and the other values go on unchanged. Only the
                // stock code is padded, inside getChargeInfo.
                result = this.getChargeInfo_respXml(this.getChargeInfo(marketCode, stockCode, "", orderSide, orderPrice, orderQty));
            } else if ("calc_max_buy_or_sale".equalsIgnoreCase(tagName)) {
                // Reads the same values as the fee request except the quantity. Each of the four
                // elements must be present.
                String stockCode = "";
                String marketCode = "";
                String orderSide = "";
                String orderPrice = "";
                Node node = element.getElementsByTagName("item_code").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    stockCode = node.getNodeValue();
                node = element.getElementsByTagName("market_code").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    marketCode = node.getNodeValue();
                node = element.getElementsByTagName("order_side").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    orderSide = node.getNodeValue();
                node = element.getElementsByTagName("order_price").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    orderPrice = node.getNodeValue();
                // The arguments go in the order market, stock, price, side, which differs from the
                // order in which they were read above.
                result = this.getMaxBuyOrSaleInfo_respXml(this.maxBuyorSell(marketCode, stockCode, orderPrice, orderSide));
            } else if ("placeorder".equalsIgnoreCase(tagName)) {
                String stockCode = "";
                String marketCode = "";
                String orderSide = "";
                String orderPrice = "";
                String orderQty = "";
                Node node = element.getElementsByTagName("item_code").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    stockCode = node.getNodeValue();
                node = element.getElementsByTagName("market_code").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    marketCode = node.getNodeValue();
                node = element.getElementsByTagName("order_side").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    orderSide = node.getNodeValue();
                node = element.getElementsByTagName("order_price").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    orderPrice = node.getNodeValue();
                node = element.getElementsByTagName("order_qty").item(0).getFirstChild();
                // Grouping commas and surrounding spaces are removed from the quantity only, so
                // "1,000 " becomes 1000. The price is passed exactly as received.
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    orderQty = node.getNodeValue().replace(",", "").trim();
                // The order id is empty and verify_money is fixed at "0". handleOrder pads the
                // stock code for the market before it builds the place_order request.
                result = this.placeOrder_respXml(this.handleOrder("", stockCode, orderPrice, orderQty, marketCode, "0", orderSide));
            } else if ("modifyorder".equalsIgnoreCase(tagName)) {
                String orderId = "";
                String orderPrice = "";
                String orderQty = "";
                Node node = element.getElementsByTagName("order_id").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    orderId = node.getNodeValue();
                node = element.getElementsByTagName("order_price").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    orderPrice = node.getNodeValue();
                node = element.getElementsByTagName("order_qty").item(0).getFirstChild();
                // Same quantity clean-up as for placement. The modify request carries only the
                // order id, new price and new quantity, so no market or stock is read.
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    orderQty = node.getNodeValue().replace(",", "").trim();
                result = this.changeOrder_respXml(this.changeOrder(orderId, orderPrice, orderQty));
            } else if ("cancelorder".equalsIgnoreCase(tagName)) {
                String orderId = "";
                Node node = element.getElementsByTagName("order_id").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    orderId = node.getNodeValue();
                // A cancel needs the order's market, stock, side, price and quantity, so today's
                // orders are fetched first. When no open order has this id, nothing is sent and
                // the reply is the -1 error that cancelOrder_respXml gives for null.
                GTJ_Model.OrderInfo orderInfo = getUnfinishedOrderById(orderId);
                result = (orderInfo == null) ? this.cancelOrder_respXml(null)
                        : this.cancelOrder_respXml(this.cancelOrder(orderId, orderInfo.marketCode, orderInfo.stockCode, orderInfo.orderSide, orderInfo.orderPrice, orderInfo.orderQuantity));
            } else if ("change_loginpassword".equalsIgnoreCase(tagName)) {
                // Both password elements must be present. An empty one is sent on as the empty
                // string.
                String newPwd = "";
                String oldPwd = "";
                Node node = element.getElementsByTagName("old_password").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    oldPwd = node.getNodeValue();
                node = element.getElementsByTagName("new_password").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    newPwd = node.getNodeValue();
                // modPass returns "-2" on a timeout and otherwise the last
                // change_password_response result. changePwd_respXml counts only "1" as success.
                result = this.changePwd_respXml(this.modPass(oldPwd, newPwd));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Queries today's orders with the stored credentials, which overwrites the shared orderMain.
     * It then scans the list in order for the first entry with this id whose status is not REJ,
     * FEX or DEL.
     */
    private GTJ_Model.OrderInfo getUnfinishedOrderById(String orderId) {
        // getTodayOrder has no timeout branch. When no reply arrives, the list searched here is
        // whatever the last order list reply left in orderMain.
        orderMain = getTodayOrder(TraderUtil.gtj_tradeUserInfo.loginId, TraderUtil.gtj_tradeUserInfo.loginPwd);
        GTJ_Model.OrderInfo orderInfo = null;
        // Only a result of "1" is searched. Any other result, including the null of a fresh
        // object, returns null.
        if ((orderMain != null) && "1".equals(orderMain.result)) {
            new Vector<GTJ_Model.OrderInfo>();
            int size = orderMain.orderList.size();
            for (int i = 0; i < size; i++) {
                orderInfo = orderMain.orderList.get(i);
                // Rejected, fully filled and deleted orders are skipped. An id that matches only
                // such an order counts as not found, and the cancel is never sent.
                if (!"REJ".equals(orderInfo.orderStatus) && !"FEX".equals(orderInfo.orderStatus) && !"DEL".equals(orderInfo.orderStatus)) {
                    // orderId comes from excuteXML and is never null, only empty at worst. An
                    // empty id matches only an order whose id is also empty.
                    if (orderId.equals(orderInfo.orderId)) {
                        return orderInfo;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Answers the key exchange during login. It decrypts the stored 31301 message with
     * DES.keyBytes and keeps a 24-byte slice of the result as deskey. It then encrypts the whole
     * decrypted block again with that key and sends it framed as message 31302. Any other message
     * type leaves deskey and the socket untouched.
     */
    private void sendChangeInfo(byte[] p_bydata) {
        // The first two bytes are read as the message type, and only 31301 is handled.
        if (NumberUtil.byteArrayToInt(p_bydata, 0, 2) == 31301) {
            // Everything after the two type bytes is the encrypted body, read as offset then
            // length, so a 66-byte message gives a 64-byte body.
            byte[] privatecontent = Domain.byteArrayToByte(p_bydata, 2, (p_bydata.length - 2));
            byte[] publiccontent = DES.decryptMode(DES.keyBytes, privatecontent);
            // The new key is taken with the same offset-then-length call, 24 bytes starting at
            // offset 32 of the decrypted body. That key replaces deskey for every later package.
            deskey = Domain.byteArrayToByte(publiccontent, 32, 24);
            // The whole decrypted body, key bytes included, is encrypted again with the new key.
            byte[] privatekey2content = DES.encryptMode(deskey, publiccontent);
            // Frame layout: a 4-byte total length, a 2-byte type, then the payload. For a 64-byte
            // payload the array is 70 bytes, the length field holds 70, the type sits at offsets 4
            // and 5, and the payload starts at offset 6.
            byte bytekeycontent[] = new byte[privatekey2content.length + 6];
            byte[] lenData = NumberUtil.intToByteArray(privatekey2content.length + 6, 4);
            byte[] protocalData = NumberUtil.intToByteArray(31302, 2);
            NumberUtil.arrayCopy(lenData, bytekeycontent, 0);
            NumberUtil.arrayCopy(protocalData, bytekeycontent, 4);
            NumberUtil.arrayCopy(privatekey2content, bytekeycontent, 6);
            // The flag is cleared before sending, but login does not wait for a reply to this
            // frame. It clears the flag again before sending the login request.
            ISRECEIVEDATAOVER = false;
            socket_conn.send(bytekeycontent);
        }
    }

    /**
     * Builds the error body for any failed reply. A null model or a null result becomes code -1,
     * and the server's err_msg is preferred. Only when that is null is a message looked up in
     * GTJ_ErrorMap by code, so a model with result -2 and no errMsg gets the map's message for -2.
     */
    private String getErrorXMLContent(GTJ_Model.BaseModel model, String errorLevel) {
        String result = (model == null) ? "-1" : model.result;
        String errMsg = null;
        if (model != null) {
            errMsg = model.errMsg;
        }
        if (result == null) {
            result = "-1";
        }
        if (errMsg == null) {
            errMsg = GTJ_ErrorMap.getInstance().getErrorMsg(result);
        }

        return TraderUtil.getErrorXMLContent(result, errMsg, errorLevel);
    }

    //辅助登录函数
    private String login_respXml(GTJ_Model.UserInfo userInfo) {
        // Every response builder here starts with the same declaration. Each maps server result
        // "1" to client result "0" and anything else to "-1" with an error body.
        StringBuffer xmlContent = new StringBuffer();
        xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        if ((userInfo != null) && "1".equals(userInfo.result)) {
            xmlContent.append("<login_response result=\"0\">\r\n");
            xmlContent.append("<username>" + userInfo.getLocaleName() + "</username>\r\n");
            xmlContent.append("<account_type>" + userInfo.accountType + "</account_type>\r\n");
            xmlContent.append("<account_id>" + userInfo.loginId + "</account_id>\r\n");
            xmlContent.append("<trading_auth>\r\n");
            // The first character of tradePermission drives buy and the second drives sell, each
            // passed through userInfo.reverse. For example, YN gives the slices Y and N. A null
            // value, or one shorter than two characters, reports N for both.
            if (userInfo.tradePermission != null && userInfo.tradePermission.length() >= 2) {
                xmlContent.append("<buy>" + userInfo.reverse(userInfo.tradePermission.substring(0, 1)) + "</buy>\r\n");
                xmlContent.append("<sell>" + userInfo.reverse(userInfo.tradePermission.substring(1, 2)) + "</sell>\r\n");
            } else {
                xmlContent.append("<buy>N</buy>\r\n");
                xmlContent.append("<sell>N</sell>\r\n");
            }
            xmlContent.append("</trading_auth>\r\n");
            // The password block is fixed: all three flags are always N, whatever the server
            // returned.
            xmlContent.append("<password>\r\n");
            xmlContent.append("<tradepass>N</tradepass>\r\n");
            xmlContent.append("<change_loginpass>N</change_loginpass>\r\n");
            xmlContent.append("<change_tradepass>N</change_tradepass>\r\n");
            xmlContent.append("</password>\r\n");

            // Writes one market element per shareholder entry from the login reply, in the same
            // order. marketCode is upper-cased with no null check, so an entry whose market_code
            // was empty throws here and excuteXML returns null.
            for (int i = 0; i < userInfo.shareholderList.size(); i++) {
                xmlContent.append("<market>\r\n");
                xmlContent.append("<market_code>" + userInfo.shareholderList.get(i).marketCode.toUpperCase() + "</market_code>\r\n");
                xmlContent.append("</market>\r\n");
            }
        } else {
            //登录失败
            xmlContent.append("<login_response result=\"-1\">\r\n");
            // Also reached for codes such as -26 or -28 that login hands back after its own
            // handling. The error body then carries that code.
            xmlContent.append(getErrorXMLContent(userInfo, "N"));
        }
        xmlContent.append("</login_response>");
        return xmlContent.toString();
    }

    private String logout_respXml(String logoutResult) {
        StringBuffer xmlContent = new StringBuffer();
        xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        // Only the exact string "1" is success. A null result is reported as code -1, and any
        // other code gets the GTJ_ErrorMap message for that code.
        if ("1".equals(logoutResult)) {
            xmlContent.append("<logout_response result=\"0\">\r\n");
        } else {
            if (logoutResult == null) {
                logoutResult = "-1";
            }
            String errMsg = GTJ_ErrorMap.getInstance().getErrorMsg(logoutResult);
            xmlContent.append("<logout_response result=\"-1\">\r\n");
            xmlContent.append(TraderUtil.getErrorXMLContent(logoutResult, errMsg, "N"));
        }

        xmlContent.append("</logout_response>");
        return xmlContent.toString();
    }

    private String changePwd_respXml(String result) {
        StringBuffer xmlContent = new StringBuffer();
        xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        // Success is exactly "1". A null, which modPass returns when no change reply has ever
        // arrived and the request failed early, is reported as code -1.
        if ("1".equals(result)) {
            xmlContent.append("<change_loginpassword_response result=\"0\">\r\n");
        } else {
            if (result == null) {
                result = "-1";
            }
            String errMsg = GTJ_ErrorMap.getInstance().getErrorMsg(result);
            xmlContent.append("<change_loginpassword_response result=\"-1\">\r\n");
            xmlContent.append(TraderUtil.getErrorXMLContent(result, errMsg, "N"));
        }

        xmlContent.append("</change_loginpassword_response>");
        return xmlContent.toString();
    }


    @SuppressWarnings("null")
    private String getFundsInfo_respXml(GTJ_Model.FundsInfo fundsInfo) {
        // Only a success result emits <currency> rows. An empty currencyList gives a success root
        // with no children.
        StringBuffer fundsInfo_respXml = new StringBuffer();
        fundsInfo_respXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        // fundsInfo is the shared field that getFundsInfo returns. When that request fails before
        // sending, the field still holds the last reply, so an earlier success can be rendered
        // again.
        if (fundsInfo != null && "1".equals(fundsInfo.result)) {
            fundsInfo_respXml.append("<query_balance_response result=\"0\">\r\n");
            for (int i = 0; i < fundsInfo.currencyList.size(); i++) {
                // ccy_code is optional in parseFundsInfo. A currency without one throws at the
                // toUpperCase call below, and excuteXML then returns null.
                GTJ_Model.FundsCurrencyInfo currencyInfo = fundsInfo.currencyList.get(i);
                fundsInfo_respXml.append("<currency>\r\n");
                // The currency code is upper-cased, so a lower-case upstream code still comes out
                // in upper case.
                fundsInfo_respXml.append("<currency_code>" + currencyInfo.ccy_code.toUpperCase()
                        + "</currency_code>\r\n");
                // A missing balance is written as "0", not as an empty element.
                fundsInfo_respXml.append("<cash_balance>"
                        + (currencyInfo.balance == null ? "0" : currencyInfo.balance)
                        + "</cash_balance>\r\n");
                // available_balance is taken from the purchase field. The same field is also added
                // into total_value below.
                fundsInfo_respXml.append("<available_balance>"
                        + (currencyInfo.purchase == null ? "0" : currencyInfo.purchase)
                        + "</available_balance>\r\n");

                // total_value = market value + purchase. Both start at 0.0, so a missing or empty
                // field counts as zero. For example, purchase "1000.5" and market value "2500" sum
                // to 3500.5, which is formatted to three decimals, giving 3500.500 once any
                // grouping commas are removed.
                double marketValue = 0.0;
                double purchase = 0.0;
                String total_value = null;
                try {
                    if (currencyInfo.purchase != null && !"".equals(currencyInfo.purchase)) {
                        purchase = Double.parseDouble(currencyInfo.purchase);
                    }
                    if (currencyInfo.marketValue != null && !"".equals(currencyInfo.marketValue)) {
                        marketValue = Double.parseDouble(currencyInfo.marketValue);
                    }
                    // If either string fails to parse, the exception is swallowed and total_value
                    // stays null, so an empty <total_value/> is written while the other fields
                    // still appear.
                    total_value = NumberUtil.decimalFormat((marketValue + purchase), 3);
                    // Grouping commas from the formatter are stripped so the element holds a plain
                    // number.
                    total_value = total_value.replaceAll(",", "");
                } catch (Exception exError) {
                }
                // Unlike the balance fields, a missing market value is written empty, not "0".
                fundsInfo_respXml.append("<market_value>"
                        + (currencyInfo.marketValue == null ? "" : currencyInfo.marketValue)
                        + "</market_value>\r\n");
                fundsInfo_respXml.append("<total_value>"
                        + (total_value == null ? "" : total_value)
                        + "</total_value>\r\n");
                // frozen_cash is always written empty.
                fundsInfo_respXml.append("<frozen_cash>" + "" + "</frozen_cash>\r\n");

                // The account type comes from the userInfo field, which after login is the same
                // object as TraderUtil.gtj_tradeUserInfo. After logout it is a fresh object, so
                // every currency then reports zero margin.
                if (userInfo != null && "MRGN".equals(userInfo.accountType)) { // 保證金現金戶
                    fundsInfo_respXml.append("<margin_limit>"
                            + (currencyInfo.marginLimit == null ? "0" : currencyInfo.marginLimit)
                            + "</margin_limit>\r\n");
                    // margin_available is filled from callMargin.
                    fundsInfo_respXml.append("<margin_available>"
                            + (currencyInfo.callMargin == null ? "0" : currencyInfo.callMargin)
                            + "</margin_available>\r\n");
                } else { // 現金戶
                    // Cash accounts always report zero margin, whatever the currency info holds.
                    fundsInfo_respXml.append("<margin_limit>" + "0" + "</margin_limit>\r\n");
                    fundsInfo_respXml.append("<margin_available>" + "0" + "</margin_available>\r\n");
                }
                fundsInfo_respXml.append("</currency>\r\n");
            }
        } else {
            // Covers a null model, the -2 that getFundsInfo sets on timeout, and any server
            // failure code.
            fundsInfo_respXml.append("<query_balance_response result=\"-1\">\r\n");
            fundsInfo_respXml.append(getErrorXMLContent(fundsInfo, "N"));
        }
        fundsInfo_respXml.append("</query_balance_response>");
        return fundsInfo_respXml.toString();
    }


    @SuppressWarnings("null")
    private String getHoldingStock_respXml(GTJ_Model.TradeStock tradeStock) {
        // Runs before the merge loop below, which reads stockCostMain.
        getStockCost();

        // Copies avg_price, rate_margin and acceptable_value from the cost list onto each holding
        // with the same stock code. Holdings with no match keep their own values. If several cost
        // rows share a code, the last one wins. This changes the caller's TradeStockInfo objects,
        // and it runs even when the result is not "1".
        if (tradeStock != null) {
            // The merge compares every holding with every cost row, so 3 holdings and 4 cost rows
            // take 12 comparisons. When there is at least one cost row, a holding whose stock_code
            // was absent from the reply throws at equals, and excuteXML returns null.
            for (int i = 0; i < tradeStock.stockList.size(); i++) {
                GTJ_Model.TradeStockInfo tradeStockInfo = tradeStock.stockList.get(i);
                for (int j = 0; j < stockCostMain.stockCostList.size(); j++) {
                    GTJ_Model.StockCost stockCost = stockCostMain.stockCostList.get(j);
                    // Codes must match exactly, since equals does no trimming or case folding.
                    if (tradeStockInfo.stock_code.equals(stockCost.stockCode)) { // 相對代碼一致
                        tradeStockInfo.avg_price = stockCost.averagePrice;
                        tradeStockInfo.rate_margin = stockCost.rate_margin;
                        tradeStockInfo.acceptable_value = stockCost.acceptable_value;
                    }
                }
            }
        }

        StringBuffer holdingStock_respXml = new StringBuffer();
        holdingStock_respXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        // The holding rows are only written on success. On failure the merge above has no effect
        // on the output.
        if (tradeStock != null && "1".equals(tradeStock.result)) {
            holdingStock_respXml.append("<query_holding_response result=\"0\">\r\n");
            for (int i = 0; i < tradeStock.stockList.size(); i++) {
                GTJ_Model.TradeStockInfo tradeStockInfo = tradeStock.stockList.get(i);
                holdingStock_respXml.append("<holding>\r\n");
                // A missing market code defaults to HKG. The value is upper-cased in both cases.
                holdingStock_respXml.append("<market_code>"
                        + (tradeStockInfo.market_code == null ? "HKG"
                                : tradeStockInfo.market_code).toUpperCase()
                        + "</market_code>\r\n");
                holdingStock_respXml.append("<item_code>"
                        + (tradeStockInfo.stock_code == null ? "" : tradeStockInfo.stock_code)
                        + "</item_code>\r\n");
                holdingStock_respXml.append("<item_name>"
                        + (tradeStockInfo.getLocaleName() == null ? "" : tradeStockInfo.getLocaleName())
                        + "</item_name>\r\n");
                holdingStock_respXml.append("<qty_available>"
                        + (tradeStockInfo.available_qty == null ? "0" : tradeStockInfo.available_qty)
                        + "</qty_available>\r\n");
                holdingStock_respXml.append("<market_value>"
                        + (tradeStockInfo.market_value == null ? "0" : tradeStockInfo.market_value)
                        + "</market_value>\r\n");
                holdingStock_respXml.append("<qty_total>"
                        + (tradeStockInfo.share_balance == null ? "0" : tradeStockInfo.share_balance)
                        + "</qty_total>\r\n");
                // A missing average price is written as "0.000". The other numeric fields fall
                // back to "0".
                holdingStock_respXml.append("<avg_price>"
                        + (tradeStockInfo.avg_price == null ? "0.000" : tradeStockInfo.avg_price)
                        + "</avg_price>\r\n");
                holdingStock_respXml
                        .append("<price>" + (tradeStockInfo.price == null ? "0" : tradeStockInfo.price)
                                + "</price>\r\n");

                // Margin rate and acceptable value only carry data for MRGN accounts, and they
                // come from the cost merge above.
                if (userInfo != null && "MRGN".equals(userInfo.accountType)) { // 保證金現金戶
                    holdingStock_respXml.append("<margin_rate>"
                            + (tradeStockInfo.rate_margin == null ? "0" : tradeStockInfo.rate_margin)
                            + "</margin_rate>\r\n");
                    holdingStock_respXml.append("<acceptable_value>"
                            + (tradeStockInfo.acceptable_value == null ? "0"
                                    : tradeStockInfo.acceptable_value)
                            + "</acceptable_value>\r\n");
                } else { // 現金戶
                    // Cash accounts always report zero margin rate and acceptable value.
                    holdingStock_respXml.append("<margin_rate>" + "0" + "</margin_rate>\r\n");
                    holdingStock_respXml.append("<acceptable_value>" + "0"
                            + "</acceptable_value>\r\n");
                }

                holdingStock_respXml.append("</holding>\r\n");
            }
        } else {
            holdingStock_respXml.append("<query_holding_response result=\"-1\">\r\n");
            holdingStock_respXml.append(getErrorXMLContent(tradeStock, "N"));
        }
        holdingStock_respXml.append("</query_holding_response>");
        return holdingStock_respXml.toString();
    }


    /**
     * Renders order history. Each order is emitted in list order, with both a raw code and a
     * display name for type and status.
     */
    private String getOrderHistory_respXml(GTJ_Model.OrderMain orderMain) {
        StringBuffer orderHistory_respXml = new StringBuffer();
        orderHistory_respXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        if (orderMain != null && "1".equals(orderMain.result)) {
            orderHistory_respXml.append("<query_historyorder_response result=\"0\">\r\n");
            for (int i = 0; i < orderMain.orderList.size(); i++) {
                GTJ_Model.OrderInfo orderInfo = orderMain.orderList.get(i);
                orderHistory_respXml.append("<order>\r\n");
                // orderId has no null check, so string concatenation writes a missing id as the
                // text null.
                orderHistory_respXml.append("<order_id>" + orderInfo.orderId
                        + "</order_id>\r\n");
                // A missing market code is reported as HKG, and a present one is upper-cased, so
                // hkg becomes HKG.
                orderHistory_respXml.append("<market_code>"
                        + (orderInfo.marketCode == null ? "HKG" : orderInfo.marketCode)
                                .toUpperCase()
                        + "</market_code>\r\n");
                orderHistory_respXml.append("<item_code>"
                        + (orderInfo.stockCode == null ? "" : orderInfo.stockCode) + "</item_code>\r\n");
                orderHistory_respXml.append("<item_name>"
                        + (orderInfo.getLocaleName() == null ? "" : orderInfo.getLocaleName())
                        + "</item_name>\r\n");
                orderHistory_respXml.append("<order_side>"
                        + (orderInfo.orderSide == null ? "" : orderInfo.orderSide)
                        + "</order_side>\r\n");
                orderHistory_respXml.append("<order_price>"
                        + (orderInfo.orderPrice == null ? "" : orderInfo.orderPrice)
                        + "</order_price>\r\n");
                orderHistory_respXml.append("<order_qty>"
                        + (orderInfo.orderQuantity == null ? "" : orderInfo.orderQuantity)
                        + "</order_qty>\r\n");
                orderHistory_respXml.append("<filled_qty>"
                        + (orderInfo.filledQuantity == null ? "" : orderInfo.filledQuantity)
                        + "</filled_qty>\r\n");
                // parseOrderList fills priceType from the same order_type text it stores in
                // orderType, so this element and the type name below start from one value.
                orderHistory_respXml.append("<order_pricetype>"
                        + (orderInfo.priceType == null ? "" : orderInfo.priceType)
                        + "</order_pricetype>\r\n");

                // The display name is looked up from the raw orderType. A null lookup result is
                // written empty.
                String orderTypeName = getOrderTypeName(orderInfo.orderType);
                orderHistory_respXml.append("<order_typename>"
                        + (orderTypeName == null ? "" : orderTypeName)
                        + "</order_typename>\r\n");
                orderHistory_respXml.append("<order_status>"
                        + (orderInfo.orderStatus == null ? "" : orderInfo.orderStatus)
                        + "</order_status>\r\n");
                // The raw status and its looked-up name are both written, so clients can use
                // either.
                String orderStatusName = getOrderStatusName(orderInfo.orderStatus);
                orderHistory_respXml.append("<order_statusname>"
                        + (orderStatusName == null ? "" : orderStatusName)
                        + "</order_statusname>\r\n");
                // History orders pass date through getDateFromDateTime, while the today-order
                // reply writes date unchanged.
                String orderDate = getDateFromDateTime(orderInfo.date);
                orderHistory_respXml
                        .append("<order_date>"
                                + (orderDate == null ? "" : orderDate)
                                + "</order_date>\r\n");
                orderHistory_respXml.append("<order_time>"
                        + (orderInfo.time == null ? "" : orderInfo.time) + "</order_time>\r\n");

                orderHistory_respXml.append("</order>\r\n");
            }
        } else {
            // Also used when getOrderHistory timed out, since it then returns orderMain with
            // result -2.
            orderHistory_respXml.append("<query_historyorder_response result=\"-1\">\r\n");
            orderHistory_respXml.append(getErrorXMLContent(orderMain, "N"));
        }
        orderHistory_respXml.append("</query_historyorder_response>");
        return orderHistory_respXml.toString();
    }


    /**
     * Same layout as the history reply, except that order_date is the raw date field.
     */
    private String getTodayOrder_respXml(GTJ_Model.OrderMain orderMain) {
        StringBuffer orderToday_respXml = new StringBuffer();
        orderToday_respXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        if (orderMain != null && "1".equals(orderMain.result)) {
            orderToday_respXml.append("<query_todayorder_response result=\"0\">\r\n");
            for (int i = 0; i < orderMain.orderList.size(); i++) {
                GTJ_Model.OrderInfo orderInfo = orderMain.orderList.get(i);
                orderToday_respXml.append("<order>\r\n");
                // As in the history reply, string concatenation writes a null order id as the text
                // null.
                orderToday_respXml.append("<order_id>" + orderInfo.orderId + "</order_id>\r\n");
                orderToday_respXml.append("<market_code>"
                        + (orderInfo.marketCode == null ? "HKG" : orderInfo.marketCode)
                                .toUpperCase()
                        + "</market_code>\r\n");
                orderToday_respXml.append("<item_code>"
                        + (orderInfo.stockCode == null ? "" : orderInfo.stockCode) + "</item_code>\r\n");
                orderToday_respXml.append("<item_name>"
                        + (orderInfo.getLocaleName() == null ? "" : orderInfo.getLocaleName())
                        + "</item_name>\r\n");
                orderToday_respXml.append("<order_side>"
                        + (orderInfo.orderSide == null ? "" : orderInfo.orderSide)
                        + "</order_side>\r\n");
                orderToday_respXml.append("<order_price>"
                        + (orderInfo.orderPrice == null ? "" : orderInfo.orderPrice)
                        + "</order_price>\r\n");
                orderToday_respXml.append("<order_qty>"
                        + (orderInfo.orderQuantity == null ? "" : orderInfo.orderQuantity)
                        + "</order_qty>\r\n");
                orderToday_respXml.append("<filled_qty>"
                        + (orderInfo.filledQuantity == null ? "" : orderInfo.filledQuantity)
                        + "</filled_qty>\r\n");
                orderToday_respXml.append("<order_pricetype>"
                        + (orderInfo.priceType == null ? "" : orderInfo.priceType)
                        + "</order_pricetype>\r\n");

                String orderTypeName = getOrderTypeName(orderInfo.orderType);
                orderToday_respXml.append("<order_typename>"
                        + (orderTypeName == null ? "" : orderTypeName)
                        + "</order_typename>\r\n");
                orderToday_respXml.append("<order_status>"
                        + (orderInfo.orderStatus == null ? "" : orderInfo.orderStatus)
                        + "</order_status>\r\n");
                String orderStatusName = getOrderStatusName(orderInfo.orderStatus);
                orderToday_respXml.append("<order_statusname>"
                        + (orderStatusName == null ? "" : orderStatusName)
                        + "</order_statusname>\r\n");

                // The date is written as received, with no getDateFromDateTime step.
                orderToday_respXml
                        .append("<order_date>"
                                + (orderInfo.date == null ? "" : orderInfo.date) + "</order_date>\r\n");
                orderToday_respXml.append("<order_time>"
                        + (orderInfo.time == null ? "" : orderInfo.time) + "</order_time>\r\n");

                orderToday_respXml.append("</order>\r\n");
            }
        } else {
            // The today-order request has no timeout branch. This path is reached only when the
            // stored reply, or a fresh empty model, is not a success.
            orderToday_respXml.append("<query_todayorder_response result=\"-1\">\r\n");
            orderToday_respXml.append(getErrorXMLContent(orderMain, "N"));
        }
        orderToday_respXml.append("</query_todayorder_response>");
        return orderToday_respXml.toString();
    }


    private String getOrderDetail_respXml(GTJ_Model.OrderDetail orderDetail) {
        return null;
    }


    /**
     * Renders today's trades. All missing fields become empty elements, and only the market code
     * has a default.
     */
    private String getTodayTrade_respXml(GTJ_Model.TradeMain tradeMain) {
        StringBuffer todayTrade_respXml = new StringBuffer();
        todayTrade_respXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        if (tradeMain != null && "1".equals(tradeMain.result)) {
            todayTrade_respXml.append("<query_todaytrade_response result=\"0\">\r\n");
            for (int i = 0; i < tradeMain.tradeList.size(); i++) {
                GTJ_Model.TradeInfo tradeInfo = tradeMain.tradeList.get(i);
                todayTrade_respXml.append("<trade>\r\n");
                // parseTradeInfo treats order_id as optional. Unlike the order replies, a missing
                // one gives an empty element here.
                todayTrade_respXml.append("<order_id>"
                        + (tradeInfo.orderId == null ? "" : tradeInfo.orderId) + "</order_id>\r\n");
                // A missing market code becomes HKG and a present one is upper-cased, the same as
                // in the order replies.
                todayTrade_respXml.append("<market_code>"
                        + (tradeInfo.marketCode == null ? "HKG" : tradeInfo.marketCode)
                                .toUpperCase()
                        + "</market_code>\r\n");
                todayTrade_respXml.append("<item_code>"
                        + (tradeInfo.stockCode == null ? "" : tradeInfo.stockCode) + "</item_code>\r\n");
                // Trades use the stockName field directly, not a locale-dependent name as orders
                // and holdings do.
                todayTrade_respXml.append("<item_name>"
                        + (tradeInfo.stockName == null ? "" : tradeInfo.stockName) + "</item_name>\r\n");
                todayTrade_respXml.append("<order_side>"
                        + (tradeInfo.orderSide == null ? "" : tradeInfo.orderSide) + "</order_side>\r\n");
                todayTrade_respXml.append("<trade_price>"
                        + (tradeInfo.tradePrice == null ? "" : tradeInfo.tradePrice)
                        + "</trade_price>\r\n");
                // The trade quantity comes from the filled_qty tag of the reply.
                todayTrade_respXml.append("<trade_qty>"
                        + (tradeInfo.filledQty == null ? "" : tradeInfo.filledQty) + "</trade_qty>\r\n");
                todayTrade_respXml.append("<trade_date>"
                        + (tradeInfo.tradeDate == null ? "" : tradeInfo.tradeDate) + "</trade_date>\r\n");
                todayTrade_respXml.append("<trade_time>"
                        + (tradeInfo.tradeTime == null ? "" : tradeInfo.tradeTime) + "</trade_time>\r\n");

                todayTrade_respXml.append("</trade>\r\n");
            }
        } else {
            todayTrade_respXml.append("<query_todaytrade_response result=\"-1\">\r\n");
            todayTrade_respXml.append(getErrorXMLContent(tradeMain, "N"));
        }
        todayTrade_respXml.append("</query_todaytrade_response>");
        return todayTrade_respXml.toString();
    }


    /**
     * Renders trade history. Same fields as today's trades, but the date goes through
     * getDateFromDateTime.
     */
    private String getTradeHistory_respXml(GTJ_Model.TradeMain tradeMain) {
        StringBuffer historyTrade_respXml = new StringBuffer();
        historyTrade_respXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        if (tradeMain != null && "1".equals(tradeMain.result)) {
            historyTrade_respXml.append("<query_historytrade_response result=\"0\">\r\n");
            for (int i = 0; i < tradeMain.tradeList.size(); i++) {
                GTJ_Model.TradeInfo tradeInfo = tradeMain.tradeList.get(i);
                historyTrade_respXml.append("<trade>\r\n");
                historyTrade_respXml.append("<order_id>"
                        + (tradeInfo.orderId == null ? "" : tradeInfo.orderId) + "</order_id>\r\n");
                historyTrade_respXml.append("<market_code>"
                        + (tradeInfo.marketCode == null ? "HKG" : tradeInfo.marketCode)
                                .toUpperCase()
                        + "</market_code>\r\n");
                historyTrade_respXml.append("<item_code>"
                        + (tradeInfo.stockCode == null ? "" : tradeInfo.stockCode) + "</item_code>\r\n");
                historyTrade_respXml.append("<item_name>"
                        + (tradeInfo.stockName == null ? "" : tradeInfo.stockName) + "</item_name>\r\n");

                historyTrade_respXml.append("<order_side>"
                        + (tradeInfo.orderSide == null ? "" : tradeInfo.orderSide) + "</order_side>\r\n");
                historyTrade_respXml.append("<trade_price>"
                        + (tradeInfo.tradePrice == null ? "" : tradeInfo.tradePrice)
                        + "</trade_price>\r\n");
                historyTrade_respXml.append("<trade_qty>"
                        + (tradeInfo.filledQty == null ? "" : tradeInfo.filledQty) + "</trade_qty>\r\n");
                // A null from getDateFromDateTime is written as an empty element.
                String tradeDate = getDateFromDateTime(tradeInfo.tradeDate);
                historyTrade_respXml.append("<trade_date>"
                        + (tradeDate == null ? "" : tradeDate) + "</trade_date>\r\n");
                historyTrade_respXml.append("<trade_time>"
                        + (tradeInfo.tradeTime == null ? "" : tradeInfo.tradeTime) + "</trade_time>\r\n");

                historyTrade_respXml.append("</trade>\r\n");
            }
        } else {
            historyTrade_respXml.append("<query_historytrade_response result=\"-1\">\r\n");
            historyTrade_respXml.append(getErrorXMLContent(tradeMain, "N"));
        }
        historyTrade_respXml.append("</query_historytrade_response>");
        return historyTrade_respXml.toString();
    }


    /**
     * A successful placement returns only the order id inside <order_snapshot>. A missing id gives
     * an empty element.
     */
    private String placeOrder_respXml(GTJ_Model.OrderResult orderResult) {
        StringBuffer placeOrder_respXml = new StringBuffer();
        placeOrder_respXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        if (orderResult != null && "1".equals(orderResult.result)) {
            placeOrder_respXml.append("<placeorder_response result=\"0\">\r\n");
            placeOrder_respXml.append("<order_snapshot>\r\n");
            placeOrder_respXml.append("<order_id>"
                    + (orderResult.orderId == null ? "" : orderResult.orderId) + "</order_id>\r\n");
            placeOrder_respXml.append("</order_snapshot>\r\n");
        } else {
            placeOrder_respXml.append("<placeorder_response result=\"-1\">\r\n");
            placeOrder_respXml.append(getErrorXMLContent(orderResult, "N"));
        }
        placeOrder_respXml.append("</placeorder_response>");
        return placeOrder_respXml.toString();
    }


    /**
     * A successful cancel has an empty body, and only the result attribute carries the outcome.
     */
    private String cancelOrder_respXml(GTJ_Model.OrderResult orderResult) {
        StringBuffer cancelOrder_respXml = new StringBuffer();
        cancelOrder_respXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        // Success is read from the result of the cancel_order_response that receiveResponse
        // stored. A null model, from a cancel that was never sent, takes the error path with code
        // -1.
        if (orderResult != null && "1".equals(orderResult.result)) {
            cancelOrder_respXml.append("<cancelorder_response result=\"0\">\r\n");
        } else {
            cancelOrder_respXml.append("<cancelorder_response result=\"-1\">\r\n");
            cancelOrder_respXml.append(getErrorXMLContent(orderResult, "N"));
        }
        cancelOrder_respXml.append("</cancelorder_response>");
        return cancelOrder_respXml.toString();
    }


    /**
     * A successful modify has an empty body under a modifyorder_response root, the element name
     * clients expect for a change.
     */
    private String changeOrder_respXml(GTJ_Model.OrderResult orderResult) {
        StringBuffer changeOrder_respXml = new StringBuffer();
        changeOrder_respXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        // The model is the one changeOrder returns, filled from the modify_order_response or
        // marked -2 on timeout.
        if (orderResult != null && "1".equals(orderResult.result)) {
            changeOrder_respXml.append("<modifyorder_response result=\"0\">\r\n");
        } else {
            changeOrder_respXml.append("<modifyorder_response result=\"-1\">\r\n");
            changeOrder_respXml.append(getErrorXMLContent(orderResult, "N"));
        }
        changeOrder_respXml.append("</modifyorder_response>");
        return changeOrder_respXml.toString();
    }


    private String getHistoryMoney_respXml(GTJ_Model.HistoryMoneyMain historyMoneyMain) {
        return null;
    }


	private String getHistoryStock_respXml(GTJ_Model.HistoryStockMain historyStockMain) {
		return null;
	}



	
	private String getStockInfo_respXml(GTJ_Model.StockInfo stockInfo) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// getStockInfo creates a fresh quote holder per request, so a failed request never renders
		// an older quote.
		if(stockInfo != null && "1".equals(stockInfo.result)){
			xmlContent.append("<query_stockquote_response result=\"0\">\r\n");
			// The client's last_price is the recent_filled value and last_filled is filled_amount.
			// The depth, EPS, PE and 52-week fields that parseQueryStock also reads are not
			// written.
			xmlContent.append("<last_price>"+(stockInfo.recentFilled==null?"":stockInfo.recentFilled)+"</last_price>\r\n");
			xmlContent.append("<last_filled>"+(stockInfo.filledAmount==null?"":stockInfo.filledAmount)+"</last_filled>\r\n");
			// buy_1_price and sell_1_price take the first-level buy_price and sell_price values
			// from the reply.
			xmlContent.append("<buy_1_price>"+(stockInfo.buyPrice==null?"":stockInfo.buyPrice)+"</buy_1_price>\r\n");
			xmlContent.append("<sell_1_price>"+(stockInfo.sellPrice==null?"":stockInfo.sellPrice)+"</sell_1_price>\r\n");
			xmlContent.append("<prevclose>"+(stockInfo.prevClosePrice==null?"":stockInfo.prevClosePrice)+"</prevclose>\r\n");
			xmlContent.append("<open>"+(stockInfo.openPrice==null?"":stockInfo.openPrice)+"</open>\r\n");
			xmlContent.append("<high>"+(stockInfo.highPrice==null?"":stockInfo.highPrice)+"</high>\r\n");
			xmlContent.append("<low>"+(stockInfo.lowPrice==null?"":stockInfo.lowPrice)+"</low>\r\n");
			xmlContent.append("<change>"+(stockInfo.chg==null?"":stockInfo.chg)+"</change>\r\n");
			xmlContent.append("<changeper>"+(stockInfo.chgper==null?"":stockInfo.chgper)+"</changeper>\r\n");
		}
		else{
			xmlContent.append("<query_stockquote_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(stockInfo,"N"));
		}
		xmlContent.append("</query_stockquote_response>");
		return xmlContent.toString();
		
	}

	/**
	 * 只拼出最大可卖出股数，不含最大可买股数；
	 *  两者都返回的是getMaxBuyOrSaleInfo_respXml
	 * */
	private String getMaxBuyorSell_respXml(GTJ_Model.PowerInfo powerInfo) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if(powerInfo != null && "1".equals(powerInfo.result)){
			xmlContent.append("<calc_placeorder_limit_response result=\"0\">\r\n");
			// Item name, currency and credit limit are optional in the reply and become empty
			// elements when absent.
			xmlContent.append("<item_name>"+(powerInfo.stockName==null?"":powerInfo.stockName)+"</item_name>\r\n");
			xmlContent.append("<lotsize>"+(powerInfo.lotSize==null?"":powerInfo.lotSize)+"</lotsize>\r\n");
			xmlContent.append("<currency_code>"+(powerInfo.ccyCode==null?"":powerInfo.ccyCode)+"</currency_code>\r\n");
			xmlContent.append("<credit_limit>"+(powerInfo.creditLimit==null?"":powerInfo.creditLimit)+"</credit_limit>\r\n");
			xmlContent.append("<purchasing_power>"+(powerInfo.purchase==null?"":powerInfo.purchase)+"</purchasing_power>\r\n");
			// getMaxBuyorSell has already turned a null or blank maxNumSell into 0, so on success
			// this element is never empty.
			xmlContent.append("<max_sell>"+(powerInfo.maxNumSell==null?"":powerInfo.maxNumSell)+"</max_sell>\r\n");
		}
		else{
			xmlContent.append("<calc_placeorder_limit_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(powerInfo,"N"));
		}
		xmlContent.append("</calc_placeorder_limit_response>");
		return xmlContent.toString();
	}


	private String getChargeInfo_respXml(GTJ_Model.ChargeInfo chargeInfo) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// Only four fees are written. The total_fee that parseGetChargeInfo also reads is left
		// out.
		if(chargeInfo != null && "1".equals(chargeInfo.result)){
			xmlContent.append("<calc_placeorder_fee_response result=\"0\">\r\n");
			xmlContent.append("<commission>"+(chargeInfo.commissionFee==null?"":chargeInfo.commissionFee)+"</commission>\r\n");
			xmlContent.append("<stamp>"+(chargeInfo.stampFee==null?"":chargeInfo.stampFee)+"</stamp>\r\n");
			// getChargeInfo has already prefixed a leading dot with zero, so .25 appears here as
			// 0.25.
			xmlContent.append("<trading_fee>"+(chargeInfo.tradingFee==null?"":chargeInfo.tradingFee)+"</trading_fee>\r\n");
			xmlContent.append("<other_fee>"+(chargeInfo.otherFee==null?"":chargeInfo.otherFee)+"</other_fee>\r\n");
		}
		else{
			xmlContent.append("<calc_placeorder_fee_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(chargeInfo,"N"));
		}
		xmlContent.append("</calc_placeorder_fee_response>");
		return xmlContent.toString();
	}


	private String getMaxBuyOrSaleInfo_respXml(GTJ_Model.PowerInfo powerInfo) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if(powerInfo != null && "1".equals(powerInfo.result)){
			xmlContent.append("<calc_max_buy_or_sale_response result=\"0\">\r\n");
			// These six values are written with no null fallback, so an optional field missing
			// from the reply appears as the text null. max_sale is the exception, because
			// maxBuyorSell replaces a null or blank value with 0.
			xmlContent.append("<max_buy>"+powerInfo.maxNumBuy+"</max_buy>\r\n");
			xmlContent.append("<max_sale>"+powerInfo.maxNumSell+"</max_sale>\r\n");
			xmlContent.append("<purchase>"+powerInfo.purchase+"</purchase>\r\n");
			xmlContent.append("<ccyCode>"+powerInfo.ccyCode+"</ccyCode>\r\n");
			xmlContent.append("<lotSize>"+powerInfo.lotSize+"</lotSize>\r\n");
			xmlContent.append("<creditLimit>"+powerInfo.creditLimit+"</creditLimit>\r\n");
		}
		else{
			xmlContent.append("<calc_max_buy_or_sale_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(powerInfo,"N"));
		}
		xmlContent.append("</calc_max_buy_or_sale_response>");
		return xmlContent.toString();
	}


	private String getStockCost_respXml(GTJ_Model.StockCostMain stockCostMain) {
		return null;
	}

	/**
	 * 登陆接口
	 * @param loginId
	 * @param pwd
	 * @return 登陆结果
	 */
	private GTJ_Model.UserInfo login(String loginId, String pwd){
		// Computed before the try, from the language held in TraderUtil.
		int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
		try {
			// Any earlier connection is closed and dropped first. A failed connect below therefore
			// leaves socket_conn null, and later requests fail until the next successful login.
			if(socket_conn != null){
				socket_conn.closeAll();
				socket_conn = null;
			}
			//建立交易连接
			SocketConn socket_conn_trade = new SocketConn(1, this);
			// A connection that is not up returns -1 at once. Apart from the result and message
			// set here, userInfo still holds whatever an earlier reply left in it.
			if (!socket_conn_trade.isConnected()) {
				userInfo.result = "-1";
				userInfo.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-1");
				return userInfo;
			} else{
				socket_conn = socket_conn_trade;
			}
			// Creates the shared datautil on first use. The request methods rely on it already
			// existing.
			getDataUtilInstance();
			//发送协商密钥协议
			byte[] challengeInfo = datautil.challenge_info();
			// Cleared before the send, so the wait below sees the 31301 reply, which
			// receiveResponse stores in reChallengeInfo and marks as received.
			ISRECEIVEDATAOVER = false;
			socket_conn.send(challengeInfo);
			execWaiteData();
			// If no challenge reply arrives within the 20-second wait, the result is a -2 timeout
			// and nothing further is sent.
			if(!ISRECEIVEDATAOVER){
				userInfo.result = "-2";
				userInfo.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return userInfo;
			}
			ISRECEIVEDATAOVER = false;
			// Derives deskey and sends the 31302 frame without waiting for an answer. The login
			// request below is packed with the key that sendChangeInfo set synchronously.
			sendChangeInfo(reChallengeInfo);
			Document doc = getDocument();
			//创建根节点,login_request
			Element root = doc.createElement("login_request");
			// Takes the next value of the shared counter, for example Android_0 for the first
			// request of the process.
			root.setAttribute("msgnum", "Android_"+(msgnum++));
			doc.appendChild(root);
			//user_id
			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(loginId);
			user_id.appendChild(user_id_val);
			//password
			Element password = doc.createElement("password");
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(pwd);
			password.appendChild(pwd_val);
			//ip
			Element ip = doc.createElement("ip");
			root.appendChild(ip);
			// The ip element wraps softVersion in a fixed pattern, so version 2.1 gives
			// TSCI_ANDROID*V2.1*]. An empty softVersion, from a request with no text in
			// appversion, gives TSCI_ANDROID*V*].
			Text ip_val = doc.createTextNode("TSCI_ANDROID*V"+softVersion+"*]");
			ip.appendChild(ip_val);
			//verify_password
			Element verify_pwd = doc.createElement("verify_password");
			root.appendChild(verify_pwd);
			// verify_password is always 1, and terminal_type is always ANDROID.
			Text verify_pwd_val = doc.createTextNode("1");
			verify_pwd.appendChild(verify_pwd_val);
			//terminal_type
			Element terminal_type = doc.createElement("terminal_type");
			root.appendChild(terminal_type);
			Text terminal_type_val = doc.createTextNode("ANDROID");
			terminal_type.appendChild(terminal_type_val);
			//terminal_version
			Element terminal_version = doc.createElement("terminal_version");
			root.appendChild(terminal_version);
			Text terminal_version_val = doc.createTextNode(softVersion);
			terminal_version.appendChild(terminal_version_val);
			//language
			Element language = doc.createElement("language");
			root.appendChild(language);
			// The numeric language id computed at the start is sent as decimal text.
			Text language_val = doc.createTextNode(String.valueOf(customLangID));
			language.appendChild(language_val);
			
			// If serialization fails, the exception is only printed, and an empty string is packed
			// and sent as the login request.
			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			// Waits for the login_response. receiveResponse replaces the userInfo field with the
			// parsed reply before it sets the flag, so the checks below read the new object.
			execWaiteData();
			if(!ISRECEIVEDATAOVER){
				userInfo.result = "-2";
				userInfo.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return userInfo;
			}
			//返回-26时先登出，登出成功后重新登陆
			if ("-26".equals(userInfo.result)) {
				// The private logout sends on the current connection and returns the
				// logout_response result. Only "1" leads to a fresh login, which reconnects and
				// repeats the whole key exchange with the same credentials.
				String result1 = logout(loginId);
				if ("1".equals(result1)) {
					return login(loginId, pwd);
				} else{
					// A failed logout ends the attempt with -1 rather than the server's -26.
					userInfo.result = "-1";
					userInfo.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-1");
					return userInfo;
				}
			}
			ISRECEIVEDATAOVER = false;
			// On success the reply object itself becomes TraderUtil.gtj_tradeUserInfo, and the id
			// and password passed to login are stored on it. Every later request reads its
			// credentials from there.
			if("1".equals(userInfo.result)){
				//保存交易账号信息
				TraderUtil.gtj_tradeUserInfo = userInfo;
				TraderUtil.gtj_tradeUserInfo.loginId = loginId;
				TraderUtil.gtj_tradeUserInfo.loginPwd = pwd;
				//标记交易session
				TraderUtil.gtj_tradeUserInfo.sessionId = "0";
				TraderUtil.tradePwdType = 1;
				// tradeLoginState is set to 0 only here, and logout() sets it to -1.
				TraderUtil.tradeLoginState = 0;
				TraderUtil.tradeLoginId = loginId;
				TraderUtil.trac = loginId;
				TraderUtil.tradeUser = userInfo.getLocaleName();
			}
			// A -28 reply also stores the account and credentials, but the result stays -28.
			// login_respXml therefore reports a failure, and tradeLoginState is not changed.
			if ("-28".equals(userInfo.result)) {
				//保存交易账号信息
				TraderUtil.gtj_tradeUserInfo = userInfo;
				TraderUtil.gtj_tradeUserInfo.loginId = loginId;
				TraderUtil.gtj_tradeUserInfo.loginPwd = pwd;
				//标记会话信息被置空的交易session
				TraderUtil.gtj_tradeUserInfo.sessionId = null;
				TraderUtil.tradePwdType = 1;
			}
		} catch(Exception e){
			e.printStackTrace();
			// A socket timeout anywhere above maps to -2 and any other exception to -1, the same
			// codes the explicit checks use.
			if (e instanceof SocketTimeoutException) {
				userInfo.result = "-2";
				userInfo.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
			} else{
				userInfo.result = "-1";
				userInfo.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-1");
			}
			return userInfo;
		} finally{
			// Runs on every return, including the early ones and the one from the recursive retry,
			// so the flag is false whenever login ends.
			ISRECEIVEDATAOVER = false;
		}
		return userInfo;
	}


	/**
	 * 获取xml文档对象
	 * */
	private Document getDocument() {
		// Each call creates a new factory and an empty document. If the builder cannot be created,
		// builder stays null and newDocument throws a NullPointerException, which every caller
		// catches.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		try {
			builder = dbf.newDocumentBuilder();
		} catch (Exception e) {
		}
		return builder.newDocument();
	}


	/**
	 * 获取一个实例化的数据解析类
	 * */
	private static GTJ_DataUtil getDataUtilInstance(){
		// Created on the first call, then shared by every instance through the static field.
		if (datautil == null) {
			datautil = new GTJ_DataUtil();
		}
		return datautil;
	}

	
	/**
	 * 是否在超时时间内完成数据接收
	 * @param isNotExit 未使用
	 * */
	private void execWaiteData(boolean...isNotExit){
		// Polls the flag every 100 ms until it is set or receiveDataTimeout is reached. A reply
		// arriving 350 ms after the send is seen after the fourth sleep, about 400 ms. With no
		// reply the loop ends after 200 sleeps, about 20 seconds. The varargs argument is never
		// read.
		try {
			int time = 0;
			while(!ISRECEIVEDATAOVER && receiveDataTimeout > time){
				time += 100;
				Thread.sleep(100);
			}
		} catch (InterruptedException e) {
			// An interrupt ends the wait early. Thread.sleep clears the thread's interrupt status
			// when it throws, and the caller then checks the flag as if the wait had run out.
			e.printStackTrace();
		}
	}


	/**
	 * 退出登陆
	 * */
	private String logout(String loginId){
		try {
			// Without a live connection this returns -1 without sending, and login treats that as
			// a failed logout.
			if(socket_conn == null  || !socket_conn.isConnected()){
				return "-1";
			}
			
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = getDocument();
			//创建根节点,logout
			Element root = doc.createElement("logout");
			// The logout message carries only the user id and the language, under the next msgnum.
			root.setAttribute("msgnum", "Android_"+(msgnum++));
			doc.appendChild(root);
			//user_id
			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			// The id is the one login passes in, the account being retried, not the stored
			// account.
			Text user_id_val = doc.createTextNode(loginId);
			user_id.appendChild(user_id_val);
			//language
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode(String.valueOf(customLangID));
			language.appendChild(lang_val);
			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			// The result is returned whether or not the wait ended with a reply. On a timeout the
			// caller gets the result of an earlier logout_response, or null if none has arrived.
			execWaiteData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.result;
	}

	
	/**
	 * 退出交易登陆
	 * @return String 
	 */
	public String logout() {
		// Set before any check, so even a logout refused with -2 marks the trade login state as
		// -1.
		TraderUtil.tradeLoginState = -1;
		try {
			// Returns -2 when no account is stored or the connection is down. The finally block
			// below still runs on this path and clears all models and the stored account.
			if(TraderUtil.gtj_tradeUserInfo == null || TraderUtil.gtj_tradeUserInfo.loginId == null || "".equals(TraderUtil.gtj_tradeUserInfo.loginId) || socket_conn == null  || !socket_conn.isConnected()){
				return "-2";
			}
			
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = getDocument();
			//创建根节点,logout
			Element root = doc.createElement("logout");
			root.setAttribute("msgnum", "Android_"+(msgnum++));
			doc.appendChild(root);
			//user_id
			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			// Unlike the private logout, the id here comes from the stored account.
			Text user_id_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.loginId);
			user_id.appendChild(user_id_val);
			//language
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode(String.valueOf(customLangID));
			language.appendChild(lang_val);
			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			// The reply is not awaited, and the connection is closed 100 ms after the send.
			TimeUnit.MILLISECONDS.sleep(100);
			socket_conn.closeAll();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Runs on every exit, including the -2 return and any exception. stockCostMain and the
			// m-prefixed holders are not reset, and socket_conn is not set to null here.
			fundsInfo = new GTJ_Model.FundsInfo();
			tradeStock = new GTJ_Model.TradeStock();
			orderMain = new GTJ_Model.OrderMain();
			orderDetail = new GTJ_Model.OrderDetail();
			tradeMain = new GTJ_Model.TradeMain();
			historyMoneyMain = new GTJ_Model.HistoryMoneyMain();
			historyStockMain = new GTJ_Model.HistoryStockMain();
			orderResult = new GTJ_Model.OrderResult();
			userInfo = new GTJ_Model.UserInfo();
			ISRECEIVEDATAOVER = false;
			TraderUtil.gtj_tradeUserInfo = null;
		}
		// Returns 1 whenever the guard passed, even if building or sending the message threw.
		return "1";
	}


	/**
	 * 修改交易密码 
	 * @param oldPass 旧密码
	 * @param newPass 新密码
	 * @return String 
	 */
	public String modPass(String oldPass, String newPass) {
		try {
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			
			Document doc = getDocument();
			//创建根节点,change_password
			Element root = doc.createElement("change_password");
			// The change_password message carries the stored id, both passwords and the language.
			root.setAttribute("msgnum", "Android_"+(msgnum++));
			doc.appendChild(root);
			//user_id
			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			// Needs a stored account. Without one this throws, the catch prints it, and the method
			// returns the previous changePwdResult.
			Text user_id_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.loginId);
			user_id.appendChild(user_id_val);
			//old_password
			Element old_password = doc.createElement("old_password");
			root.appendChild(old_password);
			Text old_password_val = doc.createTextNode(oldPass);
			old_password.appendChild(old_password_val);
			//new_password
			Element new_password = doc.createElement("new_password");
			root.appendChild(new_password);
			Text new_password_val = doc.createTextNode(newPass);
			new_password.appendChild(new_password_val);
			//language
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode(String.valueOf(customLangID));
			language.appendChild(lang_val);
			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			execWaiteData();
			// A timeout returns -2 and leaves changePwdResult alone, so its old value carries into
			// the next call.
			if (!ISRECEIVEDATAOVER) {
				return "-2";
			}
			// Only a confirmed change updates the stored password, which later requests send.
			// Otherwise the old password stays in use.
			if ("1".equals(changePwdResult)) {
				TraderUtil.gtj_tradeUserInfo.loginPwd = newPass;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return changePwdResult;
	}

	private GTJ_Model.FundsInfo getFundsInfo() {
		String accountId = null;
		try {
			// With no stored account, accountId stays null, and the password lookup a few steps
			// later dereferences the same missing account and throws before anything is sent. The
			// shared fundsInfo then comes back unchanged.
			if(TraderUtil.gtj_tradeUserInfo == null){
				
			} else{
				accountId = TraderUtil.gtj_tradeUserInfo.loginId;
			}
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = getDocument();
			//创建根节点,query_money
			Element root = doc.createElement("query_money");
			root.setAttribute("msgnum", "Android_"+(msgnum++));
			doc.appendChild(root);
			//user_id
			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(accountId);
			user_id.appendChild(user_id_val);
			//password
			Element password = doc.createElement("password");
			root.appendChild(password);
			Text password_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.loginPwd);
			password.appendChild(password_val);
			//account_type
			Element account_type = doc.createElement("account_type");
			root.appendChild(account_type);
			// The account type is the one the login reply stored with the account.
			Text account_type_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.accountType);
			account_type.appendChild(account_type_val);
			//language
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode(String.valueOf(customLangID));
			language.appendChild(lang_val);
			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			execWaiteData();
			// On timeout the shared fundsInfo, possibly still holding an earlier reply's
			// currencies, is marked -2. getFundsInfo_respXml then renders only the error.
			if (!ISRECEIVEDATAOVER) {
				fundsInfo.result = "-2";
				fundsInfo.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return fundsInfo;
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		return fundsInfo;
	}

	
	/**
	 * 个人股票交付查询
	 * 
	 * @return TradeStock
	 */
	private GTJ_Model.TradeStock getStockInfo() {
		try {
			String accountId = null;
			// As in getFundsInfo, a missing account makes the password lookup below throw. The
			// holdings request is then never sent, and tradeStock comes back unchanged.
			if (TraderUtil.gtj_tradeUserInfo == null) {
				accountId = null;
			} else {
				accountId = TraderUtil.gtj_tradeUserInfo.loginId;
			}
			// The app language is mapped to a numeric language id, sent as decimal text in the
			// language element of every request.
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			 
			// 设置xml信息
			Document doc = getDocument();
			// Each request is one XML document whose root name selects the operation. Child
			// elements go out in the order they are appended.
			Element root = doc.createElement("query_holding_stock");
			// 设置msgnum
			root.setAttribute("msgnum", "Android_" + msgnum++);
			// 将根节点添加到Document对象中
			doc.appendChild(root);

			// 新建一个userId 节点
			Element user_id = doc.createElement("user_id");
			// 将节点添加到根节点下
			root.appendChild(user_id);
			// 设置节点值
			Text user_id_val = doc.createTextNode(accountId);
			user_id.appendChild(user_id_val);

			// 密码
			Element password = doc.createElement("password");
			root.appendChild(password);
			Text password_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.loginPwd);
			password.appendChild(password_val);

			// accounttype
			Element account_type = doc.createElement("account_type");
			root.appendChild(account_type);
			Text account_type_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.accountType);
			account_type.appendChild(account_type_val);
			
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode( String.valueOf(customLangID) );
			language.appendChild(lang_val);

			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Every request is packed with this instance's current deskey together with the
			// serialized XML. The shared datautil does the packing.
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			// The flag is cleared before send, not after it, so a reply that completes while send
			// is still running is not wiped out. The check after the wait then reads the flag for
			// this request.
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaiteData();
			// After the wait, a flag still false is read as a timeout. The result code becomes -2
			// with the message GTJ_ErrorMap gives for -2, and the method returns at once.
			if(ISRECEIVEDATAOVER == false)//超时
			{
				tradeStock.result = "-2";
				tradeStock.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return tradeStock;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Exceptions only print here. The shared tradeStock comes back as it stands, with no code
		// set for the failure.
		return tradeStock;
	}

	
	
	/**
	 * 历史委托查询
	 * 
	 * @param accountId
	 *            用户账号
	 * @return OrderMain
	 */
	private GTJ_Model.OrderMain getOrderHistory(String accountId, String market_code, String beginDate, String endDate) {
		try {
			// A null market code goes out as an empty market_code element rather than reaching
			// createTextNode as null.
			market_code = market_code == null?"":market_code;
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			// 设置xml信息
			Document doc = getDocument();
			Element root = doc.createElement("query_history_order");
			// 设置msgnum
			root.setAttribute("msgnum", "Android_" + msgnum++);
			// 将根节点添加到Document对象中
			doc.appendChild(root);

			// 新建一个userId 节点
			Element user_id = doc.createElement("user_id");
			// 将节点添加到根节点下
			root.appendChild(user_id);
			// 设置节点值
			Text user_id_val = doc.createTextNode(accountId);
			user_id.appendChild(user_id_val);
			// 市场代码
			Element market = doc.createElement("market_code");
			root.appendChild(market);
			Text market_val = doc.createTextNode(market_code);
			market.appendChild(market_val);
			// 日期
			Element begin_date = doc.createElement("begin_date");
			root.appendChild(begin_date);
			// Dates are sent exactly as the client gave them, and empty when the client left them
			// out.
			Text begin_date_val = doc.createTextNode(beginDate);
			begin_date.appendChild(begin_date_val);
			
			Element end_date = doc.createElement("end_date");
			root.appendChild(end_date);
			Text end_date_val = doc.createTextNode(endDate);
			end_date.appendChild(end_date_val);
			
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode( String.valueOf(customLangID) );
			language.appendChild(lang_val);

			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaiteData();
			// A timeout marks the shared orderMain -2. This request has a timeout branch, unlike
			// getTodayOrder.
			if(ISRECEIVEDATAOVER == false)//超时
			{
				orderMain.result = "-2";
				orderMain.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return orderMain;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderMain;
	}

	
	/**
	 * 当日委托查询
	 * 
	 * @param accountId
	 *            用户账号
	 * @return OrderMain
	 */
	private GTJ_Model.OrderMain getTodayOrder(String accountId, String pwd) {
		// The password comes from the caller here, while getStockInfo and handleOrder read it from
		// TraderUtil.gtj_tradeUserInfo.
		try {
			
			// There is no timeout check here. A reply that never arrives leaves orderMain as the
			// last order list reply, whether today's or history, and callers receive that.
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			// 设置xml信息
			Document doc = getDocument();
			Element root = doc.createElement("query_today_order");
			// 设置msgnum
			root.setAttribute("msgnum", "Android_" + msgnum++);
			// 将根节点添加到Document对象中
			doc.appendChild(root);

			// 新建一个userId 节点
			Element user_id = doc.createElement("user_id");
			// 将节点添加到根节点下
			root.appendChild(user_id);
			// 设置节点值
			Text user_id_val = doc.createTextNode(accountId);
			user_id.appendChild(user_id_val);
			// 密码
			Element password = doc.createElement("password");
			root.appendChild(password);
			// The caller's password is used. excuteXML and getUnfinishedOrderById both pass the
			// stored one.
			Text password_val = doc.createTextNode(pwd);
			password.appendChild(password_val);
			
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode( String.valueOf(customLangID) );
			language.appendChild(lang_val);
			
			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaiteData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This returns the same orderMain object that getOrderHistory returns.
		return orderMain;
	}

	
	/**
	 * 委托详情
	 * 
	 * @param accountId
	 *            用户账号 
	 * @param orderId
	 *            订单号            
	 * @return OrderDetail
	 */
	private GTJ_Model.OrderDetail getOrderDetail(String accountId, String orderId) {
		// Sends query_order_detail with the user id and order id and returns the shared
		// orderDetail. receiveResponse replaces orderDetail when a reply with the root
		// query_order_detail arrives.
		try {
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			// 设置xml信息
			Document doc = getDocument();
			Element root = doc.createElement("query_order_detail");
			// 设置msgnum
			root.setAttribute("msgnum", "Android_" + msgnum++);
			// 将根节点添加到Document对象中
			doc.appendChild(root);

			// 新建一个userId 节点
			Element user_id = doc.createElement("user_id");
			// 将节点添加到根节点下
			root.appendChild(user_id);
			// 设置节点值
			Text user_id_val = doc.createTextNode(accountId);
			user_id.appendChild(user_id_val);
			// 订单号
			Element order_id = doc.createElement("order_id");
			root.appendChild(order_id);
			Text order_id_val = doc.createTextNode(orderId);
			order_id.appendChild(order_id_val);
			
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode( String.valueOf(customLangID) );
			language.appendChild(lang_val);

			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaiteData();
			if(ISRECEIVEDATAOVER == false)//超时
			{
				orderDetail.result = "-2";
				orderDetail.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return orderDetail;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderDetail;
	}

	
	/**
	 * 成交详情
	 * 
	 * @param accountId
	 *            用户账号 
	 * @param orderId
	 *            订单号            
	 * @param stockCode
	 *            股票代码
	 * @return TradeMain
	 */
	private GTJ_Model.TradeMain getTodayTradeDetail(String accountId, String orderId, String stockCode) {
		// This fills and returns the tradeMain shared with getTradeHistory.
		try {
			// Sends query_trade_detail. receiveResponse stores a trade_list or a
			// history_trade_list reply into tradeMain alike, so this method and getTradeHistory
			// return the same field.
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);		
			// 设置xml信息
			Document doc = getDocument();
			Element root = doc.createElement("query_trade_detail");
			// 设置msgnum
			root.setAttribute("msgnum", "Android_" + msgnum++);
			// 将根节点添加到Document对象中
			doc.appendChild(root);

			// 新建一个userId 节点
			Element user_id = doc.createElement("user_id");
			// 将节点添加到根节点下
			root.appendChild(user_id);
			// 设置节点值
			Text user_id_val = doc.createTextNode(accountId);
			user_id.appendChild(user_id_val);
			// 订单号
			Element order_id = doc.createElement("order_id");
			root.appendChild(order_id);
			// The empty strings from excuteXML give empty order_id and stock_code elements.
			Text order_id_val = doc.createTextNode(orderId);
			order_id.appendChild(order_id_val);
			
			// 股票代码
			Element stock_code = doc.createElement("stock_code");
			root.appendChild(stock_code);
			Text stock_code_val = doc.createTextNode(stockCode);
			stock_code.appendChild(stock_code_val);
			
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode( String.valueOf(customLangID) );
			language.appendChild(lang_val);
			
			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaiteData();
			if(ISRECEIVEDATAOVER == false)//超时
			{
				tradeMain.result = "-2";
				tradeMain.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return tradeMain;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tradeMain;
	}

	
	/**
	 * 历史成交
	 * 
	 * @param accountId
	 *            用户账号
	 * @return TradeMain
	 */
	private GTJ_Model.TradeMain getTradeHistory(String accountId, String beginDate, String endDate) {
		// Sends query_history_trade with the client's dates unchanged. The reply lands in the same
		// tradeMain as today's trades.
		try {
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			// 设置xml信息
			Document doc = getDocument();
			Element root = doc.createElement("query_history_trade");
			// 设置msgnum
			root.setAttribute("msgnum", "Android_" + msgnum++);
			// 将根节点添加到Document对象中
			doc.appendChild(root);

			// 新建一个userId 节点
			Element user_id = doc.createElement("user_id");
			// 将节点添加到根节点下
			root.appendChild(user_id);
			// 设置节点值
			Text user_id_val = doc.createTextNode(accountId);
			user_id.appendChild(user_id_val);
			// 日期
			Element begin_date = doc.createElement("begin_date");
			root.appendChild(begin_date);
			Text begin_date_val = doc.createTextNode(beginDate);
			begin_date.appendChild(begin_date_val);
			
			Element end_date = doc.createElement("end_date");
			root.appendChild(end_date);
			Text end_date_val = doc.createTextNode(endDate);
			end_date.appendChild(end_date_val);
			
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode( String.valueOf(customLangID) );
			language.appendChild(lang_val);

			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaiteData();
			if(ISRECEIVEDATAOVER == false)//超时
			{
				tradeMain.result = "-2";
				tradeMain.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return tradeMain;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tradeMain;
	}

	
	
	/**
	 * 下单
	 * 
	 * @param orderId
	 *            订单号
	 * @param stockCode
	 *            股票代码
	 * @param price
	 *            价格
	 * @param quantity
	 *            数量
	 * @param marketCode
	 *            市场代码
	 * @param verifyMoney
	 *            交易密码
	 * @param orderSide
	 *            交易类型
	 * @return OrderResult
	 */
	private GTJ_Model.OrderResult handleOrder(String orderId,String stockCode, String price,
			String quantity, String marketCode, String verifyMoney,
			String orderSide) {
		// 按市场补齐股票代码
		stockCode = stockCodeFillZero(marketCode, stockCode, true);
		// A fresh result object is made per order, so a -2 or -1 left by an earlier order never
		// shows up on this one. Callers keep the object they were given.
		mOrderResult = new GTJ_Model.OrderResult();
		try {
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			
			// 设置xml信息
			Document doc = getDocument();
			Element root = doc.createElement("place_order");
			// 设置msgnum
			root.setAttribute("msgnum", "Android_" + msgnum++);
			// 将根节点添加到Document对象中
			doc.appendChild(root);

			// 新建一个userId 节点
			Element user_id = doc.createElement("user_id");
			// 将节点添加到根节点下
			root.appendChild(user_id);
			// 设置节点值
			Text user_id_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.loginId);
			user_id.appendChild(user_id_val);

			// 密码
			Element password = doc.createElement("password");
			root.appendChild(password);
			// Credentials and account type come from TraderUtil.gtj_tradeUserInfo. A missing
			// account throws, and the catch below returns -1.
			Text password_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.loginPwd);
			password.appendChild(password_val);

			// accounttype
			Element account_type = doc.createElement("account_type");
			root.appendChild(account_type);
			Text account_type_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.accountType);
			account_type.appendChild(account_type_val);
			
			Element market_code = doc.createElement("market_code");
			root.appendChild(market_code);
			Text market_code_val = doc.createTextNode(marketCode);
			market_code.appendChild(market_code_val);
			
			Element stock_code = doc.createElement("stock_code");
			root.appendChild(stock_code);
			// stockCode was already padded per market at method entry, so this is the padded form.
			// cancelOrder sends its stockCode as given.
			Text stock_code_val = doc.createTextNode(stockCode);
			stock_code.appendChild(stock_code_val);
			
			Element order_side = doc.createElement("order_side");
			root.appendChild(order_side);
			Text order_side_val = doc.createTextNode(orderSide);
			order_side.appendChild(order_side_val);
			
			Element pri = doc.createElement("price");
			root.appendChild(pri);
			Text pri_val = doc.createTextNode(price);
			pri.appendChild(pri_val);
			
			Element qty = doc.createElement("qty");
			root.appendChild(qty);
			Text qty_val = doc.createTextNode(quantity);
			qty.appendChild(qty_val);
			
			Element partner_code = doc.createElement("partner_code");
			root.appendChild(partner_code);
			String partnerCode = "";
			// The shareholder list is read from the userInfo field, not from
			// TraderUtil.gtj_tradeUserInfo. After a successful login both name the same object.
			List<GTJ_Model.UserShareholderInfo> markets = userInfo.shareholderList;
			// This throws if shareholderList is null. An empty list just leaves partnerCode empty.
			int len = markets.size();
			for(int i = 0; i < len; i++)
			{
				GTJ_Model.UserShareholderInfo market = markets.get(i);
				// equals is called on marketCode, so a null market code throws here and ends as -1
				// below. The first shareholder entry with a matching market wins, and no match
				// sends an empty partner_code.
				if(marketCode.equals(market.marketCode))
				{
					partnerCode = market.partnerCode;
					break;
				}
			}
			Text partner_code_val = doc.createTextNode(partnerCode);
			partner_code.appendChild(partner_code_val);
			
			Element verify_money = doc.createElement("verify_money");
			root.appendChild(verify_money);
			// verify_money carries the value excuteXML passes, which is always 0.
			Text verify_money_val = doc.createTextNode(verifyMoney);
			verify_money.appendChild(verify_money_val);
			
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode( String.valueOf(customLangID) );
			language.appendChild(lang_val);

			// 转换成字符串
			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaiteData();
			// A timeout returns -2 on the fresh object, and the finally block below still clears
			// the flag.
			if(ISRECEIVEDATAOVER == false)//超时
			{
				mOrderResult.result = "-2";
				mOrderResult.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return mOrderResult;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Only handleOrder turns an exception into a result code: -1 here, against -2 for a
			// timeout. The other requests print the exception and return their shared object
			// without setting a code.
			mOrderResult.result = "-1";
			mOrderResult.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-1");
			return mOrderResult;
		} finally {
			// This runs on every exit path, including success and the -1 and -2 returns. So after
			// handleOrder the flag is always false, whatever the reply did.
			ISRECEIVEDATAOVER = false;
		}
		return mOrderResult;
	}

	
	/**
	 * Cancel sends the order's full detail (market, stock, side, price, quantity) plus the partner
	 * code found for the market. The stock code goes out without the padding handleOrder applies.
	 */
	private GTJ_Model.OrderResult cancelOrder(String orderId, String marketCode, String stockCode, 
			String orderSide, String price, String quantity)
	{
		// Each cancel gets a fresh result, stored in the shared orderResult field. receiveResponse
		// replaces that field when the cancel_order_response arrives, and changeOrder uses the
		// same field.
		orderResult = new GTJ_Model.OrderResult();
		try {
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			// 设置xml信息
			Document doc = getDocument();
			Element root = doc.createElement("cancel_order");
			// 设置msgnum
			root.setAttribute("msgnum", "Android_" + msgnum++);
			// 将根节点添加到Document对象中
			doc.appendChild(root);

			// 新建一个userId 节点
			Element user_id = doc.createElement("user_id");
			// 将节点添加到根节点下
			root.appendChild(user_id);
			// 设置节点值
			Text user_id_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.loginId);
			user_id.appendChild(user_id_val);
			
			Element order_id = doc.createElement("order_id");
			root.appendChild(order_id);
			Text order_id_val = doc.createTextNode(orderId);
			order_id.appendChild(order_id_val);
			
			Element market_code = doc.createElement("market_code");
			root.appendChild(market_code);
			Text market_code_val = doc.createTextNode(marketCode);
			market_code.appendChild(market_code_val);
			
			Element stock_code = doc.createElement("stock_code");
			root.appendChild(stock_code);
			Text stock_code_val = doc.createTextNode(stockCode);
			stock_code.appendChild(stock_code_val);
			
			Element order_side = doc.createElement("order_side");
			root.appendChild(order_side);
			Text order_side_val = doc.createTextNode(orderSide);
			order_side.appendChild(order_side_val);
			
			Element pri = doc.createElement("price");
			root.appendChild(pri);
			Text pri_val = doc.createTextNode(price);
			pri.appendChild(pri_val);
			
			Element qty = doc.createElement("qty");
			root.appendChild(qty);
			Text qty_val = doc.createTextNode(quantity);
			qty.appendChild(qty_val);
			
			Element partner_code = doc.createElement("partner_code");
			root.appendChild(partner_code);
			List<GTJ_Model.UserShareholderInfo> markets = userInfo.shareholderList;
			String partnerCode = "";
			int len = markets.size();
			for(int i = 0; i < len; i++)
			{
				GTJ_Model.UserShareholderInfo market = markets.get(i);
				// This is the same lookup as in handleOrder. Here a null marketCode throws into a
				// catch that only prints, and orderResult comes back without a code.
				if(marketCode.equals(market.marketCode))
				{
					partnerCode = market.partnerCode;
					break;
				}
			}
			Text partner_code_val = doc.createTextNode(partnerCode);
			partner_code.appendChild(partner_code_val);

			Element language = doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode( String.valueOf(customLangID) );
			language.appendChild(lang_val);

			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaiteData();
			// A timeout marks the fresh object -2, so the client reply shows the map's message for
			// -2.
			if(ISRECEIVEDATAOVER == false)//超时
			{
				orderResult.result = "-2";
				orderResult.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return orderResult;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderResult;
	}

	
	/**
	 * Only the user id, order id, new price, new quantity and language are sent. No password,
	 * account type or partner code goes with a modify.
	 */
	private GTJ_Model.OrderResult changeOrder(String orderId, String newPrice, String newQuantity) {
		// Shares the orderResult field with cancelOrder, which a modify_order_response replaces.
		orderResult = new GTJ_Model.OrderResult();
		try {
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			// 设置xml信息
			Document doc = getDocument();
			Element root = doc.createElement("modify_order");
			// 设置msgnum
			root.setAttribute("msgnum", "Android_" + msgnum++);
			// 将根节点添加到Document对象中
			doc.appendChild(root);

			// 新建一个userId 节点
			Element user_id = doc.createElement("user_id");
			// 将节点添加到根节点下
			root.appendChild(user_id);
			// 设置节点值
			Text user_id_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.loginId);
			// A missing stored account throws here. The catch only prints, so the fresh result
			// comes back with a null result, which the reply reports as -1.
			user_id.appendChild(user_id_val);
			
			Element order_id = doc.createElement("order_id");
			root.appendChild(order_id);
			Text order_id_val = doc.createTextNode(orderId);
			order_id.appendChild(order_id_val);
			
			Element new_price = doc.createElement("new_price");
			root.appendChild(new_price);
			Text new_price_val = doc.createTextNode(newPrice);
			new_price.appendChild(new_price_val);
			
			Element new_qty = doc.createElement("new_qty");
			root.appendChild(new_qty);
			Text new_qty_val = doc.createTextNode(newQuantity);
			new_qty.appendChild(new_qty_val);
			
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode( String.valueOf(customLangID) );
			language.appendChild(lang_val);

			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaiteData();
			if(ISRECEIVEDATAOVER == false)//超时
			{
				orderResult.result = "-2";
				orderResult.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return orderResult;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderResult;
	}

	
	/**
	 * 资金历史查询
	 * 
	 * @return HistoryMoneyMain
	 */
	private GTJ_Model.HistoryMoneyMain getHistoryMoney(String accountId, String marketCode, String beginDate, String endDate) {
		// Sends money_history. receiveResponse stores a money_history_response into
		// historyMoneyMain, and that field is returned.
		try {
			// A null market code goes out as an empty market_code element, as in getOrderHistory.
			marketCode = marketCode == null?"":marketCode;
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			
			// 设置xml信息
			Document doc = getDocument();
			Element root = doc.createElement("money_history");
			// 设置msgnum
			root.setAttribute("msgnum", "Android_" + msgnum++);
			// 将根节点添加到Document对象中
			doc.appendChild(root);

			// 新建一个userId 节点
			Element user_id = doc.createElement("user_id");
			// 将节点添加到根节点下
			root.appendChild(user_id);
			// 设置节点值
			Text user_id_val = doc.createTextNode(accountId);
			user_id.appendChild(user_id_val);
			// 市场代码
			Element market_code = doc.createElement("market_code");
			root.appendChild(market_code);
			Text market_code_val = doc.createTextNode(marketCode);
			market_code.appendChild(market_code_val);
			// 日期
			Element begin_date = doc.createElement("begin_date");
			root.appendChild(begin_date);
			Text begin_date_val = doc.createTextNode(beginDate);
			begin_date.appendChild(begin_date_val);
			
			Element end_date = doc.createElement("end_date");
			root.appendChild(end_date);
			Text end_date_val = doc.createTextNode(endDate);
			end_date.appendChild(end_date_val);
			
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode( String.valueOf(customLangID) );
			language.appendChild(lang_val);

			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaiteData();
			if(ISRECEIVEDATAOVER == false)//超时
			{
				historyMoneyMain.result = "-2";
				historyMoneyMain.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return historyMoneyMain;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return historyMoneyMain;
	}


	/**
	 * Same request shape as getHistoryMoney under the root stock_history. A stock_history_response
	 * reply lands in historyStockMain.
	 */
	private GTJ_Model.HistoryStockMain getHistoryStock(String user_id, String market_code, String begin_date, String end_date) {
		try {
			// A null market code is sent as an empty element.
			String mkt_code = "";
			if (null != market_code) {
				mkt_code = market_code;
			}
			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);

			Document doc = getDocument();
			Element reroot = doc.createElement("stock_history");
			reroot.setAttribute("msgnum", "Android_" + msgnum++);
			doc.appendChild(reroot);

			Element user_id_ = doc.createElement("user_id");
			reroot.appendChild(user_id_);
			Text user_id_val = doc.createTextNode(user_id);
			user_id_.appendChild(user_id_val);

			Element market_code_ = doc.createElement("market_code");
			reroot.appendChild(market_code_);
			Text market_code_val = doc.createTextNode(mkt_code);
			market_code_.appendChild(market_code_val);

			Element begin_date_ = doc.createElement("begin_date");
			reroot.appendChild(begin_date_);
			Text begin_date_val = doc.createTextNode(begin_date);
			begin_date_.appendChild(begin_date_val);

			Element end_date_ = doc.createElement("end_date");
			reroot.appendChild(end_date_);
			Text end_date_val = doc.createTextNode(end_date);
			end_date_.appendChild(end_date_val);

			Element language_ = doc.createElement("language");
			reroot.appendChild(language_);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language_.appendChild(lang_val);

			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte bytecontent[] = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaiteData();
			if (!ISRECEIVEDATAOVER) {
				historyStockMain.result = "-2";
				historyStockMain.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return historyStockMain;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return historyStockMain;
	}


	/**
	 * Pads a stock code with leading zeros to its market's width and, when flag is false, adds a
	 * one-letter prefix. HKG 700 gives 00700, or E00700 without flag; SZB 1 gives 000001 or
	 * A000001, and SHB uses prefix B. TWN and JPN codes stay as they are. Any other market,
	 * including null, is only upper-cased. A code at or over the width gets no zeros, and null
	 * returns null.
	 */
	private String stockCodeFillZero(String market, String stockCode, boolean flag) {
		if (stockCode != null) {
			int iCount = 0;
			String stockTypeString = "";
			if ("HKG".equals(market)) {
				iCount = 5 - stockCode.length();
				stockTypeString = "E";
			} else if ("SZB".equals(market) || "SHB".equals(market)) {
				iCount = 6 - stockCode.length();
				if ("SZB".equals(market)) {
					stockTypeString = "A";
				} else {
					stockTypeString = "B";
				}
			} else if ("TWN".equals(market) || "JPN".equals(market)) {
				// do nothing;
			} else {
				stockCode = stockCode.toUpperCase();
			}
			// Prepends one zero per pass, so a count of 2 turns 700 into 00700.
			for (int i = 0; i < iCount; i++) {
				stockCode = "0" + stockCode;
			}
			// handleOrder, getStockInfo and getChargeInfo all pass true, so none of them sends a
			// prefixed code.
			if (!flag) {
				stockCode = stockTypeString + stockCode;
			}
		}
		return stockCode;
	}


	/**
	 * Pads the code, starts a fresh quote holder and sends query_stock. The stock_info reply
	 * replaces mStockInfo, which is returned.
	 */
	private GTJ_Model.StockInfo getStockInfo(String marketCode, String stockCode) {
		stockCode = stockCodeFillZero(marketCode, stockCode, true);
		mStockInfo = new GTJ_Model.StockInfo();

		String mkt_code = "";
		if (null != marketCode) {
			mkt_code = marketCode;
		}
		try {
			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);

			Document doc = getDocument();
			Element reroot = doc.createElement("query_stock");
			reroot.setAttribute("msgnum", "Android_" + msgnum++);
			doc.appendChild(reroot);

			Element user_id_ = doc.createElement("user_id");
			reroot.appendChild(user_id_);
			// A missing stored account throws here, and handleException marks the quote -1.
			Text user_id_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.loginId);
			user_id_.appendChild(user_id_val);

			Element stock_code_ = doc.createElement("stock_code");
			reroot.appendChild(stock_code_);
			// This is the padded code from the start of the method.
			Text stock_code_val = doc.createTextNode(stockCode);
			stock_code_.appendChild(stock_code_val);

			Element market_code_ = doc.createElement("market_code");
			reroot.appendChild(market_code_);
			Text market_code_val = doc.createTextNode(mkt_code);
			market_code_.appendChild(market_code_val);

			Element language_ = doc.createElement("language");
			reroot.appendChild(language_);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language_.appendChild(lang_val);

			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte bytecontent[] = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaiteData();
			if (!ISRECEIVEDATAOVER) {
				mStockInfo.result = "-2";
				mStockInfo.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return mStockInfo;

			}
		} catch (Exception e) {
			handleException(e, mStockInfo);
		} finally {
			// Cleared on every exit, so the next request starts from false even if a reply set it.
			ISRECEIVEDATAOVER = false;
		}
		return mStockInfo;

	}


	/**
	 * The public counterpart of maxBuyorSell, which builds its order_reference request as text.
	 * HKG codes are padded to five digits, then every code is upper-cased, so HKG 5 becomes 00005.
	 * These steps sit outside the try, so a null stock code throws to the caller.
	 */
	public GTJ_Model.PowerInfo getMaxBuyorSell(String marketCode, String stock_code, String price) {
		if ("HKG".equals(marketCode)) {
			int iCount = 5 - stock_code.length();
			for (int i = 0; i < iCount; i++) {
				stock_code = "0" + stock_code;
			}
		}
		stock_code = stock_code.toUpperCase();
		mPowerInfo = new GTJ_Model.PowerInfo();
		try {
			// Uses this class's own switchMarketLangToCustom with SMXTrader's language, so only
			// Lang_cht gives 1 and every other language gives 0.
			int lang = switchMarketLangToCustom(getLanguage());

			StringBuffer xmlContent = new StringBuffer();
			xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			// The msgnum prefix is appName from the login request rather than Android. With
			// appName demo and counter 7 it reads demo_7.
			xmlContent.append("<order_reference msgnum=\"" + this.appName + "_" + (msgnum++) + "\">\r\n");
			// The user id and account type come from the userInfo field rather than
			// TraderUtil.gtj_tradeUserInfo. After a logout they are whatever a fresh UserInfo
			// holds.
			xmlContent.append("<user_id>" + this.userInfo.loginId + "</user_id>\r\n");
			xmlContent.append("<market_code>" + marketCode + "</market_code>\r\n");
			xmlContent.append("<stock_code>" + stock_code + "</stock_code>\r\n");
			xmlContent.append("<price>" + price + "</price>\r\n");
			xmlContent.append("<account_type>" + this.userInfo.accountType + "</account_type>\r\n");
			xmlContent.append("<language>" + lang + "</language>\r\n");
			xmlContent.append("</order_reference>\r\n");
			// The text goes straight to commonMakePackage, declaration and line breaks included,
			// without passing through callWriteXmlString.
			byte bytecontent[] = datautil.commonMakePackage(deskey, xmlContent.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaiteData(true);
			if (!ISRECEIVEDATAOVER) {
				mPowerInfo.result = "-2";
				mPowerInfo.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return mPowerInfo;
			}
			// A null or blank maxNumSell becomes 0, so "  " becomes 0 while "300" is kept.
			mPowerInfo.maxNumSell = mPowerInfo.maxNumSell == null || "".equals(mPowerInfo.maxNumSell.trim()) ? "0" : mPowerInfo.maxNumSell;
		} catch (Exception e) {
			// handleException maps a socket timeout to -2 and anything else to -1.
			handleException(e, mPowerInfo);
		} finally {
			ISRECEIVEDATAOVER = false;
		}
		return mPowerInfo;
	}

	
	/**
	 * Marks a model with the code for an exception and prints the exception. A null exception or a
	 * null model does nothing.
	 */
	private void handleException(Exception e, GTJ_Model.BaseModel baseModel) {
		if (null == e || null == baseModel) {
			return;
		}

		if (e instanceof SocketTimeoutException) {
			baseModel.result = "-2";
			baseModel.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
		} else {
			baseModel.result = "-1";
			baseModel.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-1");
		}
		e.printStackTrace();
	}

	/**
	 * Pads the code, resets the fee holder and sends order_fee. The order_fee_response reply
	 * replaces mChargeInfo.
	 */
	private GTJ_Model.ChargeInfo getChargeInfo(String marketCode, String stockCode, String ccyCode, String orderSide, String price, String qty) {
		stockCode = stockCodeFillZero(marketCode, stockCode, true);
		mChargeInfo = new GTJ_Model.ChargeInfo();
		try {
			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);

			Document doc = getDocument();
			Element reroot = doc.createElement("order_fee");
			reroot.setAttribute("msgnum", "Android_" + msgnum++);
			doc.appendChild(reroot);

			Element user_id = doc.createElement("user_id");
			reroot.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.loginId);
			user_id.appendChild(user_id_val);

			Element stock_code_ = doc.createElement("stock_code");
			reroot.appendChild(stock_code_);
			// The padded code goes out, for example 00700 for HKG 700.
			Text stock_code_val = doc.createTextNode(stockCode);
			stock_code_.appendChild(stock_code_val);

			Element market_code_ = doc.createElement("market_code");
			reroot.appendChild(market_code_);
			Text market_code_val = doc.createTextNode(marketCode);
			market_code_.appendChild(market_code_val);

			Element ccy_code_ = doc.createElement("ccy_code");
			reroot.appendChild(ccy_code_);
			Text ccy_code_val = doc.createTextNode(ccyCode);
			ccy_code_.appendChild(ccy_code_val);

			Element order_side_ = doc.createElement("order_side");
			reroot.appendChild(order_side_);
			Text order_side_val = doc.createTextNode(orderSide);
			order_side_.appendChild(order_side_val);

			Element pri = doc.createElement("price");
			reroot.appendChild(pri);
			Text pri_val = doc.createTextNode(price);
			pri.appendChild(pri_val);

			Element qty_ = doc.createElement("qty");
			reroot.appendChild(qty_);
			Text qty_val = doc.createTextNode(qty);
			qty_.appendChild(qty_val);

			Element language_ = doc.createElement("language");
			reroot.appendChild(language_);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language_.appendChild(lang_val);

			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte bytecontent[] = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaiteData();
			if (!ISRECEIVEDATAOVER) {
				mChargeInfo.result = "-2";
				mChargeInfo.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return mChargeInfo;
			}
			// A trading fee that starts with a dot gets a leading zero, so .25 becomes 0.25. -.5
			// is left alone because its dot is not the first character.
			if (null != mChargeInfo.tradingFee && mChargeInfo.tradingFee.indexOf(".") == 0) {
				mChargeInfo.tradingFee = "0" + mChargeInfo.tradingFee;
			}
		} catch (Exception e) {
			// Any exception, a socket timeout included, is reported as -1 here. getStockInfo and
			// getMaxBuyorSell use handleException instead.
			e.printStackTrace();
			mChargeInfo.result = "-1";
			mChargeInfo.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-1");
		} finally {
			ISRECEIVEDATAOVER = false;
		}
		return mChargeInfo;

	}


	/**
	 * Sends query_stock_cost and returns the shared stockCostMain, which receiveResponse replaces
	 * when a reply with the root query_stock_cost arrives. getHoldingStock_respXml reads the field
	 * directly, so what counts is what the field holds after this call.
	 */
	private GTJ_Model.StockCostMain getStockCost() {

		try {
			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);

			Document doc = getDocument();
			Element reroot = doc.createElement("query_stock_cost");
			reroot.setAttribute("msgnum", "Android_" + msgnum++);
			doc.appendChild(reroot);
			Element user_id = doc.createElement("user_id");
			reroot.appendChild(user_id);
			// Needs a stored account like the other requests. Without one this throws, the catch
			// prints it, and the existing stockCostMain is what the merge uses.
			Text user_id_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.loginId);
			user_id.appendChild(user_id_val);
			Element password = doc.createElement("password");
			reroot.appendChild(password);
			Text password_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.loginPwd);
			password.appendChild(password_val);
			Element language_ = doc.createElement("language");
			reroot.appendChild(language_);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language_.appendChild(lang_val);
			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte bytecontent[] = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaiteData();
			if (!ISRECEIVEDATAOVER) {
				// On timeout the previous cost model is marked -2 but keeps its stockCostList. The
				// holdings merge still copies from that list.
				stockCostMain.result = "-2";
				stockCostMain.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return stockCostMain;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ISRECEIVEDATAOVER = false;
		}
		return stockCostMain;
	}


	/**
	 * Same query as getMaxBuyorSell, but built as a DOM document with the Android msgnum prefix
	 * and with credentials from TraderUtil.gtj_tradeUserInfo. The padding and upper-casing run
	 * before the try, so a null stock code throws to the caller.
	 */
	public GTJ_Model.PowerInfo maxBuyorSell(String marketCode, String stockCode, String price, String orderSideorType) {
		if ("HKG".equals(marketCode)) {
			int iCount = 5 - stockCode.length();
			for (int i = 0; i < iCount; i++) {
				stockCode = "0" + stockCode;
			}
		}
		stockCode = stockCode.toUpperCase();
		mPowerInfo = new GTJ_Model.PowerInfo();
		try {
			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);

			Document doc = getDocument();
			Element reroot = doc.createElement("order_reference");
			reroot.setAttribute("msgnum", "Android_" + msgnum++);
			doc.appendChild(reroot);

			Element user_id_ = doc.createElement("user_id");
			reroot.appendChild(user_id_);
			Text user_id_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.loginId);
			user_id_.appendChild(user_id_val);

			Element market_code_ = doc.createElement("market_code");
			reroot.appendChild(market_code_);
			Text market_code_val = doc.createTextNode(marketCode);
			market_code_.appendChild(market_code_val);

			Element stock_code_ = doc.createElement("stock_code");
			reroot.appendChild(stock_code_);
			Text stock_code_val = doc.createTextNode(stockCode);
			stock_code_.appendChild(stock_code_val);

			Element pri = doc.createElement("price");
			reroot.appendChild(pri);
			Text pri_val = doc.createTextNode(price);
			pri.appendChild(pri_val);

			Element account_type_ = doc.createElement("account_type");
			reroot.appendChild(account_type_);
			Text account_type_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.accountType);
			account_type_.appendChild(account_type_val);

			Element language_ = doc.createElement("language");
			reroot.appendChild(language_);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language_.appendChild(lang_val);

			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte bytecontent[] = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			// The true argument changes nothing, and the wait runs as in every other request.
			this.execWaiteData(true);
			if (!ISRECEIVEDATAOVER) {
				mPowerInfo.result = "-2";
				mPowerInfo.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return mPowerInfo;
			}
			mPowerInfo.maxNumSell = mPowerInfo.maxNumSell == null || "".equals(mPowerInfo.maxNumSell.trim()) ? "0" : mPowerInfo.maxNumSell;
		} catch (Exception e) {
			// Any exception becomes -1 without being printed. This method does not treat a socket
			// timeout separately.
			mPowerInfo.result = "-1";
			mPowerInfo.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-1");
		} finally {
			ISRECEIVEDATAOVER = false;
		}
		return mPowerInfo;
	}


	// 取得返回數據
	@Override
	public synchronized void receiveResponse(byte[] orirecibyte) {
		// only a fully handled message marks the data as received
		boolean isOver = true;
		// A null array does nothing at all, so a waiting request keeps polling until its timeout.
		if (null != orirecibyte) {
			try {

				// A message shorter than two bytes has no type and is not marked as received.
				if (orirecibyte.length < 2) {
					isOver = false;
				} else {
					// The first two bytes give the message type.
					int messagetype = NumberUtil.byteArrayToInt(orirecibyte, 0, 2);// 得到消息類型
					// Type 10012 is ignored and leaves the flag alone, so the request keeps
					// waiting for a later message.
					if (messagetype == 10012) {
						isOver = false;
					} else {
						// The body starts at offset 6. A message of 2 to 5 bytes makes this length
						// negative, so the array creation throws and the catch leaves the flag
						// unset.
						byte[] minibyte = new byte[orirecibyte.length - 6];// 定義實際數據部分的位元組數組
						System.arraycopy(orirecibyte, 6, minibyte, 0, orirecibyte.length - 6);
						byte[] publiclogincontent = null;
						if (messagetype == 31301) {
							// The challenge is kept whole for sendChangeInfo. The return still
							// passes through the finally block, so the flag is set and login's
							// first wait ends.
							this.reChallengeInfo = orirecibyte;
							return;
						} else if (messagetype == 31303) {
							// Only type 31303 is decrypted, using the current deskey. Other types
							// are parsed as plain bytes.
							publiclogincontent = DES.decryptMode(deskey, minibyte);
						}
						// When decryption yields null, or the type was not 31303, the raw body is
						// parsed.
						if (publiclogincontent == null) {
							publiclogincontent = minibyte;
						}
						DocumentBuilderFactory mDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
						DocumentBuilder mDocumentBuilder = mDocumentBuilderFactory.newDocumentBuilder();
						String recvString = null;
						recvString = new String(publiclogincontent, "utf-8");
						// The bytes are parsed directly, so the document's own declaration decides
						// the encoding.
						Document mDocument = mDocumentBuilder.parse(new ByteArrayInputStream(publiclogincontent));

						Element mElement = mDocument.getDocumentElement();
						// The root tag, compared without case, picks which shared field receives
						// the parsed model. A root that matches no branch still leaves isOver
						// true, so the waiting request stops and returns its field unchanged.
						String messageNode = mElement.getTagName();
						if ("login_response".equalsIgnoreCase(messageNode)) {
							this.userInfo = parseLogin(mElement);
						} else if ("logout_response".equalsIgnoreCase(messageNode)) {
							// Needs a result element with text. Without one this throws, the flag
							// stays false, and the logout wait runs to its timeout.
							this.result = mElement.getElementsByTagName("result").item(0).getFirstChild().getNodeValue();
						} else if ("change_password_response".equalsIgnoreCase(messageNode)) {
							this.changePwdResult = parseChangePwdResponse(mElement);
						} else if ("money".equalsIgnoreCase(messageNode)) {
							this.fundsInfo = parseFundsInfo(mElement);
						} else if ("holding_stock".equalsIgnoreCase(messageNode)) {
							this.tradeStock = parseTradeStock(mElement);
						} else if ("today_order_list".equalsIgnoreCase(messageNode)) {
							// Today's and history order lists both land in orderMain, so either
							// query returns whichever list arrived last.
							this.orderMain = parseOrderList(mElement);
						} else if ("history_order_list".equalsIgnoreCase(messageNode)) {
							this.orderMain = parseOrderList(mElement);
						} else if ("query_order_detail".equalsIgnoreCase(messageNode)) {
							this.orderDetail = parseOrderDetail(mElement);
						} else if ("trade_list".equalsIgnoreCase(messageNode)) {
							// Both trade list roots land in tradeMain the same way.
							this.tradeMain = parseTradeInfo(mElement);
						} else if ("history_trade_list".equalsIgnoreCase(messageNode)) {
							this.tradeMain = parseTradeInfo(mElement);
						} else if ("modify_order_response".equalsIgnoreCase(messageNode)) {
							// Modify and cancel replies share orderResult.
							this.orderResult = parseOrderResult(mElement);
						} else if ("cancel_order_response".equalsIgnoreCase(messageNode)) {
							this.orderResult = parseOrderResult(mElement);
						} else if ("money_history_response".equalsIgnoreCase(messageNode)) {
							this.historyMoneyMain = parseHistoryMoney(mElement);
						} else if ("stock_history_response".equalsIgnoreCase(messageNode)) {
							this.historyStockMain = parseHistoryStock(mElement);
						} else if ("stock_info".equalsIgnoreCase(messageNode)) {
							this.mStockInfo = parseQueryStock(mElement);
						} else if ("order_reference_response".equalsIgnoreCase(messageNode)) { // 取最大可以購入數量
							this.mPowerInfo = parseMaxBuyorSell(mElement);
						} else if ("order_fee_response".equalsIgnoreCase(messageNode)) { // 取佣金
							this.mChargeInfo = parseGetChargeInfo(mElement);
						} else if ("place_order_response".equalsIgnoreCase(messageNode)) { // 提交訂單
							this.mOrderResult = parseHandleOrder(mElement);
						} else if ("query_stock_cost".equalsIgnoreCase(messageNode)) {
							this.stockCostMain = parseStockCost(mElement);
						}
					}
				}
			} catch (Exception e) {
				// A parse failure leaves the flag false. The waiting request then times out after
				// about 20 seconds and reports -2 instead of the server's answer.
				e.printStackTrace();
				isOver = false;
			} finally {
				// The flag is set only here, after the field assignment, so a request that sees
				// true reads the new model.
				if (isOver) {
					ISRECEIVEDATAOVER = true;
				}
			}
		}
	}


    /**
     * Builds a UserInfo from a login response. Shareholder entries and name fields are filled only
     * when result is "1", but result is copied either way, so callers check m.result before
     * reading the other fields.
     */
    private GTJ_Model.UserInfo parseLogin(Element response){
        // receiveResponse stores the returned object in the userInfo field, replacing the object
        // that login may have marked with codes.
        GTJ_Model.UserInfo m = new GTJ_Model.UserInfo();

        String result = null;
        // Only the first result element counts, and only when its first child is a text node. For
        // example, <result>1</result> gives "1", <result/> gives null, and <result> 1</result>
        // gives " 1", which fails the exact check below. item(0) is null when the tag is absent,
        // so a response without result throws here.
        Node resultNode = response.getElementsByTagName("result").item(0).getFirstChild();
        if(resultNode != null && resultNode.getNodeType() == Node.TEXT_NODE)
            result = resultNode.getNodeValue();

        // Success is exactly the string "1". Any other value, including null, takes the error
        // branch and reads err_msg instead.
        if("1".equals(result)){
            // getElementsByTagName searches all descendants in document order. Every market
            // element under response, however deeply nested, adds one shareholder entry.
            NodeList markets = response.getElementsByTagName("market");
            if(markets != null){
                for(int i=0;i<markets.getLength();i++){
                    // The cast holds because getElementsByTagName returns only Element nodes.
                    Element market = (Element) markets.item(i);

                    GTJ_Model.UserShareholderInfo info = new GTJ_Model.UserShareholderInfo();

                    // market_code and partner_code must exist inside each market element.
                    // Otherwise item(0) is null and this method throws, since nothing here catches
                    // it.
                    Node marketCodeNode = market.getElementsByTagName("market_code").item(0).getFirstChild();
                    if(marketCodeNode != null && marketCodeNode.getNodeType() == Node.TEXT_NODE)
                        info.marketCode = marketCodeNode.getNodeValue();

                    Node partnerCodeNode = market.getElementsByTagName("partner_code").item(0).getFirstChild();
                    if(partnerCodeNode != null && partnerCodeNode.getNodeType() == Node.TEXT_NODE)
                        info.partnerCode = partnerCodeNode.getNodeValue();

                    // Entries keep document order, which is the order login_respXml lists markets
                    // and the order handleOrder searches for partner codes.
                    m.shareholderList.add(info);
                }
            }

            // These lookups search the whole response rather than a market element, and they take
            // the first match.
            Node valueNode = response.getElementsByTagName("eng_name").item(0).getFirstChild();
            if(valueNode != null && valueNode.getNodeType() == Node.TEXT_NODE)
                m.engName = valueNode.getNodeValue();

                valueNode = response.getElementsByTagName("chs_name").item(0).getFirstChild();
            if(valueNode != null && valueNode.getNodeType() == Node.TEXT_NODE)
                m.chsName = valueNode.getNodeValue();


                valueNode = response.getElementsByTagName("account_type").item(0).getFirstChild();
            if(valueNode != null && valueNode.getNodeType() == Node.TEXT_NODE)
                m.accountType = valueNode.getNodeValue();

                // trade_type is stored under the name tradePermission.
                valueNode = response.getElementsByTagName("trade_type").item(0).getFirstChild();
            if(valueNode != null && valueNode.getNodeType() == Node.TEXT_NODE)
                m.tradePermission = valueNode.getNodeValue();

            // Cleared on success, so errMsg is null whenever result is "1".
            m.errMsg = null;
        }else{
            // On failure err_msg must be present. An empty err_msg leaves errMsg unset while
            // result still carries the failure code.
            Node messageNode = response.getElementsByTagName("err_msg").item(0).getFirstChild();
            if(messageNode != null && messageNode.getNodeType() == Node.TEXT_NODE)
                m.errMsg = messageNode.getNodeValue();
        }

        m.result = result;

        return m;
    }


    /**
     * Returns the raw result text of a password change response. It is null when the result
     * element is empty or its first child is not text, and the call throws when there is no result
     * element.
     */
    private String parseChangePwdResponse(Element response){
        String result = null;
        Node resultNode = response.getElementsByTagName("result").item(0).getFirstChild();
        if(resultNode != null && resultNode.getNodeType() == Node.TEXT_NODE)
            result = resultNode.getNodeValue();

        return  result;
    }


    /**
     * Builds a FundsInfo with one FundsCurrencyInfo per currency element. Every child tag is
     * optional: a missing or empty tag leaves that field unset instead of throwing. Values are
     * kept as the text received, with no numeric parsing.
     */
    private GTJ_Model.FundsInfo parseFundsInfo(Element response) {
        GTJ_Model.FundsInfo m = new GTJ_Model.FundsInfo();

        String result = null;
        // The result element is required. A reply without it throws to receiveResponse, and the
        // funds request then times out.
        Node resultNode = response.getElementsByTagName("result").item(0).getFirstChild();
        if(resultNode != null && resultNode.getNodeType() == Node.TEXT_NODE)
            result = resultNode.getNodeValue();

        if ("1".equals(result)) {
            // With result "1" and no currency elements, currencyList stays empty and the call
            // still counts as a success.
            NodeList currencyNodeList = response.getElementsByTagName("currency");

               for (int i = 0; i < currencyNodeList.getLength(); i++) {
                Element currencyElement = (Element) currencyNodeList.item(i);

                GTJ_Model.FundsCurrencyInfo currencyInfo = new GTJ_Model.FundsCurrencyInfo();

                // Lookups are scoped to this currency element, so a value never comes from a
                // sibling currency.
                NodeList ccyCodeNodeList = currencyElement.getElementsByTagName("ccy_code");
                if (ccyCodeNodeList != null && ccyCodeNodeList.getLength() > 0) {
                    Node ccyCodeNode = ccyCodeNodeList.item(0).getFirstChild();
                    if (ccyCodeNode != null && ccyCodeNode.getNodeType() == Node.TEXT_NODE)
                        currencyInfo.ccy_code = ccyCodeNode.getNodeValue();
                }

                NodeList balanceNodeList = currencyElement.getElementsByTagName("balance");
                if (balanceNodeList != null && balanceNodeList.getLength() > 0) {
                    Node balanceNode = balanceNodeList.item(0).getFirstChild();
                    if (balanceNode != null && balanceNode.getNodeType() == Node.TEXT_NODE)
                        currencyInfo.balance = balanceNode.getNodeValue();
                }

                NodeList purchaseNodeList = currencyElement.getElementsByTagName("purchase");
                if (purchaseNodeList != null && purchaseNodeList.getLength() > 0) {
                    Node purchaseNode = purchaseNodeList.item(0).getFirstChild();
                    if (purchaseNode != null && purchaseNode.getNodeType() == Node.TEXT_NODE)
                        currencyInfo.purchase = purchaseNode.getNodeValue();
                }

                NodeList withdrawNodeList = currencyElement.getElementsByTagName("withdraw");
                if (withdrawNodeList != null && withdrawNodeList.getLength() > 0) {
                    Node withdrawNode = withdrawNodeList.item(0).getFirstChild();
                    if (withdrawNode != null && withdrawNode.getNodeType() == Node.TEXT_NODE)
                        currencyInfo.withdraw = withdrawNode.getNodeValue();
                }

                NodeList marginLimitNodeList = currencyElement.getElementsByTagName("margin_limit");
                if (marginLimitNodeList != null && marginLimitNodeList.getLength() > 0) {
                    Node marginLimitNode = marginLimitNodeList.item(0).getFirstChild();
                    if (marginLimitNode != null && marginLimitNode.getNodeType() == Node.TEXT_NODE)
                        currencyInfo.marginLimit = marginLimitNode.getNodeValue();
                }

                NodeList callMarginNodeList = currencyElement.getElementsByTagName("call_margin");
                if (callMarginNodeList != null && callMarginNodeList.getLength() > 0) {
                    Node callMarginNode = callMarginNodeList.item(0).getFirstChild();
                    if (callMarginNode != null && callMarginNode.getNodeType() == Node.TEXT_NODE)
                        currencyInfo.callMargin = callMarginNode.getNodeValue();
                }

                NodeList marketValueNodeList = currencyElement.getElementsByTagName("market_value");
                if (marketValueNodeList != null && marketValueNodeList.getLength() > 0) {
                    Node marketValueNode = marketValueNodeList.item(0).getFirstChild();
                    if (marketValueNode != null && marketValueNode.getNodeType() == Node.TEXT_NODE)
                        currencyInfo.marketValue = marketValueNode.getNodeValue();
                }

                m.currencyList.add(currencyInfo);
            }

            m.errMsg = null;
        } else {
            // On failure the err_msg element must exist, or this throws the same way.
            Node messageNode = response.getElementsByTagName("err_msg").item(0).getFirstChild();
            if (messageNode != null && messageNode.getNodeType() == Node.TEXT_NODE)
                m.errMsg = messageNode.getNodeValue();
        }

        m.result = result;

        return m;
    }


    /**
     * Builds a TradeStock from a holdings response, with one TradeStockInfo per stock element.
     * Every per-stock tag is optional. Only result is required, plus err_msg when result is not
     * "1".
     */
    private GTJ_Model.TradeStock parseTradeStock(Element element) {
        GTJ_Model.TradeStock tradeStock = new GTJ_Model.TradeStock();

        String result = null;
        // result is required. A reply without it throws to receiveResponse, and the holdings
        // request then waits until its timeout.
        Node resultNode = element.getElementsByTagName("result").item(0).getFirstChild();
        if (resultNode != null && resultNode.getNodeType() == Node.TEXT_NODE)
            result = resultNode.getNodeValue();

        if ("1".equals(result)) {

            // Every stock element at any depth becomes one holding, in document order. With none,
            // the list stays empty and the reply still counts as success.
            NodeList nodeList = element.getElementsByTagName("stock");
            for (int i = 0; i < nodeList.getLength(); i++) {

                GTJ_Model.TradeStockInfo tradeStockInfo = new GTJ_Model.TradeStockInfo();

                Element tempElement = (Element) nodeList.item(i);

                NodeList stockNameNodeList = tempElement.getElementsByTagName("stock_name");
                if (stockNameNodeList != null && stockNameNodeList.getLength() > 0) {
                    Node stockNameNode = stockNameNodeList.item(0).getFirstChild();
                    if (stockNameNode != null && stockNameNode.getNodeType() == Node.TEXT_NODE)
                        tradeStockInfo.stock_name = stockNameNode.getNodeValue();
                }

                NodeList engNameNodeList = tempElement.getElementsByTagName("eng_name");
                if (engNameNodeList != null && engNameNodeList.getLength() > 0) {
                    Node engNameNode = engNameNodeList.item(0).getFirstChild();
                    if (engNameNode != null && engNameNode.getNodeType() == Node.TEXT_NODE)
                        tradeStockInfo.english_name = engNameNode.getNodeValue();
                }

                // The search covers every depth inside the stock element, and the first price
                // element in document order wins.
                NodeList priceNodeList = tempElement.getElementsByTagName("price");
                if (priceNodeList != null && priceNodeList.getLength() > 0) {
                    Node priceNode = priceNodeList.item(0).getFirstChild();
                    if (priceNode != null && priceNode.getNodeType() == Node.TEXT_NODE)
                        tradeStockInfo.price = priceNode.getNodeValue();
                }

                NodeList marketValueNodeList = tempElement.getElementsByTagName("market_value");
                if (marketValueNodeList != null && marketValueNodeList.getLength() > 0) {
                    Node marketValueNode = marketValueNodeList.item(0).getFirstChild();
                    if (marketValueNode != null && marketValueNode.getNodeType() == Node.TEXT_NODE)
                        tradeStockInfo.market_value = marketValueNode.getNodeValue();
                }

                // The tag and field names differ here: qty goes to share_balance, qty_use to
                // available_qty and prev_close to yesterday_close_price.
                NodeList qtyNodeList = tempElement.getElementsByTagName("qty");
                if (qtyNodeList != null && qtyNodeList.getLength() > 0) {
                    Node qtyNode = qtyNodeList.item(0).getFirstChild();
                    if (qtyNode != null && qtyNode.getNodeType() == Node.TEXT_NODE)
                        tradeStockInfo.share_balance = qtyNode.getNodeValue();
                }

                NodeList qtyUseNodeList = tempElement.getElementsByTagName("qty_use");
                if (qtyUseNodeList != null && qtyUseNodeList.getLength() > 0) {
                    Node qtyUseNode = qtyUseNodeList.item(0).getFirstChild();
                    if (qtyUseNode != null && qtyUseNode.getNodeType() == Node.TEXT_NODE)
                        tradeStockInfo.available_qty = qtyUseNode.getNodeValue();
                }

                NodeList prevCloseNodeList = tempElement.getElementsByTagName("prev_close");
                if (prevCloseNodeList != null && prevCloseNodeList.getLength() > 0) {
                    Node prevCloseNode = prevCloseNodeList.item(0).getFirstChild();
                    if (prevCloseNode != null && prevCloseNode.getNodeType() == Node.TEXT_NODE)
                        tradeStockInfo.yesterday_close_price = prevCloseNode.getNodeValue();
                }

                NodeList rateMarginNodeList = tempElement.getElementsByTagName("rate_margin");
                if (rateMarginNodeList != null && rateMarginNodeList.getLength() > 0) {
                    Node rateMarginNode = rateMarginNodeList.item(0).getFirstChild();
                    if (rateMarginNode != null && rateMarginNode.getNodeType() == Node.TEXT_NODE)
                        tradeStockInfo.rate_margin = rateMarginNode.getNodeValue();
                }

                // Tag names are case sensitive, so this must stay AcceptableValue to match the
                // response.
                NodeList acceptableValueNodeList = tempElement.getElementsByTagName("AcceptableValue");
                if (acceptableValueNodeList != null && acceptableValueNodeList.getLength() > 0) {
                    Node acceptableValueNode = acceptableValueNodeList.item(0).getFirstChild();
                    if (acceptableValueNode != null && acceptableValueNode.getNodeType() == Node.TEXT_NODE)
                        tradeStockInfo.acceptable_value = acceptableValueNode.getNodeValue();
                }

                NodeList ccy_codeNodeList = tempElement.getElementsByTagName("ccy_code");
                if (ccy_codeNodeList != null && ccy_codeNodeList.getLength() > 0) {
                    Node ccy_codeNode = ccy_codeNodeList.item(0).getFirstChild();
                    if (ccy_codeNode != null && ccy_codeNode.getNodeType() == Node.TEXT_NODE)
                        tradeStockInfo.currency_code = ccy_codeNode.getNodeValue();
                }

                NodeList market_codeNodeList = tempElement.getElementsByTagName("market_code");
                if (market_codeNodeList != null && market_codeNodeList.getLength() > 0) {
                    Node market_codeNode = market_codeNodeList.item(0).getFirstChild();
                    if (market_codeNode != null && market_codeNode.getNodeType() == Node.TEXT_NODE)
                        tradeStockInfo.market_code = market_codeNode.getNodeValue();
                }

                NodeList stock_codeNodeList = tempElement.getElementsByTagName("stock_code");
                if (stock_codeNodeList != null && stock_codeNodeList.getLength() > 0) {
                    Node stock_codeNode = stock_codeNodeList.item(0).getFirstChild();
                    if (stock_codeNode != null && stock_codeNode.getNodeType() == Node.TEXT_NODE)
                        tradeStockInfo.stock_code = stock_codeNode.getNodeValue();
                }

                tradeStock.stockList.add(tradeStockInfo);
            }
            tradeStock.errMsg = null;
        } else {
            // On failure err_msg must exist, or this throws to receiveResponse.
            Node messageNode = element.getElementsByTagName("err_msg").item(0).getFirstChild();
            if (messageNode != null && messageNode.getNodeType() == Node.TEXT_NODE)
                tradeStock.errMsg = messageNode.getNodeValue();
        }

        tradeStock.result = result;

        return tradeStock;
    }


    /**
     * Builds an OrderMain from an order list response, with one OrderInfo per order element.
     * Exceptions raised while parsing never reach the caller, so inspect m.result to tell success
     * from a partial parse.
     */
    private GTJ_Model.OrderMain parseOrderList(Element response){
        GTJ_Model.OrderMain m = new GTJ_Model.OrderMain();
        // Any exception thrown in this block, such as one from a missing required tag, is caught
        // and dropped. The caller then gets m as filled so far: orders already added stay in
        // orderList, and result is never assigned.
        try {

            String result = null;
            Node resultNode = response.getElementsByTagName("result").item(0).getFirstChild();
            if (resultNode != null && resultNode.getNodeType() == Node.TEXT_NODE)
                result = resultNode.getNodeValue();

            if ("1".equals(result)) {
                // The list named markets holds the order elements, and each one becomes one
                // OrderInfo.
                NodeList markets = response.getElementsByTagName("order");
                for (int i = 0; i < markets.getLength(); i++) {

                    GTJ_Model.OrderInfo orderInfo = new GTJ_Model.OrderInfo();

                    Element market = (Element) markets.item(i);

                    // Every tag from order_id through order_type must be present in each order. If
                    // one is missing, item(0) is null and the exception ends the whole parse. Only
                    // eng_name and order_date are checked for presence first.
                    Node orderIdNode = market.getElementsByTagName("order_id").item(0).getFirstChild();
                    if (orderIdNode != null && orderIdNode.getNodeType() == Node.TEXT_NODE)
                        orderInfo.orderId = orderIdNode.getNodeValue();

                    Node userIdNode = market.getElementsByTagName("user_id").item(0).getFirstChild();
                    if (userIdNode != null && userIdNode.getNodeType() == Node.TEXT_NODE)
                        orderInfo.userId = userIdNode.getNodeValue();

                    Node stockCodeNode = market.getElementsByTagName("stock_code").item(0).getFirstChild();
                    if (stockCodeNode != null && stockCodeNode.getNodeType() == Node.TEXT_NODE)
                        orderInfo.stockCode = stockCodeNode.getNodeValue();

                    Node stockNameNode = market.getElementsByTagName("stock_name").item(0).getFirstChild();
                    if (stockNameNode != null && stockNameNode.getNodeType() == Node.TEXT_NODE)
                        orderInfo.stockName = stockNameNode.getNodeValue();

                    NodeList engNameNodeList = market.getElementsByTagName("eng_name");
                    if (engNameNodeList != null && engNameNodeList.getLength() > 0) {

                        // The eng_name lookup repeats inside the presence check and returns the
                        // same first element.
                        Node stockEnglishNameNode = market.getElementsByTagName("eng_name").item(0).getFirstChild();
                        if (stockEnglishNameNode != null && stockEnglishNameNode.getNodeType() == Node.TEXT_NODE)
                            orderInfo.stockEnglishName = stockEnglishNameNode.getNodeValue();

                    }

                    Node orderSideNode = market.getElementsByTagName("order_side").item(0).getFirstChild();
                    if (orderSideNode != null && orderSideNode.getNodeType() == Node.TEXT_NODE)
                        orderInfo.orderSide = orderSideNode.getNodeValue();


                    Node orderPriceNode = market.getElementsByTagName("order_price").item(0).getFirstChild();
                    if (orderPriceNode != null && orderPriceNode.getNodeType() == Node.TEXT_NODE)
                        orderInfo.orderPrice = orderPriceNode.getNodeValue();

                    Node orderQuantityNode = market.getElementsByTagName("order_quantity").item(0).getFirstChild();
                    if (orderQuantityNode != null && orderQuantityNode.getNodeType() == Node.TEXT_NODE)
                        orderInfo.orderQuantity = orderQuantityNode.getNodeValue();

                    Node orderStatusNode = market.getElementsByTagName("order_status").item(0).getFirstChild();
                    if (orderStatusNode != null && orderStatusNode.getNodeType() == Node.TEXT_NODE)
                        orderInfo.orderStatus = orderStatusNode.getNodeValue();

                    // order_time is stored in time, and order_date below is stored in date.
                    Node orderTimeNode = market.getElementsByTagName("order_time").item(0).getFirstChild();
                    if (orderTimeNode != null && orderTimeNode.getNodeType() == Node.TEXT_NODE)
                        orderInfo.time = orderTimeNode.getNodeValue();

                    Node filledQuantityNode = market.getElementsByTagName("filled_quantity").item(0).getFirstChild();
                    if (filledQuantityNode != null && filledQuantityNode.getNodeType() == Node.TEXT_NODE)
                        orderInfo.filledQuantity = filledQuantityNode.getNodeValue();

                    Node marketCodeNode = market.getElementsByTagName("market_code").item(0).getFirstChild();
                    if (marketCodeNode != null && marketCodeNode.getNodeType() == Node.TEXT_NODE)
                        orderInfo.marketCode = marketCodeNode.getNodeValue();

                    Node orderTypeNode = market.getElementsByTagName("order_type").item(0).getFirstChild();
                    if (orderTypeNode != null && orderTypeNode.getNodeType() == Node.TEXT_NODE)
                        orderInfo.priceType = orderInfo.orderType = orderTypeNode.getNodeValue();



                    // order_date is optional. When it is absent, date stays unset and the order is
                    // still added.
                    NodeList orderDateNodeList = market.getElementsByTagName("order_date");
                    if (orderDateNodeList != null && orderDateNodeList.getLength() > 0) {
                        Node orderDateNode = orderDateNodeList.item(0).getFirstChild();
                        if (orderDateNode != null && orderDateNode.getNodeType() == Node.TEXT_NODE)
                            orderInfo.date = orderDateNode.getNodeValue();
                    }

                    m.orderList.add(orderInfo);
                }
                m.errMsg = null;
            } else {
                Node messageNode = response.getElementsByTagName("err_msg").item(0).getFirstChild();
                if (messageNode != null && messageNode.getNodeType() == Node.TEXT_NODE)
                    m.errMsg = messageNode.getNodeValue();
            }

            m.result = result;

        }catch(Exception e){

        }

        return m;
    }


	/**
	 * Builds an OrderDetail from an order status element. Every exception is caught, so a missing
	 * tag stops parsing at that point and returns the fields read so far, with result still null.
	 */
	private GTJ_Model.OrderDetail parseOrderDetail(Element orderStatusXMLNode){
		GTJ_Model.OrderDetail orderDetail = new GTJ_Model.OrderDetail();
		try {
			//result
			String statusStatus = null;
			// getElementsByTagName searches all descendants, not only direct children, and item(0)
			// is the first match in document order. If no such element exists, item(0) is null and
			// the getFirstChild call throws.
			Node result =  orderStatusXMLNode.getElementsByTagName("result").item(0).getFirstChild();
			// An empty element has no first child, and a CDATA section is not a TEXT_NODE. In both
			// cases the value stays null.
			if (result != null && result.getNodeType() == Node.TEXT_NODE) { 
				statusStatus = result.getNodeValue(); 
			} 

			// Putting the constant first keeps a null status on the failure branch. Text with
			// surrounding whitespace, such as " 1", also counts as failure.
			if ("1".equals(statusStatus)) { 
				//user_id
				Node user_id =  orderStatusXMLNode.getElementsByTagName("user_id").item(0).getFirstChild();
				if (user_id != null && user_id.getNodeType() == Node.TEXT_NODE) { 
					orderDetail.userId = user_id.getNodeValue(); 
				} 

				//order_id
				Node order_id  =  orderStatusXMLNode.getElementsByTagName("order_id").item(0).getFirstChild();
				if (order_id != null && order_id.getNodeType() == Node.TEXT_NODE) { 
					orderDetail.orderId = order_id.getNodeValue(); 
				} 

				//market_code
				Node market_code =  orderStatusXMLNode.getElementsByTagName("market_code").item(0).getFirstChild();
				if (market_code != null && market_code.getNodeType() == Node.TEXT_NODE) { 
					orderDetail.marketCode = market_code.getNodeValue(); 
				} 

				//order_side
				Node order_side =  orderStatusXMLNode.getElementsByTagName("order_side").item(0).getFirstChild();
				if (order_side != null && order_side.getNodeType() == Node.TEXT_NODE) { 
					orderDetail.orderSide = order_side.getNodeValue(); 
				} 

				//symbol
				Node symbol =  orderStatusXMLNode.getElementsByTagName("stock_code").item(0).getFirstChild();
				if (symbol != null && symbol.getNodeType() == Node.TEXT_NODE) { 
					orderDetail.stockCode= symbol.getNodeValue(); 
				} 

				//ccy_code
				Node ccy_code =  orderStatusXMLNode.getElementsByTagName("ccy_code").item(0).getFirstChild();
				if (ccy_code != null && ccy_code.getNodeType() == Node.TEXT_NODE) { 
					orderDetail.ccyCode= ccy_code.getNodeValue(); 
				} 

				//order_quantity
				Node order_quantity =  orderStatusXMLNode.getElementsByTagName("order_quantity").item(0).getFirstChild();
				if (order_quantity != null && order_quantity.getNodeType() == Node.TEXT_NODE) { 
					orderDetail.orderQuantity = order_quantity.getNodeValue();
				} 

				//order_price
				Node order_price =  orderStatusXMLNode.getElementsByTagName("order_price").item(0).getFirstChild();
				if (order_price != null && order_price.getNodeType() == Node.TEXT_NODE) { 
					orderDetail.orderPrice = order_price.getNodeValue(); 
				} 

				//order_status
				Node order_status =  orderStatusXMLNode.getElementsByTagName("order_status").item(0).getFirstChild();
				if (order_status != null && order_status.getNodeType() == Node.TEXT_NODE) { 
					orderDetail.orderStatus = order_status.getNodeValue(); 
				} 

				//qs_quantity
				Node qs_quantity =  orderStatusXMLNode.getElementsByTagName("qs_quantity").item(0).getFirstChild();
				if (qs_quantity != null && qs_quantity.getNodeType() == Node.TEXT_NODE) { 
					// The qs_quantity element is stored as notFilledQuantity.
					orderDetail.notFilledQuantity = qs_quantity.getNodeValue(); 
				} 

				//ave_price
				Node ave_price =  orderStatusXMLNode.getElementsByTagName("ave_price").item(0).getFirstChild();
				if (ave_price != null && ave_price.getNodeType() == Node.TEXT_NODE) { 
					orderDetail.averagePrice = ave_price.getNodeValue(); 
				} 

				//order_time
				Node order_time =  orderStatusXMLNode.getElementsByTagName("order_time").item(0).getFirstChild();
				if (order_time != null && order_time.getNodeType() == Node.TEXT_NODE) { 
					orderDetail.time = order_time.getNodeValue(); 
				} 

				//host_msg
				Node host_msg =  orderStatusXMLNode.getElementsByTagName("host_msg").item(0).getFirstChild();
				if (host_msg != null && host_msg.getNodeType() == Node.TEXT_NODE) { 
					orderDetail.hostMessage = host_msg.getNodeValue(); 
				} 

				//order_note
				Node order_note =  orderStatusXMLNode.getElementsByTagName("order_note").item(0).getFirstChild();
				if (order_note != null && order_note.getNodeType() == Node.TEXT_NODE) { 
					orderDetail.orderNote = order_note.getNodeValue(); 
				} 

				// Success leaves no error message, even if the response also carried err_msg.
				orderDetail.errMsg = null;
			}else{
				//err_msg
				Node err_msg =  orderStatusXMLNode.getElementsByTagName("err_msg").item(0).getFirstChild();
				if (err_msg != null && err_msg.getNodeType() == Node.TEXT_NODE) { 
					orderDetail.errMsg = err_msg.getNodeValue(); 
				} 
			}
			// This is set last, so result is non-null only when parsing got past every required
			// tag without an exception.
			orderDetail.result = statusStatus ; 
		} catch (Exception e) { 
		}

		return orderDetail;
	}


	/**
	 * Builds a TradeMain from a trade info element. Unlike parseOrderDetail, nothing is caught
	 * here. A missing "result" tag, or a missing one among the first six trade fields, throws a
	 * NullPointerException to the caller.
	 */
	private GTJ_Model.TradeMain parseTradeInfo(Element tradeInfoNode){
		GTJ_Model.TradeMain tradeMain = new GTJ_Model.TradeMain();
		String _result = null;

		//result
		Node result =  tradeInfoNode.getElementsByTagName("result").item(0).getFirstChild();
		if (result != null && result.getNodeType() == Node.TEXT_NODE) { 
			_result = result.getNodeValue(); 
		} 

		if ("1".equals(_result)) { 
			// Matches trade elements at any depth under tradeInfoNode. With none, the list stays
			// empty and the call still counts as success.
			NodeList tradeNodeList = tradeInfoNode.getElementsByTagName("trade");
			for (int i = 0 ; i < tradeNodeList.getLength() ; i++ ) {
				GTJ_Model.TradeInfo tradeInfo = new GTJ_Model.TradeInfo();

				// The cast holds because getElementsByTagName only returns elements.
				Element tradeNode = (Element)tradeNodeList.item(i);

				//stock_code
				Node trade_code =  tradeNode.getElementsByTagName("stock_code").item(0).getFirstChild();
				if (trade_code != null && trade_code.getNodeType() == Node.TEXT_NODE) { 
					tradeInfo.stockCode = trade_code.getNodeValue(); 
				} 

				//stock_name
				Node stock_name =  tradeNode.getElementsByTagName("stock_name").item(0).getFirstChild();
				if (stock_name != null && stock_name.getNodeType() == Node.TEXT_NODE) { 
					tradeInfo.stockName = stock_name.getNodeValue(); 
				} 

				//order_side
				Node order_side =  tradeNode.getElementsByTagName("order_side").item(0).getFirstChild();
				if (order_side != null && order_side.getNodeType() == Node.TEXT_NODE) { 
					tradeInfo.orderSide= order_side.getNodeValue(); 
				} 

				//trade_price
				Node trade_price =  tradeNode.getElementsByTagName("trade_price").item(0).getFirstChild();
				if (trade_price != null && trade_price.getNodeType() == Node.TEXT_NODE) { 
					tradeInfo.tradePrice = trade_price.getNodeValue(); 
				} 

				//filled_qty
				Node filled_qty =  tradeNode.getElementsByTagName("filled_qty").item(0).getFirstChild();
				if (filled_qty != null && filled_qty.getNodeType() == Node.TEXT_NODE) { 
					tradeInfo.filledQty = filled_qty.getNodeValue(); 
				} 

				//market_code
				Node market_code =  tradeNode.getElementsByTagName("market_code").item(0).getFirstChild();
				if (market_code != null && market_code.getNodeType() == Node.TEXT_NODE) { 
					tradeInfo.marketCode = market_code.getNodeValue(); 
				} 

				//order_id
				NodeList order_idList = tradeNode.getElementsByTagName("order_id") ;
				// order_id and the tags after it are optional. Each is read only when at least one
				// such element exists.
				if (order_idList != null && order_idList.getLength() > 0) {
					Node order_id =  order_idList.item(0).getFirstChild();
					if (order_id != null && order_id.getNodeType() == Node.TEXT_NODE) { 
						tradeInfo.orderId = order_id.getNodeValue(); 
					} 
				}

				//user_id
				NodeList user_idList = tradeNode.getElementsByTagName("user_id") ;
				if (user_idList != null && user_idList.getLength() > 0) {
					Node user_id =  user_idList.item(0).getFirstChild();
					if (user_id != null && user_id.getNodeType() == Node.TEXT_NODE) { 
						tradeInfo.userId = user_id.getNodeValue(); 
					} 
				}

				//trade_time
				NodeList trade_timeList = tradeNode.getElementsByTagName("trade_time") ;
				if (trade_timeList != null && trade_timeList.getLength() > 0) {
					Node trade_time =  trade_timeList.item(0).getFirstChild();
					if (trade_time != null && trade_time.getNodeType() == Node.TEXT_NODE) { 
						tradeInfo.tradeTime = trade_time.getNodeValue(); 
					} 
				}

				//trade_id
				NodeList trade_idList = tradeNode.getElementsByTagName("trade_id") ;
				if (trade_idList != null && trade_idList.getLength() > 0) {
					Node trade_id =  trade_idList.item(0).getFirstChild();
					if (trade_id != null && trade_id.getNodeType() == Node.TEXT_NODE) { 
						tradeInfo.tradeId = trade_id.getNodeValue(); 
					} 
				}

				//value
				NodeList valueList = tradeNode.getElementsByTagName("value") ;
				if (valueList != null && valueList.getLength() > 0) {
					Node value =  valueList.item(0).getFirstChild();
					if (value != null && value.getNodeType() == Node.TEXT_NODE) { 
						tradeInfo.value = value.getNodeValue(); 
					} 
				}

				//ccy_code
				NodeList codeList = tradeNode.getElementsByTagName("ccy_code") ;
				if (codeList != null && codeList.getLength() > 0) {
					Node code =  codeList.item(0).getFirstChild();
					if (code != null && code.getNodeType() == Node.TEXT_NODE) { 
						tradeInfo.currencyCode = code.getNodeValue(); 
					} 
				}

				//trade_date
				NodeList dateList = tradeNode.getElementsByTagName("trade_date") ;
				if (dateList != null && dateList.getLength() > 0) {
					Node date =  dateList.item(0).getFirstChild();
					if (date != null && date.getNodeType() == Node.TEXT_NODE) { 
						tradeInfo.tradeDate = date.getNodeValue(); 
					} 
				}

				// Entries are added in the document order of the trade elements.
				tradeMain.tradeList.add(tradeInfo);
			}
			tradeMain.errMsg = null;
		}else{
			//err_msg
			Node err_msg =  tradeInfoNode.getElementsByTagName("err_msg").item(0).getFirstChild();
			if (err_msg != null && err_msg.getNodeType() == Node.TEXT_NODE) { 
				tradeMain.errMsg = err_msg.getNodeValue(); 
			} 
		}
		tradeMain.result = _result; 
		return tradeMain;
	}


	/**
	 * Reads only the status and, on failure, an optional err_msg. A successful order result
	 * carries no other fields.
	 */
	private GTJ_Model.OrderResult parseOrderResult(Element orderStatusXMLNode){
		GTJ_Model.OrderResult orderResult = new GTJ_Model.OrderResult();
		String orderStatus = null ;

		//result
		Node result =  orderStatusXMLNode.getElementsByTagName("result").item(0).getFirstChild();
		if (result != null && result.getNodeType() == Node.TEXT_NODE) { 
			orderStatus = result.getNodeValue(); 
		} 

		// A null status, from an empty result element, is treated as failure.
		if (!"1".equals(orderStatus)) { 
			//err_msg
			NodeList err_msgList = orderStatusXMLNode.getElementsByTagName("err_msg") ;
			if (err_msgList != null && err_msgList.getLength() > 0) {
				Node err_msg =  err_msgList.item(0).getFirstChild();
				if (err_msg != null && err_msg.getNodeType() == Node.TEXT_NODE) { 
					orderResult.errMsg = err_msg.getNodeValue(); 
				} 
			}
		}
		// A success leaves errMsg unset, even if the reply carried an err_msg.
		orderResult.result = orderStatus ;
		return orderResult;
	}


	/**
	 * Builds a HistoryMoneyMain. Within each record every listed field is required, and a missing
	 * one throws and loses the whole list.
	 */
	private GTJ_Model.HistoryMoneyMain parseHistoryMoney(Element historyMoneyNode){
		GTJ_Model.HistoryMoneyMain historyMoneyMain = new GTJ_Model.HistoryMoneyMain();
		String status = null ;

		//result
		Node result =  historyMoneyNode.getElementsByTagName("result").item(0).getFirstChild();
		if (result != null && result.getNodeType() == Node.TEXT_NODE) { 
			status = result.getNodeValue(); 
		} 

		if ("1".equals(status)) { 
			// Every record element below historyMoneyNode at any depth becomes one entry, in
			// document order.
			NodeList recordList = historyMoneyNode.getElementsByTagName("record");
			if (recordList != null ) {
				for (int i = 0; i < recordList.getLength() ; i++) {
					Element recordNode = (Element)recordList.item(i);
					GTJ_Model.HistoryMoney historyMoney = new GTJ_Model.HistoryMoney() ; 

					Node date =  recordNode.getElementsByTagName("date").item(0).getFirstChild();
					if (date != null && date.getNodeType() == Node.TEXT_NODE) { 
						historyMoney.date = date.getNodeValue() ; 			
					} 

					Node number =  recordNode.getElementsByTagName("number").item(0).getFirstChild();
					if (number != null && number.getNodeType() == Node.TEXT_NODE) { 
						historyMoney.number = number.getNodeValue() ; 			
					} 
					
					//market_code
					Node market_code = recordNode.getElementsByTagName("market_code").item(0).getFirstChild();
					if (market_code != null && market_code.getNodeType() == Node.TEXT_NODE) { 
						historyMoney.market_code = market_code.getNodeValue() ; 			
					} 
					
					//ccy_code
					Node ccy_code = recordNode.getElementsByTagName("ccy_code").item(0).getFirstChild();
					if (ccy_code != null && ccy_code.getNodeType() == Node.TEXT_NODE) { 
						historyMoney.ccyCode = ccy_code.getNodeValue() ; 			
					} 
					
					//amount
					Node amount = recordNode.getElementsByTagName("amount").item(0).getFirstChild();
					if (amount != null && amount.getNodeType() == Node.TEXT_NODE) { 
						historyMoney.amount = amount.getNodeValue() ; 			
					} 
					
					//note
					Node note = recordNode.getElementsByTagName("note").item(0).getFirstChild();
					if (note != null && note.getNodeType() == Node.TEXT_NODE) { 
						historyMoney.note = note.getNodeValue() ; 			
					} 
					
					historyMoneyMain.historyMoneyList.add(historyMoney);
				}
			}
		}else{
			//err_msg
			NodeList err_msgList = historyMoneyNode.getElementsByTagName("err_msg") ;
			// Here err_msg is optional on failure, unlike in the login and funds parsers.
			if (err_msgList != null && err_msgList.getLength() > 0) {
				Node err_msg =  err_msgList.item(0).getFirstChild();
				if (err_msg != null && err_msg.getNodeType() == Node.TEXT_NODE) { 
					historyMoneyMain.errMsg = err_msg.getNodeValue(); 
				} 
			}
		}
		historyMoneyMain.result = status ;
		return historyMoneyMain;
	}


	/**
	 * Same shape as parseHistoryMoney, with stock_code, stock_name and status added per record.
	 * All nine record fields are required, and a missing one throws to the caller.
	 */
	private GTJ_Model.HistoryStockMain parseHistoryStock(Element history_stock){
		GTJ_Model.HistoryStockMain historyStockMain = new GTJ_Model.HistoryStockMain();
		String status = null ;

		//result
		Node result =  history_stock.getElementsByTagName("result").item(0).getFirstChild();
		if (result != null && result.getNodeType() == Node.TEXT_NODE) { 
			status = result.getNodeValue(); 
		} 

		if ("1".equals(status)) { 
			NodeList recordList = history_stock.getElementsByTagName("record");
			if (recordList != null ) {
				for (int i = 0; i < recordList.getLength() ; i++) {
					Element recordNode = (Element)recordList.item(i);
					GTJ_Model.HistoryStock historyStock = new GTJ_Model.HistoryStock() ;

					//date
					Node date =  recordNode.getElementsByTagName("date").item(0).getFirstChild();
					if (date != null && date.getNodeType() == Node.TEXT_NODE) { 
						historyStock.date = date.getNodeValue() ; 			
					} 

					//number
					Node number =  recordNode.getElementsByTagName("number").item(0).getFirstChild();
					if (number != null && number.getNodeType() == Node.TEXT_NODE) { 
						historyStock.number = number.getNodeValue() ; 			
					} 
					
					//market_code
					Node market_code = recordNode.getElementsByTagName("market_code").item(0).getFirstChild();
					if (market_code != null && market_code.getNodeType() == Node.TEXT_NODE) { 
						historyStock.marketCode = market_code.getNodeValue() ; 			
					} 
					
					//stock_code
					Node stock_code = recordNode.getElementsByTagName("stock_code").item(0).getFirstChild();
					if (stock_code != null && stock_code.getNodeType() == Node.TEXT_NODE) { 
						historyStock.stockCode = stock_code.getNodeValue() ; 			
					}
					
					//stock_name
					Node stock_name = recordNode.getElementsByTagName("stock_name").item(0).getFirstChild();
					if (stock_name != null && stock_name.getNodeType() == Node.TEXT_NODE) { 
						historyStock.stockName = stock_name.getNodeValue() ; 			
					} 
					
					//ccy_code
					Node ccy_code = recordNode.getElementsByTagName("ccy_code").item(0).getFirstChild();
					if (ccy_code != null && ccy_code.getNodeType() == Node.TEXT_NODE) { 
						historyStock.ccyCode = ccy_code.getNodeValue() ; 			
					} 
					
					//amount
					Node amount = recordNode.getElementsByTagName("amount").item(0).getFirstChild();
					if (amount != null && amount.getNodeType() == Node.TEXT_NODE) { 
						historyStock.amount = amount.getNodeValue() ; 			
					} 
					
					//status
					Node status2 = recordNode.getElementsByTagName("status").item(0).getFirstChild();
					if (status2 != null && status2.getNodeType() == Node.TEXT_NODE) { 
						historyStock.status = status2.getNodeValue() ; 			
					} 
					
					//note
					Node note = recordNode.getElementsByTagName("note").item(0).getFirstChild();
					if (note != null && note.getNodeType() == Node.TEXT_NODE) { 
						historyStock.note = note.getNodeValue() ; 			
					} 
					
					historyStockMain.historyStockList.add(historyStock );
				}
			}
		}else{
			//err_msg
			NodeList err_msgList = history_stock.getElementsByTagName("err_msg") ;
			if (err_msgList != null && err_msgList.getLength() > 0) {
				Node err_msg =  err_msgList.item(0).getFirstChild();
				if (err_msg != null && err_msg.getNodeType() == Node.TEXT_NODE) { 
					historyStockMain.errMsg = err_msg.getNodeValue(); 
				} 
			}
		}
		historyStockMain.result = status ;
		return historyStockMain;
	}


	/**
	 * Parses a quote reply into a StockInfo. Every field is copied as the raw node text, and no
	 * numbers are parsed.
	 */
	private GTJ_Model.StockInfo parseQueryStock(Element root) {

		GTJ_Model.StockInfo stockInfo = new GTJ_Model.StockInfo();
		Node n;

		// The reply must contain a result element; if it has none, item(0) is null and this
		// throws. Only a text first child is taken, so an empty result leaves the field null and
		// leads to the error branch.
		n = root.getElementsByTagName("result").item(0).getFirstChild();
		if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
			stockInfo.result = n.getNodeValue();
		}

		// Only the exact text "1" counts as success. Any other value, or none, reads err_msg
		// instead, and that element must then exist. On success, every tag below must exist, while
		// an empty one leaves its field at its default.
		if ("1".equals(stockInfo.result)) {

			n = root.getElementsByTagName("stock_code").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.stockCode = n.getNodeValue();
			}

			n = root.getElementsByTagName("stock_abbr_name").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.stockAbbrName = n.getNodeValue();
			}

			n = root.getElementsByTagName("prev_close").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.prevClosePrice = n.getNodeValue();
			}

			n = root.getElementsByTagName("open").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.openPrice = n.getNodeValue();
			}

			n = root.getElementsByTagName("recent_filled").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.recentFilled = n.getNodeValue();
			}

			n = root.getElementsByTagName("filled_amount").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.filledAmount = n.getNodeValue();
			}

			n = root.getElementsByTagName("high").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.highPrice = n.getNodeValue();
			}

			n = root.getElementsByTagName("low").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.lowPrice = n.getNodeValue();
			}

			n = root.getElementsByTagName("chg").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.chg = n.getNodeValue();
			}

			n = root.getElementsByTagName("chgper").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.chgper = n.getNodeValue();
			}

			n = root.getElementsByTagName("buy_price").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.buyPrice = n.getNodeValue();
			}

			n = root.getElementsByTagName("sell_price").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.sellPrice = n.getNodeValue();
			}

			// The tags EPS and PE are upper-case and must match the reply exactly.
			n = root.getElementsByTagName("EPS").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.eps = n.getNodeValue();
			}

			n = root.getElementsByTagName("PE").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.pe = n.getNodeValue();
			}

			n = root.getElementsByTagName("week52_high").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.week52High = n.getNodeValue();
			}

			n = root.getElementsByTagName("week52_low").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.week52Low = n.getNodeValue();
			}

			n = root.getElementsByTagName("buy_amount").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.buyAmount = n.getNodeValue();
			}

			n = root.getElementsByTagName("sell_amount").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.sellAmount = n.getNodeValue();
			}

			n = root.getElementsByTagName("buy2_price").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.buy2Price = n.getNodeValue();
			}

			n = root.getElementsByTagName("sell2_price").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.sell2Price = n.getNodeValue();
			}

			n = root.getElementsByTagName("buy3_price").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.buy3Price = n.getNodeValue();
			}

			n = root.getElementsByTagName("sell3_price").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.sell3Price = n.getNodeValue();
			}

			n = root.getElementsByTagName("buy2_amount").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.buy2Amount = n.getNodeValue();
			}

			n = root.getElementsByTagName("sell2_amount").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.sell2Amount = n.getNodeValue();
			}

			n = root.getElementsByTagName("buy3_amount").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.buy3Amount = n.getNodeValue();
			}

			n = root.getElementsByTagName("sell3_amount").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.sell3Amount = n.getNodeValue();
			}

		} else {
			// err_msg
			n = root.getElementsByTagName("err_msg").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				stockInfo.errMsg = n.getNodeValue();
			}
		}
		return stockInfo;
	}


	/**
	 * Parses a buying or selling power reply. Values are kept as the raw node text.
	 */
	private GTJ_Model.PowerInfo parseMaxBuyorSell(Element root) {

		// 可購數量, 子戶可購金額
		GTJ_Model.PowerInfo powerInfo = new GTJ_Model.PowerInfo();
		Node n;

		n = root.getElementsByTagName("result").item(0).getFirstChild();
		if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
			powerInfo.result = n.getNodeValue();
		}

		if ("1".equals(powerInfo.result)) {

			n = root.getElementsByTagName("purchase").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				powerInfo.purchase = n.getNodeValue();
			}

			n = root.getElementsByTagName("lotsize").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				powerInfo.lotSize = n.getNodeValue();
			}

			// max_num_buy, max_num_sell, credit_limit, ccy_code and stock_name are optional.
			// purchase and lotsize above are not, and a reply without them throws.
			if (root.getElementsByTagName("max_num_buy").getLength() > 0) {
				n = root.getElementsByTagName("max_num_buy").item(0)
						.getFirstChild();
				if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
					powerInfo.maxNumBuy = n.getNodeValue();
				}
			}

			if (root.getElementsByTagName("max_num_sell").getLength() > 0) {
				n = root.getElementsByTagName("max_num_sell").item(0)
						.getFirstChild();
				if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
					powerInfo.maxNumSell = n.getNodeValue();
				}
			}

			if (root.getElementsByTagName("credit_limit").getLength() > 0) {
				n = root.getElementsByTagName("credit_limit").item(0)
						.getFirstChild();
				if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
					powerInfo.creditLimit = n.getNodeValue();
				}
			}

			if (root.getElementsByTagName("ccy_code").getLength() > 0) {
				n = root.getElementsByTagName("ccy_code").item(0)
						.getFirstChild();
				if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
					powerInfo.ccyCode = n.getNodeValue();
				}
			}

			if (root.getElementsByTagName("stock_name").getLength() > 0) {
				n = root.getElementsByTagName("stock_name").item(0)
						.getFirstChild();
				if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
					powerInfo.stockName = n.getNodeValue();
				}
			}

		} else {
			// err_msg
			n = root.getElementsByTagName("err_msg").item(0).getFirstChild();
			// A failure reply must carry err_msg, or this throws to receiveResponse.
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				powerInfo.errMsg = n.getNodeValue();
			}
		}
		return powerInfo;
	}


	/**
	 * Parses a fee reply. On success, all five fee tags must be present.
	 */
	private GTJ_Model.ChargeInfo parseGetChargeInfo(Element root) {
		GTJ_Model.ChargeInfo chargeInfo = new GTJ_Model.ChargeInfo();

		Node n;

		n = root.getElementsByTagName("result").item(0).getFirstChild();
		if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
			chargeInfo.result = n.getNodeValue();
		}

		if ("1".equals(chargeInfo.result)) {

			n = root.getElementsByTagName("commission_fee").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				chargeInfo.commissionFee = n.getNodeValue();
			}

			n = root.getElementsByTagName("stamp_fee").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				chargeInfo.stampFee = n.getNodeValue();
			}

			n = root.getElementsByTagName("trading_fee").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				// The raw trading fee may start with a dot. getChargeInfo adds the leading zero
				// after the wait.
				chargeInfo.tradingFee = n.getNodeValue();
			}

			n = root.getElementsByTagName("other_fee").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				chargeInfo.otherFee = n.getNodeValue();
			}

			// total_fee must be present on success even though the client reply never shows it.
			n = root.getElementsByTagName("total_fee").item(0)
					.getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				chargeInfo.totalFee = n.getNodeValue();
			}

		} else {
			// err_msg
			n = root.getElementsByTagName("err_msg").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				chargeInfo.errMsg = n.getNodeValue();
			}
		}
		return chargeInfo;
	}


	/**
	 * Parses an order submission reply. On success, order_id must be present.
	 */
	private GTJ_Model.OrderResult parseHandleOrder(Element root) {
		GTJ_Model.OrderResult orderResult = new GTJ_Model.OrderResult();

		Node n;

		n = root.getElementsByTagName("result").item(0).getFirstChild();
		if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
			orderResult.result = n.getNodeValue();
		}

		if ("1".equals(orderResult.result)) {
			// On success the order id is the only value kept, and placeOrder_respXml returns it to
			// the client.
			n = root.getElementsByTagName("order_id").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				orderResult.orderId = n.getNodeValue();
			}

		} else {
			// err_msg
			n = root.getElementsByTagName("err_msg").item(0).getFirstChild();
			if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
				orderResult.errMsg = n.getNodeValue();
			}
		}
		return orderResult;
	}


	/**
	 * Parses the holdings reply into one StockCost per stock element, appended to
	 * stockCostMain.stockCostList.
	 */
	private GTJ_Model.StockCostMain parseStockCost(Element root) {
		GTJ_Model.StockCostMain stockCostMain = new GTJ_Model.StockCostMain();
		Node n;

		n = root.getElementsByTagName("result").item(0).getFirstChild();
		if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
			stockCostMain.result = n.getNodeValue();
		}

		if ("1".equals(stockCostMain.result)) {
			// This search covers all descendants of root, not just its direct children. Each stock
			// element becomes one entry, in document order. If there are no stock elements, the
			// list stays as created.
			NodeList nodeList = root.getElementsByTagName("stock");
			if (nodeList != null) {
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element e = (Element) nodeList.item(i);
					GTJ_Model.StockCost stockCost = new GTJ_Model.StockCost();
					// Within a stock, market_code, stock_code, stock_name, eng_name, ave_price,
					// profit_price and qty must be present. If any is absent, item(0) is null and
					// this throws.
					n = e.getElementsByTagName("market_code").item(0).getFirstChild();
					if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
						stockCost.marketCode = n.getNodeValue();
					}

					n = e.getElementsByTagName("stock_code").item(0).getFirstChild();
					if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
						stockCost.stockCode = n.getNodeValue();
					}

					n = e.getElementsByTagName("stock_name").item(0).getFirstChild();
					if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
						stockCost.stockName = n.getNodeValue();
					}

					n = e.getElementsByTagName("eng_name").item(0).getFirstChild();
					if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
						stockCost.stockEnglishName = n.getNodeValue();
					}

					n = e.getElementsByTagName("ave_price").item(0).getFirstChild();
					if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
						stockCost.averagePrice = n.getNodeValue();
					}

					n = e.getElementsByTagName("profit_price").item(0).getFirstChild();
					// The profit_price child is kept because it decides below whether price is
					// read at all.
					Node profitPriceNode = n;
					if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
						stockCost.profitPrice = n.getNodeValue();
					}

					// Each stock must contain a price element, because this lookup runs outside
					// the try. Only a price element with no child reaches the "0.0" fallback,
					// since the null node throws inside the try.
					n = e.getElementsByTagName("price").item(0).getFirstChild();
					// The price is read only when profit_price has a child. Otherwise price keeps
					// its default, even if a price element is present.
					if (profitPriceNode != null) {
						// a missing price node falls back to "0.0"
						try {
							if (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE) {
								stockCost.price = n.getNodeValue();
							}
						} catch (Exception e1) {
							stockCost.price = "0.0";
						}
					}

					n = e.getElementsByTagName("qty").item(0).getFirstChild();
					if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
						stockCost.quantity = n.getNodeValue();
					}

					// rate_margin, acceptable_value and available_qty are optional. Their fields
					// keep their defaults when the element is absent or empty.
					NodeList nodeListRate_Mortgage = e.getElementsByTagName("rate_margin");
					if (nodeListRate_Mortgage != null && nodeListRate_Mortgage.getLength() > 0) {
						n = nodeListRate_Mortgage.item(0).getFirstChild();
						if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
							stockCost.rate_margin = n.getNodeValue();
						}
					}

					NodeList nodeListAcceptable_Value = e.getElementsByTagName("acceptable_value");
					if (nodeListAcceptable_Value != null && nodeListAcceptable_Value.getLength() > 0) {
						n = nodeListAcceptable_Value.item(0).getFirstChild();
						if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
							stockCost.acceptable_value = n.getNodeValue();
						}
					}

					NodeList nodeListQty_use = e.getElementsByTagName("available_qty");
					if (nodeListQty_use != null && nodeListQty_use.getLength() > 0) {
						n = nodeListQty_use.item(0).getFirstChild();
						if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
							stockCost.available_qty = n.getNodeValue();
						}
					}

					stockCostMain.stockCostList.add(stockCost);
				}
			}
		} else {
			// err_msg
			NodeList nodeList = root.getElementsByTagName("err_msg");
			if (nodeList != null && nodeList.getLength() > 0) {
				n = nodeList.item(0).getFirstChild();
				if (n != null && (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE)) {
					stockCostMain.errMsg = n.getNodeValue();
				}
			}
		}
		return stockCostMain;
	}


	/**
	 * Converts the platform language into the custom code: 0 for simplified Chinese and 1 for
	 * traditional Chinese.
	 */
	private static int switchMarketLangToCustom(SMXLanguage lang) {

		// Switching on an enum dereferences it, so a null language throws a NullPointerException
		// here.
		int ret = 0;
		// Any language other than Lang_cht returns 0, the same as Lang_chs.
		switch (lang) {
		case Lang_chs:
			ret = 0;
			break;
		case Lang_cht:
			// traditional Chinese
			ret = 1;
			break;
		default:
			break;
		}
		return ret;
	}


	/**
	 * There is nothing to release here, so this does nothing.
	 */
	@Override
	public void closeConnection() {}


	// -----------------------------------------------------------------------
	// Utility functions
	// -----------------------------------------------------------------------

	@Override
	public boolean isExistOrderInfo(String orderId) {
		// Always true, whatever orderId is given, including null.
		return true;
	}


	/**
	 * Keeps the first 10 characters when the input is longer. For example, a 19-character
	 * date-time becomes its 10-character date part. Input of length 10 or less is returned
	 * unchanged, including an empty string. Null input returns null.
	 */
	private String getDateFromDateTime(String datetime) {
		String strDate = null;

		if (datetime != null) {
			if (datetime.length() > 10) {
				strDate = datetime.substring(0, 10);
			} else {
				// assume it's already a date
				strDate = datetime;
			}
		}

		return strDate;
	}


	private String getOrderTypeName(String pOrderType) {
		String ret;
		// pOrderType is not read, so every order type gets the same label. Only Lang_cht gives the
		// traditional Chinese form; every other language gets simplified.
		switch (SMXTrader.getLanguage()) {
		case Lang_cht:
			// traditional Chinese
			ret = "增強限價盤";
			break;
		default:
			ret = "增强限价盘";
			break;
		}
		return ret;
	}


	private String getOrderStatusName(String pStatus) {

		// RES and NEW map to the same label. A status not listed, or null, leaves the if chain,
		// breaks out, and returns null.
		switch (SMXTrader.getLanguage()) {
		// Only Lang_cht gets the traditional labels. Every other language falls to the default
		// branch below.
		case Lang_cht:
			// traditional Chinese
			if ("RES".equals(pStatus)) {
				return "等候處理";
			} else if ("NEW".equals(pStatus)) {
				return "等候處理";
			} else if ("QUEUED".equals(pStatus)) {
				// 排隊中
				return "排盤";
			} else if ("REJ".equals(pStatus)) {
				// 不被接受
				return "不被接納";
			} else if ("PEX".equals(pStatus)) {
				// 部份成交
				return "部分成交";
			} else if ("FEX".equals(pStatus)) {
				// 完全成交
				return "全部成交";
			} else if ("CRD".equals(pStatus)) {
				return "透支審批中";
			} else if ("DEL".equals(pStatus)) {
				// 己刪除
				return "已撤單";
			}
			break;
		// Same status codes in the same order as the branch above. Only the script of the labels
		// differs.
		default:
			if ("RES".equals(pStatus)) {
				return "等候处理";
			} else if ("NEW".equals(pStatus)) {
				return "等候处理";
			} else if ("QUEUED".equals(pStatus)) {
				// 排队中
				return "排盘";
			} else if ("REJ".equals(pStatus)) {
				// 不被接受
				return "不被接纳";
			} else if ("PEX".equals(pStatus)) {
				// 部份成交
				return "部分成交";
			} else if ("FEX".equals(pStatus)) {
				// 完全成交
				return "全部成交";
			} else if ("CRD".equals(pStatus)) {
				return "透支审批中";
			} else if ("DEL".equals(pStatus)) {
				// 己删除
				return "已撤单";
			}
			break;
		}
		// Reached for any unlisted or null status in either language branch.
		return null;
	}
}
