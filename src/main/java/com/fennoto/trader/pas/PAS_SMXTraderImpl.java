/*
 * Bridges an XML request interface to a binary socket trading protocol for a Hong Kong market
 * account. excuteXML reads the request's root tag, calls the matching operation (login, logout, a
 * query, an order action or a password change) and renders the returned model through one of the
 * *_respXml builders. Each operation follows the same pattern: encode a Domain with
 * PAS_DataUtil.commonDomain under the session key deskey, set REQUESTCODE, clear
 * ISRECEIVEDATAOVER, send on socket_conn, then poll in execWaiteData. Meanwhile receiveResponse
 * decodes incoming frames and passes them to execTable or execDomain, which fill the cached model
 * fields, store an error code in result, or set the completion flag. login has to succeed first,
 * because it opens socket_conn and derives deskey, and every later request depends on both.
 */
package com.fennoto.trader.pas;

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

public class PAS_SMXTraderImpl extends SMXTrader {

	/**
	 * Set from the login request's appversion element and reset to empty at the start of every
	 * login request.
	 */
	private String softVersion;
	/**
	 * The whole 31301 frame (code bytes included) as stored by receiveResponse; login then hands
	 * it to sendChangeInfo to derive deskey.
	 */
	private byte[] reChallengeInfo;

	/**
	 * The quote request most recently sent by searchStockInfo, searchMultiStock or
	 * searchMultiStockData; queryStock polls its state and reads the reply fields back from it.
	 */
	public PAS_Model.MainModel model;
	
	/**
	 * The result object of the most recent login call, replaced at the start of each one.
	 */
	private PAS_Model.UserInfo userInfo;
	/**
	 * Shared helper created lazily by getDataUtilInstance; it is static, so every instance of this
	 * class uses the same one.
	 */
	private static PAS_DataUtil datautil;

	/**
	 * The trading connection that login opens and logout closes and sets to null; every request
	 * frame is sent through it.
	 */
	private SocketConn socket_conn;

	/**
	 * Identifies the outstanding request so the frame handlers can route rows. execDomain ends the
	 * wait on a CB domain only under 31409, files LOI rows as history under 31415, and puts LOI
	 * rows at the front of the list when the value is 0. Each request method resets it to 0 in its
	 * finally block.
	 */
	private int REQUESTCODE;
	/**
	 * Completion flag polled by waittingForResponse; sendChangeInfo clears it before it sends the
	 * key frame.
	 */
	private boolean isReceiveOver = false;//是否接收完成
	/**
	 * Wait limit in milliseconds. execWaiteData adds 1 per 1 ms sleep and waittingForResponse adds
	 * 5 per 5 ms sleep, so the real wait can be longer than 20 s when sleeps overrun.
	 */
	private int receiveDataTimeout = 20 * 1000;

	/**
	 * Error code that receiveResponse leaves for the waiting request (from a 31001 or a 31003
	 * frame). A non-null value after a wait means the server answered with a code. Each request
	 * reads it and then sets it back to null in its finally block, so the code cannot carry into
	 * the next request.
	 */
	public String result;
	
	private String userid;
	private String password;
	private byte[] deskey = null;
	private int publicNum = 0;
	private String ACCOUNTID;
	/**
	 * Records which data sets have been fetched. getStockInfo sets the stock flag, getTodayOrder
	 * sets the today-trade flag, and login clears all five when it switches accounts.
	 */
	private Boolean ISREQEUSTBALANCE = false;
	private Boolean ISREQEUSTSTSTOCK = false;
	private Boolean ISREQUESTTODAYTRADE = false;
	private Boolean ISREQUESTSTOCKMOVEMENT = false;
	private Boolean ISREQUESTCASHMOVEMENT = false;
	/**
	 * The central handshake flag. Request methods clear it before sending. receiveResponse and
	 * execDomain set it when a reply completes the request. execWaiteData returns as soon as it
	 * turns true.
	 */
	private Boolean ISRECEIVEDATAOVER= false;
	/**
	 * Becomes 1 when a T domain carries a UDPI value; login_respXml then reports tradepass as Y.
	 */
	private static int tradePwdType;
	/**
	 * Set from the 31002 login reply. It makes login return result "0" instead of "1" and makes
	 * the login response ask for change_loginpass O.
	 */
	private Boolean ISFIRSTLOGIN = false;
	
	/**
	 * Decoding buffers reused for every frame; ReInit runs before each DePack, and receiveResponse
	 * is synchronized, so only one frame is decoded into them at a time.
	 */
	private Table table = new Table();
	private Domain domain = new Domain();
	
	/**
	 * Cached models that execTable and execDomain fill as frames arrive and that the request
	 * methods reset and return; logout replaces them all with empty instances.
	 */
	private PAS_Model.CashMain cashMain = new PAS_Model.CashMain();
	private PAS_Model.StockMain stockMain = new PAS_Model.StockMain();
	private PAS_Model.OrderMain orderMain = new PAS_Model.OrderMain();
	private PAS_Model.FundsInfo fundsInfo = new PAS_Model.FundsInfo();
	/**
	 * Copy of the last T domain's properties; the fee calculations read rates such as CR, MC and
	 * TF from it.
	 */
	private Domain userCommissionInfo = new Domain();
	private PAS_Model.TradeStock tradeStock = new PAS_Model.TradeStock();
	
	private PAS_Model.TradeDetailMain tradeDetailMain = new PAS_Model.TradeDetailMain();
	private PAS_Model.OrderMain hostoryOrderMain = new PAS_Model.OrderMain();
	private PAS_Model.TradeMain hostoryTradeMain = new PAS_Model.TradeMain();
	
	private static String clickPriceAccount;
	/**
	 * Shared RRI query domain with type 0 and no dates. It is reused for the balance request
	 * (31409) and the holdings request (31411), both during login and later.
	 */
	private Domain static_domain = new Domain("RRI", null);
	/**
	 * Static user name taken from the UN property of a T domain and written into the login
	 * response.
	 */
	private static String userName = "";
	
	
	//xml参数
	private String appName; //登录,接口名
	
	/**
	 * Static values taken from server domains: ATS from an A domain, CBCO and CBTI from a CB
	 * domain that carries CO. initValue reads CBCO and CBTI to decide which funds fields show N/A.
	 */
	public static String ATS;
	public static String CBCO;
	public static String CBTI;

	private static int msgnum = 0;



	/**
	 * Language ids produced by switchMarketLangToCustom, which maps Lang_cht to 1 and every other
	 * language to 0.
	 */
	static final int CUSTOM_SIMPLE_CHINESE = 0;
	static final int CUSTOM_TRADITIONAL_CHINESE = 1;
	static final int CUSTOM_ENGLISH = 2;
	
	/**
	 * Fills static_domain with the same six properties that login and getOrderHistory build for
	 * their own RRI domains, but with no dates, so the balance and holdings requests use one query
	 * shape.
	 */
	public PAS_SMXTraderImpl(){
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
		// Every branch reads child elements the same way: take the first child and keep its text
		// only when it is a text node. A missing element makes item(0) return null, which throws;
		// the catch below then prints the trace, so the method returns null. An unknown root tag
		// also returns null, because no branch assigns responseXML.
		String responseXML = null;		
		try {
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Any request containing a DOCTYPE declaration now fails to parse and therefore
			// returns null.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new InputSource(new StringReader(requestXML)));
			
			Element element = doc.getDocumentElement();
			String tagName = element.getTagName();
			
			if("login".equalsIgnoreCase(tagName)){
				// Cleared so that an empty appid or appversion element does not leave the values
				// from an earlier login in place.
				appName="";
				softVersion ="";
				// The RuntimeException is caught by the method's own catch, so a missing server
				// URL yields a null response, not error XML.
				if(this.getServerURL() == null){
					throw new RuntimeException("交易服务器地址未指定！The Server URL had not been indicated");
				}
				// userid and password are fields, not locals, so an empty element keeps whatever
				// value a previous login request stored.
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
				
				// A null accountId skips the logout-before-login step inside login.
				PAS_Model.UserInfo pasLoginInfo = this.login(userid, password, null);
				
				//转化为xml格式
				responseXML = login_respXml(pasLoginInfo);
				
			} else if("logout".equalsIgnoreCase(tagName)){
				
				String result = this.logout();
				responseXML = logout_respXml(result);
				
			} else if("query_balance".equalsIgnoreCase(tagName)) {
				
				PAS_Model.FundsInfo fundsInfo = this.getFundsInfo();
				
				responseXML = getFundsInfo_respXml(fundsInfo);
				
			} else if("query_holding".equalsIgnoreCase(tagName)) {
				
				// Flag 2 makes getStockInfo discard the cached holdings and query the server
				// again.
				PAS_Model.TradeStock tradeStockRes = this.getHoldingStock(2);
				
				responseXML = getHoldingStock_respXml(tradeStockRes);
				
			} else if("query_todayorder".equalsIgnoreCase(tagName)) {
				
				// Flag 1 forces a fresh query of today's orders instead of returning the cached
				// list.
				PAS_Model.OrderMain orderInfo = this.getTodayOrder(1);
				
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
				
				// Always empty here; getOrderHistory does not put the market code into its query
				// domain, so only the two dates filter the result.
				String marketCode = ""; //市场编号
				
				PAS_Model.OrderMain orderInfo = this.getOrderHistory(marketCode, beginDate, endDate);
				responseXML = getOrderHistory_respXml(orderInfo);
				
			} else if("query_todaytrade".equalsIgnoreCase(tagName)) {
				
				PAS_Model.OrderMain todayTradeOrderMain = this.getTodayTradeDetail();
				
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
				
				PAS_Model.TradeMain hostoryTradeMain = this.getTradeHistory(beginDate, endDate);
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
					// Grouping commas and surrounding spaces are removed, so " 1,000 " becomes
					// "1000" before it goes into the OQ property.
					quantity = orderQtyNode.getNodeValue().replaceAll(",", "").trim();
				}
				
				// The argument order differs from the order the elements were read; placeOrder
				// expects code, price, quantity, market, price type and then side.
				PAS_Model.OrderResult result = this.placeOrder(itemCode, orderPrice, quantity, marketCode, orderPriceType, orderSide);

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
				
				PAS_Model.OrderResult result = this.changeOrder(orderId, price, qty);
				
				responseXML = changeOrder_respXml(result);
				
			} else if("cancelorder".equalsIgnoreCase(tagName)) {
				String orderId = "";
				
				Node orderIdNode = element.getElementsByTagName("order_id").item(0).getFirstChild();
				if(orderIdNode != null && orderIdNode.getNodeType() == Node.TEXT_NODE ){
					orderId = orderIdNode.getNodeValue();
				}
						
				PAS_Model.OrderResult result = this.cancelOrder(orderId);
				
				responseXML = cancelOrder_respXml(result);
				
			} else if("change_loginpassword".equalsIgnoreCase(tagName)) {
				// Type 0 puts the passwords into the OLPW and NLPW properties; type 1 in the next
				// branch uses OTPW and NTPW instead.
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
		 * Polls isReceiveOver every 5 ms until it becomes true or the accumulated time reaches
		 * receiveDataTimeout. An interrupt ends the wait early; the exception is only printed.
		 */
		private void waittingForResponse(boolean... isNotExit){
			int time = 0;
			try {
				while(!isReceiveOver && receiveDataTimeout > time){
					Thread.sleep(5);
					time += 5;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		/**
		 * 发送上次返回的Challengeinfo，交换秘钥
		@param reChallengeInfo
		 */
		private void sendChangeInfo(byte[] reChallengeInfo){
			// Acts only when the stored frame starts with code 31301. It decrypts the bytes after
			// the code with the fixed DES.keyBytes and takes 24 bytes from offset 32 as the
			// session key. It then re-encrypts the whole decrypted block under that key and sends
			// it back as code 31302. If the frame has any other code, nothing is sent and deskey
			// keeps its previous value.
			if (NumberUtil.byteArrayToInt(reChallengeInfo, 0, 2) == 31301){
				byte[] privatecontent = Domain.byteArrayToByte(reChallengeInfo, 2, reChallengeInfo.length - 2);//privatecontent the result of kernel get challenge 
				byte[] publiccontent = DES.decryptMode(DES.keyBytes,privatecontent);
				// Every later commonDomain call and the 31303 decryption in receiveResponse use
				// this key, so the login frame cannot be built until this step has run.
				deskey = Domain.byteArrayToByte(publiccontent, 32, 24);
				byte[] privatekey2content = DES.encryptMode(deskey,publiccontent);
				// Frame layout: 4-byte total length, 2-byte code, then the ciphertext. For 64
				// bytes of ciphertext the buffer is 70 bytes and the length field holds 70.
				byte[] bytekeycontent = new byte[privatekey2content.length+6];
				byte[] lenData = NumberUtil.intToByteArray(privatekey2content.length+6, 4);
				byte[] protocalData = NumberUtil.intToByteArray(31302, 2);
				NumberUtil.arrayCopy(lenData, bytekeycontent, 0);
				NumberUtil.arrayCopy(protocalData, bytekeycontent, 4);
				NumberUtil.arrayCopy(privatekey2content,bytekeycontent,6);
				// login sends the login frame straight after this without waiting for a reply to
				// the key frame.
				isReceiveOver = false;
				socket_conn.send(bytekeycontent);
			}
		}

		/**
		 * Builds the error body for a failed model. A null model or null result becomes code "-1".
		 * A missing message is looked up in PAS_ErrorMap, and if the map has no text the code
		 * itself serves as the message. For example, result "-64" with no errMsg and no map entry
		 * produces the message "-64".
		 */
		private String getErrorXMLContent(PAS_Model.BaseModel model, String errorLevel){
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
				errMsg = PAS_ErrorMap.getInstance().getErrorMsg(result);
				if(errMsg == null || "".equals(errMsg)){
					errMsg = result;
				}
			}
			return TraderUtil.getErrorXMLContent(result, errMsg, errorLevel);
		}

		/**
		 * login returns "1" for a normal login and "0" for a first login; both produce result 0
		 * here, and only the change_loginpass value tells them apart.
		 */
		private String login_respXml(PAS_Model.UserInfo userInfo){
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
				// tradePwdType becomes 1 only when the login replies include a T domain with UDPI
				// set.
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
				// Only the HKG market is advertised; the other *_respXml builders also write HKG
				// for every row.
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

		/**
		 * logout always returns "1", so the error branch applies only to other inputs, where null
		 * becomes "-1" before the message lookup.
		 */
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
				String errMsg = PAS_ErrorMap.getInstance().getErrorMsg(s);
				xmlContent.append("<logout_response result=\"-1\">\r\n");
				xmlContent.append(TraderUtil.getErrorXMLContent(s, errMsg, "N"));
			}
			xmlContent.append("</logout_response>");
			return xmlContent.toString();
		}

		/**
		 * Success only for "1". Because changePwd returns "-3" when the server sent no 31001 code,
		 * that case also ends up in the error branch.
		 */
		private String changeLoginPwd_respXml(String result){
			StringBuffer xmlContent = new StringBuffer();
			xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			if("1".equals(result)){
				xmlContent.append("<change_loginpassword_response result=\"0\">\r\n");
			}else{
				if(result == null){
					result = "-1";
				}
				String errMsg = PAS_ErrorMap.getInstance().getErrorMsg(result);
				xmlContent.append("<change_loginpassword_response result=\"-1\">\r\n");
				xmlContent.append(TraderUtil.getErrorXMLContent(result, errMsg, "N"));
			}
			xmlContent.append("</change_loginpassword_response>");
			return xmlContent.toString();
		}

		/**
		 * Same layout as the login-password response, with its own element name.
		 */
		private String changeTradePwd_respXml(String result){
			StringBuffer xmlContent = new StringBuffer();
			xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			if("1".equals(result)){
				xmlContent.append("<change_tradepassword_response result=\"0\">\r\n");
			}else{
				if(result == null){
					result = "-1";
				}
				String errMsg = PAS_ErrorMap.getInstance().getErrorMsg(result);
				xmlContent.append("<change_tradepassword_response result=\"-1\">\r\n");
				xmlContent.append(TraderUtil.getErrorXMLContent(result, errMsg, "N"));
			}
			xmlContent.append("</change_tradepassword_response>");
			return xmlContent.toString();
		}

		/**
		 * The total_value it reads is the one getFundsInfo computes as holdings market value plus
		 * buying power. Subtracting buying power here therefore recovers the holdings value. For
		 * example, total 150000 and buying power 50000 give a market_value of 100000 formatted to
		 * three decimals, with any grouping commas removed.
		 */
		private String getFundsInfo_respXml(PAS_Model.FundsInfo fundsInfo){
			StringBuffer xmlContent = new StringBuffer();
			xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			if(fundsInfo != null && "1".equals(fundsInfo.result)){
				xmlContent.append("<query_balance_response result=\"0\">\r\n");
				xmlContent.append("<currency>\r\n");
				xmlContent.append("<currency_code>HKD</currency_code>\r\n");
				// cash_balance is taken from creditValue, and margin_limit and margin_available
				// from t1Balance and t2Balance, as initValue computes them.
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

		/**
		 * Writes one holding element per cached position; qty_total, margin_rate and
		 * acceptable_value are always empty.
		 */
		private String getHoldingStock_respXml(PAS_Model.TradeStock tradeStock){
			StringBuffer xmlContent = new StringBuffer();
			xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			if(tradeStock != null && "1".equals(tradeStock.result)){
				xmlContent.append("<query_holding_response result=\"0\">\r\n");
				for(int i = 0; i < tradeStock.tradeStockList.size(); i++){
					PAS_Model.TradeStockInfo stockInfo = tradeStock.tradeStockList.get(i);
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

		/**
		 * Rows keep the server's order. The status code is written both raw and as a localised
		 * name, and an unknown code gives an empty name.
		 */
		private String getOrderHistory_respXml(PAS_Model.OrderMain orderMain){
			StringBuffer xmlContent = new StringBuffer();
			xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			if(orderMain != null && "1".equals(orderMain.result)){
				xmlContent.append("<query_historyorder_response result=\"0\">\r\n");
				for(int i = 0; i < orderMain.orderList.size(); i++){
					PAS_Model.OrderInfo orderInfo = orderMain.orderList.get(i);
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

		/**
		 * Same row layout as the history response, applied to the list that getTodayOrder returns.
		 */
		private String getTodayOrder_respXml(PAS_Model.OrderMain orderMain){
			StringBuffer xmlContent = new StringBuffer();
			xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			if(orderMain != null && "1".equals(orderMain.result)){
				xmlContent.append("<query_todayorder_response result=\"0\">\r\n");
				for(int i = 0; i < orderMain.orderList.size(); i++){
					PAS_Model.OrderInfo orderInfo = orderMain.orderList.get(i);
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

		private String getOrderDetail_respXml(PAS_Model.OrderDetail orderDetail){
			return null;
		}

		/**
		 * The list has already been reduced by getTodayTradeDetail to orders with a filled
		 * quantity above zero. The price written is the order's average price, and the quantity is
		 * the filled quantity.
		 */
		private String getTodayTradeDetail_respXml(PAS_Model.OrderMain tradeOrderMain){
			StringBuffer xmlContent = new StringBuffer();
			xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			if(tradeOrderMain != null && "1".equals(tradeOrderMain.result)){
				xmlContent.append("<query_todaytrade_response result=\"0\">\r\n");
				for(int i = 0; i < tradeOrderMain.orderList.size(); i++){
					PAS_Model.OrderInfo tradeOrderInfo = tradeOrderMain.orderList.get(i);
					xmlContent.append("<trade>\r\n");
					xmlContent.append("<order_id>" + tradeOrderInfo.orderId + "</order_id>\r\n");
					xmlContent.append("<market_code>HKG</market_code>\r\n");
					xmlContent.append("<item_code>" + (tradeOrderInfo.stockCode == null ? "" : tradeOrderInfo.stockCode) + "</item_code>\r\n");
					xmlContent.append("<item_name>" + (tradeOrderInfo.stockName == null ? "" : tradeOrderInfo.stockName) + "</item_name>\r\n");
					xmlContent.append("<order_side>" + (tradeOrderInfo.orderSide == null ? "" : tradeOrderInfo.orderSide) + "</order_side>\r\n");
					xmlContent.append("<trade_price>" + (tradeOrderInfo.averagePrice == null ? "" : tradeOrderInfo.averagePrice) + "</trade_price>\r\n");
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

		/**
		 * The order id is upper-cased, and the trade date keeps only the first 10 characters, so a
		 * 19-character date-time is cut to its date part.
		 */
		private String getTradeHistory_respXml(PAS_Model.TradeMain tradeMain){
			StringBuffer xmlContent = new StringBuffer();
			xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			if(tradeMain != null && "1".equals(tradeMain.result)){
				xmlContent.append("<query_historytrade_response result=\"0\">\r\n");
				for(int i = 0; i < tradeMain.tradeList.size(); i++){
					PAS_Model.TradeInfo tradeInfo = tradeMain.tradeList.get(i);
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

		/**
		 * The quote fields are written directly under the response element with no wrapper per
		 * stock, so several entries produce repeated sibling tags.
		 */
		private String getStockInfo_respXml(PAS_Model.StockMain stockMain){
			StringBuffer xmlContent = new StringBuffer();
			xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			if(stockMain != null && "1".equals(stockMain.result)){
				xmlContent.append("<query_stockquote_response result=\"0\">\r\n");
				for(int i = 0; i < stockMain.getChildList().size(); i++){
					PAS_Model.StockInfo stockInfo = stockMain.stockList.get(i);
					xmlContent.append("<last_price>" + (stockInfo.recentFilled == null ? "" : stockInfo.recentFilled) + "</last_price>\r\n");
					xmlContent.append("<last_filled>" + (stockInfo.filledAmount == null ? "" : stockInfo.filledAmount) + "</last_filled>\r\n");
					xmlContent.append("<buy_1_price>" + (stockInfo.buyPrice == null ? "" : stockInfo.buyPrice) + "</buy_1_price>\r\n");
					xmlContent.append("<sell_1_price>" + (stockInfo.sellPrice == null ? "" : stockInfo.sellPrice) + "</sell_1_price>\r\n");
					xmlContent.append("<prevclose>" + (stockInfo.prevClosePrice == null ? "" : stockInfo.prevClosePrice) + "</prevclose>\r\n");
					xmlContent.append("<open>" + (stockInfo.openPrice == null ? "" : stockInfo.openPrice) + "</open>\r\n");
					xmlContent.append("<high>" + (stockInfo.highPrice == null ? "" : stockInfo.highPrice) + "</high>\r\n");
					xmlContent.append("<low>" + (stockInfo.lowPrice == null ? "" : stockInfo.lowPrice) + "</low>\r\n");
					xmlContent.append("<change>" + (stockInfo.chg == null ? "" : stockInfo.chg) + "</change>\r\n");
					xmlContent.append("<changeper>" + (stockInfo.chgper == null ? "" : stockInfo.chgper) + "</changeper>\r\n");
				}
			}else{
				xmlContent.append("<query_stockquote_response result=\"-1\">\r\n");
				xmlContent.append(getErrorXMLContent(tradeStock, "N"));
			}
			xmlContent.append("</query_stockquote_response>");
			return xmlContent.toString();
		}

		/**
		 * Renders the buying-power fields of a PowerInfo; any null field becomes an empty element.
		 */
		private String getMaxBuyorSell_respXml(PAS_Model.PowerInfo powerInfo){
			StringBuffer xmlContent = new StringBuffer();
			xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			if(powerInfo != null && "1".equals(powerInfo.result)){
				xmlContent.append("<calc_placeorder_limit_response result=\"0\">\r\n");
				xmlContent.append("<credit_limit>" + (powerInfo.creditLimit == null ? "" : powerInfo.creditLimit) + "</credit_limit>\r\n");
				xmlContent.append("<purchasing_power>" + (powerInfo.purchase == null ? "" : powerInfo.purchase) + "</purchasing_power>\r\n");
				xmlContent.append("<item_name>" + (powerInfo.stockName == null ? "" : powerInfo.stockName) + "</item_name>\r\n");
				xmlContent.append("<lotsize>" + (powerInfo.lotSize == null ? "" : powerInfo.lotSize) + "</lotsize>\r\n");
				xmlContent.append("<currency_code>" + (powerInfo.ccyCode == null ? "" : powerInfo.ccyCode) + "</currency_code>\r\n");
			}else{
				xmlContent.append("<calc_placeorder_limit_response result=\"-1\">\r\n");
				xmlContent.append(getErrorXMLContent(powerInfo, "N"));
			}
			xmlContent.append("</calc_placeorder_limit_response>");
			return xmlContent.toString();
		}

		/**
		 * Renders the fee components of a ChargeInfo; result "1" is the only success value.
		 */
		private String getChargeInfo_respXml(PAS_Model.ChargeInfo chargeInfo){
			StringBuffer xmlContent = new StringBuffer();
			xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			if(chargeInfo != null && "1".equals(chargeInfo.result)){
				xmlContent.append("<calc_placeorder_fee_response result=\"0\">\r\n");
				xmlContent.append("<commission>" + (chargeInfo.commissionFee == null ? "" : chargeInfo.commissionFee) + "</commission>\r\n");
				xmlContent.append("<stamp>" + (chargeInfo.stampFee == null ? "" : chargeInfo.stampFee) + "</stamp>\r\n");
				xmlContent.append("<trading_fee>" + (chargeInfo.tradingFee == null ? "" : chargeInfo.tradingFee) + "</trading_fee>\r\n");
				xmlContent.append("<other_fee>" + (chargeInfo.otherFee == null ? "" : chargeInfo.otherFee) + "</other_fee>\r\n");
			}else{
				xmlContent.append("<calc_placeorder_fee_response result=\"-1\">\r\n");
				xmlContent.append(getErrorXMLContent(chargeInfo, "N"));
			}
			xmlContent.append("</calc_placeorder_fee_response>");
			return xmlContent.toString();
		}

		/**
		 * The order result carries only a code; timeout "-64" and the mapped server codes all go
		 * through getErrorXMLContent for their text.
		 */
		private String placeOrder_respXml(PAS_Model.OrderResult orderResult){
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

		private String cancelOrder_respXml(PAS_Model.OrderResult orderResult){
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

		private String changeOrder_respXml(PAS_Model.OrderResult orderResult){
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

		private String getHistoryMoney_respXml(PAS_Model.HistoryMoneyMain historyMoneyMain){
			return null;
		}

		private String getHistoryStock_respXml(PAS_Model.HistoryStockMain historyStockMain){
			return null;
		}

		private String getStockCost_respXml(PAS_Model.StockCostMain stockCostMain){
			return null;
		}

		/**
		 * 等待服务器返回，直到收到结果或超时
		 */
		private void execWaiteData(){
			// Returns when ISRECEIVEDATAOVER turns true or after about receiveDataTimeout
			// one-millisecond sleeps. Callers tell the two cases apart by reading the flag
			// afterwards: still false means a timeout, which they report as "-64". An interrupt
			// stops the wait early and looks like a timeout.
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
		
		
		private PAS_Model.UserInfo login(String loginId,String pwd,String accountId){
			
			// Runs the whole session setup in order: optional logout, connect, challenge (31300),
			// key exchange, login frame (31000), then balance (31409), holdings (31411) and
			// today's orders. Each wait ends in one of three ways: "-64" on timeout, the server's
			// code if result is set, or continuing to the next step. TraderUtil's login statics
			// are written only after every step has passed.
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
			
			
			userInfo = new PAS_Model.UserInfo();
			try {
				SocketConn socket_conn_trade =  new SocketConn(1,this);
				
				// A failed connection returns "-1" with its mapped message, and socket_conn keeps
				// its previous value.
				if(!socket_conn_trade.isConnected()){
					userInfo.result = "-1";
					userInfo.errMsg = PAS_ErrorMap.getInstance().getErrorMsg("-1");
					return userInfo;
				}

				socket_conn = socket_conn_trade;
				// The local variable shadows the static field but refers to the same object, since
				// getDataUtilInstance creates and stores it.
				PAS_DataUtil datautil = getDataUtilInstance();

				byte[] challengeInfo = datautil.challenge_info();
				REQUESTCODE = 31300;
				ISRECEIVEDATAOVER = false;
				// The reply to the challenge is a 31301 frame; receiveResponse stores it in
				// reChallengeInfo and sets the flag, which ends the wait below.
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
				// deskey is derived here and then used immediately to encrypt the login data.
				this.sendChangeInfo(reChallengeInfo);//交换秘钥
				//用户名和登陆密码
				byte[] byteconect = PAS_DataUtil.login_data(loginId, pwd, deskey);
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

				// ISFIRSTLOGIN was set while handling the 31002 reply; result "0" marks a first
				// login, and login_respXml treats it as a success.
				if(ISFIRSTLOGIN ){
					userInfo.result = "0";
				}else{
					userInfo.result = "1";
				}
				ISRECEIVEDATAOVER = false;
				// The wait ends when execDomain receives a CB domain while REQUESTCODE is 31409,
				// after initValue has filled fundsInfo.
				byte[] balance_byte = PAS_DataUtil.commonDomain(this.static_domain,deskey,31409);//钱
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
				balance_byte = PAS_DataUtil.commonDomain(this.static_domain,deskey,31411);//股票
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
				// Requests orders dated from today to today. REQUESTCODE 1 rather than 31415 makes
				// execDomain add the LOI rows to orderMain at the end, instead of to the history
				// list.
				Domain today_Trade_domain = new Domain("RRI", null);//订单
				today_Trade_domain.AddProp("TY", 0);
				today_Trade_domain.AddProp("FD", datautil.getToday());
				today_Trade_domain.AddProp("TD", datautil.getToday());
				today_Trade_domain.AddProp("OR", null);
				today_Trade_domain.AddProp("SN", null);
				today_Trade_domain.AddProp("CC", null);
				balance_byte = PAS_DataUtil.commonDomain(today_Trade_domain,deskey,31415);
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
				
				// These statics feed later requests: handleOrder sends trac and tradePwd, and
				// changePwd sends tradeLoginId.
				TraderUtil.tradeLoginId = loginId;
				TraderUtil.tradePwd = pwd;
				TraderUtil.pwd = pwd;
				TraderUtil.trac = loginId;
				TraderUtil.jsid = "0";
				TraderUtil.tradeLoginState = 0;
				
			} catch (Exception e) {
				// A SocketTimeoutException maps to "-64", a ConnectionException to "-5", and
				// anything else to "-1".
				if(e instanceof SocketTimeoutException){
					userInfo.result = "-64";
				}else if(e instanceof ConnectionException){
					userInfo.result = "-5";
				}else{
					userInfo.result = "-1";
				}
				
				return userInfo;
				
				
			}finally{
				// Runs on every return path, so the next request starts with no outstanding code,
				// a cleared flag and no stale error code.
				REQUESTCODE = 0;
				ISRECEIVEDATAOVER = false;
				this.result = null;
			}			
			
			return userInfo;
		}

		/**
		 * Creates the shared helper on first use; getTodayOrder reads the static field directly,
		 * so something must call this (login does) before today's orders are queried.
		 */
		private static PAS_DataUtil getDataUtilInstance(){
			if(datautil == null){

				datautil = new PAS_DataUtil();
			}
			return datautil;
		}

		/**
		 * Closes and drops the connection and replaces every cached model with an empty instance.
		 * It returns "1" in every case. After logout, requests that send on socket_conn throw on
		 * the null connection and report "-1" through their catch blocks.
		 */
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
			fundsInfo = new PAS_Model.FundsInfo();
			tradeStock = new PAS_Model.TradeStock();
			orderMain = new PAS_Model.OrderMain();
			cashMain = new PAS_Model.CashMain();
			stockMain = new PAS_Model.StockMain();

			tradeDetailMain = new PAS_Model.TradeDetailMain();
			hostoryOrderMain = new PAS_Model.OrderMain();
			hostoryTradeMain = new PAS_Model.TradeMain();

			return "1";
		}

		/*
		 * 修改密码
		 * pwdType 0 登录密码 1 交易密码
		 */
		
		private String changePwd(String oldPwd, String newPwd, int pwdType){
			// Builds a CP domain with AID taken from TraderUtil.tradeLoginId and LT set to 1, and
			// puts the passwords into the login or trade fields according to pwdType. The outcome
			// depends on how the wait ends. A timeout gives "-64". A server code is mapped through
			// errorCodeChange and returned. A wait ended by any other frame falls through to the
			// initial "-3".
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

				domain.AddProp("OLPW", null);
				domain.AddProp("NLPW",null);
                domain.AddProp("OTPW",oldPwd);
                domain.AddProp("NTPW",newPwd);
			}
            byte[] changpwdbyte = PAS_DataUtil.commonDomain(domain, deskey, 31009);
            try {
                ISRECEIVEDATAOVER = false;
                socket_conn.send(changpwdbyte);
                execWaiteData();

                if(!ISRECEIVEDATAOVER){//超时
                	return "-64";
                }else if(this.result != null){//交易接口报错
                    result = PAS_DataUtil.errorCodeChange(this.result);
                    this.result = null;
                    // After a successful trade-password change the stored trade password is
                    // replaced, so handleOrder sends the new one in later orders.
                    if("1".equals(result) && pwdType == 1){
                        TraderUtil.tradePwd = newPwd;
                    }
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
		private PAS_Model.FundsInfo getFundsInfo(){
			// This assigns the field, and execDomain replaces the field again when the CB domain
			// arrives. The object returned at the end is therefore the one initValue filled, not
			// the one created here.
			fundsInfo = new PAS_Model.FundsInfo();
			byte[] balance_byte = PAS_DataUtil.commonDomain(this.static_domain, deskey, 31409);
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
                    fundsInfo.result = PAS_DataUtil.errorCodeChange(result);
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
	            List<PAS_Model.TradeStockInfo> lists = tradeStock.tradeStockList;
	            for(int i = 0;i<lists.size();i++){
	            	PAS_Model.TradeStockInfo tradeStockInfo = lists.get(i);
	            	// A position whose market value is null counts as 0.
	            	dbTotalMarketValue = dbTotalMarketValue + Double.valueOf(tradeStockInfo.market_value == null ?"0":tradeStockInfo.market_value);
	            }
            }
            fundsInfo.totalValue = String.valueOf(dbTotalMarketValue + NumberUtil.getDouble(fundsInfo.buyCapacity, 0d));
            // The result is "1" whatever the holdings query returned; a failed holdings query only
            // leaves the holdings sum at 0.
            fundsInfo.result = "1";
            return fundsInfo;
		}

		/**
		 * Passes the flag straight through: 1 returns the cached holdings, 2 refreshes them from
		 * the server.
		 */
		private PAS_Model.TradeStock getHoldingStock(int refreshFlag){
			return getStockInfo(refreshFlag);
		}

		/**
		 * Clears the history list and sends a 31415 query for the date range. REQUESTCODE 31415
		 * makes execDomain append each LOI row to hostoryOrderMain. Every path returns a deep
		 * copy, so frames that arrive later cannot change what the caller already holds.
		 */
		private PAS_Model.OrderMain getOrderHistory(String market_code,String beginDate,String endDate){
			hostoryOrderMain = new PAS_Model.OrderMain();
			
			getDataUtilInstance();
			Domain domain = new Domain("RRI", null);
			domain.AddProp("TY", 0);
			domain.AddProp("FD", beginDate);
			domain.AddProp("TD", endDate);

			domain.AddProp("OR", null);
			domain.AddProp("SN", null);
			domain.AddProp("CC", null);
			
			byte[]  historyorder = PAS_DataUtil.commonDomain(domain,deskey, 31415);
			try{
				REQUESTCODE = 31415;
				ISRECEIVEDATAOVER = false;
				socket_conn.send(historyorder);
				execWaiteData();
				
				if(!ISRECEIVEDATAOVER){//超时
					hostoryOrderMain.result = "-64";
					return (PAS_Model.OrderMain)PAS_SMXTraderImpl.deepClone(hostoryOrderMain);
				}else if(this.result != null){//交易接口报错
					String result = this.result;
                    hostoryOrderMain.result = PAS_DataUtil.errorCodeChange(result);
                    this.result = null;
					return (PAS_Model.OrderMain)PAS_SMXTraderImpl.deepClone(hostoryOrderMain);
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
				return (PAS_Model.OrderMain)PAS_SMXTraderImpl.deepClone(hostoryOrderMain);
			} finally {
				REQUESTCODE = 0;
				ISRECEIVEDATAOVER = false;
				this.result = null;
            }
			hostoryOrderMain.result = "1";
			return (PAS_Model.OrderMain)PAS_SMXTraderImpl.deepClone(hostoryOrderMain);
		}

		/**
		 * Refetches today's orders when refreshFlag is 1 or the cached result is not "1";
		 * otherwise it returns a copy of the cache marked "1". Timeout and server-code failures
		 * return a copy carrying "-64" or the mapped code.
		 */
		private PAS_Model.OrderMain getTodayOrder(int refreshFlag){

			if(refreshFlag == 1 || !"1".equals(orderMain.result)){
				orderMain = new PAS_Model.OrderMain();
				
				Domain today_Trade_domain = new Domain("RRI", null);//订单
				today_Trade_domain.AddProp("TY", 0);
				// Reads the static datautil directly, so login (through getDataUtilInstance) must
				// have created it first.
				today_Trade_domain.AddProp("FD", datautil.getToday());
				today_Trade_domain.AddProp("TD", datautil.getToday());
				today_Trade_domain.AddProp("OR", null);
				today_Trade_domain.AddProp("SN", null);
				today_Trade_domain.AddProp("CC", null);
				byte[] balance_byte = PAS_DataUtil.commonDomain(today_Trade_domain, deskey, 31415);
		        
		        try {
		        	ISRECEIVEDATAOVER = false;
		        	// Code 1 is neither 0 nor 31415, so execDomain appends the LOI rows to
		        	// orderMain in arrival order and replaces existing rows with the same order
		        	// id.
		        	REQUESTCODE = 1;
					socket_conn.send(balance_byte);

					execWaiteData();
			        if(!ISRECEIVEDATAOVER){//超时
			        	orderMain.result = "-64";
						return (PAS_Model.OrderMain)PAS_SMXTraderImpl.deepClone(orderMain);
			        }else if(this.result != null){//交易接口报错
						String result = this.result;
	                    orderMain.result = PAS_DataUtil.errorCodeChange(result);
	                    this.result = null;
						return (PAS_Model.OrderMain)PAS_SMXTraderImpl.deepClone(orderMain);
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
					return (PAS_Model.OrderMain)PAS_SMXTraderImpl.deepClone(orderMain);
				} finally {
					REQUESTCODE = 0;
					ISRECEIVEDATAOVER = false;
					this.result = null;
	            }
			}
			orderMain.result = "1";
			return (PAS_Model.OrderMain)PAS_SMXTraderImpl.deepClone(orderMain);
		}

		 /**
		  * Copies an object by Java serialization round-trip, so the object graph has to be
		  * Serializable. Any failure prints the trace and returns null. The *_respXml builders
		  * treat a null model as failure and emit result -1.
		  */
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

		/**
		 * Refreshes today's orders and keeps only those whose filled quantity parses to more than
		 * zero. A missing or "0" quantity is dropped, while "500" is kept. If the copy returned by
		 * getTodayOrder is null, the empty result here has no result code, so the response reports
		 * failure.
		 */
		private PAS_Model.OrderMain getTodayTradeDetail(){
			PAS_Model.OrderMain newOrderMain = new PAS_Model.OrderMain();
			
			PAS_Model.OrderMain orderMain = this.getTodayOrder(1);
			if(orderMain != null){

				newOrderMain.result = orderMain.result;
				ArrayList<PAS_Model.OrderInfo> newOrderList = new ArrayList<PAS_Model.OrderInfo>();
				
				int size = orderMain.orderList.size();
				for(int i = 0; i < size; i++){
					PAS_Model.OrderInfo orderInfo = orderMain.orderList.get(i);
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

		/**
		 * Clears the trade history and sends a 31417 query. execDomain collects THI domains into
		 * hostoryTradeMain whatever REQUESTCODE is, and the caller receives a deep copy.
		 */
		private PAS_Model.TradeMain getTradeHistory(String beginDate,String endDate){
			hostoryTradeMain = new PAS_Model.TradeMain();
			Domain domain = new Domain("RRI", null);
			domain.AddProp("TY", 0);
			domain.AddProp("FD", beginDate);
			domain.AddProp("TD", endDate);

			domain.AddProp("OR", null);
			domain.AddProp("SN", null);
			domain.AddProp("CC", null);
			byte[]  historyorder = PAS_DataUtil.commonDomain(domain, deskey,31417);
			try{
				REQUESTCODE = 31417;
				ISRECEIVEDATAOVER = false;
				socket_conn.send(historyorder);
				execWaiteData();

				if(!ISRECEIVEDATAOVER){//超时
					hostoryTradeMain.result = "-64";
					return (PAS_Model.TradeMain)PAS_SMXTraderImpl.deepClone(hostoryTradeMain);
				}else if(this.result != null){//交易接口报错
					String result = this.result;
                    hostoryTradeMain.result = PAS_DataUtil.errorCodeChange(result);
                    this.result = null;
					return (PAS_Model.TradeMain)PAS_SMXTraderImpl.deepClone(hostoryTradeMain);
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
				return (PAS_Model.TradeMain)PAS_SMXTraderImpl.deepClone(hostoryTradeMain);
			} finally {
				REQUESTCODE = 0;
				ISRECEIVEDATAOVER = false;
				this.result = null;
            }
			hostoryTradeMain.result = "1";
			return (PAS_Model.TradeMain)PAS_SMXTraderImpl.deepClone(hostoryTradeMain);
		}
		
		/**
		 * Sends order action "1" with an empty order id and the code padded without a prefix. For
		 * example, HKG "5" becomes "00005" and SHB "600" becomes "000600". IB is always "0".
		 */
		private PAS_Model.OrderResult placeOrder(String stockCode, String orderPrice, String orderQty, String marketCode, String priceType, String orderSide){
			
			String result = this.handleOrder("", "1", orderSide, stockCodeFillZero(marketCode, stockCode,true), orderPrice, priceType, orderQty, "0");
			
			PAS_Model.OrderResult orderResult = new PAS_Model.OrderResult();
			orderResult.result = result;
			return orderResult;
		}
		
		
		/**
		 * Refreshes today's orders and looks the id up by exact match; an unknown id returns "-1"
		 * without sending anything. The cancel (action "3") reuses the order's own side, price,
		 * price type and quantity. Padding always assumes HKG.
		 */
		private PAS_Model.OrderResult cancelOrder(String orderId){
			
			PAS_Model.OrderMain orderMain = this.getTodayOrder(1);
			PAS_Model.OrderInfo orderInfo = null;
			if(orderMain!=null){
				int size = orderMain.orderList.size();
				for(int i = 0; i < size; i++){
					PAS_Model.OrderInfo item = orderMain.orderList.get(i);
					if(item.orderId.equals(orderId)){
						orderInfo = item;
						break;
					}
				}
			}
			if(orderInfo == null){
				PAS_Model.OrderResult notFound = new PAS_Model.OrderResult();
				notFound.result = "-1";
				return notFound;
			}
			
			String stockCode = stockCodeFillZero("HKG",orderInfo.stockCode,true);
			
			PAS_Model.OrderResult orderResult = new PAS_Model.OrderResult();

			orderResult.result = this.handleOrder(orderId, "3", orderInfo.orderSide, stockCode, orderInfo.orderPrice, orderInfo.priceType, orderInfo.orderQuantity, "0");
			return orderResult;
		}

		/**
		 * Same lookup as cancelOrder. The modify (action "2") sends the new price and quantity
		 * together with the order's original side and price type.
		 */
		private PAS_Model.OrderResult changeOrder(String orderId,String newPrice,String newQuantity){
			
			PAS_Model.OrderMain orderMain = this.getTodayOrder(1);
			PAS_Model.OrderInfo orderInfo = null;
			if(orderMain!=null){
				int size = orderMain.orderList.size();
				for(int i = 0; i < size; i++){
					PAS_Model.OrderInfo item = orderMain.orderList.get(i);
					if(item.orderId.equals(orderId)){
						orderInfo = item;
						break;
					}
				}
			}
			if(orderInfo == null){
				PAS_Model.OrderResult notFound = new PAS_Model.OrderResult();
				notFound.result = "-1";
				return notFound;
			}
			
			String stockCode = stockCodeFillZero("HKG",orderInfo.stockCode,true);
			
			PAS_Model.OrderResult orderResult = new PAS_Model.OrderResult();
			orderResult.result = this.handleOrder(orderId, "2", orderInfo.orderSide, stockCode, newPrice, orderInfo.priceType, newQuantity, "0");
			
			return orderResult;
		}

		
		
		/**
		 * orderType: 1:order 2:modify 3:cancel
		 * */
		public String handleOrder(String orderId, String orderType,String orderMode,String stockCode,String price,String priceType,String quantity,String broken) {
			// Builds an OR domain whose AID and TPW come from TraderUtil values set at login. It
			// sends the domain as 31008 and waits. If the wait ends with no error code the result
			// is "1", a server code is mapped through errorCodeChange, a timeout gives "-64", and
			// other exceptions give "-1".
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
		    	
			    byte[] byteconect = PAS_DataUtil.commonDomain(domain,deskey, 31008);
			    REQUESTCODE = 31008;
			    ISRECEIVEDATAOVER = false;
			    socket_conn.send(byteconect);
			    execWaiteData();
				if(!ISRECEIVEDATAOVER){//超时
		        	return "-64";
		        }else if(this.result != null){//交易接口报错
                    result = this.result;
                    this.result = null;
                    result = PAS_DataUtil.errorCodeChange(result);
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
		
		
		
		/**
		 * Left-pads numeric codes to 5 digits for HKG and to 6 for SZB and SHB, leaves TWN and JPN
		 * unchanged, and upper-cases the code for any other market without padding. Prefixes E, A
		 * or B are added only when isNotPrefix is false. For example, ("HKG", "700", false) gives
		 * "E00700". A code already at or above the target length is not padded, and null returns
		 * null.
		 */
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
		
		public PAS_Model.TradeStock getStockInfo(int refreshFlag){
            // Flag 1 returns the cached holdings marked "1" without contacting the server. Flag 2
            // clears them and sends 31411, after which execDomain rebuilds the list from SRI
            // domains. Any other flag returns the cache unchanged. The live field is returned, not
            // a copy, so later SRI frames can still change it.
            if(refreshFlag == 1){
            	tradeStock.result = "1";
            	return tradeStock;
			}

            if(refreshFlag == 2){
				tradeStock = new PAS_Model.TradeStock();
				byte[] balance_byte = PAS_DataUtil.commonDomain(this.static_domain,deskey,31411);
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
                        tradeStock.result = PAS_DataUtil.errorCodeChange(result);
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
		
		/**
		 * Frame layout: 4-byte length, 2-byte code 15035, session id from offset 6, language at
		 * 39, requested count at 41, then 11-byte zero-filled codes from 43. With 3 codes the
		 * frame is 76 bytes and the codes start at 43, 54 and 65. Nothing is sent while
		 * TraderUtil.modelLock is set.
		 */
		public void searchMultiStockData(PAS_Model.MultiStock multiStock){
			int len = multiStock.codes.length * 11 + 43;
			multiStock.reqLan = TraderUtil.language;
			
			byte[] lenData = NumberUtil.intToByteArray(len, 4);
			
			byte[] allDatas = new byte[len];
			
			NumberUtil.arrayCopy(lenData, allDatas, 0);
		
			byte[] protocalData = NumberUtil.intToByteArray(15035, 2);
			NumberUtil.arrayCopy(protocalData, allDatas, 4);
			
			NumberUtil.arrayCopy(TraderUtil.sessionId, allDatas, 6);
			
			NumberUtil.arrayCopy(NumberUtil.intToByteArray(multiStock.reqLan, 2), allDatas, 39);
			NumberUtil.arrayCopy(NumberUtil.intToByteArray(multiStock.reqSize, 2), allDatas, 41);
			for(int i = 0; i < multiStock.codes.length; i++){
				byte[] keyData = NumberUtil.fillBytesByZero(multiStock.codes[i].getBytes(), 11);
				NumberUtil.arrayCopy(keyData, allDatas, i *11 + 43);
			}

			// model is switched to this request only when the lock is clear, so a reply can be
			// matched to the request that is still pending.
			if(!TraderUtil.modelLock){
				model = multiStock;
				if(socket_conn != null && socket_conn.isConnected())
					socket_conn.send(allDatas);
			}
		}
		
		/**
		 * Same layout as searchMultiStockData but with code 15033, and the size comes from
		 * reqSize; reqSize must not exceed codes.length, or the loop runs past the array.
		 */
		public void searchMultiStock(PAS_Model.MultiStock multiStock){
			int len = multiStock.reqSize * 11 + 43;
			multiStock.reqLan = TraderUtil.language;
			
			byte[] lenData = NumberUtil.intToByteArray(len, 4);
			
			byte[] allDatas = new byte[len];
			
			NumberUtil.arrayCopy(lenData, allDatas, 0);
		
			byte[] protocalData = NumberUtil.intToByteArray(15033, 2);
			NumberUtil.arrayCopy(protocalData, allDatas, 4);
			
			NumberUtil.arrayCopy(TraderUtil.sessionId, allDatas, 6);
			
			NumberUtil.arrayCopy(NumberUtil.intToByteArray(multiStock.reqLan, 2), allDatas, 39);
			NumberUtil.arrayCopy(NumberUtil.intToByteArray(multiStock.reqSize, 2), allDatas, 41);
			for(int i = 0; i < multiStock.reqSize; i++){
				byte[] keyData = NumberUtil.fillBytesByZero(multiStock.codes[i].getBytes(), 11);
				NumberUtil.arrayCopy(keyData, allDatas, i *11 + 43);
			}

			if(!TraderUtil.modelLock){
				model = multiStock;
				if(socket_conn != null && socket_conn.isConnected())
					socket_conn.send(allDatas);
			}
		}
		/*****************************************************************************
		   * 获取最大可买
		 * @param marketCode 交易所代码
		 * @param stockCode 证券代码
		 * @param price 价格
		 * @return*/
		
		private PAS_Model.PowerInfo getMaxBuyorSell(String marketCode,String stockCode,String price){
			
			// The market code is not used, and the stock is always priced as a warrant, so no
			// stamp duty enters the fee.
			PAS_Model.PowerInfo powerInfo = buyMax(stockCode,price,true);
			
			return powerInfo;
		}


		/**
		 * Finds the most whole lots affordable from fundsInfo.buyCapacity, including fees. Lot
		 * size comes from queryStock, which can block for about 5 s; a lot size below 1 gives
		 * maxBuy "0". For example, power 10000, price 2.5 and lot 1000 give 4000 shares. Those
		 * cost 10000 plus a fee, so one lot is dropped, and 3000 shares at 7500 plus fee fit.
		 */
		public PAS_Model.PowerInfo buyMax(String stockCode,String price,boolean bIsWarrant){
		
			PAS_Model.PowerInfo info = new PAS_Model.PowerInfo();
			
			String[] stocknum=queryStock(stockCode);//每手股数
			int nLotSize = 0;
			// queryStock returns either null or a four-element array, so this test rejects only
			// null.
			if(stocknum!=null && stocknum.length < 5){
				nLotSize=Integer.valueOf(stocknum[0]);
			}
			
			if(nLotSize<1){//取不到每手股数则定为0股
				info.result = "1";
				info.maxBuy = "0";
			}else{
				Double dbBusiness = Double.valueOf(price);//交易价格
				Double dbPurchasingPower = 0d;//客户购买力
					String buyCapacity = fundsInfo.buyCapacity;
					if(buyCapacity==null || "".equals(buyCapacity.trim())){
						buyCapacity = "0";
					}
					dbPurchasingPower = Double.valueOf(buyCapacity);
					
				Double dMaxShares = Math.floor(dbPurchasingPower /Double.valueOf(price));//最大股数
				Double maxgusu = Math.floor(dMaxShares / nLotSize);//最大手数
				double MaxShares = Math.floor(maxgusu)*nLotSize;//整手的最大股数


				Double fee = CalcBuyOrder_Fee(userCommissionInfo,dbBusiness*MaxShares,bIsWarrant);
				Double sum = dbBusiness * MaxShares + fee;//所需总金额
				
				// For very large orders the search first steps down 1000 lots at a time while the
				// total exceeds power. It then steps up one lot at a time until the total reaches
				// power, and finally backs off one lot if it stepped up at all.
				if(fee > 10000 && maxgusu > 2000){
					boolean istrue = false;
					while(sum > dbPurchasingPower && MaxShares > 0){
						MaxShares = MaxShares - nLotSize * 1000;
						maxgusu = maxgusu - 1000;
						
						fee = this.CalcBuyOrder_Fee(userCommissionInfo,dbBusiness*MaxShares,bIsWarrant);
						sum = dbBusiness * MaxShares + fee;
					}
					
					while(sum < dbPurchasingPower && MaxShares > 0 ){
						MaxShares = MaxShares + nLotSize;
						maxgusu = maxgusu + 1;
						fee = this.CalcBuyOrder_Fee(userCommissionInfo,dbBusiness*MaxShares,bIsWarrant);
						sum = dbBusiness * MaxShares + fee;
						istrue = true;
					}
					
					if(istrue){
						MaxShares = MaxShares - nLotSize;
						maxgusu = maxgusu - 1;
					}
				}else{
					// The normal path drops one lot at a time until the lots plus their fee fit
					// within buying power or nothing is left.
					while(sum > dbPurchasingPower && MaxShares > 0){//超出购买力则逐手减少
						MaxShares = MaxShares - nLotSize;
						maxgusu = maxgusu - 1;
						fee = this.CalcBuyOrder_Fee(userCommissionInfo,dbBusiness*MaxShares,bIsWarrant);
						sum = dbBusiness * MaxShares + fee;
					}
				}
				
				if(MaxShares < nLotSize){
					MaxShares = 0;
				}
				
				info.result = "1";
				// The count is formatted from a double, so 3000 shares appear as "3000.0".
				info.maxBuy = String.valueOf(MaxShares);
			}
			return info;
		}
		
		/**
		 * Adds settled quantity plus T+1 and T+2 quantities, minus quantity on hold, for every
		 * cached holding whose code matches. stockCode must be in the prefixed form, for example
		 * "E00700". A code that is not held gives maxSell "0", still with result "1".
		 */
		public PAS_Model.PowerInfo sellMax(String stockCode){
			PAS_Model.PowerInfo info = new PAS_Model.PowerInfo();
			int sum = 0;

			if(tradeStock != null){
				List<PAS_Model.TradeStockInfo> lists = tradeStock.tradeStockList;
		        for(int i = 0;i<lists.size();i++){
		        	PAS_Model.TradeStockInfo strs = lists.get(i);
		        	String code = strs.stock_code;
		        	if(code.indexOf("HK;H;")!=-1){
		        		code = code.substring(5, code.length());
		        	}
		        	int index = 5 - strs.stock_code.length();
		        	for(int j = 0;j<index;j++){
		        		code = "0"+code;
		        	}
		        	
		        	code = "E"+code;
		        	if(stockCode.equals(code)){
		        		info.result = "1";
		        		sum = sum + Integer.valueOf(strs.history_holding) + Integer.valueOf(strs.qty_t_1) + Integer.valueOf(strs.qty_t_2) - Integer.valueOf(strs.qty_on_hold);
		        	}
		        }
			}
			
			info.result = "1";
			info.maxSell = String.valueOf(sum);
			return info;
		}
		
		
		/**
		 * 查询每手股数
		 * @param stockCode
		 */
		public  String[] queryStock(String stockCode){
			// Builds the quote key by stripping "HK;H;", left-padding to 5 digits and adding "E"
			// unless the given code is longer than 5 characters, so "700" becomes "E00700". It
			// sends the quote request and polls model.state every 5 ms for up to about 5000 ms. It
			// then reads lot size, name, nominal price and item type from model as strings.
			String[] res=null;
			PAS_Model.StockInfo stockInfo = new PAS_Model.StockInfo();
			String code = stockCode;
			if(code.indexOf("HK;H;")!=-1){
        		code = code.substring(5, code.length());
        	}
			int len = 5-code.length();
			for(int i = 0;i<len;i++){
				code = "0"+code;
			}
			String am="E";
			if(stockCode.length()>5){
				am="";
			}
			stockInfo.reqCode=am+code;
			stockInfo.reqType=0;
			stockInfo.state=0;
			searchStockInfo(stockInfo);
			int t = 5;
			try {
				while(t < 5000 && model != null && model.state == 0){//等待行情返回
					Thread.sleep(5);
					t+=5;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// If no reply arrived, model is still the request object built above, and its unfilled
			// fields are converted to strings.
			PAS_Model.StockInfo stockInfo1 = (PAS_Model.StockInfo) model;
			if(stockInfo1 != null){
				res = new String[]{String.valueOf(stockInfo1.lotSize),String.valueOf(stockInfo1.name),String.valueOf(stockInfo1.nominalPrice),String.valueOf(stockInfo1.itemType)};
			}
			return res;
		}
		
		/**
	       * 计算买入手续费
	         * @param auserCommissionInfo 客户费率
	         * @param MaxShares 交易金额
	       */
			public  double CalcBuyOrder_Fee(Domain auserCommissionInfo,double MaxShares,boolean bIsWarrant){
				// Adds up buy-side charges for a trade amount. Commission is CR percent of the
				// amount with MC as a floor. Levy is LR percent. Stamp is SR percent rounded up to
				// a whole unit, and only for non-warrants. CCASS is 0.002 percent kept between 2
				// and 300. TF is added as a flat amount. For example, 100000 at CR 0.25 with MC 50
				// gives commission 250 and CCASS 2. An amount of zero or less returns 0.
				if(MaxShares <= 0){
					return 0d;
				}
				
				//获取各项费用率
				String m_dbCommisionRate = "0";
				String m_dbMinCommision = "0";
				String m_dbLevyRate = "0";
				String m_dbStampRate = "0";
				String m_dbTariff = "0";
				// All rates here are percentages, which is why every product below is divided by
				// 100.
				double CCASSRate = 0.002;//CCASS结算费
				int CCASSMin = 2;//最小
				int CCASSMax = 300;//最大
				
				if(userCommissionInfo!=null){ // userCommissionInfo客户佣金
					m_dbCommisionRate = userCommissionInfo.GetVal("CR");
					if(m_dbCommisionRate==null || "".equals(m_dbCommisionRate.trim())){
						m_dbCommisionRate="0";
					}
					m_dbMinCommision = userCommissionInfo.GetVal("MC");
					
					if(m_dbMinCommision==null || "".equals(m_dbMinCommision.trim())){
						m_dbMinCommision="0";
					}
					
					String lr = userCommissionInfo.GetVal("LR");//其他费
					lr = "0.008";
					if(lr==null || "".equals(lr.trim())){
						lr = "0";
					}
					m_dbLevyRate = lr;
					
					String sr = userCommissionInfo.GetVal("SR");
					sr = "0.1";
					if(sr==null || "".equals(sr.trim())){
						sr = "0";
					}
					m_dbStampRate = sr;
					
					String tf = userCommissionInfo.GetVal("TF");
					if(tf==null || "".equals(tf.trim())){
						tf = "0";
					}
					m_dbTariff = tf;
				}
					//经纪佣金
					Double commision = Double.valueOf(m_dbCommisionRate)  * MaxShares / 100;
					if(commision < Double.valueOf(m_dbMinCommision)){
						commision = Double.valueOf(m_dbMinCommision);
					}
					
					//其他费
					Double FeeOther = Double.valueOf(m_dbLevyRate)  * MaxShares / 100;
					Double FeeOther2 = 0d;
					//非权证才收印花
					if(!bIsWarrant){
						// Rounded up to a whole unit; 100.2 becomes 101.
						FeeOther2 = Math.ceil(Double.valueOf(m_dbStampRate) * MaxShares / 100);
					}
					FeeOther = FeeOther + FeeOther2;
					//CCASS结算费
					double dbCcass = MaxShares * CCASSRate / 100;
					if(dbCcass < CCASSMin){
						dbCcass = CCASSMin;
					}
					if(dbCcass > CCASSMax){
						dbCcass = CCASSMax;
					}
					Double fee = commision + FeeOther + Double.valueOf(m_dbTariff) + dbCcass;
					return fee;
			}
			
		/*****************************************************************************
		   * 获取Charge金额
		 * @param marketCode 交易所代码
		 * @param stockCode 证券代码
		 * @param ccyCode 货币代码
		 * @param orderSide 买卖方向
		 * @param price 价格
		 * @param qty 股数
		 * @return*/
		
		private PAS_Model.ChargeInfo getChargeInfo(String marketCode,String stockCode,String ccyCode,String orderSide,String price,String qty){
			stockCodeFillZero(marketCode, stockCode,true);
			PAS_Model.ChargeInfo 	chargeInfo = null;

			return chargeInfo;
		}
		
		//交易费
		private PAS_Model.ChargeInfo getOrderFee(String stockCode,String price,boolean bIsWarrant){
			// Returns null when the lot size is unknown or when not even one whole lot is
			// affordable with the current buying power.
			PAS_Model.ChargeInfo 	chargeInfo = new PAS_Model.ChargeInfo();
			
			String[] stocknum=queryStock(stockCode);//每手股数
			int nLotSize = 0;
			if(stocknum!=null && stocknum.length < 5){
				nLotSize=Integer.valueOf(stocknum[0]);
			}
			
			if(nLotSize<1){
				chargeInfo = null;
			}else{
				Double.valueOf(price);
				Double dbPurchasingPower = 0d;//客户购买力
					String buyCapacity = fundsInfo.buyCapacity;
					if(buyCapacity==null || "".equals(buyCapacity.trim())){
						buyCapacity = "0";
					}
					dbPurchasingPower = Double.valueOf(buyCapacity);
				
				Double dMaxShares = Math.floor(dbPurchasingPower /Double.valueOf(price));//最大股数
				Double maxgusu = Math.floor(dMaxShares / nLotSize);
				double MaxShares = Math.floor(maxgusu)*nLotSize;//整手的最大股数
	
				if(MaxShares <= 0){
					chargeInfo = null;
				}else{
					//获取各项费用率
					String m_dbCommisionRate = "0";
					String m_dbMinCommision = "0";
					String m_dbLevyRate = "0";
					String m_dbStampRate = "0";
					double CCASSRate = 0.002;//CCASS结算费
					int CCASSMin = 2;//最小
					int CCASSMax = 300;//最大
					
					if(userCommissionInfo!=null){
						m_dbCommisionRate = userCommissionInfo.GetVal("CR");
						if(m_dbCommisionRate==null || "".equals(m_dbCommisionRate.trim())){
							m_dbCommisionRate="0";
						}
						m_dbMinCommision = userCommissionInfo.GetVal("MC");
						if(m_dbMinCommision==null || "".equals(m_dbMinCommision.trim())){
							m_dbMinCommision="0";
						}
						String lr = userCommissionInfo.GetVal("LR");//其他费
						lr = "0.008";
						if(lr==null || "".equals(lr.trim())){
							lr = "0";
						}
						m_dbLevyRate = lr;
						
						String sr = userCommissionInfo.GetVal("SR");
						sr = "0.1";
						if(sr==null || "".equals(sr.trim())){
							sr = "0";
						}
						m_dbStampRate = sr;
						
						userCommissionInfo.GetVal("TF");
					}
					
					//经纪佣金
					Double commision = Double.valueOf(m_dbCommisionRate)  * MaxShares / 100;
					if(commision < Double.valueOf(m_dbMinCommision)){
						commision = Double.valueOf(m_dbMinCommision);
					}
	
					//其他费
					Double FeeOther = Double.valueOf(m_dbLevyRate)  * MaxShares / 100;
					Double FeeOther2 = 0d;
					//非权证才收印花
					if(!bIsWarrant){
						FeeOther2 = Math.ceil(Double.valueOf(m_dbStampRate) * MaxShares / 100);
					}
					FeeOther = FeeOther + FeeOther2;
					//CCASS结算费
					double dbCcass = MaxShares * CCASSRate / 100;
					if(dbCcass < CCASSMin){
						dbCcass = CCASSMin;
					}
					if(dbCcass > CCASSMax){
						dbCcass = CCASSMax;
					}
					
					chargeInfo.commissionFee = String.valueOf(commision);
					chargeInfo.stampFee = m_dbStampRate;
					chargeInfo.otherFee = String.valueOf(FeeOther);
					chargeInfo.tradingFee = String.valueOf(FeeOther.doubleValue() - Double.valueOf(m_dbStampRate).doubleValue());
				}
			}
			return chargeInfo;
		}
		
		/**
		 * Maps a timeout to "-2" and any other exception to "-1", each with its PAS_ErrorMap
		 * message; a null exception or model leaves everything unchanged.
		 */
		private void handleException(Exception e,PAS_Model.BaseModel model){
			if(e == null || model == null){
				return;
			}
			
			if(e instanceof SocketTimeoutException){
				model.result = "-2";
				model.errMsg = PAS_ErrorMap.getInstance().getErrorMsg("-2");
			}else{
				model.result = "-1";
				model.errMsg = PAS_ErrorMap.getInstance().getErrorMsg("-1");
			}
			
			
			e.printStackTrace();
		}
		
		
		/**
		 * Each frame starts with a 2-byte code. 31303 frames are decrypted with deskey, and the
		 * inner code sits at offset 4 with the body from offset 6. 10012 and 10013 are ignored. A
		 * 31301 frame is stored whole for the key exchange and ends the wait. Other codes use the
		 * raw payload from offset 0. Table codes skip a leading size-prefixed field before
		 * decoding. The method is synchronized so that the shared table and domain buffers decode
		 * one frame at a time.
		 */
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
				// For these four table codes a 2-byte size at the body start says how much to
				// skip: a size of 10 skips 12 bytes, so decoding begins at six + 12.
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
				    // The single byte at offset 6 becomes the error or status code. For example,
				    // byte 1 becomes "1", which changePwd and handleOrder pass through
				    // errorCodeChange.
				    this.result = String.valueOf(NumberUtil.byteArrayToInt(publiclogincontent, 6, 1));
				    ISRECEIVEDATAOVER = true;
				    break;
				    
			    case 31002:
				    // A 4-byte value of 0 marks a first login and ends the wait here; any other
				    // value leaves the wait to a later frame. The last 20 bytes are decoded as
				    // UTF-8 and stored with a "PAS." prefix.
				    int isfirstlogin = NumberUtil.byteArrayToInt(publiclogincontent, 6, 4); 
				    if(isfirstlogin == 0 ){
				    	ISFIRSTLOGIN = true; 
				    	ISRECEIVEDATAOVER = true;//第一次登陆
				    }else{
				    	ISFIRSTLOGIN = false;
				    }
				    PAS_DataUtil.clickPriceAccount = "PAS."+ NumberUtil.byteToString(publiclogincontent, publiclogincontent.length-20, 20, "utf-8");
	
				    break;
				    
			    case 31003://系统异常
				    // Codes up to 10000 become a mapped error and end the wait. The listed request
				    // codes end the wait without an error. Any other code is ignored, and the
				    // waiting request continues until timeout.
				    String sys_error_result = String.valueOf(NumberUtil.byteArrayToInt(publiclogincontent, 6, 2));
				    Integer result = Integer.valueOf(sys_error_result);
				    if(result <= 10000){
				    	this.result = PAS_DataUtil.errorCodeChange(sys_error_result);
				    	ISRECEIVEDATAOVER = true;
				    }else if( 31010 == result || 31402 == result || 31404 == result || 31406 == result|| 31408 == result){

					    ISRECEIVEDATAOVER = true;	
				    }
				    break;
				    
			    case 31010:
				    ISRECEIVEDATAOVER = true;	
				    break;
			    case 31018:
				    // 31018 and 31021 tables end the wait after their rows are stored; 31019 and
				    // 31022 tables store rows but leave the wait open for more frames.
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
				    // Domain frames go to execDomain, which decides from the domain type and
				    // REQUESTCODE whether the wait ends.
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

		/**
		 * Stores CM rows in cashMain and SM rows in stockMain. A fresh list is started only when
		 * REQUESTCODE is 31413 or 31414 respectively; otherwise rows are appended. The row count
		 * is values divided by values per row, rounded up: 25 values with 5 per row give 5 rows,
		 * and 26 give 6.
		 */
		private void execTable(Table table){
			if(table == null){

				throw new NullPointerException(this.getClass().getName() + "\texecute execTable param Table is null! ");
			}

			
			
			System.out.println("返回table类型结果："+table.toString());
			if("CM".equals(table.getType())){//出入金
				if(cashMain == null || REQUESTCODE == 31413){
					cashMain = new PAS_Model.CashMain();
				}
				
				int index = table.getIndex();
				int val_index = table.getVal_index();
				int ind = 0;

				if(val_index % index == 0){
					ind = val_index / index;
				}else{
					ind = val_index / index +1;
				}
				
				PAS_Model.CashInfo cashInfo;
				for(int j =0;j<ind;j++){
					Domain domain = table.GetRec(j);
					cashInfo = new PAS_Model.CashInfo();
					cashInfo.diffMoney = domain.GetVal("AT");//amount
					cashInfo.date = domain.GetVal("DT");//date
					cashInfo.tradeDate = domain.GetVal("TD");//trade
					cashInfo.finishDate = domain.GetVal("VD");//value
					
					this.cashMain.cashList.add(cashInfo);
				}
			}else if("SM".equals(table.getType())){   //股票出入
				if(stockMain == null || REQUESTCODE == 31414){
					stockMain = new PAS_Model.StockMain();
				}
				
				int index = table.getIndex();
				int val_index = table.getVal_index();
				int ind = 0;
				
				if(val_index % index == 0){
					ind = val_index / index;
				}else{
					ind = val_index / index +1;
				}
				
				PAS_Model.StockInfo stockInfo;
				for(int j =0;j<ind;j++){
					Domain domain = table.GetRec(j);
					stockInfo = new PAS_Model.StockInfo();
					
					// Strips the "HK;H;" prefix and then pads through fillStockCodeByZero, so
					// "HK;H;700" is stored as "00700".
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

		/**
		 * Copies CB properties into a FundsInfo and chooses display values from CBCO and the TI
		 * type, with TI falling back to CBTI. When CBCO is "1", mortgage and credit both show N/A.
		 * When TI is "1", mortgage shows N/A and credit is formatted to 2 decimals.
		 */
		private void initValue(Domain domain,Object obj){
		    try {
				if(obj instanceof PAS_Model.FundsInfo){
				    PAS_Model.FundsInfo fundsInfo = (PAS_Model.FundsInfo)obj;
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
				    	typeIndicator = PAS_SMXTraderImpl.CBTI;
				    }
			    	
			    	if(PAS_SMXTraderImpl.CBCO !=null && "1".equals(PAS_SMXTraderImpl.CBCO)){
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
			    		
			    		if("0".equals(PAS_SMXTraderImpl.CBCO)){
			    			fundsInfo.creditValue = NumberUtil.decimalFormat(NumberUtil.getDouble(fundsInfo.creditValue,0d),2);
			    		}else{
			    			fundsInfo.mortgageValue = "N/A";
			    		}
			    	}
				    
				    	// The account id is replaced by the domain's name.
				    	fundsInfo.accountId = domain.getName();
					    // t2Balance = AB − TB + TS + DT + DTM, and t1Balance = AB + DT + DTM. For
					    // example, AB 1000, TB 200, TS 50, DT 10 and DTM 5 give t2 "865.0" and t1
					    // "1015.0". A missing or non-numeric property throws, and the catch keeps
					    // the values assigned above.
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

		
		/******************************************************************************
		   * 请求股票的最新信息
		   * @param stockInfo state 0:新请求 1:已回应（state仅为本地字段，用来防止请求多次）
		   */
		public void searchStockInfo(PAS_Model.StockInfo stockInfo){
			// Request type 0 is turned into 3 before sending. The 54-byte frame holds the length
			// at 0, code 15029 at 4, session id from 6, the 11-byte zero-filled code at 39, the
			// type at 50 and the language at 52. model is switched to this request, and the frame
			// is sent, only while TraderUtil.modelLock is clear.
			if(stockInfo.reqType == 0){
				stockInfo.reqType = 3;
			}
			
			stockInfo.reqLan = TraderUtil.language;
			 
			byte[] lenData = NumberUtil.intToByteArray(54, 4);
			byte[] protocalData = NumberUtil.intToByteArray(15029, 2);
			byte[] sessData = TraderUtil.sessionId;
			byte[] keyData = NumberUtil.fillBytesByZero(stockInfo.reqCode.getBytes(),11);
			byte[] typeData = NumberUtil.intToByteArray(stockInfo.reqType, 2);
			byte[] lanData = NumberUtil.intToByteArray(stockInfo.reqLan,2);
			byte[] allDatas = new byte[54];

			NumberUtil.arrayCopy(lenData, allDatas, 0);

			NumberUtil.arrayCopy(protocalData, allDatas, 4);

			NumberUtil.arrayCopy(sessData, allDatas, 6);

			NumberUtil.arrayCopy(keyData, allDatas, 39);

			NumberUtil.arrayCopy(typeData, allDatas, 50);
			NumberUtil.arrayCopy(lanData, allDatas, 52);
			
			if(!TraderUtil.modelLock){
				model = stockInfo;
				if(socket_conn != null && socket_conn.isConnected())
					socket_conn.send(allDatas);
			}
		}
		/**
		 * Routes by domain type. CB with CO records the account and statics. CB without CO
		 * refreshes funds and ends a 31409 wait. T updates commission rates and the user name, or
		 * sets tradePwdType when UDPI is present. A stores ATS. SRI replaces one holding. LOI and
		 * THI update order and trade lists. LDI adds a trade detail. QTO ends any wait and clears
		 * REQUESTCODE.
		 */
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
					PAS_SMXTraderImpl.CBCO = co;
					PAS_SMXTraderImpl.CBTI = ti;
				}else{
					//Current Balance
					fundsInfo = new PAS_Model.FundsInfo();
					this.initValue(domain, fundsInfo);
					// A CB balance domain ends the wait only for the balance request, so CB
					// domains arriving during other requests only refresh the cache.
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
						// The property names and values are copied pairwise by index, so rates
						// such as CR and MC become readable with GetVal.
						userCommissionInfo.AddProp(atrs[i], domain.getPropsVal()[i]);
					}
					
					PAS_SMXTraderImpl.userName = domain.GetVal("UN");//User Name
					if(PAS_SMXTraderImpl.userName != null && !"".equals(PAS_SMXTraderImpl.userName.trim())){
						TraderUtil.tradeUser = userName;
					}
				}else{
					PAS_SMXTraderImpl.tradePwdType = 1;
				}
			}else if("A".equals(domain.getType())){
				String ts = domain.GetVal("TS");
				if(ts != null && !"".equals(ts.trim())){
					PAS_SMXTraderImpl.ATS = ts;
				}
			}else if("SRI".equals(domain.getType())){//持仓股票
				
				if(this.tradeStock == null){
					tradeStock = new PAS_Model.TradeStock();
				}
				List<PAS_Model.TradeStockInfo> lists = this.tradeStock.tradeStockList;

				String code = null;
				// Normalises the code to the prefixed 5-digit form, for example "HK;H;700" to
				// "E00700", so it can be compared with the cached codes, which are padded the same
				// way below.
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
					PAS_Model.TradeStockInfo list_vals = lists.get(i);
					String list_code = list_vals.stock_code;
		        	int list_code_len = 5 - list_code.length();
					for(int z = 0;z<list_code_len;z++){
						list_code = "0"+list_code;
					}
					list_code  ="E" + list_code;
					// An existing position with the same code is removed before the new one is
					// added, so a repeated SRI domain updates the position instead of duplicating
					// it.
					if(code != null && code.equals(list_code)){
						lists.remove(i);
					}
				}
				// getStock returns null for an empty code or a zero total; a position that has
				// dropped to zero is then removed without being replaced.
				PAS_Model.TradeStockInfo vals = this.getStock(domain);
				if(vals != null){
					lists.add(vals);
				}
			}else if("LOI".equals(domain.getType())){
				if(REQUESTCODE != 31415){
					if(orderMain == null){
						orderMain = new PAS_Model.OrderMain();
					}
					List<PAS_Model.OrderInfo> lists = orderMain.orderList;
					
					PAS_Model.OrderInfo orderInfo;
					//保存结果
					for(int i = 0; i < lists.size(); i++){
						orderInfo = lists.get(i);
						if(orderInfo.orderId.equals(domain.GetVal("OID"))){
							lists.remove(i);
						}
					}
					orderInfo = this.getOrderInfo(domain);
					// With no request outstanding the order goes to the front of the list, while
					// rows received during a query are appended in the server's order.
					if(REQUESTCODE == 0){
						lists.add(0,orderInfo);
					}else{
						lists.add(orderInfo);
					}
				}else{//历史查询
					if(hostoryOrderMain == null){
						hostoryOrderMain = new PAS_Model.OrderMain();
					}
					List<PAS_Model.OrderInfo> lists = hostoryOrderMain.orderList;
					
					// History rows are appended without a duplicate check; getOrderHistory clears
					// the list before each query.
					lists.add(this.getOrderInfo(domain));
				}
			}else if("THI".equals(domain.getType())){//历史成交
				if(hostoryTradeMain == null){
					hostoryTradeMain = new PAS_Model.TradeMain();
				}
				List<PAS_Model.TradeInfo> lists = hostoryTradeMain.tradeList;

				PAS_Model.TradeInfo tradeInfo;
				//保存结果
				for(int i = 0; i < lists.size(); i++){
					tradeInfo = lists.get(i);
					if(tradeInfo.orderId.equals(domain.GetVal("OID"))){
						lists.remove(i);
					}
				}
				// An earlier trade with the same order id is removed first, so only the most
				// recent trade row per order id remains.
				lists.add(this.getTradeInfo(domain));
			}else if("LDI".equals(domain.getType())){
				
				if(tradeDetailMain == null){
					tradeDetailMain = new PAS_Model.TradeDetailMain();
				}
				tradeDetailMain.tradeList.add(getTradetail(domain));
			}else if("QTO".equals(domain.getType())){
				this.ISRECEIVEDATAOVER = true;
				this.REQUESTCODE = 0;
			}
		}
		
		/**
		 * Maps an LDI domain into a TradeDetailInfo; the stock code loses any "HK;H;" prefix and
		 * is padded to 5 digits when numeric.
		 */
		private PAS_Model.TradeDetailInfo getTradetail(Domain domain){
			PAS_Model.TradeDetailInfo tradeDetailInfo = new PAS_Model.TradeDetailInfo();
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
		
		/**
		 * The trade price is read from the OP property, and the stock code is normalised the same
		 * way as for orders.
		 */
		private PAS_Model.TradeInfo getTradeInfo(Domain domain){
			PAS_Model.TradeInfo tradeInfo = new PAS_Model.TradeInfo();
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
		
		/**
		 * Drops one leading "E" and left-pads codes that start with a digit to 5 characters.
		 * "E700" becomes "00700", while "ABC" stays unchanged. An empty code, or a lone "E", makes
		 * charAt throw; the catch then returns the stripped value, "". Null returns null.
		 */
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
		
		/**
		 * Maps an LOI domain into an OrderInfo; the price type comes from the HKE property, and
		 * the code is normalised like the other row types.
		 */
		private PAS_Model.OrderInfo getOrderInfo(Domain domain){

			PAS_Model.OrderInfo orderInfo = new PAS_Model.OrderInfo();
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
		
		
		/**
		 * The stock code is padded to 5 digits without a prefix. The total is QTY plus QTY_T_1
		 * plus QTY_T_2. Available quantity is the total minus QOH, and market value is PC times
		 * the total. For example, QTY 1000, T+1 200, QOH 300 and PC 12.5 give qty "1200",
		 * available "900" and value "15000.0". A total of 0 or less returns null.
		 */
		private PAS_Model.TradeStockInfo getStock(Domain domain){
			PAS_Model.TradeStockInfo tradeStockInfo = new PAS_Model.TradeStockInfo();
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
				tradeStockInfo.market_value = String.valueOf(NumberUtil.getDouble(domain.GetVal("PC"), 0d) * total);//市值 = PC * 持仓总数
			}else{
				tradeStockInfo = null;
			}
			
			return tradeStockInfo;
		}
		
		
		/**
		 * Traditional Chinese maps to 1 and every other language to 0.
		 */
		private static int switchMarketLangToCustom(SMXLanguage language){
			int customLangID;

			switch(language){
			case Lang_cht:
				customLangID = CUSTOM_TRADITIONAL_CHINESE;
				break;
			default:
				customLangID = CUSTOM_SIMPLE_CHINESE;	
			}
			return customLangID;
		}

		@Override
		public void closeConnection() {
		}
		
		/**
		 * Keeps the first 10 characters of a longer value, returns shorter values unchanged, and
		 * returns null for null.
		 */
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
		
		/**
		 * Names come in traditional Chinese for Lang_cht and in simplified Chinese for any other
		 * language. Codes 6, 8 and 9 share one label, as do 7 and 11. A code outside 0 to 12, or
		 * null, returns null, and the callers write that as an empty name.
		 */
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
		
		/**
		 * Reports true for every order id without consulting the cached orders.
		 */
		@Override
		public boolean isExistOrderInfo(String orderId) {
			return true;
		}
}
