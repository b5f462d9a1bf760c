/*
 * Bottom popup that lists server names and reports the tapped row to the caller. The constructor
 * builds the PopupWindow and its views, wires the buttons and list, then fills the list from the
 * given ServerInfo entries, and show displays it over parent. Tapping a row dismisses the popup
 * and passes the row position to OnClickOkListener. The refresh button only calls OnFreshListener;
 * the list changes only when refresh is called, and startFreshAnimation and endFreshAnimation spin
 * and stop that button.
 */
package com.fennoto.trade.broker.dhi.ui;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.model.ServerInfo;

import java.util.ArrayList;

public class DHI_TradeServerListPopWindow implements OnClickListener
{
	private PopupWindow popWindow;
	private ImageButton mIbCancel;
	private ImageButton mIbReFresh;
	private ListView mLvServerList;

	private Context context;
	private View parent;
	private LayoutInflater inflater;
	private ArrayList<ServerInfo> serverInfos;
	private ArrayAdapter<String> adapter;

	private OnFreshListener freshListener;

	private OnClickOkListener listener;

	public DHI_TradeServerListPopWindow(Context context, View parent, ArrayList<ServerInfo> serverInfos)
	{
		this.context = context;
		this.parent = parent;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.serverInfos = serverInfos;

		// initData needs the list view found by setViews, so this order must hold; a null
		// serverInfos throws in initData.
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v)
	{
		int viewId = v.getId();

		if (viewId == R.id.ib_cancel)
		{
			popWindow.dismiss();
		}
		if (viewId == R.id.ib_refresh && freshListener != null)
		{
			freshListener.onFresh();
		}

	}

	public void setOnClickOkListener(OnClickOkListener listener)
	{
		this.listener = listener;
	}

	public void show()
	{
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	private void setViews()
	{
		View popupView = inflater.inflate(R.layout.dhi_login_server_list_popview, null);
		popWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		// A transparent (colour 0) background, with focusable and outside-touchable set, lets an
		// outside touch or the back key dismiss the popup; on older platform levels PopupWindow
		// ignores these without a background.
		popWindow.setBackgroundDrawable(new PaintDrawable(0));
		popWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);

		mIbCancel = (ImageButton) popupView.findViewById(R.id.ib_cancel);
		mIbReFresh = (ImageButton) popupView.findViewById(R.id.ib_refresh);
		mLvServerList = (ListView) popupView.findViewById(R.id.lv_server_list);
	}

	private void setListeners()
	{
		mIbCancel.setOnClickListener(this);
		mIbReFresh.setOnClickListener(this);
		mLvServerList.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				popWindow.dismiss();
				if (listener != null)
				{
					// position indexes the names in the order of the list last passed to the
					// constructor or to refresh.
					listener.onClickOk(position);
				}
			}
		});
	}

	public void setOnFreshListener(OnFreshListener freshListener)
	{
		this.freshListener = freshListener;
	}

	public interface OnFreshListener
	{
		public void onFresh();
	}

	private void initData()
	{
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < serverInfos.size(); i++)
		{
			list.add(serverInfos.get(i).name);
		}
		adapter = new ArrayAdapter<String>(context, R.layout.comm_login_server_item, R.id.text1, list);
		mLvServerList.setAdapter(adapter);

	}

	public interface OnClickOkListener
	{
		public void onClickOk(int id);
	}

	/**
	 * Replaces the adapter with names from the new list; the serverInfos field is not updated, so
	 * positions from OnClickOkListener index this new list.
	 */
	public void refresh(ArrayList<ServerInfo> serverInfos)
	{
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < serverInfos.size(); i++)
		{
			list.add(serverInfos.get(i).name);
			System.out.println(serverInfos.get(i).name);
		}
		adapter = new ArrayAdapter<String>(context, R.layout.comm_login_server_item, R.id.text1, list);
		mLvServerList.setAdapter(adapter);

	}

	/**
	 * 开始刷新动画
	 */
	public void startFreshAnimation()
	{
		// Loads the animation on each call and runs it on the refresh button until
		// endFreshAnimation clears it.
		Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_loading);
		mIbReFresh.startAnimation(operatingAnim);
	}

	/**
	 * 结束刷新动画
	 */
	public void endFreshAnimation()
	{
		mIbReFresh.clearAnimation();
	}

}
