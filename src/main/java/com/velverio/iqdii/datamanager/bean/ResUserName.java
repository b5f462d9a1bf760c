/*
 * Rename reply offering candidate names in un_selector, which its getter returns as the same list.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 修改用户名 (URL014) 的返回: 可选的用户名
 */
public class ResUserName implements Serializable {
	public ArrayList<String> un_selector;

	public ArrayList<String> getUn_selector() {
		return un_selector;
	}
}
