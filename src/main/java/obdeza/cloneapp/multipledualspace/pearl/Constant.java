/*
 * Stores two integer flags, privacy-policy consent and a permission flag, each in its own private
 * SharedPreferences file under the key "value". It also picks one of two ad unit IDs at random for
 * each ad type. The pickers read Pearl_Const at call time, so they return server-supplied IDs only
 * after Ads_SplashActivity's fetch has filled those fields; before that they return the empty
 * defaults.
 */
package obdeza.cloneapp.multipledualspace.pearl;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Constant {
    /**
     * These constants are preference file names, not keys; both files store their number under the
     * same key "value".
     */
    private static final String PRIVACY_POLICY = "setapi_key";
    private static final String PERMISSION = "permission_key";

    public static void setprivacypolocy(Context context, int value) {

        SharedPreferences settings = context.getSharedPreferences(PRIVACY_POLICY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("value", value);
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so an
        // immediate get sees the new value.
        editor.apply();
    }

    /**
     * Returns 0 when nothing was stored and also when reading throws. Ads_SplashActivity treats 0
     * as consent not yet given.
     */
    public static int getprivacypolocy(Context context) {
        try {
            SharedPreferences getSettings = context.getSharedPreferences(PRIVACY_POLICY, Context.MODE_PRIVATE);
            return getSettings.getInt("value", 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void setPermission(Context context, int value) {
        SharedPreferences settings = context.getSharedPreferences(PERMISSION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("value", value);
        editor.apply();
    }

    public static int getPermission(Context context) {
        try {
            SharedPreferences getSettings = context.getSharedPreferences(PERMISSION, Context.MODE_PRIVATE);
            return getSettings.getInt("value", 0);
        } catch (Exception e) {
            return 0;
        }
    }


    public static String fb_native() {
        List<String> pList = new ArrayList<>();
        pList.add(Pearl_Const.FB_NATIVE_PUB_ID1);
        pList.add(Pearl_Const.FB_NATIVE_PUB_ID2);
        Random rand = new Random();
        // nextInt(2) returns 0 or 1 with equal chance, so each of the two IDs is returned about
        // half the time. A new Random is created on every call.
        int index = rand.nextInt(pList.size());
        return pList.get(index);
    }
public static String admob_native() {
        List<String> pList = new ArrayList<>();
        pList.add(Pearl_Const.ADMOB_NATIVE_PUB_ID1);
        pList.add(Pearl_Const.ADMOB_NATIVE_PUB_ID2);
        Random rand = new Random();
        int index = rand.nextInt(pList.size());
        return pList.get(index);
    }
    public static String fb_interetial() {
        List<String> pList = new ArrayList<>();
        pList.add(Pearl_Const.FB_INTRESTITIAL_AD_PUB_ID1);
        pList.add(Pearl_Const.FB_INTRESTITIAL_AD_PUB_ID2);
        Random rand = new Random();
        int index = rand.nextInt(pList.size());
        return pList.get(index);
    }

    public static String admob_interetial() {
        List<String> pList = new ArrayList<>();
        pList.add(Pearl_Const.ADMOB_INTRESTITIAL_AD_PUB_ID1);
        pList.add(Pearl_Const.ADMOB_INTRESTITIAL_AD_PUB_ID2);
        Random rand = new Random();
        int index = rand.nextInt(pList.size());
        return pList.get(index);
    }
}
