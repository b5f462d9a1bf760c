/*
 * Shows a dropdown list of account types under an anchor view and reports which item was picked.
 * The constructor builds the popup and list, then binds an adapter over mDatas. When the adapter
 * is given this window, any later updateData call swaps in a new list. onItemClick closes the
 * popup before notifying the optional listener.
 */
package com.fennoto.trade.broker.ghs.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.ghs.ui.adapter.GHS_AccountTypeAdapter;
import com.fennoto.trade.broker.ghs.ui.bean.GHS_AccountTypeItem;
import com.fennoto.trade.comm.util.DeviceInfoHelper;

import java.util.ArrayList;

/*选择账户类型时弹出的popwindow*/
public class GHS_AccountTypePopWindow {

	private PopupWindow popWindow;
	private Context context;
	private ListView mLvStock;

	private GHS_AccountTypeAdapter adapter;
	private ArrayList<GHS_AccountTypeItem> mDatas = new ArrayList<GHS_AccountTypeItem>();
	private LayoutInflater inflater;
	private OnSelectAccountTypeListener listener;

	public GHS_AccountTypePopWindow(Context context) {
		this(context, null);
	}

	public GHS_AccountTypePopWindow(Context context, OnSelectAccountTypeListener listener) {
		super();
		this.context = context;
		// The inflater must be set before setViews, and setViews must run before initData, because
		// initData binds the adapter to mLvStock.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
		setViews();
		setListeners();
		initData();
	}

	public void setOnSelectAccountTypeListener(OnSelectAccountTypeListener listener) {
		this.listener =  listener;
	}

	/**
	 * Keeps the caller's list reference rather than a copy and hands the same list to the adapter.
	 */
	public void updateData(ArrayList<GHS_AccountTypeItem> list){
		this.mDatas = list;
		adapter.updateData(list);
	}

	public void show(View view) {
		popWindow.setWidth(view.getWidth());
		// The width matches the anchor and the height is 240 scaled by screen density, so a
		// density of 2.0 gives 480 pixels.
		popWindow.setHeight((int) (240 * DeviceInfoHelper.screenDensity));
		popWindow.showAsDropDown(view);
	}

	public void hide() {
		popWindow.dismiss();
	}

	public boolean isShowing(){
		return popWindow.isShowing();
	}

	private void setViews() {
		View mContentView = inflater.inflate(
				R.layout.comm_order_stock_serach_popview, null);
		popWindow = new PopupWindow(mContentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popWindow.setOutsideTouchable(false);
		popWindow.setTouchable(true);
		popWindow.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
		popWindow.setAnimationStyle(R.style.ghs_popwin_anim_style);

		mLvStock = (ListView) mContentView.findViewById(R.id.lv_stock);
		mLvStock.setScrollbarFadingEnabled(true);
	}

	/**
	 * Public so the adapter, which holds this window, can report a tap; with no listener it only
	 * closes the popup.
	 */
	public void onItemClick(GHS_AccountTypeItem item){
		popWindow.dismiss();
		if(listener != null){
			listener.selectAccountType(item);
		}
	}

	private void setListeners() {
	}

	private void initData() {
		// Passes this window to the adapter together with mDatas, which is still empty at
		// construction time.
		adapter = new GHS_AccountTypeAdapter(context, this, mDatas);
		mLvStock.setAdapter(adapter);
	}

	public interface OnSelectAccountTypeListener{
		void selectAccountType(GHS_AccountTypeItem item);
	}

}
