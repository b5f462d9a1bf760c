/*
 * Callback contract for third-party sign-in: one failure message or channel, uid, token.
 */
package com.velverio.iqdii.login;

public interface AuthResult {

    public enum AuthType {
        LOGIN, BIND
    }

    public void fail(String msg);

    public void success(String third_channel_id, String uid, String token);
}
