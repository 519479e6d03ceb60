// Stand-in for the Crittercism crash-report agent: no crash-report service is here.
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

public class Crittercism {
	public static void init(Context context, String appId) {
		Log.i("Crittercism", "crash reports not sent: no crash-report service here");
	}
}
