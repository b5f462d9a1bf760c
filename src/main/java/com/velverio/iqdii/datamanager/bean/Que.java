/*
 * Holds two lists of rows, b and s, where each row is itself a list of Strings. The getters return
 * the stored lists themselves rather than copies, so changes a caller makes to a returned list
 * show up in this object.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Que implements Serializable {
	// buy queue
	public ArrayList<ArrayList<String>> b;
	// sell queue
	public ArrayList<ArrayList<String>> s;

	public ArrayList<ArrayList<String>> getB() {
		return b;
	}

	public void setB(ArrayList<ArrayList<String>> b) {
		this.b = b;
	}

	public ArrayList<ArrayList<String>> getS() {
		return s;
	}

	public void setS(ArrayList<ArrayList<String>> s) {
		this.s = s;
	}

}
