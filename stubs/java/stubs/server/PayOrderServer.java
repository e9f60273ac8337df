package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the game's pay-order server behind the U8 config key PAY_Order_URL: GET /pay/order
 * with data and out_data (Base64 of JSON) and type; answers the order made from them, or a
 * non-zero status with a message when the request is unusable.
 */
public class PayOrderServer {
    private static HttpServer server;
    private static final AtomicInteger SEQ = new AtomicInteger();

    public static synchronized void start(int port, final String appId) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/pay/order", ex -> reply(ex, answer(query(ex), appId)));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    static JsonObject answer(Map<String, String> q, String appId) {
        JsonObject data, out;
        try {
            data = decode(q.get("data"));
            out = decode(q.get("out_data"));
        } catch (RuntimeException e) {
            return result(1, "data/out_data missing or not Base64 JSON", "", 0);
        }
        if (str(data, "product_id").isEmpty()) {
            return result(2, "product_id is empty", "", 0);
        }
        if (!str(data, "appid").equals(appId)) {
            return result(3, "unknown appid " + str(data, "appid"), "", 0);
        }
        int spendType;
        try {
            // A missing or non-numeric spendType becomes 0 rather than an error.
            spendType = Integer.parseInt(str(out, "spendType").trim());
        } catch (NumberFormatException e) {
            spendType = 0;
        }
        JsonObject order = new JsonObject();
        // order_id comes from the clock plus a counter kept mod 10000; no order is stored, so
        // repeating a request gives a new id.
        order.addProperty("order_id", System.currentTimeMillis() + String.format("%04d", SEQ.incrementAndGet() % 10000));
        for (String k : new String[] {"product_id", "serverid", "extra_data"}) {
            order.addProperty(k, str(data, k));
        }
        order.addProperty("game_area", str(out, "game_area"));
        order.addProperty("game_guid", str(out, "game_guid"));
        order.addProperty("type", q.containsKey("type") ? q.get("type") : "");
        return result(0, "", order.toString(), spendType);
    }

    private static JsonObject result(int status, String msg, String body, int spendType) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("msg", msg);
        r.addProperty("body", body);
        r.addProperty("spendType", spendType);
        return r;
    }

    private static JsonObject decode(String b64) {
        byte[] json = Base64.getMimeDecoder().decode(b64.trim());
        return JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> m = new HashMap<String, String>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return m;
    }

    private static void reply(HttpExchange ex, JsonObject r) throws IOException {
        byte[] b = r.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
