/*
 * Empty activity that Local_Interstitial starts on close or back, with FLAG_ACTIVITY_CLEAR_TOP.
 */
package obdeza.cloneapp.multipledualspace.pearl;

import android.support.v7.app.AppCompatActivity;

public class AdActivityClose extends AppCompatActivity {
}
