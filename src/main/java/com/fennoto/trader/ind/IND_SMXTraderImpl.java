/*
 * Turns XML requests from a front end into binary requests for a trading server, sends them over a
 * socket, waits for the replies and renders the results back as XML. excuteXML parses the request
 * and dispatches on the root tag to login, handleOrder, queryFundsAndHoldingStock and the other
 * request methods. Each of these methods puts a result map on requestQueue, sends packed bytes
 * through socket_conn, then polls that map until its "result" entry is filled or
 * receiveDataTimeout runs out. Login must come first: initData resets all state, an RSA-encrypted
 * challenge is exchanged, and the reply sets deskey before the login bytes are packed. Replies are
 * converted by DataConverter into IND_Model types, which the *_respXml methods render with result
 * "0" or "-1". Static fields in TraderUtil carry the logged-in account id and password into later
 * order and password requests.
 */
package com.fennoto.trader.ind;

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
 * 交易实现
 * 所有openAPI返回错误状态的描述时统一使用错误码，需要返回前台格式化好XML，都通过IND_ErrorMap来统一
 * ************************************仅对HKG（港股）市场有效！！
 */
public class IND_SMXTraderImpl extends SMXTrader {

	/**
	 * Null until responseServerChallenge copies 24 bytes out of the decrypted challenge reply.
	 * initData clears it at the start of every login, and getDeskey exposes it within the package.
	 */
	private byte[] deskey = null;
	/**
	 * Created anew by each login, and closed and nulled by logout and initData. Every request
	 * method checks it for null and isConnected before sending; otherwise it reports
	 * NO_SERVICE_RESULT_CODE without queuing anything.
	 */
	SocketConn socket_conn;
	/**
	 * Milliseconds. Both the challenge wait in login and waittingForResponse poll every 5 ms, so
	 * 20000 allows at most 4000 polls before giving up.
	 */
	private int receiveDataTimeout = 20000;
	/**
	 * login polls this flag after sending the challenge and clears it once a reply is seen. Within
	 * this class it is only ever reset to false, by login and initData.
	 */
	public boolean isChallengeResponsed = false;//Challenge校验返回标志
	/**
	 * Built with a reference to this trader. It packs every outgoing request, and receiveResponse
	 * passes all incoming bytes to it.
	 */
	protected RSAProtocalHandler protocalPacker = new RSAProtocalHandlerImpl(this);
	
	//登录服务器公钥信息
	static final String N = "BB8DAFD0D62ACA2B66D64AB55B100526F0C86D48B25FABDDBF2AB5C6F66732185823A9BE2A6B6C1D1657C42FEAC9770B468D99BDAED0A038B4F3E20D31D721FC0FCA25D9438D5E0698553A932B116170CFA1C4EEC5F5D64BAC14B1ADF9AEE9668547FBD5644DA15AE8B0FA45ECBDF40FFBE5072F0804BCEBA4FD5F444A8C227D";
	static final String E = "010001";

	/**
	 * Each request map is offered here before its bytes are sent and removed again if sending
	 * throws. initData creates a fresh queue on every login, and logout clears it and drops it.
	 */
	private ConcurrentLinkedQueue<Map<String, Object>> requestQueue;//异步请求队列
	/**
	 * Set by the login branch of excuteXML from the converted login reply.
	 */
	private IND_Model.UserInfo userInfo;//登录返回Info
	/**
	 * Cached by the query_balance branch so that getFundsInfo_respXml can sum holding market
	 * values. The query_holding branch does not refresh it, and getHoldingStock_respXml's
	 * parameter shadows it.
	 */
	private IND_Model.TradeStock tradeStock;//持仓股票
	
	/**
	 * Written into a result map when there is no connection or sending throws.
	 * RESPONSE_TIMEOUT_RESULT_CODE is written when no reply arrives within receiveDataTimeout.
	 */
	public static final String NO_SERVICE_RESULT_CODE = "-99";
	public static final String RESPONSE_TIMEOUT_RESULT_CODE = "-64";
	public static final String REQUEST_RESULT_KEY = "result";
	public static final String REQUEST_PROTOCAL_KEY = "request_protocal";	//请求协议号
	/**
	 * The server's success code. Every *_respXml method compares against it and emits result "0"
	 * in the output XML on a match.
	 */
	public static final String REQUEST_RESULT_SUCCESS = "1";	//请求返回1-成功！
	/**
	 * The first challenge packet is sent with this protocol number. responseServerChallenge
	 * accepts only a reply carrying this value plus 1 and answers with this value plus 2.
	 */
	public static final int _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER = 31300;
	/**
	 * Raw challenge reply whose first two bytes are read as the protocol number. initData resets
	 * it to null.
	 */
	public byte[] reChallengeInfo;//Challenge返回数据
	
	byte[] getDeskey() {
		return deskey;
	}
	/**
	 * Returns the live queue rather than a copy, so a caller sees and can change the same pending
	 * request maps.
	 */
	public ConcurrentLinkedQueue<Map<String, Object>> getRequestQueue() {
		return requestQueue;
	}

	/**
	 * 获取模型中的结果字段，result，并返回XML格式的错误返回数据
	 * @param model model对象
	 * @param errorLevel 错误级别
	 * @return XML错误返回数据
	 */
	private String getErrorXMLContent(IND_Model.BaseModel model, String errorLevel) {
		// The result code falls back to "-1" when the model or its result is null. A message
		// stored on the model wins; otherwise IND_ErrorMap supplies one for the code. Example: a
		// model with result "-64" and no errMsg produces the mapped text for "-64".
		String result; //result的值为方法调用后协议返回result字段值
		String errMsg = null;
		if (model == null)
			result = "-1";
		else {
			result = model.result;
			errMsg = model.errMsg;
		}
		if (result == null)
			result = "-1";
		// Only a null message triggers the lookup. The order branches of excuteXML set errMsg to
		// "" for every code except "-10", so those responses carry an empty message.
		if (errMsg == null)
			errMsg = IND_ErrorMap.getInstance().getErrorMsg(result); //从错误码表中根据错误得到错误返回字符串
		return TraderUtil.getErrorXMLContent(result, errMsg, errorLevel);
	}
	/**
	 * 登录返回转XML数据
	 * @param userInfo UserInfo模型
	 * @return XML数据
	 */
	private String login_respXml(IND_Model.UserInfo userInfo) {
		// Success needs a non-null model whose result equals "1". The user name is read from the
		// static TraderUtil.ind_tradeUserInfo, which excuteXML fills before calling; the account
		// id comes from the fresh reply.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (userInfo != null && REQUEST_RESULT_SUCCESS.equals(userInfo.result)) {
			xmlContent.append("<login_response result=\"0\">\r\n");
			xmlContent.append("<username>"+TraderUtil.ind_tradeUserInfo.userName+"</username>\r\n");
			// The account type, buy and sell rights and password flags are fixed values and do not
			// depend on the server reply.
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
			// Emits one market element per shareholder entry, with the code upper-cased, so every
			// marketCode must be non-null.
			for(int i=0;i<userInfo.shareholderList.size();i++){
				xmlContent.append("<market>\r\n");
				xmlContent.append("<market_code>" + userInfo.shareholderList.get(i).marketCode.toUpperCase() + "</market_code>\r\n");
				xmlContent.append("</market>\r\n");
			}
		} else {
			xmlContent.append("<login_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(userInfo, "N"));
		}
		xmlContent.append("</login_response>");
		return xmlContent.toString();
	}
	/**
	 * 登出返回转XML数据
	 * @param logoutResult status值
	 * @return XML数据
	 */
	private String logout_respXml(String logoutResult) {
		// Only the exact string "1" counts as success. A null result is reported as code "-1",
		// with its message taken from IND_ErrorMap.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (REQUEST_RESULT_SUCCESS.equals(logoutResult)) {
			xmlContent.append("<logout_response result=\"0\">\r\n");
		} else {
			if (logoutResult == null)
				logoutResult = "-1";
			String errMsg = IND_ErrorMap.getInstance().getErrorMsg(logoutResult); //从错误码表中根据错误得到错误返回字符串
			xmlContent.append("<logout_response result=\"-1\">\r\n");
			xmlContent.append(TraderUtil.getErrorXMLContent(logoutResult, errMsg, "N"));
		}
		xmlContent.append("</logout_response>");
		return xmlContent.toString();
	}
	/**
	 * 查询资金余额返回转XML数据
	 * @param fundsInfo FundsInfo模型
	 * @return XML数据
	 */
	private String getFundsInfo_respXml(IND_Model.FundsInfo fundsInfo) {
		// Emits one currency element per entry in currencyList. The market and total values are
		// derived from the cached tradeStock field rather than from fundsInfo.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (fundsInfo != null && REQUEST_RESULT_SUCCESS.equals(fundsInfo.result)) {
			xmlContent.append("<query_balance_response result=\"0\">\r\n");
			for (int index = 0; index < fundsInfo.currencyList.size(); index++) {
				IND_Model.FundsCurrencyInfo fundsCurrencyInfo = fundsInfo.currencyList.get(index);
				xmlContent.append("<currency>\r\n");
				// An empty currency code is shown as HKD.
				xmlContent.append("<currency_code>"+("".equals(fundsCurrencyInfo.ccy_code)?"HKD":fundsCurrencyInfo.ccy_code)+"</currency_code>\r\n");//货币代码；为空时为HKD
				xmlContent.append("<cash_balance>"+(fundsCurrencyInfo.balance==null?"":fundsCurrencyInfo.balance)+"</cash_balance>\r\n");//现金结余
				xmlContent.append("<available_balance>"+(fundsCurrencyInfo.purchase==null?"":fundsCurrencyInfo.purchase)+"</available_balance>\r\n");//可用结余
				// Recomputed for each currency from every cached holding, without filtering by
				// currency, so every currency element gets the same market value. If tradeStock is
				// null, the value is 0.
				double market_value = 0;
				if(tradeStock!=null){
					for(int i=0;i<tradeStock.stockList.size();i++){
						IND_Model.TradeStockInfo tradeStockInfo = tradeStock.stockList.get(i);
						market_value += tradeStockInfo.getMarketValue();
					}
				}
				// The balance string goes through NumberUtil.getDouble with 0.0 as the fallback.
				// Example: holdings worth 1000.0 and 500.5 with balance "2000" give market_value
				// 1500.5 and total_value 3500.5.
				double total_value = market_value+NumberUtil.getDouble(fundsCurrencyInfo.balance,0.0);
				xmlContent.append("<market_value>"+market_value+"</market_value>\r\n");//市值
				xmlContent.append("<total_value>"+total_value+"</total_value>\r\n");//总值
				// These three fields are appended without a null check, unlike the balance fields
				// above.
				xmlContent.append("<frozen_cash>"+fundsCurrencyInfo.cashOnHold+"</frozen_cash>\r\n");//冻结资金
				xmlContent.append("<margin_limit>"+fundsCurrencyInfo.creditLimit+"</margin_limit>\r\n");//孖展限额
				xmlContent.append("<margin_available>"+fundsCurrencyInfo.marginValue+"</margin_available>\r\n");//可用孖展
				xmlContent.append("</currency>\r\n");
			}
		} else {
			xmlContent.append("<query_balance_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(fundsInfo, "N"));
		}
		xmlContent.append("</query_balance_response>");
		return xmlContent.toString();
	}
	
	/**
	 * 查询持仓股票返回转XML数据
	 * @param tradeStock TradeStock模型
	 * @return XML数据
	 */
	private String getHoldingStock_respXml(IND_Model.TradeStock tradeStock) {
		// Emits one holding element per entry in stockList. The market code is always HKG, and
		// qty_total, margin_rate and acceptable_value are always left empty.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (tradeStock != null && REQUEST_RESULT_SUCCESS.equals(tradeStock.result)) {
			xmlContent.append("<query_holding_response result=\"0\">\r\n");
			for (int i = 0; i < tradeStock.stockList.size(); i++) {
				IND_Model.TradeStockInfo tradeStockInfo = tradeStock.stockList
						.get(i);
				xmlContent.append("<holding>\r\n");
				xmlContent.append("<market_code>HKG</market_code>\r\n");
				xmlContent.append("<item_code>"+(tradeStockInfo.stock_code==null?"":tradeStockInfo.stock_code)+"</item_code>\r\n");// 股票代码
				xmlContent.append("<item_name>"+(tradeStockInfo.stockName==null?"":tradeStockInfo.stockName)+"</item_name>\r\n");// 股票名称
				xmlContent.append("<qty_available>"+(tradeStockInfo.qty==null?"":tradeStockInfo.qty)+"</qty_available>\r\n");// 持仓数量
				// getMarketValue is computed by the model, not read from a reply field.
				xmlContent.append("<market_value>"+tradeStockInfo.getMarketValue()+"</market_value>\r\n");// 当前市值
				xmlContent.append("<qty_total></qty_total>\r\n");// 总数
				xmlContent.append("<avg_price>"+(tradeStockInfo.avg_price==null?"":tradeStockInfo.avg_price)+"</avg_price>\r\n");// 均价
				xmlContent.append("<price>"+(tradeStockInfo.nominalPrice==null?"":tradeStockInfo.nominalPrice)+"</price>\r\n");// 现价
				xmlContent.append("<margin_rate></margin_rate>\r\n");// 孖展比率
				xmlContent.append("<acceptable_value></acceptable_value>\r\n");// 抵押品可用价值
				xmlContent.append("</holding>\r\n");
			}
		} else {
			xmlContent.append("<query_holding_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(tradeStock, "N"));
		}
		xmlContent.append("</query_holding_response>");
		return xmlContent.toString();
	}
	
	/**
	 * 查询当日委托返回转XML数据
	 * @param orderMain OrderMain模型
	 * @return XML数据
	 */
	private String getTodayOrder_respXml(IND_Model.OrderMain orderMain) {
		// Takes the list already filtered to today by excuteXML. Null fields become empty
		// elements, except orderId, which is printed as is.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (orderMain != null && REQUEST_RESULT_SUCCESS.equals(orderMain.result)) {
			xmlContent.append("<query_todayorder_response result=\"0\">\r\n");
			for(int i=0;i<orderMain.orderList.size();i++){
				IND_Model.OrderInfo orderInfo = orderMain.orderList.get(i);
				xmlContent.append("<order>\r\n");
				xmlContent.append("<order_id>"+orderInfo.orderId+"</order_id>\r\n");//订单标识
			xmlContent.append("<market_code>HKG</market_code>\r\n");//市场代码
				xmlContent.append("<item_code>" + (orderInfo.stockCode == null ? "" : orderInfo.stockCode) + "</item_code>\r\n");//股票代码
				xmlContent.append("<item_name>" + (orderInfo.stockName == null ? "" : orderInfo.stockName) + "</item_name>\r\n");//股票名称
				xmlContent.append("<order_side>" + (orderInfo.orderSide == null ? "" : orderInfo.orderSide) + "</order_side>\r\n");//买卖方向
				xmlContent.append("<order_price>" + (orderInfo.orderPrice == null ? "" : orderInfo.orderPrice) + "</order_price>\r\n");//委托价格
				xmlContent.append("<order_qty>" + (orderInfo.orderQuantity == null ? "" : orderInfo.orderQuantity) + "</order_qty>\r\n");//委托数量
				xmlContent.append("<filled_qty>" + (orderInfo.filledQuantity == null ? "" : orderInfo.filledQuantity) + "</filled_qty>\r\n");//成交数量
				xmlContent.append("<order_pricetype>" + (orderInfo.orderType == null ? "" : orderInfo.orderType) + "</order_pricetype>\r\n");//委托类型
				xmlContent.append("<order_status>" + (orderInfo.orderStatus == null ? "" : orderInfo.orderStatus) + "</order_status>\r\n");//委托状态
				// The status description is derived from the status code, not taken from the
				// server reply.
				String orderStatusName = TraderUtil.getOrderStatusName(orderInfo.orderStatus);
				xmlContent.append("<order_statusname>" + (orderStatusName == null ? "" : orderStatusName) + "</order_statusname>\r\n");//委托状态描述
				xmlContent.append("<order_date>" + (orderInfo.date == null ? "" : orderInfo.date) + "</order_date>\r\n");//委托日期
				xmlContent.append("<order_time>" + (orderInfo.time == null ? "" : orderInfo.time) + "</order_time>\r\n");//委托时间
				xmlContent.append("</order>\r\n");
			}
		} else {
			xmlContent.append("<query_todayorder_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(orderMain, "N"));
		}
		xmlContent.append("</query_todayorder_response>");
		return xmlContent.toString();
	}
	
	/**
	 * 查询历史订单方法返回转XML数据
	 * @param orderMain OrderMain模型
	 * @return XML数据
	 */
	private String getOrderHistory_respXml(IND_Model.OrderMain orderMain) {
		// Same element layout as the today-order response under a different root tag. The list is
		// whatever the server returned for the requested date range.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (orderMain != null && REQUEST_RESULT_SUCCESS.equals(orderMain.result)) {
			xmlContent.append("<query_historyorder_response result=\"0\">\r\n");
			for(int i=0;i<orderMain.orderList.size();i++){
				IND_Model.OrderInfo orderInfo = orderMain.orderList.get(i);
				xmlContent.append("<order>\r\n");
				xmlContent.append("<order_id>"+orderInfo.orderId+"</order_id>\r\n");//订单标识
			xmlContent.append("<market_code>HKG</market_code>\r\n");//市场代码
				xmlContent.append("<item_code>" + (orderInfo.stockCode == null ? "" : orderInfo.stockCode) + "</item_code>\r\n");//股票代码
				xmlContent.append("<item_name>" + (orderInfo.stockName == null ? "" : orderInfo.stockName) + "</item_name>\r\n");//股票名称
				xmlContent.append("<order_side>" + (orderInfo.orderSide == null ? "" : orderInfo.orderSide) + "</order_side>\r\n");//买卖方向
				xmlContent.append("<order_price>" + (orderInfo.orderPrice == null ? "" : orderInfo.orderPrice) + "</order_price>\r\n");//委托价格
				xmlContent.append("<order_qty>" + (orderInfo.orderQuantity == null ? "" : orderInfo.orderQuantity) + "</order_qty>\r\n");//委托数量
				xmlContent.append("<filled_qty>" + (orderInfo.filledQuantity == null ? "" : orderInfo.filledQuantity) + "</filled_qty>\r\n");//成交数量
				xmlContent.append("<order_pricetype>" + (orderInfo.orderType == null ? "" : orderInfo.orderType) + "</order_pricetype>\r\n");//委托类型
				xmlContent.append("<order_status>" + (orderInfo.orderStatus == null ? "" : orderInfo.orderStatus) + "</order_status>\r\n");//委托状态
				String orderStatusName = TraderUtil.getOrderStatusName(orderInfo.orderStatus);
				xmlContent.append("<order_statusname>" + (orderStatusName == null ? "" : orderStatusName) + "</order_statusname>\r\n");//委托状态描述
				xmlContent.append("<order_date>" + (orderInfo.date == null ? "" : orderInfo.date) + "</order_date>\r\n");//委托日期
				xmlContent.append("<order_time>" + (orderInfo.time == null ? "" : orderInfo.time) + "</order_time>\r\n");//委托时间
				xmlContent.append("</order>\r\n");
			}
		} else {
			xmlContent.append("<query_historyorder_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(orderMain, "N"));
		}
		xmlContent.append("</query_historyorder_response>");
		return xmlContent.toString();
	}
	
	/**
	 * 查询当日成交明细返回转XML数据
	 * @param tradeMain TradeMain模型
	 * @return XML数据
	 */
	private String getTodayTradeDetail_respXml(IND_Model.TradeMain tradeMain) {
		// Emits one trade element per tradeList entry. Unlike the today-order path, excuteXML
		// applies no date filter here, so the list is exactly what the server returned for today's
		// range.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (tradeMain != null && REQUEST_RESULT_SUCCESS.equals(tradeMain.result)) {
			xmlContent.append("<query_todaytrade_response result=\"0\">\r\n");
			for(int i=0;i<tradeMain.tradeList.size();i++){
				IND_Model.TradeInfo tradeInfo = tradeMain.tradeList.get(i);
				xmlContent.append("<trade>\r\n");
				xmlContent.append("<order_id>"+tradeInfo.orderId+"</order_id>\r\n");//订单标识
			xmlContent.append("<market_code>HKG</market_code>\r\n");//市场代码
				xmlContent.append("<item_code>" + (tradeInfo.stockCode == null ? "" : tradeInfo.stockCode) + "</item_code>\r\n");//股票代码
				xmlContent.append("<item_name>" + (tradeInfo.stockName == null ? "" : tradeInfo.stockName) + "</item_name>\r\n");//股票名称
				xmlContent.append("<order_side>" + (tradeInfo.orderSide == null ? "" : tradeInfo.orderSide) + "</order_side>\r\n");//买卖方向
				xmlContent.append("<trade_price>" + (tradeInfo.tradePrice == null ? "" : tradeInfo.tradePrice) + "</trade_price>\r\n");//成交价
				xmlContent.append("<trade_qty>" + (tradeInfo.filledQty == null ? "" : tradeInfo.filledQty) + "</trade_qty>\r\n");//成交数量
				xmlContent.append("<trade_date>" + (tradeInfo.tradeDate == null ? "" : tradeInfo.tradeDate) + "</trade_date>\r\n");//成交日期
				xmlContent.append("<trade_time>" + (tradeInfo.tradeTime == null ? "" : tradeInfo.tradeTime) + "</trade_time>\r\n");//成交时间
				xmlContent.append("</trade>\r\n");
			}
		} else {
			xmlContent.append("<query_todaytrade_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(tradeMain, "N"));
		}
		xmlContent.append("</query_todaytrade_response>");
		return xmlContent.toString();
	}
	
	/**
	 * 查询历史成交明细返回转XML数据
	 * @param tradeMain TradeMain模型
	 * @return XML数据
	 */
	private String getTradeHistory_respXml(IND_Model.TradeMain tradeMain) {
		// Differs from the today-trade output in two ways: order_id is null-guarded and
		// upper-cased, and no item_name element is written.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (tradeMain != null && REQUEST_RESULT_SUCCESS.equals(tradeMain.result)) {
			xmlContent.append("<query_historytrade_response result=\"0\">\r\n");
			for(int i=0;i<tradeMain.tradeList.size();i++){
				IND_Model.TradeInfo tradeInfo = tradeMain.tradeList.get(i);
				xmlContent.append("<trade>\r\n");
				xmlContent.append("<order_id>"+(tradeInfo.orderId==null?"":tradeInfo.orderId).toUpperCase()+"</order_id>\r\n");//订单标识
			xmlContent.append("<market_code>HKG</market_code>\r\n");//市场代码
				xmlContent.append("<item_code>" + (tradeInfo.stockCode == null ? "" : tradeInfo.stockCode) + "</item_code>\r\n");//股票代码
				xmlContent.append("<order_side>" + (tradeInfo.orderSide == null ? "" : tradeInfo.orderSide) + "</order_side>\r\n");//买卖方向
				xmlContent.append("<trade_price>" + (tradeInfo.tradePrice == null ? "" : tradeInfo.tradePrice) + "</trade_price>\r\n");//成交价
				xmlContent.append("<trade_qty>" + (tradeInfo.filledQty == null ? "" : tradeInfo.filledQty) + "</trade_qty>\r\n");//成交数量
				xmlContent.append("<trade_date>" + (tradeInfo.tradeDate == null ? "" : tradeInfo.tradeDate) + "</trade_date>\r\n");//成交日期
				xmlContent.append("<trade_time>" + (tradeInfo.tradeTime == null ? "" : tradeInfo.tradeTime) + "</trade_time>\r\n");//成交时间
				xmlContent.append("</trade>\r\n");
			}
		} else {
			xmlContent.append("<query_historytrade_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(tradeMain, "N"));
		}
		xmlContent.append("</query_historytrade_response>");
		return xmlContent.toString();
	}

	/**
	 * 下单返回转XML数据
	 * @param orderResult OrderResult模型
	 * @return XML数据
	 */
	private String placeOrder_respXml(IND_Model.OrderResult orderResult) {
		// The success response carries no order details, only result "0". Failures carry the code
		// and message that excuteXML placed on the model.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (orderResult != null && REQUEST_RESULT_SUCCESS.equals(orderResult.result)) {
			xmlContent.append("<placeorder_response result=\"0\">\r\n");
		} else {
			xmlContent.append("<placeorder_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(orderResult, "N"));
		}
		xmlContent.append("</placeorder_response>");
		return xmlContent.toString();
	}

	/**
	 * 修改订单返回转XML数据
	 * @param orderResult OrderResult模型
	 * @return XML数据
	 */
	private String changeOrder_respXml(IND_Model.OrderResult orderResult) {
		// Same shape as placeOrder_respXml. A null model, used when the order id is not found,
		// yields code "-1".
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (orderResult != null && REQUEST_RESULT_SUCCESS.equals(orderResult.result)) {
			xmlContent.append("<modifyorder_response result=\"0\">\r\n");
		} else {
			xmlContent.append("<modifyorder_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(orderResult, "N"));
		}
		xmlContent.append("</modifyorder_response>");
		return xmlContent.toString();
	}
	
	/**
	 * 取消订单返回转XML数据
	 * @param orderResult OrderResult模型
	 * @return XML数据
	 */
	private String cancelOrder_respXml(IND_Model.OrderResult orderResult) {
		// Same shape as changeOrder_respXml, under the cancel root tag.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (orderResult != null && REQUEST_RESULT_SUCCESS.equals(orderResult.result)) {
			xmlContent.append("<cancelorder_response result=\"0\">\r\n");
		} else {
			xmlContent.append("<cancelorder_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(orderResult, "N"));
		}
		xmlContent.append("</cancelorder_response>");
		return xmlContent.toString();
	}
	
	/**
	 * 修改登录密码返回转XML数据
	 * @param result 结果码
	 * @return XML数据
	 */
	private String changeLoginPwd_respXml(String result) {
		// Receives a result already normalised to an integer string by excuteXML. Null falls back
		// to "-1" before the message lookup.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (REQUEST_RESULT_SUCCESS.equals(result)) {
			xmlContent.append("<change_loginpassword_response result=\"0\">\r\n");
		} else {
			if (result == null)
				result = "-1";
			String errMsg = IND_ErrorMap.getInstance().getErrorMsg(result); //从错误码表中根据错误得到错误返回字符串
			xmlContent.append("<change_loginpassword_response result=\"-1\">\r\n");
			xmlContent.append(TraderUtil.getErrorXMLContent(result, errMsg, "N"));
		}
		xmlContent.append("</change_loginpassword_response>");
		return xmlContent.toString();
	}
	
	/**
	 * 提交对象给后台校验后返回XML
	 * @param requestXML 请求XML
	 * @return 返回XML
	 */
	@Override
	public String excuteXML(String requestXML) {
		// Returns null when the root tag matches no branch or when any exception escapes a branch,
		// so callers must handle a null response.
		String responseXML = null;
		DocumentBuilderFactory dbf = null;
		DocumentBuilder db = null;
		Element element = null;
		try {
			dbf = DocumentBuilderFactory.newInstance();
			// 禁止解析外部实体
			try {
				// Asks the parser to drop external general and parameter entities. A parser that
				// rejects these features throws ParserConfigurationException, which is ignored,
				// and parsing continues with the factory defaults.
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
			}
			dbf.setExpandEntityReferences(false);
			db = dbf.newDocumentBuilder();
			// The whole request is parsed from the string. Tags are matched without regard to
			// case, so "LOGIN" and "login" both reach the login branch.
			element = db.parse(new InputSource(new StringReader(requestXML)))
					.getDocumentElement();
			String tagName = element.getTagName();

			if ("login".equalsIgnoreCase(tagName)) {
				// Without a server URL, this RuntimeException is caught by the outer catch and the
				// method returns null.
				if (getServerURL() == null)
					throw new RuntimeException("交易服务器地址未指定！The Server URL had not been indicated");
				String userid = NumberUtil.getElementsByTagName(element,
						"userid");
				String password = NumberUtil.getElementsByTagName(element,
						"password");
				Map<String, Object> requestParam = new HashMap<String, Object>();

				// The flag is false only while the login exchange runs and is set back to true
				// after the response XML is built. An exception in between skips that reset.
				TraderUtil.encodeTypeIsUTF_8 = false;
				requestParam.put("userID", userid);
				requestParam.put("userPWD", password);
				Map<String, Object> loginMap = login(requestParam);
				userInfo = DataConverter
						.getDataModel(loginMap, IND_Model.UserInfo.class);
				// The first login stores the whole reply object statically. Later logins keep the
				// existing object, including its userName, and refresh only the id, the password,
				// tradeUser and trac.
				if (TraderUtil.ind_tradeUserInfo == null)
					TraderUtil.ind_tradeUserInfo = userInfo;
				else {
					TraderUtil.ind_tradeUserInfo.loginId = userInfo.loginId;
					TraderUtil.ind_tradeUserInfo.loginPwd = userInfo.loginPwd;
					TraderUtil.tradeUser = TraderUtil.ind_tradeUserInfo.userName; //客户ID
					TraderUtil.trac = userInfo.loginId;
				}
				responseXML = login_respXml(userInfo);
				TraderUtil.encodeTypeIsUTF_8 = true;
			} else if ("logout".equalsIgnoreCase(tagName)) {
				responseXML = logout_respXml(logout(null));
			} else if ("query_balance".equalsIgnoreCase(tagName)) {//查询资金余额;同时根据持仓股票市值计算总值
				// One server round trip serves both funds and holdings, and the same reply map is
				// converted twice. tradeStock must be cached before the funds XML is built,
				// because getFundsInfo_respXml reads it.
				Map<String, Object> response = queryFundsAndHoldingStock(null);
                tradeStock = DataConverter.getDataModel(response, IND_Model.TradeStock.class);
				responseXML = this.getFundsInfo_respXml(DataConverter.getDataModel(response, IND_Model.FundsInfo.class));
			} else if ("query_holding".equalsIgnoreCase(tagName)) {//查询持仓股票
				Map<String, Object> response = queryFundsAndHoldingStock(null);
				responseXML = this.getHoldingStock_respXml(DataConverter.getDataModel(response, IND_Model.TradeStock.class));
			} else if ("query_todayorder".equalsIgnoreCase(tagName)) {//查询今日委托
				// Asks the server for a one-day range of today to today, then keeps only orders
				// whose date string equals today in yyyyMMdd form. An order with a null or
				// differently formatted date is dropped.
				IND_Model.MultiStructureModel data = this.getOrdersOrTradeList(Calendar.getInstance(), Calendar.getInstance(), true);
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
				String strToday = dateFormat.format(new Date());
				if (data != null) {
					IND_Model.OrderMain allOrders = (IND_Model.OrderMain) data;
					// A new model is built so that the server's result code is kept while only
					// today's orders are copied across.
					IND_Model.OrderMain tmp = new IND_Model.OrderMain();
					tmp.result = allOrders.result;
					for (int j = 0; j < allOrders.orderList.size(); j++) {
						IND_Model.OrderInfo orderInfo = allOrders.orderList
								.get(j);
						if (strToday.equals(orderInfo.date)) {
							tmp.orderList.add(orderInfo);
						}
					}
					data = tmp;
				}
				responseXML = this.getTodayOrder_respXml((IND_Model.OrderMain) data);
			} else if ("query_historyorder".equalsIgnoreCase(tagName)) {//查询历史委托表

				// Both dates are passed to the server exactly as given in the request, with no
				// format check.
				String beginDate = NumberUtil.getElementsByTagName(element, "begin_date");
				String endDate = NumberUtil.getElementsByTagName(element, "end_date");

				responseXML = this.getOrderHistory_respXml((IND_Model.OrderMain) this.getOrderOrTradeData(beginDate, endDate, true));
			} else if ("query_todaytrade".equalsIgnoreCase(tagName)) {//查询当日成交明细

				responseXML = this.getTodayTradeDetail_respXml((IND_Model.TradeMain) this.getOrdersOrTradeList(Calendar.getInstance(), Calendar.getInstance(), false));
			} else if ("query_historytrade".equalsIgnoreCase(tagName)) {//查询历史成交明细
				String beginDate = NumberUtil.getElementsByTagName(element, "begin_date");
				String endDate = NumberUtil.getElementsByTagName(element, "end_date");

				responseXML = this.getTradeHistory_respXml((IND_Model.TradeMain) this.getOrderOrTradeData(beginDate, endDate, false));
			} else if ("placeorder".equalsIgnoreCase(tagName)) {//下订单通知

				// 要下单的股票代码
				String stockCode = NumberUtil.getElementsByTagName(element,"item_code");
				// 买卖方向
				String orderSide = NumberUtil.getElementsByTagName(element,"order_side");
				// 订单类型：指定价 市价等
				String orderPriceType = NumberUtil.getElementsByTagName(element,"order_pricetype");
				// 订单价格 指定价需要
				String orderPrice = NumberUtil.getElementsByTagName(element,"order_price");
				// 订单数量
				String orderQty = NumberUtil.getElementsByTagName(element,"order_qty");

				// OAT is "1" here, "2" in the modify branch and "3" in the cancel branch. OID
				// stays empty because a new order has no id yet.
				Map<String, Object> requestParam = new HashMap<String, Object>();
				Map<String, Object> resultMap = new HashMap<String, Object>();
				requestParam.put("OAT", "1");//新单
				requestParam.put("OID", "");
				// This needs a prior login. If ind_tradeUserInfo is null, the NullPointerException
				// lands in the outer catch and the method returns null.
				requestParam.put("AID", TraderUtil.ind_tradeUserInfo.loginId);
				requestParam.put("SC", stockCode);
				requestParam.put("OS", orderSide);//买卖方向
				requestParam.put("OP", orderPrice);//申报价格
				requestParam.put("OQ", orderQty);//申报数量
				requestParam.put("TPW", TraderUtil.ind_tradeUserInfo.loginPwd);//交易密码
				requestParam.put("OTP", orderPriceType);

				resultMap = this.handleOrder(requestParam);
				// Concatenating with "" turns a missing entry into the text "null", so result is
				// never null. Only code "-10" takes its message from system_errInfo. Example: a
				// timeout gives "-64" with an empty message.
				String result = ("" + resultMap.get("result"));
				String msg = "";
				if (result != null && "-10".equals(result.trim())) {
					msg = ("" + resultMap.get("system_errInfo"));
				}
				IND_Model.OrderResult orderResult = new IND_Model.OrderResult();
				orderResult.result = result;
				orderResult.errMsg = msg;
				responseXML = this.placeOrder_respXml(orderResult);
			} else if ("modifyorder".equalsIgnoreCase(tagName)) {//改单通知
				String orderId = NumberUtil.getElementsByTagName(element,"order_id");

				// 订单价格 指定价需要
				String orderPrice = NumberUtil.getElementsByTagName(element,"order_price");
				// 订单数量
				String orderQty = NumberUtil.getElementsByTagName(element,"order_qty");

				// 保存的订单信息备用
				IND_Model.OrderInfo orderInfo = this.getInfoById(orderId);

				Map<String, Object> requestParam = new HashMap<String, Object>();
				Map<String, Object> resultMap = new HashMap<String, Object>();

				// An unknown or finished order id produces the "-1" error XML without sending any
				// order request.
				if (orderInfo == null) return this.changeOrder_respXml(null);
				requestParam.put("OAT", "2");
				requestParam.put("OID", orderId);
				requestParam.put("AID", TraderUtil.ind_tradeUserInfo.loginId);
				// Stock code, side and price type are taken from the existing order; only the
				// price and quantity come from the request.
				requestParam.put("SC", orderInfo.stockCode);
				requestParam.put("OS", orderInfo.orderSide);
				requestParam.put("OP", orderPrice);
				requestParam.put("OQ", orderQty);
				requestParam.put("TPW", TraderUtil.ind_tradeUserInfo.loginPwd);
				requestParam.put("OTP", orderInfo.orderType);

				resultMap = this.handleOrder(requestParam);

				String result = ("" + resultMap.get("result"));
				String msg = "";
				if ("-10".equals(result.trim())) {
					msg = ("" + resultMap.get("system_errInfo"));
				}
				IND_Model.OrderResult orderResult = new IND_Model.OrderResult();
				orderResult.result = result;
				orderResult.errMsg = msg;
				responseXML = this.changeOrder_respXml(orderResult);
			} else if ("cancelorder".equalsIgnoreCase(tagName)) {//取消订单通知
				String orderId = NumberUtil.getElementsByTagName(element,"order_id");

				// 保存的订单信息备用
				IND_Model.OrderInfo orderInfo = this.getInfoById(orderId);

				Map<String, Object> requestParam = new HashMap<String, Object>();
				Map<String, Object> resultMap = new HashMap<String, Object>();

				// As in the modify branch, an unknown id ends here with the "-1" error XML.
				if (orderInfo == null) return this.cancelOrder_respXml(null);
				requestParam.put("OAT", "3");
				requestParam.put("OID", orderId);
				requestParam.put("AID", TraderUtil.ind_tradeUserInfo.loginId);
				requestParam.put("SC", orderInfo.stockCode);
				requestParam.put("OS", orderInfo.orderSide);
				// A cancel request resends the order's stored price and quantity rather than
				// values from the request.
				requestParam.put("OP", orderInfo.orderPrice);//申报价格
				requestParam.put("OQ", orderInfo.orderQuantity);//申报数量
				requestParam.put("TPW", TraderUtil.ind_tradeUserInfo.loginPwd);
				requestParam.put("OTP", orderInfo.orderType);

				resultMap = this.handleOrder(requestParam);
				String result = ("" + resultMap.get("result"));
				String msg = "";
				if ("-10".equals(result.trim())) {
					msg = ("" + resultMap.get("system_errInfo"));
				}
				IND_Model.OrderResult orderResult = new IND_Model.OrderResult();
				orderResult.result = result;
				orderResult.errMsg = msg;
				responseXML = this.cancelOrder_respXml(orderResult);
			} else if ("change_loginpassword".equalsIgnoreCase(tagName)) {
				// Only the login password is changed; the trading password fields OTPW and NTPW
				// are sent empty.
				String newPwd = NumberUtil.getElementsByTagName(element, "new_password");
				String oldPwd = NumberUtil.getElementsByTagName(element, "old_password");
				Map<String, Object> requestParam = new HashMap<String, Object>();
				requestParam.put("AID", TraderUtil.ind_tradeUserInfo.loginId);
				requestParam.put("OLPW", oldPwd);
				requestParam.put("NLPW", newPwd);
				requestParam.put("OTPW", "");
				requestParam.put("NTPW", "");

				Map<String, Object> resultMap = this.changePwd(requestParam);
				// The reply code goes through NumberUtil.getInt with -1 as the fallback before
				// being compared with "1". Example: a result of "1" stays "1" and reports success.
				responseXML = this.changeLoginPwd_respXml(String.valueOf(NumberUtil
						.getInt(String.valueOf(resultMap.get("result")), -1, 10)));
			}
		} catch (Exception e) {
			// The exception is only printed, and responseXML keeps whatever value it had when the
			// exception was thrown.
			e.printStackTrace();
		}
		return responseXML;
	}

	/**
	 * Fetches today's orders from the server, drops those in status 5, 7 or 8, then scans linearly
	 * for an exact id match. Returns the first match, or null when nothing matches or the server
	 * returns no data.
	 */
	public IND_Model.OrderInfo getInfoById(String orderId) { //通过订单号获取今日未结束的订单

		IND_Model.OrderMain orderMain = new IND_Model.OrderMain();
		IND_Model.OrderMain todayOrderMain = (IND_Model.OrderMain) this.
			getOrdersOrTradeList(Calendar.getInstance(), Calendar.getInstance(),
			true);
		if (todayOrderMain != null) {

			for (int j = 0; j < todayOrderMain.orderList.size(); j++) {
				IND_Model.OrderInfo orderInfo = todayOrderMain.orderList.get(j);
				// 状态为5、7、8的订单不加在今日的订单里
				if (!("5".equals(orderInfo.orderStatus) ||
					  "7".equals(orderInfo.orderStatus) ||
					  "8".equals(orderInfo.orderStatus))) {
					orderMain.orderList.add(orderInfo);
				}
			}
			orderMain.result = todayOrderMain.result;
		}
		if (orderMain != null) {
			for (int index = 0; index < orderMain.orderList.size(); index++) {
				IND_Model.OrderInfo orderInfo = orderMain.orderList.get(index);
				// Each stored orderId must be non-null. A null orderId argument never matches, so
				// the method returns null.
				if (orderInfo.orderId.equals(orderId)) {
					return orderInfo;
				}
			}
		}
		return null;
	}

	/**
	 * 登录信息
	 * @param requestParam 请求参数
	 * @return 返回结果
	 */
	@SuppressWarnings("static-access")
	public Map<String, Object> login(Map<String, Object> requestParam) {
		// initData runs first so that the old socket, queue, key and challenge state are gone
		// before the new handshake starts.
		this.initData();
		// Starts as a copy of the request, so the returned map also holds userID and userPWD, next
		// to the result and protocol entries added below.
		Map<String, Object> userInfoJson = new HashMap<String, Object>(requestParam);
		try {
			byte[] bytecontent = null;
			userInfoJson.put(REQUEST_RESULT_KEY, "");
			socket_conn = new SocketConn(1, this);
			if (!socket_conn.isConnected()) {
				userInfoJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			} else {
				// Step one of the handshake: the RSA-encrypted challenge packet built by
				// getChallengeInfo.
				bytecontent = this.getChallengeInfo(); //第一次发送Challenge数据
				socket_conn.send(bytecontent); //对主链接进行发送
				int time = 0; //等待时间计数(毫秒)
				// Polls every 5 ms. Example: with no reply the loop ends at time 20000 and the
				// result becomes RESPONSE_TIMEOUT_RESULT_CODE.
				while (!isChallengeResponsed && receiveDataTimeout > time) {
					Thread.currentThread().sleep(5);
					time += 5;
				}
				if (!isChallengeResponsed) {
					userInfoJson.put(REQUEST_RESULT_KEY, RESPONSE_TIMEOUT_RESULT_CODE);
				} else {// 登录认证接口
					// The flag is cleared for the next login. responseServerChallenge must run
					// before getLoginBytes, because it sets deskey and sends the second challenge
					// packet.
					isChallengeResponsed = false;
					responseServerChallenge(reChallengeInfo);
					byte[] bytecontent2 = protocalPacker.getLoginBytes(requestParam);//加密并打包数据
					userInfoJson.put(this.REQUEST_PROTOCAL_KEY, 31000);
					// The map is queued before the bytes are sent, so it is already pending when
					// the reply comes back.
					requestQueue.offer(userInfoJson); //表示一个等待队列当前等待的一次请求
					socket_conn.send(bytecontent2);
					this.waittingForResponse(userInfoJson);
				}
			}
		} catch (Exception e) {
			// Removing the map stops a failed request from staying in the queue. The result is
			// then forced to NO_SERVICE_RESULT_CODE.
			requestQueue.remove(userInfoJson);
			userInfoJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			e.printStackTrace();
		}
		return userInfoJson;
	}
	
	/**
	 * 登出接口
	 * @return 登出结果
	 */
	public String logout(Map<String,Object> requestParam){
		// Sends nothing to the server. It drops the queue and socket, clears the cached report
		// data, sets tradeLoginState to -1, and always returns "1".
		if (requestQueue != null){
			requestQueue.clear();
			requestQueue = null;
		}
		if(socket_conn!=null){
			socket_conn.closeAll();
			socket_conn = null;
		}
		TraderUtil.ind_reportedChargeInfo = null;
		TraderUtil.ind_reportedFundsInfo = null;
		TraderUtil.ind_reportedTradeStock = null;
		TraderUtil.ind_reportedTrade = null;
		TraderUtil.ind_reportedCashMovement = null;
		TraderUtil.ind_reportedStockMovement = null;
		TraderUtil.tradeLoginState=-1;
		return "1";
	}

	/**
	 * 登录时初始化登录相关参数
	 */
	private void initData(){
		// Puts every piece of per-session state back to its starting value before a new login.
		isChallengeResponsed = false;
		reChallengeInfo = null;
		deskey = null;
		if (socket_conn!=null){
			socket_conn.closeAll();
			socket_conn = null;
		}
		requestQueue = new ConcurrentLinkedQueue<Map<String, Object>>();
		TraderUtil.ind_reportedChargeInfo = null;
		TraderUtil.ind_reportedFundsInfo = null;
		TraderUtil.ind_reportedTradeStock = null;
		TraderUtil.ind_reportedTrade = null;
		TraderUtil.ind_reportedCashMovement = null;
		TraderUtil.ind_reportedStockMovement = null;
		TraderUtil.tradeLoginState=-1;
	}
	
	//------------------------------------------- LOGIN SERVER AND RESPONSE -----------------------------------------------------------------
	//用客户端第一次请求Challenge数据协议
	public static byte[] getChallengeInfo(){
		// The packet is laid out as a 4-byte length (134), a 2-byte protocol number, then the RSA
		// ciphertext at offset 6. That leaves room for 128 bytes of ciphertext.
		int PkgSize = 134;
		byte[] info = new byte[PkgSize];
		String HEADENDMARK = "asia";

		byte[] lenData = NumberUtil.intToByteArray(PkgSize, 4);
		byte[] protocalData = NumberUtil.intToByteArray(_MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER, 2);
		byte[] HEADENDMARKData = NumberUtil.fillBytesByZero(HEADENDMARK.getBytes(), 4);
		byte[] DateData = NumberUtil.fillBytesByZero(new byte[0], 4);
		byte[] ChallengeInfoData = NumberUtil.fillBytesByZero(new byte[0], 24);
		byte[] KeyData = DES.keyBytes;

		//先拼接要RSA加密的数据块内容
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

		// 包长度4字节，协议号2字节，其后为加密内容
		NumberUtil.arrayCopy(lenData, info, 0);
		NumberUtil.arrayCopy(protocalData, info, 4);
		NumberUtil.arrayCopy(EncryptInfo, info, 6);
		return info;
	}
	
	/**
	 * 服务器返回Challenge回应数据
	 * @param reChallengeInfo
	 */
	private void responseServerChallenge(byte[] reChallengeInfo) {
		int offset = 0;
		// The reply is read with the 2-byte protocol number at its very start, with no length
		// prefix. Any protocol other than the expected reply is ignored, and deskey stays null.
		int protocal = NumberUtil.byteArrayToInt(reChallengeInfo, offset, 2);
		offset += 2;
		if(protocal==_MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER+1){//31301
			int len = reChallengeInfo.length - offset;
			// Everything after the protocol number is decrypted with DES.keyBytes, the same bytes
			// sent in the first challenge.
			byte[] privatecontent = Domain.byteArrayToByte(reChallengeInfo, offset, len);
			byte[] publiccontent = DES.decryptMode(DES.keyBytes, privatecontent);//解密私钥
			// This offset now indexes the decrypted buffer rather than the reply: deskey is bytes
			// 32 to 55 of the plaintext.
			offset = 32;
			deskey = Domain.byteArrayToByte(publiccontent, offset, 24);

			// The whole decrypted plaintext is encrypted again under the new deskey and sent back
			// as the second challenge packet.
			byte[] privatekey2content = DES.encryptMode(deskey, publiccontent);
			
			byte[] bytekeycontent = new byte[4+2+privatekey2content.length];//第二次Challenge发送返回密文
			// The length counts its own 4 bytes and the 2-byte protocol. Example: a 64-byte
			// ciphertext gives a packet length of 70.
			byte[] lenData = NumberUtil.intToByteArray(4+2+privatekey2content.length, 4);	//Packet length 4Byte
			byte[] protocalData = NumberUtil.intToByteArray(_MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER+2, 2); //Protocal 2Byte
			NumberUtil.arrayCopy(lenData, bytekeycontent, 0);
			NumberUtil.arrayCopy(protocalData, bytekeycontent, 4);
			NumberUtil.arrayCopy(privatekey2content, bytekeycontent, 6);
			
			if (socket_conn != null && socket_conn.isConnected())
				socket_conn.send(bytekeycontent); //对主链接发送协议
		}
	}

	/**
	 * 获取最近一段时间的历史委托和历史成交列表
	 * BD： 开始日期 （格式YYYYMMDD）
	 * ED：  结束日期 （格式YYYYMMDD）
	 */
	public Map<String, Object> queryHistoryOrderAndTrade(
			Map<String, Object> requestParam) {
		// One request, tagged 31012, returns both orders and trades in the same map.
		// getOrderOrTradeData picks which model to extract. The result starts as "" so that
		// waittingForResponse treats it as pending.
		Map<String, Object> historyJson = new HashMap<String, Object>();
		try {
			historyJson.put(REQUEST_RESULT_KEY, "");
			historyJson.put(REQUEST_PROTOCAL_KEY, 31012);
			byte[] bytecontent = protocalPacker
				.getHistoryOrderAndTradeBytes(requestParam);
			if (socket_conn != null && socket_conn.isConnected()) {
				requestQueue.offer(historyJson);
				socket_conn.send(bytecontent);
				this.waittingForResponse(historyJson);
			} else
				historyJson.put(REQUEST_RESULT_KEY, this.NO_SERVICE_RESULT_CODE);
		} catch (Exception e) {
			requestQueue.remove(historyJson);
			historyJson.put(REQUEST_RESULT_KEY, this.NO_SERVICE_RESULT_CODE);
			e.printStackTrace();
		}
		return historyJson;
	}

	/**
	 * 按日期范围查询委托或成交
	 * @param beginDate
	 * @param endDate
	 * @param isOrders 是否为委托
	 * @return 返回结果
	 */
	public IND_Model.MultiStructureModel getOrdersOrTradeList(Calendar beginDate,
		Calendar endDate, boolean isOrders) {
		// Both calendars are formatted as yyyyMMdd. Passing two Calendar.getInstance() values
		// gives a one-day range covering today.
		String pattern = "yyyyMMdd";
		String strBeginDate = calendarToString(beginDate, pattern);
		String strEndDate = calendarToString(endDate, pattern);
		return (this.getOrderOrTradeData(strBeginDate, strEndDate, isOrders));
	}

	/**
	 * 调用历史委托、成交
	 * @param beginDate
	 * @param endDate
	 * @param isOrders 是否为委托
	 * @return 返回结果
	 */
	public IND_Model.MultiStructureModel getOrderOrTradeData(String beginDate,
		String endDate, boolean isOrders) {
		// Every call sends a new request. isOrders only selects whether the reply is converted to
		// OrderMain or TradeMain.
		IND_Model.MultiStructureModel data = null;
		Map<String, Object> requestParam = new HashMap<String, Object>();
		requestParam.put("BD", beginDate);
		requestParam.put("ED", endDate);
		Map<String, Object> result = this.queryHistoryOrderAndTrade(requestParam);
		if (isOrders)
			data = DataConverter.getDataModel(result, IND_Model.OrderMain.class);
		else
			data = DataConverter.getDataModel(result, IND_Model.TradeMain.class);
		return data;
	}

	/**
	 * 用于获取汇率列表
	 * @param requestParam
	 * @return
	 */
	public Map<String, Object> queryExchangeRate(
			Map<String, Object> requestParam) {
		// Follows the same queue, send and wait pattern as the other request methods, tagged with
		// protocol 31014.
		Map<String, Object> exchangeRateJson = new HashMap<String, Object>();
		try {
			exchangeRateJson.put(REQUEST_RESULT_KEY, "");
			exchangeRateJson.put(REQUEST_PROTOCAL_KEY, 31014);
			byte[] bytecontent = protocalPacker
				.getExchangeRateBytes(requestParam);
			if (socket_conn != null && socket_conn.isConnected()) {
				requestQueue.offer(exchangeRateJson);
				socket_conn.send(bytecontent);
				this.waittingForResponse(exchangeRateJson);
			} else
				exchangeRateJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
		} catch (Exception e) {
			requestQueue.remove(exchangeRateJson);
			exchangeRateJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
			e.printStackTrace();
		}
		return exchangeRateJson;
	}

	/**
	 * 下单/订单处理
	 * @param requestParam
	 * @return
	 */
	public Map<String, Object> handleOrder(Map<String, Object> requestParam) {
		// The single entry point for new, modify and cancel requests, which differ only in the OAT
		// value and the fields passed in. The map starts with an empty result, which keeps
		// waittingForResponse polling.
		Map<String, Object> orderResult = new HashMap<String, Object>();
		try {
			orderResult.put(REQUEST_RESULT_KEY, "");
			orderResult.put(REQUEST_PROTOCAL_KEY, 31008);
			byte[] bytecontent = protocalPacker.getHandleOrderBytes(requestParam);
			if (socket_conn != null && socket_conn.isConnected()) {
				requestQueue.offer(orderResult);
				socket_conn.send(bytecontent);
				this.waittingForResponse(orderResult);
			} else {
				orderResult.put(REQUEST_RESULT_KEY, this.NO_SERVICE_RESULT_CODE);
			}
		} catch (Exception e) {
			requestQueue.remove(orderResult);
			orderResult.put(REQUEST_RESULT_KEY, this.NO_SERVICE_RESULT_CODE);
			e.printStackTrace();
		}
		return orderResult;
	}

	/**
	 * 查询帐户资产和持仓
	 * @param requestParam
	 * @return
	 */
	public Map<String, Object> queryFundsAndHoldingStock(
			Map<String, Object> requestParam) {
		// Tagged with protocol 21000. excuteXML passes a null requestParam, and that null goes
		// straight to the packer.
		Map<String, Object> orderResult = new HashMap<String, Object>();
		try {
			orderResult.put(REQUEST_RESULT_KEY, "");
			orderResult.put(REQUEST_PROTOCAL_KEY, 21000);
			byte[] bytecontent = protocalPacker
				.getFundsAndHoldingStockBytes(requestParam);
			if (socket_conn != null && socket_conn.isConnected()) {
				requestQueue.offer(orderResult);
				socket_conn.send(bytecontent);
				this.waittingForResponse(orderResult);
			} else
				orderResult.put(REQUEST_RESULT_KEY, this.NO_SERVICE_RESULT_CODE);
		} catch (Exception e) {
			requestQueue.remove(orderResult);
			orderResult.put(REQUEST_RESULT_KEY, this.NO_SERVICE_RESULT_CODE);
			e.printStackTrace();
		}
		return orderResult;
	}

	/**
	 * 修改登录密码/交易密码
	 * @param requestParam
	 * @return
	 */
	public Map<String, Object> changePwd(Map<String, Object> requestParam) {
		// Tagged with protocol 31009. The returned map holds the server's raw result, which
		// excuteXML normalises before rendering.
		Map<String, Object> orderResult = new HashMap<String, Object>();
		try {
			orderResult.put(REQUEST_RESULT_KEY, "");
			orderResult.put(REQUEST_PROTOCAL_KEY, 31009);
			byte[] bytecontent = protocalPacker.getChangePwdBytes(requestParam);
			if (socket_conn != null && socket_conn.isConnected()) {
				requestQueue.offer(orderResult);
				socket_conn.send(bytecontent);
				this.waittingForResponse(orderResult);
			} else
				orderResult.put(REQUEST_RESULT_KEY, this.NO_SERVICE_RESULT_CODE);
		} catch (Exception e) {
			requestQueue.remove(orderResult);
			orderResult.put(REQUEST_RESULT_KEY, this.NO_SERVICE_RESULT_CODE);
			e.printStackTrace();
		}
		return orderResult;
	}

	/**
	 * Blocks the calling thread, polling the map's result every 5 ms. A null or "" result counts
	 * as pending, and any other value ends the wait. The map must not be null, or the timeout
	 * write would throw.
	 */
	@SuppressWarnings("static-access")
	private void waittingForResponse(Map<String, Object> requestParam) {
		try {
			int time = 0;
			while (requestParam != null && receiveDataTimeout > time) {
				Object obj = requestParam.get(REQUEST_RESULT_KEY);
				if (obj == null || "".equals(obj)) {
					Thread.currentThread().sleep(5);
					time += 5;
				} else
					break;
			}
			// Reached only after the full wait with no value, so a late reply is replaced by
			// RESPONSE_TIMEOUT_RESULT_CODE.
			if (time >= receiveDataTimeout) {
				requestParam.put(REQUEST_RESULT_KEY, this.RESPONSE_TIMEOUT_RESULT_CODE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hands the raw reply bytes to protocalPacker. synchronized means only one reply per trader
	 * instance is parsed at a time.
	 */
	@Override
	public synchronized void receiveResponse(byte[] responseData) {
		protocalPacker.parseAndFilledResponseData(responseData);
	}
	
	@Override
	public void closeConnection() {
	}

	/**
	 * Returns null on any failure. Example: a null calendar throws inside the try, and the method
	 * returns null instead of a string.
	 */
	public static String calendarToString(Calendar calendar, String pattern) {
		Date date;
		String strDate = null;
		try {
			date = calendar.getTime();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
			strDate = simpleDateFormat.format(date);
		} catch (Exception e) {
		}
		return strDate;
	}
	//是否存在委托订单
	@Override
	public boolean isExistOrderInfo(String orderId){
		// Each check costs a server round trip. Orders from earlier days, and today's orders in
		// status 5, 7 or 8, are reported as absent.
		return this.getInfoById(orderId) != null;
	}
}
