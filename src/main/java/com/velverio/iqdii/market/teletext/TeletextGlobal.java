/*
 * Static settings and session state shared by the whole process for the live quote connection; all
 * fields are plain mutable statics with no locking.
 */
package com.velverio.iqdii.market.teletext;

/**
 * 资讯(实时行情)会话的全局状态
 */
public class TeletextGlobal {

	/**
	 * 语言: 0 英文, 1 简体, 2 繁体
	 */
	public static int language = 1;

	/**
	 * 涨跌颜色: 0 红涨绿跌, 1 绿涨红跌
	 */
	public static int usage = 0;

	/**
	 * 0 已登录, -1 未登录
	 */
	public static int loginSucc = -1;

	/**
	 * 1 时订阅推送频道
	 */
	public static int pushFlag = 1;

	/**
	 * 只有已升级且未过期的用户才能进入实时行情, 所以为非延迟服务
	 */
	public static boolean isDelayedService = false;

	/**
	 * 请求十档报价及十档逐笔
	 */
	public static boolean isTenPrice = true;

	/**
	 * 登录包, 断线重连时重发
	 */
	public static byte[] userLoginInfo;

	/**
	 * 33字节的会话标识, 登录应答中取得
	 */
	public static byte[] sessionId = new byte[33];

	/**
	 * 按期货显示的代码
	 */
	public static String[] HK_FUTURES_CODES = new String[0];

	/**
	 * Running traffic totals that start at 0; nothing here resets them.
	 */
	public static long totalSendFlow;

	public static long totalReceiveFlow;
}
