/*
 * Runs one trading session over a SocketConn and answers XML requests with it. excuteXML parses
 * the request and picks an action by the root tag. Each action builds a binary request through
 * YXS_DataUtil, sets REQUESTCODE, clears ISRECEIVEDATAOVER, sends, and then polls in execWaiteData
 * until receiveResponse sets that flag or the poll times out. receiveResponse unpacks each packet
 * into Domain or Table objects, decrypting them with deskey when needed. execDomain and execTable
 * then fill the cached model fields and the shared result string, and the waiting method reads
 * those back. login must run first, because its challenge exchange is what sets deskey and
 * socket_conn for every later request.
 */
package com.fennoto.trader.yxs;

import com.fennoto.trader.DES;
import com.fennoto.trader.Domain;
import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SocketConn;
import com.fennoto.trader.Table;
import com.fennoto.trader.TraderUtil;
import com.fennoto.trader.TraderUtil.BaseModel;
import com.fennoto.trader.yxs.YXS_Model.ChargeInfo;
import com.fennoto.trader.yxs.YXS_Model.FundsInfo;
import com.fennoto.trader.yxs.YXS_Model.FundsMain;
import com.fennoto.trader.yxs.YXS_Model.OrderInfo;
import com.fennoto.trader.yxs.YXS_Model.OrderMain;
import com.fennoto.trader.yxs.YXS_Model.OrderResult;
import com.fennoto.trader.yxs.YXS_Model.PurchasingPowerMain;
import com.fennoto.trader.yxs.YXS_Model.TradeInfo;
import com.fennoto.trader.yxs.YXS_Model.TradeMain;
import com.fennoto.trader.yxs.YXS_Model.TradeStock;
import com.fennoto.trader.yxs.YXS_Model.TradeStockInfo;
import com.fennoto.trader.yxs.YXS_Model.UserInfo;

import java.io.StringReader;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * This class <b>YXS_SMXTraderImpl</b> is core code
 * 
 */
public class YXS_SMXTraderImpl extends SMXTrader
{	
	
	//数据工厂
	private static YXS_DataUtil datautil;

	/**
	 * Set only by login, and only once the new connection reports connected; closeConnection sets
	 * it back to null. Every request method checks it for null and for being connected before
	 * sending, and if it is not usable the send is skipped and the wait is bypassed.
	 */
	SocketConn socket_conn;
	
	/**
	 * Filled from the CN value of a CMSA_CIRO domain during login, and written into the login
	 * response.
	 */
	private String userName;
	
	/**
	 * Static, so every instance shares it. execTable sets it from the raw "L" balance of the HKD
	 * row, before the pending amount is subtracted. getPurchasingPower reads it and resets it to
	 * "", so each value is used for only one purchasing-power calculation.
	 */
	private static String availabaleCash = "";
	
	/**
	 * Overwritten for every CMSA_CH record, so it ends up holding the CRC of the last record
	 * processed. getPurchasingPower compares it with "MRGN" to choose its formula.
	 */
	private String accounttype = ""; // “MRGN” 孖展 
	
	/**
	 * Set from DCMAV in each CRM record just before getPurchasingPower is called.
	 */
	private double marginableValue = 0.00;//定义孖展价值
	/**
	 * This value and the next two are updated for each RCL record. getPurchasingPower uses only
	 * marginLimit and creditLimit.
	 */
	private double marginLimit = 0.00;//定义孖展上限
	private double marginPercent = 0.00;//定义孖展比例
	private double creditLimit = 0.00;//定义信用额
	
	/**
	 * These three strings come from RCL records. margintime equal to "NO" selects the margin-added
	 * formula in getPurchasingPower, and the empty initial value selects the other margin branch.
	 */
	private String active = "";//是否有孖展
	private String margintime = "";//孖展待处理
	private String cashtime = "";//现金待处理
	
	 
	/**
	 * 发送交易登录报文的回复
	 */
	private byte[] reChallengeInfo;
	/**
	 *请求接口编号 
	 */
	private int REQUESTCODE;
	/**
	 * require result 
	 */
	private String result;
	/**
	 *缓存交易客户号
	 */
	private String ACCOUNTID;
	/**
	 * DES key for encrypting requests
	 */
	public  byte[] deskey = null; 
	/**
	 * 设置返回编码 default GBK
	 */
	public String encode = "GBK";
	/**
	 * Returned by modPass. A 31824 reply stores the server's integer here, and a 31823 reply or a
	 * timed-out wait stores -1. closeConnection resets it to -1.
	 */
	private int modPwdState = -1;
	/**
	 * The completion flag shared between a waiting request method and receiveResponse. Each
	 * request clears it before sending, a response handler sets it to true, and the finally blocks
	 * clear it again so that a late reply cannot satisfy the next request.
	 */
	private Boolean ISRECEIVEDATAOVER = false;
	/**
	 * Counted in 1 ms sleeps by execWaiteData, so the wait lasts at least about 20 seconds before
	 * a request is treated as unanswered.
	 */
	private int receiveDataTimeout = 20000;
	/**
	 * When true, login reports result "0" rather than null. login_respXml treats any non-null
	 * result as a failure.
	 */
	private Boolean ISFIRSTLOGIN = false;
	
	/**
	 * These caches are what the request methods return. execTable replaces most of them with new
	 * objects when matching tables arrive, so a caller must read the field after the wait, not
	 * before it.
	 */
	private FundsMain fundsMain = new FundsMain();
	private TradeStock tradeStock = new TradeStock();
	private OrderMain orderMain = new OrderMain();
	private PurchasingPowerMain purchasingPowerMain = new PurchasingPowerMain();
	private TradeMain tradeMain = new TradeMain();
	private OrderMain historyOrderMain = new OrderMain();
	private TradeMain historyTradeMain = new TradeMain();
	
	/**
	 * Written from the 8-byte value in a 31821 reply or by execbyte code 2, and reset to 0.0 by
	 * closeConnection.
	 */
	public Double buyingPower = 0.0;
	
	/**
	 * Filled by a CMSA_CONRP domain; execDomain recreates it if it is null.
	 */
	private ChargeInfo chargeInfo = new ChargeInfo();
	
	private String Buypower = "0";
	
	/**
	 * Performs two round trips. The first is a challenge whose 31301 reply yields the session key.
	 * The second is a CMSA_LOGON encrypted with that key. A null result in the returned UserInfo
	 * means success, and any other value is an error text or the first-login marker.
	 */
	public UserInfo login( String loginId, String pwd )
	{
		//生成新的用户对象
		TraderUtil.yxs_tradeUserInfo = new UserInfo();
		// The returned object is separate from TraderUtil.yxs_tradeUserInfo. Only its result field
		// is filled here.
		UserInfo userInfo = new UserInfo();
		try 
		{
			// Every login opens a new connection. If it is not connected, the method returns the
			// "-1" error message before socket_conn is replaced.
			SocketConn socket_conn_trade = new SocketConn(1,this);
			/**如果登录时，连接没有建立*/
			if( !socket_conn_trade.isConnected() ){
				userInfo.result = YXS_ErrorMap.getInstance().getErrorMsg("-1");
				return userInfo;
			}
			socket_conn = socket_conn_trade;
			// datautil is static and created lazily, so it has to exist before challenge_info is
			// called.
			getDataUtilInstance();
			byte[] challengeInfo = datautil.challenge_info();
			// A 31301 reply does not go through the normal dispatch: receiveResponse stores the
			// whole raw packet in reChallengeInfo and sets the flag.
			REQUESTCODE = 31300;
			ISRECEIVEDATAOVER = false;
			socket_conn.send(challengeInfo);
			execWaiteData();
			// The flag is still false only when execWaiteData ran out of time, which is reported
			// as the "-64" message.
			if(ISRECEIVEDATAOVER == false )
			{
				userInfo.result= YXS_ErrorMap.getInstance().getErrorMsg("-64");
				return userInfo;
			}
			
			// A rejection domain sets result during the wait. It is handed back and cleared so
			// that the next request starts clean.
			if( result != null )
			{
				userInfo.result = result;
				result = null;
				return userInfo;
			}
			REQUESTCODE =0;
			ISRECEIVEDATAOVER = false;
			// Derives deskey and sends the 31302 reply without waiting for an answer. deskey has
			// to be set before the logon request below is encrypted with it, so this step must
			// come first.
			sendChangeInfo(reChallengeInfo);
			
			Domain domain = new Domain("CMSA_LOGON",null);
			domain.AddProp("CET", "Trading");
			domain.AddProp("PV", 0.01, 2); 
			domain.AddProp("UN", loginId); 
			domain.AddProp("UP", pwd);
			domain.AddProp("LT", TraderUtil.language);
			byte[] byteconect = datautil.commonDomain(domain,deskey, 31800 );    
			REQUESTCODE = 31800;
			ISRECEIVEDATAOVER = false;
			socket_conn.send( byteconect );
			// This wait ends when a handler sets the flag, for example the CMSA_CIRO user info
			// domain or a CMSA_RF rejection. A CMSA_LOGONRP domain only records ACCOUNTID and does
			// not end it.
			execWaiteData();
			REQUESTCODE = 0;
			if( ISRECEIVEDATAOVER == false )
			{
				userInfo.result= YXS_ErrorMap.getInstance().getErrorMsg("-64");
				return userInfo;
			}
			if( result != null )
			{
				userInfo.result = result;
				result = null;
				return userInfo;
			}
			if(ISFIRSTLOGIN)
			{
				userInfo.result = "0";
			}else
			{
				userInfo.result = null;
			}
	
			//缓存信息
			TraderUtil.yxs_tradeUserInfo.AID = loginId;
			// These static fields keep the login credentials and mark the login state as 0, which
			// is the state closeConnection later sets to -1.
			TraderUtil.trac = loginId;
			TraderUtil.tradeLoginId = loginId;
			TraderUtil.tradeLoginPwd = pwd;
			TraderUtil.tradePwdType = 1;
			TraderUtil.tradeLoginState = 0;
		
		}catch( Exception e )
		{
			
			// A socket timeout maps to the same "-64" message as an expired wait; every other
			// exception maps to "-1".
			if( e instanceof SocketTimeoutException )
			{
				userInfo.result = YXS_ErrorMap.getInstance().getErrorMsg("-64");
				return userInfo;
			} else
			{
				userInfo.result = YXS_ErrorMap.getInstance().getErrorMsg("-1");;
				return userInfo;
			}
		}finally
		{
			// Runs on every return path, including the early ones, so a reply arriving after the
			// method has finished cannot be matched to this request code.
			REQUESTCODE = 0;
			ISRECEIVEDATAOVER = false;
		}
		return userInfo;
	}
	
	/**
	 * Turns off automatic reconnection before closing, so the close is not followed by a
	 * reconnect. It always returns "1", which logout_respXml renders as success.
	 */
	public String logout()
	{
		TraderUtil.tradeAutoConnectFlag = false;
		
		closeConnection();
		
		return "1";
	}
	
	/**
	 * A single 31819 request fills both the balances (CMSA_CH table) and the holdings (CMSA_SH
	 * table). Index 0 of the returned array is the FundsMain and index 1 is the TradeStock. The
	 * arrays are built after the wait, so they hold the objects execTable created during it.
	 */
	public Object[] getStockInfoAndFunds()
	{
		try {
			byte[] bufferByte = datautil.commonDomain(null,deskey,31819);
			REQUESTCODE =31819;
			ISRECEIVEDATAOVER = false;
			if(socket_conn != null && socket_conn.isConnected()){
				socket_conn.send( bufferByte );
				execWaiteData();
			}
			if(ISRECEIVEDATAOVER == false ){
				// The same error text is copied to both models, so a caller reads the same failure
				// whichever element it uses.
				fundsMain.result= YXS_ErrorMap.getInstance().getErrorMsg("-64");
				tradeStock.result=fundsMain.result;
				return new Object[]{fundsMain,tradeStock};

			}
			if( result != null ){
				fundsMain.result = result;
				tradeStock.result=result;
				result = null;
				return new Object[]{fundsMain,tradeStock};
			}
			// Clears result on success because the model objects may still carry an error string
			// from an earlier call.
			fundsMain.result = null;
			tradeStock.result=null;
		
	    } catch (Exception e) {
			e.printStackTrace();
			if( e instanceof SocketTimeoutException )
				fundsMain.result = YXS_ErrorMap.getInstance().getErrorMsg("-64");
			else
				fundsMain.result = YXS_ErrorMap.getInstance().getErrorMsg("-1");
			tradeStock.result=fundsMain.result;
		}finally{
			ISRECEIVEDATAOVER = false;
		}
		return new Object[]{fundsMain,tradeStock};
	}
	/**
	 * 获取订单
	 */
	public OrderMain getOrderList() 
	{
		try  {
			byte[] bufferByte = datautil.commonDomain(null,deskey, 31813);
			REQUESTCODE =31813;
			ISRECEIVEDATAOVER = false;
			if( socket_conn != null && socket_conn.isConnected() )
			{
				socket_conn.send( bufferByte );
				execWaiteData();
			}
			if(ISRECEIVEDATAOVER == false )
			{
				orderMain.result= YXS_ErrorMap.getInstance().getErrorMsg("-64");
				return orderMain;
			}
			if( result != null )
			{
				orderMain.result = result;
				result = null;
				return orderMain;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if( e instanceof SocketTimeoutException )
			{
				orderMain.result = YXS_ErrorMap.getInstance().getErrorMsg("-64");
				return orderMain;
			} else
			{
				orderMain.result = YXS_ErrorMap.getInstance().getErrorMsg("-1");;
				return orderMain;
			}
		}finally
		{
			ISRECEIVEDATAOVER = false;
			REQUESTCODE = 0;
		}
		return orderMain;
	}
	
	public OrderMain getOrderHistory(String beginDate, String endDate) 
	{
		try {
			// Both dates must be plain integer strings. A null or non-numeric value makes
			// Integer.valueOf throw NumberFormatException, which is caught below and reported as
			// the "-1" message.
			byte[] bufferByte = datautil.commonDomain(null, deskey, 31828,
					Integer.valueOf(beginDate),Integer.valueOf(endDate) );
			// This request code is what makes execTable put the TO rows into historyOrderMain
			// instead of orderMain.
			REQUESTCODE = 31828;
			ISRECEIVEDATAOVER = false;
			if( socket_conn != null && socket_conn.isConnected() )
			{
				socket_conn.send( bufferByte );
				execWaiteData();
			}
			if(ISRECEIVEDATAOVER == false )
			{
				historyOrderMain.result= YXS_ErrorMap.getInstance().getErrorMsg("-64");
				return historyOrderMain;
			}
			if( result != null )
			{
				historyOrderMain.result = result;
				result = null;
				return historyOrderMain;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if( e instanceof SocketTimeoutException )
			{
				historyOrderMain.result = YXS_ErrorMap.getInstance().getErrorMsg("-64");
				return historyOrderMain;
			} else
			{
				historyOrderMain.result = YXS_ErrorMap.getInstance().getErrorMsg("-1");;
				return historyOrderMain;
			}
		}finally
		{
			ISRECEIVEDATAOVER = false;
			REQUESTCODE = 0;
		}
		return historyOrderMain;
	}
	
	public TradeMain getTradeHistory(String beginDate, String endDate) 
	{
		try {
			byte[] bufferByte = datautil.commonDomain(null, deskey, 31816,
					Integer.valueOf( beginDate ),Integer.valueOf( endDate ) );
			// With REQUESTCODE 31816, execTable puts the TH rows into historyTradeMain.
			REQUESTCODE = 31816;
			ISRECEIVEDATAOVER = false;
			if( socket_conn != null && socket_conn.isConnected() )
			{
				socket_conn.send( bufferByte );
				execWaiteData();
			}
			if(ISRECEIVEDATAOVER == false )
			{
				historyTradeMain.result= YXS_ErrorMap.getInstance().getErrorMsg("-64");
				return historyTradeMain;
			}
			if( result != null )
			{
				historyTradeMain.result = result;
				result = null;
				return historyTradeMain;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if( e instanceof SocketTimeoutException )
			{
				historyTradeMain.result = YXS_ErrorMap.getInstance().getErrorMsg("-64");
				return historyTradeMain;
			} else
			{
				historyTradeMain.result = YXS_ErrorMap.getInstance().getErrorMsg("-1");;
				return historyTradeMain;
			}
		}finally
		{
			ISRECEIVEDATAOVER = false;
			REQUESTCODE = 0;
		}
		return historyTradeMain;
	}
	
	/**
	 * 发送订单
	 * @param orderId
	 * @param orderType
	 * @param orderMode
	 * @param stockCode
	 * @param price
	 * @param priceType
	 * @param quantity
	 * @return
	 */
	public String handleOrder( String orderId,String orderType,String orderMode,String stockCode,
			String price, String priceType, String quantity )
	{
		String result = YXS_ErrorMap.getInstance().getErrorMsg("-1");
		// Fields such as HP, LP and GTD are always sent as 0, so this request path carries no
		// trigger price, stop price or good-till value.
		Domain domain = new Domain("CMSA_OR","");
		domain.AddProp("OAT", orderType);//交易类型 1-新订单 2-更改 3-取消
		domain.AddProp("OID", orderId);//订单ID
		domain.AddProp("AID", TraderUtil.yxs_tradeUserInfo.AID);//用户ID
		domain.AddProp("OP",price);//价格
		domain.AddProp("SC", stockCode ); 
		domain.AddProp("OS", orderMode);
		domain.AddProp("OTP", priceType);
		domain.AddProp("HP", 0);//CAS单的触发价
		domain.AddProp("LP",0);//CAS单的止损价
		domain.AddProp("GTD", 0);
		domain.AddProp("OQ", quantity);
		try {
			byte[] byteconect = datautil.commonDomain(domain,deskey,31807);
			// Unlike the other request methods, this one does not clear the flag before sending.
			// It relies on the finally block of the previous request having left the flag false.
			REQUESTCODE = 31807;
			if(socket_conn != null && socket_conn.isConnected()){
				socket_conn.send( byteconect );
				execWaiteData();
			}
			REQUESTCODE = 0;
			if(ISRECEIVEDATAOVER == false )
			{
				result= YXS_ErrorMap.getInstance().getErrorMsg("-64");
				return result;
			}
			// this.result is the field written by execDomain; the bare name result here is the
			// local variable.
			if(this.result == null )
			{
				return result;
			}
			result = this.result;
			this.result = null;
		} catch (Exception e) {
			e.printStackTrace();
			if( e instanceof SocketTimeoutException )
			{
				result = YXS_ErrorMap.getInstance().getErrorMsg("-64");
				return result;
			} else
			{
				result = YXS_ErrorMap.getInstance().getErrorMsg("-1");;
				return result;
			}
		}finally{
			REQUESTCODE = 0;
			ISRECEIVEDATAOVER = false;
		}
		return result;
    }
	
	/**
	 * Fetches the whole order list again over the network, then returns the first order whose OID
	 * matches. Orders with status FEX, DEL, REJ or CAN are skipped, so a finished or cancelled
	 * order comes back as null, just like an unknown id.
	 */
	public OrderInfo getInfoById( String orderId )
	{		
		orderMain = getOrderList();
		if(orderMain != null )
		{
			for(int index = 0,len = orderMain.orderList.size();index < len;index++ )
			{
				OrderInfo orderInfo = orderMain.orderList.get(index);
				if("FEX".equals(orderInfo.OSS)  || "DEL".equals(orderInfo.OSS) 
						|| "REJ".equals(orderInfo.OSS) 	|| "CAN".equals(orderInfo.OSS) )
				{
					continue;
				}
				if( (orderInfo.OID).equals( orderId ) )
				{
					return orderInfo;
				}
			}
		}
		return null;
	}

	/** 
	 * 
	 * @param oldPass
	 * @param newPass
	 * @param pwdType
	 *            0-登入密码 1-交易密码
	 * */
	public int modPass( String oldPass, String newPass, int pwdType )
	{
		getDataUtilInstance();
		Domain domain = new Domain();
		domain.setType("CMSA_CP");
		domain.AddProp("OP", oldPass);
		domain.AddProp("NP", newPass);
		byte[] changpwdbyte = datautil.commonDomain(domain,deskey,31822 );
		try {
			REQUESTCODE = 31822;
			ISRECEIVEDATAOVER = false;
			if(socket_conn != null && socket_conn.isConnected()){
				socket_conn.send(changpwdbyte);
				execWaiteData();
			}
			if( ISRECEIVEDATAOVER == false )
			{
				modPwdState = -1;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}finally
		{
			REQUESTCODE = 0;
			ISRECEIVEDATAOVER = false;
		}
		return modPwdState;
	}
	
	/**
	 * 取数据工厂类
	 * @return
	 */
	private static YXS_DataUtil getDataUtilInstance()
	{
		if(datautil == null){
			datautil = new YXS_DataUtil();
		}
		return datautil;
	}

	/**
	 * 执行等待，直到收取到服务器的数据
	 * 
	 */
	private void execWaiteData()
	{
		int time = 0;
		try 
		{
			while( ISRECEIVEDATAOVER == false &&  receiveDataTimeout > time  )
			{
				Thread.sleep(1L);
				time++;
			}
		} catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * 服务器质询信息解码封装，发送信息服务器
	 * @param reChallengeInfo 服务器返回信息
	 * 
	 */
	public void sendChangeInfo(byte[] reChallengeInfo) {
		if( NumberUtil.byteArrayToInt( reChallengeInfo, 0, 2 ) == 31301 )
		{
			//服务器返回的私钥信息
			byte[] privatecontent = Domain.byteArrayToByte( reChallengeInfo, 2, reChallengeInfo.length - 2 );
			//解码后公钥信息
			byte[] publiccontent = DES.decryptMode( DES.keyBytes, privatecontent );
			//取24位DES密钥
			deskey = Domain.byteArrayToByte( publiccontent,32,24 );
			//生成新秘钥内容
			byte[] privatekey2content = DES.encryptMode( deskey, publiccontent );    
			// 合成返回新秘钥

			byte[] bytekeycontent = new byte[privatekey2content.length+6];
			
			byte[] lenData = NumberUtil.intToByteArray(privatekey2content.length+6, 4);
			byte[] protocalData = NumberUtil.intToByteArray( 31302, 2 );
			NumberUtil.arrayCopy(lenData, bytekeycontent, 0);
			NumberUtil.arrayCopy(protocalData, bytekeycontent, 4);
			NumberUtil.arrayCopy(privatekey2content, bytekeycontent, 6);
			
			ISRECEIVEDATAOVER = false;
			if( socket_conn != null && socket_conn.isConnected() )
			{
				socket_conn.send( bytekeycontent );
			}
		}
	}
	
	@Override
	public String excuteXML( String requestXML )
	{
		String responseXML = null;
		try {
            
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance(); 
			// 禁止DOCTYPE，防止外部实体注入
			try {
				// If the parser does not support disallowing DOCTYPE declarations, the fallback
				// only turns off entity-reference expansion.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				dbf.setExpandEntityReferences(false);
			}

			DocumentBuilder db = dbf.newDocumentBuilder(); 
			Document document = db.parse(new InputSource(new StringReader(requestXML))); 
			Element element = document.getDocumentElement();
 
			String tagName = element.getTagName();
			if( "login".equalsIgnoreCase( tagName ) )
			{

				if( getServerURL() == null )
	            {
	            	throw new RuntimeException("交易服务器地址未指定！The Server URL had not been indicated");
	            }
				String userid = NumberUtil.getElementsByTagName( element, "userid" );
				String password = NumberUtil.getElementsByTagName( element, "password"  );
				responseXML = login_respXml(login( userid, password ));
			} else if( "logout".equalsIgnoreCase( tagName ) )
			{
				responseXML = logout_respXml(logout());
			} else if( "query_balance".equalsIgnoreCase( tagName ) )
			{
				// query_balance and query_holding both make the full 31819 request; each keeps
				// only its own element of the result.
				fundsMain = (FundsMain)getStockInfoAndFunds()[0];
				responseXML = getFundsInfo_respXml( fundsMain );
			} else if( "query_holding".equalsIgnoreCase( tagName ) )
			{
				tradeStock = (TradeStock)getStockInfoAndFunds()[1];
				responseXML = getHoldingStock_respXml(tradeStock);
			}
			else if( "query_todayorder".equalsIgnoreCase( tagName ) )
			{  
				orderMain = getOrderList();
				responseXML = getTodayOrder_respXml( orderMain);
			} else if( "query_historyorder".equalsIgnoreCase( tagName ) )
			{   
				 String  beginDate = NumberUtil.getElementsByTagName( element, "begin_date" );
			     String  endDate = NumberUtil.getElementsByTagName( element, "end_date" );  
				orderMain = getOrderHistory(beginDate, endDate);
				responseXML = getOrderHistory_respXml(orderMain);
			} 
			else if( "query_todaytrade".equalsIgnoreCase( tagName ) )
			{
				// Today's trades come from today's order list rather than from a trade query. Only
				// orders with status FEX or PEX are kept, and the filtered Vector replaces the
				// list inside the shared orderMain object.
				orderMain = getOrderList();
				Vector<OrderInfo> newOrderList= new Vector<OrderInfo>();
				 
				if( orderMain != null ) 
				{
					
					for(int i=0,size = orderMain.orderList.size();i<size;i++)
					{
						OrderInfo orderInfo = (OrderInfo)orderMain.orderList.get(i);
						if("FEX".equals(orderInfo.OSS) || "PEX".equals(orderInfo.OSS) )
						 {
							newOrderList.add(orderInfo);
                         }
					}
					orderMain.orderList = newOrderList;
				}

				responseXML = getTodayTradeDetail_respXml(orderMain);
			} else if( "query_historytrade".equalsIgnoreCase( tagName ) )
			{
				String  beginDate = NumberUtil.getElementsByTagName( element, "begin_date" );
			    String  endDate = NumberUtil.getElementsByTagName( element, "end_date" );
			    tradeMain = getTradeHistory(beginDate, endDate);
				responseXML = getTradeHistory_respXml(tradeMain);
			} else if( "placeorder".equalsIgnoreCase( tagName ) )
			{  
				String stockCode = NumberUtil.getElementsByTagName( element, "item_code" );
				String orderSide = NumberUtil.getElementsByTagName( element, "order_side" );
				String orderPriceType = NumberUtil.getElementsByTagName( element, "order_pricetype" ); 
				String orderPrice = NumberUtil.getElementsByTagName( element, "order_price"  ); 
				// Thousands separators are removed, so "1,000" is sent as "1000". A missing
				// order_qty element makes replaceAll fail, and excuteXML then returns null.
				String orderQty = NumberUtil.getElementsByTagName( element, "order_qty" ).replaceAll(",", "").trim(); //去掉逗号 
				OrderResult orderResult = new OrderResult();
				// A new order has an empty order id and action "1", and takes its side and price
				// type as given in the request.
				orderResult.result = handleOrder( "", "1", orderSide,stockCode,orderPrice, orderPriceType,orderQty);
				responseXML = placeOrder_respXml(orderResult);
			} else if( "modifyorder".equalsIgnoreCase( tagName ) )
			{
				String orderId = NumberUtil.getElementsByTagName( element, "order_id" );
				String orderPrice = NumberUtil.getElementsByTagName( element, "order_price" );
				String orderQty = NumberUtil.getElementsByTagName( element, "order_qty" ).replaceAll(",", "").trim();
				OrderResult orderResult = new OrderResult();
				// An unknown order, or one in a finished state, yields an OrderResult whose result
				// is null. changeOrder_respXml reports that as the "-1" error.
				OrderInfo orderInfo = getInfoById( orderId );
				if( orderInfo == null )
				{
					return changeOrder_respXml(orderResult);
				}
				String orderMode = "";
				// The stored side "B" or "S" is turned into "1" or "2" for the request. Any other
				// value is sent as an empty string.
				if("B".equals( orderInfo.OS ) )
				{
					orderMode = "1";
				} else if( "S".equals( orderInfo.OS ) )
				{
					orderMode = "2";
				}
				// Action "2" keeps the stored stock code and price type and sends the new price
				// and quantity from the request.
				orderResult.result = handleOrder(orderInfo.OID,"2",orderMode,orderInfo.SC,
						orderPrice,orderInfo.OT,orderQty);
				responseXML = changeOrder_respXml(orderResult);
			} else if( "cancelorder".equalsIgnoreCase( tagName ) )
			{
				String orderId = NumberUtil.getElementsByTagName( element, "order_id" );
				OrderResult orderResult = new OrderResult();
				OrderInfo orderInfo = getInfoById( orderId );
				if( orderInfo == null )
				{
					return cancelOrder_respXml(orderResult);
				}
				String orderMode = "";
				if( "B".equals( orderInfo.OS ) )
				{
					orderMode = "1";
				} else if( "S".equals( orderInfo.OS ) )
				{
					orderMode = "2";
				}
				// Action "3" sends back the stored price and quantity of the order being
				// cancelled.
				orderResult.result = handleOrder(orderInfo.OID,"3",orderMode,orderInfo.SC
						,orderInfo.OP,orderInfo.OT,orderInfo.OQ);
				responseXML = cancelOrder_respXml(orderResult);
			} else if( "change_loginpassword".equalsIgnoreCase( tagName ) )
			{
				String newPwd = NumberUtil.getElementsByTagName( element, "new_password" );
				String oldPwd = NumberUtil.getElementsByTagName( element, "old_password" );
				// The integer state becomes a string, so a state of 1 becomes "1", which is the
				// only value reported as success.
				responseXML = changeLoginPwd_respXml(modPass(oldPwd,newPwd,0)+"");
			}
		}catch( Exception e  )
		{
			e.printStackTrace();
		}
		return responseXML;
	}
	

	/**
	 * Success is exactly a non-null UserInfo with a null result. In that case userName and
	 * ACCOUNTID, captured by execDomain during login, are written out, and the authorisation flags
	 * and the market are fixed values.
	 */
	private String login_respXml( UserInfo userInfo )
	{
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" );
		if( userInfo == null || userInfo.result != null )
		{
			xmlContent.append("<login_response result=\"-1\">\r\n" );
			xmlContent.append(getErrorXMLContent( userInfo,"N") );
		} else
		{
			xmlContent.append("<login_response result=\"0\">\r\n" );
			xmlContent.append("<username>" + userName + "</username>\r\n" );
			xmlContent.append("<account_type>CUST</account_type>\r\n" );
			xmlContent.append("<account_id>" + ACCOUNTID + "</account_id>\r\n" );
			xmlContent.append("<trading_auth>\r\n" );
			xmlContent.append("<buy>Y</buy>\r\n" );
			xmlContent.append("<sell>Y</sell>\r\n" );
			xmlContent.append("</trading_auth>\r\n" );
			xmlContent.append("<password>\r\n" );
			xmlContent.append("<tradepass>N</tradepass>\r\n" );
			xmlContent.append("<change_loginpass>N</change_loginpass>\r\n" );
			xmlContent.append("<change_tradepass>N</change_tradepass>\r\n" );
			xmlContent.append("</password>\r\n" );
			xmlContent.append("<market>\r\n" );
			xmlContent.append("<market_code>HKG</market_code>\r\n" );
			xmlContent.append("</market>\r\n" );
		}
		
		xmlContent.append("</login_response>" );
		return xmlContent.toString();
	}
	
	/**
	 * Only "1" is treated as success. A null result is changed to "-1" before the error map is
	 * asked for its message.
	 */
	private String logout_respXml( String logoutResult )
	{
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" );
		if( "1".equals( logoutResult ) )
		{
			xmlContent.append("<logout_response result=\"0\">\r\n" );
		} else
		{
			if( logoutResult == null )
			{
				logoutResult = "-1";
			}
			String errMsg = YXS_ErrorMap.getInstance().getErrorMsg(logoutResult);
			xmlContent.append("<logout_response result=\"-1\">\r\n" );
			xmlContent.append(TraderUtil.getErrorXMLContent( logoutResult,errMsg ,"N"));
		}
		xmlContent.append("</logout_response>" );
		return xmlContent.toString();
	}
	
	/**
	 * Writes one currency element per FundsInfo entry. available_balance already has the pending
	 * amount subtracted by execTable, and cash_balance carries the pending ("C") amount.
	 * market_value, margin_limit and margin_available are always written empty.
	 */
	private String getFundsInfo_respXml( FundsMain fundsMain )
	{
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" );
		
		if( fundsMain == null || fundsMain.result != null )
		{
			xmlContent.append("<query_balance_response result=\"-1\">\r\n" );
			xmlContent.append(getErrorXMLContent(fundsMain,"N") );
		} else
		{
			xmlContent.append("<query_balance_response result=\"0\">\r\n" );
			
			for( int index = 0,len = fundsMain.fundsList.size();index < len;index++)
			{
				FundsInfo fundsInfo = (FundsInfo)fundsMain.fundsList.get(index);
				xmlContent.append("<currency>\r\n" );
				xmlContent.append("<currency_code>" + fundsInfo.AB + "</currency_code>\r\n" );
				xmlContent.append("<cash_balance>" +   (fundsInfo.onwayCash==null?"":fundsInfo.onwayCash) + "</cash_balance>\r\n" );
				xmlContent.append("<available_balance>" + fundsInfo.availableBalance + "</available_balance>\r\n" );
				xmlContent.append("<market_value></market_value>\r\n" );
				NumberUtil.getDouble( fundsMain.getDefaultFundsInfo().availableBalance, 0.0 );
				xmlContent.append("<total_value>" + (fundsInfo.totalCash==null?"0":fundsInfo.totalCash) + "</total_value>\r\n" );
				xmlContent.append("<frozen_cash>" + (fundsInfo.frozenCash==null?"":fundsInfo.frozenCash) + "</frozen_cash>\r\n" );
				xmlContent.append("<margin_limit></margin_limit>\r\n" );
				xmlContent.append("<margin_available></margin_available>\r\n" );
				xmlContent.append("</currency>\r\n" );
			}
			
		}
		xmlContent.append("</query_balance_response>" );
		return xmlContent.toString();
	}
	
	/**
	 * Writes one holding element per TradeStockInfo. For the price, if the price field's string
	 * form is "0.0", the CP value is written instead; for example, a price of 0.0 with CP "12.5"
	 * is written as 12.5. A missing AP is written as "0.000".
	 */
	private String getHoldingStock_respXml( TradeStock tradeStock )
	{
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" );
		
		if( tradeStock == null || tradeStock.result != null )
		{
			xmlContent.append("<query_holding_response result=\"-1\">\r\n" );
			xmlContent.append(getErrorXMLContent(tradeStock,"N") );
		} else
		{
			xmlContent.append("<query_holding_response result=\"0\">\r\n" );
			
			for( int i = 0,len = tradeStock.stockList.size();i < len;i++ )
			{
				TradeStockInfo stockInfo = (TradeStockInfo)tradeStock.stockList.get( i );
				xmlContent.append("<holding>\r\n" );
				xmlContent.append("<market_code>" + (stockInfo.HQ==null?"":stockInfo.HQ) + "</market_code>\r\n" );
				xmlContent.append("<item_code>" + (stockInfo.IC==null?"":stockInfo.IC) + "</item_code>\r\n" );
				xmlContent.append("<item_name>" + (stockInfo.stockName==null?"":stockInfo.stockName) + "</item_name>\r\n" );
				
				// AQ and PL are compared with the literal text "null", so a field that carries
				// that text is written as empty.
				xmlContent.append("<qty_available>" + (stockInfo.AQ.equals("null")?"":stockInfo.AQ) + "</qty_available>\r\n" );
				xmlContent.append("<market_value>" + stockInfo.getMarketValue() + "</market_value>\r\n" );
				
				xmlContent.append("<qty_total>" + (stockInfo.PL.equals("null")?"":stockInfo.PL) + "</qty_total>\r\n" );
				
				xmlContent.append("<avg_price>" + (stockInfo.AP==null?"0.000":stockInfo.AP) + "</avg_price>\r\n" );
				xmlContent.append("<price>" + ((""+stockInfo.price).equals("0.0")?stockInfo.CP:stockInfo.price) + "</price>\r\n" );
				xmlContent.append("<margin_rate></margin_rate>\r\n" );
				xmlContent.append("<acceptable_value></acceptable_value>\r\n" );
				xmlContent.append("</holding>\r\n" );
			}
		}
		xmlContent.append( "</query_holding_response>" );
		return xmlContent.toString();
	}
	
	/**
	 * The market code is always HKG, and the order date and time elements are always empty, even
	 * though OrderInfo carries DT and TM.
	 */
	private String getTodayOrder_respXml(OrderMain orderMain)
	{
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" );
		if( orderMain == null || orderMain.result != null )
		{
			xmlContent.append("<query_todayorder_response result=\"-1\">\r\n" );
			xmlContent.append(getErrorXMLContent(orderMain,"N") );
		} else
		{
			xmlContent.append("<query_todayorder_response result=\"0\">\r\n" );
			for(int i=0;i<orderMain.orderList.size();i++)
			{
				OrderInfo orderInfo=(OrderInfo)orderMain.orderList.get(i);
				xmlContent.append("<order>\r\n" );
				xmlContent.append("<order_id>" + orderInfo.OID + "</order_id>\r\n" );
				xmlContent.append("<market_code>HKG</market_code>\r\n" );
				xmlContent.append("<item_code>" + (orderInfo.SC==null?"":orderInfo.SC) + "</item_code>\r\n" );
				xmlContent.append("<item_name>" + (orderInfo.stockName==null?"":orderInfo.stockName) + "</item_name>\r\n" );
				xmlContent.append("<order_side>" + (orderInfo.OS==null?"":orderInfo.OS) + "</order_side>\r\n" );
				xmlContent.append("<order_price>" + (orderInfo.OP==null?"":orderInfo.OP) + "</order_price>\r\n" );
				xmlContent.append("<order_qty>" + (orderInfo.OQ==null?"":orderInfo.OQ) + "</order_qty>\r\n" );
				xmlContent.append("<filled_qty>" + (orderInfo.FQ==null?"":orderInfo.FQ) + "</filled_qty>\r\n" );
				xmlContent.append("<order_pricetype>" + (orderInfo.OT==null?"":orderInfo.OT) + "</order_pricetype>\r\n" );
				xmlContent.append("<order_status>" + (orderInfo.OSS==null?"":orderInfo.OSS) + "</order_status>\r\n" );
				String orderStatusName = TraderUtil.getOrderStatusName( orderInfo.OSS );
				xmlContent.append("<order_statusname>" + (orderStatusName==null?"":orderStatusName) + "</order_statusname>\r\n" );
				xmlContent.append("<order_date></order_date>\r\n" );
				xmlContent.append("<order_time></order_time>\r\n" );
				xmlContent.append("</order>\r\n" );
			}
		}
		xmlContent.append( "</query_todayorder_response>" );
		return xmlContent.toString();
	}
	
	/**
	 * Uses the same element layout as today's orders, but reads from the history list that
	 * getOrderHistory filled.
	 */
	private String getOrderHistory_respXml( OrderMain orderMain )
	{
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" );
		if( orderMain == null || orderMain.result != null )
		{
			xmlContent.append("<query_historyorder_response result=\"-1\">\r\n" );
			xmlContent.append( getErrorXMLContent(orderMain,"N") );
		} else
		{
			xmlContent.append("<query_historyorder_response result=\"0\">\r\n" );

			for(int i=0;i<orderMain.orderList.size();i++)
			{
				OrderInfo orderInfo=(OrderInfo)orderMain.orderList.get(i);
				xmlContent.append("<order>\r\n" );
				xmlContent.append("<order_id>" + orderInfo.OID + "</order_id>\r\n" );
				xmlContent.append("<market_code>HKG</market_code>\r\n" );
				xmlContent.append("<item_code>" + (orderInfo.SC==null?"":orderInfo.SC) + "</item_code>\r\n" );
				xmlContent.append("<item_name>" + (orderInfo.stockName==null?"":orderInfo.stockName) + "</item_name>\r\n" );
				xmlContent.append("<order_side>" + (orderInfo.OS==null?"":orderInfo.OS) + "</order_side>\r\n" );
				xmlContent.append("<order_price>" + (orderInfo.OP==null?"":orderInfo.OP) + "</order_price>\r\n" );
				xmlContent.append("<order_qty>" + (orderInfo.OQ==null?"":orderInfo.OQ) + "</order_qty>\r\n" );
				xmlContent.append("<filled_qty>" + (orderInfo.FQ==null?"":orderInfo.FQ) + "</filled_qty>\r\n" );
				xmlContent.append("<order_pricetype>" + (orderInfo.OT==null?"":orderInfo.OT) + "</order_pricetype>\r\n" );
				xmlContent.append("<order_status>" + (orderInfo.OSS==null?"":orderInfo.OSS) + "</order_status>\r\n" );
				String orderStatusName = TraderUtil.getOrderStatusName( orderInfo.OSS );
				xmlContent.append("<order_statusname>" + (orderStatusName==null?"":orderStatusName) + "</order_statusname>\r\n" );
				xmlContent.append("<order_date></order_date>\r\n" );
				xmlContent.append("<order_time></order_time>\r\n" );
				xmlContent.append("</order>\r\n" );
			}

		}
		
		xmlContent.append("</query_historyorder_response>" );
		return xmlContent.toString();
	}
	
	/**
	 * Each filtered order is written as a trade: the order price goes into trade_price and the
	 * filled quantity into trade_qty. Unlike the order responses, this one fills trade_date and
	 * trade_time from DT and TM.
	 */
	private String getTodayTradeDetail_respXml( OrderMain orderMain  )
	{
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" );
		if( orderMain == null || orderMain.result != null )
		{
			xmlContent.append("<query_todaytrade_response result=\"-1\">\r\n" );
			xmlContent.append(getErrorXMLContent(tradeMain,"N"));
		} else
		{
			//当日成交
			xmlContent.append("<query_todaytrade_response result=\"0\">\r\n" );
			 
			for(int i=0;i<orderMain.orderList.size();i++)
			{ 
				OrderInfo orderInfo=(OrderInfo)orderMain.orderList.get(i); 
				xmlContent.append("<trade>\r\n" );
				xmlContent.append("<order_id>" + orderInfo.OID + "</order_id>\r\n" );
				xmlContent.append("<market_code>HKG</market_code>\r\n" );
				xmlContent.append("<item_code>" + (orderInfo.SC==null?"":orderInfo.SC) + "</item_code>\r\n" );
				xmlContent.append("<item_name>" + (orderInfo.stockName==null?"":orderInfo.stockName) + "</item_name>\r\n" );
				xmlContent.append("<order_side>" + (orderInfo.OS==null?"":orderInfo.OS) + "</order_side>\r\n" );
				xmlContent.append("<trade_price>" + (orderInfo.OP==null?"":orderInfo.OP) + "</trade_price>\r\n" );
				xmlContent.append("<trade_qty>" + (orderInfo.FQ==null?"":orderInfo.FQ) + "</trade_qty>\r\n" );
				xmlContent.append("<trade_date>" + (orderInfo.DT==null?"":orderInfo.DT) + "</trade_date>\r\n" );
				xmlContent.append("<trade_time>" + (orderInfo.TM==null?"":orderInfo.TM) + "</trade_time>\r\n" );
				xmlContent.append("</trade>\r\n" );	
			}
			 
		}
		xmlContent.append("</query_todaytrade_response>" );
		return xmlContent.toString();
	}
	
	/**
	 * Uses the TradeInfo fields TP and FQ for the trade price and quantity. trade_time is always
	 * empty, even though TradeInfo has TM.
	 */
	private String getTradeHistory_respXml( TradeMain tradeMain )
	{
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" );
		if( tradeMain == null || tradeMain.result != null )
		{
			xmlContent.append("<query_historytrade_response result=\"-1\">\r\n" );
			xmlContent.append( getErrorXMLContent(tradeMain,"N"));
		} else
		{
			xmlContent.append("<query_historytrade_response result=\"0\">\r\n" );
			for(int i=0;i<tradeMain.tradeList.size();i++)
			{
				TradeInfo tradeInfo=(TradeInfo)tradeMain.tradeList.get(i);
				xmlContent.append("<trade>\r\n" );
				xmlContent.append("<order_id>" + tradeInfo.OID + "</order_id>\r\n" );
				xmlContent.append("<market_code>HKG</market_code>\r\n" );
				xmlContent.append("<item_code>" + (tradeInfo.SC==null?"":tradeInfo.SC) + "</item_code>\r\n" );
				xmlContent.append("<item_name>" + (tradeInfo.stockName==null?"":tradeInfo.stockName) + "</item_name>\r\n" );
				xmlContent.append("<order_side>" + (tradeInfo.OS==null?"":tradeInfo.OS) + "</order_side>\r\n" );
				xmlContent.append("<trade_price>" + (tradeInfo.TP==null?"":tradeInfo.TP) + "</trade_price>\r\n" );
				xmlContent.append("<trade_qty>" + (tradeInfo.FQ==null?"":tradeInfo.FQ) + "</trade_qty>\r\n" );
				xmlContent.append("<trade_date>" + (tradeInfo.DT==null?"":tradeInfo.DT) + "</trade_date>\r\n" );
				xmlContent.append("<trade_time></trade_time>\r\n" );
				xmlContent.append("</trade>\r\n" );		
			}
		}
		xmlContent.append("</query_historytrade_response>" );
		return xmlContent.toString();
	}
	
	/**
	 * Only the exact string "1" counts as success. An error message from the server, or a null
	 * result, produces result="-1" together with its error content.
	 */
	private String placeOrder_respXml( OrderResult orderResult )
	{
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" );
		if( orderResult == null || !"1".equals( orderResult.result ) )
		{
			xmlContent.append("<placeorder_response result=\"-1\">\r\n" );
			xmlContent.append(getErrorXMLContent( orderResult,"N"));
		} else
		{
			xmlContent.append("<placeorder_response result=\"0\">\r\n" );
		}
		xmlContent.append("</placeorder_response>" );
		return xmlContent.toString();
	}
	
	private String changeOrder_respXml( OrderResult orderResult )
	{
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" );
		if( orderResult == null || !"1".equals( orderResult.result ) )
		{
			xmlContent.append( "<modifyorder_response result=\"-1\">\r\n" );
			xmlContent.append( getErrorXMLContent( orderResult,"N" ) );
		} else
		{
			xmlContent.append( "<modifyorder_response result=\"0\">\r\n" );
		}
		xmlContent.append( "</modifyorder_response>" );
		return xmlContent.toString();
	}
	
	private String cancelOrder_respXml( OrderResult orderResult )
	{
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" );
		if( orderResult == null || !"1".equals( orderResult.result ) )
		{
			xmlContent.append( "<cancelorder_response result=\"-1\">\r\n" );
			xmlContent.append( getErrorXMLContent(orderResult,"N" ) );
		} else
		{
			xmlContent.append( "<cancelorder_response result=\"0\">\r\n" );
		}
		xmlContent.append( "</cancelorder_response>" );
		return xmlContent.toString();
	}
	
	/**
	 * A password state of "1" counts as success. Any other value, such as "-1" after a timeout, is
	 * looked up in the error map and reported as result="-1".
	 */
	private String changeLoginPwd_respXml( String result )
	{
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" );
		if( "1".equals( result ) )
		{
			xmlContent.append( "<change_loginpassword_response result=\"0\">\r\n" );
		} else
		{
			if( result == null )
			{
				result = "-1";
			}
			String errMsg = YXS_ErrorMap.getInstance().getErrorMsg( result );
			xmlContent.append( "<change_loginpassword_response result=\"-1\">\r\n" );
			xmlContent.append(TraderUtil.getErrorXMLContent( result, errMsg,"N"));
		}
		xmlContent.append( "</change_loginpassword_response>" );
		return xmlContent.toString();
	}	
	
	/**
	 * A null model or a null result becomes "-1". The result string is then passed to the error
	 * map, and the message it returns is written together with that result.
	 */
	private String getErrorXMLContent( BaseModel baseModel, String errorLevel )
	{
		String errMsg = null;
		
		String result = baseModel==null?"-1":baseModel.result;
		if( result == null )
		{
			result = "-1";
		}
		if( errMsg == null )
		{
			errMsg=YXS_ErrorMap.getInstance().getErrorMsg(result);
		}
		return TraderUtil.getErrorXMLContent( result, errMsg,errorLevel  );
	}
	
	 
	
	/**
	 ****************************************************************************************************
	 * 	交易线程中返回数据处理器 
	 */
	@Override
	public void receiveResponse(byte[] data) 
	{
		if( data == null || data.length < 2 )
		{
			return ;
		}
		int num = NumberUtil.byteArrayToInt(data, 0, 2);							//获得返回协议编号
		System.out.println("num:"+num);
		byte[] buf = new byte[data.length - 2];
		System.arraycopy(data, 2, buf, 0, data.length - 2);
		byte[] payload = null;
		int protocolNum = 0;
		int headerLen = 0;
		// deskey exists only after sendChangeInfo has run, so encrypted packets can be decoded
		// only after the challenge step of login.
		if (num == 31303) // 31303 加密协议，需解密
		{
			payload = DES.decryptMode(deskey, buf);	// 解密字节
			protocolNum = NumberUtil.byteArrayToInt(payload, 4, 2);
			headerLen = 6;
		} else if (num == 10012){
			
			// 10012 服务器心跳协议回复
			return;
		} else if (num == 31003) // 31003 不处理
		{
		} else if( num == 31010 )
		{
			protocolNum = num;
			payload = buf;
		}else if( num == 31301 )
		{
			// Stores the complete packet, protocol bytes included, because sendChangeInfo checks
			// those two bytes again.
			reChallengeInfo = data;
			ISRECEIVEDATAOVER = true;
			return;
		} else // 其他协议
		{
			payload = buf;
			protocolNum = num;
		}
		 
		System.out.println( "返回协议编号：" + protocolNum );
		// The number of extra bytes skipped after the header. Only the 31818, 31821 and 31830
		// replies set it, to 8.
		int extraLen = 0;

		byte[] bufferbyte;

		switch( protocolNum )
		{
			case 31010:
				ISRECEIVEDATAOVER = true;
				break;
			// These replies carry one Domain. Whether the waiting request is finished depends on
			// which domain type execDomain finds.
			case 31803:
			case 31809:
			case 31001:
			case 31002:
			case 31003:
			case 31812:
			case 31814:
			case 31817:
			case 31820:
			case 31829:
			case 31832:
			case 31836:
			case 31840:
				bufferbyte = Domain.byteArrayToByte( payload, headerLen + extraLen, payload.length - headerLen - extraLen);
				Domain domain = new Domain();
				domain.DePack( bufferbyte );
				domain.setPagenum( protocolNum );
				execDomain( domain  );
				break;
			case 31806:
				bufferbyte = Domain.byteArrayToByte( payload, headerLen + extraLen, payload.length - headerLen - extraLen);
				execbyte(bufferbyte,1);
				break;
			// These replies carry two Domains. The first 4 bytes give the size of the first Domain
			// including those 4 bytes; for example, a size of 120 puts the first Domain in bytes
			// 0-119 and the second in bytes 120 to the end. The first Domain is marked
			// isover=false, so a CMSA_CONRP handler does not finish the request until the second
			// Domain is processed.
			case 31808:
			case 31811:
				bufferbyte = Domain.byteArrayToByte(payload, headerLen + extraLen, payload.length - headerLen - extraLen);
				int pagesize = NumberUtil.byteArrayToInt(bufferbyte, 0, 4);
				byte[] firstbuffer = Domain.byteArrayToByte(bufferbyte, 0, pagesize);
				domain = new Domain();
				domain.DePack(firstbuffer);
				domain.setPagenum(protocolNum);
				domain.AddProp("isover", "false");
				execDomain(domain);
				byte[] twobuffer = Domain.byteArrayToByte(bufferbyte, pagesize,bufferbyte.length - pagesize);
				Domain domain2 = new Domain();
				domain2.DePack(twobuffer);
				domain2.setPagenum(protocolNum);
				execDomain(domain2);
				break;
			case 31830:
			case 31839:
			case 31815:
			case 31818:
			case 31821:
			case 31833:
			case 31837:
				// 31821 starts with an 8-byte double at payload offset 6, which is read as
				// buyingPower and then skipped. 31818 and 31830 skip 8 bytes without reading them.
				if( protocolNum == 31821  )
				{
					buyingPower = NumberUtil.byteToDouble(Domain.byteArrayToByte(payload, 6, 8), 0);
					extraLen = 8;
				} else if( protocolNum == 31818 || protocolNum == 31830 )
				{
					extraLen = 8;
				}
				 
				bufferbyte = Domain.byteArrayToByte(payload, headerLen + extraLen,payload.length - headerLen - extraLen);
				Table table = null;
				byte[] bufferbyte2 = null;
				
				// Up to four Tables are read in a row, each starting with its own 4-byte size. The
				// fourth takes whatever bytes remain. For example, with 200 bytes and sizes 100,
				// 50 and 30, the Tables occupy bytes 0-99, 100-149, 150-179 and 180-199.
				pagesize = NumberUtil.byteArrayToInt(bufferbyte, 0, 4);
				firstbuffer = Domain.byteArrayToByte(bufferbyte, 0, pagesize);
				table = new Table();
				table.DePack(firstbuffer);
				table.setPagenum(protocolNum);
				System.out.println(table);
				execTable(table);
				// These four replies contain a single Table, so the request is finished after the
				// first Table.
				if(protocolNum==31815||protocolNum==31818||protocolNum==31830||protocolNum==31839)//这些协议只含一个实体块
				{
					ISRECEIVEDATAOVER=true;
					break;
				}
				bufferbyte2 = Domain.byteArrayToByte(bufferbyte, pagesize,bufferbyte.length - pagesize);
				int pagesize2 = NumberUtil.byteArrayToInt(bufferbyte2, 0, 4);
				twobuffer = Domain.byteArrayToByte(bufferbyte, pagesize,pagesize2);
				Table table2 = new Table();
				table2.DePack(twobuffer);
				table2.setPagenum(protocolNum);
				System.out.println(table2);
				execTable(table2);
				byte[] bufferbyte3 = Domain.byteArrayToByte(bufferbyte, pagesize+pagesize2,bufferbyte.length - pagesize-pagesize2);
				int pagesize3 = NumberUtil.byteArrayToInt(bufferbyte3, 0, 4);
				byte[] threebuffer = Domain.byteArrayToByte(bufferbyte, pagesize+pagesize2,pagesize3);
				Table table4 = new Table();
				table4.DePack(threebuffer);
				table4.setPagenum(protocolNum);
				System.out.println(table4);
				execTable(table4);
				byte[] fourbuffer = Domain.byteArrayToByte(bufferbyte, pagesize+pagesize2+pagesize3,bufferbyte.length - pagesize-pagesize2-pagesize3);
				Table table6 = new Table();
				table6.DePack(fourbuffer);
				table6.setPagenum(protocolNum);
				System.out.println(table6);
				execTable(table6);
				ISRECEIVEDATAOVER = true;
				break;
			case 31823: // 修改密码失败
				modPwdState = -1;
				ISRECEIVEDATAOVER = true;
				break;
			case 31824: // 修改密码回复
				// The server's state is a 4-byte integer right after the 6-byte header, and
				// modPass returns it.
				int state = NumberUtil.byteArrayToInt( payload, 6, 4 );
				modPwdState = state;
				ISRECEIVEDATAOVER = true;
				break;
		}
	}
	
	/**
	 * Handles one Domain by its type. Rejections, the user info domain, the fee domain and order
	 * replies store their values and set the completion flag. CMSA_LOGONRP only stores the account
	 * id. A domain with an empty type that arrives as 31829 and has exactly one property name puts
	 * that name into result as the error text.
	 */
	private void execDomain( Domain domain )
	{
		System.out.println( "domain content:" + domain.toString() );
		String type = domain.getType();
		
		if( ( type == null || "".equals(type) ) && domain.getPagenum() == 31829 )
		{
			String[] propsName = domain.getPropsName();
			if( propsName != null && propsName.length == 1 )
			{
				result = propsName[0];
			}
			ISRECEIVEDATAOVER = true;
		}
		if("CMSA_RF".equals(type)){//系统拒绝
			// This local result holds the EMG message; the field is assigned through this.result.
			String result = domain.GetVal("EMG");
			String key = domain.GetVal("ECD");
			if(key != null){
				// For these three error codes the code is put in front of the message, for example
				// "SEE505:" followed by the text. For every other code only the message is kept.
				if( "SEE505".equals( key ) || "SEE506".equals( key ) || "SEE520".equals( key ) ){
					this.result = key+":"+result;
				} else{
					this.result = result;
				}
			} else {
				this.result = result;
			}
			// A message containing "50542" sets the global error code to "-8", clears the
			// repeat-login marker and turns off automatic reconnection.
			if( result.indexOf( "50542" ) != -1 )
			{
				TraderUtil.sys_error_code = "-8";
				TraderUtil.isRepeatLogin = 0;
				TraderUtil.tradeAutoConnectFlag = false;
			}
			ISRECEIVEDATAOVER = true;
		}else if( "CMSA_LOGONRP".equals(type))
		{
			ACCOUNTID = domain.GetVal("AID");
		}else if("CMSA_CIRO".equals(type)){
		    try {
				userName =  domain.GetVal("CN"); //用于界面显示
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only a non-blank name is copied into the shared user info and the trade user name.
			// The request is finished in either case.
			if(userName != null && !"".equals(userName.trim())){
				TraderUtil.yxs_tradeUserInfo.CN = userName;
				TraderUtil.tradeUser = userName;
			}
			ISRECEIVEDATAOVER = true;
		}
		else if("CMSA_CONRP".equals(type)){//手续费矩阵
			if( chargeInfo == null )
			{
				chargeInfo = new ChargeInfo();
			}
			chargeInfo.commission = domain.GetVal("CS_FF0");//佣金
			chargeInfo.stampTax = domain.GetVal("CS_FF1");//印花税
			chargeInfo.tradeCharge = domain.GetVal("CS_FF2");// 交易徵費
			chargeInfo.tradeMoney = domain.GetVal("CS_FF6");
			Double total = 0.0;
			// Adds up fee fields CS_FF0 to CS_FF9, and a missing or unparsable field counts as
			// 0.0. For example, CS_FF0 "10" and CS_FF1 "2.5" with the rest absent give totalCharge
			// "12.5".
			for( int i = 0; i < 10; i++ )
			{
				total += NumberUtil.getDouble( domain.GetVal( "CS_FF" + i ), 0.0 );
			}
			
			chargeInfo.totalCharge = String.valueOf( total );
			String isOver = domain.GetVal("isover");
			// An isover value of "false", added by the two-Domain handler, keeps the request open
			// until the second Domain has been handled.
			if(isOver != null && "false".equals(isOver)){
				return;
			}
			ISRECEIVEDATAOVER = true;
		}else if("CMSA_ORP".equals(type)){
			this.result = "1";
			ISRECEIVEDATAOVER = true;
		}
	}

	
	/**
	 * The record count is getVal_index divided by getIndex, rounded up; for example, 25 and 10
	 * give 3 records. A zero getIndex skips the Table entirely, which also avoids dividing by
	 * zero. The Table's type selects the model it fills, and none of these branches sets the
	 * completion flag itself.
	 */
	private void execTable( Table table )
	{
		if(table==null)
		{
			throw new NullPointerException(getClass().getName()+"\texecute execTable param Table is null! ");
		}
		int _index=table.getIndex();
		if(_index!=0)
		{
			int val_index=table.getVal_index();
			int ind = 0;
			if(val_index%_index==0)
			{
				ind=val_index/_index;
			}else
			{
				ind=val_index/_index+1;
			}
			if("CMSA_CH".equals(table.getType())) //资金帐户信息下发
			{
				// The balances are rebuilt from scratch. Records with the same AB currency are
				// merged into one FundsInfo, and where several entries match, the last one wins.
				// Each record contributes the balance selected by its US code.
				fundsMain = new FundsMain();
				for( int i = 0; i < ind; i++ )
				{
					Domain domain = table.GetRec( i );
					String ccyCode = domain.GetVal("AB");
					FundsInfo fundsInfo =null;
					for( int j = 0;j < fundsMain.fundsList.size();j++ )
					{
						FundsInfo element = ( FundsInfo )fundsMain.fundsList.get(j);
						if( element != null && element.AB != null && element.AB.equals( ccyCode ) )
						{
							fundsInfo = element;
						}
					}
					if(fundsInfo == null)
					{
						fundsInfo = new FundsInfo();
						fundsMain.fundsList.add( fundsInfo );
					}
					
					fundsInfo.CRC = domain.GetVal("CRC"); //现金帐号类型      MRGN孖展    CASH现金
					accounttype = fundsInfo.CRC;
					
					fundsInfo.AB = domain.GetVal("AB");
					fundsInfo.BSC = domain.GetVal("BSC");
					fundsInfo.CH = domain.GetVal("CH");
					
					String strBalanceType =  domain.GetVal("US");
					fundsInfo.strBalanceType = strBalanceType;
					if( "O".equals( strBalanceType ) )//总额
					{
						fundsInfo.totalCash = domain.GetVal("BL");

					}else if( "L".equals( strBalanceType ) )//当日可用
					{
						fundsInfo.availableBalance = domain.GetVal("BL");
						// The HKD available amount is saved here, before the pending amount is
						// subtracted below.
						if(fundsInfo.AB.equalsIgnoreCase("HKD")){
							availabaleCash = fundsInfo.availableBalance;
						}
					} else if( "C".equals( strBalanceType ) )//待处理
					{
						fundsInfo.onwayCash = domain.GetVal("BL");
					} else if( "P".equals( strBalanceType ) )//冻结资金
					{
						fundsInfo.pCash = domain.GetVal("BL");
					}
				}
				// The pending amount is subtracted from the available amount, so "1000" minus
				// "200" gives "800.0". If either value is missing or not a number, the parse error
				// is swallowed and the available amount stays as it was.
				for( int i = 0; i < fundsMain.fundsList.size(); i++ )
				{
					FundsInfo fundsInfo = ( FundsInfo )fundsMain.fundsList.get(i);
					try {
						double realAB = Double.parseDouble(fundsInfo.availableBalance) - Double.parseDouble(fundsInfo.onwayCash);
						fundsInfo.availableBalance = realAB + "";
					}catch (Exception e){
						
					}
				}
			}else if("CMSA_SH".equals(table.getType())) //股票持仓下发
			{
				// Holdings are rebuilt as one TradeStockInfo per record, kept in the order
				// received.
				tradeStock = new TradeStock();
				for( int i = 0; i < ind; i++ )
				{
					Domain domain = table.GetRec( i );
					TradeStockInfo stockInfo = new TradeStockInfo();

					stockInfo.IC = domain.GetVal("IC");
					stockInfo.AQ = domain.GetVal("AQ");
					stockInfo.HQ =  domain.GetVal("HQ");
					stockInfo.BT = domain.GetVal("BT");
					stockInfo.PL = domain.GetVal("PL");
					stockInfo.PO = domain.GetVal("PO");
					stockInfo.PP = domain.GetVal("PP");
					stockInfo.AP = domain.GetVal("AP");
					stockInfo.CP = domain.GetVal("CP");
					stockInfo.XP = domain.GetVal("XP");
					stockInfo.TPS = domain.GetVal("TPS");
					stockInfo.PMP = domain.GetVal("PMP");

					tradeStock.stockList.add(stockInfo);

				}
			}else if("TO".equals(table.getType())){
		    		// Both order caches are reset, but only the one chosen by REQUESTCODE is
		    		// filled, so the other is left empty. The list is reversed after filling, so
		    		// the last record received comes first.
		    		orderMain = new OrderMain();
		    		historyOrderMain = new OrderMain();
		    		List<OrderInfo> lists;
		    		if(REQUESTCODE ==  31828){
		    			lists = historyOrderMain.orderList;
		    		}else{
		    			lists = orderMain.orderList;
		    		}
					for( int i = 0;i < ind;i++ ){
						Domain domain = table.GetRec(i);
						OrderInfo orderInfo = getOrderInfo( domain );
						lists.add( orderInfo );
					}
					Collections.reverse(lists);
			}else if("TH".equals(table.getType())){
					// As with orders, both trade caches are cleared and REQUESTCODE 31816 chooses
					// the history cache as the one to fill.
					tradeMain = new TradeMain();
					historyTradeMain = new TradeMain();
					List<TradeInfo> lists;
					if(REQUESTCODE ==  31816){
		    			lists = historyTradeMain.tradeList;
		    			for( int i = 0; i < ind; i++ ){
							Domain domain = table.GetRec(i);
							TradeInfo tradeInfo = getTradeInfo( domain );
							lists.add( tradeInfo );
						}
		    		}else{
		    			lists = tradeMain.tradeList;
						for( int i = 0; i < ind; i++ ){
							Domain domain = table.GetRec(i);
							lists.add( getTradeInfo( domain ) );
						}
		    		}
			}else if("CRM".equals(table.getType())) //最大持仓市值，孖展购买力的计算数字
			{
				// getPurchasingPower runs once per record, using the margin and cash values
				// present at that moment. It resets availabaleCash, so only the first record sees
				// the cash amount from the CH table.
				for(int i=0;i<ind;i++)
				{
					Domain domain = table.GetRec(i);
					marginableValue = Double.valueOf(domain.GetVal("DCMAV"));
					getPurchasingPower();
				}
			}else if("RCL".equals(table.getType()))
			{
				System.out.println(table);
				for( int i = 0; i < ind; i++ )
				{
					
					Domain domain = table.GetRec( i );
					marginLimit = Double.valueOf( domain.GetVal("DCML") );		//定义孖展上限
					marginPercent = Double.valueOf( domain.GetVal("DCMP") );		//定义孖展比例
					creditLimit = Double.valueOf(domain.GetVal("DCCL"));		//定义信用额
					active = domain.GetVal("DCA");		//是否有孖展
					margintime = domain.GetVal("CMI");		//孖展待处理天数
					cashtime = domain.GetVal("CCI");		//现金待处理天数
					double multiple = Math.min(marginLimit,marginableValue);		//乘数
					try {
						// Keeps at most three digits after the decimal point, for example
						// "5000.123456" becomes "5000.123". If substring throws, the raw DCCL
						// value is stored in marginableValue instead.
						purchasingPowerMain.creditLimit = domain.GetVal("DCCL").substring(0,domain.GetVal("DCCL").indexOf(".")+4);		//信用额度
					} catch (Exception e) {
						purchasingPowerMain.marginableValue = domain.GetVal("DCCL");
					}
				}
			}else if("DCRC".equals(table.getType())) //汇率
			{
				
				// When there are several records, the rate from the last one is kept.
				for(int i = 0; i < ind; i++ )
				{
					Domain domain = table.GetRec( i );
					String rate = domain.GetVal("DCR");		//兑率
					purchasingPowerMain.rate = rate;
				}
			}
		}
	}
	
	/**
	 * Stores the purchasing power as a string. For a MRGN account with margintime "NO", it is the
	 * cash plus the smaller of the margin limit and the marginable value: cash "1000", limit 5000
	 * and value 3000 give "4000.0". For other MRGN accounts it is the cash alone. For any other
	 * account it is the cash plus creditLimit, or "0.0" when the cash is empty. Every branch
	 * resets availabaleCash to "".
	 */
	private void getPurchasingPower(){

		if(accounttype.equals("MRGN"))
		{
			if(margintime.equals("NO"))//不带出孖展需求
			{
				
				purchasingPowerMain.marginableValue = Math.min(marginLimit,marginableValue) + "";//孖展上限
				purchasingPowerMain.purchasingPower = String.valueOf(Double.valueOf(availabaleCash) + Math.min(marginLimit,marginableValue));//可用现金+孖展上限=购买力
				if(purchasingPowerMain.purchasingPower.equals(""))
				{
					purchasingPowerMain.purchasingPower = "0.0";
				}
				availabaleCash = "";
			}
			else//带入孖展需求
			{
		        purchasingPowerMain.purchasingPower = availabaleCash;
			    if(purchasingPowerMain.purchasingPower.equals(""))
				    {
					  purchasingPowerMain.purchasingPower = "0.0";
				     }
		    	availabaleCash = "";
			}
		}
		else//现金帐号没有孖展
		{
		    if(availabaleCash.equals(""))
				{
				  purchasingPowerMain.purchasingPower = "";
				}else
				    purchasingPowerMain.purchasingPower = String.valueOf(Double.valueOf(availabaleCash) + creditLimit);
			    if(purchasingPowerMain.purchasingPower.equals(""))
			    {
					  purchasingPowerMain.purchasingPower = "0.0";
				}
		    availabaleCash = "";
		}
	}
	
	/**
	 * Copies the trade fields from one history record by key. Missing keys give whatever GetVal
	 * returns for them.
	 */
	private TradeInfo getTradeInfo(Domain domain)
	{
		TradeInfo tradeInfo = new TradeInfo();
		tradeInfo.OID = domain.GetVal("OID");
		tradeInfo.DT = domain.GetVal("DT");
		tradeInfo.TM = domain.GetVal("TM");
		tradeInfo.SC = domain.GetVal("SC");
		tradeInfo.OS = domain.GetVal("OS");
		tradeInfo.TP = domain.GetVal("TP");
		tradeInfo.FQ = domain.GetVal("FQ");
		tradeInfo.TO = domain.GetVal("TO");
		return tradeInfo;
	}
	
	/**
	 * Copies the order fields from one TO record by key. getInfoById and the status filters rely
	 * on OID and OSS from here.
	 */
	private OrderInfo getOrderInfo( Domain domain )
	{
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.OID = domain.GetVal("OID");			//订单ID
		orderInfo.OT = domain.GetVal("OT");				//订单类型
		orderInfo.DT = domain.GetVal("DT");				//订单日期
		orderInfo.TM = domain.GetVal("TM");				//订单时间
		orderInfo.SC = domain.GetVal("SC");				//证券代码
		orderInfo.OS = domain.GetVal("OS");				//买卖
		orderInfo.OP = domain.GetVal("OP");				//委托价
		orderInfo.HP = domain.GetVal("HP");				//触发价
		orderInfo.LP = domain.GetVal("LP");				//止损价
		orderInfo.OQ = domain.GetVal("OQ");				//委托股数
		orderInfo.FQ = domain.GetVal("FQ");				//成交数
		orderInfo.OSS = domain.GetVal("OSS");			//订单状态
		orderInfo.GTD = domain.GetVal("GTD");
		orderInfo.EP = domain.GetVal("EP");
		return orderInfo;
	}
	/**
	 * Only code 2 does anything: it reads an 8-byte double at offset 10 as buyingPower and
	 * finishes the request. Other codes leave all state unchanged.
	 */
	private void execbyte(byte[] bufferbyte,int execCode){
		switch(execCode){
			case 2:		//取预计购买力
					buyingPower = NumberUtil.byteToDouble(Domain.byteArrayToByte(bufferbyte,10,8),0);
					ISRECEIVEDATAOVER = true;
					break;
		    default:break;
		}
	}

	/**
	 * Stops the socket and drops the reference so the request methods stop sending, sets the login
	 * state to -1 and replaces the order, trade, funds and holdings caches with empty objects.
	 * purchasingPowerMain, availabaleCash and the margin fields are kept.
	 */
	@Override
	public void closeConnection() {
		if( socket_conn != null ){
			socket_conn.closeAll();
			socket_conn.stopTask();
			socket_conn = null;
		}
		TraderUtil.tradeLoginState = -1;
		fundsMain = new FundsMain();
		tradeStock = new TradeStock();
		orderMain = new OrderMain();
		tradeMain = new TradeMain();
		modPwdState = -1;
		historyOrderMain = new OrderMain();
		historyTradeMain = new TradeMain();
		buyingPower = 0.0;
		REQUESTCODE = 0;
		ISRECEIVEDATAOVER = false;
		chargeInfo = new ChargeInfo();
	}

	/**
	 * Makes a full order-list request. An order in a finished or cancelled state counts as not
	 * existing.
	 */
	@Override
	public boolean isExistOrderInfo( String orderId ) {
		return getInfoById( orderId ) != null;
	}

	/**
	 * Returns the value that getPurchasingPower last stored, whatever stock code is passed.
	 */
	@Override
	public String getBuyingPower( String stockCode ) {
		return purchasingPowerMain.purchasingPower;
	}

}
