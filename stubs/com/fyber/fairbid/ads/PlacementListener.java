// Stand-in for what FairBid's interstitial and rewarded listeners share (ads can't be served here).
package com.fyber.fairbid.ads;

public interface PlacementListener {
    void onRequestStart(String placementId);

    void onAvailable(String placementId);

    void onUnavailable(String placementId);

    void onShow(String placementId, ImpressionData impressionData);

    void onClick(String placementId);

    void onHide(String placementId);

    void onShowFailure(String placementId, ImpressionData impressionData);
}
