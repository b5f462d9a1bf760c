/*
 * Query menu whose four text entries each open a query screen: today's or past orders in
 * DHI_QueryDelegationActivity, and today's or past trades in DHI_QueryTradeActivity. onCreateView
 * inflates the layout, finds the four views and registers the fragment as their click listener.
 * onClick then picks the target activity and the mode extra from the tapped view's id and plays a
 * right-to-left slide.
 */
package com.fennoto.trade.broker.dhi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennoto.trade.R;

/**
 * Keeps no query state of its own; the chosen mode travels only in the extra of the intent it
 * launches.
 */
public class DHI_QueryFragment extends DHI_BaseFragment implements View.OnClickListener {

	// UI控件
	private TextView mTvTodayDelegation;
	private TextView mTvTodayTrade;
	private TextView mTvHisDelegation;
	private TextView mTvHisTrade;

	/**
	 * Public no-argument constructor, which the platform needs to re-create the fragment;
	 * newInstance only wraps it.
	 */
	public DHI_QueryFragment() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dhi_fragment_query, container, false);
		// setViews must run before setListeners, which registers listeners on the views it found.
		setViews(view);
		setListeners();
		initData();
		return view;
	}
	
	public static DHI_QueryFragment newInstance(){
		DHI_QueryFragment fragment = new DHI_QueryFragment();
		return fragment;
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_today_delegation) {	//当日委托
			Intent intent = new Intent(getActivity(), DHI_QueryDelegationActivity.class);
			// The extra sets the screen's mode: TYPE_TODAY_DELEGATION gives today's list without a
			// date bar, and TYPE_HISTORY_DELEGATION gives the dated history list.
			intent.putExtra(DHI_QueryDelegationActivity.INTENT_EXTRA_TYPE_NAME, DHI_QueryDelegationActivity.TYPE_TODAY_DELEGATION);
			startActivity(intent);
			// The transition is set on the hosting activity, and the delegation screen plays the
			// reverse slide when it closes.
			getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
		} else if (id == R.id.tv_his_delegation) {	//历史委托
			Intent intent2 = new Intent(getActivity(), DHI_QueryDelegationActivity.class);
			intent2.putExtra(DHI_QueryDelegationActivity.INTENT_EXTRA_TYPE_NAME, DHI_QueryDelegationActivity.TYPE_HISTORY_DELEGATION);
			startActivity(intent2);
			getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
		} else if (id == R.id.tv_today_trade) {		//当日成交
			Intent intent3 = new Intent(getActivity(), DHI_QueryTradeActivity.class);
			// The trade screens take their mode from DHI_QueryTradeActivity's own key and
			// constants, not from the delegation ones.
			intent3.putExtra(DHI_QueryTradeActivity.INTENT_EXTRA_TYPE_NAME, DHI_QueryTradeActivity.TYPE_TODAY_TRADE);
			startActivity(intent3);
			getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
		} else if (id == R.id.tv_his_trade) {			//历史成交
			Intent intent4 = new Intent(getActivity(), DHI_QueryTradeActivity.class);
			intent4.putExtra(DHI_QueryTradeActivity.INTENT_EXTRA_TYPE_NAME, DHI_QueryTradeActivity.TYPE_HISTORY_TRADE);
			startActivity(intent4);
			getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
		}
	}

	private void setViews(View view) {
		mTvTodayDelegation = (TextView) view.findViewById(R.id.tv_today_delegation);
		mTvTodayTrade = (TextView) view.findViewById(R.id.tv_today_trade);
		mTvHisDelegation = (TextView) view.findViewById(R.id.tv_his_delegation);
		mTvHisTrade = (TextView) view.findViewById(R.id.tv_his_trade);
	}

	private void setListeners() {
		mTvTodayDelegation.setOnClickListener(this);
		mTvTodayTrade.setOnClickListener(this);
		mTvHisDelegation.setOnClickListener(this);
		mTvHisTrade.setOnClickListener(this);
	}

	private void initData() {

	}

}
