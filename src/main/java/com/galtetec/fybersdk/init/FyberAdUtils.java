/*
 * Loads, checks and shows Fyber FairBid interstitial and rewarded ads, and reports the value of
 * each shown ad to AppsFlyer. init registers one listener per ad type, and those listeners call
 * whichever callback the latest show call stored. So init must run before ads are shown, and each
 * show replaces the previous callback. The show methods walk the placement ids held by FyberInit
 * and display the first one that is available; when none is, an error event with no data goes to
 * AppsFlyer instead. Impression data is turned into an AppsFlyer map, with the rendering network
 * name mapped to a fixed label.
 */
package com.galtetec.fybersdk.init;

import android.util.Log;

import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.Interstitial;
import com.fyber.fairbid.ads.Rewarded;
import com.fyber.fairbid.ads.interstitial.InterstitialListener;
import com.fyber.fairbid.ads.rewarded.RewardedListener;
import com.galtetec.appsflyersdk.init.AppsflyerInit;
import com.galtetec.fybersdk.callBack.AdInterstitialCallBack;
import com.galtetec.fybersdk.callBack.AdRewardedCallBack;
import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.interactivesdk.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class FyberAdUtils {

    private static FyberAdUtils fyberAdUtils;

    /**
     * Set by showRewarded and read by the rewarded listener; one value is shared by all rewarded
     * placements.
     */
    private AdRewardedCallBack adRewardedCallBack;
    private final String TAG = "fyber";
    /**
     * Event names sent to AppsFlyer: the pingback names when an ad is shown, and the show_error
     * names when no placement was ready.
     */
    private final static String interstitial_eventname="fyber_intl_pingback";
    private final static String interstitial_show_error="fyber_intl_show_error";
    private final static String rewarded_eventname="fyber_rwd_pingback";
    private final static String rewarded_show_error="fyber_rwd_show_error";
    public static FyberAdUtils getInstance(){
        if (fyberAdUtils==null){
            fyberAdUtils = new FyberAdUtils();
        }
        return fyberAdUtils;
    }
    private AdInterstitialCallBack adInterstitialCallBack;
    public void init(){
        // One listener covers every interstitial placement; placementId is passed on to the game
        // only for show failures.
        Interstitial.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onRequestStart(String placementId) {

            }

            @Override
            public void onAvailable(String placementId) {

            }

            @Override
            public void onUnavailable(String placementId) {

            }

            @Override
            public void onShow(String placementId, ImpressionData impressionData) {
                // Reports the impression value before telling the game the ad is showing.
                appsflyerAdValue(impressionData,interstitial_eventname);
                adInterstitialCallBack.onShow();
            }

            @Override
            public void onClick(String placementId) {
                Log.e(TAG,"onClick");
            }

            @Override
            public void onHide(String placementId) {
                // Hiding the interstitial is reported to the game as its close.
                adInterstitialCallBack.onClose();
            }

            @Override
            public void onShowFailure(String placementId, ImpressionData impressionData) {
                adInterstitialCallBack.onShowAdError(placementId);
            }
        });
        Rewarded.setRewardedListener(new RewardedListener() {
            @Override
            public void onRequestStart(String placementId) {

            }

            @Override
            public void onAvailable(String placementId) {

            }

            @Override
            public void onUnavailable(String placementId) {

            }

            @Override
            public void onShow(String placementId, ImpressionData impressionData) {
                appsflyerAdValue(impressionData,rewarded_eventname);
                adRewardedCallBack.onShow();
            }

            @Override
            public void onClick(String placementId) {

            }

            @Override
            public void onCompletion(String placementId, boolean success) {
                if (success){
                    adRewardedCallBack.onReward();
                }
                adRewardedCallBack.onClose();
            }

            // For rewarded ads, close is sent from onCompletion, so nothing is done on hide.
            @Override
            public void onHide(String placementId) {

            }

            @Override
            public void onShowFailure(String placementId, ImpressionData impressionData) {
                adRewardedCallBack.onShowError(placementId);
            }
        });
    }
    //缓存插页
    public void loadInterstitial(String interstitialId){
        Log.e(TAG,"缓存插页:"+interstitialId);
        // Starts a request for the placement; whether it is ready is checked later through
        // queryInterstitial.
        Interstitial.request(interstitialId);
    }
    //播放插页
    public void showInterstitial(AdInterstitialCallBack adInterstitialCallBack){
        // Stored before showing, so the listener events from this show reach this callback.
        this.adInterstitialCallBack = adInterstitialCallBack;
        boolean isAvailable = false;
        for (String interstitialId:FyberInit.getInstance().getIsInterstitialAdList()){
            boolean isInterstitial = queryInterstitial(interstitialId);
            if (isInterstitial){
                isAvailable = true;
                Interstitial.show(interstitialId, GameConfig.getActivity());
                // Stops after the first ready placement, so at most one interstitial is shown per
                // call.
                break;
            }
        }
        // When no id was ready, including when the list is empty, the error event is sent and the
        // callback receives nothing.
        adError(isAvailable,interstitial_show_error);
    }
    //查询插页是否可用
    public boolean queryInterstitial(String interstitialId){
       return  Interstitial.isAvailable(interstitialId);
    }
    //缓存激励视频
    public void loadRewarded(String rewardedId){
        Log.e(TAG,"缓存激励:"+rewardedId);
        Rewarded.request(rewardedId);
    }
    //播放激励视频
    public void showRewarded(AdRewardedCallBack adRewardedCallBack){
        this.adRewardedCallBack = adRewardedCallBack;
        boolean isAvailable = false;
        for (String rewardedId: FyberInit.getInstance().getRewardedAdList()){
            boolean isRewarded = queryRewarded(rewardedId) ;
            if (isRewarded){
                isAvailable = true;
                // Same first-ready rule as showInterstitial: ids earlier in FyberInit's list take
                // priority.
                Rewarded.show(rewardedId, GameConfig.getActivity());
                break;
            }
        }
        adError(isAvailable,rewarded_show_error);
    }
    //查询激励视频是否可用
    public boolean queryRewarded(String rewardedId){
        return Rewarded.isAvailable(rewardedId);
    }

    /**
     * 播放回传
     * @param impressionData  广告数据
     */
    private  static void  appsflyerAdValue(ImpressionData impressionData, String eventname){
        Map<String, Object> affData = new HashMap<>();
        affData.put("advertiserDomain",impressionData.getAdvertiserDomain());
        affData.put("campaignId", impressionData.getCampaignId());
        affData.put("currencyCode", impressionData.getCountryCode());
        affData.put("creativeId", impressionData.getCreativeId());
        affData.put("currency", impressionData.getCurrency());
        affData.put("demandSource", impressionData.getDemandSource());
        affData.put("impressionDepth",impressionData.getImpressionDepth());
        affData.put("impressionId", impressionData.getImpressionId());
        // Net payout is scaled to micros as a double, e.g. a payout of 0.0025 gives 2500.0.
        affData.put("valueMicros", impressionData.getNetPayout()*1000000);
        affData.put("networkInstanceId", impressionData.getNetworkInstanceId());
        affData.put("placementType", impressionData.getPlacementType());
        affData.put("precisionType",impressionData.getPriceAccuracy());
        affData.put("Network",netWorkAdpterName(impressionData.getRenderingSdk()));
        affData.put("renderingSDKVersion", impressionData.getRenderingSdkVersion());
        affData.put("variantId", impressionData.getVariantId());
        //广告类型
        affData.put("ad_type","Fyber");
        // Sent under the event name chosen by the caller, either the interstitial or the rewarded
        // pingback.
        AppsflyerInit.getInstance().event(GameConfig.getActivity(),affData,eventname);
        Utils.log("广告价值回传"+impressionData.getCountryCode()+"::::"
                +impressionData.getPriceAccuracy()+"::::"
                +impressionData.getNetPayout()*1000000+"::::: 事件名字："+eventname+"::::: 中介组为"+netWorkAdpterName(impressionData.getRenderingSdk()));
    }
    /**
     * Maps a rendering SDK name to a fixed label by substring match, ignoring case, with the tests
     * taken in the order below so the first match wins. For example, "UnityAds" lowercases to
     * "unityads" and gives "Unity". A name that matches none is returned lowercased, e.g.
     * "SomeNetwork" gives "somenetwork".
     */
    private static String netWorkAdpterName(String fyber_netWorkAdpterName){
        String netWorkAdpterName;
        String adpterName = fyber_netWorkAdpterName.toLowerCase();
        if (adpterName.contains("unity")){
            netWorkAdpterName = "Unity";
        }else if (adpterName.contains("facebook")){
            netWorkAdpterName = "Facebook";
        }else if (adpterName.contains("applovin")){
            netWorkAdpterName = "Applovin";
        }else if (adpterName.contains("ironsource")){
            netWorkAdpterName = "IronSource";
        }else if (adpterName.contains("pangle")){
            netWorkAdpterName = "Pangle";
        }else if (adpterName.contains("vungle")){
            netWorkAdpterName = "Vungle";
        }else if (adpterName.contains("admob")){
            netWorkAdpterName = "Admob";
        }else if (adpterName.contains("tapjoy")){
            netWorkAdpterName = "Tapjoy";
        }else if (adpterName.contains("adcolony")){
            netWorkAdpterName = "AdColony";
        }else if (adpterName.contains("mintegral")){
            netWorkAdpterName = "Mintegral";
        }else if (adpterName.contains("inmobi")){
            netWorkAdpterName = "Inmobi";
        }else{
            netWorkAdpterName = adpterName;
        }
        return netWorkAdpterName;
    }
    /**
     * Sends the event with an empty parameter map only when obtainStatus is false; a true status
     * does nothing.
     */
    public void adError(boolean obtainStatus,String event){
        if (!obtainStatus){
            AppsflyerInit.getInstance().event(GameConfig.getActivity(),new HashMap<>(),event);
        }
    }
}
