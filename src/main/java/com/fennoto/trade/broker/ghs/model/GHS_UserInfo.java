/*
 * Holds a login request and its result in one object. The constructor overwrites the four identity
 * defaults, so their initial values never survive construction, and it always resets user_pwd to
 * "". It does not extend GHS_BaseRes: result starts as "" and equals LOGIN_RESULT_OK only once it
 * is set to "0", while pwdtimestamp starts at -1.
 */
package com.fennoto.trade.broker.ghs.model;

public class GHS_UserInfo {
	public static final String LOGIN_RESULT_OK = "0";
    
    public String user_id_cls = "D";// String   ID类型      MAND
    
    public String user_id = "";//String   客户账号或者身份证号 MAND

    public String company_id = "";//String   公司代码         MAND

    public String login_type = "2";//String   是        登录类型：0=以客户账号模式；1=以身份证号模式   MAND

    public String user_pwd = "";//String   密码

    public String result = "";//登录结果   String    返回状态    MAND
    
    public String content = "";
    
    public String fail_num = "";
    
    public String retry_num = "";
    
    public String rest_num = "";
    
    public long pwdtimestamp = -1L;  // 密码的时间戳
    
    public GHS_UserInfo(String idCls,String user,String companyId,String type){
    	this.user_id_cls = idCls;
    	this.user_id = user;
    	this.company_id = companyId;
    	this.login_type = type;
    	this.user_pwd = "";
    }
}
