package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 会话状态 (URL004)
 */
public class ResGetSessionStatus implements Serializable {
}
