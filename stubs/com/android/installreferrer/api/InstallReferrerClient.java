// Stand-in for the Play install referrer client (the Play Store is not available here): it connects
// only when the Play Store package is installed, and reports an organic install at this package's
// install time.
package com.android.installreferrer.api;

import android.content.Context;
import android.content.pm.PackageManager;

public class InstallReferrerClient {
    public static final String PLAY_STORE = "com.android.vending";
    private final Context context;
    private boolean connected;

    private InstallReferrerClient(Context context) {
        this.context = context;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Answers before returning and never calls onInstallReferrerServiceDisconnected; Play's client
     * binds to the Play Store service and reports later.
     */
    public void startConnection(InstallReferrerStateListener listener) {
        try {
            context.getPackageManager().getPackageInfo(PLAY_STORE, 0);
            connected = true;
            listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onInstallReferrerSetupFinished(InstallReferrerResponse.SERVICE_UNAVAILABLE);
        }
    }

    /**
     * Throws PackageManager.NameNotFoundException where Play's client declares RemoteException.
     */
    public ReferrerDetails getInstallReferrer() throws PackageManager.NameNotFoundException {
        if (!connected) {
            throw new IllegalStateException("Not connected to the install referrer service");
        }
        long installTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        return new ReferrerDetails("utm_source=google-play&utm_medium=organic", installTime / 1000);
    }

    public void endConnection() {
        connected = false;
    }

    public static final class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient(context);
        }
    }

    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }
}
