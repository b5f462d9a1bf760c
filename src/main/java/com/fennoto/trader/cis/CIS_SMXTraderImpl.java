/*
 * Connects an XML request interface to a binary, DES-encrypted socket protocol for a trading
 * account. excuteXML dispatches on the root tag to login, query, order and password methods, then
 * renders their model objects back to XML, mapping a model result of "1" to result="0". Each
 * request method sets REQUESTCODE, clears ISRECEIVEDATAOVER, sends a packet built by CIS_DataUtil
 * and polls in execWaiteData. receiveResponse decodes each incoming packet, fills the shared model
 * fields or the error field result, and sets ISRECEIVEDATAOVER to end the wait. Login must run
 * first, since only it opens socket_conn and negotiates deskey.
 */
package com.fennoto.trader.cis;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class CIS_SMXTraderImpl extends SMXTrader {
	
	// 服务器返回的错误码
	public String result;

	// 交易相关
	private SocketConn socket_conn;
	private Thread thread;
	/**
	 * Values seen here: 31300 and 31000 during login, 1 for today's orders, 31409, 31411, 31415,
	 * 31417 and 31008 for queries and orders, and 0 when idle or for unsolicited pushes; execTable
	 * and execDomain read it to decide where a reply goes.
	 */
	private int REQUESTCODE; // 当前请求代码，用于区分同一种返回包属于哪个请求
	private boolean isReceiveOver = false;
	/**
	 * Works as a count of polling steps, not as measured time. execWaiteData adds one per 1 ms
	 * sleep, so its limit is 20000 sleeps of at least 1 ms each. waittingForResponse adds 5 per 5
	 * ms sleep.
	 */
	private int receiveDataTimeout = 20000; // 接收交易数据超时20s
	/**
	 * Assigned only by sendChangeInfo during login, as 24 bytes taken from the decrypted
	 * challenge. Every later request and every 31303 reply is encrypted or decrypted with it, so
	 * it stays null until login has negotiated it.
	 */
	private byte[] deskey = null; // 密钥协商得到的des密钥
	/**
	 * Holds the whole 31301 packet, including its 2-byte code, because sendChangeInfo reads that
	 * code again from offset 0.
	 */
	private byte[] reChallengeInfo; // 收到的密钥协商信息
	private int publicNum = 0;
	private String mResult;
	private String dateformat = "yyyyMMdd";

	static final int CUSTOM_SIMPLE_CHINESE = 0;
	static final int CUSTOM_TRADITIONAL_CHINESE = 1;
	static final int CUSTOM_ENGLISH = 2;
	private CIS_Model.UserInfo userInfo; // 登陆响应实体

	// bussiness variable
	public CIS_Model.MainModel model; // 多股票查询请求实体
	private String userid;
	private String password;
	private String appName;
	private String softVersion;

	private CIS_Model.UserInfo mUserInfo = new CIS_Model.UserInfo(); // 登陆响应实体
	private CIS_Model.OrderDetail mOrderDetail = new CIS_Model.OrderDetail(); // 查询委托单明细
	private CIS_Model.TradeMain mTradeMain = new CIS_Model.TradeMain();
	private CIS_Model.OrderResult mOrderResult = new CIS_Model.OrderResult(); // 挂单结果明细
	private CIS_Model.HistoryMoneyMain mHistoryMoneyMain = new CIS_Model.HistoryMoneyMain(); // 资金明细
	private CIS_Model.HistoryStockMain mHistoryStockMain = new CIS_Model.HistoryStockMain();
	private CIS_Model.StockCostMain mStockCostMain = new CIS_Model.StockCostMain();
	private CIS_Model.StockInfo mStockInfo = new CIS_Model.StockInfo();
	private CIS_Model.PowerInfo mPowerInfo = new CIS_Model.PowerInfo();
	private CIS_Model.ChargeInfo mChargeInfo = new CIS_Model.ChargeInfo();

	private Table table = new Table();
	private Domain domain = new Domain();

	private CIS_Model.CashMain cashMain = new CIS_Model.CashMain();
	private CIS_Model.StockMain stockMain = new CIS_Model.StockMain();
	private CIS_Model.OrderMain orderMain = new CIS_Model.OrderMain();

	/**
	 * Shared by all instances and created on demand by getDataUtilInstance. getTodayOrder reads
	 * this field directly, so it relies on login having created it first.
	 */
	private static CIS_DataUtil datautil;

	// 登录后服务器返回的帐户
	private String ACCOUNTID;
	/**
	 * Static, so the name from the most recent T domain is visible to every instance;
	 * login_respXml writes it as <username>.
	 */
	private static String userName = "";
	private static int msgnum = 0;

	/**
	 * getStockInfo and getTodayOrder set two of these flags after a successful query; login clears
	 * all five when it is given an account id.
	 */
	private Boolean ISREQEUSTBALANCE = false;// 是否需要可用资金请求
	private Boolean ISREQEUSTSTSTOCK = false;// 是否需要股票组合请求
	private Boolean ISREQUESTTODAYTRADE = false;// 本日成交
	private Boolean ISREQUESTSTOCKMOVEMENT = false;// 股票流动
	private Boolean ISREQUESTCASHMOVEMENT = false;// 资金流动
	/**
	 * Hand-off flag between the request methods and receiveResponse. A request sets it false
	 * before sending and polls until a reply handler sets it true; finally blocks set it back to
	 * false after each request.
	 */
	private Boolean ISRECEIVEDATAOVER = false;

	// 是否首次登录
	private Boolean ISFIRSTLOGIN = false;

	// 是否需要修改用户名密码
	private String mdfUserName = "";
	private String mdfUserPass = "";
	private int mdf_type = 0;

	// ======================== 账户资金

	private CIS_Model.FundsInfo fundsInfo = new CIS_Model.FundsInfo();
	private CIS_Model.TradeStock tradeStock = new CIS_Model.TradeStock();

	/**
	 * Filled from a T domain that has no UDPI value, and read by CalcBuyOrder_Fee for its CR, MC
	 * and TF values. logout replaces it with an empty Domain.
	 */
	private Domain userCommissionInfo = new Domain(); // 用户交易佣金、印花税、交易费等信息

	// 历史成交列表
	private CIS_Model.TradeMain hostoryTradeMain = new CIS_Model.TradeMain();
	// 历史委托列表
	private CIS_Model.OrderMain hostoryOrderMain = new CIS_Model.OrderMain();
	/**
	 * TD value of the last CTR domain; getchargeTD returns it once its request completes.
	 */
	private String CTR_TD = "";

	private CIS_Model.TradeDetailMain tradeDetailMain = new CIS_Model.TradeDetailMain();
	
	/**
	 * CBCO and CBTI come from a CB domain with a non-empty CO value. initValue uses them to decide
	 * whether credit and mortgage values are shown as two-decimal numbers ("0") or as "N/A". ATS
	 * keeps the last non-empty TS of an A domain.
	 */
	public static String CBCO = null;
	public static String CBTI = null;
	public static String ATS = null;
	/**
	 * Read by login_respXml: 1 makes the login reply ask for a trade password, and any other value
	 * does not.
	 */
	private static int tradePwdType = 0;
	private static String clickPriceAccount = null;
	/**
	 * Query domain whose date range is null. getFundsInfo (31409) and getStockInfo (31411) both
	 * reuse it and differ only in the command code passed to commonDomain.
	 */
	private Domain static_domain;

	/**
	 * Builds static_domain once, so each funds or holdings request does not need to rebuild the
	 * same property list.
	 */
	public CIS_SMXTraderImpl() {
		static_domain = new Domain("RRI", null);
		static_domain.AddProp("TY", 0);
		static_domain.AddProp("FD", null);
		static_domain.AddProp("TD", null);
		static_domain.AddProp("OR", null);
		static_domain.AddProp("SN", null);
		static_domain.AddProp("CC", null);
	}

	/*** XML接入方式使用 ************************************************/
	@Override
	public String excuteXML(String requestXML) {
		// Returns null in three cases: parsing fails (a DOCTYPE is rejected outright), an expected
		// child tag is missing (item(0) yields null and the exception is caught at the end), or
		// the root tag matches no branch. Otherwise it returns the XML built by the matching
		// *_respXml method.
		String responseXML = null;
		try {
			// 获取一个文档构建器工厂实例
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// 不处理DOCTYPE，防止外部实体
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			// 获取文档构建器
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource in = new InputSource(new StringReader(requestXML));
			// 获取文档对象
			Document document = db.parse(in);
			// 获取根节点
			Element element = document.getDocumentElement();
			Node node;
			String tagName = element.getTagName();
			// appName and softVersion are cleared first so an empty appid or appversion element
			// does not leave values from an earlier login. An element with no text child leaves
			// the field at its previous value.
			if ("login".equalsIgnoreCase(tagName)) { // 登陆
				// 清空 appid\appversion
				appName = "";
				softVersion = "";
				// A missing server URL throws a RuntimeException; the catch below prints it and
				// the method returns null.
				String ServerURL = getServerURL();
				if (ServerURL == null) {
					throw new RuntimeException("交易服务器地址未指定！The Server URL had not been indicated");
				}
				node = element.getElementsByTagName("userid").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					userid = node.getNodeValue(); // 获取交易号
				}
				node = element.getElementsByTagName("password").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					password = node.getNodeValue(); // 密码
				}
				node = element.getElementsByTagName("appid").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					appName = node.getNodeValue();
				}
				node = element.getElementsByTagName("appversion").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					softVersion = node.getNodeValue();
				}
				// Passing null as accountId skips the logout-and-reset step inside login.
				CIS_Model.UserInfo loginContent = login(userid, password, null);
				responseXML = login_respXml(loginContent); // 返回文档
			} else if ("logout".equalsIgnoreCase(tagName)) {
				String logoutResult = logout();
				responseXML = logout_respXml(logoutResult); // 登出
			} else if ("query_balance".equalsIgnoreCase(tagName)) {
				CIS_Model.FundsInfo fundsInfo = getFundsInfo();
				responseXML = getFundsInfo_respXml(fundsInfo); // 查询资金
			} else if ("query_holding".equalsIgnoreCase(tagName)) {
				CIS_Model.TradeStock tradeStock = getHoldingStock(2); // 2表示请求最新的
				responseXML = getHoldingStock_respXml(tradeStock); // 查询持仓
			} else if ("query_todayorder".equalsIgnoreCase(tagName)) {
				CIS_Model.OrderMain orderMain = getTodayOrder(1); // 1表示重新请求
				responseXML = getTodayOrder_respXml(orderMain); // 查询当日委单
			} else if ("query_historyorder".equalsIgnoreCase(tagName)) {
				String beginDate = "";
				String endDate = "";
				String market_code = "";
				node = element.getElementsByTagName("begin_date").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					beginDate = node.getNodeValue();
				}
				node = element.getElementsByTagName("end_date").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					endDate = node.getNodeValue();
				}
				CIS_Model.OrderMain orderMain = getOrderHistory(market_code, beginDate, endDate);
				responseXML = getOrderHistory_respXml(orderMain); // 查询历史委单
			} else if ("query_todaytrade".equalsIgnoreCase(tagName)) {
				// The today-trade reply is derived from today's orders rather than from a separate
				// trade query.
				CIS_Model.OrderMain tradeOrderMain = getTodayTradeDetail();
				responseXML = getTodayTradeDetail_respXml(tradeOrderMain); // 查询当日成交
			} else if ("query_historytrade".equalsIgnoreCase(tagName)) {
				String beginDate = "";
				String endDate = "";
				node = element.getElementsByTagName("begin_date").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					beginDate = node.getNodeValue();
				}
				node = element.getElementsByTagName("end_date").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					endDate = node.getNodeValue();
				}

				CIS_Model.TradeMain tradeMain = getTradeHistory(beginDate, endDate);
				responseXML = getTradeHistory_respXml(tradeMain); // 查询历史成交
			} else if ("placeorder".equalsIgnoreCase(tagName)) {
				String stockCode = "";
				String marketCode = "";
				String orderSide = "";
				String orderPrice = "";
				String orderQty = "";
				String orderPriceType = "";

				node = element.getElementsByTagName("item_code").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					stockCode = node.getNodeValue();
				}
				node = element.getElementsByTagName("market_code").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					marketCode = node.getNodeValue();
				}
				node = element.getElementsByTagName("order_side").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					orderSide = node.getNodeValue();
				}
				node = element.getElementsByTagName("order_pricetype").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					orderPriceType = node.getNodeValue();
				}
				node = element.getElementsByTagName("order_price").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					orderPrice = node.getNodeValue();
				}
				node = element.getElementsByTagName("order_qty").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					// Thousands separators are stripped, so a quantity of "1,000" is sent as
					// "1000".
					orderQty = node.getNodeValue().replace(",", "").trim();
				}

				// Arguments are passed in placeOrder's order (code, price, quantity, market, price
				// type, side), not in the order the tags were read.
				CIS_Model.OrderResult orderResult = placeOrder(stockCode, orderPrice, orderQty, marketCode, orderPriceType, orderSide);
				// 委托结果
				responseXML = placeOrder_respXml(orderResult);

			} else if ("modifyorder".equalsIgnoreCase(tagName)) {
				String orderId = "";
				String orderPrice = "";
				String orderQty = "";

				node = element.getElementsByTagName("order_id").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					orderId = node.getNodeValue();
				}
				node = element.getElementsByTagName("order_price").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					orderPrice = node.getNodeValue();
				}
				node = element.getElementsByTagName("order_qty").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					orderQty = node.getNodeValue().replace(",", "").trim();
				}

				// Only id, price and quantity come from the request; changeOrder looks up side and
				// price type from today's orders.
				CIS_Model.OrderResult orderResult = changeOrder(orderId, orderPrice, orderQty);

				// 改单
				responseXML = changeOrder_respXml(orderResult);
			} else if ("cancelorder".equalsIgnoreCase(tagName)) {
				String orderId = "";

				node = element.getElementsByTagName("order_id").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					orderId = node.getNodeValue();
				}

				CIS_Model.OrderResult orderResult = cancelOrder(orderId);
				// 撤单结果
				responseXML = cancelOrder_respXml(orderResult);

			} else if ("change_loginpassword".equalsIgnoreCase(tagName)) {
				String newPwd = "";
				String oldPwd = "";

				node = element.getElementsByTagName("old_password").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					oldPwd = node.getNodeValue();
				}
				node = element.getElementsByTagName("new_password").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					newPwd = node.getNodeValue();
				}

				// The last argument 0 selects the login-password pair in changePwd; the
				// trade-password branch below passes 1.
				String result = changePwd(oldPwd, newPwd, 0);

				// 更改密码结果
				responseXML = changeLoginPwd_respXml(result);
			} else if ("change_tradepassword".equalsIgnoreCase(tagName)) {
				String newPwd = "";
				String oldPwd = "";

				node = element.getElementsByTagName("old_password").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					oldPwd = node.getNodeValue();
				}
				node = element.getElementsByTagName("new_password").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					newPwd = node.getNodeValue();
				}
				String result = changePwd(oldPwd, newPwd, 1);
				// 更改密码结果
				responseXML = changeTradePwd_respXml(result);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseXML;
	}

	/** 一直等待收到响应或超时退出循环 */
	private void waittingForResponse(boolean... isNotExit) {

		// Polls isReceiveOver every 5 ms, so with receiveDataTimeout at 20000 it gives up after
		// 4000 checks. An interrupt ends the wait early and only prints a trace.
		try {
			int time = 0;
			while (!isReceiveOver && receiveDataTimeout > time) {
				Thread.sleep(5);
				time += 5;// 每次递增5毫秒
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	/** 处理密钥协商信息 */
	private void sendChangeInfo(byte[] reChallengeInfo) {
		// The first two bytes of the saved packet are its code. Any code other than 31301 is
		// ignored and nothing is sent.
		int cmdid = NumberUtil.byteArrayToInt(reChallengeInfo, 0, 2);
		if (cmdid == 31301) {
			byte[] privatecontent = Domain.byteArrayToByte(reChallengeInfo, 2, reChallengeInfo.length - 2);
			// The body after the code is decrypted with the fixed DES.keyBytes, and the session
			// key is the 24 bytes starting at offset 32 of that plaintext.
			byte[] publiccontent = DES.decryptMode(DES.keyBytes, privatecontent);
			deskey = Domain.byteArrayToByte(publiccontent, 32, 24);

			// 加密des
			byte[] privatekey2content = DES.encryptMode(deskey, publiccontent);

			// Frame layout: a 4-byte total length, a 2-byte code 31302, then the plaintext
			// re-encrypted with the new session key. A 64-byte encrypted payload gives a length
			// field of 70.
			byte[] bytekeycontent = new byte[privatekey2content.length + 6];

			byte[] lenData = NumberUtil.intToByteArray(privatekey2content.length + 6, 4);
			byte[] protocalData = NumberUtil.intToByteArray(31302, 2);

			NumberUtil.arrayCopy(lenData, bytekeycontent, 0);

			NumberUtil.arrayCopy(protocalData, bytekeycontent, 4);

			NumberUtil.arrayCopy(privatekey2content, bytekeycontent, 6);

			// This clears isReceiveOver, not ISRECEIVEDATAOVER. login does not wait for a reply to
			// this frame and sends the login data straight after.
			isReceiveOver = false;
			socket_conn.send(bytekeycontent);
		}
	}

	/** 封装错误结果xml,<info>段 */
	private String getErrorXMLContent(CIS_Model.BaseModel model, String errorLevel) {
		// Falls back step by step. A null model or null result gives code "-1", and a null errMsg
		// is looked up in CIS_ErrorMap. If that lookup finds nothing, the code itself becomes the
		// message: result "-64" with no mapping yields message "-64".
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

		if (errMsg == null) {
			errMsg = CIS_ErrorMap.getInstance().getErrorMsg(result);
			if (errMsg == null || "".equals(errMsg)) {
				errMsg = result;
			}
		}
		return TraderUtil.getErrorXMLContent(result, errMsg, errorLevel);
	}

	/** 登陆响应报文 */
	private String login_respXml(CIS_Model.UserInfo userInfo) {
		// Login results "1" and "0" are both reported as result="0", and a first login is marked
		// only by change_loginpass O. username and account_id come from userName and ACCOUNTID,
		// which earlier T and CB domains set. The tradable market is written as HKG.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// 结果为1或0（首次登录）均视为登陆成功
		if (userInfo != null && "1".equals(userInfo.result) || "0".equals(userInfo.result)) {

			xmlContent.append("<login_response result=\"" + "0" + "\">\r\n");
			xmlContent.append("<username>" + userName + "</username>\r\n"); // 用户名

			xmlContent.append("<account_type>CUST</account_type>\r\n"); // 客户帐户
			xmlContent.append("<account_id>" + ACCOUNTID + "</account_id>\r\n"); // 客户帐户代码
			xmlContent.append("<trading_auth>\r\n");
			xmlContent.append("<buy>Y</buy>\r\n"); // 买入
			xmlContent.append("<sell>Y</sell>\r\n"); // 卖出
			xmlContent.append("</trading_auth>\r\n");
			xmlContent.append("<password>\r\n");
			if(tradePwdType == 1) {
				xmlContent.append("<tradepass>Y</tradepass>\r\n"); // 是否需要交易密码
			}else{
				xmlContent.append("<tradepass>N</tradepass>\r\n");
			}
			if (ISFIRSTLOGIN) {
				xmlContent.append("<change_loginpass>O</change_loginpass>\r\n"); // 首次登录需要修改登录密码
			} else {
				xmlContent.append("<change_loginpass>N</change_loginpass>\r\n"); // 不需要修改登录密码
			}

			xmlContent.append("<change_tradepass>N</change_tradepass>\r\n"); // 不需要修改交易密码
			xmlContent.append("</password>\r\n");
			xmlContent.append("<market>\r\n");
			xmlContent.append("<market_code>HKG</market_code>\r\n"); // 可交易市场
			xmlContent.append("</market>\r\n");
		} else {
			xmlContent.append("<login_response result=\"" + "-1" + "\">\r\n"); // 登陆失败
			xmlContent.append(getErrorXMLContent(userInfo, "N"));
		}
		xmlContent.append("</login_response>");
		return xmlContent.toString();
	}

	/** 登出响应报文 */
	private String logout_respXml(String logoutResult) {

		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// Any value other than "1" is treated as an error code; null becomes "-1" before the
		// CIS_ErrorMap lookup.
		if ("1".equals(logoutResult)) {
			xmlContent.append("<logout_response result=\"" + "0" + "\">\r\n");
		} else {
			String s;
			if (logoutResult == null) {
				s = "-1";
			} else {
				s = logoutResult;
			}
			String errMsg = CIS_ErrorMap.getInstance().getErrorMsg(s);
			xmlContent.append("<logout_response result=\"" + "-1" + "\">\r\n");//注销失败
			xmlContent.append(TraderUtil.getErrorXMLContent(s, errMsg, "N"));
		}
		xmlContent.append("</logout_response>");
		return xmlContent.toString();
	}

	/** 更改登录密码 */
	private String changeLoginPwd_respXml(String result) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// changePwd returns "1" on success, which maps to result="0"; a null result is reported as
		// code "-1".
		if ("1".equals(result)) {

			xmlContent.append("<change_loginpassword_response result=\"" + "0" + "\">\r\n");
		} else {
			if (result == null) {
				result = "-1";
			}
			String errMsg = CIS_ErrorMap.getInstance().getErrorMsg(result);
			xmlContent.append("<change_loginpassword_response result=\"" + "-1" + "\">\r\n");// 更改登录密码失败
			xmlContent.append(TraderUtil.getErrorXMLContent(result, errMsg, "N"));
		}
		xmlContent.append("</change_loginpassword_response>");
		return xmlContent.toString();
	}

	/** 更改交易密码 */
	private String changeTradePwd_respXml(String result) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// Same mapping as the login-password reply, under the trade-password element names.
		if ("1".equals(result)) {
			xmlContent.append("<change_tradepassword_response result=\"" + "0" + "\">\r\n");
		} else {
			if (result == null) {
				result = "-1";
			}
			String errMsg = CIS_ErrorMap.getInstance().getErrorMsg(result);
			xmlContent.append("<change_tradepassword_response result=\"" + "-1" + "\">\r\n");// 更改交易密码失败
			xmlContent.append(TraderUtil.getErrorXMLContent(result, errMsg, "N"));
		}
		xmlContent.append("</change_tradepassword_response>");
		return xmlContent.toString();
	}

	/** 查询资金 */
	private String getFundsInfo_respXml(CIS_Model.FundsInfo fundsInfo) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// Only a result of "1" produces balance elements; any other value, or a null object, goes
		// to getErrorXMLContent.
		if (fundsInfo != null && "1".equals(fundsInfo.result)) {
			xmlContent.append("<query_balance_response result=\"" + "0" + "\">\r\n");
			xmlContent.append("<currency>\r\n"); // 货币明细
			xmlContent.append("<currency_code>HKD</currency_code>\r\n");
			xmlContent.append("<cash_balance>" + (fundsInfo.cashBalance == null ? "" : fundsInfo.cashBalance) + "</cash_balance>\r\n");// 现金结余
			xmlContent.append("<available_balance>" + (fundsInfo.buyCapacity == null ? "" : fundsInfo.buyCapacity) + "</available_balance>\r\n");// 可用余额

			String marketValue = null;
			double buyCapacity = 0, totalValue = 0;
			// market_value is totalValue minus buyCapacity. Since getFundsInfo sets totalValue to
			// holdings value plus buyCapacity, this equals the summed holdings value. For example,
			// total 10000.0 and buying power 2000 give 8000, formatted to three decimals with
			// commas removed. Null or empty strings count as 0, and a parse failure leaves
			// marketValue null.
			try {
				if (fundsInfo.totalValue != null && !"".equals(fundsInfo.totalValue))
					totalValue = Double.parseDouble(fundsInfo.totalValue);
				if (fundsInfo.buyCapacity != null && !"".equals(fundsInfo.buyCapacity))
					buyCapacity = Double.parseDouble(fundsInfo.buyCapacity);
				marketValue = NumberUtil.decimalFormat(totalValue - buyCapacity, 3);
				marketValue = marketValue.replaceAll(",", "");// 去掉千位符
			} catch (Exception e) {
				e.printStackTrace();
			}
			xmlContent.append("<market_value>" + marketValue + "</market_value>\r\n"); // 市值
			xmlContent.append("<total_value>" + (fundsInfo.totalValue == null ? "" : fundsInfo.totalValue) + "</total_value>\r\n");// 总值
			// frozen_cash is filled from mortgageValue, which initValue may already have turned
			// into a two-decimal string or "N/A".
			xmlContent.append("<frozen_cash>" + (fundsInfo.mortgageValue == null ? "":fundsInfo.mortgageValue) + "</frozen_cash>\r\n");
			xmlContent.append("<margin_limit></margin_limit>\r\n"); // 孖展限额
			xmlContent.append("<margin_available></margin_available>\r\n"); // 可用孖展
			xmlContent.append("</currency>\r\n");

		} else {
			xmlContent.append("<query_balance_response result=\"" + "-1" + "\">\r\n");
			xmlContent.append(getErrorXMLContent(fundsInfo, "N"));
		}
		xmlContent.append("</query_balance_response>");
		return xmlContent.toString();
	}

	/** 查询持仓 */
	private String getHoldingStock_respXml(CIS_Model.TradeStock tradeStock) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (tradeStock != null && "1".equals(tradeStock.result)) {
			xmlContent.append("<query_holding_response result=\"" + "0" + "\">\r\n");

			// Writes one <holding> per cached position. Because positions come from getStock,
			// availableQty is the total minus QOH and market_value is PC times the total.
			// qty_total, margin_rate and acceptable_value are written empty.
			for (int i = 0; i < tradeStock.tradeStockList.size(); i++) {
				CIS_Model.TradeStockInfo stockInfo = tradeStock.tradeStockList.get(i);
				xmlContent.append("<holding>\r\n");
				xmlContent.append("<market_code>HKG</market_code>\r\n"); // 市场编号
				xmlContent.append("<item_code>" + (stockInfo.stock_code == null ? "" : stockInfo.stock_code) + "</item_code>\r\n");// 证券编号
				xmlContent.append("<item_name>" + (stockInfo.stockName == null ? "" : stockInfo.stockName) + "</item_name>\r\n");// 证券名称
				xmlContent.append("<qty_available>" + (stockInfo.availableQty == null ? "" : stockInfo.availableQty) + "</qty_available>\r\n");// 可委托数量
				xmlContent.append("<market_value>" + (stockInfo.market_value == null ? "" :stockInfo.market_value) + "</market_value>\r\n"); // 市值
				xmlContent.append("<qty_total></qty_total>\r\n"); // 当前数量
				xmlContent.append("<avg_price>" + (stockInfo.avg_price == null ? "" : stockInfo.avg_price) + "</avg_price>\r\n");// 平均成本
				xmlContent.append("<price>" + (stockInfo.nominalPrice == null ? "" : stockInfo.nominalPrice)+ "</price>\r\n");// 现价
				xmlContent.append("<margin_rate></margin_rate>\r\n");// 孖展比
				xmlContent.append("<acceptable_value></acceptable_value>\r\n");// 可接受价值
				xmlContent.append("</holding>\r\n");
			}

		} else {

			xmlContent.append("<query_holding_response result=\"" + "-1" + "\">\r\n"); // 查询失败
			xmlContent.append(getErrorXMLContent(tradeStock, "N"));
		}
		xmlContent.append("</query_holding_response>");
		return xmlContent.toString();
	}

	/** 查询历史订单 */
	private String getOrderHistory_respXml(CIS_Model.OrderMain orderMain) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (orderMain != null && "1".equals(orderMain.result)) {
			xmlContent.append("<query_historyorder_response result=\"" + "0" + "\">\r\n");
			for (int i = 0; i < orderMain.orderList.size(); i++) {
				CIS_Model.OrderInfo orderInfo = orderMain.orderList.get(i);
				xmlContent.append("<order>\r\n");
				xmlContent.append("<order_id>" + orderInfo.orderId + "</order_id>\r\n");
				xmlContent.append("<market_code>HKG</market_code>\r\n"); // 市场编号
				xmlContent.append("<item_code>" + (orderInfo.stockCode == null ? "" : orderInfo.stockCode) + "</item_code>\r\n");// 证券编号
				xmlContent.append("<item_name></item_name>\r\n");
				xmlContent.append("<order_side>" + (orderInfo.orderSide == null ? "" : orderInfo.orderSide) + "</order_side>\r\n");// 买卖方向
				xmlContent.append("<order_price>" + (orderInfo.orderPrice == null ? "" : orderInfo.orderPrice) + "</order_price>\r\n");// 委托价
				xmlContent.append("<order_qty>" + (orderInfo.orderQuantity == null ? "" : orderInfo.orderQuantity) + "</order_qty>\r\n");// 委托数量
				xmlContent.append("<filled_qty>" + (orderInfo.filledQuantity == null ? "" : orderInfo.filledQuantity) + "</filled_qty>\r\n");// 成交数量
				xmlContent.append("<order_pricetype>" + (orderInfo.priceType == null ? "" : orderInfo.priceType) + "</order_pricetype>\r\n"); // 价格类型
				xmlContent.append("<order_status>" + (orderInfo.orderStatus == null ? "" : orderInfo.orderStatus) + "</order_status>\r\n");// 单据状态
				// The label depends on the current language; codes outside 0–12 give null, which
				// is written as an empty element.
				String orderStatusName = getOrderStatusName(orderInfo.orderStatus);
				xmlContent.append("<order_statusname>" + (orderStatusName == null ? "" : orderStatusName) + "</order_statusname>\r\n"); // 单据状态名称
				xmlContent.append("<order_date>" + (orderInfo.date == null ? "" : orderInfo.date) + "</order_date>\r\n"); // 下单日期
				xmlContent.append("<order_time>" + (orderInfo.time == null ? "" : orderInfo.time) + "</order_time>\r\n");// 下单时间
				xmlContent.append("</order>\r\n");
			}

		} else {
			xmlContent.append("<query_historyorder_response result=\"" + "-1" + "\">\r\n");
			xmlContent.append(getErrorXMLContent(orderMain, "N"));
		}
		xmlContent.append("</query_historyorder_response>");
		return xmlContent.toString();
	}

	/** 查询当日委单 */
	private String getTodayOrder_respXml(CIS_Model.OrderMain orderMain) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (orderMain != null && "1".equals(orderMain.result)) {
			xmlContent.append("<query_todayorder_response result=\"" + "0" + "\">\r\n");
			// Same layout as the history reply. The list is a deep copy, so LOI pushes handled in
			// execDomain meanwhile do not change it.
			for (int i = 0; i < orderMain.orderList.size(); i++) {
				CIS_Model.OrderInfo orderInfo = orderMain.orderList.get(i);
				xmlContent.append("<order>\r\n");
				xmlContent.append("<order_id>" + orderInfo.orderId + "</order_id>\r\n");
				xmlContent.append("<market_code>HKG</market_code>\r\n"); // 市场编号
				xmlContent.append("<item_code>" + (orderInfo.stockCode == null ? "" : orderInfo.stockCode) + "</item_code>\r\n");// 证券编号
				xmlContent.append("<item_name></item_name>\r\n");
				xmlContent.append("<order_side>" + (orderInfo.orderSide == null ? "" : orderInfo.orderSide) + "</order_side>\r\n");// 买卖方向
				xmlContent.append("<order_price>" + (orderInfo.orderPrice == null ? "" : orderInfo.orderPrice) + "</order_price>\r\n");// 委托价
				xmlContent.append("<order_qty>" + (orderInfo.orderQuantity == null ? "" : orderInfo.orderQuantity) + "</order_qty>\r\n");// 委托数量
				xmlContent.append("<filled_qty>" + (orderInfo.filledQuantity == null ? "" : orderInfo.filledQuantity) + "</filled_qty>\r\n");// 成交数量
				xmlContent.append("<order_pricetype>" + (orderInfo.priceType == null ? "" : orderInfo.priceType) + "</order_pricetype>\r\n"); // 价格类型
				xmlContent.append("<order_status>" + (orderInfo.orderStatus == null ? "" : orderInfo.orderStatus) + "</order_status>\r\n");// 单据状态
				String orderStatusName = getOrderStatusName(orderInfo.orderStatus);
				xmlContent.append("<order_statusname>" + (orderStatusName == null ? "" : orderStatusName) + "</order_statusname>\r\n"); // 单据状态名称
				xmlContent.append("<order_date>" + (orderInfo.date == null ? "" : orderInfo.date) + "</order_date>\r\n"); // 下单日期
				xmlContent.append("<order_time>" + (orderInfo.time == null ? "" : orderInfo.time) + "</order_time>\r\n");// 下单时间
				xmlContent.append("</order>\r\n");
			}

		} else {
			xmlContent.append("<query_todayorder_response result=\"" + "-1" + "\">\r\n");
			xmlContent.append(getErrorXMLContent(orderMain, "N"));
		}
		xmlContent.append("</query_todayorder_response>");
		return xmlContent.toString();
	}

	/** 查询订单,目前无此方法 */
	private String getOrderDetail_respXml(CIS_Model.OrderDetail orderDetail) {

		return null;
	}

	/** 查询当日成交 */
	private String getTodayTradeDetail_respXml(CIS_Model.OrderMain tradeOrderMain) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (tradeOrderMain != null && "1".equals(tradeOrderMain.result)) {
			xmlContent.append("<query_todaytrade_response result=\"" + "0" + "\">\r\n");
			for (int i = 0; i < tradeOrderMain.orderList.size(); i++) {
				CIS_Model.OrderInfo tradeOrderInfo = tradeOrderMain.orderList.get(i);
				xmlContent.append("<trade>\r\n");
				xmlContent.append("<order_id>" + tradeOrderInfo.orderId + "</order_id>\r\n");
				xmlContent.append("<market_code>HKG</market_code>\r\n"); // 市场编号
				xmlContent.append("<item_code>" + (tradeOrderInfo.stockCode == null ? "" : tradeOrderInfo.stockCode) + "</item_code>\r\n");// 证券编号
				xmlContent.append("<item_name>" + (tradeOrderInfo.stockName == null ? "" : tradeOrderInfo.stockName) + "</item_name>\r\n");// 证券名称
				xmlContent.append("<order_side>" + (tradeOrderInfo.orderSide == null ? "" : tradeOrderInfo.orderSide) + "</order_side>\r\n");// 买卖方向
				// trade_price uses the order's average price (AV) and trade_qty its filled
				// quantity, since each entry is an order record that getTodayTradeDetail filtered.
				xmlContent.append("<trade_price>" + (tradeOrderInfo.averagePrice == null ? "" : tradeOrderInfo.averagePrice) + "</trade_price>\r\n");// 成交价
				xmlContent.append("<trade_qty>" + (tradeOrderInfo.filledQuantity == null ? "" : tradeOrderInfo.filledQuantity) + "</trade_qty>\r\n");// 成交股数
				xmlContent.append("<trade_date>" + (tradeOrderInfo.date == null ? "" : tradeOrderInfo.date) + "</trade_date>\r\n"); // 成交日期
				xmlContent.append("<trade_time>" + (tradeOrderInfo.time == null ? "" : tradeOrderInfo.time) + "</trade_time>\r\n");// 交易时间
				xmlContent.append("</trade>\r\n");
			}
		} else {

			xmlContent.append("<query_todaytrade_response result=\"" + "-1" + "\">\r\n");
			xmlContent.append(getErrorXMLContent(tradeOrderMain, "N"));
		}
		xmlContent.append("</query_todaytrade_response>");

		return xmlContent.toString();
	}

	/** 查询历史成交 */
	private String getTradeHistory_respXml(CIS_Model.TradeMain tradeMain) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (tradeMain != null && "1".equals(tradeMain.result)) {
			xmlContent.append("<query_historytrade_response result=\"" + "0" + "\">\r\n");
			for (int i = 0; i < tradeMain.tradeList.size(); i++) {
				CIS_Model.TradeInfo tradeInfo = tradeMain.tradeList.get(i);
				xmlContent.append("<trade>\r\n");
				// A null id is replaced by an empty string before toUpperCase, so the call never
				// runs on null.
				xmlContent.append("<order_id>" + (tradeInfo.orderId == null ? "" : tradeInfo.orderId).toUpperCase() + "</order_id>\r\n");//大写
				xmlContent.append("<market_code>HKG</market_code>\r\n"); // 市场编号
				xmlContent.append("<item_code>" + (tradeInfo.stockCode == null ? "" : tradeInfo.stockCode) + "</item_code>\r\n");// 证券编号
				xmlContent.append("<item_name>" + (tradeInfo.stockName == null ? "" : tradeInfo.stockName) + "</item_name>\r\n");// 证券名称
				xmlContent.append("<order_side>" + (tradeInfo.orderSide == null ? "" : tradeInfo.orderSide) + "</order_side>\r\n");// 买卖方向
				xmlContent.append("<trade_price>" + (tradeInfo.tradePrice == null ? "" : tradeInfo.tradePrice) + "</trade_price>\r\n");// 成交价
				xmlContent.append("<trade_qty>" + (tradeInfo.filledQuantity == null ? "" : tradeInfo.filledQuantity) + "</trade_qty>\r\n");// 成交股数

				// Keeps only the first 10 characters of the DT value. A 19-character date-time
				// shrinks to 10 characters, while an 8-character yyyyMMdd value is unchanged; null
				// stays null.
				String date = getDateFromDateTime(tradeInfo.date);
				xmlContent.append("<trade_date>" + (date == null ? "" : date) + "</trade_date>\r\n"); // 成交日期
				xmlContent.append("<trade_time>" + (tradeInfo.time == null ? "" : tradeInfo.time) + "</trade_time>\r\n");// 交易时间
				xmlContent.append("</trade>\r\n");
			}
		} else {
			xmlContent.append("<query_historytrade_response result=\"" + "-1" + "\">\r\n");
			xmlContent.append(getErrorXMLContent(tradeMain, "N"));
		}
		xmlContent.append("</query_historytrade_response>");

		return xmlContent.toString();
	}

	/** 查询股价 */
	private String getStockInfo_respXml(CIS_Model.StockMain stockMain) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (stockMain != null && "1".equals(stockMain.result)) {
			xmlContent.append("<query_stockquote_response result=\"" + "0" + "\">\r\n");
		} else {
			xmlContent.append("<query_stockquote_response result=\"" + "-1" + "\">\r\n");
			xmlContent.append(getErrorXMLContent(tradeStock, "N"));
		}
		xmlContent.append("</query_stockquote_response>");
		return xmlContent.toString();
	}

	/** 查询购买力 */
	private String getMaxBuyorSell_respXml(CIS_Model.PowerInfo powerInfo) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// Writes each PowerInfo field that is present; a null field becomes an empty element.
		if (powerInfo != null && "1".equals(powerInfo.result)) {
			xmlContent.append("<calc_placeorder_limit_response result=\"" + "0" + "\">\r\n");
			xmlContent.append("<credit_limit>" + (powerInfo.creditLimit == null ? "" : powerInfo.creditLimit) + "</credit_limit>\r\n");//信用额度
			xmlContent.append("<purchasing_power>" + (powerInfo.purchase == null ? "" : powerInfo.purchase) + "</purchasing_power>\r\n");//购买力
			xmlContent.append("<item_name>" + (powerInfo.stockName == null ? "" : powerInfo.stockName) + "</item_name>\r\n");//证券名称
			xmlContent.append("<lotsize>" + (powerInfo.lotSize == null ? "" : powerInfo.lotSize) + "</lotsize>\r\n");//每手股数
			xmlContent.append("<currency_code>" + (powerInfo.ccyCode == null ? "" : powerInfo.ccyCode) + "</currency_code>\r\n");//货币

		} else {
			xmlContent.append("<calc_placeorder_limit_response result=\"" + "-1" + "\">\r\n");
			xmlContent.append(getErrorXMLContent(powerInfo, "N"));
		}
		xmlContent.append("</calc_placeorder_limit_response>");
		return xmlContent.toString();
	}

	/** 查询证券相关费用 */
	private String getChargeInfo_respXml(CIS_Model.ChargeInfo chargeInfo) {

		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (chargeInfo != null && "1".equals(chargeInfo.result)) {
			xmlContent.append("<calc_placeorder_fee_response result=\"" + "0" + "\">\r\n");
			xmlContent.append("<commission>" + (chargeInfo.commissionFee == null ? "" : chargeInfo.commissionFee) + "</commission>\r\n");//佣金
			xmlContent.append("<stamp>" + (chargeInfo.stampFee == null ? "" : chargeInfo.stampFee) + "</stamp>\r\n");//印花税
			xmlContent.append("<trading_fee>" + (chargeInfo.tradingFee == null ? "" : chargeInfo.tradingFee) + "</trading_fee>\r\n");//交易征费
			xmlContent.append("<other_fee>" + (chargeInfo.otherFee == null ? "" : chargeInfo.otherFee) + "</other_fee>\r\n");//其他征费
		} else {

			xmlContent.append("<calc_placeorder_fee_response result=\"" + "-1" + "\">\r\n");
			xmlContent.append(getErrorXMLContent(chargeInfo, "N"));
		}
		xmlContent.append("</calc_placeorder_fee_response>");

		return xmlContent.toString();
	}

	/** 挂单 */
	private String placeOrder_respXml(CIS_Model.OrderResult orderResult) {
		StringBuffer xmlContent = new StringBuffer();

		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// handleOrder yields "1" only when the 31008 request completed without an error code.
		// Everything else, including a timeout "-64", is rendered through getErrorXMLContent.
		if (orderResult != null && "1".equals(orderResult.result)) {
			xmlContent.append("<placeorder_response result=\"" + "0" + "\">\r\n");

		} else {
			xmlContent.append("<placeorder_response result=\"" + "-1" + "\">\r\n");
			xmlContent.append(getErrorXMLContent(orderResult, "N"));
		}

		xmlContent.append("</placeorder_response>");
		return xmlContent.toString();
	}

	/** 取消订单 */
	private String cancelOrder_respXml(CIS_Model.OrderResult orderResult) {
		StringBuffer xmlContent = new StringBuffer();

		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (orderResult != null && "1".equals(orderResult.result)) {
			xmlContent.append("<cancelorder_response result=\"" + "0" + "\">\r\n");
		} else {
			xmlContent.append("<cancelorder_response result=\"" + "-1" + "\">\r\n");
			xmlContent.append(getErrorXMLContent(orderResult, "N"));
		}

		xmlContent.append("</cancelorder_response>");
		return xmlContent.toString();
	}

	/** 改单 */
	private String changeOrder_respXml(CIS_Model.OrderResult orderResult) {
		StringBuffer xmlContent = new StringBuffer();

		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (orderResult != null && "1".equals(orderResult.result)) {
			xmlContent.append("<modifyorder_response result=\"" + "0" + "\">\r\n");
		} else {
			xmlContent.append("<modifyorder_response result=\"" + "-1" + "\">\r\n");
			xmlContent.append(getErrorXMLContent(orderResult, "N"));
		}

		xmlContent.append("</modifyorder_response>");
		return xmlContent.toString();
	}

	/** 资金流动记录 */
	@SuppressWarnings("unused")
	private String getHistoryMoney_respXml(CIS_Model.HistoryMoneyMain historyMoneyMain) {
		return null;
	}

	/** 股票流动记录 */
	@SuppressWarnings("unused")
	private String getHistoryStock_respXml(CIS_Model.HistoryStockMain historyStockMain) {
		return null;
	}

	/** 股票成本记录 */
	@SuppressWarnings("unused")
	private String getStockCost_respXml(CIS_Model.StockCostMain stockCostMain) {
		return null;
	}

	/** 等待数据接收完成或超时 */
	private void execWaiteData() {
		try {
			int time = 0;
			// Ends as soon as a reply handler sets ISRECEIVEDATAOVER, or after receiveDataTimeout
			// iterations. Callers tell the two apart by re-checking the flag and treating false as
			// timeout "-64".
			while (!ISRECEIVEDATAOVER && receiveDataTimeout > time) {
				Thread.sleep(1);
				time++;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/** 交易登陆 */
	private CIS_Model.UserInfo login(String loginId, String pwd, String accountId) {
		// Setting the shared flag true first makes any execWaiteData loop still running return at
		// once.
		ISRECEIVEDATAOVER = true;
		// 指定帐户时先注销再重新登录
		if (accountId != null && (!"".equals(accountId.trim()))) {
			logout();
			ISREQEUSTBALANCE = false;
			ISREQEUSTSTSTOCK = false;
			ISREQUESTTODAYTRADE = false;
			ISREQUESTSTOCKMOVEMENT = false;
			ISREQUESTCASHMOVEMENT = false;
		}

		CIS_Model.UserInfo userInfo = new CIS_Model.UserInfo();

		try {
			// 建立交易连接
			SocketConn socket_conn_trade = new SocketConn(1, this);
			// The new connection is stored in socket_conn only once it reports connected.
			// Otherwise the result is "-5" and the previous socket_conn is left unchanged.
			if (!socket_conn_trade.isConnected()) {
				userInfo.result = "-5";
				return userInfo; // 建立连接失败
			}
			socket_conn = socket_conn_trade;

			CIS_DataUtil datautil = getDataUtilInstance();

			// Handshake step 1: send the challenge and wait until receiveResponse stores the 31301
			// reply in reChallengeInfo and sets the flag.
			byte[] byte_challenge_info = datautil.challenge_info();
			REQUESTCODE = 31300; // 请求密钥协商
			ISRECEIVEDATAOVER = false;
			socket_conn.send(byte_challenge_info);

			execWaiteData();

			// 超时
			if (!ISRECEIVEDATAOVER) {
				userInfo.result = "-64";
				return userInfo;
			}
			// 是否错误
			if (result != null) {
				// A 31003 error packet leaves its mapped code in result. That code becomes the
				// login result and is cleared so the next request starts clean.
				userInfo.result = result;
				result = null;
				return userInfo;
			}

			// 密钥协商
			REQUESTCODE = 0;
			ISRECEIVEDATAOVER = false;

			// Step 2 derives deskey and sends the 31302 frame. Step 3 must follow it because the
			// login data below is encrypted with that key.
			sendChangeInfo(reChallengeInfo); // 处理密钥协商信息

			// 发送登录数据
			byte[] byteconect = CIS_DataUtil.login_data(loginId, pwd, deskey);

			// Step 3 waits for a reply to the login data. A 31001 packet sets result and so fails
			// the login; a first-login 31002 packet ends the wait without error.
			REQUESTCODE = 31000; // 用户登录
			ISRECEIVEDATAOVER = false;
			socket_conn.send(byteconect);
			execWaiteData();
			REQUESTCODE = 0;
			if (!ISRECEIVEDATAOVER) {
				userInfo.result = "-64";
				return userInfo;
			}
			if (result != null) {
				userInfo.result = result;
				result = null;
				return userInfo; // 登录失败
			}

			// ISFIRSTLOGIN comes from a 31002 packet. "0" marks a first login, which login_respXml
			// reports with change_loginpass O.
			if (ISFIRSTLOGIN) {
				userInfo.result = "0"; // 首次登录
				TraderUtil.tradeLoginId = loginId;
			} else {
				userInfo.result = "1";
			}

			if (userInfo.result == "0" || userInfo.result == "1") {

				userInfo.mdfUserName = mdfUserName;
				userInfo.mdfUserPass = mdfUserPass;
				userInfo.mdf_type = mdf_type;

				if (userInfo.mdfUserName.length() > 0) {
					if (userInfo.mdfUserName.length() > 3) {
						userInfo.mdfUserName.charAt(3);
					}
				}
			}

			// 登陆成功，保存登陆账号和密码
			ISRECEIVEDATAOVER = false;
			// The credentials and account id are copied into TraderUtil statics: handleOrder sends
			// trac as the order's AID, and changePwd sends tradeLoginId.
			TraderUtil.tradeLoginId = loginId;
			TraderUtil.pwd = pwd;
			TraderUtil.tradeLoginPwd = pwd;
			TraderUtil.trac = ACCOUNTID;
			// CIS中没有Jsid 这里随便取个值
			TraderUtil.jsid = "0";
			TraderUtil.tradeLoginState = 0;
		} catch (Exception e) {

			// Exceptions map to codes: socket timeout gives "-64", ConnectionException gives "-5",
			// and anything else gives "-1".
			if (e instanceof SocketTimeoutException) {
				userInfo.result = "-64";
				return userInfo;
			} else if (e instanceof ConnectionException) {
				userInfo.result = "-5"; // 建立连接失败
				return userInfo;
			} else {
				userInfo.result = "-1";
				return userInfo;
			}
		} finally {
			// Runs on every exit above, so REQUESTCODE, the flag and result are reset after each
			// login attempt.
			REQUESTCODE = 0;
			ISRECEIVEDATAOVER = false;
			result = null;
		}
		thread = new Thread(new Runnable(){
			@Override
			public void run() {
			}
		});
		thread.start();
		return userInfo;
	}

	/** 请求CTR数据，返回其中的TD字段 */
	public String getchargeTD() {
		// Returns null on timeout, error code or exception, and otherwise CTR_TD as last set by a
		// CTR domain. The orderMain field is replaced here and receives any error code.
		String date = null;
		orderMain = new CIS_Model.OrderMain();
		Domain today_Trade_domain = new Domain("CTR", null);
		today_Trade_domain.AddProp("TY", 0);
		today_Trade_domain.AddProp("FD", getToday());
		today_Trade_domain.AddProp("TD", getToday());
		today_Trade_domain.AddProp("OR", null);
		today_Trade_domain.AddProp("SN", null);
		today_Trade_domain.AddProp("CC", null);

		// Command 31423 with a CTR domain whose range runs from today to today in yyyyMMdd form.
		byte[] balance_byte = CIS_DataUtil.commonDomain(today_Trade_domain, deskey, 31423);

		try {
			ISRECEIVEDATAOVER = false;
			REQUESTCODE = 1;// 本日委托
			socket_conn.send(balance_byte);

			execWaiteData();

			if (!ISRECEIVEDATAOVER) {
				orderMain.result = "-64";
				return date;
			}

			if (result != null) {
				String result_info = result;
				orderMain.result = CIS_DataUtil.errorCodeChange(result_info);
				result = null;
				return date;
			}
			ISRECEIVEDATAOVER = false;
			ISREQUESTTODAYTRADE = true;
		} catch (Exception e) {
			if (e instanceof SocketTimeoutException) {
				orderMain.result = "-64";
				return date;
			} else {
				orderMain.result = "-1";
				return date;
			}
		} finally {
			REQUESTCODE = 0;
			ISRECEIVEDATAOVER = false;
			result = null;
		}

		return CTR_TD;
	}

	/**
	 * 登录成功后发送带账号密码的流水登入(15002)，成功后保存sessionId并把连接类型改为1
	 */
	public void saveInfoAfterLogin(String loginId, String pwd) {

		try {

			// 流水登入 15002
			// 字节总数 协议代码 客户端类型 客户端版本 用户名 密码 语言
			byte[] data = null;
			byte[] lenData;
			byte[] protocalData;
			byte[] utData;
			byte[] versionData;
			byte[] idData;
			byte[] pwdData;
			byte[] lanData;
			// Writes a fixed 86-byte frame into the shared TraderUtil.userLoginInfo buffer.
			// Layout: length at 0, code 15002 at 4, client type zero-padded to 10 bytes at 6,
			// version double at 16, and a 2-byte language at 64. Login id and password are each
			// zero-padded to 20 bytes, byte-reversed, and placed at 24 and 44.
			lenData = NumberUtil.intToByteArray(86, 4);
			protocalData = NumberUtil.intToByteArray(15002, 2);

			utData = "Mobile".getBytes();
			utData = NumberUtil.fillBytesByZero(utData, 10);
			versionData = NumberUtil.doubleToByte(0.01);
			idData = loginId.getBytes();
			idData = NumberUtil.fillBytesByZero(idData, 20);
			idData = NumberUtil.reverseBytes(idData);

			pwdData = pwd.getBytes();
			pwdData = NumberUtil.fillBytesByZero(pwdData, 20);
			pwdData = NumberUtil.reverseBytes(pwdData);

			lanData = NumberUtil.intToByteArray(TraderUtil.language, 2);

			NumberUtil.arrayCopy(lenData, TraderUtil.userLoginInfo, 0);
			NumberUtil.arrayCopy(protocalData, TraderUtil.userLoginInfo, 4);
			NumberUtil.arrayCopy(utData, TraderUtil.userLoginInfo, 6);
			NumberUtil.arrayCopy(versionData, TraderUtil.userLoginInfo, 16);
			NumberUtil.arrayCopy(idData, TraderUtil.userLoginInfo, 24);
			NumberUtil.arrayCopy(pwdData, TraderUtil.userLoginInfo, 44);
			NumberUtil.arrayCopy(lanData, TraderUtil.userLoginInfo, 64);
			// loginSucc starts at -1 and sessionId is a fresh 33-byte buffer, so a failed or
			// missing reply leaves the session marked failed with an empty id.
			TraderUtil.loginSucc = -1; // 初始化登录失败
			TraderUtil.sessionId = new byte[33];

			// The reply comes back from sendAndReceive itself rather than through the
			// flag-and-wait path used by the other requests.
			data = socket_conn.sendAndReceive(TraderUtil.userLoginInfo);

			if (data != null) {
				// 0为登陆成功
				int result = NumberUtil.byteArrayToInt(data, 42, 4);
				if (result == 0) {
					// 保存返回的流水
					NumberUtil.subArray(data, TraderUtil.sessionId, 46);

					// 登陆成功
					TraderUtil.loginSucc = 0;
					// 改为正常连接
					socket_conn.setType(1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static CIS_DataUtil getDataUtilInstance() {
		// Creates the shared CIS_DataUtil on the first call; later calls return the same instance.
		if (datautil == null) {
			datautil = new CIS_DataUtil();
		}
		return datautil;
	}

	/** 注销 */
	public String logout() {
		// Ends any running wait, clears the login state and the automatic reconnect flag, closes
		// the socket and drops every cached query result. It returns "1" whether or not a
		// connection existed.
		ISRECEIVEDATAOVER = true;

		// 重置登录状态
		TraderUtil.tradeLoginState = -1;
		// 关闭自动连接
		TraderUtil.tradeAutoConnectFlag = false;
		if (socket_conn != null) {
			socket_conn.closeAll();
			socket_conn = null;
		}

		REQUESTCODE = 0;
		userCommissionInfo = new Domain();
		fundsInfo = new CIS_Model.FundsInfo();
		tradeStock = new CIS_Model.TradeStock();
		orderMain = new CIS_Model.OrderMain();
		cashMain = new CIS_Model.CashMain();
		stockMain = new CIS_Model.StockMain();
		tradeDetailMain = new CIS_Model.TradeDetailMain();
		hostoryOrderMain = new CIS_Model.OrderMain();
		hostoryTradeMain = new CIS_Model.TradeMain();

		return "1";

	}

	/**
	 * 修改密码
	 * 
	 * @param pwdType 0：登录密码；其他：交易密码
	 */
	private String changePwd(String oldPwd, String newPwd, int pwdType) {

		// A reply that ends the wait without setting result leaves this "-3". A reply carrying a
		// code returns errorCodeChange of that code, and a "1" for a trade password also stores
		// the new password in TraderUtil.tradePwd.
		String result = "-3";
		CIS_DataUtil datautil = getDataUtilInstance();

		Domain domain = new Domain("CP", null);
		domain.AddProp("AID", TraderUtil.tradeLoginId);
		domain.AddProp("LT", 1);
		// pwdType 0 fills the login-password pair and nulls the trade pair; any other value does
		// the reverse.
		if (pwdType == 0) {
			domain.AddProp("OLPW", oldPwd);
			domain.AddProp("NLPW", newPwd);
			domain.AddProp("OTPW", null);
			domain.AddProp("NTPW", null);
		} else {
			domain.AddProp("OLPW", null);
			domain.AddProp("NLPW", null);
			domain.AddProp("OTPW", oldPwd);
			domain.AddProp("NTPW", newPwd);

		}
		byte[] changpwdbyte = CIS_DataUtil.commonDomain(domain, deskey, 31009);

		try {

			ISRECEIVEDATAOVER = false;

			socket_conn.send(changpwdbyte);

			execWaiteData();

			if (!ISRECEIVEDATAOVER) {
				return "-64";
			}

			if (this.result != null) {
				result = CIS_DataUtil.errorCodeChange(this.result);
				this.result = null;
				if ("1".equals(result) && pwdType != 0) {
					TraderUtil.tradePwd = newPwd;
				}
				return result;
			}
			ISRECEIVEDATAOVER = false;

		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof SocketTimeoutException) {
				return "-64";
			} else {
				return "-1";
			}
		} finally {
			ISRECEIVEDATAOVER = false;
			REQUESTCODE = 0;
			this.result = null;
		}
		return result;
	}

	/** 返回资金 */
	private CIS_Model.FundsInfo getFundsInfo() {
		// The CB domain handled in execDomain replaces the fundsInfo field, and ends the wait only
		// while REQUESTCODE is 31409. So the field read after the wait is the new object, not the
		// one created here.
		fundsInfo = new CIS_Model.FundsInfo();
		byte[] balance_byte = CIS_DataUtil.commonDomain(static_domain, deskey, 31409);
		try {
			REQUESTCODE = 31409;
			ISRECEIVEDATAOVER = false;
			socket_conn.send(balance_byte);
			execWaiteData();
			REQUESTCODE = 0;
			if (!ISRECEIVEDATAOVER) {
				fundsInfo.result = "-64";
				return fundsInfo;
			}
			// 是否错误
			if (result != null) {
				String result_info = result;
				fundsInfo.result = CIS_DataUtil.errorCodeChange(result_info);
				result = null;
				return fundsInfo;
			}
			ISRECEIVEDATAOVER = false;
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof SocketTimeoutException) {
				fundsInfo.result = "-64";
			} else {
				fundsInfo.result = "-1";
			}
			return fundsInfo;
		} finally {
			ISRECEIVEDATAOVER = false;
			REQUESTCODE = 0;
			result = null;
		}
		// 请求持仓，累计市值加购买力作为总值
		tradeStock = getStockInfo(2);
		Double dbTotalMarketValue = 0.0;
		if (tradeStock == null) {
			;
		} else if ("1".equals(tradeStock.result)) {
			String strMarketValue; // 当前记录市值
			List<CIS_Model.TradeStockInfo> lists = tradeStock.tradeStockList;
			for (int i = 0; i < lists.size(); i++) {
				CIS_Model.TradeStockInfo tradeStockInfo = lists.get(i);
				strMarketValue = tradeStockInfo.market_value == null ? "0.0" : tradeStockInfo.market_value;
				dbTotalMarketValue += Double.valueOf(strMarketValue);
			}
		}
		fundsInfo.totalValue = String.valueOf(dbTotalMarketValue + NumberUtil.getDouble(fundsInfo.buyCapacity, 0d));
		fundsInfo.result = "1";
		return fundsInfo;
	}

	private CIS_Model.TradeStock getHoldingStock(int refreshFlag) {
		return getStockInfo(refreshFlag);
	}

	/** 返回历史委托查询 */
	private CIS_Model.OrderMain getOrderHistory(String market_code, String beginDate, String endDate) {
		// hostoryOrderMain is replaced before sending, so LOI domains received while REQUESTCODE
		// is 31415 fill a fresh list. Every exit returns a deep copy, so later pushes cannot
		// change the caller's object.
		hostoryOrderMain = new CIS_Model.OrderMain();
		CIS_DataUtil datautil = getDataUtilInstance();
		Domain domain = new Domain("RRI", null);
		domain.AddProp("TY", 0);
		domain.AddProp("FD", beginDate); // 起始日期
		domain.AddProp("TD", endDate); // 结束日期
		domain.AddProp("OR", null);
		domain.AddProp("SN", null);
		domain.AddProp("CC", null);

		byte[] historyorder = CIS_DataUtil.commonDomain(domain, deskey, 31415);

		try {
			REQUESTCODE = 31415;
			ISRECEIVEDATAOVER = false;
			socket_conn.send(historyorder);
			execWaiteData();

			// 是否超时
			if (!ISRECEIVEDATAOVER) {
				hostoryOrderMain.result = "-64";
				return (CIS_Model.OrderMain) deepClone(hostoryOrderMain);
			}
			// 是否错误
			if (result != null) {
				String result_info = result;
				hostoryOrderMain.result = CIS_DataUtil.errorCodeChange(result_info);
				result = null;
				return (CIS_Model.OrderMain) deepClone(hostoryOrderMain);
			}

			REQUESTCODE = 0;
			ISRECEIVEDATAOVER = false;
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof SocketTimeoutException) {
				hostoryOrderMain.result = "-64";
			} else {
				hostoryOrderMain.result = "-1";
			}
			return (CIS_Model.OrderMain) deepClone(hostoryOrderMain);
		} finally {
			REQUESTCODE = 0;
			ISRECEIVEDATAOVER = false;
			result = null;
		}
		hostoryOrderMain.result = "1";
		return (CIS_Model.OrderMain) deepClone(hostoryOrderMain);
	}

	/** 返回当日委托查询，refreshFlag为1时重新请求 */
	private CIS_Model.OrderMain getTodayOrder(int refreshFlag) {
		// Re-requests when refreshFlag is 1 or when the cached list has no result of "1";
		// otherwise the cached list is returned marked "1".
		if (refreshFlag == 1 || !"1".equals(orderMain.result)) {
			orderMain = new CIS_Model.OrderMain();
			Domain today_Trade_domain = new Domain("RRI", null);
			today_Trade_domain.AddProp("TY", 0);
			today_Trade_domain.AddProp("FD", datautil.getToday()); // 起始日期
			// The end date is today's yyyyMMdd value read as a base-10 number and increased by
			// one.
			today_Trade_domain.AddProp("TD", String.valueOf(NumberUtil.getInt(datautil.getToday(), 0, 10) + 1)); // 结束日期
			System.out.println(datautil.getToday());
			today_Trade_domain.AddProp("OR", null);
			today_Trade_domain.AddProp("SN", null);
			today_Trade_domain.AddProp("CC", null);

			byte[] balance_byte = CIS_DataUtil.commonDomain(today_Trade_domain, deskey, 31415);
			try {

				ISRECEIVEDATAOVER = false;

				// Uses REQUESTCODE 1, not 31415, so execDomain files the LOI replies into
				// orderMain and appends them in arrival order instead of adding them to the
				// history list.
				REQUESTCODE = 1;// 本日委托
				socket_conn.send(balance_byte);

				execWaiteData();

				if (!ISRECEIVEDATAOVER) {
					orderMain.result = "-64";
					return (CIS_Model.OrderMain) deepClone(orderMain);
				}
				if (result != null) {
					String result_info = result;
					orderMain.result = CIS_DataUtil.errorCodeChange(result_info);
					result = null;
					return (CIS_Model.OrderMain) deepClone(orderMain);
				}
				ISRECEIVEDATAOVER = false;
				ISREQUESTTODAYTRADE = true;
			} catch (Exception e) {
				e.printStackTrace();
				if (e instanceof SocketTimeoutException) {
					orderMain.result = "-64";
				} else {
					orderMain.result = "-1";
				}
				return (CIS_Model.OrderMain) deepClone(orderMain);
			} finally {
				REQUESTCODE = 0;
				ISRECEIVEDATAOVER = false;
				result = null;
			}
		}

		orderMain.result = "1";
		return (CIS_Model.OrderMain) deepClone(orderMain);
	}

	/** 通过序列化深拷贝对象 */
	public static Object deepClone(Object obj) {
		// Round-trips the object through Java serialization, so the whole object graph must be
		// Serializable. On any failure the trace is printed and null is returned, which the
		// *_respXml methods render as an error with code "-1".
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

	/** 当日成交：当日委托中成交数量大于0的记录 */
	private CIS_Model.OrderMain getTodayTradeDetail() {
		// Always fetches today's orders afresh and keeps those whose filled quantity
		// NumberUtil.getDouble reads as above zero: "500" is kept, "0" is dropped. The fetch's
		// result code is copied, so a failed fetch still reports its error.
		CIS_Model.OrderMain newOrderMain = new CIS_Model.OrderMain();

		CIS_Model.OrderMain orderMain = getTodayOrder(1);

		if (orderMain == null) {
			return newOrderMain;
		} else {
			newOrderMain.result = orderMain.result;
		}
		ArrayList<CIS_Model.OrderInfo> newOrderList = new ArrayList<CIS_Model.OrderInfo>();
		int size = orderMain.orderList.size();
		for (int i = 0; i < size; i++) {
			CIS_Model.OrderInfo orderInfo = orderMain.orderList.get(i);
			double filledQty = NumberUtil.getDouble(orderInfo.filledQuantity, 0);
			if (filledQty > 0) {
				newOrderList.add(orderInfo);
			}
		}
		newOrderMain.orderList = newOrderList;
		return newOrderMain;

	}

	/** 查询历史成交 */
	private CIS_Model.TradeMain getTradeHistory(String beginDate, String endDate) {
		// Same pattern as getOrderHistory with command 31417. THI domains fill hostoryTradeMain,
		// replacing any entry that has the same order id.
		hostoryTradeMain = new CIS_Model.TradeMain();
		Domain domain = new Domain("RRI", null);
		domain.AddProp("TY", 0);
		domain.AddProp("FD", beginDate); // 起始日期
		domain.AddProp("TD", endDate); // 结束日期
		domain.AddProp("OR", null);
		domain.AddProp("SN", null);
		domain.AddProp("CC", null);

		byte[] historyorder = CIS_DataUtil.commonDomain(domain, deskey, 31417);

		try {
			REQUESTCODE = 31417;
			ISRECEIVEDATAOVER = false;

			socket_conn.send(historyorder);
			execWaiteData();

			// 是否超时
			if (!ISRECEIVEDATAOVER) {
				hostoryTradeMain.result = "-64";
				return (CIS_Model.TradeMain) deepClone(hostoryTradeMain);
			}
			// 是否错误
			if (result != null) {
				String result_info = result;
				hostoryTradeMain.result = CIS_DataUtil.errorCodeChange(result_info);
				result = null;
				return (CIS_Model.TradeMain) deepClone(hostoryTradeMain);
			}

			REQUESTCODE = 0;
			ISRECEIVEDATAOVER = false;
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof SocketTimeoutException) {
				hostoryTradeMain.result = "-64";
			} else {
				hostoryTradeMain.result = "-1";
			}
			return (CIS_Model.TradeMain) deepClone(hostoryTradeMain);
		} finally {
			REQUESTCODE = 0;
			ISRECEIVEDATAOVER = false;
			result = null;
		}
		hostoryTradeMain.result = "1";
		return (CIS_Model.TradeMain) deepClone(hostoryTradeMain);
	}

	/** 下单 */
	private CIS_Model.OrderResult placeOrder(String stockCode, String orderPrice, String orderQty, String marketCode, String priceType,
			String orderSide) {

		// New orders are sent as type "1" with no order id and broken flag "0". The code is
		// zero-padded for its market without a prefix, so HKG "700" becomes "00700".
		String result = handleOrder(null, "1", orderSide, stockCodeFillZero(marketCode, stockCode, true), orderPrice, priceType, orderQty, "0");
		CIS_Model.OrderResult orderResult = new CIS_Model.OrderResult();
		orderResult.result = result;

		return orderResult;
	}

	/** 取消订单 */
	private CIS_Model.OrderResult cancelOrder(String orderId) {
		// stockCode, orderSide, price, qty, pricetype 取自本日委托查询
		String stockCode;
		String marketCode = "HKG";
		// Refreshes today's orders to find the original; an id not in that list returns "-1"
		// without contacting the server. The cancel (type "3") resends the original side, price,
		// price type and quantity, with the market taken as HKG.
		CIS_Model.OrderMain orderMain = getTodayOrder(1);
		CIS_Model.OrderInfo orderInfo = null;
		if (orderMain != null) {
			int size = orderMain.orderList.size();
			for (int i = 0; i < size; i++) {
				CIS_Model.OrderInfo info = orderMain.orderList.get(i);
				if (info.orderId.equals(orderId)) {
					orderInfo = info;
					break;
				}
			}
		}
		CIS_Model.OrderResult orderResult = new CIS_Model.OrderResult();
		if (orderInfo == null) {
			orderResult.result = "-1";
			return orderResult;
		}
		stockCode = stockCodeFillZero(marketCode, orderInfo.stockCode, true);

		orderResult.result = handleOrder(orderId, "3", orderInfo.orderSide, stockCode, orderInfo.orderPrice, orderInfo.priceType,
				orderInfo.orderQuantity, "0");

		return orderResult;
	}

	/** 改单 */
	private CIS_Model.OrderResult changeOrder(String orderId, String newPrice, String newQuantity) {
		// stockCode, orderSide, pricetype 取自本日委托查询
		String stockCode;
		String marketCode = "HKG";
		// Same lookup as cancelOrder. Side and price type come from the found order, while price
		// and quantity are the new values, sent as type "2".
		CIS_Model.OrderMain orderMain = getTodayOrder(1);
		CIS_Model.OrderInfo orderInfo = null;
		if (orderMain != null) {
			int size = orderMain.orderList.size();
			for (int i = 0; i < size; i++) {
				CIS_Model.OrderInfo info = orderMain.orderList.get(i);
				if (info.orderId.equals(orderId)) {
					orderInfo = info;
					break;
				}
			}
		}

		CIS_Model.OrderResult orderResult = new CIS_Model.OrderResult();
		if (orderInfo == null) {
			orderResult.result = "-1";
			return orderResult;
		}
		stockCode = stockCodeFillZero(marketCode, orderInfo.stockCode, true);
		orderResult.result = handleOrder(orderId, "2", orderInfo.orderSide, stockCode, newPrice, orderInfo.priceType, newQuantity, "0");

		return orderResult;
	}

	/**
	 * 处理订单 参数说明： orderId 修改、撤单时需要填入 orderType 1：下单 2：修改 3：撤单
	 * stockCode 股票代码 price 下单价格 priceType 价格类型 quantity 股票数量 broken
	 */
	public String handleOrder(String orderId, String orderType, String orderMode, String stockCode, String price, String priceType, String quantity,
			String broken) {
		String result = null;
		try {
			// AID is TraderUtil.trac, set from ACCOUNTID at login. TPW is TraderUtil.tradePwd,
			// which a successful trade-password change updates.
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
			byte[] byteconect = CIS_DataUtil.commonDomain(domain, deskey, 31008);

			REQUESTCODE = 31008;
			ISRECEIVEDATAOVER = false;

			socket_conn.send(byteconect);
			execWaiteData();

			// Returns "-64" on timeout, errorCodeChange of any code left in result, or "1" when
			// the reply carried no code.
			if (!ISRECEIVEDATAOVER) {
				return "-64";
			}
			// 是否错误
			if (this.result != null) {
				result = this.result;
				this.result = null;
				return CIS_DataUtil.errorCodeChange(result);
			}

			result = "1";
			REQUESTCODE = 0;
			ISRECEIVEDATAOVER = false;

		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof SocketTimeoutException) {
				return "-64";
			} else {
				return "-1";
			}
		} finally {
			REQUESTCODE = 0;
			ISRECEIVEDATAOVER = false;
			this.result = null;
		}
		return result;
	}

	/** 按市场在股票代码前补0，isNotPrefix为false时再加市场前缀 */
	private String stockCodeFillZero(String marketCode, String stockCode, boolean isNotPrefix) {
		// HKG pads to 5 digits with prefix E; SZB and SHB pad to 6 with prefix A or B; other
		// markets except TWN and JPN are only upper-cased. A code already at or beyond the target
		// length is left as is because the loop count is then zero or negative. HKG "700" gives
		// "00700", or "E00700" when isNotPrefix is false.
		if (stockCode == null) {
			return null;
		}

		String prefix = "";
		int len = 0;
		if ("HKG".equals(marketCode)) {
			len = 5 - stockCode.length();
			prefix = "E";
		} else if ("SZB".equals(marketCode) || "SHB".equals(marketCode)) {
			len = 6 - stockCode.length();
			if ("SZB".equals(marketCode)) {
				prefix = "A";
			} else {
				prefix = "B";
			}
		} else if (!"TWN".equals(marketCode) && !"JPN".equals(marketCode)) {
			stockCode = stockCode.toUpperCase();
		}
		for (int i = 0; i < len; i++) {
			stockCode = "0" + stockCode;
		}
		if (isNotPrefix) {
			return stockCode;
		}
		return prefix + stockCode;
	}

	/**
	 * 持仓查询 refreshFlag为2时重新请求，其他返回缓存
	 */
	public CIS_Model.TradeStock getStockInfo(int refreshFlag) {
		// refreshFlag 2 sends a new 31411 request into a fresh TradeStock. Any other value, 1
		// included, returns the cached holdings marked "1" without contacting the server. SRI
		// domains received during the wait fill the list.
		if (refreshFlag == 1) {
			tradeStock.result = "1";
			return tradeStock;
		}
		if (refreshFlag == 2) {
			tradeStock = new CIS_Model.TradeStock();
		} else {
			tradeStock.result = "1";
			return tradeStock;
		}
		byte[] balance_byte = CIS_DataUtil.commonDomain(static_domain, deskey, 31411);
		try {
			ISRECEIVEDATAOVER = false;
			REQUESTCODE = 31411;

			socket_conn.send(balance_byte);
			execWaiteData();

			if (!ISRECEIVEDATAOVER) {
				tradeStock.result = "-64";
				return tradeStock;

			}

			// 是否错误
			if (result != null) {
				String result_info = result;
				tradeStock.result = CIS_DataUtil.errorCodeChange(result_info);
				result = null;
				return tradeStock;
			}

			ISRECEIVEDATAOVER = false;
		} catch (Exception e) {
			if (e instanceof SocketTimeoutException) {
				tradeStock.result = "-64";
			} else {
				tradeStock.result = "-1";
			}
			
			return tradeStock;
		} finally {
			ISRECEIVEDATAOVER = false;
			REQUESTCODE = 0;
			result = null;
		}
		// Records that holdings have been fetched; login clears it when it re-logs into another
		// account.
		ISREQEUSTSTSTOCK = true;

		tradeStock.result = "1";
		return tradeStock;
	}

	/** 多股票查询请求 */
	public void searchMultiStockData(CIS_Model.MultiStock multiStock) {
		// Frame layout: length at 0, code 15035 at 4, 33-byte session id at 6, language at 39,
		// reqSize at 41, then one 11-byte zero-padded code per entry from offset 43. Three codes
		// give 43 + 33 = 76 bytes. Here the size follows codes.length, while reqSize is sent as
		// given.
		int len = 4 + 39 + multiStock.codes.length * 11; // 包头43字节 + 每个代码11字节
		multiStock.reqLan = TraderUtil.language;
		byte[] allDatas = null;
		byte[] lenData = NumberUtil.intToByteArray(len, 4);
		allDatas = new byte[len];
		NumberUtil.arrayCopy(lenData, allDatas, 0);

		byte[] protocalData = NumberUtil.intToByteArray(15035, 2);
		NumberUtil.arrayCopy(protocalData, allDatas, 4);
		// 6
		NumberUtil.arrayCopy(TraderUtil.sessionId, allDatas, 6);
		// 39
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(multiStock.reqLan, 2), allDatas, 39);
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(multiStock.reqSize, 2), allDatas, 41);

		for (int i = 0; i < multiStock.codes.length; i++) {
			byte[] keyData = NumberUtil.fillBytesByZero(multiStock.codes[i].getBytes(), 11);
			NumberUtil.arrayCopy(keyData, allDatas, i * 11 + 43);
		}

		// Nothing is sent or recorded while TraderUtil.modelLock is set. Otherwise model remembers
		// this request, and it is sent only on a live connection.
		if (!TraderUtil.modelLock) {
			model = multiStock;
			if (socket_conn != null && socket_conn.isConnected()) {
				socket_conn.send(allDatas);
			}
		}
	}

	/** 多股票查询请求 */
	public void searchMultiStock(CIS_Model.MultiStock multiStock) {

		// Same layout with code 15033, but sized and filled from reqSize, so codes must hold at
		// least reqSize entries; reqSize 2 gives 65 bytes.
		int len = 4 + 39 + multiStock.reqSize * 11; // 包头43字节 + 每个代码11字节

		multiStock.reqLan = TraderUtil.language;
		byte[] allDatas = null;
		byte[] lenData = NumberUtil.intToByteArray(len, 4);
		allDatas = new byte[len];
		NumberUtil.arrayCopy(lenData, allDatas, 0);

		byte[] protocalData = NumberUtil.intToByteArray(15033, 2);
		NumberUtil.arrayCopy(protocalData, allDatas, 4);
		// 6
		NumberUtil.arrayCopy(TraderUtil.sessionId, allDatas, 6);
		// 39
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(multiStock.reqLan, 2), allDatas, 39);
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(multiStock.reqSize, 2), allDatas, 41);

		for (int i = 0; i < multiStock.reqSize; i++) {
			byte[] keyData = NumberUtil.fillBytesByZero(multiStock.codes[i].getBytes(), 11);
			NumberUtil.arrayCopy(keyData, allDatas, i * 11 + 43);
		}

		if (!TraderUtil.modelLock) {
			model = multiStock;
			if (socket_conn != null && socket_conn.isConnected()) {
				socket_conn.send(allDatas);
			}
		}
	}

	/** 返回最大购买力 */
	private CIS_Model.PowerInfo getMaxBuyorSell(String marketCode, String stockCode, String price) {
		// Sets the global TraderUtil.language to 2 as a side effect before delegating to buyMax.
		TraderUtil.language = 2;
		CIS_Model.PowerInfo powerInfo = null;
		powerInfo = buyMax(stockCode, price, true);
		return powerInfo;
	}

	/** 购入可买总数 */
	public CIS_Model.PowerInfo buyMax(String stockCode, String price, boolean bIsWarrant) {
		CIS_Model.PowerInfo info = new CIS_Model.PowerInfo();
		// With nLotSize at 0 the first branch is taken, giving result "1" and maxBuy "0".
		int nLotSize = 0;

		if (nLotSize < 1) {
			info.result = "1"; // 购入可买为"0"
			info.maxBuy = "0";
		} else {
			Double dbBusiness = Double.valueOf(price); // 股价
			Double dbMaxShares = Double.valueOf(0); // 最大购买股数
			Double dbPurchasingPower = Double.valueOf(0); // 购买力

			String strPurchasingPower = fundsInfo.buyCapacity;
			if (strPurchasingPower == null || "".equals(strPurchasingPower.trim())) {
				strPurchasingPower = "0";
			}
			dbPurchasingPower = Double.valueOf(strPurchasingPower);
			dbMaxShares = Math.floor(dbPurchasingPower / Double.valueOf(price)); // 最大购买股数=购买力/股价
			Double maxgusu = Math.floor(dbMaxShares / nLotSize);
			double shu = Math.floor(maxgusu) * nLotSize;
			double MaxShares = shu;
			Double fee = CalcBuyOrder_Fee(userCommissionInfo, dbBusiness * MaxShares, bIsWarrant);
			Double sum = dbBusiness * MaxShares + fee;
			if (fee > 10000 && maxgusu > 2000) {
				while (sum > dbPurchasingPower && MaxShares > 0) {
					MaxShares = MaxShares - 0;
					maxgusu = maxgusu - 1000;
					fee = CalcBuyOrder_Fee(userCommissionInfo, dbBusiness * MaxShares, bIsWarrant);
					sum = dbBusiness * MaxShares + fee;
				}
				boolean istrue = false;
				while (sum < dbPurchasingPower && MaxShares > 0) {
					istrue = true;
					MaxShares = MaxShares + nLotSize;
					maxgusu = maxgusu + 1;
					fee = CalcBuyOrder_Fee(userCommissionInfo, dbBusiness * MaxShares, bIsWarrant);
					sum = dbBusiness * MaxShares + fee;
				}
				if (istrue) {
					MaxShares = MaxShares - nLotSize;
					maxgusu = maxgusu - 1;
				}
			} else {
				while (sum > dbPurchasingPower && MaxShares > 0) {
					MaxShares = MaxShares - nLotSize;
					maxgusu = maxgusu - 1;
					fee = CalcBuyOrder_Fee(userCommissionInfo, dbBusiness * MaxShares, bIsWarrant);
					sum = dbBusiness * MaxShares + fee;
				}
			}
			// 不足一手时可买为0
			if (MaxShares < nLotSize) {
				MaxShares = 0;
			}
			info.result = "1";
			info.maxBuy = String.valueOf(MaxShares);
		}
		return info;
	}

	/** 可卖总数 */
	public CIS_Model.PowerInfo sellMax(String stockCode) {
		CIS_Model.PowerInfo info = new CIS_Model.PowerInfo();
		// Sums, for each cached holding whose code normalised to E plus 5 digits equals stockCode,
		// QTY + QTY_T_1 + QTY_T_2 − QOH. For stockCode "E00700" that could be 1000 + 200 + 300 −
		// 100 = 1400. No match, or no cached holdings, gives "0" with result "1".
		int sum = 0;
		if (tradeStock == null) {
			;
		} else {
			List<CIS_Model.TradeStockInfo> lists = tradeStock.tradeStockList;
			for (int i = 0; i < lists.size(); i++) {
				CIS_Model.TradeStockInfo strs = lists.get(i);
				String code = strs.stock_code;
				if(code.indexOf("HK;H;")!=-1){
					code = code.substring(5, code.length());
				}
				int index = 5 - strs.stock_code.length();
				for (int j = 0; j < index; j++) {
					code = "0" + code;
				}
				code = "E" + code;
				if (stockCode.equals(code)) {
					info.result = "1";
					sum += Integer.valueOf(strs.history_holding).intValue() + Integer.valueOf(strs.qty_t_1).intValue()
							+ Integer.valueOf(strs.qty_t_2).intValue() - NumberUtil.getInt(strs.qty_on_hold, 0, 10);
				}
			}
		}
		info.result = "1"; // 成功 可卖为"0"
		info.maxSell = String.valueOf(sum);
		return info;
	}

	/** 计算买入费用：佣金 + 征费 + 印花税 + 交易费 + 结算费 */
	public double CalcBuyOrder_Fee(Domain auserCommissionInfo, double MaxShares, boolean bIsWarrant) {
		// MaxShares is used as a trade amount, since buyMax passes price times shares; zero or a
		// negative amount gives no fee.
		if (MaxShares <= 0) {
			return 0;
		}

		String m_dbCommisionRate = "0";
		String m_dbMinCommision = "0";
		String m_dbLevyRate = "0";
		String m_dbStampRate = "0";
		String m_dbTariff = "0";
		double CCASSRate = 0.002;
		int CCASSMin = 2;
		int CCASSMax = 300;

		// Rates come from the userCommissionInfo field: CR and MC are the commission percent and
		// minimum, and TF is a flat tariff, each 0 when missing. While that field is set, levy
		// 0.008% and stamp 0.1% are fixed.
		if (userCommissionInfo != null) {

			m_dbCommisionRate = userCommissionInfo.GetVal("CR") ;
			if (m_dbCommisionRate == null || "".equals(m_dbCommisionRate.trim())) {
				m_dbCommisionRate = "0";
			}

			m_dbMinCommision = userCommissionInfo.GetVal("MC");
			if (m_dbMinCommision == null || "".equals(m_dbMinCommision.trim())) {
				m_dbMinCommision = "0";
			}

			// 征费率、印花税率使用固定值
			m_dbLevyRate = "0.008";
			m_dbStampRate = "0.1";

			String val = userCommissionInfo.GetVal("TF");
			m_dbTariff = (val != null && !"".equals(val.trim())) ? val : "0";
		}

		// Example for amount 100000 with CR 0.25, MC 100, TF 5: commission 250, levy 8, stamp
		// ceil(100) = 100, settlement 2, total 365. A warrant skips stamp duty and gives 265.
		Double Commission = Double.valueOf(m_dbCommisionRate) * MaxShares / 100;
		if (Commission < Double.valueOf(m_dbMinCommision)) {
			Commission = Double.valueOf(m_dbMinCommision);
		}

		Double Levy = Double.valueOf(m_dbLevyRate) * MaxShares / 100;
		Double Stamp = 0D;
		if (!bIsWarrant) {
			Stamp = Math.ceil(Double.valueOf(m_dbStampRate) * MaxShares / 100);
		}
		Double FeeOther = Levy + Stamp;
		// The settlement fee is clamped to 2–300: an amount of 50000 gives 1, raised to 2, while
		// 20000000 gives 400, capped at 300.
		double dbCcass = MaxShares * CCASSRate / 100;
		if (dbCcass < CCASSMin) {
			dbCcass = CCASSMin;
		}
		if (dbCcass > CCASSMax) {
			dbCcass = CCASSMax;
		}
		Double fee = Commission + FeeOther + Double.valueOf(m_dbTariff) + dbCcass;
		return fee;

	}

	/** 查询证券相关费用 */
	private CIS_Model.ChargeInfo getChargeInfo(String marketCode, String stockCode, String ccyCode, String orderSide, String price, String qty) {
		stockCode = stockCodeFillZero(marketCode, stockCode, true);
		CIS_Model.ChargeInfo chargeInfo = null;
		return chargeInfo;
	}

	/** 按最大可买股数计算下单费用 */
	private CIS_Model.ChargeInfo getOrderFee(String stockCode, String price, boolean bIsWarrant) {
		CIS_Model.ChargeInfo chargeInfo = new CIS_Model.ChargeInfo();
		int nLotSize = 0;

		if (nLotSize < 1) {
			chargeInfo = null;
		} else {
			String strPurchasingPower = fundsInfo.buyCapacity;
			if (strPurchasingPower == null || "".equals(strPurchasingPower.trim())) {
				strPurchasingPower = "0";
			}
			Double dbMaxShares = Math.floor(Double.valueOf(strPurchasingPower) / Double.valueOf(price));
			Double maxgusu = Math.floor(dbMaxShares / nLotSize);
			double MaxShares = Math.floor(maxgusu) * nLotSize;
			if (MaxShares <= 0) {
				chargeInfo = null;
			} else {
				String m_dbCommisionRate = "0";
				String m_dbMinCommision = "0";
				String m_dbLevyRate = "0";
				String m_dbStampRate = "0";
				double CCASSRate = 0.002;
				int CCASSMin = 2;
				int CCASSMax = 300;

				if (userCommissionInfo != null) {
					m_dbCommisionRate = userCommissionInfo.GetVal("CR");
					if (m_dbCommisionRate == null || "".equals(m_dbCommisionRate.trim())) {
						m_dbCommisionRate = "0";
					}

					m_dbMinCommision = userCommissionInfo.GetVal("MC");
					if (m_dbMinCommision == null || "".equals(m_dbMinCommision.trim())) {
						m_dbMinCommision = "0";
					}

					// 征费率、印花税率使用固定值
					m_dbLevyRate = "0.008";
					m_dbStampRate = "0.1";
				}

				Double Commission = Double.valueOf(m_dbCommisionRate) * MaxShares / 100;
				if (Commission < Double.valueOf(m_dbMinCommision)) {
					Commission = Double.valueOf(m_dbMinCommision);
				}

				Double FeeOther = Double.valueOf(m_dbLevyRate) * MaxShares / 100;
				Double Stamp = 0D;
				if (!bIsWarrant) {
					Stamp = Math.ceil(Double.valueOf(m_dbStampRate) * MaxShares / 100);
				}
				FeeOther = FeeOther + Stamp;
				double dbCcass = MaxShares * CCASSRate / 100;
				if (dbCcass < CCASSMin) {
					dbCcass = CCASSMin;
				}
				if (dbCcass > CCASSMax) {
					dbCcass = CCASSMax;
				}

				chargeInfo.commissionFee = String.valueOf(Commission);
				chargeInfo.stampFee = m_dbStampRate;
				chargeInfo.otherFee = String.valueOf(FeeOther);
				chargeInfo.tradingFee = String.valueOf(FeeOther.doubleValue() - Double.valueOf(m_dbStampRate).doubleValue());
			}
		}
		return chargeInfo;
	}

	/** 按异常类型设置结果码和错误信息 */
	private void handleException(Exception e, CIS_Model.BaseModel model) {
		// Timeouts become "-2" and other errors "-1", each with its CIS_ErrorMap message. A null
		// exception or model leaves everything untouched.
		if (e == null || model == null) {
			return;
		}

		if (e instanceof SocketTimeoutException) {
			model.result = "-2";
			model.errMsg = CIS_ErrorMap.getInstance().getErrorMsg("-2");
		} else {
			model.result = "-1";
			model.errMsg = CIS_ErrorMap.getInstance().getErrorMsg("-1");
		}
		e.printStackTrace();
	}

	/** 处理服务器返回的数据包 */
	@Override
	public synchronized void receiveResponse(byte[] data) {

		// Synchronized, so packets on this instance are decoded one at a time. Data shorter than
		// the 2-byte code is ignored.
		if (data == null || data.length < 2) {
			return;
		}

		int pageNum = NumberUtil.byteArrayToInt(data, 0, 2);
		byte[] buf = new byte[data.length - 2];
		System.arraycopy(data, 2, buf, 0, buf.length);

		byte[] publiclogincontent = null;
		int from = 0, six = 0;

		// 31303为加密包，解密后从第4字节取实际协议号
		if (pageNum == 31303) {
			// Encrypted envelope: after decrypting with the session key, the real code sits at
			// offset 4 and payload offsets below count from 6 (six). Error packets handled by case
			// 31003 arrive this way.
			publiclogincontent = DES.decryptMode(deskey, buf);
			from = NumberUtil.byteArrayToInt(publiclogincontent, 4, 2);
			six = 6;
		} else if (pageNum == 10012 || pageNum == 10013) {
			return;
		} else if (pageNum != 31003) {
			if (pageNum == 31301) {
				// 收到密钥协商信息，保存完整包
				reChallengeInfo = data;
				// The challenge reply is stored whole and ends login's first wait; it never
				// reaches the switch.
				ISRECEIVEDATAOVER = true;
				return;
			}
			// Plain packets keep the header code and count payload offsets from 0.
			publiclogincontent = buf;
			from = pageNum;
		}

		// 表格类数据包需跳过前面的附加段
		int appadd = 0;
		if ((from == 31018 || from == 31021 || from == 31022 || from == 31019)
				&& publiclogincontent != null && publiclogincontent.length > 2) {
			// Table packets start with a 2-byte length of an extra section, which is skipped
			// together with the length field. A length of 10 in an encrypted packet moves the
			// table start to 6 + 12 = 18.
			int size = NumberUtil.byteArrayToInt(publiclogincontent, six, 2);
			appadd = size + 2;
		}
		byte[] bufferbyte = Domain.byteArrayToByte(publiclogincontent, six + appadd, publiclogincontent.length - six - appadd);

		switch (from) {
		case 31001: // 用户登录返回
			// Stores the one byte at offset 6 as result. login treats any non-null result as
			// failure and returns it as the login code.
			this.result = String.valueOf(NumberUtil.byteArrayToInt(publiclogincontent, 6, 1));
		
			ISRECEIVEDATAOVER = true;
			break;
		case 31002: { // 登陆成功返回
			// 0是首次登录
			int isfirstlogin = NumberUtil.byteArrayToInt(publiclogincontent, 6, 4);
			mdf_type = NumberUtil.byteArrayToInt(publiclogincontent, 10, 4);
			mdfUserName = NumberUtil.byteToString(publiclogincontent, 14, 20, "gbk");
			mdfUserPass = NumberUtil.byteToString(publiclogincontent, 34, 20, "gbk");
			if (isfirstlogin == 0) {
				ISFIRSTLOGIN = true;
				ISRECEIVEDATAOVER = true;
			} else {// 不是首次登录
				ISFIRSTLOGIN = false;
			}
			break;
		}
		case 31003: { // 错误返回包
			// Two-byte code at offset 6. Codes up to 10000 are mapped by errorCodeChange into
			// result and end the wait; the listed 31010 and 3140x codes end the wait with no
			// error. Any other code is ignored, so the waiting request runs into its timeout.
			String sys_error_result = String.valueOf(NumberUtil.byteArrayToInt(publiclogincontent, 6, 2));
			Integer result = Integer.valueOf(sys_error_result);
			if (result.intValue() <= 10000) {
				this.result = CIS_DataUtil.errorCodeChange(sys_error_result);
				ISRECEIVEDATAOVER = true;
			} else if (31010 == result.intValue() || 31402 == result.intValue() || 31404 == result.intValue()
					|| 31406 == result.intValue() || 31408 == result.intValue()) {
				ISRECEIVEDATAOVER = true;
			}
			break;
		}

		// 订单处理结果
		case 31010:
			// 31010, 31402 and 31404 end the current wait without setting result, which callers
			// read as success.
			ISRECEIVEDATAOVER = true;
			break;

		case 31018:
			// The single table object is reset for each packet, and execTable copies its rows out
			// before the next one. 31018 and 31021 end the wait; 31019 and 31022 do not.
			table.ReInit();
			table.DePack(bufferbyte);
			table.setPagenum(from);
			execTable(table);
			ISRECEIVEDATAOVER = true;
			break;
		case 31019:
			table.ReInit();
			table.DePack(bufferbyte);
			table.setPagenum(from);
			execTable(table);
			break;

		case 31021:
			table.ReInit();
			table.DePack(bufferbyte);
			table.setPagenum(from);

			execTable(table);
			ISRECEIVEDATAOVER = true;
			break;

		case 31022:
			table.ReInit();
			table.DePack(bufferbyte);
			table.setPagenum(from);
			execTable(table);
			break;

		// 域数据
		case 31200:
			// Decoded into the shared domain object and dispatched on its type by execDomain;
			// whether a wait ends depends on that type.
			domain.ReInit();
			domain.DePack(bufferbyte);
			domain.setPagenum(from);
			System.out.println(domain);
			execDomain(domain);
			break;

		case 31402:
			ISRECEIVEDATAOVER = true;
			break;

		case 31404:
			ISRECEIVEDATAOVER = true;
			break;

		default:
			break;
		}
	}

	private void execTable(Table table) {
		if (table == null) {
			throw new NullPointerException(getClass().getName() + "\texecute execTable param Table is null! ");
		}

		// CM rows become cash movements and SM rows stock movements. Each list is replaced only
		// when REQUESTCODE is 31413 or 31414 respectively; otherwise rows are appended to the
		// existing list.
		if ("CM".equals(table.getType())) {

			if (cashMain == null || REQUESTCODE == 31413) {
				cashMain = new CIS_Model.CashMain();
			}

			// Row count is val_index divided by index, rounded up: 25 and 5 give 5 rows, 26 and 5
			// give 6.
			int index = table.getIndex();
			int val_index = table.getVal_index();
			int ind = 0;
			if (val_index % index == 0) {
				ind = val_index / index;
			} else {
				ind = val_index / index + 1;
			}
			for (int j = 0; j < ind; j++) {
				Domain domain = table.GetRec(j);
				CIS_Model.CashInfo cashInfo = new CIS_Model.CashInfo();
				cashInfo.diffMoney = domain.GetVal("AT");
				cashInfo.date = domain.GetVal("DT");
				cashInfo.tradeDate = domain.GetVal("TD");
				cashInfo.finishDate = domain.GetVal("VD");
				cashMain.cashList.add(cashInfo);
			}
		} else if ("SM".equals(table.getType())) {
			if (stockMain == null || REQUESTCODE == 31414) {
				stockMain = new CIS_Model.StockMain();
			}

			int index = table.getIndex();
			int val_index = table.getVal_index();
			int ind = 0;
			if (val_index % index == 0) {
				ind = val_index / index;
			} else {
				ind = val_index / index + 1;
			}
			for (int j = 0; j < ind; j++) {
				Domain domain = table.GetRec(j);
				CIS_Model.StockInfo stockInfo = new CIS_Model.StockInfo();

				// When SC contains HK;H; the first five characters are dropped;
				// fillStockCodeByZero then pads numeric codes to 5 digits.
				stockInfo.stockCode = domain.GetVal("SC").indexOf("HK;H;") != -1?domain.GetVal("SC").substring(5, domain.GetVal("SC").length()):domain.GetVal("SC");// 去掉HK;H;前缀
				stockInfo.stockCode = fillStockCodeByZero(stockInfo.stockCode);
				stockInfo.quantity = domain.GetVal("QT");
				stockInfo.date = domain.GetVal("DT");
				stockInfo.tradeDate = domain.GetVal("TD");
				stockInfo.finishDate = domain.GetVal("VD");
				stockMain.stockList.add(stockInfo);
			}
		}
	}

	private void initValue(Domain domain, Object obj) {
		try {
			// Only FundsInfo targets are filled. Any parse failure is printed and leaves the
			// fields set up to that point.
			if (obj instanceof CIS_Model.FundsInfo) {
				CIS_Model.FundsInfo fundsInfo = (CIS_Model.FundsInfo) obj;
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

				// A missing TI falls back to the CBTI saved from the account header.
				if (typeIndicator == null || "".equals(typeIndicator.trim())) {
					typeIndicator = CBTI;
				}
				// creditValue gets two decimals only when the header's CO was "0", otherwise
				// "N/A". mortgageValue follows TI the same way.
				if (CBCO != null && "0".equals(CBCO)) {
					fundsInfo.creditValue = NumberUtil.decimalFormat(NumberUtil.getDouble(fundsInfo.creditValue, 0.0), 2);
				} else {
					fundsInfo.creditValue = "N/A";
				}
				if (typeIndicator != null && "0".equals(typeIndicator)) {
					fundsInfo.mortgageValue = NumberUtil.decimalFormat(NumberUtil.getDouble(fundsInfo.mortgageValue, 0.0), 2);
				} else {
					fundsInfo.mortgageValue = "N/A";
				}

				// accountId becomes the domain name. Balances are t2 = AB − TB + TS + DT + DTM and
				// t1 = AB + DT + DTM: AB 1000, TB 200, TS 50, DT 10, DTM 5 give t2 865.0 and t1
				// 1015.0. A missing field throws inside the try.
				fundsInfo.accountId = domain.getName();
				fundsInfo.t2Balance = String.valueOf(Double.valueOf(fundsInfo.cashBalance) - Double.valueOf(domain.GetVal("TB"))
						+ Double.valueOf(domain.GetVal("TS")) + Double.valueOf(domain.GetVal("DT")) + Double.valueOf(domain.GetVal("DTM")));
				fundsInfo.t1Balance = String.valueOf(Double.valueOf(fundsInfo.cashBalance) + Double.valueOf(domain.GetVal("DT"))
						+ Double.valueOf(domain.GetVal("DTM")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void execDomain(Domain domain) {
		System.out.println("返回domain类型结果：" + domain.toString());
		if (domain == null) {
			throw new NullPointerException(getClass().getName() + "\texecute execDomain param domain is null! ");
		}

		if ("CB".equals(domain.getType())) {
			String co = domain.GetVal("CO");
			String ti = domain.GetVal("TI");
			String ota = domain.GetVal("OTA");
			// The fifth character of OTA decides TraderUtil.priceTypeFlag: "n" or "N" clears it,
			// anything else sets it. A non-empty OTA shorter than 5 characters clears it, and an
			// empty one leaves it unchanged.
			if ((ota != null) && !"".equals(ota)) {
				if (ota.length() >= 5) {
					ota = String.valueOf(ota.toCharArray()[4]);
					if (ota.equalsIgnoreCase("n")) {
						TraderUtil.priceTypeFlag = false;
					} else {
						TraderUtil.priceTypeFlag = true;
					}
				} else {
					TraderUtil.priceTypeFlag = false;
				}
			}
			// A balance record replaces fundsInfo, and ends the wait only during a 31409 request,
			// which getFundsInfo depends on.
			if ((co == null) || "".equals(co.trim())) {
				fundsInfo = new CIS_Model.FundsInfo();
				initValue(domain, fundsInfo);
				if (REQUESTCODE == 31409) {
					// 资金查询完成
					ISRECEIVEDATAOVER = true;
				}
			} else {
				// Header record: the domain name becomes ACCOUNTID, which login copies to
				// TraderUtil.trac.
				ACCOUNTID = domain.getName();
				CBCO = co;
				CBTI = ti;
			}
		} else if ("T".equals(domain.getType())) {

			// T domains without UDPI are copied property by property into a fresh
			// userCommissionInfo and supply the user name. With UDPI set, only
			// TraderUtil.tradePwdType becomes 1.
			String udpi = domain.GetVal("UDPI");
			if (udpi == null || "".equals(udpi.trim())) {
				userCommissionInfo = new Domain();
				String[] atrs = domain.getPropsName();
				for (int i = 0; i < atrs.length; i++) 
					userCommissionInfo.AddProp(atrs[i], domain.getPropsVal()[i]);

				userName = domain.GetVal("UN");
				if (userName != null && !"".equals(userName.trim())) {
					TraderUtil.tradeUser = userName;
				}
				return;
			} else {
				TraderUtil.tradePwdType = 1;
			}
		} else if ("A".equals(domain.getType())) {
			String ts = domain.GetVal("TS");
			if ((ts == null) || "".equals(ts.trim())) {
			} else {
				ATS = ts;
			}
		} else if ("SRI".equals(domain.getType())) {
			// 持仓推送：先移除已有的同代码记录再加入
			if (tradeStock == null) {
				// Positions are keyed as E plus the 5-digit code, so HK;H;700 becomes 700 and then
				// E00700. Positions with the same key are removed before the new one from getStock
				// is added, and a position whose total is 0 is not added.
				tradeStock = new CIS_Model.TradeStock();
			}

			List<CIS_Model.TradeStockInfo> lists = tradeStock.tradeStockList;
			String code = domain.GetVal("SC").indexOf("HK;H;") != -1?domain.GetVal("SC").substring(5, domain.GetVal("SC").length()):domain.GetVal("SC");
			int len = 5 - code.length();
			for (int z = 0; z < len; z++) {
				code = "0" + code;
			}
			code = "E" + code;
			for (int i = 0; i < lists.size(); i++) {
				CIS_Model.TradeStockInfo list_vals = lists.get(i);
				String list_code = list_vals.stock_code;
				int list_code_len = 5 - list_code.length();
				for (int z = 0; z < list_code_len; z++) {
					list_code = "0" + list_code;
				}
				list_code = "E" + list_code;
				if (code != null && code.equals(list_code)) {

					lists.remove(i);
				}
			}

			CIS_Model.TradeStockInfo vals = getStock(domain);
			if (vals == null) {

				return;// 无持仓数据不加入
			}

			lists.add(vals);
		} else if ("CTR".equals(domain.getType())) {
			// The TD value is kept for getchargeTD and also in TraderUtil.tradeTd.
			CTR_TD = domain.GetVal("TD");
			TraderUtil.tradeTd = CTR_TD;
		} else if ("LOI".equals(domain.getType())) {
			// 非历史委托请求时，按委托号替换当日委托记录
			if (REQUESTCODE != 31415) {
				// During a history request (REQUESTCODE 31415), records go to hostoryOrderMain in
				// arrival order. Otherwise an entry with the same OID is removed first;
				// unsolicited updates (REQUESTCODE 0) go to the front, and replies to a request go
				// to the end.
				if (orderMain == null) {
					orderMain = new CIS_Model.OrderMain();
				}
				List<CIS_Model.OrderInfo> lists = orderMain.orderList;
				CIS_Model.OrderInfo orderInfo;
				for (int i = 0; i < lists.size(); i++) {
					orderInfo = lists.get(i);
					if (orderInfo.orderId.equals(domain.GetVal("OID"))) {
						lists.remove(i);
					}
				}
				orderInfo = getOrderInfo(domain);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				String dt = sdf.format(new Date());
				String d = orderInfo.date;
				if ("3".equals(orderInfo.orderStatus) && dt.equals(d) && REQUESTCODE == 0) {
					CIS_Model.TradeInfo tradeInfo = new CIS_Model.TradeInfo();
					tradeInfo.date = orderInfo.date;
					tradeInfo.accountId = orderInfo.accountId;
					tradeInfo.time = orderInfo.time;
					tradeInfo.filledQuantity = orderInfo.filledQuantity; 
					tradeInfo.orderId = orderInfo.orderId;
					tradeInfo.orderSide = orderInfo.orderSide;
					tradeInfo.stockCode = orderInfo.stockCode;
					tradeInfo.tradePrice = orderInfo.orderPrice;
				}

				if (REQUESTCODE == 0) { // 推送数据加到最前
					lists.add(0, orderInfo);
				} else { // 加到最后
					lists.add(orderInfo);
				}
			} else { // 历史委托
				if (hostoryOrderMain == null) {
					hostoryOrderMain = new CIS_Model.OrderMain();
				}
				List<CIS_Model.OrderInfo> lists = hostoryOrderMain.orderList;
				lists.add(getOrderInfo(domain));

			}
		} else if ("THI".equals(domain.getType())) {
			// Trade history entries are replaced by order id and then appended.
			if (hostoryTradeMain == null) {
				hostoryTradeMain = new CIS_Model.TradeMain();
			}
			List<CIS_Model.TradeInfo> lists = hostoryTradeMain.tradeList;
			for (int i = 0; i < lists.size(); i++) {
				CIS_Model.TradeInfo tradeInfo = lists.get(i);
				if (tradeInfo.orderId.equals(domain.GetVal("OID"))) {
					lists.remove(i);
				}
			}

			lists.add(getTradeInfo(domain));
		} else if ("LDI".equals(domain.getType())) {
			// LDI records are only appended, never de-duplicated.
			if (tradeDetailMain == null) {
				tradeDetailMain = new CIS_Model.TradeDetailMain();
			}
			tradeDetailMain.tradeList.add(getTradetail(domain));
		} else if ("QTO".equals(domain.getType())) {
			// QTO ends the current wait and clears REQUESTCODE, so records arriving afterwards are
			// handled as unsolicited pushes.
			ISRECEIVEDATAOVER = true;
			REQUESTCODE = 0;
		}
	}

	private CIS_Model.TradeDetailInfo getTradetail(Domain domain) {
		// Maps LDI fields; the stock code gets the same HK;H; stripping and padding as the order
		// and trade mappers.
		CIS_Model.TradeDetailInfo tradeDetailInfo = new CIS_Model.TradeDetailInfo();
		tradeDetailInfo.accountId = domain.GetVal("AID");
		tradeDetailInfo.date = domain.GetVal("DT");
		tradeDetailInfo.filledQuantity = domain.GetVal("FQ");
		tradeDetailInfo.message = domain.GetVal("HT");
		tradeDetailInfo.orderId = domain.GetVal("OID");
		tradeDetailInfo.orderPrice = domain.GetVal("OP");
		tradeDetailInfo.orderQuantity = domain.GetVal("OQ");
		tradeDetailInfo.orderSide = domain.GetVal("OS");
		tradeDetailInfo.orderStatus = domain.GetVal("OSS");
		tradeDetailInfo.osQuantity = domain.GetVal("OSQ");
		tradeDetailInfo.stockCode = domain.GetVal("SC").indexOf("HK;H;") != -1?domain.GetVal("SC").substring(5, domain.GetVal("SC").length()):domain.GetVal("SC");
		tradeDetailInfo.stockCode = fillStockCodeByZero(tradeDetailInfo.stockCode);
		tradeDetailInfo.time = domain.GetVal("TM");
		tradeDetailInfo.sequence = domain.GetVal("QSP");
		return tradeDetailInfo;
	}

	/** 得到股票成交情况 */
	private CIS_Model.TradeInfo getTradeInfo(Domain domain) {
		// The trade price is read from OP, the same key getOrderInfo uses for the order price.
		CIS_Model.TradeInfo tradeInfo = new CIS_Model.TradeInfo();
		tradeInfo.orderId = domain.GetVal("OID");
		tradeInfo.accountId = domain.GetVal("AID");
		tradeInfo.date = domain.GetVal("DT");
		tradeInfo.time = domain.GetVal("TM");
		tradeInfo.stockCode = domain.GetVal("SC").indexOf("HK;H;") != -1?domain.GetVal("SC").substring(5, domain.GetVal("SC").length()):domain.GetVal("SC");
		tradeInfo.stockCode = fillStockCodeByZero(tradeInfo.stockCode);
		tradeInfo.orderSide = domain.GetVal("OS");
		tradeInfo.filledQuantity = domain.GetVal("FQ");
		tradeInfo.tradePrice = domain.GetVal("OP");
		return tradeInfo;
	}

	/**
	 * 去掉E前缀，数字开头的代码前补0至5位
	 */
	public static String fillStockCodeByZero(String stockCode) {
		// Strips one leading E and pads codes that start with a digit to 5 characters: "E700" and
		// "700" both give "00700", while "ABC" is unchanged. An empty remainder throws in charAt,
		// which is caught, so "E" yields an empty string.
		String NewStockCode = null;
		if (stockCode == null) {
			return null;
		} else {
			NewStockCode = stockCode;
			try {
				if (stockCode.startsWith("E")) {
					NewStockCode = stockCode.substring(1);
				}
				char page_char = NewStockCode.charAt(0);
				if (page_char >= '0' && page_char <= '9') {
					while (NewStockCode.length() < 5) {
						NewStockCode = "0" + NewStockCode;
					}
				}
			} catch (Exception e) {

			}
		}
		return NewStockCode;
	}

	/** 根据domain返回委托情况 */
	private CIS_Model.OrderInfo getOrderInfo(Domain domain) {
		// The price type comes from HKE, and the order status from OSS, which getOrderStatusName
		// turns into a label.
		CIS_Model.OrderInfo orderInfo = new CIS_Model.OrderInfo();
		orderInfo.orderId = domain.GetVal("OID");
		orderInfo.accountId = domain.GetVal("AID");
		orderInfo.date = domain.GetVal("DT");
		orderInfo.time = domain.GetVal("TM");
		orderInfo.stockCode = domain.GetVal("SC").indexOf("HK;H;") != -1?domain.GetVal("SC").substring(5, domain.GetVal("SC").length()):domain.GetVal("SC");// 去掉HK;H;前缀
		orderInfo.stockCode = fillStockCodeByZero(orderInfo.stockCode);
		orderInfo.orderType = domain.GetVal("OT");
		orderInfo.orderSide = domain.GetVal("OS");
		orderInfo.orderPrice = domain.GetVal("OP");
		orderInfo.priceType = domain.GetVal("HKE");
		orderInfo.filledQuantity = domain.GetVal("FQ");
		orderInfo.averagePrice = domain.GetVal("AV");
		orderInfo.osQuantity = domain.GetVal("OSQ");
		orderInfo.orderQuantity = domain.GetVal("OQ");
		orderInfo.orderStatus = domain.GetVal("OSS");
		orderInfo.hostMessage = domain.GetVal("HT");
		return orderInfo;
	}

	/**
	 * 根据domain返回持仓，总股数为0时返回null
	 */
	private CIS_Model.TradeStockInfo getStock(Domain domain) {
		CIS_Model.TradeStockInfo tradeStockInfo = new CIS_Model.TradeStockInfo();
		// A missing or blank SC returns null, as does a total quantity of 0 or less.
		String code = domain.GetVal("SC");
		if (code == null || "".equals(code.trim())) {
			return null;
		}

		if(code.indexOf("HK;H;")!=-1){
			code = code.substring(5, code.length());
		}
		int len = 5 - code.length();
		for (int z = 0; z < len; z++) {
			code = "0" + code;
		}
		tradeStockInfo.stock_code = code;
		tradeStockInfo.avg_price = domain.GetVal("AP");
		tradeStockInfo.qty_on_hold = domain.GetVal("QOH");

		tradeStockInfo.today_trade = domain.GetVal("QTY_T_2") != null && !"".equals(domain.GetVal("QTY_T_2").trim()) ? domain.GetVal("QTY_T_2") : "0";
		tradeStockInfo.qty_t_1 = domain.GetVal("QTY_T_1") != null && !"".equals(domain.GetVal("QTY_T_1").trim()) ? domain.GetVal("QTY_T_1") : "0";
		tradeStockInfo.qty_t_2 = domain.GetVal("QTY_T_2") != null && !"".equals(domain.GetVal("QTY_T_2").trim()) ? domain.GetVal("QTY_T_2") : "0";
		tradeStockInfo.history_holding = domain.GetVal("QTY") != null && !"".equals(domain.GetVal("QTY").trim()) ? domain.GetVal("QTY") : "0";
		// Example: QTY 1000, QTY_T_1 200, QTY_T_2 300, QOH 100 and PC 4.5 give total 1500,
		// available 1400 and market value 6750.0.
		int total = NumberUtil.getInt(tradeStockInfo.history_holding, 0, 10)
				+ NumberUtil.getInt(tradeStockInfo.qty_t_1, 0, 10)
				+ NumberUtil.getInt(tradeStockInfo.qty_t_2, 0, 10);
		if (total > 0) {
			tradeStockInfo.qty = String.valueOf(total);
			String QOH = domain.GetVal("QOH");
			if (QOH == null || "".equals(QOH.trim())) {
				QOH = "0";
			}
			// 可用数量 需减去冻结股数
			tradeStockInfo.availableQty = String.valueOf(total - Integer.valueOf(QOH));
			// 市值 = 价格(PC) * 持仓总数
			tradeStockInfo.market_value = String.valueOf(NumberUtil.getDouble(domain.GetVal("PC"), 0d) * total);
		} else {
			return null;
		}

		return tradeStockInfo;
	}

	private static int switchMarketLangToCustom(SMXLanguage language) {
		// Only Lang_cht maps to traditional Chinese; every other language, English included, maps
		// to simplified Chinese.
		switch (language) {

		case Lang_cht:
			return CUSTOM_TRADITIONAL_CHINESE;
		default:
			return CUSTOM_SIMPLE_CHINESE;
		}

	}

	@Override
	public void closeConnection() {
		// Closes the socket and resets the cached models; unlike logout, it leaves TraderUtil's
		// login state and auto-connect flag as they are.
		if (socket_conn != null) {
			socket_conn.closeConnection();
			socket_conn = null;
		}
		isReceiveOver = false;
		mResult = null;

		mUserInfo = new CIS_Model.UserInfo(); // 登陆响应实体
		fundsInfo = new CIS_Model.FundsInfo();
		tradeStock = new CIS_Model.TradeStock();
		orderMain = new CIS_Model.OrderMain();
		mOrderDetail = new CIS_Model.OrderDetail(); // 查询委托单明细
		mTradeMain = new CIS_Model.TradeMain();
		mOrderResult = new CIS_Model.OrderResult(); // 挂单结果明细
		mHistoryMoneyMain = new CIS_Model.HistoryMoneyMain(); // 资金明细
		mHistoryStockMain = new CIS_Model.HistoryStockMain();
		mStockCostMain = new CIS_Model.StockCostMain();
		mStockInfo = new CIS_Model.StockInfo();
		mPowerInfo = new CIS_Model.PowerInfo();
		mChargeInfo = new CIS_Model.ChargeInfo();
	}

	private String getDateFromDateTime(String datetime) {
		String date = null;
		if (datetime != null) {
			if (datetime.length() > 10) {
				date = datetime.substring(0, 10);
			} else {
				date = datetime;
			}
		}
		return date;
	}

	public String getToday() {
		// Creates a new formatter per call, so no SimpleDateFormat instance is shared between
		// callers.
		SimpleDateFormat sdf = new SimpleDateFormat(dateformat);
		return sdf.format(new Date());
	}

	/** 根据当前语言返回单据状态名称 */
	private String getOrderStatusName(String orderStatus) {
		// Lang_cht gets traditional-character labels and any other language simplified ones. Codes
		// 6, 8 and 9 share one label, and 7 and 11 share another. Codes outside 0–12, or null,
		// return null.
		switch (SMXTrader.getLanguage()) {
		case Lang_cht:
			if ("0".equals(orderStatus)) {
				return "未知";
			}
			if ("1".equals(orderStatus)) {
				return "待處理";
			}
			if ("2".equals(orderStatus)) {
				return "已進市場";
			}
			if ("3".equals(orderStatus)) {
				return "已成交";
			}
			if ("4".equals(orderStatus)) {
				return "已取消";
			}
			if ("5".equals(orderStatus)) {
				return "部分成交";
			}
			if ("6".equals(orderStatus)) {
				return "審批中";
			}
			if ("7".equals(orderStatus)) {
				return "審批拒絕";
			}
			if ("8".equals(orderStatus)) {
				return "審批中";
			}
			if ("9".equals(orderStatus)) {
				return "審批中";
			}
			if ("10".equals(orderStatus)) {
				return "審批完成";
			}
			if ("11".equals(orderStatus)) {
				return "審批拒絕";
			}
			if ("12".equals(orderStatus)) {
				return "收市取消";
			}
			break;
		default:
			if ("0".equals(orderStatus)) {
				return "未知";
			}
			if ("1".equals(orderStatus)) {
				return "待处理";
			}
			if ("2".equals(orderStatus)) {
				return "已进市场";
			}
			if ("3".equals(orderStatus)) {
				return "已成交";
			}
			if ("4".equals(orderStatus)) {
				return "已取消";
			}
			if ("5".equals(orderStatus)) {
				return "部分成交";
			}
			if ("6".equals(orderStatus)) {
				return "审批中";
			}
			if ("7".equals(orderStatus)) {
				return "审批拒绝";
			}
			if ("8".equals(orderStatus)) {
				return "审批中";
			}
			if ("9".equals(orderStatus)) {
				return "审批中";
			}
			if ("10".equals(orderStatus)) {
				return "审批完成";
			}
			if ("11".equals(orderStatus)) {
				return "审批拒绝";
			}
			if ("12".equals(orderStatus)) {
				return "收市取消";
			}
			break;
		}
		return null;
	}

	@Override
	public boolean isExistOrderInfo(String orderId) {
		// Returns true for any order id without consulting the cached orders.
		return true;
	}
}
