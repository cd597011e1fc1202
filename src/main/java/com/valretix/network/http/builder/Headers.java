/*
 * Immutable ordered header set built through Builder, whose entries Request copies onto the
 * connection.
 */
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

        public Builder addHeader(String name, String value) {
            // A null value becomes an empty string; re-adding a name replaces its value but keeps
            // its first position, e.g. A=1, B=2, A=3 gives A=3, B=2.
            values.put(name, value == null ? "" : value);
            return this;
        }

        public Headers build() {
            return new Headers(values);
        }
    }
}
