package com.velverio.iqdii.market.fragment;

import android.support.v4.app.Fragment;

/**
 * 个股/指数详情页(A股、港股、美股)的Fragment基类, 由 StockFragmentAdapter 按股票类型创建
 */
public abstract class BaseStockFragment extends Fragment {
}
