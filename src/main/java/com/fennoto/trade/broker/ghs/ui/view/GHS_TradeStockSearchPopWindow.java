/*
 * Shows a drop-down list of stock search results under an EditText and reports the row the user
 * picks. The constructor builds the PopupWindow and its ListView, then binds an adapter that is
 * given this window and the result list. updateData swaps in new results, and show sizes the popup
 * and opens it under the anchor. The adapter calls back onItemClick, which closes the popup and
 * passes the item to the optional listener.
 */
package com.fennoto.trade.broker.ghs.ui.view;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.bean.StockSearchItem;
import com.fennoto.trade.comm.util.DeviceInfoHelper;

import java.util.ArrayList;

/**
 * <p>
 * Title:搜索框CLASS
 */
public class GHS_TradeStockSearchPopWindow {

	private Context context = null;

	private EditText anchor = null;

	private LayoutInflater inflater = null;

	private PopupWindow popWindow = null;

	private OnSelectedStockListener listener = null;

	private ListView mLvStock;

	private ArrayList<StockSearchItem> mDatas = new ArrayList<StockSearchItem>();

	private GHS_StockSearchAdapter adapter;

	public GHS_TradeStockSearchPopWindow(Context context, EditText anchor,
			OnSelectedStockListener listener) {
		this.context = context;
		this.anchor = anchor;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
		setViews();
		setListeners();
		initData();
	}

	public GHS_TradeStockSearchPopWindow(Context context, EditText anchor) {
		this(context, anchor, null);
	}

	public void setOnSelectedStockListener(OnSelectedStockListener listener) {
		this.listener = listener;
	}

	public void updateData(ArrayList<StockSearchItem> data) {
		// The field holds the caller's list itself rather than a copy, and the adapter is handed
		// the same reference.
		this.mDatas = data;
		adapter.updateData(data);
	}

	public void show() {
		popWindow.setWidth(anchor.getWidth());
		// The width follows the anchor's width at the moment show is called. The height is 125
		// density-independent pixels, for example 250 px at a density of 2.0.
		popWindow.setHeight((int) (125 * DeviceInfoHelper.screenDensity));
		popWindow.showAsDropDown(anchor);
	}

	public void hide() {
		popWindow.dismiss();
	}

	public boolean isShowing() {
		return popWindow.isShowing();
	}

	private void setViews() {
		View popupView = inflater.inflate(
				R.layout.comm_order_stock_serach_popview, null);
		popWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that outside touches can dismiss the popup, and
		// PaintDrawable(0) draws it fully transparent.
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		popWindow.setBackgroundDrawable(new PaintDrawable(0));
		mLvStock = (ListView) popupView.findViewById(R.id.lv_stock);
	}

	/**
	 * This is public because the adapter, which holds this window, reports tapped rows through it.
	 * The popup is dismissed before the listener runs.
	 */
	public void onItemClick(StockSearchItem item) {
		popWindow.dismiss();
		if (listener != null) {
			listener.selectStock(item);
		}
	}

	private void setListeners() {
	}

	private void initData() {
		// This must run after setViews, because it needs mLvStock to already be found.
		adapter = new GHS_StockSearchAdapter(context, this, mDatas);
		mLvStock.setAdapter(adapter);
	}

	public interface OnSelectedStockListener {
		public void selectStock(StockSearchItem item);
	}

}
