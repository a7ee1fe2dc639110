/*
 * Queries the Play Install Referrer service once per start call and reports the outcome as an
 * install_referrer event through AppsflyerInit.event, so AppsFlyer and Firebase must already be
 * set up. start opens a connection whose asynchronous setup callback either reads the referrer
 * details in getArgs or logs an error event. end closes and clears the single shared client.
 * Because mReferrerClient is shared, a new start ends any earlier connection first.
 */
package com.galtetec.appsflyersdk.referre;

import android.content.Context;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.galtetec.appsflyersdk.init.AppsflyerInit;

import java.util.HashMap;
import java.util.Map;

public class GoogleReferrerHelper {

    private static final String TAG = "sdk_google";

    private InstallReferrerClient mReferrerClient;
    private static GoogleReferrerHelper instance;

    public static GoogleReferrerHelper getInstance (){
        if (instance==null){
            instance=new GoogleReferrerHelper();
        }
        return instance;
    }


    public void start(Context context){
        // Closing any earlier client keeps at most one connection open at a time.
        if(mReferrerClient != null){
            end();
        }
        mReferrerClient = InstallReferrerClient.newBuilder(context).build();
        mReferrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Response codes other than these three, such as a developer error, are not
                // reported and only lead to the connection being closed.
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK: {//链接成功
                        getArgs(context);
                        break;
                    }
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE : {
                        //  Connection couldn't be established.
                        Map<String, Object> map = new HashMap<>();
                        map.put("error","  Connection couldn't be established.");
                        AppsflyerInit.getInstance().event(context,map,"install_referrer");
                        Log.e(TAG,  " Connection couldn't be established..");
                        break;
                    }
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED : {
                        Map<String, Object> map = new HashMap<>();
                        map.put("error"," API not available on the current Play Store app.");
                        AppsflyerInit.getInstance().event(context,map,"install_referrer");
                        Log.e(TAG,  "API not available on the current Play Store app.");
                        break;
                    }
                }
                // Closes the connection whatever the answer; end may already have run in getArgs.
                end();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                // A disconnect is only logged; no reconnect is attempted and the client field is
                // left as it is.
                Log.d(TAG,"onInstallReferrerServiceDisconnected");
            }
        });
    }


    /**
     * Needs an open client from start; if end has already cleared it, the NullPointerException
     * lands in the catch and is reported as an error event.
     */
    public void getArgs(Context context){
        try {
            ReferrerDetails response = mReferrerClient.getInstallReferrer();
            String referrerUrl = response.getInstallReferrer();
            // Both timestamps are in seconds and, like the instant flag, are sent as strings, so
            // true becomes "true".
            long referrerClickTime = response.getReferrerClickTimestampSeconds();
            long appInstallTime = response.getInstallBeginTimestampSeconds();
            boolean instantExperienceLaunched = response.getGooglePlayInstantParam();

            Map<String, Object> map = new HashMap<>();
            map.put("referrerUrl",referrerUrl);
            map.put("appInstallTime",""+appInstallTime);
            map.put("referrerClickTime",""+referrerClickTime);
            map.put("instantExperienceLaunched",""+instantExperienceLaunched);
            AppsflyerInit.getInstance().event(context,map,"install_referrer");
            Log.e(TAG,"referrerUrl::"+referrerUrl+"::::::appInstallTime::"+appInstallTime+"::::::referrerClickTime::"+referrerClickTime+":::::instantExperienceLaunched::"+instantExperienceLaunched);
            end();
        }catch (Exception e){
            // Any failure, including a RemoteException from the service, is reported as an
            // install_referrer event with an error key instead of the referrer fields.
            e.printStackTrace();
            Map<String, Object> map = new HashMap<>();
            map.put("error","try catsh");
            AppsflyerInit.getInstance().event(context,map,"install_referrer");
            end();
        }
    }

    /**
     * Clearing the field lets a later start build a fresh client, and it makes repeated calls do
     * nothing.
     */
    public void end(){
        if(mReferrerClient != null){
            mReferrerClient.endConnection();
            mReferrerClient = null;
        }

    }

}
