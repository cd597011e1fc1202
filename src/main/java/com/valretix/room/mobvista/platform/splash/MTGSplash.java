/*
 * Adapts the Mintegral splash SDK to the base splash platform. checkBeforePreload splits the
 * configured third-party block id into a placement id and a unit id. preload builds a handler from
 * those ids and starts loading, and show attaches a show listener and draws the splash into the ad
 * container. SDK callbacks are forwarded as ad events (2 on load, 4 on show, 8 on click, 16 on
 * dismiss), as failure events or as countdown ticks. Calls must come in order: checkBeforePreload
 * sets the ids, preload creates the handler, and show reads that handler without a null check.
 */
package com.valretix.room.mobvista.platform.splash;

import android.text.TextUtils;

import com.mintegral.msdk.out.MTGSplashHandler;
import com.mintegral.msdk.out.MTGSplashLoadListener;
import com.mintegral.msdk.out.MTGSplashShowListener;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.platform.splash.BaseSplashPlatform;
import com.valretix.room.mobvista.platform.thirdparty.MTGSDKManager;

public class MTGSplash extends BaseSplashPlatform {


    /**
     * Both ids start empty and are only reassigned when checkBeforePreload sees a non-empty block
     * id; otherwise earlier values are kept.
     */
    private String placementId = "";
    private String unitId = "";

    private static final String TAG = "ValretixAds_" + MTGSplash.class.getSimpleName();
    private MTGSplashHandler mtgSplashHandler;

    public MTGSplash() {
    }

    @Override
    public boolean checkBeforePreload() {
        if (!TextUtils.isEmpty(mThirdPartyBlockId)) {
            // "placementId,unitId" or just the unitId
            String[] tmpIds = mThirdPartyBlockId.split(",");
            // For example, "123,456" gives placement "123" and unit "456", and ",456" gives
            // placement "" and unit "456". A plain "456" gives placement "" and the whole string
            // as the unit. Parts after the second comma are ignored.
            if (tmpIds != null && tmpIds.length >= 2) {
                placementId = tmpIds[0];
                unitId = tmpIds[1];
            } else {
                placementId = "";
                unitId = mThirdPartyBlockId;
            }
        }
        // The id parsing is a side effect; the pass or fail result comes only from the base class
        // check.
        return super.checkBeforePreload();
    }

    @Override
    public void preload() {
        LogUtil.d(TAG, "preload: "+mUniqueKey);
        // Each preload builds a fresh handler, replacing any earlier one together with its load
        // listener.
        mtgSplashHandler = new MTGSplashHandler(placementId, unitId);
        mtgSplashHandler.setSplashLoadListener(new MTGSplashLoadListener() {
            @Override
            public void onLoadSuccessed(int reqType) {
                LogUtil.d(TAG, "onLoadSuccessed: "+unitId);
                callAdEvent(2);
            }

            @Override
            public void onLoadFailed(String msg, int reqType) {
                LogUtil.d(TAG, "onLoadFailed: "+msg + " " +reqType);
                callLoadFailedEvent(1800, reqType+" "+msg);
            }
        });
        mtgSplashHandler.preLoad();
    }


    @Override
    public void show() {
        LogUtil.d(TAG, "show: "+mUniqueKey);
        // An unready handler fails the show with code 2006, and no listener is attached.
        if (!mtgSplashHandler.isReady()) {
            callShowFailedEvent(2006, "call show but ad are nor ready");
            return;
        }

        mtgSplashHandler.setSplashShowListener(new MTGSplashShowListener() {
            @Override
            public void onShowSuccessed() {
                LogUtil.i(TAG, "onShowSuccessed: " + mUniqueKey);
                callAdEvent(4);
            }

            @Override
            public void onShowFailed(String msg) {
                LogUtil.e(TAG, "onShowFailed: " + msg);
                callShowFailedEvent(2600, msg);
            }

            @Override
            public void onAdClicked() {
                LogUtil.i(TAG, "onAdClicked: " + mUniqueKey);
                callAdEvent(8);
            }

            @Override
            public void onDismiss(int type) {
                LogUtil.i(TAG, "onDismiss: " + mUniqueKey);
                callAdEvent(16);

            }

            @Override
            public void onAdTick(long millisUntilFinished) {
                LogUtil.i(TAG, "onAdTick: " + millisUntilFinished);
                callTick(millisUntilFinished);
            }

        });

        // Reported only after the show listener is in place and just before the SDK is asked to
        // render.
        report(4100);

        //将闪屏加载到指定的View中
        mtgSplashHandler.show(mAdContainer);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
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

    /**
     * Returns 0 whatever block id is passed.
     */
    @Override
    public int getStatusCode(String ourBlockId) {
        return 0;
    }


}
