/*
 * Tag news request whose constructor URL-encodes the tag id as UTF-8 before storing it, next to
 * unencoded page, count and summary length strings.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ReqGetTagNewsList extends ReqParams {
	public String tid,page,num,sumlen;

	public ReqGetTagNewsList(CommonParams params,String tid,String page, String num, String sumlen) {
		super(params);
		// Uses form encoding, so a space becomes "+" and each non-ASCII character becomes its
		// UTF-8 bytes as %XX; a null tid throws NullPointerException from URLEncoder. If the
		// charset were rejected, tid would fall back to an empty string.
		try {
			this.tid = URLEncoder.encode(tid,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			this.tid = "";
			e.printStackTrace();
		}
		this.page = page;
		this.num = num;
		this.sumlen = sumlen;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getSumlen() {
		return sumlen;
	}

	public void setSumlen(String sumlen) {
		this.sumlen = sumlen;
	}

	public String getTid() {
		return tid;
	}

	/**
	 * Stores the value exactly as given, with no URL encoding, unlike the constructor.
	 */
	public void setTid(String tid) {
		this.tid = tid;
	}

}
