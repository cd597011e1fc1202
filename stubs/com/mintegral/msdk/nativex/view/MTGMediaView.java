/*
 * Stand-in for the Mintegral ad SDK (com.mintegral.msdk), used by this project's tests and example.
 * It is not the real SDK: it only answers the calls this project makes.
 */
package com.mintegral.msdk.nativex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mintegral.msdk.out.Campaign;

import java.io.InputStream;
import java.net.URL;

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

    /** Loads the campaign's image itself, off the main thread. */
    public void setNativeAd(final Campaign campaign) {
        this.campaign = campaign;
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(campaign.getImageUrl()).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
            }
            final Bitmap loaded = bitmap;
            post(() -> image.setImageBitmap(loaded));
        }).start();
    }

    /** The video settings: the stand-in's campaigns hold no video, so they change nothing. */
    public void setAllowLoopPlay(boolean allow) {
    }

    public void setIsAllowFullScreen(boolean allow) {
    }

    public void setAllowVideoRefresh(boolean allow) {
    }

    public void setOnMediaViewListener(OnMTGMediaViewListener listener) {
        this.listener = listener;
    }

    public interface OnMTGMediaViewListener {
        void onVideoAdClicked(Campaign campaign);
    }
}
