/*
 * Holds one stock's intraday order book as flat public fields: price, volume and broker values for
 * ten buy levels and ten sell levels, plus tick count, waiPan, neiPan, lot size, item type and pe.
 * Level 1 uses the unsuffixed names (buyPrice, sellVolume, buyBrokers) and levels 2 to 10 add a
 * numeric suffix. copyBidAsk5Ext copies the book between two instances: levels 1 to 5 always,
 * levels 6 to 10 only on request. It leaves every other field alone, including those inherited
 * from BasePriceModel.
 */
package com.velverio.iqdii.market.teletext;

import java.io.Serializable;

/**
 * 行情接口
 * 盘中买卖盘数据,支持5档及10档行情
 */
public class StockPriceChildren extends BasePriceModel implements Serializable{

    /**
     * Fixed stream version id; Java serialization compares it on read, so stored objects load only
     * into a class that declares the same value.
     */
    private static final long serialVersionUID = 1L;

    public int tickCount;

    /**
     * Best buy level (level 1); buyPrice2 to buyPrice10 further down hold levels 2 to 10.
     */
    public float buyPrice;

    /**
     * Best sell level (level 1); sellPrice2 to sellPrice10 further down hold levels 2 to 10.
     */
    public float sellPrice;

    public int waiPan;

    public int neiPan;

    public int lotSize;

    public int itemType;

    public float pe;

    /**
     * Broker values per level are ints, while prices and volumes are floats; the unsuffixed field
     * is level 1, the same as for prices.
     */
    public int sellBrokers;

    public int sellBrokers2;

    public int sellBrokers3;

    public int sellBrokers4;

    public int sellBrokers5;

    public int sellBrokers6;

    public int sellBrokers7;

    public int sellBrokers8;

    public int sellBrokers9;

    public int sellBrokers10;

    public int buyBrokers;

    public int buyBrokers2;

    public int buyBrokers3;

    public int buyBrokers4;

    public int buyBrokers5;

    public int buyBrokers6;

    public int buyBrokers7;

    public int buyBrokers8;

    public int buyBrokers9;

    public int buyBrokers10;

    /**
     * Volumes per level, sell side first, then the buy side; the suffix matches the price field of
     * the same level.
     */
    public float sellVolume;

    public float sellVolume2;

    public float sellVolume3;

    public float sellVolume4;

    public float sellVolume5;

    public float sellVolume6;

    public float sellVolume7;

    public float sellVolume8;

    public float sellVolume9;

    public float sellVolume10;

    public float buyVolume;

    public float buyVolume2;

    public float buyVolume3;

    public float buyVolume4;

    public float buyVolume5;

    public float buyVolume6;

    public float buyVolume7;

    public float buyVolume8;

    public float buyVolume9;

    public float buyVolume10;

    /**
     * Deeper sell levels, listed apart from sellPrice (level 1) declared near the top.
     */
    public float sellPrice2;

    public float sellPrice3;

    public float sellPrice4;

    public float sellPrice5;

    public float sellPrice6;

    public float sellPrice7;

    public float sellPrice8;

    public float sellPrice9;

    public float sellPrice10;

    public float buyPrice2;

    public float buyPrice3;

    public float buyPrice4;

    public float buyPrice5;

    public float buyPrice6;

    public float buyPrice7;

    public float buyPrice8;

    public float buyPrice9;

    public float buyPrice10;
    /**
     * Copies the order book from ds_Copy_Msg (source) into de_Copy_Msg (destination) field by
     * field, in groups: buy prices, buy volumes, sell prices, sell volumes, buy brokers, sell
     * brokers. Returns false and writes nothing if either argument is null; otherwise returns
     * true. With is_10_Brokers false, for example, a destination that held buyPrice6 = 12.5 keeps
     * 12.5 whatever the source holds, because only levels 1 to 5 are overwritten.
     */
    public static boolean copyBidAsk5Ext(StockPriceChildren de_Copy_Msg, StockPriceChildren ds_Copy_Msg, boolean is_10_Brokers) {
        boolean is_Copyed = false;
        if (de_Copy_Msg == null || ds_Copy_Msg== null )
            return false;
        de_Copy_Msg.buyPrice = ds_Copy_Msg.buyPrice;
        de_Copy_Msg.buyPrice2 = ds_Copy_Msg.buyPrice2;
        de_Copy_Msg.buyPrice3 = ds_Copy_Msg.buyPrice3;
        de_Copy_Msg.buyPrice4 = ds_Copy_Msg.buyPrice4;
        de_Copy_Msg.buyPrice5 = ds_Copy_Msg.buyPrice5;
        // Levels 6 to 10 are copied only for the 10-level feed; each of the six groups repeats
        // this same guard.
        if (is_10_Brokers) {
            de_Copy_Msg.buyPrice6 = ds_Copy_Msg.buyPrice6;
            de_Copy_Msg.buyPrice7 = ds_Copy_Msg.buyPrice7;
            de_Copy_Msg.buyPrice8 = ds_Copy_Msg.buyPrice8;
            de_Copy_Msg.buyPrice9 = ds_Copy_Msg.buyPrice9;
            de_Copy_Msg.buyPrice10 = ds_Copy_Msg.buyPrice10;
            
        }
        de_Copy_Msg.buyVolume = ds_Copy_Msg.buyVolume;
        de_Copy_Msg.buyVolume2 = ds_Copy_Msg.buyVolume2;
        de_Copy_Msg.buyVolume3 = ds_Copy_Msg.buyVolume3;
        de_Copy_Msg.buyVolume4 = ds_Copy_Msg.buyVolume4;
        de_Copy_Msg.buyVolume5 = ds_Copy_Msg.buyVolume5;
        if (is_10_Brokers) {
            de_Copy_Msg.buyVolume6 = ds_Copy_Msg.buyVolume6;
            de_Copy_Msg.buyVolume7 = ds_Copy_Msg.buyVolume7;
            de_Copy_Msg.buyVolume8 = ds_Copy_Msg.buyVolume8;
            de_Copy_Msg.buyVolume9 = ds_Copy_Msg.buyVolume9;
            de_Copy_Msg.buyVolume10 = ds_Copy_Msg.buyVolume10;
        }
        de_Copy_Msg.sellPrice = ds_Copy_Msg.sellPrice;
        de_Copy_Msg.sellPrice2 = ds_Copy_Msg.sellPrice2;
        de_Copy_Msg.sellPrice3 = ds_Copy_Msg.sellPrice3;
        de_Copy_Msg.sellPrice4 = ds_Copy_Msg.sellPrice4;
        de_Copy_Msg.sellPrice5 = ds_Copy_Msg.sellPrice5;
        if(is_10_Brokers){
            de_Copy_Msg.sellPrice6 = ds_Copy_Msg.sellPrice6;
            de_Copy_Msg.sellPrice7 = ds_Copy_Msg.sellPrice7;
            de_Copy_Msg.sellPrice8 = ds_Copy_Msg.sellPrice8;
            de_Copy_Msg.sellPrice9 = ds_Copy_Msg.sellPrice9;
            de_Copy_Msg.sellPrice10 = ds_Copy_Msg.sellPrice10;
        }
        de_Copy_Msg.sellVolume = ds_Copy_Msg.sellVolume;
        de_Copy_Msg.sellVolume2 = ds_Copy_Msg.sellVolume2;
        de_Copy_Msg.sellVolume3 = ds_Copy_Msg.sellVolume3;
        de_Copy_Msg.sellVolume4 = ds_Copy_Msg.sellVolume4;
        de_Copy_Msg.sellVolume5 = ds_Copy_Msg.sellVolume5;
        if (is_10_Brokers) {
            de_Copy_Msg.sellVolume6 = ds_Copy_Msg.sellVolume6;
            de_Copy_Msg.sellVolume7 = ds_Copy_Msg.sellVolume7;
            de_Copy_Msg.sellVolume8 = ds_Copy_Msg.sellVolume8;
            de_Copy_Msg.sellVolume9 = ds_Copy_Msg.sellVolume9;
            de_Copy_Msg.sellVolume10 = ds_Copy_Msg.sellVolume10;
        }
        
        // Broker fields follow the same 5 + optional 5 split as prices and volumes.
        de_Copy_Msg.buyBrokers = ds_Copy_Msg.buyBrokers;
        de_Copy_Msg.buyBrokers2 = ds_Copy_Msg.buyBrokers2;
        de_Copy_Msg.buyBrokers3 = ds_Copy_Msg.buyBrokers3;
        de_Copy_Msg.buyBrokers4 = ds_Copy_Msg.buyBrokers4;
        de_Copy_Msg.buyBrokers5 = ds_Copy_Msg.buyBrokers5;
        if (is_10_Brokers) {
            de_Copy_Msg.buyBrokers6 = ds_Copy_Msg.buyBrokers6;
            de_Copy_Msg.buyBrokers7 = ds_Copy_Msg.buyBrokers7;
            de_Copy_Msg.buyBrokers8 = ds_Copy_Msg.buyBrokers8;
            de_Copy_Msg.buyBrokers9 = ds_Copy_Msg.buyBrokers9;
            de_Copy_Msg.buyBrokers10 = ds_Copy_Msg.buyBrokers10;
        }
        de_Copy_Msg.sellBrokers = ds_Copy_Msg.sellBrokers;
        de_Copy_Msg.sellBrokers2 = ds_Copy_Msg.sellBrokers2;
        de_Copy_Msg.sellBrokers3 = ds_Copy_Msg.sellBrokers3;
        de_Copy_Msg.sellBrokers4 = ds_Copy_Msg.sellBrokers4;
        de_Copy_Msg.sellBrokers5 = ds_Copy_Msg.sellBrokers5;
        if (is_10_Brokers) {
            de_Copy_Msg.sellBrokers6 = ds_Copy_Msg.sellBrokers6;
            de_Copy_Msg.sellBrokers7 = ds_Copy_Msg.sellBrokers7;
            de_Copy_Msg.sellBrokers8 = ds_Copy_Msg.sellBrokers8;
            de_Copy_Msg.sellBrokers9 = ds_Copy_Msg.sellBrokers9;
            de_Copy_Msg.sellBrokers10 = ds_Copy_Msg.sellBrokers10;
        }
        //盘中实时行情已经copy完成
        is_Copyed = true;
        // Reaching this line means every selected field has been assigned, so the result here is
        // always true.
        return is_Copyed; 
    }


}
