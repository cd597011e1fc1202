/*
 * Wraps a single TTNativeExpressAd so the platform layer can render it, fetch its view and destroy
 * it, and relays the SDK's callbacks back to the owning ExpressTTNativeAd. The constructor does
 * all the wiring up front: an interaction listener for click, show and render results, a video
 * listener when the image mode is 5, a dislike callback when the adapter has an Activity, and a
 * download listener when the interaction type is 4. Each relayed event is posted through
 * MainThreadScheduler and passes this wrapper as the ad data, so the adapter can tell which ad of
 * a multi-ad load produced it. render reaches the SDK at most once per wrapper.
 */
package com.valretix.room.toutiao.platform.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.openapi.MGExpressAd;

/**
 * 穿山甲信息流模板广告适配层
 */

class ExpressTTNativeAdData implements ExpressNativeAdData {

    private final String TAG = "ValretixAds_ExpressTTNativeAdData";
    private ExpressTTNativeAd mTTNativeAdapter;
    private TTNativeExpressAd mTTNativeExpressAd;
    /**
     * Set on the first render call so that later calls neither render nor report again; it is
     * never reset.
     */
    private boolean callSdkShow = false;

    ExpressTTNativeAdData(final ExpressTTNativeAd adAdapter, TTNativeExpressAd realAdInstance) {
        mTTNativeAdapter = adAdapter;
        mTTNativeExpressAd = realAdInstance;

        // With a null ad instance no listener is attached; the getters then return null or -1,
        // render posts a failure and destroy does nothing.
        if (realAdInstance != null) {
            realAdInstance.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    LogUtil.v(String.format("ExpressTTNativeAdData#onAdClicked: %s, %d", view, type));
                    // The click is reported as event code 8 with error code -1 and an empty
                    // message. The call is posted to MainThreadScheduler rather than made inside
                    // the SDK callback.
                    MainThreadScheduler.post(new Runnable() {
                        @Override
                        public void run() {
                            mTTNativeAdapter.callEventToPlatform(8, -1,
                                    "", ExpressTTNativeAdData.this);
                        }
                    });
                }

                @Override
                public void onAdShow(View view, int type) {
                    LogUtil.v(String.format("ExpressTTNativeAdData#onAdShow: %s, %d", view, type));
                    MainThreadScheduler.post(new Runnable() {
                        @Override
                        public void run() {
                            mTTNativeAdapter.callEventToPlatform(4, -1, "",
                                    ExpressTTNativeAdData.this);
                        }
                    });
                }

                @Override
                public void onRenderFail(View view, final String msg, final int code) {
                    LogUtil.v(String.format("ExpressTTNativeAdData#onRenderFail: %s, %s, %d", view, msg,
                            code));
                    MainThreadScheduler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A render failure is forwarded as event 4099 with 2600 as the error
                            // code and the SDK's code and message joined by a space. For example,
                            // code 101 and msg "timeout" give "101 timeout".
                            mTTNativeAdapter.callEventToPlatform(
                                    4099,
                                    2600,
                                    code + " " + msg,
                                    ExpressTTNativeAdData.this
                            );
                        }
                    });
                }

                // Success only logs. The only events this listener forwards to the adapter are
                // click, show and render failure.
                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    LogUtil.v(String.format("ExpressTTNativeAdData#onRenderSuccess: %s, %f, %f", view,
                            width, height));
                }
            });

            // 5: video image mode
            if (mTTNativeExpressAd.getImageMode() == 5) {
                // Every video callback only logs, and progress updates are ignored; none of them
                // reaches the adapter.
                mTTNativeExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                    @Override
                    public void onVideoLoad() {
                        LogUtil.v("ExpressTTNativeAdData#onVideoLoad");
                    }

                    @Override
                    public void onVideoError(int errorCode, int extraCode) {
                        LogUtil.v("ExpressTTNativeAdData#onVideoError");
                    }

                    @Override
                    public void onVideoAdStartPlay() {
                        LogUtil.v("ExpressTTNativeAdData#onVideoAdStartPlay");
                    }

                    @Override
                    public void onVideoAdPaused() {
                        LogUtil.v("ExpressTTNativeAdData#onVideoAdPaused");
                    }

                    @Override
                    public void onVideoAdContinuePlay() {
                        LogUtil.v("ExpressTTNativeAdData#onVideoAdContinuePlay");
                    }

                    @Override
                    public void onProgressUpdate(long current, long duration) {

                    }

                    @Override
                    public void onVideoAdComplete() {
                        LogUtil.v("ExpressTTNativeAdData#onVideoAdComplete");
                    }

                    @Override
                    public void onClickRetry() {
                        LogUtil.v("ExpressTTNativeAdData#onClickRetry");
                    }
                });
            }

            // The dislike callback needs an Activity, so when the adapter's context is null the ad
            // gets no dislike handling at all.
            Activity activity = mTTNativeAdapter.getContext();
            if (activity != null) {
                //dislike设置
                mTTNativeExpressAd.setDislikeCallback(activity,
                        new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onSelected(int position, String value) {
                                LogUtil.d(TAG, "onSelected: " + position + " " + value);
                                //用户选择不喜欢原因后，移除广告展示
                                View mediaView = mTTNativeExpressAd.getExpressAdView();
                                if (mediaView != null && mediaView.getParent() != null
                                        && mediaView.getParent() instanceof ViewGroup) {
                                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                                }

                                MainThreadScheduler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTTNativeAdapter.callEventToPlatform(
                                                16,
                                                -1,
                                                "",
                                                ExpressTTNativeAdData.this);
                                    }
                                });
                            }

                            // Cancelling the dislike dialog leaves the ad in place and reports
                            // nothing.
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onRefuse() {
                                // A refusal is handled the same way as a chosen reason: the view
                                // is detached and event 16 is posted.
                                View mediaView = mTTNativeExpressAd.getExpressAdView();
                                if (mediaView != null && mediaView.getParent() != null
                                        && mediaView.getParent() instanceof ViewGroup) {
                                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                                }

                                MainThreadScheduler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTTNativeAdapter.callEventToPlatform(
                                                16,
                                                -1,
                                                "",
                                                ExpressTTNativeAdData.this);
                                    }
                                });
                                LogUtil.d(TAG, "onRefuse: ");
                            }
                        });
            }

            //可选，下载监听设置
            if (mTTNativeExpressAd.getInteractionType() == 4) {
                mTTNativeExpressAd.setDownloadListener(new TTAppDownloadListener() {
                    // This flag belongs to the listener, so the download-active message is logged
                    // only on the first progress callback and not on every byte update.
                    private boolean mHasShowDownloadActive;

                    @Override
                    public void onIdle() {
                        LogUtil.v("ExpressTTNativeAdData#onIdle: 点击开始下载");
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            LogUtil.v("ExpressTTNativeAdData#onDownloadActive: 下载中，点击暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtil.v("ExpressTTNativeAdData#onDownloadPaused: 下载暂停，点击继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtil.v("ExpressTTNativeAdData#onDownloadFailed: 下载失败，点击重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        LogUtil.v("ExpressTTNativeAdData#onInstalled: 安装完成，点击图片打开");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        LogUtil.v("ExpressTTNativeAdData#onDownloadFinished: 点击安装");
                    }
                });
            }
        }
    }

    /**
     * Returns the SDK's express view after detaching it from any current parent. Android throws
     * IllegalStateException when a view that already has a parent is added to another, so the
     * detach lets the host move the same view into a new container on each call. Returns null when
     * there is no ad instance or when getExpressAdView returns null.
     */
    @Override
    public View getExpressNativeAdView() {
        if (mTTNativeExpressAd != null) {
            View mediaView = mTTNativeExpressAd.getExpressAdView();
            if (mediaView != null && mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            return mediaView;
        }
        return null;
    }

    @Override
    public int getAdPatternType() {
        // Returns the SDK's image mode unchanged, or -1 when there is no ad instance.
        return mTTNativeExpressAd != null ? mTTNativeExpressAd.getImageMode() : -1;
    }

    @Override
    public void render() {
        if (mTTNativeExpressAd != null) {
            if (!callSdkShow) {
                callSdkShow = true;
                // Only the first call reaches the SDK and reports 4100 to the adapter. The outcome
                // arrives later through onRenderSuccess or onRenderFail.
                mTTNativeExpressAd.render();

                mTTNativeAdapter.report(4100);
            }
        } else {
            // Without an ad instance the failure is posted as event 4099 with error code 2700, so
            // the caller still gets a render result.
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e(TAG, "[TouTiao] express native ad is null.");
                    mTTNativeAdapter.callEventToPlatform(4099,
                            2700,
                            "unknown what render failed", ExpressTTNativeAdData.this);
                }
            });

        }
    }

    @Override
    public void destroy() {
        // Releases the SDK ad; the reference and the render flag are left as they are.
        if (mTTNativeExpressAd != null) {
            mTTNativeExpressAd.destroy();
        }
    }

    @Override
    public void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback listener) {

    }
}
