/*
 * Runs a trading session over a socket: each request method builds an XML message, packs it with
 * the session key, sends it and polls a shared flag until receiveResponse has parsed an incoming
 * reply into one of the static result holders and raised that flag. login must run first, since it
 * connects, performs the key exchange that sets the key every later message uses, and starts a
 * heartbeat thread; logout stops that thread and resets the session state. A timed-out wait
 * returns the holder with result -9. Separate methods add names and prices from an HTTP quote
 * server, and subclasses supply credentials, server details and the user record.
 */
package com.fennoto.trade.broker.gcs.service;

import android.util.Log;
import android.util.Xml;

import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.fennoto.trade.broker.gcs.model.GCS_AccountInfo;
import com.fennoto.trade.broker.gcs.model.GCS_AccountMain;
import com.fennoto.trade.broker.gcs.model.GCS_BaseModel;
import com.fennoto.trade.broker.gcs.model.GCS_ChargeInfo;
import com.fennoto.trade.broker.gcs.model.GCS_CurrencyRateInfo;
import com.fennoto.trade.broker.gcs.model.GCS_FundsCurrencyInfo;
import com.fennoto.trade.broker.gcs.model.GCS_FundsInfo;
import com.fennoto.trade.broker.gcs.model.GCS_OrderInfo;
import com.fennoto.trade.broker.gcs.model.GCS_OrderMain;
import com.fennoto.trade.broker.gcs.model.GCS_OrderResult;
import com.fennoto.trade.broker.gcs.model.GCS_PowerInfo;
import com.fennoto.trade.broker.gcs.model.GCS_TradeInfo;
import com.fennoto.trade.broker.gcs.model.GCS_TradeMain;
import com.fennoto.trade.broker.gcs.model.GCS_TradeStock;
import com.fennoto.trade.broker.gcs.model.GCS_TradeStockInfo;
import com.fennoto.trade.broker.gcs.model.GCS_UserInfo;
import com.fennoto.trade.comm.bean.PriceItem;
import com.fennoto.trade.comm.model.QuotationStockInfo;
import com.fennoto.trade.comm.model.ServerInfo;
import com.fennoto.trade.comm.model.StockPriceTen;
import com.fennoto.trade.comm.service.ConnectionException;
import com.fennoto.trade.comm.service.DES;
import com.fennoto.trade.comm.service.DataUtil;
import com.fennoto.trade.comm.service.Domain;
import com.fennoto.trade.comm.service.ErrorMapHundSun;
import com.fennoto.trade.comm.service.Http;
import com.fennoto.trade.comm.service.URL;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.StockCodeUtil;
import com.fennoto.trade.comm.util.StringHelper;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

/**
 * The completion flag, session key, socket and result holders are all static, so every instance
 * shares one session and one pending-reply slot. Each request method assumes that no other request
 * is waiting on the flag at the same time.
 */
public abstract class GCS_TradeDataServiceImpl {

	/**
	 * Sent as terminal_type in the login, fee and currency-rate requests.
	 */
	final private static String TERMINAL_TYPE = "ANDROID";
	/** msgnum 的前缀 **/
	private final String systemType = "Android";
	/**
	 * Counter appended to systemType to form the msgnum attribute of every request, e.g. Android_0
	 * and then Android_1. It is static and public, so it keeps counting across logins and
	 * instances, and each request builder reads and increments it in one expression.
	 */
	public static int msgnum = 0;
	/**
	 * Supplies the first packet that login sends and, through commonMakePackage, the bytes sent
	 * for every XML request, given the session key and the XML text.
	 */
	private static DataUtil datautil = new DataUtil();
	// 会话密钥，每次登陆都会重新协商
	private static byte[] deskey = null;
	/**
	 * Completion flag shared by the senders and receiveResponse. A request clears it, sends, and
	 * polls it in execWaitData; receiveResponse sets it after parsing a reply or on a 31301
	 * packet. Heartbeat replies, short packets and parse failures leave it false, so the waiting
	 * request runs into its timeout instead.
	 */
	private static boolean ISRECEIVEDATAOVER = false;/** 交易返回判断 **/
	/**
	 * Quote-server endpoint for the HTTP lookups in getTradeStockInfo, getOrderStockName,
	 * getTradeStockName, queryStockDetail and queryQuoteDetail. It is public and not final, so
	 * callers can point it elsewhere.
	 */
	public static String HOST_URL_6 = Constants.PRICE_SERVER + "/RDS.ashx";
	/**
	 * Replaced by login and used by every request and by checkSocket. Request methods call send on
	 * it without a null check, so a request made before any connection exists throws inside its
	 * try, is logged, and returns its holder unchanged.
	 */
	public static GCS_RsaSocketConn socket_conn;/** 交易socket连接 **/
	/**
	 * Holds the last parsed login reply; receiveResponse replaces it on each login_response, and
	 * logout swaps in a new empty object. Its defaultAccount becomes the user_id of the logout
	 * message.
	 */
	private static GCS_UserInfo userInfo = new GCS_UserInfo();
	/**
	 * Each holder below belongs to one kind of reply. receiveResponse replaces the object with a
	 * freshly parsed one, and the request method returns whatever the field holds after its wait;
	 * on a timeout the method instead writes -9 and the mapped message into the object already
	 * there.
	 */
	private static GCS_FundsInfo fundsInfo = new GCS_FundsInfo();
	private static GCS_TradeStock tradeStock = new GCS_TradeStock();
	/**
	 * todayOrders and historyOrders are both filled by parseOrderList, and todayTrade and
	 * historyTrade by parseTradeList; only the reply's root tag decides which field is replaced.
	 */
	private static GCS_OrderMain todayOrders = new GCS_OrderMain();
	private static GCS_TradeMain todayTrade = new GCS_TradeMain();
	private static GCS_OrderMain historyOrders = new GCS_OrderMain();
	private static GCS_TradeMain historyTrade = new GCS_TradeMain();
	/**
	 * Filled from order_reference_response, the reply to buyMax.
	 */
	private static GCS_PowerInfo maxBuy = new GCS_PowerInfo();
	/**
	 * Shared by placeOrder, modifyOrder and cancelOrder, because all three reply tags are parsed
	 * by parseOrderResult into this one field.
	 */
	private static GCS_OrderResult orderResult = new GCS_OrderResult();
	private static GCS_AccountMain accountMain = new GCS_AccountMain();
	private static GCS_CurrencyRateInfo currencyRateInfo = new GCS_CurrencyRateInfo();
	private static GCS_ChargeInfo chargeInfo = new GCS_ChargeInfo();
	/**
	 * Starts null and is set only by a change_password reply or by the timeout branch of modPass.
	 */
	private static GCS_BaseModel modPwdResult;

	/**
	 * Set from logout_response by receiveResponse; logout sends its message without waiting for
	 * that reply.
	 */
	private static GCS_BaseModel logoutResult;/** 退出登陆返回结果 **/

	/**
	 * The whole raw packet of the last 31301 reply, stored by receiveResponse and passed by login
	 * to sendChangeInfo. Unlike the holders above it belongs to one instance, and login hands this
	 * instance to the connection it creates.
	 */
	private byte[] reChallengeInfo;

	/**
	 * Upper bound on polling passes in execWaitData. Each pass sleeps at least 1 ms, so 20000
	 * passes make a wait of at least about 20 seconds.
	 */
	private int receiveDataTimeout = 20000;

	/** 心跳处理线程 **/
	private boolean isWhile = false;
	/**
	 * Pause in milliseconds between heartbeats from the thread that login starts: 5 * 1000 gives
	 * one checkSocket(-1) every five seconds while isWhile stays true.
	 */
	private int whileTime = 5 * 1000;
	/**
	 * Wall-clock time of the latest receiveResponse call, counting heartbeat replies and ignored
	 * packets too.
	 */
	private long currentResponseActionTime;
	

	/**
	 * Opens a fresh connection and runs three exchanges in a fixed order: the challenge packet and
	 * its 31301 reply, the key packet built by sendChangeInfo, then the login XML packed with the
	 * new session key. A failed connect returns -1, a ConnectionException -5, and each timed-out
	 * wait -9; any other exception is printed and userInfo returned as it stands. On result 1 the
	 * login is saved, flags are set and the heartbeat thread starts.
	 */
	public GCS_UserInfo login(String loginId, String pwd) {
		try {
			// Any earlier connection is closed and dropped first, so a second login does not keep
			// the previous socket.
			if (socket_conn != null) {
				socket_conn.closeAll();
				socket_conn = null;
			}

			// This instance is passed to the connection; reChallengeInfo, which the handshake
			// below reads, is set only in this instance's receiveResponse.
			GCS_RsaSocketConn socket_conn_trade = new GCS_RsaSocketConn(1, getServerInfo(), this);
			// socket_conn is replaced only once the new connection reports connected, so after a
			// failed connect the field stays null, having been cleared above.
			if (!socket_conn_trade.isConnected()) {
				userInfo.result = "-1";
				userInfo.errMsg = ErrorMapHundSun.getInstance().getErrorMsg("-1");
				return userInfo;
			} else {
				socket_conn = socket_conn_trade;
			}

			// 发送连接密钥请求
			byte[] bChallenge = datautil.challenge_info();
			// The flag is cleared before sending so that a reply arriving before execWaitData
			// starts is not missed: the wait then finds it already set.
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bChallenge);
			execWaitData();
			// If no reply of any kind arrived within the wait, login stops here with -9 and deskey
			// keeps its previous value.
			if (!ISRECEIVEDATAOVER) {
				userInfo.result = "-9";
				userInfo.errMsg = ErrorMapHundSun.getInstance().getErrorMsg("-9");
				return userInfo;
			}
			// Cleared again before the key step. sendChangeInfo only sends its packet and does not
			// wait; it also requires reChallengeInfo to begin with type 31301, otherwise nothing
			// is sent and deskey is left as it was.
			ISRECEIVEDATAOVER = false;

			// 发送修改密钥内容
			sendChangeInfo(reChallengeInfo);

			// 发送登陆请求
			XmlSerializer serializer = Xml.newSerializer();
			// The login message carries user_id, password, verify_password 1, terminal_type,
			// station_id from getMacAddress and language, under a login root holding the msgnum
			// attribute.
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "login");

			// The post-increment inside the expression gives this message the current count and
			// leaves count + 1 for the next request.
			serializer.attribute("", "msgnum", systemType + "_" + (msgnum++));
			serializer.startTag("", "user_id");
			serializer.text(loginId);
			serializer.endTag("", "user_id");

			serializer.startTag("", "password");
			serializer.text(pwd);
			serializer.endTag("", "password");
			serializer.startTag("", "verify_password");
			serializer.text("1");
			serializer.endTag("", "verify_password");
			serializer.startTag("", "terminal_type");
			serializer.text(TERMINAL_TYPE);
			serializer.endTag("", "terminal_type");
			serializer.startTag("", "station_id");
			// The concatenation turns a null from getMacAddress into the text null instead of
			// throwing.
			serializer.text(getMacAddress() + "");
			serializer.endTag("", "station_id");
			serializer.startTag("", "language");
			serializer.text(customLangID + "");
			serializer.endTag("", "language");
			serializer.endTag("", "login");
			serializer.endDocument();
			writer.flush();
			writer.close();

			// Packed with the deskey that sendChangeInfo has just set; if that step sent nothing,
			// deskey is still null on a first login or the previous session's key otherwise.
			byte[] bytecontent = datautil.commonMakePackage(deskey, writer.toString());

			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			execWaitData();
			if (!ISRECEIVEDATAOVER) {
				userInfo.result = "-9";
				userInfo.errMsg = ErrorMapHundSun.getInstance().getErrorMsg("-9");
				return userInfo;
			}
			ISRECEIVEDATAOVER = false;
			// 如果登陆成功，则保存登陆密码和登陆帐号
			if ("1".equals(userInfo.result)) {
				// userInfo here is the object receiveResponse built from login_response, so the
				// saved user record carries the parsed account details.
				SavaLoginInfo(loginId, pwd, userInfo);
				setLoginFlag(true);
				TraderHelpUtil.tradeLoginState = 0;
				TraderHelpUtil.isLogout = false;

				// isWhile is set before the thread starts so its first loop check passes; logout
				// clears it, and the thread then exits after its current sleep.
				isWhile = true;
				new Thread() {
					@Override
					public void run() {
						try {
							while (isWhile) {
								// checkSocket sends only while connected and logged in, so after
								// setLoginFlag(false) the loop sends nothing even before it
								// notices isWhile.
								checkSocket(-1);
								Thread.sleep(whileTime);
							}
						} catch (Exception e) {
						}
					}
				}.start();

			}
		} catch (ConnectionException e) {
			// A ConnectionException from connecting or sending becomes result -5 with its mapped
			// message.
			userInfo.result = "-5";
			userInfo.errMsg = ErrorMapHundSun.getInstance().getErrorMsg("-5");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userInfo;
	}

	/**
	 * Derives the session key from the 31301 packet and answers with a 31302 packet. The bytes
	 * after the first two are decrypted with the fixed DES.keyBytes; the 24 bytes at offset 32 of
	 * the result become deskey, so the decrypted block must be at least 56 bytes long. The whole
	 * decrypted block is then encrypted with the new key and framed as a 4-byte total length, the
	 * 2-byte type 31302 and the encrypted payload.
	 */
	public void sendChangeInfo(byte[] reChallengeInfo) {
		// A packet of any other type leaves deskey and the socket untouched.
		if (NumberUtil.byteArrayToInt(reChallengeInfo, 0, 2) == 31301) {
			byte[] privatecontent = Domain.byteArrayToByte(reChallengeInfo, 2, reChallengeInfo.length - 2);
			byte[] publiccontent = DES.decryptMode(DES.keyBytes, privatecontent);
			/** 保存用户登陆密钥信息 **/
			deskey = Domain.byteArrayToByte(publiccontent, 32, 24);
			// The full decrypted block, not only the 24-byte key slice, is what gets encrypted and
			// sent back.
			byte[] privatekey2content = DES.encryptMode(deskey, publiccontent);

			// The frame is the payload plus 6 header bytes; e.g. a 64-byte encrypted payload gives
			// a 70-byte array whose length field also holds 70, with the type at offset 4 and the
			// payload from offset 6.
			byte[] bytekeycontent = new byte[privatekey2content.length + 6];
			byte[] lenData = NumberUtil.intToByteArray(privatekey2content.length + 6, 4);
			byte[] protocalData = NumberUtil.intToByteArray(31302, 2);
			NumberUtil.arrayCopy(lenData, bytekeycontent, 0);
			NumberUtil.arrayCopy(protocalData, bytekeycontent, 4);
			NumberUtil.arrayCopy(privatekey2content, bytekeycontent, 6);
			// The flag is cleared here but not awaited; login clears it again before its next
			// wait.
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytekeycontent);
		}
	}

	/**
	 * Polls the shared flag instead of blocking on a lock: it returns as soon as the flag is set,
	 * or after receiveDataTimeout passes of a 1 ms sleep. It reports nothing itself, so callers
	 * check the flag afterwards to tell a reply from a timeout. An interrupt ends the wait early
	 * and is only logged, which callers also see as a timeout while the flag is still false.
	 */
	private void execWaitData() {
		int time = 0;
		try {
			while (!ISRECEIVEDATAOVER) {
				if (receiveDataTimeout <= time) {
					break;
				}
			
				Thread.sleep(1);
				time++;
			}
		} catch (InterruptedException e) {
			Log.e(getClass().getName(), "execute execWaiteData method errorinfo :" + e.getMessage());
		}
	}

	/**
	 * Clears the login flag and the heartbeat loop condition first, so no more heartbeats go out.
	 * If connected, it sends a logout message with the current defaultAccount and closes all
	 * sockets without waiting for a reply. The finally block always resets userInfo, the
	 * completion flag and the TraderHelpUtil login state, even when building or sending fails.
	 * socket_conn itself is not cleared; the next login closes it again before connecting.
	 */
	public void logout() {
		setLoginFlag(false);
		try {
			isWhile = false;
			if (socket_conn != null && socket_conn.isConnected()) {
				XmlSerializer serializer = Xml.newSerializer();
				StringWriter writer = new StringWriter();
				serializer.setOutput(writer);
				serializer.startDocument("UTF-8", true);
				serializer.startTag("", "logout");
				serializer.attribute("", "msgnum", systemType + "_" + (msgnum++));
				serializer.startTag("", "user_id");
				// Taken from the static userInfo, so this is the account from the last parsed
				// login reply, not from getUserInfo().
				serializer.text(userInfo.defaultAccount);
				serializer.endTag("", "user_id");

				serializer.startTag("", "language");
				serializer.text(customLangID + "");
				serializer.endTag("", "language");
				serializer.endTag("", "logout");
				serializer.endDocument();
				writer.flush();
				writer.close();
				byte[] bytecontent = datautil.commonMakePackage(deskey, writer.toString());
				ISRECEIVEDATAOVER = false;
				socket_conn.send(bytecontent);
				socket_conn.closeAll();
			}
		} catch (Exception e) {
			Log.e(getClass().getName() + "exec Logout error !", "" + e);
		} finally {
			userInfo = new GCS_UserInfo();
			ISRECEIVEDATAOVER = false;
			TraderHelpUtil.tradeLoginState = -1;
			TraderHelpUtil.isLogout = true;
		}
	}

	/**
	 * Private and never changed in this class, so every request sends language 0.
	 */
	private int customLangID = 0;

	/**
	 * Requests a collected_cash summary for one currency and account. The reply, tagged
	 * collected_cash_response, is parsed into fundsInfo, the same holder the no-argument overload
	 * fills. Like every request method, it builds the XML, packs it with deskey, clears the flag,
	 * sends, waits, and then returns the shared holder, writing -9 into it only on timeout.
	 */
	public GCS_FundsInfo getFundsInfo(String ccyCode, String userId) {
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "collected_cash");
			serializer.attribute("", "msgnum", systemType + "_" + (msgnum++));
			serializer.startTag("", "user_id");
			serializer.text(userId);
			serializer.endTag("", "user_id");
			serializer.startTag("", "password");
			serializer.text(getLoginPwd());
			serializer.endTag("", "password");
			serializer.startTag("", "ccy_code");
			serializer.text(ccyCode);
			serializer.endTag("", "ccy_code");
			serializer.startTag("", "language");
			serializer.text(customLangID + "");
			serializer.endTag("", "language");
			serializer.endTag("", "collected_cash");
			serializer.endDocument();
			writer.flush();
			writer.close();

			// deskey is the key set by the latest login's handshake.
			byte[] bytecontent = datautil.commonMakePackage(GCS_TradeDataServiceImpl.deskey, writer.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			execWaitData();
			// On timeout the existing fundsInfo object receives the -9 result, so its fundsList
			// still holds the rows of an earlier reply, if one was parsed.
			if (!ISRECEIVEDATAOVER) {
				fundsInfo.result = "-9";
				fundsInfo.errMsg = ErrorMapHundSun.getInstance().getErrorMsg("-9");
				return fundsInfo;
			}
		} catch (Exception e) {
			// Exceptions, including a missing socket before login, are only logged; the method
			// then returns fundsInfo as it stands, which may be an earlier result.
			Log.e(getClass().getName() + " exec getFundsInfo mehtod error ! ", "" + e);
		}
		return fundsInfo;
	}

	/**
	 * Same exchange as the overload above but under a cash root, without a currency and with
	 * user_id from getUserInfo().defaultAccount; both reply tags go through parseFundsInfo.
	 */
	public GCS_FundsInfo getFundsInfo() {
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "cash");
			serializer.attribute("", "msgnum", systemType + "_" + (msgnum++));
			serializer.startTag("", "user_id");
			serializer.text(getUserInfo().defaultAccount);
			serializer.endTag("", "user_id");
			serializer.startTag("", "password");
			serializer.text(getLoginPwd());
			serializer.endTag("", "password");
			serializer.startTag("", "language");
			serializer.text(customLangID + "");
			serializer.endTag("", "language");
			serializer.endTag("", "cash");
			serializer.endDocument();
			writer.flush();
			writer.close();

			byte[] bytecontent = datautil.commonMakePackage(GCS_TradeDataServiceImpl.deskey, writer.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			execWaitData();
			if (!ISRECEIVEDATAOVER) {
				fundsInfo.result = "-9";
				fundsInfo.errMsg = ErrorMapHundSun.getInstance().getErrorMsg("-9");
				return fundsInfo;
			}
		} catch (Exception e) {
			Log.e(getClass().getName() + " exec getFundsInfo mehtod error ! ", "" + e);
		}
		return fundsInfo;
	}

	/**
	 * Requests the holdings of userId; the holding_stock_response rows replace tradeStock with
	 * their codes passed through fillStockCodeByZero. The parsed rows carry no current prices;
	 * getTradeStockInfo adds those.
	 */
	public GCS_TradeStock getStockInfo(String userId) {
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "holding_stock");
			serializer.attribute("", "msgnum", systemType + "_" + (msgnum++));
			serializer.startTag("", "user_id");
			serializer.text(userId);
			serializer.endTag("", "user_id");
			serializer.startTag("", "password");
			serializer.text(getLoginPwd());
			serializer.endTag("", "password");
			serializer.startTag("", "language");
			serializer.text(customLangID + "");
			serializer.endTag("", "language");
			serializer.endTag("", "holding_stock");
			serializer.endDocument();
			writer.flush();
			writer.close();

			byte[] bytecontent = datautil.commonMakePackage(GCS_TradeDataServiceImpl.deskey, writer.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			execWaitData();
			if (!ISRECEIVEDATAOVER) {
				tradeStock.result = "-9";
				tradeStock.errMsg = ErrorMapHundSun.getInstance().getErrorMsg("-9");
				return tradeStock;
			}
		} catch (Exception e) {
			Log.e(getClass().getName() + " exec getStockInfo mehtod error ! ", "" + e);
		}
		return tradeStock;
	}

	/**
	 * Requests today's orders; the reply replaces todayOrders. The parsed rows have no stock
	 * names, which getOrderStockName fills from the quote server.
	 */
	public GCS_OrderMain getOrderList(String userId) {
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "today_order");
			serializer.attribute("", "msgnum", systemType + "_" + (msgnum++));
			serializer.startTag("", "user_id");
			serializer.text(userId);
			serializer.endTag("", "user_id");
			serializer.startTag("", "password");
			serializer.text(getLoginPwd());
			serializer.endTag("", "password");
			serializer.startTag("", "language");
			serializer.text(customLangID + "");
			serializer.endTag("", "language");
			serializer.endTag("", "today_order");
			serializer.endDocument();
			writer.flush();
			writer.close();

			byte[] bytecontent = datautil.commonMakePackage(GCS_TradeDataServiceImpl.deskey, writer.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			execWaitData();
			if (!ISRECEIVEDATAOVER) {
				todayOrders.result = "-9";
				todayOrders.errMsg = ErrorMapHundSun.getInstance().getErrorMsg("-9");
				return todayOrders;
			}
		} catch (Exception e) {
			Log.e(getClass().getName() + " exec getOrderList mehtod error ! ", "" + e);
		}
		return todayOrders;
	}

	public void getTodayCashMovement() {

	}

	public void getHistoryCashMovement(String beginDate, String endDate) {

	}

	/**
	 * Requests today's trades under today_trade; the reply replaces todayTrade through
	 * parseTradeList.
	 */
	public GCS_TradeMain getTradeList(String userId) {
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "today_trade");
			serializer.attribute("", "msgnum", systemType + "_" + (msgnum++));
			serializer.startTag("", "user_id");
			serializer.text(userId);
			serializer.endTag("", "user_id");
			serializer.startTag("", "password");
			serializer.text(getLoginPwd());
			serializer.endTag("", "password");
			serializer.startTag("", "language");
			serializer.text(customLangID + "");
			serializer.endTag("", "language");
			serializer.endTag("", "today_trade");
			serializer.endDocument();
			writer.flush();
			writer.close();

			byte[] bytecontent = datautil.commonMakePackage(GCS_TradeDataServiceImpl.deskey, writer.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			execWaitData();
			if (!ISRECEIVEDATAOVER) {
				todayTrade.result = "-9";
				todayTrade.errMsg = ErrorMapHundSun.getInstance().getErrorMsg("-9");
				return todayTrade;
			}
		} catch (Exception e) {
			Log.e(getClass().getName() + " exec getOrderList mehtod error ! ", "" + e);
		}
		return todayTrade;
	}

	/**
	 * The date range is sent as given, with no format check, and user_id comes from
	 * getUserInfo().defaultAccount rather than a parameter; the reply replaces historyOrders.
	 */
	public GCS_OrderMain getOrderHistory(String beginDate, String endDate) {
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "history_order");
			serializer.attribute("", "msgnum", systemType + "_" + (msgnum++));
			serializer.startTag("", "user_id");
			serializer.text(getUserInfo().defaultAccount);
			serializer.endTag("", "user_id");
			serializer.startTag("", "password");
			serializer.text(getLoginPwd());
			serializer.endTag("", "password");
			serializer.startTag("", "begin_date");
			serializer.text(beginDate);
			serializer.endTag("", "begin_date");
			serializer.startTag("", "end_date");
			serializer.text(endDate);
			serializer.endTag("", "end_date");
			serializer.startTag("", "language");
			serializer.text(customLangID + "");
			serializer.endTag("", "language");
			serializer.endTag("", "history_order");
			serializer.endDocument();
			writer.flush();
			writer.close();

			byte[] bytecontent = datautil.commonMakePackage(GCS_TradeDataServiceImpl.deskey, writer.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			execWaitData();
			if (!ISRECEIVEDATAOVER) {
				historyOrders.result = "-9";
				historyOrders.errMsg = ErrorMapHundSun.getInstance().getErrorMsg("-9");
				return historyOrders;
			}
		} catch (Exception e) {
			Log.e(getClass().getName() + " exec getOrderHistory mehtod error ! ", "" + e);
		}
		return historyOrders;
	}

	/**
	 * Same exchange as getOrderHistory but under history_trade, whose reply parseTradeList turns
	 * into historyTrade.
	 */
	public GCS_TradeMain getTradeHistory(String beginDate, String endDate) {
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "history_trade");
			serializer.attribute("", "msgnum", systemType + "_" + (msgnum++));
			serializer.startTag("", "user_id");
			serializer.text(getUserInfo().defaultAccount);
			serializer.endTag("", "user_id");
			serializer.startTag("", "password");
			serializer.text(getLoginPwd());
			serializer.endTag("", "password");
			serializer.startTag("", "begin_date");
			serializer.text(beginDate);
			serializer.endTag("", "begin_date");
			serializer.startTag("", "end_date");
			serializer.text(endDate);
			serializer.endTag("", "end_date");
			serializer.startTag("", "language");
			serializer.text(customLangID + "");
			serializer.endTag("", "language");
			serializer.endTag("", "history_trade");
			serializer.endDocument();
			writer.flush();
			writer.close();

			byte[] bytecontent = datautil.commonMakePackage(GCS_TradeDataServiceImpl.deskey, writer.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			execWaitData();
			if (!ISRECEIVEDATAOVER) {
				historyTrade.result = "-9";
				historyTrade.errMsg = ErrorMapHundSun.getInstance().getErrorMsg("-9");
				return historyTrade;
			}
		} catch (Exception e) {
			Log.e(getClass().getName() + " exec getTradeHistory mehtod error ! ", "" + e);
		}
		return historyTrade;
	}

	/*
	 * 最大买入
	 */
	public GCS_PowerInfo buyMax(String stockCode, String price, String marketCode, String userId) {
		// Asks for the maximum buy quantity at the given price under order_reference; unlike most
		// requests it sends no password element. On success the reply's max_buy text ends up in
		// maxBuy.maxBuy.
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "order_reference");
			serializer.attribute("", "msgnum", systemType + "_" + (msgnum++));
			serializer.startTag("", "user_id");
			serializer.text(userId);
			serializer.endTag("", "user_id");

			serializer.startTag("", "stock_code");
			// 去掉股票代码前面的0
			for (int i = 0; i < stockCode.length(); i++) {
				if (stockCode.startsWith("0")) {
					stockCode = stockCode.substring(1);
					i--;
				}
			}
			serializer.text(stockCode);
			serializer.endTag("", "stock_code");

			serializer.startTag("", "market_code");
			serializer.text(marketCode);
			serializer.endTag("", "market_code");
			serializer.startTag("", "order_price");
			serializer.text(price);
			serializer.endTag("", "order_price");
			serializer.startTag("", "language");
			serializer.text(customLangID + "");
			serializer.endTag("", "language");
			serializer.endTag("", "order_reference");
			serializer.endDocument();
			writer.flush();
			writer.close();

			byte[] bytecontent = datautil.commonMakePackage(GCS_TradeDataServiceImpl.deskey, writer.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			execWaitData();
			if (!ISRECEIVEDATAOVER) {
				maxBuy.result = "-9";
				maxBuy.errMsg = ErrorMapHundSun.getInstance().getErrorMsg("-9");
				return maxBuy;
			}
		} catch (Exception e) {
			Log.e(getClass().getName() + " exec buyMax mehtod error ! ", "" + e);
		}
		return maxBuy;
	}

	public void sellMax(String stockCode) {

	}

	/**
	 * 委托下单
	 * 
	 * @param stockCode
	 *            股票代码
	 * @param marketCode
	 *            交易所代码
	 * @param price
	 *            委托价格
	 * @param quantity
	 *            委托数量
	 * @param orderSide
	 *            委托方向
	 * @param tradeType
	 *            交易类型
	 * @param userId
	 *            用户帐号
	 * @return GCS_OrderResult
	 */
	public GCS_OrderResult placeOrder(String stockCode, String marketCode, String price, String quantity,
			String orderSide, String tradeType, String userId) {
		// Sends place_order with the code passed through StockCodeUtil.deleteLeft and every other
		// value as given. The reply goes through parseOrderResult, so on success the new order's
		// id is in the returned orderResult.orderId.
		try {
			String code = stockCode;
			code = StockCodeUtil.deleteLeft(code);
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "place_order");
			serializer.attribute("", "msgnum", systemType + "_" + (msgnum++));
			serializer.startTag("", "user_id");
			serializer.text(userId);
			serializer.endTag("", "user_id");
			serializer.startTag("", "password");
			serializer.text(getLoginPwd());
			serializer.endTag("", "password");
			serializer.startTag("", "stock_code");
			serializer.text(code);
			serializer.endTag("", "stock_code");
			serializer.startTag("", "market_code");
			serializer.text(marketCode);
			serializer.endTag("", "market_code");
			serializer.startTag("", "order_price");
			serializer.text(price);
			serializer.endTag("", "order_price");
			serializer.startTag("", "order_qty");
			serializer.text(quantity);
			serializer.endTag("", "order_qty");
			serializer.startTag("", "order_side");
			serializer.text(orderSide);
			serializer.endTag("", "order_side");
			serializer.startTag("", "trade_type");
			serializer.text(tradeType);
			serializer.endTag("", "trade_type");

			serializer.startTag("", "language");
			serializer.text(customLangID + "");
			serializer.endTag("", "language");

			serializer.endTag("", "place_order");
			serializer.endDocument();
			writer.flush();
			writer.close();

			byte[] bytecontent = datautil.commonMakePackage(GCS_TradeDataServiceImpl.deskey, writer.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			execWaitData();
			if (!ISRECEIVEDATAOVER) {
				orderResult.result = "-9";
				orderResult.errMsg = ErrorMapHundSun.getInstance().getErrorMsg("-9");
				return orderResult;
			}
		} catch (Exception e) {
			Log.e(getClass().getName() + " exec placeOrder mehtod error ! ", "" + e);
		}
		return orderResult;
	}

	/**
	 * 改单
	 * 
	 * @param orderId
	 *            定单号
	 * @param stockCode
	 *            股票代码
	 * @param marketCode
	 *            交易所代码
	 * @param newPrice
	 *            新委托价格
	 * @param newQuantity
	 *            新委托数量
	 * @param tradeType
	 *            交易类型
	 * @param userId
	 *            用户帐号
	 * @return GCS_OrderResult
	 */
	public GCS_OrderResult modifyOrder(String orderId, String stockCode, String marketCode, String newPrice,
			String newQuantity, String tradeType, String userId) {
		// orderId is written into the shared holder before sending, but receiveResponse replaces
		// the whole object with the parsed reply, so this preset value survives only when the wait
		// times out or an exception occurs before a reply. A successful reply carries the order_id
		// returned by the server.
		orderResult.orderId = orderId;
		String code = StockCodeUtil.deleteLeft(stockCode);
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "modify_order");
			serializer.attribute("", "msgnum", systemType + "_" + (msgnum++));
			serializer.startTag("", "user_id");
			serializer.text(userId);
			serializer.endTag("", "user_id");
			serializer.startTag("", "password");
			serializer.text(getLoginPwd());
			serializer.endTag("", "password");
			serializer.startTag("", "order_id");
			serializer.text(orderId);
			serializer.endTag("", "order_id");
			serializer.startTag("", "stock_code");
			serializer.text(code);
			serializer.endTag("", "stock_code");
			serializer.startTag("", "market_code");
			serializer.text(marketCode);
			serializer.endTag("", "market_code");
			serializer.startTag("", "order_price");
			serializer.text(newPrice);
			serializer.endTag("", "order_price");

			serializer.startTag("", "order_qty");
			serializer.text(newQuantity);
			serializer.endTag("", "order_qty");

			serializer.startTag("", "trade_type");
			serializer.text(tradeType);
			serializer.endTag("", "trade_type");

			serializer.startTag("", "language");
			serializer.text(customLangID + "");
			serializer.endTag("", "language");

			serializer.endTag("", "modify_order");
			serializer.endDocument();
			writer.flush();
			writer.close();

			byte[] bytecontent = datautil.commonMakePackage(GCS_TradeDataServiceImpl.deskey, writer.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			execWaitData();
			if (!ISRECEIVEDATAOVER) {
				orderResult.result = "-9";
				orderResult.errMsg = ErrorMapHundSun.getInstance().getErrorMsg("-9");
				return orderResult;
			}
		} catch (Exception e) {
			Log.e(getClass().getName() + " exec placeOrder mehtod error ! ", "" + e);
		}
		return orderResult;
	}

	/**
	 * 删单
	 * 
	 * @param orderId
	 *            定单号
	 * @param stockCode
	 *            股票代码
	 * @param marketCode
	 *            交易所代码
	 * @param orderSide
	 *            委托方向（不发送，删单固定为3）
	 * @param price
	 *            委托价格
	 * @param quantity
	 *            委托数量
	 * @param tradeType
	 *            交易类型
	 * @param userId
	 *            用户帐号
	 * @return GCS_OrderResult
	 */
	public GCS_OrderResult cancelOrder(String orderId, String stockCode, String marketCode, String orderSide,
			String price, String quantity, String tradeType, String userId) {
		// Same preset-orderId behaviour as modifyOrder: it remains only if no order reply replaces
		// the holder.
		orderResult.orderId = orderId;
		String code = stockCode;
		code = StockCodeUtil.deleteLeft(code);
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "cancel_order");
			serializer.attribute("", "msgnum", systemType + "_" + (msgnum++));
			serializer.startTag("", "user_id");
			serializer.text(userId);
			serializer.endTag("", "user_id");
			serializer.startTag("", "password");
			serializer.text(getLoginPwd());
			serializer.endTag("", "password");
			serializer.startTag("", "order_id");
			serializer.text(orderId);
			serializer.endTag("", "order_id");
			serializer.startTag("", "stock_code");
			serializer.text(code);
			serializer.endTag("", "stock_code");
			serializer.startTag("", "market_code");
			serializer.text(marketCode);
			serializer.endTag("", "market_code");
			serializer.startTag("", "order_side");
			serializer.text("3");
			serializer.endTag("", "order_side");
			serializer.startTag("", "order_price");
			serializer.text(price);
			serializer.endTag("", "order_price");

			serializer.startTag("", "order_qty");
			serializer.text(quantity);
			serializer.endTag("", "order_qty");

			serializer.startTag("", "trade_type");
			serializer.text(tradeType);
			serializer.endTag("", "trade_type");

			serializer.startTag("", "language");
			serializer.text(customLangID + "");
			serializer.endTag("", "language");

			serializer.endTag("", "cancel_order");
			serializer.endDocument();
			writer.flush();
			writer.close();

			byte[] bytecontent = datautil.commonMakePackage(GCS_TradeDataServiceImpl.deskey, writer.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			execWaitData();
			if (!ISRECEIVEDATAOVER) {
				orderResult.result = "-9";
				orderResult.errMsg = ErrorMapHundSun.getInstance().getErrorMsg("-9");
				return orderResult;
			}
		} catch (Exception e) {
			Log.e(getClass().getName() + " exec cancelOrder mehtod error ! ", "" + e);
		}
		return orderResult;
	}

	/**
	 * 得到费用信息
	 * 
	 * @param marketCode
	 *            交易所代码
	 * @param stockCode
	 *            股票代码
	 * @param tradeType
	 *            交易类型
	 * @param orderQty
	 *            股票数量
	 * @param orderPrice
	 *            委托价格
	 * @param orderSide
	 *            委托方向
	 * @param orderId
	 *            委托编号
	 * @return GCS_ChargeInfo
	 */
	public GCS_ChargeInfo getChargrInfo(String marketCode, String stockCode, String tradeType, String orderQty,
			String orderPrice, String orderSide, String orderId) {

		// Requests the fees for an order under a fee root. Unlike placeOrder, the stock code is
		// sent exactly as passed, without deleteLeft. On success the reply's bfare_balance and
		// net_balance texts land in chargeInfo.
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "fee");
			serializer.attribute("", "msgnum", systemType + "_" + (msgnum++));
			serializer.startTag("", "user_id");
			serializer.text(getUserInfo().defaultAccount);
			serializer.endTag("", "user_id");
			serializer.startTag("", "password");
			serializer.text(getLoginPwd());
			serializer.endTag("", "password");
			serializer.startTag("", "terminal_type");
			serializer.text(TERMINAL_TYPE);
			serializer.endTag("", "terminal_type");

			serializer.startTag("", "market_code");
			serializer.text(marketCode);
			serializer.endTag("", "market_code");

			serializer.startTag("", "stock_code");
			serializer.text(stockCode);
			serializer.endTag("", "stock_code");

			serializer.startTag("", "trade_type");
			serializer.text(tradeType);
			serializer.endTag("", "trade_type");

			serializer.startTag("", "order_qty");
			serializer.text(orderQty);
			serializer.endTag("", "order_qty");

			serializer.startTag("", "order_price");
			serializer.text(orderPrice);
			serializer.endTag("", "order_price");

			serializer.startTag("", "order_side");
			serializer.text(orderSide);
			serializer.endTag("", "order_side");

			serializer.startTag("", "order_id");
			serializer.text(orderId);
			serializer.endTag("", "order_id");

			serializer.startTag("", "language");
			serializer.text(customLangID + "");
			serializer.endTag("", "language");
			serializer.endTag("", "fee");
			serializer.endDocument();
			writer.flush();
			writer.close();

			byte[] bytecontent = datautil.commonMakePackage(GCS_TradeDataServiceImpl.deskey, writer.toString());
			ISRECEIVEDATAOVER = false;
			Log.e("RSADataServiceImpl>>>>>>", "执行getChargrInfo..........");
			socket_conn.send(bytecontent);
			execWaitData();
			if (!ISRECEIVEDATAOVER) {
				chargeInfo.result = "-9";
				chargeInfo.errMsg = ErrorMapHundSun.getInstance().getErrorMsg("-9");
				return chargeInfo;
			}
		} catch (Exception e) {
			Log.e(getClass().getName() + " exec getChargrInfo mehtod error ! ", "" + e);
		}
		return chargeInfo;
	}

	/**
	 * Builds a fixed 10-byte frame: length 10 in four bytes, type 10012 in two, and infoId in
	 * four, where the heartbeat thread passes -1. It is sent only when a connection exists, is
	 * connected and the subclass reports logged in; otherwise the call does nothing. It neither
	 * clears nor waits on the flag, and receiveResponse drops 10012 and 10013 replies, so a
	 * heartbeat never ends a pending request's wait.
	 */
	public void checkSocket(int infoId) {
		// 消息长度
		byte[] lenData = NumberUtil.intToByteArray(10, 4);
		// 协议号
		byte[] protocalData = NumberUtil.intToByteArray(10012, 2);
		// 信息号
		byte[] infoData = NumberUtil.intToByteArray(infoId, 4);

		// Offsets 0, 4 and 6 follow the sizes 4, 2 and 4 of the three parts, which fill the array
		// exactly.
		byte[] allDatas = new byte[10];
		NumberUtil.arrayCopy(lenData, allDatas, 0);
		NumberUtil.arrayCopy(protocalData, allDatas, 4);
		NumberUtil.arrayCopy(infoData, allDatas, 6);
		// 定时向服务器请求数据以检测服务器是否断开服务;
		if (socket_conn != null && socket_conn.isConnected() && getLoginFlag()) {
			socket_conn.send(allDatas);
		}
	}

	/**
	 * Entry point for incoming packets: it reads the type from the first two bytes, keeps 31301
	 * packets whole for the handshake, decrypts 31303 bodies with deskey and treats any other body
	 * as plain XML, then parses it and replaces the holder chosen by the root tag. The flag is
	 * raised in finally only while isSetOver is still true, which holds after any successful
	 * parse, whatever the tag, and after a 31301 packet.
	 */
	public synchronized void receiveResponse(byte[] data) {
		currentResponseActionTime = System.currentTimeMillis();
		// isSetOver starts true and is cleared on every path that must not release a waiting
		// request.
		boolean isSetOver = true;
		// This return comes before the try, so only the timestamp changes and the flag is
		// untouched.
		if (data == null) {
			isSetOver = false;
			return;
		}
		try {
			// A packet shorter than two bytes cannot carry a type; it is ignored and the waiting
			// request keeps waiting.
			if (data.length < 2) {
				isSetOver = false;
				return;
			}
			int packageType = NumberUtil.byteArrayToInt(data, 0, 2);

			// 心跳包不处理
			if (packageType == 10012|| packageType == 10013) {
				// Returning here still runs finally, but with isSetOver false the flag stays as it
				// was.
				isSetOver = false;
				return;
			}

			// The body starts after a six-byte header. A non-heartbeat packet of two to five bytes
			// makes this size negative, which throws into the catch below and leaves the flag
			// unset.
			byte[] buf = new byte[data.length - 6];
			System.arraycopy(data, 6, buf, 0, data.length - 6);
			byte[] publiccontent = null;
			if (packageType == 31301) {
				// The whole packet, header included, is kept, because sendChangeInfo re-reads its
				// type from the first two bytes before using the rest.
				reChallengeInfo = data;
				ISRECEIVEDATAOVER = true;
				return;
			} else if (packageType == 31303) {
				// Only 31303 bodies are decrypted, and deskey must already hold the key set by
				// sendChangeInfo.
				publiccontent = DES.decryptMode(deskey, buf);
			}
			// Any other type, or a null from decryptMode, falls back to the undecrypted body.
			if (publiccontent == null) {
				publiccontent = buf;
			}
			String testcontent = new String(publiccontent, "utf-8");
			Log.e("receive_xml：", "" + testcontent);
			DocumentBuilderFactory mDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
			mDocumentBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder mDocumentBuilder;
			Document mDocument;
			mDocumentBuilder = mDocumentBuilderFactory.newDocumentBuilder();
			// Parsing reads the raw bytes, so the encoding is taken from the bytes and any XML
			// declaration, not from the UTF-8 string built above for logging.
			mDocument = mDocumentBuilder.parse(new ByteArrayInputStream(publiccontent));
			Element element = mDocument.getDocumentElement();
			String tagName = element.getTagName();

			// login_response is tested apart from the else-if chain below; after it matches, the
			// chain is still walked but no branch matches.
			if ("login_response".equalsIgnoreCase(tagName)) {
				userInfo = parseLogin(element);
				Log.e("", "parse Login:" + userInfo);
			}
			if ("logout_response".equalsIgnoreCase(tagName)) {
				logoutResult = parseResult(element);
			} else if ("collected_cash_response".equalsIgnoreCase(tagName)
					|| "cash_response".equalsIgnoreCase(tagName)) {
				// Both funds requests share fundsInfo, so a cash reply and a collected_cash reply
				// overwrite each other.
				fundsInfo = parseFundsInfo(element);
			} else if ("holding_stock_response".equalsIgnoreCase(tagName)) {
				tradeStock = parseTradeStock(element);
			} else if ("today_order_response".equalsIgnoreCase(tagName)) {
				todayOrders = parseOrderList(element);
			} else if ("today_trade_response".equalsIgnoreCase(tagName)) {
				todayTrade = parseTradeList(element);
			} else if ("order_detail_response".equalsIgnoreCase(tagName)) {
				// 不处理
			} else if ("history_order_response".equalsIgnoreCase(tagName)) {
				historyOrders = parseOrderList(element);
			} else if ("history_trade_response".equalsIgnoreCase(tagName)) {
				historyTrade = parseTradeList(element);
			} else if ("order_reference_response".equalsIgnoreCase(tagName)) {
				maxBuy = parseMaxBuy(element);
			} else if ("place_order_response".equalsIgnoreCase(tagName)) {
				// All three order replies write the same orderResult field, so the last one parsed
				// is what any waiting order method returns.
				orderResult = parseOrderResult(element);
			} else if ("modify_order_response".equalsIgnoreCase(tagName)) {
				orderResult = parseOrderResult(element);
			} else if ("cancel_order_response".equalsIgnoreCase(tagName)) {
				orderResult = parseOrderResult(element);
			} else if ("change_password_response".equalsIgnoreCase(tagName)) {
				modPwdResult = parseResult(element);
			} else if ("today_cash_movement_response".equalsIgnoreCase(tagName)
					|| "history_cash_movement_response".equalsIgnoreCase(tagName)) {
				// 不处理
			} else if ("account_list_response".equalsIgnoreCase(tagName)) {
				accountMain = parseAccountList(element);
			} else if ("query_currencyrate_response".equalsIgnoreCase(tagName)) {
				currencyRateInfo = parseCurrencyRate(element);
			} else if ("fee_response".equalsIgnoreCase(tagName)) {
				chargeInfo = parseChargeInfo(element);
			}
			// isSetOver is still true here for every root tag, matched or not, including the tags
			// marked 不处理 and unknown ones, so finally raises the flag and the pending request
			// returns whatever its holder holds.
			if (!isSetOver) {
				return;
			}
		} catch (Exception e) {
			// A parse error, or a missing element in one of the parsers, ends up here; the flag
			// stays unset, so the waiting request times out with -9.
			Log.e(getClass().getName() + "exec receiveResponse error ! ", "" + e);
			e.printStackTrace();
			isSetOver = false;
			return;
		} finally {
			if (isSetOver) {
				ISRECEIVEDATAOVER = true;
				System.out.println("ISRECEIVEDATAOVER   :" + ISRECEIVEDATAOVER);
			}
		}
	}

	/**
	 * Reads the result text from the first result element, which must exist, since item(0) is used
	 * directly and a missing element throws into receiveResponse's catch. With result 1 it copies
	 * each optional text field that is present; otherwise it copies err_msg, which must then exist
	 * for the same reason. The returned object always gets result, which is null when that
	 * element's first child is not text.
	 */
	private GCS_UserInfo parseLogin(Element element) {
		GCS_UserInfo userInfo = new GCS_UserInfo();
		String result = null;
		Node resultTextNode = element.getElementsByTagName("result").item(0).getFirstChild();
		if (resultTextNode != null) {
			if (resultTextNode.getNodeType() == Node.TEXT_NODE) {
				result = resultTextNode.getNodeValue();
			}
		}
		if ("1".equals(result)) {
			// getElementsByTagName searches all descendants, so the first matching element
			// anywhere under the reply is the one used.
			NodeList nodeList = element.getElementsByTagName("default_account");
			Node node;
			if (nodeList != null && nodeList.getLength() > 0) {// 登陆帐号
				node = nodeList.item(0).getFirstChild();
				if (node != null) {
					if (node.getNodeType() == Node.TEXT_NODE) {
						userInfo.defaultAccount = node.getNodeValue();
					}
				}
			}
			nodeList = element.getElementsByTagName("client_name");
			if (nodeList != null && nodeList.getLength() > 0) {// 客户名称
				node = nodeList.item(0).getFirstChild();
				if (node != null) {
					if (node.getNodeType() == Node.TEXT_NODE) {
						userInfo.clientName = node.getNodeValue();
					}
				}
			}
			nodeList = element.getElementsByTagName("client_rights");
			if (nodeList != null && nodeList.getLength() > 0) {// 客户权限
				node = nodeList.item(0).getFirstChild();
				if (node != null) {
					if (node.getNodeType() == Node.TEXT_NODE) {
						userInfo.clientRights = node.getNodeValue();
					}
				}
			}
			nodeList = element.getElementsByTagName("last_login");
			if (nodeList != null && nodeList.getLength() > 0) {// 上次登陆时间
				node = nodeList.item(0).getFirstChild();
				if (node != null) {
					if (node.getNodeType() == Node.TEXT_NODE) {
						userInfo.lastLogin = node.getNodeValue();
					}
				}
			}
			nodeList = element.getElementsByTagName("station_id");
			if (nodeList != null && nodeList.getLength() > 0) {// 终端ID
				node = nodeList.item(0).getFirstChild();
				if (node != null) {
					if (node.getNodeType() == Node.TEXT_NODE) {
						userInfo.stationId = node.getNodeValue();
					}
				}
			}
			nodeList = element.getElementsByTagName("branch_no");
			if (nodeList != null && nodeList.getLength() > 0) {// 分行代码
				node = nodeList.item(0).getFirstChild();
				if (node != null) {
					if (node.getNodeType() == Node.TEXT_NODE) {
						userInfo.branchNO = node.getNodeValue();
					}
				}
			}
			nodeList = element.getElementsByTagName("account_type");
			if (nodeList != null && nodeList.getLength() > 0) {// 帐户类型
				node = nodeList.item(0).getFirstChild();
				if (node != null) {
					if (node.getNodeType() == Node.TEXT_NODE) {
						userInfo.accountType = node.getNodeValue();
					}
				}
			}
			nodeList = element.getElementsByTagName("Market_Account");
			if (nodeList != null && nodeList.getLength() > 0) {// 市场帐号
				node = nodeList.item(0).getFirstChild();
				if (node != null) {
					if (node.getNodeType() == Node.TEXT_NODE) {
						userInfo.marketAccount = node.getNodeValue();
					}
				}
			}
			nodeList = element.getElementsByTagName("Market_AccountType");
			if (nodeList != null && nodeList.getLength() > 0) {// 市场帐号类型
				node = nodeList.item(0).getFirstChild();
				if (node != null) {
					if (node.getNodeType() == Node.TEXT_NODE) {
						userInfo.marketAccountType = node.getNodeValue();
					}
				}
			}
			nodeList = element.getElementsByTagName("report_url");
			if (nodeList != null && nodeList.getLength() > 0) {// 个人资金账单URL
				node = nodeList.item(0).getFirstChild();
				if (node != null) {
					if (node.getNodeType() == Node.TEXT_NODE) {
						userInfo.personFundsReportURL = node.getNodeValue();
					}
				}
			}
			userInfo.errMsg = null;
		} else {
			Node err_msgTextNode = element.getElementsByTagName("err_msg").item(0).getFirstChild();
			if (err_msgTextNode != null) {
				if (err_msgTextNode.getNodeType() == Node.TEXT_NODE) {// 错误信息
					userInfo.errMsg = err_msgTextNode.getNodeValue();
				}
			}
		}
		userInfo.result = result;
		return userInfo;
	}

	/**
	 * Used for logout and change_password replies. Unlike parseLogin, it tolerates a missing
	 * result or err_msg element by leaving that field null, and it reads err_msg whatever the
	 * result is.
	 */
	private GCS_BaseModel parseResult(Element element) {
		GCS_BaseModel resultModel = new GCS_BaseModel();
		String result = null;
		NodeList nodeList = element.getElementsByTagName("result");
		Node node;
		if (nodeList != null && nodeList.getLength() > 0) {
			node = nodeList.item(0).getFirstChild();
			if (node != null) {
				if (node.getNodeType() == Node.TEXT_NODE) {
					result = node.getNodeValue();
				}
			}
		}
		nodeList = element.getElementsByTagName("err_msg");
		if (nodeList != null && nodeList.getLength() > 0) {
			node = nodeList.item(0).getFirstChild();
			if (node != null) {
				if (node.getNodeType() == Node.TEXT_NODE) {
					resultModel.errMsg = node.getNodeValue();
				}
			}
		}
		resultModel.result = result;
		return resultModel;
	}

	/**
	 * Each row element under the reply becomes one GCS_FundsCurrencyInfo whose values come from
	 * attributes rather than child text. Rows are read only when result is 1, so a failed reply
	 * gives an empty list plus err_msg. A new object is built on every call, so rows from
	 * different replies never accumulate.
	 */
	private GCS_FundsInfo parseFundsInfo(Element element) {
		GCS_FundsInfo fundsInfo = new GCS_FundsInfo();
		String result = null;
		NodeList nodeList = element.getElementsByTagName("result");
		Node node;
		if (nodeList != null && nodeList.getLength() > 0) {
			node = nodeList.item(0).getFirstChild();
			if (node != null) {
				if (node.getNodeType() == Node.TEXT_NODE) {
					result = node.getNodeValue();
				}
			}
		}
		if ("1".equals(result)) {
			nodeList = element.getElementsByTagName("row");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element elementitem = (Element) nodeList.item(i);
				GCS_FundsCurrencyInfo currency = new GCS_FundsCurrencyInfo();
				currency.ccyCode = elementitem.getAttribute("ccy_code");
				currency.purchase = elementitem.getAttribute("purchase");
				currency.balance = elementitem.getAttribute("balance");
				currency.cashOnHold = elementitem.getAttribute("cash_onhold");
				currency.creditValue = elementitem.getAttribute("credit_value");
				currency.marginValue = elementitem.getAttribute("margin_value");
				currency.marketValue = elementitem.getAttribute("market_value");// 股票市值
				currency.transferBalance = elementitem.getAttribute("transfer_balance");
				currency.t1Balance = elementitem.getAttribute("t1_balance");
				currency.realBuyBalance = elementitem.getAttribute("real_buy_balance");
				currency.realSellBalance = elementitem.getAttribute("real_sell_balance");
				currency.fetchBalance = elementitem.getAttribute("fetch_balance");
				currency.fetchBalance_t1 = elementitem.getAttribute("fetch_balance_t1");
				currency.fetchBalance_t2 = elementitem.getAttribute("fetch_balance_t2");

				fundsInfo.fundsList.add(currency);
			}
			fundsInfo.errMsg = null;
		} else {
			nodeList = element.getElementsByTagName("err_msg");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null) {
					if (node.getNodeType() == Node.TEXT_NODE) {
						fundsInfo.errMsg = node.getNodeValue();
					}
				}
			}
		}
		fundsInfo.result = result;
		System.out.println("parseFundsInfo..........");
		return fundsInfo;
	}

	/**
	 * Same row-and-attribute scheme as parseFundsInfo. qty_use becomes availableQty and cost_price
	 * becomes avg_price, which getTradeStockInfo uses for profit and loss; the filled stock_code
	 * stored here is what it compares with the quote server's Code field.
	 */
	private GCS_TradeStock parseTradeStock(Element element) {
		GCS_TradeStock tradeStock = new GCS_TradeStock();
		String result = null;
		NodeList nodeList = element.getElementsByTagName("result");
		Node node;
		if (nodeList != null && nodeList.getLength() > 0) {
			node = nodeList.item(0).getFirstChild();
			if (node != null) {
				if (node.getNodeType() == Node.TEXT_NODE) {
					result = node.getNodeValue();
				}
			}
		}
		if ("1".equals(result)) {
			nodeList = element.getElementsByTagName("row");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element elementitem = (Element) nodeList.item(i);
				GCS_TradeStockInfo stockInfo = new GCS_TradeStockInfo();
				stockInfo.pos_str = elementitem.getAttribute("pos_str");
				stockInfo.market_code = elementitem.getAttribute("market_code");
				stockInfo.stock_code = elementitem.getAttribute("stock_code");
				stockInfo.stock_code = StockCodeUtil.fillStockCodeByZero(stockInfo.stock_code);
				stockInfo.stockName = elementitem.getAttribute("stock_name");
				stockInfo.qty = elementitem.getAttribute("qty");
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
			tradeStock.errMsg = null;
		} else {
			nodeList = element.getElementsByTagName("err_msg");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null) {
					if (node.getNodeType() == Node.TEXT_NODE) {
						tradeStock.errMsg = node.getNodeValue();
					}
				}
			}
		}
		tradeStock.result = result;
		return tradeStock;
	}

	/**
	 * Serves both today_order and history_order replies; filled_price is stored as averagePrice,
	 * and stock names stay empty until getOrderStockName fills them.
	 */
	private GCS_OrderMain parseOrderList(Element element) {
		GCS_OrderMain orderMain = new GCS_OrderMain();
		String result = null;
		NodeList nodeList = element.getElementsByTagName("result");
		Node node;
		if (nodeList != null && nodeList.getLength() > 0) {
			node = nodeList.item(0).getFirstChild();
			if (node != null) {
				if (node.getNodeType() == Node.TEXT_NODE) {
					result = node.getNodeValue();
				}
			}
		}
		if ("1".equals(result)) {
			nodeList = element.getElementsByTagName("row");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element elementitem = (Element) nodeList.item(i);
				GCS_OrderInfo orderInfo = new GCS_OrderInfo();
				orderInfo.pos_str = elementitem.getAttribute("pos_str");
				orderInfo.orderId = elementitem.getAttribute("order_id");
				orderInfo.marketCode = elementitem.getAttribute("market_code");
				orderInfo.stockCode = elementitem.getAttribute("stock_code");
				orderInfo.stockCode = StockCodeUtil.fillStockCodeByZero(orderInfo.stockCode);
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
			orderMain.errMsg = null;
		} else {
			nodeList = element.getElementsByTagName("err_msg");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null) {
					if (node.getNodeType() == Node.TEXT_NODE) {
						orderMain.errMsg = node.getNodeValue();
					}
				}
			}
		}
		orderMain.result = result;
		return orderMain;
	}

	/**
	 * Serves both today_trade and history_trade replies; filled_price becomes tradePrice, and
	 * filled_date and filled_time become date and time.
	 */
	private GCS_TradeMain parseTradeList(Element element) {
		GCS_TradeMain tradeMain = new GCS_TradeMain();
		String result = null;
		NodeList nodeList = element.getElementsByTagName("result");
		Node node;
		if (nodeList != null && nodeList.getLength() > 0) {
			node = nodeList.item(0).getFirstChild();
			if (node != null) {
				if (node.getNodeType() == Node.TEXT_NODE) {
					result = node.getNodeValue();
				}
			}
		}
		if ("1".equals(result)) {
			nodeList = element.getElementsByTagName("row");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element elementitem = (Element) nodeList.item(i);
				GCS_TradeInfo tradeInfo = new GCS_TradeInfo();
				tradeInfo.orderId = elementitem.getAttribute("order_id");
				tradeInfo.stockCode = elementitem.getAttribute("stock_code");
				tradeInfo.stockCode = StockCodeUtil.fillStockCodeByZero(tradeInfo.stockCode);
				tradeInfo.marketCode = elementitem.getAttribute("market_code");
				tradeInfo.orderSide = elementitem.getAttribute("order_side");
				tradeInfo.filledQuantity = elementitem.getAttribute("filled_qty");
				tradeInfo.tradePrice = elementitem.getAttribute("filled_price");
				tradeInfo.date = elementitem.getAttribute("filled_date");
				tradeInfo.time = elementitem.getAttribute("filled_time");
				tradeMain.tradeList.add(tradeInfo);
			}
			tradeMain.errMsg = null;
		} else {
			nodeList = element.getElementsByTagName("err_msg");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null) {
					if (node.getNodeType() == Node.TEXT_NODE) {
						tradeMain.errMsg = node.getNodeValue();
					}
				}
			}
		}
		tradeMain.result = result;
		return tradeMain;
	}

	/**
	 * On success only the first max_buy text is kept and errMsg is not touched; otherwise err_msg
	 * is copied if present.
	 */
	private GCS_PowerInfo parseMaxBuy(Element element) {
		GCS_PowerInfo powerInfo = new GCS_PowerInfo();
		String result = null;
		NodeList nodeList = element.getElementsByTagName("result");
		Node node;
		if (nodeList != null && nodeList.getLength() > 0) {
			node = nodeList.item(0).getFirstChild();
			if (node != null) {
				if (node.getNodeType() == Node.TEXT_NODE) {
					result = node.getNodeValue();
				}
			}
		}
		if ("1".equals(result)) {
			nodeList = element.getElementsByTagName("max_buy");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null) {
					if (node.getNodeType() == Node.TEXT_NODE) {
						powerInfo.maxBuy = node.getNodeValue();
					}
				}
			}
		} else {
			nodeList = element.getElementsByTagName("err_msg");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null) {
					if (node.getNodeType() == Node.TEXT_NODE) {
						powerInfo.errMsg = node.getNodeValue();
					}
				}
			}
		}
		powerInfo.result = result;
		return powerInfo;
	}

	/**
	 * Serves place, modify and cancel replies alike. Because a new object is built, the returned
	 * result never keeps the orderId preset by modifyOrder or cancelOrder; on success orderId
	 * comes from the reply's first order_id element.
	 */
	private GCS_OrderResult parseOrderResult(Element element) {
		GCS_OrderResult orderResult = new GCS_OrderResult();
		String result = null;
		NodeList nodeList = element.getElementsByTagName("result");
		Node node;
		if (nodeList != null && nodeList.getLength() > 0) {
			node = nodeList.item(0).getFirstChild();
			if (node != null) {
				if (node.getNodeType() == Node.TEXT_NODE) {
					result = node.getNodeValue();
				}
			}
		}
		if ("1".equals(result)) {
			nodeList = element.getElementsByTagName("order_id");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null) {
					if (node.getNodeType() == Node.TEXT_NODE) {
						orderResult.orderId = node.getNodeValue();
					}
				}
			}
		} else {
			nodeList = element.getElementsByTagName("err_msg");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null) {
					if (node.getNodeType() == Node.TEXT_NODE) {
						orderResult.errMsg = node.getNodeValue();
					}
				}
			}
		}
		orderResult.result = result;
		return orderResult;
	}

	/**
	 * Each row becomes a GCS_AccountInfo, with fund_account stored as accountId; the rows are read
	 * only when result is 1.
	 */
	private GCS_AccountMain parseAccountList(Element element) {
		GCS_AccountMain accountMain = new GCS_AccountMain();
		String result = null;
		NodeList nodeList = element.getElementsByTagName("result");
		Node node;
		if (nodeList != null && nodeList.getLength() > 0) {
			node = nodeList.item(0).getFirstChild();
			if (node != null) {
				if (node.getNodeType() == Node.TEXT_NODE) {
					result = node.getNodeValue();
				}
			}
		}
		if ("1".equals(result)) {
			nodeList = element.getElementsByTagName("row");
			if (nodeList != null && nodeList.getLength() > 0) {
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element elementitem = (Element) nodeList.item(i);
					GCS_AccountInfo accountInfo = new GCS_AccountInfo();
					accountInfo.accountId = elementitem.getAttribute("fund_account");
					accountInfo.branch_no = elementitem.getAttribute("branch_no");
					accountInfo.client_rights = elementitem.getAttribute("client_rights");
					accountInfo.restriction = elementitem.getAttribute("restriction");
					accountInfo.account_type = elementitem.getAttribute("account_type");
					accountMain.accountList.add(accountInfo);
				}
			}
			accountMain.errMsg = null;
		} else {
			nodeList = element.getElementsByTagName("err_msg");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null) {
					if (node.getNodeType() == Node.TEXT_NODE) {
						accountMain.errMsg = node.getNodeValue();
					}
				}
			}
		}
		accountMain.result = result;
		return accountMain;
	}

	/**
	 * Like parseLogin, it uses the first result element, and on failure the first err_msg, without
	 * checking that they exist. On success it stores exch_rate and exch_rate_reverse as text.
	 */
	private GCS_CurrencyRateInfo parseCurrencyRate(Element element) {
		GCS_CurrencyRateInfo currencyRate = new GCS_CurrencyRateInfo();
		String result = null;
		Node resultTextNode = element.getElementsByTagName("result").item(0).getFirstChild();
		if (resultTextNode != null) {
			if (resultTextNode.getNodeType() == Node.TEXT_NODE) {
				result = resultTextNode.getNodeValue();
			}
		}
		if ("1".equals(result)) {
			NodeList nodeList = element.getElementsByTagName("exch_rate");
			Node node;
			if (nodeList != null && nodeList.getLength() > 0) {// 汇率
				node = nodeList.item(0).getFirstChild();
				if (node != null) {
					if (node.getNodeType() == Node.TEXT_NODE) {
						currencyRate.rate = node.getNodeValue();
					}
				}
			}
			nodeList = element.getElementsByTagName("exch_rate_reverse");
			if (nodeList != null && nodeList.getLength() > 0) {// 反向汇率
				node = nodeList.item(0).getFirstChild();
				if (node != null) {
					if (node.getNodeType() == Node.TEXT_NODE) {
						currencyRate.reversedRate = node.getNodeValue();
					}
				}
			}
			currencyRate.errMsg = null;
		} else {
			Node err_msgTextNode = element.getElementsByTagName("err_msg").item(0).getFirstChild();
			if (err_msgTextNode != null) {
				if (err_msgTextNode.getNodeType() == Node.TEXT_NODE) {// 错误信息
					currencyRate.errMsg = err_msgTextNode.getNodeValue();
				}
			}
		}
		currencyRate.result = result;
		return currencyRate;
	}

	// 获取最新价格
	public GCS_TradeStock getTradeStockInfo(GCS_TradeStock tradeStock) {
		// Adds quote-server data to the holdings in place and returns the same object. One HTTP
		// request covers all distinct codes; name, price and currency are copied onto each holding
		// whose stock_code equals a row's Code, and then profit and loss, its rate and market
		// value are derived. A null stockList skips everything, and an empty or missing DataArr
		// returns the holdings unpriced.
		String stockCode = "";
		if (tradeStock.stockList != null) {

			for (GCS_TradeStockInfo mHolding : tradeStock.stockList) {// 股票代码,交易所代码
				String code = mHolding.stock_code;
				// Each entry is the market prefix, the code and a trailing comma; e.g. codes 00700
				// and 00005 with a prefix X build X00700,X00005, and the final comma is cut below.
				code = StockCodeUtil.marketCodeToPrefix(mHolding.market_code) + code + ",";
				if (code == null || "".equals(code)) {
					continue;
				}
				// Checking contains against the comma-ended entry keeps repeated holdings of one
				// code from being sent twice.
				if (!stockCode.contains(code)) {
					stockCode += code;
				}
			}
			if (stockCode.endsWith(",")) {
				stockCode = stockCode.substring(0, stockCode.length() - 1);
			}

			Map<String, Object> params = URL.paramsToMapCantainSessionId("code", stockCode, "pkgtype", "10001", "val",
					"1");
			Map<String, Object> map = Http.post(HOST_URL_6, params, true);
			List<Map<String, Object>> data = (List<Map<String, Object>>) map.get("DataArr");
			if (data == null || data.size() <= 0) {
				return tradeStock;
			}
			for (int i = 0; i < tradeStock.stockList.size(); i++) {
				GCS_TradeStockInfo stock = tradeStock.stockList.get(i);
				for (int j = 0; j < data.size(); j++) {
					// The row's Code is compared with the filled stock_code, without the market
					// prefix that was sent. Every row is checked, so if two rows match, the later
					// one's values stay.
					if (data.get(j).get("Code").equals(stock.stock_code)) {// 股票本地代码
						stock.stockName = (String) data.get(j).get("Name");// 股票名称
						String nowPrice = (String) data.get(j).get("Price");// 最新价格
						// A missing, empty or zero Price falls back to Close; e.g. Price 0 with
						// Close 12.5 gives nominalPrice 12.5.
						if (nowPrice == null || nowPrice.equals("") || NumberUtil.getDouble(nowPrice, 0) == 0) {
							nowPrice = (String) data.get(j).get("Close");// 昨收
						}
						stock.nominalPrice = nowPrice;
						stock.currencyCode = (String) data.get(j).get("CurrencyCode");// 货币代号
					}
				}
			}

			for (int i = 0; i < tradeStock.stockList.size(); i++) {
				GCS_TradeStockInfo stock = tradeStock.stockList.get(i);
				// A nominal price that reads as zero gives - in all three derived fields instead
				// of numbers.
				if (NumberUtil.getDouble(stock.nominalPrice, 0) == 0) {
					stock.profitLoss = "-";// 盈亏
					stock.profitLossRate = "-";// 盈亏比例
					stock.market_value = "-";// 市值
				} else {
					// (现价-成本价)*数量=盈亏
					stock.profitLoss = StringHelper.multiply(stock.qty,
							StringHelper.sub(stock.nominalPrice, StringHelper.decimalFormat(stock.avg_price, 3)));
					// (现价-成本价)/成本价*100%=盈亏比例
					double avg_price = NumberUtil.getDouble(stock.avg_price, 0);
					// Profit and loss is qty × (price − cost rounded to three places). The rate
					// divides by cost and is computed only above 0.00001, so a zero cost gives 0
					// instead of a division by zero. E.g. qty 1000, cost 10 and price 12.5 give
					// profit 2500 and rate (12.5 − 10) / 10 × 100 = 25, formatted to two places.
					if (avg_price > 0.00001) {
						avg_price = NumberUtil.getDouble(NumberUtil.decimalFormat(avg_price, 3), 0);
						String rate = ((NumberUtil.getDouble(StringHelper.decimalFormat(stock.nominalPrice, 3), 0)
								- avg_price) / avg_price * 100) + "";
						rate = NumberUtil.decimalFormat(NumberUtil.getDouble(rate, 0), 2);
						stock.profitLossRate = rate;
					} else {
						stock.profitLossRate = "0";
					}
					// Market value is a plain double turned into text, so it keeps Java's default
					// formatting, e.g. 12.5 × 1000 gives 12500.0, unlike the formatted rate.
					stock.market_value = (NumberUtil.getDouble(StringHelper.decimalFormat(stock.nominalPrice, 3), 0)
							* NumberUtil.getDouble(stock.qty, 0)) + "";
				}
			}
		}
		return tradeStock;
	}

	// 获取股票名称
	public GCS_OrderMain getOrderStockName(GCS_OrderMain orderMain) {
		// Same batched lookup as getTradeStockInfo, but only the Name of each matching row is
		// copied onto the orders, in place, and the same object is returned.
		String stockCode = "";
		if (orderMain.orderList != null) {

			for (GCS_OrderInfo mOrderInfo : orderMain.orderList) {// 股票代码,交易所代码
				String code = mOrderInfo.stockCode;
				code = StockCodeUtil.marketCodeToPrefix(mOrderInfo.marketCode) + code + ",";
				if (code == null || "".equals(code)) {
					continue;
				}
				if (!stockCode.contains(code)) {
					stockCode += code;
				}
			}
			if (stockCode.endsWith(",")) {
				stockCode = stockCode.substring(0, stockCode.length() - 1);
			}

			Map<String, Object> params = URL.paramsToMapCantainSessionId("code", stockCode, "pkgtype", "10001", "val",
					"1");
			Map<String, Object> map = Http.post(HOST_URL_6, params, true);
			List<Map<String, Object>> data = (List<Map<String, Object>>) map.get("DataArr");
			if (data == null || data.size() <= 0) {
				return orderMain;
			}

			for (int i = 0; i < orderMain.orderList.size(); i++) {
				GCS_OrderInfo orderInfo = orderMain.orderList.get(i);
				for (int j = 0; j < data.size(); j++) {
					if (data.get(j).get("Code").equals(orderInfo.stockCode)) {// 股票本地代码
						orderInfo.stockName = (String) data.get(j).get("Name");// 股票名称
					}
				}
			}
		}
		return orderMain;
	}

	// 获取股票名称
	public GCS_TradeMain getTradeStockName(GCS_TradeMain tradeMain) {
		// Same batched name lookup as getOrderStockName, applied to trade rows.
		String stockCode = "";
		if (tradeMain.tradeList != null) {

			for (GCS_TradeInfo tradeInfo : tradeMain.tradeList) {// 股票代码,交易所代码
				String code = tradeInfo.stockCode;
				code = StockCodeUtil.marketCodeToPrefix(tradeInfo.marketCode) + code + ",";
				if (code == null || "".equals(code)) {
					continue;
				}
				if (!stockCode.contains(code)) {
					stockCode += code;
				}
			}
			if (stockCode.endsWith(",")) {
				stockCode = stockCode.substring(0, stockCode.length() - 1);
			}

			Map<String, Object> params = URL.paramsToMapCantainSessionId("code", stockCode, "pkgtype", "10001", "val",
					"1");
			Map<String, Object> map = Http.post(HOST_URL_6, params, true);
			List<Map<String, Object>> data = (List<Map<String, Object>>) map.get("DataArr");
			if (data == null || data.size() <= 0) {
				return tradeMain;
			}

			for (int i = 0; i < tradeMain.tradeList.size(); i++) {
				GCS_TradeInfo tradeInfo = tradeMain.tradeList.get(i);
				for (int j = 0; j < data.size(); j++) {
					if (data.get(j).get("Code").equals(tradeInfo.stockCode)) {// 股票本地代码
						tradeInfo.stockName = (String) data.get(j).get("Name");// 股票名称
					}
				}
			}
		}
		return tradeMain;
	}

	/**
	 * Looks up one instrument with PkgType 10002 and copies each field as text, using an empty
	 * string when the key is missing or empty. A null stockCode or marketCode returns null instead
	 * of an object.
	 */
	public QuotationStockInfo queryStockDetail(String stockCode, String marketCode) {
		QuotationStockInfo quotationStockInfo = new QuotationStockInfo();
		if (null != stockCode && null != marketCode) {
			String currentCode = StockCodeUtil.marketCodeToPrefix(marketCode) + stockCode;
			Map<String, Object> params = URL.paramsToMapCantainSessionId("code", currentCode, "PkgType", "10002",
					"val", "1");
			Map<String, Object> map = Http.post(HOST_URL_6, params, true);
			quotationStockInfo.stockName = ((map.get("Name") == null || map.get("Name").equals("")) ? ""
					: map.get("Name")).toString();
			quotationStockInfo.stockCode = ((map.get("Code") == null || map.get("Code").equals("")) ? ""
					: map.get("Code")).toString();
			quotationStockInfo.itemType = ((map.get("ItemType") == null || map.get("ItemType").equals("")) ? ""
					: map.get("ItemType")).toString();
			// The returned Code loses its first character when longer than one; e.g. a returned
			// ABCDEF is stored as BCDEF.
			if (quotationStockInfo.stockCode != null && quotationStockInfo.stockCode.length() > 1) {
				quotationStockInfo.stockCode = quotationStockInfo.stockCode.substring(1);
			}

			quotationStockInfo.lotSize = ((map.get("LotSize") == null || map.get("LotSize").equals("")) ? ""
					: map.get("LotSize")).toString();

			quotationStockInfo.nowPrice = ((map.get("Now") == null || map.get("Now").equals("")) ? "" : map.get("Now"))
					.toString();
			quotationStockInfo.currency = ((map.get("Currency") == null || map.get("Currency").equals("")) ? ""
					: map.get("Currency")).toString();

			quotationStockInfo.sell_1 = ((map.get("Sell1") == null || map.get("Sell1").equals("")) ? ""
					: map.get("Sell1")).toString();
			quotationStockInfo.buy_1 = ((map.get("Buy1") == null || map.get("Buy1").equals("")) ? "" : map.get("Buy1"))
					.toString();
		} else {
			quotationStockInfo = null;
		}
		return quotationStockInfo;

	}

	/**
	 * Requests ten price levels per side and always builds two lists of exactly ten PriceItems:
	 * index i takes BPi and BVi for buys and SPi and SVi for sells. Missing keys give a null price
	 * and volume, and the first argument of every item is empty.
	 */
	public StockPriceTen queryQuoteDetail(String stockCode, String marketCode) {
		StockPriceTen stockPriceTenHundSun = new StockPriceTen();
		String currentCode = StockCodeUtil.marketCodeToPrefix(marketCode) + stockCode;
		Map<String, Object> params = URL.paramsToMapCantainSessionId("code", currentCode, "val", "1", "pkgtype", "1");
		Map<String, Object> map = Http.post(HOST_URL_6, params, true);

		stockPriceTenHundSun.stockPriceTenListBuy = new ArrayList<PriceItem>();
		stockPriceTenHundSun.stockPriceTenListSell = new ArrayList<PriceItem>();
		for (int i = 0; i < 10; i++) {
			PriceItem priceItemBuy = new PriceItem("", (String) map.get("BP" + i), (String) map.get("BV" + i));
			stockPriceTenHundSun.stockPriceTenListBuy.add(priceItemBuy);
			PriceItem priceItemSell = new PriceItem("", (String) map.get("SP" + i), (String) map.get("SV" + i));
			stockPriceTenHundSun.stockPriceTenListSell.add(priceItemSell);
		}
		return stockPriceTenHundSun;
	}

	/**
	 * Used as user_id by getAccountList and getCurrencyRate, where the other requests send an
	 * account id.
	 */
	public abstract String getLoginId();

	/**
	 * Sent as password by most requests after login, so it must stay available for the whole
	 * session; login itself sends its own pwd argument.
	 */
	public abstract String getLoginPwd();

	/**
	 * Set true after a successful login and false at the start of logout; checkSocket reads it
	 * through getLoginFlag before sending.
	 */
	public abstract void setLoginFlag(boolean isLogin);

	public abstract boolean getLoginFlag();

	/**
	 * Gives the server details passed to the connection that login creates.
	 */
	public abstract ServerInfo getServerInfo();

	/**
	 * Called only after a login reply with result 1, with the credentials login was given and the
	 * parsed user record.
	 */
	public abstract void SavaLoginInfo(String loginid, String loginpwd, GCS_UserInfo mUser);

	public abstract String getMacAddress();

	/**
	 * Source of defaultAccount for the cash, history, fee and password requests; it is separate
	 * from the static userInfo that login parses and logout resets.
	 */
	public abstract GCS_UserInfo getUserInfo();

	/**
	 * Same scheme as parseCurrencyRate: the first result element, and on failure the first
	 * err_msg, are used without checking, and on success bfare_balance and net_balance are stored
	 * as text.
	 */
	private GCS_ChargeInfo parseChargeInfo(Element element) {
		GCS_ChargeInfo chargeInfo = new GCS_ChargeInfo();
		String result = null;
		Node resultTextNode = element.getElementsByTagName("result").item(0).getFirstChild();
		if (resultTextNode != null) {
			if (resultTextNode.getNodeType() == Node.TEXT_NODE) {
				result = resultTextNode.getNodeValue();
			}
		}
		if ("1".equals(result)) {
			NodeList nodeList = element.getElementsByTagName("bfare_balance");
			Node node;
			if (nodeList != null && nodeList.getLength() > 0) {// 总费用
				node = nodeList.item(0).getFirstChild();
				if (node != null) {
					if (node.getNodeType() == Node.TEXT_NODE) {
						chargeInfo.bfareBalance = node.getNodeValue();
					}
				}
			}
			nodeList = element.getElementsByTagName("net_balance");
			if (nodeList != null && nodeList.getLength() > 0) {// 交易净额
				node = nodeList.item(0).getFirstChild();
				if (node != null) {
					if (node.getNodeType() == Node.TEXT_NODE) {
						chargeInfo.netBalance = node.getNodeValue();
					}
				}
			}
			chargeInfo.errMsg = null;
		} else {
			Node err_msgTextNode = element.getElementsByTagName("err_msg").item(0).getFirstChild();
			if (err_msgTextNode != null) {
				if (err_msgTextNode.getNodeType() == Node.TEXT_NODE) {// 错误信息
					chargeInfo.errMsg = err_msgTextNode.getNodeValue();
				}
			}
		}
		chargeInfo.result = result;
		return chargeInfo;
	}

	/**
	 * Sends change_password with the old and new passwords as given. Unlike the other requests, a
	 * timeout builds a new holder carrying only result -9 and no mapped message. If an exception
	 * occurs and no change_password reply has arrived before, the returned value is null, since
	 * the field starts null.
	 */
	public GCS_BaseModel modPass(String oldPass, String newPass, int pwdType) {

		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "change_password");
			serializer.attribute("", "msgnum", systemType + "_" + (msgnum++));
			serializer.startTag("", "user_id");
			serializer.text(getUserInfo().defaultAccount);
			serializer.endTag("", "user_id");
			serializer.startTag("", "old_password");
			serializer.text(oldPass);
			serializer.endTag("", "old_password");
			serializer.startTag("", "new_password");
			serializer.text(newPass);
			serializer.endTag("", "new_password");
			serializer.startTag("", "language");
			serializer.text(customLangID + "");
			serializer.endTag("", "language");
			serializer.endTag("", "change_password");
			serializer.endDocument();
			writer.flush();
			writer.close();

			byte[] bytecontent = datautil.commonMakePackage(GCS_TradeDataServiceImpl.deskey, writer.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			execWaitData();
			if (!ISRECEIVEDATAOVER) {
				modPwdResult = new GCS_BaseModel();
				modPwdResult.result = "-9";
				return modPwdResult;
			}
		} catch (Exception e) {
			Log.e(getClass().getName() + " exec modPass mehtod error ! ", "" + e);
		}
		return modPwdResult;
	}

	/**
	 * Lists the accounts reachable with the login id; each row of account_list_response becomes a
	 * GCS_AccountInfo in accountMain.
	 */
	public GCS_AccountMain getAccountList() {
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "account_list");
			serializer.attribute("", "msgnum", systemType + "_" + (msgnum++));
			serializer.startTag("", "user_id");
			serializer.text(getLoginId());
			serializer.endTag("", "user_id");
			serializer.startTag("", "password");
			serializer.text(getLoginPwd());
			serializer.endTag("", "password");
			serializer.startTag("", "language");
			serializer.text(customLangID + "");
			serializer.endTag("", "language");
			serializer.endTag("", "account_list");
			serializer.endDocument();
			writer.flush();
			writer.close();

			byte[] bytecontent = datautil.commonMakePackage(GCS_TradeDataServiceImpl.deskey, writer.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			execWaitData();
			if (!ISRECEIVEDATAOVER) {
				accountMain.result = "-9";
				accountMain.errMsg = ErrorMapHundSun.getInstance().getErrorMsg("-9");
				return accountMain;
			}
		} catch (Exception e) {
			Log.e(getClass().getName() + " exec getAccountList mehtod error ! ", "" + e);
		}
		return accountMain;
	}

	/**
	 * Asks for the rate from currencyFrom to currencyTo with action_in fixed at 1;
	 * parseCurrencyRate stores the reply's exch_rate and exch_rate_reverse in currencyRateInfo.
	 */
	public GCS_CurrencyRateInfo getCurrencyRate(String currencyFrom, String currencyTo) {
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "query_currencyrate");
			serializer.attribute("", "msgnum", systemType + "_" + (msgnum++));
			serializer.startTag("", "user_id");
			serializer.text(getLoginId());
			serializer.endTag("", "user_id");
			serializer.startTag("", "password");
			serializer.text(getLoginPwd());
			serializer.endTag("", "password");
			serializer.startTag("", "terminal_type");
			serializer.text(TERMINAL_TYPE);
			serializer.endTag("", "terminal_type");
			serializer.startTag("", "from_money_type");
			serializer.text(currencyFrom);
			serializer.endTag("", "from_money_type");
			serializer.startTag("", "to_money_type");
			serializer.text(currencyTo);
			serializer.endTag("", "to_money_type");
			serializer.startTag("", "action_in");
			serializer.text("1");
			serializer.endTag("", "action_in");
			serializer.startTag("", "language");
			serializer.text(customLangID + "");
			serializer.endTag("", "language");
			serializer.endTag("", "query_currencyrate");
			serializer.endDocument();
			writer.flush();
			writer.close();

			byte[] bytecontent = datautil.commonMakePackage(GCS_TradeDataServiceImpl.deskey, writer.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			execWaitData();
			if (!ISRECEIVEDATAOVER) {
				currencyRateInfo.result = "-9";
				currencyRateInfo.errMsg = ErrorMapHundSun.getInstance().getErrorMsg("-9");
				return currencyRateInfo;
			}
		} catch (Exception e) {
			Log.e(getClass().getName() + " exec getCurrencyRate mehtod error ! ", "" + e);
		}
		return currencyRateInfo;
	}

}
