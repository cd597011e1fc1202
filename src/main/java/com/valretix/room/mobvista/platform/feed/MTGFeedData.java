/*
 * Wraps one SDK Campaign as MGFeedData, so the feed layer reads title, description, images, action
 * label and rating without SDK types. Each getter returns an empty string or 0 when no campaign is
 * held. registerView and release forward to the adapter that created the wrapper, passing the
 * Campaign itself, which is the key of that adapter's data table.
 */
package com.valretix.room.mobvista.platform.feed;

import android.view.View;
import android.view.ViewGroup;

import com.mintegral.msdk.out.Campaign;
import com.valretix.ads.api.MGFeedData;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.feed.BaseFeedAdAdapter;

import java.util.List;

/**
 * Description: Mobvista feed ad data
 */
class MTGFeedData implements MGFeedData {

    private Campaign mRealFeedAd;
    private BaseFeedAdAdapter mFeedAdAdapter;

    public MTGFeedData(BaseFeedAdAdapter feedAdAdapter, Campaign realFeedAd) {
        mFeedAdAdapter = feedAdAdapter;
        mRealFeedAd = realFeedAd;
    }

    /**
     * Always 0; this class reports no other type.
     */
    public int getType() {
        return 0;
    }

    @Override
    public String getTitle() {
        return mRealFeedAd == null ? "" : mRealFeedAd.getAppName();
    }

    @Override
    public String getDescription() {
        return mRealFeedAd == null ? "" : mRealFeedAd.getAppDesc();
    }

    @Override
    public String getIconUrl() {
        return mRealFeedAd == null ? "" : mRealFeedAd.getIconUrl();
    }

    @Override
    public String getImageUrl() {
        return mRealFeedAd == null ? "" : mRealFeedAd.getImageUrl();
    }

    @Override
    public String getActionText() {
        return mRealFeedAd == null ? "" : mRealFeedAd.getAdCall();
    }

    @Override
    public double getRating() {
        return mRealFeedAd == null ? 0 : mRealFeedAd.getRating();
    }

    @Override
    public void registerView(ViewGroup convertView, ViewGroup adContainer, List<View> clickableViewList, List<View> creativeViewList, MGFeedAd.FeedADInteractCallback listener) {
        if (mFeedAdAdapter != null) {
            // The raw Campaign is passed rather than this wrapper, because the adapter checks that
            // type and finds the wrapper again by it.
            mFeedAdAdapter.registerViewForInteraction(convertView, adContainer, clickableViewList, creativeViewList, mRealFeedAd);
        }
    }

    @Override
    public void release() {
        if (mFeedAdAdapter != null) {
            mFeedAdAdapter.release(mRealFeedAd);
        }
    }
}
