package com.valretix.room.toutiao.platform.thirdparty;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.valretix.commom.utils.PackageUtil;
import com.valretix.core.check.IChecker;
import com.valretix.core.tsdk.BasePlatformSDKManager;
import com.valretix.core.tsdk.InitCallback;
import com.valretix.room.toutiao.check.ToutiaoChecker;

public class ToutiaoSDKManager extends BasePlatformSDKManager {

    @Override
    protected void realInit(String appKey, InitCallback callback) {
        // The app key is the SDK's app id; the SDK starts once, in ToutiaoManagerHolder.
        if (ToutiaoManagerHolder.getInstance(appKey, PackageUtil.getAppName(mContext), mContext) == null) {
            callback.onError(6003, "Toutiao SDK init failed");
            return;
        }
        callback.onSuccess();
    }

    @Override
    protected IChecker getChecker() {
        return new ToutiaoChecker();
    }

    /**
     * The process-wide manager, as each platform asks a new ToutiaoSDKManager for it; null before
     * the SDK started.
     */
    @Override
    public TTAdManager getSDKController() {
        return ToutiaoManagerHolder.getAdManager();
    }
}
