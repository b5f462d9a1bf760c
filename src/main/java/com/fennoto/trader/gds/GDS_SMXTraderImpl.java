package com.fennoto.trader.gds;

import com.fennoto.trader.pas.PAS_SMXTraderImpl;

/**
 * GDS的交易服务器与PAS同为CMS协议（登录、查询、下单、改单、撤单、改密码的报文与应答都相同），共用PAS_SMXTraderImpl
 */
public class GDS_SMXTraderImpl extends PAS_SMXTraderImpl {
}
