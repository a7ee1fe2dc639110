// Stand-in for AppsFlyer's purchase validation listener (AppsFlyer is not available here).
package com.appsflyer;

public interface AppsFlyerInAppPurchaseValidatorListener {
    void onValidateInApp();

    void onValidateInAppFailure(String error);
}
