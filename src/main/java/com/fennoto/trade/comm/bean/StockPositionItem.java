/*
 * Holds one stock position row as ten strings, all set by the single constructor in field order.
 * StockPositionAdapter displays every field. When sorting, it parses stockValue, stockMainData1,
 * stockMainData2 and stockProfit as doubles, with 0 as the fallback. stockMarket selects the
 * market badge, and a leading minus sign in stockProfit selects negative rather than positive
 * styling.
 */
package com.fennoto.trade.comm.bean;

/**
 * Description: 股票帐户 —— 股票持仓————股票持仓item
 */

public class StockPositionItem {

    public String stockName;
    public String stockCode;
    public String stockMarket;
    public String stockValue;
    public String stockMainData1;
    public String stockSubData1;
    public String stockMainData2;
    public String stockSubData2;
    public String stockProfit;
    public String stockProfitPercent;

    public StockPositionItem(String stockName, String stockCode, String stockMarket, String stockValue, String stockMainData1, String stockSubData1, String stockMainData2, String stockSubData2, String stockProfit, String stockProfitPercent) {
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.stockMarket = stockMarket;
        this.stockValue = stockValue;
        this.stockMainData1 = stockMainData1;
        this.stockSubData1 = stockSubData1;
        this.stockMainData2 = stockMainData2;
        this.stockSubData2 = stockSubData2;
        this.stockProfit = stockProfit;
        this.stockProfitPercent = stockProfitPercent;
    }
}
