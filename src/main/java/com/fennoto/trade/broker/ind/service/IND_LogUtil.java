package com.fennoto.trade.broker.ind.service;

import com.velverio.iqdii.util.IQDIILog;

/**
 * 日志（e、i 沿用应用的 IQDIILog）
 */
public class IND_LogUtil extends IQDIILog {
}
