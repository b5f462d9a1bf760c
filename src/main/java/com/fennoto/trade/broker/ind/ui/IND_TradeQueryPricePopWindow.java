/*
 * Shows a bottom-anchored popup with a grid of buy and sell price levels and reports the tapped
 * level to a listener. The constructor inflates the layout, wires the listeners and then builds
 * the adapter, in that order because the later steps use the views found by the first. refresh
 * copies new price lists into mBuyDatas and mSellDatas, which the adapter was built with, and
 * pushes them to it. The refresh button only calls the fresh listener; the caller drives the
 * spinning icon through startRefreshAnimation and endRefreshAnimation.
 */
package com.fennoto.trade.broker.ind.ui;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

import com.fennoto.trade.R;
import com.fennoto.trade.comm.adapter.QueryPriceAdapter;
import com.fennoto.trade.comm.bean.PriceItem;
import com.fennoto.trade.comm.model.StockPriceTen;

import java.util.ArrayList;

public class IND_TradeQueryPricePopWindow implements OnClickListener{

	private PopupWindow popWindow;
	private LayoutInflater inflater;
	private Context context;
	private ImageButton mIbCancel;
	private ImageButton mIbRefresh;
	private GridView mGvPrice;
	/**
	 * Owned by this popup and refilled in place by refresh.
	 */
	private ArrayList<PriceItem> mBuyDatas = new ArrayList<PriceItem>();
	private ArrayList<PriceItem> mSellDatas = new ArrayList<PriceItem>();
	
	private QueryPriceAdapter adapter;
	private RotateAnimation refreshAnimation;
	private View parent;
	private OnClickOkListener listener;
	private OnFreshListener freshListener;
	private LinearLayout query_price_refresh_layout;
	
	private TextView click_price;

	public IND_TradeQueryPricePopWindow(Context context, View parent) {
		this.context = context;
		this.parent = parent;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setViews();
		setListeners();
		initData();
	}

	/**
	 * Cancel closes the popup; refresh asks the owner for new data through freshListener, which
	 * must be set before the button is pressed.
	 */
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
	
	public void setOnFreshListener(OnFreshListener listener) {
		this.freshListener = listener;
	}
	
	/**
	 * Anchors the popup to the bottom edge of the window that holds parent.
	 */
	public void show() {
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	
	public void dismiss() {
		popWindow.dismiss();
	}
	
	public boolean isShow() {
		return popWindow.isShowing();
	}
	
	public void startRefreshAnimation() {
		mIbRefresh.startAnimation(refreshAnimation);
	}
	
	public void endRefreshAnimation() {
		refreshAnimation.cancel();
	}
	
	private void setViews() {
		View popupView = inflater.inflate(R.layout.comm_order_query_price_popview, null);
		// Full width with content height; focusable and outside-touchable so it takes key input
		// and touches outside it, over a transparent background drawable.
		popWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		popWindow.setBackgroundDrawable(new PaintDrawable(0));
		popWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);
		mIbCancel = (ImageButton) popupView.findViewById(R.id.ib_cancel);
		mIbRefresh = (ImageButton) popupView.findViewById(R.id.ib_refresh);
		click_price = (TextView) popupView.findViewById(R.id.tv_price_name);
		mGvPrice = (GridView) popupView.findViewById(R.id.gv_price);
	}
	
	private void setListeners() {
		mIbCancel.setOnClickListener(this);
		mIbRefresh.setOnClickListener(this);
		mGvPrice.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup closes before the listener runs, and the item passed is the adapter's
				// entry at the tapped position.
				popWindow.dismiss();
				if (listener != null) {
					listener.onClickOk(position, adapter.getItem(position));
				}
			}
		});
	}
	
	private void initData() {
		refreshAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.trade_comm_loading_anim);
		adapter = new QueryPriceAdapter(context, mBuyDatas, mSellDatas);
		mGvPrice.setAdapter(adapter);
	}
	
	/**
	 * Chooses between two fixed title texts depending on isTrade.
	 */
	public void setPopWindowTitle(boolean isTrade){
		if(isTrade){
			click_price.setText("\u70b9\u51fb\u62a5\u4ef7");
		}else{
			click_price.setText("\u62a5\u4ef7");
		}
	}
	
	/**
	 * A null snapshot leaves the shown lists as they are; otherwise both lists are cleared first
	 * so levels from the previous quote don't linger, then refilled in order.
	 */
	public void refresh(StockPriceTen stockPriceTen) {
		if (stockPriceTen != null) {
			mBuyDatas.clear();
			mSellDatas.clear();
			for (int i=0; i<stockPriceTen.stockPriceTenListBuy.size(); i++) {
				mBuyDatas.add(stockPriceTen.stockPriceTenListBuy.get(i));
			}
			for (int i=0; i<stockPriceTen.stockPriceTenListSell.size(); i++) {
				mSellDatas.add(stockPriceTen.stockPriceTenListSell.get(i));
			}
			adapter.updateData(mBuyDatas, mSellDatas);
		}
	}
	
	/**
	 * Receives the grid position and the price item that was tapped.
	 */
	public interface OnClickOkListener {
		public void onClickOk(int position, PriceItem priceItem);
	}
	
	/**
	 * Called when the refresh button is pressed.
	 */
	public interface OnFreshListener {
		public void onFresh();
	}
}
