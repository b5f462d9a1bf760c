/*
 * Parses a balance query response XML into result and error fields plus one Currency entry for
 * each "currency" child of the root. initfromXml gets the root through XmlUtil.getRootElement and
 * copies the "result" attribute and three error elements through XmlUtil.handleText. It then
 * builds a Currency from eight named child elements of each currency node and appends it to
 * currencyList. When no root element comes back, it sets result "-3" and an error message instead.
 * It returns the same instance, so the call can be chained.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.XmlUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * 
 * @ClassName: QuerBalanceRes 
 * @Description: 余额查询的响应
 *
 */
public class QuerBalanceRes extends BaseResBean {
    /**
     * 账户信息
     */
    public List<Currency> currencyList = new ArrayList<Currency>();
    /**
     * Returns the live list rather than a copy, so changes made by a caller are seen by this
     * response.
     */
    public List<Currency> getCurrencyList() {
        return currencyList;
    }

    @SuppressWarnings("unused")
    public void setCurrencyList(List<Currency> currencyList) {
        this.currencyList = currencyList;
    }
    /**
     * The unchecked suppression covers the raw Iterator that dom4j's elementIterator returns.
     * Entries are appended to the existing currencyList without clearing it, so parsing twice on
     * one instance keeps both sets.
     */
    @SuppressWarnings("unchecked")
    @Override
    public QuerBalanceRes initfromXml(String xml) {
        // The raw XML is logged at error level before any parsing, including when it turns out to
        // be invalid.
        IQDIILog.e("返回的XML",xml);
        Element rootElement = XmlUtil.getRootElement(xml);
        if(rootElement!=null){
            Attribute result = rootElement.attribute("result");
            setResult(XmlUtil.handleText(result));
            Element error_code = rootElement.element("error_code");
            Element error_message = rootElement.element("error_message");
            Element error_level = rootElement.element("error_level");
            setError_code(XmlUtil.handleText(error_code));
            setError_message(XmlUtil.handleText(error_message));
            setError_level(XmlUtil.handleText(error_level));
            Iterator<Element> accountIterator = rootElement.elementIterator("currency");
            // Stops at once if no iterator is obtained, leaving currencyList as it was.
            while (accountIterator!=null&&accountIterator.hasNext()) {
                Element accountIteratorinner = accountIterator.next();
                Currency currency = new Currency();
                //设置货币代码
                Element currency_code = accountIteratorinner.element("currency_code");
                Element cash_balance = accountIteratorinner.element("cash_balance");
                Element available_balance = accountIteratorinner.element("available_balance");
                Element market_value = accountIteratorinner.element("market_value");
                Element total_value = accountIteratorinner.element("total_value");
                Element frozen_cash = accountIteratorinner.element("frozen_cash");
                Element margin_limit = accountIteratorinner.element("margin_limit");
                Element margin_available = accountIteratorinner.element("margin_available");
                // A currency node that lacks one of these children passes null into
                // XmlUtil.handleText for that field.
                currency.setCurrency_code(XmlUtil.handleText(currency_code));
                currency.setCash_balance(XmlUtil.handleText(cash_balance));
                currency.setAvailable_balance(XmlUtil.handleText(available_balance));
                currency.setMarket_value(XmlUtil.handleText(market_value));
                currency.setTotal_value(XmlUtil.handleText(total_value));
                currency.setFrozen_cash(XmlUtil.handleText(frozen_cash));
                currency.setMargin_limit(XmlUtil.handleText(margin_limit));
                currency.setMargin_available(XmlUtil.handleText(margin_available));
                currencyList.add(currency);
            }
        }else{
            // "-3" is the result used when the XML is missing or could not be parsed; error code
            // and error level stay unset on this path.
            setResult("-3");
            setError_message("返回的XML不合法或是没有返回");
        }
        return this;
    }
}
