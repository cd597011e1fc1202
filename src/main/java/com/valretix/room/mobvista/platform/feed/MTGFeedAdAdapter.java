/*
 * Connects the Mintegral native ad SDK to the feed-ad base adapter. checkBeforePreload splits the
 * configured block id into placement and unit ids. preload then posts a task that builds native
 * properties from mParams and asks a lazily created MtgNativeHandler to load. When campaigns
 * arrive, each is wrapped in an MTGFeedData and stored in mDataTable under its Campaign. The whole
 * list goes out through callAdEvent(2, ...), and a further SDK-wide preload starts. Clicks, view
 * registration and release all use mDataTable to map a Campaign back to its wrapper, and entries
 * stay there until release removes them.
 */
package com.valretix.room.mobvista.platform.feed;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.nativex.view.MTGMediaView;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.Frame;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MtgNativeHandler;
import com.mintegral.msdk.out.NativeListener;
import com.mintegral.msdk.out.OnMTGMediaViewListener;
import com.valretix.ads.api.MGFeedData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.RequestCallback;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.platform.feed.BaseFeedAdAdapter;
import com.valretix.room.mobvista.platform.thirdparty.MTGSDKManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MTG feed ad adapter.
 */
public class MTGFeedAdAdapter extends BaseFeedAdAdapter {

    private static final String TAG = "ValretixAds_MTGFeedAdAdapter";

    /**
     * Returned by getStatusCode; nothing in this class assigns it, so it stays 0.
     */
    private int mStatusCode = 0;
    /**
     * Maps each Campaign returned by the SDK to its MTGFeedData wrapper; filled in onAdLoaded,
     * read on clicks and registration, emptied entry by entry in release.
     */
    private Map<Object, MGFeedData> mDataTable = new HashMap<>();
    /**
     * Created by the first loadAd; registerViewForInteraction also calls it, so registration
     * depends on a load having run.
     */
    private MtgNativeHandler mNativeHandler; // manage ads request by yourself
    /**
     * Set by checkBeforePreload from mThirdPartyBlockId; stays empty when the block id has no
     * comma.
     */
    private String placementId = "";
    private String unitId = "";
    private RequestCallback mInitSDKCallback;


    @Override
    public boolean checkBeforePreload() {
        // With no block id configured, both ids keep their previous values.
        if (!TextUtils.isEmpty(mThirdPartyBlockId)) {
            // Block id is either "placementId,unitId" or just the unit id
            String[] ids = mThirdPartyBlockId.split(",");
            // For "p1,u1" this gives placementId "p1" and unitId "u1"; parts after the second are
            // ignored. "u1" alone falls to the else branch with an empty placement id.
            if (ids != null && ids.length >= 2) {
                placementId = ids[0];
                unitId = ids[1];
            } else {
                placementId = "";
                unitId = mThirdPartyBlockId;
            }
        }

        // Parsing runs before the base check, so the ids are ready for loadAd whatever the base
        // class decides.
        return super.checkBeforePreload();
    }

    @Override
    public void init(String appKey, String appSecret, String mediaBlockId, String thirdPartyBlockId, int level, boolean isPriority, boolean isShare) {
        super.init(appKey, appSecret, mediaBlockId, thirdPartyBlockId, level, isPriority, isShare);
        // Event 4 is reported manually from the SDK impression callback
        cancelAutoReport(4);
    }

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
        // The load is posted as a task, so preload returns before the SDK request is made.
        postTask(new Runnable() {
            @Override
            public void run() {
                loadAd(mThirdPartyBlockId);
            }
        });
    }

    private void loadAd(String blockId) {
        LogUtil.i(TAG, "post load ad request-----> " + mUniqueKey);
        // The base property map is keyed by the ids that checkBeforePreload parsed, so that call
        // must come first.
        Map<String, Object> properties = MtgNativeHandler.getNativeProperties(placementId, unitId);
        // fill in optional native properties.
        properties.put("native_video_width", mParams.getImageAcceptedWidth());
        properties.put("native_video_height", mParams.getImageAcceptedHeight());
        properties.put("ad_num", mParams.getAdCount()); // Customize the number of requests

        properties.put("videoSupport", true); // Do you support video ad
        // Only the first call builds the handler and attaches both listeners. Later calls reuse it
        // with the properties it was created with, so the map built on those calls is not passed
        // to the SDK.
        if (mNativeHandler == null) {
            mNativeHandler = new MtgNativeHandler(properties, getContext());
            mNativeHandler.setAdListener(new AdListener());   //setting callback listener
            mNativeHandler.setTrackingListener(new AdTrackingListener());
        }

        mNativeHandler.load();  // load ad
    }

    /**
     * Asks the SDK-wide instance to preload more ads for the same unit, using the current size and
     * count with image preloading on. It carries only the unit id, not the placement id, and
     * nothing here reads a result.
     */
    private void preloadAgain() {
        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        Map<String, Object> preloadMap = new HashMap<String, Object>();
        preloadMap.put("layout_type", 0);
        preloadMap.put("native_video_width", mParams.getImageAcceptedWidth());
        preloadMap.put("native_video_height", mParams.getImageAcceptedHeight());
        preloadMap.put("ad_num", mParams.getAdCount());
        preloadMap.put("unit_id", unitId);
        preloadMap.put("videoSupport", true);
        preloadMap.put("isPreloadImg", true);
        sdk.preload(preloadMap);
    }

    /**
     * Shared failure path: the empty-result case (1002) and the SDK error case (1001) both end
     * here.
     */
    private void postAdLoadError(int code, String msg) {
        callLoadFailedEvent(code, msg);
    }

    /**
     * AD load Listener
     */
    private class AdListener implements NativeListener.NativeAdListener {

        @Override
        public void onAdLoaded(List<Campaign> campaignList, int template) {
            // A null or empty list is reported as a failure rather than delivered as an empty
            // batch.
            if (campaignList != null && campaignList.size() > 0) {
                // 将返回的原始广告数据集转化成[MGFeedData]类型的对象
                final List<MGFeedData> feedAds = new ArrayList<>();
                for (Campaign campaign : campaignList) {
                    // Wrap the original ad data
                    MGFeedData feedAd = new MTGFeedData(MTGFeedAdAdapter.this, campaign);
                    LogUtil.d(TAG, "MTG Item Type : " + campaign.getType());
                    mDataTable.put(campaign, feedAd);
                    feedAds.add(feedAd);
                }

                // The whole batch goes out as one event, posted as a task; the follow-up preload
                // starts at once without waiting for that task.
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        // 通知Mobgi广告已加载完毕
                        MTGFeedAdAdapter.this.callAdEvent(2, feedAds);
                    }
                });
                preloadAgain();
            } else {
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        MTGFeedAdAdapter.this.postAdLoadError(1002, "Ad request returned,  but ad data is empty.");
                    }
                });
            }
        }

        @Override
        public void onAdLoadError(String message) {
            // Unlike the empty-result path, this failure is reported directly on the callback's
            // thread, not through postTask.
            LogUtil.d(TAG, "本次加载失败：" + message);
            postAdLoadError(1001, message);
        }

        @Override
        public void onAdClick(Campaign campaign) {
            LogUtil.d(TAG, "广告被点击：" + campaign.getAppName() + ", ID=" + campaign.getId());
            // The wrapper is found by the Campaign the SDK hands back; a Campaign no longer in
            // mDataTable, for example after release, yields null.
            MGFeedData data = mDataTable.get(campaign);
            // 通知Mobgi广告被点击了
            MTGFeedAdAdapter.this.callAdEvent(8, data);
        }

        @Override
        public void onLoggingImpression(int adSourceType) {
            LogUtil.d(TAG, "广告展示: " + adSourceType);
            // 通知Mobgi广告展示了
            MTGFeedAdAdapter.this.report(4);
        }

        @Override
        public void onAdFramesLoaded(List<Frame> list) {
            Log.e("tag_valretix", "onAdFramesLoaded: " + list.size());
        }
    }

    /**
     * Static, so it holds no reference to the adapter; its callbacks only log download and
     * redirect steps.
     */
    private static class AdTrackingListener implements NativeListener.NativeTrackingListener {
        @Override
        public void onDismissLoading(Campaign campaign) {
        }

        @Override
        public void onDownloadFinish(Campaign campaign) {
            Log.e("tag_valretix", "finish---");
        }

        @Override
        public void onDownloadProgress(int progress) {
            Log.e("tag_valretix", "progress----" + progress);
        }

        @Override
        public void onDownloadStart(Campaign campaign) {
            Log.e("tag_valretix", "start---");
        }

        @Override
        public void onFinishRedirection(Campaign campaign, String url) {
            Log.e("tag_valretix", "onFinishRedirection---" + url);
        }

        @Override
        public boolean onInterceptDefaultLoadingDialog() {
            return false;
        }

        @Override
        public void onRedirectionFailed(Campaign campaign, String url) {
            Log.e("tag_valretix", "onRedirectionFailed---");
        }

        @Override
        public void onShowLoading(Campaign campaign) {
        }

        @Override
        public void onStartRedirection(Campaign campaign, String url) {
            Log.e("tag_valretix", "onStartRedirection---");
        }
    }

    /**
     * Builds a fresh media view bound to the given campaign on each call, with looping off and
     * full screen and video refresh on.
     */
    private MTGMediaView getMediaView(Campaign realFeedAd) {
        MTGMediaView mediaView = new MTGMediaView(getContext());
        mediaView.setAllowLoopPlay(false);    //  Video's loop play.not required
        mediaView.setIsAllowFullScreen(true);        //  Allowed to full screen， not required
        mediaView.setAllowVideoRefresh(true);
        mediaView.setNativeAd(realFeedAd);
        return mediaView;
    }

    /**
     * Renders a campaign into adContainer and gives the SDK the views that respond to clicks.
     * Exactly one outcome fires from the finally block: callAdEvent(4, ...) when every step
     * succeeds, otherwise callShowFailedEvent(2700, ...). The failure carries the exception
     * message, or an empty message when realFeedAd is not a Campaign.
     */
    @Override
    public void registerViewForInteraction(ViewGroup convertView, ViewGroup adContainer, List<View> clickableViewList,
                                           List<View> creativeViewList, Object realFeedAd) {
        LogUtil.d(TAG, "[MobVista] Register view for interaction, current item view is visible? " + isVisibleToUser(convertView));
        boolean success = false;
        String errMsg = "";
        MGFeedData feedAd = null;
        try {
            adContainer.removeAllViews(); // Remove if the undisplayed creative view is attached to the ad container
            // Looked up before the type check so the success event can carry the wrapper; it is
            // null for an object onAdLoaded never stored.
            feedAd = mDataTable.get(realFeedAd);
            if (realFeedAd instanceof Campaign) {
                // Reported as soon as the object is known to be a Campaign, before the view work,
                // which may still fail.
                report(4100);

                MTGMediaView adView = getMediaView((Campaign) realFeedAd);
                adView.setOnMediaViewListener(new OnMTGMediaViewListener() {
                    @Override
                    public void onEnterFullscreen() {

                    }

                    @Override
                    public void onExitFullscreen() {

                    }

                    @Override
                    public void onStartRedirection(Campaign campaign, String url) {

                    }

                    @Override
                    public void onFinishRedirection(Campaign campaign, String url) {

                    }

                    @Override
                    public void onRedirectionFailed(Campaign campaign, String url) {

                    }

                    @Override
                    public void onVideoAdClicked(Campaign campaign) {
                        LogUtil.d(TAG, "广告[主图或视频]被点击：" + campaign.getAppName() + ", ID=" + campaign.getId());
                        // Clicks on the main image or video use the same lookup and event as
                        // AdListener.onAdClick.
                        MGFeedData data = mDataTable.get(campaign);
                        // 通知Mobgi广告被点击了
                        MTGFeedAdAdapter.this.callAdEvent(8, data);
                    }

                    @Override
                    public void onVideoStart() {

                    }
                });
                adContainer.addView(adView);
                LogUtil.i(TAG, "Add ad view to container. " + adContainer);
                LogUtil.i(TAG, "Add ad view to container. " + adView);
                // Clickable and creative views are merged into one list and registered with the
                // SDK together with convertView.
                List<View> allViews = new ArrayList<>();
                allViews.addAll(clickableViewList);
                allViews.addAll(creativeViewList);
                mNativeHandler.registerView(convertView, allViews, (Campaign) realFeedAd);
                success = true;
            } else {
                LogUtil.d(TAG, "没有添加广告视图2");
            }
        } catch (Throwable e) {
            LogUtil.e(TAG, "An error occurred while registering the interactive view. -->" + e);
            errMsg = e.getMessage();
        } finally {
            if (success) {
                callAdEvent(4, feedAd);
            } else {
                callShowFailedEvent(2700, errMsg);
            }
        }
    }

    @Override
    public void release(Object feedAd) {
        // Dropping the entry makes later clicks on this Campaign find no wrapper; null is ignored,
        // and an unknown key changes nothing.
        if (feedAd != null) {
            mDataTable.remove(feedAd);
        }
    }

    @Override
    public String getThirdPartyName() {
        return "Mobvista";
    }

    @Override
    public String getPlatformVersion() {
        return "10.8.1";
    }

    @Override
    public IPlatformSDKManager getPlatformSDKManager() {
        // A new manager instance is returned on each call.
        return new MTGSDKManager();
    }
}
