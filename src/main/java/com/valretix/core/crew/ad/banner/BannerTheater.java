/*
 * Plugs banner behaviour into the base theater. Platforms come from the banner factory and get
 * extra params from the config; preloading sets the deploy's activity and container size and calls
 * load; showing puts the platform into the deploy's container and records it on the deploy. Bus
 * events are routed by the platform's media block id to that block's deploy, feeding the pool
 * calls (sitDown, loadFail, consumed, showFailed) and the media callback.
 */
package com.valretix.core.crew.ad.banner;

import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.bus.AdEvent;
import com.valretix.core.crew.Theater;
import com.valretix.core.crew.bean.Advertisers;
import com.valretix.core.crew.bean.Result;
import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.factory.BannerFactory;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.platform.base.BasicPlatform;

/**
 * Banner 剧场：每个广告位有自己的平台（非共享），平台的事件回调给该广告位的 BannerDeploy
 */
public class BannerTheater extends Theater<BannerDeploy, BaseBannerPlatform> {

    @Override
    public String getPlatformListString() {
        return BannerFactory.getInstance().getPlatformList();
    }

    @Override
    protected BaseBannerPlatform createPlatformFrom(String ourBlockId, Advertisers advertisers) {
        // The factory may return null; that null is passed back to the caller and no extra params
        // are set.
        BaseBannerPlatform platform = BannerFactory.getInstance().obtainAdPlugin(advertisers.getThirdPartyName(),
                advertisers.getThirdPartyAppKey(),
                advertisers.getThirdPartyAppSecret(),
                ourBlockId,
                advertisers.getThirdPartyBlockId(),
                advertisers.getLevel(),
                advertisers.getAdsVersion(),
                advertisers.isPriorConfig(),
                isShareMethod());
        if (platform != null) {
            platform.setExtraParams(BaseBannerPlatform.ExtraParams.from(advertisers.getExtraInfos()));
        }
        return platform;
    }

    // Banner 广告类型
    @Override
    protected int getAdType() {
        return AdData.AD_TYPE_BANNER;
    }

    @Override
    public int upperLevelLoadSize() {
        // The upper-level load size is 2, while the lower level uses Integer.MAX_VALUE, which in
        // effect sets no limit.
        return 2;
    }

    @Override
    public int lowerLevelLoadSize() {
        return Integer.MAX_VALUE;
    }

    @Override
    protected boolean onPreload(BaseBannerPlatform platform, BannerDeploy deploy, PlatformOwner owner) {
        platform.load();
        return true;
    }

    @Override
    protected void onStandBy(BannerDeploy deploy, String blockId, PlatformOwner nextOwner, BaseBannerPlatform platform) {
    }

    @Override
    protected void setEnvBeforePreload(BaseBannerPlatform platform, BannerDeploy deploy, PlatformOwner owner) {
        platform.setContext(deploy.getContext());
        // The load params are null when the container has no width yet, and that null is passed to
        // the platform as is.
        platform.setLoadParams(deploy.getLoadParams());
    }

    @Override
    protected boolean isCallLoadSuccessFromChild(String ourBlockId) {
        return false;
    }

    @Override
    protected void receiveEventFromParent(BannerDeploy deploy, Result result) {
        // Result code 1500 reaches the media as a load failure, and every other code as a show
        // failure.
        if (result.getCode() == 1500) {
            deploy.getAdsListener().onLoadedFailed(result.getCode(), result.getMsg());
        } else {
            deploy.getAdsListener().onShowFailed(result.getCode(), result.getMsg());
        }
    }

    @Override
    protected void onShow(BannerDeploy deploy, String blockId, PlatformOwner owner, BaseBannerPlatform platform) {
        // Recorded before show so that a later close or destroy can find the platform on the
        // deploy.
        deploy.setShowingPlatform(platform);
        platform.show(deploy.getContainer());
    }

    @Override
    public void onRelease(String ourBlockId, PlatformOwner nextOwner) {

    }

    /**
     * 移除广告位正在展示的 Banner：平台 destroy，不再自动加载
     */
    public void destroy(BannerDeploy deploy) {
        BaseBannerPlatform platform = deploy.getShowingPlatform();
        if (platform == null) {
            return;
        }
        // Cleared before destroy so the deploy no longer points at a destroyed platform; this path
        // calls consumedOnly, while a close calls consumed.
        deploy.setShowingPlatform(null);
        platform.destroy();
        consumedOnly(platform.getUniqueId());
    }

    /**
     * 平台的事件回调给它的广告位
     */
    @Override
    public void dispatchEvent(AdEvent event) {
        // Never null here, because AdBus drops events without a platform before dispatching.
        BasicPlatform platform = event.getPlatform();
        // Null when no deploy is registered for the block; pool calls still run, but media
        // callbacks are skipped.
        BannerDeploy deploy = mDirector.getDeploy(platform.getMediaBlockId());
        switch (event.getWhat()) {
            case 2:
                sitDown(platform.getMediaBlockId(), platform.getUniqueId());
                break;
            // Both codes take the same load-failure path in the pool.
            case 4101:
            case 4098:
                LogUtil.d(TAG, "onAdFailed " + platform.getMediaBlockId() + " error=" + event.getCode() + " msg=" + event.getMsg());
                loadFail(platform.getUniqueId());
                break;
            case 4097:
                preloadFailOrShowFail(platform.getUniqueId());
                break;
            case 4:
                if (deploy != null) {
                    deploy.getAdsListener().onShow();
                }
                break;
            case 8:
                if (deploy != null) {
                    deploy.getAdsListener().onClick();
                }
                break;
            case 16:
                // 关闭后平台重新加载，媒体可再次展示
                if (deploy != null && deploy.getShowingPlatform() == platform) {
                    // Only the platform still shown on this deploy is cleared, so a close from an
                    // older platform leaves a newer one recorded.
                    deploy.setShowingPlatform(null);
                }
                consumed(platform.getUniqueId());
                if (deploy != null) {
                    deploy.getAdsListener().onClose();
                }
                break;
            case 4099:
                // Marks the failed show in the pool, then passes the platform's code and message
                // on to the media.
                showFailed(platform.getUniqueId());
                if (deploy != null) {
                    deploy.getAdsListener().onShowFailed(event.getCode(), event.getMsg());
                }
                break;
            default:
        }
    }
}
