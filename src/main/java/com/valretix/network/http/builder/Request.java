/*
 * Describes one HTTP call built with Builder and runs it over HttpURLConnection on a shared pool.
 * send() hands the work to the pool, where execute() opens the connection, copies the headers,
 * writes any JSON body and wraps the connection in a Response. From then on the Response owns the
 * connection, and send() closes it after the callback.
 */
package com.valretix.network.http.builder;

import com.valretix.network.http.core.Response;
import com.valretix.network.http.core.call.Callback;
import com.valretix.network.http.core.connection.Connection;
import com.valretix.network.http.core.io.JsonContent;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An HTTP request, sent on a shared background thread pool.
 */
public class Request {

    /**
     * Cached pool: threads are made as needed and reused, and as daemons they do not keep the
     * process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "valretix-http");
        t.setDaemon(true);
        return t;
    });

    private final String url;
    private final Connection.Method method;
    private final Headers headers;
    private final JsonContent content;

    private Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers;
        this.content = builder.content;
    }

    /**
     * Sends the request asynchronously. The callback runs on a pool thread; the response is
     * closed after onResponse returns.
     */
    public void send(final Callback callback) {
        // Any exception from execute(), such as an I/O error, goes to onFailure, and then no
        // Response exists to close.
        EXECUTOR.execute(() -> {
            Response response;
            try {
                response = execute();
            } catch (Exception e) {
                callback.onFailure(e);
                return;
            }
            try {
                callback.onResponse(response);
            } finally {
                response.close();
            }
        });
    }

    private Response execute() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method.name());
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.toMap().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        try {
            if (content != null) {
                byte[] body = content.getBytes();
                conn.setDoOutput(true);
                // Set after the custom headers, so it overrides any Content-Type given in Headers.
                conn.setRequestProperty("Content-Type", content.getContentType());
                // The body length is known up front, so it streams with that Content-Length
                // instead of being buffered by the connection.
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            // Response's constructor reads the status code, which makes the connection send the
            // request if it has not yet.
            return new Response(conn);
        } catch (Exception e) {
            // A failure before a Response exists releases the connection here, since nothing else
            // holds it.
            conn.disconnect();
            throw e;
        }
    }

    public static class Builder {

        private String url;
        private Connection.Method method = Connection.Method.GET;
        private Headers headers;
        private JsonContent content;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(Connection.Method method) {
            this.method = method;
            return this;
        }

        public Builder headers(Headers.Builder headers) {
            // The headers are built at this point, so later changes to the given builder are not
            // seen.
            this.headers = headers.build();
            return this;
        }

        public Builder content(JsonContent content) {
            this.content = content;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
