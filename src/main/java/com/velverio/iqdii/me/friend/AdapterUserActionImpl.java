/*
 * Runs friend-related network calls off the main thread and passes each result, together with the
 * list position it concerns, to a handler supplied by the caller. Each method builds one
 * AsyncTask: the DataManager call runs in doInBackground, and onPostExecute hands the Msg or URL
 * to the handler on the UI thread. Adding and accepting a friend also show a ToastDialog while the
 * call runs. A friend-news list is kept in ACache under "friend_news_cache" plus the user id.
 */
package com.velverio.iqdii.me.friend;

import android.content.Context;
import android.os.AsyncTask;

import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.ReqAcceptFriend;
import com.velverio.iqdii.datamanager.bean.ReqAddFriend;
import com.velverio.iqdii.datamanager.bean.ReqGetFriendBase;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.ResAcceptFriend;
import com.velverio.iqdii.datamanager.bean.ResAddFriend;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterUserActionImpl {
	
	public AdapterUserActionImpl(){}
	
	/**
	 * position is not used by the task itself and only goes back to the handler, so the handler
	 * can update the row that started the request.
	 */
	public void addFriend(final BaseActivity context,final DataManager mDataManager,final ReqAddFriend reqAddFriend,final FriendCallBack.AddFriendHandler handler,final int position){
		new AsyncTask<Void, Void, Msg<ResAddFriend>>() {
			
			ToastDialog dialog;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Created in onPreExecute, which runs on the UI thread before the background work,
				// so the dialog is already showing while the request runs.
				dialog = new ToastDialog(context);
				dialog.show();
			}

			@Override
			protected Msg<ResAddFriend> doInBackground(Void... params) {
				Msg<ResAddFriend> msg = mDataManager.addFriend(reqAddFriend, new ReqParams(Utils.getCommonParams(context)));
				return msg;
			}
			
			@Override
			protected void onPostExecute(Msg<ResAddFriend> msg) {
				super.onPostExecute(msg);
				// The dialog is closed before the handler runs, so the handler always finds it
				// dismissed.
				dialog.dismiss();
				handler.handle(msg,position);
			}
			
		}.execute();
	}
	
	public void acceptFriend(final BaseActivity context,final DataManager mDataManager,final ReqAcceptFriend reqAcceptFriend,final FriendCallBack.AcceptFriendHandler handler,final int position){
		new AsyncTask<Void, Void, Msg<ResAcceptFriend>>() {
			
			ToastDialog dialog;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialog = new ToastDialog(context);
				dialog.show();
			}

			@Override
			protected Msg<ResAcceptFriend> doInBackground(Void... params) {
				Msg<ResAcceptFriend> msg = mDataManager.acceptFriend(reqAcceptFriend, new ReqParams(Utils.getCommonParams(context)));
				return msg;
			}
			
			@Override
			protected void onPostExecute(Msg<ResAcceptFriend> msg) {
				super.onPostExecute(msg);
				dialog.dismiss();
				handler.handle(msg,position);
			}
			
		}.execute();
	}
	
	/**
	 * Unlike adding and accepting, this shows no dialog; the request is built from
	 * context.getParams_2() and touid.
	 */
	public void getFriendBase(final BaseActivity context,final DataManager mDataManager,final String uid,final String touid,final FriendCallBack.GetFriendBaseHandler handler,final int position){
		new AsyncTask<Void, Void, Msg<FriendBase>>() {

			@Override
			protected Msg<FriendBase> doInBackground(Void... params) {
				Msg<FriendBase> msg = mDataManager.getFriendBase(new ReqGetFriendBase(context.getParams_2(), touid));
				return msg;
			}
			
			@Override
			protected void onPostExecute(Msg<FriendBase> msg) {
				handler.handle(msg,position);
			}
			
		}.execute();
	}
	
	public void getWBImageUrl(final BaseActivity contet,final DataManager mDataManager,final String _3rd_uid,final String access_token,final FriendCallBack.GetWBImageUrlHandler handler,final int position){
		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected String doInBackground(Void... params) {
				String msg = mDataManager.getWBImageUrl(_3rd_uid,access_token);
				return msg;
			}
			
			@Override
			protected void onPostExecute(String msg) {
				// Starting with an empty string means the handler still runs when parsing fails,
				// because a JSONException leaves url as "".
				String url = "";
				try {
					url = new JSONObject(msg).getString("profile_image_url");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				handler.handle(url, position);
			}
			
		}.execute();
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList<FriendNews> getFriendNewsCache(BaseActivity context,String uid){
		ArrayList<FriendNews> friends;
		try {
			friends = (ArrayList<FriendNews>) ACache.get(context).getAsObject("friend_news_cache"+uid);
			if(friends==null){
				throw new Exception();
			}
		} catch (Exception e2) {
			// 缓存不存在或无法读取时写入一个空列表
			friends = new ArrayList<FriendNews>();
			// Storing the empty list means the next call finds an entry under this key.
			ACache.get(context).put("friend_news_cache" + uid, friends);
		}
		return friends;
	}
	
	/**
	 * Overwrites the list stored for this uid under the same key that getFriendNewsCache reads.
	 */
	public void setFriendNewsCache(final Context context,final String uid,final ArrayList<FriendNews> friends){
		ACache.get(context).put("friend_news_cache" + uid, friends);
	}
	
}
