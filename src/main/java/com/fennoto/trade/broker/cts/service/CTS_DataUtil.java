/*
 * Builds and checks the binary frames a trading client exchanges with a CTS server. Every frame
 * starts with a 4-byte total length and a 2-byte protocol number. commonDomain and
 * commonMakePackage build a plain frame, DES-encrypt it with the caller's key, and wrap the cipher
 * text in an outer frame tagged _MDPTYPE_CMS_ENCRYPTPKG. challenge_info builds the handshake
 * frame, RSA-encrypting a block that carries DES.keyBytes under the modulus N and exponent E. The
 * protocol constants also drive isProtocalMatched, which pairs a request number with its accepted
 * replies, while errorChange maps server result codes to local ones.
 */
package com.fennoto.trade.broker.cts.service;

import android.util.Log;

import com.fennoto.trade.comm.service.DES;
import com.fennoto.trade.comm.service.Domain;
import com.fennoto.trade.comm.util.NumberUtil;

import java.util.HashMap;

/**
 * 数据工具类
 * */
public class CTS_DataUtil {
	//公用的协议号
	final static int _MDPTYPE_DOMAIN_TRANSFER 	  = 31200;	
	static final int _MDPTYPE_PINGREQUEST    	  = 10012;
	/**
	 * Protocol number that commonMakePackage writes into every frame it builds, before encryption.
	 */
	static final int _MDPTYPE_CMS_COMMONREQUESTNUM	= 51000;
	
	
	
	
	//publicExponent=65537 	转16进制后就是010001。
	final static String E = "010001";
	//RSA公钥模数（16进制）
	final static String N = "BB8DAFD0D62ACA2B66D64AB55B100526F0C86D48B25FABDDBF2AB5C6F66732185823A9BE2A6B6C1D1657C42FEAC9770B468D99BDAED0A038B4F3E20D31D721FC0FCA25D9438D5E0698553A932B116170CFA1C4EEC5F5D64BAC14B1ADF9AEE9668547FBD5644DA15AE8B0FA45ECBDF40FFBE5072F0804BCEBA4FD5F444A8C227D";
	
	
	/**
	 * In isProtocalMatched this shares a case with ORDERENQ and TRADE_MAXBUYQTY, and all three
	 * accept only a _MDPTYPE_DOMAIN_TRANSFER reply.
	 */
	static final int _MDPType_CMS_ClientRequest_Commition = 31075;
		//客户端发送服务器请求
	static final 	int _MDPTYPE_CMS_AFE_CLIENTREQUEST_LOGON               = 31000;//交易用户发起登录请求
	static final 	int _MDPTYPE_CMS_AFE_CLIENTREQUEST_HOLDING             = 21000;//获取持仓
	static final 	int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERREQUEST 	   = 31008;//交易下单
	static final 	int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CHANGEPASSWORD      = 31009;//修改密码
	static final 	int _MDPTYPE_CMS_AFE_CLIENTREQUEST_HISORDERBOOK   	   = 31012;//历史委托
	static final 	int _MDPTYPE_CMS_AFE_CLIENTREQUEST_EXCHANGE_RATE  	   = 31014;//查询汇率
	static final 	int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERBOOK   	       = 31813;//获取当前委托
	static final 	int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERENQ   	       = 31071;//获取今日委托
	static final 	int _MDPTYPE_CMS_AFE_CLIENTREQUEST_TRADE_ACCOUNT_LIST  = 31068;//查询资金账号列表
	static final 	int _MDPTYPE_CMS_AFE_CLIENTREQUEST_TRADE_MAXBUYQTY     = 31072;//查询最大可买
	static final 	int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CASHMOVEMENT        = 31073;//限制现金流水
	static final 	int _MDPTYPE_CMS_AFE_CLIENTREQUEST_STOCKMOVEMENT       = 31074;//限制股票流水
	
	static final 	int _MDPTYPE_CMS_AFE_CLIENTREQUEST_BUYINGPOWER  	   = 31825;//购买力查询
	static final 	int _MDPTYPE_CMS_AFE_CLIENTREQUEST_HISTORYORDER  	   = 31828;//历史订单查询
	static final 	int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CONSIDERATIONREQUEST = 31810;//考虑段时间,即返回的ok在先.
	static final 	int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CLIENTINFO  	       = 31801; //客户信息查询
	static final 	int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERTICKDATA  	   = 31804; //委托tick数据
	
	
	//客户端发送服务器请求
	

    //服务器发送客户端请求
	final static 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_FAILE  			= 31001;		//服务器回复客户端登陆失败
	final static 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_PASS 				= 31002;    		//服务器回复客户端登陆成功
	final static 	int _MDPTYPE_CMS_SERVERNOTIFY_MESSAGE 			= 31003;   			//服务器通知客户端普通信息
	final static 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLEAR_STOCKLIST_REPORT   		= 31004;			//登录有效期内反馈清空股票列表请求结果
	final static 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKLIST_REPORT   				= 31005;			//中间件发送股票列表数据给前台
	final static 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDER_REPORT 					= 31006;			//中间件发送委托通知
	final static 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_FILLED_REPORT  					= 31011;			//中间件发送成交通知
	final static 	int _MDPTYPE_CMS_SERVERNOTIFY_INITFINISHED 		= 31010;			//通知客户端对接服务器初始化完毕
	final static 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_FUNDSHISTORY_CLEAR_REPORT       = 31017;			//清除当前查询的资金流水信息
	final static 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKHISTORY_CLEAR_REPORT       = 31020;			//清除当前查询的股票流水信息
	final static 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_FUNDSHISTORY_LOGON_REPORT 		= 31018;			//返回查询资金流水以准备好通歌
	final static 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_FUNDSHISTORY_REPORT             = 31019;			//资金流水实时请求
	final static 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKHISTORY_LOGON_REPORT 		= 31021;			//返回查询数据以准备好通歌
	final static 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKHISTORY_REPORT             = 31022;			//股票流水实时请求
	final static 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CASHMOVEMENT                    = 31018;			//返回现金流水记录
	final static 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_LASTLOGON_REPORT                    = 31024;			//最近一次登录信息
	
	
	
	
	
	
	//中间件收到请求后回应前台倾向于服务器推报文（即客户端会收到两次通知）
	static final 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_TRADE_AFTERORDERED  			= 31016;			//中间件已经收到下单答复
	/**
	 * The OK/FAILE pairs below use adjacent numbers, with the failure number one lower: 31809 is
	 * ok and 31808 is failure, 31815 and 31814, and so on down to 31824 and 31823.
	 */
	static final 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERREQUEST_OK	  				= 31809;			//中间件收到下单，报文回复ok
	static final 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERREQUEST_FAILE	  			= 31808;			//中间件收到下单，报文回复失败
	static final 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERBOOK_OK                    = 31815;			//中间件收到，获取当前委托请求，报文回复ok
	static final 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERBOOK_FAILE  				= 31814;			//中间件收到，获取当前委托请求，报文回复失败
	static final 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERTICKDATA_OK   				= 31806;			//中间件收到，tick数据请求，报文回复ok
	static final 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERTICKDATA_FAILE  			= 31805;			//中间件收到，tick数据请求，报文回复失败
	static final 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISORDERBOOK_OK  				= 31818;			//中间件收到，历史委托请求，报文回复ok
	static final 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISORDERBOOK_FAILE  			= 31817;			//中间件收到，历史委托请求，报文回复失败
	
	static final 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HOLDING_OK    				= 31821;			//持仓信息	
	static final 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HOLDING_FAILE    			= 31820;			//持仓信息	
	static final 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_EXCHANGE_RATE  				= 31028;			//汇率信息的回复	
	static final 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_BUYINGPOWER_OK  				= 31827;			//购买力信息的回复ok	
	static final 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_BUYINGPOWER_FAILE  				= 31826;			//购买力信息的回复faile	
	static final 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CONSIDERATIONREQUEST_OK  		= 31812;			//考虑购买力信息的回复ok	
	static final 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CONSIDERATIONREQUEST_FAILE		= 31811;			//考虑购买力信息的回复faile	
	static final 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISTORYORDER_OK  				= 31830;			//历史订单ok	
	static final 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISTORYORDER_FAILE  			= 31829;			//历史订单faile	
	static final 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTINFO_OK  					= 31803; //客户端信息回复ok
	static final 	int _MDPType_CMS_AFE_ServerResponse_ClientInfo_Faile  				= 31802; //客户端信息回复faile

	static final 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CHANGEPASSWORD_OK  				= 31824; //修改密码成功
	static final 	int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CHANGEPASSWORD_FAILE  			= 31823; //修改密码失败
	
	/**
	 * Has the same value as _MDPTYPE_DOMAIN_TRANSFER, so a check against either name accepts
	 * 31200.
	 */
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_MARKETINFO_REPORT				  	= 31200;
	//服务器发送客户端请求
	
	static final int _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER = 31300;
	/**
	 * 31300 to 31303 form the handshake and encryption group: challenge_info sends 31300, and both
	 * package builders tag their outer frame with 31303.
	 */
	static final int _MDPTYPE_CMS_SERVER_CHALLENGE_CLIENT = 31301;
	static final int _MDPTYPE_CMS_CHALLENGEPASS = 31302;
	static final int _MDPTYPE_CMS_ENCRYPTPKG = 31303;
	
	/**
	 * Maps an order-type code such as "LO" to its Chinese display label, and is filled once by the
	 * static block below.
	 */
	final static HashMap<String,String> TYPEMAP = new HashMap<String, String>();  
	
	static{
		TYPEMAP.put("AO", "竞价盘");
		TYPEMAP.put("ALO", "竞价限价盘");
		TYPEMAP.put("LO", "限价盘");
		TYPEMAP.put("ELO", "增强限价盘");
		TYPEMAP.put("SLO", "特别限价盘");
	 }
	/**
	 * 异常码转换
	 * */
	final static int[] localCode = new int[]{1,-1,-8,-201,-203,-204,-205,-206,-207,-208,-209};
	/**
	 * Parallel lookup tables for errorChange: the server code at index i in yingHuangCode becomes
	 * localCode[i], so both arrays must keep the same length and order.
	 */
	final static int[] yingHuangCode = new int[]{1,0,-2,-1,-3,-4,-5,-6,-7,-8,-9};
	
	/**
	 * Linear search of yingHuangCode, where the first match returns the local code at the same
	 * index and any code not listed falls back to -1. Example: pkg -2 sits at index 2, so -8 is
	 * returned, while pkg 0 and an unknown pkg 42 both give -1.
	 */
	public static int errorChange(int pkg){
		int errorcode = -1;
		for(int i=0;i<yingHuangCode.length;i++){
			if(yingHuangCode[i] == pkg ){
				errorcode = localCode[i];
				break;
			}
		}
		return errorcode;
	};
	
	
	/**
	 * 
	 * 加密公共部分
	 * @return	byte[]	最终需要发送的数据
	 * */
	public static byte[] commonDomain(Domain pkg,byte[] keyBytes,int pagenumid){
		// Starts empty so that a null pkg still yields a 6-byte header-only inner frame, which is
		// then encrypted like any other.
		byte[] temp = new byte[]{};
		
		//内容 帧长度 	业务包ID	报文    
		if(pkg != null)	temp = pkg.Package();

		// The length field counts the whole inner frame including its own 6 header bytes, so a
		// 10-byte body gives 16.
		final int pageslen = temp.length + 6;
		byte[] bytebuffer = new byte[pageslen];
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(pageslen, 4), bytebuffer, 0);	//4字节长度
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(pagenumid, 2), bytebuffer, 4);	//2字节协议
		NumberUtil.arrayCopy(temp, bytebuffer, 6);	//拷贝业务数据
		
		//获取其中需要加密的部分
		byte[] privatecontent =  DES.encryptMode(keyBytes, bytebuffer);
		//整个包长度

		int pagesize = privatecontent.length + 6;
		// The outer frame is sent in clear: its length is the cipher-text length plus 6 and its
		// protocol is always _MDPTYPE_CMS_ENCRYPTPKG, so pagenumid is readable only after
		// decryption.
		byte[] bytepage = new byte[pagesize];
		byte[] len = NumberUtil.intToByteArray(pagesize,4);	//4字节长度
		byte[] pagenum = NumberUtil.intToByteArray(_MDPTYPE_CMS_ENCRYPTPKG, 2);	//2字节协议
		NumberUtil.arrayCopy(len, bytepage, 0);
		NumberUtil.arrayCopy(pagenum, bytepage, 4);
		NumberUtil.arrayCopy((privatecontent), bytepage, 6);
		return bytepage;
	}
	

	
	/**
	 * 判断响应协议号所对应的请求协议号是否匹配。
	 * @param requestProtocal 请求协议号
	 * @param responseProtocal 相应协议号
	 * @return false 不匹配，true 匹配。
	 * */
	public static boolean isProtocalMatched(int requestProtocal,int responseProtocal){
		// Returns true only for the listed request/reply pairs, and a request number without a
		// case, such as 31009, never matches. Example: request 31000 with reply 31002 gives true,
		// but with reply 31006 it gives false.
		boolean isMatched = false;
		switch (requestProtocal) {
		case _MDPTYPE_CMS_AFE_CLIENTREQUEST_LOGON://登陆对应的2个协议号
			if(responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_FAILE
			||responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_PASS){
				isMatched =true;
			}
			break;
		case _MDPTYPE_CMS_AFE_CLIENTREQUEST_HOLDING://持仓对应的2个协议号
			if(responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKLIST_REPORT
			||responseProtocal == _MDPTYPE_DOMAIN_TRANSFER){
				isMatched =true;
			}
			break;	
		case _MDPTYPE_CMS_AFE_CLIENTREQUEST_HISORDERBOOK://历史委托对应的2个协议号
			if(responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDER_REPORT
			||responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_FILLED_REPORT){
				isMatched =true;
			}
			break;	
		case _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERREQUEST://下单对应2个
			if(responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_TRADE_AFTERORDERED
			||responseProtocal == _MDPTYPE_DOMAIN_TRANSFER){
				isMatched =true;
			}
			break;	
		case  _MDPTYPE_CMS_AFE_CLIENTREQUEST_EXCHANGE_RATE://汇率查询1个
			if(responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_EXCHANGE_RATE){
				isMatched =true;
			}
			break;	
		case _MDPTYPE_CMS_AFE_CLIENTREQUEST_STOCKMOVEMENT://股票流水
			if(responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKHISTORY_LOGON_REPORT){
				isMatched =true;
			}
			break;	
			
		// Fall-through cases: these three requests share the single accepted reply checked below.
		case _MDPType_CMS_ClientRequest_Commition:
		case _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERENQ://今日委托
		case _MDPTYPE_CMS_AFE_CLIENTREQUEST_TRADE_MAXBUYQTY:
			if(responseProtocal == _MDPTYPE_DOMAIN_TRANSFER){
				isMatched =true;
			}
			break;	
		default:			
			break;
		}
		return isMatched;
	}

	/**
	 * 生成挑战数据包
	 * @return byte[]	challenge info
	 */
	public byte[] challenge_info(){
		//前4字节数据包长度，后2字节协议号，第6字节起加密数据
		/**
		 * 加密信息段：
				HEADENDMARK（4 字节）包头标志以及尾标志，固定为"asia" 
				DIFFERENCE（4 字节）固定为 0 
				CHALLENGEINFO（24字节）固定为 0 
				KEY（24 字节）Client 使用 triple DES 解密数据使用的密匙 
				HEADENDMARK（4 字节）包头标志以及尾标志，固定为"asia" 
		 * */
		final int PkgSize = 134;
		// 134 bytes is the 6-byte header plus 128 bytes after it for the encrypted block copied at
		// offset 6, and PkgSize writes the same total into the length field.
		byte[] Info = new byte[134];

		String HEADENDMARK = "asia";
		//整个包长度
		byte[] lenData = NumberUtil.intToByteArray(PkgSize,4);//包头4bytes,表示包长度
		byte[] protocalData = NumberUtil.intToByteArray(_MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER,2);//协议号2bytes
		
		//4字节包头标记
		byte[] HEADENDMARKData = NumberUtil.fillBytesByZero(HEADENDMARK.getBytes(), 4);
		//4字节保留字段
		byte[] DateData = NumberUtil.fillBytesByZero(new byte[0], 4);
		//24字节 固定为0 服务器用户填充挑战信息	VARCHAR
		byte[] ChallengeInfoData = NumberUtil.fillBytesByZero(new byte[0], 24);
		//24字节 client使用DES解密数据使用的密钥	VARCHAR
		byte[] KeyData = DES.keyBytes;
		
		//加密信息段，默认需要加密的数据总长度为60字节
		byte[] contentinfo = new byte[60];
		// Layout of the 60-byte plaintext: the mark at 0, reserved zeros at 4, challenge zeros at
		// 8 to 31, the key at 32 to 55, and the closing mark at 56 to 59.
		NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 0);
		NumberUtil.arrayCopy(DateData, contentinfo, 4);
		NumberUtil.arrayCopy(ChallengeInfoData, contentinfo, 8);
		// Only this field carries key material; the rest of the block is fixed marks and zeros.
		NumberUtil.arrayCopy(KeyData, contentinfo, 32);
		NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 56);
			
		CTS_RSA rsa = CTS_RSA.getInstance();
		
		byte[] EncryptInfo = null;
		
		try {
			// The public key is set from the hex strings N and E on every call, before encrypting;
			// any exception is printed and not rethrown.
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
	 * 
	 * 加密公共部分
	 * @return	byte[]	最终需要发送的数据
	 * */
	public byte[] commonMakePackage(byte[] keyBytes,String requesStr){
		// Stays null if any step throws, so callers receive null rather than an exception.
		byte[] bytepage = null;
		try {
			//内容 帧总长度 	业务包ID	业务包 长度  业务包实体
			byte[] requestBytes = requesStr.getBytes();
			// The 10 header bytes hold the total length, protocol 51000 and body length. Example:
			// "abc" gives totallen 13 and a body length of 3.
			final int totallen =  10 + requestBytes.length;
			byte[] byteBuffer = new byte[totallen];
			NumberUtil.arrayCopy(NumberUtil.intToByteArray(totallen, 4), byteBuffer, 0);	//4字节长度
			NumberUtil.arrayCopy(NumberUtil.intToByteArray(_MDPTYPE_CMS_COMMONREQUESTNUM, 2), byteBuffer, 4);	//2字节协议
			NumberUtil.arrayCopy(NumberUtil.intToByteArray(requestBytes.length, 4), byteBuffer, 6);	//4字节长度
			NumberUtil.arrayCopy(requestBytes, byteBuffer, 10);	//拷贝业务数据
			
			//获取其中需要加密的部分
			byte[] privatecontent =  DES.encryptMode(keyBytes, byteBuffer);
			//整个包长度
			int pagesize = privatecontent.length + 6;
			// Same outer wrapping as commonDomain: cipher length plus 6, tagged
			// _MDPTYPE_CMS_ENCRYPTPKG.
			bytepage = new byte[pagesize];
			byte[] len = NumberUtil.intToByteArray(pagesize,4);	//4字节长度
			byte[] pagenum = NumberUtil.intToByteArray(_MDPTYPE_CMS_ENCRYPTPKG, 2);	//2字节协议
			NumberUtil.arrayCopy(len, bytepage, 0);
			NumberUtil.arrayCopy(pagenum, bytepage, 4);
			NumberUtil.arrayCopy((privatecontent), bytepage, 6);
		} catch (Exception e) {
			// Any exception, including a NullPointerException from a null requesStr, is logged
			// here and the method returns null.
			Log.e(getClass().getName()+"exec commonMakePackage method error ! ",e+"");
		}
		
		return bytepage;
	}

}
