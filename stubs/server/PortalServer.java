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
import java.nio.file.Path;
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
        if ("GET".equals(exchange.getRequestMethod())) {
            serveImage(exchange);
            return;
        }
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
                        .put("PANNO", member.getString("PANNO"));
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
            case "TopupTransfer":
                return topup(member, field(request, "MEMBERCODE"), amount(field(request, "AMOUNT")), field(request, "WT"));
            case "GetTopupRequestList":
                return new JSONObject().put("STCODE", 0).put("STMSG", topupRequests(member));
            case "TopupRequestAction":
                return topupRequestAction(member, field(request, "OID"), field(request, "STATUS"), field(request, "REMARK"));
            case "RZP_GetAccountList":
                JSONArray accounts = data.getJSONArray("accounts");
                // One account comes as an object, several as an array.
                return accounts.length() == 0 ? status(1, "No account found")
                        : new JSONObject().put("STCODE", 0).put("STMSG", accounts.length() == 1 ? accounts.get(0) : accounts);
            case "RPPG_Transaction":
                return razorpayOrder(member, amount(field(request, "TOPUPAMT")), field(request, "WTYPE"));
            case "RPPG_TransactionStatusUpdate":
                return razorpayResult(member, field(request, "RESPARA"));
            case "GetLastRecharge":
                return new JSONObject().put("STCODE", 0).put("STMSG", rowsOf("recharges", member));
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

    /** Moves the amount from the user's balance to the downline member of the code, into the wallet given (2: DMR). */
    private static JSONObject topup(JSONObject parent, String memberCode, double amount, String wallet) throws JSONException {
        JSONArray members = data.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.getJSONObject(i);
            if (member.getString("PARENT").equals(parent.getString("MOBILENO"))
                    && member.getString("MEMBERCODE").equals(memberCode)) {
                JSONObject failed = transfer(parent, member, amount, wallet);
                return failed != null ? failed : status(0, "Topup of " + money(amount) + " to "
                        + member.getString("FIRMNAME") + " is successful")
                        .put("BALANCE", balance(parent))
                        .put("DISCOUNT", parent.getString("COMMISSION"))
                        .put("OS", money(parent.getDouble("REFILL") - parent.getDouble("RECEIVED") - parent.getDouble("DEBIT")));
            }
        }
        return status(1, "Member not found");
    }

    /** Moves the amount from one member's balance into another's wallet; an error status, or null when done. */
    private static JSONObject transfer(JSONObject from, JSONObject to, double amount, String wallet) throws JSONException {
        if (!(amount > 0)) {
            return status(1, "Invalid amount");
        }
        if (amount > from.getDouble("BALANCE")) {
            return status(1, "Insufficient balance");
        }
        String target = "2".equals(wallet) ? "DMRBAL" : "BALANCE";
        from.put("BALANCE", from.getDouble("BALANCE") - amount);
        to.put(target, to.getDouble(target) + amount);
        to.put("REFILL", to.getDouble("REFILL") + amount);
        return null;
    }

    /** The pending topup requests that the user's downline members sent. */
    private static JSONArray topupRequests(JSONObject parent) throws JSONException {
        JSONArray requests = data.getJSONArray("topupRequests");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < requests.length(); i++) {
            JSONObject request = requests.getJSONObject(i);
            JSONObject member = member(request.getString("MOBILENO"));
            if ("Pending".equals(request.getString("STATUS")) && member.getString("PARENT").equals(parent.getString("MOBILENO"))) {
                rows.put(new JSONObject()
                        .put("OID", request.getString("OID"))
                        .put("FIRMNAME", member.getString("FIRMNAME"))
                        .put("MOBILENO", member.getString("MOBILENO"))
                        .put("AMOUNT", money(request.getDouble("AMOUNT")))
                        .put("REQREF", request.getString("REQREF")));
            }
        }
        return rows;
    }

    /** Accepts (1: the amount moves to the member) or rejects (9) a pending request of a downline member. */
    private static JSONObject topupRequestAction(JSONObject parent, String oid, String action, String remark)
            throws JSONException {
        JSONArray requests = data.getJSONArray("topupRequests");
        for (int i = 0; i < requests.length(); i++) {
            JSONObject request = requests.getJSONObject(i);
            JSONObject member = member(request.getString("MOBILENO"));
            if (request.getString("OID").equals(oid) && "Pending".equals(request.getString("STATUS"))
                    && member.getString("PARENT").equals(parent.getString("MOBILENO"))) {
                if ("9".equals(action)) {
                    request.put("STATUS", "Rejected").put("REMARK", remark);
                    return status(0, "Topup request " + oid + " rejected");
                }
                JSONObject failed = transfer(parent, member, request.getDouble("AMOUNT"), "1");
                if (failed != null) {
                    return failed;
                }
                request.put("STATUS", "Accepted");
                return status(0, "Topup request " + oid + " accepted");
            }
        }
        return status(1, "Topup request not found");
    }

    /** Makes a gateway order for a topup of the member's wallet (2: DMR), with what its checkout needs. */
    private static JSONObject razorpayOrder(JSONObject member, double amount, String wallet) throws JSONException {
        if (!(amount > 0)) {
            return status(1, "Invalid amount");
        }
        if (!data.has("orders")) {
            data.put("orders", new JSONArray());
        }
        JSONArray orders = data.getJSONArray("orders");
        String orderId = "order_" + (1001 + orders.length());
        orders.put(new JSONObject().put("ORDID", orderId).put("MOBILENO", member.getString("MOBILENO"))
                .put("AMOUNT", amount).put("WALLET", wallet).put("STATUS", "created"));
        JSONObject gateway = data.getJSONObject("razorpay");
        return new JSONObject().put("STCODE", 0).put("STMSG", new JSONObject()
                .put("KEYID", gateway.getString("KEYID"))
                .put("AMT", String.valueOf(Math.round(amount * 100)))
                .put("CHG", money(0))
                .put("CUR", "INR")
                .put("ORDID", orderId)
                .put("MRNM", gateway.getString("MRNM"))
                .put("DESC", gateway.getString("DESC"))
                .put("PRFNM", member.getString("NAME"))
                .put("PRFEML", member.getString("EMAIL"))
                .put("PRFCNT", member.getString("MOBILENO"))
                .put("NTADD", member.getString("ADDRESS"))
                .put("THCOL", gateway.getString("THCOL"))
                .put("IMGURL", gateway.getString("IMGURL"))
                .put("CBURL", gateway.getString("CBURL")));
    }

    /** Credits the wallet of a member's order that the checkout says was paid; anything else is a failed payment. */
    private static JSONObject razorpayResult(JSONObject member, String result) throws JSONException {
        JSONObject payment = result.trim().startsWith("{") ? new JSONObject(result) : new JSONObject();
        JSONArray orders = data.optJSONArray("orders");
        for (int i = 0; orders != null && i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (order.getString("ORDID").equals(payment.optString("razorpay_order_id"))
                    && order.getString("MOBILENO").equals(member.getString("MOBILENO"))
                    && "created".equals(order.getString("STATUS")) && !payment.optString("razorpay_payment_id").isEmpty()) {
                order.put("STATUS", "paid");
                String target = "2".equals(order.getString("WALLET")) ? "DMRBAL" : "BALANCE";
                member.put(target, member.getDouble(target) + order.getDouble("AMOUNT"));
                return status(0, "Topup of " + money(order.getDouble("AMOUNT")) + " received")
                        .put("BALANCE", balance(member))
                        .put("DISCOUNT", member.getString("COMMISSION"));
            }
        }
        return status(1, "Payment not completed");
    }

    /** Answers a GET with the image of that name beside the data file, such as the QR code of an account. */
    private static void serveImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().replaceAll(".*/", "");
        Path image = Paths.get(System.getProperty("portal.data", "stubs/server/portal.json")).resolveSibling(name);
        byte[] bytes = name.endsWith(".png") && Files.isRegularFile(image) ? Files.readAllBytes(image) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(bytes.length > 0 ? 200 : 404, bytes.length > 0 ? bytes.length : -1);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static double amount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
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
