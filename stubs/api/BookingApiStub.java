// Stand-in for the booking API (a PHP server the app calls over HTTPS), which can't be had here.
// It keeps its data in memory, loaded fresh from stubs/seed.json on each start, and does the
// real work on it. The payment gateway is not rebuilt: checkout.php only says the booking is unpaid.
package api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves the booking endpoints from one in-memory JSON document guarded by a single lock: handle
 * merges the query-string and form-body parameters into one map, sends /src/backend/api/<name>.php
 * to call, and turns a null result into a 404 error object. Seed dates are day offsets that become
 * ISO dates counted from today when the seed loads, so the data moves with the run date. Every
 * path under /src/uploads/ returns the same placeholder PNG.
 */
public class BookingApiStub {

    private static final String[] UNIT_FIELDS = {"id", "name", "tagline", "location", "description", "price_weekday",
            "price_weekend", "max_guests", "check_in_time", "check_out_time", "is_active", "is_featured", "main_image_url"};
    private static final String[] INT_FIELDS = {"max_guests", "is_active", "is_featured"};

    private final HttpsServer server;
    private final JSONObject db;
    /** Each e-mail the real API would send, as "To: <address> | <text>". */
    public final List<String> sentEmails = new ArrayList<>();

    private BookingApiStub() throws Exception {
        db = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8));
        for (JSONObject b : rows("bookings")) {
            b.put("check_in", day(b.getInt("check_in")));
            b.put("check_out", day(b.getInt("check_out")));
        }
        for (JSONObject d : rows("blocked_dates")) d.put("date", day(d.getInt("date")));
        for (JSONObject r : rows("reschedules")) {
            for (String k : new String[]{"original_check_in", "original_check_out", "requested_new_check_in", "requested_new_check_out"}) {
                r.put(k, day(r.getInt(k)));
            }
        }

        String pass = System.getProperty("javax.net.ssl.trustStorePassword");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("target/stub.p12")) { keys.load(in, pass.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
    }

    /** Loads the seed and serves it on https://127.0.0.1:443. */
    public static BookingApiStub start() throws Exception {
        BookingApiStub stub = new BookingApiStub();
        stub.server.start();
        return stub;
    }

    public void stop() { server.stop(0); }

    /** The live rows of one table of the seed (units, bookings, reviews, ...). */
    public synchronized List<JSONObject> rows(String table) throws Exception {
        JSONArray arr = db.getJSONArray(table);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) list.add(arr.getJSONObject(i));
        return list;
    }

    public static String day(int offsetFromToday) { return LocalDate.now().plusDays(offsetFromToday).toString(); }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            byte[] body;
            String type;
            int code = 200;
            if (path.startsWith("/src/uploads/")) {
                body = Files.readAllBytes(Paths.get("stubs/placeholder.png"));
                type = "image/png";
            } else {
                Object out = null;
                if (path.startsWith("/src/backend/api/") && path.endsWith(".php")) {
                    synchronized (this) { out = call(path.substring(17, path.length() - 4), p); }
                }
                if (out == null) { code = 404; out = error("Not found"); }
                type = out instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
                body = out.toString().getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.getResponseHeaders().set("Connection", "close");
            ex.sendResponseHeaders(code, body.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(body); }
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    private Object call(String name, Map<String, String> p) throws Exception {
        switch (name) {
            case "admin_login":
                for (JSONObject a : rows("admins")) {
                    if (a.getString("username").equals(p.get("username")) && a.getString("password").equals(p.get("password"))) return ok("Logged in");
                }
                return error("Invalid username or password");
            case "get_admin_stats": {
                double revenue = 0;
                int active = 0;
                String today = day(0);
                for (JSONObject b : rows("bookings")) {
                    String status = b.getString("status");
                    if (status.equals("Confirmed")) revenue += b.getDouble("total_price");
                    if ((status.equals("Confirmed") || status.equals("Pending")) && b.getString("check_out").compareTo(today) >= 0) active++;
                }
                return ok(null).put("total_revenue", revenue).put("active_bookings", active);
            }
            case "api_admin_get_units": {
                JSONArray data = new JSONArray();
                for (JSONObject u : rows("units")) data.put(new JSONObject().put("id", u.getInt("id")).put("name", u.getString("name")));
                return ok(null).put("data", data);
            }
            case "get_units": {
                JSONArray data = new JSONArray();
                for (JSONObject u : rows("units")) {
                    if (u.getInt("is_active") == 1) data.put(copy(u, "id", "name", "tagline", "price_weekday", "main_image_url"));
                }
                return ok(null).put("data", data);
            }
            case "get_admin_bookings": {
                JSONArray data = new JSONArray();
                for (JSONObject b : rows("bookings")) {
                    data.put(copy(b, "id", "booking_ref", "check_in", "check_out", "status")
                            .put("guest_name", b.getString("first_name") + " " + b.getString("last_name"))
                            .put("unit_name", unitName(b.getInt("unit_id"))));
                }
                for (JSONObject d : rows("blocked_dates")) {
                    data.put(new JSONObject().put("id", "").put("booking_ref", "").put("guest_name", "Blocked")
                            .put("unit_name", unitName(d.getInt("unit_id"))).put("check_in", d.getString("date"))
                            .put("check_out", d.getString("date")).put("status", "Blocked"));
                }
                return ok(null).put("data", data);
            }
            case "api_admin_block_date": {
                int unitId = Integer.parseInt(p.get("unit_id"));
                if (find("units", unitId) == null) return error("Unit not found");
                if (unavailable(unitId).contains(p.get("date"))) return error("That date is already blocked or booked");
                db.getJSONArray("blocked_dates").put(new JSONObject().put("unit_id", unitId).put("date", p.get("date")));
                return ok("Date blocked");
            }
            case "get_blocked_dates":
                return ok(null).put("blocked_dates", new JSONArray(unavailable(Integer.parseInt(p.get("unit_id")))));
            case "api_admin_get_reschedules": {
                JSONArray data = new JSONArray();
                for (JSONObject r : rows("reschedules")) {
                    JSONObject b = find("bookings", r.getInt("booking_id"));
                    data.put(copy(r, "original_check_in", "original_check_out", "requested_new_check_in", "requested_new_check_out")
                            .put("reschedule_id", r.getInt("id")).put("reschedule_status", r.getString("status"))
                            .put("guest_name", b.getString("first_name") + " " + b.getString("last_name"))
                            .put("unit_name", unitName(b.getInt("unit_id"))).put("booking_ref", b.getString("booking_ref")));
                }
                return ok(null).put("data", data);
            }
            case "api_admin_update_reschedule": {
                JSONObject r = find("reschedules", Integer.parseInt(p.get("reschedule_id")));
                String status = p.get("status");
                if (r == null || !r.getString("status").equals("Pending") || !(status.equals("Approved") || status.equals("Rejected"))) {
                    return new JSONObject().put("success", false).put("message", "Request not found or already handled");
                }
                r.put("status", status);
                JSONObject b = find("bookings", r.getInt("booking_id"));
                String dates = r.getString("requested_new_check_in") + " to " + r.getString("requested_new_check_out");
                if (status.equals("Approved")) {
                    b.put("check_in", r.getString("requested_new_check_in")).put("check_out", r.getString("requested_new_check_out"));
                }
                String mail = "To: " + b.getString("email") + " | Your request to move booking " + b.getString("booking_ref")
                        + " to " + dates + " was " + status.toLowerCase() + ".";
                sentEmails.add(mail);
                System.out.println("[api stand-in] e-mail not sent, recorded: " + mail);
                return new JSONObject().put("success", true).put("message", "Reschedule " + status.toLowerCase() + " and guest notified");
            }
            case "api_admin_get_manage_units": {
                JSONArray data = new JSONArray();
                for (JSONObject u : rows("units")) data.put(copy(u, UNIT_FIELDS));
                return ok(null).put("data", data);
            }
            case "api_admin_update_unit": {
                JSONObject u = find("units", Integer.parseInt(p.get("unit_id")));
                if (u == null) return error("Unit not found");
                for (String k : UNIT_FIELDS) {
                    if (k.equals("id") || k.equals("main_image_url") || !p.containsKey(k)) continue;
                    u.put(k, List.of(INT_FIELDS).contains(k) ? Integer.parseInt(p.get(k)) : p.get(k));
                }
                return ok("Unit updated");
            }
            case "api_admin_delete_unit":
                return remove("units", p.get("unit_id"), "Unit deleted", "Unit not found");
            case "api_admin_get_faqs": {
                List<JSONObject> faqs = rows("faqs");
                faqs.sort((a, b) -> Integer.compare(a.optInt("display_order"), b.optInt("display_order")));
                return ok(null).put("data", new JSONArray(faqs));
            }
            case "api_admin_add_faq": {
                JSONObject faq = new JSONObject().put("id", nextId("faqs"));
                db.getJSONArray("faqs").put(faq);
                fillFaq(faq, p);
                return ok("FAQ added");
            }
            case "api_admin_update_faq": {
                JSONObject faq = find("faqs", Integer.parseInt(p.get("faq_id")));
                if (faq == null) return error("FAQ not found");
                fillFaq(faq, p);
                return ok("FAQ updated");
            }
            case "api_admin_delete_faq":
                return remove("faqs", p.get("faq_id"), "FAQ deleted", "FAQ not found");
            case "get_unit_details_full": {
                JSONObject u = find("units", Integer.parseInt(p.get("unit_id")));
                if (u == null) return error("Unit not found");
                JSONArray gallery = new JSONArray(), amenities = new JSONArray(), reviews = new JSONArray();
                JSONArray g = u.getJSONArray("gallery"), a = u.getJSONArray("amenities");
                for (int i = 0; i < g.length(); i++) gallery.put(new JSONObject().put("image_url", g.getString(i)));
                for (int i = 0; i < a.length(); i++) amenities.put(new JSONObject().put("name", a.getString(i)));
                for (JSONObject r : rows("reviews")) {
                    if (r.getInt("unit_id") == u.getInt("id") && r.getString("status").equals("Approved")) {
                        reviews.put(copy(r, "guest_name", "rating", "review_text", "created_at"));
                    }
                }
                return ok(null).put("unit", copy(u, UNIT_FIELDS)).put("gallery", gallery).put("amenities", amenities).put("reviews", reviews);
            }
            case "create_booking": {
                int unitId = Integer.parseInt(p.get("unit_id"));
                LocalDate in = LocalDate.parse(p.get("check_in")), out = LocalDate.parse(p.get("check_out"));
                if (find("units", unitId) == null || !out.isAfter(in)) return error("Invalid booking details");
                TreeSet<String> taken = unavailable(unitId);
                for (LocalDate d = in; d.isBefore(out); d = d.plusDays(1)) {
                    if (taken.contains(d.toString())) return error("Those dates are no longer available.");
                }
                int id = nextId("bookings");
                String ref = String.format("LH-%04d", id);
                db.getJSONArray("bookings").put(new JSONObject().put("id", id).put("booking_ref", ref).put("unit_id", unitId)
                        .put("first_name", p.get("first_name")).put("last_name", p.get("last_name")).put("email", p.get("email"))
                        .put("phone", p.get("phone")).put("check_in", in.toString()).put("check_out", out.toString())
                        .put("status", "Pending").put("total_price", Double.parseDouble(p.get("total_price"))));
                return ok(null).put("booking_id", id).put("booking_ref", ref)
                        .put("checkout_url", "https://app-host.example/src/backend/api/checkout.php?booking_id=" + id);
            }
            case "checkout": {
                JSONObject b = find("bookings", Integer.parseInt(p.get("booking_id")));
                String text = b == null ? "Unknown booking." : "Booking " + b.getString("booking_ref") + " is unpaid ("
                        + b.getString("status") + "). The payment gateway is not available in this stand-in.";
                return "<html><body><h1>Payment</h1><p>" + text + "</p></body></html>";
            }
            case "api_admin_get_reviews": {
                JSONArray data = new JSONArray();
                for (JSONObject r : rows("reviews")) {
                    if (String.valueOf(r.getInt("unit_id")).equals(p.get("unit_id"))) {
                        data.put(copy(r, "id", "guest_name", "rating", "review_text", "status", "created_at"));
                    }
                }
                return ok(null).put("data", data);
            }
            case "api_admin_update_review": {
                JSONObject r = find("reviews", Integer.parseInt(p.get("review_id")));
                if (r == null) return error("Review not found");
                r.put("status", p.get("status"));
                return ok("Review " + p.get("status").toLowerCase());
            }
            case "api_admin_delete_review":
                return remove("reviews", p.get("review_id"), "Review deleted", "Review not found");
            default:
                return null;
        }
    }

    /** The unit's taken days: each night of its Pending or Confirmed bookings, and its blocked dates. */
    private TreeSet<String> unavailable(int unitId) throws Exception {
        TreeSet<String> days = new TreeSet<>();
        for (JSONObject b : rows("bookings")) {
            String status = b.getString("status");
            if (b.getInt("unit_id") != unitId || !(status.equals("Pending") || status.equals("Confirmed"))) continue;
            LocalDate out = LocalDate.parse(b.getString("check_out"));
            for (LocalDate d = LocalDate.parse(b.getString("check_in")); d.isBefore(out); d = d.plusDays(1)) days.add(d.toString());
        }
        for (JSONObject d : rows("blocked_dates")) if (d.getInt("unit_id") == unitId) days.add(d.getString("date"));
        return days;
    }

    private void fillFaq(JSONObject faq, Map<String, String> p) throws Exception {
        String order = p.getOrDefault("display_order", "");
        faq.put("question", p.get("question")).put("answer", p.get("answer")).put("category", p.get("category"))
                .put("display_order", order.isEmpty() ? 0 : Integer.parseInt(order));
    }

    private JSONObject find(String table, int id) throws Exception {
        for (JSONObject row : rows(table)) if (row.getInt("id") == id) return row;
        return null;
    }

    private JSONObject remove(String table, String id, String done, String missing) throws Exception {
        JSONArray arr = db.getJSONArray(table);
        for (int i = 0; i < arr.length(); i++) {
            if (String.valueOf(arr.getJSONObject(i).getInt("id")).equals(id)) {
                arr.remove(i);
                return ok(done);
            }
        }
        return error(missing);
    }

    private int nextId(String table) throws Exception {
        int max = 0;
        for (JSONObject row : rows(table)) max = Math.max(max, row.getInt("id"));
        return max + 1;
    }

    private String unitName(int unitId) throws Exception {
        JSONObject u = find("units", unitId);
        return u == null ? "" : u.getString("name");
    }

    private static JSONObject copy(JSONObject from, String... keys) throws Exception {
        JSONObject to = new JSONObject();
        for (String k : keys) to.put(k, from.get(k));
        return to;
    }

    private static JSONObject ok(String message) throws Exception {
        JSONObject o = new JSONObject().put("status", "success");
        return message == null ? o : o.put("message", message);
    }

    private static JSONObject error(String message) throws Exception {
        return new JSONObject().put("status", "error").put("message", message);
    }
}
