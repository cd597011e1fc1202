/*
 * Callback for a request's result, either the response or the error.
 */
package com.elvatix.library.network;

import com.elvatix.library.network.volley.VolleyError;

/**
 * 请求结果回调
 */
public interface ResponseListener<T> {

    void onResponse(T response);

    void onError(VolleyError volleyError);
}
