package com.fennoto.trader;

/**
 * 交易软件使用的语言环境
 */
public enum SMXLanguage {
	/** 简体中文 */
	Lang_chs,
	/** 繁体中文 */
	Lang_cht,
}
