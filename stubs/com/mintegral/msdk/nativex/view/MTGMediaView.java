/*
 * Stand-in for the Mintegral ad SDK (com.mintegral.msdk), used by this project's tests and example.
 * It is not the real SDK: it only answers the calls this project makes.
 */
package com.mintegral.msdk.nativex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mintegral.msdk.out.Campaign;

/**
 * Shows a campaign's large image (the stand-in's campaigns hold no video). A tap on it is told to
 * its listener as a click of the campaign.
 */
public class MTGMediaView extends FrameLayout {
    private final ImageView image;
    private Campaign campaign;
    private OnMTGMediaViewListener listener;

    public MTGMediaView(Context context) {
        super(context);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            if (listener != null && this.campaign != null) {
                listener.onVideoAdClicked(this.campaign);
            }
        });
    }

    /** The campaign this view shows; the app hands in its image once loaded. */
    public void setNativeAd(Campaign campaign, Bitmap imageBitmap) {
        this.campaign = campaign;
        image.setImageBitmap(imageBitmap);
    }

    public void setOnMediaViewListener(OnMTGMediaViewListener listener) {
        this.listener = listener;
    }

    public interface OnMTGMediaViewListener {
        void onVideoAdClicked(Campaign campaign);
    }
}
