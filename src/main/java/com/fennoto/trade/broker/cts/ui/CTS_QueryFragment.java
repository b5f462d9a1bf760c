/*
 * Serves as the query menu: six text entries each open a query screen with a right-to-left slide.
 * Today's and historical delegations both open CTS_QueryDelegationActivity, and today's and
 * historical trades both open CTS_QueryTradeActivity, each with a type extra that selects the
 * mode. The funds-movement and stocks-movement entries start their activities with no extras.
 * onRefresh and initData hold no logic, so the fragment keeps no data of its own.
 */
package com.fennoto.trade.broker.cts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennoto.trade.R;

/**
 * 查询功能交互界面
 */
public class CTS_QueryFragment extends CTS_BaseFragment implements View.OnClickListener {

    /**
     * Menu entries found in the inflated layout by setViews and wired to this fragment's onClick
     * by setListeners.
     */
    private TextView mTvTodayDelegation;
    private TextView mTvTodayTrade;
    private TextView mTvHisDelegation;
    private TextView mTvHisTrade;
    private TextView mTvFundsMovement;
    private TextView mTvStocksMovement;

    /**
     * Sets no arguments Bundle, since the fragment reads none.
     */
    public static CTS_QueryFragment newInstance() {
        CTS_QueryFragment fragment = new CTS_QueryFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates without attaching, and binds views before wiring listeners because setListeners
     * dereferences the fields that setViews fills.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.cts_fragment_query, container, false);
        setViews(view);
        setListeners();
        initData();
        return view;
    }

    /**
     * Left empty because the menu has no data to reload.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * The clicked view's id alone chooses the target screen; ids that match no branch do nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        int id = v.getId();
        if (id == R.id.tv_today_delegation) {
            intent = new Intent(getActivity(), CTS_QueryDelegationActivity.class);
            // CTS_QueryDelegationActivity reads this extra through getExtras() in initData, so it
            // must always be present when launching that screen.
            intent.putExtra(CTS_QueryDelegationActivity.INTENT_EXTRA_TYPE_NAME, CTS_QueryDelegationActivity.TYPE_TODAY_DELEGATION);
            startActivity(intent);
            // Slides in from the right, the reverse of the left-to-right slide the delegation
            // screen plays when it closes.
            getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
        } else if (id == R.id.tv_his_delegation) {
            intent = new Intent(getActivity(), CTS_QueryDelegationActivity.class);
            intent.putExtra(CTS_QueryDelegationActivity.INTENT_EXTRA_TYPE_NAME, CTS_QueryDelegationActivity.TYPE_HISTORY_DELEGATION);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
        } else if (id == R.id.tv_today_trade) {
            intent = new Intent(getActivity(), CTS_QueryTradeActivity.class);
            intent.putExtra(CTS_QueryTradeActivity.INTENT_EXTRA_TYPE_NAME, CTS_QueryTradeActivity.TYPE_TODAY_TRADE);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
        } else if (id == R.id.tv_his_trade) {
            intent = new Intent(getActivity(), CTS_QueryTradeActivity.class);
            intent.putExtra(CTS_QueryTradeActivity.INTENT_EXTRA_TYPE_NAME, CTS_QueryTradeActivity.TYPE_HISTORY_TRADE);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
        } else if (id == R.id.tv_funds_movement) {
            // The funds and stocks movement screens are launched without any extra.
            intent = new Intent(getActivity(), CTS_FundsWaterActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
        } else if (id == R.id.tv_stocks_movement) {
            intent = new Intent(getActivity(), CTS_StocksWaterActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
        }
    }

    private void setViews(View view) {
        mTvTodayDelegation = (TextView) view.findViewById(R.id.tv_today_delegation);
        mTvTodayTrade = (TextView) view.findViewById(R.id.tv_today_trade);
        mTvHisDelegation = (TextView) view.findViewById(R.id.tv_his_delegation);
        mTvHisTrade = (TextView) view.findViewById(R.id.tv_his_trade);
        mTvFundsMovement = (TextView) view.findViewById(R.id.tv_funds_movement);
        mTvStocksMovement = (TextView) view.findViewById(R.id.tv_stocks_movement);
    }

    /**
     * Each entry uses this fragment as its click listener, so adding an entry needs both a
     * setListeners line and an id branch in onClick.
     */
    private void setListeners() {
        mTvTodayDelegation.setOnClickListener(this);
        mTvTodayTrade.setOnClickListener(this);
        mTvHisDelegation.setOnClickListener(this);
        mTvHisTrade.setOnClickListener(this);
        mTvFundsMovement.setOnClickListener(this);
        mTvStocksMovement.setOnClickListener(this);
    }

    /**
     * Left empty because the menu needs no data before it is shown.
     */
    private void initData() {

    }
}
