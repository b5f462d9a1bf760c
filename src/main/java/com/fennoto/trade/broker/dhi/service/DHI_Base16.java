/*
 * Converts bytes to uppercase hexadecimal text and back through two lookup tables: ENC_TAB turns
 * each 4-bit value into a character, and DEC_TAB turns a character code into its value. Decoding
 * accepts either letter case, does no validation and drops a trailing odd character.
 */
package com.fennoto.trade.broker.dhi.service;

/**
 * HEX编码、解码。
 */
public class DHI_Base16 {
 	
 	public final static char[] ENC_TAB = {
 		'0','1','2','3','4','5','6','7','8','9',
 		'A','B','C','D','E','F'
 	};
 	public final static byte[] DEC_TAB;
 	
 	static {
 		// Entries not set below, including '0', keep Java's default of zero, so '0' and any other
 		// unlisted character below 128 decode to zero.
 		DEC_TAB = new byte[128];
 		DEC_TAB['1'] = 0x01;
 		DEC_TAB['2'] = 0x02;
 		DEC_TAB['3'] = 0x03;
 		DEC_TAB['4'] = 0x04;
 		DEC_TAB['5'] = 0x05;
 		DEC_TAB['6'] = 0x06;
 		DEC_TAB['7'] = 0x07;
 		DEC_TAB['8'] = 0x08;
 		DEC_TAB['9'] = 0x09;
 		DEC_TAB['A'] = 0x0a;
 		DEC_TAB['B'] = 0x0b;
 		DEC_TAB['C'] = 0x0c;
 		DEC_TAB['D'] = 0x0d;
 		DEC_TAB['E'] = 0x0e;
 		DEC_TAB['F'] = 0x0f;
 		DEC_TAB['a'] = 0x0a;
 		DEC_TAB['b'] = 0x0b;
 		DEC_TAB['c'] = 0x0c;
 		DEC_TAB['d'] = 0x0d;
 		DEC_TAB['e'] = 0x0e;
 		DEC_TAB['f'] = 0x0f;
 	}
 	
 	/**
 	 * 编码输入的数据。
 	 * @param in_ 数据。
 	 * @return 16进制字符串。 
 	 */
 	public static String encode(byte[] in_) {
 		return encode(in_, 0, in_.length);
 	}
 	
 	public static String encode(byte[] in_, int offset, int length) {
 		StringBuffer buff = new StringBuffer(length * 2);
 		for (int i = offset, len = offset + length; i < len; i++) {
 			// Masking with 0xF0 before shifting stops negative bytes from sign-extending, so byte
 			// 0xAB becomes 'A' then 'B', and -1 becomes "FF".
 			buff.append(ENC_TAB[(in_[i] & 0xF0) >> 4]);
 			buff.append(ENC_TAB[in_[i] & 0x0F]);
 		}
 		return buff.toString();
 	}
 	
 	/**
 	 * 解码16进制字符串。
 	 * @param in_ 16进制字符串，不能含分隔符。
	 * @return 解码后的数据。 
 	 */
 	public static byte[] decode(String in_) {
 		byte[] d = new byte[in_.length() / 2];
 		decode(in_, d, 0);
 		return d;
 	}
 	
 	public static void decode(String in_, byte[] out_, int off_) {	//这里不做参数检查，假定代码是正确的。
 		for (int i = 0, len = (in_.length() / 2) * 2; i < len; off_++) {
 			// Each character pair forms one byte, high nibble first. A character code of 128 or
 			// more throws ArrayIndexOutOfBoundsException, and out_ must have room from off_
 			// onward.
 			out_[off_] = (byte)((DEC_TAB[in_.charAt(i++)] << 4) | DEC_TAB[in_.charAt(i++)]);
 		}
 	}
 }
