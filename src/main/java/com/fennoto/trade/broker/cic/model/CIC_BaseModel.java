/*
 * Common String fields inherited by every response model here: result, errMsg and firstLogin.
 */
package com.fennoto.trade.broker.cic.model;

import java.io.Serializable;

public class CIC_BaseModel implements Serializable
{
    private static final long serialVersionUID = 1L;

    public String result;
    public String errMsg;
    public String firstLogin;
}
