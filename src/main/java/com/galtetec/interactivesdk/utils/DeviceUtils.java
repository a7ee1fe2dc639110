package com.galtetec.interactivesdk.utils;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class DeviceUtils {

    /**
     * Blocks until Google Play services answers, so it must run off the main thread.
     */
    public static String getGoogleAdId(Context context) throws Exception {
        // Throws when Play services is missing or unreachable, so callers have to catch it.
        return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }
}
