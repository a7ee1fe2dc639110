package com.galtetec.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;

import com.galtetec.loginsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the example on Robolectric, the Android host here: starts the game's activity and taps the
 * login dialog's guest button; the activity prints what its callback received.
 * Run it with: mvn -B -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Runs the work that setup left on the main looper; a dialog whose transaction is still
        // queued would not be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment loginDialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("loginDialog");
        loginDialog.getView().findViewById(R.id.ay_bt).performClick();
        // Runs what the click queued, so the callback prints before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
