// Stand-in for the Pangle (ByteDance) ad SDK, used by this project's tests and example. Not the real SDK.
package com.bytedance.sdk.openadsdk;

/** The viewer's "not interested" on an ad. */
public class TTAdDislike {

    public interface DislikeInteractionCallback {
        /** The viewer chose a reason: the ad is to go. */
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
