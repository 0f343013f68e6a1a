/*
 * Shows the SDK's account-and-password login dialog, with buttons for Facebook, Google and Huawei
 * sign-in, visitor registration, password recovery and account registration. initView shows the
 * third-party rows named in the init data's login modes, restores the remember-password choice and
 * pre-fills the last login. A login click checks the input, registers mHandler with TwLoginControl
 * and sends doLogin. A JSON reply with code "200" saves the account, calls loginSuccess and
 * removes the dialog. A drop-down popup, backed by the static mLoginInfoList, lets the user pick
 * or delete a saved account.
 */
package com.zenviria.mobilesdk.qianhong;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.HttpRequestCallBack;
import com.zenviria.mobilesdk.TanWanCallBackListener;
import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.TwLoginControl;
import com.zenviria.mobilesdk.activity.LoginGooglePlay;
import com.zenviria.mobilesdk.dialog.BaseDialogFragment;
import com.zenviria.mobilesdk.haiwai.FaceBookUtil;
import com.zenviria.mobilesdk.huawei.HuaweiApiControl;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.model.InitData;
import com.zenviria.mobilesdk.net.model.LoginInfo;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.statistics.util.Util;
import com.zenviria.mobilesdk.utils.AppInfoUtils;
import com.zenviria.mobilesdk.utils.ImageUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

import java.util.List;

import org.json.JSONObject;

/**
 * 登录
 *
 */
public class QhLoginDialog extends BaseDialogFragment implements
		View.OnClickListener {
	private EditText mAccount;
	private EditText mPassword;
	private Button mLoginButton;
	private ImageView mLoginMore;
	private LoginHistoryAdapter mAdapter;
	private PopupWindow pop;
	private ListView mListView;
	private LinearLayout mLayout;
	private ViewGroup.LayoutParams mLayoutParams;
	private LinearLayout scrollToInput;
	/**
	 * Set on each login click: false when the password field still equals mCurrPassword, true when
	 * the user typed something different.
	 */
	private boolean isInput = false;
	private boolean isLogining = false;
	/**
	 * Whether the history popup is showing; closePopWindow only acts while this is true, and
	 * clickLoginMore uses it to toggle.
	 */
	private boolean isShow = false;
	/**
	 * Password text at the moment the fields were filled, either in initView or from a history
	 * row; the login click compares against it to set isInput.
	 */
	private String mCurrPassword = "";
	/**
	 * Static list shared by setList, initView, the adapter and the row delete handler; initView
	 * replaces it with HhControlCenter's stored accounts.
	 */
	private static List<LoginInfo> mLoginInfoList;
	/**
	 * Mirrors the "tanwan_is_remember_password" preference: any stored value other than "-1" means
	 * passwords are kept.
	 */
	boolean isremember = true;
	/**
	 * Account and password given through the setters before the views exist; initView copies them
	 * into the fields.
	 */
	private String mAccountText;
	private String mPasswordText;
	private CheckBox select_remember;
	private static final String TAG = "happyhour";
    private LinearLayout ll_huawei,ll_google,ll_facebook;
	private Button hh_account_register_account;
	private ImageView imgBg,hh_forgetpwd,hh_fb_btn,hh_google_btn,hh_visitor_btn,hh_huawei_btn,mDeletePassword;

	/*
	 * 设置账号列表
	 */
	public static void setList(List<LoginInfo> list) {
		mLoginInfoList = list;
	}

	@Override
	public String getLayoutId() {
		return "hh_login_member";
	}

	/**
	 * Receives result codes posted by TwLoginControl while this handler is registered; -97, -98
	 * and -99 show an error toast, and -96 closes all dialogs.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			String msgStr = "";
			// Codes not matched below leave -100 as the value forwarded to the login process
			// listener.
			int result = -100;
			switch (msg.what) {
			case -97:
				msgStr = UtilCom
						.getInfo()
						.getActivity()
						.getString(
								UtilCom.getIdByName("string", "hh_input_form_error"));
				Toast.makeText(UtilCom.getInfo().getActivity(), msgStr,
						Toast.LENGTH_SHORT).show();
				break;

			case -98:
				msgStr = UtilCom
						.getInfo()
						.getActivity()
						.getString(
								UtilCom.getIdByName("string", "hh_error_parameters"));
				Toast.makeText(UtilCom.getInfo().getActivity(), msgStr,
						Toast.LENGTH_SHORT).show();
				break;

			case -99:
				msgStr = UtilCom
						.getInfo()
						.getActivity()
						.getString(
								UtilCom.getIdByName("string", "hh_network_error"));
				Toast.makeText(UtilCom.getInfo().getActivity(), msgStr,
						Toast.LENGTH_SHORT).show();
				// A network error is reported onward as -3.
				result = -3;
				break;

			case -96:
				TwLoginControl.clearAllDialog();
				// -96 is the only case that forwards 0.
				result = 0;
				break;
			}

			// 处理登录结果成功或失败
			isLogining = false;
			// Every message, matched or not, unregisters this handler so later login messages are
			// no longer routed here.
			TwLoginControl.setmHandler(null);
			if (TanWanCallBackListener.mOnLoginProcessListener != null) {
				TanWanCallBackListener.mOnLoginProcessListener.sendEmptyMessage(result);
			}
		}
	};

	@Override
	public void initView(View view) {
		mAccount = view
				.findViewById(UtilCom.getIdByName("id", "hh_account_login_account"));
		mPassword = view
				.findViewById(UtilCom.getIdByName(
						"id", "hh_account_login_password"));
		ll_huawei = view.findViewById(UtilCom.getIdByName("id", "ll_huawei"));
		ll_facebook = view.findViewById(UtilCom.getIdByName("id", "ll_facebook"));
		hh_huawei_btn =view.findViewById(UtilCom.getIdByName("id", "hh_huawei_btn"));
		// Guarded because the Huawei button may be absent from the layout; the later lookup of the
		// same id attaches no listener, so this one stays in effect.
		if(hh_huawei_btn != null) {
			hh_huawei_btn.setOnClickListener(this);
		}
		ll_google = view.findViewById(UtilCom.getIdByName("id", "ll_google"));
        // All three third-party rows start hidden and only modes named in the init data are shown;
        // e.g. ["google","facebook"] shows those two rows and leaves Huawei hidden, unknown names
        // are ignored, and a null data or mode list keeps all hidden.
        ll_google.setVisibility(View.GONE);
		ll_facebook.setVisibility(View.GONE);
		ll_huawei.setVisibility(View.GONE);
		InitData.DataBean data = InitData.getInstance().data;
		if (data != null && data.getLogin_mode() != null) {
			if(data.getLogin_mode().size() > 0){
				for (String mode : data.getLogin_mode()) {
					switch (mode) {
						case "facebook":
							ll_facebook.setVisibility(View.VISIBLE);
							break;
						case "huawei":
							ll_huawei.setVisibility(View.VISIBLE);
							break;
						case "google":
							ll_google.setVisibility(View.VISIBLE);
							break;
					}
				}
			}else {
                ll_google.setVisibility(View.GONE);
				ll_facebook.setVisibility(View.GONE);
				ll_huawei.setVisibility(View.GONE);
			}

		}
		imgBg = view.findViewById(UtilCom.getIdByName("id", "img_bg"));
		mLoginButton = view
				.findViewById(UtilCom.getIdByName(
						"id", "hh_account_login_log"));
		mLoginButton.setOnClickListener(this);
		mLoginMore = view
				.findViewById(UtilCom.getIdByName(
						"id", "hh_account_login_more"));
		mLoginMore.setOnClickListener(this);
		mLayout = view
				.findViewById(UtilCom
						.getIdByName("id", "hh_account_layout"));
		// Applies text stored by setAccountText/setPasswordText if they were called before the
		// view was built.
		mAccount.setText(mAccountText);
		mPassword.setText(mPasswordText);
		mDeletePassword = view
				.findViewById(UtilCom
						.getIdByName("id", "hh_login_del_password"));
		mDeletePassword.setOnClickListener(this);
		// Baseline for detecting whether the user edited the password before logging in.
		mCurrPassword = mPassword.getText().toString();
		// Moving focus into either field closes the history popup.
		mAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				closePopWindow();
			}
		});
		mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				closePopWindow();
			}
		});
		hh_forgetpwd = view
				.findViewById(UtilCom.getIdByName(
						"id", "hh_forgetpwd"));
		select_remember = view
				.findViewById(UtilCom.getIdByName(
						"id", "select_remember"));
		String str_remember = ImageUtils.getStringKeyForValue(UtilCom.getInfo()
				.getActivity(), "tanwan_is_remember_password");
		// Only an explicit "-1" turns remembering off, so a first run with no stored value starts
		// checked.
		isremember = !"-1"
				.equals(str_remember);
		if (isremember) {
			select_remember.setChecked(true);
		} else {
			select_remember.setChecked(false);
		}

		hh_account_register_account = view
				.findViewById(UtilCom.getIdByName("id", "hh_account_register_account"));
		hh_fb_btn = view
				.findViewById(UtilCom.getIdByName("id", "hh_fb_btn"));
		hh_google_btn = view
				.findViewById(UtilCom.getIdByName("id", "hh_google_btn"));
		hh_visitor_btn = view
				.findViewById(UtilCom.getIdByName("id", "hh_visitor_btn"));
		hh_huawei_btn = view
				.findViewById(UtilCom.getIdByName("id", "hh_huawei_btn"));

		hh_forgetpwd.setOnClickListener(this);
		select_remember
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						// The choice is persisted immediately as "1" or "-1" and also updates
						// isremember, which decides whether passwords are saved on the next login.
						if (isChecked) {
							ImageUtils.setSharePreferences(UtilCom.getInfo()
									.getActivity(), "tanwan_is_remember_password",
									"1");
							isremember = true;
						} else {
							ImageUtils.setSharePreferences(UtilCom.getInfo()
									.getActivity(), "tanwan_is_remember_password",
									"-1");
							isremember = false;
						}
					}
				});
		hh_account_register_account.setOnClickListener(this);
		String qiji = Util.getString(UtilCom.getInfo().getActivity(), "qiji");
		// A "qiji" setting of "1" hides the register button.
		if ("1".equals(qiji)){
			hh_account_register_account.setVisibility(View.GONE);
		}
		hh_fb_btn.setOnClickListener(this);
		hh_google_btn.setOnClickListener(this);
		hh_visitor_btn.setOnClickListener(this);

		scrollToInput = view
				.findViewById(UtilCom.getIdByName("id", "hh_pwd_layout"));
		// The dialog cannot be dismissed by back or outside touch; it ends through a login path or
		// an explicit dismiss.
		setCancelable(false);
		mLoginInfoList = HhControlCenter.getInstance().getLoginInfos();
		TwLoginControl.getInstance();
		// getLastLoginInfo's result is used without a null check, so it must return an item; a
		// null name or password in it is skipped by the setters.
		LoginInfo item = TwLoginControl.getLastLoginInfo(UtilCom
				.getInfo().getActivity(), mLoginInfoList);
		setAccountText(item.getU());
		// The saved password is only pre-filled when remembering is on.
		setPasswordText(isremember ? item.getP() : "");
		HhControlCenter.getInstance().sdkTrack(getActivity(),"sdk_show_loginPage");

	}

	public void setViewSize(ViewGroup.LayoutParams params) {
		mLayoutParams = params;
	}

	@Override
	public void onClick(View v) {
		if (v == mLoginButton) {
			// Marked busy before validation; cleared again when validation fails or when the HTTP
			// callback runs.
			isLogining = true;
			String account = mAccount.getText().toString();
			String password = mPassword.getText().toString();
			closePopWindow();
			if (mCurrPassword.equals(password)) {
				isInput = false;
			} else {
				isInput = true;
			}
			
			if (checkLoginInputText(account, password)) {
				HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(),"sdk_click_loginBtn");
				// Lets TwLoginControl post its result codes to mHandler for this login attempt.
				TwLoginControl.setmHandler(mHandler);
				API.getInstance().showDialog(UtilCom.getInfo().getActivity());
				TwHttpRequestCenter.getInstance().doLogin(account, password,
						new HttpRequestCallBack() {
	
							@Override
							public void httpRequestCallBackListener(String result) {
								isLogining = false;
								try {
									// An empty reply, or one without a "code" field, is ignored
									// without any message.
									if (!TextUtils.isEmpty(result)) {
										JSONObject jsonObject = new JSONObject(result);
										if (!jsonObject.isNull("code")) {
											if ("200".equals(jsonObject.getString("code"))) { //登录成功
	
												// "data" is itself a JSON string; uname, uid, pwd,
												// sessionid, type and upgrade must all be present,
												// otherwise getString throws and the catch below
												// shows the network error toast.
												JSONObject param = new JSONObject(
														jsonObject.getString("data"));
												LoginInfo info = new LoginInfo();
												info.setU(param.getString("uname"));
												// The locally saved entry keeps the typed password
												// only when remembering is on, so history rows hold
												// an empty password otherwise.
												if (isremember) {
													info.setP(password);
												}else {
													info.setP("");
												}
												HhControlCenter.getInstance().updataLoginInfos(info);
												// Records "1" as the login type for account logins.
												API.getInstance().setLoginType(UtilCom.getInfo().getActivity(), "1");
												TwLoginControl.getInstance().loginSuccess(
														UtilCom.getInfo().getActivity(),
														param.getString("uid"),
														param.getString("uname"),
														isremember ? param.getString("pwd") : "",
														param.getString("sessionid"),
														param.getString("type"),
														param.getString("upgrade")
												);
												HhControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(),"hhLoginDialog");
											}else { //返回登录错误异常信息
												if( !jsonObject.isNull("message") ) {
													Toast.makeText(
															UtilCom.getInfo().getActivity(),
															jsonObject.getString("message"),
															Toast.LENGTH_SHORT).show();
												}
											}
										}
									}
								}catch (Throwable t) {
									t.printStackTrace();
									Toast.makeText(UtilCom.getInfo().getActivity(), UtilCom.getInfo().getActivity()
											.getString(UtilCom.getIdByName("string", "hh_net_error")), Toast.LENGTH_SHORT).show();
								}
	
							}
						});
			} else {
				isLogining = false;
			}
		} else if (v == mLoginMore) {// 历史记录
			clickLoginMore();
		} else if (v == mDeletePassword) {
			// Clears the password field and hides the delete icon.
			mPassword.setText("");
			mDeletePassword.setVisibility(View.GONE);
		} else if (v == hh_forgetpwd) {
			Log.i(TAG, "onClick hh_forgetpwd");

			API.getInstance().twEnterForgetPwdCenter(UtilCom.getInfo().getActivity());
			HhControlCenter.getInstance().sdkTrack(getActivity(), "sdk_forget_pwd");

		} else if (v == hh_account_register_account) {
			Log.i(TAG, "onClick hh_account_register_account");
				HhControlCenter.getInstance().register(UtilCom.getInfo().getActivity());
				HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_click_registerBtn");
		} else if (v == hh_fb_btn) {
			// The dialog is removed before the Facebook flow starts, and createAccount is set to
			// "1" first.
			HhControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), "hhLoginDialog");
			TwBaseInfo.createAccount = "1";
			FaceBookUtil.getInstance().loginFacebook(false);
			HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_click_fb_loginBtn");
		} else if (v == hh_google_btn) {
			// Google sign-in starts only when the Google services flag is set; otherwise the user
			// is told to install the service and the dialog stays.
			if (LoginGooglePlay.googleserviceFlag) {
				Log.i(TAG, "onClick hh_google_btn");
				HhControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), "hhLoginDialog");
				TwBaseInfo.createAccount = "1";
				API.getInstance().googlelogin(false);
				HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_click_gg_loginBtn");
			}else {
				ToastUtils.toastShow(UtilCom.getInfo().getActivity(),"please install google service");
			}
		} else if (v == hh_visitor_btn) {
			visitorLogin();
		} else if (v == hh_huawei_btn){
			// Removes this dialog, then starts the Huawei sign-in.
			HhControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), "hhLoginDialog");
			HuaweiApiControl.getInstance().invokeSignInCode(UtilCom.getInfo().getActivity());
		}else {
				Log.i(TAG, "onClick default");
		}
	}

	/**
	 * Closes any open popup before asking HhControlCenter for a quick visitor registration.
	 */
	private void visitorLogin() {
		closePopWindow();
		HhControlCenter.getInstance().fastRegister();
	}

	/**
	 * Does nothing when there are no saved accounts. The first call builds the list and popup and
	 * shows it; later calls toggle it between shown and hidden. If the popup was dismissed by
	 * closePopWindow, pop and mAdapter are both null, so the next call rebuilds them from the
	 * current list.
	 */
	private void clickLoginMore() {
		if (mLoginInfoList == null || mLoginInfoList.size() < 1) {
			return;
		}
		if (pop == null) {
			if (mAdapter == null) {
				mAdapter = new LoginHistoryAdapter();
				mListView = new ListView(UtilCom.getInfo().getActivity());
				mListView.setDividerHeight(1);
				Drawable draw = UtilCom
						.getInfo()
						.getActivity()
						.getApplicationContext()
						.getResources()
						.getDrawable(
								AppInfoUtils.getStaticId(UtilCom.getInfo()
										.getActivity(), "hh_divider", "drawable"));
				mListView.setDivider(draw);

				// Popup width follows the account layout's width when it is built, so it must
				// already be laid out.
				pop = new PopupWindow(mListView, mLayout.getWidth(),
						ViewGroup.LayoutParams.WRAP_CONTENT);
				mListView.setAdapter(mAdapter);

				pop.showAsDropDown(mLayout);
				isShow = true;
			}
		} else {
			if (isShow) {
				pop.dismiss();
				isShow = false;
			} else {
				if (!isShow) {
					pop.showAsDropDown(mLayout);
					isShow = true;
				}
			}
		}
	}

	/**
	 * Accounts need at least 3 characters and passwords at least 6; e.g. "ab" fails on the
	 * account, and "abc" with "12345" fails on the password. Only the first failing rule shows a
	 * toast.
	 */
	public boolean checkLoginInputText(String account, String password) {
		if (account == null || account.length() < 3) {
			String msgStr = UtilCom
					.getInfo()
					.getActivity()
					.getString(UtilCom.getIdByName("string", "hh_acount_check"));
			Toast.makeText(UtilCom.getInfo().getActivity(), msgStr,
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (password == null || password.length() < 6) {
			String msgStr = UtilCom
					.getInfo()
					.getActivity()
					.getString(UtilCom.getIdByName("string", "hh_password_null"));
			Toast.makeText(UtilCom.getInfo().getActivity(), msgStr,
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * A null account is ignored; otherwise the value is kept for initView and written to the field
	 * right away if the view already exists.
	 */
	public void setAccountText(String account) {
		if (account == null) {
			return;
		}
		mAccountText = account;
		if (mAccount != null) {
			mAccount.setText(account);
		}
	}

	/**
	 * Same pattern as setAccountText: null is ignored, and the value is stored and applied to the
	 * field if it exists.
	 */
	public void setPasswordText(String password) {
		if (password == null) {
			return;
		}
		mPasswordText = password;
		if (mPassword != null) {
			mPassword.setText(password);
		}
	}

	public void setIsInput(boolean flag) {
		isInput = flag;
	}

	/**
	 * Rows read the static mLoginInfoList directly, so the count follows that list; getItem
	 * returns null, and callers work by position.
	 */
	class LoginHistoryAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public LoginHistoryAdapter() {
			mInflater = (LayoutInflater) UtilCom.getInfo().getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Logs the list size, so the list must be non-null when the adapter is created;
			// clickLoginMore only creates it for a non-empty list.
			Log.i("happyhour", "mLoginInfoList size:" + mLoginInfoList.size());
		}

		@Override
		public int getCount() {
			return mLoginInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Log.i("happyhour", "getView position:"+position);
			// Name and password are captured per row, so the click handlers use the values from
			// when the row was bound.
			final String name = mLoginInfoList.get(position).getU();
			final String password = mLoginInfoList.get(position).getP();
			Holder holder = null;
			// Recycled rows reuse their Holder from the tag instead of inflating and looking up
			// views again.
			if (convertView == null) {
				convertView = mInflater.inflate(UtilCom.getIdByName(UtilCom
						.getInfo().getActivity(), "layout",
						"hh_login_history_popup"), null);
				holder = new Holder();
				holder.view = convertView.findViewById(UtilCom
						.getIdByName(UtilCom.getInfo().getActivity(), "id",
								"hh_history_account"));
				holder.image = convertView.findViewById(UtilCom
						.getIdByName(UtilCom.getInfo().getActivity(), "id",
								"hh_account_is_select"));
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			if (holder != null) {
				// The row and both child views take the position as their id.
				convertView.setId(position);
				holder.setId(position);
				holder.view.setText(name);
				holder.view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Picking an account fills both fields and resets mCurrPassword, so
						// logging in unchanged leaves isInput false. pop stays non-null, so the
						// next toggle shows it again.
						pop.dismiss();
						mAccount.setText(name);
						mPassword.setText(password);
						mCurrPassword = password;
						isShow = false;
						mAdapter.notifyDataSetChanged();

					}
				});
				holder.image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Deleting clears the saved current account, password and type ("-1") if
						// they match this row. It also clears the fields if they show this
						// account, then removes the row by position and saves the shortened list.
						pop.dismiss();
						// 删除账号则重新设置
						HhControlCenter.getInstance().updateAcctountByUuid(name);
						if (mLoginInfoList != null && mLoginInfoList.size() > 0) {
							String currentAccount = ImageUtils
									.getStringKeyForValue(UtilCom.getInfo()
											.getActivity(), "tanwan_account");
							if (!TextUtils.isEmpty(currentAccount)
									&& mLoginInfoList.get(position).getU()
											.equals(currentAccount)) {
								ImageUtils.setSharePreferences(UtilCom
										.getInfo().getActivity(),
										"tanwan_account", "");
								ImageUtils.setSharePreferences(UtilCom
										.getInfo().getActivity(),
										"tanwan_password", "");
								ImageUtils.setSharePreferences(UtilCom
										.getInfo().getActivity(),
										"tanwan_type", "-1");
							}
							if (mLoginInfoList.get(position).getU()
									.equals(mAccount.getText().toString())) {
								mAccount.setText("");
								mPassword.setText("");
							}
							mLoginInfoList.remove(position);
							HhControlCenter.getInstance().setLoginInfos(mLoginInfoList);
						}

						isShow = false;
						mAdapter.notifyDataSetChanged();
					}
				});
			}

			return convertView;
		}

		/**
		 * Caches the row's account text and delete icon views.
		 */
		class Holder {
			TextView view;
			ImageView image;

			void setId(int id) {
				view.setId(id);
				image.setId(id);
			}
		}

	}

	/**
	 * The popup is closed before the dialog itself goes away.
	 */
	@Override
	public void dismiss() {
		closePopWindow();
		super.dismiss();
	}

	/**
	 * Only a shown popup is dropped; pop and mAdapter are released together so clickLoginMore
	 * rebuilds them with the current list. A popup already hidden by a row click is kept for
	 * reuse.
	 */
	private void closePopWindow() {
		if (isShow && pop != null) {
			pop.dismiss();
			pop = null;
			mAdapter = null;
			isShow = false;
		}
	}

	/**
	 * True between onResume and onPause, so it reflects whether the dialog is currently in the
	 * foreground.
	 */
	public Boolean loginDialogVisible = true;

	@Override
	public void onResume() {
		super.onResume();
		loginDialogVisible = true;
		Log.d("logindialog onresume");
	}

	@Override
	public void onPause() {
		super.onPause();
		loginDialogVisible = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
