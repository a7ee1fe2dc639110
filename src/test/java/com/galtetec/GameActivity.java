package com.galtetec;

import android.app.Activity;
import android.content.Intent;

import com.galtetec.facebooksdk.ShareUtils;
import com.galtetec.loginsdk.loginutils.LoginUtils;

/** The game's part that every test needs: activity results handed to the SDK. */
public class GameActivity extends Activity {
    /**
     * Both handlers get every result, so each has to pick out its own request codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoginUtils.getInstance().fireBaseonActivityResult(requestCode, resultCode, data);
        ShareUtils.getInstance().onActivityResultFacebook(requestCode, resultCode, data);
    }
}
