/*
 * Stand-in for the dealer network's PHP API (the real server can't be had).
 * It answers the /Api/*.php endpoints the app posts to from seed.tsv plus what
 * the app writes, kept in memory (the seed file is never changed), and serves
 * placeholder pictures from images/ for any other path.
 *
 * The app reaches it through an HTTP proxy setting, so requests arrive as
 * "POST http://some.host/Api/Login.php"; routing uses only the URI path.
 */
package dealerapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DealerApi {

    /** Generic writes: endpoint -> table name followed by the fields that must not be empty. */
    private static final Map<String, String[]> WRITES = new HashMap<String, String[]>();
    static {
        WRITES.put("SaleInquiry.php", new String[] {"inquiries", "user_Number", "company_code", "Subject", "Detail", "Date"});
        WRITES.put("ContactUs.php", new String[] {"messages", "user_Number", "company_code", "Subject", "Detail", "Date"});
        WRITES.put("BookTestDrive.php", new String[] {"bookings", "user_Number", "company_code", "ProdTitle", "ReqDate", "ReqTime"});
        WRITES.put("Complaint.php", new String[] {"complaints", "user_Number", "company_code", "RegNo", "CDate", "CTime"});
        WRITES.put("ReqAppointment.php", new String[] {"appointments", "user_Number", "company_code", "RegNo", "ReqDate", "ReqTime"});
    }

    private final Map<String, List<Map<String, String>>> db = new LinkedHashMap<String, List<Map<String, String>>>();
    private final Map<String, List<String>> columns = new HashMap<String, List<String>>();
    private final File images;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);

    private DealerApi(int port, String dir) throws IOException {
        images = new File(dir, "images");
        load(new File(dir, "seed.tsv"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.setExecutor(pool);
        server.start();
    }

    public static DealerApi start(int port, String dir) throws IOException {
        return new DealerApi(port, dir);
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        start(port, args.length > 1 ? args[1] : "stubs/dealerapi"); // dir relative to the project folder
        System.out.println("Dealer API stand-in listening on http://127.0.0.1:" + port);
    }

    /** A copy of the rows of a table (empty if there is no such table). */
    public synchronized List<Map<String, String>> rows(String table) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        List<Map<String, String>> rows = db.get(table);
        if (rows != null) {
            for (Map<String, String> r : rows) out.add(new LinkedHashMap<String, String>(r));
        }
        return out;
    }

    // ---- seed file --------------------------------------------------------

    private void load(File seed) throws IOException {
        String table = null;
        List<String> header = null;
        for (String line : Files.readAllLines(seed.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[") && line.trim().endsWith("]")) {
                table = line.trim().substring(1, line.trim().length() - 1);
                header = null;
                db.put(table, new ArrayList<Map<String, String>>());
            } else if (table == null) {
                continue; // text before the first [table]
            } else if (header == null) {
                header = Arrays.asList(line.split("\t", -1));
                columns.put(table, header);
            } else {
                String[] cells = line.split("\t", -1);
                Map<String, String> row = new LinkedHashMap<String, String>();
                for (int i = 0; i < header.size(); i++) row.put(header.get(i), i < cells.length ? cells[i] : "");
                db.get(table).add(row);
            }
        }
    }

    // ---- HTTP -------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            if (path == null) path = "";
            if (path.startsWith("/Api/")) {
                String answer = answer(path.substring(5), parse(new String(body, StandardCharsets.ISO_8859_1)));
                if (answer == null) send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.US_ASCII));
                else send(ex, 200, "text/html; charset=ISO-8859-1", answer.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                String name = path.substring(path.lastIndexOf('/') + 1);
                File f = new File(images, name);
                if (name.isEmpty() || name.startsWith(".") || !f.isFile()) send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.US_ASCII));
                else send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
            }
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        OutputStream os = ex.getResponseBody();
        os.write(data);
        os.close();
    }

    /** Form fields as PHP reads them: split on "&", skip empty pieces, split on the first "=". */
    static Map<String, String> parse(String body) {
        Map<String, String> p = new HashMap<String, String>();
        for (String piece : body.split("&")) {
            if (piece.isEmpty()) continue;
            int eq = piece.indexOf('=');
            p.put(decode(eq < 0 ? piece : piece.substring(0, eq)), eq < 0 ? "" : decode(piece.substring(eq + 1)));
        }
        return p;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) { // malformed %-escape: keep as is
            return s;
        }
    }

    // ---- endpoints --------------------------------------------------------

    /** The answer text for an endpoint, or null for an unknown one. */
    private synchronized String answer(String endpoint, Map<String, String> p) {
        if (endpoint.equals("Login.php")) {
            String login = v(p, "user_Email");
            for (Map<String, String> u : find("users", "CompCode", v(p, "comp_code"), "Status", v(p, "Status"))) {
                boolean who = !login.isEmpty() && (u.get("Email").equalsIgnoreCase(login) || u.get("Phone").equals(login));
                if (who && u.get("Pass").equals(v(p, "user_Pass"))) return message(u.get("UserNumber"));
            }
            return message("Invalid");
        } else if (endpoint.equals("ChekEmail.php")) {
            return userByEmail(v(p, "user_Email"), v(p, "comp_code")) != null ? "Y" : "N";
        } else if (endpoint.equals("UserStatus.php")) {
            boolean ok = !find("users", "UserNumber", v(p, "user_Number"), "CompCode", v(p, "comp_code"), "Status", v(p, "Status")).isEmpty();
            return message(ok ? "Y" : "Invalid");
        } else if (endpoint.equals("ProductsList.php")) {
            return list("myProducts", find("products", "CategoryId", v(p, "categoryid"), "CompCode", v(p, "companycode"), "Status", v(p, "status")),
                    "ProductTitle", "ProductPrice", "ProductDetail", "ProductImageUrl", "ProductImageUrl1", "ProductImageUrl2",
                    "ProductImageUrl3", "ProductImageUrl4", "ProductImageUrl5", "ProductImageUrl6", "ProductImageUrl7");
        } else if (endpoint.equals("Promotions.php")) {
            return list("Promotions", find("promotions", "CompCode", v(p, "companycode"), "Active", v(p, "active")),
                    "PromotionTitle", "PromotionDesc", "TermAndCondition", "ValidTill", "ImageUrl");
        } else if (endpoint.equals("TestDrive.php")) {
            return list("testDrive", find("testdrives", "CompCode", v(p, "company_code"), "Status", v(p, "status")),
                    "TDDesc", "TDProductTitle", "Validity", "TDImageUrl");
        } else if (endpoint.equals("MyTestDrive.php")) {
            return list("mytestDrives", find("bookings", "user_Number", v(p, "user_Number"), "company_code", v(p, "company_code")),
                    "TDDate", "TDTime", "Status", "ProdTitle");
        } else if (endpoint.equals("ShowMyCar.php")) {
            return list("Mycars", find("cars", "UserNumber", v(p, "usernum"), "CompCode", v(p, "companycode")),
                    "RegNo", "ChassisNo", "EngineNo", "ProdTitle", "ColorDesc");
        } else if (endpoint.equals("Issues.php")) {
            return list("Issues", find("cars", "UserNumber", v(p, "usernum"), "CompCode", v(p, "companycode")), "ProdTitle", "RegNo");
        } else if (endpoint.equals("MyComplaints.php")) {
            return list("mycomplaits", withCarTitles(find("complaints", "user_Number", v(p, "user_Number"), "company_code", v(p, "company_code"))),
                    "Status", "Prodtitle");
        } else if (endpoint.equals("MyAppointments.php")) {
            return list("myappoints", withCarTitles(find("appointments", "user_Number", v(p, "user_Number"), "company_code", v(p, "company_code"))),
                    "AppDate", "AppTime", "Status", "Prodtitle");
        } else if (endpoint.equals("UserHistory.php")) {
            return list("history", find("history", "RegNo", v(p, "RegNo"), "CompCode", v(p, "Comp_Code")),
                    "RecDate", "KM", "JobCardCode", "DefJobDesc");
        } else if (endpoint.equals("SignUp.php")) {
            if (missing(p, "user_Name", "user_Email", "user_Phone", "user_Pass", "comp_code", "Status")
                    || userByEmail(v(p, "user_Email"), v(p, "comp_code")) != null) return message("Invalid");
            int next = 0;
            for (Map<String, String> u : db.get("users")) next = Math.max(next, Integer.parseInt(u.get("UserNumber").trim()));
            String number = String.valueOf(next + 1);
            insert("users", "UserNumber", number, "Name", v(p, "user_Name"), "Email", v(p, "user_Email"), "Phone", v(p, "user_Phone"),
                    "Pass", v(p, "user_Pass"), "CompCode", v(p, "comp_code"), "Status", v(p, "Status"));
            return message(number);
        } else if (endpoint.equals("UpdatePassword.php")) {
            Map<String, String> u = userByEmail(v(p, "user_Email"), v(p, "comp_code"));
            if (missing(p, "user_Email", "comp_code", "user_Pass") || u == null) return message("Invalid");
            u.put("Pass", v(p, "user_Pass"));
            return message("Y");
        } else if (WRITES.containsKey(endpoint)) {
            String[] spec = WRITES.get(endpoint);
            if (missing(p, Arrays.copyOfRange(spec, 1, spec.length))
                    || find("users", "UserNumber", v(p, "user_Number"), "CompCode", v(p, "company_code")).isEmpty()) return message("Invalid");
            Map<String, String> row = new LinkedHashMap<String, String>();
            for (String c : columns.get(spec[0])) row.put(c, v(p, c));
            if (row.containsKey("Status") && row.get("Status").isEmpty()) row.put("Status", "N"); // new requests start pending
            db.get(spec[0]).add(row);
            return message("Y");
        }
        return null;
    }

    private static String v(Map<String, String> p, String name) {
        String s = p.get(name);
        return s == null ? "" : s.trim();
    }

    private static boolean missing(Map<String, String> p, String... names) {
        for (String n : names) if (v(p, n).isEmpty()) return true;
        return false;
    }

    /** Rows of a table whose columns equal the given values (pairs: column, value). */
    private List<Map<String, String>> find(String table, String... colVal) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : db.get(table)) {
            boolean ok = true;
            for (int i = 0; i < colVal.length; i += 2) ok &= colVal[i + 1].equals(row.get(colVal[i]));
            if (ok) out.add(row);
        }
        return out;
    }

    private Map<String, String> userByEmail(String email, String comp) {
        if (email.isEmpty()) return null;
        for (Map<String, String> u : find("users", "CompCode", comp)) if (u.get("Email").equalsIgnoreCase(email)) return u;
        return null;
    }

    private void insert(String table, String... colVal) {
        Map<String, String> row = new LinkedHashMap<String, String>();
        for (String c : columns.get(table)) row.put(c, "");
        for (int i = 0; i < colVal.length; i += 2) row.put(colVal[i], colVal[i + 1]);
        db.get(table).add(row);
    }

    /** Copies of complaint/appointment rows with Prodtitle = title of the car they name (else the RegNo). */
    private List<Map<String, String>> withCarTitles(List<Map<String, String>> rows) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> r : rows) {
            Map<String, String> copy = new LinkedHashMap<String, String>(r);
            List<Map<String, String>> car = find("cars", "RegNo", r.get("RegNo"), "CompCode", r.get("company_code"));
            copy.put("Prodtitle", car.isEmpty() ? r.get("RegNo") : car.get(0).get("ProdTitle"));
            out.add(copy);
        }
        return out;
    }

    // ---- JSON -------------------------------------------------------------

    private static String message(String text) {
        return "{\"resultMessage\":" + quote(text) + "}";
    }

    /** {"key":[{col:value,...},...]}, or {"resultMessage":"No record"} (no array) when there are no rows. */
    private static String list(String key, List<Map<String, String>> rows, String... cols) {
        if (rows.isEmpty()) return message("No record");
        StringBuilder sb = new StringBuilder("{").append(quote(key)).append(":[");
        for (int i = 0; i < rows.size(); i++) {
            sb.append(i > 0 ? ",{" : "{");
            for (int j = 0; j < cols.length; j++) {
                String val = rows.get(i).get(cols[j]);
                sb.append(j > 0 ? "," : "").append(quote(cols[j])).append(':').append(quote(val == null ? "" : val));
            }
            sb.append('}');
        }
        return sb.append("]}").toString();
    }

    /** A JSON string literal in plain ASCII (everything else as \\uXXXX). */
    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c == '\n') sb.append("\\n");
            else if (c == '\r') sb.append("\\r");
            else if (c == '\t') sb.append("\\t");
            else if (c < 0x20 || c > 0x7e) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }
}
