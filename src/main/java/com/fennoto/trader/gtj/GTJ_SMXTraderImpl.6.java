package com.fennoto.trader.gtj;

import com.fennoto.trader.SMXTrader;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * GTJ trader implementation. The parsing helpers read XML responses from the GTJ service
 * and map them into the GTJ_Model types for login, password change, funds, stock holdings
 * and order lists.
 */
public class GTJ_SMXTraderImpl extends SMXTrader {

    private String result;

    /**
     * Builds a UserInfo from a login response. Shareholder entries and name fields are filled only
     * when result is "1", but result is copied either way, so callers check m.result before
     * reading the other fields.
     */
    private GTJ_Model.UserInfo parseLogin(Element response){
        GTJ_Model.UserInfo m = new GTJ_Model.UserInfo();

        String result = null;
        // Only the first result element counts, and only when its first child is a text node. For
        // example, <result>1</result> gives "1", <result/> gives null, and <result> 1</result>
        // gives " 1", which fails the exact check below. item(0) is null when the tag is absent,
        // so a response without result throws here.
        Node resultNode = response.getElementsByTagName("result").item(0).getFirstChild();
        if(resultNode != null && resultNode.getNodeType() == Node.TEXT_NODE)
            result = resultNode.getNodeValue();

        // Success is exactly the string "1". Any other value, including null, takes the error
        // branch and reads err_msg instead.
        if("1".equals(result)){
            // getElementsByTagName searches all descendants in document order. Every market
            // element under response, however deeply nested, adds one shareholder entry.
            NodeList markets = response.getElementsByTagName("market");
            if(markets != null){
                for(int i=0;i<markets.getLength();i++){
                    // The cast holds because getElementsByTagName returns only Element nodes.
                    Element market = (Element) markets.item(i);

                    GTJ_Model.UserShareholderInfo info = new GTJ_Model.UserShareholderInfo();

                    // market_code and partner_code must exist inside each market element.
                    // Otherwise item(0) is null and this method throws, since nothing here catches
                    // it.
                    Node marketCodeNode = market.getElementsByTagName("market_code").item(0).getFirstChild();
                    if(marketCodeNode != null && marketCodeNode.getNodeType() == Node.TEXT_NODE)
                        info.marketCode = marketCodeNode.getNodeValue();

                    Node partnerCodeNode = market.getElementsByTagName("partner_code").item(0).getFirstChild();
                    if(partnerCodeNode != null && partnerCodeNode.getNodeType() == Node.TEXT_NODE)
                        info.partnerCode = partnerCodeNode.getNodeValue();

                    m.shareholderList.add(info);
                }
            }

            // These lookups search the whole response rather than a market element, and they take
            // the first match. The engNameNode variable is reused for the tags that follow.
            Node engNameNode = response.getElementsByTagName("eng_name").item(0).getFirstChild();
            if(engNameNode != null && engNameNode.getNodeType() == Node.TEXT_NODE)
                m.engName = engNameNode.getNodeValue();

                engNameNode = response.getElementsByTagName("chs_name").item(0).getFirstChild();
            if(engNameNode != null && engNameNode.getNodeType() == Node.TEXT_NODE)
                m.chsName = engNameNode.getNodeValue();


                engNameNode = response.getElementsByTagName("account_type").item(0).getFirstChild();
            if(engNameNode != null && engNameNode.getNodeType() == Node.TEXT_NODE)
                m.accountType = engNameNode.getNodeValue();

                // trade_type is stored under the name tradePermission.
                engNameNode = response.getElementsByTagName("trade_type").item(0).getFirstChild();
            if(engNameNode != null && engNameNode.getNodeType() == Node.TEXT_NODE)
                m.tradePermission = engNameNode.getNodeValue();

            // Cleared on success, so errMsg is null whenever result is "1".
            m.errMsg = null;
        }else{
            // On failure err_msg must be present. An empty err_msg leaves errMsg unset while
            // result still carries the failure code.
            Node messageNode = response.getElementsByTagName("err_msg").item(0).getFirstChild();
            if(messageNode != null && messageNode.getNodeType() == Node.TEXT_NODE)
                m.errMsg = messageNode.getNodeValue();
        }

        m.result = result;

        return m;
    }

    /**
     * Returns the raw result text of a password change response. It is null when the result
     * element is empty or its first child is not text, and the call throws when there is no result
     * element.
     */
    private String parseChangePwdResponse(Element response){
        String result = null;
        Node resultNode = response.getElementsByTagName("result").item(0).getFirstChild();
        if(resultNode != null && resultNode.getNodeType() == Node.TEXT_NODE)
            result = resultNode.getNodeValue();

        return  result;
    }

    /**
     * Builds a FundsInfo with one FundsCurrencyInfo per currency element. Every child tag is
     * optional: a missing or empty tag leaves that field unset instead of throwing. Values are
     * kept as the text received, with no numeric parsing.
     */
    private GTJ_Model.FundsInfo parseFundsInfo(Element response) {
        GTJ_Model.FundsInfo m = new GTJ_Model.FundsInfo();

        String result = null;
        Node resultNode = response.getElementsByTagName("result").item(0).getFirstChild();
        if(resultNode != null && resultNode.getNodeType() == Node.TEXT_NODE)
            result = resultNode.getNodeValue();

        if ("1".equals(result)) {
            // With result "1" and no currency elements, currencyList stays empty and the call
            // still counts as a success.
            NodeList currencyNodeList = response.getElementsByTagName("currency");

               for (int i = 0; i < currencyNodeList.getLength(); i++) {
                Element currencyElement = (Element) currencyNodeList.item(i);

                GTJ_Model.FundsCurrencyInfo currencyInfo = new GTJ_Model.FundsCurrencyInfo();

                // Lookups are scoped to this currency element, so a value never comes from a
                // sibling currency.
                NodeList ccyCodeNodeList = currencyElement.getElementsByTagName("ccy_code");
                if (ccyCodeNodeList != null && ccyCodeNodeList.getLength() > 0) {
                    Node ccyCodeNode = ccyCodeNodeList.item(0).getFirstChild();
                    if (ccyCodeNode != null && ccyCodeNode.getNodeType() == Node.TEXT_NODE)
                        currencyInfo.ccy_code = ccyCodeNode.getNodeValue();
                }

                NodeList balanceNodeList = currencyElement.getElementsByTagName("balance");
                if (balanceNodeList != null && balanceNodeList.getLength() > 0) {
                    Node balanceNode = balanceNodeList.item(0).getFirstChild();
                    if (balanceNode != null && balanceNode.getNodeType() == Node.TEXT_NODE)
                        currencyInfo.balance = balanceNode.getNodeValue();
                }

                NodeList purchaseNodeList = currencyElement.getElementsByTagName("purchase");
                if (purchaseNodeList != null && purchaseNodeList.getLength() > 0) {
                    Node purchaseNode = purchaseNodeList.item(0).getFirstChild();
                    if (purchaseNode != null && purchaseNode.getNodeType() == Node.TEXT_NODE)
                        currencyInfo.purchase = purchaseNode.getNodeValue();
                }

                NodeList withdrawNodeList = currencyElement.getElementsByTagName("withdraw");
                if (withdrawNodeList != null && withdrawNodeList.getLength() > 0) {
                    Node withdrawNode = withdrawNodeList.item(0).getFirstChild();
                    if (withdrawNode != null && withdrawNode.getNodeType() == Node.TEXT_NODE)
                        currencyInfo.withdraw = withdrawNode.getNodeValue();
                }

                NodeList marginLimitNodeList = currencyElement.getElementsByTagName("margin_limit");
                if (marginLimitNodeList != null && marginLimitNodeList.getLength() > 0) {
                    Node marginLimitNode = marginLimitNodeList.item(0).getFirstChild();
                    if (marginLimitNode != null && marginLimitNode.getNodeType() == Node.TEXT_NODE)
                        currencyInfo.marginLimit = marginLimitNode.getNodeValue();
                }

                NodeList callMarginNodeList = currencyElement.getElementsByTagName("call_margin");
                if (callMarginNodeList != null && callMarginNodeList.getLength() > 0) {
                    Node callMarginNode = callMarginNodeList.item(0).getFirstChild();
                    if (callMarginNode != null && callMarginNode.getNodeType() == Node.TEXT_NODE)
                        currencyInfo.callMargin = callMarginNode.getNodeValue();
                }

                NodeList marketValueNodeList = currencyElement.getElementsByTagName("market_value");
                if (marketValueNodeList != null && marketValueNodeList.getLength() > 0) {
                    Node marketValueNode = marketValueNodeList.item(0).getFirstChild();
                    if (marketValueNode != null && marketValueNode.getNodeType() == Node.TEXT_NODE)
                        currencyInfo.marketValue = marketValueNode.getNodeValue();
                }

                m.currencyList.add(currencyInfo);
            }

            m.errMsg = null;
        } else {
            Node messageNode = response.getElementsByTagName("err_msg").item(0).getFirstChild();
            if (messageNode != null && messageNode.getNodeType() == Node.TEXT_NODE)
                m.errMsg = messageNode.getNodeValue();
        }

        m.result = result;

        return m;
    }

    /**
     * Builds a TradeStock from a holdings response, with one TradeStockInfo per stock element.
     * Every per-stock tag is optional. Only result is required, plus err_msg when result is not
     * "1".
     */
    private GTJ_Model.TradeStock parseTradeStock(Element element) {
        GTJ_Model.TradeStock tradeStock = new GTJ_Model.TradeStock();

        String result = null;
        Node resultNode = element.getElementsByTagName("result").item(0).getFirstChild();
        if (resultNode != null && resultNode.getNodeType() == Node.TEXT_NODE)
            result = resultNode.getNodeValue();

        if ("1".equals(result)) {

            NodeList nodeList = element.getElementsByTagName("stock");
            for (int i = 0; i < nodeList.getLength(); i++) {

                GTJ_Model.TradeStockInfo tradeStockInfo = new GTJ_Model.TradeStockInfo();

                Element tempElement = (Element) nodeList.item(i);

                NodeList stockNameNodeList = tempElement.getElementsByTagName("stock_name");
                if (stockNameNodeList != null && stockNameNodeList.getLength() > 0) {
                    Node stockNameNode = stockNameNodeList.item(0).getFirstChild();
                    if (stockNameNode != null && stockNameNode.getNodeType() == Node.TEXT_NODE)
                        tradeStockInfo.stock_name = stockNameNode.getNodeValue();
                }

                NodeList engNameNodeList = tempElement.getElementsByTagName("eng_name");
                if (engNameNodeList != null && engNameNodeList.getLength() > 0) {
                    Node engNameNode = engNameNodeList.item(0).getFirstChild();
                    if (engNameNode != null && engNameNode.getNodeType() == Node.TEXT_NODE)
                        tradeStockInfo.english_name = engNameNode.getNodeValue();
                }

                NodeList priceNodeList = tempElement.getElementsByTagName("price");
                if (priceNodeList != null && priceNodeList.getLength() > 0) {
                    Node priceNode = priceNodeList.item(0).getFirstChild();
                    if (priceNode != null && priceNode.getNodeType() == Node.TEXT_NODE)
                        tradeStockInfo.price = priceNode.getNodeValue();
                }

                NodeList marketValueNodeList = tempElement.getElementsByTagName("market_value");
                if (marketValueNodeList != null && marketValueNodeList.getLength() > 0) {
                    Node marketValueNode = marketValueNodeList.item(0).getFirstChild();
                    if (marketValueNode != null && marketValueNode.getNodeType() == Node.TEXT_NODE)
                        tradeStockInfo.market_value = marketValueNode.getNodeValue();
                }

                // The tag and field names differ here: qty goes to share_balance, qty_use to
                // available_qty and prev_close to yesterday_close_price.
                NodeList qtyNodeList = tempElement.getElementsByTagName("qty");
                if (qtyNodeList != null && qtyNodeList.getLength() > 0) {
                    Node qtyNode = qtyNodeList.item(0).getFirstChild();
                    if (qtyNode != null && qtyNode.getNodeType() == Node.TEXT_NODE)
                        tradeStockInfo.share_balance = qtyNode.getNodeValue();
                }

                NodeList qtyUseNodeList = tempElement.getElementsByTagName("qty_use");
                if (qtyUseNodeList != null && qtyUseNodeList.getLength() > 0) {
                    Node qtyUseNode = qtyUseNodeList.item(0).getFirstChild();
                    if (qtyUseNode != null && qtyUseNode.getNodeType() == Node.TEXT_NODE)
                        tradeStockInfo.available_qty = qtyUseNode.getNodeValue();
                }

                NodeList prevCloseNodeList = tempElement.getElementsByTagName("prev_close");
                if (prevCloseNodeList != null && prevCloseNodeList.getLength() > 0) {
                    Node prevCloseNode = prevCloseNodeList.item(0).getFirstChild();
                    if (prevCloseNode != null && prevCloseNode.getNodeType() == Node.TEXT_NODE)
                        tradeStockInfo.yesterday_close_price = prevCloseNode.getNodeValue();
                }

                NodeList rateMarginNodeList = tempElement.getElementsByTagName("rate_margin");
                if (rateMarginNodeList != null && rateMarginNodeList.getLength() > 0) {
                    Node rateMarginNode = rateMarginNodeList.item(0).getFirstChild();
                    if (rateMarginNode != null && rateMarginNode.getNodeType() == Node.TEXT_NODE)
                        tradeStockInfo.rate_margin = rateMarginNode.getNodeValue();
                }

                // Tag names are case sensitive, so this must stay AcceptableValue to match the
                // response.
                NodeList acceptableValueNodeList = tempElement.getElementsByTagName("AcceptableValue");
                if (acceptableValueNodeList != null && acceptableValueNodeList.getLength() > 0) {
                    Node acceptableValueNode = acceptableValueNodeList.item(0).getFirstChild();
                    if (acceptableValueNode != null && acceptableValueNode.getNodeType() == Node.TEXT_NODE)
                        tradeStockInfo.acceptable_value = acceptableValueNode.getNodeValue();
                }

                NodeList ccy_codeNodeList = tempElement.getElementsByTagName("ccy_code");
                if (ccy_codeNodeList != null && ccy_codeNodeList.getLength() > 0) {
                    Node ccy_codeNode = ccy_codeNodeList.item(0).getFirstChild();
                    if (ccy_codeNode != null && ccy_codeNode.getNodeType() == Node.TEXT_NODE)
                        tradeStockInfo.currency_code = ccy_codeNode.getNodeValue();
                }

                NodeList market_codeNodeList = tempElement.getElementsByTagName("market_code");
                if (market_codeNodeList != null && market_codeNodeList.getLength() > 0) {
                    Node market_codeNode = market_codeNodeList.item(0).getFirstChild();
                    if (market_codeNode != null && market_codeNode.getNodeType() == Node.TEXT_NODE)
                        tradeStockInfo.market_code = market_codeNode.getNodeValue();
                }

                NodeList stock_codeNodeList = tempElement.getElementsByTagName("stock_code");
                if (stock_codeNodeList != null && stock_codeNodeList.getLength() > 0) {
                    Node stock_codeNode = stock_codeNodeList.item(0).getFirstChild();
                    if (stock_codeNode != null && stock_codeNode.getNodeType() == Node.TEXT_NODE)
                        tradeStockInfo.stock_code = stock_codeNode.getNodeValue();
                }

                tradeStock.stockList.add(tradeStockInfo);
            }
            tradeStock.errMsg = null;
        } else {
            Node messageNode = element.getElementsByTagName("err_msg").item(0).getFirstChild();
            if (messageNode != null && messageNode.getNodeType() == Node.TEXT_NODE)
                tradeStock.errMsg = messageNode.getNodeValue();
        }

        tradeStock.result = result;

        return tradeStock;
    }

    /**
     * Builds an OrderMain from an order list response, with one OrderInfo per order element.
     * Exceptions raised while parsing never reach the caller, so inspect m.result to tell success
     * from a partial parse.
     */
    private GTJ_Model.OrderMain parseOrderList(Element response){
        GTJ_Model.OrderMain m = new GTJ_Model.OrderMain();
        // Any exception thrown in this block, such as one from a missing required tag, is caught
        // and dropped. The caller then gets m as filled so far: orders already added stay in
        // orderList, and result is never assigned.
        try {

            String result = null;
            Node resultNode = response.getElementsByTagName("result").item(0).getFirstChild();
            if (resultNode != null && resultNode.getNodeType() == Node.TEXT_NODE)
                result = resultNode.getNodeValue();

            if ("1".equals(result)) {
                NodeList markets = response.getElementsByTagName("order");
                for (int i = 0; i < markets.getLength(); i++) {

                    GTJ_Model.OrderInfo orderInfo = new GTJ_Model.OrderInfo();

                    Element market = (Element) markets.item(i);

                    // Every tag from order_id through order_type must be present in each order. If
                    // one is missing, item(0) is null and the exception ends the whole parse. Only
                    // eng_name and order_date are checked for presence first.
                    Node orderIdNode = market.getElementsByTagName("order_id").item(0).getFirstChild();
                    if (orderIdNode != null && orderIdNode.getNodeType() == Node.TEXT_NODE)
                        orderInfo.orderId = orderIdNode.getNodeValue();

                    Node userIdNode = market.getElementsByTagName("user_id").item(0).getFirstChild();
                    if (userIdNode != null && userIdNode.getNodeType() == Node.TEXT_NODE)
                        orderInfo.userId = userIdNode.getNodeValue();

                    Node stockCodeNode = market.getElementsByTagName("stock_code").item(0).getFirstChild();
                    if (stockCodeNode != null && stockCodeNode.getNodeType() == Node.TEXT_NODE)
                        orderInfo.stockCode = stockCodeNode.getNodeValue();

                    Node stockNameNode = market.getElementsByTagName("stock_name").item(0).getFirstChild();
                    if (stockNameNode != null && stockNameNode.getNodeType() == Node.TEXT_NODE)
                        orderInfo.stockName = stockNameNode.getNodeValue();

                    NodeList engNameNodeList = market.getElementsByTagName("eng_name");
                    if (engNameNodeList != null && engNameNodeList.getLength() > 0) {

                        Node stockEnglishNameNode = market.getElementsByTagName("eng_name").item(0).getFirstChild();
                        if (stockEnglishNameNode != null && stockEnglishNameNode.getNodeType() == Node.TEXT_NODE)
                            orderInfo.stockEnglishName = stockEnglishNameNode.getNodeValue();

                    }

                    Node orderSideNode = market.getElementsByTagName("order_side").item(0).getFirstChild();
                    if (orderSideNode != null && orderSideNode.getNodeType() == Node.TEXT_NODE)
                        orderInfo.orderSide = orderSideNode.getNodeValue();


                    Node orderPriceNode = market.getElementsByTagName("order_price").item(0).getFirstChild();
                    if (orderPriceNode != null && orderPriceNode.getNodeType() == Node.TEXT_NODE)
                        orderInfo.orderPrice = orderPriceNode.getNodeValue();

                    Node orderQuantityNode = market.getElementsByTagName("order_quantity").item(0).getFirstChild();
                    if (orderQuantityNode != null && orderQuantityNode.getNodeType() == Node.TEXT_NODE)
                        orderInfo.orderQuantity = orderQuantityNode.getNodeValue();

                    Node orderStatusNode = market.getElementsByTagName("order_status").item(0).getFirstChild();
                    if (orderStatusNode != null && orderStatusNode.getNodeType() == Node.TEXT_NODE)
                        orderInfo.orderStatus = orderStatusNode.getNodeValue();

                    // order_time is stored in time, and order_date below is stored in date.
                    Node orderTimeNode = market.getElementsByTagName("order_time").item(0).getFirstChild();
                    if (orderTimeNode != null && orderTimeNode.getNodeType() == Node.TEXT_NODE)
                        orderInfo.time = orderTimeNode.getNodeValue();

                    Node filledQuantityNode = market.getElementsByTagName("filled_quantity").item(0).getFirstChild();
                    if (filledQuantityNode != null && filledQuantityNode.getNodeType() == Node.TEXT_NODE)
                        orderInfo.filledQuantity = filledQuantityNode.getNodeValue();

                    Node marketCodeNode = market.getElementsByTagName("market_code").item(0).getFirstChild();
                    if (marketCodeNode != null && marketCodeNode.getNodeType() == Node.TEXT_NODE)
                        orderInfo.marketCode = marketCodeNode.getNodeValue();

                    Node orderTypeNode = market.getElementsByTagName("order_type").item(0).getFirstChild();
                    if (orderTypeNode != null && orderTypeNode.getNodeType() == Node.TEXT_NODE)
                        orderInfo.orderType = orderTypeNode.getNodeValue();



                    // order_date is optional. When it is absent, date stays unset and the order is
                    // still added.
                    NodeList orderDateNodeList = market.getElementsByTagName("order_date");
                    if (orderDateNodeList != null && orderDateNodeList.getLength() > 0) {
                        Node orderDateNode = orderDateNodeList.item(0).getFirstChild();
                        if (orderDateNode != null && orderDateNode.getNodeType() == Node.TEXT_NODE)
                            orderInfo.date = orderDateNode.getNodeValue();
                    }

                    m.orderList.add(orderInfo);
                }
                m.errMsg = null;
            } else {
                Node messageNode = response.getElementsByTagName("err_msg").item(0).getFirstChild();
                if (messageNode != null && messageNode.getNodeType() == Node.TEXT_NODE)
                    m.errMsg = messageNode.getNodeValue();
            }

            m.result = result;

        }catch(Exception e){

        }

        return m;
    }
}
