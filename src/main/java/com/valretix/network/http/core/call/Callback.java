package com.valretix.network.http.core.call;

import com.valretix.network.http.core.Response;

/**
 * Receives the outcome of an asynchronous request, on a background thread.
 */
public interface Callback {

    /**
     * Called when the server answered, whatever the status code.
     */
    void onResponse(Response response);

    /**
     * Called when the request could not be sent or no answer arrived.
     */
    void onFailure(Exception e);
}
