/*
 * Hears a rewarded ad's show, reward and close, or a failed show with its placement id.
 */
package com.galtetec.fybersdk.callBack;

public interface AdRewardedCallBack {
    void onShow();

    void onReward();

    void onClose();

    void onShowError(String placementId);
}
