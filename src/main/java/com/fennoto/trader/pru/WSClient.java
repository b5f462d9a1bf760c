/*
 * Static client for a SOAP trading web service: each public call wraps its arguments in an action
 * model, serializes it into a SOAP 1.2 envelope, POSTs it over HTTPS and pull-parses the reply
 * into a single string, one model or a list of models. setServerUrl must run before any request,
 * because serverUrl and the Host value derived from it are shared static state read by every call.
 * Session token, account number and IP address come from TraderUtil.pru_tradeUserInfo, so the
 * account-bound calls return a default (null, -1 or an empty list) without any request when it is
 * null. Login and logout also write login fields in TraderUtil. The file also holds local
 * arithmetic: an order fee schedule and maximum buy quantities that combine a balance lookup with
 * that fee.
 */
package com.fennoto.trader.pru;

import com.fennoto.trader.TraderUtil;
import com.fennoto.trader.pru.PRU_Model.AccountInfo;
import com.fennoto.trader.pru.PRU_Model.Currency;
import com.fennoto.trader.pru.PRU_Model.OrderDetail;
import com.fennoto.trader.pru.PRU_Model.OrderInfo;
import com.fennoto.trader.pru.PRU_Model.Stock;
import com.fennoto.trader.pru.PRU_Model.StockInfo;
import com.fennoto.trader.pru.PRU_Model.UserBalance;
import com.fennoto.trader.pru.PRU_Model.UserConfig;
import com.fennoto.trader.pru.PRU_Model.UserSetting;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * All members are static, so one server URL, one Host value and one last-request timestamp are
 * shared by every caller in the process.
 */
public class WSClient {
	/**
	 * Order amend and cancel results are the service reply parsed as an int. amendOrder and
	 * cancelOrder start from 1 and keep it when the reply is absent or not numeric, so 1 is also
	 * what a failed connection yields. The public wrappers return -1 when no user info is set,
	 * which equals the INVALID_SESSION_TOKEN code.
	 */
	public final static int CHANGE_ORDER_RESULT_CONNECTION_ERROR = 1;
	public final static int CHANGE_ORDER_RESULT_INVALID_ACCOUNT_NO = -10;
	public final static int CHANGE_ORDER_RESULT_INVALID_IP_ADDRESS = -20;
	public final static int CHANGE_ORDER_RESULT_INVALID_ORDER_NO = -12;
	public final static int CHANGE_ORDER_RESULT_INVALID_SESSION_TOKEN = -1;
	public final static int CHANGE_ORDER_RESULT_INVALID_TRADING_PWD2 = -19;
	public final static int CHANGE_ORDER_RESULT_MARKET_IS_CLOSED = -100;
	public final static int CHANGE_ORDER_RESULT_NOT_ALLOWED_AFTER_CLOSED = -5;
	public final static int CHANGE_ORDER_RESULT_NO_PERMISSION = -6;
	public final static int CHANGE_ORDER_RESULT_NO_SUCH_ORDER = -2;
	public final static int CHANGE_ORDER_RESULT_ORDER_NOT_IDLE = -4;
	public final static int CHANGE_ORDER_RESULT_PRICE_OR_QTY_NO_CHANGE = -3;
	public final static int CHANGE_ORDER_RESULT_SUCCESS = 0;
	/**
	 * changeLoginPassword and changeTradingPassword fall back to CHANGE_PWD_RESULT_FAILED (-102)
	 * when the reply is absent or not numeric. Their public wrappers return -1 without a request
	 * when no user info is set.
	 */
	public final static int CHANGE_PWD_DIFF_FROM_OLD = -104;
	public final static int CHANGE_PWD_INVALID_FORMAT = -103;
	public final static int CHANGE_PWD_INVALID_OLD_PWD = -105;
	public final static int CHANGE_PWD_LOGIN_DIFF_TRADING = -106;
	public final static int CHANGE_PWD_RESULT_FAILED = -102;
	public final static int CHANGE_PWD_RESULT_INVALID_SESSION_TOKEN = -1;
	public final static int CHANGE_PWD_RESULT_SUCCESS = 0;
	public final static int CHANGE_PWD_TRADING_DIFF_LOGIN = -107;
	/**
	 * placeOrder starts from 0 and returns the parsed reply unchanged, so an absent or unparsable
	 * reply gives PLACE_ORDER_RESULT_CONNECTION_ERROR, and callers must tell these negative codes
	 * apart from other returned values.
	 */
	public final static int PLACE_ORDER_RESULT_CONNECTION_ERROR = 0;
	public final static int PLACE_ORDER_RESULT_INVALID_ACCOUNT_NO = -10;
	public final static int PLACE_ORDER_RESULT_INVALID_IP_ADDRESS = -20;
	public final static int PLACE_ORDER_RESULT_INVALID_ORDER_SIDE_CODE = -101;
	public final static int PLACE_ORDER_RESULT_INVALID_SESSION_TOKEN = -1;
	public final static int PLACE_ORDER_RESULT_INVALID_STOCK_CODE = -11;
	public final static int PLACE_ORDER_RESULT_INVALID_TRADING_PWD = -2;
	public final static int PLACE_ORDER_RESULT_INVALID_TRADING_PWD2 = -19;
	public final static int PLACE_ORDER_RESULT_MARKET_IS_CLOSED = -100;
	public final static int PLACE_ORDER_RESULT_MEMO_TOO_LONG = -13;
	public final static int PLACE_ORDER_RESULT_NO_RIGHT = -6;
	public final static int PLACE_ORDER_RESULT_WRONG_ACCOUNT_NO = -5;

	/**
	 * The action name is appended to this prefix for the wsa:Action header. doRequest writes the
	 * same literal prefix into the SOAPAction HTTP header, so the two must be changed together.
	 */
	private static final String SOAP_ACTION_PREFIX = "http://tempuri.org/IETradeWS/";
	
	/** Http读超时间 */
	public final static int READ_TIMEOUT = 15*1000;
	
	/** WebService连接错误时返回-999 */
	public final static int RESULT_CONNECTION_ERROR = -999;
	
	/**
	 * Used both to encode the request bytes and to decode the response in the parser. The XML
	 * declaration and the Content-Type header spell out utf-8 separately.
	 */
	public static final String ENCODING = "utf-8";
	
	/**
	 * Host part of serverUrl, sent as the HTTP Host header. setServerUrl only overwrites it when
	 * it finds a slash after the host, so otherwise it keeps its previous value.
	 */
	private static String host = "";

	/**
	 * Target of every connection and also echoed in the wsa:To header of each envelope.
	 */
	private static String serverUrl = "";
	
	/**
	 * Epoch milliseconds stamped in doRequest once a response stream is obtained. It stays 0 until
	 * the first request succeeds and does not change when a request throws.
	 */
	private static long lastRequestTime = 0;
	
	
	public static long getLastRequstTime()
	{
		return lastRequestTime;
	}
	public static void setServerUrl(String url)
	{
		serverUrl = url;
		
		// A null URL is still stored in serverUrl while host keeps its old value. The next
		// doRequest then fails in new URL(null) and reports a plain IOException.
		if (url != null)
		{
			int protocalEndIndex = url.indexOf("//");
			String tmpURL = url;
			if (protocalEndIndex != -1)
			{
				tmpURL = url.substring(protocalEndIndex+2);
			}
			int hostEndIndex = tmpURL.indexOf("/");
			
			if (hostEndIndex != -1)
			{
				host = tmpURL.substring(0, hostEndIndex);
			}
		}
	}
	
	public static String getServerUrl()
	{
		return serverUrl;
	}

	//转义XML特殊字符
	private static String escapeXml(String text)
	{
		// The ampersand is replaced first so that the "&" inside the entities produced for < and >
		// is not escaped a second time. Only element text goes through here.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * 根据入参创建SOAP请求xml字符串
	 * @param model
	 * @return
	 */
	private static String createRequestSoapXML(WSActionModel model)
	{
		// Builds the envelope by plain string concatenation. The action name and parameter names
		// are written unescaped as element names under the ETradeWS prefix; only the values are
		// escaped. For example, action X with parameter p = "a<b" gives <ETradeWS:X> containing
		// <ETradeWS:p>a&lt;b</ETradeWS:p>.
		StringBuffer requestData=new StringBuffer();
		requestData.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n");
		requestData.append("<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" ");
		requestData.append("xmlns:ETradeWS=\"http://tempuri.org/\" xmlns:ns1=\"http://tempuri.org/Imports\" xmlns:tns1=\"http://schemas.datacontract.org/2004/07/ETradeWS\" xmlns:tns2=\"http://schemas.microsoft.com/2003/10/Serialization/\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" xsl:version=\"1.0\">\r\n");
		requestData.append("<soap:Header xmlns:wsa=\"http://www.w3.org/2005/08/addressing\">\r\n");
		requestData.append("<wsa:To>" + serverUrl + "</wsa:To>\r\n");
		requestData.append("<wsa:Action>" + SOAP_ACTION_PREFIX + model.getRequestActionName() + "</wsa:Action>\r\n");
		requestData.append("</soap:Header>\r\n");
		requestData.append("<soap:Body>\r\n");

		//发送请求参数
		String actionName = model.getRequestActionName();
		requestData.append("<ETradeWS:" + actionName + ">\r\n");
		List<WSParameter> paramList = model.getRequestParamList();
		// A null parameter list still produces an empty action element.
		if (paramList != null)
		{
			for(int i=0; i< paramList.size(); i++)
			{
				WSParameter parameter = paramList.get(i);
				String name = parameter.getName();
				String value = parameter.getValue();
				// A null value is sent as an empty element rather than being left out of the
				// request.
				if (value == null)
				{
					value = "";
				}
				value = escapeXml(value);
				requestData.append("<ETradeWS:" + name+ ">" + value + "</ETradeWS:" + name + ">\r\n");
			}
		}		
		requestData.append("</ETradeWS:" + actionName + ">\r\n");
		
		requestData.append("</soap:Body>\r\n");
		requestData.append("</soap:Envelope>");
		
		String reqStr = requestData.toString();
		return reqStr;
	}	
	
	/**
	 * 向WS发出请求，并返回WS响应流
	 * @param model
	 * @return WS响应流
	 */

	private static InputStream doRequest(WSActionModel model) throws IOException
	{
		// The caller owns the returned stream and must close it. A non-success HTTP status makes
		// getInputStream throw an IOException (FileNotFoundException for 404), so no stream is
		// returned in that case.
		InputStream in = null;
		
		String soapXml = createRequestSoapXML(model);
	    
	    HttpsURLConnection con;
	    try {
	        URL url = new URL(serverUrl);
	        System.out.println("trade server url:"+serverUrl);
	        // A URL whose scheme is not https yields a connection that is not an
	        // HttpsURLConnection. That cast failure, like a malformed or null URL, is caught and
	        // rethrown as an IOException with no message.
	        con = (HttpsURLConnection)(url.openConnection());
	    } catch (Exception e) {
	        e.printStackTrace();
	        throw new IOException();
	    }
	    
	    // The body is encoded before the headers are set so that Content-Length counts encoded
	    // bytes, not characters; multi-byte characters make the two differ.
	    byte[] bytes = soapXml.getBytes(ENCODING);
	    // 处理连接
	    con.setDoInput(true);
	    con.setDoOutput(true);
	    con.setUseCaches(false);
	    con.setReadTimeout(READ_TIMEOUT);
	    con.setRequestMethod("POST");
	    con.setRequestProperty("Content-Type","application/soap+xml; charset=utf-8");
	    con.setRequestProperty("Host",host);  
	    con.setRequestProperty("SOAPAction","http://tempuri.org/IETradeWS/"+model.getRequestActionName());        
	    con.setRequestProperty("User-Agent","wsdl2objc");
	    con.setRequestProperty("Content-Length",""+bytes.length);  
	    // The body must be written and closed before getInputStream, which completes the exchange
	    // and waits for the reply under the read timeout.
	    OutputStream outStream = con.getOutputStream();        
	    outStream.write(bytes);
	    outStream.flush();
	    outStream.close();
	    
	    in = con.getInputStream();
	    // Stamped only after the reply starts arriving, so lastRequestTime marks the last answered
	    // request.
	    lastRequestTime = System.currentTimeMillis();
		
		return in;
	}
	
    //关闭输入流
	private static void close(InputStream in)
	{
		if(in!=null)
		{
			try
			{
				in.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}				
	}
	
	/**
	 * 执行一次WebService访问，仅返回指定code值（一次仅取一个值）
	 * @param wsActionModel 请求参数
	 * @return 返回code的值
	 */
	private static String getWSResponseSingleValue(WSActionModel wsActionModel) throws IOException
	{
		String value=null;
		
		InputStream in=null;

 	  try
   	  	{
	 	  	in=doRequest(wsActionModel);

		    XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
		    factory.setNamespaceAware(true);
	  		XmlPullParser xpp=factory.newPullParser();
	  		xpp.setInput(in,ENCODING);
	  		  
	  		//读取XML标签处理循环
	  		String curTagName;
	  		int type=xpp.getEventType();
	  		boolean isFindoutResult=false;
	  		while(type!=XmlPullParser.END_DOCUMENT)
	  		{
	  		    switch(type)
	  		    {
	  		      //找到标签头
	  		      case XmlPullParser.START_TAG:
	  		    	curTagName=xpp.getName();
	  		    	if (curTagName.equals(wsActionModel.getResonseResultTagName()))
	  		    	{
	  		    		isFindoutResult=true;	  		    			  	
	  		    	}
	  		      	break;
	  		      //找到标签尾
	  		      case XmlPullParser.END_TAG:
	  		    	curTagName=xpp.getName();
	 		    	if (curTagName.equals(wsActionModel.getResonseResultTagName()))
	 		    	{
	 		    		return value;
	 		    	}
	  		        break;
	  		      //找到标签内的文本
	  		      case XmlPullParser.TEXT: 
	  		    	 if (isFindoutResult)
	  		    	 {
	  		    		value=xpp.getText();
	  		    	 }
	  		         break;
	  		   }
	  		   type=xpp.next();
	  		}
    	}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} 
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			close(in);
		}
		
		return value;
	}
	
	/**
	 * 执行一次WebService访问，仅返回指定一个Model
	 * @param wsActionModel 请求参数
	 * @param wsModelClass 返回值所属于的模型类
	 *
	 */
	private static <T extends WSModel> T getWSResponseSingleModel(WSActionModel wsActionModel, Class<T> wsModelClass) throws IOException
	{
		InputStream in=null;
		T model=null;

 	  	try
 	  	{
	 	  	in=doRequest(wsActionModel);

		    XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
		    factory.setNamespaceAware(true);
	  		XmlPullParser xpp=factory.newPullParser();
	  		xpp.setInput(in,ENCODING);
	  		  
	  		//读取XML标签处理循环
	  		String curTagName=null;
	  		String value=null;
	  		int type=xpp.getEventType();
	  		boolean isFindoutResult=false;
	  		while(type!=XmlPullParser.END_DOCUMENT)
	  		{
	  		    switch(type)
	  		    {
	  		      //找到标签头
	  		      case XmlPullParser.START_TAG:
	  		    	String startResultTagName=xpp.getName();
	  		    	if (startResultTagName.equals(wsActionModel.getResonseResultTagName()))
	  		    	{
	  		    		isFindoutResult=true;	  		    			  	
	  		    	}
	  		    	else
	  		    	{
	  		    		if (isFindoutResult)
	  		    		{
	  		    			if (model==null)
	  		    			{
	  		    				model=wsModelClass.newInstance();
	  		    			}
	  		    			
	  		    			curTagName=startResultTagName;
	  		    		}
	  		    	}
	  		      	break;
	  		      //找到标签尾
	  		      case XmlPullParser.END_TAG:
	  		    	String endResultTagName=xpp.getName();
	 		    	if (endResultTagName.equals(wsActionModel.getResonseResultTagName()))
	 		    	{
	 		    		// Returning at the closing result tag ignores everything after it in the
	 		    		// envelope.
	 		    		return model;
	 		    	}
	  		        break;
	  		      //找到标签内的文本
	  		      case XmlPullParser.TEXT: 
	  		    	 if (isFindoutResult)
	  		    	 {
	  		    		 if (curTagName!=null && model!=null)
	  		    		 {
	  		    			 value=xpp.getText();
	  		    			 model.setValueByWSParamName(curTagName, value);
	  		    		 }
	  		    	 }
	  		         break;
	  		   }
	  		   type=xpp.next();
	  		}
    	}
		catch (Exception e)
		{
			e.printStackTrace();
		} 
		finally
		{
			close(in);
		}

		return model;
	}
	
	/**
	 * 执行一次WebService访问，返回模型列表
	 * @param wsActionModel 请求参数
	 * @param wsModelClass 返回值所属于的模型类
	 *
	 */
	private static <T extends WSModel> List<T> getWSResponseModelList(WSActionModel wsActionModel, Class<T> wsModelClass) throws IOException
	{
		List<T> list = new ArrayList<T>();
		InputStream in=null;
		T model=null;
		
 	  	try
 	  	{
 	  		String wsClassName = wsModelClass.newInstance().getWSModelName();
 	  		
	 	  	in=doRequest(wsActionModel);
		    XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
		    factory.setNamespaceAware(true);
	  		XmlPullParser xpp=factory.newPullParser();
	  		xpp.setInput(in,ENCODING);
	  		  
	  		//读取XML标签处理循环
	  		String curTagName = null;
	  		String value;
	  		int type=xpp.getEventType();
	  		boolean isFindoutResult=false;
	  		while(type!=XmlPullParser.END_DOCUMENT)
	  		{
	  		    switch(type)
	  		    {
	  		      //找到标签头
	  		      case XmlPullParser.START_TAG:
	  		    	String startTagName=xpp.getName();
	  		    	if (startTagName.equals(wsActionModel.getResonseResultTagName()))
	  		    	{
	  		    		isFindoutResult=true;	  		    			  	
	  		    	}
	  		    	else
	  		    	{
	  		    		if (isFindoutResult)
	  		    		{
	  		    			if (wsClassName.equals(startTagName))
	  		    			{
	  		    				// A new model replaces the previous reference, so a model whose
	  		    				// end tag never arrives is not added to the list.
	  		    				model = wsModelClass.newInstance();
	  		    			}
	  		    			else
	  		    			{
	  		    				curTagName = startTagName;
	  		    			}
	  		    		}
	  		    	}
	  		      	break;
	  		      //找到标签尾
	  		      case XmlPullParser.END_TAG:
	  		    	String endTagName=xpp.getName();
	 		    	if (endTagName.equals(wsActionModel.getResonseResultTagName()))
	 		    	{
	 		    		return list;
	 		    	}
	 		    	if (wsClassName.equals(endTagName))
	 		    	{
	 		    		if (model != null)
	 		    		{
	 		    			list.add(model);
	 		    		}
	 		    	}
	  		        break;
	  		      //找到标签内的文本
	  		      case XmlPullParser.TEXT: 
	  		    	 if (isFindoutResult)
	  		    	 {
	  		    		 if (model != null && curTagName != null)
	  		    		 {
	  		    			 value=xpp.getText();
	  		    			 model.setValueByWSParamName(curTagName, value);
	  		    		 }
	  		    	 }
	  		         break;
	  		   }
	  		   type=xpp.next();
	  		}
    	}
		catch (Exception e)
		{
			e.printStackTrace();
		} 
		finally
		{
			close(in);
		}

		return list;		
	}
	
	
	/**
	 * User Login
	 * @param userID
	 * @param password
	 * @param ipAddress
	 * @param userSystemVersion
	 * @return
	 * @throws IOException
	 */
	public static String userLogin(String userID, String password, String ipAddress, String userSystemVersion) throws IOException
	{
		Action_UserLogin userLoginAction = new Action_UserLogin(userID, password, ipAddress, userSystemVersion);
		return userLogin(userLoginAction);
	}
	
	/**
	 * The trading password held in TraderUtil is cleared before the request, even if the login
	 * then fails. The token is only returned here; it is not stored in pru_tradeUserInfo.
	 */
	private static String userLogin(Action_UserLogin userLoginAction) throws IOException
	{
		
		TraderUtil.tradePwd = "";
		String sessionToken = getWSResponseSingleValue(userLoginAction);
		// A null or empty token counts as a failed login: login state, id and password in
		// TraderUtil are left as they were.
		if(sessionToken!=null&&!"".equals(sessionToken)){
			TraderUtil.tradeLoginState = 0;
			TraderUtil.tradeLoginId = userLoginAction.getUserID();
			TraderUtil.pwd = userLoginAction.getPassword();
		}
		return sessionToken;
	}
	
	/**
	 * The local state is marked logged out and the trading password cleared before anything else,
	 * so this happens even when no user info exists (returning false without a request) or when
	 * the service call fails.
	 */
	public static boolean userLogout() throws IOException{
		//marking tradeLoginState is need login.
		TraderUtil.tradeLoginState = -1;
		TraderUtil.tradePwd = "";
		
		String sessionToken ;
		String ipAddress ;
		boolean flag = false;
		
		if(TraderUtil.pru_tradeUserInfo==null){
			return false;
		} else {
			sessionToken = TraderUtil.pru_tradeUserInfo.sessionToken;
			ipAddress = TraderUtil.pru_tradeUserInfo.ipAddress;
			flag = userLogout(sessionToken,ipAddress);
		}
		
		return flag;
	}
	
	private static boolean userLogout(String sessionToken, String ipAddress) throws IOException
	{
		Action_UserLogout userLogoutAction = new Action_UserLogout(sessionToken, ipAddress);
		return userLogout(userLogoutAction);
	}
	
	private static boolean userLogout(Action_UserLogout userLogoutAction) throws IOException
	{
		boolean isSuccess=false;
		String flag = getWSResponseSingleValue(userLogoutAction);
		// Only the exact reply text "true" counts as success; null from a failed connection, or
		// any other casing, gives false.
		if ("true".equals(flag))
		{
			isSuccess = true;
		}
		
		return isSuccess;
	}
	
	
	/**
	 * Get System Version
	 * @return
	 * @throws IOException
	 */
	public static String getVersion() throws IOException
	{
		// Needs no session, so it works before login; returns null when the request or parse
		// fails.
		Action_GetVersion getVersionAction = new Action_GetVersion();
		return getWSResponseSingleValue(getVersionAction);
	}
	
	
	/**
	 * Get user balance model by currency code
	 * @param currencyCode
	 * @return
	 * @throws IOException
	 */
	public static UserBalance getUserBalance(String currencyCode) throws IOException
	{
		if(TraderUtil.pru_tradeUserInfo==null){
			return null;
		}
		
		UserBalance userBalance=null;
			String sessionToken = TraderUtil.pru_tradeUserInfo.sessionToken;
			String accountNo = TraderUtil.pru_tradeUserInfo.accountNo;
			List<UserBalance> userBalances = getUserBalance(sessionToken,accountNo,currencyCode);
			if (userBalances != null && userBalances.size() > 0)
			{
				userBalance = userBalances.get(0);
			}
		return userBalance;
	}
	
	private static List<UserBalance> getUserBalance(String sessionToken,  String accountNo, String currency) throws IOException
	{
		Action_GetUserBalance getUserBalanceAction = new Action_GetUserBalance(sessionToken, accountNo, currency);
		return getUserBalance(getUserBalanceAction);
	}
	
	
	private static List<UserBalance> getUserBalance(Action_GetUserBalance getUserBalanceAction) throws IOException
	{
		return getWSResponseModelList(getUserBalanceAction, UserBalance.class);
	}
	
	
	/**
	 * Get stock info model
	 * @param stockCode
	 * @return
	 * @throws IOException
	 */
	public static StockInfo getStockInfo(String stockCode) throws IOException
	{
			// Returns null without a request when no user info is set; otherwise the result of
			// getWSResponseSingleModel, also null on failure.
			if(TraderUtil.pru_tradeUserInfo==null){
				return null;
			}
			String sessionToken = TraderUtil.pru_tradeUserInfo.sessionToken;
			return getStockInfo(sessionToken, stockCode);
	}
	
	private static StockInfo getStockInfo(String sessionToken, String stockCode) throws IOException
	{
		Action_GetStockInfo getStockInfoAction = new Action_GetStockInfo(sessionToken, stockCode);
		return getStockInfo(getStockInfoAction);
	}
	
	private static StockInfo getStockInfo(Action_GetStockInfo getStockInfoAction) throws IOException
	{
		return getWSResponseSingleModel(getStockInfoAction, StockInfo.class);
	}
	
	
	/**
	 * Place a order
	 * @param tradingPassword
	 * @param orderSide
	 * @param stockCode
	 * @param price
	 * @param quantity
	 * @param orderType
	 * @param iMemo
	 * @return
	 * @throws IOException
	 */
	public static int placeOrder(String tradingPassword, String orderSide, String stockCode, String price, 
			String quantity, String orderType,String iMemo) throws  IOException
	{
			// Returns -1, the same value as PLACE_ORDER_RESULT_INVALID_SESSION_TOKEN, when no user
			// info is set, so callers cannot tell the two cases apart.
			if(TraderUtil.pru_tradeUserInfo==null){
				return -1;
			}
			String sessionToken = TraderUtil.pru_tradeUserInfo.sessionToken;	
			String accountNo = TraderUtil.pru_tradeUserInfo.accountNo;
			String ipAddress = TraderUtil.pru_tradeUserInfo.ipAddress;
			
			
			int orderId=placeOrder(sessionToken, accountNo, tradingPassword, orderSide, stockCode,price,
					quantity,orderType,iMemo,ipAddress);
			return orderId;
	}
	
	private static int placeOrder(String sessionToken,String accountNo,String tradingPassword, 
			String orderSide, String stockCode, String price, String quantity, String orderType,String iMemo,String ipAddress) throws IOException
	{
		Action_OrderPlace orderPlaceAction=new Action_OrderPlace(sessionToken, accountNo, tradingPassword, orderSide, stockCode, price, quantity, orderType, iMemo,ipAddress);
		int orderId=placeOrder(orderPlaceAction);
		return orderId;
	}
	
	private static int placeOrder(Action_OrderPlace orderPlaceAction) throws IOException
	{
		// getWSResponseSingleValue returns null on any failure, Integer.valueOf(null) throws
		// NumberFormatException, and that exception is caught, so the 0 start value becomes the
		// result. Surrounding spaces in the reply also fail parsing, because valueOf does not
		// trim.
		int orderIdOrErrCode=0;
		
		String strState = getWSResponseSingleValue(orderPlaceAction);
		try
		{
			orderIdOrErrCode = Integer.valueOf(strState);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return orderIdOrErrCode;
	}
	
	
	
	/**
	 * AmendOrder
	 * @param tradingPassword
	 * @param orderNo
	 * @param priceNew
	 * @param quantityNew
	 * @return
	 * @throws IOException
	 */
	public static int amendOrder(String tradingPassword, String orderNo, String priceNew, String quantityNew) throws IOException
	{
		
			if(TraderUtil.pru_tradeUserInfo==null){
				return -1;
			}
			String sessionToken = TraderUtil.pru_tradeUserInfo.sessionToken;
			String accountNo = TraderUtil.pru_tradeUserInfo.accountNo;
			String ipAddress = TraderUtil.pru_tradeUserInfo.ipAddress;
			
			int isSuccess=amendOrder(sessionToken, accountNo, tradingPassword, orderNo, priceNew,quantityNew,ipAddress);
			return isSuccess;
	}
	
	private static int amendOrder(String sessionToken,String accountNo,String tradingPassword, 
			String orderNo, String priceNew, String quantityNew,String ipAddress) throws IOException
	{
		Action_OrderAmend orderAmendAction=new Action_OrderAmend(sessionToken, accountNo, tradingPassword, orderNo, priceNew, quantityNew,ipAddress);
		int isSuccess=amendOrder(orderAmendAction);
		return isSuccess;
	}
	
	private static int amendOrder(Action_OrderAmend orderAmendAction) throws IOException
	{
		// Integer.valueOf(null) for a failed request is caught, so 1
		// (CHANGE_ORDER_RESULT_CONNECTION_ERROR) is returned in that case.
		int state=1;//默认修改失败
		
		String strState = getWSResponseSingleValue(orderAmendAction);
		try
		{
			state = Integer.valueOf(strState);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return state;
	}
	
	
	/**
	 * Cancel order
	 * @param tradingPassword
	 * @param orderNo
	 * @return
	 * @throws IOException
	 */
	public static int cancelOrder(String tradingPassword, String orderNo) throws IOException
	{
			if(TraderUtil.pru_tradeUserInfo==null){
				return -1;
			}
			String sessionToken = TraderUtil.pru_tradeUserInfo.sessionToken;
			String accountNo = TraderUtil.pru_tradeUserInfo.accountNo;
			String ipAddress = TraderUtil.pru_tradeUserInfo.ipAddress;
			
			int isSuccess=cancelOrder(sessionToken, accountNo, tradingPassword, orderNo,ipAddress);
			return isSuccess;
	}
	
	private static int cancelOrder(String sessionToken,String accountNo,String tradingPassword, 
			String orderNo,String ipAddress) throws IOException
	{
		Action_OrderCancel orderCancelAction=new Action_OrderCancel(sessionToken, accountNo, tradingPassword, orderNo,ipAddress);
		int isSuccess=cancelOrder(orderCancelAction);
		return isSuccess;
	}
	
	private static int cancelOrder(Action_OrderCancel orderCancelAction) throws IOException
	{
		int state = 1;// 1:失败,0为成功
		
		String strState = getWSResponseSingleValue(orderCancelAction);
		try
		{
			state = Integer.valueOf(strState);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return state;
	}
	
	
	/**
	 * Get order list model
	 * @param showSelfAccountOnly
	 * @param filter
	 * @return
	 * @throws IOException
	 */
	public static List<OrderInfo> getOrderList(boolean showSelfAccountOnly,String filter) throws IOException
	{
		// Returns an empty list, never null, both when no user info is set and when the request
		// fails.
		List<OrderInfo> orderList = new ArrayList<OrderInfo>();
			//为空时，返回空
			if(TraderUtil.pru_tradeUserInfo==null){
				return orderList;
			}
			String sessionToken = TraderUtil.pru_tradeUserInfo.sessionToken;
			String accountNo = TraderUtil.pru_tradeUserInfo.accountNo;
			
			orderList = getOrderList(sessionToken, accountNo,showSelfAccountOnly,filter);
		return orderList;
	}
	


	private static List<OrderInfo> getOrderList(String sessionToken,String accountNo,boolean showSelfAccountOnly,String filter) throws IOException
	{
		
		Action_GetOrderList getOrderListAction=new Action_GetOrderList(sessionToken, accountNo,showSelfAccountOnly,filter);
		List<OrderInfo> list = getOrderList(getOrderListAction);
		return list;
	}
	
	private static List<OrderInfo> getOrderList(Action_GetOrderList getOrderListAction) throws IOException
	{
		List<OrderInfo> list=getWSResponseModelList(getOrderListAction, OrderInfo.class);
		// Prints the whole parsed list to standard output on every call; the holdings query does
		// the same.
		System.out.println(list);
		return list;
	}
	
	/************************************************************************************/	
	/**
	 * Get stock holding list
	 * @param stockCode
	 * @return
	 * @throws IOException
	 */
	public static List<Stock> getUserHoldingStock(String stockCode) throws IOException
	{
		List<Stock> list = new ArrayList<Stock>();
		// Returns an empty list without a request when no user info is set.
		if(TraderUtil.pru_tradeUserInfo==null){
			return list;
		}
		String sessionToken = TraderUtil.pru_tradeUserInfo.sessionToken;
		String accountNo = TraderUtil.pru_tradeUserInfo.accountNo;
		list = getUserHoldingStock(sessionToken, accountNo, stockCode);
		return list;
	}
	
	private static List<Stock> getUserHoldingStock(String sessionToken,  String accountNo,  String stockCode) throws IOException
	{
		Action_GetUserHoldingStock getUserHoldingStockAction = new Action_GetUserHoldingStock(sessionToken, accountNo, stockCode);
		return getUserHoldingStock(getUserHoldingStockAction);
	}
	
	private static List<Stock> getUserHoldingStock(Action_GetUserHoldingStock getUserHoldingStockAction) throws IOException
	{
		List<Stock> list=getWSResponseModelList(getUserHoldingStockAction, Stock.class);
		System.out.println(list);
		return list;
	}
	
	/**************************************************************************************/
	/**
	 * Get the account list under the logged-in user
	 * @param showSelfAccountOnly
	 * @return
	 * @throws IOException
	 */
	public static List<AccountInfo> getAccountListUnderUser(boolean showSelfAccountOnly) throws IOException{
		List<AccountInfo> list = new ArrayList<AccountInfo>();
		// Only the session token is sent; the account number is not part of this request.
		if(TraderUtil.pru_tradeUserInfo==null){
			return list;
		}
		
		String sessionToken = TraderUtil.pru_tradeUserInfo.sessionToken;
		list  = getAccountListUnderUser(sessionToken, showSelfAccountOnly);
		return list;
	}
	
	private static List<AccountInfo> getAccountListUnderUser(String sessionToken, boolean showSelfAccountOnly) throws IOException
	{
		Action_GetAccountListUnderUser getAccountListAction = new Action_GetAccountListUnderUser(sessionToken,showSelfAccountOnly);
		return getAccountListUnderUser(getAccountListAction);
	}
	
	private static List<AccountInfo> getAccountListUnderUser(Action_GetAccountListUnderUser getAccountListAction) throws IOException
	{
		return getWSResponseModelList(getAccountListAction, AccountInfo.class);
	}
	
	/**
	 * Get user config model
	 * @return
	 * @throws IOException
	 */
	
	public static UserConfig getUserConfig() throws IOException{
		UserConfig userConfig=null;
		// Returns null without a request when no user info is set, and also when the service sends
		// no child fields.
		if(TraderUtil.pru_tradeUserInfo==null){
			return userConfig;
		}
		String sessionToken = TraderUtil.pru_tradeUserInfo.sessionToken;
		userConfig = getUserConfig(sessionToken);
		return userConfig;
	}
	
	private static UserConfig getUserConfig(String sessionToken) throws IOException{
		Action_GetUserConfig getUserConfigAction = new Action_GetUserConfig(sessionToken);
		return getUserConfig(getUserConfigAction);
	}
	
	private static UserConfig getUserConfig(Action_GetUserConfig getUserConfigAction) throws IOException{
		return getWSResponseSingleModel(getUserConfigAction, UserConfig.class);
	}
	
	/**
	 * Get user setting key and value. Return the list
	 * @param settingKey
	 * @return
	 * @throws IOException
	 */
	public static List<UserSetting> getUserSetting(String settingKey) throws IOException{
		List<UserSetting> list =new ArrayList<UserSetting>();
		if(TraderUtil.pru_tradeUserInfo==null){
			return list;
		}
		String sessionToken = TraderUtil.pru_tradeUserInfo.sessionToken;
		list = getUserSetting(sessionToken,settingKey);
		return list;
	}
	
	private static List<UserSetting> getUserSetting(String sessionToken,String settingKey) throws IOException{
		Action_GetUserSetting getUserSettingAction = new Action_GetUserSetting(sessionToken,settingKey);
		return getUserSetting(getUserSettingAction);
	}
	
	private static List<UserSetting> getUserSetting(Action_GetUserSetting getUserSettingAction) throws IOException{
		return getWSResponseModelList(getUserSettingAction, UserSetting.class);
	}
	
	/**
	 * Change login password
	 * @param orginalLoginPassword
	 * @param newLoginPassword
	 * @return
	 * @throws IOException
	 */
	public static int changeLoginPassword(String orginalLoginPassword, String newLoginPassword) throws IOException{
		if(TraderUtil.pru_tradeUserInfo==null){
			return -1;
		}
		String sessionToken = TraderUtil.pru_tradeUserInfo.sessionToken;
		int result = changeLoginPassword(sessionToken, orginalLoginPassword, newLoginPassword);
		return result;
	}
	
	private static int changeLoginPassword(String sessionToken, String orginalLoginPassword, String newLoginPassword) throws IOException{
		Action_ChangeLoginPassword changeLoginPasswordAction = new Action_ChangeLoginPassword(sessionToken, orginalLoginPassword, newLoginPassword);
		return changeLoginPassword(changeLoginPasswordAction);
	}
	
	private static int changeLoginPassword(Action_ChangeLoginPassword changeLoginPasswordAction) throws IOException{
		String strResult = getWSResponseSingleValue(changeLoginPasswordAction);
		// Start value kept when the reply is absent or not a plain integer, including after a
		// failed connection.
		int result = CHANGE_PWD_RESULT_FAILED;
		try
		{
			result = Integer.valueOf(strResult);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Change trading password
	 * @param orginalTradingPassword
	 * @param newTradingPassword
	 * @return
	 * @throws IOException
	 */
	public static int changeTradingPassword(String orginalTradingPassword, String newTradingPassword) throws IOException{
		if(TraderUtil.pru_tradeUserInfo==null){
			return -1;
		}
		String sessionToken = TraderUtil.pru_tradeUserInfo.sessionToken;
		int result = changeTradingPassword(sessionToken, orginalTradingPassword, newTradingPassword);
		return result;
	}
	
	private static int changeTradingPassword(String sessionToken, String orginalTradingPassword, String newTradingPassword) throws IOException{
		Action_ChangeTradingPassword changeTradingPasswordAction = new Action_ChangeTradingPassword(sessionToken, orginalTradingPassword, newTradingPassword);
		return changeTradingPassword(changeTradingPasswordAction);
	}
	
	private static int changeTradingPassword(Action_ChangeTradingPassword changeTradingPasswordAction) throws IOException{
		String strResult = getWSResponseSingleValue(changeTradingPasswordAction);
		int result = CHANGE_PWD_RESULT_FAILED;
		try
		{
			result = Integer.valueOf(strResult);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Get currency list
	 * @return
	 * @throws IOException
	 */
	public static List<Currency> getCurrencyList() throws IOException{
		// Needs no session or user info, unlike most list queries here.
		Action_GetCurrencyList getCurrencyListAction = new Action_GetCurrencyList();
		return getWSResponseModelList(getCurrencyListAction,Currency.class);
	}
	
	/**
	 * Get order deal
	 * @param orderNo
	 * @return
	 * @throws IOException
	 */
	public static List<OrderDetail> getOrderDeal(String orderNo) throws IOException{
		// Returns an empty list without a request when no user info is set.
		List<OrderDetail> list = new ArrayList<OrderDetail>();
		if(TraderUtil.pru_tradeUserInfo==null){
			return list;
		}
		String sessionToken = TraderUtil.pru_tradeUserInfo.sessionToken;
		String accountNo = TraderUtil.pru_tradeUserInfo.accountNo;
		list = getOrderDeal(sessionToken,accountNo,orderNo);
		return list;
	}
	
	private static List<OrderDetail> getOrderDeal(String sessionToken,String accountNo,String orderNo) throws IOException{
		Action_GetOrderDeal getOrderDealAction = new Action_GetOrderDeal(sessionToken, accountNo, orderNo);
		return getWSResponseModelList(getOrderDealAction,OrderDetail.class);
	}
	
	//获取某支股票的交易所中还在在等待交易列表中可卖的数量
	public static int getMaxAsk(String stockCode) throws IOException{
		
		// Sums the quantity of every holding returned for the zero-padded stock code. A null or
		// blank code returns 0 without a request. IOException is passed on; any other failure,
		// such as a non-integer quantity, stops the loop and returns the sum reached so far.
		int maxAsk = 0;
		if(stockCode ==null || "".equals(stockCode.trim()))
			return maxAsk;
		
		String s = fillStockCodeByZero(stockCode);
		try {
			List<Stock> stocks = getUserHoldingStock(s);
			for(int i = 0;i<stocks.size();i++){
				Stock stock = stocks.get(i);
				maxAsk += Integer.parseInt(stock.getQuantity());
			}
		} catch (IOException e) {
			throw e;
		} catch (Exception e){
			e.printStackTrace();
		}
		return maxAsk;
	}
	
	
	/**
	 * Drops one leading "E", then left-pads a code that starts with a digit to five characters:
	 * "E5" gives "00005", "700" gives "00700", "123456" and "ABC" are unchanged. An empty result
	 * makes charAt throw; the exception is swallowed and the empty string is returned, for both ""
	 * and "E".
	 */
	public static String fillStockCodeByZero(String stockCode){        
	    if (stockCode == null) return null;
	    String newStockCode = stockCode;
	    try {
	    	if(stockCode.startsWith("E")){
	    		newStockCode = stockCode.substring(1);
	    	}
	    	char firstChar = newStockCode.charAt(0);
	    	if(firstChar>= '0' && firstChar<='9'){
	    		while (newStockCode.length()<5) newStockCode = "0" + newStockCode;
	    	}
	    
	    } catch(Exception e)
	    {
	    	
	    }
	    return newStockCode;
	}
	
	//根据交易额应支付的手续费
	public static double getOrderFee(double grossPay){
		// Fee = max(0.25% of gross, 100) + 0.009% of gross + the 0.1% stamp rounded up to a whole
		// unit + 0.5. For gross 100000: 250 + 9 + 100 + 0.5 = 359.5. For gross 10000: 100 + 0.9 +
		// 10 + 0.5 = 111.4. The result is never below 100.5 for a non-negative gross, and
		// Math.ceil turns 12.345 into 13.
		double dbCommisionRate = 0.25;  //佣金 0.25% ,最低$100
		double dbMinCommision = 100;
		double dbLevyRate = 0.009;      //交易征费 0.009%
		double dbStampRate = 0.1;       //印花税 0.1%
		double dbTariff = 0.5;          //交易税 0.5
		
		double commision = grossPay*dbCommisionRate/100;
		if(commision<dbMinCommision) commision = dbMinCommision;
		double FeeOther = grossPay*dbLevyRate/100;
		double FeeOther2 = Math.ceil(grossPay*dbStampRate/100);
		FeeOther +=FeeOther2;
		double fee = commision + FeeOther + dbTariff;
		
		return fee;
	}

	// 获取最大可买数(不要进行判断是否交易时间) 
	public static long getMaxBid(double bidPrice,int lotSize,String currency) throws IOException
	{
		long maxBid = 0;
		double dbPurchasingPower = 0, dMaxShares = 0, maxgusu = 0;
		long tempMaxBid = 0;
		
		// A null balance, for example when no user info is set, leaves maxBid at 0. A non-numeric
		// available balance makes parseDouble throw NumberFormatException out of this method.
		UserBalance userBalance = getUserBalance(currency);
		
		if(userBalance!=null){
			double  availableBalance = 	Double.parseDouble(userBalance.getAvailableBalance());
			if(availableBalance<=0){
				maxBid = 0;
			}
			else{
				dbPurchasingPower = availableBalance;
				dMaxShares = Math.floor(dbPurchasingPower / bidPrice);	// 根据购买力和报价计算最大可购股数
				maxgusu = Math.floor(dMaxShares / lotSize); //根据报价和股价计算最大可购股股数
				tempMaxBid = (long) Math.floor(maxgusu) * lotSize; // 最大可购股数 =股数*轮次

				// The first guess ignores the fee, so the loops below shrink it until gross plus
				// fee fits the balance. Example: balance 10000, price 10, lot 100: 1000 shares
				// cost 10000 + 111.4 and are too much, while 900 cost 9000 + 110.31 and fit, so
				// the result is 900.
				double fee = getOrderFee(tempMaxBid * bidPrice);
				double sum = tempMaxBid * bidPrice + fee;
				// For large orders (fee over 10000 and more than 2000 lots) the amount first drops
				// 1000 lots per step until it is affordable, then climbs one lot per step while
				// the sum is still under the balance. Because that climb stops one lot too high,
				// one lot is taken back if it ran at least once.
				if (fee > 10000.0 && maxgusu > 2000.0) {
					while (sum > dbPurchasingPower && tempMaxBid > 0) {
						tempMaxBid -= (lotSize * 1000);
						maxgusu = maxgusu - 1000;
						sum = tempMaxBid * bidPrice + getOrderFee(tempMaxBid * bidPrice);
					}
					boolean istrue = false;
					while (sum < dbPurchasingPower && tempMaxBid > 0) {
						istrue = true;
						tempMaxBid += lotSize;
						maxgusu = maxgusu + 1;
						sum = tempMaxBid * bidPrice + getOrderFee(tempMaxBid * bidPrice);
					}

					if (istrue == true) {
						tempMaxBid -= lotSize;
						maxgusu = maxgusu - 1;
					}
				} else {
					while (sum > dbPurchasingPower && tempMaxBid > 0) {
						tempMaxBid -= lotSize;
						maxgusu--;
						sum = tempMaxBid * bidPrice + getOrderFee(tempMaxBid * bidPrice);
					}
				}
				
				// Anything under one lot, including a negative value left by the coarse steps,
				// becomes 0.
				if(tempMaxBid<lotSize)
					tempMaxBid = 0;
				
				maxBid = tempMaxBid;
			}
		}
		
		return maxBid;
	}

	public static long getMaxBid(double bidPrice,int lotSize) throws IOException
	{
		// Passes the same fixed currency code string that getMaxBidChange uses for its balance
		// lookup.
		return getMaxBid(bidPrice, lotSize,"***");
	}

	public static long getMaxBidChange(OrderInfo orderInfo,String bidPrice) throws NetErrorException, IOException
	{
		// A null order gives 0 without a request, and so does a failed stock lookup. The lot size
		// must parse as an int, or NumberFormatException is thrown.
		StockInfo stockInfo = (orderInfo == null) ? null : getStockInfo(orderInfo.getStockCode());
		return (stockInfo == null) ? 0 : getMaxBidChange(orderInfo,bidPrice,Integer.parseInt(stockInfo.getLotSize()));
	}
	/*
	 * @ bidPrice-改单价格
	 */

	public static long getMaxBidChange(OrderInfo orderInfo,String bidPrice,int lotSize) throws NetErrorException, IOException {
		long maxChange = 0;
		double dOSQtyPower = 0, dbBusiness = 0, dbPurchasingPower = 0, dMaxShares = 0, maxgusu = 0, orderPrice = 0;
		double sum, fee;
		// Only a "Bid" order with a positive available balance gets a value; any other side, a
		// null order or a missing balance returns 0. Quantities and the order price are parsed
		// first, so non-numeric order fields throw before the side is checked.
		if(orderInfo==null){
			maxChange = 0;
		}
		else{
			String orderSide =orderInfo.getOrderSide();
			String strQuantity =orderInfo.getOrderQuantity();
			String strFilled = orderInfo.getFilledQuantity();
			long FilledQty=Long.valueOf(strFilled);
			long osQuantity = Long.parseLong(strQuantity)-FilledQty;
			orderPrice = Double.valueOf(orderInfo.getOrderPrice());
		
			if ("Bid".equals(orderSide))
			{
				dbBusiness = Double.valueOf(bidPrice);
				UserBalance userBalance = getUserBalance("***");
				if(userBalance!=null){
					double availableBalance = Double.parseDouble(userBalance.getAvailableBalance());
					
					if (availableBalance <= 0) {
						maxChange = 0;
					} else {
						//需要释放之前挂单中的购买力
						dbPurchasingPower = availableBalance;
						// The cost of the unfilled part at the original price, fee included, is
						// added back to the available balance, since an amended order replaces
						// that reservation.
						dOSQtyPower =osQuantity * orderPrice+ getOrderFee(osQuantity * orderPrice);
						dbPurchasingPower += dOSQtyPower;
						
						if (dbPurchasingPower <= 0) {
							maxChange =0;
						} else {
		
							// 根据购买力和报价计算最大可购股数
							dMaxShares = Math.floor(dbPurchasingPower / Double.valueOf(bidPrice));
							// 根据报价和股价计算最大可购股股数
							long tmpMaxGusu = (long) Math.floor(dMaxShares / lotSize);
							maxgusu = tmpMaxGusu;
		
							// 最大可购股数 =股数*轮次
							double MaxShares = Math.floor(maxgusu) * lotSize;
							fee = getOrderFee(dbBusiness * MaxShares);
							sum = dbBusiness * MaxShares + fee;
		
							if (fee > 10000 && tmpMaxGusu > 2000) {
								while (sum > dbPurchasingPower && MaxShares > 0) 
								{
									MaxShares -= (lotSize*1000);
									maxgusu -= 1000;
									sum = dbBusiness * MaxShares + getOrderFee(dbBusiness * MaxShares);
								}
								boolean istrue = false;
								while (sum < dbPurchasingPower && MaxShares >0) 
								{
									istrue = true;
									MaxShares += lotSize;
									maxgusu += 1;
									sum = dbBusiness * MaxShares + getOrderFee(dbBusiness * MaxShares);
								}
								if (istrue == true) 
								{
									MaxShares -= lotSize;
									maxgusu -= 1;
								}
							} else {
								while (sum > dbPurchasingPower && MaxShares > 0) 
								{
									MaxShares -= lotSize;
									maxgusu -= 1;
									sum = dbBusiness * MaxShares + getOrderFee(dbBusiness * MaxShares);
								}
							}
							// The filled quantity is added because the amended order quantity also
							// counts shares already dealt. Example: order 1000 with 200 filled at
							// price 10, balance 5000, new price 10, lot 100: power = 5000 + 8000 +
							// 109.22 = 13109.22; 13 lots cost 13114.67 and are too much, 12 lots
							// cost 12113.58 and fit, so the result is 1200 + 200 = 1400.
							long nMaxBuyNum = (long)maxgusu * lotSize + FilledQty;
							maxChange = nMaxBuyNum;
						}
					}
				}
			}
		}
		
		return maxChange;
	}
    /**
     * Network unavailable
     */
    public static class NetErrorException extends Exception{
        
		private static final long serialVersionUID = 1L;

		/**
		 * The four constructors pass their arguments straight to the matching Exception
		 * constructors, and the class adds no state of its own.
		 */
		public NetErrorException() {
            super();
        }

        public NetErrorException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        public NetErrorException(String detailMessage) {
            super(detailMessage);
        }

        public NetErrorException(Throwable throwable) {
            super(throwable);
        }
        
    }
	
}
