/*
 * Carries a verification-code request made of a user id, a change method, the old and new password
 * and the code. The fields are public, so callers can read and write them directly or through the
 * getters and setters, which only read and write the field.
 */
package com.velverio.iqdii.me.bean;

/**
 * 新的验证码请求版本
 */
public class ReqVerificationCode {

    public String uid;
    /** 修改方式,电话?邮箱? */
    public String method;
    /** 旧密码 */
    public String old;
    /** 新密码 */
    public String _new;
    /** 验证码 */
    public String verify_code;

    /**
     * Arguments are stored in the order given, so swapping old and _new at a call site would
     * reverse the two passwords without any error.
     */
    public ReqVerificationCode(String uid, String method, String old, String _new,
                               String verify_code) {
        this.uid = uid;
        this.method = method;
        this.old = old;
        this._new = _new;
        this.verify_code = verify_code;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getOld() {
        return old;
    }

    public void setOld(String old) {
        this.old = old;
    }

    public String get_new() {
        return _new;
    }

    public void set_new(String _new) {
        this._new = _new;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * All five fields stay null after this constructor, so each one must be set before the request
     * is used.
     */
    public ReqVerificationCode() {

    }

}
