/*
 * Gives a host game one public entry point to the SDK. Apart from getInstance, every method here
 * delegates to the shared API singleton and adds no logic of its own. The methods fall into three
 * groups. The first covers accounts and payment: init, login, pay, role reporting and account
 * switching. The second is Activity lifecycle relays that the host activity forwards from its own
 * callbacks. The third is feature calls for sharing, reporting, reviews, ads, VIP, surveys, mobile
 * binding, a floating view and Google or Huawei product queries. Outcomes come back through the
 * listener objects passed in, or through whatever API does internally, rather than through return
 * values.
 */
package com.zenviria.mobilesdk.ht;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.android.billingclient.api.QueryProductDetailsParams;
import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.billing.GoogleProductsListener;
import com.zenviria.mobilesdk.haiwai.HhCallBack;
import com.zenviria.mobilesdk.hhads.HhAdListener;
import com.zenviria.mobilesdk.hhlistener.HhSurveyListener;
import com.zenviria.mobilesdk.huawei.IapApiCallback;
import com.zenviria.mobilesdk.net.model.HhFireBaseData;
import com.zenviria.mobilesdk.net.model.HhPayParams;
import com.zenviria.mobilesdk.net.model.HhUserData;
import com.huawei.hms.iap.entity.ProductInfoResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HtApi {

    /**
     * The one shared instance, created on the first getInstance call. The class keeps no other
     * state, so it only routes calls.
     */
    private static HtApi instance;

    /**
     * Private so that callers must go through getInstance.
     */
    private HtApi() {
    }

    public static HtApi getInstance() {
        if (instance == null) {
            instance = new HtApi();
        }
        return instance;
    }

    /**
     * sdk初始化接口
     */
    public void htInit(Activity activity, HhCallBack.HhCallBackListener hhCallBackListener) {
        // The listener goes straight to API.hhInitSDK. This method returns nothing, so the caller
        // learns the init outcome only through that listener.
        API.getInstance().hhInitSDK(activity,hhCallBackListener);
    }

    /**
     * 登录接口
     */
    public void htLogin(Activity activity) {
        API.getInstance().gameLogin(activity);
    }


    /**
     * 充值接口
     */
    public void htPay(Activity activity, HhPayParams hhPayParams) {
        // Unlike htInit, no listener is passed here, so any payment result is not routed back
        // through this method.
        API.getInstance().twPay(activity,hhPayParams);
    }

    /**
     * 角色上报
     */
    public void htSubmitExtendData(HhUserData hhUserData) {
        API.getInstance().twSubmitExtendData(hhUserData);
    }

    /**
     * 打开个人中心
     */
    public void showHtUserCenter(Activity activity) {
        API.getInstance().showUserCenter(activity);
    }

    /**
     * 显示客服中心
     */
    public void showHtCustomerService(Activity activity) {
        API.getInstance().showCustomerService(activity);
    }

    /**
     * 切换账号
     */
    public void htSwitchAccount(Activity activity) {
        API.getInstance().switchAccount(activity);
    }

    /**
     * 分享链接
     *
     * @param url
     */
    public void htShareLink(Activity activity, String url, String desc) {
        API.getInstance().sharelink(activity, url, desc);
    }

    /**
     * 分享已保存的照片
     */
    public void htShareLocalPhoto(Activity activity, Bitmap bitmap) {
        API.getInstance().shareLocalPhoto(activity, bitmap);
    }

    /**
     * From here down to htOnBackPressed, each method relays one Activity callback to API under a
     * tw-prefixed or same-named API method. API sees these events only if the host calls them from
     * its own matching callbacks.
     */
    public void htOnDestroy(Activity activity) {
        API.getInstance().twOnDestroy(activity);
    }


    public void htOnActivityResult(int requestCode, int resultCode, Intent data) {
        // No activity is passed here, only the request code, the result code and the intent.
        API.getInstance().twOnActivityResult(requestCode, resultCode, data);
    }

    public void htOnPause(Activity activity) {
        API.getInstance().twOnPause(activity);
    }

    public void htOnResume(Activity activity) {
        API.getInstance().twOnResume(activity);
    }

    public void htOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        API.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void htOnCreate(Activity activity, Bundle savedInstanceState) {
        API.getInstance().twOnCreate(activity);
    }

    public void htOnNewIntent(Intent intent) {
        API.getInstance().twOnNewIntent(intent);
    }

    public void htOnStart(Activity activity) {
        API.getInstance().twOnStart(activity);
    }

    public void htOnStop(Activity activity) {
        API.getInstance().twOnStop(activity);
    }

    public void htOnWindowFocusChanged(Activity activity, boolean hasFocus) {
        API.getInstance().onWindowFocusChanged(activity, hasFocus);
    }

    public void htOnBackPressed() {
        API.getInstance().twOnBackPressed();
    }


    /**
     *  事件上报
     * */
    public void htSdkReport(Activity activity, String reportTag) {
        // reportTag is a plain string sent to API.eventTrack. htGroupReport is the variant that
        // sends a structured HhFireBaseData object to API.eventReport instead.
        API.getInstance().eventTrack(activity, reportTag);
    }

    /**
     *  打开谷歌内部评分
     * */
    public void htGoogleReview(Activity activity, String roleId,String serverId,String roleLevel) {
        // The role id, server id and level are strings passed through unchanged, with no checking
        // at this layer.
        API.getInstance().lauchGoogleReview(activity,roleId,serverId,roleLevel);
    }

    /**
     *  打开账号页面
     * */
    public void htBindPage(Activity activity) {
        API.getInstance().launchAccountPage(activity);
    }

    /**
     *  关闭或打开 实名认证气泡
     * */
    public void showRealNameView(boolean openFloatView){
        API.getInstance().openRealNameFloatView(openFloatView);
    }


    /**
     *  事件上报
     * */
    public void htGroupReport(Activity activity, HhFireBaseData hhFireBaseData) {
        API.getInstance().eventReport(activity,hhFireBaseData);
    }

    /**
     *  激励广告
     * */
    public void htShowAd(Activity activity, String unitId, HhAdListener hhAdListener){
        // Ad events for unitId come back through hhAdListener, not through a return value.
        API.getInstance().showRewardAd(activity,unitId,hhAdListener);
    }

    /**
     *  google 查询商品
     * */
    public void queryProductDetailsAsync(Activity activity,ArrayList<QueryProductDetailsParams.Product> productList,GoogleProductsListener googleProductsListener) {
        // productList holds Play Billing library product entries built by the caller. Results are
        // delivered to googleProductsListener.
        API.getInstance().queryProductDetailsAsync(activity,productList,googleProductsListener);
    }

    /**
     *  vip当前状态
     * */
    public void htVipStatus(){
        API.getInstance().hhVipStatus();
    }
    /**
     *  vip引导弹窗
     * */
    public void htShowVipGuideDialog(API.HhVipListener vipListener){
        API.getInstance().showVipGuideDialog(vipListener);
    }

    /**
     *  通知权限申请
     * */
    public void htAskNotificationPermission(Activity activity){
        API.getInstance().askNotificationPermission(activity);
    }

    /**
     *  绑定手机号状态
     * */
    public void hasBindMobileStatus(Activity activity){
        // Returns nothing to the caller; the binding status is handled inside API.hasBindMobile.
        API.getInstance().hasBindMobile(activity);
    }

    /**
     *  绑定手机号页面
     * */
    public void htShowBindMobilePage(Activity activity, API.BindMobileListener bindMobileListener) {
        API.getInstance().showBindMobilePage(activity,bindMobileListener);
    }

    /**
     *  问卷调查状态
     * */
    public boolean htSurveyStatus(){
        // Besides getInstance, this is the only method here that returns a value. It reads the
        // flag synchronously from API.isSurvey, whereas htGoSurvey reports through
        // HhSurveyListener.
        return API.getInstance().isSurvey();
    }

    /**
     *  跳转问卷调查页面
     * */
    public void htGoSurvey(HhSurveyListener surveyListener){
        API.getInstance().survey(surveyListener);
    }


    /**
     *  Tiktok事件上报
     * */
    public void htTiktokReport(Activity activity,String eventName,HashMap properties){
        // properties is a raw HashMap, so its key and value types are not checked at compile time.
        API.getInstance().tiktokEventReport(activity,eventName,properties);
    }


    public void showFloatView(Activity activity){
        API.getInstance().startFloatView(activity);
    }

    public void hideFloatView(){
        // showFloatView needs the activity, but hiding takes no argument and calls
        // API.destoryFloatView.
        API.getInstance().destoryFloatView();
    }

    public void queryHwProductDetailsAsync(Activity activity,List<String>productIds,IapApiCallback<ProductInfoResult> hwProductsListener) {
        // The Huawei counterpart of queryProductDetailsAsync. It takes plain product id strings
        // and answers through IapApiCallback, with a ProductInfoResult on success or an exception
        // on failure.
        API.getInstance().queryHwProductDetailsAsync(activity,productIds,hwProductsListener);
    }

}
