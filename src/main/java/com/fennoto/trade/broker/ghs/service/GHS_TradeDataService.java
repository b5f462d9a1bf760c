/*
 * Runs the GHS trading session over one asynchronous RsaSocketConn. connect() sends a challenge,
 * waits for the server's challenge reply and derives the DES session key. After that, request()
 * sends each XML built by GHS_ProtocolMaker and blocks until receiveResponse, the connection's
 * callback, stores the parsed root and raises the done flag. That flag, the response and the
 * session key are instance state shared between the calling thread and the callback, so request is
 * synchronized to keep one request in flight. Orders, cancels, bank balance and bank-to-broker
 * transfers first verify the trade password through login, and every public socket call turns a
 * ConnectionException into a result object instead of throwing.
 */
package com.fennoto.trade.broker.ghs.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.util.HttpUtil;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.ghs.GHS_Context;
import com.fennoto.trade.broker.ghs.model.GHS_BankAccount;
import com.fennoto.trade.broker.ghs.model.GHS_BankRemain;
import com.fennoto.trade.broker.ghs.model.GHS_BankTransfer;
import com.fennoto.trade.broker.ghs.model.GHS_BaseRes;
import com.fennoto.trade.broker.ghs.model.GHS_BindInfo;
import com.fennoto.trade.broker.ghs.model.GHS_CashInfo;
import com.fennoto.trade.broker.ghs.model.GHS_HistoryOrder;
import com.fennoto.trade.broker.ghs.model.GHS_HistoryTrade;
import com.fennoto.trade.broker.ghs.model.GHS_HoldingStock;
import com.fennoto.trade.broker.ghs.model.GHS_MaxTrdQty;
import com.fennoto.trade.broker.ghs.model.GHS_PlaceOrder;
import com.fennoto.trade.broker.ghs.model.GHS_QueryBankTransfer;
import com.fennoto.trade.broker.ghs.model.GHS_StockPriceLimit;
import com.fennoto.trade.broker.ghs.model.GHS_TodayOrder;
import com.fennoto.trade.broker.ghs.model.GHS_TodayTrade;
import com.fennoto.trade.broker.ghs.model.GHS_UserInfo;
import com.fennoto.trade.comm.bean.PriceItem;
import com.fennoto.trade.comm.model.QuotationStockInfo;
import com.fennoto.trade.comm.model.ServerInfo;
import com.fennoto.trade.comm.model.StockPriceTen;
import com.fennoto.trade.comm.model.TradeStockInfo;
import com.fennoto.trade.comm.service.ConnectionException;
import com.fennoto.trade.comm.service.DES;
import com.fennoto.trade.comm.service.Http;
import com.fennoto.trade.comm.service.TradeDataService;
import com.fennoto.trade.comm.service.URL;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.fennoto.trade.utils.RsaSocketConn;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * A股交易服务：请求由 GHS_ProtocolMaker 生成，经 GHS_DataUtil 加密打包后在 RsaSocketConn 上发送，
 * 应答 [31303][4字节][DES(xml)] 解密后交给 GHS_ProtocolParser 解析。
 * 同一时间只有一个请求在等待应答；连接断开后下一个请求会重新连接并交换密钥。
 */
public class GHS_TradeDataService extends TradeDataService {

	private static GHS_TradeDataService mDataService = null;

	public static int msgnum = 0;

	/**
	 * 交易服务器列表，为空时连接前从资源 ghs_server_list(_uat) 读取
	 */
	public static ArrayList<ServerInfo> serverList;

	/**
	 * Current connection; connect() replaces it whenever it is null or no longer connected.
	 */
	public RsaSocketConn socket_conn;

	/**
	 * 请求消息等待超时时间，毫秒
	 */
	private int receiveDataTimeout = 20000;

	/**
	 * 是否接收数据完成
	 */
	private volatile boolean ISRECEIVEDATAOVER = false;

	/**
	 * DES会话密钥
	 */
	private byte[] deskey = null;

	/**
	 * Raw challenge packet stored by receiveResponse, with the 2-byte packet type still at its
	 * start; sendChangeInfo decrypts the rest.
	 */
	private byte[] reChallengeInfo;

	/**
	 * 最近一个应答的根节点
	 */
	private volatile Element response;

	/**
	 * The maker builds request XML, dataUtil frames and encrypts it with the session key, and the
	 * parser fills result objects from the reply root.
	 */
	private GHS_DataUtil dataUtil = new GHS_DataUtil();
	private GHS_ProtocolMaker maker = new GHS_ProtocolMaker();
	private GHS_ProtocolParser parser = new GHS_ProtocolParser();

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static GHS_TradeDataService getInstance() {
		if (mDataService == null) {
			mDataService = new GHS_TradeDataService();
		}
		return mDataService;
	}

	/**
	 * 连接服务器并交换密钥（已连接时不做任何事）
	 */
	private void connect() throws ConnectionException {
		// An open connection already holds its session key, so no new key exchange is done.
		if (socket_conn != null && socket_conn.isConnected()) {
			return;
		}
		// The list is loaded once; only its first entry is dialled below.
		if (serverList == null) {
			Context ctx = BaseApplaction.baseContext;
			serverList = ResConfigHelper.getServerList(ctx, ResConfigHelper.isUAT(ctx, R.bool.ghs_is_uat)
					? R.array.ghs_server_list_uat : R.array.ghs_server_list);
		}
		// 新连接上没有验证过交易密码
		GHS_Context.flag_trade_logined = false;
		socket_conn = new RsaSocketConn(RsaSocketConn.RS_TYPE_ASYNCHRONISM, serverList.get(0), this);
		// Cleared before sending, so a reply that arrives at once is not lost and a flag left set
		// by an earlier exchange cannot end the wait early.
		ISRECEIVEDATAOVER = false;
		socket_conn.send(dataUtil.challenge_info());
		execWaitData();
		// The flag is still false when no challenge reply came in time; closing the connection
		// makes the next call start over from the beginning.
		if (!ISRECEIVEDATAOVER) {
			socket_conn.closeAll();
			throw new ConnectionException("等待应答超时", ConnectionException.ERROR_TYPE_CONNECT_TIMEOUT);
		}
		// The challenge reply has been stored by the time the wait ends, so reChallengeInfo
		// belongs to this connection here; the key exchange packet is sent without waiting for an
		// answer.
		sendChangeInfo(reChallengeInfo);
	}

	/**
	 * Completes the key exchange. It decrypts the challenge with the fixed client key DES.keyBytes
	 * and takes bytes 32 to 55 of the result as the 24-byte session key. It then encrypts the
	 * whole decrypted block with that key and sends it as [4-byte total length][2-byte
	 * CHALLENGEPASS type][payload].
	 */
	private void sendChangeInfo(byte[] reChallengeInfo) {
		// Bytes 0 and 1 are the packet type read by receiveResponse, so decryption starts at
		// offset 2.
		byte[] publiccontent = DES.decryptMode(DES.keyBytes, Arrays.copyOfRange(reChallengeInfo, 2, reChallengeInfo.length));
		deskey = Arrays.copyOfRange(publiccontent, 32, 56);

		byte[] privatekey2content = DES.encryptMode(deskey, publiccontent);
		// The 6 extra bytes are the length and type header; a 64-byte payload gives a 70-byte
		// packet whose length field holds 70, counting the header itself.
		byte[] bytekeycontent = new byte[privatekey2content.length + 6];
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(bytekeycontent.length, 4), bytekeycontent, 0);
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(GHS_DataUtil._MDPTYPE_CMS_CHALLENGEPASS, 2), bytekeycontent, 4);
		NumberUtil.arrayCopy(privatekey2content, bytekeycontent, 6);
		socket_conn.send(bytekeycontent);
	}

	// 等待数据
	private void execWaitData() {
		try {
			int time = 0;
			while (!ISRECEIVEDATAOVER && receiveDataTimeout > time) {
				Thread.sleep(1);
				time++;
			}
		} catch (InterruptedException e) {
			Log.e(getClass().getName(), "execute execWaiteData method errorinfo :" + e.getMessage());
		}
	}

	/**
	 * 发送一个业务请求并返回应答的根节点
	 */
	private synchronized Element request(String xml) throws ConnectionException {
		// Connects and exchanges keys first if needed; deskey, used just below, exists only after
		// that.
		connect();
		// Both are cleared before sending, so the result of an earlier request cannot be returned
		// for this one.
		response = null;
		ISRECEIVEDATAOVER = false;
		socket_conn.send(dataUtil.commonMakePackage(deskey, xml));
		execWaitData();
		// On timeout the connection is closed, which makes the next request reconnect and
		// negotiate a fresh session key.
		if (!ISRECEIVEDATAOVER) {
			socket_conn.closeAll();
			throw new ConnectionException("等待应答超时", ConnectionException.ERROR_TYPE_CONNECT_TIMEOUT);
		}
		return response;
	}

	/**
	 * Marks res as a connection failure: result becomes a minus sign followed by the error type
	 * and content becomes the exception message. res is returned so callers can use it in a return
	 * statement.
	 */
	private static <T extends GHS_BaseRes> T fail(T res, ConnectionException e) {
		res.result = "-" + e.getErrorType();
		res.content = e.getMessage();
		return res;
	}

	/**
	 * 交易密码尚未验证（或连接已断开）时先用它登录；登录失败时把结果写入 res 并返回 false
	 */
	private boolean verifyTradePwd(String user_id_cls, String user_id, String company_id, String pwd,
			GHS_BaseRes res) {
		// A verified login holds only on the connection it was made on, and connect() clears the
		// flag for each new one, so both the flag and a live socket are needed to skip the login.
		if (GHS_Context.flag_trade_logined && socket_conn != null && socket_conn.isConnected()) {
			return true;
		}
		// Login type "2" is the trade-password check, also used by unbindSign; login updates
		// GHS_Context.flag_trade_logined, which is returned below.
		GHS_UserInfo userInfo = login(user_id_cls, user_id, company_id, "2", pwd);
		res.result = userInfo.result;
		res.content = userInfo.content;
		return GHS_Context.flag_trade_logined;
	}

	/**
	 * Connection callback for each incoming packet, told apart by its first 2 bytes. A challenge
	 * reply is kept raw. An encrypted package has a 6-byte header (type plus 4 bytes), and the
	 * rest is decrypted with the session key and parsed as XML. Any other type returns before the
	 * done flag is set, so it does not wake the waiting request.
	 */
	@Override
	public void receiveResponse(byte[] data) {
		try {
			int num = NumberUtil.byteArrayToInt(data, 0, 2);
			if (num == GHS_DataUtil._MDPTYPE_CMS_SERVER_CHALLENGE_CLIENT) {
				reChallengeInfo = data;
			} else if (num == GHS_DataUtil._MDPTYPE_CMS_ENCRYPTPKG) {
				byte[] xml = DES.decryptMode(deskey, Arrays.copyOfRange(data, 6, data.length));
				response = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new ByteArrayInputStream(xml)).getDocumentElement();
			} else {
				return;
			}
			// Set last: the flag is volatile, so a waiting thread that sees it true also sees the
			// reChallengeInfo or response written before it.
			ISRECEIVEDATAOVER = true;
		} catch (Exception e) {
			// A decryption or parse failure is only logged; the flag stays false and the waiting
			// request ends in its timeout.
			Log.e(getClass().getName() + "exec receiveResponse error ! ", "" + e);
		}
	}

	/**
	 * 验证交易密码；成功后记下密码和验证时间
	 */
	public GHS_UserInfo login(String user_id_cls, String user_id, String company_id, String login_type,
			String user_pwd) {
		// Results are written into the shared GHS_Context.userInfo object, which is also what is
		// returned, so every holder of it sees the latest login outcome.
		GHS_UserInfo userInfo = GHS_Context.userInfo;
		try {
			parser.parseLogin(request(maker.makeLogin(user_id_cls, user_id, company_id, login_type, user_pwd)), userInfo);
		} catch (ConnectionException e) {
			// A connection failure is reported the same way fail() reports it, as a minus sign
			// plus the error type.
			userInfo.result = "-" + e.getErrorType();
			userInfo.content = e.getMessage();
		}
		// Any result other than LOGIN_RESULT_OK, including a connection failure, clears the flag,
		// so a failed login also ends an earlier verified state.
		GHS_Context.flag_trade_logined = GHS_UserInfo.LOGIN_RESULT_OK.equals(userInfo.result);
		if (GHS_Context.flag_trade_logined) {
			// Password and time are stored only after a successful check.
			userInfo.user_pwd = user_pwd;
			userInfo.pwdtimestamp = System.currentTimeMillis();
		}
		return userInfo;
	}

	/**
	 * Closing the socket forces the next request to reconnect, and connect() keeps the flag false
	 * until a new login.
	 */
	public void logout() {
		GHS_Context.flag_trade_logined = false;
		if (socket_conn != null) {
			socket_conn.closeAll();
		}
	}

	public GHS_BaseRes bindSign(String user_id_cls, String user_id, String company_id, String login_type,
			String login_code, String user_pwd) {
		try {
			return parser.parseBindSign(request(maker.makeBindSign(user_id_cls, user_id, company_id, login_type,
					login_code, user_pwd)));
		} catch (ConnectionException e) {
			return fail(new GHS_BaseRes(), e);
		}
	}

	/**
	 * 解除签约前先用交易密码登录，解除后结束这次登录
	 */
	public GHS_BaseRes unbindSign(String user_id_cls, String user_id, String company_id, String user_pwd) {
		GHS_BaseRes res = new GHS_BaseRes();
		// The unbind request is sent only after a successful login; if the login fails, its result
		// is returned and nothing else is sent.
		GHS_UserInfo userInfo = login(user_id_cls, user_id, company_id, "2", user_pwd);
		if (!GHS_UserInfo.LOGIN_RESULT_OK.equals(userInfo.result)) {
			res.result = userInfo.result;
			res.content = userInfo.content;
			return res;
		}
		try {
			res = parser.parseUnBindSign(request(maker.makeUnBindSign(user_id_cls, user_id, company_id)));
		} catch (ConnectionException e) {
			fail(res, e);
		}
		// Runs whether unbinding succeeded or failed, closing the connection and clearing the
		// verified state.
		logout();
		return res;
	}

	public GHS_BindInfo queryBindInfo(String user_id_cls, String user_id, String company_id) {
		try {
			return parser.parseBindInfo(request(maker.makeQueryBindInfor(user_id_cls, user_id, company_id)));
		} catch (ConnectionException e) {
			return fail(new GHS_BindInfo(), e);
		}
	}

	public GHS_CashInfo getCashInfo(String user_id_cls, String user_id, String company_id, String currency) {
		try {
			GHS_CashInfo res = parser.parseCashInfo(request(maker.makeCashInfo(user_id_cls, user_id, company_id, currency)));
			// Only a successful answer replaces GHS_Context.mCashInfo, so a failed query keeps the
			// previously cached funds; queryBankTransfer reads the account from this cache.
			if (GHS_BaseRes.RESULT_OK.equals(res.result)) {
				GHS_Context.mCashInfo = res;
			}
			return res;
		} catch (ConnectionException e) {
			return fail(new GHS_CashInfo(), e);
		}
	}

	public GHS_HoldingStock getHoldingStock(String user_id_cls, String user_id, String company_id) {
		try {
			GHS_HoldingStock res = parser.parseHoldingStock(request(maker.makeHoldingStock(user_id_cls, user_id, company_id)));
			// Same caching rule as getCashInfo: a failed query leaves GHS_Context.mHoldingStock as
			// it was.
			if (GHS_BaseRes.RESULT_OK.equals(res.result)) {
				GHS_Context.mHoldingStock = res;
			}
			return res;
		} catch (ConnectionException e) {
			return fail(new GHS_HoldingStock(), e);
		}
	}

	public GHS_MaxTrdQty getMaxTrdQty(String user_id_cls, String user_id, String company_id, String market,
			String trd_id, String secu_code, String order_price) {
		try {
			return parser.parseMaxBuy(request(maker.makeBuyMax(user_id_cls, user_id, company_id, market, trd_id,
					secu_code, order_price)));
		} catch (ConnectionException e) {
			return fail(new GHS_MaxTrdQty(), e);
		}
	}

	public GHS_PlaceOrder placeOrder(String user_id_cls, String user_id, String company_id, String market,
			String trd_id, String secu_code, String order_price, String order_qty, String character_ter,
			String pwd) {
		// res starts empty. If the password check fails, it carries the login result; otherwise it
		// is replaced by the parsed reply. A connection failure in either step is written into
		// whichever object res holds at that moment.
		GHS_PlaceOrder res = new GHS_PlaceOrder();
		try {
			if (verifyTradePwd(user_id_cls, user_id, company_id, pwd, res)) {
				res = parser.parsePlaceOrder(request(maker.makePlaceOrder(user_id_cls, user_id, company_id, market,
						trd_id, secu_code, order_price, order_qty, character_ter)));
			}
		} catch (ConnectionException e) {
			fail(res, e);
		}
		return res;
	}

	public GHS_PlaceOrder cancelOrder(String user_id_cls, String user_id, String company_id, String market,
			String trd_id, String order_id, String pwd) {
		GHS_PlaceOrder res = new GHS_PlaceOrder();
		try {
			if (verifyTradePwd(user_id_cls, user_id, company_id, pwd, res)) {
				res = parser.parseCancelOrder(request(maker.makeCancelOrder(user_id_cls, user_id, company_id, market,
						trd_id, order_id)));
			}
		} catch (ConnectionException e) {
			fail(res, e);
		}
		return res;
	}

	public GHS_TodayOrder getTodayOrder(String user_id_cls, String user_id, String company_id) {
		try {
			return parser.parseTodayOrder(request(maker.makeTodayOrder(user_id_cls, user_id, company_id)));
		} catch (ConnectionException e) {
			return fail(new GHS_TodayOrder(), e);
		}
	}

	public GHS_HistoryOrder getHistoryOrder(String user_id_cls, String user_id, String company_id,
			String begin_date, String end_date) {
		try {
			return parser.parseHistoryOrder(request(maker.makeHistoryOrder(user_id_cls, user_id, company_id,
					begin_date, end_date)));
		} catch (ConnectionException e) {
			return fail(new GHS_HistoryOrder(), e);
		}
	}

	public GHS_TodayTrade getTodayTrade(String user_id_cls, String user_id, String company_id) {
		try {
			return parser.parseTodayTrade(request(maker.makeTodayTrade(user_id_cls, user_id, company_id)));
		} catch (ConnectionException e) {
			return fail(new GHS_TodayTrade(), e);
		}
	}

	public GHS_HistoryTrade getHistoryTrade(String user_id_cls, String user_id, String company_id,
			String begin_date, String end_date) {
		try {
			return parser.parseHistoryTrade(request(maker.makeHistoryTrade(user_id_cls, user_id, company_id,
					begin_date, end_date)));
		} catch (ConnectionException e) {
			return fail(new GHS_HistoryTrade(), e);
		}
	}

	public GHS_BaseRes modifyTradePwd(String user_id_cls, String user_id, String company_id, String old_pwd,
			String new_pwd) {
		try {
			return parser.parseBindSign(request(maker.makeModifyTradePwd(user_id_cls, user_id, company_id, old_pwd,
					new_pwd)));
		} catch (ConnectionException e) {
			return fail(new GHS_BaseRes(), e);
		}
	}

	/**
	 * 查询签约的银行账户，成功时缓存到 GHS_Context.mBankAccount
	 */
	public GHS_BankAccount queryBankAccount(String user_id_cls, String user_id, String company_id) {
		try {
			GHS_BankAccount res = parser.parseBankAccount(request(maker.makeBankAccount(user_id_cls, user_id, company_id)));
			// Cached only on success; queryBankRemain takes ext_inst from this cache.
			if (GHS_BaseRes.RESULT_OK.equals(res.result)) {
				GHS_Context.mBankAccount = res;
			}
			return res;
		} catch (ConnectionException e) {
			return fail(new GHS_BankAccount(), e);
		}
	}

	/**
	 * 查询签约银行（GHS_Context.mBankAccount）的余额
	 */
	public GHS_BankRemain queryBankRemain(String user_id_cls, String user_id, String company_id, String currency,
			String pwd) {
		GHS_BankRemain res = new GHS_BankRemain();
		try {
			if (verifyTradePwd(user_id_cls, user_id, company_id, pwd, res)) {
				// Before a successful queryBankAccount there is no cached account, and the empty
				// string is sent as ext_inst.
				res = parser.parseBankRemain(request(maker.makeBankRemain(user_id_cls, user_id, company_id, currency,
						GHS_Context.mBankAccount == null ? "" : GHS_Context.mBankAccount.ext_inst)));
			}
		} catch (ConnectionException e) {
			fail(res, e);
		}
		return res;
	}

	/**
	 * 银行转证券：pwd 为交易密码，bank_pwd 为银行密码
	 */
	public GHS_BankTransfer bankToBroker(String user_id_cls, String user_id, String company_id, String currency,
			String cptl_amt, String ext_inst, String pwd, String bank_pwd) {
		GHS_BankTransfer res = new GHS_BankTransfer();
		try {
			// pwd only unlocks the session through verifyTradePwd, while bank_pwd travels inside
			// the transfer request.
			if (verifyTradePwd(user_id_cls, user_id, company_id, pwd, res)) {
				res = parser.parseBankTranfer(request(maker.makeBankToBroker(user_id_cls, user_id, company_id, currency,
						cptl_amt, ext_inst, bank_pwd)));
			}
		} catch (ConnectionException e) {
			fail(res, e);
		}
		return res;
	}

	public GHS_BankTransfer brokerToBank(String user_id_cls, String user_id, String company_id, String currency,
			String cptl_amt, String ext_inst, String acc_pwd) {
		// No trade-password check is made here; acc_pwd goes straight into the transfer request.
		try {
			return parser.parseBankTranfer(request(maker.makeBrokerToBank(user_id_cls, user_id, company_id, currency,
					cptl_amt, ext_inst, acc_pwd)));
		} catch (ConnectionException e) {
			return fail(new GHS_BankTransfer(), e);
		}
	}

	/**
	 * 查询银证转账记录，sec_acc 取资金查询应答中的资金账号
	 */
	public GHS_QueryBankTransfer queryBankTransfer(String user_id_cls, String user_id, String company_id,
			String currency) {
		// sec_acc is the account in the first row of the funds cached by getCashInfo, or empty
		// when that answer had no rows.
		String sec_acc = GHS_Context.mCashInfo.rows.size() > 0 ? GHS_Context.mCashInfo.rows.get(0).account : "";
		try {
			return parser.parseQueryBankTransfer(request(maker.makeBankTransferQuery(user_id_cls, user_id, company_id,
					currency, sec_acc)));
		} catch (ConnectionException e) {
			return fail(new GHS_QueryBankTransfer(), e);
		}
	}

	/**
	 * 持仓股票的名称、现价、昨收，以不带前缀的代码为键
	 * 
	 * @param codes 带市场前缀的股票代码
	 */
	public HashMap<String, TradeStockInfo> getTradeStockMarket(ArrayList<String> codes) {
		// Goes over HTTP to the price server, not the trade socket; the codes are joined with
		// commas into one code parameter, so two codes a and b are sent as "a,b".
		Map<String, Object> params = URL.paramsToMapCantainSessionId("code", TextUtils.join(",", codes),
				"pkgtype", "10001", "val", "1");
		return Http.getTradeStockInfo(Constants.PRICE_SERVER + "/RDS.ashx", params, true);
	}

	/**
	 * 股票涨跌停价，以带前缀的代码为键
	 */
	public HashMap<String, GHS_StockPriceLimit> queryPriceLimit(String stockCode, String uid, ReqParams mSession) {
		// The code goes into the query string, and HttpUtil.toUrl adds the session parameters.
		return Http.getPriceLimit(HttpUtil.toUrl(Constants.PRICE_SERVER + "/jybapp/stock/price_limit?code=" + stockCode,
				mSession), null, true);
	}

	public QuotationStockInfo queryStockDetail(String stockCode) {
		QuotationStockInfo stockInfo = new QuotationStockInfo();
		// Package type 10002 is read back as a map with keys such as Name, Code and Now; each
		// missing key below becomes an empty string.
		Map<String, Object> params = URL.paramsToMapCantainSessionId("code", stockCode, "PkgType", "10002", "val", "1");
		Map<String, Object> map = Http.post(Constants.PRICE_SERVER + "/RDS.ashx", params, true);

		stockInfo.stockName = (map.get("Name") != null ? map.get("Name") : "").toString();
		stockInfo.stockCode = (map.get("Code") != null ? map.get("Code") : "").toString();
		// 去掉市场前缀
		if (stockInfo.stockCode.length() > 1) {
			stockInfo.stockCode = stockInfo.stockCode.substring(1);
		}
		stockInfo.lotSize = (map.get("LotSize") != null ? map.get("LotSize") : "").toString();
		stockInfo.nowPrice = (map.get("Now") != null ? map.get("Now") : "").toString();
		stockInfo.currency = (map.get("Currency") != null ? map.get("Currency") : "").toString();
		stockInfo.sell_1 = (map.get("Sell1") != null ? map.get("Sell1") : "").toString();
		stockInfo.buy_1 = (map.get("Buy1") != null ? map.get("Buy1") : "").toString();
		return stockInfo;
	}

	public StockPriceTen queryQuoteDetail(String stockCode) {
		StockPriceTen stockPriceTen = new StockPriceTen();
		// Package type 1 is read as ten levels per side: level i comes from keys BPi and BVi for
		// bids and SPi and SVi for asks, e.g. BP0 and BV0 for the first bid.
		Map<String, Object> params = URL.paramsToMapCantainSessionId("code", stockCode, "val", "1", "pkgtype", "1");
		Map<String, Object> map = Http.post(Constants.PRICE_SERVER + "/RDS.ashx", params, true);

		for (int i = 0; i < 10; i++) {
			// A missing key leaves a null price or quantity in that level, and titles are left
			// empty.
			stockPriceTen.stockPriceTenListBuy.add(new PriceItem("", (String) map.get("BP" + i), (String) map.get("BV" + i)));
			stockPriceTen.stockPriceTenListSell.add(new PriceItem("", (String) map.get("SP" + i), (String) map.get("SV" + i)));
		}
		return stockPriceTen;
	}
}
