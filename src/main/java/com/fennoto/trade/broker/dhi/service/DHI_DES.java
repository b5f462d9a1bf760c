package com.fennoto.trade.broker.dhi.service;

import com.fennoto.trade.comm.service.DES;

/**
 * DHI 交易协议的对称加密，与 comm.service.DES 相同（同一客户端密钥 keyBytes）
 */
public class DHI_DES extends DES {
}
