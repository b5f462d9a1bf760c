/*
 * Adds screen-oriented number formatting to the inherited little-endian packing helpers by
 * delegating to StringHelper and TraderHelpUtil.
 */
package com.fennoto.trade.comm.util;

import com.velverio.iqdii.constant.TraderHelpUtil;

/**
 * 交易界面共用的数字与字节工具：字节的打包、拆包（小端）沿用 com.fennoto.trader.NumberUtil，
 * 面向界面的千分位格式沿用 StringHelper
 */
public class NumberUtil extends com.fennoto.trader.NumberUtil {

	/**
	 * 保留 byteCount 位小数并按千分位分组，例如 1234.5 保留3位得到 "1,234.500"
	 */
	public static String decimalFormat(double doubleNum, int byteCount) {
		// Static methods hide rather than override. Calls made through trader.NumberUtil still get
		// its ungrouped decimalFormat, while calls made through this class get grouped output.
		return StringHelper.decimalFormat(doubleNum, byteCount);
	}

	/**
	 * 同上，字符串中已有的千分位逗号先去掉再格式化
	 */
	public static String decimalFormat(String strNum, int byteCount) {
		return StringHelper.decimalFormat(strNum, byteCount);
	}

	/**
	 * 把字符串按指定进制转换成 long 如果转换异常就返回默认值
	 */
	public static long getLong(String str, long defValue, int sys) {
		return StringHelper.getLong(str, defValue, sys);
	}

	/**
	 * 成交量的显示：isFemaleUnit 为 false 时按千分位分隔，为 true 时以 K/M/B 为单位
	 */
	public static String volumeFormatNumber(String strNum, int type, boolean isFemaleUnit) {
		return TraderHelpUtil.volumeFormat(strNum, type, isFemaleUnit);
	}
}
