/*
 * Bottom popup that lists trading accounts and reports the one tapped. The constructor inflates
 * the shared popview layout into a full-screen focusable PopupWindow, wires the cancel button and
 * list, then builds one label per account. show() displays it at the bottom of parent. Tapping a
 * row dismisses the window and then passes the row position and the account at that same index to
 * the listener.
 */
package com.fennoto.trade.broker.str.ui;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.str.model.STR_TradeAccountInfo;

import java.util.ArrayList;

public class STR_TradeAccountPopWindow implements View.OnClickListener {

	private Context context;
	private View parent;
	private LayoutInflater inflater;
	private PopupWindow popWindow;
	/**
	 * Labels are built once in initData, but onItemClick indexes this list on every tap. Rows
	 * match accounts only while this list keeps its order and size.
	 */
	private ArrayList<STR_TradeAccountInfo> accountList;

	private ImageButton mIbCancel;

	private ListView mLvAccountList;

	private AccountOnClickOkListener listener;

	public STR_TradeAccountPopWindow(Context context, View parent, ArrayList<STR_TradeAccountInfo> accountList,
			AccountOnClickOkListener listener) {
		this.context = context;
		this.parent = parent;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.accountList = accountList;
		this.listener = listener;
		// setViews creates popWindow and the list view that setListeners and initData then use, so
		// this order is required.
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.ib_cancel == id) {
			popWindow.dismiss();
		}
	}

	public void setOnClickOkListener(AccountOnClickOkListener listener) {
		this.listener = listener;
	}

	public void show() {
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	private void setViews() {
		View popupView = inflater.inflate(R.layout.comm_order_market_type_popview, null);
		popWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		popWindow.setBackgroundDrawable(new PaintDrawable(0));
		popWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);
		mIbCancel = (ImageButton) popupView.findViewById(R.id.ib_cancel);
		mLvAccountList = (ListView) popupView.findViewById(R.id.lv_market_type_list);
		((TextView) popupView.findViewById(R.id.popview_title)).setText("帐号选择");
	}

	private void setListeners() {
		mIbCancel.setOnClickListener(this);
		mLvAccountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popWindow.dismiss();
				// The listener may be null, either from the constructor or from
				// setOnClickOkListener; then a tap only closes the popup.
				if (listener != null) {
					listener.onClickOk(position, accountList.get(position));
				}
			}
		});
	}

	// 初始化帐号选择的弹出列表
	private void initData() {
		ArrayList<String> accountLabels = new ArrayList<String>();
		for (int i = 0; i < accountList.size(); i++) {
			String s;
			// Type "1" is labelled as a cash account and any other value as a margin account. The
			// label is code, name and type joined by "--", for example "A1--Li--现金账户".
			if(accountList.get(i).account_type.equals("1")){
				s ="现金账户";
			}else{
				s = "保证金账户";
			}
			accountLabels.add(accountList.get(i).account_code+"--"+accountList.get(i).account_name+"--"+s);
		}
		mLvAccountList.setAdapter(new ArrayAdapter<String>(context,
				R.layout.comm_order_market_type_popview_item, R.id.text1, accountLabels));
		View view = inflater.inflate(R.layout.comm_order_market_type_popview_item, null);
		TextView txtV = (TextView) view.findViewById(R.id.text1);
		txtV.setTextSize(14);
	}

	public static interface AccountOnClickOkListener {
		void onClickOk(int position, STR_TradeAccountInfo account);
	}
}
