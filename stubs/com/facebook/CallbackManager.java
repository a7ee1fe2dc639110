// Stand-in for the Facebook SDK's CallbackManager (not available here): routes each activity result
// by request code to the screen (login or share) that registered for it.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    /** Extras of the Facebook screens' result Intent. */
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_POST_ID = "post_id";
    public static final String EXTRA_ERROR = "error";

    private final Map<Integer, FacebookCallback<Intent>> screens = new HashMap<>();

    public void registerScreen(int requestCode, FacebookCallback<Intent> screen) {
        screens.put(requestCode, screen);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback<Intent> screen = screens.get(requestCode);
        if (screen == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            screen.onCancel();
        } else if (resultCode == Activity.RESULT_OK) {
            screen.onSuccess(data);
        } else {
            String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
            screen.onError(new FacebookException(error == null ? "Facebook error " + resultCode : error));
        }
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
