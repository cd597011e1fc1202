/*
 * Wraps a NativeExpressADData2 for ExpressGDTNativeAdV3. The view comes straight from the SDK
 * data, and render hands that data to the platform's register. destroy destroys the data and then
 * has the platform release it.
 */
package com.valretix.room.gdt.platform.nativead;

import android.view.View;

import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.openapi.MGExpressAd;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;

public class ExpressGDTNativeAdDataV3 implements ExpressNativeAdData {
    private ExpressGDTNativeAdV3 mPlatform;
    private NativeExpressADData2 mAd;

    public ExpressGDTNativeAdDataV3(ExpressGDTNativeAdV3 platform, NativeExpressADData2 nativeAd) {
        mPlatform = platform;
        mAd = nativeAd;
    }

    @Override
    public View getExpressNativeAdView() {
        return mAd.getAdView();
    }

    @Override
    public int getAdPatternType() {
        // The pattern type is fixed at 0 rather than read from the SDK data.
        return 0;
    }

    @Override
    public void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback listener) {

    }

    @Override
    public void render() {
        mPlatform.register(mAd);
    }

    @Override
    public void destroy() {
        // The SDK data is destroyed before releaseAd, so the platform receives an object that has
        // already been destroyed.
        mAd.destroy();
        mPlatform.releaseAd(mAd);
    }
}
