// Stand-in for the full-screen ad: no ad network is here, so showAd only logs.
package com.example.ads;

import android.util.Log;

public class FullScreenAd {
	public void showAd() {
		Log.i("FullScreenAd", "no ad network: full-screen ad not shown");
	}
}
