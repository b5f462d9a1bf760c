/*
 * Mirrors the verification-code request (user id, method, old and new password, code) and adds a
 * further new_pwd field. All six fields are public and have plain getters and setters, so they can
 * be read or written either way.
 */
package com.velverio.iqdii.me.bean;

/**
 * 新的验证码请求版本
 */
public class ReqVerificationCodeNew {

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
     * Nothing in this class copies _new into this field or back, so callers must fill each of the
     * two themselves.
     */
    public String new_pwd;

    /**
     * new_pwd comes last, after verify_code, so the first five arguments line up with the
     * five-argument ReqVerificationCode constructor.
     */
    public ReqVerificationCodeNew(String uid, String method, String old, String _new,
                                  String verify_code, String new_pwd) {
        this.uid = uid;
        this.method = method;
        this.old = old;
        this._new = _new;
        this.verify_code = verify_code;
        this.new_pwd = new_pwd;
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
     * Leaves all six fields null.
     */
    public ReqVerificationCodeNew() {

    }

    public String getNew_pwd() {
        return new_pwd;
    }

    public void setNew_pwd(String new_pwd) {
        this.new_pwd = new_pwd;
    }
}
