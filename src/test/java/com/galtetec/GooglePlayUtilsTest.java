/*
 * Robolectric tests of the Play Billing flow in GooglePlayUtils. The store comes from
 * getBillingClient and lets tests add products and mark the next flow as paid, and a local
 * OrderServer on port 18089 receives the records that ArchiveNetwork posts. A purchase runs
 * through googlePlay, verification, acknowledgment, storage under SpKey and the verification and
 * play records. Consumption, queries and disconnecting are checked against the owned purchases.
 * Records are posted on a background thread, so nextOrder waits with a timeout, and teardown
 * drains anything still arriving.
 */
package com.galtetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.galtetec.gameserver.OrderServer;
import com.galtetec.googleplaysdk.callback.ConsumptionInterface;
import com.galtetec.googleplaysdk.callback.PlayInterface;
import com.galtetec.googleplaysdk.callback.PurchasesResultInterface;
import com.galtetec.googleplaysdk.callback.QuerySkuDetailsInterface;
import com.galtetec.googleplaysdk.network.ArchiveNetwork;
import com.galtetec.googleplaysdk.utils.GooglePlayUtils;
import com.galtetec.interactivesdk.utils.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GooglePlayUtilsTest extends SdkTestBase {
    /**
     * Every callback's answer, in arrival order: success, failure as code:message, and consumption
     * results.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Purchases handed to succ or succNotVerified; buy reads the last one.
     */
    private final List<Purchase> purchases = new ArrayList<>();
    private final PlayInterface playInterface = new PlayInterface() {
        @Override
        public void succ(Purchase purchase) {
            purchases.add(purchase);
            results.add("succ");
        }

        @Override
        public void fail(int responseCode, String debugMessage) {
            results.add(responseCode + ":" + debugMessage);
        }

        @Override
        public void succNotVerified(Purchase purchase) {
            purchases.add(purchase);
            results.add("notVerified");
        }
    };
    private final ConsumptionInterface consumption = new ConsumptionInterface() {
        @Override
        public void successful() {
            results.add("consumed");
        }

        @Override
        public void onError(String debugMessage) {
            results.add("error:" + debugMessage);
        }
    };
    private OrderServer server;
    private BillingClient store;

    @Before
    public void openStore() throws Exception {
        // Each test gets a new server on the same fixed port, so closeServer must stop it before
        // the next test starts.
        server = new OrderServer(18089);
        // Purchase flows and queries see the products added here: gems in-app at 0.99 and vip as a
        // subscription at 4.99.
        store = GooglePlayUtils.getBillingClient(activity);
        store.addProduct("gems", BillingClient.SkuType.INAPP, "0.99");
        store.addProduct("vip", BillingClient.SkuType.SUBS, "4.99");
    }

    @After
    public void closeServer() throws Exception {
        while (server.nextOrder(300) != null) {
            // orders still on their way must not reach the next test's server
        }
        server.stop();
    }

    /**
     * The paid flow finishes within googlePlay, so the purchase is already recorded. If the flow
     * adds nothing, this returns an earlier purchase, or throws on an empty list.
     */
    private Purchase buy(String sku, String type) {
        store.setNextFlowPaid(true);
        GooglePlayUtils.googlePlay(activity, sku, type, playInterface, "account-7");
        return purchases.get(purchases.size() - 1);
    }

    /**
     * Waits up to 5 seconds for the next record and checks its tag and success flag. Records must
     * be taken in the order they were sent, and a record that never arrives ends in a null-pointer
     * failure.
     */
    private Map<String, String> nextOrder(String tag, String playSucc) throws Exception {
        Map<String, String> order = server.nextOrder(5000);
        assertEquals(tag, order.get("tag"));
        assertEquals(playSucc, order.get("playSucc"));
        return order;
    }

    @Test
    public void paidVerifiedPurchaseIsAcknowledgedStoredAndRecorded() throws Exception {
        Purchase purchase = buy("gems", GooglePlayUtils.INAPP);

        // A verified purchase: one succ, a receipt holding the product and the account id passed
        // to googlePlay, that receipt stored under SpKey, then a verification record followed by a
        // play record.
        assertEquals(Arrays.asList("succ"), results);
        JSONObject json = new JSONObject(purchase.getOriginalJson());
        assertEquals("gems", json.getString("productId"));
        assertEquals("account-7", json.getString("obfuscatedAccountId"));
        assertEquals(purchase.getOriginalJson(), SharedPreferencesUtils.getParam(activity, GooglePlayUtils.SpKey, ""));
        assertEquals(purchase.getPurchaseToken(), nextOrder("verification", "1").get("purchaseToken"));
        assertEquals(purchase.getOriginalJson(), nextOrder("play", "1").get("play_receipt"));
    }

    @Test
    public void paidPurchaseWithoutVerificationIsHandedOverUnverified() throws Exception {
        // Turning off play_verify in the app's meta-data sends the purchase to succNotVerified.
        // Nothing is stored under SpKey, and no verification record comes before the play record.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putBoolean("play_verify", false);
        buy("gems", GooglePlayUtils.INAPP);

        assertEquals(Arrays.asList("notVerified"), results);
        assertEquals("", SharedPreferencesUtils.getParam(activity, GooglePlayUtils.SpKey, ""));
        nextOrder("play", "1");
    }

    @Test
    public void unknownProductUnpaidFlowAndAcknowledgedPurchaseFail() throws Exception {
        // Three failures in turn: an unknown sku, a flow not marked paid, and an already
        // acknowledged purchase. They give codes 1, 1 and 18, and the first two messages are
        // checked by prefix only.
        GooglePlayUtils.googlePlay(activity, "unknown", GooglePlayUtils.INAPP, playInterface, "account-7");
        GooglePlayUtils.googlePlay(activity, "gems", GooglePlayUtils.INAPP, playInterface, "account-7");
        // A purchase built straight from JSON, with purchaseState 1 and acknowledged true, and an
        // empty signature.
        GooglePlayUtils.handleacknowledgePurchase(new Purchase(
                "{\"purchaseToken\":\"t-1\",\"purchaseState\":1,\"acknowledged\":true}", ""), playInterface);

        assertTrue(results.get(0), results.get(0).startsWith("1:商品未查询到"));
        assertTrue(results.get(1), results.get(1).startsWith("1:订单未成功"));
        assertEquals("18:已验证订单", results.get(2));
        // Even the refused, already acknowledged purchase posts a verification record, with
        // playSucc 0.
        assertEquals("t-1", nextOrder("verification", "0").get("purchaseToken"));
    }

    @Test
    public void querySkuDetailsFindsKnownProductsOnly() {
        List<String> found = new ArrayList<>();
        QuerySkuDetailsInterface callback = new QuerySkuDetailsInterface() {
            @Override
            public void succ(List<SkuDetails> skuDetailsList) {
                for (SkuDetails details : skuDetailsList) {
                    found.add(details.getSku());
                }
            }

            @Override
            public void fail(int responseCode, String debugMessage) {
                found.add("fail:" + responseCode);
            }
        };
        // A list holding one known sku returns only that sku. A list with no known sku fails with
        // code 1.
        GooglePlayUtils.querySkuDetails(Arrays.asList("gems", "missing"), callback, activity, GooglePlayUtils.INAPP);
        GooglePlayUtils.querySkuDetails(Arrays.asList("missing"), callback, activity, GooglePlayUtils.INAPP);

        assertEquals(Arrays.asList("gems", "fail:1"), found);
    }

    @Test
    public void consumptionConsumesOwnedPurchasesOnly() throws Exception {
        Purchase purchase = buy("gems", GooglePlayUtils.INAPP);
        // Takes the purchase's two records off the server first, so the next reads return the
        // consumption records.
        nextOrder("verification", "1");
        nextOrder("play", "1");
        GooglePlayUtils.consumption(purchase.getPurchaseToken(), consumption);
        GooglePlayUtils.consumption(purchase.getPurchaseToken(), consumption);

        // The second consume fails because the first one removed ownership. Both attempts post a
        // consumption record, with playSucc 1 and then 0.
        assertEquals(Arrays.asList("succ", "consumed", "error:The item is not owned"), results);
        assertEquals(purchase.getPurchaseToken(), nextOrder("consumption", "1").get("purchaseToken"));
        nextOrder("consumption", "0");
    }

    @Test
    public void queryPurchasesListsOwnedPurchasesOfEachType() throws Exception {
        Purchase gems = buy("gems", GooglePlayUtils.INAPP);
        PurchasesResultInterface callback = new PurchasesResultInterface() {
            @Override
            public void onBillingSetupFinished(List<Purchase> owned) {
                for (Purchase purchase : owned) {
                    results.add(purchase.getPurchaseToken());
                }
            }

            @Override
            public void onError(String error) {
                results.add("error:" + error);
            }
        };
        // Index 0 is the buy's succ. The subscription query before any subscription errors at 1,
        // the in-app list gives the gems token at 2, buying vip adds succ at 3, and the second
        // subscription query gives vip's token at 4.
        GooglePlayUtils.queryPurchasesSubs(callback);
        GooglePlayUtils.queryPurchasesList(callback);
        buy("vip", GooglePlayUtils.SUBS);
        GooglePlayUtils.queryPurchasesSubs(callback);

        assertTrue(results.get(1).startsWith("error:"));
        assertEquals(gems.getPurchaseToken(), results.get(2));
        assertEquals(purchases.get(1).getPurchaseToken(), results.get(4));
    }

    @Test
    public void onDetaEndsTheConnection() {
        Purchase purchase = buy("gems", GooglePlayUtils.INAPP);
        // onDeta ends the billing connection, so the consumption after it fails with Not
        // connected.
        GooglePlayUtils.onDeta();
        GooglePlayUtils.consumption(purchase.getPurchaseToken(), consumption);

        assertEquals("error:Not connected", results.get(1));
    }

    @Test
    public void orderSendsTheSignedRecord() throws Exception {
        ArchiveNetwork.order("{\"orderId\":\"GPA.1\"}", "play", "1", "token-9");

        Map<String, String> order = server.nextOrder(5000);
        assertEquals("{\"orderId\":\"GPA.1\"}", order.get("play_receipt"));
        assertEquals("token-9", order.get("purchaseToken"));
        // The sign is 32 characters long, the length of an MD5 hex string.
        assertEquals(32, order.get("sign").length());
    }

    @Test
    public void purchaseCompletesWhileTheServerIsDown() throws Exception {
        // The server is down before the purchase, yet the purchase still succeeds, because records
        // post on ArchiveNetwork's thread and failures there are only logged.
        server.stop();
        buy("gems", GooglePlayUtils.INAPP);

        assertEquals(Arrays.asList("succ"), results);
        assertNull(server.nextOrder(200));
    }
}
