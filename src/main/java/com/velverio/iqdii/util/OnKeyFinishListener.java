/*
 * KeyboardUtil calls this from onKey when its confirm key is tapped; no text is passed along.
 */
package com.velverio.iqdii.util;

/**
 * 股票键盘的 "确定" 键
 */
public interface OnKeyFinishListener {
	void onKeyFinish();
}
