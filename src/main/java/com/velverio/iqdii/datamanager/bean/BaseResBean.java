/*
 * Base for response beans. Each subclass parses a reply in initfromXml, and
 * innitResultCodeAndResultImformation copies the root's result attribute and the error_code,
 * error_message and error_level child texts into the shared fields. requstSuccess then reports
 * success only when result equals Y ("1"). Any other value, including N, NOT_XML or null, counts
 * as failure.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.util.XmlUtil;

import java.io.Serializable;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * 所有返回信息基类
 */
public abstract class BaseResBean implements Serializable {

	public abstract BaseResBean initfromXml(String xml);

	public static final String N = "-1";
	public static final String Y = "1";
	/**
	 * Subclasses set this when the reply has no parseable root, which keeps it apart from a
	 * server-reported failure (N).
	 */
	public static final String NOT_XML = "-3";

	public String result;// 1为成功 -1为失败

	public String error_code;

	public String error_message;

	public String error_level;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getError_code() {
		return error_code;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	public String getError_message() {
		return error_message;
	}

	public void setError_message(String error_message) {
		this.error_message = error_message;
	}

	public String getError_level() {
		return error_level;
	}

	public void setError_level(String error_level) {
		this.error_level = error_level;
	}

	/**
	 * Takes the reply's root element. result is read from an attribute, while the three error
	 * fields come from child elements; each is converted with XmlUtil.handleText.
	 */
	protected void innitResultCodeAndResultImformation(Element root) {
		Attribute e_result = root.attribute("result");
		this.setResult(XmlUtil.handleText(e_result));
		Element e_error_code = root.element("error_code");
		Element e_error_message = root.element("error_message");
		Element e_error_level = root.element("error_level");
		// 提取错误代码
		this.setError_code(XmlUtil.handleText(e_error_code));
		// 提取错误信息
		this.setError_message(XmlUtil.handleText(e_error_message));
		// 提取错误等级
		this.setError_level(XmlUtil.handleText(e_error_level));
	}
	
	/**
	 * 请求是否成功
	 */
	public boolean requstSuccess(){
		// Calling equals on Y handles a null result, which is what the field holds before any
		// parsing has set it.
		if(Y.equals(result)){
			return true;
		}
		return false;
	}

}
