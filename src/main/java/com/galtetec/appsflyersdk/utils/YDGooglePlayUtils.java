package com.galtetec.appsflyersdk.utils;

import android.content.Context;

/**
 * Reads where the app was installed from, through the package manager.
 */
public class YDGooglePlayUtils {

    /**
     * The package that installed this app, e.g. the Play Store, or null for a side-loaded install.
     */
    public static String getInstallerPackageName(Context context) {
        // Deprecated from API 30, but it still answers for the app's own package.
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }
}
