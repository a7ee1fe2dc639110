/*
 * Robolectric tests of the FairBid ad wrapper. FyberInit starts FairBid and records placement ids,
 * FyberAdUtils loads fills, FyberAd queries and shows them, and shows and failures are reported to
 * AppsFlyer. Both ad callbacks append to one calls list, so show, reward, close and error order is
 * checked as a single sequence. Before each test, FairBid's static started app id is cleared and
 * AppsFlyer is started, so the event assertions have a log to read.
 */
package com.galtetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fyber.FairBid;
import com.fyber.fairbid.ads.Interstitial;
import com.fyber.fairbid.ads.Rewarded;
import com.galtetec.appsflyersdk.init.AppsflyerInit;
import com.galtetec.fybersdk.callBack.AdInterstitialCallBack;
import com.galtetec.fybersdk.callBack.AdRewardedCallBack;
import com.galtetec.fybersdk.init.FyberAd;
import com.galtetec.fybersdk.init.FyberAdUtils;
import com.galtetec.fybersdk.init.FyberInit;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FyberTest extends SdkTestBase {
    /**
     * JUnit creates a new test object for each test method, so every test starts with an empty
     * list.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Records each callback as a string, with a failed show tagged by its placement id.
     */
    private final AdInterstitialCallBack interstitialCallBack = new AdInterstitialCallBack() {
        @Override
        public void onShow() {
            calls.add("show");
        }

        @Override
        public void onClose() {
            calls.add("close");
        }

        @Override
        public void onShowAdError(String placementId) {
            calls.add("error:" + placementId);
        }
    };
    private final AdRewardedCallBack rewardedCallBack = new AdRewardedCallBack() {
        @Override
        public void onShow() {
            calls.add("show");
        }

        @Override
        public void onReward() {
            calls.add("reward");
        }

        @Override
        public void onClose() {
            calls.add("close");
        }

        @Override
        public void onShowError(String placementId) {
            calls.add("error:" + placementId);
        }
    };

    /**
     * FairBid keeps its started app id in a static field. Clearing it lets each test's init start
     * FairBid again.
     */
    @Before
    public void stopFairBid() throws Exception {
        Field started = FairBid.class.getDeclaredField("startedAppId");
        started.setAccessible(true);
        started.set(null, null);
        AppsflyerInit.getInstance().init(activity.getApplication(), "dev-key");
    }

    /**
     * The most recent AppsFlyer message; throws if nothing has been logged under that tag.
     */
    private static String lastEvent() {
        List<String> events = logs("AppsFlyer");
        return events.get(events.size() - 1);
    }

    @Test
    public void initStartsFairBidForTheGame() {
        // initTest turns on FairBid logs before starting, as the first expected line shows. idle
        // runs the queued main-looper work before the next inits.
        FyberInit.getInstance().initTest("app-3").start();
        idle();
        FyberInit.getInstance().init("app-1");
        FyberInit.getInstance().init("app-2", "player-9");

        // Each init starts FairBid again with its own app id, and the two-argument form also sets
        // the user id.
        assertEquals(Arrays.asList("logs enabled for app-3", "started app-3", "started app-1", "started app-2", "user id player-9"),
                logs("FairBid"));
    }

    @Test
    public void startRequestsIdsWithoutAFillEveryThirtySeconds() {
        // Ids are set before start. int-a gets a fill right away, so start finds it available and
        // does not cache it, while int-b and rwd-a have no fill and are requested.
        FyberInit.getInstance().init("app").interstitialId("int-a", "int-b").rewardedId("rwd-a").start();
        Interstitial.request("int-a");
        idle();
        assertTrue(logs("fyber").containsAll(Arrays.asList("int-a插页查询结果true", "int-b插页查询结果false", "缓存插页:int-b", "rwd-a激励查询结果false", "缓存激励:rwd-a")));
        assertFalse(logs("fyber").contains("缓存插页:int-a"));
        assertTrue(Interstitial.isAvailable("int-b") && Rewarded.isAvailable("rwd-a"));

        FyberAd.getInstance().showInterstitial(interstitialCallBack);
        // Advancing the main looper 30 seconds runs the periodic check again. int-a, used up by
        // the show, is now requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(logs("fyber").contains("缓存插页:int-a"));
        assertTrue(Interstitial.isAvailable("int-a"));
    }

    @Test
    public void queriesAreTrueOnceAnIdHasAFill() {
        FyberInit.getInstance().init("app").interstitialId("int-q").rewardedId("rwd-q");
        // False before any request and true once each id has a fill; no show or idle is needed in
        // between.
        assertFalse(FyberAd.getInstance().queryInterstitial());
        assertFalse(FyberAd.getInstance().queryRewarded());

        Interstitial.request("int-q");
        Rewarded.request("rwd-q");
        assertTrue(FyberAd.getInstance().queryInterstitial());
        assertTrue(FyberAd.getInstance().queryRewarded());
    }

    @Test
    public void showInterstitialReportsRevenueThenShowsAndCloses() {
        FyberInit.getInstance().init("app").interstitialId("int-s");
        FyberAdUtils.getInstance().loadInterstitial("int-s");
        // With a loaded fill, the callback's onShow and then onClose run within this call.
        FyberAd.getInstance().showInterstitial(interstitialCallBack);

        assertEquals(Arrays.asList("show", "close"), calls);
        // The revenue event carries ad_type, network and placement type. get() throws if no such
        // event was logged.
        String event = logs("AppsFlyer").stream().filter(e -> e.startsWith("event fyber_intl_pingback")).findFirst().get();
        assertTrue(event, event.contains("ad_type=Fyber") && event.contains("Network=fairbid") && event.contains("placementType=interstitial"));
        // The show used up the fill, so the query is false afterwards.
        assertFalse(FyberAd.getInstance().queryInterstitial());
    }

    @Test
    public void showRewardedReportsRevenueThenRewardsAndCloses() {
        FyberInit.getInstance().init("app").rewardedId("rwd-s");
        FyberAdUtils.getInstance().loadRewarded("rwd-s");
        FyberAd.getInstance().showRewarded(rewardedCallBack);

        // A rewarded ad's order is show, reward, then close.
        assertEquals(Arrays.asList("show", "reward", "close"), calls);
        assertTrue(logs("AppsFlyer").stream().anyMatch(e -> e.startsWith("event fyber_rwd_pingback") && e.contains("ad_type=Fyber")));
    }

    @Test
    public void withoutAFillShowsReportErrors() {
        // The load happens before FyberInit has run, so the later show still finds no fill and
        // reports fyber_intl_show_error.
        FyberAdUtils.getInstance().loadInterstitial("int-early");
        FyberInit.getInstance().init("app").interstitialId("int-early").rewardedId("rwd-none");
        FyberAd.getInstance().showInterstitial(interstitialCallBack);
        assertTrue(lastEvent().startsWith("event fyber_intl_show_error"));
        FyberAd.getInstance().showRewarded(rewardedCallBack);
        assertTrue(lastEvent().startsWith("event fyber_rwd_show_error"));

        // The two wrapper shows above added no callback entry. The only entry comes from showing
        // the unfilled rewarded id directly.
        Rewarded.show("rwd-none", activity);
        assertEquals(Arrays.asList("error:rwd-none"), calls);
    }

    @Test
    public void networkNamesMapByFirstMatchAndOthersPassThroughInLowerCase() throws Exception {
        // A private static method, reached by reflection and invoked with a null target.
        Method name = FyberAdUtils.class.getDeclaredMethod("netWorkAdpterName", String.class);
        name.setAccessible(true);
        // Each pair is the raw name and its expected label, with the raw name used as the failure
        // message. admob-unity gives Unity, so the first matching name wins, and unmatched names
        // are lower-cased.
        String[][] cases = {{"UnityAds", "Unity"}, {"Facebook Audience", "Facebook"}, {"AppLovin", "Applovin"},
                {"ironSource", "IronSource"}, {"Pangle", "Pangle"}, {"Vungle", "Vungle"}, {"AdMob", "Admob"},
                {"Tapjoy", "Tapjoy"}, {"AdColony", "AdColony"}, {"Mintegral", "Mintegral"}, {"InMobi", "Inmobi"},
                {"admob-unity", "Unity"}, {"Chartboost SDK", "chartboost sdk"}};
        for (String[] c : cases) {
            assertEquals(c[0], c[1], name.invoke(null, c[0]));
        }
    }
}
