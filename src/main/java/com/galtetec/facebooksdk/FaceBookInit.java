package com.galtetec.facebooksdk;

import android.app.Application;

import com.facebook.FacebookSdk;

/**
 * Starts the Facebook SDK; events and shares need it first.
 */
public class FaceBookInit {
    public static void init(Application app){
        FacebookSdk.sdkInitialize(app);
    }

}
