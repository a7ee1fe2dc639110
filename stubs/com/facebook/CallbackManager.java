// Stand-in for the Facebook SDK's CallbackManager (not available here): routes each activity result
// by request code to the screen (login or share) that registered for it.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class CallbackManager {
    /** Extras of the Facebook screens' result Intent. */
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_POST_ID = "post_id";
    public static final String EXTRA_ERROR = "error";

    private final Map<Integer, Screen<?>> screens = new HashMap<>();

    /**
     * The screen's OK result Intent is turned into the callback's result, or a FacebookException
     * thrown for it.
     */
    public <R> void registerScreen(int requestCode, FacebookCallback<R> callback, Function<Intent, R> result) {
        screens.put(requestCode, new Screen<>(callback, result));
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Screen<?> screen = screens.get(requestCode);
        if (screen == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            screen.callback.onCancel();
        } else if (resultCode == Activity.RESULT_OK) {
            screen.succeed(data);
        } else {
            String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
            screen.callback.onError(new FacebookException(error == null ? "Facebook error " + resultCode : error));
        }
        return true;
    }

    private static final class Screen<R> {
        final FacebookCallback<R> callback;
        final Function<Intent, R> result;

        Screen(FacebookCallback<R> callback, Function<Intent, R> result) {
            this.callback = callback;
            this.result = result;
        }

        void succeed(Intent data) {
            R value;
            try {
                value = result.apply(data);
            } catch (FacebookException e) {
                callback.onError(e);
                return;
            }
            callback.onSuccess(value);
        }
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
