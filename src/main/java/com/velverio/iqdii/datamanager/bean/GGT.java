/*
 * Holds the market-data package reply: pt, an authority message and the list of opened packages,
 * all public fields with getters only and no setters.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 行情服务包 (URL75): pt 行情权限 (0 延时行情, 2 实时 BMP, 1 港股实时; 没有开通时为 0), pkgs 已开通的包 (id 30900 港股实时), authorityMsg 权限提示
 */
public class GGT implements Serializable {
	public String pt;
	public String authorityMsg;
	public ArrayList<MarketPackage> pkgs;

	public String getPt() {
		return pt;
	}

	public String getAuthorityMsg() {
		return authorityMsg;
	}

	public ArrayList<MarketPackage> getPkgs() {
		return pkgs;
	}

	/**
	 * Each opened package keeps only its id, and the id is a String, so any check against a known
	 * package id compares text, not numbers.
	 */
	public static class MarketPackage implements Serializable {
		public String id;

		public String getId() {
			return id;
		}
	}
}
