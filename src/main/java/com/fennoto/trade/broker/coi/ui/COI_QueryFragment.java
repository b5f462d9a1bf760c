/*
 * Query menu with four text entries. A tap opens COI_QueryDelegationActivity or
 * COI_QueryTradeActivity with a type extra that selects the today or history mode, and slides the
 * new screen in from the right.
 */
package com.fennoto.trade.broker.coi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennoto.trade.R;

public class COI_QueryFragment extends COI_BaseFragment implements View.OnClickListener {
	private TextView mTvTodayDelegation, mTvTodayTrade, mTvHisDelegation, mTvHisTrade;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment framework adds the returned view
		// to the container itself.
		View mMainView = inflater.inflate(R.layout.coi_fragment_query, container, false);
		setViews(mMainView);
		setListeners();
		initData();
		return mMainView;
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onClick(View v) {
		// Delegation entries pass TYPE_TODAY_DELEGATION or TYPE_HISTORY_DELEGATION, which the
		// activity's initData reads to pick its title, date-bar visibility and fetch.
		if(R.id.tv_today_delegation == v.getId()){
			Intent intent = new Intent(getActivity(), COI_QueryDelegationActivity.class);
			intent.putExtra(COI_QueryDelegationActivity.INTENT_EXTRA_TYPE_NAME, 
					COI_QueryDelegationActivity.TYPE_TODAY_DELEGATION);
			startActivity(intent);
			// Entering from the right pairs with the push_left_in/push_right_out transition the
			// delegation screen uses when it finishes, so screens slide back the way they came.
			getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
		} else if(R.id.tv_his_delegation == v.getId()){
			Intent intent = new Intent(getActivity(), COI_QueryDelegationActivity.class);
			intent.putExtra(COI_QueryDelegationActivity.INTENT_EXTRA_TYPE_NAME, 
					COI_QueryDelegationActivity.TYPE_HISTORY_DELEGATION);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
		} else if(R.id.tv_today_trade == v.getId()){
			Intent intent = new Intent(getActivity(), COI_QueryTradeActivity.class);
			intent.putExtra(COI_QueryTradeActivity.INTENT_EXTRA_TYPE_NAME, COI_QueryTradeActivity.TYPE_TODAY_TRADE);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
		} else if(R.id.tv_his_trade == v.getId()){
			Intent intent = new Intent(getActivity(), COI_QueryTradeActivity.class);
			intent.putExtra(COI_QueryTradeActivity.INTENT_EXTRA_TYPE_NAME, COI_QueryTradeActivity.TYPE_HISTORY_TRADE);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
		}
	}

	private void setViews(View v){
		mTvTodayDelegation = (TextView)v.findViewById(R.id.tv_today_delegation);
		mTvTodayTrade = (TextView)v.findViewById(R.id.tv_today_trade);
		mTvHisDelegation = (TextView)v.findViewById(R.id.tv_his_delegation);
		mTvHisTrade = (TextView)v.findViewById(R.id.tv_his_trade);
	}

	private void setListeners(){
		mTvTodayDelegation.setOnClickListener(this);
		mTvTodayTrade.setOnClickListener(this);
		mTvHisDelegation.setOnClickListener(this);
		mTvHisTrade.setOnClickListener(this);
	}

	private void initData(){
		
	}

	/**
	 * Factory that returns a fresh fragment with no arguments; all setup happens in onCreateView.
	 */
	public static COI_QueryFragment newInstance(){
		return new COI_QueryFragment();
	}
}
