/*
 * Drives each game-services job once, end to end, through the SDK's public API against the test
 * server. It then checks what reached the server's request log and event store, the stored
 * preferences, the started activities and the shadowed Android services. Most tests change any
 * init or user settings first and then log in or start the game, so the server's replies carry
 * those settings. Asynchronous requests are waited for with await or poll before anything is
 * asserted. The two private helpers open the floating menu with a touch on its button and then tap
 * one of its rows; the float-menu test chains them to walk through every row.
 */
package com.zenviria.mobilesdk;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;
import com.tiktok.TikTokBusinessSdk;
import com.tiktok.appevents.base.TTBaseEvent;
import com.zenviria.mobilesdk.activity.HhVnCheckRealNameActivity;
import com.zenviria.mobilesdk.activity.HhWebActivity;
import com.zenviria.mobilesdk.floatView.FloatMenu;
import com.zenviria.mobilesdk.floatView.RealNameFloatView;
import com.zenviria.mobilesdk.floatView.TwFloatView;
import com.zenviria.mobilesdk.haiwai.HhFirebaseMessagingService;
import com.zenviria.mobilesdk.net.model.HhFireBaseData;
import com.zenviria.mobilesdk.net.model.HhUserData;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.utils.TwSPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15, J24-J28, J31, J32: one run through each job against the stand-in server. */
public class GameServicesJobsTest extends GameServicesBase {

    /**
     * Sends a DOWN at time 0 and an UP 10 ms later at the same point (5,5), with no movement
     * between them. It then waits until the latest popup window is a FloatMenu that is showing,
     * and returns that menu.
     */
    private FloatMenu tapFloatButton() {
        View button = view(TwFloatView.getInstance().getContentView(), "img_floatwindows");
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        await("float menu", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof FloatMenu
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        return (FloatMenu) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Opens the menu anew for every row, so callers can tap rows one after another. Idling the
     * main looper runs whatever the click posted before the caller asserts.
     */
    private void tapMenuRow(String row) {
        view(tapFloatButton().getContentView(), row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void floatButtonAfterLoginOpensUserCentreCommunityCustomerServiceAndSwitch() {
        // An android_float of "1" in the init reply is what lets the float button appear after
        // login; the rules test covers "0".
        settings.init.put("android_float", "1");
        login();
        await("float button", () -> TwFloatView.getInstance().isShowing());
        tapMenuRow("rel_user");
        await("user centre", () -> fragment("hhUserCenterDialog") != null);
        tapMenuRow("rel_community");
        // The community row must open exactly the base URL plus /web/fb. The customer-service URL
        // is checked only by prefix because it carries a query string.
        assertEquals(server.baseUrl() + "/web/fb", url(shadowOf(game).getNextStartedActivity()));
        tapMenuRow("rel_customer");
        assertTrue(url(shadowOf(game).getNextStartedActivity()).startsWith(server.baseUrl() + "/web/cs?"));
        // Switching account hides the float button and fires onSwitchAccount. The test then plays
        // the game's part by calling gameLogin, which must bring up the login chooser.
        tapMenuRow("rel_switch");
        awaitCallback("onSwitchAccount");
        assertFalse(TwFloatView.getInstance().isShowing());
        API.getInstance().gameLogin(game); // what the game does on onSwitchAccount: the login chooser
        await("login chooser", () -> fragment("hhSwitchDialog") != null);
    }

    @Test
    public void roleDataIsSavedLoggedAndRewarded() {
        Store.Account account = login();
        // Login has already sent user-info requests, so the count is taken now. The wait can then
        // tell a new request from the old ones.
        int userInfos = requests("/user/info/index").size();
        API.getInstance().twSubmitExtendData(role("game_create_role"));
        // Creating a role must produce three asynchronous effects: a t-sdk log event, a gift
        // request and a fresh user-info request.
        await("role creation", () -> !events("t-sdk", "game_create_role").isEmpty() && !requests("/gift/index/send").isEmpty()
                && requests("/user/info/index").size() > userInfos);
        // The role id is kept in shared preferences. The server's account record stores the role
        // under its own key names (serverID, roleID, ...).
        assertEquals("r42", TwSPUtils.get(game, "roleId", ""));
        assertEquals(Map.of("serverID", "s1", "serverName", "Server One", "roleID", "r42", "roleName", "Hero", "roleLevel", "7"),
                server.store().accountByUid(account.uid).role);
        Map<String, String> gift = requests("/gift/index/send").get(0).params;
        // The gift request is of type "bind" and carries the role, server and level taken from
        // role(): r42, s1 and 7.
        assertEquals(List.of("bind", "r42", "s1", "7"), List.of(gift.get("type"), gift.get("role_id"), gift.get("server_id"), gift.get("level")));

        int before = requests("/user/info/index").size();
        API.getInstance().twSubmitExtendData(role("game_enter"));
        await("game enter", () -> !events("t-sdk", "game_enter").isEmpty() && requests("/user/info/index").size() > before);
        // Index `before` is the first user-info request sent after game_enter, and it must carry
        // the role id.
        assertEquals("r42", requests("/user/info/index").get(before).params.get("role_id"));
    }

    @Test
    public void eventsReachTheLogHostAndTheAnalyticsStandIns() throws Exception {
        // The thread crashes before login, and its log is awaited only after login. By then the
        // install referrer must have been requested exactly once.
        crashAThread("boom at level 3");
        Store.Account account = login();
        await("crash log", () -> !events("t-bug", "crash").isEmpty());
        assertTrue(events("t-bug", "crash").get(0).params.get("event_content").contains("boom at level 3"));
        assertEquals(1, requests("/t-referrer").size());

        // One parameter map feeds four tracking calls. Each call must produce its own t-sdk event
        // tagged with the platform it went through.
        HashMap<String, Object> level = new HashMap<>(Map.of("level", "3"));
        API.getInstance().eventTrack(game, "game_boss_kill", level);
        API.getInstance().reportAppsfEvent(game, "af_level", level);
        HhFireBaseData data = new HhFireBaseData();
        data.setType("level_up");
        data.setMap(level);
        API.getInstance().reportFirebaseEvent(data);
        API.getInstance().tiktokEventReport(game, "AchieveLevel", level);
        await("events", () -> events("t-sdk", "game_boss_kill").size() + events("t-sdk", "af_level").size()
                + events("t-sdk", "level_up").size() + events("t-sdk", "AchieveLevel").size() == 4);
        assertEquals(List.of("game", "appsflyer", "firebase", "tiktok"), List.of(
                events("t-sdk", "game_boss_kill").get(0).params.get("event_platform"), events("t-sdk", "af_level").get(0).params.get("event_platform"),
                events("t-sdk", "level_up").get(0).params.get("event_platform"), events("t-sdk", "AchieveLevel").get(0).params.get("event_platform")));
        assertEquals("3", events("t-sdk", "game_boss_kill").get(0).params.get("level"));
        // Firebase delivery is seen in the "FA" log tag. TikTok delivery is seen in the
        // tracked-events list, whose last entry must carry the logged-in uid.
        assertTrue(ShadowLog.getLogsForTag("FA").stream().anyMatch(l -> l.msg.startsWith("Logging event: name=level_up")));
        List<TTBaseEvent> tiktok = TikTokBusinessSdk.getTrackedEvents();
        TTBaseEvent last = tiktok.get(tiktok.size() - 1);
        assertEquals("AchieveLevel", last.getEventName());
        assertEquals(account.uid, last.properties.getString("uid"));
    }

    @Test
    public void vipNoticeOnGameEnterOpensTheVipPageAndTheFormIsSubmitted() throws Exception {
        // With vip_sdk_pop "1" in init, plus vip_pop_rule "2" and done_vip "2" for the user,
        // entering the game must pop the VIP notice.
        settings.init.put("vip_sdk_pop", "1");
        settings.user.put("vip_pop_rule", "2");
        settings.user.put("done_vip", "2");
        Store.Account account = login();
        HhUserData enter = role("game_enter");
        // An "&" in the role name checks that cp_data survives URL encoding and can be parsed back
        // as JSON.
        enter.setRoleName("Hero & Co");
        API.getInstance().twSubmitExtendData(enter);
        WebView notice = view(shownDialog(), "hh_webview_vip");
        assertTrue(shadowOf(notice).getLastLoadedUrl().startsWith(server.baseUrl() + "/web/vip/show?"));
        Uri shown = Uri.parse(shadowOf(notice).getLastLoadedUrl());
        assertEquals("Hero & Co", new JSONObject(shown.getQueryParameter("cp_data")).getString("roleName"));
        assertEquals(account.uid, shown.getQueryParameter("uid"));
        Object h5 = shadowOf(notice).getJavascriptInterface("h5");
        // Reflection with setAccessible calls the bridge method whatever its access modifier, just
        // as the page's button would.
        Method goVipPage = h5.getClass().getDeclaredMethod("goVipPage");
        goVipPage.setAccessible(true);
        goVipPage.invoke(h5); // the page's "Learn more" button
        ShadowActivity.IntentForResult vip = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(HhWebActivity.class.getName(), vip.intent.getComponent().getClassName());
        // The VIP page opens in HhWebActivity for a result, under API.REQ_CODE_VIP_DATA.
        assertEquals(API.REQ_CODE_VIP_DATA, vip.requestCode);
        // fetch returns the status first, so "200 " means the page loaded. The body must name the
        // account and the role.
        String page = fetch(url(vip.intent), null);
        assertTrue(page, page.startsWith("200 ") && page.contains("Account " + account.uname) && page.contains("role Hero"));
        // done_vip "2" maps to a VIP status of "2".
        assertEquals("2", API.getInstance().hhVipStatus());

        List<String> results = new ArrayList<>();
        // An email alone, with an empty phone, is enough for the form to succeed. The server
        // stores the email and the role id the SDK attaches.
        API.getInstance().submitVipFormData(game, "hero@example.com", "", formListener(results));
        await("vip form", () -> !results.isEmpty());
        assertEquals(List.of("success"), results);
        assertEquals("hero@example.com", server.store().accountByUid(account.uid).vipForm.get("email"));
        assertEquals("r42", server.store().accountByUid(account.uid).vipForm.get("role_id"));
    }

    @Test
    public void surveyPageAnswerComesBackThroughUserInfo() throws Exception {
        Store.Account account = login();
        // The survey URL arrives in the user-info reply after login, so the test waits until it
        // points at the test server.
        await("user info", () -> TwBaseInfo.survey_url.startsWith(server.baseUrl()));
        List<Boolean> results = new ArrayList<>();
        API.getInstance().survey(results::add);
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(API.REQ_CODE_SURVEY, started.requestCode);
        // The activity is built from the started intent so its WebView loads the survey URL, which
        // must carry the uid.
        HhWebActivity web = Robolectric.buildActivity(HhWebActivity.class, started.intent).setup().get();
        String surveyUrl = shadowOf((WebView) view(web, "hh_webview")).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/web/survey?uid=" + account.uid, surveyUrl);
        // The answer is posted straight to the server. Closing the page finishes the activity with
        // a result.
        assertTrue(fetch(server.baseUrl() + "/web/survey/submit", "uid=" + account.uid + "&answer=good").startsWith("200 "));
        view(web, "hh_iv_close").performClick();
        assertTrue(web.isFinishing());
        // Handing the web activity's result back to the game lets the SDK call the survey callback
        // with true. After that, isSurvey reports true.
        shadowOf(game).receiveResult(started.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        await("survey result", () -> !results.isEmpty());
        assertEquals(List.of(true), results);
        assertTrue(API.getInstance().isSurvey());
    }

    @Test
    public void rewardedAdIsLoadedShownAndRewarded() {
        login();
        List<String> results = new ArrayList<>();
        // fill=true and wait=true, so the 3 s spacing is respected and the ad loads.
        showRewardAd(true, true, adListener(results));
        await("ad", () -> !results.isEmpty() && !events("t-sdk", "sdk_ad_watch_complete").isEmpty());
        assertEquals(List.of("success 5000 ca-app-pub-1/reward"), results);
        // A value of 5000 micros becomes the price "0.005": 5000 / 1,000,000 = 0.005.
        assertTrue(events("t-sdk", "sdk_ad_watch_complete").get(0).params.get("customize").contains("\"price\":\"0.005\""));
    }

    @Test
    public void vnBadgeShowsAndOnlineTimeOpensTheRealNameCheck() {
        // real_name_swt "1" turns on the real-name checks for this user.
        settings.user.put("real_name_swt", "1");
        startGame();
        API.getInstance().openRealNameFloatView(game, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RealNameFloatView.getInstance().isShowing());
        View badge = view(RealNameFloatView.getInstance().getContentView(), "img_floatwindows");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the big 18+ icon turns small
        assertEquals(game.getResources().getIdentifier("hh_realname_small", "drawable", game.getPackageName()),
                shadowOf(badge.getBackground()).getCreatedFromResId());
        // isVnPackage is cleared before the guest login, which must then send both the VN check
        // and an online-time request.
        API.isVnPackage = false;
        guestLogin();
        await("online time", () -> !requests("/v2/user/real-name/vn-check").isEmpty() && !requests("/user/info/online").isEmpty());
        for (Store.Session s : server.store().sessions()) {
            // Moving each session's start back 1801 s puts the account just past 30 minutes
            // online. The next online poll can then open the check screen.
            s.createdAt -= 1801 * 1000; // half an hour online
        }
        Intent check = runOnlinePolls();
        assertNotNull("no real-name screen", check);
        assertEquals(HhVnCheckRealNameActivity.class.getName(), check.getComponent().getClassName());

        Activity form = Robolectric.buildActivity(HhVnCheckRealNameActivity.class, check).setup().get();
        type(form, "hh_edt_vn_mobile", "0901234567");
        view(form, "hh_get_verification_tv").performClick();
        await("sms code", () -> server.store().lastCode("0901234567") != null);
        // The SMS code is read back from the server store for the same number it was sent to.
        String[][] fields = {{"hh_edt_vn_mobile_code", server.store().lastCode("0901234567")}, {"hh_edt_vn_email", "a@example.vn"},
                {"hh_edt_vn_username", "Nguyen Van A"}, {"hh_tv_gender", "Nam"}, {"hh_tv_birthday", "1990/03/05"},
                {"hh_edt_birthaddress", "Ha Noi"}, {"hh_edt_card", "012345678"}, {"hh_tv_cardday", "2010/01/01"},
                {"hh_tv_cardaddress", "Ha Noi"}};
        for (String[] f : fields) {
            type(form, f[0], f[1]);
        }
        view(form, "hh_tv_reg").performClick();
        await("real name submitted", form::isFinishing);
        assertTrue(server.store().accounts().get(0).realNameVerified);
        // The form's gender "Nam" reaches the server as "Male".
        assertEquals("Male", requests("/v2/user/real-name/vn").get(0).params.get("gender"));
        int polls = requests("/user/info/online").size();
        // Five minutes covers two poll periods of two minutes each. After verification, no further
        // online request may appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        poll(() -> false, 300);
        assertEquals("online polling stops once verified", polls, requests("/user/info/online").size());
    }

    @Test
    public void pushMessageIsPostedAndNewTokenTracked() {
        Store.Account account = login();
        HhFirebaseMessagingService service = Robolectric.buildService(HhFirebaseMessagingService.class).create().get();
        Bundle push = new Bundle();
        // These notification keys make the message a visible notification. The test expects
        // exactly one, with the body as its text and an intent that opens the game's activity.
        push.putString("gcm.n.title", "Guild war");
        push.putString("gcm.n.body", "Starts in 10 minutes");
        service.onMessageReceived(new RemoteMessage(push));
        NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals("Starts in 10 minutes", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText());
        assertEquals(game.getClass().getName(), shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent)
                .getSavedIntent().getComponent().getClassName());

        // A new token is logged as fcm_register_token with the token and the logged-in uid.
        service.onNewToken("token-1");
        await("token", () -> !events("t-sdk", "fcm_register_token").isEmpty());
        assertEquals("token-1", events("t-sdk", "fcm_register_token").get(0).params.get("fcm_token"));
        assertEquals(account.uid, events("t-sdk", "fcm_register_token").get(0).params.get("uid"));

        API.getInstance().askNotificationPermission(game);
        // The permission request asks only for POST_NOTIFICATIONS, under request code 15.
        assertEquals(15, shadowOf(game).getLastRequestedPermission().requestCode);
        assertEquals(List.of("android.permission.POST_NOTIFICATIONS"), List.of(shadowOf(game).getLastRequestedPermission().requestedPermissions));
    }
}
