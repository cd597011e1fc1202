/*
 * Initializes the Mintegral SDK for the shared platform init flow. realInit posts the work to the
 * main-thread handler. There it builds the SDK config map from the stored app secret, which is
 * passed in the app-id position, and the given app key. It then starts init with a status
 * listener. The listener maps SDK success to onSuccess and failure to error 6003. getChecker
 * supplies the Mobvista checker the base manager uses.
 */
package com.valretix.room.mobvista.platform.thirdparty;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.SDKInitStatusListener;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.check.IChecker;
import com.valretix.core.tsdk.BasePlatformSDKManager;
import com.valretix.core.tsdk.InitCallback;
import com.valretix.room.mobvista.check.MobvistaChecker;

import java.util.Map;

public class MTGSDKManager extends BasePlatformSDKManager {

    @Override
    protected void realInit(final String appKey, final InitCallback callback) {
        // The try covers only the post call. Anything thrown inside run happens later on the main
        // thread, outside this catch.
        try {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("ValretixAds_" + MTGSDKManager.class.getSimpleName(), "realInit: appkey=" + appKey);
                    MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
                    Map<String, String> configMap = sdk.getMTGConfigurationMap(mAppSecret, appKey);
                    sdk.init(configMap, mContext, new SDKInitStatusListener() {

                        @Override
                        public void onInitFail() {
                            callback.onError(6003, "unknown error");
                        }

                        @Override
                        public void onInitSuccess() {
                            callback.onSuccess();
                        }
                    });

                }
            });

        } catch (Exception e) {
            if (callback != null) {
                // Error 6700 carries the exception message when posting itself throws.
                callback.onError(6700, e.getMessage());
            }
        }
    }

    @Override
    protected IChecker getChecker() {
        return new MobvistaChecker();
    }

    @Override
    public Object getSDKController() {
        return null;
    }
}
