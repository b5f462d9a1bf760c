/*
 * Shows a popup anchored to the bottom with a grid of buy and sell price items, and reports the
 * tapped item to an OnClickOkListener. refresh copies a StockPriceTen's buy and sell entries into
 * the two lists given to QueryPriceAdapter and asks the adapter to update. The refresh button only
 * calls the OnFreshListener, which is left to fetch new data. startRefreshAnimation and
 * endRefreshAnimation spin and stop the refresh icon.
 */
package com.fennoto.trade.comm.view;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velverio.iqdii.login.MarketUserManager;
import com.fennoto.trade.R;
import com.fennoto.trade.comm.adapter.QueryPriceAdapter;
import com.fennoto.trade.comm.bean.PriceItem;
import com.fennoto.trade.comm.model.StockPriceTen;

import java.util.ArrayList;

/**
 * 交易--下单--查询报价弹出框
 * 
 */
public class TradeQueryPricePopWindow implements View.OnClickListener{
	private Context context;
	private View parent;
	private LayoutInflater inflater;
	private ImageButton mIbCancel;
	private ImageButton mIbRefresh;
	private GridView mGvPrice;
	private TextView mTvPriceName;
	private PopupWindow popWindow;
	
	/**
	 * These list objects are passed to the adapter once and are then refilled in place by refresh.
	 */
	private ArrayList<PriceItem> mBuyDatas = new ArrayList<PriceItem>();
	private ArrayList<PriceItem> mSellDatas = new ArrayList<PriceItem>();
	private QueryPriceAdapter adapter;
	
	private OnClickOkListener listener;
	private RotateAnimation anim_2;
	
	private OnFreshListener freshListener;

	/**
	 * 构造函数
	 * @param context
	 * @param parent
	 */
	public TradeQueryPricePopWindow(Context context, View parent){
		this.context = context;
		this.parent = parent;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			// This is called without a null check, so an OnFreshListener must be set before the
			// refresh button can be tapped.
			freshListener.onFresh();
		}
	}
	
	/**
	 * 设置点击事件监听器。
	 * @param listener
	 */
	public void setOnClickOkListener(OnClickOkListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 设置刷新监听器。
	 * @param freshListener 刷新监听
	 */
	public void setOnFreshListener(OnFreshListener freshListener){
		this.freshListener = freshListener;
	}
	
	/**
	 * 显示。 
	 */
	public void show(){
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * 隐藏。
	 */
	public void dismiss(){
		popWindow.dismiss();
	}
	
	/**
	 * 查询报价弹出框是否正在展示。
	 * @return true - 正在展示； false - 没有展示。
	 */
	public boolean isShow() {
		return popWindow.isShowing();
	}
	
	/**
	 * 开始刷新动画。 
	 */
	public void startRefreshAnimation(){
		mIbRefresh.startAnimation(anim_2);
	}
	
	/**
	 * 结束刷新动画。
	 */
	public void endRefreshAnimation(){
		// Cancels the one shared animation instance that startRefreshAnimation runs on the refresh
		// button.
		anim_2.cancel();
	}
	
	private void setViews(){
		View popupView = inflater.inflate(R.layout.comm_order_query_price_popview, null);
		popWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		popWindow.setBackgroundDrawable(new PaintDrawable(0));
		popWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);
		
		mIbCancel = (ImageButton) popupView.findViewById(R.id.ib_cancel);
		mIbRefresh = (ImageButton) popupView.findViewById(R.id.ib_refresh);
		mGvPrice = (GridView) popupView.findViewById(R.id.gv_price);
		mTvPriceName = (TextView) popupView.findViewById(R.id.tv_price_name);
	}
	
	private void setListeners(){
		mIbCancel.setOnClickListener(this);
		mIbRefresh.setOnClickListener(this);
		mGvPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popWindow.dismiss();
				if (listener != null) {
					// The item is taken from the adapter by grid position, so it reflects the data
					// from the last refresh.
					listener.onClickOk(position, adapter.getItem(position));
				}
			}
		});
	}
	
	private void initData(){
		// The resource must load as a RotateAnimation, or this cast throws.
		anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.trade_comm_loading_anim);
		
		adapter = new QueryPriceAdapter(context, mBuyDatas, mSellDatas);

		mGvPrice.setAdapter(adapter);
		
		// The title text depends on the market type held by MarketUserManager; type 2 gets the
		// shorter label.
		if( MarketUserManager.marketType == 2 ){
			mTvPriceName.setText("报价");
		} else {
			mTvPriceName.setText("点击报价");
		}
	}
	
	public void refresh(StockPriceTen stockPriceTen){
		// A null snapshot is ignored and the current prices stay on screen. The lists are cleared
		// and refilled rather than replaced, so the adapter keeps working on the same objects.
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
	
	/**
	 * 查询报价弹出框点击事件监听器。 
	 *
	 */
	public interface OnClickOkListener {
		/**
		 * 点击点击事件。
		 * @param index
		 */
		void onClickOk(int index, PriceItem selectedPriceItem);
	}
	
	/**
	 * 查询报价弹出框刷新监听器。 
	 *
	 */
	public interface OnFreshListener {
		/**
		 * 刷新
		 */
		void onFresh();
	}
}
