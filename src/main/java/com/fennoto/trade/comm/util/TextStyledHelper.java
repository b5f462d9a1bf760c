/*
 * Formats money amounts for display in three ways: comma-grouped or percent strings through
 * DecimalFormat, SpannableStrings whose integer and fractional parts carry two different text
 * appearances, and Chinese uppercase financial wording. getFundsNormalStyle and
 * getFundsDecimalStyle choose one of two style pairs by the raw input's length, format the number,
 * and hand the text to formatFundsWithCustomStyle, which splits the spans at the dot. The three
 * formatFundsToCHN variants share one procedure: drop commas, cut the integer part into four-digit
 * groups from the right, render each with Part2CN, join them with 万 and 亿 while folding runs of
 * zero groups into one 零, then add 元 and the fraction units.
 */
package com.fennoto.trade.comm.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;

import com.fennoto.trade.R;

import java.text.DecimalFormat;

public class TextStyledHelper {

	public static final String number_regex = "^(-?\\d+)(\\.\\d+)?$";
	/**
	 * Indexed by digit value, so CN_Digits[7] is the numeral for 7.
	 */
	private static final String[] CN_Digits = { "零", "壹", "貳", "叁", "肆", "伍", "陸", "柒",
			"捌", "玖" };

	public static SpannableString getFundsNormalStyle(Context context,
			String moneyValue) {
		SpannableString msp;
		// The length test looks at the unformatted input, so a value of 12 or more characters
		// takes the 24007/14006 pair.
		if (moneyValue != null && moneyValue.length() > 11) {
			msp = format_24007_14006_Style(context,
					formatFundsWithComma(moneyValue));
		} else {
			msp = format_32007_22006_Style(context,
					formatFundsWithComma(moneyValue));
		}
		return msp;
	}

	public static SpannableString getFundsDecimalStyle(Context context,
			String moneyValue, int decimal) {
		SpannableString msp;
		if (moneyValue != null && moneyValue.length() > 11) {
			msp = format_24007_14006_Style(context,
					formatFundsDecimal(moneyValue, decimal));
		} else {
			msp = format_32007_22006_Style(context,
					formatFundsDecimal(moneyValue, decimal));
		}
		return msp;
	}

	public static SpannableString formatFundsWithCustomStyle(Context context,
			String moneyValue, int main_style, int other_style) {
		// The appended space makes otherSize the index of that space, so neither span covers it.
		moneyValue += " ";
		SpannableString msp = new SpannableString(moneyValue);
		int mainSize = 0;
		int otherSize = moneyValue.length() - 1;
		int dot_pos = moneyValue.indexOf(".");
		if (dot_pos < 0) {
			mainSize = moneyValue.length() - 1;
			msp.setSpan(new TextAppearanceSpan(context, main_style), 0,
					mainSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			// With a dot, the dot and fraction share other_style, e.g. "1,234.56" gets main_style
			// on "1,234" and other_style on ".56"; without a dot the whole text gets main_style.
			msp.setSpan(new TextAppearanceSpan(context, main_style), mainSize,
					dot_pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new TextAppearanceSpan(context, other_style), dot_pos,
					otherSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return msp;
	}

	public static SpannableString format_32007_22006_Style(Context context,
			String moneyValue) {
		return formatFundsWithCustomStyle(context, moneyValue,
				R.style.trade_320007_text_style,
				R.style.trade_220006_text_style);
	}

	public static SpannableString format_24007_14006_Style(Context context,
			String moneyValue) {
		return formatFundsWithCustomStyle(context, moneyValue,
				R.style.trade_240007_text_style,
				R.style.trade_140006_text_style);
	}

	public static String formatFundsWithComma(double moneyValue) {
		String rtnValue = "0";
		// Values strictly between -1 and 1 bypass the pattern and use Double's own text, so 0.5
		// gives "0.5", while 1234.5 gives "1,234.50".
		if (moneyValue > -1.0 && moneyValue < 1.0) {
			rtnValue = String.valueOf(moneyValue);
		} else {
			DecimalFormat df = new DecimalFormat("###,##0.00");
			rtnValue = df.format(moneyValue);
		}
		return rtnValue;
	}

	public static String formatFundsWithComma(String moneyValue) {
		try {
			return formatFundsWithComma(Double.valueOf(moneyValue)
					.doubleValue());
		} catch (Exception localException) {
		}
		// Text that is null or not a number is returned as given.
		return moneyValue;
	}

	public static String formatFundsDecimal(double moneyValue, int decimal) {
		// A positive decimal makes the pattern "###,##0." plus that many zeros, e.g. 2 with 1234.5
		// gives "1,234.50"; otherwise no fraction is shown.
		String format_str = "###,###";
		if (decimal <= 0) {
		} else {
			format_str = "###,##0.";
			for (int i = 0; i < decimal; i++) {
				format_str += "0";
			}
		}
		DecimalFormat df = new DecimalFormat(format_str);
		return df.format(moneyValue);
	}

	public static String formatFundsDecimal(String oldValue, int decimal) {
		try {
			double moneyValue = Double.valueOf(oldValue).doubleValue();
			String format_str = "###,###";
			if (decimal <= 0) {
			} else {
				format_str = "###,##0.";
				for (int i = 0; i < decimal; i++) {
					format_str += "0";
				}
			}
			DecimalFormat df = new DecimalFormat(format_str);
			return df.format(moneyValue);
		} catch (Exception localException) {
		}
		return oldValue;
	}

	public static String formatIntegerWithComma(long moneyValue) {
		String rtnValue = "0";
		if (moneyValue == 0L) {
			rtnValue = String.valueOf(moneyValue);
		} else {
			// Groups every three digits, e.g. 1234567 gives "1,234,567".
			DecimalFormat df = new DecimalFormat("###,###");
			rtnValue = df.format(moneyValue);
		}
		return rtnValue;
	}

	public static String formatIntegerWithComma(String moneyValue) {
		try {
			return formatIntegerWithComma(Long.valueOf(moneyValue).longValue());
		} catch (Exception localException) {
		}
		return moneyValue;
	}

	public static String formatFundsWithPercent(double percent) {
		String rtnValue = "0";
		if (percent == 0.0D) {
			rtnValue = String.valueOf(percent);
		} else {
			// The % suffix multiplies by 100, so 0.1234 gives "12.34%"; zero skips the pattern and
			// gives "0.0".
			DecimalFormat df = new DecimalFormat("###.00%");
			rtnValue = df.format(percent);
		}
		return rtnValue;
	}

	public static String formatFundsToCHN(String moneyValue) {
		String rtnCHN = "零";
		String value = moneyValue;
		// Only commas are removed; leading zeros stay, so "0.5" keeps an integer part "0", which
		// the len == 1 check below turns into "零元伍角零分".
		value = value.replaceAll(",", "");

		String int_value = "";
		String fraction_value = "";
		int dot_pos = value.indexOf('.');
		if (dot_pos == -1) {
			int_value = value;
			fraction_value = "00";
		} else {
			int_value = value.substring(0, dot_pos);
			// "00" is appended to the fraction digits so at least two exist; the first two give 角
			// and 分 without rounding, e.g. "12.5" gives "500", that is 5 角 and 0 分.
			fraction_value = value.substring(dot_pos + 1, value.length())
					+ "00".substring(0, 2);
		}
		int len = int_value.length();
		// More than 16 integer digits exceed the four carry units and give "值过大" instead.
		if (len > 16) {
			rtnCHN = "值过大";
		} else {
			StringBuffer cn_currency = new StringBuffer();
			// Group carries counted from the rightmost group: none, 万, 亿, then 万 again for the
			// fourth group.
			String[] CN_Carry = { "", "万", "亿", "万" };
			// cnt is the number of four-digit groups and partLen the size of the leading, possibly
			// shorter, group, e.g. 9 digits give cnt 3 and a first group of 1 digit.
			int cnt = len / 4 + (len % 4 == 0 ? 0 : 1);
			int partLen = len - (cnt - 1) * 4;
			String partValue = null;
			String curCN = null;
			boolean bZero = false;
			for (int i = 0; i < cnt; i++) {
				partValue = int_value.substring(0, partLen);
				int_value = int_value.substring(partLen);

				// Part2CN prefixes 零 only when this is not the first group and the group before
				// was not all zeros; bZero covers the other case by adding one 零 before the next
				// non-zero group, e.g. "100000001" gives "壹亿零壹元整", the "0000" group adding no
				// carry.
				curCN = Part2CN(partValue,
						(!(i == 0) && (!"零".equals(curCN))));
				if ((bZero) && (!"零".equals(curCN))) {
					cn_currency.append("零");
					bZero = false;
				}

				if ("零".equals(curCN)) {
					bZero = true;
					if (len == 1)
						cn_currency.append(curCN);
				}

				if (!"零".equals(curCN)) {
					cn_currency.append(curCN);
					// cnt - 1 - i maps the first group to the highest carry and the last group to
					// "".
					cn_currency.append(CN_Carry[(cnt - 1 - i)]);
				}

				partLen = 4;
			}

			// 元 is added only when some integer wording exists, so an empty integer part yields
			// just the fraction wording.
			if (!cn_currency.toString().equals("")) {
				cn_currency.append("元");
			}

			int fv1 = Integer.parseInt(fraction_value.substring(0, 1));
			int fv2 = Integer.parseInt(fraction_value.substring(1, 2));

			// Both fraction digits zero give 整; otherwise both 角 and 分 are written even if one is
			// zero, e.g. 零分.
			if (fv1 + fv2 == 0) {
				cn_currency.append("整");
			} else {
				cn_currency.append(CN_Digits[fv1]).append("角");
				cn_currency.append(CN_Digits[fv2]).append("分");
			}

			rtnCHN = cn_currency.toString();
		}
		return rtnCHN;
	}

	/**
	 * 将数字型货币值转换为中文大写
	 * 
	 * @param moneyValue
	 *            数字型货币值
	 * @param marketCode
	 *            市场代码
	 * @return 中文大写
	 */
	public static String formatFundsToCHNWithMarket(String moneyValue,
			String marketCode) {
		String rtnCHN = "人民币 ";
		String value = moneyValue;
		// Leading zeros are stripped first, so "0.5" has an empty integer part and gives "伍角零分"
		// with no 元.
		value = value.replaceFirst("^0+", "");
		value = value.replaceAll(",", "");
		String int_value = "";
		String fraction_value = "";
		int dot_pos = value.indexOf('.');
		if (dot_pos == -1) {
			int_value = value;
			fraction_value = "00";
		} else {
			int_value = value.substring(0, dot_pos);
			fraction_value = value.substring(dot_pos + 1, value.length())
					+ "00".substring(0, 2);
		}
		// For "USA", two more zeros are padded so the 厘 and 毫 digits (third and
		// fourth fraction digits) can be read.
		if ("USA".equals(marketCode)) {
			fraction_value += "00";
		}

		int len = int_value.length();
		if (len > 16) {
			rtnCHN = "值过大";
		} else {
			StringBuffer cn_currency = new StringBuffer();
			String[] CN_Carry = { "", "万", "亿", "万" };
			int cnt = len / 4 + (len % 4 == 0 ? 0 : 1);
			int partLen = len - (cnt - 1) * 4;
			String partValue = null;
			String curCN = null;
			boolean bZero = false;

			for (int i = 0; i < cnt; i++) {
				partValue = int_value.substring(0, partLen);
				int_value = int_value.substring(partLen);

				curCN = Part2CN(partValue,
						(!(i == 0)) && (!"零".equals(curCN)));
				if ((bZero) && (!"零".equals(curCN))) {
					cn_currency.append("零");
					bZero = false;
				}

				if ("零".equals(curCN)) {
					bZero = true;
				}

				if (!"零".equals(curCN)) {
					cn_currency.append(curCN);
					cn_currency.append(CN_Carry[(cnt - 1 - i)]);
				}

				partLen = 4;
			}

			if (!cn_currency.toString().equals("")) {
				cn_currency.append("元");
			}

			int fv1 = Integer.parseInt(fraction_value.substring(0, 1));
			int fv2 = Integer.parseInt(fraction_value.substring(1, 2));

			if (fv1 + fv2 == 0)
				cn_currency.append("整");
			else {
				cn_currency.append(CN_Digits[fv1]).append("角");
				cn_currency.append(CN_Digits[fv2]).append("分");
			}
			// 厘 and 毫 are written only when their digit is not zero, so "1.2345" gives
			// "壹元貳角叁分肆厘伍毫" and "1.2300" gives "壹元貳角叁分".
			if ("USA".equals(marketCode)) {
				fv1 = Integer.parseInt(fraction_value.substring(2, 3));
				fv2 = Integer.parseInt(fraction_value.substring(3, 4));
				if (fv1 != 0) {
					cn_currency.append(CN_Digits[fv1]).append("厘");
				}
				if (fv2 != 0) {
					cn_currency.append(CN_Digits[fv2]).append("毫");
				}
			}
			rtnCHN = cn_currency.toString();
		}
		return rtnCHN;

	}

	/**
	 * 将数字型货币值转换为中文大写
	 * 
	 * @param moneyValue
	 *            数字型货币值
	 * @param decimal
	 *            小数点后位数
	 * @return 中文大写
	 */
	public static String formatFundsToCHN(String moneyValue, int decimal) {
		String rtnCHN = "人民币 ";
		String value = moneyValue;
		value = value.replaceFirst("^0+", "");
		value = value.replaceAll(",", "");

		String int_value = "";
		String fraction_value = "";
		int dot_pos = value.indexOf('.');
		if (dot_pos == -1) {
			int_value = value;
			fraction_value = "00";
		} else {
			int_value = value.substring(0, dot_pos);
			fraction_value = value.substring(dot_pos + 1, value.length())
					+ "00".substring(0, 2);
		}
		// decimal 4 or more pads two zeros and decimal 3 pads one, so the 厘 and 毫 digits read
		// below always exist; other values read only 角 and 分.
		if (decimal >= 4) {
			fraction_value += "00";
		} else if (decimal - 2 == 1) {
			fraction_value += "0";
		}
		int len = int_value.length();
		if (len > 16) {
			rtnCHN = "值过大";
		} else {
			StringBuffer cn_currency = new StringBuffer();
			String[] CN_Carry = { "", "万", "亿", "万" };
			int cnt = len / 4 + (len % 4 == 0 ? 0 : 1);
			int partLen = len - (cnt - 1) * 4;
			String partValue = null;
			String curCN = null;
			boolean bZero = false;

			for (int i = 0; i < cnt; i++) {
				partValue = int_value.substring(0, partLen);
				int_value = int_value.substring(partLen);

				curCN = Part2CN(partValue,
						(!(i == 0)) && (!("零".equals(curCN))));
				if ((bZero) && (!"零".equals(curCN))) {
					cn_currency.append("零");
					bZero = false;
				}

				if ("零".equals(curCN)) {
					bZero = true;
				}

				if (!"零".equals(curCN)) {
					cn_currency.append(curCN);
					cn_currency.append(CN_Carry[(cnt - 1 - i)]);
				}

				partLen = 4;
			}

			if (!cn_currency.toString().equals("")) {
				cn_currency.append("元");
			}

			int fv1 = Integer.parseInt(fraction_value.substring(0, 1));
			int fv2 = Integer.parseInt(fraction_value.substring(1, 2));

			if (fv1 + fv2 == 0)
				cn_currency.append("整");
			else {
				cn_currency.append(CN_Digits[fv1]).append("角");
				cn_currency.append(CN_Digits[fv2]).append("分");
			}
			// Here 厘 and 毫 are written even when their digit is zero; "3.456" with 3 gives
			// "叁元肆角伍分陸厘".
			if (decimal >= 4) {
				fv1 = Integer.parseInt(fraction_value.substring(2, 3));
				fv2 = Integer.parseInt(fraction_value.substring(3, 4));
				cn_currency.append(CN_Digits[fv1]).append("厘");
				cn_currency.append(CN_Digits[fv2]).append("毫");
			} else if (decimal - 2 == 1) {
				fv1 = Integer.parseInt(fraction_value.substring(2, 3));
				cn_currency.append(CN_Digits[fv1]).append("厘");
			}
			rtnCHN = cn_currency.toString();
		}
		return rtnCHN;

	}

	/**
	 * Spells one group of up to four digits; leading zeros are stripped and an all-zero group
	 * returns "零", which callers test for.
	 */
	private static String Part2CN(String partValue, boolean bInsertZero) {
		String rtnValue = "零";
		partValue = partValue.replaceFirst("^0+", "");
		int partLen = partValue.length();
		if (partLen == 0) {
			return rtnValue;
		}
		StringBuffer sbResult = new StringBuffer();
		String[] CN_Carry = { "", "拾", "佰", "仟" };

		// Each non-zero digit gets its numeral and place unit; a zero writes 零 only when the next
		// digit is non-zero, so runs of zeros become one 零 and trailing zeros vanish, e.g. "1005"
		// gives "壹仟零伍" and "1010" gives "壹仟零壹拾".
		for (int i = 0; i < partLen; i++) {
			int digit = Integer.parseInt(partValue.substring(i, i + 1));
			if (digit != 0) {
				sbResult.append(CN_Digits[digit]);
				sbResult.append(CN_Carry[(partLen - 1 - i)]);
			} else if ((i != partLen - 1)
					&& (Integer.parseInt(partValue.substring(i + 1, i + 2)) != 0)) {
				sbResult.append("零");
			}

		}

		// A stripped group shorter than four digits had leading zeros, so with bInsertZero it gets
		// 零 in front, e.g. "0005" after a non-zero group gives "零伍" and "10005" becomes "壹万零伍元整".
		if ((bInsertZero) && (partLen != 4)) {
			sbResult.insert(0, "零");
		}

		return sbResult.toString();
	}
}
