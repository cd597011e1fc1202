// Stand-in for the GDT (Tencent) ad SDK, used by this project's tests and example. Not the real SDK.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Self-render ad request for one position. A non-empty position id fills the asked number of
 * ads, each made from the position id and a running number; an empty one gets no ad. Every
 * callback is posted to the main looper.
 */
public class NativeUnifiedAD {
    /**
     * Builds every ad locally with no network request, numbering them from one static counter
     * shared by all instances, so any non-empty position id always fills; the real GDT SDK fetches
     * ads from its servers and can answer onNoAD for a valid position.
     */
    private static final int ERR_NO_AD = 5004;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static int sServed;

    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        if (posId == null || posId.isEmpty()) {
            HANDLER.post(() -> listener.onNoAD(new AdError(ERR_NO_AD, "no ad for an empty position id")));
            return;
        }
        final List<NativeUnifiedADData> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(count, 1); i++) {
            ads.add(new Ad(posId, next()));
        }
        HANDLER.post(() -> listener.onADLoaded(ads));
    }

    private static synchronized int next() {
        return ++sServed;
    }

    private static final class Ad implements NativeUnifiedADData {
        private final String posId;
        private final int number;
        private NativeADEventListener eventListener;
        private boolean exposed;
        private boolean destroyed;

        Ad(String posId, int number) {
            this.posId = posId;
            this.number = number;
        }

        @Override
        public String getTitle() {
            return "GDT ad " + number + " of position " + posId;
        }

        @Override
        public String getDesc() {
            return "Self-render ad served for position " + posId;
        }

        @Override
        public String getIconUrl() {
            return "gdt-stand-in://" + posId + "/" + number + "/icon.png";
        }

        @Override
        public String getImgUrl() {
            return "gdt-stand-in://" + posId + "/" + number + "/image.jpg";
        }

        @Override
        public List<String> getImgList() {
            return Collections.singletonList(getImgUrl());
        }

        @Override
        public int getAdPatternType() {
            return 4;
        }

        @Override
        public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams adLogoParams,
                                 List<View> clickViews) {
            if (clickViews != null) {
                for (View view : clickViews) {
                    view.setOnClickListener(v -> HANDLER.post(() -> {
                        if (!destroyed && eventListener != null) {
                            eventListener.onADClicked();
                        }
                    }));
                }
            }
            HANDLER.post(() -> {
                if (!destroyed && !exposed && eventListener != null) {
                    exposed = true;
                    eventListener.onADExposed();
                }
            });
        }

        @Override
        public void setNativeAdEventListener(NativeADEventListener listener) {
            eventListener = listener;
        }

        @Override
        public void resume() {
        }

        @Override
        public void destroy() {
            destroyed = true;
        }
    }
}
