// Stand-in for Google Analytics v2's GoogleAnalytics (not served).
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {
    public static GoogleAnalytics getInstance(Context context) {
        // Returns a new object, unlike Google's singleton.
        return new GoogleAnalytics();
    }

    public Tracker getTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
