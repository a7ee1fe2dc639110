/*
 * Robolectric tests that check AppsflyerInit, FaceBookInit, FacebookEventUtils,
 * GoogleReferrerHelper and LoginUtils forward installs, events, purchases, validations and login
 * errors to AppsFlyer, Firebase Analytics and Facebook. Each test reads the messages logged under
 * each service's tag through the base class's logs. Before every test, the Facebook SDK's static
 * context is cleared by reflection so Facebook always starts uninitialized. The assertions depend
 * on the exact text, and sometimes the order, of those log lines, so changing a log format breaks
 * them.
 */
package com.galtetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.galtetec.appsflyersdk.callback.PlayCallback;
import com.galtetec.appsflyersdk.init.AppsflyerInit;
import com.galtetec.appsflyersdk.referre.GoogleReferrerHelper;
import com.galtetec.facebooksdk.FaceBookInit;
import com.galtetec.facebooksdk.FacebookEventUtils;
import com.galtetec.loginsdk.callback.LoginInterfaceJson;
import com.galtetec.loginsdk.loginutils.LoginUtils;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsTest extends SdkTestBase {

    /**
     * The Facebook SDK keeps its context in a static field. Without this reset, one test's
     * FaceBookInit would carry over into the next, and the not-ready path could never be seen.
     */
    @Before
    public void facebookNotStarted() throws Exception {
        Field context = FacebookSdk.class.getDeclaredField("applicationContext");
        context.setAccessible(true);
        context.set(null, null);
    }

    /**
     * True when a single message under the tag contains every part, in any position. With no
     * parts, it is true as soon as the tag has any message.
     */
    private static boolean logged(String tag, String... parts) {
        for (String message : logs(tag)) {
            boolean all = true;
            for (String part : parts) {
                // Keeps checking the remaining parts after a miss rather than stopping early; the
                // result is the same.
                all &= message.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers a package named com.android.vending, which lets the install referrer connection
     * succeed in the referrer test.
     */
    private void installPlayStore() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(store);
    }

    @Test
    public void initStartsEveryServiceAndReportsTheInstaller() {
        // Makes the Play Store the installer, so init's install_pkname event has a value to
        // report.
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.android.vending");
        AppsflyerInit.getInstance().init(activity.getApplication(), "dev-key");

        // The indices pin the order: init, start with the package name, install_referrer, then
        // install_pkname. Any new log line before these shifts them.
        List<String> appsFlyer = logs("AppsFlyer");
        assertEquals("init dev-key", appsFlyer.get(0));
        assertEquals("start " + activity.getPackageName(), appsFlyer.get(1));
        assertTrue(appsFlyer.get(2).startsWith("event install_referrer"));
        assertEquals("event install_pkname {pkname=com.android.vending}", appsFlyer.get(3));
        assertTrue(logged("FirebaseAnalytics", "install_pkname pkname=com.android.vending"));
    }

    @Test
    public void eventReachesAppsFlyerFirebaseAndFacebook() {
        AppsflyerInit.getInstance().init(activity.getApplication(), "dev-key");
        FaceBookInit.init(activity.getApplication());
        Map<String, Object> map = new HashMap<>();
        map.put("level", 3);
        // One event call fans out to three loggers. The Facebook check passes only because
        // FaceBookInit ran first.
        AppsflyerInit.getInstance().event(activity, map, "level_up");

        assertTrue(logged("AppsFlyer", "event level_up {level=3}"));
        assertTrue(logged("FirebaseAnalytics", "level_up level=3"));
        assertTrue(logged("AppEventsLogger", "level_up", "level=3"));
    }

    @Test
    public void purchaseReachesAppsFlyerAndFirebase() {
        AppsflyerInit.getInstance().init(activity.getApplication(), "dev-key");
        AppsflyerInit.getInstance().purchase(activity, 1.5f, "gem", "gems-1", "EUR");
        // This call passes extra values, and their af_currency of GBP replaces the EUR argument in
        // the AppsFlyer event, as the assertions below check.
        AppsflyerInit.getInstance().purchase(activity, 2.5f, "gem", "gems-2", "EUR", Collections.singletonMap("af_currency", "GBP"));

        assertTrue(logged("AppsFlyer", "event af_purchase", "af_revenue=1.5", "af_content_type=gem", "af_content_id=gems-1", "af_currency=EUR"));
        assertTrue(logged("AppsFlyer", "event af_purchase", "af_revenue=2.5", "af_content_id=gems-2", "af_currency=GBP"));
        assertTrue(logged("FirebaseAnalytics", "purchase", "transaction_id=gems-1", "currency=EUR", "value=1.5"));
        // For the second purchase, Firebase is checked only for the transaction id and value, so
        // its currency is not pinned.
        assertTrue(logged("FirebaseAnalytics", "purchase", "transaction_id=gems-2", "value=2.5"));
    }

    @Test
    public void playValidationIsRefusedUnlessTheStorePasses() {
        AppsflyerInit.getInstance().init(activity.getApplication(), "dev-key");
        List<String> answers = new ArrayList<>();
        PlayCallback callback = new PlayCallback() {
            @Override
            public void onValidateInApp() {
                answers.add("valid");
            }

            @Override
            public void onValidateInAppFailure(String error) {
                answers.add("refused");
            }
        };
        Map<String, String> params = Collections.singletonMap("sku", "gems");
        // Runs before setValidationPasses(true), so it answers refused. The switch is set back to
        // false afterwards, so later tests start with failing validation.
        AppsflyerInit.getInstance().playValidation(activity, "key", "sig", "{}", "0.99", "USD", params, callback);
        AppsFlyerLib.setValidationPasses(true);
        AppsflyerInit.getInstance().playValidation(activity, "key", "sig", "{}", "0.99", "EUR", params, callback);
        AppsFlyerLib.setValidationPasses(false);

        // Checked right after the calls with no idling, so each callback must answer within its
        // own playValidation call. The passing EUR purchase reaches Firebase with the params as
        // event values.
        assertEquals(List.of("refused", "valid"), answers);
        assertTrue(logged("FirebaseAnalytics", "purchase", "sku=gems", "currency=EUR", "value=0.99"));
    }

    @Test
    public void referrerIsReportedWhenThePlayStoreIsThere() throws Exception {
        AppsflyerInit.getInstance().init(activity.getApplication(), "dev-key");
        // With no Play Store installed, init still reports install_referrer, and the event carries
        // the connection error text.
        assertTrue(logged("AppsFlyer", "event install_referrer", "Connection couldn't be established."));

        installPlayStore();
        // Once the store exists, a fresh start reports the referrer URL, install and click times
        // and the instant-experience flag.
        GoogleReferrerHelper.getInstance().start(activity);
        assertTrue(logged("AppsFlyer", "event install_referrer", "referrerUrl=utm_source=google-play&utm_medium=organic",
                "appInstallTime=", "referrerClickTime=0", "instantExperienceLaunched=false"));
        // Reads the private client field by reflection to check that the helper clears its client
        // after reporting.
        Field client = GoogleReferrerHelper.class.getDeclaredField("mReferrerClient");
        client.setAccessible(true);
        assertNull(client.get(GoogleReferrerHelper.getInstance()));
    }

    @Test
    public void facebookEventsNeedTheSdkAndANumericPrice() {
        // Before FaceBookInit, the event is not sent, and a message is logged under looncheer
        // instead.
        FacebookEventUtils.getInstance().event("before_init", new Bundle());
        assertTrue(logged("looncheer", "fb还没准备好"));

        FaceBookInit.init(activity.getApplication());
        FacebookEventUtils.getInstance().event("after_init", new Bundle());
        FacebookEventUtils.getInstance().playValidation("gems", "4.99", "USD");
        // A price that is not a number sends nothing, so AppEventsLogger holds exactly two events:
        // after_init and the 4.99 purchase with content=gems.
        FacebookEventUtils.getInstance().playValidation("gems", "free", "USD");

        List<String> events = logs("AppEventsLogger");
        assertEquals(2, events.size());
        assertTrue(events.get(0).startsWith("after_init"));
        assertTrue(events.get(1), events.get(1).startsWith("purchased 4.99") && events.get(1).contains("content=gems"));
    }

    @Test
    public void loginErrorCarriesTheFlowAsTypeAndTheMessageAsError() {
        AppsflyerInit.getInstance().init(activity.getApplication(), "dev-key");
        LoginUtils.getInstance().loginInit();
        // Email sign-in for an unknown address fails. The callback ignores the result, and the
        // check runs right after, so the login_error event must be logged within this call.
        LoginUtils.getInstance().emailLogins("nobody@example.com", "pw", new LoginInterfaceJson() {
            @Override
            public void onfull(String json) {
            }

            @Override
            public void onError(String error) {
            }
        });

        // The event's type is the flow name, EmailLogin, and its error holds the failure message.
        assertTrue(logged("AppsFlyer", "event login_error", "type=EmailLogin", "error=There is no user record"));
    }
}
