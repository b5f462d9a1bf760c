/*
 * Describes one broker read from config XML: a key, a Name in two script forms and a list of
 * Section records, each filled through a setter. Only name and sections have getters; key is read
 * straight from the public field.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 券商电话委托资料 (config XML)
 */
public class Broker implements Serializable {
	public String key;
	public Name name;
	public ArrayList<Section> sections;

	public Name getName() {
		return name;
	}

	public ArrayList<Section> getSections() {
		return sections;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setName(Name name) {
		this.name = name;
	}

	public void setSections(ArrayList<Section> sections) {
		this.sections = sections;
	}
}
