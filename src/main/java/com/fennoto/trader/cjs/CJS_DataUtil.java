/*
 * Holds the CJS protocol's message-type codes, the attribute-name tables for orders, trades,
 * accounts and balances, and builds binary packets for it. Every packet begins with a 4-byte total
 * length and a 2-byte message type. challenge_info RSA-encrypts a block that carries DES.keyBytes.
 * login_data and commonDomain DES-encrypt an inner packet with the key they are passed and wrap it
 * in an outer packet of type _MDPTYPE_CMS_ENCRYPTPKG. errorCodeChange maps trade error codes
 * through two index-aligned tables.
 */
package com.fennoto.trader.cjs;

import com.fennoto.trader.DES;
import com.fennoto.trader.Domain;
import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.RSA;
import com.fennoto.trader.TraderUtil;

public class CJS_DataUtil {

	/**
	 * login_data uses this code as the message type of the inner, unencrypted login packet.
	 */
	public final static int _MDPTYPE_RESPONESELOGIN_PINGAN = 31000;

	public final static int _MDPType_CMS_Simulate_UserAccountsList = 31801;

	public final static int _MDPTYPE_CMS_SIMULATE_CLIENTREQUEST_LOGON = 31800;

	public final static int _MDPTYPE_CMS_SIMULATE_TODAYORDER = 31802;

	public final static int _MDPTYPE_CMS_SIMULATE_HISTORYORDER = 31803;

	public final static int _MDPTYPE_CMS_SIMULATE_TODAYTRADE = 31805;

	public final static int _MDPTYPE_CMS_SIMULATE_HISTORYTRADE = 31806;

	public final static int _MDPTYPE_CMS_SIMULATE_CLIENTREQUEST_SET_DEFAULT_ACCOUNT = 31820;// 选择交易账户

	public final static int _MDPTYPE_CMS_SIMULATE_CLIENTREQUEST_GETHISTORYORDER = 31804;// 获取历史委托

	public final static int _MDPTYPE_CMS_SIMULATE_CLIENTREQUEST_GETHISTORYTRADE = 31807;// 获取历史成交

	public final static int _MDPTYPE_CMS_CLIENTREQUEST_CHANGEPASSWORD = 31009;
	public final static int _MDPTYPE_DOMAIN_HOLDING_STOCK = 31004; // 用户持股信息Domain

	public final static int _MDPTYPE_CMS_STOCK_HOLDING_REQUEST = 31411;

	/**
	 * 用户拒绝登陆
	 */
	public final static int _MDPTYPE_CMS_SERVERRESPONSE_CLIENTLOGON_FAILE = 31001;

	/**
	 * 股票更新列表
	 */
	public final static int _MDPTYPE_CMS_STOCKRECORDS = 31005;

	public final static int _MDPTYPE_CMS_SERVERNOTIFY_MESSAGE = 31003;

	public final static int _MDPTYPE_CMS_SERVERNOTIFY_INITFINISHED = 31010;

	public final static int _MDPTYPE_CMS_RELOADCASHMOVEMENT = 31018; // 重载入款项请求
	public final static int _MDPTYPE_CMS_RELOADSECURITYMOVEMENT = 31021; // 重载股票移仓请求

	/***** 成交历史 *****/
	public static final int _MDPTYPE_CMS_LOAD_TRADE_HISTORY_REQUEST = 31417;// 请求成交历史开始

	public static final int _MDPType_CMS_NewTradeHistory = 31016; // 新的成交历史

	public static final int _MDPTYPE_CMS_TRADE_HISTORY_END = 31406;// 请求成交历史结束

	public static final int _MDPTYPE_CMS_LOAD_DETAILS_END = 31408; // 获取所有持股结束

	// 请求详情开始
	public static final int _MDPTYPE_CMS_LOAD_ORDER_DETAILS_REQUEST = 31416;

	public static final int _MDPTYPE_PINGREQUEST = 10012;
	public static final int _MDPTYPE_PINGREPOSE = 10013;
	/***** 登录 *****/
	public final static int _MDPTYPE_CMS_SERVERRESPONSE_CLIENTLOGON_PASS = 31002;

	public final static int _MDPTYPE_CMS_SERVERRESPONSE_CLIENTLASTLOGON = 31024;

	public final static int _MDPTYPE_CMS_SIMULATE_OGTCP_PLACEORDER = 31008;

	public static final int _MDPTYPE_CMS_REQUEST_LOADORDER_END = 31404;
	// 股票正常到位的
	public static final int _MDPTYPE_CMS_REQUEST_STOCKRECORD_END = 31402;
	/** 现金结余请求 */
	public final static int _MDPTYPE_CMS_CASH_BALANCE_REQUEST = 31409;
	/** 现金记录请求 */
	public final static int _MDPTYPE_CMS_CASH_MOVEMENT_REQUEST = 31413;
	/** 证券结存请求 */
	public final static int _MDPTYPE_CMS_STOCK_MOVEMENT_REQUEST = 31414;
	/** 訂單請求 */
	public final static int _MDPTYPE_CMS_TODAY_ORDER_REQUEST = 31415;

	public static final int _MDPTYPE_DOMAIN_TRANSFER = 31200;
	public static final int _MDPType_CMS_RealtimeCashMovement = 31019;
	public static final int _MDPType_CMS_RealtimeSecurityMovement = 31022;
	// 请求挑战能力
	public static final int _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER = 31300;
	public static final int _MDPTYPE_CMS_SERVER_CHALLENGE_CLIENT = 31301;
	public final static int _MDPTYPE_CMS_CHALLENGEPASS = 31302;
	public static final int mdf_type_group = 0x0009;
	/**
	 * Outer message type that commonDomain and login_data put in front of every DES-encrypted
	 * payload.
	 */
	public final static int _MDPTYPE_CMS_ENCRYPTPKG = 31303; // 加过密的包

	public static final String SR[] = { "SC", "QTY", "QTY_T_1", "QTY_T_2", "QOH", "AP", "PC" };

	/**** 委托交易 查询请求属性名 *****/
	public static final String[] CMSS_TO = { "OID", "AID", "DT", "TM", "SC", "OS", "OP", "OQ", "FQ", "OSQ", "OSS", "HT", "OTP", "IB", "MH", "FT" };

	/**** 成交交易 查询请求属性名 *****/
	public static final String[] CMSS_TT = { "OID", "AID", "DT", "TM", "SC", "OS", "OP", "FQ", "FE" };

	/**** 身份ID(AccountInfo)属性名****/
	public static final String[] CMSS_ACCOUNT_INFO = { "ID", "MT", "AT", "AN", "TCA", "LU", "APU", "MIU", "TS", "CPR", "GST", "GET", "HDS" };

	/**** 历史委托 查询请求属性名 *****/
	public static final String[] CMSS_HO = { "OID", "AID", "DT", "TM", "SC", "OS", "OP", "OQ", "FQ", "OSQ", "OSS", "HT", "OTP", "IB", "MH", "FT" };

	public static final String[] CMSS_HT = { "OID", "AID", "DT", "TM", "SC", "OS", "OP", "FQ", "FE" };

	// 历史收款 查询请求属性名 ---No id

	// 历史股票进出仓 查询请求属性名 ---No id

	public static final String[] SM = { "DT", "TD", "VD", "SC", "QT" };
	public static final String[] CM = { "DT", "TD", "VD", "CC", "AT" };

	public static final String[] blance_filed = { "accountId", "cashBalance", "buyCapacity", "mortgageValue", "creditValue", "cashOnHold", "totalValue", "t1Balance", "t2Balance",
			"mortgageLimit" };

	/**
	 * Index-aligned with blance_filed, so blance_filed[i] pairs with blance_filed_domain[i]; the
	 * string "null" marks a field with no domain key, for example cashBalance pairs with AB and
	 * totalValue with "null".
	 */
	public static final String[] blance_filed_domain = { "null", "AB", "PP", "MV", "CL", "COH", "null", "null", "null", "ME" };

	// RSA加密 公钥模数与指数
	public static String N = "BB8DAFD0D62ACA2B66D64AB55B100526F0C86D48B25FABDDBF2AB5C6F66732185823A9BE2A6B6C1D1657C42FEAC9770B468D99BDAED0A038B4F3E20D31D721FC0FCA25D9438D5E0698553A932B116170CFA1C4EEC5F5D64BAC14B1ADF9AEE9668547FBD5644DA15AE8B0FA45ECBDF40FFBE5072F0804BCEBA4FD5F444A8C227D";
	public static String E = "010001";

	/**
	 * errcode and tradeerrcode are parallel arrays: errorCodeChange finds a code's index in
	 * tradeerrcode and returns the errcode entry at that index.
	 */
	public static final int errcode[] = { -201, -202, -203, -204, -205, -206, -207, -208, -209, -208 };
	public static final int tradeerrcode[] = { -1, -2, -3, -4, -5, -6, -7, -8, -9, -10 };

	/**
	 * Returns "-1" for null, the mapped errcode entry for a known trade code, and the input
	 * unchanged otherwise; for example "-3" matches index 2 and gives "-203", while "-50" comes
	 * back as "-50".
	 */
	public static String errorCodeChange(String code) {
		String error_code = "-1";
		if (code != null) {
			boolean istrue = false;
			// Text that is not an integer throws NumberFormatException here, and this method does
			// not catch it.
			int ocode = Integer.valueOf(code).intValue();
			for (int i = 0; i < tradeerrcode.length; i++) {
				if (tradeerrcode[i] == ocode) {
					error_code = String.valueOf(errcode[i]);
					istrue = true;
					break;
				}
			}
			// istrue is set only when the loop found a match, so an unmatched code passes through
			// as it came in.
			if (!istrue) {
				error_code = code;
			}
			return error_code;
		}
		return error_code;
	}

	/**
	 * 挑战消息
	 */
	public byte[] challenge_info() {
		// 包头 4 + 2，RSA 加密后内容 128
		int PkgSize = 4 + 2 + 128;
		// Packet layout: length PkgSize (134) at offset 0, type
		// _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER at 4, and RSA ciphertext from 6 into the 128-byte
		// slot that PkgSize reserves.
		byte Info[] = new byte[PkgSize];
		/** 包尾部的标志 */
		String HEADENDMARK = "asia";
		byte[] lenData = NumberUtil.intToByteArray(PkgSize, 4);
		// protocal
		byte[] protocalData = NumberUtil.intToByteArray(_MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER, 2);
		// HEADERMARK
		byte[] HEADENDMARKData = NumberUtil.fillBytesByZero(HEADENDMARK.getBytes(), 4);

		// The date field and the 24-byte challenge field below are built from empty arrays, so the
		// plaintext carries no date or challenge value.
		byte[] DateData = NumberUtil.fillBytesByZero(new byte[] {}, 4);
		// pasdword
		byte[] ChallengeInfoData = NumberUtil.fillBytesByZero(new byte[] {}, 24);

		byte[] KeyData = DES.keyBytes;
		// Plaintext is 60 bytes: "asia" mark at 0, date at 4, challenge at 8, key at 32 and a
		// second "asia" mark at 56, so the marks frame the block at both ends.
		int rescoiyplen = 4 + 4 + 24 + 24 + 4;
		byte[] contentinfo = new byte[rescoiyplen];
		NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 0);
		NumberUtil.arrayCopy(DateData, contentinfo, 4);
		NumberUtil.arrayCopy(ChallengeInfoData, contentinfo, 8);
		// The DES key sent to the server is the static DES.keyBytes, copied into the 24-byte slot
		// between the challenge field and the trailing mark.
		NumberUtil.arrayCopy(KeyData, contentinfo, 8 + 24);
		NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 8 + 24 + 24);
		RSA rsa = RSA.getInstance();
		byte[] EncryptInfo = null;
		try {
			// The public key is set up from the hex strings N and E on every call, before the
			// plaintext is encrypted.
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
	 * Builds two layers: an inner packet of [length, pagenumid, domain.Package()] sized
	 * page.length + 6, which is DES-encrypted with desKey, then an outer packet of [length,
	 * _MDPTYPE_CMS_ENCRYPTPKG, ciphertext]. For a 20-byte body the inner length is 26 and the
	 * outer length is 6 plus the ciphertext length.
	 */
	public byte[] commonDomain(Domain domain, byte desKey[], int pagenumid) {
		// 消息体打包
		byte page[] = domain.Package();
		int pageslen = page.length + 2 + 4;
		byte bytebuffer[] = new byte[pageslen];
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(pageslen, 4), bytebuffer, 0);
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(pagenumid, 2), bytebuffer, 4);
		NumberUtil.arrayCopy(page, bytebuffer, 4 + 2);
		// 消息内容加密
		byte privatecontent[] = DES.encryptMode(desKey, bytebuffer);
		// The outer size comes from the ciphertext length, not from pageslen, so whatever length
		// DES.encryptMode returns is framed exactly.
		int pagesize = 4 + 2 + privatecontent.length;
		// 加密包封装
		byte bytepage[] = new byte[pagesize];
		byte len[] = NumberUtil.intToByteArray(pagesize, 4);
		byte pagenum[] = NumberUtil.intToByteArray(_MDPTYPE_CMS_ENCRYPTPKG, 2);
		NumberUtil.arrayCopy(len, bytepage, 0);
		NumberUtil.arrayCopy(pagenum, bytepage, 4);
		NumberUtil.arrayCopy(privatecontent, bytepage, 4 + 2);
		return bytepage;
	}

	/**
	 * 登陆包体
	 */
	public static byte[] login_data(String username, String pwd, byte deskey[]) {
		// The 70-byte login packet holds length at 0, type 31000 at 4, "Trading" in 10 bytes at 6,
		// the double 0.01 at 16, username in 20 bytes at 24, password in 20 bytes at 44, the
		// 2-byte value 1 at 64 and the 4-byte language at 66.
		int pagesize = 4 + 2 + 10 + 4 + 40 + 2 + 4 + 4;
		byte buffer_byte[] = new byte[pagesize];
		byte len[] = NumberUtil.intToByteArray(pagesize, 4);
		byte num_copy[] = NumberUtil.intToByteArray(_MDPTYPE_RESPONESELOGIN_PINGAN, 2);
		byte usertype[] = NumberUtil.fillBytesByZero("Trading".getBytes(), 10);
		NumberUtil.arrayCopy(len, buffer_byte, 0);
		NumberUtil.arrayCopy(num_copy, buffer_byte, 4);
		NumberUtil.arrayCopy(usertype, buffer_byte, 6);
		NumberUtil.arrayCopy(NumberUtil.doubleToByte(0.01), buffer_byte, 16);
		/** 字符串的编码需重新处理，不采纳统一编码 */
		NumberUtil.arrayCopy(NumberUtil.fillBytesByZero(username.getBytes(), 20), buffer_byte, 4 + 2 + 10 + 8);
		// The password starts 20 bytes after the username start, so each takes exactly its 20-byte
		// slot.
		NumberUtil.arrayCopy(NumberUtil.fillBytesByZero(pwd.getBytes(), 20), buffer_byte, 4 + 2 + 10 + 8 + 20);
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(1, 2), buffer_byte, 4 + 2 + 10 + 8 + 20 + 20);
		// TraderUtil.language is a static read at call time, so the language must be set before
		// this packet is built or the packet carries whatever value it held then.
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(TraderUtil.language, 4), buffer_byte, 4 + 2 + 10 + 8 + 40 + 2);
		byte infocopy[] = null;
		try {
			infocopy = DES.encryptMode(deskey, buffer_byte);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The outer wrapper matches commonDomain: 4-byte length, 2-byte _MDPTYPE_CMS_ENCRYPTPKG,
		// then the DES ciphertext starting at offset 6.
		int pagelen = 4 + 2 + infocopy.length;
		byte byteconect[] = new byte[pagelen];
		byte lenDatacopy[] = NumberUtil.intToByteArray(pagelen, 4);
		byte protocalDatacoyp[] = NumberUtil.intToByteArray(_MDPTYPE_CMS_ENCRYPTPKG, 2);
		NumberUtil.arrayCopy(lenDatacopy, byteconect, 0);
		NumberUtil.arrayCopy(protocalDatacoyp, byteconect, 4);
		NumberUtil.arrayCopy(infocopy, byteconect, 4 + 2);
		return byteconect;
	}

}
