/*
 * Tests of the shared helpers: preference storage, SignUtils signing and MD5, Utils's bounded key
 * cache, the JSON helpers, debug-only logging and the cached advertising id. Expected values are
 * computed in the test itself, such as the sign, which is the local md5 of the expected joined
 * string.
 */
package com.galtetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.interactivesdk.utils.SharedPreferencesUtils;
import com.galtetec.interactivesdk.utils.SignUtils;
import com.galtetec.interactivesdk.utils.Utils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class HelpersTest extends SdkTestBase {

    /**
     * Lower-case MD5 hex. %032x zero-pads, so leading zero bytes keep their digits. The text is
     * encoded with the platform's default charset.
     */
    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void preferencesStoreReadAndClear() {
        assertEquals("none", SharedPreferencesUtils.getParam(activity, "a", "none"));
        SharedPreferencesUtils.setParam(activity, "a", "1");
        SharedPreferencesUtils.setParam(activity, "b", "2");
        assertEquals("1", SharedPreferencesUtils.getParam(activity, "a", "none"));

        // clearAll removes only the named key, while clear empties the store.
        SharedPreferencesUtils.clearAll(activity, "a");
        assertEquals("none", SharedPreferencesUtils.getParam(activity, "a", "none"));
        assertEquals("2", SharedPreferencesUtils.getParam(activity, "b", "none"));
        SharedPreferencesUtils.clear(activity);
        assertEquals("none", SharedPreferencesUtils.getParam(activity, "b", "none"));
    }

    @Test
    public void signSortsJoinsAppendsTheKeyDropsSpacesAndHashes() throws Exception {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("token", "t 1");
        map.put("amount", "5");
        map.put("empty", null);
        // Entries sorted by key, each key followed by its value, with a null value adding nothing.
        // Spaces are dropped, so t 1 becomes t1. Then & and the signing key are appended, and the
        // result is hashed and upper-cased.
        String expected = md5("amount5emptytokent1&SIGN_KEY_PLACEHOLDER").toUpperCase();

        assertEquals(expected, SignUtils.getSignToken(map));
        Map<String, String> nullKey = new HashMap<>(map);
        nullKey.put(null, "x");
        // A null key makes getSignToken return null instead of throwing. getMessageDigest is plain
        // MD5 hex, and even empty input gives 32 characters.
        assertNull(SignUtils.getSignToken(nullKey));
        assertEquals(md5("abc"), SignUtils.getMessageDigest("abc"));
        assertEquals(32, SignUtils.getMessageDigest("").length());
    }

    @Test
    public void cacheRefusesEmptyKeysAndDropsTheOldestPastOneHundred() {
        Utils.putMapStr("", "refused");
        assertNull(Utils.getMapStr(""));
        // Puts 101 keys, key0 to key100. The last put evicts key0, the oldest, so the cache holds
        // at most 100 entries.
        for (int i = 0; i <= 100; i++) {
            Utils.putMapStr("key" + i, i);
        }
        assertNull(Utils.getMapStr("key0"));
        assertEquals(1, Utils.getMapStr("key1"));
        assertEquals(100, Utils.getMapStr("key100"));
        Utils.remoMap("key100");
        assertNull(Utils.getMapStr("key100"));
    }

    @Test
    public void jsonHelpers() {
        JSONObject result = JSON.parseObject(Utils.toJsonResult("ok", Collections.singletonMap("uid", "u1")));
        assertEquals("ok", result.getString("loginStatus"));
        assertEquals("u1", result.getJSONObject("data").getString("uid"));

        JSONObject json = JSON.parseObject("{\"level\":3,\"name\":\"hero\"}");
        // getJsonMap keeps the value's type, the Integer 3, while getJsonMapStr turns it into the
        // string "3".
        assertEquals(3, Utils.getJsonMap(json).get("level"));
        assertEquals("3", Utils.getJsonMapStr(json).get("level"));
    }

    @Test
    public void logWritesOnlyInDebug() {
        Utils.log("quiet");
        GameConfig.setDebug(true);
        Utils.log("loud");
        // Debug is switched back off, so later tests log nothing through Utils.
        GameConfig.setDebug(false);
        assertEquals(Collections.singletonList("loud"), logs("Utils"));
    }

    @Test
    public void gaidIsFetchedOffTheMainThreadOnceAndCached() throws Exception {
        Utils.getGaid(activity);
        String expected = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
        // getGaid returns at once and stores the id under gaid later, so the test polls for up to
        // 50 × 100 ms = 5 seconds. "nul" is the default that means nothing is stored yet.
        for (int i = 0; i < 50 && "nul".equals(SharedPreferencesUtils.getParam(activity, "gaid", "nul")); i++) {
            Thread.sleep(100);
        }
        assertEquals(expected, SharedPreferencesUtils.getParam(activity, "gaid", "nul"));

        // Once a value is cached, getGaid does not fetch again, so after 300 ms the stored value
        // is still "cached".
        SharedPreferencesUtils.setParam(activity, "gaid", "cached");
        Utils.getGaid(activity);
        Thread.sleep(300);
        assertEquals("cached", SharedPreferencesUtils.getParam(activity, "gaid", "nul"));
    }
}
