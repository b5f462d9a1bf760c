package com.fennoto.trader.pru;

/**
 * Message type codes and RSA key values for this package. The codes are package-private
 * compile-time constants, so code that uses them embeds the values and must be recompiled if one
 * changes.
 */
public class PRU_DataUtil {

	/**
	 * Handshake codes 31300 to 31303 run in sequence: client challenge, server challenge,
	 * challenge pass, encrypted package.
	 */
	static final int _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER = 31300;// client challenge server
	static final int _MDPTYPE_CMS_SERVER_CHALLENGE_CLIENT = 31301;// server challenge client
	static final int _MDPTYPE_PINGREQUEST = 10012;
	static final int _MDPTYPE_CMS_CHALLENGEPASS = 31302;
	static final int _MDPTYPE_CMS_ENCRYPTPKG = 31303;// encrypted package
	static final int _MDPTYPE_CMS_SERVERNOTIFY_INITFINISHED = 31010;
	static final int _MDPTYPE_CMS_SERVERNOTIFY_MESSAGE = 31003;
	/**
	 * Logon replies use 31001 and 31002, outside the 318xx block that holds the logon request
	 * 31800.
	 */
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_PASS = 31002;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_FAILE = 31001;

	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_LOGON = 31800;
	/**
	 * From 31801 on, each request code is followed by its failure code at +1 and its success code
	 * at +2. For example, order request is 31807, failure 31808, success 31809.
	 */
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CLIENTINFO = 31801;
	static final int _MDPType_CMS_AFE_ServerResponse_ClientInfo_Faile = 31802;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTINFO_OK = 31803;// client info response ok
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERTICKDATA = 31804;// order tick data request
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERTICKDATA_FAILE = 31805;// order tick data response faile
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERTICKDATA_OK = 31806;// order tick data response ok
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERREQUEST = 31807;// order request
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERREQUEST_FAILE = 31808;// order request response faile
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERREQUEST_OK = 31809;// order request response ok
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CONSIDERATIONREQUEST = 31810;// consideration request
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CONSIDERATIONREQUEST_FAILE = 31811;// consideration response faile
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CONSIDERATIONREQUEST_OK = 31812;// consideration response ok

	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERBOOK = 31813;// order book request
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERBOOK_FAILE = 31814;// order book faile
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERBOOK_OK = 31815;// order book response ok
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_HISORDERBOOK = 31816;// history order book
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISORDERBOOK_FAILE = 31817;// history order book response faile
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISORDERBOOK_OK = 31818;// history order book response ok

	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_HOLDING = 31819;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HOLDING_FAILE = 31820;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HOLDING_OK = 31821;
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CHANGEPASSWORD = 31822;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CHANGEPASSWORD_FAILE = 31823;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CHANGEPASSWORD_OK = 31824;
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_BUYINGPOWER = 31825;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_BUYINGPOWER_FAILE = 31826;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_BUYINGPOWER_OK = 31827;

	static final int _MDPTYPE_DOMAIN_TRANSFER = 31200;

	// RSA public key modulus and exponent (hex)
	String N = "BB8DAFD0D62ACA2B66D64AB55B100526F0C86D48B25FABDDBF2AB5C6F66732185823A9BE2A6B6C1D1657C42FEAC9770B468D99BDAED0A038B4F3E20D31D721FC0FCA25D9438D5E0698553A932B116170CFA1C4EEC5F5D64BAC14B1ADF9AEE9668547FBD5644DA15AE8B0FA45ECBDF40FFBE5072F0804BCEBA4FD5F444A8C227D";
	/**
	 * Hex 010001 is 65537. Unlike the codes above, N and E are neither static nor final, so they
	 * are read through an instance and can be reassigned.
	 */
	String E = "010001";
}
