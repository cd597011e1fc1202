/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), used by this project's tests and example.
 * It is not the real SDK: it only answers the calls this project makes.
 */
package com.kwad.sdk.api;

/** One image of an ad's material. */
public interface KsImage {
    boolean isValid();

    String getImageUrl();
}
