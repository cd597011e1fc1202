/*
 * Adapts the ad-union SDK to the BaseBid flow for interstitial, rewarded video and self-rendered
 * native ads. BaseBid.load waits until doInitSDK reports through sendInitResult, then calls loadAd
 * on the UI thread. loadAd builds the SDK ad object and stores it with Redis.setKey under
 * item.appUnit, and showAd reads it back, so a unit must be loaded before it is shown. Native ads
 * are requested and shown inside Native4399Activity instead.
 */
package com.games.gp.sdks.ad.channel;

import android.content.Intent;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.newad.BaseBid;
import com.games.gp.sdks.newad.BiddingItem;
import com.elvatix.adunion.AdUnionInterstitial;
import com.elvatix.adunion.AdUnionRewardVideo;
import com.elvatix.adunion.AdUnionSDK;
import com.elvatix.adunion.listener.OnAuInitListener;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.adunion.listener.OnAuRewardVideoAdListener;

public class M4399Bid extends BaseBid {

    /**
     * Created eagerly with the class, so every getInstance caller shares one object and one
     * BaseBid init state.
     */
    private static M4399Bid Instance = new M4399Bid();

    public static M4399Bid getInstance() {
        return Instance;
    }

    //1、初始化SDK
    @Override
    public void doInitSDK(String appId, String appKey, String ext) {
        // Only appId reaches the SDK. Either callback calls sendInitResult, which opens BaseBid's
        // init latch so loads queued in waitForInitialize can continue.
        AdUnionSDK.init(getActivity(), appId, new OnAuInitListener() {
            @Override
            public void onSucceed() {
                sendInitResult(true);
            }

            @Override
            public void onFailed(String msg) {
                Logger.i("init failed :" + msg);
                sendInitResult(false);
            }
        });
    }

    @Override
    public boolean hasType(PushType t) {
        // Only these three types return true, the same ones that loadAd and showAd dispatch on;
        // any other type is ignored by both and no result is sent.
        switch (t) {
            case AD:
            case Video:
            case NativeSelfRender:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void loadAd(final BiddingItem item) {
        switch (item.type) {
            case AD:
                loadInterstitial(item);
                break;
            case Video:
                loadVideo(item);
                break;
            case NativeSelfRender:
                loadNativeSelfRender(item);
                break;
        }
    }

    private void loadInterstitial(final BiddingItem item) {
        AdUnionInterstitial interstitial = new AdUnionInterstitial(getActivity(), item.appUnit, new OnAuInterstitialAdListener() {
            @Override
            public void onInterstitialLoaded() {
                // Success is reported with code 1; load failures use code 0 and pass the SDK
                // message through.
                sendLoadResult(true, 1, "", item);
            }

            @Override
            public void onInterstitialLoadFailed(String msg) {
                sendLoadResult(false, 0, msg, item);
            }

            @Override
            public void onInterstitialClicked() {
            }

            @Override
            public void onInterstitialClosed() {
                // A close counts as a finished play: onPlaySuccess is sent first, then onClose.
                sendPlayResult(true, "", item);
                sendCloseEvent(item);
            }
        });
        // The ad object is kept under item.appUnit for showInterstitial to look up. A second load
        // for the same unit replaces the first.
        Redis.setKey(item.appUnit, interstitial);
    }

    private void loadVideo(final BiddingItem item) {
        AdUnionRewardVideo videoAd = new AdUnionRewardVideo(getActivity(), item.appUnit, new OnAuRewardVideoAdListener() {
            @Override
            public void onVideoAdLoaded() {
                sendLoadResult(true, 1, "", item);
            }

            @Override
            public void onVideoAdShow() {
                sendDisplayEvent(item);
            }

            @Override
            public void onVideoAdFailed(String msg) {
                sendLoadResult(false, 0, msg, item);
            }

            @Override
            public void onVideoAdClicked() {
            }

            @Override
            public void onVideoAdClosed() {
                // For video, onPlaySuccess comes only from onVideoAdComplete, so a video closed
                // early sends onClose without a play result.
                sendCloseEvent(item);
            }

            @Override
            public void onVideoAdComplete() {
                sendPlayResult(true, "", item);
            }
        });
        Redis.setKey(item.appUnit, videoAd);
    }

    private void loadNativeSelfRender(final BiddingItem item) {
        // Reports success at once with code 0 without requesting anything; the native ad is
        // fetched only after showNativeSelfRender starts Native4399Activity, which sends its own
        // load result with code 1.
        sendLoadResult(true, 0, "", item);
    }

    @Override
    public void showAd(final BiddingItem item) {
        switch (item.type) {
            case AD:
                showInterstitial(item);
                break;
            case Video:
                showVideo(item);
                break;
            case NativeSelfRender:
                showNativeSelfRender(item);
                break;
        }
    }

    private void showInterstitial(final BiddingItem item) {
        AdUnionInterstitial interstitial = (AdUnionInterstitial) Redis.getKey(item.appUnit);
        // No ad object is stored for this unit, so onPlayFail is sent with "cache error" and
        // nothing is shown.
        if (interstitial == null) {
            sendPlayResult(false, "cache error", item);
            Logger.e("AdUnionInterstitial is null");
            return;
        }

        interstitial.show();
    }

    private void showVideo(final BiddingItem item) {
        AdUnionRewardVideo videoAd = (AdUnionRewardVideo) Redis.getKey(item.appUnit);
        if (videoAd == null) {
            sendPlayResult(false, "cache error", item);
            Logger.e("AdUnionVideo is null");
            return;
        }

        videoAd.show();
    }

    private void showNativeSelfRender(final BiddingItem item) {
        Intent intent = new Intent(getActivity(), Native4399Activity.class);
        // JSONObject is not Serializable, so revert travels as a string extra and is cleared
        // before the item is attached. The caller's item keeps revert as null afterwards.
        String revertObj = item.revert.toString();
        item.revert = null;
        intent.putExtra("revert", revertObj);
        intent.putExtra("ad_item", item);
        getActivity().startActivity(intent);
    }
}
