package com.fennoto.trade.broker.cts.service;

import com.fennoto.trade.broker.ind.service.IND_Tools;

/**
 * 工具方法（calendarToString、deepClone 等），与 IND_Tools 共用
 */
public class CTS_Tools extends IND_Tools {
}
