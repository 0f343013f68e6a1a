package com.zenviria.mobilesdk;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.zenviria.mobilesdk.net.service.BaseService;
import com.zenviria.mobilesdk.net.status.TwUserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.stream.Collectors;

import example.GameActivity;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules and error paths the login jobs rest on. */
public class LoginRulesTest extends SdkTestBase {

    /** Account login rules: an empty field is refused by the dialog, a wrong password and a SIGN ERROR give no login. */
    @Test
    public void accountLoginErrorPaths() {
        server.store().addAccount("carol", "secret3", "1", settings.user);
        startGame(QijiGame.class);
        API.getInstance().twLogin(game);
        Dialog login = fragmentDialog("hhLoginDialog");

        type(login, "hh_account_login_account", "");
        type(login, "hh_account_login_password", "secret3");
        click(login, "hh_account_login_log");
        assertEquals(game.getString(R.string.hh_acount_check), ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests("/user/auth/login").size());

        type(login, "hh_account_login_account", "carol");
        type(login, "hh_account_login_password", "wrong-pw");
        click(login, "hh_account_login_log");
        awaitToast("Wrong password");
        assertEquals(400, requests("/user/auth/login").get(0).status);

        // a sign the server refuses: one time resync through /t.php, one re-sign, then the error
        settings.appKey = "another-key";
        type(login, "hh_account_login_password", "secret3");
        click(login, "hh_account_login_log");
        awaitToast("SIGN ERROR");
        poll(() -> false, 500);
        List<Store.Request> logins = requests("/user/auth/login");
        assertEquals(3, logins.size());
        assertEquals(1, requests("/t.php").size());
        long serverTime = Long.parseLong(requests("/t.php").get(0).reply);
        assertTrue(Math.abs(Long.parseLong(logins.get(2).params.get("time")) - serverTime) <= 1);
        assertEquals(0, count("onLoginResult"));
        assertTrue(login.isShowing());
    }

    /** An init the server can't be reached for (10011) is tried again: on the backup host, later on the domain an init gave. */
    @Test
    public void unreachableInitFallsBackToBackupHostThenSavedDomain() throws Exception {
        settings.init.put("member_dom_arr", List.of(server.baseUrl()));
        // nothing saved yet; the main host takes the request and never answers until it goes away
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty(GameActivity.SERVER_PROPERTY, "http://127.0.0.1:" + silent.getLocalPort());
            game = Robolectric.buildActivity(GameActivity.class).setup().get();
            BaseService.backHost = new String[]{server.baseUrl() + "/"};
        }
        // the failure and the retry both call back
        await("init on the backup host", () -> count("onInitResult") == 2);
        assertEquals(1, requests("/user/init-v2/android").size());

        startGame();
        await("init on the saved domain", () -> count("onInitResult") == 2);
        assertEquals(2, requests("/user/init-v2/android").size());
        assertEquals(server.baseUrl(), BaseService.COMMON_URL);
        guestLogin();
    }

    /** The domain switch (COMMON_URL, then initApi, as the init fallback does) moves every address built on it, paths kept. */
    @Test
    public void domainSwitchMovesEveryAddressWithItsPath() {
        String host = "https://switched.example";
        BaseService.COMMON_URL = host;
        BaseService.initApi();
        String[] paths = {"/v2/user/real-name/vn-check", "/v2/user/real-name/vn", "/v2/user/auth/code", "/user/info/online",
                "/user/vip/submit", "/user/message/list", "/user/message/read", "/web/pay/selected", "/pay/notify/juefeng",
                "/user/auth/cancel", "/v2/user/auth/vi-register"};
        String[] urls = {BaseService.VN_CHECK, BaseService.VN_CHECK_SDK_URL, BaseService.VN_CHECK_MOBILE_CODE,
                BaseService.VN_CHECK_ONLINE, BaseService.VIP_FORM_SUBMIT, BaseService.URL_MSG_LIST, BaseService.URL_MSG_READ,
                BaseService.URL_GFFQ, BaseService.JUEFENG_PAY_URL, BaseService.USER_DESTORY_ACCOUNT_URL,
                BaseService.SDK_VI_REGISTER};
        for (int i = 0; i < paths.length; i++) {
            assertEquals(host + paths[i], urls[i]);
        }
    }

    /** A user info reply with state "0" (account disabled meanwhile) shows the suspended notice; OK logs out and switches. */
    @Test
    public void disabledAccountNoticeLogsOut() throws Exception {
        startGame();
        guestLogin();
        server.store().accounts().get(0).disabled = true;
        shadowOf(game).callOnActivityResult(API.REQ_CODE_SURVEY, Activity.RESULT_OK, null);
        Dialog notice = shownDialog();
        assertEquals(game.getString(R.string.hh_forbidden_login_text),
                text(notice, "qianhong_tv_dialog_content"));
        click(notice, "qianhong_tv_dialog_sure");
        awaitCallback("onSwitchAccount");
        assertTrue(TextUtils.isEmpty(TwUserInfo.getInstance().getUid()));
        // as after any switch, the game's next login shows the chooser
        API.getInstance().gameLogin(game);
        fragmentDialog("hhSwitchDialog");
    }

    /** J1: an init reply without a domain list still calls back once, with success. */
    @Test
    public void initWithoutDomainListCallsBackOnce() {
        settings.init.remove("member_dom_arr");
        startGame();
        poll(() -> false, 500);
        assertEquals(List.of("onInitResult true"), game.callbacks.stream().filter(c -> c.startsWith("onInitResult"))
                .collect(Collectors.toList()));
    }
}
