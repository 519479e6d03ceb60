/*
 * Shared string constants: page addresses that each end in an empty "group=" parameter, an
 * analytics tracking placeholder, SharedPreferences key names, and a date pattern. PUBLICKEY is
 * the key under which Security stores and reads the public key.
 */
package com.welsavel.utils;

public class Constants {
	/**
	 * Each of these addresses ends with "group=", so any value concatenated onto the string
	 * becomes that parameter's value.
	 */
	public static final String GETTING_PREGNANT_URL = "http://www.vendor.example/prenatal/getting-pregnant.php?referrer=mobileapps&camp=ovulationcalc&group=";
	public static final String TERMS_URL = "http://www.vendor.example/disclaimer.php?referrer=mobileapps&camp=ovulationcalc&group=";
	public static final String URL_SURE_BABY = "http://www.vendor.example?referrer=mobileapps&camp=ovulationcalc&group=";
	public static final String ANALYTICS = "YOUR_ANALYTICS_TRACKING_ID";

	public static final String PREF_APPVERSION = "app_version";

	public static final String KEY_URL = "key_url";
	public static final String KEY_APPID = "app_id";
	public static final String KEY_LAST_PERIOD = "last_period";
	public static final String KEY_CYCLE = "cycle";
	public static final String KEY_SUCCESSFUL_RATED = "successfully_rated";

	public static final String FIRST_TIME = "first_time";
	public static final String FIRST_VISIBLE = "first_visible";
	public static final String SECOND_TIME = "second_time";
	public static final String SECOND_VISIBLE = "second_visible";
	/**
	 * Pattern for a full month name, a two-digit day and a four-digit year.
	 */
	public static final String PASSEDINDATEFORMAT = "MMMM dd, yyyy";
	public static final String PUBLICKEY = "PublicKey";
}
