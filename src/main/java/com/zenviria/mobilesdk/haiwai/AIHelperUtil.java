/*
 * Wraps the AIHelp support SDK in a lazily created singleton. init starts the SDK with an app key,
 * domain and app id, each looked up by name through Util.getString, plus the system language.
 * After that, show, updateUserInfo, updateLanguage and resetUserInfo forward to AIHelpSupport.
 */
package com.zenviria.mobilesdk.haiwai;

import android.app.Activity;
import android.text.TextUtils;

import com.zenviria.mobilesdk.statistics.util.Util;
import com.zenviria.mobilesdk.utils.UtilCom;

import net.aihelp.config.UserConfig;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

import org.json.JSONObject;

public class AIHelperUtil {

    private static AIHelperUtil mInstance;

    public static AIHelperUtil getInstance() {
        if (mInstance == null) {
            mInstance = new AIHelperUtil();
        }
        return mInstance;
    }

    public void init(final Activity activity) {
        AIHelpSupport.init(activity, Util.getString(activity, "aihelp_appkey"), Util.getString(activity, "aihelp_domain"), Util.getString(activity, "aihelp_appid"), UtilCom.getSystemLang());
        AIHelpSupport.setOnAIHelpInitializedCallback(new OnAIHelpInitializedCallback() {
            @Override
            public void onAIHelpInitialized() {
            }
        });
    }

    public void show(Activity activity) {
        AIHelpSupport.show(Util.getString(activity, "aihelp_entranceId"));
    }

    public void updateUserInfo(String account, String accountNickname, String server, String vip, String others) {
        // If others is not valid JSON object text, the exception ends the method before
        // AIHelpSupport.updateUserInfo runs, so no user info is sent at all.
        try {
            JSONObject jsonObj = null;
            // Custom data is built only for non-empty others, e.g. {"level":3} becomes
            // {"level":3,"equipment":<manufacturer>,"equipment_model":<model>}. For null or empty
            // others, custom data is an empty string.
            if (!TextUtils.isEmpty(others)) {
                jsonObj = new JSONObject(others);
                jsonObj.put("equipment", UtilCom.getPhoneMANUFACTURER());
                jsonObj.put("equipment_model", UtilCom.getPhoneModel());
            }

            UserConfig userConfig = new UserConfig.Builder().setUserId(account).setUserName(accountNickname).setServerId(server).setUserTags(vip).setCustomData(jsonObj != null ? jsonObj.toString() : "").build();

            AIHelpSupport.updateUserInfo(userConfig);
        } catch (Exception e) {
        }
    }

    public void updateLanguage(String language) {
        AIHelpSupport.updateSDKLanguage(language);
    }

    public void resetUserInfo() {
        try {
            AIHelpSupport.resetUserInfo();
        } catch (Exception e) {
        }
    }
}
