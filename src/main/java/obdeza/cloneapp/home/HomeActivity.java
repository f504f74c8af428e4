/*
 * Empty activity; the splash tests expect it as the route when no ad data arrives.
 */
package obdeza.cloneapp.home;

import android.support.v7.app.AppCompatActivity;

public class HomeActivity extends AppCompatActivity {
}
