package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 接受好友 (URL105) 的返回
 */
public class ResAcceptFriend implements Serializable {
}
