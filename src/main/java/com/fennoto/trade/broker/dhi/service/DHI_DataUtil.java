package com.fennoto.trade.broker.dhi.service;

import com.fennoto.trade.comm.service.DataUtil;

/**
 * DHI 的挑战包与通用请求包（51000 + XML），与 comm.service.DataUtil 相同
 */
public class DHI_DataUtil extends DataUtil {
}
