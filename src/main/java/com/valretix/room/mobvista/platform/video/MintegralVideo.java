/*
 * Adapts Mintegral rewarded video to the base video platform. checkBeforePreload splits the block
 * id into placement and unit ids. preload checks the app secret, then on the UI thread creates the
 * handler once and loads. show clears the reward flag, checks readiness, starts watching the
 * activity and shows on the UI thread. The reward and close events are not sent from the SDK close
 * callback. They are sent when the watched activity resumes: afterActivityResumed pays the reward
 * if isReward is set, then fires events 16 and 8193 and stops watching. isReward is the state
 * shared between the SDK listener and that resume hook.
 */
package com.valretix.room.mobvista.platform.video;

import android.app.Activity;
import android.text.TextUtils;

import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.video.BaseVideoPlatform;
import com.valretix.room.mobvista.platform.thirdparty.MTGSDKManager;

public class MintegralVideo extends BaseVideoPlatform {

    private static final String TAG = "ValretixAds_" + MintegralVideo.class.getSimpleName();
    private MTGRewardVideoHandler mRewardVideoHandler;
    private int mStatusCode = 0;
    private String placementId = "";
    private String unitId = "";
    /**
     * Cleared at each show and set by onVideoComplete or onAdClose. Read once when the activity
     * resumes.
     */
    private boolean isReward = false;

    public MintegralVideo() {
    }

    @Override
    public boolean checkBeforePreload() {
        if (!TextUtils.isEmpty(mThirdPartyBlockId)) {
            // "placementId,unitId" or just the unitId
            String[] tmpIds = mThirdPartyBlockId.split(",");
            // For example, "123,456" gives placement "123" and unit "456". A single "456" gives
            // placement "" and unit "456".
            if (tmpIds != null && tmpIds.length >= 2) {
                placementId = tmpIds[0];
                unitId = tmpIds[1];
            } else {
                placementId = "";
                unitId = mThirdPartyBlockId;
            }
        }
        return super.checkBeforePreload();
    }

    @Override
    public void preload() {
        LogUtil.i(TAG, "preload Mintegral : [id=" + getUniqueId() + "]");
        // Without an app secret the preload fails with 4003 before any handler is created.
        if (TextUtils.isEmpty(mAppSecret)) {
            LogUtil.w(TAG, LogMsgConstants.getParameterEmptyLogger("appSecret"));
            callPreloadFailedEvent(
                    4003,
                    "third party appSecret is null");
            return;
        }
        // Handler creation and load both run on the activity's UI thread.
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The handler is built once, with the ids parsed before the first preload. Later
                // preloads reuse it, so changed ids do not reach the SDK.
                if (mRewardVideoHandler == null) {
                    initAd(getContext(), mThirdPartyBlockId);
                }
                mRewardVideoHandler.load();
            }
        });

    }

    private void initAd(final Activity activity, String tid) {
        mRewardVideoHandler = new MTGRewardVideoHandler(activity, placementId, unitId);

        //Set Reward ad listener
        mRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
            // Left empty; load success is signalled only from onVideoLoadSuccess, when the video
            // itself is ready.
            @Override
            public void onLoadSuccess(String placementId, String unitId) {

            }

            @Override
            public void onVideoLoadSuccess(String placementId, String unitId) {
                LogUtil.d(TAG, "onVideoLoadSuccess" + mUniqueKey);
                callAdEvent(2);
            }

            @Override
            public void onVideoLoadFail(String errMag) {
                LogUtil.d(TAG, "onVideoLoadFail:" + errMag);
                callLoadFailedEvent(1800, errMag);
            }

            @Override
            public void onAdShow() {
                LogUtil.d(TAG, "onAdShow");
                callAdEvent(4);
            }

            @Override
            public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
                LogUtil.d(TAG, "onAdClose: "+isCompleteView);
                // This overwrites any earlier value. If onVideoComplete set true and the close
                // then reports an incomplete view, the reward is dropped.
                isReward = isCompleteView;
            }

            @Override
            public void onShowFail(String msg) {
                LogUtil.d(TAG, "onShowFail: "+msg);
                callShowFailedEvent(2600, msg);
            }

            @Override
            public void onVideoAdClicked(String placementId, String unitId) {
                LogUtil.d(TAG, "onVideoAdClicked: "+placementId);
                callAdEvent(8);
            }

            @Override
            public void onVideoComplete(String placementId, String unitId) {
                LogUtil.d(TAG, "onVideoComplete: " + mUniqueKey);
                // Marks the reward as earned; it is paid later in afterActivityResumed, not here.
                isReward = true;
            }

            @Override
            public void onEndcardShow(String placementId, String unitId) {
                LogUtil.d(TAG, "onEndcardShow: " + mUniqueKey);

            }
        });

    }

    @Override
    public void show() {
        LogUtil.i(TAG, "Mintegral showAd: " + mUniqueKey);
        // Cleared before the readiness check so a reward from a previous show cannot be paid
        // again.
        isReward = false;
        if (mRewardVideoHandler == null || !mRewardVideoHandler.isReady()) {
            LogUtil.w(TAG, "No ready but call show()");
            callShowFailedEvent(2006, "call show but ad are nor ready");
            return;
        }

        // The watch starts before showing, so the resume that follows the ad closing reaches
        // afterActivityResumed.
        watchActivity(getContext());

        //show the reward-video ad
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRewardVideoHandler.show("1");
                // Reported on the UI thread right after the show request.
                report(4100);
            }
        });

    }

    @Override
    public void afterActivityResumed(Activity activity) {
        // Only a resume of the same activity that launched the ad counts; resumes of other
        // activities are ignored.
        if (getContext() !=null && getContext() == activity) {
            LogUtil.d(TAG, "afterActivityResumed: isReward="+isReward);
            if (isReward) {
                callReward(isReward);
            }
            // Close events fire whether or not a reward was paid. Unwatching afterwards keeps
            // later resumes from repeating them.
            callAdEvent(16);
            callAdEvent(8193);
            unWatchActivity(getContext());
        }
    }


    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public String[] requiredPermission() {
        // Returns an empty array, so no extra runtime permissions are demanded.
        return new String[0];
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
        return new MTGSDKManager();
    }
}
