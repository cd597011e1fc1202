/*
 * Wraps one Mintegral Campaign as express native ad data. The constructor builds the ad's view
 * from the factory and wires its render, close and media-click callbacks back to the owning
 * adapter, posting platform events on the main thread. render first registers the view and its
 * clickable children with the adapter's SDK handler and only then draws the campaign on the UI
 * thread; destroy undoes both that registration and the campaign map entry. Instance and adapter
 * share state through the adapter's campaign map and its single native handler.
 */
package com.valretix.room.mobvista.platform.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mintegral.msdk.out.Campaign;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.openapi.MGExpressAd;
import com.valretix.platform.nativead.express.OnCloseListener;
import com.valretix.platform.nativead.express.OnMediaViewClickListener;
import com.valretix.platform.nativead.express.OnRenderListener;

/**
 * Express Mintegral NativeAd
 *
 */
class ExpressMintegralNativeAdInstance implements ExpressNativeAdData {
    private final String TAG;

    private Activity mActivity;

    /**
     * 广告样式
     */
    private int mExpressPatternType;

    /**
     * Guards the one-time show report in render; set on the first successful render and never
     * cleared.
     */
    private boolean callSdkShow = false;
    private Campaign mtgCampaign;
    private ExpressMintegralNativeAdAdapter nativeAdAdapter;
    private int mtgAdSourceType;
    private IExpressNativeView<Campaign> mintegralNativeView;


    ExpressMintegralNativeAdInstance(final ExpressMintegralNativeAdAdapter nativeAdAdapter, Campaign campaign) {
        TAG = "ValretixAds_ExpressMintegralNativeAdInstance#" + (campaign != null ? campaign.getId() : null);

        this.nativeAdAdapter = nativeAdAdapter;
        this.mtgCampaign = campaign;
        this.mActivity = nativeAdAdapter.getContext();
        // The campaign's type is read once here and is the value getAdPatternType returns.
        this.mtgAdSourceType = mtgCampaign.getType();

        createExpressView(nativeAdAdapter);
    }

    private void createExpressView(final ExpressMintegralNativeAdAdapter nativeAdAdapter) {
        // mExpressPatternType is private and never assigned in this class, so it keeps Java's
        // default 0 and the factory returns the core view with left icon.
        mintegralNativeView = ExpressNativeViewFactory.createNativeView(mActivity, mExpressPatternType);
        mintegralNativeView.setOnRenderListener(new OnRenderListener() {
            @Override
            public void onRenderSuccess() {
                // Render outcomes reach the platform on the main thread whatever thread the view
                // calls back on; failures carry 2600 plus the view's own code and message.
                MainThreadScheduler.post(new Runnable() {
                    @Override
                    public void run() {
                        nativeAdAdapter.callEventToPlatform(4, -1, "", ExpressMintegralNativeAdInstance.this);
                    }
                });
            }

            @Override
            public void onRenderFail(final int code, final String msg) {
                MainThreadScheduler.post(new Runnable() {
                    @Override
                    public void run() {
                        nativeAdAdapter.callEventToPlatform(4099,
                                2600, code + " " + msg, ExpressMintegralNativeAdInstance.this);
                    }
                });

            }
        });
        mintegralNativeView.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose(View view) {
                LogUtil.d("[Mintegral] express native ad #onClose");
                MainThreadScheduler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view is detached from its parent before the close event so it leaves
                        // the screen; a failure while detaching is printed and the close event is
                        // still sent.
                        try {
                            View mintegralAdview = mintegralNativeView.getView();
                            if (mintegralAdview.getParent() instanceof ViewGroup) {
                                ViewGroup viewGroup = (ViewGroup) mintegralAdview.getParent();
                                viewGroup.removeView(mintegralAdview);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        nativeAdAdapter.callEventToPlatform(16, -1, "", ExpressMintegralNativeAdInstance.this);
                    }
                });
            }
        });
        mintegralNativeView.setOnMediaViewClickListener(new OnMediaViewClickListener() {
            @Override
            public void onClick(Object object) {
                if (nativeAdAdapter != null) {
                    nativeAdAdapter.onNativeAdMediaViewClick(mtgCampaign);
                }
            }
        });

    }

    @Override
    public View getExpressNativeAdView() {
        return mintegralNativeView.getView();
    }

    @Override
    public void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback interactCallback) {
        // Records this instance under its campaign in the adapter, which is what lets the
        // adapter's click callbacks resolve this ad.
        nativeAdAdapter.registerInteractionListener(mtgCampaign, this);
    }

    @Override
    public int getAdPatternType() {
        return mtgAdSourceType;
    }

    @Override
    public void render() {
        try {
            // If registration fails nothing is drawn and only a log line is written, with no
            // platform event; a thrown exception is instead reported with 2700.
            boolean result = nativeAdAdapter.registerView(mintegralNativeView.getView(),
                    mintegralNativeView.getClickableViewList(), mtgCampaign);
            if (result) {
                MainThreadScheduler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mintegralNativeView.render(mtgCampaign);
                        if (!callSdkShow) {
                            callSdkShow = true;
                            // 首次渲染时上报展示，只上报一次
                            nativeAdAdapter.report(4100);
                        }
                    }
                });
            } else {
                LogUtil.e(TAG, "[Mintegral] express native ad render fail, reason : register view failed");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.e(TAG, "[Mintegral] express native ad render fail: " + e);
            nativeAdAdapter.callEventToPlatform(4099,
                    2700, e.getMessage(), this);
        }
    }

    @Override
    public void destroy() {
        // The view is unregistered while it still exists, then destroyed and nulled so a second
        // destroy skips this block; the map entry is removed either way.
        if (null != mintegralNativeView) {
            if (null != nativeAdAdapter) {
                nativeAdAdapter.unregisterView(mintegralNativeView.getView(), mtgCampaign);
            }
            mintegralNativeView.destroy();
            mintegralNativeView = null;
        }

        if (null != nativeAdAdapter) {
            nativeAdAdapter.unregisterInteractionListener(mtgCampaign);
        }
        mActivity = null;
    }
}
