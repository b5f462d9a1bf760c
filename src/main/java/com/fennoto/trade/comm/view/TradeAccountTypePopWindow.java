/*
 * Shows a full-screen popup anchored to the bottom of the parent's window, listing the
 * accountTypeCode of each AccountTypeItem and reporting the tapped item to an
 * OnClickAccountListener. The constructor inflates the layout and looks up the views, then wires
 * the cancel button and row clicks, then fills the adapter. That order matters because each step
 * uses views found by the one before. After construction callers call show, and either a row tap
 * or the cancel button closes the window.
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

import com.fennoto.trade.R;
import com.fennoto.trade.comm.bean.AccountTypeItem;

import java.util.ArrayList;

public class TradeAccountTypePopWindow implements OnClickListener{

	private Context context;
	private View    parent;
	private LayoutInflater inflater;
	private PopupWindow popWindow;
	
	private ArrayList<AccountTypeItem> mAccountList;
	private ImageButton mIbCancel;
	private ListView    mLvAccountList;


	/**
	 * May be null, or replaced later through setOnClickOkListener; row taps check it before
	 * calling.
	 */
	private OnClickAccountListener listener;	
	
	/**
	 * 构造函数
	 */
	public TradeAccountTypePopWindow(Context context, View parent, ArrayList<AccountTypeItem> accountList,
			OnClickAccountListener l) {
		this.context = context;
		this.parent  = parent;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mAccountList = accountList;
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
	 * 账户类型选择监听接口类
	 */
	public interface OnClickAccountListener
	{
		public void onClickOk(int accountIndex, AccountTypeItem account);
	}
	
	/**
	 * 账户类型选择监听的设置函数
	 */
	public void setOnClickOkListener(OnClickAccountListener l)
	{
		listener = l;
	}	
	
	/**
	 * 显示账户类型列表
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
		View popupWindow_view = inflater.inflate(R.layout.comm_order_account_type_popview, null);
		popWindow = new PopupWindow(popupWindow_view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		popWindow.setFocusable(true);                                 //设置pw可获得焦点  
		popWindow.setOutsideTouchable(true);                          //设置pw可触摸窗口外面  
		popWindow.setTouchable(true);                                 //设置pw窗口可点击  
		// A background drawable, even a fully transparent one, is what lets PopupWindow close on
		// outside touches and the back key on older platform versions, while leaving the layout's
		// own look unchanged.
		popWindow.setBackgroundDrawable(new PaintDrawable(0x00000000));//设置透明背景
		popWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);

		mIbCancel = (ImageButton)popupWindow_view.findViewById(R.id.ib_cancel);
		mLvAccountList = (ListView)popupWindow_view.findViewById(R.id.lv_account_type_list);

	}
	/**
	 * 初始化控件监听器
	 */
	private void setListeners() {
		mIbCancel.setOnClickListener(this);	
		
		mLvAccountList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				// The window closes before the listener runs; the position is also the index into
				// mAccountList because the adapter rows were built from that list in the same
				// order.
				popWindow.dismiss();
				if (listener != null) {
					listener.onClickOk(position, mAccountList.get(position));
				}
			}
		});
	}
	/**
	 * 初始化数据项
	 */	
	private void initData() {
		// Labels are copied out once at construction, so later changes to the caller's list do not
		// appear on screen, while row taps still read mAccountList by position.
		ArrayList<String> list = new ArrayList<String>();
		for (int i=0;i<mAccountList.size();i++) {
			list.add(mAccountList.get(i).accountTypeCode);
		}
		mLvAccountList.setAdapter(new ArrayAdapter<String>(context,R.layout.comm_order_account_type_popview_item,R.id.text1,list));
	}

}
