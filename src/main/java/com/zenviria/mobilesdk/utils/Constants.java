/*
 * Groups shared constants: string keys under which login, account, visitor, dialog, crash-log and
 * game-config values are stored and read back, integer what-codes for Handler messages that move
 * the floating ball, pop menus and fragments, request codes, and platform names. The integer codes
 * share one numeric space around 10000, and some are equal: 10013 appears three times and 10014,
 * 10015 and 10016 twice each, so those are only told apart by which Handler or callback receives
 * them. DOMAIN_INFO alone is not final, and its value ends in a space, so it must be used through
 * the field rather than retyped.
 */
package com.zenviria.mobilesdk.utils;

public class Constants {

	/**
	 * Absolute HTTPS address on the public Alipay host; return_url below is plain HTTP.
	 */
	public static final String server_url = "https://msp.alipay.com/x.htm";

	public static final String return_url = "http://pay.example/api_v2/sdk/rsync_alipay.php";
	public static final String TP_INSTALL = "tp_install";

	public static final String SYS_RANDOMID = "sys_randomid";

	public final static String TANWAN_UPLOADTYPE = "tanwan_uploadtype";
	public final static String TANWAN_EXCEPTIONORDER = "tanwan_exceptionorder";//未完成支付流程的支付信息
	public final static String TANWAN_SYNORDER = "tanwan_synorder";//用于记录上次是否使用同步支付方式


	public static final String TANWAN_LOGIN_TYPE = "tanwan_type";// 用于保存用户点过普通登录按钮后的类型
    public static final String TANWAN_PHONE_BIND = "tanwan_phone_bind";// 是否绑定默认手机号
	public static final String TANWAN_FACEBOOK_UID = "tanwan_facebook_uid";// facebook的id，用于自动登录
	public static final String TANWAN_FACEBOOK_TOKEN = "tanwan_facebook_token";// facebook的token，用于自动登录
	public static final String TANWAN_FACEBOOK_TOKENFBUS = "tanwan_facebook_tokenfbus";

	public static final String TANWAN_GOOGLE_UID = "tanwan_google_uid";// google的id，用于自动登录
	public static final String TANWAN_GOOGLE_TOKEN = "tanwan_google_token";// google的token，用于自动登录
	public static final String TANWAN_GOOGLE_EMAIL = "tanwan_google_email";//google验证的邮箱

	public static final String TANWAN_LOGIN_PAGE_TIMER = "tanwan_login_page_timer";

	/**
	 * Unlike the other keys this value is upper case; key matching is exact, so use the constant
	 * instead of typing the string.
	 */
	public static final String TANWAN_CRASH_LOG = "TANWAN_CRASH_LOG";// 用于备份捕获到的异常信息
	/**
	 * These three short tags label each stored log entry as crash, caught exception or info, so
	 * entries kept under TANWAN_CRASH_LOG can be sorted when read back.
	 */
	public static final String TANWAN_CRASH_LOG_CRASH = "crash";// 为了区分存在本地的日志错误类型
	public static final String TANWAN_CRASH_LOG_EXCEPTION = "exception";
	public static final String TANWAN_CRASH_LOG_INFO = "info";

	public static final String TANWAN_CHECKBOX_STUTE_TEMP = "tanwan_checkbox_stute_temp";// 点击的时候记录当前的状态，但是并不保存
	public static final String TANWAN_CHECKBOX_STUTE_FINAL = "tanwan_checkbox_stute_final";// 点击后，点击记住密码、自动登录的临时变量，按了登录后才保存这个记录

	/**
	 * The stored key is spelled "third_fail", unlike the field name, so code must refer to it
	 * through this constant.
	 */
	public static final String TANWAN_IS_THIRD_FARIL_USE_VISITOR_LOGIN = "tanwan_is_third_fail_use_visitor_login"; // 第三方登陆fail之后访客是否使用访客登陆了?

	public static final String TANWAN_LAST_IMG_PATH = "tanwan_last_img_path";// 保存上一次裁剪的头像地址

	public static final String TANWAN_IS_REMEMBER_PASSWORD = "tanwan_is_remember_password";// 是否点选了记住密码
	public static final String TANWAN_IS_AUTO_LOGIN = "tanwan_is_auto_login";// 是否点选了自动登录

	public static final String TANWAN_VISITOR_UID = "tanwan_visitor_uid";// 保存游客的id
	public static final String TANWAN_VISITOR_ACCOUNT = "tanwan_visitor_account";// 保存游客记住的账号
	public static final String TANWAN_VISITOR_PASSWORD = "tanwan_visitor_password";// 保存游客记住的密码

	public static final String TANWAN_ACCOUNT = "tanwan_account";// 当有账号登陆成功后，保存账号的uid和账号等信息
	public static final String TANWAN_PASSWORD = "tanwan_password";

	public static final String TANWAN_IS_LOGIN_FIRST = "tanwan_islogin_first";// 用于存储用户是否第一次登陆

	/**
	 * Starts and ends with a slash, so placing it between a base directory and a file name needs
	 * no extra separator.
	 */
	public static final String TANWAN_PATH = "/TanwanDownload/";// 存储的文件夹

	public static final String TANWAN_IS_UPLOAD_SERVER = "tanwan_is_upload";

	/**
	 * Handler codes start at 10000; HANDLER_ERROR below is the only negative code, at -10000.
	 */
	public static final int HANDLER_FLOATPOSITION = 10000;
	// 悬浮框
	// 显示左边的
	public static final int HANDLER_POSITION_LEFT = 10013;
	/**
	 * Right and left float positions are 10022 and 10013, not neighbouring numbers, so code must
	 * name both rather than step through a range.
	 */
	public static final int HANDLER_POSITION_RIGHT = 10022;
	public static final String TANWAN_FLOATVIEW_SHOW = "tanwan_floatview_show";
	public static final int HANDLER_ATTACHTOVIEW = 10001;
	public static final int HANDLER_RUNONBACKGROUND = 10002;

	public static final int HANDLER_POPSHOW_RIGHT = 10003;
	/**
	 * This value has six digits, 100023, and therefore does not equal HANDLER_FLOAT_MOVE, which is
	 * 10023.
	 */
	public static final int HANDLER_POPSHOW_LEFT = 100023;
	public static final int HANDLER_POP_SHOW = 10020;
	public static final int HANDLER_POP_HINT = 10025;

	public static final int HANDLER_PERSONCENTER = 10004;
	public static final int HANDLER_MSGUPDATA = 10006;
	public static final int HANDLER_ERROR = -10000;
	public static final String TANWAN_PERSONCENTER_RADIOBUTTON_NUMBER = "tanwan_personcenter_radiobutton_number";

	public static final String TANWAN_LAST_POP_STUTE = "tanwan_last_pop_stute";

	// 悬浮小球部分操作
	public static final int HANDLER_FLOAT_SMALL = 10021;
	public static final int HANDLER_FLOAT_MOVE = 10023;
	public static final int HANDLER_POPDISMISS = 10024;
	public static final int HANDLER_FLOAT_CLICKDOWN = 10026;

	// 横屏Menu
	public static final int HANDLER_FLOATMENUPOSITION_RIGHT = 10041;
	/**
	 * Landscape-menu codes sit in their own 10041 to 10047 block, which no other constant here
	 * overlaps.
	 */
	public static final int HANDLER_FLOATMENUPOSITION_LEFT = 10042;
	public static final int HANDLER_FLOATMENUPOP_HINT = 10044;
	public static final int HANDLER_FLOATMENU_SMALL = 10045;
	public static final int HANDLER_FLOATMENU_MOVE = 10046;
	public static final int HANDLER_FLOATMENU_CLICKDOWN = 10047;
	// Overseas
	// 游客登录次数标记
	public static final String VISITOR_LOGIN_TOTAL_COUNT = "visitor_login_total_count";
	
	// 划分游戏打开不同页面
	public final static int FRAGMENT_HOMEPAGE = 10009;
	/**
	 * Fragment ids 10009 to 10012 equal none of the handler codes, so one Handler can receive both
	 * kinds without confusion.
	 */
	public final static int FRAGMENT_MSG = 10010;
	public final static int FRAGMENT_GIFT = 10011;
	public final static int FRAGMENT_DOWNLOAD = 10012;

	public final static int HANDLER_MSG = 10005;
	public final static int HANDLER_GIFT = 10007;
	public final static int HANDLER_DOWNLOAD = 10008;

	/**
	 * 10013 is also HANDLER_POSITION_LEFT and REQ_CODE_BUY, and the next three codes, 10014 to
	 * 10016, repeat REQ_CODE_LOGIN and the two sign-in request codes.
	 */
	public final static int HANDLER_GIFTPOP = 10013;
	public final static int HANDLER_AFTERGITGIFT = 10014;
	public final static int HANDLER_MSGUPDATAREFRESH = 10015;
	public final static int HANDLER_AFTERGETGIFTREFRESH = 10016;
	public final static int HANDLER_ATTACHLEAVEVIEW = 10018;

	public final static int HANDLER_RUNONFOREGROUND = 10017;

	public final static String TANWAN_RECHARGE_NUMBER = "tanwan_recharge_number";// 充值页面的金额变量

	// 开关规则
	public final static String GAME_COIN_NAME = "tanwan_coin_name";// 开关中的钻石名称
	/**
	 * Only key names live here; the coin name, exchange rates and game identity values themselves
	 * are stored under these keys.
	 */
	public final static String GAME_COIN_EXCHANGE_RATE = "tanwan_exchange_rate";// 兑换比例
	public final static String GAME_KEY = "tanwan_game_key";
	public final static String GAME_NAME = "tanwan_game_name";
	public final static String GAME_ID = "tanwan_game_id";

	public final static String GAME_RATE_ALIPAY = "tanwan_rate_alipay";// 支付宝兑换比例
	public final static String GAME_RATE_SHENZHOUFU = "tanwan_rate_shenzhoufu";// 神州付兑换比例
	public final static String GAME_RATE_JCARD = "tanwan_rate_jcard";// 建橙卡兑换比例

	// vip礼包弹窗

	public final static String VIP_DIALOG_TIME = "vip_dialog_time";
	public final static String VIP_DIALOG_SEC_SHOW = "vip_dialog_sec_show";
	public static final String VIP_DIALOG_WEEK_OF_YEAR = "vip_dialog_week_of_year";

	// 绑定提示弹窗
	public static final String BIND_NOTICE_DIALOG_WEEK_OF_YEAR = "bind_notice_dialog_week_of_year";

	// 显示隐私服务弹窗
	public final static String SHOW_PRIVATE_SERVICE_DIALOG = "show_private_service_dialog";
	
	//全局domain
	public static  String DOMAIN_INFO = "DOMAIN_INFO ";

	public static final String SHOW_LOGINPAGE_LANGUAGE = "show_loginpage_language";

	public static final String TANWAN_IMAGE_LENGTH = "tanwan_image_length";// 记录正方形的裁剪图的大小

	// 实名认证信息
	public final static String SUBMIT_REALNAME_INFO = "submit_realname_info";

	/**
	 * Platform names are compared as exact strings; SANX alone is mixed case, "SanX", so upper- or
	 * lower-cased input will not match it.
	 */
	public static final String GOOGLE = "google";
	public static final String FACEBOOK = "facebook";
	public static final String HUAWEI = "huawei";
	public static final String ONESTORE = "onestore";
	public static final String SANX = "SanX";

	/**
	 * REQ_CODE_BUY and REQ_CODE_LOGIN share their values with HANDLER_GIFTPOP and
	 * HANDLER_AFTERGITGIFT.
	 */
	public static final int REQ_CODE_BUY = 10013;
	public static final int REQ_CODE_LOGIN = 10014;

	/**
	 * The sign-in codes 10015 and 10016 continue the run after REQ_CODE_LOGIN and repeat two
	 * refresh handler codes.
	 */
	public static final int REQUEST_SIGN_IN_LOGIN = 10015;
	public static final int REQUEST_SIGN_IN_LOGIN_CODE = 10016;


	//admob
	public static final String ADMOB_TROASCACHE = "admob_troascache";
	// 上次显示绑定手机弹窗的日期
	public static final String LAST_SHOW_BIND_NOTICE_DATE = "last_show_bind_notice_date";
	// overseas sdk 设备id
	public static final String OVERSSDK_UUID = "overssdk_uuid";
	// 当前用户uid
	public static final String SDK_UID = "sdk_uid";
	// 当前用户uname
	public static final String SDK_UNAME = "sdk_uname";

}
