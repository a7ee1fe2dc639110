/*
 * Calls LoginUtils directly for the phone, email, anonymous, token and unlink flows. Both
 * callbacks write into one results list: errors get an "error:" prefix and a sent phone code is
 * recorded as "sent". Each test therefore reads its outcomes by order. Phone codes are read back
 * from log output under the PhoneAuthProvider tag, and unlink outcomes from the Utils tag while
 * GameConfig debug is on.
 */
package com.galtetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galtetec.appsflyersdk.init.AppsflyerInit;
import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.interactivesdk.utils.SharedPreferencesUtils;
import com.galtetec.loginsdk.callback.LoginInterfaceJson;
import com.galtetec.loginsdk.callback.PhoneInterface;
import com.galtetec.loginsdk.callback.UserTokenInterface;
import com.galtetec.loginsdk.loginutils.LoginUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class LoginUtilsTest extends SdkTestBase {
    private final List<String> results = new ArrayList<>();
    private final LoginInterfaceJson callback = new LoginInterfaceJson() {
        @Override
        public void onfull(String json) {
            results.add(json);
        }

        @Override
        public void onError(String error) {
            results.add("error:" + error);
        }
    };
    private final PhoneInterface phoneCallback = new PhoneInterface() {
        @Override
        public void onfull() {
            results.add("sent");
        }

        @Override
        public void onError(String error) {
            results.add("error:" + error);
        }
    };

    @Before
    public void initSdk() {
        AppsflyerInit.getInstance().init(activity.getApplication(), "dev-key");
        LoginUtils.getInstance().loginInit();
    }

    /**
     * Takes the newest PhoneAuthProvider log line and keeps its last six characters as the code,
     * so a line ending in 482913 gives "482913". At least one such line must exist, or get(-1)
     * throws.
     */
    private static String lastSmsCode() {
        List<String> sms = logs("PhoneAuthProvider");
        String last = sms.get(sms.size() - 1);
        return last.substring(last.length() - 6);
    }

    @Test
    public void phoneLoginThenValidationWithTheSentCode() throws Exception {
        LoginUtils.getInstance().phoneLogin("+15551234567", phoneCallback);
        assertEquals("sent", results.get(0));
        // Validating with that code signs the number in, so results[1] carries the phone number
        // and the Phone type.
        LoginUtils.getInstance().phoneValidation(lastSmsCode(), callback);

        JSONObject user = new JSONObject(results.get(1));
        assertEquals("+15551234567", user.getString("phoneNumber"));
        assertEquals(LoginUtils.Phone, user.getString("type"));
    }

    @Test
    public void phoneErrors() {
        LoginUtils.getInstance().phoneLogin("5551234", phoneCallback);
        // A number without a leading + is rejected at once through onError.
        assertTrue(results.get(0).startsWith("error:"));

        LoginUtils.getInstance().phoneLogin("+15557654321", phoneCallback);
        // Picks a six-digit code sure to differ from the one sent: 111111 if the sent code is
        // 000000, otherwise 000000.
        String wrong = lastSmsCode().equals("000000") ? "111111" : "000000";
        LoginUtils.getInstance().phoneValidation(wrong, callback);
        // The result is read at index 2 because results[0] is the first error and results[1] is
        // the "sent" for the second number. A wrong code signs nobody in.
        assertEquals("error:验证码错误", results.get(2));
        assertNull(LoginUtils.getInstance().getFirebaseUser());
    }

    @Test
    public void emailLoginRegistersThenSignsInAndChecksThePassword() throws Exception {
        LoginUtils.getInstance().emailLogin("player@example.com", "secret1", callback);
        // Signing out between calls makes the second emailLogin sign in to the account the first
        // one created, with the same uid. The third call, with a wrong password, fails.
        LoginUtils.getInstance().firebaseSignOut();
        LoginUtils.getInstance().emailLogin("player@example.com", "secret1", callback);
        LoginUtils.getInstance().emailLogin("player@example.com", "wrong", callback);

        JSONObject registered = new JSONObject(results.get(0));
        assertEquals("player@example.com", registered.getString("email"));
        assertEquals(LoginUtils.Email, registered.getString("type"));
        assertEquals(LoginUtils.Email, new JSONObject(results.get(1)).getString("type"));
        assertEquals(registered.getString("uid"), new JSONObject(results.get(1)).getString("uid"));
        assertEquals("error:验证失败", results.get(2));
    }

    @Test
    public void emailOnlyRegisters() throws Exception {
        LoginUtils.getInstance().email("new@example.com", "secret1", callback);
        // email only registers, so a second call for an address that already exists fails.
        LoginUtils.getInstance().email("new@example.com", "secret1", callback);

        assertEquals("new@example.com", new JSONObject(results.get(0)).getString("email"));
        assertEquals(LoginUtils.Email, new JSONObject(results.get(0)).getString("type"));
        assertEquals("error:验证失败", results.get(1));
    }

    @Test
    public void getUserGivesTheCurrentUserWithTheStoredType() throws Exception {
        // With nobody signed in, getUser returns null.
        assertNull(LoginUtils.getInstance().getUser());
        LoginUtils.getInstance().signInAnonymously(callback);
        SharedPreferencesUtils.setParam(activity, "loginsign", "guest");

        JSONObject user = new JSONObject(LoginUtils.getInstance().getUser());
        assertEquals(LoginUtils.getInstance().getFirebaseUser().getUid(), user.getString("uid"));
        assertEquals("guest", user.getString("type"));
        // An anonymous user has no email, and the JSON reports it as "0".
        assertEquals("0", user.getString("email"));
    }

    @Test
    public void firebaseSignOutClearsUserAndLoginSign() {
        LoginUtils.getInstance().signInAnonymously(callback);
        SharedPreferencesUtils.setParam(activity, "loginsign", "guest");
        LoginUtils.getInstance().firebaseSignOut();

        assertNull(LoginUtils.getInstance().getFirebaseUser());
        // Passing "x" as the default proves that sign-out writes "nul" itself rather than only
        // removing the key.
        assertEquals("nul", SharedPreferencesUtils.getParam(activity, "loginsign", "x"));
    }

    @Test
    public void getUserTokenGivesATokenForTheUser() {
        LoginUtils.getInstance().signInAnonymously(callback);
        List<String> tokens = new ArrayList<>();
        LoginUtils.getInstance().getUserToken(new UserTokenInterface() {
            @Override
            public void onfull(String token) {
                tokens.add(token);
            }

            @Override
            public void onError(String error) {
                tokens.add("error:" + error);
            }
        });
        // The token is Base64 text whose decoded form starts with the user's uid and a dot.
        String decoded = new String(Base64.getDecoder().decode(tokens.get(0)));
        assertTrue(decoded.startsWith(LoginUtils.getInstance().getFirebaseUser().getUid() + "."));
    }

    @Test
    public void unlinkFreesTheProviderOnce() throws Exception {
        // Debug output is what makes the unlink messages appear in the Utils log. It is switched
        // off again before the assertions.
        GameConfig.setDebug(true);
        LoginUtils.getInstance().facebookBt(callback);
        answer(Activity.RESULT_OK, LoginDialogTest.facebookAnswer("fb-unlink"));
        LoginUtils.getInstance().unlink("facebook.com");
        // A second unlink of the same provider must fail, so the failure log line appears next to
        // the success one.
        LoginUtils.getInstance().unlink("facebook.com");
        GameConfig.setDebug(false);

        List<String> log = logs("Utils");
        assertTrue(log.contains("取消绑定成功"));
        assertTrue(log.contains("取消绑定失败"));
        String uid = new JSONObject(results.get(0)).getString("uid");
        LoginUtils.getInstance().facebookBt(callback);
        answer(Activity.RESULT_OK, LoginDialogTest.facebookAnswer("fb-unlink"));
        // Once unlinked, the same Facebook token signs in to a different uid than before.
        assertNotEquals(uid, new JSONObject(results.get(1)).getString("uid"));
    }

    @Test
    public void toastMessageShowsTheText() {
        LoginUtils.getInstance().toastMessage("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
