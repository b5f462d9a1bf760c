/*
 * Converts XML requests from a client into binary requests for a trade server over a socket, and
 * turns the server's replies into XML responses. excuteXML reads the root tag, builds a parameter
 * map and calls one request method (login, queryFundsAndHoldingStock, handleOrder, changePwd or
 * queryHistoryOrderAndTrade). Each request method puts a result map on requestQueue, sends bytes
 * packed by protocalPacker and polls until the map's "result" entry is no longer empty or 20000 ms
 * pass. Incoming bytes reach protocalPacker through receiveResponse. login must run first: it
 * resets shared state, opens the socket, runs the challenge exchange that sets deskey and creates
 * requestQueue, and logout tears these down again.
 */
package com.fennoto.trader.hbf;

import com.fennoto.trader.DES;
import com.fennoto.trader.Domain;
import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.RSA;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SocketConn;
import com.fennoto.trader.TraderUtil;
import com.fennoto.trader.hbf.HBF_Model.BaseModel;
import com.fennoto.trader.hbf.HBF_Model.FundsCurrencyInfo;
import com.fennoto.trader.hbf.HBF_Model.FundsInfo;
import com.fennoto.trader.hbf.HBF_Model.MultiStructureModel;
import com.fennoto.trader.hbf.HBF_Model.OrderInfo;
import com.fennoto.trader.hbf.HBF_Model.OrderMain;
import com.fennoto.trader.hbf.HBF_Model.OrderResult;
import com.fennoto.trader.hbf.HBF_Model.TradeInfo;
import com.fennoto.trader.hbf.HBF_Model.TradeMain;
import com.fennoto.trader.hbf.HBF_Model.TradeStock;
import com.fennoto.trader.hbf.HBF_Model.TradeStockInfo;
import com.fennoto.trader.hbf.HBF_Model.UserInfo;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class HBF_SMXTraderImpl extends SMXTrader{

	/**
	 * Hex strings given to RSA.initPublicKey as its first (N) and second (E) arguments when
	 * getChallengeInfo encrypts the challenge block.
	 */
	final static String E = "010001";
	final static String N = "BB8DAFD0D62ACA2B66D64AB55B100526F0C86D48B25FABDDBF2AB5C6F66732185823A9BE2A6B6C1D1657C42FEAC9770B468D99BDAED0A038B4F3E20D31D721FC0FCA25D9438D5E0698553A932B116170CFA1C4EEC5F5D64BAC14B1ADF9AEE9668547FBD5644DA15AE8B0FA45ECBDF40FFBE5072F0804BCEBA4FD5F444A8C227D";
	
	
	/**
	 * Values written into a request map's "result" entry: "-99" when the socket is missing or
	 * disconnected or the request throws, and "-64" when polling runs out of time. Only "1" counts
	 * as success in the response builders.
	 */
	public static final String NO_SERVICE_RESULT_CODE = "-99";
	public static final String RESPONSE_TIMEOUT_RESULT_CODE = "-64";
	/**
	 * Each queued request map carries its protocol id under this key: 31000 for login, 21000 for
	 * funds and holdings, 31008 for orders, 31009 for password changes and 31012 for order and
	 * trade history.
	 */
	public static final String REQUEST_PROTOCAL_KEY = "request_protocal";
	public static final String REQUEST_RESULT_KEY = "result";
	public static final String REQUEST_RESULT_SUCCESS = "1";
	/**
	 * Sent in the 2-byte type field of the challenge packet. responseServerChallenge acts only on
	 * a reply whose first two bytes read 31301, and it answers with type 31302.
	 */
	public static final int _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER = 31300;
	
	
	/**
	 * Returns the 24-byte key that responseServerChallenge copies from the server's reply. It is
	 * null before the challenge exchange, after initData, and when the reply does not carry id
	 * 31301.
	 */
	byte[] getDeskey() {
		return deskey;
	}
	private byte[] deskey = null;
	/**
	 * Holds maps for requests that are waiting for a reply, in send order. initData creates it and
	 * logout sets it to null. The request methods reach it only when socket_conn is connected, and
	 * socket_conn is cleared at the same points, so a query after logout gets "-99" without using
	 * the queue.
	 */
	private ConcurrentLinkedQueue<Map<String,Object>> requestQueue;
	
	/**
	 * Polling limit in milliseconds, used for both the challenge wait in login and
	 * waittingForResponse. With 5 ms sleeps this allows up to 4000 checks.
	 */
	private int receiveDataTimeout = 20000;
	/**
	 * Created in login with this instance as its second argument. It is closed and set to null by
	 * initData and logout.
	 */
	SocketConn socket_conn;
	/**
	 * login reads reChallengeInfo only after it sees isChallengeResponsed become true. Whatever
	 * stores the server's challenge reply must therefore write the bytes before it sets the flag.
	 */
	public byte[] reChallengeInfo;
	public boolean isChallengeResponsed = false;
	/**
	 * Builds the request bytes for every operation and receives all incoming data through
	 * receiveResponse. It is constructed with this instance.
	 */
	protected RSAProtocalHandler protocalPacker = new RSAProtocalHandlerImpl(this);
	
	/**
	 * userInfo holds the last login result. tradeStock is refreshed only by query_balance, where
	 * getFundsInfo_respXml sums its market values; query_holding does not update it.
	 */
	private UserInfo userInfo;
	private TradeStock tradeStock;
	
	public ConcurrentLinkedQueue<Map<String, Object>> getRequestQueue() {
		return requestQueue;
	}
	
	/**
	 * 执行客户端与交易服务器业务逻辑调度的方法<br> 
	 * The main scheduling method between the client and the trade server
	 * 
	 * @param requestXML
	 * @return XML result depend on the user request
	 */
	@Override
	public String excuteXML(String requestXML) {

		String responseXML = null;
		try {
			// Turning on disallow-doctype-decl makes a request that contains a DOCTYPE fail to
			// parse. The outer catch then prints the error and the method returns null.
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// parser does not know this feature: keep its defaults
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource iso = new InputSource(new StringReader(requestXML));
			Element element = db.parse(iso).getDocumentElement();
			// The root tag, compared without regard to case, selects the operation. A tag that
			// matches no branch leaves responseXML null.
			String tagName = element.getTagName();

			
			// 登录
			if("login".equalsIgnoreCase(tagName)){
				// Without a server URL the RuntimeException goes to the outer catch, so the login
				// request returns null instead of a login_response.
				if(getServerURL() == null)
					throw new RuntimeException("交易服务器地址未指定！The Server URL had not been indicated");

				String userid = NumberUtil.getElementsByTagName(element,"userid");
				String password = NumberUtil.getElementsByTagName(element,"password");
				
				Map<String, Object> requestParam = new HashMap<String, Object>();
				// encodeTypeIsUTF_8 is false only while the login request is sent and its response
				// is built. If anything throws before it is set back, the flag stays false for
				// later requests.
				TraderUtil.encodeTypeIsUTF_8 = false;
				requestParam.put("userID", userid);
				requestParam.put("userPWD", password);
				Map<String, Object> loginMap = login(requestParam);
				userInfo = DataConverter.getDataModel(loginMap, UserInfo.class);
				// The first login stores its UserInfo as the shared hbf_tradeUserInfo. Later
				// logins copy only loginId and loginPwd into it and refresh tradeUser and trac, so
				// userName and the other fields keep their earlier values. Every order and
				// password request takes AID and TPW from this shared object.
				if(TraderUtil.hbf_tradeUserInfo == null){
					TraderUtil.hbf_tradeUserInfo = userInfo;
				}
				else{
					TraderUtil.hbf_tradeUserInfo.loginId = userInfo.loginId;
					TraderUtil.hbf_tradeUserInfo.loginPwd = userInfo.loginPwd;
					TraderUtil.tradeUser = TraderUtil.hbf_tradeUserInfo.userName;
					TraderUtil.trac = userInfo.loginId;
				}
				responseXML = login_respXml(userInfo);
				TraderUtil.encodeTypeIsUTF_8 = true;
			}
			else if("logout".equalsIgnoreCase(tagName)){
				responseXML = logout_respXml(logout(null));
			}
			else if("query_balance".equalsIgnoreCase(tagName)){
				// A single funds-and-holdings request feeds two models. TradeStock is kept in the
				// field for the market-value total, and FundsInfo is rendered as the response.
				Map<String, Object> response = queryFundsAndHoldingStock(null);
				tradeStock = DataConverter.getDataModel(response, TradeStock.class);
				responseXML = getFundsInfo_respXml(DataConverter.getDataModel(response, FundsInfo.class));
			}
			else if("query_holding".equalsIgnoreCase(tagName)){
				Map<String, Object> response = queryFundsAndHoldingStock(null);
				responseXML = getHoldingStock_respXml(DataConverter.getDataModel(response, TradeStock.class));
			}
			else if("query_todayorder".equalsIgnoreCase(tagName)){
				// Asks the server for orders from today to today, then keeps only entries whose
				// date equals today's yyyyMMdd string. The filtered copy keeps the server's result
				// so the success check still applies; a null model passes through unchanged.
				MultiStructureModel data = getOrdersOrTradeList(Calendar.getInstance(),Calendar.getInstance(), true);
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
				String strToday = dateFormat.format(new Date());
				if(data != null){
					OrderMain allOrders = (OrderMain)data;
					OrderMain tmp = new OrderMain();
					tmp.result = allOrders.result;
					for (int j = 0; j < allOrders.orderList.size(); j++) {
						OrderInfo orderInfo = allOrders.orderList.get(j);
						if(strToday.equals(orderInfo.date))
							tmp.orderList.add(orderInfo);
					}
					data = tmp;
				}
				responseXML = getTodayOrder_respXml((OrderMain)data);
			}
			else if("query_historyorder".equalsIgnoreCase(tagName)){
				// begin_date and end_date are sent exactly as the client wrote them, as BD and ED,
				// without reformatting.
				String beginDate = NumberUtil.getElementsByTagName(element,"begin_date");
				String endDate = NumberUtil.getElementsByTagName(element,"end_date");
				responseXML = getOrderHistory_respXml((OrderMain)getOrderOrTradeData(beginDate, endDate, true));
			}
			else if("query_todaytrade".equalsIgnoreCase(tagName)){
				// Today's trades are used as the server returns them for the today-to-today range,
				// with no extra date filter as applied to orders.
				responseXML = getTodayTradeDetail_respXml((TradeMain)getOrdersOrTradeList(Calendar.getInstance(),Calendar.getInstance(), false));
			}
			else if("query_historytrade".equalsIgnoreCase(tagName)){
				String beginDate = NumberUtil.getElementsByTagName(element,"begin_date");
				String endDate = NumberUtil.getElementsByTagName(element,"end_date");
				responseXML = getTradeHistory_respXml((TradeMain)getOrderOrTradeData(beginDate, endDate, false));
			}
			else if("placeorder".equalsIgnoreCase(tagName)){
				String stockCode = NumberUtil.getElementsByTagName(element,"item_code");
				String orderSide = NumberUtil.getElementsByTagName(element,"order_side");
				String orderPriceType = NumberUtil.getElementsByTagName(element,"order_pricetype");
				String orderPrice = NumberUtil.getElementsByTagName(element,"order_price");
				// Commas are removed from the quantity, so "1,000" is sent as "1000".
				String orderQty = NumberUtil.getElementsByTagName(element,"order_qty").replace(",", "").trim();
				Map<String, Object> requestParam = new HashMap<String, Object>();
				Map<String, Object> resultMap = new HashMap<String, Object>();
				// OAT is 1 for placeorder, 2 for modifyorder and 3 for cancelorder. For placeorder
				// OID is sent empty, and stock code, side, price and price type come straight from
				// the request.
				requestParam.put("OAT", "1");
				requestParam.put("OID", "");
				requestParam.put("AID", TraderUtil.hbf_tradeUserInfo.loginId);
				requestParam.put("SC", stockCode);
				requestParam.put("OS", orderSide);
				requestParam.put("OP", orderPrice);
				requestParam.put("OQ", orderQty);
				requestParam.put("TPW", TraderUtil.hbf_tradeUserInfo.loginPwd);
				requestParam.put("OTP", orderPriceType);
				resultMap = handleOrder(requestParam);
				// String concatenation turns a missing result into the text "null", which the
				// builder treats as failure. Only code "-10" copies the server's system_errInfo.
				// Other failures get an empty message, which is not null, so getErrorXMLContent
				// passes it through without looking up HBF_ErrorMap.
				String result = ""+resultMap.get("result");
				String msg = "";
				if(result != null && "-10".equals(result.trim()))
					msg = ""+resultMap.get("system_errInfo");
				OrderResult orderResult = new OrderResult();
				orderResult.result = result;
				orderResult.errMsg = msg;
				responseXML = placeOrder_respXml(orderResult);
			}
			else if("modifyorder".equalsIgnoreCase(tagName)){
				String orderId = NumberUtil.getElementsByTagName(element,"order_id");
				String orderPrice = NumberUtil.getElementsByTagName(element,"order_price");
				String orderQty = NumberUtil.getElementsByTagName(element,"order_qty").replace(",", "").trim();
				// getInfoById sends its own history request for today's open orders before the
				// order request goes out. It supplies the stock code, side and price type that are
				// not in the modify request. If no open order matches, the builder gets null and
				// reports result -1 with the mapped message.
				OrderInfo orderInfo = getInfoById(orderId);
				if(orderInfo == null)
					return changeOrder_respXml(null);
				Map<String, Object> requestParam = new HashMap<String, Object>();
				Map<String, Object> resultMap = new HashMap<String, Object>();
				requestParam.put("OAT", "2");
				requestParam.put("OID", orderId);
				requestParam.put("AID", TraderUtil.hbf_tradeUserInfo.loginId);
				requestParam.put("SC", orderInfo.stockCode);
				requestParam.put("OS", orderInfo.orderSide);
				requestParam.put("OP", orderPrice);
				requestParam.put("OQ", orderQty);
				requestParam.put("TPW", TraderUtil.hbf_tradeUserInfo.loginPwd);
				requestParam.put("OTP", orderInfo.orderType);
				resultMap = handleOrder(requestParam);
				String result = ""+resultMap.get("result");
				String msg = "";
				if(result != null && "-10".equals(result.trim()))
					msg = ""+resultMap.get("system_errInfo");
				OrderResult orderResult = new OrderResult();
				orderResult.result = result;
				orderResult.errMsg = msg;
				responseXML = changeOrder_respXml(orderResult);
			}
			else if("cancelorder".equalsIgnoreCase(tagName)){
				String orderId = NumberUtil.getElementsByTagName(element,"order_id");
				OrderInfo orderInfo = getInfoById(orderId);
				if(orderInfo == null)
					return cancelOrder_respXml(null);
				Map<String, Object> requestParam = new HashMap<String, Object>();
				Map<String, Object> resultMap = new HashMap<String, Object>();
				requestParam.put("OAT", "3");
				requestParam.put("OID", orderId);
				requestParam.put("AID", TraderUtil.hbf_tradeUserInfo.loginId);
				requestParam.put("SC", orderInfo.stockCode);
				requestParam.put("OS", orderInfo.orderSide);
				// A cancel sends back the order's existing price and quantity as found in today's
				// order list.
				requestParam.put("OP", orderInfo.orderPrice);
				requestParam.put("OQ", orderInfo.orderQuantity);
				requestParam.put("TPW", TraderUtil.hbf_tradeUserInfo.loginPwd);
				requestParam.put("OTP", orderInfo.orderType);
				resultMap = handleOrder(requestParam);
				String result = ""+resultMap.get("result");
				String msg = "";
				if(result != null && "-10".equals(result.trim()))
					msg = ""+resultMap.get("system_errInfo");
				OrderResult orderResult = new OrderResult();
				orderResult.result = result;
				orderResult.errMsg = msg;
				responseXML = cancelOrder_respXml(orderResult);
			}
			else if("change_loginpassword".equalsIgnoreCase(tagName)){
				// Only the login password changes; the trade-password fields OTPW and NTPW are
				// sent empty. The raw result goes through NumberUtil.getInt before it is compared
				// with "1".
				String newPwd = NumberUtil.getElementsByTagName(element,"new_password");
				String oldPwd = NumberUtil.getElementsByTagName(element,"old_password");
				Map<String, Object> requestParam = new HashMap<String, Object>();
				Map<String, Object> resultMap = new HashMap<String, Object>();
				requestParam.put("AID", TraderUtil.hbf_tradeUserInfo.loginId);
				requestParam.put("OLPW", oldPwd);
				requestParam.put("NLPW", newPwd);
				requestParam.put("OTPW", "");
				requestParam.put("NTPW", "");
				resultMap = changePwd(requestParam);
				responseXML = changeLoginPwd_respXml(""+NumberUtil.getInt(String.valueOf( resultMap.get("result")), -1, 10));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return responseXML;
	}
	
	/**
	 * 拼装错误信息XML<br> Assemble error message XML
	 * 
	 * @param model
	 * @param errorLevel
	 * @return
	 */
	private String getErrorXMLContent(BaseModel model, String errorLevel) {
		// A null model or a null result becomes "-1". The message is looked up in HBF_ErrorMap
		// only when errMsg is null, so an empty message is passed on as it is. For example,
		// model.result "-10" with errMsg "" yields code -10 and an empty text.
		String result = null;
		String errMsg = null;
		if(model == null) 
			result = "-1";
		else{
			result = model.result;
			errMsg = model.errMsg;
		}
		if(result == null) 
			result = "-1";
		if(errMsg == null)
			errMsg = HBF_ErrorMap.getInstance().getErrorMsg(result);
		return TraderUtil.getErrorXMLContent(result,errMsg,errorLevel);
	}
	
	/**
	 * 用户登录时候的XML封装<br> XML encapsulation when the user was logged in 
	 * 
	 * @param userInfo
	 * @return
	 */
	private String login_respXml(UserInfo userInfo) {
		// Success needs the login result to be exactly "1", and it is then reported as result="0".
		// The username comes from the shared hbf_tradeUserInfo rather than this login's UserInfo.
		// Trading rights and password flags are fixed values, and one market element is written
		// per shareholder entry, with the market code in upper case.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if(userInfo == null || !"1".equals(userInfo.result)){
			xmlContent.append("<login_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(userInfo,"N"));
		}
		else{
			xmlContent.append("<login_response result=\"0\">\r\n");
			xmlContent.append("<username>"+TraderUtil.hbf_tradeUserInfo.userName+"</username>\r\n");
			xmlContent.append("<account_type>CUST</account_type>\r\n");
			xmlContent.append("<account_id>"+userInfo.loginId+"</account_id>\r\n");
			xmlContent.append("<trading_auth>\r\n");
			xmlContent.append("<buy>Y</buy>\r\n");
			xmlContent.append("<sell>Y</sell>\r\n");
			xmlContent.append("</trading_auth>\r\n");
			xmlContent.append("<password>\r\n");
			xmlContent.append("<tradepass>N</tradepass>\r\n");
			xmlContent.append("<change_loginpass>N</change_loginpass>\r\n");
			xmlContent.append("<change_tradepass>N</change_tradepass>\r\n");
			xmlContent.append("</password>\r\n");
			for (int i = 0; i < userInfo.shareholderList.size(); i++) {
				xmlContent.append("<market>\r\n");
				xmlContent.append("<market_code>"+userInfo.shareholderList.get(i).marketCode.toUpperCase()+"</market_code>\r\n");
				xmlContent.append("</market>\r\n");
			}
		}
		xmlContent.append("</login_response>");
		return xmlContent.toString();
	}
	
	/**
	 * 用户退出登录时候的XML<br> XML when user was logged out 
	 * 
	 * @param logoutResult
	 * @return
	 */
	private String logout_respXml(String logoutResult) {
		// logout always returns "1", so this method reports result="0". The error branch maps any
		// other value, with null becoming "-1", through HBF_ErrorMap.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if(!"1".equals(logoutResult)){
			if(logoutResult == null) 
				logoutResult = "-1";
			String errMsg = HBF_ErrorMap.getInstance().getErrorMsg(logoutResult);
			xmlContent.append("<logout_response result=\"-1\">\r\n");
			xmlContent.append(TraderUtil.getErrorXMLContent(logoutResult,errMsg,"N"));
		}
		else
			xmlContent.append("<logout_response result=\"0\">\r\n");
		xmlContent.append("</logout_response>");
		return xmlContent.toString();
	}
	
	/**
	 * 投资者资金账户信息<br> Investor's fund accounts 
	 * 
	 * @param fundsInfo
	 * @return
	 */
	private String getFundsInfo_respXml(FundsInfo fundsInfo) {
		// Writes one currency element per entry, showing an empty currency code as HKD.
		// market_value is the sum over the cached holdings and is the same for every currency, and
		// total_value adds the balance, parsed with 0 as fallback. Example: holdings worth 1500.0
		// and 2500.0 with balance "1000" give 4000.0 and 5000.0.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if(fundsInfo == null || !"1".equals(fundsInfo.result)){
			xmlContent.append("<query_balance_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(fundsInfo,"N"));
		}
		else{
			xmlContent.append("<query_balance_response result=\"0\">\r\n");
			for (int index = 0; index < fundsInfo.currencyList.size(); index++) {
				FundsCurrencyInfo fundsCurrencyInfo = fundsInfo.currencyList.get(index);
				xmlContent.append("<currency>\r\n");
				xmlContent.append("<currency_code>"+("".equals(fundsCurrencyInfo.ccy_code) ? "HKD" : fundsCurrencyInfo.ccy_code)+"</currency_code>\r\n");
				xmlContent.append("<cash_balance>"+(fundsCurrencyInfo.balance == null ? "" : fundsCurrencyInfo.balance)+"</cash_balance>\r\n");
				xmlContent.append("<available_balance>"+(fundsCurrencyInfo.purchase == null ? "" : fundsCurrencyInfo.purchase)+"</available_balance>\r\n");
				//市值， 总值
				double totalMarketValue = 0;
				if(tradeStock != null){
					for (int i = 0; i < tradeStock.stockList.size(); i++) {
						TradeStockInfo stockInfo = tradeStock.stockList.get(i);
						totalMarketValue += stockInfo.getMarketValue();
					}
				}
				double totalFunds = totalMarketValue + NumberUtil.getDouble(fundsCurrencyInfo.balance,0);
				xmlContent.append("<market_value>"+totalMarketValue+"</market_value>\r\n");
				xmlContent.append("<total_value>"+totalFunds+"</total_value>\r\n");
				//冻结资金
				xmlContent.append("<frozen_cash>"+fundsCurrencyInfo.cashOnHold+"</frozen_cash>\r\n");
				xmlContent.append("<margin_limit>"+fundsCurrencyInfo.creditLimit+"</margin_limit>\r\n");
				xmlContent.append("<margin_available>"+fundsCurrencyInfo.marginValue+"</margin_available>\r\n");
				xmlContent.append("</currency>\r\n");
			}
		}
		xmlContent.append("</query_balance_response>");
		return xmlContent.toString();
	}
	
	/**
	 * 持仓信息<br> Holding stocks 
	 * 
	 * @param tradeStock
	 * @return
	 */
	private String getHoldingStock_respXml(TradeStock tradeStock) {
		// Every holding is reported under market HKG. qty_total, margin_rate and acceptable_value
		// are always written empty, and null fields become empty text.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if(tradeStock == null || !"1".equals(tradeStock.result)){
			xmlContent.append("<query_holding_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(tradeStock,"N"));
		}
		else{
			xmlContent.append("<query_holding_response result=\"0\">\r\n");
			for (int i = 0; i < tradeStock.stockList.size(); i++) {
				TradeStockInfo stockInfo = tradeStock.stockList.get(i);
				xmlContent.append("<holding>\r\n");
				xmlContent.append("<market_code>HKG</market_code>\r\n");
				xmlContent.append("<item_code>"+(stockInfo.stock_code == null ? "" : stockInfo.stock_code)+"</item_code>\r\n");
				xmlContent.append("<item_name>"+(stockInfo.stockName == null ? "" : stockInfo.stockName)+"</item_name>\r\n");
				//可用持仓
				xmlContent.append("<qty_available>"+(stockInfo.qty == null ? "" : stockInfo.qty)+"</qty_available>\r\n");
				//市值
				xmlContent.append("<market_value>"+stockInfo.getMarketValue()+"</market_value>\r\n");
				//股票持有总数
				xmlContent.append("<qty_total></qty_total>\r\n");
				//买入平均价
				xmlContent.append("<avg_price>"+(stockInfo.avg_price == null ? "" : stockInfo.avg_price)+"</avg_price>\r\n");
				//最新价
				xmlContent.append("<price>"+(stockInfo.nominalPrice == null ? "" : stockInfo.nominalPrice)+"</price>\r\n");
				//保证金比率
				xmlContent.append("<margin_rate></margin_rate>\r\n");
				//最大可融资数
				xmlContent.append("<acceptable_value></acceptable_value>\r\n");
				xmlContent.append("</holding>\r\n");
			}
		}
		xmlContent.append("</query_holding_response>");
		return xmlContent.toString();
	}
	
	/**
	 * 今日订单返回封装<br> Today's order return encapsulation 
	 * 
	 * @param orderMain
	 * @return
	 */
	private String getTodayOrder_respXml(OrderMain orderMain) {
		// Each order maps one to one onto an order element, with market HKG and empty text for
		// null fields. The status name is resolved through TraderUtil.getOrderStatusName from the
		// raw status code.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if(orderMain == null || !"1".equals(orderMain.result)){
			xmlContent.append("<query_todayorder_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(orderMain,"N"));
		}
		else{
			xmlContent.append("<query_todayorder_response result=\"0\">\r\n");
			for (int i = 0; i < orderMain.orderList.size(); i++) {
				OrderInfo orderInfo = orderMain.orderList.get(i);
				xmlContent.append("<order>\r\n");
				xmlContent.append("<order_id>"+orderInfo.orderId+"</order_id>\r\n");
				xmlContent.append("<market_code>HKG</market_code>\r\n");
				xmlContent.append("<item_code>"+(orderInfo.stockCode == null ? "" : orderInfo.stockCode)+"</item_code>\r\n");
				xmlContent.append("<item_name>"+(orderInfo.stockName == null ? "" : orderInfo.stockName)+"</item_name>\r\n");
				xmlContent.append("<order_side>"+(orderInfo.orderSide == null ? "" : orderInfo.orderSide)+"</order_side>\r\n");
				xmlContent.append("<order_price>"+(orderInfo.orderPrice == null ? "" : orderInfo.orderPrice)+"</order_price>\r\n");
				xmlContent.append("<order_qty>"+(orderInfo.orderQuantity == null ? "" : orderInfo.orderQuantity)+"</order_qty>\r\n");
				xmlContent.append("<filled_qty>"+(orderInfo.filledQuantity == null ? "" : orderInfo.filledQuantity)+"</filled_qty>\r\n");
				xmlContent.append("<order_pricetype>"+(orderInfo.orderType == null ? "" : orderInfo.orderType)+"</order_pricetype>\r\n");
				xmlContent.append("<order_status>"+(orderInfo.orderStatus == null ? "" : orderInfo.orderStatus)+"</order_status>\r\n");
				String orderStatusName = TraderUtil.getOrderStatusName(orderInfo.orderStatus);
				xmlContent.append("<order_statusname>"+(orderStatusName == null ? "" : orderStatusName)+"</order_statusname>\r\n");
				xmlContent.append("<order_date>"+(orderInfo.date == null ? "" : orderInfo.date)+"</order_date>\r\n");
				xmlContent.append("<order_time>"+(orderInfo.time == null ? "" : orderInfo.time)+"</order_time>\r\n");
				xmlContent.append("</order>\r\n");
			}
		}
		xmlContent.append("</query_todayorder_response>");
		return xmlContent.toString();
	}
	
	/**
	 * 历史订单返回封装<br> History Order return encapsulation 
	 * 
	 * @param orderMain
	 * @return
	 */
	private String getOrderHistory_respXml(OrderMain orderMain) {
		// Produces the same order layout as the today-order builder, but under the
		// query_historyorder_response root.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if(orderMain == null || !"1".equals(orderMain.result)){
			xmlContent.append("<query_historyorder_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(orderMain,"N"));
		}
		else{
			xmlContent.append("<query_historyorder_response result=\"0\">\r\n");
			for (int i = 0; i < orderMain.orderList.size(); i++) {
				OrderInfo orderInfo = orderMain.orderList.get(i);
				xmlContent.append("<order>\r\n");
				xmlContent.append("<order_id>"+orderInfo.orderId+"</order_id>\r\n");
				xmlContent.append("<market_code>HKG</market_code>\r\n");
				xmlContent.append("<item_code>"+(orderInfo.stockCode == null ? "" : orderInfo.stockCode)+"</item_code>\r\n");
				xmlContent.append("<item_name>"+(orderInfo.stockName == null ? "" : orderInfo.stockName)+"</item_name>\r\n");
				xmlContent.append("<order_side>"+(orderInfo.orderSide == null ? "" : orderInfo.orderSide)+"</order_side>\r\n");
				xmlContent.append("<order_price>"+(orderInfo.orderPrice == null ? "" : orderInfo.orderPrice)+"</order_price>\r\n");
				xmlContent.append("<order_qty>"+(orderInfo.orderQuantity == null ? "" : orderInfo.orderQuantity)+"</order_qty>\r\n");
				xmlContent.append("<filled_qty>"+(orderInfo.filledQuantity == null ? "" : orderInfo.filledQuantity)+"</filled_qty>\r\n");
				xmlContent.append("<order_pricetype>"+(orderInfo.orderType == null ? "" : orderInfo.orderType)+"</order_pricetype>\r\n");
				xmlContent.append("<order_status>"+(orderInfo.orderStatus == null ? "" : orderInfo.orderStatus)+"</order_status>\r\n");
				String orderStatusName = TraderUtil.getOrderStatusName(orderInfo.orderStatus);
				xmlContent.append("<order_statusname>"+(orderStatusName == null ? "" : orderStatusName)+"</order_statusname>\r\n");
				xmlContent.append("<order_date>"+(orderInfo.date == null ? "" : orderInfo.date)+"</order_date>\r\n");
				xmlContent.append("<order_time>"+(orderInfo.time == null ? "" : orderInfo.time)+"</order_time>\r\n");
				xmlContent.append("</order>\r\n");
			}
		}
		xmlContent.append("</query_historyorder_response>");
		return xmlContent.toString();
	}
	
	/**
	 * 今日交易返回封装<br> Today's trading return encapsulation 
	 * 
	 * @param tradeMain
	 * @return
	 */
	private String getTodayTradeDetail_respXml(TradeMain tradeMain) {
		// Writes one trade element per fill, with trade price, quantity, date and time, market HKG
		// and empty text for null fields.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if(tradeMain == null || !"1".equals(tradeMain.result)){
			xmlContent.append("<query_todaytrade_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(tradeMain,"N"));
		}
		else{
			xmlContent.append("<query_todaytrade_response result=\"0\">\r\n");
			for (int i = 0; i < tradeMain.tradeList.size(); i++) {
				TradeInfo tradeInfo = tradeMain.tradeList.get(i);
				xmlContent.append("<trade>\r\n");
				xmlContent.append("<order_id>"+tradeInfo.orderId+"</order_id>\r\n");
				xmlContent.append("<market_code>HKG</market_code>\r\n");
				xmlContent.append("<item_code>"+(tradeInfo.stockCode == null ? "" : tradeInfo.stockCode)+"</item_code>\r\n");
				xmlContent.append("<item_name>"+(tradeInfo.stockName == null ? "" : tradeInfo.stockName)+"</item_name>\r\n");
				xmlContent.append("<order_side>"+(tradeInfo.orderSide == null ? "" : tradeInfo.orderSide)+"</order_side>\r\n");
				xmlContent.append("<trade_price>"+(tradeInfo.tradePrice == null ? "" : tradeInfo.tradePrice)+"</trade_price>\r\n");
				xmlContent.append("<trade_qty>"+(tradeInfo.filledQty == null ? "" : tradeInfo.filledQty)+"</trade_qty>\r\n");
				xmlContent.append("<trade_date>"+(tradeInfo.tradeDate == null ? "" : tradeInfo.tradeDate)+"</trade_date>\r\n");
				xmlContent.append("<trade_time>"+(tradeInfo.tradeTime == null ? "" : tradeInfo.tradeTime)+"</trade_time>\r\n");
				xmlContent.append("</trade>\r\n");
			}
		}
		xmlContent.append("</query_todaytrade_response>");
		return xmlContent.toString();
	}
	
	/**
	 * 历史交易返回封装<br> Historical exchange of return encapsulation 
	 * 
	 * @param tradeMain
	 * @return
	 */
	private String getTradeHistory_respXml(TradeMain tradeMain) {
		// Follows the same layout as today's trades, but leaves out item_name.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if(tradeMain == null || !"1".equals(tradeMain.result)){
			xmlContent.append("<query_historytrade_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(tradeMain,"N"));
		}
		else{
			xmlContent.append("<query_historytrade_response result=\"0\">\r\n");
			for (int i = 0; i < tradeMain.tradeList.size(); i++) {
				TradeInfo tradeInfo = tradeMain.tradeList.get(i);
				xmlContent.append("<trade>\r\n");
				xmlContent.append("<order_id>"+tradeInfo.orderId+"</order_id>\r\n");
				xmlContent.append("<market_code>HKG</market_code>\r\n");
				xmlContent.append("<item_code>"+(tradeInfo.stockCode == null ? "" : tradeInfo.stockCode)+"</item_code>\r\n");
				xmlContent.append("<order_side>"+(tradeInfo.orderSide == null ? "" : tradeInfo.orderSide)+"</order_side>\r\n");
				xmlContent.append("<trade_price>"+(tradeInfo.tradePrice == null ? "" : tradeInfo.tradePrice)+"</trade_price>\r\n");
				xmlContent.append("<trade_qty>"+(tradeInfo.filledQty == null ? "" : tradeInfo.filledQty)+"</trade_qty>\r\n");
				xmlContent.append("<trade_date>"+(tradeInfo.tradeDate == null ? "" : tradeInfo.tradeDate)+"</trade_date>\r\n");
				xmlContent.append("<trade_time>"+(tradeInfo.tradeTime == null ? "" : tradeInfo.tradeTime)+"</trade_time>\r\n");
				xmlContent.append("</trade>\r\n");
			}
		}
		xmlContent.append("</query_historytrade_response>");
		return xmlContent.toString();
	}
	
	
	/**
	 * Reports success only when the result is exactly "1". Any other value, including "null" or
	 * "-10", goes through getErrorXMLContent.
	 */
	private String placeOrder_respXml(OrderResult orderResult) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		
		if(orderResult == null || !REQUEST_RESULT_SUCCESS.equals(orderResult.result)){
			xmlContent.append("<placeorder_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(orderResult,"N"));
		}
		else{
			xmlContent.append("<placeorder_response result=\"0\">\r\n");
		}
		xmlContent.append("</placeorder_response>");
		return xmlContent.toString();
	}
	
	/**
	 * Also receives null when the order to modify is not among today's open orders, which produces
	 * result -1.
	 */
	private String changeOrder_respXml(OrderResult orderResult) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if(orderResult == null || !REQUEST_RESULT_SUCCESS.equals(orderResult.result)){
			xmlContent.append("<modifyorder_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(orderResult,"N"));
		}
		else{
			xmlContent.append("<modifyorder_response result=\"0\">\r\n");
		}
		xmlContent.append("</modifyorder_response>");
		return xmlContent.toString();
	}
	
	/**
	 * Also receives null when the order to cancel is not among today's open orders, which produces
	 * result -1.
	 */
	private String cancelOrder_respXml(OrderResult orderResult) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if(orderResult == null || !REQUEST_RESULT_SUCCESS.equals(orderResult.result)){
			xmlContent.append("<cancelorder_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(orderResult,"N"));
		}
		else{
			xmlContent.append("<cancelorder_response result=\"0\">\r\n");
		}
		xmlContent.append("</cancelorder_response>");
		return xmlContent.toString();
	}
	
	/**
	 * The result arrives as a number turned into text, so only "1" reports success, and a fallback
	 * of -1 maps to an error message.
	 */
	private String changeLoginPwd_respXml(String result) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if(!REQUEST_RESULT_SUCCESS.equals(result)){
			if(result == null) 
				result = "-1";
			String errMsg = HBF_ErrorMap.getInstance().getErrorMsg(result);
			xmlContent.append("<change_loginpassword_response result=\"-1\">\r\n");
			xmlContent.append(TraderUtil.getErrorXMLContent(result,errMsg,"N"));
		}
		else
			xmlContent.append("<change_loginpassword_response result=\"0\">\r\n");
		xmlContent.append("</change_loginpassword_response>");
		return xmlContent.toString();
	}

	
	
	/**
	 * 用户登录
	 * @return  
	 */
	public Map<String, Object> login(Map<String, Object> requestParam){
		// initData closes any previous socket and starts a new queue, so a second login drops
		// requests that are still waiting. The result map starts as a copy of requestParam, so it
		// also carries userID and userPWD, and an empty result marks it as pending.
		initData();
		Map<String, Object> userInfoJson = new HashMap<String, Object>(requestParam);
		try {
			userInfoJson.put(REQUEST_RESULT_KEY, "");
			socket_conn = new SocketConn(1, this);
			if(!socket_conn.isConnected()){
				userInfoJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);//服务器无服务
			}else{
				//1. get response challenge
				byte[] challengeInfo = getChallengeInfo();
				socket_conn.send(challengeInfo);
				
				// Waits for the challenge reply for up to 20000 ms in 5 ms steps, checking the
				// flag that the reply handler sets.
				int time = 0;
				while(!isChallengeResponsed && receiveDataTimeout>time){
					Thread.sleep(5);
					time+=5;
				}
				if(!isChallengeResponsed){
					userInfoJson.put(REQUEST_RESULT_KEY, RESPONSE_TIMEOUT_RESULT_CODE);//超时
				}else{
					// The flag is cleared as soon as it is used, so the next login waits for a
					// fresh challenge reply.
					isChallengeResponsed = false;
					//2. response challenge to server
					responseServerChallenge(reChallengeInfo);			
					
					//登录请求
					byte[] bytecontent = protocalPacker.getLoginBytes(requestParam);
					// The map is queued before the bytes are sent, so a reply that arrives at once
					// already has a waiting entry.
					userInfoJson.put(REQUEST_PROTOCAL_KEY, 31000);
					requestQueue.offer(userInfoJson);
					socket_conn.send(bytecontent);
					waittingForResponse(userInfoJson);
				}
			}
		} catch (Exception e) {
			// On failure the map is taken off the queue and marked "-99", whatever result it held.
			requestQueue.remove(userInfoJson);
			userInfoJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);//服务器无服务
			e.printStackTrace();
		}
		return userInfoJson;
	}
	
	
	/**
	 * 登出
	 * @return
	 */
	public String logout(Map<String, Object> requestParam){
		// Sends nothing to the server. It drops waiting requests, closes the socket, clears the
		// shared reported data and sets tradeLoginState to -1. A later query therefore gets "-99"
		// until the next login.
		if(requestQueue!=null){
			requestQueue.clear();
			requestQueue = null;
		}
		
		if(socket_conn!=null){
			socket_conn.closeAll();
			socket_conn = null;
		}
		TraderUtil.hbf_reportedChargeInfo = null;
		TraderUtil.hbf_reportedFundsInfo = null;
		TraderUtil.hbf_reportedTradeStock = null;
		TraderUtil.hbf_reportedTrade = null;
		TraderUtil.hbf_reportedCashMovement = null;
		TraderUtil.hbf_reportedStockMovement = null;
		TraderUtil.tradeLoginState = -1;
		return "1";
	}
	
	/**
	 * 数据初始化
	 */
	private void initData(){
		// Resets the challenge state and the key, closes any open socket, creates an empty
		// requestQueue and clears the same shared data as logout. login calls it before it
		// connects.
		isChallengeResponsed = false;
		reChallengeInfo = null;
		deskey = null;
		if(socket_conn!=null){
			socket_conn.closeAll();
			socket_conn = null;
		}
		requestQueue = new ConcurrentLinkedQueue<Map<String, Object>>();
		TraderUtil.hbf_reportedChargeInfo = null;
		TraderUtil.hbf_reportedFundsInfo = null;
		TraderUtil.hbf_reportedTradeStock = null;
		TraderUtil.hbf_reportedTrade = null;
		TraderUtil.hbf_reportedCashMovement = null;
		TraderUtil.hbf_reportedStockMovement = null;
		TraderUtil.tradeLoginState = -1;
	}
	
	/**
	 * Follows the pattern shared by every request method: result "" marks the map as pending, the
	 * map is queued before the send, and an absent or disconnected socket gives "-99" with nothing
	 * queued.
	 */
	public Map<String, Object> queryFundsAndHoldingStock(Map<String, Object> requestParam){
		Map<String, Object> orderResult = new HashMap<String, Object>();
		try {
			orderResult.put(REQUEST_RESULT_KEY, "");
			orderResult.put(REQUEST_PROTOCAL_KEY, 21000);
			byte[] bytecontent = protocalPacker.getFundsAndHoldingStockBytes(requestParam);
			if(socket_conn!=null && socket_conn.isConnected()){
				requestQueue.offer(orderResult);
				socket_conn.send(bytecontent);
				waittingForResponse(orderResult);
			}else{
				orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			}
		} catch (Exception e) {
			requestQueue.remove(orderResult);
			orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);//服务器无服务
			e.printStackTrace();
		}
		return orderResult;
	}
	
	/**
	 * Formats both calendars as yyyyMMdd before the history request. If formatting fails,
	 * calendarToString returns null and that null is sent as the date.
	 */
	public MultiStructureModel getOrdersOrTradeList(Calendar beginDate, Calendar endDate, boolean isOrders){
		String pattern = "yyyyMMdd";
		String strBeginDate = calendarToString(beginDate, pattern);
		String strEndDate = calendarToString(endDate, pattern);
		return getOrderOrTradeData(strBeginDate, strEndDate, isOrders);
	}

	/**
	 * One protocol-31012 request returns both kinds of history; isOrders chooses whether the
	 * result map becomes OrderMain or TradeMain. Callers cast to the matching type.
	 */
	public MultiStructureModel getOrderOrTradeData(String beginDate,String endDate, boolean isOrders) {
		MultiStructureModel data;
		Map<String, Object> requestParam = new HashMap<String, Object>();
		requestParam.put("BD", beginDate);
		requestParam.put("ED", endDate);
		Map<String, Object> result = queryHistoryOrderAndTrade(requestParam);
		if(isOrders)
			data =  DataConverter.getDataModel(result, OrderMain.class);
		else
			data =  DataConverter.getDataModel(result, TradeMain.class);
		return data;
	}
	
	
	/**
	 * Every order action (place, modify or cancel) goes through protocol 31008; the OAT value in
	 * requestParam separates them.
	 */
	public Map<String, Object> handleOrder(Map<String, Object> requestParam){
		Map<String, Object> orderResult = new HashMap<String, Object>();
		try {
			orderResult.put(REQUEST_RESULT_KEY, "");
			orderResult.put(REQUEST_PROTOCAL_KEY, 31008);
			byte[] bytecontent = protocalPacker.getHandleOrderBytes(requestParam);
			if(socket_conn!=null && socket_conn.isConnected()){
				requestQueue.offer(orderResult);
				socket_conn.send(bytecontent);
				waittingForResponse(orderResult);
			}else{
				orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			}
		} catch (Exception e) {
			requestQueue.remove(orderResult);
			orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);//服务器无服务
			e.printStackTrace();
		}
		return orderResult;
	}
	

	/**
	 * Follows the same queue-send-poll pattern with protocol 31009. requestParam must already hold
	 * AID and the old and new passwords.
	 */
	public Map<String, Object> changePwd(Map<String, Object> requestParam){
		Map<String, Object> orderResult = new HashMap<String, Object>();
		try {
			orderResult.put(REQUEST_RESULT_KEY, "");
			orderResult.put(REQUEST_PROTOCAL_KEY, 31009);
			byte[] bytecontent = protocalPacker.getChangePwdBytes(requestParam);
			if(socket_conn!=null && socket_conn.isConnected()){
				requestQueue.offer(orderResult);
				socket_conn.send(bytecontent);
				waittingForResponse(orderResult);
			}else{
				orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			}
		} catch (Exception e) {
			requestQueue.remove(orderResult);
			orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);//服务器无服务
			e.printStackTrace();
		}
		return orderResult;
	}
	
	

	
	/**
	 * Requires BD and ED in requestParam; the same request serves both order history and trade
	 * history.
	 */
	public Map<String,Object> queryHistoryOrderAndTrade(Map<String, Object> requestParam){
		Map<String,Object> historyJson = new HashMap<String,Object>();
		try {
			historyJson.put(REQUEST_RESULT_KEY, "");
			//历史交易和委托
			historyJson.put(REQUEST_PROTOCAL_KEY, 31012);
			byte[] bytecontent = protocalPacker.getHistoryOrderAndTradeBytes(requestParam);
			if(socket_conn!=null && socket_conn.isConnected()){
				requestQueue.offer(historyJson);
				socket_conn.send(bytecontent);
				waittingForResponse(historyJson);
			}else{
				historyJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);//服务器无服务
			}
		} catch (Exception e) {
			requestQueue.remove(historyJson);
			historyJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);//服务器无服务
			e.printStackTrace();
		}
		return historyJson;
	}

	/**
	 * 根据orderId获取Order info
	 */
	public OrderInfo getInfoById(String orderId) {
		// Fetches today's orders again on every call, so each lookup costs one server round trip.
		// Orders with status "5", "7" or "8" are skipped, and the first remaining order whose id
		// equals orderId is returned.
		OrderMain orderMain = new OrderMain();
		OrderMain todayOrderMain = (OrderMain)getOrdersOrTradeList(Calendar.getInstance(),Calendar.getInstance(), true);
		if(todayOrderMain!=null){
			for (int j = 0; j < todayOrderMain.orderList.size(); j++) {
				OrderInfo orderInfo = todayOrderMain.orderList.get(j);
				if(!"5".equals(orderInfo.orderStatus) && !"7".equals(orderInfo.orderStatus) && !"8".equals(orderInfo.orderStatus))
				orderMain.orderList.add(orderInfo);
			}
			orderMain.result = todayOrderMain.result;
		}
		for (int index = 0; orderMain!=null && index < orderMain.orderList.size(); index++) {
			OrderInfo orderInfo = orderMain.orderList.get(index);
			if(orderInfo.orderId.equals(orderId)){
				return orderInfo;
			}
		}
		return null;
	}
	

	
	/**
	 * 获取challenge信息
	 * @return
	 */
	public static byte[] getChallengeInfo(){
		// Builds a 134-byte packet: a 4-byte length of 134 and the 2-byte type 31300, then the
		// encrypted block from offset 6, leaving 128 bytes for it. The 60-byte plain block has the
		// "asia" marker at 0 and again at 56, a 4-byte field at 4, a 24-byte field at 8 and
		// DES.keyBytes at 32.
		int PkgSize = 134;
		byte[] info = new byte[PkgSize];
		String HEADENDMARK = "asia";
		
		byte[] lenData = NumberUtil.intToByteArray(PkgSize, 4);
		byte[] protocalData = NumberUtil.intToByteArray(_MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER, 2);
		byte[] HEADENDMARKData = NumberUtil.fillBytesByZero(HEADENDMARK.getBytes(), 4);
		byte[] DateData = NumberUtil.fillBytesByZero("".getBytes(), 4);
		byte[] ChallengeInfoData = NumberUtil.fillBytesByZero("".getBytes(), 24);
		byte[] KeyData = DES.keyBytes;
		byte[] contentinfo = new byte[60];
		
		NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 0);
		NumberUtil.arrayCopy(DateData, contentinfo, 4);
		NumberUtil.arrayCopy(ChallengeInfoData, contentinfo, 8);
		NumberUtil.arrayCopy(KeyData, contentinfo, 32);
		NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 56);
		
		RSA rsa = RSA.getInstance();
		byte[] EncryptInfo = null;
		try {
			rsa.initPublicKey(N, E);
			EncryptInfo = rsa.encrypt(contentinfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		NumberUtil.arrayCopy(lenData, info, 0);
		NumberUtil.arrayCopy(protocalData, info, 4);
		NumberUtil.arrayCopy(EncryptInfo, info, 6);
		return info;
	}
	
	/**
	 * Handles only a reply whose first two bytes read 31301. The rest of the reply is decrypted
	 * with DES.keyBytes, the same key sent in the challenge, and bytes 32 to 55 of the result
	 * become deskey. The whole decrypted block is then encrypted again with deskey and sent as
	 * type 31302. Any other id leaves deskey null and sends nothing.
	 */
	private void responseServerChallenge(byte[] reChallengeInfo) {
		int protocalId = 	NumberUtil.byteArrayToInt(reChallengeInfo, 0, 2);
		if(protocalId == 31301){
			byte[] privatecontent = Domain.byteArrayToByte(reChallengeInfo, 2, reChallengeInfo.length - 2);
			byte[] publiccontent =DES.decryptMode(DES.keyBytes, privatecontent);
			deskey = Domain.byteArrayToByte(publiccontent, 32, 24);
			
			byte[] privatekey2content = DES.encryptMode(deskey, publiccontent);
			
			byte[] bytekeycontent = new byte[privatekey2content.length+6];
			
			// The length field counts the whole packet, so 6 header bytes are added to the
			// ciphertext length.
			byte[] lenData = NumberUtil.intToByteArray(bytekeycontent.length, 4);
			byte[] protocalData = NumberUtil.intToByteArray(31302, 2);
				
			NumberUtil.arrayCopy(lenData,bytekeycontent,0);
			NumberUtil.arrayCopy(protocalData,bytekeycontent,4);
			NumberUtil.arrayCopy(privatekey2content,bytekeycontent,6);
			
			if(socket_conn!=null && socket_conn.isConnected()){
				socket_conn.send(bytekeycontent);
			}
		}
	}
	
	/**
	 * reuqestMap!=null,轮询等待response结果
	 * reuqestMap==null,不等待
	 * @param requestParam
	 */
	private void waittingForResponse(Map<String, Object> requestParam){
		// Polls every 5 ms until the result entry is neither null nor empty or the timeout is
		// reached. Example: a reply stored at 230 ms ends the loop with time 230, and the result
		// is kept. Only a loop that reaches 20000 ms overwrites the entry with "-64".
		try{
			int time = 0;
			while(requestParam!=null && receiveDataTimeout>time){
				Object obj = requestParam.get("result");
				if(obj!=null && !"".equals(obj)){break;}
				Thread.sleep(5);
				time+=5;
			}
			if(time>=receiveDataTimeout){
				requestParam.put("result", RESPONSE_TIMEOUT_RESULT_CODE);//超时
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 日期转换为字符串
	 * @param calendar
	 * @param pattern
	 * @return
	 */
	public static String calendarToString(Calendar calendar, String pattern){
		// Creates a new SimpleDateFormat on every call. Any exception, such as a null calendar or
		// a bad pattern, is swallowed and null is returned.
		String strDate = null;
		try {
			Date date = calendar.getTime();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
			strDate = simpleDateFormat.format(date);
		} catch (Exception e) {
		}
		return strDate;
	}

	@Override
	public void receiveResponse(byte[] data) {
		// All incoming socket data goes to protocalPacker without any processing here.
		protocalPacker.parseAndFilledResponseData(data);
	}

	@Override
	public void closeConnection() {
		
	}
	
	
	@Override
	public boolean isExistOrderInfo(String orderId) {
		// Runs a full getInfoById lookup, so it needs a live session. It returns true only for
		// today's orders whose status is not "5", "7" or "8".
		return getInfoById(orderId) != null;
	}
}
