/*
 * Shows a popup anchored to the bottom that lists the names of the given price types and reports
 * the tapped one to an OnClickOkListener. The constructor first inflates the popup and finds its
 * views, then wires the cancel button and the list, then fills the list. That order matters
 * because the last two steps use the views found in setViews. A tap on an item dismisses the popup
 * before the listener runs; the cancel button only dismisses.
 */
package com.fennoto.trade.comm.view;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.bean.PriceTypeItem;

import java.util.ArrayList;

/**
 * 交易--下单--报价类型弹出框
 */
public class TradePriceTypePopWindow implements View.OnClickListener {
	private Context context;
	private View parent;
	private LayoutInflater inflater;
	private ImageButton mIbCancel;
	private ListView mLvPriceTypeList;
	private PopupWindow popWindow;

	private OnClickOkListener listener;
	/**
	 * The adapter shows these names in the same order, so a list position is also an index into
	 * this list.
	 */
	private ArrayList<PriceTypeItem> mPriceTypes;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param parent
	 * @param mPriceTypes
	 */
	public TradePriceTypePopWindow(Context context, View parent, ArrayList<PriceTypeItem> mPriceTypes, OnClickOkListener listener) {
		this.context = context;
		this.parent = parent;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mPriceTypes = mPriceTypes;
		this.listener = listener;
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_cancel) {
			popWindow.dismiss();
		}
	}

	/**
	 * 设置报价类型点击确定键的监听器
	 * 
	 * @param listener
	 */
	public void setOnClickOkListener(OnClickOkListener listener) {
		// Replaces any listener passed to the constructor; with null, item taps are no longer
		// reported.
		this.listener = listener;
	}

	/**
	 * 显示。
	 */
	public void show() {
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 隐藏。
	 */
	public void dismiss() {
		if (popWindow != null) {
			popWindow.dismiss();
		}
	}

	private void setViews() {
		View popupView = inflater.inflate(R.layout.comm_order_price_type_popview, null);
		popWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		popWindow.setBackgroundDrawable(new PaintDrawable(0));
		popWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);

		mIbCancel = (ImageButton) popupView.findViewById(R.id.ib_cancel);
		mLvPriceTypeList = (ListView) popupView.findViewById(R.id.lv_price_type_list);
	}

	private void setListeners() {
		mIbCancel.setOnClickListener(this);
		mLvPriceTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popWindow.dismiss();
				if (listener != null) {
					// position can index mPriceTypes directly because initData built the displayed
					// names from it in the same order.
					listener.onClickOk(position, mPriceTypes.get(position));
				}
			}
		});
	}

	private void initData() {
		ArrayList<String> priceTypes = new ArrayList<String>();
		for (int i = 0; i < mPriceTypes.size(); i++) {
			priceTypes.add(mPriceTypes.get(i).priceTypeName);
		}
		// Each name is bound to the text1 view inside the item layout.
		mLvPriceTypeList.setAdapter(new ArrayAdapter<String>(context, R.layout.comm_order_price_type_popview_item, R.id.text1, priceTypes));
	}

	/**
	 * 报价类型弹出框点击确定键监听器。
	 */
	public interface OnClickOkListener {
		/**
		 * 点击确定键的点击事件。
		 * 
		 * @param index
		 */
		void onClickOk(int index, PriceTypeItem selectedPriceType);
	}
}
