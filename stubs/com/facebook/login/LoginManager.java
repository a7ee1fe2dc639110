// Stand-in for the Facebook SDK's LoginManager (not available here): starts the Facebook login
// screen for a result; OK with an access token extra is a login, CANCELED a cancel, else an error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final int LOGIN_REQUEST_CODE = 7101;
    private static LoginManager instance;
    private AccessToken currentAccessToken;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // The token stays in this manager only; the Facebook SDK also makes it AccessToken's
        // current token.
        callbackManager.registerScreen(LOGIN_REQUEST_CODE, callback, data -> {
            String token = data == null ? null : data.getStringExtra(CallbackManager.EXTRA_ACCESS_TOKEN);
            if (token == null) {
                throw new FacebookException("No access token in the login result");
            }
            currentAccessToken = new AccessToken(token);
            return new LoginResult(currentAccessToken);
        });
    }

    /**
     * Only drops that token; the SDK's logOut also clears the current AccessToken and Profile.
     */
    public void logOut() {
        currentAccessToken = null;
    }
}
