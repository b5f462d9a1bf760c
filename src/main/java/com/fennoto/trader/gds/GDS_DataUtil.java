/*
 * Builds binary request packets for the GDS trading protocol and holds its type codes, field-key
 * tables and login session values. Every packet starts with a 4-byte total length and a 2-byte
 * type code. login_data, commonDomain and selecthistoryorder first frame a body this way,
 * DES-encrypt it with the given key, then wrap the ciphertext in an outer frame of type
 * _MDPTYPE_CMS_ENCRYPTPKG. challenge_info instead RSA-encrypts a block carrying DES.keyBytes under
 * the public key N and E.
 */
package com.fennoto.trader.gds;

import com.fennoto.trader.DES;
import com.fennoto.trader.Domain;
import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.RSA;
import com.fennoto.trader.TraderUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GDS_DataUtil {
	/**
	 * Message type codes, written into the 2-byte type field of a packet header.
	 */
	public static final int _MDPTYPE_PINGREQUEST = 10012;			
	public static final int _MDPTYPE_PINGREPOSE = 10013;		
	
	/**
	 * Key-exchange codes: challenge_info sends the first, and every DES-wrapped packet here uses
	 * _MDPTYPE_CMS_ENCRYPTPKG as its outer type.
	 */
	public static final int _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER = 31300;
	public static final int _MDPTYPE_CMS_SERVER_CHALLENGE_CLIENT = 31301;
	public static final int _MDPTYPE_CMS_CHALLENGEPASS = 31302;
	public static final int _MDPTYPE_CMS_ENCRYPTPKG = 31303;
	
	public static final int _MDPTYPE_CMS_SERVERRESPONSE_CLIENTLOGON_FAILE = 31001;			//AuthenticationFailed 
	public static final int _MDPTYPE_CMS_SERVERRESPONSE_CLIENTLOGON_PASS = 31002;					//登录成功
	public static final int _MDPTYPE_CMS_SERVERNOTIFY_MESSAGE = 31003;					//主动推送消息
	public static final int _MDPTYPE_CMS_STOCKRECORDS = 31005;
	public static final int _MDPTYPE_CMS_SIMULATE_OGTCP_PLACEORDER = 31008;
	public static final int _MDPTYPE_CMS_SERVERNOTIFY_INITFINISHED = 31010;	

	public static final int _MDPTYPE_DOMAIN_HOLDING_STOCK = 31004;
	public static final int _MDPTYPE_CMS_REQUEST_STOCKRECORD_END = 31402;
	//欢迎
	public static final int _MDPTYPE_RESPONESELOGIN_PINGAN = 31000;
	
	//交易
	public static final int _MDPTYPE_DOMAIN_TRANSFER = 31200;
	public static final int _MDPTYPE_CMS_CLIENTREQUEST_CHANGEPASSWORD = 31009;
	public static final int _MDPTYPE_CMS_SERVERRESPONSE_CLIENTLASTLOGON = 31024;
	
	public static final int _MDPType_CMS_NewTradeHistory = 31016; 
	public static final int _MDPType_CMS_RealtimeCashMovement = 31019; 
	public static final int _MDPType_CMS_RealtimeSecurityMovement = 31022; 
	
	public static final int _MDPTYPE_CMS_RELOADCASHMOVEMENT = 31018;
	public static final int _MDPTYPE_CMS_RELOADSECURITYMOVEMENT = 31021;
	
	//持仓
	public static final int _MDPTYPE_CMS_STOCK_HOLDING_REQUEST = 31411;
	
	public static final int _MDPTYPE_CMS_CASH_BALANCE_REQUEST = 31409;
	
	public static final int _MDPTYPE_CMS_TODAY_ORDER_REQUEST = 31415;
	public static final int _MDPType_CMS_Client_MultiCurr_Request =31420; //获取多币种

	
	public static final int _MDPTYPE_CMS_STOCK_MOVEMENT_REQUEST = 31414;
	
	public static final int _MDPTYPE_CMS_CASH_MOVEMENT_REQUEST = 31413;
	
	public static final int _MDPTYPE_CMS_LOAD_ORDER_DETAILS_REQUEST = 31416;
	
	public static final int _MDPTYPE_CMS_LOAD_TRADE_HISTORY_REQUEST = 31417;
	
	public static final int _MDPTYPE_CMS_LOAD_DETAILS_END = 31408;
	
	public static final int _MDPTYPE_CMS_TRADE_HISTORY_END = 31406;
	
	public static final int _MDPTYPE_CMS_REQUEST_LOADORDER_END = 31404;
	
	/**
	 * Codes 31800 to 31820 are the simulated-account requests and replies.
	 */
	public static final int _MDPTYPE_CMS_SIMULATE_CLIENTREQUEST_LOGON =  31800;
	
	public static final int _MDPType_CMS_Simulate_UserAccountsList = 31801;
	
	public static final int  _MDPTYPE_CMS_SIMULATE_TODAYORDER = 31802;					//模拟账户 今日委托
	
	public static final int	_MDPTYPE_CMS_SIMULATE_TODAYTRADE = 31805;					//模拟账户 今日成交
	
	public static final int	_MDPTYPE_CMS_SIMULATE_HISTORYORDER = 31803;					//模拟账户 历史委托
	
	public static final int	_MDPTYPE_CMS_SIMULATE_HISTORYTRADE = 31806;					//模拟账户 历史成交
	
	public static final int _MDPTYPE_CMS_SIMULATE_CLIENTREQUEST_GETHISTORYORDER =31804;  	//模拟账户 查询历史委托
	
	public static final int _MDPTYPE_CMS_SIMULATE_CLIENTREQUEST_GETHISTORYTRADE =31807;  	//模拟账户 查询历史成交
	
	public static final int _MDPTYPE_CMS_SIMULATE_CLIENTREQUEST_SET_DEFAULT_ACCOUNT =31820; 	    //设置账户 缺省账户
	
	//持仓
	public static final String [] SR = { "SC", "QTY", "QTY_T_1", "QTY_T_2", "QOH", "AP" ,"PC"};
	
	/**
	 * Each array lists the field keys of one record kind in a fixed order; CMSS_TO and CMSS_HO
	 * hold the same keys, as do CMSS_TT and CMSS_HT.
	 */
	public static final String [] CMSS_TO={ "OID", "AID", "DT", "TM" ,"SC", "OS", "OP", "OQ", "FQ", "OSQ","OSS","HT","OTP","IB", "MH", "FT" };
	
	/**成交*/
	public static final String [] CMSS_TT={ "OID", "AID", "DT", "TM" ,"SC", "OS", "OP", "FQ" ,"FE"};
	
	public static final String []CMSS_ACCOUNT_INFO = {"ID","MT","AT","AN","TCA","LU","APU","MIU","TS","CPR","GST","GET","HDS"};
	
	public static final String []CMSS_HO={ "OID", "AID", "DT", "TM" ,"SC", "OS", "OP", "OQ", "FQ", "OSQ","OSS","HT","OTP", "IB", "MH", "FT" };
	
	public static final String []CMSS_HT={ "OID", "AID", "DT", "TM" ,"SC", "OS", "OP", "FQ" ,"FE"};
	
	//股票流水
	public static final String [] SM={"DT","TD","VD","SC","QT"};
	//资金流水
	public static final String [] CM={"DT","TD","VD","CC","AT"};
	
	//清算的字段，证券，获取的字段
	public static final String[] blance_filed = new String[]{"accountId","cashBalance","buyCapacity","mortgageValue","creditValue","cashOnHold","totalValue","t1Balance","t2Balance","mortgageLimit"};
	//资金
	public static final String[] blance_filed_domain = new String[]{"null","AB","PP","MV","CL","COH","null","null","null","ME"};
	
	//模的实登录码
	public static String pwd;
	//交易登录码
	public static String tradePwd;
	//登录交易码
	public static String tradeLoginId;
	//点价账户
	public static String clickPriceAccount;
	//交易用户名 
	public static String tradeUser;
	//sessionId
	public static String jsid;
	//trac码
	public static String trac;
	//公钥
	public static String N = "BB8DAFD0D62ACA2B66D64AB55B100526F0C86D48B25FABDDBF2AB5C6F66732185823A9BE2A6B6C1D1657C42FEAC9770B468D99BDAED0A038B4F3E20D31D721FC0FCA25D9438D5E0698553A932B116170CFA1C4EEC5F5D64BAC14B1ADF9AEE9668547FBD5644DA15AE8B0FA45ECBDF40FFBE5072F0804BCEBA4FD5F444A8C227D";		                            
	/**
	 * Public exponent in hex, paired with the modulus N; challenge_info passes both to
	 * RSA.initPublicKey.
	 */
	public static String E = "010001";
	
	/**协议电码对照 */
	public static final int[] errcode={-201,-202,-203,-204,-205,-206,-207,-208,-209,-208};
	/**
	 * Parallel to errcode: errorCodeChange translates the value at index i here into errcode[i].
	 */
	public static final int[] tradeerrcode={-1,-2,-3,-4,-5,-6,-7,-8,-9,-10};
	/**
	 * 错误码对照
	 * @param code
	 * @return
	 */
	public static String errorCodeChange(String code){
		// Returned unchanged when code is null.
		String error_code = "-1";
		if(code!=null){
			boolean istrue = false;
			// Parses the code as a decimal int, so a non-numeric string throws
			// NumberFormatException.
			int ocode = Integer.valueOf(code);
			// Linear search where the first matching index wins, e.g. "-3" matches index 2 and
			// yields "-203".
			for(int i=0;i<tradeerrcode.length;i++){
				if(tradeerrcode[i]==ocode){
					error_code = String.valueOf(errcode[i]);
					istrue=true;
					break;
				}
			}
			// Codes outside tradeerrcode, such as "-11" or "0", pass through unchanged.
			if(!istrue){
				error_code=code;
			}
			return error_code;
		}else{
			return error_code;
		}
	}
	

	/**
	 * Builds the fixed 134-byte key-exchange packet. It has a 6-byte header (length 134, type
	 * _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER), and the RSA ciphertext of a 60-byte block is copied
	 * in from offset 6.
	 */
	public byte[] challenge_info(){
		//报文固定长度。head(6)+rsa的密钥处理信息
		int PkgSize = 134;
		byte[] Info = new byte[PkgSize];
		
		//开始给头部列表信息赋值
		
		String HEADENDMARK = "asia";
		byte[] lenData = NumberUtil.intToByteArray(PkgSize, 4);
		byte[] protocalData = NumberUtil.intToByteArray(_MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER, 2);
		// The mark is zero-padded to 4 bytes and is used both to open and to close the 60-byte
		// plaintext.
		byte[] HEADENDMARKData = NumberUtil.fillBytesByZero(HEADENDMARK.getBytes(), 4);
		byte[] DateData = NumberUtil.fillBytesByZero(new byte[]{}, 4);
		byte[] ChallengeInfoData = NumberUtil.fillBytesByZero(new byte[]{}, 24);
		
		byte[] KeyData = DES.keyBytes;
		// Plaintext layout: mark at 0-3, zeroed date at 4-7, zeroed challenge at 8-31, key from
		// 32, then the mark again at 56-59, which leaves 24 bytes for the key.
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
		// The header fields go at offsets 0 and 4, and the ciphertext fills the packet from offset
		// 6.
		NumberUtil.arrayCopy(lenData, Info, 0);
		NumberUtil.arrayCopy(protocalData, Info, 4);
		NumberUtil.arrayCopy(EncryptInfo, Info, 6);
		return Info;
	}
	/**
	 * 公共打包
	 * @param domain 报文域
	 * @param key des的key
	 * @param pagenumid 协议号
	 * @return
	 */
	public static byte[] commonDomain(Domain domain,byte[] key,int pagenumid){
		System.out.println("发送协议包内容："+domain.toString());
		// Inner frame: the length is the payload plus the 6-byte header, followed by pagenumid as
		// the type; e.g. a 10-byte payload gives a length of 16.
		byte[] page = domain.Package();
		int pageslen = page.length+6;//整个包的长度
		byte[] bytebuffer = new byte[pageslen];
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(pageslen, 4), bytebuffer, 0);
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(pagenumid, 2), bytebuffer, 4);
		NumberUtil.arrayCopy(page, bytebuffer, 6);
		//加密中的des加密
		byte[] privatecontent = DES.encryptMode(key, bytebuffer);
		// Outer frame: the DES output gets its own 6-byte header with its own length and type
		// _MDPTYPE_CMS_ENCRYPTPKG, so the inner type code travels only inside the ciphertext.
		int pagesize = privatecontent.length+6;
		byte[] bytepage = new byte[pagesize];
		byte[] len = NumberUtil.intToByteArray(pagesize, 4);
		byte[] pagenum = NumberUtil.intToByteArray(GDS_DataUtil._MDPTYPE_CMS_ENCRYPTPKG, 2);
		NumberUtil.arrayCopy(len, bytepage, 0);
		NumberUtil.arrayCopy(pagenum, bytepage, 4);
		NumberUtil.arrayCopy(privatecontent, bytepage, 6);
		return bytepage;
	}
	/**
	 * 历史委托
	 * @param pagenums
	 * @param account
	 * @param starttimes
	 * @param endtimes
	 * @param key
	 * @return
	 */
	public byte[] selecthistoryorder(int pagenums,String account,int starttimes,int endtimes,byte[] key){
		if(account==null||"".equals(account.trim())){
			new NullPointerException("selecthistoryorder account is null! ");
		}
		// getBytes uses the platform default charset, so the length written at offset 6 is the
		// encoded byte count, not the character count.
		byte[] accountbytebuffer = account.getBytes();
		// Body layout: 4-byte length, pagenums in the 2-byte type slot, 2-byte account length, the
		// account bytes, then 4-byte start and end values. A 4-byte account gives 4+2+2+4+4+4 =
		// 20.
		int size = accountbytebuffer.length + 8+8;
		byte[] bytebuffer = new byte[size];
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(size, 4), bytebuffer, 0);
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(pagenums, 2), bytebuffer, 4);
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(accountbytebuffer.length, 2), bytebuffer, 6);
		
		NumberUtil.arrayCopy(accountbytebuffer, bytebuffer, 8);
		
		byte[] starttime = NumberUtil.intToByteArray(starttimes, 4);
		// Start and end follow the variable-length account, so their offsets shift with its byte
		// length.
		NumberUtil.arrayCopy(starttime, bytebuffer, 8+accountbytebuffer.length);
		byte[] endtime = NumberUtil.intToByteArray(endtimes, 4);
		NumberUtil.arrayCopy(endtime, bytebuffer, 8+accountbytebuffer.length+4);
		
		//des加密内容
		byte[] privatecontentthrow = DES.encryptMode(key, bytebuffer);
		// Wrapped as in commonDomain: an outer header of length and _MDPTYPE_CMS_ENCRYPTPKG, with
		// the ciphertext from offset 6.
		int pagesize_2 = privatecontentthrow.length + 6;
		byte[] privarebytebuffer = new byte[pagesize_2];
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(pagesize_2, 4), privarebytebuffer, 0);
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(GDS_DataUtil._MDPTYPE_CMS_ENCRYPTPKG, 2),privarebytebuffer , 4);
		NumberUtil.arrayCopy(privatecontentthrow, privarebytebuffer, 6);
		
		
		return privarebytebuffer;
	}
	
	/**
	 * 登录
	 * @param username
	 * @param pwd
	 * @param deskey
	 * @return
	 */
	public static byte[]login_data(String username,String pwd,byte[] deskey){
		// Fixed 70-byte login body: 6-byte header with type _MDPTYPE_RESPONESELOGIN_PINGAN,
		// 10-byte user type at 6, 8-byte version double at 16, 20-byte username at 24, 20-byte
		// password at 44, 2-byte value 1 at 64 and 4-byte TraderUtil.language at 66.
		int pagesize = 6 + 2 + 8 +20 + 20 + 8+2+4 ;
		byte[] buffer_byte = new byte[pagesize];
		byte[] len = NumberUtil.intToByteArray(pagesize, 4);
		byte[] num_copy = NumberUtil.intToByteArray(GDS_DataUtil._MDPTYPE_RESPONESELOGIN_PINGAN, 2);
		// "Trading" is 7 bytes and is zero-padded to fill the 10-byte slot that ends at offset 16.
		byte[] usertype = NumberUtil.fillBytesByZero("Trading".getBytes(), 10);
		NumberUtil.arrayCopy(len, buffer_byte, 0);
		NumberUtil.arrayCopy(num_copy, buffer_byte, 4);
		NumberUtil.arrayCopy(usertype, buffer_byte, 6);
		//系统版本号
		NumberUtil.arrayCopy(NumberUtil.doubleToByte(0.01), buffer_byte, 16);
		// Username and password each get a zero-padded 20-byte slot, so the offsets after them
		// stay fixed whatever their length.
		NumberUtil.arrayCopy(NumberUtil.fillBytesByZero(username.getBytes(), 20), buffer_byte, 24);
		NumberUtil.arrayCopy(NumberUtil.fillBytesByZero(pwd.getBytes(), 20), buffer_byte, 44);
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(1, 2), buffer_byte, 64);
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(TraderUtil.language, 4), buffer_byte, 66);
		
		byte[] infocopy =null;
		try {
			infocopy = DES.encryptMode(deskey, buffer_byte);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//传密的内容
		int pagelen = infocopy.length+6;
		byte[] byteconect = new byte[pagelen];
		byte[] lenDatacopy = NumberUtil.intToByteArray(pagelen, 4);
		byte[] protocalDatacoyp = NumberUtil.intToByteArray(GDS_DataUtil._MDPTYPE_CMS_ENCRYPTPKG, 2);
		NumberUtil.arrayCopy(lenDatacopy, byteconect, 0);
		NumberUtil.arrayCopy(protocalDatacoyp, byteconect, 4);
		NumberUtil.arrayCopy(infocopy, byteconect, 6);
		return byteconect;
	}
	
	/**
	 * Pattern for getToday: two-digit day, two-digit month and four-digit year, with no
	 * separators.
	 */
	private String dateformat = "ddMMyyyy";
	 /**
	  * Creates a new SimpleDateFormat on each call and formats the current time in the JVM default
	  * time zone.
	  */
	 public String getToday(){
		SimpleDateFormat sdf = new SimpleDateFormat(dateformat);
		return sdf.format(new Date());
	}
}
