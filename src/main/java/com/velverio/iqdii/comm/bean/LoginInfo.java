/*
 * Mutable record of the signed-in user: ids, session, profile, phone and mail, and per-provider
 * binding state, all kept in public fields that the accessors also expose. setLoginInfo calls init
 * first, then fills the fields from a Res3Login response plus a third-party uid and token.
 * setAnnoymousInfo only overwrites uid, session and the two type fields. init also clears
 * MarketUserManager.userChannels and resets roll news in BaseApplaction, so every reset carries
 * those side effects.
 */
package com.velverio.iqdii.comm.bean;

import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.login.MarketUserManager;

import java.util.ArrayList;

public class LoginInfo
{
	public LoginInfo()
	{
	}

	// uid
	public String uid = "";
	// session
	public String session = "";

	public String unn = "";

	// 登录方式
	public String loginType = "";

	// user icon
	public String userIcon = "";

	/**
	 * Starts as "anonymity", the same value that init and setAnnoymousInfo write.
	 */
	public String userType = "anonymity";

	// 电话
	public String ph = "";

	// 电话是否验证
	public int ph_verified = 0;

	// 邮箱
	public String mail;

	// 邮箱是否验证
	public int mail_verified = 0;

	// un
	public String un = "";

	// 是否有密码
	public String has_pass = "";

	// 微博授权
	public String weibo_token = "";

	// 微博是否绑定
	public boolean weibo_bind = false;

	//微博
	public String weibo_nick = "";

	//微博
	public String weibo_uid = "";

	// Facebook授权
	public String fb_token = "";

	// Facebook是否绑定
	public boolean fb_bind = false;

	//Facebook
	public String fb_nick = "";

	//Facebook
	public String fb_uid = "";

	// QQ授权
	public String qq_token = "";

	// qq是否绑定
	public boolean qq_bind = false;

	//qq
	public String qq_nick = "";

	//qq
	public String qq_uid = "";

	//微信授权
	public String weixin_token = "";

	//微信是否绑定
	public boolean weixin_bind = false;

	//微信
	public String weixin_nick = "";

	//微信
	public String weixin_uid = "";

	/**
	 * These values are compared against loginType in setLoginInfo; only the fb and wb cases change
	 * binding state there.
	 */
	public static final String LOGIN_TYPE_FB = "fb";

	public static final String LOGIN_TYPE_WX = "wx";

	public static final String LOGIN_TYPE_TXZ = "txz";

	public static final String LOGIN_TYPE_TRADE = "trade";

	public static final String LOGIN_TYPE_WB = "wb";

	public static final String LOGIN_TYPE_QQ = "qq";

	public static final String LOGIN_TYPE_EMAIL = "email";

	public static final String LOGIN_TYPE_MOBILE = "mobile";

	//所有
	public static final String LOGIN_TYPE_ANY = "any";

	/**
	 * Starts at 1; neither init nor setLoginInfo changes it, so it survives a reset.
	 */
	public int market_permission = 1;

	public void setLoginInfo(String userType, String loginType, Res3Login res, String _3rd_uid, String _3rd_token)
	{
		// Resetting first keeps a previous user's fields from carrying over into this login.
		init();
		// Example: uid "42" and session "s1" give URL037 + "?uid=42&session=s1&w=100&h=100"; the
		// values are joined as-is.
		String urlUserIcon = Constants.URL037 + "?" + "uid=" + res.getUid() + "&session=" + res.getSession() + "&w=" + "100" + "&h=" + "100";

		this.uid = res.getUid();
		this.session = res.getSession();
		this.loginType = loginType;
		this.userType = userType;
		this.userIcon = urlUserIcon;

		// un is copied only when both profile and passport are present; otherwise it keeps the ""
		// set by init.
		if (res.getProfile() != null)
		{
			this.unn = res.getProfile().getUnn();
			if (res.getPassport() != null)
			{
				this.un = res.getPassport().getUn();
			}
		}

		if (res.getPassport() != null)
		{
			this.ph_verified = res.getPassport().getPh_verified();
			this.ph = res.getPassport().getPh();
		}

		// The qq, wx and txz branches are empty, so for those types binding comes only from
		// saveThirdBindInfo.
		if (LOGIN_TYPE_FB.equals(loginType))
		{
			this.fb_bind = true;
			this.fb_token = _3rd_token;
		}
		else if (LOGIN_TYPE_WB.equals(loginType))
		{
			this.weibo_bind = true;
			this.weibo_token = _3rd_token;
		}
		else if (LOGIN_TYPE_QQ.equals(loginType))
		{

		}
		else if (LOGIN_TYPE_WX.equals(loginType))
		{

		}
		else if (LOGIN_TYPE_TXZ.equals(loginType))
		{

		}

		saveThirdBindInfo(_3rd_uid, res, _3rd_token);
	}

	/**
	 * For Facebook and then Weibo, a non-empty nickname marks the account bound and copies the
	 * given third-party uid and token into it, and an empty nickname marks it unbound. Any
	 * exception on the way, such as a missing passport or bind entry or a null nickname, also
	 * leaves it unbound. When both nicknames are present, both providers receive the same uid and
	 * token.
	 */
	private void saveThirdBindInfo(String _3rd_uid, Res3Login res, String _3rd_token)
	{
		try
		{
			this.fb_nick = res.getPassport().get_3rd_bind().getFacebook().getUnn();
			// This can overturn the fb_bind set in setLoginInfo: an fb login whose response has an
			// empty Facebook nickname ends up unbound.
			if (this.fb_nick.equals(""))
			{
				this.fb_bind = false;
			}
			else
			{
				this.fb_bind = true;
				this.fb_uid = _3rd_uid;
				this.fb_token = _3rd_token;
			}
		}
		catch (Exception e)
		{
			this.fb_bind = false;
		}

		try
		{
			this.weibo_nick = res.getPassport().get_3rd_bind().getWeibo().getUnn();
			if (this.weibo_nick.equals(""))
			{
				this.weibo_bind = false;
			}
			else
			{
				this.weibo_bind = true;
				this.weibo_uid = _3rd_uid;
				this.weibo_token = _3rd_token;
			}
		}
		catch (Exception e)
		{
			this.weibo_bind = false;
		}
	}

	/**
	 * No init call here, so profile, contact and binding fields from an earlier login remain.
	 */
	public void setAnnoymousInfo(String uid, String session)
	{
		this.userType = "anonymity";
		this.loginType = "annoymous";
		this.uid = uid;
		this.session = session;

	}

	public void init()
	{
		this.userIcon = "";
		this.loginType = "";
		this.unn = "";
		this.session = "";
		this.uid = "";
		this.userType = "anonymity";
		this.has_pass = "";
		this.un = "";

		// mail has no field initializer and stays null until this line first runs.
		this.mail = "";
		this.ph = "";
		this.mail_verified = 0;
		this.ph_verified = 0;

		this.qq_bind = false;
		this.fb_bind = false;
		this.weixin_bind = false;
		this.weibo_bind = false;

		this.qq_nick = "";
		this.fb_nick = "";
		this.weixin_nick = "";
		this.weibo_nick = "";

		this.qq_token = "";
		this.fb_token = "";
		this.weixin_token = "";
		this.weibo_token = "";

		this.qq_uid = "";
		this.fb_uid = "";
		this.weixin_uid = "";
		this.weibo_uid = "";

		// 清空频道
		MarketUserManager.userChannels = new ArrayList<>();
		//复位快报
		BaseApplaction.resetRollNews();
	}

	/**
	 * 设置是否有密码
	 */
	public void initEX(String oldPass)
	{
		// Stores the given string unchanged; init resets it to "".
		this.has_pass = oldPass;
	}

	/**
	 * The accessors below read and write the public fields directly, with no checks.
	 */
	public String getUid()
	{
		return uid;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public String getSession()
	{
		return session;
	}

	public void setSession(String session)
	{
		this.session = session;
	}

	public String getUnn()
	{
		return unn;
	}

	public void setUnn(String unn)
	{
		this.unn = unn;
	}

	public String getLoginType()
	{
		return loginType;
	}

	public void setLoginType(String loginType)
	{
		this.loginType = loginType;
	}

	public String getUserIcon()
	{
		return userIcon;
	}

	public void setUserIcon(String userIcon)
	{
		this.userIcon = userIcon;
	}

	public String getUserType()
	{
		return userType;
	}

	public void setUserType(String userType)
	{
		this.userType = userType;
	}

	public String getPh()
	{
		return ph;
	}

	public void setPh(String ph)
	{
		this.ph = ph;
	}

	public int getPh_verified()
	{
		return ph_verified;
	}

	public void setPh_verified(int ph_verified)
	{
		this.ph_verified = ph_verified;
	}

	public String getMail()
	{
		return mail;
	}

	public void setMail(String mail)
	{
		this.mail = mail;
	}

	public int getMail_verified()
	{
		return mail_verified;
	}

	public void setMail_verified(int mail_verified)
	{
		this.mail_verified = mail_verified;
	}

	public String getUn()
	{
		return un;
	}

	public void setUn(String un)
	{
		this.un = un;
	}

	public String getHas_pass()
	{
		return has_pass;
	}

	public void setHas_pass(String has_pass)
	{
		this.has_pass = has_pass;
	}

	public String getWeibo_token()
	{
		return weibo_token;
	}

	public void setWeibo_token(String weibo_token)
	{
		this.weibo_token = weibo_token;
	}

	public boolean isWeibo_bind()
	{
		return weibo_bind;
	}

	public void setWeibo_bind(boolean weibo_bind)
	{
		this.weibo_bind = weibo_bind;
	}

	public String getWeibo_nick()
	{
		return weibo_nick;
	}

	public void setWeibo_nick(String weibo_nick)
	{
		this.weibo_nick = weibo_nick;
	}

	public String getWeibo_uid()
	{
		return weibo_uid;
	}

	public void setWeibo_uid(String weibo_uid)
	{
		this.weibo_uid = weibo_uid;
	}

	public String getFb_token()
	{
		return fb_token;
	}

	public void setFb_token(String fb_token)
	{
		this.fb_token = fb_token;
	}

	public boolean isFb_bind()
	{
		return fb_bind;
	}

	public void setFb_bind(boolean fb_bind)
	{
		this.fb_bind = fb_bind;
	}

	public String getFb_nick()
	{
		return fb_nick;
	}

	public void setFb_nick(String fb_nick)
	{
		this.fb_nick = fb_nick;
	}

	public String getFb_uid()
	{
		return fb_uid;
	}

	public void setFb_uid(String fb_uid)
	{
		this.fb_uid = fb_uid;
	}

	public String getQq_token()
	{
		return qq_token;
	}

	public void setQq_token(String qq_token)
	{
		this.qq_token = qq_token;
	}

	public boolean isQq_bind()
	{
		return qq_bind;
	}

	public void setQq_bind(boolean qq_bind)
	{
		this.qq_bind = qq_bind;
	}

	public String getQq_nick()
	{
		return qq_nick;
	}

	public void setQq_nick(String qq_nick)
	{
		this.qq_nick = qq_nick;
	}

	public String getQq_uid()
	{
		return qq_uid;
	}

	public void setQq_uid(String qq_uid)
	{
		this.qq_uid = qq_uid;
	}

}
