/*
 * Adapts a brokerage trading server to the program's generic XML request format. excuteXML parses
 * a request document, calls one trading method and renders the returned model as a response
 * document. Each trading method builds a small XML message, packages it with the session key
 * through GFS_DataUtil, sends it on the SocketConn and polls a shared completion flag.
 * receiveResponse decodes incoming frames, stores the parsed model in a result field and sets that
 * flag, and the method then returns the field. Login must come first: it opens the socket, runs
 * the key exchange that sets deskey, and fills the TraderUtil statics that every later request
 * reads.
 */
package com.fennoto.trader.gfs;

import com.fennoto.trader.DES;
import com.fennoto.trader.Domain;
import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SocketConn;
import com.fennoto.trader.TraderUtil;
import com.fennoto.trader.gfs.GFS_Model.AccountInfo;
import com.fennoto.trader.gfs.GFS_Model.BaseModel;
import com.fennoto.trader.gfs.GFS_Model.CashInfo;
import com.fennoto.trader.gfs.GFS_Model.FundsCurrencyInfo;
import com.fennoto.trader.gfs.GFS_Model.FundsInfo;
import com.fennoto.trader.gfs.GFS_Model.OrderDetail;
import com.fennoto.trader.gfs.GFS_Model.OrderInfo;
import com.fennoto.trader.gfs.GFS_Model.OrderMain;
import com.fennoto.trader.gfs.GFS_Model.OrderResult;
import com.fennoto.trader.gfs.GFS_Model.TradeInfo;
import com.fennoto.trader.gfs.GFS_Model.TradeStock;
import com.fennoto.trader.gfs.GFS_Model.TradeStockInfo;
import com.fennoto.trader.gfs.GFS_Model.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * Holds one session at a time: the open connection, the session key and one result slot per kind
 * of reply. Requests and replies meet through the private ISRECEIVEDATAOVER flag. A sender clears
 * it, sends, and waits in execWaitData. receiveResponse sets it once a reply is decoded. Because
 * the flag and the slots are single instance fields, only one request can be outstanding at a
 * time, and a reply that lands after a wait has given up still overwrites its slot.
 */
public class GFS_SMXTraderImlp extends SMXTrader {

	/**
	 * Static counter shared by every instance in the process. Each outgoing message takes the
	 * current value and then increments it, so successive msgnum attributes read Android_0,
	 * Android_1 and so on, whatever kind of request each one is.
	 */
	public static int msgnum = 0;
	/**
	 * Sent as the terminal_type element in login and in most business requests; the upper-case
	 * spelling differs from systemType below.
	 */
	private static final String TERMINAL_TYPE = "ANDROID";
	/**
	 * Prefix of each message's msgnum attribute, joined to the counter with an underscore.
	 */
	private final String systemType = "Android";
	// 复杂类
	private static GFS_DataUtil datautil = new GFS_DataUtil();
	/**
	 * Connection for the current session. Login replaces it, closing any previous one first, and
	 * it stays null until the first login, so a business request made before login throws on send
	 * and ends in that method's catch block.
	 */
	public SocketConn socket_conn = null;
	/**
	 * Session key set by sendChangeInfo during login from the server's reply to the opening frame.
	 * commonMakePackage uses it for every later outgoing message, and receiveResponse uses it to
	 * decrypt frames coded 31303.
	 */
	public byte[] deskey = null;

	// 其他字段
	private boolean ISRECEIVEDATAOVER = false;
	/**
	 * execWaitData compares this with a count of polls, each sleeping one millisecond, rather than
	 * reading the clock.
	 */
	private int receiveDataTimeout = 20000; // 收到服务器响应数据的超时时间(毫秒)
	/**
	 * Written at the start of receiveResponse for every frame, including heartbeat replies and
	 * frames that later fail to parse.
	 */
	public long currentResponseActionTime;// 当前网络处理后返回的时间戳
	/**
	 * Whole frame, protocol code included, from the last reply coded 31301. Login passes it to
	 * sendChangeInfo, which reads the code from its first two bytes again before deriving the key.
	 */
	private byte[] reChallengeInfo; // 服务器返回再挑战信息;
	// 业务字段
	private GFS_Model.UserInfo userInfo = new GFS_Model.UserInfo();
	/**
	 * This and the following model fields are result slots. receiveResponse replaces a slot with a
	 * freshly parsed object when the matching reply arrives, and each request method returns
	 * whatever the slot holds after its wait. On a timeout the method writes -9 into the object
	 * already in the slot, so an object parsed for an earlier call can come back marked -9.
	 */
	private GFS_Model.FundsInfo fundsInfo = new GFS_Model.FundsInfo();
	/**
	 * Starts null. It is set only by a change_password reply or by modPass on a timeout.
	 */
	private GFS_Model.BaseModel modPwdResult;
	private GFS_Model.TradeStock tradeStock = new GFS_Model.TradeStock();
	private GFS_Model.OrderMain todayOrders = new GFS_Model.OrderMain();
	/**
	 * Only receiveResponse writes this slot, from an order_detail_response reply.
	 */
	public GFS_Model.OrderDetailMain orderDetailMain = new GFS_Model.OrderDetailMain();
	private GFS_Model.OrderMain historyOrders = new GFS_Model.OrderMain();
	private GFS_Model.TradeMain historyTrade = new GFS_Model.TradeMain();
	/**
	 * Only receiveResponse writes this slot, from an order_reference_response reply.
	 */
	public GFS_Model.PowerInfo maxBuy = new GFS_Model.PowerInfo();
	/**
	 * Shared by placeOrder, modifyOrder and cancelOrder. The last two write the order id into it
	 * before sending, and a parsed reply replaces it with a new object.
	 */
	private GFS_Model.OrderResult orderResult = new GFS_Model.OrderResult();
	/**
	 * Filled from a logout_response reply. logout does not wait for that reply and returns its own
	 * status string instead.
	 */
	public GFS_Model.BaseModel logoutResult;
	/**
	 * Cash-movement and account-list slots are filled only by receiveResponse; no request method
	 * in this class sends the matching requests.
	 */
	public GFS_Model.CashMain todayCashMain = new GFS_Model.CashMain();
	public GFS_Model.CashMain historyCashMain = new GFS_Model.CashMain();
	public GFS_Model.AccountMain accountMain = new GFS_Model.AccountMain();

	// 其他字段
	private boolean isWhile = false;
	/**
	 * Pause in milliseconds between heartbeat frames sent by the thread that login starts. The
	 * loop checks isWhile only once per pause, so after logout clears the flag the thread finishes
	 * its current sleep and then ends without sending again.
	 */
	private int whileTime = 5000;

	/**
	 * All state comes from field initialisers; the connection and key are created later by login.
	 */
	public GFS_SMXTraderImlp() {
	}

	/**
	 * Does nothing. The socket is closed by logout, or by the next login before it opens a new
	 * one.
	 */
	@Override
	public void closeConnection() {
	}
	/**
	 * Parses requestXML, picks a branch by the root element's name compared without case, and
	 * returns the response XML built from the trading call. An unknown root name leaves the result
	 * null. Any exception while parsing or handling is printed and also yields null, so callers
	 * must handle a null response.
	 */
	@Override
	public String excuteXML(String requestXML) {
		String responseXML = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();// 得到用于创建解析器的工厂
			// 禁止解析外部实体
			try {
				// Turning off external general and parameter entities stops the parser from
				// pulling in content named from outside the request. A parser that rejects either
				// feature name throws, and the empty catch lets parsing go ahead with its
				// defaults.
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
			}
			DocumentBuilder db = dbf.newDocumentBuilder();// 创建解析器
			Document document = db.parse(new InputSource(new StringReader(requestXML)));
			Element element = document.getDocumentElement();
			String tagName = element.getTagName();

			// Login needs getServerURL to be set; without it the RuntimeException lands in the
			// outer catch and the method returns null. The empty third argument reaches login as
			// the verify code, which login does not put into its message.
			if ("login".equalsIgnoreCase(tagName)) {
				if (getServerURL() == null)
					throw new RuntimeException("交易服务器地址未指定！The Server URL had not been indicated");

				String userid = NumberUtil.getElementsByTagName(element, "userid");
				String password = NumberUtil.getElementsByTagName(element, "password");
				UserInfo userInfo = login(userid, password, "");
				responseXML = login_respXml(userInfo);
			} else if ("logout".equalsIgnoreCase(tagName)) {
				String logoutStr = logout();
				responseXML = logout_respXml(logoutStr);
			} else if ("query_balance".equalsIgnoreCase(tagName)) {
				// Balances are always requested for HKD here. The reply can still hold several
				// currency rows, and each one becomes its own currency element.
				FundsInfo rspn = getFundsInfo("HKD");
				responseXML = getFundsInfo_respXml(rspn);
			} else if ("query_holding".equalsIgnoreCase(tagName)) {
				TradeStock rspn = getStockInfo();
				responseXML = getHoldingStock_respXml(rspn);
			} else if ("query_todayorder".equalsIgnoreCase(tagName)) {
				OrderMain rspn = getOrderList();
				responseXML = getTodayOrder_respXml(rspn);
			} else if ("query_historyorder".equalsIgnoreCase(tagName)) {
				// Both dates are handed to the server exactly as they appear in the request; no
				// format check is done on this side.
				String begin_date = NumberUtil.getElementsByTagName(element, "begin_date");
				String end_date = NumberUtil.getElementsByTagName(element, "end_date");

				GFS_Model.OrderMain rspn = getOrderHistory(begin_date, end_date);
				responseXML = getOrderHistory_respXml(rspn);
			} else if ("query_todaytrade".equalsIgnoreCase(tagName)) {
				// Today's trades are not fetched separately. getTradeList reuses today's orders
				// and keeps those with a filled quantity above zero.
				OrderMain rspn = getTradeList();
				responseXML = getTodayTradeDetail_respXml(rspn);
			} else if ("query_historytrade".equalsIgnoreCase(tagName)) {
				String begin_date = NumberUtil.getElementsByTagName(element, "begin_date");
				String end_date = NumberUtil.getElementsByTagName(element, "end_date");

				GFS_Model.TradeMain rspn = getTradeHistory(begin_date, end_date);
				responseXML = getTradeHistory_respXml(rspn);
			} else if ("placeorder".equalsIgnoreCase(tagName)) {
				String item_code = NumberUtil.getElementsByTagName(element, "item_code");
				String order_side = NumberUtil.getElementsByTagName(element, "order_side");
				String order_pricetype = NumberUtil.getElementsByTagName(element, "order_pricetype");
				String order_price = NumberUtil.getElementsByTagName(element, "order_price");
				// Thousands separators and surrounding spaces are removed before sending, so a
				// quantity written as 1,000 goes out as 1000. The price is passed through
				// untouched.
				String order_qty = NumberUtil.getElementsByTagName(element, "order_qty").replace(",", "").trim();
				String password = NumberUtil.getElementsByTagName(element, "password").trim();

				OrderResult orderResult = placeOrder(item_code, order_price, order_qty, order_side, order_pricetype,
						password);
				responseXML = placeOrder_respXml(orderResult);
			} else if ("modifyorder".equalsIgnoreCase(tagName)) {
				String order_id = NumberUtil.getElementsByTagName(element, "order_id");
				String order_price = NumberUtil.getElementsByTagName(element, "order_price");
				String order_qty = NumberUtil.getElementsByTagName(element, "order_qty").replace(",", "").trim();
				String password = NumberUtil.getElementsByTagName(element, "password").trim();

				// The request carries only the order id, so the stock code and price type come
				// from today's order list through getInfoById, which costs one extra round trip.
				// An id that is not found, or whose status that lookup filters out, gives a null
				// result and an error response with code -1.
				OrderInfo oinfo = getInfoById(order_id);
				OrderResult orderResult = oinfo == null ? null : modifyOrder(oinfo.orderId, oinfo.stockCode, order_price, order_qty,
						oinfo.tradeType, password);
				responseXML = changeOrder_respXml(orderResult);
			} else if ("cancelorder".equalsIgnoreCase(tagName)) {
				String order_id = NumberUtil.getElementsByTagName(element, "order_id");
				String password = NumberUtil.getElementsByTagName(element, "password");

				OrderInfo oinfo = getInfoById(order_id);
				// Cancel sends the order's side, price, quantity and type as held in today's list,
				// not values from the request. Only the password comes from the request, and
				// unlike the modify branch it is not trimmed.
				OrderResult orderResult = oinfo == null ? null : cancelOrder(oinfo.orderId, oinfo.stockCode, oinfo.orderSide, oinfo.orderPrice,
						oinfo.orderQuantity, oinfo.tradeType, password);
				responseXML = cancelOrder_respXml(orderResult);
			} else if ("change_loginpassword".equalsIgnoreCase(tagName)) {
				String new_password = NumberUtil.getElementsByTagName(element, "new_password");
				String old_password = NumberUtil.getElementsByTagName(element, "old_password");
				// Login-password changes pass 2 as the password type and trade-password changes
				// pass 4. Both go through modPass and share the same reply slot.
				GFS_Model.BaseModel result = modPass(old_password, new_password, 2);
				responseXML = changeLoginPwd_respXml(result);
			} else if ("change_tradepassword".equalsIgnoreCase(tagName)) {
				String new_password = NumberUtil.getElementsByTagName(element, "new_password");
				String old_password = NumberUtil.getElementsByTagName(element, "old_password");
				GFS_Model.BaseModel result = modPass(old_password, new_password, 4);
				responseXML = changeTradePwd_respXml(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseXML;
	}

	/**
	 * Maps the server's success code 1 to result="0". Anything else, including a null model,
	 * becomes result="-1" with error details from getErrorXMLContent. On success only the name,
	 * account type and account id are read from the login reply. buy and sell are always Y, the
	 * three password flags are always N and the market is always HKG.
	 */
	private String login_respXml(GFS_Model.UserInfo userInfo) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (userInfo != null && "1".equals(userInfo.result)) {
			xmlContent.append("<login_response result=\"0\">\r\n");
			xmlContent.append("<username>" + userInfo.clientName + "</username>\r\n");
			xmlContent.append("<account_type>" + userInfo.accountType + "</account_type>\r\n");
			xmlContent.append("<account_id>" + userInfo.defaultAccount + "</account_id>\r\n");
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
		} else {
			xmlContent.append("<login_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(userInfo, "N"));
		}
		xmlContent.append("</login_response>");

		return xmlContent.toString();
	}

	// <?xml version="1.0" encoding="UTF-8"?>
	// <logout_response result="0"></logout_response>
	private String logout_respXml(String logoutResult) {
		// Only 1 counts as success. Any other status is looked up in GFS_ErrorMap for its message,
		// with null first turned into -1. For example, the -2 that logout returns when no socket
		// is connected yields result="-1" carrying code -2 and its mapped text.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if ("1".equals(logoutResult)) {
			xmlContent.append("<logout_response result=\"0\">\r\n");
		} else {
			if (logoutResult == null) {
				logoutResult = "-1";
			}
			String errMsg = GFS_ErrorMap.getInstance().getErrorMsg(logoutResult);
			xmlContent.append("<logout_response result=\"-1\">\r\n");
			xmlContent.append(TraderUtil.getErrorXMLContent(logoutResult, errMsg, "N"));
		}
		xmlContent.append("</logout_response>");

		return xmlContent.toString();
	}

	/**
	 * Writes one currency element per parsed row. cash_balance comes from the row's credit value
	 * and available_balance from its purchase value. The two margin elements are always written
	 * empty.
	 */
	private String getFundsInfo_respXml(FundsInfo fundsInfo) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (fundsInfo != null && "1".equals(fundsInfo.result)) {
			xmlContent.append("<query_balance_response result=\"0\">\r\n");
			for (int i = 0; i < fundsInfo.fundsList.size(); i++) {
				FundsCurrencyInfo currencyInfo = fundsInfo.fundsList.get(i);
				xmlContent.append("<currency>\r\n");
				xmlContent.append("<currency_code>" + currencyInfo.ccyCode + "</currency_code>\r\n");
				xmlContent.append("<cash_balance>"
						+ (currencyInfo.creditValue == null ? "" : currencyInfo.creditValue)
						+ "</cash_balance>\r\n");
				xmlContent.append("<available_balance>"
						+ (currencyInfo.purchase == null ? "" : currencyInfo.purchase) + "</available_balance>\r\n");
				// total_value is the market value plus the fetch balance, with a missing or empty
				// value counting as 0. For example, a market value of 1000.5 and a fetch balance
				// of 200 give 1200.5, which is formatted by NumberUtil.decimalFormat with 3 and
				// then stripped of commas. If either value fails to parse, the exception is
				// printed and total_value is written empty.
				double d_tot = 0.0;
				double d_mrk = 0.0;
				double d_fetch = 0.0;
				String total_v = null;
				try {
					if (currencyInfo.fetchBalance != null && !"".equals(currencyInfo.fetchBalance)) {
						d_fetch = Double.parseDouble(currencyInfo.fetchBalance);
					}
					if (currencyInfo.marketValue != null && !"".equals(currencyInfo.marketValue)) {
						d_mrk = Double.parseDouble(currencyInfo.marketValue);
					}
					d_tot = d_mrk + d_fetch;
					total_v = NumberUtil.decimalFormat(d_tot, 3);
					total_v = total_v.replaceAll(",", "");
				} catch (Exception e) {
					e.printStackTrace();
				}
				xmlContent.append("<total_value>" + (total_v == null ? "" : total_v) + "</total_value>\r\n");
				xmlContent.append("<market_value>"
						+ (currencyInfo.marketValue == null ? "" : currencyInfo.marketValue) + "</market_value>\r\n");
				xmlContent.append("<frozen_cash>"
						+ (currencyInfo.cashOnHold == null ? "" : currencyInfo.cashOnHold) + "</frozen_cash>\r\n");
				xmlContent.append("<margin_limit></margin_limit>\r\n");
				xmlContent.append("<margin_available></margin_available>\r\n");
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
	 * Writes one holding element per position from getStockInfo. market_value is the figure
	 * getStockInfo computed, which is the text - when the nominal price reads as zero. qty_total,
	 * margin_rate and acceptable_value are always empty.
	 */
	private String getHoldingStock_respXml(TradeStock tradeStock) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (tradeStock != null && "1".equals(tradeStock.result)) {
			xmlContent.append("<query_holding_response result=\"0\">\r\n");
			for (int i = 0; i < tradeStock.stockList.size(); i++) {
				TradeStockInfo stockInfo = tradeStock.stockList.get(i);
				xmlContent.append("<holding>\r\n");
				xmlContent.append("<market_code>HKG</market_code>\r\n");
				xmlContent.append("<item_code>" + (stockInfo.stock_code == null ? "" : stockInfo.stock_code)
						+ "</item_code>\r\n");
				xmlContent.append("<item_name>" + (stockInfo.stockName == null ? "" : stockInfo.stockName)
						+ "</item_name>\r\n");
				xmlContent.append("<qty_available>" + (stockInfo.availableQty == null ? "" : stockInfo.availableQty)
						+ "</qty_available>\r\n");
				xmlContent.append("<market_value>"
						+ (stockInfo.market_value == null ? "" : stockInfo.market_value) + "</market_value>\r\n");
				xmlContent.append("<qty_total></qty_total>\r\n");
				xmlContent.append("<avg_price>" + (stockInfo.avg_price == null ? "" : stockInfo.avg_price)
						+ "</avg_price>\r\n");
				xmlContent.append("<price>" + (stockInfo.nominalPrice == null ? "" : stockInfo.nominalPrice)
						+ "</price>\r\n");
				xmlContent.append("<margin_rate></margin_rate>\r\n");
				xmlContent.append("<acceptable_value></acceptable_value>\r\n");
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
	 * Same layout as getOrderHistory_respXml except for order_date. Today's orders carry the
	 * device's current date from getToday rather than the date attribute the server sent.
	 * order_statusname is derived from the raw status code by TraderUtil.getOrderStatusName.
	 */
	private String getTodayOrder_respXml(OrderMain orderMain) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (orderMain != null && "1".equals(orderMain.result)) {
			xmlContent.append("<query_todayorder_response result=\"0\">\r\n");
			for (int i = 0; i < orderMain.orderList.size(); i++) {
				OrderInfo orderInfo = orderMain.orderList.get(i);
				xmlContent.append("<order>\r\n");
				xmlContent.append("<order_id>" + orderInfo.orderId + "</order_id>\r\n");
				xmlContent.append("<market_code>HKG</market_code>\r\n");
				xmlContent
						.append("<item_code>" + (orderInfo.stockCode == null ? "" : orderInfo.stockCode) + "</item_code>\r\n");
				xmlContent.append("<item_name>" + (orderInfo.stockName == null ? "" : orderInfo.stockName)
						+ "</item_name>\r\n");
				xmlContent.append("<order_side>" + (orderInfo.orderSide == null ? "" : orderInfo.orderSide)
						+ "</order_side>\r\n");
				xmlContent.append("<order_price>" + (orderInfo.orderPrice == null ? "" : orderInfo.orderPrice)
						+ "</order_price>\r\n");
				xmlContent.append("<order_qty>"
						+ (orderInfo.orderQuantity == null ? "" : orderInfo.orderQuantity) + "</order_qty>\r\n");
				xmlContent.append("<filled_qty>"
						+ (orderInfo.filledQuantity == null ? "" : orderInfo.filledQuantity)
						+ "</filled_qty>\r\n");
				xmlContent.append("<order_pricetype>" + (orderInfo.tradeType == null ? "" : orderInfo.tradeType)
						+ "</order_pricetype>\r\n");
				xmlContent.append("<order_status>"
						+ (orderInfo.orderStatus == null ? "" : orderInfo.orderStatus)
						+ "</order_status>\r\n");
				String order_statusname = TraderUtil.getOrderStatusName(orderInfo.orderStatus);
				xmlContent.append("<order_statusname>" + (order_statusname == null ? "" : order_statusname)
						+ "</order_statusname>\r\n");
				xmlContent.append("<order_date>" + getToday() + "</order_date>\r\n");
				xmlContent.append("<order_time>" + (orderInfo.time == null ? "" : orderInfo.time) + "</order_time>\r\n");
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
	 * Builds the local date as eight digits: year, then month, then day. Calendar months count
	 * from zero, hence the +1. Month and day values below 10 get a leading zero, so a zero-based
	 * month of 2 is written as 03 and day 5 as 05.
	 */
	private String getToday() {
		StringBuilder today = new StringBuilder();
		Calendar cal = Calendar.getInstance();
		today.append(cal.get(Calendar.YEAR));
		if (cal.get(Calendar.MONTH) + 1 < 10) {
			today.append("0" + (cal.get(Calendar.MONTH)+1));
		} else {
			today.append(cal.get(Calendar.MONTH)+1);
		}
		if (cal.get(Calendar.DAY_OF_MONTH) < 10) {
			today.append("0" + cal.get(Calendar.DAY_OF_MONTH));
		} else {
			today.append(cal.get(Calendar.DAY_OF_MONTH));
		}
		return today.toString();
	}

	/**
	 * Renders the orders from getOrderHistory. Unlike the today version, order_date is the
	 * server's order_date attribute for each row.
	 */
	private String getOrderHistory_respXml(OrderMain orderMain) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (orderMain != null && "1".equals(orderMain.result)) {
			xmlContent.append("<query_historyorder_response result=\"0\">\r\n");
			for (int i = 0; i < orderMain.orderList.size(); i++) {
				OrderInfo orderInfo = orderMain.orderList.get(i);
				xmlContent.append("<order>\r\n");
				xmlContent.append("<order_id>" + orderInfo.orderId + "</order_id>\r\n");
				xmlContent.append("<market_code>HKG</market_code>\r\n");
				xmlContent
						.append("<item_code>" + (orderInfo.stockCode == null ? "" : orderInfo.stockCode) + "</item_code>\r\n");
				xmlContent.append("<item_name>" + (orderInfo.stockName == null ? "" : orderInfo.stockName)
						+ "</item_name>\r\n");
				xmlContent.append("<order_side>" + (orderInfo.orderSide == null ? "" : orderInfo.orderSide)
						+ "</order_side>\r\n");
				xmlContent.append("<order_price>" + (orderInfo.orderPrice == null ? "" : orderInfo.orderPrice)
						+ "</order_price>\r\n");
				xmlContent.append("<order_qty>"
						+ (orderInfo.orderQuantity == null ? "" : orderInfo.orderQuantity) + "</order_qty>\r\n");
				xmlContent.append("<filled_qty>"
						+ (orderInfo.filledQuantity == null ? "" : orderInfo.filledQuantity)
						+ "</filled_qty>\r\n");
				xmlContent.append("<order_pricetype>" + (orderInfo.tradeType == null ? "" : orderInfo.tradeType)
						+ "</order_pricetype>\r\n");
				xmlContent.append("<order_status>"
						+ (orderInfo.orderStatus == null ? "" : orderInfo.orderStatus)
						+ "</order_status>\r\n");
				String order_statusname = TraderUtil.getOrderStatusName(orderInfo.orderStatus);
				xmlContent.append("<order_statusname>" + (order_statusname == null ? "" : order_statusname)
						+ "</order_statusname>\r\n");
				xmlContent
						.append("<order_date>" + (orderInfo.date == null ? "" : orderInfo.date) + "</order_date>\r\n");
				xmlContent
						.append("<order_time>" + (orderInfo.time == null ? "" : orderInfo.time) + "</order_time>\r\n");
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
	 * Each filled order from getTradeList becomes one trade element. The trade price is the
	 * order's average filled price and the trade quantity is its filled quantity, so several
	 * partial fills of one order appear as a single trade.
	 */
	private String getTodayTradeDetail_respXml(OrderMain orderMain) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (orderMain != null && "1".equals(orderMain.result)) {
			xmlContent.append("<query_todaytrade_response result=\"0\">\r\n");
			for (int i = 0; i < orderMain.orderList.size(); i++) {
				OrderInfo orderInfo = orderMain.orderList.get(i);
				xmlContent.append("<trade>\r\n");
				xmlContent.append("<order_id>" + orderInfo.orderId + "</order_id>\r\n");
				xmlContent.append("<market_code>HKG</market_code>\r\n");
				xmlContent
						.append("<item_code>" + (orderInfo.stockCode == null ? "" : orderInfo.stockCode) + "</item_code>\r\n");
				xmlContent.append("<item_name>" + (orderInfo.stockName == null ? "" : orderInfo.stockName)
						+ "</item_name>\r\n");
				xmlContent.append("<order_side>" + (orderInfo.orderSide == null ? "" : orderInfo.orderSide)
						+ "</order_side>\r\n");
				xmlContent.append("<trade_price>" + (orderInfo.averagePrice == null ? "" : orderInfo.averagePrice)
						+ "</trade_price>\r\n");
				xmlContent.append("<trade_qty>"
						+ (orderInfo.filledQuantity == null ? "" : orderInfo.filledQuantity)
						+ "</trade_qty>\r\n");
				xmlContent
						.append("<trade_date>" + (orderInfo.date == null ? "" : orderInfo.date) + "</trade_date>\r\n");
				xmlContent
						.append("<trade_time>" + (orderInfo.time == null ? "" : orderInfo.time) + "</trade_time>\r\n");
				xmlContent.append("</trade>\r\n");
			}
		} else {
			xmlContent.append("<query_todaytrade_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(orderMain, "N"));
		}
		xmlContent.append("</query_todaytrade_response>");

		return xmlContent.toString();
	}

	/**
	 * Renders the server's trade records from getTradeHistory. Each record keeps its own filled
	 * price, quantity, date and time.
	 */
	private String getTradeHistory_respXml(GFS_Model.TradeMain tradeMain) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (tradeMain != null && "1".equals(tradeMain.result)) {
			xmlContent.append("<query_historytrade_response result=\"0\">\r\n");
			for (int i = 0; i < tradeMain.tradeList.size(); i++) {
				TradeInfo tradeInfo = tradeMain.tradeList.get(i);
				xmlContent.append("<trade>\r\n");
				xmlContent.append("<order_id>" + tradeInfo.orderId + "</order_id>\r\n");
				xmlContent.append("<market_code>HKG</market_code>\r\n");
				xmlContent
						.append("<item_code>" + (tradeInfo.stockCode == null ? "" : tradeInfo.stockCode) + "</item_code>\r\n");
				xmlContent.append("<item_name>" + (tradeInfo.stockName == null ? "" : tradeInfo.stockName)
						+ "</item_name>\r\n");
				xmlContent.append("<order_side>" + (tradeInfo.orderSide == null ? "" : tradeInfo.orderSide)
						+ "</order_side>\r\n");
				xmlContent.append("<trade_price>" + (tradeInfo.tradePrice == null ? "" : tradeInfo.tradePrice)
						+ "</trade_price>\r\n");
				xmlContent.append("<trade_qty>"
						+ (tradeInfo.filledQuantity == null ? "" : tradeInfo.filledQuantity) + "</trade_qty>\r\n");
				xmlContent
						.append("<trade_date>" + (tradeInfo.date == null ? "" : tradeInfo.date) + "</trade_date>\r\n");
				xmlContent
						.append("<trade_time>" + (tradeInfo.time == null ? "" : tradeInfo.time) + "</trade_time>\r\n");
				xmlContent.append("</trade>\r\n");
			}
		} else {
			xmlContent.append("<query_historytrade_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(tradeMain, "N"));
		}
		xmlContent.append("</query_historytrade_response>");

		return xmlContent.toString();
	}

	// <placeorder_response result="0"></placeorder_response>
	private String placeOrder_respXml(OrderResult orderResult) {
		// Success requires a non-null reply whose code is 1. On failure, getErrorXMLContent
		// prefers the server's err_msg and falls back to the message mapped from the code.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (orderResult != null && "1".equals(orderResult.result)) {
			xmlContent.append("<placeorder_response result=\"0\">\r\n");
		} else {
			xmlContent.append("<placeorder_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(orderResult, "N"));
		}
		xmlContent.append("</placeorder_response>");

		return xmlContent.toString();
	}

	// <modifyorder_response result="0"></modifyorder_response>
	private String changeOrder_respXml(OrderResult orderResult) {
		// Same success rule as placeOrder_respXml. excuteXML passes null when the order id is not
		// found, and that is reported as code -1.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (orderResult != null && "1".equals(orderResult.result)) {
			xmlContent.append("<modifyorder_response result=\"0\">\r\n");
		} else {
			xmlContent.append("<modifyorder_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(orderResult, "N"));
		}
		xmlContent.append("</modifyorder_response>");

		return xmlContent.toString();
	}

	// <cancelorder_response result="0"></cancelorder_response>
	private String cancelOrder_respXml(OrderResult orderResult) {
		// Same rule as the modify renderer. A null model from an unknown order id is reported as
		// code -1.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (orderResult != null && "1".equals(orderResult.result)) {
			xmlContent.append("<cancelorder_response result=\"0\">\r\n");
		} else {
			xmlContent.append("<cancelorder_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(orderResult, "N"));
		}
		xmlContent.append("</cancelorder_response>");

		return xmlContent.toString();
	}

	// <change_loginpassword_response result="0"></change_loginpassword_response>
	private String changeLoginPwd_respXml(BaseModel result) {
		// Expects a non-null model. A null code is replaced by -1 inside the model itself before
		// the lookup. The message comes only from GFS_ErrorMap by code, so any err_msg text the
		// server sent is not shown.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if ("1".equals(result.result)) {
			xmlContent.append("<change_loginpassword_response result=\"0\">\r\n");
		} else {
			result.result = (result.result == null ? "-1" : result.result);
			String errMsg = GFS_ErrorMap.getInstance().getErrorMsg(result.result);
			xmlContent.append("<change_loginpassword_response result=\"-1\">\r\n");
			xmlContent.append(TraderUtil.getErrorXMLContent(result.result, errMsg, "N"));
		}
		xmlContent.append("</change_loginpassword_response>");

		return xmlContent.toString();
	}

	// <change_tradepassword_response result="0"></change_tradepassword_response>
	private String changeTradePwd_respXml(BaseModel result) {
		// Mirrors changeLoginPwd_respXml under the trade-password element names, with the same
		// non-null requirement and the same code-only message lookup.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if ("1".equals(result.result)) {
			xmlContent.append("<change_tradepassword_response result=\"0\">\r\n");
		} else {
			result.result = (result.result == null ? "-1" : result.result);
			String errMsg = GFS_ErrorMap.getInstance().getErrorMsg(result.result);
			xmlContent.append("<change_tradepassword_response result=\"-1\">\r\n");
			xmlContent.append(TraderUtil.getErrorXMLContent(result.result, errMsg, "N"));
		}
		xmlContent.append("</change_tradepassword_response>");

		return xmlContent.toString();
	}

	/**
	 * Opens a fresh connection and runs three exchanges in a fixed order: the opening frame, the
	 * key frame, then the login message packaged with the new key. Failure codes are written into
	 * the userInfo field, which is then returned. The code is -1 when the socket does not connect
	 * or an exception occurs, and -9 when a reply does not arrive before the wait ends.
	 */
	public GFS_Model.UserInfo login(String userId, String password, String verifyCode) {
		int langCode = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
		try {
			// Any previous session's socket is closed first, so a second login drops the first
			// connection even if the new one then fails to connect.
			if (socket_conn != null) {
				socket_conn.closeAll();
				socket_conn = null;
			}
			SocketConn socket_conn_trade = new SocketConn(1, this);
			if (!socket_conn_trade.isConnected()) {
				userInfo.result = "-1";
				userInfo.errMsg = GFS_ErrorMap.getInstance().getErrorMsg("-1");
				return userInfo;
			} else {
				socket_conn = socket_conn_trade;
			}
			// The opening frame comes from challenge_info. The flag is cleared before sending so
			// that the wait ends on a reply; receiveResponse stores a reply coded 31301 in
			// reChallengeInfo and sets the flag itself.
			byte[] challinfo = datautil.challenge_info();
			ISRECEIVEDATAOVER = false;
			socket_conn.send(challinfo);
			this.execWaitData();
			// Without that reply there is no session key, so login stops with -9 before any
			// credentials are sent.
			if (!ISRECEIVEDATAOVER) {
				userInfo.result = "-9";
				userInfo.errMsg = GFS_ErrorMap.getInstance().getErrorMsg("-9");
				return userInfo;
			}
			// sendChangeInfo next derives deskey from the stored reply and sends its key frame
			// without waiting. It must run before commonMakePackage below, which packages the
			// login message with deskey. If the stored frame is not coded 31301, nothing is sent
			// and deskey keeps its earlier value.
			ISRECEIVEDATAOVER = false;
			// 发送response包,返回密钥信息,建立加密连接
			sendChangeInfo(reChallengeInfo);
			// document
			Document doc = getDocument();
			// 创建根结点
			Element root = doc.createElement("login");
			root.setAttribute("msgnum", systemType + "_" + msgnum++);
			doc.appendChild(root);
			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(userId);
			user_id.appendChild(user_id_val);
			Element password_ = doc.createElement("password");
			root.appendChild(password_);
			Text password_val = doc.createTextNode(password);
			password_.appendChild(password_val);
			Element verify_password = doc.createElement("verify_password");
			root.appendChild(verify_password);
			// verify_password is always sent as 1 and station_id as empty text, while language
			// carries the code converted from TraderUtil.language.
			Text verify_password_val = doc.createTextNode("1");
			verify_password.appendChild(verify_password_val);
			Element terminal_type = doc.createElement("terminal_type");
			root.appendChild(terminal_type);
			Text terminal_type_val = doc.createTextNode(TERMINAL_TYPE);
			terminal_type.appendChild(terminal_type_val);
			Element station_id = doc.createElement("station_id");
			root.appendChild(station_id);
			Text station_id_val = doc.createTextNode("");
			station_id.appendChild(station_id_val);
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text language_val = doc.createTextNode(String.valueOf(langCode));
			language.appendChild(language_val);
			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// commonMakePackage wraps the serialized XML using deskey. If serialization failed,
			// the empty string from the initialiser is packaged and sent instead.
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaitData();
			if (!ISRECEIVEDATAOVER) {
				userInfo.result = "-9";
				userInfo.errMsg = GFS_ErrorMap.getInstance().getErrorMsg("-9");
				return userInfo;
			}
			ISRECEIVEDATAOVER = false;
			// On success the session details become process-wide statics that every later request
			// reads. trac holds the default account sent as user_id, tradeLoginPwd is sent as the
			// password, and tradeLoginState 0 lets checkSocket send heartbeats. gfs_tradeUserInfo
			// keeps the password type that decides whether order messages add client_id and
			// trade_password.
			if ("1".equals(userInfo.result)) {
				TraderUtil.trac = userInfo.defaultAccount;
				TraderUtil.tradeLoginId = userId;
				TraderUtil.tradeLoginPwd = password;
				TraderUtil.tradePwd = password;
				TraderUtil.tradePwdType = 1;

				TraderUtil.tradeLoginState = 0;
				TraderUtil.gfs_tradeUserInfo = userInfo;
				// 心跳线程
				isWhile = true;
				// Heartbeat thread: while isWhile stays true it calls checkSocket with -1 and then
				// sleeps whileTime milliseconds. Each successful login starts a new thread, and
				// any exception, including an interrupt during the sleep, ends the loop silently.
				Thread thraed = new Thread() {
					public void run() {
						try {
							while (isWhile) {
								checkSocket(-1);
								Thread.sleep(whileTime);
							}
						} catch (Exception e) {

						}
					}
				};
				thraed.start();
			}
		} catch (Exception e) {
			// An exception anywhere, including in send, turns into result -1 on the shared
			// userInfo while its errMsg is left as it was.
			e.printStackTrace();
			ISRECEIVEDATAOVER = true;
			userInfo.result = "-1";
		}
		return userInfo;
	}

	/**
	 * Stops heartbeats first, by setting tradeLoginState to -1 and clearing isWhile, then sends a
	 * logout message and closes the socket without waiting for a reply. It returns -2 only when no
	 * connected socket exists; otherwise it returns 1, even after an exception. The finally block
	 * replaces userInfo with an empty model and clears the flag on every path.
	 */
	public String logout() {
		TraderUtil.tradeLoginState = -1;
		try {
			isWhile = false;
			if (socket_conn == null || !socket_conn.isConnected()) {
				return "-2";
			}
			int langCode = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			// document
			Document doc = getDocument();
			// 创建根结点
			Element root = doc.createElement("logout");
			root.setAttribute("msgnum", systemType + "_" + msgnum++);
			doc.appendChild(root);
			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			// user_id is the default account stored at login, not the id the user typed.
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text language_val = doc.createTextNode(String.valueOf(langCode));
			language.appendChild(language_val);
			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			// No wait follows the send. The socket is closed at once, so the 1 returned below does
			// not reflect any server reply.
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);

			socket_conn.closeAll();
			return "1";
		} catch (Exception e) {
			e.printStackTrace();
			return "1";
		} finally {
			userInfo = new GFS_Model.UserInfo();
			ISRECEIVEDATAOVER = false;
		}
	}

	/**
	 * Sends a collected_cash request for one currency code and returns the fundsInfo slot. On
	 * success receiveResponse has already replaced the slot with a freshly parsed model. On a
	 * timeout the existing model is marked -9 and returned. An exception before the wait, such as
	 * a null socket before login, is printed and the slot is returned unchanged.
	 */
	public GFS_Model.FundsInfo getFundsInfo(String currencyId) {
		try {
			int langCode = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			// document
			Document doc = getDocument();
			// 创建根结点
			Element root = doc.createElement("collected_cash");
			root.setAttribute("msgnum", systemType + "_" + msgnum++);
			doc.appendChild(root);
			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			// Each business request identifies the user by the default account and login password
			// that login stored in TraderUtil, so all of them rely on a prior successful login.
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);
			Element password = doc.createElement("password");
			root.appendChild(password);
			Text password_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password.appendChild(password_val);
			Element ccy_code = doc.createElement("ccy_code");
			root.appendChild(ccy_code);
			Text ccy_code_val = doc.createTextNode(currencyId);
			ccy_code.appendChild(ccy_code_val);
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text language_val = doc.createTextNode(String.valueOf(langCode));
			language.appendChild(language_val);
			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			// The flag is cleared just before sending so that the wait below ends only when
			// receiveResponse finishes decoding a reply.
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaitData();
			if (!ISRECEIVEDATAOVER) {
				fundsInfo.result = "-9";
				fundsInfo.errMsg = GFS_ErrorMap.getInstance().getErrorMsg("-9");
				return fundsInfo;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fundsInfo;
	}

	/**
	 * Fetches positions, then fills in profit and loss, profit rate and market value for each row
	 * from its quantity, cost price and nominal price. On a timeout it returns the marked slot
	 * without doing that arithmetic.
	 */
	public GFS_Model.TradeStock getStockInfo() {
		try {
			int langCode = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			// document
			Document doc = getDocument();
			// 创建根结点
			Element root = doc.createElement("holding_stock");
			root.setAttribute("msgnum", systemType + "_" + msgnum++);
			doc.appendChild(root);
			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);
			Element password = doc.createElement("password");
			root.appendChild(password);
			Text password_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password.appendChild(password_val);
			Element terminal_type = doc.createElement("terminal_type");
			root.appendChild(terminal_type);
			Text terminal_type_val = doc.createTextNode(TERMINAL_TYPE);
			terminal_type.appendChild(terminal_type_val);
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text language_val = doc.createTextNode(String.valueOf(langCode));
			language.appendChild(language_val);
			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaitData();
			if (!ISRECEIVEDATAOVER) {
				tradeStock.result = "-9";
				tradeStock.errMsg = GFS_ErrorMap.getInstance().getErrorMsg("-9");
				return tradeStock;
			}
			// n_bitNum is the places argument for formatting the rate. Worked example: a quantity
			// of 1000, a cost price of 10 and a nominal price of 12 give profit 1000 × (12 − 10) =
			// 2000.0, rate (12 − 10) / 10 × 100 = 20.0 formatted with 3, and market value 12 ×
			// 1000 = 12000.0.
			int n_bitNum = 3;
			for (int i = 0; i < tradeStock.stockList.size(); i++) {
				TradeStockInfo tsinfo = tradeStock.stockList.get(i);
				// A nominal price reading as 0.0 sets all three figures to the text -, which
				// getHoldingStock_respXml then writes into market_value.
				if (NumberUtil.getDouble(tsinfo.nominalPrice, 0.0) == 0.0) {
					tsinfo.profitLoss = "-";
					tsinfo.profitLossRate = "-";
					tsinfo.market_value = "-";
				} else {
					double f_avgPrice = NumberUtil.getDouble(tsinfo.avg_price, 0.0);
					// Cost prices at or below 1e-05 are treated as zero, because the rate divides
					// by them. Both profit and rate are then set to 0, while market value is still
					// computed from price and quantity.
					if (f_avgPrice > 1e-05) {
						tsinfo.profitLoss = String.valueOf(NumberUtil.getDouble(tsinfo.qty, 0.0)
								* (NumberUtil.getDouble(tsinfo.nominalPrice, 0.0) - NumberUtil.getDouble(
										tsinfo.avg_price, 0.0)));
						String profitLossRate = String.valueOf((NumberUtil.getDouble(tsinfo.nominalPrice, 0.0) - f_avgPrice)
								/ f_avgPrice * 100);
						tsinfo.profitLossRate = NumberUtil.decimalFormat(NumberUtil.getDouble(profitLossRate, 0.0),
								n_bitNum);
					} else {
						tsinfo.profitLossRate = "0";
						tsinfo.profitLoss = "0";
					}
					tsinfo.market_value = (String.valueOf(NumberUtil.getDouble(tsinfo.nominalPrice, 0.0)
							* NumberUtil.getDouble(tsinfo.qty, 0.0)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tradeStock;
	}

	/**
	 * Requests today's orders and returns the todayOrders slot. getTradeList and getInfoById also
	 * call it, so each of them makes its own round trip to the server.
	 */
	public GFS_Model.OrderMain getOrderList() {
		try {
			int langCode = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			// document
			Document doc = getDocument();
			// 创建根结点
			Element root = doc.createElement("today_order");
			root.setAttribute("msgnum", systemType + "_" + msgnum++);
			doc.appendChild(root);
			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);
			Element password = doc.createElement("password");
			root.appendChild(password);
			Text password_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password.appendChild(password_val);
			Element terminal_type = doc.createElement("terminal_type");
			root.appendChild(terminal_type);
			Text terminal_type_val = doc.createTextNode(TERMINAL_TYPE);
			terminal_type.appendChild(terminal_type_val);
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text language_val = doc.createTextNode(String.valueOf(langCode));
			language.appendChild(language_val);
			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaitData();
			if (!ISRECEIVEDATAOVER) {
				todayOrders.result = "-9";
				todayOrders.errMsg = GFS_ErrorMap.getInstance().getErrorMsg("-9");
				return todayOrders;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return todayOrders;
	}

	/**
	 * Sends a history_order request with the begin and end dates passed through as given. The
	 * reply is parsed by parseOrderList into historyOrders, which is returned.
	 */
	public GFS_Model.OrderMain getOrderHistory(String beginDate, String endDate) {
		try {
			int langCode = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			// document
			Document doc = getDocument();
			// 创建根结点
			Element root = doc.createElement("history_order");
			root.setAttribute("msgnum", systemType + "_" + msgnum++);
			doc.appendChild(root);
			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);
			Element password = doc.createElement("password");
			root.appendChild(password);
			Text password_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password.appendChild(password_val);
			Element begin_date = doc.createElement("begin_date");
			root.appendChild(begin_date);
			Text begin_date_val = doc.createTextNode(beginDate);
			begin_date.appendChild(begin_date_val);
			Element end_date = doc.createElement("end_date");
			root.appendChild(end_date);
			Text end_date_val = doc.createTextNode(endDate);
			end_date.appendChild(end_date_val);
			Element terminal_type = doc.createElement("terminal_type");
			root.appendChild(terminal_type);
			Text terminal_type_val = doc.createTextNode(TERMINAL_TYPE);
			terminal_type.appendChild(terminal_type_val);
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text language_val = doc.createTextNode(String.valueOf(langCode));
			language.appendChild(language_val);
			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaitData();
			if (!ISRECEIVEDATAOVER) {
				historyOrders.result = "-9";
				historyOrders.errMsg = GFS_ErrorMap.getInstance().getErrorMsg("-9");
				return historyOrders;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return historyOrders;
	}

	/**
	 * Builds a new model holding only today's orders with a filled quantity above zero, reusing
	 * the same order objects. The result code is copied from the order reply, and when no code is
	 * present it becomes -9. For example, orders filled 0, 500 and 1000 yield a list of the last
	 * two.
	 */
	public GFS_Model.OrderMain getTradeList() {
		GFS_Model.OrderMain tempOrderMain = new GFS_Model.OrderMain();
		todayOrders = getOrderList();
		if (todayOrders != null && todayOrders.result != null) {
			tempOrderMain.result = todayOrders.result;
			for (int i = 0; i < todayOrders.orderList.size(); i++) {
				OrderInfo oinfo = todayOrders.orderList.get(i);
				if (NumberUtil.getDouble(oinfo.filledQuantity, 0.0) > 0.0) {
					tempOrderMain.orderList.add(oinfo);
				}
			}
		} else {
			tempOrderMain.result = "-9";
		}
		return tempOrderMain;
	}

	/**
	 * Sends a history_trade request for the two dates as given. The reply is parsed by
	 * parseTradeList into historyTrade; on a timeout the existing historyTrade is marked -9.
	 */
	public GFS_Model.TradeMain getTradeHistory(String beginDate, String endDate) {
		try {
			int langCode = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			// document
			Document doc = getDocument();
			// 创建根结点
			Element root = doc.createElement("history_trade");
			root.setAttribute("msgnum", systemType + "_" + msgnum++);
			doc.appendChild(root);
			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);
			Element password = doc.createElement("password");
			root.appendChild(password);
			Text password_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password.appendChild(password_val);
			Element begin_date = doc.createElement("begin_date");
			root.appendChild(begin_date);
			Text begin_date_val = doc.createTextNode(beginDate);
			begin_date.appendChild(begin_date_val);
			Element end_date = doc.createElement("end_date");
			root.appendChild(end_date);
			Text end_date_val = doc.createTextNode(endDate);
			end_date.appendChild(end_date_val);
			Element terminal_type = doc.createElement("terminal_type");
			root.appendChild(terminal_type);
			Text terminal_type_val = doc.createTextNode(TERMINAL_TYPE);
			terminal_type.appendChild(terminal_type_val);
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text language_val = doc.createTextNode(String.valueOf(langCode));
			language.appendChild(language_val);
			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaitData();
			if (!ISRECEIVEDATAOVER) {
				historyTrade.result = "-9";
				historyTrade.errMsg = GFS_ErrorMap.getInstance().getErrorMsg("-9");
				return historyTrade;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return historyTrade;
	}

	/**
	 * Sends a place_order message and returns the shared orderResult slot. The stock code loses
	 * its leading zeros first, so 00700 is sent as 700, while the price, quantity, side and price
	 * type go out as given.
	 */
	public GFS_Model.OrderResult placeOrder(String stockCode, String price, String quanity, String orderSide,
			String tradeType, String password) {
		try {
			String stockCode_delLeft = deleteLeft(stockCode);
			int langCode = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			// document
			Document doc = getDocument();
			// 创建根结点
			Element root = doc.createElement("place_order");
			root.setAttribute("msgnum", systemType + "_" + msgnum++);
			doc.appendChild(root);
			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);
			Element password_ele = doc.createElement("password");
			root.appendChild(password_ele);
			Text password_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password_ele.appendChild(password_val);
			// When the login reply gave a password type of BOTH, the message also carries the
			// login id as client_id and the password argument as trade_password. Otherwise the
			// password argument is not sent at all. gfs_tradeUserInfo must have been set by login,
			// or this line throws into the catch.
			if ("BOTH".equals(TraderUtil.gfs_tradeUserInfo.passwordType)) {
				Element client_id = doc.createElement("client_id");
				root.appendChild(client_id);
				Text client_id_val = doc.createTextNode(TraderUtil.tradeLoginId);
				client_id.appendChild(client_id_val);
				Element trade_password = doc.createElement("trade_password");
				root.appendChild(trade_password);
				Text trade_password_val = doc.createTextNode(password);
				trade_password.appendChild(trade_password_val);
			}
			Element stock_code = doc.createElement("stock_code");
			root.appendChild(stock_code);
			Text stock_code_val = doc.createTextNode(stockCode_delLeft);
			stock_code.appendChild(stock_code_val);
			Element order_price = doc.createElement("order_price");
			root.appendChild(order_price);
			Text order_price_val = doc.createTextNode(price);
			order_price.appendChild(order_price_val);
			Element order_qty = doc.createElement("order_qty");
			root.appendChild(order_qty);
			Text order_qty_val = doc.createTextNode(quanity);
			order_qty.appendChild(order_qty_val);
			Element order_side_ = doc.createElement("order_side");
			root.appendChild(order_side_);
			Text order_side_val = doc.createTextNode(orderSide);
			order_side_.appendChild(order_side_val);
			Element trade_type = doc.createElement("trade_type");
			root.appendChild(trade_type);
			Text trade_type_val = doc.createTextNode(tradeType);
			trade_type.appendChild(trade_type_val);
			Element terminal_type = doc.createElement("terminal_type");
			root.appendChild(terminal_type);
			Text terminal_type_val = doc.createTextNode(TERMINAL_TYPE);
			terminal_type.appendChild(terminal_type_val);
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text language_val = doc.createTextNode(String.valueOf(langCode));
			language.appendChild(language_val);
			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaitData();
			if (!ISRECEIVEDATAOVER) {
				orderResult.result = "-9";
				orderResult.errMsg = GFS_ErrorMap.getInstance().getErrorMsg("-9");
				return orderResult;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderResult;
	}

	/**
	 * Same flow as placeOrder for a modify_order message carrying the new price and quantity. The
	 * order id is written into the current orderResult before sending, so a timeout result of -9
	 * still carries it. A parsed reply replaces the model and keeps only the order_id the server
	 * returned.
	 */
	public GFS_Model.OrderResult modifyOrder(String orderId, String stockCode, String newPrice, String newQuanity,
			String tradeType, String password) {
		orderResult.orderId = orderId;

		String stockCode_delLeft = deleteLeft(stockCode);
		try {
			int langCode = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			// document
			Document doc = getDocument();
			// 创建根结点
			Element root = doc.createElement("modify_order");
			root.setAttribute("msgnum", systemType + "_" + msgnum++);
			doc.appendChild(root);
			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);
			Element password_ele = doc.createElement("password");
			root.appendChild(password_ele);
			Text password_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password_ele.appendChild(password_val);

			if ("BOTH".equals(TraderUtil.gfs_tradeUserInfo.passwordType)) {
				Element client_id = doc.createElement("client_id");
				root.appendChild(client_id);
				Text client_id_val = doc.createTextNode(TraderUtil.tradeLoginId);
				client_id.appendChild(client_id_val);
				Element trade_password = doc.createElement("trade_password");
				root.appendChild(trade_password);
				Text trade_password_val = doc.createTextNode(password);
				trade_password.appendChild(trade_password_val);
			}
			Element order_id = doc.createElement("order_id");
			root.appendChild(order_id);
			Text order_id_val = doc.createTextNode(orderId);
			order_id.appendChild(order_id_val);
			Element stock_code = doc.createElement("stock_code");
			root.appendChild(stock_code);
			Text stock_code_val = doc.createTextNode(stockCode_delLeft);
			stock_code.appendChild(stock_code_val);
			Element order_price = doc.createElement("order_price");
			root.appendChild(order_price);
			Text order_price_val = doc.createTextNode(newPrice);
			order_price.appendChild(order_price_val);
			Element order_qty = doc.createElement("order_qty");
			root.appendChild(order_qty);
			Text order_qty_val = doc.createTextNode(newQuanity);
			order_qty.appendChild(order_qty_val);
			Element trade_type = doc.createElement("trade_type");
			root.appendChild(trade_type);
			Text trade_type_val = doc.createTextNode(tradeType);
			trade_type.appendChild(trade_type_val);
			Element terminal_type = doc.createElement("terminal_type");
			root.appendChild(terminal_type);
			Text terminal_type_val = doc.createTextNode(TERMINAL_TYPE);
			terminal_type.appendChild(terminal_type_val);
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text language_val = doc.createTextNode(String.valueOf(langCode));
			language.appendChild(language_val);
			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaitData();
			if (!ISRECEIVEDATAOVER) {
				orderResult.result = "-9";
				orderResult.errMsg = GFS_ErrorMap.getInstance().getErrorMsg("-9");
				return orderResult;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderResult;
	}

	/**
	 * Same flow for a cancel_order message, which also carries the order's side, price and
	 * quantity. As in modifyOrder, the id is stored in the current slot before sending, so a
	 * timeout result still names the order.
	 */
	public GFS_Model.OrderResult cancelOrder(String orderId, String stockCode, String orderSide, String price,
			String quanity, String tradeType, String password) {
		orderResult.orderId = orderId;

		String stockCode_delLeft = deleteLeft(stockCode);
		try {
			int langCode = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			// document
			Document doc = getDocument();
			// 创建根结点
			Element root = doc.createElement("cancel_order");
			root.setAttribute("msgnum", systemType + "_" + msgnum++);
			doc.appendChild(root);
			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);
			Element password_ele = doc.createElement("password");
			root.appendChild(password_ele);
			Text password_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password_ele.appendChild(password_val);
			if ("BOTH".equals(TraderUtil.gfs_tradeUserInfo.passwordType)) {
				Element client_id = doc.createElement("client_id");
				root.appendChild(client_id);
				Text client_id_val = doc.createTextNode(TraderUtil.tradeLoginId);
				client_id.appendChild(client_id_val);
				Element trade_password = doc.createElement("trade_password");
				root.appendChild(trade_password);
				Text trade_password_val = doc.createTextNode(password);
				trade_password.appendChild(trade_password_val);
			}
			Element order_id = doc.createElement("order_id");
			root.appendChild(order_id);
			Text order_id_val = doc.createTextNode(orderId);
			order_id.appendChild(order_id_val);
			Element stock_code = doc.createElement("stock_code");
			root.appendChild(stock_code);
			Text stock_code_val = doc.createTextNode(stockCode_delLeft);
			stock_code.appendChild(stock_code_val);
			Element order_side = doc.createElement("order_side");
			root.appendChild(order_side);
			Text order_side_val = doc.createTextNode(orderSide);
			order_side.appendChild(order_side_val);
			Element order_price = doc.createElement("order_price");
			root.appendChild(order_price);
			Text order_price_val = doc.createTextNode(price);
			order_price.appendChild(order_price_val);
			Element order_qty = doc.createElement("order_qty");
			root.appendChild(order_qty);
			Text order_qty_val = doc.createTextNode(quanity);
			order_qty.appendChild(order_qty_val);
			Element trade_type = doc.createElement("trade_type");
			root.appendChild(trade_type);
			Text trade_type_val = doc.createTextNode(tradeType);
			trade_type.appendChild(trade_type_val);
			Element terminal_type = doc.createElement("terminal_type");
			root.appendChild(terminal_type);
			Text terminal_type_val = doc.createTextNode(TERMINAL_TYPE);
			terminal_type.appendChild(terminal_type_val);
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text language_val = doc.createTextNode(String.valueOf(langCode));
			language.appendChild(language_val);
			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaitData();
			if (!ISRECEIVEDATAOVER) {
				orderResult.result = "-9";
				orderResult.errMsg = GFS_ErrorMap.getInstance().getErrorMsg("-9");
				return orderResult;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderResult;
	}

	/**
	 * Sends a change_password message whose password_type selects login or trade password. On a
	 * timeout it returns a new model with -9 and no message, so the renderer supplies the mapped
	 * text. If an exception happens before the wait, the previous modPwdResult is returned, and
	 * that is null when no earlier reply or timeout has set it.
	 */
	public GFS_Model.BaseModel modPass(String oldPwd, String newPwd, int passwordType) {
		try {
			int langCode = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			// document
			Document doc = getDocument();
			// 创建根结点
			Element root = doc.createElement("change_password");
			root.setAttribute("msgnum", systemType + "_" + msgnum++);
			doc.appendChild(root);
			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);
			Element old_password = doc.createElement("old_password");
			root.appendChild(old_password);
			Text old_password_val = doc.createTextNode(oldPwd);
			old_password.appendChild(old_password_val);
			Element new_password = doc.createElement("new_password");
			root.appendChild(new_password);
			Text new_password_val = doc.createTextNode(newPwd);
			new_password.appendChild(new_password_val);
			Element password_type = doc.createElement("password_type");
			root.appendChild(password_type);
			Text password_type_val = doc.createTextNode(String.valueOf(passwordType));// 2登录密码
																						// 4交易密码
			password_type.appendChild(password_type_val);
			Element terminal_type = doc.createElement("terminal_type");
			root.appendChild(terminal_type);
			Text terminal_type_val = doc.createTextNode(TERMINAL_TYPE);
			terminal_type.appendChild(terminal_type_val);
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text language_val = doc.createTextNode(String.valueOf(langCode));
			language.appendChild(language_val);
			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaitData();
			if (!ISRECEIVEDATAOVER) {
				modPwdResult = new GFS_Model.BaseModel();
				modPwdResult.result = "-9";
				return modPwdResult;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return modPwdResult;
	}

	/**
	 * 返回ISRECEIVEDATAOVER = true则receive()成功接收到数据
	 */
	private void execWaitData(boolean... isNotExit) {

		// Polls the completion flag, sleeping one millisecond between checks, and gives up once
		// the number of polls reaches receiveDataTimeout. It returns nothing; callers read the
		// flag afterwards, where true means a reply was decoded. An interrupt ends the wait early
		// and leaves the flag as it stands.
		int n_waitTime = 0;
		try {
			while (true) {
				if (ISRECEIVEDATAOVER) {
					break;
				}
				if (receiveDataTimeout <= n_waitTime) {
					break;
				}
				Thread.sleep(1);
				n_waitTime++;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void sendChangeInfo(byte[] chalResponebytedata) {
		// Acts only when the frame's first two bytes read 31301. The rest is decrypted with
		// DES.keyBytes, and the 24 bytes at offset 32 of the result become deskey. The whole
		// decrypted payload is then encrypted with that key and sent back under code 31302.
		if (NumberUtil.byteArrayToInt(chalResponebytedata, 0, 2) == 31301) {
			byte[] privatecontent = Domain.byteArrayToByte(chalResponebytedata, 2, chalResponebytedata.length - 2);
			// 接收到服务器的密钥信息,已经用固定的db_key解密过了
			byte[] publiccontent = DES.decryptMode(DES.keyBytes, privatecontent);
			deskey = Domain.byteArrayToByte(publiccontent, 32, 24);// 私钥
			// 加密
			byte[] privatekey2content = DES.encryptMode(deskey, publiccontent);
			// Outgoing frames are laid out as a four-byte total length that counts the six header
			// bytes, then a two-byte protocol code, then the body. For example, a 64-byte
			// encrypted body is sent as a 70-byte frame with 70 in the length field.
			byte[] bytekeycontent = new byte[privatekey2content.length + 6];
			byte[] lenData = NumberUtil.intToByteArray(privatekey2content.length + 6, 4);
			byte[] protocalData = NumberUtil.intToByteArray(31302, 2);
			NumberUtil.arrayCopy(lenData, bytekeycontent, 0);
			NumberUtil.arrayCopy(protocalData, bytekeycontent, 4);
			NumberUtil.arrayCopy(privatekey2content, bytekeycontent, 6);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytekeycontent);
		}
	}

	// 发送心跳包
	public void checkSocket(int recbytenumInt) {
		// Builds a fixed ten-byte frame: length 10, code 10012, then the argument as a four-byte
		// value, which the heartbeat thread passes as -1.
		byte[] lenData = NumberUtil.intToByteArray(10, 4);
		byte[] protocalData = NumberUtil.intToByteArray(10012, 2);
		byte[] infoData = NumberUtil.intToByteArray(recbytenumInt, 4);
		byte[] allDatas = new byte[10];
		NumberUtil.arrayCopy(lenData, allDatas, 0);
		NumberUtil.arrayCopy(protocalData, allDatas, 4);
		NumberUtil.arrayCopy(infoData, allDatas, 6);
		// The frame goes out only on a connected socket while tradeLoginState is 0, so once logout
		// sets it to -1 nothing more is sent even if the thread is still sleeping.
		if (socket_conn!=null && socket_conn.isConnected()) {
			if(TraderUtil.tradeLoginState == 0)
			socket_conn.send(allDatas);
		}
	}

	/**
	 * 获取doc
	 * 
	 * @return
	 */
	private Document getDocument() {
		// 创建DocumentBuilderFactory
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// 创建DocumentBuilder
		DocumentBuilder builder = null;
		// Returns a new empty DOM document for building one outgoing message. If the builder
		// cannot be created, the exception is ignored and builder stays null, so newDocument
		// throws NullPointerException and the calling request method's catch handles it.
		try {
			builder = dbf.newDocumentBuilder();
		} catch (Exception e1) {
		}
		// 创建Document
		Document doc = builder.newDocument();
		return doc;
	}

	@Override
	public void receiveResponse(byte[] responsData) {
		// Decodes one incoming frame, parses it as XML and stores the parsed model in the slot
		// named by the root tag. The finally block sets the completion flag only while bdone is
		// still true. Null, too-short, 10012-coded, 10013-coded and unparsable frames therefore
		// never end a wait, while frames coded 31301 set the flag themselves without being parsed.
		currentResponseActionTime = System.currentTimeMillis();
		boolean bdone = true;
		try {
			if (responsData == null) {
				bdone = false;
				return;
			}
			if (responsData.length < 2) {
				bdone = false;
				return;
			}
			// The first two bytes carry the protocol code. Unlike outgoing frames, no four-byte
			// length prefix is read here.
			int datatype = NumberUtil.byteArrayToInt(responsData, 0, 2);
			if (datatype == 10012) {// 心跳机制
				bdone = false;
				return;
			} else if (datatype == 10013) {
				bdone = false;
				return;
			}
			// push把前两位的protocol去掉
			byte[] responseBody = new byte[responsData.length - 2];
			System.arraycopy(responsData, 2, responseBody, 0, responsData.length - 2);
			byte[] deskeyData = null;
			// The key-exchange reply is kept whole, code included, because sendChangeInfo reads
			// the code again before deriving the key.
			if (datatype == 31301) {
				reChallengeInfo = responsData;
				ISRECEIVEDATAOVER = true;
				bdone = false;
				return;
			} else {
				// Frames coded 31303 are decrypted with deskey and then lose their first ten
				// bytes. Any other frame, or a 31303 frame whose decryption returns null, is read
				// as plain data after skipping four body bytes. A body shorter than the skipped
				// part makes the array size negative, and that exception ends in the catch without
				// setting the flag.
				if (datatype == 31303) {
					deskeyData = DES.decryptMode(deskey, responseBody);
				}
				if (deskeyData == null) {
					byte[] deskeyDataTemp = new byte[responseBody.length - 4];
					System.arraycopy(responseBody, 4, deskeyDataTemp, 0, responseBody.length - 4);
					deskeyData = deskeyDataTemp;
				} else {
					byte[] deskeyDataTemp = new byte[deskeyData.length - 10];
					System.arraycopy(deskeyData, 10, deskeyDataTemp, 0, deskeyData.length - 10);
					deskeyData = deskeyDataTemp;
				}
			}
			String testcontent = new String(deskeyData, "utf-8");
			System.out.println(testcontent);
			DocumentBuilderFactory mDocumentBuilderFactory = DocumentBuilderFactory.newInstance();// 得到用于创建解析器的工厂
			// 禁止解析外部实体
			try {
				mDocumentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				mDocumentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
			}
			DocumentBuilder mDocumentBuilder = mDocumentBuilderFactory.newDocumentBuilder();// 创建解析器
			Document mDocument = mDocumentBuilder.parse(new ByteArrayInputStream(deskeyData));
			Element element = mDocument.getDocumentElement();
			String tagName = element.getTagName();
			// login_response is checked on its own, and the chain below, which begins with
			// logout_response, picks at most one of the remaining tags. today_trade_response
			// matches but stores nothing, and an unknown tag also stores nothing, yet both still
			// end the wait with their slots unchanged.
			if ("login_response".equalsIgnoreCase(tagName)) {
				this.userInfo = parseLogin(element);
			}
			if ("logout_response".equalsIgnoreCase(tagName)) {
				logoutResult = parseResult(element);
			} else if ("collected_cash_response".equalsIgnoreCase(tagName)) {
				this.fundsInfo = parseFundsInfo(element);
			} else if ("holding_stock_response".equalsIgnoreCase(tagName)) {
				this.tradeStock = parseTradeStock(element);
			} else if ("today_order_response".equalsIgnoreCase(tagName)) {
				this.todayOrders = parseOrderList(element);
			} else if ("today_trade_response".equalsIgnoreCase(tagName)) {
			} else if ("order_detail_response".equalsIgnoreCase(tagName)) {
				this.orderDetailMain = parseOrderDetail(element);
			} else if ("history_order_response".equalsIgnoreCase(tagName)) {
				this.historyOrders = parseOrderList(element);
			} else if ("history_trade_response".equalsIgnoreCase(tagName)) {
				this.historyTrade = parseTradeList(element);
			} else if ("order_reference_response".equalsIgnoreCase(tagName)) {
				this.maxBuy = parseMaxBuy(element);
			} else if ("place_order_response".equalsIgnoreCase(tagName)) {
				this.orderResult = parseOrderResult(element);
			} else if ("modify_order_response".equalsIgnoreCase(tagName)) {
				this.orderResult = parseOrderResult(element);
			} else if ("cancel_order_response".equalsIgnoreCase(tagName)) {
				this.orderResult = parseOrderResult(element);
			} else if ("change_password_response".equalsIgnoreCase(tagName)) {
				this.modPwdResult = parseResult(element);
			} else if ("today_cash_movement_response".equalsIgnoreCase(tagName)) {
				this.todayCashMain = parseCashMovement(element);
			} else if ("history_cash_movement_response".equalsIgnoreCase(tagName)) {
				this.historyCashMain = parseCashMovement(element);
			} else if ("account_list_response".equalsIgnoreCase(tagName)) {
				this.accountMain = parseAccountList(element);
			}
		} catch (Exception e) {
			e.printStackTrace();
			bdone = false;
		} finally {
			if (bdone) {
				ISRECEIVEDATAOVER = true;
			}
		}
	}

	/**
	 * Reads the first result element's text as the login code. On 1 it copies each optional field
	 * from the first matching element at any depth and records the client name in
	 * TraderUtil.tradeUser; otherwise it copies the first err_msg. This parser requires a result
	 * element, and on failure an err_msg element; a missing one throws, receiveResponse catches
	 * it, and login's wait runs out with -9.
	 */
	private GFS_Model.UserInfo parseLogin(Element element) {
		GFS_Model.UserInfo userInfo = new GFS_Model.UserInfo();
		String userResult = null;
		// userInfo.result
		NodeList nodeList = element.getElementsByTagName("result");
		Node resultTextNode = nodeList.item(0).getFirstChild();
		if (resultTextNode != null && resultTextNode.getNodeType() == Node.TEXT_NODE)
			userResult = resultTextNode.getNodeValue();
		if ("1".equals(userResult)) {
			// default_account
			nodeList = element.getElementsByTagName("default_account");
			if (nodeList != null && nodeList.getLength() > 0) {
				Node default_accountTextNode = nodeList.item(0).getFirstChild();
				if (default_accountTextNode != null
						&& default_accountTextNode.getNodeType() == Node.TEXT_NODE)
					userInfo.defaultAccount = default_accountTextNode.getNodeValue();
			}
			// client_name
			nodeList = element.getElementsByTagName("client_name");
			if (nodeList != null && nodeList.getLength() > 0) {
				Node client_nameTextNode = nodeList.item(0).getFirstChild();
				if (client_nameTextNode != null
						&& client_nameTextNode.getNodeType() == Node.TEXT_NODE) {
					userInfo.clientName = client_nameTextNode.getNodeValue();
					TraderUtil.tradeUser = userInfo.clientName;
				}
			}
			// client_rights
			nodeList = element.getElementsByTagName("client_rights");
			if (nodeList != null && nodeList.getLength() > 0) {
				Node client_rightsTextNode = nodeList.item(0).getFirstChild();
				if (client_rightsTextNode != null
						&& client_rightsTextNode.getNodeType() == Node.TEXT_NODE)
					userInfo.clientRights = client_rightsTextNode.getNodeValue();
			}
			// last_login
			nodeList = element.getElementsByTagName("last_login");
			if (nodeList != null && nodeList.getLength() > 0) {
				Node last_loginTextNode = nodeList.item(0).getFirstChild();
				if (last_loginTextNode != null
						&& last_loginTextNode.getNodeType() == Node.TEXT_NODE)
					userInfo.lastLogin = last_loginTextNode.getNodeValue();
			}
			// station_id
			nodeList = element.getElementsByTagName("station_id");
			if (nodeList != null && nodeList.getLength() > 0) {
				Node station_idTextNode = nodeList.item(0).getFirstChild();
				if (station_idTextNode != null
						&& station_idTextNode.getNodeType() == Node.TEXT_NODE)
					userInfo.stationId = station_idTextNode.getNodeValue();
			}
			// branch_no
			nodeList = element.getElementsByTagName("branch_no");
			if (nodeList != null && nodeList.getLength() > 0) {
				Node branch_noTextNode = nodeList.item(0).getFirstChild();
				if (branch_noTextNode != null
						&& branch_noTextNode.getNodeType() == Node.TEXT_NODE)
					userInfo.branchNO = branch_noTextNode.getNodeValue();
			}
			// account_type
			nodeList = element.getElementsByTagName("account_type");
			if (nodeList != null && nodeList.getLength() > 0) {
				Node account_typeTextNode = nodeList.item(0).getFirstChild();
				if (account_typeTextNode != null
						&& account_typeTextNode.getNodeType() == Node.TEXT_NODE)
					userInfo.accountType = account_typeTextNode.getNodeValue();
			}
			// password_type
			nodeList = element.getElementsByTagName("password_type");
			if (nodeList != null && nodeList.getLength() > 0) {
				Node password_typeTextNode = nodeList.item(0).getFirstChild();
				if (password_typeTextNode != null
						&& password_typeTextNode.getNodeType() == Node.TEXT_NODE)
					userInfo.passwordType = password_typeTextNode.getNodeValue();
			}
			userInfo.errMsg = null;
		} else {
			Node err_msgTextNode = element.getElementsByTagName("err_msg")
					.item(0).getFirstChild();
			if (err_msgTextNode != null
					&& err_msgTextNode.getNodeType() == Node.TEXT_NODE)
				userInfo.errMsg = err_msgTextNode.getNodeValue();
		}
		userInfo.result = userResult;
		return userInfo;
	}

	/**
	 * Parses a balance reply. On code 1 every row element at any depth becomes one currency entry
	 * whose fields are the row's attributes, and DOM returns a missing attribute as an empty
	 * string. Any other code keeps the first err_msg text. The result code is stored last, and it
	 * is null when the reply has no text in its result element.
	 */
	private GFS_Model.FundsInfo parseFundsInfo(Element element) {
		GFS_Model.FundsInfo fundsInfo = new GFS_Model.FundsInfo();
		String fundsResult = null;
		// fundsInfo.result
		NodeList nodeList = element.getElementsByTagName("result");
		Node resultTextNode;
		if (nodeList != null && nodeList.getLength() > 0) {
			resultTextNode = nodeList.item(0).getFirstChild();
			if (resultTextNode != null
					&& resultTextNode.getNodeType() == Node.TEXT_NODE) {
				fundsResult = resultTextNode.getNodeValue();
				// Codes 610355 and 610356 set TraderUtil.isRepeatLogin to 0 and sys_error_code to
				// -8. Every parser below parseLogin makes the same check before reading anything
				// else.
				if ("610355".equals(fundsResult) || "610356".equals(fundsResult)) {
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}
		if ("1".equals(fundsResult)) {
			NodeList orderList = element.getElementsByTagName("row");
			for (int j = 0; j < orderList.getLength(); j++) {
				Element itemElement = (Element) orderList.item(j);
				FundsCurrencyInfo currencyInfo = new FundsCurrencyInfo();
				currencyInfo.ccyCode = itemElement.getAttribute("ccy_code");
				currencyInfo.purchase = itemElement.getAttribute("purchase");
				currencyInfo.balance = itemElement.getAttribute("balance");
				currencyInfo.cashOnHold = itemElement.getAttribute("cash_onhold");
				currencyInfo.creditValue = itemElement.getAttribute("credit_value");
				currencyInfo.marginValue = itemElement.getAttribute("margin_value");
				currencyInfo.marketValue = itemElement.getAttribute("market_value");
				currencyInfo.transferBalance = itemElement.getAttribute("transfer_balance");
				currencyInfo.t1Balance = itemElement.getAttribute("t1_balance");
				currencyInfo.realBuyBalance = itemElement.getAttribute("real_buy_balance");
				currencyInfo.realSellBalance = itemElement.getAttribute("real_sell_balance");
				currencyInfo.fetchBalance = itemElement.getAttribute("fetch_balance");
				currencyInfo.fetchBalance_t1 = itemElement.getAttribute("fetch_balance_t1");
				currencyInfo.fetchBalance_t2 = itemElement.getAttribute("fetch_balance_t2");
				fundsInfo.fundsList.add(currencyInfo);
			}
			fundsInfo.errMsg = null;
		} else {
			nodeList = element.getElementsByTagName("err_msg");
			if (nodeList != null && nodeList.getLength() > 0) {
				resultTextNode = nodeList.item(0).getFirstChild();
				if (resultTextNode != null
						&& resultTextNode.getNodeType() == Node.TEXT_NODE)
					fundsInfo.errMsg = resultTextNode.getNodeValue();
			}
		}
		fundsInfo.result = fundsResult;
		return fundsInfo;
	}

	/**
	 * Each row becomes a position. Its stock code is padded by fillStockCodeByZero, so 700 becomes
	 * 00700, and cost_price is stored as the average price that getStockInfo uses for profit and
	 * loss.
	 */
	private GFS_Model.TradeStock parseTradeStock(Element element) {
		GFS_Model.TradeStock tradeStock = new GFS_Model.TradeStock();
		String stockResult = null;
		// tradeStock.result
		NodeList nodeList = element.getElementsByTagName("result");
		Node resultTextNode;
		if (nodeList != null && nodeList.getLength() > 0) {
			resultTextNode = nodeList.item(0).getFirstChild();
			if (resultTextNode != null
					&& resultTextNode.getNodeType() == Node.TEXT_NODE) {
				stockResult = resultTextNode.getNodeValue();
				if ("610355".equals(stockResult) || "610356".equals(stockResult)) {
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}
		if ("1".equals(stockResult)) {
			NodeList orderList = element.getElementsByTagName("row");
			for (int j = 0; j < orderList.getLength(); j++) {
				Element itemElement = (Element) orderList.item(j);
				TradeStockInfo stockInfo = new TradeStockInfo();
				stockInfo.pos_str = itemElement.getAttribute("pos_str");
				stockInfo.stock_code = itemElement.getAttribute("stock_code");
				stockInfo.stock_code = fillStockCodeByZero(stockInfo.stock_code);
				stockInfo.qty = itemElement.getAttribute("qty");
				stockInfo.availableQty = itemElement.getAttribute("qty_use");
				stockInfo.qty_on_hold = itemElement.getAttribute("qty_onhold");
				stockInfo.avg_price = itemElement.getAttribute("cost_price");
				stockInfo.real_buy_amount = itemElement.getAttribute("real_buy_amount");
				stockInfo.real_sell_amount = itemElement.getAttribute("real_sell_amount");
				stockInfo.sum_buy_amount = itemElement.getAttribute("sum_buy_amount");
				stockInfo.sum_sell_amount = itemElement.getAttribute("sum_sell_amount");
				stockInfo.correct_amount = itemElement.getAttribute("correct_amount");
				tradeStock.stockList.add(stockInfo);
			}
			tradeStock.errMsg = null;
		} else {
			nodeList = element.getElementsByTagName("err_msg");
			if (nodeList != null && nodeList.getLength() > 0) {
				resultTextNode = nodeList.item(0).getFirstChild();
				if (resultTextNode != null
						&& resultTextNode.getNodeType() == Node.TEXT_NODE)
					tradeStock.errMsg = resultTextNode.getNodeValue();
			}
		}
		tradeStock.result = stockResult;
		return tradeStock;
	}

	/**
	 * Used for both today's and history order replies. Each row's id, code, side, price,
	 * quantities, status, date and time are copied as strings. The filled price becomes
	 * averagePrice, which the today-trade renderer shows as the trade price.
	 */
	private GFS_Model.OrderMain parseOrderList(Element element) {
		GFS_Model.OrderMain orderMain = new GFS_Model.OrderMain();
		String orderListResult = null;
		// orderMain.result
		NodeList nodeList = element.getElementsByTagName("result");
		Node resultTextNode;
		if (nodeList != null && nodeList.getLength() > 0) {
			resultTextNode = nodeList.item(0).getFirstChild();
			if (resultTextNode != null
					&& resultTextNode.getNodeType() == Node.TEXT_NODE) {
				orderListResult = resultTextNode.getNodeValue();
				if ("610355".equals(orderListResult) || "610356".equals(orderListResult)) {
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}
		if ("1".equals(orderListResult)) {
			NodeList orderList = element.getElementsByTagName("row");
			for (int j = 0; j < orderList.getLength(); j++) {
				Element itemElement = (Element) orderList.item(j);
				OrderInfo orderInfo = new OrderInfo();
				orderInfo.pos_str = itemElement.getAttribute("pos_str");
				orderInfo.orderId = itemElement.getAttribute("order_id");
				orderInfo.stockCode = itemElement.getAttribute("stock_code");
				orderInfo.stockCode = fillStockCodeByZero(orderInfo.stockCode);
				orderInfo.orderSide = itemElement.getAttribute("order_side");
				orderInfo.orderPrice = itemElement.getAttribute("order_price");
				orderInfo.orderQuantity = itemElement.getAttribute("order_qty");
				orderInfo.date = itemElement.getAttribute("order_date");
				orderInfo.time = itemElement.getAttribute("order_time");
				orderInfo.orderStatus = itemElement.getAttribute("order_status");
				orderInfo.filledQuantity = itemElement.getAttribute("filled_qty");
				orderInfo.averagePrice = itemElement.getAttribute("filled_price");
				orderInfo.tradeType = itemElement.getAttribute("trade_type");
				orderInfo.seat_no = itemElement.getAttribute("seat_no");
				orderMain.orderList.add(orderInfo);
			}
			orderMain.errMsg = null;
		} else {
			nodeList = element.getElementsByTagName("err_msg");
			if (nodeList != null && nodeList.getLength() > 0) {
				resultTextNode = nodeList.item(0).getFirstChild();
				if (resultTextNode != null
						&& resultTextNode.getNodeType() == Node.TEXT_NODE) {
					orderMain.errMsg = resultTextNode.getNodeValue();
				}
			}
		}
		orderMain.result = orderListResult;
		return orderMain;
	}

	/**
	 * Parses order-detail rows into OrderDetail entries. curr_time becomes the time, trade_type
	 * the price type, and log_status is kept alongside the order status fields.
	 */
	private GFS_Model.OrderDetailMain parseOrderDetail(Element element) {
		GFS_Model.OrderDetailMain orderDetailMain = new GFS_Model.OrderDetailMain();
		String orderDetailResult = null;
		// orderDetailMain.result
		NodeList nodeList = element.getElementsByTagName("result");
		Node resultTextNode;
		if (nodeList != null && nodeList.getLength() > 0) {
			resultTextNode = nodeList.item(0).getFirstChild();
			if (resultTextNode != null
					&& resultTextNode.getNodeType() == Node.TEXT_NODE) {
				orderDetailResult = resultTextNode.getNodeValue();
				if ("610355".equals(orderDetailResult) || "610356".equals(orderDetailResult)) {
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}
		if ("1".equals(orderDetailResult)) {
			NodeList orderList = element.getElementsByTagName("row");
			for (int j = 0; j < orderList.getLength(); j++) {
				Element itemElement = (Element) orderList.item(j);
				OrderDetail orderDetail = new OrderDetail();
				orderDetail.orderId = itemElement.getAttribute("order_id");
				orderDetail.time = itemElement.getAttribute("curr_time");
				orderDetail.stockCode = itemElement.getAttribute("stock_code");
				orderDetail.stockCode = fillStockCodeByZero(orderDetail.stockCode);
				orderDetail.orderSide = itemElement.getAttribute("order_side");
				orderDetail.orderPrice = itemElement.getAttribute("order_price");
				orderDetail.orderQuantity = itemElement.getAttribute("order_qty");
				orderDetail.log_status = itemElement.getAttribute("log_status");
				orderDetail.filledQuantity = itemElement.getAttribute("filled_qty");
				orderDetail.averagePrice = itemElement.getAttribute("filled_price");
				orderDetail.priceType = itemElement.getAttribute("trade_type");
				orderDetail.seat_no = itemElement.getAttribute("seat_no");
				orderDetailMain.orderDetails.add(orderDetail);
			}
			orderDetailMain.errMsg = null;
		} else {
			nodeList = element.getElementsByTagName("err_msg");
			if (nodeList != null && nodeList.getLength() > 0) {
				resultTextNode = nodeList.item(0).getFirstChild();
				if (resultTextNode != null
						&& resultTextNode.getNodeType() == Node.TEXT_NODE)
					orderDetailMain.errMsg = resultTextNode.getNodeValue();
			}
		}
		orderDetailMain.result = orderDetailResult;
		return orderDetailMain;
	}

	/**
	 * Parses history trade rows into TradeInfo entries, padding each stock code like the other
	 * parsers.
	 */
	private GFS_Model.TradeMain parseTradeList(Element element) {
		GFS_Model.TradeMain tradeMain = new GFS_Model.TradeMain();
		String tradeListResult = null;
		// tradeMain.result
		NodeList nodeList = element.getElementsByTagName("result");
		Node resultTextNode;
		if (nodeList != null && nodeList.getLength() > 0) {
			resultTextNode = nodeList.item(0).getFirstChild();
			if (resultTextNode != null
					&& resultTextNode.getNodeType() == Node.TEXT_NODE) {
				tradeListResult = resultTextNode.getNodeValue();
				if ("610355".equals(tradeListResult) || "610356".equals(tradeListResult)) {
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}
		if ("1".equals(tradeListResult)) {
			NodeList orderList = element.getElementsByTagName("row");
			for (int j = 0; j < orderList.getLength(); j++) {
				Element itemElement = (Element) orderList.item(j);
				TradeInfo tradeInfo = new TradeInfo();
				// time is first set from pos_str and then reassigned from filled_time below, so
				// callers see the filled time.
				tradeInfo.time = itemElement.getAttribute("pos_str");
				tradeInfo.orderId = itemElement.getAttribute("order_id");
				tradeInfo.stockCode = itemElement.getAttribute("stock_code");
				tradeInfo.stockCode = fillStockCodeByZero(tradeInfo.stockCode);
				tradeInfo.orderSide = itemElement.getAttribute("order_side");
				tradeInfo.filledQuantity = itemElement.getAttribute("filled_qty");
				tradeInfo.tradePrice = itemElement.getAttribute("filled_price");
				tradeInfo.date = itemElement.getAttribute("filled_date");
				tradeInfo.time = itemElement.getAttribute("filled_time");
				tradeMain.tradeList.add(tradeInfo);
			}
			tradeMain.errMsg = null;
		} else {
			nodeList = element.getElementsByTagName("err_msg");
			if (nodeList != null && nodeList.getLength() > 0) {
				resultTextNode = nodeList.item(0).getFirstChild();
				if (resultTextNode != null
						&& resultTextNode.getNodeType() == Node.TEXT_NODE)
					tradeMain.errMsg = resultTextNode.getNodeValue();
			}
		}
		tradeMain.result = tradeListResult;
		return tradeMain;
	}

	/**
	 * On code 1 it reads the text of the first max_buy element; this reply carries no row
	 * elements.
	 */
	private GFS_Model.PowerInfo parseMaxBuy(Element element) {
		GFS_Model.PowerInfo powerInfo = new GFS_Model.PowerInfo();
		String maxBuyResult = null;
		// powerInfo.result
		NodeList nodeList = element.getElementsByTagName("result");
		Node resultTextNode;
		if (nodeList != null && nodeList.getLength() > 0) {
			resultTextNode = nodeList.item(0).getFirstChild();
			if (resultTextNode != null
					&& resultTextNode.getNodeType() == Node.TEXT_NODE) {
				maxBuyResult = resultTextNode.getNodeValue();
				if ("610355".equals(maxBuyResult) || "610356".equals(maxBuyResult)) {
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}
		if ("1".equals(maxBuyResult)) {
			nodeList = element.getElementsByTagName("max_buy");
			if (nodeList != null && nodeList.getLength() > 0) {
				resultTextNode = nodeList.item(0).getFirstChild();
				if (resultTextNode != null
						&& resultTextNode.getNodeType() == Node.TEXT_NODE)
					powerInfo.maxBuy = resultTextNode.getNodeValue();
			}
		} else {
			nodeList = element.getElementsByTagName("err_msg");
			if (nodeList != null && nodeList.getLength() > 0) {
				resultTextNode = nodeList.item(0).getFirstChild();
				if (resultTextNode != null
						&& resultTextNode.getNodeType() == Node.TEXT_NODE)
					powerInfo.errMsg = resultTextNode.getNodeValue();
			}
		}
		powerInfo.result = maxBuyResult;
		return powerInfo;
	}

	/**
	 * Shared by place, modify and cancel replies. On success only the server's order_id is kept;
	 * on failure only the err_msg.
	 */
	private GFS_Model.OrderResult parseOrderResult(Element element) {
		GFS_Model.OrderResult orderResult = new GFS_Model.OrderResult();
		String orderResultResult = null;
		// orderResult.result
		NodeList nodeList = element.getElementsByTagName("result");
		Node resultTextNode;
		if (nodeList != null && nodeList.getLength() > 0) {
			resultTextNode = nodeList.item(0).getFirstChild();
			if (resultTextNode != null
					&& resultTextNode.getNodeType() == Node.TEXT_NODE) {
				orderResultResult = resultTextNode.getNodeValue();
				if ("610355".equals(orderResultResult) || "610356".equals(orderResultResult)) {
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}
		if ("1".equals(orderResultResult)) {
			nodeList = element.getElementsByTagName("order_id");
			if (nodeList != null && nodeList.getLength() > 0) {
				resultTextNode = nodeList.item(0).getFirstChild();
				if (resultTextNode != null
						&& resultTextNode.getNodeType() == Node.TEXT_NODE)
					orderResult.orderId = resultTextNode.getNodeValue();
			}
		} else {
			nodeList = element.getElementsByTagName("err_msg");
			if (nodeList != null && nodeList.getLength() > 0) {
				resultTextNode = nodeList.item(0).getFirstChild();
				if (resultTextNode != null
						&& resultTextNode.getNodeType() == Node.TEXT_NODE)
					orderResult.errMsg = resultTextNode.getNodeValue();
			}
		}
		orderResult.result = orderResultResult;
		return orderResult;
	}

	/**
	 * Used for logout and password-change replies. It copies err_msg whether or not the code is 1.
	 */
	private GFS_Model.BaseModel parseResult(Element element) {
		GFS_Model.BaseModel resultModel = new GFS_Model.BaseModel();
		String modPwdResult = null;
		// resultModel.result
		NodeList nodeList = element.getElementsByTagName("result");
		Node resultTextNode;
		if (nodeList != null && nodeList.getLength() > 0) {
			resultTextNode = nodeList.item(0).getFirstChild();
			if (resultTextNode != null
					&& resultTextNode.getNodeType() == Node.TEXT_NODE) {
				modPwdResult = resultTextNode.getNodeValue();
				if ("610355".equals(modPwdResult) || "610356".equals(modPwdResult)) {
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}
		nodeList = element.getElementsByTagName("err_msg");
		if (nodeList != null && nodeList.getLength() > 0) {
			resultTextNode = nodeList.item(0).getFirstChild();
			if (resultTextNode != null
					&& resultTextNode.getNodeType() == Node.TEXT_NODE)
				resultModel.errMsg = resultTextNode.getNodeValue();
		}
		resultModel.result = modPwdResult;
		return resultModel;
	}

	/**
	 * Parses today and history cash-movement rows. Each row's attributes are copied as strings,
	 * and stock codes are padded the same way as holdings.
	 */
	private GFS_Model.CashMain parseCashMovement(Element element) {
		GFS_Model.CashMain cashMain = new GFS_Model.CashMain();
		String cashMovementResult = null;
		// cashMain.result
		NodeList nodeList = element.getElementsByTagName("result");
		Node resultTextNode;
		if (nodeList != null && nodeList.getLength() > 0) {
			resultTextNode = nodeList.item(0).getFirstChild();
			if (resultTextNode != null
					&& resultTextNode.getNodeType() == Node.TEXT_NODE) {
				cashMovementResult = resultTextNode.getNodeValue();
				if ("610355".equals(cashMovementResult) || "610356".equals(cashMovementResult)) {
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}
		if ("1".equals(cashMovementResult)) {
			nodeList = element.getElementsByTagName("row");
			if (nodeList != null && nodeList.getLength() > 0) {
				for (int j = 0; j < nodeList.getLength(); j++) {
					Element itemElement = (Element) nodeList.item(j);
					CashInfo cashInfo = new CashInfo();
					cashInfo.pos_str = itemElement.getAttribute("pos_str");
					cashInfo.business_date = itemElement.getAttribute("business_date");
					cashInfo.serial_no = itemElement.getAttribute("serial_no");
					cashInfo.stock_code = itemElement.getAttribute("stock_code");
					cashInfo.stock_code = fillStockCodeByZero(cashInfo.stock_code);
					cashInfo.business_flag = itemElement.getAttribute("business_flag");
					cashInfo.business_name = itemElement.getAttribute("business_name");
					cashInfo.occur_amount = itemElement.getAttribute("occur_amount");
					cashInfo.business_price = itemElement.getAttribute("business_price");
					cashInfo.occur_balance = itemElement.getAttribute("occur_balance");
					cashInfo.ccy_code = itemElement.getAttribute("ccy_code");
					cashMain.cashList.add(cashInfo);
				}
			}
			cashMain.errMsg = null;
		} else {
			nodeList = element.getElementsByTagName("err_msg");
			if (nodeList != null && nodeList.getLength() > 0) {
				resultTextNode = nodeList.item(0).getFirstChild();
				if (resultTextNode != null
						&& resultTextNode.getNodeType() == Node.TEXT_NODE)
					cashMain.errMsg = resultTextNode.getNodeValue();
			}
		}
		cashMain.result = cashMovementResult;
		return cashMain;
	}

	/**
	 * fund_account becomes accountId, and the other three attributes are copied under their own
	 * names.
	 */
	private GFS_Model.AccountMain parseAccountList(Element element) {
		GFS_Model.AccountMain accountMain = new GFS_Model.AccountMain();
		String accountListResult = null;
		// accountMain.result
		NodeList nodeList = element.getElementsByTagName("result");
		Node resultTextNode;
		if (nodeList != null && nodeList.getLength() > 0) {
			resultTextNode = nodeList.item(0).getFirstChild();
			if (resultTextNode != null
					&& resultTextNode.getNodeType() == Node.TEXT_NODE) {
				accountListResult = resultTextNode.getNodeValue();
				if ("610355".equals(accountListResult) || "610356".equals(accountListResult)) {
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}
		if ("1".equals(accountListResult)) {
			nodeList = element.getElementsByTagName("row");
			if (nodeList != null && nodeList.getLength() > 0) {
				for (int j = 0; j < nodeList.getLength(); j++) {
					Element itemElement = (Element) nodeList.item(j);
					AccountInfo accountInfo = new AccountInfo();
					accountInfo.accountId = itemElement.getAttribute("fund_account");
					accountInfo.branch_no = itemElement.getAttribute("branch_no");
					accountInfo.client_rights = itemElement.getAttribute("client_rights");
					accountInfo.restriction = itemElement.getAttribute("restriction");
					accountMain.accountList.add(accountInfo);
				}
			}
			accountMain.errMsg = null;
		} else {
			nodeList = element.getElementsByTagName("err_msg");
			if (nodeList != null && nodeList.getLength() > 0) {
				resultTextNode = nodeList.item(0).getFirstChild();
				if (resultTextNode != null
						&& resultTextNode.getNodeType() == Node.TEXT_NODE)
					accountMain.errMsg = resultTextNode.getNodeValue();
			}
		}
		accountMain.result = accountListResult;
		return accountMain;
	}

	/**
	 * 不足5位填充0
	 * 
	 * @param stockCode
	 * @return
	 */
	public static String fillStockCodeByZero(String stockCode) {
		// Drops one leading E, then left-pads codes that start with a digit to five characters.
		// For example, E700 becomes 700 and then 00700, 12345 and longer codes stay as they are,
		// and a code starting with a letter is never padded. An empty code, or E alone, makes
		// charAt throw, and the empty catch then returns what is left, an empty string.
		if (stockCode == null) {
			return null;
		} else {
			try {
				if (stockCode.startsWith("E")) {
					stockCode = stockCode.substring(1);
				}
				char c = stockCode.charAt(0);
				if (c >= '0' && c <= '9') {
					while (stockCode.length() < 5) {
						stockCode = "0" + stockCode;
					}
				}
			} catch (Exception e) {
			}
			return stockCode;
		}
	}

	/**
	 * Turns a failed or missing model into the error fragment. A null model or null code becomes
	 * -1, and a missing message is looked up by code in GFS_ErrorMap, so a server err_msg takes
	 * priority over the mapped text. hasOrder is passed straight through to
	 * TraderUtil.getErrorXMLContent.
	 */
	public static String getErrorXMLContent(GFS_Model.BaseModel base, String hasOrder) {
		String error = null;
		String errMessage = null;
		if (base == null) {
			error = "-1";
		} else {
			error = base.result;
			errMessage = base.errMsg;
		}
		if (error == null)
			error = "-1";
		if (errMessage == null)
			errMessage = GFS_ErrorMap.getInstance().getErrorMsg(error);
		return TraderUtil.getErrorXMLContent(error, errMessage, hasOrder);
	}

	/**
	 * Fetches today's orders from the server on each call and answers true only for an id whose
	 * status passes the filter in getInfoById.
	 */
	@Override
	public boolean isExistOrderInfo(String orderId) {
		return getInfoById(orderId) != null;
	}

	/**
	 * Strips leading zeros from outgoing stock codes, the reverse of fillStockCodeByZero. max ends
	 * as the index of the last leading zero, or -1 when the first character is not zero. For
	 * example, 00700 gives max 1 and returns 700, 700 gives -1 and is returned whole, and 000
	 * gives 2 and returns an empty string. Null and empty input are returned as they are.
	 */
	private String deleteLeft(String stockCode) {

		if (stockCode == null || "".equals(stockCode))
			return stockCode;
		int max = 0;
		for (int i = 0; i < stockCode.length(); i++) {
			if (stockCode.charAt(i) == '0') {
				max = i;
				continue;
			} else {
				if (i == 0) {
					max = -1;
				}
				break;
			}
		}
		stockCode = stockCode.substring(max + 1);
		return stockCode;
	}

	/**
	 * Fetches today's orders, keeps those whose status is 0 to 5 or 7, and returns the first one
	 * with a matching order id, or null. The filtered list is written back into the returned
	 * model, which is the todayOrders slot itself, so that slot holds only these statuses until
	 * the next order reply replaces it.
	 */
	public GFS_Model.OrderInfo getInfoById(String orderId) {
		GFS_Model.OrderMain orderList = getOrderList();
		if (orderList != null) {
			ArrayList<GFS_Model.OrderInfo> orders = new ArrayList<GFS_Model.OrderInfo>();
			int n_size = orderList.orderList.size();
			for (int i = 0; i < n_size; i++) {
				GFS_Model.OrderInfo oinfo = orderList.orderList.get(i);
				if ("0".equals(oinfo.orderStatus) || "1".equals(oinfo.orderStatus)
						|| "2".equals(oinfo.orderStatus) || "3".equals(oinfo.orderStatus)
						|| "4".equals(oinfo.orderStatus) || "5".equals(oinfo.orderStatus)
						|| "7".equals(oinfo.orderStatus)) {
					orders.add(oinfo);
				}
			}
			orderList.orderList = orders;
		}
		if (orderList != null) {
			for (int i = 0; i < orderList.orderList.size(); i++) {
				GFS_Model.OrderInfo oinfo = orderList.orderList.get(i);
				// The stored id is never null because DOM getAttribute returns a string even for a
				// missing attribute, so a null orderId argument simply matches nothing.
				if (oinfo.orderId.equals(orderId)) {
					return oinfo;
				}
			}

		}
		return null;
	}
}
