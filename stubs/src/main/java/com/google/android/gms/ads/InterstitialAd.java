package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad service's interstitial (no ad network is reached here). It is loaded when
 * asked to load and tells its listener; show records the showing and uses the ad up, as a real
 * one is, so it has to be loaded again before it shows again. A showing is printed, as the phone
 * would put it on screen.
 */
public class InterstitialAd {
	private AdListener listener;
	private volatile boolean loaded = false;
	private volatile int timesShown = 0;

	public InterstitialAd(Context context) {
	}

	/** No ad network is reached here, so the unit is not used. */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** As a real ad does, it arrives later, on the main thread. */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				loaded = true;
				if (listener != null) listener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) return;
		loaded = false;
		timesShown++;
		System.out.println("[ad] interstitial ad " + timesShown + " shown");
		if (listener != null) {
			listener.onAdOpened();
			listener.onAdClosed();
		}
	}

	/** How often an ad was shown: what the player would have seen. */
	public int getTimesShown() {
		return timesShown;
	}
}
