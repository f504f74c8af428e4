/*
 * Drives Ads_SplashActivity under Robolectric against a real HTTP AdService on loopback, whose
 * address each test writes into Pearl_Const.HOST_URL before launching. launch() builds the
 * activity, waits for its background work on AsyncTask's serial executor, then moves the main
 * looper exactly 700 ms, checking that nothing shows or finishes earlier. Tests that store privacy
 * flag 1 go straight to routing; the others inspect the consent dialog. Pearl_Const's public
 * fields are snapshotted before and written back after each test, because serve() and the splash
 * overwrite them.
 */
package obdeza.cloneapp.multipledualspace.pearl;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import adservice.AdService;
import dualspace.cloneapp.multipledualspace.pearl.R;
import obdeza.cloneapp.home.HomeActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Ads_SplashActivityTest {

    /**
     * Relative path, resolved against the test process's working directory by the FileReader in
     * AdService.
     */
    private static final String SAMPLE_ADS = "stubs/service/ads.properties";
    /**
     * Maps each public field of Pearl_Const to its value before the test; saveConstants fills it
     * and restoreConstants writes each entry back.
     */
    private final Map<Field, Object> constants = new HashMap<>();
    private AdService adService;

    @Before
    public void saveConstants() throws Exception {
        // getFields yields public fields only, so other Pearl_Const state is neither saved nor
        // restored; get(null) reads the static value.
        for (Field field : Pearl_Const.class.getFields()) {
            constants.put(field, field.get(null));
        }
    }

    @After
    public void restoreConstants() throws Exception {
        // adService is set by serve(), which every test here calls first.
        adService.stop();
        for (Map.Entry<Field, Object> constant : constants.entrySet()) {
            constant.getKey().set(null, constant.getValue());
        }
    }

    private void serve(String adConfiguration) throws Exception {
        // Port 0 lets the OS pick a free port; port() then reports the one actually bound, so no
        // fixed port is needed.
        adService = new AdService(adConfiguration, 0);
        Pearl_Const.HOST_URL = "http://127.0.0.1:" + adService.port() + "/";
    }

    /** Starts the splash, lets its ad fetch (and install count) end, then runs the looper 700 ms on: nothing comes sooner. */
    private Ads_SplashActivity launch() throws Exception {
        Ads_SplashActivity splash = Robolectric.buildActivity(Ads_SplashActivity.class).setup().get();
        // A no-op task on the serial executor runs only after every task queued before it, so
        // get() returning means the splash's earlier AsyncTask work has ended; the 20 s limit
        // turns a hang into a TimeoutException.
        FutureTask<Void> drained = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(drained);
        drained.get(20, TimeUnit.SECONDS);
        // idle() runs what that work posted without moving the clock; the 699 ms then 1 ms steps
        // pin the delay to exactly 700 ms.
        shadowOf(getMainLooper()).idle();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(699));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(splash.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        return splash;
    }

    /**
     * Each call takes one intent off the shadow's queue of started activities; null means none was
     * started.
     */
    private static String nextActivity(Ads_SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void opensFullScreenWithVersionName() throws Exception {
        serve(SAMPLE_ADS);
        Ads_SplashActivity splash = launch();
        assertEquals("1.0", ((TextView) splash.findViewById(R.id.tvversion)).getText().toString());
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void servedAdIdsAreSetAndYesRoutesToAdActivityFirst() throws Exception {
        serve(SAMPLE_ADS);
        // Stored flag 1 means consent was already given, so no dialog appears, as the null check
        // below confirms.
        Constant.setprivacypolocy(RuntimeEnvironment.getApplication(), 1);
        Ads_SplashActivity splash = launch();
        // All thirteen values are joined with spaces into one string, so a mismatch shows every
        // field at once.
        assertEquals("YES fb-native-1 fb-native-2 fb-interstitial-1 fb-interstitial-2 fb-banner admob-reward"
                        + " admob-native-1 admob-native-2 admob-interstitial-1 admob-interstitial-2 admob-app-id startapp-app-id",
                String.join(" ", Pearl_Const.AD_SCREEN_VISIBLE, Pearl_Const.FB_NATIVE_PUB_ID1, Pearl_Const.FB_NATIVE_PUB_ID2,
                        Pearl_Const.FB_INTRESTITIAL_AD_PUB_ID1, Pearl_Const.FB_INTRESTITIAL_AD_PUB_ID2,
                        Pearl_Const.FB_BANNER_PUB_ID, Pearl_Const.REWARD_VIDEO, Pearl_Const.ADMOB_NATIVE_PUB_ID1,
                        Pearl_Const.ADMOB_NATIVE_PUB_ID2, Pearl_Const.ADMOB_INTRESTITIAL_AD_PUB_ID1,
                        Pearl_Const.ADMOB_INTRESTITIAL_AD_PUB_ID2, Pearl_Const.APP_ID, Pearl_Const.START_APP_ID));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(AdActivityFirst.class.getName(), nextActivity(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void unknownPackageOrNoAnswerKeepsDefaultsAndRoutesToHome() throws Exception {
        // An empty file has no is_ad_screen_active key for any package, so the service answers
        // {"success":0}.
        File noAds = File.createTempFile("no-ads", ".properties");
        noAds.deleteOnExit();
        serve(noAds.getPath());
        Constant.setprivacypolocy(RuntimeEnvironment.getApplication(), 1);
        Ads_SplashActivity splash = launch();
        // Concatenation checks all three are empty in one assert; any leftover value makes the
        // result non-empty.
        assertEquals("", Pearl_Const.AD_SCREEN_VISIBLE + Pearl_Const.FB_NATIVE_PUB_ID1 + Pearl_Const.APP_ID);
        assertEquals(HomeActivity.class.getName(), nextActivity(splash));

        // With the server stopped the request fails, covering the no-answer case; the privacy flag
        // stored above still applies.
        adService.stop();
        splash = launch();
        assertEquals("", Pearl_Const.AD_SCREEN_VISIBLE + Pearl_Const.FB_NATIVE_PUB_ID1 + Pearl_Const.APP_ID);
        assertEquals(HomeActivity.class.getName(), nextActivity(splash));
    }

    @Test
    public void onlyTheFirstLaunchIsCounted() throws Exception {
        serve(SAMPLE_ADS);
        Constant.setprivacypolocy(RuntimeEnvironment.getApplication(), 1);
        Ads_SplashActivity splash = launch();
        // The service counts per package; after the second launch the count must still be 1.
        assertEquals(1, adService.installs(splash.getPackageName()));
        launch();
        assertEquals(1, adService.installs(splash.getPackageName()));
    }

    @Test
    public void consentDialogShowsPolicyAndAcceptStoresItAndRoutesOn() throws Exception {
        serve(SAMPLE_ADS);
        // No privacy flag is stored, so the 700 ms mark shows the consent dialog instead of
        // routing.
        Ads_SplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView policy = dialog.findViewById(R.id.webView);
        assertEquals(Pearl_Const.PRIVACY_POLICY, shadowOf(policy).getLastLoadedUrl());
        assertNull(nextActivity(splash));

        // Accept stores flag 1 and then routes as with stored consent, here to AdActivityFirst.
        dialog.findViewById(R.id.buttonAccept).performClick();
        assertEquals(1, Constant.getprivacypolocy(splash));
        assertEquals(AdActivityFirst.class.getName(), nextActivity(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void policyErrorShowsAlertAndDeclineFinishesWithoutNextActivity() throws Exception {
        serve(SAMPLE_ADS);
        Ads_SplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView policy = dialog.findViewById(R.id.webView);
        // Calls the client's error callback directly, as if loading the policy failed with code -2
        // and this description.
        shadowOf(policy).getWebViewClient().onReceivedError(policy, -2, "net::ERR_NAME_NOT_RESOLVED", Pearl_Const.PRIVACY_POLICY);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Error", ((TextView) alert.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());

        // Decline finishes without starting any activity and leaves the privacy flag at its unset
        // value 0.
        dialog.findViewById(R.id.buttonDecline).performClick();
        assertTrue(splash.isFinishing());
        assertNull(nextActivity(splash));
        assertEquals(0, Constant.getprivacypolocy(splash));
    }
}
