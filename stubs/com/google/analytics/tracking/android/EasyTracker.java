// Stand-in for Google Analytics v2's EasyTracker (not served): logs the activities it is given.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {
    private static final EasyTracker INSTANCE = new EasyTracker();

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {}

    /**
     * Only logs; Google's EasyTracker sends a hit here.
     */
    public void activityStart(Activity activity) {
        Log.i("EasyTracker", "activityStart " + activity.getLocalClassName());
    }

    public void activityStop(Activity activity) {
        Log.i("EasyTracker", "activityStop " + activity.getLocalClassName());
    }
}
