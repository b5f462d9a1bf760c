/*
 * Adds a single orderId string to the base model and nothing else.
 */
package com.fennoto.trade.broker.cts.model;

import java.io.Serializable;

public class CTS_OrderResult extends CTS_BaseModel implements Serializable{
    
    private static final long serialVersionUID = 1L;
    public String orderId;
}
