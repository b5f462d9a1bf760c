/*
 * Provides a menu of four query entries. Each entry starts either GKS_QueryDelegationActivity or
 * GKS_QueryTradeActivity with an int extra that chooses the today or history variant, then slides
 * the new screen in. onCreateView inflates the layout and attaches the four click listeners before
 * returning the view, while onRefresh and initData do nothing.
 */
package com.fennoto.trade.broker.gks.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennoto.trade.R;

/**
 * Query menu: today's and historical delegations and trades.
 */
public class GKS_QueryFragment extends GKS_BaseFragment implements View.OnClickListener {
	private TextView mTvTodayDelegation;
	private TextView mTvTodayTrade;
	private TextView mTvHisDelegation;
	private TextView mTvHisTrade;

	/**
	 * Takes no arguments and sets no Bundle, so the fragment carries no state to restore.
	 */
	public static GKS_QueryFragment newInstance() {
		GKS_QueryFragment fragment = new GKS_QueryFragment();

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.gks_fragment_query, container,
				false);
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
		int id = v.getId();
		// The delegation entries pass TYPE_TODAY_DELEGATION or TYPE_HISTORY_DELEGATION under that
		// activity's key; its initData reads the extras without a null check, so every launch must
		// include one.
		if (R.id.tv_today_delegation == id) {
			Intent intent = new Intent(getActivity(),
					GKS_QueryDelegationActivity.class);
			intent.putExtra(
					GKS_QueryDelegationActivity.INTENT_EXTRA_TYPE_NAME,
					GKS_QueryDelegationActivity.TYPE_TODAY_DELEGATION);
			startActivity(intent);
			// The transition goes through the host activity, because a Fragment has no
			// overridePendingTransition of its own.
			getActivity().overridePendingTransition(
					R.anim.trade_comm_push_right_in,
					R.anim.trade_comm_push_left_out);
		} else if (R.id.tv_his_delegation == id) {
			Intent intent = new Intent(getActivity(),
					GKS_QueryDelegationActivity.class);
			intent.putExtra(
					GKS_QueryDelegationActivity.INTENT_EXTRA_TYPE_NAME,
					GKS_QueryDelegationActivity.TYPE_HISTORY_DELEGATION);
			startActivity(intent);
			getActivity().overridePendingTransition(
					R.anim.trade_comm_push_right_in,
					R.anim.trade_comm_push_left_out);
		} else if (R.id.tv_today_trade == id) {
			// The trade entries use GKS_QueryTradeActivity's own key and type constants, which are
			// separate from the delegation ones.
			Intent intent = new Intent(getActivity(),
					GKS_QueryTradeActivity.class);
			intent.putExtra(GKS_QueryTradeActivity.INTENT_EXTRA_TYPE_NAME, GKS_QueryTradeActivity.TYPE_TODAY_TRADE);
			startActivity(intent);
			getActivity().overridePendingTransition(
					R.anim.trade_comm_push_right_in,
					R.anim.trade_comm_push_left_out);
		} else if (R.id.tv_his_trade == id) {
			Intent intent = new Intent(getActivity(),
					GKS_QueryTradeActivity.class);
			intent.putExtra(GKS_QueryTradeActivity.INTENT_EXTRA_TYPE_NAME, GKS_QueryTradeActivity.TYPE_HISTORY_TRADE);
			startActivity(intent);
			getActivity().overridePendingTransition(
					R.anim.trade_comm_push_right_in,
					R.anim.trade_comm_push_left_out);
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
