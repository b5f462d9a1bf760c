package com.velverio.iqdii.util;

import com.fennoto.trader.NumberUtil;

/**
 * 交易用的数字与字节工具, 全部继承自 com.fennoto.trader.NumberUtil
 */
public class TradeNumberUtil extends NumberUtil {
}
