// Stand-in for the Pangle (ByteDance) ad SDK, used by this project's tests and example. Not the real SDK.
package com.bytedance.sdk.openadsdk;

/** The app's settings for {@link TTAdSdk#init}. */
public class TTAdConfig {
    private String appId;
    private String appName;

    private TTAdConfig() {
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
