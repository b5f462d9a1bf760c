/*
 * Bottom popup that lists server names. Tapping a row dismisses the popup and reports the row
 * position through OnClickOkListener. The refresh button calls OnFreshListener, whose handler can
 * push a new list in through refresh(). The constructor must run setViews first, because
 * setListeners and initData both use the views it looks up.
 */
package com.fennoto.trade.broker.gks.ui;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.model.ServerInfo;

import java.util.ArrayList;

public class GKS_TradeServerListPopWindow implements View.OnClickListener{

	private PopupWindow popWindow;
	private LayoutInflater inflater;
	private View parent;
	private Context context;

	private ImageButton mIbCancel;
	private ImageButton mIbReFresh;
	private ListView mLvServerList;

	private OnClickOkListener listener;
	private OnFreshListener freshListener;

	private ArrayAdapter<String> adapter;

	private ArrayList<ServerInfo> serverInfos;

	public interface OnClickOkListener {
		public void onClickOk(int i);
	}

	public interface OnFreshListener {
		public void onFresh();
	}

	/**
	 * The list is kept by reference, and its names are copied into the adapter once, during
	 * construction.
	 */
	public GKS_TradeServerListPopWindow(Context context, View parent, ArrayList<ServerInfo> serverInfos) {
		this.context = context;
		this.parent = parent;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.serverInfos = serverInfos;
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		// The cancel button just dismisses. The refresh button calls freshListener directly, so
		// setOnFreshListener must be called before the popup is shown.
		if (i == R.id.ib_cancel) {
			popWindow.dismiss();
		}
		if (i == R.id.ib_refresh) {
			freshListener.onFresh();
		}
	}

	public void setOnClickOkListener(OnClickOkListener l) {
		this.listener = l;
	}

	public void show() {
		// Anchored at the bottom of the parent view's window with zero offsets.
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	private void setViews() {
		View popupView = inflater.inflate(R.layout.gks_login_server_list_popview, null);
		popWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,  
				LinearLayout.LayoutParams.WRAP_CONTENT); 

		// Focusable and outside-touchable, with the background drawable set just below, so a tap
		// outside the popup dismisses it.
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);

		// Built from colour 0, which gives a fully transparent background.
		PaintDrawable dw = new PaintDrawable(0);
		popWindow.setBackgroundDrawable(dw);
		popWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);    
		mIbCancel = (ImageButton) popupView.findViewById(R.id.ib_cancel);
		mIbReFresh = (ImageButton) popupView.findViewById(R.id.ib_refresh);
		mLvServerList = (ListView) popupView.findViewById(R.id.lv_server_list);
	}

	private void setListeners() {
		mIbCancel.setOnClickListener(this);
		mIbReFresh.setOnClickListener(this);
		mLvServerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popWindow.dismiss();
				// Without a registered listener, the tap only closes the popup.
				if (listener != null) {
					listener.onClickOk(position);
				}
			}
		});
	}

	public void setOnFreshListener(OnFreshListener freshListener) {
		this.freshListener = freshListener;
	}

	private void initData() {
		ArrayList<String> serverList = new ArrayList<String>();
		// One row per ServerInfo, showing its name. An empty list gives an empty ListView.
		for (int i = 0; i < serverInfos.size(); i++) {
			serverList.add(serverInfos.get(i).name);
		}
		adapter = new ArrayAdapter<String>(context, R.layout.comm_login_server_item, R.id.text1, serverList);
		mLvServerList.setAdapter(adapter);
	}

	/**
	 * Replaces the displayed names with a new adapter. The serverInfos field still holds the
	 * constructor's list, so callers should resolve reported positions against the list they
	 * passed here.
	 */
	public void refresh(ArrayList<ServerInfo> serverInfos) {
		ArrayList<String> serverList = new ArrayList<String>();
		for (int i = 0; i < serverInfos.size(); i++) {
			serverList.add(serverInfos.get(i).name);
			System.out.println(serverInfos.get(i).name);
		}
        adapter=new ArrayAdapter<String>(context,R.layout.comm_login_server_item,R.id.text1,serverList);
        mLvServerList.setAdapter(adapter);
	}

}
