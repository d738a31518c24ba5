/*
 * Stand-in for the shop's API server (base/Api.java's endpoints; the real server is not
 * available): a small HTTP server on 127.0.0.1. Its state is kept in memory, seeded from
 * stubs/data/seed.json, and every reply is computed from that state and the request. Replies use
 * the envelope {code, msg, data[, total]}, code 1 meaning success.
 * Start: mvn -q exec:java -Dexec.mainClass=shopapi.ApiServer [-Dexec.args=PORT]
 */
package shopapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {
    /** The part of the address in front of each endpoint, as in Api's BASE_URL. */
    static final String PREFIX = "/index.php/";
    static final String FILES = "files/";

    public interface Route {
        JsonObject handle(Call call) throws Exception;
    }

    private final Map<String, Route> routes = new HashMap<>();
    /** Uploaded files, served at files/NAME beside the seed's pictures. */
    private final Map<String, byte[]> files = new HashMap<>();
    private final HttpServer http;
    private Db db = Db.seed();

    public ApiServer(int port) throws IOException {
        Messages.register(this);
        Accounts.register(this);
        Catalogue.register(this);
        Carts.register(this);
        Orders.register(this);
        Coupons.register(this);
        Points.register(this);
        Partners.register(this);
        Withdrawals.register(this);
        Addresses.register(this);
        Uploads.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    public ApiServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The base address that Api's calls go to: set it as the system property api.base. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
    }

    /** Back to the seeded state. */
    public synchronized void reset() {
        db = Db.seed();
        files.clear();
    }

    public synchronized Db db() {
        return db;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        path = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path.substring(1);
        byte[] reply;
        int status = 200;
        String type = "application/json; charset=utf-8";
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + PREFIX;
        synchronized (this) {
            Route route = routes.get(path);
            if (path.startsWith(FILES)) {
                byte[] file = file(path.substring(FILES.length()));
                status = file == null ? 404 : 200;
                reply = file == null ? new byte[0] : file;
                type = "image/png";
            } else if (route == null) {
                status = 404;
                reply = Call.fail("no such endpoint: " + path).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                try {
                    Call call = new Call(db, exchange.getRequestHeaders().getFirst("Content-Type"),
                            readAll(exchange.getRequestBody()), files);
                    reply = absolute(route.handle(call).deepCopy(), base).toString().getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    status = 500;
                    reply = Call.fail(String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private byte[] file(String name) throws IOException {
        if (files.containsKey(name)) {
            return files.get(name);
        }
        try (InputStream in = ApiServer.class.getResourceAsStream("/" + FILES + name)) {
            return in == null ? null : readAll(in);
        }
    }

    /** Pictures are stored as files/NAME; replies give them as addresses on this server. */
    private static JsonElement absolute(JsonElement element, String base) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(absolute(entry.getValue(), base));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, absolute(array.get(i), base));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().startsWith(FILES)) {
            return new JsonPrimitive(base + element.getAsString());
        }
        return element;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("API replacement at " + server.baseUrl()
                + " (run the app with -Dapi.base=" + server.baseUrl() + ")");
    }
}
