/*
 * Receives the owned Play Billing purchases that a query found, or an error message when the query
 * fails.
 */
package com.galtetec.googleplaysdk.callback;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesResultInterface {
    void onBillingSetupFinished(List<Purchase> purchases);

    void onError(String error);
}
