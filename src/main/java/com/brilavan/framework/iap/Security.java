package com.brilavan.framework.iap;

import android.util.Base64;

public class Security {

	/** The signature's bytes in Base64, on one line. */
	public static String encodeSig(String signature) {
		return Base64.encodeToString(signature.getBytes(), Base64.NO_WRAP);
	}
}
