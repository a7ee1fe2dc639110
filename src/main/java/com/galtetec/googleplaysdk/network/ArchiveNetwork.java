/*
 * Builds a signed, form-encoded order record from a receipt, a tag, a success flag and a purchase
 * token, and posts it to the address in the app's "archive_url" meta-data. The meta-data lookup,
 * the sign and the URL encoding run on the caller's thread, so their exceptions reach the caller.
 * Only the HTTP post runs on a single background thread. Post failures and error statuses are only
 * logged, so the caller never learns whether the record arrived.
 */
package com.galtetec.googleplaysdk.network;

import android.content.pm.PackageManager;

import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.interactivesdk.utils.SignUtils;
import com.galtetec.interactivesdk.utils.Utils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Sends order records to the game's server, whose address is the manifest meta-data "archive_url".
 */
public class ArchiveNetwork {
    /**
     * One worker thread is shared by every call, so posts go out one at a time, in the order they
     * were queued.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Posts the record's fields and their SignUtils sign as a form, off the main thread; a failed
     * post is only logged.
     */
    public static void order(String play_receipt, String tag, String playSucc, String purchaseToken) throws Exception {
        String address = GameConfig.getActivity().getPackageManager()
                .getApplicationInfo(GameConfig.getActivity().getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("archive_url");
        // Starts from SignUtils's base map, so any entries it already holds are sent and signed
        // along with these four.
        Map<String, String> map = SignUtils.getHashMap();
        map.put("play_receipt", play_receipt);
        map.put("tag", tag);
        map.put("playSucc", playSucc);
        map.put("purchaseToken", purchaseToken);
        // The sign covers only the entries put before it, so a field added after this line would
        // be sent without being signed.
        map.put("sign", SignUtils.getSignToken(map));
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Joins the pairs as key=value with & between them and none before the first, e.g.
            // tag=play&playSucc=1. Only values are URL-encoded, and pairs follow the map's
            // iteration order.
            body.append(body.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        executor.execute(() -> post(address, body.toString()));
    }

    private static void post(String address, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            // Reading the response code waits for the server's reply. The code is only logged, so
            // an error status is treated the same as success.
            Utils.log("order " + connection.getResponseCode());
            connection.disconnect();
        } catch (Exception e) {
            // Catches everything, including an unreachable server, so the worker thread stays
            // alive for later orders.
            Utils.log("order failed " + e.getMessage());
        }
    }
}
