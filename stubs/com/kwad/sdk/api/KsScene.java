/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), used by this project's tests and example.
 * It is not the real SDK: it only answers the calls this project makes.
 */
package com.kwad.sdk.api;

/** One ad request: the position (placement) id. */
public class KsScene {

    private final long posId;

    private KsScene(Builder builder) {
        this.posId = builder.posId;
    }

    long posId() {
        return posId;
    }

    public static class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
