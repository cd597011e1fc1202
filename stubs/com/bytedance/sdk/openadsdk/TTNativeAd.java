// Stand-in for the Pangle (ByteDance) ad SDK, used by this project's tests and example. Not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** A self-render ad: its material, and the views the app drew it into. */
public interface TTNativeAd {
    String getTitle();

    String getDescription();

    TTImage getIcon();

    List<TTImage> getImageList();

    /** 2 open a page in the browser, 3 a page in the app, 4 download an app, 5 call a number. */
    int getInteractionType();

    /** 2 small image, 3 large image, 4 three images, 5 video. */
    int getImageMode();

    Bitmap getAdLogo();

    /**
     * Tracks the ad in the container: onAdShow once registered, onAdClicked on a click on one of
     * the click views, onAdCreativeClick on one of the creative views, each on the main thread.
     */
    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
