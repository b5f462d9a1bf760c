/*
 * Collects the numeric packet type codes, short field-name keys and RSA public key parts used by
 * the trading protocol, and builds two kinds of outgoing packets. challenge_info RSA-encrypts a
 * fixed 60-byte block that carries DES.keyBytes and wraps it under the client-challenge type.
 * commonMakePackage wraps an XML body in an inner common-request frame, DES-encrypts that whole
 * frame with the given key, and wraps the cipher text under the encrypted-package type. Both
 * packets begin with a 4-byte total length and a 2-byte type code, written with
 * NumberUtil.intToByteArray.
 */
package com.fennoto.trade.comm.service;

import android.util.Log;

import com.fennoto.trade.comm.util.NumberUtil;

public class DataUtil {
	
	
	/**登陆响应包*/
	public static final int _MDPTYPE_RESPONESELOGIN_PINGAN				=	31000;
	/** 登录失败 */
	public static final int _MDPTYPE_CMS_SERVERRESPONSE_CLIENTLOGON_FAILE		=	31001;
	/** 登录成功 */
	public static final int _MDPTYPE_CMS_SERVERRESPONSE_CLIENTLOGON_PASS		=	31002;
	/** CMS下单请求包 */
	public static final int _MDPTYPE_CMS_SIMULATE_OGTCP_PLACEORDER				=	31008;
	/** 用户修改密码请求包 */
	public static final int _MDPTYPE_CMS_CLIENTREQUEST_CHANGEPASSWORD		=	31009;
	/**
	 * Package-private pair of common request and response codes; commonMakePackage writes the
	 * request code as the type of the inner frame, before encryption.
	 */
	static final int _MDPTYPE_CMS_COMMONREQUESTNUM					=	51000;
	static final int _MDPTYPE_CMS_COMMONRESPONSENUM					=	51001;	
	
	/** CMS域名资金转账消息类型 */
	public static final int _MDPTYPE_DOMAIN_TRANSFER						=	31200;
	/** CMS服务器初始化完成通知包 */
	public static final int _MDPTYPE_CMS_SERVERNOTIFY_INITFINISHED			=	31010;
	
	
	/** 服务端主动推送消息 */
	public static final int _MDPTYPE_CMS_SERVERNOTIFY_MESSAGE				=	31003;
	/** CMS请求持仓响应包 */
	public static final int _MDPTYPE_DOMAIN_HOLDING_STOCK					=	31004;
	/** CMS请求股票数据结束包 */
	public static final int _MDPTYPE_CMS_REQUEST_STOCKRECORD_END			=	31402;
	/** CMS请求股票响应包 */
	public static final int _MDPTYPE_CMS_STOCKRECORDS						=	31005;
	/** CMS请求委托数据结束包 */
	public static final int _MDPTYPE_CMS_REQUEST_LOADORDER_END				=	31404;
	
	
	/** CMS新增交易历史包 */
	public static final int _MDPType_CMS_NewTradeHistory					=	31016;
	/** CMS重新加载现金流水包 */
	public static final int _MDPTYPE_CMS_RELOADCASHMOVEMENT					=	31018;
	/** CMS新增现金流水包 */
	public static final int _MDPType_CMS_RealtimeCashMovement					=	31019;
	/** CMS重新加载证券流水包 */
	public static final int _MDPTYPE_CMS_RELOADSECURITYMOVEMENT					=	31021;
	/** CMS新增证券流水包 */
	public static final int _MDPType_CMS_RealtimeSecurityMovement					=	31022;
	
	/** CMS服务器登陆成功后推送用户上次登陆信息 */
	public static final int _MDPTYPE_CMS_SERVERRESPONSE_CLIENTLASTLOGON					=	31024;

	

	/** ENCRYPT_PKG */
	public static final int _MDPTYPE_CMS_ENCRYPTPKG							=	31303;
	/** server challenge client info */
	public static final int _MDPTYPE_CMS_SERVER_CHALLENGE_CLIENT			=	31301;
	/** challenge ok */
	public static final int _MDPTYPE_CMS_CHALLENGEPASS						=	31302;
	/** client challenge server */
	public static final int _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER			=	31300;
	
	
	/** ping request */
	public static final int _MDPTYPE_PINGREQUEST							=	10012;			// ping request
	/**
	 * Response code paired with the ping request code above.
	 */
	public static final int _MDPTYPE_PINGREPOSE								=	10013;			// ping response

	
	
	// 查询个人现金余额
	public static final int _MDPTYPE_CMS_CASH_BALANCE_REQUEST				=	31409;
	// 查询个人现金流水
	public static final int _MDPTYPE_CMS_CASH_MOVEMENT_REQUEST				=	31413;	
	//查询股票流水信息
	public static final int _MDPTYPE_CMS_STOCK_MOVEMENT_REQUEST			=	31414;
	//今日委托
	public static final int _MDPTYPE_CMS_TODAY_ORDER_REQUEST				=	31415;		
	//历史委托
	public static final int _MDPTYPE_CMS_LOAD_ORDER_DETAILS_REQUEST				=	31416;		
	//历史成交
	public static final int _MDPTYPE_CMS_LOAD_TRADE_HISTORY_REQUEST				=	31417;
	//查询股票持仓
	public static final int _MDPTYPE_CMS_STOCK_HOLDING_REQUEST				=	31411;	
	/** CMS 明细加载结束包 */
	public static final int _MDPTYPE_CMS_LOAD_DETAILS_END					=	31408;	
	/** CMS 交易历史结束包 */
	public static final int _MDPTYPE_CMS_TRADE_HISTORY_END					=	31406;
	
	/**
	 * Request code for the multi-currency query and the response code paired with it.
	 */
	public static final int _MDPTYPE_CMS_MORE_CURRENCY_REQUEST		=	31420;	
	public static final int _MDPTYPE_CMS_MORE_CURRENCY_RESPONSE		=	31027;		
	
	/** 模拟账户API请求包 */
	public static final int _MDPTYPE_CMS_SIMULATE_CLIENTREQUEST_LOGON									=	31800;
	/** 模拟账户资金余额返回包 */
	public static final int _MDPType_CMS_Simulate_UserAccountsList									=	31801;
	/** 模拟账户今日委托返回包 */
	public static final int _MDPTYPE_CMS_SIMULATE_TODAYORDER												=	31802;
	/** 模拟账户历史委托返回包 */
	public static final int _MDPTYPE_CMS_SIMULATE_HISTORYORDER												=	31803;
	/** 模拟账户获取历史委托请求包 */
	public static final int _MDPTYPE_CMS_SIMULATE_CLIENTREQUEST_GETHISTORYORDER									=	31804;  
	/** 模拟账户今日成交返回包 */
	public static final int _MDPTYPE_CMS_SIMULATE_TODAYTRADE															=	31805;
	/** 模拟账户历史成交返回包 */
	public static final int _MDPTYPE_CMS_SIMULATE_HISTORYTRADE															=	31806;
	/** 模拟账户获取历史成交请求包 */
	public static final int _MDPTYPE_CMS_SIMULATE_CLIENTREQUEST_GETHISTORYTRADE									=	31807;  
	/** 模拟账户设置默认账户请求包 */
	public static final int _MDPTYPE_CMS_SIMULATE_CLIENTREQUEST_SET_DEFAULT_ACCOUNT									=	31820;  

	public static final String[] SR = { "SC", "QTY", "QTY_T_1", "QTY_T_2",
			"QOH", "AP", "PC" };

	/**
	 * Field keys for order and trade records; CMSS_TO and CMSS_HO list the same keys in the same
	 * order, as do CMSS_TT and CMSS_HT.
	 */
	public static final String[] CMSS_TO = { "OID", "AID", "DT", "TM", "SC",
			"OS", "OP", "OQ", "FQ", "OSQ", "OSS", "HT", "OTP", "IB", "MH", "FT" };
	public static final String[] CMSS_TT = { "OID", "AID", "DT", "TM", "SC",
			"OS", "OP", "FQ", "FE" };
	public static final String[] CMSS_ACCOUNT_INFO = { "ID", "MT", "AT", "AN",
			"TCA", "LU", "APU", "MIU", "TS", "CPR", "GST", "GET", "HDS" };

	public static final String[] CMSS_HO = { "OID", "AID", "DT", "TM", "SC",
			"OS", "OP", "OQ", "FQ", "OSQ", "OSS", "HT", "OTP", "IB", "MH", "FT" };
	public static final String[] CMSS_HT = { "OID", "AID", "DT", "TM", "SC",
			"OS", "OP", "FQ", "FE" };
	public static final String[] SM = { "DT", "TD", "VD", "SC", "QT" };
	public static final String[] CM = { "DT", "TD", "VD", "CC", "AT" };
	/**
	 * Parallel to blance_filed_domain by index (both hold ten entries), so accountId pairs with
	 * the literal string "null", cashBalance with "AB" and mortgageLimit with "ME"; inserting or
	 * reordering an entry in one array means changing the other to match.
	 */
	public static final String[] blance_filed = { "accountId", "cashBalance",
			"buyCapacity", "mortgageValue", "creditValue", "cashOnHold",
			"totalValue", "t1Balance", "t2Balance", "mortgageLimit" };
	public static final String[] blance_filed_domain = { "null", "AB", "PP",
			"MV", "CL", "COH", "null", "null", "null", "ME" };
	// RSA公钥模数与指数
	public static String N = "BB8DAFD0D62ACA2B66D64AB55B100526F0C86D48B25FABDDBF2AB5C6F66732185823A9BE2A6B6C1D1657C42FEAC9770B468D99BDAED0A038B4F3E20D31D721FC0FCA25D9438D5E0698553A932B116170CFA1C4EEC5F5D64BAC14B1ADF9AEE9668547FBD5644DA15AE8B0FA45ECBDF40FFBE5072F0804BCEBA4FD5F444A8C227D";
	/**
	 * Passed as the exponent, together with the modulus N, to RSA.initPublicKey in challenge_info;
	 * both are public and non-final, so any code can replace them before the challenge is built.
	 */
	public static String E = "010001";

	public static final int[] errcode = { -201, -202, -203, -204, -205, -206,
			-207, -208, -209, -208 };
	public static final int[] tradeerrcode = { -1, -2, -3, -4, -5, -6, -7, -8,
			-9, -10 };

	/**
	 * Builds the client-challenge packet: 4-byte total length, 2-byte type 31300, then the RSA
	 * cipher text of a 60-byte content block starting at offset 6.
	 */
	public byte[] challenge_info() {
		byte[] lenData;
		byte[] protocalData;
		String headEndMark = "asia";
		byte[] headEndMarkData;
		byte[] dateData;
		byte[] challengeInfoData;
		byte[] keyData;
		byte[] contentinfo;
		byte[] info;
		byte[] EncryptInfo = null;
		// 10 + 4 + 60 + 60 = 134 bytes in all; only the 6 header bytes and the cipher text are
		// written, and any bytes the cipher text does not reach stay zero.
		int pkgSize = 10 + 4 + 60 + 60;
		info = new byte[pkgSize];

		lenData = NumberUtil.intToByteArray(pkgSize, 4);
		protocalData = NumberUtil.intToByteArray(_MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER, 2);
		headEndMarkData = NumberUtil.fillBytesByZero(headEndMark.getBytes(), 4);
		dateData = NumberUtil.fillBytesByZero(new byte[] {}, 4);
		challengeInfoData = NumberUtil.fillBytesByZero(new byte[] {}, 24);
		keyData = DES.keyBytes;
		// The copy offsets below fix the block layout: marker at 0 to 3, zero date at 4 to 7, zero
		// challenge at 8 to 31, DES.keyBytes from 32, and the marker again at 56 to 59, so the key
		// has 24 bytes before the trailing marker.
		contentinfo = new byte[60];

		NumberUtil.arrayCopy(headEndMarkData, contentinfo, 0);
		NumberUtil.arrayCopy(dateData, contentinfo, 4);
		NumberUtil.arrayCopy(challengeInfoData, contentinfo, 8);
		NumberUtil.arrayCopy(keyData, contentinfo, 32);
		NumberUtil.arrayCopy(headEndMarkData, contentinfo, 56);

		RSA RSAinstance = RSA.getInstance();

		// If the key setup or the encryption throws, the stack trace is printed and EncryptInfo
		// stays null, and that null is what gets copied at offset 6.
		try {
			RSAinstance.initPublicKey(N, E);
			EncryptInfo = RSAinstance.encrypt(contentinfo);
		} catch (Exception e) {
			e.printStackTrace();
		}

		NumberUtil.arrayCopy(lenData, info, 0);
		NumberUtil.arrayCopy(protocalData, info, 4);
		NumberUtil.arrayCopy(EncryptInfo, info, 6);

		return info;

	}

	// 公用的打包方法，将消息体组装成通用请求报文，经DES加密后封装为加密包
	public byte[] commonMakePackage(byte[] key, String xmlContent) {

		// Stays null if anything throws, so callers must check the result.
		byte[] bytepage = null;
		try {
			// Uses the platform default charset, and every length below counts bytes, not
			// characters.
			byte[] xmlBytes = xmlContent.getBytes();
			// Inner frame: 4-byte frame length, 2-byte type 51000, 4-byte body length, then the
			// body from offset 10; a 100-byte body gives 110 bytes, with 110 and 100 in the two
			// length fields.
			int totallen = xmlBytes.length + 4 + 2 + 4 ;

			byte[] byteBuffer = new byte[totallen];

			// 1、报文总长度（4位前缀）
			NumberUtil.arrayCopy(
					NumberUtil.intToByteArray(totallen, 4), byteBuffer, 0);

			NumberUtil.arrayCopy(
					NumberUtil.intToByteArray(_MDPTYPE_CMS_COMMONREQUESTNUM, 2),
					byteBuffer, 4);
			

		
			NumberUtil.arrayCopy(
					NumberUtil.intToByteArray(xmlBytes.length, 4),
					byteBuffer, 6);
			// 5、报文内容
			NumberUtil.arrayCopy(xmlBytes, byteBuffer, 10);

			// The whole inner frame, length prefix included, is encrypted, so the receiver reads
			// the inner lengths only after decrypting.
			byte[] privatecontent = DES.encryptMode(key, byteBuffer);

			// The outer length counts itself and the type field, so a 112-byte cipher text gives a
			// 118-byte packet with 118 in its first four bytes.
			int pagesize = 4 + 2 + privatecontent.length; // 4字节长度 + 2字节包类型 + 加密内容

			// 1、组装报文
			bytepage = new byte[pagesize];
			byte[] len = NumberUtil.intToByteArray(pagesize, 4);
			byte[] pagenum = NumberUtil.intToByteArray(
					_MDPTYPE_CMS_ENCRYPTPKG, 2);
			
			NumberUtil.arrayCopy(len, bytepage, 0);
			NumberUtil.arrayCopy(pagenum, bytepage, 4);
			NumberUtil.arrayCopy(privatecontent, bytepage, 6);

		} catch (Exception e) {
			// Errors are logged rather than rethrown, so a failure shows up to callers only
			// through the returned value.
			Log.e(this.getClass().getName() + "exec commonMakePackage method error ! ", ""+e);
		}
		return bytepage;

	}
}
