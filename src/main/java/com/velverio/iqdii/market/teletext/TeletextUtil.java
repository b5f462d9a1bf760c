/*
 * Static helpers for the live quote screens: up and down colors under either color convention,
 * display codes, string trimming, screen orientation and locale switching; the only shared state
 * they touch is TeletextGlobal.language, which setLocale reads.
 */
package com.velverio.iqdii.market.teletext;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.TraderHelpUtil;

import java.util.Locale;

/**
 * 资讯协议的编解码与显示格式
 * 字节编解码(低位在前)、登录加扰及数字格式沿用 TraderHelpUtil
 */
public class TeletextUtil extends TraderHelpUtil {

	/**
	 * 涨跌颜色
	 * 
	 * @param usage TeletextGlobal.usage, 0 红涨绿跌, 1 绿涨红跌
	 * @param index 0 涨, 1 跌, 2 平
	 */
	public static int getStockColor(Resources res, int usage, int index) {
		if (index == 2) {
			return res.getColor(R.color.teletext_price_unchanged);
		}
		// Red when the move and the convention agree: a rise with usage 0 or a fall with usage 1
		// is red, so index 1 with usage 0 gives green; any index other than 0 and 2 counts as a
		// fall.
		boolean isRed = (index == 0) == (usage == 0);
		return res.getColor(isRed ? R.color.teletext_red : R.color.teletext_green);
	}

	/**
	 * 港股代码去掉首字母E, 例如 E00700 -> 00700, EHSI -> HSI
	 */
	public static String getStockCodeDisplayString(String code) {
		// A lone "E" is returned unchanged because of the length check, and null passes straight
		// through.
		if (code != null && code.length() > 1 && code.charAt(0) == 'E') {
			return code.substring(1);
		}
		return code;
	}

	/**
	 * 最多保留len个字符
	 */
	public static String subNumber(String number, int len) {
		// For example, 12.3456 with len 5 gives 12.34; null and shorter strings come back
		// unchanged, while a negative len makes substring throw.
		if (number != null && number.length() > len) {
			return number.substring(0, len);
		}
		return number;
	}

	/**
	 * Configuration.ORIENTATION_PORTRAIT(1) 或 ORIENTATION_LANDSCAPE(2)
	 */
	public static int getScreenOrientation(Activity activity) {
		return activity.getResources().getConfiguration().orientation;
	}

	/**
	 * 按 TeletextGlobal.language 设置资源语言
	 */
	public static void setLocale(Resources res) {
		Configuration config = res.getConfiguration();
		// Language 0 maps to English, 2 to traditional Chinese, and any other value, including 1,
		// to simplified Chinese.
		switch (TeletextGlobal.language) {
		case 0:
			config.locale = Locale.ENGLISH;
			break;
		case 2:
			config.locale = Locale.TRADITIONAL_CHINESE;
			break;
		default:
			config.locale = Locale.SIMPLIFIED_CHINESE;
			break;
		}
		// Changes the shared Configuration in place and then pushes it back, so that later
		// resource lookups resolve in the new locale.
		res.updateConfiguration(config, res.getDisplayMetrics());
	}
}
