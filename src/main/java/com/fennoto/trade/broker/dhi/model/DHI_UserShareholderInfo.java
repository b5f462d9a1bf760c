/*
 * Serializable pair of market code and partner code, one entry in DHI_UserInfo's shareholder list.
 */
package com.fennoto.trade.broker.dhi.model;

import java.io.Serializable;

public class DHI_UserShareholderInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 市场代码
     */
    public String marketCode;
    /**
     * 客户代号
     */
    public String partnerCode;

}
