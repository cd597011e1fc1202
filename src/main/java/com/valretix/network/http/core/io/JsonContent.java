/*
 * JSON body for Request: a fixed UTF-8 content type and the encoded bytes.
 */
package com.valretix.network.http.core.io;

import java.nio.charset.StandardCharsets;

/**
 * A JSON request body, sent as UTF-8.
 */
public class JsonContent {

    private final String json;

    public JsonContent(String json) {
        this.json = json;
    }

    public String getContentType() {
        return "application/json; charset=utf-8";
    }

    public byte[] getBytes() {
        // A null json gives an empty body, so the request sends Content-Length 0.
        return json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
    }
}
