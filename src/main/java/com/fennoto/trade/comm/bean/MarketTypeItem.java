/*
 * Holds a market name and code. The constructor takes the name first and then the code, which is
 * the reverse of the field order.
 */
package com.fennoto.trade.comm.bean;

public class MarketTypeItem {
    public String marketCode;
    public String marketName;

    public MarketTypeItem(String marketName, String marketCode) {
        this.marketName = marketName;
        this.marketCode = marketCode;
    }
}
