/*
 * Bridges the trading screens to two back ends: a broker trading client (SMXTrader) that takes XML
 * requests, whose replies XmlDataParser turns into result beans, and HTTP quote endpoints that
 * take JSON bodies and return JSON parsed with Gson. The Context constructor picks the broker type
 * and server address from stored settings and falls back to a fixed default broker on any error.
 * The holding, order and trade queries first fetch from the broker, then gather every distinct
 * stock code into one batch quote request and copy names (and, for holdings, prices) back onto the
 * beans. Each token-based quote request calls encrypt and then addByUrl, because both share the
 * token fields, and each successful one advances the clickTime counter.
 */
package com.velverio.iqdii.datamanager;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.CancelOrderReq;
import com.velverio.iqdii.datamanager.bean.CancelOrderRes;
import com.velverio.iqdii.datamanager.bean.ChangeLoginPasswordReq;
import com.velverio.iqdii.datamanager.bean.ChangeLoginPasswordRes;
import com.velverio.iqdii.datamanager.bean.Holding;
import com.velverio.iqdii.datamanager.bean.LoginReq;
import com.velverio.iqdii.datamanager.bean.LoginRes;
import com.velverio.iqdii.datamanager.bean.LogoutReq;
import com.velverio.iqdii.datamanager.bean.LogoutRes;
import com.velverio.iqdii.datamanager.bean.ModifyOrderReq;
import com.velverio.iqdii.datamanager.bean.ModifyOrderRes;
import com.velverio.iqdii.datamanager.bean.Order;
import com.velverio.iqdii.datamanager.bean.OrderLimiteReq;
import com.velverio.iqdii.datamanager.bean.OrderLimiteRes;
import com.velverio.iqdii.datamanager.bean.PlaceOrderReq;
import com.velverio.iqdii.datamanager.bean.PlaceOrderRes;
import com.velverio.iqdii.datamanager.bean.QueryBalanceReq;
import com.velverio.iqdii.datamanager.bean.QueryBalanceRes;
import com.velverio.iqdii.datamanager.bean.QueryHistoryOrderReq;
import com.velverio.iqdii.datamanager.bean.QueryHistoryOrderRes;
import com.velverio.iqdii.datamanager.bean.QueryHistoryTradeReq;
import com.velverio.iqdii.datamanager.bean.QueryHistoryTradeRes;
import com.velverio.iqdii.datamanager.bean.QueryHoldingReq;
import com.velverio.iqdii.datamanager.bean.QueryHoldingRes;
import com.velverio.iqdii.datamanager.bean.QueryTodayOrderReq;
import com.velverio.iqdii.datamanager.bean.QueryTodayOrderRes;
import com.velverio.iqdii.datamanager.bean.QueryTodayTradeReq;
import com.velverio.iqdii.datamanager.bean.QueryTodayTradeRes;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.StockInfoReq;
import com.velverio.iqdii.datamanager.bean.StockInfoRes;
import com.velverio.iqdii.datamanager.bean.Trade;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.trade.TradeBaseActivity;
import com.velverio.iqdii.util.FileReadAndWrite;
import com.velverio.iqdii.util.Http;
import com.velverio.iqdii.util.HttpUtil;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.MD5;
import com.velverio.iqdii.util.TradeConstant;
import com.velverio.iqdii.util.TradeMsg;
import com.velverio.iqdii.util.URL;
import com.velverio.iqdii.util.Utils;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SMXTraderType;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds one broker client and one XML parser per instance; every broker method below reads
 * mSMXTrader directly, so it relies on a constructor having set it.
 */
public class QueryDataMgr extends TradeBaseActivity{
	
	private SMXTrader mSMXTrader = null;
	private XmlDataParser xmlDataParser;
	

	/**
	 * Maps the broker key read from settings to its SMXTraderType; a key absent from this table
	 * makes the lookup in initSMXTrader(Context) return null, and that null is passed to
	 * initWithTraderType.
	 */
	private static Map<String,Object> map=new HashMap<String, Object>();
	static{
		map.put("TSCI", SMXTraderType.Trader_TSCI);
		map.put("GTJ", SMXTraderType.Trader_GTJ);
		map.put("GFS", SMXTraderType.Trader_GFS);
		map.put("CSS", SMXTraderType.Trader_CSS);
		map.put("TFS", SMXTraderType.Trader_TFS);
		map.put("PAS", SMXTraderType.Trader_PAS);
		map.put("GDS", SMXTraderType.Trader_GDS);
		map.put("CJS", SMXTraderType.Trader_CJS);
		map.put("HBF", SMXTraderType.Trader_HBF);
		map.put("CTS", SMXTraderType.Trader_CTS);
		map.put("ECG", SMXTraderType.Trader_ECG);
		map.put("IND", SMXTraderType.Trader_IND);
		map.put("QLI", SMXTraderType.Trader_QLI);
		map.put("GKS", SMXTraderType.Trader_GKS);
	}
	/**
	 * 获取当前的交易客户端
	 * @return
	 */
	public SMXTrader getSMXTrader() {
		// Lazily creates a client with the fixed default broker and server; this path never reads
		// the stored settings that the Context constructor uses.
		if(mSMXTrader==null){
			initSMXTrader();
			return mSMXTrader;
		}else{
			return mSMXTrader;
		}
	}
	
	/**
	 * Unlike the no-argument constructor, this one reads the stored broker key and server address
	 * before building the client.
	 */
	public QueryDataMgr(Context context) {
		
		initSMXTrader(context);
		xmlDataParser = new XmlDataParser();
		
		IQDIILog.e("重构真实交易服务器", "成功");
		
	}
	public QueryDataMgr() {
		
		initSMXTrader();
		xmlDataParser = new XmlDataParser();
		
	}
	
	/**
	 * Reads three stored values (server address, server name, broker key), fills in defaults for
	 * missing ones, then creates the client and points it at the address.
	 */
	private void initSMXTrader(Context context) {
		
		try {
			String ip_port=FileReadAndWrite.readFiles(context, TraderHelpUtil.IP_PORT);
			String name=FileReadAndWrite.readFiles(context, "server_name");
			IQDIILog.e("端口是----", ip_port+"");
			IQDIILog.e("服务器是----", name+"");
			String tt=FileReadAndWrite.readFiles(context, TraderHelpUtil.REAL_BROKER_KEY);
			// A missing or empty broker key falls back to TSCI, so TSCI must stay a key in map.
			if(tt==null||tt.equals("")){
				tt="TSCI";
			}
			// Resource entries have the form ip|port|name, so for an entry "h|p|n" the text up to
			// the last '|' is "h|p", which becomes "h:p".
			if(ip_port==null||ip_port.equals("")){
				// 未选服务器时用资源里的TSCI服务器(ip|port|名称)
				String tsci = context.getResources().getStringArray(com.velverio.iqdii.R.array.tsci_trade_serverlist)[0];
				ip_port = tsci.substring(0, tsci.lastIndexOf('|')).replace('|', ':');
			}
			mSMXTrader = SMXTrader.initWithTraderType((SMXTraderType)map.get(tt));
			mSMXTrader.setServerURL(ip_port);
		} catch (Exception e) {
			initSMXTrader();
			
			e.printStackTrace();
		}

	}
	
	private void initSMXTrader() {

		// Fixed default: the TSCI broker type at TraderHelpUtil.TSCI_IP.
		mSMXTrader = SMXTrader.initWithTraderType(SMXTraderType.Trader_TSCI);
		mSMXTrader.setServerURL(TraderHelpUtil.TSCI_IP);

	}
	
	/**
	 * 获取账户信息
	 * @param account
	 * @return
	 */
	public LoginRes login(String userid,String password,String appid,String appwersion,String account){
		
		// The platform sent is always "Android"; the request bean's string form is the XML handed
		// to the broker, and the reply is parsed into LoginRes.
		LoginReq mLogin = new LoginReq(userid,password,"Android",appwersion,account);
		return xmlDataParser.parserAccountInfo(mSMXTrader.excuteXML(mLogin.toString()));
		
	}
	
	/**
	 * 登出
	 * @return
	 */
	public LogoutRes logout(){
		
		LogoutReq mLogout = new LogoutReq();
		
		return xmlDataParser.parserLogoutInfo(mSMXTrader.excuteXML(mLogout.toString()));
	}
	
	
	/**
	 * 获取现金（资产类）的账户信息
	 * @param accountId
	 * @return
	 */
	public QueryBalanceRes queryBalance(String...accountId){
		
		// The varargs account ids reach the request bean as an array; calling with no ids gives it
		// an empty array.
		QueryBalanceReq queryBalanceReq = new QueryBalanceReq(accountId);
		
		return xmlDataParser.parserBalanceInfo(mSMXTrader.excuteXML(queryBalanceReq.toString()));
		
	}
	
	
	/**
	 * 资产盈亏证明（持仓）请求
	 * 
	 * @return
	 */
	public QueryHoldingRes queryHolding(){
		
		QueryHoldingReq queryHoldingReq = new QueryHoldingReq();
		
		// Positions come from the broker first, because the quote lookup below needs their codes.
		QueryHoldingRes mQueryHoldingRes = xmlDataParser.parserHoldingInfo(mSMXTrader.excuteXML(queryHoldingReq.toString()));		
		// Accumulates one "prefix+code," entry per distinct stock for the batch quote request.
		String stockCode = "";
		if(mQueryHoldingRes.getHoldingList()!=null){
			
			for(Holding mHolding:mQueryHoldingRes.getHoldingList()){
				
				String code = mHolding.getItem_code();
				
				// Only HK and HKG codes are passed through formatStockCode; codes from other
				// markets keep the broker's form.
				if(mHolding.getMarket_code().equals("HK")||mHolding.getMarket_code().equals("HKG")){
					code = TraderHelpUtil.formatStockCode(code);
				}
				
				code = TradeConstant.marketCodeToPrefix(mHolding.getMarket_code())+code +",";
				
				// Each entry keeps its trailing comma, so the contains check skips a repeat: two
				// holdings that both yield "A," add "A," once.
				if(code != null && !"".equals(code) && !stockCode.contains(code)){
					stockCode = stockCode + code;
				}
			}
			
			// Drops the final comma, so "A,B," becomes "A,B" before the request.
			if(stockCode.endsWith(",")){
				stockCode = stockCode.substring(0,stockCode.length() - 1);
			}
			
			// One batch quote call for all codes with language value "1"; it still runs when the
			// holding list is empty, sending an empty code string.
			TradeMsg<List<Map<String, String>>> map = this.queryStockSDetail("1", stockCode);
			
			for(Holding mHolding:mQueryHoldingRes.getHoldingList()){
				
				String stockCodeValue;
				
				// The code is rebuilt as in the first loop, but without the prefix, so it can be
				// compared against each quote's Code in both forms.
				if (mHolding.getMarket_code().equals("HK") || mHolding.getMarket_code().equals("HKG")) {
					
					stockCodeValue = TraderHelpUtil.formatStockCode(mHolding.getItem_code());
					
				} else {
					
					stockCodeValue = mHolding.getItem_code();
				}
				
				if(map !=null){
					
					List<Map<String, String>> stockDeteil = map.getT();
					
					if(stockDeteil !=null){
						
						for(Map<String, String >mapInner:stockDeteil){
							
							// Code is never null here because queryStockSDetail stores an empty
							// string for a missing Code; a quote matches either the bare code or
							// the market-prefixed one, and a later match overwrites an earlier
							// one.
							if(mapInner.get("Code").equals(stockCodeValue) || mapInner.get("Code").equals(TradeConstant.marketCodeToPrefix(mHolding.getMarket_code())+stockCodeValue)){
								
								mHolding.setItem_name(mapInner.get("Name"));

								// When the current broker is GTJ the broker's own price is kept;
								// for all other brokers the quote price replaces it.
								if (!TraderHelpUtil.currBrokerKey.equals("GTJ")) {

									mHolding.setPrice(mapInner.get("Price"));
								}
							}					
						}
					}
					
				}
				
				
			}
			
		}
		return mQueryHoldingRes;
	}
	
	/**
	 * Token state written by encrypt and read by addByUrl; addByUrl called without a fresh encrypt
	 * reuses the last values, or empty strings before the first encrypt.
	 */
	private  String aes = "",md5 = "",token = "",MD5Key = "";
	 /**
	  * Request counter placed in the encrypted plaintext; it starts at 1 and is advanced after
	  * each completed quote request, so successive tokens differ.
	  */
	 private  long clickTime = 1;
	 private static final SecureRandom RANDOM = new SecureRandom();
	 
	 
	 /**
	  * Prepares the token parts for the next quote request: MD5Key becomes a decimal string from 0
	  * to 99999 (for example 4217 gives "4217"), and md5 keeps the first 16 characters of its MD5
	  * hash.
	  */
	 private void encrypt() {
		 
		 MD5Key = (long) RANDOM.nextInt(100000) + "";
	
		 String  AESiv = "YOUR_AES_KEY_16B";
	
		 //明文为请求序号、密钥与session
		 String AESKey = clickTime + "," + AESiv + "," + MarketUserManager.loginInfo.session;
	
		 try {
			 // The same fixed string serves as both key and IV; if encryption throws, aes keeps
			 // its previous value.
			 aes = AESOperator.Encrypt(AESKey, AESiv, AESiv);
		 } catch (Exception e) {
			 e.printStackTrace();
		 }

		 md5 = MD5.getMD5(MD5Key).substring(0, 16);
		 
	 }

	 public String addByUrl(String url) {
		 
		 // The token is the ciphertext followed by the 16-character hash, and it is sent together
		 // with the random number that produced the hash.
		 token = aes + md5;
	
		 Map<String,Object> map =URL.paramsToMapCantainSessionId("token", token,"random", MD5Key);
		 try {
			Map<String, Object> params=map;
		    StringBuilder sb = new StringBuilder();
		    sb.append(url);
		    if (params != null) {
		        sb.append("?");
		        // Each key and value is URL-encoded as UTF-8 and pairs are joined by '&' in the
		        // map's iteration order; for example token "a b" and random 7 give
		        // "?token=a+b&random=7".
		        for (Iterator<Map.Entry<String, Object>> iterator = params
		                .entrySet().iterator(); iterator.hasNext();) {
		            Map.Entry<String, Object> entry = iterator
		                    .next();
		            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
		            sb.append('=');
		            sb.append(URLEncoder.encode(entry.getValue().toString(),
		            		"UTF-8"));
		            if (iterator.hasNext())
		                sb.append('&');
		        }
		    }
		 url = sb.toString();
		 // The app's common parameters are then merged into the URL by HttpUtil.toUrl.
		 url=HttpUtil.toUrl(url, new ReqParams(Utils.getCommonParams(BaseActivity.mBaseApplaction))).toString();
		 
		} catch (Exception e) {
			e.printStackTrace();
		}
		 return url;
	 }
	
	
	/**
	 * 批量查询股票的名称、价格等信息
	 * @param language
	 * @param code 以逗号分隔的股票代码
	 * @return
	 */
	public TradeMsg<List<Map<String, String>>> queryStockSDetail(String language, String code) {
		String URL="";
		TradeMsg<List<Map<String, String>>> msg=new TradeMsg<List<Map<String,String>>>();
		// encrypt runs first so the URL built next carries a token for the current clickTime.
		encrypt();
		try {
				URL=addByUrl(Constants.HOST_URL_NEW);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
	
		// The body is {"val": language, "code": codes}, where codes is a comma-separated list such
		// as "A,B".
		JsonObject object=new JsonObject();
		object.addProperty("val", language);
		object.addProperty("code", code);
		
		String jsonData = HttpUtil.postJosn(URL,object);
		HashMap<String,Object> map = parseJSON(jsonData);
		
		try {
			// Gson gives JSON arrays as lists and objects as maps; each entry is reduced to five
			// string fields, with an empty string for any missing field.
			List<Map<String,Object>> data=(List<Map<String,Object>>) map.get("DataArr");
			List<Map<String, String>> msgList = new ArrayList<Map<String, String>>();
			// A missing or empty DataArr yields an empty list, not a null one.
			if(data != null && data.size() > 0) {
				for(Map<String, Object> m : data) {
					Map<String, String> mapNews = new HashMap<String, String>();
					
					mapNews.put("Code", m.get("Code") != null ? (String) m.get("Code") : "");
					mapNews.put("Name", m.get("Name") != null ? (String) m.get("Name") : "");
					mapNews.put("Price", m.get("Price") != null ? (String) m.get("Price") : "");
					mapNews.put("CurrencyCode", m.get("CurrencyCode") != null ? (String) m.get("CurrencyCode") : "");

					mapNews.put("Close", m.get("Close") != null ? (String) m.get("Close") : "");


					msgList.add(mapNews);
				}
				
			}

			// clickTime advances only when the whole conversion succeeds; if it throws, msg is
			// returned with no list set and the counter stays where it was.
			msg.setT(msgList);
			clickTime ++;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msg;
	}
	
	
	/**
	 * Never returns null: empty input, a failed decode or unparseable JSON all end in an empty
	 * map.
	 */
	public HashMap<String,Object> parseJSON(String jsonData) {
		HashMap<String,Object> map;
		// 获取数据
		if(jsonData != null && jsonData.length() > 0) {
			String s = "";
			try {
				// Every '%' is escaped first so literal percent signs survive decoding, while '+'
				// still turns into a space: "a+b%" becomes "a+b%25" and decodes to "a b%".
				s = URLDecoder.decode(jsonData.replace("%", "%25"), "utf-8");
				IQDIILog.d("请求服务器数据返回的JSON结果为",s);
			} catch (Exception e1) {
				// If decoding throws, s stays empty, Gson yields null for empty text, and the
				// check below substitutes an empty map.
				e1.printStackTrace();
			}
			Gson gson = new Gson();
			try {
				map = gson.fromJson(s, HashMap.class);
			} catch (Exception e) {
				e.printStackTrace();
				map = null;
			}
			if (map == null) {
				map = new HashMap<String, Object>();
			}
		}else {
			map = new HashMap<String, Object>();
		}
		return map;
	}
       
	
	
	
	/**
	 * 获取股票详细行情
	 * 
	 * @param stockCode
	 * @param language
	 * @return
	 */
	public List<Map<String, Object>> queryStockDetail(String stockCode,
			String language) {
		
		String URL="";
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		// Same token sequence as queryStockSDetail, but against a different endpoint.
		encrypt();
		try {
			URL=addByUrl(Constants.HOST_URL_NEW2);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		

		JsonObject object=new JsonObject();
		object.addProperty("val", language);
		object.addProperty("code", stockCode);
		
		String jsonData = HttpUtil.postJosn(URL,object);
		// Only the "data" object is kept, so the returned list has one element or none.
		Map<String, Object> temp = (Map<String, Object>) parseJSON(jsonData).get("data");
		if (temp != null) {
			list.add(temp);
		}
		// Unlike queryStockSDetail, the counter advances here whether or not data came back.
		clickTime++;
		return list;
	}
	
	
	/**
	 * Goes through the static post path rather than the token path, so it neither calls encrypt
	 * nor advances clickTime.
	 */
	public ArrayList<Map<String, Object>> queryQuoteDetail(String stockCode,String language) {
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> params = URL.paramsToMapCantainSessionId("code",stockCode, "val", language, "pkgtype", "1");
		
		Map<String, Object> map;
		if(stockCode.startsWith("X")) {
			map = post(Constants.HOST_URL_6, params, true);
		}else {
			map = post(Constants.HOST_URL_6, params, true);
		}

		
		// The result map, possibly empty, is always added, so the list holds exactly one element.
		list.add(map);
		return list;
	}
	
	
	public ArrayList<Map<String, Object>> newQueryQuoteDetail(String stockCode,String trad) {
		
		String URL="";
		encrypt();
		try {
			URL=addByUrl(Constants.HOST_URL_CLICK_PRICE);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		JsonObject object=new JsonObject();
		// This endpoint takes the stock code under "call" and the trad argument under "trad".
		object.addProperty("trad", trad);
		object.addProperty("call", stockCode);
		
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> map;
		if(stockCode.startsWith("X")) {
			String jsonData=HttpUtil.postJosn(URL, object);
			map = parseJSON(jsonData);
		}else {
			String jsonData=HttpUtil.postJosn(URL, object);
			map = parseJSON(jsonData);
		}
		
		
		// Only the "data" object is returned, if present; the counter advances either way.
		Map<String, Object> temp = (Map<String, Object>)map.get("data");
		if (temp != null) {
			list.add(temp);
		}
		clickTime++;
		return list;
	}
	
	

	/**
	 * 请求http并解析返回的JSON
	 * 
	 * @param url
	 * @param params
	 * @param decode
	 * @return
	 */
	public static HashMap<String, Object> post(String url,
			Map<String, Object> params, boolean decode) {

		IQDIILog.e("URL", url);
		String jsonData = "";
		// The parameters are sent through Http.getRequest.
		jsonData = Http.getRequest(url, params);
		IQDIILog.e("结果", jsonData);
		if (jsonData != null && jsonData.length() > 0) {
			try {
				// With decode set, the same '%'-escaping decode as parseJSON runs; if it throws,
				// jsonData is cleared to an empty string before parsing.
				if (decode) {
					jsonData = URLDecoder.decode(jsonData.replace("%", "%25"),
							"utf-8");
				}
				IQDIILog.d("请求服务器数据返回的JSON结果为",jsonData);
			} catch (Exception e1) {
				e1.printStackTrace();
				jsonData = "";
			}
			try {
				Gson gson = new Gson();
				return gson.fromJson(jsonData, HashMap.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Empty responses and Gson exceptions both end with an empty map.
		return new HashMap<String, Object>();
	}
	
	
	/**
	 * 计算股票信息
	 * @param item_code
	 * @param market_code
	 * @return
	 */
	public StockInfoRes calculateStockInfo(String item_code, String market_code){
		
		// This request bean takes market before item, while OrderLimiteReq below takes item before
		// market; keep the argument order when changing either call.
		StockInfoReq stockInfoReq = new StockInfoReq(market_code, item_code);
		
		StockInfoRes res=xmlDataParser.parserStockInfo(mSMXTrader.excuteXML(stockInfoReq.toString()));
		
		return res;
		
	}
	

	/**
	 * 计算单个股票可买卖数量
	 * @return
	 */
	public OrderLimiteRes calculateOrderLimite(String item_code, String market_code){
		
		OrderLimiteReq orderLimiteReq = new OrderLimiteReq(item_code, market_code);
		
		// Returns the buy and sell quantity limits for one stock, parsed from the broker's XML
		// reply.
		return xmlDataParser.parserOrderLimiteInfo(mSMXTrader.excuteXML(orderLimiteReq.toString()));
	}
	
	/**
	 * 下单，委托
	 * @return
	 */
	public PlaceOrderRes downOrder(String market_code, String item_code, String order_side, String order_pricetype, String order_price, String order_qty, String password){
		
		// The arguments go into the request bean in the order received, and the parsed reply
		// carries the placement result.
		PlaceOrderReq placeOrderReq = new PlaceOrderReq(market_code, item_code, order_side, order_pricetype, order_price, order_qty, password);
		
		return xmlDataParser.parserDownOrderInfo(mSMXTrader.excuteXML(placeOrderReq.toString()));
	}

	/**
	 * 改单
	 * @param order_id
	 * @return
	 */
	public ModifyOrderRes modifyorderReq(String order_id,String order_price,String order_qty,String password){
		
		// Changes an existing order, identified by order_id, to the given price and quantity.
		ModifyOrderReq modifyorderReq = new ModifyOrderReq(order_id, order_price, order_qty, password);

		return xmlDataParser.parserModifyOrderInfo(mSMXTrader.excuteXML(modifyorderReq.toString()));
	}
	
	/**
	 * 撤单
	 * @param order_id
	 * @return
	 */
	public CancelOrderRes cancelOrderRes(String order_id,String password){
		
		// Cancels the order with order_id; like placing and modifying, it passes the password with
		// the request.
		CancelOrderReq cancelOrderReq = new CancelOrderReq(order_id, password);
		
		return xmlDataParser.parserCancelOrderInfo(mSMXTrader.excuteXML(cancelOrderReq.toString()));
		
	}
	
	/**
	 * 今日委托
	 */
	public QueryTodayOrderRes queryTodayOrder(){
		QueryTodayOrderReq queryTodayOrderReq = new QueryTodayOrderReq();
		// Same code-gathering and matching as queryHolding, but only the name is copied; order
		// prices stay as the broker sent them.
		QueryTodayOrderRes queryTodayOrderRes = xmlDataParser.parserTodayOrderInfo(mSMXTrader.excuteXML(queryTodayOrderReq.toString()));

		String stockCode = "";
		
		if(queryTodayOrderRes.getOrderList()!=null){
			
			for(Order mOrder:queryTodayOrderRes.getOrderList()){
				
				String code = mOrder.getItem_code();
				
				if(mOrder.getMarket_code().equals("HKG")||mOrder.getMarket_code().equals("HK")){
					code = TraderHelpUtil.formatStockCode(code);
				}
				
				code = TradeConstant.marketCodeToPrefix(mOrder.getMarket_code())+code +",";
				
				if(code != null && !"".equals(code) && !stockCode.contains(code)){
					stockCode = stockCode + code;
				}
			}
			
			if(stockCode.endsWith(",")){
				stockCode = stockCode.substring(0,stockCode.length() - 1);
			}
			
			TradeMsg<List<Map<String, String>>> map = this.queryStockSDetail("1", stockCode);
			
			for(Order mOrder:queryTodayOrderRes.getOrderList()){
				
				String stockCodeValue;
				
				if (mOrder.getMarket_code().equals("HK") || mOrder.getMarket_code().equals("HKG")) {
					
					stockCodeValue = TraderHelpUtil.formatStockCode(mOrder.getItem_code());
					
				} else {
					
					stockCodeValue = mOrder.getItem_code();
				}
				
				if(map !=null){
					
					List<Map<String, String>> stockDeteil = map.getT();
					
					if(stockDeteil !=null){
						
						for(Map<String, String >mapInner:stockDeteil){
							
							if(mapInner.get("Code").equals(stockCodeValue) || mapInner.get("Code").equals(TradeConstant.marketCodeToPrefix(mOrder.getMarket_code())+stockCodeValue)){
								
								mOrder.setItem_name(mapInner.get("Name"));
							}					
						}
					}
					
				}
				
				
			}
			
		}else{
			// A null order list skips the quote request entirely and only logs.
			Log.e("info", "没有请求到数据  ");
		}
		
		return queryTodayOrderRes;
		
	}
	
	/**
	 * 今日成交
	 */
	public QueryTodayTradeRes queryTodayTrade(){
		
		QueryTodayTradeReq queryTodayTradeReq = new QueryTodayTradeReq();
		
		// Same enrichment as queryTodayOrder, applied to today's trades; only names are copied.
		QueryTodayTradeRes queryTodayTradeRes = xmlDataParser.parserTodayTradeInfo(mSMXTrader.excuteXML(queryTodayTradeReq.toString()));
		String stockCode = "";
		
		if(queryTodayTradeRes.getTradeList()!=null){
			
			for(Trade mTrade:queryTodayTradeRes.getTradeList()){
				
				String code = mTrade.getItem_code();
				
				if(mTrade.getMarket_code().equals("HKG")||mTrade.getMarket_code().equals("HK")){
					code = TraderHelpUtil.formatStockCode(code);
				}
				
				code = TradeConstant.marketCodeToPrefix(mTrade.getMarket_code())+code +",";
				
				if(code != null && !"".equals(code) && !stockCode.contains(code)){
					stockCode = stockCode + code;
				}
			}
			
			if(stockCode.endsWith(",")){
				stockCode = stockCode.substring(0,stockCode.length() - 1);
			}
			
			TradeMsg<List<Map<String, String>>> map = this.queryStockSDetail("1", stockCode);
			
			for(Trade mTrade:queryTodayTradeRes.getTradeList()){
				
				String stockCodeValue;
				
				if (mTrade.getMarket_code().equals("HK") || mTrade.getMarket_code().equals("HKG")) {
					
					stockCodeValue = TraderHelpUtil.formatStockCode(mTrade.getItem_code());
					
				} else {
					
					stockCodeValue = mTrade.getItem_code();
				}
				
				if(map !=null){
					
					List<Map<String, String>> stockDeteil = map.getT();
					
					if(stockDeteil !=null){
						
						for(Map<String, String >mapInner:stockDeteil){
							
							if(mapInner.get("Code").equals(stockCodeValue) || mapInner.get("Code").equals(TradeConstant.marketCodeToPrefix(mTrade.getMarket_code())+stockCodeValue)){
								
								mTrade.setItem_name(mapInner.get("Name"));
							}					
						}
					}
					
				}
				
				
			}
			
		}
		
		return queryTodayTradeRes;
		
	}
	
	/**
	 * 历史委托
	 */
	public QueryHistoryOrderRes queryHistoryOrder(String begin_date, String end_date){
		
		QueryHistoryOrderReq queryHistoryOrderReq = new QueryHistoryOrderReq(begin_date, end_date);		
		// The date range goes straight into the request bean; matching and name filling follow
		// queryTodayOrder.
		QueryHistoryOrderRes queryHistoryOrderRes = xmlDataParser.parserHistoryOrderInfo(mSMXTrader.excuteXML(queryHistoryOrderReq.toString()));
		
		String stockCode = "";
		
		if(queryHistoryOrderRes.getOrderList()!=null){
			
			for(Order mOrder:queryHistoryOrderRes.getOrderList()){
				
				String code = mOrder.getItem_code();
				
				if(mOrder.getMarket_code().equals("HKG")||mOrder.getMarket_code().equals("HK")){
					code = TraderHelpUtil.formatStockCode(code);
				}
				
				code = TradeConstant.marketCodeToPrefix(mOrder.getMarket_code())+code +",";
				
				if(code != null && !"".equals(code) && !stockCode.contains(code)){
					stockCode = stockCode + code;
				}
			}
			
			if(stockCode.endsWith(",")){
				stockCode = stockCode.substring(0,stockCode.length() - 1);
			}
			
			TradeMsg<List<Map<String, String>>> map = this.queryStockSDetail("1", stockCode);
			
			for(Order mOrder:queryHistoryOrderRes.getOrderList()){
				
				String stockCodeValue;
				
				if (mOrder.getMarket_code().equals("HK") || mOrder.getMarket_code().equals("HKG")) {
					
					stockCodeValue = TraderHelpUtil.formatStockCode(mOrder.getItem_code());
					
				} else {
					
					stockCodeValue = mOrder.getItem_code();
				}
				if(map !=null){
					
					List<Map<String, String>> stockDeteil = map.getT();
					
					if(stockDeteil !=null){
						
						for(Map<String, String >mapInner:stockDeteil){
							
							if(mapInner.get("Code").equals(stockCodeValue) || mapInner.get("Code").equals(TradeConstant.marketCodeToPrefix(mOrder.getMarket_code())+stockCodeValue)){
								
								mOrder.setItem_name(mapInner.get("Name"));
							}					
						}
					}
					
				}
				
				
			}
			
		}
		
		return queryHistoryOrderRes;
		
	}
	
	/**
	 * 历史成交
	 */
	public QueryHistoryTradeRes queryHistoryTrade(String begin_date, String end_date){
		
		QueryHistoryTradeReq queryHistoryTradeReq = new QueryHistoryTradeReq(begin_date, end_date);		
		// History trades get the same name enrichment, though the local variable carries the
		// order-style name.
		QueryHistoryTradeRes queryHistoryOrderRes = xmlDataParser.parserHistoryTradeInfo(mSMXTrader.excuteXML(queryHistoryTradeReq.toString()));
		
		String stockCode = "";
		
		if(queryHistoryOrderRes.getTradeList()!=null){
			
			for(Trade mTrade:queryHistoryOrderRes.getTradeList()){
				
				String code = mTrade.getItem_code();
				
				if(mTrade.getMarket_code().equals("HKG")||mTrade.getMarket_code().equals("HK")){
					code = TraderHelpUtil.formatStockCode(code);
				}
				
				code = TradeConstant.marketCodeToPrefix(mTrade.getMarket_code())+code +",";
				
				if(code != null && !"".equals(code) && !stockCode.contains(code)){
					stockCode = stockCode + code;
				}
			}
			
			if(stockCode.endsWith(",")){
				stockCode = stockCode.substring(0,stockCode.length() - 1);
			}
			
			TradeMsg<List<Map<String, String>>> map = this.queryStockSDetail("1", stockCode);
			
			for(Trade mTrade:queryHistoryOrderRes.getTradeList()){
				
				String stockCodeValue;
				
				if (mTrade.getMarket_code().equals("HK") || mTrade.getMarket_code().equals("HKG")) {
					
					stockCodeValue = TraderHelpUtil.formatStockCode(mTrade.getItem_code());
					
				} else {
					
					stockCodeValue = mTrade.getItem_code();
				}
				
				if(map !=null){
					
					List<Map<String, String>> stockDeteil = map.getT();
					
					if(stockDeteil !=null){
						
						for(Map<String, String >mapInner:stockDeteil){
							
							if(mapInner.get("Code").equals(stockCodeValue) || mapInner.get("Code").equals(TradeConstant.marketCodeToPrefix(mTrade.getMarket_code())+stockCodeValue)){
								
								mTrade.setItem_name(mapInner.get("Name"));
							}					
						}
					}
					
				}
				
				
			}
			
		}
		
		return queryHistoryOrderRes;
		
	}
	
	/**
	 * 修改登录密码
	 */
	public ChangeLoginPasswordRes changeLoginPassword(String old_password, String new_password){
		
		ChangeLoginPasswordReq changeLoginPasswordReq = new ChangeLoginPasswordReq(old_password, new_password);		
		// Sends the old and new passwords in one broker request and returns the parsed result.
		return xmlDataParser.parserChangePwd(mSMXTrader.excuteXML(changeLoginPasswordReq.toString()));
		
	}

	/**
	 * 判断本地是否存在该订单信息
	 * @return
	 */
	public boolean isExistOrderInfo(String orderId){
		
		// Delegates to the broker client's own local record of orders; no network request is built
		// here.
		return mSMXTrader.isExistOrderInfo(orderId);
	}
	
}
