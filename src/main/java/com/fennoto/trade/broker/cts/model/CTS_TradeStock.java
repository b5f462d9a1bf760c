package com.fennoto.trade.broker.cts.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CTS_TradeStock extends CTS_MutiStructureModel implements Serializable {

    private static final long serialVersionUID = 1L;
    
    public List<CTS_TradeStockInfo> stockList;

    public CTS_TradeStock(){
        stockList = new ArrayList<CTS_TradeStockInfo>();
    }
    
    @Override
    public List getChildList() {
        return stockList;
    }

    /**
     * Positions of fields in a holdings row. These differ from the constants in
     * CTS_TradeStockInfo, where STOCK_CODE_INDEX is 1.
     */
    public static final int STOCK_CODE_INDEX = 0;//股票代码

    public static final int STOCK_NAME_INDEX = 1;//股票名称
    
    public static final int MARKET_CODE_INDEX = 2;//股票所属市场

    public static final int QTY_USE_INDEX = 3;//可买/卖量

    public static final int PRICE_INDEX = 4;//当前价格

    public static final int AVAILABLE_QTY_INDEX = 5;//持有量

    public static final int MARKET_VALUE_INDEX = 6;// 市价市值

    public static final int AVG_PRICE_INDEX = 7;//成本价

    public static final int PROFITLOSSRATE_INDEX = 8;//浮动盈亏率
    
    public static final int PROFITLOSS_INDEX = 9;// 浮动盈亏

    public static final int HOLDING_INDEX = 10;//总持仓量

    public static final int TODAY_BUY_INDEX = 11;//今日买入
    
    public static final int CURRENCY_CODE_INDEX = 12;//货币代码
    
}
