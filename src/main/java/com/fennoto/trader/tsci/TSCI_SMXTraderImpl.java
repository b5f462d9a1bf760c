/*
 * Bridges XML trading requests to a binary socket protocol and turns the replies back into XML.
 * excuteXML parses the root tag and dispatches to a worker method. Some workers only read caches
 * filled by earlier server pushes (today's orders and trades, holdings, funds, accounts). Others
 * build an encrypted packet, send it, and poll in execWaiteData until receiveResponse (via
 * execDomain or execTable) sets ISRECEIVEDATAOVER or a timeout passes. Request and response share
 * REQUESTCODE, result, ISRECEIVEDATAOVER and deskey, so login must run first: it opens
 * socket_conn, derives deskey and logs on. Each *_respXml method turns a model whose result is "1"
 * into result="0" XML, and anything else into an error block.
 */
package com.fennoto.trader.tsci;

import com.fennoto.trader.DES;
import com.fennoto.trader.Domain;
import com.fennoto.trader.NumberUtil;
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
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * TSCI 交易实现类
 */

public class TSCI_SMXTraderImpl extends SMXTrader {

	/**
	 * Session key taken in sendChangeInfo from 24 bytes at offset 32 of the decrypted challenge
	 * content; it encrypts every later request and decrypts 31303 frames in receiveResponse.
	 */
	public byte[] deskey = null;

	/**
	 * Static, so one instance is shared by every trader object; getDataUtilInstance creates it
	 * lazily, while handleOrder and getTradeHistory use it directly and so rely on login or
	 * changePwd having created it first.
	 */
	private static TSCI_DataUtil datautil = null;

	/**
	 * Set by execDomain from a "CB" domain whose CO value is non-empty; excuteXML passes it as the
	 * account for balance, holding and history queries, and login publishes it to TraderUtil.
	 */
	private String ACCOUNTID;

	/**
	 * Filled from the TS value of an "A" domain; only a non-blank value overwrites it.
	 */
	public String ATS;

	/**
	 * Holds the non-blank CO value of the same "CB" domain that sets ACCOUNTID.
	 */
	public String CBCO;

	/**
	 * Code of the request currently waiting for a reply, or 0 when idle; receiveResponse records a
	 * 31003 error globally in TraderUtil only while this is 0.
	 */
	private int REQUESTCODE;

	/**
	 * Reply text left by receiveResponse or execDomain (an error code, a notice or a failure
	 * description); each requester reads it after the wait, treats non-null as the request's
	 * outcome and resets it to null.
	 */
	private String result;

	/**
	 * Whole raw challenge frame, two-byte header included, stored by receiveResponse so that
	 * sendChangeInfo can check the header and read the payload after it.
	 */
	private byte[] reChallengeInfo;

	private SocketConn socket_conn;

	private String dateformat = "yyyyMMdd";

	/**
	 * Set by a 31002 frame when its flag is 0; login then reports result "0" instead of "1", and
	 * login_respXml treats both as success.
	 */
	private Boolean ISFIRSTLOGIN = false;

	/**
	 * Last "C" (charge) domain received; replaced with an empty Domain on closeConnection.
	 */
	private Domain userCommissionInfo = new Domain();

	/**
	 * Replaced by each "CB" domain without a CO value; getFundsInfo then adds market value, totals
	 * and profit to this same object and returns it.
	 */
	private TSCI_Model.FundsInfo fundsInfo = new TSCI_Model.FundsInfo();

	/**
	 * Holdings cache, replaced wholesale by each "SR" table; getStockInfo returns this object
	 * itself, not a copy.
	 */
	private TSCI_Model.TradeStock tradeStock = new TSCI_Model.TradeStock();

	/**
	 * Today's orders, upserted by order id from "CMSS_TO" domains and tables; readers get a
	 * reversed deep copy through getTodayOrder.
	 */
	private TSCI_Model.OrderMain orderMain = new TSCI_Model.OrderMain();

	/**
	 * Today's trades, filled from "CMSS_TT" and "TH" domains and "CMSS_TT" tables;
	 * getTodayTradeDetail hands out a deep copy.
	 */
	private TSCI_Model.TradeMain tradeMain = new TSCI_Model.TradeMain();

	/**
	 * History orders: a "CMSS_HO" table replaces it, while "TO" domains and tables upsert into it;
	 * getOrderHistory returns it directly.
	 */
	private TSCI_Model.OrderMain historyOrderMain = new TSCI_Model.OrderMain();

	/**
	 * History trades: a "CMSS_HT" table replaces it, while "TH" tables upsert into it;
	 * getTradeHistory returns it directly.
	 */
	private TSCI_Model.TradeMain historyTradeMain = new TSCI_Model.TradeMain();

	/**
	 * Accounts upserted by account id from "CMSS_ACCOUNT_INFO" tables; closeConnection does not
	 * reset it.
	 */
	private TSCI_Model.AccountMain accountMain = new TSCI_Model.AccountMain();

	private Boolean istrade;

	/**
	 * User name from the UN value of a "T" domain, echoed in the login response.
	 */
	private String userName;

	private Domain static_domain;

	/**
	 * Charset used to read the fixed-width text fields of 31823 frames.
	 */
	private final String encode = "gbk";

	/**
	 * Only builds an in-memory domain named RRI with TY set to 0 and five null properties; no
	 * connection is opened until login.
	 */
	public TSCI_SMXTraderImpl() {
		static_domain = new Domain("RRI", null);
		static_domain.AddProp("TY", 0);
		static_domain.AddProp("FD", null);
		static_domain.AddProp("TD", null);
		static_domain.AddProp("OR", null);
		static_domain.AddProp("SN", null);
		static_domain.AddProp("CC", null);
	}

	/**
	 * Returns null for an unknown root tag, and also when any step throws (printed at the end). A
	 * required child element that is absent makes item(0) null and getFirstChild throw, so the
	 * whole request yields null. An element with no text leaves its value at "".
	 */
	@Override
	public String excuteXML(String requestXML) {
		String responseXML = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// Forbidding DOCTYPE keeps DTD and external-entity processing out of parsing; a
				// parser that lacks the feature throws ParserConfigurationException, which is
				// ignored so that parsing still goes on with entity expansion turned off below.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// 解析器不支持该特性
			}
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();

			InputSource is = new InputSource(new StringReader(requestXML));

			Element element = db.parse(is).getDocumentElement();
			String tagName = element.getTagName();
			if ("login".equalsIgnoreCase(tagName)) {
				// Login needs the server address before any socket is opened; the RuntimeException
				// is caught below and turns into a null response.
				if (getServerURL() == null)
					throw new RuntimeException("交易服务器地址未指定！The Server URL had not been indicated");
				String userid = NumberUtil.getElementsByTagName(element, "userid");
				String password = NumberUtil.getElementsByTagName(element, "password");
				NumberUtil.getElementsByTagName(element, "appid");
				String softVersion = NumberUtil.getElementsByTagName(element, "appversion");
				String account = NumberUtil.getElementsByTagName(element, "account");

				responseXML = login_respXml(login(userid, password, softVersion, account));
			} else if ("logout".equalsIgnoreCase(tagName)) {
				responseXML = logout_respXml(logout());
			} else if ("query_balance".equalsIgnoreCase(tagName)) {
				// ACCOUNTID is only known after a logon has delivered the "CB" domain; before
				// that, null is passed through.
				responseXML = getFundsInfo_respXml(getFundsInfo(ACCOUNTID));
			} else if ("query_holding".equalsIgnoreCase(tagName)) {
				responseXML = getHoldingStock_respXml(getHoldingStock(ACCOUNTID));
			} else if ("query_todayorder".equalsIgnoreCase(tagName)) {
				// Served from the push-filled cache; no packet is sent.
				responseXML = getTodayOrder_respXml(getTodayOrder());
			} else if ("query_historyorder".equalsIgnoreCase(tagName)) {
				String begin_date = "";
				String end_date = "";
				String market_code = "";
				Node node = element.getElementsByTagName("begin_date").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					begin_date = node.getNodeValue();
				}
				node = element.getElementsByTagName("end_date").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					end_date = node.getNodeValue();
				}
				responseXML = getOrderHistory_respXml(getOrderHistory(ACCOUNTID, market_code, begin_date, end_date));
			} else if ("query_todaytrade".equalsIgnoreCase(tagName)) {
				responseXML = getTodayTradeDetail_respXml(getTodayTradeDetail());
			} else if ("query_historytrade".equalsIgnoreCase(tagName)) {
				String begin_date = "";
				String end_date = "";
				Node node = element.getElementsByTagName("begin_date").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					begin_date = node.getNodeValue();
				}
				node = element.getElementsByTagName("end_date").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					end_date = node.getNodeValue();
				}
				responseXML = getTradeHistory_respXml(getTradeHistory(ACCOUNTID, begin_date, end_date));
			} else if ("placeorder".equalsIgnoreCase(tagName)) {
				String item_code = "";
				String market_code = "";
				String order_side = "";
				String order_price = "";
				String order_qty = "";
				String order_pricetype = "";
				Node node = element.getElementsByTagName("item_code").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					item_code = node.getNodeValue();
				}
				node = element.getElementsByTagName("market_code").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					market_code = node.getNodeValue();
				}
				node = element.getElementsByTagName("order_side").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					order_side = node.getNodeValue();
				}
				node = element.getElementsByTagName("order_pricetype").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					order_pricetype = node.getNodeValue();
				}
				node = element.getElementsByTagName("order_price").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					order_price = node.getNodeValue();
				}
				node = element.getElementsByTagName("order_qty").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					// Thousands separators and surrounding blanks are removed, e.g. " 1,000 "
					// becomes "1000", before the quantity goes into the order packet.
					order_qty = node.getNodeValue().replaceAll(",", "").trim();
				}
				responseXML = placeOrder_respXml(placeOrder(item_code, order_price, order_qty, market_code, order_pricetype,
						order_side));
			} else if ("modifyorder".equalsIgnoreCase(tagName)) {
				String order_id = "";
				String order_price = "";
				String order_qty = "";
				Node node = element.getElementsByTagName("order_id").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					order_id = node.getNodeValue();
				}
				node = element.getElementsByTagName("order_price").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					order_price = node.getNodeValue();
				}
				node = element.getElementsByTagName("order_qty").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					order_qty = node.getNodeValue().replaceAll(",", "").trim();
				}

				// Only orders still open in today's cache can be changed; an unknown id, or an
				// order whose remaining quantity is 0 or missing, produces
				// changeOrder_respXml(null), i.e. error code "-1".
				TSCI_Model.OrderInfo orderInfo = getUnfinishedOrderById(order_id);

				responseXML = (orderInfo == null) ? changeOrder_respXml(null)
						: changeOrder_respXml(changeOrder(order_id, order_price, order_qty, orderInfo.market_code));
			} else if ("cancelorder".equalsIgnoreCase(tagName)) {
				String order_id = "";
				Node node = element.getElementsByTagName("order_id").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					order_id = node.getNodeValue();
				}
				// Same open-order lookup as for modifyorder, so cancelling a finished or unknown
				// order yields the "-1" error response without sending anything.
				TSCI_Model.OrderInfo orderInfo = getUnfinishedOrderById(order_id);
				responseXML = (orderInfo == null) ? cancelOrder_respXml(null)
						: cancelOrder_respXml(cancelOrder(order_id, orderInfo.market_code));
			} else if ("change_loginpassword".equalsIgnoreCase(tagName)) {
				String new_password = "";
				String old_password = "";
				Node node = element.getElementsByTagName("old_password").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					old_password = node.getNodeValue();
				}
				node = element.getElementsByTagName("new_password").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					new_password = node.getNodeValue();
				}
				// The third argument selects the password kind: 0 here for the login password, 1
				// below for the trading password.
				responseXML = changeLoginPwd_respXml(changePwd(old_password, new_password, 0));
			} else if ("change_tradepassword".equalsIgnoreCase(tagName)) {
				String new_password = "";
				String old_password = "";
				Node node = element.getElementsByTagName("old_password").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					old_password = node.getNodeValue();
				}
				node = element.getElementsByTagName("new_password").item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					new_password = node.getNodeValue();
				}
				responseXML = changeTradePwd_respXml(changePwd(old_password, new_password, 1));
			}
		} catch (Exception e) {
			// Every failure, whether parse, network or missing element, is only printed; the
			// caller sees a null response.
			e.printStackTrace();
		}
		return responseXML;
	}

	/***
	 * 查找一个未成交的委托单
	 * 
	 * @param order_id
	 * @return 找不到时返回 null
	 */
	private TSCI_Model.OrderInfo getUnfinishedOrderById(String order_id) {

		/* 获取最新的委托单信息，用于查找委托单的前一状态 */
		TSCI_Model.OrderMain orderMain = this.getTodayOrder();
		// The copy from getTodayOrder is newest-first, so the first open order with a matching id
		// is the one returned.
		if (orderMain == null || !"1".equals(orderMain.result))
			return null;

		Vector<TSCI_Model.OrderInfo> v_OrderInfo = new Vector<>();
		int count = orderMain.orderList.size();
		for (int i = 0; i < count; i++) {
			TSCI_Model.OrderInfo orderInfo = orderMain.orderList.get(i);
			// An order counts as open when osQuantity is present and not the literal "0"; e.g.
			// "200" qualifies, while "0" or null is skipped. Ids are compared with exact string
			// equality.
			if (orderInfo.osQuantity != null && !orderInfo.osQuantity.equals("0")) {
				if (order_id.equals(orderInfo.orderId))
					return orderInfo;
			}
		}
		return null;
	}

	/**
	 * Acts only when the stored frame's two-byte header is 31301. It decrypts the bytes after the
	 * header with DES.keyBytes and takes 24 bytes from offset 32 as the new deskey. It re-encrypts
	 * the whole decrypted content under that key and sends a frame laid out as a 4-byte total
	 * length, the 2-byte code 31302, then the ciphertext. For 64 cipher bytes the length field is
	 * 70. Any other header leaves deskey unchanged and sends nothing.
	 */
	private void sendChangeInfo(byte[] reChallengeInfo) {
		int bufferlen = NumberUtil.byteArrayToInt(reChallengeInfo, 0, 2);
		if (bufferlen == 31301) {
			byte[] privatecontent = Domain.byteArrayToByte(reChallengeInfo, 2, reChallengeInfo.length - 2);
			byte[] publiccontent = DES.decryptMode(DES.keyBytes, privatecontent);
			deskey = Domain.byteArrayToByte(publiccontent, 32, 24);
			byte[] privatekey2content = DES.encryptMode(deskey, publiccontent);
			byte[] bytekeycontent = new byte[6 + privatekey2content.length];
			byte[] lenData = NumberUtil.intToByteArray(6 + privatekey2content.length, 4);
			byte[] protocalData = NumberUtil.intToByteArray(31302, 2);

			NumberUtil.arrayCopy(lenData, bytekeycontent, 0);
			NumberUtil.arrayCopy(protocalData, bytekeycontent, 4);
			NumberUtil.arrayCopy(privatekey2content, bytekeycontent, 6);
			// The completion flag is cleared before sending so a later wait cannot see a
			// completion left over from the challenge step.
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytekeycontent);
		}
	}

	/**
	 * A null model or a null result code becomes "-1". The message comes from TSCI_ErrorMap; an
	 * exception during lookup is swallowed. An empty or missing message falls back to the code
	 * itself, so an unmapped "-64" is reported with "-64" as its text.
	 */
	private String getErrorXMLContent(TraderUtil.BaseModel baseModel, String loginState) {
		String errorCode = (baseModel == null) ? "-1" : baseModel.result;
		errorCode = (errorCode == null) ? "-1" : errorCode;
		int flag = 0;
		String errorMsg = null;
		/* 统一进行错误返回码的解析 */
		if (flag == 0) {
			try {
				TSCI_ErrorMap errorMap = TSCI_ErrorMap.getInstance();
				errorMsg = errorMap.getErrorMsg(errorCode);
			} catch (Exception e) {

			}
			if (errorMsg == null || "".equals(errorMsg)) {
				errorMsg = errorCode;
			}
		}
		return TraderUtil.getErrorXMLContent(errorCode, errorMsg, loginState);
	}

	private String login_respXml(TSCI_Model.UserInfo userInfo) {
		StringBuffer xml_content = new StringBuffer();
		xml_content.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// The model's "0" (first login) and "1" both count as success, and either one is written
		// as result="0" in the XML.
		if ((userInfo != null && "1".equals(userInfo.result)) || "0".equals(userInfo.result)) {
			xml_content.append("<login_response result=\"0\">\r\n");
			xml_content.append("<username>" + userName + "</username>\r\n");
			// The account type, trading rights, password switches and the single market code HKG
			// are fixed values, not data from the server.
			xml_content.append("<account_type>CUST</account_type>\r\n");
			xml_content.append("<account_id>" + ACCOUNTID + "</account_id>\r\n");

			/* trading_auth->buy/sell */
			xml_content.append("<trading_auth>\r\n");
			xml_content.append("<buy>Y</buy>\r\n");
			xml_content.append("<sell>Y</sell>\r\n");
			xml_content.append("</trading_auth>\r\n");

			/* 是否允许修改登录密码，交易密码，是否需要修改初始密码 */
			xml_content.append("<password>\r\n");
			xml_content.append("<tradepass>N</tradepass>\r\n");
			xml_content.append("<change_loginpass>F</change_loginpass>\r\n");
			xml_content.append("<change_tradepass>N</change_tradepass>\r\n");
			xml_content.append("</password>\r\n");

			/* 有效市场代码 */
			xml_content.append("<market>\r\n");
			xml_content.append("<market_code>HKG</market_code>\r\n");
			xml_content.append("</market>\r\n");

			/** 有效股东帐号 */
			List<TSCI_Model.AccountInfo> lists = accountMain.accountList;

			// Lists every account gathered from "CMSS_ACCOUNT_INFO" tables during logon; null
			// fields are written as empty elements, and initial_recharge carries the account's ST
			// value (Stock_Prop).
			for (int i = 0; i < lists.size(); i++) {
				TSCI_Model.AccountInfo accountInfo = lists.get(i);
				xml_content.append("<account>\r\n");
				xml_content.append("<account_id>"
						+ (((accountInfo.accountId) == null) ? "" : accountInfo.accountId) + "</account_id>\r\n");
				xml_content.append("<stock_type>" + (((accountInfo.market) == null) ? "" : accountInfo.market)
						+ "</stock_type>\r\n");
				xml_content.append("<stock_typeinfo>"
						+ (((accountInfo.accountNote) == null) ? "" : accountInfo.accountNote) + "</stock_typeinfo>\r\n");
				xml_content.append("<initial_recharge>"
						+ (((accountInfo.Stock_Prop) == null) ? "" : accountInfo.Stock_Prop) + "</initial_recharge>\r\n");
				xml_content.append("</account>\r\n");
			}
		} else {
			xml_content.append("<login_response result=\"-1\">\r\n");
			xml_content.append(getErrorXMLContent(userInfo, "N"));
		}
		xml_content.append("</login_response>");
		return xml_content.toString();
	}

	private String logout_respXml(String result) {
		StringBuffer xml_content = new StringBuffer();
		xml_content.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// logout always returns "1", so the error branch below is reached only when this method is
		// called with something else.
		if ("1".equals(result)) {
			xml_content.append("<logout_response result=\"0\">\r\n");
		} else {
			result = (result == null) ? "-1" : result;
			TSCI_ErrorMap errorMap = TSCI_ErrorMap.getInstance();
			String errorMsg = errorMap.getErrorMsg(result);
			xml_content.append("<logout_response result=\"-1\">\r\n");
			xml_content.append(TraderUtil.getErrorXMLContent(result, errorMsg, "N"));
		}
		xml_content.append("</logout_response>");
		return xml_content.toString();
	}

	private String changeLoginPwd_respXml(String result) {
		StringBuffer xml_content = new StringBuffer();
		xml_content.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// The literal text is accepted as well because execDomain stores the NT text of a
		// "CMSS_CHANGEPASS_NOTICE" domain in result, which changePwd hands back unchanged.
		if ("1".equals(result) || "修改成功".equals(result)) {
			xml_content.append("<change_loginpassword_response result=\"0\">\r\n");
		} else {
			result = (result == null) ? "-1" : result;
			TSCI_ErrorMap errorMap = TSCI_ErrorMap.getInstance();
			String errorMsg = errorMap.getErrorMsg(result);
			xml_content.append("<change_loginpassword_response result=\"-1\">\r\n");
			xml_content.append(TraderUtil.getErrorXMLContent(result, errorMsg, "N"));
		}
		xml_content.append("</change_loginpassword_response>");
		return xml_content.toString();
	}

	private String changeTradePwd_respXml(String result) {
		StringBuffer xml_content = new StringBuffer();
		xml_content.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		// Unlike the login-password response, only "1" counts as success here, so a notice text
		// returned by changePwd is reported through the error branch.
		if ("1".equals(result)) {
			xml_content.append("<change_tradepassword_response result=\"0\">\r\n");
		} else {
			result = (result == null) ? "-1" : result;
			TSCI_ErrorMap errorMap = TSCI_ErrorMap.getInstance();
			String errorMsg = errorMap.getErrorMsg(result);
			xml_content.append("<change_tradepassword_response result=\"-1\">\r\n");
			xml_content.append(TraderUtil.getErrorXMLContent(result, errorMsg, "N"));
		}
		xml_content.append("</change_tradepassword_response>");
		return xml_content.toString();
	}

	/**
	 * cash_balance is filled from availableBalance, available_balance from purchasingPower, and
	 * margin_limit from firstAmount (the account's initial charge computed in getFundsInfo);
	 * margin_available is always empty.
	 */
	private String getFundsInfo_respXml(TSCI_Model.FundsInfo fundsInfo) {
		StringBuffer xml_content = new StringBuffer();
		xml_content.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (fundsInfo != null && "1".equals(fundsInfo.result)) {
			xml_content.append("<query_balance_response result=\"0\">\r\n");
			xml_content.append("<currency>\r\n");
			xml_content.append("<currency_code>"
					+ (((fundsInfo.market_code) == null) ? "" : fundsInfo.market_code) + "</currency_code>\r\n");
			xml_content.append("<cash_balance>"
					+ (((fundsInfo.availableBalance) == null) ? "" : fundsInfo.availableBalance) + "</cash_balance>\r\n");
			xml_content.append("<available_balance>"
					+ (((fundsInfo.purchasingPower) == null) ? "" : fundsInfo.purchasingPower)
					+ "</available_balance>\r\n");
			xml_content.append("<market_value>" + (((fundsInfo.marketValue) == null) ? "" : fundsInfo.marketValue)
					+ "</market_value>\r\n");
			xml_content.append("<total_value>" + (((fundsInfo.totalAmount) == null) ? "" : fundsInfo.totalAmount)
					+ "</total_value>\r\n");
			xml_content.append("<frozen_cash>" + (((fundsInfo.cashOnhold) == null) ? "" : fundsInfo.cashOnhold)
					+ "</frozen_cash>\r\n");
			xml_content.append("<margin_limit>" + (((fundsInfo.firstAmount) == null) ? "" : fundsInfo.firstAmount)
					+ "</margin_limit>\r\n");
			xml_content.append("<margin_available></margin_available>\r\n");
			xml_content.append("</currency>\r\n");
		} else {
			xml_content.append("<query_balance_response result=\"-1\">\r\n");
			xml_content.append(getErrorXMLContent(fundsInfo, "N"));
		}
		xml_content.append("</query_balance_response>");
		return xml_content.toString();
	}

	private String getHoldingStock_respXml(TSCI_Model.TradeStock tradeStock) {
		StringBuffer xml_content = new StringBuffer();
		xml_content.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (tradeStock != null && "1".equals(tradeStock.result)) {
			xml_content.append("<query_holding_response result=\"0\">\r\n");
			for (int i = 0; i < tradeStock.stockList.size(); i++) {
				TSCI_Model.TradeStockInfo stockInfo = tradeStock.stockList.get(i);
				xml_content.append("<holding>\r\n");
				xml_content.append("<market_code>"
						+ (((stockInfo.market_code) == null) ? "" : stockInfo.market_code) + "</market_code>\r\n");
				xml_content.append("<item_code>" + (((stockInfo.stock_code) == null) ? "" : stockInfo.stock_code)
						+ "</item_code>\r\n");
				xml_content.append("<item_name>" + (((stockInfo.stockName) == null) ? "" : stockInfo.stockName)
						+ "</item_name>\r\n");
				xml_content.append("<qty_available>" + (((stockInfo.availableQty) == null) ? "" : stockInfo.availableQty)
						+ "</qty_available>\r\n");
				xml_content.append("<market_value>"
						+ (((stockInfo.market_value) == null) ? "" : stockInfo.market_value) + "</market_value>\r\n");
				// qty_total comes from getHoldingQty on the holding, while qty_available is the
				// value getStock computed; a missing average price is written as "0.000".
				xml_content.append("<qty_total>" + stockInfo.getHoldingQty() + "</qty_total>\r\n");
				xml_content.append("<avg_price>" + (((stockInfo.avg_price) == null) ? "0.000" : stockInfo.avg_price)
						+ "</avg_price>\r\n");
				xml_content.append("<price>" + (((stockInfo.nominalPrice) == null) ? "" : stockInfo.nominalPrice)
						+ "</price>\r\n");
				xml_content.append("<margin_rate></margin_rate>\r\n");
				xml_content.append("<acceptable_value></acceptable_value>\r\n");
				xml_content.append("</holding>\r\n");
			}
		} else {
			xml_content.append("<query_holding_response result=\"-1\">\r\n");
			xml_content.append(getErrorXMLContent(tradeStock, "N"));
		}
		xml_content.append("</query_holding_response>");
		return xml_content.toString();
	}

	private String getOrderHistory_respXml(TSCI_Model.OrderMain orderMain) {
		StringBuffer xml_content = new StringBuffer();
		xml_content.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (orderMain != null && "1".equals(orderMain.result)) {
			xml_content.append("<query_historyorder_response result=\"0\">\r\n");
			for (int i = 0; i < orderMain.orderList.size(); i++) {
				TSCI_Model.OrderInfo orderInfo = orderMain.orderList.get(i);
				xml_content.append("<order>\r\n");
				// orderId is written without a null check; every other field falls back to "" when
				// null, and item_name is always empty.
				xml_content.append("<order_id>" + orderInfo.orderId + "</order_id>\r\n");
				xml_content.append("<market_code>"
						+ (((orderInfo.market_code) == null) ? "" : orderInfo.market_code) + "</market_code>\r\n");
				xml_content.append("<item_code>" + (((orderInfo.stockCode) == null) ? "" : orderInfo.stockCode)
						+ "</item_code>\r\n");
				xml_content.append("<item_name></item_name>\r\n");
				xml_content.append("<order_side>" + (((orderInfo.orderSide) == null) ? "" : orderInfo.orderSide)
						+ "</order_side>\r\n");
				xml_content.append("<order_price>" + (((orderInfo.orderPrice) == null) ? "" : orderInfo.orderPrice)
						+ "</order_price>\r\n");
				xml_content.append("<order_qty>" + (((orderInfo.orderQuantity) == null) ? "" : orderInfo.orderQuantity)
						+ "</order_qty>\r\n");
				xml_content.append("<filled_qty>" + (((orderInfo.filledQuantity) == null) ? "" : orderInfo.filledQuantity)
						+ "</filled_qty>\r\n");
				xml_content.append("<order_pricetype>" + (((orderInfo.priceType) == null) ? "" : orderInfo.priceType)
						+ "</order_pricetype>\r\n");
				xml_content.append("<order_status>" + (((orderInfo.orderStatus) == null) ? "" : orderInfo.orderStatus)
						+ "</order_status>\r\n");
				// Status codes outside "0" to "12" have no name and produce an empty
				// order_statusname element.
				String orderStatusName = getOrderStatusName(orderInfo.orderStatus);
				xml_content.append("<order_statusname>" + ((orderStatusName == null) ? "" : orderStatusName)
						+ "</order_statusname>\r\n");
				xml_content.append("<order_date>" + (((orderInfo.date) == null) ? "" : orderInfo.date)
						+ "</order_date>\r\n");
				xml_content.append("<order_time>" + (((orderInfo.time) == null) ? "" : orderInfo.time)
						+ "</order_time>\r\n");
				xml_content.append("</order>\r\n");
			}
		} else {
			xml_content.append("<query_historyorder_response result=\"-1\">\r\n");
			xml_content.append(getErrorXMLContent(orderMain, "N"));
		}
		xml_content.append("</query_historyorder_response>");
		return xml_content.toString();
	}

	/**
	 * Same layout as the history response, but the list is the reversed copy from getTodayOrder,
	 * so the most recently received or updated orders come first.
	 */
	private String getTodayOrder_respXml(TSCI_Model.OrderMain orderMain) {
		StringBuffer xml_content = new StringBuffer();
		xml_content.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (orderMain != null && "1".equals(orderMain.result)) {
			xml_content.append("<query_todayorder_response result=\"0\">\r\n");
			for (int i = 0; i < orderMain.orderList.size(); i++) {
				TSCI_Model.OrderInfo orderInfo = orderMain.orderList.get(i);
				xml_content.append("<order>\r\n");
				xml_content.append("<order_id>" + orderInfo.orderId + "</order_id>\r\n");
				xml_content.append("<market_code>"
						+ (((orderInfo.market_code) == null) ? "" : orderInfo.market_code) + "</market_code>\r\n");
				xml_content.append("<item_code>" + (((orderInfo.stockCode) == null) ? "" : orderInfo.stockCode)
						+ "</item_code>\r\n");
				xml_content.append("<item_name></item_name>\r\n");
				xml_content.append("<order_side>" + (((orderInfo.orderSide) == null) ? "" : orderInfo.orderSide)
						+ "</order_side>\r\n");
				xml_content.append("<order_price>" + (((orderInfo.orderPrice) == null) ? "" : orderInfo.orderPrice)
						+ "</order_price>\r\n");
				xml_content.append("<order_qty>" + (((orderInfo.orderQuantity) == null) ? "" : orderInfo.orderQuantity)
						+ "</order_qty>\r\n");
				xml_content.append("<filled_qty>" + (((orderInfo.filledQuantity) == null) ? "" : orderInfo.filledQuantity)
						+ "</filled_qty>\r\n");
				xml_content.append("<order_pricetype>" + (((orderInfo.priceType) == null) ? "" : orderInfo.priceType)
						+ "</order_pricetype>\r\n");
				xml_content.append("<order_status>" + (((orderInfo.orderStatus) == null) ? "" : orderInfo.orderStatus)
						+ "</order_status>\r\n");
				String orderStatusName = getOrderStatusName(orderInfo.orderStatus);
				xml_content.append("<order_statusname>" + ((orderStatusName == null) ? "" : orderStatusName)
						+ "</order_statusname>\r\n");
				xml_content.append("<order_date>" + (((orderInfo.date) == null) ? "" : orderInfo.date)
						+ "</order_date>\r\n");
				xml_content.append("<order_time>" + (((orderInfo.time) == null) ? "" : orderInfo.time)
						+ "</order_time>\r\n");
				xml_content.append("</order>\r\n");
			}
		} else {
			xml_content.append("<query_todayorder_response result=\"-1\">\r\n");
			xml_content.append(getErrorXMLContent(orderMain, "N"));
		}
		xml_content.append("</query_todayorder_response>");
		return xml_content.toString();
	}

	/**
	 * Trades are wrapped in <order> elements; trade_qty takes the filled quantity and trade_price
	 * the price stored from the OP value.
	 */
	private String getTodayTradeDetail_respXml(TSCI_Model.TradeMain tradeMain) {
		StringBuffer xml_content = new StringBuffer();
		xml_content.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (tradeMain != null && "1".equals(tradeMain.result)) {
			xml_content.append("<query_todaytrade_response result=\"0\">\r\n");
			for (int i = 0; i < tradeMain.tradeList.size(); i++) {
				TSCI_Model.TradeInfo tradeInfo = tradeMain.tradeList.get(i);
				xml_content.append("<order>\r\n");
				xml_content.append("<order_id>" + tradeInfo.orderId + "</order_id>\r\n");
				xml_content.append("<market_code>"
						+ (((tradeInfo.market_code) == null) ? "" : tradeInfo.market_code) + "</market_code>\r\n");
				xml_content.append("<item_code>" + (((tradeInfo.stockCode) == null) ? "" : tradeInfo.stockCode)
						+ "</item_code>\r\n");
				xml_content.append("<item_name></item_name>\r\n");
				xml_content.append("<order_side>" + (((tradeInfo.orderSide) == null) ? "" : tradeInfo.orderSide)
						+ "</order_side>\r\n");
				xml_content.append("<trade_price>" + (((tradeInfo.tradePrice) == null) ? "" : tradeInfo.tradePrice)
						+ "</trade_price>\r\n");
				xml_content.append("<trade_qty>" + (((tradeInfo.filledQuantity) == null) ? "" : tradeInfo.filledQuantity)
						+ "</trade_qty>\r\n");
				xml_content.append("<trade_date>" + (((tradeInfo.date) == null) ? "" : tradeInfo.date)
						+ "</trade_date>\r\n");
				xml_content.append("<trade_time>" + (((tradeInfo.time) == null) ? "" : tradeInfo.time)
						+ "</trade_time>\r\n");
				xml_content.append("</order>\r\n");
			}
		} else {
			xml_content.append("<query_todaytrade_response result=\"-1\">\r\n");
			xml_content.append(getErrorXMLContent(tradeMain, "N"));
		}
		xml_content.append("</query_todaytrade_response>");
		return xml_content.toString();
	}

	private String getTradeHistory_respXml(TSCI_Model.TradeMain tradeMain) {
		StringBuffer xml_content = new StringBuffer();
		xml_content.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (tradeMain != null && "1".equals(tradeMain.result)) {
			xml_content.append("<query_historytrade_response result=\"0\">\r\n");
			for (int i = 0; i < tradeMain.tradeList.size(); i++) {
				TSCI_Model.TradeInfo tradeInfo = tradeMain.tradeList.get(i);
				xml_content.append("<order>\r\n");
				xml_content.append("<order_id>" + tradeInfo.orderId + "</order_id>\r\n");
				xml_content.append("<market_code>"
						+ (((tradeInfo.market_code) == null) ? "" : tradeInfo.market_code) + "</market_code>\r\n");
				xml_content.append("<item_code>" + (((tradeInfo.stockCode) == null) ? "" : tradeInfo.stockCode)
						+ "</item_code>\r\n");
				xml_content.append("<item_name></item_name>\r\n");
				xml_content.append("<order_side>" + (((tradeInfo.orderSide) == null) ? "" : tradeInfo.orderSide)
						+ "</order_side>\r\n");
				xml_content.append("<trade_price>" + (((tradeInfo.tradePrice) == null) ? "" : tradeInfo.tradePrice)
						+ "</trade_price>\r\n");
				xml_content.append("<trade_qty>" + (((tradeInfo.filledQuantity) == null) ? "" : tradeInfo.filledQuantity)
						+ "</trade_qty>\r\n");
				xml_content.append("<trade_date>" + (((tradeInfo.date) == null) ? "" : tradeInfo.date)
						+ "</trade_date>\r\n");
				xml_content.append("<trade_time>" + (((tradeInfo.time) == null) ? "" : tradeInfo.time)
						+ "</trade_time>\r\n");
				xml_content.append("</order>\r\n");
			}
		} else {
			xml_content.append("<query_historytrade_response result=\"-1\">\r\n");
			xml_content.append(getErrorXMLContent(tradeMain, "N"));
		}
		xml_content.append("</query_historytrade_response>");
		return xml_content.toString();
	}

	/**
	 * Success only when handleOrder returned "1"; any other code, or a failure text stored from a
	 * "CMSS_ORDER_REQUEST_FAIL" domain, becomes the error code of the response.
	 */
	private String placeOrder_respXml(TSCI_Model.OrderResult orderResult) {
		StringBuffer xml_content = new StringBuffer();
		xml_content.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (orderResult != null && "1".equals(orderResult.result)) {
			xml_content.append("<placeorder_response result=\"0\">\r\n");
		} else {
			xml_content.append("<placeorder_response result=\"-1\">\r\n");
			xml_content.append(getErrorXMLContent(orderResult, "N"));
		}
		xml_content.append("</placeorder_response>");
		return xml_content.toString();
	}

	private String cancelOrder_respXml(TSCI_Model.OrderResult orderResult) {
		StringBuffer xml_content = new StringBuffer();
		xml_content.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (orderResult != null && "1".equals(orderResult.result)) {
			xml_content.append("<cancelorder_response result=\"0\">\r\n");
		} else {
			xml_content.append("<cancelorder_response result=\"-1\">\r\n");
			xml_content.append(getErrorXMLContent(orderResult, "N"));
		}
		xml_content.append("</cancelorder_response>");
		return xml_content.toString();
	}

	/**
	 * A null orderResult, passed when the order was not found among open orders, is reported by
	 * getErrorXMLContent as code "-1".
	 */
	private String changeOrder_respXml(TSCI_Model.OrderResult orderResult) {
		StringBuffer xml_content = new StringBuffer();
		xml_content.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if (orderResult != null && "1".equals(orderResult.result)) {
			xml_content.append("<modifyorder_response result=\"0\">\r\n");
		} else {
			xml_content.append("<modifyorder_response result=\"-1\">\r\n");
			xml_content.append(getErrorXMLContent(orderResult, "N"));
		}
		xml_content.append("</modifyorder_response>");
		return xml_content.toString();
	}

	/**
	 * Number of 1 ms sleeps execWaiteData allows, so a wait lasts at least about 20 seconds.
	 */
	private int receiveDataTimeout = 20000;

	/**
	 * Completion signal for the request in flight. Requesters clear it before sending and poll it;
	 * receiveResponse, execDomain and execTable set it when a reply that ends a request arrives.
	 */
	private Boolean ISRECEIVEDATAOVER = false;

	/**
	 * 等待从服务器获得数据
	 */
	private void execWaiteData() {
		// The loop returns as soon as the flag is set or after 20000 iterations; it does not
		// report which happened, so every caller checks the flag afterwards and maps an unset flag
		// to "-64". An interrupt ends the wait early in the same way.
		try {
			int time = 0;
			while (!ISRECEIVEDATAOVER && time < receiveDataTimeout) {
				Thread.sleep(1);
				time++;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登录
	 * 
	 * @param loginId
	 *            用户账号
	 * @param pwd
	 *            登录密码
	 * @return
	 */
	public TSCI_Model.UserInfo login(String loginId, String pwd, String softVersion, String account) {
		// Supplying an account first runs logout, which closes any current connection and clears
		// the caches before the new session starts.
		if (account != null && !"".equals(account.trim())) {
			logout();
		}
		TSCI_Model.UserInfo userInfo = new TSCI_Model.UserInfo();
		try {

			// If the new connection is not up, the method returns "-1" and socket_conn keeps its
			// previous value.
			SocketConn socket_conn_trade = new SocketConn(1, this);
			if (!socket_conn_trade.isConnected()) {
				userInfo.result = "-1";
				return userInfo;
			} else {
				socket_conn = socket_conn_trade;
			}
			getDataUtilInstance();
			// Challenge step: REQUESTCODE is non-zero while waiting, so a 31003 error during the
			// handshake is only returned, not recorded in TraderUtil. The wait ends when the 31301
			// reply is stored or an error frame sets result.
			byte[] challengeInfo = datautil.challenge_info();
			REQUESTCODE = 31300;
			ISRECEIVEDATAOVER = false;
			socket_conn.send(challengeInfo);
			execWaiteData();
			if (!ISRECEIVEDATAOVER) {
				userInfo.result = "-64";
				return userInfo;
			}
			// A non-null result after the wait means an error frame arrived instead of the
			// challenge reply; its code becomes the login result.
			if (result != null) {
				userInfo.result = result;
				result = null;
				return userInfo;
			}

			REQUESTCODE = 0;
			ISRECEIVEDATAOVER = false;
			// deskey must be derived here, before the logon domain below is encrypted with it.
			sendChangeInfo(reChallengeInfo);
			Domain domain = new Domain("CMSS_LOGON", null);
			// Two property sets: with an app version, TID carries that version, DA stays empty,
			// UTP is "2" and ST carries the account; without it, DA carries the account, TID is
			// fixed at "2008" and UTP is "5".
			if (softVersion != null && !softVersion.equals("")) {
				domain.AddProp("CET", "Trading");
				domain.AddProp("PV", 0.01, 2);
				domain.AddProp("UN", loginId);
				domain.AddProp("UP", pwd);
				domain.AddProp("LIT", 1);
				domain.AddProp("LT", TraderUtil.language);
				domain.AddProp("DA", "");
				domain.AddProp("MS", "CN;HK;US");
				domain.AddProp("TID", softVersion);
				domain.AddProp("UTP", "2");
				domain.AddProp("ST", account);
			} else {
				domain.AddProp("CET", "Trading");
				domain.AddProp("PV", 0.01, 2);
				domain.AddProp("UN", loginId);
				domain.AddProp("UP", pwd);
				domain.AddProp("LIT", 1);
				domain.AddProp("LT", TraderUtil.language);
				domain.AddProp("DA", account);
				domain.AddProp("MS", "CN;HK;US");
				domain.AddProp("TID", "2008");
				domain.AddProp("UTP", "5");
			}
			System.out.println("fffffffff");

			// The logon request is sent under code 31821. Its wait ends when some reply sets the
			// flag, such as the "CMSS_ACCOUNT_INFO" table or a 31001 or 31003 error frame. Domains
			// such as "CB" and "T" that arrive on the way fill ACCOUNTID and userName.
			byte[] byteconect = datautil.commonDomain(domain, deskey, 31821);
			REQUESTCODE = 31821;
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
				return userInfo;
			}

			if (ISFIRSTLOGIN) {
				userInfo.result = "0";
			} else {
				userInfo.result = "1";
			}
			// The session is published to TraderUtil statics: changePwd later sends tradeLoginId
			// as AID, and handleOrder and getFundsInfo use trac as the account.
			TraderUtil.tradeLoginState = 0;// 0 表示已登录
			TraderUtil.tradeLoginId = loginId;
			TraderUtil.tradeLoginPwd = pwd;
			TraderUtil.trac = ACCOUNTID;
			TraderUtil.defaultAccountId = ACCOUNTID;
			TraderUtil.jsid = "0";

		} catch (Exception e) {
			// A socket timeout is reported as "-64" like a wait timeout; any other exception
			// becomes "-1".
			if (e instanceof SocketTimeoutException) {
				userInfo.result = "-64";
				return userInfo;
			} else {
				userInfo.result = "-1";
				return userInfo;
			}
		} finally {
			// Runs on every return path, so the next request always starts from idle with a
			// cleared flag.
			REQUESTCODE = 0;
			ISRECEIVEDATAOVER = false;
		}
		return userInfo;
	}

	/**
	 * 注销
	 * 
	 * @return
	 */
	public String logout() {
		// Auto-reconnect is switched off before closing; the method reports "1" in every case, so
		// logout_respXml always shows success.
		TraderUtil.tradeAutoConnectFlag = false;
		closeConnection();
		return "1";
	}

	/**
	 * Created on first use and kept in a static field, so every trader instance shares the same
	 * helper.
	 */
	private static TSCI_DataUtil getDataUtilInstance() {
		if (datautil == null) {
			datautil = new TSCI_DataUtil();
		}
		return datautil;
	}

	/**
	 * 修改密码
	 * 
	 * @param oldepwd
	 *            原密码
	 * @param newepwd
	 *            新密码
	 * @param type
	 *            0 登录密码，1 交易密码
	 */

	private String changePwd(String oldepwd, String newepwd, int type) {
		// The default "-3" is returned when the wait completes without anything stored in result.
		// A notice text or error code stored in result is returned instead, and "-64" or "-1" on
		// timeout or exception.
		String result = "-3";
		getDataUtilInstance();
		Domain domain = new Domain();
		domain.setType("CP");
		// The account sent is the login id saved at the last successful login; LT carries the
		// type, 0 or 1.
		domain.AddProp("AID", TraderUtil.tradeLoginId);
		domain.AddProp("OLPW", oldepwd);
		domain.AddProp("NLPW", newepwd);
		domain.AddProp("LT", type);

		byte[] changpwdbyte = datautil.commonDomain(domain, deskey, 31009);
		try {
			REQUESTCODE = 31009;
			ISRECEIVEDATAOVER = false;
			socket_conn.send(changpwdbyte);
			execWaiteData();

			if (!ISRECEIVEDATAOVER)
				return "-64";

			// The field this.result is read and cleared here; the local result only holds the
			// value to return.
			if (this.result != null) {
				result = this.result;
				this.result = null;
				return result;
			}

			ISRECEIVEDATAOVER = false;

		} catch (Exception e) {
			if (e instanceof SocketTimeoutException) {
				return "-64";
			}
			return "-1";
		} finally {
			REQUESTCODE = 0;
			ISRECEIVEDATAOVER = false;
		}
		return result;
	}

	/**
	 * 获取帐户列表
	 * 
	 * @return
	 */

	public TSCI_Model.AccountMain getAccountList() {
		// No request is made: the cached account list is marked successful and returned as it is.
		accountMain.result = "1";
		return accountMain;

	}

	/**
	 * 获取账户资金
	 * 
	 * @return
	 */

	private TSCI_Model.FundsInfo getFundsInfo(String accountId) {
		// Uses the totalChargerMount of the first account whose id matches; no match, or a blank
		// value, gives "0".
		List<TSCI_Model.AccountInfo> accountInfolists = accountMain.accountList;
		String firstAmount = "";

		for (int i = 0; i < accountInfolists.size(); i++) {
			TSCI_Model.AccountInfo accountInfo = accountInfolists.get(i);
			if ((accountInfo.accountId).equals(accountId)) {
				firstAmount = accountInfo.totalChargerMount;
				break;
			}
		}

		firstAmount = (firstAmount == null || "".equals(firstAmount.trim())) ? "0" : firstAmount;

		// Holdings come from the cache (getStockInfo ignores its argument), and their market
		// values are summed, with missing or unparsable values counted as 0.
		tradeStock = getStockInfo(TraderUtil.trac);
		Double dbTotalMarketValue = 0.0;// 股票市值总额
		if (tradeStock != null) {
			if ("1".equals(tradeStock.result)) {// 成功
				List<TSCI_Model.TradeStockInfo> lists = tradeStock.stockList;
				for (int i = 0; i < lists.size(); i++) {
					TSCI_Model.TradeStockInfo tradeStockInfo = lists.get(i);
					dbTotalMarketValue += NumberUtil.getDouble(
							((tradeStockInfo.market_value) == null) ? "0" : tradeStockInfo.market_value, 0.0);
				}

			}
		}
		// The cached fundsInfo is changed in place and marked successful even if no "CB" domain
		// has filled it, in which case balances read as 0.
		fundsInfo.result = "1";
		String market_value = String.valueOf(dbTotalMarketValue);
		fundsInfo.marketValue = market_value;
		// Example: holdings of 1000.5 and 2000 give 3000.5; with availableBalance 500 and
		// cashOnhold 100 the total is 3600.5; against firstAmount 3000 the profit is 600.5 and the
		// rate 600.5 / 3000 * 100, about 20.02.
		Double dbTotalAsset = dbTotalMarketValue + NumberUtil.getDouble(fundsInfo.availableBalance, 0.0)
				+ NumberUtil.getDouble(fundsInfo.cashOnhold, 0.0);
		String asset = String.valueOf(dbTotalAsset);
		fundsInfo.totalAmount = asset;
		fundsInfo.firstAmount = (firstAmount == null || "".equals(firstAmount.trim())) ? "0" : firstAmount;// 初始充值资金
		String firstMoney = fundsInfo.firstAmount;
		Double dbTotalProfit = dbTotalAsset - NumberUtil.getDouble(fundsInfo.firstAmount, 0.0);// 盈亏钱
		fundsInfo.profit = String.valueOf(dbTotalProfit);
		Double dbTotalRateProfit = 0.0;// 盈亏率
		// The rate is computed only when the initial amount is non-zero, so division by zero
		// cannot occur; otherwise it stays 0.0.
		if (NumberUtil.getDouble(firstMoney, 0.0) != 0.0) {
			dbTotalRateProfit = (dbTotalProfit / (NumberUtil.getDouble(firstMoney, 0.0)) * 100.0);
		}
		fundsInfo.rateProfit = String.valueOf(dbTotalRateProfit);

		return fundsInfo;
	}

	/** 获取持仓 */
	private TSCI_Model.TradeStock getHoldingStock(String accountId) {
		return getStockInfo(accountId);

	}

	/**
	 * 获取历史委托单
	 * 
	 * @param accountId
	 * @param market_code
	 * @param beginDate
	 * @param endDate
	 * @return
	 */
	private TSCI_Model.OrderMain getOrderHistory(String accountId, String market_code, String beginDate, String endDate) {

		// Dates go through dateConvertString before packing under code 31804. The wait normally
		// ends when a "CMSS_HO" table replaces historyOrderMain, or a "TO" domain or error frame
		// arrives.
		getDataUtilInstance();
		byte[] historyorder = datautil.selecthistoryorder(31804, accountId,
				datautil.dateConvertString(beginDate), datautil.dateConvertString(endDate), deskey);

		try {

			REQUESTCODE = 31804;
			ISRECEIVEDATAOVER = false;
			socket_conn.send(historyorder);
			execWaiteData();

			if (!ISRECEIVEDATAOVER) {
				// On timeout or error the existing historyOrderMain object is returned with the
				// error code as its result; the response writer then prints only the error, not
				// the stale list.
				historyOrderMain.result = "-64";
				return historyOrderMain;
			}

			if (this.result != null) {
				String result = this.result;
				this.result = null;
				historyOrderMain.result = result;
				return historyOrderMain;
			}
			ISRECEIVEDATAOVER = false;
		} catch (Exception e) {
			if (e instanceof SocketTimeoutException) {
				historyOrderMain.result = "-64";
			} else {
				historyOrderMain.result = "-1";
			}
			return historyOrderMain;
		} finally {
			REQUESTCODE = 0;
			ISRECEIVEDATAOVER = false;
		}
		historyOrderMain.result = "1";
		return historyOrderMain;
	}

	/**
	 * 获取当日委托单，按倒序返回副本
	 */
	private TSCI_Model.OrderMain getTodayOrder() {
		// Marks the cache successful, then deep-copies it so reversing does not reorder the shared
		// list. Reversal puts the newest entries first: pushes append, and an update removes the
		// old entry and appends again, so the last-touched order ends up first.
		orderMain.result = "1";
		TSCI_Model.OrderMain OrderList = (TSCI_Model.OrderMain) deepClone(orderMain);
		Collections.reverse(OrderList.orderList);
		return OrderList;
	}

	/**
	 * 获取当日成交明细信息
	 */

	private TSCI_Model.TradeMain getTodayTradeDetail() {
		// A deep copy in arrival order; unlike today's orders it is not reversed.
		tradeMain.result = "1";
		return (TSCI_Model.TradeMain) deepClone(tradeMain);
	}

	/**
	 * 获取历史成交
	 */

	private TSCI_Model.TradeMain getTradeHistory(String accountId, String begin_date, String end_date) {
		Domain domain = new Domain();
		// Sent under code 31807 with converted dates; the wait normally ends when a "CMSS_HT"
		// table replaces historyTradeMain or an error frame sets result.
		byte[] historyorder = datautil.selecthistoryorder(31807, accountId, datautil.dateConvertString(begin_date),
				datautil.dateConvertString(end_date), deskey);

		try {

			REQUESTCODE = 31807;
			ISRECEIVEDATAOVER = false;
			socket_conn.send(historyorder);
			execWaiteData();
			REQUESTCODE = 0;

			if (!ISRECEIVEDATAOVER) {
				historyTradeMain.result = "-64";
				return historyTradeMain;
			}

			if (this.result != null) {
				String result = this.result;
				this.result = null;
				historyTradeMain.result = result;
				return historyTradeMain;
			}

		} catch (Exception e) {
			if (e instanceof SocketTimeoutException) {
				historyTradeMain.result = "-64";
			} else {
				historyTradeMain.result = "-1";
			}
			return historyTradeMain;
		} finally {
			REQUESTCODE = 0;
			ISRECEIVEDATAOVER = false;
		}

		historyTradeMain.result = "1";
		return historyTradeMain;
	}

	/**
	 * 撤单请求
	 * 
	 * @param order_id
	 * @param market_code
	 * @return
	 */

	private TSCI_Model.OrderResult cancelOrder(String order_id, String market_code) {

		// The order is looked up again in a fresh copy of today's orders; excuteXML only calls
		// this after getUnfinishedOrderById found the id, so the scan is expected to stop on that
		// order.
		TSCI_Model.OrderMain orderMain = getTodayOrder();
		TSCI_Model.OrderInfo orderInfo = null;
		if (orderMain != null) {
			int count = orderMain.orderList.size();
			for (int i = 0; i < count; i++) {
				orderInfo = orderMain.orderList.get(i);
				if (orderInfo.orderId.equals(order_id)) {
					break;
				}
			}
		}
		// The code is padded without a market prefix, e.g. "5" on HKG becomes "00005".
		String stockCode = stockCodeFillZero(market_code, orderInfo.stockCode, true);
		TSCI_Model.OrderResult orderResult = new TSCI_Model.OrderResult();
		// Order action "3" resends the original side, price, price type and quantity so the server
		// can identify the order being cancelled.
		orderResult.result = handleOrder(order_id, "3", orderInfo.orderSide, stockCode, orderInfo.orderPrice,
				orderInfo.priceType, orderInfo.orderQuantity, "0", market_code);
		return orderResult;
	}

	/**
	 * 改单请求
	 * 
	 * @param order_id
	 * @param new_order_price
	 * @param new_order_qty
	 *            改单数量
	 * @param market_code
	 */

	private TSCI_Model.OrderResult changeOrder(String order_id, String new_order_price, String new_order_qty,
			String market_code) {
		TSCI_Model.OrderMain orderMain = getTodayOrder();
		TSCI_Model.OrderInfo orderInfo = null;
		if (orderMain != null) {
			int count = orderMain.orderList.size();
			for (int i = 0; i < count; i++) {
				orderInfo = orderMain.orderList.get(i);
				if (orderInfo.orderId.equals(order_id)) {
					break;
				}
			}
		}
		String stockCode = stockCodeFillZero(market_code, orderInfo.stockCode, true);
		TSCI_Model.OrderResult orderResult = new TSCI_Model.OrderResult();
		// Order action "2" keeps the original side and price type but sends the new price and
		// quantity.
		orderResult.result = handleOrder(order_id, "2", orderInfo.orderSide, stockCode, new_order_price,
				orderInfo.priceType, new_order_qty, "0", market_code);
		return orderResult;
	}

	/***
	 * 对股票代码进行补零操作
	 * 
	 * @param marketCode
	 *            市场代码
	 * @param stockCode
	 *            股票代码
	 * @param isNotPrefix
	 *            为 true 时不加前缀
	 * @return
	 */
	private String stockCodeFillZero(String marketCode, String stockCode, boolean isNotPrefix) {
		// HKG/HK codes are zero-padded to 5 digits with prefix "E", e.g. "700" becomes "00700" or
		// "E00700". SZ/SZB codes are padded to 6 digits with prefix "A", and SH/SHB codes with
		// prefix "B", e.g. "1" becomes "000001". TWN and JPN codes pass through unchanged, and
		// other markets are only uppercased ("aapl" becomes "AAPL"). Codes already at or over the
		// width are not padded, and null returns null.
		if (stockCode != null) {
			String prefix = "";
			int fill = 0;
			if ("HKG".equals(marketCode) || "HK".equals(marketCode)) {
				fill = 5 - stockCode.length();
				prefix = "E";
			} else if ("SZB".equals(marketCode) || "SHB".equals(marketCode) || "SZ".equals(marketCode) || "SH".equals(marketCode)) {
				fill = 6 - stockCode.length();
				prefix = (("SZB".equals(marketCode) || "SZ".equals(marketCode)) ? "A" : "B");
			} else if (!"TWN".equals(marketCode) && !"JPN".equals(marketCode)) {
				stockCode = stockCode.toUpperCase();
			}

			for (int i = 0; i < fill; i++) {
				stockCode = "0" + stockCode;
			}
			return isNotPrefix ? stockCode : (prefix + stockCode);
		}
		return null;
	}

	/**
	 * 获取该账户持有的股票信息
	 * 
	 * @param accountCode
	 * @return
	 */
	private TSCI_Model.TradeStock getStockInfo(String accountCode) {
		// Returns the shared cache itself, marked successful; the argument is not used.
		tradeStock.result = "1";
		return tradeStock;
	}

	/**
	 * 下单
	 * 
	 * @param stockCode
	 *            股票编号
	 * @param orderPrice
	 *            股票价格
	 * @param orderQty
	 *            数目
	 * @param marketCode
	 *            交易市场
	 * @param priceType
	 *            价格类型
	 * @param orderSide
	 *            买卖方向
	 * @return
	 */
	private TSCI_Model.OrderResult placeOrder(String stockCode, String orderPrice, String orderQty, String marketCode,
			String priceType, String orderSide) {
		// A new order has no order id yet and uses order action "1".
		String temp_stockCode = stockCodeFillZero(marketCode, stockCode, true);
		String result = handleOrder(null, "1", orderSide, temp_stockCode, orderPrice, priceType, orderQty, "0",
				marketCode);
		TSCI_Model.OrderResult orderResult = new TSCI_Model.OrderResult();
		orderResult.result = result;
		return orderResult;
	}

	/***
	 * 下单、改单、撤单的共用请求
	 * 
	 * @param orderType
	 *            1 下单，2 改单，3 撤单
	 * @return 请求结果码
	 */
	public String handleOrder(String orderId, String orderType, String orderMode, String stockCode, String price,
			String priceType, String quantity, String broken, String marketCode) {
		// Builds an "OR" domain, encrypts it with deskey under code 31008 and waits. A "CMSS_TO"
		// push ends the wait with "1". A "CMSS_ORDER_REQUEST_FAIL" domain ends it with its DS
		// text, and an error frame with its code; a timeout gives "-64" and an exception "-1".
		String result = "1";
		// 初始化domain
		Domain domain = new Domain("OR", "");
		domain.AddProp("OAT", orderType);
		domain.AddProp("OID", orderId);
		// The account comes from TraderUtil.trac, set at login, not from the request.
		domain.AddProp("AID", TraderUtil.trac);
		domain.AddProp("SC", stockCode);
		domain.AddProp("EC", marketCode);
		domain.AddProp("OS", orderMode);
		domain.AddProp("OP", price);
		domain.AddProp("OTP", priceType);
		domain.AddProp("IB", broken);
		domain.AddProp("OQ", quantity);

		byte[] byteconect = datautil.commonDomain(domain, deskey, 31008);

		try {

			REQUESTCODE = 31008;
			ISRECEIVEDATAOVER = false;
			socket_conn.send(byteconect);
			execWaiteData();
			REQUESTCODE = 0;

			if (!ISRECEIVEDATAOVER) {
				result = "-64";
				return result;
			}

			if (this.result != null) {
				result = this.result;
				this.result = null;
				return result;
			}

		} catch (Exception e) {
			if (e instanceof SocketTimeoutException) {
				result = "-64";
				return result;
			} else {
				result = "-1";
				return result;
			}
		} finally {
			REQUESTCODE = 0;
			ISRECEIVEDATAOVER = false;
		}

		return result;
	}

	private void handleException(Exception e, TraderUtil.BaseModel baseModel) {
		if (e != null && baseModel != null) {
			if (e instanceof SocketTimeoutException) {
				baseModel.result = "-2";
			} else {
				baseModel.result = "-1";
			}

			e.printStackTrace();
		}
	}

	/**
	 * Synchronized so frames are handled one at a time. The first two bytes select the handling:
	 * 31303 means an encrypted frame whose real code sits at bytes 4-5 of the plaintext, with
	 * content from offset 6. A frame headed 10012 is ignored. A frame headed 31301 is stored as
	 * the challenge reply. Any other header is itself the code, with the rest as content from
	 * offset 0. Offsets below are relative to that content array.
	 */
	@Override
	public synchronized void receiveResponse(byte[] buffer) {

		if (buffer == null || buffer.length < 2) {
			return;
		}

		int buffer_len = NumberUtil.byteArrayToInt(buffer, 0, 2);
		int buffer_len_real = 0;
		int buffer_content = 0;

		byte[] buffer_byte = new byte[buffer.length - 2];
		System.arraycopy(buffer, 2, buffer_byte, 0, buffer.length - 2);

		byte[] buffer_bytelogin = null;// 待转发内容

		if (buffer_len == 31303) {
			buffer_bytelogin = DES.decryptMode(deskey, buffer_byte);
			buffer_len_real = NumberUtil.byteArrayToInt(buffer_bytelogin, 4, 2);
			buffer_content = 6;
		} else if (buffer_len == 10012) {
			return;
		} else if (buffer_len != 31003) {
			if (buffer_len == 31301) {
				reChallengeInfo = buffer;
				ISRECEIVEDATAOVER = true;
				return;
			}
			buffer_bytelogin = buffer_byte;
			buffer_len_real = buffer_len;
		}
		switch (buffer_len_real) {
		case 31001: {
			// One byte at offset 6 becomes the result code and ends the current wait.
			result = String.valueOf(NumberUtil.byteArrayToInt(buffer_bytelogin, 6, 1));
			ISRECEIVEDATAOVER = true;
			break;
		}
		case 31002: {// 首次登录标志
			// A 4-byte value at offset 6; 0 marks a first login. It does not end a wait.
			int isfirstlogin = NumberUtil.byteArrayToInt(buffer_bytelogin, 6, 4);
			if (isfirstlogin == 0) {
				ISFIRSTLOGIN = true;
			} else {
				ISFIRSTLOGIN = false;
			}
			break;
		}
		case 31003: {
			// Codes up to 10000 are stored as result and end the wait; larger codes are ignored.
			// When no request is waiting, a code listed in tradeerrcode and not above 0 also sets
			// TraderUtil.sys_error_code from the errcode entry at the same index.
			String sys_error_result = String.valueOf(NumberUtil.byteArrayToInt(buffer_bytelogin, 6, 2));
			Integer result = Integer.valueOf(sys_error_result);
			if (result <= 10000) {// 异常码处理
				this.result = sys_error_result;
				if (this.REQUESTCODE == 0) {
					int error_code = Integer.parseInt(this.result);
					for (int i = 0; i < TSCI_DataUtil.tradeerrcode.length; i++) {
						if (TSCI_DataUtil.tradeerrcode[i] == error_code && error_code <= 0) {
							String sys_error_code = String.valueOf(TSCI_DataUtil.errcode[i]);
							TraderUtil.sys_error_code = sys_error_code;
							TraderUtil.isRepeatLogin = 0;
						}
					}
				}
				ISRECEIVEDATAOVER = true;
			}
			break;
		}
		case 31005: {
			Table table = new Table();
			int collectionstart = 0;
			// A 2-byte length at the content start says how many bytes to skip before the table,
			// plus 2 for the length itself. With content at 6 and a length of 10, the table starts
			// at 18. Content of 2 bytes or fewer skips nothing.
			if (buffer_bytelogin != null && buffer_bytelogin.length > 2) {
				collectionstart = NumberUtil.byteArrayToInt(buffer_bytelogin, buffer_content, 2);
				collectionstart += 2;
			}
			buffer_content += collectionstart;
			buffer_bytelogin = Domain.byteArrayToByte(buffer_bytelogin, buffer_content, buffer_bytelogin.length
					- buffer_content);
			table.DePack(buffer_bytelogin);
			table.setPagenum(buffer_len_real);
			execTable(table);
			break;
		}

		// The domain is unpacked straight from the content start, with no length block in front.
		case 31200: {
			Domain domain = new Domain();
			buffer_bytelogin = Domain.byteArrayToByte(buffer_bytelogin, buffer_content,
					buffer_bytelogin.length - buffer_content);
			domain.DePack(buffer_bytelogin);
			domain.setPagenum(buffer_len_real);
			execDomain(domain);
			break;
		}
		// Same skip rule as 31005, but the payload is unpacked as a single domain.
		case 31016: {
			Domain domain = new Domain();
			int collectionstart = 0;
			if (buffer_bytelogin != null && buffer_bytelogin.length > 2) {
				collectionstart = NumberUtil.byteArrayToInt(buffer_bytelogin, buffer_content, 2);
				collectionstart += 2;
			}
			buffer_content += collectionstart;
			buffer_bytelogin = Domain.byteArrayToByte(buffer_bytelogin, buffer_content, buffer_bytelogin.length
					- buffer_content);
			domain.DePack(buffer_bytelogin);
			domain.setPagenum(buffer_len_real);
			execDomain(domain);
			break;
		}

		case 31801: {
			// 无长度头，直接从内容起始处解包
			Table table = new Table();
			buffer_bytelogin = Domain.byteArrayToByte(buffer_bytelogin, buffer_content, buffer_bytelogin.length
					- buffer_content);
			table.DePack(buffer_bytelogin);
			table.setPagenum(buffer_len_real);
			execTable(table);
			break;
		}
		case 31802: {
			Table table = new Table();
			int collectionstart = 0;
			if (buffer_bytelogin != null && buffer_bytelogin.length > 2) {
				collectionstart = NumberUtil.byteArrayToInt(buffer_bytelogin, buffer_content, 2);
				collectionstart += 2;
			}
			buffer_content += collectionstart;
			buffer_bytelogin = Domain.byteArrayToByte(buffer_bytelogin, buffer_content, buffer_bytelogin.length
					- buffer_content);
			table.DePack(buffer_bytelogin);
			table.setPagenum(buffer_len_real);
			execTable(table);
			break;
		}
		case 31803: {
			Table table = new Table();
			int collectionstart = 0;
			if (buffer_bytelogin != null && buffer_bytelogin.length > 2) {
				collectionstart = NumberUtil.byteArrayToInt(buffer_bytelogin, buffer_content, 2);
				collectionstart += 2;
			}
			// These two codes skip 8 more bytes besides the length block: with content at 6 and a
			// length of 10, the table starts at 6 + 8 + 12 = 26.
			buffer_content += 8;
			buffer_content += collectionstart;
			buffer_bytelogin = Domain.byteArrayToByte(buffer_bytelogin, buffer_content, buffer_bytelogin.length
					- buffer_content);
			table.DePack(buffer_bytelogin);
			table.setPagenum(buffer_len_real);
			execTable(table);
			break;
		}
		case 31805: {
			Table table = new Table();
			int collectionstart = 0;
			if (buffer_bytelogin != null && buffer_bytelogin.length > 2) {
				collectionstart = NumberUtil.byteArrayToInt(buffer_bytelogin, buffer_content, 2);
				collectionstart += 2;
			}
			buffer_content += collectionstart;
			buffer_bytelogin = Domain.byteArrayToByte(buffer_bytelogin, buffer_content, buffer_bytelogin.length
					- buffer_content);
			table.DePack(buffer_bytelogin);
			table.setPagenum(buffer_len_real);
			execTable(table);
			break;
		}
		case 31806: {
			Table table = new Table();
			int collectionstart = 0;
			if (buffer_bytelogin != null && buffer_bytelogin.length > 2) {
				collectionstart = NumberUtil.byteArrayToInt(buffer_bytelogin, buffer_content, 2);
				collectionstart += 2;
			}
			buffer_content += 8;
			buffer_content += collectionstart;
			buffer_bytelogin = Domain.byteArrayToByte(buffer_bytelogin, buffer_content, buffer_bytelogin.length
					- buffer_content);
			table.DePack(buffer_bytelogin);
			table.setPagenum(buffer_len_real);
			execTable(table);
			break;
		}

		case 31823: {
			int num = NumberUtil.byteArrayToInt(buffer_bytelogin, 6, 4);
			String str1 = NumberUtil.byteToString(buffer_bytelogin, 14, 20, encode);
			String str2 = NumberUtil.byteToString(buffer_bytelogin, 34, 20, encode);

			int buffer_before_num = NumberUtil.byteArrayToInt(buffer_bytelogin, 54, 4);
			int uding_before_num = NumberUtil.byteArrayToInt(buffer_bytelogin, 58, 4);
			String str3 = NumberUtil.byteToString(buffer_bytelogin, 62, 20, encode);
			String str4 = NumberUtil.byteToString(buffer_bytelogin, 82, 20, encode);
			String str5 = NumberUtil.byteToString(buffer_bytelogin, 102, 50, encode);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Routes each domain by its type into account, funds, fee, user, order or trade state. Only
	 * the "TO", "CMSS_TO", "CMSS_CHANGEPASS_NOTICE" and "CMSS_ORDER_REQUEST_FAIL" branches end a
	 * pending wait.
	 */
	private void execDomain(Domain domain) {

		System.out.println("返回domain类型结果：" + domain.toString());

		if (domain == null) {
			throw new NullPointerException(getClass().getName() + "\texecute execDomain param domain is null! ");
		}
		if ("BSRR".equals(domain.getType())) {// 汇率
			TraderUtil.REFRATE_PROP_BUY = domain.GetVal("BRR");
			TraderUtil.REFRATE_PROP_SELL = domain.GetVal("SRR");
		} else if ("CB".equals(domain.getType())) {// 资金账号
			// A non-blank CO identifies the account (its name becomes ACCOUNTID); without CO the
			// domain is a balance snapshot that replaces fundsInfo entirely.
			String co = domain.GetVal("CO");
			if (co != null && !"".equals(co.trim())) {
				ACCOUNTID = domain.getName();// 帐户代码trac
				CBCO = co;
			} else {
				fundsInfo = new TSCI_Model.FundsInfo();
				fundsInfo.result = "1";
				fundsInfo.accountId = domain.getName();
				fundsInfo.indicator = domain.GetVal("TI");

				fundsInfo.availableBalance = domain.GetVal("AB");
				fundsInfo.purchasingPower = domain.GetVal("PP");

				fundsInfo.cashOnhold = domain.GetVal("COH");
				fundsInfo.creditLimit = domain.GetVal("CL");
				fundsInfo.cashOnly = domain.GetVal("CO");
				fundsInfo.stockType = domain.GetVal("ST");
				fundsInfo.market_code = domain.GetVal("MT");
			}
		} else if ("C".equals(domain.getType())) {// Charge 费用
			// The fee rates are copied into a FeeInfo published on TraderUtil for use outside this
			// class.
			userCommissionInfo = domain;
			TSCI_Model.FeeInfo feeInfo = new TSCI_Model.FeeInfo();

			feeInfo.CR = domain.GetVal("CR");
			feeInfo.MC = domain.GetVal("MC");
			feeInfo.SR = domain.GetVal("SR");
			feeInfo.LR = domain.GetVal("LR");
			feeInfo.TF = domain.GetVal("TF");
			feeInfo.TS = domain.GetVal("TS");
			feeInfo.TSL = domain.GetVal("TSL");
			feeInfo.SS = domain.GetVal("SS");
			feeInfo.MSS = domain.GetVal("MSS");
			feeInfo.XSS = domain.GetVal("XSS");
			TraderUtil.FeeInfo = feeInfo;
		} else if ("T".equals(domain.getType())) {// Trader
			String udpi = domain.GetVal("UDPI");
			if (udpi != null && !"".equals(udpi.trim())) {
			}

			String att = domain.GetVal("ATT");
			if (att != null && !"".equals(att)) {
				if ("1".equals(att)) {
					istrade = true;
				}
			}

			userName = domain.GetVal("UN");// 用户名
			if (userName != null && !"".equals(userName)) {
				TraderUtil.tradeUser = userName;
			}
		} else if ("A".equals(domain.getType())) {// Account
			String ts = domain.GetVal("TS");
			if (ts != null && !"".equals(ts.trim())) {
				ATS = ts;
			}
		} else if ("TO".equals(domain.getType())) {
			// Upsert into the history orders: the newest entry with the same order id is removed
			// and the new one appended, so each id appears at most once when entries arrive this
			// way.
			List<TSCI_Model.OrderInfo> lists = historyOrderMain.orderList;
			TSCI_Model.OrderInfo orderInfo = getOrderInfo(domain);
			for (int i = lists.size() - 1; i >= 0; i--) {
				TSCI_Model.OrderInfo list_orderInfo = lists.get(i);
				if (list_orderInfo != null && list_orderInfo.orderId.equals(orderInfo.orderId)) {
					lists.remove(i);
					break;
				}
			}
			lists.add(orderInfo);
			ISRECEIVEDATAOVER = true;
		} else if ("TH".equals(domain.getType())) {
			if (tradeMain == null) {
				tradeMain = new TSCI_Model.TradeMain();
			}
			// A "TH" domain updates today's trades, keyed by order id, and does not end a wait.
			List<TSCI_Model.TradeInfo> lists = tradeMain.tradeList;
			TSCI_Model.TradeInfo tradeInfo = getTradeInfo(domain);
			for (int i = lists.size() - 1; i >= 0; i--) {
				TSCI_Model.TradeInfo list_tradeInfo = lists.get(i);
				if (list_tradeInfo.orderId.equals(tradeInfo.orderId)) {
					lists.remove(i);
					break;
				}
			}
			lists.add(tradeInfo);

		} else if ("CMSS_CHANGEPASS_NOTICE".equals(domain.getType())) {
			// The notice text becomes the reply that changePwd returns.
			result = domain.GetVal("NT");
			ISRECEIVEDATAOVER = true;
		} else if ("CMSS_TO".equals(domain.getType())) {// 委托推送
			if (orderMain == null) {
				orderMain = new TSCI_Model.OrderMain();
			}
			// Order push: it replaces any entry with the same id and ends a pending wait, which is
			// how handleOrder learns the order was accepted.
			TSCI_Model.OrderInfo orderInfo = getOrderInfo(domain);
			List<TSCI_Model.OrderInfo> lists = orderMain.orderList;
			for (int i = lists.size() - 1; i >= 0; i--) {
				TSCI_Model.OrderInfo listsorderInfo = lists.get(i);
				if (listsorderInfo.orderId.equals(orderInfo.orderId)) {
					lists.remove(i);
					break;
				}
			}
			lists.add(orderInfo);
			ISRECEIVEDATAOVER = true;
		} else if ("CMSS_TT".equals(domain.getType())) {// 成交推送
			if (tradeMain == null) {
				tradeMain = new TSCI_Model.TradeMain();
			}
			// Trade pushes are keyed by order id, so a later fill replaces the earlier entry for
			// the same order.
			TSCI_Model.TradeInfo tradeInfo = getTradeInfo(domain);
			List<TSCI_Model.TradeInfo> lists = tradeMain.tradeList;
			for (int i = lists.size() - 1; i >= 0; i--) {
				TSCI_Model.TradeInfo liststradeInfo = lists.get(i);
				if (liststradeInfo.orderId.equals(tradeInfo.orderId)) {
					lists.remove(i);
					break;
				}
			}
			lists.add(tradeInfo);

		} else if ("CMSS_ORDER_REQUEST_FAIL".equals(domain.getType())) {
			// The failure description is stored as the reply, so handleOrder returns this text in
			// place of a numeric code.
			result = domain.GetVal("DS");
			ISRECEIVEDATAOVER = true;
		}
	}

	// table明细
	private void execTable(Table table) {
		// Builds model objects from a table, chosen by its type. The row count is the ceiling of
		// getVal_index() / getIndex(): 23 and 5 give 5 rows, 20 and 5 give 4. A getIndex() of 0
		// throws ArithmeticException.
		System.out.println("返回table类型结果：" + table.toString());

		if (table == null) {
			throw new NullPointerException(getClass().getName() + "\texecute execTable param Table is null! ");
		}
		int record_num = table.getIndex();
		int val_num = table.getVal_index();
		if (val_num % record_num == 0) {
			val_num = val_num / record_num;
		} else {
			val_num = val_num / record_num + 1;
		}
		if ("SR".equals(table.getType())) {// Stock
			// Holdings are replaced as a whole; rows without a stock code are dropped because
			// getStock returns null for them.
			tradeStock = new TSCI_Model.TradeStock();
			List<TSCI_Model.TradeStockInfo> lists = tradeStock.stockList;
			for (int i = 0; i < val_num; i++) {
				Domain domain = table.GetRec(i);
				TSCI_Model.TradeStockInfo vals = getStock(domain);
				if (vals != null) {
					lists.add(vals);
				}

			}

		} else if ("TO".equals(table.getType())) {
			if (historyOrderMain == null) {
				historyOrderMain = new TSCI_Model.OrderMain();
			}
			// "TO" rows are upserted into the history orders by order id without ending a wait.
			List<TSCI_Model.OrderInfo> lists = historyOrderMain.orderList;
			for (int i = 0; i < val_num; i++) {
				Domain domain = table.GetRec(i);
				TSCI_Model.OrderInfo orderInfo = getOrderInfo(domain);
				for (int j = lists.size() - 1; j >= 0; j--) {
					TSCI_Model.OrderInfo list_orderInfo = lists.get(j);
					if (list_orderInfo != null && list_orderInfo.orderId.equals(orderInfo.orderId)) {
						lists.remove(j);
						break;
					}
				}
				lists.add(orderInfo);
			}
		} else if ("TH".equals(table.getType())) {
			if (historyTradeMain == null) {
				historyTradeMain = new TSCI_Model.TradeMain();
			}
			List<TSCI_Model.TradeInfo> lists = historyTradeMain.tradeList;
			for (int i = 0; i < val_num; i++) {
				Domain domain = table.GetRec(i);
				TSCI_Model.TradeInfo tradeInfo = getTradeInfo(domain);
				for (int j = lists.size() - 1; j >= 0; j--) {
					TSCI_Model.TradeInfo list_TradeInfo = lists.get(j);
					if (list_TradeInfo != null && list_TradeInfo.orderId.equals(tradeInfo.orderId)) {
						lists.remove(j);
						break;
					}
				}
				lists.add(tradeInfo);
			}

		} else if ("CMSS_ACCOUNT_INFO".equals(table.getType())) {// 账户信息
			if (accountMain == null) {
				accountMain = new TSCI_Model.AccountMain();
			}
			// Accounts are upserted by id. This table ends the logon wait, so the account list is
			// complete when login continues.
			List<TSCI_Model.AccountInfo> lists = accountMain.accountList;
			for (int i = 0; i < val_num; i++) {
				Domain domain = table.GetRec(i);
				TSCI_Model.AccountInfo accountInfo = new TSCI_Model.AccountInfo();
				accountInfo.accountId = domain.GetVal("ID");
				accountInfo.market = domain.GetVal("MT");
				accountInfo.accountNote = domain.GetVal("AN");
				accountInfo.totalChargerMount = domain.GetVal("TCA");
				accountInfo.iscalProfitRate = domain.GetVal("CPR");
				accountInfo.startDate = domain.GetVal("GST");
				accountInfo.endDate = domain.GetVal("GET");
				accountInfo.Stock_Prop = domain.GetVal("ST");

				for (int m = lists.size() - 1; m >= 0; m--) {
					TSCI_Model.AccountInfo list_AccountInfo = lists.get(m);
					if (list_AccountInfo != null && list_AccountInfo.accountId.equals(accountInfo.accountId)) {
						lists.remove(m);
						break;
					}
				}
				lists.add(accountInfo);
			}
			ISRECEIVEDATAOVER = true;
		} else if ("CMSS_TO".equals(table.getType())) { // 当日委托
			if (orderMain == null) {
				orderMain = new TSCI_Model.OrderMain();
			}
			// Today's orders are upserted by id without ending a wait.
			List<TSCI_Model.OrderInfo> lists = orderMain.orderList;
			for (int i = 0; i < val_num; i++) {
				Domain domain = table.GetRec(i);
				TSCI_Model.OrderInfo orderInfo = getOrderInfo(domain);
				for (int j = lists.size() - 1; j >= 0; j--) {
					TSCI_Model.OrderInfo listsOrderInfo = lists.get(j);
					if (orderInfo.orderId.equals(listsOrderInfo.orderId)) {
						lists.remove(j);
						break;
					}
				}
				lists.add(orderInfo);
			}
		} else if ("CMSS_TT".equals(table.getType())) {// 当日成交
			if (tradeMain == null) {
				tradeMain = new TSCI_Model.TradeMain();
			}
			// Rows are appended without checking ids, unlike the "CMSS_TT" domain branch, which
			// replaces an entry with the same order id.
			List<TSCI_Model.TradeInfo> lists = tradeMain.tradeList;
			for (int i = 0; i < val_num; i++) {
				Domain domain = table.GetRec(i);
				TSCI_Model.TradeInfo treadInfo = getTradeInfo(domain);
				lists.add(treadInfo);
			}

		} else if ("CMSS_HO".equals(table.getType())) {// 历史委托
			// A history answer replaces the whole list and ends the wait in getOrderHistory.
			historyOrderMain = new TSCI_Model.OrderMain();
			List<TSCI_Model.OrderInfo> lists = historyOrderMain.orderList;
			for (int i = 0; i < val_num; i++) {
				Domain domain = table.GetRec(i);
				TSCI_Model.OrderInfo orderInfo = getOrderInfo(domain);
				lists.add(orderInfo);
			}
			ISRECEIVEDATAOVER = true;
		} else if ("CMSS_HT".equals(table.getType())) {// 历史成交
			// Replaces the history trades and ends the wait in getTradeHistory.
			historyTradeMain = new TSCI_Model.TradeMain();
			List<TSCI_Model.TradeInfo> lists = historyTradeMain.tradeList;
			for (int i = 0; i < val_num; i++) {
				Domain domain = table.GetRec(i);
				TSCI_Model.TradeInfo treadInfo = getTradeInfo(domain);
				lists.add(treadInfo);
			}
			ISRECEIVEDATAOVER = true;
		}

	}

	/** 成交明细 */
	private TSCI_Model.TradeInfo getTradeInfo(Domain domain) {
		// The trade price is read from the OP key, the same key orders use for their price.
		TSCI_Model.TradeInfo tradeInfo = new TSCI_Model.TradeInfo();
		tradeInfo.orderId = domain.GetVal("OID");
		tradeInfo.accountId = domain.GetVal("AID");
		tradeInfo.date = domain.GetVal("DT");
		tradeInfo.time = domain.GetVal("TM");
		tradeInfo.stockCode = domain.GetVal("SC");
		tradeInfo.orderSide = domain.GetVal("OS");
		tradeInfo.tradePrice = domain.GetVal("OP");
		tradeInfo.filledQuantity = domain.GetVal("FQ");
		tradeInfo.market_code = domain.GetVal("EC");
		return tradeInfo;

	}

	/** 委托明细 */
	private TSCI_Model.OrderInfo getOrderInfo(Domain domain) {
		// osQuantity (OSQ) is the value getUnfinishedOrderById uses to decide whether an order is
		// still open.
		TSCI_Model.OrderInfo orderInfo = new TSCI_Model.OrderInfo();
		orderInfo.orderId = domain.GetVal("OID");
		orderInfo.accountId = domain.GetVal("AID");
		orderInfo.date = domain.GetVal("DT");
		orderInfo.time = domain.GetVal("TM");
		orderInfo.stockCode = domain.GetVal("SC");
		orderInfo.market_code = domain.GetVal("EC");
		orderInfo.orderType = domain.GetVal("OT");
		orderInfo.orderSide = domain.GetVal("OS");
		orderInfo.orderPrice = domain.GetVal("OP");
		orderInfo.priceType = domain.GetVal("OTP");
		orderInfo.filledQuantity = domain.GetVal("FQ");
		orderInfo.osQuantity = domain.GetVal("OSQ");
		orderInfo.orderQuantity = domain.GetVal("OQ");
		orderInfo.orderStatus = domain.GetVal("OSS");
		orderInfo.hostMessage = domain.GetVal("HT");
		return orderInfo;
	}

	/**
	 * Returns null for a blank stock code. Codes with market HK, empty or missing are zero-padded
	 * to 5 digits ("5" becomes "00005"). Missing or blank QTY, QTY_T_1 and QTY_T_2 count as "0",
	 * and today_trade takes the same QTY_T_2 value.
	 */
	private TSCI_Model.TradeStockInfo getStock(Domain domain) {
		TSCI_Model.TradeStockInfo tradeStockInfo = new TSCI_Model.TradeStockInfo();
		String code = domain.GetVal("SC");
		if (code != null && !"".equals(code.trim())) {
			tradeStockInfo.market_code = domain.GetVal("EC");
			if (tradeStockInfo.market_code == null || tradeStockInfo.market_code.equals("HK")
					|| tradeStockInfo.market_code.equals("")) {
				int len = 5 - code.length();
				for (int i = 0; i < len; i++) {
					code = "0" + code;
				}
			}
			tradeStockInfo.stock_code = code;

			tradeStockInfo.qty = domain.GetVal("QTY") != null && !"".equals(domain.GetVal("QTY").trim()) ? domain
					.GetVal("QTY") : "0";
			tradeStockInfo.qty_t_1 = domain.GetVal("QTY_T_1") != null && !"".equals(domain.GetVal("QTY_T_1").trim()) ? domain
					.GetVal("QTY_T_1") : "0";
			tradeStockInfo.qty_t_2 = domain.GetVal("QTY_T_2") != null && !"".equals(domain.GetVal("QTY_T_2").trim()) ? domain
					.GetVal("QTY_T_2") : "0";
			tradeStockInfo.today_trade = domain.GetVal("QTY_T_2") != null && !"".equals(domain.GetVal("QTY_T_2").trim()) ? domain
					.GetVal("QTY_T_2") : "0";
			tradeStockInfo.qty_on_hold = domain.GetVal("QOH");
			tradeStockInfo.avg_price = domain.GetVal("AP");

			// Available quantity is the sum of the three quantities minus QOH: 1000 + 200 + 0 with
			// QOH 300 gives 900. A total of 0 or less leaves it unset, and a non-numeric QOH
			// throws NumberFormatException.
			int total = NumberUtil.getInt(tradeStockInfo.qty, 0, 10)
					+ NumberUtil.getInt(tradeStockInfo.qty_t_1, 0, 10)
					+ NumberUtil.getInt(tradeStockInfo.qty_t_2, 0, 10);

			if (total > 0) {
				String qty_on_hold = domain.GetVal("QOH");
				if (qty_on_hold == null || "".equals(qty_on_hold)) {
					qty_on_hold = "0";
				}
				tradeStockInfo.availableQty = (total - Integer.valueOf(qty_on_hold).intValue()) + "";
			}
		} else {
			tradeStockInfo = null;
		}
		return tradeStockInfo;
	}

	@Override
	public void closeConnection() {
		// Closes and stops the socket and drops the reference; it also marks the trader logged out
		// and empties every order, trade, holding, funds and fee cache. accountMain, ACCOUNTID,
		// deskey and userName are not reset here and carry over until a new logon replaces them.
		if (socket_conn != null) {
			socket_conn.closeAll();
			socket_conn.stopTask();
			socket_conn = null;
		}
		TraderUtil.tradeLoginState = -1;
		userCommissionInfo = new Domain();
		fundsInfo = new TSCI_Model.FundsInfo();
		tradeStock = new TSCI_Model.TradeStock();
		orderMain = new TSCI_Model.OrderMain();
		tradeMain = new TSCI_Model.TradeMain();
		historyOrderMain = new TSCI_Model.OrderMain();
		historyTradeMain = new TSCI_Model.TradeMain();
		REQUESTCODE = 0;
		ISRECEIVEDATAOVER = false;

	}

	/*** 获取委托单的状态 **/
	private String getOrderStatusName(String orderStatus) {
		// Traditional Chinese labels for Lang_cht, simplified for any other language. Codes 6, 8
		// and 9 share one label. Any code outside "0" to "12", or null, returns null.
		switch (SMXTrader.getLanguage()) {
		case Lang_cht:
			if ("0".equals(orderStatus)) {
				return "未知";
			} else if ("1".equals(orderStatus)) {
				return "待處理";
			} else if ("2".equals(orderStatus)) {
				return "已進市場";
			} else if ("3".equals(orderStatus)) {
				return "已成交";
			} else if ("4".equals(orderStatus)) {
				return "已取消";
			} else if ("5".equals(orderStatus)) {
				return "部分成交";
			} else if ("6".equals(orderStatus)) {
				return "審批中";
			} else if ("7".equals(orderStatus)) {
				return "審批拒絕";
			} else if ("8".equals(orderStatus)) {
				return "審批中";
			} else if ("9".equals(orderStatus)) {
				return "審批中";
			} else if ("10".equals(orderStatus)) {
				return "審批完成";
			} else if ("11".equals(orderStatus)) {
				return "審批拒絕";
			} else if ("12".equals(orderStatus)) {
				return "收市取消";
			}
			break;
		default:
			if ("0".equals(orderStatus)) {
				return "未知";
			} else if ("1".equals(orderStatus)) {
				return "待处理";
			} else if ("2".equals(orderStatus)) {
				return "已进市场";
			} else if ("3".equals(orderStatus)) {
				return "已成交";
			} else if ("4".equals(orderStatus)) {
				return "已取消";
			} else if ("5".equals(orderStatus)) {
				return "部分成交";
			} else if ("6".equals(orderStatus)) {
				return "审批中";
			} else if ("7".equals(orderStatus)) {
				return "审批拒绝";
			} else if ("8".equals(orderStatus)) {
				return "审批中";
			} else if ("9".equals(orderStatus)) {
				return "审批中";
			} else if ("10".equals(orderStatus)) {
				return "审批完成";
			} else if ("11".equals(orderStatus)) {
				return "审批拒绝";
			} else if ("12".equals(orderStatus)) {
				return "收市取消";
			}
			break;
		}
		return null;
	}

	/**
	 * 深度克隆函数
	 * 
	 * @param obj
	 * @return
	 */

	public static Object deepClone(Object obj) {
		// Copies by serializing and deserializing the whole object graph, so every object
		// reachable from obj must be Serializable; on any failure the exception is printed and
		// null is returned.
		Object dc = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			oos.close();
			ByteArrayInputStream bais = new ByteArrayInputStream(
					baos.toByteArray());
			ObjectInputStream bis = new ObjectInputStream(bais);
			dc = bis.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dc;
	}

	@Override
	public boolean isExistOrderInfo(String order_id) {
		// Reports every order id as existing without checking any cache.
		return true;
	}
}
