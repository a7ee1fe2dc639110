/*
 * Drives the login SDK's dialogs the way a player would. Each test opens a dialog through
 * LoginDialogInit, clicks its buttons by view id, and answers any provider screen through
 * SdkTestBase.answer. The shared callback appends every onfull JSON to users and every onError
 * text to errors, so tests read outcomes by index in arrival order. The checks cover the user
 * JSON's type and uid, the "loginsign" preference, toasts, and whether a fragment is still
 * attached under a given tag. Each test starts from SdkTestBase's reset followed by initSdk.
 */
package com.galtetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galtetec.appsflyersdk.init.AppsflyerInit;
import com.galtetec.interactivesdk.utils.SharedPreferencesUtils;
import com.galtetec.loginsdk.R;
import com.galtetec.loginsdk.callback.DialogInterface;
import com.galtetec.loginsdk.loginutils.LoginDialogInit;
import com.galtetec.loginsdk.loginutils.LoginUtils;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class LoginDialogTest extends SdkTestBase {
    private final List<String> users = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    /**
     * The callback only collects results and asserts nothing itself, so a test can also check that
     * nothing arrived, as cancelledScreensReportErrorsAndKeepTheDialog does with users.
     */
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
        // Idling first runs queued fragment transactions, so a dialog shown or dismissed just
        // before is visible here. findFragmentByTag gives null when no fragment has that tag, and
        // the tests use that null to prove a dialog was removed.
        idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private void click(String tag, int id) {
        // The dialog must be attached with its view inflated, otherwise this throws
        // NullPointerException. The idle after the click lets posted sign-in work and dismissals
        // finish before the caller asserts.
        dialog(tag).getView().findViewById(id).performClick();
        idle();
    }

    private String loginsign() {
        // "nul" is the default for an absent key. LoginUtilsTest shows that sign-out also stores
        // "nul", so both cases read the same here.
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
        // The guest's uid must be the one Firebase now holds, which ties the JSON to the anonymous
        // sign-in.
        assertEquals(LoginUtils.getInstance().getFirebaseUser().getUid(), user.getString("uid"));
        assertEquals("guest", loginsign());
        // A null lookup means the dialog dismissed itself after handing over the user.
        assertNull(dialog("loginDialog"));
    }

    static Intent facebookAnswer(String token) {
        // Builds the result a Facebook login screen returns, with the token under
        // CallbackManager.EXTRA_ACCESS_TOKEN. LoginMangerTest and LoginUtilsTest reuse it.
        return new Intent().putExtra(CallbackManager.EXTRA_ACCESS_TOKEN, token);
    }

    static Intent googleAnswer(String idToken) {
        // The Google counterpart puts the id token under GoogleSignIn.EXTRA_ID_TOKEN.
        return new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, idToken);
    }

    private void signedInAs(String sign) {
        // Sets up a returning player as an anonymous Firebase user plus a stored sign. The sign is
        // written as given, so a "google" or "facebook" sign still sits over an anonymous user.
        FirebaseAuth.getInstance().signInAnonymously();
        SharedPreferencesUtils.setParam(activity, "loginsign", sign);
    }

    @Test
    public void facebookButtonSignsInWithTheFacebookToken() throws Exception {
        LoginDialogInit.getInstance().onLoginDialog(callback, activity.getFragmentManager());
        click("loginDialog", R.id.fb_bt);
        // The Facebook button started a screen for a result. Answering it feeds fb-token back, and
        // the idle lets the sign-in callback run.
        answer(Activity.RESULT_OK, facebookAnswer("fb-token"));
        idle();

        JSONObject user = new JSONObject(users.get(0));
        assertEquals("Facebook", user.getString("type"));
        assertEquals("fb-token", user.getString("token"));
        assertEquals("facebook", loginsign());
        assertNull(dialog("loginDialog"));
    }

    @Test
    public void googleButtonSignsInWithThePickedAccount() throws Exception {
        LoginDialogInit.getInstance().onLoginDialog(callback, activity.getFragmentManager());
        click("loginDialog", R.id.google_bt);
        // answer returns the intent the Google button started, so its client_id extra can be
        // checked.
        Intent picker = answer(Activity.RESULT_OK, googleAnswer("google-id-token"));
        idle();

        assertEquals("game-client.apps.googleusercontent.com", picker.getStringExtra("client_id"));
        assertEquals("Google", new JSONObject(users.get(0)).getString("type"));
        assertEquals("google", loginsign());
        assertNull(dialog("loginDialog"));
    }

    @Test
    public void cancelledScreensReportErrorsAndKeepTheDialog() {
        LoginDialogInit.getInstance().onLoginDialog(callback, activity.getFragmentManager());
        click("loginDialog", R.id.fb_bt);
        // Each cancelled screen reaches onError, so errors ends with two entries and the Google
        // one second.
        answer(Activity.RESULT_CANCELED, null);
        click("loginDialog", R.id.google_bt);
        answer(Activity.RESULT_CANCELED, null);
        idle();

        assertEquals(2, errors.size());
        assertTrue(errors.get(1).contains("12501"));
        assertTrue(users.isEmpty());
        assertEquals(activity.getString(R.string.login_error_message), ShadowToast.getTextOfLatestToast());
        // The dialog stays open and nothing was stored, so the default "nul" still reads back.
        assertTrue(dialog("loginDialog").getDialog().isShowing());
        assertEquals("nul", loginsign());
    }

    @Test
    public void backKeyDismissesTheDialogAndCancels() {
        // A one-element array lets the lambda set a flag, since a lambda cannot assign a local
        // variable.
        boolean[] cancelled = {false};
        LoginDialogInit.getInstance().setDialogCancelInterface(() -> cancelled[0] = true)
                .onLoginDialog(callback, activity.getFragmentManager());
        // A back key press on the dialog window must both fire the cancel interface and remove the
        // fragment.
        dialog("loginDialog").getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertTrue(cancelled[0]);
        assertNull(dialog("loginDialog"));
    }

    @Test
    public void dialogsRestoredByTheSystemCloseForTheGamesNewOne() {
        LoginDialogInit.getInstance().onLoginDialog(callback, activity.getFragmentManager());
        // This opens loginDialog and then bingUtils. After a guest sign is stored, the next
        // onLoginDialog opens the third dialog, tagged guest.
        LoginDialogInit.getInstance().bingDialog(callback, activity.getFragmentManager());
        signedInAs("guest");
        LoginDialogInit.getInstance().onLoginDialog(callback, activity.getFragmentManager());
        idle();
        // Recreating the activity lets the framework restore saved fragments. activity is
        // reassigned so dialog() searches the new activity's fragment manager, where none of the
        // three tags may remain.
        activity = game.recreate().get();

        for (String tag : new String[]{"loginDialog", "bingUtils", "guest"}) {
            assertNull(tag, dialog(tag));
        }
    }

    @Test
    public void storedProviderLoginHandsOverTheUserAtOnce() throws Exception {
        signedInAs("google");
        // With a provider sign stored, onLoginDialog hands the user to onfull straight away and
        // shows no dialog, so users can be read with no click.
        LoginDialogInit.getInstance().onLoginDialog(callback, activity.getFragmentManager());

        assertEquals("google", new JSONObject(users.get(0)).getString("type"));
        assertNull(dialog("loginDialog"));
    }

    @Test
    public void storedGuestGetsTheGuestDialog() throws Exception {
        signedInAs("guest");
        LoginDialogInit.getInstance().onLoginDialog(callback, activity.getFragmentManager());
        // The left text on the guest dialog continues as the guest and delivers exactly what
        // getUser returns.
        click("guest", R.id.account_left_tx);
        assertEquals(LoginUtils.getInstance().getUser(), users.get(0));

        LoginDialogInit.getInstance().onLoginDialog(callback, activity.getFragmentManager());
        // The right text closes the guest dialog and opens the one tagged "bing".
        click("guest", R.id.account_right_tx);
        assertNull(dialog("guest"));
        assertTrue(dialog("bing").getDialog().isShowing());
    }

    @Test
    public void switchSignsOutAProviderAndOffersOnlyProviders() {
        signedInAs("facebook");
        // For a provider sign, onSwitchDialog signs out and clears the sign before showing
        // swithcDialog. In that dialog ay_bt, the guest button of the first test, is hidden.
        LoginDialogInit.getInstance().onSwitchDialog(callback, activity.getFragmentManager());

        assertNull(LoginUtils.getInstance().getFirebaseUser());
        assertEquals("nul", loginsign());
        assertEquals(View.GONE, dialog("swithcDialog").getView().findViewById(R.id.ay_bt).getVisibility());
    }

    @Test
    public void switchAsGuestAsksFirstAndSignsOut() {
        LoginDialogInit.getInstance().onSwitchDialog(callback, activity.getFragmentManager());
        // With nobody signed in, switching shows the ordinary login dialog and calls back nothing.
        assertTrue(dialog("loginDialog").getDialog().isShowing());

        signedInAs("guest");
        LoginDialogInit.getInstance().onSwitchDialog(callback, activity.getFragmentManager());
        TextView message = dialog("guest").getView().findViewById(R.id.txt_message);
        assertEquals(activity.getString(R.string.switch_msg), message.getText().toString());
        click("guest", R.id.account_left_tx);

        // Confirming on the guest dialog sends LoginUtils.LoginOut as the first onfull result, and
        // the user and sign are cleared.
        assertEquals(LoginUtils.LoginOut, users.get(0));
        assertNull(LoginUtils.getInstance().getFirebaseUser());
        assertEquals("nul", loginsign());
    }

    @Test
    public void bindingLinksFacebookToTheGuest() throws Exception {
        signedInAs("guest");
        // The uid is read before binding so the test can prove that linking keeps the guest's
        // account.
        String uid = LoginUtils.getInstance().getFirebaseUser().getUid();
        LoginDialogInit.getInstance().bingDialog(callback, activity.getFragmentManager());
        click("bingUtils", R.id.acc_fb_bt);
        answer(Activity.RESULT_OK, facebookAnswer("fb-bind-token"));
        idle();

        JSONObject user = new JSONObject(users.get(0));
        assertEquals(uid, user.getString("uid"));
        assertEquals("Facebook", user.getString("type"));
        assertEquals("facebook", loginsign());
        assertNull(dialog("bingUtils"));
    }

    @Test
    public void failedLinkShowsErrorAndSkipsAsGuest() throws Exception {
        // Signing in with the "taken" Google credential first ties that credential to an account.
        // The anonymous sign-in that follows becomes the current user, so linking "taken" to that
        // guest fails.
        FirebaseAuth.getInstance().signInWithCredential(com.google.firebase.auth.GoogleAuthProvider.getCredential("taken", null));
        signedInAs("guest");
        String uid = LoginUtils.getInstance().getFirebaseUser().getUid();
        LoginDialogInit.getInstance().bingDialog(callback, activity.getFragmentManager());
        click("bingUtils", R.id.acc_google_bt);
        answer(Activity.RESULT_OK, googleAnswer("taken"));
        idle();

        assertEquals(activity.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
        // After the failed link the guest still reaches onfull with the unchanged uid and the
        // "guest" sign, and bingUtils closes anyway.
        assertEquals(uid, new JSONObject(users.get(0)).getString("uid"));
        assertEquals("guest", loginsign());
        assertNull(dialog("bingUtils"));
    }

    @Test
    public void skipWithoutAUserSignsInAnonymously() throws Exception {
        LoginDialogInit.getInstance().bingDialog(callback, activity.getFragmentManager());
        // With no current user, the skip button falls back to an anonymous sign-in.
        click("bingUtils", R.id.acc_skip);

        assertEquals("guest", new JSONObject(users.get(0)).getString("type"));
        assertEquals("guest", loginsign());
    }

    @Test
    public void bindingAProviderAccountSaysItIsBound() {
        signedInAs("google");
        LoginDialogInit.getInstance().onBindingDialog(callback, activity.getFragmentManager());

        // A provider account counts as already bound, so onfull fires once and the switch_message
        // toast shows.
        assertEquals(1, users.size());
        assertEquals(activity.getString(R.string.switch_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestLoginExcuseSignsInOnceThenReusesTheGuest() throws Exception {
        LoginDialogInit.getInstance().guestLoginExcuse(callback);
        // The second call must reuse the anonymous user from the first, so both results carry the
        // same uid.
        LoginDialogInit.getInstance().guestLoginExcuse(callback);

        assertEquals("guest", loginsign());
        assertEquals(new JSONObject(users.get(0)).getString("uid"), new JSONObject(users.get(1)).getString("uid"));
    }
}
