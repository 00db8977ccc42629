/*
 * Stand-in for the game's SDK server, a remote service that can't be had here. A small HTTP server
 * on this machine (the JDK's com.sun.net.httpserver) at the address that the SDK's settings file
 * names; the tests and the start run it in their own JVM. It reads the form the SDK posts and
 * answers each address and `do` value in the shape that the SDK's bean reads, computed from the
 * request: accounts, sessions, SMS codes, orders and reports are kept in memory. Calls marked
 * "stand-in only" are for tests and the start, not part of the SDK's wire.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SdkServer {

    /** An account kept in memory. */
    public static final class Account {
        public final String uid;
        public final String uname;
        public String pwd;
        public String phone = "";
        public String deviceUuid = "";
        public int fcm;
        public int adult;

        Account(String uid, String uname, String pwd) {
            this.uid = uid;
            this.uname = uname;
            this.pwd = pwd;
        }
    }

    /** An order kept in memory; it stays unpaid until a test's own call marks it paid. */
    public static final class Order {
        public final String orderId;
        public final Map<String, String> params;
        public boolean paid;

        Order(String orderId, Map<String, String> params) {
            this.orderId = orderId;
            this.params = params;
        }
    }

    private static final String KEY = "standin.SdkServer";
    private static SdkServer instance;

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private int nextUid = 10000;

    public final Map<String, Account> accounts = Collections.synchronizedMap(new LinkedHashMap<>());
    public final Map<String, Order> orders = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Every request received, as its path and form; the newest last. */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    private final Map<String, String> smsCodes = Collections.synchronizedMap(new HashMap<>());
    private final Map<String, String> sessions = Collections.synchronizedMap(new HashMap<>());
    /** Values of the answers that tests change: init config, login config, heartbeat, update, ... */
    public final Map<String, Object> config = Collections.synchronizedMap(new HashMap<>());

    private SdkServer(InetSocketAddress address) throws IOException {
        server = HttpServer.create(address, 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once per JVM at the settings file's address (stand-in only). */
    public static synchronized SdkServer start() {
        if (instance != null) {
            return instance;
        }
        try {
            // A second class loader (another Robolectric sandbox) replaces the first one's server.
            Object old = System.getProperties().get(KEY);
            if (old instanceof HttpServer) {
                ((HttpServer) old).stop(0);
            }
            URI domain = URI.create(settings().getProperty("domain"));
            instance = new SdkServer(new InetSocketAddress(domain.getHost(), domain.getPort()));
            System.getProperties().put(KEY, instance.server);
            return instance;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static Properties settings() throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/sylevo_params.properties")) {
            properties.load(in);
        }
        return properties;
    }

    /** Forgets every account, order, code and request, and the changed answers (stand-in only). */
    public synchronized void reset() {
        accounts.clear();
        orders.clear();
        requests.clear();
        smsCodes.clear();
        sessions.clear();
        config.clear();
    }

    /** Creates an account as registration does (stand-in only). */
    public synchronized Account addAccount(String uname, String pwd) {
        Account account = new Account(String.valueOf(nextUid++), uname, pwd);
        accounts.put(uname, account);
        return account;
    }

    /** The last SMS code issued for a phone (stand-in only). */
    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Marks an order paid, as the pay service would (stand-in only). */
    public void markPaid(String orderId) {
        orders.get(orderId).paid = true;
    }

    /** The requests received with the given `do` (or `op`) value, oldest first (stand-in only). */
    public List<Map<String, String>> requests(String action) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> request : requests) {
            if (action.equals(request.get("do")) || action.equals(request.get("op"))) {
                found.add(request);
            }
        }
        return found;
    }

    // ---------------------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), form);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), form);
        form.put("path", exchange.getRequestURI().getPath());
        requests.add(form);
        Object reply;
        try {
            reply = answer(exchange.getRequestURI().getPath(), form);
        } catch (RuntimeException e) {
            reply = error(0, "stand-in: " + e);
        }
        byte[] body = (reply instanceof String ? (String) reply : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type",
                reply instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The SDK writes its form values unencoded: split on '&' and the first '='. */
    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private synchronized Object answer(String path, Map<String, String> form) {
        String action = form.containsKey("do") ? form.get("do") : form.getOrDefault("op", form.get("a"));
        switch (action == null ? "" : action) {
            case "login":
                return login(form);
            case "getuuid":
                return getuuid(form);
            case "unlogin":
            case "readPrivacyAgreement":
                return ok();
            case "bind_phone_code":
            case "getpwd_mobile_code":
            case "change_phone_code":
                return sendCode(form);
            case "bind_phone":
                return bindPhone(form);
            case "change_mobile_check":
                return checkOldPhone(form);
            case "password":
                return password(form);
            case "setFcm":
                return setFcm(form);
            case "Payquery":
                return payQuery(form);
            default:
                return ok();
        }
    }

    // --- accounts ---------------------------------------------------------------------------------

    private Object login(Map<String, String> form) {
        Account account = accounts.get(form.get("uname"));
        if (account == null) {
            return error(0, "账号不存在");
        }
        String pwd = form.getOrDefault("pwd", "");
        boolean hashed = "2".equals(form.get("type")) || pwd.length() == 32;
        if (!(hashed ? md5(account.pwd).equals(pwd) : account.pwd.equals(pwd))) {
            return error(0, "密码错误");
        }
        return loginAnswer(account);
    }

    Map<String, Object> loginAnswer(Account account) {
        String session = md5(account.uname + random.nextLong());
        sessions.put(session, account.uname);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", account.uid);
        info.put("uname", account.uname);
        info.put("fcm", account.fcm);
        info.put("adult", account.adult);
        info.put("bindPhone", account.phone.isEmpty() ? 0 : 1);
        info.put("phone", account.phone);
        info.put("cp_login_callback_type", 0);
        info.put("is_sm_pop", 0);
        Map<String, Object> reply = ok();
        reply.put("sessionid", session);
        reply.put("info", info);
        return reply;
    }

    private Object getuuid(Map<String, String> form) {
        List<Map<String, String>> lists = new ArrayList<>();
        for (Account account : accounts.values()) {
            if (account.deviceUuid.equals(form.get("uuid"))) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("u", account.uname);
                item.put("p", account.pwd);
                lists.add(item);
            }
        }
        Map<String, Object> reply = ok();
        reply.put("lists", lists);
        return reply;
    }

    private Account user(Map<String, String> form) {
        String uname = form.get("uname");
        if (uname == null || uname.isEmpty()) {
            uname = form.get("user_name");
        }
        return uname == null ? null : accounts.get(uname);
    }

    private Object sendCode(Map<String, String> form) {
        String phone = form.getOrDefault("phone", "");
        if (!phone.matches("1\\d{10}")) {
            return error(0, "手机号格式错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return ok();
    }

    /** The phone whose last code is the one given. */
    private String phoneOfCode(String code) {
        for (Map.Entry<String, String> entry : smsCodes.entrySet()) {
            if (entry.getValue().equals(code)) {
                return entry.getKey();
            }
        }
        return null;
    }

    private Object bindPhone(Map<String, String> form) {
        Account account = user(form);
        String phone = phoneOfCode(form.getOrDefault("code", ""));
        if (account == null || phone == null) {
            return error(0, "验证码错误");
        }
        account.phone = phone;
        smsCodes.remove(phone);
        return ok();
    }

    private Object checkOldPhone(Map<String, String> form) {
        Account account = user(form);
        String phone = phoneOfCode(form.getOrDefault("code", ""));
        if (account == null || phone == null || !phone.equals(account.phone)) {
            return error(0, "验证码错误");
        }
        smsCodes.remove(phone);
        return ok();
    }

    private Object password(Map<String, String> form) {
        Account account = user(form);
        if (account == null || !account.pwd.equals(form.get("pwd"))) {
            return error(0, "原密码错误");
        }
        account.pwd = form.get("newpwd");
        return ok();
    }

    private Object setFcm(Map<String, String> form) {
        Account account = user(form);
        String idcard = form.getOrDefault("idcard", "");
        if (account == null || !idcard.matches("\\d{17}[\\dXx]") || form.getOrDefault("truename", "").isEmpty()) {
            return error(0, "身份信息错误");
        }
        account.fcm = 1;
        int birthYear = Integer.parseInt(idcard.substring(6, 10));
        account.adult = java.time.Year.now().getValue() - birthYear >= 18 ? 1 : 0;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("adult", account.adult);
        info.put("is_sm_pop", 0);
        Map<String, Object> reply = ok();
        reply.put("info", info);
        return reply;
    }

    // --- pay --------------------------------------------------------------------------------------

    private Object payQuery(Map<String, String> form) {
        Order order = orders.get(form.get("oi"));
        if (order == null) {
            return error(0, "订单不存在");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("success", order.paid ? "1" : "0");
        Map<String, Object> reply = ok();
        reply.put("msg", order.paid ? "支付成功" : "未支付");
        reply.put("info", info);
        return reply;
    }

    // --- helpers ----------------------------------------------------------------------------------

    static Map<String, Object> ok() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("ret", 1);
        reply.put("msg", "success");
        return reply;
    }

    static Map<String, Object> error(int ret, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("ret", ret);
        reply.put("msg", msg);
        return reply;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
