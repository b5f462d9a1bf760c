/*
 * Holds the numeric message-type codes of the HBF binary protocol: client request codes, their
 * server OK and FAILE responses, and report and notify codes. It also holds two helpers.
 * commonDomain serialises a Domain into a length-and-type frame, encrypts it with DES and wraps
 * the ciphertext in a second frame typed as an encrypted package. isProtocalMatched lets a caller
 * decide whether an incoming response type answers a pending request type.
 */
package com.fennoto.trader.hbf;

import com.fennoto.trader.DES;
import com.fennoto.trader.Domain;
import com.fennoto.trader.NumberUtil;

public class HBF_DataUtil {
	
	/**
	 * This shares the value 31200 with the market-info constant below. Any comparison against it,
	 * including the order and holding matches in isProtocalMatched, therefore accepts either
	 * meaning.
	 */
	static final int _MDPTYPE_DOMAIN_TRANSFER 
						= 31200;	//轉向其它domain 的封包 domainName;
	
	
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_MARKETINFO_REPORT
						= 31200;	//市場資訊
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_LASTLOGON_REPORT
						= 31024;	//最後一次登暉日期與時間
	
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_EXCHANGE_RATE 					// 匯率
						= 31014;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_EXCHANGE_RATE=31028;
	
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERBOOK
						= 31813;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERBOOK_OK
						= 31815;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERBOOK_FAILE
						= 31814;
	
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_HISORDERBOOK
						= 31012;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISORDERBOOK_OK
						= 31818;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISORDERBOOK_FAILE
						= 31817;
	
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CLIENTINFO
						= 31801;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTINFO_OK
						= 31803;
	static final int _MDPType_CMS_AFE_ServerResponse_ClientInfo_Faile=31802;
	
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_HISTORYORDER
						= 31828;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISTORYORDER_OK
						= 31830;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISTORYORDER_FAILE
						= 31829;
			
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_HOLDING
						= 21000;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HOLDING_OK
						= 31821;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HOLDING_FAILE
						= 31820;
	
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CONSIDERATIONREQUEST
						= 31810;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CONSIDERATIONREQUEST_OK
						= 31812;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CONSIDERATIONREQUEST_FAILE
						= 31811;
	
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_BUYINGPOWER    
						= 31825;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_BUYINGPOWER_OK
						= 31827;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_BUYINGPOWER_FAILE
						= 31826;
	
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CHANGEPASSWORD
						= 31009;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CHANGEPASSWORD_OK
						= 31824;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CHANGEPASSWORD_FAILE
						= 31823;
	
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_LOGON            
						= 31000;	//User登入request
	static final int _MDPTYPE_CMS_ENCRYPTPKG                     
						= 31303;	//私密的通訊封包
	static final int _MDPTYPE_CMS_CHALLENGEPASS                  
						= 31302;	//加密的通訊封包
	static final int _MDPTYPE_CMS_SERVERNOTIFY_MESSAGE           
						= 31003;	//message from server
	static final int _MDPTYPE_CMS_SERVERNOTIFY_INITFINISHED      
						= 31010;	//初採成功
	static final int _MDPTYPE_CMS_SERVER_CHALLENGE_CLIENT        
						= 31301;	//歡迎,要請登暉
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_FAILE
						= 31001;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_PASS
						= 31002;
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERREQUEST     
						= 31008;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERREQUEST_OK
						= 31809;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERREQUEST_FAILE
						= 31808;				
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDER_REPORT    
						= 31006;	//每次委託&成功交易的回報(交易結果)
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_FILLED_REPORT
						= 31011;	//每次成功交易的回報(交易結果)
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLEAR_STOCKLIST_REPORT          
						= 31004;	
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKLIST_REPORT          
						= 31005;	
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_TRADE_AFTERORDERED	       
						= 31016;	
	
	static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERTICKDATA    
						= 31804;	//要求五檔委託量
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERTICKDATA_OK
						= 31806;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERTICKDATA_FAILE
						= 31805;	
	
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_FUNDSHISTORY_REPORT           //資金History列表
			= 31019;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_FUNDSHISTORY_LOGON_REPORT          
			= 31018;	
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_FUNDSHISTORY_CLEAR_REPORT          
			= 31017;	
	
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKHISTORY_REPORT           //證券history列表
			= 31022;
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKHISTORY_LOGON_REPORT          
			= 31021;	
	static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKHISTORY_CLEAR_REPORT          
			= 31020;		
	
	static final int _MDPTYPE_PINGREQUEST
						= 10012;
	
	/**
	 * Builds one outbound packet. The inner frame is a 4-byte length, the 2-byte pagenumid and the
	 * domain bytes, and it is DES-encrypted with key. The outer frame is a 4-byte length, the
	 * 2-byte _MDPTYPE_CMS_ENCRYPTPKG code and the ciphertext. Both lengths count their own 6-byte
	 * header.
	 */
	public static byte[] commonDomain(Domain domain, byte[] key, int pagenumid) {
			
			byte[] page = new byte[0];
			// A null domain leaves the payload empty, so the inner frame is only the 6-byte
			// header.
			if( domain != null )
				page = domain.Package( );
			
			
			//以下為bytebuffer的構建
			int pageslen = page.length + 6;
			// For a 10-byte payload, pageslen is 16: bytes 0-3 hold 16, bytes 4-5 hold pagenumid,
			// and bytes 6-15 hold the payload.
			byte[] bytebuffer = new byte[pageslen];
			
			//bytebuffer的組成(長度+封包代號+封包)
			NumberUtil.arrayCopy( NumberUtil.intToByteArray( pageslen, 4 ), bytebuffer, 0 );
			// pagenumid gets only 2 bytes. Every code declared above is below 65536, so each one
			// fits.
			NumberUtil.arrayCopy( NumberUtil.intToByteArray( pagenumid, 2 ), bytebuffer, 4 );
			NumberUtil.arrayCopy( page, bytebuffer, 6 );
			
			//加密
			byte[]privatecontent = DES.encryptMode(key,bytebuffer);
			
			//fill common 私密長度和私密封包id
			int pagesize = privatecontent.length+6;
			// The outer length is measured on the ciphertext, not on the inner frame, because
			// encryption can change the size. If encryption returns 24 bytes, the outer header
			// records 30.
			byte[] bytepage = new byte[pagesize];
			byte[] len    = NumberUtil.intToByteArray( pagesize, 4 );
			byte[] pagenum  = NumberUtil.intToByteArray( _MDPTYPE_CMS_ENCRYPTPKG, 2 );			
			NumberUtil.arrayCopy( len, bytepage, 0);
			NumberUtil.arrayCopy( pagenum, bytepage, 4);
			NumberUtil.arrayCopy( privatecontent, bytepage, 6 );
			
			return bytepage;
		}
	
	/**
	 * Returns true only for the request/response pairs listed below. Any request type without a
	 * case, such as the order-book or change-password requests, always returns false. Failure
	 * responses count as matches too: a logon request with response 31001 returns true, so callers
	 * must still check which response arrived.
	 */
	public static boolean isProtocalMatched(int requestProtocal, int responseProtocal) {
		boolean isMatched = false;
		switch(requestProtocal) {
		case _MDPTYPE_CMS_AFE_CLIENTREQUEST_LOGON: 
			if(responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_FAILE 
					|| responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_PASS)
				isMatched = true;
			break;
		// An order request is matched by the after-ordered trade code or the domain-transfer code,
		// not by the _OK or _FAILE codes declared beside it.
		case _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERREQUEST: 
			if(responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_TRADE_AFTERORDERED 
					|| responseProtocal == _MDPTYPE_DOMAIN_TRANSFER)
				isMatched = true;
			break;
		case _MDPTYPE_CMS_AFE_CLIENTREQUEST_HISORDERBOOK:
			// The history order-book request accepts either the per-order report or the filled
			// report.
			if(responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDER_REPORT 
					|| responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_FILLED_REPORT)
				isMatched = true;
			break;
		case _MDPTYPE_CMS_AFE_CLIENTREQUEST_HOLDING: 
			if(responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKLIST_REPORT 
					|| responseProtocal == _MDPTYPE_DOMAIN_TRANSFER)
				isMatched = true;
			break;
		case _MDPTYPE_CMS_AFE_CLIENTREQUEST_EXCHANGE_RATE: 
			if(responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_EXCHANGE_RATE)
				isMatched = true;
			break;
		}
		return isMatched;
	}
}
