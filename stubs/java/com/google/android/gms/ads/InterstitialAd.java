// Stand-in for the AdMob SDK's InterstitialAd: an ad service that never serves an ad.
// Every load fails (no fill) and is reported on the main looper; isLoaded() stays false.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	/**
	 * The code passed to onAdFailedToLoad: there was no ad to serve.
	 */
	private static final int ERROR_CODE_NO_FILL = 3;

	private AdListener adListener;
	private String adUnitId = "";
	private boolean loading = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	/**
	 * The request is answered later on the main looper, like a network answer: no ad.
	 */
	public void loadAd(AdRequest request) {
		// The unit id is neither checked nor used here, whereas the SDK's loadAd throws
		// IllegalStateException when setAdUnitId was not called first.
		loading = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loading = false;
				if (adListener != null) adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
			}
		});
	}

	public boolean isLoading() {
		return loading;
	}

	public boolean isLoaded() {
		return false;
	}

	/**
	 * Nothing is ever loaded, so there is nothing to show.
	 */
	public void show() {
	}
}
