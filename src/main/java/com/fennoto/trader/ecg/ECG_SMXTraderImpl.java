/*
 * Turns XML trading requests into a binary socket protocol with a trading server, and turns the
 * replies back into XML. excuteXML reads the root tag of the request and calls a request method:
 * login, one of the queries, handleOrder or modPass. It passes the model that comes back to the
 * matching *_respXml builder. Each request method builds a frame with ECG_DataUtil, sets
 * REQUESTCODE, clears ISRECEIVEDATAOVER, sends on socket_conn and polls in execWaiteData.
 * receiveResponse, working through execDomain, execTable or execbyte, fills the cached models and
 * sets the flag. login must succeed first, because it sets deskey, datautil and TraderUtil.trac
 * for every later request, and only one request can be in flight because the reply state lives in
 * single shared fields.
 */
package com.fennoto.trader.ecg;

import com.fennoto.trader.DES;
import com.fennoto.trader.Domain;
import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SocketConn;
import com.fennoto.trader.Table;
import com.fennoto.trader.TraderUtil;

import java.io.StringReader;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Implements the SMXTrader hooks: excuteXML is the entry point for requests, and receiveResponse
 * takes each frame that arrives on the connection.
 */
public class ECG_SMXTraderImpl extends SMXTrader {
	/**
	 * The connection that login opens. logout closes it and sets it to null. Requests made while
	 * it is null send nothing, so their wait flag stays false and they report the -64 message.
	 */
	public SocketConn socket_conn;
	/**
	 * The session key. sendChangeInfo takes it from the 31301 challenge reply. It encrypts every
	 * later request and decrypts every 31303 frame in receiveResponse.
	 */
	public byte[] deskey = null;// DES密钥

	/**
	 * Charset that execbyte uses to read the price-type names.
	 */
	private String encode = "GBK";

	/**
	 * Shared by all instances and created lazily in getDataUtilInstance. Only login and modPass
	 * create it, so the query and order methods depend on an earlier login; a null here becomes an
	 * exception and the -1 message.
	 */
	private static ECG_DataUtil datautil = null;

	/**
	 * The handshake flag between the request methods and the reply handlers. A request sets it
	 * false before it sends. receiveResponse, execDomain, execTable or execbyte set it true once
	 * the reply is complete, and execWaiteData polls it.
	 */
	private Boolean ISRECEIVEDATAOVER = false;// 接收数据结束标志
	/**
	 * Counts polling rounds of about 1 ms each, not a wall-clock limit, so 20000 means a wait of
	 * at least 20 seconds.
	 */
	private int receiveDataTimeout = 20000;// 接收数据等待超时

	/**
	 * Set from the AID value of a CMSA_LOGONRP reply. login copies it into TraderUtil.trac, and
	 * the login response XML reports it.
	 */
	private String ACCOUNTID;
	/**
	 * When true, a successful login returns result "0" instead of "1".
	 */
	private Boolean ISFIRSTLOGIN = false;

	/**
	 * execTable reads this while a reply is being parsed. 31816 sends TO and TH rows to the
	 * history models; any other code sends them to the today models.
	 */
	private int REQUESTCODE;// 当前请求的协议号，0 表示无请求
	/**
	 * Holds the error text from a CMSA_RF reply, or null when the server reported no error. Each
	 * caller copies it and then sets it back to null, so one error cannot leak into the next
	 * request.
	 */
	private String result;// 服务器返回执行某项协议是否成功

	// ////////////////以下变量是查询时的结果/////////////////////////////////
	private ECG_Model.FundsInfo fundsInfo = new ECG_Model.FundsInfo();// 资金数据

	/**
	 * The holdings cache. execTable replaces it when CMSA_SH rows arrive, and logout resets it.
	 */
	private ECG_Model.TradeStock tradeStock = new ECG_Model.TradeStock();// 股票账户持有数据

	/**
	 * The cache for today's orders. getOrderList, getTodayOsOrder and getInfoById overwrite it,
	 * and execTable replaces it on each TO table.
	 */
	private ECG_Model.OrderMain orderMain = new ECG_Model.OrderMain();// 日内订单集合

	private ECG_Model.TradeMain tradeMain = new ECG_Model.TradeMain();// 日内成交流水

	/**
	 * execTable fills this instead of orderMain when REQUESTCODE is 31816.
	 */
	private ECG_Model.OrderMain historyOrderMain = new ECG_Model.OrderMain();// 历史订单集合

	private ECG_Model.TradeMain historyTradeMain = new ECG_Model.TradeMain();// 历史成交流水

	/**
	 * Read from a 31821 or 31827 payload. execTable copies it into fundsInfo.buyCapacity when
	 * CMSA_CH rows arrive.
	 */
	private Double buyingPower = 0.0;// 购买力

	/**
	 * Filled by execDomain from CMSA_ORP replies, which carry fee fields.
	 */
	private ECG_Model.ChargeInfo chargeInfo = new ECG_Model.ChargeInfo();// 下单时，用于存贮费用信息

	/**
	 * Stores the whole 31301 frame, including its 2-byte protocol number, because sendChangeInfo
	 * checks that number again before it derives the key.
	 */
	private byte[] reChallengeInfo;// 31301 应答数据

	/**
	 * The side code ("1" or "2") that modify and cancel requests send. If the stored order's side
	 * is neither B nor S, the value from the previous request stays in place.
	 */
	private String orderMode = "";

	/**
	 * 创建错误信息xml
	 * 
	 * @param baseInfo
	 *            返回结果
	 * @param errorLevel
	 *            错误级别
	 * @return 错误信息xml
	 */
	private String getErrorXMLContent(ECG_Model.BaseModel baseInfo,
			String errorLevel) {
		// Builds the error block for a failed response. A null model, or a model whose result is
		// null, is reported under code "-1". The code is looked up in ECG_ErrorMap for the
		// message, and TraderUtil renders the code, the message and the level.
		int mode = 0;
		String errMsg = null;
		String result = null;
		// 取错误信息
		if (baseInfo == null) {
			result = "-1";
		} else {
			result = baseInfo.result;
		}
		if (result == null) {
			result = "-1";
		}
		if (mode == 0) {
			errMsg = ECG_ErrorMap.getInstance().getErrorMsg(result);
		}
		return TraderUtil.getErrorXMLContent(result, errMsg, errorLevel);
	}

	/**
	 * 登陆返回信息
	 */
	private String login_respXml(ECG_Model.UserInfo userinfo) {
		// Reports success only when the result is exactly "1". The user name, the account id and
		// the fixed trading rights and market come from TraderUtil.tradeUser and ACCOUNTID, which
		// login filled earlier. Any other result, including the "0" of a first login, produces
		// result="-1" and an error block.
		StringBuffer content_respbuf = new StringBuffer();
		content_respbuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (userinfo != null && "1".equals(userinfo.result)) {
			content_respbuf.append("<login_response result=\"0\">\r\n");
			content_respbuf.append("<username>" + TraderUtil.tradeUser
					+ "</username>\r\n");
			content_respbuf.append("<account_type>CUST</account_type>\r\n");
			content_respbuf.append("<account_id>" + ACCOUNTID
					+ "</account_id>\r\n");
			content_respbuf.append("<trading_auth>\r\n");
			content_respbuf.append("<buy>Y</buy>\r\n");
			content_respbuf.append("<sell>Y</sell>\r\n");
			content_respbuf.append("</trading_auth>\r\n");
			content_respbuf.append("<password>\r\n");
			content_respbuf.append("<tradepass>N</tradepass>\r\n");
			content_respbuf.append("<change_loginpass>N</change_loginpass>\r\n");
			content_respbuf.append("<change_tradepass>N</change_tradepass>\r\n");
			content_respbuf.append("</password>\r\n");
			content_respbuf.append("<market>\r\n");
			content_respbuf.append("<market_code>HKG</market_code>\r\n");
			content_respbuf.append("</market>\r\n");
		} else {
			content_respbuf.append("<login_response result=\"-1\">\r\n");
			content_respbuf.append(getErrorXMLContent(userinfo, "N"));
		}
		content_respbuf.append("</login_response>");
		return content_respbuf.toString();

	}

	/**
	 * 注销返回信息
	 */
	private String logout_respXml(String logoutResult) {
		// logout always returns "1", so the error branch runs only when another caller passes some
		// other value. A null value is reported under code "-1".
		StringBuffer content_respbuf = new StringBuffer();
		content_respbuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if ("1".equals(logoutResult)) {
			content_respbuf.append("<logout_response result=\"0\">\r\n");
		} else {
			if (logoutResult == null) {
				logoutResult = "-1";
			}
			String errMsg = ECG_ErrorMap.getInstance().getErrorMsg(logoutResult);
			content_respbuf.append("<logout_response result=\"-1\">\r\n");
			content_respbuf.append(TraderUtil.getErrorXMLContent(logoutResult,
					errMsg, "N"));
		}
		content_respbuf.append("</logout_response>");
		return content_respbuf.toString();
	}

	/**
	 * 查询资金数据返回信息
	 */
	private String getFundsInfo_respXml(ECG_Model.FundsInfo fundsInfo2) {
		// cash_balance is the sum of purchasingPower and cashOnhold, and a missing or non-numeric
		// value counts as 0.0. For example, "1000.5" and "200" give 1200.5, which
		// NumberUtil.decimalFormat renders with scale argument 3. The other tags copy the raw
		// strings, so a null field is written as the text null.
		StringBuffer content_respbuf = new StringBuffer();
		content_respbuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (fundsInfo2 != null && "1".equals(fundsInfo2.result)) {
			content_respbuf.append("<query_balance_response result=\"0\">\r\n");
			content_respbuf.append("<currency>\r\n");
			content_respbuf.append("<currency_code>" + fundsInfo2.currencyType
					+ "</currency_code>\r\n");
			double purchasingPower = NumberUtil.getDouble(
					fundsInfo2.purchasingPower, 0.0);// 购买力
			double cashOnhold = NumberUtil.getDouble(fundsInfo2.cashOnhold, 0.0);
			content_respbuf.append("<cash_balance>"
					+ NumberUtil.decimalFormat(purchasingPower + cashOnhold, 3)
					+ "</cash_balance>\r\n");
			content_respbuf.append("<available_balance>"
					+ fundsInfo2.purchasingPower + "</available_balance>\r\n");
			content_respbuf.append("<market_value>" + fundsInfo2.marketValue
					+ "</market_value>\r\n");
			content_respbuf.append("<total_value>" + fundsInfo2.totalAmount
					+ "</total_value>\r\n");
			content_respbuf.append("<frozen_cash>" + fundsInfo2.cashOnhold
					+ "</frozen_cash>\r\n");
			content_respbuf.append("<margin_limit>" + fundsInfo2.unAmount
					+ "</margin_limit>\r\n");
			content_respbuf.append("<margin_available>" + fundsInfo2.interest
					+ "</margin_available>\r\n");
			content_respbuf.append("</currency>\r\n");
		} else {
			content_respbuf.append("<query_balance_response result=\"-1\">\r\n");
			content_respbuf.append(getErrorXMLContent(fundsInfo2, "N"));
		}
		content_respbuf.append("</query_balance_response>");
		return content_respbuf.toString();
	}

	/**
	 * 查询股票持仓数据返回信息
	 */
	private String getHoldingStock_respXml(ECG_Model.TradeStock tradeStock2) {
		// Writes one holding element per entry in stockList, so an empty list gives a success
		// response with no holdings. Most tags write an empty string for null. price has no null
		// guard, so a null price is written as the text null. qty_total, margin_rate and
		// acceptable_value are always empty.
		StringBuffer content_respbuf = new StringBuffer();
		content_respbuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (tradeStock2 != null && "1".equals(tradeStock2.result)) {
			content_respbuf.append("<query_holding_response result=\"0\">\r\n");
			for (int i = 0; i < tradeStock2.stockList.size(); i++) {
				ECG_Model.TradeStockInfo stockInfo = tradeStock2.stockList.get(i);

				content_respbuf.append("<holding>\r\n");
				content_respbuf.append("<market_code>HKG</market_code>\r\n");
				content_respbuf
						.append("<item_code>"
								+ (stockInfo.IC == null ? ""
										: stockInfo.IC)
								+ "</item_code>\r\n");
				content_respbuf
						.append("<item_name>"
								+ (stockInfo.stockName == null ? ""
										: stockInfo.stockName)
								+ "</item_name>\r\n");
				content_respbuf
						.append("<qty_available>"
								+ (stockInfo.AQ == null ? ""
										: stockInfo.AQ)
								+ "</qty_available>\r\n");
				content_respbuf
						.append("<market_value>"
								+ (stockInfo.marketValue == null ? ""
										: stockInfo.marketValue)
								+ "</market_value>\r\n");
				content_respbuf.append("<qty_total></qty_total>\r\n");
				content_respbuf
						.append("<avg_price>"
								+ (stockInfo.AP == null ? ""
										: stockInfo.AP)
								+ "</avg_price>\r\n");
				content_respbuf.append("<price>" + stockInfo.price
						+ "</price>\r\n");
				content_respbuf.append("<margin_rate></margin_rate>\r\n");
				content_respbuf
						.append("<acceptable_value></acceptable_value>\r\n");
				content_respbuf.append("</holding>\r\n");
			}
		} else {
			content_respbuf.append("<query_holding_response result=\"-1\">\r\n");
			content_respbuf.append(getErrorXMLContent(tradeStock2, "N"));
		}
		content_respbuf.append("</query_holding_response>");
		return content_respbuf.toString();
	}

	/**
	 * 查询日内订单返回信息
	 */
	private String getTodayOrder_respXml(ECG_Model.OrderMain orderMain2) {
		// Writes one order element per cached order and adds the readable status from
		// TraderUtil.getOrderStatusName. order_id has no null guard and so appears as the text
		// null when it is missing.
		StringBuffer content_respbuf = new StringBuffer();
		content_respbuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (orderMain2 != null && "1".equals(orderMain2.result)) {
			content_respbuf.append("<query_todayorder_response result=\"0\">\r\n");
			for (int i = 0; i < orderMain2.orderList.size(); i++) {
				ECG_Model.OrderInfo orderInfo = orderMain2.orderList.get(i);

				content_respbuf.append("<order>\r\n");
				content_respbuf.append("<order_id>" + orderInfo.orderId
						+ "</order_id>\r\n");
				content_respbuf.append("<market_code>HKG</market_code>\r\n");
				content_respbuf.append("<item_code>"
						+ (orderInfo.stockCode == null ? "" : orderInfo.stockCode)
						+ "</item_code>\r\n");
				content_respbuf.append("<order_side>"
						+ (orderInfo.orderSide == null ? ""
								: orderInfo.orderSide) + "</order_side>\r\n");
				content_respbuf.append("<order_price>"
						+ (orderInfo.orderPrice == null ? ""
								: orderInfo.orderPrice) + "</order_price>\r\n");
				content_respbuf
						.append("<order_qty>"
								+ (orderInfo.orderQuantity == null ? ""
										: orderInfo.orderQuantity)
								+ "</order_qty>\r\n");

				content_respbuf
						.append("<filled_qty>"
								+ (orderInfo.filledQuantity == null ? ""
										: orderInfo.filledQuantity)
								+ "</filled_qty>\r\n");

				content_respbuf.append("<order_pricetype>"
						+ (orderInfo.priceType == null ? "" : orderInfo.priceType)
						+ "</order_pricetype>\r\n");
				content_respbuf.append("<order_status>"
						+ (orderInfo.orderStatus == null ? ""
								: orderInfo.orderStatus) + "</order_status>\r\n");
				String status = TraderUtil.getOrderStatusName(orderInfo.orderStatus);
				content_respbuf.append("<order_statusname>"
						+ (status == null ? "" : status)
						+ "</order_statusname>\r\n");
				content_respbuf.append("<order_date>"
						+ (orderInfo.date == null ? "" : orderInfo.date)
						+ "</order_date>\r\n");
				content_respbuf.append("<order_time>"
						+ (orderInfo.time == null ? "" : orderInfo.time)
						+ "</order_time>\r\n");
				content_respbuf.append("</order>\r\n");
			}
		} else {
			content_respbuf.append("<query_todayorder_response result=\"-1\">\r\n");
			content_respbuf.append(getErrorXMLContent(orderMain2, "N"));
		}
		content_respbuf.append("</query_todayorder_response>");
		return content_respbuf.toString();
	}

	/**
	 * 查询历史订单返回信息
	 */
	private String getOrderHistory_respXml(ECG_Model.OrderMain orderMain2) {
		// Has the same layout as the today-order response, but wrapped in
		// query_historyorder_response. It renders whichever OrderMain it is given, which excuteXML
		// takes from getOrderHistory.
		StringBuffer content_respbuf = new StringBuffer();
		content_respbuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (orderMain2 != null && "1".equals(orderMain2.result)) {
			content_respbuf.append("<query_historyorder_response result=\"0\">\r\n");
			for (int i = 0; i < orderMain2.orderList.size(); i++) {
				ECG_Model.OrderInfo orderInfo = orderMain2.orderList.get(i);

				content_respbuf.append("<order>\r\n");
				content_respbuf.append("<order_id>" + orderInfo.orderId
						+ "</order_id>\r\n");
				content_respbuf.append("<market_code>HKG</market_code>\r\n");
				content_respbuf.append("<item_code>"
						+ (orderInfo.stockCode == null ? "" : orderInfo.stockCode)
						+ "</item_code>\r\n");
				content_respbuf.append("<order_side>"
						+ (orderInfo.orderSide == null ? ""
								: orderInfo.orderSide) + "</order_side>\r\n");
				content_respbuf.append("<order_price>"
						+ (orderInfo.orderPrice == null ? ""
								: orderInfo.orderPrice) + "</order_price>\r\n");
				content_respbuf
						.append("<order_qty>"
								+ (orderInfo.orderQuantity == null ? ""
										: orderInfo.orderQuantity)
								+ "</order_qty>\r\n");

				content_respbuf
						.append("<filled_qty>"
								+ (orderInfo.filledQuantity == null ? ""
										: orderInfo.filledQuantity)
								+ "</filled_qty>\r\n");

				content_respbuf.append("<order_pricetype>"
						+ (orderInfo.priceType == null ? "" : orderInfo.priceType)
						+ "</order_pricetype>\r\n");
				content_respbuf.append("<order_status>"
						+ (orderInfo.orderStatus == null ? ""
								: orderInfo.orderStatus) + "</order_status>\r\n");
				String status = TraderUtil.getOrderStatusName(orderInfo.orderStatus);
				content_respbuf.append("<order_statusname>"
						+ (status == null ? "" : status)
						+ "</order_statusname>\r\n");
				content_respbuf.append("<order_date>"
						+ (orderInfo.date == null ? "" : orderInfo.date)
						+ "</order_date>\r\n");
				content_respbuf.append("<order_time>"
						+ (orderInfo.time == null ? "" : orderInfo.time)
						+ "</order_time>\r\n");
				content_respbuf.append("</order>\r\n");
			}
		} else {
			content_respbuf.append("<query_historyorder_response result=\"-1\">\r\n");
			content_respbuf.append(getErrorXMLContent(orderMain2, "N"));
		}
		content_respbuf.append("</query_historyorder_response>");
		return content_respbuf.toString();
	}

	/**
	 * 查询日内成交返回信息
	 */
	private String getTodayTradeDetail_respXml(ECG_Model.TradeMain tradeMain) {
		// Writes one trade element per fill, including item_name. trade_qty comes from
		// filledQuantity.
		StringBuffer content_respbuf = new StringBuffer();
		content_respbuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (tradeMain != null && "1".equals(tradeMain.result)) {
			content_respbuf.append("<query_todaytrade_response result=\"0\">\r\n");
			for (int i = 0; i < tradeMain.tradeList.size(); i++) {
				ECG_Model.TradeInfo tradeInfo = tradeMain.tradeList.get(i);

				content_respbuf.append("<trade>\r\n");
				content_respbuf.append("<order_id>" + tradeInfo.orderId
						+ "</order_id>\r\n");
				content_respbuf.append("<market_code>HKG</market_code>\r\n");
				content_respbuf.append("<item_code>"
						+ (tradeInfo.stockCode == null ? "" : tradeInfo.stockCode)
						+ "</item_code>\r\n");
				content_respbuf.append("<item_name>"
						+ (tradeInfo.stockName == null ? "" : tradeInfo.stockName)
						+ "</item_name>\r\n");

				content_respbuf.append("<order_side>"
						+ (tradeInfo.orderSide == null ? "" : tradeInfo.orderSide)
						+ "</order_side>\r\n");

				content_respbuf.append("<trade_price>"
						+ (tradeInfo.tradePrice == null ? ""
								: tradeInfo.tradePrice) + "</trade_price>\r\n");
				content_respbuf.append("<trade_qty>"
						+ (tradeInfo.filledQuantity == null ? ""
								: tradeInfo.filledQuantity) + "</trade_qty>\r\n");
				content_respbuf.append("<trade_date>"
						+ (tradeInfo.date == null ? "" : tradeInfo.date)
						+ "</trade_date>\r\n");
				content_respbuf.append("<trade_time>"
						+ (tradeInfo.time == null ? "" : tradeInfo.time)
						+ "</trade_time>\r\n");
				content_respbuf.append("</trade>\r\n");
			}
		} else {
			content_respbuf
					.append("<query_todaytrade_response result=\"-1\">\r\n");
			content_respbuf.append(getErrorXMLContent(tradeMain, "N"));
		}
		content_respbuf.append("</query_todaytrade_response>");
		return content_respbuf.toString();
	}

	/**
	 * 查询历史成交返回信息
	 */
	private String getTradeHistory_respXml(ECG_Model.TradeMain tradeMain) {
		// Unlike the today-trade response, this leaves out item_name and upper-cases order_id
		// after turning a null id into the empty string.
		StringBuffer content_respbuf = new StringBuffer();
		content_respbuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (tradeMain != null && "1".equals(tradeMain.result)) {
			content_respbuf.append("<query_historytrade_response result=\"0\">\r\n");
			for (int i = 0; i < tradeMain.tradeList.size(); i++) {
				ECG_Model.TradeInfo tradeInfo = tradeMain.tradeList.get(i);

				content_respbuf.append("<trade>\r\n");
				content_respbuf
						.append("<order_id>"
								+ (tradeInfo.orderId == null ? ""
										: tradeInfo.orderId).toUpperCase()
								+ "</order_id>\r\n");// 转大写
				content_respbuf.append("<market_code>HKG</market_code>\r\n");
				content_respbuf.append("<item_code>"
						+ (tradeInfo.stockCode == null ? "" : tradeInfo.stockCode)
						+ "</item_code>\r\n");

				content_respbuf.append("<order_side>"
						+ (tradeInfo.orderSide == null ? "" : tradeInfo.orderSide)
						+ "</order_side>\r\n");

				content_respbuf.append("<trade_price>"
						+ (tradeInfo.tradePrice == null ? ""
								: tradeInfo.tradePrice) + "</trade_price>\r\n");
				content_respbuf.append("<trade_qty>"
						+ (tradeInfo.filledQuantity == null ? ""
								: tradeInfo.filledQuantity) + "</trade_qty>\r\n");
				content_respbuf.append("<trade_date>"
						+ (tradeInfo.date == null ? "" : tradeInfo.date)
						+ "</trade_date>\r\n");
				content_respbuf.append("<trade_time>"
						+ (tradeInfo.time == null ? "" : tradeInfo.time)
						+ "</trade_time>\r\n");
				content_respbuf.append("</trade>\r\n");
			}
		} else {
			content_respbuf
					.append("<query_historytrade_response result=\"-1\">\r\n");
			content_respbuf.append(getErrorXMLContent(tradeMain, "N"));
		}
		content_respbuf.append("</query_historytrade_response>");
		return content_respbuf.toString();
	}

	/**
	 * 下买单/卖单返回信息
	 */
	private String placeOrder_respXml(ECG_Model.OrderResult orderResult) {
		// The model carries only the result string from handleOrder, so the only detail a failure
		// shows is the error block. Success means the result is exactly "1".
		StringBuffer content_respbuf = new StringBuffer();
		content_respbuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (orderResult != null && "1".equals(orderResult.result)) {
			content_respbuf.append("<placeorder_response result=\"0\">\r\n");
		} else {
			content_respbuf.append("<placeorder_response result=\"-1\">\r\n");
			content_respbuf.append(getErrorXMLContent(orderResult, "N"));
		}
		content_respbuf.append("</placeorder_response>");
		return content_respbuf.toString();
	}

	/**
	 * 修改订单返回信息
	 */
	private String changeOrder_respXml(ECG_Model.OrderResult orderResult) {
		// Success requires the result "1". When excuteXML cannot find the order, the model's
		// result is null and the response uses code "-1".
		StringBuffer content_respbuf = new StringBuffer();
		content_respbuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (orderResult != null && "1".equals(orderResult.result)) {
			content_respbuf.append("<modifyorder_response result=\"0\">\r\n");
		} else {
			content_respbuf.append("<modifyorder_response result=\"-1\">\r\n");
			content_respbuf.append(getErrorXMLContent(orderResult, "N"));
		}
		content_respbuf.append("</modifyorder_response>");
		return content_respbuf.toString();
	}

	/**
	 * Behaves like the modify response but uses the cancelorder_response tags.
	 */
	private String cancelOrder_respXml(ECG_Model.OrderResult orderResult) {
		StringBuffer content_respbuf = new StringBuffer();
		content_respbuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (orderResult != null && "1".equals(orderResult.result)) {
			content_respbuf.append("<cancelorder_response result=\"0\">\r\n");
		} else {
			content_respbuf.append("<cancelorder_response result=\"-1\">\r\n");
			content_respbuf.append(getErrorXMLContent(orderResult, "N"));
		}
		content_respbuf.append("</cancelorder_response>");
		return content_respbuf.toString();
	}

	/**
	 * 修改账或密码返回信息
	 */
	private String changeLoginPwd_respXml(String modifyResult) {
		// Success requires exactly "1" from modPass. A null result is reported under code "-1".
		StringBuffer content_respbuf = new StringBuffer();
		content_respbuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if ("1".equals(modifyResult)) {
			content_respbuf
					.append("<change_loginpassword_response result=\"0\">\r\n");
		} else {
			if (modifyResult == null) {
				modifyResult = "-1";
			}

			String errMsg = ECG_ErrorMap.getInstance().getErrorMsg(modifyResult);
			content_respbuf
					.append("<change_loginpassword_response result=\"-1\">\r\n");
			content_respbuf.append(TraderUtil.getErrorXMLContent(modifyResult,
					errMsg, "N"));
		}
		content_respbuf.append("</change_loginpassword_response>");
		return content_respbuf.toString();
	}

	/**
	 * 根据请求 xml 信息，提交到服务器，并返回相应的xml信息
	 * 
	 * @param content_reqbuf
	 * @return
	 */
	@Override
	public String excuteXML(String content_reqbuf) {
		// Stays null unless a branch succeeds. Any exception, including parse errors, a missing
		// server URL and an unknown root tag, is printed and gives a null return.
		String content_respbuf = null;
		try {
			// The disallow-doctype-decl feature makes the parser reject any request that contains
			// a DOCTYPE. A parser that does not know the feature keeps its default settings.
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// 解析器不支持该特性时沿用默认设置
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new InputSource(new StringReader(
					content_reqbuf)));
			Element rootele = doc.getDocumentElement();
			String rootName = rootele.getTagName();
			// Root tags are matched without regard to case, so LOGIN and login take the same
			// branch.
			if ("login".equalsIgnoreCase(rootName)) {
				if (getServerURL() == null) {
					throw new RuntimeException("交易服务器地址未指定！The Server URL had not been indicated");
				}
				String userid = NumberUtil.getElementsByTagName(rootele, "userid");
				String password = NumberUtil
						.getElementsByTagName(rootele, "password");
				// The empty account id tells login not to log out first.
				content_respbuf = login_respXml(login(userid, password, ""));
			} else if ("logout".equalsIgnoreCase(rootName)) {
				content_respbuf = logout_respXml(logout());
			} else if ("query_balance".equalsIgnoreCase(rootName)) {
				// Funds and holdings come from one 31819 request. Element 0 is the FundsInfo and
				// element 1 is the TradeStock.
				fundsAndStocks = getFundsInfoAndHoldingStock();
				fundsInfo = (ECG_Model.FundsInfo) fundsAndStocks[0];
				content_respbuf = getFundsInfo_respXml(fundsInfo);
			} else if ("query_holding".equalsIgnoreCase(rootName)) {
				fundsAndStocks = getFundsInfoAndHoldingStock();
				tradeStock = (ECG_Model.TradeStock) fundsAndStocks[1];
				content_respbuf = getHoldingStock_respXml(tradeStock);
			} else if ("query_todayorder".equalsIgnoreCase(rootName)) {
				// Today's orders and trades use TraderUtil.trac, which only a successful login
				// sets.
				orderMain = getOrderList(TraderUtil.trac);
				content_respbuf = getTodayOrder_respXml(orderMain);
			} else if ("query_historyorder".equalsIgnoreCase(rootName)) {
				// Both dates must be plain integers, because getOrderHistory passes them to
				// Integer.valueOf. A missing or malformed date throws, and this method then
				// returns null.
				String beginDate = NumberUtil.getElementsByTagName(rootele,
						"begin_date");
				String endDate = NumberUtil.getElementsByTagName(rootele, "end_date");
				orderMain = getOrderHistory(TraderUtil.trac, beginDate, endDate);
				content_respbuf = getOrderHistory_respXml(orderMain);

			} else if ("query_todaytrade".equalsIgnoreCase(rootName)) {
				tradeMain = getTradeList(TraderUtil.trac);
				content_respbuf = getTodayTradeDetail_respXml(tradeMain);
			} else if ("query_historytrade".equalsIgnoreCase(rootName)) {
				String beginDate = NumberUtil.getElementsByTagName(rootele,
						"begin_date");
				String endDate = NumberUtil.getElementsByTagName(rootele, "end_date");
				tradeMain = getTradeHistory(TraderUtil.trac, beginDate, endDate);
				content_respbuf = getTradeHistory_respXml(tradeMain);
			} else if ("placeorder".equalsIgnoreCase(rootName)) {
				String stockCode = NumberUtil.getElementsByTagName(rootele,
						"item_code");// stock code
				String orderMode = NumberUtil.getElementsByTagName(rootele,
						"order_side");// buy/sell
				String priceType = NumberUtil.getElementsByTagName(rootele,
						"order_pricetype");
				String price = NumberUtil.getElementsByTagName(rootele, "order_price");
				String szQuantity = NumberUtil.getElementsByTagName(rootele,
						"order_qty");
				// Removes thousands separators and spaces, so "1,000 " becomes "1000". A missing
				// order_qty makes replace throw, which gives a null response.
				szQuantity = szQuantity.replace(",", "").trim();

				ECG_Model.OrderResult orderResult = new ECG_Model.OrderResult();
				// "1" is the new-order type. order_side goes to the server unchanged as the side
				// code.
				orderResult.result = handleOrder("", "1", orderMode, stockCode,
						price, priceType, szQuantity, "");
				content_respbuf = placeOrder_respXml(orderResult);
			} else if ("modifyorder".equalsIgnoreCase(rootName)) {
				String orderId = NumberUtil.getElementsByTagName(rootele, "order_id");
				String price = NumberUtil.getElementsByTagName(rootele, "order_price");
				String quantity = NumberUtil.getElementsByTagName(rootele, "order_qty");
				quantity = quantity.replace(",", "").trim();

				ECG_Model.OrderResult orderResult = new ECG_Model.OrderResult();
				// This fetches the open orders again, so only an order still open can be modified;
				// a filled or cancelled id takes the early failure return.
				ECG_Model.OrderInfo orderInfo = getInfoById(orderId);
				if (orderInfo == null) {
					return changeOrder_respXml(orderResult);
				}

				// Turns the stored side letter into the request code: B gives "1" and S gives "2".
				if ("B".equals(orderInfo.orderSide)) {
					orderMode = "1";
				} else if ("S".equals(orderInfo.orderSide)) {
					orderMode = "2";
				}
				// Only price and quantity come from the request. The id, stock code and price type
				// come from the server's copy of the order, and "2" marks a modification.
				orderResult.result = handleOrder(orderInfo.orderId, "2", orderMode,
						orderInfo.stockCode, price, orderInfo.priceType,
						quantity, "");
				content_respbuf = changeOrder_respXml(orderResult);
			} else if ("cancelorder".equalsIgnoreCase(rootName)) {
				String orderId = NumberUtil.getElementsByTagName(rootele, "order_id");

				ECG_Model.OrderResult orderResult = new ECG_Model.OrderResult();
				// Looks the id up among the open orders only, as the modify branch does.
				ECG_Model.OrderInfo orderInfo = getInfoById(orderId);
				if (orderInfo == null) {
					return cancelOrder_respXml(orderResult);
				}
				if ("B".equals(orderInfo.orderSide)) {
					orderMode = "1";
				} else if ("S".equals(orderInfo.orderSide)) {
					orderMode = "2";
				}
				// "3" marks a cancellation. The server's own price and quantity for the order are
				// sent again.
				orderResult.result = handleOrder(orderInfo.orderId, "3", orderMode,
						orderInfo.stockCode, orderInfo.orderPrice,
						orderInfo.priceType, orderInfo.orderQuantity, "");
				content_respbuf = cancelOrder_respXml(orderResult);
			} else if ("change_loginpassword".equalsIgnoreCase(rootName)) {
				String newPwd = NumberUtil.getElementsByTagName(rootele,
						"new_password");
				String oldPwd = NumberUtil.getElementsByTagName(rootele,
						"old_password");
				// Type 0 selects a change of login password.
				content_respbuf = changeLoginPwd_respXml(modPass(oldPwd, newPwd, 0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content_respbuf;
	}

	public ECG_Model.OrderInfo getInfoById(String orderId) {
		// Every lookup makes a fresh 31813 request through getTodayOsOrder, which also replaces
		// orderMain. The search is a linear scan for an exact, case-sensitive id match. It returns
		// null when nothing matches, and each stored orderId must be non-null for equals to run.
		orderMain = getTodayOsOrder(TraderUtil.trac);
		if (orderMain != null) {
			for (int i = 0; i < orderMain.orderList.size(); i++) {
				ECG_Model.OrderInfo orderInfo = orderMain.orderList.get(i);

				if (orderInfo.orderId.equals(orderId)) {
					return orderInfo;
				}
			}

		}
		return null;
	}

	/**
	 * 登陆
	 * 
	 * @param loginId
	 *            登陆名称
	 * @param pwd
	 *            密码
	 * @param accountId
	 *            账号ID
	 * 
	 * 
	 */
	public ECG_Model.UserInfo login(String loginId, String pwd, String accountId) {
		// Requests and replies in the handshake use the non-UTF-8 encoding. The switch to UTF-8
		// happens only at the very end of a successful login.
		TraderUtil.encodeTypeIsUTF_8 = false;
		byte[] byteconect = null;
		// A non-blank account id closes any existing session before a new connection is opened.
		if (!(accountId == null || "".equals(accountId.trim()))) {
			logout();
		}
		ECG_Model.UserInfo userinfo = new ECG_Model.UserInfo();

		try {
			// 直接网络连接
			SocketConn socket_conn_trade = new SocketConn(1, this);

			if (!socket_conn_trade.isConnected()) {
				userinfo.result = ECG_ErrorMap.getInstance().getErrorMsg("-1");
				return userinfo;
			}
			socket_conn = socket_conn_trade;

			// Step 1 of the handshake. The challenge request goes out under 31300, and
			// receiveResponse marks the wait as done when it stores the 31301 reply in
			// reChallengeInfo.
			getDataUtilInstance();// 请求交易服务器 顺序1
			byteconect = datautil.challenge_info();
			REQUESTCODE = 31300;
			ISRECEIVEDATAOVER = false;// 重置标识符
			socket_conn.send(byteconect);
			execWaiteData();
			// ！！！ISRECEIVEDATAOVER在 receiveResponse方法里 控制，
			if (!ISRECEIVEDATAOVER) {// 没有结束接收
				userinfo.result = ECG_ErrorMap.getInstance().getErrorMsg("-64");
				return userinfo;
			}
			// A CMSA_RF reply at this step means the server refused, and its text becomes the
			// login result.
			if (result != null) {
				userinfo.result = result;
				result = null;
				return userinfo;
			}

			/*
			 * 收到31301的应答后，加密数据，发送31302
			 */
			REQUESTCODE = 0;
			ISRECEIVEDATAOVER = false;// 重置标识符
			// Step 2. This derives deskey from the challenge and sends 31302 without waiting, so
			// every later frame depends on this key.
			sendChangeInfo(reChallengeInfo);
			// /////////////////////////////////////////////////////////////
			// 发送登陆请求
			Domain reqDom = new Domain("CMSA_LOGON", null);// 定义请求主体
			// Step 3 is the logon request, encrypted with the new key under 31800. A CMSA_LOGONRP
			// reply makes execDomain set ACCOUNTID.
			reqDom.AddProp("CET", "MTrading");
			reqDom.AddProp("PV", 0.01, 2);
			reqDom.AddProp("UN", loginId);
			reqDom.AddProp("UP", pwd);
			reqDom.AddProp("LT", TraderUtil.language);// 登录返回的语言

			// 加密
			byteconect = datautil.commonDomain(reqDom, deskey, 31800);
			REQUESTCODE = 31800;
			ISRECEIVEDATAOVER = false;// 重置标识符
			socket_conn.send(byteconect);

			execWaiteData();
			// ！！！ISRECEIVEDATAOVER在 receiveResponse方法里 控制，
			REQUESTCODE = 0;

			if (!ISRECEIVEDATAOVER) {// 没有结束接收
				userinfo.result = ECG_ErrorMap.getInstance().getErrorMsg("-64");
				return userinfo;
			}
			if (result != null) {
				userinfo.result = result;
				result = null;
				return userinfo;
			}

			// Up to here the result has been an error message or nothing. This sets the success
			// code, which login_respXml checks against "1".
			if (ISFIRSTLOGIN) {// 验证成功，本次为初次登陆
				userinfo.result = "0";
			} else {// 验证成功
				userinfo.result = "1";
			}

			// 请求账户信息
			byte[] bufferByte = datautil.commonDomain(null, deskey, 31819);
			REQUESTCODE = 31819;
			ISRECEIVEDATAOVER = false;// 重置标识符
			socket_conn.send(bufferByte);
			execWaiteData();
			if (!ISRECEIVEDATAOVER) {
				userinfo.result = ECG_ErrorMap.getInstance().getErrorMsg("-64");
				return userinfo;
			}
			if (result != null) {
				userinfo.result = result;
				result = null;
				return userinfo;
			}

			// Session state is published to TraderUtil only after all four steps succeed. The
			// account id becomes TraderUtil.trac, which the query and order methods send.
			TraderUtil.tradeLoginId = loginId;
			TraderUtil.pwd = pwd;
			TraderUtil.trac = ACCOUNTID;// 账号
			TraderUtil.jsid = "0";
			TraderUtil.tradePwdType = 1;
			TraderUtil.tradeLoginState = 0;
		} catch (Exception e) {
			// A socket timeout maps to the -64 message and any other failure to the -1 message,
			// the same codes used when the wait runs out.
			if (e instanceof SocketTimeoutException) {
				userinfo.result = ECG_ErrorMap.getInstance().getErrorMsg("-64");
			} else {
				userinfo.result = ECG_ErrorMap.getInstance().getErrorMsg("-1");
			}
			return userinfo;
		} finally {
			// Runs on every exit, including the early returns, so no REQUESTCODE or done flag is
			// left over for the next request.
			REQUESTCODE = 0;
			ISRECEIVEDATAOVER = false;
		}
		// Runs only on the success path, because every failure returns inside the try. It
		// refreshes fundsAndStocks through one more 31819 request.
		fundsAndStocks = getFundsInfoAndHoldingStock();
		TraderUtil.encodeTypeIsUTF_8 = true;// switch to UTF-8编码
		return userinfo;
	}

	// 注销
	public String logout() {// 退出系统
		// Always returns "1". The socket is closed only if one exists, but the caches, the charge
		// data and the request state are reset in either case.
		if (socket_conn != null) {
			socket_conn.closeAll();
			socket_conn = null;
			tradeStock = null;
		}
		fundsInfo = new ECG_Model.FundsInfo();
		tradeStock = new ECG_Model.TradeStock();
		orderMain = new ECG_Model.OrderMain();
		tradeMain = new ECG_Model.TradeMain();
		historyOrderMain = new ECG_Model.OrderMain();
		historyTradeMain = new ECG_Model.TradeMain();
		REQUESTCODE = 0;
		ISRECEIVEDATAOVER = false;
		chargeInfo = new ECG_Model.ChargeInfo();
		return "1";
	}

	/**
	 * Holds the latest result of getFundsInfoAndHoldingStock: index 0 is the FundsInfo and index 1
	 * is the TradeStock.
	 */
	Object[] fundsAndStocks;

	/**
	 * 返回当前账号的 资金信息 和 持仓信息
	 * 
	 * @return 包括： FundsInfo 信息和TradeStock信息 即：resultObject = { [FundsInfo] ,
	 *         [TradeStock] }
	 */
	public Object[] getFundsInfoAndHoldingStock() {// 资金信息 + 持仓信息
		// Sends 31819 and waits. execTable replaces fundsInfo for CMSA_CH rows and tradeStock for
		// CMSA_SH rows, so the arrays returned here hold the fields as they were after the reply.
		byte[] bufferByte = null;
		try {
			bufferByte = datautil.commonDomain(null, deskey, 31819);
			REQUESTCODE = 31819;
			ISRECEIVEDATAOVER = false;// 重置标识符
			if (socket_conn != null) {
				if (socket_conn.isConnected()) {
					socket_conn.send(bufferByte);
					execWaiteData();// 等待回应数据
				}
			}
			// The flag is false again only if nothing arrived, so a reply that has already
			// completed makes this second wait return at once.
			execWaiteData();
			if (!ISRECEIVEDATAOVER) {
				fundsInfo.result = ECG_ErrorMap.getInstance().getErrorMsg("-64");
				tradeStock.result = ECG_ErrorMap.getInstance().getErrorMsg("-64");
				return new Object[]{fundsInfo, tradeStock};
			}
			if (result != null) {
				fundsInfo.result = result;
				tradeStock.result = result;
				result = null;
				return new Object[]{fundsInfo, tradeStock};
			}
		} catch (Exception e) {
			if (e instanceof SocketTimeoutException) {
				fundsInfo.result = ECG_ErrorMap.getInstance().getErrorMsg("-64");
				tradeStock.result = ECG_ErrorMap.getInstance().getErrorMsg("-64");

			} else {
				fundsInfo.result = ECG_ErrorMap.getInstance().getErrorMsg("-1");
				tradeStock.result = ECG_ErrorMap.getInstance().getErrorMsg("-1");

			}
			return new Object[]{fundsInfo, tradeStock};
		} finally {
			REQUESTCODE = 0;
			ISRECEIVEDATAOVER = false;// 重置标识符
		}
		// Reached only when the reply completed with no CMSA_RF error; an error has already
		// returned above.
		fundsInfo.result = "1";
		tradeStock.result = "1";

		Double dbTotalMarketValue = 0.0;
		// Marks tradeStock as successful, so the loop below always runs on this path.
		getStockInfo(null);
		if (tradeStock != null && "1".equals(tradeStock.result)) {
			List<ECG_Model.TradeStockInfo> lists = tradeStock.stockList;

			// Adds up each holding's marketValue and treats null as "0". For example, "1500.5",
			// null and "300" give 1800.5. A value that is not numeric throws NumberFormatException
			// out of this method.
			for (int i = 0; i < lists.size(); i++) {
				ECG_Model.TradeStockInfo strs = lists.get(i);
				dbTotalMarketValue += Double
						.valueOf(strs.marketValue == null ? "0"
								: strs.marketValue);
			}
		}
		fundsInfo.marketValue = String.valueOf(dbTotalMarketValue);
		return new Object[]{fundsInfo, tradeStock};
	}

	// 返回当前持仓数据
	public ECG_Model.TradeStock getStockInfo(String accountId) {
		// Makes no request: it marks the cached holdings as successful and returns the same
		// object, which excuteXML and the funds total read.
		tradeStock.result = "1";
		return tradeStock;
	}

	/**
	 * 查询未完成订单
	 * 
	 * @param szAccountId
	 * @return
	 */
	public ECG_Model.OrderMain getTodayOsOrder(String szAccountId) {
		try {
			// Uses the same 31813 request as getOrderList, then filters the result down to open
			// orders.
			byte[] bufferByte = datautil.commonDomain(null, deskey, 31813); // 请求交易服务器
			REQUESTCODE = 31813;
			ISRECEIVEDATAOVER = false;// 重置标识符
			if (socket_conn != null) {
				if (socket_conn.isConnected()) {
					socket_conn.send(bufferByte);
					execWaiteData();// 等待回应数据
				}
			}
			if (!ISRECEIVEDATAOVER) {
				orderMain.result = ECG_ErrorMap.getInstance().getErrorMsg("-64");
				return orderMain;
			}
			if (result != null) {
				orderMain.result = result;
				result = null;
				return orderMain;
			}
			orderMain.result = "1";// 1 成功状态

			List<ECG_Model.OrderInfo> lists = orderMain.orderList;
			// Walks backward so that removing index i does not shift the entries still to be
			// visited. With three orders where only the middle one is CA, it checks index 2,
			// removes index 1, and index 0 keeps its place.
			for (int i = lists.size() - 1; i >= 0; i--) {
				ECG_Model.OrderInfo orderInfo = lists.get(i);
				String state = orderInfo.orderStatus;
				// Orders with status AJ, BJ, CA, EJ, EX or FF are dropped. Every other status,
				// including a null one, stays.
				if ("AJ".equals(state) || "BJ".equals(state) || "CA".equals(state)
						|| "EJ".equals(state) || "EX".equals(state)
						|| "FF".equals(state) || "FF".equals(state)
						|| "CA".equals(state) || "FF".equals(state)) {
					lists.remove(i);
				}
			}
			return orderMain;
		} catch (Exception e) {
			if (e instanceof SocketTimeoutException) {
				orderMain.result = ECG_ErrorMap.getInstance().getErrorMsg("-64");
			} else {
				orderMain.result = ECG_ErrorMap.getInstance().getErrorMsg("-1");
			}
			return orderMain;
		} finally {
			ISRECEIVEDATAOVER = false;// 重置标识符
			REQUESTCODE = 0;
		}
	}

	/**
	 * 查询当日订单
	 * 
	 * @param szAccountId
	 * @return
	 */
	public ECG_Model.OrderMain getOrderList(String szAccountId) {
		try {
			// Returns every order the 31813 reply contains, without filtering. execTable puts them
			// in orderMain because REQUESTCODE is not 31816.
			byte[] bufferByte = datautil.commonDomain(null, deskey, 31813); // 请求交易服务器
			REQUESTCODE = 31813;
			ISRECEIVEDATAOVER = false;// 重置标识符
			if (socket_conn != null) {
				if (socket_conn.isConnected()) {
					socket_conn.send(bufferByte);
					execWaiteData();// 等待回应数据
				}

			}
			if (!ISRECEIVEDATAOVER) {
				orderMain.result = ECG_ErrorMap.getInstance().getErrorMsg("-64");
				return orderMain;
			}
			if (result != null) {
				orderMain.result = result;
				result = null;
				return orderMain;
			}
			orderMain.result = "1";// 1 成功状态

			return orderMain;
		} catch (Exception e) {
			if (e instanceof SocketTimeoutException) {
				orderMain.result = ECG_ErrorMap.getInstance().getErrorMsg("-64");
			} else {
				orderMain.result = ECG_ErrorMap.getInstance().getErrorMsg("-1");
			}
			return orderMain;
		} finally {
			ISRECEIVEDATAOVER = false;
			REQUESTCODE = 0;
		}
	}

	/**
	 * 查询历史订单
	 * 
	 * @param szAccountId
	 *            账号
	 * @param bDate
	 *            开始时间
	 * @param eDate
	 *            结束时间
	 * @return
	 */
	public ECG_Model.OrderMain getOrderHistory(String szAccountId, String bDate,
			String eDate) {
		try {
			// The two dates are parsed with Integer.valueOf before anything is sent. A non-numeric
			// date throws NumberFormatException, which takes the catch branch and the -1 message.
			byte[] bufferByte = datautil.commonDomain(null, deskey, 31816,
					Integer.valueOf(bDate), Integer.valueOf(eDate));
			// Setting 31816 makes execTable store the TO rows in historyOrderMain, which this
			// method returns.
			REQUESTCODE = 31816;
			ISRECEIVEDATAOVER = false;// 重置标识符
			if (socket_conn != null) {
				if (socket_conn.isConnected()) {
					socket_conn.send(bufferByte);
					execWaiteData();// 等待回应数据
				}

			}
			if (!ISRECEIVEDATAOVER) {// 没有结束接收
				historyOrderMain.result = ECG_ErrorMap.getInstance().getErrorMsg(
						"-64");
				return historyOrderMain;
			}
			if (result != null) {
				historyOrderMain.result = result;
				result = null;
				return historyOrderMain;
			}
			historyOrderMain.result = "1";// 1 成功状态

			return historyOrderMain;
		} catch (Exception e) {
			if (e instanceof SocketTimeoutException) {
				historyOrderMain.result = ECG_ErrorMap.getInstance().getErrorMsg(
						"-64");
			} else {
				historyOrderMain.result = ECG_ErrorMap.getInstance().getErrorMsg(
						"-1");
			}
			return historyOrderMain;
		} finally {
			ISRECEIVEDATAOVER = false;
			REQUESTCODE = 0;
		}
	}

	/**
	 * 查询当日成交
	 * 
	 * @param szAccountId
	 * @return
	 */
	public ECG_Model.TradeMain getTradeList(String szAccountId) {
		try {
			// Sends the same 31813 request as the order queries. The fills come back as TH rows,
			// which execTable adds to tradeMain.
			byte[] bufferByte = datautil.commonDomain(null, deskey, 31813);
			REQUESTCODE = 31813;
			ISRECEIVEDATAOVER = false;// 重置标识符
			if (socket_conn != null) {
				if (socket_conn.isConnected()) {
					socket_conn.send(bufferByte);
					execWaiteData();
				}
			}
			if (!ISRECEIVEDATAOVER) {// 没有结束接收
				tradeMain.result = ECG_ErrorMap.getInstance().getErrorMsg("-64");
				return tradeMain;
			}
			if (result != null) {
				tradeMain.result = result;
				result = null;
				return tradeMain;
			}
			tradeMain.result = "1";// 1 成功状态

			return tradeMain;
		} catch (Exception e) {
			if (e instanceof SocketTimeoutException) {
				tradeMain.result = ECG_ErrorMap.getInstance().getErrorMsg("-64");
			} else {
				tradeMain.result = ECG_ErrorMap.getInstance().getErrorMsg("-1");
			}
			return tradeMain;
		} finally {
			ISRECEIVEDATAOVER = false;
			REQUESTCODE = 0;
		}
	}

	/**
	 * 查询历史成交
	 * 
	 * @param szAccountId
	 *            账号
	 * @param bDate
	 *            开始时间
	 * @param eDate
	 *            结束时间
	 * @return
	 */
	public ECG_Model.TradeMain getTradeHistory(String szAccountId, String bDate,
			String eDate) {
		try {
			// Uses the same 31816 request as getOrderHistory, so one reply can carry both TO and
			// TH tables. TH rows go to historyTradeMain, and each gets a tradeNum count.
			byte[] bufferByte = datautil.commonDomain(null, deskey, 31816,
					Integer.valueOf(bDate), Integer.valueOf(eDate));// 请求交易服务器
			REQUESTCODE = 31816;
			ISRECEIVEDATAOVER = false;// 重置标识符
			if (socket_conn != null) {
				if (socket_conn.isConnected()) {
					socket_conn.send(bufferByte);
					execWaiteData();// 等待回应数据
				}

			}
			if (!ISRECEIVEDATAOVER) {// 没有结束接收
				historyTradeMain.result = ECG_ErrorMap.getInstance().getErrorMsg(
						"-64");
				return historyTradeMain;
			}
			if (result != null) {
				historyTradeMain.result = result;
				result = null;
				return historyTradeMain;
			}
			historyTradeMain.result = "1";// 1 成功状态

			return historyTradeMain;
		} catch (Exception e) {
			if (e instanceof SocketTimeoutException) {
				historyTradeMain.result = ECG_ErrorMap.getInstance().getErrorMsg(
						"-64");
			} else {
				historyTradeMain.result = ECG_ErrorMap.getInstance().getErrorMsg(
						"-1");
			}
			return historyTradeMain;
		} finally {
			ISRECEIVEDATAOVER = false;// 重置标识符
			REQUESTCODE = 0;
		}
	}

	/**
	 * 新增、修改、撤回买/卖单
	 * 
	 * @param orderID
	 *            委托订单号（新增的时候传入空字符）
	 * @param szOrderType
	 *            1新增委托，2修改委托，3撤回委托
	 * @param orderMode
	 *            买卖方向
	 * @param stockCode
	 *            证券码
	 * @param price
	 *            委托价格
	 * @param priceType
	 *            价格类型
	 * @param szQuantity
	 *            委托数量
	 * @param szBETypes
	 *            未使用
	 * @return 1 为成功，否则为错误信息
	 */
	public String handleOrder(final String orderID, final String szOrderType,
			final String orderMode, final String stockCode, final String price,
			final String priceType, final String szQuantity,
			final String szBETypes) {
		String resultStr = null;
		// Starts as the -1 message, so any path that does not assign it reports a general failure.
		resultStr = ECG_ErrorMap.getInstance().getErrorMsg("-1");
		// Every order action uses a CMSA_OR domain. OAT holds the action type, OID is empty for
		// new orders, and HP, LP and GTD are always sent as 0.
		Domain content = new Domain("CMSA_OR", "");// 委托
		content.AddProp("OAT", szOrderType);
		content.AddProp("OID", orderID);
		content.AddProp("AID", TraderUtil.trac);
		content.AddProp("OP", price);
		content.AddProp("SC", stockCode);
		content.AddProp("OS", orderMode);
		content.AddProp("OTP", priceType);
		content.AddProp("HP", 0);
		content.AddProp("LP", 0);
		content.AddProp("GTD", 0);
		content.AddProp("OQ", szQuantity);

		// Set before the frame is built, so if building it throws, the wait flag is already false.
		ISRECEIVEDATAOVER = false;// 重置标识符
		try {
			byte[] byteconect = datautil.commonDomain(content, deskey, 31807);
			REQUESTCODE = 31807;
			if (socket_conn != null) {
				if (socket_conn.isConnected()) {
					socket_conn.send(byteconect);// 交易服务器
					execWaiteData();// 等待回应数据
				}
			}
			REQUESTCODE = 0;
			if (!ISRECEIVEDATAOVER) {// 没有结束接收
				resultStr = ECG_ErrorMap.getInstance().getErrorMsg("-64");
			} else {// 结束接收
				// A completed reply with no CMSA_RF error counts as success ("1"). An error reply
				// returns the server text that execDomain stored.
				if (result == null) {
					resultStr = "1";
				} else {
					resultStr = result;
					result = null;
				}
			}
		} catch (Exception e) {
			if (e instanceof SocketTimeoutException) {
				resultStr = ECG_ErrorMap.getInstance().getErrorMsg("-64");
			} else {
				resultStr = ECG_ErrorMap.getInstance().getErrorMsg("-1");
			}
		} finally {
			REQUESTCODE = 0;
			ISRECEIVEDATAOVER = false;
		}
		return resultStr;
	}

	/**
	 * 修改登陆密码
	 * 
	 * @param oldpass
	 *            旧密码
	 * @param newpass
	 *            新密码
	 * @param pwdType
	 *            密码类型： 修改登陆密码改为0
	 * @return
	 */
	public String modPass(String oldpass, String newpass, int pwdType) {
		// Creates datautil if needed, so this is the only request apart from login that does not
		// depend on login having created it.
		getDataUtilInstance();
		Domain reqDom = new Domain();
		reqDom.setType("CMSA_CP");
		reqDom.AddProp("OP", oldpass);
		reqDom.AddProp("NP", newpass);
		byte[] changpwdbyte = datautil.commonDomain(reqDom, deskey, 31822);
		String resultStr = null;

		try {
			REQUESTCODE = 31822;
			ISRECEIVEDATAOVER = false;// 重置标识符
			if (socket_conn != null) {
				if (socket_conn.isConnected()) {
					socket_conn.send(changpwdbyte);
					execWaiteData();// 等待回应数据
				}
			}
			if (!ISRECEIVEDATAOVER) {
				resultStr = ECG_ErrorMap.getInstance().getErrorMsg("-64");
				return resultStr;
			}
			if (result != null) {
				resultStr = result;
				result = null;
				return resultStr;
			}
			// "1" means the server answered without a CMSA_RF error. excuteXML passes this to
			// changeLoginPwd_respXml.
			resultStr = "1";
			ISRECEIVEDATAOVER = false;
		} catch (Exception e) {
			if (e instanceof SocketTimeoutException) {
				resultStr = ECG_ErrorMap.getInstance().getErrorMsg("-64");
			} else {
				resultStr = ECG_ErrorMap.getInstance().getErrorMsg("-1");
			}
		} finally {
			REQUESTCODE = 0;
			ISRECEIVEDATAOVER = false;// 重置标识符
		}
		return resultStr;
	}

	/**
	 * 线程等待服务器回复接受数据
	 */
	private void execWaiteData() {
		// Busy-polls the shared flag, sleeping 1 ms per round for at most receiveDataTimeout
		// rounds. Callers decide between timeout and completion by reading the flag afterwards. An
		// interrupt is printed and ends the wait early, and callers then see a timeout.
		try {
			int time = 0;
			while (!ISRECEIVEDATAOVER) {
				if (receiveDataTimeout <= time) {
					break;
				}
				Thread.sleep(1);
				time++;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/******************* 以下是获取ECG交易工具类 ********************************************************************************/
	/*
	 * 功　能：初始化交易交易工具类
	 */
	private static ECG_DataUtil getDataUtilInstance() {
		// Creates the shared ECG_DataUtil on the first call and returns the same instance after
		// that. Nothing guards the check against two threads creating it at once.
		if (datautil == null) {
			datautil = new ECG_DataUtil();
		}
		return datautil;
	}

	/*
	 * 功能：收到31301的应答后，取出DES密钥，加密数据，发送31302
	 */
	public void sendChangeInfo(byte[] b) {
		// Frames that do not start with 31301 are ignored, and deskey then stays as it was.
		if (NumberUtil.byteArrayToInt(b, 0, 2) == 31301) {
			// The bytes after the 2-byte protocol number are decrypted with DES.keyBytes. The
			// session key is the 24 bytes at offset 32 of that plaintext, so the plaintext must be
			// at least 56 bytes long.
			byte[] privateKeyByte = Domain.byteArrayToByte(b, 2, b.length - 2);
			privateKeyByte = DES.decryptMode(DES.keyBytes, privateKeyByte);// 解密
			deskey = Domain.byteArrayToByte(privateKeyByte, 32, 24); // 读取后24个字节
			// The whole plaintext is encrypted again with the new session key and returned to the
			// server, which shows that the client derived the same key.
			b = DES.encryptMode(deskey, privateKeyByte);// 2次加过密
			// 长度(4) + 协议号31302(2) + 加密数据
			byte[] data1 = new byte[b.length + 4 + 2];
			// Frame layout: a 4-byte total length, the 2-byte code 31302, then the ciphertext. For
			// 64 bytes of ciphertext the length field holds 70 and the array is 70 bytes long.
			byte[] lenData = NumberUtil.intToByteArray(b.length + 4 + 2, 4);
			byte[] protocalData = NumberUtil.intToByteArray(31302, 2);
			NumberUtil.arrayCopy(lenData, data1, 0);
			NumberUtil.arrayCopy(protocalData, data1, 4);
			NumberUtil.arrayCopy(b, data1, 6);
			// Resetting the flag here makes the next request's wait depend on its own reply.
			ISRECEIVEDATAOVER = false;// 重置标识符
			if (socket_conn != null) {
				if (socket_conn.isConnected()) {
					socket_conn.send(data1);
				}
			}
		}
	}

	@Override
	public void receiveResponse(final byte[] resp_Byte) {
		// Frames without a 2-byte protocol number are dropped, and any wait continues until it
		// times out.
		if (resp_Byte == null) {
			return;
		}

		if (resp_Byte.length < 2) {
			return;
		}
		// A 31303 frame is a DES-encrypted envelope, and the real protocol number sits at offset 4
		// of the plaintext with the payload starting at offset 6. Every other frame carries its
		// payload straight after the first 2 bytes, and the offset stays 0.
		int pagenum = NumberUtil.byteArrayToInt(resp_Byte, 0, 2);

		byte[] byteTemp = new byte[resp_Byte.length - 2];
		System.arraycopy(resp_Byte, 2, byteTemp, 0, resp_Byte.length - 2);
		byte[] pubLoginContent = null;// 公共变量
		int numClass = 0;// 公共变量
		int len = 0;// 公共变量

		if (pagenum == 31303) {// 经DES加密的数据
			pubLoginContent = DES.decryptMode(deskey, byteTemp);
			numClass = NumberUtil.byteArrayToInt(pubLoginContent, 4, 2);
			len = 6;
		} else {
			// 10012 frames are ignored. A 31003 frame leaves numClass at 0 and reaches the default
			// branch, so it has no effect either.
			if (pagenum == 10012) {
				return;
			}
			// 31003 不处理
			if (pagenum != 31003) {
				// The challenge reply is stored whole and completes the login wait without being
				// decoded here; sendChangeInfo handles it.
				if (pagenum == 31301) {// 初次连接的，加密信息
					reChallengeInfo = resp_Byte;
					ISRECEIVEDATAOVER = true;
					return;
				}
				pubLoginContent = byteTemp;
				numClass = pagenum;
			}
		}
		byte[] mContent = null;//公用移动字节变量
		int sumLen = 0;
		// sumLen stays 0 except for 31818 and 31821, where 8 extra leading bytes are skipped.
		switch (numClass) {
		case 31001:
		case 31002:
		case 31003:
		case 31803:
		case 31809:
		case 31812:
		case 31814:
		case 31817:
		case 31820:
		case 31823:
		case 31826: {
			// 返回信息，转化为domain格式
			byte[] bytecmsh = Domain.byteArrayToByte(pubLoginContent, len + sumLen,
					pubLoginContent.length - len - sumLen);
			Domain d = new Domain();
			d.DePack(bytecmsh);
			d.setPagenum(numClass);
			execDomain(d);
			break;
		}
		// These codes end the current wait as soon as they arrive, with no payload parsed.
		case 31010:
		case 31824:
			ISRECEIVEDATAOVER = true;
			break;
		// Holds the list of price types. execbyte does not set the flag for this code.
		case 31806: {
			mContent = Domain.byteArrayToByte(pubLoginContent, len + sumLen,
					pubLoginContent.length - len - sumLen);
			execbyte(mContent, 1);
			break;
		}
		case 31808:
		case 31811: {
			// The payload holds two Domain blocks. The first 4 bytes give the length of the first
			// block including those 4 bytes, so a value of 40 in a 100-byte payload gives bytes
			// 0-39 and 40-99.
			byte[] byteWziOpen = Domain.byteArrayToByte(pubLoginContent, len + sumLen,
					pubLoginContent.length - len - sumLen);
			int zuobiaolen = NumberUtil.byteArrayToInt(byteWziOpen, 0, 4);

			byte[] byteIsopenWzi = Domain.byteArrayToByte(byteWziOpen, 0,
					zuobiaolen);
			Domain domain = new Domain();
			domain.DePack(byteIsopenWzi);
			domain.setPagenum(numClass);
			// Marking the first block isover=false stops a CMSA_ORP fee reply in it from
			// completing the wait, so only the second block can end it.
			domain.AddProp("isover", "false");
			execDomain(domain);

			byte[] mBuffer = Domain.byteArrayToByte(byteWziOpen, zuobiaolen,
					byteWziOpen.length - zuobiaolen);
			Domain dom1 = new Domain();
			dom1.DePack(mBuffer);
			dom1.setPagenum(numClass);
			execDomain(dom1);
			break;
		}
		case 31815:
		case 31818:
		case 31821: {
			// For 31821, the 8 bytes at offset 6 of pubLoginContent are read as buyingPower. That
			// offset is right after the envelope header when the frame came inside 31303, and it
			// fits a plain frame only when the caller's framing matches.
			if (numClass == 31821) {
				buyingPower = NumberUtil.byteToDouble(
						Domain.byteArrayToByte(pubLoginContent, 6, 8), 0);
				sumLen = 8;
			} else if (numClass == 31818) {
				sumLen = 8;
			}
			byte[] b = Domain.byteArrayToByte(pubLoginContent, len + sumLen,
					pubLoginContent.length - len - sumLen);

			// The layout is the same as for the paired Domains: a table whose 4-byte length counts
			// itself, then a second table made of the remaining bytes. Both are handed to
			// execTable before the wait is marked done.
			int tableInfoLen = NumberUtil.byteArrayToInt(b, 0, 4);

			byte[] tableTotal = Domain.byteArrayToByte(b, 0, tableInfoLen);
			Table tableInfo = new Table();
			tableInfo.DePack(tableTotal);
			tableInfo.setPagenum(numClass);
			execTable(tableInfo);

			byte[] tableExtra = Domain.byteArrayToByte(b, tableInfoLen, b.length
					- tableInfoLen);
			Table table2info = new Table();
			table2info.DePack(tableExtra);
			table2info.setPagenum(numClass);
			execTable(table2info);
			// Set only after both tables have been stored, so a waiting request never reads a
			// half-filled model.
			ISRECEIVEDATAOVER = true;
			break;
		}
		case 31827: {
			mContent = Domain.byteArrayToByte(pubLoginContent, len + sumLen,
					pubLoginContent.length - len - sumLen);
			// execbyte reads buyingPower and ends the wait.
			execbyte(mContent, 2);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 解析返回的byte数据内容
	 * 
	 * execCode == 1：读取价格类型列表
	 * execCode == 2：读取购买力
	 */
	private void execbyte(byte[] protocaldata, int execCode) {
		// Parses raw payloads by hand, moving index forward through length-prefixed fields.
		int index = 0;
		switch (execCode) {
		case 1: {
			index = 0;
			// Layout: a 2-byte count of blocks. Each block has a 2-byte name length and that many
			// name bytes, which are skipped, then a 4-byte field count. Each field is a 2-byte
			// length followed by that many GBK bytes.
			int rDomainCount = NumberUtil.byteArrayToInt(protocaldata, index, 2);
			index += 2;
			// The map is replaced on every 31806 reply, so price types from earlier replies do not
			// carry over.
			TraderUtil.priceTypes = new HashMap<String, String>();
			for (int j = 0; j < rDomainCount; j++) {
				int rDomainPropertyType = NumberUtil.byteArrayToInt(protocaldata,
						index, 2);
				index += 2;
				index += rDomainPropertyType;
				int nrField = NumberUtil.byteArrayToInt(protocaldata, index, 4);
				index += 4;

				for (int i = 0; i < nrField; i++) {
					int len = NumberUtil.byteArrayToInt(protocaldata, index, 2);
					index += 2;
					String otype = NumberUtil.byteToString(protocaldata, index, len,
							encode);
					// A string that cannot be read stops the current block without moving index
					// forward. Any later block is then read from that position.
					if (otype == null) {
						break;
					}
					index += len;
					otype = otype.toUpperCase();
					// After upper-casing, only ELO, ALO and AO are kept. Each is stored with its
					// label from ECG_DataUtil.TYPEMAP, and every other name is skipped.
					if ("ELO".equals(otype) || "ALO".equals(otype)
							|| "AO".equals(otype)) {
						TraderUtil.priceTypes.put(otype,
								ECG_DataUtil.TYPEMAP.get(otype));
					}
				}
			}
			break;
		}
		case 2: {
			// The buying power is the 8 bytes at offset 10 of the payload, read as a double.
			buyingPower = NumberUtil.byteToDouble(
					Domain.byteArrayToByte(protocaldata, 10, 8), 0);
			ISRECEIVEDATAOVER = true;
			break;
		}
		default: {
			break;
		}
		}
	}

	/**
	 * 处理返回的Domain
	 */

	private void execDomain(Domain domain) {
		// Sorts a decoded Domain by its type. Types not handled here are ignored and do not
		// complete the wait.
		if (domain == null) {
			throw new NullPointerException(this.getClass().getName()
					+ "\texecute execDomain param domain is null! ");
		}
		// CMSA_RF is the error reply. It stores the text in result and ends the wait, and callers
		// report that text.
		if ("CMSA_RF".equals(domain.getType())) {
			String emg = domain.GetVal("EMG");
			String ecd = domain.GetVal("ECD");
			if (ecd != null) {
				// For these three codes the code itself is kept: ECD SEE505 with EMG "x" gives
				// "SEE505:x". For other codes, or when ECD is missing, only EMG is kept. If EMG is
				// also null, result stays null and the caller sees no error.
				if ("SEE505".equals(ecd) || "SEE506".equals(ecd)
						|| "SEE520".equals(ecd)) {
					result = ecd + ":" + emg;
				} else {
					result = emg;
				}
			} else {
				result = emg;
			}
			ISRECEIVEDATAOVER = true;
		} else if ("CMSA_LOGONRP".equals(domain.getType())) {
			// Provides the account id that login copies into TraderUtil.trac.
			ACCOUNTID = domain.GetVal("AID");
		} else if ("CMSA_CIRO".equals(domain.getType())) {
			String userName = domain.GetVal("CN");
			// A missing or blank name leaves the current TraderUtil.tradeUser unchanged.
			if (userName != null) {
				if (!"".equals(userName.trim())) {
					TraderUtil.tradeUser = userName;
				}
			}
		} else if ("CMSA_ORP".equals(domain.getType())) {
			if (chargeInfo == null) {
				chargeInfo = new ECG_Model.ChargeInfo();
			}
			chargeInfo.commission 	= domain.GetVal("CS_CM");
			// An empty commission means the reply has no fees and ends the wait at once.
			if (chargeInfo.commission == null || "".equals(chargeInfo.commission)) {
				ISRECEIVEDATAOVER = true;
			} else {// 佣金，交易征费，交易费，交收费，印花税，总费用
				chargeInfo.stampTax 	= domain.GetVal("CS_SD");
				chargeInfo.tradeCharge 	= domain.GetVal("CS_LY");
				chargeInfo.settleCharge = domain.GetVal("CS_SF");
				chargeInfo.tradeMoney 	= domain.GetVal("CS_FE");
				// 总费用 = 佣金+交易征费+交易费+印花税+交收费
				Double totalFees = Double.valueOf(domain.GetVal("CS_CM"))
						+ Double.valueOf(domain.GetVal("CS_LY"))
						+ Double.valueOf(domain.GetVal("CS_FE"))
						+ Double.valueOf(domain.GetVal("CS_SD"))
						+ Double.valueOf(domain.GetVal("CS_SF"));
				chargeInfo.totalCharge 	= String.valueOf(totalFees);

				// Only the first block of a 31808 or 31811 pair carries isover=false. Every other
				// fee reply completes the wait here.
				String isOver = domain.GetVal("isover");
				if (!(isOver != null && "false".equals(isOver))) {
					ISRECEIVEDATAOVER = true;
				}
			}
		}
	}

	/**
	 * 执行Table
	 */
	private void execTable(Table table) {
		// Turns a decoded Table into the cached models according to its type. Any other type is
		// ignored.
		if (table == null) {
			throw new NullPointerException(this.getClass().getName()
					+ "\texecute execTable param Table is null! ");
		}
		int index = table.getIndex();
		int val_index = table.getVal_index();
		int ind;
		List<ECG_Model.OrderInfo> lists = null;
		// Gets the row count by ceiling division of val_index by index: 10 and 4 give 3, while 8
		// and 4 give 2. getIndex() must be non-zero, because both branches divide by it.
		if (val_index % index == 0) {
			ind = val_index / index;
		} else {
			ind = val_index / index + 1;
		}
		// Every row overwrites the same fields, so with several CMSA_CH rows only the values from
		// the last row are kept.
		if ("CMSA_CH".equals(table.getType())) {
			fundsInfo = new ECG_Model.FundsInfo();
			for (int i = 0; i < ind; i++) {
				Domain rec = table.GetRec(i);
				fundsInfo.apprPrice = rec.GetVal("BSC");
				fundsInfo.purchasingPower = rec.GetVal("AB");
				fundsInfo.cashOnhold = rec.GetVal("CH");
				fundsInfo.currencyType = rec.GetVal("CRC");
				fundsInfo.buyCapacity = String.valueOf(buyingPower);
				fundsInfo.interest = rec.GetVal("AI");
				fundsInfo.unAmount = rec.GetVal("US");
				fundsInfo.totalAmount = rec.GetVal("BL");
			}
			return;
		}
		if ("CMSA_SH".equals(table.getType())) {
			// Replaces the holdings model, so earlier holdings are gone even if the table has no
			// rows.
			tradeStock = new ECG_Model.TradeStock();
			List<ECG_Model.TradeStockInfo> stockList = tradeStock.stockList;
			for (int i = 0; i < ind; i++) {
				Domain rec = table.GetRec(i);
				ECG_Model.TradeStockInfo stockInfo = new ECG_Model.TradeStockInfo();
				// Removes the exchange prefix, so "HK.00005" becomes "00005". IC must be present
				// because replace runs before the null check. Rows whose code is the text "null"
				// are skipped.
				stockInfo.IC = rec.GetVal("IC").replace("HK.", "");
				stockInfo.AQ = rec.GetVal("AQ");
				stockInfo.HQ = rec.GetVal("HQ");
				if (stockInfo.IC != null
						&& !"null".equalsIgnoreCase(stockInfo.IC)) {
					stockList.add(stockInfo);
				}
			}
		} else if ("TO".equals(table.getType())) {
			// Both order models are replaced whatever the request was, so a today query also
			// clears the cached history, and the other way round.
			orderMain = new ECG_Model.OrderMain();
			historyOrderMain = new ECG_Model.OrderMain();
			if (REQUESTCODE == 31816) {
				lists = historyOrderMain.orderList;
			} else {
				lists = orderMain.orderList;
			}
			for (int i = 0; i < ind; i++) {
				Domain rec = table.GetRec(i);
				lists.add(getOrderInfo(rec));
			}
		} else if ("TH".equals(table.getType())) {
			tradeMain = new ECG_Model.TradeMain();
			// Both trade models are cleared here too, before rows are added to the list that
			// REQUESTCODE selects.
			historyTradeMain = new ECG_Model.TradeMain();
			List<ECG_Model.TradeInfo> lists1 = null;
			ECG_Model.TradeInfo tradeInfo = null;
			if (REQUESTCODE == 31816) {
				lists1 = historyTradeMain.tradeList;
				// Only for history: each trade's tradeNum is the number of rows in this table that
				// share its order id. For rows with ids A, A and B it is 2, 2 and 1. This makes a
				// pass over all rows for every row.
				for (int i = 0; i < ind; i++) {
					Domain rec = table.GetRec(i);
					tradeInfo = getTradeInfo(rec);
					int j = 0;
					int sumNum = 0;
					// 统计同一订单号的成交笔数
					for (; j < ind; j++) {
						rec = table.GetRec(j);
						if (rec != null && tradeInfo != null
								&& tradeInfo.orderId != null
								&& tradeInfo.orderId.equals(rec.GetVal("OID"))) {
							sumNum++;
						}
					}
					tradeInfo.tradeNum = String.valueOf(sumNum);
					lists1.add(tradeInfo);

				}
			} else {
				lists1 = tradeMain.tradeList;
				for (int i = 0; i < ind; i++) {
					Domain rec = table.GetRec(i);
					tradeInfo = getTradeInfo(rec);
					lists1.add(tradeInfo);
				}
			}
		}
	}

	/**
	 * Domain转为 OrderInfo
	 */
	private ECG_Model.OrderInfo getOrderInfo(Domain m) {
		// Copies the wire fields into an OrderInfo. Note that date comes from GTD, and the status
		// from OSS, which getTodayOsOrder filters on.
		ECG_Model.OrderInfo orderInfo = new ECG_Model.OrderInfo();
		orderInfo.orderId       = m.GetVal("OID");
		orderInfo.accountId     = m.GetVal("AID");
		orderInfo.date          = m.GetVal("GTD");
		orderInfo.time          = m.GetVal("TM");
		// Strips a leading "HK." from SC, so "HK.00388" becomes "00388" and codes without the
		// prefix stay as they are. SC must be present, because startsWith is called on it.
		orderInfo.stockCode     = m.GetVal("SC").startsWith("HK.") ? m.GetVal("SC")
												.substring(3) : m.GetVal("SC");
		orderInfo.priceType     = m.GetVal("OT");
		orderInfo.orderSide     = m.GetVal("OS");
		orderInfo.orderPrice    = m.GetVal("OP");

		orderInfo.filledQuantity= m.GetVal("FQ");
		orderInfo.osQuantity    = m.GetVal("OSQ");
		orderInfo.orderQuantity = m.GetVal("OQ");
		orderInfo.orderStatus   = m.GetVal("OSS");
		orderInfo.hostMessage   = m.GetVal("HT");
		
		return orderInfo;
	}

	/**
	 * Domain转为 TradeInfo // OID //DT // TM // SC // OS // TP // FQ
	 * 
	 * @param m
	 * @return
	 */
	private ECG_Model.TradeInfo getTradeInfo(Domain m) {
		// Copies the wire fields into a TradeInfo. Both filledQuantity and orderQuantity are taken
		// from FQ.
		ECG_Model.TradeInfo tradeInfo 	= new ECG_Model.TradeInfo();
		tradeInfo.orderId 				= m.GetVal("OID");
		tradeInfo.date 					= m.GetVal("DT");
		tradeInfo.time 					= m.GetVal("TM");
		// Removes the prefix in the same way as getOrderInfo, and likewise needs SC to be present.
		tradeInfo.stockCode 			= m.GetVal("SC").startsWith("HK.") ? m
				.GetVal("SC").substring(3) : m.GetVal("SC");
		tradeInfo.orderSide 			= m.GetVal("OS");
		tradeInfo.tradePrice 			= m.GetVal("TP");

		tradeInfo.filledQuantity 		= m.GetVal("FQ");
		tradeInfo.orderQuantity 		= m.GetVal("FQ");
		return tradeInfo;
	}

	/**
	 * Does nothing. Only logout closes the socket and clears the cached state.
	 */
	@Override
	public void closeConnection() {
	}

	/**
	 * Each call makes a fresh 31813 request through getInfoById. The answer is true only if the id
	 * matches an order that is still open after the status filter.
	 */
	@Override
	public boolean isExistOrderInfo(String trade_orderId) {
		ECG_Model.OrderInfo orderInfo = getInfoById(trade_orderId);
		return orderInfo != null;
	}
}
