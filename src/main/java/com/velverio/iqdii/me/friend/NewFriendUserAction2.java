/*
 * Sends friend-request and accept calls off the main thread and updates the list items that a
 * NewFriendAdapter shows. addNewFriend joins the uid of every given item into one request; on
 * success it copies the server's fields onto local items with the same uid and marks them added.
 * acceptNewFriend sends one item's mid and uid and marks that item read and accepted. Each task
 * shows a ToastDialog in onPreExecute and dismisses it in onPostExecute, so results are applied on
 * the UI thread. The two cache methods read and write the whole list under "friend_news_cache"
 * plus the user id.
 */
package com.velverio.iqdii.me.friend;

import android.content.Context;
import android.os.AsyncTask;

import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.ReqAcceptFriend;
import com.velverio.iqdii.datamanager.bean.ReqAddFriend;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.ResAcceptFriend;
import com.velverio.iqdii.datamanager.bean.ResAddFriend;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;

import java.util.ArrayList;

public class NewFriendUserAction2 implements NewFriendActivity.NFUserAction{

	@Override
	public void addNewFriend(final Context context,final DataManager mDataManager,
			final String uid,final ArrayList<FriendNews> friendNews, final NewFriendAdapter adapter) {
		new AsyncTask<Void, Void, ArrayList<FriendNews> >(){
			private ToastDialog dialog;
			@Override
			protected void onPreExecute() {
				dialog = new ToastDialog(context);
				dialog.show();
			}

			@Override
			protected ArrayList<FriendNews>  doInBackground(Void... params) {
				// Builds a ';'-separated uid list: uids "a" and "b" give "a;b;", and the trim
				// below leaves "a;b". An empty list leaves "", so the trim is skipped.
				String toUid = "";
				for (FriendNews data : friendNews) {
					toUid += data.getUid() + ";";
				}
				if(toUid.length() > 0){
					toUid = toUid.substring(0, toUid.length() - 1);
				}
				
				ReqAddFriend reqAddFriend = new ReqAddFriend(uid, toUid,"","");
				Msg<ResAddFriend> msg = mDataManager.addFriend(reqAddFriend, new ReqParams(Utils.getCommonParams(context)));
				// Null unless the result code is 1 and both the body and its list exist; null
				// makes onPostExecute change nothing.
				return (msg.getResult()==1 && msg.getT() != null && msg.getT().getList() != null) ? msg.getT().getList() : null;
			}
			
			protected void onPostExecute(ArrayList<FriendNews> result) {
				dialog.dismiss();
				if(result != null){
					// Nested match on uid: each returned item updates every local item with the
					// same uid, and the item's status ends as STATUS_ADDED. A returned item with a
					// null uid would throw here.
					for(FriendNews news : result){
						for(FriendNews data  : friendNews){
							if(news.getUid().equals(data.getUid())){
								data.setMid(news.getMid());
								data.setMsg(news.getMsg());
								data.setRead(news.getRead());
								data.setStatus(news.getStatus());
								data.setTime(news.getTime());
								data.setUnm(news.getUnm());
								data.setStatus(FriendNews.STATUS_ADDED);
								
							}
						}
					}
					// The adapter is refreshed only on success, because the items were changed in
					// place.
					adapter.notifyDataSetChanged();
				}
			};
		}.execute();
	}

	@Override
	public void acceptNewFriend(final Context context,
			final DataManager mDataManager, final String uid, final FriendNews friendNews,
			final NewFriendAdapter adapter) {
		
		new AsyncTask<Void, Void, ResAcceptFriend>(){
			private ToastDialog dialog;
			@Override
			protected void onPreExecute() {
				dialog = new ToastDialog(context);
				dialog.show();
			}
			
			@Override
			protected ResAcceptFriend doInBackground(Void... params) {
				// The request carries the current user, the message id of the pending item and the
				// sender's uid.
				ReqAcceptFriend reqAcceptFriend = new ReqAcceptFriend(uid, friendNews.getMid(), friendNews.getUid());
				Msg<ResAcceptFriend> msg = mDataManager.acceptFriend(reqAcceptFriend, new ReqParams(Utils.getCommonParams(context)));
				return (msg.getResult()==1 && msg.getT() != null && msg.getT() != null) ? msg.getT() : null;
			}

			@Override
			protected void onPostExecute(ResAcceptFriend result) {
				dialog.dismiss();
				// The item is marked read and accepted only when result is not null.
				if(result != null){
					friendNews.setRead("1");
					friendNews.setStatus(FriendNews.STATUS_ACCEPTED);
					adapter.notifyDataSetChanged();
				}
			}
		}.execute();
	}

	@Override
	public ArrayList<FriendNews> getFriendNewsCache(Context context,String uid) {
		ArrayList<FriendNews> data;
		try{
			// A missing entry, an object of another type or a read failure all end in the catch
			// below.
			data = (ArrayList<FriendNews>) ACache.get(context).getAsObject("friend_news_cache" + uid);
			if(data==null){
				throw new Exception();
			}
		}catch(Exception e){
			// On any failure an empty list is stored under the same key, so later reads find it
			// and callers never get null.
			data = new ArrayList<FriendNews>();
			ACache.get(context).put("friend_news_cache" + uid, data);
		}
		return data;
	}
	@Override
	public void setFriendNewsCache(Context context,String uid,ArrayList<FriendNews> friends){
		ACache.get(context).put("friend_news_cache" + uid, friends);
	}
}
