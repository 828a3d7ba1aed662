package com.brilavan.framework.iap;

public class IapManager {

	/** Told how a purchase ended. */
	public interface PurchaseListener {
		void onPurchaseComplete(Purchase purchase);

		void onPurchaseError(IabResult result);
	}
}
