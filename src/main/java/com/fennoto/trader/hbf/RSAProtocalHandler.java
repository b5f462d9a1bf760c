package com.fennoto.trader.hbf;

import java.util.Map;

public interface RSAProtocalHandler {
    /**
     * Interface fields are implicitly public static final, so every implementer shares this tag.
     */
    public static final String LOG_TAG = RSAProtocalHandler.class.getSimpleName();
    /**
     * 生成登录信息包 
     * @param params
     * @return
     */
    byte[] getLoginBytes(Map<String, Object> params);
    /**
     * 生成修改密码包
     * @param params
     * @return
     */
    byte[] getChangePwdBytes(Map<String, Object> params);
    /**
     * 生成账户财产及股票信息包
     * @param params
     * @return
     */
    byte[] getFundsAndHoldingStockBytes(Map<String, Object> params);
    /**
     * 生成当前汇率信息包
     * @param params
     * @return
     */
    byte[] getExchangeRateBytes(Map<String, Object> params);
    /**
     * 生成历史订单及历史交易信息包
     * @param params
     * @return
     */
    byte[] getHistoryOrderAndTradeBytes(Map<String, Object> params);
    /**
     * 委托操作信息包（包括下、改、撤单）
     * @param params
     * @return
     */
    byte[] getHandleOrderBytes(Map<String, Object> params);
    /**
     * 解析服务端返回数据
     * @param response
     */
    void parseAndFilledResponseData(byte[] response);
}
