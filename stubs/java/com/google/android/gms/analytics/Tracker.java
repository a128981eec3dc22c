// Stand-in for the analytics client's tracker: send logs the hit with android.util.Log
// (tag "Analytics") instead of sending it to the analytics service.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		// Unlike the real tracker, the screen name is not added to the hit map; it only appears in
		// the log line.
		Log.i("Analytics", trackingId + " " + screenName + " " + hit);
	}
}
