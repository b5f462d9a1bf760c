/*
 * Turns one XML request string into a WSClient call and returns an XML response string. excuteXML
 * parses the request, chooses the action from the root element's tag name, reads the needed child
 * elements through NumberUtil, calls the matching WSClient method, and hands the outcome to one of
 * the private *_respXml builders. Login writes the session and account data to static TraderUtil
 * fields, so that state is shared by every instance and by the login response itself. Failures
 * show up either as a response with result "-1" and an error block whose message comes from
 * PRU_ErrorMap, or as a null return when an exception escapes a branch.
 */
package com.fennoto.trader.pru;

import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.TraderUtil;

import java.io.IOException;
import java.io.StringReader;
import java.net.SocketTimeoutException;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * An instance keeps only the latest call's data in its fields. The login session lives in
 * TraderUtil statics, not here.
 */
public class PRU_SMXTraderImpl extends SMXTrader{

	/**
	 * Both model fields are replaced on every query_holding or query_balance request and passed
	 * straight to their builder, so a value left from an earlier request is never read on these
	 * paths.
	 */
	private PRU_Model.TradeStock tradeStock;
	private PRU_Model.UserBalance userBalance;
	
	/**
	 * Holds the latest order or password call's outcome as text, made by concatenating the
	 * WSClient return value with an empty string, so the builders can compare or parse it as a
	 * string.
	 */
	private String result = "";
	
	/**
	 * Returns null when the root tag matches none of the handled actions, or when an exception is
	 * not handled inside a branch. Tag matching ignores case, so <LOGIN> and <login> reach the
	 * same branch.
	 */
	@Override
	public String excuteXML(String data) {
		String resultXML  = null;
		try { 
			/********************************************进行Xml文件的解析*/  
			DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();  
			/*禁止加载外部实体；解析器不支持这些特性时忽略*/
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
			}
			DocumentBuilder builder = dbf.newDocumentBuilder();
			// The request is read through a StringReader, so the parser gets characters rather
			// than bytes, and an encoding declaration in the prolog does not change how the text
			// is decoded.
			Document doc = builder.parse(new InputSource(new StringReader(data)));
			Element root = doc.getDocumentElement();
			// Only the root tag selects the branch. Child values are read later by element name.
			String currentTag = root.getTagName(); 
			// The check below only requires getServerURL() to be non-null. WSClient is pointed at
			// the configured URL.
			String serverURL = this.getServerURL();
			/*user login*/
			if("login".equalsIgnoreCase(currentTag)){
				// The encoding flag stays false for the whole login and is set back to true only
				// after the response is built. An exception anywhere in between jumps to the outer
				// catch, which sets it back to true there.
				TraderUtil.encodeTypeIsUTF_8 = false;		
				/*********************检查服务器地址是否已指定******************/
				if(this.getServerURL() == null ){
					throw new RuntimeException("交易服务器地址未指定！The Server URL had not been indicated");
				}
				String userid = NumberUtil.getElementsByTagName(root, "userid");
				String password = NumberUtil.getElementsByTagName(root, "password");
				String ipAddress = "192.168.2.192";
				/* 设置服务器地址 */
				WSClient.setServerUrl(serverURL);
				/*********************这里要先创建一个UserInfo的实例*/
				PRU_Model.UserInfo userInfo = new PRU_Model.UserInfo();
				userInfo.userID = userid;
				userInfo.password = password;
				userInfo.ipAddress = ipAddress;
				
				try {
					// A null or blank token sets result to "-22", and any exception sets the
					// network error code. In both cases sessionToken is not assigned here, and
					// login_respXml reports success only when it is non-null.
					String sessionToken = WSClient.userLogin(userid, password, ipAddress, "1.2.3");
					if(sessionToken == null || "".equals(sessionToken.trim())){
						userInfo.result = "-22";
					}else{
						userInfo.sessionToken = sessionToken;
					}
				} catch (Exception e) {
					userInfo.result = TraderUtil.TRADE_NET_ERROR_CODE;
				}
				// Published before the account lookup because login_respXml reads accountNo from
				// TraderUtil.pru_tradeUserInfo rather than from its argument; the assignment
				// happens whether or not the login call succeeded.
				TraderUtil.pru_tradeUserInfo = userInfo;			
				/*获取用户账号信息*/
				List<PRU_Model.AccountInfo> accountInfos = WSClient.getAccountListUnderUser(false);
				//判断是否存在账号
				if(accountInfos.size() != 0){
					// The first account in the list becomes the default account and is also copied
					// to TraderUtil.trac. With an empty list none of these four fields change.
					TraderUtil.pru_tradeUserInfo.accountNo = accountInfos.get(0).getAccountNo();
					TraderUtil.pru_tradeUserInfo.accountList = accountInfos;
					TraderUtil.trac = TraderUtil.pru_tradeUserInfo.accountNo;	
					TraderUtil.tradeUser = TraderUtil.pru_tradeUserInfo.userID;	
				}
				resultXML = login_respXml(userInfo);
				TraderUtil.encodeTypeIsUTF_8 = true;
			}else if("logout".equalsIgnoreCase(currentTag)){
				/*user logout*/
				boolean result = WSClient.userLogout();
				// Only the boolean reaches logout_respXml, so a failed logout is always reported
				// with code "-1" rather than a server code.
				resultXML = logout_respXml(result);
			}else if("query_balance".equalsIgnoreCase(currentTag)){
				/*get clear fund info*/
				userBalance = new PRU_Model.UserBalance();
				try {
					// The instance created above survives only if this call throws an IOException.
					// Its result field then carries TRADE_NET_BUSY_CODE for a socket timeout or
					// TRADE_NET_ERROR_CODE for any other IOException.
					userBalance = WSClient.getUserBalance("***");
				} catch (IOException e) {
					if(e instanceof SocketTimeoutException){
						userBalance.result = TraderUtil.TRADE_NET_BUSY_CODE;
					}else{
						userBalance.result = TraderUtil.TRADE_NET_ERROR_CODE;
					}
				}
				resultXML = getFundsInfo_respXml(userBalance);
			}else if("query_holding".equalsIgnoreCase(currentTag)){
				/*get holding stock val*/
				tradeStock = new PRU_Model.TradeStock();
				try {
					// Same split as query_balance: a SocketTimeoutException is reported as busy,
					// and any other IOException as a network error.
					List<PRU_Model.Stock> stockList = WSClient.getUserHoldingStock("");
					tradeStock.holdingStocks = stockList;
				} catch (IOException e) {
					if(e instanceof SocketTimeoutException){
						tradeStock.result = TraderUtil.TRADE_NET_BUSY_CODE;
					}else{
						tradeStock.result = TraderUtil.TRADE_NET_ERROR_CODE;
					}
				}
				resultXML = getHoldingStock_respXml(tradeStock);
			}else if("query_todayorder".equalsIgnoreCase(currentTag)){
				/*get today order*/
				PRU_Model.OrderMain orderMain = new PRU_Model.OrderMain();
				String filter = NumberUtil.getElementsByTagName(root, "filter");
				// Only IOException is caught here; any other exception reaches the outer catch and
				// the method returns null.
				try {
					orderMain.orderList = WSClient.getOrderList(true, filter);
				} catch (IOException e) {
					e.printStackTrace();
					if(e instanceof SocketTimeoutException){
						orderMain.result = TraderUtil.TRADE_NET_BUSY_CODE;
					}else{
						orderMain.result = TraderUtil.TRADE_NET_ERROR_CODE;
					}
				}
				
				resultXML = getTodayOrder_respXml(orderMain);
			}else if("placeorder".equalsIgnoreCase(currentTag)){	//Generate Order
				String stockCode = NumberUtil.getElementsByTagName(root, "item_code");
				String orderSide = NumberUtil.getElementsByTagName(root, "order_side");
				String orderPriceType = NumberUtil.getElementsByTagName(root, "order_pricetype");
				String orderPrice = NumberUtil.getElementsByTagName(root, "order_price");
				// Thousands separators and surrounding spaces are removed from the quantity, so
				// "1,000 " is sent as "1000". The price is passed exactly as written.
				String orderQty = NumberUtil.getElementsByTagName(root, "order_qty").replace(",", "").trim();
				String tradePwd = NumberUtil.getElementsByTagName(root, "tradePwd");
				String item_code_str = "";
				// The return value becomes text here and is parsed back to an int by
				// placeOrder_respXml.
				result = WSClient.placeOrder(tradePwd, orderSide, stockCode, orderPrice, orderQty, orderPriceType, item_code_str) + "";
					
				resultXML = placeOrder_respXml(result);
			}else if("modifyorder".equalsIgnoreCase(currentTag)){
				String orderId = NumberUtil.getElementsByTagName(root, "order_id");
				String orderPrice = NumberUtil.getElementsByTagName(root, "order_price");
				// Same clean-up as placeorder: " 2,500 " loses its comma to give " 2500 ", and
				// trim then gives "2500".
				String orderQty = NumberUtil.getElementsByTagName(root, "order_qty").replace(",", "").trim();
				String tradePwd = NumberUtil.getElementsByTagName(root, "tradePwd");
				// changeOrder_respXml treats only the exact text "0" as success.
				result = WSClient.amendOrder(tradePwd, orderId, orderPrice, orderQty) + "";
				
				resultXML = changeOrder_respXml(result);
			}else if("cancelorder".equalsIgnoreCase(currentTag)){
				String orderId = NumberUtil.getElementsByTagName(root, "order_id");
				String tradePwd = NumberUtil.getElementsByTagName(root, "tradePwd");
				// cancelOrder_respXml also accepts only the exact text "0".
				result = WSClient.cancelOrder(tradePwd, orderId) + "";
				
				resultXML = cancelOrder_respXml(result);
			}else if("change_loginpassword".equalsIgnoreCase(currentTag)){
				String oldPwd = NumberUtil.getElementsByTagName(root, "old_password");
				String newPwd = NumberUtil.getElementsByTagName(root, "new_password");
				// The outcome text is both stored in result and passed on. changeLoginPwd_respXml
				// then uses it as the error code when it is not "0".
				result = WSClient.changeLoginPassword(oldPwd, newPwd) + "";
				
				resultXML = changeLoginPwd_respXml(result);
			}else if("change_tradepassword".equalsIgnoreCase(currentTag)){
				String oldPwd = NumberUtil.getElementsByTagName(root, "old_password");
				String newPwd = NumberUtil.getElementsByTagName(root, "new_password");
				// Handled the same way as the login password change, with its own response
				// builder.
				result = WSClient.changeTradingPassword(oldPwd, newPwd) + "";
				
				resultXML = changeTradePwd_respXml(result);
			}
		} catch (Exception e) {
			// resultXML is assigned only as the last step of each branch, so an exception reaching
			// here, such as malformed XML, leaves the method returning null.
			TraderUtil.encodeTypeIsUTF_8 = true;
			e.printStackTrace();
		}
		return resultXML;
	}

	/**
	 * @param userInfo
	 * @return String
	 * @Description:用户登录 
	 * */
	private String login_respXml(PRU_Model.UserInfo userInfo){
		// The username comes from the argument, while account_id comes from the static
		// TraderUtil.pru_tradeUserInfo, which excuteXML sets to this same object just before the
		// call. The trading rights, password flags and market are fixed text.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (userInfo != null && userInfo.sessionToken != null) {
			xmlContent.append("<login_response result=\"0\">\r\n");
			xmlContent.append("<username>" + userInfo.userID + "</username>\r\n");
			xmlContent.append("<account_type>CUST</account_type>\r\n");
			xmlContent.append("<account_id>" + TraderUtil.pru_tradeUserInfo.accountNo + "</account_id>\r\n");
			xmlContent.append("<trading_auth>\r\n");
			xmlContent.append("<buy>Y</buy>\r\n");
			xmlContent.append("<sell>Y</sell>\r\n");
			xmlContent.append("</trading_auth>\r\n");
			xmlContent.append("<password>\r\n");
			xmlContent.append("<tradepass>Y</tradepass>\r\n");
			xmlContent.append("<change_loginpass>N</change_loginpass>\r\n");
			xmlContent.append("<change_tradepass>O</change_tradepass>\r\n");
			xmlContent.append("</password>\r\n");
			xmlContent.append("<market>\r\n");
			xmlContent.append("<market_code>HKG</market_code>\r\n");
			xmlContent.append("</market>\r\n");
		}else {
			xmlContent.append("<login_response result=\"-1\">\r\n");
			// A null userInfo maps to code "-1". Otherwise userInfo.result is used, for example
			// the network error code set in excuteXML.
			xmlContent.append(getErrorXMLContent(userInfo,"N"));
		}
		xmlContent.append("</login_response>");
		return xmlContent.toString();
	}

	/**
	 * @param logoutResult
	 * @return String
	 * @Description:用户登出 
	 * */
	@SuppressWarnings("unused")
	private String logout_respXml(boolean logoutResult) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if(logoutResult){
			xmlContent.append("<logout_response result=\"0\">\r\n");
		}else {
			// The code is fixed at "-1" and its message looked up in PRU_ErrorMap. A successful
			// logout writes no child elements.
			String result = "-1";
			String errMsg = PRU_ErrorMap.getInstance().getErrorMsg(result);
			xmlContent.append("<logout_response result=\"-1\">\r\n");
			xmlContent.append(TraderUtil.getErrorXMLContent(result, errMsg, "N"));
		}
		xmlContent.append("</logout_response>");			
		
		return xmlContent.toString();
	}
	
	/**
	 * @param userBlance
	 * @return String
	 * @Description:获取用户资金信息 
	 * */
	private String getFundsInfo_respXml(PRU_Model.UserBalance userBlance){
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (userBlance != null) {
			xmlContent.append("<query_balance_response result=\"0\">\r\n");

			xmlContent.append("<currency>\r\n");
			xmlContent.append("<currency_code>HKD</currency_code>\r\n");
			// cash_balance is filled from getUnclearChequreAmount, not from the available balance
			// used on the next line.
			xmlContent.append("<cash_balance>"
					+ userBlance.getUnclearChequreAmount() + "</cash_balance>\r\n");
			xmlContent.append("<available_balance>" + userBlance.getAvailableBalance()
					+ "</available_balance>\r\n");
			// market_value is the total minus the available balance, both parsed from text. For
			// example, "150000.5" and "50000.5" give 100000.0, printed in Double's format. Null or
			// non-numeric text throws, and the outer catch in excuteXML turns that into a null
			// response.
			xmlContent.append("<market_value>" + (Double.parseDouble(userBlance.getTotalMarketValue())-Double.parseDouble(userBlance.getAvailableBalance()))
					+ "</market_value>\r\n");
			xmlContent.append("<total_value>" + userBlance.getTotalMarketValue()
					+ "</total_value>\r\n");
			xmlContent.append("<frozen_cash>" + userBlance.getFundHold() + "</frozen_cash>\r\n");
			// Both margin elements are always written empty.
			xmlContent.append("<margin_limit></margin_limit>\r\n");
			xmlContent.append("<margin_available></margin_available>\r\n");
			xmlContent.append("</currency>\r\n");
		}else {
			xmlContent.append("<query_balance_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(userBlance,"N"));
		}
		xmlContent.append("</query_balance_response>");
		return xmlContent.toString();
	}
	
	/**
	 * @param tradeStock
	 * @return String
	 * @Description:获取用户持仓股票信息 
	 * */
	private String getHoldingStock_respXml(PRU_Model.TradeStock tradeStock){
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if(tradeStock != null){
			xmlContent.append("<query_holding_response result=\"0\">\r\n");
			// One <holding> per stock in list order; an empty list gives a success response with
			// no holdings. The quantity and price fields use their own getters, and the remaining
			// fields below are left empty.
			for (int i = 0; i < tradeStock.holdingStocks.size(); i++) {
				PRU_Model.Stock stockInfo = tradeStock.holdingStocks.get(i);
				xmlContent.append("<holding>\r\n");
				xmlContent.append("<market_code>HKG</market_code>\r\n");
				xmlContent.append("<item_code>" + stockInfo.getStockCode()
						+ "</item_code>\r\n");
				xmlContent.append("<item_name>" + stockInfo.getStockName()
						+ "</item_name>\r\n");
				xmlContent.append("<qty_available>" + stockInfo.getQuantity()
						+ "</qty_available>\r\n");	
				xmlContent.append("<market_value>" + stockInfo.getMarketValue()
						+ "</market_value>\r\n");		
				xmlContent.append("<qty_total></qty_total>\r\n");	
				xmlContent.append("<avg_price></avg_price>\r\n");
				xmlContent.append("<price>" + stockInfo.getNominalPrice() + "</price>\r\n");
				xmlContent.append("<margin_rate></margin_rate>\r\n");
				xmlContent.append("<acceptable_value></acceptable_value>\r\n");
				xmlContent.append("</holding>\r\n");
			}
		}else {
			xmlContent.append("<query_holding_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(tradeStock,"N"));
		}
		xmlContent.append("</query_holding_response>");
		return xmlContent.toString();
	}
	
	/**
	 * @param orderMain
	 * @return String
	 * @Description:获取用户的当日交易信息 
	 * */
	private String getTodayOrder_respXml(PRU_Model.OrderMain orderMain) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if(orderMain != null){
			xmlContent.append("<query_todayorder_response result=\"0\">\r\n");
			// One <order> per list entry in order. Unlike holdings, market_code comes from each
			// order instead of being fixed.
			for (int i = 0; i < orderMain.orderList.size(); i++) {
				PRU_Model.OrderInfo orderInfo = orderMain.orderList.get(i);
				xmlContent.append("<order>\r\n");
				xmlContent.append("<order_id>" + orderInfo.getOrderId()
						+ "</order_id>\r\n");
				xmlContent.append("<market_code>" + orderInfo.getMarketCode()
						+ "</market_code>\r\n");
				xmlContent.append("<item_code>" + orderInfo.getStockCode()
						+ "</item_code>\r\n");
				xmlContent.append("<item_name>" + orderInfo.getStockName()
						+ "</item_name>\r\n");
				xmlContent.append("<order_side>" + orderInfo.getOrderSide()
						+ "</order_side>\r\n");
				xmlContent.append("<order_price>" + orderInfo.getOrderPrice()
						+ "</order_price>\r\n");
				xmlContent.append("<order_qty>" + orderInfo.getOrderQuantity()
						+ "</order_qty>\r\n");
				xmlContent.append("<filled_qty>" + orderInfo.getFilledQuantity()
						+ "</filled_qty>\r\n");
				xmlContent.append("<order_pricetype>" + orderInfo.getOrderType() + "</order_pricetype>\r\n");
				
					xmlContent.append("<order_status>" + orderInfo.getOrderStatus()
							+ "</order_status>\r\n");

				xmlContent.append("<order_time>" + orderInfo.getOrderTime()
						+ "</order_time>\r\n");
				xmlContent.append("</order>\r\n");
			}
		}else {
			xmlContent.append("<query_todayorder_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(orderMain,"N"));
		}
		xmlContent.append("</query_todayorder_response>");
		return xmlContent.toString();
	}
	
	/**
	 * @param orderResult
	 * @return String
	 * @Description:提下交易的结果
	 * */
	private String placeOrder_respXml(String orderResult) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// WSClient.placeOrder returns the new order's id, or 0 or a negative code when it fails;
		// only an id is reported as result "0".
		if (NumberUtil.getInt(orderResult, 0, 10) > 0) {
			xmlContent.append("<placeorder_response result=\"0\">\r\n");
		}else {
			xmlContent.append("<placeorder_response result=\"-1\">\r\n");
			// Passing null makes getErrorXMLContent use code "-1", so the specific failure value
			// from WSClient is not included in the response.
			xmlContent.append(getErrorXMLContent(null,"N"));
		}
		xmlContent.append("</placeorder_response>");
		return xmlContent.toString();
	}
	
	/**
	 * @param orderResult
	 * @return String
	 * @Description:更改交易的结果
	 * */
	private String changeOrder_respXml(String orderResult) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// The text must be exactly "0"; "0.0" or " 0" counts as failure, and the error block
		// always carries code "-1".
		if ("0".equals(orderResult)) {
			xmlContent.append("<modifyorder_response result=\"0\">\r\n");
		}else {
			xmlContent.append("<modifyorder_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(null,"N"));
		}
		xmlContent.append("</modifyorder_response>");
		return xmlContent.toString();
	}
	
	/**
	 * @param orderResult
	 * @return String
	 * @Description:删除交易单的结果
	 * */
	private String cancelOrder_respXml(String orderResult) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if ("0".equals(orderResult)) {
			xmlContent.append("<cancelorder_response result=\"0\">\r\n");
		}else {
			xmlContent.append("<cancelorder_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(null,"N"));
		}
		xmlContent.append("</cancelorder_response>");
		return xmlContent.toString();
	}
	
	@SuppressWarnings("unused")
	private String changeLoginPwd_respXml(String result){
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if("0".equals(result)){
			xmlContent.append("<change_loginpassword_response result=\"0\">\r\n");
		}else {
			if(result == null){
				result = "-1";
			}
			String errMsg = PRU_ErrorMap.getInstance().getErrorMsg(result);
			xmlContent.append("<change_loginpassword_response result=\"-1\">\r\n");
			xmlContent.append(TraderUtil.getErrorXMLContent(result, errMsg, "N"));
		}
		xmlContent.append("</change_loginpassword_response>");			
		return xmlContent.toString();
	}
	
	@SuppressWarnings("unused")
	private String changeTradePwd_respXml(String result){
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if("0".equals(result)){
			xmlContent.append("<change_tradepassword_response result=\"0\">\r\n");
		}else {
			if(result == null){
				result = "-1";
			}
			String errMsg = PRU_ErrorMap.getInstance().getErrorMsg(result);
			xmlContent.append("<change_tradepassword_response result=\"-1\">\r\n");
			xmlContent.append(TraderUtil.getErrorXMLContent(result, errMsg, "N"));
		}
		xmlContent.append("</change_tradepassword_response>");			
		return xmlContent.toString();
	}
	
	/**
	 * @param abstractModel
	 * @param errorLevel
	 * @return String
	 * @Description:异常情况
	 * */
	public static String getErrorXMLContent(PRU_Model.BaseModel abstractModel,String errorLevel){
		// A null model, or a model whose result is null, both map to code "-1". The message is
		// looked up in PRU_ErrorMap for that code, and errorLevel is passed through to TraderUtil
		// unchanged.
		String result = (abstractModel == null) ? "-1" : abstractModel.result;
		if(result == null){
			result = "-1";
		}
		String errMsg = null;
		if(errMsg == null){
			errMsg = PRU_ErrorMap.getInstance().getErrorMsg(result);
		}
		return TraderUtil.getErrorXMLContent(result, errMsg, errorLevel);
	}

	/**
	 * Left empty. This class opens no connection of its own, and its calls go through the static
	 * WSClient.
	 */
	@Override
	public void closeConnection() {
		
	}

	/**
	 * Incoming packets are ignored, because responses are returned directly from excuteXML.
	 */
	@Override
	public void receiveResponse(byte[] packageDatas) {
		
	}

	/**
	 * Reports every order ID as existing, without any lookup.
	 */
	@Override
	public boolean isExistOrderInfo(String orderId) {
		
		return true;
	}
}
