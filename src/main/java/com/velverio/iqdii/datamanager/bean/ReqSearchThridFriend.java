/*
 * Builds a request that passes common parameters to its superclass and adds four third-party
 * values: a type, a uid, a token and an unm. The constructor sets all four, and each one can also
 * be read or replaced through a paired getter and setter.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;
import com.velverio.iqdii.datamanager.Ignore;

/**
 * 获取其他好友，专用bean（独有）
 *
 */
public class ReqSearchThridFriend extends ReqParams {

	public String _3rd_type;
	public String _3rd_uid;
	public String _3rd_token;
	@Ignore
	public String _3rd_unm;

	public ReqSearchThridFriend(CommonParams commonParams,String type,
			String uid,String token, String unm) {
		super(commonParams);
		this._3rd_type=type;
		this._3rd_uid=uid;
		this._3rd_token=token;
		this._3rd_unm=unm;
	}
	
	public String get_3rd_type() {
		return _3rd_type;
	}

	public void set_3rd_type(String _3rd_type) {
		this._3rd_type = _3rd_type;
	}

	public String get_3rd_uid() {
		return _3rd_uid;
	}

	public void set_3rd_uid(String _3rd_uid) {
		this._3rd_uid = _3rd_uid;
	}

	public String get_3rd_token() {
		return _3rd_token;
	}

	public void set_3rd_token(String _3rd_token) {
		this._3rd_token = _3rd_token;
	}

	public String get_3rd_unm() {
		return _3rd_unm;
	}

	public void set_3rd_unm(String _3rd_unm) {
		this._3rd_unm = _3rd_unm;
	}

}
