/*
 * Local stand-in for the SDK's own servers: the config server (POST adx/v2/intergration), the ad
 * exchange (POST adx/v2/dsp), the report endpoints (any other path) and the creative-file host
 * (GET files/<name>). Answers come from class-path resources beside this file: the config for ad
 * type 1 from config.json, for any other ad type N from config-N.json; the exchange's ads for ad
 * type 1 from dsp.json, for any other ad type N from dsp-N.json.
 */
package com.valretix.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP server on 127.0.0.1 and a free port that records every request it gets.
 */
public class AdServer {

    private static final String RES = "com/valretix/stubserver/";

    private final HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private static final Pattern AD_TYPE = Pattern.compile("\"adType\":(\\d+)");

    private final Map<Integer, String> configs = new ConcurrentHashMap<>();
    private volatile String config;
    private volatile String dsp;
    private final Map<Integer, String> dsps = new ConcurrentHashMap<>();
    private final AtomicInteger dspRequests = new AtomicInteger();

    private AdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public static AdServer start() throws IOException {
        AdServer s = new AdServer();
        s.server.start();
        return s;
    }

    /** "http://127.0.0.1:PORT/", ending with "/" like the SDK's host constants. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Replaces the answer to adx/v2/intergration for every ad type; null restores the files. */
    public void setConfig(String json) {
        config = json;
    }

    /** Replaces the answer to adx/v2/intergration for one ad type; null restores the default. */
    public void setConfig(int adType, String json) {
        if (json == null) {
            configs.remove(adType);
        } else {
            configs.put(adType, json);
        }
    }

    /**
     * Replaces dsp.json as the answer to adx/v2/dsp; null restores it. In either, "http://HOST/"
     * stands for this server's base url, so the creative urls point here.
     */
    public void setDsp(String json) {
        dsp = json;
    }

    /** Replaces dsp-N.json (dsp.json for type 1) as the answer for one ad type; null restores it. */
    public void setDsp(int adType, String json) {
        if (json == null) {
            dsps.remove(adType);
        } else {
            dsps.put(adType, json);
        }
    }

    /** Requests so far, each "METHOD /path body". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String line = ex.getRequestMethod() + " " + ex.getRequestURI() + (body.isEmpty() ? "" : " " + body);
        requests.add(line);
        System.out.println("[AdServer] " + line);
        try {
            if (path.equals("/adx/v2/intergration")) {
                reply(ex, 200, withHost(forAdType(body, configs, config, "config")));
            } else if (path.equals("/adx/v2/dsp")) {
                reply(ex, 200, numbered(withHost(forAdType(body, dsps, dsp, "dsp"))));
            } else if (path.startsWith("/files/")) {
                sendFile(ex, resource(RES + "files/" + path.substring("/files/".length())));
            } else {
                reply(ex, 200, bytes("{\"ret\":0}"));
            }
        } finally {
            ex.close();
        }
    }

    /**
     * The answer for the request's ad type: set by a test for that type, else for every type, else
     * its file, name.json for type 1 and name-N.json for type N (404 when there is none).
     */
    private byte[] forAdType(String body, Map<Integer, String> perType, String forAll, String name) throws IOException {
        Matcher m = AD_TYPE.matcher(body);
        int adType = m.find() ? Integer.parseInt(m.group(1)) : 1;
        String json = perType.containsKey(adType) ? perType.get(adType) : forAll;
        if (json != null) {
            return bytes(json);
        }
        return resource(RES + name + (adType == 1 ? "" : "-" + adType) + ".json");
    }

    /** "http://HOST/" in an answer stands for this server's base url. */
    private byte[] withHost(byte[] answer) {
        return answer == null ? null : bytes(new String(answer, StandardCharsets.UTF_8).replace("http://HOST/", baseUrl()));
    }

    /** "{N}" in an exchange answer becomes the number of this exchange request, so each answer is a new ad. */
    private byte[] numbered(byte[] answer) {
        return answer == null ? null : bytes(new String(answer, StandardCharsets.UTF_8)
                .replace("{N}", String.valueOf(dspRequests.incrementAndGet())));
    }

    /** Honours "Range: bytes=N-" with a 206 and the tail, as the SDK resumes partial downloads. */
    private void sendFile(HttpExchange ex, byte[] data) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int start = data != null && range != null && range.matches("bytes=\\d+-")
                ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
        if (start == 0) {
            reply(ex, 200, data);
        } else if (start >= data.length) {
            reply(ex, 416, new byte[0]);
        } else {
            ex.getResponseHeaders().set("Content-Range",
                    "bytes " + start + "-" + (data.length - 1) + "/" + data.length);
            reply(ex, 206, Arrays.copyOfRange(data, start, data.length));
        }
    }

    /** Null data gives a 404. */
    private void reply(HttpExchange ex, int code, byte[] data) throws IOException {
        if (data == null) {
            code = 404;
            data = new byte[0];
        }
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] resource(String name) throws IOException {
        InputStream in = AdServer.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            return null;
        }
        try (InputStream s = in) {
            return s.readAllBytes();
        }
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
