/*
 * Drives the SDK's login flows end to end against a local server: each test starts the game
 * activity, calls an API entry point, works the shown dialogs through their view ids, then checks
 * the callback strings the game recorded and the requests the server store logged. Settings edits
 * such as appKey or init fields come before startGame, since they shape the init reply that the
 * start triggers. Tests that call startGame twice check what the second launch reads back from the
 * first one, such as the guest account or the consent answer.
 */
package com.zenviria.mobilesdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenviria.mobilesdk.dialog.HhAppUpdateDialog;
import com.zenviria.mobilesdk.dialog.HhProtocoDialog;
import com.zenviria.mobilesdk.dialog.SwitchDialog;
import com.zenviria.mobilesdk.dialog.TwRegisterDialog;
import com.zenviria.mobilesdk.net.model.LoginInfo;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.qianhong.QhLoginDialog;
import com.zenviria.mobilesdk.utils.ImageUtils;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import example.GameActivity;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Uses SdkTestBase for the game, server and settings fields and for the helpers that wait, click,
 * type and look up dialogs.
 */
public class LoginJobsTest extends SdkTestBase {

    /** J1 init, J2 silent guest login: a fast register, then the saved account on the next start. */
    @Test
    public void initThenGuestLoginThenNextStartLogsInSavedAccount() throws Exception {
        startGame();
        // Login is only tried once init has reported success.
        assertTrue(game.callbacks.contains("onInitResult true"));
        guestLogin();
        String first = lastCallback();
        // The guest login registers through fast-register exactly once; the second launch must not
        // add another.
        assertEquals(1, requests("/user/auth/fast-register").size());
        // No account was added beforehand, so the first stored account is the one fast-register
        // created.
        Store.Account guest = server.store().accounts().get(0);
        // The callback format is "onLoginResult <uname> uid=<uid>", which pins both values to the
        // server's account.
        assertEquals("onLoginResult " + guest.uname + " uid=" + guest.uid, first);

        // A second startGame stands for the next launch; gameLogin then logs in silently with the
        // saved account instead of registering again.
        startGame();
        API.getInstance().gameLogin(game);
        awaitCallback("onLoginResult");
        assertEquals(first, lastCallback());
        assertEquals(1, requests("/user/auth/fast-register").size());
        // The guest login above made no /user/auth/login request, so the first one logged is the
        // silent login of the second launch.
        Store.Request login = requests("/user/auth/login").get(0);
        assertEquals(200, login.status);
        assertEquals(guest.uname, login.params.get("uname"));
        // the saved password is the server's 32-char hash: sent as type 2
        assertEquals(32, login.params.get("pwd").length());
        // Compare accountLoginAndHistoryPopup, where a typed plain password such as "secret1" goes
        // out with type "1".
        assertEquals("2", login.params.get("type"));
    }

    /** J1: an init the server refuses reaches the game as a failure. */
    @Test
    public void refusedInitIsReportedToTheGameAsFailed() {
        // Set before startGame because init runs while the activity is set up.
        settings.appKey = "another-key";
        startGame();
        assertTrue(game.callbacks.contains("onInitResult false"));
        // Also asserted negatively, so a success reported after the failure would fail the test.
        assertFalse(game.callbacks.contains("onInitResult true"));
    }

    /** J3: the login chooser offers the init's login modes; its guest row logs in. */
    @Test
    public void chooserGuestRowLogsIn() throws Exception {
        startGame();
        // With the default game, twLogin opens the chooser; QijiGame below opens the account login
        // dialog instead.
        API.getInstance().twLogin(game);
        Dialog chooser = fragmentDialog("hhSwitchDialog");
        assertTrue(fragment("hhSwitchDialog") instanceof SwitchDialog);
        // With the default init settings, the gg and fb rows are shown and the third row is gone.
        assertEquals(View.VISIBLE, view(chooser, "ll_switch_gg").getVisibility());
        assertEquals(View.VISIBLE, view(chooser, "ll_switch_fb").getVisibility());
        assertEquals(View.GONE, view(chooser, "ll_switch_huawei").getVisibility());

        guarded(() -> {
            click(chooser, "ll_switch_guest");
            awaitCallback("onLoginResult guest");
        });
        // A finished login also closes the chooser.
        assertFalse(chooser.isShowing());
        assertEquals(1, requests("/user/auth/fast-register").size());
    }

    /** J4: account+password login ("qiji" = "1"), then again by picking the account from the history popup. */
    @Test
    public void accountLoginAndHistoryPopup() {
        // The "1" matches the type the login request is expected to carry at the end of this test.
        server.store().addAccount("alice", "secret1", "1", settings.user);
        startGame(QijiGame.class);
        API.getInstance().twLogin(game);
        Dialog login = fragmentDialog("hhLoginDialog");
        assertTrue(fragment("hhLoginDialog") instanceof QhLoginDialog);
        // This dialog hides its register link.
        assertEquals(View.GONE, view(login, "hh_account_register_account").getVisibility());
        type(login, "hh_account_login_account", "alice");
        type(login, "hh_account_login_password", "secret1");
        click(login, "hh_account_login_log");
        awaitCallback("onLoginResult alice");
        Store.Request sent = requests("/user/auth/login").get(0);
        assertEquals("secret1", sent.params.get("pwd"));
        assertEquals("1", sent.params.get("type"));
        // Waits for the first dialog to be removed so fragmentDialog below finds the newly opened
        // one, not the closing one.
        awaitGone("hhLoginDialog");

        API.getInstance().twLogin(game);
        login = fragmentDialog("hhLoginDialog");
        // Empty fields let the history pick fill them, and make the first login press below fail
        // locally without a request.
        type(login, "hh_account_login_account", "");
        type(login, "hh_account_login_password", "");
        click(login, "hh_account_login_more");
        // The history list is a PopupWindow, not a dialog, so it is read from the application
        // shadow.
        PopupWindow history = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(history.isShowing());
        // a login press closes the popup (here refused for the empty fields); the arrow opens it again
        click(login, "hh_account_login_log");
        assertFalse(history.isShowing());
        click(login, "hh_account_login_more");
        history = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(history.isShowing());
        ListView list = (ListView) history.getContentView();
        TextView row = null;
        // Rows are searched for "alice" because the history can hold other accounts; the loop
        // stops at the first match.
        for (int i = 0; row == null && i < list.getAdapter().getCount(); i++) {
            row = findText(list.getAdapter().getView(i, null, list), "alice");
        }
        row.performClick();
        assertFalse(history.isShowing());
        // Picking a row fills the account field from history.
        assertEquals("alice", text(login, "hh_account_login_account"));
        click(login, "hh_account_login_log");
        // Two results in all: the typed login and this one from history.
        await("second login", () -> count("onLoginResult alice") == 2);
        // The history entry also supplies the plain password, so the second request carries
        // "secret1" even though the field was cleared.
        assertEquals("secret1", requests("/user/auth/login").get(1).params.get("pwd"));
    }

    /** J4: a login answered after the game saved its state (gone to the background) still closes the login screen. */
    @Test
    public void accountLoginAnsweredInTheBackgroundClosesTheLoginScreen() {
        server.store().addAccount("alice", "secret1", "1", settings.user);
        startGame(QijiGame.class);
        API.getInstance().twLogin(game);
        Dialog login = fragmentDialog("hhLoginDialog");
        type(login, "hh_account_login_account", "alice");
        type(login, "hh_account_login_password", "secret1");
        click(login, "hh_account_login_log");
        // Saves the activity's state after the login press but before the reply, as the game going
        // to the background would; the dialog must still close.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(game, new Bundle());
        awaitCallback("onLoginResult alice");
        awaitGone("hhLoginDialog");
    }

    /** J7: the register screen creates the account on the server and logs it in. */
    @Test
    public void registerCreatesAccountAndLogsIn() {
        startGame();
        // an account saved by an earlier run, not read yet in this one
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Emptying the in-memory list leaves alice1 known only from what writeAccount stores.
        HhControlCenter.getInstance().setLoginInfos(new ArrayList<>());
        // The stored list is JSON objects with "u" and "p" keys.
        ImageUtils.writeAccount("[{\"u\":\"alice1\",\"p\":\"pw\"}]");
        API.getInstance().twRegister(game);
        Dialog register = fragmentDialog("register");
        assertTrue(fragment("register") instanceof TwRegisterDialog);
        type(register, "hh_account_register_account", "bob123");
        type(register, "hh_account_register_password", "pass123");
        type(register, "hh_account_register_password2", "pass123");
        ((CheckBox) view(register, "hh_account_register_is_agree")).setChecked(true);
        click(register, "hh_register_login_button");
        awaitCallback("onLoginResult bob123");
        Store.Account bob = server.store().account("bob123");
        assertEquals("pass123", bob.password);
        assertEquals("onLoginResult bob123 uid=" + bob.uid, lastCallback());
        await("register screen closed", () -> !register.isShowing());
        // The new account is placed first and the stored alice1 after it, so the list merges both
        // sources.
        assertEquals(List.of("bob123", "alice1"), HhControlCenter.getInstance().getLoginInfos().stream()
                .map(LoginInfo::getU).collect(Collectors.toList()));
    }

    /** J18: logout reaches the game and forgets the user. */
    @Test
    public void logoutCallsBack() throws Exception {
        startGame();
        guestLogin();
        API.getInstance().twLogout(game);
        awaitCallback("onLogoutResult");
        // An empty uid shows that logout cleared the user, not just called back.
        assertTrue(TextUtils.isEmpty(TwUserInfo.getInstance().getUid()));
    }

    /** J19: switch account calls back; the game's next login shows the chooser instead of the silent login. */
    @Test
    public void switchAccountThenLoginShowsChooser() throws Exception {
        startGame();
        guestLogin();
        API.getInstance().switchAccount(game);
        awaitCallback("onSwitchAccount");
        API.getInstance().gameLogin(game);
        fragmentDialog("hhSwitchDialog");
        // No login request proves the silent login was skipped; the single fast-register is the
        // guestLogin one.
        assertEquals(0, requests("/user/auth/login").size());
        assertEquals(1, requests("/user/auth/fast-register").size());
    }

    /** J33: a result the game forwards from onActivityResult reaches the SDK (web top-up return without an order). */
    @Test
    public void forwardedActivityResultReachesSdk() {
        startGame();
        // The request code with null data stands for a return from web top-up with no order.
        shadowOf(game).callOnActivityResult(API.REQ_CODE_GFCZ, Activity.RESULT_OK, null);
        awaitCallback("onPayResult");
        // The callback is the code, a space, then the message, which is empty here, hence the
        // trailing space.
        assertEquals("onPayResult -61 ", lastCallback());
    }

    /** J34: init asks for an app update and privacy consent; agreeing closes the consent dialog. */
    @Test
    public void initShowsUpdateAndPrivacyDialogs() {
        settings.init.put("is_update", 1);
        settings.init.put("update_url", "{base}/web/update");
        settings.init.put("update_title", "Version 2 is out");
        settings.init.put("update_content", "Please update");
        settings.init.put("privacy_policy_btn", "1");
        startGame();
        Dialog update = fragmentDialog("appupdate");
        assertTrue(fragment("appupdate") instanceof HhAppUpdateDialog);
        assertEquals("Version 2 is out", text(update, "hh_tv_title"));
        assertEquals("Please update", text(update, "hh_tv_content"));

        // The consent dialog is a plain Dialog rather than a fragment, so it is found among
        // Robolectric's shown dialogs.
        Dialog privacy = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof HhProtocoDialog).findFirst().get();
        assertTrue(privacy.isShowing());
        click(privacy, "hh_tv_agree");
        // Advances the main looper 600 ms so a delayed dismissal has run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(privacy.isShowing());
        startGame();
        assertFalse("consent is asked once", privacy.isShowing());
    }

    /** Consent declined, the game's activity destroyed: the next activity asks again, on its own window. */
    @Test
    public void privacyDialogAskedAgainShowsOnTheNewActivity() {
        settings.init.put("privacy_policy_btn", "1");
        // Built through a controller so the test can later drive this activity to destroyed.
        ActivityController<GameActivity> first = Robolectric.buildActivity(GameActivity.class).setup();
        game = first.get();
        awaitCallback("onInitResult");
        click(privacyDialog(), "hh_tv_disagree");
        shadowOf(Looper.getMainLooper()).idle();
        // The declined consent is still pending when this activity is destroyed.
        first.pause().stop().destroy();
        startGame();
        // The new dialog's context wraps the new game activity, so it is shown on that activity's
        // window and not the destroyed one.
        assertSame(game, ((ContextWrapper) privacyDialog().getContext()).getBaseContext());
    }

    private Dialog privacyDialog() {
        // Filtering on isShowing skips dialogs that were shown earlier and then dismissed, such as
        // the one on the destroyed activity.
        await("the consent dialog", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof HhProtocoDialog && d.isShowing()));
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof HhProtocoDialog && d.isShowing()).findFirst().get();
    }
}
