/*
 * A stock alert from a push, built once with all five values. date and time are stored but have no
 * getters, so only name, code and message can be read back.
 */
package com.velverio.iqdii.socket.bean;

/**
 * 推送来的股票提醒 (通知栏显示用)
 */
public class NoticeMessage {

	private String date;
	private String time;
	private String name;
	private String code;
	private String message;

	public NoticeMessage(String date, String time, String name, String code, String message) {
		this.date = date;
		this.time = time;
		this.name = name;
		this.code = code;
		this.message = message;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
