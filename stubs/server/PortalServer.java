// Stand-in for the portal's web service (a server that can't be had here): an HTTPS server on
// 127.0.0.1:443 that answers the app's SOAP calls from the data file beside it, portal.json.
// Each call's MRREQ names the user and password it is made for; the reply is the JSON MRRESP
// inside the SOAP result. The tests and the start command run it; stubs/hosts points the
// portal's host names here and the certificate is made by the build (keytool).
// A service's image comes from ServiceImages/<SERVICEID>.jpg, a JPEG in a colour of its own.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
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
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves the app from one shared JSON object: start rereads it on every call but builds the TLS
 * server from the JKS key store only once, so data() and the handlers see one object that requests
 * change until the next start. handle sends /ServiceImages paths to a generated JPEG, other GETs
 * to a PNG beside the data file, and other requests to answer, which takes the method from the
 * first element after Body> and fields by tag. Methods without the NPWA_ prefix first match
 * MOBILENO and SMSPWD to a member. NPWA_ calls and the settlement path instead need a session that
 * NWLA_GetAccessKey stored.
 */
public final class PortalServer {
    private static HttpsServer server;
    private static JSONObject data;
    /** The NP sessions that NWLA_GetAccessKey granted: session id to access key and member. */
    private static final Map<String, String[]> npSessions = new HashMap<>();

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
        server.createContext("/NPWAPI/AEPS1Service.ashx", PortalServer::settlement);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** The data the server works from; what a test changes in it holds until the next start. */
    public static JSONObject data() {
        return data;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Matcher image = Pattern.compile("/ServiceImages/(\\w+)\\.jpg$").matcher(exchange.getRequestURI().getPath());
        if (image.find()) {
            serviceImage(exchange, image.group(1));
            return;
        }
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

    /** The image of a service that the data names, a JPEG in a colour of its own; 404 for another. */
    private static void serviceImage(HttpExchange exchange, String serviceId) throws IOException {
        boolean known = false;
        synchronized (PortalServer.class) {
            JSONArray services = data.optJSONArray("services");
            for (int i = 0; i < services.length(); i++) {
                known |= services.optJSONObject(i).optString("SERVICEID").equals(serviceId);
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        if (known) {
            BufferedImage picture = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            int[] pixels = new int[48 * 48];
            Arrays.fill(pixels, serviceId.hashCode() * 0x9E3779B1 & 0xFFFFFF);
            picture.setRGB(0, 0, 48, 48, pixels, 0, 48);
            ImageIO.write(picture, "jpg", jpeg);
        }
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(known ? 200 : 404, jpeg.size() == 0 ? -1 : jpeg.size());
        try (OutputStream out = exchange.getResponseBody()) {
            jpeg.writeTo(out);
        }
    }

    private static JSONObject answer(String method, String request) throws Exception {
        if (method.startsWith("NPWA_")) {
            return npAnswer(method, request);
        }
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
            case "GetTransactionReport":
                return report(concat(rowsOf("transactions", member), rowsOf("recharges", member)), "No transaction found");
            case "GetScanQRPayReport":
                return report(rowsOf("scanPayments", member), "No payment found");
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
                return npSession(member, status(0, "Access Granted")
                        .put("SESSIONID", UUID.randomUUID().toString())
                        .put("ACCESSKEY", sign(member.getString("MOBILENO") + field(request, "DID"), UUID.randomUUID().toString()))
                        .put("ACCESSTO", new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US)
                                .format(new Date(System.currentTimeMillis() + 30 * 60000L))));
            case "NTD_CustomerLogin":
                return customerLogin(find(data.getJSONArray("customers"), "CMNO", field(request, "CMNO")));
            case "NTD_ResendCOTP":
                return sendOtp(find(data.getJSONArray("customers"), "CMNO", field(request, "CMNO")));
            case "NTD_VerifyCustomer":
                return verifyCustomer(find(data.getJSONArray("customers"), "CMNO", field(request, "CMNO")), field(request, "OTP"));
            case "NTD_CustomerEnroll":
                return enroll(request);
            case "NTD_AddBeneficiary":
                return addRecipient(find(data.getJSONArray("customers"), "CNO", field(request, "CNO")), request);
            case "NTD_DeleteBeneficiary":
            case "NTD_ResendDBOTP":
            case "NTD_SubmitDBOTP":
                return deleteRecipient(method, find(data.getJSONArray("customers"), "CNO", field(request, "CNO")),
                        field(request, "REFNO"), field(request, "OTP"));
            case "NTD_GetTransactionCharge":
            case "NTD_TransactionRequest":
                return transfer(member, request, method.equals("NTD_TransactionRequest"));
            default:
                return null;
        }
    }

    /** A money-transfer sender: its details and beneficiaries once verified, else what it lacks. */
    private static JSONObject customerLogin(JSONObject customer) throws JSONException {
        if (customer == null) {
            return status(2, "Customer Not Registered");
        }
        if (!customer.getBoolean("VERIFIED")) {
            return status(3, "Customer Not Verified, Kindly Verify With OTP");
        }
        JSONObject dmr = data.getJSONObject("dmr");
        return new JSONObject().put("STCODE", 0).put("STMSG", new JSONObject()
                .put("CNO", customer.getInt("CNO"))
                .put("CMNO", customer.getString("CMNO"))
                .put("CNM", customer.getString("CNM"))
                .put("LIMIT", money(customer.getDouble("LIMIT")))
                .put("RVC", dmr.getString("RVC"))
                .put("IMPS", dmr.getInt("IMPS"))
                .put("NEFT", dmr.getInt("NEFT"))
                .put("LOCATION", dmr.getInt("LOCATION"))
                .put("RECP", recipients(customer)));
    }

    /** Sends the sender's OTP, the one waiting if there is one; the stand-in hands it back too. */
    private static JSONObject sendOtp(JSONObject customer) throws JSONException {
        if (customer == null) {
            return status(1, "Customer Not Registered");
        }
        if (customer.getString("OTP").isEmpty()) {
            customer.put("OTP", otp());
        }
        return status(0, "OTP Sent To " + customer.getString("CMNO")).put("OTP", customer.getString("OTP"));
    }

    private static JSONObject verifyCustomer(JSONObject customer, String otp) throws JSONException {
        if (customer == null) {
            return status(1, "Customer Not Registered");
        }
        if (otp.isEmpty() || !otp.equals(customer.getString("OTP"))) {
            return status(1, "Invalid OTP");
        }
        customer.put("VERIFIED", true).put("OTP", "");
        return status(0, "Customer Verified Successfully");
    }

    /** Registers a sender; it is verified by OTP when the portal asks for one (ENROLLOTP 1). */
    private static JSONObject enroll(String request) throws JSONException {
        JSONArray customers = data.getJSONArray("customers");
        if (find(customers, "CMNO", field(request, "CMNO")) != null) {
            return status(1, "Customer Already Registered");
        }
        int number = 0;
        for (int i = 0; i < customers.length(); i++) {
            number = Math.max(number, customers.getJSONObject(i).getInt("CNO"));
        }
        boolean otp = data.getJSONObject("dmr").getInt("ENROLLOTP") == 1;
        customers.put(new JSONObject()
                .put("CNO", number + 1)
                .put("CMNO", field(request, "CMNO"))
                .put("CNM", field(request, "FNAME") + " " + field(request, "LNAME"))
                .put("ADDRESS", field(request, "ADDR1") + ", " + field(request, "ADDR2") + ", " + field(request, "ADDR3"))
                .put("PINCODE", field(request, "PINCODE"))
                .put("CITY", field(request, "CITY"))
                .put("STATE", field(request, "STATE"))
                .put("LIMIT", data.getJSONObject("dmr").getDouble("LIMIT"))
                .put("VERIFIED", !otp)
                .put("OTP", otp ? otp() : "")
                .put("RECP", new JSONArray()));
        return status(0, otp ? "OTP Sent To " + field(request, "CMNO") : "Customer Registered Successfully")
                .put("OTPREQ", otp ? 1 : 0);
    }

    /** Appends a beneficiary to a sender's list, under the sender's next number. */
    private static JSONObject addRecipient(JSONObject customer, String request) throws JSONException {
        if (customer == null) {
            return status(1, "Customer Not Registered");
        }
        JSONArray list = customer.getJSONArray("RECP");
        int number = 0;
        for (int i = 0; i < list.length(); i++) {
            number = Math.max(number, list.getJSONObject(i).getInt("RNO"));
        }
        JSONObject recipient = new JSONObject().put("RNO", String.valueOf(number + 1))
                .put("RID", "B" + customer.getInt("CNO") + "-" + (number + 1)).put("ASTATUS", 1);
        for (String key : new String[]{"RNM", "RMNO", "RBNM", "RIFSC", "RACNO"}) {
            recipient.put(key, field(request, key));
        }
        list.put(recipient);
        return status(0, "Beneficiary Added Successfully");
    }

    /** A beneficiary's deletion: asked for, its OTP sent (again), then confirmed by that OTP. */
    private static JSONObject deleteRecipient(String method, JSONObject customer, String reference, String otp)
            throws JSONException {
        JSONArray list = customer == null ? new JSONArray() : customer.getJSONArray("RECP");
        for (int i = 0; i < list.length(); i++) {
            JSONObject recipient = list.getJSONObject(i);
            if (!recipient.getString("RID").equals(reference)) {
                continue;
            }
            if (method.equals("NTD_SubmitDBOTP")) {
                if (otp.isEmpty() || !otp.equals(recipient.optString("DELOTP"))) {
                    return status(1, "Invalid OTP");
                }
                list.remove(i);
                return new JSONObject().put("STCODE", 0).put("STMSG", recipients(customer));
            }
            if (recipient.optString("DELOTP").isEmpty()) {
                recipient.put("DELOTP", otp());
            }
            return status(0, "OTP Sent To " + customer.getString("CMNO"))
                    .put("REFNO", reference).put("OTP", recipient.getString("DELOTP"));
        }
        return status(1, "Beneficiary Not Found");
    }

    /**
     * The charge of a transfer (mode 1 IMPS, 2 NEFT), or the transfer itself: it takes the amount and
     * the charge from the member's DMR wallet (the main one without it), gives back the member's
     * commission on the charge, and lowers the sender's limit.
     */
    private static JSONObject transfer(JSONObject member, String request, boolean send) throws JSONException {
        JSONObject dmr = data.getJSONObject("dmr");
        JSONObject customer = find(data.getJSONArray("customers"), "CNO", field(request, "CNO"));
        JSONObject recipient = customer == null ? null : find(customer.getJSONArray("RECP"), "RID", field(request, "RID"));
        String mode = "1".equals(field(request, "MODE")) ? "IMPS" : "NEFT";
        double amount;
        try {
            amount = Double.parseDouble(field(request, "AMOUNT"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (recipient == null) {
            return status(1, "Beneficiary Not Found");
        }
        if (dmr.getInt(mode) != 1) {
            return status(1, mode + " Service Not Available");
        }
        if (amount <= 0) {
            return status(1, "Invalid Amount");
        }
        if (amount > customer.getDouble("LIMIT")) {
            return status(1, "Amount Exceeds The Sender Limit");
        }
        double charge = Math.max(dmr.getDouble("MINCHARGE"), amount * dmr.getDouble(mode + "RATE") / 100);
        if (!send) {
            return status(0, money(charge));
        }
        if (dmr.getInt("LOCATION") == 1 && (field(request, "LAT").isEmpty() || field(request, "LNG").isEmpty())) {
            return status(1, "Location detail not found");
        }
        String wallet = member.getInt("WALLET") == 2 ? "DMRBAL" : "BALANCE";
        if (member.getDouble(wallet) < amount + charge) {
            return status(1, "Insufficient Balance");
        }
        double commission = charge * member.getDouble("COMMISSION") / 100;
        member.put(wallet, member.getDouble(wallet) - amount - charge + commission);
        customer.put("LIMIT", customer.getDouble("LIMIT") - amount);
        record(member, "DMT", "Money transfer (" + mode + ")", recipient.getString("RACNO"), amount);
        return status(0, "Rs " + money(amount) + " Sent To " + recipient.getString("RNM") + " By " + mode)
                .put("BALANCE", balance(member))
                .put("DISCOUNT", money(commission))
                .put("OS", money(member.getDouble("REFILL") - member.getDouble("RECEIVED") - member.getDouble("DEBIT")))
                .put("LIMIT", money(customer.getDouble("LIMIT")));
    }

    /** A sender's beneficiaries as the app reads them. */
    private static JSONArray recipients(JSONObject customer) throws JSONException {
        JSONArray list = customer.getJSONArray("RECP");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject recipient = list.getJSONObject(i);
            JSONObject row = new JSONObject();
            for (String key : new String[]{"RNO", "RID", "RNM", "RMNO", "RBNM", "RIFSC", "RACNO"}) {
                row.put(key, recipient.getString(key));
            }
            rows.put(row.put("ASTATUS", recipient.getInt("ASTATUS")));
        }
        return rows;
    }

    /** The entry of a list whose field has the value given, or null. */
    private static JSONObject find(JSONArray list, String key, String value) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optString(key).equals(value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static String otp() {
        return String.format(Locale.US, "%06d", ThreadLocalRandom.current().nextInt(1000000));
    }

    /** Keeps the NP session that the reply grants to the member. */
    private static JSONObject npSession(JSONObject member, JSONObject reply) throws JSONException {
        npSessions.put(reply.getString("SESSIONID"), new String[]{reply.getString("ACCESSKEY"), member.getString("MOBILENO")});
        return reply;
    }

    /** The member of an NP session, when the access key is the one granted with it. */
    private static JSONObject npMember(String sessionId, String accessKey) throws JSONException {
        String[] session = npSessions.get(sessionId);
        return session != null && session[0].equals(accessKey) ? member(session[1]) : null;
    }

    /** The NP service's calls (AppService.asmx), made with an NP session's id and access key. */
    private static JSONObject npAnswer(String method, String request) throws JSONException {
        JSONObject member = npMember(field(request, "SSNID"), field(request, "ASKEY"));
        if (member == null) {
            return status(1, "Session expired, please open NP Services again");
        }
        switch (method) {
            case "NPWA_GetAgentBankList":
                // A single bank comes as an object, as the service's XML-to-JSON replies give it
                JSONArray banks = member.optJSONArray("NPBANKS");
                if (banks == null || banks.length() == 0) {
                    return status(1, "No bank account is registered for settlement");
                }
                return new JSONObject().put("STCODE", 0).put("STMSG", banks.length() == 1 ? banks.get(0) : banks);
            case "NPWA_IPCCBillRequest":
            case "NPWA_IPCCBillPayment":
                return cardBill(member, request, method.equals("NPWA_IPCCBillPayment"));
            case "NPWA_AEPSReport":
                return report(rowsWith(rowsOf("transactions", member), "TYPE",
                        field(request, "RPTTYPE").toUpperCase(Locale.US)), "No transaction found");
            case "NPWA_IPCCReport":
            case "NPWA_UtilityReport":
                return report(rowsWith(rowsOf("transactions", member), "TYPE", "CCBILL"), "No bill found");
            default:
                return null;
        }
    }

    /** A credit-card bill: the request names the card; the payment also takes the amount from the main balance. */
    private static JSONObject cardBill(JSONObject member, String request, boolean pay) throws JSONException {
        String card = field(request, "CCN");
        String network = card.matches("\\d{15,16}") ? data.getJSONObject("cardNetworks").optString(card.substring(0, 1)) : "";
        double amount = number(field(request, "AMT"));
        if (network.isEmpty()) {
            return status(1, "Invalid card number");
        } else if (!field(request, "CMOBNO").matches("\\d{10}")) {
            return status(1, "Invalid mobile number");
        } else if (amount <= 0) {
            return status(1, "Invalid amount");
        }
        String info = network + " card ending " + card.substring(card.length() - 4);
        if (!pay) {
            return status(0, info);
        } else if (amount > member.getDouble("BALANCE")) {
            return status(1, "Insufficient balance");
        }
        member.put("BALANCE", member.getDouble("BALANCE") - amount);
        record(member, "CCBILL", network + " card bill", "XXXXXXXXXXXX" + card.substring(card.length() - 4), amount)
                .put("CCNM", field(request, "CCNM"));
        return status(0, "Bill of Rs " + money(amount) + " paid to " + info);
    }

    /**
     * The NP AEPS settlement (AEPS1Service.ashx): the body is the Base64 JSON CData; Method 8 gives
     * the charge and 9 settles. The reply is {"Success": ..., "Error": ...}, the other one null.
     */
    private static void settlement(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher method = Pattern.compile("Method=(\\d+)").matcher(String.valueOf(exchange.getRequestURI().getRawQuery()));
        String reply;
        try {
            JSONObject request = new JSONObject(new String(Base64.getMimeDecoder().decode(body.trim()), StandardCharsets.UTF_8));
            synchronized (PortalServer.class) {
                reply = settle(method.find() ? method.group(1) : "", request).toString();
            }
        } catch (Exception e) {
            reply = "{\"Success\":null,\"Error\":\"Invalid request\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject settle(String method, JSONObject request) throws JSONException {
        JSONObject member = npMember(request.optString("SSNID"), request.optString("ASKEY"));
        if (member == null) {
            return settled(null, "Session expired, please open NP Services again");
        }
        JSONArray banks = member.optJSONArray("NPBANKS");
        JSONObject bank = null;
        for (int i = 0; banks != null && i < banks.length(); i++) {
            if (banks.getJSONObject(i).getInt("BKID") == request.optInt("BKID")) {
                bank = banks.getJSONObject(i);
            }
        }
        JSONObject charges = data.getJSONObject("npCharges");
        double amount = number(request.optString("SAMT"));
        if (bank == null) {
            return settled(null, "Select a registered bank");
        } else if (!charges.has(request.optString("TRMD"))) {
            return settled(null, "Select a transfer mode");
        } else if (amount <= 0) {
            return settled(null, "Enter a valid amount");
        }
        double charge = charges.getDouble(request.optString("TRMD"));
        if (amount + charge > member.getDouble("AEPSBAL")) {
            return settled(null, "Insufficient AEPS balance");
        } else if (method.equals("8")) {
            return settled(money(charge), null);
        } else if (!method.equals("9")) {
            return settled(null, "Unknown method");
        }
        member.put("AEPSBAL", member.getDouble("AEPSBAL") - amount - charge);
        record(member, "AEPS", "AEPS settlement", bank.getString("BKNM"), amount);
        return settled("Rs " + money(amount) + " settled to " + bank.getString("BKNM"), null);
    }

    private static JSONObject settled(String success, String error) throws JSONException {
        return new JSONObject().put("Success", success == null ? JSONObject.NULL : success)
                .put("Error", error == null ? JSONObject.NULL : error);
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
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
        for (String key : new String[]{"FNAME", "LNAME", "ADDRESS", "AADHARNO", "PANNO", "PINCODE", "EMAIL"}) {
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
        record(from, "TOPUP", "Topup to " + to.getString("FIRMNAME"), to.getString("MOBILENO"), amount);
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
                request.put("STATUS", "Accepted").put("REMARK", remark);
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
                record(member, "TOPUP", "Online topup", order.getString("ORDID"), order.getDouble("AMOUNT"));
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

    private static JSONArray concat(JSONArray first, JSONArray second) {
        for (int i = 0; i < second.length(); i++) {
            first.put(second.opt(i));
        }
        return first;
    }

    /** A report's rows, or the message given when there are none. */
    private static JSONObject report(JSONArray rows, String none) throws JSONException {
        return rows.length() == 0 ? status(1, none) : new JSONObject().put("STCODE", 0).put("STMSG", rows);
    }

    /** Records a transaction that the member made through the portal, for its reports. */
    private static JSONObject record(JSONObject member, String type, String service, String customerNo, double amount)
            throws JSONException {
        JSONArray transactions = data.getJSONArray("transactions");
        JSONObject row = new JSONObject().put("MOBILENO", member.getString("MOBILENO")).put("TYPE", type)
                .put("TRNNO", "T" + (6001 + transactions.length())).put("SERNAME", service).put("CUSTNO", customerNo)
                .put("AMT", money(amount)).put("STATUS", "Success")
                .put("TRNDATE", new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US).format(new Date()));
        transactions.put(row);
        return row;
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
