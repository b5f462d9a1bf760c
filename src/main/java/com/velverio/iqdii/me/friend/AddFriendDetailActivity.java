/*
 * Shows an "add friend" list for one source, chosen by the integer "type" extra of the starting
 * intent: phone contacts, Weibo, Facebook or the XQ source. onCreate finds the views, wires the
 * back button and then runs initData, which sets the title, binds an AddFriendAdapter to an empty
 * list owned by this activity and starts the loading animation. For the phone and Weibo sources it
 * asks CommUserAction to fetch friends. The callback refills that same list with entries that have
 * a uid placed first, hides the loading image and pushes the list to the adapter.
 */
package com.velverio.iqdii.me.friend;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.bean.ReqSearchPhoneFriend;
import com.velverio.iqdii.datamanager.bean.ReqSearchThridFriend;
import com.velverio.iqdii.datamanager.bean.ResSearchPhoneFriend;
import com.velverio.iqdii.datamanager.bean.ResSearchThridFriend;
import com.velverio.iqdii.util.Msg;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import java.util.ArrayList;
import java.util.Iterator;

public class AddFriendDetailActivity extends BaseActivity implements View.OnClickListener,IWeiboHandler.Response{
	/**
	 * Values read from the "type" extra; the chosen one is also passed to the adapter so it can
	 * tell the sources apart.
	 */
	public final static int TYPE_COME_FROM_PHONE = 0x00;
	public final static int TYPE_COME_FROM_WB = 0x01;
	public final static int TYPE_COME_FROM_FB = 0x02;
	public final static int TYPE_COME_FROM_XQ = 0x03;
	private Button mButtonBack;
	private ListView mListViewFriend;
	private TextView mTextViewTitle;
	private int pageType;
	private AddFriendAdapter adapter;
	private ArrayList<FriendPhone> phoneFriends;
	private ArrayList<FriendThrid> thridFriends;
	private CommUserAction commAction;
	private ImageView mImageViewLoading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_me_add_friend_detail);
		setViews();
		setListeners();
		initData();
	}
	@Override
	public void onClick(View v) {
		// Only the back button is handled; closing uses a slide-right exit animation.
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
			break;

		default:
			break;
		}
	}
	private void setViews(){
		mButtonBack = (Button) findViewById(R.id.bt_back);
		mListViewFriend = (ListView) findViewById(R.id.lv_add_friends);
		mTextViewTitle = (TextView) findViewById(R.id.page_title);
		mImageViewLoading = (ImageView) findViewById(R.id.iv_friend_loading);
	}
	private void setListeners(){
		mButtonBack.setOnClickListener(this);
	}
	private void initData(){
		Intent intent = getIntent();
		// Bundle.getInt returns 0 when "type" is absent, so a missing key opens the phone page.
		// getExtras() itself must not be null here.
		pageType = intent.getExtras().getInt("type");
		commAction = new CommUserActionImpl();
		// The loading image's background must be an AnimationDrawable. It is final so the async
		// callbacks below can stop it.
		final AnimationDrawable animationDrawable = (AnimationDrawable) mImageViewLoading.getBackground();
		animationDrawable.start();
		switch (pageType) {
		case TYPE_COME_FROM_PHONE:
			phoneFriends = new ArrayList<FriendPhone>();
			mTextViewTitle.setText("手机通讯录好友");
			// The adapter keeps a reference to phoneFriends; the callback clears and refills this
			// same list before calling update.
			adapter = new AddFriendAdapter(this,phoneFriends,pageType);
			adapter.setAction(mDataManager, loginInfo.uid, null,"");
			mListViewFriend.setAdapter(adapter);
			commAction.getPhoneFriend(this, mDataManager, new ReqSearchPhoneFriend(loginInfo.uid,loginInfo.unn,loginInfo.ph), new FriendCallBack.GetPhoneFriendHandler() {
				@Override
				public void handle(Msg<ResSearchPhoneFriend> msg) {
					// Only result 1 with a non-null list changes the screen. Any other reply
					// leaves the old list and the spinning loader in place.
					if(msg.getResult()==1 && msg.getT()!=null&&msg.getT().getList()!=null){
						phoneFriends.clear();
						// friends already registered (with a uid) go to the top
						Iterator<FriendPhone> it = msg.getT().getList().iterator();
						while(it.hasNext()){
							FriendPhone tmp = it.next();
							if(tmp.getUid()!=null&&!tmp.getUid().equals("")){
								// Inserting at index 0 reverses the order among registered
								// friends. For example, A(uid), B, C(uid) becomes C, A, B.
								phoneFriends.add(0,tmp);
							}else{
								phoneFriends.add(tmp);
							}
						}
						animationDrawable.stop();
						mImageViewLoading.setVisibility(View.GONE);
						adapter.update(phoneFriends);
					}
				}
			});
			break;
		case TYPE_COME_FROM_FB:
			thridFriends = new ArrayList<FriendThrid>();
			mTextViewTitle.setText("Facebook好友");
			adapter = new AddFriendAdapter(this,thridFriends,pageType);
			adapter.setAction(mDataManager, loginInfo.uid, null,loginInfo.fb_token);
			mListViewFriend.setAdapter(adapter);
			break;
		case TYPE_COME_FROM_WB:
			thridFriends = new ArrayList<FriendThrid>();
			mTextViewTitle.setText("微博好友");
			adapter = new AddFriendAdapter(this,thridFriends,pageType);
			// The API is built from the Weibo app id resource, registered, and handed this
			// activity's intent so any Weibo reply reaches onResponse. The adapter receives the
			// same API instance.
			IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, getResources().getString(R.string.weibo_appid));
			mWeiboShareAPI.registerApp();
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
			adapter.setAction(mDataManager, loginInfo.uid, mWeiboShareAPI,loginInfo.weibo_token);
			mListViewFriend.setAdapter(adapter);
			// The request carries the "wb" source tag plus the logged-in user's Weibo uid, token
			// and nickname.
			commAction.getThridFriend(this, mDataManager, new ReqSearchThridFriend(getParams_2(), "wb", loginInfo.weibo_uid, loginInfo.weibo_token, loginInfo.weibo_nick), new FriendCallBack.GetThridFriendHandler() {
				@Override
				public void handle(Msg<ResSearchThridFriend> msg) {
					if(msg.getResult()==1 && msg.getT()!=null&&msg.getT().getList()!=null){
						thridFriends.clear();
						Iterator<FriendThrid> it = msg.getT().getList().iterator();
						while(it.hasNext()){
							FriendThrid tmp = it.next();
							// Unlike the phone branch, this also checks for null elements. A null
							// entry has no uid, so it is appended at the end.
							if(tmp!=null&&tmp.getUid()!=null&&!tmp.getUid().equals("")){
								thridFriends.add(0,tmp);
							}else{
								thridFriends.add(tmp);
							}
						}
						animationDrawable.stop();
						mImageViewLoading.setVisibility(View.GONE);
						adapter.update(thridFriends);
					}
				}
			});
			break;
		case TYPE_COME_FROM_XQ:
			thridFriends = new ArrayList<FriendThrid>();
			mTextViewTitle.setText("雪球好友");
			adapter = new AddFriendAdapter(this,thridFriends,pageType);
			adapter.setAction(mDataManager, loginInfo.uid, null,"");
			mListViewFriend.setAdapter(adapter);
			break;
		}
	}

	private String getUid(){
		return loginInfo.uid;
	}


	@Override
	public void onResponse(BaseResponse arg0) {
	}

}
