/*
 * Sends one HTTP request per call on a shared background pool and hands the result back on the
 * main thread. request takes the method at call time, encodes params as a UTF-8 form and, for
 * POST, writes it as the body. It then reads the status, the first value of each header and the
 * body (the error stream for 400 and above). Finally it posts a Runnable to the main Looper that
 * records the status and calls the listener. An instance holds only its method setting and the
 * last delivered status, and several requests may run on one instance at once.
 */
package com.brivania.core.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * HTTP client of the SDK: the request runs off the main thread (HttpURLConnection), the answer comes
 * on the main thread. Params go as a form body (POST).
 */
public class FYVolley {
    /**
     * The only method constant; any other value leaves HttpURLConnection at its default GET, with
     * no body and so no params sent.
     */
    public static final int POST = 1;

    /**
     * success: the server answered 2xx; data: the body ("" when there is none); headers: the
     * answer's headers (first value of each).
     */
    public interface FYVolleyResponse {
        void onResponse(boolean success, String data, Map<String, String> headers);
    }

    /**
     * A cached pool gives each concurrent request a thread and reuses idle ones; daemon threads do
     * not keep the JVM alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "FYVolley");
            t.setDaemon(true);
            return t;
        }
    });

    private int httpMethod = POST;
    /**
     * Written on the main thread when an answer is delivered; with several requests in flight it
     * holds the one delivered last.
     */
    private volatile int statusCode;

    public void setHttpMethod(int httpMethod) {
        this.httpMethod = httpMethod;
    }

    /**
     * The HTTP status of the last answer this client delivered (0: no answer, e.g. no connection).
     */
    public int getStatusCode() {
        return statusCode;
    }

    public void request(final String url, final Map params, final FYVolleyResponse response) {
        // Taken now, so a setHttpMethod call after request does not change this queued request.
        final int method = httpMethod;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Stays 0 when the failure comes before getResponseCode, e.g. a bad URL or no
                // connection; the listener then gets success false.
                int code = 0;
                String body = "";
                final Map<String, String> headers = new HashMap<>();
                try {
                    String form = encode(params);
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    if (method == POST) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        // The header matches encode's output: URL-encoded pairs in UTF-8.
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(form.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    code = connection.getResponseCode();
                    // The status line comes under a null key and is skipped; only the first value
                    // of a repeated header is kept.
                    for (Map.Entry<String, List<String>> e : connection.getHeaderFields().entrySet()) {
                        if (e.getKey() != null && !e.getValue().isEmpty()) {
                            headers.put(e.getKey(), e.getValue().get(0));
                        }
                    }
                    // For 400 and above the body comes from getErrorStream, which may be null;
                    // then data stays "".
                    InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    if (in != null) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        try (InputStream stream = in) {
                            byte[] buffer = new byte[4096];
                            // read returns -1 at end of stream, which ends the loop.
                            for (int n; (n = stream.read(buffer)) > 0; ) {
                                bytes.write(buffer, 0, n);
                            }
                        }
                        body = bytes.toString("UTF-8");
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    // The exception's text becomes data; code keeps whatever status was already
                    // read, so success follows that status.
                    body = String.valueOf(e);
                }
                final int status = code;
                final String data = body;
                // The headers map, filled on the worker thread, is read only by this main-thread
                // Runnable, which is posted after the worker has finished with it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        statusCode = status;
                        if (response != null) {
                            // Success covers 200 to 299; a 3xx that is not followed, or any 4xx or
                            // 5xx, reports false with the body still given.
                            response.onResponse(status >= 200 && status < 300, data, headers);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the form in the map's iteration order, e.g. {a="x y", b=null} gives "a=x+y&b=", since
     * URLEncoder writes a space as "+" and a null value is sent as empty.
     */
    private static String encode(Map params) throws Exception {
        StringBuilder sb = new StringBuilder();
        // With no params a POST still goes out, with an empty body.
        if (params == null) return "";
        for (Object entry : params.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
        }
        return sb.toString();
    }
}
