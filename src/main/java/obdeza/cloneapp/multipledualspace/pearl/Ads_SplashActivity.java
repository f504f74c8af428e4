/*
 * Splash screen that fetches this package's ad unit IDs from a remote ad service, stores them in
 * Pearl_Const's static fields, and then routes the user onward. onCreate starts AdIDExitFetch on a
 * background thread. Its onPostExecute initializes MobileAds and calls nextActivity, which waits
 * 700 ms and then either shows a privacy-policy consent dialog or opens AdActivityFirst or
 * HomeActivity, depending on the server's is_ad_screen_active value. Network and JSON errors are
 * caught and ignored, so navigation still happens with whatever Pearl_Const already held. On the
 * first launch only, UpdateDownloadCounter also posts the package name to a counter endpoint.
 */
package obdeza.cloneapp.multipledualspace.pearl;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import dualspace.cloneapp.multipledualspace.pearl.R;

import obdeza.cloneapp.home.HomeActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Ads_SplashActivity extends AppCompatActivity {

    private TextView tvversion;
    /**
     * Receives the raw body of the download-counter response; it is written on the counter task's
     * background thread.
     */
    String result = "";
    private SharedPreferences sharedPreferences;
    /**
     * Key of a boolean in the package-named preferences file that records that a first launch has
     * happened.
     */
    private static String INSTALL_PREF = "install_pref_infius";
    /**
     * The activity itself, kept so the background fetch can read the package name.
     */
    private Ads_SplashActivity mContext;

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    public static final String HOST_URL = "http://adservice.example/prank_adservice/";
    private int theme;
    /**
     * Set from the fetch's JSON "success" field on the background thread; only the value 1 leads
     * to Pearl_Const being updated.
     */
    private int success = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = Ads_SplashActivity.this;

        StartAppAd.disableSplash();
        // This task's completion is the only path to nextActivity, so the splash screen advances
        // only after the fetch returns or fails.
        new AdIDExitFetch().execute();

        tvversion = findViewById(R.id.tvversion);

        // If the package info cannot be read, the error is only logged and the version text keeps
        // its layout default.
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pinfo.versionName;
            tvversion.setText(String.valueOf(versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // checkNewInstall returns false on the very first launch, because the flag is absent then,
        // so the counter runs once per install. Every later launch returns true and skips it.
        if (!checkNewInstall()) {
            new UpdateDownloadCounter().execute();
        }
    }

    /**
     * Returns the stored flag as it was before this call and sets it to true if it was missing.
     * The first call returns false and every later call returns true.
     */
    private boolean checkNewInstall() {
        SharedPreferences mPref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        boolean value = mPref.getBoolean(INSTALL_PREF, false);
        if (!value) {
            // commit writes synchronously, so the flag is already stored when onCreate decides
            // whether to start the counter task.
            mPref.edit().putBoolean(INSTALL_PREF, true).commit();
        }
        return value;
    }

    /**
     * Posts the routing step to the main thread with a 700 ms delay, so the splash screen stays
     * visible briefly even when the fetch finishes at once.
     */
    public void nextActivity() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A stored value of 0 means consent has not been given yet. The getter also
                // returns 0 on any read error, so that case shows the dialog too.
                if (Constant.getprivacypolocy(Ads_SplashActivity.this) == 0) {
                    Dialog dialog = new Dialog(Ads_SplashActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.ads_custom_dialog);
                    // With cancel and outside-touch dismissal disabled, the user can leave the
                    // dialog only through Accept or Decline.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);

                    Window window = dialog.getWindow();
                    window.setBackgroundDrawableResource(android.R.color.transparent);

                    Button yes = window.findViewById(R.id.buttonAccept);
                    Button no = window.findViewById(R.id.buttonDecline);
                    WebView webView1 = window.findViewById(R.id.webView);
                    webView1.getSettings().setJavaScriptEnabled(true);
                    webView1.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                    AlertDialog alertDialog = new AlertDialog.Builder(Ads_SplashActivity.this).create();
                    // The progress dialog is shown right away and is dismissed in onPageFinished
                    // once the policy page has loaded.
                    final ProgressDialog progressBar = ProgressDialog.show(Ads_SplashActivity.this, "Please Wait...", "Loading...");
                    webView1.setWebViewClient(new WebViewClient() {
                        // Returning true after loading the URL keeps every link the user taps
                        // inside this WebView instead of opening a browser.
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            Log.i("", "Processing webview url click...");
                            view.loadUrl(url);
                            return true; // then it is not handled by default action
                        }

                        public void onPageFinished(WebView view, String url) {
                            Log.i("", "Finished loading URL: " + url);
                            if (progressBar.isShowing()) {
                                progressBar.dismiss();
                            }
                        }

                        // Loading errors appear in the shared AlertDialog with the WebView's error
                        // description as the message.
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                            Log.e("", "Error: " + description);

                            alertDialog.setTitle("Error");
                            alertDialog.setMessage(description);
                            alertDialog.show();
                        }
                    });

                    webView1.loadUrl(Pearl_Const.PRIVACY_POLICY);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Declining finishes the splash without storing consent, so the dialog
                            // appears again on the next launch.
                            finish();
                        }
                    });
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Storing 1 makes later launches skip the dialog. The routing that
                            // follows matches the two branches below.
                            Constant.setprivacypolocy(Ads_SplashActivity.this, 1);
                            // The comparison is exact and case-sensitive. If the fetch failed, the
                            // field keeps its empty default and the user goes to HomeActivity.
                            if (Pearl_Const.AD_SCREEN_VISIBLE.equals("YES")) {
                                Intent intent = new Intent(Ads_SplashActivity.this, AdActivityFirst.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(Ads_SplashActivity.this, HomeActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
                    dialog.show();
                } else if (Pearl_Const.AD_SCREEN_VISIBLE.equals("YES")) {
                    Intent intent = new Intent(Ads_SplashActivity.this, AdActivityFirst.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(Ads_SplashActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 700);

    }


    /**
     * Runs on UpdateDownloadCounter's background thread. Any protocol or IO error is ignored, and
     * result keeps its previous value.
     */
    private void updateDownloadCounter() {

        // url to make request
        String url = Pearl_Const.HOST_URL + "updatedownloadcount.php";
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);

        try {
            // Add your data
            List nameValuePairs = new ArrayList();

            // The server gets the package name as the form field "packagename", URL-encoded in the
            // POST body.
            nameValuePairs.add(new BasicNameValuePair("packagename", getPackageName()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            result = EntityUtils.toString(response.getEntity());
            Log.i("updateDownloadCounter: ", getPackageName() + "");
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }

    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    /**
     * Async task class to get json by making HTTP call
     */
    public class AdIDExitFetch extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Posts the package name to the ad-ID endpoint and parses the JSON reply. Any network,
         * protocol or parse failure ends the method quietly and leaves Pearl_Const unchanged from
         * that point on.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            // Making a request to url and getting response
            String url = Pearl_Const.HOST_URL + "getalladswithadid.php";
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);

            try {
                // Add your data
                List nameValuePairs = new ArrayList(3);

                nameValuePairs.add(new BasicNameValuePair("packagename", mContext.getPackageName()));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                // Execute HTTP Post Request
                HttpResponse response = httpclient.execute(httppost);
                String responseString = EntityUtils.toString(response.getEntity());
                Log.i("getAdDataExit:", mContext.getPackageName() + "");
                Log.i("Response AdPopup: ", responseString + "");

                JSONObject jsonObj = new JSONObject(responseString);
                // getInt throws JSONException if "success" is missing or not numeric, which skips
                // every assignment below.
                success = jsonObj.getInt("success");
                if (success == 1) {
                    // The fields are assigned in order, and getString throws on the first missing
                    // key. For example, if "g_reward_ad_id" were absent, the five values above it
                    // would already be updated, while REWARD_VIDEO, the later IDs and
                    // StartAppSDK.init would be skipped.
                    JSONObject dataObject = jsonObj.getJSONObject("ad_data");
                    // This flag comes from the top-level object, not from ad_data. nextActivity
                    // compares it with "YES".
                    Pearl_Const.AD_SCREEN_VISIBLE = jsonObj.getString("is_ad_screen_active");
                    Pearl_Const.FB_NATIVE_PUB_ID1 = dataObject.getString("f_native_ad_id1");
                    Pearl_Const.FB_NATIVE_PUB_ID2 = dataObject.getString("f_native_ad_id2");
                    Pearl_Const.FB_INTRESTITIAL_AD_PUB_ID1 = dataObject.getString("f_interstial_ad_id1");
                    Pearl_Const.FB_INTRESTITIAL_AD_PUB_ID2 = dataObject.getString("f_interstial_ad_id2");
                    Pearl_Const.FB_BANNER_PUB_ID = dataObject.getString("f_banner_ad_id");
                    Pearl_Const.REWARD_VIDEO = dataObject.getString("g_reward_ad_id");
                    Pearl_Const.ADMOB_NATIVE_PUB_ID1 = dataObject.getString("g_native_ad_id1");
                    Pearl_Const.ADMOB_NATIVE_PUB_ID2 = dataObject.getString("g_native_ad_id2");
                    Pearl_Const.ADMOB_INTRESTITIAL_AD_PUB_ID1 = dataObject.getString("g_interstial_ad_id1");
                    Pearl_Const.ADMOB_INTRESTITIAL_AD_PUB_ID2 = dataObject.getString("g_interstial_ad_id2");
                    // APP_ID receives the g_banner_ad_id value, and onPostExecute passes it to
                    // MobileAds.initialize.
                    Pearl_Const.APP_ID = dataObject.getString("g_banner_ad_id");
                    Pearl_Const.START_APP_ID = dataObject.getString("start_app_id");
                    // The StartApp SDK is initialized only after a successful reply that contains
                    // every key above, using the start_app_id just received.
                    StartAppSDK.init(Ads_SplashActivity.this, Pearl_Const.START_APP_ID, true);
                }

            } catch (ClientProtocolException e) {

            } catch (IOException e) {

            } catch (JSONException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            MobileAds.initialize(Ads_SplashActivity.this, Pearl_Const.APP_ID);
            nextActivity();
        }
    }


    /**
     * Async task class to report the download count by making HTTP call
     */
    private class UpdateDownloadCounter extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Moves the blocking HTTP call off the main thread; the pre and post hooks add nothing
            // beyond the base class.
            updateDownloadCounter();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }

    }
}
