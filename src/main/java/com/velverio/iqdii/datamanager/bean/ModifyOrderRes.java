/*
 * Reply to a modify-order request, reduced to one success flag that the parser sets through
 * setSuccess; the flag is false until then.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 改单的响应 (由 XmlDataParser 填充)
 */
public class ModifyOrderRes extends BaseResBean {
	public boolean isSuccess;

	@Override
	public BaseResBean initfromXml(String xml) {
		return null;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
}
