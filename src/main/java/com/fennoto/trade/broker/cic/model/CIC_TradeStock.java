/*
 * Holds CIC_TradeStockInfo holdings and returns that live list from getChildList, while the
 * constants give each holding field's column position. These positions differ from the ones in
 * CIC_TradeStockInfo, where the name is at 0 and the price at 2, so one set cannot stand in for
 * the other.
 */
package com.fennoto.trade.broker.cic.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CIC_TradeStock extends CIC_MutiStructureModel implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	public List<CIC_TradeStockInfo> stockList = new ArrayList<CIC_TradeStockInfo>();
	
	//持仓股票信息索引
	public static final int STOCK_CODE_INDEX = 0; //股票代码
	public static final int STOCK_NAME_INDEX = 1; //股票名称
	/**
	 * Values run 0 to 12 with no gaps.
	 */
	public static final int MARKET_CODE_INDEX = 2; //市场代码
	public static final int QTY_USE_INDEX = 3; //可用股份数
	public static final int PRICE_INDEX = 4; //市价
	public static final int AVAILABLE_QTY_INDEX = 5; //可出售
	public static final int MARKET_VALUE_INDEX = 6; //市值
	public static final int AVG_PRICE_INDEX = 7; //成本
	public static final int PROFITLOSSRATE_INDEX = 8; //盈亏百分比
	public static final int PROFITLOSS_INDEX = 9; //盈亏
	public static final int HOLDING_INDEX = 10; //持仓
	public static final int TODAY_BUY_INDEX = 11; //今买
	public static final int CURRENCY_CODE_INDEX = 12; //币种


	@Override
	public List<?> getChildList()
	{
		return stockList;
	}
}
