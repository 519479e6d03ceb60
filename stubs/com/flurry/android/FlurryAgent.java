// Stand-in for the Flurry analytics agent: no analytics service is here, so events go to the
// Android log.
package com.flurry.android;

import android.util.Log;

public class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	public static void onPageView() {
		Log.i(TAG, "page view");
	}

	public static void logEvent(String eventId) {
		Log.i(TAG, "event: " + eventId);
	}
}
