// Stand-in for the SDK's account and pay server (sdk.vendor.example, api.sdkhost.example,
// platform.example), a sign-in and billing service that can't be had here. Plain stand-in:
// accounts, SMS codes and orders live in memory for the run; an SMS code is printed instead of
// texted; billing answers unpaid unless a test's own call (markPaid) marks an order paid.
// HTTPS on port 443 of the address that the hosts file gives sdk.vendor.example (127.0.0.1), with
// the build's key store target/stub.p12; the code's host names reach it through -Djdk.net.hosts.file. app/merge/checkApp is not served (404).
package sdkserver;

import com.caltero.sdk.abcd.Base64Codec;
import com.caltero.sdk.abcd.CryptoUtils;
import com.caltero.sdk.abcd.SystemUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkServer {

    static class Account {
        String userId, phone, pwd, token, pi, userType = "0";
        long regisTime = System.currentTimeMillis();
        int paidAmount, paidCount, roleLevel;
        double packet;
        List<String> taken = new ArrayList<String>();
        JSONArray records = new JSONArray();
    }

    static HttpsServer server;
    static String appKey;
    static final Random random = new Random();
    static final Map<String, Account> accounts = new LinkedHashMap<String, Account>(); // userId -> account
    static final Map<String, String> codes = new HashMap<String, String>(); // phone -> last SMS code
    static final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>(); // outChannelNo -> order
    static final List<String> paid = new ArrayList<String>(); // outChannelNo of paid orders
    /** Requests that arrived: {path, body}; a body sent in the path is the decoded path segment. */
    public static final List<String[]> requests = new CopyOnWriteArrayList<String[]>();

    public static HttpsServer start() throws Exception {
        return start("target/stub.p12");
    }

    public static synchronized HttpsServer start(String keyStorePath) throws Exception {
        if (server != null) return server;
        Properties config = new Properties();
        InputStream in = new FileInputStream("src/main/assets/bz_config.properties");
        config.load(in);
        in.close();
        appKey = config.getProperty("BZ_APPKEY", "").trim();
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        in = new FileInputStream(keyStorePath);
        ks.load(in, pass);
        in.close();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("sdk.vendor.example"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        server.createContext("/", SdkServer::handle);
        server.start();
        return server;
    }

    /** Marks an order paid, by the server's order number (outChannelNo) or the game's outTradeNo. */
    public static synchronized boolean markPaid(String orderNo) {
        for (Map.Entry<String, JSONObject> e : orders.entrySet()) {
            JSONObject order = e.getValue();
            if (orderNo.equals(e.getKey()) || orderNo.equals(order.optString("outTradeNo"))) {
                if (!paid.contains(e.getKey())) {
                    paid.add(e.getKey());
                    Account a = accounts.get(order.optString("gameUserId"));
                    if (a != null) {
                        a.paidAmount += new BigDecimal(order.optString("amount")).intValue();
                        a.paidCount++;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /** The last SMS code sent to this phone. */
    public static synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    static synchronized void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/api/", "");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String seg = path.substring(path.lastIndexOf('/') + 1);
            if (body.isEmpty() && (path.startsWith("app/napp/") || path.startsWith("app/merge/")))
                body = Base64Codec.decode(seg);
            requests.add(new String[]{path, body});
            JSONObject req = body.startsWith("{") ? new JSONObject(body) : new JSONObject();
            JSONObject ans = new JSONObject();
            Account a;
            if (path.startsWith("app/game/v2/user/quickregist")) {
                String password = UUID.randomUUID().toString().substring(0, 8);
                a = newAccount(null, SystemUtils.md5Hex(password));
                ans.put("code", "0").put("data", new JSONObject().put("userId", a.userId).put("password", password));
            } else if (path.startsWith("app/game/v2/user/sendSMS")) {
                String phone = req.optString("phone"), type = req.optString("type");
                a = find(phone);
                if ("3".equals(type) && a != null) fail(ans, "该手机号已注册");
                else if ("1".equals(type) && a == null) fail(ans, "该手机号未注册");
                else if ("2".equals(type) && user(req) == null) fail(ans, "登录已失效,请重新登录");
                else if ("2".equals(type) && a != null) fail(ans, "该手机号已绑定");
                else {
                    String code = String.format("%06d", random.nextInt(1000000));
                    codes.put(phone, code);
                    System.out.println("SdkServer SMS to " + phone + ": " + code);
                    ans.put("code", "0");
                }
            } else if (path.startsWith("app/game/v2/user/registPhone")) {
                String phone = req.optString("phone");
                if (!codeOk(req)) fail(ans, "验证码错误");
                else if (find(phone) != null) fail(ans, "该手机号已注册");
                else ans.put("code", "0").put("data", new JSONObject().put("userId", newAccount(phone, req.optString("pwd")).userId));
            } else if (path.startsWith("app/game/v2/user/login")) {
                a = find(req.optString("username"));
                if (a == null) fail(ans, "账号不存在");
                else if (!a.pwd.equals(req.optString("password"))) fail(ans, "密码错误");
                else {
                    a.token = UUID.randomUUID().toString().replace("-", "");
                    ans.put("code", "0").put("data", new JSONObject().put("userId", a.userId).put("token", a.token)
                            .put("pi", a.pi == null ? JSONObject.NULL : a.pi).put("status", a.pi == null ? "4" : "0")
                            .put("userType", a.userType).put("sumAmount", a.paidAmount).put("phoneStatus", a.phone != null)
                            .put("openid", "").put("packetStatus", true));
                }
            } else if (path.startsWith("app/game/v2/user/updatePwd")) {
                a = find(req.optString("phone"));
                if (!codeOk(req)) fail(ans, "验证码错误");
                else if (a == null) fail(ans, "该手机号未注册");
                else {
                    a.pwd = req.optString("pwd");
                    ans.put("code", "0");
                }
            } else if (path.startsWith("app/game/v2/user/bindPhone")) {
                a = user(req);
                if (a == null) fail(ans, "登录已失效,请重新登录");
                else if (!codeOk(req)) fail(ans, "验证码错误");
                else if (find(req.optString("phone")) != null) fail(ans, "该手机号已绑定");
                else {
                    a.phone = req.optString("phone");
                    ans.put("code", "0");
                }
            } else if (path.startsWith("app/napp/realname/")) {
                a = accounts.get(req.optString("gameUseId"));
                int age = age(req.optString("idcard"));
                if (a == null) fail(ans, "用户不存在");
                else if (age < 0 || req.optString("name").trim().isEmpty()) ans.put("code", "0").put("data", new JSONObject().put("status", "2").put("userType", a.userType));
                else {
                    if (a.pi == null) a.pi = UUID.randomUUID().toString().replace("-", "");
                    a.userType = age < 8 ? "8" : age < 16 ? "16" : age < 18 ? "18" : "0";
                    ans.put("code", "0").put("data", new JSONObject().put("status", "0").put("userType", a.userType).put("pi", a.pi));
                }
            } else if (path.startsWith("app/napp/fcm/") || path.startsWith("app/napp/reportLineTime/") || path.startsWith("pulish/event")) {
                ans.put("code", 0);
            } else if (path.startsWith("save/role")) {
                a = accounts.get(req.optString("gameUserId"));
                if (a != null) a.roleLevel = req.optInt("roleLevel");
                ans.put("code", 0);
            } else if (path.startsWith("app/merge/getChannelGameConfig/")) {
                ans.put("code", 0).put("msg", Base64Codec.encode(new JSONObject().put("payRules", "0").put("amount", 0)
                        .put("count", 0).put("day", 0).put("emulator", false).toString()));
            } else if (path.startsWith("app/merge/getChannelUserTrade/")) {
                a = accounts.get(req.optString("gameuserId"));
                if (a == null) ans.put("code", 1).put("msg", "用户不存在");
                else ans.put("code", 0).put("msg", Base64Codec.encode(new JSONObject().put("amount", a.paidAmount)
                        .put("count", a.paidCount).put("regisTime", a.regisTime).toString()));
            } else if (path.startsWith("pay/transfer")) {
                if (!signed(req)) ans.put("returnCode", "1").put("returnMsg", "签名错误");
                else {
                    String no = "SO" + (1000001 + orders.size());
                    orders.put(no, req);
                    ans.put("returnCode", "0").put("outChannelNo", no).put("payUrl", "https://platform.example/api/pay/page/" + no);
                }
            } else if (path.startsWith("pay/query")) {
                JSONObject order = orders.get(req.optString("outTradeNo"));
                if (!signed(req)) ans.put("returnCode", "1").put("returnMsg", "签名错误");
                else if (order == null) ans.put("returnCode", "1").put("returnMsg", "订单不存在");
                else ans.put("returnCode", "0").put("outTradeNo", req.optString("outTradeNo")).put("status", paid.contains(req.optString("outTradeNo")) ? "02" : "01");
            } else if (path.startsWith("channel/login/")) {
                a = null;
                for (Account b : accounts.values())
                    if (b.token != null && b.token.equals(req.optString("token"))) a = b;
                if (a == null) ans.put("resultCode", "1").put("returnCode", "1").put("returnMsg", "登录已失效,请重新登录");
                else ans.put("resultCode", "0").put("returnCode", "0").put("result", a.userId).put("realNameStatus", a.pi == null ? "01" : "02")
                        .put("pi", a.pi == null ? JSONObject.NULL : a.pi).put("sumAmount", a.paidAmount).put("userType", a.userType);
            } else if (path.startsWith("app/game/packet/")) {
                a = user(req);
                if (a == null) fail(ans, "登录已失效,请重新登录");
                else if (path.startsWith("app/game/packet/getPacketRedData")) {
                    JSONArray level = new JSONArray().put(packet(a, "1").put("ruleLeavel", 1));
                    JSONArray amount = new JSONArray().put(packet(a, "2").put("ruleAmount", 6));
                    ans.put("code", "0").put("msg", CryptoUtils.encrypt(new JSONObject().put("lavelDetailList", level)
                            .put("amountDetailList", amount).put("friendDetailList", new JSONArray()).put("redPacketVO", new JSONObject())
                            .put("redPacketRoleVO", new JSONObject().put("amount", a.packet).put("rechargeAmount", a.paidAmount)).toString()));
                } else if (path.startsWith("app/game/packet/getPacketRed")) {
                    String id = req.optString("packDetailId");
                    boolean due = "1".equals(id) ? a.roleLevel >= 1 : "2".equals(id) && a.paidAmount >= 6;
                    if (!due || a.taken.contains(id)) fail(ans, "不满足领取条件");
                    else {
                        a.taken.add(id);
                        a.packet += 1;
                        a.records.put(new JSONObject().put("amount", 1).put("recordStatus", "02").put("recordType", "1").put("createTime", System.currentTimeMillis()));
                        ans.put("code", "0").put("data", 1);
                    }
                } else if (path.startsWith("app/game/packet/withdraw")) {
                    int amount = req.optInt("amount");
                    if (amount <= 0 || amount > a.packet) fail(ans, "余额不足");
                    else {
                        a.packet -= amount;
                        a.records.put(new JSONObject().put("amount", amount).put("recordStatus", "02").put("recordType", "2").put("createTime", System.currentTimeMillis()));
                        ans.put("code", "0");
                    }
                } else if (path.startsWith("app/game/packet/listredcord")) {
                    ans.put("code", "0").put("msg", Base64Codec.encode(a.records.toString()));
                } else ans = null;
            } else ans = null;
            if (ans == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                byte[] out = ans.toString().getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        }
        ex.close();
    }

    static void fail(JSONObject ans, String msg) throws Exception {
        ans.put("code", "1").put("msg", msg);
    }

    static Account newAccount(String phone, String pwd) {
        Account a = new Account();
        a.userId = String.valueOf(100001 + accounts.size());
        a.phone = phone;
        a.pwd = pwd;
        accounts.put(a.userId, a);
        return a;
    }

    /** The account by user id or by phone. */
    static Account find(String name) {
        for (Account a : accounts.values())
            if (a.userId.equals(name) || name.equals(a.phone)) return a;
        return null;
    }

    /** The signed-in account: gameuserid (or gameUserId) with the token it was given. */
    static Account user(JSONObject req) {
        Account a = accounts.get(req.optString("gameuserid", req.optString("gameUserId")));
        return a != null && a.token != null && a.token.equals(req.optString("token")) ? a : null;
    }

    static boolean codeOk(JSONObject req) {
        String code = codes.get(req.optString("phone"));
        return code != null && code.equals(req.optString("code"));
    }

    static JSONObject packet(Account a, String id) throws Exception {
        return new JSONObject().put("id", Integer.parseInt(id)).put("amount", 1).put("status", a.taken.contains(id) ? 1 : 0);
    }

    /** Checks the sign as the client makes it: SystemUtils.buildSignString with the app key, md5, upper case. */
    static boolean signed(JSONObject req) throws Exception {
        Map<String, Object> map = new HashMap<String, Object>();
        for (Iterator<String> it = req.keys(); it.hasNext(); ) {
            String k = it.next();
            Object v = req.get(k);
            if (v != JSONObject.NULL) map.put(k, "amount".equals(k) ? new BigDecimal(v.toString()).setScale(2) : v.toString());
        }
        return SystemUtils.md5Hex(SystemUtils.buildSignString(map, appKey)).toUpperCase().equals(req.optString("sign"));
    }

    /** Age from a well-formed ID card number (18 digits with check digit, or 15 digits), else -1. */
    static int age(String id) {
        try {
            String birth;
            if (id.matches("\\d{17}[\\dX]")) {
                int sum = 0;
                int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
                for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
                if ("10X98765432".charAt(sum % 11) != id.charAt(17)) return -1;
                birth = id.substring(6, 14);
            } else if (id.matches("\\d{15}")) {
                birth = "19" + id.substring(6, 12);
            } else return -1;
            LocalDate date = LocalDate.parse(birth, DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return date.isAfter(LocalDate.now()) ? -1 : Period.between(date, LocalDate.now()).getYears();
        } catch (Exception e) {
            return -1;
        }
    }
}
