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

	/**
	 * Serializes the whole object and logs the XML at error level.
	 */
	public String toXml() {
		String xml = getXStream().toXML(this);
		IQDIILog.e("请求--XML", xml);
		return xml;
	}

	public XStream getXStream() {
		// Each call makes a new XStream. Annotation detection makes field annotations apply.
		XStream xstream = new XStream();
		xstream.autodetectAnnotations(true);
		return xstream;
	}

}
