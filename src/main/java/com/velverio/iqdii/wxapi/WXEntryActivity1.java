/*
 * Runs a WeChat login flow. onCreate builds the API client and hands it the launching intent, and
 * the client calls back onReq or onResp on this activity. doClick requests authorization for the
 * user-info scope. onResp exchanges the returned code for an access token over HTTPS on a
 * background thread and shows the raw reply as a toast, while the activity finishes as soon as the
 * exchange starts.
 */
package com.velverio.iqdii.wxapi;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.util.HttpUtil;
import com.velverio.iqdii.util.Utils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity1 extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI WXApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxapi_wxentry_activity);

		WXApi = WXAPIFactory.createWXAPI(this, this.getResources().getString(R.string.weixin_appid), true);
		// This call must follow client creation; it dispatches any WeChat result carried by the
		// intent to onReq or onResp.
		WXApi.handleIntent(getIntent(), this);

	}

	public void doClick(View view) {
		/** 请求code **/
		SendAuth.Req req = new SendAuth.Req();
		req.openId = getResources().getString(R.string.weixin_appid);
		req.scope = "snsapi_userinfo";
		WXApi.sendReq(req);

	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		String code = ((SendAuth.Resp) resp).code;
		int errCode = resp.errCode;

		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {

				// The appid and secret come from string resources, and the code comes from the
				// authorization response.
				String uri = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + getResources().getString(R.string.weixin_appid) + "&secret=" + getResources().getString(R.string.weixin_app_secret) + "&code=" + code + "&grant_type=authorization_code";
				return HttpUtil.getHttps(uri);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					Utils.showTostCenter(WXEntryActivity1.this, result);
					// A reply lacking either key throws JSONException, which is handled below by
					// showing the same text again.
					JSONObject jsonObj = new JSONObject(result);
					String accessToken = jsonObj.getString("access_token");
					String unionId = jsonObj.getString("unionid");

				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showTostCenter(WXEntryActivity1.this, result);
				}

			}
		};
		task.execute();
		finish();
	}

}
