// Stand-in for the Pangle (ByteDance) ad SDK, used by this project's tests and example. Not the real SDK.
package com.bytedance.sdk.openadsdk;

/** A self-render feed ad, from {@link TTAdNative#loadFeedAd}. */
public interface TTFeedAd extends TTNativeAd {
}
