/*
 * Maps display languages to codes: none is -1, English 0, and simplified and traditional Chinese 1
 * and 2.
 */
package com.fennoto.smxtradechartview.enume;

public enum STCLangType {
	kSTCLangNone(-1),
	kSTCLangEng(0),
	kSTCLangChs(1),    //简体
	kSTCLangCht(2);    //繁体

	private int lang;

	STCLangType(int lang) {
		this.lang = lang;
	}

	public int getLang() {return this.lang;}

}
