/*
 * Requests draw-style express ads from the Toutiao SDK for one slot, renders every returned ad and
 * hands the successfully rendered ones to the base platform as one list. loadAd fixes the accepted
 * size, then the SDK listener attaches one InteractionListener per ad and calls render on each.
 * The listeners share two countdown counters, the result list and the ad-to-wrapper table under
 * lockForRender. Once every ad has answered, the list is delivered, or a load failure is reported
 * if none rendered. callLoad makes sure the loaded event is emitted at most once per request.
 */
package com.valretix.room.toutiao.platform.nativead;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.commom.utils.LogUtil;
import com.valretix.commom.utils.PackageUtil;
import com.valretix.commom.utils.ScreenUtil;
import com.valretix.openapi.MGExpressAd;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;
import com.valretix.room.toutiao.platform.thirdparty.ToutiaoSDKManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TTDrawExpress extends AbstractExpressNativePlatform<ExpressNativeAdData> {
    private static final String TAG = "ValretixAds_TTDrawExpress";
    /**
     * True from the moment a request is sent until it ends in failure or delivery. It is volatile
     * so writes from the listener callbacks are seen by other threads, and both emission sites
     * test and clear it so event 2 fires once per request.
     */
    private volatile boolean callLoad = false;
    /**
     * Ads still waiting for any render answer; success and failure both decrement it, and reaching
     * 0 means every ad has answered.
     */
    private int nowGetAdSize = 0;
    /**
     * Counts down only on render failure, so it reaches 0 only when every returned ad failed to
     * render. Example: with 3 ads, 1 success and 2 failures leave it at 1 while nowGetAdSize is
     * already 0.
     */
    private int nowGetAdSizeForFailed = 0;
    /**
     * Serializes the counter updates and the list and table writes made by the render callbacks.
     */
    private final Object lockForRender = new Object();
    /**
     * Wrappers of ads that rendered, in the order their renders succeeded; cleared when a new
     * non-empty batch arrives.
     */
    List<ExpressNativeAdData> adDataList = new ArrayList<>();
    /**
     * Maps each rendered SDK ad to its wrapper so click and show callbacks can report the wrapper
     * rather than the raw ad.
     */
    Map<TTNativeExpressAd,ExpressNativeAdData> mDataTable = new HashMap<>();

    @Override
    public void loadAd() {
        LogUtil.i(TAG, "[TouTiao] Start to load express native ad: " + mUniqueKey);
        LogUtil.i(TAG, String.format("[TouTiao] DrawExpress native view accepted width is %f, height is %f",
                mSlot.getExpressViewAcceptedWidth(), mSlot.getExpressViewAcceptedHeight())
        );
        float width = mSlot.getExpressViewAcceptedWidth();
        float height = mSlot.getExpressViewAcceptedHeight();
        // An accepted width of -1 or 0 is replaced by the screen width in dp.
        if (width == -1 || width == 0) {
            width = ScreenUtil.getScreenWidthDP(getContext());
        }
        // A height of -2 is sent as 0; any other value, including -1, is passed through unchanged.
        if (height == -2) {
            height = 0;
        }
        PackageUtil.getAppName(getContext());
        TTAdManager ttAdManager = getPlatformSDKManager().getSDKController();
        // Without an SDK controller no request is made and the load fails at once with code 1003.
        if (ttAdManager != null) {
            TTAdNative ttAdNative = ttAdManager.createAdNative(getContext());
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(getThirdPartyBlockId())
                    .setSupportDeepLink(true)
                    .setAdCount(mSlot.getAdCount())
                    .setExpressViewAcceptedSize(width, height)
                    .build();
            // Set before the request is issued, so whichever callback finishes the load finds it
            // true.
            callLoad = true;
            // Final copies are needed because the anonymous listener captures them; they hold the
            // adjusted size, not the raw slot values.
            final float finalWidth = width;
            final float finalHeight = height;
            ttAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    // A request error ends the load: callLoad is cleared, the status is set to
                    // failed, and the failure is reported with code 1800 plus the SDK code and
                    // message.
                    callLoad = false;
                    LogUtil.e(TAG, String.format("[TouTiao] load express draw native ad failed, %d:%s", code, message));
                    setStatusCode(ValretixAdsConfig.STATUS_CODE_FAILED);
                    callLoadFailedEvent(1800, code + " " + message);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    if (null != list && list.size() > 0) {
                        // Both counters are set to the batch size before any render starts,
                        // because the render callbacks decrement them.
                        nowGetAdSize = list.size();
                        nowGetAdSizeForFailed = list.size();
                        LogUtil.d(TAG, "onNativeExpressAdLoad: get " + nowGetAdSize + " ad");
                        // Emptied so wrappers from an earlier batch are not delivered with this
                        // one; mDataTable is not cleared here.
                        adDataList.clear();
                        for (TTNativeExpressAd ad : list) {
                            // Each ad gets its own listener, which serves as both the interaction
                            // and the video listener and remembers the ad it belongs to.
                            InteractionListener listener = new InteractionListener(ad, getContext(), finalWidth, finalHeight);
                            ad.setExpressInteractionListener(listener);
                            ad.setCanInterruptVideoPlay(true);
                            ad.setVideoAdListener(listener);
                            // Results come back through the listener's onRenderSuccess or
                            // onRenderFail, which finish the load.
                            ad.render();
                        }
                    } else {
                        // A null or empty list counts as a failed load with code 1002; unlike
                        // onError, the status code is not changed here.
                        callLoad = false;
                        LogUtil.e(TAG, "[TouTiao] load express native ad success, but ad instance list is empty");
                        callLoadFailedEvent(1002, "Ad request returned,  but ad data is empty.");
                    }

                }
            });
        } else {
            callLoadFailedEvent(1003, "Ads provider init fail.");
        }
    }

    @Override
    public String getThirdPartyName() {
        return "Toutiao";
    }

    @Override
    public String getPlatformVersion() {
        return "3.4.1.2";
    }

    public void setInteractListener(TTNativeExpressAd ad, MGExpressAd.ExpressAdInteractCallback interactListener) {

    }

    /**
     * Drops the ad's wrapper from the table; later click or show callbacks for this ad then pass
     * null to callAdEvent.
     */
    public void releaseAd(TTNativeExpressAd ad) {
        mDataTable.remove(ad);
    }

    @Override
    public ToutiaoSDKManager getPlatformSDKManager() {
        // A new manager object is created on every call; loadAd calls it once per request.
        return new ToutiaoSDKManager();
    }

    /**
     * One instance per ad in a batch, created in onNativeExpressAdLoad. It records whether its ad
     * has been shown and whether its render success was already handled.
     */
    private class InteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener, TTNativeExpressAd.ExpressVideoAdListener {
        /**
         * Set by onAdShow; onVideoError reports a show failure only after this is true.
         */
        private boolean alreadyShow = false;
        /**
         * Guards against a second onRenderSuccess for the same ad, which would otherwise decrement
         * nowGetAdSize twice and add a duplicate wrapper.
         */
        private boolean alreadyCall = false;
        private TTNativeExpressAd ad;
        private WeakReference<Context> context;
        private float width;
        private float height;

        private InteractionListener(TTNativeExpressAd ad, Context context, float width, float height) {
            this.ad = ad;
            this.context = new WeakReference<>(context);
            this.width = width;
            this.height = height;
        }

        @Override
        public void onAdClicked(View view, int type) {
            LogUtil.d(TAG, "onAdClicked: ");
            // A click is reported as event 8 with the wrapper looked up by this listener's ad.
            callAdEvent(8,mDataTable.get(ad));
        }

        @Override
        public void onAdShow(View view, int type) {
            LogUtil.d(TAG, "onAdShow: ");
            alreadyShow = true;
            // A show is reported as event 4 with this ad's wrapper.
            callAdEvent(4,mDataTable.get(ad));
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            synchronized (lockForRender) {
                LogUtil.d(TAG, "onRenderFail: " + code + " " + msg);
                // A failure counts as an answer for nowGetAdSize and as a failure for
                // nowGetAdSizeForFailed. Example with 2 ads where the first succeeded: this
                // failure takes nowGetAdSize from 1 to 0 and nowGetAdSizeForFailed from 2 to 1, so
                // the else branch delivers the one wrapper.
                nowGetAdSize--;
                nowGetAdSizeForFailed--;
                // Tested first because when every ad has failed both counters are 0, and the load
                // must be reported as failed with code 1011 rather than delivering an empty list.
                if (nowGetAdSizeForFailed == 0) {
                    Log.d(TAG, "onRenderFail: all ad render failed");
                    callLoad = false;
                    callLoadFailedEvent(1011, "render fail on loaded");
                } else if (nowGetAdSize == 0) {
                    // The last render to answer failed, but others succeeded: they are delivered.
                    setNativeADData(adDataList);
                    if (callLoad) {
                        callLoad = false;
                        callAdEvent(2, adDataList);
                    }
                }
            }
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            LogUtil.d(TAG, "onRenderSuccess: " + width + "  " + height);
            if (alreadyCall)return;
            alreadyCall = true;
            synchronized (lockForRender) {
                nowGetAdSize--;
                // width and height here are the rendered size passed in by the SDK, which shadow
                // the requested size held in the fields.
                TTDrawExpressData item = new TTDrawExpressData(TTDrawExpress.this, ad, context.get(), width, height);
                mDataTable.put(ad,item);
                adDataList.add(item);
                // Reaching 0 on a success means this was the last ad to answer, so the collected
                // list is handed to the base platform and, if the load is still open, event 2 is
                // emitted.
                if (nowGetAdSize == 0) {
                    LogUtil.d(TAG, "onRenderSuccess: " + adDataList.size() + " ad is valid");
                    setNativeADData(adDataList);
                    if (callLoad) {
                        callLoad = false;
                        callAdEvent(2, adDataList);
                    }
                }
            }
        }

        @Override
        public void onVideoLoad() {

        }

        @Override
        public void onVideoError(int errorCode, int extraCode) {
            // Video errors before the ad was shown are ignored; after a show they are reported as
            // a show failure with code 2600 and both SDK codes.
            if (alreadyShow) {
                Log.d(TAG, "onVideoError: " + errorCode + " " + extraCode);
                callShowFailedEvent(2600,errorCode + " " + extraCode);
            }
        }

        @Override
        public void onVideoAdStartPlay() {

        }

        @Override
        public void onVideoAdPaused() {

        }

        @Override
        public void onVideoAdContinuePlay() {

        }

        @Override
        public void onProgressUpdate(long current, long duration) {

        }

        @Override
        public void onVideoAdComplete() {

        }

        @Override
        public void onClickRetry() {
            LogUtil.d(TAG, "onClickRetry: ");
        }
    }
}
