/*
 * Base for request beans, with two ways to make XML. toXml serializes the whole object through
 * XStream, with annotation detection on, and logs the result. buildXml writes a flat document by
 * hand from name/value pairs.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.util.IQDIILog;
import com.thoughtworks.xstream.XStream;

import java.io.Serializable;

/**
 * 所有请求信息基类
 */
public class BaseReqBean implements Serializable {

	public BaseReqBean() {
	}

	public String toXml() {
		// getXStream builds a new XStream on each call, so a subclass that overrides it changes
		// how every toXml call maps fields.
		String xml = getXStream().toXML(this);
		IQDIILog.e("请求--XML", xml);
		return xml;
	}

	/**
	 * 交易请求的 XML: 根元素 root, 其下按顺序是 tagsAndValues 给出的 (元素名, 文本) 对, 文本做 XML 转义
	 */
	protected static String buildXml(String root, String... tagsAndValues) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		xml.append('<').append(root).append('>');
		// Pairs are read two at a time, and a trailing name with no value is skipped:
		// ("a","1","b") gives only <a>1</a> inside the root.
		for (int i = 0; i + 1 < tagsAndValues.length; i += 2) {
			// A null value becomes an empty element. & is replaced first so that the entities
			// added by the later replacements are not escaped a second time.
			String value = tagsAndValues[i + 1] == null ? "" : tagsAndValues[i + 1].replace("&", "&amp;")
					.replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
			xml.append('<').append(tagsAndValues[i]).append('>').append(value).append("</")
					.append(tagsAndValues[i]).append('>');
		}
		xml.append("</").append(root).append('>');
		return xml.toString();
	}

	public XStream getXStream() {
		XStream xstream = new XStream();
		xstream.autodetectAnnotations(true);
		return xstream;
	}

}
