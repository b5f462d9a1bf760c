/*
 * Bridges an XML request/response interface onto a socket-based trading server. excuteXML parses
 * an incoming request, calls the matching network method, and renders the model that method
 * returns back into response XML. Each network method builds a small DOM request tagged with a
 * running msgnum, packages it with deskey through datautil, clears ISRECEIVEDATAOVER, sends it,
 * and blocks in execWaitData. It wakes when receiveResponse parses a reply into a shared model
 * field and raises that flag. login must run first: it opens the connection, derives deskey from
 * the challenge reply, fills the TraderUtil statics every later request reads, and starts the
 * heartbeat thread. Replies are matched to the waiting call only by arrival order through that one
 * flag, never by msgnum.
 */
package com.fennoto.trader.gks;

import com.fennoto.trader.DES;
import com.fennoto.trader.Domain;
import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SocketConn;
import com.fennoto.trader.TraderUtil;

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

public class GKS_SMXTraderImpl extends SMXTrader {

	/**
	 * Sent as the terminal_type value of the login request.
	 */
	private static final String TERMINAL_TYPE = "ANDROID";
	/**
	 * Static counter shared by every instance: each request appends the current value to
	 * systemType and then increments it. Successive requests therefore carry msgnum attributes
	 * "Android_0", "Android_1", and so on.
	 */
	public static int msgnum = 0;
	/**
	 * Static packager shared by all instances. It builds the challenge frame in login and wraps
	 * every serialized XML request together with deskey.
	 */
	private static GKS_DataUtil datautil = new GKS_DataUtil();


	/**
	 * Set to System.currentTimeMillis() at the very start of receiveResponse, before any check.
	 * Ignored heartbeat replies and too-short data also update it, so it marks the last arrival of
	 * anything at all.
	 */
	public long currentResponseActionTime;
	/** 网络连接 */
	public SocketConn socket_conn;
	/**
	 * Replaced by receiveResponse whenever a logout_response arrives. logout() returns its own "1"
	 * or null and never reads this field.
	 */
	public TraderUtil.BaseModel logoutResult;
	/**
	 * Replaced by receiveResponse on change_password_response and returned by modPass. It stays
	 * null until the first such reply arrives, and modPass replaces it with a fresh model holding
	 * "-9" when the wait times out.
	 */
	private TraderUtil.BaseModel modPwdResult;
	/**
	 * Whole frame of the last message whose first two bytes read 31301, stored by receiveResponse
	 * and handed to sendChangeInfo during login.
	 */
	private byte[] reChallengeInfo;
	
	private final String systemType = "Android";
	
	/**
	 * Session key cut out of the challenge reply by sendChangeInfo and null before that. Every
	 * request after the handshake is packaged with it, and replies numbered 31303 are decrypted
	 * with it.
	 */
	public byte[] deskey = null;
	/**
	 * Hand-off flag between a waiting request and receiveResponse. Callers clear it before
	 * sending, receiveResponse sets it after a reply was handled, and execWaitData polls it. If it
	 * is still false after the wait, the request reports result "-9".
	 */
	private boolean ISRECEIVEDATAOVER = false;
	/**
	 * Count of 1 ms sleeps execWaitData allows, so a wait lasts at least about twenty seconds
	 * before it gives up.
	 */
	private int receiveDataTimeout = 20000;

	/**
	 * Each model field below holds the latest reply of its kind. receiveResponse replaces the
	 * whole object, and the matching request method returns whatever the field holds once its wait
	 * ends. On timeout, the previous object gets result "-9" written into it.
	 */
	private GKS_Model.UserInfo userInfo = new GKS_Model.UserInfo();
	private GKS_Model.FundsInfo fundsInfo = new GKS_Model.FundsInfo();
	private GKS_Model.TradeStock tradeStock = new GKS_Model.TradeStock();
	/**
	 * getInfoById filters this object's orderList in place, so after a lookup it holds only the
	 * order statuses that method keeps.
	 */
	private GKS_Model.OrderMain todayOrders = new GKS_Model.OrderMain();
	public GKS_Model.OrderDetailMain orderDetailMain = new GKS_Model.OrderDetailMain();
	private GKS_Model.OrderMain historyOrders = new GKS_Model.OrderMain();
	private GKS_Model.TradeMain todayTrade = new GKS_Model.TradeMain();
	private GKS_Model.TradeMain historyTrade = new GKS_Model.TradeMain();
	/**
	 * 可买数量
	 */
	public GKS_Model.PowerInfo maxBuy = new GKS_Model.PowerInfo();
	/**
	 * Shared by placeOrder, modifyOrder and cancelOrder: all three replies are parsed into this
	 * single field.
	 */
	private GKS_Model.OrderResult orderResult = new GKS_Model.OrderResult();
	/** 今日资金流水 */
	public GKS_Model.CashMain todayCashMain = new GKS_Model.CashMain();
	/** 历史资金流水 */
	public GKS_Model.CashMain historyCashMain = new GKS_Model.CashMain();
	/** 账户资料列表 */
	public GKS_Model.AccountMain accountMain = new GKS_Model.AccountMain();
	/**是否需要开启线程，检查socket是否需要重连*/
	private boolean isWhile = false;
	/**轮询时间：ms*/
	private int whileTime = 5000;

	/**
	 * The root tag picks the action, compared case-insensitively. An unknown tag returns null, and
	 * so does any exception on the way: a parse error, a missing element or a failed call. Each
	 * branch pairs one network call with its *_respXml renderer, which turns server result "1"
	 * into result="0".
	 */
	@Override
	public String excuteXML(String requestXML) {
		String responseXML = null;
		try {
			//获取xml格式
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document document = db.parse(new InputSource(new StringReader(requestXML)));
			//获取根元素
			Element element = document.getDocumentElement();
			//获取元素名
			String tagName = element.getTagName();
			if ("login".equalsIgnoreCase(tagName)) {
				// The exception below is thrown inside this method's own try, so a missing server
				// URL ends in a null response instead of reaching the caller.
				if (getServerURL() == null) {
					throw new RuntimeException("交易服务器地址未指定！" + "The Server URL had not been indicated");
				}
				// 登录
				String userid = NumberUtil.getElementsByTagName(element, "userid");
				String password = NumberUtil.getElementsByTagName(element, "password");
				// login returns the shared userInfo field, which receiveResponse has filled from
				// the login_response.
				responseXML = login_respXml(login(userid, password, ""));
			} else if ("logout".equalsIgnoreCase(tagName)) {
				// 注销/退出
				responseXML = logout_respXml(logout());
			} else if ("query_balance".equalsIgnoreCase(tagName)) {
				// 获得客户的现金及抵押品情况
				responseXML = getFundsInfo_respXml(getFundsInfo("HKD"));
			} else if ("query_holding".equalsIgnoreCase(tagName)) {
				// 获得客户的证券仓位情况
				responseXML = getHoldingStock_respXml(getStockInfo());
			} else if ("query_todayorder".equalsIgnoreCase(tagName)) {
				// 查询当日的交易指令
				responseXML = getTodayOrder_respXml(getOrderList());
			} else if ("query_historyorder".equalsIgnoreCase(tagName)) {
				// 查询历史订单
				String beginDate = NumberUtil.getElementsByTagName(element, "begin_date");
				String endDate = NumberUtil.getElementsByTagName(element, "end_date");
				// Both dates go unchanged into the begin_date and end_date elements of the
				// request; this class does no format check on them.
				responseXML = getOrderHistory_respXml(getOrderHistory(beginDate, endDate));
			} else if ("query_todaytrade".equalsIgnoreCase(tagName)) {
				// 查询当日的交易记录
				responseXML = getTodayTradeDetail_respXml(getTradeList());
			} else if ("query_historytrade".equalsIgnoreCase(tagName)) {
				// 查询历史成交
				String beginDate = NumberUtil.getElementsByTagName(element, "begin_date");
				String endDate = NumberUtil.getElementsByTagName(element, "end_date");
				responseXML = getTradeHistory_respXml(getTradeHistory(beginDate, endDate));
			} else if ("placeorder".equalsIgnoreCase(tagName)) {
				// 买卖交易指令
				String stockCode = NumberUtil.getElementsByTagName(element, "item_code");
				String orderSide = NumberUtil.getElementsByTagName(element, "order_side");
				String orderPriceType = NumberUtil.getElementsByTagName(element, "order_pricetype");
				String orderPrice = NumberUtil.getElementsByTagName(element, "order_price");
				// Commas and surrounding blanks are removed from the quantity, so " 1,000 " is
				// sent as "1000". The price is sent exactly as received.
				String orderQty = NumberUtil.getElementsByTagName(element, "order_qty").replace(",", "").trim();
				responseXML = placeOrder_respXml(placeOrder(stockCode, orderPrice, orderQty, orderSide, orderPriceType));
			} else if ("modifyorder".equalsIgnoreCase(tagName)) {
				// 修改交易指令
				String orderId = NumberUtil.getElementsByTagName(element, "order_id");
				String orderPrice = NumberUtil.getElementsByTagName(element, "order_price");
				String orderQty = NumberUtil.getElementsByTagName(element, "order_qty").replace(",", "").trim();
				// Modify and cancel first fetch today's orders to find the stored order, an extra
				// round trip. Stock code and trade type come from that stored order, not from the
				// request. When no open order matches, the generic "-1" response is produced and
				// no change is sent.
				GKS_Model.OrderInfo orderInfo = getInfoById(orderId);
				responseXML = orderInfo == null ? changeOrder_respXml(null) : changeOrder_respXml(modifyOrder(orderInfo.orderId, orderInfo.stockCode, orderPrice, orderQty, orderInfo.tradeType));
			} else if ("cancelorder".equalsIgnoreCase(tagName)) {
				// 取消交易指令
				String orderId = NumberUtil.getElementsByTagName(element, "order_id");
				GKS_Model.OrderInfo orderInfo = getInfoById(orderId);
				// Cancel sends the stored order's own side, price and quantity; only the order id
				// comes from the request.
				responseXML = orderInfo == null ? cancelOrder_respXml(null) : cancelOrder_respXml(cancelOrder(orderInfo.orderId, orderInfo.stockCode, orderInfo.orderSide, orderInfo.orderPrice, orderInfo.orderQuantity, orderInfo.tradeType));
			} else if ("change_loginpassword".equalsIgnoreCase(tagName)) {
				// 修改登录密码
				String newPwd = NumberUtil.getElementsByTagName(element, "new_password");
				String oldPwd = NumberUtil.getElementsByTagName(element, "old_password");
				// The password type passed here is always 0.
				responseXML = changeLoginPwd_respXml(modPass(oldPwd, newPwd, 0));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when the tag matched nothing or any step threw.
		return responseXML;
	}

	/**
	 * 根据 订单id查询指令
	 * @param orderId
	 * @return
	 */
	public GKS_Model.OrderInfo getInfoById (String orderId) {
		// 查询当日的交易指令
		GKS_Model.OrderMain orderMain = getOrderList();
		// Filtering keeps only status codes "0" to "5" and "7"; any other code, "6" included, is
		// dropped. orderMain is the shared todayOrders field, so the filtered list replaces the
		// stored one until the next today_order reply. After a timeout, the previous list, now
		// marked "-9", is what gets searched.
		if (orderMain != null) {
			ArrayList<GKS_Model.OrderInfo> newOrderList = new ArrayList<GKS_Model.OrderInfo>();
			int size = orderMain.orderList.size();
			for (int i = 0; i < size; i++) {
				GKS_Model.OrderInfo orderInfo = orderMain.orderList.get(i);
				if ("0".equals(orderInfo.orderStatus) || "1".equals(orderInfo.orderStatus) || "2".equals(orderInfo.orderStatus) || "3".equals(orderInfo.orderStatus) || "4".equals(orderInfo.orderStatus) || "5".equals(orderInfo.orderStatus) || "7".equals(orderInfo.orderStatus)) {
					newOrderList.add(orderInfo);
				}
			}
			orderMain.orderList = newOrderList;
		}
		if (orderMain != null) {
			for (int index = 0; index < orderMain.orderList.size(); index ++) {
				GKS_Model.OrderInfo orderInfo = orderMain.orderList.get(index);
				// Exact, case-sensitive id match, and the first hit wins. With stored ids "A1" and
				// "A2", a request for "a2" finds nothing, while "A2" returns the second order.
				if (orderInfo.orderId.equals(orderId)) {
					return orderInfo;
				}
			}
		}
		return null;
	}


	/**
	 * 登录接口
	 * 
	 * @param userInfo
	 * @return
	 */
	private String login_respXml(GKS_Model.UserInfo userInfo) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// Only server result "1" becomes result="0". Anything else, a null model included, becomes
		// result="-1" with the error block. Trading rights, password flags and market are constant
		// text, not taken from the server reply.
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
			// getErrorXMLContent below supplies "-1" and a GKS_ErrorMap message when the model or
			// its fields are null.
			xmlContent.append(getErrorXMLContent(userInfo,"N"));
		}
		xmlContent.append("</login_response>");
		return xmlContent.toString();
	}

	/**
	 * 注销/退出
	 */
	private String logout_respXml(String logoutResult) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// Only the string "1" counts as success. The null that logout returns when no connection
		// is open is turned into "-1" before its message is looked up.
		if ("1".equals(logoutResult)) {
			xmlContent.append("<logout_response result=\"0\">\r\n");
		} else {
			logoutResult = logoutResult == null ? "-1" : logoutResult;
			String errMsg = GKS_ErrorMap.getInstance().getErrorMsg(logoutResult);
			xmlContent.append("<logout_response result=\"-1\">\r\n");
			xmlContent.append(TraderUtil.getErrorXMLContent(logoutResult, errMsg, "N"));
		}
		xmlContent.append("</logout_response>");
		return xmlContent.toString();
	}

	/**
	 * 现金查询接口
	 * @param fundsInfo
	 * @return
	 */
	private String getFundsInfo_respXml(GKS_Model.FundsInfo fundsInfo) {

		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// One currency element is written per entry of fundsList, in server order; null fields
		// print as empty text. cash_balance comes from balance and available_balance from
		// fetchBalance.
		if (fundsInfo != null && "1".equals(fundsInfo.result)) {
			xmlContent.append("<query_balance_response result=\"0\">\r\n");
			for (int i = 0; i < fundsInfo.fundsList.size(); i++) {
				GKS_Model.FundsCurrencyInfo currencyInfo = fundsInfo.fundsList.get(i);
				xmlContent.append("<currency>\r\n");
				xmlContent.append("<currency_code>" + currencyInfo.ccyCode + "</currency_code>\r\n");
				xmlContent.append("<cash_balance>" + (currencyInfo.balance == null ? "" : currencyInfo.balance) + "</cash_balance>\r\n");
				xmlContent.append("<available_balance>" + (currencyInfo.fetchBalance == null ? "" : currencyInfo.fetchBalance) + "</available_balance>\r\n");
				// total_value is the sum of fetchBalance and marketValue. The local called
				// purchase holds fetchBalance, not the row's purchase attribute.
				double marketValue = 0;
				double purchase = 0;
				String totalValue = null;
				try {
					// Null or empty strings count as zero. A non-numeric value throws
					// NumberFormatException, which is caught below, so totalValue stays null and
					// total_value is written empty.
					if (currencyInfo.fetchBalance != null && !"".equals(currencyInfo.fetchBalance)) {
						purchase = Double.parseDouble(currencyInfo.fetchBalance);
					}
					if (currencyInfo.marketValue != null && !"".equals(currencyInfo.marketValue)) {
						marketValue = Double.parseDouble(currencyInfo.marketValue);
					}
					// Example: fetchBalance "1200.5" and marketValue "800" sum to 2000.5, which
					// NumberUtil.decimalFormat formats with accuracy 3. Every comma is then
					// removed, so the element holds a plain number.
					totalValue = NumberUtil.decimalFormat(marketValue + purchase, 3);
					totalValue = totalValue.replaceAll(",", "");
				} catch (Exception e) {
					e.printStackTrace();
				}
				xmlContent.append("<total_value>" + (totalValue == null ? "" : totalValue) + "</total_value>\r\n");
				xmlContent.append("<market_value>" + (currencyInfo.marketValue == null ? "" : currencyInfo.marketValue) + "</market_value>\r\n");
				// frozen_cash comes from cashOnHold, margin_limit from transferBalance and
				// margin_available from creditValue.
				xmlContent.append("<frozen_cash>" + (currencyInfo.cashOnHold == null ? "" : currencyInfo.cashOnHold) + "</frozen_cash>\r\n");
				xmlContent.append("<margin_limit>" + (currencyInfo.transferBalance == null ? "" : currencyInfo.transferBalance) + "</margin_limit>\r\n");
				xmlContent.append("<margin_available>" + (currencyInfo.creditValue == null ? "" : currencyInfo.creditValue) + "</margin_available>\r\n");
				xmlContent.append("</currency>\r\n");
			}
		} else {
			xmlContent.append("<query_balance_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(fundsInfo,"N"));
		}
		xmlContent.append("</query_balance_response>");
		return xmlContent.toString();
	}

	/**
	 * 现金仓查询接口
	 * @param tradeStock
	 * @return
	 */
	private String getHoldingStock_respXml(GKS_Model.TradeStock tradeStock) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// market_code is fixed text, and qty_total, margin_rate and acceptable_value are always
		// empty. market_value is the value getStockInfo computed, so it reads "-" when the nominal
		// price was zero.
		if (tradeStock != null && "1".equals(tradeStock.result)) {
			xmlContent.append("<query_holding_response result=\"0\">\r\n");

			for (int i = 0; i < tradeStock.stockList.size(); i++) {
				GKS_Model.TradeStockInfo stockInfo = tradeStock.stockList.get(i);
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
		} else {
			xmlContent.append("<query_holding_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(tradeStock,"N"));
		}
		xmlContent.append("</query_holding_response>");
		return xmlContent.toString();
	}

	/**
	 * 当天客户交易指令查询
	 * @param orderMain
	 * @return
	 */
	private String getTodayOrder_respXml(GKS_Model.OrderMain orderMain) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (orderMain != null  && "1".equals(orderMain.result)) {
			xmlContent.append("<query_todayorder_response result=\"0\">\r\n");

			for (int i = 0; i < orderMain.orderList.size(); i++) {
				GKS_Model.OrderInfo orderInfo = orderMain.orderList.get(i);
				xmlContent.append("<order>\r\n");
				xmlContent.append("<order_id>" + orderInfo.orderId + "</order_id>\r\n");
				xmlContent.append("<market_code>HKG</market_code>\r\n");
				xmlContent.append("<item_code>" + (orderInfo.stockCode == null ? "" : orderInfo.stockCode) + "</item_code>\r\n");
				xmlContent.append("<item_name>" + (orderInfo.stockName == null ? "" : orderInfo.stockName) + "</item_name>\r\n");
				xmlContent.append("<order_side>" + (orderInfo.orderSide == null ? "" : orderInfo.orderSide) + "</order_side>\r\n");
				xmlContent.append("<order_price>" + (orderInfo.orderPrice == null ? "" : orderInfo.orderPrice) + "</order_price>\r\n");
				xmlContent.append("<order_qty>" + (orderInfo.orderQuantity == null ? "" : orderInfo.orderQuantity) + "</order_qty>\r\n");
				xmlContent.append("<filled_qty>" + (orderInfo.filledQuantity == null ? "" : orderInfo.filledQuantity) + "</filled_qty>\r\n");
				xmlContent.append("<order_pricetype>" + (orderInfo.tradeType == null ? "" : orderInfo.tradeType) + "</order_pricetype>\r\n");
				xmlContent.append("<order_status>" + (orderInfo.orderStatus == null ? "" : orderInfo.orderStatus) + "</order_status>\r\n");
				// The display name is looked up from the raw status code through
				// TraderUtil.getOrderStatusName; null prints as empty.
				String orderStatusName = TraderUtil.getOrderStatusName(orderInfo.orderStatus);
				xmlContent.append("<order_statusname>" + (orderStatusName == null ? "" : orderStatusName) + "</order_statusname>\r\n");
				// order_date is the device's current date from getToday, not the row's date
				// attribute; the history renderer writes orderInfo.date instead.
				xmlContent.append("<order_date>" + getToday() + "</order_date>\r\n");
				xmlContent.append("<order_time>" + (orderInfo.time == null ? "" : orderInfo.time) + "</order_time>\r\n");
				xmlContent.append("</order>\r\n");
			}
		} else {
			xmlContent.append("<query_todayorder_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(orderMain,"N"));
		}
		xmlContent.append("</query_todayorder_response>");
		return xmlContent.toString();
	}

	/**
	 * 获取当前時間 yyyyMMdd
	 * @return
	 */
	private String getToday(){
		StringBuilder today = new StringBuilder();
		Calendar cal = Calendar.getInstance();
		// The year is appended unpadded, while month and day are padded to two digits. Calendar
		// month index 2 becomes "03" and day 5 becomes "05", so the result is the year followed by
		// "0305".
		today = today.append(cal.get(Calendar.YEAR));

		if (cal.get(Calendar.MONTH) + 1 < 10) { // 在Java的Calendat中，月份是从0~11的，因此要+1
			today = today.append("0" + (cal.get(Calendar.MONTH) +1));
		}else {
			today = today.append(cal.get(Calendar.MONTH) +1);
		}
		if (cal.get(Calendar.DAY_OF_MONTH) < 10) {
			today = today.append("0" + cal.get(Calendar.DAY_OF_MONTH));
		}else {
			today = today.append(cal.get(Calendar.DAY_OF_MONTH));
		}
		return today.toString();
	}

	/**
	 * 历史客户交易指令查询
	 * @param orderMain
	 * @return
	 */
	private String getOrderHistory_respXml(GKS_Model.OrderMain orderMain) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// Same layout as today's orders, except that order_date comes from each row's order_date
		// attribute.
		if (orderMain != null && "1".equals(orderMain.result)) {
			xmlContent.append("<query_historyorder_response result=\"0\">\r\n");

			for (int i = 0; i < orderMain.orderList.size(); i++) {
				GKS_Model.OrderInfo orderInfo = orderMain.orderList.get(i);
				xmlContent.append("<order>\r\n");
				xmlContent.append("<order_id>" + orderInfo.orderId + "</order_id>\r\n");
				xmlContent.append("<market_code>HKG</market_code>\r\n");
				xmlContent.append("<item_code>" + (orderInfo.stockCode == null ? "" : orderInfo.stockCode) + "</item_code>\r\n");
				xmlContent.append("<item_name>" + (orderInfo.stockName == null ? "" : orderInfo.stockName) + "</item_name>\r\n");
				xmlContent.append("<order_side>" + (orderInfo.orderSide == null ? "" : orderInfo.orderSide) + "</order_side>\r\n");
				xmlContent.append("<order_price>" + (orderInfo.orderPrice == null ? "" : orderInfo.orderPrice) + "</order_price>\r\n");
				xmlContent.append("<order_qty>" + (orderInfo.orderQuantity == null ? "" : orderInfo.orderQuantity) + "</order_qty>\r\n");
				xmlContent.append("<filled_qty>" + (orderInfo.filledQuantity == null ? "" : orderInfo.filledQuantity) + "</filled_qty>\r\n");
				xmlContent.append("<order_pricetype>" + (orderInfo.tradeType == null ? "" : orderInfo.tradeType) + "</order_pricetype>\r\n");
				xmlContent.append("<order_status>" + (orderInfo.orderStatus == null ? "" : orderInfo.orderStatus) + "</order_status>\r\n");
				String orderStatusName = TraderUtil.getOrderStatusName(orderInfo.orderStatus);
				xmlContent.append("<order_statusname>" + (orderStatusName == null ? "" : orderStatusName) + "</order_statusname>\r\n");
				xmlContent.append("<order_date>" + (orderInfo.date == null ? "" : orderInfo.date) + "</order_date>\r\n");
				xmlContent.append("<order_time>" + (orderInfo.time == null ? "" : orderInfo.time) + "</order_time>\r\n");
				xmlContent.append("</order>\r\n");
			}
		} else {
			xmlContent.append("<query_historyorder_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(orderMain,"N"));
		}
		xmlContent.append("</query_historyorder_response>");
		return xmlContent.toString();
	}

	/**
	 * 获取今日成交查询
	 * @param tradeMain
	 * @return
	 */
	private String getTodayTradeDetail_respXml(GKS_Model.TradeMain tradeMain) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// trade_qty is taken from filledQuantity and trade_price from tradePrice, which
		// parseTradeList fills from filled_qty and filled_price.
		if (tradeMain != null && "1".equals(tradeMain.result)) {
			xmlContent.append("<query_todaytrade_response result=\"0\">\r\n");

			for (int i = 0; i < tradeMain.tradeList.size(); i++) {
				GKS_Model.TradeInfo tradeInfo = tradeMain.tradeList.get(i);
				xmlContent.append("<trade>\r\n");
				xmlContent.append("<order_id>" + tradeInfo.orderId + "</order_id>\r\n");
				xmlContent.append("<market_code>HKG</market_code>\r\n");
				xmlContent.append("<item_code>" + (tradeInfo.stockCode == null ? "" : tradeInfo.stockCode) + "</item_code>\r\n");
				xmlContent.append("<item_name>" + (tradeInfo.stockName == null ? "" : tradeInfo.stockName) + "</item_name>\r\n");
				xmlContent.append("<order_side>" + (tradeInfo.orderSide == null ? "" : tradeInfo.orderSide) + "</order_side>\r\n");
				xmlContent.append("<trade_price>" + (tradeInfo.tradePrice == null ? "" : tradeInfo.tradePrice) + "</trade_price>\r\n");
				xmlContent.append("<trade_qty>" + (tradeInfo.filledQuantity == null ? "" : tradeInfo.filledQuantity) + "</trade_qty>\r\n");
				xmlContent.append("<trade_date>" + (tradeInfo.date == null ? "" : tradeInfo.date) + "</trade_date>\r\n");
				xmlContent.append("<trade_time>" + (tradeInfo.time == null ? "" : tradeInfo.time) + "</trade_time>\r\n");
				xmlContent.append("</trade>\r\n");
			}
		} else {
			xmlContent.append("<query_todaytrade_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(tradeMain,"N"));
		}
		xmlContent.append("</query_todaytrade_response>");
		return xmlContent.toString();
	}

	/**
	 * 获取客户历史成交
	 * @param tradeMain
	 * @return
	 */
	private String getTradeHistory_respXml(GKS_Model.TradeMain tradeMain) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (tradeMain != null && "1".equals(tradeMain.result)) {
			xmlContent.append("<query_historytrade_response result=\"0\">\r\n");

			for (int i = 0; i < tradeMain.tradeList.size(); i++) {
				GKS_Model.TradeInfo tradeInfo = tradeMain.tradeList.get(i);
				xmlContent.append("<trade>\r\n");
				// The order id is upper-cased, and null becomes empty text. Unlike today's trades,
				// no item_name element is written.
				xmlContent.append("<order_id>" + (tradeInfo.orderId == null ? "" : tradeInfo.orderId).toUpperCase() + "</order_id>\r\n");
				xmlContent.append("<market_code>HKG</market_code>\r\n");
				xmlContent.append("<item_code>" + (tradeInfo.stockCode == null ? "" : tradeInfo.stockCode) + "</item_code>\r\n");
				xmlContent.append("<order_side>" + (tradeInfo.orderSide == null ? "" : tradeInfo.orderSide) + "</order_side>\r\n");
				xmlContent.append("<trade_price>" + (tradeInfo.tradePrice == null ? "" : tradeInfo.tradePrice) + "</trade_price>\r\n");
				xmlContent.append("<trade_qty>" + (tradeInfo.filledQuantity == null ? "" : tradeInfo.filledQuantity) + "</trade_qty>\r\n");
				xmlContent.append("<trade_date>" + (tradeInfo.date == null ? "" : tradeInfo.date) + "</trade_date>\r\n");
				xmlContent.append("<trade_time>" + (tradeInfo.time == null ? "" : tradeInfo.time) + "</trade_time>\r\n");
				xmlContent.append("</trade>\r\n");
			}
		} else {
			xmlContent.append("<query_historytrade_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(tradeMain,"N"));
		}
		xmlContent.append("</query_historytrade_response>");
		return xmlContent.toString();
	}

	/**
	 * 提交交易指令
	 * @param orderResult
	 * @return
	 */
	private String placeOrder_respXml(GKS_Model.OrderResult orderResult) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// Only the success flag is rendered; the order id that parseOrderResult stores does not
		// appear in the response.
		if (orderResult != null && "1".equals(orderResult.result)) {
			xmlContent.append("<placeorder_response result=\"0\">\r\n");
		} else {
			xmlContent.append("<placeorder_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(orderResult,"N"));
		}
		xmlContent.append("</placeorder_response>");
		return xmlContent.toString();
	}

	/**
	 * 修改交易指令
	 * @param orderResult
	 * @return
	 */
	private String changeOrder_respXml(GKS_Model.OrderResult orderResult) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// A null model, which excuteXML passes when getInfoById found no open order, renders as
		// result="-1" with the "-1" message.
		if (orderResult != null && "1".equals(orderResult.result)) {
			xmlContent.append("<modifyorder_response result=\"0\">\r\n");
		} else {
			xmlContent.append("<modifyorder_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(orderResult,"N"));
		}
		xmlContent.append("</modifyorder_response>");
		return xmlContent.toString();
	}

	/**
	 * 取消交易指令
	 * @param orderResult
	 * @return
	 */
	private String cancelOrder_respXml(GKS_Model.OrderResult orderResult) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// Same rule as modify: only server result "1" becomes result="0".
		if (orderResult != null && "1".equals(orderResult.result)) {
			xmlContent.append("<cancelorder_response result=\"0\">\r\n");
		} else {
			xmlContent.append("<cancelorder_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(orderResult,"N"));
		}
		xmlContent.append("</cancelorder_response>");
		return xmlContent.toString();
	}

	/**
	 * 登录接口
	 * 
	 * @param loginId
	 * @param pwd
	 * @return userInfo
	 */
	public GKS_Model.UserInfo login(String loginId, String pwd, String accountId) {
		// The language id is computed once and sent in the language element of the login request.
		int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
		try {
			// Any earlier connection is closed first, so a repeated login starts over with a fresh
			// socket and a fresh session key.
			if (this.socket_conn != null) {
				this.socket_conn.closeAll();
				this.socket_conn = null;
			}
			// The connection is given this instance, and its replies come back through
			// receiveResponse.
			SocketConn socket_conn_trade = new SocketConn(1, this);
			if (!socket_conn_trade.isConnected()) {
				// The failure is written into the existing userInfo field rather than a new
				// object, so the caller receives that field.
				userInfo.result = "-1";
				userInfo.errMsg = GKS_ErrorMap.getInstance().getErrorMsg("-1");
				return userInfo;
			}
			socket_conn = socket_conn_trade;

			// 获取协议包的二进制数组 byte[]
			byte[] challengeInfo = datautil.challenge_info();

			// 发送信息
			this.ISRECEIVEDATAOVER = false;
			this.socket_conn.send(challengeInfo);
			// A reply numbered 31301 is stored in reChallengeInfo and raises the flag; anything
			// else that parses also raises it.
			this.execWaitData();
			if (!this.ISRECEIVEDATAOVER) {
				userInfo.result = "-9";
				userInfo.errMsg = GKS_ErrorMap.getInstance().getErrorMsg("-9");
				return userInfo;
			} else {
				this.ISRECEIVEDATAOVER = false;
				// sendChangeInfo derives deskey and sends the 31302 frame without waiting for any
				// acknowledgement, so the login request below follows at once, packaged with the
				// new key.
				sendChangeInfo(reChallengeInfo);
			}

			Document doc = this.getDocument();
			Element root = doc.createElement("login");
			// systemType plus the counter, for example "Android_7"; the counter advances once for
			// every request.
			root.setAttribute("msgnum", systemType + "_" + msgnum++);
			doc.appendChild(root);

			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(loginId);
			user_id.appendChild(user_id_val);

			Element password = doc.createElement("password");
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(pwd);
			password.appendChild(pwd_val);

			Element verify_pwd = doc.createElement("verify_password");
			root.appendChild(verify_pwd);
			// verify_password is always sent as "1" and station_id always empty.
			Text verify_pwd_val = doc.createTextNode("1");
			verify_pwd.appendChild(verify_pwd_val);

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
			Text language_val = doc.createTextNode(String.valueOf(customLangID));
			language.appendChild(language_val);

			String result = "";
			try {
				// If serialization fails, result stays empty and that empty string is still
				// packaged and sent.
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			this.ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);

			// parseLogin in receiveResponse replaces the userInfo field, so after this wait the
			// check below reads the server's answer.
			this.execWaitData();
			if (!this.ISRECEIVEDATAOVER) {
				userInfo.result = "-9";
				userInfo.errMsg = GKS_ErrorMap.getInstance().getErrorMsg("-9");
				return userInfo;
			}
			this.ISRECEIVEDATAOVER = false;

			// 将交易服务器的地址以及登录信息写入 公共变量
			if ("1".equals(userInfo.result)) {
				// 用户名和密码
				TraderUtil.trac = userInfo.defaultAccount;
				// Every later request sends TraderUtil.trac as user_id and tradeLoginPwd as
				// password, so these statics must be set before any query. tradeLoginState 0 is
				// also the condition checkSocket needs before it sends heartbeats.
				TraderUtil.tradeLoginId = loginId;
				TraderUtil.tradeLoginPwd = pwd;
				TraderUtil.tradePwd = pwd;
				TraderUtil.tradePwdType = 1;
				TraderUtil.tradeLoginState = 0;
				
				// The shared static and this instance point at the same UserInfo object until
				// logout replaces the field.
				TraderUtil.gks_tradeUserInfo = this.userInfo;

				TraderUtil.tradeUser = this.userInfo.clientName;
				
				// Heartbeat loop: while isWhile holds, it calls checkSocket(-1) and then sleeps
				// whileTime ms, 5000 by default. logout clears isWhile, so the loop ends after its
				// current sleep, and any exception ends the thread silently. Each successful login
				// starts its own thread.
				isWhile = true;
				new Thread() {
					@Override
					public void run() {
						try {
							while (isWhile) {
								checkSocket(-1);
								Thread.sleep(whileTime);
							}
						} catch (Exception e) {
						}
					}
				}.start(); 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When an exception interrupts the steps above, the userInfo field is returned as it
		// stands.
		return userInfo;
	}

	/**
	 * Returns a fresh, empty DOM document. Each request builds its XML in its own document, so no
	 * nodes carry over between calls.
	 */
	private Document getDocument() {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		try {
			builder = dbf.newDocumentBuilder();
		} catch (Exception e) {
		}
		return builder.newDocument();
	}

	public String logout() {
		// The state is set to -1 before anything else, so checkSocket stops sending at once, even
		// while the heartbeat thread is still in its sleep.
		TraderUtil.tradeLoginState = -1;
		try {
			isWhile = false;
			// With no live connection this returns null, but the finally block still resets
			// userInfo and the flag.
			if (this.socket_conn == null || !this.socket_conn.isConnected()) {
				return null;
			}	
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = this.getDocument();
			Element root = doc.createElement("logout");
			root.setAttribute("msgnum", systemType + "_" + msgnum++);
			doc.appendChild(root);

			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);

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
			// The logout request is sent without waiting for a reply and the socket is closed
			// right after. A logout_response, if one arrives before the close, only updates
			// logoutResult.
			socket_conn.send(bytecontent);
			
			this.socket_conn.closeAll();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, the early null return included, so the next login_respXml never
			// sees the previous user.
			userInfo = new GKS_Model.UserInfo();
			ISRECEIVEDATAOVER = false;
		}
		// "1" is returned whatever the server answered.
		return "1";
	}

	/**
	 * Sends collected_cash for one currency code and waits; parseFundsInfo replaces fundsInfo with
	 * the reply. Without a prior login socket_conn is null, and the resulting exception is caught,
	 * so the field is returned unchanged.
	 */
	public GKS_Model.FundsInfo getFundsInfo(String ccyCode) {
		try {
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = this.getDocument();
			Element root = doc.createElement("collected_cash");
			root.setAttribute("msgnum", systemType + "_" + msgnum++);
			doc.appendChild(root);

			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);

			Element password = doc.createElement("password");
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password.appendChild(pwd_val);
			
			Element ccy_code = doc.createElement("ccy_code");
			root.appendChild(ccy_code);
			Text ccy_code_val = doc.createTextNode(ccyCode);
			ccy_code.appendChild(ccy_code_val);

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
			this.ISRECEIVEDATAOVER = false;
			// The flag is cleared just before sending so that only a reply arriving after this
			// point can end the wait.
			this.socket_conn.send(bytecontent);

			this.execWaitData();
			if (!this.ISRECEIVEDATAOVER) {
				// On timeout the previous FundsInfo object is marked "-9" with its mapped message
				// and returned.
				fundsInfo.result = "-9";
				fundsInfo.errMsg = GKS_ErrorMap.getInstance().getErrorMsg("-9");
				return fundsInfo;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fundsInfo;
	}

	/**
	 * Sends holding_stock and waits for parseTradeStock to replace tradeStock. It then adds profit
	 * and loss, its rate and market value to every holding before returning the field.
	 */
	public GKS_Model.TradeStock getStockInfo() {
		try {
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = this.getDocument();
			Element root = doc.createElement("holding_stock");
			root.setAttribute("msgnum", systemType + "_" + msgnum++);
			doc.appendChild(root);

			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);

			Element password = doc.createElement("password");
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password.appendChild(pwd_val);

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
			this.ISRECEIVEDATAOVER = false;
			this.socket_conn.send(bytecontent);

			this.execWaitData();
			if (!this.ISRECEIVEDATAOVER) {
				tradeStock.result = "-9";
				tradeStock.errMsg = GKS_ErrorMap.getInstance().getErrorMsg("-9");
				return tradeStock;
			}

			// getTradeStockInfo returns the object it is given, so the loop below edits the
			// holdings stored in tradeStock itself.
			GKS_Model.TradeStock tradeStockInfos = getTradeStockInfo(tradeStock);
			String temp;
			int accuracy = 3;
			for (int i = 0; i < tradeStockInfos.stockList.size(); i++) {
				GKS_Model.TradeStockInfo stockInfo = tradeStockInfos.stockList.get(i);
				// A nominal price that is zero, missing or unparseable (getDouble falls back to 0)
				// sets all three derived values to "-".
				if (NumberUtil.getDouble(stockInfo.nominalPrice,0) == 0) {
					stockInfo.profitLoss = "-";
					stockInfo.profitLossRate = "-";
					stockInfo.market_value = "-";
				} else {
					// Example: qty 1000, nominal price 10.5 and average price 10 give profitLoss
					// 1000 × 0.5 = 500.0 and market_value 10500.0.
					stockInfo.profitLoss = String.valueOf(NumberUtil.getDouble(stockInfo.qty,0) * (NumberUtil.getDouble(stockInfo.nominalPrice,0) - NumberUtil.getDouble(stockInfo.avg_price,0)));
					double avg = NumberUtil.getDouble(stockInfo.avg_price,0);
					// The rate is computed only when the average price exceeds 0.00001, which
					// keeps a zero cost price out of the division; otherwise the rate is "0".
					// Example: (10.5 − 10) / 10 × 100 = 5, formatted with accuracy 3.
					if (avg > 0.00001) {
						temp = String.valueOf((NumberUtil.getDouble(stockInfo.nominalPrice,0) - avg) / avg * 100);
						stockInfo.profitLossRate = NumberUtil.decimalFormat(NumberUtil.getDouble(temp,0), accuracy);
					} else {
						stockInfo.profitLossRate = "0";
					}
					stockInfo.market_value = String.valueOf(NumberUtil.getDouble(stockInfo.nominalPrice,0) * NumberUtil.getDouble(stockInfo.qty,0));
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tradeStock;
	}

	/**
	 * Returns its argument unchanged. getStockInfo calls it before computing values, and being
	 * public and non-final it can be overridden by a subclass.
	 */
	public GKS_Model.TradeStock getTradeStockInfo(GKS_Model.TradeStock tradeStock) {
		return tradeStock;
	}

	/**
	 * Sends today_order and waits for parseOrderList to replace todayOrders. getInfoById and
	 * isExistOrderInfo also go through here, so every lookup costs one round trip.
	 */
	public GKS_Model.OrderMain getOrderList() {
		try {
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = this.getDocument();
			Element root = doc.createElement("today_order");
			root.setAttribute("msgnum", systemType + "_" + msgnum++);
			doc.appendChild(root);

			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);

			Element password = doc.createElement("password");
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password.appendChild(pwd_val);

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
			this.ISRECEIVEDATAOVER = false;
			this.socket_conn.send(bytecontent);

			this.execWaitData();
			if (!this.ISRECEIVEDATAOVER) {
				todayOrders.result = "-9";
				todayOrders.errMsg = GKS_ErrorMap.getInstance().getErrorMsg("-9");
				return todayOrders;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return todayOrders;
	}

	/**
	 * Sends history_order with the date range. parseOrderList handles both order replies, and
	 * receiveResponse stores this one in historyOrders.
	 */
	public GKS_Model.OrderMain getOrderHistory(String beginDate, String endDate) {
		try {
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = this.getDocument();
			Element root = doc.createElement("history_order");
			root.setAttribute("msgnum", systemType + "_" + msgnum++);
			doc.appendChild(root);

			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);

			Element password = doc.createElement("password");
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password.appendChild(pwd_val);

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
			Text lang_val = doc.createTextNode(String.valueOf(customLangID));
			language.appendChild(lang_val);

			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			this.ISRECEIVEDATAOVER = false;
			this.socket_conn.send(bytecontent);

			this.execWaitData();
			if (!this.ISRECEIVEDATAOVER) {
				historyOrders.result = "-9";
				historyOrders.errMsg = GKS_ErrorMap.getInstance().getErrorMsg("-9");
				return historyOrders;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return historyOrders;
	}

	/**
	 * Sends today_trade and waits for parseTradeList to replace todayTrade.
	 */
	public GKS_Model.TradeMain getTradeList() {
		try {
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = this.getDocument();
			Element root = doc.createElement("today_trade");
			root.setAttribute("msgnum", systemType + "_" + msgnum++);
			doc.appendChild(root);

			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);

			Element password = doc.createElement("password");
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password.appendChild(pwd_val);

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
			this.ISRECEIVEDATAOVER = false;
			this.socket_conn.send(bytecontent);

			this.execWaitData();
			if (!this.ISRECEIVEDATAOVER) {
				todayTrade.result = "-9";
				todayTrade.errMsg = GKS_ErrorMap.getInstance().getErrorMsg("-9");
				return todayTrade;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return todayTrade;
	}

	/**
	 * Sends history_trade with the date range. The reply goes through the same parseTradeList as
	 * today's trades and is stored in historyTrade.
	 */
	public GKS_Model.TradeMain getTradeHistory(String beginDate, String endDate) {
		try {
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = this.getDocument();
			Element root = doc.createElement("history_trade");
			root.setAttribute("msgnum", systemType + "_" + msgnum++);
			doc.appendChild(root);

			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);

			Element password = doc.createElement("password");
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password.appendChild(pwd_val);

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
			Text lang_val = doc.createTextNode(String.valueOf(customLangID));
			language.appendChild(lang_val);

			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			this.ISRECEIVEDATAOVER = false;
			this.socket_conn.send(bytecontent);

			this.execWaitData();
			if (!this.ISRECEIVEDATAOVER) {
				historyTrade.result = "-9";
				historyTrade.errMsg = GKS_ErrorMap.getInstance().getErrorMsg("-9");
				return historyTrade;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return historyTrade;
	}

	/**
	 * Sends place_order with children in this order: user_id, password, stock_code, order_price,
	 * order_qty, order_side, trade_type, language. The reply replaces the shared orderResult.
	 */
	public GKS_Model.OrderResult placeOrder(String stockCode, String price, String quantity, String orderSide, String tradeType) {
		try {
			// The stock code passes through TraderUtil.deleteLeft before it is sent.
			stockCode = TraderUtil.deleteLeft(stockCode);
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = this.getDocument();
			Element root = doc.createElement("place_order");
			root.setAttribute("msgnum", systemType + "_" + msgnum++);
			doc.appendChild(root);

			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);

			Element password = doc.createElement("password");
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password.appendChild(pwd_val);

			Element stock_code = doc.createElement("stock_code");
			root.appendChild(stock_code);
			Text stock_code_val = doc.createTextNode(stockCode);
			stock_code.appendChild(stock_code_val);

			Element order_price = doc.createElement("order_price");
			root.appendChild(order_price);
			Text order_price_val = doc.createTextNode(price);
			order_price.appendChild(order_price_val);

			Element order_qty = doc.createElement("order_qty");
			root.appendChild(order_qty);
			Text order_qty_val = doc.createTextNode(quantity);
			order_qty.appendChild(order_qty_val);

			Element order_side = doc.createElement("order_side");
			root.appendChild(order_side);
			Text order_side_val = doc.createTextNode(orderSide);
			order_side.appendChild(order_side_val);

			Element trade_type = doc.createElement("trade_type");
			root.appendChild(trade_type);
			Text trade_type_val = doc.createTextNode(tradeType);
			trade_type.appendChild(trade_type_val);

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
			this.ISRECEIVEDATAOVER = false;
			this.socket_conn.send(bytecontent);

			this.execWaitData();
			if (!this.ISRECEIVEDATAOVER) {
				orderResult.result = "-9";
				orderResult.errMsg = GKS_ErrorMap.getInstance().getErrorMsg("-9");
				return orderResult;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After a reply, this is the object parseOrderResult built, holding the server's order_id
		// on success.
		return orderResult;
	}

	/**
	 * Sends modify_order with the new price and quantity but no order_side element, unlike
	 * cancelOrder.
	 */
	public GKS_Model.OrderResult modifyOrder(String orderId, String stockCode, String newPrice, String newQuantity, String tradeType) {
		// The preset id survives only when no reply replaces orderResult, that is on timeout or
		// exception; a parsed reply brings its own order_id, or none.
		orderResult.orderId = orderId;
		stockCode = TraderUtil.deleteLeft(stockCode);
		try {
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = this.getDocument();
			Element root = doc.createElement("modify_order");
			root.setAttribute("msgnum", systemType + "_" + msgnum++);
			doc.appendChild(root);

			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);

			Element password = doc.createElement("password");
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password.appendChild(pwd_val);

			Element order_id = doc.createElement("order_id");
			root.appendChild(order_id);
			Text order_id_val = doc.createTextNode(orderId);
			order_id.appendChild(order_id_val);

			Element stock_code = doc.createElement("stock_code");
			root.appendChild(stock_code);
			Text stock_code_val = doc.createTextNode(stockCode);
			stock_code.appendChild(stock_code_val);

			Element order_price = doc.createElement("order_price");
			root.appendChild(order_price);
			Text order_price_val = doc.createTextNode(newPrice);
			order_price.appendChild(order_price_val);

			Element order_qty = doc.createElement("order_qty");
			root.appendChild(order_qty);
			Text order_qty_val = doc.createTextNode(newQuantity);
			order_qty.appendChild(order_qty_val);

			Element trade_type = doc.createElement("trade_type");
			root.appendChild(trade_type);
			Text trade_type_val = doc.createTextNode(tradeType);
			trade_type.appendChild(trade_type_val);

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
			this.ISRECEIVEDATAOVER = false;
			this.socket_conn.send(bytecontent);

			this.execWaitData();
			if (!this.ISRECEIVEDATAOVER) {
				orderResult.result = "-9";
				orderResult.errMsg = GKS_ErrorMap.getInstance().getErrorMsg("-9");
				return orderResult;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderResult;
	}

	/**
	 * Sends cancel_order with the stored order's side, price, quantity and trade type. The preset
	 * orderId is kept only if no reply replaces orderResult.
	 */
	public GKS_Model.OrderResult cancelOrder(String orderId, String stockCode, String orderSide, String price, String quantity, String tradeType) {
		orderResult.orderId = orderId;
		stockCode = TraderUtil.deleteLeft(stockCode);
		try {
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = this.getDocument();
			Element root = doc.createElement("cancel_order");
			root.setAttribute("msgnum", systemType + "_" + msgnum++);
			doc.appendChild(root);

			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);

			Element password = doc.createElement("password");
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password.appendChild(pwd_val);

			Element order_id = doc.createElement("order_id");
			root.appendChild(order_id);
			Text order_id_val = doc.createTextNode(orderId);
			order_id.appendChild(order_id_val);

			Element stock_code = doc.createElement("stock_code");
			root.appendChild(stock_code);
			Text stock_code_val = doc.createTextNode(stockCode);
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
			Text order_qty_val = doc.createTextNode(quantity);
			order_qty.appendChild(order_qty_val);

			Element trade_type = doc.createElement("trade_type");
			root.appendChild(trade_type);
			Text trade_type_val = doc.createTextNode(tradeType);
			trade_type.appendChild(trade_type_val);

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
			this.ISRECEIVEDATAOVER = false;
			this.socket_conn.send(bytecontent);

			this.execWaitData();
			if (!this.ISRECEIVEDATAOVER) {
				orderResult.result = "-9";
				orderResult.errMsg = GKS_ErrorMap.getInstance().getErrorMsg("-9");
				return orderResult;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderResult;
	}

	private String changeLoginPwd_respXml(TraderUtil.BaseModel model) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// Expects a non-null model. A null result becomes "-1", and the message is looked up in
		// GKS_ErrorMap by result code, not taken from the model's errMsg.
		if ("1".equals(model.result)) {
			xmlContent.append("<change_loginpassword_response result=\"0\">\r\n");
		} else {
			model.result = model.result == null ? "-1" : model.result;
			String errMsg = GKS_ErrorMap.getInstance().getErrorMsg(model.result);
			xmlContent.append("<change_loginpassword_response result=\"-1\">\r\n");
			xmlContent.append(TraderUtil.getErrorXMLContent(model.result, errMsg, "N"));
		}
		xmlContent.append("</change_loginpassword_response>");
		return xmlContent.toString();
	}

	/**
	 * Sends change_password with old and new password only, unlike the other requests, which send
	 * tradeLoginPwd. parseResult puts the reply into modPwdResult.
	 */
	public TraderUtil.BaseModel modPass(String oldPass, String newPass, int pwdType) {
		try {
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = this.getDocument();
			Element root = doc.createElement("change_password");
			root.setAttribute("msgnum", systemType + "_" + msgnum++);
			doc.appendChild(root);

			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);

			Element old_password = doc.createElement("old_password");
			root.appendChild(old_password);
			Text old_password_val = doc.createTextNode(oldPass);
			old_password.appendChild(old_password_val);

			Element new_password = doc.createElement("new_password");
			root.appendChild(new_password);
			Text new_password_val = doc.createTextNode(newPass);
			new_password.appendChild(new_password_val);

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
			this.ISRECEIVEDATAOVER = false;
			this.socket_conn.send(bytecontent);
			this.execWaitData();
			if (!this.ISRECEIVEDATAOVER) {
				// The timeout model has no errMsg; changeLoginPwd_respXml looks the "-9" message
				// up in GKS_ErrorMap instead.
				modPwdResult = new TraderUtil.BaseModel();
				modPwdResult.result = "-9";
				return modPwdResult;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return modPwdResult;
	}

	public void sendChangeInfo(byte[] reChallengeInfo) {
		// 收到挑战信息时，解出会话密钥并回复
		if (NumberUtil.byteArrayToInt(reChallengeInfo, 0, 2) == 31301) {
			// The first two bytes hold the protocol number that was just checked; the rest is the
			// encrypted payload.
			byte[] privatecontent = Domain.byteArrayToByte(reChallengeInfo, 2, reChallengeInfo.length - 2);
			// The payload is decrypted with the fixed DES.keyBytes, because no session key exists
			// yet.
			byte[] publiccontent = DES.decryptMode(DES.keyBytes, privatecontent);
			// The session key is the 24 bytes starting at offset 32 of the decrypted payload, so
			// that payload must be at least 56 bytes long.
			deskey = Domain.byteArrayToByte(publiccontent, 32, 24);

			// The whole decrypted payload is encrypted again, this time with the new session key,
			// as the body of the reply.
			byte[] privatekey2content = DES.encryptMode(deskey, publiccontent);
			// The reply frame is a 4-byte total length, then the 2-byte number 31302, then the
			// body. With a 64-byte body the frame is 70 bytes and its length field reads 70.
			byte[] bytekeycontent = new byte[privatekey2content.length + 6];

			byte[] lenData = NumberUtil.intToByteArray((privatekey2content.length + 6), 4);
			byte[] protocalData = NumberUtil.intToByteArray(31302, 2);

			NumberUtil.arrayCopy(lenData, bytekeycontent, 0);
			NumberUtil.arrayCopy(protocalData, bytekeycontent, 4);
			NumberUtil.arrayCopy(privatekey2content, bytekeycontent, 6);

			this.ISRECEIVEDATAOVER = false;
			// Sent without a wait here; login goes straight on to its login request.
			this.socket_conn.send(bytekeycontent);
		}
	}

	/**
	 * Busy-waits in 1 ms sleeps until receiveResponse raises the flag or receiveDataTimeout sleeps
	 * have passed; callers read the flag afterwards to tell success from timeout. Each sleep may
	 * overrun, so the real wait can exceed twenty seconds. An interrupt ends the wait early with
	 * the flag as it is.
	 */
	private void execWaitData(boolean... isNotExit) {
		int time = 0;
		try {
			while (!this.ISRECEIVEDATAOVER && receiveDataTimeout > time) {
				Thread.sleep(1);
				time++;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送心跳包，检查socket连接状态
	 * @param infoId
	 */
	public void checkSocket(int infoId) {
		// Builds a 10-byte frame: length 10 in four bytes, number 10012 in two bytes, then infoId
		// in four bytes. The heartbeat thread passes -1 as infoId.
		byte[] lenData = NumberUtil.intToByteArray(10, 4);
		byte[] protocalData = NumberUtil.intToByteArray(10012, 2);
		byte[] infoData = NumberUtil.intToByteArray(infoId, 4);
		
		byte[] allDatas = new byte[10];
		
		NumberUtil.arrayCopy(lenData, allDatas, 0);
		NumberUtil.arrayCopy(protocalData, allDatas, 4);
		NumberUtil.arrayCopy(infoData, allDatas, 6);
		// Sent only on a live connection while tradeLoginState is 0, which login sets and logout
		// changes to -1.
		if (this.socket_conn != null && this.socket_conn.isConnected() && TraderUtil.tradeLoginState == 0) {
			this.socket_conn.send(allDatas);
		} 
	}
	
	/**
	 * 描述：此方法接收socket请求传过来的byte[] data
	 */
	@Override
	public void receiveResponse(byte[] data) {
		// Called with every frame the connection delivers. The first two bytes select the
		// handling: heartbeat numbers are ignored, 31301 is stored for the handshake, 31303 is
		// decrypted with deskey, and anything else is parsed as plain XML. The root tag then picks
		// which model field receives the parsed reply.
		this.currentResponseActionTime = System.currentTimeMillis();
		boolean isOver = true;
		try {
			// Null or one-byte data is ignored and leaves the flag alone, so a waiting request
			// keeps waiting.
			if (data == null || data.length < 2) {
				isOver = false;
				return;
			}
			
			int num = NumberUtil.byteArrayToInt(data, 0, 2);
			// Heartbeat replies never raise the flag, so they cannot end the wait of a pending
			// request.
			if (num == 10012 || num ==  10013){
				isOver = false;//如果是检查状态，则不处理
				return;
			}

			// The XML body starts at byte 6. Data of two to five bytes makes the size negative;
			// the exception is caught and the flag stays unset.
			byte[] buf = new byte[data.length - 6];
			System.arraycopy(data, 6, buf, 0, data.length - 6);
			byte[] publiclogincontent = null;
			// The whole frame, header included, is kept, because sendChangeInfo re-reads the
			// number from its first two bytes.
			if (num == 31301) {
				reChallengeInfo = data;
				ISRECEIVEDATAOVER = true;
				return;
			}

			// Only number 31303 is decrypted. If decryption returns null, or any other number
			// arrives, the raw body is parsed as XML as it stands.
			if (num == 31303) {
				publiclogincontent = DES.decryptMode(deskey, buf);
			}
			if (publiclogincontent == null) {
				publiclogincontent = buf;
			}
			DocumentBuilderFactory mDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder mDocumentBuilder = mDocumentBuilderFactory.newDocumentBuilder();
			Document mDocument = mDocumentBuilder.parse(new ByteArrayInputStream(publiclogincontent));
			//获取根元素
			Element element = mDocument.getDocumentElement();
			String tagName = element.getTagName();
			// login_response is tested in its own if, ahead of the else-if chain; a root tag
			// matching none of the names is still parsed successfully and raises the flag.
			if ("login_response".equalsIgnoreCase(tagName)) {
				userInfo = parseLogin(element);
			}
			// Each branch replaces a whole field with a newly parsed model. The waiting request
			// method reads that field after execWaitData returns.
			if ("logout_response".equalsIgnoreCase(tagName)) {
				logoutResult = parseResult(element);
			} else if ("collected_cash_response".equalsIgnoreCase(tagName)) {
				fundsInfo = parseFundsInfo(element);
			} else if ("holding_stock_response".equalsIgnoreCase(tagName)) {
				tradeStock = parseTradeStock(element);
			} else if ("today_order_response".equalsIgnoreCase(tagName)) {
				todayOrders = parseOrderList(element);
			} else if ("today_trade_response".equalsIgnoreCase(tagName)) {
				todayTrade = parseTradeList(element);
			} else if ("order_detail_response".equalsIgnoreCase(tagName)) {
				orderDetailMain = parseOrderDetail(element);
			} else if ("history_order_response".equalsIgnoreCase(tagName)) {
				historyOrders = parseOrderList(element);
			} else if ("history_trade_response".equalsIgnoreCase(tagName)) {
				historyTrade = parseTradeList(element);
			} else if ("order_reference_response".equalsIgnoreCase(tagName)) {
				maxBuy = parseMaxBuy(element);
			} else if ("place_order_response".equalsIgnoreCase(tagName)) {
				orderResult = parseOrderResult(element);
			} else if ("modify_order_response".equalsIgnoreCase(tagName)) {
				orderResult = parseOrderResult(element);
			} else if ("cancel_order_response".equalsIgnoreCase(tagName)) {
				orderResult = parseOrderResult(element);
			} else if ("change_password_response".equalsIgnoreCase(tagName)) {
				modPwdResult = parseResult(element);
			} else if ("today_cash_movement_response".equalsIgnoreCase(tagName)) {
				todayCashMain = parseCashMovement(element);
			} else if ("history_cash_movement_response".equalsIgnoreCase(tagName)) {
				historyCashMain = parseCashMovement(element);
			} else if ("account_list_response".equalsIgnoreCase(tagName)) {
				accountMain = parseAccountList(element);
			}
		} catch (Exception e) {
			isOver = false;
			e.printStackTrace();
		} finally {
			// The flag is raised only after handling succeeded. A parse error leaves it false, so
			// the waiting request times out and reports "-9".
			if (isOver) {
				ISRECEIVEDATAOVER = isOver;
			}
		}
	}
	
	/**
	 * Reads the account details only when result is "1"; otherwise only err_msg is read. It
	 * requires a result element, and on failure an err_msg element: without one, item(0) is null
	 * and the exception reaches receiveResponse, which leaves the flag unset.
	 */
	private GKS_Model.UserInfo parseLogin(Element element) {

		GKS_Model.UserInfo userInfo = new GKS_Model.UserInfo();
		String result = null;
		String errMsg = null;

		// Only the first text child is read; an empty result element leaves result null, which
		// login_respXml renders as failure.
		Node resultTextNode = element.getElementsByTagName("result").item(0).getFirstChild();
		if (resultTextNode != null && resultTextNode.getNodeType() == Node.TEXT_NODE) {
			result = resultTextNode.getNodeValue();
		}
		// Unlike the other parsers, no 610355 or 610356 check is made here.
		if ("1".equals(result)) {
			NodeList nodeList = element.getElementsByTagName("default_account");
			Node node;
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					userInfo.defaultAccount = node.getNodeValue();
				}
			}

			nodeList = element.getElementsByTagName("client_name");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					userInfo.clientName = node.getNodeValue();
				}
			}

			nodeList = element.getElementsByTagName("client_rights");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					userInfo.clientRights = node.getNodeValue();
				}
			}

			nodeList = element.getElementsByTagName("last_login");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					userInfo.lastLogin = node.getNodeValue();
				}
			}

			nodeList = element.getElementsByTagName("station_id");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					userInfo.stationId = node.getNodeValue();
				}
			}

			nodeList = element.getElementsByTagName("branch_no");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					userInfo.branchNO = node.getNodeValue();
				}
			}

			nodeList = element.getElementsByTagName("account_type");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					userInfo.accountType = node.getNodeValue();
				}
			}
			userInfo.errMsg = errMsg;
		} else { // 如果返回的结果出错的话，这里就把错误信息拿回来
			Node err_msgTextNode = element.getElementsByTagName("err_msg").item(0).getFirstChild();
			if (err_msgTextNode != null && err_msgTextNode.getNodeType() == Node.TEXT_NODE) {
				userInfo.errMsg = err_msgTextNode.getNodeValue();
			}
		}
		// result is stored on every path, so a failed login keeps the server's code for
		// getErrorXMLContent.
		userInfo.result = result;
		return userInfo;

	}

	/**
	 * Builds one FundsCurrencyInfo per row element when result is "1", or otherwise keeps the
	 * server's err_msg. A missing result element leaves result null, which the renderers treat as
	 * failure.
	 */
	private GKS_Model.FundsInfo parseFundsInfo(Element element) {
		GKS_Model.FundsInfo fundsInfo = new GKS_Model.FundsInfo();
		String result = null;
		String errMsg = null;
		NodeList nodeList = element.getElementsByTagName("result");
		Node node;
		if (nodeList != null && nodeList.getLength() > 0) {
			node = nodeList.item(0).getFirstChild();
			if (node != null && node.getNodeType() == Node.TEXT_NODE) {
				result = node.getNodeValue();
				// Result code 610355 or 610356 sets TraderUtil.isRepeatLogin to 0 and
				// sys_error_code to "-8". Every parser except parseLogin makes the same check.
				if ("610355".equals(result) || "610356".equals(result)) {
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}
		if ("1".equals(result)) {
			// getElementsByTagName searches all descendants, so row elements at any depth are
			// collected in document order.
			nodeList = element.getElementsByTagName("row");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element elementitem = (Element)nodeList.item(i);
				GKS_Model.FundsCurrencyInfo currency = new GKS_Model.FundsCurrencyInfo();
				// getAttribute returns an empty string, never null, for a missing attribute, so
				// these fields are "" rather than null and the renderers' null checks do not
				// replace them.
				currency.ccyCode = elementitem.getAttribute("ccy_code");
				currency.purchase = elementitem.getAttribute("purchase");
				currency.balance = elementitem.getAttribute("balance");
				currency.cashOnHold = elementitem.getAttribute("cash_onhold");
				currency.creditValue = elementitem.getAttribute("credit_value");
				currency.marginValue = elementitem.getAttribute("margin_value");
				currency.marketValue = elementitem.getAttribute("market_value");
				currency.transferBalance = elementitem.getAttribute("transfer_balance");
				currency.t1Balance = elementitem.getAttribute("t1_balance");
				currency.realBuyBalance = elementitem.getAttribute("real_buy_balance");
				currency.realSellBalance = elementitem.getAttribute("real_sell_balance");
				
				// fetch_balance feeds both available_balance and total_value in the balance
				// response.
				currency.fetchBalance = elementitem.getAttribute("fetch_balance");
				currency.fetchBalance_t1 = elementitem.getAttribute("fetch_balance_t1");
				currency.fetchBalance_t2 = elementitem.getAttribute("fetch_balance_t2");
				fundsInfo.fundsList.add(currency);
			}
			fundsInfo.errMsg = errMsg;
		} else {
			nodeList = element.getElementsByTagName("err_msg");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					fundsInfo.errMsg = node.getNodeValue();
				}
			}
		}
		fundsInfo.result = result;
		return fundsInfo;
	}

	/**
	 * Builds one TradeStockInfo per row. The stock code is normalized with fillStockCodeByZero,
	 * and cost_price becomes avg_price, which getStockInfo then uses in its profit and loss
	 * figures.
	 */
	private GKS_Model.TradeStock parseTradeStock(Element element) {
		GKS_Model.TradeStock tradeStock = new GKS_Model.TradeStock();
		String result = null;
		String errMsg = null;
		NodeList nodeList = element.getElementsByTagName("result");
		Node node;
		if (nodeList != null && nodeList.getLength() > 0) {
			node = nodeList.item(0).getFirstChild();
			if (node != null && node.getNodeType() == Node.TEXT_NODE) {
				result = node.getNodeValue();
				if ("610355".equals(result) || "610356".equals(result)) {
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}
		if ("1".equals(result)) {
			nodeList = element.getElementsByTagName("row");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element elementitem = (Element)nodeList.item(i);
				GKS_Model.TradeStockInfo stockInfo = new GKS_Model.TradeStockInfo();
				stockInfo.pos_str = elementitem.getAttribute("pos_str");
				stockInfo.stock_code = elementitem.getAttribute("stock_code");
				stockInfo.stock_code = TraderUtil.fillStockCodeByZero(stockInfo.stock_code);
				stockInfo.qty = elementitem.getAttribute("qty");
				// qty_use becomes availableQty, shown as qty_available, while qty is used for the
				// profit, loss and market value figures.
				stockInfo.availableQty = elementitem.getAttribute("qty_use");
				stockInfo.qty_on_hold = elementitem.getAttribute("qty_onhold");
				stockInfo.avg_price = elementitem.getAttribute("cost_price");
				stockInfo.real_buy_amount = elementitem.getAttribute("real_buy_amount");
				stockInfo.real_sell_amount = elementitem.getAttribute("real_sell_amount");
				stockInfo.sum_buy_amount = elementitem.getAttribute("sum_buy_amount");
				stockInfo.sum_sell_amount = elementitem.getAttribute("sum_sell_amount");
				stockInfo.correct_amount = elementitem.getAttribute("correct_amount");
				tradeStock.stockList.add(stockInfo);
			}
			tradeStock.errMsg = errMsg;
		} else {
			nodeList = element.getElementsByTagName("err_msg");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					tradeStock.errMsg = node.getNodeValue();
				}
			}
		}
		tradeStock.result = result;
		return tradeStock;
	}

	/**
	 * Parses both today's and historical order replies into the same OrderInfo layout.
	 * order_status feeds getInfoById's filter and the status name, and trade_type is later sent
	 * back by modify and cancel.
	 */
	private GKS_Model.OrderMain parseOrderList(Element element) {
		GKS_Model.OrderMain orderMain = new GKS_Model.OrderMain();
		String result = null;
		String errMsg = null;
		NodeList nodeList = element.getElementsByTagName("result");
		Node node;
		if (nodeList != null && nodeList.getLength() > 0) {
			node = nodeList.item(0).getFirstChild();
			if (node != null && node.getNodeType() == Node.TEXT_NODE) {
				result = node.getNodeValue();
				if ("610355".equals(result) || "610356".equals(result)) {
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}
		if ("1".equals(result)) {
			nodeList = element.getElementsByTagName("row");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element elementitem = (Element)nodeList.item(i);
				GKS_Model.OrderInfo orderInfo = new GKS_Model.OrderInfo();
				orderInfo.pos_str = elementitem.getAttribute("pos_str");
				orderInfo.orderId = elementitem.getAttribute("order_id");
				orderInfo.stockCode = elementitem.getAttribute("stock_code");
				orderInfo.stockCode = TraderUtil.fillStockCodeByZero(orderInfo.stockCode);
				orderInfo.orderSide = elementitem.getAttribute("order_side");
				orderInfo.orderPrice = elementitem.getAttribute("order_price");
				orderInfo.orderQuantity = elementitem.getAttribute("order_qty");
				orderInfo.date = elementitem.getAttribute("order_date");
				orderInfo.time = elementitem.getAttribute("order_time");
				orderInfo.orderStatus = elementitem.getAttribute("order_status");
				orderInfo.filledQuantity = elementitem.getAttribute("filled_qty");
				orderInfo.averagePrice = elementitem.getAttribute("filled_price");
				orderInfo.tradeType = elementitem.getAttribute("trade_type");
				orderInfo.seat_no = elementitem.getAttribute("seat_no");
				orderMain.orderList.add(orderInfo);
			}
			orderMain.errMsg = errMsg;
		} else {
			nodeList = element.getElementsByTagName("err_msg");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					orderMain.errMsg = node.getNodeValue();
				}
			}
		}
		orderMain.result = result;
		return orderMain;
	}

	/**
	 * Parses order_detail_response rows into OrderDetail entries. trade_type is stored as
	 * priceType here, not tradeType, and each row's log_status is kept.
	 */
	private GKS_Model.OrderDetailMain parseOrderDetail(Element element) {
		GKS_Model.OrderDetailMain orderDetailMain = new GKS_Model.OrderDetailMain();
		String result = null;
		String errMsg = null;
		NodeList nodeList = element.getElementsByTagName("result");
		Node node;
		if (nodeList != null && nodeList.getLength() > 0) {
			node = nodeList.item(0).getFirstChild();
			if (node != null && node.getNodeType() == Node.TEXT_NODE) {
				result = node.getNodeValue();
				if ("610355".equals(result) || "610356".equals(result)) {
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}
		if ("1".equals(result)) {
			nodeList = element.getElementsByTagName("row");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element elementitem = (Element)nodeList.item(i);
				GKS_Model.OrderDetail orderDetail = new GKS_Model.OrderDetail();
				orderDetail.orderId = elementitem.getAttribute("order_id");
				orderDetail.time = elementitem.getAttribute("curr_time");
				orderDetail.stockCode = elementitem.getAttribute("stock_code");
				orderDetail.stockCode = TraderUtil.fillStockCodeByZero(orderDetail.stockCode);
				orderDetail.orderSide = elementitem.getAttribute("order_side");
				orderDetail.orderPrice = elementitem.getAttribute("order_price");
				orderDetail.orderQuantity = elementitem.getAttribute("order_qty");
				orderDetail.log_status = elementitem.getAttribute("log_status");
				
				orderDetail.filledQuantity = elementitem.getAttribute("filled_qty");
				orderDetail.averagePrice = elementitem.getAttribute("filled_price");
				orderDetail.priceType = elementitem.getAttribute("trade_type");
				orderDetail.seat_no = elementitem.getAttribute("seat_no");
				orderDetailMain.orderDetails.add(orderDetail);
			}
			orderDetailMain.errMsg = errMsg;
		} else {
			nodeList = element.getElementsByTagName("err_msg");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					orderDetailMain.errMsg = node.getNodeValue();
				}
			}
		}
		orderDetailMain.result = result;
		return orderDetailMain;
	}

	/**
	 * Parses both trade replies. The stock code is normalized with fillStockCodeByZero, and
	 * filled_qty and filled_price become the quantity and price the renderers write.
	 */
	private GKS_Model.TradeMain parseTradeList(Element element) {
		GKS_Model.TradeMain tradeMain = new GKS_Model.TradeMain();
		String result = null;
		String errMsg = null;
		NodeList nodeList = element.getElementsByTagName("result");
		Node node;
		if (nodeList != null && nodeList.getLength() > 0) {
			node = nodeList.item(0).getFirstChild();
			if (node != null && node.getNodeType() == Node.TEXT_NODE) {
				result = node.getNodeValue();
				if ("610355".equals(result) || "610356".equals(result)) {
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}
		if ("1".equals(result)) {
			nodeList = element.getElementsByTagName("row");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element elementitem = (Element)nodeList.item(i);
				GKS_Model.TradeInfo tradeInfo = new GKS_Model.TradeInfo();
				tradeInfo.time = elementitem.getAttribute("pos_str");
				tradeInfo.orderId = elementitem.getAttribute("order_id");
				tradeInfo.stockCode = elementitem.getAttribute("stock_code");
				tradeInfo.stockCode = TraderUtil.fillStockCodeByZero(tradeInfo.stockCode);
				tradeInfo.orderSide = elementitem.getAttribute("order_side");
				tradeInfo.filledQuantity = elementitem.getAttribute("filled_qty");
				tradeInfo.tradePrice = elementitem.getAttribute("filled_price");
				// Trade date and time come from filled_date and filled_time, which the trade
				// renderers write as trade_date and trade_time.
				tradeInfo.date = elementitem.getAttribute("filled_date");
				tradeInfo.time = elementitem.getAttribute("filled_time");
				tradeMain.tradeList.add(tradeInfo);
			}

			tradeMain.errMsg = errMsg;
		} else {
			nodeList = element.getElementsByTagName("err_msg");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					tradeMain.errMsg = node.getNodeValue();
				}
			}
		}
		tradeMain.result = result;
		return tradeMain;
	}

	/**
	 * Reads the text of the first max_buy element when result is "1"; receiveResponse stores the
	 * model in the public maxBuy field.
	 */
	private GKS_Model.PowerInfo parseMaxBuy(Element element) {
		GKS_Model.PowerInfo powerInfo = new GKS_Model.PowerInfo();
		String result = null;
		String errMsg = null;
		NodeList nodeList = element.getElementsByTagName("result");
		Node node;
		if (nodeList != null && nodeList.getLength() > 0) {
			node = nodeList.item(0).getFirstChild();
			if (node != null && node.getNodeType() == Node.TEXT_NODE) {
				result = node.getNodeValue();
				if ("610355".equals(result) || "610356".equals(result)) {
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}
		if ("1".equals(result)) {
			nodeList = element.getElementsByTagName("max_buy");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					powerInfo.maxBuy = node.getNodeValue();
				}
			}
		} else {
			nodeList = element.getElementsByTagName("err_msg");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					powerInfo.errMsg = node.getNodeValue();
				}
			}
		}
		powerInfo.result = result;
		return powerInfo;
	}

	/**
	 * Used for place, modify and cancel replies alike. On success only the first order_id text is
	 * kept; otherwise only err_msg.
	 */
	private GKS_Model.OrderResult parseOrderResult(Element element) {
		GKS_Model.OrderResult orderResult = new GKS_Model.OrderResult();
		String result = null;
		String errMsg = null;
		NodeList nodeList = element.getElementsByTagName("result");
		Node node;
		if (nodeList != null && nodeList.getLength() > 0) {
			node = nodeList.item(0).getFirstChild();
			if (node != null && node.getNodeType() == Node.TEXT_NODE) {
				result = node.getNodeValue();
				if ("610355".equals(result) || "610356".equals(result)) {
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}
		if ("1".equals(result)) {
			nodeList = element.getElementsByTagName("order_id");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					orderResult.orderId = node.getNodeValue();
				}
			}
		} else {
			nodeList = element.getElementsByTagName("err_msg");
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
	 * Reads result and err_msg only. Unlike the other parsers, err_msg is taken whether or not
	 * result is "1".
	 */
	private TraderUtil.BaseModel parseResult(Element element) {
		TraderUtil.BaseModel resultModel = new TraderUtil.BaseModel();
		String result = null;
		String errMsg = null;
		NodeList nodeList = element.getElementsByTagName("result");
		Node node;
		if (nodeList != null && nodeList.getLength() > 0) {
			node = nodeList.item(0).getFirstChild();
			if (node != null && node.getNodeType() == Node.TEXT_NODE) {
				result = node.getNodeValue();
				if ("610355".equals(result) || "610356".equals(result)) {
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}

		nodeList = element.getElementsByTagName("err_msg");
		if (nodeList != null && nodeList.getLength() > 0) {
			node = nodeList.item(0).getFirstChild();
			if (node != null && node.getNodeType() == Node.TEXT_NODE) {
				resultModel.errMsg = node.getNodeValue();
			}
		}
		resultModel.result = result;
		return resultModel;
	}

	/**
	 * Collects row elements into CashInfo entries for both cash-movement replies. receiveResponse
	 * stores them in todayCashMain or historyCashMain by root tag.
	 */
	private GKS_Model.CashMain parseCashMovement(Element element) {
		GKS_Model.CashMain cashMain = new GKS_Model.CashMain();
		String result = null;
		String errMsg = null;
		NodeList nodeList = element.getElementsByTagName("result");
		Node node;
		if (nodeList != null && nodeList.getLength() > 0) {
			node = nodeList.item(0).getFirstChild();
			if (node != null && node.getNodeType() == Node.TEXT_NODE) {
				result = node.getNodeValue();
				if ("610355".equals(result) || "610356".equals(result)) {
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}
		if ("1".equals(result)) {
			nodeList	= element.getElementsByTagName("row");
			if (nodeList != null &&  nodeList.getLength() > 0) {
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element elementitem = (Element)nodeList.item(i);
					GKS_Model.CashInfo cash = new GKS_Model.CashInfo();
					cash.pos_str = elementitem.getAttribute("pos_str");
					cash.business_date = elementitem.getAttribute("business_date");
					cash.serial_no = elementitem.getAttribute("serial_no");
					cash.stock_code = elementitem.getAttribute("stock_code");
					cash.stock_code = TraderUtil.fillStockCodeByZero(cash.stock_code);
					cash.business_flag = elementitem.getAttribute("business_flag");
					cash.business_name = elementitem.getAttribute("business_name");
					cash.occur_amount = elementitem.getAttribute("occur_amount");
					cash.business_price = elementitem.getAttribute("business_price");
					cash.occur_balance = elementitem.getAttribute("occur_balance");
					cash.ccy_code = elementitem.getAttribute("ccy_code");
					
					cashMain.cashList.add(cash);
				}
			}
			cashMain.errMsg = errMsg;
		} else {
			nodeList = element.getElementsByTagName("err_msg");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					cashMain.errMsg = node.getNodeValue();
				}
			}
		}
		cashMain.result = result;
		return cashMain;
	
	}
	
	/**
	 * Collects row elements into AccountInfo entries; the fund_account attribute becomes
	 * accountId.
	 */
	private GKS_Model.AccountMain parseAccountList(Element element) {
		GKS_Model.AccountMain accountMain = new GKS_Model.AccountMain();
		String result = null;
		String errMsg = null;
		NodeList nodeList = element.getElementsByTagName("result");
		Node node;
		if (nodeList != null && nodeList.getLength() > 0) {
			node = nodeList.item(0).getFirstChild();
			if (node != null && node.getNodeType() == Node.TEXT_NODE) {
				result = node.getNodeValue();
				if ("610355".equals(result) || "610356".equals(result)) {
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}
		if ("1".equals(result)) {
			nodeList	= element.getElementsByTagName("row");
			if (nodeList != null &&  nodeList.getLength() > 0) {
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element elementitem = (Element)nodeList.item(i);
					GKS_Model.AccountInfo accountInfo = new GKS_Model.AccountInfo();
					accountInfo.accountId = elementitem.getAttribute("fund_account");
					accountInfo.branch_no = elementitem.getAttribute("branch_no");
					accountInfo.client_rights = elementitem.getAttribute("client_rights");
					accountInfo.restriction = elementitem.getAttribute("restriction");
					accountInfo.account_type = elementitem.getAttribute("account_type");
					
					accountMain.accountList.add(accountInfo);
				}
			}
			accountMain.errMsg = errMsg;
		} else {
			nodeList = element.getElementsByTagName("err_msg");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					accountMain.errMsg = node.getNodeValue();
				}
			}
		}
		accountMain.result = result;
		return accountMain;
	
	}

	@Override
	public void closeConnection() {
		
	}

	/**
	 * Supplies defaults before delegating: a null model or null result becomes "-1", and a null
	 * errMsg is looked up in GKS_ErrorMap by the final result code. Example: a model with result
	 * "-9" and no errMsg yields the "-9" message.
	 */
	public static String getErrorXMLContent(TraderUtil.BaseModel model, String errorLevel) {
		String result = null;
		String errMsg = null;
		if (model == null) {
			result = "-1";
		} else {
			result = model.result;
			errMsg = model.errMsg;
		}
		if (result == null) {
			result = "-1";
		}
		// A server-supplied err_msg takes precedence over the mapped text, and a parsed reply
		// without err_msg falls back to the map.
		if (errMsg == null) {
			errMsg = GKS_ErrorMap.getInstance().getErrorMsg(result);
		}
		return TraderUtil.getErrorXMLContent(result, errMsg, errorLevel);
	}

	/**
	 * Delegates to getInfoById, so each check costs a today_order round trip and filters the
	 * stored todayOrders list down to the kept statuses.
	 */
	@Override
	public boolean isExistOrderInfo(String orderId) {
		return getInfoById(orderId) != null;
	}
}
