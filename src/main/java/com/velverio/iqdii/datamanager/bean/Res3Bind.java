/*
 * Models a bind response as nested objects: a top level with uid, session, a Profile and a
 * Passport, where Passport in turn holds a _3Rd_bind with Facebook and Weibo entries. Every nested
 * class is a non-static inner class, so an instance can only be created through an enclosing
 * instance, for example outer.new Profile(). Fields are public and each accessor reads or writes
 * the same field.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 绑定
 */
public class Res3Bind {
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
		public String unn;
		public String head_url;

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

	public class Passport {
		public String un;
		public String has_pass;

		public String ph;
		/**
		 * ph_verified is an int while mail_verified and has_pass are Strings, so checks on them
		 * take different forms.
		 */
		public int ph_verified;

		public String mail;
		public String mail_verified;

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
	 * Its accessors are named getWeibo/setWeibo and getFacebook/setFacebook while the fields are
	 * wb and fb, so accessor-based and field-based mapping see different property names.
	 */
	public class _3Rd_bind {
		public Facebook fb;
		public Weibo wb;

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

		/**
		 * Facebook and Weibo are inner classes of _3Rd_bind, so creating one needs a _3Rd_bind
		 * instance, which itself needs a Res3Bind instance.
		 */
		public class Facebook {
			public String uid;
			public String unn;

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
			public String uid;
			public String unn;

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
