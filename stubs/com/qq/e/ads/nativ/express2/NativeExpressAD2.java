// Stand-in for the GDT (Tencent) ad SDK, used by this project's tests and example. Not the real SDK.
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads template ads that the app renders itself. A non-empty position id fills the asked count;
 * an empty one gets onNoAD. Callbacks are posted to the main looper.
 */
public class NativeExpressAD2 {
    private static final int ERR_NO_AD = 5004;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String posId;
    private final AdLoadListener listener;

    public NativeExpressAD2(Context context, String posId, AdLoadListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setAdSize(int width, int height) {
    }

    public void setVideoOption2(VideoOption2 option) {
    }

    public void loadAd(final int count) {
        if (posId == null || posId.isEmpty()) {
            handler.post(() -> listener.onNoAD(new AdError(ERR_NO_AD, "no ad for an empty position id")));
            return;
        }
        handler.post(() -> {
            List<NativeExpressADData2> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(count, 1); i++) {
                ads.add(new NativeExpressADData2(context, "GDT ad " + posId + " #" + (i + 1)));
            }
            listener.onLoadSuccess(ads);
        });
    }

    public interface AdLoadListener {
        void onLoadSuccess(List<NativeExpressADData2> list);

        void onNoAD(AdError error);
    }
}
