/*
 * Looks up a Weibo user through the SDK's UsersAPI and passes that user's profile image URL, with
 * the caller's list position, to a handler. An empty response or a user that can't be parsed still
 * calls the handler, with an empty URL. On a Weibo exception the error is logged and shown as a
 * toast, and the handler is not called.
 */
package com.velverio.iqdii.me.friend;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.util.IQDIILog;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.User;

/**
 * @Description 微博图片url获取工具类
 */
public class WBImageUrl {
    private UsersAPI mUsersAPI;
    private Oauth2AccessToken mAccessToken;
	
    public WBImageUrl(Context context) {
        mUsersAPI = new UsersAPI(context, context.getResources().getString(R.string.weibo_appid), mAccessToken);
	}
    
    public void get(final Context context,final String _3rd_uid,final FriendCallBack.GetWBImageUrlHandler handler,final int position){
        mUsersAPI.show(_3rd_uid,new RequestListener() {
			
			@Override
			public void onWeiboException(WeiboException e) {
				IQDIILog.i("RequestListener", e.getMessage());
				ErrorInfo info = ErrorInfo.parse(e.getMessage());
				Toast.makeText(context, info.toString(), Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onComplete(String response) {
				String image_url = "";
				if (!TextUtils.isEmpty(response)) {
					IQDIILog.i("RequestListener", response);
					User user=User.parse(response);
					if(user!=null)image_url=user.profile_image_url;
				}
				// The position is passed back so the caller can tell which row the URL belongs to.
				handler.handle(image_url,position);
			}
		});
	}
	
}
