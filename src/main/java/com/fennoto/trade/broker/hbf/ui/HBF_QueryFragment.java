/*
 * Shows the query menu fragment, whose taps open the order or trade query screens. onClick picks
 * the target activity and an integer type extra by view id, and each branch starts that activity
 * with the same slide-in animation. onCreateView inflates the layout, then finds the views before
 * setting listeners, because setListeners uses the fields that setViews fills. Click listeners are
 * set only on the today-order and today-trade rows.
 */
package com.fennoto.trade.broker.hbf.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennoto.trade.R;

/**
 * 查询功能主界面
 */
public class HBF_QueryFragment extends HBF_BaseFragment implements View.OnClickListener {
	private TextView mTvTodayDelegation;

	private TextView mTvTodayTrade;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false, because the fragment manager itself attaches the
		// returned view to the container.
		View mContentView = inflater.inflate(
				R.layout.hbf_fragment_query, container, false);

		setViews(mContentView);
		setListeners();
		initData();
		return mContentView;
	}

	/**
	 * Overrides the base fragment's refresh hook with no work, since the menu holds no loaded
	 * data.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onClick(View v) {
		if (R.id.tv_today_delegation == v.getId()) {
			// 今日委托
			Intent intent = new Intent(getActivity(),
					HBF_QueryDelegationActivity.class);
			// The type constant decides the title, the date bar and the query path that
			// HBF_QueryDelegationActivity takes in initData and onResume.
			intent.putExtra(HBF_QueryDelegationActivity.INTENT_EXTRA_TYPE_NAME, HBF_QueryDelegationActivity.TYPE_TODAY_DELEGATION);
			startActivity(intent);
			// The transition is set on the host activity, because overridePendingTransition is an
			// Activity method, and it has to follow startActivity to apply to this launch.
			getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in,
					R.anim.trade_comm_push_left_out);
		} else if (R.id.tv_his_delegation == v.getId()) {
			// 历史委托
			Intent intent = new Intent(getActivity(),
					HBF_QueryDelegationActivity.class);
			intent.putExtra(HBF_QueryDelegationActivity.INTENT_EXTRA_TYPE_NAME, HBF_QueryDelegationActivity.TYPE_HISTORY_DELEGATION);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in,
					R.anim.trade_comm_push_left_out);
		} else if (R.id.tv_today_trade == v.getId()) {
			// 今日成交
			Intent intent = new Intent(getActivity(),
					HBF_QueryTradeActivity.class);
			intent.putExtra(HBF_QueryTradeActivity.INTENT_EXTRA_TYPE_NAME, HBF_QueryTradeActivity.TYPE_TODAY_TRADE);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in,
					R.anim.trade_comm_push_left_out);
		} else if (R.id.tv_his_trade == v.getId()) {
			// 历史成交
			Intent intent = new Intent(getActivity(),
					HBF_QueryTradeActivity.class);
			intent.putExtra(HBF_QueryTradeActivity.INTENT_EXTRA_TYPE_NAME, HBF_QueryTradeActivity.TYPE_HISTORY_TRADE);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in,
					R.anim.trade_comm_push_left_out);
		}
	}

	private void setViews(View contentView) {
		mTvTodayDelegation = (TextView) contentView
				.findViewById(R.id.tv_today_delegation);
		mTvTodayTrade = (TextView) contentView
				.findViewById(R.id.tv_today_trade);

	}

	private void setListeners() {
		mTvTodayDelegation.setOnClickListener(this);
		mTvTodayTrade.setOnClickListener(this);
	}

	private void initData() {

	}
	/**
	 * Factory with no arguments; the fragment keeps no state set before it is attached.
	 */
	public static HBF_QueryFragment newInstance() {
		HBF_QueryFragment fragment = new HBF_QueryFragment();
		return fragment;
	}
	
}
