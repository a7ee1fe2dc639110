// Stand-in for Google Play Billing's client (Play Billing is not available here). Each client holds
// its own store: no products until a test's own addProduct call, and every purchase flow answers
// unpaid (USER_CANCELED) unless a test's own setNextFlowPaid(true) call makes the next one paid.
// Acknowledge and consume act on owned purchases only; results reach listeners at once.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final List<SkuDetails> products = new ArrayList<>();
    private final List<Purchase> owned = new ArrayList<>();
    private boolean nextFlowPaid;
    private boolean connected;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** For tests only: puts a product in this client's store. */
    public void addProduct(String sku, String type, String price) throws JSONException {
        products.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", type).put("price", price).toString()));
    }

    /** For tests only: whether the next purchase flow is paid. */
    public void setNextFlowPaid(boolean paid) {
        nextFlowPaid = paid;
    }

    /**
     * Always reports OK at once and never calls onBillingServiceDisconnected, whereas Play Billing
     * binds to the Play service asynchronously and can report failures such as
     * BILLING_UNAVAILABLE.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        connected = true;
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    public void endConnection() {
        connected = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails product : products) {
            if (connected && product.getType().equals(params.type) && params.skus.contains(product.getSku())) {
                found.add(product);
            }
        }
        responseListener.onSkuDetailsResponse(status(""), found);
    }

    /**
     * The activity is ignored and no purchase screen opens, unlike Play Billing; a paid flow's
     * purchase gets an empty signature, where Play signs each purchase.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected || !nextFlowPaid) {
            BillingResult canceled = connected ? result(BillingResponseCode.USER_CANCELED, "The purchase was not paid") : status("");
            listener.onPurchasesUpdated(canceled, null);
            return canceled;
        }
        nextFlowPaid = false;
        try {
            Purchase purchase = new Purchase(new JSONObject()
                    .put("orderId", "GPA." + UUID.randomUUID())
                    .put("packageName", context.getPackageName())
                    .put("productId", params.skuDetails.getSku())
                    .put("type", params.skuDetails.getType())
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("obfuscatedAccountId", params.obfuscatedAccountId)
                    .put("acknowledged", false).toString(), "");
            owned.add(purchase);
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases);
        } catch (JSONException e) {
            return result(BillingResponseCode.ERROR, e.getMessage());
        }
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = findOwned(params.purchaseToken);
        if (purchase == null) {
            responseListener.onAcknowledgePurchaseResponse(notOwned());
            return;
        }
        try {
            owned.set(owned.indexOf(purchase), new Purchase(new JSONObject(purchase.getOriginalJson()).put("acknowledged", true).toString(), ""));
            responseListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, ""));
        } catch (JSONException e) {
            responseListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ERROR, e.getMessage()));
        }
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase purchase = findOwned(params.purchaseToken);
        if (purchase == null) {
            responseListener.onConsumeResponse(notOwned(), params.purchaseToken);
            return;
        }
        owned.remove(purchase);
        responseListener.onConsumeResponse(result(BillingResponseCode.OK, ""), params.purchaseToken);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : owned) {
            if (connected && purchase.getType().equals(skuType)) {
                found.add(purchase);
            }
        }
        return new Purchase.PurchasesResult(status(found.isEmpty() ? "No owned purchases of type " + skuType : ""), found);
    }

    private Purchase findOwned(String purchaseToken) {
        for (Purchase purchase : owned) {
            if (connected && purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    private BillingResult notOwned() {
        return connected ? result(BillingResponseCode.ITEM_NOT_OWNED, "The item is not owned") : status("");
    }

    /** OK with the message while connected, else SERVICE_DISCONNECTED. */
    private BillingResult status(String message) {
        return connected ? result(BillingResponseCode.OK, message) : result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds with a null listener or without enablePendingPurchases, where Play Billing's
         * build throws IllegalArgumentException.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }
}
