/*
 * Callback for a product-details lookup: the list of details on success, or a code and message on
 * failure.
 */
package com.galtetec.googleplaysdk.callback;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface QuerySkuDetailsInterface {

    void succ(List<SkuDetails> skuDetailsList);

    void fail(int responseCode, String debugMessage);
}
