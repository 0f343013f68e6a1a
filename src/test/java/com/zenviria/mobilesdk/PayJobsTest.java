/*
 * Tests the SDK's payment paths against the local server, with PaidCheckout.setPaid deciding
 * whether a billing purchase completes as paid. Covered are order creation, the server check of a
 * paid purchase, the resend of a check that failed, product queries, the web pay screen and the
 * pay channel chooser. Tests log in through AccountJobsBase, pay through the pay helper, then read
 * the callback strings and the store's orders and requests. Two helpers hold a purchase's check
 * back by overriding ShadowPausedAsyncTask's executor, so the test decides when the check runs;
 * the After method resets both the paid flag and the executor for the next test.
 */
package com.zenviria.mobilesdk;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PaidCheckout;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.zenviria.mobilesdk.activity.HhPayActivity;
import com.zenviria.mobilesdk.activity.LoginGooglePlay;
import com.zenviria.mobilesdk.billing.GooglePlay;
import com.zenviria.mobilesdk.net.model.HhPayParams;
import com.zenviria.mobilesdk.net.model.HhUserData;
import com.zenviria.mobilesdk.net.service.BaseService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import server.Settings;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Extends AccountJobsBase for login, logIn and newAccount, on top of the shared game and server
 * helpers.
 */
public class PayJobsTest extends AccountJobsBase {

    @After
    public void unpaid() {
        // Static switches: without this reset, a paid flag or a captured executor would carry into
        // the next test.
        PaidCheckout.setPaid(false);
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    /**
     * Every order uses the same server and role, and derives its cp order id from the product,
     * e.g. "cp-demo_gem_60".
     */
    private void pay(String productId) {
        HhPayParams p = new HhPayParams();
        p.setProductId(productId);
        p.setServerId("s1");
        p.setServerName("Server 1");
        p.setRoleId("r1");
        p.setRoleName("Hero");
        p.setRoleLevel("10");
        p.setCpOrderId("cp-" + productId);
        API.getInstance().twPay(game, p);
    }

    /**
     * Reports role data under the given event name; game_enter is the event the resend tests use.
     */
    private void submit(String event) {
        HhUserData d = new HhUserData();
        d.setEvent_name(event);
        d.setServerId("s1");
        d.setServerName("Server 1");
        d.setRoleId("r1");
        d.setRoleName("Hero");
        d.setRoleLevel("10");
        API.getInstance().twSubmitExtendData(d);
    }

    /** A paid purchase whose check is held back (as if the app died first); returns the held-back check. */
    private List<Runnable> paidPurchaseNotYetChecked(String productId) {
        List<Runnable> held = new ArrayList<>();
        // AsyncTask work is added to the list instead of run, so the purchase check stays pending.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        PaidCheckout.setPaid(true);
        guarded(() -> pay(productId));
        // Returns once the check has been queued, i.e. the billing purchase has completed.
        await("the purchase check", () -> !held.isEmpty());
        PaidCheckout.setPaid(false);
        // Later purchases run their checks normally again; the captured check stays in the
        // returned list.
        ShadowPausedAsyncTask.overrideExecutor(null);
        return held;
    }

    /** A paid purchase whose check fails (the server is down), so it is queued for a resend; returns its order id. */
    private String paidPurchaseWhoseCheckFailed(String productId) throws Exception {
        List<Runnable> check = paidPurchaseNotYetChecked(productId);
        List<Store.Order> orders = server.store().orders();
        // The last order in the store is the one just created by this purchase.
        String orderId = orders.get(orders.size() - 1).orderId;
        // A baseline count, so the wait below sees this failure and not one from an earlier call.
        long failed = count("onPayResult 100001");
        // Keeps the running port in settings across the stop and start below.
        settings.port = server.port();
        guarded(() -> {
            server.stop();
            // The held check runs while the server is down, so it fails and the game gets 100001.
            check.forEach(Runnable::run);
        });
        await("the failed check", () -> count("onPayResult 100001") > failed);
        server.start();
        // The order stays unpaid because the failed check never reached the server.
        assertEquals(0, server.store().order(orderId).payStatus);
        return orderId;
    }

    // ---------------------------------------------------------------- one test per job

    @Test
    public void j21GooglePlayPayIsCheckedByServerAndReportsMinus63() {
        login();
        PaidCheckout.setPaid(true);
        guarded(() -> pay("demo_gem_60"));
        awaitCallback("onPayResult");
        // A verified purchase reports -63 with an empty message, hence the trailing space.
        assertEquals("onPayResult -63 ", lastCallback());
        Store.Order order = server.store().orders().get(0);
        // The server check set the order to paid.
        assertEquals(1, order.payStatus);
        assertEquals("demo_gem_60", order.productId);
        assertEquals("USD", requests("/v3/pay/order/create").get(0).params.get("currency"));
        Store.Request check = requests("/pay/notify/google").get(0);
        // The check names the order it belongs to.
        assertEquals(order.orderId, check.params.get("orderid"));
        assertEquals(200, check.status);
    }

    @Test
    public void j22GameEnterResendsAPurchaseWhoseCheckFailed() throws Exception {
        Store.Account first = login();
        // The first account's failed check, which game_enter must resend later.
        String orderId = paidPurchaseWhoseCheckFailed("demo_gem_300");
        // another account's failed check on this device leaves the first account's queue as it was
        logIn(newAccount("bob"));
        paidPurchaseWhoseCheckFailed("demo_gem_60");
        // Back to the first account, whose queue must still hold its order.
        logIn(first);

        guarded(() -> submit("game_enter"));
        // Lets delayed main-looper work run before waiting on the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await("order resent", () -> server.store().order(orderId).payStatus == 1);
        // The resend first queries the order by its id.
        assertEquals(orderId, requests("/pay/order-query/index").get(0).params.get("orderid"));
        List<Store.Request> checks = requests("/pay/notify/google");
        // Both failed checks never reached the server, so this single logged check is the resend,
        // and bob's order was not resent under this account.
        assertEquals(1, checks.size());
        assertEquals(200, checks.get(0).status);
    }

    @Test
    public void j23ProductDetailsComeFromGooglePlay() {
        startGame();
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : new String[] {"demo_gem_60", "demo_gem_980"}) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id)
                    .setProductType(BillingClient.ProductType.INAPP).build());
        }
        List<ProductDetails> got = new ArrayList<>();
        // The result list is filled from the callback; the order of products is kept.
        API.getInstance().queryProductDetailsAsync(game, products, got::addAll);
        await("product details", () -> got.size() == 2);
        assertEquals("demo_gem_60", got.get(0).getProductId());
        assertEquals("demo_gem_980", got.get(1).getProductId());
        assertEquals("USD", got.get(1).getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
    }

    @Test
    public void j35WebPayScreenShowsTheOrderPageAndReportsItsResult() throws Exception {
        login();
        // Not paid, so this call only creates the order and reports code 1.
        guarded(() -> pay("demo_gem_60"));
        awaitCallback("onPayResult 1 ");
        Store.Order order = server.store().orders().get(0);

        // The web pay screen takes the order id as the "orderID" extra.
        Intent intent = new Intent(game, HhPayActivity.class).putExtra("orderID", order.orderId);
        HhPayActivity screen = Robolectric.buildActivity(HhPayActivity.class, intent).setup().get();
        WebView web = view(screen, "hh_webview_gffq");
        HttpUrl url = HttpUrl.get(shadowOf(web).getLastLoadedUrl());
        // The loaded page comes from URL_GFFQ, with orderid, appid, time and sign as query
        // parameters reused below.
        assertTrue(url.toString().startsWith(BaseService.URL_GFFQ));
        String page = fetch(url.toString(), null);
        // The page text is also the assertion message, so a failure shows the page.
        assertTrue(page, page.contains(order.orderId) && page.contains("unpaid"));

        // The page's Pay button: it confirms with the server, then calls h5.success(message, money).
        fetch(server.baseUrl() + "/web/pay/confirm", "orderid=" + url.queryParameter("orderid") + "&appid="
                + url.queryParameter("appid") + "&time=" + url.queryParameter("time") + "&sign=" + url.queryParameter("sign"));
        // The page talks back through the JavaScript interface "h5"; reflection calls it as the
        // page script would.
        Object h5 = shadowOf(web).getJavascriptInterface("h5");
        Method success = h5.getClass().getMethod("success", String.class, String.class);
        // Needed when the interface class is not public.
        success.setAccessible(true);
        success.invoke(h5, "Payment successful", order.money);
        awaitCallback("onPayResult -63");
        // A successful page result closes the screen.
        assertTrue(screen.isFinishing());
        assertEquals(1, server.store().order(order.orderId).payStatus);
    }

    @Test
    public void j35RechargeChooserListsThePayChannelsAndGoesOnWithTheOneTapped() {
        // Four channels are configured, but the chooser below shows only two rows.
        settings.init.put("p_channel", Arrays.asList(Settings.channel("1", "1", "Web"),
                Settings.channel("3", "3", "Google Play"), Settings.channel("7", "4", "Card A"),
                Settings.channel("8", "4", "Card B")));
        login();
        guarded(() -> pay("demo_gem_60"));
        awaitCallback("onPayResult 1 ");
        String orderId = server.store().orders().get(0).orderId;
        // Opens the chooser for the already created unpaid order.
        HhUtilCenter.getInstance().enterGffqCenter(game, HhUtilCenter.getInstance().getGffqList(), orderId);
        Dialog dialog = fragmentDialog("chooserecharge");
        ListView list = view(dialog, "hh_pay_list");
        assertEquals(2, list.getAdapter().getCount());
        List<View> rows = new ArrayList<>();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            rows.add(list.getAdapter().getView(i, null, list));
            shown.add(((TextView) view(rows.get(i), "hh_item_paytxt")).getText().toString());
        }
        // The expected labels and order: Google Play first, then the website row from
        // hh_choose_recharge_gw.
        assertEquals(Arrays.asList("Google Play", string("hh_choose_recharge_gw")), shown);

        // Google Play: the billing flow for this order, which the unpaid stand-in ends as not bought.
        guarded(() -> view(rows.get(0), "hh_ll_pay").performClick());
        // The first "onPayResult 1 " came from pay; the second from this billing flow ending not
        // bought.
        await("the billing flow", () -> count("onPayResult 1 ") == 2);
        // The billing flow is tied to this order's product.
        assertEquals("demo_gem_60", GooglePlay.getInstance().getOrder_productid(orderId));
        // A not-bought billing flow leaves the chooser open.
        assertTrue(dialog.isShowing());

        // The website top-up: the web pay screen for this order; the chooser closes.
        view(rows.get(1), "hh_ll_pay").performClick();
        Intent started = shadowOf(game).getNextStartedActivity();
        // The website row starts the web pay screen for the same order id.
        assertEquals(HhPayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(orderId, started.getStringExtra("orderID"));
        awaitGone("chooserecharge");

        HhUtilCenter.getInstance().enterGffqCenter(game, HhUtilCenter.getInstance().getGffqList(), orderId);
        // Backing out of a reopened chooser reports -61.
        click(fragmentDialog("chooserecharge"), "back_tv");
        awaitCallback("onPayResult -61");
    }

    // ---------------------------------------------------------------- the rules these rest on

    @Test
    public void purchaseNotBoughtEndsInTheBillingCallbackAndLeavesTheOrderUnpaid() {
        login();
        guarded(() -> pay("demo_gem_60"));
        awaitCallback("onPayResult");
        // The message is the billing flow's text after the code.
        assertEquals("onPayResult 1 User canceled the purchase flow.", lastCallback());
        assertEquals(0, server.store().orders().get(0).payStatus);
        // A purchase not bought is never sent for a check.
        assertTrue(requests("/pay/notify/google").isEmpty());
    }

    @Test
    public void onlyOneOrderAtATime() {
        login();
        // Two calls in one guarded block, then a third after it; only the first may create an
        // order.
        guarded(() -> {
            pay("demo_gem_60");
            pay("demo_gem_60");
        });
        guarded(() -> pay("demo_gem_60"));
        awaitCallback("onPayResult");
        // Refused calls are answered with the hh_donot_order toast.
        assertEquals(string("hh_donot_order"), ShadowToast.getTextOfLatestToast());
        assertEquals(1, requests("/v3/pay/order/create").size());
    }

    @Test
    public void errorCodesComeOutWhereTheirCausesAre() {
        startGame();
        // Clearing login makes the next pay fail with 100002 before any order request.
        API.getInstance().clearLoginStatus(game);
        guarded(() -> pay("demo_gem_60"));
        awaitCallback("onPayResult 100002");

        guestLogin();
        // An empty product id makes order creation fail with HTTP 400, reported as 100001.
        guarded(() -> pay(""));
        awaitCallback("onPayResult 100001");
        assertEquals(400, requests("/v3/pay/order/create").get(0).status);

        // A static flag; the finally block restores it so other tests see the service available.
        LoginGooglePlay.googleserviceFlag = false;
        try {
            guarded(() -> pay("demo_gem_60"));
            awaitCallback("onPayResult 100003");
        } finally {
            LoginGooglePlay.googleserviceFlag = true;
        }
        // The single create request is the empty-product one, so 100002 and 100003 both stop
        // before an order is created.
        assertEquals(1, requests("/v3/pay/order/create").size());
    }

    @Test
    public void leftoverPurchaseIsCheckedOnceConsumedOnResumeAndALateRecheckReportedOnce() {
        login();
        // A first game_enter before the purchase, so the replays below come only from the later
        // resume and game_enter.
        submit("game_enter");
        List<Runnable> staleCheck = paidPurchaseNotYetChecked("demo_gem_980");
        // This is the only order, so it is the held purchase's.
        String orderId = server.store().orders().get(0).orderId;

        // Resume and game_enter both replay the unconsumed purchase: the second check within 2 s is dropped.
        guarded(() -> {
            API.getInstance().twOnResume(game);
            submit("game_enter");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            awaitCallback("onPayResult -63");
            poll(() -> false, 500);
        });
        // Exactly one check despite two replays within 2 s.
        assertEquals(1, requests("/pay/notify/google").size());
        assertEquals(1, server.store().order(orderId).payStatus);
        // The dropped replay gave the game no error.
        assertEquals(0, count("onPayResult 100001"));

        // Consumed: the next resume has nothing to replay.
        API.getInstance().twOnResume(game);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        poll(() -> false, 500);
        // Still one check: the consumed purchase was not replayed.
        assertEquals(1, requests("/pay/notify/google").size());

        // The held-back check arrives late: "Repeat operate" gives the game one error, not a second.
        guarded(() -> staleCheck.forEach(Runnable::run));
        await("the late check", () -> requests("/pay/notify/google").size() == 2);
        poll(() -> false, 500);
        // The server answers the repeated check with "Repeat operate".
        assertTrue(requests("/pay/notify/google").get(1).reply.contains("Repeat operate"));
        // The late check's error is the only 100001 the game received.
        assertEquals(1, count("onPayResult 100001"));
    }
}
