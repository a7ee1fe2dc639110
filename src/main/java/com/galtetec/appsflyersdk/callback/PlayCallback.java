/*
 * Callback for in-app purchase validation: onValidateInApp when it passes, onValidateInAppFailure
 * with an error message when it is refused.
 */
package com.galtetec.appsflyersdk.callback;

public interface PlayCallback {
    void onValidateInApp();

    void onValidateInAppFailure(String error);
}
