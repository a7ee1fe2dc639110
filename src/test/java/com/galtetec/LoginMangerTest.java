/*
 * Exercises LoginManger's one-call sign-in and link methods without any dialog, answering each
 * provider screen through SdkTestBase.answer. The callback turns onError into "code:message" text,
 * so successes and failures land in one ordered results list. Tests check the JSON type and the
 * stored "loginsign" value. For links they also check that the uid from the earlier guest sign-in
 * is kept.
 */
package com.galtetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galtetec.appsflyersdk.init.AppsflyerInit;
import com.galtetec.interactivesdk.utils.SharedPreferencesUtils;
import com.galtetec.loginsdk.callback.LoginMangerInterface;
import com.galtetec.loginsdk.loginutils.LoginManger;
import com.galtetec.loginsdk.loginutils.LoginUtils;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LoginMangerTest extends SdkTestBase {
    private final List<String> results = new ArrayList<>();
    private final LoginMangerInterface callback = new LoginMangerInterface() {
        @Override
        public void onfull(String json) {
            results.add(json);
        }

        @Override
        public void onError(int code, String error) {
            // Joining code and message lets one string assert both. A cancel with code 1, for
            // example, becomes "1:" followed by its message.
            results.add(code + ":" + error);
        }
    };

    @Before
    public void initSdk() {
        AppsflyerInit.getInstance().init(activity.getApplication(), "dev-key");
        LoginUtils.getInstance().loginInit();
    }

    private String loginsign() {
        return SharedPreferencesUtils.getParam(activity, "loginsign", "nul").toString();
    }

    /**
     * Reads the type field of the index-th result. It throws if that entry is an error string
     * rather than JSON.
     */
    private String type(int index) throws Exception {
        return new JSONObject(results.get(index)).getString("type");
    }

    @Test
    public void guestLoginExcuseSignsInAnonymously() throws Exception {
        LoginManger.getInstance().guestLoginExcuse(callback);
        assertEquals("guest", type(0));
        assertEquals("guest", loginsign());
    }

    @Test
    public void googleLoginExcuseSignsInThroughThePicker() throws Exception {
        LoginManger.getInstance().googleLoginExcuse(callback);
        answer(Activity.RESULT_OK, LoginDialogTest.googleAnswer("g-token"));
        assertEquals("Google", type(0));
        assertEquals("google", loginsign());
    }

    @Test
    public void facebookLoginExcuseSignsInThroughTheLoginScreen() throws Exception {
        LoginManger.getInstance().facebookLoginExcuse(callback);
        answer(Activity.RESULT_OK, LoginDialogTest.facebookAnswer("f-token"));
        assertEquals("Facebook", type(0));
        assertEquals("facebook", loginsign());
    }

    @Test
    public void googleBingLinksThePickedAccountToTheGuest() throws Exception {
        // The guest sign-in comes first, so results[0] holds the guest uid that the link result in
        // results[1] must match.
        LoginManger.getInstance().guestLoginExcuse(callback);
        LoginManger.getInstance().googleBing(callback);
        answer(Activity.RESULT_OK, LoginDialogTest.googleAnswer("g-bind"));

        assertEquals(new JSONObject(results.get(0)).getString("uid"), new JSONObject(results.get(1)).getString("uid"));
        assertEquals("Google", type(1));
        assertEquals("google", loginsign());
    }

    @Test
    public void facebookBingLinksTheFacebookTokenToTheGuest() throws Exception {
        LoginManger.getInstance().guestLoginExcuse(callback);
        LoginManger.getInstance().facebookBing(callback);
        answer(Activity.RESULT_OK, LoginDialogTest.facebookAnswer("f-bind"));

        assertEquals("Facebook", type(1));
        assertEquals("facebook", loginsign());
    }

    @Test
    public void failedSignInIsCodeOneAndFailedLinkIsCodeTwo() {
        LoginManger.getInstance().facebookLoginExcuse(callback);
        answer(Activity.RESULT_CANCELED, null);
        // A cancelled sign-in reports code 1 with this fixed message.
        assertEquals("1:取消登录", results.get(0));

        // Signing in with the "owned" Facebook credential ties it to an account. The anonymous
        // sign-in then becomes current, so linking "owned" to it fails with code 2 and stores no
        // sign.
        FirebaseAuth.getInstance().signInWithCredential(FacebookAuthProvider.getCredential("owned"));
        FirebaseAuth.getInstance().signInAnonymously();
        LoginManger.getInstance().facebookBing(callback);
        answer(Activity.RESULT_OK, LoginDialogTest.facebookAnswer("owned"));
        // Passing the result as the assertion message shows the actual text when the check fails.
        assertTrue(results.get(1), results.get(1).startsWith("2:"));
        assertEquals("nul", loginsign());
    }
}
