// Stand-in for FairBid's rewarded listener (ads can't be served here).
package com.fyber.fairbid.ads.rewarded;

import com.fyber.fairbid.ads.PlacementListener;

public interface RewardedListener extends PlacementListener {
    void onCompletion(String placementId, boolean userRewarded);
}
