/*
 * Receives the result of a Weibo sign-in and passes it to an AuthResult callback. onComplete reads
 * the access token and the uid from the returned Bundle and reports success with the channel id
 * "wb" unless either value is an empty string. Cancellation and Weibo exceptions are ignored, so
 * the callback is not invoked for them.
 */
package com.velverio.iqdii.login;

import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class AuthListenerWeibo implements WeiboAuthListener {
    private Context context;
    private AuthResult.AuthType mAuthType;// 绑定还是登录
    private AuthResult mAuthResult;
    private String token;
    private String third_uid;

    public AuthListenerWeibo(Context context, AuthResult.AuthType authType, AuthResult authResult) {
        this.context = context;
        this.mAuthType = authType;
        this.mAuthResult = authResult;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Bundle values) {
        token = values.getString("access_token");
        third_uid = values.getString("uid");
        // Unlike the QQ listener, there is no try/catch here, so fail is reached only through this
        // empty-string check.
        if ("".equals(token) || "".equals(third_uid)) {
            mAuthResult.fail("获取微博信息失败");
        } else {
            mAuthResult.success("wb",third_uid,token);
        }
    }

    @Override
    public void onWeiboException(WeiboException arg0) {
    }

}
