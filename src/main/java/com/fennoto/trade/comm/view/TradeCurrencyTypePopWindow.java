/*
 * Shows a full-screen currency picker at the bottom of the parent's window. It reuses the
 * market-type popup layout with its title switched to currency selection, and lists each
 * CurrencyItem's currencyName. Construction runs setViews, setListeners and initData in that
 * order, since the listeners and the adapter need the views found first. After show, tapping a row
 * closes the popup and passes the row position and the matching CurrencyItem to the
 * OnClickOkListener, while the cancel button only closes it.
 */
package com.fennoto.trade.comm.view;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.bean.CurrencyItem;

import java.util.ArrayList;

public class TradeCurrencyTypePopWindow implements OnClickListener{

	private Context context;
	private View    parent;
	private LayoutInflater inflater;
	private PopupWindow popWindow;
	
	private ArrayList<CurrencyItem> mCurrencyList;
	private ImageButton mIbCancel;
	private ListView    mLvCurrencyList;


	/**
	 * Set by the constructor or by setOnClickOkListener; when it is null, row taps only close the
	 * window.
	 */
	private OnClickOkListener listener;	
	
	/**
	 * 构造函数
	 */
	public TradeCurrencyTypePopWindow(Context context, View parent, ArrayList<CurrencyItem> currencyList,
			OnClickOkListener l) {
		this.context = context;
		this.parent  = parent;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mCurrencyList = currencyList;
		this.listener = l;
		setViews();
		setListeners();
		initData();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		//取消按钮点击事件
		if (id == R.id.ib_cancel) {
			popWindow.dismiss();
		}
	}
	/**
	 * 币种选择监听接口类
	 */
	public interface OnClickOkListener
	{
		/**
		 * marketIndex carries the tapped row's position in the currency list.
		 */
		public void onClickOk(int marketIndex, CurrencyItem currency);
	}
	
	/**
	 * 币种选择监听的设置函数
	 */
	public void setOnClickOkListener(OnClickOkListener l)
	{
		listener = l;
	}	
	
	
	/**
	 * 显示币种列表
	 */
	public void show() {		
		//显示列表
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	/**
	 * 隐藏弹出窗口
	 */
	public void dismiss() {
			if (popWindow != null)		{
				popWindow.dismiss();
			}
	}
	/**
	 * 初始化视图
	 */
	private void setViews() {
		View popupWindow_view = inflater.inflate(R.layout.comm_order_market_type_popview, null);
		popWindow = new PopupWindow(popupWindow_view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		popWindow.setFocusable(true);                                 //设置pw可获得焦点  
		popWindow.setOutsideTouchable(true);                          //设置pw可触摸窗口外面  
		popWindow.setTouchable(true);                                 //设置pw窗口可点击  
		// Setting a background drawable, even a transparent one, enables dismissal by outside
		// touch and the back key on older PopupWindow implementations.
		popWindow.setBackgroundDrawable(new PaintDrawable(0x00000000));//设置透明背景
		popWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);

		mIbCancel = (ImageButton)popupWindow_view.findViewById(R.id.ib_cancel);
		((TextView) popupWindow_view.findViewById(R.id.popview_title)).setText("币种选择");
		mLvCurrencyList = (ListView)popupWindow_view.findViewById(R.id.lv_market_type_list);
	}
	/**
	 * 初始化控件监听器
	 */
	private void setListeners() {
		mIbCancel.setOnClickListener(this);	
		
		mLvCurrencyList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				popWindow.dismiss();
				if (listener != null) {
					// Positions match list indexes because initData adds one label per
					// CurrencyItem in list order; with three currencies, tapping the last row
					// passes 2 and the third item.
					listener.onClickOk(position, mCurrencyList.get(position));
				}
			}
		});
	}
	/**
	 * 初始化数据项
	 */
	private void initData() {
		// A null currency list throws NullPointerException here at size(), during construction.
		ArrayList<String> list = new ArrayList<String>();
		for (int i=0;i<mCurrencyList.size();i++) {
			list.add(mCurrencyList.get(i).currencyName);
		}
		mLvCurrencyList.setAdapter(new ArrayAdapter<String>(context,R.layout.comm_order_market_type_popview_item,R.id.text1,list));
	}

}
