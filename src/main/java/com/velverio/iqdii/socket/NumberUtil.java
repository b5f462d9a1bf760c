/*
 * Adds two null-safe text helpers for quote display to the inherited NumberUtil.
 */
package com.velverio.iqdii.socket;

/**
 * 数字与字节工具 (字节、格式化等方法继承自 com.fennoto.trader.NumberUtil), 另加报价显示用的两个文本方法
 */
public class NumberUtil extends com.fennoto.trader.NumberUtil {

	/** 报价档位的数量文本, 空值显示 "- -" */
	public static String getStr(String value) {
		// A whitespace-only value counts as empty, so "  " shows as "- -".
		return value == null || value.trim().length() == 0 ? "- -" : value.trim();
	}

	/** 报价文本, 空值为 "" */
	public static String getStr2(String value) {
		// Unlike getStr, an all-space value becomes "" instead of a placeholder.
		return value == null ? "" : value.trim();
	}
}
