// Stand-in for the portal's web service (a server that can't be had here): an HTTPS server on
// 127.0.0.1:443 that answers the app's SOAP calls from the data file beside it, portal.json.
// Each call's MRREQ names the user and password it is made for; the reply is the JSON MRRESP
// inside the SOAP result. The tests and the start command run it; stubs/hosts points the
// portal's host names here and the certificate is made by the build (keytool).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PortalServer {
    private static HttpsServer server;
    private static JSONObject data;

    /** Starts the server once, and (re)loads its data from the file on each call. */
    public static synchronized void start() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(
                System.getProperty("portal.data", "stubs/server/portal.json"))), StandardCharsets.UTF_8));
        if (server != null) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(System.getProperty("portal.keystore", "target/portal.jks"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", PortalServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** The data the server works from; what a test changes in it holds until the next start. */
    public static JSONObject data() {
        return data;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher call = Pattern.compile("Body>\\s*<(\\w+)").matcher(body);
        String method = call.find() ? call.group(1) : "";
        String reply;
        int code = 200;
        try {
            JSONObject answer;
            synchronized (PortalServer.class) {
                answer = answer(method, field(body, "sRequest"));
            }
            if (answer == null) {
                code = 500;
                reply = "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body><soap:Fault>"
                        + "<soap:Reason><soap:Text>Unknown web method '" + method + "'</soap:Text></soap:Reason>"
                        + "</soap:Fault></soap:Body></soap:Envelope>";
            } else {
                reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\">"
                        + "<soap:Body><" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>"
                        + new JSONObject().put("MRRESP", answer) + "</" + method + "Result></" + method + "Response>"
                        + "</soap:Body></soap:Envelope>";
            }
        } catch (Exception e) {
            code = 500;
            reply = e.toString();
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject answer(String method, String request) throws Exception {
        JSONObject member = member(field(request, "MOBILENO"));
        if (member == null || !member.getString("PASSWORD").equals(field(request, "SMSPWD"))) {
            return status(1, "Invalid User ID or Password");
        }
        switch (method) {
            case "DoLogin":
                return status(0, "Login Successful")
                        .put("NAME", member.getString("NAME"))
                        .put("BAL", balance(member))
                        .put("MEMTYPE", member.getString("MEMTYPE"))
                        .put("LASTTYPE", member.getString("LASTTYPE"))
                        .put("WALLET", member.getInt("WALLET"))
                        .put("TOKEN", member.optString("TOKEN"))
                        .put("UPDATE", older(field(request, "APPVER"), data.getString("appVersion")) ? 1 : 0)
                        .put("SMSPIN", member.getString("SMSPIN"))
                        .put("PINREQ", member.getInt("PINREQ"))
                        .put("FNAME", member.getString("FNAME"))
                        .put("LNAME", member.getString("LNAME"))
                        .put("FIRMNAME", member.getString("FIRMNAME"))
                        .put("EMAIL", member.getString("EMAIL"))
                        .put("ADDRESS", member.getString("ADDRESS"))
                        .put("PINCODE", member.getString("PINCODE"))
                        .put("STATEID", member.getInt("STATEID"))
                        .put("AADHARNO", member.getString("AADHARNO"))
                        .put("PANNO", member.getString("PANNO"))
                        .put("THEME", member.optString("THEME"));
            case "UpdateToken":
                member.put("TOKEN", field(request, "TOKEN"));
                return status(0, "Token Updated");
            case "GetBalance":
                return status(0, "Success").put("BAL", balance(member));
            case "GetNewsList":
                JSONArray news = data.getJSONArray("news");
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < news.length(); i++) {
                    text.append(i == 0 ? "" : "  |  ").append(news.getString(i));
                }
                return status(0, text.toString());
            case "GetServiceList":
                return new JSONObject().put("STCODE", 0).put("STMSG", data.getJSONArray("services"));
            case "GetMemberList":
                return new JSONObject().put("STCODE", 0).put("STMSG", downline(member));
            case "GetMemberOutstanding":
                return outstanding(member, field(request, "MEMBERCODE"), field(request, "WT"));
            case "GetLastRecharge":
                return new JSONObject().put("STCODE", 0).put("STMSG", rowsOf("recharges", member));
            case "GetPatternList":
                return new JSONObject().put("STCODE", 0).put("STMSG", patternList());
            case "GetDiscountMatrix":
                return discounts(member, field(request, "PATID"), field(request, "TYPE"));
            case "GetDiscount_SlabPattern":
                return slabs(member, field(request, "PATID"), field(request, "SNAME"));
            case "EditMyProfile":
                return editProfile(member, request);
            case "ComplaintRegister":
                return complaint(member, field(request, "COMPLAINT"));
            case "AEPSParameter":
                return aepsParameters(member);
            case "NWLA_GetAccessKey":
                return status(0, "Access Granted")
                        .put("SESSIONID", UUID.randomUUID().toString())
                        .put("ACCESSKEY", sign(member.getString("MOBILENO") + field(request, "DID"), UUID.randomUUID().toString()))
                        .put("ACCESSTO", new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US)
                                .format(new Date(System.currentTimeMillis() + 30 * 60000L)));
            default:
                return null;
        }
    }

    private static JSONObject aepsParameters(JSONObject member) throws Exception {
        if (member.optString("AEPSCODE").isEmpty()) {
            return status(1, "AEPS is not active for this account");
        }
        JSONObject aeps = data.getJSONObject("aeps");
        String timestamp = String.valueOf(System.currentTimeMillis());
        JSONObject keys = new JSONObject()
                .put("SKT", timestamp)
                .put("SK", sign(timestamp, Base64.getEncoder().encodeToString(aeps.getString("ACCESSKEY").getBytes(StandardCharsets.UTF_8))))
                .put("UC", member.getString("AEPSCODE"));
        for (String key : new String[]{"DK", "IID", "ACBU", "ILU", "SN", "LNG"}) {
            keys.put(key, aeps.getString(key));
        }
        return new JSONObject().put("STCODE", 0).put("STMSG", keys);
    }

    private static JSONArray downline(JSONObject parent) throws JSONException {
        JSONArray members = data.getJSONArray("members");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.getJSONObject(i);
            if (member.getString("PARENT").equals(parent.getString("MOBILENO"))) {
                rows.put(new JSONObject()
                        .put("FIRMNAME", member.getString("FIRMNAME"))
                        .put("MEMBERNAME", member.getString("NAME"))
                        .put("MOBILENO", member.getString("MOBILENO"))
                        .put("COMMISSION", member.getString("COMMISSION"))
                        .put("BALANCE", money(member.getDouble("BALANCE")))
                        .put("MEMBERID", member.getString("MEMBERID"))
                        .put("MEMBERCODE", member.getString("MEMBERCODE"))
                        .put("DMRBAL", money(member.getDouble("DMRBAL"))));
            }
        }
        return rows;
    }

    /** Each downline member's refills, receipts and debits, or the one member's of the code given. */
    private static JSONObject outstanding(JSONObject parent, String memberCode, String wallet) throws JSONException {
        JSONArray members = data.getJSONArray("members");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.getJSONObject(i);
            if (member.getString("PARENT").equals(parent.getString("MOBILENO"))
                    && (memberCode.isEmpty() || member.getString("MEMBERCODE").equals(memberCode))) {
                double refill = member.getDouble("REFILL"), received = member.getDouble("RECEIVED"),
                        debit = member.getDouble("DEBIT");
                rows.put(new JSONObject()
                        .put("MEMBERID", member.getString("MEMBERID"))
                        .put("MEMBERCODE", member.getString("MEMBERCODE"))
                        .put("FIRMNAME", member.getString("FIRMNAME"))
                        .put("REFILL", money(refill))
                        .put("RECEIVED", money(received))
                        .put("DEBIT", money(debit))
                        .put("OUTSTANDING", money(refill - received - debit))
                        .put("BALANCE", money(member.getDouble("2".equals(wallet) ? "DMRBAL" : "BALANCE"))));
            }
        }
        return rows.length() == 0 ? status(1, "Member not found") : new JSONObject().put("STCODE", 0).put("STMSG", rows);
    }

    /** The discount patterns, by id and name. */
    private static JSONArray patternList() throws JSONException {
        JSONArray patterns = data.getJSONArray("patterns");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < patterns.length(); i++) {
            rows.put(new JSONObject().put("PATTERNID", patterns.getJSONObject(i).getString("PATTERNID"))
                    .put("PATTERNNAME", patterns.getJSONObject(i).getString("PATTERNNAME")));
        }
        return rows;
    }

    /** The discount pattern of the id given, or the member's own for "0"; null when there is none. */
    private static JSONObject pattern(JSONObject member, String id) throws JSONException {
        JSONArray patterns = data.getJSONArray("patterns");
        for (int i = 0; i < patterns.length(); i++) {
            JSONObject pattern = patterns.getJSONObject(i);
            if ("0".equals(id) ? pattern.getJSONArray("MEMBERS").toString().contains('"' + member.getString("MOBILENO") + '"')
                    : pattern.getString("PATTERNID").equals(id)) {
                return pattern;
            }
        }
        return null;
    }

    /** The rows whose field holds the value given. */
    private static JSONArray rowsWith(JSONArray all, String field, String value) throws JSONException {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString(field).equals(value)) {
                rows.put(all.getJSONObject(i));
            }
        }
        return rows;
    }

    /** Rows as the portal sends them: several as an array, one as an object, none as the message given. */
    private static JSONObject shaped(JSONArray rows, String none) throws JSONException {
        return new JSONObject().put("STCODE", 0)
                .put("STMSG", rows.length() == 0 ? none : rows.length() == 1 ? rows.get(0) : rows);
    }

    /** A pattern's discounts on one type of service (0 recharges, 1 money transfer, 2 AEPS). */
    private static JSONObject discounts(JSONObject member, String patternId, String type) throws JSONException {
        JSONObject pattern = pattern(member, patternId);
        return pattern == null ? status(1, "Discount pattern not found")
                : shaped(rowsWith(pattern.getJSONArray("discounts"), "TYPE", type), "No discount found");
    }

    /** A pattern's slabs of one service, by amount. */
    private static JSONObject slabs(JSONObject member, String patternId, String service) throws JSONException {
        JSONObject pattern = pattern(member, patternId);
        JSONArray rows = pattern == null ? new JSONArray() : rowsWith(pattern.getJSONArray("slabs"), "SN", service);
        return rows.length() == 0 ? status(1, "No slab found for " + service) : shaped(rows, "");
    }

    /** Takes the member's new profile, when its numbers have their forms. */
    private static JSONObject editProfile(JSONObject member, String request) throws JSONException {
        if (!field(request, "AADHARNO").matches("(\\d{12})?")) {
            return status(1, "Aadhaar number must have 12 digits");
        }
        if (!field(request, "PANNO").matches("([A-Z]{5}\\d{4}[A-Z])?")) {
            return status(1, "Invalid PAN number");
        }
        if (!field(request, "PINCODE").matches("(\\d{6})?")) {
            return status(1, "Pincode must have 6 digits");
        }
        for (String key : new String[]{"FNAME", "LNAME", "ADDRESS", "AADHARNO", "PANNO", "PINCODE"}) {
            member.put(key, field(request, key));
        }
        member.put("STATEID", Integer.parseInt(field(request, "STATEID")));
        return status(0, "Profile Updated Successfully");
    }

    /** Registers a complaint about one of the member's recharges, named in its text; one for each recharge. */
    private static JSONObject complaint(JSONObject member, String text) throws JSONException {
        Matcher trn = Pattern.compile("Trn No\\.: (\\S+)").matcher(text);
        if (!trn.find() || rowsWith(rowsOf("recharges", member), "TRNNO", trn.group(1)).length() == 0) {
            return status(1, "Transaction not found");
        }
        if (!data.has("complaints")) {
            data.put("complaints", new JSONArray());
        }
        JSONArray complaints = data.getJSONArray("complaints");
        for (int i = 0; i < complaints.length(); i++) {
            if (complaints.getJSONObject(i).getString("TRNNO").equals(trn.group(1))) {
                return status(1, "A complaint for " + trn.group(1) + " is already registered");
            }
        }
        complaints.put(new JSONObject().put("MOBILENO", member.getString("MOBILENO")).put("TRNNO", trn.group(1))
                .put("TEXT", text));
        return status(0, "Complaint registered, reference C" + (1000 + complaints.length()));
    }

    /** The rows of a data list that belong to the member, newest first. */
    private static JSONArray rowsOf(String list, JSONObject member) throws JSONException {
        JSONArray all = data.getJSONArray(list);
        JSONArray rows = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            if (all.getJSONObject(i).getString("MOBILENO").equals(member.getString("MOBILENO"))) {
                rows.put(all.getJSONObject(i));
            }
        }
        return rows;
    }

    private static JSONObject member(String mobileNo) throws JSONException {
        JSONArray members = data.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (members.getJSONObject(i).getString("MOBILENO").equals(mobileNo)) {
                return members.getJSONObject(i);
            }
        }
        return null;
    }

    /** "main|dmr" for a member with a DMR wallet, else "main". */
    private static String balance(JSONObject member) throws JSONException {
        String main = money(member.getDouble("BALANCE"));
        return member.getInt("WALLET") == 2 ? main + "|" + money(member.getDouble("DMRBAL")) : main;
    }

    private static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    private static boolean older(String version, String current) {
        String[] a = version.split("\\."), b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    private static String sign(String text, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static JSONObject status(int code, String message) throws JSONException {
        return new JSONObject().put("STCODE", code).put("STMSG", message);
    }

    private static String field(String xml, String tag) {
        Matcher value = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
        return value.find() ? unescape(value.group(1)) : "";
    }

    private static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&amp;", "&");
    }
}
