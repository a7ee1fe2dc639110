/*
 * Wraps the Google Play Billing Library in static helpers that share one lazily built
 * BillingClient, one PlayInterface callback and one product type. A purchase goes from googlePlay,
 * which stores the callback and type and opens a connection, to queryShopp, which looks up the
 * product and launches the billing flow. The result then arrives in the listener built in
 * getBillingClient. That listener acknowledges the purchase when the manifest flag play_verify
 * allows it, or hands it back unverified, and logs it through ArchiveNetwork. The other helpers
 * query product details, consume a token, list owned in-app or subscription purchases, and end the
 * connection.
 */
package com.galtetec.googleplaysdk.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.galtetec.googleplaysdk.callback.ConsumptionInterface;
import com.galtetec.googleplaysdk.callback.PlayInterface;
import com.galtetec.googleplaysdk.callback.PurchasesResultInterface;
import com.galtetec.googleplaysdk.callback.QuerySkuDetailsInterface;
import com.galtetec.googleplaysdk.network.ArchiveNetwork;
import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.interactivesdk.utils.SharedPreferencesUtils;
import com.galtetec.interactivesdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GooglePlayUtils {

    private static final int SHOPP = 0;
    /**
     * Code 1 is passed to fail callbacks when an order or product lookup does not succeed, in
     * place of the billing library's own response code.
     */
    private static final int ORDERERROR = 1;
    /**
     * Only the callback from the most recent googlePlay call is kept; the shared purchase listener
     * and handlePurchase read it when results arrive.
     */
    public static PlayInterface playInterface;
    /**
     * Product type used by queryShopp, overwritten on each googlePlay call; INAPP and SUBS below
     * are the billing library's SKU type strings.
     */
    public static String type = "";
    /**
     * Built once by getBillingClient and reused by every helper; querySkuDetailsing and queryShopp
     * read this field directly, so it has to exist before they run.
     */
    public static BillingClient billingClient;

    /**
     * Preference key under which the JSON of the latest purchase sent to acknowledgement is
     * stored, overwriting the one before.
     */
    public static String SpKey = "play_json";
    public static String INAPP = "inapp";//道具 消耗的
    public static String SUBS = "subs";//订阅

    //获取BillingClient
    public static BillingClient getBillingClient(final Activity activity) {
        // Only the first activity passed is used; it becomes the client's context and the context
        // for SharedPreferences in the listener, and later calls return the cached client and
        // ignore their argument.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity)
                    .setListener(new PurchasesUpdatedListener() {
                        @Override
                        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
                            // Success needs both an OK code and a non-null list; any other code,
                            // such as a user cancel, reaches fail as ORDERERROR with the debug
                            // message rather than the billing code.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                                for (Purchase purchase : purchases) {
                                    // With no callback registered, the rest of the batch is
                                    // dropped at once and none of its purchases are logged.
                                    if (playInterface == null) {
                                        return;
                                    }


                                    // With verification on, the purchase is acknowledged and its
                                    // JSON saved; with it off, the caller receives the purchase
                                    // unacknowledged through succNotVerified.
                                    if (getPlayVerify()) {
                                        handleacknowledgePurchase(purchase,playInterface);
                                        SharedPreferencesUtils.setParam(activity, SpKey, purchase.getOriginalJson());
                                    }else{
                                        playInterface.succNotVerified(purchase);
                                    }

                                    // Every handled purchase is reported to ArchiveNetwork with
                                    // tag play and status 1, whichever branch above ran.
                                    playLog(purchase.getOriginalJson(),
                                            "play", "1",
                                            purchase.getPurchaseToken());

                                }
                            } else {
                                if (playInterface == null) {
                                    return;
                                }

                                playInterface.fail(ORDERERROR, "订单未成功" + billingResult.getDebugMessage());

                            }
                        }
                    }
                    )
                    .enablePendingPurchases()
                    .build();
        }
        return billingClient;
    }

    //支付
    public static void googlePlay(final Activity activity, final String shopid,
                                  final String type, final PlayInterface playInterface, final String accountId) {

        // These statics are read later by the purchase listener and queryShopp, so a second call
        // before the first finishes replaces the first call's callback and type.
        GooglePlayUtils.playInterface = playInterface;
        GooglePlayUtils.type = type;
        // A connection is opened on each call, and the product is looked up only after setup
        // reports OK; a failed setup passes the billing code and message straight to fail.
        getBillingClient(activity).startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryShopp(shopid, GooglePlayUtils.playInterface, activity, accountId);
                } else {
                    GooglePlayUtils.playInterface.fail(billingResult.getResponseCode(), billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is reported with code 17, and no reconnect is attempted here.
                GooglePlayUtils.playInterface.fail(17, "onBillingServiceDisconnected");
            }
        });

    }


    //查询商品
    public static void querySkuDetails(final List<String> skuIds, final QuerySkuDetailsInterface playInterface,
                                       final Activity activity, final String type) {

        // The caller's own callback is used here and the static playInterface is left unchanged,
        // so this query does not replace the callback of a purchase in progress.
        getBillingClient(activity).startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    querySkuDetailsing(skuIds, playInterface, activity, type);
                } else {
                    playInterface.fail(billingResult.getResponseCode(), billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                playInterface.fail(17, "onBillingServiceDisconnected");
            }
        });

    }

    //查询商品 内部方法调用
    private static void querySkuDetailsing(List<String> skuIds, final QuerySkuDetailsInterface playInterface, final Activity activity, String type) {

        // Success means only a non-null, non-empty list, whatever the response code; for example,
        // ids ["a","b"] with one match still succeed with that single detail, while no match fails
        // with ORDERERROR and the debug message.
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuIds).setType(type);

        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                                     @Nullable List<SkuDetails> skuDetailsList) {

                        if (skuDetailsList != null && skuDetailsList.size() != 0) {

                            playInterface.succ(skuDetailsList);

                        } else {
                            playInterface.fail(ORDERERROR, "商品未查询到" + billingResult.getDebugMessage());
                        }
                    }
                });

    }

    /**
     * Reconnects with empty listeners, so neither a setup result nor a later disconnect is
     * reported; the purchase-list queries call it after a disconnect.
     */
    private static void startConnection(final Activity activity) {
        getBillingClient(activity).startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {

            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    //查询商品
    private static void queryShopp(String shopId,
                                   final PlayInterface playInterface, final Activity activity, final String accountId) {

        // A single-id list is built from shopId and queried with the static type set by
        // googlePlay, not a parameter of this method.
        final List<String> skuIds = new ArrayList<>();

        skuIds.add(shopId);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuIds).setType(type);

        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                                     @Nullable List<SkuDetails> skuDetailsList) {

                        if (skuDetailsList != null && skuDetailsList.size() != 0) {

                            // One billing flow is launched for each detail returned, all on the
                            // same activity.
                            for (int i = 0; i < skuDetailsList.size(); i++) {
                                SkuDetails skuDetails = skuDetailsList.get(i);
                                //开始购买
                                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDetails)
                                        .setObfuscatedAccountId(accountId)
                                        .build();

                                // The flow's result is not delivered here but to the
                                // PurchasesUpdatedListener set up in getBillingClient.
                                billingClient.launchBillingFlow(activity, flowParams);

                            }
                        } else {
                            playInterface.fail(ORDERERROR, "商品未查询到" + billingResult.getDebugMessage());
                        }

                    }
                });
    }

    //消耗商品
    public static void consumption(final String purchaseToken, final ConsumptionInterface consumptionInterface) {

        // Consumes the given token on the shared client, which is built from GameConfig's activity
        // if it does not exist yet.
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                int responseCode = billingResult.getResponseCode();
                // 0 is the billing OK code; both outcomes are logged under the tag consumption,
                // with status 1 or 0.
                if (responseCode == 0) {
                    consumptionInterface.successful();
                    playLog("", "consumption", "1", purchaseToken);
                } else {
                    consumptionInterface.onError(billingResult.getDebugMessage());
                    playLog("", "consumption", "0", purchaseToken);
                }
            }
        };

        // No connection is opened here; the call uses whatever state the shared client is in.
        getBillingClient(GameConfig.getActivity()).consumeAsync(consumeParams, listener);

    }


    /**
     * Ends the connection of the shared client, building one from GameConfig's activity first if
     * none exists.
     */
    public static void onDeta() {
        getBillingClient(GameConfig.getActivity()).endConnection();
    }


    /**
     * Acts only on a PURCHASED, unacknowledged purchase: it consumes the purchase and reports to
     * the static playInterface, succ on code 0 or fail with the billing code.
     */
    private static void handlePurchase(final Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                //已支付，但是没有消耗
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                ConsumeResponseListener listener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                        if (billingResult.getResponseCode() == 0) {
                            playInterface.succ(purchase);
                        } else {
                            playInterface.fail(billingResult.getResponseCode(), billingResult.getDebugMessage());
                        }
                    }
                };

                getBillingClient(GameConfig.getActivity()).consumeAsync(consumeParams, listener);

            }
        }

    }


    /**
     * Only PURCHASED purchases are handled, so a pending one gets no callback. An unacknowledged
     * one is acknowledged, and an already acknowledged one fails with code 18 and a log entry with
     * status 0.
     */
    public static void handleacknowledgePurchase(final Purchase purchase, final PlayInterface gooleplayintface) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                //已支付，但是没有确认
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener =
                        new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {

                                // Code 0 (OK) reports succ, and any other code passes the billing
                                // code to fail; both outcomes are logged under the tag
                                // verification, with status 1 or 0.
                                if (billingResult.getResponseCode() == 0) {
                                    gooleplayintface.succ(purchase);
                                    playLog(purchase.getOriginalJson(), "verification", "1", purchase.getPurchaseToken());
                                } else {
                                    gooleplayintface.fail(billingResult.getResponseCode(), billingResult.getDebugMessage());
                                    playLog(purchase.getOriginalJson(), "verification", "0", purchase.getPurchaseToken());
                                }

                            }
                        };

                getBillingClient(GameConfig.getActivity()).acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            } else {
                //已支付，且已确认
                gooleplayintface.fail(18, "已验证订单");
                playLog(purchase.getOriginalJson(), "verification", "0", purchase.getPurchaseToken());

            }
        }

    }


    /**
     * 查询用户所有商品
     */

    public static void queryPurchasesList(final PurchasesResultInterface purchasesResultInterface) {

        // Opens a connection and, once it is OK, reads the in-app purchases with the synchronous
        // queryPurchases call; a non-empty list goes to onBillingSetupFinished.
        getBillingClient(GameConfig.getActivity()).startConnection(
                new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Purchase.PurchasesResult purchasesResult =
                                    getBillingClient(GameConfig.getActivity()).queryPurchases(BillingClient.SkuType.INAPP);
                            if (purchasesResult != null && purchasesResult.getPurchasesList() != null
                                    && purchasesResult.getPurchasesList().size() != 0) {
                                purchasesResultInterface.onBillingSetupFinished(purchasesResult.getPurchasesList());
                            } else {
                                // An empty result is reported as an error carrying the query's
                                // debug message, so having no purchases and a failed query both
                                // reach onError.
                                purchasesResultInterface.onError(purchasesResult.getBillingResult().getDebugMessage());
                            }

                        } else {

                            // A setup failure sends only the numeric code, as text, to onError;
                            // the debug message goes to the log only.
                            purchasesResultInterface.onError(billingResult.getResponseCode() + "");

                            try {
                                Utils.log(billingResult.getDebugMessage() + "::::" + billingResult.getResponseCode());
                            } catch (Exception e) {
                                Utils.log("打印出错");
                            }
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        // After the disconnect is reported, startConnection reconnects without
                        // reporting the outcome, so this caller receives no list from it.
                        purchasesResultInterface.onError("onBillingServiceDisconnected");
                        startConnection(GameConfig.getActivity());
                    }
                }
        );

    }

    /**
     * Reads the boolean meta-data play_verify of the app that GameConfig's activity belongs to.
     * Bundle.getBoolean gives false when the key is absent, and a failed package lookup falls back
     * to true.
     */
    private static boolean getPlayVerify() {
        try {
            ApplicationInfo appInfo = GameConfig.getActivity().getPackageManager()
                    .getApplicationInfo(GameConfig.getActivity().getPackageName(),
                            PackageManager.GET_META_DATA);
            Boolean  play_verify =appInfo.metaData.getBoolean("play_verify");
            Utils.log("google "+" 验证状态 "+play_verify);
            return play_verify;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Sends the receipt, tag, status and token to ArchiveNetwork.order and logs the same four
     * values; any exception is caught and logged so it does not propagate into the billing
     * callbacks.
     */
    private static void playLog(String play_receipt, String tag, String playSucc,
                                String purchaseToken) {
        try {
            ArchiveNetwork.order(play_receipt,tag,playSucc,purchaseToken);
            Utils.log(play_receipt+"\n"+tag+"\n"+playSucc+"\n"+purchaseToken);
        } catch (Exception e) {
            Utils.log("订单提交出错，抛出错误" + e.getMessage());
        }
    }


    /**
     * Same flow as queryPurchasesList, but reads subscriptions (SUBS) instead of in-app items,
     * with the same error reporting and reconnect.
     */
    public static void queryPurchasesSubs(final PurchasesResultInterface purchasesResultInterface) {

        getBillingClient(GameConfig.getActivity()).startConnection(
                new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                            Purchase.PurchasesResult purchasesResult =
                                    getBillingClient(GameConfig.getActivity()).queryPurchases(SUBS);


                            if (purchasesResult != null && purchasesResult.getPurchasesList() !=
                                    null && purchasesResult.getPurchasesList().size() != 0) {
                                purchasesResultInterface.onBillingSetupFinished(purchasesResult.getPurchasesList());
                            } else {
                                purchasesResultInterface.onError(purchasesResult.getBillingResult().getDebugMessage());
                            }
                        } else {

                            purchasesResultInterface.onError(billingResult.getResponseCode() + "");

                            try {
                                Utils.log(billingResult.getDebugMessage() + "::::" + billingResult.getResponseCode());
                            } catch (Exception e) {
                                Utils.log("打印出错");
                            }
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {

                        purchasesResultInterface.onError("onBillingServiceDisconnected");
                        startConnection(GameConfig.getActivity());
                    }
                }
        );


    }




}
