package com.valretix.network.http.builder;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request headers, in the order they were added.
 */
public class Headers {

    private final Map<String, String> values;

    private Headers(Map<String, String> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public Map<String, String> toMap() {
        return values;
    }

    public static class Builder {

        private final Map<String, String> values = new LinkedHashMap<>();

        /**
         * Line breaks are removed and the value trimmed: Base64.DEFAULT output ends with a newline,
         * which is not allowed in a header.
         */
        public Builder addHeader(String name, String value) {
            values.put(name, value == null ? "" : value.replaceAll("[\r\n]", "").trim());
            return this;
        }

        public Headers build() {
            return new Headers(values);
        }
    }
}
