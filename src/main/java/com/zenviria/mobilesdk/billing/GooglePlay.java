/*
 * Runs Google Play in-app purchases for the SDK and reports the install referrer once. A lazily
 * created singleton holds the current order ID, the product ID, a busy flag and an
 * order-to-product map. buyInApp checks that no other purchase is open, records the order and
 * product, and hands the purchase to GoogleBillingUtil, whose results come back through the inner
 * listener. A completed purchase starts an OrderTask that sends the signed purchase data to the
 * server and consumes the token; a non-200 or unreadable reply queues the order for later retry.
 * initGoogle must run first, because both buying and installReferrerConnect read the activity it
 * stores.
 */
package com.zenviria.mobilesdk.billing;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.HttpParamsCommon;
import com.zenviria.mobilesdk.HttpRequestCallBack;
import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.activity.LoginGooglePlay;
import com.zenviria.mobilesdk.haiwai.FirebaseUtil;
import com.zenviria.mobilesdk.haiwai.HhCallBack;
import com.zenviria.mobilesdk.net.model.HhPayParams;
import com.zenviria.mobilesdk.net.service.BaseService;
import com.zenviria.mobilesdk.net.service.PayService;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.orderSyn.Budan;
import com.zenviria.mobilesdk.orderSyn.ExceptionOrder;
import com.zenviria.mobilesdk.orderSyn.ResultOrder;
import com.zenviria.mobilesdk.titok.TtokControl;
import com.zenviria.mobilesdk.titok.TtokeCheckUtil;
import com.zenviria.mobilesdk.utils.SDKPayCode;
import com.zenviria.mobilesdk.utils.TwSPUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

 public class GooglePlay {
	 
	 	private final String TAG = "happyhour";
	 	/**
	 	 * Created by getInstance on the first call, with no locking.
	 	 */
	 	private static GooglePlay mInstance;
	 	private GoogleBillingUtil googleBillingUtil;

	 	/**
	 	 * Read from the string-array resource google_play_inapp in initGoogle, or replaced through
	 	 * setInAppSKUS; consumeAsyncInApp passes this list to the billing helper.
	 	 */
	 	private String[] inAppSKUS;
		public Activity mActivity;
		
		public  String mOrderID = "";
		public  String SKU_GAS = "";
		/**
		 * True while no purchase is open; buyInApp returns at once while it is false.
		 */
		public boolean isFinish = true;
		/**
		 * Maps order ID to product ID for purchases that have been launched; entries are removed
		 * after a purchase succeeds.
		 */
		public  Map<String,String> order_productMap = new HashMap<String,String>();
		
		public GooglePlay() {}
		public static GooglePlay getInstance() {
			if (mInstance == null) {
				mInstance = new GooglePlay();
			}
			return mInstance;
		}
		
		/**
		 * Stores the activity, builds the billing helper with this class's listener and registers
		 * the in-app SKUs; with a null activity it stores null and returns before building
		 * anything.
		 */
		public void initGoogle(Activity activity) {
			mActivity = activity;
			if(mActivity == null)return;
			//初始化Billing服务 
	        googleBillingUtil = GoogleBillingUtil.getInstance().addOnGoogleBillingListener(mActivity,new OnMyGoogleBillingListener()).build(mActivity);
	        //支持的SKU集合
	        inAppSKUS = getStringByName(mActivity, "array", "google_play_inapp");
	        // Subscriptions get an empty array, so only in-app products are registered.
	        GoogleBillingUtil.setSkus(inAppSKUS, new String[0]);
			
		}

	/**
	 * Looks up a resource by name and type in the activity's package; if the name is missing,
	 * getIdentifier gives 0, getStringArray throws, and the catch returns an empty array.
	 */
	public String[] getStringByName(Activity mActivity, String type, String name) {
		int id;
		String st[] = new String[0];
		try {
			Resources r = mActivity.getResources();
			id = r.getIdentifier(name, type, mActivity.getPackageName());
			Log.v("google_play_inapp","id="+id+"  name="+name);
			return r.getStringArray(id);
		} catch (Throwable e) {
			return st;
		}
	}

    /**
     * 如果一个订单号 发起两次支付，第一次可以回调失败，第2次回调成功
     * 第一次建立一个order对应一个产品，第二次建立order对应第2次产品id
     * 成功后删除该键值对
     * @param order
     * @param productId
     */
    public void addMap(String order,String productId){
		// Because put overwrites, addMap("A1","gem_10") followed by addMap("A1","gem_20") leaves
		// A1 mapped to gem_20, so a second payment on one order uses the later product. The
		// recreate branch below does not log.
		if(order_productMap != null){
			order_productMap.put(order,productId);
			Log.v(TAG, "addMap productId"+productId+" order="+order+"order_productMap.size="+order_productMap.size());
		}else {
			order_productMap = new HashMap<String,String>();
			order_productMap.put(order,productId);
		}
	}
	//支付成功后删除
	public void removeOrder(String order){
		if(order_productMap != null){
			if(order_productMap.containsKey(order)){
				order_productMap.remove(order);
				Log.v(TAG, "removeOrder order="+order);
			}else {
				Log.v(TAG, "removeOrder containsKey no have  order="+order);
			}
		}
	}

	//支付成功后删除
	public void removeOrder(){
		// Does nothing when mOrderID is empty, so a purchase that was never started clears
		// nothing.
		if((order_productMap != null) && (!TextUtils.isEmpty(mOrderID))){
			if(order_productMap.containsKey(mOrderID)){
				order_productMap.remove(mOrderID);
				Log.v(TAG, "removeOrder order="+mOrderID);
			}else {
				Log.v(TAG, "removeOrder containsKey no have  order="+mOrderID);
			}
		}
	}
	//获取支付成功后的数据order 对应的 productid
	public String getOrder_productid(String order){
		// Returns an empty string instead of null for an unknown order, so callers can test it
		// with isEmpty.
		if(order_productMap != null ){
			if(order_productMap.containsKey(order)) {
				return order_productMap.get(order);
			}
		}
		return "";
	}
    /**
     * 设置SKU信息
     */
    public void setInAppSKUS(String[] datas) {
        // A null array is ignored and keeps the old SKUs; an empty array is accepted.
        if (datas != null) {
            inAppSKUS = datas;
            GoogleBillingUtil.setSkus(inAppSKUS, new String[0]);
        }
    }

    public boolean isHaveOrder(){
		if(!TextUtils.isEmpty(mOrderID)){
			return true;
		}else{
			return  false;
		}
    }

	public void buyInApp(Activity activity,String orderId ,HhPayParams mHhPayParams)  {

		// While a purchase is open, a second call is only logged and dropped, and the caller gets
		// no pay result.
		if(!isFinish){
			HhControlCenter.getInstance().uploadLog("buyInApp orderId="+orderId+"isFinish false");
			return;
		}

		// The flag is cleared before validation, so each early return below sets it back to true.
		isFinish = false;
		// Set before the null check, so even a rejected call replaces the previous order ID.
		mOrderID = orderId;
		Log.v(TAG,"buyInApp productId="+orderId);
		if(mHhPayParams == null){
			Log.v(TAG,"buyInApp productId= null");
			HhControlCenter.getInstance().uploadLog("buyInApp productId= null");
			isFinish = true;
			return;
		}
		SKU_GAS =mHhPayParams.getProductId();
		// With no helper or no activity, it tries initGoogle with the given activity and gives up
		// on this purchase; the caller has to call again.
		if(googleBillingUtil == null || activity == null )  {
			Log.v(TAG,"buyInApp googleBillingUtil || mActivity  null");
			HhControlCenter.getInstance().uploadLog("buyInApp googleBillingUtil || mActivity  null");
			initGoogle(activity);
			isFinish = true;
			return ;
		}


		// When the Google service check has failed, it shows a dialog built from two string
		// resources and aborts.
		if(!LoginGooglePlay.googleserviceFlag){
			UtilCom.showMessage(activity.getString(UtilCom.getIdByName(activity, "string", "hh_tip_dis")),activity.getString(UtilCom.getIdByName(activity, "string", "hh_google_fail_tip")));
			Log.v(TAG,"buyInApp LoginGooglePlay.googleserviceFlag false");
			HhControlCenter.getInstance().uploadLog("buyInApp LoginGooglePlay.googleserviceFlag false");
			isFinish = true;
			return ;
		}
			// The mapping is stored before launch; on this path isFinish stays false after the
			// method returns.
			addMap(orderId,mHhPayParams.getProductId());
					//购买内购
					googleBillingUtil.purchaseInApp(activity,mHhPayParams.getProductId(), orderId);
	}

	/**
     * 消耗所有内购商品类型的的商品
     */
    public void consumeAsyncInApp() {
    		// All three must be set, which needs initGoogle to have run with a non-null activity.
    		if(inAppSKUS != null && googleBillingUtil != null && mActivity != null){
    		    googleBillingUtil.consumeAsyncInApp(mActivity,inAppSKUS);
        	}else{
        		Log.v(TAG,"consumeAsyncInApp null");
        		HhControlCenter.getInstance().uploadLog("consumeAsyncInApp null");
        	}
    }
	private class OnMyGoogleBillingListener extends OnGoogleBillingListener{
		

		/**
		 * 请求成功返回数据
		 * @param type 返回的商品类型
		 * @param skuDetailsList 商品列表
		 * @param isReserve 是否反序
		 */
		@Override
		public void onQuerySuccess(String type, List<SkuDetails> skuDetailsList, boolean isReserve) {
			super.onQuerySuccess(type, skuDetailsList, isReserve);
			// Only logs the price of the first returned product, for either in-app or subscription
			// queries.
			if(type==BillingClient.SkuType.INAPP){
				if(skuDetailsList.size()>0){
					Log.v(TAG, String.format("发起内购:%s", skuDetailsList.get(0).getPrice()));
				}
			}else if (type==BillingClient.SkuType.SUBS) {
				if(skuDetailsList.size()>0){
					Log.v(TAG, String.format("发起订阅:%s", skuDetailsList.get(0).getPrice()));
				}
			}
		}
		
		
		/**
		 * 请求失败返回的错误信息
		 * @param tag 错误类型标签
		 * @param purchase 此次请求的商品，和responseCode中的返回值一样，有些问题时purchase返回值为null，不要忽略对purchase为null的判断
		 * @param responseCode 错误码 ,参考{@link com.android.billingclient.api.BillingClient.BillingResponseCode}
		 * @param debugMessage 错误信息即Message
		 * @param isReserve 是否反序
		 */
		@Override
		public void onFail(GoogleBillingUtil.GoogleBillingListenerTag tag, Purchase purchase, int responseCode, String debugMessage, boolean isReserve) {
			super.onFail(tag, purchase, responseCode, debugMessage, isReserve);
			// Only purchase and acknowledge failures go to the game callback and tracking; any
			// other tag is just logged. Tags are compared by name.
			if(GoogleBillingUtil.GoogleBillingListenerTag.PURCHASE.name().equals(tag.name()) || GoogleBillingUtil.GoogleBillingListenerTag.AcKnowledgePurchase.name().equals(tag.name())) {
				if(com.zenviria.mobilesdk.haiwai.HhCallBack.getInstance().getCallBackListener() != null){
					// For games that match isBinChuanGame, the failure callback is skipped, but
					// the tracking event is still sent.
					if (!UtilCom.isBinChuanGame(UtilCom.getInfo().getActivity()))
					{
						com.zenviria.mobilesdk.haiwai.HhCallBack.getInstance().getCallBackListener().onPayResult(responseCode,TextUtils.isEmpty(debugMessage)?"":debugMessage);
					}
				HhControlCenter.getInstance().sdkTrackContent(UtilCom.getInfo().getActivity(), "sdk_pay_fail","payfail_code:"+responseCode+" payfail_msg:"+debugMessage);
				}
				  // Marks order-status polling as finished.
				  API.GETORDER_STATU = API.GETORDER_END;//google服务error返回的消息
				com.zenviria.mobilesdk.log.Log.dDebug("google pay fail  tag:" + tag.name());
			}else{
				//抛出支付消去失败返回的结果，进行日志打印
				com.zenviria.mobilesdk.log.Log.dDebug("onFail responseCode:" + responseCode + " tag:" + tag.name());
			}
		}


		/**
		 * 购买成功
		 * @param purchase
		 */
		@Override
		public boolean onPurchaseSuccess(Purchase purchase, boolean isReversed) {
			// Returns false for a null purchase or one whose state is not PURCHASED, and true once
			// the verification task has been started.
			super.onPurchaseSuccess(purchase, isReversed);
			if (purchase == null){
				HhControlCenter.getInstance().uploadLog("onPurchaseSuccess purchase null mOrderID="+mOrderID);
				return false;
			}

			// The empty branch lets PURCHASED through; pending and other states are logged and
			// rejected.
			if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
			{
			}
			else
				{
				Log.d("happyhour", "purchase state is = " + purchase.getPurchaseState());
				HhControlCenter.getInstance().uploadLog("onPurchaseSuccess purchase state is ="+purchase.getPurchaseState());
				return false;
				}

			try	{
			HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_pay_success");

			String signedData = purchase.getOriginalJson();
			String signature = purchase.getSignature();

			String googleplayid = purchase.getAccountIdentifiers().getObfuscatedProfileId();
			// execute runs the server verification on a background thread, so this method returns
			// before the server replies.
			new OrderTask(mActivity,TextUtils.isEmpty(googleplayid)?mOrderID:googleplayid,signedData, signature, purchase.getPurchaseToken(),purchase.getOrderId()).execute();

		// An empty order ID is reported to the server together with the signed data and signature.
		if(TextUtils.isEmpty(mOrderID)){
			//订单丢失是空的问题
			HhControlCenter.getInstance().updateExceptionToServer("googleplayid empty="+mOrderID+" signedData="+signedData+" signature="+signature,"info");
		}
				// The map entry is removed as soon as the task has started, before the server
				// result is known.
				removeOrder(mOrderID);
		      return  true;
		}catch(Throwable t){
				// On any error the entry is still removed, so a failed handling leaves no mapping
				// behind.
				removeOrder(mOrderID);
				Log.e(TAG, "内购成功:onPurchaseSuccess 但是处理订单失败 " + t.getMessage());
				HhControlCenter.getInstance().uploadLog("内购成功:onPurchaseSuccess 但是处理订单失败" + "mOrderID=" + mOrderID + t.toString());
				return false;
		}
		}

	}
	
	
	
	/**
	 * Sends one purchase's signed JSON and signature to the payment URL, then reports the result
	 * to the game and to tracking.
	 */
	static class OrderTask extends AsyncTask<String, Void, String> {
		/**
		 * Read from BaseService when the task is constructed.
		 */
		private  String url = BaseService.GOOGLE_PAY_URL;//验证支付的地址;
		private String order, signedData,purchaseToken,signature,TAG = "happyhour",gpOrderId;

		private Activity mActivity;
		public OrderTask(Activity activity,String orderId, String signedData, String signature,String purchaseToken, String gpOrderId) {
			order = orderId;
			this.signedData = signedData;
			this.signature = signature;
			mActivity = activity;
			this.purchaseToken = purchaseToken;
			this.gpOrderId = gpOrderId;
		}

		@Override
		protected String doInBackground(String... params) {
			 API.PAY_STUTE = 6;
			try {
				// Uses the app ID and key from TwBaseInfo; the server reply is handled in the
				// callback, not in the task's return value.
				PayService.getInstance().getGoogleResult(TwBaseInfo.gAppId, TwBaseInfo.gAppKey, order, signedData, signature, url, new HttpRequestCallBack() {
					@Override
					public void httpRequestCallBackListener(String result) {
						try {

							//消耗商品，允许再次购买
							GoogleBillingUtil.getInstance().consumeAsync(mActivity, purchaseToken, null);

							JSONObject jsonObject = new JSONObject(result);
							// On code 200 the game receives -63 with an empty message, and the
							// recharge screen is closed.
							if (jsonObject.getInt("code") == 200) {
								if (com.zenviria.mobilesdk.haiwai.HhCallBack.getInstance().getCallBackListener() != null) {
									 HhCallBack.getInstance().getCallBackListener().onPayResult(-63, "");
									HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_pay_send_product_success");
									HhControlCenter.getInstance().dismissChooseRechargeCenter(mActivity);
								}
								// Revenue events are sent only when the reply has a data object;
								// the value comes from data.money, and the currency is always sent
								// as USD.
								if(mActivity != null && jsonObject.optJSONObject("data")!= null ){
									FirebaseUtil.getInstance().purchaseEvent(jsonObject);
									JSONObject data = jsonObject.optJSONObject("data");
									if(TtokeCheckUtil.getInstance().hasTtok(UtilCom.getInfo().getActivity())){
										HashMap hashMap = new HashMap<>();
										hashMap.put("value",""+data.optString("money"));
										hashMap.put("currency","USD");
										hashMap.put("orderid",data.optString("orderid"));
										TtokControl.getInstance().eventReport("Purchase",hashMap);
									}
								}
							}else {
								// A non-200 reply is tracked with its code and message, and the
								// order is queued in Budan without duplicates.
								HhControlCenter.getInstance().sdkTrackContent(UtilCom.getInfo().getActivity(), "sdk_pay_send_product_fail","code:"+ jsonObject.getInt("code") +" msg: " +jsonObject.getString("message") +" orderid:"+order+" gpOrderid: "+gpOrderId);
								ResultOrder orderRequest = new ResultOrder(TwUserInfo.getInstance().getUid(), order, signedData,signature);
								Budan.getInstance().addListOrderDeduplication(orderRequest);

								if(com.zenviria.mobilesdk.haiwai.HhCallBack.getInstance().getCallBackListener() != null) {
									String msg = jsonObject.optString("message");
									// optString returns an empty string rather than null for a
									// missing message; a reply containing "Repeat operate" gets no
									// error callback.
									if (msg != null && !msg.contains("Repeat operate")) {
										HhCallBack.getInstance().getCallBackListener().onPayResult(100001, SDKPayCode.SDK_INTERNAL_ERROR_TEXT);
									}
								}
							}
						} catch (Throwable e) {
							// Any exception, such as a reply that is not JSON, queues the order in
							// both Budan and ExceptionOrder and reports 100004 to the game.
							HhControlCenter.getInstance().sdkTrackContent(UtilCom.getInfo().getActivity(), "sdk_pay_send_product_fail","msg: " +e.getMessage());
							Log.d(TAG, "getGoogleResult catch excetion " + order);
							ResultOrder orderRequest = new ResultOrder(TwUserInfo.getInstance().getUid(), order, signedData,signature);
							Budan.getInstance().addListOrderDeduplication(orderRequest);
							//异常重试
					        ExceptionOrder.getInstance().addListOrderDeduplication(orderRequest);
							if (HhCallBack.getInstance().getCallBackListener() != null) {
								HhCallBack.getInstance().getCallBackListener().onPayResult(100004, SDKPayCode.SDK_DATA_FORMAT_ERROR_TEXT);
							}
							e.printStackTrace();
						}
					}


				});
			}catch (Exception e){
				e.printStackTrace();
			}
			// Always returns "-1", and onPostExecute ignores the result.
			return "-1";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

		}
	}

	/**
	 * Static so that the connect listener and installReferrerDisconnect reach the same client.
	 */
	static InstallReferrerClient referrerClient;
	public void installReferrerConnect(){
		if(mActivity == null) return;
		// The preference google_install_log is set once an upload gets a reply; when it is true,
		// nothing is sent again.
		Object installLogged = TwSPUtils.get(mActivity, "google_install_log", false);
		if(installLogged instanceof Boolean && (boolean)installLogged){
			return ;
		}

		referrerClient = InstallReferrerClient.newBuilder(mActivity).build();
		if(referrerClient != null){
			referrerClient.startConnection(new InstallReferrerStateListener() {
				@Override
				public void onInstallReferrerSetupFinished(int responseCode) {

					// OK reads the referrer and uploads it; FEATURE_NOT_SUPPORTED and
					// SERVICE_UNAVAILABLE just disconnect. Codes not listed leave the connection
					// open.
					switch (responseCode) {
						case InstallReferrerClient.InstallReferrerResponse.OK:
							// Connection established.
							try {
								ReferrerDetails response = referrerClient.getInstallReferrer();
									HttpParamsCommon http = new HttpParamsCommon();
							        http.createCommonParams();
									// A null referrer or install version is sent as an empty
									// string; timestamps and the instant flag are sent as decimal
									// strings.
									http.addParam("install_referrer",response.getInstallReferrer()==null?"":response.getInstallReferrer());
									http.addParam("referrer_click_timestamp_seconds", response.getReferrerClickTimestampSeconds()+"");
									http.addParam("install_begin_timestamp_seconds", response.getInstallBeginTimestampSeconds()+"");
									http.addParam("google_play_instant", response.getGooglePlayInstantParam()+"");
									http.addParam("referrer_click_timestamp_server_seconds", response.getReferrerClickTimestampServerSeconds()+"");
									http.addParam("install_begin_timestamp_server_seconds", response.getInstallBeginTimestampServerSeconds()+"");
									http.addParam("install_version", response.getInstallVersion()==null?"":response.getInstallVersion());
									TwHttpRequestCenter.getInstance().doGoogleInstallLog(http, BaseService.GOOGLE_INSTALL_LOG, new HttpRequestCallBack() {
										@Override
										public void httpRequestCallBackListener(String result) {

											// The flag is stored on any reply, whatever its
											// content, using the application context from
											// TwBaseInfo.
											TwSPUtils.put(TwBaseInfo.gContext.getApplicationContext(),"google_install_log", true);
											//断开
											installReferrerDisconnect();

										}
									});
								} catch (Exception e) {
									e.printStackTrace();
									installReferrerDisconnect();
								}
							break;
						case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
							installReferrerDisconnect();
							break;
						case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
							installReferrerDisconnect();
							break;
					}
				}
				@Override
				public void onInstallReferrerServiceDisconnected() {
					// Only logs; no reconnect is attempted.
					Log.d(TAG, "referrerClient onInstallReferrerServiceDisconnected "+referrerClient.isReady());
				}
			});
		}
	}
	//断开
	public void installReferrerDisconnect(){
	// Null when installReferrerConnect returned early or was never called.
	if(referrerClient != null){
		referrerClient.endConnection();
	}
	}

	/**
	 * Forwards to the billing helper; does nothing if initGoogle never built one.
	 */
	public void onDestroy(Activity activity) {
		if (googleBillingUtil != null)
           googleBillingUtil.onDestroy(activity);
	}

}
