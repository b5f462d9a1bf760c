package com.fennoto.trade.broker.str.service;

/**
 * @Description :交易网络通迅接收
 */
public interface STR_TradeNetInfoReceiver {
    /**
     * 接收交易网络消息
     */
    public void receiveTradeNetMessage(int netInfo);
}
