/*
 * Stand-in servers, on 127.0.0.1 only (the hosts file points the code's names here):
 * - the game's lottery server, https://app.lottery-api.example:9448/bbxzAct/...: egg and wheel
 *   exchanges answer the prize code put in for the posted imsi (once), else 0; redeem codes answer
 *   from the table of codes put in: fresh 1 (then used), used 0, unknown -1, or the error page
 *   put in, as a failing server does;
 * - 360's user-info server, https://openapi.360.cn/user/me.json: the id of the access token
 *   (the same token always the same id), or an error without id when the token is missing.
 * Started lazily inside the Robolectric run, so TLS uses the provider Robolectric installs.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class StandInServers {
    /** imsi to the prize code of its next egg or wheel exchange */
    public static final Map<String, String> prizes = new ConcurrentHashMap<String, String>();
    /** redeem code to {props json, note}; the code is removed once used */
    public static final Map<String, String[]> freshCodes = new ConcurrentHashMap<String, String[]>();
    private static final Set<String> usedCodes = ConcurrentHashMap.newKeySet();
    /** the form of the last lottery request */
    public static volatile Map<String, String> lastForm;
    /** when set, redeem requests get this page instead of an answer */
    public static volatile String errorPage;
    private static HttpsServer lottery;
    private static HttpsServer userInfo;

    public static synchronized void startLottery() throws Exception {
        if (lottery != null) {
            return;
        }
        lottery = HttpsServer.create(new InetSocketAddress("127.0.0.1", 9448), 0);
        lottery.setHttpsConfigurator(tls());
        lottery.createContext("/bbxzAct/eggs/isExchange.php", StandInServers::prize);
        lottery.createContext("/bbxzAct/award/isExchange.php", StandInServers::prize);
        lottery.createContext("/bbxzAct/Exchange/isExchange.php", StandInServers::redeem);
        lottery.start();
    }

    public static synchronized void stopLottery() {
        if (lottery != null) {
            lottery.stop(0);
            lottery = null;
        }
    }

    public static synchronized void startUserInfo() throws Exception {
        if (userInfo != null) {
            return;
        }
        userInfo = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        userInfo.setHttpsConfigurator(tls());
        userInfo.createContext("/user/me.json", exchange -> {
            String token = fields(exchange.getRequestURI().getRawQuery()).get("access_token");
            respond(exchange, token == null || token.isEmpty()
                    ? "{\"error\":\"missing access_token\"}"
                    : "{\"id\":\"" + (token.hashCode() & 0x7fffffffL) + "\"}");
        });
        userInfo.start();
    }

    private static HttpsConfigurator tls() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        return new HttpsConfigurator(tls);
    }

    private static void prize(HttpExchange exchange) throws IOException {
        String code = prizes.remove(String.valueOf(form(exchange).get("imsi")));
        respond(exchange, code == null ? "0" : code);
    }

    private static void redeem(HttpExchange exchange) throws IOException {
        String code = String.valueOf(form(exchange).get("awardCode"));
        if (errorPage != null) {
            respond(exchange, errorPage);
            return;
        }
        String[] fresh = freshCodes.remove(code);
        JSONObject answer = new JSONObject();
        try {
            if (fresh != null) {
                usedCodes.add(code);
                answer.put("status", 1).put("type", fresh[0]).put("number", 1).put("note", fresh[1]);
            } else {
                answer.put("status", usedCodes.contains(code) ? 0 : -1).put("number", 0);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        respond(exchange, answer.toString());
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        lastForm = fields(body.toString("UTF-8"));
        return lastForm;
    }

    private static Map<String, String> fields(String encoded) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static void respond(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
