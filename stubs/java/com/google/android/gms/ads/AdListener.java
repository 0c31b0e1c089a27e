// Stand-in for the AdMob SDK's AdListener: the events an interstitial reports to the app.
// The stand-in ad service only ever reports onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
