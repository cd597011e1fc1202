// Stand-in for the GDT (Tencent) ad SDK, used by this project's tests and example. Not the real SDK.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/** One self-render ad: its material, and the views the app drew it into. */
public interface NativeUnifiedADData {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    /** 1 two images and text, 2 video, 3 three images, 4 one large image. */
    int getAdPatternType();

    /**
     * Tracks the ad in the container: exposure once it is bound, a click on any of the click
     * views. The container must hold the app's views.
     */
    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams adLogoParams,
                      List<View> clickViews);

    void setNativeAdEventListener(NativeADEventListener listener);

    void resume();

    /** After this the ad reports nothing more. */
    void destroy();
}
