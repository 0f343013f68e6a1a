/*
 * Minimal game activity hosting the SDK. onCreate redirects the SDK's static service and log
 * addresses to a base URL read from a system property, then initializes the SDK with a listener.
 * Each lifecycle and system callback is forwarded to the matching method of the API singleton. The
 * listener turns every SDK callback into one line, which it appends to callbacks and prints; the
 * launchers poll that list to know when init or login has finished. pointSdkAt is static so that
 * UnitedGameActivity can apply the same redirection before it starts its host.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.haiwai.HhCallBack;
import com.zenviria.mobilesdk.net.service.BaseService;
import com.zenviria.mobilesdk.net.status.TwUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The example game: the game's part and no more. It points the SDK at the stand-in server
 * (system property {@code standin.url}, default http://127.0.0.1:18080), starts the SDK with
 * {@code hhInitSDK}, forwards its lifecycle, and prints every callback the SDK makes.
 */
public class GameActivity extends Activity {

    /**
     * Read here and in UnitedGameActivity, both falling back to the same default when the property
     * is unset.
     */
    public static final String SERVER_PROPERTY = "standin.url";

    /** Every callback the SDK made, in order, as printed. */
    public final List<String> callbacks = new ArrayList<>();

    /** Points the SDK's server and log addresses at the given base URL. */
    public static void pointSdkAt(String baseUrl) {
        // initApi runs only after both base addresses are assigned, so anything it derives from
        // them sees the new base.
        BaseService.COMMON_URL = baseUrl;
        BaseService.HH_COMMON_URL = baseUrl;
        BaseService.initApi();
        // Each log field is the base plus a fixed path; for base B, the SDK log goes to B/t-sdk
        // and the bug log to B/t-bug.
        BaseService.GOOGLE_INSTALL_LOG = baseUrl + "/t-referrer";
        BaseService.HH_GOOGLE_INSTALL_LOG_URL = baseUrl + "/t-referrer";
        BaseService.SDK_NEW_LOG = baseUrl + "/t-sdk";
        BaseService.HH_COMMON_LOG_URL = baseUrl + "/t-sdk";
        BaseService.SDK_EXCEPTION_LOG = baseUrl + "/t-bug";
        BaseService.HH_EXCEPTION_LOG_URL = baseUrl + "/t-bug";
        BaseService.SDK_TA_LOG_URL = baseUrl + "/ta";
        BaseService.SDK_TA_SET_URL = baseUrl + "/ta-set";
        // Unlike the other fields, the single backup host keeps a trailing slash.
        BaseService.backHost = new String[]{baseUrl + "/"};
    }

    /**
     * Entries are kept in call order; the launchers match on their prefix, for example
     * "onInitResult " or "onLoginResult ".
     */
    private void print(String callback) {
        callbacks.add(callback);
        System.out.println("[game] " + callback);
    }

    /**
     * Every method of the listener goes through print, so each SDK callback appears both in
     * callbacks and on stdout.
     */
    private final HhCallBack.HhCallBackListener listener = new HhCallBack.HhCallBackListener() {
        @Override
        public void onInitResult(boolean isSuccess) {
            print("onInitResult " + isSuccess);
        }

        @Override
        public void onSwitchAccount() {
            print("onSwitchAccount");
        }

        @Override
        public void onLoginResult(TwUserInfo userInfo) {
            // The line carries the user name and uid from the TwUserInfo the SDK hands over.
            print("onLoginResult " + userInfo.getUserName() + " uid=" + userInfo.getUid());
        }

        @Override
        public void onLogoutResult() {
            print("onLogoutResult");
        }

        @Override
        public void onPayResult(int code, String result) {
            print("onPayResult " + code + " " + result);
        }

        @Override
        public void onBindResult(String upgrade) {
            print("onBindResult " + upgrade);
        }

        @Override
        public void onAccountUpgrade(TwUserInfo userInfo) {
            print("onAccountUpgrade " + userInfo.getUserName());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The addresses must be redirected before hhInitSDK, so that the requests made during init
        // already go to the configured server.
        pointSdkAt(System.getProperty(SERVER_PROPERTY, "http://127.0.0.1:18080"));
        // The init result arrives later through listener.onInitResult, which is the line
        // ExampleLauncher waits for.
        API.getInstance().hhInitSDK(this, listener);
        // twOnCreate is called after hhInitSDK, so it runs with the listener already registered.
        API.getInstance().twOnCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each forwarding override calls super first and then the API method for the same stage.
        API.getInstance().twOnStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        API.getInstance().twOnRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        API.getInstance().twOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        API.getInstance().twOnPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        API.getInstance().twOnStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        API.getInstance().twOnDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intent, activity-result, configuration and state callbacks pass only their arguments;
        // the activity itself is not passed.
        API.getInstance().twOnNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        API.getInstance().twOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results and focus changes are passed together with this activity.
        API.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        API.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        API.getInstance().twOnConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        API.getInstance().twOnSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // The SDK sees the back key before super, because the default super.onBackPressed finishes
        // the activity.
        API.getInstance().twOnBackPressed();
        super.onBackPressed();
    }
}
