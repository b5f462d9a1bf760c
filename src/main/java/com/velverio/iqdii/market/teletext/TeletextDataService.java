/*
 * Speaks a binary request/reply protocol over one TeletextSocketConn for whichever Activity is
 * current, encoding outgoing packets and decoding incoming ones into the model objects that
 * activity holds. Callers get the shared instance through getInstance, call connect, then login,
 * which runs preLogin and stores the session id in TeletextGlobal. Only after that should they
 * send queries such as searchPrice, searchTrade or the broker requests, because every query copies
 * TeletextGlobal.sessionId into its packet. Queries only send; answers and server pushes come back
 * through receive, which dispatches on the leading protocol number to a decoder that updates the
 * StockPrice, Trade or BrokerList held by TeletextActivity and then calls that activity's push
 * method. quitAndwait and getInstance together keep the socket open for a grace period after a
 * screen is left.
 */
package com.velverio.iqdii.market.teletext;

import android.app.Activity;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Teletextservice
 */
public class TeletextDataService implements TeletextSocketConn.SocketResponse {

	/**
	 * Single shared instance, created lazily by getInstance and never cleared here, so every
	 * caller shares one connection and one login state.
	 */
	private static TeletextDataService service;
	/**
	 * Current socket, null until connect runs; each connect closes it and replaces it, and the new
	 * socket calls back into receive.
	 */
	private TeletextSocketConn conn;
	/**
	 * Pending delayed close from quitAndwait, static so a later getInstance can cancel it; a
	 * cancelled java.util.Timer cannot be scheduled again, which is why quitAndwait always builds
	 * a new one.
	 */
	private static Timer timer;
	/**
	 * Receiver of all decoded data; decoders deliver only when it is a TeletextActivity and drop
	 * the data otherwise.
	 */
	private Activity currActivity;
	/**
	 * Set by login and cleared by close; isLogined() also requires a connected socket, so this
	 * flag alone does not mean queries will be sent.
	 */
	private boolean isLogined = false;
	/**
	 * 离开后等候时间
	 */
	public final static int TIME_FOR＿WAIT = 3 * 60 * 1000;

	/**
	 * Number of 2-byte broker codes per side in the broker list reply and per broker push; 40
	 * codes take 80 bytes.
	 */
	public static final int BROKER_COUNT_PER_TIME = 40;

	/**
	 * The Activity argument is not stored here; getInstance assigns currActivity right after
	 * construction and again on every later call.
	 */
	private TeletextDataService(Activity current) {
		isLogined = false;
	}

	/**
	 * Cancels any pending delayed close before returning, so coming back within the wait time
	 * keeps the existing socket and login. The given activity always replaces the previous one, so
	 * replies that arrive later go to the newest caller.
	 */
	public static TeletextDataService getInstance(Activity curActivity) {
		if (timer != null) {
			timer.cancel();
		}
		if (service == null) {
			service = new TeletextDataService(curActivity);
		}
		service.currActivity = curActivity;
		return service;
	}

	/**
	 * 与服务器连接
	 * 
	 * @param ip
	 * @param port
	 */
	public void connect(int type,  String ip, int port) throws Exception {
		// Any previous socket is closed first, so the service holds at most one.
		if (conn != null) {
			conn.closeAll();
		}
		// Asynchronous mode with this service as the callback, so replies and unsolicited pushes
		// reach receive.
		conn = new TeletextSocketConn(TeletextSocketConn.RS_TYPE_ASYNCHRONISM, ip, port,
				this);

	}

	public boolean isLogined() {
		// All three must hold: a socket exists, it reports connected, and the last login succeeded
		// with no close since.
		return conn != null && conn.isConnected() && isLogined;
	}

	public void setLogined(boolean logined) {
		this.isLogined = logined;
	}

	/**
	 * Also runs on the java.util.Timer background thread when the delay from quitAndwait expires;
	 * conn is kept, and its isConnected result then decides whether later queries are sent.
	 */
	public void close() {
		Log.i("TeletextActivity", "close socket");
		isLogined = false;
		if (conn != null) {
			conn.closeAll();
		}
	}

	/**
	 * Defers close by TIME_FOR＿WAIT, 3 × 60 × 1000 = 180000 ms, so the socket survives a short
	 * absence; a getInstance call within that time cancels the close. Calling this twice restarts
	 * the delay instead of stacking two closes.
	 */
	public void quitAndwait() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				close();
			}
		}, TIME_FOR＿WAIT);
	}

	/**
	 * 登录
	 */
	public int login(String userId, String pwd, String ip) {
		// preLogin must return 0 before the user login is sent; any other value is returned
		// unchanged, including -100 when the socket is not connected or no reply came. preLogin
		// uses conn without a null check, so connect must run first.
		int succ = preLogin();
		if (succ == 0) {
			// Fixed 86-byte login packet, built from its fields: 4 length + 2 protocol + 10 client
			// type + 8 version + 20 user id + 20 password + 2 language + 20 ip = 86, matching the
			// offsets passed to arrayCopy below.
			int len = 86;
			TeletextGlobal.userLoginInfo = new byte[len];
			byte[] lenData = TeletextUtil.intToByteArray(len, 4);
			byte[] protocalData = TeletextUtil.intToByteArray(15076, 2);

			byte[] utData = TeletextUtil.fillBytesByZero(
					"Mobile".getBytes(), 10);
			byte[] versionData = TeletextUtil.doubleToByte(0.01);
			byte[] idData = TeletextUtil.fillBytesByZero(userId.getBytes(),
					20);
			// After being sized, the id and password fields go through reverseBytes, the same
			// treatment preLogin gives its own id and password fields.
			idData = TeletextUtil.reverseBytes(idData);
			byte[] pwdData = TeletextUtil.fillBytesByZero(
					pwd.getBytes(), 20);
			pwdData = TeletextUtil.reverseBytes(pwdData);

			byte[] lanData = TeletextUtil.intToByteArray(TeletextGlobal.language, 2);

			byte[] ipData = TeletextUtil.fillBytesByZero(ip.getBytes(), 20);

			TeletextUtil.arrayCopy(lenData, TeletextGlobal.userLoginInfo, 0);
			TeletextUtil.arrayCopy(protocalData, TeletextGlobal.userLoginInfo, 4);
			TeletextUtil.arrayCopy(utData, TeletextGlobal.userLoginInfo, 6);
			TeletextUtil.arrayCopy(versionData, TeletextGlobal.userLoginInfo, 16);
			TeletextUtil.arrayCopy(idData, TeletextGlobal.userLoginInfo, 24);
			TeletextUtil.arrayCopy(pwdData, TeletextGlobal.userLoginInfo, 44);
			TeletextUtil.arrayCopy(lanData, TeletextGlobal.userLoginInfo, 64);
			TeletextUtil.arrayCopy(ipData, TeletextGlobal.userLoginInfo, 66);

			// Reset before sending, so a failed or missing reply leaves loginSucc at -1 and a
			// blank 33-byte session id instead of the previous session's values.
			TeletextGlobal.loginSucc = -1;
			TeletextGlobal.sessionId = new byte[33];

			// sendAndReceive returns the reply directly, so the login answer is handled here and
			// does not go through receive.
			byte[] buf = conn.sendAndReceive(TeletextGlobal.userLoginInfo);

			if (buf != null) {
				// The login result is the 4-byte value at offset 42, and only 0 counts as success.
				// The 33 session-id bytes starting at offset 46 are then copied into
				// TeletextGlobal.sessionId, which every later query places at offset 6.
				succ = TeletextUtil.byteArrayToInt(buf, 42, 4);
				if (succ == 0) {
					TeletextUtil.subArray(buf, TeletextGlobal.sessionId, 46);
					TeletextGlobal.loginSucc = 0;
					// The socket type is switched to 1 only after a successful login; preLogin
					// sets it to 0 before its own exchange.
					conn.setType(1);
				}

			}
			Log.i("TeletextActivity", succ == 0 ? "登录成功" : "登录失败");
			if (succ == 0)
				isLogined = true;
			else {
				isLogined = false;
			}

		}
		return succ;
	}

	/**
	 * Sends the fixed 54-byte preliminary request with protocol 15000 and returns the 4-byte
	 * status at the end of the reply, or -100 when the socket is not connected or no reply comes
	 * back. Layout: length at 0, protocol at 4, a 20-byte client-type field at 6, 8-byte version
	 * at 26, 10-byte id at 34 and 10-byte password at 44, ending at 54.
	 */
	private int preLogin() {
		byte[] lenData = TeletextUtil.intToByteArray(54, 4);
		byte[] protocalData = TeletextUtil.intToByteArray(15000, 2);

		byte[] utData = TeletextUtil.fillBytesByZero(
				"ThirdPartyProxy".getBytes(), 20);
		byte[] versionData = TeletextUtil.doubleToByte(0.01);
		byte[] idData = TeletextUtil.fillBytesByZero("test".getBytes(),
				10);
		idData = TeletextUtil.reverseBytes(idData);
		byte[] pwdData = TeletextUtil.fillBytesByZero("123456".getBytes(),
				10);
		pwdData = TeletextUtil.reverseBytes(pwdData);

		byte[] allDatas = new byte[54];
		TeletextUtil.arrayCopy(lenData, allDatas, 0);
		TeletextUtil.arrayCopy(protocalData, allDatas, 4);
		TeletextUtil.arrayCopy(utData, allDatas, 6);
		TeletextUtil.arrayCopy(versionData, allDatas, 26);
		TeletextUtil.arrayCopy(idData, allDatas, 34);
		TeletextUtil.arrayCopy(pwdData, allDatas, 44);

		int succ = -100;
		// Reading the status at buf.length - 4 makes the result independent of how long the reply
		// body is.
		if (conn.isConnected()) {
			// Type 0 is set before every preliminary exchange, so a type of 1 left by an earlier
			// successful login does not carry over into it.
			conn.setType(0);
			byte[] buf = conn.sendAndReceive(allDatas);
			if (buf != null) {
				succ = TeletextUtil.byteArrayToInt(buf, buf.length - 4, 4);
			}
		}
		return succ;
	}

	/**
	 * Builds a 54-byte price query with protocol 15006: session id at 6 to 38, 11-byte code at 39,
	 * 2-byte request type at 50 and 2-byte language at 52. The reply arrives later through receive
	 * as 15007 or 15064 and is decoded by searchStockPrice. Nothing is sent when no connected
	 * socket exists, and the caller is not told.
	 */
	public void searchPrice(StockPrice stockPrice) {
		// Only a request type of 0 is changed to 3 in ten-level mode; any other type the caller
		// set is kept. The StockPrice is changed in place, so reqType and reqLan stay changed
		// after the call.
		if (stockPrice.reqType == 0) {
			if (TeletextGlobal.isTenPrice) {
				stockPrice.reqType = 3;
			}
		}
		stockPrice.reqLan = TeletextGlobal.language;
		byte[] lenData = TeletextUtil.intToByteArray(54, 4);
		int number = 15006;
		byte[] protocalData = TeletextUtil.intToByteArray(number, 2);
		byte[] sessData = TeletextGlobal.sessionId;
		byte[] keyData = TeletextUtil.fillBytesByZero(
				stockPrice.reqCode.getBytes(), 11);
		byte[] typeData = TeletextUtil.intToByteArray(stockPrice.reqType, 2);
		byte[] lanData = TeletextUtil.intToByteArray(stockPrice.reqLan, 2);
		byte[] allDatas = new byte[54];
		TeletextUtil.arrayCopy(lenData, allDatas, 0);
		TeletextUtil.arrayCopy(protocalData, allDatas, 4);
		TeletextUtil.arrayCopy(sessData, allDatas, 6);
		TeletextUtil.arrayCopy(keyData, allDatas, 39);
		TeletextUtil.arrayCopy(typeData, allDatas, 50);
		TeletextUtil.arrayCopy(lanData, allDatas, 52);

		if (conn != null && conn.isConnected()) {
			conn.send(allDatas);
		}
	}

	/**
	 * Same 54-byte layout as searchPrice, with reqMax in the 2-byte slot at 50. Protocol 15010 is
	 * used normally and 15069 when TeletextGlobal.isTenPrice is set; the answers come back as
	 * 15011 or 15070 and are handled by searchTrade(byte[], int).
	 */
	public void searchTrade(Trade trade) {
		trade.reqLan = TeletextGlobal.language;
		// State is reset to 0 before sending; the reply decoder sets it to 1 once it has stored a
		// successful result.
		trade.state = 0;

		byte[] lenData = TeletextUtil.intToByteArray(54, 4);
		int number = 15010;
		if (TeletextGlobal.isTenPrice) {
			number = 15069;
		}
		byte[] protocalData = TeletextUtil.intToByteArray(number, 2);

		byte[] sessData = TeletextGlobal.sessionId;
		byte[] keyData = TeletextUtil.fillBytesByZero(trade.reqKey.getBytes(), 11);

		byte[] maxData = TeletextUtil.intToByteArray(trade.reqMax, 2);
		byte[] lanData = TeletextUtil.intToByteArray(trade.reqLan, 2);
		byte[] allDatas = new byte[54];
		TeletextUtil.arrayCopy(lenData, allDatas, 0);
		TeletextUtil.arrayCopy(protocalData, allDatas, 4);
		TeletextUtil.arrayCopy(sessData, allDatas, 6);
		TeletextUtil.arrayCopy(keyData, allDatas, 39);
		TeletextUtil.arrayCopy(maxData, allDatas, 50);
		TeletextUtil.arrayCopy(lanData, allDatas, 52);

		if (conn != null && conn.isConnected()) {
			conn.send(allDatas);
		}
	}

	/**
	 * 请求经纪列表
	 * 
	 * @param brokerList
	 */
	public void queryBrokerList(BrokerList brokerList, boolean isReqBrokerName) {
		// Normalizes the stock code in place: a code of any length other than 6 is left-padded
		// with zeros to 5 characters and prefixed with E. For example "700" has length 3, gets 2
		// zeros to become "00700", and then becomes "E00700". A 6-character code, including one
		// already normalized, is kept as is, so repeated calls leave it unchanged. A code longer
		// than 5 characters but not 6 gets no zeros, only the prefix.
		String key = brokerList.reqStockCode;
		int len = key.length();
		if (len != 6) {
			len = 5 - len;

			for (int i = 0; i < len; i++) {
				key = "0" + key;
			}
			key = "E" + key;
		}
		brokerList.reqStockCode = key;

		// 52-byte request with protocol 15049: session id at 6, 2-byte language at 39 and the
		// 11-byte code at 41, ending at 52. The reply is handled by queryBrokerList(byte[]).
		byte[] allDatas = new byte[52];
		byte[] lenData = TeletextUtil.intToByteArray(allDatas.length, 4);
		byte[] protocalData = TeletextUtil.intToByteArray(15049, 2);
		byte[] sessData = TeletextGlobal.sessionId;
		// When isReqBrokerName is false the language field carries -1; otherwise a language of 0
		// is sent as 1.
		int language = isReqBrokerName ? TeletextGlobal.language : -1;
		if (language == 0) {
			language = 1;
		}
		byte[] lanData = TeletextUtil.intToByteArray(language, 2);

		byte[] keyData = TeletextUtil.fillBytesByZero(
				brokerList.reqStockCode.getBytes(), 11);

		TeletextUtil.arrayCopy(lenData, allDatas, 0);
		TeletextUtil.arrayCopy(protocalData, allDatas, 4);
		TeletextUtil.arrayCopy(sessData, allDatas, 6);
		TeletextUtil.arrayCopy(lanData, allDatas, 39);
		TeletextUtil.arrayCopy(keyData, allDatas, 41);

		if (conn != null && conn.isConnected()) {
			conn.send(allDatas);
		}
	}

	/****
	 * 查询经纪名称
	 * 
	 * @param brokerList
	 * @param isFullName
	 */
	public void queryBrokerNames(BrokerList brokerList, boolean isFullName) {
		// Only codes that BrokersMap reports as not yet requested in the chosen mode are sent; if
		// none remain, no packet is built.
		BrokerList querybrokerList = checkCachedBroker(brokerList, isFullName);
		int len = querybrokerList.brokers.size();
		if (len < 1) {
			return;
		}

		// The packet is 44 bytes plus 2 per code: header, session id at 6, language at 39, 1-byte
		// full-name flag at 41, 2-byte count at 42 and codes from 44. With 3 codes it is 50 bytes,
		// and the codes sit at 44, 46 and 48.
		byte[] allDatas = new byte[44 + len * 2];
		byte[] lenData = TeletextUtil.intToByteArray(allDatas.length, 4);
		byte[] protocalData = TeletextUtil.intToByteArray(15051, 2);
		byte[] sessData = TeletextGlobal.sessionId;
		int language = TeletextGlobal.language;
		if (language == 0) {
			language = 1;
		}
		byte[] lanData = TeletextUtil.intToByteArray(language, 2);
		byte[] keyData = TeletextUtil
				.intToByteArray(isFullName ? 1 : 0, 1);
		byte[] countData = TeletextUtil.intToByteArray(len, 2);

		TeletextUtil.arrayCopy(lenData, allDatas, 0);
		TeletextUtil.arrayCopy(protocalData, allDatas, 4);
		TeletextUtil.arrayCopy(sessData, allDatas, 6);
		TeletextUtil.arrayCopy(lanData, allDatas, 39);
		TeletextUtil.arrayCopy(keyData, allDatas, 41);
		TeletextUtil.arrayCopy(countData, allDatas, 42);

		for (int i = 0; i < len; i++) {
			Broker broker = querybrokerList.brokers.get(i);
			byte[] idData = TeletextUtil.intToByteArray(broker.brokerCode, 2);
			TeletextUtil.arrayCopy(idData, allDatas, 44 + i * 2);
		}

		if (conn != null && conn.isConnected()) {
			conn.send(allDatas);
		}
	}

	/**
	 * 检查已缓存的经纪,已经被查询到,则不再从服务器请求
	 */
	private BrokerList checkCachedBroker(BrokerList brokerList,
			boolean isFullName) {
		// Builds a new list of the brokers that still need a name and leaves the input list
		// unmodified. Codes of zero or below are dropped whatever BrokersMap says, and a code
		// listed twice is kept twice.
		BrokerList querybrokerList = new BrokerList();
		for (int i = 0; i < brokerList.brokers.size(); i++) {
			Broker broker = brokerList.brokers.get(i);
			int id = broker.brokerCode;
			boolean has = false;
			if (isFullName) {
				has = BrokersMap.getInstance().isFullRequested(id);
			} else {
				has = BrokersMap.getInstance().isSimpleRequested(id);
			}
			if (id <= 0) {
				continue;
			}
			if (!has) {
				querybrokerList.brokers.add(brokerList.brokers.get(i));
			}
		}
		return querybrokerList;
	}

	/**
	 * 查询单个消息
	 * 
	 * @param stockPrice
	 */
	public void searchItemMessageInTeletxt(StockPrice stockPrice) {
		// A null input or code returns without sending. The 24-byte packet carries no session id:
		// length, protocol 10006, a 4-byte field set to 8 at 6, a count of 1 at 10 and the 10-byte
		// code at 14.
		if (stockPrice == null || stockPrice.reqCode == null)
			return;
		byte[] lenData = TeletextUtil.intToByteArray(24, 4);
		byte[] protocalData = TeletextUtil.intToByteArray(10006, 2);
		byte[] dataType = TeletextUtil.intToByteArray(8, 4);
		byte[] number = TeletextUtil.intToByteArray(1, 4);
		byte[] mStocks = TeletextUtil.fillBytesByZero(stockPrice.reqCode.getBytes(), 10);

		byte[] allDatas = new byte[24];
		TeletextUtil.arrayCopy(lenData, allDatas, 0);
		TeletextUtil.arrayCopy(protocalData, allDatas, 4);
		TeletextUtil.arrayCopy(dataType, allDatas, 6);
		TeletextUtil.arrayCopy(number, allDatas, 10);
		TeletextUtil.arrayCopy(mStocks, allDatas, 14);

		if (conn != null && conn.isConnected()) {
			conn.send(allDatas);
		}
	}

	/**
	 * 22-byte request with protocol 11005 and no session id: 11-byte code at 6, 1-byte action at
	 * 17 and 4-byte channel at 18. code must not be null, because getBytes is called on it
	 * directly.
	 */
	public void requestItemChannel(String code, int actionType, int channelType) {
		byte[] lenData = TeletextUtil.intToByteArray(22, 4);
		byte[] protocalData = TeletextUtil.intToByteArray(11005, 2);
		byte[] codeData = TeletextUtil.fillBytesByZero(code.getBytes(), 11);
		byte[] operateData = TeletextUtil.intToByteArray(actionType, 1);
		byte[] channelData = TeletextUtil.intToByteArray(channelType, 4);

		byte[] allDatas = new byte[22];
		TeletextUtil.arrayCopy(lenData, allDatas, 0);
		TeletextUtil.arrayCopy(protocalData, allDatas, 4);
		TeletextUtil.arrayCopy(codeData, allDatas, 6);
		TeletextUtil.arrayCopy(operateData, allDatas, 17);
		TeletextUtil.arrayCopy(channelData, allDatas, 18);

		if (conn != null && conn.isConnected()) {
			conn.send(allDatas);
		}
	}

	@Override
	public void receive(byte[] data) {
		// Buffers shorter than 2 bytes cannot hold the protocol number and are ignored, and
		// protocols not listed below are ignored as well.
		if (data == null || data.length < 2) {
			return;
		}
		// Incoming buffers start with the 2-byte protocol and lack the 4-byte length prefix of
		// outgoing packets, so reply offsets sit 4 below the matching request fields; for example
		// the session id is at 2 in replies and at 6 in requests.
		int protocal = TeletextUtil.byteArrayToInt(data, 0, 2);
		Log.i("TeletextActivity", "receive protocal:" + protocal);
		// Paired protocols share one decoder and the protocol is passed along where one member of
		// the pair has extra fields: 15064, 11040, 11041 and 15070 carry ten levels or an extra
		// broker number.
		switch (protocal) {
		case 15007:// 查询价格
		case 15064:
			searchStockPrice(data, protocal);
			break;
		case 15050:// 请求经纪列表
			queryBrokerList(data);
			break;
		case 15052:// 查询经纪名称,返回
			queryBrokerNames(data);
			break;
		case 11040:// 逐笔（十档）
		case 11014:// 逐笔
			pushTradeTick(data, protocal);
			break;
		case 11018:// 推送经纪
			pushBrokerList(data);
			break;
		case 15008:// 查询指数价格
			searchIndexPrice(data);
			break;
		case 15011:
		case 15070:// 分时
			searchTrade(data, protocal);
			break;
		case 11007: // 浮点型数据
			pushFloat(data);
			break;
		case 11009: // 买卖价
			pushBidAsk(data);
			break;
		case 11010: // 成交股数及金额
			pushShareTurnover(data);
			break;
		case 11011: // 最新快照
			pushLastSnapShot(data);
			break;
		case 11012: // 证券一档推送
			pushBidAsk1(data);
			break;
		case 11013: // 证券五档数据推送
			pushBidAsk5(data);
			break;
		case 11021: // 新证券一档推送
			pushBidAsk1Ext(data);
			break;
		case 11022: // 证券五档数据推送
		case 11041: // 证券十档数据推送
			pushBidAsk5Ext(data, protocal);
			break;
		case 11023:
			pushInt(data);
			break;
		}

	}

	/**
	 * Empty, so the socket's data-clear notification changes no state in this service.
	 */
	@Override
	public void onDataClear() {

	}

	/**
	 * 推送逐笔 11040 11014
	 * 
	 * @param buf
	 */
	private void pushTradeTick(byte[] buf, int protocal) {
		// Decodes one pushed tick, 11014 or 11040, where 11040 appends a 2-byte broker number. The
		// tick is added only when the activity's Trade has the same key as the 11-byte code at
		// offset 8. Layout: 2-byte time at 6, code at 8, type at 19, float price at 20, 4-byte
		// integer share at 24, float turnover at 28, 2 skipped bytes, direction at 34 and broker
		// number at 35.
		boolean is10Price = false;
		if (protocal == 11040) {
			is10Price = true;
		}
		if (currActivity instanceof TeletextActivity) {
			TeletextActivity tp = (TeletextActivity) currActivity;
			String key = TeletextUtil.byteToString(buf, 8, 11,
					"UTF-8");
			Trade trade = (Trade) tp.getTrade();
			if (trade == null) {
				return;
			}
			if (trade.reqKey.equals(key)) {
				int index = 6;
				TradeChildren child = new TradeChildren();
				int time = TeletextUtil.byteArrayToInt(buf,
						index, 2);
				// Splits the 2-byte raw time with the bases 1800 and 30 into a packed three-part
				// number. For 20000: 20000 / 1800 = 11 gives 110000; 20000 % 1800 = 200 and 200 /
				// 30 = 6 gives 600; 20000 % 30 = 20. The stored time is 110620.
				time = time / 1800 * 10000 + (time % 1800) / 30 * 100
						+ time % 30;
				child.time = time;
				index = 8 + 11;
				child.type = TeletextUtil.byteArrayToInt(buf,
						index, 1);
				index += 1;
				child.price = TeletextUtil.byteToFloat(buf,
						index);
				index += 4;
				child.share = TeletextUtil.byteArrayToInt(buf,
						index, 4);
				index += 4;

				child.turnover = TeletextUtil.byteToFloat(buf,
						index);
				// 成交额之后跳过2字节
				index += 4 + 2;
				child.direction = TeletextUtil.byteArrayToInt(buf,
						index, 1);
				// Any direction other than 0 or 1 is stored as 2, so consumers see only three
				// values.
				if (child.direction != 0 && child.direction != 1) {
					child.direction = 2;
				}

				index += 1;
				if (is10Price) {
					child.brokerNo = TeletextUtil.byteArrayToInt(
							buf, index, 2);
					index += 2;
				}
				tp.pushTradeChild(child);
			}

		}

	}

	/**
	 * 推送经纪
	 * 
	 * @param data
	 */
	public void pushBrokerList(byte[] data) {
		// Reads the 1-byte flag at offset 19 and 40 broker codes of 2 bytes each from offset 20 to
		// 99. A flag of exactly 1 becomes the boolean passed to pushBrokersData. No stock code is
		// checked, so every such push goes to the current activity.
		int index = 19;
		int desIndex = 1;
		int isBuy = TeletextUtil.byteArrayToInt(data, index, desIndex);
		index += desIndex;
		boolean is10Price;
		if ((byte) isBuy == 1) {
			is10Price = true;
		} else {
			is10Price = false;
		}
		int[] brokers = new int[BROKER_COUNT_PER_TIME];
		for (int i = 0; i < brokers.length; i++) {
			int brokerCode = TeletextUtil.byteArrayToInt(data, index + 2
					* i, 2);
			brokers[i] = brokerCode;
		}
		if (currActivity instanceof TeletextActivity) {
			((TeletextActivity) currActivity).pushBrokersData(brokers, is10Price);
		}
	}

	/**
	 * Decodes a full-depth push: 11022 carries five levels and 11041 ten. After the 11-byte code
	 * at 10, fields start at 21 in blocks: bid prices, bid volumes, ask prices and ask volumes as
	 * 4-byte floats, then buy and sell broker codes as 2-byte ints. Five levels fill 20 floats (80
	 * bytes, up to 101) plus 10 codes (20 bytes) and end at 121; ten levels take 160 plus 40 bytes
	 * and end at 221.
	 */
	private void pushBidAsk5Ext(byte[] buf, int protocal) {
		boolean is10Price = false;
		if (protocal == 11041) {
			is10Price = true;
		}
		String key = TeletextUtil.byteToString(buf, 10, 11,
				"UTF-8");
		int index = 2;
		int desIndex = 4;
		int time = TeletextUtil.byteArrayToInt(buf, index, desIndex);
		index += desIndex;
		time = TeletextUtil.byteArrayToInt(buf, index, desIndex);

		index = 10 + 11;

		// 买盘价格
		float bid = TeletextUtil.byteToFloat(buf, index);
		index += desIndex;
		float bid2 = TeletextUtil.byteToFloat(buf, index);
		index += desIndex;
		float bid3 = TeletextUtil.byteToFloat(buf, index);
		index += desIndex;
		float bid4 = TeletextUtil.byteToFloat(buf, index);
		index += desIndex;
		float bid5 = TeletextUtil.byteToFloat(buf, index);
		index += desIndex;

		float bid6 = 0.00f;
		float bid7 = 0.00f;
		float bid8 = 0.00f;
		float bid9 = 0.00f;
		float bid10 = 0.00f;
		if (is10Price) {
			bid6 = TeletextUtil.byteToFloat(buf, index);
			index += desIndex;
			bid7 = TeletextUtil.byteToFloat(buf, index);
			index += desIndex;
			bid8 = TeletextUtil.byteToFloat(buf, index);
			index += desIndex;
			bid9 = TeletextUtil.byteToFloat(buf, index);
			index += desIndex;
			bid10 = TeletextUtil.byteToFloat(buf, index);
			index += desIndex;
		}

		// 买盘下单量
		float bv = TeletextUtil.byteToFloat(buf, index) * 100;
		index += desIndex;
		float bv2 = TeletextUtil.byteToFloat(buf, index) * 100;
		index += desIndex;
		float bv3 = TeletextUtil.byteToFloat(buf, index) * 100;
		index += desIndex;
		float bv4 = TeletextUtil.byteToFloat(buf, index) * 100;
		index += desIndex;
		float bv5 = TeletextUtil.byteToFloat(buf, index) * 100;
		index += desIndex;

		float bv6 = 0.00f;
		float bv7 = 0.00f;
		float bv8 = 0.00f;
		float bv9 = 0.00f;
		float bv10 = 0.00f;
		if (is10Price) {
			bv6 = TeletextUtil.byteToFloat(buf, index) * 100;
			index += desIndex;
			bv7 = TeletextUtil.byteToFloat(buf, index) * 100;
			index += desIndex;
			bv8 = TeletextUtil.byteToFloat(buf, index) * 100;
			index += desIndex;
			bv9 = TeletextUtil.byteToFloat(buf, index) * 100;
			index += desIndex;
			bv10 = TeletextUtil.byteToFloat(buf, index) * 100;
			index += desIndex;
		}

		// 卖盘价格
		float ask = TeletextUtil.byteToFloat(buf, index);
		index += desIndex;
		float ask2 = TeletextUtil.byteToFloat(buf, index);
		index += desIndex;
		float ask3 = TeletextUtil.byteToFloat(buf, index);
		index += desIndex;
		float ask4 = TeletextUtil.byteToFloat(buf, index);
		index += desIndex;
		float ask5 = TeletextUtil.byteToFloat(buf, index);
		index += desIndex;

		float ask6 = 0.00f;
		float ask7 = 0.00f;
		float ask8 = 0.00f;
		float ask9 = 0.00f;
		float ask10 = 0.00f;
		if (is10Price) {
			ask6 = TeletextUtil.byteToFloat(buf, index);
			index += desIndex;
			ask7 = TeletextUtil.byteToFloat(buf, index);
			index += desIndex;
			ask8 = TeletextUtil.byteToFloat(buf, index);
			index += desIndex;
			ask9 = TeletextUtil.byteToFloat(buf, index);
			index += desIndex;
			ask10 = TeletextUtil.byteToFloat(buf, index);
			index += desIndex;
		}

		// 卖盘下单量
		float sv = TeletextUtil.byteToFloat(buf, index) * 100;
		index += desIndex;
		float sv2 = TeletextUtil.byteToFloat(buf, index) * 100;
		index += desIndex;
		float sv3 = TeletextUtil.byteToFloat(buf, index) * 100;
		index += desIndex;
		float sv4 = TeletextUtil.byteToFloat(buf, index) * 100;
		index += desIndex;
		float sv5 = TeletextUtil.byteToFloat(buf, index) * 100;
		index += desIndex;

		float sv6 = 0.00f;
		float sv7 = 0.00f;
		float sv8 = 0.00f;
		float sv9 = 0.00f;
		float sv10 = 0.00f;
		if (is10Price) {
			sv6 = TeletextUtil.byteToFloat(buf, index) * 100;
			index += desIndex;
			sv7 = TeletextUtil.byteToFloat(buf, index) * 100;
			index += desIndex;
			sv8 = TeletextUtil.byteToFloat(buf, index) * 100;
			index += desIndex;
			sv9 = TeletextUtil.byteToFloat(buf, index) * 100;
			index += desIndex;
			sv10 = TeletextUtil.byteToFloat(buf, index) * 100;
			index += desIndex;
		}

		// 买盘一档下单经纪
		desIndex = 2;
		int bb1 = TeletextUtil.byteArrayToInt(buf, index, desIndex);
		index += desIndex;

		// 买盘二档报单经纪
		int bb2 = TeletextUtil.byteArrayToInt(buf, index, desIndex);
		index += desIndex;

		// 买盘三档报单经纪
		int bb3 = TeletextUtil.byteArrayToInt(buf, index, desIndex);
		index += desIndex;

		// 买盘四档报单经纪
		int bb4 = TeletextUtil.byteArrayToInt(buf, index, desIndex);
		index += desIndex;

		// 买盘五档报单经纪
		int bb5 = TeletextUtil.byteArrayToInt(buf, index, desIndex);
		index += desIndex;

		int bb6 = 0;
		int bb7 = 0;
		int bb8 = 0;
		int bb9 = 0;
		int bb10 = 0;
		if (is10Price) {
			// 买盘六档报单经纪
			bb6 = TeletextUtil.byteArrayToInt(buf, index, desIndex);
			index += desIndex;

			// 买盘7档报单经纪
			bb7 = TeletextUtil.byteArrayToInt(buf, index, desIndex);
			index += desIndex;

			// 买盘8档报单经纪
			bb8 = TeletextUtil.byteArrayToInt(buf, index, desIndex);
			index += desIndex;

			// 买盘9档报单经纪
			bb9 = TeletextUtil.byteArrayToInt(buf, index, desIndex);
			index += desIndex;

			// 买盘10档报单经纪
			bb10 = TeletextUtil.byteArrayToInt(buf, index, desIndex);
			index += desIndex;
		}

		// 卖盘一档报单经纪
		int bs1 = TeletextUtil.byteArrayToInt(buf, index, desIndex);
		index += desIndex;

		// 卖盘二档报单经纪
		int bs2 = TeletextUtil.byteArrayToInt(buf, index, desIndex);
		index += desIndex;

		// 卖盘三档报单经纪
		int bs3 = TeletextUtil.byteArrayToInt(buf, index, desIndex);
		index += desIndex;

		// 卖盘四档报单经纪
		int bs4 = TeletextUtil.byteArrayToInt(buf, index, desIndex);
		index += desIndex;

		// 卖盘五档报单经纪
		int bs5 = TeletextUtil.byteArrayToInt(buf, index, desIndex);
		index += desIndex;

		int bs6 = 0;
		int bs7 = 0;
		int bs8 = 0;
		int bs9 = 0;
		int bs10 = 0;
		if (is10Price) {
			// 卖盘六档报单经纪
			bs6 = TeletextUtil.byteArrayToInt(buf, index, desIndex);
			index += desIndex;

			// 卖盘7档报单经纪
			bs7 = TeletextUtil.byteArrayToInt(buf, index, desIndex);
			index += desIndex;

			// 卖盘8档报单经纪
			bs8 = TeletextUtil.byteArrayToInt(buf, index, desIndex);
			index += desIndex;

			// 卖盘9档报单经纪
			bs9 = TeletextUtil.byteArrayToInt(buf, index, desIndex);
			index += desIndex;

			// 卖盘10档报单经纪
			bs10 = TeletextUtil.byteArrayToInt(buf, index, desIndex);
			index += desIndex;
		}

		// The parsed levels go into a fresh child whose ten-level fields are filled only for
		// 11041, and copyBidAsk5Ext receives the same flag when merging them into the displayed
		// child.
		StockPriceChildren child = new StockPriceChildren();
		child.buyPrice = bid;
		child.buyPrice2 = bid2;
		child.buyPrice3 = bid3;
		child.buyPrice4 = bid4;
		child.buyPrice5 = bid5;
		if (is10Price) {
			child.buyPrice6 = bid6;
			child.buyPrice7 = bid7;
			child.buyPrice8 = bid8;
			child.buyPrice9 = bid9;
			child.buyPrice10 = bid10;
		}

		child.buyVolume = bv;
		child.buyVolume2 = bv2;
		child.buyVolume3 = bv3;
		child.buyVolume4 = bv4;
		child.buyVolume5 = bv5;
		if (is10Price) {
			child.buyVolume6 = bv6;
			child.buyVolume7 = bv7;
			child.buyVolume8 = bv8;
			child.buyVolume9 = bv9;
			child.buyVolume10 = bv10;
		}

		child.sellPrice = ask;
		child.sellPrice2 = ask2;
		child.sellPrice3 = ask3;
		child.sellPrice4 = ask4;
		child.sellPrice5 = ask5;

		if (is10Price) {
			child.sellPrice6 = ask6;
			child.sellPrice7 = ask7;
			child.sellPrice8 = ask8;
			child.sellPrice9 = ask9;
			child.sellPrice10 = ask10;
		}

		child.sellVolume = sv;
		child.sellVolume2 = sv2;
		child.sellVolume3 = sv3;
		child.sellVolume4 = sv4;
		child.sellVolume5 = sv5;
		if (is10Price) {
			child.sellVolume6 = sv6;
			child.sellVolume7 = sv7;
			child.sellVolume8 = sv8;
			child.sellVolume9 = sv9;
			child.sellVolume10 = sv10;
		}

		child.buyBrokers = bb1;
		child.buyBrokers2 = bb2;
		child.buyBrokers3 = bb3;
		child.buyBrokers4 = bb4;
		child.buyBrokers5 = bb5;
		if (is10Price) {
			child.buyBrokers6 = bb6;
			child.buyBrokers7 = bb7;
			child.buyBrokers8 = bb8;
			child.buyBrokers9 = bb9;
			child.buyBrokers10 = bb10;
		}

		child.sellBrokers = bs1;
		child.sellBrokers2 = bs2;
		child.sellBrokers3 = bs3;
		child.sellBrokers4 = bs4;
		child.sellBrokers5 = bs5;
		if (is10Price) {
			child.sellBrokers6 = bs6;
			child.sellBrokers7 = bs7;
			child.sellBrokers8 = bs8;
			child.sellBrokers9 = bs9;
			child.sellBrokers10 = bs10;
		}
		if (currActivity instanceof TeletextActivity) {
			TeletextActivity tp = (TeletextActivity) currActivity;
			StockPrice stockPrice = (StockPrice) tp.getStockPrice();
			if (stockPrice == null) {
				return;
			}

			// Applied only when the activity shows the same code and its data came from a stock
			// price reply (15007 or 15064); an index snapshot or another code leaves this push
			// unused.
			if (stockPrice.reqCode.equals(key)
					&& (stockPrice.resProtocal == 15007 || stockPrice.resProtocal == 15064)) {

				StockPriceChildren.copyBidAsk5Ext(
						(StockPriceChildren) stockPrice.child, child, is10Price);
				tp.pushStockPrice(stockPrice);
			}
		}
	}

	/**
	 * 单纯的float类型数据更新，如成交金额
	 * 
	 * @param buf
	 */
	private void pushFloat(byte[] buf) {
		// Layout shared with pushInt: 4 bytes skipped after the protocol, a 4-byte time at 6, the
		// 11-byte code at 10, a 2-byte business id at 21 and the 4-byte value at 23.
		int index = 2;
		int desIndex = 4;
		index += desIndex;
		desIndex = 4;
		int time = TeletextUtil.byteArrayToInt(buf, index, desIndex);
		index += desIndex;
		desIndex = 11;
		String code = TeletextUtil.byteToString(buf, index, desIndex,
				"UTF-8");
		index += desIndex;
		desIndex = 2;
		int business = TeletextUtil.byteArrayToInt(buf, index, desIndex);
		index += desIndex;
		desIndex = 4;
		float floatValue = TeletextUtil.byteToFloat(buf, index);

		if (currActivity instanceof TeletextActivity) {
			TeletextActivity teletextActivity = (TeletextActivity) currActivity;

			StockPrice candidate = (StockPrice) teletextActivity
					.getStockPrice();
			if (candidate == null) {
				return;
			}
			if (!candidate.reqCode.equals(code)) {
				return;
			}
			if (candidate.resProtocal == 15007
					|| candidate.resProtocal == 15064) {
				StockPriceChildren child = (StockPriceChildren) candidate.child;
				// Business ids 0 to 8 select a stock field; an unknown id changes nothing, but the
				// price is still pushed to the activity again.
				switch (business) {
				case 0:
					child.prvClosePrice = floatValue;
					break;
				case 1:
					child.openPrice = floatValue;
					break;
				case 2:
					child.highPrice = floatValue;
					break;
				case 3:
					child.lowPrice = floatValue;
					break;
				case 4:
					child.nominalPrice = floatValue;
					break;
				case 5:
					child.share = floatValue;
					break;
				case 6:
					child.turnover = floatValue;
					break;
				case 7:
					child.buyPrice = floatValue;
					break;
				case 8:
					child.sellPrice = floatValue;
					break;
				}
				candidate.child = child;
				teletextActivity.pushStockPrice(candidate);
			} else if (candidate.resProtocal == 15008) {
				IndexPriceChildren child = (IndexPriceChildren) candidate.child;
				// The index branch handles only ids 0 to 6, so ids 7 and 8 change nothing here.
				switch (business) {
				case 0:
					child.prvClosePrice = floatValue;
					break;
				case 1:
					child.openPrice = floatValue;
					break;
				case 2:
					child.highPrice = floatValue;
					break;
				case 3:
					child.lowPrice = floatValue;
					break;
				case 4:
					child.nominalPrice = floatValue;
					break;
				case 5:
					child.share = floatValue;
					break;
				case 6:
					child.turnover = floatValue;
					break;
				}
				candidate.child = child;
				teletextActivity.pushStockPrice(candidate);
			}
		}
	}

	/****
	 * 单纯的int类型，一般是计数
	 * 
	 * @param buf
	 */
	private void pushInt(byte[] buf) {

		// Same header as pushFloat, but the value at 23 is read as a 4-byte int. Only business id
		// 9 is handled, and only for stock data, where it sets tickCount.
		int index = 2;
		int desIndex = 4;
		index += desIndex;
		desIndex = 4;
		int time = TeletextUtil.byteArrayToInt(buf, index, desIndex);
		index += desIndex;
		desIndex = 11;
		String code = TeletextUtil.byteToString(buf, index, desIndex,
				"UTF-8");
		index += desIndex;
		desIndex = 2;
		int business = TeletextUtil.byteArrayToInt(buf, index, desIndex);
		index += desIndex;
		desIndex = 4;
		int intValue = TeletextUtil.byteArrayToInt(buf, index, desIndex);

		if (currActivity instanceof TeletextActivity) {
			TeletextActivity teletextActivity = (TeletextActivity) currActivity;

			StockPrice candidate = (StockPrice) teletextActivity
					.getStockPrice();
			if (candidate == null) {
				return;
			}
			if (!candidate.reqCode.equals(code)) {
				return;
			}
			if (candidate.resProtocal == 15007
					|| candidate.resProtocal == 15064) {
				StockPriceChildren child = (StockPriceChildren) candidate.child;
				switch (business) {
				case 9:
					child.tickCount = intValue;
					break;
				}

				candidate.child = child;
				teletextActivity.pushStockPrice(candidate);
			}
		}

	}

	/**
	 * 证券买卖价
	 * 
	 * @param buf
	 */
	private void pushBidAsk(byte[] buf) {
		// After the code at 10, the bid price is at 21 and the ask price at 25; only stock data
		// (15007 or 15064) is updated.
		int index = 2;
		int desIndex = 4;
		index += desIndex;
		desIndex = 4;
		index += desIndex;
		desIndex = 11;
		String code = TeletextUtil.byteToString(buf, index, desIndex,
				"UTF-8");
		index += desIndex;
		desIndex = 4;

		float bidPrice = TeletextUtil.byteToFloat(buf, index);
		index += desIndex;
		float askPrice = TeletextUtil.byteToFloat(buf, index);

		if (currActivity instanceof TeletextActivity) {
			TeletextActivity teletextActivity = (TeletextActivity) currActivity;

			StockPrice candidate = (StockPrice) teletextActivity
					.getStockPrice();
			if (candidate == null) {
				return;
			}

			if (candidate.reqCode.equals(code)) {
				if (candidate.resProtocal == 15007
						|| candidate.resProtocal == 15064) {
					StockPriceChildren child = (StockPriceChildren) candidate.child;
					child.buyPrice = bidPrice;
					child.sellPrice = askPrice;
					candidate.child = child;
					teletextActivity.pushStockPrice(candidate);
				}

			}
		}
	}

	/**
	 * 推送股数，金额
	 * 
	 * @param buf
	 */
	private void pushShareTurnover(byte[] buf) {
		// Share at 21 and turnover at 25 as floats; unlike the bid and ask pushes, this one also
		// updates index data from a 15008 reply.
		int index = 2;
		int desIndex = 4;
		index += desIndex;

		desIndex = 4;
		index += desIndex;

		desIndex = 11;
		String code = TeletextUtil.byteToString(buf, index, desIndex,
				"UTF-8");
		index += desIndex;
		desIndex = 4;

		float share = TeletextUtil.byteToFloat(buf, index);

		desIndex = 4;
		index += desIndex;
		float turnover = TeletextUtil.byteToFloat(buf, index);

		if (currActivity instanceof TeletextActivity) {
			TeletextActivity teletextActivity = (TeletextActivity) currActivity;

			StockPrice candidate = (StockPrice) teletextActivity
					.getStockPrice();
			if (candidate == null) {
				return;
			}

			if (!candidate.reqCode.equals(code)) {
				return;
			}
			if (candidate.resProtocal == 15007
					|| candidate.resProtocal == 15064) {
				StockPriceChildren child = (StockPriceChildren) candidate.child;
				child.share = share;
				child.turnover = turnover;
				candidate.child = child;
				teletextActivity.pushStockPrice(candidate);
			} else if (candidate.resProtocal == 15008) {
				IndexPriceChildren child = (IndexPriceChildren) candidate.child;
				child.share = share;
				child.turnover = turnover;
				candidate.child = child;
				teletextActivity.pushStockPrice(candidate);
			}
		}
	}

	/**
	 * 最新快照 11011
	 * 
	 * @param buf
	 */
	private void pushLastSnapShot(byte[] buf) {
		// Nominal price at 21, share at 25 and turnover at 29, applied to both stock and index
		// data.
		int index = 2;
		int desIndex = 4;
		index += desIndex;
		desIndex = 4;
		index += desIndex;
		desIndex = 11;
		String code = TeletextUtil.byteToString(buf, index, desIndex,
				"UTF-8");
		index += desIndex;
		float nominalPrice = 0;
		float turnover = 0;
		float sv = 0;

		desIndex = 4;
		nominalPrice = TeletextUtil.byteToFloat(buf, index);
		index += desIndex;
		desIndex = 4;

		sv = TeletextUtil.byteToFloat(buf, index);

		index += desIndex;
		desIndex = 4;
		turnover = TeletextUtil.byteToFloat(buf, index);

		if (currActivity instanceof TeletextActivity) {
			TeletextActivity teletextActivity = (TeletextActivity) currActivity;

			StockPrice candidate = (StockPrice) teletextActivity
					.getStockPrice();
			if (candidate == null) {
				return;
			}

			if (!candidate.reqCode.equals(code)) {
				return;
			}
			if (candidate.resProtocal == 15007
					|| candidate.resProtocal == 15064) {
				StockPriceChildren child = (StockPriceChildren) candidate.child;
				child.nominalPrice = nominalPrice;
				child.share = sv;
				child.turnover = turnover;
				candidate.child = child;
				teletextActivity.pushStockPrice(candidate);
			} else if (candidate.resProtocal == 15008) {
				IndexPriceChildren child = (IndexPriceChildren) candidate.child;
				child.nominalPrice = nominalPrice;
				child.share = sv;
				child.turnover = turnover;
				candidate.child = child;
				teletextActivity.pushStockPrice(candidate);
			}
		}
	}

	/**
	 * 证券一档 11012
	 * 
	 * @param buf
	 */
	private void pushBidAsk1(byte[] buf) {
		// Best level only: bid price at 21, bid volume at 25, ask price at 29 and ask volume at
		// 33, with volumes scaled by 100. Deeper levels keep their previous values.
		int index = 2;
		int desIndex = 4;
		index += desIndex;
		desIndex = 4;
		index += desIndex;
		desIndex = 11;
		String code = TeletextUtil.byteToString(buf, index, desIndex,
				"UTF-8");
		index += desIndex;

		float bidPrice = TeletextUtil.byteToFloat(buf, index);
		desIndex = 4;
		index += desIndex;
		float bv = TeletextUtil.byteToFloat(buf, index) * 100;

		desIndex = 4;
		index += desIndex;
		float askPrice = TeletextUtil.byteToFloat(buf, index);

		desIndex = 4;
		index += desIndex;
		float sv = TeletextUtil.byteToFloat(buf, index) * 100;
		if (currActivity instanceof TeletextActivity) {
			TeletextActivity teletextActivity = (TeletextActivity) currActivity;

			StockPrice candidate = (StockPrice) teletextActivity
					.getStockPrice();
			if (candidate == null) {
				return;
			}

			if (!candidate.reqCode.equals(code)) {
				return;
			}
			if (candidate.resProtocal == 15007
					|| candidate.resProtocal == 15064) {
				StockPriceChildren child = (StockPriceChildren) candidate.child;
				child.buyPrice = bidPrice;
				child.buyVolume = bv;
				child.sellPrice = askPrice;
				child.sellVolume = sv;
				candidate.child = child;
				teletextActivity.pushStockPrice(candidate);
			}
		}
	}

	/**
	 * 与pushBidAsk1相同，另带一档买卖经纪 11021
	 * 
	 * @param buf
	 */
	private void pushBidAsk1Ext(byte[] buf) {
		// Same as pushBidAsk1, plus the buy broker code at 37 and the sell broker code at 39, 2
		// bytes each.
		int index = 2;
		int desIndex = 4;
		index += desIndex;
		desIndex = 4;
		index += desIndex;
		desIndex = 11;
		String code = TeletextUtil.byteToString(buf, index, desIndex,
				"UTF-8");
		index += desIndex;

		float bidPrice = TeletextUtil.byteToFloat(buf, index);
		desIndex = 4;
		index += desIndex;
		float bv = TeletextUtil.byteToFloat(buf, index) * 100;

		desIndex = 4;
		index += desIndex;
		float askPrice = TeletextUtil.byteToFloat(buf, index);

		desIndex = 4;
		index += desIndex;
		float sv = TeletextUtil.byteToFloat(buf, index) * 100;
		index += desIndex;

		desIndex = 2;
		int bb1 = TeletextUtil.byteArrayToInt(buf, index, desIndex);

		index += desIndex;
		int bs1 = TeletextUtil.byteArrayToInt(buf, index, desIndex);

		if (currActivity instanceof TeletextActivity) {
			TeletextActivity teletextActivity = (TeletextActivity) currActivity;

			StockPrice candidate = (StockPrice) teletextActivity
					.getStockPrice();
			if (candidate == null) {
				return;
			}

			if (!candidate.reqCode.equals(code)) {
				return;
			}
			if (candidate.resProtocal == 15007
					|| candidate.resProtocal == 15064) {
				StockPriceChildren child = (StockPriceChildren) candidate.child;
				child.buyPrice = bidPrice;
				child.buyVolume = bv;
				child.buyBrokers = bb1;
				child.sellPrice = askPrice;
				child.sellVolume = sv;
				child.sellBrokers = bs1;
				candidate.child = child;
				teletextActivity.pushStockPrice(candidate);
			}
		}
	}

	/**
	 * 证券5档11013
	 * 
	 * @param buf
	 */
	private void pushBidAsk5(byte[] buf) {
		// Five levels without brokers: bid prices at 21 to 40, bid volumes at 41 to 60, ask prices
		// at 61 to 80 and ask volumes at 81 to 100. The M1 to M4 values fill levels 2 to 5.
		int index = 2;
		int desIndex = 4;
		index += desIndex;
		desIndex = 4;
		index += desIndex;
		desIndex = 11;
		String code = TeletextUtil.byteToString(buf, index, desIndex,
				"UTF-8");
		index += desIndex;

		float bidPrice = TeletextUtil.byteToFloat(buf, index);
		desIndex = 4;
		index += desIndex;
		float bidPriceM1 = TeletextUtil.byteToFloat(buf, index);
		desIndex = 4;
		index += desIndex;
		float bidPriceM2 = TeletextUtil.byteToFloat(buf, index);
		desIndex = 4;
		index += desIndex;
		float bidPriceM3 = TeletextUtil.byteToFloat(buf, index);
		desIndex = 4;
		index += desIndex;
		float bidPriceM4 = TeletextUtil.byteToFloat(buf, index);
		desIndex = 4;
		index += desIndex;
		float bv = TeletextUtil.byteToFloat(buf, index) * 100;
		desIndex = 4;
		index += desIndex;
		float bv2 = TeletextUtil.byteToFloat(buf, index) * 100;
		desIndex = 4;
		index += desIndex;
		float bv3 = TeletextUtil.byteToFloat(buf, index) * 100;
		desIndex = 4;
		index += desIndex;
		float bv4 = TeletextUtil.byteToFloat(buf, index) * 100;
		desIndex = 4;
		index += desIndex;
		float bv5 = TeletextUtil.byteToFloat(buf, index) * 100;
		desIndex = 4;
		index += desIndex;
		float askPrice = TeletextUtil.byteToFloat(buf, index);
		desIndex = 4;
		index += desIndex;
		float askPriceM1 = TeletextUtil.byteToFloat(buf, index);
		desIndex = 4;
		index += desIndex;
		float askPriceM2 = TeletextUtil.byteToFloat(buf, index);
		desIndex = 4;
		index += desIndex;
		float askPriceM3 = TeletextUtil.byteToFloat(buf, index);
		desIndex = 4;
		index += desIndex;
		float askPriceM4 = TeletextUtil.byteToFloat(buf, index);
		desIndex = 4;
		index += desIndex;
		float sv = TeletextUtil.byteToFloat(buf, index) * 100;
		desIndex = 4;
		index += desIndex;
		float sv2 = TeletextUtil.byteToFloat(buf, index) * 100;
		desIndex = 4;
		index += desIndex;
		float sv3 = TeletextUtil.byteToFloat(buf, index) * 100;
		desIndex = 4;
		index += desIndex;
		float sv4 = TeletextUtil.byteToFloat(buf, index) * 100;
		desIndex = 4;
		index += desIndex;
		float sv5 = TeletextUtil.byteToFloat(buf, index) * 100;
		index += desIndex;

		if (currActivity instanceof TeletextActivity) {
			TeletextActivity teletextActivity = (TeletextActivity) currActivity;

			StockPrice candidate = (StockPrice) teletextActivity
					.getStockPrice();
			if (candidate == null) {
				return;
			}

			if (!candidate.reqCode.equals(code)) {
				return;
			}
			if (candidate.resProtocal == 15007
					|| candidate.resProtocal == 15064) {
				StockPriceChildren child = (StockPriceChildren) candidate.child;
				child.buyPrice = bidPrice;
				child.buyPrice2 = bidPriceM1;
				child.buyPrice3 = bidPriceM2;
				child.buyPrice4 = bidPriceM3;
				child.buyPrice5 = bidPriceM4;
				child.buyVolume = bv;
				child.buyVolume2 = bv2;
				child.buyVolume3 = bv3;
				child.buyVolume4 = bv4;
				child.buyVolume5 = bv5;
				child.sellPrice = askPrice;
				child.sellPrice2 = askPriceM1;
				child.sellPrice3 = askPriceM2;
				child.sellPrice4 = askPriceM3;
				child.sellPrice5 = askPriceM4;
				child.sellVolume = sv;
				child.sellVolume2 = sv2;
				child.sellVolume3 = sv3;
				child.sellVolume4 = sv4;
				child.sellVolume5 = sv5;
				candidate.child = child;
				teletextActivity.pushStockPrice(candidate);
			}
		}

	}

	/*
	 * 以下是请求结果返回
	 */

	/**
	 * 查询价格
	 */
	private void searchStockPrice(byte[] buf, int protocal) {
		// Handles the reply to searchPrice. The status is at 35; on 0 the session id is refreshed
		// and the body from 39 replaces the activity's StockPrice child. On a non-zero status
		// nothing changes and the activity is not notified.
		boolean is10Price = false;
		if (protocal == 15064) {
			is10Price = true;
		}
		int state = TeletextUtil.byteArrayToInt(buf, 35, 4);
		if (currActivity instanceof TeletextActivity) {

			TeletextActivity teletextActivity = (TeletextActivity) currActivity;
			StockPrice candidate = teletextActivity.getStockPrice();

			if (state == 0) {
				// Each successful reply carries a session id at offset 2 that overwrites
				// TeletextGlobal.sessionId, so later queries use the latest one.
				TeletextUtil.subArray(buf, TeletextGlobal.sessionId, 2);
				StockPriceChildren child = null;
				// A reply of 39 bytes or less gives a null child, which is still stored and
				// pushed. Otherwise the body runs date, time, 11-byte code, 32-byte name and
				// 1-byte accuracy, and the seven floats from prvClosePrice to turnover start at
				// 91.
				int i = 39;
				if (i < buf.length) {
					child = new StockPriceChildren();

					child.date = TeletextUtil.byteArrayToInt(buf, i, 4);
					i += 4;

					child.time = TeletextUtil.byteArrayToInt(buf, i, 4);
					i += 4;

					child.code = TeletextUtil.byteToString(buf, i,
							11, "UTF-8");
					i += 11;

					child.name = TeletextUtil.byteToString(buf, i,
							32, "UTF-8");
					i += 32;

					child.accuracy = TeletextUtil.byteArrayToInt(buf, i, 1);
					i += 1;

					child.prvClosePrice = TeletextUtil.byteToFloat(buf, i);
					i += 4;

					child.openPrice = TeletextUtil.byteToFloat(buf, i);
					i += 4;
					child.highPrice = TeletextUtil.byteToFloat(buf, i);
					i += 4;

					child.lowPrice = TeletextUtil.byteToFloat(buf, i);
					i += 4;

					child.nominalPrice = TeletextUtil.byteToFloat(buf, i);
					i += 4;

					child.share = TeletextUtil.byteToFloat(buf, i);
					i += 4;

					child.turnover = TeletextUtil.byteToFloat(buf, i);
					i += 4;

					child.buyPrice = TeletextUtil.byteToFloat(buf, i);
					i += 4;

					child.buyPrice2 = TeletextUtil.byteToFloat(buf, i);
					i += 4;

					child.buyPrice3 = TeletextUtil.byteToFloat(buf, i);
					i += 4;

					child.buyPrice4 = TeletextUtil.byteToFloat(buf, i);
					i += 4;

					child.buyPrice5 = TeletextUtil.byteToFloat(buf, i);
					i += 4;

					// Ten-level replies insert five more values after each five-level block. A
					// five-level body ends at 240: 119, plus 80 bytes of level floats, 8 bytes of
					// neiPan and waiPan, 20 broker bytes and 13 trailing bytes. A ten-level body
					// ends at 344, including the 4-byte lotSize.
					if (is10Price) {
						child.buyPrice6 = TeletextUtil.byteToFloat(buf, i);
						i += 4;

						child.buyPrice7 = TeletextUtil.byteToFloat(buf, i);
						i += 4;

						child.buyPrice8 = TeletextUtil.byteToFloat(buf, i);
						i += 4;

						child.buyPrice9 = TeletextUtil.byteToFloat(buf, i);
						i += 4;

						child.buyPrice10 = TeletextUtil.byteToFloat(buf, i);
						i += 4;
					}

					// Unlike the push decoders, this reply stores volumes without the ×100 scale.
					child.buyVolume = TeletextUtil.byteToFloat(buf, i);
					i += 4;

					child.buyVolume2 = TeletextUtil.byteToFloat(buf, i);
					i += 4;

					child.buyVolume3 = TeletextUtil.byteToFloat(buf, i);
					i += 4;

					child.buyVolume4 = TeletextUtil.byteToFloat(buf, i);
					i += 4;

					child.buyVolume5 = TeletextUtil.byteToFloat(buf, i);
					i += 4;

					if (is10Price) {
						child.buyVolume6 = TeletextUtil.byteToFloat(buf, i);
						i += 4;

						child.buyVolume7 = TeletextUtil.byteToFloat(buf, i);
						i += 4;

						child.buyVolume8 = TeletextUtil.byteToFloat(buf, i);
						i += 4;

						child.buyVolume9 = TeletextUtil.byteToFloat(buf, i);
						i += 4;

						child.buyVolume10 = TeletextUtil.byteToFloat(buf, i);
						i += 4;
					}

					child.sellPrice = TeletextUtil.byteToFloat(buf, i);
					i += 4;

					child.sellPrice2 = TeletextUtil.byteToFloat(buf, i);
					i += 4;

					child.sellPrice3 = TeletextUtil.byteToFloat(buf, i);
					i += 4;

					child.sellPrice4 = TeletextUtil.byteToFloat(buf, i);
					i += 4;

					child.sellPrice5 = TeletextUtil.byteToFloat(buf, i);
					i += 4;

					if (is10Price) {
						child.sellPrice6 = TeletextUtil.byteToFloat(buf, i);
						i += 4;

						child.sellPrice7 = TeletextUtil.byteToFloat(buf, i);

						i += 4;

						child.sellPrice8 = TeletextUtil.byteToFloat(buf, i);

						i += 4;

						child.sellPrice9 = TeletextUtil.byteToFloat(buf, i);

						i += 4;

						child.sellPrice10 = TeletextUtil.byteToFloat(buf, i);
						i += 4;
					}
					child.sellVolume = TeletextUtil.byteToFloat(buf, i);

					i += 4;

					child.sellVolume2 = TeletextUtil.byteToFloat(buf, i);
					i += 4;

					child.sellVolume3 = TeletextUtil.byteToFloat(buf, i);

					i += 4;

					child.sellVolume4 = TeletextUtil.byteToFloat(buf, i);

					i += 4;

					child.sellVolume5 = TeletextUtil.byteToFloat(buf, i);
					i += 4;

					if (is10Price) {
						child.sellVolume6 = TeletextUtil.byteToFloat(buf, i);

						i += 4;

						child.sellVolume7 = TeletextUtil.byteToFloat(buf, i);

						i += 4;

						child.sellVolume8 = TeletextUtil.byteToFloat(buf, i);

						i += 4;

						child.sellVolume9 = TeletextUtil.byteToFloat(buf, i);
						i += 4;

						child.sellVolume10 = TeletextUtil.byteToFloat(buf, i);

						i += 4;
					}
					child.neiPan = TeletextUtil.byteArrayToInt(buf, i, 4);
					i += 4;

					child.waiPan = TeletextUtil.byteArrayToInt(buf, i, 4);
					i += 4;

					child.buyBrokers = TeletextUtil.byteArrayToInt(buf, i,
							2);
					i += 2;

					child.buyBrokers2 = TeletextUtil
							.byteArrayToInt(buf, i, 2);
					i += 2;

					child.buyBrokers3 = TeletextUtil
							.byteArrayToInt(buf, i, 2);
					i += 2;

					child.buyBrokers4 = TeletextUtil
							.byteArrayToInt(buf, i, 2);
					i += 2;

					child.buyBrokers5 = TeletextUtil
							.byteArrayToInt(buf, i, 2);
					i += 2;

					if (is10Price) {
						child.buyBrokers6 = TeletextUtil.byteArrayToInt(
								buf, i, 2);
						i += 2;

						child.buyBrokers7 = TeletextUtil.byteArrayToInt(
								buf, i, 2);

						i += 2;

						child.buyBrokers8 = TeletextUtil.byteArrayToInt(
								buf, i, 2);

						i += 2;

						child.buyBrokers9 = TeletextUtil.byteArrayToInt(
								buf, i, 2);

						i += 2;

						child.buyBrokers10 = TeletextUtil.byteArrayToInt(
								buf, i, 2);
						i += 2;
					}

					child.sellBrokers = TeletextUtil.byteArrayToInt(buf, i,
							2);
					i += 2;

					child.sellBrokers2 = TeletextUtil.byteArrayToInt(buf, i,
							2);
					i += 2;

					child.sellBrokers3 = TeletextUtil.byteArrayToInt(buf, i,
							2);
					i += 2;

					child.sellBrokers4 = TeletextUtil.byteArrayToInt(buf, i,
							2);
					i += 2;

					child.sellBrokers5 = TeletextUtil.byteArrayToInt(buf, i,
							2);
					i += 2;

					if (is10Price) {
						child.sellBrokers6 = TeletextUtil.byteArrayToInt(
								buf, i, 2);
						i += 2;

						child.sellBrokers7 = TeletextUtil.byteArrayToInt(
								buf, i, 2);

						i += 2;

						child.sellBrokers8 = TeletextUtil.byteArrayToInt(
								buf, i, 2);

						i += 2;

						child.sellBrokers9 = TeletextUtil.byteArrayToInt(
								buf, i, 2);

						i += 2;

						child.sellBrokers10 = TeletextUtil.byteArrayToInt(
								buf, i, 2);
						i += 2;
					}
					child.tickCount = TeletextUtil.byteArrayToInt(buf, i,
							4);
					i += 4;

					child.itemType = TeletextUtil.byteArrayToInt(buf, i, 1);
					i += 1;

					child.pe = TeletextUtil.byteToFloat(buf, i);
					i += 4;

					child.liangBi = TeletextUtil.byteToFloat(buf, i);

					i += 4;
					if (is10Price) {
						child.lotSize = TeletextUtil.byteArrayToInt(buf, i, 4);

						i += 4;
					}

				}
				// State and both protocol fields are set from the received protocol; the pushes
				// check resProtocal to tell stock data (15007, 15064) from index data (15008).
				candidate.child = child;

				candidate.state = 1;
				candidate.resProtocal = protocal;
				candidate.protocal = protocal;

				candidate.state = 1;

				candidate.resProtocal = protocal;
				candidate.protocal = protocal;
				teletextActivity.pushPrice();
			}

		}
	}

	/**
	 * 查询分时数据
	 */
	private void searchTrade(byte[] buf, int protocal) {
		// The status sits at offset 50. The protocol is recorded on the Trade even when the status
		// is not 0, but the list is replaced and pushed only on 0.
		int desIndex = 1;
		Log.i("TeletextActivity", "trade:protocal" + protocal);
		int state = TeletextUtil.byteArrayToInt(buf, 2 + 48, 4);
		if (currActivity instanceof TeletextActivity) {

			TeletextActivity teletextActivity = (TeletextActivity) currActivity;
			Trade candidate = teletextActivity.getTrade();
			candidate.protocal = protocal;
			if (state == 0) {
				TeletextUtil.subArray(buf, TeletextGlobal.sessionId, 2);
				Vector<TradeChildren> subList = new Vector<TradeChildren>();
				// Records start at 54. Each has a 4-byte time, 1-byte type, float price, share and
				// turnover, and 1-byte direction, 18 bytes in all; 15070 adds a 2-byte broker
				// number. For a 15011 reply of 112 bytes, records sit at 54, 72 and 90. The loop
				// stops at 108 because 126 > 112, and the last 4 bytes become prvClosePrice.
				int index = 2 + 52;
				while (index + 18 <= buf.length) {
					TradeChildren child = new TradeChildren();

					desIndex = 4;
					child.time = TeletextUtil.byteArrayToInt(buf, index,
							desIndex);
					index += desIndex;

					desIndex = 1;
					child.type = TeletextUtil.byteArrayToInt(buf, index,
							desIndex);
					index += desIndex;

					desIndex = 4;
					child.price = TeletextUtil.byteToFloat(buf, index);
					index += desIndex;

					desIndex = 4;
					child.share = TeletextUtil.byteToFloat(buf, index);
					index += desIndex;

					desIndex = 4;
					child.turnover = TeletextUtil.byteToFloat(buf, index);
					index += desIndex;

					desIndex = 1;
					child.direction = TeletextUtil.byteArrayToInt(buf, index,
							desIndex);
					index += desIndex;
					if (protocal == 15070) {
						desIndex = 2;
						child.brokerNo = TeletextUtil.byteArrayToInt(buf, index,
								desIndex);
						index += desIndex;
					}
					subList.add(child);
				}

				// 延时服务下，代码首字母为E时只保留最后4条
				Vector<TradeChildren> tempVector = null;
				// The old list is kept so it can be emptied after the new one is installed; anyone
				// still holding the old Vector sees it cleared.
				tempVector = candidate.subList;

				// For example, 10 records under delayed service with an E code lose the first 6
				// and keep the last 4.
				if (TeletextGlobal.isDelayedService && candidate.reqKey.charAt(0) == 'E') {
					if (subList.size() > 4) {
						int len = subList.size() - 4;
						for (int i = 0; i < len; i++) {
							subList.remove(0);
						}
						candidate.subList = subList;
					} else {
						candidate.subList = subList;
					}
				} else {
					candidate.subList = subList;
				}

				// prvClosePrice is read only when at least 4 bytes follow the last record.
				if (index + 4 <= buf.length) {
					candidate.prvClosePrice = TeletextUtil.byteToFloat(buf, index);
				}
				candidate.state = 1;
				tempVector.removeAllElements();
				teletextActivity.pushTrade();
			}

		}

	}

	/**
	 * Handles the reply to queryBrokerNames: full-name flag at 37, count at 38, codes from 40, a
	 * status after them, then one length-prefixed name per code. With 2 codes they sit at 40 and
	 * 42, the status at 44, and names start at 48.
	 */
	private void queryBrokerNames(byte[] buf) {
		int len = TeletextUtil.byteArrayToInt(buf, 0, 2);

		int isfullname = TeletextUtil.byteArrayToInt(buf, 37, 1);
		len = TeletextUtil.byteArrayToInt(buf, 38, 2);
		// 40 + 2n + 4 covers the codes and the 4-byte status; for n = 2 the buffer must hold at
		// least 48 bytes. A negative count or a shorter buffer returns without notifying the
		// activity.
		if (len < 0 || 40 + len * 2 + 4 > buf.length) {
			return;
		}

		int[] brokers = new int[len];
		for (int i = 0; i < brokers.length; i++) {
			brokers[i] = TeletextUtil.byteArrayToInt(buf, 2 * i + 40, 2);
		}
		int state = TeletextUtil.byteArrayToInt(buf, 40 + len * 2, 4);

		BrokersMap brokersMap = BrokersMap.getInstance();
		if (state == 0) {
			int index = 40 + len * 2 + 4;
			for (int i = 0; i < brokers.length; i++) {
				int desIndex = 2;
				if (index + desIndex > buf.length) {
					break;
				}
				int sLen = TeletextUtil.byteArrayToInt(buf, index, desIndex);
				index += desIndex;
				// Each name is a 2-byte length followed by that many UTF-8 bytes, matched to codes
				// by position. A truncated entry or a negative length stops reading and keeps the
				// names already stored.
				if (sLen < 0 || sLen > buf.length - index) {
					break;
				}

				desIndex = sLen;
				String name = TeletextUtil.byteToString(buf, index, desIndex,
						"UTF-8");
				index += desIndex;
				if (isfullname == 1) {
					brokersMap.putFullName(brokers[i], name);
				} else {
					brokersMap.putSimpleName(brokers[i], name);
				}
			}

		}
		// The activity is notified even on a non-zero status, so it cannot assume new names
		// arrived.
		if (currActivity instanceof TeletextActivity) {
			((TeletextActivity) currActivity).pushBrokersName();
		}
	}

	/**
	 * 指数
	 * 
	 * @param buf
	 */
	private void searchIndexPrice(byte[] buf) {
		// Same header as the stock reply: status at 35 and body from 39 with date, time, code,
		// name, accuracy and the seven floats from 91, then rise, unchg and down as 4-byte ints
		// and liangBi, ending at 135.
		int index = 35;
		int desIndex = 4;
		int state = TeletextUtil.byteArrayToInt(buf, index, desIndex);
		if (currActivity instanceof TeletextActivity) {

			TeletextActivity teletextActivity = (TeletextActivity) currActivity;
			StockPrice candidate = teletextActivity.getStockPrice();

			if (state == 0) {
				TeletextUtil.subArray(buf, TeletextGlobal.sessionId, 2);
				IndexPriceChildren child = null;

				int i = 39;
				if (i < buf.length) {
					child = new IndexPriceChildren();

					desIndex = 4;
					child.date = TeletextUtil.byteArrayToInt(buf, i,
							desIndex);
					i += desIndex;

					desIndex = 4;
					child.time = TeletextUtil.byteArrayToInt(buf, i,
							desIndex);
					i += desIndex;

					desIndex = 11;
					child.code = TeletextUtil.byteToString(buf, i, desIndex,
							"UTF-8");
					i += desIndex;

					desIndex = 32;
					child.name = TeletextUtil.byteToString(buf, i, desIndex,
							"UTF-8");
					i += desIndex;

					desIndex = 1;
					child.accuracy = TeletextUtil.byteArrayToInt(buf, i,
							desIndex);
					i += desIndex;

					desIndex = 4;
					child.prvClosePrice = TeletextUtil.byteToFloat(buf, i);
					i += desIndex;

					desIndex = 4;
					child.openPrice = TeletextUtil.byteToFloat(buf, i);
					i += desIndex;

					desIndex = 4;
					child.highPrice = TeletextUtil.byteToFloat(buf, i);
					i += desIndex;

					desIndex = 4;
					child.lowPrice = TeletextUtil.byteToFloat(buf, i);
					i += desIndex;

					desIndex = 4;
					child.nominalPrice = TeletextUtil.byteToFloat(buf, i);
					i += desIndex;

					desIndex = 4;
					child.share = TeletextUtil.byteToFloat(buf, i);
					i += desIndex;

					desIndex = 4;
					child.turnover = TeletextUtil.byteToFloat(buf, i);
					i += desIndex;

					desIndex = 4;
					child.rise = TeletextUtil.byteArrayToInt(buf, i,
							desIndex);
					i += desIndex;

					desIndex = 4;
					child.unchg = TeletextUtil.byteArrayToInt(buf, i,
							desIndex);
					i += desIndex;

					desIndex = 4;
					child.down = TeletextUtil.byteArrayToInt(buf, i,
							desIndex);
					i += desIndex;

					desIndex = 4;
					child.liangBi = TeletextUtil.byteToFloat(buf, i);
					i += desIndex;
				}
				candidate.child = child;

				candidate.state = 1;
				// The protocol fields are fixed to 15008 so the pushes treat this child as
				// IndexPriceChildren.
				candidate.resProtocal = 15008;
				candidate.protocal = 15008;

				candidate.state = 1;

				candidate.resProtocal = 15008;
				candidate.protocal = 15008;
				teletextActivity.pushPrice();
			}

		}
	}

	/**
	 * 查询经纪列表
	 * 
	 * @param data
	 */
	public void queryBrokerList(byte[] data) {
		// The status is at 48. On 0, 40 buy codes sit at 52 to 131 and 40 sell codes at 132 to
		// 211, and names start at 212.
		int index = 0;
		int desIndex = 2;
		int protocal = TeletextUtil.byteArrayToInt(data, index, desIndex);

		desIndex = 4;
		int code = TeletextUtil.byteArrayToInt(data, 48, desIndex);
		if (code == 0) {
			// 买盘经纪号
			int buySize = BROKER_COUNT_PER_TIME;
			int[] buys = new int[buySize];
			for (int i = 0; i < buys.length; i++) {
				int brokerCode = TeletextUtil.byteArrayToInt(data, i * 2 + 52,
						2);
				buys[i] = brokerCode;
			}

			// 卖盘经纪号
			int sellSize = BROKER_COUNT_PER_TIME;
			int[] sells = new int[sellSize];
			for (int i = 0; i < sells.length; i++) {
				int brokerCode = TeletextUtil.byteArrayToInt(data,
						132 + i * 2, 2);
				sells[i] = brokerCode;
			}

			// 经纪名称紧随买卖盘经纪号之后
			index = 52 + 160;

			BrokersMap brokersMap = BrokersMap.getInstance();
			// Names are parsed only when at least 2 bytes remain past the codes.
			if (index < data.length - 1) {
				// Reads up to 80 names, one per slot: slots 0 to 39 map to buy codes and 40 to 79
				// to sell codes. A name is consumed even for a code of 0 or below, which keeps
				// later names aligned, but such names are not stored. Reading stops at the first
				// truncated entry.
				for (int i = 0; i < 80; i++) {
					desIndex = 2;
					if (index + desIndex > data.length) {
						break;
					}
					int sLen = TeletextUtil.byteArrayToInt(data, index,
							desIndex);
					index += desIndex;
					if (sLen < 0 || sLen > data.length - index) {
						break;
					}

					desIndex = sLen;
					String name = TeletextUtil.byteToString(data, index,
							desIndex, "UTF-8");
					index += desIndex;
					if (i < buySize) {
						if (buys[i] > 0) {
							brokersMap.putSimpleName(buys[i], name);
						}

					} else {
						if (sells[i - buySize] > 0) {
							brokersMap.putSimpleName(sells[i - buySize], name);
						}
					}
				}
			}

			if (currActivity instanceof TeletextActivity) {
				TeletextActivity teletextActivity = (TeletextActivity) currActivity;

				BrokerList brokerList = (BrokerList) teletextActivity
						.getBrokerList();
				// The existing list object is emptied and refilled with buys then sells, so the
				// activity keeps the same BrokerList instance.
				brokerList.brokers.clear();
				brokerList.addBrokers(buys);
				brokerList.addBrokers(sells);
				brokerList.state = 1;
				brokerList.protocal = protocal;
				teletextActivity.pushBrokerList();
			}
		}

	}

	/**
	 * Sends a 10-byte packet with protocol 10012 and the 4-byte infoId at 6, but only when
	 * connected.
	 */
	public void checkSocket(int infoId) {
		byte[] lenData = TeletextUtil.intToByteArray(10, 4);
		byte[] protocalData = TeletextUtil.intToByteArray(10012, 2);
		byte[] type = TeletextUtil.intToByteArray(infoId, 4);

		byte[] allDatas = new byte[10];
		TeletextUtil.arrayCopy(lenData, allDatas, 0);
		TeletextUtil.arrayCopy(protocalData, allDatas, 4);
		TeletextUtil.arrayCopy(type, allDatas, 6);

		if (conn != null && conn.isConnected()) {
			conn.send(allDatas);
		}
	}

}
