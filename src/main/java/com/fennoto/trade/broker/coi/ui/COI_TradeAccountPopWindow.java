/*
 * Shows a full-screen popup that lists accounts by accountId and reports the tapped row back to a
 * listener. The constructor builds the window and its list, wires the cancel button and the item
 * clicks, then fills an ArrayAdapter from the account list. show must be called afterwards to
 * display it. Picking a row dismisses the popup and passes the row position and the matching
 * COI_AccountInfo to AccountOnClickOkListener.
 */
package com.fennoto.trade.broker.coi.ui;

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
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.coi.model.COI_AccountInfo;

import java.util.ArrayList;

/**
 * 
 * @description:帐号选择时弹出的界面
 */
public class COI_TradeAccountPopWindow implements View.OnClickListener {
	private Context context;
	private View parent;
	private PopupWindow popWindow;
	private LayoutInflater inflater;
	private ArrayList<COI_AccountInfo> accountList;
	private ListView mLvAccountList;
	private ImageButton mIbCancel;
	private AccountOnClickOkListener listener;

	/**
	 * List rows follow accountList's order, so a row position is also an index into it.
	 */
	public COI_TradeAccountPopWindow(Context context, View parent, ArrayList<COI_AccountInfo> accountList, AccountOnClickOkListener listener) {
		this.context = context;
		this.parent = parent;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.accountList = accountList;
		this.listener = listener;
		// The order matters: setViews creates popWindow and the views that setListeners and
		// initData then use.
		setViews();
		setListeners();
		initData();
	}

	/**
	 * Replaces the listener given to the constructor; with null, tapping a row only dismisses the
	 * popup.
	 */
	public void setOnClickOkListener(AccountOnClickOkListener listener) {
		this.listener = listener;
	}

	public void show() {
		// Anchored at the bottom of the window that holds parent, with no offset.
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	private void setViews() {
		View popupView = inflater.inflate(
				R.layout.comm_order_market_type_popview, null);
		popWindow = new PopupWindow(popupView,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		popWindow.setFocusable(true);
		// 允许popWindow的外侧可点击
		popWindow.setOutsideTouchable(true);
		// 允许触碰popWindow
		popWindow.setTouchable(true);
		// A background drawable (colour 0, fully transparent) is set because on older Android a
		// PopupWindow only closes on outside touches and the back key when it has one.
		popWindow.setBackgroundDrawable(new PaintDrawable(0));
		popWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);

		mIbCancel = (ImageButton)popupView.findViewById(R.id.ib_cancel);
		mLvAccountList = (ListView)popupView.findViewById(R.id.lv_market_type_list);
		
		TextView tvTitle = (TextView)popupView.findViewById(R.id.popview_title);
		tvTitle.setText("帐号选择");
	}

	private void setListeners() {
		mIbCancel.setOnClickListener(this);
		mLvAccountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup closes before the listener is told, whether or not a listener is set.
				popWindow.dismiss();
				if (listener != null) {
					listener.onClickOk(position, accountList.get(position));
				}
			}
		});
	}

	private void initData() {
		ArrayList<String> accountLabels = new ArrayList<String>();
		for (int i=0;i<accountList.size();i++){
			// Each row shows only accountId, so accounts with the same id still appear as separate
			// rows.
			accountLabels.add(accountList.get(i).accountId);
		}
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(
				context, R.layout.comm_order_market_type_popview_item,
				R.id.text1, accountLabels);

		mLvAccountList.setAdapter(mAdapter);

		View accountItem = inflater.inflate(
				R.layout.comm_order_market_type_popview_item, null);
		TextView mTvName = (TextView) accountItem.findViewById(R.id.text1);
		mTvName.setTextSize(14);
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		// Cancel only dismisses the popup and never calls the listener.
		if (R.id.ib_cancel == vId) {// 取消
			popWindow.dismiss();
		}
	}

	/**
	 * 
	 * 
	 * @description:点击列表项时返回选中的位置和帐号
	 */
	public interface AccountOnClickOkListener {
		public void onClickOk(int position, COI_AccountInfo info);
	}

}
