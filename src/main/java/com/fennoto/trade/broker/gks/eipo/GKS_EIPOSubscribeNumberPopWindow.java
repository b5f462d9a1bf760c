/*
 * A full-screen popup that lists the share quantities a subscription can be made for. The labels
 * come from each amount record's sharedApplied, in the same order as the data list, so a tapped
 * row's position indexes straight back into that list. Tapping a row dismisses the popup and
 * passes the position and record to the OnClickOkListener. The cancel button only dismisses the
 * popup.
 */
package com.fennoto.trade.broker.gks.eipo;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.gks.model.GKS_EIPOStockMoneyAmountInfo;

import java.util.ArrayList;

public class GKS_EIPOSubscribeNumberPopWindow implements View.OnClickListener{

	private Context context; 
	private PopupWindow popWindow;
	private LayoutInflater inflater;   
	private View parent;

	private ImageButton mIbCancel;
	private ListView mAmountList;

	//金额对象的集合
	private ArrayList<GKS_EIPOStockMoneyAmountInfo> data;
	
	
	/**
	 * The callback gets both the tapped index and the matching amount record.
	 */
	public interface OnClickOkListener {
		void onClickOk(int position, GKS_EIPOStockMoneyAmountInfo amountInfo);
	}

	private OnClickOkListener listener;

	/**
	 * setViews must run first, because setListeners and initData use the list and cancel views
	 * that it creates.
	 */
	public GKS_EIPOSubscribeNumberPopWindow(GKS_EIPOApplyStockFillActivity context,
			View parent, ArrayList<GKS_EIPOStockMoneyAmountInfo> data, OnClickOkListener listener) {
		this.context = context;
		this.parent = parent;

		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.listener = listener;
		this.data = data;
		setViews();
		setListeners();
		initData();
	}

	private void initData() {
		
		// One label is added per amount record, in the same order, so the adapter's positions
		// match the indexes in data.
		ArrayList<String> subscribeNumberViewList = new ArrayList<String>();
		
		for (int i = 0; i < data.size(); i++) {
			
			subscribeNumberViewList.add(data.get(i).sharedApplied);
		}

		mAmountList.setAdapter(new ArrayAdapter<String>(context,
				R.layout.comm_order_market_type_popview_item, R.id.text1,
				subscribeNumberViewList));
	}

	private void setListeners() {
		mIbCancel.setOnClickListener(this);
		mAmountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The popup is dismissed before the callback runs. A null listener just closes it.
				popWindow.dismiss();
				if (listener != null) {

					listener.onClickOk(position, data.get(position));
				}
			}
		});
	}

	private void setViews() {
		View popupView = inflater.inflate(R.layout.gks_eipo_fill_info_popwindow,
				null);
		// The popup fills the whole screen. Its content sits at the bottom because show() uses
		// Gravity.BOTTOM.
		popWindow = new PopupWindow(popupView,
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		// The literal is zero, which gives a fully transparent color. A background drawable lets
		// outside touches and the back key dismiss the popup.
		popWindow.setBackgroundDrawable(new PaintDrawable(00000000));
		popWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);

		mIbCancel = (ImageButton) popupView.findViewById(R.id.ib_cancel);
		mAmountList = (ListView) popupView.findViewById(R.id.lv_subscribe_number_list);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (R.id.ib_cancel == i) {
			popWindow.dismiss();
		}
	}

	public void show() {
		// Shows the popup in the parent view's window, anchored to the bottom edge with no offset.
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void dismiss() {
		if (popWindow != null) {
			popWindow.dismiss();
		}
	}

	/**
	 * Replaces the listener given to the constructor.
	 */
	public void setOnClickOkListener(OnClickOkListener listener,
			GKS_EIPOStockMoneyAmountInfo amountInfo) {
		this.listener = listener;
	}
	
}
