/*
 * Process-wide flags showing which push-server services are online. init resets all three to
 * offline, so each one reads as offline until it is set again.
 */
package com.velverio.iqdii.socket;

/**
 * 推送服务器上各应用的在线状态 (1 在线, 0 离线)
 */
public class NotifyAppStatus {

	/** 认证服务 (应用 3) */
	public static int VERIFY_SVR_ONLINE = 0;
	/** 消息服务 (应用 4) */
	public static int MSG_SVR_ONLINE = 0;
	/** 行情服务 (应用 6) */
	public static int ML_SVR_ONLINE = 0;

	/** 重新连接前全部置为离线 */
	public static void init() {
		VERIFY_SVR_ONLINE = 0;
		MSG_SVR_ONLINE = 0;
		ML_SVR_ONLINE = 0;
	}
}
