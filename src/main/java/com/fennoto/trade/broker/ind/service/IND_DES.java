package com.fennoto.trade.broker.ind.service;

import com.fennoto.trade.comm.service.DES;

/**
 * 交易协议的triple DES加密（共用 comm.service.DES）
 */
public class IND_DES extends DES {
}
