/*
 * Bridges an XML request interface to a binary socket trading server. excuteXML parses the
 * request's root tag and calls the matching operation (login, logout, queries, orders, password
 * change). Each operation follows one pattern: put a result map in requestQueue, send the bytes
 * built by protocalPacker, then poll that map until another thread fills in "result" or 20 seconds
 * pass. The matching *_respXml method then turns the map, converted to a CTS_Model type, into a
 * reply document. Login must come first, since it opens socket_conn, runs the RSA/DES challenge
 * that sets deskey, and fills the shared TraderUtil user state that later requests read.
 */
package com.fennoto.trader.cts;

import com.fennoto.trader.DES;
import com.fennoto.trader.Domain;
import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.RSA;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SocketConn;
import com.fennoto.trader.TraderUtil;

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

/**
 * 交易中间件实现类<br>
 */
public class CTS_SMXTraderImpl extends SMXTrader{

	/**
	 * 登录时，客户端向服务器发起质询的协议编号。<br>
	 */
	public final static int _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER = 31300;
	
	// RSA加密相关参数
	static final String E = "010001";
	/**
	 * Hex text of the RSA modulus, split over three concatenated literals; getChallengeInfo passes
	 * it together with E to RSA.initPublicKey on every call.
	 */
	static final String N = "BB8DAFD0D62ACA2B66D64AB55B100526F0C86D48B25FABDDBF2AB5C6F66732185823A9BE2A6B6C1D1657C42FEAC9770B468D99B" + 
	"DAED0A038B4F3E20D31D721FC0FCA25D9438D5E0698553A932B116170CFA1C4EEC5F5D64BAC14B1ADF9AEE9668547FBD5644DA" + 
	"15AE8B0FA45ECBDF40FFBE5072F0804BCEBA4FD5F444A8C227D";

	/**
	 * Replaced on every login and closed and set to null by logout; every request method checks it
	 * for null and for a live connection before sending.
	 */
	SocketConn socket_conn;
	/**
	 * Nothing in this class sets this to true, so the login wait loop depends on code outside it
	 * setting the flag after storing the server's reply in reChallengeInfo.
	 */
	public boolean isChallengeResponsed = false;
	public byte[] reChallengeInfo;
	/**
	 * Stays null until responseServerChallenge accepts the server's challenge reply; initData
	 * clears it again before each login.
	 */
	private byte[] deskey = null;// 秘钥
	/**
	 * In milliseconds; both wait loops sleep 5 ms per step, so a wait lasts at most 4000 steps
	 * before it gives up.
	 */
	private int receiveDataTimeout = 20000;// 接收数据超时
	/**
	 * Package-visible accessor, so other classes in this package can read the session key; it
	 * returns null before the challenge has completed.
	 */
	byte[] getDeskey(){
		return deskey;
	}

	/**
	 * Written into a request's result when there is no connection or sending throws.
	 */
	public static final String NO_SERVICE_RESULT_CODE = "-99";
	/**
	 * Written into a request's result when its wait loop runs out of time.
	 */
	public static final String RESPONSE_TIMEOUT_RESULT_CODE = "-64";
	/**
	 * The map key that each waiting request polls; an empty string means the reply has not arrived
	 * yet.
	 */
	public static final String REQUEST_RESULT_KEY = "result";
	public static final String REQUEST_PROTOCAL_KEY = "request_protocal";
	public static final String REQUEST_RESULT_SUCCESS = "1";
	
	/**
	 * 登录成功，保存客户基本信息和持仓信息<br>
	 */
	private CTS_Model.UserInfo userInfo;
	/**
	 * Holdings from the latest query_balance reply; getFundsInfo_respXml sums their market values.
	 */
	private CTS_Model.TradeStock tradeStock;
	
	/**
	 * 请求队列<br>
	 */
	private ConcurrentLinkedQueue<Map<String,Object>> requestQueue;
	/**
	 * Public, so the response side can find the pending request maps; it returns null after logout
	 * until the next login.
	 */
	public ConcurrentLinkedQueue<Map<String,Object>> getRequestQueue() {
		return requestQueue;
	}

	/**
	 * 封包解析协议处理器。
	 */
	protected RSAProtocalHandler protocalPacker;

	/**
	 * The handler is given this instance, which lets it reach the request queue and the challenge
	 * fields when replies arrive.
	 */
	public CTS_SMXTraderImpl() {
		protocalPacker = new RSAProtocalHandlerImpl(this);
	}

	/**
	 * Returns null when parsing or any operation throws, because the catch only prints the stack
	 * trace; an unknown root tag also returns null, since no branch sets responseXML.
	 */
	@Override
	public String excuteXML(String requestXML) {
		String responseXML = null;
		try{
			// A new factory is built on each call; if the parser rejects either entity feature,
			// the exception is swallowed and parsing goes ahead.
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// 禁止解析外部实体
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
			}
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			// 解析XML内容
			Element element = db.parse(new InputSource(
					new StringReader(requestXML))).getDocumentElement();
			// Tag names are compared without regard to case, so "LOGIN" and "login" take the same
			// branch.
			String tagName = element.getTagName();
			if("login".equalsIgnoreCase(tagName)){// 登陆请求
				// 联系服务器，发送登录请求
				String serverURL = getServerURL();
				// Checked before any network work, so a missing server address ends up in the
				// outer catch and the method returns null.
				if (serverURL == null) {
					throw new RuntimeException("交易服务器地址未指定！The Server URL had not been indicated");
				}
				String userid = NumberUtil.getElementsByTagName(element,"userid");
				String password = NumberUtil.getElementsByTagName(element,"password");
				Map<String, Object> requestParam = new HashMap<String,Object>();
				// The encoding flag stays false during the whole login exchange and is set back to
				// true only after login_respXml returns; an exception in between leaves it false.
				TraderUtil.encodeTypeIsUTF_8 = false;
				requestParam.put("userID", userid);
				requestParam.put("userPWD", password);
				// login always returns a map; DataConverter then turns its result code and fields
				// into a UserInfo for the reply.
				Map<String,Object>loginMap = login(requestParam);
				userInfo = DataConverter.getDataModel(loginMap, CTS_Model.UserInfo.class);
				// The first login stores this UserInfo object as the shared one. Later logins keep
				// that object and copy only loginId and loginPwd onto it, then refresh tradeUser
				// and trac from it.
				if (TraderUtil.cts_tradeUserInfo == null) {
					TraderUtil.cts_tradeUserInfo = userInfo;
				}else {
					TraderUtil.cts_tradeUserInfo.loginId = userInfo.loginId;
					TraderUtil.cts_tradeUserInfo.loginPwd = userInfo.loginPwd;
					TraderUtil.tradeUser = TraderUtil.cts_tradeUserInfo.userName;
					TraderUtil.trac = userInfo.loginId;
				}
				// login_respXml reads the user name from the shared TraderUtil object, so the
				// merge above must happen before this call.
				responseXML = login_respXml(userInfo);
				TraderUtil.encodeTypeIsUTF_8 = true;
			}else if("logout".equalsIgnoreCase(tagName)){//退出登录请求
				// logout ignores its argument and always returns "1", so this reply always reports
				// success.
				String logoutResult = logout(null);
				responseXML = logout_respXml(logoutResult);
			}else if("query_balance".equalsIgnoreCase(tagName)){//客户资金信息查询
				// One server request returns both funds and holdings; the same map is converted
				// twice so that the funds reply can add up the holdings' market values.
				Map<String,Object>response =  queryFundsAndHoldingStock(null);
				// Stores the field that getFundsInfo_respXml reads; it has to be set before that
				// call on the next line.
				tradeStock = DataConverter.getDataModel(response, CTS_Model.TradeStock.class);
				CTS_Model.FundsInfo fundsInfo = DataConverter.getDataModel(response, CTS_Model.FundsInfo.class);
				responseXML = getFundsInfo_respXml(fundsInfo);
			}else if("query_holding".equalsIgnoreCase(tagName)){//客户持仓查询
				Map<String,Object>response =  queryFundsAndHoldingStock(null);
				// This local variable hides the field, so a holdings query leaves the cached
				// tradeStock that balance replies use unchanged.
				CTS_Model.TradeStock tradeStock = DataConverter.getDataModel(response, CTS_Model.TradeStock.class);
				responseXML = getHoldingStock_respXml(tradeStock);
			}else if("query_todayorder".equalsIgnoreCase(tagName)){//查询当天委托
				// Begin and end are both the current moment, so the server is asked for a one-day
				// range formatted as yyyyMMdd.
				Calendar beginDate = Calendar.getInstance();
				Calendar endDate = Calendar.getInstance();
				CTS_Model.MultiStructureModel data = getOrdersOrTradeList(beginDate, endDate, true);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				String strToday = sdf.format(new Date());
				if (data != null) {
					CTS_Model.OrderMain allOrders = (CTS_Model.OrderMain) data;
					CTS_Model.OrderMain tmp = new CTS_Model.OrderMain();
					tmp.result = allOrders.result;
					for (int j = 0; j < allOrders.orderList.size(); j++) {
						CTS_Model.OrderInfo orderInfo = allOrders.orderList.get(j);
						// Keeps only orders whose date text equals today's date formatted as
						// yyyyMMdd; a date in any other format is dropped. The result code is
						// copied across unchanged, so an empty list can still be a success.
						if (strToday.equals(orderInfo.date)) {
							tmp.orderList.add(orderInfo);
						}
					}
					// When data is null it stays null, and getTodayOrder_respXml writes a failure
					// with result -1.
					data = tmp;
				}
				responseXML = getTodayOrder_respXml((CTS_Model.OrderMain) data);
			}else if("query_historyorder".equalsIgnoreCase(tagName)){//查询历史委托
				// Begin and end dates are passed to the server exactly as they appear in the
				// request, with no reformatting or checking.
				String beginDate = NumberUtil.getElementsByTagName(element,"begin_date");
				String endDate = NumberUtil.getElementsByTagName(element,"end_date");
				Object data = getOrderOrTradeData(beginDate, endDate, true);
				responseXML = getOrderHistory_respXml((CTS_Model.OrderMain) data);
			}else if("query_todaytrade".equalsIgnoreCase(tagName)){//查询当天成交明细
				Calendar beginDate = Calendar.getInstance();
				Calendar endDate = Calendar.getInstance();
				// Unlike today's orders, today's trades are not filtered by date here; every trade
				// the server returns for the range is written out.
				CTS_Model.MultiStructureModel data = getOrdersOrTradeList(beginDate, endDate, false);
				responseXML = getTodayTradeDetail_respXml((CTS_Model.TradeMain) data);
			}else if("query_historytrade".equalsIgnoreCase(tagName)){//查询历史成交明细
				String beginDate = NumberUtil.getElementsByTagName(element,"begin_date");
				String endDate = NumberUtil.getElementsByTagName(element,"end_date");
				Object data = getOrderOrTradeData(beginDate, endDate, false);
				responseXML = getTradeHistory_respXml((CTS_Model.TradeMain) data);
			}else if("placeorder".equalsIgnoreCase(tagName)){//委托下单
				String stockCode = NumberUtil.getElementsByTagName(element, "item_code");
				String orderSide = NumberUtil.getElementsByTagName(element, "order_side");
				String orderPriceType = NumberUtil.getElementsByTagName(element, "order_pricetype");
				String orderPrice = NumberUtil.getElementsByTagName(element, "order_price");
				// Thousands separators and surrounding spaces are removed from the quantity, so "
				// 1,000 " is sent as "1000"; a request without order_qty ends up in the outer
				// catch.
				String orderQty = NumberUtil.getElementsByTagName(element, "order_qty").replace(",", "").trim();
				
				Map<String, Object> requestParam = new HashMap<String,Object>();
				Map<String,Object>resultMap = new HashMap<>();
				requestParam.put("OAT", "1");//操作类型-增加
				requestParam.put("OID", "");//委托编号
				// The account id and trade password come from the shared user info, so a login
				// must have succeeded first; otherwise this line throws and the method returns
				// null.
				requestParam.put("AID", TraderUtil.cts_tradeUserInfo.loginId);//用户编号
				requestParam.put("SC", stockCode);//股票代号
				requestParam.put("OS", orderSide);//委托类型
				requestParam.put("OP", orderPrice);//委托价格
				requestParam.put("OQ", orderQty);//委托数量
				requestParam.put("TPW", TraderUtil.cts_tradeUserInfo.loginPwd);//交易密码
				requestParam.put("OTP", orderPriceType);//委托价格类型
				resultMap = handleOrder(requestParam);
				// Concatenating with "" turns a missing result into the text "null". That is not
				// "1", so placeOrder_respXml reports a failure.
				String result = "" + resultMap.get("result");
				String msg = "";
				// Only code -10 takes its message from system_errInfo. For any other failure msg
				// stays "", and because it is not null, getErrorXMLContent passes the empty text
				// on without consulting CTS_ErrorMap.
				if (result != null && "-10".equals(result.trim())) {
					msg = "" + resultMap.get("system_errInfo");
				}
				CTS_Model.OrderResult orderResult = new CTS_Model.OrderResult();
				orderResult.result = result;
				orderResult.errMsg = msg;
				responseXML = placeOrder_respXml(orderResult);
			}else if("modifyorder".equalsIgnoreCase(tagName)){//修改委托
				String orderId = NumberUtil.getElementsByTagName(element, "order_id");//委托编号
				String orderPrice = NumberUtil.getElementsByTagName(element, "order_price");//委托价格
				String orderQty = NumberUtil.getElementsByTagName(element, "order_qty").replace(",", "").trim();//委托数量
				// This costs a full query of today's orders before the change is sent. Only orders
				// that are still open can be found, and if none matches, no change request goes
				// out.
				CTS_Model.OrderInfo orderInfo = getInfoById(orderId);
				if (orderInfo == null) {
					return changeOrder_respXml(null);
				}
				Map<String, Object> requestParam = new HashMap<String,Object>();
				Map<String,Object>resultMap = new HashMap<>();
				// Stock code, side and price type come from the existing order; only the new price
				// and quantity come from the request.
				requestParam.put("OAT", "2");//操作类型-修改
				requestParam.put("OID", orderId);//委托编号
				requestParam.put("AID", TraderUtil.cts_tradeUserInfo.loginId);//用户编号
				requestParam.put("SC", orderInfo.stockCode);//股票代号
				requestParam.put("OS", orderInfo.orderSide);//委托类型
				requestParam.put("OP", orderPrice);//委托价格
				requestParam.put("OQ", orderQty);//委托数量
				requestParam.put("TPW", TraderUtil.cts_tradeUserInfo.loginPwd);//交易密码
				requestParam.put("OTP", orderInfo.orderType);//委托价格类型
				resultMap = handleOrder(requestParam);
				String result = "" + resultMap.get("result");
				String msg = "";
				if (result != null && "-10".equals(result.trim())) {
					msg = "" + resultMap.get("system_errInfo");
				}
				CTS_Model.OrderResult orderResult = new CTS_Model.OrderResult();
				orderResult.result = result;
				orderResult.errMsg = msg;
				responseXML = changeOrder_respXml(orderResult);
			}else if("cancelorder".equalsIgnoreCase(tagName)){//撤消委托
				// A cancel needs only the order id; every other field sent with it is copied from
				// the open order that getInfoById finds.
				String orderId = NumberUtil.getElementsByTagName(element, "order_id");
				CTS_Model.OrderInfo orderInfo = getInfoById(orderId);
				if (orderInfo == null) {
					return cancelOrder_respXml(null);
				}
				Map<String, Object> requestParam = new HashMap<String,Object>();
				Map<String,Object>resultMap = new HashMap<>();
				requestParam.put("OAT", "3");//操作类型-撤消
				requestParam.put("OID", orderId);//委托编号
				requestParam.put("AID", TraderUtil.cts_tradeUserInfo.loginId);//用户编号
				requestParam.put("SC", orderInfo.stockCode);//股票代号
				requestParam.put("OS", orderInfo.orderSide);//委托类型
				requestParam.put("OP", orderInfo.orderPrice);//委托价格
				requestParam.put("OQ", orderInfo.orderQuantity);//委托数量
				requestParam.put("TPW", TraderUtil.cts_tradeUserInfo.loginPwd);//交易密码
				requestParam.put("OTP", orderInfo.orderType);//委托价格类型
				resultMap = handleOrder(requestParam);
				String result = "" + resultMap.get("result");
				String msg = "";
				if (result != null && "-10".equals(result.trim())) {
					msg = "" + resultMap.get("system_errInfo");
				}
				CTS_Model.OrderResult orderResult = new CTS_Model.OrderResult();
				orderResult.result = result;
				orderResult.errMsg = msg;
				responseXML = cancelOrder_respXml(orderResult);
			}else if("change_loginpassword".equalsIgnoreCase(tagName)){//修改登录密码
				// The trade password fields are sent as empty strings, so only the login password
				// is changed.
				String newPwd = NumberUtil.getElementsByTagName(element, "new_password");
				String oldPwd = NumberUtil.getElementsByTagName(element, "old_password");
				Map<String, Object> requestParam = new HashMap<String,Object>();
				requestParam.put("AID", TraderUtil.cts_tradeUserInfo.loginId);//用户编号
				requestParam.put("OLPW", oldPwd);//旧登陆密码
				requestParam.put("NLPW", newPwd);//新登录密码
				requestParam.put("OTPW", "");//旧交易密码
				requestParam.put("NTPW", "");//新交易密码
				Map<String,Object>resultMap = changePwd(requestParam);
				// String.valueOf gives "null" for a missing result. NumberUtil.getInt then turns
				// the value into an integer that is converted back to text, so the "1" check in
				// changeLoginPwd_respXml compares normalised digits.
				String result = String.valueOf(resultMap.get("result"));
				responseXML = changeLoginPwd_respXml(String.valueOf(NumberUtil.getInt(result, -1, 10)));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return responseXML;
	}
	
	/**
	 * 获取异常信息XML内容
	 * @param model
	 * 		响应结果的实体类
	 * @param errorLevel
	 * 		错误等级
	 * @return
	 * 		XML字符串
	 */
	private String getErrorXMLContent(CTS_Model.BaseModel model, String errorLevel) {
		// Fills in defaults so the error block always has a code: a null model or a null result
		// becomes "-1". For example, a model with result "-64" and no errMsg gets the CTS_ErrorMap
		// message for "-64".
		String errMsg = null;
		String result = null;
		if (model == null) {
			result = "-1";
		}else {
			result = model.result;
			errMsg = model.errMsg;
		}
		if (result == null) {
			result = "-1";
		}
		// Only a null message triggers the lookup; an empty message is passed through as it is.
		if (errMsg == null) {
			errMsg = CTS_ErrorMap.getInstance().getErrorMsg(result);
		}
		return TraderUtil.getErrorXMLContent(result, errMsg, errorLevel);
	}
	
	/**
	 * 组装登录响应XML<br>
	 * @return
	 */
	private String login_respXml(CTS_Model.UserInfo userInfo){
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// The server signals success with "1", while the reply uses result="0" for success and
		// "-1" for failure.
		if (userInfo != null && "1".equals(userInfo.result)) {//成功
			xmlContent.append("<login_response result=\"0\">\r\n");
			// The user name is read from the shared TraderUtil object rather than from the
			// userInfo argument, so it reflects the first login's object after the merge in
			// excuteXML.
			xmlContent.append("<username>"+ TraderUtil.cts_tradeUserInfo.userName +"</username>\r\n");
			xmlContent.append("<account_type>CUST</account_type>\r\n");
			xmlContent.append("<account_id>"+ userInfo.loginId +"</account_id>\r\n");
			xmlContent.append("<trading_auth>\r\n");
			xmlContent.append("<buy>Y</buy>\r\n");
			xmlContent.append("<sell>Y</sell>\r\n");
			xmlContent.append("</trading_auth>\r\n");
			xmlContent.append("<password>\r\n");
			xmlContent.append("<tradepass>N</tradepass>\r\n");
			xmlContent.append("<change_loginpass>N</change_loginpass>\r\n");
			xmlContent.append("<change_tradepass>N</change_tradepass>\r\n");
			xmlContent.append("</password>\r\n");
			// Writes one market element per shareholder entry, with the code in upper case; a null
			// marketCode would throw here.
			for (int i = 0; i < userInfo.shareholderList.size(); i++) {
				xmlContent.append("<market>\r\n");
				xmlContent.append("<market_code>" + userInfo.shareholderList.get(i).marketCode.toUpperCase() + "</market_code>\r\n");
				xmlContent.append("</market>\r\n");
			}
		}else {//失败
			xmlContent.append("<login_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(userInfo, "N"));
		}
		xmlContent.append("</login_response>");
		return xmlContent.toString();
	}
	
	/**
	 * 返回退出登录请求响应XML<br>
	 * @param logoutResult
	 * 		退出登录响应结果<br>
	 * @return
	 */
	private String logout_respXml(String logoutResult){
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// A null result turns into "-1" before the error message is looked up, so the lookup
		// always receives a code.
		if ("1".equals(logoutResult)) {//成功
			xmlContent.append("<logout_response result=\"0\">\r\n");
		}else {//失败
			if (logoutResult == null) {
				logoutResult = "-1";
			}
			String errMsg = CTS_ErrorMap.getInstance().getErrorMsg(logoutResult);
			xmlContent.append("<logout_response result=\"-1\">\r\n");
			xmlContent.append(TraderUtil.getErrorXMLContent(logoutResult, errMsg, "N"));
		}
		xmlContent.append("</logout_response>");
		return xmlContent.toString();
	}

	/**
	 * 组装客户资金信息响应XML<br>
	 * @param fundsInfo
	 * 		客户资金信息实体类<br>
	 * @return
	 */
	private String getFundsInfo_respXml(CTS_Model.FundsInfo fundsInfo){
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (fundsInfo != null && "1".equals(fundsInfo.result)) {//成功
			xmlContent.append("<query_balance_response result=\"0\">\r\n");
			// Each currency entry gets the same total market value taken from the cached holdings,
			// whatever its own currency.
			for (int index = 0; index < fundsInfo.currencyList.size(); index++) {
				CTS_Model.FundsCurrencyInfo fundsCurrencyInfo = fundsInfo.currencyList.get(index);
				xmlContent.append("<currency>\r\n");
				// A missing or empty currency code is reported as HKD.
				xmlContent.append("<currency_code>" + ((fundsCurrencyInfo.ccy_code != null && !fundsCurrencyInfo.ccy_code.equals("")) ? fundsCurrencyInfo.ccy_code : "HKD") + "</currency_code>\r\n");
				xmlContent.append("<cash_balance>" + (fundsCurrencyInfo.balance == null ? "" : fundsCurrencyInfo.balance) + "</cash_balance>\r\n");
				xmlContent.append("<available_balance>" + (fundsCurrencyInfo.purchase == null ? "" : fundsCurrencyInfo.purchase) + "</available_balance>\r\n");
				double totalMarketValue = 0;
				if (tradeStock != null) {
					for (int i = 0; i < tradeStock.stockList.size(); i++) {
						CTS_Model.TradeStockInfo stockInfo = tradeStock.stockList.get(i);
						totalMarketValue += stockInfo.getMarketValue();
					}
				}
				// For example, a balance of "1000" with holdings worth 200 and 300 gives
				// market_value 500.0 and total_value 1500.0. No cached holdings means a market
				// value of 0.0.
				double totalFunds = totalMarketValue + NumberUtil.getDouble(fundsCurrencyInfo.balance, 0.0);
				xmlContent.append("<market_value>"+ totalMarketValue +"</market_value>\r\n");
				xmlContent.append("<total_value>" + totalFunds + "</total_value>\r\n");
				// Unlike the fields above, these three are appended without a null check, so a
				// missing value appears as the text "null".
				xmlContent.append("<frozen_cash>" + fundsCurrencyInfo.cashOnHold + "</frozen_cash>\r\n");
				xmlContent.append("<margin_limit>" + fundsCurrencyInfo.creditLimit + "</margin_limit>\r\n");
				xmlContent.append("<margin_available>" + fundsCurrencyInfo.marginValue + "</margin_available>\r\n");
				xmlContent.append("</currency>\r\n");
			}
		}else {//失败
			xmlContent.append("<query_balance_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(fundsInfo, "N"));
		}
		xmlContent.append("</query_balance_response>");
		return xmlContent.toString();
	}

	/**
	 * 组装客户当前持仓响应XML<br>
	 * @param tradeStock
	 * 		客户持仓实体类<br>
	 * @return
	 */
	private String getHoldingStock_respXml(CTS_Model.TradeStock tradeStock){
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// Every holding is reported with market code HKG. qty_total, margin_rate and
		// acceptable_value are always written empty.
		if (tradeStock != null && "1".equals(tradeStock.result)) {//成功
			xmlContent.append("<query_holding_response result=\"0\">\r\n");
			for (int i = 0; i < tradeStock.stockList.size(); i++) {
				CTS_Model.TradeStockInfo stockInfo = tradeStock.stockList.get(i);
				xmlContent.append("<holding>\r\n");
				xmlContent.append("<market_code>HKG</market_code>\r\n");
				xmlContent.append("<item_code>" + (stockInfo.stock_code == null ? "" : stockInfo.stock_code) + "</item_code>\r\n");
				xmlContent.append("<item_name>" + (stockInfo.stockName == null ? "" : stockInfo.stockName) + "</item_name>\r\n");
				xmlContent.append("<qty_available>" + (stockInfo.qty == null ? "" : stockInfo.qty) + "</qty_available>\r\n");
				xmlContent.append("<market_value>" + stockInfo.getMarketValue() + "</market_value>\r\n");
				xmlContent.append("<qty_total></qty_total>\r\n");
				xmlContent.append("<avg_price>" + (stockInfo.avg_price == null ? "" : stockInfo.avg_price) + "</avg_price>\r\n");
				xmlContent.append("<price>" + (stockInfo.nominalPrice == null ? "" : stockInfo.nominalPrice) + "</price>\r\n");
				xmlContent.append("<margin_rate></margin_rate>\r\n");
				xmlContent.append("<acceptable_value></acceptable_value>\r\n");
				xmlContent.append("</holding>\r\n");
			}
		}else {//失败
			xmlContent.append("<query_holding_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(tradeStock, "N"));
		}
		xmlContent.append("</query_holding_response>");
		return xmlContent.toString();
	}

	/**
	 * 组装当天委托响应XML<br>
	 * @param orderMain
	 * 		委托单的实体类<br>
	 * @return
	 */
	private String getTodayOrder_respXml(CTS_Model.OrderMain orderMain){
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (orderMain != null && "1".equals(orderMain.result)) {//成功
			xmlContent.append("<query_todayorder_response result=\"0\">\r\n");
			for (int i = 0; i < orderMain.orderList.size(); i++) {
				CTS_Model.OrderInfo orderInfo = orderMain.orderList.get(i);
				xmlContent.append("<order>\r\n");
				// The order id has no null check and appears as "null" when it is missing; the
				// other fields fall back to an empty string.
				xmlContent.append("<order_id>" + orderInfo.orderId + "</order_id>\r\n");
				xmlContent.append("<market_code>HKG</market_code>\r\n");
				xmlContent.append("<item_code>" + (orderInfo.stockCode == null ? "" : orderInfo.stockCode) + "</item_code>\r\n");
				xmlContent.append("<item_name>" + (orderInfo.stockName == null ? "" : orderInfo.stockName) + "</item_name>\r\n");
				xmlContent.append("<order_side>" + (orderInfo.orderSide == null ? "" : orderInfo.orderSide)+ "</order_side>\r\n");
				xmlContent.append("<order_price>" + (orderInfo.orderPrice == null ? "" : orderInfo.orderPrice) + "</order_price>\r\n");
				xmlContent.append("<order_qty>" + (orderInfo.orderQuantity == null ? "" : orderInfo.orderQuantity) + "</order_qty>\r\n");
				xmlContent.append("<filled_qty>" + (orderInfo.filledQuantity == null ? "" : orderInfo.filledQuantity) + "</filled_qty>\r\n");
				xmlContent.append("<order_pricetype>" + (orderInfo.orderType == null ? "" : orderInfo.orderType) + "</order_pricetype>\r\n");
				xmlContent.append("<order_status>" + (orderInfo.orderStatus == null ? "" : orderInfo.orderStatus) + "</order_status>\r\n");
				// The status name comes from TraderUtil and is written next to the raw status
				// code.
				String orderStatusName = TraderUtil.getOrderStatusName(orderInfo.orderStatus);
				xmlContent.append("<order_statusname>" + (orderStatusName == null ? "" : (orderStatusName)) + "</order_statusname>\r\n");
				xmlContent.append("<order_date>" + (orderInfo.date == null ? "" : orderInfo.date) + "</order_date>\r\n");
				xmlContent.append("<order_time>" + (orderInfo.time == null ? "" : orderInfo.time) + "</order_time>\r\n");
				xmlContent.append("</order>\r\n");
			}
		}else {//失败
			xmlContent.append("<query_todayorder_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(orderMain, "N"));
		}
		xmlContent.append("</query_todayorder_response>");
		return xmlContent.toString();
	}

	/**
	 * 组装历史委托响应XML<br>
	 * @param orderMain
	 * 		历史委托实体类<br>
	 * @return
	 */
	private String getOrderHistory_respXml(CTS_Model.OrderMain orderMain){
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// Writes the same order fields as the today-order reply; only the root element name is
		// different.
		if (orderMain != null && "1".equals(orderMain.result)) {//成功
			xmlContent.append("<query_historyorder_response result=\"0\">\r\n");
			for (int i = 0; i < orderMain.orderList.size(); i++) {
				CTS_Model.OrderInfo orderInfo = orderMain.orderList.get(i);
				xmlContent.append("<order>\r\n");
				xmlContent.append("<order_id>" + orderInfo.orderId + "</order_id>\r\n");
				xmlContent.append("<market_code>HKG</market_code>\r\n");
				xmlContent.append("<item_code>" + (orderInfo.stockCode == null ? "" : orderInfo.stockCode) + "</item_code>\r\n");
				xmlContent.append("<item_name>" + (orderInfo.stockName == null ? "" : orderInfo.stockName) + "</item_name>\r\n");
				xmlContent.append("<order_side>" + (orderInfo.orderSide == null ? "" : orderInfo.orderSide)+ "</order_side>\r\n");
				xmlContent.append("<order_price>" + (orderInfo.orderPrice == null ? "" : orderInfo.orderPrice) + "</order_price>\r\n");
				xmlContent.append("<order_qty>" + (orderInfo.orderQuantity == null ? "" : orderInfo.orderQuantity) + "</order_qty>\r\n");
				xmlContent.append("<filled_qty>" + (orderInfo.filledQuantity == null ? "" : orderInfo.filledQuantity) + "</filled_qty>\r\n");
				xmlContent.append("<order_pricetype>" + (orderInfo.orderType == null ? "" : orderInfo.orderType) + "</order_pricetype>\r\n");
				xmlContent.append("<order_status>" + (orderInfo.orderStatus == null ? "" : orderInfo.orderStatus) + "</order_status>\r\n");
				String orderStatusName = TraderUtil.getOrderStatusName(orderInfo.orderStatus);
				xmlContent.append("<order_statusname>" + (orderStatusName == null ? "" : (orderStatusName)) + "</order_statusname>\r\n");
				xmlContent.append("<order_date>" + (orderInfo.date == null ? "" : orderInfo.date) + "</order_date>\r\n");
				xmlContent.append("<order_time>" + (orderInfo.time == null ? "" : orderInfo.time) + "</order_time>\r\n");
				xmlContent.append("</order>\r\n");
			}
		}else {//失败
			xmlContent.append("<query_historyorder_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(orderMain, "N"));
		}
		xmlContent.append("</query_historyorder_response>");
		return xmlContent.toString();
	}

	/**
	 * 组装当天成交明细响应XML<br>
	 * @param tradeMain
	 * 		当天成交实体类<br>
	 * @return
	 */
	private String getTodayTradeDetail_respXml(CTS_Model.TradeMain tradeMain){
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (tradeMain != null && "1".equals(tradeMain.result)) {//成功
			xmlContent.append("<query_todaytrade_response result=\"0\">\r\n");
			for (int i = 0; i < tradeMain.tradeList.size(); i++) {
				CTS_Model.TradeInfo tradeInfo = tradeMain.tradeList.get(i);
				xmlContent.append("<trade>\r\n");
				// Today's trades keep the order id as received, while the history reply below
				// writes it in upper case.
				xmlContent.append("<order_id>" + tradeInfo.orderId + "</order_id>\r\n");
				xmlContent.append("<market_code>HKG</market_code>\r\n");
				xmlContent.append("<item_code>" + (tradeInfo.stockCode == null ? "" : tradeInfo.stockCode) + "</item_code>\r\n");
				xmlContent.append("<item_name>" + (tradeInfo.stockName == null ? "" : tradeInfo.stockName) + "</item_name>\r\n");
				xmlContent.append("<order_side>" + (tradeInfo.orderSide == null ? "" : tradeInfo.orderSide)+ "</order_side>\r\n");
				xmlContent.append("<trade_price>" + (tradeInfo.tradePrice == null ? "" : tradeInfo.tradePrice) + "</trade_price>\r\n");
				xmlContent.append("<trade_qty>" + (tradeInfo.filledQty == null ? "" : tradeInfo.filledQty) + "</trade_qty>\r\n");
				xmlContent.append("<trade_date>" + (tradeInfo.tradeDate == null ? "" : tradeInfo.tradeDate) + "</trade_date>\r\n");
				xmlContent.append("<trade_time>" + (tradeInfo.tradeTime == null ? "" : tradeInfo.tradeTime) + "</trade_time>\r\n");
				xmlContent.append("</trade>\r\n");
			}
		}else {//失败
			xmlContent.append("<query_todaytrade_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(tradeMain, "N"));
		}
		xmlContent.append("</query_todaytrade_response>");
		return xmlContent.toString();
	}

	/**
	 * 组装历史成交明细响应XML<br>
	 * @param tradeMain
	 * 		历史成交实体类<br>
	 * @return
	 */
	private String getTradeHistory_respXml(CTS_Model.TradeMain tradeMain){
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (tradeMain != null && "1".equals(tradeMain.result)) {//成功
			xmlContent.append("<query_historytrade_response result=\"0\">\r\n");
			for (int i = 0; i < tradeMain.tradeList.size(); i++) {
				CTS_Model.TradeInfo tradeInfo = tradeMain.tradeList.get(i);
				xmlContent.append("<trade>\r\n");
				// A missing order id becomes an empty string before being converted to upper case,
				// so this line cannot throw on null. Unlike the today-trade reply, item_name is
				// not written here.
				xmlContent.append("<order_id>" + ((tradeInfo.orderId == null ? "" : tradeInfo.orderId).toUpperCase()) + "</order_id>\r\n");
				xmlContent.append("<market_code>HKG</market_code>\r\n");
				xmlContent.append("<item_code>" + (tradeInfo.stockCode == null ? "" : tradeInfo.stockCode) + "</item_code>\r\n");
				xmlContent.append("<order_side>" + (tradeInfo.orderSide == null ? "" : tradeInfo.orderSide)+ "</order_side>\r\n");
				xmlContent.append("<trade_price>" + (tradeInfo.tradePrice == null ? "" : tradeInfo.tradePrice) + "</trade_price>\r\n");
				xmlContent.append("<trade_qty>" + (tradeInfo.filledQty == null ? "" : tradeInfo.filledQty) + "</trade_qty>\r\n");
				xmlContent.append("<trade_date>" + (tradeInfo.tradeDate == null ? "" : tradeInfo.tradeDate) + "</trade_date>\r\n");
				xmlContent.append("<trade_time>" + (tradeInfo.tradeTime == null ? "" : tradeInfo.tradeTime) + "</trade_time>\r\n");
				xmlContent.append("</trade>\r\n");
			}
		}else {//失败
			xmlContent.append("<query_historytrade_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(tradeMain, "N"));
		}
		xmlContent.append("</query_historytrade_response>");
		return xmlContent.toString();
	}

	/**
	 * 组装委托下单响应XML<br>
	 * @param orderResult
	 * 		委托请求响应实体类<br>
	 * @return
	 */
	private String placeOrder_respXml(CTS_Model.OrderResult orderResult){
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// A success reply has no child elements; on failure, the error block from
		// getErrorXMLContent is the only child.
		if (orderResult != null && "1".equals(orderResult.result)) {//成功
			xmlContent.append("<placeorder_response result=\"0\">\r\n");
		}else {//失败
			xmlContent.append("<placeorder_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(orderResult, "N"));
		}
		xmlContent.append("</placeorder_response>");
		return xmlContent.toString();
	}

	/**
	 * 组装修改委托响应XML<br>
	 * @param orderResult
	 * 		委托请求响应实体类<br>
	 * @return
	 */
	private String changeOrder_respXml(CTS_Model.OrderResult orderResult){
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// A null orderResult also reaches this reply, when the order to change is not among
		// today's open orders, and it is reported as result -1.
		if (orderResult != null && "1".equals(orderResult.result)) {//成功
			xmlContent.append("<modifyorder_response result=\"0\">\r\n");
		}else {//失败
			xmlContent.append("<modifyorder_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(orderResult, "N"));
		}
		xmlContent.append("</modifyorder_response>");
		return xmlContent.toString();
	}
	
	/**
	 * 组装撤销委托响应XML<br>
	 * @param orderResult
	 * 		委托请求响应实体类<br>
	 * @return
	 */
	private String cancelOrder_respXml(CTS_Model.OrderResult orderResult){
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// As with changes, a cancel for an order that is not found arrives here with null and gets
		// result -1.
		if (orderResult != null && "1".equals(orderResult.result)) {//成功
			xmlContent.append("<cancelorder_response result=\"0\">\r\n");
		}else {//失败
			xmlContent.append("<cancelorder_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(orderResult, "N"));
		}
		xmlContent.append("</cancelorder_response>");
		return xmlContent.toString();
	}
	
	/**
	 * 修改登录密码响应XML<br>
	 * @param result
	 * 		修改登录密码请求响应结果值<br>
	 * @return
	 */
	private String changeLoginPwd_respXml(String result){
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// The caller has already turned the server's code into normalised text, so only exactly
		// "1" counts as success.
		if ("1".equals(result)) {//成功
			xmlContent.append("<change_loginpassword_response result=\"0\">\r\n");
		}else {//失败
			if (result == null) {
				result = "-1";
			}
			String errMsg = CTS_ErrorMap.getInstance().getErrorMsg(result);
			xmlContent.append("<change_loginpassword_response result=\"-1\">\r\n");
			xmlContent.append(TraderUtil.getErrorXMLContent(result, errMsg, "N"));
		}
		xmlContent.append("</change_loginpassword_response>");
		return xmlContent.toString();
	}

	/**
	 * 
	 * 接口：登录<br>
	 * 1.与服务器建立连接并完成身份质询<br>
	 * 2.发送登录信息<br>
	 * 3.返回登录结果<br>
	 */
	public Map<String, Object> login(Map<String, Object> requestParam) {
		// 初始化数据
		initData();
		// The reply map is a copy of the request map, so the user id and password stay in the
		// returned map while the caller's map is not changed. REQUEST_RESULT_KEY starts empty,
		// which marks the request as pending.
		Map<String, Object> userInfoJson = new HashMap<>(requestParam);
		try {
			userInfoJson.put(REQUEST_RESULT_KEY, "");
			// 与服务器建立连接
			socket_conn = new SocketConn(1, this);
			// A failed connection returns straight away with -99, before any challenge is sent.
			if (!socket_conn.isConnected()) {
				userInfoJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
				return userInfoJson;
			} else { // 连接成功
				// 连接成功，先生成秘钥，发送给服务器进行质询
				byte[] challengeInfo = getChallengeInfo();
				socket_conn.send(challengeInfo);
				// 等待服务器质询回复
				int time = 0;
				// Waits for outside code to set isChallengeResponsed, polling every 5 ms for up to
				// receiveDataTimeout; a timeout returns -64 without sending any login data.
				while (isChallengeResponsed == false && receiveDataTimeout > time) {
					Thread.sleep(5);
					time = time + 5;
				}
				if (isChallengeResponsed == false) {// 不能获取秘钥，登录失败

					userInfoJson.put(REQUEST_RESULT_KEY, RESPONSE_TIMEOUT_RESULT_CODE);
				} else { // 成功，发送质询响应
					// The flag is reset before it is used, so a later login waits again instead of
					// seeing an old reply.
					isChallengeResponsed = false;
					// Sets deskey and sends the confirmation before the login bytes are built, so
					// getLoginBytes runs after the session key exists.
					responseServerChallenge(reChallengeInfo);//发送质询响应后就可以登录了
					int protocal = 31000;
					byte[] bytecontent = protocalPacker.getLoginBytes(requestParam);
					userInfoJson.put(REQUEST_PROTOCAL_KEY, protocal);
					// The map is queued before the bytes are sent, so the pending entry is already
					// there when the reply comes back.
					requestQueue.offer(userInfoJson);
					socket_conn.send(bytecontent);
					waittingForResponse(userInfoJson);
				}
			}
		} catch (Exception e) {
			// On any exception the pending entry is taken out of the queue and the result is
			// forced to -99, so a late reply cannot fill an abandoned map.
			requestQueue.remove(userInfoJson);
			userInfoJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			e.printStackTrace();
		}
		return userInfoJson;
	}

	public String logout(Map<String, Object> requestParam) {
		// The queue is dropped along with the socket. Later requests see a null socket_conn and
		// take the no-connection branch, so they never touch the null queue.
		if (requestQueue != null) {
			requestQueue.clear();
			requestQueue = null;
		}
		if (socket_conn != null) {
			socket_conn.closeAll();
			socket_conn = null;
		}
		// Clears the same shared TraderUtil report fields and login state that initData clears, so
		// a later login starts from empty values.
		TraderUtil.cts_reportedChargeInfo = null;
		TraderUtil.cts_reportedFundsInfo = null;
		TraderUtil.cts_reportedTradeStock = null;
		TraderUtil.cts_reportedTrade = null;
		TraderUtil.cts_reportedCashMovement = null;
		TraderUtil.cts_reportedStockMovement = null;
		TraderUtil.tradeLoginState = -1;
		return REQUEST_RESULT_SUCCESS;
	}

	/**
	 * Resets all per-session state so that a new login does not reuse a challenge reply, session
	 * key or socket from an earlier session. It also gives the new session a fresh, empty request
	 * queue.
	 */
	private void initData() {
		isChallengeResponsed = false;
		reChallengeInfo = null;
		deskey = null;
		if (socket_conn != null) {
			socket_conn.closeAll();
			socket_conn = null;
		}
		requestQueue = new ConcurrentLinkedQueue<>();
		// 报备列表清空
		TraderUtil.cts_reportedChargeInfo = null;
		TraderUtil.cts_reportedFundsInfo = null;
		TraderUtil.cts_reportedTradeStock = null;
		TraderUtil.cts_reportedTrade = null;
		TraderUtil.cts_reportedCashMovement = null;
		TraderUtil.cts_reportedStockMovement = null;
		TraderUtil.tradeLoginState = -1;
	}

	/**
	 * 获取发送给服务器的质询内容
	 * @return 返回数据内容
	 */
	public static byte[] getChallengeInfo() {
		// 数据包长度
		int PkgSize = 134;
		// 数据包
		byte[] info = new byte[PkgSize];
		// 首尾标记
		String HEADENDMARK = "asia";
		// 数据包长度
		byte[] lenData = NumberUtil.intToByteArray(PkgSize, 4);
		// 协议编号
		byte[] protocalData = NumberUtil.intToByteArray(_MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER, 2);
		// 首尾标记
		byte[] HEADENDMARKData = NumberUtil.fillBytesByZero(HEADENDMARK.getBytes(), 4);
		// 当前日期，这里传入0
		byte[] DateData = NumberUtil.fillBytesByZero(new byte[0], 4);
		// 用户挑战信息，这里传入0
		byte[] ChallengeInfoData = NumberUtil.fillBytesByZero(new byte[0], 24);
		// 密钥信息
		byte[] KeyData = DES.keyBytes;
		// 组装待加密内容
		byte[] contentinfo = new byte[60];
		// The 60-byte block to be encrypted: bytes 0–3 and 56–59 hold the HEADENDMARK bytes; 4–7
		// are zeros, 8–31 are the zero challenge, and 32–55 take DES.keyBytes.
		NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 0); // "asia"
		NumberUtil.arrayCopy(DateData, contentinfo, 4); // 00000000
		NumberUtil.arrayCopy(ChallengeInfoData, contentinfo, 8); // 用户挑战信息
		NumberUtil.arrayCopy(KeyData, contentinfo, 32); // 用户密钥
		NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 56); // "asia"
		// 初始化RSA信息
		RSA rsa = RSA.getInstance();
		byte[] EncryptInfo = null;
		try {
			// If key setup or encryption throws, the exception is only printed, and EncryptInfo
			// stays null when it is copied into the packet below.
			rsa.initPublicKey(N, E);
			// 执行加密操作
			EncryptInfo = rsa.encrypt(contentinfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 组装发送给服务器的数据
		NumberUtil.arrayCopy(lenData, info, 0);
		// Frame layout: a 4-byte total length (134), a 2-byte protocol code (31300), then the
		// ciphertext from offset 6; this leaves 134 − 6 = 128 bytes for the RSA output.
		NumberUtil.arrayCopy(protocalData, info, 4);
		NumberUtil.arrayCopy(EncryptInfo, info, 6);
		return info;
	}

	/**
	 * 回复服务器身份质询，并产生一个deskey,后面用于加解密
	 * @param reChallengeInfo
	 * 		服务器质询回复内容
	 */
	private void responseServerChallenge(byte[] reChallengeInfo){
		// Accepts only replies whose first two bytes hold 31301, one more than the challenge code;
		// any other code leaves deskey null and sends nothing.
		int receiveProtocalCode = NumberUtil.byteArrayToInt(reChallengeInfo, 0, 2);
		if(receiveProtocalCode ==   _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER + 1){
			//解密data得出一个key,本响应后面使用的key
			byte[] privatecontent = Domain.byteArrayToByte(reChallengeInfo, 2, reChallengeInfo.length - 2);
			byte[] publiccontent = DES.decryptMode(DES.keyBytes, privatecontent);
			// The session key is the 24 bytes at offset 32 of the decrypted reply, the same slot
			// where the client placed its own key in the challenge block.
			this.deskey = Domain.byteArrayToByte(publiccontent, 32, 24);
			//private key 2加密返回
			byte[] privatekey2content = DES.encryptMode(deskey, publiccontent);
			
			// 服务器确认
			byte[] bytekeycontent = new byte[privatekey2content.length + 6];
			// The confirmation is framed like the challenge, with a 4-byte length that includes
			// the 6 header bytes and the code 31302. For example, 64 bytes of ciphertext give a
			// 70-byte frame.
			byte[] lenData = NumberUtil.intToByteArray(privatekey2content.length + 6, 4); // 总长度
			byte[] protocalData = NumberUtil.intToByteArray(_MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER + 2, 2);
			NumberUtil.arrayCopy(lenData, bytekeycontent, 0);
			NumberUtil.arrayCopy(protocalData, bytekeycontent, 4);
			NumberUtil.arrayCopy(privatekey2content, bytekeycontent, 6);
			// If the connection has dropped, the confirmation is skipped without an error; deskey
			// has already been set by this point.
			if (socket_conn != null && socket_conn.isConnected()) {
				socket_conn.send(bytekeycontent);
			}
		}
	}
	
	/**
	 * 单个请求等待服务器响应(此方法只适用于队列单个请求等待操作)<br>
	 * @param requestParam
	 * 		请求入队列时的参数对象
	 */
	private void waittingForResponse(Map<String,Object>requestParam){
		// This works only because another thread writes "result" into the same map object; the
		// loop just reads that entry every 5 ms.
		try{
			int time = 0;
			// A null map skips the loop. time then stays 0, so the timeout branch below does not
			// run either.
			while(requestParam != null && receiveDataTimeout > time){
				Object obj = requestParam.get(REQUEST_RESULT_KEY);
				if(obj == null || "".equals(obj)){
					Thread.sleep(5);
					time = time + 5;
				}else{
					break;
				}
			}
			// A reply that arrives during the last sleep still counts as a timeout, because only
			// the elapsed time is checked here, and -64 overwrites it.
			if(time >= receiveDataTimeout){// 获取数据超时，请求失败
				requestParam.put(REQUEST_RESULT_KEY, RESPONSE_TIMEOUT_RESULT_CODE);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 接口：客户资金信息查询/持仓查询<br>
	 * 1.发送资金查询数据到数据服务器。<br>
	 * 2.等待数据返回<br>
	 */
	public Map<String,Object> queryFundsAndHoldingStock(Map<String, Object> requestParam) {
		// Uses the same pending-map pattern as login: an empty result, the protocol code stored
		// under REQUEST_PROTOCAL_KEY, queued before sending.
		Map<String,Object> orderResult = new HashMap<>();
		try {
			orderResult.put(REQUEST_RESULT_KEY, "");
			// 实例请求协议对象
			int protocal = 21000;
			orderResult.put(REQUEST_PROTOCAL_KEY, protocal);
			byte[] bytecontent = protocalPacker.getFundsAndHoldingStockBytes(requestParam);
			// The request bytes are built before the connection check, so a packing exception ends
			// up in the catch even when offline.
			if (socket_conn != null && socket_conn.isConnected()) {
				requestQueue.offer(orderResult);
				socket_conn.send(bytecontent);
				/**
				 * 等待服务器响应
				 */
				waittingForResponse(orderResult);
			}else{
				orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			}
		} catch (Exception e) {
			// The request may never have been queued here; removing a map that is not in the queue
			// leaves the queue as it is.
			requestQueue.remove(orderResult);
			orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			e.printStackTrace();
		}
		return orderResult;
	}

	/**
	 * 
	 *	接口：查询委托或成交<br>
	 *	1.发送查询委托/成交请求到服务端
	 *	2.等待收到返回的查询数据
	 * @param beginDate
	 * 		开始日期
	 * @param endDate
	 * 		结束日期
	 * @param isOrders
	 * 		true:委托单，false:成交明细
	 */
	public CTS_Model.MultiStructureModel getOrdersOrTradeList(Calendar beginDate, Calendar endDate, boolean isOrders){
		// Both calendars are reduced to day precision, so the time of day plays no part in the
		// range.
		String pattern = "yyyyMMdd";
		String strBeginDate = calendarToString(beginDate, pattern);
		String strEndDate = calendarToString(endDate, pattern);
		return getOrderOrTradeData(strBeginDate, strEndDate, isOrders);
	}
	
	/**
	 * A single server request returns data for both orders and trades; isOrders only chooses which
	 * model the reply map is converted into.
	 */
	public CTS_Model.MultiStructureModel getOrderOrTradeData(String beginDate, String endDate, boolean isOrders) {
		Map<String, Object> requestParam = new HashMap<String,Object>();
		requestParam.put("BD", beginDate);// 开始日期
		requestParam.put("ED", endDate);// 结束日期
		Map<String,Object> result = queryHistoryOrderAndTrade(requestParam);
		CTS_Model.MultiStructureModel data;
		if (isOrders) {
			data = DataConverter.getDataModel(result, CTS_Model.OrderMain.class);
		}else {
			data = DataConverter.getDataModel(result, CTS_Model.TradeMain.class);
		}
		return data;
	}
	
	/**
	 * Returns the raw reply map; on a timeout or no connection the result is -64 or -99 and the
	 * fields stay unset.
	 */
	public Map<String,Object> queryHistoryOrderAndTrade(Map<String,Object>requestParam){
		Map<String,Object> historyJson = new HashMap<>();
		try{
			historyJson.put(REQUEST_RESULT_KEY, "");
			// 实例请求协议对象
			int protocal = 31012;
			historyJson.put(REQUEST_PROTOCAL_KEY, protocal);
			byte[] bytecontent = protocalPacker.getHistoryOrderAndTradeBytes(requestParam);
			if (socket_conn != null && socket_conn.isConnected()) {
				requestQueue.offer(historyJson);
				socket_conn.send(bytecontent);
				waittingForResponse(historyJson);
			} else {
				historyJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			}
		}catch (Exception e) {
			requestQueue.remove(historyJson);
			historyJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			e.printStackTrace();
		}
		return historyJson;
	}
	
	/**
	 * 
	 * 接口：委托交易<br>
	 *  1.发送委托请求到数据服务器。<br>
	 * 	2.等待委托返回<br>
	 * */
	public Map<String,Object> handleOrder(Map<String, Object> requestParam){
		// Used for place, modify and cancel alike; the OAT value in requestParam tells them apart,
		// while the protocol code is always 31008.
		Map<String,Object> orderResult = new HashMap<>();
		try{
			orderResult.put(REQUEST_RESULT_KEY, "");
			// 实例请求协议对象
			int protocal = 31008;
			orderResult.put(REQUEST_PROTOCAL_KEY, protocal);
			byte[] bytecontent = protocalPacker.getHandleOrderBytes(requestParam);
			if (socket_conn != null && socket_conn.isConnected()) {
				requestQueue.offer(orderResult);
				socket_conn.send(bytecontent);
				/**
				 * 等待服务器响应
				 */
				waittingForResponse(orderResult);
			} else { // 连接失败
				orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			}
		}catch (Exception e) {
			requestQueue.remove(orderResult);
			orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			e.printStackTrace();
		}
		return orderResult;
	}
	
	/**
	 * 
	 * 接口：修改登录密码<br>
	 * 1.发送修改登录密码请求到服务器<br>
	 * 2.等待服务器返回修改结果<br>
	 * @return
	 * 	修改结果
	*/
	public Map<String,Object> changePwd(Map<String, Object> requestParam) {
		// Has the same flow as handleOrder but uses protocol 31009; the reply map's result is what
		// excuteXML passes to changeLoginPwd_respXml.
		Map<String,Object> orderResult = new HashMap<>();
		try {
			orderResult.put(REQUEST_RESULT_KEY, "");
			// 实例请求协议对象
			int protocal = 31009;
			orderResult.put(REQUEST_PROTOCAL_KEY, protocal);
			byte[] bytecontent = protocalPacker.getChangePwdBytes(requestParam);
			if (socket_conn != null && socket_conn.isConnected()) {
				requestQueue.offer(orderResult);
				socket_conn.send(bytecontent);
				/**
				 * 等待服务器响应
				 */
				waittingForResponse(orderResult);
			} else { // 连接失败
				orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			}
		} catch (Exception e) {
			requestQueue.remove(orderResult);
			orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			e.printStackTrace();
		}
		return orderResult;
	}

	@Override
	public void closeConnection() {
	}

	/**
	 * Incoming bytes from the socket go straight to protocalPacker, which is expected to fill the
	 * pending request maps and the challenge fields.
	 */
	@Override
	public void receiveResponse(byte[] responseData) {
		protocalPacker.parseAndFilledResponseData(responseData);
	}
	
	/**
	 * 日历对象转成字符串类型<br>
	 * @param calendar
	 * 		日历对象<br>
	 * @param pattern
	 * 		装换格式（例如：yyyy-MM-dd HH:mm）<br>
	 * @return
	 */
	public static String calendarToString(Calendar calendar,String pattern){
		// Any failure, such as a null calendar or an invalid pattern, is swallowed and gives null.
		String strDate = null;
		try {
			Date date = calendar.getTime();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
			strDate = simpleDateFormat.format(date);
		} catch (Exception e) {
		}
		return strDate;
	}

	/**
	 * 根据委托号获取委托信息<br>
	 * @param orderId
	 * 		委托号<br>
	 * @return
	 */
	public CTS_Model.OrderInfo getInfoById(String orderId) {
		CTS_Model.OrderMain orderMain = new CTS_Model.OrderMain();
		// Every lookup sends a fresh query for today's orders, which is a blocking network round
		// trip of up to receiveDataTimeout.
		CTS_Model.OrderMain todayOrderMain = (CTS_Model.OrderMain) getOrdersOrTradeList(
				Calendar.getInstance(), Calendar.getInstance(), true);
		if (todayOrderMain != null) {
			for (int j = 0; j < todayOrderMain.orderList.size(); j++) {
				CTS_Model.OrderInfo orderInfo = todayOrderMain.orderList.get(j);
				// 不等于 完成 终结 拒绝
				if (!"5".equals(orderInfo.orderStatus) && !"7".equals(orderInfo.orderStatus) && !"8".equals(orderInfo.orderStatus)) {
					orderMain.orderList.add(orderInfo);
				}
			}
			orderMain.result = todayOrderMain.result;
		}

		if (orderMain != null) {
			for (int index = 0; index < orderMain.orderList.size(); index++) {
				CTS_Model.OrderInfo orderInfo = orderMain.orderList.get(index);
				// Only orders still open after the status filter above are compared, and the match
				// is exact and case-sensitive on the order id.
				if (orderInfo.orderId.equals(orderId)) {
					return orderInfo;
				}
			}
		}
		return null;
	}
	
	/**
	 * Goes through the same today-only, open-only lookup, so a finished order or one from an
	 * earlier day counts as not existing.
	 */
	@Override
	public boolean isExistOrderInfo(String orderId) {
		if(getInfoById(orderId) != null){
			return true;
		}
		return false;
	}

}
