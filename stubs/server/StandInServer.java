/*
 * Stand-in for the SDK's game-platform backend (BaseService.COMMON_URL, HH_COMMON_URL and the
 * log hosts), for runs and tests only. A small HTTP server on the JDK's com.sun.net.httpserver,
 * bound to 127.0.0.1, speaking the protocol in /work/shared/protocol.md: it keeps accounts,
 * sessions, verification codes, orders, messages, gifts and log events in memory (Store), checks
 * the signs, passwords, sessions and codes it is sent, computes every reply from the request and
 * that state, and logs each request to stdout and to requests().
 *
 * In a test:   StandInServer s = new StandInServer(settings).start();  // settings.port = 0
 *              ... s.port(), s.baseUrl(), s.requests(), s.store().accounts() ...;  s.stop();
 * From Maven:  mvn -q compile exec:java -Dexec.mainClass=server.StandInServer [-Dstandin.port=18080]
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Handles each request in exchange. It first drops the query and fragment from the path and
 * collapses repeated slashes. It then merges the query and form-body parameters into one map,
 * where a body value replaces a query value of the same name, and looks the path up in routes, an
 * exact-match table that register fills once from the constructor. While holding the lock on
 * store, it checks the route's Sign kind with checkSign, runs the handler and logs the request, so
 * these steps never interleave across the four pool threads. A thrown Fail becomes that HTTP
 * status with a code/message body, any other exception becomes a 500, a Raw reply is sent as its
 * own text, and anything else is serialized by Gson. Most handlers reach the account through
 * Call.user(), which needs a session of kind "login" named by phpsessid. start must run before
 * port or baseUrl, since both read the bound server.
 */
public class StandInServer {

    /** Which signature a route checks. */
    enum Sign { COMMON, THIRD, GOOGLE, PAY_STATE, NONE }

    interface Handler {
        Object handle(Call c) throws Exception;
    }

    private static final class Route {
        final Sign sign;
        final Handler handler;

        Route(Sign sign, Handler handler) {
            this.sign = sign;
            this.handler = handler;
        }
    }

    /** An error reply: HTTP status and {code, message} as RequestCall parses it. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A reply that is not JSON (web pages, /t.php). */
    static final class Raw {
        final String contentType;
        final String body;

        Raw(String contentType, String body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** One request: method, path and the query and form parameters merged. */
    final class Call {
        final String method;
        final String path;
        final Map<String, String> params;

        Call(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        Store.Session session() {
            return store.sessions.get(p("phpsessid"));
        }

        /** The logged-in user of this call's session; 401 without one. */
        Store.Account user() {
            Store.Session s = session();
            Store.Account a = s == null || s.uid == null || !"login".equals(s.kind) ? null : store.accountByUid(s.uid);
            if (a == null) {
                throw new Fail(401, "Login expired, please log in again");
            }
            if (a.disabled) {
                throw new Fail(401, "Forbidden: this account is disabled");
            }
            return a;
        }
    }

    private final Settings settings;
    private final Store store = new Store();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Pages pages = new Pages(this);
    private HttpServer http;
    private ExecutorService pool;

    public StandInServer() {
        this(Settings.fromSystemProperties());
    }

    public StandInServer(Settings settings) {
        this.settings = settings;
        store.addGift("1", "Starter pack", "Gold x100, potion x5", 100, "2099-12-31");
        store.addGift("2", "Bind reward", "Diamond x20", 50, "2099-12-31");
        register();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer().start();
        System.out.println("[standin] stand-in game-platform server on " + server.baseUrl()
                + " (appid " + server.settings.appId + "); Ctrl-C to stop");
        Thread.currentThread().join();
    }

    public synchronized StandInServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", settings.port), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    /** The bound port (the free one picked when the setting is 0). */
    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public Settings settings() {
        return settings;
    }

    public Store store() {
        return store;
    }

    public List<Store.Request> requests() {
        return store.requests();
    }

    // ---------------------------------------------------------------- routes

    private void route(String path, Sign sign, Handler handler) {
        routes.put(path, new Route(sign, handler));
    }

    private void register() {
        route("/v2/user/init/android", Sign.COMMON, this::init);
        route("/user/init-v2/android", Sign.COMMON, this::init);
        route("/user/auth/login", Sign.COMMON, this::login);
        route("/user/auth/vi-login", Sign.COMMON, this::login);
        route("/user/auth/register", Sign.COMMON, c -> register(c, false));
        route("/user/auth/vi-register", Sign.COMMON, c -> register(c, true));
        route("/v2/user/auth/vi-register", Sign.COMMON, c -> register(c, true));
        route("/user/auth/fast-register", Sign.COMMON, this::fastRegister);
        route("/user/auth/ext-login", Sign.THIRD, c -> thirdLogin(c, false));
        route("/user/auth/ext-upgrade", Sign.THIRD, c -> thirdLogin(c, true));
        route("/user/auth/cancel", Sign.COMMON, this::cancel);
        route("/user/info/index", Sign.COMMON, this::userInfo);
        route("/user/info/upgrade-tips", Sign.COMMON, c -> ok("ok", map("tips", c.user().upgrade())));
        route("/user/info/update-account", Sign.COMMON, this::updateAccount);
        route("/user/info/update-password", Sign.COMMON, this::updatePassword);
        route("/user/info/reset-password", Sign.COMMON, this::resetPassword);
        for (String kind : new String[] {"phone", "email"}) {
            route("/user/info/bind-" + kind + "-code", Sign.COMMON, c -> bindCode(c, kind));
            route("/user/info/bind-" + kind, Sign.COMMON, c -> bind(c, kind));
            route("/user/info/unbind-" + kind + "-code", Sign.COMMON, c -> unbindCode(c, kind));
            route("/user/info/unbind-" + kind, Sign.COMMON, c -> unbind(c, kind));
            route("/user/info/reset-" + kind + "-code", Sign.COMMON, c -> resetCode(c, kind));
        }
        route("/user/info/reset-check-phone-code", Sign.COMMON, c -> resetCheck(c, "phone"));
        route("/user/info/reset-check-email-code", Sign.COMMON, c -> resetCheck(c, "email"));
        route("/user/info/online", Sign.COMMON, this::online);
        route("/user/message/list", Sign.COMMON, this::messageList);
        route("/user/message/read", Sign.COMMON, this::messageRead);
        route("/user/vip/submit", Sign.COMMON, this::vipSubmit);
        route("/v2/user/real-name/vn-check", Sign.COMMON,
                c -> ok("ok", map("status", c.user().realNameVerified ? "1" : "0")));
        route("/v2/user/real-name/vn", Sign.COMMON, this::realName);
        route("/v2/user/auth/code", Sign.COMMON, this::mobileCode);
        route("/v3/pay/order/create", Sign.COMMON, this::createOrder);
        route("/pay/notify/google", Sign.GOOGLE, this::googleNotify);
        route("/pay/order-query/index", Sign.COMMON, this::orderQuery);
        route("/pay/state/index", Sign.PAY_STATE, this::payState);
        route("/pay/order-v2/channel", Sign.COMMON, this::payChannel);
        route("/gift/index/type-list", Sign.COMMON, this::giftList);
        route("/gift/index/receive", Sign.COMMON, this::giftReceive);
        route("/gift/index/receive-list", Sign.COMMON, this::giftRecords);
        for (String log : new String[] {"/t-sdk", "/t-bug", "/t-referrer", "/ta", "/ta-set",
                "/gift/favourable/click", "/log/push/appsflyer", "/gift/index/send"}) {
            route(log, Sign.COMMON, this::logEvent);
        }
        route("/t.php", Sign.NONE, c -> new Raw("text/plain", String.valueOf(System.currentTimeMillis() / 1000)));
        route("/web/pay/selected", Sign.COMMON, pages::payPage);
        route("/web/pay/confirm", Sign.COMMON, this::webPayConfirm);
        route("/web/vip", Sign.NONE, pages::vipPage);
        route("/web/vip/submit", Sign.NONE, pages::vipSubmit);
        route("/web/vip/show", Sign.NONE, pages::vipShowPage);
        route("/web/survey", Sign.NONE, pages::surveyPage);
        route("/web/survey/submit", Sign.NONE, pages::surveySubmit);
        route("/web/cs", Sign.NONE, c -> pages.infoPage(c, "Customer service"));
        route("/web/terms", Sign.NONE, c -> pages.infoPage(c, "Terms of service"));
        route("/web/privacy", Sign.NONE, c -> pages.infoPage(c, "Privacy policy"));
        route("/web/fb", Sign.NONE, c -> pages.infoPage(c, "Fan page"));
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void exchange(HttpExchange ex) throws IOException {
        // Repeated slashes count as one, as on common web servers: the SDK's backup hosts end in "/"
        // (and a path starting "//" would otherwise be read as a host).
        String path = ex.getRequestURI().toString().replaceFirst("[?#].*", "").replaceAll("/{2,}", "/");
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Call call = new Call(ex.getRequestMethod(), path, params);
        int status = 200;
        Object reply;
        String contentType = "application/json; charset=utf-8";
        String text;
        synchronized (store) {
            try {
                Route route = routes.get(path);
                if (route == null) {
                    throw new Fail(404, "Not found: " + path);
                }
                checkSign(call, route.sign);
                reply = route.handler.handle(call);
            } catch (Fail f) {
                status = f.status;
                reply = map("code", f.status, "message", f.getMessage(), "msg", f.getMessage());
            } catch (Exception e) {
                status = 500;
                reply = map("code", 500, "message", "Server error: " + e);
                e.printStackTrace();
            }
            if (reply instanceof Raw) {
                contentType = ((Raw) reply).contentType + "; charset=utf-8";
                text = ((Raw) reply).body;
            } else {
                text = gson.toJson(reply);
            }
            // recorded under the same lock as the handler's change, so a reader never sees one without the other
            log(call, status, text);
        }
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void log(Call call, int status, String reply) {
        Store.Request r = new Store.Request();
        r.method = call.method;
        r.path = call.path;
        r.params = call.params;
        r.status = status;
        r.reply = reply;
        synchronized (store) {
            store.requests.add(r);
        }
        String shown = reply.startsWith("<") ? "(html, " + reply.length() + " chars)"
                : reply.length() > 400 ? reply.substring(0, 400) + "..." : reply;
        System.out.println("[standin] " + call.method + " " + call.path + " " + call.params + " -> " + status + " " + shown);
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!key.isEmpty()) {
                into.put(decode(key), decode(value));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** A value the SDK URL-encoded itself before the form encoding (extension, purchase signature). */
    private static String unwrap(String s) {
        return s.contains("%") ? decode(s) : s;
    }

    // ---------------------------------------------------------------- checks and replies

    private void checkSign(Call c, Sign kind) {
        if (kind == Sign.NONE) {
            return;
        }
        if (!settings.appId.equals(c.p("appid"))) {
            throw new Fail(400, "Unknown appid: " + c.p("appid"));
        }
        String time = c.p("time");
        String expected;
        switch (kind) {
            case THIRD:
                expected = md5("appid=" + c.p("appid") + "channelid=" + c.p("channelid")
                        + "extension=" + unwrap(c.p("extension")) + settings.appKey);
                break;
            case GOOGLE:
                expected = md5(time + c.p("orderid") + settings.appKey + c.p("inapp_purchase_data")
                        + unwrap(c.p("inapp_data_signature")));
                break;
            case PAY_STATE:
                expected = c.params.containsKey("platform") ? md5(settings.appId + time + c.p("platform"))
                        : md5(settings.appKey + time);
                break;
            default:
                expected = md5(settings.appKey + time);
        }
        // The third-party sign holds no time, so a clock resync could not mend it: no time check there.
        boolean timeOk = kind == Sign.THIRD || settings.maxSkewSeconds <= 0 || withinSkew(time);
        if (!expected.equals(c.p("sign")) || !timeOk) {
            throw new Fail(400, "SIGN ERROR");
        }
    }

    private boolean withinSkew(String time) {
        try {
            return Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(time)) <= settings.maxSkewSeconds;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ok(String message, Object data) {
        return map("code", 200, "message", message, "data", data);
    }

    private static void require(boolean condition, String message) {
        if (!condition) {
            throw new Fail(400, message);
        }
    }

    private boolean passwordMatches(Store.Account a, String given, boolean hashed) {
        return hashed ? md5(a.password).equalsIgnoreCase(given) : a.password.equals(given);
    }

    /** The "SMS" or "mail" carrying a code: written to the log. */
    private void send(String kind, String target, Store.Code code) {
        System.out.println("[standin] " + ("email".equals(kind) ? "MAIL to " : "SMS to ") + target
                + ": your verification code is " + code.code + " (" + code.purpose + ")");
    }

    private Map<String, Object> loginData(Store.Account a, Store.Session s) {
        return map("uid", a.uid, "uname", a.uname, "pwd", md5(a.password), "sessionid", s.token,
                "type", a.type, "upgrade", a.upgrade());
    }

    // ---------------------------------------------------------------- init and accounts

    private Object init(Call c) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : settings.init.entrySet()) {
            Object v = e.getValue();
            data.put(e.getKey(), v instanceof String ? ((String) v).replace("{base}", baseUrl()) : v);
        }
        Store.Session s = c.session();
        if (s == null) {
            s = store.newSession(null, "init");
        }
        data.put("sessionid", s.token);
        return ok("ok", data);
    }

    private Object login(Call c) {
        Store.Account a = store.account(c.p("uname"));
        require(a != null, "Account does not exist");
        require(!a.disabled, "Forbidden: this account is disabled");
        require(passwordMatches(a, c.p("pwd"), "2".equals(c.p("type"))), "Wrong password");
        return ok("Login successful", loginData(a, store.newSession(a.uid, "login")));
    }

    private void checkNewName(String uname, String pwd) {
        require(!uname.isEmpty() && !uname.contains(" "), "Please enter a valid account name");
        require(store.account(uname) == null, "Account already exists");
        require(pwd.length() >= 6, "The password must have at least 6 characters");
    }

    private Object register(Call c, boolean withMobileCode) {
        checkNewName(c.p("uname"), c.p("pwd"));
        if (withMobileCode) {
            require(store.useCode("vn-mobile", null, c.p("mobile"), c.p("code")) != null, "Wrong verification code");
        }
        Store.Account a = store.addAccount(c.p("uname"), c.p("pwd"), "1", settings.user);
        a.device = c.p("uuid");
        if (withMobileCode) {
            a.phone = c.p("mobile");
            a.email = c.p("email");
            a.realNameVerified = true;
        }
        return ok("Registration successful", loginData(a, store.newSession(a.uid, "login")));
    }

    /** creat_account "1" always makes a new guest; otherwise this device's guest is reused. */
    private Object fastRegister(Call c) {
        Store.Account a = null;
        if (!"1".equals(c.p("creat_account")) && !c.p("uuid").isEmpty()) {
            for (Store.Account g : store.accounts()) {
                if (!g.deleted && "2".equals(g.type) && g.device.equals(c.p("uuid"))) {
                    a = g;
                }
            }
        }
        boolean created = a == null;
        if (created) {
            a = store.addAccount(null, store.randomText(8), "2", settings.user);
            a.device = c.p("uuid");
        }
        require(!a.disabled, "Forbidden: this account is disabled");
        Map<String, Object> data = loginData(a, store.newSession(a.uid, "login"));
        data.put("reg", created ? "1" : "0");
        return ok(created ? "Guest account created" : "Login successful", data);
    }

    private static String typeOfChannel(String channel) {
        return "2".equals(channel) ? "3" : "4".equals(channel) ? "4" : channel;
    }

    /** ext-login signs in (or creates) the account of a third-party identity; ext-upgrade binds it to the session's account. */
    private Object thirdLogin(Call c, boolean bind) {
        String channel = c.p("channelid");
        JsonObject ext;
        try {
            ext = JsonParser.parseString(unwrap(c.p("extension"))).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, "Invalid third-party data [10001]");
        }
        String openid = str(ext, "openid");
        require(!channel.isEmpty() && !openid.isEmpty(), "Invalid third-party identity [10001]");
        Store.Account owner = store.accountByThirdId(channel, openid);
        Store.Account a;
        boolean created = false;
        if (bind) {
            a = c.user();
            require(owner == null || owner == a, "This third-party account is already bound to another account");
            require(owner == a || !a.thirdIds.containsKey(channel), "This account is already bound to another third-party account");
            a.thirdIds.put(channel, openid);
            if ("2".equals(a.type)) {
                a.type = typeOfChannel(channel);
            }
        } else if (owner != null) {
            a = owner;
        } else {
            a = store.addAccount(null, store.randomText(8), typeOfChannel(channel), settings.user);
            a.uname = "u" + channel + "_" + a.uid;
            a.device = c.p("uuid");
            a.email = str(ext, "email");
            a.thirdIds.put(channel, openid);
            created = true;
        }
        require(!a.disabled, "Forbidden: this account is disabled");
        Store.Session s = store.newSession(a.uid, "login");
        Map<String, Object> data = map("sdkUserID", a.uid, "userID", a.uid, "uid", a.uid, "username", a.uname,
                "token", s.token, "type", a.type, "upgrade", a.upgrade(), "pwd", md5(a.password),
                "reg", created ? "1" : "0");
        return ok(bind ? "Bound successfully" : "Login successful", data);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Account deletion (POST from logoutAccount, GET from deleteAccount). */
    private Object cancel(Call c) {
        Store.Account a = c.user();
        require(c.p("uname").isEmpty() || c.p("uname").equals(a.uname), "Account mismatch");
        a.deleted = true;
        store.sessions.values().removeIf(s -> a.uid.equals(s.uid));
        Map<String, Object> reply = ok("Account deleted", map());
        reply.put("msg", "Account deleted");
        return reply;
    }

    /** By uname (also before login, for the forgot-password lookup), else the session's user. */
    private Object userInfo(Call c) {
        Store.Account a = c.p("uname").isEmpty() ? c.user() : store.account(c.p("uname"));
        require(a != null, "Account does not exist");
        int pop = 0;
        int list = 0;
        for (Store.Message m : store.messages) {
            if (a.uid.equals(m.uid) && !m.read) {
                if (m.pop) {
                    pop++;
                } else {
                    list++;
                }
            }
        }
        Map<String, Object> data = map("uid", a.uid, "uname", a.uname, "state", a.disabled ? "0" : "1",
                "email", a.email, "mobile", a.phone,
                "survey_url", baseUrl() + "/web/survey?uid=" + a.uid, "done_survey", a.doneSurvey ? "1" : "0",
                "done_vip", a.doneVip, "vip_sec_pop", a.vipSecPop, "vip_pop_rule", a.vipPopRule,
                "real_name_swt", a.realNameSwt, "real_name_first_pop", Long.parseLong(a.realNameFirstPop),
                "msg_non_pop_num", list, "msg_pop_num", pop);
        return ok("ok", data);
    }

    private Object updateAccount(Call c) {
        Store.Account a = c.user();
        require("2".equals(a.type), "Only guest accounts can be upgraded");
        checkNewName(c.p("uname"), c.p("pwd"));
        a.uname = c.p("uname");
        a.password = c.p("pwd");
        a.type = "1";
        return ok("Account upgraded", map());
    }

    private Object updatePassword(Call c) {
        Store.Account a = c.user();
        require(c.p("uname").isEmpty() || c.p("uname").equals(a.uname), "Account mismatch");
        String pwd = c.p("pwd");
        require(passwordMatches(a, pwd, false) || (pwd.length() == 32 && passwordMatches(a, pwd, true)),
                "Wrong old password");
        require(c.p("newpwd").length() >= 6, "The password must have at least 6 characters");
        a.password = c.p("newpwd");
        return ok("Password changed", map());
    }

    // ---------------------------------------------------------------- phone, email, reset

    private String bound(Store.Account a, String kind) {
        return "phone".equals(kind) ? a.phone : a.email;
    }

    private Object bindCode(Call c, String kind) {
        Store.Account a = c.user();
        String target = "phone".equals(kind) ? c.p("phone") : c.p("mail");
        require(!target.isEmpty(), "Please enter the " + ("phone".equals(kind) ? "phone number" : "email address"));
        require("phone".equals(kind) || target.contains("@"), "Invalid email address");
        require(bound(a, kind).isEmpty(), "This account already has a bound " + kind);
        for (Store.Account other : store.accounts) {
            require(other.deleted || !target.equals(bound(other, kind)), "This " + kind + " is bound to another account");
        }
        Store.Code code = store.newCode("bind-" + kind, a.uid, target);
        send(kind, target + ("phone".equals(kind) ? " (" + c.p("country") + ")" : ""), code);
        return ok("Verification code sent", map());
    }

    private Object bind(Call c, String kind) {
        Store.Account a = c.user();
        Store.Code code = store.useCode("bind-" + kind, a.uid, null, c.p("code"));
        require(code != null, "Wrong verification code");
        if ("phone".equals(kind)) {
            a.phone = code.target;
        } else {
            a.email = code.target;
        }
        return ok("Bound successfully", map());
    }

    private Object unbindCode(Call c, String kind) {
        Store.Account a = c.user();
        require(!bound(a, kind).isEmpty(), "No " + kind + " is bound to this account");
        send(kind, bound(a, kind), store.newCode("unbind-" + kind, a.uid, bound(a, kind)));
        return ok("Verification code sent", map());
    }

    private Object unbind(Call c, String kind) {
        Store.Account a = c.user();
        require(store.useCode("unbind-" + kind, a.uid, null, c.p("code")) != null, "Wrong verification code");
        if ("phone".equals(kind)) {
            a.phone = "";
        } else {
            a.email = "";
        }
        return ok("Unbound successfully", map());
    }

    /** Forgot password: the code goes to the account's bound phone/email; the reply's sessionid carries the flow on. */
    private Object resetCode(Call c, String kind) {
        Store.Account a = store.account(c.p("uname"));
        require(a != null, "Account does not exist");
        require(!a.disabled, "Forbidden: this account is disabled");
        String given = "phone".equals(kind) ? c.p("phone") : c.p("mail");
        require(!bound(a, kind).isEmpty(), "No " + kind + " is bound to this account");
        require(given.isEmpty() || given.equals(bound(a, kind)), "The " + kind + " does not match this account");
        Store.Session s = store.newSession(a.uid, "reset");
        send(kind, bound(a, kind), store.newCode("reset-" + kind, a.uid, bound(a, kind)));
        return ok("Verification code sent", map("sessionid", s.token));
    }

    private Object resetCheck(Call c, String kind) {
        Store.Session s = c.session();
        if (s == null || s.uid == null) {
            throw new Fail(401, "Session expired, please start again");
        }
        require(store.useCode("reset-" + kind, s.uid, null, c.p("code")) != null, "Wrong verification code");
        s.codeVerified = true;
        return ok("Verification passed", map());
    }

    private Object resetPassword(Call c) {
        Store.Session s = c.session();
        if (s == null || s.uid == null) {
            throw new Fail(401, "Session expired, please start again");
        }
        require(s.codeVerified, "Please verify the code first");
        require(c.p("newpwd").length() >= 6, "The password must have at least 6 characters");
        store.accountByUid(s.uid).password = c.p("newpwd");
        s.codeVerified = false;
        return ok("Password reset, please log in again", map());
    }

    // ---------------------------------------------------------------- messages, VIP, real name

    private Object messageList(Call c) {
        Store.Account a = c.user();
        boolean pop = "1".equals(c.p("is_pop"));
        List<Object> list = new ArrayList<>();
        for (Store.Message m : store.messages) {
            if (a.uid.equals(m.uid) && m.pop == pop && !(pop && m.read)) {
                list.add(map("id", m.id, "content", m.content, "read", m.read, "is_pop", pop ? "1" : "0"));
                if (pop) {
                    m.read = true; // a pop-up is shown once
                }
            }
        }
        return ok("ok", list);
    }

    private Object messageRead(Call c) {
        Store.Account a = c.user();
        int n = 0;
        for (String id : c.p("id").split(",")) {
            for (Store.Message m : store.messages) {
                if (m.id.equals(id.trim()) && a.uid.equals(m.uid) && !m.read) {
                    m.read = true;
                    n++;
                }
            }
        }
        return ok(n + " message(s) marked as read", map());
    }

    private Object vipSubmit(Call c) {
        Store.Account a = c.user();
        require(!c.p("email").isEmpty() || !c.p("mobile").isEmpty(), "Please enter an email or a phone number");
        a.vipForm.put("role_id", c.p("role_id"));
        a.vipForm.put("email", c.p("email"));
        a.vipForm.put("mobile", c.p("mobile"));
        return ok("Submitted", map());
    }

    private Object mobileCode(Call c) {
        require(!c.p("mobile").isEmpty(), "Please enter the phone number");
        Store.Session s = c.session();
        Store.Code code = store.newCode("vn-mobile", s == null ? null : s.uid, c.p("mobile"));
        send("phone", c.p("mobile") + " (" + c.p("country") + ", " + c.p("type") + ")", code);
        return ok("Verification code sent", map());
    }

    private Object realName(Call c) {
        Store.Account a = c.user();
        require(!c.p("full_name").isEmpty() && !c.p("id_number").isEmpty(), "Please fill in your full name and ID number");
        require(store.useCode("vn-mobile", null, c.p("phone"), c.p("code")) != null, "Wrong verification code");
        a.realNameVerified = true;
        if (a.phone.isEmpty()) {
            a.phone = c.p("phone");
        }
        return ok("Real-name verification passed", map());
    }

    /** Seconds online since this session logged in. */
    private Object online(Call c) {
        c.user();
        long seconds = (System.currentTimeMillis() - c.session().createdAt) / 1000;
        return ok("ok", map("total", (int) seconds));
    }

    // ---------------------------------------------------------------- pay

    private Object createOrder(Call c) {
        Store.Account a = c.user();
        require(c.p("uid").isEmpty() || c.p("uid").equals(a.uid), "uid does not match the login");
        String product = c.p("product_id").isEmpty() ? c.p("cp_product_id") : c.p("product_id");
        require(!product.isEmpty(), "product_id is required");
        Store.Order o = store.newOrder();
        o.uid = a.uid;
        o.uname = a.uname;
        o.productId = product;
        o.cpProductId = c.p("cp_product_id");
        o.cpOrderId = c.p("cp_orderid");
        o.money = settings.priceOf(product);
        o.currency = c.p("currency").isEmpty() ? "USD" : c.p("currency");
        o.serverId = c.p("server_id");
        o.roleId = c.p("role_id");
        o.roleName = c.p("role_name");
        return ok("Order created", map("orderID", o.orderId, "pkey", product, "productid", product, "money", o.money));
    }

    private Store.Order unpaidOrder(String orderId) {
        Store.Order o = store.order(orderId);
        require(o != null, "Order does not exist");
        require(o.payStatus == 0, "Repeat operate: the order is already paid");
        return o;
    }

    private void pay(Store.Order o, String purchaseData) {
        o.payStatus = 1;
        o.cpSendStatus = 1;
        o.purchaseData = purchaseData;
        System.out.println("[standin] order " + o.orderId + " paid (" + o.money + " " + o.currency
                + "), goods sent to the game for uid " + o.uid);
    }

    private Object googleNotify(Call c) {
        Store.Order o = unpaidOrder(c.p("orderid"));
        JsonObject purchase;
        try {
            purchase = JsonParser.parseString(c.p("inapp_purchase_data")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, "Invalid purchase data");
        }
        require(!unwrap(c.p("inapp_data_signature")).isEmpty(), "Missing purchase signature");
        require(str(purchase, "purchaseState").isEmpty() || "0".equals(str(purchase, "purchaseState")),
                "The purchase is not completed");
        String product = str(purchase, "productId");
        require(product.isEmpty() || product.equals(o.productId) || product.equals(o.cpProductId),
                "The purchase does not match the order's product");
        pay(o, c.p("inapp_purchase_data"));
        return ok("success", map("orderid", o.orderId, "money", o.money, "currency", o.currency, "product_id", o.productId));
    }

    /** The web pay page's "pay" button. */
    private Object webPayConfirm(Call c) {
        Store.Order o = unpaidOrder(c.p("orderid"));
        pay(o, "web");
        return ok("Payment successful", map("orderid", o.orderId, "money", o.money));
    }

    private Object orderQuery(Call c) {
        List<Object> list = new ArrayList<>();
        for (String id : c.p("orderid").split(",")) {
            Store.Order o = store.order(id.trim());
            if (o != null) {
                list.add(map("orderid", o.orderId, "pay_status", o.payStatus, "cp_send_status", o.cpSendStatus,
                        "money", o.money, "product_id", o.productId));
            }
        }
        return ok("ok", list);
    }

    private Object payState(Call c) {
        Store.Account a = store.account(c.p("uname"));
        return ok("ok", map("uname", c.p("uname"), "platform", c.p("platform"),
                "state", a != null && !a.disabled ? "1" : "0"));
    }

    private Object payChannel(Call c) {
        Store.Account a = c.user();
        Store.Order o = store.order(c.p("orderid"));
        require(o != null && a.uid.equals(o.uid), "Order does not exist");
        return ok("ok", map("orderid", o.orderId, "money", o.money, "channels", settings.init.get("p_channel")));
    }

    // ---------------------------------------------------------------- gifts (BaseData replies: code 1 = success, msg)

    private Store.Account giftUser(Call c) {
        Store.Session s = c.session();
        Store.Account a = s != null && s.uid != null ? store.accountByUid(s.uid) : null;
        return a != null ? a : store.account(c.p("uname"));
    }

    private static Map<String, Object> giftReply(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "message", msg, "data", data);
    }

    private static Map<String, Object> giftItem(Store.Gift g, String key) {
        return map("id", g.id, "name", g.name, "remark", g.remark, "remain", String.valueOf(g.remain),
                "limit_usetime", g.limitUsetime, "icon", g.icon, "is_get", key == null ? "0" : "1",
                "key", key == null ? "" : key);
    }

    private Object giftList(Call c) {
        Store.Account a = giftUser(c);
        List<Object> list = new ArrayList<>();
        for (Store.Gift g : store.gifts) {
            list.add(giftItem(g, a == null ? null : g.keys.get(a.uid)));
        }
        return giftReply(1, "ok", list);
    }

    private Object giftReceive(Call c) {
        Store.Account a = giftUser(c);
        if (a == null) {
            return giftReply(0, "Please log in first", map());
        }
        for (Store.Gift g : store.gifts) {
            if (g.id.equals(c.p("type_id"))) {
                if (g.keys.containsKey(a.uid)) {
                    return giftReply(0, "Already received", map());
                }
                if (g.remain <= 0) {
                    return giftReply(0, "No gifts left", map());
                }
                g.remain--;
                g.keys.put(a.uid, store.randomText(12).toUpperCase());
                return giftReply(1, "Received", map("key", g.keys.get(a.uid)));
            }
        }
        return giftReply(0, "Gift does not exist", map());
    }

    private Object giftRecords(Call c) {
        Store.Account a = giftUser(c);
        List<Object> list = new ArrayList<>();
        for (Store.Gift g : store.gifts) {
            if (a != null && g.keys.containsKey(a.uid)) {
                list.add(giftItem(g, g.keys.get(a.uid)));
            }
        }
        return giftReply(1, "ok", list);
    }

    // ---------------------------------------------------------------- logs

    /** Records a log event; game events with role fields update the account's role data. */
    private Object logEvent(Call c) {
        Store.Event e = new Store.Event();
        e.kind = c.path.substring(c.path.lastIndexOf('/') + 1);
        e.params = c.params;
        e.name = !c.p("event_name").isEmpty() ? c.p("event_name") : !c.p("event_type").isEmpty() ? c.p("event_type")
                : !c.p("type").isEmpty() ? c.p("type") : e.kind;
        store.events.add(e);
        Store.Account a = store.accountByUid(c.p("userid"));
        if (a != null && !c.p("roleID").isEmpty()) {
            for (String key : new String[] {"serverID", "serverName", "roleID", "roleName", "roleLevel"}) {
                a.role.put(key, c.p(key));
            }
        }
        return ok("ok", map());
    }
}
