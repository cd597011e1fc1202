/*
 * Runs splash ads on shared platforms that SplashFactory builds with an empty slot id, so all
 * events go to the deploy of mCurUsingID. The platform gets the deploy's activity and container
 * before preload and again before show. Load events seat the platform, and close or skip consumes
 * it, so a later load starts fresh. A show failure that loadFail claims is treated as a load
 * failure; otherwise showFailed runs and the media is told. Countdown events pass their Long value
 * to onTick.
 */
package com.valretix.core.crew.ad.splash;

import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.bus.AdEvent;
import com.valretix.core.crew.Theater;
import com.valretix.core.crew.bean.Advertisers;
import com.valretix.core.crew.bean.Result;
import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.factory.SplashFactory;
import com.valretix.platform.base.BasicPlatform;
import com.valretix.platform.splash.BaseSplashPlatform;

/**
 * 开屏剧场：平台由 SplashFactory 生成，事件回调给 mCurUsingID 的 SplashDeploy。
 * 开屏只展示一次：关闭或跳过后平台回到未加载，媒体下次 load() 再加载
 */
public class SplashTheater extends Theater<SplashDeploy, BaseSplashPlatform> {

    @Override
    public String getPlatformListString() {
        return SplashFactory.getInstance().getPlatformList();
    }

    @Override
    protected BaseSplashPlatform createPlatformFrom(String ourBlockId, Advertisers advertisers) {
        // The slot id is empty because the platform is shared; onShow sets mCurUsingID on it
        // before each show.
        return SplashFactory.getInstance().obtainAdPlugin(advertisers.getThirdPartyName(),
                advertisers.getThirdPartyAppKey(),
                advertisers.getThirdPartyAppSecret(),
                "",
                advertisers.getThirdPartyBlockId(),
                advertisers.getLevel(),
                advertisers.getAdsVersion(),
                advertisers.isPriorConfig(),
                isShareMethod());
    }

    // 开屏广告类型
    @Override
    protected int getAdType() {
        return AdData.AD_TYPE_SPLASH;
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
    protected boolean onPreload(BaseSplashPlatform baseAdPlatform, SplashDeploy splashDeploy, PlatformOwner platformOwner) {
        baseAdPlatform.preload();
        return true;
    }

    @Override
    protected void onStandBy(SplashDeploy splashDeploy, String blockId, PlatformOwner nextOwner, BaseSplashPlatform baseAdPlatform) {
    }

    @Override
    protected void setEnvBeforePreload(BaseSplashPlatform baseAdPlatform, SplashDeploy splashDeploy, PlatformOwner platformOwner) {
        baseAdPlatform.setContext(splashDeploy.getContext());
        // The container is set here as well as in onShow, so the platform already has a view while
        // it loads.
        baseAdPlatform.setAdContainer(splashDeploy.getContainer());
    }

    @Override
    protected boolean isCallLoadSuccessFromChild(String ourBlockId) {
        return false;
    }

    @Override
    protected void receiveEventFromParent(SplashDeploy splashDeploy, Result result) {
        // Only codes 1500, 2001 and 2002 reach the media; any other parent result is dropped.
        switch (result.getCode()) {
            // 所有平台加载失败
            case 1500:
                splashDeploy.getAdsListener().onLoadedFailed(result.getCode(), result.getMsg());
                break;
            // 展示被拒
            case 2001:
            case 2002:
                splashDeploy.getAdsListener().onShowFailed(result.getCode(), result.getMsg());
                break;
        }
    }

    @Override
    protected void onShow(SplashDeploy splashDeploy, String blockId, PlatformOwner responsibleOwner, BaseSplashPlatform curUseBasePlatform) {
        // 容器以展示时媒体给的为准
        curUseBasePlatform.setCurMediaBlockId(mCurUsingID);
        curUseBasePlatform.setContext(splashDeploy.getContext());
        curUseBasePlatform.setAdContainer(splashDeploy.getContainer());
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
        // The deploy is looked up by mCurUsingID and is null when none is registered; the platform
        // calls still run, and the listener calls are skipped.
        SplashDeploy deploy = mDirector.getDeploy(mCurUsingID);

        switch (event.getWhat()) {
            case 2:
                LogUtil.d(TAG, "onAdLoaded: ");
                sitDown(platform.getMediaBlockId(), platform.getUniqueId());
                break;
            case 4101:
            case 4098:
                LogUtil.d(TAG, "onAdFailed error=" + event.getCode() + " msg=" + event.getMsg());
                loadFail(platform.getUniqueId());
                break;
            case 4097:
                LogUtil.d(TAG, "onPreloadFailed error=" + event.getCode() + " msg=" + event.getMsg());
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
            case 4102:
                // The tick is passed on only when params is a Long; any other params type drops
                // the event.
                if (deploy != null && event.getParams() instanceof Long) {
                    deploy.getAdsListener().onTick((Long) event.getParams());
                }
                break;
            // 跳过即结束：渠道发 64 而不再发 16
            case 64:
            case 16:
                LogUtil.d(TAG, "onSplashClosed " + event.getWhat() + ": " + mCurUsingID);
                // consumedOnly runs before the null check, so the platform is consumed even when
                // no deploy is registered.
                consumedOnly(platform.getUniqueId());
                if (deploy == null) {
                    return;
                }
                // A skip calls onSkip and then onClose, so the media sees both; a plain close
                // gives only onClose.
                if (event.getWhat() == 64) {
                    deploy.getAdsListener().onSkip();
                }
                deploy.getAdsListener().onClose();
                break;
            case 4099:
                // 加载中报的展示失败（如 Valretix_YS）按加载失败处理
                if (loadFail(platform.getUniqueId())) {
                    return;
                }
                showFailed(platform.getUniqueId());
                LogUtil.e(TAG, "onShowFailed: ourBlockId=" + mCurUsingID + " platformId=" + platform.getUniqueId());
                if (deploy != null) {
                    deploy.getAdsListener().onShowFailed(event.getCode(), event.getMsg());
                }
                break;
            default:
        }
    }
}
