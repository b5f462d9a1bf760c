/*
 * Turns a trade history response XML into a list of Trade objects. initfromXml fills the result
 * and error fields through an inherited helper. For each "trade" child of the root it then builds
 * a Trade from nine child elements, read through XmlUtil.handleText, and appends it to tradeList.
 * Without a root element it sets result "-3" and an error message, and it returns this in both
 * cases.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.XmlUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/**
 * 
 * @ClassName: QueryHistroyTradeRes 
 * @Description: 查询历史的响应
 *
 */
public class QueryHistroyTradeRes extends BaseResBean {
    /**
     * 交易历史
     */
    public List<Trade> tradeList = new ArrayList<Trade>();

    /**
     * Exposes tradeList under the name "order history"; the live list is returned, not a copy.
     */
    public List<Trade> getOrderHistory() {
        return tradeList;
    }

    public void setOrderHistory(List<Trade> tradeList) {
        this.tradeList = tradeList;
    }
    /**
     * The unchecked suppression is for dom4j's raw element iterator. Trades are appended to
     * whatever tradeList already holds, so a second call on one instance accumulates.
     */
    @SuppressWarnings("unchecked")
    @Override
    public QueryHistroyTradeRes initfromXml(String xml) {
        IQDIILog.e("返回的历史查询XML",xml);
        Element rootElement = XmlUtil.getRootElement(xml);
        if(rootElement!=null){
            // Sets result, error code, message and level from the root through the inherited
            // helper, where the balance response does this inline.
            innitResultCodeAndResultImformation(rootElement);
            Iterator<Element> tradeListIterator = rootElement.elementIterator("trade");
            while (tradeListIterator!=null&&tradeListIterator.hasNext()) {
                Element tradeIteratorinner = tradeListIterator.next();
                Trade trade = new Trade();
                //设置订单号
                Element order_id = tradeIteratorinner.element("order_id");
                Element market_code = tradeIteratorinner.element("market_code");
                Element item_code = tradeIteratorinner.element("item_code");
                Element order_side = tradeIteratorinner.element("order_side");
                Element trade_price = tradeIteratorinner.element("trade_price");
                Element trade_qty = tradeIteratorinner.element("trade_qty");
                Element trade_date = tradeIteratorinner.element("trade_date");
                Element trade_time = tradeIteratorinner.element("trade_time");
                Element item_name = tradeIteratorinner.element("item_name");
                trade.setOrder_id(XmlUtil.handleText(order_id));
                trade.setMarket_code(XmlUtil.handleText(market_code));
                trade.setItem_code(XmlUtil.handleText(item_code));
                trade.setOrder_side(XmlUtil.handleText(order_side));
                trade.setTrade_price(XmlUtil.handleText(trade_price));
                trade.setTrade_qty(XmlUtil.handleText(trade_qty));
                trade.setTrade_date(XmlUtil.handleText(trade_date));
                trade.setTrade_time(XmlUtil.handleText(trade_time));
                trade.setItem_name(XmlUtil.handleText(item_name));
                tradeList.add(trade);
            }
            
        }else{
            // Marks missing or unparseable XML with result "-3"; tradeList stays as it was.
            setResult("-3");
            setError_message("返回的XML不合法或是没有返回");
        }
        return this;
    }
}
