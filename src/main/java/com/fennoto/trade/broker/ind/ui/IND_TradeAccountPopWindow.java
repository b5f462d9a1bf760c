/*
 * Shows a full-screen popup, anchored at the bottom, that lists trading accounts by account_code
 * and reports the tapped one to a callback. The constructor inflates the shared market-type popup
 * layout, retitles it, wires the cancel button and the list, and fills the rows, so show can be
 * called right after construction. Tapping a row dismisses the popup first and then, if a listener
 * is set, passes the row index and the matching account to it.
 */
package com.fennoto.trade.broker.ind.ui;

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
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.ind.model.IND_TradeAccountInfo;

import java.util.ArrayList;

/**
 * ClassName: IND_TradeAccountPopWindow
 * Description: 选择印度股市交易帐号
 */
public class IND_TradeAccountPopWindow implements View.OnClickListener{
	private Context context;
	private LayoutInflater inflater;

	private PopupWindow popWindow;
	private View parent;
	private ArrayList<IND_TradeAccountInfo> accountList;
	
	private ImageButton mIbCancel;
	private ListView mLvAccountList;
	
	private AccountOnClickOkListener listener;
	
	
	/**
	 * 构造函数
	 */
	public IND_TradeAccountPopWindow(Context context,View parent, ArrayList<IND_TradeAccountInfo> accountList, AccountOnClickOkListener listener) {
		this.context = context;
		this.parent = parent;
		// The inflater must exist before setViews runs, and accountList must be set before
		// initData builds the labels.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.accountList = accountList;
		this.listener = listener;
        setViews();
        setListeners();
        initData();
	}

	@Override
	public void onClick(View v) {
		int getId = v.getId();
		if (getId==R.id.ib_cancel) {
			popWindow.dismiss();
		}
	}
	
	/**
	 * Replaces the constructor's listener; with null, row taps only close the popup.
	 */
	public void setOnClickOkListener(AccountOnClickOkListener listener) {
		this.listener = listener;
	}
	
	public void show(){
		// parent only supplies the window to attach to; the popup sits at the bottom with no
		// offset.
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	
	private void setViews(){		
		View popupView = inflater.inflate(R.layout.comm_order_market_type_popview, null);
		popWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		// Color 0 gives a fully transparent background behind the popup content.
		popWindow.setBackgroundDrawable(new PaintDrawable(0));
		popWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);
		
		mIbCancel = (ImageButton) popupView.findViewById(R.id.ib_cancel);
		mLvAccountList = (ListView) popupView.findViewById(R.id.lv_market_type_list);
		//设标题
		TextView titile=(TextView)popupView.findViewById(R.id.popview_title);
		titile.setText("帐号选择");
	}
	
	
	private void setListeners(){
		mIbCancel.setOnClickListener(this);
		mLvAccountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popWindow.dismiss();
				if (listener!=null) {
					// position indexes accountList directly because initData adds exactly one
					// label per account, in list order.
					listener.onClickOk(position,accountList.get(position));
				}
			}
		});
	}
	
	private void initData(){
		ArrayList<String> accountLabels = new ArrayList<String>();
		for(int i=0;i<accountList.size();i++){
			if(accountList.get(i).account_type.equals("1")){
				
			}
			accountLabels.add(accountList.get(i).account_code);	
		}
		// Rows reuse the market-type item layout, and each label is placed in its text1 view.
		mLvAccountList.setAdapter(new ArrayAdapter<String>(context, R.layout.comm_order_market_type_popview_item, R.id.text1, accountLabels));
		View view = inflater.inflate(R.layout.comm_order_market_type_popview_item, null);
		TextView mTvText1 = (TextView) view.findViewById(R.id.text1);
		mTvText1.setTextSize(14);
	}
	
	public interface AccountOnClickOkListener{
		public abstract void onClickOk(int position,IND_TradeAccountInfo account);
	}
}
