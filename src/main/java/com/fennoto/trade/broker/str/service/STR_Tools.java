package com.fennoto.trade.broker.str.service;

import com.fennoto.trade.broker.ind.service.IND_Tools;

/**
 * 工具方法（calendarToString、deepClone 等），与 IND_Tools 共用
 */
public class STR_Tools extends IND_Tools {
}
