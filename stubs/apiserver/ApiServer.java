package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Local stand-in of the app's API server, which can't be had here. It answers the same paths under
 * /api/ (multipart/form-data POSTs, JSON replies) from a data file plus members, sessions, guest
 * lists and the like kept in memory.
 */
public class ApiServer {

    public final Map<String, String> app = new ConcurrentHashMap<>();
    public final List<Map<String, String>> members = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> notices = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> meetings = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> trainings = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> faq_categories = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> faqs = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> actions = new CopyOnWriteArrayList<>();
    /** Key notice_id + "/" + user_id, value guest_name1..guest_name10 and user_remark. */
    public final Map<String, Map<String, String>> guest_lists = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<Map<String, String>> invitations = new CopyOnWriteArrayList<>();

    /** Uploaded photos by user_id. */
    private final Map<String, byte[]> photos = new ConcurrentHashMap<>();

    private static final String[] MEMBER_FIELDS = {"user_id", "user_mobile", "user_name", "user_password",
            "user_email", "user_identify", "utf1", "utf2", "utf3", "utf4", "utf5", "utf6", "utf7", "utf8",
            "utf9", "utf10", "user_image", "profile_pic"};
    private static final String[] NOTICE_FIELDS = {"notice_id", "notice_title", "notice_detail", "notice_type",
            "notice_image1", "notice_image2", "notice_image3", "notice_image4", "notice_image5", "business_unit",
            "notice_sharing", "notice_date", "notice_time", "notice_venue", "notice_price"};

    private HttpServer server;
    private ExecutorService executor;

    public static ApiServer start(int port, String dataFile) throws IOException {
        ApiServer s = new ApiServer();
        s.load(dataFile);
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/api/", s::handle);
        s.executor = Executors.newCachedThreadPool();
        s.server.setExecutor(s.executor);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String file = args.length > 1 ? args[1] : "stubs/apiserver/api-data.txt";
        System.out.println(start(port, file).url());
    }

    // ---- data file ----

    /**
     * Lines: "# comment", blank, "[section]" (starts a new record), "key=value" ("\n" in a value is a
     * newline). [app] fills the app map; other sections add a row to their list.
     */
    private void load(String dataFile) throws IOException {
        Map<String, List<Map<String, String>>> lists = new HashMap<>();
        lists.put("notice", notices);
        lists.put("meeting", meetings);
        lists.put("training", trainings);
        lists.put("faq_category", faq_categories);
        lists.put("faq", faqs);
        Map<String, String> record = null;
        try (BufferedReader in = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            String line;
            while ((line = in.readLine()) != null) {
                String t = line.trim();
                if (t.isEmpty() || t.startsWith("#")) continue;
                if (t.startsWith("[") && t.endsWith("]")) {
                    String section = t.substring(1, t.length() - 1).trim();
                    if (section.equals("app")) {
                        record = app;
                    } else if (lists.containsKey(section)) {
                        record = new LinkedHashMap<>();
                        lists.get(section).add(record);
                    } else {
                        throw new IOException("Unknown section [" + section + "] in " + dataFile);
                    }
                    continue;
                }
                int eq = line.indexOf('=');
                if (record == null || eq < 0) throw new IOException("Bad line in " + dataFile + ": " + line);
                record.put(line.substring(0, eq).trim(), line.substring(eq + 1).replace("\\n", "\n"));
            }
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/api/".length());
            byte[] body = ex.getRequestBody().readAllBytes();
            if (ex.getRequestMethod().equals("GET") && path.startsWith("member/photo/") && path.endsWith(".jpg")) {
                byte[] img = photos.get(path.substring("member/photo/".length(), path.length() - 4));
                if (img == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "image/jpeg", img);
                }
                return;
            }
            Map<String, String> fields = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type, fields, files);
            }
            Map<String, Object> reply;
            synchronized (this) {
                reply = route(path, new Request(fields, files));
            }
            if (reply == null) {
                reply = error("找不到此功能：" + path);
                send(ex, 404, "application/json; charset=utf-8", json(reply).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", json(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    json(error("伺服器錯誤：" + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Splits the body on "--boundary" and reads each part's Content-Disposition name (and filename,
     * for files). Text values are decoded as UTF-8; file parts keep their raw bytes.
     */
    static void parseMultipart(byte[] body, String contentType, Map<String, String> fields, Map<String, byte[]> files) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                boundary = p.substring(9).trim();
                if (boundary.length() > 1 && boundary.startsWith("\"") && boundary.endsWith("\"")) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            // "--" right after a delimiter closes the body.
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            // Skip the line break after the delimiter.
            if (start < next && body[start] == '\r') start++;
            if (start < next && body[start] == '\n') start++;
            // Drop the line break before the next delimiter.
            int end = next;
            if (end > start && body[end - 1] == '\n') end--;
            if (end > start && body[end - 1] == '\r') end--;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int sep = 4;
            if (headEnd < 0 || headEnd > end) {
                headEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
                sep = 2;
            }
            if (headEnd >= 0 && headEnd <= end) {
                String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataStart = Math.min(headEnd + sep, end);
                String name = null;
                String filename = null;
                for (String h : headers.split("\r?\n")) {
                    if (!h.toLowerCase().startsWith("content-disposition:")) continue;
                    name = param(h, "name");
                    filename = param(h, "filename");
                }
                if (name != null) {
                    byte[] data = Arrays.copyOfRange(body, dataStart, end);
                    if (filename != null) {
                        files.put(name, data);
                    } else {
                        fields.put(name, new String(data, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    /** Value of a header parameter such as name="x" (quoted or not), or null. */
    private static String param(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith(key + "=")) {
                String v = p.substring(key.length() + 1).trim();
                if (v.length() > 1 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---- JSON ----

    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, o);
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static void writeJson(StringBuilder sb, Object o) {
        if (o instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                writeString(sb, e.getKey());
                sb.append(':');
                writeJson(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object item : (List<Object>) o) {
                if (!first) sb.append(',');
                first = false;
                writeJson(sb, item);
            }
            sb.append(']');
        } else {
            writeString(sb, o == null ? "" : o.toString());
        }
    }

    private static void writeString(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('"');
    }

    // ---- requests ----

    private static final class Request {
        final Map<String, String> fields;
        final Map<String, byte[]> files;

        Request(Map<String, String> fields, Map<String, byte[]> files) {
            this.fields = fields;
            this.files = files;
        }

        String get(String key) {
            return fields.getOrDefault(key, "");
        }

        boolean has(String key) {
            return fields.containsKey(key);
        }

        int num(String key, int def) {
            try {
                int n = Integer.parseInt(get(key).trim());
                return n > 0 ? n : def;
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private static Map<String, Object> ok(String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", "1");
        if (message != null) r.put("message", message);
        return r;
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", "0");
        r.put("message", message);
        return r;
    }

    private static Map<String, Object> rows(List<Map<String, String>> data) {
        Map<String, Object> r = ok(null);
        r.put("data", data);
        return r;
    }

    /** A copy of row with every key in keys present ("" when missing). */
    private static Map<String, String> row(Map<String, String> src, String... keys) {
        Map<String, String> r = new LinkedHashMap<>(src);
        for (String k : keys) r.putIfAbsent(k, "");
        return r;
    }

    /** Page pageno (1-based) of size pagesize; defaults page 1, size 20. */
    private static <T> List<T> page(List<T> list, Request req) {
        int no = req.num("pageno", 1);
        int size = req.num("pagesize", 20);
        long from = (long) (no - 1) * size;
        if (from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList((int) from, (int) Math.min(list.size(), from + size)));
    }

    private Map<String, String> sessionMember(Request req) {
        String session = req.get("member_session_id");
        if (session.isEmpty()) return null;
        for (Map<String, String> m : members) {
            if (session.equals(m.get("session"))) return m;
        }
        return null;
    }

    private Map<String, String> memberJson(Map<String, String> m) {
        Map<String, String> r = new LinkedHashMap<>();
        for (String k : MEMBER_FIELDS) r.put(k, m.getOrDefault(k, ""));
        r.put("profile_pic", m.getOrDefault("user_image", ""));
        return r;
    }

    private Map<String, Object> loggedIn(Map<String, String> m, String message) {
        String session = UUID.randomUUID().toString().replace("-", "");
        m.put("session", session);
        Map<String, Object> r = ok(message);
        r.put("member_session_id", session);
        r.put("member", memberJson(m));
        return r;
    }

    private int totalJoin(String noticeId) {
        int n = 0;
        synchronized (guest_lists) {
            for (Map.Entry<String, Map<String, String>> e : guest_lists.entrySet()) {
                if (!e.getKey().startsWith(noticeId + "/")) continue;
                for (int i = 1; i <= 10; i++) {
                    if (!e.getValue().getOrDefault("guest_name" + i, "").trim().isEmpty()) n++;
                }
            }
        }
        return n;
    }

    private Map<String, Object> notices(String nature, Request req) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> n : notices) {
            if (nature.equals(n.getOrDefault("notice_nature", "1"))) list.add(n);
        }
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> n : page(list, req)) {
            Map<String, String> r = row(n, NOTICE_FIELDS);
            r.put("total_join", "" + totalJoin(r.get("notice_id")));
            out.add(r);
        }
        return rows(out);
    }

    /** Answers one API path, or null for an unknown path. */
    private Map<String, Object> route(String path, Request req) {
        Map<String, String> me = sessionMember(req);
        switch (path) {
            case "app_version": {
                Map<String, Object> r = ok(null);
                r.put("sdata", new LinkedHashMap<>(app));
                return r;
            }
            case "member/registration": {
                String email = req.get("member_email").trim();
                String mobile = req.get("member_mobile").trim();
                if (req.get("member_name").trim().isEmpty() || email.isEmpty() || mobile.isEmpty()
                        || req.get("member_password").isEmpty()) {
                    return error("請填寫姓名、電郵、手機號碼及密碼");
                }
                int nextId = 0;
                for (Map<String, String> m : members) {
                    if (email.equalsIgnoreCase(m.getOrDefault("user_email", ""))) return error("此電郵已被登記");
                    if (mobile.equals(m.getOrDefault("user_mobile", ""))) return error("此手機號碼已被登記");
                    try {
                        nextId = Math.max(nextId, Integer.parseInt(m.getOrDefault("user_id", "0")));
                    } catch (NumberFormatException ignored) {
                    }
                }
                Map<String, String> m = new ConcurrentHashMap<>();
                for (String k : MEMBER_FIELDS) m.put(k, "");
                m.put("user_id", "" + (nextId + 1));
                m.put("user_mobile", mobile);
                m.put("user_name", req.get("member_name").trim());
                m.put("user_password", req.get("member_password"));
                m.put("user_email", email);
                m.put("sponsor_name", req.get("sponsor_name"));
                m.put("sponsor_mobile", req.get("sponsor_mobile"));
                members.add(m);
                return loggedIn(m, "註冊成功");
            }
            case "member/login": {
                String login = req.get("member_login").trim();
                for (Map<String, String> m : members) {
                    boolean id = !login.isEmpty() && (login.equalsIgnoreCase(m.getOrDefault("user_email", ""))
                            || login.equals(m.getOrDefault("user_mobile", "")));
                    if (id && req.get("member_password").equals(m.getOrDefault("user_password", ""))) {
                        return loggedIn(m, "登入成功");
                    }
                }
                return error("手機號碼/電郵或密碼錯誤");
            }
            case "member/push_token":
                if (me == null) return error("請先登入");
                me.put("push_token", req.get("push_token"));
                me.put("mobile_type", req.get("mobile_type"));
                return ok(null);
            case "member/profile_update": {
                if (me == null) return error("請先登入");
                String[][] map = {{"member_name", "user_name"}, {"member_email", "user_email"},
                        {"member_mobile", "user_mobile"}, {"member_password", "user_password"},
                        {"member_identify", "user_identify"}};
                for (String[] f : map) {
                    if (req.has(f[0])) me.put(f[1], req.get(f[0]));
                }
                for (int i = 1; i <= 10; i++) {
                    if (req.has("utf" + i)) me.put("utf" + i, req.get("utf" + i));
                }
                return ok("資料已更新");
            }
            case "member/profile_pic": {
                if (me == null) return error("請先登入");
                byte[] img = req.files.get("upload_file");
                if (img == null || img.length == 0) return error("請選擇相片");
                String id = me.getOrDefault("user_id", "");
                photos.put(id, img);
                String photoUrl = url() + "member/photo/" + id + ".jpg";
                me.put("user_image", photoUrl);
                me.put("profile_pic", photoUrl);
                me.put("photo_size", "" + img.length);
                return ok("相片已更新");
            }
            case "member/forgot_password": {
                String email = req.get("email_address").trim();
                for (Map<String, String> m : members) {
                    if (!email.isEmpty() && email.equalsIgnoreCase(m.getOrDefault("user_email", ""))) {
                        return ok("新密碼已寄到你的電郵");
                    }
                }
                return error("找不到此電郵地址");
            }
            case "invite_friend": {
                Map<String, String> inv = new LinkedHashMap<>();
                inv.put("user_id", me == null ? "" : me.getOrDefault("user_id", ""));
                inv.put("new_guest_name", req.get("new_guest_name"));
                inv.put("new_guest_mobile", req.get("new_guest_mobile"));
                invitations.add(inv);
                return ok("邀請已送出");
            }
            case "notice/lists":
                return notices("1", req);
            case "notice/lists2":
                return notices(req.get("notice_nature").trim(), req);
            case "notice/action": {
                if (me == null) return error("請先登入");
                Map<String, String> a = new LinkedHashMap<>();
                a.put("user_id", me.getOrDefault("user_id", ""));
                a.put("notice_id", req.get("notice_id"));
                a.put("action_id", req.get("action_id"));
                a.put("action_text", req.get("action_text"));
                actions.add(a);
                return ok("已收到");
            }
            case "notice/user_list": {
                List<Map<String, String>> out = new ArrayList<>();
                String prefix = req.get("notice_id") + "/";
                synchronized (guest_lists) {
                    for (Map.Entry<String, Map<String, String>> e : guest_lists.entrySet()) {
                        if (!e.getKey().startsWith(prefix)) continue;
                        for (int i = 1; i <= 10; i++) {
                            String name = e.getValue().getOrDefault("guest_name" + i, "").trim();
                            if (name.isEmpty()) continue;
                            Map<String, String> r = new LinkedHashMap<>();
                            r.put("name", name);
                            out.add(r);
                        }
                    }
                }
                return rows(out);
            }
            case "notice/my_guest_list": {
                List<Map<String, String>> out = new ArrayList<>();
                Map<String, String> entry = me == null ? null
                        : guest_lists.get(req.get("notice_id") + "/" + me.getOrDefault("user_id", ""));
                if (entry != null) out.add(new LinkedHashMap<>(entry));
                return rows(out);
            }
            case "notice/add_user": {
                if (me == null) return error("請先登入");
                Map<String, String> entry = new LinkedHashMap<>();
                for (int i = 1; i <= 10; i++) entry.put("guest_name" + i, req.get("guest_name" + i));
                entry.put("user_remark", req.get("user_remark"));
                guest_lists.put(req.get("notice_id") + "/" + me.getOrDefault("user_id", ""), entry);
                return ok("報名成功");
            }
            case "meeting/lists": {
                List<Map<String, String>> out = new ArrayList<>();
                for (Map<String, String> m : meetings) {
                    out.add(row(m, "meeting_title", "meeting_date", "meeting_time", "meeting_detail", "zoom_meeting_id"));
                }
                return rows(out);
            }
            case "training/lists": {
                List<Map<String, String>> out = new ArrayList<>();
                for (Map<String, String> t : trainings) {
                    out.add(row(t, "training_title", "training_image", "training_video_link"));
                }
                return rows(out);
            }
            case "faq/category_list": {
                List<Map<String, String>> out = new ArrayList<>();
                for (Map<String, String> c : page(faq_categories, req)) out.add(row(c, "faq_cat_id", "faq_cat_name"));
                return rows(out);
            }
            case "faq/lists": {
                List<Map<String, String>> list = new ArrayList<>();
                String cat = req.get("faq_cat_id").trim();
                for (Map<String, String> f : faqs) {
                    if (cat.equals(f.getOrDefault("faq_cat_id", ""))) list.add(f);
                }
                List<Map<String, String>> out = new ArrayList<>();
                for (Map<String, String> f : page(list, req)) out.add(row(f, "faq_id", "faq_question", "faq_answer"));
                return rows(out);
            }
            default:
                return null;
        }
    }
}
