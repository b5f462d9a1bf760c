/*
 * Converts between ints, strings and fixed-length byte fields laid out least significant byte
 * first, with zero padding and zero-terminated text. intToByteArray and byteArrayToInt use the
 * same byte order, so a value written by one reads back through the other.
 */
package com.fennoto.trade.comm.util;

public class ByteHelper {

	public final static byte[] intToByteArray(int i,int arrLen) {
		byte[] buf = new byte[arrLen];
		for (int index = 0; index < arrLen; index++) {
			// Byte index holds bits index*8 upward, so 0x01020304 with arrLen 4 gives {0x04, 0x03,
			// 0x02, 0x01}.
			buf[index] = (byte) (i >>> (index * 8));
		}
	     
	     return buf;
	}
	
	 public static byte[] fillBytesByZero(byte[] datas,int maxLen){
		 byte[] newDatas = new byte[maxLen];
		 
		 int len = datas.length;
		 
		 // Longer input is cut to maxLen; shorter input is padded with zeros.
		 if(len > maxLen){
			 len = maxLen;
		 }
		 
		 for(int i = 0; i < len; i++){
			 newDatas[i] = datas[i];
		 }
		 
		 for(int i = len; i < maxLen; i++){
			 newDatas[i] = 0;
		 }
		 
		 return newDatas;
	 }
	 
	 public static void byteArrayCopy(byte[] srcDatas,byte[] destDatas,int desOffset){
		
			 for(int i = 0; i < srcDatas.length; i++){
				 destDatas[desOffset + i] = srcDatas[i];
				
			 }			
	 }
	
	 public static final int byteArrayToInt(byte[] b,int offset,int len) {   
			int v = 0;
			
			try {
				// Any exception, such as reading past the end of the array, is swallowed and the
				// bits gathered so far are returned.
				int fillMax = offset+len;
				for (int index = offset; index < fillMax; index++) {
		             
		            int shift = (index-offset) * 8;
		          
		                v |= (b[index] & 0xFF) << shift;
		          
		        }    
			
				// sign-extend values shorter than 4 bytes whose highest byte is negative
				if (len<4 && b[fillMax-1]<0){
					for(int i=len;i<4;i++){
						
						// For {0xFE, 0xFF} with len 2, v is 0xFFFF, and filling bytes 2 and 3 with
						// 0xFF gives -2.
						v |= 0xFF << (i*8);
					}
				}
			} catch (Exception e) {
			
			}
			
		    return v;   
	}  
	
	
	 public static String byteToString(byte[] datas,int offset,int len,String encode){
		 String v = "";
		
		 try {
			 	
		        int i = 0;
		        for ( ;i < len-0;i++) {
		        	// Text ends at the first zero byte or after len bytes, whichever comes first.
		        	if (datas[offset+i] == 0x00)
		                break;
		        }
		        
		        if (i > 0) {
		        	int count = 0;
		        	byte[] byteArray = new byte[i];
		        	
		        	// carriage returns are dropped from the text
		        	for(int k = 0; k < byteArray.length; k++){
		        		byte data = datas[offset+k];
		        		if(data == 0x0D){
		        			count++;
		        			continue;
		        		}
		        		byteArray[k-count] = datas[offset+k];
		        		
		        	}
		        	
		        	v = new String(byteArray, 0, (byteArray.length - count), encode);
		        	
		        }
		        
			} catch (Exception e) {
			
			}
		 
		 // Failures such as an unknown encoding leave v empty, so the result is "".
		 return v.trim();
	 }
	 
	 public static void subArray(byte[] srcDatas,byte[] destDatas,int offset)
	 {
		 for(int i = 0; i < destDatas.length; i++){
			 destDatas[i] = srcDatas[offset+i];
		 }
	 }
}
