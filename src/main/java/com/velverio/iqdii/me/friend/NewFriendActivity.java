/*
 * Shows the logged-in user's new-friend requests in a list driven by NewFriendAdapter. initData
 * binds the adapter to an empty list, CommUserAction fills that same list and posts
 * friend_news_handler_code back, and the handler then reports the given message ids as read and
 * refreshes the adapter. The back button closes the screen and the add button opens
 * AddFriendActivity.
 */
package com.velverio.iqdii.me.friend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.ReqPostFriendNewsRead;

import java.util.ArrayList;

/**
 * 新的朋友页面
 */
public class NewFriendActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Codes passed to CommUserAction as msg.what; only friend_news_handler_code is handled here.
	 */
	public final static int friend_news_handler_code = 0;
	public final static int set_read_handler_code = 1;
	
	private Button mButtonBack;
	private Button mButtonAddFriends;
	private ListView mListViewNewFriends;
	
	private String mids;
	private CommUserAction commAction;
	private ArrayList<FriendNews> newFriends;
	private NewFriendAdapter adapter;

	@SuppressLint("HandlerLeak")
	private  Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case friend_news_handler_code:
					// A non-null msg.obj is taken as a string of message ids to mark as read; the
					// list is refreshed either way.
					if(msg.obj!=null){
						mids = (String) msg.obj;
						commAction.setRead(NewFriendActivity.this, mDataManager, new ReqPostFriendNewsRead(getUid(), mids), mHandler, set_read_handler_code);
					}
					// newFriends is the list getFriendNews was given, so this shows what it filled
					// in and also rewrites the cache through the adapter.
					adapter.update(newFriends);
					break;
			}
		};
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.ly_me_new_friend);
	    setViews();
	    setListeners();
	    // initData runs last because it binds the adapter to the ListView found in setViews.
	    initData();
	}
	
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_back:
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
			break;
		case R.id.bt_add_friend:
			Intent intent = new Intent(NewFriendActivity.this, AddFriendActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.noamin);
			break;
		}
	}
	
	public void setViews(){
		mButtonBack = (Button) findViewById(R.id.bt_back);
		mButtonAddFriends = (Button) findViewById(R.id.bt_add_friend);
		mListViewNewFriends = (ListView) findViewById(R.id.lv_new_friends);
	}
	
	public void setListeners(){
		mButtonBack.setOnClickListener(this);
		mButtonAddFriends.setOnClickListener(this);
	}
	
	public void initData(){
		newFriends = new ArrayList<FriendNews>();
		commAction = new CommUserActionImpl();
		adapter = new NewFriendAdapter(NewFriendActivity.this, mDataManager, newFriends, getUid());
		//绑定Adapter
		mListViewNewFriends.setAdapter(adapter);
		//获取新的朋友数据
		commAction.getFriendNews(NewFriendActivity.this, mDataManager, getUid(), newFriends, mHandler, friend_news_handler_code);
	}

	//获得用户ID
	private String getUid() {
		return loginInfo.uid;
	}
	
	/**
	 * Declares add, accept and cache operations on FriendNews lists, each taking the Context it
	 * works in.
	 */
	public interface NFUserAction{

		public void addNewFriend(Context context, DataManager dataManager, String fromuid, ArrayList<FriendNews> friends, NewFriendAdapter adapter);
		
		public void acceptNewFriend(Context context, DataManager dataManager, String fromuid, FriendNews friendNews, NewFriendAdapter adapter);
		
		public ArrayList<FriendNews> getFriendNewsCache(Context context, String uid);
		
		public void setFriendNewsCache(Context context, String tag, ArrayList<FriendNews> friendnews);
	}
}
