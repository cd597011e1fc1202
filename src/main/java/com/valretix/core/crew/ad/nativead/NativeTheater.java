/*
 * Drives native ads. Each slot's platforms come from NativeAdFactory, built with that slot's block
 * id, and a preload here calls loadAd. When a load event seats a platform, NativeDeploy calls show
 * at once, and onShow consumes the platform and passes its ad data to the media. Later show, click
 * and error events go to the interact callback the media last set on that slot's deploy. Parent
 * results 1500, 2001 and 2002 become load failures, and other codes are dropped.
 */
package com.valretix.core.crew.ad.nativead;

import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.bus.AdEvent;
import com.valretix.core.crew.Theater;
import com.valretix.core.crew.bean.Advertisers;
import com.valretix.core.crew.bean.Result;
import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.factory.NativeAdFactory;
import com.valretix.openapi.MGNativeAd;
import com.valretix.platform.base.BasicPlatform;
import com.valretix.platform.nativead.AbstractFixedNativePlatform;

/**
 * 自渲染广告的剧场：平台由 NativeAdFactory 生成，每个媒体广告位有自己的平台（不共享），
 * 平台的事件回调给该平台媒体广告位的 NativeDeploy
 */
public class NativeTheater extends Theater<NativeDeploy, AbstractFixedNativePlatform> {

    @Override
    public String getPlatformListString() {
        return NativeAdFactory.getInstance().getPlatformList();
    }

    @Override
    protected AbstractFixedNativePlatform createPlatformFrom(String ourBlockId, Advertisers advertisers) {
        // The slot's block id is passed, as in the feed theater, because each slot has its own
        // platforms.
        return NativeAdFactory.getInstance().obtainAdPlugin(advertisers.getThirdPartyName(),
                advertisers.getThirdPartyAppKey(),
                advertisers.getThirdPartyAppSecret(),
                ourBlockId,
                advertisers.getThirdPartyBlockId(),
                advertisers.getLevel(),
                advertisers.getAdsVersion(),
                advertisers.isPriorConfig(),
                isShareMethod());
    }

    @Override
    protected int getAdType() {
        return AdData.AD_TYPE_FIXED_NATIVE;
    }

    @Override
    public int upperLevelLoadSize() {
        return 2;
    }

    @Override
    public int lowerLevelLoadSize() {
        return Integer.MAX_VALUE;
    }

    @Override
    protected boolean onPreload(AbstractFixedNativePlatform platform, NativeDeploy deploy, PlatformOwner platformOwner) {
        // Native platforms are loaded with loadAd here, where the other theaters call preload.
        platform.loadAd();
        return true;
    }

    @Override
    protected void onStandBy(NativeDeploy deploy, String ourBlockId, PlatformOwner platformOwner, AbstractFixedNativePlatform platform) {
    }

    @Override
    protected void setEnvBeforePreload(AbstractFixedNativePlatform platform, NativeDeploy deploy, PlatformOwner platformOwner) {
        platform.setContext(deploy.getContext());
    }

    @Override
    protected boolean isCallLoadSuccessFromChild(String ourBlockId) {
        return false;
    }

    @Override
    protected void receiveEventFromParent(NativeDeploy deploy, Result result) {
        switch (result.getCode()) {
            // 所有平台加载失败
            case 1500:
            // 取出广告时超过展示上限或没过概率，媒体拿不到数据
            case 2001:
            case 2002:
                // All three codes use the load-failure callback because the media has no separate
                // show step that could fail.
                deploy.onLoadFailed(result.getCode(), result.getMsg());
                break;
            default:
                break;
        }
    }

    /**
     * The data is the media's from here on: the platform is consumed at once, so the next load
     * requests a new ad.
     */
    @Override
    protected void onShow(NativeDeploy deploy, String ourBlockId, PlatformOwner platformOwner, AbstractFixedNativePlatform platform) {
        // The platform is consumed before the data is delivered, so if the media loads again
        // inside onLoaded the platform is already consumed.
        consumedOnly(platform.getUniqueId());
        deploy.onLoaded(platform.getNativeADData());
    }

    @Override
    public void onRelease(String ourBlockId, PlatformOwner platformOwner) {
    }

    @Override
    public void dispatchEvent(AdEvent event) {
        BasicPlatform platform = event.getPlatform();
        NativeDeploy deploy = mDirector.getDeploy(platform.getMediaBlockId());
        // callback is null when no deploy is registered or the media has not set one. Show, click
        // and error events are then dropped, while load events still update the platform.
        MGNativeAd.NativeAdInteractCallback callback = deploy == null ? null : deploy.getInteractCallback();

        switch (event.getWhat()) {
            case 2:
                LogUtil.d(TAG, "onAdLoaded: " + platform.getUniqueId());
                sitDown(platform.getMediaBlockId(), platform.getUniqueId());
                break;
            // A third-party SDK that fails to init (4101) fails the load like 4098.
            case 4101:
            case 4098:
                LogUtil.d(TAG, "onAdFailed ourBlockId :" + platform.getMediaBlockId() + " error=" + event.getCode() + " msg=" + event.getMsg());
                loadFail(platform.getUniqueId());
                break;
            case 4097:
                LogUtil.d(TAG, "onPreloadFailed ourBlockId :" + platform.getMediaBlockId() + " error=" + event.getCode() + " msg=" + event.getMsg());
                preloadFailOrShowFail(platform.getUniqueId());
                break;
            case 4:
                LogUtil.d(TAG, "onAdShow: ourBlockId=" + platform.getMediaBlockId());
                if (callback != null) {
                    callback.onShow();
                }
                break;
            case 8:
                LogUtil.d(TAG, "onAdClick: ourBlockId=" + platform.getMediaBlockId());
                if (callback != null) {
                    callback.onClick();
                }
                break;
            // Show failures go to the interact callback's onError, not to the load listener.
            case 4099:
                LogUtil.e(TAG, "onAdError: ourBlockId=" + platform.getMediaBlockId() + " error=" + event.getCode() + " msg=" + event.getMsg());
                if (callback != null) {
                    callback.onError(event.getCode(), event.getMsg());
                }
                break;
            default:
        }
    }
}
