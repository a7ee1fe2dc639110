// Stand-in for the AppsFlyer SDK (not available here): init, start and every event go to the log
// under the tag "AppsFlyer". Purchase validation answers unpaid (failure) unless a test's own call
// to setValidationPasses(true) says otherwise.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    public static final String TAG = "AppsFlyer";
    private static AppsFlyerLib instance;
    private static boolean validationPasses = false;
    private AppsFlyerInAppPurchaseValidatorListener validatorListener;

    public static AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    /** For tests only: whether the next validations pass. */
    public static void setValidationPasses(boolean passes) {
        validationPasses = passes;
    }

    public void registerValidatorListener(Context context, AppsFlyerInAppPurchaseValidatorListener listener) {
        validatorListener = listener;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.i(TAG, "init " + devKey);
        return this;
    }

    public void start(Context context) {
        Log.i(TAG, "start " + context.getPackageName());
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "event " + eventName + " " + eventValues);
    }

    public void validateAndLogInAppPurchase(Context context, String publicKey, String signature, String purchaseData,
                                            String price, String currency, Map<String, String> additionalParameters) {
        Log.i(TAG, "validate " + purchaseData + " " + price + " " + currency + " " + additionalParameters);
        if (validatorListener == null) {
            return;
        }
        // Answered at once here; AppsFlyer answers after checking with its servers.
        if (validationPasses) {
            validatorListener.onValidateInApp();
        } else {
            validatorListener.onValidateInAppFailure("purchase not validated: " + purchaseData);
        }
    }
}
