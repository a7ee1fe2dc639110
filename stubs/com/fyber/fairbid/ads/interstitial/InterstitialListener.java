// Stand-in for FairBid's interstitial listener (ads can't be served here).
package com.fyber.fairbid.ads.interstitial;

import com.fyber.fairbid.ads.PlacementListener;

public interface InterstitialListener extends PlacementListener {
}
