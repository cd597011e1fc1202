/*
 * Connects a Mintegral MTGBannerView to the BaseBannerPlatform flow. checkBeforePreload splits the
 * third-party block id into a placement id and a unit id. load then resets the per-load flags and,
 * on the main thread, computes the banner pixel size, creates the view if none exists and starts
 * the SDK load. The view's listener maps SDK callbacks to the platform's event codes: 2 loaded, 4
 * impression, 8 click and 16 close, with failures sent as 1800. show places the view in a
 * container at the computed size, and destroy releases it. The showing and loadCallbackReturn
 * flags are shared between load and the listener.
 */
package com.valretix.room.mobvista.platform.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mintegral.msdk.out.BannerAdListener;
import com.mintegral.msdk.out.BannerSize;
import com.mintegral.msdk.out.MTGBannerView;
import com.valretix.commom.utils.DensityUtil;
import com.valretix.commom.utils.LogUtil;
import com.valretix.commom.utils.ScreenUtil;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.room.mobvista.platform.thirdparty.MTGSDKManager;

import java.util.concurrent.TimeUnit;

/**
 * Description : 米连Banner广告在聚合中的代码，该类实现母平台的SDK接入。
 */
public class MintegralBannerAdapter extends BaseBannerPlatform {

    private static final String TAG = "ValretixAdsAds_MintegralBannerAdapter";

    /**
     * Created on the first realLoadAd and reused by later loads until destroy sets it to null. Its
     * BannerSize, ids, close-button and refresh settings are applied only when it is created.
     */
    private MTGBannerView mtgBannerView;
    private boolean showing = false;
    // 仅处理一次回调，避免影响流程
    private boolean loadCallbackReturn = false;
    // 广告位ID
    private String placementId = "";
    // 广告单元ID（对应我们的第三方ID）
    private String unitId = "";
    // 根据开发者设置调整
    private int mBannerWidth;
    /**
     * Pixel sizes set by confirmBannerSize on every load and used again by show.
     */
    private int mBannerHeight;

    @Override
    public boolean checkBeforePreload() {
        // For "123,456" placementId becomes "123" and unitId "456". For "a,b,c" only the first two
        // parts are used. For "456" placementId becomes "" and unitId "456". An empty id leaves
        // both fields as they were.
        if (!TextUtils.isEmpty(mThirdPartyBlockId)) {
            String[] ids = mThirdPartyBlockId.split(",");
            if (ids != null && ids.length >= 2) {
                placementId = ids[0];
                unitId = ids[1];
            } else {
                placementId = "";
                unitId = mThirdPartyBlockId;
            }
        }

        return super.checkBeforePreload();
    }

    @Override
    public void load() {
        LogUtil.d(TAG, "[Mintegral] load: " + getUniqueId());
        // Cleared so that the result callbacks of this load are passed on again.
        showing = false;
        loadCallbackReturn = false;
        // 切换主线程加载
        MainThreadScheduler.post(new Runnable() {
            @Override
            public void run() {
                // Size is recomputed on each load, before realLoadAd, because a newly created view
                // takes its BannerSize from these fields.
                confirmBannerSize(getContext());
                realLoadAd(getContext());
            }
        });
    }

    @Override
    public void init(String appKey, String appSecret, String mediaBlockId, String thirdPartyBlockId, int level, boolean isPriority, boolean isShare) {
        super.init(appKey, appSecret, mediaBlockId, thirdPartyBlockId, level, isPriority, isShare);
    }

    private void confirmBannerSize(Activity activity) {
        // Without load params the banner defaults to 320x50 dp, converted to pixels.
        if (null == getLoadParams()) {
            mBannerWidth = DensityUtil.dip2px(activity, 320F);
            mBannerHeight = DensityUtil.dip2px(activity, 50F);
        } else {
            mBannerWidth = DensityUtil.dip2px(activity, getLoadParams().getExpressViewAcceptedWidth());
            mBannerHeight = DensityUtil.dip2px(activity, getLoadParams().getExpressViewAcceptedHeight());
        }
        if (mBannerWidth <= 0) {
            // 默认取320dp
            mBannerWidth = DensityUtil.dip2px(activity, 320F);
        } else {
            // 开发者设置了宽度，不超过屏幕宽度
            int screenWidth = ScreenUtil.getScreenWidth(activity);
            // Only the width is clamped. If the converted width is 1200 px and the screen is 1080
            // px wide, the width becomes 1080. The height is not capped.
            if (mBannerWidth > screenWidth) {
                mBannerWidth = screenWidth;
            }
        }
        // A zero or negative height falls back to 50 dp.
        if (mBannerHeight <= 0) {
            mBannerHeight = DensityUtil.dip2px(activity, 50F);
        }
        LogUtil.d(TAG, "BannerWidth: " + mBannerWidth + ", BannerHeight: " + mBannerHeight);
    }

    private void realLoadAd(Activity activity) {
        //防止重复创建BannerView对象，导致反复内存泄漏
        if (mtgBannerView == null) {
            mtgBannerView = new MTGBannerView(activity);
            // 尺寸已是像素
            mtgBannerView.init(new BannerSize(3, mBannerWidth, mBannerHeight), placementId, unitId);
            // 是否显示关闭按钮
            mtgBannerView.setAllowShowCloseBtn(isShowCloseButton());
            // 设置banner自动切换时间
            mtgBannerView.setRefreshTime(getRealInterval());
            //设置广告监听器
            mtgBannerView.setBannerAdListener(new BannerAdListener() {
                @Override
                public void onLoadFailed(String msg) {
                    LogUtil.w(TAG, "#onLoadFailed 22 , reason : " + msg);
                    // A failure counts only if there was no impression and no earlier result of
                    // this load. Success also sets loadCallbackReturn, so a later failure is
                    // dropped.
                    if (showing || loadCallbackReturn) { // 避免重复回调
                        // Reached only once an impression or an earlier result of this load has
                        // been seen, so at most one failure reaches callLoadFailedEvent per load.
                        return;
                    }
                    loadCallbackReturn = true;
                    LogUtil.w(TAG, "#onLoadFailed, reason : " + msg);
                    callLoadFailedEvent(1800, msg);
                }

                @Override
                public void onLoadSuccessed() {
                    LogUtil.i(TAG, "#onLoadSuccessed");
                    // Success is dropped only after an impression; unlike failure, it does not
                    // check loadCallbackReturn.
                    if (showing) { // 避免重复回调
                        return;
                    }
                    loadCallbackReturn = true;
                    callAdEvent(2);
                }

                @Override
                public void onLogImpression() {
                    LogUtil.d(TAG, "#onLogImpression");
                    // Blocks all further load results until the next load() clears the flag.
                    showing = true;
                    callAdEvent(4);
                }

                @Override
                public void onClick() {
                    LogUtil.d(TAG, "#onClick ");
                    callAdEvent(8);
                }

                @Override
                public void onLeaveApp() {
                    LogUtil.d(TAG, "#onLeaveApp");
                }

                @Override
                public void showFullScreen() {
                    LogUtil.d(TAG, "#showFullScreen");
                }

                @Override
                public void closeFullScreen() {
                    LogUtil.d(TAG, "#closeFullScreen");
                }

                @Override
                public void onCloseBanner() {
                    LogUtil.d(TAG, "#onCloseBanner ");
                    callAdEvent(16);
                }
            });
        }
        // Runs on every load, including loads that reuse an existing view.
        mtgBannerView.load();
    }

    /**
     * Mintegral 单位为秒，需要转换
     */
    @Override
    protected int getRealInterval() {
        // Truncates milliseconds to seconds: 30000 ms gives 30, and anything under 1000 ms gives
        // 0.
        return (int) TimeUnit.MILLISECONDS.toSeconds(super.getRealInterval());
    }

    @Override
    public void show(ViewGroup containsBanner) {
        // Reached when show is called before any load or after destroy; it reports code 2010 and
        // attaches nothing.
        if (null == mtgBannerView) {
            LogUtil.w(TAG, "AD is no ready, but call show");
            callShowFailedEvent(2010, "ad view is invalid");
            return;
        }
        report(4100);
        // The container's existing children are removed first, so the banner is its only child,
        // added at the pixel size from the last load.
        containsBanner.removeAllViews();
        containsBanner.setVisibility(View.VISIBLE);
        containsBanner.addView(mtgBannerView, mBannerWidth, mBannerHeight);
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
        // Returns a new manager instance on every call.
        return new MTGSDKManager();
    }

    @Override
    public void destroy() {
        // After release the field is nulled, so the next load builds a fresh view.
        // loadCallbackReturn is not reset here; load() resets it.
        super.destroy();
        LogUtil.d(TAG, "destroy: ");
        showing = false;
        if (null != mtgBannerView) {
            mtgBannerView.release();
            mtgBannerView = null;
        }
    }
}
