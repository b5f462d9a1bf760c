/*
 * Sets the status of a user's cached friend news items that match a given message id. It loads
 * that user's cached list, changes every match, and writes the whole list back. Any exception ends
 * the update without telling the caller.
 */
package com.velverio.iqdii.me.friend;

import android.content.Context;

import java.util.ArrayList;

/** 好友消息状态更新Util */
public class FriendNewsUtil {

    public static void update(Context context, String mid, String uid, String status) {
        try {
            CommUserActionImpl action = new CommUserActionImpl();
            ArrayList<FriendNews> list = action.getFriendNewsCache(context, uid);
            for (FriendNews fn : list) {
                if (fn.getMid().equals(mid)) {
                    fn.setStatus(status);
                }
            }
            action.setFriendNewsCache(context, uid, list);
        } catch (Exception e) {

        }
    }
}
