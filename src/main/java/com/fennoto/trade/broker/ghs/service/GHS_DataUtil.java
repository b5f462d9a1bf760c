/*
 * Builds outgoing binary frames and holds the message type codes and field-code tables for this
 * broker link. challenge_info builds an RSA-encrypted challenge frame whose plaintext carries
 * DES.keyBytes. commonMakePackage wraps an XML request in an inner frame, encrypts it with the
 * given key through DES.encryptMode, and wraps the ciphertext in an outer frame. Both frames begin
 * with a 4-byte total length and a 2-byte message type written by NumberUtil.intToByteArray.
 * Neither method reads instance state, so one instance can serve any number of calls.
 */
package com.fennoto.trade.broker.ghs.service;

import android.util.Log;

import com.fennoto.trade.comm.service.DES;
import com.fennoto.trade.comm.service.RSA;
import com.fennoto.trade.comm.util.NumberUtil;

public class GHS_DataUtil {
	/**客户请求挑战报文*/
    public static final int _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER = 31300;
    /**服务器响应挑战报文*/
    public static final int _MDPTYPE_CMS_SERVER_CHALLENGE_CLIENT = 31301;
    /**客户请求解密密钥报文*/
    public static final int _MDPTYPE_CMS_CHALLENGEPASS = 31302;
    /**加密报文*/
    public static final int _MDPTYPE_CMS_ENCRYPTPKG = 31303;
    
    public static final int _MDPTYPE_CMS_LOAD_DETAILS_END = 31408;
    //FOLLOWING MESSAGES ARE FOR "ClientRequest".
    public static final int _MDPTYPE_CMS_CLIENTREQUEST_CHANGEPASSWORD     =31009;  //xml
    
    public static final int _MDPTYPE_CMS_RELOADCASHMOVEMENT				  =31018;  //xml
    public static final int _MDPType_CMS_RealtimeCashMovement		      =31019;  //xml: Response to either "_MDPTYPE_CMS_RELOADCASHMOVEMENT" or "CashMovementNotify".    
    public static final int _MDPTYPE_CMS_RELOADSECURITYMOVEMENT           =31021;  //xml
    public static final int _MDPType_CMS_RealtimeSecurityMovement         =31022;  //xml: Response to either "_MDPTYPE_RELOADSECURITYMOVEMENT" or "StockMovementNotify".

    public static final int _MDPTYPE_DOMAIN_HOLDING_STOCK				  =31004;//AO_HoldingStock //xml
    public static final int _MDPTYPE_CMS_STOCKRECORDS					  =31005;//AO_StockRecord  //xml
    public static final int _MDPTYPE_CMS_SIMULATE_OGTCP_PLACEORDER        =31008; //xml
    
    public static final int _MDPTYPE_DOMAIN_TRANSFER 					  =31200;//complicated
    public static final int _MDPTYPE_CMS_TRADE_HISTORY_END					= 31406;
    
    
    /**
     * Package-private; commonMakePackage writes this value as the inner type at offset 4 of every
     * business frame, before encryption.
     */
    static final int _MDPTYPE_CMS_COMMONREQUESTNUM                        =51000;
    static final int _MDPTYPE_CMS_COMMONRESPONSENUM                       =51001;
    
    public static final int _MDPTYPE_RESPONESELOGIN_PINGAN				  =31000; //xml
    
    public static final int _MDPType_CMS_Simulate_UserAccountsList = 31801;//xml : Response to _MDPTYPE_CMS_SIMULATE_CLIENTREQUEST_LOGON
    
    public static final int _MDPTYPE_CMS_MORE_CURRENCY_REQUEST    =31420;//xml
    public static final int _MDPTYPE_CMS_MORE_CURRENCY_RESPONSE   =31027;
    
  //////////////////////////////////////////////////////////////////////////////////////////

  public static final int _MDPTYPE_CMS_SIMULATE_CLIENTREQUEST_LOGON                 =31800; //xml
  /**
   * These request codes sit one above the similarly named codes further down: 31804 against
   * _MDPTYPE_CMS_SIMULATE_HISTORYORDER 31803, and 31807 against 31806.
   */
  public static final int _MDPTYPE_CMS_SIMULATE_CLIENTREQUEST_GETHISTORYORDER       =31804; //xml
  public static final int _MDPTYPE_CMS_SIMULATE_CLIENTREQUEST_GETHISTORYTRADE       =31807;
  public static final int _MDPTYPE_CMS_SIMULATE_CLIENTREQUEST_SET_DEFAULT_ACCOUNT   =31820; //xml

  
  
  //后台主动发起的请求.
  public static final int _MDPTYPE_CMS_SERVERNOTIFY_INITFINISHED       			    =31010;
  public static final int _MDPTYPE_CMS_SERVERNOTIFY_MESSAGE            			    =31003;
   
  public static final int _MDPTYPE_CMS_SERVERRESPONSE_CLIENTLOGON_FAILE 			=31001;
  public static final int _MDPTYPE_CMS_SERVERRESPONSE_CLIENTLOGON_PASS     			=31002;
  public static final int _MDPTYPE_CMS_SERVERRESPONSE_CLIENTLASTLOGON 			    =31024;
  
  public static final int _MDPTYPE_CMS_SIMULATE_HISTORYORDER                 		=31803;
  public static final int _MDPTYPE_CMS_SIMULATE_HISTORYTRADE            	 		=31806;

  // 查询当日委托
  public static final int _MDPTYPE_CMS_TODAY_ORDER_REQUEST            	 		  =31415;
  public static final int _MDPTYPE_CMS_SIMULATE_TODAYORDER                 		  =31802;
  
  // 查询当日成交
  public static final int _MDPTYPE_CMS_SIMULATE_TODAYTRADE            	 		  =31805;
  
  public static final int _MDPTYPE_CMS_REQUEST_STOCKRECORD_END					 	= 31402;
  public static final int _MDPTYPE_CMS_REQUEST_LOADORDER_END					 	  = 31404;
  public static final int _MDPType_CMS_NewTradeHistory							= 31016;//委托或者成交订阅的响应.
  
  public static final int _MDPTYPE_CMS_LOAD_ORDER_DETAILS_REQUEST = 31416;
  public static final int _MDPTYPE_CMS_LOAD_TRADE_HISTORY_REQUEST = 31417;

  
  public static final int _MDPTYPE_PINGREQUEST = 0x271c;//10012
  public static final int _MDPTYPE_PINGREPOSE =  0x271d;//10013
  
    // 查询证券及资金流水
    public static final int _MDPTYPE_CMS_STOCK_MOVEMENT_REQUEST = 31414;
    public static final int _MDPTYPE_CMS_CASH_MOVEMENT_REQUEST = 31413;
    // 查询资金余额
    public static final int _MDPTYPE_CMS_CASH_BALANCE_REQUEST = 31409;
    public static final int _MDPTYPE_CMS_STOCK_HOLDING_REQUEST = 31411;
	//需要获取的字段域
  public static final String[] SR = {"SC","QTY","QTY_T_1","QTY_T_2","QOH","AP","PC"};//查询信息
  public static final String[] CMSS_TO = {"OID","AID","DT","TM","SC","OS","OP","OQ","FQ","OSQ","OSS","HT","OTP","IB","MH","FT"};
  public static final String[] CMSS_TT = {"OID","AID","DT","TM","SC","OS","OP","FQ","FE"};
  public static final String[] CMSS_ACCOUNT_INFO = {"ID","MT","AT","AN","TCA","LU","APU","MIU","TS","CPR","GST","GET","HDS"};
  public static final String[] CMSS_HO = {"OID","AID","DT","TM","SC","OS","OP","OQ","FQ","OSQ","OSS","HT","OTP","IB","MH","FT"};
  public static final String[] CMSS_HT = {"OID","AID","DT","TM","SC","OS","OP","FQ","FE"};
  public static final String[] SM = {"DT","TD","VD","SC","QT"};//证劵资金变动信息
  public static final String[] CM = {"DT","TD","VD","CC","AT"};//现金变动流水信息
  
  /**
   * blance_filed and blance_filed_domain line up by index, so both must keep ten entries in the
   * same order; for example, index 1 pairs cashBalance with AB, and index 9 pairs mortgageLimit
   * with ME.
   */
  public static final String[]  blance_filed = {"accountId","cashBalance",	"buyCapacity",	"mortgageValue",
	"creditValue",	"cashOnHold",	"totalValue",	"t1Balance",	"t2Balance",	"mortgageLimit"};
  /**
   * Indexes 0, 6, 7 and 8 hold the four-character text "null", not a Java null, so a null check
   * will not catch them.
   */
  public static final String[]  blance_filed_domain= {"null","AB","PP","MV","CL","COH","null","null","null","ME"};
  
  /**
   * N and E are passed to rsa.initPublicKey on every challenge_info call. They are public and
   * non-final, so any reassignment changes all later challenge frames.
   */
  public static String N = "BB8DAFD0D62ACA2B66D64AB55B100526F0C86D48B25FABDDBF2AB5C6F66732185823A9BE2A6B6C1D1657C42FEAC9770B468D99BDAED0A038B4F3E20D31D721FC0FCA25D9438D5E0698553A932B116170CFA1C4EEC5F5D64BAC14B1ADF9AEE9668547FBD5644DA15AE8B0FA45ECBDF40FFBE5072F0804BCEBA4FD5F444A8C227D";
  public static String E = "010001";
  
  // 返回码
  public static final int errcode[] = {-201,-202,-203,-204,-205,-206,-207,-208,-209,-208};
  /**
   * Values run from -1 to -10 in index order, so the entry at index i is -(i + 1); index 4 gives
   * -5.
   */
  public static final int tradeerrcode[] = {-1,-2,-3,-4,-5,-6,-7,-8,-9,-10};
  
  
    /**
     * <p>构造挑战报文</p>
     * 格式：长度(4)+协议号(2)+加密后的业务包(标记+日期+挑战信息+密钥+标记)
     * @return 挑战报文
     */
    public byte[] challenge_info() {
        // 134 bytes are 4 for the length, 2 for the type and 128 left for the RSA output. The
        // length field always reports 134, whatever size the encrypted block has.
        int PkgSize = 134;
        byte[] Info = new byte[PkgSize];

        // The same four ASCII bytes open and close the 60-byte plaintext, at offsets 0 and 56.
        String HEADENDMARK = "asia";

        byte[] lenData = NumberUtil.intToByteArray(PkgSize, 4);
        byte[] protocalData = NumberUtil.intToByteArray(
                _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER, 2);
        byte[] HEADENDMARKData = NumberUtil.fillBytesByZero(HEADENDMARK
                .getBytes(), 4);
        // Java zero-fills contentinfo, and these sources are built from empty arrays, so the date
        // slot (offsets 4 to 7) and the challenge slot (8 to 31) go out as zeros.
        byte[] DateData = NumberUtil.fillBytesByZero(new byte[0], 4);
        byte[] ChallengeInfoData = NumberUtil.fillBytesByZero(new byte[0], 24);
        byte[] KeyData = DES.keyBytes;

        // Plaintext layout: marker at 0 to 3, date at 4 to 7, challenge at 8 to 31, key at 32 to
        // 55, marker at 56 to 59.
        byte[] contentinfo = new byte[60];
        NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 0);
        NumberUtil.arrayCopy(DateData, contentinfo, 4);
        NumberUtil.arrayCopy(ChallengeInfoData, contentinfo, 8);
        NumberUtil.arrayCopy(KeyData, contentinfo, 32);
        NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 56);

        // initPublicKey is run on every call before encrypt, so the key material always comes from
        // the current N and E.
        RSA rsa = RSA.getInstance();

        byte[] EncryptInfo = null;
        // Exceptions from key setup or encryption are caught and printed here, so challenge_info
        // declares no checked exception.
        try {
            rsa.initPublicKey(N, E);
            EncryptInfo = rsa.encrypt(contentinfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the six header bytes are in plain form: the length at 0 and type 31300 at 4;
        // everything from offset 6 on is the RSA output.
        NumberUtil.arrayCopy(lenData, Info, 0);
        NumberUtil.arrayCopy(protocalData, Info, 4);
        NumberUtil.arrayCopy(EncryptInfo, Info, 6);

        return Info;
    }
  
  /**
     * <p>对一般的业务数据打包</p>
     * 
     * @param key
     *            密钥
     * @param xmlContent
     *            业务信息
     * @return 加密后的业务包
     */
    public byte[] commonMakePackage(byte[] key, String xmlContent) {

        byte[] bytepage = null;
        try {
        	
	    	// 长度
	        byte[] xmlData = xmlContent.getBytes("UTF-8");
	        // Ten header bytes precede the XML: 4 for the total, 2 for the type and 4 for the XML
	        // length; 90 bytes of UTF-8 XML give a totallen of 100. The length counts encoded
	        // bytes, so non-ASCII text makes it larger than the character count.
	        int totallen = xmlData.length + 10;
	     // 拼公共包头(长度+协议类型+业务长度)
	        byte[] byteBuffer = new byte[totallen];
			// Offsets 0, 4, 6 and 10 receive the total length, type 51000, the XML byte length and
			// the XML itself; for the 90-byte example this writes 100 and 90.
			NumberUtil.arrayCopy(NumberUtil.intToByteArray(totallen, 4), byteBuffer,0);
			NumberUtil.arrayCopy(NumberUtil.intToByteArray(_MDPTYPE_CMS_COMMONREQUESTNUM, 2),byteBuffer, 4);
			NumberUtil.arrayCopy(NumberUtil.intToByteArray(xmlData.length, 4),byteBuffer, 6);
			NumberUtil.arrayCopy(xmlData, byteBuffer, 10);

            // 加密
            byte[] privatecontent = DES.encryptMode(key, byteBuffer);
     
            
            
            // The outer length can only be taken once encryptMode has returned the ciphertext; a
            // 104-byte ciphertext gives a pagesize of 110.
            int pagesize = privatecontent.length + 6;

            // 打包
            bytepage = new byte[pagesize];

            byte[] len = NumberUtil.intToByteArray(pagesize, 4);
            byte[] pagenum = NumberUtil.intToByteArray(
                    _MDPTYPE_CMS_ENCRYPTPKG, 2);

            // Outer header: pagesize at 0 and type 31303 at 4, followed by the ciphertext, so the
            // receiver can read these six bytes without the key.
            NumberUtil.arrayCopy(len, bytepage, 0);
            NumberUtil.arrayCopy(pagenum, bytepage, 4);
            NumberUtil.arrayCopy(privatecontent, bytepage, 6);

        } catch (Exception e) {
            // Any exception from encoding, encryption or copying is only logged. If it occurs
            // before the outer buffer is allocated, the method returns null, so callers must check
            // the result for null.
            Log.e(getClass().getName()+ "exec commonMakePackage method error ! ",""
                            + e);
        }
        return bytepage;
    }

}
