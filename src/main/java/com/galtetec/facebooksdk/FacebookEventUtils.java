/*
 * Sends analytics events to Facebook App Events through a lazily created single instance, and
 * creates a fresh logger bound to the game's current activity on each call. Both methods catch
 * every exception, so a failure to log never reaches the caller.
 */
package com.galtetec.facebooksdk;

import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.galtetec.interactivesdk.config.GameConfig;

public class FacebookEventUtils {
    private static FacebookEventUtils facebookEventUtils;

    public static FacebookEventUtils getInstance(){
        if (facebookEventUtils==null){
            facebookEventUtils = new FacebookEventUtils();
        }
        return facebookEventUtils;
    }

    public void event(String event, Bundle bundle){
        try {
            // Any exception from creating or using the logger is caught and only written to the
            // log.
            AppEventsLogger.newLogger(GameConfig.getActivity()).logEvent(event,bundle);
        }catch (Exception e){
            Log.e("looncheer","fb还没准备好");
        }
    }
    public void playValidation(String content_id,String price_amount,String currency){
        try {
            AppEventsLogger logger = AppEventsLogger.newLogger(GameConfig.getActivity());
            Bundle bundle = new Bundle();
            bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
            bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
            bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT, content_id);
            // Logs a standard purchase event whose value is price_amount parsed as a double, e.g.
            // "4.99" gives 4.99; a non-numeric or null string throws inside the try, and the event
            // is then dropped without notice.
            logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, Double.valueOf(price_amount),bundle);
        }catch (Exception e){

        }
    }

}
