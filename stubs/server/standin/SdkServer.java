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
import java.net.URLDecoder;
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

/**
 * Answers the SDK's HTTP calls from in-memory state. handle merges the query string and
 * url-encoded body into one form, adds path, method and the token header, and passes it to the
 * synchronized answer, which routes by path and then by the do or op value. Map replies go out as
 * JSON, strings as HTML and byte arrays as PNG, each with status 200, so a failure shows only as a
 * ret other than 1. Accounts are keyed by name and SMS codes by phone, one code per phone. start
 * must run before the other public calls.
 */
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
        /** Set once the account was upgraded to a new name (accountUp type 3). */
        public boolean upgraded;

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
    /** Every request received, as its path, method, "token" header (header_token) and form; the newest last. */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    private final Map<String, String> smsCodes = Collections.synchronizedMap(new HashMap<>());
    /** Registration sessions: session id → the account registered; a login may use one once instead of a web-check ticket. */
    private final Map<String, String> sessions = Collections.synchronizedMap(new HashMap<>());
    private final java.util.Set<String> tickets = Collections.synchronizedSet(new java.util.HashSet<>());
    /** Gifts taken, as "user/gift id". */
    private final java.util.Set<String> takenGifts = Collections.synchronizedSet(new java.util.HashSet<>());
    /** Messages that the heartbeat lists, newest first; tests add to it. */
    public final List<Map<String, String>> messages = new CopyOnWriteArrayList<>();
    /** Values of the answers that tests change: init config, login config, heartbeat, update, refuse_pay_reports, ... */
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
        tickets.clear();
        takenGifts.clear();
        messages.clear();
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
        form.put("method", exchange.getRequestMethod());
        form.put("header_token", exchange.getRequestHeaders().getFirst("token"));
        Object reply;
        try {
            // The root answers with the address that the request came from (the SDK's ipv4/ipv6 addresses).
            reply = "/".equals(form.get("path")) ? exchange.getRemoteAddress().getAddress().getHostAddress()
                    : answer(exchange.getRequestURI().getPath(), form);
        } catch (RuntimeException e) {
            reply = error(0, "stand-in: " + e);
        }
        // Listed once answered, so a test that sees the request may change the answers for the next ones.
        requests.add(form);
        byte[] body;
        if (reply instanceof byte[]) {
            body = (byte[]) reply;
            exchange.getResponseHeaders().add("Content-Type", "image/png");
        } else {
            body = (reply instanceof String ? (String) reply : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type",
                    reply instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A url-encoded form: split on '&' and the first '=', each value decoded. */
    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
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
        if (path.endsWith("/getMessage") || "getMessage".equals(form.get("a"))) {
            return heartbeat();
        }
        if ("Third".equals(form.get("c"))) {
            return thirdLogin(form);
        }
        if (path.endsWith("/andUserInfo.php")) {
            Map<String, Object> reply = ok();
            reply.put("info", Collections.singletonMap("success", 1));
            return reply;
        }
        if (path.endsWith("/sdk/event_trace")) {
            return "pay".equals(form.get("event")) && value("refuse_pay_reports", false) ? error(0, "上报失败") : ok();
        }
        if (path.startsWith("/img/")) {
            return image(path);
        }
        if (path.equals("/verify")) {
            return "<html><body><script>sylevoVerify.onTicket('" + issueTicket() + "');</script></body></html>";
        }
        if (!path.endsWith(".php") && !path.startsWith("/api/")) {
            return page(path);
        }
        String action = form.containsKey("do") ? form.get("do") : form.get("op");
        switch (action == null ? "" : action) {
            case "initConfig":
                return initConfig();
            case "extLogin":
                return extLogin(form);
            case "register":
                return register(form);
            case "login":
                return login(form);
            case "login_phone_code":
            case "bind_phone_code":
            case "change_phone_code":
                return sendCode(form, false);
            case "getpwd_mobile_code":
                return sendCode(form, true);
            case "phone_login":
                return phoneLogin(form);
            case "getpwd":
                return resetPassword(form);
            case "getuuid":
                return getuuid(form);
            case "loginInitConfig":
                return loginInitConfig();
            case "bind_phone":
                return bindPhone(form);
            case "change_mobile_check":
                return checkOldPhone(form);
            case "password":
                return password(form);
            case "setFcm":
                return setFcm(form);
            case "accountUp":
                return accountUp(form);
            case "kf":
                return info(value("kf", kf()));
            case "get_gg":
                return notices();
            case "gift_list":
                return info(Collections.singletonMap("list", gifts(form, false)));
            case "my_gift":
                return info(Collections.singletonMap("list", gifts(form, true)));
            case "get_gift":
                return takeGift(form);
            case "forcedUpdate":
                return forcedUpdate(form);
            case "pay":
                return info(Collections.singletonMap("platform", value("platform", form.get("platform"))));
            case "Paycreate":
                return createOrder(form);
            case "Payquery":
                return payQuery(form);
            case "Webpay":
                return "<html><body><h3>收银台 (stand-in)</h3><p>订单 " + form.get("oi") + " 未支付</p></body></html>";
            default:
                // unlogin, readPrivacyAgreement, the log and event reports: nothing to answer
                return ok();
        }
    }

    /** A test's change of an answer, or the default. */
    @SuppressWarnings("unchecked")
    <T> T value(String key, T otherwise) {
        return config.containsKey(key) ? (T) config.get(key) : otherwise;
    }

    private Map<String, Object> info(Object info) {
        Map<String, Object> reply = ok();
        reply.put("info", info);
        return reply;
    }

    /** A page that the server hands out (account cancel, privacy, group, contact, H5, activity): a small page naming it. */
    private static String page(String path) {
        String name;
        switch (path) {
            case "/cancel":
                name = "注销账号";
                break;
            case "/privacy":
                name = "隐私协议";
                break;
            case "/group":
                name = "玩家群";
                break;
            case "/contact":
                name = "联系客服";
                break;
            case "/h5":
                name = "活动中心";
                break;
            case "/activity":
                name = "活动";
                break;
            default:
                name = path;
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h3>" + name
                + "</h3><p>stand-in page " + path + "</p></body></html>";
    }

    /**
     * The latest release (config "release": version_code, type, url, text, down_type): an update
     * when its version code is above the game's (game_version_code), else none.
     */
    private Object forcedUpdate(Map<String, String> form) {
        Map<String, Object> release = value("release", null);
        int game;
        try {
            game = Integer.parseInt(form.getOrDefault("game_version_code", "0"));
        } catch (NumberFormatException e) {
            game = 0;
        }
        Map<String, Object> update = new LinkedHashMap<>();
        if (release == null || Integer.parseInt(String.valueOf(release.get("version_code"))) <= game) {
            update.put("update", 0);
            return info(update);
        }
        update.put("update", 1);
        for (String key : new String[]{"type", "url", "text", "down_type"}) {
            update.put(key, release.get(key));
        }
        return info(update);
    }

    // --- init and login config ---------------------------------------------------------------------

    private Object initConfig() {
        Map<String, Object> info = new LinkedHashMap<>();
        for (String key : new String[]{"can_normal_login", "can_normal_reg", "can_mobile_login", "is_msg_show",
                "is_custom_show", "is_show_account_cancel", "is_have_account_upgrade"}) {
            info.put(key, value(key, 1));
        }
        info.put("can_one_click_login", value("can_one_click_login", 0));
        info.put("check_login_virtual", value("check_login_virtual", 0));
        info.put("virtual_check_type", value("virtual_check_type", 1));
        info.put("check_login_virtual_url", value("check_login_virtual_url", base() + "/verify"));
        info.put("account_cancel_url", base() + "/cancel");
        info.put("agreement_url", value("agreement_url", ""));
        info.put("emulator", Collections.singletonMap("virtual", value("virtual", 0)));
        Map<String, Object> privacy = new LinkedHashMap<>();
        privacy.put("privacy_agreement_status", 1);
        privacy.put("privacy_agreement_url", base() + "/privacy");
        info.put("privacy_agreement_config", privacy);
        return info(info);
    }

    private Object loginInitConfig() {
        Map<String, Object> activity = new LinkedHashMap<>();
        activity.put("status", value("activity_open", "0"));
        activity.put("sdk_show_type", "1");
        activity.put("url", base() + "/activity?role=__ROLE_ID__");
        for (String logo : new String[]{"logo_url_big", "logo_url_big_red", "logo_url_small", "logo_url_small_red"}) {
            activity.put(logo, base() + "/img/" + logo + ".png");
        }
        activity.put("logo_name", "红包");
        activity.put("type", "1");
        Map<String, Object> h5 = new LinkedHashMap<>();
        h5.put("h5_name", "活动中心");
        h5.put("h5_link", value("h5_link", base() + "/h5?role=__ROLE_ID__&server=__SERVER_ID__"));
        h5.put("icon", "1");
        h5.put("h5_action", "700");
        h5.put("h5_web_type", value("h5_web_type", "1"));
        h5.put("screen_ori_type", "0");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("activity_status", Integer.parseInt(value("activity_open", "0")));
        data.put("activity_data", activity);
        data.put("internal_imeis", value("internal_imeis", new ArrayList<String>()));
        data.put("h5_config", Collections.singletonList(h5));
        data.put("check_root", value("check_root", 0));
        Map<String, Object> reply = ok();
        reply.put("data", data);
        return reply;
    }

    public String base() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    // --- accounts ---------------------------------------------------------------------------------

    private Object login(Map<String, String> form) {
        Account account = accounts.get(form.get("uname"));
        if (account == null) {
            return error(0, "账号不存在");
        }
        // The web human check: a ticket from the check page, or the session of this account's own
        // registration (the login right after registering), each good once.
        if (value("check_login_virtual", 0) == 1 && value("virtual_check_type", 1) == 1
                && !tickets.remove(form.getOrDefault("auth_token", ""))
                && !sessions.remove(form.getOrDefault("phpsessid", ""), account.uname)) {
            return error(0, "请先完成人机验证");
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
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", account.uid);
        info.put("uname", account.uname);
        info.put("fcm", account.fcm);
        info.put("adult", account.adult);
        info.put("bindPhone", account.phone.isEmpty() ? 0 : 1);
        info.put("phone", account.phone);
        info.put("cp_login_callback_type", 0);
        // A test's "real_name": 1 asks an account without real name for it after the login,
        // 2 refuses the login (ret 100002) until it is given.
        int realName = account.fcm == 1 ? 0 : value("real_name", 0);
        info.put("is_sm_pop", realName == 0 ? 0 : 1);
        if (realName != 0) {
            info.put("sm_message", "根据国家规定，游戏账号须进行实名认证");
            info.put("sm_buttons", realName == 1 ? new String[]{"btn_wait_autonym", "btn_autonym"}
                    : new String[]{"btn_autonym", "btn_submit_logout"});
        }
        Map<String, Object> reply = realName == 2 ? error(100002, "请先完成实名认证") : ok();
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
                item.put("p", md5(account.pwd));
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

    private Object sendCode(Map<String, String> form, boolean boundPhone) {
        String phone = form.getOrDefault("phone", "");
        if (!phone.matches("1\\d{10}")) {
            return error(0, "手机号格式错误");
        }
        Account account = user(form);
        if (boundPhone && (account == null || !phone.equals(account.phone))) {
            return error(0, "手机号与绑定手机不一致");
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
        String phone = form.getOrDefault("phone", "");
        if (account == null || !form.getOrDefault("code", "").equals(smsCodes.get(phone))) {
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
        int age = java.time.Year.now().getValue() - Integer.parseInt(idcard.substring(6, 10));
        account.adult = age >= 18 ? 1 : 0;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("age", age);
        info.put("adult", account.adult);
        info.put("is_sm_pop", 0);
        Map<String, Object> reply = ok();
        reply.put("info", info);
        return reply;
    }

    private Object register(Map<String, String> form) {
        String uname = form.getOrDefault("uname", "");
        if (!uname.matches("[A-Za-z0-9_]{4,20}") || form.getOrDefault("pwd", "").length() < 6) {
            return error(0, "账号或密码格式错误");
        }
        if (accounts.containsKey(uname)) {
            return error(0, "账号已存在");
        }
        addAccount(uname, form.get("pwd")).deviceUuid = form.getOrDefault("uuid", "");
        String session = md5(uname + random.nextLong());
        sessions.put(session, uname);
        Map<String, Object> reply = ok();
        reply.put("sessionid", session);
        return reply;
    }

    /** Logs a phone in with its SMS code; a phone that has no account gets one. */
    private Object phoneLogin(Map<String, String> form) {
        String phone = form.getOrDefault("phone", "");
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(form.get("code"))) {
            return error(0, "验证码错误");
        }
        smsCodes.remove(phone);
        for (Account account : accounts.values()) {
            if (phone.equals(account.phone)) {
                return loginAnswer(account);
            }
        }
        Account account = addAccount("p" + phone, md5(phone + random.nextLong()).substring(0, 8));
        account.phone = phone;
        return loginAnswer(account);
    }

    private Object resetPassword(Map<String, String> form) {
        Account account = accounts.get(form.get("uname"));
        String phone = form.getOrDefault("phone", "");
        String code = smsCodes.get(phone);
        if (account == null || !phone.equals(account.phone) || code == null || !code.equals(form.get("code"))) {
            return error(0, "验证码错误");
        }
        if (form.getOrDefault("newpwd", "").length() < 6) {
            return error(0, "密码至少6位");
        }
        smsCodes.remove(phone);
        account.pwd = form.get("newpwd");
        return ok();
    }

    /** The channel's login, handed on by the game: the extension names the channel's user. */
    private Object extLogin(Map<String, String> form) {
        Map<?, ?> extension;
        try {
            extension = gson.fromJson(form.getOrDefault("extension", ""), Map.class);
        } catch (RuntimeException e) {
            extension = null;
        }
        if (extension == null || extension.get("uid") == null) {
            return error(0, "extension 无效");
        }
        String uname = "ext_" + extension.get("uid");
        Account account = accounts.containsKey(uname) ? accounts.get(uname) : addAccount(uname, "");
        Map<String, Object> login = loginAnswer(account);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userID", account.uid);
        user.put("username", account.uname);
        user.put("token", login.get("sessionid"));
        user.put("sessionid", login.get("sessionid"));
        user.put("fcm", account.fcm);
        user.put("bindPhone", account.phone.isEmpty() ? 0 : 1);
        login.put("info", user);
        return login;
    }

    /** WeChat/QQ login: the sign is checked, then the open id's account logs in. */
    private Object thirdLogin(Map<String, String> form) {
        String openId = form.getOrDefault("openId", "");
        String type = form.getOrDefault("loginType", "");
        if (openId.isEmpty() || !md5(md5(openId + type) + "YOUR_LOGIN_SIGN_SALT").equals(form.get("loginSign"))) {
            return error(0, "签名错误");
        }
        String uname = type + "_" + openId.substring(0, Math.min(12, openId.length()));
        return loginAnswer(accounts.containsKey(uname) ? accounts.get(uname) : addAccount(uname, ""));
    }

    /** A web human check's ticket, as the check page hands it to the SDK (also stand-in only). */
    public String issueTicket() {
        String token = md5("ticket" + random.nextLong());
        tickets.add(token);
        return "{\"csession_id\":\"" + md5(token) + "\",\"sig\":\"" + md5(token + "sig") + "\",\"token\":\"" + token + "\"}";
    }

    private Object accountUp(Map<String, String> form) {
        Account account = null;
        for (Account each : accounts.values()) {
            if (each.uid.equals(form.get("uid"))) {
                account = each;
            }
        }
        if (account == null) {
            return error(0, "账号不存在");
        }
        switch (form.getOrDefault("type", "1")) {
            case "1":
                return info(Collections.singletonMap("state", account.upgraded ? 0 : 1));
            case "2":
                form.put("phone", account.phone);
                return account.phone.isEmpty() ? error(0, "请先绑定手机") : sendCode(form, false);
            default:
                String code = smsCodes.get(account.phone);
                String uname = form.getOrDefault("uname", "");
                if (code == null || !code.equals(form.get("code"))) {
                    return error(0, "验证码错误");
                }
                if (!uname.matches("[A-Za-z0-9_]{4,20}") || accounts.containsKey(uname)) {
                    return error(0, "账号不可用");
                }
                // The same account under its new name: uid, phone, real name and device stay.
                accounts.remove(account.uname);
                Account upgraded = new Account(account.uid, uname, form.get("pwd"));
                upgraded.phone = account.phone;
                upgraded.fcm = account.fcm;
                upgraded.adult = account.adult;
                upgraded.deviceUuid = account.deviceUuid;
                upgraded.upgraded = true;
                accounts.put(uname, upgraded);
                return ok();
        }
    }

    // --- user center -------------------------------------------------------------------------------

    private Map<String, String> kf() {
        Map<String, String> kf = new LinkedHashMap<>();
        kf.put("pyq_url", base() + "/group");
        kf.put("kfq", "800123456");
        kf.put("kfq_url", "mqqwpa://im/chat?uin=800123456");
        kf.put("kft", "4001234567");
        kf.put("contactURL", base() + "/contact");
        return kf;
    }

    private Object notices() {
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 2; i >= 1; i--) {
            Map<String, String> notice = new LinkedHashMap<>();
            notice.put("title", "公告" + i);
            notice.put("content", "<p>第" + i + "条公告</p>");
            notice.put("create_time", "2026-12-0" + i);
            notice.put("url", "");
            list.add(notice);
        }
        Map<String, Object> reply = ok();
        reply.put("nums", list.size());
        reply.put("list", list);
        return reply;
    }

    /**
     * The player a request comes from, by the common parameters user_id or user_name; "" for none
     * (the SDK writes a missing value as "null").
     */
    private static String player(Map<String, String> form) {
        String user = form.getOrDefault("user_id", "");
        return user.isEmpty() || "null".equals(user) ? form.getOrDefault("user_name", "") : user;
    }

    private List<Map<String, String>> gifts(Map<String, String> form, boolean takenOnly) {
        String user = player(form);
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            String id = String.valueOf(i);
            boolean taken = !user.isEmpty() && takenGifts.contains(user + "/" + id);
            if (takenOnly && !taken) {
                continue;
            }
            Map<String, String> gift = new LinkedHashMap<>();
            gift.put("id", id);
            gift.put("name", "礼包" + i);
            gift.put("content", "金币x" + (i * 100));
            gift.put("code", taken ? giftCode(user, id) : "");
            list.add(gift);
        }
        return list;
    }

    /** A player's code for a gift. */
    private static String giftCode(String user, String id) {
        return "GIFT" + id + "-" + md5(user + "/" + id).substring(0, 6).toUpperCase();
    }

    private Object takeGift(Map<String, String> form) {
        String user = player(form);
        String id = form.getOrDefault("gift_id", "");
        if (user.isEmpty()) {
            return error(0, "请先登录");
        }
        if (!id.matches("[12]")) {
            return error(0, "礼包不存在");
        }
        takenGifts.add(user + "/" + id);
        return info(Collections.singletonMap("code", giftCode(user, id)));
    }

    private Object heartbeat() {
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("max_id", messages.size());
        list.put("count", messages.size());
        list.put("list", messages);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("custom_red_point", value("custom_red_point", 0));
        data.put("heart_custom_status", 1);
        data.put("heart_message_status", 1);
        data.put("heart_time", value("heart_time", 60));
        data.put("message_list", list);
        Map<String, Object> reply = ok();
        reply.put("data", data);
        return reply;
    }

    /** A logo: a solid square, red for the "_red" ones; its side tells the four apart (big 16, small 8, red one less). */
    private static byte[] image(String path) {
        int side = (path.contains("_big") ? 16 : 8) - (path.contains("_red") ? 1 : 0);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(side, side, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < side; x++) {
            for (int y = 0; y < side; y++) {
                image.setRGB(x, y, path.contains("_red") ? 0xE53935 : 0xFF7A1A);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // --- pay --------------------------------------------------------------------------------------

    private Object createOrder(Map<String, String> form) {
        String orderId = form.getOrDefault("oi", "");
        if (orderId.isEmpty() || user(form) == null) {
            return error(0, "下单失败");
        }
        orders.put(orderId, new Order(orderId, form));
        return info(Collections.singletonMap("discount", value("discount", "")));
    }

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
