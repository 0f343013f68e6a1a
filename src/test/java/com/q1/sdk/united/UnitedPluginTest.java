/*
 * Drives the TanWan3 plug-in end to end through the host activity's UnitedSDK object and the test
 * server, then checks two things: the strings the host records in its callbacks list and what the
 * server store keeps. Each test starts the host with startHost. That grants the install
 * permissions, builds the activity, fetches the plug-in's extension interface into ext and waits
 * for sdk_init_success. Most tests then log in a guest with hostLogin before paying, reporting,
 * switching or logging out. freshStart clears the SDK's static init and switching flags first,
 * because those singletons outlive test methods in one JVM. All checks on callbacks and events
 * poll through await.
 */
package com.q1.sdk.united;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.android.billingclient.api.PaidCheckout;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.user.UserSpUtils;
import com.q1.sdk.pay.server.data.PayParams;
import com.q1.sdk.report.ReportApi;
import com.q1.sdk.report.data.EventParams;
import com.q1.sdk.united.server.extinterface.Tw3LoginExtInterface;
import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.SdkTestBase;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.net.status.TwUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import example.UnitedGameActivity;
import server.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J36: Tanwan3SDK loaded by the united host stand-in (stubs/com/q1), driven through UnitedSDK by
 * the example host activity against the stand-in server.
 */
public class UnitedPluginTest extends SdkTestBase {

    /**
     * Replaced in every test by startHost, or built directly in the permission test, so no
     * activity state carries over between tests.
     */
    private UnitedGameActivity host;
    /**
     * Extension interface that the plug-in registers under PlatformConstants.TanWan3. The account,
     * switch, customer-service and event tests call it directly rather than through host.sdk.
     */
    private Tw3LoginExtInterface ext;

    /** The host's activity with an Application that holds none of the app's resource values. */
    public static class HostWithoutAppValues extends UnitedGameActivity {
        /**
         * Swaps the Application the host hands the SDK. The TW3_INIT_ERROR test starts this class
         * to get a host whose resource lookups cannot find the app's own values.
         */
        @Override
        protected Application hostApplication() {
            return new Application() {
                {
                    // The instance initialiser attaches the real test application as base context.
                    // Everything except getResources therefore still delegates to the running
                    // application.
                    attachBaseContext(getApplication());
                }

                @Override
                public Resources getResources() {
                    // System resources hold only framework values, so a lookup of any app-defined
                    // resource through this Application finds nothing.
                    return Resources.getSystem();
                }
            };
        }
    }

    @Before
    public void freshStart() {
        // A new process starts with the SDK not initialised (the singletons outlive test methods).
        API.getInstance().isAPPinit = false;
        // A switch left on by an earlier test would send the login down the chooser path instead
        // of the guest registration these tests expect.
        TwBaseInfo.isSwitching = false;
    }

    /** Starts the host with the install-time permissions granted and waits for the SDK's init. */
    private void startHost(Class<? extends UnitedGameActivity> cls) {
        // Granted before the activity is built, so the SDK's permission gate finds them and goes
        // straight to init. loginAndPayBeforeTheSdkIsInitialisedFail leaves this out to observe
        // the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // setup() drives the activity through create, start and resume, which is where the host
        // sets up the SDK.
        host = Robolectric.buildActivity(cls).setup().get();
        ext = (Tw3LoginExtInterface) host.sdk.fundPlatformExt(PlatformConstants.TanWan3);
        // Init finishes asynchronously. Waiting for the recorded event keeps later login or pay
        // calls from running before the SDK is ready.
        await("SDK init", () -> events().contains("sdk_init_success"));
    }

    /** Logs in through the host: a guest registration, which the SDK guards (see guarded). */
    private void hostLogin() {
        // The login goes through guarded like the other SDK entry calls, so it is not dropped for
        // following too soon after another guarded call.
        guarded(() -> {
            host.sdk.login(PlatformConstants.TanWan3);
            awaitHost("login onSucceed");
        });
    }

    private void awaitHost(String prefix) {
        // Prefix match lets callers pin only the start of a callback. The switch test passes the
        // JSON head so that only a LOGOUT login result satisfies it.
        await(prefix, () -> host.callbacks.stream().anyMatch(c -> c.startsWith(prefix)));
    }

    private String last(String prefix) {
        // Returns the most recent match. With no match found.size() - 1 is -1 and get throws
        // IndexOutOfBoundsException, so call it only after awaitHost for the same prefix.
        List<String> found = host.callbacks.stream().filter(c -> c.startsWith(prefix)).collect(Collectors.toList());
        return found.get(found.size() - 1);
    }

    private List<String> events() {
        // Names in the order the store recorded them, duplicates included.
        return server.store().events().stream().map(e -> e.name).collect(Collectors.toList());
    }

    private Store.Event event(String name) {
        // First event with that name, or null. trackedEvents relies on the null to show openShop
        // was never recorded.
        return server.store().events().stream().filter(e -> e.name.equals(name)).findFirst().orElse(null);
    }

    /**
     * One game order used by every pay test. paidOrder traces it to the create request: serverId 7
     * becomes server_id "7"; Hero, 12 and S7 from extParams become role_name, role_level and
     * server_name; money "0.99" becomes ext2 and notifyUrl becomes ext3.
     */
    private static PayParams order() {
        PayParams params = new PayParams();
        params.serverId = 7;
        params.roleId = "r1";
        params.orderItem = "1*60*6000*gold*gem60";
        params.extParams = "{\"roleName\":\"Hero\",\"roleLevel\":\"12\",\"serverName\":\"S7\",\"notifyUrl\":\"http://127.0.0.1/cp\"}";
        params.orderNo = "cp-1";
        params.money = "0.99";
        return params;
    }

    @Test
    public void initThenLoginHandsThePlatformAccountToTheHost() {
        startHost(UnitedGameActivity.class);
        // Init sends exactly one request to /user/init-v2/android before any login.
        assertEquals(1, requests("/user/init-v2/android").size());
        hostLogin();
        // The account the guest registration created on the server.
        Store.Account guest = server.store().accounts().get(0);
        String sent = last("login onSucceed");
        // The host receives the server's uid as userId, along with openAppId 20001 and openInfo
        // tanwan.
        assertTrue(sent, sent.contains("\"userId\":\"" + guest.uid + "\""));
        assertTrue(sent, sent.contains("\"openAppId\":\"20001\""));
        assertTrue(sent, sent.contains("\"openInfo\":\"tanwan\""));
        // The token the SDK holds after login must equal the session saved for the united layer.
        assertEquals(TwUserInfo.getInstance().getToken(), UserSpUtils.getSession());
    }

    @Test
    public void paidOrderReachesOnPaySucceedWithTheGameOrderOnTheServer() {
        startHost(UnitedGameActivity.class);
        hostLogin();
        // Paid only around this pay call. The finally resets the static checkout even when
        // awaitHost fails, so a later test never buys by accident.
        PaidCheckout.setPaid(true);
        try {
            guarded(() -> host.sdk.pay(order()));
            awaitHost("pay onPaySucceed");
        } finally {
            PaidCheckout.setPaid(false);
        }
        // The host's success callback carries result "0".
        assertTrue(last("pay onPaySucceed").contains("\"result\":\"0\""));
        Store.Order paid = server.store().orders().get(0);
        assertEquals("gem60", paid.productId);
        assertEquals("cp-1", paid.cpOrderId);
        // payStatus 1 marks the server order paid. The unpaid test expects 0 on the same kind of
        // order.
        assertEquals(1, paid.payStatus);
        Map<String, String> sent = requests("/v3/pay/order/create").get(0).params;
        assertEquals("7", sent.get("server_id"));
        assertEquals("Hero", sent.get("role_name"));
        assertEquals("12", sent.get("role_level"));
        assertEquals("S7", sent.get("server_name"));
        // ext1 carries 20001, the same value the login handed the host as openAppId.
        assertEquals("20001", sent.get("ext1"));
        assertEquals("0.99", sent.get("ext2"));
        assertEquals("http://127.0.0.1/cp", sent.get("ext3"));
    }

    @Test
    public void unpaidOrderStaysOpenAndTheHostHearsNothing() {
        startHost(UnitedGameActivity.class);
        hostLogin();
        // Without PaidCheckout the purchase flow yields no purchase.
        guarded(() -> host.sdk.pay(order()));
        // The SDK reports the store's cancel with its billing code (1), which the plug-in does not map.
        await("pay fail", () -> events().contains("sdk_pay_fail"));
        // An order is still created on the server, but it stays at payStatus 0.
        assertEquals(0, server.store().orders().get(0).payStatus);
        // No callback starting with "pay " reached the host, neither a success nor a failure.
        assertTrue(host.callbacks.stream().noneMatch(c -> c.startsWith("pay ")));
    }

    @Test
    public void accountInfoFollowsLoginAndLogout() {
        startHost(UnitedGameActivity.class);
        // Before login the query returns an empty string, not null.
        assertEquals("", ext.queryAccountInfo());
        hostLogin();
        String uid = server.store().accounts().get(0).uid;
        assertEquals(uid, ext.queryAccountInfo());
        assertTrue(ext.getThirdUserInfo().contains("\"uid\":\"" + uid + "\""));
        // Logout empties both extension queries and the SDK's stored uid.
        host.sdk.logout(PlatformConstants.TanWan3);
        assertEquals("", ext.queryAccountInfo());
        assertEquals("", ext.getThirdUserInfo());
        assertTrue(TextUtils.isEmpty(TwUserInfo.getInstance().getUid()));
    }

    @Test
    public void switchAccountReportsLogoutAndOpensTheLoginChooser() {
        startHost(UnitedGameActivity.class);
        hostLogin();
        // switchAccount opens a dialog. Tapping tv_switch_account logs out, which the host hears
        // as a login callback with loginResultType LOGOUT.
        ext.switchAccount();
        click(shownDialog(), "tv_switch_account");
        awaitHost("login onSucceed {\"constants\":\"TanWan3\",\"loginResultType\":\"LOGOUT\"");
        assertNull(UserSpUtils.getSession());
        // The chooser is recognised by its guest row appearing in whatever dialog is shown, polled
        // because it opens after the logout completes.
        await("login chooser", () -> view(shownDialog(), "ll_switch_guest") != null);
    }

    @Test
    public void customerServiceOpensTheServersPageForTheUser() {
        startHost(UnitedGameActivity.class);
        hostLogin();
        ext.showCustomerService();
        // Customer service leaves the app: the next started activity is a VIEW intent whose URL
        // starts with the server's /web/cs page.
        Intent shown = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shown.getAction());
        assertTrue(shown.getDataString(), shown.getDataString().startsWith(server.baseUrl() + "/web/cs"));
    }

    @Test
    public void trackedEventsReachTheServerWithTheirRole() {
        startHost(UnitedGameActivity.class);
        hostLogin();
        // The login user event arrives on the server as game_enter. The moneyNum=30 from its extra
        // string shows up in that event's params.
        ReportApi.trackUserEvent(new EventParams("login", 7, "S7", "r1", "Hero", 12, "vip=2;moneyNum=30"));
        ReportApi.trackUserEvent(new EventParams("openShop", 7, "S7", "r1", "Hero", 12, ""));
        ReportApi.trackEvent(new EventParams("boss_killed", 7, "S7", "r1", "Hero", 12, ""));
        // reportHhsdkEvent sends its argument as the event name.
        ext.reportHhsdkEvent("hh_event");
        // openShop's absence is asserted only after these three have arrived, so it has had the
        // same time to be sent.
        await("events", () -> events().contains("game_enter") && events().contains("boss_killed")
                && events().contains("hh_event"));
        Store.Event enter = event("game_enter");
        assertEquals("30", enter.params.get("moneyNum"));
        assertEquals("r1", enter.params.get("roleID"));
        // The role name from the tracked events ends up stored on the server account.
        assertEquals("Hero", server.store().accounts().get(0).role.get("roleName"));
        assertNull(event("openShop"));
    }

    @Test
    public void withoutAppIdAndKeyLoginAndPayFailWithInitError() {
        // Login and pay both fail with TW3_INIT_ERROR here, and the failed pay leaves no order on
        // the server.
        startHost(HostWithoutAppValues.class);
        host.sdk.login(PlatformConstants.TanWan3);
        awaitHost("login onFailed");
        assertTrue(last("login onFailed").contains("\"errorType\":\"TW3_INIT_ERROR\""));
        host.sdk.pay(order());
        awaitHost("pay onFailed");
        assertTrue(last("pay onFailed").contains("\"errorType\":\"TW3_INIT_ERROR\""));
        assertTrue(server.store().orders().isEmpty());
    }

    @Test
    public void loginAndPayBeforeTheSdkIsInitialisedFail() {
        // Nothing granted (Robolectric grants no permission by itself): the SDK's permission gate
        // asks, and the host forwards the refusal.
        host = Robolectric.buildActivity(UnitedGameActivity.class).setup().get();
        // With nothing granted, building the activity makes the SDK request both permissions. The
        // request is read back from the shadow.
        String[] asked = shadowOf(host).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE}, asked);
        // Answers with the same request code and a denial for each, as the system would on
        // refusal.
        host.onRequestPermissionsResult(shadowOf(host).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        host.sdk.login(PlatformConstants.TanWan3);
        awaitHost("login onFailed");
        assertTrue(last("login onFailed").contains("\"errorType\":\"TW3_LOGIN_FAIL\""));
        // Since init never reached the server, login fails with TW3_LOGIN_FAIL and pay with
        // TW3_PAY_FAIL, not TW3_INIT_ERROR.
        assertTrue(requests("/user/init-v2/android").isEmpty());
        host.sdk.pay(order());
        awaitHost("pay onFailed");
        assertTrue(last("pay onFailed").contains("\"errorType\":\"TW3_PAY_FAIL\""));
    }
}
