/*
 * Holds a chk_code and a list of groups, where each MyStockInfor pairs an Info (id and name) with
 * a list of StockDetail.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取自选股
 * 
 */
public class ResGetMyStock implements Serializable{
	public String chk_code;
	/**
	 * Starts as an empty list, so getGroups on a fresh object is never null unless setGroups(null)
	 * is called.
	 */
	public ArrayList<MyStockInfor> groups = new ArrayList<MyStockInfor>();

	public String getChk_code() {
		return chk_code;
	}

	public void setChk_code(String chk_code) {
		this.chk_code = chk_code;
	}

	public ArrayList<MyStockInfor> getGroups() {
		return groups;
	}

	public void setGroups(ArrayList<MyStockInfor> groups) {
		this.groups = groups;
	}

	/**
	 * Non-static inner class: each instance keeps a reference to its enclosing ResGetMyStock,
	 * which Java serialization writes out with it.
	 */
	public class MyStockInfor implements Serializable{
		public Info info;
		public ArrayList<StockDetail> list;

		public Info getInfo() {
			return info;
		}
		public void setInfo(Info info) {
			this.info = info;
		}
		public ArrayList<StockDetail> getList() {
			return list;
		}
		public void setList(ArrayList<StockDetail> list) {
			this.list = list;
		}
	}
	
	public class Info implements Serializable{

		public String id;
		public String name;
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		
	}

	
}
