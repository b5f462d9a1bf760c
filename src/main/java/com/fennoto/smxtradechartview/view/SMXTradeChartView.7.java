package com.fennoto.smxtradechartview.view;
import android.view.View;
import com.fennoto.smxtradechartview.enume.STCIndicatorType;
import com.fennoto.smxtradechartview.enume.STCLangType;
import com.fennoto.smxtradechartview.enume.STCStockType;
import com.fennoto.smxtradechartview.enume.STCTitleType;
import com.fennoto.smxtradechartview.util.DateLabel;
import com.fennoto.smxtradechartview.util.TimeLabel;

public class SMXTradeChartView extends View {
	
	/**
	 * Read by selectTitleStr on every call, so changing it switches all titles at once. It must
	 * not be null when titles are requested.
	 */
	public STCLangType				viewLangType;
	/**
	 * Read by isHKNormalStock and must be set before that check runs.
	 */
	public STCStockType				viewStockType;

	private String						viewStockCode;

	// Select title text
	public String selectTitleStr( STCTitleType titleType ) 
	{
		// Starts empty, so a title missing from the switch, or a language other than the three
		// handled, returns "" rather than null.
		String titleStr = new String("");
		// A null titleType throws here. viewLangType must be set before this is called, because
		// every case dereferences it.
		switch ( titleType ) {
			case kSTCTitleTimeShare:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "分時";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "分时";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "O";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleDay:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "日線";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "日线";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "D";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleWeek:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "週線";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "周线";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "W";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleClose:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "收";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "收";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "C";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleLastest:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "現";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "现";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Ls";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitlePrice:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "價";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "价";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Prc";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleChg:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "升跌";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "升跌";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Chg";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleChgPct:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "幅";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "幅";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Ch%";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleAvgPrice:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "均";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "均";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Avg";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleMarketCap:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "萬億";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "万亿";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "WY";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleAmount:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "額";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "额";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Amt";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleShare:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "量";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "量";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Shr";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleCount:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "成份";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "成份";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Cst";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleBuy:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "買";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "买";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "B";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleSell:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "賣";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "卖";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "A";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleOpenPrice:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "開";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "开";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Op";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleHighPrice:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "高";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "高";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Hi";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleLowPrice:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "低";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "低";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Low";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleClosePrice:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "前";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "前";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "PvC";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleMK:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "時間";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "时间";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Tm";
				}
				else {
					titleStr = "";
				}
				break;
			// The short time label differs from kSTCTitleMK only in the Chinese texts. Both give
			// "Tm" in English.
			case kSTCTitleShortMK:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "時";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "时";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Tm";
				}
				else {
					titleStr = "";
				}
				break;	
			case kSTCTitleTicker:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "交易記錄";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "交易记录";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Tickers";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleSPR:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "差";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "差";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Spr";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitlePE:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "盈";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "盈";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "PE";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleCon:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "張";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "张";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Con";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleOI:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "未平";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "未平";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "OI";
				}
				else {
					titleStr = "";
				}
				break;
			// This case and the next two return full phrases rather than column abbreviations, so
			// callers should allow for longer text.
			case kSTCRestricted20Min:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "<<受港交所條例所限>>";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "<<受港交所条例所限>>";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "<<Restricted by rules of HKEx>>";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCRestrictedRT:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "祇在實時行情提供";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "只在实时行情提供";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "for real-time service only";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCMDLabel:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "港股市場深度";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "港股市场深度";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "HK Market Depth";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCMQLabel:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "港股經紀排隊";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "港股经纪队列";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "HK Broker Queue";
				}
				else {
					titleStr = "";
				}
				break;
			// These three labels name the session states shown with market depth. Their English
			// forms are kept short like the other column titles.
			case kSTCMDNonTradingSessionLabel1:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "開市前";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "开市前";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "PreOp";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCMDNonTradingSessionLabel2:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "交易中";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "交易中";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Trade";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCMDNonTradingSessionLabel3:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "已收市";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "已收市";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Close";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleCurrencySymbol:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "幣";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "币";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "Cu";
				}
				else {
					titleStr = "";
				}
				break;
			case kSTCTitleMonthly:
				if ( viewLangType.equals(STCLangType.kSTCLangCht) ) {
					titleStr = "月線";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangChs) ) {
					titleStr = "月线";
				}
				else if ( viewLangType.equals(STCLangType.kSTCLangEng) ) {
					titleStr = "M";
				}
				else {
					titleStr = "";
				}
				break;
			
			default:
				break;
		}
		return titleStr;		
	}

	// Select indicator text
	public String selectIndStr( STCIndicatorType indType ) 
	{
		// Indicator names are the same in every language, so viewLangType is not consulted. Any
		// indicator not listed returns "".
		String indStr = new String("");
		switch ( indType ) {
			case kSTCIndicator_SMA:
				indStr = "SMA";
				break;
			case kSTCIndicator_EMA:
				indStr = "EMA";
				break;
			case kSTCIndicator_Vol:
				indStr = "Vol";
				break;
			case kSTCIndicator_RSI:
				indStr = "RSI";
				break;
			case kSTCIndicator_MACD:
				indStr = "MACD";
				break;
			case kSTCIndicator_KDJ:
				indStr = "KDJ";
				break;
			case kSTCIndicator_DMI:
				indStr = "DMI";
				break;
			case kSTCIndicator_SARV:
				indStr = "SARV";
				break;						
			default:
				break;
			}
		return indStr;		
	}	
	
	
	/**
	 * Returns true only when viewStockType is normal, warrant or CBBC and the market code of
	 * viewStockCode is "HK". viewStockType must be set first, otherwise equals throws on null.
	 */
	public boolean isHKNormalStock(String stockCode)
	{
		if ((viewStockType.equals(STCStockType.kSTCStockNormal)
			|| viewStockType.equals(STCStockType.kSTCStockWarrant)
			|| viewStockType.equals(STCStockType.kSTCStockCBBC))
			&& getStockMarketCode(viewStockCode).equals("HK"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Maps a price to its spread step. Each band includes its upper bound, so 10 gives 0.01 while
	 * 10.02 gives 0.02. Anything below 0.01, negatives included, gives 0. Anything above 5000
	 * gives 5.
	 */
	public double getSpreadPrice(double price)
	{
		double spreadPrice = 0.0;
		// NaN fails every comparison in this chain and falls through to the final else, which
		// yields 5.
		if(price < 0.01) spreadPrice = 0.0;
	    else if (0.01 <= price && price <= 0.25)    spreadPrice = 0.001;
	    else if (0.25 < price && price <= 0.5)      spreadPrice = 0.005;
	    else if (0.5 < price &&  price <= 10)         spreadPrice = 0.01;
	    else if (10 < price && price <= 20)           spreadPrice = 0.02;
	    else if (20 < price && price <= 100)          spreadPrice = 0.05;
	    else if (100 < price && price <= 200)         spreadPrice = 0.1;
	    else if (200 < price && price <= 500)         spreadPrice = 0.2;
	    else if (500 < price && price <= 1000)        spreadPrice = 0.5;
	    else if (1000 < price && price <= 2000)       spreadPrice = 1;
	    else if (2000 < price && price <= 5000)       spreadPrice = 2;
	    else                                          spreadPrice = 5;
	    return spreadPrice;
	
	}

	/**
	 * Treats inTime as an HHMMSS integer and returns HHMM00. Seconds are always dropped on this
	 * path, and the hour is not wrapped at 24. For example, 93045 plus 45 minutes gives hour 9,
	 * minute 30+45=75, so 10:15 and the result is 101500.
	 */
	public int addMinutesToTime( int inTime, int numMinutesToAdd ) 
	{
		int outHour;
		int outMinute;
		int outTime;
		
		int inHour = 0;
		int inMinute = 0;
		
		// A zero or negative step returns inTime unchanged, seconds included. This is the only
		// path that keeps the seconds; negative steps never subtract.
		if ( numMinutesToAdd <= 0 ) {
			outTime = inTime;
			return outTime;
		}
		
		// The integer division already truncates, so Math.floor does not change the value. It
		// stays consistent with the other decoders in this class.
		inHour = (int)Math.floor( inTime / 10000 );
		inMinute = (int)Math.floor( ( inTime - 10000*inHour ) / 100 );
		
		outMinute = ( inMinute + numMinutesToAdd ) % 60;
		// The carry from minutes goes into the hour. Adding 130 minutes to 23:50 gives hour 25,
		// not 01.
		outHour = inHour + (int)Math.floor( ( inMinute + numMinutesToAdd ) / 60 );
		
		outTime = outHour*10000 + outMinute*100;
		
		return outTime;
	}

	/**
	 * Splits an HHMMSS integer into its parts. For example, 143005 gives hour 14, minute
	 * 1430-1400=30 and second 143005-143000=5. No range check is made, so 997 gives minute 9 and
	 * second 97.
	 */
	public TimeLabel restoreTimeLabel( int inTime ) {
		TimeLabel time = new TimeLabel();
		time.setHour((int)Math.floor( inTime / 10000 ));
		time.setMinute((int)Math.floor( inTime / 100 ) - 100*time.getHour());
		time.setSecond(inTime - 100*(100*time.getHour()+time.getMinute()));			
		return time;
	}

	/**
	 * Splits a YYYYMMDD integer the same way: year is the digits above the last four, month is the
	 * next two, day is the last two. For example, 12345678 gives year 1234, month 56 and day 78.
	 * Month and day are not validated.
	 */
	public DateLabel restoreDateLabel( int inDate ) {
		DateLabel date = new DateLabel();
		date.setYear((int)Math.floor( inDate / 10000 ));
		date.setMonth((int)Math.floor( inDate / 100 ) - 100*date.getYear());
		date.setDay(inDate - 100*(100*date.getYear()+date.getMonth()));
		return date;
	}
}
