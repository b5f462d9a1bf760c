package com.fennoto.trader.gtj;

import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.SMXTrader;

/**
 * Builds the XML replies for SMXTrader from GTJ_Model objects. Each reply starts with an XML
 * declaration and one root element, and every line ends in CRLF. An upstream result of "1" becomes
 * result="0" with the data rows. Anything else, including a null model, becomes result="-1" with
 * the content from getErrorXMLContent.
 */
public class GTJ_SMXTraderImpl extends SMXTrader {

    /**
     * accountType on this object decides whether the balance and holding replies carry real margin
     * figures or zeros.
     */
    private GTJ_Model.UserInfo userInfo = new GTJ_Model.UserInfo();
    /**
     * The holding reply reads stockCostList from this object to fill in cost and margin fields on
     * each holding.
     */
    private GTJ_Model.StockCostMain stockCostMain = new GTJ_Model.StockCostMain();

    @SuppressWarnings("null")
    private String getFundsInfo_respXml(GTJ_Model.FundsInfo fundsInfo) {
        // Only a success result emits <currency> rows. An empty currencyList gives a success root
        // with no children.
        StringBuffer fundsInfo_respXml = new StringBuffer();
        fundsInfo_respXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        if (fundsInfo != null && "1".equals(fundsInfo.result)) {
            fundsInfo_respXml.append("<query_balance_response result=\"0\">\r\n");
            for (int i = 0; i < fundsInfo.currencyList.size(); i++) {
                GTJ_Model.FundsCurrencyInfo currencyInfo = fundsInfo.currencyList.get(i);
                fundsInfo_respXml.append("<currency>\r\n");
                // The currency code is upper-cased, so a lower-case upstream code still comes out
                // in upper case.
                fundsInfo_respXml.append("<currency_code>" + currencyInfo.ccy_code.toUpperCase()
                        + "</currency_code>\r\n");
                // A missing balance is written as "0", not as an empty element.
                fundsInfo_respXml.append("<cash_balance>"
                        + (currencyInfo.balance == null ? "0" : currencyInfo.balance)
                        + "</cash_balance>\r\n");
                // available_balance is taken from the purchase field. The same field is also added
                // into total_value below.
                fundsInfo_respXml.append("<available_balance>"
                        + (currencyInfo.purchase == null ? "0" : currencyInfo.purchase)
                        + "</available_balance>\r\n");

                // total_value = market value + purchase. Both start at 0.0, so a missing or empty
                // field counts as zero. For example, purchase "1000.5" and market value "2500" sum
                // to 3500.5, which is formatted to three decimals, giving 3500.500 once any
                // grouping commas are removed.
                double marketValue = 0.0;
                double purchase = 0.0;
                String total_value = null;
                try {
                    if (currencyInfo.purchase != null && !"".equals(currencyInfo.purchase)) {
                        purchase = Double.parseDouble(currencyInfo.purchase);
                    }
                    if (currencyInfo.marketValue != null && !"".equals(currencyInfo.marketValue)) {
                        marketValue = Double.parseDouble(currencyInfo.marketValue);
                    }
                    // If either string fails to parse, the exception is swallowed and total_value
                    // stays null, so an empty <total_value/> is written while the other fields
                    // still appear.
                    total_value = NumberUtil.decimalFormat((marketValue + purchase), 3);
                    // Grouping commas from the formatter are stripped so the element holds a plain
                    // number.
                    total_value = total_value.replaceAll(",", "");
                } catch (Exception exError) {
                }
                // Unlike the balance fields, a missing market value is written empty, not "0".
                fundsInfo_respXml.append("<market_value>"
                        + (currencyInfo.marketValue == null ? "" : currencyInfo.marketValue)
                        + "</market_value>\r\n");
                fundsInfo_respXml.append("<total_value>"
                        + (total_value == null ? "" : total_value)
                        + "</total_value>\r\n");
                // frozen_cash is always written empty.
                fundsInfo_respXml.append("<frozen_cash>" + "" + "</frozen_cash>\r\n");

                if (userInfo != null && "MRGN".equals(userInfo.accountType)) { // 保證金現金戶
                    fundsInfo_respXml.append("<margin_limit>"
                            + (currencyInfo.marginLimit == null ? "0" : currencyInfo.marginLimit)
                            + "</margin_limit>\r\n");
                    // margin_available is filled from callMargin.
                    fundsInfo_respXml.append("<margin_available>"
                            + (currencyInfo.callMargin == null ? "0" : currencyInfo.callMargin)
                            + "</margin_available>\r\n");
                } else { // 現金戶
                    // Cash accounts always report zero margin, whatever the currency info holds.
                    fundsInfo_respXml.append("<margin_limit>" + "0" + "</margin_limit>\r\n");
                    fundsInfo_respXml.append("<margin_available>" + "0" + "</margin_available>\r\n");
                }
                fundsInfo_respXml.append("</currency>\r\n");
            }
        } else {
            fundsInfo_respXml.append("<query_balance_response result=\"-1\">\r\n");
            fundsInfo_respXml.append(getErrorXMLContent(fundsInfo, "N"));
        }
        fundsInfo_respXml.append("</query_balance_response>");
        return fundsInfo_respXml.toString();
    }

    @SuppressWarnings("null")
    private String getHoldingStock_respXml(GTJ_Model.TradeStock tradeStock) {
        // Runs before the merge loop below, which reads stockCostMain.
        getStockCost();

        // Copies avg_price, rate_margin and acceptable_value from the cost list onto each holding
        // with the same stock code. Holdings with no match keep their own values. If several cost
        // rows share a code, the last one wins. This changes the caller's TradeStockInfo objects,
        // and it runs even when the result is not "1".
        if (tradeStock != null) {
            for (int i = 0; i < tradeStock.stockList.size(); i++) {
                GTJ_Model.TradeStockInfo tradeStockInfo = tradeStock.stockList.get(i);
                for (int j = 0; j < stockCostMain.stockCostList.size(); j++) {
                    GTJ_Model.StockCost stockCost = stockCostMain.stockCostList.get(j);
                    // Codes must match exactly, since equals does no trimming or case folding.
                    if (tradeStockInfo.stock_code.equals(stockCost.stockCode)) { // 相對代碼一致
                        tradeStockInfo.avg_price = stockCost.averagePrice;
                        tradeStockInfo.rate_margin = stockCost.rate_margin;
                        tradeStockInfo.acceptable_value = stockCost.acceptable_value;
                    }
                }
            }
        }

        StringBuffer holdingStock_respXml = new StringBuffer();
        holdingStock_respXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        // The holding rows are only written on success. On failure the merge above has no effect
        // on the output.
        if (tradeStock != null && "1".equals(tradeStock.result)) {
            holdingStock_respXml.append("<query_holding_response result=\"0\">\r\n");
            for (int i = 0; i < tradeStock.stockList.size(); i++) {
                GTJ_Model.TradeStockInfo tradeStockInfo = tradeStock.stockList.get(i);
                holdingStock_respXml.append("<holding>\r\n");
                // A missing market code defaults to HKG. The value is upper-cased in both cases.
                holdingStock_respXml.append("<market_code>"
                        + (tradeStockInfo.market_code == null ? "HKG"
                                : tradeStockInfo.market_code).toUpperCase()
                        + "</market_code>\r\n");
                holdingStock_respXml.append("<item_code>"
                        + (tradeStockInfo.stock_code == null ? "" : tradeStockInfo.stock_code)
                        + "</item_code>\r\n");
                holdingStock_respXml.append("<item_name>"
                        + (tradeStockInfo.getLocaleName() == null ? "" : tradeStockInfo.getLocaleName())
                        + "</item_name>\r\n");
                holdingStock_respXml.append("<qty_available>"
                        + (tradeStockInfo.available_qty == null ? "0" : tradeStockInfo.available_qty)
                        + "</qty_available>\r\n");
                holdingStock_respXml.append("<market_value>"
                        + (tradeStockInfo.market_value == null ? "0" : tradeStockInfo.market_value)
                        + "</market_value>\r\n");
                holdingStock_respXml.append("<qty_total>"
                        + (tradeStockInfo.share_balance == null ? "0" : tradeStockInfo.share_balance)
                        + "</qty_total>\r\n");
                // A missing average price is written as "0.000". The other numeric fields fall
                // back to "0".
                holdingStock_respXml.append("<avg_price>"
                        + (tradeStockInfo.avg_price == null ? "0.000" : tradeStockInfo.avg_price)
                        + "</avg_price>\r\n");
                holdingStock_respXml
                        .append("<price>" + (tradeStockInfo.price == null ? "0" : tradeStockInfo.price)
                                + "</price>\r\n");

                // Margin rate and acceptable value only carry data for MRGN accounts, and they
                // come from the cost merge above.
                if (userInfo != null && "MRGN".equals(userInfo.accountType)) { // 保證金現金戶
                    holdingStock_respXml.append("<margin_rate>"
                            + (tradeStockInfo.rate_margin == null ? "0" : tradeStockInfo.rate_margin)
                            + "</margin_rate>\r\n");
                    holdingStock_respXml.append("<acceptable_value>"
                            + (tradeStockInfo.acceptable_value == null ? "0"
                                    : tradeStockInfo.acceptable_value)
                            + "</acceptable_value>\r\n");
                } else { // 現金戶
                    // Cash accounts always report zero margin rate and acceptable value.
                    holdingStock_respXml.append("<margin_rate>" + "0" + "</margin_rate>\r\n");
                    holdingStock_respXml.append("<acceptable_value>" + "0"
                            + "</acceptable_value>\r\n");
                }

                holdingStock_respXml.append("</holding>\r\n");
            }
        } else {
            holdingStock_respXml.append("<query_holding_response result=\"-1\">\r\n");
            holdingStock_respXml.append(getErrorXMLContent(tradeStock, "N"));
        }
        holdingStock_respXml.append("</query_holding_response>");
        return holdingStock_respXml.toString();
    }

    /**
     * Renders order history. Each order is emitted in list order, with both a raw code and a
     * display name for type and status.
     */
    private String getOrderHistory_respXml(GTJ_Model.OrderMain orderMain) {
        StringBuffer orderHistory_respXml = new StringBuffer();
        orderHistory_respXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        if (orderMain != null && "1".equals(orderMain.result)) {
            orderHistory_respXml.append("<query_historyorder_response result=\"0\">\r\n");
            for (int i = 0; i < orderMain.orderList.size(); i++) {
                GTJ_Model.OrderInfo orderInfo = orderMain.orderList.get(i);
                orderHistory_respXml.append("<order>\r\n");
                orderHistory_respXml.append("<order_id>" + orderInfo.orderId
                        + "</order_id>\r\n");
                orderHistory_respXml.append("<market_code>"
                        + (orderInfo.marketCode == null ? "HKG" : orderInfo.marketCode)
                                .toUpperCase()
                        + "</market_code>\r\n");
                orderHistory_respXml.append("<item_code>"
                        + (orderInfo.stockCode == null ? "" : orderInfo.stockCode) + "</item_code>\r\n");
                orderHistory_respXml.append("<item_name>"
                        + (orderInfo.getLocaleName() == null ? "" : orderInfo.getLocaleName())
                        + "</item_name>\r\n");
                orderHistory_respXml.append("<order_side>"
                        + (orderInfo.orderSide == null ? "" : orderInfo.orderSide)
                        + "</order_side>\r\n");
                orderHistory_respXml.append("<order_price>"
                        + (orderInfo.orderPrice == null ? "" : orderInfo.orderPrice)
                        + "</order_price>\r\n");
                orderHistory_respXml.append("<order_qty>"
                        + (orderInfo.orderQuantity == null ? "" : orderInfo.orderQuantity)
                        + "</order_qty>\r\n");
                orderHistory_respXml.append("<filled_qty>"
                        + (orderInfo.filledQuantity == null ? "" : orderInfo.filledQuantity)
                        + "</filled_qty>\r\n");
                orderHistory_respXml.append("<order_pricetype>"
                        + (orderInfo.priceType == null ? "" : orderInfo.priceType)
                        + "</order_pricetype>\r\n");

                // The display name is looked up from the raw orderType. A null lookup result is
                // written empty.
                String orderTypeName = getOrderTypeName(orderInfo.orderType);
                orderHistory_respXml.append("<order_typename>"
                        + (orderTypeName == null ? "" : orderTypeName)
                        + "</order_typename>\r\n");
                orderHistory_respXml.append("<order_status>"
                        + (orderInfo.orderStatus == null ? "" : orderInfo.orderStatus)
                        + "</order_status>\r\n");
                // The raw status and its looked-up name are both written, so clients can use
                // either.
                String orderStatusName = getOrderStatusName(orderInfo.orderStatus);
                orderHistory_respXml.append("<order_statusname>"
                        + (orderStatusName == null ? "" : orderStatusName)
                        + "</order_statusname>\r\n");
                // History orders pass date through getDateFromDateTime, while the today-order
                // reply writes date unchanged.
                String orderDate = getDateFromDateTime(orderInfo.date);
                orderHistory_respXml
                        .append("<order_date>"
                                + (orderDate == null ? "" : orderDate)
                                + "</order_date>\r\n");
                orderHistory_respXml.append("<order_time>"
                        + (orderInfo.time == null ? "" : orderInfo.time) + "</order_time>\r\n");

                orderHistory_respXml.append("</order>\r\n");
            }
        } else {
            orderHistory_respXml.append("<query_historyorder_response result=\"-1\">\r\n");
            orderHistory_respXml.append(getErrorXMLContent(orderMain, "N"));
        }
        orderHistory_respXml.append("</query_historyorder_response>");
        return orderHistory_respXml.toString();
    }

    /**
     * Same layout as the history reply, except that order_date is the raw date field.
     */
    private String getTodayOrder_respXml(GTJ_Model.OrderMain orderMain) {
        StringBuffer orderToday_respXml = new StringBuffer();
        orderToday_respXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        if (orderMain != null && "1".equals(orderMain.result)) {
            orderToday_respXml.append("<query_todayorder_response result=\"0\">\r\n");
            for (int i = 0; i < orderMain.orderList.size(); i++) {
                GTJ_Model.OrderInfo orderInfo = orderMain.orderList.get(i);
                orderToday_respXml.append("<order>\r\n");
                orderToday_respXml.append("<order_id>" + orderInfo.orderId + "</order_id>\r\n");
                orderToday_respXml.append("<market_code>"
                        + (orderInfo.marketCode == null ? "HKG" : orderInfo.marketCode)
                                .toUpperCase()
                        + "</market_code>\r\n");
                orderToday_respXml.append("<item_code>"
                        + (orderInfo.stockCode == null ? "" : orderInfo.stockCode) + "</item_code>\r\n");
                orderToday_respXml.append("<item_name>"
                        + (orderInfo.getLocaleName() == null ? "" : orderInfo.getLocaleName())
                        + "</item_name>\r\n");
                orderToday_respXml.append("<order_side>"
                        + (orderInfo.orderSide == null ? "" : orderInfo.orderSide)
                        + "</order_side>\r\n");
                orderToday_respXml.append("<order_price>"
                        + (orderInfo.orderPrice == null ? "" : orderInfo.orderPrice)
                        + "</order_price>\r\n");
                orderToday_respXml.append("<order_qty>"
                        + (orderInfo.orderQuantity == null ? "" : orderInfo.orderQuantity)
                        + "</order_qty>\r\n");
                orderToday_respXml.append("<filled_qty>"
                        + (orderInfo.filledQuantity == null ? "" : orderInfo.filledQuantity)
                        + "</filled_qty>\r\n");
                orderToday_respXml.append("<order_pricetype>"
                        + (orderInfo.priceType == null ? "" : orderInfo.priceType)
                        + "</order_pricetype>\r\n");

                String orderTypeName = getOrderTypeName(orderInfo.orderType);
                orderToday_respXml.append("<order_typename>"
                        + (orderTypeName == null ? "" : orderTypeName)
                        + "</order_typename>\r\n");
                orderToday_respXml.append("<order_status>"
                        + (orderInfo.orderStatus == null ? "" : orderInfo.orderStatus)
                        + "</order_status>\r\n");
                String orderStatusName = getOrderStatusName(orderInfo.orderStatus);
                orderToday_respXml.append("<order_statusname>"
                        + (orderStatusName == null ? "" : orderStatusName)
                        + "</order_statusname>\r\n");

                // The date is written as received, with no getDateFromDateTime step.
                orderToday_respXml
                        .append("<order_date>"
                                + (orderInfo.date == null ? "" : orderInfo.date) + "</order_date>\r\n");
                orderToday_respXml.append("<order_time>"
                        + (orderInfo.time == null ? "" : orderInfo.time) + "</order_time>\r\n");

                orderToday_respXml.append("</order>\r\n");
            }
        } else {
            orderToday_respXml.append("<query_todayorder_response result=\"-1\">\r\n");
            orderToday_respXml.append(getErrorXMLContent(orderMain, "N"));
        }
        orderToday_respXml.append("</query_todayorder_response>");
        return orderToday_respXml.toString();
    }

    private String getOrderDetail_respXml(GTJ_Model.OrderDetail orderDetail) {
        return null;
    }

    /**
     * Renders today's trades. All missing fields become empty elements, and only the market code
     * has a default.
     */
    private String getTodayTrade_respXml(GTJ_Model.TradeMain tradeMain) {
        StringBuffer todayTrade_respXml = new StringBuffer();
        todayTrade_respXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        if (tradeMain != null && "1".equals(tradeMain.result)) {
            todayTrade_respXml.append("<query_todaytrade_response result=\"0\">\r\n");
            for (int i = 0; i < tradeMain.tradeList.size(); i++) {
                GTJ_Model.TradeInfo tradeInfo = tradeMain.tradeList.get(i);
                todayTrade_respXml.append("<trade>\r\n");
                todayTrade_respXml.append("<order_id>"
                        + (tradeInfo.orderId == null ? "" : tradeInfo.orderId) + "</order_id>\r\n");
                todayTrade_respXml.append("<market_code>"
                        + (tradeInfo.marketCode == null ? "HKG" : tradeInfo.marketCode)
                                .toUpperCase()
                        + "</market_code>\r\n");
                todayTrade_respXml.append("<item_code>"
                        + (tradeInfo.stockCode == null ? "" : tradeInfo.stockCode) + "</item_code>\r\n");
                // Trades use the stockName field directly, not a locale-dependent name as orders
                // and holdings do.
                todayTrade_respXml.append("<item_name>"
                        + (tradeInfo.stockName == null ? "" : tradeInfo.stockName) + "</item_name>\r\n");
                todayTrade_respXml.append("<order_side>"
                        + (tradeInfo.orderSide == null ? "" : tradeInfo.orderSide) + "</order_side>\r\n");
                todayTrade_respXml.append("<trade_price>"
                        + (tradeInfo.tradePrice == null ? "" : tradeInfo.tradePrice)
                        + "</trade_price>\r\n");
                todayTrade_respXml.append("<trade_qty>"
                        + (tradeInfo.filledQty == null ? "" : tradeInfo.filledQty) + "</trade_qty>\r\n");
                todayTrade_respXml.append("<trade_date>"
                        + (tradeInfo.tradeDate == null ? "" : tradeInfo.tradeDate) + "</trade_date>\r\n");
                todayTrade_respXml.append("<trade_time>"
                        + (tradeInfo.tradeTime == null ? "" : tradeInfo.tradeTime) + "</trade_time>\r\n");

                todayTrade_respXml.append("</trade>\r\n");
            }
        } else {
            todayTrade_respXml.append("<query_todaytrade_response result=\"-1\">\r\n");
            todayTrade_respXml.append(getErrorXMLContent(tradeMain, "N"));
        }
        todayTrade_respXml.append("</query_todaytrade_response>");
        return todayTrade_respXml.toString();
    }

    /**
     * Renders trade history. Same fields as today's trades, but the date goes through
     * getDateFromDateTime.
     */
    private String getTradeHistory_respXml(GTJ_Model.TradeMain tradeMain) {
        StringBuffer historyTrade_respXml = new StringBuffer();
        historyTrade_respXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        if (tradeMain != null && "1".equals(tradeMain.result)) {
            historyTrade_respXml.append("<query_historytrade_response result=\"0\">\r\n");
            for (int i = 0; i < tradeMain.tradeList.size(); i++) {
                GTJ_Model.TradeInfo tradeInfo = tradeMain.tradeList.get(i);
                historyTrade_respXml.append("<trade>\r\n");
                historyTrade_respXml.append("<order_id>"
                        + (tradeInfo.orderId == null ? "" : tradeInfo.orderId) + "</order_id>\r\n");
                historyTrade_respXml.append("<market_code>"
                        + (tradeInfo.marketCode == null ? "HKG" : tradeInfo.marketCode)
                                .toUpperCase()
                        + "</market_code>\r\n");
                historyTrade_respXml.append("<item_code>"
                        + (tradeInfo.stockCode == null ? "" : tradeInfo.stockCode) + "</item_code>\r\n");
                historyTrade_respXml.append("<item_name>"
                        + (tradeInfo.stockName == null ? "" : tradeInfo.stockName) + "</item_name>\r\n");

                historyTrade_respXml.append("<order_side>"
                        + (tradeInfo.orderSide == null ? "" : tradeInfo.orderSide) + "</order_side>\r\n");
                historyTrade_respXml.append("<trade_price>"
                        + (tradeInfo.tradePrice == null ? "" : tradeInfo.tradePrice)
                        + "</trade_price>\r\n");
                historyTrade_respXml.append("<trade_qty>"
                        + (tradeInfo.filledQty == null ? "" : tradeInfo.filledQty) + "</trade_qty>\r\n");
                // A null from getDateFromDateTime is written as an empty element.
                String tradeDate = getDateFromDateTime(tradeInfo.tradeDate);
                historyTrade_respXml.append("<trade_date>"
                        + (tradeDate == null ? "" : tradeDate) + "</trade_date>\r\n");
                // The trade time is written under <order_time> in this reply, while the
                // today-trade reply uses <trade_time>. Clients read these names as they stand.
                historyTrade_respXml.append("<order_time>"
                        + (tradeInfo.tradeTime == null ? "" : tradeInfo.tradeTime) + "</order_time>\r\n");

                historyTrade_respXml.append("</trade>\r\n");
            }
        } else {
            historyTrade_respXml.append("<query_historytrade_response result=\"-1\">\r\n");
            historyTrade_respXml.append(getErrorXMLContent(tradeMain, "N"));
        }
        historyTrade_respXml.append("</query_historytrade_response>");
        return historyTrade_respXml.toString();
    }

    /**
     * A successful placement returns only the order id inside <order_snapshot>. A missing id gives
     * an empty element.
     */
    private String placeOrder_respXml(GTJ_Model.OrderResult orderResult) {
        StringBuffer placeOrder_respXml = new StringBuffer();
        placeOrder_respXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        if (orderResult != null && "1".equals(orderResult.result)) {
            placeOrder_respXml.append("<placeorder_response result=\"0\">\r\n");
            placeOrder_respXml.append("<order_snapshot>\r\n");
            placeOrder_respXml.append("<order_id>"
                    + (orderResult.orderId == null ? "" : orderResult.orderId) + "</order_id>\r\n");
            placeOrder_respXml.append("</order_snapshot>\r\n");
        } else {
            placeOrder_respXml.append("<placeorder_response result=\"-1\">\r\n");
            placeOrder_respXml.append(getErrorXMLContent(orderResult, "N"));
        }
        placeOrder_respXml.append("</placeorder_response>");
        return placeOrder_respXml.toString();
    }

    /**
     * A successful cancel has an empty body, and only the result attribute carries the outcome.
     */
    private String cancelOrder_respXml(GTJ_Model.OrderResult orderResult) {
        StringBuffer cancelOrder_respXml = new StringBuffer();
        cancelOrder_respXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        if (orderResult != null && "1".equals(orderResult.result)) {
            cancelOrder_respXml.append("<cancelorder_response result=\"0\">\r\n");
        } else {
            cancelOrder_respXml.append("<cancelorder_response result=\"-1\">\r\n");
            cancelOrder_respXml.append(getErrorXMLContent(orderResult, "N"));
        }
        cancelOrder_respXml.append("</cancelorder_response>");
        return cancelOrder_respXml.toString();
    }

    /**
     * A successful modify has an empty body under a modifyorder_response root, the element name
     * clients expect for a change.
     */
    private String changeOrder_respXml(GTJ_Model.OrderResult orderResult) {
        StringBuffer changeOrder_respXml = new StringBuffer();
        changeOrder_respXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        if (orderResult != null && "1".equals(orderResult.result)) {
            changeOrder_respXml.append("<modifyorder_response result=\"0\">\r\n");
        } else {
            changeOrder_respXml.append("<modifyorder_response result=\"-1\">\r\n");
            changeOrder_respXml.append(getErrorXMLContent(orderResult, "N"));
        }
        changeOrder_respXml.append("</modifyorder_response>");
        return changeOrder_respXml.toString();
    }

    private String getHistoryMoney_respXml(GTJ_Model.HistoryMoneyMain historyMoneyMain) {
        return null;
    }

}
