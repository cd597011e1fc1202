/*
 * Adapts the Toutiao feed SDK to the host's feed-ad interface. preload reaches the SDK controller,
 * and loadAd requests up to three ads and reports each one to the host in a single list, wrapped
 * in a TTFeedData. Two maps keyed by the SDK ad object tie each ad to its wrapper and to a cached
 * FeedAdLayout, so the wrapper's later registerView and release calls can find them again.
 * registerViewForInteraction puts the cached layout into the host container and routes SDK click
 * and show callbacks back to the same wrapper.
 */
package com.valretix.room.toutiao.platform.feed;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.valretix.ads.api.MGFeedData;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.commom.utils.LogUtil;
import com.valretix.platform.feed.BaseFeedAdAdapter;
import com.valretix.platform.feed.FeedAdLayout;
import com.valretix.room.toutiao.platform.thirdparty.ToutiaoSDKManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TTFeedAdAdapter extends BaseFeedAdAdapter {
    private static final String TAG = "ValretixAds_TTFeedAdAdapter";
    /**
     * Stays 0 until preload runs, then is set to loading, and set to failed by either load-error
     * path.
     */
    private int mStatusCode = 0;
    private TTAdNative mTTAdNative;
    private TTAdManager ttAdManager;
    /**
     * Holds one layout per SDK ad, so repeated getMediaView calls for the same ad reuse a single
     * view.
     */
    private Map<Object, FeedAdLayout> mFeedAdViewTable = new HashMap<>();
    /**
     * Lets the interaction listener report events against the same wrapper object the host
     * received from the load event.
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
        LogUtil.d(TAG, "preload: " + mUniqueKey);
        mStatusCode = ValretixAdsConfig.STATUS_CODE_LOADING;
        // The controller lookup and ad creation run inside the posted task. If the manager returns
        // no controller, the load fails with code 1003 and loadAd never runs.
        postTask(new Runnable() {
            @Override
            public void run() {
                ttAdManager = getPlatformSDKManager().getSDKController();
                if (ttAdManager != null) {
                    mTTAdNative = ttAdManager.createAdNative(getContext().getApplicationContext());
                    loadAd();
                } else {
                    callLoadFailedEvent(1003, "Ads provider init fail.");
                }

            }
        });
    }

    private void loadAd() {
        LogUtil.i(TAG, "post load ad request----->" + mThirdPartyBlockId);
        AdSlot adSlot;
        // Clamps the requested count into 0..3: for example 5 becomes 3, and -1 becomes 0.
        int adCount = mParams.getAdCount();
        if (adCount <= 0) {
            adCount = 0;
        } else if (adCount > 3) {
            adCount = 3;
        }
        adSlot = new AdSlot.Builder()
                .setCodeId(mThirdPartyBlockId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(mParams.getImageAcceptedWidth(), mParams.getImageAcceptedHeight())
                .setAdCount(adCount)
                .build();

        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.e(TAG, "Load ads error, code=" + code + ", message=" + message);
                mStatusCode = ValretixAdsConfig.STATUS_CODE_FAILED;
                callLoadFailedEvent(1800, code + " " + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // A null or empty list counts as a failed load even though the SDK called the
                // success path, so the host never gets an event with an empty list.
                if (list == null || list.isEmpty()) {
                    LogUtil.e(TAG, "Load ads error, code=1001, message=返回数据为空");
                    mStatusCode = ValretixAdsConfig.STATUS_CODE_FAILED;
                    callLoadFailedEvent(1002, "Ad request returned,  but ad data is empty.");
                    return;
                }
                List<MGFeedData> feedAds = new ArrayList<>();
                for (TTFeedAd realFeedAd : list) {
                    LogUtil.d(TAG, "TT Item Type : " + realFeedAd.getImageMode());
                    MGFeedData mgFeedData = new TTFeedData(TTFeedAdAdapter.this, realFeedAd);
                    mDataTable.put(realFeedAd, mgFeedData);
                    feedAds.add(mgFeedData);
                }
                // The event with code 2 and the full wrapper list goes through postTask rather
                // than being raised directly inside the SDK callback.
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        callAdEvent(2, feedAds);
                    }
                });
            }
        });
    }

    /**
     * Returns the cached layout, refreshed from the ad, when there is one. Otherwise it builds,
     * fills and caches a new layout for a TTFeedAd, and returns null for any other object.
     */
    public View getMediaView(Object realFeedAd) {
        if (mFeedAdViewTable.containsKey(realFeedAd)) {
            FeedAdLayout adLayout = mFeedAdViewTable.get(realFeedAd);
            updateFeedAdLayout((TTFeedAd) realFeedAd, adLayout);
            return adLayout;
        }
        if (realFeedAd instanceof TTFeedAd) {
            FeedAdLayout adLayout = new FeedAdLayout(getContext());
            updateFeedAdLayout((TTFeedAd) realFeedAd, adLayout);
            mFeedAdViewTable.put(realFeedAd, adLayout);
            return adLayout;
        }
        return null;
    }

    private void updateFeedAdLayout(TTFeedAd realFeedAd, FeedAdLayout adLayout) {
        // An Android View can have only one parent, so a reused layout is detached from its
        // earlier container before the caller adds it to a new one.
        if (adLayout.getParent() != null) {
            ((ViewGroup) adLayout.getParent()).removeView(adLayout);
        }
        //设置展示的holder信息
        List<TTImage> images = realFeedAd.getImageList();
        // The first image in the ad's list becomes the placeholder. With no images, an empty URL
        // is set.
        if (images != null && images.size() > 0) {
            TTImage image = images.get(0);
            adLayout.setHolderImageUrl(image.getImageUrl());
        } else {
            adLayout.setHolderImageUrl("");
        }
        View mediaView = realFeedAd.getAdView();
        // The SDK's own ad view is inserted only when it has no parent, which avoids the exception
        // addView throws for an attached child.
        if (mediaView != null && mediaView.getParent() == null) {
            adLayout.updateAdView(mediaView);
        }
    }

    @Override
    public void registerViewForInteraction(ViewGroup convertView, ViewGroup adContainer, List<View> clickableViewList, List<View> creativeViewList, Object realFeedAd) {
        LogUtil.d(TAG, "[TouTiao] Register view, current item view is visible? " + isVisibleToUser(convertView));
        try {
            adContainer.removeAllViews();
            if (realFeedAd instanceof TTFeedAd) {
                report(4100);
                View adView = getMediaView(realFeedAd);
                if (adView instanceof FeedAdLayout) {
                    adContainer.addView(adView);
                } else {
                    LogUtil.w(TAG, "没有添加广告视图");
                }
                MGFeedData feedAd = mDataTable.get(realFeedAd);
                ((TTFeedAd) realFeedAd).registerViewForInteraction(adContainer, clickableViewList, creativeViewList, new TTAdInteractionListener(feedAd));
            } else {
                LogUtil.w(TAG, "没有添加广告视图2");
            }
        } catch (Throwable e) {
            LogUtil.e(TAG, "An error occurred while registering the interactive view. -->" + e);
        }
    }

    /**
     * Both click callbacks raise code 8 and the show callback raises code 4, each only when the
     * SDK passes a non-null ad.
     */
    private class TTAdInteractionListener implements TTNativeAd.AdInteractionListener {
        private MGFeedData mMGFeedData;

        public TTAdInteractionListener(MGFeedData feedData) {
            this.mMGFeedData = feedData;
        }

        @Override
        public void onAdClicked(View view, TTNativeAd ttNativeAd) {
            if (ttNativeAd != null) {
                LogUtil.d(TAG, "onAdClicked: ");
                callAdEvent(8, mMGFeedData);
            }
        }

        @Override
        public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
            if (ttNativeAd != null) {
                LogUtil.d(TAG, "onAdCreativeClick: ");
                callAdEvent(8, mMGFeedData);
            }
        }

        @Override
        public void onAdShow(TTNativeAd ttNativeAd) {
            if (ttNativeAd != null) {
                LogUtil.d(TAG, "onAdShow : title : " + ttNativeAd.getTitle() + ", desc : " + ttNativeAd.getDescription());
                callAdEvent(4, mMGFeedData);
            }
        }
    }

    @Override
    public void release(Object feedAd) {
        // Drops both entries for the ad, so a later getMediaView for it builds a new layout. A
        // null argument is ignored.
        if (feedAd != null) {
            mFeedAdViewTable.remove(feedAd);
            mDataTable.remove(feedAd);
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

    @Override
    public ToutiaoSDKManager getPlatformSDKManager() {
        // Creates a new manager on every call; preload uses it to reach the SDK controller.
        return new ToutiaoSDKManager();
    }


}
