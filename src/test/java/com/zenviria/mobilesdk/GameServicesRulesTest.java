/*
 * Pins down when the game-services jobs act and when they stay silent: the float switch, the VIP
 * guide's pop-up rules and done_vip mapping, event blacklists and the logged-out state, once-only
 * crash and referrer logs, ad gating and throttling, the online-time threshold, push edge cases
 * and polling after a repeat login. Several tests edit the server's account record between calls.
 * vipGuide then fetches fresh user info so the SDK sees the new values. Checks for absence first
 * wait for a later event that does arrive, then poll a quiet spell, so that late requests would
 * have landed.
 */
package com.zenviria.mobilesdk;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.zenviria.mobilesdk.activity.HhWebActivity;
import com.zenviria.mobilesdk.floatView.TwFloatView;
import com.zenviria.mobilesdk.haiwai.HhFirebaseMessagingService;
import com.zenviria.mobilesdk.hhads.HhAdListener;
import com.zenviria.mobilesdk.net.model.HhFireBaseData;
import com.zenviria.mobilesdk.utils.TwSPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the game-services jobs rest on: switches, pop-up frequency, blacklists, thresholds, once-only logs. */
public class GameServicesRulesTest extends GameServicesBase {

    @Test
    public void floatButtonStaysHiddenUnlessInitTurnsItOn() {
        login(); // init android_float "0"
        // Idling the main looper runs any posted show before the button is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(API.getInstance().isOpenFloatView);
        assertFalse(TwFloatView.getInstance().isShowing());
    }

    /** Asks whether the VIP guide should pop, as the game does; refreshes the user info. */
    private boolean vipGuide() {
        // Only the first answer is returned; the wait ends as soon as one arrives.
        List<Boolean> answer = new ArrayList<>();
        API.getInstance().showVipGuideDialog(answer::add);
        await("vip guide", () -> !answer.isEmpty());
        return answer.get(0);
    }

    @Test
    public void vipGuidePopsOnceThenByTheAccountsRule() {
        // vipSecPop "1" yields one pop and then none.
        Store.Account account = server.store().accountByUid(login().uid);
        account.vipSecPop = "1";
        assertEquals("second pop-up once", List.of(true, false), List.of(vipGuide(), vipGuide()));
        account.vipSecPop = "0";
        List<Boolean> got = new ArrayList<>();
        // Each rule is asked twice: "1" gives true,false; "2" true,true; "3" true,false; "4"
        // true,false; "0" false,false. That is the expected list of ten.
        for (String rule : new String[] {"1", "2", "3", "4", "0"}) { // once ever, always, once a day, once a week, never
            account.vipPopRule = rule;
            got.add(vipGuide());
            got.add(vipGuide());
        }
        assertEquals(List.of(true, false, true, true, true, false, true, false, false, false), got);
    }

    @Test
    public void vipPageFollowsDoneVipAndARejectedFormReachesTheListener() {
        settings.init.put("fb_cs_url", "{base}/web/fb");
        Store.Account account = server.store().accountByUid(login().uid);
        // Each row holds done_vip, the expected hhVipStatus, and the URL prefix opened, or null
        // for no page. For example, "1" opens fb_cs_url with {base} replaced.
        String[][] cases = {{"0", "1", null}, {"1", "1", server.baseUrl() + "/web/fb"}, {"2", "2", server.baseUrl() + "/web/vip?k="},
                {"3", "2", server.baseUrl() + "/web/vip?k="}, {"4", "3", server.baseUrl() + "/web/cs?"}};
        for (String[] c : cases) {
            account.doneVip = c[0];
            // vipGuide refreshes the user info, so the new done_vip takes effect before the status
            // is read.
            vipGuide();
            assertEquals("hhVipStatus for done_vip " + c[0], c[1], API.getInstance().hhVipStatus());
            API.getInstance().showHhVipPage();
            Intent opened = shadowOf(game).getNextStartedActivity();
            if (c[2] == null) {
                assertNull(opened);
            } else {
                assertTrue(c[0] + ": " + url(opened), url(opened).startsWith(c[2]));
                // Only done_vip "2" and "3" open the page in HhWebActivity; the other rows open an
                // intent without that component.
                assertEquals("2".equals(c[0]) || "3".equals(c[0]), HhWebActivity.class.getName().equals(
                        opened.getComponent() == null ? null : opened.getComponent().getClassName()));
            }
        }
        List<String> results = new ArrayList<>();
        // With both email and phone empty, the rejection reaches the listener as "<code> <msg>".
        API.getInstance().submitVipFormData(game, "", "", formListener(results));
        await("vip form", () -> !results.isEmpty());
        assertEquals(List.of("400 Please enter an email or a phone number"), results);
    }

    @Test
    public void blacklistedRoleAndLoggedOutEventsAreNotSent() {
        // af_b_events lists level_up, so that event must reach neither the log host (plain or af_
        // form) nor Firebase.
        settings.init.put("af_b_events", List.of("level_up"));
        startGame();
        API.getInstance().clearLoginStatus(game);
        // Submitted while logged out, the role is neither logged nor saved, so roleId stays empty.
        API.getInstance().twSubmitExtendData(role("game_create_role")); // before login
        guestLogin();
        HashMap<String, Object> params = new HashMap<>(Map.of("value", "1.99", "currency", "USD"));
        for (String type : new String[] {"level_up", "purchase"}) {
            HhFireBaseData data = new HhFireBaseData();
            data.setType(type);
            data.setMap(params);
            API.getInstance().eventReport(game, data);
        }
        API.getInstance().eventTrack(game, "game_enter"); // role events go through twSubmitExtendData only
        API.getInstance().eventTrack(game, "after_all");
        // after_all is sent last as a marker. Waiting for it, then polling 300 ms more, lets any
        // dropped event show up if it was sent after all.
        await("events", () -> !events("t-sdk", "after_all").isEmpty() && !events("t-sdk", "af_purchase").isEmpty()
                && !events("t-sdk", "purchase").isEmpty());
        poll(() -> false, 300);
        assertTrue(ShadowLog.getLogsForTag("FA").stream().anyMatch(l -> l.msg.startsWith("Logging event: name=purchase")));
        assertFalse(ShadowLog.getLogsForTag("FA").stream().anyMatch(l -> l.msg.contains("level_up")));
        for (String name : new String[] {"level_up", "af_level_up", "game_enter", "game_create_role"}) {
            assertEquals(name, List.of(), events("t-sdk", name));
        }
        assertEquals("", TwSPUtils.get(game, "roleId", ""));
    }

    @Test
    public void crashLogAndInstallReferrerAreSentOnceAndFirstEventsFlagged() throws Exception {
        crashAThread("boom");
        startGame();
        // the referrer is reported once its reply has come back and set the stored flag, not when the server gets it
        await("crash log", () -> !events("t-bug", "crash").isEmpty() && !requests("/t-referrer").isEmpty()
                && "".equals(TwSPUtils.get(game, "TANWAN_CRASH_LOG", "x"))
                && Boolean.TRUE.equals(TwSPUtils.get(game, "google_install_log", false)));
        await("install event", () -> events("t-sdk", "sdk_install").size() == 1);
        startGame(); // the next start of the app
        // Every start logs sdk_install, with "first" set to "1" on the first start and "0"
        // afterwards. The crash and referrer must still have been sent once only.
        await("second install event", () -> events("t-sdk", "sdk_install").size() == 2);
        poll(() -> false, 300);
        assertEquals(1, events("t-bug", "crash").size());
        assertEquals(1, requests("/t-referrer").size());
        assertEquals(List.of("1", "0"), List.of(events("t-sdk", "sdk_install").get(0).params.get("first"),
                events("t-sdk", "sdk_install").get(1).params.get("first")));
    }

    @Test
    public void rewardedAdIsOffUnlessConfiguredFailsWithoutFillAndIgnoresRepeats() {
        login();
        List<String> results = new ArrayList<>();
        HhAdListener listener = adListener(results);
        API.getInstance().showRewardAd(game, "ca-app-pub-1/reward", listener); // shipped openAds "0"
        // Without openAds the SDK only shows this toast.
        assertEquals("please config openAds params", ShadowToast.getTextOfLatestToast());
        showRewardAd(false, true, listener);
        await("no fill", () -> !results.isEmpty() && !events("t-sdk", "sdk_ad_load_fail").isEmpty());
        // With fill false, the listener hears the load error code 3 and sdk_ad_load_fail is
        // logged.
        assertEquals(List.of("adfail code: 3 msg:No fill."), results);
        // A repeat within 3 s, even with fill, is dropped: no new result and no load-success
        // event.
        showRewardAd(true, false, listener); // within 3 s
        poll(() -> false, 500);
        assertEquals(1, results.size());
        assertEquals(List.of(), events("t-sdk", "sdk_ad_load_success"));
    }

    @Test
    public void realNameCheckOpensOnlyPastTheAccountsOnlineTime() {
        settings.user.put("real_name_swt", "1");
        // real_name_first_pop sets the threshold at 600 s online.
        settings.user.put("real_name_first_pop", "600");
        login();
        await("online time", () -> !requests("/user/info/online").isEmpty());
        for (int[] online : new int[][] {{500, 0}, {700, 1}}) {
            for (Store.Session s : server.store().sessions()) {
                // Each round sets the session start outright, so 500 s stays under 600 and opens
                // nothing, while 700 s passes it and opens the check.
                s.createdAt = System.currentTimeMillis() - online[0] * 1000L;
            }
            Intent opened = runOnlinePolls();
            assertEquals(online[0] + " s online", online[1] == 1, opened != null);
        }
    }

    @Test
    public void pushWhoseImageFailsToLoadIsPostedWithoutIt() {
        login();
        HhFirebaseMessagingService service = Robolectric.buildService(HhFirebaseMessagingService.class).create().get();
        Bundle push = new Bundle();
        push.putString("gcm.n.title", "Guild war");
        push.putString("gcm.n.body", "Starts in 10 minutes");
        // The image path is not served. The notification must still be posted, with its text, once
        // the fetch fails.
        push.putString("gcm.n.image", server.baseUrl() + "/no-such-image.png");
        service.onMessageReceived(new RemoteMessage(push));
        NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        await("notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
        assertEquals("Starts in 10 minutes", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText());
    }

    @Test
    public void loggingInAgainKeepsOneOnlineTimePoll() {
        settings.user.put("real_name_swt", "1");
        login();
        guarded(() -> {
            API.getInstance().gameLogin(game);
            await("second login", () -> count("onLoginResult") == 2);
        });
        // Two logins give two online-time requests. One two-minute tick must then add exactly one
        // more, for a total of 3, so only one poll runs.
        await("online time", () -> requests("/user/info/online").size() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        await("online poll", () -> requests("/user/info/online").size() > 2);
        poll(() -> false, 500);
        assertEquals(3, requests("/user/info/online").size());
    }

    @Test
    public void pushWithoutNotificationOrLoginAndGrantedPermissionAskNothing() {
        startGame();
        API.getInstance().clearLoginStatus(game);
        HhFirebaseMessagingService service = Robolectric.buildService(HhFirebaseMessagingService.class).create().get();
        Bundle data = new Bundle();
        // A data-only message without notification keys posts nothing.
        data.putString("gift", "code-123");
        service.onMessageReceived(new RemoteMessage(data));
        // A token that arrives while logged out logs no fcm_register_token event.
        service.onNewToken("token-before-login");
        // Once the permission is granted, askNotificationPermission requests nothing, so the last
        // requested permission stays null.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        API.getInstance().askNotificationPermission(game);
        API.getInstance().eventTrack(game, "after_all");
        await("events", () -> !events("t-sdk", "after_all").isEmpty());
        poll(() -> false, 300);
        NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        assertEquals(List.of(), events("t-sdk", "fcm_register_token"));
        assertNull(shadowOf(game).getLastRequestedPermission());
    }
}
