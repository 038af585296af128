// Stand-in for the old Android support library's ContextCompat (not served by Maven Central in a
// version that has these members): hands on to the platform's own call.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {
	public static int checkSelfPermission(Context context, String permission) {
		return context.checkPermission(permission, Process.myPid(), Process.myUid());
	}
}
