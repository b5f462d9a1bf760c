/*
 * Maps each character of a string separately: ASCII stays as it is, so uppercase stays uppercase.
 * Every other character is encoded in GB2312, and its two-byte position is looked up in a sorted
 * range table. A miss keeps the original character.
 */
package com.velverio.iqdii.util;

/**
 * 汉字转拼音: 每个 GB2312 一级汉字取其拼音首字母 (小写), 其他字符原样保留。
 * 好友列表按 getSelling 的第一个字母分组排序。
 */
public class CharacterParser {

	/** GB2312 一级汉字按拼音首字母分段的起始区位码 (a b c d e f g h j k l m n o p q r s t w x y z, 末项为结尾) */
	private static final int[] SEC_POS = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
			3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	private static final char[] LETTERS = "abcdefghjklmnopqrstwxyz".toCharArray();

	private static CharacterParser mInstance = new CharacterParser();

	public static CharacterParser getInstance() {
		return mInstance;
	}

	public String getSelling(String chs) {
		if (chs == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			// Characters below 128 skip the encoding, so digits and Latin letters pass through
			// unchanged.
			sb.append(c < 128 ? c : letterOf(c));
		}
		return sb.toString();
	}

	private char letterOf(char c) {
		try {
			byte[] b = String.valueOf(c).getBytes("GB2312");
			if (b.length == 2) {
				// Each byte minus 160 gives a row and a column. For example, bytes 0xC0 0xA5 give
				// 32*100+5 = 3205, which lies in [3106, 3212), so index 9 gives 'k'.
				int secPos = ((b[0] & 0xff) - 160) * 100 + ((b[1] & 0xff) - 160);
				for (int i = 0; i < LETTERS.length; i++) {
					if (secPos >= SEC_POS[i] && secPos < SEC_POS[i + 1]) {
						return LETTERS[i];
					}
				}
			}
		} catch (Exception e) {
		}
		// This is reached when the character does not encode to two bytes, falls outside every
		// range, or the charset lookup fails.
		return c;
	}
}
