/*
 * Converts between numbers and their text forms: DecimalFormat renders doubles with a fixed count
 * of decimals, with or without thousands grouping; the getX methods parse with a caller-given
 * fallback; cutInteger, cutDecimal and keepDecimal trim or pad decimal strings by character work
 * without rounding; add, sub, multiply and divide do exact BigDecimal arithmetic on numeric
 * strings. Every method is static and they share no state, so they may be called in any order.
 * Failures are swallowed and turned into a fallback value such as the default, "--" or "0" rather
 * than thrown.
 */
package com.fennoto.trade.comm.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringHelper {

	public static final String number_regex = "^(-?\\d+)(\\.\\d+)?$";

	/**
	 * 保留小数点后 decimalNum 位 面向展示用户界面
	 * 
	 * @param value
	 * @param decimalNum
	 * @return
	 */
	public static String decimalFormat(double value, int decimalNum) {
		if (value != 0) {
			// The pattern is "0", followed, when decimalNum is above zero, by "." and decimalNum
			// zeros, e.g. 2 gives "0.00"; with grouping on, 1234.5 then formats as "1,234.50",
			// rounded in DecimalFormat's default half-even mode.
			StringBuffer format = new StringBuffer("0");
			for (int i = 0; i < decimalNum; i++) {
				if (i == 0) {
					format.append(".");
				}
				format.append("0");
			}
			DecimalFormat df = new DecimalFormat(format.toString());
			df.setGroupingUsed(true);
			df.setGroupingSize(3);
			return df.format(value);
		} else {
			// Zero skips the formatter and yields "0.0" for any positive decimalNum, not a zero
			// padded to decimalNum places.
			return (decimalNum == 0) ? "0" : "0.0";
		}
	}

	/**
	 * 保留小数点后 decimalNum 位 面向展示用户界面
	 * 
	 * @param str_value
	 * @param decimalNum
	 * @return
	 */
	public static String decimalFormat(String str_value, int decimalNum) {
		double value = 0;
		try {
			String svalue = "";
			// Grouping commas are removed by splitting and joining the pieces, so "1,234.5" parses
			// as 1234.5.
			if (str_value.contains(",")) {
				String[] split = str_value.split(",");
				for (int i = 0; i < split.length; i++) {
					if ((split[i] != null) || (split[i] != "")) {
						svalue += split[i];
					}
				}
				value = Double.parseDouble(svalue);
			} else {
				value = Double.parseDouble(str_value);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// value is still 0 when parsing fails, so unparsable text, including null, which fails
			// at contains, returns "0.0".
			return "" + value;
		}
		if (value != 0) {
			StringBuffer format = new StringBuffer("0");
			for (int i = 0; i < decimalNum; i++) {
				if (i == 0) {
					format.append(".");
				}
				format.append("0");
			}
			DecimalFormat df = new DecimalFormat(format.toString());
			df.setGroupingUsed(true);
			df.setGroupingSize(3);
			return df.format(value);
		} else {
			// Unlike the double overload, zero with a positive decimalNum goes through the same
			// pattern, e.g. 2 gives "0.00".
			if (decimalNum != 0) {
				StringBuffer format = new StringBuffer("0");
				for (int i = 0; i < decimalNum; i++) {
					if (i == 0) {
						format.append(".");
					}
					format.append("0");
				}
				DecimalFormat df = new DecimalFormat(format.toString());
				df.setGroupingUsed(true);
				df.setGroupingSize(3);
				return df.format(value);
			} else {
				return "0";
			}
		}
	}

	/**
	 * 保留小数点后 decimalNum 位 面向后台运算以及存储
	 * 
	 * @param value
	 * @param decimalNum
	 * @return
	 */
	public static String decimalFormatNoGrouping(double value, int decimalNum) {
		// Same pattern as decimalFormat but without grouping, so 1234.5 with 2 gives "1234.50", a
		// form that parses back directly.
		if (value != 0) {
			StringBuffer format = new StringBuffer("0");
			for (int i = 0; i < decimalNum; i++) {
				if (i == 0) {
					format.append(".");
				}
				format.append("0");
			}
			DecimalFormat df = new DecimalFormat(format.toString());
			return df.format(value);
		} else {
			// Zero is built by hand: "0" when decimalNum is 0 or negative, else "0." plus
			// decimalNum zeros, e.g. 3 gives "0.000".
			String decimal_str = "";
			if (decimalNum <= 0) {
				decimal_str = "0";
			} else {
				decimal_str = "0.";
				for (int i = 0; i < decimalNum; i++) {
					decimal_str += "0";
				}
			}
			return decimal_str;
		}
	}

	// 默认的类型转换(String -> Integer)
	public static int getInt(String str, int defInt) {
		// Any parse failure, including null or text outside the int range, leaves the default.
		int i = defInt;
		try {
			i = Integer.parseInt(str);
		} catch (Exception e) {
		}
		return i;
	}

	// 默认的类型转换(String -> Double)
	public static double getDouble(String strLong, double defDouble) {
		double i = defDouble;
		try {
			i = Double.parseDouble(strLong);
		} catch (Exception e) {
		}
		return i;
	}

	// 默认的类型转换(String -> Long)
	public static long getLong(String str, long defLong, int nRadix) {
		// nRadix goes straight to Long.parseLong; a radix it rejects also falls back to defLong.
		long i = defLong;
		try {
			i = Long.parseLong(str, nRadix);
		} catch (Exception e) {
		}
		return i;
	}

	/**
	 * 获取字符串或小数的 整数部分
	 * 
	 * @return
	 */
	public static String cutInteger(String value) {
		if (value == null)
			return "0";
		// Only a dot after the first character cuts, so "12.7" gives "12" with no rounding, while
		// ".5" comes back unchanged.
		int divide = value.indexOf(".");
		if (divide > 0) {
			value = value.substring(0, divide);
		}
		return value;
	}

	/**
	 * 截取到小数点后 decimal 位（不足时不补位）
	 * 
	 * @return
	 */
	public static String cutDecimal(String value, int decimal) {
		if (value == null)
			return "0";
		int divide = value.indexOf(".");
		// Text after the dot is cut to decimal digits, e.g. "3.14159" with 2 gives "3.14"; "3.1"
		// with 2 is shorter and stays as is, and decimal 0 keeps the dot, "3.".
		if (divide >= 0) {
			if ((value.length() - 1 - divide) >= decimal) {
				value = value.substring(0, divide + decimal + 1);
			}
		}
		return value;
	}

	/**
	 * 保留小数点后的位数
	 * 
	 * @param value
	 * @param decimal
	 * @return
	 */
	public static String keepDecimal(String value, int decimal) {
		if (value == null || value.equals("")) {
			// Empty input becomes zero with decimal places, e.g. 2 gives "0.00".
			value = "0.";
			for (int i = 0; i < decimal; i++) {
				value += "0";
			}
		} else {
			try {
				// 补0
				String indexOne = value.substring(0, 1);
				if (indexOne.equals(".")) {
					value = "0" + value;
				}
				// Integers gain a dot and zeros, longer fractions are cut and shorter ones padded:
				// "1.5" with 3 becomes "1.500", "2.71828" with 2 becomes "2.71", never rounding.
				int divide = value.indexOf(".");
				if (divide < 0) {
					value += ".";
					for (int i = 0; i < decimal; i++) {
						value += "0";
					}
				} else {
					if ((value.length() - 1 - divide) >= decimal) {
						value = value.substring(0, divide + decimal + 1);
					} else {
						for (int i = 0; i < (decimal - (value.length() - 1 - divide)); i++) {
							value += "0";
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception here, such as a substring out of range for a negative decimal,
				// resets to the same zero form.
				value = "0.";
				for (int i = 0; i < decimal; i++) {
					value += "0";
				}
			}
		}
		return value;
	}

	/**
	 * 加 不改变具体位数
	 * 
	 * @param s1
	 * @param s2
	 * @return
	 */
	public static String add(String s1, String s2) {
		// Commas are stripped from both operands, so "1,000" plus "0.5" gives "1000.5"; sub,
		// multiply and divide do not strip them.
		String s = s1.replace(",", "");
		String s3 = s2.replace(",", "");
		if (s == null || s.equals("")) {
			s = "0";
		}
		if (s == null || (s3).equals("")) {
			s3 = "0";
		}
		String sResult = "--";
		try {
			BigDecimal b1 = new BigDecimal(s);
			BigDecimal b2 = new BigDecimal(s3);
			// BigDecimal keeps the larger scale of the two, so "1.10" plus "2" gives "3.10"; text
			// BigDecimal cannot parse leaves "--".
			sResult = b1.add(b2).toString();
		} catch (Exception e) {
		}
		return sResult;
	}

	/**
	 * 减 不改变具体位数
	 * 
	 * @param s1
	 * @param s2
	 * @return
	 */
	public static String sub(String s1, String s2) {
		if (s1 == null || s1.equals("")) {
			s1 = "0";
		}
		if (s2 == null || (s2).equals("")) {
			s2 = "0";
		}
		String sResult = "--";
		try {
			BigDecimal b1 = new BigDecimal(s1);
			BigDecimal b2 = new BigDecimal(s2);
			sResult = b1.subtract(b2).toString();
		} catch (Exception e) {
		}
		return sResult;
	}

	/**
	 * 乘 不改变具体位数
	 * 
	 * @param s1
	 * @param s2
	 * @return
	 */
	public static String multiply(String s1, String s2) {
		if (s1 == null || s1.equals("")) {
			s1 = "0";
		}
		if (s2 == null || (s2).equals("")) {
			s2 = "0";
		}
		String sResult = "--";
		try {
			BigDecimal b1 = new BigDecimal(s1);
			BigDecimal b2 = new BigDecimal(s2);
			// The product's scale is the sum of both scales, e.g. "1.5" times "2.00" gives
			// "3.000".
			sResult = b1.multiply(b2).toString();
		} catch (Exception e) {
		}
		return sResult;
	}

	/**
	 * 除
	 * 
	 * @param s1
	 * @param s2
	 * @param num
	 *            保留的小数位数
	 * @return
	 */
	public static String divide(String s1, String s2, int num) {
		if (s1 == null || s1.equals("")) {
			s1 = "0";
		}
		if (s2 == null || (s2).equals("")) {
			// An empty divisor counts as 1, so the dividend comes back rounded to num places.
			s2 = "1";
		}
		String sResult = "0";
		try {
			BigDecimal b1 = new BigDecimal(s1);
			BigDecimal b2 = new BigDecimal(s2);
			// Rounds half up to num decimals, e.g. "10" / "3" with 2 gives "3.33"; a zero divisor
			// or bad text throws and leaves "0".
			sResult = b1.divide(b2, num, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
		}
		return sResult;
	}

	/**
	 * 检测字符串是否为数字（可带正负号及小数部分）
	 * 
	 * @param src
	 * @return boolean
	 */
	public static boolean isAllNum(String src) {
		String pattern = "([-\\+]?[0-9]([0-9]*)(\\.[0-9]+)?)|(^0$)";
		Pattern pat = Pattern.compile(pattern);
		// matches() requires the whole string to fit: an optional sign, at least one digit, then
		// an optional dot with at least one digit, so "-12.5" passes while "12." and ".5" fail.
		Matcher mat = pat.matcher(src);
		return mat.matches();
	}

}
