/*
 * Presents a full-screen popup listing trading accounts, one label per entry of accountList, and
 * reports the tapped account to an AccountOnClickOkListener. The constructor first inflates the
 * popup and looks up its views, then attaches listeners, then fills the list; the later steps need
 * the views created first. Tapping a row or the cancel button dismisses the popup. Only a row tap
 * calls the listener, passing the row position and the matching account.
 */
package com.fennoto.trade.broker.dhi.ui;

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
import com.fennoto.trade.broker.dhi.model.DHI_TradeAccountInfo;

import java.util.ArrayList;

public class DHI_TradeAccountPopWindow implements View.OnClickListener{
	/**
	 * Callback that receives the chosen row index and the account at that index of accountList.
	 */
	public  interface AccountOnClickOkListener{
		public abstract void onClickOk(int position,DHI_TradeAccountInfo account);
	};
	private Context context;
	private LayoutInflater inflater;
	private View parent;   // 父view
    private PopupWindow   popWindow;
    
	private ListView mLvAccountList;
	private ImageButton mIbCancel;
	private AccountOnClickOkListener listener;
	/**
	 * Same list the labels are built from, in the same order, so a row position indexes the
	 * matching account.
	 */
	private ArrayList<DHI_TradeAccountInfo> accountList;
	public DHI_TradeAccountPopWindow(Context context,View parent,ArrayList<DHI_TradeAccountInfo> accountList,AccountOnClickOkListener listener){
		this.context = context;
		this.parent = parent;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.accountList = accountList;
		this.listener = listener;
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id==R.id.ib_cancel) {
			//取消按钮
			popWindow.dismiss();
		}

	}

	/**
	 * 
	 * 设置AccountOnClickOkListener,实现用户自定义功能
	 */
	public void setOnClickOkListener(AccountOnClickOkListener listener){
		this.listener = listener;
	}
	
	/**
	 * 
	 * 显示popwindow
	 */
	public void show(){
		// Anchored at the bottom of the window that contains parent; the popup fills the screen
		// because it was sized MATCH_PARENT.
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	
	// 设置控件
	private void  setViews(){
		View popupView = inflater.inflate(R.layout.comm_order_market_type_popview, null);
		popWindow  = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		// A fully transparent background (alpha 0), so only the popup's own layout is visible.
		popWindow.setBackgroundDrawable(new PaintDrawable(0x00000000));
		popWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);
		
		mIbCancel = (ImageButton) popupView.findViewById(R.id.ib_cancel);
		mLvAccountList = (ListView) popupView.findViewById(R.id.lv_market_type_list);
		TextView tv = (TextView) popupView.findViewById(R.id.popview_title);
		tv.setText("帐号选择");
	}
	
	/// 控件监听
	private void setListeners() {
		mIbCancel.setOnClickListener(this);
		mLvAccountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popWindow.dismiss();
				// The listener may be null, in which case a row tap only closes the popup.
				if(listener != null)
					listener.onClickOk(position,accountList.get(position));
			}
		});
	}
	
	// 初始化数据
	private void initData(){		
		ArrayList<String> accountLabels = new ArrayList<String>();

		for (int i = 0; i < accountList.size(); i++) {
			// An account_type of "1" is labelled as a cash account and any other value as a margin
			// account; a null account_type throws here. Each label joins code, name and type with
			// "--".
			String account_type=accountList.get(i).account_type.equals("1") ? "现金账户":"保证金账户";
			accountLabels.add(accountList.get(i).account_code+"--"+accountList.get(i).account_name+"--"+account_type);
		}
		mLvAccountList.setAdapter(new ArrayAdapter(context, R.layout.comm_order_market_type_popview_item, R.id.text1, accountLabels));
		View item = inflater.inflate(R.layout.comm_order_market_type_popview_item, null);
		TextView tv = (TextView) item.findViewById(R.id.text1);
		tv.setTextSize(14);
	}
	
}
