/*
 * Shows the add-friend menu and a search field. The phone row opens FriendBindPhoneActivity or
 * AddFriendDetailActivity with type 0, and the Weibo row opens AddFriendDetailActivity with type
 * 1. Tapping the icon on the right of the search field hands the search term to CommUserAction,
 * together with searchFriends, actionStatus, mHandler and search_handler_code. When a message with
 * that code reaches mHandler, refreshPage reads the status and the list and updates the page.
 */
package com.velverio.iqdii.me.friend;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.util.Utils;

import java.util.ArrayList;

/**
 * 添加好友的页面
 */
@SuppressLint("HandlerLeak")
public class AddFriendActivity extends BaseActivity implements View.OnClickListener {

	private Button mButtonBack;
	private RelativeLayout mRelativeLayoutPhone;
	private RelativeLayout mRelativeLayoutWB;
	private RelativeLayout mRelativeLayoutFB;
	private RelativeLayout mRelativeLayoutXQ;
	private EditText mEditTextSearch;
	
	private CommUserAction action;
	private ArrayList<Friend> searchFriends;
	private ActionStatus actionStatus;
	private ToastDialog dialog;

	public static final int search_handler_code = 0;

	/**
	 * Handles messages on the thread that created the activity, so refreshPage can touch views and
	 * start activities; messages with any other code are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case search_handler_code:
				refreshPage();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * initData runs after the listeners are attached, but onCreate finishes on the UI thread
	 * before any touch arrives, so action and searchFriends exist by the time a search can start.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_me_add_friend);
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_back) {
			finish();
			this.overridePendingTransition(R.anim.noamin,R.anim.push_right_out);
		} else if (id == R.id.rl_add_phone_friend) {
			// A ph_verified of 0 leads to FriendBindPhoneActivity; any other value opens
			// AddFriendDetailActivity with type 0.
			if (loginInfo.ph_verified==0) {
				Intent intent = new Intent(AddFriendActivity.this,FriendBindPhoneActivity.class);
				startActivity(intent);
				this.overridePendingTransition(R.anim.right_in,R.anim.noamin);
			} else {
				Intent intent = new Intent(AddFriendActivity.this, AddFriendDetailActivity.class);
				intent.putExtra("type", 0);
				startActivity(intent);
				this.overridePendingTransition(R.anim.right_in,R.anim.noamin);
			}
		} else if (id == R.id.rl_add_weibo_friend) {
			Intent intent = new Intent(AddFriendActivity.this, AddFriendDetailActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			this.overridePendingTransition(R.anim.right_in,R.anim.noamin);
		}
	}

	private void setViews() {
		mRelativeLayoutPhone = (RelativeLayout) findViewById(R.id.rl_add_phone_friend);
		mRelativeLayoutWB = (RelativeLayout) findViewById(R.id.rl_add_weibo_friend);
		mRelativeLayoutFB = (RelativeLayout) findViewById(R.id.rl_add_facebook_friend);
		mRelativeLayoutXQ = (RelativeLayout) findViewById(R.id.rl_add_xueqiu_friend);
		mRelativeLayoutXQ.setVisibility(View.GONE);//暂不提供雪球的
		mButtonBack = (Button) findViewById(R.id.bt_back);
		mEditTextSearch = (EditText) findViewById(R.id.et_search);
	}

	private void setListeners() {
		mRelativeLayoutPhone.setOnClickListener(this);
		mRelativeLayoutWB.setOnClickListener(this);
		mRelativeLayoutFB.setOnClickListener(this);
		mRelativeLayoutXQ.setOnClickListener(this);
		mButtonBack.setOnClickListener(this);
		
		// 点击输入框右侧图标时搜索
		mEditTextSearch.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isLop = false;
				// A touch counts only when x lies in the strip taken by the right compound
				// drawable, between its left edge and the start of the right padding. For example,
				// a width of 600, padding of 20 and an icon of 48 give 532 < x < 580.
				if (event.getX() > mEditTextSearch.getWidth()
						- mEditTextSearch.getPaddingRight()
						- mEditTextSearch.getCompoundDrawables()[2]
								.getIntrinsicWidth()
						&& (event.getX() < ((mEditTextSearch.getWidth()
								- mEditTextSearch.getPaddingRight())))) {
					isLop = true;
					// The search starts only when the finger lifts. Returning true for the whole
					// gesture keeps the EditText from handling touches on the icon, while touches
					// elsewhere return false and edit the text as usual.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						String key = mEditTextSearch.getText().toString();
						// An empty search term starts no search.
						if (key!=null && !key.equals("")) {
							action.searchFriend(AddFriendActivity.this, 
									mDataManager, 
									loginInfo.uid, 
									key, 
									searchFriends, 
									mHandler, 
									search_handler_code,
									actionStatus);
						}
					}
				}
				return isLop;
			}
		});
		
	}
	
	private void initData(){
		action = new CommUserActionImpl();
		searchFriends = new ArrayList<Friend>();
		// refreshPage only acts on statuses 1, 2 and 3; any other status leaves the page
		// unchanged.
		actionStatus = new ActionStatus(4);
		// A single dialog instance is reused, so refreshPage dismisses the same dialog it showed
		// for status 2.
		dialog = new ToastDialog(this);
	}

	private void refreshPage(){
		// Status 2 shows the dialog, and 3 closes it and shows a "not found" toast. Status 1
		// closes the dialog and opens FriendDetailActivity only when exactly one friend was found;
		// with zero or several results it only closes the dialog.
		switch (actionStatus.getStauts()) {
		case 1:
			dialog.dismiss();
			if(searchFriends.size()==1){
				// Built from the single match's getUnm, getUid, getNnm and getFriend values, with
				// null as the fourth argument and "jyb" as the last.
				FriendParams friendParams = new FriendParams(searchFriends.get(0).getUnm(), searchFriends.get(0).getUid(), searchFriends.get(0).getNnm(), null, searchFriends.get(0).getFriend(), "jyb");
				Intent intent = new Intent(this,FriendDetailActivity.class);
				intent.putExtra("friendParams", friendParams);//将好友号传过去
				startActivity(intent);
			}
			break;
		case 3:
			dialog.dismiss();
			Utils.showTostCenter(this, "没有找到相关好友!");
			break;
		case 2:
			dialog.show();
			break;
		}
	}
}
