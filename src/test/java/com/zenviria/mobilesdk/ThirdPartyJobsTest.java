/*
 * Tests the SDK's Google and Facebook login, binding a guest to either, Facebook sharing and fan
 * page, and the review report, all run in Robolectric with the outside sign-in and share screens
 * built in-process. Each test picks the identity those screens hand back through a system property
 * set before the SDK launches them, and clearIdentities removes both properties afterwards so no
 * identity carries into the next test. answerStartedScreen takes the screen the SDK started for a
 * result, runs it on the SDK's own intent and passes its result back to the game, so the SDK's
 * result handling runs as on a device. The tests then check the requests the server recorded, its
 * account store and the callback strings the game collected.
 */
package com.zenviria.mobilesdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.zenviria.mobilesdk.net.model.HhUserData;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import example.GameActivity;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Google and Facebook login (J5, J6), binding a guest to them (J8), Facebook share and fan page
 * (J29) and in-app review (J30), through the sign-in, Facebook and review stand-ins.
 */
public class ThirdPartyJobsTest extends SdkTestBase {

    @After
    public void clearIdentities() {
        System.clearProperty("standin.google.account");
        System.clearProperty("standin.facebook.user");
    }

    /** Runs the outside screen the SDK started for a result and hands its result back to the game. */
    private Activity answerStartedScreen(Class<? extends Activity> screen) {
        // Each call consumes one recorded start; if the SDK started nothing, started is null and
        // the next line throws, which fails the test at the point where the screen was expected.
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // setup runs the screen through create, start and resume with the SDK's intent as input,
        // so by the next line its result code and result intent are set.
        Activity done = Robolectric.buildActivity(screen, started.intent).setup().get();
        // receiveResult matches the intent to the recorded start and delivers its request code,
        // result code and data to the game's onActivityResult.
        shadowOf(game).receiveResult(started.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        return done;
    }

    /**
     * Null while no toast has been shown since the last ShadowToast.reset.
     */
    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // ---------------------------------------------------------------- the jobs

    @Test
    public void googleLoginFromTheSwitchDialog() {
        // The part before "|" becomes the Google id and the part after it the email, as the
        // assertions on accountByThirdId and a.email below show.
        System.setProperty("standin.google.account", "g-1001|ann@example.com");
        startGame();
        API.getInstance().twLogin(game);
        Dialog chooser = shownDialog();
        click(chooser, "ll_switch_gg");
        answerStartedScreen(SignInHubActivity.class);
        // The prefix match only accepts a login whose name starts with "u4_", the same 4 the
        // request sends as channelid for Google.
        awaitCallback("onLoginResult u4_");
        Store.Request login = requests("/user/auth/ext-login").get(0);
        assertEquals("4", login.params.get("channelid"));
        Store.Account a = server.store().accountByThirdId("4", "g-1001");
        assertEquals("ann@example.com", a.email);
        assertTrue(game.callbacks.contains("onLoginResult " + a.uname + " uid=" + a.uid));
        // The chooser must have closed on its own once the login succeeded.
        assertFalse(chooser.isShowing());

        // Signing in again with the same Google id must reuse the account: the store still holds
        // one account and entries 1 and 2 of the callbacks match, which needs exactly one callback
        // before the two logins.
        API.getInstance().switchGoogleAccount(game);
        answerStartedScreen(SignInHubActivity.class);
        await("second login", () -> count("onLoginResult") == 2);
        assertEquals(1, server.store().accounts().size());
        assertEquals(game.callbacks.get(1), game.callbacks.get(2));
    }

    @Test
    public void facebookLoginFromTheSwitchDialog() {
        // Facebook logins go out with channelid 2, so the expected name prefix is "u2_".
        System.setProperty("standin.facebook.user", "fb-77|Bo");
        startGame();
        API.getInstance().twLogin(game);
        click(shownDialog(), "ll_switch_fb");
        answerStartedScreen(FacebookActivity.class);
        awaitCallback("onLoginResult u2_");
        Store.Request login = requests("/user/auth/ext-login").get(0);
        assertEquals("2", login.params.get("channelid"));
        // The extension parameter must carry Facebook's token_for_business alongside the login.
        assertTrue(login.params.get("extension").contains("token_for_business"));
        Store.Account a = server.store().accountByThirdId("2", "fb-77");
        assertTrue(game.callbacks.contains("onLoginResult " + a.uname + " uid=" + a.uid));
    }

    @Test
    public void guestBindsFacebookFromTheReminder() {
        // With game_enter_total set to [1], the bind reminder is expected to show after this first
        // guest login, as the following lines require.
        settings.init.put("game_enter_total", List.of(1));
        System.setProperty("standin.facebook.user", "fb-88");
        startGame();
        guestLogin();
        Store.Account guest = server.store().accounts().get(0);
        Dialog reminder = shownDialog();
        // The reminder's first content line ends with the guest's name.
        assertTrue(text(reminder, "qianhong_tv_dialog_content1").endsWith(guest.uname));
        click(reminder, "qianhong_tv_dialog_sure");
        click(shownDialog(), "hh_fb_layout");
        answerStartedScreen(FacebookActivity.class);
        awaitCallback("onBindResult");
        assertTrue(game.callbacks.contains("onBindResult 1"));
        assertEquals(1, requests("/user/auth/ext-upgrade").size());
        // Binding changes the guest's type from "2" to "3" in place; no second account is created.
        assertEquals("fb-88", guest.thirdIds.get("2"));
        assertEquals("3", guest.type);
        assertEquals(1, server.store().accounts().size());
        // After binding, the guest no longer appears in the SDK's saved login list.
        assertTrue(HhControlCenter.getInstance().getLoginInfos().stream().noneMatch(i -> guest.uname.equals(i.getU())));
    }

    @Test
    public void guestBindsGoogleFromTheAccountPage() {
        System.setProperty("standin.google.account", "g-2002");
        startGame();
        guestLogin();
        Store.Account guest = server.store().accounts().get(0);
        API.getInstance().launchAccountPage(game);
        // On the account page hh_gg_layout binds Google; the id is stored under channel "4".
        click(shownDialog(), "hh_gg_layout");
        answerStartedScreen(SignInHubActivity.class);
        awaitCallback("onBindResult");
        assertEquals("g-2002", guest.thirdIds.get("4"));
        // the bound guest leaves the saved login list
        assertTrue(HhControlCenter.getInstance().getLoginInfos().stream().noneMatch(i -> guest.uname.equals(i.getU())));
    }

    /** A shared link, cancelled and then posted, and the fan page. */
    @Test
    public void facebookShareAndFanPage() {
        startGame();
        // No Facebook user is set yet (clearIdentities ran after the last test), so the share
        // screen answers as cancelled; setting fb-5 makes the next share succeed.
        API.getInstance().sharelink(game, "https://example.com/game", "Come and play");
        answerStartedScreen(FacebookActivity.class);
        awaitToast("Sharing cancelled");
        System.setProperty("standin.facebook.user", "fb-5");
        API.getInstance().sharelink(game, "https://example.com/game", "Come and play");
        answerStartedScreen(FacebookActivity.class);
        awaitToast("Shared");

        API.getInstance().showFacebookSocial();
        Dialog page = shownDialog();
        WebView web = view(page, "hh_webview");
        // The fan page WebView must load the server's /web/fb; getLastLoadedUrl checks this
        // without a real page load.
        assertEquals(server.baseUrl() + "/web/fb", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void facebookShareFromARecreatedActivity() {
        System.setProperty("standin.facebook.user", "fb-6");
        // Built by hand instead of startGame to keep the controller, whose recreate destroys this
        // instance and returns a new one.
        ActivityController<GameActivity> first = Robolectric.buildActivity(GameActivity.class).setup();
        game = first.get();
        // The same init wait startGame performs.
        awaitCallback("onInitResult");
        API.getInstance().sharelink(game, "https://example.com/game", "Come and play");
        answerStartedScreen(FacebookActivity.class);
        awaitToast("Shared");
        // The second share runs on the recreated instance and must still reach the "Shared" toast.
        game = first.recreate().get();
        API.getInstance().sharelink(game, "https://example.com/game", "Come and play");
        answerStartedScreen(FacebookActivity.class);
        awaitToast("Shared");
    }

    @Test
    public void inAppReviewReportsTheRole() {
        startGame();
        guestLogin();
        // The role is submitted first so the review report can carry its id, server id and level.
        HhUserData role = new HhUserData();
        role.setEvent_name("game_levelup");
        role.setRoleId("r-7");
        role.setRoleName("Knight");
        role.setServerId("s-2");
        role.setServerName("East");
        role.setRoleLevel("12");
        API.getInstance().twSubmitExtendData(role);
        API.getInstance().lauchGoogleReview(game);
        await("review report", () -> !requests("/gift/favourable/click").isEmpty());
        Store.Request r = requests("/gift/favourable/click").get(0);
        assertEquals("r-7", r.params.get("role_id"));
        assertEquals("s-2", r.params.get("server_id"));
        assertEquals("12", r.params.get("level"));
        // is_jump "1" is the value the report must send for this review launch.
        assertEquals("1", r.params.get("is_jump"));
        assertEquals(server.store().accounts().get(0).uid, r.params.get("uid"));
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void cancelledGoogleSignInLogsInNobody() {
        startGame();
        // No Google account property is set, so the sign-in screen returns status 12501; the SDK
        // must toast it, report it to /t-bug and send neither a login nor a guest registration.
        API.getInstance().googlelogin(false);
        answerStartedScreen(SignInHubActivity.class);
        awaitToast("google fail:12501");
        // Searches the text of the whole parameter map, since the field that holds the code is not
        // fixed here.
        await("exception log", () -> requests("/t-bug").stream().anyMatch(r -> String.valueOf(r.params).contains("12501")));
        assertTrue(requests("/user/auth/ext-login").isEmpty());
        assertTrue(requests("/user/auth/fast-register").isEmpty());
        assertEquals(0, count("onLoginResult"));
    }

    @Test
    public void facebookLoginRetriesOnTheWebAfterAnError() {
        System.setProperty("standin.facebook.user", "fb-9");
        startGame();
        API.getInstance().switchFacebookAccount(game);
        ShadowActivity.IntentForResult first = shadowOf(game).getNextStartedActivityForResult();
        // RESULT_FIRST_USER with no data stands for a failed Facebook login; the SDK is expected
        // to start the login again at once.
        shadowOf(game).receiveResult(first.intent, Activity.RESULT_FIRST_USER, null);
        // peek leaves the retry queued, so answerStartedScreen below still consumes it.
        ShadowActivity.IntentForResult retry = shadowOf(game).peekNextStartedActivityForResult();
        assertEquals("WEB_ONLY", retry.intent.getStringExtra("standin.facebook.loginBehavior"));
        answerStartedScreen(FacebookActivity.class);
        awaitCallback("onLoginResult u2_");
    }

    @Test
    public void rejectedThirdPartyLoginFallsBackToGuest() {
        // An empty id before "|" makes the server reject the login with 400 and error [10001],
        // after which the SDK registers a guest.
        System.setProperty("standin.google.account", "|nobody@example.com");
        startGame();
        // Wrapped in guarded because the guest registration is dropped when it comes within 2 s of
        // another guarded action.
        guarded(() -> {
            API.getInstance().switchGoogleAccount(game);
            answerStartedScreen(SignInHubActivity.class);
            awaitCallback("onLoginResult guest");
        });
        assertEquals(400, requests("/user/auth/ext-login").get(0).status);
        assertTrue(requests("/user/auth/ext-login").get(0).reply.contains("[10001]"));
        // "2" is the guest type, so the only account is the fallback guest.
        assertEquals("2", server.store().accounts().get(0).type);
    }

    @Test
    public void bindingAGoogleIdentityOfAnotherAccountIsRefused() {
        System.setProperty("standin.google.account", "g-owned");
        startGame();
        // The owner is added before the guest logs in, so the guest is index 1, and it already
        // holds g-owned under channel 4.
        Store.Account owner = server.store().addAccount("owner", "secret1", "4", settings.user);
        owner.thirdIds.put("4", "g-owned");
        guestLogin();
        Store.Account guest = server.store().accounts().get(1);
        API.getInstance().launchAccountPage(game);
        click(shownDialog(), "hh_gg_layout");
        answerStartedScreen(SignInHubActivity.class);
        // The refusal only shows as a toast: the upgrade gets 400, nothing is bound and no bind
        // callback fires.
        await("refusal toast", () -> toast() != null && toast().contains("already bound"));
        assertEquals(400, requests("/user/auth/ext-upgrade").get(0).status);
        assertTrue(guest.thirdIds.isEmpty());
        assertEquals(0, count("onBindResult"));

        // checkBindInfo reports the unbound guest as "onBindResult 0".
        API.getInstance().checkBindInfo();
        awaitCallback("onBindResult");
        assertTrue(game.callbacks.contains("onBindResult 0"));
    }

    @Test
    public void photoShareNeedsTheFacebookApp() {
        startGame();
        // A 4 by 4 bitmap is enough; only the share path is checked, not the image.
        Bitmap shot = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        API.getInstance().shareLocalPhoto(game, shot);
        // Without the com.facebook.katana package the SDK toasts and starts nothing,
        // synchronously, so no wait is needed.
        assertEquals("please install facebook", toast());
        assertNull(shadowOf(game).getNextStartedActivityForResult());

        PackageInfo app = new PackageInfo();
        app.packageName = "com.facebook.katana";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        // Installing the package in the shadow package manager is enough for the second attempt to
        // start FacebookActivity.
        shadowOf(game.getPackageManager()).installPackage(app);
        API.getInstance().shareLocalPhoto(game, shot);
        assertEquals(FacebookActivity.class.getName(),
                shadowOf(game).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
