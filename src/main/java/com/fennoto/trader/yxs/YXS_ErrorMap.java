/*
 * Hands out CSS_ErrorMap's shared instance as the YXS error-code table.
 */
package com.fennoto.trader.yxs;

import com.fennoto.trader.css.CSS_ErrorMap;

/**
 * YXS_TRADE通讯错误码：与CSS同为CMSA协议，错误码表即CSS_ErrorMap
 */
class YXS_ErrorMap {

	static CSS_ErrorMap getInstance() {
		return CSS_ErrorMap.getInstance();
	}
}
