/*
 * Query menu: each of four text entries opens either the order screen or the trade screen in today
 * or history mode, passing the mode as an intent extra and sliding the new screen in from the
 * right. The views are bound in onCreateView, and the fragment loads no data of its own.
 */
package com.fennoto.trade.broker.gcs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennoto.trade.R;

/**
 * 查询
 */
public class GCS_QueryFragment extends GCS_BaseFragment implements View.OnClickListener {
    private TextView mTvTodayDelegation;
    private TextView mTvTodayTrade;
    private TextView mTvHisDelegation;
    private TextView mTvHisTrade;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.gcs_fragment_query, container,
                false);
        setViews(view);
        setListeners();
        initData();

        return view;
    }

    /**
     * Nothing to reload, since the menu holds no fetched content.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View v) {
        // Delegation screens get their mode through INTENT_EXTRA_TYPE_NAME;
        // GCS_QueryDelegationActivity needs these extras to start.
        Intent intent = null;
        // An id not matched below leaves intent null, and nothing is started.
        int vId = v.getId();
        if (R.id.tv_today_delegation == vId) {// 今日委托
            intent = new Intent(getActivity(),
                    GCS_QueryDelegationActivity.class);
            intent.putExtra(GCS_QueryDelegationActivity.INTENT_EXTRA_TYPE_NAME,
            		GCS_QueryDelegationActivity.TYPE_TODAY_DELEGATION);
            startActivity(intent);
            // This slide-in pair is the reverse of the pair GCS_QueryDelegationActivity uses when
            // it closes.
            getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in,
                    R.anim.trade_comm_push_left_out);
        } else if (R.id.tv_his_delegation == vId) {// 历史委托
            intent = new Intent(getActivity(),
                    GCS_QueryDelegationActivity.class);
            intent.putExtra(GCS_QueryDelegationActivity.INTENT_EXTRA_TYPE_NAME,
            		GCS_QueryDelegationActivity.TYPE_HISTORY_DELEGATION);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in,
                    R.anim.trade_comm_push_left_out);
        } else if (R.id.tv_today_trade == vId) {// 今日成交
            // Trade screens take their mode under GCS_QueryTradeActivity's own key and constants,
            // not the delegation ones.
            intent = new Intent(getActivity(), GCS_QueryTradeActivity.class);
            intent.putExtra(GCS_QueryTradeActivity.INTENT_EXTRA_TYPE_NAME, GCS_QueryTradeActivity.TYPE_TODAY_TRADE);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in,
                    R.anim.trade_comm_push_left_out);
        } else if (R.id.tv_his_trade == vId) {// 历史成交
            intent = new Intent(getActivity(), GCS_QueryTradeActivity.class);
            intent.putExtra(GCS_QueryTradeActivity.INTENT_EXTRA_TYPE_NAME, GCS_QueryTradeActivity.TYPE_HISTORY_TRADE);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in,
                    R.anim.trade_comm_push_left_out);
        }
    }

    /** 设置各个控件 **/
    private void setViews(View view) {
        // These lookups use ids from gcs_fragment_query; setListeners uses these fields, so it
        // must run after this method.
        mTvTodayDelegation = (TextView) view
                .findViewById(R.id.tv_today_delegation);
        mTvTodayTrade = (TextView) view.findViewById(R.id.tv_today_trade);
        mTvHisDelegation = (TextView) view.findViewById(R.id.tv_his_delegation);
        mTvHisTrade = (TextView) view.findViewById(R.id.tv_his_trade);
    }

    /** 设置各个控件监听器 **/
    private void setListeners() {
        mTvTodayDelegation.setOnClickListener(this);
        mTvTodayTrade.setOnClickListener(this);
        mTvHisDelegation.setOnClickListener(this);
        mTvHisTrade.setOnClickListener(this);
    }

    /** 数据初始化 **/
    private void initData() {
    }

    /** 工厂方法 **/
    public static GCS_QueryFragment newInstance() {
        // Plain constructor call with no arguments bundle, since the fragment needs no launch
        // data.
        GCS_QueryFragment fragment = new GCS_QueryFragment();
        return fragment;
    }
}
