// Replacement for the AppRater rating prompt: counts launches and keeps the first launch's date;
// once both thresholds are met it asks for a rating, up to the given number of prompts.
package com.tsavo.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater {

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private static int sDaysUntilPrompt;
	private static int sLaunchesUntilPrompt;
	private static int sPromptsToShow;
	private static String sMessageText;

	public static void setDaysUntilPrompt(int days) {
		sDaysUntilPrompt = days;
	}

	public static void setLaunchesUntilPrompt(int launches) {
		sLaunchesUntilPrompt = launches;
	}

	public static void setPromptsToShow(int prompts) {
		sPromptsToShow = prompts;
	}

	public static void setMessageText(String text) {
		sMessageText = text;
	}

	public static void app_launched(final Context context, final String packageName) {
		final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("declined", false))
			return;
		final long now = System.currentTimeMillis();
		final long launches = prefs.getLong("launches", 0) + 1;
		final long firstLaunch = prefs.getLong("first_launch", now);
		final int prompts = prefs.getInt("prompts", 0);
		final boolean prompt = launches >= sLaunchesUntilPrompt
				&& now - firstLaunch >= sDaysUntilPrompt * DAY_MILLIS && prompts < sPromptsToShow;
		prefs.edit().putLong("launches", launches).putLong("first_launch", firstLaunch)
				.putInt("prompts", prompt ? prompts + 1 : prompts).commit();
		if (!prompt)
			return;
		new AlertDialog.Builder(context).setMessage(sMessageText)
		.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				context.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + packageName)));
			}
		})
		.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				prefs.edit().putBoolean("declined", true).commit();
			}
		}).show();
	}
}
