/*
 * Sends analytics events to Firebase Analytics through one shared instance, turning caller maps
 * into Bundles whose values are all strings. firebaseInit must run first because it stores the
 * FirebaseAnalytics handle that every logging method uses; before that, those calls throw
 * NullPointerException. Generic events are also passed on to FacebookEventUtils, while both
 * purchase methods log only to Firebase.
 */
package com.galtetec.appsflyersdk.friebase;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galtetec.facebooksdk.FacebookEventUtils;

import java.util.Map;

public class FirebaseEvent {
    private FirebaseAnalytics mFirebaseAnalytics;

    private static FirebaseEvent eventUtils;
    public static FirebaseEvent getInstance() {
        if (eventUtils == null) {
            eventUtils = new FirebaseEvent();
        }
        return eventUtils;
    }


    //打印日志
    public void firebaseEvent(String eventName,Map<String, Object> map){
        Bundle bundle=mapisBundle(map);
        mFirebaseAnalytics.logEvent(eventName, bundle);
        // The same stringified Bundle goes to FacebookEventUtils, so both services see identical
        // parameters.
        FacebookEventUtils.getInstance().event(eventName,bundle);
    }


    //支付
    public void purchase(double value,String currency,Map<String, String> paramsMap) {
        Bundle bundle = mapstringisBundle(paramsMap);
        // Currency and value are written after the caller's entries, so any params keys that match
        // them are replaced.
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        bundle.putDouble("value",value);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);
    }

    //支付
    public void purchase(String itemName,double value,String currency) {
        Bundle bundle = new Bundle();
        // The item name is stored as the transaction id; no separate item parameter is set.
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, itemName);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        bundle.putDouble("value",value);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);
    }


    //初始化
    public void firebaseInit(Application application){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(application);
    }


    private Bundle mapisBundle(Map<String, Object> paramsMap) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
            // Concatenating with "" turns every value into text, so 3 becomes "3" and a null value
            // becomes "null"; a null map throws.
            bundle.putString(entry.getKey(), entry.getValue()+"");
        }
        return bundle;
    }

    private Bundle mapstringisBundle(Map<String, String> paramsMap) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue()+"");
            Log.e("firbase",entry.getKey()+"::"+entry.getValue());
        }
        return bundle;
    }

}
