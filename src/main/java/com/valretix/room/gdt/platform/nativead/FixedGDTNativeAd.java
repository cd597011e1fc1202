/*
 * Loads fixed native ads through GDT's NativeUnifiedAD and keeps the wrappers it hands out so
 * activity lifecycle callbacks can reach them. loadAd creates the SDK request object on first use
 * and reuses it for later loads. On success, each NativeUnifiedADData is wrapped in a
 * GDTNativeData, added to mShowingAdData, stored with setNativeADData and reported as event 2.
 * onDestroy destroys every tracked SDK ad and empties the list, onResume resumes them, and onPause
 * does nothing.
 */
package com.valretix.room.gdt.platform.nativead;

import com.valretix.ads.api.NativeData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.platform.core.IUILifecycle;
import com.valretix.platform.nativead.AbstractFixedNativePlatform;
import com.valretix.room.gdt.platform.thirdparty.GDTSDKManager;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class FixedGDTNativeAd extends AbstractFixedNativePlatform implements IUILifecycle {
    private static final String TAG = "ValretixAds_" + FixedGDTNativeAd.class.getSimpleName();
    /**
     * 广点通原生广告请求对象
     */
    private NativeUnifiedAD mNativeUnifiedAD;
    /**
     * 广点通原生广告被应用中
     */
    @SuppressWarnings("all")
    private final List<NativeData> mShowingAdData = new ArrayList<>();

    @Override
    public boolean isSDKInclude() {
        return true;
    }

    @Override
    public String getThirdPartyName() {
        return "GDT";
    }

    @Override
    public String getPlatformVersion() {
        return "4.330.1200";
    }

    @Override
    public IPlatformSDKManager getPlatformSDKManager() {
        return new GDTSDKManager();
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void loadAd() {
        LogUtil.d(TAG, "Start to load gdt fixed native ad: " + mUniqueKey);
        LogUtil.i(TAG, "Current thread is " + Thread.currentThread());
        // The listener is bound only when the request object is first created, so later loads
        // reuse both the SDK object and this listener.
        if (mNativeUnifiedAD == null) {
            mNativeUnifiedAD = new NativeUnifiedAD(getContext(), getThirdPartyBlockId(), new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    if (list != null && list.size() > 0) {
                        LogUtil.d(TAG, "Load ads success, total number of ads is " + list.size());
                        // Status codes 2 and then 3 are set, in that order, before the data is
                        // published.
                        setStatusCode(2);
                        setStatusCode(3);
                        List<NativeData> adDataList = new ArrayList<>(list.size());
                        for (NativeUnifiedADData ad : list) {
                            // Each wrapper keeps a reference to this platform so that its bind and
                            // interaction code can send events back through it.
                            adDataList.add(new GDTNativeData(FixedGDTNativeAd.this, ad));
                        }
                        // The data is stored before the event fires, so listeners of event 2 can
                        // already read it; onDestroy and onResume reach it through mShowingAdData.
                        synchronized (mShowingAdData) {
                            mShowingAdData.addAll(adDataList);
                        }
                        setNativeADData(adDataList);
                        callAdEvent(2, adDataList);
                    } else {
                        LogUtil.w(TAG, "Load ads failed, method '#onADLoaded' is " +
                                "invoked, but no data return.");
                        // A null or empty result is reported as failure 1002, and nothing is added
                        // to mShowingAdData.
                        callLoadFailedEvent(1002,
                                "Ad request returned,  but ad data is empty.");
                    }
                }

                @Override
                public void onNoAD(final AdError adError) {
                    LogUtil.w(TAG, "Load ads failed, ErrorCode= "+adError.getErrorCode()+", ErrorMsg= "+adError.getErrorMsg());
                    // The SDK error code and message are joined with a space to form the text of
                    // failure 1800.
                    callLoadFailedEvent(1800,
                            adError.getErrorCode() + " " + adError.getErrorMsg());
                }
            });
        }
        // 请求广告
        mNativeUnifiedAD.loadData(mSlot.getAdCount());
    }

    @Override
    public void onDestroy() {
        // 当前activity destroy
        LogUtil.d(TAG, "The current activity is on destroy, please destroy ad data.");
        synchronized (mShowingAdData) {
            // Only GDTNativeData entries hold an SDK object to destroy. The list is cleared
            // afterwards, so a later onResume finds nothing to resume.
            if (mShowingAdData.size() > 0) {
                for (NativeData adData : mShowingAdData) {
                    if (adData instanceof GDTNativeData) {
                        GDTNativeData gdtNativeAdData = (GDTNativeData) adData;
                        NativeUnifiedADData nuADData = gdtNativeAdData.getRealAdData();
                        if (nuADData != null) {
                            nuADData.destroy();
                        }
                    }
                }
                mShowingAdData.clear();
            }
        }
    }

    @Override
    public void onPause() {
        // 当前activity pause
    }

    @Override
    public void onResume() {
        LogUtil.d(TAG, "The current activity is on resumed, please resume ad data.");
        // 当前activity resume
        if (mShowingAdData.size() > 0) {
            // Resumes the SDK ad of each tracked GDTNativeData that holds one, and skips any other
            // entry.
            for (NativeData adData : mShowingAdData) {
                if (adData instanceof GDTNativeData) {
                    GDTNativeData gdtNativeAdData = (GDTNativeData) adData;
                    NativeUnifiedADData nuADData = gdtNativeAdData.getRealAdData();
                    if (nuADData != null) {
                        nuADData.resume();
                    }
                }
            }
        }
    }

}
