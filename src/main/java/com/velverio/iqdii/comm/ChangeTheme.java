/*
 * Single no-argument callback that implementers answer by restyling themselves when notified.
 */
package com.velverio.iqdii.comm;

/**
 * 切换主题时由 BaseApplaction.changeTheme 通知已登记的页面
 */
public interface ChangeTheme {

	public void changeTheme();
}
