/*
 * Plain string fields for one trading account: code, name, type and four *_trading values.
 */
package com.fennoto.trade.broker.ind.model;

import java.io.Serializable;

/**
 * 交易账户信息
 */
public class IND_TradeAccountInfo implements Serializable {

    public String account_code;         //账号 短号
    public String account_name;         //账号名称
    public String account_type;         //账号类型
    public String internet_trading;
    public String ivr_trading;
    public String mobile_trading;
    public String mango_trading;

    /**
     * Sets every field to the empty string rather than leaving it null, as a newly constructed
     * instance does.
     */
    public void initData() {
        account_code = "";         //账号 短号
        account_name = "";         //账号名称
        account_type = "";         //账号类型
        internet_trading = "";
        ivr_trading = "";
        mobile_trading = "";
        mango_trading = "";
    }
}
