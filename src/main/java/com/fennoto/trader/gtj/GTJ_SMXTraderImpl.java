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

/**
 * GTJ trader implementation: parses incoming XML requests, dispatches them to the trading
 * operations and builds the XML responses.
 */
public class GTJ_SMXTraderImpl extends SMXTrader {

    public static int msgnum = 0;
    static final int CUSTOM_SIMPLE_CHINESE = 0;
    static final int CUSTOM_TRADITIONAL_CHINESE = 1;
    static final int CUSTOM_ENGLISH = 2;

    private String result;
    private GTJ_Model.PowerInfo mPowerInfo;
    private GTJ_Model.ChargeInfo mChargeInfo;
    private GTJ_Model.StockInfo mStockInfo;
    private GTJ_Model.OrderResult mOrderResult;
    private String changePwdResult;
    private byte[] reChallengeInfo;
    public SocketConn socket_conn;
    public byte[] deskey = null;
    private String dateformat = "yyyyMMdd";
    private boolean ISRECEIVEDATAOVER = false;
    private int receiveDataTimeout = 20000;
    private GTJ_Model.FundsInfo fundsInfo = new GTJ_Model.FundsInfo();
    private GTJ_Model.StockCostMain stockCostMain = new GTJ_Model.StockCostMain();
    private GTJ_Model.TradeStock tradeStock = new GTJ_Model.TradeStock();
    private GTJ_Model.OrderMain orderMain = new GTJ_Model.OrderMain();
    private GTJ_Model.OrderDetail orderDetail = new GTJ_Model.OrderDetail();
    private GTJ_Model.TradeMain tradeMain = new GTJ_Model.TradeMain();
    private GTJ_Model.HistoryMoneyMain historyMoneyMain = new GTJ_Model.HistoryMoneyMain();
    private GTJ_Model.HistoryStockMain historyStockMain = new GTJ_Model.HistoryStockMain();
    private GTJ_Model.UserInfo userInfo = new GTJ_Model.UserInfo();
    private GTJ_Model.OrderResult orderResult = new GTJ_Model.OrderResult();
    private static GTJ_DataUtil datautil;
    private final String systemType = "Android";
    String appName = "";
    String softVersion = "";

    public GTJ_SMXTraderImpl() {
    }

    @Override
    public String excuteXML(String requestXML) {
        String result = null;
        try {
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
            if ("login".equalsIgnoreCase(tagName)) {
                if (getServerURL() == null)
                    throw new RuntimeException("\u4ea4\u6613\u670d\u52a1\u5668\u5730\u5740\u672a\u6307\u5b9a\uff01The Server URL had not been indicated");
                String userid = "";
                String password = "";
                Node node = element.getElementsByTagName("userid").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    userid = node.getNodeValue();
                node = element.getElementsByTagName("password").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    password = node.getNodeValue();
                node = element.getElementsByTagName("appid").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    appName = node.getNodeValue();
                node = element.getElementsByTagName("appversion").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    softVersion = node.getNodeValue();
                result = this.login_respXml(this.login(userid, password));
            } else if ("logout".equalsIgnoreCase(tagName)) {
                result = this.logout_respXml(this.logout());
            } else if ("query_balance".equalsIgnoreCase(tagName)) {
                result = this.getFundsInfo_respXml(this.getFundsInfo());
            } else if ("query_holding".equalsIgnoreCase(tagName)) {
                result = this.getHoldingStock_respXml(this.getStockInfo());
            } else if ("query_todayorder".equalsIgnoreCase(tagName)) {
                result = this.getTodayOrder_respXml(this.getTodayOrder(TraderUtil.gtj_tradeUserInfo.loginId, TraderUtil.gtj_tradeUserInfo.loginPwd));
            } else if ("query_historyorder".equalsIgnoreCase(tagName)) {
                String beginDate = "";
                String endDate = "";
                String market_code = "";
                Node node = element.getElementsByTagName("begin_date").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    beginDate = node.getNodeValue();
                node = element.getElementsByTagName("end_date").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    endDate = node.getNodeValue();
                result = this.getOrderHistory_respXml(this.getOrderHistory(TraderUtil.gtj_tradeUserInfo.loginId, market_code, beginDate, endDate));
            } else if ("query_todaytrade".equalsIgnoreCase(tagName)) {
                Node node = element.getElementsByTagName("order_id").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    node.getNodeValue();
                result = this.getTodayTrade_respXml(this.getTodayTradeDetail(TraderUtil.gtj_tradeUserInfo.loginId, "", ""));
            } else if ("query_historytrade".equalsIgnoreCase(tagName)) {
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
                result = this.getStockInfo_respXml(this.getStockInfo(marketCode, stockCode));
            } else if ("calc_placeorder_limit".equalsIgnoreCase(tagName)) {
                String stockCode = "";
                String marketCode = "";
                Node node = element.getElementsByTagName("item_code").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    stockCode = node.getNodeValue();
                node = element.getElementsByTagName("market_code").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    marketCode = node.getNodeValue();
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
                result = this.getChargeInfo_respXml(this.getChargeInfo(marketCode, stockCode, "", orderSide, orderPrice, orderQty));
            } else if ("calc_max_buy_or_sale".equalsIgnoreCase(tagName)) {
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
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    orderQty = node.getNodeValue().replace(",", "").trim();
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
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    orderQty = node.getNodeValue().replace(",", "").trim();
                result = this.changeOrder_respXml(this.changeOrder(orderId, orderPrice, orderQty));
            } else if ("cancelorder".equalsIgnoreCase(tagName)) {
                String orderId = "";
                Node node = element.getElementsByTagName("order_id").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    orderId = node.getNodeValue();
                GTJ_Model.OrderInfo orderInfo = getUnfinishedOrderById(orderId);
                result = this.cancelOrder_respXml(this.cancelOrder(orderId, orderInfo.marketCode, orderInfo.stockCode, orderInfo.orderSide, orderInfo.orderPrice, orderInfo.orderQuantity));
            } else if ("change_loginpassword".equalsIgnoreCase(tagName)) {
                String newPwd = "";
                String oldPwd = "";
                Node node = element.getElementsByTagName("old_password").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    oldPwd = node.getNodeValue();
                node = element.getElementsByTagName("new_password").item(0).getFirstChild();
                if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
                    newPwd = node.getNodeValue();
                result = this.changePwd_respXml(this.modPass(oldPwd, newPwd));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    private GTJ_Model.OrderInfo getUnfinishedOrderById(String orderId) {
        orderMain = getTodayOrder(TraderUtil.gtj_tradeUserInfo.loginId, TraderUtil.gtj_tradeUserInfo.loginPwd);
        GTJ_Model.OrderInfo orderInfo = null;
        if ((orderMain != null) && "1".equals(orderMain.result)) {
            new Vector<GTJ_Model.OrderInfo>();
            int size = orderMain.orderList.size();
            for (int i = 0; i < size; i++) {
                orderInfo = orderMain.orderList.get(i);
                if (!"REJ".equals(orderInfo.orderStatus) && !"FEX".equals(orderInfo.orderStatus) && !"DEL".equals(orderInfo.orderStatus)) {
                    if (orderId.equals(orderInfo.orderId)) {
                        return orderInfo;
                    }
                }
            }
        }
        return null;
    }


    private void sendChangeInfo(byte[] p_bydata) {
        if (NumberUtil.byteArrayToInt(p_bydata, 0, 2) == 31301) {
            byte[] privatecontent = Domain.byteArrayToByte(p_bydata, 2, (p_bydata.length - 2));
            byte[] publiccontent = DES.decryptMode(DES.keyBytes, privatecontent);
            deskey = Domain.byteArrayToByte(publiccontent, 32, 24);
            byte[] privatekey2content = DES.encryptMode(deskey, publiccontent);
            byte bytekeycontent[] = new byte[privatekey2content.length + 6];
            byte[] lenData = NumberUtil.intToByteArray(privatekey2content.length + 6, 4);
            byte[] protocalData = NumberUtil.intToByteArray(31302, 2);
            NumberUtil.arrayCopy(lenData, bytekeycontent, 0);
            NumberUtil.arrayCopy(protocalData, bytekeycontent, 4);
            NumberUtil.arrayCopy(privatekey2content, bytekeycontent, 6);
            ISRECEIVEDATAOVER = false;
            socket_conn.send(bytekeycontent);
        }
    }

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
        StringBuffer xmlContent = new StringBuffer();
        xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        if ((userInfo != null) && "1".equals(userInfo.result)) {
            xmlContent.append("<login_response result=\"0\">\r\n");
            xmlContent.append("<username>" + userInfo.getLocaleName() + "</username>\r\n");
            xmlContent.append("<account_type>" + userInfo.accountType + "</account_type>\r\n");
            xmlContent.append("<account_id>" + userInfo.loginId + "</account_id>\r\n");
            xmlContent.append("<trading_auth>\r\n");
            if (userInfo.tradePermission != null && userInfo.tradePermission.length() >= 2) {
                xmlContent.append("<buy>" + userInfo.reverse(userInfo.tradePermission.substring(0, 1)) + "</buy>\r\n");
                xmlContent.append("<sell>" + userInfo.reverse(userInfo.tradePermission.substring(1, 2)) + "</sell>\r\n");
            } else {
                xmlContent.append("<buy>N</buy>\r\n");
                xmlContent.append("<sell>N</sell>\r\n");
            }
            xmlContent.append("</trading_auth>\r\n");
            xmlContent.append("<password>\r\n");
            xmlContent.append("<tradepass>N</tradepass>\r\n");
            xmlContent.append("<change_loginpass>N</change_loginpass>\r\n");
            xmlContent.append("<change_tradepass>N</change_tradepass>\r\n");
            xmlContent.append("</password>\r\n");

            for (int i = 0; i < userInfo.shareholderList.size(); i++) {
                xmlContent.append("<market>\r\n");
                xmlContent.append("<market_code>" + userInfo.shareholderList.get(i).marketCode.toUpperCase() + "</market_code>\r\n");
                xmlContent.append("</market>\r\n");
            }
        } else {
            //登录失败
            xmlContent.append("<login_response result=\"-1\">\r\n");
            xmlContent.append(getErrorXMLContent(userInfo, "N"));
        }
        xmlContent.append("</login_response>");
        return xmlContent.toString();
    }

    private String logout_respXml(String logoutResult) {
        StringBuffer xmlContent = new StringBuffer();
        xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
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

}
