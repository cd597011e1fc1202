/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), used by this project's tests and example.
 * It is not the real SDK: it only answers the calls this project makes.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** One self-render ad: its material, and the views the app drew it into. */
public interface KsNativeAd {

    /** 1 video, 2 one image, 3 several images. */
    int getMaterialType();

    List<KsImage> getImageList();

    String getActionDescription();

    String getAdDescription();

    /** 1 download an app, 2 open a page. */
    int getInteractionType();

    Bitmap getSdkLogo();

    /** A download ad's app score, 0 for others. */
    float getAppScore();

    /** The player of a video ad (material type 1); null for an image ad. */
    View getVideoView(Context context, boolean autoPlay);

    /**
     * Tracks the ad: onAdShow once registered, onAdClicked on a click on any of the click views,
     * each on the main thread.
     */
    void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }
}
