// Stand-in for the Pangle (ByteDance) ad SDK, used by this project's tests and example. Not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** The started SDK; obtained from {@link TTAdSdk#getAdManager()}. */
public class TTAdManager {
    TTAdManager() {
    }

    /** An ad loader whose ads are built on the given context. */
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
