package com.fennoto.trade.comm.service;

/**
 * 请求参数：paramsToMapCantainSessionId 与应用的 com.velverio.iqdii.util.URL 共用
 */
public class URL extends com.velverio.iqdii.util.URL {
}
