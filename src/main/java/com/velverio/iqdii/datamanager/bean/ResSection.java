/*
 * One block of the market home page: its name, type and more path, the group, para and asc values,
 * a code, the column definitions and the MarketDetail rows.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 行情首页的一个版块
 */
public class ResSection implements Serializable {
	public String name;// 版块名称
	public String type;// 版块类型
	public String more;// 更多的路径
	public String group;
	public String para;
	public String asc;
	/**
	 * code and cols have no getters, so read these public fields directly.
	 */
	public String code;
	public ArrayList<Cols> cols;
	public ArrayList<MarketDetail> list;

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getMore() {
		return more;
	}

	public String getGroup() {
		return group;
	}

	public String getPara() {
		return para;
	}

	public String getAsc() {
		return asc;
	}

	public ArrayList<MarketDetail> getList() {
		return list;
	}
}
