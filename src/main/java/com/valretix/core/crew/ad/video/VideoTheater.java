/*
 * Adapts the generic Theater base to video ads. Platforms are obtained from the VideoFactory
 * singleton using each Advertisers entry's third-party name, key, secret, block id, level and
 * version. Before preload the deploy's context is set on the platform, and before show the current
 * block id and context are set again. dispatchEvent maps numeric event codes to base-class
 * bookkeeping calls (sitDown, loadFail, showFailed, consumed, preloadFailOrShowFail) and to the
 * deploy's ads listener. Each listener callback looks its deploy up by mCurUsingID at the moment
 * the event arrives. Failures reported by the parent with codes 1500 and 2002 go straight to the
 * deploy.
 */
package com.valretix.core.crew.ad.video;

import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.bus.AdEvent;
import com.valretix.core.crew.Theater;
import com.valretix.core.crew.bean.Advertisers;
import com.valretix.core.crew.bean.Result;
import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.factory.VideoFactory;
import com.valretix.platform.base.BasicPlatform;
import com.valretix.platform.video.BaseVideoPlatform;

public class VideoTheater extends Theater<VideoDeploy, BaseVideoPlatform> {

    @Override
    public String getPlatformListString() {
        return VideoFactory.getInstance().getPlatformList();
    }

    @Override
    protected BaseVideoPlatform createPlatformFrom(String ourBlockId, Advertisers advertisers) {
        // The empty string fills the fourth argument of obtainAdPlugin. The last argument is
        // isShareMethod(), which is true in this class.
        return VideoFactory.getInstance().obtainAdPlugin(advertisers.getThirdPartyName(),
                advertisers.getThirdPartyAppKey(),
                advertisers.getThirdPartyAppSecret(),
                "",
                advertisers.getThirdPartyBlockId(),
                advertisers.getLevel(),
                advertisers.getAdsVersion(),
                advertisers.isPriorConfig(),
                isShareMethod());
    }

    // 视频广告类型
    @Override
    protected int getAdType() {
        return AdData.AD_TYPE_VIDEO;
    }

    // 定死为2次
    @Override
    public int upperLevelLoadSize() {
        return 2;
    }

    @Override
    public int lowerLevelLoadSize() {
        // Integer.MAX_VALUE leaves the lower-level load size unbounded in practice, unlike the
        // fixed 2 for the upper level.
        return Integer.MAX_VALUE;
    }

    @Override
    protected boolean onPreload(BaseVideoPlatform baseAdPlatform, VideoDeploy videoDeploy, PlatformOwner platformOwner) {
        // The return value does not depend on whether preload succeeds. Load results arrive
        // afterwards as events handled in dispatchEvent.
        baseAdPlatform.preload();
        return true;
    }

    @Override
    protected void onStandBy(VideoDeploy videoDeploy, String blockId, PlatformOwner nextOwner, BaseVideoPlatform baseAdPlatform) {
    }

    @Override
    protected void setEnvBeforePreload(BaseVideoPlatform baseAdPlatform, VideoDeploy videoDeploy, PlatformOwner platformOwner) {
        // onPreload does not set a context itself, so the platform's context for preload comes
        // from this call.
        baseAdPlatform.setContext(videoDeploy.getContext());
    }

    @Override
    protected boolean isCallLoadSuccessFromChild(String ourBlockId) {
        return false;
    }

    @Override
    protected void receiveEventFromParent(VideoDeploy videoDeploy, Result result) {
        // Codes other than 1500 and 2002 are ignored.
        switch (result.getCode()) {
            // 所有平台加载失败
            case 1500:
                videoDeploy.onAllPlatformLoadFailed(result.getBlockID(), result.getCode(), result.getMsg());
                break;
            // 展示平台失败
            case 2002:
                videoDeploy.showFailedOnDice(result.getBlockID(), result.getCode(), result.getMsg());
                break;
        }
    }

    @Override
    protected void onShow(VideoDeploy videoDeploy, String blockId, PlatformOwner responsibleOwner, BaseVideoPlatform curUseBasePlatform) {
        // The block id comes from mCurUsingID, not from the blockId argument. The context is reset
        // from the deploy being shown, so show() uses that deploy's context and not whichever one
        // was set at preload.
        curUseBasePlatform.setCurMediaBlockId(mCurUsingID);
        curUseBasePlatform.setContext(videoDeploy.getContext());
        curUseBasePlatform.show();
    }

    @Override
    public void onRelease(String ourBlockId, PlatformOwner nextOwner) {

    }

    @Override
    public boolean isShareMethod() {
        // Also passed to obtainAdPlugin each time a platform is created.
        return true;
    }

    /**
     * 所有的事件
     */
    @Override
    public void dispatchEvent(AdEvent event) {

        // Each bookkeeping call below is keyed by this platform's unique id.
        BasicPlatform platform = event.getPlatform();

        switch (event.getWhat()) {
            case 8193:
                LogUtil.d(TAG, "onUnlockPlatform ：" + platform.getUniqueId());
                // Logged as onUnlockPlatform. The current block's deploy is stored in
                // mLastDeployForShare before the platform is marked consumed. If no deploy is
                // found, consumed is skipped and mLastDeployForShare stays null.
                mLastDeployForShare = mDirector.getDeploy(mCurUsingID);
                if (mLastDeployForShare == null) {
                    LogUtil.e(TAG, "onUnlockPlatform ：try to preload for next time , but deploy not found");
                    return;
                }
                consumed(platform.getUniqueId());
                break;
            case 2:
                LogUtil.d(TAG, "onAdLoaded: ");
                // The loaded platform is recorded under its own media block id, not under
                // mCurUsingID.
                sitDown(platform.getMediaBlockId(), platform.getUniqueId());
                break;
            // A third-party SDK that fails to init (4101) fails the load like 4098.
            case 4101:
            case 4098:
                LogUtil.d(TAG, "onAdFailed ourBlockId :" + mCurUsingID + " error=" + event.getCode() + " msg=" + event.getMsg());
                // loadFail runs before the deploy lookup, so the failure is recorded even when no
                // deploy is registered for the block.
                loadFail(platform.getUniqueId());

                VideoDeploy loadFailDeploy = mDirector.getDeploy(mCurUsingID);
                if (loadFailDeploy == null) {
                    return;
                }
                break;
            case 4:
                LogUtil.d(TAG, "onVideoStarted: ourBlockId=" + mCurUsingID + ", platform=" + platform);
                // Cases 4, 8 and 16 each forward to one listener callback (onPlay, onClick,
                // onClose), and only when a deploy exists for mCurUsingID. Otherwise the event is
                // dropped after logging.
                VideoDeploy adStartDeploy = mDirector.getDeploy(mCurUsingID);
                if (adStartDeploy == null) {
                    return;
                }
                adStartDeploy.getAdsListener().onPlay();
                break;
            case 8:
                LogUtil.d(TAG, "onVideoClicked: ourBlockId=" + mCurUsingID);
                VideoDeploy adClickDeploy = mDirector.getDeploy(mCurUsingID);
                if (adClickDeploy == null) {
                    return;
                }
                adClickDeploy.getAdsListener().onClick();
                break;
            case 16:
                LogUtil.d(TAG, "onVideoClosed :" + mCurUsingID);

                VideoDeploy adStopDeploy = mDirector.getDeploy(mCurUsingID);
                if (adStopDeploy == null) {
                    return;
                }
                adStopDeploy.getAdsListener().onClose();
                break;
            case 32:
                boolean isReward;

                // A platform that sends no params is treated as not rewarding, so onReward(false)
                // is reported. Non-null params are cast to boolean.
                if (event.getParams() == null) {
                    LogUtil.d(TAG, "onVideoReward: Platform do not give params, check the code, " + "Platform is " + platform.getThirdPartyName());
                    isReward = false;
                } else {
                    isReward = (boolean) event.getParams();
                }

                LogUtil.d(TAG, "onVideoReward :" + mCurUsingID + " " + isReward);

                VideoDeploy adFinishDeploy = mDirector.getDeploy(mCurUsingID);
                if (adFinishDeploy == null) {
                    return;
                }
                adFinishDeploy.getAdsListener().onReward(isReward);
                break;

            case 4099:
                VideoDeploy adErrorDeploy = mDirector.getDeploy(mCurUsingID);

                // showFailed runs before the null check, so the failure is recorded whether or not
                // a deploy exists. The listener then receives the event's code and message.
                showFailed(platform.getUniqueId());

                LogUtil.e(TAG, "onPlayFailed: ourBlockId=" + mCurUsingID + " platformId=" + platform.getUniqueId());
                if (adErrorDeploy == null) {
                    return;
                }
                adErrorDeploy.getAdsListener().onPlayFailed(event.getCode(), event.getMsg());
                break;
            case 4097:
                LogUtil.d(TAG, "onAdFailed ourBlockId :" + mCurUsingID + " error=" + event.getCode() + " msg=" + event.getMsg());
                // Unlike 4099, no listener callback follows this bookkeeping call.
                preloadFailOrShowFail(platform.getUniqueId());

                VideoDeploy showFailDeploy = mDirector.getDeploy(mCurUsingID);
                if (showFailDeploy == null) {
                    return;
                }
                break;
            default:
        }
    }


}
