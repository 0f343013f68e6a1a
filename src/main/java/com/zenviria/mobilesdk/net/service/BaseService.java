/*
 * Holds the SDK's server addresses as public static strings that request code reads when it sends
 * calls. Most are COMMON_URL joined to a fixed path when the class initializes, so they keep
 * whatever COMMON_URL held at that moment. initApi redoes those joins so that a new host reaches
 * them. The log, TA, HH and backup-host entries are full addresses of their own and do not follow
 * COMMON_URL. None of the fields is final, so any code can reassign one, and a field changed that
 * way keeps its new value until something writes it again.
 */
package com.zenviria.mobilesdk.net.service;

import com.zenviria.mobilesdk.net.net.HttpUtility;

/**
 * Subclasses such as CommService get these addresses and the inherited request helper
 * callHttpRequestAndResponse from here; this class adds only static state and initApi.
 */
public class BaseService extends HttpUtility {

    /**
     * 服务器域名
     */
    public static String COMMON_URL = "https://api.gamesdk.example";

    /**
     * Google安装来源日志地址
     */
    public static String GOOGLE_INSTALL_LOG = "https://logs.gamesdk.example/t-referrer";

    /**
     * HH服务器域名
     */
    public static String HH_COMMON_URL = "https://api.gamesdk.example";
    /**
     * The HH_ entries are full addresses that initApi never touches. Changing COMMON_URL leaves
     * HH_COMMON_URL and these log addresses where they were, so each one must be assigned directly
     * if its host changes.
     */
    public static String HH_GOOGLE_INSTALL_LOG_URL = "https://logs.gamesdk.example/t-referrer";

    /**
     * 新版通用日志
     */
    public static String HH_COMMON_LOG_URL = "https://logs.gamesdk.example/t-sdk";
    /**
     * Sdk错误上报日志
     */
    public static String HH_EXCEPTION_LOG_URL = "https://logs.gamesdk.example/t-bug";
    /**
     * Sdk新日志
     */
    public static String SDK_NEW_LOG = "https://logs.gamesdk.example/t-sdk";
    /**
     * Sdk错误上报日志
     */
    public static String SDK_EXCEPTION_LOG = "https://logs.gamesdk.example/t-bug";

    /**
     * 检查支付状态接口
     */
    public static String PAY_STATUE = COMMON_URL + "/pay/state/index";

    /**
     * 上传AppsFlyer数据
     */
    public static String APPSFLYER_DATA_LOG = COMMON_URL + "/log/push/appsflyer";

    /**
     * 创建订单
     */
    public static String CREAT_ORDER_URL = COMMON_URL + "/v3/pay/order/create";

    /**
     * 获取支付方式
     */
    public static String PAY_SELECT_URL = COMMON_URL + "/pay/other/index";

    /**
     * google验证订单
     */
    public static String GOOGLE_PAY_URL = COMMON_URL + "/pay/notify/google";

    /**
     * 掘峰渠道支付验证回调
     */
    public static String JUEFENG_PAY_URL = COMMON_URL + "/pay/notify/juefeng";


    /**
     * 华为验证订单
     */
    public static String HUAWEI_PAY_URL = COMMON_URL + "/pay/notify/huawei";

    /**
     * onestore验证订单
     */
    public static String ONESTORE_PAY_URL = COMMON_URL + "/pay/notify/onestore";

    /**
     * 礼包中心接口
     */
    public static String GIFT_CENTER = COMMON_URL + "/gift/index/type-list";

    /**
     * 领取礼包接口
     */
    public static String GET_GIFT = COMMON_URL + "/gift/index/receive";

    /**
     * 领取礼包记录接口
     */
    public static String GIFT_RECORD_LIST = COMMON_URL + "/gift/index/receive-list";

    /**
     * 初始化接口
     */
    public static String INIT_URL = COMMON_URL + "/v2/user/init/android";

    /**
     * 用户密码注册接口
     */
    public static String REGISTER_URL = COMMON_URL + "/user/auth/register";

    /**
     * 用户快速注册接口
     */
    public static String FAST_REGISTER_URL = COMMON_URL + "/user/auth/fast-register";

    /**
     * 用户登录接口
     */
    public static String USER_LOGIN_URL = COMMON_URL + "/user/auth/login";

    /**
     * 用户注销接口
     */
    public static String USER_LOGOUT_URL = COMMON_URL + "/user/auth/logout";
    /**
     * 账号注销接口
     */
    public static String USER_DESTORY_ACCOUNT_URL = COMMON_URL + "/user/auth/cancel";

    /**
     * 第三方登录
     */
    public static String THIRD_LOGIN_URL = COMMON_URL + "/user/auth/ext-login";

    /**
     * 获取用户信息接口
     */
    public static String USER_INFO_URL = COMMON_URL + "/user/info/index";

    /**
     * 修改账号
     */
    public static String UPDATE_ACCOUNT_URL = COMMON_URL + "/user/info/update-account";

    /**
     * 修改密码
     */
    public static String UPDATE_PWD_URL = COMMON_URL + "/user/info/update-password";

    /**
     * 修改密码（与UPDATE_PWD_URL地址相同）
     */
    public static String UPDATEPWD_CODE_URL = COMMON_URL + "/user/info/update-password";

    /**
     * 绑定手机
     */
    public static String BIND_PHONE_URL = COMMON_URL + "/user/info/bind-phone";

    /**
     * 绑定邮箱获取验证码
     */
    public static String BIND_EMAIL_CODE_URL = COMMON_URL + "/user/info/bind-email-code";

    /**
     * 绑定邮箱
     */
    public static String BIND_EMAIL_URL = COMMON_URL + "/user/info/bind-email";

    /**
     * 绑定手机获取验证码
     */
    public static String BIND_PHONE_CODE_URL = COMMON_URL + "/user/info/bind-phone-code";

    /**
     * 获取解绑手机验证码
     */
    public static String UNBIND_PHONE_CODE_URL = COMMON_URL + "/user/info/unbind-phone-code";

    /**
     * 解绑手机
     */
    public static String UNBIND_PHONE_URL = COMMON_URL + "/user/info/unbind-phone";

    /**
     * 获取解绑邮箱验证码
     */
    public static String UNBIND_EMAIL_CODE_URL = COMMON_URL + "/user/info/unbind-email-code";

    /**
     * 解绑邮箱
     */
    public static String UNBIND_EMAIL_URL = COMMON_URL + "/user/info/unbind-email";

    /**
     * 用户修改旧手机时的验证码获取接口
     */
    public static String RESET_PHONE_CODE_URL = COMMON_URL + "/user/info/reset-phone-code";

    /**
     * 验证旧手机验证码
     */
    public static String RESET_CHECK_PHONE_CODE_URL = COMMON_URL + "/user/info/reset-check-phone-code";

    /**
     * 修改邮箱的验证码获取接口
     */
    public static String RESET_EMAIL_CODE_URL = COMMON_URL + "/user/info/reset-email-code";

    /**
     * 验证旧邮箱验证码
     */
    public static String RESET_CHECK_EMAIL_CODE = COMMON_URL + "/user/info/reset-check-email-code";

    /**
     * 用户重置密码
     */
    public static String RESET_PWD = COMMON_URL + "/user/info/reset-password";

    /**
     * 用户反馈列表
     */
    public static String ISSUE_LIST = COMMON_URL + "/client/issue/list";

    /**
     * 提交用户反馈
     */
    public static String ISSUE_ADD = COMMON_URL + "/client/issue/add";

    /**
     * 确认问题是否已解决
     */
    public static String ISSUE_DEAL = COMMON_URL + "/client/issue/deal";

    /**
     * 对话问题列表
     */
    public static String ISSUE_RESPONSE_LIST = COMMON_URL + "/client/issue/response-list";

    /**
     * 发起一次临时性的对话
     */
    public static String ISSUE_RESPONSE = COMMON_URL + "/client/issue/response";

    /**
     * 问题类型列表
     */
    public static String ISSUE_TYPE_LIST = COMMON_URL + "/client/issue/type-list";

    /**
     * 客服邮箱
     */
    public static String SERVICE_EMAIL = COMMON_URL + "/client/help/email";

    //第三方账号绑定
    public static String THIRD_ACCOUNT_BIND_LOGIN = COMMON_URL + "/user/auth/ext-upgrade";

    //账号升级提示
    public static String UPGRADE_TIPS = COMMON_URL + "/user/info/upgrade-tips";

    //获取未读消息数
    public static String UNREAD_MESSAGE = COMMON_URL + "/client/issue/unread";

    // 备用域名
    public static String[] backHost = {"https://api-backup.gamesdk.example/"};

    /**
     * Ends in "?" so that a caller can append a query string straight after it. It points at a
     * host of its own rather than at COMMON_URL.
     */
    public static String TW_BIAN_DOMAIN_URL = "https://h5-cdn.partner.example/h5/index/run?";

    //预注册
    public static String GOOGLE_PRE_REG_URL = COMMON_URL + "/pay/notify/google-promo";

    /**
     * 是否弹出好评提示
     */
    public static String REQUEST_COMMENT_DIALOG = COMMON_URL + "/gift/favourable/index";

    /**
     * 提交好评提示的点击结果
     */
    public static String SUBMIT_COMMONT = COMMON_URL + "/gift/favourable/click";

    /**
     * TA 日志地址
     */
    public static String SDK_TA_LOG_URL = "https://ta-logs.gamesdk.example/ta";

    /**
     * TA 设置日志地址
     */
    public static String SDK_TA_SET_URL = "https://ta-logs.gamesdk.example/ta-set";

    /**
     * 订单查询
     */
    public static String ORDER_QUERY = COMMON_URL + "/pay/order-query/index";

    /**
     * 礼包绑定
     */
    public static String GIFT_BIND = COMMON_URL + "/gift/index/send";

    //删除账号
    public static String DELETE_ACCOUNT = COMMON_URL + "/user/auth/cancel";

    //支付渠道选择
    public static String SELECT_GFFQ_TYPE = COMMON_URL + "/pay/order-v2/channel";

    //注册/登录接口(东南亚)
    public static String SDK_VI_REGISTER = COMMON_URL + "/v2/user/auth/vi-register";
    /**
     * Unlike SDK_VI_REGISTER just above, this login path has no /v2 prefix; initApi rebuilds both
     * with the same paths they have here.
     */
    public static String USER_VI_LOGIN_URL = COMMON_URL + "/user/auth/vi-login";

    //VIP表单提交
    public static String VIP_FORM_SUBMIT = COMMON_URL + "/user/vip/submit";

    //越南实名认证
    public static String VN_CHECK = COMMON_URL + "/v2/user/real-name/vn-check";
    /**
     * These three fields sit under different path groups. The SDK check lives under
     * /v2/user/real-name, the mobile code under /v2/user/auth and the online check under
     * /user/info, yet all follow COMMON_URL through initApi.
     */
    public static String VN_CHECK_SDK_URL = COMMON_URL + "/v2/user/real-name/vn";
    public static String VN_CHECK_MOBILE_CODE = COMMON_URL + "/v2/user/auth/code";
    public static String VN_CHECK_ONLINE = COMMON_URL + "/user/info/online";

    //消息列表与已读
    public static String URL_MSG_LIST = COMMON_URL + "/user/message/list";
    /**
     * URL_MSG_LIST and URL_MSG_READ share the /user/message group on COMMON_URL.
     */
    public static String URL_MSG_READ = COMMON_URL + "/user/message/read";

    public static String URL_GFFQ = COMMON_URL + "/web/pay/selected";

    /**
     * Rebuilds the derived addresses from the current COMMON_URL. Call it after assigning
     * COMMON_URL, or requests still go to the old host. Addresses not prefixed with COMMON_URL,
     * such as the log, TA and backHost entries, are left as they are.
     */
    public static void initApi() {
        PAY_STATUE = COMMON_URL + "/pay/state/index";
        APPSFLYER_DATA_LOG = COMMON_URL + "/log/push/appsflyer";
        CREAT_ORDER_URL = COMMON_URL + "/v3/pay/order/create";
        PAY_SELECT_URL = COMMON_URL + "/pay/other/index";
        GOOGLE_PAY_URL = COMMON_URL + "/pay/notify/google";
        JUEFENG_PAY_URL = COMMON_URL + "/pay/notify/juefeng";
        ONESTORE_PAY_URL = COMMON_URL + "/pay/notify/onestore";
        HUAWEI_PAY_URL = COMMON_URL + "/pay/notify/huawei";
        GIFT_CENTER = COMMON_URL + "/gift/index/type-list";
        GET_GIFT = COMMON_URL + "/gift/index/receive";
        GIFT_RECORD_LIST = COMMON_URL + "/gift/index/receive-list";
        INIT_URL = COMMON_URL + "/user/init-v2/android";
        REGISTER_URL = COMMON_URL + "/user/auth/register";
        FAST_REGISTER_URL = COMMON_URL + "/user/auth/fast-register";
        USER_LOGIN_URL = COMMON_URL + "/user/auth/login";
        USER_LOGOUT_URL = COMMON_URL + "/user/auth/logout";
        // USER_DESTORY_ACCOUNT_URL and DELETE_ACCOUNT both resolve to /user/auth/cancel. They are
        // separate fields, so changing one path here does not change the other.
        USER_DESTORY_ACCOUNT_URL = COMMON_URL + "/user/auth/cancel";
        //第三方账号登陆
        THIRD_LOGIN_URL = COMMON_URL + "/user/auth/ext-login";
        USER_INFO_URL = COMMON_URL + "/user/info/index";
        UPDATE_ACCOUNT_URL = COMMON_URL + "/user/info/update-account";
        UPDATE_PWD_URL = COMMON_URL + "/user/info/update-password";
        UPDATEPWD_CODE_URL = COMMON_URL + "/user/info/update-password";
        BIND_PHONE_URL = COMMON_URL + "/user/info/bind-phone";
        BIND_PHONE_CODE_URL = COMMON_URL + "/user/info/bind-phone-code";
        BIND_EMAIL_CODE_URL = COMMON_URL + "/user/info/bind-email-code";
        BIND_EMAIL_URL = COMMON_URL + "/user/info/bind-email";
        UNBIND_PHONE_CODE_URL = COMMON_URL + "/user/info/unbind-phone-code";
        UNBIND_PHONE_URL = COMMON_URL + "/user/info/unbind-phone";
        UNBIND_EMAIL_CODE_URL = COMMON_URL + "/user/info/unbind-email-code";
        UNBIND_EMAIL_URL = COMMON_URL + "/user/info/unbind-email";
        RESET_PHONE_CODE_URL = COMMON_URL + "/user/info/reset-phone-code";
        RESET_CHECK_PHONE_CODE_URL = COMMON_URL + "/user/info/reset-check-phone-code";
        RESET_EMAIL_CODE_URL = COMMON_URL + "/user/info/reset-email-code";
        RESET_CHECK_EMAIL_CODE = COMMON_URL + "/user/info/reset-check-email-code";
        RESET_PWD = COMMON_URL + "/user/info/reset-password";
        ISSUE_LIST = COMMON_URL + "/client/issue/list";
        ISSUE_ADD = COMMON_URL + "/client/issue/add";
        ISSUE_DEAL = COMMON_URL + "/client/issue/deal";
        ISSUE_RESPONSE_LIST = COMMON_URL + "/client/issue/response-list";
        ISSUE_RESPONSE = COMMON_URL + "/client/issue/response";
        ISSUE_TYPE_LIST = COMMON_URL + "/client/issue/type-list";
        SERVICE_EMAIL = COMMON_URL + "/client/help/email";
        // THIRD_ACCOUNT_BIND_LOGIN uses /user/auth/ext-upgrade, while THIRD_LOGIN_URL above uses
        // /user/auth/ext-login.
        THIRD_ACCOUNT_BIND_LOGIN = COMMON_URL + "/user/auth/ext-upgrade";
        UPGRADE_TIPS = COMMON_URL + "/user/info/upgrade-tips";
        UNREAD_MESSAGE = COMMON_URL + "/client/issue/unread";

        // This line does not use COMMON_URL. It writes the fixed literal back, so any value
        // assigned to TW_BIAN_DOMAIN_URL earlier is replaced on every initApi call.
        TW_BIAN_DOMAIN_URL = "https://h5-cdn.partner.example/h5/index/run?";
        GOOGLE_PRE_REG_URL = COMMON_URL + "/pay/notify/google-promo";
        REQUEST_COMMENT_DIALOG = COMMON_URL + "/gift/favourable/index";
        SUBMIT_COMMONT = COMMON_URL + "/gift/favourable/click";

        // SDK_TA_LOG_URL and SDK_TA_SET_URL, declared between SUBMIT_COMMONT and ORDER_QUERY, have
        // their own host and get no line here.
        ORDER_QUERY = COMMON_URL + "/pay/order-query/index";
        GIFT_BIND = COMMON_URL + "/gift/index/send";
        // Same path as USER_DESTORY_ACCOUNT_URL.
        DELETE_ACCOUNT = COMMON_URL + "/user/auth/cancel";
        SELECT_GFFQ_TYPE = COMMON_URL + "/pay/order-v2/channel";

        //注册/登录接口(东南亚)
        SDK_VI_REGISTER = COMMON_URL + "/v2/user/auth/vi-register";
        // The two login addresses keep the different prefixes they have at their declarations: /v2
        // for register and none for login.
        USER_VI_LOGIN_URL = COMMON_URL + "/user/auth/vi-login";

        // The order of these assignments does not matter. Each line reads only COMMON_URL and
        // writes one field, so no line depends on another having run first.
        VIP_FORM_SUBMIT = COMMON_URL + "/user/vip/submit";
        VN_CHECK = COMMON_URL + "/v2/user/real-name/vn-check";
        VN_CHECK_SDK_URL = COMMON_URL + "/v2/user/real-name/vn";
        VN_CHECK_MOBILE_CODE = COMMON_URL + "/v2/user/auth/code";
        VN_CHECK_ONLINE = COMMON_URL + "/user/info/online";
        URL_MSG_LIST = COMMON_URL + "/user/message/list";
        URL_MSG_READ = COMMON_URL + "/user/message/read";
        // URL_GFFQ is the last field rebuilt; a field declared after it must get its own line
        // below this one.
        URL_GFFQ = COMMON_URL + "/web/pay/selected";
    }
}
