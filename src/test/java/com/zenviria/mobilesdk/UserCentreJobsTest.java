/*
 * Tests the user centre, message popups and the message list, gift centre rows, the customer
 * service link, account deletion, disabled accounts and expired sessions. Each test creates an
 * account on the server, logs the game in as it, drives the SDK's dialogs by view id, and checks
 * the server store's flags (read, deleted), the requests it recorded and the credentials the SDK
 * saved through ImageUtils.
 */
package com.zenviria.mobilesdk;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenviria.mobilesdk.custom.HhDeleteAccountDialog;
import com.zenviria.mobilesdk.dialog.TwGiftCenterDialog;
import com.zenviria.mobilesdk.net.model.HhUserData;
import com.zenviria.mobilesdk.utils.ImageUtils;

import org.junit.Test;

import java.net.URI;
import java.time.Duration;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** User centre, messages, customer service, account deletion, disabled accounts and 401 (J13, J14, J16, J17, J20). */
public class UserCentreJobsTest extends AccountJobsBase {

    @Test
    public void userCentreShowsTheAccountsRowsAndUnreadCountAndCopiesTheUid() {
        Store.Account ivy = newAccount("ivy");
        // One unread message, so the centre must show the unread badge.
        server.store().addMessage(ivy.uid, "Welcome", false);
        startGame();
        logIn(ivy);
        Dialog centre = openUserCentre();
        assertEquals("UID: " + ivy.uid, text(centre, "hh_account_name_tv"));
        assertEquals(View.VISIBLE, view(centre, "hh_change_psd_layout").getVisibility());
        assertEquals(View.VISIBLE, view(centre, "hh_delete_account").getVisibility());
        assertEquals(View.GONE, view(centre, "hh_confirm_email_layout").getVisibility());
        assertEquals(View.VISIBLE, view(centre, "tv_unread_msg").getVisibility());
        // The bind row hides only after /user/info/upgrade-tips answers, so the test first waits
        // for the request and then for the visibility change; checking at once would race the
        // reply.
        await("the bind check", () -> !requests("/user/info/upgrade-tips").isEmpty());
        await("the bind row to hide", () -> view(centre, "hh_confirm_zhsj_layout").getVisibility() == View.GONE);

        // Tapping hh_bind_text copies the bare uid, without the "UID: " label, to the clipboard.
        click(centre, "hh_bind_text");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ivy.uid, clipboard.getText().toString());
        awaitToast("copy success");
    }

    @Test
    public void messagesPopUpAfterLoginAndTheListMarksThemRead() {
        Store.Account jack = newAccount("jack");
        // The true flag makes this message pop up after login; each message's id is the tag of its
        // dialog fragment.
        Store.Message notice = server.store().addMessage(jack.uid, "Maintenance tonight", true);
        Store.Message gift = server.store().addMessage(jack.uid, "Your gift has arrived", false);
        Store.Message event = server.store().addMessage(jack.uid, "The event starts on Friday", false);
        startGame();
        logIn(jack);
        Dialog popup = fragmentDialog(notice.id);
        assertEquals("Maintenance tonight", text(popup, "hh_tv_content"));
        // Showing the popup is enough to mark it read on the server.
        assertTrue(notice.read);
        click(popup, "hh_iv_closed");
        awaitGone(notice.id);

        Dialog centre = openUserCentre();
        click(centre, "hh_rl_msgcenter");
        Dialog list = fragmentDialog("hhMsgListDialog");
        assertEquals(View.VISIBLE, view(list, "hh_tv_read").getVisibility());
        ListView messages = view(list, "hh_msg_list");
        // The list holds two entries, and row 0 is the gift message.
        await("the list", () -> messages.getAdapter().getCount() == 2);
        // getView with no recycled view builds row 0, and clicking it opens that message in its
        // own dialog.
        messages.getAdapter().getView(0, null, messages).performClick();
        Dialog one = fragmentDialog(gift.id);
        assertEquals("Your gift has arrived", text(one, "hh_tv_content"));
        await("the message read", () -> gift.read);
        assertFalse(event.read);
        click(one, "hh_iv_closed");

        // Marking all as read touches only the one message still unread, the event, hence "1
        // message(s)".
        click(list, "hh_tv_read");
        awaitToast("1 message(s) marked as read");
        assertTrue(event.read);
        click(list, "hh_iv_closed");
        awaitGone("hhMsgListDialog");
        // After the list closes, the centre's unread badge is hidden.
        assertEquals(View.GONE, view(centre, "tv_unread_msg").getVisibility());
    }

    @Test
    public void giftCentreRowReusedForAnUnclaimedGiftOffersTheClaimAgain() {
        Store.Account ivy = newAccount("ivy");
        // Giving ivy a key for gift 0 marks it claimed; gift 1 has none, so its row must show the
        // claim text.
        server.store().gifts().get(0).keys.put(ivy.uid, "KEY1"); // the first gift claimed, the second not
        startGame();
        logIn(ivy);
        // Opened by adding the fragment directly under the tag "giftcenter" that fragmentDialog
        // looks up.
        game.getFragmentManager().beginTransaction().add(new TwGiftCenterDialog(), "giftcenter").commit();
        ListView gifts = view(fragmentDialog("giftcenter"), "hh_gift_gv");
        await("the gifts", () -> gifts.getAdapter().getCount() == server.store().gifts().size());
        View row = gifts.getAdapter().getView(0, null, gifts);
        assertEquals(string("hh_haveget"), ((TextView) view(row, "hh_gift_center_tv")).getText().toString());
        // Passing row 0's view back as the recycled view checks that the adapter resets the label
        // from hh_haveget to hh_get.
        row = gifts.getAdapter().getView(1, row, gifts);
        assertEquals(string("hh_get"), ((TextView) view(row, "hh_gift_center_tv")).getText().toString());
    }

    @Test
    public void customerServiceOpensTheCsPageInTheBrowserWithTheAccountsParameters() throws Exception {
        Store.Account kim = newAccount("kim");
        startGame();
        logIn(kim);
        API.getInstance().showCustomerService(game);
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        Uri cs = browser.getData();
        // Scheme, authority and path are compared with the server's /web/cs; the query parameters
        // are checked one by one below.
        assertEquals(server.baseUrl() + "/web/cs", cs.getScheme() + "://" + cs.getAuthority() + cs.getPath());
        assertEquals(kim.uid, cs.getQueryParameter("uid"));
        assertEquals(settings.appId, cs.getQueryParameter("appid"));
        assertTrue(cs.getQueryParameter("device_data").contains("uuid"));

        // what the browser shows: the server's page for this account
        String html = fetch(new URI(cs.getScheme(), cs.getAuthority(), cs.getPath(), cs.getQuery(), null).toString(), null);
        // The page is passed as the assertion message so a failure shows what the server sent.
        assertTrue(html, html.startsWith("200 ") && html.contains("Account kim (uid " + kim.uid + ")"));
    }

    @Test
    public void deleteAccountWaitsOutItsCountdownThenSwitchesAccount() {
        Store.Account lee = newAccount("lee");
        startGame();
        logIn(lee);
        API.getInstance().deleteAccount(game);
        Dialog confirm = shownDialog();
        assertTrue(confirm instanceof HhDeleteAccountDialog);
        TextView sure = view(confirm, "qianhong_tv_dialog_sure");
        // The first idle runs the countdown's first tick, leaving the button at "5s" and disabled;
        // advancing the clock 6 s runs it past zero.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5s", sure.getText().toString());
        assertFalse(sure.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(sure.isEnabled());
        assertEquals(string("hh_confirm_text"), sure.getText().toString());

        sure.performClick();
        awaitCallback("onSwitchAccount");
        assertTrue(lee.deleted);
        // The cancel request must go out as GET.
        assertEquals("GET", requests("/user/auth/cancel").get(0).method);
        // Saved account and password are both cleared to "" once the account is deleted.
        assertEquals("", ImageUtils.getStringKeyForValue(game, "tanwan_account"));
        assertEquals("", ImageUtils.getStringKeyForValue(game, "tanwan_password"));
    }

    @Test
    public void deleteAccountAsksOnTheActivityThatRequestsIt() {
        startGame();
        API.getInstance().deleteAccount(game);
        shownDialog().dismiss();
        game.finish();
        startGame();
        API.getInstance().deleteAccount(game);
        Dialog confirm = shownDialog();
        // The dialog's context wraps the second game, not the finished first one.
        assertEquals(game, ((ContextWrapper) confirm.getContext()).getBaseContext());
    }

    @Test
    public void aDisabledAccountIsToldAndSignedOutAtItsNextUserInfo() {
        Store.Account max = newAccount("max");
        startGame();
        logIn(max);
        // Disabling the account only in the store means the SDK learns of it from the next
        // request, the user info sent for the role below.
        max.disabled = true;
        HhUserData role = new HhUserData();
        role.setEvent_name("game_create_role");
        role.setServerId("1");
        role.setRoleId("r1");
        role.setRoleName("Max");
        role.setRoleLevel("1");
        API.getInstance().twSubmitExtendData(role);
        // shownDialog itself waits, so this loop keeps polling until the latest dialog carries the
        // forbidden-login text, past any dialog shown earlier.
        await("the notice", () -> shownDialog() != null
                && string("hh_forbidden_login_text").equals(text(shownDialog(), "qianhong_tv_dialog_content")));
        Dialog notice = shownDialog();
        // The notice has no cancel button, leaving confirm as the only way on.
        assertEquals(View.GONE, view(notice, "qianhong_tv_dialog_cancel").getVisibility());

        click(notice, "qianhong_tv_dialog_sure");
        awaitCallback("onSwitchAccount");
        assertEquals("", ImageUtils.getStringKeyForValue(game, "tanwan_account"));
    }

    @Test
    public void a401IsToldAndClearsTheSavedAccount() {
        Store.Account ned = newAccount("ned");
        startGame();
        logIn(ned);
        // Every session is marked expired so the next authenticated request gets 401.
        for (Store.Session s : server.store().sessions()) {
            s.kind = "expired";
        }
        // Opening the centre sends the upgrade-tips request that gets the 401.
        openUserCentre();
        awaitToast("Login expired, please log in again");
        assertEquals(401, requests("/user/info/upgrade-tips").get(0).status);
        assertEquals("", ImageUtils.getStringKeyForValue(game, "tanwan_account"));
        assertEquals("", ImageUtils.getStringKeyForValue(game, "tanwan_password"));
    }
}
