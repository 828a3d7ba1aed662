package com.brilavan.framework.iap;

/** A completed purchase, with the store's signature of it. */
public class Purchase {

	String mSignature;

	public Purchase(String signature) {
		mSignature = signature;
	}

	public String getSignature() {
		return mSignature;
	}
}
