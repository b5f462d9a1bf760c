/*
 * Converts bytes to uppercase hexadecimal text and back: encode writes two characters per byte
 * from ENC_TAB, and decode looks each character up in DEC_TAB and packs each pair into one byte,
 * accepting either letter case.
 */
package com.fennoto.trade.comm.service;

/**
 * Base16 <br>
 */
public class Base16 {
	public static final char[] ENC_TAB = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	public static final byte[] DEC_TAB;

	static {
		// Indexed directly by character code, so only codes 0 to 127 are valid; '0' and every
		// unlisted character read the default 0, and a character above 127 makes decode throw
		// ArrayIndexOutOfBoundsException.
		DEC_TAB = new byte[128];
		DEC_TAB['1'] = 1;
		DEC_TAB['2'] = 2;
		DEC_TAB['3'] = 3;
		DEC_TAB['4'] = 4;
		DEC_TAB['5'] = 5;
		DEC_TAB['6'] = 6;
		DEC_TAB['7'] = 7;
		DEC_TAB['8'] = 8;
		DEC_TAB['9'] = 9;
		DEC_TAB['A'] = 10;
		DEC_TAB['B'] = 11;
		DEC_TAB['C'] = 12;
		DEC_TAB['D'] = 13;
		DEC_TAB['E'] = 14;
		DEC_TAB['F'] = 15;
		DEC_TAB['a'] = 10;
		DEC_TAB['b'] = 11;
		DEC_TAB['c'] = 12;
		DEC_TAB['d'] = 13;
		DEC_TAB['e'] = 14;
		DEC_TAB['f'] = 15;
	}

	/**
	 * encode
	 * 
	 * @param data
	 * @return
	 */
	public static String encode(byte[] data) {
		return encode(data, 0, data.length);
	}

	/**
	 * encode
	 * 
	 * @param data
	 * @param offset
	 * @param length
	 * @return
	 */
	public static String encode(byte[] data, int offset, int length) {
		StringBuffer buff = new StringBuffer(length * 2);
		int total = offset + length;
		for (int i = offset; i < total; i++) {
			// The masks work on the int-promoted byte, so negative bytes still give indexes 0 to
			// 15: byte -1 is 0xFF, (0xFF & 0xF0) >> 4 = 15 gives 'F', then 0xFF & 0x0F gives 'F',
			// so "FF".
			buff.append(ENC_TAB[(data[i] & 0xF0) >> 4]);
			buff.append(ENC_TAB[data[i] & 0x0F]);
		}
		return buff.toString();
	}

	/**
	 * 返回decode后的数据 Base16.decode: 转换方法. <br/>
	 * 将16进制字符串解码为二进制字节流
	 * 
	 * <p/>
	 * 
	 * @param edata
	 * @return
	 */
	public static byte[] decode(String edata) {

		byte[] data = new byte[(edata.length() / 2)];
		decode(edata, data, 0);
		return data;
	}

	/**
	 * decode
	 * 将16进制字符串解码为二进制字节流
	 * @param edata
	 * @param data
	 * @param offset
	 */
	public static void decode(String edata, byte[] data, int offset) {
		// Rounds the length down to even so an odd trailing character is ignored: "A1F" yields the
		// single byte 0xA1, written at data[offset]; the caller's array must have room for length
		// / 2 bytes from offset.
		int total = edata.length() / 2 * 2;
		int index = offset;
		for (int i = 0; i < total;) {
			int index1 = index;
			index++;
			data[index1] = (byte) ((DEC_TAB[edata.charAt(i++)] << 4) | (DEC_TAB[edata
					.charAt(i++)]));
		}
	}

}
