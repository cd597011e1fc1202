/*
 * Runs feed ads on top of Theater. Each media ad slot gets its own platforms from FeedFactory,
 * built with that slot's block id, and one platform loads at each level. A platform's load event
 * stores its ad list on the adapter and seats it with sitDown. onShow then takes that list,
 * consumes the platform and hands the list to the slot's FeedDeploy. Show, click and show-failure
 * events are routed to that deploy's listener by the platform's media block id. Show and click
 * carry the ad item from the event when it is an MGFeedData.
 */
package com.valretix.core.crew.ad.feed;

import com.valretix.ads.api.MGFeedData;
import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.bus.AdEvent;
import com.valretix.core.crew.Theater;
import com.valretix.core.crew.bean.Advertisers;
import com.valretix.core.crew.bean.Result;
import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.factory.FeedFactory;
import com.valretix.platform.base.BasicPlatform;
import com.valretix.platform.feed.BaseFeedAdAdapter;

import java.util.List;

/**
 * 信息流广告的剧场：每个媒体广告位各自的平台池（非共享），加载成功的平台交出它的广告数据后即被消耗，
 * 再次 load 时重新加载
 */
public class FeedTheater extends Theater<FeedDeploy, BaseFeedAdAdapter> {

    @Override
    public String getPlatformListString() {
        return FeedFactory.getInstance().getPlatformList();
    }

    @Override
    protected BaseFeedAdAdapter createPlatformFrom(String ourBlockId, Advertisers advertisers) {
        return FeedFactory.getInstance().obtainAdPlugin(advertisers.getThirdPartyName(),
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
        return AdData.AD_TYPE_FEED_AD;
    }

    @Override
    public int upperLevelLoadSize() {
        // The load size is one at both levels, against two and Integer.MAX_VALUE in the native,
        // interstitial and splash theaters.
        return 1;
    }

    @Override
    public int lowerLevelLoadSize() {
        return 1;
    }

    @Override
    protected boolean onPreload(BaseFeedAdAdapter platform, FeedDeploy deploy, PlatformOwner poolOwner) {
        platform.preload();
        return true;
    }

    @Override
    protected void setEnvBeforePreload(BaseFeedAdAdapter platform, FeedDeploy deploy, PlatformOwner poolOwner) {
        // Before each preload the deploy supplies the context and the ad slot, so the adapter
        // requests ads with the media's current settings.
        platform.setContext(deploy.getContext());
        platform.setParams(deploy.getAdSlot());
    }

    @Override
    protected void onStandBy(FeedDeploy deploy, String ourBlockId, PlatformOwner platformOwner, BaseFeedAdAdapter platform) {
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
    @Override
    protected void onShow(FeedDeploy deploy, String ourBlockId, PlatformOwner platformOwner, BaseFeedAdAdapter platform) {
        // The list is read before consumedOnly runs and delivered only after it, so a load started
        // from inside the media's callback finds the platform already consumed.
        List<MGFeedData> adList = platform.getFeedData();
        consumedOnly(platform.getUniqueId());
        deploy.onAdLoaded(adList);
    }

    /**
     * 所有平台加载失败、展示次数超限或未通过概率：都是这次 load 没有广告
     */
    @Override
    protected void receiveEventFromParent(FeedDeploy deploy, Result result) {
        // Every parent result ends here as a load failure, whatever its code, because feed has no
        // separate show step that could fail on its own.
        deploy.getAdsListener().onLoadedFailed(result.getCode(), result.getMsg());
    }

    /**
     * 展示和点击带着广告数据回调给平台的媒体广告位
     */
    @SuppressWarnings("unchecked")
    @Override
    public void dispatchEvent(AdEvent event) {
        BasicPlatform platform = event.getPlatform();
        FeedDeploy deploy = mDirector.getDeploy(platform.getMediaBlockId());
        // Only show and click use this value; any params that are not an MGFeedData become null,
        // and the listener then receives null.
        MGFeedData adData = event.getParams() instanceof MGFeedData ? (MGFeedData) event.getParams() : null;

        switch (event.getWhat()) {
            case 2:
                LogUtil.d(TAG, "onAdLoaded: " + platform.getUniqueId());
                ((BaseFeedAdAdapter) platform).setFeedData((List<MGFeedData>) event.getParams());
                sitDown(platform.getMediaBlockId(), platform.getUniqueId());
                break;
            case 4101:
            case 4098:
                LogUtil.d(TAG, "onAdFailed ourBlockId :" + platform.getMediaBlockId() + " error=" + event.getCode() + " msg=" + event.getMsg());
                loadFail(platform.getUniqueId());
                break;
            case 4097:
                preloadFailOrShowFail(platform.getUniqueId());
                break;
            case 4:
                // deploy is null when no FeedDeploy is registered for the platform's block id, and
                // the event is then dropped.
                if (deploy != null) {
                    deploy.getAdsListener().onShow(adData);
                }
                break;
            case 8:
                if (deploy != null) {
                    deploy.getAdsListener().onClick(adData);
                }
                break;
            case 4099:
                LogUtil.e(TAG, "onShowFailed: ourBlockId=" + platform.getMediaBlockId() + " error=" + event.getCode() + " msg=" + event.getMsg());
                if (deploy != null) {
                    deploy.getAdsListener().onShowFailed(event.getCode(), event.getMsg());
                }
                break;
            default:
        }
    }
}
