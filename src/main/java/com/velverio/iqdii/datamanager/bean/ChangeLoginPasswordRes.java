/*
 * Logs the raw reply, then fills the shared result and error fields from its root element. If no
 * root is found, it sets result to NOT_XML with a fixed message, and it returns this in both
 * cases.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.XmlUtil;

import org.dom4j.Element;

/**
 * 修改登录密码
 */
public class ChangeLoginPasswordRes extends BaseResBean {

	@Override
	public ChangeLoginPasswordRes initfromXml(String xml) {
		IQDIILog.e("修改登录密码", xml);
		Element root = XmlUtil.getRootElement(xml);
		if (root != null) {
			// 获取结果码，提示等
			innitResultCodeAndResultImformation(root);
		} else {
			setResult(BaseResBean.NOT_XML);
			setError_message("返回的XML不合法或是没有返回");
		}
		return this;
	}
}
