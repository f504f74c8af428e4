/*
 * Inflates the ads_more_apps_item layout and checks that Ads_MoreApps_Holder keeps references to
 * the very views inside it, and that building the holder leaves the app name view selected.
 */
package obdeza.cloneapp.multipledualspace.pearl;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import dualspace.cloneapp.multipledualspace.pearl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Ads_MoreApps_HolderTest {

    @Test
    public void bindsTheItemViewsAndSelectsTheName() {
        // With a null parent the returned view is the item root itself, so it can be compared
        // directly below.
        View item = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.ads_more_apps_item, null);
        Ads_MoreApps_Holder holder = new Ads_MoreApps_Holder(item);
        assertSame(item.findViewById(R.id.appicon), holder.appicon);
        assertSame(item.findViewById(R.id.appname), holder.appname);
        // rel_cardList is the item root, not a child looked up by id.
        assertSame(item, holder.rel_cardList);
        assertSame(item.findViewById(R.id.llmain_ad), holder.llmain_ad);
        assertSame(item.findViewById(R.id.adthumb), holder.mAdthumb);
        assertTrue(holder.appname.isSelected());
    }
}
