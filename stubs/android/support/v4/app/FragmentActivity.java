// Stand-in for the old Android support library's FragmentActivity: the platform Activity, whose
// own fragment manager holds the layout's fragments.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
