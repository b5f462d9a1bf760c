/*
 * Hands out the shared CSC_ErrorMap singleton for GFS error lookups.
 */
package com.fennoto.trader.gfs;

import com.fennoto.trader.csc.CSC_ErrorMap;

/**
 * GFS_TRADE通讯错误码：本地错误码与CSC相同（服务器的错误信息随应答XML返回），错误码表即CSC_ErrorMap
 */
class GFS_ErrorMap {

	static CSC_ErrorMap getInstance() {
		return CSC_ErrorMap.getInstance();
	}
}
