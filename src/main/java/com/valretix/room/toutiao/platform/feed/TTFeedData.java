/*
 * Wraps one Toutiao feed ad as the host's MGFeedData, reading text and image fields straight from
 * the SDK ad. View registration and release go back to the adapter that created the wrapper, with
 * the SDK ad as the lookup key.
 */
package com.valretix.room.toutiao.platform.feed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.valretix.ads.api.MGFeedData;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.feed.BaseFeedAdAdapter;

import java.util.List;

 class TTFeedData implements MGFeedData {
    private TTFeedAd mRealTTFeedAd;
    private BaseFeedAdAdapter mAdAdapter;

    public TTFeedData(BaseFeedAdAdapter adAdapter, TTFeedAd realNativeAd) {
        this.mAdAdapter = adAdapter;
        mRealTTFeedAd = realNativeAd;
    }

    public int getType() {
        // Fixed at 1 for every instance of this class.
        return 1;
    }

    @Override
    public String getTitle() {
        return mRealTTFeedAd.getTitle();
    }

    @Override
    public String getDescription() {
        return mRealTTFeedAd.getDescription();
    }

    @Override
    public String getIconUrl() {
        return mRealTTFeedAd.getIcon().getImageUrl();
    }

    @Override
    public String getImageUrl() {
        return mRealTTFeedAd.getImageList().get(0).getImageUrl();
    }

    @Override
    public String getActionText() {
        return getActionTextEx();
    }

    private String getActionTextEx() {
        // When the SDK gives no button text, a default label is chosen from the interaction type,
        // and any type other than 4 or 5 gets the generic details label. Non-empty SDK text is
        // returned unchanged.
        if (TextUtils.isEmpty(mRealTTFeedAd.getButtonText())) {
            // 4: download, 5: dial
            switch (mRealTTFeedAd.getInteractionType()) {
                case 4:
                    return "立即下载";
                case 5:
                    return "立即拨打";
                default:
                    return "查看详情";
            }
        } else {
            return mRealTTFeedAd.getButtonText();
        }
    }

    @Override
    public double getRating() {
        // A constant rating of 10, not read from the SDK ad.
        return 10;
    }

    @Override
    public void registerView(ViewGroup convertView, ViewGroup adContainer, List<View> clickableViewList, List<View> creativeViewList, MGFeedAd.FeedADInteractCallback listener) {
        // The host's listener argument is not passed on; interaction events come from the
        // adapter's own SDK listener instead.
        if (this.mAdAdapter != null) {
            mAdAdapter.registerViewForInteraction(convertView, adContainer, clickableViewList, creativeViewList, mRealTTFeedAd);
        }
    }

    @Override
    public void release() {
        if (mAdAdapter != null) {
            mAdAdapter.release(mRealTTFeedAd);
        }
    }
}
