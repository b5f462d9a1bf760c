/*
 * Tells the caller whether the stored head image must be refreshed and gives the server image
 * address; needUpdate defaults to false until set.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 主页获取用户头像信息地址
 */
public class ResGetUserHead {
	public boolean needUpdate;//如果需要更新为true，如果不需要更新为false
	public String headUrl;//服务器头像地址
	
	public boolean isNeedUpdate() {
		return needUpdate;
	}
	
	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}
	
	public String getHeadUrl() {
		return headUrl;
	}
	
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

}
