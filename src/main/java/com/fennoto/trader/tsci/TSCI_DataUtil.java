/*
 * Builds binary request packets for a trading server and maps its error codes. Every packet begins
 * with a 4-byte length, which counts the whole packet including itself, and a 2-byte type ID, then
 * the body. challenge_info builds the pre-login packet, whose RSA-encrypted body carries
 * DES.keyBytes. commonDomain and selecthistoryorder DES-encrypt a complete inner packet with the
 * caller's key and wrap it in an outer packet of type _MDPTYPE_CMS_ENCRYPTPKG. The instance
 * methods read the N and E fields; errorCodeChange is static.
 */
package com.fennoto.trader.tsci;

import com.fennoto.trader.DES;
import com.fennoto.trader.Domain;
import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.RSA;

public class TSCI_DataUtil {

	/**
	 * Packet type IDs; those used in this class go into the 2-byte type slot that follows the
	 * length.
	 */
	static final int _MDPTYPE_CMS_SIMULATE_CLIENTREQUEST_LOGON = 31800;
	static final int _MDPTYPE_CMS_SIMULATE_CLIENTREQUEST_GETHISTORYORDER = 31804;
	static final int _MDPTYPE_CMS_SIMULATE_TODAYORDER = 31802;
	static final int _MDPTYPE_CMS_SIMULATE_CLIENTREQUEST_GETHISTORYTRADE = 31807;
	static final int _MDPTYPE_CMS_SIMULATE_HISTORYORDER = 31803;
	static final int _MDPTYPE_CMS_SIMULATE_TODAYTRADE = 31805;
	static final int _MDPTYPE_CMS_SIMULATE_HISTORYTRADE = 31806;
	static final int _MDPTYPE_CMS_SERVERRESPONSE_CLIENTLOGON_PASS = 31002;
	static final int _MDPTYPE_CMS_SERVERRESPONSE_CLIENTLOGON_FAILE = 31001;
	static final int _MDPTYPE_CMS_CHALLENGEPASS = 31302;
	static final int _MDPTYPE_CMS_CLIENTREQUEST_CHANGEPASSWORD = 31009;
	static final int _MDPTYPE_CMS_SIMULATE_OGTCP_PLACEORDER = 31008;
	static final int _MDPType_CMS_Simulate_UserAccountsList = 31801;
	public static final String[] SR = { "SC", "QTY", "QTY_T_1", "QTY_T_2",
			"QOH", "AP", "PC" };
	/**
	 * CMSS_TO and CMSS_HO hold identical entries, as do CMSS_TT and CMSS_HT; each array is
	 * separate, so editing one of a pair leaves the other unchanged.
	 */
	public static final String[] CMSS_TO = { "OID", "AID", "DT", "TM", "SC",
			"OS", "OP", "OQ", "FQ", "OSQ", "OSS", "HT", "OTP", "IB", "MH",
			"FT" };
	public static final String[] CMSS_TT = { "OID", "AID", "DT", "TM", "SC",
			"OS", "OP", "FQ", "FE" };
	public static final String[] CMSS_ACCOUNT_INFO = { "ID", "MT", "AT", "AN",
			"TCA", "LU", "APU", "MIU", "TS", "CPR", "GST", "GET", "HDS" };
	public static final String[] CMSS_HO = { "OID", "AID", "DT", "TM", "SC",
			"OS", "OP", "OQ", "FQ", "OSQ", "OSS", "HT", "OTP", "IB", "MH",
			"FT" };
	public static final String[] CMSS_HT = { "OID", "AID", "DT", "TM", "SC",
			"OS", "OP", "FQ", "FE" };
	static final int _MDPTYPE_PINGREQUEST = 10012;
	static final int _MDPType_CMS_Simulate_ServerResponse_ClientLogon_Pass = 31823;
	static final int _MDPType_CMS_Simulate_ClientRequest_LogOnExt = 31821;
	static final int _MDPTYPE_CMS_SERVERRESPONSE_CLIENTLASTLOGON = 31024;
	static final int _MDPTYPE_CMS_SIMULATE_CLIENTREQUEST_SET_DEFAULT_ACCOUNT = 31820;
	
	
	/**
	 * N and E are instance fields, passed as strings to RSA.initPublicKey on every challenge_info
	 * call.
	 */
	String N = "BB8DAFD0D62ACA2B66D64AB55B100526F0C86D48B25FABDDBF2AB5C6F66732185823A9BE2A6B6C1D1657C42FEAC9770B468D99BDAED0A038B4F3E20D31D721FC0FCA25D9438D5E0698553A932B116170CFA1C4EEC5F5D64BAC14B1ADF9AEE9668547FBD5644DA15AE8B0FA45ECBDF40FFBE5072F0804BCEBA4FD5F444A8C227D";
	String E = "010001";
	static final int _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER = 31300;
	static final int _MDPTYPE_CMS_SERVER_CHALLENGE_CLIENT = 31301;
	static final int _MDPType_CMS_NewTradeHistory = 31016;
	static final int _MDPTYPE_CMS_SERVERNOTIFY_MESSAGE = 31003;
	static final int _MDPTYPE_CMS_STOCKRECORDS = 31005;

	static final int _MDPTYPE_CMS_ENCRYPTPKG = 31303;
	static final int _MDPTYPE_DOMAIN_TRANSFER = 31200;
	static final int _MDPTYPE_DOMAIN_HOLDING_STOCK = 31004;

	// 交易错误代码对照
	public static final int[] errcode = { -1, -8, -209, -106, -205, -206, -207,
			-208, -209, -208 };
	/**
	 * Pairs by index with errcode: the value at tradeerrcode[i] is replaced by errcode[i], so both
	 * arrays must keep the same length and order.
	 */
	public static final int[] tradeerrcode = { -1, -2, -3, -4, -5, -6, -7, -8,
			-9, -10 };

	/**
	 * 交易错误代码转换，未对照的代码原样返回
	 */
	public static String errorCodeChange(String code) {
		// Null input returns "-1". Otherwise Integer.valueOf parses the code and throws
		// NumberFormatException on non-numeric text. For example, "-3" is at index 2 and becomes
		// "-209", "-9" at index 8 also becomes "-209", and "42" has no match and comes back
		// unchanged.
		String error_code = "-1";
		if (code != null) {
			int ocode = Integer.valueOf(code);
			boolean istrue = false;
			for (int i = 0; i < tradeerrcode.length; i++) {
				if (tradeerrcode[i] == ocode) {
					error_code = errcode[i] + "";
					istrue = true;
					break;
				}
			}
			if (!istrue) {
				error_code = code;
			}
			return error_code;
		}
		return error_code;
	}

	/**
	 * 登陆前发送挑战信息包
	 */
	public byte[] challenge_info() {
		// 134 is the 6-byte header plus 128 bytes, the room reserved at offset 6 for the RSA
		// output.
		int PkgSize = 134;
		// 封包
		byte[] Info = new byte[PkgSize];
		// 封包大小
		String HEADENDMARK = "asia";
		byte[] lenData = NumberUtil.intToByteArray(PkgSize, 4);
		// 封包ID 31300
		byte[] protocalData = NumberUtil
				.intToByteArray(_MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER, 2);
		// 用户标志
		byte[] HEADENDMARKData = NumberUtil.fillBytesByZero(
				HEADENDMARK.getBytes(), 4);
		// 日期
		byte[] DateData = NumberUtil.fillBytesByZero(new byte[0], 4);
		// 挑战信息
		byte[] ChallengeInfoData = NumberUtil.fillBytesByZero(new byte[0], 24);
		// DESKey
		byte[] KeyData = DES.keyBytes;

		// Plaintext layout by offset: marker 0–3, date 4–7, challenge 8–31, DES key 32–55, and the
		// marker again at 56–59. The date and challenge are built from empty arrays.
		byte[] contentinfo = new byte[60];
		NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 0);
		NumberUtil.arrayCopy(DateData, contentinfo, 4);
		NumberUtil.arrayCopy(ChallengeInfoData, contentinfo, 8);
		NumberUtil.arrayCopy(KeyData, contentinfo, 32);
		NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 56);

		// RSA加密挑战信息
		RSA rsa = RSA.getInstance();
		byte[] EncryptInfo = null;
		try {
			// If key setup or encryption throws, the error is only printed and EncryptInfo stays
			// null.
			rsa.initPublicKey(N, E);
			EncryptInfo = rsa.encrypt(contentinfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 封包数据
		NumberUtil.arrayCopy(lenData, Info, 0);
		NumberUtil.arrayCopy(protocalData, Info, 4);
		NumberUtil.arrayCopy(EncryptInfo, Info, 6);
		return Info;
	}

	/**
	 * 登陆后发送的封包
	 */
	public byte[] commonDomain(Domain domain, byte[] key, int pagenumid) {
		// Wraps one payload twice. A 10-byte payload makes a 16-byte inner packet with length 16
		// and type pagenumid. That whole packet, header included, is DES-encrypted, and a 16-byte
		// ciphertext then gives a 22-byte outer packet of type 31303.
		byte[] page = domain.Package();
		// 加密后封包
		int pageslen = page.length + 6;
		byte[] bytebuffer = new byte[pageslen];
		// 封包大小
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(pageslen, 4), bytebuffer, 0);
		// 封包ID
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(pagenumid, 2), bytebuffer, 4);
		NumberUtil.arrayCopy(page, bytebuffer, 6);
		// The inner length and type are encrypted along with the payload, so only the outer type
		// _MDPTYPE_CMS_ENCRYPTPKG is visible in the sent bytes.
		byte[] privatecontent = DES.encryptMode(key, bytebuffer);
		// 提交服务器封包
		int pagesize = privatecontent.length + 6;
		byte[] bytepage = new byte[pagesize];
		// 封包大小
		byte[] len = NumberUtil.intToByteArray(pagesize, 4);
		// 加密封包ID
		byte[] pagenum = NumberUtil.intToByteArray(_MDPTYPE_CMS_ENCRYPTPKG, 2);
		NumberUtil.arrayCopy(len, bytepage, 0);
		NumberUtil.arrayCopy(pagenum, bytepage, 4);
		NumberUtil.arrayCopy(privatecontent, bytepage, 6);
		return bytepage;
	}

	/**
	 * 查询历史委托
	 */
	public byte[] selecthistoryorder(int pagenums, String account,
			int starttimes, int endtimes, byte[] key) {
		if (account == null || "".equals(account.trim())) {
			new NullPointerException("selecthistoryorder account is null! ");
		}
		// 账户封装
		byte[] accountbytebuffer = account.getBytes();
		// The size is an 8-byte header (4-byte length, 2-byte pagenums, 2-byte account length),
		// then the account bytes, then two 4-byte times. For a 5-byte account, size is 21, the
		// start time goes at 13 and the end time at 17. getBytes uses the platform default
		// charset, so the length is that of the encoded bytes.
		int size = 8 + 8 + accountbytebuffer.length;
		// 索引,account
		byte[] bytebuffer = new byte[size];
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(size, 4), bytebuffer, 0);
		// Unlike commonDomain, offset 4 of this inner packet carries pagenums, not a packet type.
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(pagenums, 2), bytebuffer, 4);
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(accountbytebuffer.length, 2),
				bytebuffer, 6);
		NumberUtil.arrayCopy(accountbytebuffer, bytebuffer, 8);
		byte[] starttime = NumberUtil.intToByteArray(starttimes, 4);
		NumberUtil.arrayCopy(starttime, bytebuffer, 8 + accountbytebuffer.length);
		byte[] endtime = NumberUtil.intToByteArray(endtimes, 4);
		NumberUtil.arrayCopy(endtime, bytebuffer, 8 + accountbytebuffer.length
				+ 4);
		// Wrapped exactly as in commonDomain: the outer packet is the 6-byte header with type
		// 31303, followed by the ciphertext.
		byte[] privatecontentthrow = DES.encryptMode(key, bytebuffer);
		int pagesize_2 = privatecontentthrow.length + 6;
		byte[] privarebytebuffer = new byte[pagesize_2];
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(pagesize_2, 4),
				privarebytebuffer, 0);
		NumberUtil.arrayCopy(
				NumberUtil.intToByteArray(_MDPTYPE_CMS_ENCRYPTPKG, 2),
				privarebytebuffer, 4);
		NumberUtil.arrayCopy(privatecontentthrow, privarebytebuffer, 6);
		return privarebytebuffer;
	}

	// 将yyyy-mm-dd时间转化成int数值
	public int dateConvertString(String date) {
		// Concatenates characters 0–3, 5–6 and 8–9, so any single separator character is accepted,
		// and returns the eight digits as an int in yyyymmdd order. Input shorter than 10
		// characters throws StringIndexOutOfBoundsException, and non-digits throw
		// NumberFormatException.
		String str = date.substring(0, 4);
		str += date.substring(5, 7);
		str += date.substring(8, 10);
		return Integer.parseInt(str);
	}
}
