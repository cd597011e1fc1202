// Stand-in for the GDT (Tencent) ad SDK, used by this project's tests and example. Not the real SDK.
package com.qq.e.ads.nativ.express2;

/** Video settings of NativeExpressAD2's ads. The stand-in's ads hold no video, so they are only kept. */
public class VideoOption2 {
    private final boolean autoPlayMuted;
    private final AutoPlayPolicy autoPlayPolicy;
    private final int maxVideoDuration;

    private VideoOption2(Builder builder) {
        autoPlayMuted = builder.autoPlayMuted;
        autoPlayPolicy = builder.autoPlayPolicy;
        maxVideoDuration = builder.maxVideoDuration;
    }

    public enum AutoPlayPolicy {
        WIFI, ALWAYS, NEVER
    }

    public static class Builder {
        private boolean autoPlayMuted = true;
        private AutoPlayPolicy autoPlayPolicy = AutoPlayPolicy.WIFI;
        private int maxVideoDuration;

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            this.autoPlayMuted = autoPlayMuted;
            return this;
        }

        public Builder setAutoPlayPolicy(AutoPlayPolicy autoPlayPolicy) {
            this.autoPlayPolicy = autoPlayPolicy;
            return this;
        }

        public Builder setMaxVideoDuration(int maxVideoDuration) {
            this.maxVideoDuration = maxVideoDuration;
            return this;
        }

        public VideoOption2 build() {
            return new VideoOption2(this);
        }
    }
}
