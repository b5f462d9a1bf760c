/*
 * Serializable carrier for one user's profile and friend state, passed between the friend screens
 * as the "friendParams" intent extra.
 */
package com.velverio.iqdii.me.friend;

import java.io.Serializable;

/**
 * Must stay Serializable because the whole object travels in intent extras and activity results.
 * The friend field holds "1", "0" or "-1", which FriendDetailActivity compares as strings.
 */
public class FriendParams implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 消息id
     */
    private String mid;

    /**
     * 注册用户名
     */
    private String unm;

    /**
     * uid
     */
    private String uid;

    /**
     * 备注名
     */
    private String nnm;

    /**
     * 是否好友
     */
    private String friend;

    /**
     * 来源
     */
    private String from;

    /**
     * Argument order differs from field order: unm, uid, nnm, mid, friend, from.
     * FriendSearchActivity passes null for mid and "jyb" for from.
     */
    public FriendParams(String unm, String uid, String nnm, String mid, String friend, String from) {
        super();
        this.unm = unm;
        this.uid = uid;
        this.nnm = nnm;
        this.mid = mid;
        this.friend = friend;
        this.from = from;
    }

    public FriendParams() {
        super();
    }

    public String getUnm() {
        return unm;
    }

    public void setUnm(String unm) {
        this.unm = unm;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNnm() {
        return nnm;
    }

    public void setNnm(String nnm) {
        this.nnm = nnm;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getFriend() {
        return friend;
    }

    public void setFriend(String friend) {
        this.friend = friend;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
