/*
 * A bottom popup that lists trading accounts for the user to pick from. The constructor inflates
 * the popup, wires the cancel button and row clicks, and builds one label per account. show() then
 * displays it over parent. Tapping a row dismisses the popup and passes the row's position and the
 * matching account to the listener.
 */
package com.fennoto.trade.broker.cts.ui;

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
import com.fennoto.trade.broker.cts.model.CTS_TradeAccountInfo;

import java.util.ArrayList;

/**
 * 帐号选择PopWindow
 * 
 */
public class CTS_TradeAccountPopWindow implements View.OnClickListener {

	/** 父View */
	private View parent;

	// LayoutInflater
	private LayoutInflater inflater;
	// Context
	private Context context;

	/**
	 * Labels are built from this list in the same order, so a row's position indexes it directly
	 * in the item click handler.
	 */
	private ArrayList<CTS_TradeAccountInfo> accountList;

	private ImageButton mIbCancel;
	private ListView mLvAccountList;

	private PopupWindow popWindow;
	/** 确定点击事件响应 */
	private AccountOnClickOkListener listener;

	public CTS_TradeAccountPopWindow(final Context context, final View parent,
			ArrayList<CTS_TradeAccountInfo> accountList, 
			AccountOnClickOkListener listener) {
		this.context = context;
		this.parent = parent;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.accountList = accountList;
		this.listener = listener;

		// setViews creates mIbCancel and mLvAccountList, which setListeners and initData both use,
		// so it must run first.
		setViews();
		setListeners();
		initData();

	}

	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.ib_cancel) {
			popWindow.dismiss();
		}

	}

	/** 显示 */
	public void show() {
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	private void setViews() {
		View popupView = inflater.inflate(R.layout.comm_order_market_type_popview,null);
		// The popup fills the parent window. It is focusable and touchable inside and out, and its
		// background is a transparent PaintDrawable.
		popWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		popWindow.setBackgroundDrawable(new PaintDrawable(0));
		// 设置动画
		popWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);

		mIbCancel = (ImageButton) popupView.findViewById(R.id.ib_cancel);

		mLvAccountList = (ListView) popupView.findViewById(R.id.lv_market_type_list);
		
		TextView title = (TextView) popupView.findViewById(R.id.popview_title);
		title.setText("帐号选择");
	}

	private void setListeners() {
		mIbCancel.setOnClickListener(this);
		mLvAccountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				popWindow.dismiss();
				// The popup closes even when no listener is set. The listener is read at click
				// time, so a later setOnClickOkListener call takes effect.
				if(listener != null){
					listener.onClickOk (position,accountList.get(position));
				}
			}
		});
	}

	private void initData() {

		// 帐号类型
		ArrayList<String> accountLabels = new ArrayList<String>();
		for (int i = 0; i < accountList.size(); i++) {
			// An account_type of "1" is labelled as a cash account (现金账户), and any other value as
			// a margin account (保证金账户). For code "A1", name "Chan" and type "1", the label is
			// "A1--Chan--现金账户".
			String accountTypeName = accountList.get(i).account_type.equals("1") ? "现金账户"
					: "保证金账户";
			accountLabels.add(accountList.get(i).account_code + "--"
					+ accountList.get(i).account_name + "--" + accountTypeName);
		}
		mLvAccountList.setAdapter(new ArrayAdapter(context,
				R.layout.comm_order_market_type_popview_item, R.id.text1,
				accountLabels));
		
		View view = inflater.inflate(R.layout.comm_order_market_type_popview_item,null);
		TextView textView = (TextView) view.findViewById(R.id.text1);
		textView.setTextSize(14);
	}
	
	/**
	 * 如需使用该弹窗口，实现该接口
	 */
	public void setOnClickOkListener(AccountOnClickOkListener listener){
		// Replaces the listener given to the constructor.
		this.listener = listener;
	}
	
	/** 操作点击响应， 用于点击确认后的响应 */
	public interface AccountOnClickOkListener {
		/**
		 * position 选择的项目的位置 mAccountInfo 选择的帐号
		 */
		public void onClickOk(int position,
				CTS_TradeAccountInfo mAccountInfo);
	}

}
