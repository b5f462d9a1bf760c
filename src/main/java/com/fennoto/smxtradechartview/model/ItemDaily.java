/*
 * Keeps a list of daily bars and drops any bar whose date is zero or negative each time bars are
 * added.
 */
package com.fennoto.smxtradechartview.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemDaily implements Serializable {
	private static final long serialVersionUID = -1266785177770211866L;
	public final List<DayBarData> arr = new ArrayList<DayBarData>(50);

	public ItemDaily() {
	}

	public ItemDaily(ItemDaily item) {
		copy(item);
	}

	public void copy(ItemDaily item) {
		init();
		this.setArr(item.getArr());
	}

	public List<DayBarData> getArr() {
		return arr;
	}

	/**
	 * Appends rather than replaces; copy calls init first to get replace behaviour.
	 */
	public void setArr(List<DayBarData> alist) {
		this.arr.addAll(alist);
		clearInvalidData();
	}

	public void init() {
		arr.clear();
	}

	private void clearInvalidData() {
		int nSize = arr.size();
		// Walks backward so that removing index i never shifts an entry not yet checked; dates 5,
		// 0, 7 leave 5 and 7.
		for (int i = nSize - 1; i >= 0; i--) {
			DayBarData data = arr.get(i);
			if (data.date <= 0)
				arr.remove(i);
		}
	}
	
}
