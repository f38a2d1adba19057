// Stand-in for the Pushe push-notification client, which no registry here serves: it connects to
// no push service and receives nothing; it only lets the app's start-up call run.
package co.ronash.pushe;

import android.content.Context;
import android.util.Log;

public class Pushe {

	public static void initialize(Context context, boolean showDialog) {
		Log.i("Pushe", "stand-in: no push service for " + context.getPackageName());
	}
}
