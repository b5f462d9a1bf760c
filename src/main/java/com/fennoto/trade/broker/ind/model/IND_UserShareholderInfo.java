/*
 * One shareholder account: a market code paired with its shareholder account code, both plain
 * strings.
 */
package com.fennoto.trade.broker.ind.model;

import java.io.Serializable;

/**
 * 股东账号信息
 */
public class IND_UserShareholderInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public String marketCode;                   //市场代码
    public String partnerCode;                  //股东账号代码

}
