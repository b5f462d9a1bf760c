/*
 * Wraps the news server's channel endpoints for subscribing, unsubscribing, listing a user's
 * subscriptions, fetching hot channels and searching. The three subscription methods branch on
 * MarketUserManager.loginInfo.userType. For "anonymity" users they work locally with the shared
 * MarketUserManager.userChannels list, and for other users they send a JSON POST or a GET. Replies
 * are parsed with Gson into Msg wrappers. The public methods other than searchChannels throw an
 * Exception carrying the server message when the result code is not 1. Login info must already be
 * set, because these methods read it without a null check.
 */
package com.velverio.iqdii.news.logic;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.CommonParams;
import com.velverio.iqdii.datamanager.bean.HotNewsChannels;
import com.velverio.iqdii.datamanager.bean.NewsChannel;
import com.velverio.iqdii.datamanager.bean.ReqGetHotChannel;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.ReqSearchChannel;
import com.velverio.iqdii.datamanager.bean.ResGetSearchChannel;
import com.velverio.iqdii.datamanager.bean.Tag;
import com.velverio.iqdii.datamanager.bean.UserChannel;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.news.bean.ReqAddChannel;
import com.velverio.iqdii.news.bean.ReqCancelChannel;
import com.velverio.iqdii.datamanager.bean.ResAddChannel;
import com.velverio.iqdii.datamanager.bean.ResGetUserChannel;
import com.velverio.iqdii.util.HttpUtil;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.Msg;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ChannelManager {

    /**
     * 添加频道
     *
     * @throws Exception
     */
    public static ArrayList<UserChannel> subChannel(NewsChannel newsChannel, String ischn, ReqParams commParams) throws Exception {

        ArrayList<UserChannel> userChannels = new ArrayList<>();

        String path = "/jybapp/news/user/add_subscription";
        // The URL is built and logged even on the anonymous path, where it goes unused.
        String urlPostfix = HttpUtil.toUrl(Constants.NEWS_SERVER + path, commParams);

        IQDIILog.e("订阅频道 url", urlPostfix);

        if (MarketUserManager.loginInfo.userType.equals("anonymity")) {
            userChannels = subChannelAnnoymous(newsChannel);
        } else {
            // The request body carries the logged-in uid, the channel id and the caller's ischn
            // flag.
            String result = HttpUtil.postJosn(urlPostfix, new ReqAddChannel(MarketUserManager.loginInfo.uid, newsChannel.cid, ischn));
            IQDIILog.e("订阅频道 url result", result);
            Msg<ResAddChannel> msg = new Gson().fromJson(result, new TypeToken<Msg<ResAddChannel>>() {
            }.getType());
            if (msg.getResult() != 1) {
                throw new Exception(msg.getMsg());
            }
            // A missing payload yields an empty list; otherwise the payload's list is returned as
            // it is.
            userChannels = msg.getT() == null ? new ArrayList<UserChannel>() : msg.getT().list;
        }

        return userChannels;
    }

    private void subChannelAnnoymous() {

    }

    public static boolean cancelChannel(String cid, ReqParams commParams) throws Exception {
        boolean res = true;

        String path = "/jybapp/news/user/rmv_subscription";
        String urlPostfix = HttpUtil.toUrl(Constants.NEWS_SERVER + path, commParams);

        IQDIILog.e("取消订阅频道 url", urlPostfix);

        if (MarketUserManager.loginInfo.userType.equals("anonymity")) {
            // Anonymous unsubscribes always report success, whether or not the id was found.
            res = cancelChannelAnnoymous(cid);
        } else {
            String result = HttpUtil.postJosn(urlPostfix, new ReqCancelChannel(MarketUserManager.loginInfo.uid, cid));
            IQDIILog.e("取消订阅频道 url result", result);

            // Parsed as a raw Msg, since only the result code and message are read here.
            Msg msg = new Gson().fromJson(result, Msg.class);
            if (msg.getResult() != 1) {
                throw new Exception(msg.getMsg());
            }
        }
        return res;
    }

    /**
     * Lazily creates the shared list and returns that same object, so a caller that changes the
     * returned list changes the anonymous subscriptions.
     */
    private static ArrayList<UserChannel> getSubChannelAnnoymous() {
        if (MarketUserManager.userChannels == null) {
            MarketUserManager.userChannels = new ArrayList<>();
        }
        return MarketUserManager.userChannels;
    }

    private static boolean cancelChannelAnnoymous(String cid) {
        // Removes only the first entry whose cid matches; breaking right after the removal also
        // means no element that shifts into index i gets skipped.
        for (int i = 0; i < MarketUserManager.userChannels.size(); i++) {
            UserChannel userChannel = MarketUserManager.userChannels.get(i);
            if (cid.equals(userChannel.cid)) {
                MarketUserManager.userChannels.remove(i);
                break;
            }
        }
        return true;
    }

    private static ArrayList<UserChannel> subChannelAnnoymous(NewsChannel newsChannel) {
        ArrayList<UserChannel> userChannels = new ArrayList<>();
        // Builds a one-element list from the channel's cid, title and image, with an empty fourth
        // argument; the shared list is not modified here.
        UserChannel userChannel = new UserChannel(newsChannel.cid, newsChannel.title, newsChannel.img, "");
        userChannels.add(userChannel);
        return userChannels;
    }

    /**
     * 获取用户订阅频道
     *
     * @throws Exception
     */
    public static ArrayList<UserChannel> getSubChannel(ReqParams commParams) throws Exception {

        ArrayList<UserChannel> userChannels = new ArrayList<>();

        String path = "/jybapp/news/user/subscriptions";
        String urlPostfix = HttpUtil.toUrl(Constants.NEWS_SERVER + path, commParams);

        IQDIILog.e("获取用户订阅频道 url", urlPostfix);

        if (MarketUserManager.loginInfo.userType.equals("anonymity")) {
            userChannels = getSubChannelAnnoymous();
        } else {
            String result = HttpUtil.get(urlPostfix);
            IQDIILog.e("获取用户订阅频道 url result", result);
            Msg<ResGetUserChannel> msg = new Gson().fromJson(result, new TypeToken<Msg<ResGetUserChannel>>() {
            }.getType());
            if (msg.getResult() != 1) {
                throw new Exception(msg.getMsg());
            }
            // A missing payload and a missing list both map to an empty list, so the server branch
            // never hands back null.
            userChannels = msg.getT() == null || msg.getT().list == null ? new ArrayList<UserChannel>() : msg.getT().list;
        }
        return userChannels;
    }

    /**
     * 获取热门频道
     *
     * @throws Exception
     */
    public static HotNewsChannels getHotNewsChannels(String start, String num, CommonParams commParams) throws Exception {

        String path = "/jybapp/news/hot_channels";

        // start and num are folded into the query together with the common parameters.
        String urlPostFix = HttpUtil.toUrl(Constants.NEWS_SERVER + path, new ReqGetHotChannel(commParams, start, num));

        IQDIILog.e("获取热门频道  url", urlPostFix);

        String result = HttpUtil.get(urlPostFix);

        IQDIILog.e("获取热门频道  result", result);

        Msg<HotNewsChannels> msg = new Gson().fromJson(result, new TypeToken<Msg<HotNewsChannels>>() {
        }.getType());
        if (msg.getResult() != 1) {
            throw new Exception(msg.getMsg());
        }
        // This can be null when the reply carries no payload.
        return msg.getT();
    }

    /**
     * 搜索频道
     */
    public static ArrayList<NewsChannel> searchChannels(String key, String rettag, String size, CommonParams commParams) {
        // This method never throws on a failed reply: any result other than 1 simply returns this
        // empty list.
        ArrayList<NewsChannel> newsChannels = new ArrayList<>();
        String path = "/jybapp/news/search_channel";
        try {
            // The key is URL-encoded before it goes into the request object; if the encoding
            // failed, the raw key would be sent.
            key = URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String urlPostFix = HttpUtil.toUrl(Constants.NEWS_SERVER + path, new ReqSearchChannel(commParams, key, size, rettag));

        IQDIILog.e("查找频道  url", urlPostFix);

        String result = HttpUtil.get(urlPostFix);

        IQDIILog.e("查找频道  result", result);
        Msg<ResGetSearchChannel> msg = new Gson().fromJson(result, new TypeToken<Msg<ResGetSearchChannel>>() {
        }.getType());
        if (msg.getResult() == 1) {

            if (msg.getT() != null && msg.getT().list != null) {
                // The reply's own list object becomes the result, and any tags below are added to
                // it.
                newsChannels = msg.getT().list;
            }

            // tags are appended as channels
            if (msg.getT() != null && msg.getT().taglist != null) {
                for (Tag tag : msg.getT().taglist) {
                    newsChannels.add(new NewsChannel(tag.getTid(), tag.getTitle()));
                }
            }
        }

        return newsChannels;
    }

}
