/*
 * Builds the encrypted binary packets this broker client sends and interprets what comes back.
 * Every packet starts with a 4-byte total length followed by a 2-byte message type, both written
 * with NumberUtil.intToByteArray, and the static constants name those message types.
 * challenge_info produces the RSA-encrypted handshake packet that carries IND_DES.keyBytes.
 * commonDomain and commonMakePackage then wrap later payloads: they frame the payload, DES-encrypt
 * the frame with the given key, and frame the ciphertext again under type 31303. isProtocalMatched
 * and errorChange check and translate the server's replies.
 */
package com.fennoto.trade.broker.ind.service;

import android.util.Log;

import com.fennoto.trade.comm.util.NumberUtil;

import java.util.HashMap;

public class IND_DataUtil {

	/**
	 * Maps order-type codes to their Chinese display labels; it is filled once by the static block
	 * and never changed afterwards.
	 */
	static final HashMap<String, String> TYPEMAP = new HashMap<String, String>();

	static {
		TYPEMAP.put("AO", "竞价盘");
		TYPEMAP.put("ALO", "竞价限价盘");
		TYPEMAP.put("LO", "限价盘");
		TYPEMAP.put("ELO", "增强限价盘");
		TYPEMAP.put("SLO", "特别限价盘");
	}
	/**
	 * Message-type numbers written into the 2-byte type field; the request, failure and success
	 * codes of one exchange are declared together.
	 */
	static final int _MDPTYPE_CMS_COMMONREQUESTNUM = 51000;

	static final int _MDPTYPE_CMS_CHALLENGEPASS = 31302;

	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_LOGON = 31000;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_FAILE = 31001;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_PASS = 31002;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLEAR_STOCKLIST_REPORT = 31004;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKLIST_REPORT = 31005;
	static final int _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER = 31300;
	static final int _MDPTYPE_CMS_SERVER_CHALLENGE_CLIENT = 31301;
	static final int _MDPTYPE_CMS_ENCRYPTPKG = 31303;

	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERREQUEST = 31008;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDER_REPORT = 31006;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_EXCHANGE_RATE = 31028;
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_EXCHANGE_RATE = 31014;
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CHANGEPASSWORD = 31009;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CHANGEPASSWORD_FAILE = 31823;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CHANGEPASSWORD_OK = 31824;

	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CLIENTINFO = 31801;
	static final int _MDPType_CMS_AFE_ServerResponse_ClientInfo_Faile = 31802;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTINFO_OK = 31803;

	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERTICKDATA = 31804;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERTICKDATA_FAILE = 31805;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERTICKDATA_OK = 31806;

	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CONSIDERATIONREQUEST = 31810;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CONSIDERATIONREQUEST_FAILE = 31811;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CONSIDERATIONREQUEST_OK = 31812;

	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_TRADE_AFTERORDERED = 31016;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_FILLED_REPORT = 31011;

	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_HOLDING = 21000;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HOLDING_OK = 31821;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HOLDING_FAILE = 31820;

	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_HISORDERBOOK = 31012;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISORDERBOOK_OK = 31818;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISORDERBOOK_FAILE = 31817;

	static final int _MDPTYPE_CMS_SERVERNOTIFY_INITFINISHED = 31010;

	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERBOOK = 31813;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERBOOK_OK = 31815;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERBOOK_FAILE = 31814;

	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_BUYINGPOWER = 31825;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_BUYINGPOWER_OK = 31827;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_BUYINGPOWER_FAILE = 31826;

	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_HISTORYORDER = 31828;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISTORYORDER_OK = 31830;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISTORYORDER_FAILE = 31829;

	static final int _MDPTYPE_DOMAIN_TRANSFER = 31200;
	static final int _MDPTYPE_CMS_SERVERNOTIFY_MESSAGE = 31003; //Message notification event.

	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKHISTORY_REPORT = 31022;

	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_MARKETINFO_REPORT = 31200;

	//Last logon notification event.
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_LASTLOGON_REPORT = 31024;

	//Ping Client <-> Server protocol.
	static final int _MDPTYPE_PINGREQUEST = 10012;
	static final int _MDPTYPE_PINGREPOSE = 10013;

	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKHISTORY_CLEAR_REPORT = 31020;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKHISTORY_LOGON_REPORT = 31021;

	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_FUNDSHISTORY_CLEAR_REPORT = 31017;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_FUNDSHISTORY_REPORT = 31019;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_FUNDSHISTORY_LOGON_REPORT = 31018;

	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERREQUEST_OK = 31809;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERREQUEST_FAILE = 31808;

	public static final int _MDPTYPE_CMS_TODAY_ORDER_REQUEST = 31415;
	public static final int _MDPTYPE_CMS_LOAD_TRADE_HISTORY_REQUEST = 31417;
	public static final int _MDPTYPE_CMS_STOCK_HOLDING_REQUEST = 31411;
	public static final int _MDPTYPE_CMS_CASH_BALANCE_REQUEST = 31409;

	public static final int _MDPTYPE_CMS_REQUEST_STOCKRECORD_START = 31401;
	public static final int _MDPTYPE_CMS_REQUEST_STOCKRECORD_END = 31402;

	public static final int _MDPTYPE_CMS_REQUEST_ORDER_HISTORY_START = 31403;
	public static final int _MDPTYPE_CMS_REQUEST_ORDER_HISTORY_END = 31404;
	public static final int _MDPTYPE_CMS_REQUEST_TRADE_HISTORY_START = 31405;
	public static final int _MDPTYPE_CMS_REQUEST_TRADE_HISTORY_END = 31406;

	// RSA public key: modulus and exponent in hex
	final static String N = "BB8DAFD0D62ACA2B66D64AB55B100526F0C86D48B25FABDDBF2AB5C6F66732185823A9BE2A6B6C1D1657C42FEAC9770B468D99BDAED0A038B4F3E20D31D721FC0FCA25D9438D5E0698553A932B116170CFA1C4EEC5F5D64BAC14B1ADF9AEE9668547FBD5644DA15AE8B0FA45ECBDF40FFBE5072F0804BCEBA4FD5F444A8C227D";
	final static String E = "010001";

	/**
	 * Parallel to yingHuangCode: the entry at index i is the local code for the server code at the
	 * same index, so both arrays must keep the same length and order.
	 */
	static final int[] localCode = { 1, -1, -8, -201, -203, -204, -205, -206, -207, -208, -209 };
	static final int[] yingHuangCode = { 1, 0, -2, -1, -3, -4, -5, -6, -7, -8, -9 };
	/**
	 * Translates a server error code by linear search, e.g. -2 is found at index 2 and becomes
	 * localCode[2] = -8, and 0 becomes -1; an unknown code also returns -1.
	 */
	public static int errorChange(int errorCode) {
		int code = -1;
		for (int i = 0; i < yingHuangCode.length; i++) {
			if (yingHuangCode[i] == errorCode) {
				code = localCode[i];
				break;
			}
		}
		return code;
	}
	
	/**
	 * 通用加密
	 * 
	 * @param obj   	加密操作的域
	 * @param key    	密钥
	 * @param pagenumid    协议号
	 * @return byte[] 	返回加密后数据
	 */
	public static byte[] commonDomain(IND_Domain obj, byte[] key, int pagenumid) {
		// A null domain sends an empty payload, so the inner frame is just the 6-byte header.
		byte[] page = new byte[0];
		if(obj!=null){
			  page =  obj.Package();
		}
		
		// The inner length counts its own 6 header bytes, e.g. a 10-byte payload gives 16.
		int pageslen = page.length + 6;
		byte[] bytebuffer = new byte[pageslen];
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(pageslen, 4), bytebuffer, 0);

		NumberUtil.arrayCopy(NumberUtil.intToByteArray(pagenumid, 2), bytebuffer, 4);

		NumberUtil.arrayCopy(page, bytebuffer, 6);
		// The whole inner frame, header included, is encrypted, so its type is only readable after
		// decryption.
		byte[] privatecontent = IND_DES.encryptMode(key, bytebuffer);
		// The outer length also counts its own header: a ciphertext of n bytes yields n + 6.
		int pagesize = privatecontent.length + 6;

		byte[] bytepage = new byte[pagesize];
		byte[] len = NumberUtil.intToByteArray(pagesize, 4);
		// The outer type is always 31303 whatever pagenumid was, which tells the receiver to
		// decrypt before dispatching.
		byte[] pagenum = NumberUtil.intToByteArray(_MDPTYPE_CMS_ENCRYPTPKG, 2);
		NumberUtil.arrayCopy(len, bytepage, 0);
		NumberUtil.arrayCopy(pagenum, bytepage, 4);
		NumberUtil.arrayCopy(privatecontent, bytepage, 6);

		return bytepage;
	}

	/**
	 * 
	 * @param source_domain  发送的协议
	 * @param recv_domain	收到的协议
	 * @return 当收到协议跟请求协议符合规剩返回true
	 */
	public static boolean isProtocalMatched(int source_domain, int recv_domain) {
		// Any request type not listed in the switch falls to the empty default and yields false.
		boolean isMatched = false;
		switch (source_domain) {
		case IND_DataUtil._MDPTYPE_CMS_AFE_CLIENTREQUEST_LOGON:

			if (recv_domain == IND_DataUtil._MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_FAILE || recv_domain == IND_DataUtil._MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_PASS) {
				isMatched = true;
			}
			break;
		case IND_DataUtil._MDPTYPE_CMS_AFE_CLIENTREQUEST_HOLDING:
		case IND_DataUtil._MDPTYPE_CMS_STOCK_HOLDING_REQUEST:
		case IND_DataUtil._MDPTYPE_CMS_CASH_BALANCE_REQUEST:
		case IND_DataUtil._MDPTYPE_CMS_TODAY_ORDER_REQUEST:
		case IND_DataUtil._MDPTYPE_CMS_LOAD_TRADE_HISTORY_REQUEST:
			// Account queries accept either the stock-list report or 31200 as their reply.
			if (recv_domain == IND_DataUtil._MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKLIST_REPORT || recv_domain == IND_DataUtil._MDPTYPE_DOMAIN_TRANSFER) {
				isMatched = true;
			}
			break;
		case IND_DataUtil._MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERREQUEST:
			if (recv_domain == IND_DataUtil._MDPTYPE_CMS_AFE_SERVERRESPONSE_TRADE_AFTERORDERED || recv_domain == IND_DataUtil._MDPTYPE_DOMAIN_TRANSFER) {
				isMatched = true;
			}

			break;
		case IND_DataUtil._MDPTYPE_CMS_AFE_CLIENTREQUEST_HISORDERBOOK:
			if (recv_domain == IND_DataUtil._MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDER_REPORT || recv_domain == IND_DataUtil._MDPTYPE_CMS_AFE_SERVERRESPONSE_FILLED_REPORT) {
				isMatched = true;
			}
			break;
		case IND_DataUtil._MDPTYPE_CMS_AFE_CLIENTREQUEST_EXCHANGE_RATE:
			if (recv_domain == IND_DataUtil._MDPTYPE_CMS_AFE_SERVERRESPONSE_EXCHANGE_RATE) {
				isMatched = true;
			}
			break;
		default:

		}
		return isMatched;
	}

	/**
	 * The 60-byte content is laid out as: the 4-byte mark at 0, 4 zero bytes at 4, 24 zero bytes
	 * at 8, the DES key at 32, and the mark again at 56. Only that block is RSA-encrypted; the
	 * length and type header stay in clear.
	 */
	public byte[] challenge_info() {

		// N has 256 hex digits, so the RSA output is 128 bytes, and 6 header bytes plus 128 gives
		// 134.
		final int PkgSize = 134;
		// Same value as _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER.
		final int protocal = 31300;
		byte[] Info = new byte[PkgSize];
		String HEADENDMARK = "asia";
		byte[] lenData = NumberUtil
				.intToByteArray(PkgSize, 4);
		byte[] protocalData = NumberUtil.intToByteArray(
				protocal, 2);
		byte[] HEADENDMARKData = NumberUtil
				.fillBytesByZero(HEADENDMARK.getBytes(), 4);

		byte[] DateData = NumberUtil.fillBytesByZero(new byte[0], 4);
		byte[] ChallengeInfoData = NumberUtil.fillBytesByZero(new byte[0], 24);

		// This is the key later passed to commonDomain and commonMakePackage, so the server learns
		// it from this packet.
		byte[] KeyData = IND_DES.keyBytes;

		byte[] contentinfo = new byte[4 + 4 + 24 + 24 + 4];
		NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 0);
		NumberUtil.arrayCopy(DateData, contentinfo, 4);
		NumberUtil.arrayCopy(ChallengeInfoData, contentinfo, 8);
		NumberUtil.arrayCopy(KeyData, contentinfo, 32);
		NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 56);

		IND_RSA rsa = IND_RSA.getInstance();
		byte[] EncryptInfo = null;
		try {
			// The public key is re-initialised on every call, from hex N and E.
			rsa.initPublicKey(N, E);
			EncryptInfo = rsa.encrypt(contentinfo);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The header is written after encryption so that the length field reflects the fixed
		// 134-byte size.
		NumberUtil.arrayCopy(lenData, Info, 0);
		NumberUtil.arrayCopy(protocalData, Info, 4);
		NumberUtil.arrayCopy(EncryptInfo, Info, 6);
		return Info;
	}
	
	/**
	 * Wraps an XML string as a type-51000 request, with a 4-byte XML length after the header. It
	 * then encrypts and frames the result the same way as commonDomain.
	 */
	public byte[] commonMakePackage(byte[] key, String xmlContent) {
		byte[] bytepage = null;
		try {
			// getBytes() uses the platform default charset, so the byte count, not the character
			// count, goes into both length fields.
			byte[] xmlBytes = xmlContent.getBytes();
			// A 20-byte XML body gives 4 + 2 + 4 + 20 = 30.
			int totallen = xmlBytes.length + 10;
			byte[] byteBuffer = new byte[totallen];

			NumberUtil.arrayCopy(NumberUtil.intToByteArray(totallen, 4),
					byteBuffer, 0);
			NumberUtil.arrayCopy(NumberUtil.intToByteArray(51000, 2), byteBuffer, 4);
			// The payload length is written in addition to the frame length, so the receiver can
			// separate the XML from the header.
			NumberUtil.arrayCopy(NumberUtil.intToByteArray(xmlBytes.length, 4), byteBuffer, 6);
			NumberUtil.arrayCopy(xmlBytes, byteBuffer, 10);
			byte[] privatecontent = IND_DES.encryptMode(key, byteBuffer);

			int pagesize = privatecontent.length + 6;
			bytepage = new byte[pagesize];
			byte[] len = NumberUtil.intToByteArray(
					pagesize, 4);
			byte[] pagenum = NumberUtil.intToByteArray(
					_MDPTYPE_CMS_ENCRYPTPKG, 2);
			NumberUtil.arrayCopy(len, bytepage, 0);
			NumberUtil.arrayCopy(pagenum, bytepage, 4);
			NumberUtil.arrayCopy(privatecontent, bytepage, 6);
		} catch (Exception e) {
			// Any exception is only logged, and the method then returns null instead of a packet.
			Log.e(getClass().getName() + "exec commonMakePackage method error ! ", "" + e);
		}
		return bytepage;
	}
}
