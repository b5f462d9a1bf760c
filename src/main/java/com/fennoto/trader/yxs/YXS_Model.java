/*
 * Data models for a trading client: user details, cash per currency, purchasing power, quotes,
 * holdings, orders, trades, charges, buy/sell limits, and money and stock history, almost all held
 * as public String fields. Row types sit inside container models that extend MutiStructureModel,
 * whose getChildList hands back the container's row list so any container's rows can be walked the
 * same way. Integer constants in several classes number the columns of a row kind from zero. Only
 * a few types compute anything: FundsMain picks a currency row, TradeStockInfo turns its strings
 * and a separately set price into money figures, and OrderInfo reorders a date string.
 */
package com.fennoto.trader.yxs;

import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.TraderUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Pure holder: it has no state or methods of its own, and every nested type is static, so each
 * model is created on its own.
 */
public class YXS_Model {

    /**
     * The only model here declared public, so code outside this package can use it; every field is
     * a raw string with nothing parsed or checked.
     */
    public static class UserInfo extends TraderUtil.BaseModel {
        private static final long serialVersionUID = 1L;

        public String CN;  // 客户名称
        public String BD;  // 生日，MMdd
        public String CD;  // 生日，YYYYMMdd
        public String LDT;  // 上次登陆日期
        public String AID;  // 账户ID
        public String SX;
    }

    /**
     * Implements Serializable directly rather than extending TraderUtil.BaseModel, as
     * FundsCurrencyInfo, HistoryMoney, HistoryStock and TradeStockInfo also do.
     */
    static class UserShareholderInfo implements Serializable{
        private static final long serialVersionUID = 1L;

        public String partnerCode;
        public String marketCode;
    }


    static class FundsCurrencyInfo implements Serializable{
        private static final long serialVersionUID = 1L;

        public String ccy_code;
        public String callMargin;
        public String marginLimit;
        public String balance;
        public String withdraw;
        public String purchase;
        public String totalValue;
        public String marketValue;
    }

    static class PurchasingPowerMain extends TraderUtil.BaseModel {
        private static final long serialVersionUID = 1L;

        /**
         * The three amounts start as "0.0" and rate as "1.0", so a model that is never filled
         * still holds numeric strings rather than null.
         */
        public String purchasingPower = "0.0";
        public String marginableValue = "0.0";
        public String creditLimit = "0.0";
        public String rate = "1.0";
    }


    static class FundsMain extends MutiStructureModel {
        /**
         * Currency code that getDefaultFundsInfo prefers when choosing a row.
         */
        public static final String HKD = "HKD";
        private static final long serialVersionUID = 1L;

        /**
         * getChildList returns this same list object, not a copy, so changes made through either
         * one show in the other.
         */
        public List<FundsInfo> fundsList = new ArrayList<FundsInfo>();

        @Override
        public List getChildList() {

            return fundsList;
        }

        /**
         * Returns the first row whose AB equals ccyCode, scanning in list order; a null ccyCode or
         * no match gives null. fundsList is not null-checked here, unlike getDefaultFundsInfo.
         */
        public FundsInfo getFundsInfo(String ccyCode) {
            if (ccyCode != null) {
                for (int i = 0; i < fundsList.size(); i++) {
                    FundsInfo fundsInfo = fundsList.get(i);
                    if (ccyCode.equals(fundsInfo.AB)) {
                        return fundsInfo;
                    }
                }
                return null;
            }
            return null;
        }

        /**
         * Prefers the first row whose AB is "HKD", falls back to the first row, and returns null
         * when fundsList is null or empty. Example: rows with AB "USD" then "HKD" give the second;
         * rows "USD" then "CNY" give the "USD" row.
         */
        public FundsInfo getDefaultFundsInfo() {
            FundsInfo fundsInfo = null;
            if (fundsList != null && fundsList.size() > 0) {
                for (int i = 0; i < fundsList.size(); i++) {
                    FundsInfo tmpFundsInfo = fundsList.get(i);
                    if (HKD.equals(tmpFundsInfo.AB)) {
                        fundsInfo = tmpFundsInfo;
                        break;
                    }
                }
                // No HKD row was found, so the list's first entry becomes the default; the list is
                // known to be non-empty at this point.
                if (fundsInfo == null) {
                    fundsInfo = fundsList.get(0);
                }
                return fundsInfo;
            } else {
                return fundsInfo;
            }
        }

    }

    static class FundsInfo extends TraderUtil.BaseModel {
        private static final long serialVersionUID = 1L;

        public String AB;  // 币种代码
        public String strBalanceType;
        public String availableBalance ;  // 可取金额
        public String totalCash ; // 现金总结余
        public String pCash ; // 保证金多余金额
        public String frozenCash ; //已冻结金额
        public String BSC; // 现金明细
        public String CH; // 汇率
        public String CRC; // 对当前币种的汇率
        public String onwayCash;

        /**
         * Covers only seven fields; strBalanceType, pCash and onwayCash are left out of the text.
         */
        @Override
        public String toString() {
            return           "CRC:" + CRC +
                    ", AB:" + AB +
                    ", CH:" + CH +
                    ", BSC:" + BSC +
                    ", availableBalance:" + availableBalance +
                    ", totalCash:" + totalCash +
                    ", frozenCash:" + frozenCash ;
        }
    }

    /**
     * Has five price levels per side but only three amount levels; every quote value is a string,
     * and isBoolDelay is the only non-string field.
     */
    static class MarketStockInfo extends TraderUtil.BaseModel{
        private static final long serialVersionUID = 1L;

        public String stockCode; // 股票代码
        public String stockAbbrName; // 股票简称
        public String openPrice; // 开盘价
        public String highPrice; // 最高价
        public String lowPrice; // 最低价
        public String buyPrice; // 买一价
        public String buy2Price;
        public String buy3Price;
        public String buy4Price;
        public String buy5Price;
        public String sellPrice; // 卖一价
        public String sell2Price;
        public String sell3Price;
        public String sell4Price;
        public String sell5Price;
        public String buyAmount; // 买一量
        public String buy2Amount;
        public String buy3Amount;
        public String sellAmount; // 卖一量
        public String sell2Amount;
        public String sell3Amount;
        public String recentFilled; // 现价
        public String filledAmount; // 成交量
        public String chg; // 升跌
        public String chgper; // 升跌幅
        public String week52High; // 52周最高
        public String week52Low; // 52周最低
        public String pe;
        public String eps;
        public String prevClosePrice;
        public String result;
        public String errMsg;
        public boolean isBoolDelay;
    }



    /**
     * Container for TradeStockInfo rows, exposed through getChildList.
     */
    static class TradeStock extends MutiStructureModel {
        private static final long serialVersionUID = 1L;

        public List<TradeStockInfo> stockList = new ArrayList<TradeStockInfo>();


        @Override
        public List getChildList() {
            return stockList;
        }

    }

    /**
     * Implements Serializable explicitly as well as extending TraderUtil.BaseModel; orderId is its
     * only field.
     */
    static class OrderResult extends TraderUtil.BaseModel implements Serializable {
        private static final long serialVersionUID = 1L;

        public String orderId;
    }


    /**
     * A single holding. The values come in as strings, while price is set separately as a float,
     * and the getters combine the two into cost, value, profit and margin figures.
     */
    static class TradeStockInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Column positions 0 to 8 for a holding row; the fields of this class are never read
         * through them in the code here.
         */
        public static final int STOCK_CODE_INDEX = 0;
        public static final int STOCK_NAME_INDEX = 1;
        public static final int STOCK_PRICE_INDEX = 2;
        public static final int AVAILABLE_QUANTITY_INDEX = 3; // 可卖股数
        public static final int TOTAL_QUANTITY_INDEX = 4; // 所持股数
        public static final int MARKET_VALUE_INDEX = 5;
        public static final int REFERENCE_COST_INDEX = 6;
        public static final int REFERENCE_PROFIT_INDEX = 7;
        public static final int PROFIT_RADIO_INDEX = 8;

        public String IC; // 证券代码
        public String AQ; // 可卖数量
        public String HQ; // 总数量
        public String BT;
        public String PL; // 总数量
        public String PO; // 持仓的市价
        public String PP; // 持仓的市值
        public String AP; // 参考成本
        public String CP; //参考盈亏
        public String TPS;  // 币种
        public String XP; // 汇率
        public String PMP; // 保证金比例（百分比）
        public String stockName; // 股票名
        public int accuracy = 3;
        /**
         * Never filled from the string fields; it defaults to 0.0f, so every value getter that
         * multiplies by price returns 0 until price is set.
         */
        public float price;

        /**
         * Returns price × PP, also multiplied by XP unless TPS is "HKD". Example: price 2.0, PP
         * "100", XP "0.5" and TPS "USD" give 100.0; with TPS "HKD" the result is 200.0.
         */
        public double getTotalPPcash() {
            double totals = NumberUtil.getDouble(PP, 0.0);
            double exchange = NumberUtil.getDouble(XP, 0.0);

            // TPS is dereferenced with no null check, so it must be set before this call or a
            // NullPointerException is thrown; getTotalMarketValue relies on it the same way.
            if (!TPS.equals("HKD")) {
                return price * totals * exchange;
            } else {
                return price * totals;
            }
        }

        /**
         * Returns price × PL with no XP factor, whatever TPS holds. Example: price 10, PL "200"
         * gives 2000.0.
         */
        public double getMarketValue() {
            double totals = NumberUtil.getDouble(PL, 0.0);
            double exchange = NumberUtil.getDouble(XP, 0.0);

            return price * totals;
        }

        /**
         * Same shape as getTotalPPcash but uses PL: price × PL, times XP only when TPS is not
         * "HKD".
         */
        public double getTotalMarketValue() {
            double totals = NumberUtil.getDouble(PL, 0.0);
            double exchange = NumberUtil.getDouble(XP, 0.0);

            if (!TPS.equals("HKD")) {
                return price * totals * exchange;
            } else {
                return price * totals;
            }
        }

        /**
         * Returns AP as a double, with 0.0 passed to NumberUtil.getDouble as its fallback
         * argument.
         */
        public double getReferenceCost() {
            return NumberUtil.getDouble(AP, 0.0);
        }

        /**
         * Returns (price − AP) × PL. Example: price 12, AP "10", PL "300" give 600.0; a price
         * below AP gives a negative result.
         */
        public double getReferenceProfit() {
            double profit = (price - NumberUtil.getDouble(AP, 0.0)) * NumberUtil.getDouble(PL, 0.0);

            return profit;
        }

        /**
         * Same profit as getReferenceProfit, then always multiplied by XP, with no HKD check as in
         * getTotalMarketValue. Example: 600.0 with XP "0.5" gives 300.0.
         */
        public double getTotalReferenceProfit() {
            double profit = (price - NumberUtil.getDouble(AP, 0.0)) * NumberUtil.getDouble(PL, 0.0);
            double exchange = NumberUtil.getDouble(XP, 0.0);

            profit = profit * exchange;

            return profit;
        }

        /**
         * Treats PMP as a percentage of getMarketValue. Example: price 10, PL "200", PMP "50" give
         * 2000 × 0.5 = 1000.0.
         */
        public double getMarginValue(){
            double marginValue = getMarketValue() * (NumberUtil.getDouble(PMP, 0.0)/100);
            return marginValue;
        }

        public double getMarginPercent() {
            return NumberUtil.getDouble(PMP, 0.0);
        }

        /**
         * Lists only the eight coded quantity and price fields; the name, currency, rate, margin
         * and price values are left out.
         */
        @Override
        public String toString() {
            return "IC:" + IC +
                    ", AQ:" + AQ +
                    ", HQ:" + HQ +
                    ", BT:" + BT +
                    ", PL:" + PL +
                    ", PO:" + PO +
                    ", PP:" + PP +
                    ", AP:" + AP;

        }
    }

    static class OrderInfo extends TraderUtil.BaseModel {
        private static final long serialVersionUID = 1L;

        public String OID;  // 订单编号
        public String OT;
        public String DT; // 日期
        public String TM; // 时间
        public String SC; // 证券代码
        public String OS;  // 订单类型
        public String OP; // 交易价格
        public String HP;
        public String LP;
        public String OQ; // 委托数量
        public String FQ; // 已成交数量
        public String OSS; // 备注
        public String GTD; // 有效日期，ddMMyyyy
        public String EP;
        public String stockName;

        /**
         * Reorders an eight-character ddMMyyyy GTD into yyyy/MM/dd, so "ddMMyyyy" becomes
         * "yyyy/MM/dd"; any characters after the eighth are ignored.
         */
        public String getValidDateString() {
            String date;
            // The length check keeps substring(4, 8) from throwing on a short or missing GTD.
            if (GTD != null && GTD.length() >= 8) {
                String day   = GTD.substring(0, 2);
                String month = GTD.substring(2, 4);
                String year  = GTD.substring(4, 8);

                date = year + "/" + month + "/" + day;
            } else {
                // With no usable GTD the raw DT string is returned unchanged, so the result can be
                // in DT's format or be null.
                date = DT;

            }
            return date;
        }

        /**
         * stockName is not part of the text.
         */
        @Override
        public String toString() {
            return "OID:" + OID +
                    ", OT:" + OT +
                    ", DT:" + DT +
                    ", TM:" + TM +
                    ", SC:" + SC +
                    ", OS:" + OS +
                    ", OP:" + OP +
                    ", HP:" + HP +
                    ", LP:" + LP +
                    ", OQ:" + OQ +
                    ", FQ:" + FQ +
                    ", OSS:" + OSS +
                    ", GTD:" + GTD +
                    ", EP:" + EP;
        }
    }


    /**
     * Lets any container be handled as one type: each subclass returns its own row list field
     * through getChildList, as a raw List.
     */
    abstract static class MutiStructureModel extends TraderUtil.BaseModel {
        private static final long serialVersionUID = 1L;

        abstract public List getChildList();

    }

    static class OrderMain extends MutiStructureModel {
        private static final long serialVersionUID = 1L;

        public List<OrderInfo> orderList = new ArrayList<OrderInfo>();

        @Override
        public List getChildList() {

            return orderList;
        }

        /**
         * Column positions 0 to 10 for today's order rows; the ordering differs from
         * HistoryOrderIndex, so the two sets of constants can't be swapped for each other.
         */
        public static class TodayOrderIndex {
            public static final int STOCK_NAME = 0;
            public static final int TRADE_STATUS = 1;
            public static final int ORDER_PRICE = 2;
            public static final int ORDER_QUANTITY = 3;
            public static final int FILLED_QUANTITY = 4;
            public static final int FILLED_PRICE = 5;
            public static final int ORDER_SIDE = 6;
            public static final int TRADE_TYPE = 7;
            public static final int VALID_DATE = 8;
            public static final int ORDER_ID = 9;
            public static final int STOCK_CODE = 10;
        }


        // 0 = Order ID
        // 1 = Order Date
        // 2 = Market Name
        // 3 = Stock Name
        // 4 = Stock Code
        // 5 = Order Side
        // 6 = Order Price
        // 7 = Order Quantity
        // 8 = Order Status
        // 9 = Filled Quantity
        // 10 = Order Time
        public static class HistoryOrderIndex {

            public static final int ORDER_ID = 0;
            public static final int ORDER_DATE = 1;
            public static final int MARKET_NAME = 2;
            public static final int STOCK_NAME = 3;
            public static final int STOCK_CODE = 4;
            public static final int ORDER_SIDE = 5;
            public static final int ORDER_PRICE = 6;
            public static final int ORDER_QUANTITY = 7;
            public static final int ORDER_STATUS = 8;
            public static final int FILLED_QUANTITY = 9;
            public static final int ORDER_TIME = 10;
        }
    }

    /**
     * One money-history row; every field, the amount included, is a string.
     */
    static class HistoryMoney implements Serializable {
        private static final long serialVersionUID = 1L;

        public String market_code;
        public String ccyCode;
        public String number;
        public String amount;
        public String date;
        public String note;
    }

    /**
     * Static nested class: creating one needs no enclosing YXS_Model instance, like the
     * static sibling models.
     */
    static class HistoryMoneyMain extends MutiStructureModel implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Column order puts date first and market second, which is not the order the HistoryMoney
         * fields are declared in.
         */
        public static final int DATE = 0;
        public static final int NUMBER = 1;
        public static final int MARKET_CODE = 2;
        public static final int CURRENCY_CODE = 3;
        public static final int AMOUNT = 4;
        public static final int NOTE = 5;

        public List<HistoryMoney> historyMoneyList = new ArrayList<HistoryMoney>();

        @Override
        public List getChildList() {

            return historyMoneyList;
        }

    }

    /**
     * One stock-history row; ccyCode has no matching column constant in HistoryStockMain.
     */
    static class HistoryStock implements Serializable {
        private static final long serialVersionUID = 1L;

        public String date;
        public String number;
        public String marketCode;
        public String stockCode;
        public String stockName;
        public String amount;
        public String status;
        public String note;
        public String ccyCode;
    }

    static class HistoryStockMain extends MutiStructureModel implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Columns 0 to 7 follow the HistoryStock field order up to note.
         */
        public static final int DATE = 0;
        public static final int NUMBER = 1;
        public static final int MARKET_CODE = 2;
        public static final int STOCK_CODE = 3;
        public static final int STOCK_NAME = 4;
        public static final int AMOUNT = 5;
        public static final int STATUS = 6;
        public static final int NOTE = 7;

        public List<HistoryStock> historyStockList = new ArrayList<HistoryStock>();

        @Override
        public List getChildList() {

            return historyStockList;
        }

    }

    /**
     * Uses its own serialVersionUID rather than 1L, so serialized ChargeInfo data is checked
     * against that value.
     */
    static class ChargeInfo extends TraderUtil.BaseModel {
        private static final long serialVersionUID = -788127617531410395L;

        public String tradeMoney;
        public String commission;
        public String settleCharge;
        public String stampTax;

        public String tradeCharge;
        public String totalCharge;
    }

    /**
     * Both limits are kept as unparsed strings.
     */
    static class PowerInfo extends TraderUtil.BaseModel {
        private static final long serialVersionUID = 1L;

        public String maxBuy;
        public String maxSell;
    }

    static class TradeInfo extends TraderUtil.BaseModel {
        private static final long serialVersionUID = 1L;

        public String OID; // Order ID
        public String DT; // Date
        public String TM; // 时间
        public String SC; // 证券代码
        public String OS; // 订单类型
        public String TP; // 成交价
        public String FQ; // 成交量
        public String TO; // 成交额
        public String stockName; // stock name

        /**
         * stockName is not part of the text.
         */
        @Override
        public String toString() {
            return "OID:" + OID +
                    ", DT:" + DT +
                    ", TM:" + TM +
                    ", SC:" + SC +
                    ", OS:" + OS +
                    ", TP:" + TP +
                    ", FQ:" + FQ +
                    ", TO:" + TO;
        }
    }

    static class TradeMain extends MutiStructureModel {
        private static final long serialVersionUID = 1L;

        public List<TradeInfo> tradeList = new ArrayList<TradeInfo>();

        @Override
        public List getChildList() {
            return tradeList;
        }

        /**
         * Declares no column constants, unlike HistoryTrade.
         */
        public static class TodayTrade {
        }

        /**
         * Column positions 0 to 6 for trade history rows; the name comes first and the order ID
         * comes after the date.
         */
        public static class HistoryTrade {
            public static final int STOCK_NAME = 0;
            public static final int ORDER_SIDE = 1;
            public static final int TRADE_PRICE = 2;
            public static final int FILLED_QTY = 3;
            public static final int TRADE_DATE = 4;
            public static final int ORDER_ID = 5;
            public static final int STOCK_CODE = 6;
        }
    }

    /**
     * Carries the same eight coded fields as TradeStockInfo, but extends TraderUtil.BaseModel and
     * has no price or computed values.
     */
    static class StockInfo extends TraderUtil.BaseModel {
        private static final long serialVersionUID = 1L;

        public String IC; // 证券代码
        public String AQ; // 可卖数量
        public String HQ; // 总数量
        public String BT;
        public String PL; // 总数量
        public String PO; // 持仓的市价
        public String PP; // 持仓的市值
        public String AP;

        @Override
        public String toString() {
            return "IC:" + IC +
                    ", AQ:" + AQ +
                    ", HQ:" + HQ +
                    ", BT:" + BT +
                    ", PL:" + PL +
                    ", PO:" + PO +
                    ", PP:" + PP +
                    ", AP:" + AP;

        }

    }
}
