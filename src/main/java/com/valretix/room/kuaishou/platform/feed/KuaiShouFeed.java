/*
 * Adapts native feed ads from the com.kwad.sdk ad SDK to the platform's feed adapter contract.
 * preload posts a task that clamps the ad count, initialises the SDK and starts a native load.
 * ProxyLoadListener wraps each returned ad in a KuaiShouFeedData, records it in mDataTable and
 * reports the list through postTask. registerViewForInteraction then builds or reuses a
 * FeedAdLayout via getMediaView, cached in mFeedAdViewTable, and attaches a ProxyInteractListener
 * that reports show and click events for the matching wrapper; release drops both map entries.
 */
package com.valretix.room.kuaishou.platform.feed;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.valretix.ads.api.MGFeedData;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.platform.feed.BaseFeedAdAdapter;
import com.valretix.platform.feed.FeedAdLayout;
import com.valretix.room.kuaishou.platform.thirdparty.KuaiShouSDKManager;
import com.valretix.room.kuaishou.thirdparty.KuaiShouClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KuaiShouFeed extends BaseFeedAdAdapter {

    private static final String TAG = "ValretixAds_KuaiShouFeed";
    /**
     * Captured in preload. getMediaView builds layouts and video views with it, so it is null
     * until preload has run.
     */
    private Context mContext;
    /**
     * Starts at 0, becomes loading in preload, ready once a non-empty ad list arrives, and failed
     * only when that list yields no wrappers.
     */
    private int mStatusCode = 0;

    /**
     * Caches one layout per SDK ad, so an ad that is registered again reuses its view instead of
     * building a new one.
     */
    private Map<Object, FeedAdLayout> mFeedAdViewTable = new HashMap<>();
    /**
     * Lets registerViewForInteraction find the wrapper for a raw SDK ad, so interaction events are
     * reported against the object the caller received.
     */
    private Map<Object, MGFeedData> mDataTable = new HashMap<>();

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public boolean isTimeout() {
        return false;
    }

    @Override
    public void preload() {
        mStatusCode = ValretixAdsConfig.STATUS_CODE_LOADING;
        mContext = getContext();
        postTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clamped to 0..3: a requested 5 becomes 3, -1 becomes 0, and 2 stays 2.
                    int adCount = mParams.getAdCount();
                    if (adCount <= 0) {
                        adCount = 0;
                    } else if (adCount > 3) {
                        //最多可支持3个
                        adCount = 3;
                    }
                    //初始化快手sdk
                    KuaiShouClient.initSDK(mContext, mAppKey);
                    // The block id must be a decimal long; otherwise Long.parseLong throws
                    // NumberFormatException, which the catch below turns into failure 1900.
                    KsScene scene = new KsScene.Builder(Long.parseLong(mThirdPartyBlockId))
                            .adNum(adCount) // 请求信息流个数，最多3个
                            .build();
                    // Results arrive through ProxyLoadListener's callbacks, not as the return of
                    // this call.
                    KsAdSDK.getLoadManager().loadNativeAd(scene, new ProxyLoadListener());
                } catch (Exception e) {
                    LogUtil.e(TAG, "Unknown error for load ad: "+e.getMessage());
                    callLoadFailedEvent(1900, e.getMessage());
                }
            }
        });
    }

    @Override
    public void registerViewForInteraction(ViewGroup convertView, ViewGroup adContainer,
            List<View> clickableViewList, List<View> creativeViewList,
            Object realFeedAd) {
        LogUtil.d(TAG, "KuaiShowFeed Register view, current item view is visible? "+isVisibleToUser(
                convertView));
        try {
            // Cleared first so that a recycled container registered again does not accumulate old
            // children.
            adContainer.removeAllViews();
            if (realFeedAd instanceof KsNativeAd) {
                callAdEvent(4100);
                // getMediaView detaches a cached layout from any previous parent, so addView does
                // not fail with IllegalStateException for a view that already has one.
                View adView = getMediaView(realFeedAd);
                if (adView instanceof FeedAdLayout) {
                    adContainer.addView(adView);
                } else {
                    LogUtil.w(TAG, "没有添加广告视图");
                }
                // Null when the ad was never wrapped here or has been released; the listener then
                // skips show events, but clicks are still reported, with a null wrapper.
                MGFeedData feedAd = mDataTable.get(realFeedAd);
                List<View> vlist = new ArrayList<>();
                // The container alone is passed to the SDK as the clickable view.
                vlist.add(adContainer);
                ((KsNativeAd) realFeedAd).registerViewForInteraction(adContainer, vlist, new ProxyInteractListener(feedAd));
            } else {
                LogUtil.w(TAG, "没有添加广告视图2");
            }
        } catch (Throwable e) {
            LogUtil.e(TAG, "An error occurred while registering the interactive view. -->" + e);
        }
    }

    @Override
    public void release(Object feedAd) {
        if (feedAd != null) {
            callAdEvent(16);
            mFeedAdViewTable.remove(feedAd);
            mDataTable.remove(feedAd);
        }
    }

    @Override
    public boolean isSDKInclude() {
        return true;
    }

    @Override
    public String getThirdPartyName() {
        return "Kuaishou";
    }

    @Override
    public String getPlatformVersion() {
        return "3.3.5.3";
    }

    @Override
    public IPlatformSDKManager getPlatformSDKManager() {
        return new KuaiShouSDKManager();
    }

    @Override
    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Returns the cached layout refreshed for this ad, or a newly cached layout for an uncached
     * KsNativeAd, or null for any other object. The cast in the first branch holds because only
     * KsNativeAd keys are ever stored.
     */
    public View getMediaView(Object realFeedAd) {
        if (mFeedAdViewTable.containsKey(realFeedAd)) {
            FeedAdLayout adLayout = mFeedAdViewTable.get(realFeedAd);
            updateFeedAdLayout((KsNativeAd) realFeedAd, adLayout);
            return adLayout;
        } else if (realFeedAd instanceof KsNativeAd) {
            FeedAdLayout adLayout = new FeedAdLayout(mContext);
            updateFeedAdLayout((KsNativeAd) realFeedAd, adLayout);
            mFeedAdViewTable.put(realFeedAd, adLayout);
            return adLayout;
        } else {
            return null;
        }
    }

    private void updateFeedAdLayout(KsNativeAd realFeedAd, FeedAdLayout adLayout) {
        if (adLayout.getParent() != null) {
            //先移除，后面再添加进来
            ((ViewGroup) adLayout.getParent()).removeView(adLayout);
        }
        // The first image, if there is one, becomes the layout's holder image; with no images the
        // holder URL is set to an empty string.
        List<KsImage> images = realFeedAd.getImageList();
        if (images != null && images.size() > 0) {
            KsImage image = images.get(0);
            adLayout.setHolderImageUrl(image.getImageUrl());
        } else {
            adLayout.setHolderImageUrl("");
        }

        // The video view is attached only if it has no parent; otherwise updateAdView is skipped
        // and the layout keeps its previous ad view.
        View mediaView = realFeedAd.getVideoView(mContext, true);
        if (mediaView != null && mediaView.getParent() == null) {
            adLayout.updateAdView(mediaView);
        }
    }

    private class ProxyInteractListener implements KsNativeAd.AdInteractionListener {
        private MGFeedData mMGFeedData;

        public ProxyInteractListener(MGFeedData feedData) {
            this.mMGFeedData = feedData;
        }

        @Override
        public void onAdClicked(View view, KsNativeAd ksNativeAd) {
            if (ksNativeAd != null) {
                LogUtil.d(TAG, "onAdClicked: ");
                callAdEvent(8, mMGFeedData);
            }
        }

        @Override
        public void onAdShow(KsNativeAd ksNativeAd) {
            if (ksNativeAd != null) {
                LogUtil.d(TAG, "onAdShow : title : " + ksNativeAd.getActionDescription() + ", desc : " + ksNativeAd.getAdDescription());
                if(mMGFeedData != null){
                    callAdEvent(4, mMGFeedData);
                }
            }
        }

    }

    /**
     * feed广告加载监听
     */
    private class ProxyLoadListener implements KsLoadManager.NativeAdListener {

        /**
         * Forwards the SDK error as failure 1800, with the code and message joined by a space,
         * e.g. code 5 with message x gives "5 x".
         */
        @Override
        public void onError(int errorCode, String errorMessage) {
            LogUtil.w(TAG, "onError:" + errorCode + " " + errorMessage);
            callLoadFailedEvent(1800, errorCode + " " + errorMessage);
        }

        @Override
        public void onNativeAdLoad(List<KsNativeAd> adList) {
            if (adList != null && adList.size() > 0) {
                LogUtil.d(TAG, "onNativeAdLoad: ");
                // Marked ready before wrapping, then set to failed below if no wrapper was
                // produced.
                mStatusCode = ValretixAdsConfig.STATUS_CODE_READY;
                final List<MGFeedData> feedAds = new ArrayList<>();
                if (adList != null) {
                    for (KsNativeAd realFeedAd : adList) {

                        if (adList != null) {
                            LogUtil.d(TAG,
                                    "Kuaishou feed Item Type : " + realFeedAd.getMaterialType());
                            // Each wrapper holds this adapter, so its registerView and release
                            // calls route back into this instance and its maps.
                            MGFeedData feedAd = new KuaiShouFeedData(KuaiShouFeed.this,
                                    realFeedAd);
                            mDataTable.put(realFeedAd, feedAd);
                            feedAds.add(feedAd);
                        }

                    }
                    if (feedAds.size() == 0) {
                        LogUtil.d(TAG, "all ad can't be use ");
                        mStatusCode = ValretixAdsConfig.STATUS_CODE_FAILED;
                        callLoadFailedEvent(1002, "Ad request returned,  but ad data is empty.");
                        return;
                    }
                }
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        callAdEvent(2, feedAds);
                    }
                });
            }else{
                LogUtil.d(TAG, "request success, but have not any ad can be use");
                callLoadFailedEvent(1005, "load third party ad return null");
            }
        }
    }

}
