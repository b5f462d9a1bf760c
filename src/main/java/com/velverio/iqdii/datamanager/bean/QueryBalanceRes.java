package com.velverio.iqdii.datamanager.bean;

/**
 * 资金查询的响应 (即 QuerBalanceRes)
 */
public class QueryBalanceRes extends QuerBalanceRes {
}
