/*
 * Server load reply; fuzai is a single string read through getFuzai.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 服务器负载 (/jybapp/other/testsvr_speed)
 */
public class ResGetServerSpeed implements Serializable {
	public String fuzai;

	public String getFuzai() {
		return fuzai;
	}
}
