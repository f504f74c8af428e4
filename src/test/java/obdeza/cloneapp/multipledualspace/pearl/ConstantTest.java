/*
 * Checks Constant's two stored integer flags, privacy and permission, and its four pickers, each
 * choosing between a pair of Pearl_Const ids. The flags are written and read through a Context;
 * the pickers read the static id fields, which the test sets first and resetIds empties after each
 * test.
 */
package obdeza.cloneapp.multipledualspace.pearl;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConstantTest {

    @After
    public void resetIds() {
        Pearl_Const.FB_NATIVE_PUB_ID1 = Pearl_Const.FB_NATIVE_PUB_ID2 = "";
        Pearl_Const.ADMOB_NATIVE_PUB_ID1 = Pearl_Const.ADMOB_NATIVE_PUB_ID2 = "";
        Pearl_Const.FB_INTRESTITIAL_AD_PUB_ID1 = Pearl_Const.FB_INTRESTITIAL_AD_PUB_ID2 = "";
        Pearl_Const.ADMOB_INTRESTITIAL_AD_PUB_ID1 = Pearl_Const.ADMOB_INTRESTITIAL_AD_PUB_ID2 = "";
    }

    @Test
    public void storedFlagsReadBackApartAndUnsetReadsZero() {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh application has neither flag stored, and both getters give 0.
        assertEquals(0, Constant.getprivacypolocy(context));
        assertEquals(0, Constant.getPermission(context));

        // Setting one flag must leave the other unchanged, showing they are stored apart.
        Constant.setprivacypolocy(context, 1);
        assertEquals(1, Constant.getprivacypolocy(context));
        assertEquals(0, Constant.getPermission(context));

        Constant.setPermission(context, 2);
        assertEquals(2, Constant.getPermission(context));
        assertEquals(1, Constant.getprivacypolocy(context));
    }

    @Test
    public void eachPickerReturnsBothOfItsOwnIdsAtRandom() {
        Pearl_Const.FB_NATIVE_PUB_ID1 = "fn1";
        Pearl_Const.FB_NATIVE_PUB_ID2 = "fn2";
        Pearl_Const.ADMOB_NATIVE_PUB_ID1 = "an1";
        Pearl_Const.ADMOB_NATIVE_PUB_ID2 = "an2";
        Pearl_Const.FB_INTRESTITIAL_AD_PUB_ID1 = "fi1";
        Pearl_Const.FB_INTRESTITIAL_AD_PUB_ID2 = "fi2";
        Pearl_Const.ADMOB_INTRESTITIAL_AD_PUB_ID1 = "ai1";
        Pearl_Const.ADMOB_INTRESTITIAL_AD_PUB_ID2 = "ai2";
        assertEquals(Set.of("fn1", "fn2"), picks(Constant::fb_native));
        assertEquals(Set.of("an1", "an2"), picks(Constant::admob_native));
        assertEquals(Set.of("fi1", "fi2"), picks(Constant::fb_interetial));
        assertEquals(Set.of("ai1", "ai2"), picks(Constant::admob_interetial));
    }

    /**
     * Calls the picker 100 times and keeps the distinct results; with even odds, missing one id
     * has chance 2 × 0.5^100, so both ids are expected.
     */
    private static Set<String> picks(Supplier<String> picker) {
        Set<String> picked = new HashSet<>();
        for (int i = 0; i < 100; i++) {
            picked.add(picker.get());
        }
        return picked;
    }
}
