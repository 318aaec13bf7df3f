// Stand-in for Google Analytics v2's Tracker (not served): a tracker for one tracking id.
package com.google.analytics.tracking.android;

/**
 * Unlike Google's tracker, sends nothing.
 */
public class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }
}
