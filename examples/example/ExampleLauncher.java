/*
 * Runs the example game as a JUnit test under Robolectric and saves a screenshot of the result.
 * main starts the test class through JUnitCore and turns the outcome into the exit code. run
 * builds GameActivity and polls the activity's callbacks list through waitFor, first until init is
 * reported and then until login is reported. It then renders whatever window is on top into a PNG.
 * waitFor is also used by UnitedExampleLauncher; it idles the main looper so that work posted
 * there runs between its checks.
 */
package example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zenviria.mobilesdk.API;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the example game under Robolectric against the stand-in server, asks the SDK to log in,
 * prints every callback and writes a screenshot of what shows to target/example-login.png.
 * Run: see README ("Start").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleLauncher {

    public static void main(String[] args) {
        // Running the class through JUnitCore applies the @RunWith Robolectric runner, so Android
        // classes work when started from a plain main.
        Result result = new JUnitCore().run(ExampleLauncher.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // Exit code 1 when any test failed, so a calling script can tell success from failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs the main looper until the condition holds or the time is up. */
    static boolean waitFor(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        // The deadline is wall-clock time; for example, millis 15000 gives up about 15 s after the
        // call.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Idling runs the tasks queued on the main looper, so posted SDK callbacks land before
            // the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The sleep lets background threads, such as network calls, make progress; when time
            // runs out the method returns false, and most callers here ignore that.
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void run() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Login is requested only after onInitResult is recorded or 15 s have passed; the result
        // is not checked, so the run continues either way.
        waitFor(() -> game.callbacks.stream().anyMatch(c -> c.startsWith("onInitResult")), 15000);
        API.getInstance().gameLogin(game);
        waitFor(() -> game.callbacks.stream().anyMatch(c -> c.startsWith("onLoginResult")), 15000);
        // A condition that never holds turns waitFor into a fixed 1.5 s pump of the looper, so
        // views shown after login can settle before the capture.
        waitFor(() -> false, 1500);

        // A dialog that is still showing sits above the activity, so its window is captured;
        // otherwise the activity's own window is.
        View shown = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog().getWindow().getDecorView()
                : game.getWindow().getDecorView();
        // A view not yet laid out reports 0, which createBitmap rejects, so each side is at least
        // 1 pixel.
        int width = Math.max(shown.getWidth(), 1);
        int height = Math.max(shown.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        shown.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if the target folder is missing,
        // FileOutputStream throws and the test fails.
        File png = new File("target/example-login.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[game] screenshot " + png.getAbsolutePath());
    }
}
