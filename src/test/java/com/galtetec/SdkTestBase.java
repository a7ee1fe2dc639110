/*
 * Rebuilds the SDK's shared state before every test and offers helpers that run the main looper,
 * answer started screens and read logs. startGame clears the cached singletons and the billing
 * client, then builds GameActivity through its lifecycle. It then registers the activity with
 * GameConfig and signs Firebase out. Subclass @Before methods run after all of this.
 */
package com.galtetec;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galtetec.appsflyersdk.init.AppsflyerInit;
import com.galtetec.facebooksdk.ShareUtils;
import com.galtetec.fybersdk.init.FyberInit;
import com.galtetec.googleplaysdk.utils.GooglePlayUtils;
import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.loginsdk.loginutils.LoginDialogInit;
import com.galtetec.loginsdk.loginutils.LoginUtils;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts each test as a fresh game would: new activity, SDK singletons dropped, nobody signed in. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected GameActivity activity;
    protected ActivityController<GameActivity> game;

    @Before
    public void startGame() throws Exception {
        // Every static field whose type is the class itself is set to null, which drops the cached
        // instance of each of these five classes.
        for (Class<?> singleton : new Class<?>[]{LoginUtils.class, LoginDialogInit.class, ShareUtils.class, FyberInit.class, AppsflyerInit.class}) {
            for (java.lang.reflect.Field field : singleton.getDeclaredFields()) {
                if (field.getType() == singleton) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        GooglePlayUtils.billingClient = null;
        // setup() takes the activity through create, start and resume, so dialogs can be shown on
        // it at once.
        game = Robolectric.buildActivity(GameActivity.class).setup();
        activity = game.get();
        GameConfig.setActivity(activity);
        FirebaseAuth.getInstance().signOut();
    }

    protected static void idle() {
        // Runs every task queued on the main looper, such as fragment transactions and posted
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the screen that was started last for a result, as the user would. */
    protected Intent answer(int resultCode, Intent data) {
        // Takes the next screen started for a result. If none was started this is null and the
        // next line throws, so call answer only after something has launched a screen.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // receiveResult delivers the result to the activity's onActivityResult.
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        return started.intent;
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Messages come back in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
