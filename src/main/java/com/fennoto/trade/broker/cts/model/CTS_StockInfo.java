/*
 * Carries one stock's request result and error fields, five bid and ask levels, last trade and
 * change figures, day range and valuation numbers, all as plain fields with no methods.
 */
package com.fennoto.trade.broker.cts.model;

import java.io.Serializable;

public class CTS_StockInfo implements Serializable{
    
    private static final long serialVersionUID = 1L;
    public String result;
    public String errMsg;
    public String reqCode;
    public int reqType;
    public boolean isBoolDelay; // 交易是否延时
    public String stockCode;
    public String stockName;
    public String prevClosePrice;
    public String buyPrice;
    /**
     * Every level's amount starts as "0" while its price starts as null, so an unfilled level
     * reads as zero size with no price.
     */
    public String buyAmount = "0";
    public String sellPrice;
    public String sellAmount = "0";
    public String buy2Price;
    public String buy2Amount = "0";
    public String sell2Price;
    public String sell2Amount = "0";
    public String buy3Price;
    public String buy3Amount = "0";
    public String buy4Price;
    public String buy4Amount = "0";
    public String buy5Price;
    public String buy5Amount = "0";
    public String sell3Price;
    public String sell3Amount = "0";
    public String sell4Price;
    public String sell4Amount = "0";
    public String sell5Price;
    public String sell5Amount = "0";
    /**
     * The only numeric price field; every other price here is a string that callers must parse.
     */
    public float nominalPrice;
    public String recentFilled;
    public String chg;
    public String chgper;
    public String filledAmount; // 行情库成交量
    public String openPrice;
    public String highPrice;
    public String lowPrice;
    
    public String pe;   // 市盈率
    public String week52Low;
    public String week52High;
    public String eps;  // 每股盈利
}
