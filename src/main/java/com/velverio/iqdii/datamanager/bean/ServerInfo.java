package com.velverio.iqdii.datamanager.bean;

/**
 * 交易服务器信息
 */
public class ServerInfo extends com.fennoto.trader.tfs.ServerInfo {
}
