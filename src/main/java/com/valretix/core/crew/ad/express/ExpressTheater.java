/*
 * Fits express ads into the base theater. Platforms come from the express factory, and preload
 * sets the deploy's activity and ad slot and calls loadAd; when the bus reports the load, the
 * platform's ad list is stored on it. Showing takes that list, consumes the platform and hands the
 * list to the deploy. Other bus events are routed by media block id either to the pool or to that
 * block's media callback, along with the single ad carried in the event params.
 */
package com.valretix.core.crew.ad.express;

import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.bus.AdEvent;
import com.valretix.core.crew.Theater;
import com.valretix.core.crew.bean.Advertisers;
import com.valretix.core.crew.bean.Result;
import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.factory.ExpressFactory;
import com.valretix.platform.base.BasicPlatform;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;

import java.util.List;

/**
 * 模板广告的剧场：每个媒体广告位各自的平台池（非共享），加载成功的平台交出它的广告数据后即被消耗，
 * 再次 load 时重新加载
 */
public class ExpressTheater extends Theater<ExpressDeploy, AbstractExpressNativePlatform> {

    @Override
    public String getPlatformListString() {
        return ExpressFactory.getInstance().getPlatformList();
    }

    @Override
    protected AbstractExpressNativePlatform createPlatformFrom(String ourBlockId, Advertisers advertisers) {
        // Returns the factory's answer as is, without the extra params the banner theater adds.
        return ExpressFactory.getInstance().obtainAdPlugin(advertisers.getThirdPartyName(),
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
        return AdData.AD_TYPE_EXPRESS_NATIVE;
    }

    @Override
    public int upperLevelLoadSize() {
        // The load size is 1 on both the upper and the lower level.
        return 1;
    }

    @Override
    public int lowerLevelLoadSize() {
        return 1;
    }

    @Override
    protected boolean onPreload(AbstractExpressNativePlatform platform, ExpressDeploy deploy, PlatformOwner poolOwner) {
        platform.loadAd();
        return true;
    }

    @Override
    protected void setEnvBeforePreload(AbstractExpressNativePlatform platform, ExpressDeploy deploy, PlatformOwner poolOwner) {
        platform.setContext(deploy.getContext());
        platform.setAdSlot(deploy.getAdSlot());
    }

    @Override
    protected void onStandBy(ExpressDeploy deploy, String ourBlockId, PlatformOwner platformOwner, AbstractExpressNativePlatform platform) {
    }

    @Override
    public void onRelease(String ourBlockId, PlatformOwner platformOwner) {
    }

    @Override
    protected boolean isCallLoadSuccessFromChild(String ourBlockId) {
        return false;
    }

    /**
     * The loaded ads go to the media; the platform is consumed and loads again on the next load.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onShow(ExpressDeploy deploy, String ourBlockId, PlatformOwner platformOwner, AbstractExpressNativePlatform platform) {
        // The list is read before consumedOnly and then handed to the deploy, which copies it.
        List<ExpressNativeAdData> adList = platform.getNativeADData();
        consumedOnly(platform.getUniqueId());
        deploy.onAdLoaded(adList);
    }

    /**
     * 所有平台加载失败、展示次数超限或未通过概率：都是这次 load 没有广告
     */
    @Override
    protected void receiveEventFromParent(ExpressDeploy deploy, Result result) {
        // Any refusal from the base theater reaches the media as a load failure, whatever its
        // code.
        deploy.getAdsListener().onLoadedFailed(result.getCode(), result.getMsg());
    }

    /**
     * 所有的事件：展示、点击、关闭和渲染失败带着广告数据（有的渠道为 null）回调给平台的媒体广告位
     */
    @SuppressWarnings("unchecked")
    @Override
    public void dispatchEvent(AdEvent event) {
        // Not null here, because AdBus stops events without a platform before dispatch.
        BasicPlatform platform = event.getPlatform();
        ExpressDeploy deploy = mDirector.getDeploy(platform.getMediaBlockId());
        // Events without a single ad in their params give null, and the media callbacks still run
        // with that null.
        ExpressNativeAdData adData = event.getParams() instanceof ExpressNativeAdData
                ? (ExpressNativeAdData) event.getParams() : null;

        switch (event.getWhat()) {
            case 2:
                LogUtil.d(TAG, "onAdLoaded: " + platform.getUniqueId());
                // A list payload is stored on the platform before sitDown, so the data is in place
                // when the block shows it; a payload that is not a list leaves the earlier data
                // untouched.
                if (event.getParams() instanceof List) {
                    ((AbstractExpressNativePlatform) platform).setNativeADData((List) event.getParams());
                }
                sitDown(platform.getMediaBlockId(), platform.getUniqueId());
                break;
            // Both codes take the same load-failure path in the pool.
            case 4101:
            case 4098:
                LogUtil.d(TAG, "onAdFailed ourBlockId :" + platform.getMediaBlockId() + " error=" + event.getCode() + " msg=" + event.getMsg());
                loadFail(platform.getUniqueId());
                break;
            case 4097:
                preloadFailOrShowFail(platform.getUniqueId());
                break;
            case 4:
                if (deploy != null) {
                    deploy.getAdsListener().onShow(adData);
                }
                break;
            case 8:
                if (deploy != null) {
                    deploy.getAdsListener().onClick(adData);
                }
                break;
            case 16:
                // A close only informs the media; unlike in the banner theater, the pool is not
                // told.
                if (deploy != null) {
                    deploy.getAdsListener().onClose(adData);
                }
                break;
            case 4099:
                LogUtil.e(TAG, "onRenderFail: ourBlockId=" + platform.getMediaBlockId() + " platformId=" + platform.getUniqueId());
                // A render failure is logged and passed to the media, with no pool call.
                if (deploy != null) {
                    deploy.getAdsListener().onRenderFail(adData, event.getCode(), event.getMsg());
                }
                break;
            default:
        }
    }
}
