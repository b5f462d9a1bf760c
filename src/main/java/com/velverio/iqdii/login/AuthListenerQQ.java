/*
 * Receives the result of a QQ sign-in and passes it to an AuthResult callback. onComplete reads
 * the token, openid and expiry from the returned JSON. It reports success with the channel id "qq"
 * only when both the token and the openid are non-empty. onCancel and onError do nothing, so the
 * callback hears nothing in those cases.
 */
package com.velverio.iqdii.login;

import android.content.Context;

import com.velverio.iqdii.util.IQDIILog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class AuthListenerQQ implements IUiListener{
    private Context context;
    private AuthResult.AuthType mAuthType;// 绑定还是登录
    private AuthResult mAuthResult;

    private String access_token;
    private String openid;
    private String expires_in;

    public AuthListenerQQ(Context context, AuthResult.AuthType authType, AuthResult authResult) {
        this.context = context;
        this.mAuthType = authType;
        this.mAuthResult = authResult;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(JSONObject values) {
        try {
            // JSONObject.getString throws when a key is absent, so a reply missing any of these
            // three keys goes to the catch block and reports the same failure.
            access_token = values.getString("access_token");
            openid = values.getString("openid");
            expires_in = values.getString("expires_in");

            IQDIILog.i("11111111111", "third_uid:" + openid);

            // Only an empty token or openid counts as a failure here; expires_in is read but not
            // checked.
            if ("".equals(access_token) || "".equals(openid)) {
                mAuthResult.fail("获取QQ信息失败");
            } else {
                mAuthResult.success("qq",openid,access_token);
            }
        } catch (Exception e) {
            mAuthResult.fail("获取QQ信息失败");
        }
    }

    @Override
    public void onError(UiError arg0) {

    }
}
