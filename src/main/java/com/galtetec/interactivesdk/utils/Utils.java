/*
 * Gathers static helpers for the SDK: debug logging, an in-memory key store capped at 100 entries,
 * JSON conversions with fastjson, and a lookup of the Google advertising id that is cached in
 * preferences.
 */
package com.galtetec.interactivesdk.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtetec.interactivesdk.bean.ResultBean;
import com.galtetec.interactivesdk.config.GameConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *
 *
 * 日志管理
 */

public class Utils {
    private static final String TAG = Utils.class.getSimpleName();
    private static List<String> list;
    /**
     * map and list are created together in getMap, and list is null until getMap first runs. list
     * keeps the keys in the order they were last put.
     */
    private static Map<String, Object> map;

    public static void log(Object msg) {
        if (GameConfig.isDebug()) {
            // Logs at error level, but only while GameConfig's debug flag is on.
            Log.e(TAG, "" + msg);
        }
    }

    private static Map<String, Object> getMap() {
        if (map == null) {
            map = new HashMap<>();
            list = new ArrayList<>();
        }
        return map;
    }

    /**
     * Keeps at most 100 entries; when a new key pushes the size past 100, the key put least
     * recently is dropped.
     */
    public static void putMapStr(String key, Object value) {
        // TextUtils.isEmpty is true for both null and an empty key, so both are rejected.
        if (TextUtils.isEmpty(key)) {
            log("key 不能为空");
            return;
        }
        // getMap runs first so that list exists before it is touched.
        getMap().put(key, value);
        // A rewritten key moves to the end of list, so list holds each key once.
        list.remove(key);
        list.add(key);
        try {
            // Example: with 100 keys stored, putting a new key makes 101, so the key at the front
            // of list is removed from both, leaving 100.
            if (getMap().size() > 100) {
                remoMap(list.get(0));
                list.remove(0);
            }
        } catch (Exception e) {

        }
    }

    public static Object getMapStr(String key) {
        return getMap().get(key);
    }

    public static void remoMap(String key) {
        getMap().remove(key);
        log("执行删除");
    }

    public static String toJsonResult(String loginStatus, Object data) {
        return JSON.toJSONString(new ResultBean(loginStatus, data));
    }

    /**
     * Copies the entries into a new HashMap, logging each key; the values keep their fastjson
     * types.
     */
    public static Map<String, Object> getJsonMap(JSONObject jsonObject) {
        Map<String, Object> map = new HashMap<>();
        Set<Map.Entry<String, Object>> entries = jsonObject.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            log(entry.getKey());
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }

    public static Map<String, String> getJsonMapStr(JSONObject jsonObject) {
        Map<String, String> map = new HashMap<>();
        Set<Map.Entry<String, Object>> entries = jsonObject.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            log(entry.getKey());
            // A null value makes toString throw, so every value must be non-null.
            map.put(entry.getKey(), entry.getValue().toString());
        }
        return map;
    }

    public static void getGaid(Activity activity) {
        // nul marks that no id is stored. The Context here is GameConfig's activity, not the
        // parameter, so it must be set first.
        if (!"nul".equals(SharedPreferencesUtils.getParam(GameConfig.getActivity(),"gaid","nul").toString())) {
            Utils.log("Utils.run" + SharedPreferencesUtils.getParam(GameConfig.getActivity(),"gaid","nul"));
            return;
        }
        // Runs off the main thread because the ad id lookup must not block the UI; a new executor
        // is created on every uncached call and shut down once its lookup ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String ad_id = DeviceUtils.getGoogleAdId(activity);
                    // A null or empty id is not stored, so a later call tries the lookup again.
                    if (!TextUtils.isEmpty(ad_id)) {
                        Utils.log("Utils.run" + ad_id);
                        SharedPreferencesUtils.setParam(GameConfig.getActivity(),"gaid",ad_id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        executor.shutdown();
    }

}
