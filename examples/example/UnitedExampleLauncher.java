/*
 * Second JUnit scenario, driving the host module that UnitedGameActivity sets up. Once init data
 * appears, it logs in, reads account info through the platform extension, tracks an event, starts
 * a payment and logs out, printing each answer. Progress is polled with ExampleLauncher.waitFor
 * over the activity's callbacks list, whose entries start with "login " or "pay ".
 */
package example;

import android.Manifest;

import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.pay.server.data.PayParams;
import com.q1.sdk.report.ReportApi;
import com.q1.sdk.report.data.EventParams;
import com.q1.sdk.united.server.extinterface.Tw3LoginExtInterface;
import com.zenviria.mobilesdk.net.model.InitData;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the united host example under Robolectric against the stand-in server
 * ({@code standin.url}), then calls login, a tracked event, pay and logout through UnitedSDK and
 * prints what comes back. Run: see README ("Start").
 */
@RunWith(RobolectricTestRunner.class)
public class UnitedExampleLauncher {

    public static void main(String[] args) {
        // Same entry as ExampleLauncher.main: the test runs through JUnitCore and the exit code
        // reports the outcome.
        Result result = new JUnitCore().run(UnitedExampleLauncher.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Android grants these install-time permissions; the SDK's permission gate checks them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        UnitedGameActivity game = Robolectric.buildActivity(UnitedGameActivity.class).setup().get();
        // Init counts as finished once InitData holds data; the timeout result is not checked.
        ExampleLauncher.waitFor(() -> InitData.getInstance().data != null, 15000);

        game.sdk.login(PlatformConstants.TanWan3);
        // The "login " prefix matches both onSucceed and onFailed, so the wait ends on either
        // outcome.
        ExampleLauncher.waitFor(() -> game.callbacks.stream().anyMatch(c -> c.startsWith("login ")), 15000);
        // The cast assumes the extension registered for TanWan3 implements Tw3LoginExtInterface;
        // any other type throws ClassCastException.
        Tw3LoginExtInterface ext = (Tw3LoginExtInterface) game.sdk.fundPlatformExt(PlatformConstants.TanWan3);
        System.out.println("[host] queryAccountInfo " + ext.queryAccountInfo());

        ReportApi.trackUserEvent(new EventParams("login", 1, "S1", "role1", "Hero", 10, "moneyNum=0"));
        System.out.println("[host] trackUserEvent login (sent as game_enter)");

        PayParams params = new PayParams();
        params.serverId = 1;
        params.roleId = "role1";
        params.orderItem = "1*60*6000*gold*gem60";
        params.extParams = "{\"roleName\":\"Hero\",\"roleLevel\":\"10\",\"serverName\":\"S1\",\"notifyUrl\":\"\"}";
        // The current time in milliseconds makes the order number differ on each run.
        params.orderNo = "cp-" + System.currentTimeMillis();
        params.money = "0.99";
        game.sdk.pay(params);
        // Here waitFor's false result is used: after 8 s without a pay callback, a note is printed
        // and the test continues instead of failing.
        if (!ExampleLauncher.waitFor(() -> game.callbacks.stream().anyMatch(c -> c.startsWith("pay ")), 8000)) {
            System.out.println("[host] pay: no callback (the store stand-in ends purchases unpaid)");
        }

        game.sdk.logout(PlatformConstants.TanWan3);
        // A 500 ms looper pump gives logout time to finish before the account info is read again.
        ExampleLauncher.waitFor(() -> false, 500);
        System.out.println("[host] after logout queryAccountInfo \"" + ext.queryAccountInfo() + "\"");
    }
}
