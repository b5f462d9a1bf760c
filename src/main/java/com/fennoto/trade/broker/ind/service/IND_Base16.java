/*
 * Converts bytes to uppercase hexadecimal text and back: encode maps each byte's high and low 4
 * bits through ENC_TAB, and decode looks each character up in DEC_TAB.
 */
package com.fennoto.trade.broker.ind.service;

public class IND_Base16 {
	 public static final char[] ENC_TAB = { '0', '1', '2', '3',
	        '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	 /**
	  * Indexed by character code; unlisted characters, including '0', read as 0 from the zeroed
	  * array, and codes of 128 or more throw.
	  */
	 public static final byte[] DEC_TAB = new byte[128];
	 static {
        DEC_TAB['1'] = 1;  DEC_TAB['2'] =  2;  DEC_TAB['3'] = 3; 
        DEC_TAB['4'] = 4;  DEC_TAB['5'] =  5;  DEC_TAB['6'] = 6;
        DEC_TAB['7'] = 7;  DEC_TAB['8'] =  8;  DEC_TAB['9'] = 9;
        
        DEC_TAB['A'] = 10; DEC_TAB['B'] =  11;
        DEC_TAB['C'] = 12; DEC_TAB['D'] =  13;
        DEC_TAB['E'] = 14; DEC_TAB['F'] =  15;

        DEC_TAB['a'] = 10; DEC_TAB['b'] =  11;
        DEC_TAB['c'] = 12; DEC_TAB['d'] =  13;
        DEC_TAB['e'] = 14; DEC_TAB['f'] =  15;

    }
    
	 public static String encode(byte[] in) {
		 return encode(in, 0, in.length);
	 }
	     	 public static String encode(byte[] input, int offset, int len) {
	    StringBuffer buff = new StringBuffer(len * 2);
	    int end = offset + len;
	    for (int i = offset; i < end; i++) {
	        // Masking before the shift keeps a negative byte from sign-extending, so -1 gives
	        // "FF".
	        buff.append(ENC_TAB[(input[i] & 0xF0) >> 4]);
	        buff.append(ENC_TAB[(input[i] & 0x0F)]);
	    }
	    return buff.toString();
	 }
	 
	 public static byte[] decode(String hex) {
		byte[] data = new byte[hex.length() / 2];
		decode(hex, data, 0);
		return data;
	 }
	     
	 public static void decode(String input, byte[] output, int outOffset) {
	    int pos = outOffset;
	    // only whole character pairs are decoded
	    int end = input.length() / 2;
		end *= 2;
		for (int i = 0; i < end; ) {
			// Each pair gives the high then the low nibble: "3c" is 3<<4 | 12 = 60; a trailing odd
			// character is skipped.
			output[pos++] = (byte) (DEC_TAB[input.charAt(i++)] << 4 | DEC_TAB[input.charAt(i++)]);
		}
	 }
	 
	 
}
