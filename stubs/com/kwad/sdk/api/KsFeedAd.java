/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), used by this project's tests and example.
 * It is not the real SDK: it only answers the calls this project makes.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/** One template feed ad, drawn by the SDK into the view it gives. */
public interface KsFeedAd {

    void setVideoSoundEnable(boolean enable);

    /** The ad's view: shown once on screen, a tap on it is a click, its button is the dislike. */
    View getFeedView(Context context);

    void setAdInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }
}
