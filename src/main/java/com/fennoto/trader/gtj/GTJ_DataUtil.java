/*
 * Builds the binary packets sent to the trader server, each framed as a 4-byte total length that
 * counts itself, then a 2-byte protocol number, then a body. challenge_info produces the client
 * challenge, whose body is a 60-byte block carrying DES.keyBytes, encrypted with the RSA public
 * key made from N and E. commonMakePackage puts an XML request in an inner 51000 frame,
 * DES-encrypts that frame with the key passed in, and wraps the ciphertext in an outer 31303
 * frame.
 */
package com.fennoto.trader.gtj;

import com.fennoto.trader.DES;
import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.RSA;

/**
 * 该类仅供底层调用
 * 
 */
class GTJ_DataUtil {

    String N = "BB8DAFD0D62ACA2B66D64AB55B100526F0C86D48B25FABDDBF2AB5C6F66732185823A9BE2A6B6C1D1657C42FEAC9770B468D99BDAED0A038B4F3E20D31D721FC0FCA25D9438D5E0698553A932B116170CFA1C4EEC5F5D64BAC14B1ADF9AEE9668547FBD5644DA15AE8B0FA45ECBDF40FFBE5072F0804BCEBA4FD5F444A8C227D";
    String E = "010001";
	
	static final int _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER = 31300;
	static final int _MDPTYPE_CMS_SERVER_CHALLENGE_CLIENT = 31301; 
	static final int _MDPTYPE_CMS_CHALLENGEPASS = 31302;  
	static final int _MDPTYPE_CMS_ENCRYPTPKG = 31303;  
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_LOGON = 9527;  
	
	static final int _MDPTYPE_CMS_COMMONREQUESTNUM = 51000; 
	static final int _MDPTYPE_CMS_COMMONRESPONSENUM = 51001; 
	
	static final int _MDPTYPE_PINGREQUEST = 10012; 
	
	/**
	 * 客户端挑战请求，用RSA公钥加密对称密钥后发送
	 */
	public byte[] challenge_info(){
		// The 6 header bytes plus 128 bytes reserved for the RSA ciphertext give 134, and the
		// length field at offset 0 carries this whole size.
		int PkgSize = 4 + 2 + 128;
		byte[] Info = new byte[PkgSize];
		String HEADENDMARK = "asia";
		byte[] lenData = NumberUtil.intToByteArray(PkgSize, 4);//包大小，包含自身大小	
		byte[] protocalData = NumberUtil.intToByteArray(_MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER, 2);//客户端挑战服务器 31300
		byte[] HEADENDMARKData = NumberUtil.fillBytesByZero(HEADENDMARK.getBytes(), 4);
		byte[] DateData = NumberUtil.fillBytesByZero(new byte[0], 4);
		byte[] ChallengeInfoData = NumberUtil.fillBytesByZero(new byte[0], 24);
		byte[] KeyData = DES.keyBytes;
		
		// Plaintext layout by offset: the mark at 0, four zero bytes at 4, 24 zero bytes at 8, the
		// key from 32, and the mark again at 56, which leaves 24 bytes for the key.
		byte[] contentinfo = new byte[60]; 
		NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 0);
		NumberUtil.arrayCopy(DateData, contentinfo, 4);
		NumberUtil.arrayCopy(ChallengeInfoData, contentinfo, 8);
		NumberUtil.arrayCopy(KeyData, contentinfo, 32);
		NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 56);
		
		RSA rsa = RSA.getInstance();
		byte[] EncryptInfo = null;

		try {
			rsa.initPublicKey(N, E); 			
			EncryptInfo = rsa.encrypt(contentinfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
				
		// The ciphertext goes after the 6-byte header, so a 128-byte result fills offsets 6 to
		// 133.
		NumberUtil.arrayCopy(lenData, Info, 0);
		NumberUtil.arrayCopy(protocalData, Info, 4);
		NumberUtil.arrayCopy(EncryptInfo, Info, 6);
		
		return Info;
		
	}
	


	/**
	 * 按照Tcp协议规格生成数据包：
	 * 1、数据包总长，以字节计数，4字节
	 * 2、数据包协议号，2字节
	 * 3、数据包内容用对称密钥加密后的密文(加密算法DES)
	 */
	public byte[] commonMakePackage(byte[] key, String xmlContent) {
		byte[] bytepage = null;
		try {
			byte[] contentBytes = xmlContent.getBytes();
			// The inner frame holds a 4-byte total, the 2-byte protocol 51000, a 4-byte content
			// length and then the content, which is encoded with the platform default charset; for
			// 20 bytes of XML, totallen is 30.
			int totallen = contentBytes.length + 10;
			byte[] byteBuffer = new byte[totallen];
			NumberUtil.arrayCopy(NumberUtil.intToByteArray(totallen, 4), byteBuffer, 0);// 包大小,包含自身的4个字节
			NumberUtil.arrayCopy(NumberUtil.intToByteArray(_MDPTYPE_CMS_COMMONREQUESTNUM, 2), byteBuffer, 4);// 公共交易协议号51000
			NumberUtil.arrayCopy(NumberUtil.intToByteArray(contentBytes.length, 4), byteBuffer, 6);// 数据内容大小4个字节
			NumberUtil.arrayCopy(contentBytes, byteBuffer, 10);// 数据内容
			byte[] privatecontent = DES.encryptMode(key, byteBuffer);// 使用DES加密数据内容，得到密文

			// The outer length counts its own 6 header bytes plus the DES ciphertext, so a 32-byte
			// ciphertext gives 38.
			int pagesize = privatecontent.length + 6;// 4+2
			bytepage = new byte[pagesize];
			byte[] len = NumberUtil.intToByteArray(pagesize, 4); // 包大小，包含自身大小
			byte[] pagenum = NumberUtil.intToByteArray(_MDPTYPE_CMS_ENCRYPTPKG, 2);// 加密包 31303
			
			// 拷贝数据
			NumberUtil.arrayCopy(len, bytepage, 0);
			NumberUtil.arrayCopy(pagenum, bytepage, 4);
			NumberUtil.arrayCopy(privatecontent, bytepage, 6);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This stays null when any step above throws, because the exception is only printed.
		return bytepage;
	}

}
