package stubs.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the x7 platform server that the x7 SDK screens call (x7sdk_server_url): members,
 * real-name state, small accounts, coupons with their pay data, orders, channel-pay start and
 * wallet pay, kept in a JSON data file. Wallet pay is billing: walletCharge answers unpaid.
 */
public class X7Server {
    private final int port;
    private final File dataFile;
    private final Object lock = new Object();
    private HttpServer server;
    private JsonObject data;

    public X7Server(int port, File dataFile) {
        this.port = port;
        this.dataFile = dataFile;
    }

    public synchronized X7Server start() throws IOException {
        if (server == null) {
            data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", this::handle);
            server.start();
        }
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The billing stand-in: takes no money, so a wallet pay stays unpaid. */
    protected boolean walletCharge(JsonObject member, double amount) {
        // Fixed to false, so every pay/wallet that gets past the password check ends in errorno 2
        // and no order is ever marked paid; a subclass can override this where a test needs a paid
        // order.
        return false;
    }

    private static class Err extends RuntimeException {
        final int no;

        Err(int no, String msg) {
            super(msg);
            this.no = no;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        if ("GET".equals(ex.getRequestMethod()) && path.matches("download|site|paypage")) {
            String q = ex.getRequestURI().getQuery();
            send(ex, "text/html", "<html><body>x7 " + path + (q == null ? "" : " " + q.replace("<", "&lt;")) + "</body></html>");
            return;
        }
        Map<String, String> p = new HashMap<String, String>();
        for (String kv : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        JsonObject r = new JsonObject();
        synchronized (lock) {
            try {
                JsonObject d = answer(path, p);
                r.addProperty("errorno", 0);
                r.addProperty("errormsg", "成功");
                r.add("data", d);
            } catch (Err e) {
                r.addProperty("errorno", e.no);
                r.addProperty("errormsg", e.getMessage());
                r.add("data", new JsonObject());
            }
        }
        send(ex, "application/json", r.toString());
    }

    private JsonObject answer(String path, Map<String, String> p) throws IOException {
        JsonObject d = new JsonObject();
        if ("market/jump".equals(path)) {
            for (String k : new String[] {"version_code", "gid", "type"}) {
                d.addProperty(k, s(p, k));
            }
            return d;
        }
        String mid = s(p, "mid");
        JsonObject member = obj(data, "members").getAsJsonObject(mid);
        if (member == null) {
            throw new Err(1, "用户不存在");
        }
        if ("member/real".equals(path)) {
            d.add("is_real_user", member.get("is_real_user"));
            return d;
        }
        if ("member/realname".equals(path)) {
            if (s(p, "true_name").trim().isEmpty() || !s(p, "id_card").matches("\\d{17}[\\dXx]")) {
                throw new Err(4, "请输入正确的姓名和身份证号");
            }
            member.addProperty("is_real_user", "1");
            save();
            d.addProperty("is_real_user", "1");
            return d;
        }
        String appkey = s(p, "appkey");
        JsonObject app = obj(data, "apps").getAsJsonObject(appkey);
        if (app == null) {
            throw new Err(1, "游戏不存在");
        }
        JsonArray accounts = arr(obj(data, "smallaccounts"), mid);
        if ("smallaccount/create".equals(path)) {
            if (s(p, "name").trim().isEmpty()) {
                throw new Err(5, "小号名称不能为空");
            }
            if (accounts.size() >= 10) {
                throw new Err(5, "小号数量不能超过10个");
            }
            d.addProperty("guid", "g" + mid + "_" + (accounts.size() + 1));
            d.addProperty("name", s(p, "name"));
            d.addProperty("is_sell", "-1");
            accounts.add(d);
            save();
            return d;
        }
        if ("coupon/list".equals(path)) {
            double price = price(s(p, "game_price"));
            d.add("none", payData(member, mid, app, price, null));
            JsonArray list = new JsonArray();
            for (JsonElement e : arr(obj(data, "coupons"), mid)) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                if (price >= num(c, "price_ladder")) {
                    c.add("pay_data", payData(member, mid, app, price, c));
                    list.add(c);
                }
            }
            d.add("coupons", list);
            return d;
        }
        String orderId = s(p, "game_orderid");
        JsonObject orders = obj(data, "orders");
        if ("pay/order".equals(path)) {
            boolean own = false;
            for (JsonElement e : accounts) {
                own |= s(p, "guid").equals(e.getAsJsonObject().get("guid").getAsString());
            }
            if (!own) {
                throw new Err(6, "小号不存在");
            }
            if (orderId.isEmpty()) {
                throw new Err(6, "订单号不能为空");
            }
            price(s(p, "game_price"));
            JsonObject old = orders.getAsJsonObject(appkey + "|" + orderId);
            if (old != null && "paid".equals(old.get("status").getAsString())) {
                throw new Err(6, "订单已支付");
            }
            JsonObject o = new JsonObject();
            for (String k : new String[] {"mid", "appkey", "guid", "game_price", "extends_info_data", "game_area",
                    "game_level", "game_orderid", "game_role_id", "game_role_name", "game_sign", "notify_id", "subject"}) {
                o.addProperty(k, s(p, k));
            }
            o.addProperty("status", "unpaid");
            orders.add(appkey + "|" + orderId, o);
            save();
            d.addProperty("order_id", orderId);
            d.add("kefu", data.get("kefu"));
            return d;
        }
        JsonObject order = orders.getAsJsonObject(appkey + "|" + orderId);
        if (order == null || !mid.equals(order.get("mid").getAsString())) {
            throw new Err(7, "订单不存在");
        }
        double gamePrice = price(order.get("game_price").getAsString());
        JsonObject pay = payData(member, mid, app, gamePrice, coupon(mid, s(p, "coupon_id"), gamePrice));
        if ("pay/start".equals(path)) {
            String way = s(p, "pay_way");
            if (!way.matches("[123]")) {
                throw new Err(8, "支付方式错误");
            }
            // The pay_url points back at this server's own paypage, which only echoes its query in
            // a page; no pay way is opened.
            d.addProperty("pay_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/paypage?order="
                    + URLEncoder.encode(orderId, StandardCharsets.UTF_8) + "&way=" + way
                    + "&amount=" + pay.get("recharge_amount").getAsString());
            d.addProperty("amount", pay.get("recharge_amount").getAsString());
            return d;
        }
        if ("pay/wallet".equals(path)) {
            String pwd = member.has("pay_pwd") ? member.get("pay_pwd").getAsString() : "";
            if (!pwd.isEmpty() && !pwd.equals(s(p, "pay_pwd"))) {
                throw new Err(3, "支付密码错误");
            }
            if (!walletCharge(member, Double.parseDouble(pay.get("discount_return_price").getAsString()))) {
                throw new Err(2, "钱包支付未完成");
            }
            order.addProperty("status", "paid");
            save();
            d.addProperty("order_id", orderId);
            d.addProperty("balance", plain(member.get("balance").getAsDouble()));
            return d;
        }
        throw new Err(404, "接口不存在: " + path);
    }

    /** The pay data for price P with the chosen coupon c (null for none), as the pay screen reads it. */
    private JsonObject payData(JsonObject member, String mid, JsonObject app, double p, JsonObject c) {
        double b = member.get("balance").getAsDouble();
        double cp = c == null ? 0 : num(c, "coupon_price");
        double price, back = 0;
        if ("1".equals(app.get("discount_type").getAsString())) {
            price = round2(p * num(app, "discount") / 10 - cp);
        } else {
            price = round2(p - cp);
            back = round2(p * num(app, "return_rate") / 100);
        }
        int usable = 0;
        for (JsonElement e : arr(obj(data, "coupons"), mid)) {
            usable += p >= num(e.getAsJsonObject(), "price_ladder") ? 1 : 0;
        }
        JsonObject discount = new JsonObject();
        JsonObject item = new JsonObject();
        for (String k : new String[] {"discount_type", "discount", "return_rate"}) {
            discount.addProperty(k, app.get(k).getAsString());
        }
        for (String k : new String[] {"coupon_id", "coupon_price", "price_ladder"}) {
            item.addProperty(k, c == null ? ("coupon_id".equals(k) ? "-1" : "0") : c.get(k).getAsString());
        }
        JsonObject d = new JsonObject();
        d.addProperty("amount", plain(b));
        d.addProperty("coupon_count", String.valueOf(usable));
        d.addProperty("coupon_game_price", plain(round2(p - cp)));
        d.add("game_discount_item", discount);
        d.add("coupon_item", item);
        d.addProperty("discount_return_price", plain(price));
        d.addProperty("return_money", plain(back));
        d.addProperty("is_only_consumption", b >= price ? "1" : "-1");
        d.addProperty("recharge_amount", plain(Math.max(0, round2(price - b))));
        return d;
    }

    /** The member's coupon with that id when usable at price p, else null (no coupon). */
    private JsonObject coupon(String mid, String id, double p) {
        for (JsonElement e : arr(obj(data, "coupons"), mid)) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("coupon_id").getAsString().equals(id) && p >= num(c, "price_ladder")) {
                return c;
            }
        }
        return null;
    }

    private static double price(String s) {
        try {
            double p = Double.parseDouble(s);
            if (p > 0) {
                return p;
            }
        } catch (NumberFormatException e) {
            // falls through to the error
        }
        throw new Err(6, "商品价格错误");
    }

    private static JsonObject obj(JsonObject o, String k) {
        if (!o.has(k)) {
            o.add(k, new JsonObject());
        }
        return o.getAsJsonObject(k);
    }

    private static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k)) {
            o.add(k, new JsonArray());
        }
        return o.getAsJsonArray(k);
    }

    private static double num(JsonObject o, String k) {
        return Double.parseDouble(o.get(k).getAsString());
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String plain(double v) {
        return BigDecimal.valueOf(v).toPlainString();
    }

    private static String s(Map<String, String> p, String k) {
        return p.containsKey(k) ? p.get(k) : "";
    }

    /**
     * save rewrites dataFile in place, so a run changes the file it was given; TestSupport.x7Data
     * hands each run a fresh copy for this.
     */
    private void save() throws IOException {
        Files.write(dataFile.toPath(), new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
                .toJson(data).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
