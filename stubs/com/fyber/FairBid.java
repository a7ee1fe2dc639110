// Stand-in for the FairBid ad SDK (ads can't be served here): records which app started it; the
// placements in Interstitial and Rewarded fill only once it has started.
package com.fyber;

import android.app.Activity;
import android.util.Log;

public class FairBid {
    public static final String TAG = "FairBid";
    private static String startedAppId;
    private final String appId;

    private FairBid(String appId) {
        this.appId = appId;
    }

    public static void start(String appId, Activity activity) {
        startedAppId = appId;
        Log.i(TAG, "started " + appId);
    }

    public static FairBid configureForAppId(String appId) {
        return new FairBid(appId);
    }

    public FairBid enableLogs() {
        Log.i(TAG, "logs enabled for " + appId);
        return this;
    }

    public void start(Activity activity) {
        start(appId, activity);
    }

    public static boolean hasStarted() {
        return startedAppId != null;
    }
}
