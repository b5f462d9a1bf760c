/*
 * Queries the phone-number rows of the device contacts provider and turns each usable row into a
 * Contact. The query runs over phone rows, so a contact with several numbers yields one Contact
 * per number. Columns are read by position in PHONES_PROJECTION order, so reordering that array
 * changes which value each index returns.
 */
package com.velverio.iqdii.me.friend;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import com.velverio.iqdii.util.CharacterParser;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 读取手机通讯录
 */
public class ContactReader {

	private static final String[] PHONES_PROJECTION = new String[] {
			ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
			ContactsContract.CommonDataKinds.Phone.NUMBER,
			ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
			ContactsContract.CommonDataKinds.Phone.PHOTO_ID };

	/**
	 * 读取通讯录中所有带电话号码的联系人; 没有通讯录或无权限时返回空列表
	 */
	@SuppressLint("DefaultLocale")
	public ArrayList<Contact> getContacts(Context ctx) {
		ArrayList<Contact> contacts = new ArrayList<Contact>();
		ContentResolver resolver = ctx.getContentResolver();
		Cursor cursor = null;
		// The query can throw, for example when contacts permission is missing. In that case the
		// stack trace is printed and the empty list is returned.
		try {
			cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor == null) {
			return contacts;
		}
		try {
			while (cursor.moveToNext()) {
				String ph = cursor.getString(1);
				// Rows with no number, or a number of only whitespace, are skipped, so every
				// Contact has a non-empty phone.
				if (ph == null || ph.trim().equals("")) {
					continue;
				}
				// 号码中的空格和横线去掉
				ph = ph.replace(" ", "").replace("-", "");
				String name = cursor.getString(0);
				// A contact without a display name is listed under its cleaned number.
				if (name == null) {
					name = ph;
				}
				Bitmap photo = null;
				// A PHOTO_ID of 0 means there is no photo, so the photo stream is opened only when
				// an id exists. The contact URI is built from CONTACT_ID, which is column 2.
				if (cursor.getLong(3) > 0) {
					Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, cursor.getLong(2));
					InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
					// A null stream leaves photo null, which Contact accepts.
					if (input != null) {
						photo = BitmapFactory.decodeStream(input);
					}
				}
				String selling = CharacterParser.getInstance().getSelling(name);
				// The group letter is the upper-cased first character of the getSelling result. An
				// empty result, or a first character outside A–Z such as a digit, goes to "#".
				String index = selling.length() > 0 ? selling.substring(0, 1).toUpperCase() : "#";
				if (!index.matches("[A-Z]")) {
					index = "#";
				}
				contacts.add(new Contact(name, ph, index, photo));
			}
		} finally {
			// Runs even if reading a row throws, so the cursor is always closed.
			cursor.close();
		}
		return contacts;
	}
}
