package com.velverio.iqdii.news.bean;

import com.velverio.iqdii.datamanager.bean.UserChannel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订阅频道的应答: 订阅后的频道列表
 */
public class ResAddChannel implements Serializable {
	public ArrayList<UserChannel> list;
}
