/*
 * Derives a request key by SHA-1 hashing the stored public key joined with a secret string
 * resource, and stores that public key in the default SharedPreferences. Until savePublicKey has
 * run, getSecretPassword hashes the empty default key together with the secret.
 */
package com.welsavel.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.welsavel.R;

import java.security.MessageDigest;

public class Security {
	private Context mContext;
	private String mSecretToken;
	public Security (Context context) {
		mContext = context;
		mSecretToken = context.getResources().getString(R.string.secretKey);
	}
	
	public String getSecretPassword() {
		String passwordToHash = "";
		try {
			// Any failure, such as SHA-1 being unavailable, is swallowed, so the caller gets an
			// empty string rather than an exception.
			passwordToHash = shaSum((getPublicKey() + mSecretToken).getBytes());
		} catch (Exception e) { }

		return passwordToHash;
	}
	
	private String getPublicKey() {
		return PreferenceManager.getDefaultSharedPreferences(mContext).getString(
				Constants.PUBLICKEY, "");
	}
	
	public void savePublicKey (String publicKey) {
		// commit() writes synchronously, so a getSecretPassword call made right after this sees
		// the new key.
		PreferenceManager.getDefaultSharedPreferences(mContext).edit()
		.putString(Constants.PUBLICKEY, publicKey).commit();
	}
	
	private String shaSum(byte[] convertme) throws Exception {
	    MessageDigest md = MessageDigest.getInstance("SHA-1");
	    return byteArrayToHexString(md.digest(convertme));
	}

	private static String byteArrayToHexString(byte[] b) throws Exception {
	  String result = "";
	  for (int i=0; i < b.length; i++) {
	    // Adding 0x100 always gives three hex digits, and substring(1) drops the leading 1; for
	    // example, byte 0x0a gives "10a" and then "0a". Each byte yields two digits, so a 20-byte
	    // SHA-1 digest becomes 40 characters.
	    result +=
	          Integer.toString( ( b[i] & 0xff ) + 0x100, 16).substring( 1 );
	  }
	  return result;
	}
}
