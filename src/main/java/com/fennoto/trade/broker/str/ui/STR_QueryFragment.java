/*
 * Query tab with four text entries that open the order or trade query screens. Each click starts
 * either STR_QueryDelegationActivity or STR_QueryTradeActivity with a today or history type under
 * that activity's own extra key, and slides the host activity with the same animation pair. The
 * views are bound and listeners set in onCreateView, each time the view is inflated.
 */
package com.fennoto.trade.broker.str.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennoto.trade.R;

public class STR_QueryFragment extends STR_BaseFragment implements View.OnClickListener {
	
	private TextView mTvTodayDelegation;
	private TextView mTvTodayTrade;
	private TextView mTvHisDelegation;
	private TextView mTvHisTrade;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflated with attachToRoot false, since the fragment framework adds the returned view to
		// the container.
		View rootView = inflater.inflate(R.layout.str_fragment_query, container, false);
		setViews(rootView);
		setListeners();
		initData();
		return rootView;
	}
	
	@Override
	public void onRefresh() {

	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		// Each branch is the same launch except for the target class and type constant; a new
		// entry needs its id here and a listener in setListeners.
		if(R.id.tv_today_delegation == vId) {
			Intent mIntent = new Intent(getActivity(), STR_QueryDelegationActivity.class);
			mIntent.putExtra(STR_QueryDelegationActivity.INTENT_EXTRA_TYPE_NAME, STR_QueryDelegationActivity.TYPE_TODAY_DELEGATION);
			startActivity(mIntent);
			// Called on the host activity, because the fragment itself has no
			// overridePendingTransition.
			getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
		} else if (R.id.tv_his_delegation == vId) {
			Intent mIntent = new Intent(getActivity(), STR_QueryDelegationActivity.class);
			mIntent.putExtra(STR_QueryDelegationActivity.INTENT_EXTRA_TYPE_NAME, STR_QueryDelegationActivity.TYPE_HISTORY_DELEGATION);
			startActivity(mIntent);
			getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
		} else if (R.id.tv_today_trade == vId) {
			Intent mIntent = new Intent(getActivity(), STR_QueryTradeActivity.class);
			mIntent.putExtra(STR_QueryTradeActivity.INTENT_EXTRA_TYPE_NAME, STR_QueryTradeActivity.TYPE_TODAY_TRADE);
			startActivity(mIntent);
			getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
		} else if (R.id.tv_his_trade == vId) {
			Intent mIntent = new Intent(getActivity(), STR_QueryTradeActivity.class);
			mIntent.putExtra(STR_QueryTradeActivity.INTENT_EXTRA_TYPE_NAME, STR_QueryTradeActivity.TYPE_HISTORY_TRADE);
			startActivity(mIntent);
			getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
		}
	}

	private void setViews(View rootView) {
		mTvTodayDelegation = (TextView)rootView.findViewById(R.id.tv_today_delegation);
		mTvTodayTrade = (TextView)rootView.findViewById(R.id.tv_today_trade);
		mTvHisDelegation = (TextView)rootView.findViewById(R.id.tv_his_delegation);
		mTvHisTrade = (TextView)rootView.findViewById(R.id.tv_his_trade);
	}

	private void setListeners() {
		// All four entries share this fragment as listener, and onClick tells them apart by view
		// id.
		mTvTodayDelegation.setOnClickListener(this);
		mTvTodayTrade.setOnClickListener(this);
		mTvHisDelegation.setOnClickListener(this);
		mTvHisTrade.setOnClickListener(this);
	}

	private void initData() {

	}
	
	/**
	   * 创建新实例
	   */
	public static STR_QueryFragment newInstance() {
		STR_QueryFragment mFragment = new STR_QueryFragment();
		
		return mFragment;
	}

}
