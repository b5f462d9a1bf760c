/*
 * Shows a full-screen market picker at the bottom of the parent's window, listing each
 * MarketTypeItem's marketName and handing the tapped position and item to an OnClickOkListener.
 * While the popup is visible it also dims the layout's rl_container: show applies a translucent
 * black and dismiss restores transparency. Both the cancel button and row taps go through dismiss,
 * so the dim is cleared on those paths. Construction runs setViews, setListeners, then initData,
 * each relying on views found before it.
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
import android.widget.RelativeLayout;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.bean.MarketTypeItem;

import java.util.ArrayList;

public class TradeMarketTypePopWindow implements OnClickListener{

	private Context context;
	private View    parent;
	private LayoutInflater inflater;
	private PopupWindow popWindow;
	private ArrayList<MarketTypeItem> mMarketList;

	/**
	 * Kept as a field so that setViews can look up mRlContainer, the view whose background
	 * provides the dim.
	 */
	private View popupView;
	private RelativeLayout mRlContainer;

	private ImageButton mIbCancel;
	private ListView    mLvMarketList;


	private OnClickOkListener listener;	
	
	/**
	 * 构造函数
	 */
	public TradeMarketTypePopWindow(Context context, View parent, ArrayList<MarketTypeItem> marketList,
			OnClickOkListener l) {
		this.context = context;
		this.parent  = parent;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mMarketList = marketList;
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
			dismiss();
		}
	}
	/**
	 * 市场选择监听接口类
	 */
	public interface OnClickOkListener
	{
		public void onClickOk(int marketIndex, MarketTypeItem marketItem);
	}
	
	/**
	 * 市场选择监听的设置函数
	 */
	public void setOnClickOkListener(OnClickOkListener l)
	{
		listener = l;
	}	
	
	
	/**
	 * 显示市场列表
	 */
	public void show() {		
		//显示列表
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		// 0x40000000 is black at alpha 0x40, about 25 percent opacity, applied after the window is
		// shown.
		mRlContainer.setBackgroundColor(0x40000000);
	}

	/**
	 * 隐藏弹出窗口
	 */
	public void dismiss() {
		// popWindow and mRlContainer are both set in the constructor, so no null check is made
		// here; the dim is removed before the window closes.
		mRlContainer.setBackgroundColor(0x00000000);
		popWindow.dismiss();
	}
	/**
	 * 初始化视图
	 */
	private void setViews() {
		popupView = inflater.inflate(R.layout.comm_order_market_type_popview, null);
		popWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popWindow.setFocusable(true);                                 //设置pw可获得焦点  
		popWindow.setOutsideTouchable(true);                          //设置pw可触摸窗口外面  
		popWindow.setTouchable(true);                                 //设置pw窗口可点击  
		popWindow.setBackgroundDrawable(new PaintDrawable(0x00000000));//设置透明背景
		popWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);

		mIbCancel = (ImageButton)popupView.findViewById(R.id.ib_cancel);
		mLvMarketList = (ListView)popupView.findViewById(R.id.lv_market_type_list);

		mRlContainer = (RelativeLayout) popupView.findViewById(R.id.rl_container);

	}
	/**
	 * 初始化控件监听器
	 */
	private void setListeners() {
		mIbCancel.setOnClickListener(this);	
		
		mLvMarketList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				// Calling dismiss rather than popWindow.dismiss also clears the dim; the position
				// indexes mMarketList because initData added the labels in list order.
				dismiss();
				if (listener != null) {
					listener.onClickOk(position, mMarketList.get(position));
				}
			}
		});
	}
	/**
	 * 初始化数据项
	 */
	private void initData() {
		ArrayList<String> list = new ArrayList<String>();
		// Each market adds exactly one label in order, so row N shows
		// mMarketList.get(N).marketName; an empty list shows no rows.
		for (int i=0;i<mMarketList.size();i++) {
			list.add(mMarketList.get(i).marketName);
		}
		mLvMarketList.setAdapter(new ArrayAdapter<String>(context,R.layout.comm_order_market_type_popview_item,R.id.text1,list));
	}

}
