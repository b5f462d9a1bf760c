/*
 * Holds a ver string and two string lists, hgt and ggt; the fields have package access, so code
 * outside this package reaches them only through the accessors.
 */
package com.velverio.iqdii.datamanager.bean;

import java.util.ArrayList;

public class ResGetHGT {
	String ver;
	ArrayList<String> hgt;
	ArrayList<String> ggt;

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public ArrayList<String> getHgt() {
		return hgt;
	}

	public void setHgt(ArrayList<String> hgt) {
		this.hgt = hgt;
	}

	public ArrayList<String> getGgt() {
		return ggt;
	}

	public void setGgt(ArrayList<String> ggt) {
		this.ggt = ggt;
	}
}
