/*
 * Creates each Google Analytics tracker from its tracking id string the first time it is asked
 * for, then hands back that same object on every later call.
 */
package com.garleno.dinoadventuresbrazil;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Holds the two analytics trackers, each made once on first use.
 */
public class DinoAplicattion extends Application {

	private Tracker tracker;
	private Tracker trackerNostre;

	/**
	 * synchronized keeps two threads from both seeing null and building two trackers.
	 */
	public synchronized Tracker getTracker() {
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(this).newTracker(
					getString(R.string.ga_trackingId));
		}
		return tracker;
	}

	public synchronized Tracker getTrackerNostre() {
		if (trackerNostre == null) {
			trackerNostre = GoogleAnalytics.getInstance(this).newTracker(
					getString(R.string.ga_trackingIdNostre));
		}
		return trackerNostre;
	}
}
