package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service (nothing is sent off the machine here): it hands out
 * trackers that keep what was sent to them.
 */
public class GoogleAnalytics {
	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) instance = new GoogleAnalytics();
		return instance;
	}

	public Tracker newTracker(String propertyId) {
		return new Tracker(propertyId);
	}
}
