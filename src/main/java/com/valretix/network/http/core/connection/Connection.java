package com.valretix.network.http.core.connection;

/**
 * HTTP connection settings shared by requests.
 */
public final class Connection {

    /**
     * HTTP request method.
     */
    public enum Method {
        GET,
        POST
    }

    private Connection() {
    }
}
