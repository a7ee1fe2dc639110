/*
 * Registers the activity with GameConfig, then initialises the AppsFlyer, Facebook, login and
 * Fyber parts and opens the login dialog. Every activity result is forwarded to both the login
 * handler and the share handler.
 */
package com.galtetec.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galtetec.appsflyersdk.init.AppsflyerInit;
import com.galtetec.facebooksdk.FaceBookInit;
import com.galtetec.facebooksdk.ShareUtils;
import com.galtetec.fybersdk.init.FyberInit;
import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.loginsdk.callback.DialogInterface;
import com.galtetec.loginsdk.loginutils.LoginDialogInit;
import com.galtetec.loginsdk.loginutils.LoginUtils;

/** The game's part: start the SDK, hand it activity results, and open the login dialog. */
public class ExampleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered first, before any SDK part below starts.
        GameConfig.setActivity(this);
        AppsflyerInit.getInstance().init(getApplication(), "example-dev-key");
        FaceBookInit.init(getApplication());
        LoginUtils.getInstance().loginInit();
        // The builder takes the app id and then the ad unit ids, and start() ends the chain.
        FyberInit.getInstance().init("example-app-id")
                .interstitialId("example-interstitial")
                .rewardedId("example-rewarded")
                .start();
        // The dialog opens last, after loginInit, and its callback only prints the user JSON or
        // the error.
        LoginDialogInit.getInstance().onLoginDialog(new DialogInterface() {
            @Override
            public void onfull(String json) {
                System.out.println("user: " + json);
            }

            @Override
            public void onError(String error) {
                System.out.println("login error: " + error);
            }
        }, getFragmentManager());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result goes to both handlers, since either a sign-in screen or a share screen may
        // have been started for it.
        LoginUtils.getInstance().fireBaseonActivityResult(requestCode, resultCode, data);
        ShareUtils.getInstance().onActivityResultFacebook(requestCode, resultCode, data);
    }
}
