/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), used by this project's tests and example.
 * It is not the real SDK: it only answers the calls this project makes.
 */
package com.kwad.sdk.api;

/** Play options for {@link KsRewardVideoAd#showRewardVideoAd}. */
public class KsVideoPlayConfig {

    private final boolean videoSoundEnable;
    private final boolean showLandscape;

    private KsVideoPlayConfig(Builder builder) {
        this.videoSoundEnable = builder.videoSoundEnable;
        this.showLandscape = builder.showLandscape;
    }

    public static class Builder {
        private boolean videoSoundEnable;
        private boolean showLandscape;

        public Builder() {
        }

        public Builder videoSoundEnable(boolean videoSoundEnable) {
            this.videoSoundEnable = videoSoundEnable;
            return this;
        }

        public Builder showLandscape(boolean showLandscape) {
            this.showLandscape = showLandscape;
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig(this);
        }
    }
}
