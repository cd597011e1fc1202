/*
 * Requests express native ads from the GDT SDK for one slot and reports them once their renders
 * have finished. loadAd works out the request size from the slot and builds a NativeExpressAD2.
 * The load listener gives every returned ad its own InteractListener and a media listener that
 * only logs, then starts that ad's render. The size, the video options and the load call are then
 * posted to the UI thread. The render callbacks share two counters and adDataList under
 * lockForRender, so event 2 fires after the last pending render, or a load failure fires if every
 * render failed. mDataTable lets the click, exposure and close callbacks report the wrapper for
 * their ad.
 */
package com.valretix.room.gdt.platform.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.commom.utils.ScreenUtil;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;
import com.valretix.room.gdt.platform.thirdparty.GDTSDKManager;
import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.MediaEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressGDTNativeAdV3 extends AbstractExpressNativePlatform<ExpressNativeAdData> {

    private static final String TAG = "ValretixAds_ExpressGDTNativeAdV3";
    private NativeExpressAD2 mAd;
    private int requestWidth;
    private int requestHeight;
    /**
     * Renders still outstanding in the current batch; both render success and render failure
     * decrement it.
     */
    private int nowGetAdSize = 0;
    /**
     * Decremented only by render failures, so it reaches zero only when every ad in the batch
     * failed to render.
     */
    private int nowGetAdSizeForFailed = 0;
    /**
     * Guards the two counters, adDataList and the mDataTable insert done in the render callbacks,
     * which may arrive for several ads of one batch.
     */
    private final Object lockForRender = new Object();
    /**
     * Wrappers of the ads that rendered successfully in the latest batch; cleared at the start of
     * each non-empty load result.
     */
    private List<ExpressNativeAdData> adDataList = new ArrayList<>();
    /**
     * Keyed by the SDK ad object so each InteractListener can find the wrapper made in
     * onRenderSuccess; get returns null for an ad that never rendered successfully or was
     * released.
     */
    private Map<NativeExpressADData2, ExpressNativeAdData> mDataTable = new HashMap<>();

    @Override
    public void loadAd() {
        LogUtil.i(TAG, "loadAd: "+mUniqueKey);
        // The accepted sizes are cast to int. A MATCH_PARENT width (-1) becomes the screen width
        // in dp, so a 360 dp wide screen gives a 360 x height request.
        requestWidth = (int) mSlot.getExpressViewAcceptedWidth();
        requestHeight = (int) mSlot.getExpressViewAcceptedHeight();
        if (requestWidth== ViewGroup.LayoutParams.MATCH_PARENT){
            requestWidth = (int) ScreenUtil.getScreenWidthDP(getContext());
        }
        // A WRAP_CONTENT height (-2) is sent to the SDK as 0 rather than as a negative value.
        if (requestHeight == ViewGroup.LayoutParams.WRAP_CONTENT){
            requestHeight = 0;
        }
        LogUtil.d(TAG, "width: "+requestWidth+" height:"+requestHeight);
        mAd = new NativeExpressAD2(getContext(), getThirdPartyBlockId(), new NativeExpressAD2.AdLoadListener() {
            @Override
            public void onLoadSuccess(List<NativeExpressADData2> list) {
                if (list != null && !list.isEmpty()) {
                    adDataList.clear();
                    // Both counters start at the batch size. For example, three ads give 3 each,
                    // and whichever render callback arrives third brings nowGetAdSize to 0.
                    nowGetAdSize = list.size();
                    nowGetAdSizeForFailed = list.size();
                    LogUtil.i(TAG, "onLoadSuccess: "+mUniqueKey+" , ad count is "+list.size());
                    for (NativeExpressADData2 ad : list) {
                        // Each ad gets its own listener bound to that ad, so close, click,
                        // exposure and render callbacks know which ad they concern.
                        ad.setAdEventListener(new InteractListener(ad,getContext()));
                        ad.setMediaListener(new MediaEventListener() {
                            @Override
                            public void onVideoCache() {
                                LogUtil.d(TAG, "onVideoCache: ");
                            }

                            @Override
                            public void onVideoStart() {
                                LogUtil.d(TAG, "onVideoStart: ");
                            }

                            @Override
                            public void onVideoResume() {
                                LogUtil.d(TAG, "onVideoResume: ");
                            }

                            @Override
                            public void onVideoPause() {
                                LogUtil.d(TAG, "onVideoPause: ");
                            }

                            @Override
                            public void onVideoComplete() {
                                LogUtil.d(TAG, "onVideoComplete: ");
                            }

                            @Override
                            public void onVideoError() {
                                LogUtil.d(TAG, "onVideoError: ");
                            }
                        });
                        // Rendering starts here for every ad, and the results come back through
                        // InteractListener.onRenderSuccess or onRenderFail.
                        ad.render();
                    }
                } else {
                    LogUtil.w(TAG, "Load ads failed, no data return.");
                    // A null or empty list is reported as failure 1002, and no render or counter
                    // update takes place.
                    callLoadFailedEvent(1002, "Ad request returned,  but ad data is empty.");
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtil.w(TAG, "onNoAD: "+mUniqueKey+"  "+adError.getErrorCode() + " " + adError.getErrorMsg());
                callLoadFailedEvent(1800,
                        adError.getErrorCode() + " " + adError.getErrorMsg());
            }
        });
        // mAd is assigned before this runnable is posted, so it is set when the runnable applies
        // the size and options and starts the load on the UI thread.
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Videos autoplay muted under the ALWAYS policy; the maximum duration of 0 is
                // passed to the SDK as is.
                VideoOption2.Builder builder =
                        new VideoOption2.Builder()
                                .setAutoPlayMuted(true)
                                .setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.ALWAYS)
                                .setMaxVideoDuration(0);
                mAd.setAdSize(requestWidth, requestHeight);
                mAd.setVideoOption2(builder.build());
                // Asks for as many ads as the slot's ad count.
                mAd.loadAd(mSlot.getAdCount());
            }
        });

    }

    @Override
    public String getThirdPartyName() {
        return "GDT";
    }

    @Override
    public String getPlatformVersion() {
        return "4.330.1200";
    }

    public void register(NativeExpressADData2 ad) {
        report(4100);
    }

    /**
     * After removal, later callbacks for this ad pass null to callAdEvent because the table lookup
     * misses.
     */
    public void releaseAd(NativeExpressADData2 ad) {
        mDataTable.remove(ad);
    }

    @Override
    public IPlatformSDKManager getPlatformSDKManager() {
        return new GDTSDKManager();
    }

    /**
     * Per-ad listener that turns SDK interaction and render callbacks into platform events for the
     * wrapper of its own ad.
     */
    private class InteractListener implements AdEventListener {


        private InteractListener(NativeExpressADData2 ad, Context context) {
            this.ad = ad;
            this.context = new WeakReference<>(context);
        }

        private NativeExpressADData2 ad;

        private WeakReference<Context> context;

        /**
         * Lets onRenderSuccess count its ad only once, so a repeated success callback cannot
         * decrement nowGetAdSize twice or add a duplicate wrapper.
         */
        private boolean alreadyCall = false;

        @Override
        public void onAdClosed() {
            LogUtil.d(TAG, "onAdClosed: "+mUniqueKey);
            // Before event 16 is reported, the ad view is detached from its parent, but only when
            // that parent is a ViewGroup.
            View adView = ad.getAdView();
            if (adView != null) {
                ViewParent parent = adView.getParent();
                if (parent instanceof ViewGroup) {
                    ViewGroup vp = (ViewGroup) parent;
                    vp.removeView(adView);
                }
            }
            callAdEvent(16, mDataTable.get(ad));
        }

        @Override
        public void onClick() {
            LogUtil.i(TAG, "onClick: "+mUniqueKey);
            callAdEvent(8, mDataTable.get(ad));
        }

        @Override
        public void onExposed() {
            LogUtil.i(TAG, "onExposed: "+mUniqueKey);
            callAdEvent(4, mDataTable.get(ad));
        }

        @Override
        public void onRenderFail() {
            synchronized (lockForRender) {
                LogUtil.d(TAG, "onRenderFail: "+mUniqueKey);
                // nowGetAdSize counts renders still pending; nowGetAdSizeForFailed only drops on
                // failure, so it reaches 0 only if every ad failed.
                nowGetAdSize--;
                nowGetAdSizeForFailed--;
                // Example with two ads where the first renders and the second fails: nowGetAdSize
                // goes 2→1→0 and nowGetAdSizeForFailed goes 2→2→1, so the second branch reports
                // the one rendered ad.
                if (nowGetAdSizeForFailed == 0) {
                    callLoadFailedEvent(1011, "render fail on loaded");
                    LogUtil.d(TAG, "onRenderFail: all ad render failed");
                } else if (nowGetAdSize == 0 && !adDataList.isEmpty()) {
                    // The last pending ad failed, but earlier ones rendered fine
                    LogUtil.d(TAG, "onRenderFail: " + adDataList.size() + " ad is valid");
                    callAdEvent(2, adDataList);
                }
            }
        }

        @Override
        public void onRenderSuccess() {
            LogUtil.d(TAG, "onRenderSuccess: "+mUniqueKey);
            if (alreadyCall) {
                return;
            }
            alreadyCall = true;
            // alreadyCall is checked outside the lock because each listener instance belongs to a
            // single ad.
            synchronized (lockForRender) {
                nowGetAdSize--;
                // Wrappers are created only on success, so failed ads never enter mDataTable or
                // adDataList.
                ExpressNativeAdData adData = new ExpressGDTNativeAdDataV3(ExpressGDTNativeAdV3.this, ad);
                mDataTable.put(ad, adData);
                adDataList.add(adData);
                if (nowGetAdSize == 0) {
                    LogUtil.d(TAG, "onRenderSuccess: " + adDataList.size() + " ad is valid");
                    // The whole list is reported once, on the last pending render. For example,
                    // three successful ads fire the event on the third success with three
                    // wrappers.
                    callAdEvent(2, adDataList);
                }
            }
        }
    }
}
