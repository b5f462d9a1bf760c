/*
 * Shows a menu of five query entries and turns each tap into an activity launch. onCreateView
 * inflates the layout, binds the five labels and registers this fragment as their click listener.
 * Delegation entries open CIC_QueryDelegationActivity and trade entries open
 * CIC_QueryTradeActivity, each with a type extra picking the today or history mode, while the
 * funds entry opens CIC_FundsWaterActivity with no extra. Every launch uses the same slide-in
 * transition.
 */
package com.fennoto.trade.broker.cic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennoto.trade.R;

/**
 * function name: CIC_QueryFragment
 * @function: 查询界面的Fragment
 */
public class CIC_QueryFragment extends CIC_BaseFragment implements View.OnClickListener  {
	
	private TextView mTvTodayDelegation;
	private TextView mTvTodayTrade;
	private TextView mTvHisDelegation;
	private TextView mTvHisTrade;
	private TextView mTvFundsMovement;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		View vQuery = inflater.inflate(R.layout.cic_fragment_query, container,false);
		// setViews must come before setListeners, which dereferences the fields it assigns.
		setViews(vQuery);
		setListeners();
		initData();
		
		return vQuery;
	}

	@Override
	public void onRefresh() {
		
	}
	
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if(R.id.tv_today_delegation == vId){//查询今日委托
			// The two delegation entries differ only in the type value passed, which the target
			// activity reads to choose title, date bar and query.
			Intent activityIntent = new Intent(getActivity(), CIC_QueryDelegationActivity.class);
			activityIntent.putExtra(CIC_QueryDelegationActivity.INTENT_EXTRA_TYPE_NAME, CIC_QueryDelegationActivity.TYPE_TODAY_DELEGATION);
			startActivity(activityIntent);
			getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in,R.anim.trade_comm_push_left_out);
		}else if (R.id.tv_his_delegation == vId) {//查询历史委托
			Intent activityIntent = new Intent(getActivity(), CIC_QueryDelegationActivity.class);
			activityIntent.putExtra(CIC_QueryDelegationActivity.INTENT_EXTRA_TYPE_NAME, CIC_QueryDelegationActivity.TYPE_HISTORY_DELEGATION);
			startActivity(activityIntent);
			getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in,R.anim.trade_comm_push_left_out);
		}else if (R.id.tv_today_trade == vId) {//查询今日成交
			// The trade entries follow the same pattern, using the type constants and extra key
			// defined by CIC_QueryTradeActivity.
			Intent activityIntent = new Intent(getActivity(), CIC_QueryTradeActivity.class);
			activityIntent.putExtra(CIC_QueryTradeActivity.INTENT_EXTRA_TYPE_NAME, CIC_QueryTradeActivity.TYPE_TODAY_TRADE);
			startActivity(activityIntent);
			getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in,R.anim.trade_comm_push_left_out);
		}else if (R.id.tv_his_trade == vId) {//查询历史成交
			Intent activityIntent = new Intent(getActivity(), CIC_QueryTradeActivity.class);
			activityIntent.putExtra(CIC_QueryTradeActivity.INTENT_EXTRA_TYPE_NAME, CIC_QueryTradeActivity.TYPE_HISTORY_TRADE);
			startActivity(activityIntent);
			getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in,R.anim.trade_comm_push_left_out);
		}else if (R.id.tv_funds_movement == vId) {//查询资金流水
			// The funds screen takes no mode extra.
			Intent activityIntent = new Intent(getActivity(), CIC_FundsWaterActivity.class);
			startActivity(activityIntent);
			getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in,R.anim.trade_comm_push_left_out);
		}
		
	}
	
	/**
	 * Looks the labels up in the inflated root passed in, since the fragment's own view is not yet
	 * set while onCreateView is running.
	 */
	private void setViews(View vRoot){
		mTvTodayDelegation = (TextView)vRoot.findViewById(R.id.tv_today_delegation);
		mTvTodayTrade = (TextView)vRoot.findViewById(R.id.tv_today_trade);
		mTvHisDelegation = (TextView)vRoot.findViewById(R.id.tv_his_delegation);
		mTvHisTrade = (TextView)vRoot.findViewById(R.id.tv_his_trade);
		mTvFundsMovement = (TextView)vRoot.findViewById(R.id.tv_funds_movement);
	}
	
	private void setListeners(){
		mTvTodayDelegation.setOnClickListener(this);
		mTvTodayTrade.setOnClickListener(this);
		mTvHisDelegation.setOnClickListener(this);
		mTvHisTrade.setOnClickListener(this);
		mTvFundsMovement.setOnClickListener(this);
	}
	
	private void initData(){
		
	}
	
	/**
	 * Takes no arguments, so every instance starts from the same state.
	 */
	public static CIC_QueryFragment newInstance(){
		CIC_QueryFragment fragment = new CIC_QueryFragment();
		return fragment;
	}
}
