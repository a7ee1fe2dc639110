// Stand-in for the game's order server (not available here): a small JDK HttpServer on this machine
// that checks each order record's sign with SignUtils and records the orders whose sign holds.
package com.galtetec.gameserver;

import com.galtetec.interactivesdk.utils.SignUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class OrderServer {
    private final HttpServer server;
    private final BlockingQueue<Map<String, String>> orders = new LinkedBlockingQueue<>();

    /**
     * Serves POST /order on 127.0.0.1 at the port of the manifest's "archive_url".
     */
    public OrderServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/order", exchange -> {
            Map<String, String> fields = new HashMap<>();
            try (InputStream in = exchange.getRequestBody()) {
                for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            String sign = fields.remove("sign");
            boolean signed = sign != null && sign.equals(SignUtils.getSignToken(fields));
            if (signed) {
                fields.put("sign", sign);
                orders.add(fields);
            }
            byte[] answer = (signed ? "ok" : "bad sign").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(signed ? 200 : 403, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    /** The next accepted order, or null if none arrives within the time. */
    public Map<String, String> nextOrder(long timeoutMillis) throws InterruptedException {
        return orders.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        server.stop(0);
    }
}
