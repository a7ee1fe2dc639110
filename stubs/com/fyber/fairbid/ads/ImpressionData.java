// Stand-in for FairBid's impression data (ads can't be served here): no ad network renders here,
// so there is no payout, advertiser or campaign.
package com.fyber.fairbid.ads;

import java.util.Locale;
import java.util.UUID;

public class ImpressionData {
    private final String placementType;
    private final int impressionDepth;
    private final String impressionId = UUID.randomUUID().toString();

    ImpressionData(String placementType, int impressionDepth) {
        this.placementType = placementType;
        this.impressionDepth = impressionDepth;
    }

    public String getAdvertiserDomain() {
        return null;
    }

    public String getCampaignId() {
        return null;
    }

    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public String getCreativeId() {
        return null;
    }

    public String getCurrency() {
        return "USD";
    }

    public String getDemandSource() {
        return "FairBid";
    }

    public int getImpressionDepth() {
        return impressionDepth;
    }

    public String getImpressionId() {
        return impressionId;
    }

    /**
     * Always 0 here, while FairBid reports the impression's net payout.
     */
    public double getNetPayout() {
        return 0;
    }

    public String getNetworkInstanceId() {
        return null;
    }

    public String getPlacementType() {
        return placementType;
    }

    public String getPriceAccuracy() {
        return "UNDISCLOSED";
    }

    public String getRenderingSdk() {
        return "FairBid";
    }

    public String getRenderingSdkVersion() {
        return "0";
    }

    public String getVariantId() {
        return null;
    }
}
