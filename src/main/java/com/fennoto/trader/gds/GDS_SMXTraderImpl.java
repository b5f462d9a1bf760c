package com.fennoto.trader.gds;

import com.fennoto.trader.ConnectionException;
import com.fennoto.trader.DES;
import com.fennoto.trader.Domain;
import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.SMXLanguage;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SocketConn;
import com.fennoto.trader.Table;
import com.fennoto.trader.TraderUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class GDS_SMXTraderImpl extends SMXTrader {

	private String softVersion;
	private byte[] reChallengeInfo;

	public GDS_Model.MainModel model;
	
	private GDS_Model.UserInfo userInfo;
	private static GDS_DataUtil datautil;

	private SocketConn socket_conn;

	private int REQUESTCODE;
	private boolean isReceiveOver = false;//是否接收完成
	private int receiveDataTimeout = 20 * 1000;

	public String result;
	
	private String userid;
	private String password;
	private byte[] deskey = null;
	private String ACCOUNTID;
	private Boolean ISREQEUSTBALANCE = false;
	private Boolean ISREQEUSTSTSTOCK = false;
	private Boolean ISREQUESTTODAYTRADE = false;
	private Boolean ISREQUESTSTOCKMOVEMENT = false;
	private Boolean ISREQUESTCASHMOVEMENT = false;
	private Boolean ISRECEIVEDATAOVER= false;
	private static int tradePwdType;
	private Boolean ISFIRSTLOGIN = false;
	
	private Table table = new Table();
	private Domain domain = new Domain();
	
	private GDS_Model.CashMain cashMain = new GDS_Model.CashMain();
	private GDS_Model.StockMain stockMain = new GDS_Model.StockMain();
	private GDS_Model.OrderMain orderMain = new GDS_Model.OrderMain();
	private GDS_Model.FundsInfo fundsInfo = new GDS_Model.FundsInfo();
	private Domain userCommissionInfo = new Domain();
	private GDS_Model.TradeStock tradeStock = new GDS_Model.TradeStock();
	
	private GDS_Model.TradeDetailMain tradeDetailMain = new GDS_Model.TradeDetailMain();
	private GDS_Model.OrderMain hostoryOrderMain = new GDS_Model.OrderMain();
	private GDS_Model.TradeMain hostoryTradeMain = new GDS_Model.TradeMain();
	
	private static String clickPriceAccount;
	private Domain static_domain = new Domain("RRI", null);
	private static String userName = "";
	
	
	//xml参数
	private String appName; //登录,接口名
	
	public static String ATS;
	public static String CBCO;
	public static String CBTI;
	
	public GDS_SMXTraderImpl(){
		static_domain.AddProp("TY", 0);
		static_domain.AddProp("FD", null);
		static_domain.AddProp("TD", null);

		static_domain.AddProp("OR", null);
		static_domain.AddProp("SN", null);
		static_domain.AddProp("CC", null);
	}

	 /*******************
	  *************************************************************************** 
	   外部xml调用方法 
	 **************************************************************************/
		@Override
	public String excuteXML(String requestXML){
		String responseXML = null;		
		try {
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new InputSource(new StringReader(requestXML)));
			
			Element element = doc.getDocumentElement();
			String tagName = element.getTagName();
			
			if("login".equalsIgnoreCase(tagName)){
				appName="";
				softVersion ="";
				if(this.getServerURL() == null){
					throw new RuntimeException("交易服务器地址未指定！The Server URL had not been indicated");
				}
				Node userNameNode = element.getElementsByTagName("userid").item(0).getFirstChild();
				if(userNameNode != null && userNameNode.getNodeType() == Node.TEXT_NODE ){
					userid = userNameNode.getNodeValue();
				}
				
				Node passwordNode = element.getElementsByTagName("password").item(0).getFirstChild();
				if(passwordNode != null && passwordNode.getNodeType() == Node.TEXT_NODE ){
					password = passwordNode.getNodeValue();
				}
				
				Node appNameNode = element.getElementsByTagName("appid").item(0).getFirstChild();
				if(appNameNode != null && appNameNode.getNodeType() == Node.TEXT_NODE ){
					appName = appNameNode.getNodeValue();
				}
				
				Node softVersionNode = element.getElementsByTagName("appversion").item(0).getFirstChild();
				if(softVersionNode != null && softVersionNode.getNodeType() == Node.TEXT_NODE ){
					softVersion = softVersionNode.getNodeValue();
				}
				
				GDS_Model.UserInfo loginInfo = this.login(userid, password, null);
				
				//转化为xml格式
				responseXML = login_respXml(loginInfo);
				
			} else if("logout".equalsIgnoreCase(tagName)){
				
				String result = this.logout();
				responseXML = logout_respXml(result);
				
			} else if("query_balance".equalsIgnoreCase(tagName)) {
				
				GDS_Model.FundsInfo fundsInfo = this.getFundsInfo();
				
				responseXML = getFundsInfo_respXml(fundsInfo);
				
			} else if("query_holding".equalsIgnoreCase(tagName)) {
				
				GDS_Model.TradeStock tradeStockRes = this.getHoldingStock(2);
				
				responseXML = getHoldingStock_respXml(tradeStockRes);
				
			} else if("query_todayorder".equalsIgnoreCase(tagName)) {
				
				GDS_Model.OrderMain orderInfo = this.getTodayOrder(1);
				
				responseXML = getTodayOrder_respXml(orderInfo);
				
			} else if("query_historyorder".equalsIgnoreCase(tagName)) {
				String beginDate = ""; //开始日期
				String endDate = ""; //结束日期
				
				Node beginDateNode = element.getElementsByTagName("begin_date").item(0).getFirstChild();
				if(beginDateNode != null && beginDateNode.getNodeType() == Node.TEXT_NODE ){
					beginDate = beginDateNode.getNodeValue();
				}
				
				Node endDateNode = element.getElementsByTagName("end_date").item(0).getFirstChild();
				if(endDateNode != null && endDateNode.getNodeType() == Node.TEXT_NODE ){
					endDate = endDateNode.getNodeValue();
				}
				
				String marketCode = ""; //市场编号
				
				GDS_Model.OrderMain orderInfo = this.getOrderHistory(marketCode, beginDate, endDate);
				responseXML = getOrderHistory_respXml(orderInfo);
				
			} else if("query_todaytrade".equalsIgnoreCase(tagName)) {
				
				GDS_Model.OrderMain todayTradeOrderMain = this.getTodayTradeDetail();
				
				responseXML = getTodayTradeDetail_respXml(todayTradeOrderMain);
				
			} else if("query_historytrade".equalsIgnoreCase(tagName)) {
				String beginDate = ""; //开始日期
				String endDate = ""; //结束日期
				
				Node beginDateNode = element.getElementsByTagName("begin_date").item(0).getFirstChild();
				if(beginDateNode != null && beginDateNode.getNodeType() == Node.TEXT_NODE ){
					beginDate = beginDateNode.getNodeValue();
				}
				
				Node endDateNode = element.getElementsByTagName("end_date").item(0).getFirstChild();
				if(endDateNode != null && endDateNode.getNodeType() == Node.TEXT_NODE ){
					endDate = endDateNode.getNodeValue();
				}
				
				GDS_Model.TradeMain hostoryTradeMain = this.getTradeHistory(beginDate, endDate);
				responseXML = getTradeHistory_respXml(hostoryTradeMain);
				
			} else if("placeorder".equalsIgnoreCase(tagName)) {
				
				String itemCode = "";
				String marketCode = ""; //港股为HKG A股SHB SZB
				String orderSide = ""; //订单方向
				String orderPrice = ""; //订单价格
				String quantity = ""; //订单数量
				String orderPriceType = ""; //订单价格类型
				
				Node itemCodeNode = element.getElementsByTagName("item_code").item(0).getFirstChild();
				if(itemCodeNode != null && itemCodeNode.getNodeType() == Node.TEXT_NODE ){
					itemCode = itemCodeNode.getNodeValue();
				}
				
				Node marketCodeNode = element.getElementsByTagName("market_code").item(0).getFirstChild();
				if(marketCodeNode != null && marketCodeNode.getNodeType() == Node.TEXT_NODE ){
					marketCode = marketCodeNode.getNodeValue();
				}
				
				Node orderSideNode = element.getElementsByTagName("order_side").item(0).getFirstChild();
				if(orderSideNode != null && orderSideNode.getNodeType() == Node.TEXT_NODE ){
					orderSide = orderSideNode.getNodeValue();
				}
				
				Node orderPriceTypeNode = element.getElementsByTagName("order_pricetype").item(0).getFirstChild();
				if(orderPriceTypeNode != null && orderPriceTypeNode.getNodeType() == Node.TEXT_NODE ){
					orderPriceType = orderPriceTypeNode.getNodeValue();
				}
				
				Node orderPriceNode = element.getElementsByTagName("order_price").item(0).getFirstChild();
				if(orderPriceNode != null && orderPriceNode.getNodeType() == Node.TEXT_NODE ){
					orderPrice = orderPriceNode.getNodeValue();
				}
				
				Node orderQtyNode = element.getElementsByTagName("order_qty").item(0).getFirstChild();
				if(orderQtyNode != null && orderQtyNode.getNodeType() == Node.TEXT_NODE ){
					quantity = orderQtyNode.getNodeValue().replaceAll(",", "").trim();
				}
				
				GDS_Model.OrderResult result = this.placeOrder(itemCode, orderPrice, quantity, marketCode, orderPriceType, orderSide);

				responseXML = placeOrder_respXml(result);
				
			} else if("modifyorder".equalsIgnoreCase(tagName)) {
				String orderId = "";
				String price = ""; 
				String qty = "";  

				Node orderIdNode = element.getElementsByTagName("order_id").item(0).getFirstChild();
				if(orderIdNode != null && orderIdNode.getNodeType() == Node.TEXT_NODE ){
					orderId = orderIdNode.getNodeValue();
				}
				
				Node orderPriceNode = element.getElementsByTagName("order_price").item(0).getFirstChild();
				if(orderPriceNode != null && orderPriceNode.getNodeType() == Node.TEXT_NODE ){
					price = orderPriceNode.getNodeValue();
				}
				
				Node orderQtyNode = element.getElementsByTagName("order_qty").item(0).getFirstChild();
				if(orderQtyNode != null && orderQtyNode.getNodeType() == Node.TEXT_NODE ){
					qty = orderQtyNode.getNodeValue().replaceAll(",", "").trim();
				}
				
				GDS_Model.OrderResult result = this.changeOrder(orderId, price, qty);
				
				responseXML = changeOrder_respXml(result);
				
			} else if("cancelorder".equalsIgnoreCase(tagName)) {
				String orderId = "";
				
				Node orderIdNode = element.getElementsByTagName("order_id").item(0).getFirstChild();
				if(orderIdNode != null && orderIdNode.getNodeType() == Node.TEXT_NODE ){
					orderId = orderIdNode.getNodeValue();
				}
						
				GDS_Model.OrderResult result = this.cancelOrder(orderId);
				
				responseXML = cancelOrder_respXml(result);
				
			} else if("change_loginpassword".equalsIgnoreCase(tagName)) {
				int passType = 0;// 0:登录密码 1:交易密码
				String passwordNew = "";
				String passwordOld = ""; 
				
				Node passwordOldNode = element.getElementsByTagName("old_password").item(0).getFirstChild();
				if(passwordOldNode != null && passwordOldNode.getNodeType() == Node.TEXT_NODE ){
					passwordOld = passwordOldNode.getNodeValue();
				}
				
				Node passwordNewNode = element.getElementsByTagName("new_password").item(0).getFirstChild();
				if(passwordNewNode != null && passwordNewNode.getNodeType() == Node.TEXT_NODE ){
					passwordNew = passwordNewNode.getNodeValue();
				}
				
				String result = this.changePwd(passwordOld, passwordNew, passType);
				
				responseXML = changeLoginPwd_respXml(result);
				
			} else if("change_tradepassword".equalsIgnoreCase(tagName)) {
				int passType = 1;// 0:登录密码 1:交易密码
				String passwordNew = "";
				String passwordOld = ""; 
				
				Node passwordOldNode = element.getElementsByTagName("old_password").item(0).getFirstChild();
				if(passwordOldNode != null && passwordOldNode.getNodeType() == Node.TEXT_NODE ){
					passwordOld = passwordOldNode.getNodeValue();
				}
				
				Node passwordNewNode = element.getElementsByTagName("new_password").item(0).getFirstChild();
				if(passwordNewNode != null && passwordNewNode.getNodeType() == Node.TEXT_NODE ){
					passwordNew = passwordNewNode.getNodeValue();
				}
				
				String result = this.changePwd(passwordOld, passwordNew, passType);
				
				responseXML = changeTradePwd_respXml(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return responseXML;
	}

		/**
		 * 发送上次返回的Challengeinfo，交换秘钥
		@param reChallengeInfo
		 */
		private void sendChangeInfo(byte[] reChallengeInfo){
			if (NumberUtil.byteArrayToInt(reChallengeInfo, 0, 2) == 31301){
				byte[] privatecontent = Domain.byteArrayToByte(reChallengeInfo, 2, reChallengeInfo.length - 2);//privatecontent the result of kernel get challenge 
				byte[] publiccontent = DES.decryptMode(DES.keyBytes,privatecontent);
				deskey = Domain.byteArrayToByte(publiccontent, 32, 24);
				byte[] privatekey2content = DES.encryptMode(deskey,publiccontent);
				byte[] bytekeycontent = new byte[privatekey2content.length+6];
				byte[] lenData = NumberUtil.intToByteArray(privatekey2content.length+6, 4);
				byte[] protocalData = NumberUtil.intToByteArray(31302, 2);
				NumberUtil.arrayCopy(lenData, bytekeycontent, 0);
				NumberUtil.arrayCopy(protocalData, bytekeycontent, 4);
				NumberUtil.arrayCopy(privatekey2content,bytekeycontent,6);
				isReceiveOver = false;
				socket_conn.send(bytekeycontent);
			}
		}

		private String getErrorXMLContent(GDS_Model.BaseModel model, String errorLevel){
			String errMsg = null;
			String result;
			if(model == null){
				result = "-1";
			}else{
				result = model.result;
				errMsg = model.errMsg;
			}
			if(result == null){
				result = "-1";
			}
			if(errMsg == null){
				errMsg = GDS_ErrorMap.getInstance().getErrorMsg(result);
				if(errMsg == null || "".equals(errMsg)){
					errMsg = result;
				}
			}
			return TraderUtil.getErrorXMLContent(result, errMsg, errorLevel);
		}

		private String login_respXml(GDS_Model.UserInfo userInfo){
			StringBuffer xmlContent = new StringBuffer();
			xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			if(userInfo != null && "1".equals(userInfo.result) || "0".equals(userInfo.result)){
				xmlContent.append("<login_response result=\"0\">\r\n");
				xmlContent.append("<username>" + userName + "</username>\r\n");
				xmlContent.append("<account_type>CUST</account_type>\r\n");
				xmlContent.append("<account_id>" + ACCOUNTID + "</account_id>\r\n");
				xmlContent.append("<trading_auth>\r\n");
				xmlContent.append("<buy>Y</buy>\r\n");
				xmlContent.append("<sell>Y</sell>\r\n");
				xmlContent.append("</trading_auth>\r\n");
				xmlContent.append("<password>\r\n");
				if(tradePwdType == 1){
					xmlContent.append("<tradepass>Y</tradepass>\r\n");
				}else{
					xmlContent.append("<tradepass>N</tradepass>\r\n");
				}
				if(ISFIRSTLOGIN){
					xmlContent.append("<change_loginpass>O</change_loginpass>\r\n");
				}else{
					xmlContent.append("<change_loginpass>N</change_loginpass>\r\n");
				}
				xmlContent.append("<change_tradepass>N</change_tradepass>\r\n");
				xmlContent.append("</password>\r\n");
				xmlContent.append("<market>\r\n");
				xmlContent.append("<market_code>HKG</market_code>\r\n");
				xmlContent.append("</market>\r\n");
			}else{
				xmlContent.append("<login_response result=\"-1\">\r\n");
				xmlContent.append(getErrorXMLContent(userInfo, "N"));
			}
			xmlContent.append("</login_response>");
			return xmlContent.toString();
		}

		private String logout_respXml(String logoutResult){
			StringBuffer xmlContent = new StringBuffer();
			xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			if("1".equals(logoutResult)){
				xmlContent.append("<logout_response result=\"0\">\r\n");
			}else{
				String s;
				if(logoutResult == null){
					s = "-1";
				}else{
					s = logoutResult;
				}
				String errMsg = GDS_ErrorMap.getInstance().getErrorMsg(s);
				xmlContent.append("<logout_response result=\"-1\">\r\n");
				xmlContent.append(TraderUtil.getErrorXMLContent(s, errMsg, "N"));
			}
			xmlContent.append("</logout_response>");
			return xmlContent.toString();
		}

		private String changeLoginPwd_respXml(String result){
			StringBuffer xmlContent = new StringBuffer();
			xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			if("1".equals(result)){
				xmlContent.append("<change_loginpassword_response result=\"0\">\r\n");
			}else{
				if(result == null){
					result = "-1";
				}
				String errMsg = GDS_ErrorMap.getInstance().getErrorMsg(result);
				xmlContent.append("<change_loginpassword_response result=\"-1\">\r\n");
				xmlContent.append(TraderUtil.getErrorXMLContent(result, errMsg, "N"));
			}
			xmlContent.append("</change_loginpassword_response>");
			return xmlContent.toString();
		}

		private String changeTradePwd_respXml(String result){
			StringBuffer xmlContent = new StringBuffer();
			xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			if("1".equals(result)){
				xmlContent.append("<change_tradepassword_response result=\"0\">\r\n");
			}else{
				if(result == null){
					result = "-1";
				}
				String errMsg = GDS_ErrorMap.getInstance().getErrorMsg(result);
				xmlContent.append("<change_tradepassword_response result=\"-1\">\r\n");
				xmlContent.append(TraderUtil.getErrorXMLContent(result, errMsg, "N"));
			}
			xmlContent.append("</change_tradepassword_response>");
			return xmlContent.toString();
		}

		private String getFundsInfo_respXml(GDS_Model.FundsInfo fundsInfo){
			StringBuffer xmlContent = new StringBuffer();
			xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			if(fundsInfo != null && "1".equals(fundsInfo.result)){
				xmlContent.append("<query_balance_response result=\"0\">\r\n");
				xmlContent.append("<currency>\r\n");
				xmlContent.append("<currency_code>HKD</currency_code>\r\n");
				xmlContent.append("<cash_balance>" + (fundsInfo.creditValue == null ? "" : fundsInfo.creditValue) + "</cash_balance>\r\n");
				xmlContent.append("<available_balance>" + (fundsInfo.buyCapacity == null ? "" : fundsInfo.buyCapacity) + "</available_balance>\r\n");
				String marketValue = null;
				double buyCapacity = 0d;
				double totalValue = 0d;
				try {
					if(fundsInfo.totalValue != null && !"".equals(fundsInfo.totalValue)){
						totalValue = Double.parseDouble(fundsInfo.totalValue);
					}
					if(fundsInfo.buyCapacity != null && !"".equals(fundsInfo.buyCapacity)){
						buyCapacity = Double.parseDouble(fundsInfo.buyCapacity);
					}
					marketValue = NumberUtil.decimalFormat(totalValue - buyCapacity, 3);
					marketValue = marketValue.replaceAll(",", "");
				} catch (Exception e) {
					e.printStackTrace();
				}
				xmlContent.append("<market_value>" + marketValue + "</market_value>\r\n");
				xmlContent.append("<total_value>" + (fundsInfo.totalValue == null ? "" : fundsInfo.totalValue) + "</total_value>\r\n");
				xmlContent.append("<frozen_cash>" + (fundsInfo.cashOnHold == null ? "" : fundsInfo.cashOnHold) + "</frozen_cash>\r\n");
				xmlContent.append("<margin_limit>" + (fundsInfo.t1Balance == null ? "" : fundsInfo.t1Balance) + "</margin_limit>\r\n");
				xmlContent.append("<margin_available>" + (fundsInfo.t2Balance == null ? "" : fundsInfo.t2Balance) + "</margin_available>\r\n");
				xmlContent.append("</currency>\r\n");
			}else{
				xmlContent.append("<query_balance_response result=\"-1\">\r\n");
				xmlContent.append(getErrorXMLContent(fundsInfo, "N"));
			}
			xmlContent.append("</query_balance_response>");
			return xmlContent.toString();
		}

		private String getHoldingStock_respXml(GDS_Model.TradeStock tradeStock){
			StringBuffer xmlContent = new StringBuffer();
			xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			if(tradeStock != null && "1".equals(tradeStock.result)){
				xmlContent.append("<query_holding_response result=\"0\">\r\n");
				for(int i = 0; i < tradeStock.tradeStockList.size(); i++){
					GDS_Model.TradeStockInfo stockInfo = tradeStock.tradeStockList.get(i);
					xmlContent.append("<holding>\r\n");
					xmlContent.append("<market_code>HKG</market_code>\r\n");
					xmlContent.append("<item_code>" + (stockInfo.stock_code == null ? "" : stockInfo.stock_code) + "</item_code>\r\n");
					xmlContent.append("<item_name>" + (stockInfo.stockName == null ? "" : stockInfo.stockName) + "</item_name>\r\n");
					xmlContent.append("<qty_available>" + (stockInfo.availableQty == null ? "" : stockInfo.availableQty) + "</qty_available>\r\n");
					xmlContent.append("<market_value>" + (stockInfo.market_value == null ? "" : stockInfo.market_value) + "</market_value>\r\n");
					xmlContent.append("<qty_total></qty_total>\r\n");
					xmlContent.append("<avg_price>" + (stockInfo.avg_price == null ? "" : stockInfo.avg_price) + "</avg_price>\r\n");
					xmlContent.append("<price>" + (stockInfo.nominalPrice == null ? "" : stockInfo.nominalPrice) + "</price>\r\n");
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

		private String getOrderHistory_respXml(GDS_Model.OrderMain orderMain){
			StringBuffer xmlContent = new StringBuffer();
			xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			if(orderMain != null && "1".equals(orderMain.result)){
				xmlContent.append("<query_historyorder_response result=\"0\">\r\n");
				for(int i = 0; i < orderMain.orderList.size(); i++){
					GDS_Model.OrderInfo orderInfo = orderMain.orderList.get(i);
					xmlContent.append("<order>\r\n");
					xmlContent.append("<order_id>" + orderInfo.orderId + "</order_id>\r\n");
					xmlContent.append("<market_code>HKG</market_code>\r\n");
					xmlContent.append("<item_code>" + (orderInfo.stockCode == null ? "" : orderInfo.stockCode) + "</item_code>\r\n");
					xmlContent.append("<item_name></item_name>\r\n");
					xmlContent.append("<order_side>" + (orderInfo.orderSide == null ? "" : orderInfo.orderSide) + "</order_side>\r\n");
					xmlContent.append("<order_price>" + (orderInfo.orderPrice == null ? "" : orderInfo.orderPrice) + "</order_price>\r\n");
					xmlContent.append("<order_qty>" + (orderInfo.orderQuantity == null ? "" : orderInfo.orderQuantity) + "</order_qty>\r\n");
					xmlContent.append("<filled_qty>" + (orderInfo.filledQuantity == null ? "" : orderInfo.filledQuantity) + "</filled_qty>\r\n");
					xmlContent.append("<order_pricetype>" + (orderInfo.priceType == null ? "" : orderInfo.priceType) + "</order_pricetype>\r\n");
					xmlContent.append("<order_status>" + (orderInfo.orderStatus == null ? "" : orderInfo.orderStatus) + "</order_status>\r\n");
					String orderStatusName = getOrderStatusName(orderInfo.orderStatus);
					if(orderStatusName == null){
						orderStatusName = "";
					}
					xmlContent.append("<order_statusname>" + orderStatusName + "</order_statusname>\r\n");
					xmlContent.append("<order_date>" + (orderInfo.date == null ? "" : orderInfo.date) + "</order_date>\r\n");
					xmlContent.append("<order_time>" + (orderInfo.time == null ? "" : orderInfo.time) + "</order_time>\r\n");
					xmlContent.append("</order>\r\n");
				}
			}else{
				xmlContent.append("<query_historyorder_response result=\"-1\">\r\n");
				xmlContent.append(getErrorXMLContent(orderMain, "N"));
			}
			xmlContent.append("</query_historyorder_response>");
			return xmlContent.toString();
		}

		private String getTodayOrder_respXml(GDS_Model.OrderMain orderMain){
			StringBuffer xmlContent = new StringBuffer();
			xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			if(orderMain != null && "1".equals(orderMain.result)){
				xmlContent.append("<query_todayorder_response result=\"0\">\r\n");
				for(int i = 0; i < orderMain.orderList.size(); i++){
					GDS_Model.OrderInfo orderInfo = orderMain.orderList.get(i);
					xmlContent.append("<order>\r\n");
					xmlContent.append("<order_id>" + orderInfo.orderId + "</order_id>\r\n");
					xmlContent.append("<market_code>HKG</market_code>\r\n");
					xmlContent.append("<item_code>" + (orderInfo.stockCode == null ? "" : orderInfo.stockCode) + "</item_code>\r\n");
					xmlContent.append("<item_name></item_name>\r\n");
					xmlContent.append("<order_side>" + (orderInfo.orderSide == null ? "" : orderInfo.orderSide) + "</order_side>\r\n");
					xmlContent.append("<order_price>" + (orderInfo.orderPrice == null ? "" : orderInfo.orderPrice) + "</order_price>\r\n");
					xmlContent.append("<order_qty>" + (orderInfo.orderQuantity == null ? "" : orderInfo.orderQuantity) + "</order_qty>\r\n");
					xmlContent.append("<filled_qty>" + (orderInfo.filledQuantity == null ? "" : orderInfo.filledQuantity) + "</filled_qty>\r\n");
					xmlContent.append("<order_pricetype>" + (orderInfo.priceType == null ? "" : orderInfo.priceType) + "</order_pricetype>\r\n");
					xmlContent.append("<order_status>" + (orderInfo.orderStatus == null ? "" : orderInfo.orderStatus) + "</order_status>\r\n");
					String orderStatusName = getOrderStatusName(orderInfo.orderStatus);
					if(orderStatusName == null){
						orderStatusName = "";
					}
					xmlContent.append("<order_statusname>" + orderStatusName + "</order_statusname>\r\n");
					xmlContent.append("<order_date>" + (orderInfo.date == null ? "" : orderInfo.date) + "</order_date>\r\n");
					xmlContent.append("<order_time>" + (orderInfo.time == null ? "" : orderInfo.time) + "</order_time>\r\n");
					xmlContent.append("</order>\r\n");
				}
			}else{
				xmlContent.append("<query_todayorder_response result=\"-1\">\r\n");
				xmlContent.append(getErrorXMLContent(orderMain, "N"));
			}
			xmlContent.append("</query_todayorder_response>");
			return xmlContent.toString();
		}

		private String getTodayTradeDetail_respXml(GDS_Model.OrderMain tradeOrderMain){
			StringBuffer xmlContent = new StringBuffer();
			xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			if(tradeOrderMain != null && "1".equals(tradeOrderMain.result)){
				xmlContent.append("<query_todaytrade_response result=\"0\">\r\n");
				for(int i = 0; i < tradeOrderMain.orderList.size(); i++){
					GDS_Model.OrderInfo tradeOrderInfo = tradeOrderMain.orderList.get(i);
					xmlContent.append("<trade>\r\n");
					xmlContent.append("<order_id>" + tradeOrderInfo.orderId + "</order_id>\r\n");
					xmlContent.append("<market_code>HKG</market_code>\r\n");
					xmlContent.append("<item_code>" + (tradeOrderInfo.stockCode == null ? "" : tradeOrderInfo.stockCode) + "</item_code>\r\n");
					xmlContent.append("<item_name>" + (tradeOrderInfo.stockName == null ? "" : tradeOrderInfo.stockName) + "</item_name>\r\n");
					xmlContent.append("<order_side>" + (tradeOrderInfo.orderSide == null ? "" : tradeOrderInfo.orderSide) + "</order_side>\r\n");
					xmlContent.append("<trade_price>" + (tradeOrderInfo.orderPrice == null ? "" : tradeOrderInfo.orderPrice) + "</trade_price>\r\n");
					xmlContent.append("<trade_qty>" + (tradeOrderInfo.filledQuantity == null ? "" : tradeOrderInfo.filledQuantity) + "</trade_qty>\r\n");
					xmlContent.append("<trade_date>" + (tradeOrderInfo.date == null ? "" : tradeOrderInfo.date) + "</trade_date>\r\n");
					xmlContent.append("<trade_time>" + (tradeOrderInfo.time == null ? "" : tradeOrderInfo.time) + "</trade_time>\r\n");
					xmlContent.append("</trade>\r\n");
				}
			}else{
				xmlContent.append("<query_todaytrade_response result=\"-1\">\r\n");
				xmlContent.append(getErrorXMLContent(tradeOrderMain, "N"));
			}
			xmlContent.append("</query_todaytrade_response>");
			return xmlContent.toString();
		}

		private String getTradeHistory_respXml(GDS_Model.TradeMain tradeMain){
			StringBuffer xmlContent = new StringBuffer();
			xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			if(tradeMain != null && "1".equals(tradeMain.result)){
				xmlContent.append("<query_historytrade_response result=\"0\">\r\n");
				for(int i = 0; i < tradeMain.tradeList.size(); i++){
					GDS_Model.TradeInfo tradeInfo = tradeMain.tradeList.get(i);
					xmlContent.append("<trade>\r\n");
					xmlContent.append("<order_id>" + (tradeInfo.orderId == null ? "" : tradeInfo.orderId).toUpperCase() + "</order_id>\r\n");
					xmlContent.append("<market_code>HKG</market_code>\r\n");
					xmlContent.append("<item_code>" + (tradeInfo.stockCode == null ? "" : tradeInfo.stockCode) + "</item_code>\r\n");
					xmlContent.append("<item_name>" + (tradeInfo.stockName == null ? "" : tradeInfo.stockName) + "</item_name>\r\n");
					xmlContent.append("<order_side>" + (tradeInfo.orderSide == null ? "" : tradeInfo.orderSide) + "</order_side>\r\n");
					xmlContent.append("<trade_price>" + (tradeInfo.tradePrice == null ? "" : tradeInfo.tradePrice) + "</trade_price>\r\n");
					xmlContent.append("<trade_qty>" + (tradeInfo.filledQuantity == null ? "" : tradeInfo.filledQuantity) + "</trade_qty>\r\n");
					String date = getDateFromDateTime(tradeInfo.date);
					if(date == null){
						date = "";
					}
					xmlContent.append("<trade_date>" + date + "</trade_date>\r\n");
					xmlContent.append("<trade_time>" + (tradeInfo.time == null ? "" : tradeInfo.time) + "</trade_time>\r\n");
					xmlContent.append("</trade>\r\n");
				}
			}else{
				xmlContent.append("<query_historytrade_response result=\"-1\">\r\n");
				xmlContent.append(getErrorXMLContent(tradeMain, "N"));
			}
			xmlContent.append("</query_historytrade_response>");
			return xmlContent.toString();
		}

		private String placeOrder_respXml(GDS_Model.OrderResult orderResult){
			StringBuffer xmlContent = new StringBuffer();
			xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			if(orderResult != null && "1".equals(orderResult.result)){
				xmlContent.append("<placeorder_response result=\"0\">\r\n");
			}else{
				xmlContent.append("<placeorder_response result=\"-1\">\r\n");
				xmlContent.append(getErrorXMLContent(orderResult, "N"));
			}
			xmlContent.append("</placeorder_response>");
			return xmlContent.toString();
		}

		private String cancelOrder_respXml(GDS_Model.OrderResult orderResult){
			StringBuffer xmlContent = new StringBuffer();
			xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			if(orderResult != null && "1".equals(orderResult.result)){
				xmlContent.append("<cancelorder_response result=\"0\">\r\n");
			}else{
				xmlContent.append("<cancelorder_response result=\"-1\">\r\n");
				xmlContent.append(getErrorXMLContent(orderResult, "N"));
			}
			xmlContent.append("</cancelorder_response>");
			return xmlContent.toString();
		}

		private String changeOrder_respXml(GDS_Model.OrderResult orderResult){
			StringBuffer xmlContent = new StringBuffer();
			xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			if(orderResult != null && "1".equals(orderResult.result)){
				xmlContent.append("<modifyorder_response result=\"0\">\r\n");
			}else{
				xmlContent.append("<modifyorder_response result=\"-1\">\r\n");
				xmlContent.append(getErrorXMLContent(orderResult, "N"));
			}
			xmlContent.append("</modifyorder_response>");
			return xmlContent.toString();
		}

		/**
		 * 等待服务器返回，直到收到结果或超时
		 */
		private void execWaiteData(){
			int time = 0;
			try {
				while(!ISRECEIVEDATAOVER && receiveDataTimeout > time){
					Thread.sleep(1);
					time++;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		/*****************************************************************************
		   * 登录
		 * @return*/
		
		
		private GDS_Model.UserInfo login(String loginId,String pwd,String accountId){
			
			ISRECEIVEDATAOVER = true;
			
			//切换账号时先登出
			if(accountId != null && !"".equals(accountId.trim())){
				this.logout();
				
				ISREQEUSTBALANCE = false;
				ISREQEUSTSTSTOCK = false;
				ISREQUESTTODAYTRADE = false;
				ISREQUESTSTOCKMOVEMENT = false;
				ISREQUESTCASHMOVEMENT = false;
			}
			
			
			userInfo = new GDS_Model.UserInfo();
			try {
				SocketConn socket_conn_trade =  new SocketConn(1,this);
				
				if(!socket_conn_trade.isConnected()){
					userInfo.result = "-1";
					userInfo.errMsg = GDS_ErrorMap.getInstance().getErrorMsg("-1");
					return userInfo;
				}

				socket_conn = socket_conn_trade;
				GDS_DataUtil datautil = getDataUtilInstance();

				byte[] challengeInfo = datautil.challenge_info();
				REQUESTCODE = 31300;
				ISRECEIVEDATAOVER = false;
				socket_conn.send(challengeInfo);
				execWaiteData();

				if(!ISRECEIVEDATAOVER){//超时
					userInfo.result = "-64";
					return userInfo;
				}else if(this.result != null){//交易接口报错
                    userInfo.result = this.result;
                    this.result = null;
                    return userInfo;
                }

				REQUESTCODE = 0;
				ISRECEIVEDATAOVER = false;
				this.sendChangeInfo(reChallengeInfo);//交换秘钥
				//用户名和登陆密码
				byte[] byteconect = GDS_DataUtil.login_data(loginId, pwd, deskey);
				REQUESTCODE = 31000;
				ISRECEIVEDATAOVER = false;
				socket_conn.send(byteconect);
				execWaiteData();

				REQUESTCODE = 0;
				if(!ISRECEIVEDATAOVER){//超时

					userInfo.result = "-64";
					return userInfo;
				}else if(this.result != null){//交易接口报错
                    userInfo.result = this.result;
                    this.result = null;
                    return userInfo;
                }

				if(ISFIRSTLOGIN ){
					userInfo.result = "0";
				}else{
					userInfo.result = "1";
				}
				ISRECEIVEDATAOVER = false;
				byte[] balance_byte = GDS_DataUtil.commonDomain(this.static_domain,deskey,31409);//钱
				REQUESTCODE = 31409;
				ISRECEIVEDATAOVER = false;
				socket_conn.send(balance_byte);
				execWaiteData();

				REQUESTCODE = 0;
				if(!ISRECEIVEDATAOVER){//超时
					userInfo.result = "-64";
					return userInfo;
				}else if(this.result != null){//交易接口报错
                    userInfo.result = this.result;
                    this.result = null;
                    return userInfo;
                }

				ISRECEIVEDATAOVER = false;
				balance_byte = GDS_DataUtil.commonDomain(this.static_domain,deskey,31411);//股票
				REQUESTCODE = 31411;
				ISRECEIVEDATAOVER = false;
				socket_conn.send(balance_byte);
				execWaiteData();

				REQUESTCODE = 0;
				if(!ISRECEIVEDATAOVER){//超时
					userInfo.result = "-64";
					return userInfo;
				}else if(this.result != null){//交易接口报错
                    userInfo.result = this.result;
                    this.result = null;
                    return userInfo;
                }

				ISRECEIVEDATAOVER = false;
				Domain today_Trade_domain = new Domain("RRI", null);//订单
				today_Trade_domain.AddProp("TY", 0);
				today_Trade_domain.AddProp("FD", datautil.getToday());
				today_Trade_domain.AddProp("TD", datautil.getToday());
				today_Trade_domain.AddProp("OR", null);
				today_Trade_domain.AddProp("SN", null);
				today_Trade_domain.AddProp("CC", null);
				balance_byte = GDS_DataUtil.commonDomain(today_Trade_domain,deskey,31415);
				ISRECEIVEDATAOVER = false;
				REQUESTCODE = 1;
				socket_conn.send(balance_byte);
				execWaiteData();
				REQUESTCODE = 0;
				if(!ISRECEIVEDATAOVER){//超时
					userInfo.result = "-64";
					return userInfo;
				}else if(this.result != null){//交易接口报错
                    userInfo.result = this.result;
                    this.result = null;
                    return userInfo;
                }

				
				ISRECEIVEDATAOVER = false;
				
				TraderUtil.tradeLoginId = loginId;
				TraderUtil.tradePwd = pwd;
				TraderUtil.pwd = pwd;
				TraderUtil.trac = loginId;
				TraderUtil.jsid = "0";
				TraderUtil.tradeLoginState = 0;
				
			} catch (Exception e) {
				if(e instanceof SocketTimeoutException){
					userInfo.result = "-64";
				}else if(e instanceof ConnectionException){
					userInfo.result = "-5";
				}else{
					userInfo.result = "-1";
				}
				
				return userInfo;
				
				
			}finally{
				REQUESTCODE = 0;
				ISRECEIVEDATAOVER = false;
				this.result = null;
			}			
			
			return userInfo;
		}

		private static GDS_DataUtil getDataUtilInstance(){
			if(datautil == null){

				datautil = new GDS_DataUtil();
			}
			return datautil;
		}

		public String logout(){
			ISRECEIVEDATAOVER = true;
			TraderUtil.tradeLoginState = -1;
			TraderUtil.tradeAutoConnectFlag = false;
			if(socket_conn != null){
				socket_conn.closeAll();
				socket_conn = null;
			}

			REQUESTCODE = 0;

			userCommissionInfo = new Domain();
			fundsInfo = new GDS_Model.FundsInfo();
			tradeStock = new GDS_Model.TradeStock();
			orderMain = new GDS_Model.OrderMain();
			cashMain = new GDS_Model.CashMain();
			stockMain = new GDS_Model.StockMain();

			tradeDetailMain = new GDS_Model.TradeDetailMain();
			hostoryOrderMain = new GDS_Model.OrderMain();
			hostoryTradeMain = new GDS_Model.TradeMain();

			return "1";
		}

		/*
		 * 修改密码
		 * pwdType 0 登录密码 1 交易密码
		 */
		
		private String changePwd(String oldPwd, String newPwd, int pwdType){
			String result = "-3";
			getDataUtilInstance();
			
			Domain domain = new Domain("CP", null);
            
			domain.AddProp("AID", TraderUtil.tradeLoginId);
			domain.AddProp("LT", 1);
			if(pwdType == 0){//登录密码
                domain.AddProp("OLPW", oldPwd);
                domain.AddProp("NLPW",newPwd);
                domain.AddProp("OTPW",null);
                domain.AddProp("NTPW",null);
			}else{//交易密码

				TraderUtil.tradePwd = newPwd;
				domain.AddProp("OLPW", null);
				domain.AddProp("NLPW",null);
                domain.AddProp("OTPW",oldPwd);
                domain.AddProp("NTPW",newPwd);
			}
            byte[] changpwdbyte = GDS_DataUtil.commonDomain(domain, deskey, 31009);
            try {
                ISRECEIVEDATAOVER = false;
                socket_conn.send(changpwdbyte);
                execWaiteData();

                if(!ISRECEIVEDATAOVER){//超时
                	return "-64";
                }else if(this.result != null){//交易接口报错
                    result = GDS_DataUtil.errorCodeChange(this.result);
                    this.result = null;
                    return result;
                }
                
                ISRECEIVEDATAOVER = false;
            } catch (Exception e) {
                e.printStackTrace();
                if(e instanceof SocketTimeoutException){
					return "-64";
                }else{
                	return "-1";
                }
            } finally {
                ISRECEIVEDATAOVER = false;
                REQUESTCODE = 0;
                this.result = null;
            }
			return result;
		}
		
		
		/**
		 * 获取资金情况
		 */
		private GDS_Model.FundsInfo getFundsInfo(){
			fundsInfo = new GDS_Model.FundsInfo();
			byte[] balance_byte = GDS_DataUtil.commonDomain(this.static_domain, deskey, 31409);
			try {
				REQUESTCODE = 31409;
				ISRECEIVEDATAOVER = false;
				socket_conn.send(balance_byte);
				execWaiteData();
				
				REQUESTCODE = 0;
				if(!ISRECEIVEDATAOVER){//超时
					fundsInfo.result = "-64";
					return fundsInfo;
				}else if(this.result != null){//交易接口报错
                    String result = this.result;
                    fundsInfo.result = GDS_DataUtil.errorCodeChange(result);
                    this.result = null;
                    return fundsInfo;
                }
                ISRECEIVEDATAOVER = false;
            } catch (Exception e) {
                e.printStackTrace();
                if(e instanceof SocketTimeoutException){
					fundsInfo.result = "-64";
                }else{
                	fundsInfo.result = "-1";
                }
                return fundsInfo;
            } finally {
                ISRECEIVEDATAOVER = false;
                REQUESTCODE = 0;
                this.result = null;
            }
            
            //获取整体市值
            tradeStock = getStockInfo(2);
            Double dbTotalMarketValue = 0d;
            if(tradeStock != null && "1".equals(tradeStock.result)){
	            List<GDS_Model.TradeStockInfo> lists = tradeStock.tradeStockList;
	            for(int i = 0;i<lists.size();i++){
	            	GDS_Model.TradeStockInfo tradeStockInfo = lists.get(i);
	            	dbTotalMarketValue = dbTotalMarketValue + Double.valueOf(tradeStockInfo.market_value == null ?"0":tradeStockInfo.market_value);
	            }
            }
            fundsInfo.totalValue = String.valueOf(dbTotalMarketValue);
            fundsInfo.result = "1";
            return fundsInfo;
		}

		private GDS_Model.TradeStock getHoldingStock(int refreshFlag){
			return getStockInfo(refreshFlag);
		}

		private GDS_Model.OrderMain getOrderHistory(String market_code,String beginDate,String endDate){
			hostoryOrderMain = new GDS_Model.OrderMain();
			
			getDataUtilInstance();
			Domain domain = new Domain("RRI", null);
			domain.AddProp("TY", 0);
			domain.AddProp("FD", beginDate);
			domain.AddProp("TD", endDate);

			domain.AddProp("OR", null);
			domain.AddProp("SN", null);
			domain.AddProp("CC", null);
			
			byte[]  historyorder = GDS_DataUtil.commonDomain(domain,deskey, 31415);
			try{
				REQUESTCODE = 31415;
				ISRECEIVEDATAOVER = false;
				socket_conn.send(historyorder);
				execWaiteData();
				
				if(!ISRECEIVEDATAOVER){//超时
					hostoryOrderMain.result = "-64";
					return (GDS_Model.OrderMain)GDS_SMXTraderImpl.deepClone(hostoryOrderMain);
				}else if(this.result != null){//交易接口报错
					String result = this.result;
                    hostoryOrderMain.result = GDS_DataUtil.errorCodeChange(result);
                    this.result = null;
					return (GDS_Model.OrderMain)GDS_SMXTraderImpl.deepClone(hostoryOrderMain);
                }

				REQUESTCODE = 0;
				ISRECEIVEDATAOVER = false;
			} catch (Exception e) {
				e.printStackTrace();
				if(e instanceof SocketTimeoutException){
					hostoryOrderMain.result = "-64";

	            }else{
	            	hostoryOrderMain.result = "-1";
	            }
				return (GDS_Model.OrderMain)GDS_SMXTraderImpl.deepClone(hostoryOrderMain);
			} finally {
				REQUESTCODE = 0;
				ISRECEIVEDATAOVER = false;
				this.result = null;
            }
			hostoryOrderMain.result = "1";
			return (GDS_Model.OrderMain)GDS_SMXTraderImpl.deepClone(hostoryOrderMain);
		}

		private GDS_Model.OrderMain getTodayOrder(int refreshFlag){

			if(refreshFlag == 1 || !"1".equals(orderMain.result)){
				orderMain = new GDS_Model.OrderMain();
				
				Domain today_Trade_domain = new Domain("RRI", null);//订单
				today_Trade_domain.AddProp("TY", 0);
				today_Trade_domain.AddProp("FD", datautil.getToday());
				today_Trade_domain.AddProp("TD", datautil.getToday());
				today_Trade_domain.AddProp("OR", null);
				today_Trade_domain.AddProp("SN", null);
				today_Trade_domain.AddProp("CC", null);
				byte[] balance_byte = GDS_DataUtil.commonDomain(today_Trade_domain, deskey, 31415);
		        
		        try {
		        	ISRECEIVEDATAOVER = false;
		        	REQUESTCODE = 1;
					socket_conn.send(balance_byte);

					execWaiteData();
			        if(!ISRECEIVEDATAOVER){//超时
			        	orderMain.result = "-64";
						return (GDS_Model.OrderMain)GDS_SMXTraderImpl.deepClone(orderMain);
			        }else if(this.result != null){//交易接口报错
						String result = this.result;
	                    orderMain.result = GDS_DataUtil.errorCodeChange(result);
	                    this.result = null;
						return (GDS_Model.OrderMain)GDS_SMXTraderImpl.deepClone(orderMain);
			        }
			        ISRECEIVEDATAOVER = false;
					ISREQUESTTODAYTRADE = true;
				} catch (Exception e) {
					e.printStackTrace();
					if(e instanceof SocketTimeoutException){
						orderMain.result = "-64";
		            }else{
		            	orderMain.result = "-1";
		            }
					return (GDS_Model.OrderMain)GDS_SMXTraderImpl.deepClone(orderMain);
				} finally {
					REQUESTCODE = 0;
					ISRECEIVEDATAOVER = false;
					this.result = null;
	            }
			}
			orderMain.result = "1";
			return (GDS_Model.OrderMain)GDS_SMXTraderImpl.deepClone(orderMain);
		}

		 public static Object deepClone(Object obj) {   
		        Object dc = null;   
		        try {   
		            ByteArrayOutputStream baos = new ByteArrayOutputStream();   
		            ObjectOutputStream oos = new ObjectOutputStream(baos);   
		            oos.writeObject(obj);   
		            oos.close();   
		            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());   
		            ObjectInputStream bis = new ObjectInputStream(bais);   
		            dc = bis.readObject();   
		        } catch (Exception e) {   
		            e.printStackTrace();   
		        }   
		        return dc;   
		    }

		private GDS_Model.OrderMain getTodayTradeDetail(){
			GDS_Model.OrderMain newOrderMain = new GDS_Model.OrderMain();
			
			GDS_Model.OrderMain orderMain = this.getTodayOrder(1);
			if(orderMain != null){

				newOrderMain.result = orderMain.result;
				ArrayList<GDS_Model.OrderInfo> newOrderList = new ArrayList<GDS_Model.OrderInfo>();
				
				int size = orderMain.orderList.size();
				for(int i = 0; i < size; i++){
					GDS_Model.OrderInfo orderInfo = orderMain.orderList.get(i);
					double filledQty = NumberUtil.getDouble(orderInfo.filledQuantity, 0d);
					if(filledQty > 0d){
						newOrderList.add(orderInfo);
					}
				}
				
				
				newOrderMain.orderList = newOrderList; 
				return newOrderMain;
			}
			
			return newOrderMain;
		}

		private GDS_Model.TradeMain getTradeHistory(String beginDate,String endDate){
			hostoryTradeMain = new GDS_Model.TradeMain();
			Domain domain = new Domain("RRI", null);
			domain.AddProp("TY", 0);
			domain.AddProp("FD", beginDate);
			domain.AddProp("TD", endDate);

			domain.AddProp("OR", null);
			domain.AddProp("SN", null);
			domain.AddProp("CC", null);
			byte[]  historyorder = GDS_DataUtil.commonDomain(domain, deskey,31417);
			try{
				REQUESTCODE = 31417;
				ISRECEIVEDATAOVER = false;
				socket_conn.send(historyorder);
				execWaiteData();

				if(!ISRECEIVEDATAOVER){//超时
					hostoryTradeMain.result = "-64";
					return (GDS_Model.TradeMain)GDS_SMXTraderImpl.deepClone(hostoryTradeMain);
				}else if(this.result != null){//交易接口报错
					String result = this.result;
                    hostoryTradeMain.result = GDS_DataUtil.errorCodeChange(result);
                    this.result = null;
					return (GDS_Model.TradeMain)GDS_SMXTraderImpl.deepClone(hostoryTradeMain);
                }

				REQUESTCODE = 0;
				ISRECEIVEDATAOVER = false;
			} catch (Exception e) {
				e.printStackTrace();
				if(e instanceof SocketTimeoutException){
					hostoryTradeMain.result = "-64";
	            }else{
	            	hostoryTradeMain.result = "-1";
	            }
				return (GDS_Model.TradeMain)GDS_SMXTraderImpl.deepClone(hostoryTradeMain);
			} finally {
				REQUESTCODE = 0;
				ISRECEIVEDATAOVER = false;
				this.result = null;
            }
			hostoryTradeMain.result = "1";
			return (GDS_Model.TradeMain)GDS_SMXTraderImpl.deepClone(hostoryTradeMain);
		}
		
		private GDS_Model.OrderResult placeOrder(String stockCode, String orderPrice, String orderQty, String marketCode, String priceType, String orderSide){
			
			String result = this.handleOrder("", "1", orderSide, stockCodeFillZero(marketCode, stockCode,true), orderPrice, priceType, orderQty, "0");
			
			GDS_Model.OrderResult orderResult = new GDS_Model.OrderResult();
			orderResult.result = result;
			return orderResult;
		}
		
		
		private GDS_Model.OrderResult cancelOrder(String orderId){
			
			GDS_Model.OrderMain orderMain = this.getTodayOrder(1);
			GDS_Model.OrderInfo orderInfo = null;
			if(orderMain!=null){
				int size = orderMain.orderList.size();
				for(int i = 0; i < size; i++){
					orderInfo = orderMain.orderList.get(i);
					if(orderInfo.orderId.equals(orderId)){
						break;
					}
				}
			}
			
			String stockCode = stockCodeFillZero("HKG",orderInfo.stockCode,true);
			
			GDS_Model.OrderResult orderResult = new GDS_Model.OrderResult();

			orderResult.result = this.handleOrder(orderId, "3", orderInfo.orderSide, stockCode, orderInfo.orderPrice, orderInfo.priceType, orderInfo.orderQuantity, "0");
			return orderResult;
		}

		private GDS_Model.OrderResult changeOrder(String orderId,String newPrice,String newQuantity){
			
			GDS_Model.OrderMain orderMain = this.getTodayOrder(1);
			GDS_Model.OrderInfo orderInfo = null;
			if(orderMain!=null){
				int size = orderMain.orderList.size();
				for(int i = 0; i < size; i++){
					orderInfo = orderMain.orderList.get(i);
					if(orderInfo.orderId.equals(orderId)){
						break;
					}
				}
			}
			
			String stockCode = stockCodeFillZero("HKG",orderInfo.stockCode,true);
			
			GDS_Model.OrderResult orderResult = new GDS_Model.OrderResult();
			orderResult.result = this.handleOrder(orderId, "2", orderInfo.orderSide, stockCode, newPrice, orderInfo.priceType, newQuantity, "0");
			
			return orderResult;
		}

		/**
		 * orderType: 1:order 2:modify 3:cancel
		 * */
		public String handleOrder(String orderId, String orderType,String orderMode,String stockCode,String price,String priceType,String quantity,String broken) {
			String result;
			try{
				Domain domain = new Domain("OR", "");
			    domain.AddProp("OAT", orderType);
			    domain.AddProp("OID", orderId);
			    domain.AddProp("AID", TraderUtil.trac);
			    domain.AddProp("SC", stockCode);
			    domain.AddProp("OS", orderMode);
		    	domain.AddProp("OP", price);
			    domain.AddProp("OTP", priceType);

			    domain.AddProp("TPW", TraderUtil.tradePwd);
			    domain.AddProp("IB", broken);
			    domain.AddProp("OQ", quantity);
		    	
			    byte[] byteconect = GDS_DataUtil.commonDomain(domain,deskey, 31008);
			    REQUESTCODE = 31008;
			    ISRECEIVEDATAOVER = false;
			    socket_conn.send(byteconect);
			    execWaiteData();
				if(!ISRECEIVEDATAOVER){//超时
		        	return "-64";
		        }else if(this.result != null){//交易接口报错
                    result = this.result;
                    this.result = null;
                    result = GDS_DataUtil.errorCodeChange(result);
                    return result;
                }
		    	result = "1";
		    	REQUESTCODE = 0;
				ISRECEIVEDATAOVER = false;
			}catch (Exception e) {
	            e.printStackTrace();
	            if(e instanceof SocketTimeoutException){
					return "-64";
	            }else{
	            	return "-1";
	            }
	        } finally {
	        	REQUESTCODE = 0;
				ISRECEIVEDATAOVER = false;
				this.result = null;
	        }
			return result;
		}

		private String stockCodeFillZero(String marketCode,String stockCode,boolean isNotPrefix){
			if(stockCode == null){
				return null;
			}
			
			int len = 0;
			String prefix = "";
			
			if("HKG".equals(marketCode) ){
				len = 5 - stockCode.length();
				prefix = "E";
			}else if("SZB".equals(marketCode) || "SHB".equals(marketCode)){
				len = 6 - stockCode.length();
				if("SZB".equals(marketCode)){
					prefix = "A";
				}else{
					prefix = "B";
				}
			}else if("TWN".equals(marketCode) || "JPN".equals(marketCode) ){
				//TWN、JPN 代码保持原样
			}else{
				stockCode = stockCode.toUpperCase();
			}
			
			for(int i = 0;i < len;i++ ){
				stockCode = "0" + stockCode;
			}
			
			if(!isNotPrefix){
				stockCode = prefix + stockCode;
			}
			
			return stockCode;
		}
		
		/*****************************************************************************
		   * 获取持仓信息
		 * @param refreshFlag 1:返回内存最后一次查询结果 2:重新查询刷新内存结果，并返回
		 * @return*/
		
		public GDS_Model.TradeStock getStockInfo(int refreshFlag){
            if(refreshFlag == 1){
            	tradeStock.result = "1";
            	return tradeStock;
			}

            if(refreshFlag == 2){
				tradeStock = new GDS_Model.TradeStock();
				byte[] balance_byte = GDS_DataUtil.commonDomain(this.static_domain,deskey,31411);
				try {
					ISRECEIVEDATAOVER = false;
					REQUESTCODE = 31411;
					socket_conn.send(balance_byte);
					execWaiteData();
					if(!ISRECEIVEDATAOVER){//超时
						tradeStock.result = "-64";
						return tradeStock;
					}else if(this.result != null){//交易接口报错
			            String result = this.result;
                        tradeStock.result = GDS_DataUtil.errorCodeChange(result);
                        this.result = null;
			            return tradeStock;
                    }
                    ISRECEIVEDATAOVER = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    if(e instanceof SocketTimeoutException){
						tradeStock.result = "-64";
                    }else{
                    	tradeStock.result = "-1";
                    }
                    return tradeStock;
                } finally {
                    ISRECEIVEDATAOVER = false;
                    REQUESTCODE = 0;
                    this.result = null;
                }
                ISREQEUSTSTSTOCK = true;
				tradeStock.result = "1";
			}
            return tradeStock;
		}
		
		
		@Override
		public synchronized void receiveResponse(byte[] data) {
			if(data == null || data.length < 2){
				return;
			}
			
			int num = NumberUtil.byteArrayToInt(data,0,2);
			
			byte[] buf = new byte[data.length - 2];
			System.arraycopy(data, 2, buf, 0, data.length - 2);
				
			byte[] publiclogincontent = null;
			int publicnum = 0;
			int six = 0;
			
			if (num == 31303){
				publiclogincontent = DES.decryptMode(deskey, buf);//加密数据先解密
				publicnum = NumberUtil.byteArrayToInt(publiclogincontent, 4, 2);
				six = 6;
			}else if(num == 10012 || num == 10013)
				return;
			else{
				if(num != 31003){
					if(num == 31301){//Challengeinfo 返回
						reChallengeInfo = data;
						ISRECEIVEDATAOVER = true;
						return;
					}
					publiclogincontent = buf;
					publicnum = num;
				}
			}
			
			int appadd = 0;
			
			if(publicnum != 31200){
				if(publicnum == 31018 || publicnum == 31021 || publicnum == 31022 || publicnum == 31019){//表数据需跳过首个域
					if(publiclogincontent != null && publiclogincontent.length > 2){
						int size = NumberUtil.byteArrayToInt(publiclogincontent,six,2);
						appadd = size + 2;
					}	
				}
			}
				byte[] bufferbyte = Domain.byteArrayToByte(publiclogincontent, six+appadd , publiclogincontent.length-six-appadd);
				switch(publicnum){
			    case  31001 :
				    this.result = String.valueOf(NumberUtil.byteArrayToInt(publiclogincontent, 6, 1));
				    ISRECEIVEDATAOVER = true;
				    break;
				    
			    case 31002:
				    int isfirstlogin = NumberUtil.byteArrayToInt(publiclogincontent, 6, 4); 
				    if(isfirstlogin == 0 ){
				    	ISFIRSTLOGIN = true; 
				    	ISRECEIVEDATAOVER = true;//第一次登陆
				    }else{
				    	ISFIRSTLOGIN = false;
				    }
				    GDS_DataUtil.clickPriceAccount = "GDS."+ NumberUtil.byteToString(publiclogincontent, publiclogincontent.length-20, 20, "utf-8");
	
				    break;
				    
			    case 31003://系统异常
				    String sys_error_result = String.valueOf(NumberUtil.byteArrayToInt(publiclogincontent, 6, 2));
				    Integer result = Integer.valueOf(sys_error_result);
				    if(result <= 10000){
				    	this.result = GDS_DataUtil.errorCodeChange(sys_error_result);
				    	ISRECEIVEDATAOVER = true;
				    }else if( 31010 == result || 31402 == result || 31404 == result || 31406 == result|| 31408 == result){

					    ISRECEIVEDATAOVER = true;	
				    }
				    break;
				    
			    case 31010:
				    ISRECEIVEDATAOVER = true;	
				    break;
			    case 31018:
				    table.ReInit();
				    table.DePack(bufferbyte); 
				    table.setPagenum(publicnum);
				    execTable(table);
				    ISRECEIVEDATAOVER = true;
			    	break;
			    	
			    case 31019:
				    table.ReInit();
				    table.DePack(bufferbyte);
				    table.setPagenum(publicnum);
				    execTable(table);
			    	break;
			    	
			    case 31021:
				    table.ReInit();
				    table.DePack(bufferbyte);
				    table.setPagenum(publicnum);
				    execTable(table);
				    ISRECEIVEDATAOVER = true;
			    	break;
			    case 31022:
				    table.ReInit();
				    table.DePack(bufferbyte);
				    table.setPagenum(publicnum);
				    execTable(table);
			    	break;
			    case 31200 :
				    domain.ReInit();
				    domain.DePack(bufferbyte);
				    domain.setPagenum(publicnum);
					System.out.println(domain);
			    	execDomain(domain);
			    	break;
			    case 31402 :
				    ISRECEIVEDATAOVER = true;	
				    break;
			    case 31404 :
				    ISRECEIVEDATAOVER = true;	
				    break;
			    default:
			    	break;
				}
		}

		private void execTable(Table table){
			if(table == null){

				throw new NullPointerException(this.getClass().getName() + "\texecute execTable param Table is null! ");
			}

			System.out.println("返回table类型结果："+table.toString());
			if("CM".equals(table.getType())){//出入金
				if(cashMain == null || REQUESTCODE == 31413){
					cashMain = new GDS_Model.CashMain();
				}
				
				int index = table.getIndex();
				int val_index = table.getVal_index();
				int ind = 0;

				if(val_index % index == 0){
					ind = val_index / index;
				}else{
					ind = val_index / index +1;
				}
				
				GDS_Model.CashInfo cashInfo;
				for(int j =0;j<ind;j++){
					Domain domain = table.GetRec(j);
					cashInfo = new GDS_Model.CashInfo();
					cashInfo.diffMoney = domain.GetVal("AT");//amount
					cashInfo.date = domain.GetVal("DT");//date
					cashInfo.tradeDate = domain.GetVal("TD");//trade
					cashInfo.finishDate = domain.GetVal("VD");//value
					
					this.cashMain.cashList.add(cashInfo);
				}
			}else if("SM".equals(table.getType())){   //股票出入
				if(stockMain == null || REQUESTCODE == 31414){
					stockMain = new GDS_Model.StockMain();
				}
				
				int index = table.getIndex();
				int val_index = table.getVal_index();
				int ind = 0;
				
				if(val_index % index == 0){
					ind = val_index / index;
				}else{
					ind = val_index / index +1;
				}
				
				GDS_Model.StockInfo stockInfo;
				for(int j =0;j<ind;j++){
					Domain domain = table.GetRec(j);
					stockInfo = new GDS_Model.StockInfo();
					
					stockInfo.stockCode = domain.GetVal("SC").indexOf("HK;H;")!=-1 ? domain.GetVal("SC").substring(5, domain.GetVal("SC").length()):domain.GetVal("SC"); 
					stockInfo.stockCode = fillStockCodeByZero(stockInfo.stockCode);
					stockInfo.quantity = domain.GetVal("QT");
					stockInfo.date = domain.GetVal("DT");
					stockInfo.tradeDate = domain.GetVal("TD");
					stockInfo.finishDate = domain.GetVal("VD");
					
					this.stockMain.stockList.add(stockInfo);
				}
			}
		}

		private void initValue(Domain domain,Object obj){
		    try {
				if(obj instanceof GDS_Model.FundsInfo){
				    GDS_Model.FundsInfo fundsInfo = (GDS_Model.FundsInfo)obj;
				    fundsInfo.accountId = domain.GetVal("null");
				    fundsInfo.cashBalance = domain.GetVal("AB");
				    fundsInfo.buyCapacity = domain.GetVal("PP");
				    fundsInfo.mortgageValue = domain.GetVal("MV");
				    fundsInfo.creditValue = domain.GetVal("CL");
				    fundsInfo.cashOnHold = domain.GetVal("COH");
				    fundsInfo.totalValue = domain.GetVal("null");
				    fundsInfo.t1Balance = domain.GetVal("null");
				    fundsInfo.t2Balance = domain.GetVal("null");
				    fundsInfo.mortgageLimit = domain.GetVal("ME");
				    
				    String typeIndicator = domain.GetVal("TI");
				    if(typeIndicator == null || "".equals(typeIndicator.trim())){
				    	typeIndicator = GDS_SMXTraderImpl.CBTI;
				    }
			    	
			    	if(GDS_SMXTraderImpl.CBCO !=null && "1".equals(GDS_SMXTraderImpl.CBCO)){
			    		fundsInfo.mortgageValue = "N/A";
			    		fundsInfo.creditValue = "N/A";
			    	}else if(typeIndicator !=null && "1".equals(typeIndicator)){
			    		fundsInfo.mortgageValue = "N/A";
			    		fundsInfo.creditValue = NumberUtil.decimalFormat(NumberUtil.getDouble(fundsInfo.creditValue,0d),2);
			    	}
			    	else{
			    		if("0".equals(typeIndicator)){
			    			fundsInfo.mortgageValue = NumberUtil.decimalFormat(NumberUtil.getDouble(fundsInfo.mortgageValue,0d),2);
			    		}else{
			    			fundsInfo.mortgageValue = "N/A";
			    		}
			    		
			    		if("0".equals(GDS_SMXTraderImpl.CBCO)){
			    			fundsInfo.creditValue = NumberUtil.decimalFormat(NumberUtil.getDouble(fundsInfo.creditValue,0d),2);
			    		}else{
			    			fundsInfo.mortgageValue = "N/A";
			    		}
			    	}
				    
				    	fundsInfo.accountId = domain.getName();
					    fundsInfo.t2Balance = String.valueOf(Double.valueOf(fundsInfo.cashBalance).doubleValue() 
					    		- Double.valueOf(domain.GetVal("TB")).doubleValue() 
					    		+ Double.valueOf(domain.GetVal("TS")).doubleValue() 
					    		+ Double.valueOf(domain.GetVal("DT")).doubleValue()
					    		+ Double.valueOf(domain.GetVal("DTM")).doubleValue()
					    		);
					    fundsInfo.t1Balance = String.valueOf(Double.valueOf(fundsInfo.cashBalance).doubleValue() 
					    		+ Double.valueOf(domain.GetVal("DT")).doubleValue()
					    		+ Double.valueOf(domain.GetVal("DTM")).doubleValue()
					    		);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		private void execDomain(Domain domain){
			System.out.println("返回domain类型结果："+domain.toString());
			if(domain == null){
				throw new NullPointerException(this.getClass().getName() + "\texecute execDomain param domain is null! ");
			}
			
			if("CB".equals(domain.getType())){
				String co = domain.GetVal("CO");
				String ti = domain.GetVal("TI");
				if(co != null && !"".equals(co.trim())){
					this.ACCOUNTID = domain.getName();
					GDS_SMXTraderImpl.CBCO = co;
					GDS_SMXTraderImpl.CBTI = ti;
				}else{
					//Current Balance
					fundsInfo = new GDS_Model.FundsInfo();
					this.initValue(domain, fundsInfo);
					if(this.REQUESTCODE == 31409){
						ISRECEIVEDATAOVER = true;
					}
					
				}
			}else if("T".equals(domain.getType())){
				String udpi = domain.GetVal("UDPI");
				if(udpi == null || "".equals(udpi.trim())){
					userCommissionInfo = new Domain();
					String[] atrs = domain.getPropsName();
					for(int i = 0; i < atrs.length; i++){
						userCommissionInfo.AddProp(atrs[i], domain.getPropsVal()[i]);
					}
					
					GDS_SMXTraderImpl.userName = domain.GetVal("UN");//User Name
					if(GDS_SMXTraderImpl.userName != null && !"".equals(GDS_SMXTraderImpl.userName.trim())){
						TraderUtil.tradeUser = userName;
					}
				}else{
					GDS_SMXTraderImpl.tradePwdType = 1;
				}
			}else if("A".equals(domain.getType())){
				String ts = domain.GetVal("TS");
				if(ts != null && !"".equals(ts.trim())){
					GDS_SMXTraderImpl.ATS = ts;
				}
			}else if("SRI".equals(domain.getType())){//持仓股票
				
				if(this.tradeStock == null){
					tradeStock = new GDS_Model.TradeStock();
				}
				List<GDS_Model.TradeStockInfo> lists = this.tradeStock.tradeStockList;

				String code = null;
				if(domain.GetVal("SC").indexOf("HK;H;")!=-1){
					code = domain.GetVal("SC").substring(5, domain.GetVal("SC").length());
				}else{
					code = domain.GetVal("SC");
				}
				int len = 5 - code.length();
				for(int z = 0;z<len;z++){
					code = "0"+code;
				}
				
				code = "E"+code;
				
				for(int i = 0;i<lists.size();i++){
					GDS_Model.TradeStockInfo list_vals = lists.get(i);
					String list_code = list_vals.stock_code;
		        	int list_code_len = 5 - list_code.length();
					for(int z = 0;z<list_code_len;z++){
						list_code = "0"+list_code;
					}
					list_code  ="E" + list_code;
					if(code != null && code.equals(list_code)){
						lists.remove(i);
					}
				}
				GDS_Model.TradeStockInfo vals = this.getStock(domain);
				if(vals != null){
					lists.add(vals);
				}
			}else if("LOI".equals(domain.getType())){
				if(REQUESTCODE != 31415){
					if(orderMain == null){
						orderMain = new GDS_Model.OrderMain();
					}
					List<GDS_Model.OrderInfo> lists = orderMain.orderList;
					
					GDS_Model.OrderInfo orderInfo;
					//保存结果
					for(int i = 0; i < lists.size(); i++){
						orderInfo = lists.get(i);
						if(orderInfo.orderId.equals(domain.GetVal("OID"))){
							lists.remove(i);
						}
					}
					orderInfo = this.getOrderInfo(domain);
					if(REQUESTCODE == 0){
						lists.add(0,orderInfo);
					}else{
						lists.add(orderInfo);
					}
				}else{//历史查询
					if(hostoryOrderMain == null){
						hostoryOrderMain = new GDS_Model.OrderMain();
					}
					List<GDS_Model.OrderInfo> lists = hostoryOrderMain.orderList;
					
					lists.add(this.getOrderInfo(domain));
				}
			}else if("THI".equals(domain.getType())){//历史成交
				if(hostoryTradeMain == null){
					hostoryTradeMain = new GDS_Model.TradeMain();
				}
				List<GDS_Model.TradeInfo> lists = hostoryTradeMain.tradeList;

				GDS_Model.TradeInfo tradeInfo;
				//保存结果
				for(int i = 0; i < lists.size(); i++){
					tradeInfo = lists.get(i);
					if(tradeInfo.orderId.equals(domain.GetVal("OID"))){
						lists.remove(i);
					}
				}
				lists.add(this.getTradeInfo(domain));
			}else if("LDI".equals(domain.getType())){
				
				if(tradeDetailMain == null){
					tradeDetailMain = new GDS_Model.TradeDetailMain();
				}
				tradeDetailMain.tradeList.add(getTradetail(domain));
			}else if("QTO".equals(domain.getType())){
				this.ISRECEIVEDATAOVER = true;
				this.REQUESTCODE = 0;
			}
		}
		
		private GDS_Model.TradeDetailInfo getTradetail(Domain domain){
			GDS_Model.TradeDetailInfo tradeDetailInfo = new GDS_Model.TradeDetailInfo();
			tradeDetailInfo.accountId = domain.GetVal("AID");//AID
			tradeDetailInfo.date = domain.GetVal("DT");//DT
			tradeDetailInfo.filledQuantity = domain.GetVal("FQ");//FQ
			tradeDetailInfo.message = domain.GetVal("HT");//HT
			tradeDetailInfo.orderId  = domain.GetVal("OID");//OID
			tradeDetailInfo.orderPrice  = domain.GetVal("OP");//OP
			tradeDetailInfo.orderQuantity  = domain.GetVal("OQ");//OQ
			tradeDetailInfo.orderSide  = domain.GetVal("OS");//OS
			tradeDetailInfo.orderStatus  = domain.GetVal("OSS");//OSS
			tradeDetailInfo.osQuantity  = domain.GetVal("OSQ");//OSQ
			tradeDetailInfo.stockCode = domain.GetVal("SC").indexOf("HK;H;")!=-1 ? domain.GetVal("SC").substring(5, domain.GetVal("SC").length()):domain.GetVal("SC"); //SC
			tradeDetailInfo.stockCode = fillStockCodeByZero(tradeDetailInfo.stockCode);
			tradeDetailInfo.time = domain.GetVal("TM");//TM
			tradeDetailInfo.sequence = domain.GetVal("QSP");//QSP
		    
			return tradeDetailInfo;
		}
		
		private GDS_Model.TradeInfo getTradeInfo(Domain domain){
			GDS_Model.TradeInfo tradeInfo = new GDS_Model.TradeInfo();
			tradeInfo.orderId = domain.GetVal("OID");//OID
			tradeInfo.accountId = domain.GetVal("AID");//AID
			tradeInfo.date = domain.GetVal("DT");//DT
			tradeInfo.time = domain.GetVal("TM");//TM
			tradeInfo.stockCode = domain.GetVal("SC").indexOf("HK;H;")!=-1 ? domain.GetVal("SC").substring(5, domain.GetVal("SC").length()):domain.GetVal("SC"); //SC
			tradeInfo.stockCode = fillStockCodeByZero(tradeInfo.stockCode);
			tradeInfo.orderSide = domain.GetVal("OS");//OS
			tradeInfo.filledQuantity = domain.GetVal("FQ");//FQ
			tradeInfo.tradePrice = domain.GetVal("OP");//OP
			
			return tradeInfo;
		}
		
		public static String fillStockCodeByZero(String stockCode){
			String newStockCode;
			if(stockCode == null){
				return null;
			}else{
				newStockCode = stockCode;
				try {
					if(stockCode.startsWith("E")){
						newStockCode  =stockCode.substring(1);
					}
					
					char firstChar = newStockCode.charAt(0);
					if(firstChar>='0' && firstChar <='9'){
						while(newStockCode.length() < 5){
							newStockCode = "0" + newStockCode;
						}
					}
				} catch (Exception e) {
					// 空代码保持原样
				}
			}
			return newStockCode;
		}
		
		private GDS_Model.OrderInfo getOrderInfo(Domain domain){

			GDS_Model.OrderInfo orderInfo = new GDS_Model.OrderInfo();
			orderInfo.orderId = domain.GetVal("OID");//OID
			orderInfo.accountId = domain.GetVal("AID");//AID
			orderInfo.date = domain.GetVal("DT");//DT
			orderInfo.time= domain.GetVal("TM");//TM
			orderInfo.stockCode = domain.GetVal("SC").indexOf("HK;H;")!=-1 ? domain.GetVal("SC").substring(5, domain.GetVal("SC").length()):domain.GetVal("SC"); //SC
			orderInfo.stockCode = fillStockCodeByZero(orderInfo.stockCode);
			orderInfo.orderType = domain.GetVal("OT");//OT
			orderInfo.orderSide = domain.GetVal("OS");//OS
			orderInfo.orderPrice = domain.GetVal("OP");//OP
			orderInfo.priceType= domain.GetVal("HKE");//HKE
			
			orderInfo.filledQuantity  = domain.GetVal("FQ");//FQ
			orderInfo.averagePrice = domain.GetVal("AV");//AV
			orderInfo.osQuantity = domain.GetVal("OSQ");//OSQ
			orderInfo.orderQuantity = domain.GetVal("OQ");//OQ
			orderInfo.orderStatus = domain.GetVal("OSS");//OSS
			orderInfo.hostMessage = domain.GetVal("HT");//HT
			
			return orderInfo;
		}
		
		
		private GDS_Model.TradeStockInfo getStock(Domain domain){
			GDS_Model.TradeStockInfo tradeStockInfo = new GDS_Model.TradeStockInfo();
			String code = domain.GetVal("SC");
			if(code ==null || "".equals(code.trim())){
				return null;
			}
			
			if(code.indexOf("HK;H;")!=-1){
	    		code = code.substring(5, code.length());
	    	}
	    	int len = 5-code.length();
	    	for(int z = 0;z<len;z++){
	    		code = "0" + code;
	    	}
		    	
	    	tradeStockInfo.stock_code = code;
			tradeStockInfo.avg_price = domain.GetVal("AP");//AP
			
			tradeStockInfo.qty_on_hold = domain.GetVal("QOH");//QOH
			
			tradeStockInfo.today_trade = domain.GetVal("QTY_T_2")!=null && !"".equals(domain.GetVal("QTY_T_2").trim()) ?domain.GetVal("QTY_T_2"):"0";
			tradeStockInfo.qty_t_1 = domain.GetVal("QTY_T_1")!=null && !"".equals(domain.GetVal("QTY_T_1").trim()) ?domain.GetVal("QTY_T_1"):"0";
			tradeStockInfo.qty_t_2 = domain.GetVal("QTY_T_2")!=null && !"".equals(domain.GetVal("QTY_T_2").trim()) ?domain.GetVal("QTY_T_2"):"0";//T+2
			tradeStockInfo.history_holding  = domain.GetVal("QTY")!=null && !"".equals(domain.GetVal("QTY").trim()) ? domain.GetVal("QTY"):"0";//QTY
			
			int total = NumberUtil.getInt(tradeStockInfo.history_holding, 0, 10) + NumberUtil.getInt(tradeStockInfo.qty_t_1, 0, 10) + NumberUtil.getInt(tradeStockInfo.qty_t_2, 0, 10);
			
			if(total > 0){
				tradeStockInfo.qty = String.valueOf(total);
				String QOH = domain.GetVal("QOH");//QOH
				if(QOH == null  || "".equals(QOH.trim())){
					QOH = "0";
				}
				tradeStockInfo.availableQty = String.valueOf(total - Integer.valueOf(QOH).intValue()) ;//QTY,QTY_T_1,QTY_T_2减去QOH
			}else{
				tradeStockInfo = null;
			}
			
			return tradeStockInfo;
		}

		@Override
		public void closeConnection() {
		}
		
		private String getDateFromDateTime(String datetime){
			String date = null;
			
			if(datetime != null){
				if(datetime.length() > 10 ){
					date = datetime.substring(0, 10);
				}else{
					date = datetime;
				}
			}
			
			return date;
		}
		
		private String getOrderStatusName(String orderStatus){
			SMXLanguage smxLanguage = SMXTrader.getLanguage();
			
			switch(smxLanguage){
				
			case Lang_cht:
				
				if("0".equals(orderStatus)){
					return "未知";
				}else if("1".equals(orderStatus)){
					return "待處理";
				}else if("2".equals(orderStatus)){
					return "已進市場";
				}else if("3".equals(orderStatus)){
					return "已成交";
				}else if("4".equals(orderStatus)){
					return "已取消";
				}else if("5".equals(orderStatus)){
					return "部分成交";
				}else if("6".equals(orderStatus)){
					return "審批中";
				}else if("7".equals(orderStatus)){
					return "審批拒絕";
				}else if("8".equals(orderStatus)){
					return "審批中";
				}else if("9".equals(orderStatus)){
					return "審批中";
				}else if("10".equals(orderStatus)){
					return "審批完成";
				}else if("11".equals(orderStatus)){
					return "審批拒絕";
				}else if("12".equals(orderStatus)){
					return "收市取消";
				}
				
				break;
				
			default:
				
				if("0".equals(orderStatus)){
					return "未知";
				}else if("1".equals(orderStatus)){
					return "待处理";
				}else if("2".equals(orderStatus)){
					return "已进市场";
				}else if("3".equals(orderStatus)){
					return "已成交";
				}else if("4".equals(orderStatus)){
					return "已取消";
				}else if("5".equals(orderStatus)){
					return "部分成交";
				}else if("6".equals(orderStatus)){
					return "审批中";
				}else if("7".equals(orderStatus)){
					return "审批拒绝";
				}else if("8".equals(orderStatus)){
					return "审批中";
				}else if("9".equals(orderStatus)){
					return "审批中";
				}else if("10".equals(orderStatus)){
					return "审批完成";
				}else if("11".equals(orderStatus)){
					return "审批拒绝";
				}else if("12".equals(orderStatus)){
					return "收市取消";
				}
				
				break;
			}
			
			
			return null;
		}
		
		@Override
		public boolean isExistOrderInfo(String orderId) {
			for (GDS_Model.OrderInfo orderInfo : orderMain.orderList) {
				if (orderInfo.orderId != null && orderInfo.orderId.equals(orderId)) {
					return true;
				}
			}
			return false;
		}
}
