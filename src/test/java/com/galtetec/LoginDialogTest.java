package com.galtetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.view.View;

import com.galtetec.appsflyersdk.init.AppsflyerInit;
import com.galtetec.interactivesdk.utils.SharedPreferencesUtils;
import com.galtetec.loginsdk.R;
import com.galtetec.loginsdk.callback.DialogInterface;
import com.galtetec.loginsdk.loginutils.LoginDialogInit;
import com.galtetec.loginsdk.loginutils.LoginUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LoginDialogTest extends SdkTestBase {
    private final List<String> users = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private final DialogInterface callback = new DialogInterface() {
        @Override
        public void onfull(String json) {
            users.add(json);
        }

        @Override
        public void onError(String error) {
            errors.add(error);
        }
    };

    @Before
    public void initSdk() {
        AppsflyerInit.getInstance().init(activity.getApplication(), "dev-key");
        LoginUtils.getInstance().loginInit();
    }

    private DialogFragment dialog(String tag) {
        idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private void click(String tag, int id) {
        dialog(tag).getView().findViewById(id).performClick();
        idle();
    }

    private String loginsign() {
        return SharedPreferencesUtils.getParam(activity, "loginsign", "nul").toString();
    }

    @Test
    public void freshInstallGuestButtonSignsInAsGuest() throws Exception {
        LoginDialogInit.getInstance().onLoginDialog(callback, activity.getFragmentManager());
        assertTrue(dialog("loginDialog").getDialog().isShowing());

        click("loginDialog", R.id.ay_bt);

        assertEquals(1, users.size());
        JSONObject user = new JSONObject(users.get(0));
        assertEquals("guest", user.getString("type"));
        assertEquals(LoginUtils.getInstance().getFirebaseUser().getUid(), user.getString("uid"));
        assertEquals("guest", loginsign());
        assertNull(dialog("loginDialog"));
    }
}
