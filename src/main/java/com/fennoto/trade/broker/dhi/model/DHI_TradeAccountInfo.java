/*
 * Holds one account record as seven string fields.
 */
package com.fennoto.trade.broker.dhi.model;

import java.io.Serializable;

/**
 * Class which represents the account informations
 *
 */
public class DHI_TradeAccountInfo implements Serializable
{
    public String account_code;
    public String account_name;
    public String account_type;
    public String internet_trading;
    public String ivr_trading;
    public String mobile_trading;
    public String mango_trading;

    /**
     * Sets all seven fields to "", so no field is null after this call; a new instance keeps them
     * null until this method runs.
     */
    public void initData()
    {
        account_code = "";
        account_name = "";
        account_type = "";
        internet_trading = "";
        ivr_trading = "";
        mobile_trading = "";
        mango_trading = "";
    }
}
