/*
 * Offers four entries that each open a query screen: today's or past orders in
 * IND_QueryDelegationActivity, and today's or past trades in IND_QueryTradeActivity. onCreateView
 * inflates the layout, finds the four text views and points their clicks at onClick. onClick
 * builds an intent with the matching type extra and plays a slide transition.
 */
package com.fennoto.trade.broker.ind.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennoto.trade.R;

/**
 * 交易页面的查询子页面
 */
public class IND_QueryFragment extends IND_BaseFragment implements View.OnClickListener{
	
	private TextView mTvTodayDelegation;
	private TextView mTvTodayTrade;
	private TextView mTvHisDelegation;
	private TextView mTvHisTrade;

	/**
	 * A plain factory; no arguments bundle is set.
	 */
	public static IND_QueryFragment newInstance() {
		IND_QueryFragment instance = new IND_QueryFragment();
		return instance;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view is inflated without being attached to the container, because the fragment
        // framework adds the returned view itself.
        View v = inflater
                .inflate(R.layout.ind_fragment_query, container, false);
        // setViews must run before setListeners, which calls methods on the views that setViews
        // finds.
        setViews(v);
        setListeners();
        initData();
        return v;
    }
	
	/**
	 * Nothing to reload: the page shows only fixed entries.
	 */
	@Override
	public void onRefresh() {
		
	}
	
	@Override
	public void onClick(View v) {
		int clickId = v.getId();
		// The extra value decides what the opened screen loads. The delegation screen reads it
		// with getInt, so it must stay an int.
		if(R.id.tv_today_delegation == clickId){
			Intent intent = new Intent(getActivity(), IND_QueryDelegationActivity.class);
			intent.putExtra(IND_QueryDelegationActivity.INTENT_EXTRA_TYPE_NAME, IND_QueryDelegationActivity.TYPE_TODAY_DELEGATION);
			startActivity(intent);
            // The transition is applied to the host activity right after startActivity; the
            // delegation screen's back handling uses the reverse pair of animation names.
            getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in,R.anim.trade_comm_push_left_out);
		} else if(R.id.tv_his_delegation == clickId){
			Intent intent = new Intent(getActivity(), IND_QueryDelegationActivity.class);
			intent.putExtra(IND_QueryDelegationActivity.INTENT_EXTRA_TYPE_NAME, IND_QueryDelegationActivity.TYPE_HISTORY_DELEGATION);
			startActivity(intent);
            getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in,R.anim.trade_comm_push_left_out);
		} else if(R.id.tv_today_trade == clickId){
			// Trade screens get their type through the same kind of extra, using constants of
			// IND_QueryTradeActivity. Clicks from any other id do nothing.
			Intent intent = new Intent(getActivity(), IND_QueryTradeActivity.class);
			intent.putExtra(IND_QueryTradeActivity.INTENT_EXTRA_TYPE_NAME, IND_QueryTradeActivity.TYPE_TODAY_TRADE);
			startActivity(intent);
            getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in,R.anim.trade_comm_push_left_out);
		} else if(R.id.tv_his_trade == clickId){
			Intent intent = new Intent(getActivity(), IND_QueryTradeActivity.class);
			intent.putExtra(IND_QueryTradeActivity.INTENT_EXTRA_TYPE_NAME, IND_QueryTradeActivity.TYPE_HISTORY_TRADE);
			startActivity(intent);
            getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in,R.anim.trade_comm_push_left_out);
		}
	}
	
	private void setViews(View v){
		mTvTodayDelegation = (TextView) v.findViewById(R.id.tv_today_delegation);
		mTvTodayTrade = (TextView) v.findViewById(R.id.tv_today_trade);
		mTvHisDelegation = (TextView) v.findViewById(R.id.tv_his_delegation);
		mTvHisTrade = (TextView) v.findViewById(R.id.tv_his_trade);
	}

	private void setListeners(){
		mTvTodayDelegation.setOnClickListener(this);
		mTvTodayTrade.setOnClickListener(this);
		mTvHisDelegation.setOnClickListener(this);
		mTvHisTrade.setOnClickListener(this);
	}
	
	private void initData(){
		
	}
}
