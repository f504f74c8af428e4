/*
 * Full-screen activity that shows the first entry of Ads_MoreApps' interstitial list as an image
 * and opens that app's store page when the image is tapped. It reads the list only when
 * Pearl_Const.local_intertial is true; otherwise it shows a toast and a blank ad image. Both the
 * close button and Back start AdActivityClose with FLAG_ACTIVITY_CLEAR_TOP instead of simply
 * finishing this activity.
 */
package obdeza.cloneapp.multipledualspace.pearl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import dualspace.cloneapp.multipledualspace.pearl.R;

import java.util.ArrayList;

public class Local_Interstitial extends AppCompatActivity {
    private ImageView mClose, mAdimg;
    private String app_icon, app_name, package_name;
    private ArrayList<Ads_MoreApps> intertialData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_interstitial);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mAdimg = findViewById(R.id.imgad);
        // When this flag is true, the interstitial list must hold at least one entry, or get(0)
        // throws IndexOutOfBoundsException.
        if (Pearl_Const.local_intertial) {

            intertialData = Ads_MoreApps.getArrAdDataInterstitial();
            // Picasso treats the app_icon string as an image address and loads it into the view
            // asynchronously.
            Picasso.with(this).load(intertialData.get(0).getApp_icon()).into(mAdimg);
            mAdimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the package name affects the result, because gotoAppStore ignores its
                    // name argument.
                    gotoAppStore(intertialData.get(0).getApp_name(), intertialData.get(0).getPackage_name());
                }
            });

        } else {
            Toast.makeText(this, "Ads is loading", Toast.LENGTH_SHORT).show();
        }
        mClose = findViewById(R.id.close);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Local_Interstitial.this, AdActivityClose.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    private void gotoAppStore(String name, String packageName) {
        try {
            // First tries the store app's own URI scheme. If no installed activity can handle it,
            // the catch opens the same details page over the web.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {

            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + packageName)));
        }

    }

    /**
     * super is not called, so Back does not finish this activity; it opens AdActivityClose above
     * it, as the close button does.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Local_Interstitial.this, AdActivityClose.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
