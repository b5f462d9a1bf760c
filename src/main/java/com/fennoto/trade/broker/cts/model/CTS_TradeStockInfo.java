/*
 * Holds one stock holding as strings and derives market value, profit and loss, its percentage,
 * available quantity and total quantity by parsing those strings on every call. Each getter
 * catches its own exceptions and returns zero on bad or missing input, so a zero can mean a real
 * zero or unparseable data. getMarketValue takes its quantity from getTotalQty.
 */
package com.fennoto.trade.broker.cts.model;

import android.util.Log;

import com.fennoto.trade.comm.util.NumberUtil;

import java.io.Serializable;

public class CTS_TradeStockInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String stock_code; // 股票代码

    public String stockName; // 股票名称

    public String qty; // 持有量
    
    public String qty_t_1; // t-1 的可用数量
    
    public String qty_t_2; // t-2 的可用数量
    
    public String qty_on_hold; // 在途冻结的数量

    public String marketCode; // 股票所属市场

    public String avg_price; // 平均成本
    
    public String nominalPrice; // 市价
    
    public String prevClose; // 昨收价
    
    public String market_code; // 股票所属市场
    
    public String ccy; // 货币代码
    
    public long getMarketValue(){
        long result = 0;
        try {
            long i_qty = getTotalQty();
            double d_nominalPrice = Double.parseDouble(nominalPrice);
            
            // The product is cast to long, dropping any fraction: 100 shares at 12.345 give 1234.5
            // and so 1234.
            result = (long)(i_qty * d_nominalPrice);
        } catch (Exception e) {
            // 不做处理
        }
        
        return result;
    }
    
    public double getProfitLoss(){
        double result = 0.0;
        try {
            // qty is parsed as int here but as long in getTotalQty, so a quantity beyond int range
            // makes this return 0.0.
            int i_qty = Integer.parseInt(qty);
            double d_profitLoss = 0.0;
            int percision = 3;
            
            // 如果是美股，先判断一下股价
            if("USA".equals(marketCode)){
                // Only marketCode is checked, not market_code. A USA price of 1 or more uses 2
                // digits and a price below 1 uses 4; every other market keeps 3.
                if(NumberUtil.getDouble(nominalPrice, 0.0) >= 1){
                    percision = 2;
                } else {
                    percision = 4;
                }
            }
            
            // Each price goes through NumberUtil.decimalFormat with percision, has its commas
            // removed and is parsed back, so the arithmetic uses these reformatted values, not the
            // raw strings.
            double d_nominalPrice = Double.parseDouble(NumberUtil.decimalFormat(Double.parseDouble(nominalPrice), percision).replace(",", ""));
            double d_avg_price = Double.parseDouble(NumberUtil.decimalFormat(Double.parseDouble(avg_price), percision).replace(",", ""));
            
            if(i_qty <= 0 || d_nominalPrice <= 0 || d_avg_price <= 0){
                return result;
            } else {
                // For example, qty 200, nominal 10.5 and average 10.0 give 200 * 0.5 = 100.0; any
                // non-positive input has already returned 0.0.
                d_profitLoss = i_qty * (d_nominalPrice - d_avg_price);
            }
            
            result = d_profitLoss;
        } catch (Exception e) {
            // 不做处理
        }
        
        return result;
    }

    public double getProfitLossPercentage() {
        double result = 0.0;

        try {

            int i_qty = Integer.parseInt(qty);
            double d_profitLoss = 0.0;
            // Always uses 3 digits, even for USA stocks, unlike getProfitLoss.
            double d_nominalPrice = Double.parseDouble(NumberUtil.decimalFormat(Double.parseDouble(nominalPrice), 3).replace(",", ""));
            double d_avg_price = Double.parseDouble(NumberUtil.decimalFormat(Double.parseDouble(avg_price), 3).replace(",", ""));

            if (d_nominalPrice <= 0 || d_avg_price <= 0 || i_qty <= 0) {
                return result;
            } else {
                // Percent change of price over cost: nominal 11 and average 10 give 10.0. qty only
                // has to be positive and does not scale the result.
                d_profitLoss = (d_nominalPrice - d_avg_price) / d_avg_price * 100;
            }

            result = d_profitLoss;

        } catch (Exception e) {
            Log.e(CTS_TradeStockInfo.class.getSimpleName(), "getProfitLossPercentage() 数据转换出错！");
            e.printStackTrace();
        }

        return result;
    }
    
    public long getAvailableQty() {
        long result = 0;

        try {

            long i_qty = Long.parseLong(qty);
            // A null or unparseable qty_on_hold makes the whole result 0 even when qty is valid,
            // and a hold larger than qty gives a negative number.
            long i_qty_on_hold = Long.parseLong(qty_on_hold);
            result = i_qty - i_qty_on_hold;

        } catch (Exception e) {
            Log.e(CTS_TradeStockInfo.class.getSimpleName(), "getAvailableQty() 数据转换出错！");
            e.printStackTrace();
        }

        return result;
    }

    public long getTotalQty() {
        long result = 0;

        try {
            long i_qty = Long.parseLong(qty);
            result = i_qty;

        } catch (Exception e) {
            Log.e(CTS_TradeStockInfo.class.getSimpleName(), "getTotalQty() 数据转换出错！");
            e.printStackTrace();
        }

        return result;
    }

    public static final int STOCK_NAME_INDEX = 0;

    public static final int STOCK_CODE_INDEX = 1;

    public static final int PRICE_INDEX = 2;// 市价

    public static final int MARKET_VALUE_INDEX = 3;// 市值

    public static final int QTY_INDEX = 4;// 持有量

    public static final int QTY_USE_INDEX = 5;// 可用量

    public static final int CCY_CODE_INDEX = 6;// 货币代码

    public static final int MARKET_CODE_INDEX = 7;// 市场代码

}
