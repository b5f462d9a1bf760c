package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;

/**
 * 头像信息 (URL037)
 */
public class ReqGetUserHead extends ReqParams {
}
