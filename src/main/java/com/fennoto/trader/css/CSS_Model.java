/*
 * Defines serializable data holders for a trading client: account, order, position, trade, fund,
 * history and quote records whose fields are mostly strings, plus container models that gather
 * those records in lists. Each container extends MutiStructureModel and hands back its list
 * through getChildList, so shared code can walk the children without knowing the concrete type.
 * Several classes carry int constants numbered from zero that name positions of values. A few
 * records derive values: OrderInfo rewrites an expiry date, TradeStockInfo computes value figures
 * from its string fields, and FundsMain picks a per-currency funds entry.
 */
package com.fennoto.trader.css;

import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.TraderUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no state of its own and only serves to group the nested model classes in one place.
 */
public class CSS_Model {

	/**
	 * 账户信息
	 */
	public static class UserInfo extends TraderUtil.BaseModel {
		/**
		 * Kept fixed so that instances serialized earlier still deserialize while the field layout
		 * stays compatible.
		 */
		private static final long serialVersionUID = 1L;
		public String AID;
		public String SX;
		public String CN;
		public String BD;
		public String LDT;
		public String CD;
	}

	/**
	 * 用户的交易所信息
	 */
	static class UserShareholderInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		public String marketCode; // SCD-市场代码
		public String partnerCode; // BPI-火伴编号
	}

	/**
	 * 交易费用信息
	 */
	static class ChargeInfo extends TraderUtil.BaseModel {
		/**
		 * Unlike its siblings this uses a generated-looking value rather than 1L; changing it
		 * makes previously serialized ChargeInfo objects fail with InvalidClassException.
		 */
		private static final long serialVersionUID = -788127617531410395L;
		/**
		 * All charge amounts are kept as text, so any arithmetic on them needs parsing by the
		 * caller first.
		 */
		public String commission;
		public String settleCharge;
		public String stampTax;
		public String totalCharge;
		public String tradeCharge;
		public String tradeMoney;
	}

	/**
	 * 委托信息
	 */
	static class OrderInfo extends TraderUtil.BaseModel {
		private static final long serialVersionUID = 1L;
		public String OID; // 委托编号
		public String OT; // 委托类型
		public String DT; // 日期 (yyyy/MM/dd)
		public String TM; // 时间(HH:mm:ss)
		public String SC; // 股票代码
		public String OS; // buy,sell
		public String OP; // 委托价格
		public String HP; // 市场最高价
		public String LP; // 市场最低价
		public String OQ; // 交易数量
		public String FQ; // 成交数量
		public String OSS; // 委托状态
		public String GTD; // 有效期(DDMMYYYY)
		public String EP; // 执行价(数值，非字符串)
		public String stockName;

		/**
		 * Turns GTD from day-month-year digits into year/month/day with slashes, the same layout
		 * as DT, so either can be shown in one column; for example "ddmmyyyy" becomes
		 * "yyyy/mm/dd". When GTD is null or shorter than eight characters the order date DT is
		 * returned instead, which may itself be null.
		 */
		public String getValidDateString() {
			String result = null;
			// The length check keeps the substring calls below from throwing
			// StringIndexOutOfBoundsException; characters after the eighth are ignored and the
			// digits are not validated.
			if (GTD != null && GTD.length() >= 8) {
				String day = GTD.substring(0, 2);
				String month = GTD.substring(2, 4);
				String year = GTD.substring(4, 8);
				result = year + "/" + month + "/" + day;
			} else {
				result = DT;
			}
			return result;
		}

		@Override
		public String toString() {
			// stockName is left out, so logs show only the fields that were read from the order
			// record.
			return "OID:" + OID + ", OT:" + OT + ", DT:" + DT + ", TM:" + TM
					+ ", SC:" + SC + ", OS:" + OS + ", OP:" + OP + ", HP:" + HP
					+ ", LP:" + LP + ", OQ:" + OQ + ", FQ:" + FQ + ", OSS:"
					+ OSS + ", GTD:" + GTD + ", EP:" + EP;
		}
	}

	/**
	 * 持仓信息
	 */
	static class StockInfo extends TraderUtil.BaseModel {
		private static final long serialVersionUID = 1L;
		public String IC; // 股票代码
		public String AQ; // 可卖股数
		public String HQ; // 总持仓
		public String BT; // 买入均价（美股、港股没有）
		public String PL; // 当前盈亏（美股、港股没有）
		public String PO; // 盈亏率（%）（美股、港股没有）
		public String PP; // 市值（美股、港股没有）
		public String AP; // 参考成本（美股、港股没有）

		@Override
		public String toString() {
			return "IC:" + IC + ", AQ:" + AQ + ", HQ:" + HQ + ", BT:" + BT
					+ ", PL:" + PL + ", PO:" + PO + ", PP:" + PP + ", AP:" + AP;
		}
	}

	/**
	 * 成交信息
	 */
	static class TradeInfo extends TraderUtil.BaseModel {
		private static final long serialVersionUID = 1L;
		public String OID; // 委托编号
		public String DT; // 委托日期
		public String TM; // 委托时间
		public String SC; // 股票代码
		public String OS; // 买卖方向
		public String TP; // 成交价格
		public String FQ; // 成交数量
		public String TO; // 成交编号
		public String stockName;

		@Override
		public String toString() {
			// As with OrderInfo, stockName is left out of the text.
			return "OID:" + OID + ", DT:" + DT + ", TM:" + TM + ", SC:" + SC
					+ ", OS:" + OS + ", TP:" + TP + ", FQ:" + FQ + ", TO:" + TO;
		}
	}

	/**
	 * 订单历史记录
	 */
	static class OrderDetail extends TraderUtil.BaseModel {
		private static final long serialVersionUID = 1L;

		public String orderId; // 订单编号
		public String orderNote; // 订单号
		public String marketCode; // 市场代码
		public String stockCode; // 股票代码
		public String ccyCode; // 货币代码
		public String orderSide; // 买卖方向：OS.BUY买，OS.SELL卖
		public String orderPrice; // 委托价
		public String orderQuantity; // 委托量
		public String orderStatus; // 委托状态：委托状态
		public String hostMessage; // 主机信息
		public String averagePrice; // 平均价
		public String notFilledQuantity; // 未成交量
		public String time; // 前端请求该订单时间
		public String userId; // 用户名
		// 委托状态
		/*
		 * "OT" Order filled completely(IB) "OF" Order filled partially(IB)
		 * "OPO" Cancellation for outstanding portion of order accepted and
		 * order cancelled(IB) "NOP" New order (IB) "AAO" Amendment of
		 * outstanding portion of order accepted and order remains valid(IB)
		 * "A0" Amendment request rejected and original order remains
		 * valid(IB)(refer to subcode) "A2" Amendment of outstanding portion of
		 * order accepted, filled portion remains valid and unfilled portion
		 * cancelled(IB) "AO" General error(IB) "A2" Cancellation request
		 * rejected and original order remains valid(IB) "40" General error(IB)
		 */
	}

	/**
	 * 账户当前币种的所有资金信息
	 */
	static class FundsInfo extends TraderUtil.BaseModel {
		private static final long serialVersionUID = 1L;

		public String CRC; // 基本币口
		public String AB; // 币种代码
		public String CH; // 可用资金
		public String BSC; // 最大可提取
		public String availableBalance;// 可用余额
		public String totalCash;// 总现金
		public String onwayCash;// 已冻结资金（在途）

		@Override
		public String toString() {
			// onwayCash is printed under the label frozenCash, so searches through logs must use
			// that label.
			return "CRC:" + CRC + ", AB:" + AB + ", CH:" + CH + ", BSC:" + BSC
					+ ", availableBalance:" + availableBalance + ", totalCash:"
					+ totalCash + ", frozenCash:" + onwayCash;
		}
	}

	/**
	 * 历史入金
	 */
	static class HistoryMoney implements Serializable {
		/**
		 * Implements Serializable directly instead of extending TraderUtil.BaseModel, unlike most
		 * records here.
		 */
		private static final long serialVersionUID = 1L;
		public String date;
		public String market_code;
		public String ccyCode;
		public String amount;
		public String note;
		public String number;
	}

	/**
	 * 历史股票信息 是什么股票的，该股票的余额？
	 */
	static class HistoryStock implements Serializable {
		private static final long serialVersionUID = 1L;
		public String date;// 日期
		public String number;// 编号？
		public String marketCode;// 市场代码
		public String stockCode;// 股票代码
		public String stockName;// 股票名称
		public String amount;// 数额
		public String status;// 状态
		public String note;// 提示？
		public String ccyCode; // --货币代码
	}

	/**
	 * 当前下单的交易信息
	 */
	static class TradeStockInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Positions zero to eight, one per displayed value of a holding, kept as plain ints so a
		 * view can address values by index.
		 */
		public static final int STOCK_CODE_INDEX = 0;
		public static final int STOCK_NAME_INDEX = 1;
		public static final int STOCK_PRICE_INDEX = 2;
		public static final int AVAILABLE_QUANTITY_INDEX = 3;
		public static final int TOTAL_QUANTITY_INDEX = 4;
		public static final int MARKET_VALUE_INDEX = 5;
		public static final int REFERENCE_COST_INDEX = 6;
		public static final int REFERENCE_PROFIT_INDEX = 7;
		public static final int PROFIT_RADIO_INDEX = 8;

		public String IC; // 股票代码
		public String AQ; // 可卖股数
		public String HQ; // 总持仓
		public String BT; // 买入均价（美股、港股没有）
		public String PL; // 当前盈亏（美股、港股没有）
		public String PO;
		public String PP; // 市值（美股、港股没有）
		public String AP;
		public String CP;

		/**
		 * Set separately from the string fields; the three value methods below all multiply by it,
		 * widened from float to double.
		 */
		public float price;
		public int accuracy = 3;
		public String stockName;

		@Override
		public String toString() {
			// CP, price, accuracy and stockName are not part of the text.
			return "IC:" + IC + ", AQ:" + AQ + ", HQ:" + HQ + ", BT:" + BT
					+ ", PL:" + PL + ", PO:" + PO + ", PP:" + PP + ", AP:" + AP;
		}

		/**
		 * Parses PO through NumberUtil.getDouble with 0.0 as the fallback argument and multiplies
		 * it by price; for example price 2.5 and PO "400" give 1000.0.
		 */
		public double getMarketValue() {
			double poDouble = NumberUtil.getDouble(PO, 0.0);
			double result = price * poDouble;
			return result;
		}

		/**
		 * Multiplies the parsed AP by the parsed PO, both with 0.0 as the fallback; for example AP
		 * "2.0" and PO "400" give 800.0.
		 */
		public double getReferenceCost() {
			double apDouble = NumberUtil.getDouble(AP, 0.0);
			double poDouble = NumberUtil.getDouble(PO, 0.0);
			double result = apDouble * poDouble;
			return result;
		}

		/**
		 * Computes the same figure as getMarketValue minus getReferenceCost, repeating both
		 * calculations inline rather than calling them; with price 2.5, AP "2.0" and PO "400" it
		 * returns 1000.0 minus 800.0, which is 200.0.
		 */
		public double getReferenceProfit() {
			double apDouble = NumberUtil.getDouble(AP, 0.0);
			double poDouble = NumberUtil.getDouble(PO, 0.0);
			double refereninceCost = apDouble * poDouble;
			double totals = NumberUtil.getDouble(PO, 0.0);

			double referenceProfit = price * totals - refereninceCost;
			return referenceProfit;

		}
	}

	/**
	 * Per-currency account summary, with every amount held as text exactly as received.
	 */
	static class FundsCurrencyInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String ccy_code;// 货币代码--HKD,USD
		public String balance;// 账户现金
		public String totalValue;// 账户总值
		public String purchase;// 剩余购买力
		public String withdraw;// 剩余可提 受到套现宽限期影响
		public String callMargin;// 追缴
		public String marginLimit;// 最大持仓限制
		public String marketValue;// 证券市值
	}

	/**
	 * Container for HistoryStock rows; its constants give positions zero to seven for the row
	 * values.
	 */
	static class HistoryStockMain extends MutiStructureModel implements
			Serializable {

		private static final long serialVersionUID = 1L;
		public static final int DATE = 0;
		public static final int NUMBER = 1;
		public static final int MARKET_CODE = 2;
		public static final int STOCK_CODE = 3;
		public static final int STOCK_NAME = 4;
		public static final int AMOUNT = 5;
		public static final int STATUS = 6;
		public static final int NOTE = 7;

		/**
		 * Public and replaceable; the constructor starts it empty rather than null, and
		 * getChildList returns whatever list the field currently holds.
		 */
		public List<HistoryStock> historyStockList;

		public HistoryStockMain() {
			historyStockList = new ArrayList<HistoryStock>();
		}

		@Override
		public List getChildList() {
			return historyStockList;
		}
	}

	/**
	 * This is a static nested class, so it can be constructed without an enclosing CSS_Model
	 * instance.
	 */
	static class HistoryMoneyMain extends MutiStructureModel implements Serializable {

		private static final long serialVersionUID = 1L;
		public static final int DATE = 0;
		public static final int NUMBER = 1;
		public static final int MARKET_CODE = 2;
		public static final int CURRENCY_CODE = 3;
		public static final int AMOUNT = 4;
		public static final int NOTE = 5;

		/**
		 * Filled by callers after construction; the constants above give positions zero to five
		 * for each row's values.
		 */
		public List<HistoryMoney> historyMoneyList;

		public HistoryMoneyMain() {
			historyMoneyList = new ArrayList<HistoryMoney>();
		}

		@Override
		public List getChildList() {
			return historyMoneyList;
		}
	}

	/**
	 * Container for TradeStockInfo holdings; the list starts empty and is exposed both as a public
	 * field and through getChildList.
	 */
	static class TradeStock extends MutiStructureModel {

		private static final long serialVersionUID = 1L;
		public List<TradeStockInfo> stockList;

		public TradeStock() {
			stockList = new ArrayList<TradeStockInfo>();
		}

		@Override
		public List getChildList() {
			return stockList;
		}

	}

	/**
	 * Container for TradeInfo rows, with nested holders for the value positions of trade listings.
	 */
	static class TradeMain extends MutiStructureModel {

		private static final long serialVersionUID = 1L;
		public List<TradeInfo> tradeList;

		public TradeMain() {
			tradeList = new ArrayList<TradeInfo>();
		}

		@Override
		public List getChildList() {
			return tradeList;
		}

		/**
		 * Positions zero to six for a historical trade row; this is a plain constant holder, not a
		 * model.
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

		/**
		 * Has no members, so it gives no positions for today's trades.
		 */
		public static class TodayTrade {

		}
	}

	/**
	 * Container for OrderInfo rows; the two nested holders give different layouts for history and
	 * today listings.
	 */
	static class OrderMain extends MutiStructureModel {

		private static final long serialVersionUID = 1L;
		public List<OrderInfo> orderList;

		public OrderMain() {
			orderList = new ArrayList<OrderInfo>();
		}

		@Override
		public List getChildList() {
			return orderList;
		}

		/**
		 * The same names sit at different positions than in TodayOrderIndex, for example
		 * STOCK_NAME is 3 here but 0 there, so each layout must use its own holder.
		 */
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
	}

	/**
	 * getChildList returns a raw List so each subclass can hand back its own typed list; callers
	 * receive elements without a type check and must cast them.
	 */
	abstract static class MutiStructureModel extends TraderUtil.BaseModel {
		private static final long serialVersionUID = 1L;

		public abstract List getChildList();
	}

    /**
     * Not declared static, so an instance can only be created through an enclosing CSS_Model
     * instance, as in outer.new PurchasingPowerMain().
     */
    class PurchasingPowerMain extends TraderUtil.BaseModel
    {
        private static final long serialVersionUID = 1L;
        public String purchasingPower;
    }

    static class FundsMain extends MutiStructureModel
    {
        private static final long serialVersionUID = 1L;
        /**
         * Created at declaration, so a new FundsMain starts with an empty list rather than null.
         */
        public List<FundsInfo> fundsList = new ArrayList<FundsInfo>();

        @Override
        public List getChildList()
        {
            return fundsList;
        }

        /**
         * Scans fundsList in order and returns the first entry whose AB equals ccyCode, comparing
         * case-sensitively; with duplicate codes the earliest entry wins, and null is returned
         * when nothing matches.
         */
        public FundsInfo getFundsInfo(String ccyCode)
        {
            // Returning early matters because ccyCode.equals is called below and would throw on
            // null; entries whose AB is null never match.
            if (null == ccyCode)
                return null;
            for (int i = 0; i < fundsList.size(); i++)
            {
                FundsInfo fundsInfo = fundsList.get(i);
                if (ccyCode.equals(fundsInfo.AB))
                {
                    return fundsInfo;
                }
            }
            return null;
        }
        /**
         * The currency preferred by getDefaultFundsInfo.
         */
        public final static String HKD = "HKD";

        /**
         * Prefers the first entry whose AB is HKD and otherwise falls back to the first entry; for
         * example a list of USD then HKD yields the HKD entry, while USD then EUR yields USD.
         * Returns null when the list is null or empty.
         */
        public FundsInfo getDefaultFundsInfo()
        {
            FundsInfo fundsInfo = null;
            // The null check is needed because fundsList is public and can be replaced, and the
            // size check keeps get(0) from throwing on an empty list.
            if ((null != fundsList) && (fundsList.size() > 0))
            {
                for (int i = 0; i < fundsList.size(); i++)
                {
                    FundsInfo tmpFundsInfo = fundsList.get(i);
                    if (HKD.equals(tmpFundsInfo.AB))
                    {
                        fundsInfo = tmpFundsInfo;
                        break;
                    }
                }
                if (null == fundsInfo)
                {
                    fundsInfo = fundsList.get(0);
                }
            }

            return fundsInfo;
        }
    }
    /**
     * Buy and sell limits are kept as text as received.
     */
    static class PowerInfo extends TraderUtil.BaseModel
    {
        private static final long serialVersionUID = 1L;
        public String maxBuy;
        public String maxSell;
    }

    /**
     * Carries the order id returned for a placed order, declaring Serializable explicitly on top
     * of its base class.
     */
    static class OrderResult extends TraderUtil.BaseModel implements Serializable
    {

        private static final long serialVersionUID = 1L;
        public String orderId;
    }

    /**
     * A quote snapshot with five bid and ask price levels, though quantities are held only for the
     * first three levels on each side.
     */
    static class MarketStockInfo extends TraderUtil.BaseModel
    {
        private static final long serialVersionUID = 1L;
        public String stockCode; // SC-股票代码
        public String stockAbbrName; // SA-股票简称
        public String highPrice; // HP-最高价
        public String lowPrice; // LP-最低价
        public String prevClosePrice; // PC-上一个收盘价
        public String openPrice; // OP-今日开盘价
        public String filledAmount; // FN-成交数量
        public String buyPrice; // BP1-买价1
        public String buyAmount; // BQ1-买价1数量
        public String sellPrice; // SP1-卖价1
        public String sellAmount; // SQ1-卖价1数量
        public String buy2Price; // BP2-买价2
        public String buy2Amount; // BQ2-买价2数量
        public String sell2Price; // SP2-卖价2
        public String sell2Amount; // SQ2-卖价2数量
        public String buy3Price; // BP3-买价3
        public String buy3Amount; // BQ3-买价3数量
        public String sell3Price; // SP3-卖价3
        public String sell3Amount; // SQ3-卖价3数量
        public String buy4Price; // BP4-买价4
        public String sell4Price; // SP4-卖价4
        public String buy5Price; // BP5-买价5
        public String sell5Price; // SP5-卖价5
        public String week52High; // 52W高价
        public String week52Low; // 52W低价
        public String pe; // PE-市赢率(动态市盈率)
        public String eps; // EPS-每股盈憺
        public String recentFilled; // RF-当笔成交价

        /**
         * Status and error text of the quote request travel with the data, so callers can check
         * them before trusting the price fields.
         */
        public String result; // 返回行情数据的结果
        public String errMsg; // 错误描述
        public String chg;// 涨跌颜色幅度
        public String chgper;// 涨跌颜色百分比
        /**
         * Marks whether the quote is delayed, so a view can label the data accordingly.
         */
        public boolean isBoolDelay;// 是否是延时的数据
    }
}
