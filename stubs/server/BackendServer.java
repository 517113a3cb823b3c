// Stand-in for the app's backend server, NOT the real one: a small JDK-only HTTP server that answers
// the app's /apps/... requests from an in-memory store loaded from a seed file (stubs/server/seed.txt).
// Start it from /work/main with:  java stubs/server/BackendServer.java <port> [seedFile]
// The app reaches it as an HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>); any Host name works.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    private static final int JOB_PAGE = 5, NEWS_PAGE = 5, MSG_PAGE = 10;
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "backend-stand-in");
        t.setDaemon(true);
        return t;
    });
    /** kind -> records (seq order); every record is a mutable map of string fields */
    private final Map<String, List<Map<String, String>>> db = new HashMap<>();
    private final Set<String> applied = new HashSet<>();
    /** phone -> the last verification code sent to it */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Map<String, String>> last = new HashMap<>();
    private final Random random = new Random();

    private BackendServer(int port, Path seedFile) throws IOException {
        load(seedFile);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                try { send(ex, 500, "text/plain; charset=utf-8", "服务器错误".getBytes(UTF_8)); } catch (IOException ignored) { }
            } finally {
                ex.close();
            }
        });
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on the port (0 = any free port) with fresh data from the seed file. */
    public static BackendServer start(int port, Path seedFile) throws IOException {
        return new BackendServer(port, seedFile);
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Form params of the last request to the path (e.g. "/apps/login"; a trailing slash is ignored), or null. */
    public synchronized Map<String, String> lastParams(String path) {
        Map<String, String> p = last.get(norm(path));
        return p == null ? null : Collections.unmodifiableMap(new LinkedHashMap<>(p));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.txt");
        BackendServer s = start(port, seed);
        System.out.println("BackendServer (stand-in) listening on 127.0.0.1:" + s.port() + ", seed " + seed);
    }

    // ---------------------------------------------------------------- seed store

    private void load(Path seedFile) throws IOException {
        String now = fmt(System.currentTimeMillis());
        for (String line : Files.readAllLines(seedFile, UTF_8)) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
            String[] parts = line.split("\t");
            Map<String, String> r = new HashMap<>();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                if (eq > 0) r.put(parts[i].substring(0, eq).trim(), unescape(parts[i].substring(eq + 1)));
            }
            if (r.containsKey("endDays")) {
                r.put("endDate", fmt(System.currentTimeMillis() + (long) (Double.parseDouble(r.get("endDays")) * 86400000L)));
            }
            all(parts[0].trim()).add(r);
        }
        for (Map<String, String> m : all("message")) m.putIfAbsent("time", now);
    }

    private static String unescape(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                b.append(n == 'n' ? '\n' : n == 't' ? '\t' : n);
            } else b.append(c);
        }
        return b.toString();
    }

    private List<Map<String, String>> all(String kind) { return db.computeIfAbsent(kind, k -> new ArrayList<>()); }

    private Map<String, String> find(String kind, String key, String value) {
        if (value == null) return null;
        for (Map<String, String> r : all(kind)) if (value.trim().equals(r.get(key))) return r;
        return null;
    }

    private Map<String, String> one(String kind, String seq) { return find(kind, "seq", seq); }

    private List<Map<String, String>> where(String kind, Predicate<Map<String, String>> p) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : all(kind)) if (p.test(r)) out.add(r);
        return out;
    }

    private String nextSeq(String kind) {
        long max = 0;
        for (Map<String, String> r : all(kind)) max = Math.max(max, num(r, "seq"));
        return String.valueOf(max + 1);
    }

    // ---------------------------------------------------------------- HTTP

    private static String norm(String path) {
        if (path == null || path.isEmpty()) return "/";
        return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = norm(ex.getRequestURI().getPath());
        Map<String, String> q = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), q);
        parseForm(new String(ex.getRequestBody().readAllBytes(), UTF_8), q);
        if (path.startsWith("/pictures/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", png(path));
            return;
        }
        String html;
        Object answer = null;
        synchronized (this) {
            last.put(path, q);
            html = page(path);
            if (html == null) answer = api(path, q);
        }
        if (html != null) send(ex, 200, "text/html; charset=utf-8", html.getBytes(UTF_8));
        else if (answer != null) send(ex, 200, "application/json; charset=utf-8", json(answer).getBytes(UTF_8));
        else send(ex, 404, "text/plain; charset=utf-8", "404 Not Found".getBytes(UTF_8));
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** A small solid-colour PNG whose colour is derived from the name. */
    private static byte[] png(String name) throws IOException {
        int h = name.hashCode(), rgb = 0x404040 | (h & 0xbfbfbf);
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- web pages

    private String page(String path) {
        if (path.equals("/user_agreement.html")) {
            Map<String, String> a = find("page", "key", "agreement");
            return a == null ? null : html(a.get("title"), a.get("body"));
        }
        if (path.startsWith("/xinwens/show_news/")) {
            Map<String, String> n = one("news", path.substring("/xinwens/show_news/".length()));
            return n == null ? null : html(n.get("title"), n.get("body"));
        }
        return null;
    }

    private static String html(String title, String body) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(title)).append("</title></head><body><h3>").append(esc(title)).append("</h3>");
        for (String p : String.valueOf(body).split("\n")) b.append("<p>").append(esc(p)).append("</p>");
        return b.append("</body></html>").toString();
    }

    private static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- API

    private Object api(String path, Map<String, String> q) {
        switch (path) {
            case "/apps/job_hot_list": return ok(jobItems(where("job", j -> "1".equals(j.get("hot")))));
            case "/apps/job_type_list": return jobTypeList(q);
            case "/apps/job_detail": {
                Map<String, String> j = one("job", q.get("id"));
                return j == null ? err("职位不存在") : ok(jobItem(j, true));
            }
            case "/apps/job_event": return jobEvent();
            case "/apps/join_job": return joinJob(q);
            case "/apps/banner_list": {
                List<Object> out = new ArrayList<>();
                for (Map<String, String> b : all("banner")) {
                    out.add(m("Info_banner", m("banner_seq", num(b, "seq"), "banner_picture", str(b, "picture"),
                            "banner_type", num(b, "type"), "banner_url", str(b, "url"), "forward_seq", str(b, "forward"))));
                }
                return ok(out);
            }
            case "/apps/search_shortcut": {
                List<Object> districts = new ArrayList<>(), names = new ArrayList<>();
                for (Map<String, String> d : all("district")) districts.add(m("id", num(d, "seq"), "name", str(d, "name")));
                for (Map<String, String> h : all("hotjob")) names.add(str(h, "name"));
                return ok(m("hotDistrict", districts, "hotJob", names));
            }
            case "/apps/search_hot_district": {
                String d = String.valueOf(q.get("districtId")).trim();
                return ok(jobItems(where("job", j -> d.equals(store(j).get("district")))));
            }
            case "/apps/search_hot_job": {
                String name = q.getOrDefault("jobName", "").trim();
                return ok(jobItems(where("job", j -> str(j, "name").contains(name))));
            }
            case "/app/user/verification": {
                if (blank(q.get("phone"))) return err("请输入手机号");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(q.get("phone").trim(), code);
                return ok(m("code", code));
            }
            case "/apps/register": {
                String phone = q.get("phone");
                if (blank(phone)) return err("请输入手机号");
                if (find("user", "phone", phone) != null) return err("该手机号已注册");
                if (blank(q.get("code")) || !q.get("code").trim().equals(codes.get(phone.trim()))) return err("验证码不正确");
                Map<String, String> u = new HashMap<>();
                u.put("seq", nextSeq("user"));
                u.put("phone", phone.trim());
                all("user").add(u);
                return ok(userData(u));
            }
            case "/apps/login": {
                Map<String, String> u = find("user", "phone", q.get("phone"));
                return u == null ? err("该手机号未注册") : ok(userData(u));
            }
            case "/apps/update_user_info": return updateUser(q);
            case "/apps/user_login_info": {
                if (one("user", q.get("userSeq")) == null) return err("用户不存在");
                Map<String, String> r = new HashMap<>(q);
                r.put("time", fmt(System.currentTimeMillis()));
                all("login").add(r);
                return ok(true);
            }
            case "/apps/welcome_message": {
                Map<String, String> u = one("user", q.get("userSeq"));
                if (u == null) return err("用户不存在");
                Map<String, String> msg = new HashMap<>();
                msg.put("seq", nextSeq("message"));
                msg.put("user", u.get("seq"));
                msg.put("type", "1");
                msg.put("title", "欢迎加入");
                msg.put("subtitle", "欢迎使用招聘应用");
                msg.put("content", "欢迎您的加入！完善个人资料，更快找到好工作。");
                msg.put("time", fmt(System.currentTimeMillis()));
                msg.put("read", "0");
                all("message").add(msg);
                return ok(true);
            }
            case "/apps/messages": {
                String user = q.get("userSeq");
                if (one("user", user) == null) return err("用户不存在");
                List<Map<String, String>> mine = where("message", r -> r.get("user").equals(user.trim()));
                mine.sort((a, b) -> a.get("time").equals(b.get("time"))
                        ? Long.compare(num(b, "seq"), num(a, "seq")) : b.get("time").compareTo(a.get("time")));
                List<Object> out = new ArrayList<>();
                for (Map<String, String> r : page(mine, q.get("page"), MSG_PAGE)) out.add(m("V_user_message", message(r)));
                return ok(m("messageList", out));
            }
            case "/apps/read_message":
            case "/apps/message_detail": {
                Map<String, String> r = one("message", q.get("messageSeq"));
                if (r == null || !r.get("user").equals(String.valueOf(q.get("userSeq")).trim())) return err("消息不存在");
                if (path.endsWith("detail")) return ok(m("V_user_message", message(r)));
                r.put("read", "1");
                return ok(true);
            }
            case "/apps/news": {
                long type = toLong(q.get("newsType"), 0);
                List<Object> out = new ArrayList<>();
                for (Map<String, String> n : page(where("news", n -> type == 0 || num(n, "type") == type), q.get("page"), NEWS_PAGE)) {
                    out.add(m("Info_new", news(n)));
                }
                return ok(m("newsList", out));
            }
            case "/apps/news_detail": {
                Map<String, String> n = one("news", q.get("id"));
                return n == null ? err("资讯不存在") : ok(m("Info_new", news(n)));
            }
            case "/apps/location_list": {
                List<Object> out = new ArrayList<>();
                for (Map<String, String> l : all("location")) out.add(m("Info_location", m("location_seq", num(l, "seq"), "location_name", str(l, "name"))));
                return ok(out);
            }
            case "/apps/market": {
                List<Object> out = new ArrayList<>();
                for (Map<String, String> s : all("store")) out.add(m("V_store_detail", storeItem(s)));
                return ok(out);
            }
            // getUpdateApp treats flag 1 as "an update exists" (data = its URL); the stand-in has none.
            case "/apps/update_app": return m("flag", 0, "msg", "已是最新版本", "data", "");
            default: return null;
        }
    }

    private Object jobTypeList(Map<String, String> q) {
        long type = toLong(q.get("jobType"), -1);
        List<Map<String, String>> jobs;
        if (type == 4) {
            Double lat = toDouble(q.get("latitude")), lng = toDouble(q.get("longitude")), radius = toDouble(q.get("radius"));
            if (lat == null || lng == null) return err("缺少位置信息");
            double r = radius == null ? 1000 : radius;
            jobs = where("job", j -> distance(lat, lng, store(j)) <= r);
            jobs.sort(Comparator.comparingDouble(j -> distance(lat, lng, store(j))));
        } else if (type >= 1 && type <= 3) {
            jobs = where("job", j -> num(j, "type") == type);
        } else {
            return err("职位类型不正确");
        }
        return ok(m("jobList", jobItems(page(jobs, q.get("page"), JOB_PAGE))));
    }

    private Object jobEvent() {
        String now = fmt(System.currentTimeMillis());
        Map<String, String> best = null;
        for (Map<String, String> j : all("job")) {
            String end = str(j, "endDate");
            if (end.compareTo(now) > 0 && (best == null || end.compareTo(best.get("endDate")) < 0)) best = j;
        }
        return ok(best == null ? List.of() : List.of(jobItem(best, false)));
    }

    private Object joinJob(Map<String, String> q) {
        Map<String, String> u = one("user", q.get("userSeq")), j = one("job", q.get("jobSeq"));
        if (u == null) return err("用户不存在，请重新登录");
        if (j == null) return err("职位不存在");
        if (!applied.add(u.get("seq") + ":" + j.get("seq"))) return err("您已申请过该职位");
        j.put("accept", String.valueOf(num(j, "accept") + 1));
        return ok(true);
    }

    private Object updateUser(Map<String, String> q) {
        Map<String, String> u = one("user", q.get("userSeq"));
        if (u == null) return err("用户不存在");
        String phone = q.get("userPhone");
        if (!blank(phone)) {
            Map<String, String> other = find("user", "phone", phone);
            if (other != null && other != u) return err("该手机号已被使用");
        }
        String[][] texts = {{"userName", "name"}, {"userBirthday", "birthday"}, {"userIdentity", "identity"}};
        for (String[] f : texts) {
            if (q.containsKey(f[0])) u.put(f[1], blank(q.get(f[0])) ? null : q.get(f[0]).trim());
        }
        if (!blank(phone)) u.put("phone", phone.trim());
        // 数字字段：-1（或缺省、非数字）表示保持原值
        String[][] nums = {{"userSex", "sex"}, {"workYear", "workyear"}, {"qualification", "qualification"},
                {"marriage", "marriage"}, {"origin", "origin"}};
        for (String[] f : nums) {
            long v = toLong(q.get(f[0]), -1);
            if (v != -1) u.put(f[1], String.valueOf(v));
        }
        return ok(true);
    }

    // ---------------------------------------------------------------- answer shapes

    private Map<String, String> store(Map<String, String> job) {
        Map<String, String> s = one("store", job.get("store"));
        return s == null ? Collections.emptyMap() : s;
    }

    private static Map<String, Object> storeItem(Map<String, String> s) {
        return m("store_seq", num(s, "seq"), "store_name", str(s, "name"), "store_address", str(s, "address"),
                "store_picture", str(s, "picture"), "company_name", str(s, "company"), "district_seq", num(s, "district"),
                "latitude", toDouble(s.get("lat")), "longitude", toDouble(s.get("lng")));
    }

    private List<Object> jobItems(List<Map<String, String>> jobs) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> j : jobs) out.add(jobItem(j, false));
        return out;
    }

    /** List shape: welfare wrapped in V_welfare_detail; detail shape: flat welfare plus Info_store_picture. */
    private Map<String, Object> jobItem(Map<String, String> j, boolean detail) {
        Map<String, String> s = store(j);
        Map<String, Object> info = m("job_seq", num(j, "seq"), "job_name", str(j, "name"), "job_type", num(j, "type"),
                "store_seq", num(j, "store"), "job_pay", num(j, "pay"), "job_settlement_cycle", num(j, "cycle"),
                "job_reward", num(j, "reward"), "job_time", str(j, "time"), "job_rest", str(j, "rest"),
                "job_requirement", str(j, "req"), "job_read_num", num(j, "read"), "job_hot", num(j, "hot"),
                "job_endDate", str(j, "endDate"));
        List<Object> welfare = new ArrayList<>();
        for (String w : list(j.get("welfare"))) {
            Map<String, String> r = one("welfare", w);
            if (r == null) continue;
            Map<String, Object> item = m("welfare_seq", num(r, "seq"), "welfare_name", str(r, "name"), "welfare_abbreviation", str(r, "abbr"));
            welfare.add(detail ? item : m("V_welfare_detail", item));
        }
        Map<String, Object> out = m("Info_job", info, "V_store_detail", storeItem(s), "Info_welfare", welfare, "accept_count", num(j, "accept"));
        if (detail) {
            List<Object> pictures = new ArrayList<>();
            for (String p : list(s.get("pictures"))) pictures.add(m("Info_store_picture", m("picture_name", p)));
            out.put("Info_store_picture", pictures);
        }
        return out;
    }

    /** Unset user fields go out as JSON null (AnalyzeUtils tests them for "null"); user_sex is 0 when unset. */
    private Map<String, Object> userData(Map<String, String> u) {
        Map<String, String> loc = one("location", u.get("origin"));
        Map<String, Object> info = m("user_seq", num(u, "seq"), "user_name", u.get("name"), "user_avatar", str(u, "avatar"),
                "user_sex", num(u, "sex"), "user_identity", u.get("identity"), "user_phone", str(u, "phone"),
                "user_points", num(u, "points"), "user_score", num(u, "score"), "user_birthday", u.get("birthday"),
                "user_workyear", numOrNull(u, "workyear"), "user_qualification", numOrNull(u, "qualification"),
                "user_marriage", numOrNull(u, "marriage"), "user_origin", numOrNull(u, "origin"));
        return m("Info_user", info, "Info_location", m("location_name", loc == null ? null : loc.get("name")));
    }

    private static Map<String, Object> message(Map<String, String> r) {
        return m("message_seq", num(r, "seq"), "user_seq", num(r, "user"), "message_title", str(r, "title"),
                "message_subtitle", str(r, "subtitle"), "message_content", str(r, "content"), "message_type", num(r, "type"),
                "send_datetime", str(r, "time"), "is_read", num(r, "read"));
    }

    private static Map<String, Object> news(Map<String, String> n) {
        return m("news_seq", num(n, "seq"), "news_title", str(n, "title"), "news_picture", str(n, "picture"),
                "news_type", num(n, "type"), "news_digest", str(n, "digest"), "news_read_num", num(n, "read"),
                "news_content", str(n, "body"));
    }

    private static Map<String, Object> ok(Object data) { return m("flag", 0, "msg", "", "data", data); }

    private static Map<String, Object> err(String msg) { return m("flag", 1, "msg", msg, "data", null); }

    // ---------------------------------------------------------------- small helpers

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    private static <T> List<T> page(List<T> items, String page, int size) {
        long p = Math.max(1, toLong(page, 1));
        long from = Math.min(items.size(), (p - 1) * size);
        return items.subList((int) from, (int) Math.min(items.size(), from + size));
    }

    private static double distance(double lat, double lng, Map<String, String> s) {
        Double lat2 = toDouble(s.get("lat")), lng2 = toDouble(s.get("lng"));
        if (lat2 == null || lng2 == null) return Double.MAX_VALUE;
        double dLat = Math.toRadians(lat2 - lat), dLng = Math.toRadians(lng2 - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static List<String> list(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) for (String p : s.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    private static String str(Map<String, String> r, String k) { return r.get(k) == null ? "" : r.get(k); }

    private static long num(Map<String, String> r, String k) { return toLong(r.get(k), 0); }

    private static Long numOrNull(Map<String, String> r, String k) { return r.get(k) == null ? null : num(r, k); }

    private static long toLong(String s, long def) {
        try { return s == null ? def : Long.parseLong(s.trim()); } catch (NumberFormatException e) { return def; }
    }

    private static Double toDouble(String s) {
        try { return s == null ? null : Double.valueOf(s.trim()); } catch (NumberFormatException e) { return null; }
    }

    private static String fmt(long millis) { return new SimpleDateFormat(TIME).format(new Date(millis)); }

    // ---------------------------------------------------------------- JSON writer

    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        write(b, o);
        return b.toString();
    }

    private static void write(StringBuilder b, Object o) {
        if (o == null) {
            b.append("null");
        } else if (o instanceof Map) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                b.append(sep);
                write(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
                sep = ",";
            }
            b.append('}');
        } else if (o instanceof Collection) {
            b.append('[');
            String sep = "";
            for (Object e : (Collection<?>) o) {
                b.append(sep);
                write(b, e);
                sep = ",";
            }
            b.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            b.append(o);
        } else {
            b.append('"');
            for (char c : o.toString().toCharArray()) {
                switch (c) {
                    case '"': b.append("\\\""); break;
                    case '\\': b.append("\\\\"); break;
                    case '\n': b.append("\\n"); break;
                    case '\r': b.append("\\r"); break;
                    case '\t': b.append("\\t"); break;
                    default:
                        if (c < 0x20 || c == 0x2028 || c == 0x2029) b.append(String.format("\\u%04x", (int) c));
                        else b.append(c);
                }
            }
            b.append('"');
        }
    }
}
