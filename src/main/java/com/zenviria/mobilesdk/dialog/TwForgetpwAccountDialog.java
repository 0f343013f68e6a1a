/*
 * Takes an account name for password recovery, sends it through
 * TwHttpRequestCenter.doForgetPwAccount and reads the JSON reply. A code of "200" whose data holds
 * a non-empty email or mobile passes the account and both contacts to
 * HhControlCenter.enterForgetPwChooseCenter. A 200 with neither shows a no-binding toast, and any
 * other code shows the server message when there is one. The dialog ignores back and outside
 * touches and closes only through its back icon.
 */
package com.zenviria.mobilesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.HttpRequestCallBack;
import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.statistics.util.Util;
import com.zenviria.mobilesdk.utils.DealTouchDelegate;
import com.zenviria.mobilesdk.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 */
public class TwForgetpwAccountDialog extends BaseDialogFragment implements View.OnClickListener {
	private String TAG ="TwForgetpwAccountDialog";
	private EditText mAccountEdit;
	private Button mSutmitBtn;
	ImageView hh_sdk_back_iv;
	private String emial ="";
	private String mobile ="";
	@Override
	public String getLayoutId() {
		return "hh_forgetpwaccount_layout";
	}
	@Override
	public void initView(View rootView) {
		mAccountEdit = (EditText) rootView.findViewById(UtilCom.getIdByName("id", "hh_account_register_account"));
		mAccountEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		mAccountEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		mSutmitBtn = (Button) rootView.findViewById(UtilCom.getIdByName("id", "hh_forgetpwd_submit_btn"));
		mSutmitBtn.setOnClickListener(this);
		hh_sdk_back_iv = rootView.findViewById(UtilCom.getIdByName("id", "hh_sdk_back_iv"));
		hh_sdk_back_iv.setOnClickListener(this);
		DealTouchDelegate.expandViewTouchDelegateCom(hh_sdk_back_iv, 10);
		setCancelable(false);
	}

	public void onClick(View v) {
		if(v == hh_sdk_back_iv){
			dismiss();
		}else if (TextUtils.isEmpty(mAccountEdit.getText())) {
			String msg = UtilCom.getInfo().getActivity().getString(
					UtilCom.getIdByName("string", "hh_user_name_nil"));
			ToastUtils.toastShow(mContext, msg);
		}else if (v == mSutmitBtn) {
			// When Util.isFastDoubleClick reports a quick repeat, the tap does nothing; otherwise
			// the loading dialog is shown just before the request goes out.
			if (!Util.isFastDoubleClick(mContext)) {
				HhControlCenter.getInstance().showDialog();
				TwHttpRequestCenter.getInstance().doForgetPwAccount(mAccountEdit.getText().toString(), new HttpRequestCallBack() {
					@Override
					public void httpRequestCallBackListener(String result) {
						try {
							// An empty body ends here without a toast. A missing or JSON null
							// "email" or "mobile" reads as "", and a JSONException is only logged.
							if(TextUtils.isEmpty(result)){
								return;
							}
							JSONObject jsonObject = new JSONObject(result);
							if (!jsonObject.isNull("code")) {
								// getString turns any non-null value into text, so both a numeric
								// 200 and the string "200" match below.
								String code = jsonObject.getString("code");
								if ("200".equals(code)) {
									// data is parsed again from its string form, and a missing
									// data key throws a JSONException, which the catch only logs.
									JSONObject data = new JSONObject(jsonObject.getString("data"));
									emial = data.isNull("email") ? "" : data.getString("email");
									mobile = data.isNull("mobile") ? "" : data.getString("mobile");
									if(TextUtils.isEmpty(emial)&&TextUtils.isEmpty(mobile)){
										String msg = UtilCom.getInfo().getActivity().getString(
												UtilCom.getIdByName("string", "hh_no_bind_mobile_email"));
										ToastUtils.toastShow(mContext, msg);
										return;
									}
									// The account name is read from the edit field again when the
									// reply arrives, so it is whatever the field holds at that
									// moment.
									HhControlCenter.getInstance().enterForgetPwChooseCenter(mContext, mAccountEdit.getText().toString(),
											emial, mobile);
									return;
								}else {
									if (!jsonObject.isNull("message")) {
										String message = jsonObject.getString("message");
										ToastUtils.toastShow(mContext,message);
										return;
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
			}
		}
	}


}
