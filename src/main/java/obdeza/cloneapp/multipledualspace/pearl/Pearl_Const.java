/*
 * Process-wide mutable settings for the ad code: the service base URL, the policy page, two
 * switches, and ad unit IDs that start empty until Ads_SplashActivity's fetch fills them.
 */
package obdeza.cloneapp.multipledualspace.pearl;

public class Pearl_Const {

    public static String HOST_URL = "http://adservice.example/prank_adservice/";
    public static String PRIVACY_POLICY = "https://policy.example/2019/08/privacy-policy.html";
    public static boolean is_Ads_Active = true;
    /**
     * Local_Interstitial reads the interstitial list only while this is true; with the default
     * false it shows its toast instead.
     */
    public static boolean local_intertial = false;
    /**
     * Set from the fetch's is_ad_screen_active value; only the exact string "YES" sends the splash
     * screen to AdActivityFirst.
     */
    public static String AD_SCREEN_VISIBLE = "";
    public static String FB_NATIVE_PUB_ID1 = "";
    public static String FB_NATIVE_PUB_ID2 = "";
    public static String FB_INTRESTITIAL_AD_PUB_ID1 = "";
    public static String FB_INTRESTITIAL_AD_PUB_ID2 = "";
    public static String FB_BANNER_PUB_ID = "";
    public static String REWARD_VIDEO = "";
    /**
     * Filled from the server's g_banner_ad_id value and used to initialize MobileAds.
     */
    public static String APP_ID = "";
    public static String ADMOB_NATIVE_PUB_ID1 = "";
    public static String ADMOB_NATIVE_PUB_ID2 = "";
    public static String ADMOB_INTRESTITIAL_AD_PUB_ID1 = "";
    public static String ADMOB_INTRESTITIAL_AD_PUB_ID2 = "";
    public static String ADMOB_BANNER_PUB_ID = "";
    public static String START_APP_ID = "";


}
