/*
 * Runs interstitial ads on shared platforms. InterstitialFactory builds them with an empty media
 * block id and isShareMethod returns true, so events are routed by mCurUsingID rather than by the
 * platform. Up to two platforms load at the upper level, and the lower level returns
 * Integer.MAX_VALUE. A load event seats the platform, onShow points it at the current slot and
 * shows it, and the close event consumes it. Parent results 1500, 2001 and 2002 reach the deploy
 * as load or show failures, and any other code is ignored.
 */
package com.valretix.core.crew.ad.interstitial;

import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.bus.AdEvent;
import com.valretix.core.crew.Theater;
import com.valretix.core.crew.bean.Advertisers;
import com.valretix.core.crew.bean.Result;
import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.factory.InterstitialFactory;
import com.valretix.platform.base.BasicPlatform;
import com.valretix.platform.interstitial.BaseInsertPlatform;

/**
 * Interstitial theater, built like the video one: its platforms come from the InterstitialFactory
 * and their events go to the InterstitialDeploy registered for mCurUsingID. A closed ad frees its
 * platform, which then loads the next one.
 */
public class InterstitialTheater extends Theater<InterstitialDeploy, BaseInsertPlatform> {

    @Override
    public String getPlatformListString() {
        return InterstitialFactory.getInstance().getPlatformList();
    }

    @Override
    protected BaseInsertPlatform createPlatformFrom(String ourBlockId, Advertisers advertisers) {
        // The media block id is empty because the platform is shared; onShow sets the real slot
        // before each show.
        return InterstitialFactory.getInstance().obtainAdPlugin(advertisers.getThirdPartyName(),
                advertisers.getThirdPartyAppKey(),
                advertisers.getThirdPartyAppSecret(),
                "",
                advertisers.getThirdPartyBlockId(),
                advertisers.getLevel(),
                advertisers.getAdsVersion(),
                advertisers.isPriorConfig(),
                isShareMethod());
    }

    // 插屏广告类型
    @Override
    protected int getAdType() {
        return AdData.AD_TYPE_INTERSTITIAL;
    }

    @Override
    public int upperLevelLoadSize() {
        return 2;
    }

    @Override
    public int lowerLevelLoadSize() {
        // The lower level returns Integer.MAX_VALUE here, against one in the feed theater.
        return Integer.MAX_VALUE;
    }

    @Override
    protected boolean onPreload(BaseInsertPlatform baseAdPlatform, InterstitialDeploy deploy, PlatformOwner platformOwner) {
        baseAdPlatform.preload();
        return true;
    }

    @Override
    protected void onStandBy(InterstitialDeploy deploy, String blockId, PlatformOwner nextOwner, BaseInsertPlatform baseAdPlatform) {
    }

    @Override
    protected void setEnvBeforePreload(BaseInsertPlatform baseAdPlatform, InterstitialDeploy deploy, PlatformOwner platformOwner) {
        // Only the context is set before preload; unlike the splash and feed theaters, no
        // container or ad slot is set.
        baseAdPlatform.setContext(deploy.getContext());
    }

    @Override
    protected boolean isCallLoadSuccessFromChild(String ourBlockId) {
        return false;
    }

    @Override
    protected void receiveEventFromParent(InterstitialDeploy deploy, Result result) {
        // Codes not listed fall through with no callback, so the media hears nothing for them.
        switch (result.getCode()) {
            // 所有平台加载失败
            case 1500:
                deploy.onAllPlatformLoadFailed(result.getBlockID(), result.getCode(), result.getMsg());
                break;
            // 展示被拒
            case 2001:
            case 2002:
                deploy.showFailedOnDice(result.getBlockID(), result.getCode(), result.getMsg());
                break;
        }
    }

    @Override
    protected void onShow(InterstitialDeploy deploy, String blockId, PlatformOwner responsibleOwner, BaseInsertPlatform curUseBasePlatform) {
        // The shared platform was built with no slot, so right before show it is given the current
        // slot id and that deploy's activity.
        curUseBasePlatform.setCurMediaBlockId(mCurUsingID);
        curUseBasePlatform.setContext(deploy.getContext());
        curUseBasePlatform.show();
    }

    @Override
    public void onRelease(String ourBlockId, PlatformOwner nextOwner) {

    }

    @Override
    public boolean isShareMethod() {
        return true;
    }

    /**
     * 所有的事件
     */
    @Override
    public void dispatchEvent(AdEvent event) {
        BasicPlatform platform = event.getPlatform();
        // The deploy is looked up by mCurUsingID, not by the platform's block id. It is null when
        // none is registered, and then only the platform calls run, with no listener call.
        InterstitialDeploy deploy = mDirector.getDeploy(mCurUsingID);

        switch (event.getWhat()) {
            case 2:
                LogUtil.d(TAG, "onAdLoaded: ");
                sitDown(platform.getMediaBlockId(), platform.getUniqueId());
                break;
            case 4101:
            case 4098:
                LogUtil.d(TAG, "onAdFailed ourBlockId :" + mCurUsingID + " error=" + event.getCode() + " msg=" + event.getMsg());
                loadFail(platform.getUniqueId());
                break;
            case 4097:
                LogUtil.d(TAG, "onPreloadFailed ourBlockId :" + mCurUsingID + " error=" + event.getCode() + " msg=" + event.getMsg());
                preloadFailOrShowFail(platform.getUniqueId());
                break;
            case 4:
                LogUtil.d(TAG, "onAdShow: ourBlockId=" + mCurUsingID + ", platform=" + platform);
                if (deploy != null) {
                    deploy.getAdsListener().onShow();
                }
                break;
            case 8:
                LogUtil.d(TAG, "onAdClicked: ourBlockId=" + mCurUsingID);
                if (deploy != null) {
                    deploy.getAdsListener().onClick();
                }
                break;
            case 16:
                LogUtil.d(TAG, "onAdClosed :" + mCurUsingID);
                // 关闭后释放平台，并为下一次加载
                mLastDeployForShare = deploy;
                // consumed runs before the null check, so the platform is consumed even when no
                // deploy is registered.
                consumed(platform.getUniqueId());
                if (deploy != null) {
                    deploy.getAdsListener().onClose();
                }
                break;
            case 4099:
                LogUtil.e(TAG, "onShowFailed: ourBlockId=" + mCurUsingID + " platformId=" + platform.getUniqueId());
                // showFailed runs before the listener, so the platform's state is updated even
                // when deploy is null.
                showFailed(platform.getUniqueId());
                if (deploy != null) {
                    deploy.getAdsListener().onShowFailed(event.getCode(), event.getMsg());
                }
                break;
            default:
        }
    }
}
