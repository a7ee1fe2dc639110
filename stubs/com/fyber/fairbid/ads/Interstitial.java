// Stand-in for FairBid's interstitial ads (ads can't be served here).
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.interstitial.InterstitialListener;

public class Interstitial {
    private static final Placements placements = new Placements("interstitial");

    public static void setInterstitialListener(InterstitialListener listener) {
        placements.listener = listener;
    }

    public static void request(String placementId) {
        placements.request(placementId);
    }

    public static boolean isAvailable(String placementId) {
        return placements.isAvailable(placementId);
    }

    /**
     * The activity is ignored and onHide comes at once, not when the user closes the ad.
     */
    public static void show(String placementId, Activity activity) {
        if (placements.show(placementId)) {
            placements.listener.onHide(placementId);
        }
    }
}
