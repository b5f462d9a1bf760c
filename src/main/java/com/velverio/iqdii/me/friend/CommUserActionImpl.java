/*
 * Runs friend-related server calls off the UI thread, each through its own AsyncTask, and reports
 * the outcome either with a Handler message carrying the caller's handlerCode or through a
 * FriendCallBack handler. Most methods that take an ActionStatus set it to 2 before the request
 * and then to 1 or 3 depending on whether the reply's result code is 1. Friend lists and friend
 * news are also kept in ACache under per-user keys. The list methods therefore show cached data
 * first, then replace or merge it with the server reply and write it back.
 */
package com.velverio.iqdii.me.friend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.ReqAcceptFriend;
import com.velverio.iqdii.datamanager.bean.ReqAddFriend;
import com.velverio.iqdii.datamanager.bean.ReqDeleteFriend;
import com.velverio.iqdii.datamanager.bean.ReqFriendBlock;
import com.velverio.iqdii.datamanager.bean.ReqFriendNote;
import com.velverio.iqdii.datamanager.bean.ReqGetFriendDetail;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.ReqPostFriendNewsRead;
import com.velverio.iqdii.datamanager.bean.ReqSearchFriend;
import com.velverio.iqdii.datamanager.bean.ReqSearchPhoneFriend;
import com.velverio.iqdii.datamanager.bean.ReqSearchThridFriend;
import com.velverio.iqdii.datamanager.bean.ResAcceptFriend;
import com.velverio.iqdii.datamanager.bean.ResAddFriend;
import com.velverio.iqdii.datamanager.bean.ResFriendBlock;
import com.velverio.iqdii.datamanager.bean.ResGetFriendNewsList;
import com.velverio.iqdii.datamanager.bean.ResGetMyFriend;
import com.velverio.iqdii.datamanager.bean.ResGetUnreadCount;
import com.velverio.iqdii.datamanager.bean.ResSearchFriend;
import com.velverio.iqdii.datamanager.bean.ResSearchPhoneFriend;
import com.velverio.iqdii.datamanager.bean.ResSearchThridFriend;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.CharacterParser;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.Msg;

import java.util.ArrayList;

/**
 * Each public action returns as soon as its task is started. Results reach the caller later, on
 * the UI thread, so lists and objects passed in are only filled once the matching handler message
 * or callback arrives.
 */
public class CommUserActionImpl implements CommUserAction {

    @Override
    public void searchFriend(final BaseActivity ctx, final DataManager mDataManager, final String uid,
                             final String key, final ArrayList<Friend> friends, final Handler mHandler
            , final int handlerCode, final ActionStatus status) {

        // doInBackground runs on a worker thread. onPreExecute and onPostExecute run on the UI
        // thread, so the caller's friends list is only touched on the UI thread.
        new AsyncTask<Void, Void, ArrayList<Friend>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The receiver gets handlerCode twice per search: once here with status 2, and
                // once after the reply with status 1 or 3.
                status.setStauts(2);
                mHandler.sendEmptyMessage(handlerCode);
            }
            @Override
            protected ArrayList<Friend> doInBackground(Void... params) {
                // Success is judged only by the payload and its list both being present; the
                // result code of the reply is not read here.
                Msg<ResSearchFriend> msg =  mDataManager.searchFriend(new ReqSearchFriend(ctx.getParams_2(), key));
                if (msg.getT() != null && msg.getT().getList() != null) {
                    return msg.getT().getList();
                }
                return null;
            }

            @Override
            protected void onPostExecute(ArrayList<Friend> result) {

                super.onPostExecute(result);
                // friends is only replaced on success. On failure it keeps its previous contents
                // and only the status changes to 3.
                if (result != null) {
                    friends.clear();
                    friends.addAll(result);
                    status.setStauts(1);
                } else {
                    status.setStauts(3);
                }
                mHandler.sendEmptyMessage(handlerCode);
            }

        }.execute();


    }

    @Override
    public void addFriend(final BaseActivity ctx, final DataManager mDataManager,
                          final ReqAddFriend reqAddFriend, final Handler mHandler, final int handlerCode,
                          final ActionStatus status) {

        new AsyncTask<Void, Void, Integer>() {

            @Override
            protected void onPreExecute() {
                status.setStauts(2);
                mHandler.sendEmptyMessage(handlerCode);
            }

            @Override
            protected Integer doInBackground(Void... params) {
                // Only a result code of 1 counts as success; any other code is mapped to -1 for
                // onPostExecute.
                Msg<ResAddFriend> msg =  mDataManager.addFriend(reqAddFriend, new ReqParams(ctx.getParams_2()));
                if (msg.getResult() == 1) {
                    return 1;
                }
                return -1;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // Both branches send the same empty message, so the receiver has to read status to
                // tell success (1) from failure (3).
                if (result == 1) {
                    status.setStauts(1);
                    mHandler.sendEmptyMessage(handlerCode);
                } else {
                    status.setStauts(3);
                    mHandler.sendEmptyMessage(handlerCode);
                }
            }

        }.execute();

    }

    @Override
    public void getUnreadCount(final BaseActivity ctx, final DataManager mDataManager,
                               final String uid, final Handler mHandler, final int handlerCode) {

        new AsyncTask<Void, Void, Integer>() {

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Integer doInBackground(Void... params) {
                Msg<ResGetUnreadCount> msg =  mDataManager.getUnreadCount(new ReqParams(ctx.getParams_2()));
                // A null Integer signals failure to onPostExecute. Both the result code and the
                // payload must be present for the count to be returned.
                if (msg.getResult() == 1 && msg.getT() != null) {
                    return msg.getT().getCount();
                }

                return null;

            }

            @Override
            protected void onPostExecute(Integer result) {
                if (result != null) {
                    // The count travels as msg.obj, boxed as an Integer. A failed reply sends 0
                    // instead, so the receiver always finds a number in obj.
                    Message.obtain(mHandler, handlerCode, result).sendToTarget();
                }else
                {
                    Message.obtain(mHandler, handlerCode,0).sendToTarget();
                }
            }

        }.execute();

    }

    @Override
    public void setRead(final BaseActivity ctx, final DataManager mDataManager,
                        final ReqPostFriendNewsRead reqPostFriendNewsRead, final Handler mHandler, final int handlerCode) {

        // The server reply of postFriendNewsRead is not inspected, and the task finishes without
        // reporting anything back to the caller.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Void doInBackground(Void... params) {
                mDataManager.postFriendNewsRead(reqPostFriendNewsRead, new ReqParams(ctx.getParams_2()));
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

            }

        }.execute();

    }

    @Override
    public void getFriendNews(final BaseActivity ctx, final DataManager mDataManager, final String uid,
                              final ArrayList<FriendNews> friendNews, final Handler mHandler,final int handlerCode) {

        // Fills the caller's friendNews list in two stages: first from the per-user cache, then by
        // merging the server list into it.
        new AsyncTask<Void, Void, ArrayList<FriendNews>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                friendNews.clear();
                // Cached news is shown at once, before the request starts, so the screen has
                // content while the network call runs.
                ArrayList<FriendNews> coming_news = getFriendNewsCache(ctx, uid);
                friendNews.addAll(coming_news);
                mHandler.sendEmptyMessage(handlerCode);
                IQDIILog.i("CommUserACtion#getFriendNews", "加载好友消息缓存数据");
            }
            @Override
            protected ArrayList<FriendNews> doInBackground(Void... params) {
                Msg<ResGetFriendNewsList> msg =  mDataManager.getFriendNewsList(new ReqParams(ctx.getParams_2()));
                if (msg.getResult() == 1 && msg.getT() != null && msg.getT().getList() != null) {
                    // The raw server list is cached here first. onPostExecute later overwrites
                    // that entry with the merged list.
                    setFriendNewsCache(ctx, uid, msg.getT().getList());
                    return msg.getT().getList();
                }
                return null;
            }

            @Override
            protected void onPostExecute(ArrayList<FriendNews> result) {
                super.onPostExecute(result);
                // An empty or failed reply returns without sending a second message, so the
                // receiver keeps only what the cached load in onPreExecute delivered.
                if (result != null && result.size() > 0) {
                    // Collects the mid of every news item in the reply, not only unread ones, each
                    // followed by a semicolon. For example, mids a and b give "a;b;".
                    String unreadmids = "";
                    //将新的消息更新到原来的列表
                    for (FriendNews news : result) {
                        unreadmids += news.getMid() + ";";
                        boolean isCached = false;
                        // Items are matched by mid. A match has its fields overwritten in place,
                        // and a new item is inserted at index 0. For example, a cache [c] and a
                        // reply [n1, n2] become [n1, c] and then [n2, n1, c].
                        for (FriendNews fn : friendNews) {
                            if (news.getMid().equals(fn.getMid())) {
                                //消息在缓存中存在，更新消息
                                fn.setMsg(news.getMsg());
                                fn.setRead(news.getRead());
                                fn.setStatus(news.getStatus());
                                fn.setUnm(news.getUnm());
                                fn.setUid(news.getUid());
                                isCached = true;
                                break;
                            }
                        }
                        if (!isCached) {
                            //消息不在缓存中
                            friendNews.add(0, news);
                        }

                    }
                    // The merged list, with cached order kept and new items in front, replaces the
                    // cache entry written in doInBackground.
                    setFriendNewsCache(ctx, uid, friendNews);
                    // Dropping the last character removes the trailing semicolon ("a;b;" becomes
                    // "a;b"). The reply is non-empty here, so the string is never empty.
                    Message.obtain(mHandler, handlerCode, unreadmids.substring(0, unreadmids.length() - 1)).sendToTarget();
                } else {
                    return;
                }


            }

        }.execute();

    }

    @Override
    public void getFriendNews(final BaseActivity ctx, final DataManager mDataManager, final String uid,
                              final FriendCallBack.GetFriendNewsHandler handler) {
        // Callback variant: neither the cache nor any status is touched, and the raw Msg, with
        // whatever result code it carries, is passed to the handler as is.
        new AsyncTask<Void, Void, Msg<ResGetFriendNewsList>>() {

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Msg<ResGetFriendNewsList> doInBackground(Void... params) {
                Msg<ResGetFriendNewsList> msg =  mDataManager.getFriendNewsList(new ReqParams(ctx.getParams_2()));
                return msg;
            }

            @Override
            protected void onPostExecute(Msg<ResGetFriendNewsList> msg) {
                handler.handle(msg);
            }
        }.execute();

    }

    @Override
    public void setFriendNote(final BaseActivity ctx, final DataManager mDataManager, final ReqFriendNote reqFriendNote,
                              final Handler mHandler, final int handlerCode, final ActionStatus status) {

        new AsyncTask<Void, Void, Msg>() {

            // The dialog is kept as a field of the task so that onPostExecute dismisses the same
            // instance that onPreExecute showed.
            private ToastDialog dialog;
            @Override
            protected void onPreExecute() {
                status.setStauts(2);
                dialog = new ToastDialog(ctx);
                dialog.show();
            }

            @Override
            protected Msg doInBackground(Void... params) {
                Msg msg =  mDataManager.setFriendNote(reqFriendNote, new ReqParams(ctx.getParams_2()));
                return msg;
            }

            @Override
            protected void onPostExecute(Msg result) {
                // The dialog is dismissed first so it goes away on both the success and the
                // failure path.
                dialog.dismiss();
                if (result.getResult() == 1) {
                    status.setStauts(1);
                } else {
                    status.setStauts(3);
                }
                mHandler.sendEmptyMessage(handlerCode);
            }

        }.execute();

    }

    @Override
    public void setFriendBlock(final BaseActivity ctx, final DataManager mDataManager, final ReqFriendBlock reqFriendBlock,
                               final Handler mHandler, final int handlerCode, final ActionStatus status) {
        // Unlike the other status methods, success here sends the ResFriendBlock payload as
        // msg.obj, while failure sends an empty message.
        new AsyncTask<Void, Void, Msg<ResFriendBlock>>() {

            @Override
            protected void onPreExecute() {
                status.setStauts(2);
            }

            @Override
            protected Msg<ResFriendBlock> doInBackground(Void... params) {
                Msg<ResFriendBlock> msg =  mDataManager.setFriendBlock(reqFriendBlock, new ReqParams(ctx.getParams_2()));
                return msg;
            }

            @Override
            protected void onPostExecute(Msg<ResFriendBlock> result) {
                if (result.getResult() == 1) {
                    status.setStauts(1);
                    Message.obtain(mHandler, handlerCode, result.getT()).sendToTarget();
                } else {
                    status.setStauts(3);
                    mHandler.sendEmptyMessage(handlerCode);
                }

            }

        }.execute();

    }

    @Override
    public void deleteFriend(final BaseActivity ctx, final DataManager mDataManager,
                             final ReqDeleteFriend reqDeleteFriend, final Handler mHandler,
                             final int handlerCode, final ActionStatus status) {

        // Deletes the friend on the server and, on success, removes that friend from the cached
        // list of reqDeleteFriend.getUid().
        new AsyncTask<Void, Void, Msg>() {

            @Override
            protected void onPreExecute() {
                status.setStauts(2);
            }

            @Override
            protected Msg doInBackground(Void... params) {
                Msg msg =  mDataManager.deleteFriend(reqDeleteFriend, new ReqParams(ctx.getParams_2()));
                return msg;
            }

            @Override
            protected void onPostExecute(Msg result) {
                if (result.getResult() == 1) {
                    //save cache
                    ArrayList<Friend> friends = getFriendFromCache(ctx, reqDeleteFriend.getUid());

                    // Only the first friend whose uid equals getTouid() is removed. The break
                    // stops the loop before a removal could shift later indexes.
                    for (int i = 0; i < friends.size(); i++) {
                        if (friends.get(i).getUid().equals(reqDeleteFriend.getTouid())) {
                            friends.remove(i);
                            break;
                        }
                    }
                    saveFriendToCache(ctx, reqDeleteFriend.getUid(), friends);
                    status.setStauts(1);
                } else {
                    status.setStauts(3);
                }
                mHandler.sendEmptyMessage(handlerCode);
            }

        }.execute();

    }

    @Override
    public void getFriendDetail(final BaseActivity ctx, final DataManager mDataManager,
                                final String uid, final String touid, final FriendDetail friendDetail,
                                final Handler mHandler, final int handlerCode, final ActionStatus status) {

        // Copies the reply into the caller's existing FriendDetail object instead of replacing it,
        // so references the caller holds see the new values.
        new AsyncTask<Void, Void, Msg<FriendDetail>>() {

            @Override
            protected void onPreExecute() {
                status.setStauts(2);
            }

            @Override
            protected Msg<FriendDetail> doInBackground(Void... params) {
                Msg<FriendDetail> msg =  mDataManager.getFriendDetail(new ReqGetFriendDetail(ctx.getParams_2(), touid));
                return msg;
            }

            @Override
            protected void onPostExecute(Msg<FriendDetail> result) {
                super.onPostExecute(result);

                if (result.getResult() == 1) {
                    // Status becomes 1 whenever the result code is 1, even if the payload is null
                    // and nothing is copied.
                    status.setStauts(1);
                    //成功，绑定数据
                    if (result.getT() != null) {
                        // Each field is copied one by one. A field added to FriendDetail needs its
                        // own line here or it will keep its old value.
                        friendDetail.setBlock_him(result.getT().getBlock_him());
                        friendDetail.setBlock_me(result.getT().getBlock_me());
                        friendDetail.setFriend(result.getT().getFriend());
                        friendDetail.setJyq(result.getT().getJyq());
                        friendDetail.setNnm(result.getT().getNnm());
                        friendDetail.setPositions(result.getT().getPositions());
                        friendDetail.setProfits30(result.getT().getProfits30());
                        friendDetail.setUid(result.getT().getUid());
                        friendDetail.setUnm(result.getT().getUnm());
                    }
                } else {
                    status.setStauts(3);
                }
                mHandler.sendEmptyMessage(handlerCode);
            }

        }.execute();

    }

    @Override
    public void acceptFriend(final BaseActivity ctx, final DataManager mDataManager,
                             final ReqAcceptFriend reqAcceptFriend, final Handler mHandler, final int handlerCode,
                             final ActionStatus status) {

        // On acceptance, the matching request in the cached news of reqAcceptFriend.getUid() is
        // marked as accepted, so a later cached load shows it that way.
        new AsyncTask<Void, Void, Msg<ResAcceptFriend>>() {

            @Override
            protected void onPreExecute() {
                status.setStauts(2);
            }

            @Override
            protected Msg<ResAcceptFriend> doInBackground(Void... params) {
                Msg<ResAcceptFriend> msg =  mDataManager.acceptFriend(reqAcceptFriend, new ReqParams(ctx.getParams_2()));
                return msg;
            }

            @Override
            protected void onPostExecute(Msg<ResAcceptFriend> result) {

                if (result.getResult() == 1) {
                    status.setStauts(1);
                    ArrayList<FriendNews> friendnews = getFriendNewsCache(ctx, reqAcceptFriend.getUid());
                    // The loop has no break, so every cached entry with this mid is set to
                    // STATUS_ACCEPTED.
                    for (FriendNews fn : friendnews) {
                        if (reqAcceptFriend.getMid().equals(fn.getMid())) {
                            fn.setStatus(FriendNews.STATUS_ACCEPTED);
                        }
                    }
                    setFriendNewsCache(ctx, reqAcceptFriend.getUid(), friendnews);
                } else {
                    status.setStauts(3);
                }
                mHandler.sendEmptyMessage(handlerCode);


            }

        }.execute();

    }

    @Override
    public void getFriendList(final BaseActivity ctx, final DataManager mDataManager, final String uid,
                              final ArrayList<Friend> friends, final Handler mhandler, final int handlerCode
            , final ActionStatus status) {

        // Same two-stage load as getFriendNews: the cached friends are shown first, then fully
        // replaced by the server list on success.
        new AsyncTask<Void, Void, Msg<ResGetMyFriend>>() {

            @Override
            protected void onPreExecute() {
                //读取缓存数据
                friends.clear();
                // getFriendFromCache never returns null; a missing or unreadable entry yields an
                // empty list.
                ArrayList<Friend> mfriends = getFriendFromCache(ctx, uid);
                friends.addAll(mfriends);
                mhandler.sendEmptyMessage(handlerCode);
            }

            @Override
            protected Msg<ResGetMyFriend> doInBackground(Void... params) {

                Msg<ResGetMyFriend> result = mDataManager.getMyFriend(new ReqParams(ctx.getParams_2()));
                return result;

            }

            @SuppressLint("DefaultLocale")
            @Override
            protected void onPostExecute(Msg<ResGetMyFriend> msg) {

                // The list is only replaced when the result code is 1 and the list is present.
                // Otherwise friends keeps the cached contents loaded in onPreExecute.
                if (msg.getResult() == 1 && msg.getT() != null && msg.getT().getList() != null) {

                    for (Friend friend : msg.getT().getList()) {
                        // Every friend returned by this call is marked with "1", since the list
                        // comes from the user's own friends.
                        friend.setFriend("1");
                        // The index is the first character of getSelling(unm), or "#" when that
                        // is empty, upper-cased in the default locale. The SuppressLint above
                        // silences the lint warning about that.
                        String selling = CharacterParser.getInstance().getSelling(friend.getUnm());
                        friend.setIndex(selling.length() > 0 ? selling.substring(0, 1).toUpperCase() : "#");
                    }
                    // Clearing and refilling keeps the caller's list object and drops cached
                    // friends that the server no longer returns.
                    friends.clear();
                    friends.addAll(msg.getT().getList());
                    //保存到缓存
                    saveFriendToCache(ctx, uid, friends);
                }
                // handlerCode is sent on both success and failure, so the receiver always gets a
                // second message after the cached one from onPreExecute.
                mhandler.sendEmptyMessage(handlerCode);

            }

        }.execute();

    }

    @Override
    public void getFriendList(final BaseActivity ctx, final DataManager mDataManager, final String uid,
                              final FriendCallBack.GetFriendListHandler handler) {

        // Callback variant without cache handling: the raw reply goes straight to the handler,
        // with no index or friend flag set.
        new AsyncTask<Void, Void, Msg<ResGetMyFriend>>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Msg<ResGetMyFriend> doInBackground(Void... params) {

                Msg<ResGetMyFriend> result = mDataManager.getMyFriend(new ReqParams(ctx.getParams_2()));
                return result;

            }

            @Override
            protected void onPostExecute(Msg<ResGetMyFriend> msg) {
                handler.handle(msg);
            }
        }.execute();

    }

    @Override
    public void getPhoneFriend(final BaseActivity ctx, final DataManager mDataManager,
                               final ReqSearchPhoneFriend reqSearchPhoneFriend, final FriendCallBack.GetPhoneFriendHandler handler) {

        new AsyncTask<Void, Void, Msg<ResSearchPhoneFriend>>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Msg<ResSearchPhoneFriend> doInBackground(Void... params) {

                // The device contacts are read on the worker thread, together with the request.
                ContactReader reader = new ContactReader();
                ArrayList<Contact> contacts = reader.getContacts(ctx);
                ArrayList<ContactParams> reqContacts = new ArrayList<ContactParams>();
                for (Contact contact : contacts) {
                    ContactParams reqContact = new ContactParams(contact.getName(), contact.getPh());
                    // A ContactParams is built for every contact, but only contacts with a
                    // non-null, non-empty name and phone are sent.
                    if (contact.getName() != null && contact.getPh() != null &&
                            !contact.getName().equals("") && !contact.getPh().equals("")) {
                        reqContacts.add(reqContact);
                    }
                }
                // The filtered contacts are set on the caller's request object itself, replacing
                // any contacts it held.
                reqSearchPhoneFriend.setContacts(reqContacts);
                Msg<ResSearchPhoneFriend> msg =  mDataManager.searchContactFriend(reqSearchPhoneFriend, new ReqParams(ctx.getParams_2()));
                return msg;
            }

            @Override
            protected void onPostExecute(Msg<ResSearchPhoneFriend> result) {
                handler.handle(result);
            }

        }.execute();

    }

    @Override
    public void getThridFriend(final BaseActivity ctx, final DataManager mDataManager,
                               final ReqSearchThridFriend reqSearchThridFriend, final FriendCallBack.GetThridFriendHandler handler) {
        new AsyncTask<Void, Void, Msg<ResSearchThridFriend>>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Msg<ResSearchThridFriend> doInBackground(Void... params) {

                // This request is sent without a ReqParams built from getParams_2(); only the
                // caller's request object goes to searchThridFriend.
                Msg<ResSearchThridFriend> msg =  mDataManager.searchThridFriend(reqSearchThridFriend);
                return msg;
            }

            @Override
            protected void onPostExecute(Msg<ResSearchThridFriend> msg) {
                handler.handle(msg);
            }
        }.execute();
    }

    @Override
    public void getFriendDetail(final BaseActivity ctx, final DataManager mDataManager,
                                final String uid, final String touid, final FriendCallBack.GetFriendDetailHandler handler) {

        // Callback variant of getFriendDetail: the reply is handed over without copying or status
        // changes.
        new AsyncTask<Void, Void, Msg<FriendDetail>>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Msg<FriendDetail> doInBackground(Void... params) {
                Msg<FriendDetail> msg =  mDataManager.getFriendDetail(new ReqGetFriendDetail(ctx.getParams_2(), touid));
                return msg;
            }

            @Override
            protected void onPostExecute(Msg<FriendDetail> msg) {
                handler.handle(msg);
            }

        }.execute();

    }

    /**
     * 工具方法
     */

    public static ArrayList<Friend> getFriendFromCache(Context ctx, String uid) {

        ArrayList<Friend> myFriends;
        try {
            // The key is the prefix plus uid; for example, uid 42 gives "friend_cache42". The
            // unchecked cast fails with an exception if the stored object is not an ArrayList.
            myFriends = (ArrayList<Friend>)ACache.get(ctx).getAsObject("friend_cache" + uid);
            // Throwing on null sends a missing entry down the same fallback path as a read or cast
            // failure.
            if (myFriends == null)
                throw new Exception();
        } catch (Exception e) {

            myFriends = new ArrayList<Friend>();
            // The empty list is written back so that the next read finds a list rather than
            // falling into this path again.
            ACache.get(ctx).put("friend_cache" + uid, myFriends);
        }
        return myFriends;

    }

    public static void saveFriendToCache(Context ctx, String uid, ArrayList<Friend> friends) {

        // Overwrites the whole entry for this uid; there is no merge with what was stored before.
        ACache.get(ctx).put("friend_cache" + uid, friends);

    }

    /**
     * Mirrors getFriendFromCache under the "friend_news_cache" prefix, but is an instance method,
     * so only code holding an instance can call it.
     */
    public ArrayList<FriendNews> getFriendNewsCache(Context ctx, String uid) {
        ArrayList<FriendNews> myFriendNews;
        try {
            myFriendNews = (ArrayList<FriendNews>)ACache.get(ctx).getAsObject("friend_news_cache" + uid);
            if (myFriendNews == null)
                throw new Exception();
        } catch (Exception e) {

            myFriendNews = new ArrayList<FriendNews>();
            // As with the friend cache, a missing, null or unreadable entry is replaced by an
            // empty list that is stored and returned.
            ACache.get(ctx).put("friend_news_cache" + uid, myFriendNews);
        }
        return myFriendNews;
    }

    public void setFriendNewsCache(Context ctx, String uid, ArrayList<FriendNews> friendNews) {
        // Replaces the stored news for this uid with the given list as a whole.
        ACache.get(ctx).put("friend_news_cache" + uid, friendNews);
    }

}
