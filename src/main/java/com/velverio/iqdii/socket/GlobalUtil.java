/*
 * Static fields holding trade-connection state for the whole process. Any thread can read or
 * change them, and nothing here locks them. userLoginInfo stays set after login so that a
 * reconnect can resend it.
 */
package com.velverio.iqdii.socket;

import java.util.ArrayList;

/**
 * 交易连接的全局状态
 */
public class GlobalUtil {

	/** 语言: 0 英文, 1 简体, 2 繁体 */
	public static int language = 1;
	/** 交易登录状态: 0 已登录, -1 未登录 */
	public static int tradeLoginState = -1;
	/** 发送、接收的字节数 */
	public static long totalSendFlow = 0;
	public static long totalReceiveFlow = 0;
	/** 登录结果: 0 成功 */
	public static int loginSucc = -1;
	/** 登录包, 断线重连时重发 */
	public static byte[] userLoginInfo;
	/** 登录应答中的会话 id (应答偏移 46 起的 4 字节) */
	public static byte[] sessionId = new byte[4];
	/** 股票输入历史 */
	public static ArrayList<String> stockHistory = new ArrayList<String>();
	/** 网络错误对话框是否正在显示 */
	public static boolean isNetErrDialogShow = false;
}
