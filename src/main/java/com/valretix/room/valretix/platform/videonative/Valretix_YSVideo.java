/*
 * Adapts a native-ad DSP source to the video platform flow. preload parses the app secret as JSON,
 * requests an ad through AdxAdNativeSDK and fetches an HTML template zip, and the ad is reported
 * ready only once both have arrived. show bundles the cached ad fields and the template path into
 * a NativeCustomBean and hands it to VideoNativeManager. That manager's callbacks then drive the
 * status code, click forwarding, reward and finish events. The ad and html flags are shared by the
 * SDK callback, the download callback and show's finish handler.
 */
package com.valretix.room.valretix.platform.videonative;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.NativeCacheManager;
import com.valretix.adutil.network.DownloadListener;
import com.valretix.adutil.network.HttpHelper;
import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.adutil.parser.NativeAdBeanPro;
import com.valretix.adutil.parser.NativeCustomBean;
import com.valretix.adx.AdxAdNativeSDK;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.commom.utils.IdsUtil;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.video.BaseVideoPlatform;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板原生视频
 */
public class Valretix_YSVideo extends BaseVideoPlatform {

    private static final String TAG = "ValretixAds_Valretix_YSVideo";
    public static final String CLASS_NAME = "com.valretix.platform.videonative.Valretix_YSVideo";
    public static final String NAME = "Valretix_YS";
    public static final String VERSION = "6.1.2.0";

    /**
     * Status returned by getStatusCode: 0 before any preload, 1 while preloading, 2 once ad and
     * template are both ready, 3 after playback starts.
     */
    private int mStatusCode = 0;

    private AdxAdNativeSDK mAdxAdNativeSDK;
    private NativeAdBean mNativeAdBean;
    /**
     * Full cached ad, kept for click forwarding; mNativeAdBean holds only the display fields
     * copied from it.
     */
    private NativeAdBeanPro mNativeAdBeanPro;
    /**
     * Values taken from the app secret JSON and the cached ad, passed unchanged into the
     * NativeCustomBean built in show.
     */
    private String mTime = "";
    private String mHtmlUrl = "";
    private String mHtmlPath = "";
    private String mScore = "";
    private String mAction = "";
    /**
     * html is set when the template zip is on disk and unzipped, and ad when the SDK cache is
     * ready. Whichever turns true second fires the ready event, and both are cleared when a video
     * finishes.
     */
    private boolean html = false;
    private boolean ad = false;
    /**
     * Set by any onReward callback during playback and reported through callReward when the video
     * finishes; reset by preload and show.
     */
    boolean isReward = false;

    @Override
    public String getThirdPartyName() {
        return NAME;
    }

    @Override
    public String getPlatformVersion() {
        return VERSION;
    }

    @Override
    public int getStatusCode() {
        LogUtil.i(TAG, NAME + " getStatusCode: " + mStatusCode);
        return mStatusCode;
    }

    @Override
    public void init(String appKey, String appSecret, String mediaBlockId, String thirdPartyBlockId, int level, boolean isPriority, boolean isShare) {
        super.init(appKey, appSecret, mediaBlockId, thirdPartyBlockId, level, isPriority, isShare);
        // Marks this platform as a DSP source for the base class.
        isDSP = true;
    }

    @Override
    public void preload() {
        isReward = false;
        mStatusCode = 1;
        LogUtil.i(TAG, NAME + " preload: " + getMediaBlockId());
        try {
            // The app secret must be a JSON object with string keys time and htmlUrl. A missing
            // key or non-JSON text throws and ends preload with error 4003 before any load starts.
            JSONObject jsonObject = new JSONObject(mAppSecret);
            mTime = jsonObject.getString("time");
            mHtmlUrl = jsonObject.getString("htmlUrl");
        } catch (JSONException e) {
            e.printStackTrace();
            callPreloadFailedEvent(4003, "third party appSecret is null");
            return;
        }
        // The SDK and its listener are built only on the first preload; later preloads reuse them
        // and just call loadAd again.
        if (mAdxAdNativeSDK == null) {
            mAdxAdNativeSDK = new AdxAdNativeSDK();
            mAdxAdNativeSDK.init(getContext(), mAppKey, mThirdPartyBlockId, new InterstitialAdEventListener() {
                @Override
                public void onAdShow(String ourBlockId, String name) {
                    LogUtil.d(TAG, "onAdShow");
                }

                @Override
                public void onAdClick(String ourBlockId) {
                    LogUtil.d(TAG, "onAdClick");
                }

                @Override
                public void onAdClose(String ourBlockId) {
                    LogUtil.d(TAG, "onAdClose");
                }

                @Override
                public void onAdFailed(String ourBlockId, ValretixAdsError error, String reason) {
                    LogUtil.d(TAG, "onAdFailed:" + reason);
                }

                @Override
                public void onCacheReady(String ourBlockId) {
                    LogUtil.d(TAG, "onCacheReady");
                    // Copies the cached ad's display fields into mNativeAdBean, taking only the
                    // first image URL and turning the score into text.
                    mNativeAdBeanPro = NativeCacheManager.getInstance().getNativeCache(mThirdPartyBlockId, "Valretix");
                    if (mNativeAdBean == null) {
                        mNativeAdBean = new NativeAdBean();
                    }
                    mNativeAdBean.platformName = NAME;
                    mNativeAdBean.desc = mNativeAdBeanPro.desc;
                    mNativeAdBean.iconUrl = mNativeAdBeanPro.iconUrl;
                    mNativeAdBean.imageUrl = mNativeAdBeanPro.imageUrl.get(0);
                    mNativeAdBean.title = mNativeAdBeanPro.title;
                    mScore = String.valueOf(mNativeAdBeanPro.score);
                    mAction = mNativeAdBeanPro.actionText;
                    ad = true;
                    // For example, if the template is already unzipped, html is true here and this
                    // callback sends the ready event; otherwise the download callback sends it.
                    if(html){
                        mStatusCode = 2;
                        callAdEvent(2);
                    }
                }
            });
        }
        mAdxAdNativeSDK.loadAd();
        // The existence check uses the full file name of the download, while mHtmlPath is built
        // with getFileNameByUrl; mHtmlPath is the path later passed to show.
        File file = new File(ValretixAdsConfig.AD_HTML_ROOT_PATH + IdsUtil.getFileAllNameByUrl(mHtmlUrl));
        mHtmlPath = ValretixAdsConfig.AD_HTML_ROOT_PATH + IdsUtil.getFileNameByUrl(mHtmlUrl);
        if (file.exists()) {
            html = true;
            // A zip already on disk is unzipped again on every preload before the ready check.
            IdsUtil.unzip(mHtmlUrl);
            if(ad) {
                mStatusCode = 2;
                callAdEvent(2);
            }
        }else{
            HttpHelper.getInstance().rangeDownload(mHtmlUrl, ValretixAdsConfig.AD_HTML_ROOT_PATH + IdsUtil.getFileAllNameByUrl(mHtmlUrl), new DownloadListener() {
                @Override
                public void onDownloadStarted() {

                }

                @Override
                public void onDownloadProcess(double percent, long length) {

                }

                @Override
                public void onDownloadCompleted() {
                    LogUtil.d(TAG, "onDownloadCompleted");
                    html = true;
                    IdsUtil.unzip(mHtmlUrl);
                    if(ad) {
                        mStatusCode = 2;
                        callAdEvent(2);
                    }
                }

                @Override
                public void onDownloadFailed(String reason) {
                    LogUtil.d(TAG, "onDownloadFailed: " + reason);
                    // On download failure html stays false, so no ready event is sent even if the
                    // ad arrives.
                    callLoadFailedEvent(1800, reason);
                }
            });
        }

    }

    @Override
    public void show() {
        isReward = false;
        LogUtil.i(TAG, NAME + " show: " + mMediaBlockId);
        // Relies on preload having filled mNativeAdBean; the bean is tagged with the media block
        // id before being shown.
        mNativeAdBean.ourBlockId = mMediaBlockId;
        report(4100);
        NativeCustomBean nativeCustomBean = new NativeCustomBean(mMediaBlockId, mNativeAdBean, mHtmlPath, mTime, mScore, mAction);
        // Playback events come back through VideoNativeManager into these callbacks.
        VideoNativeManager.getInstance().showAd(getContext(), nativeCustomBean, new VideoEventListener() {
            @Override
            public void onAdLoadFailed(String ourBlockId, ValretixAdsError error, String message) {

            }

            @Override
            public void onVideoStarted(String ourBlockId, String platform) {
                LogUtil.d(TAG, "onVideoStarted");
                // Status 3 marks that playback began; report 4100 is sent here as well as when
                // show starts.
                mStatusCode = 3;
                report(4100);
                callAdEvent(4);
            }

            @Override
            public void onVideoClicked(String ourBlockId) {
                LogUtil.d(TAG, "onVideoClicked");
                Activity activity = VideoNativeManager.getInstance().getActivity();
                // The click is forwarded to the SDK only while the playing activity is still alive
                // and not finishing; event 8 is sent either way.
                if(mAdxAdNativeSDK != null && activity != null && !activity.isFinishing()){
                    mAdxAdNativeSDK.onAdClick(activity, mNativeAdBeanPro);
                }
                callAdEvent(8);
            }

            @Override
            public void onVideoFinished(String ourBlockId) {
                LogUtil.d(TAG, "onVideoFinished:" + isReward);
                // Clearing both flags means the next show needs a fresh preload to become ready
                // again.
                ad =false;
                html = false;
                callReward(isReward);
                callAdEvent(16);
            }

            @Override
            public void onReward(String ourBlockId, boolean reward) {
                LogUtil.d(TAG, "onVideoFinished:" + reward);
                // The reward argument is only logged; any onReward call marks this view as
                // rewarded.
                isReward = true;
            }

            @Override
            public void onAdLoaded(String ourBlockId) {

            }

            @Override
            public void onPlayFailed(String ourBlockId) {
                LogUtil.d(TAG, "onPlayFailed");
                callShowFailedEvent(2600, "unknown why play failed");
            }

            @Override
            public void onUnlockPlatform(int status) {

            }
        });
    }

    @Override
    public IPlatformSDKManager getPlatformSDKManager() {
        return null;
    }

    @Override
    public String[] requiredPermission() {
        return new String[0];
    }

    @Override
    public boolean isSDKInclude() {
        return true;
    }

}
