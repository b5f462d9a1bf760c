/*
 * Caches broker names per language and broker icons, both keyed by broker code string, and records
 * each code that has been given a name. Languages 0 and 1 share the simplified map and language 2
 * uses the traditional one. TeletextGlobal.language is used when no language is passed.
 */
package com.velverio.iqdii.market.teletext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 经纪编号到名称及图片的Map
 */
public class BrokersInfoMap {

	private List<String> brokersCodeList = new ArrayList<String>();
	private Map<String, String> brokersNameMap_zh_CN = new HashMap<String, String>();
	private Map<String, String> brokersNameMap_zh_TW = new HashMap<String, String>();
	private Map<String, byte[]> brokersIconMap = new HashMap<String, byte[]>();

	public String getName(String brokerCode) {
		return getName(brokerCode, TeletextGlobal.language);
	}

	public String getName(String brokerCode, int language) {
		String name = null;
		// Any other language returns null, as if the name were missing.
		switch (language) {
		case 0:
		case 1:
			name = brokersNameMap_zh_CN.get(brokerCode);
			break;
		case 2:
			name = brokersNameMap_zh_TW.get(brokerCode);
			break;
		}
		return name;
	}

	public byte[] getIcon(String brokerCode) {
		return brokersIconMap.get(brokerCode);
	}

	/**
	 * Icons are shared by all languages and do not add the code to the code list.
	 */
	public byte[] putIcon(String brokerCode, byte[] icon) {
		return brokersIconMap.put(brokerCode, icon);
	}

	public String putName(String brokerCode, String name) {
		if (!brokersCodeList.contains(brokerCode)) {
			brokersCodeList.add(brokerCode);
		}
		return putName(brokerCode, name, TeletextGlobal.language);
	}

	public String putName(String brokerCode, String name, int language) {
		if (!brokersCodeList.contains(brokerCode)) {
			brokersCodeList.add(brokerCode);
		}
		String old = null;
		// For an unknown language nothing is stored and null is returned, yet the code is still
		// recorded in the list above.
		switch (language) {
		case 0:
		case 1:
			old = brokersNameMap_zh_CN.put(brokerCode, name);
			break;
		case 2:
			old = brokersNameMap_zh_TW.put(brokerCode, name);
			break;
		}
		return old;
	}

	/**
	 * Returns the live list, so callers see codes added later and can also change it.
	 */
	public List<String> getBrokersCodeList() {
		return brokersCodeList;
	}

}
