package com.fennoto.trade.broker.cic.service;

import com.fennoto.trade.comm.service.Table;

/**
 * 表（共用 comm.service.Table，GetRec 取出 comm.service.Domain）
 */
public class CIC_Table extends Table {
}
