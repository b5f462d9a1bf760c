/*
 * Pairs a price type code with its display name, passed to the constructor in that order.
 */
package com.fennoto.trade.comm.bean;

public class PriceTypeItem {
    public String priceTypeCode;
    public String priceTypeName;

    public PriceTypeItem(String priceTypeCode, String priceTypeName) {
        this.priceTypeCode = priceTypeCode;
        this.priceTypeName = priceTypeName;
    }
}
