/*
 * STAND-IN: the SDK maker's backend (account platform, ad report, game report, anti-addiction
 * and privacy servers) is not rebuilt. This is one small plain HTTP server on 127.0.0.1 that
 * answers each endpoint the SDK calls with JSON computed from the request, and keeps every
 * request it got so a run or a test can show them. The manifest's dev URL overrides point at it.
 * Each module's endpoints are in a file of its own beside this one.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubBackend {
    /** The port the manifest's URL overrides name. */
    public static final int PORT = 47800;

    /** One endpoint: answers the request's params (query, form or JSON body, merged). */
    public interface Route {
        JSONObject answer(Map<String, String> params) throws Exception;
    }

    /** A request as it was received. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    /** The apps this backend knows: app id -> app key (the shipped manifest's app). */
    static final Map<String, String> APP_KEYS = Map.of("10001", "demo_app_key_123");

    static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static final List<Request> RECEIVED = new ArrayList<>();
    private static HttpServer server;

    static {
        AdReportRoutes.register(ROUTES);
        GameReportRoutes.register(ROUTES);
        PrivacyRoutes.register(ROUTES);
        AntiAddictionRoutes.register(ROUTES);
        PlatformRoutes.register(ROUTES);
        UserCenterRoutes.register(ROUTES);
    }

    private StubBackend() {
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        // the port may still be held by another run on this machine: wait for it (3 minutes at most)
        for (int tries = 0; server == null; tries++) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            } catch (java.net.BindException e) {
                if (tries == 180) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
        server.createContext("/", StubBackend::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Every request received on this path, oldest first. */
    public static List<Request> received(String path) {
        List<Request> list = new ArrayList<>();
        synchronized (RECEIVED) {
            for (Request request : RECEIVED) {
                if (request.path.equals(path)) {
                    list.add(request);
                }
            }
        }
        return list;
    }

    /** Forgets the requests received so far. */
    public static void clearReceived() {
        synchronized (RECEIVED) {
            RECEIVED.clear();
        }
    }

    private static void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String body = readAll(exchange.getRequestBody()).trim();
        if (body.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(body);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, String.valueOf(json.get(key)));
                }
            } catch (Exception e) {
                params.put("_body", body);
            }
        } else {
            parseForm(body, params);
        }
        synchronized (RECEIVED) {
            RECEIVED.add(new Request(path, params));
        }
        Route route = ROUTES.get(path);
        int code = 200;
        String answer;
        if (route == null) {
            code = 404;
            answer = "{\"status\":404,\"msg\":\"no such endpoint\"}";
        } else {
            try {
                answer = route.answer(params).toString();
            } catch (Exception e) {
                code = 500;
                answer = "{\"status\":500,\"msg\":\"" + e + "\"}";
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Whether the request carries the SDK's sign: MD5 (hex) of "k1=v1&k2=v2..." sorted by name, then the key. */
    static boolean signed(Map<String, String> params, String key) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!e.getKey().equals("sign")) {
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest((sb + key).getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, md5)).equalsIgnoreCase(String.valueOf(params.get("sign")));
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
