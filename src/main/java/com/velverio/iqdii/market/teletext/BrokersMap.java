/*
 * Process-wide, lazily created cache of broker short names and full names in simplified and
 * traditional Chinese, keyed by integer broker code. Every accessor picks the simplified or
 * traditional collection from TeletextGlobal.language at call time (0 or 1 simplified, 2
 * traditional), so changing the language changes which cache is seen. Separate requested sets
 * record which codes already had a name request sent, so callers can ask the server once per code
 * and language. Storing a name also marks its code as requested.
 */
package com.velverio.iqdii.market.teletext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BrokersMap implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Single shared instance, created by the first getInstance call; the private constructor keeps
	 * other code from making more.
	 */
	private static BrokersMap brokersMap;

	// 已经向服务器发送简单经纪名请求的经纪编号
	private Set<Integer> simpleRequestedCodeSet_zh_CN = new HashSet<Integer>();
	private Set<Integer> simpleRequestedCodeSet_zh_TW = new HashSet<Integer>();

	// 已经向服务器发送全名经纪名请求的经纪编号
	private Set<Integer> fullRequestedCodeSet_zh_CN = new HashSet<Integer>();
	private Set<Integer> fullRequestedCodeSet_zh_TW = new HashSet<Integer>();

	// 经纪编号/简单名 - Map
	private Map<Integer, String> simpleBrokerMap_zh_CN = new HashMap<Integer, String>();
	private Map<Integer, String> simpleBrokerMap_zh_Tw = new HashMap<Integer, String>();

	// 经纪编号/全名 - Map
	private Map<Integer, String> fullNameSimpleChineseMap = new HashMap<Integer, String>();
	private Map<Integer, String> fullNameTraditionalChineseMap = new HashMap<Integer, String>();

	private BrokersMap() {

	}

	public static BrokersMap getInstance() {
		if (brokersMap == null) {
			brokersMap = new BrokersMap();
		}
		return brokersMap;
	}

	public String getSimpleName(Integer brokerCode) {
		String name = null;
		// Languages other than 0, 1 and 2 find nothing and return null.
		switch (TeletextGlobal.language) {
		case 0:
		case 1:
			name = simpleBrokerMap_zh_CN.get(brokerCode);
			break;
		case 2:
			name = simpleBrokerMap_zh_Tw.get(brokerCode);
			break;
		}
		return name;
	}

	public String getFullName(Integer brokerCode) {
		String name = null;
		switch (TeletextGlobal.language) {
		case 0:
		case 1:
			name = fullNameSimpleChineseMap.get(brokerCode);
			break;
		case 2:
			name = fullNameTraditionalChineseMap.get(brokerCode);
			break;
		}
		return name;
	}

	public String putSimpleName(Integer brokerCode, String name) {
		String old = null;
		switch (TeletextGlobal.language) {
		case 0:
		case 1:
			old = simpleBrokerMap_zh_CN.put(brokerCode, name);
			// Storing a name also marks the code as requested, so a reply that arrives without an
			// earlier addSimpleRequestedCode still stops a repeat request.
			simpleRequestedCodeSet_zh_CN.add(brokerCode);
			break;
		case 2:
			old = simpleBrokerMap_zh_Tw.put(brokerCode, name);
			simpleRequestedCodeSet_zh_TW.add(brokerCode);
			break;
		}
		return old;
	}

	public String putFullName(Integer brokerCode, String name) {
		String old = null;
		switch (TeletextGlobal.language) {
		case 0:
		case 1:
			// As with short names, storing a full name marks the code in the full-name requested
			// set for the current language.
			old = fullNameSimpleChineseMap.put(brokerCode, name);
			fullRequestedCodeSet_zh_CN.add(brokerCode);
			break;
		case 2:
			old = fullNameTraditionalChineseMap.put(brokerCode, name);
			fullRequestedCodeSet_zh_TW.add(brokerCode);
			break;
		}
		return old;
	}

	public Set<Integer> simpleNameMapKeySet() {
		Set<Integer> key = null;
		switch (TeletextGlobal.language) {
		case 0:
		case 1:
			// Returns the map's live key view, so it reflects later puts. An unknown language gets
			// a new empty set instead of null.
			key = simpleBrokerMap_zh_CN.keySet();
			break;
		case 2:
			key = simpleBrokerMap_zh_Tw.keySet();
			break;
		default:
			key = new HashSet<Integer>();
		}

		return key;
	}

	public Set<Integer> fullNameMapKeySet() {
		Set<Integer> key = null;
		switch (TeletextGlobal.language) {
		case 0:
		case 1:
			key = fullNameSimpleChineseMap.keySet();
			break;
		case 2:
			key = fullNameTraditionalChineseMap.keySet();
			break;
		default:
			key = new HashSet<Integer>();
		}

		return key;
	}

	public boolean isSimpleRequested(Integer brokerCode) {
		boolean r = false;
		switch (TeletextGlobal.language) {
		case 0:
		case 1:
			// The requested flag is kept per language, so a code asked for in simplified Chinese
			// still reads as not requested after switching to traditional.
			r = simpleRequestedCodeSet_zh_CN.contains(brokerCode);
			break;
		case 2:
			r = simpleRequestedCodeSet_zh_TW.contains(brokerCode);
			break;
		}

		return r;
	}

	public boolean isFullRequested(Integer brokerCode) {
		boolean r = false;
		switch (TeletextGlobal.language) {
		case 0:
		case 1:
			r = fullRequestedCodeSet_zh_CN.contains(brokerCode);
			break;
		case 2:
			r = fullRequestedCodeSet_zh_TW.contains(brokerCode);
			break;
		}

		return r;
	}

	public boolean addSimpleRequestedCode(Integer brokerCode) {
		boolean r = false;
		switch (TeletextGlobal.language) {
		case 0:
		case 1:
			// Returns true only when the code was not yet recorded, so a caller can send a request
			// only on a true result. An unknown language always returns false.
			r = simpleRequestedCodeSet_zh_CN.add(brokerCode);
			break;
		case 2:
			r = simpleRequestedCodeSet_zh_TW.add(brokerCode);
			break;
		}

		return r;
	}

	public boolean addFullRequestedCode(Integer brokerCode) {
		boolean r = false;
		switch (TeletextGlobal.language) {
		case 0:
		case 1:
			r = fullRequestedCodeSet_zh_CN.add(brokerCode);
			break;
		case 2:
			r = fullRequestedCodeSet_zh_TW.add(brokerCode);
			break;
		}

		return r;
	}

}
