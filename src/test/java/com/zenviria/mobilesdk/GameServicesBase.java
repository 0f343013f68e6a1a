package com.zenviria.mobilesdk;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.zenviria.mobilesdk.hhads.HhAdListener;
import com.zenviria.mobilesdk.hhads.HhAdmobUtil;
import com.zenviria.mobilesdk.hhlistener.HhVipFormSubmitListener;
import com.zenviria.mobilesdk.net.model.HhUserData;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import server.Store;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the game-services tests (float menu, role data, tracking, VIP, survey, ads, real name, push). */
public abstract class GameServicesBase extends SdkTestBase {

    /** The SDK drops a rewarded ad within 3 s of the previous one. */
    private static long lastAd;

    /** Makes an uncaught exception on a thread of its own, as a crash the SDK's handler logs. */
    protected static void crashAThread(String message) throws InterruptedException {
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        crashing.start();
        crashing.join();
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

    protected static String url(Intent intent) {
        return intent.getStringExtra("webUrl") != null ? intent.getStringExtra("webUrl") : String.valueOf(intent.getData());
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
        poll(() -> !wait || System.currentTimeMillis() >= lastAd + 3100, 4000);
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
