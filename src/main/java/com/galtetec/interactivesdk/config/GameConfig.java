/*
 * Holds process-wide static settings shared by the SDK: the current Activity, a debug flag and a
 * game results callback.
 */
package com.galtetec.interactivesdk.config;

import android.app.Activity;

import com.galtetec.interactivesdk.gamecallback.GameResultsInterFace;

public class GameConfig {
    /**
     * Other code reads this as the Context for preferences and toasts, so set it before those
     * calls. Being public, it can also be written without the setter.
     */
    public static Activity activity = null;
    /**
     * Gates Utils.log and is false by default, so nothing is logged until setDebug(true).
     */
    private static boolean isDebug = false;
    private static GameResultsInterFace gameResultsInterFace;

    public GameConfig() {
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity activity) {
        GameConfig.activity = activity;
    }


    public static GameResultsInterFace getGameResultsInterFace() {
        return gameResultsInterFace;
    }

    public static void setGameResultsInterFace(GameResultsInterFace gameResultsInterFace) {
        GameConfig.gameResultsInterFace = gameResultsInterFace;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }
}
