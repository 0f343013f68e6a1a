package com.zenviria.mobilesdk;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.res.Resources;
import android.widget.TextView;

import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.utils.ImageUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import example.GameActivity;
import server.Store;

/** Helpers for the account and user-centre jobs: logging in a named account, SDK screens by fragment tag. */
public abstract class AccountJobsBase extends SdkTestBase {

    protected static final String PASSWORD = "secret1";

    /** The example game as a game that ships the account-login variant (its string setting qiji is "1"). */
    public static class AccountLoginGame extends GameActivity {
        private Resources resources;

        @Override
        public Resources getResources() {
            Resources base = super.getResources();
            if (resources == null && base != null) {
                final int qiji = base.getIdentifier("qiji", "string", getPackageName());
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == qiji ? "1" : super.getString(id);
                    }
                };
            }
            return resources == null ? base : resources;
        }
    }

    protected GameActivity startGame(Class<? extends GameActivity> gameClass) {
        game = Robolectric.buildActivity(gameClass).setup().get();
        await("init", () -> game.callbacks.stream().anyMatch(c -> c.startsWith("onInitResult")));
        return game;
    }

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
        API.getInstance().gameLogin(game);
        awaitCallback("onLoginResult " + account.uname);
        // the user info the SDK asks for after a login, applied in one step (survey address, mobile, unread counts)
        await("the user info", () -> (server.baseUrl() + "/web/survey?uid=" + account.uid).equals(TwBaseInfo.survey_url));
    }

    protected Dialog openUserCentre() {
        guarded(() -> API.getInstance().showUserCenter(game));
        return fragmentDialog("hhUserCenterDialog");
    }

    private static long lastGuarded;

    /** Runs an action the SDK guards against repeated taps (2 s apart), waiting out the guard. */
    protected static void guarded(Runnable action) {
        long wait = lastGuarded + 2100 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        action.run();
        lastGuarded = System.currentTimeMillis();
    }

    protected static void guardedClick(Dialog dialog, String id) {
        guarded(() -> click(dialog, id));
    }

    protected Fragment fragment(String tag) {
        return game.getFragmentManager().findFragmentByTag(tag);
    }

    /** The dialog of the SDK screen added under this fragment tag, once it shows. */
    protected Dialog fragmentDialog(String tag) {
        await(tag, () -> fragment(tag) instanceof DialogFragment && ((DialogFragment) fragment(tag)).getDialog() != null
                && ((DialogFragment) fragment(tag)).getDialog().isShowing());
        return ((DialogFragment) fragment(tag)).getDialog();
    }

    protected void awaitGone(String tag) {
        await(tag + " to close", () -> fragment(tag) == null);
    }

    protected void awaitToast(String text) {
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    protected String string(String name) {
        return game.getString(UtilCom.getIdByName(game, "string", name));
    }

    protected static String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }
}
