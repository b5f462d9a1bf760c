/*
 * Serializable cost entry for one stock: code, both names, market, average price, quantity, price
 * and profitPrice, all as Strings.
 */
package com.fennoto.trade.broker.cic.model;

import com.velverio.iqdii.socket.GlobalUtil;

import java.io.Serializable;

public class CIC_StockCost implements Serializable {

    private static final long serialVersionUID = 1L;
    
    public String stockCode;
    public String stockName;
    public String stockEnglishName;
    public String marketCode;
    public String averagePrice;
    public String quantity;
    public String price; // 现价
    public String profitPrice;

    // language 0: English, 1 and 2: Chinese
    public String getLocaleName() {
        // Language 0 returns stockEnglishName, or stockName when that is null, while 1 and 2
        // reverse the preference. Any other value gives null.
        String name = null;
        switch (GlobalUtil.language) {
        case 0:
            name = stockEnglishName == null ? stockName : stockEnglishName;
            break;
        case 1:
        case 2:
            name = stockName == null ? stockEnglishName : stockName;
            break;
        default:
            break;
        }
        return name;
    }
}
