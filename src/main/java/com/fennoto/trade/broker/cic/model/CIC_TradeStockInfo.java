/*
 * Represents one stock holding whose quantities and prices are strings, and derives profit/loss,
 * its percentage, market value and sellable quantity from them. Each method parses on every call
 * and returns 0 when parsing fails. getMarketValue builds on getTotalQty, and the other methods
 * parse qty themselves.
 */
package com.fennoto.trade.broker.cic.model;

import android.util.Log;

import com.fennoto.trade.comm.util.NumberUtil;

import java.io.Serializable;

public class CIC_TradeStockInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	public String stock_code; //股票代码
	public String stockName; //股票名称
	public String nominalPrice; //市价
	public String qty; //持仓
	public String avg_price; //成本
	public String qty_on_hold; //冻结数量
	public String ccy; //币种
	/**
	 * getProfitLoss reads marketCode to choose decimals, and market_code is not read by any method
	 * here.
	 */
	public String marketCode;
	public String market_code; //市场代码
	
	public String prevClose;
	public String qty_t_1; //T+1实际可用
	public String qty_t_2; //T+2
	
	//持仓股票信息索引
	public static final int STOCK_CODE_INDEX = 1; //股票代码
	public static final int STOCK_NAME_INDEX = 0; //股票名称
	public static final int PRICE_INDEX = 2; //市价
	public static final int MARKET_VALUE_INDEX = 3; //市值
	public static final int QTY_INDEX = 4; //股份数
	public static final int QTY_USE_INDEX = 5; //可用股份数
	public static final int CCY_CODE_INDEX = 6; //币种代码
	public static final int MARKET_CODE_INDEX = 7; //市场代码
	
	/**
	 * 盈亏 
	 * */
	public double getProfitLoss()
	{
		// Uses three decimals, or for marketCode "USA" two when the price is at least 1.0 and four
		// below that. With qty 100, price 12.5 and cost 10 the result is 250. A zero or negative
		// input, or any parse failure, gives 0.
		double fProfitLoss = 0;
			
		try
		{
			int i_qty = Integer.parseInt(qty);
			int decimal = 3;
			if("USA".equals(marketCode))	//美股小数位数
			{
				if(NumberUtil.getDouble(nominalPrice, 0.0)>=1.0)
				{
					decimal = 2;
				}else {
					decimal = 4;
				}
		
			}
			// Commas are removed so Double.parseDouble can read the formatted text back.
			String str_nominalPrice = NumberUtil.decimalFormat(Double.parseDouble(nominalPrice), decimal).replace(",", "");
			double d_nominalPrice = Double.parseDouble(str_nominalPrice);
			String str_avg_price = NumberUtil.decimalFormat(Double.parseDouble(avg_price), decimal).replace(",", "");
			double d_avgPrice = Double.parseDouble(str_avg_price);
			
			if(i_qty <= 0 || d_nominalPrice <= 0 || d_avgPrice <= 0 )
			{
				return 0;
			}
			
			fProfitLoss = (d_nominalPrice - d_avgPrice) * i_qty;
		}
		catch(Exception e)
		{
		}
		
		return fProfitLoss;
	}
	
	
	/**
	 * 盈亏率
	 * */
	public double getProfitLossPercentage()
	{
		// Always uses three decimals, whatever the market, and measures against cost, so price
		// 12.5 and cost 10 give 25.0. A parse failure is logged and gives 0.
		double fProfitLoss = 0;
		
		try
		{
			int i_qty = Integer.parseInt(qty);
			String str_nominalPrice = NumberUtil.decimalFormat(Double.parseDouble(nominalPrice), 3).replace(",", "");
			double d_nominalPrice = Double.parseDouble(str_nominalPrice);
			String str_avg_price = NumberUtil.decimalFormat(Double.parseDouble(avg_price), 3).replace(",", "");
			double d_avgPrice = Double.parseDouble(str_avg_price);
			
			if(d_nominalPrice <= 0 || d_avgPrice <= 0 || i_qty <= 0 )
			{
				return 0;
			}
			
			fProfitLoss = (d_nominalPrice - d_avgPrice) / d_avgPrice * 100;
		}
		catch(Exception e)
		{
			Log.e(CIC_TradeStockInfo.class.getSimpleName(), "getProfitLossPercentage() 数据转换出错！");
			e.printStackTrace();
		}
		
		return fProfitLoss;
	}
	
	/**
	 * 市值
	 * */
	public double getMarketValue()
	{
		// Price 12.5 times a quantity of 100 gives 1250.0, and an unreadable quantity counts as 0
		// through getTotalQty.
		double fMarketValue = 0;

		try
		{
			
			long aq = getTotalQty();
			double price = Double.parseDouble(nominalPrice);
			
			fMarketValue = price * aq;
		}
		catch(Exception e)
		{
		}
		
		return fMarketValue;
	}
	
	/**
	 * 可出售
	 * */
	public long getAvailableQty()
	{
		// Subtracts qty_on_hold from qty, so 500 minus 200 frozen leaves 300. A parse failure on
		// either string is logged and gives 0.
		long i_availableQty = 0;
			
		try
		{
			long i_qty = Long.parseLong(qty);
			long i_qty_on_hold = Long.parseLong(qty_on_hold);
			
			i_availableQty = i_qty - i_qty_on_hold ; 
		}
		catch(Exception e)
		{
			Log.e(CIC_TradeStockInfo.class.getSimpleName(), "getAvailableQty() 数据转换出错！");
			e.printStackTrace();
		}
		
		return i_availableQty;
	}
	
	/**
	 *持仓 
	 * */
	public long getTotalQty()
	{
		// Logs and returns 0 when qty is null or not a whole number.
		long i_availableQty = 0;
		
		try
		{
			long i_qty = Long.parseLong(qty);
			i_availableQty = i_qty ; 
		}
		catch(Exception e)
		{
			Log.e(CIC_TradeStockInfo.class.getSimpleName(), "getTotalQty() 数据转换出错！");
			e.printStackTrace();
		}
		
		return i_availableQty;
	}
}
