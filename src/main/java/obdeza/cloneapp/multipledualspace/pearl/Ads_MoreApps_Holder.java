/*
 * Looks up the views of one promoted-app row once, so a RecyclerView adapter can bind entries
 * without searching the layout again.
 */
package obdeza.cloneapp.multipledualspace.pearl;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dualspace.cloneapp.multipledualspace.pearl.R;

public class Ads_MoreApps_Holder extends RecyclerView.ViewHolder {

    public TextView appname;
    public ImageView appicon;
    public LinearLayout rel_cardList;
    /**
     * The constructor assigns only mAdthumb from this pair; mBorderimg stays null unless a caller
     * sets it.
     */
    public ImageView mBorderimg, mAdthumb;
    public RelativeLayout llmain_ad ;
    
    public Ads_MoreApps_Holder(View itemView) {
        super(itemView);
        appicon = itemView.findViewById(R.id.appicon);
        appname = itemView.findViewById(R.id.appname);
        rel_cardList = itemView.findViewById(R.id.rel_cardList);
        llmain_ad = itemView.findViewById(R.id.llmain_ad);
        mAdthumb = itemView.findViewById(R.id.adthumb);
        // Selecting the name view lets a TextView configured for marquee scroll long names. If the
        // layout lacks the appname id, findViewById returns null and this call throws.
        appname.setSelected(true);
    }
}
