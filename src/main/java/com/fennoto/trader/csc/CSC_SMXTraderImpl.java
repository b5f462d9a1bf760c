/*
 * Bridges an XML command interface to a trading server reached over a socket that exchanges
 * framed, DES-encrypted XML messages. excuteXML parses an incoming command, calls the matching
 * request method, and renders that method's result model as a response XML string. Each request
 * method builds a DOM request, packages it with the session key, clears ISRECEIVEDATAOVER, sends
 * it, and polls until receiveResponse parses a reply into the matching model field and sets the
 * flag. login must run first: it opens the socket, runs the key exchange that sets deskey, and
 * starts a heartbeat thread, which logout stops.
 */
package com.fennoto.trader.csc;

import com.fennoto.trader.DES;
import com.fennoto.trader.Domain;
import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SocketConn;
import com.fennoto.trader.TraderUtil;
import com.fennoto.trader.TraderUtil.BaseModel;
import com.fennoto.trader.csc.CSC_Model.AccountInfo;
import com.fennoto.trader.csc.CSC_Model.AccountMain;
import com.fennoto.trader.csc.CSC_Model.CashInfo;
import com.fennoto.trader.csc.CSC_Model.CashMain;
import com.fennoto.trader.csc.CSC_Model.FundsCurrencyInfo;
import com.fennoto.trader.csc.CSC_Model.FundsInfo;
import com.fennoto.trader.csc.CSC_Model.OrderDetail;
import com.fennoto.trader.csc.CSC_Model.OrderDetailMain;
import com.fennoto.trader.csc.CSC_Model.OrderInfo;
import com.fennoto.trader.csc.CSC_Model.OrderMain;
import com.fennoto.trader.csc.CSC_Model.OrderResult;
import com.fennoto.trader.csc.CSC_Model.PowerInfo;
import com.fennoto.trader.csc.CSC_Model.TradeInfo;
import com.fennoto.trader.csc.CSC_Model.TradeMain;
import com.fennoto.trader.csc.CSC_Model.TradeStock;
import com.fennoto.trader.csc.CSC_Model.TradeStockInfo;
import com.fennoto.trader.csc.CSC_Model.UserInfo;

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
 * All requests share one completion flag and one set of reply fields. Calls must therefore run one
 * after another for each caller to read its own reply; a second request sent before the first
 * reply arrives can be woken by that reply, or have its result overwritten by it.
 */
public class CSC_SMXTraderImpl extends SMXTrader {
	/**
	 * Sent as the terminal_type text of the login request.
	 */
	private static final String TERMINAL_TYPE = "ANDROID";
	private final String systemType = "Android";
	/**
	 * Replaced on every login and closed by logout. It is null until the first successful
	 * connection; request methods other than logout do not check it, so they hit a
	 * NullPointerException that their own catch prints, and they return the reply field unchanged.
	 */
	public SocketConn socket_conn;
	/**
	 * Session key set by sendChangeInfo from the key-exchange reply. Every later request is
	 * packaged with it, and 31303 replies are decrypted with it; it stays null until the first
	 * exchange.
	 */
	public byte[] deskey=null;
	/**
	 * Set only in receiveResponse's finally block and cleared before every send; execWaitData
	 * polls it to learn that a reply has been parsed.
	 */
	private boolean ISRECEIVEDATAOVER=false;
	/**
	 * Counted in 1 ms sleeps by execWaitData: 20*1000 gives 20000 iterations, so a request waits
	 * at least 20 seconds before it is reported as timed out with "-9".
	 */
	private int receiveDataTimeout=20*1000;
	/**
	 * Reply holders: receiveResponse replaces each one with a freshly parsed object when the
	 * matching reply arrives, and the request methods return whichever object the field holds once
	 * their wait ends.
	 */
	private UserInfo userInfo=new UserInfo();
	private FundsInfo fundsInfo=new FundsInfo();
	private TradeStock tradeStock=new TradeStock();
	private OrderMain todayOrders=new OrderMain();
	/**
	 * Filled only by order_detail_response replies in receiveResponse; public so other classes can
	 * read it directly.
	 */
	public OrderDetailMain orderDetailMain=new OrderDetailMain();
	private OrderMain historyOrders = new OrderMain();
	private TradeMain todayTrade=new TradeMain();
	private TradeMain historyTrade=new TradeMain();
	public PowerInfo maxBuy = new PowerInfo();
	private OrderResult orderResult=new OrderResult();
	/**
	 * Set by receiveResponse from a logout_response, but logout does not wait for that reply, so
	 * the response XML is driven by logout's returned string instead.
	 */
	public BaseModel logoutResult;
	/**
	 * Starts as a non-null object and is only ever replaced by non-null parse results, so modPass
	 * never returns null and changeLoginPwd_respXml can read its result directly.
	 */
	private BaseModel modPwdResult = new BaseModel();
	public CashMain todayCashMain = new CashMain();
	public CashMain historyCashMain = new CashMain();
	public AccountMain accountMain = new AccountMain();
	
	/**
	 * One packaging helper shared by every instance; it builds the outgoing byte frames from the
	 * key and the serialized XML.
	 */
	private static CSC_DataUtil datautil=new CSC_DataUtil();
	/**
	 * Full raw bytes of the last 31301 reply, header included, stored by receiveResponse for
	 * sendChangeInfo to read.
	 */
	private byte[] reChallengeInfo;
	/**
	 * Static counter shared by all instances; each request tags its root with "Android_" plus the
	 * current value and then increments it, so the first request carries msgnum="Android_0" and
	 * the next "Android_1".
	 */
	public static int msgnum=0;
	@Override
	public String excuteXML(String requestXML)
	{
		// Stays null when the root tag matches no branch or when any step throws, so callers must
		// accept a null return.
		String responseXML=null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();  
			try {
				// Asks the parser to reject any request that contains a DOCTYPE declaration;
				// parsers that don't recognise the feature throw, and the catch continues with
				// default settings.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (Exception e) {
				// 解析器不支持该特性时忽略
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document document=db.parse(new InputSource(new StringReader(requestXML)));
			Element element=document.getDocumentElement();
			// Every branch below compares this name case-insensitively, so "LOGIN" and "login"
			// take the same path.
			String tagName=element.getTagName();
			//登录
			if("login".equalsIgnoreCase(tagName))
			{
				// The server address comes from the superclass. The exception thrown here is
				// caught at the end of this method, which then returns null instead of a
				// login_response.
				if(getServerURL()==null)
				{
					throw new RuntimeException("交易服务器地址未指定！The Server URL had not been indicated");
				}
				String userid=NumberUtil.getElementsByTagName(element, "userid");
				String password=NumberUtil.getElementsByTagName(element, "password");
				// The account id argument is passed empty; login itself never reads it.
				UserInfo model=login(userid, password, "");
				responseXML=this.login_respXml(model);
			}
			//注销
			else if("logout".equalsIgnoreCase(tagName))
			{
				String model=logout();
				responseXML=this.logout_respXml(model);
			}
			//查询HKD资金信息
			else if("query_balance".equalsIgnoreCase(tagName))
			{
				// Only the HKD currency is requested, but the response lists every row the server
				// returns.
				FundsInfo model=getFundsInfo("HKD");
				responseXML=this.getFundsInfo_respXml(model);
			}
			//查询股票帐户
			else if("query_holding".equalsIgnoreCase(tagName))
			{
				TradeStock model=getStockInfo(); 
				responseXML=this.getHoldingStock_respXml(model);
			}
			//当日委托
			else if("query_todayorder".equalsIgnoreCase(tagName))
			{
				OrderMain model=getOrderList();
				responseXML=this.getTodayOrder_respXml(model);
			}
			//历史委托
			else if("query_historyorder".equalsIgnoreCase(tagName))
			{
				String beginDate=NumberUtil.getElementsByTagName(element, "begin_date");
				String endDate=NumberUtil.getElementsByTagName(element, "end_date");
				// The dates go to the server as they appear in the request; nothing here checks
				// their format.
				OrderMain model=getOrderHistory(beginDate,endDate);
				responseXML=this.getOrderHistory_respXml(model);
			}
			//当日成交
			else if("query_todaytrade".equalsIgnoreCase(tagName))
			{
				TradeMain model=getTradeList();
				responseXML=this.getTodayTradeDetail_respXml(model);
			}
			//历史成交
			else if("query_historytrade".equalsIgnoreCase(tagName))
			{
				String beginDate=NumberUtil.getElementsByTagName(element, "begin_date");
				String endDate=NumberUtil.getElementsByTagName(element, "end_date");
				TradeMain model=getTradeHistory(beginDate, endDate);
				responseXML=this.getTradeHistory_respXml(model);
			}
			//委托下单
			else if("placeorder".equalsIgnoreCase(tagName))
			{
				String stockCode=NumberUtil.getElementsByTagName(element, "item_code");
				String orderSide=NumberUtil.getElementsByTagName(element, "order_side");
				String orderPriceType=NumberUtil.getElementsByTagName(element, "order_pricetype");
				String orderPrice=NumberUtil.getElementsByTagName(element, "order_price");
				String orderQty=NumberUtil.getElementsByTagName(element, "order_qty");
				// order_pricetype from the request is sent as the server's trade_type element.
				OrderResult model=placeOrder(stockCode, orderPrice, orderQty, orderSide, orderPriceType);
				responseXML=this.placeOrder_respXml(model);
			}
			//更改委托
			else if("modifyorder".equalsIgnoreCase(tagName))
			{
				String orderId=NumberUtil.getElementsByTagName(element, "order_id");
				String orderPrice=NumberUtil.getElementsByTagName(element, "order_price");
				String orderQty=NumberUtil.getElementsByTagName(element, "order_qty");
				// Looks the order up in a freshly fetched list of today's modifiable orders. An
				// unknown id yields a null model, so no modification is sent and
				// changeOrder_respXml renders the "-1" error.
				OrderInfo modOrderInfo=getInfoById(orderId);
				// Only price and quantity come from the request; the order id, stock code and
				// price type are taken from the stored order.
				OrderResult model=modOrderInfo==null ? null : modifyOrder(modOrderInfo.orderId, modOrderInfo.stockCode, orderPrice, orderQty, modOrderInfo.tradeType);
				responseXML=this.changeOrder_respXml(model);
			}
			//取消委托
			else if("cancelorder".equalsIgnoreCase(tagName))
			{
				String orderId=NumberUtil.getElementsByTagName(element, "order_id");
				OrderInfo modOrderInfo=getInfoById(orderId);
				// Cancellation sends the stored side, price, quantity and price type, so the
				// request only has to name the order id.
				OrderResult model=modOrderInfo==null ? null : cancelOrder(modOrderInfo.orderId, modOrderInfo.stockCode, modOrderInfo.orderSide, modOrderInfo.orderPrice, modOrderInfo.orderQuantity, modOrderInfo.tradeType);
				responseXML=this.cancelOrder_respXml(model);
			}
			//更改登录密码
			else if("change_loginpassword".equalsIgnoreCase(tagName))
			{
				String newPwd=NumberUtil.getElementsByTagName(element, "new_password");
				String oldPwd=NumberUtil.getElementsByTagName(element, "old_password");
				// The old and new passwords are read in the opposite order to the method's
				// parameters and then passed as (old, new).
				BaseModel model=modPass(oldPwd, newPwd, 0);
				responseXML=this.changeLoginPwd_respXml(model);
			}
		} catch (Exception e) {
			// Any parse, network or formatting failure ends here, and the method returns null.
			e.printStackTrace();
		}
		return responseXML;
	}
	
	/**登录XML*/
	private String login_respXml(UserInfo model){
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// A server result of "1" becomes result="0" in the outgoing XML; every other outcome,
		// including a null model, becomes "-1".
		if(model!=null&&"1".equals(model.result)){
			xmlContent.append("<login_response result=\"0\">\r\n");
			// String.valueOf turns a null client name into the text "null" before escaping; the
			// account type and account id that follow are inserted without escaping.
			xmlContent.append("<username>"+escapeXml(String.valueOf(model.clientName))+"</username>\r\n");
			xmlContent.append("<account_type>"+model.accountType+"</account_type>\r\n");
			xmlContent.append("<account_id>"+model.defaultAccount+"</account_id>\r\n");//默认交易账号
			xmlContent.append("<trading_auth>\r\n");
			// Trading rights and password flags are fixed values; nothing from the server's
			// client_rights reaches this response.
			xmlContent.append("<buy>Y</buy>\r\n");
			xmlContent.append("<sell>Y</sell>\r\n");
			xmlContent.append("</trading_auth>\r\n");
			xmlContent.append("<password>\r\n");
			xmlContent.append("<tradepass>N</tradepass>\r\n");//是否需要交易密码
			xmlContent.append("<change_loginpass>N</change_loginpass>\r\n");
			xmlContent.append("<change_tradepass>N</change_tradepass>\r\n");
			xmlContent.append("</password>\r\n");
			xmlContent.append("<market>\r\n");
			xmlContent.append("<market_code>HKG</market_code>\r\n");
			xmlContent.append("</market>\r\n");
		}else{
			xmlContent.append("<login_response result=\"-1\">\r\n");
			// getErrorXMLContent accepts a null model and falls back to error code "-1".
			xmlContent.append(this.getErrorXMLContent(model, "N"));
		}
		xmlContent.append("</login_response>");
		return xmlContent.toString();
	}
	/**注销XML*/
	private String logout_respXml(String logoutResult){
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// logout returns "1" whenever a connected socket existed, even if sending failed; it
		// returns null when there was no connection, and null is mapped to "-1" here.
		if("1".equals(logoutResult)){
			xmlContent.append("<logout_response result=\"0\">\r\n");
		}else{
			if (logoutResult == null) {
				logoutResult = "-1";
			}
			// The message text always comes from the error map, keyed by the result code.
			String errMsg = CSC_ErrorMap.getInstance().getErrorMsg(logoutResult);
			xmlContent.append("<logout_response result=\"-1\">\r\n");
			xmlContent.append(TraderUtil.getErrorXMLContent(logoutResult, errMsg, "N"));
		}
		xmlContent.append("</logout_response>");
		return xmlContent.toString();
	}
	/**查询资金*/
	private String getFundsInfo_respXml(FundsInfo model){
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// Row lists are written only on success; on failure, stale rows still in the model are
		// never output.
		if(model!=null&&"1".equals(model.result)){
			xmlContent.append("<query_balance_response result=\"0\">\r\n");
			// One currency element per row returned by the server.
			for(int i = 0;i<model.fundsList.size();i++){
				FundsCurrencyInfo fundsCurrencyInfo=model.fundsList.get(i);
				xmlContent.append("<currency>\r\n");
				xmlContent.append("<currency_code>"+fundsCurrencyInfo.ccyCode+"</currency_code>\r\n");//币种
				xmlContent.append("<cash_balance>"+(fundsCurrencyInfo.balance==null?"":fundsCurrencyInfo.balance)+"</cash_balance>\r\n");//现金结余
				xmlContent.append("<available_balance>"+(fundsCurrencyInfo.fetchBalance==null?"" : fundsCurrencyInfo.fetchBalance)+"</available_balance>\r\n");//可提
				//总值 = 可提现金+实际市值
				double actualMarketValue = 0,fetchBalance = 0;
				String totalValue = null;
				try{
					// Missing or empty amounts count as 0. A non-numeric value throws
					// NumberFormatException, which the catch prints, leaving totalValue null so an
					// empty total_value tag is written.
					if(fundsCurrencyInfo.fetchBalance!=null&&!"".equals(fundsCurrencyInfo.fetchBalance))fetchBalance = Double.parseDouble(fundsCurrencyInfo.fetchBalance);
					if(fundsCurrencyInfo.marketValue!=null&&!"".equals(fundsCurrencyInfo.marketValue))actualMarketValue = Double.parseDouble(fundsCurrencyInfo.marketValue);
					// For example, fetchBalance "1000.5" and marketValue "2500.25" add up to
					// 3500.75, which is formatted to 3 decimal places; the following replace
					// strips any grouping commas so the total stays plain numeric text.
					totalValue = NumberUtil.decimalFormat(actualMarketValue+fetchBalance, 3);
					totalValue = totalValue.replaceAll(",", "");
				}catch (Exception e) {
					e.printStackTrace();
				}
				xmlContent.append("<total_value>"+(totalValue==null?"" : totalValue)+"</total_value>\r\n");
				xmlContent.append("<market_value>"+(fundsCurrencyInfo.marketValue==null?"" : fundsCurrencyInfo.marketValue)+"</market_value>\r\n");//股票市值
				xmlContent.append("<frozen_cash>"+(fundsCurrencyInfo.cashOnHold==null?"" : fundsCurrencyInfo.cashOnHold)+"</frozen_cash>\r\n");//冻结
				//可用保证金
				xmlContent.append("<margin_limit>"+(fundsCurrencyInfo.transferBalance==null?"" : fundsCurrencyInfo.transferBalance)+"</margin_limit>\r\n");
				//可增加信贷额度
				xmlContent.append("<margin_available>"+(fundsCurrencyInfo.creditValue==null?"" : fundsCurrencyInfo.creditValue)+"</margin_available>\r\n");
				xmlContent.append("</currency>\r\n");
			}
		}else{
			xmlContent.append("<query_balance_response result=\"-1\">\r\n");
			xmlContent.append(this.getErrorXMLContent(model, "N"));
		}
		xmlContent.append("</query_balance_response>");
		return xmlContent.toString();
	}
	/** 转义XML特殊字符 */
	private static String escapeXml(String s) {
		// Replacing & first keeps the &lt; and &gt; produced afterwards from being escaped a
		// second time; "A&B<C" becomes "A&amp;B&lt;C". Quotes are left as they are, so the result
		// is meant for element text.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	/** 根据错误码返回错误信息 */
	public static String getErrorXMLContent(BaseModel model,String errorLevel){
		String errorCode = null;
		String errMsg = null;
		if (model == null) {
			errorCode = "-1";
		} else {
			errorCode = model.result;
			errMsg = model.errMsg;
		}
		if (errorCode == null) {
			errorCode = "-1";
		}
		// A message sent by the server takes precedence over the one from the map.
		if (errMsg == null) {
			errMsg = CSC_ErrorMap.getInstance().getErrorMsg(errorCode);
		}
		return TraderUtil.getErrorXMLContent(errorCode, errMsg, errorLevel);
	}
	/**查询股票持仓*/
	private String getHoldingStock_respXml(TradeStock model){
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if(model!=null&&"1".equals(model.result)){
			xmlContent.append("<query_holding_response result=\"0\">\r\n");
			for(int i = 0;i<model.stockList.size();i++){
				TradeStockInfo stockInfo=model.stockList.get(i);
				xmlContent.append("<holding>\r\n");
				xmlContent.append("<market_code>HKG</market_code>\r\n");
				// Stock codes were already zero-filled by parseTradeStock when the reply was
				// parsed.
				xmlContent.append("<item_code>"+(stockInfo.stock_code==null?"":stockInfo.stock_code)+"</item_code>\r\n");
				xmlContent.append("<item_name>"+(stockInfo.stockName==null?"":escapeXml(stockInfo.stockName))+"</item_name>\r\n");
				xmlContent.append("<qty_available>"+(stockInfo.availableQty==null?"":stockInfo.availableQty)+"</qty_available>\r\n");
				// market_value is computed in getStockInfo and is "-" when no current price was
				// available.
				xmlContent.append("<market_value>"+(stockInfo.market_value==null?"":stockInfo.market_value)+"</market_value>\r\n");
				// qty_total, margin_rate and acceptable_value are always written empty.
				xmlContent.append("<qty_total>"+"</qty_total>\r\n");
				xmlContent.append("<avg_price>"+(stockInfo.avg_price==null?"":stockInfo.avg_price)+"</avg_price>\r\n");
				xmlContent.append("<price>"+(stockInfo.nominalPrice==null?"" : stockInfo.nominalPrice)+"</price>\r\n");//现价
				xmlContent.append("<margin_rate>"+"</margin_rate>\r\n");//保证金比率
				xmlContent.append("<acceptable_value>"+"</acceptable_value>\r\n");//抵押值
				xmlContent.append("</holding>\r\n");
			}
		}else{
			xmlContent.append("<query_holding_response result=\"-1\">\r\n");
			xmlContent.append(this.getErrorXMLContent(model, "N"));
		}
		xmlContent.append("</query_holding_response>");
		return xmlContent.toString();
	}
	/**当日委托*/
	private String getTodayOrder_respXml(OrderMain model){
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if(model!=null&&"1".equals(model.result)){
			xmlContent.append("<query_todayorder_response result=\"0\">\r\n");
			for(int i = 0;i<model.orderList.size();i++){
				OrderInfo orderInfo=model.orderList.get(i);
				xmlContent.append("<order>\r\n");
				// orderId is written without a null check; rows parsed by parseOrderList hold ""
				// rather than null for a missing attribute.
				xmlContent.append("<order_id>"+orderInfo.orderId+"</order_id>\r\n");
				xmlContent.append("<market_code>HKG</market_code>\r\n");
				xmlContent.append("<item_code>"+(orderInfo.stockCode==null ? "" : orderInfo.stockCode)+"</item_code>\r\n");//股票代码
				xmlContent.append("<item_name>"+(orderInfo.stockName==null ? "" : escapeXml(orderInfo.stockName))+"</item_name>\r\n");//股票名称
				xmlContent.append("<order_side>"+(orderInfo.orderSide==null ? "" : orderInfo.orderSide)+"</order_side>\r\n");//委托方向
				xmlContent.append("<order_price>"+(orderInfo.orderPrice==null ? "" : orderInfo.orderPrice)+"</order_price>\r\n");//委托价格
				xmlContent.append("<order_qty>"+(orderInfo.orderQuantity==null ? "" : orderInfo.orderQuantity)+"</order_qty>\r\n");//委托数量
				xmlContent.append("<filled_qty>"+(orderInfo.filledQuantity==null ? "" : orderInfo.filledQuantity)+"</filled_qty>\r\n");//成交数量
				xmlContent.append("<order_pricetype>"+(orderInfo.tradeType==null ? "" : orderInfo.tradeType)+"</order_pricetype>\r\n");//价格类型
				xmlContent.append("<order_status>"+(orderInfo.orderStatus==null ? "" : orderInfo.orderStatus)+"</order_status>\r\n");//委托状态
				// The status name is derived from the status code by TraderUtil; a null name
				// becomes an empty tag.
				String orderStatusName = TraderUtil.getOrderStatusName(orderInfo.orderStatus);
				xmlContent.append("<order_statusname>"+(orderStatusName==null ? "" : orderStatusName)+"</order_statusname>\r\n");//委托状态名
				// Today's orders take their date from the local clock, not from the order row.
				xmlContent.append("<order_date>"+this.getToday()+"</order_date>\r\n");//委托日期
				xmlContent.append("<order_time>"+(orderInfo.time==null ? "" : orderInfo.time)+"</order_time>\r\n");//委托时间
				xmlContent.append("</order>\r\n");
			}
		}else{
			xmlContent.append("<query_todayorder_response result=\"-1\">\r\n");
			xmlContent.append(this.getErrorXMLContent(model, "N"));
		}
		xmlContent.append("</query_todayorder_response>");
		return xmlContent.toString();
	}
	/** 当天日期，格式YYYYMMDD */
	private String getToday() {
		// Builds the local date as year, then month and day each padded to two digits.
		StringBuilder today=new StringBuilder();
		Calendar cal = Calendar.getInstance();
		today=today.append(cal.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, so 1 is added: a MONTH value of 2 gives "03", while 11
		// gives "12" with no padding.
		if(cal.get(Calendar.MONTH)+1<10)
		{
			today=today.append("0"+(cal.get(Calendar.MONTH)+1));
		}
		else
		{
			today=today.append(cal.get(Calendar.MONTH)+1);
		}
		// Day of month is already one-based; a day of 5 becomes "05".
		if(cal.get(Calendar.DAY_OF_MONTH)<10)
		{
			today=today.append("0"+cal.get(Calendar.DAY_OF_MONTH));
		}
		else
		{
			today=today.append(cal.get(Calendar.DAY_OF_MONTH));
		}
		return today.toString();
	}
	/**历史委托*/
	private String getOrderHistory_respXml(OrderMain model){
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if(model!=null&&"1".equals(model.result)){
			xmlContent.append("<query_historyorder_response result=\"0\">\r\n");
			for(int i = 0;i<model.orderList.size();i++){
				OrderInfo orderInfo=model.orderList.get(i);
				xmlContent.append("<order>\r\n");
				xmlContent.append("<order_id>"+orderInfo.orderId+"</order_id>\r\n");//委托ID
				xmlContent.append("<market_code>HKG</market_code>\r\n");//市场代号
				xmlContent.append("<item_code>"+(orderInfo.stockCode==null ? "" : orderInfo.stockCode)+"</item_code>\r\n");
				xmlContent.append("<item_name>"+(orderInfo.stockName==null ? "" : escapeXml(orderInfo.stockName))+"</item_name>\r\n");
				xmlContent.append("<order_side>"+(orderInfo.orderSide==null ? "" : orderInfo.orderSide)+"</order_side>\r\n");
				xmlContent.append("<order_price>"+(orderInfo.orderPrice==null ? "" : orderInfo.orderPrice)+"</order_price>\r\n");
				xmlContent.append("<order_qty>"+(orderInfo.orderQuantity==null ? "" : orderInfo.orderQuantity)+"</order_qty>\r\n");//委托数量
				xmlContent.append("<filled_qty>"+(orderInfo.filledQuantity==null ? "" : orderInfo.filledQuantity)+"</filled_qty>\r\n");
				xmlContent.append("<order_pricetype>"+(orderInfo.tradeType==null ? "" : orderInfo.tradeType)+"</order_pricetype>\r\n");
				xmlContent.append("<order_status>"+(orderInfo.orderStatus==null ? "" : orderInfo.orderStatus)+"</order_status>\r\n");//委托状态
				String orderStatusName = TraderUtil.getOrderStatusName(orderInfo.orderStatus);
				xmlContent.append("<order_statusname>"+(orderStatusName==null ? "" : orderStatusName)+"</order_statusname>\r\n");//委托状态名
				// Unlike the today list, history rows use the date the server sent.
				xmlContent.append("<order_date>"+(orderInfo.date==null ? "" : orderInfo.date)+"</order_date>\r\n");
				xmlContent.append("<order_time>"+(orderInfo.time==null ? "" : orderInfo.time)+"</order_time>\r\n");
				xmlContent.append("</order>\r\n");
			}
		}else{
			xmlContent.append("<query_historyorder_response result=\"-1\">\r\n");
			xmlContent.append(this.getErrorXMLContent(model, "N"));
		}
		xmlContent.append("</query_historyorder_response>");
		return xmlContent.toString();
	}
	/**当日成交*/
	private String getTodayTradeDetail_respXml(TradeMain model){
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if(model!=null&&"1".equals(model.result)){
			xmlContent.append("<query_todaytrade_response result=\"0\">\r\n");
			// One trade element per filled trade row; trade_qty comes from the row's filled
			// quantity.
			for(int i = 0;i<model.tradeList.size();i++){
				TradeInfo tradeInfo=model.tradeList.get(i);
				xmlContent.append("<trade>\r\n");
				xmlContent.append("<order_id>"+tradeInfo.orderId+"</order_id>\r\n");//委托ID
				xmlContent.append("<market_code>HKG</market_code>\r\n");//市场代号
				xmlContent.append("<item_code>"+(tradeInfo.stockCode==null ? "" : tradeInfo.stockCode)+"</item_code>\r\n");
				xmlContent.append("<item_name>"+(tradeInfo.stockName==null ? "" : escapeXml(tradeInfo.stockName))+"</item_name>\r\n");
				xmlContent.append("<order_side>"+(tradeInfo.orderSide==null ? "" : tradeInfo.orderSide)+"</order_side>\r\n");
				xmlContent.append("<trade_price>"+(tradeInfo.tradePrice==null ? "" : tradeInfo.tradePrice)+"</trade_price>\r\n");//成交价格
				xmlContent.append("<trade_qty>"+(tradeInfo.filledQuantity==null ? "" : tradeInfo.filledQuantity)+"</trade_qty>\r\n");
				xmlContent.append("<trade_date>"+(tradeInfo.date==null ? "" : tradeInfo.date)+"</trade_date>\r\n");//成交日期
				xmlContent.append("<trade_time>"+(tradeInfo.time==null ? "" : tradeInfo.time)+"</trade_time>\r\n");//成交时间
				xmlContent.append("</trade>\r\n");
			}
		}else{
			xmlContent.append("<query_todaytrade_response result=\"-1\">\r\n");
			xmlContent.append(this.getErrorXMLContent(model, "N"));
		}
		xmlContent.append("</query_todaytrade_response>");
		return xmlContent.toString();
	}
	/**历史成交*/
	private String getTradeHistory_respXml(TradeMain model){
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if(model!=null&&"1".equals(model.result)){
			xmlContent.append("<query_historytrade_response result=\"0\">\r\n");
			for(int i = 0;i<model.tradeList.size();i++){
				TradeInfo tradeInfo=model.tradeList.get(i);
				xmlContent.append("<trade>\r\n");
				// The order id is upper-cased here, and this response carries no item_name.
				xmlContent.append("<order_id>"+(tradeInfo.orderId==null ? "" : tradeInfo.orderId.toUpperCase())+"</order_id>\r\n");//委托ID
				xmlContent.append("<market_code>HKG</market_code>\r\n");//市场代号
				xmlContent.append("<item_code>"+(tradeInfo.stockCode==null ? "" : tradeInfo.stockCode)+"</item_code>\r\n");
				xmlContent.append("<order_side>"+(tradeInfo.orderSide==null ? "" : tradeInfo.orderSide)+"</order_side>\r\n");
				xmlContent.append("<trade_price>"+(tradeInfo.tradePrice==null ? "" : tradeInfo.tradePrice)+"</trade_price>\r\n");//成交价格
				xmlContent.append("<trade_qty>"+(tradeInfo.filledQuantity==null ? "" : tradeInfo.filledQuantity)+"</trade_qty>\r\n");
				xmlContent.append("<trade_date>"+(tradeInfo.date==null ? "" : tradeInfo.date)+"</trade_date>\r\n");//成交日期
				xmlContent.append("<trade_time>"+(tradeInfo.time==null ? "" : tradeInfo.time)+"</trade_time>\r\n");//成交时间
				xmlContent.append("</trade>\r\n");
			}
		}else{
			xmlContent.append("<query_historytrade_response result=\"-1\">\r\n");
			xmlContent.append(this.getErrorXMLContent(model, "N"));
		}
		xmlContent.append("</query_historytrade_response>");
		return xmlContent.toString();
	}
	/**委托下单*/
	private String placeOrder_respXml(OrderResult model){
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// Only success or failure is reported; the order id parsed from the reply is not written
		// to the response.
		if(model!=null&&"1".equals(model.result)){
			xmlContent.append("<placeorder_response result=\"0\">\r\n");
		}else{
			xmlContent.append("<placeorder_response result=\"-1\">\r\n");
			xmlContent.append(this.getErrorXMLContent(model, "N"));
		}
		xmlContent.append("</placeorder_response>");
		return xmlContent.toString();
	}
	/**更改委托*/
	private String changeOrder_respXml(OrderResult model){
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if(model!=null&&"1".equals(model.result)){
			xmlContent.append("<modifyorder_response result=\"0\">\r\n");
		}else{
			xmlContent.append("<modifyorder_response result=\"-1\">\r\n");
			xmlContent.append(this.getErrorXMLContent(model, "N"));
		}
		xmlContent.append("</modifyorder_response>");
		return xmlContent.toString();
	}
	/**取消委托*/
	private String cancelOrder_respXml(OrderResult model){
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if(model!=null &&"1".equals(model.result)){
			xmlContent.append("<cancelorder_response result=\"0\">\r\n");
		}else{
			xmlContent.append("<cancelorder_response result=\"-1\">\r\n");
			xmlContent.append(this.getErrorXMLContent(model, "N"));
		}
		xmlContent.append("</cancelorder_response>");
		return xmlContent.toString();
	}
	/**更改登录密码*/
	private String changeLoginPwd_respXml(BaseModel model){
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// The model must be non-null; modPass guarantees that by always returning a BaseModel.
		if("1".equals(model.result)){
			xmlContent.append("<change_loginpassword_response result=\"0\">\r\n");
		}else{
			// A null result is written back into the model itself as "-1", and that model is the
			// shared modPwdResult field.
			model.result = model.result ==null ? "-1" : model.result;
			String errMsg = CSC_ErrorMap.getInstance().getErrorMsg(model.result);
			xmlContent.append("<change_loginpassword_response result=\"-1\">\r\n");
			xmlContent.append(TraderUtil.getErrorXMLContent(model.result, errMsg, "N"));
		}
		xmlContent.append("</change_loginpassword_response>");
		return xmlContent.toString();
	}

	/**注销登陆*/
	public String logout() {
		// 退出登录
		TraderUtil.tradeLoginState = -1;
		// The login state is set to -1 before the try, so checkSocket stops sending heartbeats
		// even if the logout request fails.
		try 
		{
			// Ends the heartbeat thread's loop once its current sleep is over.
			isWhile = false;
			// Without a live connection nothing is sent, and null is returned, which
			// logout_respXml reports as an error.
			if(socket_conn==null || !socket_conn.isConnected())
			{
				return null;
			}
			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = getDocument();
			Element root =doc.createElement("logout");
			root.setAttribute("msgnum", "Android_" + msgnum++);
			doc.appendChild(root);
			Element user_id=doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);
			Element language=doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language.appendChild(lang_val);
			
			String result="";
			try {
				result = TraderUtil.callWriteXmlString(doc,"UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The logout request is packaged with the current session key like every other
			// request.
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER=false;
			// The reply is not awaited: the socket is closed right after the send.
			socket_conn.send(bytecontent);
			
			socket_conn.closeAll();
			return "1";
		} catch (Exception e) {
			e.printStackTrace();
			// A failure while building or sending still reports success, as the connection is
			// being abandoned anyway.
			return "1";
		}finally{
			// Discards the logged-in user model and resets the flag whatever path was taken.
			userInfo = new UserInfo();
			ISRECEIVEDATAOVER=false;
		}
	}	
	
	/** 登录：先交换密钥，再发送登录请求 */
	public UserInfo login(String loginId,String pwd,String accountId){   
		int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
		try {
			//如果已有Socket连接，则先关闭
			if(socket_conn!=null)
			{
				// An existing connection is closed before connecting again, so each login starts
				// with a new socket and a new key exchange.
				socket_conn.closeAll();
				socket_conn=null;
			}
			// The new connection is given this instance; its state is checked right away, without
			// any retry.
			SocketConn socket_conn_trade=new SocketConn(1,this);
			if(!socket_conn_trade.isConnected())
			{
				// The existing userInfo object is mutated, so fields left by an earlier login stay
				// on it next to result "-1".
				userInfo.result="-1";
				userInfo.errMsg=CSC_ErrorMap.getInstance().getErrorMsg(userInfo.result);
				return userInfo;
			}
			else
			{
				socket_conn=socket_conn_trade;
			}
			// The challenge bytes from datautil are sent without encryption; the flag is cleared
			// first so only a reply arriving after this send can wake the wait.
			byte[] challengeInfo = datautil.challenge_info();
			ISRECEIVEDATAOVER=false;
			socket_conn.send(challengeInfo);
			
			// A 31301 reply is stored in reChallengeInfo and still sets the flag, because
			// receiveResponse's finally block runs after its early return.
			execWaitData();
			if(!ISRECEIVEDATAOVER)
			{
				userInfo.result="-9";
				userInfo.errMsg = CSC_ErrorMap.getInstance().getErrorMsg(userInfo.result);
				return userInfo;
			}
			ISRECEIVEDATAOVER=false;
			// Derives deskey and sends the key confirmation. If the stored reply is not a 31301
			// message, nothing is sent and deskey keeps its previous value.
			sendChangeInfo(reChallengeInfo);
			Document doc = getDocument();
			Element root =doc.createElement("login");
			root.setAttribute("msgnum", "Android_" + msgnum++);
			doc.appendChild(root);
			Element user_id=doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(loginId);
			user_id.appendChild(user_id_val);
			
			Element password=doc.createElement("password");
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(pwd);
			password.appendChild(pwd_val);
			
			Element verify_pwd=doc.createElement("verify_password");
			root.appendChild(verify_pwd);
			// verify_password is always sent as "1", and station_id below is always empty.
			Text verify_pwd_val = doc.createTextNode("1");
			verify_pwd.appendChild(verify_pwd_val);
			
			Element terminal_type=doc.createElement("terminal_type");
			root.appendChild(terminal_type);
			Text terminal_type_val = doc.createTextNode(TERMINAL_TYPE);
			terminal_type.appendChild(terminal_type_val);
			
			Element station_id=doc.createElement("station_id");
			root.appendChild(station_id);
			Text station_id_val = doc.createTextNode("");
			station_id.appendChild(station_id_val);
			
			Element language=doc.createElement("language");
			root.appendChild(language);
			Text language_val = doc.createTextNode(String.valueOf(lang));
			language.appendChild(language_val);
			
			String result="";
			try {
				result = TraderUtil.callWriteXmlString(doc,"UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The login request is the first message packaged with the key that sendChangeInfo
			// just derived.
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytecontent);
			
			execWaitData();
			if(!ISRECEIVEDATAOVER)
			{
				userInfo.result="-9";
				userInfo.errMsg = CSC_ErrorMap.getInstance().getErrorMsg(userInfo.result);
				return userInfo;
			}
			// After a reply has arrived, userInfo is the object parseLogin built from it.
			ISRECEIVEDATAOVER=false;
			
			//登录成功后记录账号信息，并启动轮询
			if("1".equals(userInfo.result)) {
				// On success the session is recorded in TraderUtil statics; the login password is
				// stored as both the login and the trade password, and later requests send
				// TraderUtil.tradeLoginPwd.
				TraderUtil.trac = userInfo.defaultAccount;
				TraderUtil.tradeUser = userInfo.clientName;
				TraderUtil.tradeLoginId = loginId;
				TraderUtil.tradeLoginPwd = pwd;
				TraderUtil.tradePwd = pwd;
				TraderUtil.tradePwdType = 1;
				// State 0 is the condition checkSocket requires before it sends heartbeats.
				TraderUtil.tradeLoginState = 0;
				TraderUtil.csc_tradeUserInfo = userInfo;
				
				// isWhile is set before the thread starts. The thread sends a heartbeat with
				// infoId -1 every whileTime milliseconds (5000) until logout clears the flag; any
				// exception, including an interruption, ends it without a message.
				isWhile = true;
				new Thread(){
					@Override
					public void run() {
						try {
							while(isWhile){
								checkSocket(-1);
								Thread.sleep(whileTime);
							}
						} catch (Exception e) {}
					}
				}.start();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns the login result, or a -1 or -9 result when connecting or waiting failed.
		return userInfo;
	}
	
	/**
	 * Completes the key exchange from a 31301 reply. The reply's bytes after the first two are
	 * decrypted with the fixed DES.keyBytes, 24 bytes of the result become the session key, and
	 * the whole decrypted block, re-encrypted with that key, goes back in a 31302 frame.
	 */
	public void sendChangeInfo(byte[] reChallengeInfo)
	{
		if(NumberUtil.byteArrayToInt(reChallengeInfo,0,2)==31301)
		{
			// Skips only the 2-byte protocol number; everything after it is treated as the
			// encrypted block.
			byte[] privatecontent=Domain.byteArrayToByte(reChallengeInfo,2,reChallengeInfo.length-2);
			byte[] publiccontent=DES.decryptMode(DES.keyBytes, privatecontent);//用公用Key进行解密
			// Takes bytes 32 through 55 of the decrypted block as the session key used for all
			// later traffic.
			deskey=Domain.byteArrayToByte(publiccontent, 32, 24);//得到私有对称key
			
			byte[] privatekey2content=DES.encryptMode(deskey, publiccontent);
			// Frame layout: 4-byte total length, 2-byte protocol number, payload. An encrypted
			// payload of 64 bytes gives a total of 70, which is written into the first four bytes.
			byte[] bytekeycontent=new byte[privatekey2content.length+6];
			byte[] lenData=NumberUtil.intToByteArray(privatekey2content.length+6,4);
			byte[] protocalData=NumberUtil.intToByteArray(31302,2);
			NumberUtil.arrayCopy(lenData, bytekeycontent, 0);
			NumberUtil.arrayCopy(protocalData, bytekeycontent, 4);
			NumberUtil.arrayCopy(privatekey2content,bytekeycontent, 6);
			// No wait follows this send; login goes straight on to build and send the login
			// request.
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytekeycontent);
		}
	}
	
	/** 资金信息，按货币查询 */
	public FundsInfo getFundsInfo(String ccyCode){
		// Every query method follows the same steps: build the request document, serialize it as
		// UTF-8, package it with deskey, clear the flag, send, and wait for receiveResponse to
		// replace the matching field.
		try {
			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = getDocument();
			Element root =doc.createElement("collected_cash");
			root.setAttribute("msgnum", "Android_" + msgnum++);
			doc.appendChild(root);
			Element user_id=doc.createElement("user_id");
			root.appendChild(user_id);
			// user_id is the default account recorded at login, not the login id.
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);
			Element password=doc.createElement("password");
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password.appendChild(pwd_val);
			Element ccy_code=doc.createElement("ccy_code");
			root.appendChild(ccy_code);
			Text ccy_code_val = doc.createTextNode(ccyCode);
			ccy_code.appendChild(ccy_code_val);
			Element language=doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language.appendChild(lang_val);
			
			String result="";
			try {
				result = TraderUtil.callWriteXmlString(doc,"UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytecontent);
			// A collected_cash_response reply replaces fundsInfo before the flag is set, so once
			// the wait succeeds the field holds the new object.
			execWaitData();
			// On timeout, "-9" and its mapped message are written into whatever fundsInfo holds,
			// possibly an older successful reply; renderers check result, so its stale rows are
			// not output.
			if(!ISRECEIVEDATAOVER)
			{
				fundsInfo.result="-9";
				fundsInfo.errMsg = CSC_ErrorMap.getInstance().getErrorMsg(fundsInfo.result);
				return fundsInfo;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fundsInfo;
	}
	/** 股票持仓情况；未平仓盈亏=(股票现价-成本价)*数量 */
	public TradeStock getStockInfo(){
		// Sends a holding_stock request, then adds profit/loss, profit rate and market value to
		// each returned position.
		try 
		{
			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = getDocument();
			Element root =doc.createElement("holding_stock");
			root.setAttribute("msgnum", "Android_" + msgnum++);
			doc.appendChild(root);
			Element user_id=doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);
			Element password=doc.createElement("password");
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password.appendChild(pwd_val);
			Element language=doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language.appendChild(lang_val);
			
			String result="";
			try {
				result = TraderUtil.callWriteXmlString(doc,"UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytecontent);
			execWaitData();
			if(!ISRECEIVEDATAOVER)
			{
				// Returning here skips the calculations below, so timed-out data keeps its earlier
				// values.
				tradeStock.result="-9";
				tradeStock.errMsg = CSC_ErrorMap.getInstance().getErrorMsg(tradeStock.result);
				return tradeStock;
			}
			// getTradeStockInfo returns the same object unchanged, so the loop reads the list the
			// reply produced.
			getTradeStockInfo(tradeStock);
			int stockCount = tradeStock.stockList.size();
			// Number of decimal places used when formatting the profit rate.
			int pd = 3;
			TradeStockInfo stockInfo;
			for(int i=0;i<stockCount;i++)
			{
				stockInfo = tradeStock.stockList.get(i);
				
				//若行情数据未接收成功，则盈亏、市值显示为"-"
				if (NumberUtil.getDouble(stockInfo.nominalPrice, 0) == 0)
				{
					// A current price that is missing, non-numeric or zero (getDouble falls back
					// to 0) marks all three derived values as "-" instead of computing them from
					// 0.
					stockInfo.profitLoss="-";
					stockInfo.profitLossRate="-";
					stockInfo.market_value="-";
				}
				else//若行情数据接收成功，则见真实数据返回
				{
					// profitLoss = qty * (price - cost). With qty 1000, price 12.5 and cost 10 it
					// is 2500.0; the market value below is 12500.0.
					stockInfo.profitLoss=String.valueOf((NumberUtil.getDouble(stockInfo.qty, 0))*(NumberUtil.getDouble(stockInfo.nominalPrice, 0)-NumberUtil.getDouble(stockInfo.avg_price, 0)));
					double avg = NumberUtil.getDouble(stockInfo.avg_price, 0);
					// Guards the division: with a cost of 0 or less, or below 0.00001, the rate is
					// "0" instead of dividing by it.
					if(avg>0.00001)
					{
						// Rate = (price - cost) / cost * 100; with price 12.5 and cost 10 it is
						// 25.0, then formatted to pd (3) decimal places.
						String str = String.valueOf(((NumberUtil.getDouble(stockInfo.nominalPrice, 0) - avg) / avg)*100);
						stockInfo.profitLossRate =  NumberUtil.decimalFormat(NumberUtil.getDouble(str,0),pd);
					}
					else
					{
						stockInfo.profitLossRate = "0";
					}
					// Market value is price times the total quantity, not the available quantity.
					stockInfo.market_value=new StringBuilder(String.valueOf((NumberUtil.getDouble(stockInfo.nominalPrice, 0))*(NumberUtil.getDouble(stockInfo.qty, 0)))).toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tradeStock;
	}
	/** 当日委托 */
	public OrderMain getOrderList(){
		try 
		{
			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = getDocument();
			// The today_order_response reply replaces todayOrders; getInfoById also calls this
			// method, so each order lookup costs a full round trip.
			Element root =doc.createElement("today_order");
			root.setAttribute("msgnum", "Android_" + msgnum++);
			doc.appendChild(root);
			Element user_id=doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);
			Element password=doc.createElement("password");
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password.appendChild(pwd_val);
			Element language=doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language.appendChild(lang_val);
			
			String result="";
			try {
				result = TraderUtil.callWriteXmlString(doc,"UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytecontent);
			execWaitData();
			if(!ISRECEIVEDATAOVER)
			{
				todayOrders.result="-9";
				todayOrders.errMsg = CSC_ErrorMap.getInstance().getErrorMsg(todayOrders.result);
				return todayOrders;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return todayOrders;
	}
	
	
	/** 历史委托 */
	public OrderMain getOrderHistory(String beginDate,String endDate){
		try 
		{
			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = getDocument();
			// The reply is parsed by the same parseOrderList as the today list but is stored in
			// historyOrders.
			Element root =doc.createElement("history_order");
			root.setAttribute("msgnum", "Android_" + msgnum++);
			doc.appendChild(root);
			Element user_id=doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);
			Element password=doc.createElement("password");
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password.appendChild(pwd_val);
			Element begin_date=doc.createElement("begin_date");
			root.appendChild(begin_date);
			Text begin_date_val = doc.createTextNode(beginDate);
			begin_date.appendChild(begin_date_val);
			Element end_date=doc.createElement("end_date");
			root.appendChild(end_date);
			Text end_date_val = doc.createTextNode(endDate);
			end_date.appendChild(end_date_val);
			Element language=doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language.appendChild(lang_val);
			
			String result="";
			try {
				result = TraderUtil.callWriteXmlString(doc,"UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytecontent);
			execWaitData();
			if(!ISRECEIVEDATAOVER)
			{
				historyOrders.result="-9";
				historyOrders.errMsg = CSC_ErrorMap.getInstance().getErrorMsg(historyOrders.result);
				return historyOrders;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return historyOrders;
	}
	
	/** 当日成交 */
	public TradeMain getTradeList(){
		try 
		{
			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = getDocument();
			// The today_trade_response reply replaces todayTrade.
			Element root =doc.createElement("today_trade");
			root.setAttribute("msgnum", "Android_" + msgnum++);
			doc.appendChild(root);
			Element user_id=doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);
			Element password=doc.createElement("password");
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password.appendChild(pwd_val);
			Element language=doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language.appendChild(lang_val);
			
			String result="";
			try {
				result = TraderUtil.callWriteXmlString(doc,"UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytecontent);
			execWaitData();
			if(!ISRECEIVEDATAOVER)
			{
				todayTrade.result="-9";
				todayTrade.errMsg = CSC_ErrorMap.getInstance().getErrorMsg(todayTrade.result);
				return todayTrade;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return todayTrade;
	}

	/** 历史成交 */
	public TradeMain getTradeHistory(String beginDate,String endDate){
		try 
		{
			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = getDocument();
			// The reply is parsed by parseTradeList and stored in historyTrade.
			Element root =doc.createElement("history_trade");
			root.setAttribute("msgnum", "Android_" + msgnum++);
			doc.appendChild(root);
			Element user_id=doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);
			Element password=doc.createElement("password");
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password.appendChild(pwd_val);
			Element begin_date=doc.createElement("begin_date");
			root.appendChild(begin_date);
			Text begin_date_val = doc.createTextNode(beginDate);
			begin_date.appendChild(begin_date_val);
			Element end_date=doc.createElement("end_date");
			root.appendChild(end_date);
			Text end_date_val = doc.createTextNode(endDate);
			end_date.appendChild(end_date_val);
			Element language=doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language.appendChild(lang_val);
			
			String result="";
			try {
				result = TraderUtil.callWriteXmlString(doc,"UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytecontent);
			execWaitData();
			if(!ISRECEIVEDATAOVER)
			{
				historyTrade.result="-9";
				historyTrade.errMsg = CSC_ErrorMap.getInstance().getErrorMsg(historyTrade.result);
				return historyTrade;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return historyTrade;
	}

	/** 委托下单 */
	public OrderResult placeOrder(String stockCode,String price,String quantity,String orderSide,String tradeType){
		try 
		{
			// The stock code is sent in the form TraderUtil.deleteLeft returns, while codes in
			// parsed replies pass through fillStockCodeByZero.
			String s1 = TraderUtil.deleteLeft(stockCode);
			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = getDocument();
			Element root =doc.createElement("place_order");
			root.setAttribute("msgnum", "Android_" + msgnum++);
			doc.appendChild(root);
			Element user_id=doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);
			Element password=doc.createElement("password");
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(TraderUtil.tradeLoginPwd);
			password.appendChild(pwd_val);
			Element stock_code=doc.createElement("stock_code");
			root.appendChild(stock_code);
			Text stock_code_val = doc.createTextNode(s1);
			stock_code.appendChild(stock_code_val);
			Element order_price=doc.createElement("order_price");
			root.appendChild(order_price);
			Text order_price_val = doc.createTextNode(price);
			order_price.appendChild(order_price_val);
			Element order_qty=doc.createElement("order_qty");
			root.appendChild(order_qty);
			Text order_qty_val = doc.createTextNode(quantity);
			order_qty.appendChild(order_qty_val);
			Element order_side=doc.createElement("order_side");
			root.appendChild(order_side);
			Text order_side_val = doc.createTextNode(orderSide);
			order_side.appendChild(order_side_val);

			// tradeType carries the price type chosen in the request.
			Element trade_type=doc.createElement("trade_type");
			root.appendChild(trade_type);
			Text trade_type_val = doc.createTextNode(tradeType);
			trade_type.appendChild(trade_type_val);
			
			Element language=doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language.appendChild(lang_val);
			
			String result="";
			try {
				result = TraderUtil.callWriteXmlString(doc,"UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytecontent);
			execWaitData();
			if(!ISRECEIVEDATAOVER)
			{
				// On timeout the current orderResult, which may still hold an earlier order's id,
				// is marked "-9" and returned.
				orderResult.result="-9";
				orderResult.errMsg = CSC_ErrorMap.getInstance().getErrorMsg(orderResult.result);
				return orderResult;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderResult;
	}

	/** 修改委托 */
	public OrderResult modifyOrder(String orderId,String stockCode,String newPrice,String newQuantity,String tradeType){
		// Set on the current object before sending; a modify or cancel reply replaces orderResult
		// with a new parsed object, so this id survives only when no reply arrives.
		orderResult.orderId = orderId;
		String s1 = TraderUtil.deleteLeft(stockCode);
		try 
		{
			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = getDocument();
			Element root =doc.createElement("modify_order");
			root.setAttribute("msgnum", "Android_" + msgnum++);
			doc.appendChild(root);
			Element user_id=doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);
			Element password=doc.createElement("password");
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(TraderUtil.tradeLoginPwd);;
			password.appendChild(pwd_val);
			Element order_id=doc.createElement("order_id");
			root.appendChild(order_id);
			Text order_id_val = doc.createTextNode(orderId);
			order_id.appendChild(order_id_val);
			Element stock_code=doc.createElement("stock_code");
			root.appendChild(stock_code);
			Text stock_code_val = doc.createTextNode(s1);
			stock_code.appendChild(stock_code_val);

			Element order_price=doc.createElement("order_price");
			root.appendChild(order_price);
			Text order_price_val = doc.createTextNode(newPrice);
			order_price.appendChild(order_price_val);
			Element order_qty=doc.createElement("order_qty");
			root.appendChild(order_qty);
			// Only the new price and quantity change; the stored price type is sent back with
			// them.
			Text order_qty_val = doc.createTextNode(newQuantity);
			order_qty.appendChild(order_qty_val);
			
			Element trade_type=doc.createElement("trade_type");
			root.appendChild(trade_type);
			Text trade_type_val = doc.createTextNode(tradeType);
			trade_type.appendChild(trade_type_val);
			
			Element language=doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language.appendChild(lang_val);
			
			String result="";
			try {
				result = TraderUtil.callWriteXmlString(doc,"UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytecontent);
			execWaitData();
			if(!ISRECEIVEDATAOVER)
			{
				orderResult.result="-9";
				orderResult.errMsg = CSC_ErrorMap.getInstance().getErrorMsg(orderResult.result);
				return orderResult;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderResult;
	}

	/** 取消委托 */
	public OrderResult cancelOrder(String orderId,String stockCode,String orderSide,String price,String quantity,String tradeType){
		// Same as in modifyOrder: the id stays only on the timeout path, because any reply
		// replaces orderResult.
		orderResult.orderId = orderId;
		String s1 = TraderUtil.deleteLeft(stockCode);
		try 
		{
			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = getDocument();
			Element root =doc.createElement("modify_order");
			root.setAttribute("msgnum", "Android_" + msgnum++);
			doc.appendChild(root);
			Element user_id=doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);
			Element password=doc.createElement("password");
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(TraderUtil.tradeLoginPwd);;
			password.appendChild(pwd_val);
			Element order_id=doc.createElement("order_id");
			root.appendChild(order_id);
			Text order_id_val = doc.createTextNode(orderId);
			order_id.appendChild(order_id_val);
			Element stock_code=doc.createElement("stock_code");
			root.appendChild(stock_code);
			Text stock_code_val = doc.createTextNode(s1);
			stock_code.appendChild(stock_code_val);
			// The cancel request also carries the original side, price and quantity taken from the
			// stored order.
			Element order_side=doc.createElement("order_side");
			root.appendChild(order_side);
			Text order_side_val = doc.createTextNode(orderSide);
			order_side.appendChild(order_side_val);
			
			Element order_price=doc.createElement("order_price");
			root.appendChild(order_price);
			Text order_price_val = doc.createTextNode(price);
			order_price.appendChild(order_price_val);
			Element order_qty=doc.createElement("order_qty");
			root.appendChild(order_qty);
			Text order_qty_val = doc.createTextNode(quantity);
			order_qty.appendChild(order_qty_val);
			
			Element trade_type=doc.createElement("trade_type");
			root.appendChild(trade_type);
			Text trade_type_val = doc.createTextNode(tradeType);
			trade_type.appendChild(trade_type_val);
			
			Element language=doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language.appendChild(lang_val);
			
			String result="";
			try {
				result = TraderUtil.callWriteXmlString(doc,"UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytecontent);
			execWaitData();
			if(!ISRECEIVEDATAOVER)
			{
				orderResult.result="-9";
				orderResult.errMsg = CSC_ErrorMap.getInstance().getErrorMsg(orderResult.result);
				return orderResult;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderResult;
	}

	/** 修改密码 */
	public BaseModel modPass(String oldPass,String newPass,int pwdType){
		try 
		{
			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = getDocument();
			// The old password is the one given in the request, not the stored
			// TraderUtil.tradeLoginPwd.
			Element root =doc.createElement("change_password");
			root.setAttribute("msgnum", "Android_" + msgnum++);
			doc.appendChild(root);
			Element user_id=doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.trac);
			user_id.appendChild(user_id_val);
			Element password=doc.createElement("old_password");
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(oldPass);
			password.appendChild(pwd_val);
			
			Element order_price=doc.createElement("new_password");
			root.appendChild(order_price);
			Text order_price_val = doc.createTextNode(newPass);
			order_price.appendChild(order_price_val);
			
			Element language=doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language.appendChild(lang_val);
			
			String result="";
			try {
				result = TraderUtil.callWriteXmlString(doc,"UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytecontent);
			execWaitData();
			if(!ISRECEIVEDATAOVER)
			{
				// No message is set on timeout; changeLoginPwd_respXml looks up the "-9" message
				// in the error map instead.
				modPwdResult.result="-9";
				return modPwdResult;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return modPwdResult;
	}
	
	/**
	 * Fetches today's orders, keeps only orders whose status is 0 to 5 or 7, and returns the first
	 * one whose id equals orderId exactly; otherwise returns null.
	 */
	public OrderInfo getInfoById(String orderId) {
		// Costs a network round trip. After a timeout the "-9" object still holds the previous
		// list, and the search runs over it.
		OrderMain orderMain = getOrderList();
		if (orderMain != null){
			ArrayList<OrderInfo> newOrderList = new ArrayList<OrderInfo>();
			int size = orderMain.orderList.size();
			OrderInfo tOrderInfo = null;
			for(int i=0;i<size;i++){
				tOrderInfo = (OrderInfo) orderMain.orderList.get(i);
				
				// Statuses outside this list, such as "6" or an empty status, are dropped and
				// cannot be modified or cancelled through excuteXML.
				if("0".equals(tOrderInfo.orderStatus) || "1".equals(tOrderInfo.orderStatus)
						|| "2".equals(tOrderInfo.orderStatus)  || "3".equals(tOrderInfo.orderStatus)
						|| "4".equals(tOrderInfo.orderStatus) || "5".equals(tOrderInfo.orderStatus) || "7".equals(tOrderInfo.orderStatus)){
					newOrderList.add(tOrderInfo);
				}
			}
			// getOrderList returns the todayOrders field itself, so this filtering replaces that
			// field's list until the next today_order reply.
			orderMain.orderList = newOrderList;
		}
		if (orderMain != null) {
			OrderInfo orderInfo;
			String orderNoStr2;
			
			for (int index = 0; index < orderMain.orderList.size(); ++index) {
				orderInfo = orderMain.orderList.get(index);
				orderNoStr2 = orderInfo.orderId;
				// Parsed ids are never null ("" when the attribute is missing), so this comparison
				// cannot throw; it is exact and case-sensitive, and a null orderId matches
				// nothing.
				if (orderNoStr2.equals(orderId)) {
					return orderInfo;
				}
			}
		}
		return null;
	}
	/**
	 * Returns its argument untouched; getStockInfo relies on getting the same object back.
	 */
	public TradeStock getTradeStockInfo(TradeStock stockList)
	{
		return stockList;
	}
	/**
	 * Creates an empty DOM document for building a request. If the builder cannot be created,
	 * builder stays null and newDocument throws, which the calling method's catch prints.
	 */
	private Document getDocument() {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		try {
			builder=dbf.newDocumentBuilder();
		} catch (Exception e) {}
		Document doc=builder.newDocument();
		return  doc;
	}
	/**
	 * Busy-waits until receiveResponse sets the flag or the iteration limit is reached; callers
	 * then test the flag themselves to tell a reply from a timeout.
	 */
	private void execWaitData(boolean... isNotExit) {
		int time=0;
		try {
			// Each iteration sleeps at least 1 ms, so the default limit of 20000 means 20 seconds
			// or more; an interruption ends the wait early, which callers see as a timeout.
			while(!ISRECEIVEDATAOVER&&time<receiveDataTimeout){time++;Thread.sleep(1);}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Each check triggers a full today-order round trip through getInfoById and applies its status
	 * filter.
	 */
	@Override
	public boolean isExistOrderInfo(String orderId) {
		return getInfoById(orderId) != null;
	}
	/**
	 * Does nothing; sockets are closed only by login and logout.
	 */
	@Override
	public void closeConnection() {
	}
	//轮询计时器
	private boolean isWhile=false;
	/**
	 * Sleep between heartbeats in the polling thread, in milliseconds.
	 */
	private int whileTime=5*1000;//5秒
	/**
	 * Set on every call to receiveResponse, including heartbeat replies and null input.
	 */
	public long currentResponseActionTime;// 最近的一次响应数据的时间。
	//发送心跳包检查网络连接
	public void checkSocket(int infoId)
	{
		// Builds a 10-byte frame: bytes 0–3 hold the length 10, bytes 4–5 the number 10012, and
		// bytes 6–9 the infoId, which is -1 from the polling thread.
		byte[] lenData=NumberUtil.intToByteArray(10, 4);
		byte[] protocalData=NumberUtil.intToByteArray(10012, 2);
		byte[] infoData=NumberUtil.intToByteArray(infoId, 4);
		byte[] allDatas=new byte[10];
		NumberUtil.arrayCopy(lenData, allDatas, 0);
		NumberUtil.arrayCopy(protocalData, allDatas, 4);
		NumberUtil.arrayCopy(infoData, allDatas, 6);
		//只有在登录成功的情况下，才会进行轮询
		if(socket_conn!=null&&socket_conn.isConnected() && TraderUtil.tradeLoginState==0)
		{
			// Sent only over a live connection while the login state is 0, so heartbeats stop as
			// soon as logout sets the state to -1.
			socket_conn.send(allDatas);
		}
	}

	/**
	 * Parses one incoming message. The number in its first two bytes decides the handling:
	 * heartbeat replies are ignored, 31301 is stored for the key exchange, 31303 payloads are
	 * decrypted, and the XML root tag chooses which reply field to replace. The flag is set only
	 * when the message was handled without error.
	 */
	@Override
	public void receiveResponse(byte[] response) {
		// Stays true unless the message is ignored or fails to parse; the finally block uses it to
		// decide whether to wake the waiting request.
		boolean isOver=true;
		currentResponseActionTime = System.currentTimeMillis();
		if(response != null)
		{
			try
			{
				// Too short to hold a protocol number; ignored without waking anyone.
				if(response.length < 2)
				{
					isOver = false;
					return;
				}
				int num = NumberUtil.byteArrayToInt(response, 0, 2);
				
				// 轮询返回数据兼容
				if(num == 10012 || num == 10013) {
					// Heartbeat replies leave the flag unset, so they never wake a waiting
					// request.
					isOver = false;
					return;
				}
				
				// The payload starts after a 6-byte header. A 2–5 byte message makes the size
				// negative; the resulting exception is caught and leaves the flag unset.
				byte[] buf = new byte[response.length - 6];
				System.arraycopy(response, 6, buf, 0, response.length-6);

				byte[] publiclogincontent=null;

				// 密钥交换应答，由sendChangeInfo处理
				if(num==31301) {
					// The whole raw message is kept for sendChangeInfo. Returning here still runs
					// the finally block with isOver true, which is what wakes login's wait for the
					// challenge reply.
					reChallengeInfo = response;
					return;
				}

				if(num==31303) {
					//加密数据，用会话key解密
					publiclogincontent=DES.decryptMode(deskey, buf);
				}
				// Messages other than 31303, or a decryption that yields null, are parsed as plain
				// XML from the raw payload.
				if(publiclogincontent==null){
					publiclogincontent = buf;
				}
				DocumentBuilderFactory mDocumentBuilderFactory = DocumentBuilderFactory
				.newInstance();
				try {
					// The same DOCTYPE refusal as in excuteXML, applied to server replies.
					mDocumentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (Exception e) {
					// 解析器不支持该特性时忽略
				}
							
				DocumentBuilder mDocumentBuilder = mDocumentBuilderFactory.newDocumentBuilder();
				Document mDocument = mDocumentBuilder.parse(new ByteArrayInputStream(publiclogincontent));
				Element element = mDocument.getDocumentElement();
							
				String tagName=element.getTagName();
				// login_response is handled on its own and matches none of the chained branches
				// below.
				if("login_response".equalsIgnoreCase(tagName))
				{
					userInfo= parseLogin(element);
				}
				// Any reply that parses, even one whose root tag matches no branch, still sets the
				// flag in the finally block.
				if ("logout_response".equalsIgnoreCase(tagName)) {
					logoutResult = parseResult(element);
				} else if ("collected_cash_response".equalsIgnoreCase(tagName)) {
					fundsInfo = parseFundsInfo(element);
				} else if ("holding_stock_response".equalsIgnoreCase(tagName)) {
					tradeStock = parseTradeStock(element);
				} else if ("today_order_response".equalsIgnoreCase(tagName)) {
					todayOrders = parseOrderList(element);
				} else if ("today_trade_response".equalsIgnoreCase(tagName)) {
					todayTrade= parseTradeList(element);
				} else if ("order_detail_response".equalsIgnoreCase(tagName)) {
					orderDetailMain = parseOrderDetail(element);
				} else if ("history_order_response".equalsIgnoreCase(tagName)) {
					historyOrders= parseOrderList(element);
				} else if ("history_trade_response".equalsIgnoreCase(tagName)) {
					historyTrade= parseTradeList(element);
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
					todayCashMain= parseCashMovement(element);
				} else if ("history_cash_movement_response".equalsIgnoreCase(tagName)) {
					historyCashMain= parseCashMovement(element);
				} else if ("account_list_response".equalsIgnoreCase(tagName)) {
					accountMain= parseAccountList(element);
				}
			}
			catch (Exception e)
			{
				// A decryption or parse failure leaves the flag unset, so the waiting request
				// times out and reports "-9".
				e.printStackTrace();
				isOver=false;
			}
			finally
			{
				if(isOver)
					ISRECEIVEDATAOVER=true;
			}
			
		}
		else
		{
			// Null input is ignored without waking anyone.
			isOver=false;
		}
	}
		
	
	/**
	 * Requires a result element: without one, item(0) is null and the NullPointerException leaves
	 * the flag unset, so login times out. On failure an err_msg element is required in the same
	 * way.
	 */
	private UserInfo parseLogin(Element element) {
		UserInfo userinfo = new UserInfo();
		String codeParse = null;
		NodeList nl = element.getElementsByTagName("result");
		Node result = nl.item(0).getFirstChild();
		if (result != null && result.getNodeType() == Node.TEXT_NODE) {
			codeParse = result.getNodeValue();
		}
		// On success each field is copied only when its element exists and starts with a text
		// node; anything else keeps the new object's default.
		if ("1".equals(codeParse)) {
			NodeList node = null;
			node = element.getElementsByTagName("default_account");
			if(node!=null&&node.getLength()>0){
				Node defaultAccount = node.item(0).getFirstChild();
				if (defaultAccount != null && defaultAccount.getNodeType() == Node.TEXT_NODE) {
					userinfo.defaultAccount = defaultAccount.getNodeValue();
				}
			}
			node = element.getElementsByTagName("client_name");
			if(node!=null&&node.getLength()>0){
				Node clientName = node.item(0).getFirstChild();
				if (clientName != null && clientName.getNodeType() == Node.TEXT_NODE) {
					userinfo.clientName = clientName.getNodeValue();
				}
			}
			node = element.getElementsByTagName("client_rights");
			if(node!=null&&node.getLength()>0){
				Node clientRights = node.item(0).getFirstChild();
				if (clientRights != null && clientRights.getNodeType() == Node.TEXT_NODE) {
					userinfo.clientRights = clientRights.getNodeValue();
				}
			}
			node = element.getElementsByTagName("last_login");
			if(node!=null&&node.getLength()>0){
				Node lastLogin = node.item(0).getFirstChild();
				if (lastLogin != null && lastLogin.getNodeType() == Node.TEXT_NODE) {
					userinfo.lastLogin = lastLogin.getNodeValue();
				}
	        }
			node = element.getElementsByTagName("station_id");
			if(node!=null&&node.getLength()>0){
				Node stationId = node.item(0).getFirstChild();
				if (stationId != null && stationId.getNodeType() == Node.TEXT_NODE) {
					userinfo.stationId = stationId.getNodeValue();
				}
	        }
			node = element.getElementsByTagName("branch_no");
			if(node!=null&&node.getLength()>0){
				Node branchNo = node.item(0).getFirstChild();
				if (branchNo != null && branchNo.getNodeType() == Node.TEXT_NODE) {
					userinfo.branchNO = branchNo.getNodeValue();
				}
			}
			node = element.getElementsByTagName("account_type");
			if(node!=null&&node.getLength()>0){
				Node accountType = node.item(0).getFirstChild();
				if (accountType != null && accountType.getNodeType() == Node.TEXT_NODE) {
					userinfo.accountType = accountType.getNodeValue();
				}
			}
			userinfo.errMsg = null;
		} else {
			NodeList err_msg = element.getElementsByTagName("err_msg");
			Node errMsgNode = err_msg.item(0).getFirstChild();
			if (errMsgNode != null && errMsgNode.getNodeType() == Node.TEXT_NODE) {
				userinfo.errMsg = errMsgNode.getNodeValue();
			}
		}
		// result holds the raw code text, or null when the result element has no text.
		userinfo.result = codeParse;
		
		return userinfo;
	}
	
	/**
	 * Builds a FundsInfo from a collected_cash_response: one FundsCurrencyInfo per row element,
	 * with every value taken from an attribute of that row.
	 */
	private FundsInfo parseFundsInfo(Element element) {
		FundsInfo fundsinfo = new FundsInfo();
		String codeParse = null;
		NodeList nl = element.getElementsByTagName("result");
		if(nl!=null&&nl.getLength()>0){
			Node result = nl.item(0).getFirstChild();
			if (result != null && result.getNodeType() == Node.TEXT_NODE) {
				codeParse = result.getNodeValue();
				// Both of these result codes also update TraderUtil.isRepeatLogin and
				// TraderUtil.sys_error_code; every parser below repeats this check.
				if("610355".equals(codeParse)||"610356".equals(codeParse)){
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}
		if ("1".equals(codeParse)) {
			// getElementsByTagName searches all descendants, so row elements at any depth under
			// the root are collected, in document order.
			NodeList moodNodeList = element.getElementsByTagName("row");
	        int len = moodNodeList.getLength();
	        Element element_item = null;
	        FundsCurrencyInfo fundsCurrencyInfo;
			for (int i = 0; i < len; i++) {
				element_item = (Element) moodNodeList.item(i);
				fundsCurrencyInfo = new FundsCurrencyInfo();
				// A missing attribute reads as an empty string, not null, so the null checks in
				// the renderers never fire for parsed rows.
				fundsCurrencyInfo.ccyCode = element_item.getAttribute("ccy_code");
				fundsCurrencyInfo.purchase = element_item.getAttribute("purchase");
				fundsCurrencyInfo.balance = element_item.getAttribute("balance");
				fundsCurrencyInfo.cashOnHold = element_item.getAttribute("cash_onhold");
				fundsCurrencyInfo.creditValue = element_item.getAttribute("credit_value");
				fundsCurrencyInfo.marginValue = element_item.getAttribute("margin_value");
				fundsCurrencyInfo.marketValue = element_item.getAttribute("market_value");
				fundsCurrencyInfo.transferBalance = element_item.getAttribute("transfer_balance");
				fundsCurrencyInfo.t1Balance = element_item.getAttribute("t1_balance");
				fundsCurrencyInfo.realBuyBalance = element_item.getAttribute("real_buy_balance");
				fundsCurrencyInfo.realSellBalance = element_item.getAttribute("real_sell_balance");
				fundsCurrencyInfo.fetchBalance = element_item.getAttribute("fetch_balance");
				fundsCurrencyInfo.fetchBalance_t1 = element_item.getAttribute("fetch_balance_t1");
				fundsCurrencyInfo.fetchBalance_t2 = element_item.getAttribute("fetch_balance_t2");
				fundsinfo.fundsList.add(fundsCurrencyInfo);
			}
			fundsinfo.errMsg = null;
		} else {
			NodeList err_msg = element.getElementsByTagName("err_msg");
			if(err_msg!=null&&err_msg.getLength()>0){
				Node errMsgNode = err_msg.item(0).getFirstChild();
				if (errMsgNode != null && errMsgNode.getNodeType() == Node.TEXT_NODE) {
					fundsinfo.errMsg = errMsgNode.getNodeValue();
				}
			}
		}
		fundsinfo.result = codeParse;
		
		return fundsinfo;
	}
	
	/**
	 * Builds a TradeStock from a holding_stock_response; the attributes read here are qty,
	 * qty_use, qty_onhold and cost_price, which getStockInfo later uses in its calculations.
	 */
	private TradeStock parseTradeStock(Element element) {
		TradeStock tradeStock = new TradeStock();
		String codeParse = null;
		NodeList nl = element.getElementsByTagName("result");
		if(nl!=null&&nl.getLength()>0){
			Node result = nl.item(0).getFirstChild();
			if (result != null && result.getNodeType() == Node.TEXT_NODE) {
				codeParse = result.getNodeValue();
				if("610355".equals(codeParse)||"610356".equals(codeParse)){
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}
		if ("1".equals(codeParse)) {
			NodeList moodNodeList = element.getElementsByTagName("row");
	        int len = moodNodeList.getLength();
	        Element element_item = null;
	        TradeStockInfo tradeStockInfo;
			for (int i = 0; i < len; i++) {
				element_item = (Element) moodNodeList.item(i);
				tradeStockInfo = new TradeStockInfo();
				tradeStockInfo.pos_str = element_item.getAttribute("pos_str");
				tradeStockInfo.stock_code = element_item.getAttribute("stock_code");
				// The code is zero-filled by TraderUtil so that holdings show the same code format
				// as orders and trades.
				tradeStockInfo.stock_code = TraderUtil.fillStockCodeByZero(tradeStockInfo.stock_code);
				tradeStockInfo.qty = element_item.getAttribute("qty");
				tradeStockInfo.availableQty = element_item.getAttribute("qty_use");
				tradeStockInfo.qty_on_hold = element_item.getAttribute("qty_onhold");
				// cost_price becomes avg_price, the cost basis used by getStockInfo's profit
				// calculations.
				tradeStockInfo.avg_price = element_item.getAttribute("cost_price");
				tradeStockInfo.real_buy_amount = element_item.getAttribute("real_buy_amount");
				tradeStockInfo.real_sell_amount = element_item.getAttribute("real_sell_amount");
				tradeStockInfo.sum_buy_amount = element_item.getAttribute("sum_buy_amount");
				tradeStockInfo.sum_sell_amount = element_item.getAttribute("sum_sell_amount");
				tradeStockInfo.correct_amount = element_item.getAttribute("correct_amount");
				tradeStock.stockList.add(tradeStockInfo);
			}
			tradeStock.errMsg = null;
		} else {
			NodeList err_msg = element.getElementsByTagName("err_msg");
			if(err_msg!=null&&err_msg.getLength()>0){
				Node errMsgNode = err_msg.item(0).getFirstChild();
				if (errMsgNode != null && errMsgNode.getNodeType() == Node.TEXT_NODE) {
					tradeStock.errMsg = errMsgNode.getNodeValue();
				}
			}
		}
		tradeStock.result = codeParse;
		
		return tradeStock;
	}

	/**
	 * Shared by the today and history order replies; receiveResponse stores the result in
	 * todayOrders or historyOrders by root tag.
	 */
	private OrderMain parseOrderList(Element element) {
		OrderMain orderMain = new OrderMain();
		String codeParse = null;
		NodeList nl = element.getElementsByTagName("result");
		if(nl!=null&&nl.getLength()>0){
			Node result = nl.item(0).getFirstChild();
			if (result != null && result.getNodeType() == Node.TEXT_NODE) {
				codeParse = result.getNodeValue();
				if("610355".equals(codeParse)||"610356".equals(codeParse)){
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}
		if ("1".equals(codeParse)) {
			NodeList moodNodeList = element.getElementsByTagName("row");
	        int len = moodNodeList.getLength();
	        Element element_item = null;
	        OrderInfo orderInfo;
			for (int i = 0; i < len; i++) {
				element_item = (Element) moodNodeList.item(i);
				orderInfo = new OrderInfo();
				orderInfo.pos_str = element_item.getAttribute("pos_str");
				orderInfo.orderId = element_item.getAttribute("order_id");
				orderInfo.stockCode = element_item.getAttribute("stock_code");
				orderInfo.stockCode = TraderUtil.fillStockCodeByZero(orderInfo.stockCode);
				orderInfo.orderSide = element_item.getAttribute("order_side");
				orderInfo.orderPrice = element_item.getAttribute("order_price");
				orderInfo.orderQuantity = element_item.getAttribute("order_qty");
				orderInfo.date = element_item.getAttribute("order_date");
				orderInfo.time = element_item.getAttribute("order_time");
				// order_status is what getInfoById filters on and what the renderers turn into a
				// status name.
				orderInfo.orderStatus = element_item.getAttribute("order_status");
				orderInfo.filledQuantity = element_item.getAttribute("filled_qty");
				orderInfo.averagePrice = element_item.getAttribute("filled_price");
				orderInfo.tradeType = element_item.getAttribute("trade_type");
				orderInfo.seat_no = element_item.getAttribute("seat_no");
				orderMain.orderList.add(orderInfo);
			}
			orderMain.errMsg = null;
		} else {
			NodeList err_msg = element.getElementsByTagName("err_msg");
			if(err_msg!=null&&err_msg.getLength()>0){
				Node errMsgNode = err_msg.item(0).getFirstChild();
				if (errMsgNode != null && errMsgNode.getNodeType() == Node.TEXT_NODE) {
					orderMain.errMsg = errMsgNode.getNodeValue();
				}
			}
		}
		orderMain.result = codeParse;
		
		return orderMain;
	}
	
	/**
	 * Builds an OrderDetailMain from an order_detail_response, one OrderDetail per row, with the
	 * row's curr_time stored as the detail's time.
	 */
	private OrderDetailMain parseOrderDetail(Element element) {
		OrderDetailMain orderDetailMain = new OrderDetailMain();
		String codeParse = null;
		NodeList nl = element.getElementsByTagName("result");
		if(nl!=null&&nl.getLength()>0){
			Node result = nl.item(0).getFirstChild();
			if (result != null && result.getNodeType() == Node.TEXT_NODE) {
				codeParse = result.getNodeValue();
				if("610355".equals(codeParse)||"610356".equals(codeParse)){
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}
		if ("1".equals(codeParse)) {
			NodeList moodNodeList = element.getElementsByTagName("row");
	        int len = moodNodeList.getLength();
	        Element element_item = null;
	        OrderDetail orderDetail;
			for (int i = 0; i < len; i++) {
				element_item = (Element) moodNodeList.item(i);
				orderDetail = new OrderDetail();
				orderDetail.orderId = element_item.getAttribute("order_id");
				orderDetail.time = element_item.getAttribute("curr_time");
				orderDetail.stockCode = element_item.getAttribute("stock_code");
				orderDetail.stockCode = TraderUtil.fillStockCodeByZero(orderDetail.stockCode);
				orderDetail.orderSide = element_item.getAttribute("order_side");
				orderDetail.orderPrice = element_item.getAttribute("order_price");
				orderDetail.orderQuantity = element_item.getAttribute("order_qty");
				orderDetail.log_status = element_item.getAttribute("log_status");
				orderDetail.filledQuantity = element_item.getAttribute("filled_qty");
				orderDetail.averagePrice = element_item.getAttribute("filled_price");
				orderDetail.priceType = element_item.getAttribute("trade_type");
				orderDetail.seat_no = element_item.getAttribute("seat_no");
				orderDetailMain.orderDetails.add(orderDetail);
			}
			orderDetailMain.errMsg = null;
		} else {
			NodeList err_msg = element.getElementsByTagName("err_msg");
			if(err_msg!=null&&err_msg.getLength()>0){
				Node errMsgNode = err_msg.item(0).getFirstChild();
				if (errMsgNode != null && errMsgNode.getNodeType() == Node.TEXT_NODE) {
					orderDetailMain.errMsg = errMsgNode.getNodeValue();
				}
			}
		}
		orderDetailMain.result = codeParse;
		
		return orderDetailMain;
	}

	/**
	 * Shared by the today and history trade replies; each row becomes one TradeInfo.
	 */
	private TradeMain parseTradeList(Element element) {
		TradeMain tradeMain = new TradeMain();
		String codeParse = null;
		NodeList nl = element.getElementsByTagName("result");
		if(nl!=null&&nl.getLength()>0){
			Node result = nl.item(0).getFirstChild();
			if (result != null && result.getNodeType() == Node.TEXT_NODE) {
				codeParse = result.getNodeValue();
				if("610355".equals(codeParse)||"610356".equals(codeParse)){
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}
		if ("1".equals(codeParse)) {
			NodeList moodNodeList = element.getElementsByTagName("row");
	        int len = moodNodeList.getLength();
	        Element element_item = null;
	        TradeInfo tradeInfo;
			for (int i = 0; i < len; i++) {
				element_item = (Element) moodNodeList.item(i);
				tradeInfo = new TradeInfo();
				// time is first set from pos_str and then overwritten by filled_time below, so the
				// final value is filled_time.
				tradeInfo.time = element_item.getAttribute("pos_str");
				tradeInfo.orderId = element_item.getAttribute("order_id");
				tradeInfo.stockCode = element_item.getAttribute("stock_code");
				tradeInfo.stockCode = TraderUtil.fillStockCodeByZero(tradeInfo.stockCode);
				tradeInfo.orderSide = element_item.getAttribute("order_side");
				tradeInfo.filledQuantity = element_item.getAttribute("filled_qty");
				tradeInfo.tradePrice = element_item.getAttribute("filled_price");
				tradeInfo.date = element_item.getAttribute("filled_date");
				tradeInfo.time = element_item.getAttribute("filled_time");
				tradeMain.tradeList.add(tradeInfo);
			}
			tradeMain.errMsg = null;
		} else {
			NodeList err_msg = element.getElementsByTagName("err_msg");
			if(err_msg!=null&&err_msg.getLength()>0){
				Node errMsgNode = err_msg.item(0).getFirstChild();
				if (errMsgNode != null && errMsgNode.getNodeType() == Node.TEXT_NODE) {
					tradeMain.errMsg = errMsgNode.getNodeValue();
				}
			}
		}
		tradeMain.result = codeParse;
	
		return tradeMain;
	}

	/**
	 * Reads a single max_buy value on success; no row elements are involved.
	 */
	private PowerInfo parseMaxBuy(Element element) {
		PowerInfo orderPower = new PowerInfo();
		String codeParse = null;
		NodeList nl = element.getElementsByTagName("result");
		if(nl!=null&&nl.getLength()>0){
			Node result = nl.item(0).getFirstChild();
			if (result != null && result.getNodeType() == Node.TEXT_NODE) {
				codeParse = result.getNodeValue();
				if("610355".equals(codeParse)||"610356".equals(codeParse)){
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}
		if ("1".equals(codeParse)) {
			nl = element.getElementsByTagName("max_buy");
			if(nl!=null&&nl.getLength()>0){
				Node maxBuy = nl.item(0).getFirstChild();
				if (maxBuy != null && maxBuy.getNodeType() == Node.TEXT_NODE) {
					orderPower.maxBuy = maxBuy.getNodeValue();
				}
			}
		} else {
			NodeList err_msg = element.getElementsByTagName("err_msg");
			if(err_msg!=null&&err_msg.getLength()>0){
				Node errMsgNode = err_msg.item(0).getFirstChild();
				if (errMsgNode != null && errMsgNode.getNodeType() == Node.TEXT_NODE) {
					orderPower.errMsg = errMsgNode.getNodeValue();
				}
			}
		}
		orderPower.result = codeParse;
		
		return orderPower;
	}
	/**
	 * Shared by the place, modify and cancel replies; on success only the order_id element is
	 * read.
	 */
	private OrderResult parseOrderResult(Element element) {
		OrderResult orderResult = new OrderResult();
		String codeParse = null;
		NodeList nl = element.getElementsByTagName("result");
		if(nl!=null&&nl.getLength()>0){
			Node result = nl.item(0).getFirstChild();
			if (result != null && result.getNodeType() == Node.TEXT_NODE) {
				codeParse = result.getNodeValue();
				if("610355".equals(codeParse)||"610356".equals(codeParse)){
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}
		if ("1".equals(codeParse)) {
			nl = element.getElementsByTagName("order_id");
			if(nl!=null&&nl.getLength()>0){
				Node orderId = nl.item(0).getFirstChild();
				if (orderId != null && orderId.getNodeType() == Node.TEXT_NODE) {
					orderResult.orderId = orderId.getNodeValue();
				}
			}
		} else {
			NodeList err_msg = element.getElementsByTagName("err_msg");
			if(err_msg!=null&&err_msg.getLength()>0){
				Node errMsgNode = err_msg.item(0).getFirstChild();
				if (errMsgNode != null && errMsgNode.getNodeType() == Node.TEXT_NODE) {
					orderResult.errMsg = errMsgNode.getNodeValue();
				}
			}
		}
		orderResult.result = codeParse;
		
		return orderResult;
	}
	
	/**
	 * Reads err_msg whether or not the result is "1", so a success reply can also carry a message.
	 */
	private BaseModel parseResult(Element element) {
		BaseModel resultModel = new BaseModel();
		String codeParse = null;
		NodeList nl = element.getElementsByTagName("result");
		if(nl!=null&&nl.getLength()>0){
			Node result = nl.item(0).getFirstChild();
			if (result != null && result.getNodeType() == Node.TEXT_NODE) {
				codeParse = result.getNodeValue();
				if("610355".equals(codeParse)||"610356".equals(codeParse)){
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}
		NodeList err_msg = element.getElementsByTagName("err_msg");
		if(err_msg!=null&&err_msg.getLength()>0){
			Node errMsgNode = err_msg.item(0).getFirstChild();
			if (errMsgNode != null && errMsgNode.getNodeType() == Node.TEXT_NODE) {
				resultModel.errMsg = errMsgNode.getNodeValue();
			}
		}
		resultModel.result = codeParse;
		
		return resultModel;
	}

	/**
	 * Rows are read only when at least one exists; an empty list with result "1" is still a
	 * success.
	 */
	private CashMain parseCashMovement(Element element) {
		CashMain cashMain = new CashMain();
		String codeParse = null;
		NodeList nl = element.getElementsByTagName("result");
		if(nl!=null&&nl.getLength()>0){
			Node result = nl.item(0).getFirstChild();
			if (result != null && result.getNodeType() == Node.TEXT_NODE) {
				codeParse = result.getNodeValue();
				if("610355".equals(codeParse)||"610356".equals(codeParse)){
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}
		if ("1".equals(codeParse)) {
			NodeList moodNodeList = element.getElementsByTagName("row");
			if(moodNodeList!=null&&moodNodeList.getLength()>0){
		        int len = moodNodeList.getLength();
		        Element element_item = null;
		        CashInfo cashInfo;
				for (int i = 0; i < len; i++) {
					element_item = (Element) moodNodeList.item(i);
					cashInfo = new CashInfo();
					cashInfo.pos_str = element_item.getAttribute("pos_str");
					cashInfo.business_date = element_item.getAttribute("business_date");
					cashInfo.serial_no = element_item.getAttribute("serial_no");
					cashInfo.stock_code = element_item.getAttribute("stock_code");
					cashInfo.stock_code = TraderUtil.fillStockCodeByZero(cashInfo.stock_code);
					cashInfo.business_flag = element_item.getAttribute("business_flag");
					cashInfo.business_name = element_item.getAttribute("business_name");
					cashInfo.occur_amount = element_item.getAttribute("occur_amount");
					cashInfo.business_price = element_item.getAttribute("business_price");
					cashInfo.occur_balance = element_item.getAttribute("occur_balance");
					cashInfo.ccy_code = element_item.getAttribute("ccy_code");
					cashMain.cashList.add(cashInfo);
				}
			}
			cashMain.errMsg = null;
		} else {
			NodeList err_msg = element.getElementsByTagName("err_msg");
			if(err_msg!=null&&err_msg.getLength()>0){
				Node errMsgNode = err_msg.item(0).getFirstChild();
				if (errMsgNode != null && errMsgNode.getNodeType() == Node.TEXT_NODE) {
					cashMain.errMsg = errMsgNode.getNodeValue();
				}
			}
		}
		cashMain.result = codeParse;
		
		return cashMain;
	}
	/**
	 * Each row's fund_account attribute becomes the account id of one AccountInfo.
	 */
	private AccountMain parseAccountList(Element element) {
		AccountMain accountMain = new AccountMain();
		String codeParse = null;
		NodeList nl = element.getElementsByTagName("result");
		if(nl!=null&&nl.getLength()>0){
			Node result = nl.item(0).getFirstChild();
			if (result != null && result.getNodeType() == Node.TEXT_NODE) {
				codeParse = result.getNodeValue();
				if("610355".equals(codeParse)||"610356".equals(codeParse)){
					TraderUtil.isRepeatLogin = 0;
					TraderUtil.sys_error_code = "-8";
				}
			}
		}
		if ("1".equals(codeParse)) {
			NodeList moodNodeList = element.getElementsByTagName("row");
			if(moodNodeList!=null&&moodNodeList.getLength()>0){
		        int len = moodNodeList.getLength();
		        Element element_item = null;
		        AccountInfo accountInfo;
				for (int i = 0; i < len; i++) {
					element_item = (Element) moodNodeList.item(i);
					accountInfo = new AccountInfo();
					accountInfo.accountId = element_item.getAttribute("fund_account");
					accountInfo.branch_no = element_item.getAttribute("branch_no");
					accountInfo.client_rights = element_item.getAttribute("client_rights");
					accountInfo.restriction = element_item.getAttribute("restriction");
					accountInfo.account_type = element_item.getAttribute("account_type");
					accountMain.accountList.add(accountInfo);
				}
			}
			accountMain.errMsg = null;
		} else {
			NodeList err_msg = element.getElementsByTagName("err_msg");
			if(err_msg!=null&&err_msg.getLength()>0){
				Node errMsgNode = err_msg.item(0).getFirstChild();
				if (errMsgNode != null && errMsgNode.getNodeType() == Node.TEXT_NODE) {
					accountMain.errMsg = errMsgNode.getNodeValue();
				}
			}
		}
		accountMain.result = codeParse;
		return accountMain;
	}
}
