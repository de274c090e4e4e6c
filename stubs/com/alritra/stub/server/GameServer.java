// Stand-in for the game's server (the SDK's open/v3, open/v4, ga/track and push/token endpoints): a plain HTTP
// server on 127.0.0.1 that keeps users, bindings, codes, auth and order-limit state in memory.
package com.alritra.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class GameServer {

    public static final int CODE_BAD_TOKEN = 1001;
    public static final int CODE_MISSING_PARAM = 1002;
    public static final int CODE_SNS_BOUND = 2001;
    public static final int CODE_BAD_PRODUCT = 3001;
    public static final int CODE_WRONG_CODE = 4001;

    /** One request as the server saw it: its path (no leading "/"), its parameters and its body. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;
        public final String body;

        Request(String path, Map<String, String> params, String body) {
            this.path = path;
            this.params = params;
            this.body = body;
        }

        @Override
        public String toString() {
            return path + " " + params;
        }
    }

    private static final class User {
        String userId;
        String token;
        String deviceId = "";
        final Map<String, String> sns = new HashMap<String, String>();
        String vnAuthState = "0";
        String orderLimitState = "";
    }

    /** Thrown by a handler to answer {"result":{"code":code,"info":info}}. */
    private static final class Refused extends Exception {
        final int code;

        Refused(int code, String info) {
            super(info);
            this.code = code;
        }
    }

    private HttpServer server;
    private final Random random = new Random();
    private final List<Request> requests = new ArrayList<Request>();
    private final Map<String, User> usersByToken = new HashMap<String, User>();
    private final Map<String, User> usersByDevice = new HashMap<String, User>();
    private final Map<String, User> usersBySns = new HashMap<String, User>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private int nextUserId = 100001;
    private int nextCodeId = 1;
    private int nextOrderId = 1;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests received since the last call, oldest first. */
    public synchronized List<Request> takeRequests() {
        List<Request> taken = new ArrayList<Request>(requests);
        requests.clear();
        return taken;
    }

    /** The code last sent to a phone or email, or null. */
    public synchronized String issuedCode(String account) {
        return codes.get(account);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new LinkedHashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, params);
        } else if (body.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
        int status = 200;
        JsonObject answer = new JsonObject();
        synchronized (this) {
            requests.add(new Request(path, Collections.unmodifiableMap(params), body));
            try {
                JsonObject result = answer(path, params);
                if (result == null) {
                    status = 404;
                    answer.add("error", status(404, "unknown path: " + path));
                } else {
                    JsonObject full = status(0, "");
                    for (Map.Entry<String, JsonElement> e : result.entrySet()) {
                        full.add(e.getKey(), e.getValue());
                    }
                    answer.add("result", full);
                }
            } catch (Refused r) {
                answer.add("result", status(r.code, r.getMessage()));
            }
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The result fields for a known path (code and info are added by the caller), or null. */
    private JsonObject answer(String path, Map<String, String> p) throws Refused {
        switch (path) {
            case "open/v3/user/guestLogin": {
                String deviceId = required(p, "deviceId");
                User user = usersByDevice.get(deviceId);
                if (user == null) {
                    user = newUser();
                    user.deviceId = deviceId;
                    usersByDevice.put(deviceId, user);
                }
                JsonObject r = new JsonObject();
                r.addProperty("token", user.token);
                return r;
            }
            case "open/v3/user/loginByToken": {
                User user = usersByToken.get(required(p, "token"));
                if (user == null) throw new Refused(CODE_BAD_TOKEN, "invalid token");
                return loginResult(user, false);
            }
            case "open/v3/user/processSnsId": {
                String key = snsKey(required(p, "snsType"), required(p, "snsId"));
                User user = usersBySns.get(key);
                boolean created = user == null;
                if (created) {
                    user = newUser();
                    bind(user, p.get("snsType"), p.get("snsId"));
                }
                return loginResult(user, created);
            }
            case "open/v3/user/checkSnsInfo": {
                User owner = usersBySns.get(snsKey(required(p, "snsType"), required(p, "snsId")));
                if (owner != null && !owner.userId.equals(p.get("userId"))) {
                    throw new Refused(CODE_SNS_BOUND, "sns account is bound to another user");
                }
                return new JsonObject();
            }
            case "open/v3/user/bindSnsId": {
                User user = authorized(p);
                User owner = usersBySns.get(snsKey(required(p, "snsType"), required(p, "snsId")));
                if (owner != null && owner != user) {
                    throw new Refused(CODE_SNS_BOUND, "sns account is bound to another user");
                }
                bind(user, p.get("snsType"), p.get("snsId"));
                return loginResult(user, false);
            }
            case "open/v3/pay/getProductInfo": {
                String prodId = required(p, "prodId");
                JsonObject r = new JsonObject();
                r.addProperty("prodId", prodId);
                r.addProperty("prodName", p.containsKey("prodName") ? p.get("prodName") : prodId);
                r.addProperty("prodPrice", p.containsKey("prodPrice") ? p.get("prodPrice") : "0");
                JsonArray types = new JsonArray();
                for (String payType : payTypes(prodId)) {
                    JsonObject t = new JsonObject();
                    t.addProperty("paytype", payType);
                    types.add(t);
                }
                r.add("store_payment", types);
                return r;
            }
            case "open/v3/pay/createOrder": {
                User user = authorized(p);
                payTypes(required(p, "prodId"));
                JsonObject r = new JsonObject();
                r.addProperty("orderId", "order" + user.userId + "_" + nextOrderId++);
                r.addProperty("chargeTotal", chargeTotal(p.get("prodPrice"), p.get("prodCount")));
                return r;
            }
            case "open/v3/user/sendSmsCode":
                return sendCode(required(p, "phone"));
            case "open/v3/user/sendEmailCode":
                return sendCode(required(p, "email"));
            case "open/v4/tools/vn/get_auth": {
                JsonObject r = new JsonObject();
                r.addProperty("authState", authorized(p).vnAuthState);
                return r;
            }
            case "open/v4/tools/vn/verify_code": {
                authorized(p);
                String account = required(p, "account");
                if (!required(p, "code").equals(codes.get(account))) {
                    throw new Refused(CODE_WRONG_CODE, "wrong verification code");
                }
                codes.remove(account);
                return new JsonObject();
            }
            case "open/v4/tools/vn/set_auth": {
                User user = authorized(p);
                user.vnAuthState = required(p, "authState");
                JsonObject r = new JsonObject();
                r.addProperty("authState", user.vnAuthState);
                return r;
            }
            case "open/v4/tools/game/get_jp_user_order_limit": {
                JsonObject r = new JsonObject();
                r.addProperty("orderLimitState", authorized(p).orderLimitState);
                return r;
            }
            case "open/v4/tools/game/set_jp_user_order_limit": {
                User user = authorized(p);
                user.orderLimitState = required(p, "orderLimitState");
                JsonObject r = new JsonObject();
                r.addProperty("orderLimitState", user.orderLimitState);
                return r;
            }
            case "ga/track":
            case "push/token":
                return new JsonObject();
            default:
                return null;
        }
    }

    private User newUser() {
        User user = new User();
        user.userId = String.valueOf(nextUserId++);
        user.token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(user.token, user);
        return user;
    }

    /** An account holds one sns id per sns type; binding a new one frees the old. */
    private void bind(User user, String snsType, String snsId) {
        String old = user.sns.put(snsType, snsId);
        if (old != null) usersBySns.remove(snsKey(snsType, old));
        usersBySns.put(snsKey(snsType, snsId), user);
    }

    private static String snsKey(String snsType, String snsId) {
        return snsType + ":" + snsId;
    }

    /** The user owning the token; a userId given with it must be that user's. */
    private User authorized(Map<String, String> p) throws Refused {
        User user = usersByToken.get(p.get("token"));
        String userId = p.get("userId");
        if (user == null || (userId != null && !userId.isEmpty() && !userId.equals(user.userId))) {
            throw new Refused(CODE_BAD_TOKEN, "invalid token");
        }
        return user;
    }

    private JsonObject loginResult(User user, boolean created) {
        JsonObject r = new JsonObject();
        r.addProperty("userId", user.userId);
        r.addProperty("token", user.token);
        r.addProperty("userName", "Player" + user.userId);
        r.addProperty("authorCode", UUID.randomUUID().toString().replace("-", ""));
        String snsId = user.sns.isEmpty() ? "" : user.sns.values().iterator().next();
        r.addProperty("snsId", snsId);
        r.addProperty("snsPic", "");
        r.addProperty("purl", "");
        r.addProperty("isCreate", created ? "1" : "0");
        r.addProperty("mobile", "");
        return r;
    }

    private static List<String> payTypes(String prodId) throws Refused {
        if (prodId.startsWith("bad_")) throw new Refused(CODE_BAD_PRODUCT, "unknown product: " + prodId);
        List<String> types = new ArrayList<String>();
        if (prodId.startsWith("gp_")) {
            types.add("googleplay");
        } else {
            types.add("weixin");
            types.add("ali.cn.app");
        }
        return types;
    }

    /** price x count when both are numbers, else the price as given. */
    private static String chargeTotal(String price, String count) {
        try {
            BigDecimal n = new BigDecimal(count == null || count.isEmpty() ? "1" : count);
            return new BigDecimal(price).multiply(n).stripTrailingZeros().toPlainString();
        } catch (RuntimeException e) {
            return price == null ? "" : price;
        }
    }

    private JsonObject sendCode(String account) {
        codes.put(account, String.format("%06d", random.nextInt(1000000)));
        JsonObject r = new JsonObject();
        r.addProperty("codeId", String.valueOf(nextCodeId++));
        return r;
    }

    private static String required(Map<String, String> p, String name) throws Refused {
        String value = p.get(name);
        if (value == null || value.isEmpty()) throw new Refused(CODE_MISSING_PARAM, "missing " + name);
        return value;
    }

    private static JsonObject status(int code, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("info", info);
        return o;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
