package com.galtetec.facebooksdk;

import android.app.Application;

/**
 * Has no effect yet; nothing here starts the Facebook SDK, so it must be started elsewhere before
 * events or shares are used.
 */
public class FaceBookInit {
    public static void init(Application app){
    }

}
