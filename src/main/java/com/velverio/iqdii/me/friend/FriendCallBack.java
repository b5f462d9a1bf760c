/*
 * Groups the single-method callback interfaces that friend operations use to deliver their
 * results. Most handle methods receive a Msg that wraps a response bean or a model. The add,
 * accept and base variants also take an int position. GetWBImageUrlHandler takes a plain url
 * string and a position instead of a Msg.
 */
package com.velverio.iqdii.me.friend;

import com.velverio.iqdii.datamanager.bean.ResAcceptFriend;
import com.velverio.iqdii.datamanager.bean.ResAddFriend;
import com.velverio.iqdii.datamanager.bean.ResGetFriendNewsList;
import com.velverio.iqdii.datamanager.bean.ResGetMyFriend;
import com.velverio.iqdii.datamanager.bean.ResSearchPhoneFriend;
import com.velverio.iqdii.datamanager.bean.ResSearchThridFriend;
import com.velverio.iqdii.util.Msg;

public class FriendCallBack {
	
	public interface GetFriendListHandler{
		public void handle(Msg<ResGetMyFriend> msg);
	}
	
	public interface GetFriendDetailHandler{
		public void handle(Msg<FriendDetail> msg);
	}
	
	public interface GetPhoneFriendHandler{
		public void handle(Msg<ResSearchPhoneFriend> msg);
	}
	
	public interface GetThridFriendHandler{
		public void handle(Msg<ResSearchThridFriend> msg);
	}
	
	public interface AddFriendHandler{
		public void handle(Msg<ResAddFriend> msg,int position);
	}
	
	public interface AcceptFriendHandler{
		public void handle(Msg<ResAcceptFriend> msg,int position);
	}
	
	public interface GetFriendNewsHandler{
		public void handle(Msg<ResGetFriendNewsList> msg);
	}
	
	public interface GetFriendBaseHandler{
		public void handle(Msg<FriendBase> msg,int position);
	}
	
	public interface GetWBImageUrlHandler{
		public void handle(String url,int position);
	}


}
