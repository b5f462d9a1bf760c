/*
 * Builds the binary packets for a CSS server connection, plus lookup tables for protocol numbers,
 * order types and result codes. Every frame begins with a 4-byte total length and a 2-byte
 * protocol number, both written by NumberUtil.intToByteArray and placed with NumberUtil.arrayCopy.
 * challenge_info wraps DES.keyBytes in RSA under the fixed public key held in this object. The
 * commonDomain overloads DES-encrypt a framed Domain payload with a caller-supplied key and nest
 * it in an outer frame whose protocol number is always _MDPTYPE_CMS_ENCRYPTPKG.
 */
package com.fennoto.trader.css;

import com.fennoto.trader.DES;
import com.fennoto.trader.Domain;
import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.RSA;

import java.util.HashMap;
import java.util.Map;

public class CSS_DataUtil {
	static final int _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER = 31300; 															//客户端向服务器发送挑战信息包的协议号
	static final int _MDPTYPE_CMS_SERVER_CHALLENGE_CLIENT = 31301;     														//数据服务器对客户端解密结果回馈协议号
	static final int _MDPTYPE_CMS_CHALLENGEPASS = 31302;     																//加密连接通道验证通过
	static final int _MDPTYPE_CMS_ENCRYPTPKG = 31303;     																	//客户端与服务器加密数据包
	static final int _MDPTYPE_CMS_SERVERNOTIFY_MESSAGE = 31003;           													//服务器通知信息协议号
	
	static final int _MDPTYPE_CMS_SERVERNOTIFY_INITFINISHED = 31010;            											//加密传输中，服务器端初始化成功回馈信息
	
	
	static final int _MDPTYPE_PINGREQUEST = 10012;            																//PingPong消息请求


	static final int _MDPTYPE_DOMAIN_TRANSFER = 31200;            															//信息转发请求
	
	/******************** 登录登出 **********************/
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_FAILE = 31001;  											//用户登录响应失败
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_PASS = 31002;   											//用户登录响应成功

	 //DOMAIN用戶相關
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_LOGON = 31800;  														//登录请求
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CLIENTINFO = 31801;  													//获得用资信息
	static final int _MDPType_CMS_AFE_ServerResponse_ClientInfo_Faile = 31802;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTINFO_OK = 31803;
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERTICKDATA = 31804;     											//获得行情信息
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERTICKDATA_FAILE = 31805;  										//行情信息获得失败
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERTICKDATA_OK = 31806;           									//行情信息获得成功
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERREQUEST = 31807;           										//下单
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERREQUEST_FAILE = 31808;           								//下单失败
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERREQUEST_OK = 31809;           									//下单成功
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CONSIDERATIONREQUEST = 31810;           								//改单/删除
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CONSIDERATIONREQUEST_FAILE = 31811;           						//改单/删除 失败
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CONSIDERATIONREQUEST_OK = 31812;           							//改单/删除 成功
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERBOOK = 31813;           											//获取委托单
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERBOOK_FAILE = 31814;           								//获取委托单 失败
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERBOOK_OK = 31815;           									//获取委托单 成功
	
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_HISORDERBOOK = 31816;           										//获取历史委托单
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISORDERBOOK_FAILE = 31817;           								//获取历史委托单 失败
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISORDERBOOK_OK = 31818;           									//获取历史委托单 成功
	
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_HOLDING = 31819;           											//获取持仓
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HOLDING_FAILE = 31820;  												//持仓获得失败
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HOLDING_OK = 31821;           											//持仓信息获得成功
	
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CHANGEPASSWORD = 31822;        									//修改密码
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CHANGEPASSWORD_FAILE = 31823;										//修改密码失败
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CHANGEPASSWORD_OK = 31824;           									//修改密码成功
	
	
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_BUYINGPOWER = 31825;        										//获取购买力
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_BUYINGPOWER_FAILE = 31826;							//获取购买力失败
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_BUYINGPOWER_OK = 31827;           						//获取购买力成功
	
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_HISTORYORDER = 31828;        											//历史成交记录
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISTORYORDER_FAILE = 31829;											//历史成交数据拿取失败
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISTORYORDER_OK = 31830;           									//历史成交数据拿取成功
	
	/**
	 * Filled once by the static block below and never changed afterwards in this class; keys are
	 * order-type codes and values their Chinese labels, so get on any other code returns null.
	 */
	static final Map<String, String> TYPEMAP = new HashMap<String, String>();
	static{
		TYPEMAP.put("AO", "竞价盘");
		TYPEMAP.put("ALO", "竞价限价盘");
		TYPEMAP.put("LO", "限价盘");
		TYPEMAP.put("ELO", "增强限价盘");
		TYPEMAP.put("SLO", "特别限价盘");
	}
	
	//服务器错误码转换为本地错误码
	static final int MODIFY_PWD_STATE_TIMEOUT = -1;
	/**
	 * localCode and yingHuangCode are parallel arrays: entry i of yingHuangCode maps to entry i of
	 * localCode, so both must keep the same length and order.
	 */
	static final int localCode[] = {1,-1,-8,-201,-203,-204,-205,-206,-207,-208,-209};
	static final int yingHuangCode[] = {1,0,-2,-1,-3,-4,-5,-6,-7,-8,-9};
	/**
	 * Linear search returning the local code at the first matching index. For example, -2 sits at
	 * index 2 and gives -8, and -9 gives -209. A server 0 gives -1, which is the same value
	 * returned for any unmatched code such as 5.
	 */
	public static int errorChange(int code) {
		int flag = MODIFY_PWD_STATE_TIMEOUT;
		 for(int i=0;i<yingHuangCode.length;i++){
			 if(yingHuangCode[i]==code){
				 flag = localCode[i]; 
				 break;
			 }
		 }
		return flag;
	}
			
	/**
	 * Hex strings handed as they are to RSA.initPublicKey in challenge_info; as instance fields
	 * each CSS_DataUtil holds its own pair.
	 */
	String rsaModulus = "BB8DAFD0D62ACA2B66D64AB55B100526F0C86D48B25FABDDBF2AB5C6F66732185823A9BE2A6B6C1D1657C42FEAC9770B468D99BDAED0A038B4F3E20D31D721FC0FCA25D9438D5E0698553A932B116170CFA1C4EEC5F5D64BAC14B1ADF9AEE9668547FBD5644DA15AE8B0FA45ECBDF40FFBE5072F0804BCEBA4FD5F444A8C227D";// 模
	String rsaExponent = "010001";

	/**
	 * 创建挑战包
	 */
	public byte[] challenge_info() {

		// The packet is 4 bytes of length, 2 bytes of protocol number and 128 bytes left for the
		// RSA output, so the length field always reads 134.
		int pkgSize = 134;
		byte info[] = new byte[pkgSize]; 
		byte lenData[], protocalData[], headEndMarkData[], dateData[], challengeInfoData[], keyData[];
		// 134 - 74 gives a 60-byte plaintext for RSA.
		byte contentInfo[] = new byte[pkgSize - 74];
		byte encryptInfo[] = null;
		// 标识
		String headEndMark = "asia";
		
		// 数据
		lenData = NumberUtil.intToByteArray(pkgSize, 4);
		
		// 协议
		protocalData = NumberUtil.intToByteArray(_MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER, 2);
		
		// 头尾
		headEndMarkData = NumberUtil.fillBytesByZero(headEndMark.getBytes(), 4);
		
		// 时间
		dateData = NumberUtil.fillBytesByZero(new byte[0], 4);
		
		// 信息
		challengeInfoData = NumberUtil.fillBytesByZero(new byte[0], 24);
		
		// DES key (byte[])
		keyData = DES.keyBytes;
		
		// 合并
		NumberUtil.arrayCopy(headEndMarkData, contentInfo, 0);
		// Plaintext layout: mark at 0-3, zero date at 4-7, 24 zero bytes at 8-31, key from 32, and
		// the mark repeated at 56-59, leaving 24 bytes for the key before the trailing mark.
		NumberUtil.arrayCopy(dateData, contentInfo, 4);
		NumberUtil.arrayCopy(challengeInfoData, contentInfo, 8);
		NumberUtil.arrayCopy(keyData, contentInfo, 32);
		NumberUtil.arrayCopy(headEndMarkData, contentInfo, 56);

		// RSA 加密
		RSA rsa = RSA.getInstance();
		// Errors from key setup or encryption are printed and not rethrown, and encryptInfo then
		// stays null.
		try {
			rsa.initPublicKey(rsaModulus, rsaExponent);
			encryptInfo = rsa.encrypt(contentInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 完整包组装
		NumberUtil.arrayCopy(lenData, info, 0);
		NumberUtil.arrayCopy(protocalData, info, 4);
		// The RSA output goes straight after the 6-byte header.
		NumberUtil.arrayCopy(encryptInfo, info, 6);

		return info;

	}

	/**
	 * 通用包组装
	 */
	public byte[] commonDomain(Domain domain, byte[] key, int pagenumid) {
		/* DOMAIN 数据组装 */
		byte[] page = new byte[0];
		// A null domain gives an empty payload, so the inner frame is just its 6-byte header.
		if(domain!=null)
			page = domain.Package();
		
		// The length counts its own 4 bytes and the 2-byte protocol number, so a 10-byte payload
		// gives 16.
		int pageslen = 4 + 2 + page.length;
		// 封包，未加密部分
		byte[] bytebuffer = new byte[pageslen];
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(pageslen, 4), bytebuffer, 0);//包长度
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(pagenumid        , 2), bytebuffer, 4);							 //协议号
		NumberUtil.arrayCopy(page, bytebuffer, 6);

		/* DES 数据加密 */
		byte[] privatecontent = DES.encryptMode(key, bytebuffer);

		/* 外层加密后数据组装,准备发送请求 */
		int pagesize = 4 + 2 + privatecontent.length;
		// The outer length covers the ciphertext plus the 6-byte header; a 24-byte ciphertext, for
		// example, gives 30.
		byte[] bytepage = new byte[pagesize];

		byte len[] = NumberUtil.intToByteArray(pagesize, 4);
		// The outer frame always carries _MDPTYPE_CMS_ENCRYPTPKG; the caller's pagenumid exists
		// only inside the DES-encrypted inner frame.
		byte pagenum[] = NumberUtil.intToByteArray(_MDPTYPE_CMS_ENCRYPTPKG, 2);
	
		NumberUtil.arrayCopy(len, bytepage, 0);								 //包长度
		NumberUtil.arrayCopy(pagenum, bytepage, 4);							 //协议号
		
		
		NumberUtil.arrayCopy(privatecontent, bytepage, 6);					 //数据
		
		return bytepage;
	}
	
	
	
	/**
	 * 通用包组装(带有时间)
	 */
	public byte[] commonDomain(Domain domain, byte[] key, int pagenumid,Integer starttimes,Integer endtimes) {
		/* DOMAIN 数据组装 */
		byte[] page = new byte[0];
		if(domain!=null)
			page = domain.Package();
		// Eight bytes are reserved only when both times are given; if either is null, neither time
		// is written and the layout matches the shorter overload.
		int padd = 0;
		if(starttimes!=null&&endtimes!=null)
			padd = 4*2;
		
		int pageslen = 4 + 2 + padd + page.length;
		// 封包，未加密部分
		byte[] bytebuffer = new byte[pageslen];
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(pageslen, 4), bytebuffer, 0);//包长度
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(pagenumid        , 2), bytebuffer, 4);							 //协议号
		if(starttimes!=null&&endtimes!=null){
			// Start time fills bytes 6-9 and end time bytes 10-13; the payload then begins at 14,
			// so a 10-byte payload with times gives pageslen 24.
			NumberUtil.arrayCopy(NumberUtil.intToByteArray(starttimes        , 4), bytebuffer, 6); 
			NumberUtil.arrayCopy(NumberUtil.intToByteArray(endtimes        , 4), bytebuffer, 10);
		}
		NumberUtil.arrayCopy(page, bytebuffer, 6+padd);

		/* DES 数据加密 */
		byte[] privatecontent = DES.encryptMode(key, bytebuffer);

		/* 外层加密后数据组装,准备发送请求 */
		int pagesize = 4 + 2 + privatecontent.length;
		byte[] bytepage = new byte[pagesize];

		byte len[] = NumberUtil.intToByteArray(pagesize, 4);
		byte pagenum[] = NumberUtil.intToByteArray(_MDPTYPE_CMS_ENCRYPTPKG, 2);
	
		NumberUtil.arrayCopy(len, bytepage, 0);								 //包长度
		NumberUtil.arrayCopy(pagenum, bytepage, 4);							 //协议号
		// Apart from the time fields, the outer frame is assembled exactly as in the shorter
		// overload.
		NumberUtil.arrayCopy(privatecontent, bytepage, 6);					 //数据
		
		return bytepage;
	}
	
}
