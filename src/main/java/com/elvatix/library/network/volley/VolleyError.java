/*
 * Network error carrying either a message, such as "HTTP 404", or a cause.
 */
package com.elvatix.library.network.volley;

/**
 * 网络请求错误
 */
public class VolleyError extends Exception {

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
