/*
 * Callback for a purchase outcome: success after verification, failure with a code and message, or
 * success without verification.
 */
package com.galtetec.googleplaysdk.callback;

import com.android.billingclient.api.Purchase;

public interface PlayInterface {
    //支付成功入档信息
    void succ(Purchase purchase);
    //支付失败入档信息
    void fail(int responseCode, String debugMessage);

    void succNotVerified(Purchase purchase);
}
