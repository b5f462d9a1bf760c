/*
 * Hands out the shared CJS_ErrorMap singleton for CIS error lookups.
 */
package com.fennoto.trader.cis;

import com.fennoto.trader.cjs.CJS_ErrorMap;

/**
 * CIS_TRADE通讯错误码：与CJS同为CMS协议，错误码表即CJS_ErrorMap
 */
class CIS_ErrorMap {

	static CJS_ErrorMap getInstance() {
		return CJS_ErrorMap.getInstance();
	}
}
