// Stand-in for Google Play services' advertising id (not available here): one random id per device.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

public class AdvertisingIdClient {
    private static final String deviceAdId = UUID.randomUUID().toString();

    /**
     * Never blocks or throws here, unlike Play services, which throws when called on the main
     * thread.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        return new Info(deviceAdId);
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
