package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for an analytics tracker: each hit sent is kept, with the screen name set at the
 * time, in place of being sent to the service.
 */
public class Tracker {
	/** Every hit sent through any tracker, in order. */
	public static final List<Map<String, String>> sent = new ArrayList<Map<String, String>>();
	private final String propertyId;
	private String screenName;

	Tracker(String propertyId) {
		this.propertyId = propertyId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Map<String, String> kept = new HashMap<String, String>(hit);
		kept.put("tid", propertyId);
		if (screenName != null) kept.put("cd", screenName);
		synchronized (sent) {
			sent.add(kept);
		}
	}
}
