/*
 * Holds three strings, message type, message number and session, with no logic; the full
 * constructor sets all three and the no-argument one leaves them null.
 */
package com.velverio.iqdii.socket.bean;

/**
 * 第三方登陆接口，tcp登陆返回的session数据
 */

public class LoginSession {
    private String msg_type;
    private String msg_num;
    private String session;

    public LoginSession() {
    }

    public LoginSession(String msg_type, String msg_num, String session) {
        this.msg_type = msg_type;
        this.msg_num = msg_num;
        this.session = session;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getMsg_num() {
        return msg_num;
    }

    public void setMsg_num(String msg_num) {
        this.msg_num = msg_num;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
