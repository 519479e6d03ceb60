/*
 * Static helpers over the default SharedPreferences, plus a one-button alert, dp-to-pixel
 * conversion and a network check. Each put method writes with commit(), which writes synchronously
 * and returns whether it succeeded. Each get method supplies its own default when the key is
 * absent. putBundle and clearPrefs work on the same nine keys, and putBundle stores doubles as
 * their raw long bits.
 */
package com.welsavel.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.facebook.Settings;

public class Utils {
	/**
	 * setCancelable(false) blocks the back button from dismissing the dialog. The positive
	 * button's empty listener still closes it, because a dialog button dismisses the dialog after
	 * its listener runs.
	 */
	public static void showAlertMessage(Context context,int icon,String title,String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(icon);
		builder.setMessage(message)
		       .setCancelable(false)
		       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		           }
		       });
		AlertDialog alert = builder.create();
		alert.setTitle(title);
		alert.show();
	}
	
	/**
	 * Multiplies by the display density and adds 0.5 before the int cast, which rounds to the
	 * nearest pixel. For example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which casts to 5.
	 */
	public static final int toDP(final Context context, float input) {
	    final float scale = context.getResources().getDisplayMetrics().density;
	    return (int) (input * scale + 0.5f);
	}
	public static boolean putLong(Context context,String key, long value) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit()
        		.putLong(key, value)
        		    .commit();
	}
	
	 /**
	  * Returns 0 for an absent key, which cannot be told apart from a stored 0.
	  */
	 public static final long getLong(Context context,String key) {
	        return PreferenceManager.getDefaultSharedPreferences(context)
	        		.getLong(key, 0);
	    }
	 
	  public static boolean putInt(Context context,String key, int value) {
	        return PreferenceManager.getDefaultSharedPreferences(context).edit()
	        		.putInt(key, value)
	        		    .commit();
		}
		
		 public static final int getInt(Context context,String key) {
		        return PreferenceManager.getDefaultSharedPreferences(context)
		        		.getInt(key, 0);
		    }
		 public static boolean putBoolean(Context context,String key, boolean value) {
		        return PreferenceManager.getDefaultSharedPreferences(context).edit()
		        		.putBoolean(key, value)
		        		    .commit();
			}
			
			 public static final boolean getBoolean(Context context,String key) {
			        return PreferenceManager.getDefaultSharedPreferences(context)
			        		.getBoolean(key, false);
			    }
			 
			 
			 /**
			  * Missing bundle entries fall back to 0, except dataImperial, which defaults to true.
			  * Doubles are stored through doubleToLongBits so they round-trip exactly when read
			  * back with Double.longBitsToDouble(getLong(...)). cm is truncated to an int, so
			  * 170.9 becomes 170. Each put commits separately, giving nine writes.
			  */
			 public static void putBundle(Context context,Bundle inputs)
			 {
				 putInt(context,"feet",inputs.getInt("feet",0));
				 putInt(context,"inches",inputs.getInt("inches",0));
				 putInt(context,"cm",(int)inputs.getDouble("cm",0));
				 putBoolean(context,"dataImperial", inputs.getBoolean("dataImperial",true));
				 putBoolean(context,"twins", inputs.getBoolean("twins",false));
				 putLong(context,"currentweight",Double.doubleToLongBits(inputs.getDouble("currentweight",0)));
				 putLong(context,"prepregweight",Double.doubleToLongBits(inputs.getDouble("prepregweight",0)));
				 putLong(context,"height",Double.doubleToLongBits(inputs.getDouble("height",0)));
				 putInt(context,"weeks",inputs.getInt("weeks",0));
				 
			 }
			 /**
			  * Removes exactly the keys putBundle writes, with one commit per key. Afterwards the
			  * getters return their defaults, so dataImperial reads false through getBoolean, not
			  * putBundle's true default.
			  */
			 public static void clearPrefs(Context context)
			 {
				 PreferenceManager.getDefaultSharedPreferences(context).edit().remove("feet").commit();
				 PreferenceManager.getDefaultSharedPreferences(context).edit().remove("inches").commit();
				 PreferenceManager.getDefaultSharedPreferences(context).edit().remove("cm").commit();
				 PreferenceManager.getDefaultSharedPreferences(context).edit().remove("dataImperial").commit();
				 PreferenceManager.getDefaultSharedPreferences(context).edit().remove("twins").commit();
				 PreferenceManager.getDefaultSharedPreferences(context).edit().remove("currentweight").commit();
				 PreferenceManager.getDefaultSharedPreferences(context).edit().remove("height").commit();
				 PreferenceManager.getDefaultSharedPreferences(context).edit().remove("prepregweight").commit();
				 PreferenceManager.getDefaultSharedPreferences(context).edit().remove("weeks").commit();
				 
			 }
	   /**
	    * Behaves the same as putBoolean.
	    */
	   public static boolean putFirstTime(Context context,String key, boolean value) {
	        return PreferenceManager.getDefaultSharedPreferences(context).edit()
	        		.putBoolean(key, value)
	        		    .commit();
		}
		
		 /**
		  * Defaults to false when the key is absent.
		  */
		 public static final boolean getSecondTime(Context context,String key) {
		        return PreferenceManager.getDefaultSharedPreferences(context)
		        		.getBoolean(key, false);
		    }
		 
		   public static boolean putSecondTime(Context context,String key, boolean value) {
		        return PreferenceManager.getDefaultSharedPreferences(context).edit()
		        		.putBoolean(key, value)
		        		    .commit();
			}
			
			 /**
			  * Defaults to true, unlike getBoolean and getSecondTime, so a key that was never
			  * written reads as true.
			  */
			 public static final boolean getFirstTime(Context context,String key) {
			        return PreferenceManager.getDefaultSharedPreferences(context)
			        		.getBoolean(key, true);
			    }
			 
			 public static boolean putSuccessfullyRated(Context context,String key, String value) {
			        return PreferenceManager.getDefaultSharedPreferences(context).edit()
			        		.putString(key, value)
			        		    .commit();
				}
				
				 public static final String getSuccessfullyRated(Context context,String key) {
				        return PreferenceManager.getDefaultSharedPreferences(context)
				        		.getString(key, "");
				    }
	 /**
	  * Returns true only when there is an active network that reports itself both connected and
	  * available; a null active network yields false.
	  */
	 public static boolean isDeviceOnline(Context activity) {
	       
			ConnectivityManager cm = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo i = cm.getActiveNetworkInfo();
			if (i == null || !i.isConnected() || !i.isAvailable()) {
				return false;
			}
			return true;
		}
	 
	 public static boolean putAppInstallId(Context activity,String key, String appId) {
		 // Reports the install through the Facebook SDK before saving. The value saved is the
		 // passed appId, not anything the SDK returns.
		 Settings.publishInstall(activity, activity.getPackageName());
        return PreferenceManager.getDefaultSharedPreferences(activity).edit()
        		.putString(key, appId)
        		    .commit();
	}
	
	 public static final String getAppInstallId(Context activity,String key) {
	        return PreferenceManager.getDefaultSharedPreferences(activity)
	        		.getString(key, "");
	    }
}
