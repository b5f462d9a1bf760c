/*
 * Response holding the channel list after a subscribe, as UserChannel entries that compare by cid.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订阅频道 (URL064) 的返回: 订阅后的频道
 */
public class ResAddChannel implements Serializable {
	public ArrayList<UserChannel> list;
}
