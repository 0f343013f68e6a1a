/*
 * Declares public static final String constants that name events, so callers pass one shared
 * spelling instead of typing literals. The class has no methods and no state; callers only read
 * its fields. The values are compile-time constants, so Java copies them into each calling class
 * when it is compiled, and a changed value reaches a caller only after that caller is recompiled.
 * Values are compared as exact, case-sensitive strings, so the mix of lower-case and camel-case
 * parts must be kept as written.
 */
package com.zenviria.mobilesdk.utils;

public class HhSDKEventConstant {

    //sdk安装事件
    public static final String SDK_INSTALL = "sdk_install";

    //sdk初始化开始事件
    public static final String SDK_INIT_START = "sdk_init_start";

    //sdk初始化成功事件
    public static final String SDK_INIT_SUCCESS = "sdk_init_success";
    //sdk初始化失败事件
    public static final String SDK_INIT_FAIL = "sdk_init_fail";

    //用户免登录成功事件
    public static final String SDK_AUTHORIZE_SUCCESS = "sdk_authorize_success";
    //用户免登录失败事件
    public static final String SDK_AUTHORIZE_FAIL = "sdk_authorize_fail";

    //AT页点击fb登录事件
    public static final String SDK_CLICK_FB_LOGINBTN = "sdk_click_fb_loginBtn";
    //AT页点击Google登录事件
    public static final String SDK_CLICK_GG_LOGINBTN = "sdk_click_gg_loginBtn";
    //新AT页点击游客登录事件
    public static final String SDK_CLICK_HAPPYTIME_LOGINBTN = "sdk_click_happytime_loginBtn";
    //AT页点击游客登录事件
    public static final String SDK_CLICK_LOGINBTN = "sdk_click_loginBtn";


    //点击sdk注册按钮事件
    public static final String SDK_CLICK_REGISTERBTN = "sdk_click_registerBtn";
    //点击sdk注册页面确认按钮事件
    public static final String SDK_CLICK_REGISTER_CONFIRMBTN = "sdk_click_register_confirmBtn";
    //展示注册页面
    public static final String SDK_SHOW_REGISTERPAGE = "sdk_show_registerPage";
    //关闭注册页面
    public static final String SDK_CLOSED_REGISTERPAGE = "sdk_close_registerPage";
    //点击忘记密码
    public static final String SDK_FORGET_PWD = "sdk_forget_pwd";
    //完成注册
    public static final String SDK_COMPLETE_REGISTION = "sdk_compelte_registion";
    //用户注册成功事件
    public static final String AF_REGISTER_TR_SUCCESS = "af_register_tr_success";
    //用户注册成功
    public static final String SDK_REGISTER_TR_SUCCESS = "sdk_register_tr_success";
    //用户注册失败
    public static final String SDK_REGISTER_TR_FAIL = "sdk_register_tr_fail";
    //游客注册成功
    public static final String SDK_REGISTER_AT_SUCCESS = "sdk_register_at_success";
    //Google注册成功
    public static final String AF_REGISTER_GG_SUCCESS = "af_register_gg_success";
    //Google注册失败
    public static final String SDK_REGISTER_GG_FAIL = "sdk_register_gg_fail";

    //facebook注册成功
    public static final String AF_REGISTER_FB_SUCCESS = "af_register_fb_success";
    //facebook注册失败
    public static final String SDK_REGISTER_FB_FAIL = "sdk_register_fb_fail";


    //点击sdk登录按钮事件
    public static final String SDK_CLICK_TR_LOGINBTN = "sdk_click_tr_loginBtn";

    //点击Google自动登录按钮事件
    public static final String SDK_CLICK_GG_SWITCHBTN = "sdk_click_gg_switchBtn";

    //点击facebook自动登录按钮事件
    public static final String SDK_CLICK_FB_SWITCHBTN = "sdk_click_fb_switchBtn";

    //点击游客自动登录按钮事件
    public static final String SDK_CLICK_TR_SWITCHBTN = "sdk_click_tr_switchBtn";

    //点击从登录页面到绑定账号页面的绑定按钮
    public static final String SDK_CLICK_BINDPAGE_SWITCHBTN = "sdk_click_bindPage_switchBtn";

    //绑定账号页面的切换按钮
    public static final String SDK_BINDPAGE_BUTTON_SWITCH = "sdk_bindpage_button_switch";

//   无账号页面点击facebook登录
    public static final String SDK_CLICK_SWITCHTIPSPAGE_SWITCHBTN = "sdk_click_switchTipsPage_switchBtn";

//    无账号页面点击google登录
    public static final String SDK_CLICK_SWITCHTIPSPAGE_BINDBTN = "sdk_click_switchTipsPage_bindBtn";

    //无账号页面的绑定按钮
    public static final String SDK_SWITCHTIPSPAGE_BUTTON_BIND = "sdk_switchtipspage_button_bind";
    //无账号页面的切换按钮
    public static final String SDK_SWITCHTIPSPAGE_BUTTON_SWITCH = "sdk_switchtipspage_button_switch";

    //facebook失败后游客登录成功
    public static final String SDK_FBFAIL_VISITOR_SUCCESS = "sdk_fbfail_visitor_success";
    //google失败后游客登录成功
    public static final String SDK_GGFAIL_VISITOR_SUCCESS = "sdk_ggfail_visitor_success";

    //绑定facebook失败
    public static final String SDK_BIND_FB_FAIL = "sdk_bind_fb_fail";
    //绑定google失败
    public static final String SDK_BIND_GG_FAIL = "sdk_bind_gg_fail";


    //绑定了facebook
    public static final String SDK_BIND_FB_SUCCESS = "sdk_bind_fb_success";

    //绑定了google
    public static final String SDK_BIND_GG_SUCCESS = "sdk_bind_gg_success";

    //切换facebook成功
    public static final String SDK_REGISTER_FB_SUCCESS = "sdk_register_fb_success";
    //切换google成功
    public static final String SDK_REGISTER_GG_SUCCESS = "sdk_register_gg_success";

    /**
     * Like the other values, this one must stay distinct from every other value, since two
     * constants sharing one string could not be told apart by anything that reads only the string.
     */
    public static final String SDK_SUBMIT_REG_SUCCESS = "sdk_submit_reg_success";






    /**
     * First of three order-creation names; its value is the stem of the _success and _fail values
     * that follow, so keep all three in step when changing one.
     */
    public static final String SDK_PAY_CREATE_ORDER = "sdk_pay_create_order";

    public static final String SDK_PAY_CREATE_ORDER_SUCCESS = "sdk_pay_create_order_success";

    public static final String SDK_PAY_CREATE_ORDER_FAIL = "sdk_pay_create_order_fail";

    /**
     * Payment outcome names are spread through the class: this success value, SDK_PAY_FAIL and
     * SDK_PAY_CANCEL further down all share the "sdk_pay_" stem.
     */
    public static final String SDK_PAY_SUCCESS = "sdk_pay_success";

    //sdk登录页面展示（老的登录页面）
    public static final String SDK_SHOW_LOGINPAGE = "sdk_show_loginPage";


    /**
     * Show and close names for one page come in pairs, such as sdk_show_accountBindPage here and
     * sdk_close_accountBindPage next; the camel-case page part must match exactly in both.
     */
    public static final String SDK_SHOW_ACCOUNTBINDPAGE = "sdk_show_accountBindPage";

    public static final String SDK_CLOSE_ACCOUNTBINDPAGE = "sdk_close_accountBindPage";

    public static final String SDK_SHOW_SWITCHPAGE = "sdk_show_switchPage";

    public static final String SDK_CLOSE_SWITCHPAGE = "sdk_close_switchPage";




    public static final String SDK_PAY_USE_PORT = "sdk_pay_use_port";


    public static final String SDK_PAY_FAIL = "sdk_pay_fail";

    /**
     * A parallel pair, SDK_PAY_HWSEND_PRODUCT_SUCCESS and _FAIL, differs from this pair only by
     * "hw" in the stem, so a substring match on "send_product" finds both pairs.
     */
    public static final String SDK_PAY_SEND_PRODUCT_SUCCESS = "sdk_pay_send_product_success";

    public static final String SDK_PAY_SEND_PRODUCT_FAIL = "sdk_pay_send_product_fail";

    //用户取消付款事件
    public static final String SDK_PAY_CANCEL = "sdk_pay_cancel";


    /**
     * From here on several values drop the "sdk_" prefix, as "purchase" and "purchase_token" do,
     * and so do the privacy, terms, ad button and privacy policy names below; the three
     * af_register values above start with "af_" instead.
     */
    public static final String PURCHASE = "purchase";
    public static final String PURCHASE_TOKEN = "purchase_token";
    public static final String PRIVACY_BTN_CLICK = "privacy_btn_click";

    public static final String TERMS_BTN_CLICK = "terms_btn_click";

    //进入新登录页面切换登录或者注册页面
    public static final String SDK_SHOW_NEWLOGINPAGE = "sdk_show_newloginPage";



    /**
     * Shares the "sdk_init_" stem with the start, success and fail names near the top of the
     * class, though it is declared apart from them.
     */
    public static final String SDK_INIT_USE = "sdk_init_use";

    public static final String SDK_SESSION_START = "sdk_session_start";


    public static final String SDK_PAY_HWSEND_PRODUCT_SUCCESS = "sdk_pay_hwsend_product_success";

    public static final String SDK_PAY_HWSEND_PRODUCT_FAIL = "sdk_pay_hwsend_product_fail";





    //sdk初始化广告成功
    public static final String SDK_AD_INIT_SUCCESS = "sdk_ad_init_success";

    //sdk初始化广告失败
    public static final String SDK_AD_INIT_FAIL = "sdk_ad_init_fail";

    //广告加载失败
    public static final String SDK_AD_LOAD_FAIL = "sdk_ad_load_fail";

    //广告加载成功
    public static final String SDK_AD_LOAD_SUCCESS = "sdk_ad_load_success";

    //广告展示失败
    public static final String SDK_AD_SHOW_FAIL = "sdk_ad_show_fail";

    //广告展示成功
    public static final String SDK_AD_SHOW_SUCCESS = "sdk_ad_show_success";

    //广告完整播放
    public static final String SDK_AD_WATCH_COMPLETE = "sdk_ad_watch_complete";

    /**
     * Starts with "game_" rather than "sdk_", the only value in the class with that prefix.
     */
    public static final String GAME_AD_BTN_CLICK = "game_ad_btn_click";

    /**
     * This and show_privacy_policy_page both contain "privacy_policy", while PRIVACY_BTN_CLICK
     * uses "privacy_btn", so a match on "privacy_policy" finds just these two.
     */
    public static final String AGREE_PRIVACY_POLICY = "agree_privacy_policy";

    /**
     * Nothing here depends on field order, so new names can be added anywhere in the class.
     */
    public static final String SHOW_PRIVACY_POLICY_PAGE = "show_privacy_policy_page";

}
