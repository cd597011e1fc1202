/*
 * Stand-in for the Mintegral ad SDK (com.mintegral.msdk), used by this project's tests and example.
 * It is not the real SDK: it only answers the calls this project makes.
 */
package com.mintegral.msdk.out;

import com.mintegral.msdk.nativex.view.MTGMediaView;

/**
 * The media view's full listener: a click of its campaign, and its video's full screen and
 * redirection, which the stand-in's image-only campaigns never raise.
 */
public interface OnMTGMediaViewListener extends MTGMediaView.OnMTGMediaViewListener {
    void onEnterFullscreen();

    void onExitFullscreen();

    void onStartRedirection(Campaign campaign, String url);

    void onFinishRedirection(Campaign campaign, String url);

    void onRedirectionFailed(Campaign campaign, String url);

    void onVideoStart();
}
