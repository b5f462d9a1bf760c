/*
 * Holds one trading account's code, name, type and per-channel trading flags as strings.
 */
package com.fennoto.trade.broker.cts.model;

import java.io.Serializable;

public class CTS_TradeAccountInfo implements Serializable {

    public String account_code;
    public String account_name;
    public String account_type;
    public String internet_trading;
    public String ivr_trading;
    public String mobile_trading;
    public String mango_trading;
    
    /**
     * The fields are null until this is called; afterwards each one is an empty string.
     */
    public void initData(){
        account_code = "";
        account_name = "";
        account_type = "";
        internet_trading = "";
        ivr_trading = "";
        mobile_trading = "";
        mango_trading = "";
    }
}
