/*
 * Launches whatever activity the manifest marks as launcher, with its launch intent, and polls
 * until a dialog shows or the activity finishes. It then prints the text of every TextView on the
 * screen and in the dialog, plus the class of the next started activity. Nothing is asserted, so
 * the run passes whatever the screen shows.
 */
package obdeza.cloneapp.multipledualspace.pearl;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start, not a test: Robolectric, as the host, launches the manifest's launcher activity with
 * Pearl_Const.HOST_URL taken from -Dhost.url, runs it until it shows a dialog or starts the next activity,
 * and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Without -Dhost.url the current HOST_URL is kept.
        Pearl_Const.HOST_URL = System.getProperty("host.url", Pearl_Const.HOST_URL);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        print("screen:", splash.getWindow().getDecorView());
        // Up to 300 rounds, each sleeping 50 ms real time for background threads and moving the
        // looper 100 ms: at most about 15 s real, 30 s simulated.
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == null && !splash.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            print("dialog:", dialog.getWindow().getDecorView());
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("next activity: " + (next == null ? "none" : next.getComponent().getClassName()));
    }

    private static void print(String title, View view) {
        // Buttons and other TextView subclasses print too, under their own simple class name.
        if (view instanceof TextView) {
            System.out.println(title + " " + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        }
        // Recurses depth first through every child of each ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(title, ((ViewGroup) view).getChildAt(i));
        }
    }
}
