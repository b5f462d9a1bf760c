/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.share.BaseResponse (the Weibo client's
 * answer to a share). The stand-in never gets an answer, so none is ever made.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseResponse {
}
