/*
 * Holds one stock holding as strings and works out its value, profit and quantities from them.
 * Each calculation parses the strings itself and returns 0 when parsing fails or its guard is not
 * met. getMarketValue relies on getTotalQty.
 */
package com.fennoto.trade.broker.str.model;

import android.util.Log;

import com.fennoto.trade.comm.util.NumberUtil;

import java.io.Serializable;

public class STR_TradeStockInfo implements Serializable{

	/**
	 * 股票名称
	 */
	public static final int STOCK_NAME_INDEX=0;
	/**
	 * 股票代码
	 */
	public static final int STOCK_CODE_INDEX=1;
	/**
	 * 价格
	 */
	public static final int PRICE_INDEX=2;
	/**
	 * 市值
	 */
	public static final int MARKET_VALUE_INDEX=3;
	/**
	 * 数量
	 */
	public static final int QTY_INDEX=4;
	/**
	 * 可用数量
	 */
	public static final int QTY_USE_INDEX=5;
	/**
	 * 货币代码
	 */
	public static final int CCY_CODE_INDEX=6;
	
	public static final int MARKET_CODE_INDEX=7;

	private static final long serialVersionUID = 1L;

	//STK_CODE
	public String stock_code;
	//QTY_T_1
	public String qty_t_1;
	//QTY_T_2
	public String qty_t_2;

	//QTY 全部数量
	public String qty;
	//QTY_ON_HOLD 预期卖出股份
	public String qty_on_hold;
	//AVG_PRICE
	public String avg_price;
	//STOCK_NAME
	public String stockName;
	//CCY
	public String ccy;
	//SYMBOL
	public String marketCode;
	
	/**
	 * This is a separate field from marketCode, and getProfitLoss checks only marketCode.
	 */
	public String market_code;
	/**
	 * 当前价
	 */
	public String nominalPrice;
	/**
	 * 昨日收市价
	 */
	public String prevClose;
	
	/**
	 * 获取该股票的市值
	 * @return
	 */
	public long getMarketValue(){
		// Multiplies getTotalQty by nominalPrice and truncates toward zero, so 3 shares at 1.25
		// give 3. A null or non-numeric price returns 0 without logging.
		long value = 0;
		try{
			long qty = getTotalQty();
			double price = Double.parseDouble(nominalPrice);
			value = (long) (qty * price);
		}catch(Exception e){

		}
		return value;
	}
	
	/**
	 * 获取该股票的盈亏
	 * @return
	 */
	public double getProfitLoss(){
		// Formats both prices to i_decimal places with NumberUtil.decimalFormat and removes
		// grouping commas before parsing them again. It then multiplies the price difference by
		// qty. The result stays 0 unless qty and both prices are positive.
		double result = 0;
		try{
			int i_totalQty = Integer.parseInt(qty);
			/** 美股：现价大于等于1时保留2位小数，否则4位小数*/
			int i_decimal = 3;
			if("USA".equals(marketCode)){
				double d_presentPrice = NumberUtil.getDouble(nominalPrice, 0.0);
				if(d_presentPrice >= 1){
					i_decimal = 2;
				}else{
					i_decimal = 4;
				}
			}
			double d_presentPrice = Double.parseDouble(NumberUtil.decimalFormat(Double.parseDouble(nominalPrice),i_decimal).replace(",", ""));
			double d_avgPrice = Double.parseDouble(NumberUtil.decimalFormat(Double.parseDouble(avg_price),i_decimal).replace(",", ""));
			if(i_totalQty > 0 && d_presentPrice > 0 && d_avgPrice > 0){
				result = i_totalQty * (d_presentPrice - d_avgPrice);
			}
		}catch (Exception e) {

		}
		return result;
	}
	
	/**
	 * 获取该股票的盈亏百分比
	 * @return
	 */
	public double getProfitLossPercentage(){
		// Always uses three places, even for USA stocks, and computes (present − avg) / avg × 100;
		// for example, avg 10 and present 12 give 20. Any parse failure is logged and returns 0.
		double result = 0;
		try{
			int i_totalQty = Integer.parseInt(qty);
			double d_presentPrice = Double.parseDouble(NumberUtil.decimalFormat(Double.parseDouble(nominalPrice),3).replace(",", ""));
			double d_avgPrice = Double.parseDouble(NumberUtil.decimalFormat(Double.parseDouble(avg_price),3).replace(",", ""));
			if(d_presentPrice > 0 && d_avgPrice > 0 && i_totalQty > 0){
				result = ((d_presentPrice - d_avgPrice) / d_avgPrice) * 100;
			}
		}catch (Exception e) {
			Log.e(STR_TradeStockInfo.class.getSimpleName(), "getProfitLossPercentage() 数据转换出错！");
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获取该股票的可用数量
	 * @return
	 */
	public long getAvailableQty(){
		// Subtracts qty_on_hold from qty, so the result goes negative when the on-hold amount is
		// larger. If either value fails to parse, it logs the error and returns 0.
		long result = 0;
		try{
			long i_totalQty = Long.parseLong(qty);
			long i_qtyOnHold = Long.parseLong(qty_on_hold);
			result = i_totalQty - i_qtyOnHold;
		}catch(Exception e){
			Log.e(STR_TradeStockInfo.class.getSimpleName(), "getAvailableQty() 数据转换出错！");
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获取该股票的总数量
	 * @return
	 */
	public long getTotalQty(){
		// Parses qty as a long. Null or non-numeric input is logged and gives 0, which then makes
		// getMarketValue 0.
		long result = 0;
		try{
			long i_totalQty = Long.parseLong(qty);
			result = i_totalQty;
		}catch(Exception e){
			Log.e(STR_TradeStockInfo.class.getSimpleName(), "getTotalQty() 数据转换出错！");
			e.printStackTrace();
		}
		return result;
	}
	
}
