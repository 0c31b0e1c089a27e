// Stand-in for the native full-screen interstitial view (an AdMob native ad shown over the whole
// screen): it never has an ad. A load reports failure through the interface, isNativeAdLoaded()
// stays false and the view stays hidden.
package com.nativeads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AdMobNativeFullScreenInterstitial extends FrameLayout {

	public interface AdMobNativeFullScreenInterface {
		void onInterstitialLoaded();
		void onInterstitalShown();
		void onInterstitialClosed();
		void OnNativeOpened();
		void onInterstitialFailedToLoad();
	}

	private AdMobNativeFullScreenInterface adMobNativeFullScreenInterface;
	private Handler handler = new Handler(Looper.getMainLooper());

	public AdMobNativeFullScreenInterstitial(Context context) {
		super(context);
		setVisibility(View.GONE);
	}

	public AdMobNativeFullScreenInterstitial(Context context, AttributeSet attrs) {
		super(context, attrs);
		// No ad is ever shown, so the view never covers the screen.
		setVisibility(View.GONE);
	}

	public void setAdMobNativeFullScreenInterface(AdMobNativeFullScreenInterface nativeInterface) {
		adMobNativeFullScreenInterface = nativeInterface;
	}

	/**
	 * The answer comes later on the main looper, like a network answer: no ad.
	 */
	public void LoadNativeAd(Activity activity, String adUnitId) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (adMobNativeFullScreenInterface != null) adMobNativeFullScreenInterface.onInterstitialFailedToLoad();
			}
		});
	}

	public boolean isNativeAdLoaded() {
		return false;
	}

	/**
	 * Nothing is ever loaded, so there is nothing to show.
	 */
	public void ShowInterstitial() {
	}

	/**
	 * True only while an ad covers the screen, which never happens here.
	 */
	public boolean isVisible() {
		return false;
	}

	public void CloseInterstititial() {
	}

	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		adMobNativeFullScreenInterface = null;
	}
}
