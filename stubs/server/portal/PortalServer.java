/*
 * Stand-in for the recharge portal's server, which can't be had here: a small working replacement on
 * the JDK's HTTP server. One process, state in memory, seeded from seed.json beside this file. It
 * answers App_Start's /Service/App_Start.asmx/Process and the paths of RestService under
 * /Service/App_Service_Security.asmx, /apps-api/electricity.asmx and /apps-api/bbps.asmx.
 *
 * Run alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=portal.PortalServer
 */
package portal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class PortalServer {

    /** The host name the portal's domains validate to: this machine. */
    public static final String HOST = "localhost";
    public static final String SECURITY = "/Service/App_Service_Security.asmx/";

    /** A reply body: a JSON element, or raw bytes with their content type. */
    public interface Api {
        Object call(Call call) throws Exception;
    }

    public static class Raw {
        final String type;
        final byte[] body;

        public Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** One request: its query and form parameters, and the member its access token names. */
    public static class Call {
        public final Map<String, String> params = new HashMap<String, String>();
        public final String path;
        public JsonObject member;

        Call(String path) {
            this.path = path;
        }

        /** The parameter's value, "" when it wasn't sent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }
    }

    private static PortalServer running;

    private final HttpServer http;
    private final Map<String, Api> routes = new HashMap<String, Api>();
    private final Map<String, Boolean> secured = new HashMap<String, Boolean>();
    private JsonObject data;
    private int sequence;

    public PortalServer(int port) throws IOException {
        reset();
        AccountApi.register(this);
        RechargeApi.register(this);
        FundApi.register(this);
        MemberApi.register(this);
        BillApi.register(this);
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** The one server of this process on port 80, started on first use. */
    public static synchronized PortalServer get() throws IOException {
        if (running == null) {
            running = new PortalServer(80);
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        new PortalServer(args.length > 0 ? Integer.parseInt(args[0]) : 80);
        System.out.println("Portal server on port " + (args.length > 0 ? args[0] : "80"));
    }

    /** Puts the state back to the seed data file. */
    public synchronized void reset() throws IOException {
        InputStream in = PortalServer.class.getResourceAsStream("seed.json");
        try {
            data = new JsonParser().parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        } finally {
            in.close();
        }
        sequence = 1000;
    }

    public void stop() {
        http.stop(0);
    }

    /** A path answered without an access token. */
    public void route(String path, Api api) {
        routes.put(path, api);
        secured.put(path, false);
    }

    /** A path whose access token must name the member's latest login. */
    public void secure(String path, Api api) {
        routes.put(path, api);
        secured.put(path, true);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Call call = new Call(path);
        parse(exchange.getRequestURI().getRawQuery(), call.params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        parse(body.toString("UTF-8"), call.params);

        Object reply;
        int code = 200;
        synchronized (this) {
            Api api = routes.get(path);
            if (api == null) {
                code = 404;
                reply = message("0", "No such service: " + path);
            } else if (secured.get(path) && (call.member = memberByToken(exchange.getRequestHeaders().getFirst("access_tkn"))) == null) {
                reply = message("0", "Session expired. Please login again.");
                ((JsonObject) reply).addProperty("IsAppOUT", true);
            } else {
                try {
                    reply = api.call(call);
                } catch (Exception e) {
                    code = 500;
                    reply = message("0", String.valueOf(e));
                }
            }
        }
        Raw raw = reply instanceof Raw ? (Raw) reply
                : new Raw("application/json; charset=utf-8", new Gson().toJson((JsonElement) reply).getBytes("UTF-8"));
        exchange.getResponseHeaders().set("Content-Type", raw.type);
        exchange.sendResponseHeaders(code, raw.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(raw.body);
        out.close();
    }

    private static void parse(String encoded, Map<String, String> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    // ---- state ----

    /** A section of the state, as the data file names it. */
    public synchronized JsonArray list(String section) {
        if (!data.has(section)) {
            data.add(section, new JsonArray());
        }
        return data.getAsJsonArray(section);
    }

    /** The settings object of the state named by key. */
    public synchronized JsonObject object(String key) {
        return data.getAsJsonObject(key);
    }

    /** The first entry of a section whose field equals value, ignoring case; null when none. */
    public synchronized JsonObject find(String section, String field, String value) {
        for (JsonElement e : list(section)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equalsIgnoreCase(value)) {
                return o;
            }
        }
        return null;
    }

    public JsonObject member(String memberId) {
        return find("members", "MemberID", memberId);
    }

    private JsonObject memberByToken(String token) {
        return token == null || token.isEmpty() ? null : find("members", "Token", token);
    }

    /** Issues a new access token to the member; the one it had no longer works. */
    public String issueToken(JsonObject member) {
        String token = UUID.randomUUID().toString().replace("-", "");
        member.addProperty("Token", token);
        return token;
    }

    public synchronized String nextId(String prefix) {
        return prefix + (++sequence);
    }

    public static double balance(JsonObject member) {
        return member.get("Balance").getAsDouble();
    }

    /** Moves the member's balance by amount (negative for a debit) and writes the ledger entry. */
    public synchronized void post(JsonObject member, double amount, String description) {
        double balance = balance(member) + amount;
        member.addProperty("Balance", balance);
        JsonObject entry = new JsonObject();
        entry.addProperty("MemberID", member.get("MemberID").getAsString());
        entry.addProperty("Time", System.currentTimeMillis());
        entry.addProperty("Date", timestamp());
        entry.addProperty("Debit", money(amount < 0 ? -amount : 0));
        entry.addProperty("Credit", money(amount > 0 ? amount : 0));
        entry.addProperty("Balance", money(balance));
        entry.addProperty("Description", description);
        list("ledger").add(entry);
    }

    /** Whether child stands anywhere below parent. */
    public boolean isDownline(JsonObject parent, JsonObject child) {
        for (JsonObject m = child; m != null && m.has("Parent"); ) {
            m = member(m.get("Parent").getAsString());
            if (m == parent) {
                return true;
            }
        }
        return false;
    }

    public static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    public static String timestamp() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(new Date());
    }

    /** The usual { Status, MSG } reply. */
    public static JsonObject message(String status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", status);
        reply.addProperty("MSG", message);
        return reply;
    }
}
