/*
 * Carries the stock list for the detail screen together with currentIndex, a position within that
 * list, and an int comFrom. No bounds check is made here, so callers must keep currentIndex
 * between 0 and list.size() - 1. comFrom has a setter but no getter.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 传给股票详情页的参数: 股票列表与当前下标
 */
public class IntentStockDetail implements Serializable {
	public int currentIndex;
	public int comFrom;// 来源
	public ArrayList<IntentStock> list;

	public int getCurrentIndex() {
		return currentIndex;
	}

	public ArrayList<IntentStock> getList() {
		return list;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public void setComFrom(int comFrom) {
		this.comFrom = comFrom;
	}

	public void setList(ArrayList<IntentStock> list) {
		this.list = list;
	}
}
