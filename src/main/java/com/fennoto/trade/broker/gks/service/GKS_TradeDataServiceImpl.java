/*
 * Sends requests to a trading server over an encrypted socket connection and reads quotes from an
 * HTTP service, holding the latest reply of each kind in static fields. Login opens the
 * connection, trades a challenge and key with the server so that `deskey` can pack later XML
 * requests, and then starts a heartbeat thread. Each request method writes an XML document, packs
 * and sends it, clears the shared completion flag and polls. Meanwhile `receiveResponse` parses
 * the reply, stores it in the matching static holder and sets the flag, and the request method
 * then returns that holder. Only one completion flag and one set of holders exist, so requests
 * must run one at a time and only after login has set the key. The quote methods fill in names,
 * prices and profit on holdings, orders and trades from the HTTP service.
 */
package com.fennoto.trade.broker.gks.service;

import android.util.Log;
import android.util.Xml;

import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.fennoto.trade.broker.gks.model.GKS_AccountInfo;
import com.fennoto.trade.broker.gks.model.GKS_AccountMain;
import com.fennoto.trade.broker.gks.model.GKS_BaseModel;
import com.fennoto.trade.broker.gks.model.GKS_CurrencyRateInfo;
import com.fennoto.trade.broker.gks.model.GKS_EIPOApplyResult;
import com.fennoto.trade.broker.gks.model.GKS_EIPOFinancingRateInfo;
import com.fennoto.trade.broker.gks.model.GKS_EIPOFinancingRateList;
import com.fennoto.trade.broker.gks.model.GKS_EIPOMySubscribeEntrust;
import com.fennoto.trade.broker.gks.model.GKS_EIPOMySubscribeEntrustInfo;
import com.fennoto.trade.broker.gks.model.GKS_EIPONewStockInfo;
import com.fennoto.trade.broker.gks.model.GKS_EIPONewStockList;
import com.fennoto.trade.broker.gks.model.GKS_EIPOStockMoneyAmountInfo;
import com.fennoto.trade.broker.gks.model.GKS_EIPOStockMoneyAmountList;
import com.fennoto.trade.broker.gks.model.GKS_FundsCurrencyInfo;
import com.fennoto.trade.broker.gks.model.GKS_FundsInfo;
import com.fennoto.trade.broker.gks.model.GKS_OrderInfo;
import com.fennoto.trade.broker.gks.model.GKS_OrderMain;
import com.fennoto.trade.broker.gks.model.GKS_OrderResult;
import com.fennoto.trade.broker.gks.model.GKS_PowerInfo;
import com.fennoto.trade.broker.gks.model.GKS_TradeInfo;
import com.fennoto.trade.broker.gks.model.GKS_TradeMain;
import com.fennoto.trade.broker.gks.model.GKS_TradeStock;
import com.fennoto.trade.broker.gks.model.GKS_TradeStockInfo;
import com.fennoto.trade.broker.gks.model.GKS_UserInfo;
import com.fennoto.trade.broker.gks.ui.GKS_TradeGlobal;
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
import com.fennoto.trade.comm.service.RsaSocketConn;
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
 * Subclasses supply the server address, credentials, device id and login-state storage through the
 * abstract methods. The socket traffic, XML building and reply parsing all live in this class, and
 * most state is static, so it is shared by every instance.
 */
public abstract class GKS_TradeDataServiceImpl {
	
	
	/**
	 * The one live trading connection, shared by all instances. Login closes it and replaces it
	 * with a new one. The request methods send on it directly, so a request made while it is null
	 * throws, and that method's catch block logs the error and returns its holder unchanged.
	 */
	public static  RsaSocketConn socket_conn;
	
	/**
	 * Builds the challenge frame used at login and packs each XML request together with `deskey`
	 * into the bytes put on the socket.
	 */
	private static DataUtil datautil=new DataUtil();
	/**
	 * Counter in every request's msgnum attribute, read and then incremented, so the first request
	 * after start carries "Android_0" and the next "Android_1".
	 */
	public  static int msgnum=0;
	/**
	 * Null until `sendChangeInfo` takes it from the server's key reply. After that, every XML
	 * request is packed with it and replies with code 31303 are decrypted with it.
	 */
	private static byte[] deskey=null;
	/**
	 * Completion flag shared by all requests. Each sender clears it just before `send`,
	 * `receiveResponse` sets it in its finally block once a reply has been handled, and
	 * `execWaitData` polls it. A reply to any request therefore ends whatever wait is running.
	 */
	private static boolean ISRECEIVEDATAOVER=false;
	
	/**
	 * Endpoint of the HTTP quote service, built from `Constants.PRICE_SERVER`. The three
	 * name-lookup methods and the two quote queries all post to it.
	 */
	public static String HOST_URL_6 = Constants.PRICE_SERVER + "/RDS.ashx";
	
	/**
	 * Prefix of every msgnum attribute value, joined to the counter with an underscore.
	 */
	private final String systemType="Android";
	/**
	 * Sent as terminal_type in the login and currency-rate requests.
	 */
	private static final String TERMINAL_TYPE ="ANDROID";
	
	/**
	 * Each holder from here down is replaced as a whole by `receiveResponse` when its reply
	 * arrives, and the matching request returns it after the wait. On a timeout the request writes
	 * result "-9" into whatever object the holder has at that moment, which may still carry data
	 * from an earlier reply.
	 */
	private static GKS_UserInfo userInfo=new GKS_UserInfo();                       	//保存用户信息
	private static GKS_FundsInfo fundsInfo=new GKS_FundsInfo();     		//保存资金信息
	private static GKS_TradeStock tradeStock=new GKS_TradeStock();	 				//保存持仓股票信息
	private static GKS_OrderMain todayOrders=new GKS_OrderMain();	 				//保存当天委托列表信息
	private static GKS_TradeMain todayTrade=new GKS_TradeMain();		 				//保存当天成交列表信息
	private static GKS_OrderMain historyOrders=new GKS_OrderMain();	 				//保存历史委托列表信息
	private static GKS_TradeMain historyTrade=new GKS_TradeMain();	 				//保存历史成交列表信息
	private static GKS_PowerInfo maxBuy=new GKS_PowerInfo();			 				//保存最大买入量
	private static GKS_OrderResult orderResult=new GKS_OrderResult();		 		//保存下委托订单结果
	
	/**
	 * Replaced by the parsed account_list_response and returned by `getAccountList`.
	 */
	private static  GKS_AccountMain accountMain=new GKS_AccountMain();
	/**
	 * Replaced by the parsed query_currencyrate_response and returned by `getCurrencyRate`.
	 */
	private static  GKS_CurrencyRateInfo currencyRateInfo=new GKS_CurrencyRateInfo();
	
	/**
	 * Replaced by the parsed eipo_list_response. `getEIPONewStockList` logs this object's identity
	 * before and after the request, and `receiveResponse` logs it again while replacing it.
	 */
	private static GKS_EIPONewStockList newStockList=new GKS_EIPONewStockList();
	private static GKS_EIPOStockMoneyAmountList newStockMoney=new GKS_EIPOStockMoneyAmountList();
	/**
	 * A cash_response sets this holder and `fundsInfo` to the same parsed object, so
	 * `getUsableMoney` and both `getFundsInfo` overloads can return one shared instance.
	 */
	private static GKS_FundsInfo usablefundsInfo=new GKS_FundsInfo();
	private static GKS_EIPOMySubscribeEntrust subEntrust=new GKS_EIPOMySubscribeEntrust();
	private static GKS_EIPOFinancingRateList financingRate=new GKS_EIPOFinancingRateList();
	private static GKS_EIPOApplyResult subscribeResult=new GKS_EIPOApplyResult();
	
	/**
	 * 修改密码返回的GKS_BaseModel保存处
	 */
	private static GKS_BaseModel modPwdResult;
	/**
	 * Replaced by the parsed logout_response. `logout` sends its request and closes the socket
	 * without waiting, so this holder is set only if that reply arrives before the close.
	 */
	private static GKS_BaseModel logoutResult;
	
	/**
	 * Set at the start of every `receiveResponse` call, including calls for heartbeat frames and
	 * for input that is rejected.
	 */
	private long currentResponseActionTime;	//最后收到应答的时间
	
	/**
	 * The whole raw frame of the reply with code 31301, kept by `receiveResponse` so that `login`
	 * can pass it to `sendChangeInfo`.
	 */
	private byte[] reChallengeInfo;
	/**
	 * Most passes `execWaitData` makes while polling. Each pass sleeps at least one millisecond,
	 * so a wait gives up after at least about 20 seconds.
	 */
	private int receiveDataTimeout=20000;

	/**
	 * The heartbeat thread started by `login` runs while this is true, sleeping `whileTime` (5000
	 * ms) between beats. `logout` sets it to false, and the loop sees that after its current
	 * sleep.
	 */
	private boolean isWhile = false;
	private int whileTime = 5 * 1000;
	
	/**
	 * Sent as the text "0" in the language element of every request.
	 */
	private final int customLangID = 0;		//中文语言编号
	
	/**
	 * Hooks the subclass provides. The server info opens the connection. The login id and password
	 * go into the account-list, currency-rate and most other requests. The MAC address is sent as
	 * station_id, and the user info gives the account for the cash, history and change-password
	 * requests.
	 */
	public abstract ServerInfo getServerInfo();
	public abstract GKS_UserInfo getUserInfo();
	public abstract String getLoginId();
	public abstract String getLoginPwd();
	public abstract String getMacAddress();
	/**
	 * Called only after a login reply whose result is "1", with the id and password that were just
	 * sent.
	 */
	public abstract void SavaLoginInfo(String username, String userpwd, GKS_UserInfo userInfo);
	/**
	 * Read by `checkSocket`, which sends a heartbeat only while this returns true. `login` sets it
	 * after a successful reply and `logout` clears it first thing.
	 */
	public abstract boolean getLoginFlag();
	public abstract void setLoginFlag(boolean islogin);
	
	/**
	 * 登陆
	 */
	public GKS_UserInfo login(String loginId,String pwd){
		// Runs the full login handshake in order: close any old connection, open a new one, send
		// the challenge and wait for the key reply, send the derived key, then send the login XML
		// and wait. Every step after the connect relies on the one before it, because `deskey`
		// exists only after `sendChangeInfo` has run. The returned object is the static
		// `userInfo`, which `receiveResponse` replaces with the parsed login reply.
		try{
			// Closes and drops the previous connection first, so a second login never leaves two
			// sockets open.
			if(socket_conn!=null){			
				socket_conn.closeAll();
				socket_conn=null;				
			}

			// The new connection is given this service instance, and it is stored in `socket_conn`
			// only after it reports as connected.
			RsaSocketConn socket_conn_trade = new RsaSocketConn(1, getServerInfo(), this);
			// If the connection fails, the method returns result "-1" and the error-map message,
			// written into the existing `userInfo`. No challenge is sent in that case.
			if(!socket_conn_trade.isConnected()){
				userInfo.result="-1";
				userInfo.errMsg=ErrorMapHundSun.getInstance().getErrorMsg("-1");
				return userInfo;
			}
			socket_conn = socket_conn_trade;
			
			// The challenge frame goes out without `deskey`. The expected reply carries code
			// 31301, and `receiveResponse` stores it in `reChallengeInfo` and sets the flag.
			byte[] challengeInfo=datautil.challenge_info();
			ISRECEIVEDATAOVER=false;
			socket_conn.send(challengeInfo);
			execWaitData();
			// If the flag is still false after the wait, the server never answered the challenge,
			// so login stops with result "-9" before any key is derived.
			if(!ISRECEIVEDATAOVER){			
				userInfo.result="-9";
				userInfo.errMsg=ErrorMapHundSun.getInstance().getErrorMsg("-9");
				return  userInfo;	
			}
			ISRECEIVEDATAOVER=false;
			// Derives `deskey` and sends the key frame without waiting for a reply, so the login
			// XML below goes out straight after it, packed with the new key.
			sendChangeInfo(reChallengeInfo);
			
			// Builds a document shaped like `<login
			// msgnum="Android_N"><user_id/><password/><verify_password>1</verify_password><terminal_type/><station_id/><language>0</language></login>`,
			// with a standalone UTF-8 declaration. Every other request method builds its XML the
			// same way.
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();  
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);	
			serializer.startTag("","login");
			serializer.attribute("","msgnum", systemType+"_"+msgnum++);
			serializer.startTag("","user_id");
			serializer.text(loginId);
			serializer.endTag("","user_id");
			serializer.startTag("","password");
			serializer.text(pwd);
			serializer.endTag("","password");
			serializer.startTag("","verify_password");
			serializer.text("1");
			serializer.endTag("","verify_password");
			serializer.startTag("","terminal_type");
			serializer.text(TERMINAL_TYPE);
			serializer.endTag("","terminal_type");
			serializer.startTag("","station_id");
			// The empty-string concatenation turns a null MAC address into the text "null" instead
			// of throwing.
			serializer.text(getMacAddress()+"");
			serializer.endTag("","station_id");
			serializer.startTag("","language");
			serializer.text(customLangID+"");
			serializer.endTag("","language");
			serializer.endTag("","login");
			serializer.endDocument();	
			
			writer.flush();
			writer.close();
			
			// Packing needs the `deskey` that `sendChangeInfo` just set. Without that step, this
			// frame would be packed with whatever key the last login left behind, or with null.
			byte[] bytecontent=datautil.commonMakePackage(deskey, writer.toString());	
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytecontent);
			execWaitData();
			if(!ISRECEIVEDATAOVER){
				userInfo.result="-9";
				userInfo.errMsg=ErrorMapHundSun.getInstance().getErrorMsg("-9");
				return userInfo;
			}
			ISRECEIVEDATAOVER=false;
			// `userInfo` here is the object `parseLogin` built from the reply, so a "1" result
			// means the server accepted the credentials.
			if("1".equals(userInfo.result)){
				SavaLoginInfo(loginId, pwd, userInfo);
				setLoginFlag(true);//登陆成功后，设置是否登陆的状态
				/**判断登陆状态*/
				TraderHelpUtil.tradeLoginState = 0;
				TraderHelpUtil.isLogout = false;
				isWhile = true;
				// Heartbeat loop that calls `checkSocket(-1)` every `whileTime` milliseconds until
				// `logout` clears `isWhile`. Any exception, an interrupt included, ends the loop
				// silently, and no further heartbeats are sent for this session.
				new Thread(){
					public void run() {
						try {
							while(isWhile){
								checkSocket(-1);
								Thread.sleep(whileTime);
							}
						} catch (Exception e) {
						}
					};
				}.start();
			}
		}catch (ConnectionException e) {
			// A connection failure while sending becomes result "-5" with its mapped message. Any
			// other exception is printed, and the method returns `userInfo` as it stands at that
			// moment.
			userInfo.result="-5";
			userInfo.errMsg=ErrorMapHundSun.getInstance().getErrorMsg("-5");	
		}catch (Exception e) {
			e.printStackTrace();
		}
		return userInfo;
		
	}
	
	/**
	 * Takes the first two bytes of the stored reply as a code and does anything only when that
	 * code is 31301. In that case it decrypts the rest with the fixed `DES.keyBytes`, takes the
	 * session key from the decrypted bytes, encrypts those same bytes with the new key and sends
	 * them back as a frame with code 31302. Any other code leaves `deskey` unchanged and sends
	 * nothing.
	 */
	public void sendChangeInfo(byte[] reChallengeInfo){
		
		if(NumberUtil.byteArrayToInt(reChallengeInfo, 0, 2) == 31301){
			// Skips the two code bytes: for a 66-byte reply, bytes 2 to 65 (64 bytes) are
			// decrypted.
			byte[] privatecontent = Domain.byteArrayToByte(reChallengeInfo, 2, reChallengeInfo.length-2);
		    byte[] publiccontent= DES.decryptMode(DES.keyBytes, privatecontent);
		    // Copies 24 bytes starting at offset 32, so the decrypted content must be at least 56
		    // bytes long. For 64 decrypted bytes the key is bytes 32 to 55.
		    deskey=Domain.byteArrayToByte(publiccontent, 32, 24);//当为24位时使用三重DES加密
		    byte[] privatekey2content = DES.encryptMode(deskey, publiccontent);
			
		    
		    // Frame layout: a 4-byte length covering the whole frame, a 2-byte code, then the
		    // payload. For a 64-byte encrypted payload the length field is 70 and the frame is 70
		    // bytes long.
		    byte[] bytekeycontent = new byte[privatekey2content.length + 6];  
			byte[] lenData = NumberUtil.intToByteArray(privatekey2content.length+6, 4);
			byte[] protocalData = NumberUtil.intToByteArray(31302, 2);
			NumberUtil.arrayCopy(lenData, bytekeycontent, 0);
			NumberUtil.arrayCopy(protocalData, bytekeycontent, 4);
			NumberUtil.arrayCopy(privatekey2content, bytekeycontent,  6);
			// The flag is cleared, but nothing waits for a reply to this frame. `login` clears the
			// flag again before sending the login XML.
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytekeycontent);	
			
			
		}
	}
	
	/**
	 * 需要等接口收取接收数据
	 */
	private void execWaitData(){
		// Busy-waits for `receiveResponse` to set the completion flag, sleeping 1 ms per pass for
		// at most `receiveDataTimeout` passes. It returns no value, so every caller checks the
		// flag afterwards to tell a reply from a timeout.
		int time = 0;
		try {
			while (!ISRECEIVEDATAOVER && receiveDataTimeout >time) {
				Thread.sleep(1);
				time++;
			}
		} catch (InterruptedException exception) {
			Log.e(getClass().getName(), "execute execWaiteData method errorinfo :"
							+ exception.getMessage());
		}
	}	
	
	/**
	 * 退出登录
	 */
	public void logout() {
		// The login flag is cleared before anything else, so `checkSocket` stops sending
		// heartbeats even if the loop runs once more. Clearing `isWhile` ends the loop after its
		// current sleep.
		setLoginFlag(false);
		try {
			isWhile = false;
			// With no live connection there is nothing to send, but the finally block below still
			// resets the user info and the login state.
			if(socket_conn == null || !socket_conn.isConnected()){
				return ;
			}
			
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();  
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("","logout");
			serializer.attribute("","msgnum", systemType + "_" + msgnum++);
            serializer.startTag("","user_id");
            // Uses the account of the current session. The finally block replaces `userInfo`, so
            // this value has to be read before that happens.
            serializer.text(userInfo.defaultAccount);
            serializer.endTag("","user_id");
            serializer.startTag("","language");
            serializer.text(customLangID+"");
            serializer.endTag("","language");
            serializer.endTag("","logout");
			serializer.endDocument();   
			
			writer.flush();
			writer.close();
			byte[] bytecontent=datautil.commonMakePackage(deskey, writer.toString());
			ISRECEIVEDATAOVER=false;
			// The socket is closed straight after the send, with no wait, so the logout reply may
			// never be processed.
			socket_conn.send(bytecontent);
			socket_conn.closeAll();
			
		} catch (Exception e) {
			Log.e(getClass().getName()+"exec Logout error !", ""+e);
		}finally{
			// A fresh `userInfo` empties `defaultAccount`, which the new-stock requests read
			// through `this.userInfo`, until the next login fills it again.
			userInfo=new GKS_UserInfo();
			ISRECEIVEDATAOVER=false;
			TraderHelpUtil.tradeLoginState = -1;
			TraderHelpUtil.isLogout = true;
		}
	}	
	
	/**
	 * 
	 * 获取资金数据
	 * @return GKS_FundsInfo
	 */
	public GKS_FundsInfo getFundsInfo(String ccyCode ,String userId) {
		// Asks for balances in one currency (a collected_cash request) for the given account. A
		// collected_cash_response replaces `fundsInfo`, and that holder is returned.
		try {
		
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();  
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("","collected_cash");
			serializer.attribute("","msgnum", systemType + "_" + msgnum++);
			serializer.startTag("","user_id");
			serializer.text(userId);
			serializer.endTag("","user_id");
			serializer.startTag("","password");
			serializer.text(getLoginPwd());
			serializer.endTag("","password");
			serializer.startTag("","ccy_code");
			serializer.text(ccyCode);
			serializer.endTag("","ccy_code");
			serializer.startTag("","language");
			serializer.text(customLangID+"");
			serializer.endTag("","language");
			serializer.endTag("","collected_cash");
			serializer.endDocument();		
			writer.flush();
			writer.close();	
			byte[] bytecontent=datautil.commonMakePackage(deskey, writer.toString());
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytecontent);
			execWaitData();
			// The same timeout rule as every request: with no reply within the wait, the current
			// holder gets result "-9" and the mapped message and is returned.
			if(!ISRECEIVEDATAOVER){		
				fundsInfo.result="-9";
				fundsInfo.errMsg=ErrorMapHundSun.getInstance().getErrorMsg("-9");
				return fundsInfo;
			}
		} catch (Exception e) {
			// Build or send failures, a null `socket_conn` included, are only logged. The caller
			// then gets `fundsInfo` holding whatever the last reply put there.
			Log.e(getClass().getName()+" exec getFundsInfo mehtod error ! ", e+"");
		}
		return fundsInfo;
	}	

	
	/**
	 * 获取资金数据(所有币种)
	 * @return GKS_FundsInfo
	 */
	public GKS_FundsInfo getFundsInfo() {
		// Asks for balances in every currency (a cash request) for `getUserInfo().defaultAccount`,
		// not for a parameter. The cash_response sets both `fundsInfo` and `usablefundsInfo`, so
		// this overload and `getUsableMoney` end up with the same object.
		try {
		
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();  
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("","cash");
			serializer.attribute("","msgnum", systemType + "_" + msgnum++);
			serializer.startTag("","user_id");
			serializer.text(getUserInfo().defaultAccount);
			serializer.endTag("","user_id");
			serializer.startTag("","password");
			serializer.text(getLoginPwd());
			serializer.endTag("","password");
			serializer.startTag("","language");
			serializer.text(customLangID+"");
			serializer.endTag("","language");
			serializer.endTag("","cash");
			serializer.endDocument();		
			writer.flush();
			writer.close();	
			byte[] bytecontent=datautil.commonMakePackage(deskey, writer.toString());
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytecontent);
			execWaitData();
			if(!ISRECEIVEDATAOVER){		
				fundsInfo.result="-9";
				fundsInfo.errMsg=ErrorMapHundSun.getInstance().getErrorMsg("-9");
				return fundsInfo;
			}
		} catch (Exception e) {
			Log.e(getClass().getName()+" exec getFundsInfo mehtod error ! ", e+"");
		}
		return fundsInfo;
	}	
	
	/**
	 * 获取股票数据
	 * @return TradeStock
	 */
	public GKS_TradeStock getStockInfo(String userId) {
		// Asks for the holdings of the given account (a holding_stock request). The parsed list
		// has codes and quantities but no quote data; `getTradeStockInfo` adds name, price,
		// currency, market value and profit afterwards.
		try {
					
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();  
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("","holding_stock");
			serializer.attribute("","msgnum", systemType + "_" + msgnum++);
			serializer.startTag("","user_id");
			serializer.text(userId);
			serializer.endTag("","user_id");
			serializer.startTag("","password");
			serializer.text(getLoginPwd());
			serializer.endTag("","password");
			serializer.startTag("","language");
			serializer.text(customLangID+"");
			serializer.endTag("","language");
			serializer.endTag("","holding_stock");
			serializer.endDocument();		
			writer.flush();
			writer.close();				
			byte[] bytecontent=datautil.commonMakePackage(deskey, writer.toString());
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytecontent);
			execWaitData();
			if(!ISRECEIVEDATAOVER){		
				tradeStock.result="-9";
				tradeStock.errMsg=ErrorMapHundSun.getInstance().getErrorMsg("-9");
				return tradeStock;
			}
		} catch (Exception e) {
			Log.e(getClass().getName()+" exec getStockInfo mehtod error ! ", e+"");
		}
		return tradeStock;
	}	

	
	/**
	 * 获取当天委托列表信息
	 * @return TodayOrders
	 */
	public GKS_OrderMain getOrderList(String userId) {

		// Asks for today's orders of the given account (a today_order request). Names are missing
		// from the reply, and `getOrderStockName` fills them in from the quote service.
		try {
		
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();  
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("","today_order");
			serializer.attribute("","msgnum", systemType + "_" + msgnum++);
			serializer.startTag("","user_id");
			serializer.text(userId);
			serializer.endTag("","user_id");
			serializer.startTag("","password");
			serializer.text(getLoginPwd());
			serializer.endTag("","password");
			serializer.startTag("","language");
			serializer.text(customLangID+"");
			serializer.endTag("","language");
			serializer.endTag("","today_order");
			serializer.endDocument();	
			
			writer.flush();
			writer.close();	
			byte[] bytecontent=datautil.commonMakePackage(deskey, writer.toString());
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytecontent);
			execWaitData();
			if(!ISRECEIVEDATAOVER){	
				todayOrders.result="-9";
				todayOrders.errMsg=ErrorMapHundSun.getInstance().getErrorMsg("-9");	
				return todayOrders;
			}
		} catch (Exception e) {
			Log.e(getClass().getName()+" exec getOrderList mehtod error ! ", e+"");
		}
		
		return todayOrders;
	}	
	
	/**
	 * 获取当天成交列表信息
	 * @return TodayTrade
	 */
	public GKS_TradeMain getTradeList(String userId) {
		
		// Asks for today's fills of the given account (a today_trade request). `getTradeStockName`
		// adds the names afterwards.
		try {
		
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();  
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("","today_trade");
			serializer.attribute("","msgnum", systemType + "_" + msgnum++);
			serializer.startTag("","user_id");
			serializer.text(userId);
			serializer.endTag("","user_id");
			serializer.startTag("","password");
			serializer.text(getLoginPwd());
			serializer.endTag("","password");
			serializer.startTag("","language");
			serializer.text(customLangID+"");
			serializer.endTag("","language");
			serializer.endTag("","today_trade");
			serializer.endDocument();		
			writer.flush();
			writer.close();
			
			byte[] bytecontent=datautil.commonMakePackage(deskey, writer.toString());
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytecontent);
			execWaitData();
			if(!ISRECEIVEDATAOVER){
				todayTrade.result="-9";
				todayTrade.errMsg=ErrorMapHundSun.getInstance().getErrorMsg("-9");
				return  todayTrade;			
			}
		} catch (Exception e) {				
			Log.e(getClass().getName()+" exec getOrderList mehtod error ! ", e+"");	
		}

		
		return todayTrade;
	}	
	
	
	/**
	 * 查找历史委托
	 * @param beginDate
	 * @param endDate
	 */
	public GKS_OrderMain getOrderHistory(String beginDate, String endDate){

		// Sends the two dates exactly as given, for the account from `getUserInfo()`. The reply
		// fills `historyOrders` through the same order parser as today's orders.
		try {
		
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();  
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("","history_order");
			serializer.attribute("","msgnum", systemType + "_" + msgnum++);
			serializer.startTag("","user_id");
			serializer.text(getUserInfo().defaultAccount);
			serializer.endTag("","user_id");
			serializer.startTag("","password");
			serializer.text(getLoginPwd());
			serializer.endTag("","password");
			serializer.startTag("","begin_date");
			serializer.text(beginDate);
			serializer.endTag("","begin_date");
			serializer.startTag("","end_date");
			serializer.text(endDate);
			serializer.endTag("","end_date");
			serializer.startTag("","language");
			serializer.text(customLangID+"");
			serializer.endTag("","language");		
			serializer.endTag("","history_order");
			serializer.endDocument();	
			
			writer.flush();
			writer.close();
			
			byte[] bytecontent=datautil.commonMakePackage(deskey, writer.toString());	
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytecontent);
			execWaitData();
			if(!ISRECEIVEDATAOVER){
				historyOrders.result="-9";
				historyOrders.errMsg=ErrorMapHundSun.getInstance().getErrorMsg("-9");
				return  historyOrders;
			}
		} catch (Exception e) {						
			Log.e(getClass().getName()+" exec getOrderHistory mehtod error ! ", e+"");		
		}
		
		return historyOrders;
	}	
	
	/**
	 * 获取历史成交列表信息
	 * @return historyTrade
	 */
	public GKS_TradeMain getTradeHistory(String beginDate, String endDate) {
		
		// The same pattern as `getOrderHistory`, but for fills. A history_trade_response replaces
		// `historyTrade`.
		try {
		
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();  
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("","history_trade");
			serializer.attribute("","msgnum", systemType + "_" + msgnum++);
			serializer.startTag("","user_id");
			serializer.text(getUserInfo().defaultAccount);
			serializer.endTag("","user_id");
			serializer.startTag("","password");
			serializer.text(getLoginPwd());
			serializer.endTag("","password");
			serializer.startTag("","begin_date");
			serializer.text(beginDate);
			serializer.endTag("","begin_date");
			serializer.startTag("","end_date");
			serializer.text(endDate);
			serializer.endTag("","end_date");
			serializer.startTag("","language");
			serializer.text(customLangID+"");
			serializer.endTag("","language");
			serializer.endTag("","history_trade");
			serializer.endDocument();	
			
			writer.flush();
			writer.close();
			
			byte[] bytecontent=datautil.commonMakePackage(deskey, writer.toString());
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytecontent);
			execWaitData();
			if(!ISRECEIVEDATAOVER){		
				historyTrade.result="-9";
				historyTrade.errMsg=ErrorMapHundSun.getInstance().getErrorMsg("-9");
				return historyTrade;			
			}
		} catch (Exception e) {
						
			Log.e(getClass().getName()+" exec getTradeHistory mehtod error ! ", e+"");		
		}
		
		return historyTrade;
	}	
	
	
	/**
	 * 计算出当前价格最大可买的数量
	 * @param stockCode
	 * @param price
	 */
	public GKS_PowerInfo buyMax(String stockCode, String price, String marketCode,String userId){
		
		// Asks the server how many shares can be bought at `price` (an order_reference request).
		// The reply's max_buy text ends up in `maxBuy.maxBuy`. This request carries no password
		// element.
		try {
						
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();  
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);

			serializer.startTag("","order_reference");
			serializer.attribute("","msgnum", systemType + "_" + msgnum++);
			serializer.startTag("","user_id");
			serializer.text(userId);
			serializer.endTag("","user_id");
			
			serializer.startTag("","stock_code");
			//去除股票代码开头的0
			for(int i=0;i<stockCode.length();i++){
				if(stockCode.startsWith("0")){//以0开头
						stockCode = stockCode.substring(1);
						i--;
				}
			}
			
			serializer.text(stockCode);
			serializer.endTag("","stock_code");
			
			serializer.startTag("","market_code");
			serializer.text(marketCode);
			serializer.endTag("","market_code");
			
			serializer.startTag("","order_price");
			serializer.text(price);
			serializer.endTag("","order_price");
			
			serializer.startTag("","language");
			serializer.text(customLangID+"");
			serializer.endTag("","language");
			
			serializer.endTag("","order_reference");
			serializer.endDocument();		
			writer.flush();
			writer.close();
			
			
			byte[] bytecontent=datautil.commonMakePackage(deskey, writer.toString());
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytecontent);
			execWaitData();
			if(!ISRECEIVEDATAOVER){	
				maxBuy.result="-9";
				maxBuy.errMsg=ErrorMapHundSun.getInstance().getErrorMsg("-9");
				return maxBuy;
			}
		} catch (Exception e) {						
			Log.e(getClass().getName()+" exec buyMax mehtod error ! ", e+"");		
		}
		
		return maxBuy;
	}

	
	/**
	 * 计算当前价格可卖的数量
	 * @param stockCode
	 */
	public void sellMax(String stockCode){
		
	}
	
	
	/**
	 * 发出委托单
	 * @param stockCode	股票代码
	 * @param price		价格
	 * @param quantity	委托数量
	 * @param orderSide	交易方向
	 * @param tradeType 交易方式

	 * @return OrderResult	返回委托ID和委托结果（成功或失败）
	 */
	public GKS_OrderResult placeOrder(String stockCode, String marketCode,
	                                                String price, String quantity,
	                                                String orderSide, String tradeType,
	                                                String userId) {


		// Sends a new order (a place_order request) with price, quantity, side and trade type
		// passed through as text. A place_order_response replaces `orderResult`, whose `orderId`
		// is filled only when the result is "1".
		try {
			//去除股票代码前缀
			String s = StockCodeUtil.deleteLeft(stockCode);
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();  
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);

			serializer.startTag("","place_order");
			serializer.attribute("","msgnum", systemType + "_" + msgnum++);
			
			serializer.startTag("","user_id");
			serializer.text(userId);
			serializer.endTag("","user_id");
			
			serializer.startTag("","password");
			serializer.text(getLoginPwd());
			serializer.endTag("","password");
			
			serializer.startTag("","stock_code");
			// The stock code goes without its prefix, and the market is sent separately in
			// market_code.
			serializer.text(s);
			serializer.endTag("","stock_code");
			
			serializer.startTag("","market_code");
			serializer.text(marketCode);
			serializer.endTag("","market_code");
			
			serializer.startTag("","order_price");
			serializer.text(price);
			serializer.endTag("","order_price");
			
			serializer.startTag("","order_qty");
			serializer.text(quantity);
			serializer.endTag("","order_qty");
			
			serializer.startTag("","order_side");
			serializer.text(orderSide);
			serializer.endTag("","order_side");
			
			serializer.startTag("","trade_type");
			serializer.text(tradeType);
			serializer.endTag("","trade_type");
			
			serializer.startTag("","language");
			serializer.text(customLangID+"");
			serializer.endTag("","language");
			
			
			serializer.endTag("","place_order");
			serializer.endDocument();	
			
			writer.flush();
			writer.close();
			
			byte[] bytecontent=datautil.commonMakePackage(deskey, writer.toString());
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytecontent);
			execWaitData();
			if(!ISRECEIVEDATAOVER){		
				orderResult.result="-9";
				orderResult.errMsg=ErrorMapHundSun.getInstance().getErrorMsg("-9");
				return orderResult;	
			}
		} catch (Exception e) {						
			Log.e(getClass().getName()+" exec placeOrder mehtod error ! ", e+"");			
		}
		
		return orderResult;
	}
	
	/**
	 * 修改委托单
	 * @param orderId	委托单ID
	 * @param stockCode	委托单股票代码
	 * @param newPrice	修改后的价格
	 * @param newQuantity	修改后的委托数量
	 * @param tradeType 交易方式
	 * 
	 * @return	修改后的委托结果
	 */
	public GKS_OrderResult modifyOrder(String orderId, String stockCode, String marketCode,
            String newPrice, String newQuantity,
            String tradeType,String userId){
		// Writes the order id into the current `orderResult` before the request. On a timeout the
		// returned holder keeps this id with result "-9". A reply replaces the whole holder, and
		// the new one has an `orderId` only if that reply carried one.
		orderResult.orderId=orderId;
		
		//去除股票代码前缀
		String s=StockCodeUtil.deleteLeft(stockCode);
		try {
										
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();  
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);

			serializer.startTag("","modify_order");
			serializer.attribute("","msgnum", systemType + "_" + msgnum++);
			
			serializer.startTag("","user_id");
			serializer.text(userId);
			serializer.endTag("","user_id");
			
			serializer.startTag("","password");
			serializer.text(getLoginPwd());
			serializer.endTag("","password");

			serializer.startTag("","order_id");
			serializer.text(orderId);
			serializer.endTag("","order_id");

			serializer.startTag("","stock_code");
			serializer.text(s);
			serializer.endTag("","stock_code");
			
			serializer.startTag("","market_code");
			serializer.text(marketCode);
			serializer.endTag("","market_code");

			serializer.startTag("","order_price");
			serializer.text(newPrice);
			serializer.endTag("","order_price");

			serializer.startTag("","order_qty");
			serializer.text(newQuantity);
			serializer.endTag("","order_qty");

			serializer.startTag("","trade_type");
			serializer.text(tradeType);
			serializer.endTag("","trade_type");

			serializer.startTag("","language");
			serializer.text(customLangID+"");
			serializer.endTag("","language");
			
			
			serializer.endTag("","modify_order");
			serializer.endDocument();		
			
			writer.flush();
			writer.close();		

			byte[] bytecontent=datautil.commonMakePackage(deskey, writer.toString());
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytecontent);
			execWaitData();
			if(!ISRECEIVEDATAOVER){		
				orderResult.result="-9";
				orderResult.errMsg=ErrorMapHundSun.getInstance().getErrorMsg("-9");
				return orderResult;	
			}
			
		} catch (Exception e) {						
			Log.e(getClass().getName()+" exec placeOrder mehtod error ! ", e+"");	
		}
				
		return orderResult;		
	}
	
	/**
	 * 取消委托单
	 * @param orderId	委托单ID	
	 * @param stockCode	委托单股票代码
	 * @param orderSide	委托交易方向 1:买入; 2:卖出; 3:撤单
	 * @param price     委托价格
	 * @param quantity  委托数量
	 * @return CancelOrderResult
	 */
	public GKS_OrderResult cancelOrder(String orderId, String stockCode, String marketCode, String orderSide,String price, String quantity,
            String tradeType,String userId){	

		// Sets the id in advance, as `modifyOrder` does. The order side sent is always "3" rather
		// than the `orderSide` argument, and price, quantity and trade type are sent as given.
		orderResult.orderId=orderId;
		
		//去除股票代码前缀
		String s=StockCodeUtil.deleteLeft(stockCode);
		
		try {
		
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();  
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("","cancel_order");
			serializer.attribute("","msgnum", systemType + "_" + msgnum++);						
			serializer.startTag("","user_id");
			serializer.text(userId);
			serializer.endTag("","user_id");
					
			serializer.startTag("","password");
			serializer.text(getLoginPwd());
			serializer.endTag("","password");
						
			serializer.startTag("","order_id");
			serializer.text(orderId);
			serializer.endTag("","order_id");
			
			serializer.startTag("","stock_code");
			serializer.text(s);
			serializer.endTag("","stock_code");
			
			serializer.startTag("","market_code");
			serializer.text(marketCode);
			serializer.endTag("","market_code");
			
			serializer.startTag("","order_side");
			serializer.text("3");//3:撤单
			serializer.endTag("","order_side");
			
			serializer.startTag("","order_price");
			serializer.text(price);
			serializer.endTag("","order_price");

			serializer.startTag("","order_qty");
			serializer.text(quantity);
			serializer.endTag("","order_qty");
			
			serializer.startTag("","trade_type");
			serializer.text(tradeType);
			serializer.endTag("","trade_type");
			
			serializer.startTag("","language");
			serializer.text(customLangID+"");
			serializer.endTag("","language");
			
			
			serializer.endTag("","cancel_order");
			serializer.endDocument();		
			writer.flush();
			writer.close();
		
			
			byte[] bytecontent=datautil.commonMakePackage(deskey, writer.toString());
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytecontent);
			execWaitData();
			if(!ISRECEIVEDATAOVER){		
				orderResult.result="-9";
				orderResult.errMsg=ErrorMapHundSun.getInstance().getErrorMsg("-9");
				return orderResult;				
			}
		} catch (Exception e) {
			
			Log.e(getClass().getName()+" exec cancelOrder mehtod error ! ", e+"");			
		}		

		return  orderResult;	
	}
	
	
	
	/**
	 * 修改密码
	 * @param oldPass	老密码
	 * @param newPass	新密码
	 * @param pwdType	密码的种类
	 * @return ModResult
	 */
	public GKS_BaseModel modPass(String oldPass,String newPass, int pwdType){
		// Sends the old and new password for `getUserInfo().defaultAccount` (a change_password
		// request). The reply sets `modPwdResult` through `parseResult`, which holds only result
		// and err_msg.
		try {
						
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();  
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);

			serializer.startTag("","change_password");
			serializer.attribute("","msgnum", systemType + "_" + msgnum++);
			serializer.startTag("","user_id");
			serializer.text(getUserInfo().defaultAccount);
			serializer.endTag("","user_id");
			serializer.startTag("","old_password");
			serializer.text(oldPass);
			serializer.endTag("","old_password");
			serializer.startTag("","new_password");
			serializer.text(newPass);
			serializer.endTag("","new_password");
			
			serializer.startTag("","language");
			serializer.text(customLangID+"");
			serializer.endTag("","language");
			
			
			serializer.endTag("","change_password");
			serializer.endDocument();		
			writer.flush();
			writer.close();

			byte[] bytecontent=datautil.commonMakePackage(deskey, writer.toString());
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytecontent);
			execWaitData();
			if(!ISRECEIVEDATAOVER){		
				// `modPwdResult` starts out null, so a timeout before any reply creates the holder
				// here. If an exception occurs before any reply, the method returns null.
				if(modPwdResult==null){
					modPwdResult=new GKS_BaseModel();
				}
				modPwdResult.result="-9";
				return modPwdResult;	
			}
		} catch (Exception e) {			
			Log.e(getClass().getName()+" exec modPass mehtod error ! ", e+"");		
		}
		// Returns whatever `receiveResponse` stored from the change_password_response, or the
		// earlier holder if the send failed.
		return modPwdResult;
	}
	
	
	/**
	 * 当天出入金流水
	 */
	public void getTodayCashMovement(){
		
	}
	
	/**
	 * 历史出入金流水 
	 */
	public void getHistoryCashMovement(String beginDate, String endDate){
		
	}

	
	/**
	 * 获取所有的资金账户列表
	 */
	
	public GKS_AccountMain getAccountList() {
		// Lists the fund accounts. It uses `getLoginId()` as user_id, while other requests use the
		// session's default account. The rows are parsed into `accountMain.accountList`.
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();  
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("","account_list");
			serializer.attribute("","msgnum", systemType + "_" + msgnum++);
			serializer.startTag("","user_id");
			serializer.text(getLoginId());
			serializer.endTag("","user_id");
			serializer.startTag("","password");
			serializer.text(getLoginPwd());
			serializer.endTag("","password");
			serializer.startTag("","language");
			serializer.text(customLangID+"");
			serializer.endTag("","language");
			serializer.endTag("","account_list");
			serializer.endDocument();	
			writer.flush();
			writer.close();

			byte[] bytecontent=datautil.commonMakePackage(deskey, writer.toString());
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytecontent);
			execWaitData();
			if(!ISRECEIVEDATAOVER){	
				accountMain.result="-9";
				accountMain.errMsg=ErrorMapHundSun.getInstance().getErrorMsg("-9");
				return accountMain;	
			}
		} catch (Exception e) {						
			Log.e(getClass().getName()+" exec getAccountList mehtod error ! ", e+"");		
		}
		return accountMain;
	}

	/**
	 * 查询证券信息（汇率）
	 */
	
	public GKS_CurrencyRateInfo getCurrencyRate(String currencyFrom,String  currencyTo) {
		// Asks for the rate between two currencies, with action_in fixed to "1" and terminal_type
		// sent as well. On result "1" the reply fills `rate` and `reversedRate`.
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();  
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("","query_currencyrate");
			serializer.attribute("","msgnum", systemType + "_" + msgnum++);
			serializer.startTag("","user_id");
			serializer.text(getLoginId());
			serializer.endTag("","user_id");
			serializer.startTag("","password");
			serializer.text(getLoginPwd());
			serializer.endTag("","password");
			serializer.startTag("","terminal_type");
			serializer.text(TERMINAL_TYPE);
			serializer.endTag("","terminal_type");
			serializer.startTag("","from_money_type");
			serializer.text(currencyFrom);
			serializer.endTag("","from_money_type");
			serializer.startTag("","to_money_type");
			serializer.text(currencyTo);
			serializer.endTag("","to_money_type");
			serializer.startTag("","action_in");
			serializer.text("1");
			serializer.endTag("","action_in");

			serializer.startTag("","language");
			serializer.text(customLangID+"");
			serializer.endTag("","language");
			serializer.endTag("","query_currencyrate");
			serializer.endDocument();	
			writer.flush();
			writer.close();
			
			byte[] bytecontent=datautil.commonMakePackage(deskey, writer.toString());
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytecontent);
			execWaitData();
			if(!ISRECEIVEDATAOVER){	
				currencyRateInfo.result="-9";
				currencyRateInfo.errMsg=ErrorMapHundSun.getInstance().getErrorMsg("-9");
				return currencyRateInfo;	
			}
		} catch (Exception e) {						
			Log.e(getClass().getName()+" exec getCurrencyRate mehtod error ! ", e+"");		
		}
		return currencyRateInfo;
	}
	

	
	//－－－－－－－－－－－－－新股申购－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
	/**
	 * 查询新股列表
	 */
	public GKS_EIPONewStockList getEIPONewStockList() {
		// New-stock request methods from here on take the account from `this.userInfo` and the
		// password from `GKS_TradeGlobal.tradeLoginPwd`, not from the abstract getters. They
		// report a timeout with a fixed Chinese message instead of the error map.
		Log.e("TAG", "********newStockList_id="+newStockList);
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();  
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("","eipo_list");
			serializer.attribute("","msgnum", systemType + "_" + msgnum++);
			serializer.startTag("","user_id");
			serializer.text(this.userInfo.defaultAccount);
			serializer.endTag("","user_id");
			serializer.startTag("","password");
			serializer.text(GKS_TradeGlobal.tradeLoginPwd);
			serializer.endTag("","password");
			serializer.startTag("","language");
			serializer.text(customLangID+"");
			serializer.endTag("","language");
			serializer.endTag("","eipo_list");
			serializer.endDocument();	
			writer.flush();
			writer.close();

			byte[] bytecontent=datautil.commonMakePackage(deskey, writer.toString());
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytecontent);
			execWaitData();
			if(!ISRECEIVEDATAOVER){	
				newStockList.result="-9";
				// The message is a literal string, so it does not pass through the error-map
				// lookup the other requests use.
				newStockList.errMsg="等待应答超时";
				Log.e("TAG", "getEIPONewStockList_-9:"+newStockList.errMsg);
				return newStockList;	
			}
		} catch (Exception e) {						
			Log.e(getClass().getName()+" exec getEIPOList mehtod error ! ", e+"");		
		}
		Log.e("TAG", "getEIPONewStockList_return:"+newStockList.errMsg+"********newStockList_id="+newStockList);
		return newStockList;
	}
	
	/**
	 * 查询我的申购单列表
	 */
	public GKS_EIPOMySubscribeEntrust getEipoMyApplyStockList(String stock_code) {
		// Lists the user's new-stock applications for one stock code (an eipo_order_book request).
		// Rows go into `subEntrust.MyEntrustList`.
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();  
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("","eipo_order_book");
			serializer.attribute("","msgnum", systemType + "_" + msgnum++);
			serializer.startTag("","user_id");
			serializer.text(this.userInfo.defaultAccount);
			serializer.endTag("","user_id");
			serializer.startTag("","password");
			serializer.text(GKS_TradeGlobal.tradeLoginPwd);
			serializer.endTag("","password");
			serializer.startTag("","stock_code");
			serializer.text(stock_code);
			serializer.endTag("","stock_code");
			serializer.startTag("","language");
			serializer.text(customLangID+"");
			serializer.endTag("","language");
			serializer.endTag("","eipo_order_book");
			serializer.endDocument();	
			writer.flush();
			writer.close();

			byte[] bytecontent=datautil.commonMakePackage(deskey, writer.toString());
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytecontent);
			execWaitData();
			if(!ISRECEIVEDATAOVER){	
				subEntrust.result="-9";
				subEntrust.errMsg="等待应答超时";
				return subEntrust;	
			}
		} catch (Exception e) {						
			Log.e(getClass().getName()+" exec getSubscribeEntrust mehtod error ! ", e+"");		
		}
		return subEntrust;
	}
	
	/**
	 * Sends a stock code and a number of shares (an eipo_details request). Each reply row gives
	 * the shares, the amount and the allotted amount for one level.
	 */
	public GKS_EIPOStockMoneyAmountList getGearAndMoney(String stock_code , String shared_applied) {
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();  
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("","eipo_details");
			serializer.attribute("","msgnum", systemType + "_" + msgnum++);
			serializer.startTag("","user_id");
			serializer.text(this.userInfo.defaultAccount);
			serializer.endTag("","user_id");
			serializer.startTag("","password");
			serializer.text(GKS_TradeGlobal.tradeLoginPwd);
			serializer.endTag("","password");
			serializer.startTag("","stock_code");
			serializer.text(stock_code);
			serializer.endTag("","stock_code");
			serializer.startTag("","shared_applied");
			serializer.text(shared_applied);
			serializer.endTag("","shared_applied");
			serializer.startTag("","language");
			serializer.text(customLangID+"");
			serializer.endTag("","language");
			serializer.endTag("","eipo_details");
			serializer.endDocument();	
			writer.flush();
			writer.close();

			byte[] bytecontent=datautil.commonMakePackage(deskey, writer.toString());
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytecontent);
			execWaitData();
			if(!ISRECEIVEDATAOVER){	
				newStockMoney.result="-9";
				newStockMoney.errMsg="等待应答超时";
				return newStockMoney;	
			}
		} catch (Exception e) {						
			Log.e(getClass().getName()+" exec getGearAndMoney mehtod error ! ", e+"");		
		}
		return newStockMoney;
	}

	/**
	 * 获取可用资金
	 * @return
	 */
	public GKS_FundsInfo getUsableMoney(){
		// Sends the same cash request as `getFundsInfo()`, but with the new-stock account and
		// password. Its reply therefore also replaces `fundsInfo`.
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();  
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("","cash");
			serializer.attribute("","msgnum", systemType + "_" + msgnum++);
			serializer.startTag("","user_id");
			serializer.text(this.userInfo.defaultAccount);
			serializer.endTag("","user_id");
			serializer.startTag("","password");
			serializer.text(GKS_TradeGlobal.tradeLoginPwd);
			serializer.endTag("","password");
			serializer.startTag("","language");
			serializer.text(customLangID+"");
			serializer.endTag("","language");
			serializer.endTag("","cash");
			serializer.endDocument();	
			writer.flush();
			writer.close();
			
			byte[] bytecontent=datautil.commonMakePackage(deskey, writer.toString());
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytecontent);
			execWaitData();
			if(!ISRECEIVEDATAOVER){	
				usablefundsInfo.result="-9";
				usablefundsInfo.errMsg="等待应答超时";
				return usablefundsInfo;	
			}
		} catch (Exception e) {						
			Log.e(getClass().getName()+" exec getGearAndMoney mehtod error ! ", e+"");		
		}
		return usablefundsInfo;
	}
	
	/**
	 * Asks for financing rate bands for a stock and a financing amount (an eipo_financing_rate
	 * request). Each row has a begin amount, an end amount and a rate.
	 */
	public GKS_EIPOFinancingRateList getFinancingRate(String stock_code,String financing_amount) {
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();  
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("","eipo_financing_rate");
			serializer.attribute("","msgnum", systemType + "_" + msgnum++);
			serializer.startTag("","user_id");
			serializer.text(this.userInfo.defaultAccount);
			serializer.endTag("","user_id");
			serializer.startTag("","password");
			serializer.text(GKS_TradeGlobal.tradeLoginPwd);
			serializer.endTag("","password");
			serializer.startTag("","stock_code");
			serializer.text(stock_code);
			serializer.endTag("","stock_code");
			serializer.startTag("","financing_amount");
			serializer.text(financing_amount);
			serializer.endTag("","financing_amount");
			serializer.startTag("","language");
			serializer.text(customLangID+"");
			serializer.endTag("","language");
			serializer.endTag("","eipo_financing_rate");
			serializer.endDocument();	
			writer.flush();
			writer.close();
			
			byte[] bytecontent=datautil.commonMakePackage(deskey, writer.toString());
			ISRECEIVEDATAOVER=false;
			socket_conn.send(bytecontent);
			execWaitData();
			if(!ISRECEIVEDATAOVER){	
				financingRate.result="-9";
				financingRate.errMsg="等待应答超时";
				return financingRate;	
			}
		} catch (Exception e) {						
			Log.e(getClass().getName()+" exec getFinancingRate mehtod error ! ", e+"");		
		}
		return financingRate;
	}
	
	/**
	 * Submits a new-stock application. The `sub_amount` argument is sent as apply_qty, and every
	 * other argument is sent as the element of the same name. An eipo_place_order_response
	 * replaces `subscribeResult`.
	 */
	public GKS_EIPOApplyResult sendSubscribeRequest(String stock_code,String sub_amount,String apply_amount,String deposit_rate,String deposit_amount,String apply_type,String action_type) {
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "eipo_place_order");
			serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
			serializer.startTag("", "user_id");
			serializer.text(this.userInfo.defaultAccount);
			serializer.endTag("", "user_id");
			serializer.startTag("", "password");
			serializer.text(GKS_TradeGlobal.tradeLoginPwd);
			serializer.endTag("", "password");
			serializer.startTag("", "stock_code");
			serializer.text(stock_code);
			serializer.endTag("", "stock_code");
			serializer.startTag("", "apply_qty");
			serializer.text(sub_amount);
			serializer.endTag("", "apply_qty");
			serializer.startTag("", "apply_amount");
			serializer.text(apply_amount);
			serializer.endTag("", "apply_amount");
			serializer.startTag("", "deposit_rate");
			serializer.text(deposit_rate);
			serializer.endTag("", "deposit_rate");
			serializer.startTag("", "deposit_amount");
			serializer.text(deposit_amount);
			serializer.endTag("", "deposit_amount");
			serializer.startTag("", "apply_type");
			serializer.text(apply_type);
			serializer.endTag("", "apply_type");
			serializer.startTag("", "action_type");
			serializer.text(action_type);
			serializer.endTag("", "action_type");
			serializer.startTag("", "language");
			serializer.text(customLangID + "");
			serializer.endTag("", "language");
			serializer.endTag("", "eipo_place_order");
			serializer.endDocument();
			writer.flush();
			writer.close();
			
			byte[] bytecontent = datautil.commonMakePackage(deskey,
					writer.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			
			execWaitData();
			if (!ISRECEIVEDATAOVER) {
				subscribeResult.result = "-9";
				subscribeResult.errMsg = "等待应答超时";
				return subscribeResult;
			}
		} catch (Exception e) {
			Log.e(getClass().getName() + " exec getFinancingRate mehtod error ! ", e + "");
		}
		return subscribeResult;
	}


	/**
	 * 心跳
	 * @param infoId 消息号
	 */
	public void checkSocket(int infoId){
		
		// Builds a fixed 10-byte frame: a 4-byte length of 10, the 2-byte code 10012, then
		// `infoId` in 4 bytes. The heartbeat loop passes -1.
		byte[] lenData = NumberUtil.intToByteArray(10, 4);
		byte[] protocalData = NumberUtil.intToByteArray(10012, 2);
		byte[] infoData = NumberUtil.intToByteArray(infoId, 4);
		byte[] allDatas = new byte[10];
		NumberUtil.arrayCopy(lenData, allDatas, 0);
		NumberUtil.arrayCopy(protocalData, allDatas, 4);
		NumberUtil.arrayCopy(infoData, allDatas,  6);
		// Sends only while a connection exists and the subclass reports a login, so a heartbeat
		// after `logout` is skipped silently.
		if (socket_conn != null && socket_conn.isConnected() && getLoginFlag())
		{
			socket_conn.send(allDatas);
		}
	

	}

	/**
	 * Handles one incoming frame and is synchronized, so two replies are never parsed at the same
	 * moment. Only replies that reach a parse or the key branch set the completion flag, through
	 * the finally block. Null or short input, heartbeat frames and parse errors leave it false, so
	 * the waiting request runs into its timeout.
	 */
	public synchronized void receiveResponse(byte[] data) 
	{
		boolean FinishRecData = true;
		currentResponseActionTime = System.currentTimeMillis();//记录最后收到应答的时间
		try {
			if(data == null)
			{
				FinishRecData = false;
				return;
			}
			// A frame shorter than 2 bytes has no code to read and is dropped without ending the
			// wait.
			if( data.length<2){
				FinishRecData = false;
				return;
			}
			int num= NumberUtil.byteArrayToInt(data, 0,2);
			// Frames with code 10012 (the code `checkSocket` sends) or 10013 are dropped without
			// ending the wait, so heartbeat traffic can never complete a pending request.
			if(num == 10012 || num == 10013){
				FinishRecData = false;
				return;
			}
			// The payload starts at byte 6. A frame of 2 to 5 bytes gives a negative array size,
			// and the exception is caught below with the wait left open.
			byte[] buf =new byte[data.length-6];
			System.arraycopy(data, 6, buf, 0, data.length-6);	
			byte[] publiclogincontent=null;
			
			// The reply to the login challenge. Its raw frame is kept for `sendChangeInfo` and the
			// flag is set here. Because `FinishRecData` is still true, the finally block sets the
			// flag again.
			if (num == 31301)	//返回的密钥
			{
				reChallengeInfo=data;//先记录下来，供sendChangeInfo使用
				ISRECEIVEDATAOVER=true;
				return;
			}
			else if(num == 31303){
				publiclogincontent = DES.decryptMode(deskey, buf);
			}		
			
			// If decryption returns null, the raw payload is parsed instead.
			publiclogincontent=publiclogincontent!=null ? publiclogincontent : buf;
			String testcontent = new String(publiclogincontent,"utf-8");
			Log.e("@@@@", ""+testcontent);
			// Parses the payload as XML. The root tag name, compared without regard to case, picks
			// which holder gets the parsed result.
			DocumentBuilderFactory mDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder mDocumentBuilder = mDocumentBuilderFactory.newDocumentBuilder();
			Document mDocument = mDocumentBuilder.parse(new ByteArrayInputStream(publiclogincontent));
			Element element =mDocument.getDocumentElement();
		
			
			String root = element.getTagName();
			// This check stands apart from the else-if chain below. A login reply therefore also
			// runs through that chain, which matches nothing for it.
			if("login_response".equalsIgnoreCase(root)){ //登录
				this.userInfo=parseLogin(element);
				Log.e("","parse Login:"+this.userInfo);
			} 
			// Each branch replaces its holder with a new parsed object. A request method that
			// returned the old holder earlier keeps that old object.
			if("logout_response".equalsIgnoreCase(root)){ //退出
				logoutResult=parseResult(element);
			}else if("collected_cash_response".equalsIgnoreCase(root)){ //获取资金(单币种)
				fundsInfo=parseFundsInfo(element);
			
			}else if("cash_response".equalsIgnoreCase(root)){ //获取资金(所有币种)和新股申购最新可用资金
				// Fills both holders from one parse, so the all-currency funds query and the
				// usable-money query see the same object.
				usablefundsInfo=parseFundsInfo(element);
				fundsInfo=usablefundsInfo;
			}else if("holding_stock_response".equalsIgnoreCase(root)){ //获取股票
				tradeStock=parseTradeStock(element);
			}else if("today_order_response".equalsIgnoreCase(root)){ //获取当天委托列表
				todayOrders=parseOrderList(element);
			}else if("today_trade_response".equalsIgnoreCase(root)){ //获取当天成交列表
				todayTrade=parseTradeList(element);
			}else if("order_detail_response".equalsIgnoreCase(root)){ //获得委托单的详细
				
			}else if("history_order_response".equalsIgnoreCase(root)){ //查找历史委托	
				historyOrders=parseOrderList(element);
			}else if("history_trade_response".equalsIgnoreCase(root)){ //获取历史成交
				historyTrade=parseTradeList(element);
			}else if("order_reference_response".equalsIgnoreCase(root)){ //买入最大化
				maxBuy=parseMaxBuy(element);
			}else if("place_order_response".equalsIgnoreCase(root)){ //委托单
				// Place, modify and cancel replies all go into the one `orderResult`.
				orderResult=parseOrderResult(element);
			}else if("modify_order_response".equalsIgnoreCase(root)){ //委托修改
				orderResult=parseOrderResult(element);
			}else if("cancel_order_response".equalsIgnoreCase(root)){ //委托撤单
				orderResult=parseOrderResult(element);
			}else if("change_password_response".equalsIgnoreCase(root)){ //改变密码
				modPwdResult=parseResult(element);
			}else if("today_cash_movement_response".equalsIgnoreCase(root)){ //当天出入金流水
				
			}else if("history_cash_movement_response".equalsIgnoreCase(root)){ //历史出入金流水
				
			}else if("account_list_response".equalsIgnoreCase(root)){ //查询资金账户列表
				accountMain=parseAccountList(element);
			}else if("query_currencyrate_response".equalsIgnoreCase(root)){ //查询证券信息（汇率）
				
				currencyRateInfo=parseCurrencyRate(element);
			}else if("eipo_list_response".equalsIgnoreCase(root)){ //查询新股列表
				Log.e("TAG", "********newStockList_id="+newStockList);
				newStockList=parseEIPOInfo(element);
				Log.e("TAG", newStockList.errMsg+"********newStockList_id="+newStockList);
			}else if("eipo_details_response".equalsIgnoreCase(root)){ //档位获取可申购股数和股款
				newStockMoney=parseGearAndMoney(element);
			}else if("eipo_place_order_response".equalsIgnoreCase(root)){ //提交申购申请
				subscribeResult=parseSubscribeResult(element);
			}else if("eipo_order_book_response".equalsIgnoreCase(root)){ //我的申购单列表
				subEntrust=parseSubscribeEntrust(element);
			}else if("eipo_financing_rate_response".equalsIgnoreCase(root)){ //融资利率
				financingRate=parseFinancingRate(element);
			}



		}catch (Exception e) {
			// Any parse failure, a reply with no result element included, lands here.
			// `FinishRecData` goes false and the waiting request ends with result "-9".
			Log.e(getClass().getName()+"exec receiveResponse error ! ", ""+e);
			e.printStackTrace();
			FinishRecData = false;
		}finally{
			// A reply whose root tag matches no branch, or matches an empty branch, still sets the
			// flag, so its request stops waiting and returns its current holder.
			if(FinishRecData){
				ISRECEIVEDATAOVER = true;
				System.out.println("ISRECEIVEDATAOVER   :" + ISRECEIVEDATAOVER);
			}
		}
	}

	/**
	 * 解析登陆信息
	 * @param element
	 * @return UserInfo
	 */
	private  GKS_UserInfo parseLogin(Element element){
		// Builds a new user info from the login reply. It reads the result text first; on "1" it
		// copies each known element's text, and otherwise it copies err_msg. The result is written
		// last in both cases.
		String result = null;
		GKS_UserInfo userInfo = new GKS_UserInfo();
		// Reads `item(0)` without checking the length. If the reply has no result element this
		// throws, and `receiveResponse` treats it as a failed reply.
		Node resultTextNode =element.getElementsByTagName("result").item(0).getFirstChild();
		// Only a text node counts, so an empty `<result/>` leaves the result null. A null result
		// takes the error branch.
		if(resultTextNode!=null && resultTextNode.getNodeType()==Node.TEXT_NODE){
			result = resultTextNode.getNodeValue();
		}
		if("1".equals(result)){
			Node node;
			// `getElementsByTagName` searches all descendants, so the first default_account
			// anywhere under the root is used. An absent element leaves the field at its default.
			NodeList nodeList = element.getElementsByTagName("default_account");
			if(nodeList!=null && nodeList.getLength()>0){
				node = nodeList.item(0).getFirstChild();
				if(node!=null && node.getNodeType()==Node.TEXT_NODE){
					userInfo.defaultAccount = node.getNodeValue();
				}
			}
			nodeList = element.getElementsByTagName("client_name");
			if(nodeList!=null && nodeList.getLength()>0){
				node = nodeList.item(0).getFirstChild();
				if(node!=null && node.getNodeType()==Node.TEXT_NODE){
					userInfo.clientName = node.getNodeValue();
				}
			}
			nodeList = element.getElementsByTagName("client_rights");
			if(nodeList!=null && nodeList.getLength()>0){
				node = nodeList.item(0).getFirstChild();
				if(node!=null && node.getNodeType()==Node.TEXT_NODE){
					userInfo.clientRights = node.getNodeValue();
				}
			}
			nodeList = element.getElementsByTagName("last_login");
			if(nodeList!=null && nodeList.getLength()>0){
				node = nodeList.item(0).getFirstChild();
				if(node!=null && node.getNodeType()==Node.TEXT_NODE){
					userInfo.lastLogin = node.getNodeValue();
				}
			}
			nodeList = element.getElementsByTagName("station_id");
			if(nodeList!=null && nodeList.getLength()>0){
				node = nodeList.item(0).getFirstChild();
				if(node!=null && node.getNodeType()==Node.TEXT_NODE){
					userInfo.stationId = node.getNodeValue();
				}
			}
			nodeList = element.getElementsByTagName("branch_no");
			if(nodeList!=null && nodeList.getLength()>0){
				node = nodeList.item(0).getFirstChild();
				if(node!=null && node.getNodeType()==Node.TEXT_NODE){
					userInfo.branchNO = node.getNodeValue();
				}
			}
			nodeList = element.getElementsByTagName("account_type");
			if(nodeList!=null && nodeList.getLength()>0){
				node = nodeList.item(0).getFirstChild();
				if(node!=null && node.getNodeType()==Node.TEXT_NODE){
					userInfo.accountType = node.getNodeValue();
				}
			}
			// Tag names are matched with their case, so "Market_Account" has to be sent in exactly
			// this case.
			nodeList = element.getElementsByTagName("Market_Account");
			if(nodeList!=null && nodeList.getLength()>0){
				node = nodeList.item(0).getFirstChild();
				if(node!=null && node.getNodeType()==Node.TEXT_NODE){
					userInfo.marketAccount = node.getNodeValue();
				}
			}
			nodeList = element.getElementsByTagName("Market_AccountType");
			if(nodeList!=null && nodeList.getLength()>0){
				node = nodeList.item(0).getFirstChild();
				if(node!=null && node.getNodeType()==Node.TEXT_NODE){
					userInfo.marketAccountType = node.getNodeValue();
				}
			}
			userInfo.errMsg=null;
		}else{
			// Reads err_msg without a length check, as for result above. A failure reply with no
			// err_msg element makes the parse throw.
			Node err_msgTextNode =element.getElementsByTagName("err_msg").item(0).getFirstChild();
			if(err_msgTextNode!=null && err_msgTextNode.getNodeType()==Node.TEXT_NODE){
				userInfo.errMsg = err_msgTextNode.getNodeValue();
			}
		}
		userInfo.result=result;
		return userInfo;
	}
	
	/**
	 * 只含有result和err_msg的数据的解析
	 * @param element
	 * @return BaseModel
	 */
	private  GKS_BaseModel parseResult(Element element){
		// Used for logout and change-password replies: copies the result and err_msg texts if
		// present. Unlike the other parsers, err_msg is read whatever the result is.
		String result = null;
		GKS_BaseModel resultModel = new GKS_BaseModel();
		Node node;
		NodeList nodeList = element.getElementsByTagName("result");
		if(nodeList!=null && nodeList.getLength()>0){
			node = nodeList.item(0).getFirstChild();
			if(node!=null && node.getNodeType()==Node.TEXT_NODE){
				result = node.getNodeValue();
			}
		}
		nodeList = element.getElementsByTagName("err_msg");
		if(nodeList!=null && nodeList.getLength()>0){
			node = nodeList.item(0).getFirstChild();
			if(node!=null && node.getNodeType()==Node.TEXT_NODE){
				resultModel.errMsg = node.getNodeValue();
			}
		}
		resultModel.result=result;
		return resultModel;
	}
	
	/**
	 * 解析出资金信息（包括分币种的资金信息）
	 * @param element
	 * @return fundsInfo
	 */
	private  GKS_FundsInfo parseFundsInfo(Element element){
		// On result "1", each row element becomes one currency entry in `fundsList`, read from its
		// attributes. The message is then set to null.
		String result = null;
		GKS_FundsInfo fundsInfo = new GKS_FundsInfo();
		Node node;

		NodeList nodeList = element.getElementsByTagName("result");
		if(nodeList!=null && nodeList.getLength()>0){
			node = nodeList.item(0).getFirstChild();
			if(node!=null && node.getNodeType()==Node.TEXT_NODE){
				result = node.getNodeValue();
			}
		}
		if("1".equals(result)){
			nodeList = element.getElementsByTagName("row"); 
			for(int i=0; i<nodeList.getLength(); i++){
				Element elementitem = (Element)nodeList.item(i);
				GKS_FundsCurrencyInfo currency = new GKS_FundsCurrencyInfo();
				// `getAttribute` returns an empty string for a missing attribute, so every field
				// in the entry is non-null, though possibly empty.
				currency.ccyCode = elementitem.getAttribute("ccy_code"); 	//币种代码
				currency.purchase = elementitem.getAttribute("purchase"); 	//购买力
				currency.balance = elementitem.getAttribute("balance");		//	资金余额
				currency.cashOnHold = elementitem.getAttribute("cash_onhold");	//	资金冻结
				currency.creditValue = elementitem.getAttribute("credit_value");	//	授信金额
				currency.marginValue = elementitem.getAttribute("margin_value");	//	保证金
				currency.marketValue = elementitem.getAttribute("market_value");	//	市值
				currency.transferBalance = elementitem.getAttribute("transfer_balance");	//	可转金额
				currency.t1Balance = elementitem.getAttribute("t1_balance");	//	T+1余额
				currency.realBuyBalance = elementitem.getAttribute("real_buy_balance");	//	当日买入
				currency.realSellBalance = elementitem.getAttribute("real_sell_balance");  //	当日卖出
				currency.fetchBalance = elementitem.getAttribute("fetch_balance");	//	可取金额
				currency.fetchBalance_t1 = elementitem.getAttribute("fetch_balance_t1");	//T+1可取金额
				currency.fetchBalance_t2 = elementitem.getAttribute("fetch_balance_t2"); //T+2可取金额
				currency.ipo_balance = elementitem.getAttribute("ipo_balance");
				fundsInfo.fundsList.add(currency);
			}
			fundsInfo.errMsg=null;
		}else{
			nodeList = element.getElementsByTagName("err_msg");
			if(nodeList!=null && nodeList.getLength()>0){
				node = nodeList.item(0).getFirstChild();
				if(node!=null && node.getNodeType()==Node.TEXT_NODE){
					fundsInfo.errMsg = node.getNodeValue();
				}
			}
		}
		fundsInfo.result = result;
		System.out.println("parseFundsInfo..........");
		return fundsInfo;
	}	


	
	/**
	 * 解析出持有的股票信息列表
	 * @param element
	 * @return stockHoldingMain
	 */
	private  GKS_TradeStock  parseTradeStock(Element element){
		// On result "1", every row becomes one holding. The quote fields (`nominalPrice`,
		// `currencyCode`, profit, market value) stay unset until `getTradeStockInfo` runs.
		String result = null;
		GKS_TradeStock tradeStock = new GKS_TradeStock();
		Node node;
		NodeList nodeList = element.getElementsByTagName("result");
		if(nodeList!=null && nodeList.getLength()>0){
			node = nodeList.item(0).getFirstChild();
			if(node!=null && node.getNodeType()==Node.TEXT_NODE){
				result = node.getNodeValue();
			}
		}
		if("1".equals(result)){
			nodeList = element.getElementsByTagName("row"); 
			for(int i=0; i<nodeList.getLength(); i++){
				Element elementitem = (Element)nodeList.item(i);
				GKS_TradeStockInfo stockInfo = new GKS_TradeStockInfo();
				
				stockInfo.pos_str = elementitem.getAttribute("pos_str");
				stockInfo.market_code = elementitem.getAttribute("market_code");
				stockInfo.stock_code = elementitem.getAttribute("stock_code");
				// The code is normalised by `StockCodeUtil.fillStockCodeByZero`.
				// `getTradeStockInfo` later matches this form against the quote service's Code
				// field.
				stockInfo.stock_code = StockCodeUtil.fillStockCodeByZero(stockInfo.stock_code);
				stockInfo.stockName = elementitem.getAttribute("stock_name");
				stockInfo.qty = elementitem.getAttribute("qty");
				stockInfo.availableQty = elementitem.getAttribute("qty_use");
				stockInfo.qty_on_hold = elementitem.getAttribute("qty_onhold");
				// The cost_price attribute is stored as `avg_price`, and the profit calculation in
				// `getTradeStockInfo` subtracts it from the current price.
				stockInfo.avg_price = elementitem.getAttribute("cost_price");
				stockInfo.real_buy_amount = elementitem.getAttribute("real_buy_amount");
				stockInfo.real_sell_amount = elementitem.getAttribute("real_sell_amount");
				stockInfo.sum_buy_amount = elementitem.getAttribute("sum_buy_amount");
				stockInfo.sum_sell_amount = elementitem.getAttribute("sum_sell_amount");
				stockInfo.correct_amount = elementitem.getAttribute("correct_amount");
				tradeStock.stockList.add(stockInfo);
			}
			tradeStock.errMsg=null;
		}else{
			nodeList = element.getElementsByTagName("err_msg");
			if(nodeList!=null && nodeList.getLength()>0){
				node = nodeList.item(0).getFirstChild();
				if(node!=null && node.getNodeType()==Node.TEXT_NODE){
					tradeStock.errMsg= node.getNodeValue();
				}
			}
		}
		tradeStock.result=result;
		return tradeStock;
	}

	/**
	 * 解析出委托列表
	 * @param element
	 * @return
	 */
	private  GKS_OrderMain  parseOrderList(Element element){
		// Shared by today's and past order replies. Each row becomes one order entry, and the
		// stock code is normalised the same way as for holdings.
		String result = null;
		GKS_OrderMain orderMain = new GKS_OrderMain();
		Node node;
		NodeList nodeList = element.getElementsByTagName("result");
		if(nodeList!=null && nodeList.getLength()>0){
			node = nodeList.item(0).getFirstChild();
			if(node!=null && node.getNodeType()==Node.TEXT_NODE){
				result = node.getNodeValue();
			}
		}
		if("1".equals(result)){
			nodeList = element.getElementsByTagName("row"); 
			for(int i=0; i<nodeList.getLength(); i++){
				Element elementitem = (Element)nodeList.item(i);
				GKS_OrderInfo orderInfo = new GKS_OrderInfo();
				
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
			orderMain.errMsg=null;
		}else{
			nodeList = element.getElementsByTagName("err_msg");
			if(nodeList!=null && nodeList.getLength()>0){
				node = nodeList.item(0).getFirstChild();
				if(node!=null && node.getNodeType()==Node.TEXT_NODE){
					orderMain.errMsg=node.getNodeValue();
				}
			}
		}
		orderMain.result=result;
		return orderMain;
	}
	
	/**
	 * 解析出成交列表
	 * @param element
	 * @return
	 */
	private  GKS_TradeMain  parseTradeList(Element element){
		// Shared by today's and past fill replies. Each row becomes one fill, with filled_price
		// stored as `tradePrice`.
		String result = null;
		GKS_TradeMain tradeMain = new GKS_TradeMain();
		Node node;
		NodeList nodeList = element.getElementsByTagName("result");
		if(nodeList!=null && nodeList.getLength()>0){
			node = nodeList.item(0).getFirstChild();
			if(node!=null && node.getNodeType()==Node.TEXT_NODE){
				result = node.getNodeValue();
			}
		}
		if("1".equals(result)){
			nodeList = element.getElementsByTagName("row"); 
			for(int i=0; i<nodeList.getLength(); i++){
				Element elementitem = (Element)nodeList.item(i);
				GKS_TradeInfo tradeInfo = new GKS_TradeInfo();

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
			tradeMain.errMsg=null;
		}else{
			nodeList = element.getElementsByTagName("err_msg");
			if(nodeList!=null && nodeList.getLength()>0){
				node = nodeList.item(0).getFirstChild();
				if(node!=null && node.getNodeType()==Node.TEXT_NODE){
					tradeMain.errMsg = node.getNodeValue();
				}
			}
		}
		tradeMain.result=result;
		return tradeMain;
	}
	
	/**
	 * On result "1" only the max_buy text is copied. If the element is missing, `maxBuy` stays
	 * unset while the result still reads "1".
	 */
	private  GKS_PowerInfo  parseMaxBuy(Element element){
		String result = null;
		GKS_PowerInfo powerInfo = new GKS_PowerInfo();
		Node node;
		NodeList nodeList = element.getElementsByTagName("result");
		if(nodeList!=null && nodeList.getLength()>0){
			node = nodeList.item(0).getFirstChild();
			if(node!=null && node.getNodeType()==Node.TEXT_NODE){
				result = node.getNodeValue();
			}
		}
		if("1".equals(result)){
			nodeList = element.getElementsByTagName("max_buy");
			if(nodeList!=null && nodeList.getLength()>0){
				node = nodeList.item(0).getFirstChild();
				if(node!=null && node.getNodeType()==Node.TEXT_NODE){
					powerInfo.maxBuy= node.getNodeValue();
				}
			}
		}else{
			nodeList = element.getElementsByTagName("err_msg");
			if(nodeList!=null && nodeList.getLength()>0){
				node = nodeList.item(0).getFirstChild();
				if(node!=null && node.getNodeType()==Node.TEXT_NODE){
					powerInfo.errMsg=node.getNodeValue();
				}
			}
		}
		powerInfo.result=result;
		return powerInfo;
	}
	
	
	/**
	 * Shared by the place, modify and cancel replies. The order id is copied only when the result
	 * is "1".
	 */
	private GKS_OrderResult  parseOrderResult(Element element){
		String result = null;
		GKS_OrderResult orderResult = new GKS_OrderResult();
		Node node;
		NodeList nodeList = element.getElementsByTagName("result");
		if(nodeList!=null && nodeList.getLength()>0){
			node = nodeList.item(0).getFirstChild();
			if(node!=null && node.getNodeType()==Node.TEXT_NODE){
				result = node.getNodeValue();
			}
		}
		if("1".equals(result)){
			nodeList = element.getElementsByTagName("order_id");
			if(nodeList!=null && nodeList.getLength()>0){
				node = nodeList.item(0).getFirstChild();
				if(node!=null && node.getNodeType()==Node.TEXT_NODE){
					orderResult.orderId = node.getNodeValue();
				}
			}			
		}else{
			nodeList = element.getElementsByTagName("err_msg");
			if(nodeList!=null && nodeList.getLength()>0){
				node = nodeList.item(0).getFirstChild();
				if(node!=null && node.getNodeType()==Node.TEXT_NODE){
					orderResult.errMsg=node.getNodeValue();
				}
			}
		}
		orderResult.result=result;
		return orderResult;
	}





	/**
	 * Each row becomes one account, with fund_account stored as `accountId`. The extra length
	 * check before the loop makes no difference, because an empty list would skip the loop anyway.
	 */
	private GKS_AccountMain parseAccountList(Element element) {
		String result = null;
		GKS_AccountMain accountMain = new GKS_AccountMain();
		Node node;
		NodeList nodeList = element.getElementsByTagName("result");
		if (nodeList != null && nodeList.getLength() > 0) {
			node = nodeList.item(0).getFirstChild();
			if (node != null && node.getNodeType() == Node.TEXT_NODE) {
				result = node.getNodeValue();
			}
		}
		if ("1".equals(result)) {
			nodeList = element.getElementsByTagName("row");
			if(nodeList != null && nodeList.getLength() > 0){
				for (int i = 0; i < nodeList.getLength(); i++) {

					Element elementitem = (Element) nodeList.item(i);
					GKS_AccountInfo accountInfo = new GKS_AccountInfo();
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
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					accountMain.errMsg = node.getNodeValue();
				}
			}
		}
		accountMain.result = result;
		return accountMain;
	}


	/**
	 * Reads the result and err_msg through `item(0)` directly, like `parseLogin`, so a reply with
	 * neither element throws and ends in a timeout. On "1" it copies the forward and reverse rates
	 * as text.
	 */
	private GKS_CurrencyRateInfo parseCurrencyRate(Element element) {
		String result = null;
		GKS_CurrencyRateInfo currencyRate = new GKS_CurrencyRateInfo();
		Node resultTextNode = element.getElementsByTagName("result").item(0)
				.getFirstChild();
		if (resultTextNode != null
				&& resultTextNode.getNodeType() == Node.TEXT_NODE) {
			result = resultTextNode.getNodeValue();
		}
		if ("1".equals(result)) {
			Node node;
			NodeList nodeList = element.getElementsByTagName("exch_rate");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					currencyRate.rate = node.getNodeValue();
				}
			}
			nodeList = element.getElementsByTagName("exch_rate_reverse");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					currencyRate.reversedRate = node.getNodeValue();
				}
			}
			
			currencyRate.errMsg = null;
		} else {
			Node err_msgTextNode = element.getElementsByTagName("err_msg")
					.item(0).getFirstChild();
			if (err_msgTextNode != null
					&& err_msgTextNode.getNodeType() == Node.TEXT_NODE) {
				currencyRate.errMsg = err_msgTextNode.getNodeValue();
			}
		}
		currencyRate.result = result;
		return currencyRate;
	}

	
	
	/**
	 * 解析出新股列表
	 * @param element
	 * @return eipoInfoList
	 */
	private GKS_EIPONewStockList parseEIPOInfo(Element element) {
		// Each row becomes one new-stock entry with dates, prices, fees and limits copied as
		// attribute text. Missing attributes become empty strings.
		String result = null;
		GKS_EIPONewStockList eipoInfoList = new GKS_EIPONewStockList();
		Node node;

		NodeList nodeList = element.getElementsByTagName("result");
		if (nodeList != null && nodeList.getLength() > 0) {
			node = nodeList.item(0).getFirstChild();
			if (node != null && node.getNodeType() == Node.TEXT_NODE) {
				result = node.getNodeValue();
			}
		}
		if ("1".equals(result)) {
			nodeList = element.getElementsByTagName("row");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element elementitem = (Element) nodeList.item(i);
				GKS_EIPONewStockInfo newStockInfo = new GKS_EIPONewStockInfo();
				newStockInfo.stockCode = elementitem.getAttribute("stock_code"); // 股票代码
				newStockInfo.stockCode=StockCodeUtil.fillStockCodeByZero(newStockInfo.stockCode);
				newStockInfo.stockName = elementitem.getAttribute("stock_name"); // 股票名称
				newStockInfo.deductMoneyDate = elementitem .getAttribute("close_date"); // 扣款日期
				newStockInfo.returnMoneyDate = elementitem .getAttribute("deposit_date"); //	退款日期
				newStockInfo.currencyType = elementitem .getAttribute("ccy_code"); // 币种
				newStockInfo.maxPrice = elementitem.getAttribute("max_price"); // 上限价
				newStockInfo.finalPrice = elementitem .getAttribute("final_price"); //	最终上网价格
				newStockInfo.tranlevy = elementitem .getAttribute("tran_levy");  //	过户费
				newStockInfo.levy = elementitem .getAttribute("levy"); //	交易费
				newStockInfo.commission = elementitem .getAttribute("commission"); // 佣金
				newStockInfo.deposit_rate = elementitem .getAttribute("deposit_rate"); // 保证金比例
				newStockInfo.ipoInterestRate = elementitem .getAttribute("interest_rate"); // IPO券商利率
				newStockInfo.handlingCharge = elementitem .getAttribute("handling_charge"); // 经办费
				newStockInfo.ic_levy = elementitem .getAttribute("ic_levy"); // 投资者赔偿金
				newStockInfo.tradingDate = elementitem .getAttribute("trading_date"); // 首日交易日期
				newStockInfo.applicationBegins = elementitem .getAttribute("application_begins"); //	申购开始日
				newStockInfo.cutofftime = elementitem .getAttribute("cutofftime"); //	委托截止时间
				newStockInfo.eiposubscribeEndtime = elementitem .getAttribute("internet_cutofftime"); //	网络申购时间截止
				newStockInfo.applicationfee_sf = elementitem .getAttribute("applicationfee_sf"); // 申购手续费
				newStockInfo.minAmount_sf = elementitem .getAttribute("minamount_sf"); // 最小金额
				newStockInfo.maxAmount_sf = elementitem .getAttribute("maxamount_sf"); // 最大金额
				newStockInfo.dateBegins_sf = elementitem .getAttribute("datebegins_sf"); //	继续开始日期
				newStockInfo.dateEnds_sf = elementitem .getAttribute("dateends_sf"); //	继续结束日期
				eipoInfoList.eipoList.add(newStockInfo);
			}
			eipoInfoList.errMsg = null;
		} else {
			nodeList = element.getElementsByTagName("err_msg");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					eipoInfoList.errMsg = node.getNodeValue();
				}
			}
		}
		eipoInfoList.result = result;
		return eipoInfoList;
	}
	
	/**
	 * 解析档位获取可申购股数和股款
	 * @param element
	 * @return
	 */
	private  GKS_EIPOStockMoneyAmountList parseGearAndMoney(Element element) {
		// Each row becomes one entry with the stock code normalised. The list is returned as
		// `newStockMoney` to `getGearAndMoney`.
		String result = null;
		GKS_EIPOStockMoneyAmountList newStockSubMoney = new GKS_EIPOStockMoneyAmountList();
		Node node;

		NodeList nodeList = element.getElementsByTagName("result");
		if (nodeList != null && nodeList.getLength() > 0) {
			node = nodeList.item(0).getFirstChild();
			if (node != null && node.getNodeType() == Node.TEXT_NODE) {
				result = node.getNodeValue();
			}
		}
		if ("1".equals(result)) {
			nodeList = element.getElementsByTagName("row");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element elementitem = (Element) nodeList.item(i);
				GKS_EIPOStockMoneyAmountInfo newStockSubMoneyInfo = new GKS_EIPOStockMoneyAmountInfo();
				newStockSubMoneyInfo.stockCode=elementitem.getAttribute("stock_code");
				newStockSubMoneyInfo.stockCode=StockCodeUtil.fillStockCodeByZero(newStockSubMoneyInfo.stockCode);
				newStockSubMoneyInfo.sharedApplied=elementitem.getAttribute("shared_applied");//申购股数
				newStockSubMoneyInfo.appliedAmount=elementitem.getAttribute("applied_amount");//申购金额
				newStockSubMoneyInfo.allottedAmount=elementitem.getAttribute("allotted_amount");//暂定履款
				
				newStockSubMoney.newStockSubMoneyList.add(newStockSubMoneyInfo);
			}
			newStockSubMoney.errMsg = null;
		} else {
			nodeList = element.getElementsByTagName("err_msg");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					newStockSubMoney.errMsg = node.getNodeValue();
				}
			}
		}
		newStockSubMoney.result = result;
		return newStockSubMoney;
	}
	
	
	/**
	 * 解析我的申购单
	 * @param element
	 * @return
	 */
	private GKS_EIPOMySubscribeEntrust parseSubscribeEntrust(Element element) {
		// Each row becomes one application record with its status, process, remark and financing
		// account copied as text. The records are collected in `MyEntrustList`.
		String result = null;
		GKS_EIPOMySubscribeEntrust subscribeEntrust = new GKS_EIPOMySubscribeEntrust();
		Node node;

		NodeList nodeList = element.getElementsByTagName("result");
		if (nodeList != null && nodeList.getLength() > 0) {
			node = nodeList.item(0).getFirstChild();
			if (node != null && node.getNodeType() == Node.TEXT_NODE) {
				result = node.getNodeValue();
			}
		}
		if ("1".equals(result)) {
			nodeList = element.getElementsByTagName("row");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element elementitem = (Element) nodeList.item(i);
				GKS_EIPOMySubscribeEntrustInfo subscribeEntrustInfo = new GKS_EIPOMySubscribeEntrustInfo();
				subscribeEntrustInfo.stockCode=elementitem.getAttribute("stock_code");
				subscribeEntrustInfo.stockCode=StockCodeUtil.fillStockCodeByZero(subscribeEntrustInfo.stockCode);
				subscribeEntrustInfo.business_date = elementitem.getAttribute("business_date"); // 委托日期
				subscribeEntrustInfo.apply_qty = elementitem.getAttribute("apply_qty"); // 申购股数
				subscribeEntrustInfo.apply_amount = elementitem.getAttribute("apply_amount"); // 申购金额
				subscribeEntrustInfo.deposit_rate = elementitem.getAttribute("deposit_rate"); // 保证金比例
				subscribeEntrustInfo.deposit_amount = elementitem.getAttribute("deposit_amount"); // 保证金金额
				subscribeEntrustInfo.ipo_interest_rate = elementitem.getAttribute("ipo_interest_rate"); // IPO券商利率
				subscribeEntrustInfo.quantity_allotted = elementitem.getAttribute("quantity_allotted"); // 中签数量
				subscribeEntrustInfo.handling_fee = elementitem.getAttribute("handling_fee"); // 经办费
				subscribeEntrustInfo.final_amount = elementitem.getAttribute("final_amount"); // 最终履款
				subscribeEntrustInfo.apply_type = elementitem.getAttribute("apply_type"); // 申购类型
				subscribeEntrustInfo.frozen_flag = elementitem.getAttribute("frozen_flag");
				subscribeEntrustInfo.entrust_way = elementitem.getAttribute("entrust_way");
				subscribeEntrustInfo.status_check = elementitem.getAttribute("status_check");
				subscribeEntrustInfo.status_detail = elementitem.getAttribute("status_detail");

				subscribeEntrustInfo.process = elementitem.getAttribute("process");//目前所处流程
				subscribeEntrustInfo.remark = elementitem.getAttribute("remark");//备注
				subscribeEntrustInfo.financing_by = elementitem.getAttribute("financing_by");//融资账户

				subscribeEntrust.MyEntrustList.add(subscribeEntrustInfo);
			}
			subscribeEntrust.errMsg = null;
		} else {
			nodeList = element.getElementsByTagName("err_msg");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					subscribeEntrust.errMsg = node.getNodeValue();
				}
			}
		}
		subscribeEntrust.result = result;
		return subscribeEntrust;
	}

	
	/**
	 * Each row becomes one band with begin amount, end amount and rate. The caller has to pick the
	 * band that contains its amount.
	 */
	private GKS_EIPOFinancingRateList parseFinancingRate(Element element) {
		String result = null;
		GKS_EIPOFinancingRateList financingRate = new GKS_EIPOFinancingRateList();
		Node node;

		NodeList nodeList = element.getElementsByTagName("result");
		if (nodeList != null && nodeList.getLength() > 0) {
			node = nodeList.item(0).getFirstChild();
			if (node != null && node.getNodeType() == Node.TEXT_NODE) {
				result = node.getNodeValue();
			}
		}
		if ("1".equals(result)) {
			nodeList = element.getElementsByTagName("row");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element elementitem = (Element) nodeList.item(i);
				GKS_EIPOFinancingRateInfo financingRateInfo = new GKS_EIPOFinancingRateInfo();
				financingRateInfo.stock_code = elementitem.getAttribute("stock_code"); // 股票代码
				financingRateInfo.stock_code=StockCodeUtil.fillStockCodeByZero(financingRateInfo.stock_code);
				financingRateInfo.financing_amount_begin = elementitem.getAttribute("financing_amount_begin"); // 融资金额起
				financingRateInfo.financing_amount_end = elementitem.getAttribute("financing_amount_end"); // 融资金额止
				financingRateInfo.interest_rate = elementitem.getAttribute("interest_rate"); // 利率
				financingRate.financingRateList.add(financingRateInfo);
			}
			financingRate.errMsg = null;
		} else {
			nodeList = element.getElementsByTagName("err_msg");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					financingRate.errMsg = node.getNodeValue();
				}
			}
		}
		financingRate.result = result;
		return financingRate;
	}
	
	
	/**
	 * 解析申购申请返回结果
	 */
	private GKS_EIPOApplyResult  parseSubscribeResult(Element element){
		// Only the result and err_msg are kept. The result is set again after the branch, so both
		// paths end with the same value.
		String result = null;
		GKS_EIPOApplyResult subscribeResult=new GKS_EIPOApplyResult();
		Node node;
		NodeList nodeList = element.getElementsByTagName("result");
		if(nodeList!=null && nodeList.getLength()>0){
			node = nodeList.item(0).getFirstChild();
			if(node!=null && node.getNodeType()==Node.TEXT_NODE){
				result = node.getNodeValue();
			}
		}
		if("1".equals(result)){
			subscribeResult.result=result;
		}else{
			nodeList = element.getElementsByTagName("err_msg");
			if(nodeList!=null && nodeList.getLength()>0){
				node = nodeList.item(0).getFirstChild();
				if(node!=null && node.getNodeType()==Node.TEXT_NODE){
					subscribeResult.errMsg=node.getNodeValue();
				}
			}
		}
		subscribeResult.result=result;
		return subscribeResult;
	}
	
	/**
	 * 为持仓股票补充名称、现价、币种、市值和盈亏
	 * 
	 * @param tradeStock
	 * @return
	 */
	public GKS_TradeStock getTradeStockInfo(GKS_TradeStock tradeStock) {
		// Builds one comma-separated list of prefixed codes, posts it to the quote service once
		// and copies name, price and currency onto every holding whose code matches a returned
		// Code. It then works out the profit, profit rate and market value of each holding. The
		// list is changed in place and also returned.
		String stockCode = "";

		if (tradeStock.stockList != null) {
			for (GKS_TradeStockInfo mHolding : tradeStock.stockList) {
				String code = mHolding.stock_code;
				// The code list is prefix plus code plus a comma. Two holdings give
				// "prefixA+codeA,prefixB+codeB" once the trailing comma is cut below.
				code = StockCodeUtil.marketCodeToPrefix(mHolding.market_code) + code + ",";// 加上市场前缀
				// `contains` skips a code that is already in the list, so holdings of the same
				// stock are requested only once.
				if (code != null && !"".equals(code)&& !stockCode.contains(code)) {
					stockCode += code;
				}
			}
			if (stockCode.endsWith(",")) {
				stockCode = stockCode.substring(0, stockCode.length() - 1);
			}

			// Package type "10001" asks for a batch of quotes. The reply is expected to hold its
			// rows as a list of maps under "DataArr".
			Map<String, Object> paramsCantSessionId = URL
					.paramsToMapCantainSessionId("code", stockCode, "pkgtype",
							"10001", "val", "1");
			Map<String, Object> map = Http
					.post(HOST_URL_6, paramsCantSessionId, true);
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> data = (List<Map<String, Object>>) map
					.get("DataArr");

			// With no rows, the holdings come back with no name, price or profit added.
			if (data != null && data.size() > 0) {
				/** 遍历查找对应的股票名称 */
				for (int i = 0; i < tradeStock.stockList.size(); i++) {

					GKS_TradeStockInfo stockInfo = tradeStock.stockList.get(i);

					/** 内部循环，给tradeStock.stockList.stockinfo[i] 匹配对应的股票名称值 */
					for (int j = 0; j < data.size(); j++) {

						// The returned Code is compared with the holding's `stock_code` as
						// `parseTradeStock` stored it. A holding with no match keeps a null
						// `nominalPrice` and gets "-" in the next loop.
						if (data.get(j).get("Code").equals(stockInfo.stock_code)) {
							stockInfo.stockName = (String) data.get(j).get(
									"Name");
							stockInfo.nominalPrice = (String) data.get(j).get(
									"Price");// 现价
							// The currency comes from the quote only for the market code "HKG".
							// "CNY" maps to CNY, and "USA" or "US" map to USD. Any other market
							// leaves the currency unset.
							if (stockInfo.market_code.equals("HKG")) {
								stockInfo.currencyCode = (String) data.get(j)
										.get("CurrencyCode");
							} else if (stockInfo.market_code.equals("CNY")) {
								stockInfo.currencyCode = "CNY";
							} else if (stockInfo.market_code.equals("USA")
									|| stockInfo.market_code.equals("US")) {
								stockInfo.currencyCode = "USD";
							}
						}
					}
				}

				// Example for `avg_price` "10", price "12" and `qty` "100": the profit is 100 ×
				// (12 − 10) = 200, the rate is (12 − 10) / 10 × 100 = 20, formatted to 3 decimals,
				// and the market value is "1200.0".
				int accuracy = 3;// 盈亏比例的小数位数
				for (int i = 0; i < tradeStock.stockList.size(); i++) {
					GKS_TradeStockInfo stockInfo = tradeStock.stockList.get(i);
					/** 获取收益 */
					
					if(NumberUtil.getDouble(stockInfo.nominalPrice,0)==0) {/** 现价为0时，盈亏和市值显示为 - */
						// A price that is missing, unparseable or zero reads as 0, and then all
						// three derived fields show "-".
						stockInfo.profitLoss = "-";
						stockInfo.profitLossRate = "-";
						stockInfo.market_value = "-";
					} else {
						// The profit is worked out on the text values through `StringHelper`,
						// while the rate and market value below use doubles.
						stockInfo.profitLoss = StringHelper.multiply(stockInfo.qty,
								StringHelper.sub(stockInfo.nominalPrice,stockInfo.avg_price));
						/** 收益百分比计算 */
						double avg = NumberUtil.getDouble(stockInfo.avg_price, 0);
						double now = NumberUtil.getDouble(stockInfo.nominalPrice, 0);
						// Only a cost above 0.00001 is used as a divisor. A zero or unparseable
						// cost gives the rate "0".
						if (avg > 0.00001) {
							String rate = String.valueOf((now - avg) / avg * 100);
							stockInfo.profitLossRate = NumberUtil.decimalFormat(
									NumberUtil.getDouble(rate, 0), accuracy);
						} else {
							stockInfo.profitLossRate = "0";
						}
						// Adding "" to the double turns it into text, so a whole-number result
						// still ends in ".0".
						stockInfo.market_value = NumberUtil.getDouble(
								stockInfo.nominalPrice, 0.00)
								* NumberUtil.getDouble(stockInfo.qty, 0.00)
								+ "";
					}
					
				}
				return tradeStock;
			}
			return tradeStock;
		}
		return tradeStock;
	}

	
	/**
	 * 查询委托列表时，从行情接口获取股票名称
	 * 
	 * @param orderMain
	 * @return
	 */
	public GKS_OrderMain getOrderStockName(GKS_OrderMain orderMain) {
		// Batch-fetches names for the order list in the same way `getTradeStockInfo` does for
		// holdings, but copies only the name. Orders whose code matches no returned Code keep no
		// name.
		String stockCode = "";

		if (orderMain.orderList != null) {
			for (GKS_OrderInfo orderInfo : orderMain.orderList) {
				String code = orderInfo.stockCode;
				code = StockCodeUtil.marketCodeToPrefix(orderInfo.marketCode) + code + ",";// 加上市场前缀
				if (code != null && !"".equals(code)&& !stockCode.contains(code)) {
					stockCode += code;
				}
			}
			if (stockCode.endsWith(",")) {
				stockCode = stockCode.substring(0, stockCode.length() - 1);
			}

			Map<String, Object> paramsCantSessionId = URL
					.paramsToMapCantainSessionId("code", stockCode, "pkgtype",
							"10001", "val", "1");
			Map<String, Object> map = Http.post(HOST_URL_6, paramsCantSessionId, true);
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> data = (List<Map<String, Object>>) map.get("DataArr");

			if (data != null && data.size() > 0) {
				/** 遍历查找对应的股票名称 */
				for (int i = 0; i < orderMain.orderList.size(); i++) {
					GKS_OrderInfo orderInfo = orderMain.orderList.get(i);
					/** 内部循环，给orderMain.orderList[i] 匹配对应的股票名称值 */
					for (int j = 0; j < data.size(); j++) {
						// `orderInfo.stockCode` holds the normalised code from `parseOrderList`.
						if (data.get(j).get("Code").equals(orderInfo.stockCode)) {
							orderInfo.stockName = (String) data.get(j).get("Name");
						}
					}
				}
				return orderMain;
			}
			return orderMain;
		}
		return orderMain;
	}

	/**
	 * 查询成交列表时，从行情接口获取股票名称
	 * 
	 * @param tradeMain
	 * @return
	 */
	public GKS_TradeMain getTradeStockName(GKS_TradeMain tradeMain) {
		// The same batch name lookup, done for fills. It returns the same object it was given,
		// updated in place.
		String stockCode = "";

		if (tradeMain.tradeList != null) {
			for (GKS_TradeInfo tradeInfo : tradeMain.tradeList) {
				String code = tradeInfo.stockCode;
				code = StockCodeUtil.marketCodeToPrefix(tradeInfo.marketCode) + code + ",";// 加上市场前缀
				if (code != null && !"".equals(code)&& !stockCode.contains(code)) {
					stockCode += code;
				}
			}
			if (stockCode.endsWith(",")) {
				stockCode = stockCode.substring(0, stockCode.length() - 1);
			}

			Map<String, Object> paramsCantSessionId = URL
					.paramsToMapCantainSessionId("code", stockCode, "pkgtype",
							"10001", "val", "1");
			Map<String, Object> map = Http.post(HOST_URL_6, paramsCantSessionId, true);
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> data = (List<Map<String, Object>>) map.get("DataArr");

			if (data != null && data.size() > 0) {
				/** 遍历查找对应的股票名称 */
				for (int i = 0; i < tradeMain.tradeList.size(); i++) {
					GKS_TradeInfo tradeInfo = tradeMain.tradeList.get(i);
					/** 内部循环，给tradeMain.tradeList[i] 匹配对应的股票名称值 */
					for (int j = 0; j < data.size(); j++) {
						if (data.get(j).get("Code").equals(tradeInfo.stockCode)) {
							tradeInfo.stockName = (String) data.get(j).get("Name");
						}
					}
				}
				return tradeMain;
			}
			return tradeMain;
		}
		return tradeMain;
	}
	
	public QuotationStockInfo queryStockDetail(String stockCode,String marketCode){
		// Fetches a single quote (package type "10002") and copies name, code, lot size, price,
		// currency and the first bid and ask as text. Absent or empty values become "".
		QuotationStockInfo quotationStockInfo=new QuotationStockInfo();
		
		String currentCode = "";
		Map<String, Object> params = null;
		Map<String, Object> map = null;
		
		// Either code being null gives a null result and no request at all.
		if (stockCode == null || marketCode == null) {
			quotationStockInfo = null;
		}else{
			currentCode = StockCodeUtil.marketCodeToPrefix(marketCode) + stockCode;// 行情要的股票格式，前缀+代码
			/** 行情接口返回结果解析 */
			params = URL.paramsToMapCantainSessionId("code", currentCode, "PkgType", "10002", "val", "1");
			map = Http.post(HOST_URL_6, params, true);
			// Each field uses the returned value only when it is non-null and not empty, and falls
			// back to "" otherwise. `toString` is always called on a non-null object.
			quotationStockInfo.stockName = ((map.get("Name") != null && !map.get("Name").equals("")) ? map.get("Name") : "").toString();
			quotationStockInfo.stockCode = ((map.get("Code") != null && !map.get("Code").equals("")) ? map.get("Code") : "").toString();
			// The returned Code carries the market prefix, so its first character is dropped. A
			// 6-character Code gives 5 characters back, and a 1-character Code is kept as it is.
			if(quotationStockInfo.stockCode!=null && quotationStockInfo.stockCode.length()>1){
				quotationStockInfo.stockCode=quotationStockInfo.stockCode.substring(1);//行情返回的是带前缀的，去掉第一位
			}
			quotationStockInfo.lotSize=((map.get("LotSize") != null && !map.get("LotSize").equals("")) ?map.get("LotSize"):"").toString();
			quotationStockInfo.nowPrice = ((map.get("Now")   != null && !map.get("Now").equals(""))   ? map.get("Now")   : "").toString();
			quotationStockInfo.currency = ((map.get("Currency")   != null && !map.get("Currency").equals("")) ? map.get("Currency") : "").toString();
		
			quotationStockInfo.sell_1=((map.get("Sell1") != null && !map.get("Sell1").equals(""))?map.get("Sell1"):"").toString();
			quotationStockInfo.buy_1=((map.get("Buy1") != null && !map.get("Buy1").equals(""))?map.get("Buy1"):"").toString();
		}
		return quotationStockInfo;
	
	}
	
	public StockPriceTen queryQuoteDetail(String stockCode,String marketCode){
		// Fetches the order book (package type "1") for a prefixed code and builds exactly 10 buy
		// levels and 10 sell levels, with index 0 first.
		StockPriceTen stockPriceTenHundSun=new StockPriceTen();
		Map<String, Object> params =null;
		Map<String, Object> map = null;
		
		String currentCode = "";
		currentCode = StockCodeUtil.marketCodeToPrefix(marketCode) + stockCode;// 行情要的股票格式，前缀+代码

		/** 行情接口返回结果解析 */
		params=URL.paramsToMapCantainSessionId("code", currentCode, "val", "1", "pkgtype", "1");
		map =Http.post(HOST_URL_6, params, true);
		stockPriceTenHundSun.stockPriceTenListBuy = new ArrayList<PriceItem>();
		stockPriceTenHundSun.stockPriceTenListSell = new ArrayList<PriceItem>();
		for (int i = 0; i < 10; i++) {
			// Level i reads keys BPi and BVi for bids and SPi and SVi for asks. A key absent from
			// the reply gives a null price or volume in that `PriceItem`.
			PriceItem priceItemBuy = new PriceItem("", (String) map.get("BP" + i), (String) map.get("BV" + i));
			stockPriceTenHundSun.stockPriceTenListBuy.add(priceItemBuy);
			PriceItem priceItemSell = new PriceItem("", (String) map.get("SP" + i), (String) map.get("SV" + i));
			stockPriceTenHundSun.stockPriceTenListSell.add(priceItemSell);
		}
		
		return stockPriceTenHundSun;
	
	}
}
