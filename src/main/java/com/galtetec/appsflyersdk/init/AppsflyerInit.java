/*
 * Wires up the app's attribution and analytics: init starts Firebase, AppsFlyer and the install
 * referrer lookup, then reports which installer package delivered the app. event and the purchase
 * methods send each event to both AppsFlyer and Firebase, so init must have run before them.
 * playValidation stores a PlayCallback in the shared playCallback field, and the validator
 * listener registered during init passes AppsFlyer's purchase validation result to whichever
 * callback was stored last.
 */
package com.galtetec.appsflyersdk.init;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.galtetec.appsflyersdk.callback.PlayCallback;
import com.galtetec.appsflyersdk.friebase.FirebaseEvent;
import com.galtetec.appsflyersdk.referre.GoogleReferrerHelper;
import com.galtetec.appsflyersdk.utils.YDGooglePlayUtils;
import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.interactivesdk.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class AppsflyerInit {

    private static AppsflyerInit appsflyerInit;
    public static AppsflyerInit getInstance(){
        if (appsflyerInit==null){
            appsflyerInit = new AppsflyerInit ();
        }
        return  appsflyerInit;
    }

    //初始化
    public void init(Application application,String devKey){

        // Firebase is set up first because every later event call, including the installer and
        // referrer events below, also logs to Firebase.
        FirebaseEvent.getInstance().firebaseInit(application);
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            // Conversion data and app open attribution are received but ignored; only the two
            // failure callbacks produce output, through Utils.log.
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {

            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                //失败回调
                Utils.log("af初始化失败message：：："+errorMessage);

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                //失败回调
                Utils.log("af初始化失败：：："+errorMessage);
            }
        };

        //验证订阅回调
        AppsFlyerLib.getInstance().registerValidatorListener(application, new AppsFlyerInAppPurchaseValidatorListener () {
            // Runs when AppsFlyer reports a result; if playValidation has never been called, the
            // field is null and the result is dropped.
            @Override
            public void onValidateInApp() {
                //成功回调
                if (playCallback!=null){
                    playCallback.onValidateInApp();
                }
            }

            @Override
            public void onValidateInAppFailure(String error) {
                //失败回调
                if (playCallback!=null){
                    playCallback.onValidateInAppFailure(error);
                }

            }
        });

        AppsFlyerLib.getInstance().init(devKey, conversionListener,application.getApplicationContext());
        AppsFlyerLib.getInstance().start(application.getApplicationContext());

        // Starts an asynchronous referrer lookup whose outcome arrives later as an
        // install_referrer event through event().
        GoogleReferrerHelper.getInstance().start(application);

        //打包来源
        try {
            // Any exception in this block, whether from the installer lookup or from the event
            // call, is discarded so init still returns normally.
            String pkname= YDGooglePlayUtils.getInstallerPackageName(application);
            Log.e("sdk_admob",pkname);
            Map<String, Object> map = new HashMap<>();
            map.put("pkname",pkname);
            AppsflyerInit.getInstance().event(GameConfig.getActivity(),map,"install_pkname");
        }catch (Exception e){

        }

    }

    //打印日志
    public void event(Context context, Map<String, Object> map,String event){
        //将信息上传给appsflyer
        AppsFlyerLib.getInstance().logEvent(context, event, map);

        //将信息上传给firebase
        FirebaseEvent.getInstance().firebaseEvent(event,map);
    }

    //谷歌验证订阅
    public void playValidation(Context context,String publicKey,String signature,String purchaseData,String price,String currency,Map<String, String> params,PlayCallback playCallback){
        this.playCallback=playCallback;
        // AppsFlyer receives the raw strings, and the Firebase call then parses price with
        // Double.valueOf. A price of "4.99" logs 4.99, but a non-numeric price throws
        // NumberFormatException after AppsFlyer has already been called.
        AppsFlyerLib.getInstance().validateAndLogInAppPurchase (context, publicKey, signature, purchaseData, price, currency,params);
        //firebase
        FirebaseEvent.getInstance().purchase(Double.valueOf(price), currency, params);
    }


    //购买
    public void purchase(Context context, float revenue, String contentType, String contentId, String currency){
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put(AFInAppEventParameterName.REVENUE,revenue);
        eventValue.put(AFInAppEventParameterName.CONTENT_TYPE,contentType);
        eventValue.put(AFInAppEventParameterName.CONTENT_ID,contentId);
        eventValue.put(AFInAppEventParameterName.CURRENCY,currency);
        // Firebase receives contentId as the transaction id and revenue widened to double, so
        // 0.99f arrives as about 0.9900000095; contentType goes only to AppsFlyer.
        AppsFlyerLib.getInstance().logEvent(context, AFInAppEventType.PURCHASE, eventValue);

        //将信息上传给firebase
        FirebaseEvent.getInstance().purchase(contentId,revenue,currency);
    }

    //购买
    public void purchase(Context context, float revenue, String contentType, String contentId, String currency,Map<String, String> params){
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put(AFInAppEventParameterName.REVENUE,revenue);
        eventValue.put(AFInAppEventParameterName.CONTENT_TYPE,contentType);
        eventValue.put(AFInAppEventParameterName.CONTENT_ID,contentId);
        eventValue.put(AFInAppEventParameterName.CURRENCY,currency);
        // Caller params are added after the fixed keys, so a params entry with the same key
        // replaces revenue, content type, id or currency; params never reach Firebase.
        eventValue.putAll(params);
        AppsFlyerLib.getInstance().logEvent(context, AFInAppEventType.PURCHASE, eventValue);

        //将信息上传给firebase
        FirebaseEvent.getInstance().purchase(contentId,revenue,currency);
    }


    /**
     * Written by playValidation and read by the validator listener from init; because the field is
     * public, other code can also replace or clear it.
     */
    public PlayCallback playCallback;

}
