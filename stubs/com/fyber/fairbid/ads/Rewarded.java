// Stand-in for FairBid's rewarded ads (ads can't be served here): a shown ad is watched to the end.
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.rewarded.RewardedListener;

public class Rewarded {
    private static final Placements placements = new Placements("rewarded");

    public static void setRewardedListener(RewardedListener listener) {
        placements.listener = listener;
    }

    public static void request(String placementId) {
        placements.request(placementId);
    }

    public static boolean isAvailable(String placementId) {
        return placements.isAvailable(placementId);
    }

    public static void show(String placementId, Activity activity) {
        // Always rewarded here; the SDK reports whether the ad was watched through.
        if (placements.show(placementId)) {
            ((RewardedListener) placements.listener).onCompletion(placementId, true);
            placements.listener.onHide(placementId);
        }
    }
}
