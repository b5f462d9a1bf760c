/*
 * Shows a bottom popup with a grid of buy and sell price levels and lets the user pick one. The
 * constructor inflates the layout and finds its views, then wires the listeners, then builds the
 * adapter over mBuyDatas and mSellDatas, and the last two steps rely on the views found first.
 * refresh copies a StockPriceTen's buy and sell lists into those same lists and hands them to the
 * adapter. Tapping a grid cell closes the window and reports the position and adapter item to the
 * OnClickOkListener. The refresh button only calls OnFreshListener, and the caller drives the
 * spinner through startRefreshAnimation and endRefreshAnimation.
 */
package com.fennoto.trade.broker.cic.ui;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.adapter.QueryPriceAdapter;
import com.fennoto.trade.comm.bean.PriceItem;
import com.fennoto.trade.comm.model.StockPriceTen;

import java.util.ArrayList;

public class CIC_TradeQueryPricePopWindow implements View.OnClickListener {

	private PopupWindow popWindow;
	private View parent;
	private LayoutInflater inflater;
	private ImageButton mIbCancel;
	private ImageButton mIbRefresh;
	private LinearLayout query_price_refresh_layout;
	private GridView mGvPrice;
	private OnClickOkListener listener;
	private OnFreshListener freshListener;
	private ArrayList<PriceItem> mBuyDatas = new ArrayList<PriceItem>();
	private ArrayList<PriceItem> mSellDatas = new ArrayList<PriceItem>();
	private RotateAnimation anim_2;
	private QueryPriceAdapter adapter;
	private Context context;
	private TextView click_price;

	/**
	 * Receives the grid position and the picked PriceItem; if no listener is set, a pick only
	 * closes the window.
	 */
	public interface OnClickOkListener {
		public void onClickOk(int pos, PriceItem item);
	}

	/**
	 * Called when the refresh button is tapped; this class loads no prices itself, so new data
	 * arrives only through refresh.
	 */
	public interface OnFreshListener {
		public void onFresh();
	}

	public CIC_TradeQueryPricePopWindow(Context context, View parent) {
		this.context = context;
		this.parent = parent;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ib_cancel) {
			popWindow.dismiss();
		} else if (id == R.id.ib_refresh) {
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
		popWindow.dismiss();
	}

	public boolean isShow() {
		return popWindow.isShowing();
	}
	/**
	 * Spins the refresh button; it keeps spinning until endRefreshAnimation cancels it.
	 */
	public void startRefreshAnimation() {
		mIbRefresh.startAnimation(anim_2);
	}

	public void endRefreshAnimation() {
		anim_2.cancel();
	}
	private void setViews() {
		View view = inflater.inflate(R.layout.cic_order_query_price_popview,
				null);
		// Full width and content height, shown anchored to the bottom of parent by show.
		this.popWindow = new PopupWindow(view,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		this.popWindow.setFocusable(true);
		this.popWindow.setOutsideTouchable(true);
		this.popWindow.setTouchable(true);
		// A transparent background drawable, set together with outside-touchable, lets a touch
		// outside the popup dismiss it.
		PaintDrawable dw = new PaintDrawable(0);
		popWindow.setBackgroundDrawable(dw);
		popWindow
				.setAnimationStyle(R.style.trade_comm_pop_window_animation);
		mIbCancel = (ImageButton) view.findViewById(R.id.ib_cancel);
		mIbRefresh = (ImageButton) view.findViewById(R.id.ib_refresh);
		click_price = (TextView) view.findViewById(R.id.tv_price_name);
		mGvPrice = (GridView) view.findViewById(R.id.gv_price);

	}

	private void setListeners() {
		mIbCancel.setOnClickListener(this);
		mIbRefresh.setOnClickListener(this);
		mGvPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The window closes before the callback, so the listener sees it already
				// dismissed.
				popWindow.dismiss();
				// 回调父页面处理数据
				if (listener != null)
					listener.onClickOk(position, adapter.getItem(position));
			}
		});
	}

	private void initData() {
		anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(context,
				R.anim.trade_comm_loading_anim);
		// The adapter is built over these list objects; refresh refills them in place rather than
		// replacing them.
		adapter = new QueryPriceAdapter(context, mBuyDatas, mSellDatas);
		mGvPrice.setAdapter(adapter);
	}

	public void setPopWindowTitle(boolean isClickQuery) {
		// Picks one of two title texts by the flag.
		click_price.setText(isClickQuery ? "点击报价" : "报价");
	}

	public void refresh(StockPriceTen stockPriceTen) {
		// A null snapshot leaves the grid unchanged; otherwise both lists are cleared first so
		// levels from an earlier snapshot do not linger.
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
