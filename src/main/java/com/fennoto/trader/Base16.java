/*
 * Converts bytes to uppercase hexadecimal text and back. encode writes two characters per byte,
 * high nibble first, so {0x1F, 0xA0} becomes "1FA0". decode accepts either letter case through
 * DEC_TAB, ignores a trailing odd character and writes one byte per character pair.
 */
package com.fennoto.trader;

public class Base16 
{
	public static final char[] ENC_TAB = { '0','1','2','3','4',
		'5','6','7','8','9','A','B','C','D','E','F' };
	public static final byte[] DEC_TAB;
	static {
		// Entries that are not set stay 0, which is why '0' needs no entry.
		byte[] tab = new byte[128];
		tab['1'] = (byte)0x01;
		tab['2'] = (byte)0x02;
		tab['3'] = (byte)0x03;
		tab['4'] = (byte)0x04;
		tab['5'] = (byte)0x05;
		tab['6'] = (byte)0x06;
		tab['7'] = (byte)0x07;
		tab['8'] = (byte)0x08;
		tab['9'] = (byte)0x09;
		tab['A'] = (byte)0x0A;
		tab['B'] = (byte)0x0B;
		tab['C'] = (byte)0x0C;
		tab['D'] = (byte)0x0D;
		tab['E'] = (byte)0x0E;
		tab['F'] = (byte)0x0F;
		tab['a'] = (byte)0x0A;
		tab['b'] = (byte)0x0B;
		tab['c'] = (byte)0x0C;
		tab['d'] = (byte)0x0D;
		tab['e'] = (byte)0x0E;
		tab['f'] = (byte)0x0F;
		DEC_TAB = tab;
	}
	
	public static String encode(byte[] data) {
		return encode(data, 0, data.length);
	}
	public static String encode(byte[] data, int offset, int length) {
		StringBuffer buff = new StringBuffer(length * 2);
		int total = offset + length;
		for (int i=offset; i<total; i++) {
			buff.append(ENC_TAB[(data[i]&0xf0) >> 4]);
			buff.append(ENC_TAB[data[i]&0xf]);
		}
		return buff.toString();
	}
	public static byte[] decode(String hex) {
		byte[] data = new byte[hex.length() / 2];
		decode(hex, data, 0);
		return data;
	}
	/**
	 * data must have room for hex.length()/2 bytes starting at offset.
	 */
	public static void decode(String hex, byte[] data, int offset) {
		int pos = 0;
		int total = (hex.length() / 2) * 2;
		int idx = offset;
		while (pos < total) {
			data[idx++] = (byte)((DEC_TAB[hex.charAt(pos++)] << 4) | DEC_TAB[hex.charAt(pos++)]);
		}
	}
}
