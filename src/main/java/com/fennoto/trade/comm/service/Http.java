/*
 * Issues HTTP GET requests with URL-encoded query parameters and turns the response text into
 * maps. getRequest builds the query string and sends the request with 10-second timeouts. It
 * returns the body as text, decompressing gzip bodies, and returns null on a non-200 status or any
 * exception. post, getTradeStockInfo and getPriceLimit each call getRequest, optionally apply the
 * same %-preserving decode step, and parse the JSON. post parses into a generic map; the other two
 * parse into model objects keyed by stock code and never return null.
 */
package com.fennoto.trade.comm.service;

import android.util.Log;

import com.google.gson.Gson;
import com.fennoto.trade.broker.ghs.model.GHS_StockPriceLimit;
import com.fennoto.trade.comm.model.TradeStockInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class Http {

	/**
	 * Builds mURL plus a query string from mVarStr, with every key and value URL-encoded as UTF-8,
	 * so {q: "a b"} becomes ?q=a+b; pairs follow the map's iteration order. A null map adds no
	 * '?', while an empty map leaves a trailing '?'. A null value throws at toString, and the
	 * catch turns that into a null return.
	 */
	public static String getRequest(String mURL,Map<String, Object> mVarStr) {
		try {
			StringBuilder urlStr = new StringBuilder();
			urlStr.append(mURL);
			if(mVarStr!=null){
				urlStr.append("?");
				boolean isFirst = true;
				for (Map.Entry<String, Object> entry : mVarStr.entrySet()) {
		            if (!isFirst) {
		            	urlStr.append('&');
		            }
		            Log.e("params", entry.getValue()+"");
		            urlStr.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
		            urlStr.append('=');
		            urlStr.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
		            isFirst = false;
		        }
			}
			Log.e("IQDII_ALL_TRADE_HTTP_REQ", urlStr.toString());
			HttpURLConnection conn = (HttpURLConnection) new URL(urlStr.toString())
			.openConnection();
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.setUseCaches(false);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setInstanceFollowRedirects(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
			conn.setRequestProperty("User-Agent", "android");
			conn.connect();
			int res = conn.getResponseCode();
			// Only a 200 response yields text; any other status falls through to the null return
			// without reading the body.
			if(res==HttpURLConnection.HTTP_OK) {
				//------gzipheader--------
				//服务器返回的是经过gzip压缩后的数据
				String ContentEncoding = conn.getHeaderField("Content-Encoding");
				// Accept-Encoding above invites gzip, but only an exact "gzip" Content-Encoding is
				// decompressed here; its lines are rejoined with \r\n.
				if(ContentEncoding != null && ContentEncoding.equals("gzip")) {
					GZIPInputStream gzin = new GZIPInputStream(conn.getInputStream());
					InputStreamReader isr = new InputStreamReader(gzin, "utf-8");
					BufferedReader br = new BufferedReader(isr);
					String tempbf;
					StringBuffer sb = new StringBuffer();
					while((tempbf = br.readLine()) != null) {
						sb.append(tempbf);
						sb.append("\r\n");
					}
					isr.close();
					gzin.close();
					conn.disconnect();
					Log.e("IQDII_ALL_TRADE_HTTP_RESPONSE", sb.toString());
					return sb.toString();
				}
				// Plain bodies are joined with no line separators, unlike the gzip branch, so
				// callers get one continuous string.
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				StringBuffer sb = new StringBuffer("");
				String lines;
				while((lines = reader.readLine()) != null){
					lines = new String(lines.getBytes(),"utf-8");
					sb.append(lines);
				}
				reader.close();
				conn.disconnect();
				Log.e("IQDII_ALL_TRADE_HTTP_RESPONSE", sb.toString());
				return sb.toString();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}


	//enable https
	private static HttpClient getNewHttpClient() {
		HttpClient mHttpClient;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			SSLSocketFactory sf = new SSLSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
			mHttpClient = new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			// Any failure while building the keystore-backed socket factory falls back to a client
			// with default settings.
			mHttpClient = new DefaultHttpClient();
		}
		return mHttpClient;
	}

	/**
	 * Returns the top-level JSON object as a map; with Gson's untyped parsing, nested objects
	 * become maps and JSON numbers become Double. A null or empty response, or a parse exception,
	 * gives a new empty map.
	 */
	public static HashMap<String,Object> post(String mURL,Map<String, Object> mVarStr,boolean encode){
		Log.e("URL", mURL);
		String jsonData = getRequest(mURL, mVarStr);
		if(jsonData!=null&&jsonData.length()>0){
			if(encode){
				try {
					// Escaping every % first makes decode restore existing escapes literally and
					// only turn '+' into a space: "a%20b+c" becomes "a%2520b+c" and then "a%20b
					// c".
					jsonData = jsonData.replace("%", "%25");
					jsonData = URLDecoder.decode(jsonData,"utf-8");
					
				} catch (Exception e) {
					e.printStackTrace();
					// Gson returns null for an empty string, so after a decode failure this method
					// returns null rather than an empty map.
					jsonData="";
				}
			}
			
			try {
				Gson gs = new Gson();
				@SuppressWarnings("unchecked")
				HashMap<String,Object> mData = gs.fromJson(jsonData, HashMap.class);
				return mData;
			} catch (Exception e) {
					e.printStackTrace();
			}
		}
		
		HashMap<String,Object> mData = new HashMap<String, Object>();
		return mData;
	}
	
	/**
	 * Expects an object with a DataArr array, and maps each element's Code to a TradeStockInfo
	 * holding Code, Name, Price, CurrencyCode and Close as strings.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static HashMap<String,TradeStockInfo> getTradeStockInfo(String mURL,Map<String, Object> mVarStr,boolean encode){
		Log.e("URL", mURL);
		String jsonData = getRequest(mURL, mVarStr);
		HashMap<String,TradeStockInfo> mTradeStockInfo=new HashMap<String,TradeStockInfo>();
		if(jsonData!=null&&jsonData.length()>0){
			if(encode){
				try {
					jsonData = jsonData.replace("%", "%25");
					jsonData = URLDecoder.decode(jsonData,"utf-8");
				} catch (Exception e) {
					e.printStackTrace();
					jsonData="";
				}
			}
			JSONArray jsonArr;
			try {
				// If the text is not an object with a DataArr array, the outer catch returns the
				// map still empty.
				JSONObject total=new JSONObject(jsonData);
				jsonArr = total.getJSONArray("DataArr");
				for(int i=0;i<jsonArr.length();i++) {  
					JSONObject obj = jsonArr.getJSONObject(i);
					TradeStockInfo stockInfo=new TradeStockInfo();
					// An element missing any of the five fields is skipped on its own; a later
					// element with the same Code replaces the earlier one.
					try{
						stockInfo.code=obj.getString("Code");
						stockInfo.name=obj.getString("Name");
						stockInfo.price=obj.getString("Price");
						stockInfo.currencyCode=obj.getString("CurrencyCode");
						stockInfo.close=obj.getString("Close");
						mTradeStockInfo.put(stockInfo.code,stockInfo);
					}catch (Exception e1){

					}
				}
			} catch (Exception e) {
			}

		}
		return mTradeStockInfo;
	}

	/**
	 * Reads price limits only when result is 1, taking zt, dt and code strings from each entry of
	 * data.list, keyed by code; any other result value or a missing key yields an empty map.
	 */
	public static HashMap<String,GHS_StockPriceLimit> getPriceLimit(String mURL,Map<String, Object> mVarStr,boolean encode){
		Log.e("URL", mURL);
		String jsonData = getRequest(mURL, mVarStr);
		HashMap<String,GHS_StockPriceLimit> mTradeStockInfo=new HashMap<String,GHS_StockPriceLimit>();
		if(jsonData!=null&&jsonData.length()>0) {
			if (encode) {
				try {
					jsonData = jsonData.replace("%", "%25");
					jsonData = URLDecoder.decode(jsonData, "utf-8");
				} catch (Exception e) {
					e.printStackTrace();
					jsonData = "";
				}
			}
			try {
				JSONObject jsonObj = new JSONObject(jsonData);
				int result=jsonObj.getInt("result");
				if(result == 1){
					JSONObject data=jsonObj.getJSONObject("data");
					if(data!=null){
						JSONArray list=data.getJSONArray("list");
						// Unlike getTradeStockInfo, a bad entry throws to the outer catch, so
						// entries before it are kept and all later ones are dropped.
						for(int i=0;i<list.length();i++){
							GHS_StockPriceLimit limit=new GHS_StockPriceLimit();
							JSONObject obj = list.getJSONObject(i);
							limit.zt=obj.getString("zt");
							limit.dt=obj.getString("dt");
							limit.code=obj.getString("code");
							mTradeStockInfo.put(limit.code,limit);
						}
					}
				}
			} catch (Exception e) {
			}
		}
		return mTradeStockInfo;
	}
}
