// Stand-in for the game's servers (not reachable from here): the account server (webHost, the
// paths of SDKAPIInterface), the statistics server (tjHost, the paths of StatisticsInterface),
// the pay switch of ThirdSdkManager.charge, the SCStatistics collector of SCStsNet and the push
// token upload of XPush. One JDK HttpServer on 127.0.0.1; every answer is computed from the
// request and the in-memory state (accounts, tokens, binds, verify codes, orders).
// Run: standin.GameServer [port] [appId=appKey ...]
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class GameServer {
    public static final int DEFAULT_PORT = 18080;

    // Status codes of the account and statistics servers ("0" is success).
    public static final int MISSING_FIELD = 1000;
    public static final int UNKNOWN_APP = 1001;
    public static final int BAD_SIGN = 1002;
    public static final int BAD_TOKEN = 1003;
    public static final int NO_ACCOUNT = 1004;
    public static final int BAD_PASSWORD = 1005;
    public static final int BAD_CODE = 1006;
    public static final int ACCOUNT_EXISTS = 1007;
    public static final int BOUND_ELSEWHERE = 1008;
    public static final int ALREADY_BOUND = 1009;
    public static final int BAD_TYPE = 1010;
    public static final int BAD_PURCHASE = 1011;
    public static final int NO_ORDER = 1012;
    public static final int PRODUCT_MISMATCH = 1013;
    public static final int NOT_PURCHASED = 1014;
    public static final int ORDER_PAID = 1015;
    public static final int BAD_BODY = 1016;
    public static final int BAD_SIGNATURE = 1017;

    /** SDKConfiguration's desKey: key and iv of the bodies when isEncrypt is true. */
    private static final String SDK_DES_KEY = "YOUR_KEY";
    /** com.galrarex.base.DesEncryptionUtil's defaults, which SCStsNet uses (empty key and iv). */
    private static final String SC_DES_KEY = "YOUR_KEY";
    private static final String SC_DES_IV = "YOUR_IV_";
    /** com.galrarex.thirdsdk.Const.BASE_SIGN_KEY, the key of the pay switch's sign. */
    private static final String SWITCH_SIGN_KEY = "YOUR_SIGN_KEY";

    private static final String API = "/api/";
    private static final String TJ = "/index.php/Api/Statistics/";
    private static final String SC = "/sc/";
    private static final String SWITCH = "/pay/switch";
    private static final String PUSH_TOKEN = "/push/token";

    private static final List<String> TJ_NAMES = Arrays.asList("login", "sdkLogin", "register", "deviceActive",
            "registerProcess", "paylog", "bugReport", "online", "dayOnline", "levelProcess", "createRole",
            "gameProcess", "clientBug", "drops", "upgradeVip");

    // Sign fields of each request entity, in the order of its generateSign.
    private static final String[] LOGIN_SIGN = {"appid", "code", "password", "type", "username", "ver"};
    private static final String[] APP_SIGN = {"appid", "ver"};
    private static final String[] PHONE_SIGN = {"appid", "phone", "ver"};
    private static final String[] ACCOUNT_SIGN = {"accountId", "appid", "ver"};
    private static final String[] BIND_SIGN = {"accountId", "appid", "code", "password", "type", "username", "ver"};
    private static final String[] ORDER_SIGN = {"accountId", "appid", "callbackinfo", "channel", "cpOrderId", "productCode", "productName", "type", "ver"};
    private static final String[] VERIFY_SIGN = {"appid", "sinature", "sinedData", "ver"};
    private static final String[] PAYMENT_SIGN = {"accountId", "amount", "appid", "cpOrderId", "paysign", "sign", "type", "ver"};

    private static class Account {
        long id;
        String token;
        String device;
        String phone;
        String phonePassword;
        String email;
        String emailPassword;
        String facebook;
        String google;

        List<Integer> types() {
            List<Integer> list = new ArrayList<>();
            if (phone != null) list.add(0);
            if (email != null) list.add(1);
            if (facebook != null) list.add(3);
            if (google != null) list.add(4);
            return list;
        }
    }

    private static class Order {
        String orderId;
        String appId;
        long accountId;
        String productCode;
        String cpOrderId;
        String purchaseToken;
    }

    /** A refused request: its status and msg go back to the client. */
    private static class Refusal extends Exception {
        final int status;

        Refusal(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private final Map<String, String> appKeys = new HashMap<>();
    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> verifyCodes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Integer> paySwitch = new HashMap<>();
    private final List<String> statistics = new ArrayList<>();
    private final List<String> mailSuffixes = new ArrayList<>(Arrays.asList("@gmail.com", "@yahoo.com", "@hotmail.com", "@outlook.com"));
    private final Random random = new Random();
    private long nextAccountId = 100001;
    private int nextOrder = 1;
    private int realWay = 0;
    private String switchSignKey = SWITCH_SIGN_KEY;
    private HttpServer server;
    private ExecutorService executor;

    /** appKeys: app id -> app key (the key its request entities sign with). */
    public GameServer(Map<String, String> appKeys) {
        this.appKeys.putAll(appKeys);
    }

    public synchronized void addApp(String appId, String appKey) {
        appKeys.put(appId, appKey);
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    // ---- settings and state a test can set or read ----

    /** Reply of the pay switch for a game id (1 opens the web pay page; default 0, Google pay). */
    public synchronized void setPaySwitch(String gameId, int value) {
        paySwitch.put(gameId, value);
    }

    /** Key of the pay switch's sign (default com.galrarex.thirdsdk.Const.BASE_SIGN_KEY). */
    public synchronized void setSwitchSignKey(String key) {
        switchSignKey = key;
    }

    /** is_real_way sent with every login (1 or 2 asks unverified accounts for real-name). */
    public synchronized void setRealWay(int realWay) {
        this.realWay = realWay;
    }

    /** The code the last sms_sent made for a phone (there is no SMS here), or null. */
    public synchronized String getVerifyCode(String phone) {
        return verifyCodes.get(phone);
    }

    /** Every statistics post that arrived, as "path json" (tjHost and SCStatistics). */
    public synchronized List<String> getStatistics() {
        return new ArrayList<>(statistics);
    }

    /** Order ids built by buildParams / buildSubscriptionOrder / payment, oldest first. */
    public synchronized List<String> getOrderIds() {
        return new ArrayList<>(orders.keySet());
    }

    /** True once a Google verify call accepted a purchase of the order. */
    public synchronized boolean isOrderPaid(String orderId) {
        Order order = orders.get(orderId);
        return order != null && order.purchaseToken != null;
    }

    public synchronized int getAccountCount() {
        return accounts.size();
    }

    // ---- http ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            String text = new String(body, StandardCharsets.UTF_8);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            String host = exchange.getRequestHeaders().getFirst("Host");
            synchronized (this) {
                if (path.startsWith(API)) {
                    answerApi(exchange, path, text, host);
                } else if (path.startsWith(TJ) && TJ_NAMES.contains(path.substring(TJ.length()))) {
                    answerStatistics(exchange, path, text, contentType);
                } else if (path.endsWith(PUSH_TOKEN)) {
                    answerPushToken(exchange, path, text, exchange.getRequestURI().getRawQuery());
                } else if (path.startsWith(SC) && path.length() > SC.length()) {
                    answerScStatistics(exchange, path, text);
                } else if (path.equals(SWITCH)) {
                    answerSwitch(exchange, text, exchange.getRequestURI().getRawQuery());
                } else {
                    send(exchange, 404, "application/json; charset=utf-8", reply(404, "unknown path " + path).toString());
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    // ---- account server ----

    private void answerApi(HttpExchange exchange, String path, String text, String host) throws IOException {
        String trimmed = text.trim();
        boolean encrypted = false;
        JsonObject out;
        try {
            if (!trimmed.startsWith("{")) {
                trimmed = desDecrypt(trimmed, SDK_DES_KEY, SDK_DES_KEY);
                encrypted = true;
            }
            JsonObject in;
            try {
                in = JsonParser.parseString(trimmed).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Refusal(BAD_BODY, "body is not json");
            }
            out = api(path.substring(API.length()), in, host);
        } catch (Refusal r) {
            out = reply(r.status, r.getMessage());
        }
        String json = out.toString();
        if (encrypted) {
            send(exchange, 200, "text/plain; charset=utf-8", desEncrypt(json, SDK_DES_KEY, SDK_DES_KEY));
        } else {
            send(exchange, 200, "application/json; charset=utf-8", json);
        }
    }

    private JsonObject api(String path, JsonObject in, String host) throws Refusal {
        switch (path) {
            case "index/token":
                checkSign(in, LOGIN_SIGN);
                return login(in);
            case "temp/signlog":
                checkSign(in, LOGIN_SIGN);
                return reply(0, "sign ok");
            case "index/register":
                checkSign(in, LOGIN_SIGN);
                return register(in);
            case "index/sms_sent": {
                checkSign(in, PHONE_SIGN);
                String phone = required(in, "phone");
                verifyCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
                return reply(0, "code sent");
            }
            case "index/checkPhone": {
                checkSign(in, PHONE_SIGN);
                Account account = find(a -> a.phone, required(in, "phone"));
                JsonObject data = new JsonObject();
                data.addProperty("type", account == null ? 0 : account.phonePassword == null ? 1 : 3);
                return reply(0, "ok", data);
            }
            case "index/getlogo": {
                checkSign(in, APP_SIGN);
                JsonObject data = new JsonObject();
                data.addProperty("url", "http://" + host + "/logo/" + value(in, "appid") + ".png");
                return reply(0, "ok", data);
            }
            case "index/getmailsuffix": {
                checkSign(in, APP_SIGN);
                JsonObject data = new JsonObject();
                data.add("suffix", new Gson().toJsonTree(mailSuffixes));
                return reply(0, "ok", data);
            }
            case "pay/getPaymentInfo": {
                checkSign(in, APP_SIGN);
                JsonObject data = new JsonObject();
                data.add("payment_types", new Gson().toJsonTree(Collections.singletonList(5)));
                return reply(0, "ok", data);
            }
            case "index/getpayment": {
                checkSign(in, APP_SIGN);
                JsonObject way = new JsonObject();
                way.addProperty("name", "Google Pay");
                way.addProperty("type", 5);
                way.add("list", new JsonArray());
                JsonArray data = new JsonArray();
                data.add(way);
                return reply(0, "ok", data);
            }
            case "index/get_bind_type": {
                checkSign(in, ACCOUNT_SIGN);
                Account account = account(in);
                JsonObject data = new JsonObject();
                data.addProperty("isBind", !account.types().isEmpty());
                data.add("typeList", new Gson().toJsonTree(account.types()));
                data.addProperty("bindEmail", account.email == null ? "" : account.email);
                return reply(0, "ok", data);
            }
            case "index/bind":
                checkSign(in, BIND_SIGN);
                return bind(in);
            case "index/del_account": {
                checkSign(in, ACCOUNT_SIGN);
                accounts.remove(account(in).id);
                return reply(0, "account deleted");
            }
            case "pay/buildParams":
                checkSign(in, ORDER_SIGN);
                return buildOrder(in, "GPA");
            case "pay/buildSubscriptionOrder":
                checkSign(in, ORDER_SIGN);
                return buildOrder(in, "GPS");
            case "index/payment":
                checkSign(in, PAYMENT_SIGN);
                return payment(in);
            case "Callback/google":
            case "callback/googleNew":
            case "callback/googleVerifyToken":
            case "Callback/googleVerifyUnconfirmed":
                checkSign(in, VERIFY_SIGN);
                return verifyPurchase(in);
            default:
                return reply(404, "unknown path /api/" + path);
        }
    }

    /** api/index/token; type: 0 phone, 1 email, 2 guest, 3 Facebook, 4 Google, 5 token. */
    private JsonObject login(JsonObject in) throws Refusal {
        int type = intValue(in, "type");
        String username = required(in, "username");
        Account account;
        boolean created = false;
        switch (type) {
            case 0: {
                account = find(a -> a.phone, username);
                String code = value(in, "code");
                if (code != null && !code.isEmpty()) {
                    checkCode(username, code);
                    if (account == null) {
                        account = newAccount();
                        account.phone = username;
                        created = true;
                    }
                } else {
                    String password = required(in, "password");
                    if (account == null) throw new Refusal(NO_ACCOUNT, "phone not registered");
                    if (!password.equals(account.phonePassword)) throw new Refusal(BAD_PASSWORD, "wrong password");
                }
                break;
            }
            case 1: {
                String password = required(in, "password");
                account = find(a -> a.email, username);
                if (account == null) throw new Refusal(NO_ACCOUNT, "email not registered");
                if (!password.equals(account.emailPassword)) throw new Refusal(BAD_PASSWORD, "wrong password");
                break;
            }
            case 2:
                account = find(a -> a.device, username);
                if (account == null) {
                    account = newAccount();
                    account.device = username;
                    created = true;
                }
                break;
            case 3:
            case 4: {
                // The username is the provider's token, or the token a bind to that provider gave.
                account = find(a -> a.token, username);
                if (account == null || (type == 3 ? account.facebook : account.google) == null) {
                    account = type == 3 ? find(a -> a.facebook, username) : find(a -> a.google, username);
                }
                if (account == null) {
                    account = newAccount();
                    if (type == 3) account.facebook = username;
                    else account.google = username;
                    created = true;
                }
                break;
            }
            case 5:
                account = find(a -> a.token, username);
                if (account == null) throw new Refusal(BAD_TOKEN, "token invalid");
                break;
            default:
                throw new Refusal(BAD_TYPE, "unknown login type " + type);
        }
        return reply(0, "login ok", accountData(account, created, type));
    }

    /** api/index/register; type: 0 phone (with code), 1 email, 2 guest. */
    private JsonObject register(JsonObject in) throws Refusal {
        int type = intValue(in, "type");
        String username = required(in, "username");
        Account account = newAccountFor(type, username, in);
        return reply(0, "register ok", accountData(account, true, type));
    }

    private Account newAccountFor(int type, String username, JsonObject in) throws Refusal {
        switch (type) {
            case 0: {
                String password = required(in, "password");
                checkCode(username, required(in, "code"));
                if (find(a -> a.phone, username) != null) throw new Refusal(ACCOUNT_EXISTS, "phone already registered");
                Account account = newAccount();
                account.phone = username;
                account.phonePassword = password;
                return account;
            }
            case 1: {
                String password = required(in, "password");
                if (find(a -> a.email, username) != null) throw new Refusal(ACCOUNT_EXISTS, "email already registered");
                Account account = newAccount();
                account.email = username;
                account.emailPassword = password;
                return account;
            }
            case 2: {
                if (find(a -> a.device, username) != null) throw new Refusal(ACCOUNT_EXISTS, "device already registered");
                Account account = newAccount();
                account.device = username;
                return account;
            }
            default:
                throw new Refusal(BAD_TYPE, "unknown register type " + type);
        }
    }

    /** api/index/bind: adds a phone (0, with code), email (1), Facebook (3) or Google (4) login to an account. */
    private JsonObject bind(JsonObject in) throws Refusal {
        Account account = account(in);
        int type = intValue(in, "type");
        String username = required(in, "username");
        switch (type) {
            case 0: {
                checkCode(username, required(in, "code"));
                checkFree(find(a -> a.phone, username), account, account.phone);
                account.phone = username;
                String password = value(in, "password");
                if (password != null && !password.isEmpty()) account.phonePassword = password;
                break;
            }
            case 1: {
                String password = required(in, "password");
                checkFree(find(a -> a.email, username), account, account.email);
                account.email = username;
                account.emailPassword = password;
                break;
            }
            case 3:
                checkFree(find(a -> a.facebook, username), account, account.facebook);
                account.facebook = username;
                break;
            case 4:
                checkFree(find(a -> a.google, username), account, account.google);
                account.google = username;
                break;
            default:
                throw new Refusal(BAD_TYPE, "unknown bind type " + type);
        }
        return reply(0, "bind ok", accountData(account, false, type));
    }

    private void checkFree(Account owner, Account account, String current) throws Refusal {
        if (owner != null && owner != account) throw new Refusal(BOUND_ELSEWHERE, "already bound to another account");
        if (current != null) throw new Refusal(ALREADY_BOUND, "this account already has that type bound");
    }

    private JsonObject buildOrder(JsonObject in, String prefix) throws Refusal {
        Account account = account(in);
        Order order = newOrder(prefix, value(in, "appid"), account, required(in, "productCode"), value(in, "cpOrderId"));
        JsonObject data = new JsonObject();
        data.addProperty("order_id", order.orderId);
        data.addProperty("product_id", order.productCode);
        return reply(0, "ok", data);
    }

    /** api/index/payment (generateOrder): an order for the web pay page; paysign is its order id. */
    private JsonObject payment(JsonObject in) throws Refusal {
        Account account = account(in);
        Order order = newOrder("WEB", value(in, "appid"), account, null, required(in, "cpOrderId"));
        JsonObject out = reply(0, "ok");
        for (String key : new String[]{"accountId", "amount", "appid", "cpOrderId", "type", "ver"}) {
            out.addProperty(key, value(in, key));
        }
        out.addProperty("paysign", order.orderId);
        return out;
    }

    private Order newOrder(String prefix, String appId, Account account, String productCode, String cpOrderId) {
        Order order = new Order();
        order.orderId = prefix + System.currentTimeMillis() + String.format("%04d", nextOrder++);
        order.appId = appId;
        order.accountId = account.id;
        order.productCode = productCode;
        order.cpOrderId = cpOrderId;
        orders.put(order.orderId, order);
        return order;
    }

    /**
     * The Google verify calls: sinedData is the base64 purchase JSON of the billing client, whose
     * obfuscatedAccountId is the order id buildParams gave and productId its product; sinature is
     * the base64 of its signature, which the billing stand-in makes as Base64(SHA-256(JSON)).
     */
    private JsonObject verifyPurchase(JsonObject in) throws Refusal {
        String signature = required(in, "sinature");
        JsonObject purchase;
        try {
            byte[] json = Base64.getMimeDecoder().decode(required(in, "sinedData"));
            String expected = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(json));
            if (!expected.equals(new String(Base64.getMimeDecoder().decode(signature), StandardCharsets.UTF_8))) {
                throw new Refusal(BAD_SIGNATURE, "purchase signature error");
            }
            purchase = JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Refusal r) {
            throw r;
        } catch (Exception e) {
            throw new Refusal(BAD_PURCHASE, "purchase data unreadable");
        }
        String orderId = value(purchase, "obfuscatedAccountId");
        String productId = value(purchase, "productId");
        String purchaseToken = value(purchase, "purchaseToken");
        if (orderId == null || productId == null || purchaseToken == null) {
            throw new Refusal(BAD_PURCHASE, "purchase data lacks order, product or token");
        }
        Order order = orders.get(orderId);
        if (order == null || !order.appId.equals(value(in, "appid"))) throw new Refusal(NO_ORDER, "order not found " + orderId);
        if (!productId.equals(order.productCode)) throw new Refusal(PRODUCT_MISMATCH, "product does not match the order");
        // as the billing client reads it: purchaseState 4 is pending, anything else purchased
        if ("4".equals(value(purchase, "purchaseState"))) throw new Refusal(NOT_PURCHASED, "purchase pending");
        if (order.purchaseToken != null && !order.purchaseToken.equals(purchaseToken)) {
            throw new Refusal(ORDER_PAID, "order already paid");
        }
        order.purchaseToken = purchaseToken;
        JsonObject data = new JsonObject();
        data.addProperty("order_id", order.orderId);
        data.addProperty("cp_order_id", order.cpOrderId);
        return reply(0, "pay verified", data);
    }

    private JsonObject accountData(Account account, boolean created, int loginType) {
        JsonObject data = new JsonObject();
        data.addProperty("account_id", account.id);
        data.addProperty("token", account.token);
        data.addProperty("is_new", created ? 1 : 0);
        data.addProperty("is_real_name", 0); // no real-name service here
        data.addProperty("is_real_way", realWay);
        data.addProperty("pay_way", 0);
        JsonObject back = new JsonObject();
        back.addProperty("account_id", account.id);
        back.addProperty("login_type", loginType);
        back.addProperty("login_time", System.currentTimeMillis() / 1000);
        data.add("backinfo", back);
        return data;
    }

    private Account newAccount() {
        Account account = new Account();
        account.id = nextAccountId++;
        account.token = UUID.randomUUID().toString().replace("-", "");
        accounts.put(account.id, account);
        return account;
    }

    private Account account(JsonObject in) throws Refusal {
        String id = required(in, "accountId");
        Account account = null;
        try {
            account = accounts.get(Long.parseLong(id));
        } catch (NumberFormatException ignored) {
        }
        if (account == null) throw new Refusal(NO_ACCOUNT, "account not found " + id);
        return account;
    }

    // The account whose field (its token, phone, email, device or sign-in token) is value, or null.
    private Account find(Function<Account, String> field, String value) {
        for (Account a : accounts.values()) if (value.equals(field.apply(a))) return a;
        return null;
    }

    private void checkCode(String phone, String code) throws Refusal {
        if (!code.equals(verifyCodes.get(phone))) throw new Refusal(BAD_CODE, "verify code wrong");
        verifyCodes.remove(phone);
    }

    /**
     * generateSign: md5 of "f1=v1&f2=v2...&ver=1.2" + appKey, the fields in the entity's order; a
     * field gson left out (a null String) was formatted as "null".
     */
    private void checkSign(JsonObject in, String[] fields) throws Refusal {
        String appId = required(in, "appid");
        String key = appKeys.get(appId);
        if (key == null) throw new Refusal(UNKNOWN_APP, "unknown appid " + appId);
        String sign = value(in, "sign");
        if (sign == null || sign.isEmpty()) throw new Refusal(MISSING_FIELD, "missing field sign");
        StringBuilder text = new StringBuilder();
        for (String field : fields) {
            if (text.length() > 0) text.append('&');
            // the payment entity formats its own sign field, still empty when it signs
            String v = field.equals("sign") ? "" : value(in, field);
            text.append(field).append('=').append(v == null ? "null" : v);
        }
        if (!md5(text + key).equalsIgnoreCase(sign)) throw new Refusal(BAD_SIGN, "sign error");
    }

    private static String value(JsonObject in, String key) {
        JsonElement e = in.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String required(JsonObject in, String key) throws Refusal {
        String v = value(in, key);
        if (v == null || v.isEmpty()) throw new Refusal(MISSING_FIELD, "missing field " + key);
        return v;
    }

    private static int intValue(JsonObject in, String key) throws Refusal {
        try {
            return Integer.parseInt(required(in, key));
        } catch (NumberFormatException e) {
            throw new Refusal(BAD_TYPE, "bad " + key);
        }
    }

    private static JsonObject reply(int status, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("status", String.valueOf(status));
        out.addProperty("msg", msg);
        return out;
    }

    private static JsonObject reply(int status, String msg, JsonElement data) {
        JsonObject out = reply(status, msg);
        out.add("data", data);
        return out;
    }

    // ---- statistics server (tjHost) ----

    /**
     * SDKAPIServer posts multipart parts access_token ("appid_" + md5(appKey + data)) and data
     * (base64 of the entity's JSON); when isEncrypt is true the whole body is DES text.
     */
    private void answerStatistics(HttpExchange exchange, String path, String text, String contentType) throws IOException {
        boolean encrypted = false;
        JsonObject out;
        try {
            String boundary;
            if (!text.startsWith("--")) {
                text = desDecrypt(text.trim(), SDK_DES_KEY, SDK_DES_KEY);
                encrypted = true;
                boundary = text.substring(2, text.indexOf("\r\n"));
            } else {
                boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
            }
            Map<String, String> parts = multipart(text, boundary);
            String data = parts.get("data");
            String token = parts.get("access_token");
            if (data == null || data.isEmpty()) throw new Refusal(MISSING_FIELD, "missing field data");
            if (token == null || token.isEmpty()) throw new Refusal(MISSING_FIELD, "missing field access_token");
            checkAccessToken(token, data);
            String json = new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8);
            statistics.add(path + " " + json);
            out = reply(0, "ok");
        } catch (Refusal r) {
            out = reply(r.status, r.getMessage());
        } catch (RuntimeException e) {
            out = reply(BAD_BODY, "body unreadable");
        }
        String json = out.toString();
        if (encrypted) {
            send(exchange, 200, "text/plain; charset=utf-8", desEncrypt(json, SDK_DES_KEY, SDK_DES_KEY));
        } else {
            send(exchange, 200, "application/json; charset=utf-8", json);
        }
    }

    private void checkAccessToken(String token, String data) throws Refusal {
        int cut = token.lastIndexOf('_');
        String appId = cut < 0 ? "" : token.substring(0, cut);
        String key = appKeys.get(appId);
        if (key == null) throw new Refusal(UNKNOWN_APP, "unknown appid " + appId);
        String expected = md5(key + data);
        if (!expected.equalsIgnoreCase(token.substring(cut + 1))) {
            throw new Refusal(BAD_SIGN, "access_token error");
        }
    }

    private static Map<String, String> multipart(String text, String boundary) {
        Map<String, String> parts = new HashMap<>();
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headEnd < 0 || nameAt < 0 || nameAt > headEnd) continue;
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            parts.put(name, value);
        }
        return parts;
    }

    // ---- SCStatistics collector (SCStsNet) ----

    /**
     * SCStsNet posts to its host + type the DES text of "access_token=appid_md5(secret + data)&data=base64";
     * when the JVM lacks DES/CBC/PKCS7Padding it goes out unencrypted. Reply errcode 0 is success.
     */
    private void answerScStatistics(HttpExchange exchange, String path, String text) throws IOException {
        JsonObject out = new JsonObject();
        try {
            String plain = text.trim();
            if (!plain.startsWith("access_token=")) {
                plain = desDecrypt(plain, SC_DES_KEY, SC_DES_IV);
            }
            int dataAt = plain.indexOf("&data=");
            if (!plain.startsWith("access_token=") || dataAt < 0) throw new Refusal(MISSING_FIELD, "missing access_token or data");
            String token = plain.substring("access_token=".length(), dataAt);
            String data = plain.substring(dataAt + "&data=".length());
            if (data.isEmpty()) throw new Refusal(MISSING_FIELD, "missing field data");
            checkAccessToken(token, data);
            statistics.add(path + " " + new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8));
            out.addProperty("errcode", 0);
        } catch (Refusal r) {
            out.addProperty("errcode", r.status);
            out.addProperty("errmsg", r.getMessage());
        } catch (RuntimeException e) {
            out.addProperty("errcode", BAD_BODY);
            out.addProperty("errmsg", "body unreadable");
        }
        send(exchange, 200, "application/json; charset=utf-8", out.toString());
    }

    // ---- push server ----

    /**
     * XPush.upLoadServiceToken posts the PushMsg JSON to <host>push/token?access_token=appid_md5(key + body);
     * the message is stored with the statistics as "path json".
     */
    private void answerPushToken(HttpExchange exchange, String path, String text, String query) throws IOException {
        Map<String, String> params = new TreeMap<>();
        formParams(query, params);
        JsonObject out = new JsonObject();
        try {
            String token = params.get("access_token");
            if (token == null) throw new Refusal(MISSING_FIELD, "missing access_token");
            checkAccessToken(token, text);
            JsonObject msg = JsonParser.parseString(text).getAsJsonObject();
            if (!msg.has("regid")) throw new Refusal(MISSING_FIELD, "missing field regid");
            statistics.add(path + " " + msg);
            out.addProperty("errcode", 0);
        } catch (Refusal r) {
            out.addProperty("errcode", r.status);
            out.addProperty("errmsg", r.getMessage());
        } catch (RuntimeException e) {
            out.addProperty("errcode", BAD_BODY);
            out.addProperty("errmsg", "body unreadable");
        }
        send(exchange, 200, "application/json; charset=utf-8", out.toString());
    }

    // ---- pay switch ----

    /**
     * ThirdSdkManager.charge posts the form gameId, country and sign (Util.sign: md5 of the sorted
     * "k=v&k=v" + key); the reply is the number only: the switch set for the game id (1 web pay
     * page, else Google pay), or -1 for a missing gameId or a bad sign.
     */
    private void answerSwitch(HttpExchange exchange, String text, String query) throws IOException {
        Map<String, String> params = new TreeMap<>();
        String trimmed = text.trim();
        if (trimmed.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(trimmed).getAsJsonObject().entrySet()) {
                params.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
            }
        } else {
            formParams(trimmed, params);
        }
        formParams(query, params);
        String gameId = params.get("gameId");
        String sign = params.remove("sign");
        String answer;
        if (gameId == null || gameId.isEmpty() || sign == null || sign.isEmpty()) {
            answer = "-1";
        } else if (!md5(joinParams(params) + switchSignKey).equalsIgnoreCase(sign)) {
            answer = "-1";
        } else {
            Integer value = paySwitch.get(gameId);
            answer = String.valueOf(value == null ? 0 : value);
        }
        send(exchange, 200, "text/plain; charset=utf-8", answer);
    }

    private static void formParams(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    /** Sorted "k=v&k=v" of the params (TreeMap order), the sign text before the key. */
    private static String joinParams(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (text.length() > 0) text.append('&');
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        return text.toString();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    // ---- helpers ----

    private static void send(HttpExchange exchange, int code, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** DES/CBC with PKCS5 padding (the same bytes as PKCS7 for DES) and base64 text, as the clients use. */
    static String desEncrypt(String text, String key, String iv) {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String desDecrypt(String text, String key, String iv) throws Refusal {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Refusal(BAD_BODY, "body is neither json nor des text");
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    /** standin.GameServer [port] [appId=appKey ...]; the port defaults to 18080. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Map<String, String> keys = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            if (eq > 0) keys.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        GameServer server = new GameServer(keys);
        server.start(port);
        System.out.println("GameServer on http://127.0.0.1:" + server.getPort() + " apps " + keys.keySet());
    }
}
