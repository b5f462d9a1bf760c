/*
 * Menu fragment with two tappable text entries, one for today's trades and one for trade history.
 * Each tap opens GHS_QueryTradeActivity with the matching type extra and a slide-in transition.
 * When the running app's package name equals one fixed value, the tap first logs an analytics
 * event.
 */
package com.fennoto.trade.broker.ghs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velverio.iqdii.comm.BaseApplaction;
import com.fennoto.trade.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class GHS_QueryFragment extends GHS_BaseFragment implements View.OnClickListener {
	private TextView mTvTodayTrade, mTvHisTrade;
	
	/**
	 * Takes no arguments, so every instance starts out the same.
	 */
	public static GHS_QueryFragment newInstance() {
		GHS_QueryFragment chiCangFragment = new GHS_QueryFragment();
        return chiCangFragment;

    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.ghs_fragment_query, container, false);
        // The views must be bound before setListeners dereferences them.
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
		if (id == R.id.tv_today_trade) {
			// Logging applies only to that package; the event carries two keys with empty values
			// and a numeric value of 0.
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
				Map<String,String> maps = new HashMap<String,String>();
				maps.put("点击次数", "");
				maps.put("独立用户数","");
				MobclickAgent.onEventValue(getActivity(), "clickTradeGHInquire_todayDeal", maps, 0);
			}
			
			// The extra chooses which list the target activity shows; the event name logged above
			// differs for each entry in the same way.
			Intent intent = new Intent(getActivity(), GHS_QueryTradeActivity.class);
			intent.putExtra(GHS_QueryTradeActivity.INTENT_EXTRA_TYPE_NAME, GHS_QueryTradeActivity.TYPE_TODAY_TRADE);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
		} else if (id == R.id.tv_his_trade) {
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
				Map<String,String> maps = new HashMap<String,String>();
				maps.put("点击次数", "");
				maps.put("独立用户数","");
				MobclickAgent.onEventValue(getActivity(), "clickTradeGHInquire_historyDeal", maps, 0);
			}
			Intent intent = new Intent(getActivity(), GHS_QueryTradeActivity.class);
			intent.putExtra(GHS_QueryTradeActivity.INTENT_EXTRA_TYPE_NAME, GHS_QueryTradeActivity.TYPE_HISTORY_TRADE);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
		}
	}
	
	private void setViews(View view) {
		mTvTodayTrade = (TextView) view.findViewById(R.id.tv_today_trade);
		mTvHisTrade = (TextView) view.findViewById(R.id.tv_his_trade);
	}

	private void setListeners() {
		mTvTodayTrade.setOnClickListener(this);
		mTvHisTrade.setOnClickListener(this);
	}

	private void initData() {

	}
}
