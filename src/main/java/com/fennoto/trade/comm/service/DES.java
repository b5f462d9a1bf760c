package com.fennoto.trade.comm.service;

/**
 * 交易协议的对称加密（triple DES，24字节密钥），与 com.fennoto.trader 的交易客户端共用一套实现
 */
public class DES extends com.fennoto.trader.DES {
}
