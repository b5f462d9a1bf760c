/*
 * Holds one cost-position record as strings and picks its display name from the current
 * GlobalUtil.language.
 */
package com.fennoto.trade.broker.cts.model;

import com.velverio.iqdii.socket.GlobalUtil;

import java.io.Serializable;

public class CTS_StockCost implements Serializable{
    
    private static final long serialVersionUID = 1L;
    public String stockCode;
    public String stockName;
    public String stockEnglishName;
    public String quantity;
    public String averagePrice;
    public String price;
    public String profitPrice;
    public String marketCode;
    
    public String getLocaleName(){
        String name = null;
        
        // 0: 英文；1、2: 中文
        switch(GlobalUtil.language){
            // For 0 the English name is tried first, and for 1 or 2 stockName is tried first. The
            // fallback is used only when the first name is null. Any other language value, or both
            // names being null, gives null.
            case 0:
                name = stockEnglishName;
                if(name == null){
                    name = stockName;
                }
                break;
            case 1:
            case 2:
                name = stockName;
                if(name == null){
                    name = stockEnglishName;
                }
                break;
        }
        
        return name;
    }
}
