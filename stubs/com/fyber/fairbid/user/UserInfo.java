// Stand-in for FairBid's user info (ads can't be served here): the user id goes to the log.
package com.fyber.fairbid.user;

import android.util.Log;

public class UserInfo {
    private static String userId;

    public static void setUserId(String id) {
        userId = id;
        Log.i("FairBid", "user id " + userId);
    }
}
