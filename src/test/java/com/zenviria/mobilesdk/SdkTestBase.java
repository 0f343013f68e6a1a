package com.zenviria.mobilesdk;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenviria.mobilesdk.okhttp3.OkHttpManger;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import example.GameActivity;
import okhttp3.OkHttpClient;
import server.Settings;
import server.StandInServer;
import server.Store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server on a free 127.0.0.1 port and the example game against it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected StandInServer server;
    protected Settings settings;
    protected GameActivity game;

    /**
     * The example game where the setting "qiji" (a string resource, shipped "0") reads "1", as a game that ships
     * the account-login variant: Util.getString reads settings from the resources of the activity it is given,
     * so this game's resources answer it.
     */
    public static class QijiGame extends GameActivity {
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

    @Before
    public void startServer() throws Exception {
        settings = new Settings();
        settings.port = 0;
        server = new StandInServer(settings).start();
        System.setProperty(GameActivity.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() throws Exception {
        // let the SDK's requests still on the way reach this test, not the next one
        Field client = OkHttpManger.class.getDeclaredField("mOkHttpClient");
        client.setAccessible(true);
        OkHttpClient http = (OkHttpClient) client.get(OkHttpManger.getInstance());
        poll(() -> http.dispatcher().runningCallsCount() == 0, 5000);
        server.stop();
    }

    /** Starts the game and waits for the SDK's init callback. */
    protected GameActivity startGame() {
        return startGame(GameActivity.class);
    }

    protected GameActivity startGame(Class<? extends GameActivity> gameClass) {
        game = Robolectric.buildActivity(gameClass).setup().get();
        awaitCallback("onInitResult");
        return game;
    }

    /** When the last guarded action (see guarded) ended. */
    private static long lastGuarded;

    /**
     * Runs an action the SDK drops when it comes within 2 s of the one before (a guest register, a guarded tap,
     * a purchase check; an order within 1.5 s), by the wall clock and whichever test made that one: waits until
     * 2.1 s have passed since the last guarded action ended, without running the main looper meanwhile.
     */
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

    /** Logs in as the game does on start, a guest on a fresh install; returns the server's newest account. */
    protected Store.Account guestLogin() {
        guarded(() -> {
            API.getInstance().gameLogin(game);
            awaitCallback("onLoginResult");
        });
        return server.store().accounts().get(server.store().accounts().size() - 1);
    }

    /** Starts the game and logs in as a guest; returns the server's account. */
    protected Store.Account login() {
        startGame();
        return guestLogin();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected void await(String what, BooleanSupplier condition) {
        assertTrue("timed out waiting for " + what, poll(condition, 10000));
    }

    protected static boolean poll(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected void awaitCallback(String prefix) {
        await(prefix, () -> game.callbacks.stream().anyMatch(c -> c.startsWith(prefix)));
    }

    protected String lastCallback() {
        return game.callbacks.get(game.callbacks.size() - 1);
    }

    protected long count(String prefix) {
        return game.callbacks.stream().filter(c -> c.startsWith(prefix)).count();
    }

    /** The requests the server got on a path. */
    protected List<Store.Request> requests(String path) {
        return server.requests().stream().filter(r -> r.path.equals(path)).collect(Collectors.toList());
    }

    /** The dialog on top, once one shows. */
    protected Dialog shownDialog() {
        await("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    protected Fragment fragment(String tag) {
        return game.getFragmentManager().findFragmentByTag(tag);
    }

    /** The dialog of the SDK screen (a DialogFragment) added under this tag, once it shows. */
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
        return game.getString(game.getResources().getIdentifier(name, "string", game.getPackageName()));
    }

    protected static <T extends View> T view(View root, String id) {
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    protected static <T extends View> T view(Activity activity, String id) {
        return view(activity.getWindow().getDecorView(), id);
    }

    protected static <T extends View> T view(Dialog dialog, String id) {
        return view(dialog.getWindow().getDecorView(), id);
    }

    protected static void type(Dialog dialog, String id, String text) {
        ((TextView) view(dialog, id)).setText(text);
    }

    protected static void type(Activity activity, String id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    protected static void click(Dialog dialog, String id) {
        View v = view(dialog, id);
        v.performClick();
    }

    protected static String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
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

    /** What a browser or WebView gets from the server for a page (GET) or a form (POST): "status body". */
    protected static String fetch(String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream os = c.getOutputStream()) {
                os.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            return status + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
