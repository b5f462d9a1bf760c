/*
 * Declares the friend operations that screens call with their BaseActivity and the shared
 * DataManager, covering lookup, add, accept, delete, search, notes, blocking, news and unread
 * counts. Most methods report back through an android.os.Handler plus a caller-chosen message
 * code, and many also take an ActionStatus. A few overloads instead take a typed FriendCallBack
 * handler. AddFriendDetailActivity uses the CommUserActionImpl implementation and only the
 * typed-callback forms, getPhoneFriend and getThridFriend, whose handlers receive a Msg wrapping
 * the response bean.
 */
package com.velverio.iqdii.me.friend;

import android.os.Handler;

import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.ReqAcceptFriend;
import com.velverio.iqdii.datamanager.bean.ReqAddFriend;
import com.velverio.iqdii.datamanager.bean.ReqDeleteFriend;
import com.velverio.iqdii.datamanager.bean.ReqFriendBlock;
import com.velverio.iqdii.datamanager.bean.ReqFriendNote;
import com.velverio.iqdii.datamanager.bean.ReqPostFriendNewsRead;
import com.velverio.iqdii.datamanager.bean.ReqSearchPhoneFriend;
import com.velverio.iqdii.datamanager.bean.ReqSearchThridFriend;

import java.util.ArrayList;

/**
 * Each method is asynchronous from the caller's view. Results come back through the supplied
 * Handler or callback, not through return values, since every method returns void.
 */
public interface CommUserAction {


    /**
     * Handler-style detail lookup: the caller supplies the FriendDetail bean together with the
     * Handler, message code and ActionStatus to use.
     */
    public abstract void getFriendDetail(final BaseActivity actvity, DataManager manager, String mid, String uid, FriendDetail bean, final Handler handler, final int code, final ActionStatus status) ;


    /**
     * The same lookup by mid and uid, delivering the result to a
     * FriendCallBack.GetFriendDetailHandler instead of a Handler message.
     */
    public abstract void getFriendDetail(BaseActivity activity, DataManager manager, String mid, String uid, final FriendCallBack.GetFriendDetailHandler handler);

    // 批复
    public abstract void acceptFriend(BaseActivity activity, DataManager manager, ReqAcceptFriend bean, final Handler handler, final int code, final ActionStatus status);

    // 添加
    public abstract void addFriend(BaseActivity activity, DataManager manager, ReqAddFriend bean, final Handler handler, final int code, final ActionStatus status);

    // 搜索
    public abstract void searchFriend(BaseActivity activity, DataManager manager, String uid, String pageIndex, ArrayList<Friend> friendList, final Handler handler, final int code, final ActionStatus status);

    // 删除
    public abstract void deleteFriend(BaseActivity activity, DataManager manager, ReqDeleteFriend bean, final Handler handler, final int code, final ActionStatus status);


    // 获取列表
    public abstract void getFriendList(BaseActivity activity, DataManager manager, String uid, ArrayList<Friend> friendList, final Handler handler, final int code, final ActionStatus status);


    /**
     * Callback form of getFriendList. It takes no caller list, so the handler receives the data
     * rather than a list being filled in place.
     */
    public abstract void getFriendList(BaseActivity activity, DataManager manager, String uid, final FriendCallBack.GetFriendListHandler handler);


    // 设置备注信息
    public abstract void setFriendNote(BaseActivity activity, DataManager manager, ReqFriendNote bean, final Handler handler, final int code, final ActionStatus status);

    // 拉黑
    public abstract void setFriendBlock(BaseActivity activity, DataManager manager, ReqFriendBlock bean, final Handler handler, final int code, final ActionStatus status);

    // 获取未读消息数量
    public abstract void getUnreadCount(BaseActivity activity, DataManager manager, String mid, final Handler handler, final int code);

    // 请求数据
    public abstract void getFriendNews(BaseActivity activity, DataManager manager, String mid, ArrayList<FriendNews> newsList, final Handler handler, final int code);

    /**
     * Callback form of getFriendNews, needing only the mid and a
     * FriendCallBack.GetFriendNewsHandler.
     */
    public abstract void getFriendNews(BaseActivity activity, DataManager manager, String mid, final FriendCallBack.GetFriendNewsHandler handler);

    // 设置读取状态
    public abstract void setRead(BaseActivity actvity, DataManager manager, ReqPostFriendNewsRead bean, final Handler handler, int code);

    // 获取电话中的好友
    public abstract void getPhoneFriend(BaseActivity actvity, DataManager manager, ReqSearchPhoneFriend bean, final FriendCallBack.GetPhoneFriendHandler handler);

    // 获取第三方中的好友
    public abstract void getThridFriend(BaseActivity actvity, DataManager manager, ReqSearchThridFriend bean, final FriendCallBack.GetThridFriendHandler handler);


}
