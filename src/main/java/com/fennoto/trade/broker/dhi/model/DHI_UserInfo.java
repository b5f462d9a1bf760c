/*
 * Carries a logged-in user's account details and the shareholder entries linked to that user. It
 * extends DHI_MutiStructureModel, and getChildList answers with shareholderList as the nested list
 * of DHI_UserShareholderInfo entries.
 */
package com.fennoto.trade.broker.dhi.model;

import java.util.ArrayList;
import java.util.List;

public class DHI_UserInfo extends DHI_MutiStructureModel {
    private static final long serialVersionUID = 1L;
    /**
     * 登录用户ID
     */
    public String loginId;
    /**
     * 交易帐号(股东号)
     */
    public String marketAccount;

    public String marketAccountType;
    /**
     * 实际登录用户密码。
     */
    public volatile String loginPwd;
    /**
     * 客户名称
     */
    public String clientName;
    /**
     * 上次登录日期
     */
    public String lastLogin;
    /**
     * 分行代号
     */
    public String branchNO;
    /**
     * 客户类别
     */
    public String clientRights;
    /**
     * 默认交易编号
     */
    public String defaultAccount;
    /**
     * 帐号类型
     */
    public String accountType;
    /**
     * 登录站点识别码
     */
    public String stationId;
    /**
     * 用户与股东的对应关系
     */
    public List<DHI_UserShareholderInfo> shareholderList = new ArrayList<DHI_UserShareholderInfo>();

    /**
     * Returns the same list object the field holds, empty until filled, so additions made through
     * the returned reference show up on this user.
     */
    @Override
    public List getChildList() {
        return shareholderList;
    }
}
