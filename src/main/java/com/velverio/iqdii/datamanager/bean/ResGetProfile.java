package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 用户资料 (URL036)
 */
public class ResGetProfile implements Serializable {
}
