/*
 * Builds the binary packets of the PAS trading protocol and holds the constants and session state
 * they share. Every packet is a 4-byte length that counts the whole packet, then a 2-byte message
 * type, then a body. challenge_info RSA-encrypts its body. commonDomain, selecthistoryorder and
 * login_data each build a complete inner packet, DES-encrypt it with the given key and wrap the
 * ciphertext in an outer packet of type _MDPTYPE_CMS_ENCRYPTPKG. The public static fields are
 * mutable, visible to every caller, and never assigned in this class.
 */
package com.fennoto.trader.pas;

import com.fennoto.trader.DES;
import com.fennoto.trader.Domain;
import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.RSA;
import com.fennoto.trader.TraderUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PAS_DataUtil {

	public static String tradeLoginId;
	public static String trac;
	public static String tradeUser;
	public static String tradePwd;
	public static String jsid;
	public static String pwd;
	/**
	 * These are message-type codes written into the 2-byte type slot of a packet header. This
	 * class itself writes only the login, client-challenge and encrypted-wrapper codes.
	 */
	public final static int _MDPTYPE_RESPONESELOGIN_PINGAN = 31000;
	public final static int _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER = 31300;
	public final static int _MDPTYPE_CMS_SERVER_CHALLENGE_CLIENT = 31301;
	public final static int _MDPTYPE_CMS_CHALLENGEPASS = 31302;
	public final static int _MDPTYPE_CMS_ENCRYPTPKG = 31303;
	public final static int _MDPTYPE_CMS_SERVERRESPONSE_CLIENTLOGON_PASS = 31002;
	public final static int _MDPTYPE_CMS_SERVERRESPONSE_CLIENTLOGON_FAILE = 31001;
	public final static int _MDPTYPE_CMS_SERVERNOTIFY_MESSAGE = 31003;
	public final static int _MDPTYPE_CMS_SIMULATE_CLIENTREQUEST_LOGON = 31800;
	public final static int _MDPTYPE_CMS_SERVERRESPONSE_CLIENTLASTLOGON = 31024;
	public final static int _MDPTYPE_CMS_SIMULATE_CLIENTREQUEST_SET_DEFAULT_ACCOUNT = 31820;
	public final static int _MDPTYPE_CMS_RELOADCASHMOVEMENT = 31018;
	public final static int _MDPTYPE_CMS_RELOADSECURITYMOVEMENT = 31021;
	public final static int _MDPType_CMS_RealtimeCashMovement = 31019;
	public final static int _MDPType_CMS_RealtimeSecurityMovement = 31022;
	public final static int _MDPType_CMS_Simulate_UserAccountsList = 31801;
	public final static int _MDPTYPE_CMS_CASH_BALANCE_REQUEST = 31409;
	public final static int _MDPTYPE_CMS_CLIENTREQUEST_CHANGEPASSWORD = 31009;
	public final static int _MDPTYPE_CMS_SIMULATE_CLIENTREQUEST_GETHISTORYTRADE = 31807;
	public final static int _MDPTYPE_CMS_SIMULATE_CLIENTREQUEST_GETHISTORYORDER = 31804;
	public final static int _MDPTYPE_CMS_SIMULATE_OGTCP_PLACEORDER = 31008;
	public final static int _MDPTYPE_PINGREQUEST = 10012;
	public final static int _MDPTYPE_PINGREPOSE = 10013;
	public final static int _MDPTYPE_DOMAIN_TRANSFER = 31200;
	public final static int _MDPTYPE_DOMAIN_HOLDING_STOCK = 31004;
	public final static int _MDPTYPE_CMS_STOCKRECORDS = 31005;
	public final static int _MDPTYPE_CMS_REQUEST_STOCKRECORD_END = 31402;
	public final static int _MDPTYPE_CMS_SIMULATE_TODAYORDER = 31802;
	public final static int _MDPTYPE_CMS_SIMULATE_TODAYTRADE = 31805;
	public final static int _MDPTYPE_CMS_SIMULATE_HISTORYTRADE = 31806;
	public final static int _MDPTYPE_CMS_SIMULATE_HISTORYORDER = 31803;
	public final static int _MDPTYPE_CMS_STOCK_HOLDING_REQUEST = 31411;
	public final static int _MDPTYPE_CMS_SERVERNOTIFY_INITFINISHED=31010;
	public final static int _MDPTYPE_CMS_LOAD_DETAILS_END = 31408;
	public final static int _MDPTYPE_CMS_STOCK_MOVEMENT_REQUEST = 31414;
	public final static int _MDPTYPE_CMS_CASH_MOVEMENT_REQUEST = 31413;
	public final static int _MDPTYPE_CMS_TODAY_ORDER_REQUEST = 31415;
	public final static int _MDPType_CMS_NewTradeHistory = 31016;
	public final static int _MDPTYPE_CMS_REQUEST_LOADORDER_END = 31404;
	public final static int _MDPTYPE_CMS_LOAD_ORDER_DETAILS_REQUEST = 31416;
	public final static int _MDPTYPE_CMS_LOAD_TRADE_HISTORY_REQUEST = 31417;
	public final static int _MDPTYPE_CMS_TRADE_HISTORY_END = 31406;

	/**
	 * These field-key arrays fix the order of fields for each record kind. CMSS_TO and CMSS_HO
	 * hold the same keys, and so do CMSS_TT and CMSS_HT.
	 */
	public final static String[] SR = { "SC", "QTY", "QTY_T_1", "QTY_T_2", "QOH", "AP", "PC" };
	public final static String[] CMSS_TO = { "OID", "AID", "DT", "TM", "SC", "OS", "OP", "OQ", "FQ", "OSQ", "OSS", "HT", "OTP", "IB", "MH", "FT" };
	public final static String[] CMSS_TT = { "OID", "AID", "DT", "TM", "SC", "OS", "OP", "FQ", "FE" };

	public final static String[] CMSS_ACCOUNT_INFO = { "ID", "MT", "AT", "AN", "TCA", "LU", "APU", "MIU", "TS", "CPR", "GST", "GET", "HDS" };
	public final static String[] CMSS_HO = { "OID", "AID", "DT", "TM", "SC", "OS", "OP", "OQ", "FQ", "OSQ", "OSS", "HT", "OTP", "IB", "MH", "FT" };
	public final static String[] CMSS_HT = { "OID", "AID", "DT", "TM", "SC", "OS", "OP", "FQ", "FE" };
	public final static String[] SM = { "DT", "TD", "VD", "SC", "QT" };
	public final static String[] CM = { "DT", "TD", "VD", "CC", "AT" };
	/**
	 * This array is parallel to blance_filed_domain: index 1, cashBalance, pairs with "AB". The
	 * literal string "null" marks a field that has no domain key.
	 */
	public final static String[] blance_filed = {"accountId","cashBalance","buyCapacity","mortgageValue","creditValue","cashOnHold",
												"totalValue","t1Balance","t2Balance","mortgageLimit"};
	public final static String[] blance_filed_domain = {"null","AB","PP","MV","CL","COH",
			"null","null","null","ME"};
	/**
	 * N and E are hex strings that challenge_info passes to rsa.initPublicKey to set up the RSA
	 * public key.
	 */
	public static String N = "BB8DAFD0D62ACA2B66D64AB55B100526F0C86D48B25FABDDBF2AB5C6F66732185823A9BE2A6B6C1D1657C42FEAC9770B468D99BDAED0A038B4F3E20D31D721FC0FCA25D9438D5E0698553A932B116170CFA1C4EEC5F5D64BAC14B1ADF9AEE9668547FBD5644DA15AE8B0FA45ECBDF40FFBE5072F0804BCEBA4FD5F444A8C227D";
	public static String E = "010001";
	// 交易错误码与对外错误码的对应表
	public final static int[] errcode = {-201,-202, -203, -204, -205, -206, -207, -208, -209, -208};
	public final static int[] tradeerrcode = {-1,-2, -3, -4, -5, -6, -7, -8, -9,-10};
	/**
	 * Returns "-1" when code is null. Otherwise it scans tradeerrcode for the parsed value and
	 * returns the errcode entry at the same index, so "-3" becomes "-203". A value with no match
	 * comes back unchanged, so "-11" stays "-11". A non-numeric code makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public static String errorCodeChange(String code) { 
		String error_code = "-1";
		if(code!=null){
			boolean istrue = false;
			int ocode = Integer.valueOf(code);
			for(int i=0;i<tradeerrcode.length;i++){
				if (tradeerrcode[i]==ocode) {
					error_code = String.valueOf(errcode[i]);
					istrue = true;
					break;	
				}
			}
			if (!istrue) {
				error_code = code;
			} 
			return error_code;
		}else{
			return error_code;
		}
	}
	public static String clickPriceAccount;

	public byte[] challenge_info() {
		// The packet is a 4-byte length, a 2-byte type and 128 bytes reserved for the RSA
		// ciphertext, 134 in all.
		int PkgSize = 4 + 2 + 128;
		byte[] Info = new byte[PkgSize];

		String HEADENDMARK = "asia";
		// MDPType MDPType 2字节
		byte[] lenData = NumberUtil.intToByteArray(PkgSize, 4);

		byte[] protocalData = NumberUtil.intToByteArray(_MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER, 2);


		// 指向加密内容包的包头（见下），即包头标识符“asia”

		byte[] HEADENDMARKData = NumberUtil.fillBytesByZero(HEADENDMARK.getBytes(), 4);

		// 客户端的日期（4字节，填零）

		byte[] DateData = NumberUtil.fillBytesByZero(new byte[0], 4);

		// 验证信息（24字节，填零）

		byte[] ChallengeInfoData = NumberUtil.fillBytesByZero(new byte[0], 24);

		// 客户端生成的DES密钥（二进制）

		byte[] KeyData = DES.keyBytes;

		// 整个加密内容块
		byte[] contentinfo = new byte[4 + 4 + 24 + 24 + 4];

		NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 0);
		NumberUtil.arrayCopy(DateData, contentinfo, 4);
		NumberUtil.arrayCopy(ChallengeInfoData, contentinfo, 8);
		NumberUtil.arrayCopy(KeyData, contentinfo, 32);
		NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 56);

		RSA rsa = RSA.getInstance();
		byte[] EncryptInfo = null;
		try {
			// If key setup or encryption throws, the exception is only printed and EncryptInfo
			// stays null.
			rsa.initPublicKey(N, E);
			EncryptInfo = rsa.encrypt(contentinfo);
		} catch (Exception e) {
			e.printStackTrace();
		}

		NumberUtil.arrayCopy(lenData, Info, 0);
		NumberUtil.arrayCopy(protocalData, Info, 4);
		NumberUtil.arrayCopy(EncryptInfo, Info, 6);
		return Info;
	}

	/**
	 * The inner packet is 6 header bytes plus domain.Package(); a 100-byte package gives a
	 * 106-byte inner packet with pagenumid as its type. The DES ciphertext then gets its own
	 * 6-byte header, so the outer length is always the ciphertext length plus 6.
	 */
	public static byte[] commonDomain(Domain domain, byte[] key, int pagenumid){
		

		// The domain's toString output is printed to standard output each time a packet is sent.
		System.out.println("发送协议包内容：" + domain.toString());
		
		byte[] page = domain.Package();
		int pageslen = page.length + 2 + 4;
		
		byte[] bytebuffer = new byte[pageslen];

		NumberUtil.arrayCopy(NumberUtil.intToByteArray(pageslen, 4), bytebuffer, 0);
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(pagenumid, 2), bytebuffer, 4);
		NumberUtil.arrayCopy(page, bytebuffer, 6);

		byte[] privatecontent = DES.encryptMode(key, bytebuffer);
		
		int pagesize = privatecontent.length + 2 + 4;
		byte[] bytepage = new byte[pagesize];
		
		byte[] len = NumberUtil.intToByteArray(pagesize, 4);
		
		byte[] pagenum = NumberUtil.intToByteArray(_MDPTYPE_CMS_ENCRYPTPKG, 2);
		NumberUtil.arrayCopy(len, bytepage, 0);
		NumberUtil.arrayCopy(pagenum, bytepage, 4);
		NumberUtil.arrayCopy(privatecontent, bytepage, 6);
		return bytepage;
	}
	
	/**
	 * The inner packet starts with a 4-byte size and puts pagenums in the 2-byte type slot. Next
	 * comes a 2-byte account length at offset 6, the account bytes at 8, and then the 4-byte start
	 * and end values directly after the account. Its DES ciphertext is wrapped like the other
	 * encrypted packets.
	 */
	public byte[] selecthistoryorder(int pagenums, String account,
			int starttimes, int endtimes, byte[] key) { 
		if (account == null || "".equals(account.trim())) {
			new NullPointerException("selecthistoryorder account is null! ");
		}

		byte[] accountbytebuffer = account.getBytes();
		int size = accountbytebuffer.length + 2 + 2 + 4 + 4;
		byte[] bytebuffer = new byte[size];
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(size, 4), bytebuffer, 0);
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(pagenums, 2), bytebuffer, 4);
		NumberUtil.arrayCopy(
				NumberUtil.intToByteArray(accountbytebuffer.length, 2), bytebuffer, 6);

		NumberUtil.arrayCopy(accountbytebuffer, bytebuffer, 8);
		byte[] starttime = NumberUtil.intToByteArray(starttimes, 4);
		NumberUtil.arrayCopy(starttime, bytebuffer, accountbytebuffer.length + 8);
		byte[] endtime = NumberUtil.intToByteArray(endtimes, 4);
		NumberUtil.arrayCopy(endtime, bytebuffer, accountbytebuffer.length + 8 + 4);

		byte[] privatecontentthrow = DES.encryptMode(key, bytebuffer);

		int pagesize_2 = privatecontentthrow.length + 2 + 4;
		byte[] privarebytebuffer = new byte[pagesize_2];
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(pagesize_2, 4),
				privarebytebuffer, 0);
		NumberUtil.arrayCopy(
				NumberUtil.intToByteArray(_MDPTYPE_CMS_ENCRYPTPKG, 2),
				privarebytebuffer, 4);
		NumberUtil.arrayCopy(privatecontentthrow, privarebytebuffer, 6);
		return privarebytebuffer;

	}

	
	
	
	/**
	 * 登录域 4+2+10+8+20+20+2+4，DES加密后封装为加密包
	 * @param username
	 * @param pwd
	 * @param deskey
	 * @return
	 */
	public static byte[] login_data(String username, String pwd,
			byte[] deskey) {

		// 4+2+10+8+20+20+2+4 = 70 bytes. The offsets are: length 0, type 4, user type 6, heartbeat
		// 16, user 24, password 44, version 64, language 66.
		int pagesize = 4 + 2 + 10 + 8 + 20 + 20 + 2 + 4;
		byte[] buffer_byte = new byte[pagesize];

		byte[] len = NumberUtil.intToByteArray(pagesize, 4);
		byte[] num_copy = NumberUtil.intToByteArray(_MDPTYPE_RESPONESELOGIN_PINGAN, 2);
		byte[] usertype = "Trading".getBytes();

		// "Trading" is zero-filled to the 10-byte user-type slot, which runs up to the heartbeat
		// at offset 16.
		usertype = NumberUtil.fillBytesByZero(usertype, 10);

		NumberUtil.arrayCopy(len, buffer_byte, 0);
		NumberUtil.arrayCopy(num_copy, buffer_byte, 4);
		NumberUtil.arrayCopy(usertype, buffer_byte, 6);
		
		// 心跳 默认 0.01
		NumberUtil.arrayCopy(NumberUtil.doubleToByte(0.01), buffer_byte,
				16); 
		
		//用户账号
		byte[] user = username.getBytes(); 
		// The username and password are each zero-filled to a 20-byte slot, at offsets 24 and 44.
		NumberUtil.arrayCopy(NumberUtil.fillBytesByZero(user, 20), buffer_byte, 24);

		//用户密码
		byte[] passwrdbyte = pwd.getBytes(); 
		NumberUtil.arrayCopy(NumberUtil.fillBytesByZero(passwrdbyte, 20), buffer_byte, 44);

		//版本号
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(1, 2), buffer_byte, 64);
		//语言
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(TraderUtil.language, 4), buffer_byte, 66);
		
		byte[] infocopy = null;
		// If encryption throws, the exception is only printed and infocopy stays null. The next
		// line then dereferences it.
		try {
			infocopy = DES.encryptMode(deskey, buffer_byte);
		} catch (Exception e) {

			e.printStackTrace();
		}
		// The outer packet is the ciphertext plus 6 header bytes, with type
		// _MDPTYPE_CMS_ENCRYPTPKG.
		int pagelen =infocopy.length+2+4;
		// 创建了一个byte 数组info 它将构建登录数据
		byte[] byteconect = new byte[pagelen];

		byte[] lenDatacopy =NumberUtil.intToByteArray(pagelen, 4);
		byte[] protocalDatacoyp = NumberUtil.intToByteArray(_MDPTYPE_CMS_ENCRYPTPKG, 2);

		NumberUtil.arrayCopy(lenDatacopy, byteconect, 0);
		NumberUtil.arrayCopy(protocalDatacoyp, byteconect, 4);
		NumberUtil.arrayCopy(infocopy, byteconect, 6);
		
		return byteconect;
	}

	/**
	 * This pattern gives day, month and four-digit year, each zero padded, with no separators.
	 */
	private String dateformat = "ddMMyyyy";

	/**
	 * Formats the current time in the JVM's default time zone. A new SimpleDateFormat is made on
	 * every call, so no formatter is shared between threads.
	 */
	public String getToday() {
		SimpleDateFormat sdf = new SimpleDateFormat(dateformat);
		String today = sdf.format(new Date());
		return today;
	}

}
