package com.zenviria.mobilesdk;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import example.GameActivity;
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

    @Before
    public void startServer() throws Exception {
        settings = new Settings();
        settings.port = 0;
        server = new StandInServer(settings).start();
        System.setProperty(GameActivity.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the game and waits for the SDK's init callback. */
    protected GameActivity startGame() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        await("init", () -> game.callbacks.stream().anyMatch(c -> c.startsWith("onInitResult")));
        return game;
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

    /** The requests the server got on a path. */
    protected List<Store.Request> requests(String path) {
        return server.requests().stream().filter(r -> r.path.equals(path)).collect(Collectors.toList());
    }

    /** The dialog on top, once one shows. */
    protected Dialog shownDialog() {
        await("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    protected static <T extends View> T view(Dialog dialog, String id) {
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id", dialog.getContext().getPackageName()));
    }

    protected static void type(Dialog dialog, String id, String text) {
        ((TextView) view(dialog, id)).setText(text);
    }

    protected static void click(Dialog dialog, String id) {
        View v = view(dialog, id);
        v.performClick();
    }
}
