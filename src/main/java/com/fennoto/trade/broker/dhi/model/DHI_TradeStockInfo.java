/*
 * Holds one stock position as broker-supplied strings and works out numbers from them on demand:
 * market value, open profit and loss and its percentage, closed profit and loss, and available and
 * total quantity. Each getter parses only the fields it needs and returns zero when parsing fails
 * instead of throwing. getMarketValue builds on getTotalQty. The profit getters pass each price
 * through NumberUtil with a digit count before subtracting.
 */
package com.fennoto.trade.broker.dhi.model;

import android.util.Log;

import com.fennoto.trade.comm.util.NumberUtil;

import java.io.Serializable;

public class DHI_TradeStockInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 证券代码
     */
    public String stock_code;
    /**
     * 股票名称
     */
    public String stockName;
    /**
     * 数量
     */
    public String qty;
    /**
     * 可用数量
     */
    public String qty_sellable;
    /**
     * 成本
     */
    public String cost_price;
    /**
     * 当前价
     */
    public String nominalPrice;
    /**
     * 昨收
     */
    public String prevClose;
    /**
     * 今日买入数量
     */
    public String qtyTodayBuy;
    /**
     * 今日买入金额
     */
    public String amount_today_buy;
    /**
     * 今日卖出数量
     */
    public String qtyTodaySell;
    /**
     * 今日卖出金额
     */
    public String amount_today_sell;
    /**
     * 市场代码，如 USA
     */
    public String marketCode;

    /**
     * T+1持仓
     */
    public String qty_t_1;
    /**
     * T+2持仓
     */
    public String qty_t_2;
    /**
     * 冻结数量(委卖)=>卖出挂单时被锁
     */
    public String qty_on_hold;

    /**
     * 币种
     */
    public String ccy;
    /**
     * 期初数量
     */
    public String qty_bod;
    /**
     * 期初成本价(币种)
     */
    public String cost_price_bod;

    /**
     * 总卖出数量
     */
    public String qty_total_sell;
    /**
     * 卖出成交价格
     */
    public String sell_filled_price;

    /**
     * 参考市值=获取最新股价*总数量
     */
    public long getMarketValue() {
        // Stays zero if nominalPrice cannot be parsed. The product is truncated toward zero, e.g.
        // 3 shares at 12.34 gives 37.02, returned as 37.
        long marketValue = 0;
        try {

            long totalQty = getTotalQty();
            double price = Double.parseDouble(nominalPrice);
            marketValue = (long) (totalQty * price);

        } catch (Exception e) {

        }
        return marketValue;
    }

    /**
     * 参考盈亏=数量*(参考价-成本价)
     */
    public double getProfitLoss() {

        double result = 0.0;
        double profitLoss = 0.0;

        try {
            int i_qty = Integer.parseInt(qty);

            // Digit count for the prices is 2 for USA prices of at least 1 and 4 for USA prices
            // below 1. Every other market uses 3, including a null marketCode, since equals is
            // called on the literal.
            int decimal = 3;
            if ("USA".equals(marketCode)) {
                if (NumberUtil.getDouble(nominalPrice, 0) >= 1) {
                    decimal = 2;
                } else {
                    decimal = 4;
                }
            }


            // Each price goes through NumberUtil.decimalFormat with that digit count, has commas
            // removed so parseDouble accepts it, and is read back as a double.
            double price = Double.parseDouble(NumberUtil.decimalFormat(
                    NumberUtil.getDouble(nominalPrice, 0), decimal).replace(",", ""));
            double avgPrice = Double.parseDouble(NumberUtil.decimalFormat(
                    NumberUtil.getDouble(cost_price, 0), decimal).replace(",", ""));

            // A zero or negative quantity, price or cost yields 0. For example, qty 100, price
            // 10.50 and cost 10.00 give 100 * 0.50 = 50.0.
            if (i_qty <= 0 || price <= 0 || avgPrice <= 0) {
                return result;
            }
            profitLoss = i_qty * (price - avgPrice);

        } catch (Exception e) {

        }
        result = profitLoss;
        return result;
    }

    /**
     * 已平仓盈亏=已平仓数量*（卖出成交价格-成本价）
     */
    public double getColsedProfitLoss() {
        double ColsedprofitLoss = 0.0;
        try {
            // Unlike getProfitLoss, there is no sign check and the digit count is fixed at 3, so
            // selling below cost gives a negative result. For example, 200 sold at 9.5 with cost
            // 10 gives -100.0. Any parse failure leaves 0.
            int i_qty = Integer.parseInt(qty_total_sell);
            int decimal = 3;

            double price = Double.parseDouble(NumberUtil.decimalFormat(
                    NumberUtil.getDouble(sell_filled_price, 0), decimal).replace(",", ""));
            double avgPrice = Double.parseDouble(NumberUtil.decimalFormat(
                    NumberUtil.getDouble(cost_price, 0), decimal).replace(",", ""));

            ColsedprofitLoss = i_qty * (price - avgPrice);
        } catch (Exception e) {

        }
        return ColsedprofitLoss;
    }

    /**
     * 参考盈亏比例=((参考价-成本价)/成本价)*100
     */
    public double getProfitLossPercentage() {
        double result = 0.0;
        double d_profitLoss = 0.0;
        try {
            // Quantity serves only the guard below; the percentage itself uses prices alone, e.g.
            // price 11 with cost 10 gives 10.0.
            int i_qty = Integer.parseInt(qty);


            int decimal = 3;
            double price = Double.parseDouble(NumberUtil.decimalFormat(
                    NumberUtil.getDouble(nominalPrice, 0), decimal).replace(",", ""));
            double avgPrice = Double.parseDouble(NumberUtil.decimalFormat(
                    NumberUtil.getDouble(cost_price, 0), decimal).replace(",", ""));

            if (price <= 0 || avgPrice <= 0 || i_qty <= 0) {
                return result;
            }
            d_profitLoss = ((price - avgPrice) / avgPrice) * 100;
        } catch (Exception e) {
            Log.e(DHI_TradeStockInfo.class.getSimpleName(),
                    "getProfitLossPercentage() 数据转换出错！");
            e.printStackTrace();
        }

        result = d_profitLoss;
        return result;
    }

    /**
     * 可用数量= 持仓-冻结
     */
    public long getAvailableQty() {
        // Subtracts qty_on_hold from qty, so 500 held with 200 locked by sell orders leaves 300.
        // If either string fails to parse, the result is 0 after logging. The qty_sellable field
        // is not read here.
        long availableQty = 0;
        try {
            long i_qty = Long.parseLong(qty);
            long i_qty_on_hold = Long.parseLong(qty_on_hold);

            availableQty = i_qty - i_qty_on_hold;
        } catch (Exception e) {
            Log.e(DHI_TradeStockInfo.class.getSimpleName(), "getAvailableQty() 数据转换出错！");
            e.printStackTrace();
        }
        return availableQty;
    }

    /**
     * 总数量= 持仓
     */
    public long getTotalQty() {
        // Returns qty parsed as a long, or 0 after logging when qty is null or not an integer.
        long availableQty = 0;
        try {
            long i_qty = Long.parseLong(qty);
            availableQty = i_qty;
        } catch (Exception e) {
            Log.e(DHI_TradeStockInfo.class.getSimpleName(), "getTotalQty() 数据转换出错！");
            e.printStackTrace();
        }
        return availableQty;
    }

}
