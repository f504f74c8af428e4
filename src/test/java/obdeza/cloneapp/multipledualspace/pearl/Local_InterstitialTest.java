package obdeza.cloneapp.multipledualspace.pearl;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import dualspace.cloneapp.multipledualspace.pearl.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Local_InterstitialTest {

    /**
     * Must match the intent registered below exactly, data included, for the browser entry to
     * resolve it.
     */
    private static final String STORE_PAGE = "http://play.google.com/store/apps/details?id=com.example.ad";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void resetAd() {
        Pearl_Const.local_intertial = false;
        Ads_MoreApps.setArrAdDataInterstitial(new ArrayList<>());
    }

    @Test
    public void showsAdImageAndTapOpensStoreOrElseItsWebPage() throws Exception {
        // A real 12×7 PNG, so the width check below proves this file was decoded and shown.
        File icon = folder.newFile("icon.png");
        ImageIO.write(new BufferedImage(12, 7, BufferedImage.TYPE_INT_RGB), "png", icon);
        Ads_MoreApps ad = new Ads_MoreApps();
        ad.setApp_icon(Uri.fromFile(icon).toString());
        ad.setPackage_name("com.example.ad");
        Ads_MoreApps.setArrAdDataInterstitial(new ArrayList<>(List.of(ad)));
        Pearl_Const.local_intertial = true;

        Local_Interstitial screen = Robolectric.buildActivity(Local_Interstitial.class).setup().get();
        ImageView image = screen.findViewById(R.id.imgad);
        // The icon may arrive asynchronously, so each of up to 500 rounds sleeps 20 ms and moves
        // the looper 50 ms until a drawable appears, about 10 s real at most.
        for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Width 12 matches the PNG written above, showing the image was not scaled.
        assertEquals(12, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        image.performClick();
        assertEquals("market://details?id=com.example.ad", shadowOf(screen).getNextStartedActivity().getDataString());

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        // Only the store page gets a handler; with checkActivities(true) the market intent now
        // fails, and the second tap must start STORE_PAGE.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        image.performClick();
        assertEquals(STORE_PAGE, shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutAdToastsLoadingAndCloseOrBackStartAdActivityClose() {
        // This test sets no ad, so the screen shows the loading toast.
        Local_Interstitial screen = Robolectric.buildActivity(Local_Interstitial.class).setup().get();
        assertEquals("Ads is loading", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.close).performClick();
        assertClosedTo(shadowOf(screen).getNextStartedActivity());
        // Back must act like close and start AdActivityClose again.
        screen.onBackPressed();
        assertClosedTo(shadowOf(screen).getNextStartedActivity());
    }

    private static void assertClosedTo(Intent intent) {
        assertEquals(AdActivityClose.class.getName(), intent.getComponent().getClassName());
        // The flags must equal FLAG_ACTIVITY_CLEAR_TOP exactly, so any extra flag fails.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
    }
}
