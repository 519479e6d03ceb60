/*
 * Stores the user's imperial-or-metric choice in private shared preferences and offers static
 * helpers to convert weight and length values and round the results.
 */
package com.welsavel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class LayoutExtras {
    
    public static boolean isImperial(Context context){
    	SharedPreferences settings = context.getSharedPreferences("WeightGainPreferences", Activity.MODE_PRIVATE);
    	// Returns true, meaning imperial, until setImperial has stored a value.
    	return settings.getBoolean(settingKeyStore, isImperialDefault);
    }
    
    public static void setImperial(boolean isImperial, Context context){
		SharedPreferences settings = context.getSharedPreferences("WeightGainPreferences", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(settingKeyStore, isImperial);
		// commit writes to storage before returning, so the choice persists once this method ends.
		editor.commit();
	}
    
    //preference key and default for the unit system
    private static String settingKeyStore = "isImperial";
    private static boolean isImperialDefault = true;

	public static double toKgs(double lbs){
		return lbs * 0.45359237;
	}
	public static double toPounds(double kg){
		return kg * 2.20462262;
	}
	public static double toCm(double in){
		return in * 2.54;
	}
	public static double toInches(double cm){
		return cm * 0.393700787;
	}

	public static double roundNumber(double unrounded, double precision) {
		// Precision counts decimal places: 3.14159 with precision 2 becomes round(314.159) = 314,
		// then 314 / 100 = 3.14.
		return Math.round(unrounded*Math.pow(10,precision)) / (Math.pow(10,precision));
	}

}
