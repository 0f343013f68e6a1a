/*
 * Lets the user pick phone or email for a password reset code and then asks the server to send
 * one. The email, mobile and uname arguments in the Bundle decide which rows appear. The two
 * selector icons set chooseCheckBoxType to 1 for phone or 2 for email and swap the on and off
 * drawables. Submitting with a choice writes that type and a viewType of 0 into the same argument
 * Bundle, then getCode posts phone or mail with uname to the matching reset URL. Any response that
 * carries a code opens the code-entry screen with that Bundle, and a 200 first stores its
 * sessionid as the TwUserInfo token.
 */
package com.zenviria.mobilesdk.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.HttpParamsCommon;
import com.zenviria.mobilesdk.HttpRequestCallBack;
import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.net.service.BaseService;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.utils.DealTouchDelegate;
import com.zenviria.mobilesdk.utils.IsFastClickUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码重置选择验证方式
 */
public class TwForgetpwchooseDialog extends BaseDialogFragment implements View.OnClickListener {
	private String TAG ="TwForgetpwchooseDialog";
	private boolean isChanging = false;
	private RelativeLayout hh_email_layout;
	private RelativeLayout hh_phone_layout;
	private Button mSutmitBtn;
	ImageView hh_sdk_back_iv;
	private ImageView select_email;
	private ImageView select_phone;
	private String emial ="";
	private String mobile ="";
	private String uname ="";
	/**
	 * 0 means nothing is chosen yet, 1 is phone and 2 is email, and only the two selector
	 * listeners change it.
	 */
	private int chooseCheckBoxType = 0;
	private String sessionid = "";
	int select_phone_id = 0;
	int select_email_id = 0;
	Bundle bundle;
	@Override
	public String getLayoutId() {
		return "hh_forgetpwchoose_layout";
	}
	@Override
	public void initView(View rootView) {
		bundle = getArguments();
		if(bundle!=null){
			if (bundle.containsKey("email")) {
				emial = bundle.getString("email");
			}
			if (bundle.containsKey("mobile")) {
				mobile = bundle.getString("mobile");
			}
			if (bundle.containsKey("uname")) {
				uname = bundle.getString("uname");
			}
		}
		hh_email_layout = rootView.findViewById(UtilCom.getIdByName("id", "hh_email_layout"));
		// TextUtils.isEmpty treats null and "" alike, so a missing, null or empty email hides the
		// email row, and the same holds for mobile below.
		if (TextUtils.isEmpty(emial)) {
			hh_email_layout.setVisibility(View.GONE);
		}
		hh_phone_layout = rootView.findViewById(UtilCom.getIdByName("id", "hh_phone_layout"));
		if (TextUtils.isEmpty(mobile)) {
			hh_phone_layout.setVisibility(View.GONE);
		}
		select_phone = rootView.findViewById(UtilCom.getIdByName("id", "select_phone"));
		select_email = rootView.findViewById(UtilCom.getIdByName("id", "select_email"));
		select_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseCheckBoxType = 1;
				select_phone.setImageResource(UtilCom.getIdByName("drawable", "hh_registerbox_on"));
				select_email.setImageResource(UtilCom.getIdByName("drawable", "hh_registerbox_off"));
			}
		});
		select_email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseCheckBoxType = 2;
				select_email.setImageResource(UtilCom.getIdByName("drawable", "hh_registerbox_on"));
				select_phone.setImageResource(UtilCom.getIdByName("drawable", "hh_registerbox_off"));
			}
		});
		mSutmitBtn = (Button) rootView.findViewById(UtilCom.getIdByName("id", "hh_forgetpwd_submit_btn"));
		mSutmitBtn.setOnClickListener(this);
		hh_sdk_back_iv = rootView.findViewById(UtilCom.getIdByName("id", "hh_sdk_back_iv"));
		hh_sdk_back_iv.setOnClickListener(this);
		DealTouchDelegate.expandViewTouchDelegateCom(hh_sdk_back_iv, 10);
		setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		if(v == hh_sdk_back_iv){
			dismiss();
		}else if (v == mSutmitBtn) {
			// With no selection, submit only shows the hh_choosepwd_type toast and sends nothing.
			if (chooseCheckBoxType ==0) {
				String msg = UtilCom.getInfo().getActivity().getString(
						UtilCom.getIdByName("string", "hh_choosepwd_type"));
				ToastUtils.toastShow(mContext, msg);
			}else {
				if(IsFastClickUtils.isFastClick(2000)){
					Log.e(TAG, "多次点击，返回...................");
					return;
				}
				// This writes into the argument Bundle itself, so the object later passed to
				// enterForgetPwcodeCenter carries the chosen type and viewType; with no arguments,
				// null is passed on instead.
				if(bundle!=null){
					bundle.putInt("chooseCheckBoxType",chooseCheckBoxType);
					bundle.putInt("viewType",0);
				}
				getCode();
			}
		}
	}
	/**
	 * Shows the loading dialog and then sends one request for the current type; with type 0 it
	 * sends nothing after showing the dialog.
	 */
	public void getCode() {
		HhControlCenter.getInstance().showDialog();
		if (chooseCheckBoxType ==1) {
			HttpParamsCommon common = new HttpParamsCommon();
			common.createCommonParams();
			common.addParam("phone", mobile);
			common.addParam("uname", uname);
			TwHttpRequestCenter.getInstance().doRequestCommon(common, BaseService.RESET_PHONE_CODE_URL, new HttpRequestCallBack() {
				@Override
				public void httpRequestCallBackListener(String result) {
					try {
						if(TextUtils.isEmpty(result)){
							return;
						}
						JSONObject obj = new JSONObject(result);
						if (!obj.isNull("code")) {
							// Only a 200 whose data has a non-null sessionid updates the token;
							// getInt also accepts the code as numeric text such as "200".
							if (obj.getInt("code") == 200) {
								JSONObject bodyObj = new JSONObject(obj.getString("data"));
								if (!bodyObj.isNull("sessionid")) {
									sessionid = bodyObj.getString("sessionid");
									TwUserInfo.getInstance().setToken(sessionid);
								}
							}
							// This runs for every response that has a code, so a reply other than
							// 200 still opens the next screen, followed by the server message
							// toast if there is one.
							HhControlCenter.getInstance().enterForgetPwcodeCenter(mContext,bundle);

							if (!obj.isNull("message")) {
								String message = obj.getString("message");
								ToastUtils.toastShow(getActivity(), message);
							}
						}


					} catch (JSONException e) {
						e.printStackTrace();

					}
				}
			});
		}else if (chooseCheckBoxType ==2) {
			HttpParamsCommon common = new HttpParamsCommon();
			common.createCommonParams();
			// The email branch mirrors the phone branch but uses the mail parameter and
			// RESET_EMAIL_CODE_URL, and both send uname from the arguments.
			common.addParam("mail", emial);
			common.addParam("uname", uname);
			TwHttpRequestCenter.getInstance().doRequestCommon(common, BaseService.RESET_EMAIL_CODE_URL, new HttpRequestCallBack() {
				@Override
				public void httpRequestCallBackListener(String result) {
					try {
						if(TextUtils.isEmpty(result)){
							return;
						}
						JSONObject obj = new JSONObject(result);
						if (!obj.isNull("code")) {
							if (obj.getInt("code") == 200) {
								JSONObject bodyObj = new JSONObject(obj.getString("data"));
								if (!bodyObj.isNull("sessionid")) {
									sessionid = bodyObj.getString("sessionid");
									TwUserInfo.getInstance().setToken(sessionid);
								}
							}
							HhControlCenter.getInstance().enterForgetPwcodeCenter(mContext,bundle);

							if (!obj.isNull("message")) {
								String message = obj.getString("message");
								ToastUtils.toastShow(mContext, message);
							}
						}


					} catch (JSONException e) {
						// A malformed body or a missing data key is only logged, and the code
						// screen does not open.
						e.printStackTrace();

					}
				}
			});
		}
	}
}
