/*
 * One phone-book contact, with a name, a cleaned phone number, a group letter and an optional
 * photo, all fixed at construction. Its ordering groups contacts by letter, so a sorted list runs
 * through the A to Z groups and then the "#" group.
 */
package com.velverio.iqdii.me.friend;

import android.graphics.Bitmap;

/**
 * 手机通讯录中的一个联系人
 */
public class Contact implements Comparable<Contact> {

	private String name;

	private String ph;

	/** 分组字母: 名字拼音首字母, 非字母为"#" */
	private String index;

	/** 头像, 没有时为 null */
	private Bitmap mBitmapPhoto;

	public Contact(String name, String ph, String index, Bitmap mBitmapPhoto) {
		this.name = name;
		this.ph = ph;
		this.index = index;
		this.mBitmapPhoto = mBitmapPhoto;
	}

	public String getName() {
		return name;
	}

	public String getPh() {
		return ph;
	}

	public String getIndex() {
		return index;
	}

	public Bitmap getmBitmapPhoto() {
		return mBitmapPhoto;
	}

	/** 按分组字母排序, "#"排在最后 */
	@Override
	public int compareTo(Contact another) {
		// Contacts in the same group tie at 0, so a stable sort keeps them in the order they were
		// read.
		if (index.equals(another.index)) {
			return 0;
		}
		if (index.equals("#")) {
			return 1;
		}
		if (another.index.equals("#")) {
			return -1;
		}
		// Both letters are single A–Z characters by this point, so a plain string comparison puts
		// "B" before "K".
		return index.compareTo(another.index);
	}
}
