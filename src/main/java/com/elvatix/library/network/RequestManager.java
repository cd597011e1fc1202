/*
 * Runs GET requests one at a time on a single worker thread owned by the singleton, and calls the
 * listener on that thread. Each request opens a connection with 10-second connect and read
 * timeouts. A status outside 200–299 goes to onError. Otherwise the whole body is read and decoded
 * as UTF-8 for onResponse. Any exception along the way is wrapped in a VolleyError for onError.
 */
package com.elvatix.library.network;

import com.elvatix.library.network.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求：GET 请求在工作线程执行，结果在该线程回调
 */
public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();
    /**
     * A single thread, so a slow request delays every request queued behind it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * GETs the url; a 2xx answer's body goes to onResponse, anything else to onError.
     */
    public void request(final String url, final ResponseListener<String> listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    int code = conn.getResponseCode();
                    // Integer division keeps the hundreds digit: 204 / 100 = 2 passes, while 304 /
                    // 100 = 3 goes to onError.
                    if (code / 100 != 2) {
                        listener.onError(new VolleyError("HTTP " + code));
                        return;
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buf = new byte[4096];
                        // Stops when read returns -1 at the end of the stream.
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    }
                    listener.onResponse(new String(out.toByteArray(), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    listener.onError(new VolleyError(e));
                } finally {
                    if (conn != null) {
                        // Runs on success, on an error status and on exceptions alike, so the
                        // connection is always released.
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
