/*
 * Holds the logged-in client's login, account and name strings plus a shareholder-account list,
 * created empty and returned live by getChildList.
 */
package com.fennoto.trade.broker.ind.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息数据结构
 */
public class IND_UserInfo extends IND_MutiStructureModel {

    private static final long serialVersionUID = 1L;

    public String loginId;                                      //客户号
    /**
     * Volatile, so a new password written on one thread is seen by other threads reading this
     * field without locking.
     */
    public volatile String loginPwd;                                    //密码
    public String marketAccount;                                //交易账号
    public String marketAccountType;                            //交易账号类型
    public String defaultAccount;                               //默认交易账号
    public String clientName;                                   //客户名称

    public List<IND_UserShareholderInfo> shareholderList;       //股东账号列表

    public IND_UserInfo() {
        shareholderList = new ArrayList<IND_UserShareholderInfo>();
    }

    @Override
    public List getChildList() {
        return shareholderList;
    }

}
