/*
 * Hears an interstitial ad being shown and closed, or a failed show with its placement id.
 */
package com.galtetec.fybersdk.callBack;

public interface AdInterstitialCallBack {
    void onShow();

    void onClose();

    void onShowAdError(String placementId);
}
