/*
 * A bottom-anchored popup that lists buy and sell price levels in a grid and passes taps and
 * refresh requests back to its owner. The owner does the fetching: the refresh button, and for HKG
 * in market type 2 a Timer, call OnFreshListener.onFresh. The owner then pushes a StockPriceTen
 * into refresh, which copies both sides into the lists the adapter was built with. Tapping a grid
 * item dismisses the popup before reporting the position and item to OnClickOkListener, and
 * dismissal also cancels a running timer.
 */
package com.fennoto.trade.broker.str.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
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

/**
 * 買賣Form 查看更多報價 PopWindow
 *
 */
public class STR_TradeQueryPricePopWindow implements OnClickListener {

	private PopupWindow popWindow;
	private LayoutInflater inflater;
	private Context context;
	private View parent;
	private Timer timer;

	private ImageButton mIbCancel, mIbRefresh;
	private TextView click_price;
	private GridView mGvPrice;
	private QueryPriceAdapter adapter;
	/**
	 * These are the same lists handed to QueryPriceAdapter in initData; refresh clears and refills
	 * them in place.
	 */
	private ArrayList<PriceItem> mBuyDatas = new ArrayList<PriceItem>();
	private ArrayList<PriceItem> mSellDatas = new ArrayList<PriceItem>();
	private OnClickOkListener listener;
	/**
	 * Called without a null check in onClick and MyTask, so it has to be set before the refresh
	 * button can be tapped or a timer starts.
	 */
	private OnFreshListener freshListener;
	private RotateAnimation anim_2;
	private SharePreferenceUtil mSharePreferenceUtil;
	/**港股刷新控件*/
	private LinearLayout refreshLayout;
	private LinearLayout query_price_refresh_layout;
	/**
	 * 實例化物件
	 *
	 * @param context
	 *            上下文
	 * @param parent
	 *            父控件
	 */
	public STR_TradeQueryPricePopWindow(Context context, View parent) {
		this.context = context;
		this.parent = parent;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				mSharePreferenceUtil = new SharePreferenceUtil(context);
		// setViews has to run first, because setListeners and initData use the views it looks up.
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ib_cancel) {
			dismiss();
		} else if (id == R.id.ib_refresh) {
			freshListener.onFresh();
		}
	}

	public void setOnClickOkListener(OnClickOkListener listener) {
		this.listener = listener;
	}

	public interface OnClickOkListener {
		/**
		 * 確定點選事件
		 *
		 * @param position
		 *            點選列表的位置
		 * @param item
		 *            點選的報價
		 */
		void onClickOk(int position, PriceItem item);
	}

	public void setOnFreshListener(OnFreshListener listener) {
		this.freshListener = listener;
	}

	public interface OnFreshListener {
		/**
		 * 刷新 點選事件
		 */
		void onFresh();
	}

	/**
	 * 顯示PopWindow
	 */
	public void show() {
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * 隱藏PopWindow
	 */
	public void dismiss() {
		if(timer != null){
			timer.cancel();
		}
		popWindow.dismiss();
	}

	/**
	 * PopWindow是否顯示
	 *
	 * @return true-顯示 false-未顯示
	 */
	public boolean isShow() {
		return popWindow.isShowing();
	}

	/**
	 * 開啟自定義的重新整理按鈕的動畫
	 *
	 */
	public void startRefreshAnimation() {
		// anim_2 is one instance loaded in initData; endRefreshAnimation cancels that same
		// instance.
		mIbRefresh.startAnimation(anim_2);
	}
	/**
	 * 結束動畫
	 *
	 */
	public void endRefreshAnimation() {
		anim_2.cancel();
	}

	/**
	 * 控制元件初始化
	 */
	private void setViews() {
		View popupView = inflater.inflate(
				R.layout.str_order_query_price_popview, null);
		popWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		popWindow.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
		popWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);
		// Covers dismissals that don't go through dismiss(), such as a tap outside, so the timer
		// stops with the popup.
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (timer != null) {
					timer.cancel();
				}
			}
		});

		mIbCancel = (ImageButton) popupView.findViewById(R.id.ib_cancel);
		mIbRefresh = (ImageButton) popupView.findViewById(R.id.ib_refresh);
		click_price = (TextView) popupView.findViewById(R.id.tv_price_name);

		mGvPrice = (GridView) popupView.findViewById(R.id.gv_price);
		refreshLayout = (LinearLayout) popupView.findViewById(R.id.query_price_refresh_layout);
	}

	/**
	 * 新增事件監聽
	 */
	private void setListeners() {
		mIbCancel.setOnClickListener(this);
		mIbRefresh.setOnClickListener(this);
		mGvPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dismisses first, which also cancels any timer, then hands the adapter's item at
				// that position to the listener.
				STR_TradeQueryPricePopWindow.this.dismiss();
				if (listener != null) {
					listener.onClickOk(position, adapter.getItem(position));
				}
			}
		});
	}

	/**
	 * 初始化資料
	 */
	private void initData() {
		anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(context,
				R.anim.trade_comm_loading_anim);
		adapter = new QueryPriceAdapter(context, mBuyDatas, mSellDatas);
		mGvPrice.setAdapter(adapter);
	}
	/**
	 * 根據市場刷新，港股刷新
	 */
	public void setMarketCode(String marketCode){
		// Only market type 2 hides the refresh layout, and auto-refresh starts only when the code
		// is also "HKG"; other market types leave the popup unchanged.
		if (MarketUserManager.marketType == 2){
			refreshLayout.setVisibility(View.GONE);
			if (marketCode.equals("HKG")){
				refershTimer();
			}
		}

	}

	private void refershTimer(){

		// A cancelled Timer can't schedule again, so each call cancels the old one and creates a
		// new one.
		if(timer != null){
			timer.cancel();
		}
		timer = new Timer();

		String mNetType = Utils.getNetType(context);

		// Rates are in seconds. On wifi the first run and the period both equal the wifi rate;
		// otherwise the first run waits the mobile rate and then repeats at twice that, e.g. rate
		// 5 gives 5000 ms, then every 10000 ms. A zero rate schedules nothing.
		if("wifi".equals(mNetType)){
			if(mSharePreferenceUtil.getWifiRefreshRate() != 0){
				timer.schedule(new MyTask(), mSharePreferenceUtil.getWifiRefreshRate() * 1000, mSharePreferenceUtil.getWifiRefreshRate() * 1000);
			}
		}else{
			if(mSharePreferenceUtil.getRefreshRate() != 0){
				timer.schedule(new MyTask(), mSharePreferenceUtil.getRefreshRate() * 1000, mSharePreferenceUtil.getRefreshRate() * 2000);
			}
		}
	}

	class MyTask extends TimerTask{

		@Override
		public void run() {
			// Runs on the Timer's own thread, not the UI thread, so onFresh is called off the main
			// thread. Network type and rate are read again on every run; a rate that has become 0
			// skips the call but leaves the timer running.
			String mNetType = Utils.getNetType(context);
			if("wifi".equals(mNetType)){
				if(mSharePreferenceUtil.getWifiRefreshRate() != 0){
					freshListener.onFresh();
				}
			}else{
				if(mSharePreferenceUtil.getRefreshRate() != 0){
					freshListener.onFresh();
				}
			}
		}

	}


	public void setPopWindowTitle(boolean isKLine){
		if(isKLine){
			// isKLine picks the title text shown above the grid.
			click_price.setText("点击报价");
		}else{
			click_price.setText("报价");
		}
	}

	public void refresh(StockPriceTen data) {
		// Null data is ignored and the grid keeps its rows; otherwise both lists are emptied and
		// refilled before the adapter is told.
		if(data != null){
			mBuyDatas.clear();
			mSellDatas.clear();
			for(int i =0; i<data.stockPriceTenListBuy.size(); i++){
				mBuyDatas.add(data.stockPriceTenListBuy.get(i));
			}
			for(int i =0; i<data.stockPriceTenListSell.size(); i++){
				mSellDatas.add(data.stockPriceTenListSell.get(i));
			}
			adapter.updateData(mBuyDatas, mSellDatas);
		}
	}
}
