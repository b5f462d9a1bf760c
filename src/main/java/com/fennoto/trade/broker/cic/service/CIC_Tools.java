package com.fennoto.trade.broker.cic.service;

import com.fennoto.trade.broker.ind.service.IND_Tools;

/**
 * 工具方法（calendarToString、deepClone 等），与 IND_Tools 共用
 */
public class CIC_Tools extends IND_Tools {
}
