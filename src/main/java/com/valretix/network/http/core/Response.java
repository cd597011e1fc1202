package com.valretix.network.http.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * The server's answer: status code and body, read from an open connection.
 */
public class Response {

    private final HttpURLConnection connection;
    private final int code;
    private InputStream stream;
    private boolean closed;

    public Response(HttpURLConnection connection) throws IOException {
        this.connection = connection;
        this.code = connection.getResponseCode();
    }

    public int getCode() {
        return code;
    }

    /**
     * Body length from Content-Length, or -1 when unknown.
     */
    public int getContentLength() {
        return connection.getContentLength();
    }

    /**
     * The body stream. Throws for a status of 400 or more, so an error page is never taken for
     * content.
     */
    public synchronized InputStream toStream() throws IOException {
        if (stream == null) {
            stream = connection.getInputStream();
        }
        return stream;
    }

    /**
     * Reads the whole body as UTF-8 and closes the response. Returns the error body for a status
     * of 400 or more, and null when nothing can be read.
     */
    public String getBody() {
        try {
            InputStream in = code >= 400 ? connection.getErrorStream() : toStream();
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return null;
        } finally {
            close();
        }
    }

    /**
     * Releases the connection. Safe to call more than once.
     */
    public synchronized void close() {
        if (closed) {
            return;
        }
        closed = true;
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
        connection.disconnect();
    }
}
