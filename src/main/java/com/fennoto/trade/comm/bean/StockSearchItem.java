/*
 * Search result holding a stock's name, code and market. The fields start as empty strings, so the
 * no-argument and two-argument constructors leave any unset field empty rather than null.
 */
package com.fennoto.trade.comm.bean;

public class StockSearchItem {
    public String stockName = "";
    public String stockCode = "";
    public String stockMarket = "";

    public StockSearchItem() {
    }

    public StockSearchItem(String stockName, String stockCode) {
        this.stockName = stockName;
        this.stockCode = stockCode;
    }

    public StockSearchItem(String stockName, String stockCode, String stockMarket) {
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.stockMarket = stockMarket;
    }
}
