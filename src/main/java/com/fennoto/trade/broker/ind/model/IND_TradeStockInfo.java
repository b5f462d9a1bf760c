/*
 * Holds one stock position as raw strings and derives numeric views of it. getTotalQty adds the
 * current, T1 and T2 quantities and underlies every other getter; market value, profit and loss,
 * its percentage and available quantity all use that total. Each getter catches its own parse
 * failures and falls back to zero, so bad input shows as 0 rather than an exception.
 */
package com.fennoto.trade.broker.ind.model;

import android.util.Log;

import com.fennoto.trade.comm.util.NumberUtil;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 持仓股票数据信息
 */
public class IND_TradeStockInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String stock_code;       //股票代码
    public String exchangecode;     //交易所代码
    public String avg_price;        //平均成本价
    public String qty;              //持仓数量
    public String qty_t_1;          //T1的持仓数量
    public String qty_t_2;          //T2的持仓数量
    public String availableQty;     //可用数量
    public String market_value;     //市场价值

    public String stockName;        //股票名称
    public String marketCode;       //市场代码
    public String DTDC_Qty;
    public String ccurency_code;
    public String stmvqty;
    public String prevclose;
    public String nominalPrice;     //当前价格
    public String profitAndLoss;    //浮动盈亏
    public String profitLossRate;   //盈亏率
    public String qty_on_hold;      //冻结数量
    public String history_holding;
    public String Freeze_Qty;
    public String separate_code;
    public String responsesEQ;
    public String todaySellQty;

    /**
     * 获取市值
     */
    public double getMarketValue() {
        // A total of 300 at price 2.5 gives 750.0; any exception leaves the value at 0 without
        // logging.
        double marketValue = 0;
        try
        {
            long aq = getTotalQty();
            // The price is formatted to three decimals by NumberUtil, then grouping commas are
            // stripped so Double.parseDouble can read it back.
            double price = Double.parseDouble(NumberUtil.decimalFormat(NumberUtil.getDouble(nominalPrice, 0), 3).replace(",", ""));
            marketValue = price * aq;
        }
        catch (Exception e) {

        }
        return marketValue;
    }

    /**
     * 获取盈亏
     */
    public double getProfitLoss() {
        double d_profitLoss = 0;

        try
        {
            long i_qty = getTotalQty();
            // A null or non-numeric nominalPrice or avg_price throws here, and the method logs and
            // returns 0.
            double price = Double.parseDouble(NumberUtil.decimalFormat(Double.parseDouble(this.nominalPrice), 3).replace(",", ""));
            double avgPrice = Double.parseDouble(NumberUtil.decimalFormat(Double.parseDouble(this.avg_price), 4).replace(",", ""));
            // Any non-positive quantity or price short-circuits to 0, so a zero total from a
            // failed quantity parse also shows no profit.
            if (i_qty <= 0 || price <= 0 || avgPrice <= 0)
            {
                return 0;
            }

            // For 300 shares, price 2.5 and average 2.0 this gives 150.0, then rounded half-up to
            // two decimals.
            d_profitLoss = i_qty * (price - avgPrice);
            BigDecimal bigDecimal = new BigDecimal(d_profitLoss);
            d_profitLoss = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }

        catch(Exception e)
        {
            Log.e(IND_TradeStockInfo.class.getSimpleName(), "getProfitLoss() 数据转换出错！");
        }

        return d_profitLoss;
    }

    /**
     * 获取盈亏百分比
     */
    public double getProfitLossPercentage() {
        double d_profitLossPercentage = 0;

        try
        {
            long i_qty = getTotalQty();
            double price = Double.parseDouble(NumberUtil.decimalFormat(Double.parseDouble(this.nominalPrice), 3).replace(",", ""));
            double avgPrice = Double.parseDouble(NumberUtil.decimalFormat(Double.parseDouble(this.avg_price), 4).replace(",", ""));
            if (price <= 0
                    || avgPrice <= 0
                    || i_qty <= 0)
            {
                return 0;
            }

            // Quantity only gates the result; the percentage is per share and not rounded: price
            // 2.5 over average 2.0 gives 25.0.
            d_profitLossPercentage = ((price - avgPrice) / avgPrice) * 100;
        }

        catch(Exception e)
        {
            Log.e(IND_TradeStockInfo.class.getSimpleName(), "getProfitLossPercentage() 数据转换出错！");
            e.printStackTrace();
        }

        return d_profitLossPercentage;
    }

    /**
     * 获取可用数量
     */
    public long getAvailableQty() {
        long avQty = 0;
        try
        {
            long i_qty = getTotalQty();
            long i_qty_on_hold = Long.parseLong(this.qty_on_hold);

            // Can go negative when the on-hold amount exceeds the total; an unparsable qty_on_hold
            // returns 0, and the availableQty field is not consulted.
            avQty = i_qty - i_qty_on_hold;
        }

        catch(Exception e)
        {
            Log.e(IND_TradeStockInfo.class.getSimpleName(), "getAvailableQty() 数据转换出错！");
            e.printStackTrace();
        }

        return avQty;
    }

    /**
     * 获取持有数量
     */
    public long getTotalQty() {
        long qty = 0;
        try
        {
            long i_qty = Long.parseLong(this.qty);
            long i_qty_t_1 = Long.parseLong(this.qty_t_1);
            long i_qty_t_2 = Long.parseLong(this.qty_t_2);

            // All three fields must parse as plain integers; a null, decimal or comma-grouped
            // value makes the whole total 0, not a partial sum.
            qty = i_qty + i_qty_t_1 + i_qty_t_2;
        }

        catch(Exception e)
        {
            Log.e(IND_TradeStockInfo.class.getSimpleName(), "getTotalQty() 数据转换出错！");
            e.printStackTrace();
        }

        return qty;
    }

}
