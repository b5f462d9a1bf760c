/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.Oauth2AccessToken (a Weibo access
 * token). The app only declares a field of this type; the stand-in grants no token.
 */
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
}
