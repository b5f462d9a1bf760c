/*
 * Shows a bottom popup with a grid of buy and sell price levels. The owner pushes new quotes
 * through refresh, which refills the two lists shared with the adapter. Tapping a cell closes the
 * popup and reports the position and item to OnClickOkListener. The refresh button and the
 * optional timer both call OnFreshListener. setOnFreshListener must be called before either the
 * button or the timer can fire.
 */
package com.fennoto.trade.broker.dhi.ui;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.Utils;
import com.fennoto.trade.R;
import com.fennoto.trade.comm.adapter.QueryPriceAdapter;
import com.fennoto.trade.comm.bean.PriceItem;
import com.fennoto.trade.comm.model.StockPriceTen;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DHI_TradeQueryPricePopWindow implements View.OnClickListener {

	private Context context;
	private LayoutInflater inflater;
	private PopupWindow popWindow;
	private View parent;
	private ImageButton mIbCancel; // 取消
	private ImageButton mIbRefresh; // 刷新
	private TextView click_price;
	private GridView mGvPrice;
	/**
	 * The adapter receives these list objects, and refresh clears and refills them in place.
	 */
	private ArrayList<PriceItem> mBuyDatas = new ArrayList<PriceItem>();
	private ArrayList<PriceItem> mSellDatas = new ArrayList<PriceItem>();
	private QueryPriceAdapter adapter;
	private OnClickOkListener listener;
	private OnFreshListener freshListener;
	private RotateAnimation anim_2;
    /**
     * Created by refershTimer and cancelled by dismiss. A cancelled Timer cannot take new tasks,
     * so each start builds a new one.
     */
    private Timer timer ;//定时器
    private SharePreferenceUtil mSharePreferenceUtil;
    private LinearLayout query_price_refresh_layout;

	public DHI_TradeQueryPricePopWindow(Context context, View parent) {
		this.context = context;
		this.parent = parent;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSharePreferenceUtil = new SharePreferenceUtil(context);
		setViews();
		setListeners();
		initData();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ib_cancel) { // 取消
			dismiss();
		} else if (id == R.id.ib_refresh) { // 刷新
			// freshListener is not null-checked, so it has to be set first.
			freshListener.onFresh();
		}
	}
	
	public void setOnClickOkListener(OnClickOkListener listener) {
		this.listener = listener;
	}
	
	public void setOnFreshListener(OnFreshListener freshListener) {
		this.freshListener = freshListener;
	}
	
	public void show() {
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	
	public void dismiss() {
		if (timer != null) {//关闭定时器
			timer.cancel();
		}
		popWindow.dismiss();
	}
	
	public boolean isShow() {
		return popWindow.isShowing();
	}
	
	public void startRefreshAnimation() {
		mIbRefresh.startAnimation(anim_2);
	}
	
	public void endRefreshAnimation() {
		anim_2.cancel();
	}
	
	public static interface OnClickOkListener {
		public void onClickOk(int position, PriceItem item);
	}
	
	public static interface OnFreshListener {
		public void onFresh();
	}
	
	private void setViews() {
		View popupView = inflater.inflate(R.layout.dhi_order_query_price_popview, null);
		popWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 让popWindow可以获得焦点
		popWindow.setFocusable(true);
		// 点击外面的控件也可以使得PopWindow dimiss
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		// A background drawable is set here so that outside touches can dismiss the window.
		popWindow.setBackgroundDrawable(new PaintDrawable(0));
		// 动画效果
		popWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);

		mIbCancel = (ImageButton) popupView.findViewById(R.id.ib_cancel);
		mIbRefresh = (ImageButton) popupView.findViewById(R.id.ib_refresh);
		click_price = (TextView) popupView.findViewById(R.id.tv_price_name);
		mGvPrice = (GridView) popupView.findViewById(R.id.gv_price);
        query_price_refresh_layout = (LinearLayout) popupView.findViewById(R.id.query_price_refresh_layout);

	}
	
	private void setListeners() {
		mIbCancel.setOnClickListener(this);
		mIbRefresh.setOnClickListener(this);
		mGvPrice.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The popup closes before the listener runs, so the listener sees it already
				// dismissed.
				DHI_TradeQueryPricePopWindow.this.dismiss();
				if (listener != null) {
					listener.onClickOk(position, adapter.getItem(position));
				}
			}
		});
	}
	
	private void initData() {
		anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.trade_comm_loading_anim);
		adapter = new QueryPriceAdapter(context, mBuyDatas, mSellDatas);
		mGvPrice.setAdapter(adapter);
	}
	
	/**
	 * Takes effect only when MarketUserManager.marketType is 2. In that case the manual refresh
	 * area is hidden, and only the market code "HKG" turns on timed refresh. marketCode must not
	 * be null.
	 */
	public void setMarketCode(String marketCode) {
        if(MarketUserManager.marketType == 2){
            query_price_refresh_layout.setVisibility(View.GONE);
            if (marketCode.equals("HKG")) {
                //开启自动刷新
                refershTimer();
            }
        }
	}

    /**
     * 定时刷新
     */
    private void refershTimer() {
        // Any running timer is stopped first, so repeated calls never leave two timers firing.
        if(timer != null){
            timer.cancel();
        }
        timer = new Timer();
        String netType = Utils.getNetType(context);
        if( "wifi".equals(netType)){
            if(mSharePreferenceUtil.getWifiRefreshRate() != 0){
                // On wifi the delay and period are both the rate in seconds. For example, a rate
                // of 5 gives refreshes at 5s, 10s, 15s and so on. A rate of 0 schedules nothing.
                timer.schedule(new MyTask(), mSharePreferenceUtil.getWifiRefreshRate()*1000, mSharePreferenceUtil.getWifiRefreshRate()*1000);
            }
        }else {
            if(mSharePreferenceUtil.getRefreshRate() != 0) {
                // On other networks the first run waits rate seconds and then repeats every 2*rate
                // seconds. For example, a rate of 5 fires at 5s, 15s, 25s and so on.
                timer.schedule(new MyTask(), mSharePreferenceUtil.getRefreshRate() * 1000, mSharePreferenceUtil.getRefreshRate() * 2000);
            }
        }
    }
    /**
     * Runs on the Timer's own background thread, not the UI thread. Each tick checks the network
     * type and the rate again and skips the callback when that rate is now 0.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            String netType = Utils.getNetType(context);
            if( "wifi".equals(netType)){
                if(mSharePreferenceUtil.getWifiRefreshRate() != 0) {
                    freshListener.onFresh();
                }
            }else {
                if(mSharePreferenceUtil.getRefreshRate() != 0) {
                    freshListener.onFresh();
                }
            }
        }
    }

	public void setPopWindowTitle(boolean isPrice){
		if(isPrice){
			
			// The title reads "点击报价" when isPrice is true and "报价" otherwise.
			click_price.setText("点击报价");
		}else{
			
			click_price.setText("报价");
		}
	}
	
	/**
	 * 刷新买卖十档报价
	 *
	 * @param stockPriceTen
	 */
	public void refresh(StockPriceTen stockPriceTen) {
		// A null quote leaves the current lists and grid unchanged.
		if (stockPriceTen != null) {
			mBuyDatas.clear();
			mSellDatas.clear();
			for (int i = 0; i < stockPriceTen.stockPriceTenListBuy.size(); i++) {
				mBuyDatas.add(stockPriceTen.stockPriceTenListBuy.get(i));
			}
			for (int i = 0; i < stockPriceTen.stockPriceTenListSell.size(); i++) {
				mSellDatas.add(stockPriceTen.stockPriceTenListSell.get(i));
			}
			adapter.updateData(mBuyDatas, mSellDatas);
		}
	}
	
}
