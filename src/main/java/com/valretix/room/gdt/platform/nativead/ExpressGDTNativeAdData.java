/*
 * Wraps one NativeExpressADView as ExpressNativeAdData. render reports once and then asks the view
 * to draw itself, and destroy unregisters through the owning ExpressGDTNativeAd before destroying
 * the view. Reporting goes through platform, while listener registration goes through nativeAd.
 */
package com.valretix.room.gdt.platform.nativead;

import android.view.View;

import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.openapi.MGExpressAd;
import com.valretix.platform.base.BasicPlatform;
import com.qq.e.ads.nativ.NativeExpressADView;

class ExpressGDTNativeAdData implements ExpressNativeAdData{
    private ExpressGDTNativeAd nativeAd;
    private NativeExpressADView expressADView;
    private BasicPlatform platform;
    /**
     * Set on the first render with a non-null view; later renders only draw the view again.
     */
    private boolean callSdkShow = false;

    ExpressGDTNativeAdData(BasicPlatform platform, ExpressGDTNativeAd nativeAd, NativeExpressADView expressADView) {
        this.nativeAd = nativeAd;
        this.expressADView = expressADView;
        this.platform = platform;
    }

    @Override
    public View getExpressNativeAdView() {
        return expressADView;
    }

    @Override
    public void render() {
        if(expressADView != null){
            // Report the show event only once per ad view
            if(!callSdkShow){
                callSdkShow = true;
                platform.report(4100);
            }

            expressADView.render();
        }else{
            // With no view there is nothing to draw, so render reports code 2700 under event 4099
            // to the platform instead.
            platform.callEventToPlatform(4099, 2700, "unknown why the ad view not draw", null);
        }
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.unregisterInteractionListener(expressADView);
            // Clearing nativeAd makes a second destroy skip unregistering, and
            // setNativeAdInteractionListener becomes a no-op afterwards.
            nativeAd = null;
        }
        if (expressADView != null) {
            expressADView.destroy();
        }
    }

    @Override
    public int getAdPatternType() {
        // Returns 0 when there is no view or the view has no bound data.
        if(expressADView != null && expressADView.getBoundData() != null){
            return expressADView.getBoundData().getAdPatternType();
        }
        return 0;
    }

    @Override
    public void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback listener) {
        if (nativeAd != null) {
            nativeAd.registerInteractionListener(expressADView, listener);
        }
    }
}
