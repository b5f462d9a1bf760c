/*
 * Alert settings for one stock: the nested Price holds the hi, lo and zdf strings, while notice
 * and weixin are int flags that default to 0.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 个股提醒设置 (URL021) 的返回
 */
public class ResGetMyNotice implements Serializable {
	public Price price;
	public int notice;// 是否推送
	public int weixin;// 是否微信提醒

	public Price getPrice() {
		return price;
	}

	public int getNotice() {
		return notice;
	}

	public int getWeixin() {
		return weixin;
	}

	/**
	 * Static, so a Price can be created and serialized on its own without an enclosing
	 * ResGetMyNotice.
	 */
	public static class Price implements Serializable {
		public String hi;
		public String lo;
		public String zdf;

		public String getHi() {
			return hi;
		}

		public String getLo() {
			return lo;
		}

		public String getZdf() {
			return zdf;
		}
	}
}
