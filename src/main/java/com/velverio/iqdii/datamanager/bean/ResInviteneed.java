package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 是否需要邀请码 (URL043)
 */
public class ResInviteneed implements Serializable {
}
