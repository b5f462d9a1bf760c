/*
 * Holds a single order id string as a result record extending DHI_BaseModel.
 */
package com.fennoto.trade.broker.dhi.model;

import java.io.Serializable;

/**
 * Trade result entity
 *
 */
public class DHI_OrderResult extends DHI_BaseModel implements Serializable
{
    private static final long serialVersionUID = 1L;

    public String orderId;
}
