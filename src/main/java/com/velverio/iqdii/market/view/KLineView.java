/*
 * A plain View that has only the inflation constructor, so it draws nothing beyond what View
 * itself draws.
 */
package com.velverio.iqdii.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 美股指数页的K线区域(market_stock_index_us_fragment 中的 kline_graph)
 */
public class KLineView extends View {

	public KLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
