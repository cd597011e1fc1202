/*
 * Wraps one ad info from the exchange's AdData. Getters read its basic and extra info, and fall
 * back to empty values where extra info is missing. bindAdToView gives the host's views one shared
 * click handler, which reports the click trackers, jumps using the ad's data and notifies the
 * listener. It also reports the show trackers once: at bind time if the container is already
 * attached, or else on its first attach.
 */
package com.valretix.room.valretix.platform.natived.data;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.valretix.adutil.network.ReportHelper;
import com.valretix.adx.utils.JumpHelper;
import com.valretix.commom.parse.AdData;
import com.valretix.room.valretix.platform.natived.NativeAdInteractionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易所的一条原生广告：素材的取值，以及 bindAdToView 后的展示和点击（监测上报、按跳转类型跳转）
 */
public class NativeAdData {
    private final Activity mActivity;
    private final AdData mAdData;
    private final AdData.AdInfo mAdInfo;
    private final String mBlockId;
    /**
     * Set on the first show and never cleared, so the show trackers and onAdShow fire at most once
     * per instance, even across repeated binds.
     */
    private boolean isShown = false;

    NativeAdData(Activity activity, AdData adData, AdData.AdInfo adInfo, String blockId) {
        mActivity = activity;
        mAdData = adData;
        mAdInfo = adInfo;
        mBlockId = blockId;
    }

    public String getTitle() {
        return mAdInfo.getBasicInfo().getAdName();
    }

    public String getDescription() {
        return mAdInfo.getBasicInfo().getAdDesc();
    }

    public String getIconUrl() {
        return mAdInfo.getBasicInfo().getIconUrl();
    }

    /**
     * @return the first image, "" when there is none
     */
    public String getImageUrl() {
        List<String> images = getImageUrlList();
        return images.isEmpty() ? "" : images.get(0);
    }

    public List<String> getImageUrlList() {
        List<String> images = mAdInfo.getExtraInfo() == null ? null : mAdInfo.getExtraInfo().getImgUrls();
        // Missing extra info and a null image list both become a new empty list, so getImageUrl
        // and other callers can iterate without null checks.
        return images == null ? new ArrayList<String>() : images;
    }

    public String getActionText() {
        return mAdInfo.getExtraInfo() == null ? "" : mAdInfo.getExtraInfo().getActionText();
    }

    /**
     * @return the url of the exchange's ad label, "" when it has none
     */
    public String getAdLogo() {
        return mAdInfo.getExtraInfo() == null ? "" : mAdInfo.getExtraInfo().getBoutiqueLabelUrl();
    }

    public int getAdType() {
        return mAdData.getAdType();
    }

    /**
     * The ad is shown (once) when the container is on screen, and a tap on a click or creative view
     * is its click. A view that already has its own tap (such as a close button) keeps it.
     */
    public void bindAdToView(final View container, List<View> clickViews, List<View> creativeViews,
                             final NativeAdInteractionListener listener) {
        // One listener instance serves every bound view. The click trackers go out before the
        // jump, and the host hears onAdClick last.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportToDsp(mAdInfo.getEventTraking().getReportDataClickUrls());
                JumpHelper.getInstance().jump(mActivity, mAdData, mBlockId, null);
                listener.onAdClick();
            }
        };
        List<View> views = new ArrayList<>();
        if (clickViews != null) {
            views.addAll(clickViews);
        }
        if (creativeViews != null) {
            views.addAll(creativeViews);
        }
        for (View view : views) {
            // Views that already have a click listener keep it. So a view given in both lists is
            // set only once, and a second bind leaves the first bind's handler and listener in
            // place.
            if (!view.hasOnClickListeners()) {
                view.setOnClickListener(click);
            }
        }

        // An already attached container counts as shown at once; otherwise the show waits for the
        // attach.
        if (container.isAttachedToWindow()) {
            onShow(listener);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // The listener removes itself on the first attach, so later detach and attach
                    // cycles do not reach onShow again.
                    container.removeOnAttachStateChangeListener(this);
                    onShow(listener);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void onShow(NativeAdInteractionListener listener) {
        if (isShown) {
            return;
        }
        isShown = true;
        reportToDsp(mAdInfo.getEventTraking().getReportDataShowUrls());
        listener.onAdShow();
    }

    private void reportToDsp(List<String> urls) {
        // A null list sends nothing, and each null or empty URL in it is skipped.
        if (urls != null) {
            for (String url : urls) {
                if (!TextUtils.isEmpty(url)) {
                    ReportHelper.getInstance().reportToDsp(url);
                }
            }
        }
    }
}
