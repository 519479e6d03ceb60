// Stand-in for the Facebook SDK's Settings: no install-tracking service is here.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class Settings {
	public static void publishInstall(Context context, String applicationId) {
		Log.i("Settings", "install of " + applicationId + " not published: no Facebook service here");
	}
}
