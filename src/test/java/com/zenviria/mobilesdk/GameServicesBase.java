package com.zenviria.mobilesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.zenviria.mobilesdk.hhads.HhAdListener;
import com.zenviria.mobilesdk.hhads.HhAdmobUtil;
import com.zenviria.mobilesdk.hhlistener.HhVipFormSubmitListener;
import com.zenviria.mobilesdk.net.model.HhUserData;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import server.Store;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the game-services tests (float menu, role data, tracking, VIP, survey, ads, real name, push). */
public abstract class GameServicesBase extends SdkTestBase {

    /** The SDK drops a guest login within 2 s of the previous one (doFastreg), and a rewarded ad within 3 s. */
    private static long lastLogin;
    private static long lastAd;

    /** Starts the game and logs in as a guest; returns the server's account. */
    protected Store.Account login() {
        startGame();
        return gameLogin();
    }

    protected Store.Account gameLogin() {
        sleepUntil(lastLogin + 2100);
        lastLogin = System.currentTimeMillis();
        API.getInstance().gameLogin(game);
        awaitCallback("onLoginResult");
        return server.store().accounts().get(server.store().accounts().size() - 1);
    }

    protected static void sleepUntil(long time) {
        poll(() -> System.currentTimeMillis() >= time, 4000);
    }

    /** Log events the server recorded under a log path ("t-sdk", "t-bug", ...) and name. */
    protected List<Store.Event> events(String kind, String name) {
        return server.store().events().stream().filter(e -> e.kind.equals(kind) && e.name.equals(name))
                .collect(Collectors.toList());
    }

    protected static HhUserData role(String event) {
        HhUserData d = new HhUserData();
        d.setEvent_name(event);
        d.setServerId("s1");
        d.setServerName("Server One");
        d.setRoleId("r42");
        d.setRoleName("Hero");
        d.setRoleLevel("7");
        return d;
    }

    protected static <T extends View> T find(View root, String id) {
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    protected static <T extends View> T find(Activity activity, String id) {
        return find(activity.getWindow().getDecorView(), id);
    }

    protected static void type(Activity activity, String id, String text) {
        ((TextView) find(activity, id)).setText(text);
    }

    protected static String url(Intent intent) {
        return intent.getStringExtra("webUrl") != null ? intent.getStringExtra("webUrl") : String.valueOf(intent.getData());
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

    /** Records what an ad listener hears: "success <micros> <unit>" or the fail message. */
    protected static HhAdListener adListener(List<String> into) {
        return new HhAdListener() {
            @Override
            public void success(AdValue value, RewardedAd ad) {
                into.add("success " + value.getValueMicros() + " " + ad.getAdUnitId());
            }

            @Override
            public void fail(String message) {
                into.add(message);
            }
        };
    }

    /** Records what a VIP form listener hears: "success" or "<code> <msg>". */
    protected static HhVipFormSubmitListener formListener(List<String> into) {
        return new HhVipFormSubmitListener() {
            @Override
            public void sucess() {
                into.add("success");
            }

            @Override
            public void fail(int code, String msg) {
                into.add(code + " " + msg);
            }
        };
    }

    /**
     * Shows a rewarded ad with the AdMob stand-in's fill set and openAds on. openAds is the public
     * flag HhAdmobUtil.adInit sets from the settings string "openAds" (shipped "0", so adInit never
     * runs): the test turns the flag on for this call instead of changing the setting. Without
     * waiting out 3 s since the previous call, the SDK drops the call.
     */
    protected void showRewardAd(boolean fill, boolean wait, HhAdListener listener) {
        sleepUntil(wait ? lastAd + 3100 : 0);
        lastAd = System.currentTimeMillis();
        boolean open = HhAdmobUtil.openAds;
        System.setProperty("standin.admob.fill", String.valueOf(fill));
        HhAdmobUtil.openAds = true;
        try {
            API.getInstance().showRewardAd(game, "ca-app-pub-1/reward", listener);
        } finally {
            HhAdmobUtil.openAds = open;
            System.clearProperty("standin.admob.fill");
        }
    }

    /**
     * Runs the SDK's two-minute online-time poll (HhUtilCenter.startReportOnlineData) for up to two
     * ticks, as it acts on every other tick only; returns the screen it opened, or null.
     */
    protected Intent runOnlinePolls() {
        for (int tick = 0; tick < 2 && shadowOf(game).peekNextStartedActivity() == null; tick++) {
            int polls = requests("/user/info/online").size();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
            await("online poll", () -> requests("/user/info/online").size() > polls);
            poll(() -> shadowOf(game).peekNextStartedActivity() != null, 500);
        }
        return shadowOf(game).getNextStartedActivity();
    }
}
