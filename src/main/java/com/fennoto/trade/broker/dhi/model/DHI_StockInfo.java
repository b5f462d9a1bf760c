/*
 * Holds one stock quote as plain fields: five price levels and their amounts on each side, day and
 * 52-week extremes, change figures, and request result data. Every price is a string except
 * nominalPrice, which is a float.
 */
package com.fennoto.trade.broker.dhi.model;

import java.io.Serializable;

/**
 * DHI 股票数据实体
 *
 */
public class DHI_StockInfo implements Serializable
{
    private static final long serialVersionUID = 1L;
    public String stockCode;
    public String stockName;
    public String openPrice;
    public String sellPrice;
    public String sell2Price;
    public String sell3Price;
    public String sell4Price;
    public String sell5Price;
    public String buyPrice;
    public String buy2Price;
    public String buy3Price;
    public String buy4Price;
    public String buy5Price;
    public String eps; // 每股收益
    public String highPrice;// 当日最高价
    public String lowPrice; // 当日最低价
    public String week52High;// 52周最高价
    public String week52Low;// 52周最低价
    public String pe;// 市盈率
    public String chg;
    public String filledAmount;// 成交量
    /**
     * nominalPrice is the only numeric price field and defaults to 0.0f, while the string prices
     * default to null.
     */
    public float nominalPrice; //现价
    public String chgper;// 涨跌幅
    public String prevClosePrice;//昨收盘价
    public String errMsg;
    public String result;
    public String reqCode;

    public String recentFilled;// 最新成交价格

    //买入量
    public String buyAmount = "0";
    //买二量
    public String buy2Amount = "0";
    //卖出量
    public String sellAmount = "0";
    //卖二量
    public String sell2Amount = "0";

    public int reqType;
    /**
     * Like buyAmount and sell2Amount above, the amounts for levels three to five start as "0"
     * rather than null, so an unset level reads as zero.
     */
    public String buy3Amount = "0";
    public String buy4Amount = "0";
    public String buy5Amount = "0";
    public String sell3Amount = "0";
    public String sell4Amount = "0";
    public String sell5Amount = "0";
    public boolean isBoolDelay;
}
