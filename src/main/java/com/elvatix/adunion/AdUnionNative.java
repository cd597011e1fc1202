package com.elvatix.adunion;

import android.app.Activity;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.error.AdErrors;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.model.NativeAdSize;
import com.elvatix.library.util.ThreadUtils;

/**
 * 原生广告：创建即加载，渲染好的 View 经 onNativeAdLoaded 交给调用方；页面销毁时调用 onAdDestroy()
 */
public class AdUnionNative {
    private final AdPosition adPosition;
    private final AuNativeAdListener listener;

    public AdUnionNative(Activity activity, String positionId, NativeAdSize adSize, AuNativeAdListener listener) {
        this.adPosition = new AdPosition(positionId);
        this.listener = listener;
        // Until the aggregator's express ad is joined, every load fails.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdUnionNative.this.listener.onNativeAdError(AdErrors.build("Native", "not available"));
            }
        });
    }

    public void onAdDestroy() {
    }
}
