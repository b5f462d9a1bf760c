/*
 * Holds the data models for one trading back end: fee settings, order results, accounts, orders,
 * trades, stock holdings, funds and buying power. Every business value is a public String field,
 * and the models do no parsing of their own. Container models extend MultiStructureModel and
 * return their row list through getChildList, so generic code can walk any container the same way.
 * The order and trade rows turn compact digit strings into display date and time text. The nested
 * index classes give fixed column positions for laying rows out in tables. Only TradeStockInfo
 * does arithmetic, adding frozen and sellable quantities into one holding count.
 */
package com.fennoto.trader.tsci;

import com.fennoto.trader.TraderUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TSCI_Model {

    /**
     * 存入用户设定
     */
    public static class FeeInfo extends TraderUtil.BaseModel {
        /**
         * Every fee and rate below is stored as text. Callers must convert a value before
         * computing with it, and must allow for null wherever a value was never set.
         */
        private static final long serialVersionUID = 1L;
        public String SS;// FLOAT stock sell commission
        public String SR;// FLOAT stock buy commission
        public String MC;// FLOAT minimum commission
        public String MSS;// FLOAT minimum stamp duty
        public String XSS;// FLOAT stamp duty
        public String TF;// FLOAT transaction fee
        public String TS;// FLOAT Trading System Fee
        public String TSL;// FLOAT Trading System Levy
        public String CR;// FLOAT Currency Rate
        public String LR;// FLOAT Levy Rate
    }

    /**
     * 子账号下单结果
     */
    static class OrderResult extends TraderUtil.BaseModel {
        private static final long serialVersionUID = 1L;
        /**
         * errCode and flag carry the overall outcome, and aorl holds one String array per returned
         * order line. Nothing in this class checks that the three agree.
         */
        public String errCode;// STRING(5) 错误代码
        public int flag;// INT FLAG
        public List<String[]> aorl;// STRING two-dimensional array(订单信息，<br>
        //0-1:1:委托成功<br>
        //			1:0:零股追沽价低于成交价下限<br>
        //				--------------------------------------<br>
        //			订单编号1,*STRING（16）,</br>
        //			订单审核状态码1,</br>
        //			订单审核状态1,</br>
    }

    /**
     * Because this is a non-static inner class, an instance of any subclass needs an enclosing
     * TSCI_Model instance. The containers below extend the static MultiStructureModel instead.
     */
    public abstract class MutiStructureModel extends TraderUtil.BaseModel {
        private static final long serialVersionUID = 1L;

        public abstract List getChildList();

    }

    /**
     * Base for models that wrap a list of rows. getChildList returns a raw List, so a caller can
     * iterate any container without knowing its row type.
     */
    abstract static class MultiStructureModel extends TraderUtil.BaseModel {
        private static final long serialVersionUID = 1L;

        public abstract List getChildList();

    }

    static class AccountInfo extends TraderUtil.BaseModel {
        private static final long serialVersionUID = 1L;
        /**
         * Values are kept as text; startDate and endDate are not parsed or checked against each
         * other here.
         */
        public String accountId;// STRING（12）子账户号
        public String market; // 市场代码, SEHK为港股, US 为美股， SH 为上海A股，SZ 为深圳A股
        public String totalChargerMount; // 市值
        public String startDate; // 启用日期
        public String endDate; // 截止日期
        public String iscalProfitRate; // 盈利率：设置做空中国项目时该项有效
        public String Stock_Prop; // cash,证券属性CASH:现金账户；LMT:保证金账户
        public String accountNote; // 账户备注，该字段的内容是台各个不同账户的备注，用户可直接显示
    }

    static class AccountMain extends MultiStructureModel {
        private static final long serialVersionUID = 1L;
        /**
         * Starts as an empty list rather than null, so getChildList can be iterated at once. The
         * field itself is what gets returned, so edits to the returned list show up in the model.
         */
        public List<AccountInfo> accountList = new ArrayList<AccountInfo>();

        @Override
        public List getChildList() {
            return accountList;
        }

    }

    /**
     * Implements Serializable directly instead of extending TraderUtil.BaseModel, unlike the other
     * row models here.
     */
    static class OrderInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * 股票名称
         */
        public String stockName;// STRING(100)
        /**
         * 委托价格
         */
        public String orderPrice;// STRING(20)
        /**
         * 委托数量
         */
        public String orderQuantity;// STRING(20)
        /**
         * 委托状态
         */
        public String orderStatus;// STRING(20)
        /**
         * 买卖标识
         */
        public String orderSide;// STRING(20)
        /**
         * 成交数量
         */
        public String filledQuantity;// STRING(20)
        /**
         * 未成交数量
         */
        public String osQuantity;// STRING(20)
        /**
         * 委托类型
         */
        public String orderType;// STRING(100)
        /**
         * 价格类型
         */
        public String priceType;
        /**
         * 主机信息
         */
        public String hostMessage;
        /**
         * 委托时间
         */
        public String time;// STRING(20)
        /**
         * DATE
         */
        public String date;

        /**
         * 委托编号
         */
        public String orderId;// STRING(20)
        /**
         * 股票代码
         */
        public String stockCode;// STRING(20)
        public String market_code;
        public String accountId;


        /**
         * Always joins the two parts with a space, even when one is empty: for example, a null
         * date and a time of "93015" give " 09:30:15".
         */
        public String getFormattedDateTime() {
            return getFormattedDate() + " " + getFormattedTime();
        }

        public String getFormattedTime() {
            String strTime = "";
            // A null time yields an empty string, never an exception.
            if (time != null) {
                // Six or more digits are read as HHmmss and any extra characters are ignored, so
                // "143005" becomes "14:30:05".
                if (time.length() >= 6) {
                    String hour = time.substring(0, 2);
                    String minute = time.substring(2, 4);
                    String second = time.substring(4, 6);
                    strTime = hour + ":" + minute + ":" + second;
                } else if (time.length() == 5) {
                    String hour = time.substring(0, 1);
                    String minute = time.substring(1, 3);
                    String second = time.substring(3, 5);
                    strTime = "0" + hour + ":" + minute + ":" + second;
                }
            }
            return strTime;
        }

        public String getFormattedDate() {
            String strDate = "";
            if (date != null) {
                // Reads the first eight characters as yyyyMMdd; "12345678" becomes "1234-56-78". A
                // null value or fewer than eight characters gives "".
                if (date.length() >= 8) {
                    String year = date.substring(0, 4);
                    String month = date.substring(4, 6);
                    String day = date.substring(6, 8);
                    strDate = year + "-" + month + "-" + day;
                }
            }
            return strDate;
        }
    }

    static class OrderMain extends MultiStructureModel {
        private static final long serialVersionUID = 1L;
        public List<OrderInfo> orderList = new ArrayList<OrderInfo>();

        @Override
        public List getChildList() {
            return orderList;
        }

        /**
         * Fixed column positions for showing today's orders in a table. The values run from 0 to
         * 12 with no gaps, so a row layout built from them has 13 columns.
         */
        public static final class TodayOrderIndex {
            /**
             * 股票名称
             * 委托价格
             * 委托数量
             * 委托状态
             * 买卖标识
             * 成交数量
             * 未成交数量
             * 委托类型
             * 委托时间
             * 委托编号
             * 股票代码
             * 账户代码
             */
            public static final int STOCK_NAME = 0;
            public static final int ORDER_PRICE = 1;
            public static final int ORDER_QUANTITY = 2;
            public static final int ORDER_STATUS = 3;
            public static final int ORDER_SIDE = 4;
            public static final int FILLED_QUANTITY = 5;
            public static final int OUTSTANDING_QUANTITY = 6;
            public static final int ORDER_TYPE = 7;
            public static final int TIME = 8;
            public static final int ORDER_ID = 9;
            public static final int STOCK_CODE = 10;
            public static final int ACCOUNT_ID = 11;
            /**
             * Comes after ACCOUNT_ID, so host messages occupy the last column.
             */
            public static final int HOST_MESSAGE = 12;
        }
    }

    /**
     * Row model for a single fill. Its date and time fields use the same compact digit format as
     * OrderInfo.
     */
    static class TradeInfo extends TraderUtil.BaseModel {
        private static final long serialVersionUID = 1L;
        /**
         * 股票名称
         */
        public String stockName;// STRING(100)
        /**
         * 成交编号
         */
        public String orderId;// STRING(16)
        /**
         * 买卖标志
         */
        public String orderSide;// STRING(16)
        /**
         * 成交数量
         */
        public String filledQuantity;// STRING(16)
        /**
         * 成交价格
         */
        public String tradePrice;// STRING(16)
        /**
         * 成交时间
         */
        public String time;// STRING(20)
        /**
         * DATE
         */
        public String date;
        /**
         * 股票编号
         */
        public String stockCode;// STRING(20)
        public String accountId;
        public String market_code;

        /**
         * Same space-joined result as OrderInfo, including a leading or trailing space when one
         * part is empty.
         */
        public String getFormattedDateTime() {
            return getFormattedDate() + " " + getFormattedTime();
        }

        /**
         * Same rules as OrderInfo.getFormattedTime: six or more digits are read as HHmmss, five
         * digits get a leading zero on the hour, and anything else gives "".
         */
        public String getFormattedTime() {
            String strTime = "";
            if (time != null) {
                if (time.length() >= 6) {
                    String hour = time.substring(0, 2);
                    String minute = time.substring(2, 4);
                    String second = time.substring(4, 6);
                    strTime = hour + ":" + minute + ":" + second;
                } else if (time.length() == 5) {
                    String hour = time.substring(0, 1);
                    String minute = time.substring(1, 3);
                    String second = time.substring(3, 5);
                    strTime = "0" + hour + ":" + minute + ":" + second;
                }
            }
            return strTime;
        }

        /**
         * Needs at least eight characters in yyyyMMdd order; otherwise it returns "".
         */
        public String getFormattedDate() {
            String strDate = "";
            if (date != null) {
                if (date.length() >= 8) {
                    String year = date.substring(0, 4);
                    String month = date.substring(4, 6);
                    String day = date.substring(6, 8);
                    strDate = year + "-" + month + "-" + day;
                }
            }
            return strDate;
        }
    }

    static class TradeMain extends MultiStructureModel {
        private static final long serialVersionUID = 1L;
        public List<TradeInfo> tradeList = new ArrayList<TradeInfo>();

        @Override
        public List getChildList() {
            return tradeList;
        }

        /**
         * Column positions for today's trades. Time comes first here, unlike the order table,
         * where the stock name leads.
         */
        public static final class TodayTradeIndex {
            /**
             * 成交时间
             * 股票名称
             * 买卖标志
             * 成交数量
             * 成交价格
             * 成交编号
             * 股票编号
             */
            public static final int TRADE_TIME = 0;
            public static final int STOCK_NAME = 1;
            public static final int ORDER_SIDE = 2;
            public static final int FILLED_QUANTITY = 3;
            public static final int ORDER_PRICE = 4;
            public static final int TRADE_ID = 5;
            public static final int STOCK_CODE = 6;
        }
    }

    /**
     * 股票
     */
    static class TradeStock extends MultiStructureModel {
        private static final long serialVersionUID = 1L;
        /**
         * accountId and result describe the whole holdings reply, while stockList holds one entry
         * per stock.
         */
        public String accountId;
        public String result;
        public List<TradeStockInfo> stockList = new ArrayList<TradeStockInfo>();

        @Override
        public List getChildList() {
            return stockList;
        }

    }

    static class TradeStockInfo extends TraderUtil.BaseModel {
        private static final long serialVersionUID = 1L;
        public String stockName; // 股票名称
        public String qty; //持有数量
        public String availableQty; //可卖数量
        public String avg_price; //参考盈亏成本价
        public String market_code;
        public String stock_code;
        public String market_value; //市值
        public String ProfitLoss; //参考盈亏（浮动盈亏），数值单位是当前交易货币
        public String ProfitLossRate; //参考盈亏率，百分比（X%）格式
        public String today_trade; //今日交易数量，用来区别今日交易的股票，0 为未交易股票，>0 买入， <0 卖出
        public String discount_value; //市值折算
        public String discount_rate; //折算率，百分比（X%）格式
        public String nominalPrice; //实时股价
        public String qty_on_hold; //冻结数量
        public String qty_t_1; //T+1 数量
        public String qty_t_2; //T+2 数量
        /**
         * Column positions for a holdings table. HISTORY_HOLDING has no field of its own in this
         * class.
         */
        public static final int STOCK_NAME = 0;
        public static final int NOMINAL_PRICE = 1;
        public static final int AVAILABLE_QUANTITY = 2;
        public static final int TODAY_CHANGED_QUANTITY = 3;
        public static final int AVG_PRICE = 4;
        public static final int MARKET_VALUE = 5;
        public static final int PROFIT_VALUE = 6;
        public static final int PROFIT_RATE = 7;
        public static final int QUANTITY_ON_HOLD = 8;
        public static final int T_1 = 9;
        public static final int T_2 = 10;
        public static final int HISTORY_HOLDING = 11; //历史持仓
        public static final int STOCK_CODE = 12;

        public TradeStockInfo() {
        }

        /**
         * @return 冻结数量与可卖数量之和
         */
        public long getHoldingQty() {
            // Starts at 0, and is only replaced once both quantities parse, so any failure returns
            // 0 for the whole sum.
            long holdingQty = 0;
            try {
                // A null or empty string counts as zero. For example, qty_on_hold "100" with an
                // empty availableQty gives 100.
                long qty_on_hold_long = Long.parseLong(
                        qty_on_hold != null && !"".equals(qty_on_hold) ? qty_on_hold : "0");

                long availableQty_long = Long.parseLong(
                        availableQty != null && !"".equals(availableQty) ? availableQty : "0");

                // Both parts are parsed before anything is assigned, so a bad availableQty also
                // discards a valid qty_on_hold.
                holdingQty = qty_on_hold_long + availableQty_long;
            } catch (Exception exception) {
                // Non-numeric text such as "1.5" or "abc", or a number beyond the long range,
                // makes Long.parseLong throw. The stack trace is printed and 0 is returned.
                exception.printStackTrace();
            }

            return holdingQty;
        }
    }

    static class FundsInfo extends TraderUtil.BaseModel {
        /**
         * All amounts are text and nothing here computes totals. totalAmount, like the other
         * fields, is set by whoever fills the model.
         */
        private static final long serialVersionUID = 1L;
        public String availableBalance; // 现金，购买力
        public String purchasingPower; // 可提取现金
        public String market_code;
        public String accountId;
        public String profit; //参考盈亏
        public String marketValue; // 总市值
        public String creditLimit; // 信贷额度
        public String firstAmount; // 账户净值
        public String cashOnhold; //现金冻结
        public String indicator; //帐户类型
        public String cashOnly; // 可用现金，可取现金
        public String stockType; // 证券属性: CASH：现金账户 LMT：保证金账户
        public String rateProfit; //参考盈亏率，百分比（X%）格式
        public String totalAmount;
    }

    /**
     * 注册信息，登录信息, 用户信息
     */
    static class UserInfo extends TraderUtil.BaseModel {
        /**
         * Declares no fields of its own; anything it carries comes from TraderUtil.BaseModel.
         */
        private static final long serialVersionUID = 1L;
    }

    static class PowerInfo extends TraderUtil.BaseModel implements Serializable {
        /**
         * The three limits are kept as text exactly as given and are not compared with holdings or
         * funds here.
         */
        private static final long serialVersionUID = 1L;
        public String maxBuy;// STRING(20) 最大可购买数量
        public String maxSell;// STRING(20) 最大可沽清数量
        public String maxBroken;// STRING(20) 最大可追数量

    }
}
