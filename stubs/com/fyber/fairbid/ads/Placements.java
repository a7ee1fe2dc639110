// Stand-in for FairBid's placement store (ads can't be served here): a request fills the placement
// once FairBid has started, and a show uses the fill up.
package com.fyber.fairbid.ads;

import java.util.HashMap;
import java.util.Map;

final class Placements {
    private final String placementType;
    private final Map<String, ImpressionData> fills = new HashMap<>();
    private int impressions;
    PlacementListener listener;

    Placements(String placementType) {
        this.placementType = placementType;
    }

    void request(String placementId) {
        // Without a listener nothing is filled here, though the SDK fills a placement without one.
        if (listener == null) {
            return;
        }
        if (!com.fyber.FairBid.hasStarted()) {
            listener.onUnavailable(placementId);
            return;
        }
        listener.onRequestStart(placementId);
        fills.put(placementId, null);
        listener.onAvailable(placementId);
    }

    boolean isAvailable(String placementId) {
        return fills.containsKey(placementId);
    }

    /** Returns false, after onShowFailure, when the placement has no fill. */
    boolean show(String placementId) {
        if (!fills.containsKey(placementId)) {
            listener.onShowFailure(placementId, null);
            return false;
        }
        fills.remove(placementId);
        listener.onShow(placementId, new ImpressionData(placementType, ++impressions));
        return true;
    }
}
