/*
 * Holds one stock cost record as strings and picks its display name from the static
 * GlobalUtil.language setting.
 */
package com.fennoto.trade.broker.dhi.model;

import com.velverio.iqdii.socket.GlobalUtil;

import java.io.Serializable;

public class DHI_StockCost implements Serializable
{
    private static final long serialVersionUID = 1L;

    public String stockCode;
    public String stockName;
    public String stockEnglishName;
    public String marketCode;
    public String profitPrice;
    public String quantity;
    public String price;
    public String averagePrice;  // 平均价格

    /**
     * Language 0 prefers stockEnglishName, and 1 or 2 prefer stockName, each falling back to the
     * other field when null; any other value returns null. This is the same choice
     * DHI_OrderInfo.getLocaleStockName makes.
     */
    public String getLocaleName()
    {
        String name = null;
        switch(GlobalUtil.language) {
            case 0:
                name = stockEnglishName;
                if(name == null)
                {
                    name = stockName;
                }
                break;
            case 1:
            case 2:
                name = stockName;
                if(name == null)
                {
                    name = stockEnglishName;
                }
                break;
            default:
                break;
        }
        return name;
    }
}
