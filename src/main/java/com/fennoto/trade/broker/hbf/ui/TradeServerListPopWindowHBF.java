/*
 * Shows a server list in a popup at the bottom of the screen and reports which server the user
 * taps. The constructor runs three steps in order: it builds the window and finds its views, wires
 * the handlers, then fills the list with the names of the given servers. That order matters
 * because each step uses views found by the one before it. A refresh tap only notifies the
 * registered refresh listener, and the caller then supplies new data through refresh, which swaps
 * the list adapter. A row tap closes the window and passes the row index to the selection
 * listener.
 */
package com.fennoto.trade.broker.hbf.ui;

import android.annotation.SuppressLint;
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
import com.fennoto.trade.comm.model.ServerInfo;

import java.util.ArrayList;

public class TradeServerListPopWindowHBF implements  OnClickListener{
	private View parent;//父UI
	private PopupWindow popWindow;//弹出窗口
	private LayoutInflater inflater;
	private ListView mLvServerList;
	private ImageButton mIbCancel;
	private ImageButton mIbReFresh;
	private Context context;
	private ArrayAdapter<String> adapter;
	//点击对勾的监听
	private OnClickOkListener listener;
	//数据
	private ArrayList<ServerInfo> serverInfos;
	//刷新
	private OnFreshListener freshListener;
	public TradeServerListPopWindowHBF(Context context,View parent,ArrayList<ServerInfo> serverAddrs) {
		this.context = context;
		this.parent = parent;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.serverInfos =serverAddrs;
		setViews();
		setListeners();
		initData();
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.ib_cancel){
			//关闭弹窗
			popWindow.dismiss();
		}
		if(id == R.id.ib_refresh){
			//刷新服务器列表
			freshListener.onFresh();
		}
	}
	public void setOnClickOkListener(OnClickOkListener listener){
		this.listener = listener;
	}
	/**
	 * Gravity.BOTTOM with zero offsets puts the popup at the bottom of the window that parent
	 * belongs to. Parent only supplies that window and does not set the position.
	 */
	public void show(){
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	/**
	 * 设置
	 */
	@SuppressLint("InflateParams")
	private void setViews(){
		View popupView = inflater.inflate(R.layout.hbf_login_server_list_popview, null);
		popWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Being focusable lets the popup take key events such as back, so back closes it instead
		// of reaching the screen beneath.
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		// A background drawable, here a fully transparent color 0, is what lets the outside-touch
		// setting close the popup on older platform versions.
		popWindow.setBackgroundDrawable(new PaintDrawable(0));
		popWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);
		mIbCancel = (ImageButton) popupView.findViewById(R.id.ib_cancel);
		mIbReFresh = (ImageButton) popupView.findViewById(R.id.ib_refresh);
		mLvServerList = (ListView) popupView.findViewById(R.id.lv_server_list);
	}
	/**
	 * 设置监听器
	 */
	private void setListeners(){
		mIbCancel.setOnClickListener(this);
		mIbReFresh.setOnClickListener(this);
		mLvServerList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The window closes on a row tap even when no selection listener has been set.
				popWindow.dismiss();
				//点击事件
				if(listener!=null){
					// The position indexes the list shown now, which is either the initial servers
					// or the list last given to refresh, so callers must look it up in that same
					// list.
					listener.onClickOk(position);
				}
			}
		});
	}
	/**
	 * 点击监听
	 */
	public interface OnClickOkListener{
		void onClickOk(int selectedPosition);
	}
	/**
	 * 刷新服务器列表
	 */
	public interface OnFreshListener{
		void onFresh();
	}
	public void setOnFreshListener(OnFreshListener freshListener){
		this.freshListener = freshListener;
	}
	/**
	 * 初始化服务器地址数据
	 */
	private void initData(){
		ArrayList<String> serverList = new ArrayList<String>();
		for(int i=0;i<serverInfos.size();i++){
			serverList.add(serverInfos.get(i).name);
		}
		adapter = new ArrayAdapter<String>(context, R.layout.comm_login_server_item, R.id.text1,serverList);
		mLvServerList.setAdapter(adapter);
	}
	/**
	 * 刷新数据
	 */
	public void refresh(ArrayList<ServerInfo> serverInfos){
		ArrayList<String> serverList = new ArrayList<String>();
		for(int i=0;i<serverInfos.size();i++){
			serverList.add(serverInfos.get(i).name);
			System.out.println(serverInfos.get(i).name);
		}
		adapter = new ArrayAdapter<String>(context, R.layout.comm_login_server_item, R.id.text1,serverList);
		mLvServerList.setAdapter(adapter);
	}
}
