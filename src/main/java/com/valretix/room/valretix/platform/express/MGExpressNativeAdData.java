/*
 * Wraps one loaded native ad item as an express ad that builds, fills and tracks its own
 * ExpressNativeView. A host gets the view from getExpressNativeAdView, attaches it and calls
 * render. render creates the view if needed, hooks the close button and starts the view's render;
 * only after that succeeds does it bind the ad to the view, with all the view's descendants as
 * click targets. Close, show, click, error and render-failure outcomes go to the owning platform
 * through callEventToPlatform, each posted to the main thread except the close event.
 */
package com.valretix.room.valretix.platform.express;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.adx.comm.pi.OnRenderListener;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGExpressAd;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;
import com.valretix.room.valretix.platform.natived.NativeAdInteractionListener;
import com.valretix.room.valretix.platform.natived.data.NativeAdData;

import java.util.ArrayList;
import java.util.List;

class MGExpressNativeAdData implements ExpressNativeAdData {

    private static final String TAG = "ValretixAds_MGExpressNativeAdData";

    private NativeAdData mRealNativeAdData;

    private AbstractExpressNativePlatform mPlatform;

    /**
     * Context used to build the view; destroy clears it.
     */
    private Activity activity;

    private AdEventListener mAdEventListener;

    /**
     * Created lazily by getExpressNativeAdView or render, whichever runs first. Both use the same
     * instance, so the view a host attached is the one that gets filled.
     */
    private ExpressNativeView mNativeAdView;

    MGExpressNativeAdData(AbstractExpressNativePlatform platform, Activity activity, NativeAdData adData) {
        this.activity = activity;
        this.mRealNativeAdData = adData;
        this.mPlatform = platform;
    }

    @Override
    public void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback listener) {
    }

    @Override
    public View getExpressNativeAdView() {
        if (mNativeAdView == null) {
            mNativeAdView = new ExpressNativeView(activity);
        }
        return mNativeAdView;
    }

    /**
     * Collects every descendant of view depth first, each parent before its children, without
     * adding view itself; a root that isn't a ViewGroup adds nothing. For ExpressNativeView this
     * yields its six direct children in the order initView added them, because none of them is a
     * ViewGroup.
     */
    private void getAllChildViews(View view, List<View> allChildren) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View viewChild = viewGroup.getChildAt(i);
                allChildren.add(viewChild);
                //再次 调用本身（递归）
                getAllChildViews(viewChild, allChildren);
            }
        }
    }

    /**
     * 渲染广告
     */
    @Override
    public void render() {
        LogUtil.d("[ExpressNativeAdData] #reder");
        if (null != mRealNativeAdData) {

            // These two events are sent before rendering starts, and only when a listener is set.
            if (mAdEventListener != null) {
                mAdEventListener.onEvent(new AdEvent(7));
                mAdEventListener.onEvent(new AdEvent(3));
            }

            if (null == mNativeAdView) {
                mNativeAdView = new ExpressNativeView(activity);
            }
            // The close click is forwarded directly, not posted, because view click handlers
            // already run on the main thread.
            mNativeAdView.setOnCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPlatform.callEventToPlatform(16, -1, "",MGExpressNativeAdData.this);
                }
            });

            mNativeAdView.render(mRealNativeAdData, new OnRenderListener() {
                @Override
                public void onRenderSuccess() {
                    // Binding happens only after both images have loaded. Every child, including
                    // the close button and the ad mark, is passed as clickable.
                    final List<View> clickableViewList = new ArrayList<View>();
                    getAllChildViews(mNativeAdView, clickableViewList);
                    mRealNativeAdData.bindAdToView(mNativeAdView, clickableViewList, null, new NativeAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            LogUtil.i(TAG, "开始展示！");
                            // The show event to mAdEventListener is sent on the callback's own
                            // thread, while the platform event is posted to the main thread.
                            if (mAdEventListener != null) {
                                mAdEventListener.onEvent(new AdEvent(4));
                            }

                            MainThreadScheduler.runOnUiThread(new Runnable() {
                                public void run() {
                                    mPlatform.callEventToPlatform(4,
                                            -1, "",MGExpressNativeAdData.this);
                                }
                            });

                        }

                        @Override
                        public void onAdClick() {
                            LogUtil.i(TAG, "点击了广告！");
                            MainThreadScheduler.runOnUiThread(new Runnable() {
                                public void run() {
                                    mPlatform.callEventToPlatform(8, -1, "",MGExpressNativeAdData.this);
                                }
                            });
                        }

                        @Override
                        public void onAdError(int errCode, String errMsg) {
                            LogUtil.w(TAG, String.format("Something went wrong: errCode=%d, errMsg=%s", errCode, errMsg));
                            MainThreadScheduler.runOnUiThread(new Runnable() {
                                public void run() {
                                    mPlatform.callEventToPlatform(4099, 2600, errCode + " " + errMsg,MGExpressNativeAdData.this);
                                }
                            });
                        }
                    });
                }

                @Override
                public void onRenderFailed() {
                    LogUtil.w(TAG, "ExpressNativeView #render failed.");
                    // A render failure from missing fields or a failed image is reported with sub
                    // code 2700, and the view stays unbound.
                    MainThreadScheduler.runOnUiThread(new Runnable() {
                        public void run() {
                            mPlatform.callEventToPlatform(4099, 2700, "#render failed",MGExpressNativeAdData.this);
                        }
                    });
                }
            });
        } else {
            // Without ad data no view is created, and the not-ready error is posted to the
            // platform.
            MainThreadScheduler.runOnUiThread(new Runnable() {
                public void run() {
                    mPlatform.callEventToPlatform(4099,
                            2006, "call show but ad are nor ready",MGExpressNativeAdData.this);
                }
            });
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void destroy() {
        // Drops the activity and view references; the ad data and the platform stay referenced.
        activity = null;
        mNativeAdView = null;
    }

    /**
     * 广告模式
     */
    @Override
    public int getAdPatternType() {
        // A fixed value, the same for every ad this wrapper holds.
        return 0;
    }
}
