/*
 * Connects a client's XML trading requests to the QLI trading server. excuteXML parses a request
 * document, runs the matching operation and renders its result as a response XML string with
 * result="0" or "-1". Each operation builds a request document, packs it with
 * datautil.commonMakePackage and deskey, clears ISRECEIVEDATAOVER, sends it on socket_conn, and
 * then polls in execWaitData. The polling ends when receiveResponse parses the reply into one of
 * the shared result fields and sets the flag. login must run first: it does the key exchange that
 * sets deskey, stores the account and password in TraderUtil statics that every later request
 * reads, and starts a heartbeat thread that logout stops.
 */
package com.fennoto.trader.qli;

import com.fennoto.trader.DES;
import com.fennoto.trader.Domain;
import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SocketConn;
import com.fennoto.trader.TraderUtil;
import com.fennoto.trader.TraderUtil.BaseModel;
import com.fennoto.trader.qli.QLI_Model.AccountInfo;
import com.fennoto.trader.qli.QLI_Model.AccountMain;
import com.fennoto.trader.qli.QLI_Model.CashInfo;
import com.fennoto.trader.qli.QLI_Model.CashMain;
import com.fennoto.trader.qli.QLI_Model.FundsCurrencyInfo;
import com.fennoto.trader.qli.QLI_Model.FundsInfo;
import com.fennoto.trader.qli.QLI_Model.OrderDetail;
import com.fennoto.trader.qli.QLI_Model.OrderDetailMain;
import com.fennoto.trader.qli.QLI_Model.OrderInfo;
import com.fennoto.trader.qli.QLI_Model.OrderMain;
import com.fennoto.trader.qli.QLI_Model.OrderResult;
import com.fennoto.trader.qli.QLI_Model.PowerInfo;
import com.fennoto.trader.qli.QLI_Model.TradeInfo;
import com.fennoto.trader.qli.QLI_Model.TradeMain;
import com.fennoto.trader.qli.QLI_Model.TradeStock;
import com.fennoto.trader.qli.QLI_Model.TradeStockInfo;
import com.fennoto.trader.qli.QLI_Model.UserInfo;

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
 * One instance holds one connection and one set of result holders. Requests take no lock, and they
 * share ISRECEIVEDATAOVER and the result fields, so only one request should be waiting for a reply
 * at any moment.
 */
public class QLI_SMXTraderImpl extends SMXTrader
{
	/**
	 * Sent as the terminal_type element of the login request; the station_id element next to it is
	 * sent empty.
	 */
	private static final String TERMINAL_TYPE = "ANDROID";
	/**
	 * Static, so the counter is shared by every instance; each request reads and then increments
	 * it, and the value becomes the msgnum attribute, for example "Android_5" followed by
	 * "Android_6".
	 */
	public static int msgnum = 0;
	
	/**
	 * Static packer shared by all instances; it builds the challenge packet in login and wraps
	 * every encoded request with deskey.
	 */
	private static QLI_DataUtil datautil = new QLI_DataUtil();
	/**
	 * Set to the current time on every call of receiveResponse, including heartbeat and control
	 * frames that do not end a wait.
	 */
	public long currentResponseActionTime;//返回数据时间
	/**
	 * Prefix of every msgnum attribute; it is not the terminal_type value, which comes from
	 * TERMINAL_TYPE.
	 */
	private final String systemType = "Android"; // 手机系统类型

	/**
	 * Replaced on each login and closed by logout; the request methods use it without a null
	 * check, so calling them before login throws, and the caught exception makes them return their
	 * previous result object.
	 */
	public SocketConn socket_conn;// 交易socket连接器
	/**
	 * Filled by receiveResponse from a logout_response; logout itself does not wait for that
	 * reply.
	 */
	public BaseModel logoutResult;
	/**
	 * Null until a change_password_response arrives or modPass times out; modPass returns this
	 * field.
	 */
	private BaseModel modPwdResult;
	/**
	 * 24-byte session key derived in sendChangeInfo during login; used to pack every later request
	 * and to decrypt replies of type 31303.
	 */
	public byte[] deskey = null;
	/**
	 * Whole raw frame of the type 31301 reply to the challenge, kept by receiveResponse so that
	 * login can pass it to sendChangeInfo.
	 */
	private byte[] reChallengeInfo;
	/**
	 * Handshake flag between the sending methods and receiveResponse: a sender clears it before
	 * sending, and receiveResponse sets it once a reply has been fully handled; execWaitData polls
	 * it.
	 */
	private boolean ISRECEIVEDATAOVER = false;// 是否数据接收完毕
	/**
	 * Counted in polling steps, not in milliseconds: execWaitData sleeps 1 ms per step, so the
	 * wait is at least about 20 seconds and longer if sleeps overrun.
	 */
	private int receiveDataTimeout = 20000;// 交易回执超时
	/**
	 * These holders are replaced by new objects in receiveResponse; the request methods return
	 * whichever object the field holds once the wait ends, and on a timeout they write "-9" into
	 * the object already stored.
	 */
	private UserInfo userInfo = new UserInfo(); // 客户信息
	private FundsInfo fundsInfo = new FundsInfo(); // 资金信息
	private TradeStock tradeStock = new TradeStock();// 持仓股票查询
	private OrderMain todayOrders = new OrderMain();// 当日委托查询
	public OrderDetailMain orderDetailMain=new OrderDetailMain();//委托详情查询
	private OrderMain historyOrders = new OrderMain();// 历史委托查询
	private TradeMain todayTrade = new TradeMain();// 当日成交查询
	private TradeMain historyTrade = new TradeMain();// 历史成交查询
	public PowerInfo maxBuy=new PowerInfo();//最大买入
	private OrderResult orderResult = new OrderResult(); // 委托结果
	public CashMain todayCashMain = new CashMain();// 当日流水
	public CashMain historyCashMain = new CashMain();// 历史流水
	public AccountMain accountMain = new AccountMain();// 子账户列表
	
	/**
	 * Loop condition of the heartbeat thread started by login; logout clears it, and the thread
	 * then exits after its current sleep.
	 */
	private boolean isWhile = false; // while循环条件
	/**
	 * Pause in milliseconds between heartbeat frames.
	 */
	private int whileTime = 5000; // 定时发送时间

	public QLI_SMXTraderImpl()
	{
		super();
	}
	
	/**
	 * Parses requestXML, picks the operation by the root tag name, compared without regard to
	 * case, and returns the matching response XML. It returns null when the tag is not one of
	 * those listed below, or when any step throws, for example on malformed XML or on a required
	 * child element that yields null.
	 */
	@Override
	public String excuteXML(String requestXML)
	{
		String responseXML = null;
		try
		{
			// A new factory on each call; the parser is not reused between requests.
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// 禁止DOCTYPE，防止外部实体注入
			try
			{
				// When the parser supports this feature, a request that carries any DOCTYPE
				// declaration fails to parse and the method returns null.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			}
			catch (Exception e)
			{
				// Fallback for parsers that reject the feature: entity references are then left
				// unexpanded instead of the DOCTYPE being refused.
				dbf.setExpandEntityReferences(false);
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document document = db.parse(new InputSource(new StringReader(requestXML)));
			Element element = document.getDocumentElement();
			String tagName = element.getTagName();
			
			// Login needs a server address from getServerURL; it throws when none is set, and the
			// catch below then turns that into a null response.
			if ("login".equalsIgnoreCase(tagName))
			{
				String serverURL = getServerURL();
				if (serverURL == null)
				{
					throw new RuntimeException("交易服务器地址未指定！The Server URL had not been indicated");
				}

				String userid = NumberUtil.getElementsByTagName(element, "userid");
				String password = NumberUtil.getElementsByTagName(element, "password");

				// The third argument is passed empty; login does not read accountId.
				responseXML = login_respXml(login(userid, password, ""));
			}
			else if ("logout".equalsIgnoreCase(tagName))
			{
				// logout returns null when no connection is open, and logout_respXml then reports
				// error code "-1".
				responseXML = logout_respXml(logout());
			}
			else if ("query_balance".equalsIgnoreCase(tagName))
			{
				// The balance query always asks for the default currency in TraderUtil.CCY_CODE;
				// the request XML carries no currency element.
				String ccy = TraderUtil.CCY_CODE;
				responseXML = getFundsInfo_respXml(getFundsInfo(ccy));
			}
			else if ("query_holding".equalsIgnoreCase(tagName))
			{
				// getStockInfo also computes profit and loss and market value for each holding
				// before the response is rendered.
				responseXML = getHoldingStock_respXml(getStockInfo());
			}
			else if ("query_todayorder".equalsIgnoreCase(tagName))
			{
				responseXML = getTodayOrder_respXml(getOrderList());
			}

			else if ("query_historyorder".equalsIgnoreCase(tagName))
			{
				String beginDate = NumberUtil.getElementsByTagName(element, "begin_date");
				String endDate = NumberUtil.getElementsByTagName(element, "end_date");

				// The begin and end dates are passed through unchanged as text; no format check is
				// done here.
				responseXML = getOrderHistory_respXml(getOrderHistory(beginDate, endDate));
			}
			else if ("query_todaytrade".equalsIgnoreCase(tagName))
			{
				responseXML = getTodayTradeDetail_respXml(getTradeList());
			}
			else if ("query_historytrade".equalsIgnoreCase(tagName))
			{
				String beginDate = NumberUtil.getElementsByTagName(element, "begin_date");
				String endDate = NumberUtil.getElementsByTagName(element, "end_date");
				responseXML = getTradeHistory_respXml(getTradeHistory(beginDate, endDate));
			}
			else if ("placeorder".equalsIgnoreCase(tagName))
			{
				String stockCode = NumberUtil.getElementsByTagName(element, "item_code");
				String orderSide = NumberUtil.getElementsByTagName(element, "order_side");
				String orderType = NumberUtil.getElementsByTagName(element, "order_pricetype");
				String orderPrice = NumberUtil.getElementsByTagName(element, "order_price");
				String orderQty = NumberUtil.getElementsByTagName(element, "order_qty");
				// Thousands separators and surrounding spaces are removed from the quantity, so "
				// 1,000 " becomes "1000" before it is sent.
				orderQty = orderQty.replace(",", "").trim();
				String marketCode = NumberUtil.getElementsByTagName(element, "market_code");
				
				responseXML = placeOrder_respXml(placeOrder(stockCode, orderPrice, orderQty, orderSide, orderType,
						marketCode));
			}
			else if ("modifyorder".equalsIgnoreCase(tagName))
			{
				String orderId = NumberUtil.getElementsByTagName(element, "order_id");
				String orderPrice = NumberUtil.getElementsByTagName(element, "order_price");
				String orderQty = NumberUtil.getElementsByTagName(element, "order_qty");
				orderQty = orderQty.replace(",", "").trim();
				// The order is looked up in a fresh today-order query; old price, quantity, trade
				// type and market come from that stored order, and only the new price and quantity
				// come from the request.
				OrderInfo info = getInfoById(orderId);
				// When the order ID is not found among the modifiable orders, null goes to
				// changeOrder_respXml, which answers result="-1" with error code "-1".
				responseXML = changeOrder_respXml(info == null ? null :

				modifyOrder(info.orderId, info.stockCode, info.orderPrice, orderPrice,

				info.orderQuantity, orderQty, info.tradeType, info.marketCode)

				);
			}
			else if ("cancelorder".equalsIgnoreCase(tagName))
			{
				String orderId = NumberUtil.getElementsByTagName(element, "order_id");
				// For cancelling, every field sent to the server is taken from the stored order,
				// so the request needs to carry only order_id.
				OrderInfo info = getInfoById(orderId);
				responseXML = cancelOrder_respXml(info == null ? null :

				cancelOrder(info.orderId, info.stockCode,

				info.orderSide, info.orderPrice,

				info.orderQuantity, info.tradeType, info.marketCode)

				);
			}
			else if ("change_loginpassword".equalsIgnoreCase(tagName))
			{
				String newPwd = NumberUtil.getElementsByTagName(element, "new_password");
				String oldPwd = NumberUtil.getElementsByTagName(element, "old_password");
				// The password type argument 0 is passed, but modPass does not use it.
				responseXML = changeLoginPwd_respXml(modPass(oldPwd, newPwd, 0));
			}
		}
		catch (Exception e)
		{
			// Every failure in this method ends here, so the caller gets null instead of an error
			// response.
			e.printStackTrace();
		}
		return responseXML;
	}

	/**
	 * Runs a new today-order query on every call, so it costs a server round trip. Only orders
	 * whose status is 0, 1, 2, 3, 4, 5 or 7 can be found; the first one whose orderId equals the
	 * argument exactly is returned, else null.
	 */
	public OrderInfo getInfoById(String orderId)
	{
		OrderMain todayOrderList = getOrderList();

		if (todayOrderList != null)
		{
			ArrayList<OrderInfo> newOrderList = new ArrayList<OrderInfo>();
			for (int i = 0, count = todayOrderList.orderList.size(); i < count; i++)
			{
				OrderInfo info = todayOrderList.orderList.get(i);

				// For statuses "2", "6" and "8" only the first order is kept; status 6 and any
				// status outside the list never match.
				if ("0".equals(info.orderStatus) || "1".equals(info.orderStatus) || "2".equals(info.orderStatus)
						|| "3".equals(info.orderStatus) || "4".equals(info.orderStatus)
						|| "5".equals(info.orderStatus) || "7".equals(info.orderStatus))
				{
					newOrderList.add(info);
				}
			}
			// The filtered list replaces the list inside the shared todayOrders object, so the
			// excluded orders are gone from that field until the next today-order reply.
			todayOrderList.orderList = newOrderList;
		}

		if (todayOrderList != null)
		{
			for (int i = 0, count = todayOrderList.orderList.size(); i < count; i++)
			{
				OrderInfo info = todayOrderList.orderList.get(i);

				// The comparison is exact and case-sensitive; the history trade response
				// upper-cases IDs, but this lookup does not.
				if (info.orderId.equals(orderId))
				{
					return info;
				}
			}
		}

		return null;
	}

	/**
	 * True when getInfoById finds the ID among today's orders with an accepted status, which means
	 * it makes a network query on each call.
	 */
	@Override
	public boolean isExistOrderInfo(String orderId)
	{
		boolean result = false;
		OrderInfo info = getInfoById(orderId);
		if(info!=null)
		{
			result = true;
		}
		return result;
	}
	
	
	/**
	 * Server result "1" is mapped to result="0" in the client response; every other result, and a
	 * null userinfo, becomes result="-1" with the error block.
	 */
	private String login_respXml(UserInfo userinfo)
	{
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");

		// The username, account type and account ID are appended without null checks, and
		// StringBuffer writes a null String as the text "null".
		if (userinfo != null && "1".equals(userinfo.result))
		{
			xmlContent.append("<login_response result=\"0\">\r\n");
			xmlContent.append("<username>").append(userinfo.clientName).append("</username>\r\n");
			xmlContent.append("<account_type>").append(userinfo.accountType).append("</account_type>\r\n");
			xmlContent.append("<account_id>").append(userinfo.defaultAccount).append("</account_id>\r\n");
			// Buy and sell rights are always reported as Y; the client_rights value parsed from
			// the login reply is not used here.
			xmlContent.append("<trading_auth>\r\n");
			xmlContent.append("<buy>Y</buy>\r\n");
			xmlContent.append("<sell>Y</sell>\r\n");
			xmlContent.append("</trading_auth>\r\n");

			xmlContent.append("<password>\r\n");
			// All three password flags are fixed at N, so the client is told that no password can
			// be changed.
			xmlContent.append("<tradepass>N</tradepass>\r\n"); // 交易密码 Y-可以修改 N-不可以修改
			xmlContent.append("<change_loginpass>N</change_loginpass>\r\n"); // 登录密码是否允许修改
																// Y-可以修改
																// N-不可以修改
			xmlContent.append("<change_tradepass>N</change_tradepass>\r\n"); // 交易密码是否允许修改
																// Y-可以修改
																// N-不可以修改
			xmlContent.append("</password>\r\n");
			// 配置可买卖市场
			xmlContent.append("<market>\r\n");
			// The tradable market list is fixed to one market code, HKG.
			xmlContent.append("<market_code>").append("HKG").append("</market_code>\r\n");
			xmlContent.append("</market>\r\n");
		}
		else
		{
			xmlContent.append("<login_response result=\"-1\">\r\n");
			// With a null userinfo, getErrorXMLContent uses code "-1" and the message that
			// QLI_ErrorMap gives for it.
			xmlContent.append(getErrorXMLContent(userinfo, "N"));
		}

		xmlContent.append("</login_response>");

		return xmlContent.toString();
	}

	/**
	 * Takes the string returned by logout: "1" means success; null becomes error code "-1", and
	 * any other value is used as the error code itself.
	 */
	private String logout_respXml(String success)
	{
		String errMsg = null;
		String errCode = null;
		String errorLevel = "N";
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if ("1".equals(success))
		{
			xmlContent.append("<logout_response result=\"0\">\r\n");
		}
		else
		{
			xmlContent.append("<logout_response result=\"-1\">\r\n");
			// logout returns either "1" or null, so in practice this branch reports code "-1".
			errCode = success == null ? "-1" : success;
			errMsg = QLI_ErrorMap.getInstance().getErrorMsg(errCode);
			xmlContent.append(TraderUtil.getErrorXMLContent(errCode, errMsg, errorLevel));
		}
		xmlContent.append("</logout_response>");

		return xmlContent.toString();
	}

	/**
	 * Writes one currency block for each entry in fundsList; a successful reply with no rows gives
	 * a response with no currency blocks.
	 */
	private String getFundsInfo_respXml(FundsInfo userinfo)
	{
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");

		if (userinfo != null && "1".equals(userinfo.result))
		{
			xmlContent.append("<query_balance_response result=\"0\">\r\n");

			int size = userinfo.fundsList.size();
			for (int i = 0; i < size; i++)
			{
				FundsCurrencyInfo info = userinfo.fundsList.get(i);
				xmlContent.append("<currency>\r\n");
				xmlContent.append("<currency_code>").append(info.ccyCode).append("</currency_code>\r\n");
				// Field mapping: cash_balance comes from balance, available_balance from
				// fetchBalance, margin_limit from transferBalance and margin_available from
				// creditValue; null values become empty elements.
				xmlContent.append("<cash_balance>").append(info.balance == null ? "" : info.balance)
						.append("</cash_balance>\r\n");
				xmlContent.append("<available_balance>").append(info.fetchBalance == null ? "" : info.fetchBalance)
						.append("</available_balance>\r\n");

				// Empty or missing figures count as zero here, so a missing market value still
				// gives a total.
				double fetchBalance = 0;// 可用资金 （=保证金可用）
				double marketValue = 0;// 证券市值
				String totalValue = null;// 总资产
				try
				{
					if (info.fetchBalance == null || "".equals(info.fetchBalance))
					{
						fetchBalance = 0;
					}
					else
					{
						fetchBalance = Double.parseDouble(info.fetchBalance);
					}
					if (info.marketValue == null || "".equals(info.marketValue))
					{
						marketValue = 0;
					}
					else
					{
						marketValue = Double.parseDouble(info.marketValue);
					}
					// Example: fetchBalance "1000.5" and marketValue "2000.25" give 3000.75,
					// formatted by NumberUtil.decimalFormat with 3 as its second argument.
					double total = marketValue + fetchBalance;
					totalValue = NumberUtil.decimalFormat(total, 3);
					// Commas are removed from the formatted total, so any thousands grouping from
					// the formatter does not reach the client.
					totalValue = totalValue.replaceAll(",", "");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				xmlContent.append("<total_value>").append((totalValue == null) ? "" : totalValue)
						.append("</total_value>\r\n");

				xmlContent.append("<market_value>").append(info.marketValue == null ? "" : info.marketValue)
						.append("</market_value>\r\n");
				xmlContent.append("<frozen_cash>").append(info.cashOnHold == null ? "" : info.cashOnHold)
						.append("</frozen_cash>\r\n");
				xmlContent.append("<margin_limit>")
						.append(info.transferBalance == null ? "" : info.transferBalance).append("</margin_limit>\r\n");
				xmlContent.append("<margin_available>").append(info.creditValue == null ? "" : info.creditValue)
						.append("</margin_available>\r\n");
				xmlContent.append("</currency>\r\n");
			}
		}
		else
		{
			xmlContent.append("<query_balance_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(userinfo, "N"));
		}

		xmlContent.append("</query_balance_response>");

		return xmlContent.toString();
	}

	/**
	 * One holding block per entry in stockList; market_value here is the figure getStockInfo
	 * computed, or "-" when the price was zero.
	 */
	private String getHoldingStock_respXml(TradeStock stockInfo)
	{
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (stockInfo != null && "1".equals(stockInfo.result))
		{
			xmlContent.append("<query_holding_response result=\"0\">\r\n");
			int size = stockInfo.stockList.size();
			for (int i = 0; i < size; i++)
			{
				TradeStockInfo info = stockInfo.stockList.get(i);
				xmlContent.append("<holding>\r\n");
				xmlContent.append("<market_code>").append(info.market_code == null ? "" : info.market_code)
						.append("</market_code>\r\n");
				xmlContent.append("<item_code>").append(info.stock_code == null ? "" : info.stock_code)
						.append("</item_code>\r\n");
				xmlContent.append("<item_name>").append(info.stockName == null ? "" : info.stockName)
						.append("</item_name>\r\n");
				xmlContent.append("<qty_available>").append(info.availableQty == null ? "" : info.availableQty)
						.append("</qty_available>\r\n");
				xmlContent.append("<market_value>").append(info.market_value == null ? "" : info.market_value)
						.append("</market_value>\r\n");
				xmlContent.append("<qty_total>").append(info.qty == null ? "" : info.qty).append("</qty_total>\r\n");
				xmlContent.append("<avg_price>").append(info.avg_price == null ? "" : info.avg_price)
						.append("</avg_price>\r\n");
				xmlContent.append("<price>").append(info.nominalPrice == null ? "" : info.nominalPrice)
						.append("</price>\r\n");
				// Margin rate and acceptable value are always sent as empty elements.
				xmlContent.append("<margin_rate>").append("").append("</margin_rate>\r\n");
				xmlContent.append("<acceptable_value>").append("").append("</acceptable_value>\r\n");
				xmlContent.append("</holding>\r\n");
			}
		}
		else
		{
			xmlContent.append("<query_holding_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(stockInfo, "N"));
		}
		xmlContent.append("</query_holding_response>");
		return xmlContent.toString();
	}

	/**
	 * Shared layout with getOrderHistory_respXml, except that order_date is always today's local
	 * date from getToday and not the date sent by the server.
	 */
	private String getTodayOrder_respXml(OrderMain orderInfo)
	{
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");

		if (orderInfo != null && "1".equals(orderInfo.result))
		{
			xmlContent.append("<query_todayorder_response result=\"0\">\r\n");
			int size = orderInfo.orderList.size();
			for (int i = 0; i < size; i++)
			{
				OrderInfo info = orderInfo.orderList.get(i);
				xmlContent.append("<order>\r\n");
				// order_id is appended without a null check; a missing attribute is read as an
				// empty string by getAttribute, so this only writes "null" if the field was never
				// set.
				xmlContent.append("<order_id>").append(info.orderId).append("</order_id>\r\n");
				xmlContent.append("<market_code>").append(info.marketCode == null ? "" : info.marketCode)
						.append("</market_code>\r\n");
				xmlContent.append("<item_code>").append(info.stockCode == null ? "" : info.stockCode)
						.append("</item_code>\r\n");
				xmlContent.append("<item_name>").append(info.stockName == null ? "" : info.stockName)
						.append("</item_name>\r\n");
				xmlContent.append("<order_side>").append(info.orderSide == null ? "" : info.orderSide)
						.append("</order_side>\r\n");
				xmlContent.append("<order_price>").append(info.orderPrice == null ? "" : info.orderPrice)
						.append("</order_price>\r\n");
				xmlContent.append("<order_qty>").append(info.orderQuantity == null ? "" : info.orderQuantity)
						.append("</order_qty>\r\n");
				xmlContent.append("<filled_qty>").append(info.filledQuantity == null ? "" : info.filledQuantity)
						.append("</filled_qty>\r\n");
				xmlContent.append("<order_pricetype>").append(info.tradeType == null ? "" : info.tradeType)
						.append("</order_pricetype>\r\n");
				xmlContent.append("<order_status>").append(info.orderStatus == null ? "" : info.orderStatus)
						.append("</order_status>\r\n");
				// The numeric status is sent next to the display name that
				// TraderUtil.getOrderStatusName returns for it; a null name becomes empty.
				String status = TraderUtil.getOrderStatusName(info.orderStatus);
				xmlContent.append("<order_statusname>").append(status == null ? "" : status)
						.append("</order_statusname>\r\n");
				xmlContent.append("<order_date>").append(getToday()).append("</order_date>\r\n");
				xmlContent.append("<order_time>").append(info.time == null ? "" : info.time)
						.append("</order_time>\r\n");
				xmlContent.append("</order>\r\n");
			}
		}
		else
		{
			xmlContent.append("<query_todayorder_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(orderInfo, "N"));
		}

		xmlContent.append("</query_todayorder_response>");

		return xmlContent.toString();
	}

	/**
	 * Builds the local date as yyyyMMdd. Calendar months start at 0, hence the +1: month field 2
	 * becomes "03", and day 7 becomes "07".
	 */
	private String getToday()
	{
		StringBuilder today = new StringBuilder();
		Calendar cal = Calendar.getInstance();
		today = today.append(cal.get(Calendar.YEAR));
		// The month and day are zero-padded by hand so that the string always has eight digits for
		// four-digit years.
		if (cal.get(Calendar.MONTH) + 1 < 10)
		{
			today = today.append("0" + (cal.get(Calendar.MONTH) + 1));
		}
		else
		{
			today = today.append(cal.get(Calendar.MONTH) + 1);
		}
		if (cal.get(Calendar.DATE) < 10)
		{
			today = today.append("0" + cal.get(Calendar.DATE));
		}
		else
		{
			today = today.append(cal.get(Calendar.DATE));
		}
		return today.toString();
	}

	/**
	 * Same element layout as the today-order response, but order_date comes from the date each
	 * order carried in the server reply.
	 */
	private String getOrderHistory_respXml(OrderMain orderInfo)
	{
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");

		if (orderInfo != null && "1".equals(orderInfo.result))
		{
			xmlContent.append("<query_historyorder_response result=\"0\">\r\n");
			int size = orderInfo.orderList.size();
			for (int i = 0; i < size; i++)
			{
				OrderInfo info = orderInfo.orderList.get(i);
				xmlContent.append("<order>\r\n");
				xmlContent.append("<order_id>").append(info.orderId).append("</order_id>\r\n");
				xmlContent.append("<market_code>").append(info.marketCode == null ? "" : info.marketCode)
						.append("</market_code>\r\n");
				xmlContent.append("<item_code>").append(info.stockCode == null ? "" : info.stockCode)
						.append("</item_code>\r\n");
				xmlContent.append("<item_name>").append(info.stockName == null ? "" : info.stockName)
						.append("</item_name>\r\n");
				xmlContent.append("<order_side>").append(info.orderSide == null ? "" : info.orderSide)
						.append("</order_side>\r\n");
				xmlContent.append("<order_price>").append(info.orderPrice == null ? "" : info.orderPrice)
						.append("</order_price>\r\n");
				xmlContent.append("<order_qty>").append(info.orderQuantity == null ? "" : info.orderQuantity)
						.append("</order_qty>\r\n");
				xmlContent.append("<filled_qty>").append(info.filledQuantity == null ? "" : info.filledQuantity)
						.append("</filled_qty>\r\n");
				xmlContent.append("<order_pricetype>").append(info.tradeType == null ? "" : info.tradeType)
						.append("</order_pricetype>\r\n");
				xmlContent.append("<order_status>").append(info.orderStatus == null ? "" : info.orderStatus)
						.append("</order_status>\r\n");
				String status = TraderUtil.getOrderStatusName(info.orderStatus);
				xmlContent.append("<order_statusname>").append(status == null ? "" : status)
						.append("</order_statusname>\r\n");
				xmlContent.append("<order_date>").append(info.date == null ? "" : info.date)
						.append("</order_date>\r\n");
				xmlContent.append("<order_time>").append(info.time == null ? "" : info.time)
						.append("</order_time>\r\n");
				xmlContent.append("</order>\r\n");
			}
		}
		else
		{
			xmlContent.append("<query_historyorder_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(orderInfo, "N"));
		}

		xmlContent.append("</query_historyorder_response>");

		return xmlContent.toString();
	}

	/**
	 * One trade block per filled trade; trade_qty comes from filledQuantity and trade_price from
	 * the filled price parsed by parseTradeList.
	 */
	private String getTodayTradeDetail_respXml(TradeMain tradeinfo)
	{
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (tradeinfo != null && "1".equals(tradeinfo.result))
		{
			xmlContent.append("<query_todaytrade_response result=\"0\">\r\n");
			int size = tradeinfo.tradeList.size();
			for (int i = 0; i < size; i++)
			{
				TradeInfo info = tradeinfo.tradeList.get(i);
				xmlContent.append("<trade>\r\n");
				// order_id has no null check here, unlike the history trade response, which writes
				// an empty ID instead.
				xmlContent.append("<order_id>").append(info.orderId).append("</order_id>\r\n");
				xmlContent.append("<market_code>").append(info.marketCode == null ? "" : info.marketCode)
						.append("</market_code>\r\n");
				xmlContent.append("<item_code>").append(info.stockCode == null ? "" : info.stockCode)
						.append("</item_code>\r\n");
				xmlContent.append("<item_name>").append(info.stockName == null ? "" : info.stockName)
						.append("</item_name>\r\n");
				xmlContent.append("<order_side>").append(info.orderSide == null ? "" : info.orderSide)
						.append("</order_side>\r\n");
				xmlContent.append("<trade_price>").append(info.tradePrice == null ? "" : info.tradePrice)
						.append("</trade_price>\r\n");
				xmlContent.append("<trade_qty>").append(info.filledQuantity == null ? "" : info.filledQuantity)
						.append("</trade_qty>\r\n");
				xmlContent.append("<trade_date>").append(info.date == null ? "" : info.date)
						.append("</trade_date>\r\n");
				xmlContent.append("<trade_time>").append(info.time == null ? "" : info.time)
						.append("</trade_time>\r\n");
				xmlContent.append("</trade>\r\n");
			}
		}
		else
		{
			xmlContent.append("<query_todaytrade_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(tradeinfo, "N"));
		}
		xmlContent.append("</query_todaytrade_response>");
		return xmlContent.toString();
	}

	/**
	 * Differs from the today-trade response: the order ID is upper-cased and null-safe, and
	 * item_name is not written.
	 */
	private String getTradeHistory_respXml(TradeMain tradeinfo)
	{
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (tradeinfo != null && "1".equals(tradeinfo.result))
		{
			xmlContent.append("<query_historytrade_response result=\"0\">\r\n");
			int size = tradeinfo.tradeList.size();
			for (int i = 0; i < size; i++)
			{
				TradeInfo info = tradeinfo.tradeList.get(i);
				xmlContent.append("<trade>\r\n");
				// Upper-casing only changes letters, so a numeric ID such as "12345" passes
				// through unchanged.
				xmlContent.append("<order_id>").append((info.orderId == null ? "" : info.orderId).toUpperCase())
						.append("</order_id>\r\n");
				xmlContent.append("<market_code>").append(info.marketCode == null ? "" : info.marketCode)
						.append("</market_code>\r\n");
				xmlContent.append("<item_code>").append(info.stockCode == null ? "" : info.stockCode)
						.append("</item_code>\r\n");
				xmlContent.append("<order_side>").append(info.orderSide == null ? "" : info.orderSide)
						.append("</order_side>\r\n");
				xmlContent.append("<trade_price>").append(info.tradePrice == null ? "" : info.tradePrice)
						.append("</trade_price>\r\n");
				xmlContent.append("<trade_qty>").append(info.filledQuantity == null ? "" : info.filledQuantity)
						.append("</trade_qty>\r\n");
				xmlContent.append("<trade_date>").append(info.date == null ? "" : info.date)
						.append("</trade_date>\r\n");
				xmlContent.append("<trade_time>").append(info.time == null ? "" : info.time)
						.append("</trade_time>\r\n");
				xmlContent.append("</trade>\r\n");
			}
		}
		else
		{
			xmlContent.append("<query_historytrade_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(tradeinfo, "N"));
		}
		xmlContent.append("</query_historytrade_response>");
		return xmlContent.toString();
	}

	/**
	 * Only the outcome is reported; the new order ID held in the result is not written to the
	 * response.
	 */
	private String placeOrder_respXml(OrderResult success)
	{
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (success != null && "1".equals(success.result))
		{
			xmlContent.append("<placeorder_response result=\"0\">\r\n");
		}
		else
		{
			xmlContent.append("<placeorder_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(success, "N"));
		}
		xmlContent.append("</placeorder_response>");
		return xmlContent.toString();
	}

	/**
	 * Same pattern as placeOrder_respXml; a null argument, from an unknown order ID, gives
	 * result="-1" with code "-1".
	 */
	private String changeOrder_respXml(OrderResult success)
	{
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (success != null && "1".equals(success.result))
		{
			xmlContent.append("<modifyorder_response result=\"0\">\r\n");
		}
		else
		{
			xmlContent.append("<modifyorder_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(success, "N"));
		}
		xmlContent.append("</modifyorder_response>");
		return xmlContent.toString();
	}

	/**
	 * Same pattern as placeOrder_respXml for cancel results; a null argument, from an unknown
	 * order ID, reports code "-1".
	 */
	private String cancelOrder_respXml(OrderResult success)
	{
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (success != null && "1".equals(success.result))
		{
			xmlContent.append("<cancelorder_response result=\"0\">\r\n");
		}
		else
		{
			xmlContent.append("<cancelorder_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(success, "N"));
		}
		xmlContent.append("</cancelorder_response>");
		return xmlContent.toString();
	}

	/**
	 * 验证密码 返回UserInfo，包括客户名称等信息
	 */
	public UserInfo login(String loginId, String pwd, String accountId)
	{
		// Order of steps: replace the connection, send the challenge and wait for the 31301 reply,
		// derive deskey in sendChangeInfo, then send the encrypted login and wait. Every step
		// works on the shared userInfo field, so a failure mark written here stays on that object
		// until a new reply replaces it.
		int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
		// 创建Socket连接器
		try
		{
			// A previous connection is closed first, so logging in again never leaves two open
			// sockets on this instance.
			if (socket_conn != null)
			{
				socket_conn.closeAll();
				socket_conn = null;
			}
			// This instance is handed to the connector; replies reach this class through
			// receiveResponse, which sets the flag that the waits below poll.
			SocketConn socket_conn_trade = new SocketConn(1, this);
			// No connection: the result is code "-1", and socket_conn stays null because the old
			// one was already cleared.
			if (!socket_conn_trade.isConnected())
			{
				userInfo.result = "-1";
				userInfo.errMsg = QLI_ErrorMap.getInstance().getErrorMsg(userInfo.result);
				return userInfo;
			}
			socket_conn = socket_conn_trade;
			// 拿到公钥并发送到服务器,同步中
			byte[] challengeInfo = datautil.challenge_info();
			// Cleared before sending; if it were cleared after, a fast reply could set it first
			// and the wait would run into the timeout.
			ISRECEIVEDATAOVER = false;
			socket_conn.send(challengeInfo);
			execWaitData();
			// No challenge reply in time gives code "-9"; the connection stays open and deskey is
			// unchanged.
			if (!ISRECEIVEDATAOVER)
			{
				userInfo.result = "-9";
				userInfo.errMsg = QLI_ErrorMap.getInstance().getErrorMsg(userInfo.result);
				return userInfo;
			}
			ISRECEIVEDATAOVER = false;
			// Runs only when the stored reply has type 31301; it sets deskey and sends the key
			// frame without waiting for an answer to it.
			sendChangeInfo(reChallengeInfo);

			Document doc = getDocument();
			Element root = doc.createElement("login");
			// Every request carries a msgnum of the form systemType, underscore and counter, taken
			// from the shared static counter.
			root.setAttribute("msgnum", systemType + "_" + (msgnum++));
			doc.appendChild(root);
			// ////////root/name////////////////////
			Element user_id = doc.createElement("user_id"); // 用户名
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(loginId);
			user_id.appendChild(user_id_val);
			// //////root/password///////////////////
			Element password = doc.createElement("password"); // 交易密码
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(pwd);
			password.appendChild(pwd_val);
			Element verify_pwd = doc.createElement("verify_password");// 是否验证交易密码
			root.appendChild(verify_pwd);
			// Always "1", so the login asks the server to check the password as a trading password
			// too.
			Text verify_pwd_val = doc.createTextNode("1");
			verify_pwd.appendChild(verify_pwd_val);
			Element terminal_type = doc.createElement("terminal_type");// 指定终端类型
			root.appendChild(terminal_type);
			Text terminal_type_val = doc.createTextNode(TERMINAL_TYPE);
			terminal_type.appendChild(terminal_type_val);
			Element station_id = doc.createElement("station_id");// 当terminal_type=ANDROID时，该参数可以为空
			root.appendChild(station_id);
			Text station_id_val = doc.createTextNode("");
			station_id.appendChild(station_id_val);
			// ////////root/language/////////////////////
			Element language = doc.createElement("language"); // 语言选项
			root.appendChild(language);
			Text language_val = doc.createTextNode(String.valueOf(lang));
			language.appendChild(language_val);
			// ////////////////////////////////////
			String result = "";
			try
			{
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// The serialized login XML is packed with the deskey that sendChangeInfo just derived;
			// if serialization failed above, an empty string is packed.
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			// 同步中
			ISRECEIVEDATAOVER = false;
			// The reply to this send is parsed by receiveResponse into a new userInfo object that
			// replaces the field before the flag is set.
			socket_conn.send(bytecontent);
			execWaitData();

			// 同步中
			if (!ISRECEIVEDATAOVER)
			{
				userInfo.result = "-9";
				userInfo.errMsg = QLI_ErrorMap.getInstance().getErrorMsg(userInfo.result);
				return userInfo;
			}
			ISRECEIVEDATAOVER = false;

			// Only a server result of "1" records the session; any other result is returned as it
			// is and starts no heartbeat.
			if ("1".equals(userInfo.result))
			{
				// These statics feed every later request: trac becomes each request's user_id and
				// tradeLoginPwd its password.
				TraderUtil.trac = userInfo.defaultAccount;
				TraderUtil.tradeLoginId = loginId;
				TraderUtil.tradeLoginPwd = pwd;
				TraderUtil.tradePwd = pwd;
				TraderUtil.tradePwdType = 1;
				// State 0 is what checkSocket requires before it sends heartbeats; logout sets it
				// to -1.
				TraderUtil.tradeLoginState = 0;
				TraderUtil.qli_tradeUserInfo = userInfo;
				TraderUtil.tradeUser = userInfo.clientName;

				// Set before the thread starts so the loop condition is already true on its first
				// check.
				isWhile = true;
				// 定时发送心跳包
				new Thread()
				{
					@Override
					public void run()
					{
						try
						{
							while (isWhile)
							{
								// Index -1 is sent in every heartbeat frame; any exception,
								// including an interrupt during sleep, ends the thread silently.
								checkSocket(-1);
								Thread.sleep(whileTime);
							}
						}
						catch (Exception e)
						{
						}
					}
				}.start();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return userInfo;
	}

	/**
	 * Gives a new empty DOM document for building one request.
	 */
	private Document getDocument()
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		try
		{
			builder = dbf.newDocumentBuilder();
		}
		catch (Exception e)
		{
		}
		return builder.newDocument();
	}
	
	/**
	 * Does nothing; the connection is closed by logout and at the start of login.
	 */
	@Override
	public void closeConnection()
	{

	}
	
	/**
	 * 退出交易
	 */
	public String logout()
	{
		// Set before anything else so that heartbeats stop even when no connection is open.
		TraderUtil.tradeLoginState = -1;
		String resultState = "1";
		try
		{
			// Ends the heartbeat loop after its current sleep.
			isWhile = false;
			// Returns null without sending anything when there is no live connection;
			// logout_respXml then reports "-1".
			if (socket_conn == null || !socket_conn.isConnected())
			{
				return null;
			}

			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = getDocument();
			Element root = doc.createElement("logout");
			root.setAttribute("msgnum", systemType + "_" + (msgnum++));
			doc.appendChild(root);
			// ////////root/name////////////////////
			Element user_id = doc.createElement("user_id"); // 用户名
			root.appendChild(user_id);
			// Identifies the session by the account stored at login, not by the login ID.
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);
			// ////////root/language/////////////////////
			Element language = doc.createElement("language"); // 语言选项
			root.appendChild(language);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language.appendChild(lang_val);
			// ////////////////////////////////////
			String result = "";
			try
			{
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);

			ISRECEIVEDATAOVER = false;
			// The logout request is sent without waiting for a reply, and the socket is closed
			// right after it, so logoutResult may never be filled.
			socket_conn.send(bytecontent);

			// 关闭socket连接
			socket_conn.closeAll();
		}
		catch (Exception e)
		{
			// The result stays "1" even when sending fails, so the client is told logout
			// succeeded.
			resultState = "1";
			e.printStackTrace();
		}
		finally
		{
			// The cached user is replaced by an empty object whatever the outcome, so an old login
			// result cannot be returned by mistake.
			userInfo = new UserInfo();
			ISRECEIVEDATAOVER = false;
		}
		return resultState;
	}

	/**
	 * 获取资金信息 返回FundsInfo，显示可用资金、总资产等
	 */
	public FundsInfo getFundsInfo(String ccyCode)
	{
		// Sends a collected_cash request for one currency, waits, and returns the fundsInfo field,
		// which receiveResponse replaces with the parsed reply. On a timeout the object already
		// stored gets "-9"; on an exception that object is returned as it is.
		try
		{
			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = getDocument();
			Element root = doc.createElement("collected_cash");
			root.setAttribute("msgnum", systemType + "_" + (msgnum++));
			doc.appendChild(root);
			// ////////root/name////////////////////
			Element user_id = doc.createElement("user_id"); // 用户名
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);
			// //////root/password///////////////////
			Element password = doc.createElement("password"); // 交易密码
			root.appendChild(password);
			// The login password kept in TraderUtil.tradeLoginPwd is sent again with every query.
			Text pwd_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password.appendChild(pwd_val);

			Element ccy_code = doc.createElement("ccy_code"); // 币种
			root.appendChild(ccy_code);
			Text ccy_code_val = doc.createTextNode(ccyCode);
			ccy_code.appendChild(ccy_code_val);
			// ////////root/language/////////////////////
			Element language = doc.createElement("language"); // 语言选项
			root.appendChild(language);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language.appendChild(lang_val);
			// ////////////////////////////////////
			String result = "";
			try
			{
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);

			// 同步中
			ISRECEIVEDATAOVER = false;
			// Sent after the flag is cleared, for the same race reason as in login.
			socket_conn.send(bytecontent);
			execWaitData();

			// 同步中
			if (!ISRECEIVEDATAOVER)
			{
				fundsInfo.result = "-9";
				fundsInfo.errMsg = QLI_ErrorMap.getInstance().getErrorMsg(fundsInfo.result);
				return fundsInfo;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// After a reply this is a new object built by parseFundsInfo, so a reference kept from an
		// earlier call does not change.
		return fundsInfo;
	}

	/**
	 * 获取资产信息 返回TradeStock，显示股票代码和数量
	 */
	public TradeStock getStockInfo()
	{

		try
		{
			// Queries holdings, then derives profit, profit rate and market value for each row
			// using that row's nominal price, cost price and quantity.
			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = getDocument();
			Element root = doc.createElement("holding_stock");
			root.setAttribute("msgnum", systemType + "_" + (msgnum++));
			doc.appendChild(root);
			// root/name
			Element user_id = doc.createElement("user_id"); // 用户名
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);
			// root/password
			Element password = doc.createElement("password"); // 交易密码
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password.appendChild(pwd_val);
			// ////////root/language/////////////////////
			Element language = doc.createElement("language"); // 语言选项
			root.appendChild(language);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language.appendChild(lang_val);
			// ////////////////////////////////////
			String result = "";
			try
			{
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);

			// 同步中
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			execWaitData();

			// 同步中
			if (!ISRECEIVEDATAOVER)
			{
				tradeStock.result = "-9";
				tradeStock.errMsg = QLI_ErrorMap.getInstance().getErrorMsg(tradeStock.result);
				return tradeStock;
			}

			// Hook for filling extra fields such as nominalPrice before the calculations;
			// parseTradeStock sets no nominalPrice, and this class's own version returns the
			// object unchanged.
			getTradeStockInfo(tradeStock);

			// Number of decimals for the profit rate.
			int accuracy = 3;// 精确位数
			// 整理数据
			for (int i = 0; i < tradeStock.stockList.size(); i++)
			{
				// A price that is missing or not a number is read as 0 by NumberUtil.getDouble, so
				// such rows also take the "-" branch.
				TradeStockInfo info = tradeStock.stockList.get(i);
				// 股票现价为0
				if (NumberUtil.getDouble(info.nominalPrice, 0) == 0)
				{
					// 股票今日无交易、市值无效
					info.profitLoss = "-";
					info.profitLossRate = "-";
					info.market_value = "-";
				}
				else
				{
					// 盈亏:（股票现价-成本价）*股票总数
					double nominal = NumberUtil.getDouble(info.nominalPrice, 0);
					double avg = NumberUtil.getDouble(info.avg_price, 0);
					// Example: nominal 10.5, cost 10 and qty 2000 give profitLoss 2000 × 0.5 =
					// 1000.0 and market_value 10.5 × 2000 = 21000.0.
					info.profitLoss = String
							.valueOf(NumberUtil.getDouble(info.qty, 0) * (nominal - avg));

					// A cost at or near zero would make the division blow up, so the rate is then
					// given as "0".
					if (avg > 0.00001)
					{
						// 盈亏率:（股票现价-成本价）/ 成本价 * 100%
						String profitLossRate = String.valueOf((nominal - avg) / avg * 100);
						info.profitLossRate = NumberUtil.decimalFormat(NumberUtil.getDouble(profitLossRate, 0), accuracy);
					}
					else
					{
						info.profitLossRate = "0";
					}
					// 市值
					info.market_value = String.valueOf(
							NumberUtil.getDouble(info.nominalPrice, 0) * NumberUtil.getDouble(info.qty, 0));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return tradeStock;
	}

	/**
	 * Returns its argument unchanged; being public and non-final, it can be overridden to fill
	 * fields such as nominalPrice.
	 */
	public TradeStock getTradeStockInfo(TradeStock tradeStock)
	{
		return tradeStock;
	}

	/**
	 * 获取每日委托 返回TodayOrders，显示今日委托列表
	 */

	public OrderMain getOrderList()
	{
		// Sends a today_order request and returns the todayOrders field once the wait ends.
		// getInfoById later filters this same object's list, so callers that need every status
		// should read the result before an order lookup.
		try
		{
			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = getDocument();
			Element root = doc.createElement("today_order");
			root.setAttribute("msgnum", systemType + "_" + (msgnum++));
			doc.appendChild(root);
			// root/name
			Element user_id = doc.createElement("user_id"); // 用户名
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);
			// root/password
			Element password = doc.createElement("password"); // 交易密码
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password.appendChild(pwd_val);
			// ////////root/language/////////////////////
			Element language = doc.createElement("language"); // 语言选项
			root.appendChild(language);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language.appendChild(lang_val);
			// ////////////////////////////////////
			String result = "";
			try
			{
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);

			// 同步中
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			execWaitData();

			// 同步中
			if (!ISRECEIVEDATAOVER)
			{
				todayOrders.result = "-9";
				todayOrders.errMsg = QLI_ErrorMap.getInstance().getErrorMsg(todayOrders.result);
				return todayOrders;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return todayOrders;
	}

	/**
	 * 获取历史委托 返回HistoryOrders，显示历史委托列表
	 */

	public OrderMain getOrderHistory(String beginDate, String endDate)
	{
		// Asks for orders between the two dates and returns the historyOrders field; the dates go
		// out as given, so the server decides their format.
		try
		{
			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = getDocument();
			Element root = doc.createElement("history_order");
			root.setAttribute("msgnum", systemType + "_" + (msgnum++));
			doc.appendChild(root);
			// root/name
			Element user_id = doc.createElement("user_id"); // 用户名
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);
			// root/password
			Element password = doc.createElement("password"); // 交易密码
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password.appendChild(pwd_val);

			Element begin_date = doc.createElement("begin_date"); // 时间
			root.appendChild(begin_date);
			// A null date would give a text node with no value; the request then carries an empty
			// element.
			Text begin_date_val = doc.createTextNode(beginDate);
			begin_date.appendChild(begin_date_val);

			Element end_date = doc.createElement("end_date"); // 时间
			root.appendChild(end_date);
			Text end_date_val = doc.createTextNode(endDate);
			end_date.appendChild(end_date_val);
			
			// ////////root/language/////////////////////
			Element language = doc.createElement("language"); // 语言选项
			root.appendChild(language);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language.appendChild(lang_val);
			// ////////////////////////////////////
			String result = "";
			try
			{
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);

			// 同步中
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			execWaitData();

			// 同步中
			if (!ISRECEIVEDATAOVER)
			{
				historyOrders.result = "-9";
				historyOrders.errMsg = QLI_ErrorMap.getInstance().getErrorMsg(historyOrders.result);
				return historyOrders;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return historyOrders;
	}

	/**
	 * 获取当天成交 返回TodayTrade，显示当天成交记录列表
	 */

	public TradeMain getTradeList()
	{
		// Sends a today_trade request and returns the todayTrade field; replies come through
		// parseTradeList, the same parser used for history trades.
		try
		{
			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = getDocument();
			Element root = doc.createElement("today_trade");
			root.setAttribute("msgnum", systemType + "_" + (msgnum++));
			doc.appendChild(root);
			// root/name
			Element user_id = doc.createElement("user_id"); // 用户名
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);
			// root/password
			Element password = doc.createElement("password"); // 交易密码
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password.appendChild(pwd_val);
			// ////////root/language/////////////////////
			Element language = doc.createElement("language"); // 语言选项
			root.appendChild(language);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language.appendChild(lang_val);
			// ////////////////////////////////////
			String result = "";
			try
			{
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);

			// 同步中
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			execWaitData();

			// 同步中
			if (!ISRECEIVEDATAOVER)
			{
				todayTrade.result = "-9";
				todayTrade.errMsg = QLI_ErrorMap.getInstance().getErrorMsg(todayTrade.result);
				return todayTrade;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return todayTrade;
	}

	/**
	 * 获取历史成交 返回HistoryTrade，显示历史成交记录列表
	 */

	public TradeMain getTradeHistory(String beginDate, String endDate)
	{
		// Asks for fills between the two dates and returns the historyTrade field; timeouts mark
		// the stored object with "-9" as in the other queries.
		try
		{
			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = getDocument();
			Element root = doc.createElement("history_trade");
			root.setAttribute("msgnum", systemType + "_" + (msgnum++));
			doc.appendChild(root);
			// root/name
			Element user_id = doc.createElement("user_id"); // 用户名
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);
			// root/password
			Element password = doc.createElement("password"); // 交易密码
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password.appendChild(pwd_val);

			Element begin_date = doc.createElement("begin_date"); // 时间
			root.appendChild(begin_date);
			Text begin_date_val = doc.createTextNode(beginDate);
			begin_date.appendChild(begin_date_val);

			Element end_date = doc.createElement("end_date"); // 时间
			root.appendChild(end_date);
			Text end_date_val = doc.createTextNode(endDate);
			end_date.appendChild(end_date_val);
			
			// ////////root/language/////////////////////
			Element language = doc.createElement("language"); // 语言选项
			root.appendChild(language);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language.appendChild(lang_val);
			// ////////////////////////////////////
			String result = "";
			try
			{
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);

			// 同步中
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			execWaitData();

			// 同步中
			if (!ISRECEIVEDATAOVER)
			{
				historyTrade.result = "-9";
				historyTrade.errMsg = QLI_ErrorMap.getInstance().getErrorMsg(historyTrade.result);
				return historyTrade;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return historyTrade;
	}

	/**
	 * 下单 将报单单元（由代码、买卖方向、数量、定价方式组成）发送到服务器进行处理 返回OrderResult，显示下单语句
	 */

	public OrderResult placeOrder(String stockCode, String price, String quantity, String orderSide, String tradeType, String marketCode)
	{
		// Sends a place_order request and returns the shared orderResult field. Because modify and
		// cancel share that field, a late reply to one of them can replace the object this method
		// returns.
		try
		{
			// The stock code goes through TraderUtil.deleteLeft before sending, while the parsers
			// pad incoming codes with fillStockCodeByZero.
			String stock_code = TraderUtil.deleteLeft(stockCode);

			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = getDocument();
			Element root = doc.createElement("place_order");
			root.setAttribute("msgnum", systemType + "_" + (msgnum++));
			doc.appendChild(root);
			// root/name
			Element user_id = doc.createElement("user_id"); // 用户名
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);
			// root/password
			Element password = doc.createElement("password"); // 交易密码
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password.appendChild(pwd_val);
			// ////////root/stock_code/////////////////////
			Element stock_code_name = doc.createElement("stock_code"); // 股票代码
			root.appendChild(stock_code_name);
			Text stock_code_val = doc.createTextNode(stock_code);
			stock_code_name.appendChild(stock_code_val);
			// ////////root/market_code/////////////////////
			Element market_code_name = doc.createElement("market_code"); // 市场代码

			root.appendChild(market_code_name);
			Text market_code_val = doc.createTextNode(marketCode);
			market_code_name.appendChild(market_code_val);

			// ////////root/order_price/////////////////////
			Element order_price = doc.createElement("order_price"); // 申报价格
			root.appendChild(order_price);
			Text order_price_val = doc.createTextNode(price);
			order_price.appendChild(order_price_val);
			// ////////root/order_qty/////////////////////
			Element order_qty = doc.createElement("order_qty"); // 申报数量
			root.appendChild(order_qty);
			Text order_qty_val = doc.createTextNode(quantity);
			order_qty.appendChild(order_qty_val);
			// ////////root/order_side/////////////////////
			Element order_side = doc.createElement("order_side"); // 买卖方向
			root.appendChild(order_side);
			Text order_side_val = doc.createTextNode(orderSide);
			order_side.appendChild(order_side_val);
			// ////////root/trade_type/////////////////////
			Element trade_type = doc.createElement("trade_type"); // 报价方式
			root.appendChild(trade_type);
			Text trade_type_val = doc.createTextNode(tradeType);
			trade_type.appendChild(trade_type_val);
			// ////////root/language/////////////////////
			Element language = doc.createElement("language"); // 语言选项
			root.appendChild(language);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language.appendChild(lang_val);
			// ////////////////////////////////////
			String result = "";
			try
			{
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);

			// 同步中
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			execWaitData();

			// 同步中
			if (!ISRECEIVEDATAOVER)
			{
				orderResult.result = "-9";
				orderResult.errMsg = QLI_ErrorMap.getInstance().getErrorMsg(orderResult.result);
				return orderResult;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return orderResult;
	}

	/**
	 * 改单 修改已委托订单数据 返回OrderResult，显示改单语句
	 */

	public OrderResult modifyOrder(String orderId, String stockCode, String oldPrice, String newPrice,
			String oldQuantity, String newQuantity, String tradeType, String marketCode)
	{
		// The ID is written into the stored orderResult before sending; a reply replaces the whole
		// object, so this value stays only when no reply arrives.
		orderResult.orderId = orderId;

		String stock_code = TraderUtil.deleteLeft(stockCode);

		try
		{
			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = getDocument();
			// The root element is modify_orderext; receiveResponse handles the matching
			// modify_orderext_response.
			Element root = doc.createElement("modify_orderext");
			root.setAttribute("msgnum", systemType + "_" + (msgnum++));
			doc.appendChild(root);
			// root/name
			Element user_id = doc.createElement("user_id"); // 用户名
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);
			// root/password
			Element password = doc.createElement("password"); // 交易密码
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password.appendChild(pwd_val);
			// ////////root/order_id/////////////////////
			Element order_id = doc.createElement("order_id"); // 订单id
			root.appendChild(order_id);
			Text order_id_val = doc.createTextNode(orderId);
			order_id.appendChild(order_id_val);
			// ////////root/stock_code/////////////////////
			Element stock_code_name = doc.createElement("stock_code"); //股票代码 

			root.appendChild(stock_code_name);
			Text stock_code_val = doc.createTextNode(stock_code);
			stock_code_name.appendChild(stock_code_val);
			
			// ////////root/market_code/////////////////////
			Element market_code_name = doc.createElement("market_code"); //市场代码

			root.appendChild(market_code_name);
			Text market_code_val = doc.createTextNode(marketCode);
			market_code_name.appendChild(market_code_val);
			
			// ////////root/order_price/////////////////////
			Element order_price = doc.createElement("order_price"); // 申报价格 改后
			root.appendChild(order_price);
			// The new price and quantity are each sent next to the old values, which come from the
			// stored order in excuteXML.
			Text order_price_val = doc.createTextNode(newPrice);
			order_price.appendChild(order_price_val);
			// ////////root/order_old_price/////////////////////
			Element order_old_price = doc.createElement("order_old_price"); //申报价格  改前
			root.appendChild(order_old_price);
			Text order_old_price_val = doc.createTextNode(oldPrice);
			order_old_price.appendChild(order_old_price_val);
			// ////////root/order_qty/////////////////////
			Element order_qty = doc.createElement("order_qty"); // 申报数量 改后
			root.appendChild(order_qty);
			Text order_qty_val = doc.createTextNode(newQuantity);
			order_qty.appendChild(order_qty_val);
			// ////////root/order_old_qty/////////////////////
			Element order_old_qty = doc.createElement("order_old_qty"); // 申报数量 改前
			root.appendChild(order_old_qty);
			Text order_old_qty_val = doc.createTextNode(oldQuantity);
			order_old_qty.appendChild(order_old_qty_val);
			// ////////root/trade_type/////////////////////
			Element trade_type = doc.createElement("trade_type"); // 报价类型
			root.appendChild(trade_type);
			Text trade_type_val = doc.createTextNode(tradeType);
			trade_type.appendChild(trade_type_val);
			// ////////root/language/////////////////////
			Element language = doc.createElement("language"); // 语言选项
			root.appendChild(language);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language.appendChild(lang_val);
			// ////////////////////////////////////
			String result = "";
			try
			{
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);

			// 同步中
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			execWaitData();

			// 同步中
			if (!ISRECEIVEDATAOVER)
			{
				orderResult.result = "-9";
				orderResult.errMsg = QLI_ErrorMap.getInstance().getErrorMsg(orderResult.result);
				return orderResult;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return orderResult;
	}

	/**
	 * 撤单 将报单单元中的delete数据进行处理 并返回OrderResult，显示删除语句
	 */

	public OrderResult cancelOrder(String orderId, String stockCode, String orderSide, String price, String quantity,String tradeType, String marketCode)
	{
		// As in modifyOrder, the ID remains on the returned object only when no reply replaces it.
		orderResult.orderId = orderId;

		String stock_code = TraderUtil.deleteLeft(stockCode);

		try
		{
			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = getDocument();
			Element root = doc.createElement("cancel_order");
			root.setAttribute("msgnum", systemType + "_" + (msgnum++));
			doc.appendChild(root);
			// root/name
			Element user_id = doc.createElement("user_id"); // 用户名
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);
			// root/password
			Element password = doc.createElement("password"); // 交易密码
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password.appendChild(pwd_val);

			// ////////root/order_id/////////////////////
			Element order_id = doc.createElement("order_id"); // 订单id
			root.appendChild(order_id);
			Text order_id_val = doc.createTextNode(orderId);
			order_id.appendChild(order_id_val);
			// ////////root/stock_code/////////////////////
			Element stock_code_name = doc.createElement("stock_code"); // 股票id
			root.appendChild(stock_code_name);
			Text stock_code_val = doc.createTextNode(stock_code);
			stock_code_name.appendChild(stock_code_val);
			
			// ////////root/market_code/////////////////////
			Element market_code_name = doc.createElement("market_code"); // 市场代码

			root.appendChild(market_code_name);
			Text market_code_val = doc.createTextNode(marketCode);
			market_code_name.appendChild(market_code_val);

			// ////////root/order_side/////////////////////
			Element order_side = doc.createElement("order_side"); // 买卖方向
			root.appendChild(order_side);
			Text order_side_val = doc.createTextNode(orderSide);
			order_side.appendChild(order_side_val);
			// ////////root/order_price/////////////////////
			Element order_price = doc.createElement("order_price"); // 申报价格
			root.appendChild(order_price);
			Text order_price_val = doc.createTextNode(price);
			order_price.appendChild(order_price_val);
			// ////////root/order_qty/////////////////////
			Element order_qty = doc.createElement("order_qty"); // 数量
			root.appendChild(order_qty);
			Text order_qty_val = doc.createTextNode(quantity);
			order_qty.appendChild(order_qty_val);
			// ////////root/trade_type/////////////////////
			Element trade_type = doc.createElement("trade_type"); // 报价类型
			root.appendChild(trade_type);
			Text trade_type_val = doc.createTextNode(tradeType);
			trade_type.appendChild(trade_type_val);
			// ////////root/language/////////////////////
			Element language = doc.createElement("language"); // 语言选项
			root.appendChild(language);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language.appendChild(lang_val);
			// ////////////////////////////////////
			String result = "";
			try
			{
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);

			// 同步中
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			execWaitData();

			// 同步中
			if (!ISRECEIVEDATAOVER)
			{
				orderResult.result = "-9";
				orderResult.errMsg = QLI_ErrorMap.getInstance().getErrorMsg(orderResult.result);
				return orderResult;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return orderResult;
	}

	/**
	 * Server result "1" maps to result="0". Otherwise a null code is replaced by "-1" in the
	 * passed object itself, and the message always comes from QLI_ErrorMap, not from the server's
	 * err_msg.
	 */
	private String changeLoginPwd_respXml(BaseModel result)
	{
		String errorLevel = "N";
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");

		if ("1".equals(result.result))
		{
			xmlContent.append("<change_loginpassword_response result=\"0\">\r\n");
		}
		else
		{
			result.result = result.result == null ? "-1" : result.result;
			 String errMsg = QLI_ErrorMap.getInstance().getErrorMsg(result.result);
			xmlContent.append("<change_loginpassword_response result=\"-1\">\r\n");
			xmlContent.append(TraderUtil.getErrorXMLContent(result.result, errMsg, errorLevel));
		}
		xmlContent.append("</change_loginpassword_response>");

		return xmlContent.toString();
	}

	/**
	 * 修改密码
	 */
	public BaseModel modPass(String oldPass, String newPass, int pwdType)
	{
		// Sends a change_password request for the account in TraderUtil.trac and returns
		// modPwdResult. The stored login password in TraderUtil is not updated here when the
		// change succeeds.
		try
		{
			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = getDocument();
			Element root = doc.createElement("change_password");
			root.setAttribute("msgnum", systemType + "_" + (msgnum++));
			doc.appendChild(root);

			// root/name
			Element user_id = doc.createElement("user_id"); // 用户名
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);

			// //////root/oldPass/////////////////////
			Element old_password = doc.createElement("old_password"); // 旧密码
			root.appendChild(old_password);
			Text old_password_val = doc.createTextNode(oldPass);
			old_password.appendChild(old_password_val);

			Element new_password = doc.createElement("new_password"); // 新密码
			root.appendChild(new_password);
			Text new_password_val = doc.createTextNode(newPass);
			new_password.appendChild(new_password_val);
			// ////////root/language/////////////////////
			Element language = doc.createElement("language"); // 语言选项
			root.appendChild(language);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language.appendChild(lang_val);
			// ////////////////////////////////////
			String result = "";
			try
			{
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);

			// 同步中
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			execWaitData();

			// 同步中
			if (!ISRECEIVEDATAOVER)
			{
				// A new object is made on timeout because modPwdResult may still be null at this
				// point.
				modPwdResult = new BaseModel();
				modPwdResult.result = "-9";
				return modPwdResult;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Null when neither a reply nor a timeout mark was ever stored, for example after an
		// exception before sending.
		return modPwdResult;
	}

	/**
	 * Reads the stored challenge reply, derives deskey and sends it back in a 31302 frame. Frames
	 * of any other type are ignored, and nothing is sent.
	 */
	public void sendChangeInfo(byte[] bytes)
	{
		// The first two bytes of the stored frame hold the message type, the same field
		// receiveResponse reads.
		if (NumberUtil.byteArrayToInt(bytes, 0, 2) == 31301)// 第一次握手判断
		{
			// The bytes after the 2-byte type are passed to DES.decryptMode with DES.keyBytes; the
			// session key is then taken from the decrypted block with the arguments 32 and 24 and
			// stored as deskey.
			byte[] privatecontent = Domain.byteArrayToByte(bytes, 2, bytes.length - 2);
			byte[] publiccontent = DES.decryptMode(DES.keyBytes, privatecontent);
			deskey = Domain.byteArrayToByte(publiccontent, 32, 24);
			// The whole decrypted block is encrypted again under the new deskey and becomes the
			// frame body.
			byte[] privatekey2content = DES.encryptMode(deskey, publiccontent);
			byte[] bytekeycontent = new byte[privatekey2content.length + 6];
			// 私钥加密后的长度加上报头长度
			int keylen = privatekey2content.length + 6;
			byte[] lenData = NumberUtil.intToByteArray(keylen, 4);
			byte[] protocalData = NumberUtil.intToByteArray(31302, 2);
			// Frame layout: bytes 0 to 3 hold the length, bytes 4 and 5 the type 31302, and the
			// body starts at byte 6.
			NumberUtil.arrayCopy(lenData, bytekeycontent, 0);
			NumberUtil.arrayCopy(protocalData, bytekeycontent, 4);
			NumberUtil.arrayCopy(privatekey2content, bytekeycontent, 6);

			// No wait follows this send; login clears the flag again before its next request.
			ISRECEIVEDATAOVER = false;

			socket_conn.send(bytekeycontent);
		}
	}

	/**
	 * 接口等待响应
	 * 
	 */
	private void execWaitData(boolean... isNotExit)
	{
		// Polls the flag once per millisecond sleep up to receiveDataTimeout steps and returns
		// either when the flag is set or when the steps run out; callers tell the two apart by
		// checking ISRECEIVEDATAOVER. The varargs parameter is not read.
		try
		{
			int time = 0;
			while (!ISRECEIVEDATAOVER)
			{
				// Step counter, not elapsed time: with 20000 steps the loop gives up after 20000
				// sleeps.
				if (receiveDataTimeout > time)
				{
					time++;
					Thread.sleep(1);
				}
				else
				{
					break;
				}
			}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 已登录且连接可用时发送心跳包
	 */
	public void checkSocket(int nIndex)
	{
		// Builds a 10-byte heartbeat frame: a 4-byte length of 10, the 2-byte type 10012 and
		// nIndex in 4 bytes.
		byte[] bytedata = null;
		int bytelen = 10;// 报文长度
		byte[] lenData = NumberUtil.intToByteArray(bytelen, 4);
		byte[] protocalData = NumberUtil.intToByteArray(10012, 2);
		byte[] infoData = NumberUtil.intToByteArray(nIndex, 4);
		// Length 10 equals the header of 6 plus the 4-byte index.
		bytedata = new byte[10];
		// 组成报头+数据
		NumberUtil.arrayCopy(lenData, bytedata, 0);
		NumberUtil.arrayCopy(protocalData, bytedata, 4);
		NumberUtil.arrayCopy(infoData, bytedata, 6);
		// 判断是否已建立发送通道
		if (socket_conn == null || !socket_conn.isConnected() || TraderUtil.tradeLoginState != 0)
		{
			// The frame is dropped, not queued, when there is no live connection or the session
			// state is not 0, which covers both before login and after logout.
			return;
		}
		// socket发送查询
		socket_conn.send(bytedata);
	}

	/** 解析从中心服务器返回的数据 */
	@Override
	public void receiveResponse(byte[] recvData)
	{
		// Starts as true so that the finally block sets the flag for every handled reply. The
		// early returns and the catch set it to false, which leaves the waiting sender to time
		// out.
		boolean isReceiveOver = true;
		// Recorded before any check, so even rejected or heartbeat frames update the time.
		currentResponseActionTime=System.currentTimeMillis();
		try
		{
			// A null or shorter-than-two-byte frame has no readable type and is dropped.
			if (recvData == null || recvData.length < 2)
			{
				isReceiveOver = false;
				return;
			}
			
			int type = NumberUtil.byteArrayToInt(recvData, 0, 2);
			
			// Types 10012 and 10013 are heartbeat or control frames; they must not end a wait that
			// is in progress for a real reply.
			if (type == 10012 || type == 10013)
			{
				// 控制报文不更新接收状态
				isReceiveOver = false;
				return;
			}
			
			// The body starts at byte 6; a frame of two to five bytes makes the array size
			// negative, the exception is caught below and the flag stays unset.
			byte[] buff = new byte[recvData.length - 6];
			System.arraycopy(recvData, 6, buff, 0, recvData.length - 6);
			
			byte[] publiclogincontent = null;
			
			//保留一下第一次连接返回数据
			if (type == 31301)
			{
				// Stored whole, with its header, because sendChangeInfo reads the type from its
				// first two bytes.
				reChallengeInfo = recvData;
				ISRECEIVEDATAOVER=true;
				return;
			}
			
			// Only type 31303 replies are decrypted with deskey; any other type is parsed as plain
			// bytes.
			if (type == 31303)
			{
				publiclogincontent = DES.decryptMode(deskey, buff);
			}
			
			// Falls back to the undecrypted body when decryption returned null or was not
			// attempted.
			if (publiclogincontent == null)
			{
				publiclogincontent = buff;
			}
			
			String testcontent = new String(publiclogincontent,"utf-8");
			
			System.out.println(testcontent);
			
			// Replies go through the same DOCTYPE restriction, with the same fallback, as requests
			// in excuteXML.
			DocumentBuilderFactory mDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
			// 禁止DOCTYPE，防止外部实体注入
			try
			{
				mDocumentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			}
			catch (Exception e)
			{
				mDocumentBuilderFactory.setExpandEntityReferences(false);
			}

			
			DocumentBuilder mDocumentBuilder = mDocumentBuilderFactory.newDocumentBuilder();
			Document mDocument = mDocumentBuilder.parse(new ByteArrayInputStream(publiclogincontent));			
			Element element = mDocument.getDocumentElement();

			String tagName = element.getTagName();
			// This check stands alone, so a login_response matches none of the branches below and
			// only userInfo changes.
			if ("login_response".equalsIgnoreCase(tagName))
			{
				// 验证登陆密码
				userInfo = parseLogin(element);
			}
			// Each branch replaces one shared field with a new parsed object; tags that match no
			// branch change nothing but still set the flag.
			if ("logout_response".equalsIgnoreCase(tagName))
			{
				// 退出
				logoutResult = parseResult(element);
			}
			else if ("collected_cash_response".equalsIgnoreCase(tagName))
			{
				// 资金信息查询
				fundsInfo = parseFundsInfo(element);
			}
			else if ("holding_stock_response".equalsIgnoreCase(tagName))
			{
				// 持仓股票信息
				tradeStock = parseTradeStock(element);
			}
			else if ("today_order_response".equalsIgnoreCase(tagName))
			{
				// 当日委托
				todayOrders = parseOrderList(element);
			}
			else if ("today_trade_response".equalsIgnoreCase(tagName))
			{
				// 当日成交
				todayTrade = parseTradeList(element);
			}
			else if ("order_detail_response".equalsIgnoreCase(tagName))
			{
				// 委托详情
				orderDetailMain = parseOrderDetail(element);
			}
			else if ("history_order_response".equalsIgnoreCase(tagName))
			{
				// 历史委托
				historyOrders = parseOrderList(element);
			}
			else if ("history_trade_response".equalsIgnoreCase(tagName))
			{
				// 历史成交
				historyTrade = parseTradeList(element);
			}
			else if ("order_reference_response".equalsIgnoreCase(tagName))
			{
				// 最大可买
				maxBuy = parseMaxBuy(element);
			}
			else if ("place_order_response".equalsIgnoreCase(tagName))
			{
				// 下单
				orderResult = parseOrderResult(element);
			}
			else if ("modify_orderext_response".equalsIgnoreCase(tagName))
			{
				// 改单
				orderResult = parseOrderResult(element);
			}
			else if ("cancel_order_response".equalsIgnoreCase(tagName))
			{
				// 撤单
				orderResult = parseOrderResult(element);
			}
			else if ("change_password_response".equalsIgnoreCase(tagName))
			{
				// 修改密码
				modPwdResult = parseResult(element);
			}
			else if ("today_cash_movement_response".equalsIgnoreCase(tagName))
			{
				// 当日流水
				todayCashMain = parseCashMovement(element);
			}
			else if ("history_cash_movement_response".equalsIgnoreCase(tagName))
			{
				// 历史流水
				historyCashMain = parseCashMovement(element);
			}
			else if ("account_list_response".equalsIgnoreCase(tagName))
			{
				// 子账户列表
				accountMain = parseAccountList(element);
			}
		}
		catch (Exception e)
		{
			// A parse failure leaves the flag unset, so the sender waits out the timeout and
			// reports "-9".
			isReceiveOver=false;
			e.printStackTrace();
		}
		finally
		{
			// Any reply that reached the end of the try, including the stored 31301 frame,
			// releases the waiting sender here.
			if(isReceiveOver)
			{
				ISRECEIVEDATAOVER = true;
			}
		}
	}

	/**
	 * Reads the result text and, on "1", the account fields, each from the first element with its
	 * tag name; on failure it reads err_msg. A reply without a result element makes nl.item(0)
	 * null and throws, which receiveResponse catches.
	 */
	private UserInfo parseLogin(Element element)
	{
		UserInfo userInfo = new UserInfo();

		String result = null;
		String err_msg = null;

		NodeList nl = null;
		nl = element.getElementsByTagName("result");
		// Only a text first child counts; an empty result element leaves result null, and the
		// failure branch runs.
		Node resultTextNode = nl.item(0).getFirstChild();
		if ((resultTextNode != null) && (resultTextNode.getNodeType() == Node.TEXT_NODE))
		{
			result = resultTextNode.getNodeValue();
		}

		// getElementsByTagName searches the whole subtree, so a nested element with the same tag
		// name that comes first would be picked.
		if ("1".equals(result)) // 成功
		{
			nl = element.getElementsByTagName("default_account");
			if ((nl != null) && (nl.getLength() > 0))
			{
				Node node = nl.item(0).getFirstChild();
				if ((node != null) && node.getNodeType() == Node.TEXT_NODE)
				{
					userInfo.defaultAccount = node.getNodeValue();
				}
			}

			nl = element.getElementsByTagName("client_name");
			if ((nl != null) && (nl.getLength() > 0))
			{
				Node node = nl.item(0).getFirstChild();
				if ((node != null) && node.getNodeType() == Node.TEXT_NODE)
				{
					userInfo.clientName = node.getNodeValue();
				}
			}

			nl = element.getElementsByTagName("client_rights");
			if ((nl != null) && (nl.getLength() > 0))
			{
				Node node = nl.item(0).getFirstChild();
				if ((node != null) && node.getNodeType() == Node.TEXT_NODE)
				{
					userInfo.clientRights = node.getNodeValue();
				}
			}

			nl = element.getElementsByTagName("last_login");
			if ((nl != null) && (nl.getLength() > 0))
			{
				Node node = nl.item(0).getFirstChild();
				if ((node != null) && node.getNodeType() == Node.TEXT_NODE)
				{
					userInfo.lastLogin = node.getNodeValue();
				}
			}

			nl = element.getElementsByTagName("station_id");
			if ((nl != null) && (nl.getLength() > 0))
			{
				Node node = nl.item(0).getFirstChild();
				if ((node != null) && node.getNodeType() == Node.TEXT_NODE)
				{
					userInfo.stationId = node.getNodeValue();
				}
			}

			nl = element.getElementsByTagName("branch_no");
			if ((nl != null) && (nl.getLength() > 0))
			{
				Node node = nl.item(0).getFirstChild();
				if ((node != null) && node.getNodeType() == Node.TEXT_NODE)
				{
					userInfo.branchNO = node.getNodeValue();
				}
			}

			nl = element.getElementsByTagName("account_type");
			if ((nl != null) && (nl.getLength() > 0))
			{
				Node node = nl.item(0).getFirstChild();
				if ((node != null) && node.getNodeType() == Node.TEXT_NODE)
				{
					userInfo.accountType = node.getNodeValue();
				}
			}
			// err_msg is still null here, so a successful login always clears errMsg.
			userInfo.errMsg = err_msg;
		}
		else
		// 错误码 result
		{
			// In the failure branch, a reply without err_msg throws on item(0) and is handled by
			// receiveResponse's catch.
			nl = element.getElementsByTagName("err_msg");
			Node err_msgTextNode = nl.item(0).getFirstChild();
			if ((err_msgTextNode != null) && (err_msgTextNode.getNodeType() == Node.TEXT_NODE))
			{
				err_msg = err_msgTextNode.getNodeValue();
				userInfo.errMsg = err_msg;
			}
		}
		userInfo.result = result;
		return userInfo;
	}

	/**
	 * On result "1", builds one FundsCurrencyInfo per row element from its attributes; otherwise
	 * keeps the server's err_msg. Missing attributes come back from getAttribute as empty strings,
	 * which getFundsInfo_respXml treats as zero for the total.
	 */
	private FundsInfo parseFundsInfo(Element element)
	{
		FundsInfo fundsInfo = new FundsInfo();

		String result = null;
		String err_msg = null;

		NodeList nl = null;

		nl = element.getElementsByTagName("result"); // 查询结果
		if ((nl != null) && (nl.getLength() > 0))
		{
			Node node = nl.item(0).getFirstChild();
			if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
			{
				result = node.getNodeValue();
				// Result codes 610355 and 610356 set TraderUtil.isRepeatLogin to 0 and
				// sys_error_code to "-8"; every parser here repeats this check.
				if ("610355".equals(result) || "610356".equals(result))
				{
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}

		if ("1".equals(result)) // 成功
		{
			// A successful reply with no row elements leaves fundsList empty, which renders as a
			// response with no currency blocks.
			nl = element.getElementsByTagName("row");
			for (int i = 0; i < nl.getLength(); i++)
			{
				Element elementitem = (Element) nl.item(i);

				FundsCurrencyInfo currencyInfo = new FundsCurrencyInfo();
				currencyInfo.ccyCode = elementitem.getAttribute("ccy_code"); // 币种
				currencyInfo.purchase = elementitem.getAttribute("purchase"); // 本交易日买入信用金额
				currencyInfo.balance = elementitem.getAttribute("balance"); // 现金可提=总现金-冻结

				currencyInfo.cashOnHold = elementitem.getAttribute("cash_onhold"); // 冻结金额
				currencyInfo.creditValue = elementitem.getAttribute("credit_value"); // 保证金可用
																						// 保证金可用=现金余额-未交收的买金额-冻结的买金额
				currencyInfo.marginValue = elementitem.getAttribute("margin_value"); // 保证金
				currencyInfo.marketValue = elementitem.getAttribute("market_value"); // 市值
				currencyInfo.transferBalance = elementitem.getAttribute("transfer_balance");// 银证转账可取金额
				currencyInfo.t1Balance = elementitem.getAttribute("t1_balance"); // t-1金额
				currencyInfo.realBuyBalance = elementitem.getAttribute("real_buy_balance"); // 实时买入冻结金额
				currencyInfo.realSellBalance = elementitem.getAttribute("real_sell_balance"); // 实时卖出冻结金额
				currencyInfo.fetchBalance = elementitem.getAttribute("fetch_balance");// 可取金额
				currencyInfo.fetchBalance_t1 = elementitem.getAttribute("fetch_balance_t1");// 可取金额
																									// T+1
				currencyInfo.fetchBalance_t2 = elementitem.getAttribute("fetch_balance_t2"); // 可取金额
																									// T+2

				fundsInfo.fundsList.add(currencyInfo);
			}
			fundsInfo.errMsg = err_msg;
		}
		else
		// 错误码 result
		{
			nl = element.getElementsByTagName("err_msg");
			if ((nl != null) && (nl.getLength() > 0))
			{
				Node err_msgTextNode = nl.item(0).getFirstChild();
				if ((err_msgTextNode != null) && (err_msgTextNode.getNodeType() == Node.TEXT_NODE))
				{
					err_msg = err_msgTextNode.getNodeValue();
					fundsInfo.errMsg = err_msg;
				}
			}
		}
		fundsInfo.result = result;
		return fundsInfo;
	}

	/**
	 * Builds one TradeStockInfo per row from its attributes; cost_price goes into avg_price, and
	 * qty_use into availableQty.
	 */
	private TradeStock parseTradeStock(Element element)
	{
		TradeStock tradeStock = new TradeStock();

		String result = null;
		String err_msg = null;

		NodeList nl = null;

		nl = element.getElementsByTagName("result");
		if ((nl != null) && (nl.getLength() > 0))
		{
			Node node = nl.item(0).getFirstChild();
			if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
			{
				result = node.getNodeValue();
				if ("610355".equals(result) || "610356".equals(result))
				{
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}

		if ("1".equals(result)) // 成功
		{
			nl = element.getElementsByTagName("row");
			for (int i = 0; i < nl.getLength(); i++)
			{
				Element elementitem = (Element) nl.item(i);

				TradeStockInfo stockInfo = new TradeStockInfo();

				stockInfo.pos_str = elementitem.getAttribute("pos_str"); // 定位串
				stockInfo.stock_code = elementitem.getAttribute("stock_code"); // 股票代码
				// Incoming stock codes are padded with TraderUtil.fillStockCodeByZero so that they
				// match the client's code format.
				stockInfo.stock_code = TraderUtil.fillStockCodeByZero(stockInfo.stock_code);
				stockInfo.qty = elementitem.getAttribute("qty");// 当前库存数量
				stockInfo.availableQty = elementitem.getAttribute("qty_use"); // 可卖出量
				stockInfo.qty_on_hold = elementitem.getAttribute("qty_onhold"); // 持仓冻结数量
				stockInfo.avg_price = elementitem.getAttribute("cost_price"); // 成本价
																				// 买卖均价

				stockInfo.real_buy_amount = elementitem.getAttribute("real_buy_amount"); // 实时买入冻结数量
				stockInfo.real_sell_amount = elementitem.getAttribute("real_sell_amount"); // 实时卖出冻结数量
				stockInfo.sum_buy_amount = elementitem.getAttribute("sum_buy_amount"); // 本交易日买入总数
				stockInfo.sum_sell_amount = elementitem.getAttribute("sum_sell_amount"); // 本交易日卖出总数
				stockInfo.correct_amount = elementitem.getAttribute("correct_amount"); // 分红纠正总数
				stockInfo.market_code = elementitem.getAttribute("market_code"); // 市场代码
				stockInfo.stockName = elementitem.getAttribute("stock_name"); // 股票名称

				tradeStock.stockList.add(stockInfo);
			}
			tradeStock.errMsg = err_msg;
		}
		else
		// 错误码 result
		{
			nl = element.getElementsByTagName("err_msg");
			if ((nl != null) && (nl.getLength() > 0))
			{
				Node err_msgTextNode = nl.item(0).getFirstChild();
				if ((err_msgTextNode != null) && (err_msgTextNode.getNodeType() == Node.TEXT_NODE))
				{
					err_msg = err_msgTextNode.getNodeValue();
					tradeStock.errMsg = err_msg;
				}
			}
		}
		tradeStock.result = result;
		return tradeStock;
	}

	/**
	 * Used for both today and history order replies. Each row becomes an OrderInfo whose
	 * orderStatus is the text that getInfoById filters on.
	 */
	private OrderMain parseOrderList(Element element)
	{
		OrderMain orderMain = new OrderMain();

		String result = null;
		String err_msg = null;

		NodeList nl = null;

		nl = element.getElementsByTagName("result");// 查询结果
		if ((nl != null) && (nl.getLength() > 0))
		{
			Node node = nl.item(0).getFirstChild();
			if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
			{
				result = node.getNodeValue();
				if ("610355".equals(result) || "610356".equals(result))
				{
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}

		if ("1".equals(result)) // 成功
		{
			nl = element.getElementsByTagName("row");
			for (int i = 0; i < nl.getLength(); i++)
			{
				Element elementitem = (Element) nl.item(i);

				OrderInfo orderInfo = new OrderInfo(); // 委托单

				orderInfo.pos_str = elementitem.getAttribute("pos_str");// 定位串
				orderInfo.orderId = elementitem.getAttribute("order_id"); // 委托ID
				orderInfo.stockCode = elementitem.getAttribute("stock_code"); // 股票代码
				orderInfo.stockCode = TraderUtil.fillStockCodeByZero(orderInfo.stockCode);
				orderInfo.orderSide = elementitem.getAttribute("order_side"); // 买卖标志
				orderInfo.orderPrice = elementitem.getAttribute("order_price"); // 委托价格
				orderInfo.orderQuantity = elementitem.getAttribute("order_qty"); // 委托数量
				orderInfo.date = elementitem.getAttribute("order_date"); // 委托日期
																			// YYYYMMDD
				orderInfo.time = elementitem.getAttribute("order_time"); // 委托时间
																			// HH24:MI:SS
				orderInfo.orderStatus = elementitem.getAttribute("order_status"); // 委托状态
				orderInfo.filledQuantity = elementitem.getAttribute("filled_qty"); // 成交数量
				orderInfo.averagePrice = elementitem.getAttribute("filled_price"); // 成交均价
				orderInfo.tradeType = elementitem.getAttribute("trade_type");// 报价类型
				orderInfo.seat_no = elementitem.getAttribute("seat_no");// 席位
				orderInfo.marketCode = elementitem.getAttribute("market_code");//市场代码				 

				orderMain.orderList.add(orderInfo);
			}
			orderMain.errMsg = err_msg;
		}
		else
		// 错误码 result
		{
			nl = element.getElementsByTagName("err_msg");
			if ((nl != null) && (nl.getLength() > 0))
			{
				Node err_msgTextNode = nl.item(0).getFirstChild();
				if ((err_msgTextNode != null) && (err_msgTextNode.getNodeType() == Node.TEXT_NODE))
				{
					err_msg = err_msgTextNode.getNodeValue();
					orderMain.errMsg = err_msg;
				}
			}
		}
		orderMain.result = result;
		return orderMain;
	}

	/**
	 * Builds one OrderDetail per row, with curr_time in time and log_status kept as sent; the
	 * result lands in the public orderDetailMain field.
	 */
	private OrderDetailMain parseOrderDetail(Element element)
	{
		OrderDetailMain orderDetailMain = new OrderDetailMain();

		String result = null;
		String err_msg = null;

		NodeList nl = null;

		nl = element.getElementsByTagName("result");// 查询结果
		if ((nl != null) && (nl.getLength() > 0))
		{
			Node node = nl.item(0).getFirstChild();
			if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
			{
				result = node.getNodeValue();
				if ("610355".equals(result) || "610356".equals(result))
				{
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}

		if ("1".equals(result)) // 成功
		{
			nl = element.getElementsByTagName("row");
			for (int i = 0; i < nl.getLength(); i++)
			{
				Element elementitem = (Element) nl.item(i);

				OrderDetail orderDetail = new OrderDetail(); // 委托单
				orderDetail.orderId = elementitem.getAttribute("order_id"); // 委托ID
				orderDetail.time = elementitem.getAttribute("curr_time");// 当前时间
																			// YYYYMMDD
																			// HH:NM:SS
				orderDetail.stockCode = elementitem.getAttribute("stock_code"); // 股票代码
				orderDetail.stockCode = TraderUtil.fillStockCodeByZero(orderDetail.stockCode);
				orderDetail.orderSide = elementitem.getAttribute("order_side"); // 买卖标志
				orderDetail.orderPrice = elementitem.getAttribute("order_price"); // 委托价格
				orderDetail.orderQuantity = elementitem.getAttribute("order_qty"); // 委托数量
				orderDetail.log_status = elementitem.getAttribute("log_status"); // 日志状态
				orderDetail.filledQuantity = elementitem.getAttribute("filled_qty"); // 成交数量
				orderDetail.averagePrice = elementitem.getAttribute("filled_price"); // 成交均价
				orderDetail.priceType = elementitem.getAttribute("trade_type");// 报价类型
				orderDetail.seat_no = elementitem.getAttribute("seat_no");// 席位

				orderDetailMain.orderDetails.add(orderDetail);
			}
			orderDetailMain.errMsg = err_msg;
		}
		else
		// 错误码 result
		{
			nl = element.getElementsByTagName("err_msg");
			if ((nl != null) && (nl.getLength() > 0))
			{
				Node err_msgTextNode = nl.item(0).getFirstChild();
				if ((err_msgTextNode != null) && (err_msgTextNode.getNodeType() == Node.TEXT_NODE))
				{
					err_msg = err_msgTextNode.getNodeValue();
					orderDetailMain.errMsg = err_msg;
				}
			}
		}
		orderDetailMain.result = result;
		return orderDetailMain;
	}

	/**
	 * Shared by today and history trade replies; the fill price goes into tradePrice and the fill
	 * date and time into date and time.
	 */
	private TradeMain parseTradeList(Element element)
	{
		TradeMain tradeMain = new TradeMain();

		String result = null;
		String err_msg = null;

		NodeList nl = null;

		nl = element.getElementsByTagName("result");
		if ((nl != null) && (nl.getLength() > 0))
		{
			Node node = nl.item(0).getFirstChild();
			if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
			{
				result = node.getNodeValue();
				if ("610355".equals(result) || "610356".equals(result))
				{
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}

		if ("1".equals(result)) // 成功
		{
			nl = element.getElementsByTagName("row");
			for (int i = 0; i < nl.getLength(); i++)
			{
				Element elementitem = (Element) nl.item(i);

				TradeInfo tradeInfo = new TradeInfo();

				tradeInfo.time = elementitem.getAttribute("pos_str"); // 定位串
				tradeInfo.orderId = elementitem.getAttribute("order_id"); // 委托ID
				tradeInfo.stockCode = elementitem.getAttribute("stock_code"); // 股票代码
				tradeInfo.stockCode = TraderUtil.fillStockCodeByZero(tradeInfo.stockCode);
				tradeInfo.orderSide = elementitem.getAttribute("order_side"); // 买卖标志
				tradeInfo.filledQuantity = elementitem.getAttribute("filled_qty"); // 成交数量
				tradeInfo.tradePrice = elementitem.getAttribute("filled_price"); // 成交均价
				tradeInfo.date = elementitem.getAttribute("filled_date"); // 成交日期
																			// YYYYMMDD
				tradeInfo.time = elementitem.getAttribute("filled_time"); // 成交时间
																			// HHMMSS
				tradeInfo.marketCode = elementitem.getAttribute("market_code");
				tradeMain.tradeList.add(tradeInfo);
			}
			tradeMain.errMsg = err_msg;
		}
		else
		// 错误码 result
		{
			nl = element.getElementsByTagName("err_msg");
			if ((nl != null) && (nl.getLength() > 0))
			{
				Node err_msgTextNode = nl.item(0).getFirstChild();
				if ((err_msgTextNode != null) && (err_msgTextNode.getNodeType() == Node.TEXT_NODE))
				{
					err_msg = err_msgTextNode.getNodeValue();
					tradeMain.errMsg = err_msg;
				}
			}
		}
		tradeMain.result = result;
		return tradeMain;
	}

	/**
	 * Reads only the first max_buy element's text on success; the result lands in the public
	 * maxBuy field.
	 */
	private PowerInfo parseMaxBuy(Element element)
	{
		PowerInfo powerInfo = new PowerInfo();

		String result = null;

		NodeList nl = null;

		nl = element.getElementsByTagName("result");// 查询结果
		if ((nl != null) && (nl.getLength() > 0))
		{
			Node node = nl.item(0).getFirstChild();
			if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
			{
				result = node.getNodeValue();
				if ("610355".equals(result) || "610356".equals(result))
				{
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}

		if ("1".equals(result)) // 成功
		{
			nl = element.getElementsByTagName("max_buy");
			if ((nl != null) && (nl.getLength() > 0))
			{
				Node node = nl.item(0).getFirstChild();
				if ((node != null) && node.getNodeType() == Node.TEXT_NODE)
				{
					powerInfo.maxBuy = node.getNodeValue();
				}
			}
		}
		else
		// 错误码 result
		{
			nl = element.getElementsByTagName("err_msg");
			if ((nl != null) && (nl.getLength() > 0))
			{
				Node node = nl.item(0).getFirstChild();
				if ((node != null) && node.getNodeType() == Node.TEXT_NODE)
				{
					powerInfo.errMsg = node.getNodeValue();
				}
			}
		}
		powerInfo.result = result;
		return powerInfo;
	}

	/**
	 * Shared by place, modify and cancel replies; on success only the order_id element is read, so
	 * the ID the server returns replaces the one modifyOrder or cancelOrder stored.
	 */
	private OrderResult parseOrderResult(Element element)
	{
		OrderResult orderResult = new OrderResult();

		String result = null;

		NodeList nl = null;

		nl = element.getElementsByTagName("result");// 查询结果
		if ((nl != null) && (nl.getLength() > 0))
		{
			Node node = nl.item(0).getFirstChild();
			if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
			{
				result = node.getNodeValue();
				if ("610355".equals(result) || "610356".equals(result))
				{
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}

		if ("1".equals(result)) // 成功
		{
			nl = element.getElementsByTagName("order_id");
			if ((nl != null) && (nl.getLength() > 0))
			{
				Node node = nl.item(0).getFirstChild();
				if ((node != null) && node.getNodeType() == Node.TEXT_NODE)
				{
					orderResult.orderId = node.getNodeValue();
				}
			}
		}
		else
		// 错误码 result
		{
			nl = element.getElementsByTagName("err_msg");
			if ((nl != null) && (nl.getLength() > 0))
			{
				Node node = nl.item(0).getFirstChild();
				if ((node != null) && node.getNodeType() == Node.TEXT_NODE)
				{
					orderResult.errMsg = node.getNodeValue();
				}
			}
		}
		orderResult.result = result;
		return orderResult;
	}

	/**
	 * Reads err_msg whatever the result, unlike the other parsers, so a success reply can still
	 * carry a message.
	 */
	private BaseModel parseResult(Element element)
	{
		BaseModel resultModel = new BaseModel();

		String result = null;
		String err_msg = null;

		NodeList nl = null;

		nl = element.getElementsByTagName("result");// 查询结果
		if ((nl != null) && (nl.getLength() > 0))
		{
			Node node = nl.item(0).getFirstChild();
			if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
			{
				result = node.getNodeValue();
				if ("610355".equals(result) || "610356".equals(result))
				{
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}

		// Missing err_msg simply leaves errMsg null.
		nl = element.getElementsByTagName("err_msg"); // 错误码 result
		if ((nl != null) && (nl.getLength() > 0))
		{
			Node err_msgTextNode = nl.item(0).getFirstChild();
			if ((err_msgTextNode != null) && (err_msgTextNode.getNodeType() == Node.TEXT_NODE))
			{
				err_msg = err_msgTextNode.getNodeValue();
				resultModel.errMsg = err_msg;
			}
		}

		resultModel.result = result;
		return resultModel;
	}

	/**
	 * Builds one CashInfo per row, with stock codes zero-padded; the same parser fills both the
	 * today and the history cash movement fields.
	 */
	private CashMain parseCashMovement(Element element)
	{
		CashMain cashMain = new CashMain();

		String result = null;
		String err_msg = null;

		NodeList nl = null;

		nl = element.getElementsByTagName("result");// 查询结果
		if ((nl != null) && (nl.getLength() > 0))
		{
			Node node = nl.item(0).getFirstChild();
			if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
			{
				result = node.getNodeValue();
				if ("610355".equals(result) || "610356".equals(result))
				{
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}

		if ("1".equals(result)) // 成功
		{
			nl = element.getElementsByTagName("row");// 当前页资金流水列表
			if ((nl != null) && (nl.getLength() > 0))
			{
				for (int i = 0; i < nl.getLength(); i++)
				{
					Element elementitem = (Element) nl.item(i);
					CashInfo cash = new CashInfo();
					cash.pos_str = elementitem.getAttribute("pos_str"); // 定位串
					cash.business_date = elementitem.getAttribute("business_date"); // 发生日期
																					// YYYYMMDD
					cash.serial_no = elementitem.getAttribute("serial_no"); // 流水号
					cash.stock_code = elementitem.getAttribute("stock_code"); // 股票代码
					cash.stock_code = TraderUtil.fillStockCodeByZero(cash.stock_code);
					cash.business_flag = elementitem.getAttribute("business_flag"); // 发生类型
					cash.business_name = elementitem.getAttribute("business_name"); // 发生类型名称
					cash.occur_amount = elementitem.getAttribute("occur_amount"); // 发生金额
					cash.business_price = elementitem.getAttribute("business_price"); // 业务价格
					cash.occur_balance = elementitem.getAttribute("occur_balance"); // 本次余额
					cash.ccy_code = elementitem.getAttribute("ccy_code");// 币种

					cashMain.cashList.add(cash);
				}
			}
			cashMain.errMsg = err_msg;
		}
		else
		// 错误码 result
		{
			nl = element.getElementsByTagName("err_msg");
			if ((nl != null) && (nl.getLength() > 0))
			{
				Node err_msgTextNode = nl.item(0).getFirstChild();
				if ((err_msgTextNode != null) && (err_msgTextNode.getNodeType() == Node.TEXT_NODE))
				{
					err_msg = err_msgTextNode.getNodeValue();
					cashMain.errMsg = err_msg;
				}
			}
		}
		cashMain.result = result;
		return cashMain;
	}

	/**
	 * Builds one AccountInfo per row from fund_account and the other attributes; the list lands in
	 * the public accountMain field.
	 */
	private AccountMain parseAccountList(Element element)
	{
		AccountMain accountMain = new AccountMain();

		String result = null;
		String err_msg = null;

		NodeList nl = null;

		nl = element.getElementsByTagName("result");// 查询结果
		if ((nl != null) && (nl.getLength() > 0))
		{
			Node node = nl.item(0).getFirstChild();
			if ((node != null) && (node.getNodeType() == Node.TEXT_NODE))
			{
				result = node.getNodeValue();
				if ("610355".equals(result) || "610356".equals(result))
				{
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}

		if ("1".equals(result)) // 成功
		{
			nl = element.getElementsByTagName("row");// 子账户列表
			if ((nl != null) && (nl.getLength() > 0))
			{
				for (int i = 0; i < nl.getLength(); i++)
				{
					Element elementitem = (Element) nl.item(i);
					AccountInfo accountInfo = new AccountInfo();
					accountInfo.accountId = elementitem.getAttribute("fund_account"); // 账户
					accountInfo.branch_no = elementitem.getAttribute("branch_no"); // 所属营业部
					accountInfo.client_rights = elementitem.getAttribute("client_rights"); // 客户权限
																							// 0-无;2-买入 3-卖出
																							// 6-买卖
					accountInfo.restriction = elementitem.getAttribute("restriction"); // 账户限制
																						// 0:正常;1:只许平仓
																						// ;2:禁止开仓;3:账户休眠
																						// ,6:账户不存在，需要检查账号（上）是否正确
																						// ,7:账户已注销（深）；非账户限制
					accountInfo.account_type = elementitem.getAttribute("account_type"); // 账户类别

					accountMain.accountList.add(accountInfo);
				}
			}
			accountMain.errMsg = err_msg;
		}
		else
		// 错误码 result
		{
			nl = element.getElementsByTagName("err_msg");
			if ((nl != null) && (nl.getLength() > 0))
			{
				Node err_msgTextNode = nl.item(0).getFirstChild();
				if ((err_msgTextNode != null) && (err_msgTextNode.getNodeType() == Node.TEXT_NODE))
				{
					err_msg = err_msgTextNode.getNodeValue();
					accountMain.errMsg = err_msg;
				}
			}
		}
		accountMain.result = result;
		return accountMain;
	}

	/**
	 * Shared error block builder: the model's result becomes the code and its errMsg the message,
	 * with fallbacks for nulls.
	 */
	public static String getErrorXMLContent(BaseModel model, String errorLevel)
	{
		String errCode = null;
		String errMsg = null;
		if (model == null)
		{
			errCode = "-1";
		}
		else
		{
			errCode = model.result;
			errMsg = model.errMsg;
		}
		// Both a null model and a model whose result is null give code "-1".
		errCode = errCode == null ? "-1" : errCode;
		// A server message takes precedence; only when it is null is the text looked up in
		// QLI_ErrorMap by code.
		errMsg = errMsg == null ? QLI_ErrorMap.getInstance().getErrorMsg(errCode) : errMsg;
		return TraderUtil.getErrorXMLContent(errCode, errMsg, errorLevel);
	}
}
