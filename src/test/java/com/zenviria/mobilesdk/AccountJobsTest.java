/*
 * Runs the account-maintenance flows end to end through the SDK's dialogs and the test server.
 * These are resetting a forgotten password by email or phone code, changing it in the user centre,
 * binding a phone, and binding, unbinding and rebinding an email. Each test creates store accounts
 * with newAccount, starts the game and usually logs in with logIn. It then walks dialogs found by
 * fragment tag, typing into and clicking views by resource name. Verification codes come from the
 * store's lastCode, and wrong builds a different code for the refusal paths. Assertions check both
 * the toasts the user sees and the store's account fields, which change only when the server
 * accepts a request.
 */
package com.zenviria.mobilesdk;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenviria.mobilesdk.utils.ImageUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password reset and change, phone and email binding (jobs J9 to J12). */
public class AccountJobsTest extends AccountJobsBase {

    @Test
    public void forgotPasswordByEmailResetsItAndTheNewOneLogsIn() {
        Store.Account alice = newAccount("alice");
        // Only an email is set, so the choose dialog hides its phone row.
        alice.email = "alice@example.com";
        startGame();
        API.getInstance().twEnterForgetPwdCenter(game);
        Dialog account = fragmentDialog("forgetpwaccountDialog");
        type(account, "hh_account_register_account", "alice");
        // Submits that send a request go through guardedClick, so consecutive submits across the
        // flow's dialogs are not dropped.
        guardedClick(account, "hh_forgetpwd_submit_btn");

        Dialog choose = fragmentDialog("forgetpwchooseDialog");
        assertEquals(View.GONE, view(choose, "hh_phone_layout").getVisibility());
        click(choose, "select_email");
        guardedClick(choose, "hh_forgetpwd_submit_btn");

        Dialog code = fragmentDialog("forgetpwcodeDialog");
        // The code the server stored for the address is the one the user would have received.
        type(code, "hh_forgetpw_code_edit", server.store().lastCode("alice@example.com"));
        guardedClick(code, "hh_forgetpwd_submit_btn");

        Dialog reset = fragmentDialog("TwResetPasswordDialog");
        assertEquals("alice", text(reset, "uname_tv"));
        type(reset, "hh_input_newpsd_et", "newpass2");
        type(reset, "hh_input_newpsd_et2", "newpass2");
        guardedClick(reset, "hh_change_psd_btn");
        // The store's password changes only once the server has handled the reset request.
        await("the reset", () -> "newpass2".equals(alice.password));
        awaitGone("TwResetPasswordDialog");
        awaitGone("forgetpwcodeDialog");
        // A successful reset closes every dialog of the flow, not just the last one.
        awaitGone("forgetpwaccountDialog");
        // The saved login list already holds the new password. The following logIn then sends
        // newpass2 as pwd in its first login request.
        assertEquals("newpass2", HhControlCenter.getInstance().getLoginInfos().get(0).getP());

        logIn(alice);
        assertEquals("newpass2", requests("/user/auth/login").get(0).params.get("pwd"));
    }

    @Test
    public void forgotPasswordFromTheLoginDialogChecksItsFieldsAndRefusesAWrongCode() {
        Store.Account erin = newAccount("erin");
        // erin has only a phone. frank has neither, which brings out the hh_no_bind_mobile_email
        // refusal.
        erin.phone = "0912345678";
        newAccount("frank");
        startGame(QijiGame.class);
        API.getInstance().twLogin(game);
        click(fragmentDialog("hhLoginDialog"), "hh_forgetpwd");
        Dialog account = fragmentDialog("forgetpwaccountDialog");
        // An empty name is refused with hh_user_name_nil through a plain click.
        click(account, "hh_forgetpwd_submit_btn");
        awaitToast(string("hh_user_name_nil"));
        type(account, "hh_account_register_account", "frank");
        guardedClick(account, "hh_forgetpwd_submit_btn");
        awaitToast(string("hh_no_bind_mobile_email"));
        type(account, "hh_account_register_account", "erin");
        guardedClick(account, "hh_forgetpwd_submit_btn");

        Dialog choose = fragmentDialog("forgetpwchooseDialog");
        assertEquals(View.GONE, view(choose, "hh_email_layout").getVisibility());
        // Submitting without choosing phone or email shows hh_choosepwd_type.
        click(choose, "hh_forgetpwd_submit_btn");
        awaitToast(string("hh_choosepwd_type"));
        click(choose, "select_phone");
        guardedClick(choose, "hh_forgetpwd_submit_btn");

        Dialog code = fragmentDialog("forgetpwcodeDialog");
        String sent = server.store().lastCode("0912345678");
        // Sends a code that differs from the real one. The server refuses it, and the reset dialog
        // must not open.
        type(code, "hh_forgetpw_code_edit", wrong(sent));
        guardedClick(code, "hh_forgetpwd_submit_btn");
        awaitToast("Wrong verification code");
        assertNull(fragment("TwResetPasswordDialog"));
        type(code, "hh_forgetpw_code_edit", sent);
        guardedClick(code, "hh_forgetpwd_submit_btn");

        Dialog reset = fragmentDialog("TwResetPasswordDialog");
        type(reset, "hh_input_newpsd_et", "newpass2");
        type(reset, "hh_input_newpsd_et2", "newpass3");
        // newpass2 against newpass3 is refused with hh_two_pwd_dif. No reset request is sent and
        // erin keeps the password she was created with.
        click(reset, "hh_change_psd_btn");
        awaitToast(string("hh_two_pwd_dif"));
        assertTrue(requests("/user/info/reset-password").isEmpty());
        assertEquals(PASSWORD, erin.password);
    }

    @Test
    public void changePasswordFromTheUserCentreChecksTheNewPasswordsAndTheOldOne() {
        Store.Account bob = newAccount("bob");
        startGame();
        // the saved-account list an earlier run of the game wrote, which this run has not read yet
        HhControlCenter.getInstance().setLoginInfos(null);
        // Saves bob under his current password. The final checks on getLoginInfos().get(0) then
        // show the change updated this entry.
        ImageUtils.writeAccount("[{\"u\":\"bob\",\"p\":\"" + PASSWORD + "\"}]");
        logIn(bob);
        Dialog centre = openUserCentre();
        assertEquals(View.VISIBLE, view(centre, "hh_change_psd_layout").getVisibility());
        click(centre, "hh_change_psd_layout");
        Dialog change = fragmentDialog("changepsddialog");
        // Three refusals come before the accepted change. Mismatched new passwords give
        // hh_two_pwd_dif, "abc" gives hh_new_pwd_length_tip, and a wrong old password gets the
        // server's "Wrong old password". bob keeps PASSWORD through all three.
        changePassword(change, PASSWORD, "secret22", "secret23");
        awaitToast(string("hh_two_pwd_dif"));
        changePassword(change, PASSWORD, "abc", "abc");
        awaitToast(string("hh_new_pwd_length_tip"));
        changePassword(change, "not-the-old-one", "secret22", "secret22");
        awaitToast("Wrong old password");
        assertEquals(PASSWORD, bob.password);

        // Success updates the store, closes the dialog, shows "Password changed", and rewrites
        // both the saved password preference and the saved list.
        changePassword(change, PASSWORD, "secret22", "secret22");
        await("the change", () -> "secret22".equals(bob.password));
        awaitGone("changepsddialog");
        awaitToast("Password changed");
        assertEquals("secret22", ImageUtils.getStringKeyForValue(game, "tanwan_password"));
        assertEquals("bob", HhControlCenter.getInstance().getLoginInfos().get(0).getU());
        assertEquals("secret22", HhControlCenter.getInstance().getLoginInfos().get(0).getP());
    }

    @Test
    public void bindPhoneWithAnAreaCodeFromThePopupRefusingAWrongCode() {
        Store.Account carol = newAccount("carol");
        startGame();
        logIn(carol);
        // A new account has no phone, so hasBindMobile is false.
        assertFalse(API.getInstance().hasBindMobile(game));
        List<String> results = new ArrayList<>();
        API.getInstance().showBindMobilePage(game, (ok, phone) -> results.add(ok + " " + phone));
        Dialog bind = fragmentDialog("bindmobile");
        // Asking for a code with an empty number shows hh_int_telcode and sends nothing.
        click(bind, "hh_get_verification_tv");
        awaitToast(string("hh_int_telcode"));
        assertEquals("+886", text(bind, "area_tv_id"));
        click(bind, "area_layout_id");
        // The area list is the latest popup the application showed, a ListView whose row 1 holds
        // +852.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView areas = (ListView) popup.getContentView();
        // Clicking +852 in that row's view sets the area field and dismisses the popup.
        findText(areas.getAdapter().getView(1, null, areas), "+852").performClick();
        assertEquals("+852", text(bind, "area_tv_id"));
        assertFalse(popup.isShowing());

        type(bind, "hh_input_email_et", "91234567");
        guardedClick(bind, "hh_get_verification_tv");
        await("the code", () -> server.store().lastCode("91234567") != null);
        // Choosing +852 sends country HK with the code request.
        assertEquals("HK", requests("/user/info/bind-phone-code").get(0).params.get("country"));
        type(bind, "hh_input_verification_et", wrong(server.store().lastCode("91234567")));
        // Confirming with the agreement box unchecked shows hh_aggre_auth before anything is sent.
        click(bind, "hh_confirm_btn");
        awaitToast(string("hh_aggre_auth"));
        ((CheckBox) view(bind, "hh_account_register_is_agree")).setChecked(true);
        click(bind, "hh_confirm_btn");
        // On refusal the listener receives ok false with the server's message in its second
        // argument. On success below, "true " shows that argument is an empty string.
        await("the refusal", () -> results.contains("false Wrong verification code"));
        // The store's phone stays at its empty default.
        assertEquals("", carol.phone);

        type(bind, "hh_input_verification_et", server.store().lastCode("91234567"));
        click(bind, "hh_confirm_btn");
        await("the bind result", () -> results.contains("true "));
        assertEquals("91234567", carol.phone);
        // After the bind, hasBindMobile reports true.
        assertTrue(API.getInstance().hasBindMobile(game));
        awaitGone("bindmobile");
    }

    @Test
    public void bindChangeAndUnbindEmailFromTheUserCentre() {
        Store.Account dave = newAccount("dave");
        startGame(QijiGame.class);
        logIn(dave);
        Dialog centre = openUserCentre();
        assertEquals(View.VISIBLE, view(centre, "hh_confirm_email_layout").getVisibility());
        click(centre, "hh_confirm_email_layout");
        bindEmail(fragmentDialog("bindemail"), "dave@example.com");
        await("the bind", () -> "dave@example.com".equals(dave.email));
        awaitGone("bindemail");
        // Binding closes the user centre too, so it is reopened to see the row switch to
        // hh_change_email.
        awaitGone("hhUserCenterDialog");
        Dialog reopened = openUserCentre();
        await("the centre's email row", () -> string("hh_change_email").equals(text(reopened, "usercenter_bdxx_tv")));

        // with an email bound, the row asks for a code to unbind it, then offers to bind another
        click(reopened, "hh_confirm_email_layout");
        Dialog code = fragmentDialog("forgetpwcodeDialog");
        // The code dialog from the password reset is reused, titled hh_change_email.
        assertEquals(string("hh_change_email"), text(code, "textviewtitle"));
        // lastCode for dave's address now returns the code that tapping the row requested.
        type(code, "hh_forgetpw_code_edit", wrong(server.store().lastCode("dave@example.com")));
        guardedClick(code, "hh_forgetpwd_submit_btn");
        awaitToast("Wrong verification code");
        assertEquals("dave@example.com", dave.email);
        type(code, "hh_forgetpw_code_edit", server.store().lastCode("dave@example.com"));
        guardedClick(code, "hh_forgetpwd_submit_btn");
        // The unbind leaves the store's email empty, not null.
        await("the unbind", () -> dave.email.isEmpty());
        awaitGone("forgetpwcodeDialog");
        awaitGone("hhUserCenterDialog");
        // Counts user-info requests first, so the await waits for the fetch this opening triggers.
        // The looper idle then applies its result to the row text.
        int asked = requests("/user/info/index").size();
        Dialog afterUnbind = openUserCentre();
        await("the centre's user info", () -> requests("/user/info/index").size() > asked);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(string("hh_personal_center_bind_no"), text(afterUnbind, "usercenter_bdxx_tv"));
        // A second address binds through the same steps as the first.
        bindEmail(fragmentDialog("bindemail"), "dave@new.example.com");
        await("the new email", () -> "dave@new.example.com".equals(dave.email));
    }

    @Test
    public void bindPagesClosedDuringTheirCodeCountdownLeaveNoTimerBehind() {
        Store.Account gus = newAccount("gus");
        startGame(QijiGame.class);
        logIn(gus);
        API.getInstance().showBindMobilePage(game, (ok, phone) -> { });
        Dialog phone = fragmentDialog("bindmobile");
        type(phone, "hh_input_email_et", "0911222333");
        guardedClick(phone, "hh_get_verification_tv");
        // The code button turns unclickable while its countdown runs, so this waits for the timer
        // to start.
        await("the phone countdown", () -> !view(phone, "hh_get_verification_tv").isClickable());
        // The page is removed mid-countdown, before the timer has finished.
        HhControlCenter.getInstance().removeFragment(game, "bindmobile");
        awaitGone("bindmobile");

        click(openUserCentre(), "hh_confirm_email_layout");
        Dialog email = fragmentDialog("bindemail");
        type(email, "hh_input_email_et", "gus@example.com");
        guardedClick(email, "hh_get_verification_tv");
        await("the email countdown", () -> !view(email, "hh_get_verification_tv").isClickable());
        HhControlCenter.getInstance().removeFragment(game, "bindemail");
        awaitGone("bindemail");
        // Runs every main-looper task due in the next 61 seconds with both pages gone. The test
        // has no further assertion and passes if none of them throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }

    private void bindEmail(Dialog bind, String email) {
        click(bind, "hh_get_verification_tv");
        // An empty address is refused first with hh_mail_add_nil.
        awaitToast(string("hh_mail_add_nil"));
        type(bind, "hh_input_email_et", email);
        guardedClick(bind, "hh_get_verification_tv");
        // Polls until the store holds a code for the address, meaning the code request arrived.
        await("the code", () -> server.store().lastCode(email) != null);
        type(bind, "hh_input_verification_et", server.store().lastCode(email));
        click(bind, "hh_confirm_btn");
        awaitToast(string("hh_aggre_auth"));
        ((CheckBox) view(bind, "hh_account_register_is_agree")).setChecked(true);
        // The first confirm was refused for the unticked agreement. This second one sends the
        // bind, and callers await the store.
        click(bind, "hh_confirm_btn");
    }


    private static void changePassword(Dialog change, String old, String newPassword, String again) {
        type(change, "hh_input_oldpsd_et", old);
        type(change, "hh_input_newpsd_et", newPassword);
        type(change, "hh_input_newpsd_et2", again);
        // Only the submit is guarded, because one test sends several change attempts in quick
        // succession.
        guardedClick(change, "hh_change_psd_btn");
    }

    private static String wrong(String code) {
        // Returns "000000" unless that is the real code, then "111111". For example, a sent code
        // of "482913" gives "000000".
        return "000000".equals(code) ? "111111" : "000000";
    }
}
