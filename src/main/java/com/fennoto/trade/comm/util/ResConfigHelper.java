/*
 * Reads Android resource values by id and turns them into app data: a boolean flag, `ServerInfo`
 * lists, item-bean lists and String-to-String maps built from pipe-delimited string-array entries.
 * `getProperty` separately pulls one value out of CRLF-separated `key=value` text. Every method is
 * static and keeps no state, so each call rereads the resource and builds a new collection.
 */
package com.fennoto.trade.comm.util;

import android.content.Context;

import com.fennoto.trade.comm.bean.CurrencyItem;
import com.fennoto.trade.comm.bean.MarketTypeItem;
import com.fennoto.trade.comm.bean.PriceTypeItem;
import com.fennoto.trade.comm.model.ServerInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class ResConfigHelper {
	
	
	
	
	/**
	 * The result is exactly the boolean resource value; no other logic decides it.
	 */
	public static boolean isUAT(Context ctx, int resid){
		return ctx.getResources().getBoolean(resid);
	}
	
	
	/**
	 * Each entry must hold at least three pipe-separated fields, with the second a decimal
	 * integer; for example "a|8080|b" becomes ServerInfo("a", 8080, "b"). A missing field throws
	 * ArrayIndexOutOfBoundsException and a non-numeric port throws NumberFormatException, so one
	 * bad entry aborts the whole list.
	 */
	public static ArrayList<ServerInfo> getServerList(Context ctx, int resid){
		String[] serverList = ctx.getResources().getStringArray(resid);
		ArrayList<ServerInfo> devServerList = new ArrayList<ServerInfo>();
		  for(int i=0;i<serverList.length;i++){   
			  // The pipe is escaped because split takes a regular expression, where a bare "|"
			  // would split between every character.
			  String[] item = serverList[i].split("\\|");
			  devServerList.add(new ServerInfo(item[0], Integer.valueOf(item[1]), item[2]));
		  }
		  return devServerList;
	}
	
	/**
	 * Returns the text after "name=" on the first CRLF-terminated line containing it, or "" when
	 * no line matches. For example, content "a=1\r\nb=\"x\"" with name "b" skips "a=1", matches
	 * "b=\"x\"" and yields x once the quotes are stripped. The substring is taken at offset
	 * searchStr.length(), which lines up with the value only when the key starts the line.
	 */
	public static String getProperty(String content, String propertyName){
		String tempStr=content;
		String retStr="";
		
		String searchStr = propertyName +"=";
		
		// A final terminator lets the loop see the last line, which has no CRLF of its own.
		// Content of length one or less gets none, so it yields "".
		if(tempStr.length() > 1 && !tempStr.endsWith("\r\n"))
			tempStr=tempStr+"\r\n";
		int nIndex =tempStr.indexOf("\r\n");
		while(nIndex > -1)
		{
			String s =tempStr.substring(0, nIndex);
			int m = s.indexOf(searchStr);
			if(m > -1)
			{
				retStr=s.substring(searchStr.length());
				// Quotes are removed only when both ends carry one; the length check keeps a lone
				// quote character as it is.
				if (retStr.startsWith("\"") && retStr.endsWith("\"") && retStr.length() > 1)
					retStr = retStr.substring(1, retStr.length() - 1);
				break;
			}
			
			// Advances past the two-character CRLF to the next line.
			tempStr=tempStr.substring(nIndex + 2);
			nIndex =tempStr.indexOf("\r\n");
		}
		
		return retStr ;
	}
	
	public static ArrayList<MarketTypeItem> getOrderMarketTypeList(Context ctx, int resid){		
		String[] marketTypeList = ctx.getResources().getStringArray(resid);
		ArrayList<MarketTypeItem> orderMarketTypeList = new ArrayList<MarketTypeItem>();
		  for(int i=0;i<marketTypeList.length;i++){   
			  String[] item = marketTypeList[i].split("\\|");
			  // The fields are passed in reverse order: the second field goes first into
			  // MarketTypeItem.
			  orderMarketTypeList.add(new MarketTypeItem(item[1], item[0]));
		  }
		  return orderMarketTypeList;
	}
	
	public static ArrayList<CurrencyItem> getCurrencyList(Context ctx, int resid){		
		String[] marketTypeList = ctx.getResources().getStringArray(resid);
		ArrayList<CurrencyItem> orderMarketTypeList = new ArrayList<CurrencyItem>();
		  for(int i=0;i<marketTypeList.length;i++){   
			  String[] item = marketTypeList[i].split("\\|");
			  // Fields go to CurrencyItem in entry order, first then second.
			  orderMarketTypeList.add(new CurrencyItem(item[0], item[1]));
		  }
		  return orderMarketTypeList;
	}
	
	public static ArrayList<PriceTypeItem> getOrderPriceTypeList(Context ctx, int resid){		
		String[] priceTypeList = ctx.getResources().getStringArray(resid);
		
		ArrayList<PriceTypeItem> orderPriceTypeList = new ArrayList<PriceTypeItem>();
		  for(int i=0;i<priceTypeList.length;i++){   
			  String[] item = priceTypeList[i].split("\\|");
			  orderPriceTypeList.add(new PriceTypeItem(item[0], item[1]));
		  }
		  return orderPriceTypeList;
	}
	
	public static HashMap<String, String> getOrderPriceTypeMap(Context ctx, int resid){		
		String[] priceTypeList = ctx.getResources().getStringArray(resid);
		
		HashMap<String, String> mOrderPriceTypeMap = new HashMap<String, String>();
		  for(int i=0;i<priceTypeList.length;i++){   
			  String[] item = priceTypeList[i].split("\\|");
			  // The first field is the key and the second the value; a repeated key keeps the
			  // later entry, extra fields are ignored, and an entry without a pipe throws.
			  mOrderPriceTypeMap.put(item[0], item[1]);
		  }
		  return mOrderPriceTypeMap;
	}
	
	/**
	 * Uses the same key|value parsing as getOrderPriceTypeMap.
	 */
	public static HashMap<String, String> getAccountTypeMap(Context ctx, int resid){		
		String[] priceTypeList = ctx.getResources().getStringArray(resid);
		
		HashMap<String, String> mAccountTypeMap = new HashMap<String, String>();
		  for(int i=0;i<priceTypeList.length;i++){   
			  String[] item = priceTypeList[i].split("\\|");
			  mAccountTypeMap.put(item[0], item[1]);
		  }
		  return mAccountTypeMap;
	}
	
	public static HashMap<String, String> getBankMap(Context ctx, int resid){		
		String[] objectList = ctx.getResources().getStringArray(resid);
		
		HashMap<String, String> mBankMap = new HashMap<String, String>();
		  for(int i=0;i<objectList.length;i++){   
			  String[] item = objectList[i].split("\\|");
			  mBankMap.put(item[0], item[1]);
		  }
		  return mBankMap;
	}
	
	public static HashMap<String, String> getBrokerMap(Context ctx, int resid){		
		String[] objectList = ctx.getResources().getStringArray(resid);
		
		HashMap<String, String> mBrokerMap = new HashMap<String, String>();
		  for(int i=0;i<objectList.length;i++){   
			  String[] item = objectList[i].split("\\|");
			  mBrokerMap.put(item[0], item[1]);
		  }
		  return mBrokerMap;
	}
	
	
	public static HashMap<String, String> getDelegationStateMap(Context ctx, int resid){		
		String[] objectList = ctx.getResources().getStringArray(resid);
		
		HashMap<String, String> mDelegationStateMap = new HashMap<String, String>();
		  for(int i=0;i<objectList.length;i++){   
			  String[] item = objectList[i].split("\\|");
			  mDelegationStateMap.put(item[0], item[1]);
		  }
		  return mDelegationStateMap;
	}
	
	/**
	 * Builds the same key|value map for any string-array resource.
	 */
	public static HashMap<String, String> getCommonMap(Context ctx, int resid){		
		String[] objectList = ctx.getResources().getStringArray(resid);
		
		HashMap<String, String> mMap = new HashMap<String, String>();
		  for(int i=0;i<objectList.length;i++){   
			  String[] item = objectList[i].split("\\|");
			  mMap.put(item[0], item[1]);
		  }
		  return mMap;
	}

}
