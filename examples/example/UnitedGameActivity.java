package example;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.q1.common.init.InitializerRunner;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.constants.ChannelType;
import com.q1.sdk.login.server.LoginFunSDK;
import com.q1.sdk.login.server.data.LoginParams;
import com.q1.sdk.login.server.error.LoginError;
import com.q1.sdk.module.api.QModuleApi;
import com.q1.sdk.pay.server.PayFunSDK;
import com.q1.sdk.pay.server.data.PayParams;
import com.q1.sdk.pay.server.data.PayResult;
import com.q1.sdk.pay.server.error.PayError;
import com.q1.sdk.platform.united.tanwan3.Tanwan3UnitedInitializer;
import com.q1.sdk.united.UnitedSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * The example game on the united host: the host's part and no more. It configures the channel as
 * CHANNEL_TW3, points the SDK at the stand-in server ({@code standin.url}), starts the host
 * (initializers, the "/united/Server" module, appInit with the Application), hands in login and
 * pay callbacks that print what comes back, and forwards its lifecycle to the module.
 */
public class UnitedGameActivity extends Activity {

    /** Every callback the host made, in order, as printed. */
    public final List<String> callbacks = new ArrayList<>();

    /** The host's united module. */
    public UnitedSDK sdk;

    private void print(String callback) {
        callbacks.add(callback);
        System.out.println("[host] " + callback);
    }

    private final LoginFunSDK.LoginCallback loginCallback = new LoginFunSDK.LoginCallback() {
        @Override
        public void onSucceed(LoginParams params) {
            print("login onSucceed " + GsonUtils.toJson(params));
        }

        @Override
        public void onFailed(LoginError error) {
            print("login onFailed " + GsonUtils.toJson(error));
        }
    };

    private final PayFunSDK.PayCallback payCallback = new PayFunSDK.PayCallback() {
        @Override
        public void onPaySucceed(PayResult result) {
            print("pay onPaySucceed " + GsonUtils.toJson(result));
        }

        @Override
        public void onFailed(PayError error, PayParams params) {
            print("pay onFailed " + GsonUtils.toJson(error));
        }

        @Override
        public void onCancel(PayError error, PayParams params) {
            print("pay onCancel " + GsonUtils.toJson(error));
        }
    };

    /** The Application the host hands to appInit. */
    protected Application hostApplication() {
        return getApplication();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The host starts before the activity is created, so its activity tracking sees this one.
        System.setProperty(CommonConfig.CHANNEL_TYPE_PROPERTY, String.valueOf(ChannelType.CHANNEL_TW3.getChanelCode()));
        GameActivity.pointSdkAt(System.getProperty(GameActivity.SERVER_PROPERTY, "http://127.0.0.1:18080"));
        InitializerRunner.run(getApplication(), Tanwan3UnitedInitializer.class);
        sdk = QModuleApi.getModule("/united/Server");
        sdk.appInit(new CommonConfig(), hostApplication());
        sdk.addLoginCallback(loginCallback);
        sdk.addPayCallback(payCallback);
        super.onCreate(savedInstanceState);
        sdk.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop();
    }

    @Override
    protected void onDestroy() {
        // Before super, while the host still tracks this activity as the top one.
        sdk.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        sdk.onWindowFocusChanged(hasFocus);
    }
}
