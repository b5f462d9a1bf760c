/*
 * Reply to a watch-list edit, carrying only the chk_code string.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 编辑自选股 (URL011) 的返回
 */
public class ResEditMyStock implements Serializable {
	public String chk_code;
}
