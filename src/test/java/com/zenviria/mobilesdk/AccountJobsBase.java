package com.zenviria.mobilesdk;

import android.app.Dialog;

import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.utils.ImageUtils;

import server.Store;

/** Helpers for the account and user-centre jobs: logging in a named account, the user centre, guarded taps. */
public abstract class AccountJobsBase extends SdkTestBase {

    protected static final String PASSWORD = "secret1";

    protected Store.Account newAccount(String name) {
        return server.store().addAccount(name, PASSWORD, "1", settings.user);
    }

    /** Logs the account in as a game does on start: its saved name and password, then gameLogin. */
    protected void logIn(Store.Account account) {
        // A switch earlier in this JVM leaves the SDK's static "switching" flag on, which makes
        // gameLogin show the login chooser instead of the saved-account login.
        TwBaseInfo.isSwitching = false;
        ImageUtils.setSharePreferences(game, "tanwan_account", account.uname);
        ImageUtils.setSharePreferences(game, "tanwan_password", account.password);
        // guarded: the SDK drops a user-centre or login call within 300 ms of this one
        guarded(() -> API.getInstance().gameLogin(game));
        awaitCallback("onLoginResult " + account.uname);
        // the user info the SDK asks for after a login, applied in one step (survey address, mobile, unread counts)
        await("the user info", () -> (server.baseUrl() + "/web/survey?uid=" + account.uid).equals(TwBaseInfo.survey_url));
    }

    protected Dialog openUserCentre() {
        guarded(() -> API.getInstance().showUserCenter(game));
        return fragmentDialog("hhUserCenterDialog");
    }

    protected static void guardedClick(Dialog dialog, String id) {
        guarded(() -> click(dialog, id));
    }
}
