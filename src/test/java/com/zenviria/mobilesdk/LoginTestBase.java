package com.zenviria.mobilesdk;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import example.GameActivity;

/** Login tests' shared parts: the "qiji" game, screens by tag, the guest register gap. */
public abstract class LoginTestBase extends SdkTestBase {

    /**
     * The example game where the setting "qiji" (a string resource, shipped "0") reads "1": Util.getString
     * reads settings from the resources of the activity it is given, so this game's resources answer it.
     */
    public static class QijiGame extends GameActivity {
        private Resources qiji;

        @Override
        public Resources getResources() {
            if (qiji == null) {
                Resources base = super.getResources();
                qiji = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == getIdentifier("qiji", "string", getPackageName()) ? "1" : super.getString(id);
                    }
                };
            }
            return qiji;
        }
    }

    /** When the SDK last sent a guest register: it drops one asked for within 2 s of the last. */
    private static long lastGuestRegister;

    protected void waitGuestRegisterGap() throws InterruptedException {
        long wait = lastGuestRegister + 2100 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        lastGuestRegister = System.currentTimeMillis();
    }

    protected String guestLogin() throws InterruptedException {
        waitGuestRegisterGap();
        API.getInstance().gameLogin(game);
        awaitCallback("onLoginResult");
        return lastCallback();
    }

    protected String lastCallback() {
        return game.callbacks.get(game.callbacks.size() - 1);
    }

    protected long count(String prefix) {
        return game.callbacks.stream().filter(c -> c.startsWith(prefix)).count();
    }

    protected GameActivity startQijiGame() {
        game = Robolectric.buildActivity(QijiGame.class).setup().get();
        awaitCallback("onInitResult");
        return game;
    }

    /** The dialog of the SDK screen (a DialogFragment) added under this tag, once it shows. */
    protected Dialog screen(String tag) {
        await(tag, () -> {
            Fragment f = game.getFragmentManager().findFragmentByTag(tag);
            return f != null && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing();
        });
        return ((DialogFragment) game.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    protected Fragment fragment(String tag) {
        return game.getFragmentManager().findFragmentByTag(tag);
    }

    /** The TextView showing this text in a view tree, or null. */
    protected static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
