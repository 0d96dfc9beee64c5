// Stand-in for the app's real server, which is not available here. It is used by the tests and the
// start command: a small in-memory HTTP/JSON server (JDK only) whose state is loaded from
// seed.txt in the data folder (system property "server.data", default "stubs/server/data").
package com.prisanex.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class AppServer {
    // Credit amounts per type, in paise: "1" click, "2" impression, "3" install.
    private static final Map<String, Long> CREDIT_RATES = Map.of("1", 50L, "2", 10L, "3", 200L);
    private static final Map<String, String> WALLETS = Map.of("1", "FreeCharge", "2", "Paytm", "3", "MobiKwik");
    private static final String IMPRESSION_SEC = "5";
    private static final int MAX_CLICK = 35;
    private static final Set<String> TOKEN_ROUTES = Set.of("/credit", "/earning_report", "/walletCreate",
            "/getAllWallet/pending", "/getAllWallet/transfer", "/getDownLine", "/admin/activeNotifications");
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final class User {
        final int id; final String name, mobile, referralCode; final Integer referrer; String password;
        User(int id, String name, String mobile, String password, String referralCode, Integer referrer) {
            this.id = id; this.name = name; this.mobile = mobile; this.password = password;
            this.referralCode = referralCode; this.referrer = referrer;
        }
    }
    private record Credit(int userId, String type, String tabId, String pkg, String timestamp, long paise, boolean seeded) {}
    private record Transfer(int userId, String wallet, String mobile, long paise, String date, String status) {}
    private record Pending(String name, String password, Integer referrer, String otp) {}

    private final Path dataDir;
    private final ServerSocket socket;
    private final ExecutorService pool;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final List<Credit> creditList = new ArrayList<>();
    private final List<Transfer> transfers = new ArrayList<>();
    private final List<Map<String, Object>> notifications = new ArrayList<>();
    private final Map<String, Pending> pending = new HashMap<>();
    private final Map<String, String> forgotOtps = new HashMap<>();
    private final Map<String, String> lastOtp = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private int nextId;

    private AppServer(int port) throws IOException {
        dataDir = Paths.get(System.getProperty("server.data", "stubs/server/data"));
        load();
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "app-server"); t.setDaemon(true); return t; });
        Thread accept = new Thread(this::acceptLoop, "app-server-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public static AppServer start(int port) {
        try { return new AppServer(port); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public int port() { return socket.getLocalPort(); }

    public void stop() {
        try { socket.close(); } catch (IOException ignored) { }
        pool.shutdownNow();
    }

    public synchronized void reset() { load(); }

    public synchronized String otpFor(String mobile) { return lastOtp.get(mobile); }

    /** Credits received through /credit since start or the last reset: {mobile_no, type, tab_id, package}. */
    public synchronized List<String[]> credits() {
        List<String[]> out = new ArrayList<>();
        for (Credit c : creditList)
            if (!c.seeded) out.add(new String[]{users.get(c.userId).mobile, c.type, c.tabId, c.pkg});
        return out;
    }

    // ---- seed ----

    private void load() {
        users.clear(); creditList.clear(); transfers.clear(); notifications.clear();
        pending.clear(); forgotOtps.clear(); lastOtp.clear(); sessions.clear();
        List<String> lines;
        try { lines = Files.readAllLines(dataDir.resolve("seed.txt"), UTF_8); }
        catch (IOException e) { throw new UncheckedIOException(e); }
        int maxId = 0;
        for (int n = 0; n < lines.size(); n++) {
            String line = lines.get(n);
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\t", -1);
            for (int i = 0; i < f.length; i++) f[i] = f[i].trim().equals("-") ? "" : f[i].trim();
            try {
                switch (f[0]) {
                    case "user" -> { // id name mobile password referral_code referrer_id
                        need(f, 7);
                        int id = Integer.parseInt(f[1]);
                        users.put(id, new User(id, f[2], f[3], f[4], f[5], f[6].isEmpty() ? null : Integer.valueOf(f[6])));
                        maxId = Math.max(maxId, id);
                    }
                    case "credit" -> { // user_id type tab_id package amount
                        need(f, 6);
                        creditList.add(new Credit(Integer.parseInt(f[1]), f[2], f[3], f[4], "", paise(f[5]), true));
                    }
                    case "transfer" -> { // user_id wallet_type mobile amount date status
                        need(f, 7);
                        transfers.add(new Transfer(Integer.parseInt(f[1]), Objects.requireNonNull(WALLETS.get(f[2]), "wallet type"),
                                f[3], paise(f[4]), LocalDate.parse(f[5]).toString(), f[6]));
                    }
                    case "notification" -> { // id title type message status date day month
                        need(f, 9);
                        Map<String, Object> m = new LinkedHashMap<>();
                        String[] keys = {"id", "title", "type", "message", "status", "date", "day", "month"};
                        for (int i = 0; i < keys.length; i++) m.put(keys[i], f[i + 1]);
                        notifications.add(m);
                    }
                    default -> throw new IllegalArgumentException("unknown record kind '" + f[0] + "'");
                }
            } catch (RuntimeException e) {
                throw new IllegalStateException("seed.txt line " + (n + 1) + ": " + e.getMessage(), e);
            }
        }
        nextId = maxId + 1;
    }

    private static void need(String[] f, int count) {
        if (f.length != count) throw new IllegalArgumentException("expected " + count + " tab-separated fields, got " + f.length);
    }

    private static long paise(String amount) { return new BigDecimal(amount).movePointRight(2).longValueExact(); }

    private static String money(long paise) { return BigDecimal.valueOf(paise, 2).toPlainString(); }

    // ---- HTTP ----

    // com.sun.net.httpserver cannot be used: it parses "//register" as a URI with authority "register"
    // and an empty path, and answers 404 before any handler runs. So this is a minimal HTTP/1.1
    // server instead: one request per connection, Content-Length or chunked bodies.

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket c = socket.accept();
                pool.execute(() -> serve(c));
            } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
                if (socket.isClosed()) return;
            }
        }
    }

    private void serve(Socket c) {
        try (c) {
            c.setSoTimeout(30_000);
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            String[] requestLine = readLine(in).split(" ");
            if (requestLine.length < 2) return;
            Map<String, String> headers = new HashMap<>();
            for (String h; !(h = readLine(in)).isEmpty(); ) {
                int colon = h.indexOf(':');
                if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(ISO_8859_1));
            byte[] body;
            if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) buf.write(in.readNBytes(n));
                while (!readLine(in).isEmpty()) { } // trailers
                body = buf.toByteArray();
            } else {
                body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            }
            String target = requestLine[1];
            int q = target.indexOf('?');
            String path = URLDecoder.decode((q < 0 ? target : target.substring(0, q)).replace("+", "%2B"), UTF_8).replaceAll("/+", "/");
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            int status = 200;
            String type = "application/json; charset=utf-8";
            byte[] reply;
            Path image = imageFile(path);
            if (image != null) {
                type = "image/png";
                reply = Files.readAllBytes(image);
            } else {
                Map<String, String> p = new HashMap<>();
                parseForm(q < 0 ? null : target.substring(q + 1), p);
                parseForm(new String(body, UTF_8), p);
                Map<String, Object> r;
                try {
                    r = route(path, p, headers.get("authorization"));
                    if (r == null) { status = 404; r = reply(false, "0", "Not found", ""); }
                } catch (RuntimeException e) {
                    status = 500; r = reply(false, "0", "Server error", "");
                }
                reply = json(r).getBytes(UTF_8);
            }
            String reason = status == 200 ? "OK" : status == 404 ? "Not Found" : "Internal Server Error";
            out.write(("HTTP/1.1 " + status + " " + reason + "\r\nContent-Type: " + type + "\r\nContent-Length: " + reply.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(ISO_8859_1));
            out.write(reply);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // malformed request or client gone: drop the connection
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b < 0) throw new IOException("connection closed");
            if (sb.length() > 16_384) throw new IOException("line too long");
            if (b != '\r') sb.append((char) b);
        }
        return sb.toString();
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    /** The data-folder file behind an image notification's relative path, or null. */
    private synchronized Path imageFile(String path) {
        for (Map<String, Object> n : notifications) {
            String msg = (String) n.get("message");
            if ("image".equals(n.get("type")) && path.equals("/" + msg)) {
                Path f = dataDir.resolve(Paths.get(msg).getFileName().toString());
                return Files.isRegularFile(f) ? f : null;
            }
        }
        return null;
    }

    private synchronized Map<String, Object> route(String path, Map<String, String> p, String token) {
        switch (path) {
            case "/register": return register(p);
            case "/registerVerify": return registerVerify(p);
            case "/userlogin": return login(p);
            case "/request_forgot_password": return forgotPassword(p);
            case "/set_new_password": return setNewPassword(p);
        }
        if (!TOKEN_ROUTES.contains(path)) return null;
        Integer uid = token == null ? null : sessions.get(token.trim());
        if (uid == null || !users.containsKey(uid)) return reply(false, "25", "Session expired, please login again", "");
        return switch (path) {
            case "/credit" -> credit(uid, p);
            case "/earning_report" -> earningReport(uid);
            case "/walletCreate" -> walletCreate(uid, p);
            case "/getAllWallet/pending" -> wallets(uid, "pending");
            case "/getAllWallet/transfer" -> wallets(uid, "transferred");
            case "/getDownLine" -> downline(uid, p);
            default -> activeNotifications();
        };
    }

    // ---- routes ----

    private Map<String, Object> register(Map<String, String> p) {
        String name = arg(p, "user_name"), mobile = arg(p, "mobile_no"), ref = arg(p, "refrell_code");
        String pw = p.getOrDefault("password", ""), cpw = p.getOrDefault("c_pass", "");
        if (name.isEmpty() || mobile.isEmpty() || pw.isEmpty())
            return reply(false, "0", "Name, mobile number and password are required", "");
        if (byMobile(mobile) != null) return reply(false, "0", "Mobile number is already registered", "");
        if (!pw.equals(cpw)) return reply(false, "0", "Password and confirm password do not match", "");
        Integer referrer = null;
        if (!ref.isEmpty()) {
            User r = users.values().stream().filter(u -> u.referralCode.equals(ref)).findFirst().orElse(null);
            if (r == null) return reply(false, "0", "Invalid referral code", "");
            referrer = r.id;
        }
        String otp = newOtp(mobile);
        pending.put(mobile, new Pending(name, pw, referrer, otp));
        return reply(true, "1", "OTP sent to " + mobile, otp);
    }

    private Map<String, Object> registerVerify(Map<String, String> p) {
        String mobile = arg(p, "mobile_no");
        Pending pd = pending.get(mobile);
        if (pd == null || !pd.otp.equals(arg(p, "otp")) || byMobile(mobile) != null)
            return reply(false, "0", "Invalid OTP", "");
        int id = nextId++;
        String code = "HUG" + (1000 + id);
        for (int i = 1; codeTaken(code); i++) code = "HUG" + (1000 + id) + i;
        User u = new User(id, pd.name, mobile, pd.password, code, pd.referrer);
        users.put(id, u);
        pending.remove(mobile);
        return loginReply(u);
    }

    private Map<String, Object> login(Map<String, String> p) {
        User u = byMobile(arg(p, "mobile_no"));
        if (u == null || !u.password.equals(p.getOrDefault("password", "")))
            return reply(false, "0", "Invalid mobile number or password", "");
        return loginReply(u);
    }

    private Map<String, Object> forgotPassword(Map<String, String> p) {
        String mobile = arg(p, "mobile_no");
        if (byMobile(mobile) == null) return reply(false, "0", "Mobile number is not registered", "");
        String otp = newOtp(mobile);
        forgotOtps.put(mobile, otp);
        return reply(true, "1", "OTP sent to " + mobile, otp);
    }

    private Map<String, Object> setNewPassword(Map<String, String> p) {
        String mobile = arg(p, "mobile_no"), expected = forgotOtps.get(mobile), pw = p.getOrDefault("password", "");
        if (expected == null || !expected.equals(arg(p, "otp"))) return reply(false, "0", "Invalid OTP", "");
        if (pw.isEmpty()) return reply(false, "0", "Enter a new password", "");
        byMobile(mobile).password = pw;
        forgotOtps.remove(mobile);
        return reply(true, "1", "Password changed successfully", "");
    }

    private Map<String, Object> credit(int uid, Map<String, String> p) {
        String type = arg(p, "type");
        Long rate = CREDIT_RATES.get(type);
        if (rate == null) return reply(false, "0", "Unknown credit type", "");
        creditList.add(new Credit(uid, type, arg(p, "tab_id"), arg(p, "package"), p.getOrDefault("timestamp", ""), rate, false));
        Map<String, Object> r = reply(true, "2", "Credit added", adConfig());
        r.put("impression_sec", IMPRESSION_SEC);
        return r;
    }

    private Map<String, Object> earningReport(int uid) {
        long income = income(uid), expense = expense(uid);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("income", money(income)); d.put("expense", money(expense)); d.put("balance", money(income - expense));
        return reply(true, "1", "", d);
    }

    private Map<String, Object> walletCreate(int uid, Map<String, String> p) {
        String wallet = WALLETS.get(arg(p, "type")), mobile = arg(p, "mobile_no");
        if (wallet == null) return reply(false, "0", "Select a wallet", "");
        if (mobile.isEmpty()) return reply(false, "0", "Enter a mobile number", "");
        long amount;
        try {
            BigDecimal a = new BigDecimal(arg(p, "amount"));
            if (a.signum() <= 0 || a.stripTrailingZeros().scale() > 2) throw new NumberFormatException();
            amount = a.movePointRight(2).longValueExact();
        } catch (NumberFormatException | ArithmeticException e) {
            return reply(false, "0", "Enter a valid amount", "");
        }
        if (amount > income(uid) - expense(uid)) return reply(false, "0", "Insufficient balance", "");
        transfers.add(new Transfer(uid, wallet, mobile, amount, LocalDate.now().toString(), "pending"));
        return reply(true, "1", "Transfer request of Rs " + money(amount) + " is pending", "");
    }

    private Map<String, Object> wallets(int uid, String status) {
        TreeMap<String, List<Object>> byDate = new TreeMap<>(Comparator.reverseOrder());
        for (int i = transfers.size() - 1; i >= 0; i--) {
            Transfer t = transfers.get(i);
            if (t.userId != uid || !t.status.equals(status)) continue;
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("wallet_name", t.wallet); e.put("transaction_amount", money(t.paise));
            e.put("transaction_date", t.date); e.put("status", t.status); e.put("mobile_no", t.mobile);
            byDate.computeIfAbsent(t.date, k -> new ArrayList<>()).add(e);
        }
        if (byDate.isEmpty()) return reply(true, "1", "No transactions found", List.of());
        return reply(true, "1", "", byDate);
    }

    private Map<String, Object> downline(int uid, Map<String, String> p) {
        String s = arg(p, "user_id");
        int target;
        try { target = s.isEmpty() ? uid : Integer.parseInt(s); } catch (NumberFormatException e) { target = -1; }
        List<Object> out = new ArrayList<>();
        for (User u : users.values()) {
            if (u.referrer == null || u.referrer != target) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("user_name", u.name); m.put("mobile_no", u.mobile); m.put("unique_id", String.valueOf(u.id));
            m.put("total_joining", (int) users.values().stream().filter(x -> x.referrer != null && x.referrer == u.id).count());
            out.add(m);
        }
        return reply(true, "1", out.isEmpty() ? "No members found" : "", out);
    }

    private Map<String, Object> activeNotifications() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> n : notifications) if ("1".equals(n.get("status"))) out.add(n);
        return reply(true, "1", out.isEmpty() ? "No notifications found" : "", out);
    }

    // ---- helpers ----

    private Map<String, Object> loginReply(User u) {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        String token = HexFormat.of().formatHex(b);
        sessions.put(token, u.id);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("token", token); d.put("id", String.valueOf(u.id)); d.put("mobile_no", u.mobile);
        d.put("referral_code", u.referralCode); d.put("ad_type", "0");
        d.putAll(adConfig());
        Map<String, Object> r = reply(true, "1", "Login successful", d);
        r.put("impression_sec", IMPRESSION_SEC);
        return r;
    }

    /** Placeholder ad-unit lists and click limit; the strings carry no meaning. */
    private static Map<String, Object> adConfig() {
        Map<String, Object> d = new LinkedHashMap<>();
        for (String tab : new String[]{"tab1", "tab2", "tab3", "tab4", "tab5", "tabOther", "tabOther1"})
            d.put(tab, List.of(tab + "-key-a", tab + "-key-b", tab + "-key-c", tab + "-key-d"));
        d.put("max_click", MAX_CLICK);
        return d;
    }

    private String newOtp(String mobile) {
        String otp = String.format("%06d", RANDOM.nextInt(1_000_000));
        lastOtp.put(mobile, otp);
        return otp;
    }

    private User byMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    private boolean codeTaken(String code) {
        return users.values().stream().anyMatch(u -> u.referralCode.equalsIgnoreCase(code));
    }

    private long income(int uid) { return creditList.stream().filter(c -> c.userId == uid).mapToLong(Credit::paise).sum(); }

    private long expense(int uid) { return transfers.stream().filter(t -> t.userId == uid).mapToLong(Transfer::paise).sum(); }

    private static String arg(Map<String, String> p, String key) { return p.getOrDefault(key, "").trim(); }

    private static Map<String, Object> reply(boolean flag, String code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("flag", String.valueOf(flag)); m.put("message", message); m.put("code", code); m.put("data", data);
        return m;
    }

    // ---- minimal JSON writer (strings, numbers, maps, collections) ----

    static String json(Object v) { StringBuilder sb = new StringBuilder(); write(sb, v); return sb.toString(); }

    private static void write(StringBuilder sb, Object v) {
        if (v == null) sb.append("null");
        else if (v instanceof Number || v instanceof Boolean) sb.append(v);
        else if (v instanceof Map<?, ?> m) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : m.entrySet()) {
                if (!first) sb.append(',');
                first = false;
                string(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof Collection<?> c) {
            sb.append('[');
            boolean first = true;
            for (Object o : c) { if (!first) sb.append(','); first = false; write(sb, o); }
            sb.append(']');
        } else string(sb, v.toString());
    }

    private static void string(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                default -> {
                    if (ch < 0x20 || ch == '\u2028' || ch == '\u2029') sb.append(String.format("\\u%04x", (int) ch));
                    else sb.append(ch);
                }
            }
        }
        sb.append('"');
    }
}
