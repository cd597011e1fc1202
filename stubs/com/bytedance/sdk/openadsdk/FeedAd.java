// Stand-in for the Pangle (ByteDance) ad SDK, used by this project's tests and example. Not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** The feed ads {@link TTAdNative#loadFeedAd} serves: made from the code id and a running number. */
class FeedAd implements TTFeedAd {
    private static int sServed;

    private final String codeId;
    private final int number;
    private boolean shown;

    FeedAd(AdSlot slot) {
        codeId = slot.getCodeId();
        number = next();
    }

    private static synchronized int next() {
        return ++sServed;
    }

    @Override
    public String getTitle() {
        return "Pangle ad " + number + " of code " + codeId;
    }

    @Override
    public String getDescription() {
        return "Self-render ad served for code " + codeId;
    }

    @Override
    public TTImage getIcon() {
        return new TTImage(100, 100, "pangle-stand-in://" + codeId + "/" + number + "/icon.png");
    }

    @Override
    public List<TTImage> getImageList() {
        List<TTImage> images = new ArrayList<>();
        images.add(new TTImage(690, 388, "pangle-stand-in://" + codeId + "/" + number + "/image.jpg"));
        return images;
    }

    @Override
    public int getInteractionType() {
        return 3;
    }

    @Override
    public int getImageMode() {
        return 3;
    }

    @Override
    public String getButtonText() {
        // Always empty in this stub, whereas the real SDK gives the ad's call-to-action text.
        return "";
    }

    /** The stand-in serves large-image ads only. */
    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.rgb(0, 120, 255));
        return logo;
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        if (listener == null) {
            return;
        }
        listen(clickViews, listener, false);
        listen(creativeViews, listener, true);
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                // This stub fires onAdShow once, posted straight after registration whether or not
                // the container is on screen; the real SDK reports a show when the ad is
                // displayed.
                if (!shown) {
                    shown = true;
                    listener.onAdShow(FeedAd.this);
                }
            }
        });
    }

    private void listen(List<View> views, final AdInteractionListener listener, final boolean creative) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    TTAdSdk.post(new Runnable() {
                        @Override
                        public void run() {
                            if (creative) {
                                listener.onAdCreativeClick(v, FeedAd.this);
                            } else {
                                listener.onAdClicked(v, FeedAd.this);
                            }
                        }
                    });
                }
            });
        }
    }
}
