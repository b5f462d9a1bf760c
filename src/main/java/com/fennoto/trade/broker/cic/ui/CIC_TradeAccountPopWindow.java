/*
 * Shows a full-screen popup at the bottom of a parent view that lists trade accounts, one row per
 * entry as code--name--type, and reports the tapped account to an AccountOnClickOkListener. The
 * constructor builds the window, wires the listeners and then fills the list, in that order
 * because each step uses views created by the step before. Tapping a row dismisses the window and
 * then calls the listener; the cancel button only dismisses it.
 */
package com.fennoto.trade.broker.cic.ui;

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
import com.fennoto.trade.broker.cic.model.CIC_TradeAccountInfo;

import java.util.ArrayList;

public class CIC_TradeAccountPopWindow implements View.OnClickListener{

	private PopupWindow popWindow;
	private Context context;
	private View parent;
	private LayoutInflater inflater;
	private ImageButton mIbCancel;
	private ListView mLvAccountList;
	private ArrayList<CIC_TradeAccountInfo> accountList;
	/**
	 * May be null, and can be replaced later through setOnClickOkListener. When it is null,
	 * tapping a row still dismisses the window but reports nothing.
	 */
	private AccountOnClickOkListener listener;
	
	public CIC_TradeAccountPopWindow(Context context, View parent,ArrayList<CIC_TradeAccountInfo> accountList, AccountOnClickOkListener listener) {
		this.context = context;
		this.parent = parent;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.accountList = accountList;
		this.listener = listener;
		setViews();
		setListeners();
		initData();
	}
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.ib_cancel){
			popWindow.dismiss();
		}
	}
	

	public void setOnClickOkListener(AccountOnClickOkListener listener){
		this.listener = listener;
	}
	
	/**
	 * 显示
	 */
	public void show(){
		// The window is built once in the constructor and reused, so show can be called again
		// after a dismiss.
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	private void setViews() { 
		View popupView = inflater.inflate(R.layout.comm_order_market_type_popview, null);
		// Both sizes are MATCH_PARENT. The window is made focusable and outside-touchable so it
		// takes key and touch input while it is shown.
		popWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		popWindow.setBackgroundDrawable(new PaintDrawable(0));
		popWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);
		
		mIbCancel = (ImageButton) popupView.findViewById(R.id.ib_cancel);
		mLvAccountList = (ListView) popupView.findViewById(R.id.lv_market_type_list);
		//标题赋值:帐号选择
		TextView tv_title = (TextView) popupView.findViewById(R.id.popview_title);
		tv_title.setText("帐号选择");
	}
	
	private void setListeners() {
		mIbCancel.setOnClickListener(this);
		mLvAccountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popWindow.dismiss();
				if(listener != null){
					// Labels are built in the same order as accountList, so the row position
					// indexes the matching account.
					listener.onClickOk(position,accountList.get(position));
				}
			}
		});
	}
	
	private void initData() {
		final ArrayList<String> accountLabels = new ArrayList<String>();
		for(int i=0;i < accountList.size();i++){
			String accountType = "";//账户类型
			// Only "1" gives 现金账户; every other value gives 保证金账户.
			if(accountList.get(i).account_type.equals("1")){
				accountType = "现金账户";
			} else {
				accountType = "保证金账户";
			}
			// Example: code "C", name "N" and type "1" give the label "C--N--现金账户".
			String accountLabel = accountList.get(i).account_code+"--"+accountList.get(i).account_name+"--"+accountType;
			accountLabels.add(accountLabel);
		}
		mLvAccountList.setAdapter(new ArrayAdapter<String>(context, R.layout.comm_order_market_type_popview_item, R.id.text1, accountLabels));
		
		final View view = inflater.inflate(R.layout.comm_order_market_type_popview_item, null);
		((TextView) view.findViewById(R.id.text1)).setTextSize(14);
	}
	
	public interface AccountOnClickOkListener {
		void onClickOk(int position,CIC_TradeAccountInfo account);
	}
}
