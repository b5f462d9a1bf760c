/*
 * Models a login response with the same nesting as the bind response: uid and session at the top,
 * then Profile and Passport, with Passport holding a _3Rd_bind that here has Facebook, Weibo and
 * HQ entries. All nested types are non-static inner classes, so each is created through an
 * instance of its enclosing class, and fields stay null until set. Every accessor reads or writes
 * a public field directly.
 */
package com.velverio.iqdii.datamanager.bean;

public class Res3Login {

	public String uid;// 当有绑定后返回用户ID，未绑定则不做要求。
	public String session;// 当有绑定后返回用户sesion，未绑定则不做要求。
	public Profile profile;
	public Passport passport;

	public String getUid() {
		return uid;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public Profile getProfile() {
		return profile;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
	}

	public Passport getPassport() {
		return passport;
	}

	public void setPassport(Passport passport) {
		this.passport = passport;
	}

	public class Profile {
		public String unn;// 昵称
		public String head_url;// 用户头像地址

		public String getUnn() {
			return unn;
		}

		public void setUnn(String unn) {
			this.unn = unn;
		}

		public String getHead_url() {
			return head_url;
		}

		public void setHead_url(String head_url) {
			this.head_url = head_url;
		}
	}

	/**
	 * Passport groups account identifiers and verification flags, and its _3rd_bind field links to
	 * the third-party bindings below.
	 */
	public class Passport {
		public String un;// 用户名（邮箱或手机号）
		public String has_pass;// 0 – 初始密码， 1 – 用户设置密码
		public String ph;// 手机号
		/**
		 * Stored as an int while mail_verified and has_pass are Strings, so an equality check
		 * against 1 here differs in form from one against the string values.
		 */
		public int ph_verified;// 手机号是否验证通过：1 -是，0 – 否（未绑定或未验证都按0处理）
		public String mail;// 邮箱地址
		public String mail_verified;// 邮箱地址是否验证通过，1 -是，0 – 否
		public _3Rd_bind _3rd_bind;

		public String getPh() {
			return ph;
		}

		public void setPh(String ph) {
			this.ph = ph;
		}

		public int getPh_verified() {
			return ph_verified;
		}

		public void setPh_verified(int ph_verified) {
			this.ph_verified = ph_verified;
		}

		public String getMail() {
			return mail;
		}

		public void setMail(String mail) {
			this.mail = mail;
		}

		public String getMail_verified() {
			return mail_verified;
		}

		public void setMail_verified(String mail_verified) {
			this.mail_verified = mail_verified;
		}

		public String getUn() {
			return un;
		}

		public void setUn(String un) {
			this.un = un;
		}

		public String getHas_pass() {
			return has_pass;
		}

		public void setHas_pass(String has_pass) {
			this.has_pass = has_pass;
		}

		public _3Rd_bind get_3rd_bind() {
			return _3rd_bind;
		}

		public void set_3rd_bind(_3Rd_bind _3rd_bind) {
			this._3rd_bind = _3rd_bind;
		}
	}

	/**
	 * Accessors for fb and wb are named getFacebook/setFacebook and getWeibo/setWeibo, while hq
	 * keeps the matching names getHq/setHq, so mapping by accessor and mapping by field see
	 * different names for the first two.
	 */
	public class _3Rd_bind {
		public Facebook fb;
		public Weibo wb;
		public HQ hq;

		public HQ getHq() {
			return hq;
		}

		public void setHq(HQ hq) {
			this.hq = hq;
		}

		public Weibo getWeibo() {
			return wb;
		}

		public void setWeibo(Weibo wb) {
			this.wb = wb;
		}

		public Facebook getFacebook() {
			return fb;
		}

		public void setFacebook(Facebook fb) {
			this.fb = fb;
		}

		public class Facebook {
			public String uid;// 绑定的uid。
			public String unn;// 绑定的unn。

			public String getUnn() {
				return unn;
			}

			public void setUnn(String unn) {
				this.unn = unn;
			}

			public String getUid() {
				return uid;
			}

			public void setUid(String uid) {
				this.uid = uid;
			}
		}

		public class Weibo {
			public String uid;// 绑定的uid。
			public String unn;// 绑定的unn。

			public String getUnn() {
				return unn;
			}

			public void setUnn(String unn) {
				this.unn = unn;
			}

			public String getUid() {
				return uid;
			}

			public void setUid(String uid) {
				this.uid = uid;
			}
		}

		/**
		 * Has the same uid and unn shape as Facebook and Weibo; creating any of the three needs an
		 * enclosing _3Rd_bind instance.
		 */
		public class HQ {
			public String uid;// 绑定的uid。
			public String unn;// 绑定的unn。

			public String getUnn() {
				return unn;
			}

			public void setUnn(String unn) {
				this.unn = unn;
			}

			public String getUid() {
				return uid;
			}

			public void setUid(String uid) {
				this.uid = uid;
			}
		}
	}
}
