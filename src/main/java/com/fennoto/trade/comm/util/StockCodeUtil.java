/*
 * Normalizes stock codes and turns market and currency codes into Chinese display text, using two
 * static maps. Those maps are filled once during class initialization and are only read
 * afterwards. The other helpers are pure functions. They strip prefix letters and pad codes with
 * zeros, map markets to prefix and search letters, and return the price step for moving a price
 * one tick down or up, either by price band alone or per market.
 */
package com.fennoto.trade.comm.util;

import java.util.HashMap;

/**
 * 统一股票代码工具类（包括市场、币种），都用静态方法
 */
public class StockCodeUtil {

	/**
	 * 各个市场代码
	 */
	public final static String	SMXMarket_HKG	= "HKG";
	public final static String	SMXMarket_HK	= "HK";
	public final static String	SMXMarket_SHA	= "SHA";
	public final static String	SMXMarket_SHB	= "SHB";
	public final static String	SMXMarket_SH	= "SH";
	public final static String	SMXMarket_SZA	= "SZA";
	public final static String	SMXMarket_SZB	= "SZB";
	public final static String	SMXMarket_SZ	= "SZ";
	public final static String	SMXMarket_CHY	= "CHY";
	public final static String	SMXMarket_CNY	= "CNY";
	public final static String	SMXMarket_US	= "US";
	public final static String	SMXMarket_USA	= "USA";
	public final static String	SMXMarket_TWN	= "TWN";
	public final static String	SMXMarket_JPN	= "JPN";
	public final static String	SMXMarket_CAN	= "CAN";
	public final static String	SMXMarket_UKG	= "UKG";
	public final static String	SMXMarket_BON	= "BON";
	public final static String	SMXMarket_FUN	= "FUN";
	public final static String	SMXMarket_SIN	= "SIN";
	public final static String	SMXMarket_AUS	= "AUS";
	public final static String	SMXMarket_KOR	= "KOR";
	public final static String	SMXMarket_MAL	= "MAL";
	public static final String	CCY_CODE_HKD	= "HKD";
	public static final String	CCY_CODE_USD	= "USD";
	public static final String	CCY_CODE_YEN	= "YEN";
	public static final String	CCY_CODE_SGD	= "SGD";
	public static final String	CCY_CODE_CAD	= "CAD";
	public static final String	CCY_CODE_CNY	= "CNY";
	public static final String	CCY_CODE_CAN	= "CAN";
	public static final String	CCY_CODE_AUD	= "AUD";
	public static final String	CCY_CODE_EUR	= "EUR";
	public static final String	CCY_CODE_GBP	= "GBP";
	public static final String	CCY_CODE_KRW	= "KRW";
	public static final String	CCY_CODE_TWD	= "TWD";

	/**
	 * Each init method assigns its field itself and returns that same map, so the field ends up
	 * holding the filled map. CHY has no name entry.
	 */
	private static HashMap<String, String>	mMarketDict		= initMarketDict();
	private static HashMap<String, String>	mCurrencyDict	= initCurrencyDict();

	private static HashMap<String, String> initMarketDict()
	{
		mMarketDict = new HashMap<String, String>();
		mMarketDict.put(SMXMarket_HK, "港股");
		mMarketDict.put(SMXMarket_HKG, "港股");
		mMarketDict.put(SMXMarket_SZ, "深圳");
		mMarketDict.put(SMXMarket_SZA, "深圳A");
		mMarketDict.put(SMXMarket_SZB, "深圳B");
		mMarketDict.put(SMXMarket_SH, "上海");
		mMarketDict.put(SMXMarket_SHA, "上海A");
		mMarketDict.put(SMXMarket_SHB, "上海B");
		mMarketDict.put(SMXMarket_CNY, "沪股通");
		mMarketDict.put(SMXMarket_US, "美股");
		mMarketDict.put(SMXMarket_USA, "美股");
		mMarketDict.put(SMXMarket_TWN, "台股");
		mMarketDict.put(SMXMarket_JPN, "日股");
		mMarketDict.put(SMXMarket_CAN, "加拿大股");
		mMarketDict.put(SMXMarket_UKG, "英股");
		mMarketDict.put(SMXMarket_SIN, "新加坡股");
		mMarketDict.put(SMXMarket_AUS, "澳股");
		mMarketDict.put(SMXMarket_BON, "债券");
		mMarketDict.put(SMXMarket_FUN, "基金");
		mMarketDict.put(SMXMarket_KOR, "韩股");
		mMarketDict.put(SMXMarket_MAL, "马来西亚股");

		return mMarketDict;
	}

	private static HashMap<String, String> initCurrencyDict()
	{
		mCurrencyDict = new HashMap<String, String>();
		mCurrencyDict.put(CCY_CODE_HKD, "港币");
		mCurrencyDict.put(CCY_CODE_USD, "美元");
		mCurrencyDict.put(CCY_CODE_YEN, "日元");
		mCurrencyDict.put(CCY_CODE_SGD, "新加坡元");
		mCurrencyDict.put(CCY_CODE_CAD, "加拿大元 ");
		mCurrencyDict.put(CCY_CODE_CNY, "人民币");
		mCurrencyDict.put(CCY_CODE_CAN, "加拿大");
		mCurrencyDict.put(CCY_CODE_AUD, "澳元");
		mCurrencyDict.put(CCY_CODE_EUR, "欧元");
		mCurrencyDict.put(CCY_CODE_GBP, "英镑");
		mCurrencyDict.put(CCY_CODE_KRW, "韩元");
		mCurrencyDict.put(CCY_CODE_TWD, "台币");

		return mCurrencyDict;
	}

	/**
	 * @param marketCode 市场编号
	 * @return 市场描述信息，如HK代表"港股"
	 */
	public static String getMarketNameByCode(String marketCode)
	{
		// Unknown codes, including CHY and null, fall back to the code itself; for example "SZA"
		// gives "深圳A" and "XYZ" gives "XYZ".
		String marketName = mMarketDict.get(marketCode);
		return marketName != null ? marketName : marketCode;
	}

	public static String getCurrencyNameByCode(String currencyCode)
	{
		String currencyName = mCurrencyDict.get(currencyCode);
		// A known code returns a whole sentence wrapping the currency name, not the bare name; an
		// unknown code returns the code unchanged.
		return currencyName != null ? ("本页信息以" + currencyName + "计价") : currencyCode;
	}

	// 不产生其他股票代码
	public static String fillStockCodeByZero(String stockCode)
	{
		// A leading "E" is dropped, then a code starting with a digit is left-padded with '0' to
		// five characters: "E700" becomes "00700". "ABC" and codes of five or more characters are
		// returned without padding. For "" or "E", charAt(0) throws, the exception is swallowed,
		// and the stripped text is returned.
		String newStockCode = stockCode;

		if (newStockCode == null)
		{
			return null;
		}

		try
		{
			if (newStockCode.startsWith("E"))
			{
				newStockCode = newStockCode.substring(1);
			}

			char c = newStockCode.charAt(0);

			if (c >= '0' && c <= '9')
			{
				while (newStockCode.length() < 5)
				{
					newStockCode = "0" + newStockCode;
				}
			}
		} catch (Exception e)
		{
		}

		return newStockCode;
	}

	public static String fillStockCodeOfMarket(String stockCode, String marketCode)
	{
		// Only HKG, CHY and CNY get prefix stripping and five-character padding. CHY and CNY then
		// add a leading "6" unless one is there: CNY "E1234" becomes "01234", then "601234", while
		// HKG "5" becomes "00005". US and USA codes are upper-cased, and every other market
		// returns the code unchanged.
		String newStockCode = stockCode;

		if (stockCode == null)
		{
			return null;
		}

		try
		{
			if ("HKG".equals(marketCode) || "CHY".equals(marketCode) || "CNY".equals(marketCode))
			{
				if (stockCode.startsWith("E"))
				{
					newStockCode = stockCode.substring(1);
				}

				char c = newStockCode.charAt(0);

				if (c >= '0' && c <= '9')
				{
					while (newStockCode.length() < 5)
					{
						newStockCode = "0" + newStockCode;
					}
				}

				if (!newStockCode.startsWith("6"))
				{
					if ("CHY".equals(marketCode) || "CNY".equals(marketCode))
					{
						newStockCode = "6" + newStockCode;
					}
				}
			}
			if ("USA".equals(marketCode) || "US".equals(marketCode))
			{
				newStockCode = newStockCode.toUpperCase();
			}
		} catch (Exception e)
		{
		}

		return newStockCode;
	}

	/**
	 * 去掉左侧的0
	 */
	public static String deleteLeft(String stockCode)
	{
		if (stockCode == null || "".equals(stockCode))
		{
			return stockCode;
		}
		// Index ends at the last leading zero, or -1 when the first character is not '0'. Without
		// the -1 case, substring(1) would drop a real first digit. "00700" gives "700", and "000"
		// gives "".
		int index = 0;
		for (int i = 0; i < stockCode.length(); i++)
		{
			char c = stockCode.charAt(i);
			if (c != '0')
			{
				if (i == 0)
				{
					index = -1;
				}
				break;
			}
			index = i;
		}
		stockCode = stockCode.substring(index + 1);
		return stockCode;
	}

	/**
	 * 去掉前缀A/B后补足6位：5位代码前面补“6”，其余前面补“0”
	 */
	public static String fillStockCode_CNY(String stockCode)
	{
		// A leading A or B is dropped, and parseInt rejects non-digits; on failure the stripped
		// code is returned unpadded. The pad count is fixed up front, and the final pad always
		// lands at length 5, so it is a "6". For example, "A123" becomes "0123", then "00123",
		// then "600123", and "1234" becomes "601234". Codes of six or more digits are returned as
		// they are.
		if (stockCode == null)
		{
			return null;
		}

		try
		{
			if (stockCode.startsWith("B") || stockCode.startsWith("A"))
			{
				stockCode = stockCode.substring(1);
			}
			Integer.parseInt(stockCode);
			int zeroLength = 6 - stockCode.length();
			for (int i = 0; i < zeroLength; i++)
			{
				if (stockCode.length() == 5)
				{
					stockCode = "6" + stockCode;
				} else
				{
					stockCode = "0" + stockCode;
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return stockCode;
	}

	public final static String marketCodeToPrefix(String marketCode)
	{
		// Null gives "" and any unlisted market, such as CHY, falls back to "E". CNY is grouped
		// with the Shanghai codes.
		if (marketCode == null)
			return "";

		if ("HKG".equals(marketCode) || "HK".equals(marketCode))
		{
			return "E";
		} else if ("USA".equals(marketCode) || "US".equals(marketCode))
		{
			return "N";
		} else if ("SZB".equals(marketCode) || "SZA".equals(marketCode) || "SZ".equals(marketCode))
		{
			return "A";
		} else if ("SHB".equals(marketCode) || "SHA".equals(marketCode) || "SH".equals(marketCode)
				|| "CNY".equals(marketCode))
		{
			return "B";
		}

		return "E";
	}

	public static String getSearchCodeByMarket(String marketCode)
	{
		// Null or unlisted markets search with "AEN". Shenzhen and Shanghai codes both give "A",
		// whereas marketCodeToPrefix gives "B" for Shanghai.
		String searchCode = "AEN";
		if (marketCode != null)
		{
			if ("HKG".equals(marketCode) || "HK".equals(marketCode))
			{
				searchCode = "E";
			} else if ("USA".equals(marketCode) || "US".equals(marketCode))
			{
				searchCode = "N";
			} else if ("SZB".equals(marketCode) || "SZA".equals(marketCode) || "SZ".equals(marketCode))
			{
				searchCode = "A";
			} else if ("SHB".equals(marketCode) || "SHA".equals(marketCode) || "SH".equals(marketCode)
					|| "CNY".equals(marketCode))
			{
				searchCode = "A";
			}
		}

		return searchCode;
	}

	/**
	 * 价位下调时使用的价差（按价格区间划分）
	 * 
	 * @param price 当前价格
	 */
	public static double getPriceDownDiff(double price)
	{
		// Bands include their upper bound, so a price on a boundary steps down by the lower band's
		// tick: 10.0 gives 0.01, but getPriceUpDiff gives 0.02 at 10.0. Negative prices get 0.001,
		// and NaN fails every test and gives 0.
		double diff = 0;
		if (price <= 0.25)
		{
			diff = 0.001;
		} else if (price > 0.25 && price <= 0.5)
		{
			diff = 0.005;
		} else if (price > 0.5 && price <= 10.0)
		{
			diff = 0.01;
		} else if (price > 10.0 && price <= 20.0)
		{
			diff = 0.02;
		} else if (price > 20.0 && price <= 100.0)
		{
			diff = 0.05;
		} else if (price > 100.0 && price <= 200.0)
		{
			diff = 0.1;
		} else if (price > 200.0 && price <= 500.0)
		{
			diff = 0.2;
		} else if (price > 500.0 && price <= 1000.0)
		{
			diff = 0.5;
		} else if (price > 1000.0 && price <= 2000.0)
		{
			diff = 1.0;
		} else if (price > 2000.0 && price <= 5000.0)
		{
			diff = 2.0;
		} else if (price > 5000.0)
		{
			diff = 5.0;
		}
		return diff;
	}
	
	public static double getPriceDownDiffForMarket(double price,String market) {
		// HK uses the getPriceDownDiff bands. CNY, SHA, SHB and CHY use a flat 0.01. US uses
		// 0.0001 at or below 1 and 0.01 above. Any other market, including SH, SZ variants and
		// null, gives 0.
		double diff = 0;
		if("HKG".equals(market)||"HK".equals(market)) {
			if (price <= 0.25) {
				diff = 0.001;
			} else if (price > 0.25 && price <= 0.5) {
				diff = 0.005;
			} else if (price > 0.5 && price <= 10.0) {
				diff = 0.01;
			} else if (price > 10.0 && price <= 20.0) {
				diff = 0.02;
			} else if (price > 20.0 && price <= 100.0) {
				diff = 0.05;
			} else if (price > 100.0 && price <= 200.0) {
				diff = 0.1;
			} else if (price > 200.0 && price <= 500.0) {
				diff = 0.2;
			} else if (price > 500.0 && price <= 1000.0) {
				diff = 0.5;
			} else if (price > 1000.0 && price <= 2000.0) {
				diff = 1.0;
			} else if (price > 2000.0 && price <= 5000.0) {
				diff = 2.0;
			} else if (price > 5000.0) {
				diff = 5.0;
			}
		}else if("CNY".equals(market)||"SHA".equals(market)||"SHB".equals(market)||"CHY".equals(market)) {
			diff = 0.01;
		}else if("US".equals(market)||"USA".equals(market)) {
			if(price <= 1) {
				diff = 0.0001;
			}else {
				diff = 0.01;
			}
		}
		return diff;
	}

	/**
	 * 价位上调时使用的价差（按价格区间划分）
	 * 
	 * @param price 当前价格
	 */
	public static double getPriceUpDiff(double price)
	{
		// Bands include their lower bound, the mirror of getPriceDownDiff, so a step up from a
		// boundary uses the higher band's tick: 100.0 gives 0.1 here but 0.05 going down.
		double diff = 0;
		if (price < 0.25)
		{
			diff = 0.001;
		} else if (price >= 0.25 && price < 0.5)
		{
			diff = 0.005;
		} else if (price >= 0.5 && price < 10.0)
		{
			diff = 0.01;
		} else if (price >= 10.0 && price < 20.0)
		{
			diff = 0.02;
		} else if (price >= 20.0 && price < 100.0)
		{
			diff = 0.05;
		} else if (price >= 100.0 && price < 200.0)
		{
			diff = 0.1;
		} else if (price >= 200.0 && price < 500.0)
		{
			diff = 0.2;
		} else if (price >= 500.0 && price < 1000.0)
		{
			diff = 0.5;
		} else if (price >= 1000.0 && price < 2000.0)
		{
			diff = 1.0;
		} else if (price >= 2000.0 && price < 5000.0)
		{
			diff = 2.0;
		} else if (price >= 5000.0)
		{
			diff = 5.0;
		}
		return diff;
	}
	
	public static double getPriceUpDiffForMarket(double price,String market) {
		// Same market split as getPriceDownDiffForMarket. Here US uses a strict < 1, so a price of
		// exactly 1 steps up by 0.01 but down by 0.0001.
		double diff = 0;
		if("HKG".equals(market)||"HK".equals(market)) {
			if (price < 0.25) {
				diff = 0.001;
			} else if (price >= 0.25 && price < 0.5) {
				diff = 0.005;
			} else if (price >= 0.5 && price < 10.0) {
				diff = 0.01;
			} else if (price >= 10.0 && price < 20.0) {
				diff = 0.02;
			} else if (price >= 20.0 && price < 100.0) {
				diff = 0.05;
			} else if (price >= 100.0 && price < 200.0) {
				diff = 0.1;
			} else if (price >= 200.0 && price < 500.0) {
				diff = 0.2;
			} else if (price >= 500.0 && price < 1000.0) {
				diff = 0.5;
			} else if (price >= 1000.0 && price < 2000.0) {
				diff = 1.0;
			} else if (price >= 2000.0 && price < 5000.0) {
				diff = 2.0;
			} else if (price >= 5000.0) {
				diff = 5.0;
			}
		}else if("CNY".equals(market)||"SHA".equals(market)||"SHB".equals(market)||"CHY".equals(market)) {
			diff = 0.01;
		}else if ("US".equals(market)||"USA".equals(market)) {
			if(price < 1) {
				diff = 0.0001;
			}else {
				diff = 0.01;
			}
		}
		return diff;
	}
}
