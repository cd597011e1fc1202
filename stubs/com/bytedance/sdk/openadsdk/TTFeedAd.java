// Stand-in for the Pangle (ByteDance) ad SDK, used by this project's tests and example. Not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.view.View;

/** A self-render feed ad, from {@link TTAdNative#loadFeedAd}. */
public interface TTFeedAd extends TTNativeAd {

    /** The advertiser's button text, "" when it gave none. */
    String getButtonText();

    /** The ad's own media view (a video ad's player); null for an image ad. */
    View getAdView();
}
