/*
 * Leading-stock record holding name, zd and zdf as plain public strings.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 领涨股
 */
public class Load implements Serializable {
	public String name;// 名称
	public String zd;// 涨跌
	public String zdf;// 涨跌幅
}
