/*
 * Abstract serializable base for models that describe a web service call by a model name and a
 * parameter list. setValueByWSParamName writes a value into the parameter with a given name, using
 * the list the subclass returns.
 */
package com.fennoto.trader.pru;

import java.io.Serializable;
import java.util.List;

/**
 * 交易系统实体类
 */
public abstract class WSModel extends PRU_Model.BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 获取数据模型的Web Service 模型名称
	 * 
	 * @return 数据请求的WS模型名称
	 */
	public abstract String getWSModelName();

	/**
	 * 获取数据模型WS的参数列表
	 * 
	 * @return 调用WS时的参数
	 */
	protected abstract List<WSParameter> getWSParameterList();

	/**
	 * 根据Web Service的参数名来设置模型的属性值
	 * 
	 * @param wsParamName
	 *            Web Service里的参数名
	 * @param value
	 *            参数值
	 */
	public void setValueByWSParamName(String wsParamName, String value) {
		if (wsParamName != null) {
			List<WSParameter> parameterList = getWSParameterList();
			if (parameterList != null) {
				// A null name or list does nothing, and an unmatched name is ignored. The break
				// means only the first parameter with that name is set.
				for (int i = 0; i < parameterList.size(); i++) {
					WSParameter parameter = parameterList.get(i);
					if (wsParamName.equals(parameter.getName())) {
						parameter.setValue(value);
						break;
					}
				}
			}
		}
	}
}
