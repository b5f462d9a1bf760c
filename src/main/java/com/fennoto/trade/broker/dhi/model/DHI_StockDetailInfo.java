/*
 * Holds the code, name, best buy and sell, lot size and current price of one stock as strings.
 */
package com.fennoto.trade.broker.dhi.model;

public class DHI_StockDetailInfo extends DHI_BaseModel
{
    public String stockCode;
    public String stockName;
    public String buy1;
    public String sell1;
    public String lotSize;  // 单手数
    public String nowPrice;
}
