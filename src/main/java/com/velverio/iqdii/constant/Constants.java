/*
 * Keeps the server base addresses and every endpoint address as mutable statics, with each
 * endpoint always derived from one of the bases. The static initializer runs init_url once against
 * the compiled-in defaults, so the endpoints are usable as soon as the class loads. After that,
 * updateURL overwrites the bases with any non-empty values from a server-config response and
 * reruns init_url. The endpoint fields therefore agree with the bases only right after an init_url
 * call, so code that assigns a base field directly must call init_url itself before the change
 * reaches any request address.
 */
package com.velverio.iqdii.constant;

import com.velverio.iqdii.datamanager.bean.ResGetServerCofig;

/**
 * 服务器地址与接口地址。
 * <p>服务器地址启动时从设置 (SharedPreferences price_server、news_server、f10_server、jyq_server、
 * gate_server、rds_server) 读入, 再由服务器配置接口 URL018 的返回 (updateURL) 更新; 接口地址由 init_url 按服务器地址生成。
 * <p>接口一览 (方法指 DataManager 的方法; 除特别说明外返回 Msg 外壳 {"result":1,"msg":"","data":{...}},
 * 查询串由 HttpUtil.toUrl 按请求 bean 生成, POST 的请求体是 JSON, 标 "表单" 的是 data=JSON):
 * <pre>
 * 常量          地址                                            方法 / 请求                        返回 data
 * URL002        PRICE/jybapp/other/price_server                 getMarketConfigURL                 (不带外壳) {"result":1,"price_serve":"..."}
 * URL004        PRICE/jybapp/login/session                      getSessionStatus                   ResGetSessionStatus
 * URL005        PRICE/jybapp/mystock/market        POST         getMyStockMarket ReqGetMyStockListTmp  ResGetMyStockMarket
 * URL006        PRICE/jybapp/login/logout                       loginOut                           -
 * URL007        PRICE/jybapp/user-settings/ch-nick  POST        updateNickname ReqNick             -
 * URL009        PRICE/jybapp/login/3rd-login        POST        loginBy3rd Req3Login               Res3Login
 * URL009_       PRICE/jybapp/user-settings/3rd-bind POST        bindBy3rd Req3Bind                 Res3Login
 * URL010        PRICE/jybapp/mystock/list                       getMyStock ReqGetMyStock           ResGetMyStock
 * URL011        PRICE/jybapp/mystock/edit           POST        editMyStock ReqEditMyStock         ResEditMyStock
 * URL012        PRICE/jybapp  + /mkt_hs|mkt_hk|mkt_hgt|mkt_us|mkt_glob/index   getMarketPrice    ResSections
 * URL013        PRICE/jybapp/user-settings/3rd-unbind POST      unBind3rd Req3Login                -
 * URL014        PRICE/jybapp/user-settings/username POST        updateUserName ReqUserName         ResUserName
 * URL015        PRICE/jybapp/user-settings/password POST        updateStandPassWord ReqStandPassWord  -
 * URL016        PRICE/jybapp/user-settings/head-icon POST       updateHeadIcon ReqHeadhIcon        -
 * URL017        PRICE/jybapp/login/anonymous        POST 无请求体 anonymousLogin ReqParams         Res3Login
 * URL018        PRICE/jybapp/other/servers                      getServerConfig ReqParams          ResGetServerCofig
 * URL019        PRICE/jybapp/user-settings/bind-phone POST      bindPhoneNumber ReqBindPhoneNumber -
 * URL020        PRICE/jybapp/user-settings/verify-phone POST    validPhoneNumber ReqValidPhoneNumber -
 * URL021        PRICE/jybapp/notice/get                         getMyNotice ReqGetMyNotice         ResGetMyNotice
 * URL022        PRICE/jybapp/notice/set             POST        setMyNotice ReqSetMyNotice         -
 * URL023        NEWS/jybapp/news/hot_channels                   getHotChannel ReqGetHotChannel     HotNewsChannels
 * URL024        NEWS/jybapp/news/user/subscriptions             getUserChannel ReqParams           ResGetUserChannel
 * URL025        PRICE/jybapp/message/page                       getMessageByPage ReqGetMessageByPage  ResGetMessageByPage
 * URL026        PRICE/jybapp/message/time                       getMessageByTime ReqGetMessageByTime  ResGetMessageByTime
 * URL027        PRICE/jybapp/message/id                         getMessageById ReqGetMessageById   ResGetMessageById
 * URL028        PRICE/jybapp/message/clear          POST        clearMessage ReqClearMessage       -
 * URL030        PRICE/jybapp/search/stock                       getStockSearch ReqGetStockSearch   ResGetStockSearch
 * URL031        NEWS/jybapp/news/comments                       getNewsComment ReqGetNewsComment   ResGetNewsComment
 * URL032        NEWS/jybapp/news/post_comment       POST        postNewsComment ReqPostNewsComment ResPostNewsComment
 * URL033        PRICE/jybapp/search/hot_stock                   searchHotStock ReqSearchHotStock   ResSearchHotStock
 * URL034        PRICE/jybapp/search/hot_list                    getHotStock ReqGetHotStock         ResGetHotStock
 * URL035        PRICE/jybapp/user/head                          DisPlayImage (uid,w,h)             图片
 * URL036        PRICE/jybapp/user/profile                       getProfile ReqParams               ResGetProfile
 * URL037        PRICE/jybapp/user/my_head                       LoginInfo 头像 (uid,session,w,h)   图片
 * URL038        PRICE/jybapp/other/app_version      POST        getAppVersion ReqGetAppVersion     ResGetAppVersion
 * URL039        PRICE/jybapp/mkt/status                         refreshMarketStatues ReqParams     MarketStatusAndTime
 * URL040        PRICE/jybapp/stock/zjlx                         getStockZJ ReqGetStockZJ           ResGetStockZJ
 * URL041        NEWS/jybapp/news/tag_news                       getTagNewsList ReqGetTagNewsList   ResGetChannelNewsList
 * URL042        PRICE/jybapp/other/invitecode       POST        invitecode Code                    -
 * URL043        PRICE/jybapp/other/inviteneed                   inviteneed                         ResInviteneed
 * URL050        PRICE/jybapp  + /mkt_xx/rank?...&              getStockList ReqGetStockList       ResGetStockList
 * URL051        PRICE/jybapp/stock/bj_fs                        getStockBjAndFs ReqGetStockBjAndFs ResGetStockBjAndFs
 * URL053        PRICE/jybapp/stock/bj_kline                     getStockBjAndKline ReqGetStockBjAndKline  ResGetStockBjAndFs
 * URL054        PRICE/jybapp/stock/bj_5r                        getStockBjAnd5R ReqGetStockBjAndFs ResGetStockBjAndFs
 * URL055        PRICE/jybapp/stock/related                      getStockRelated ReqGetStockRankList ResGetStockList
 * URL056        F10/jybapp/f10/notice_list                      getStockNoticList ReqGetStockNoticList  ResGetStockNoticList
 * URL057        F10/jybapp/f10/notice_content                   getStockNoticList ReqGetNoticContent    ResGetStockNoticContent
 * URL058        F10/jybapp/f10/finance                          getStockFinance ReqGetStockContent ResGetStockFinance
 * URL059        NEWS/jybapp/news/stock_news                     getStockNewsList ReqGetStockNewsList ResGetStockNewsList
 * URL060        F10/jybapp/f10/profile                          getStockJkuang ReqGetStockContent  ResGetStockContent
 * URL061        F10/jybapp/f10/holders                          getStockGD ReqGetStockContent      ResGetStockFinance
 * URL062        NEWS/jybapp/news/hot_news                       getHotNews ReqGetHotNews           ResGetHotNews
 * URL063        NEWS/jybapp/news/search_channel                 searchChannel ReqSearchChannel     ResGetSearchChannel
 * URL064        NEWS/jybapp/news/user/add_subscription POST     addChannel ReqAddChannel           ResAddChannel
 * URL065        NEWS/jybapp/news/user/rmv_subscription POST     deleteChannel ReqDeleteChannel     -
 * URL066        NEWS/jybapp/news/channel_news                   getChannelNewsList ReqGetChannelNewsList  ResGetChannelNewsList
 * URL067        JYQ/jybapp/discuss/page                         getTlPage ReqGetTlPage             ResGetTlPage
 * URL068        JYQ/jybapp/discuss/hot_comments                 getHotNewCommentByPage ReqGetTlPage ResGetHotNewsComment
 * URL069        JYQ/jybapp/discuss/stock                        getStockTL ReqGetStockTl           ResGetStockTl
 * URL070        NEWS/jybapp/news/content                        getNewsConment ReqGetNewsConment   ResNewsDetails
 * URL071        PRICE/jybapp/notice/list                        getMyStockNoticList ReqGetMyStockNoticList  ResGetMyStockList
 * URL072        PRICE/jybapp/other/suggest          POST        commitAPPSuggest ReqCommitAppSuggest -
 * URL073        PRICE/smx/mobile/service/list.xml               getDelegateServerci (XML)          &lt;brokers&gt;&lt;broker&gt;&lt;key/&gt;&lt;name&gt;&lt;chs/&gt;&lt;cht/&gt;...
 * URL074        NEWS/jybapp/news/latest                         getNewsLast ReqGetHotNews          ResGetHotNews
 * URL75         PRICE/jybapp/service/pkg                        getServerPrice ReqParams           GGT (行情权限 pt)
 * URLHGT        PRICE/jybapp/mkt/hgt                            getHGT ReqGetHGT                   ResGetHGT
 * URL100        JYQ/jybapp/friend/list                          getMyFriend ReqParams              ResGetMyFriend
 * URL101        JYQ/jybapp/friend/unread_count                  getUnreadCount ReqParams           ResGetUnreadCount
 * URL102        JYQ/jybapp/friend/news                          getFriendNewsList ReqParams        ResGetFriendNewsList
 * URL103        JYQ/jybapp/friend/news_read         POST 表单   postFriendNewsRead ReqPostFriendNewsRead  -
 * URL104        JYQ/jybapp/friend/add               POST 表单   addFriend ReqAddFriend             ResAddFriend
 * URL105        JYQ/jybapp/friend/accept            POST 表单   acceptFriend ReqAcceptFriend       ResAcceptFriend
 * URL106        JYQ/jybapp/friend/search                        searchFriend ReqSearchFriend       ResSearchFriend
 * URL107        JYQ/jybapp/friend/contacts          POST 表单   searchContactFriend ReqSearchPhoneFriend  ResSearchPhoneFriend
 * URL108        JYQ/jybapp/friend/third                         searchThridFriend ReqSearchThridFriend    ResSearchThridFriend
 * URL109        JYQ/jybapp/friend/base                          getFriendBase ReqGetFriendBase     FriendBase
 * URL110        JYQ/jybapp/friend/detail                        getFriendDetail ReqGetFriendDetail FriendDetail
 * URL111        JYQ/jybapp/friend/note              POST 表单   setFriendNote ReqFriendNote        -
 * URL112        JYQ/jybapp/friend/block             POST 表单   setFriendBlock ReqFriendBlock      ResFriendBlock
 * URL113        JYQ/jybapp/friend/delete            POST 表单   deleteFriend ReqDeleteFriend       -
 * 以下四个 (QueryDataMgr, 交易界面的点击报价) 的查询串是 token、random、uid、sessionid 加公共参数, 返回不带外壳:
 * HOST_URL_NEW  PRICE/jybapp/quote/stocks           POST {val,code}   queryStockSDetail       {"DataArr":[{Code,Name,Price,CurrencyCode,Close}]}
 * HOST_URL_NEW2 PRICE/jybapp/quote/detail           POST {val,code}   queryStockDetail        {"data":{...}}
 * HOST_URL_CLICK_PRICE PRICE/jybapp/quote/click     POST {trad,call}  newQueryQuoteDetail     {"data":{...}}
 * HOST_URL_6    PRICE/jybapp/quote/pkg              GET code,val,pkgtype  queryQuoteDetail    {...} (可 URL 编码)
 * </pre>
 */
public class Constants {

	/** 调试开关 (JYBBuildConfig.DEBUG) */
	public static boolean isDeBug = false;
	/** true 正式环境, false 测试环境 (选择 tsci_trade_serverlist 或 _uat) */
	public static boolean WN = true;

	/** 默认推送接入服务器 ip:port */
	public static String DEFAULT_GATE_SERVER = "203.0.113.10:8200";
	/** 默认实时行情 (RDS) 服务器 ip:port */
	public static String DEFAULT_RDS_SERVER = "203.0.113.11:7709";

	/** 行情与用户服务器 */
	public static String PRICE_SERVER = "http://quote-data.example";
	/** 资讯服务器 */
	public static String NEWS_SERVER = "http://service.example";
	/** F10 服务器 */
	public static String F10_SERVER = "http://quote-data.example";
	/** 交易圈 (讨论、好友) 服务器 */
	public static String JYQ_SERVER = "http://service.example";
	/** 游戏服务器 */
	public static String GAMES_SERVER = "http://games-service.example/api";
	/** 推送接入服务器 ip:port */
	public static String GATE_SERVER = DEFAULT_GATE_SERVER;
	/** 实时行情 (RDS) 服务器 ip:port */
	public static String RDS_SERVER = DEFAULT_RDS_SERVER;
	/** 取推送接入服务器地址的 http 服务器 (/api/loginserver.ashx), 即游戏服务器 (服务器配置的 games_server, 服务器切换界面的游戏服务器地址) */
	public static String GATE_GET_SERVER = "http://play.example";

	/**
	 * Declared without values; the static block fills them through init_url, and init_url must
	 * assign every name listed here, or that endpoint stays null for the life of the process.
	 */
	public static String URL002, URL004, URL005, URL006, URL007, URL009, URL009_, URL010, URL011, URL012,
			URL013, URL014, URL015, URL016, URL017, URL018, URL019, URL020, URL021, URL022, URL023, URL024,
			URL025, URL026, URL027, URL028, URL030, URL031, URL032, URL033, URL034, URL035, URL036, URL037,
			URL038, URL039, URL040, URL041, URL042, URL043, URL050, URL051, URL053, URL054, URL055, URL056,
			URL057, URL058, URL059, URL060, URL061, URL062, URL063, URL064, URL065, URL066, URL067, URL068,
			URL069, URL070, URL071, URL072, URL073, URL074, URL75, URLHGT, URL100, URL101, URL102, URL103,
			URL104, URL105, URL106, URL107, URL108, URL109, URL110, URL111, URL112, URL113, HOST_URL_NEW,
			HOST_URL_NEW2, HOST_URL_CLICK_PRICE, HOST_URL_6;

	static {
		// Runs on first use of the class, while the bases still hold their compiled defaults. A
		// later change to a base field leaves the endpoints unchanged until init_url runs again.
		init_url();
	}

	/**
	 * 按当前的服务器地址生成各接口地址
	 */
	public static void init_url() {
		// The four prefixes are captured at the start of each call, so every endpoint is the base
		// as it stands at that moment, then /jybapp, then a fixed path. For a price base S, URL004
		// becomes S/jybapp/login/session.
		String p = PRICE_SERVER + "/jybapp";
		// The news, F10 and JYQ prefixes come from their own bases, so moving one service changes
		// only the endpoints built from that prefix and leaves the others as they are.
		String n = NEWS_SERVER + "/jybapp";
		String f = F10_SERVER + "/jybapp";
		String j = JYQ_SERVER + "/jybapp";

		// The prefix variable on each line decides which server an endpoint hits: p is price, n
		// news, f F10 and j JYQ. URL023 uses n, for example, so it follows NEWS_SERVER and not
		// PRICE_SERVER.
		URL002 = p + "/other/price_server";
		URL004 = p + "/login/session";
		URL005 = p + "/mystock/market";
		URL006 = p + "/login/logout";
		URL007 = p + "/user-settings/ch-nick";
		URL009 = p + "/login/3rd-login";
		URL009_ = p + "/user-settings/3rd-bind";
		URL010 = p + "/mystock/list";
		URL011 = p + "/mystock/edit";
		// Left as the bare price prefix with no path, so the rest of the address has to be added
		// wherever this value is used.
		URL012 = p;
		URL013 = p + "/user-settings/3rd-unbind";
		URL014 = p + "/user-settings/username";
		URL015 = p + "/user-settings/password";
		URL016 = p + "/user-settings/head-icon";
		URL017 = p + "/login/anonymous";
		// This is the server-config endpoint whose response updateURL consumes. Because it is
		// built from the price prefix, it moves too whenever that base changes.
		URL018 = p + "/other/servers";
		URL019 = p + "/user-settings/bind-phone";
		URL020 = p + "/user-settings/verify-phone";
		URL021 = p + "/notice/get";
		URL022 = p + "/notice/set";
		URL023 = n + "/news/hot_channels";
		URL024 = n + "/news/user/subscriptions";
		URL025 = p + "/message/page";
		URL026 = p + "/message/time";
		URL027 = p + "/message/id";
		URL028 = p + "/message/clear";
		URL030 = p + "/search/stock";
		URL031 = n + "/news/comments";
		URL032 = n + "/news/post_comment";
		URL033 = p + "/search/hot_stock";
		URL034 = p + "/search/hot_list";
		URL035 = p + "/user/head";
		URL036 = p + "/user/profile";
		URL037 = p + "/user/my_head";
		URL038 = p + "/other/app_version";
		URL039 = p + "/mkt/status";
		URL040 = p + "/stock/zjlx";
		URL041 = n + "/news/tag_news";
		URL042 = p + "/other/invitecode";
		URL043 = p + "/other/inviteneed";
		// Also the bare price prefix, but assigned separately from URL012, so reassigning one
		// field elsewhere does not change the other.
		URL050 = p;
		URL051 = p + "/stock/bj_fs";
		URL053 = p + "/stock/bj_kline";
		URL054 = p + "/stock/bj_5r";
		URL055 = p + "/stock/related";
		URL056 = f + "/f10/notice_list";
		URL057 = f + "/f10/notice_content";
		URL058 = f + "/f10/finance";
		URL059 = n + "/news/stock_news";
		URL060 = f + "/f10/profile";
		URL061 = f + "/f10/holders";
		URL062 = n + "/news/hot_news";
		URL063 = n + "/news/search_channel";
		URL064 = n + "/news/user/add_subscription";
		URL065 = n + "/news/user/rmv_subscription";
		URL066 = n + "/news/channel_news";
		URL067 = j + "/discuss/page";
		URL068 = j + "/discuss/hot_comments";
		URL069 = j + "/discuss/stock";
		URL070 = n + "/news/content";
		URL071 = p + "/notice/list";
		URL072 = p + "/other/suggest";
		// The only endpoint built straight from PRICE_SERVER without the /jybapp segment, so it
		// does not share the p prefix.
		URL073 = PRICE_SERVER + "/smx/mobile/service/list.xml";
		URL074 = n + "/news/latest";
		URL75 = p + "/service/pkg";
		URLHGT = p + "/mkt/hgt";
		URL100 = j + "/friend/list";
		URL101 = j + "/friend/unread_count";
		URL102 = j + "/friend/news";
		URL103 = j + "/friend/news_read";
		URL104 = j + "/friend/add";
		URL105 = j + "/friend/accept";
		URL106 = j + "/friend/search";
		URL107 = j + "/friend/contacts";
		URL108 = j + "/friend/third";
		URL109 = j + "/friend/base";
		URL110 = j + "/friend/detail";
		URL111 = j + "/friend/note";
		URL112 = j + "/friend/block";
		URL113 = j + "/friend/delete";
		// The four quote endpoints also sit under the price prefix, so a price-server change from
		// updateURL moves them together with the rest.
		HOST_URL_NEW = p + "/quote/stocks";
		HOST_URL_NEW2 = p + "/quote/detail";
		HOST_URL_CLICK_PRICE = p + "/quote/click";
		HOST_URL_6 = p + "/quote/pkg";
	}

	/**
	 * 用服务器配置接口 (URL018) 返回的地址更新服务器地址 (没有返回的保持原值), 再重新生成接口地址
	 */
	public static void updateURL(ResGetServerCofig config) {
		// A null config changes nothing, not even the endpoints, so the previous bases and
		// addresses stay in force.
		if (config == null) {
			return;
		}
		// Each base is replaced only by a non-null, non-empty value. A config with price_server
		// set and news_server empty moves the price-based endpoints and keeps the news ones on the
		// old base.
		PRICE_SERVER = pick(config.getPrice_server(), PRICE_SERVER);
		NEWS_SERVER = pick(config.getNews_server(), NEWS_SERVER);
		F10_SERVER = pick(config.getF10_server(), F10_SERVER);
		JYQ_SERVER = pick(config.getJyq_server(), JYQ_SERVER);
		// GATE_SERVER and RDS_SERVER hold host:port values that no endpoint is built from, so
		// updating them does not affect what init_url produces.
		GATE_SERVER = pick(config.getGate_server(), GATE_SERVER);
		RDS_SERVER = pick(config.getRds_server(), RDS_SERVER);
		// The games server value feeds two fields. GAMES_SERVER here and GATE_GET_SERVER on the
		// next line both take it when it is non-empty; otherwise each keeps its own previous
		// value.
		GAMES_SERVER = pick(config.getGames_server(), GAMES_SERVER);
		GATE_GET_SERVER = pick(config.getGames_server(), GATE_GET_SERVER);
		// Rebuilt last, after every base has been updated, so all endpoints reflect the whole new
		// configuration at once rather than part of it.
		init_url();
	}

	/**
	 * Returns old for a null or zero-length value, so pick("", A) gives A and pick("B", A) gives
	 * B. A whitespace-only string is not treated as empty and does replace the old value.
	 */
	private static String pick(String value, String old) {
		return value == null || value.length() == 0 ? old : value;
	}
}
