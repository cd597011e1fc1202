/*
 * Fires a request for a statistics URL through the shared RequestManager and only logs the outcome
 * under the STAT tag; nothing is returned to callers or retried, and a null error is ignored.
 */
package com.elvatix.adunion.core.stat;

import com.elvatix.library.network.RequestManager;
import com.elvatix.library.network.ResponseListener;
import com.elvatix.library.network.volley.VolleyError;
import com.elvatix.library.util.DebugLog;

class StatReporter {
    public static void send(String url) {
        RequestManager.getInstance().request(url, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                DebugLog.log("STAT", response);
            }

            @Override
            public void onError(VolleyError volleyError) {
                if (volleyError == null) return;
                DebugLog.log("STAT", volleyError.getMessage());
            }
        });
    }
}
