/*
 * Hosts the self-rendered native ad in a full-screen activity that M4399Bid.showNativeSelfRender
 * starts. onCreate inflates a centered layout, which also sets container, restores the BiddingItem
 * and its revert JSON from the Intent, and then calls loadAd. loadAd sizes the ad from the screen
 * width and orientation and creates an AdUnionNative. Its listener puts the returned view into
 * container and reports load, play and close results through M4399Bid's static senders. The
 * activity finishes on an error or a close.
 */
package com.games.gp.sdks.ad.channel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.newad.BiddingItem;
import com.elvatix.adunion.AdUnionNative;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.model.NativeAdSize;

import org.json.JSONException;
import org.json.JSONObject;

public class Native4399Activity extends Activity {
    public Context mContext;
    private RelativeLayout mainLayout;
    private View mAdLayout;
    private ViewGroup container;
    private AdUnionNative adUnionNative;
    private BiddingItem biddingItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (mainLayout == null) {
            mainLayout = new RelativeLayout(mContext);
        }
        ViewGroup.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        this.addContentView(mainLayout, mainLayoutParams);
        mainLayout.setGravity(Gravity.CENTER);
        View view = getAdLayout();

        Logger.i("qwq121");
        RelativeLayout.LayoutParams viewParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(viewParam);
        mainLayout.addView(view);
        // The item arrives with revert set to null, so it is rebuilt from the "revert" string
        // extra. If parsing fails, revert stays null and later result messages leave it out.
        biddingItem = (BiddingItem) getIntent().getSerializableExtra("ad_item");
        String revertJson = getIntent().getStringExtra("revert");
        try {
            biddingItem.revert = new JSONObject(revertJson);
            Logger.i("revert is " + biddingItem.revert);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        loadAd();
    }

    private float getPortraitWidth() {
        return Utils.getScreenWidthDP(this);
    }

    private float getPortraitHeight() {
        float width = getPortraitWidth();
        // The height is two thirds of the width plus 45; a width of 360 gives 240 + 45 = 285.
        return width * 2 / 3 + 45;
    }

    private float getLandscapeWidth() {
        // Landscape uses half the screen width: 800 becomes 400, and getLandscapeHeight gives
        // 266.67 + 45 = 311.67, which loadAd truncates to 311.
        return Utils.getScreenWidthDP(this) / 2.0F;
    }

    private float getLandscapeHeight() {
        float width = getLandscapeWidth();
        return width * 2 / 3 + 45;
    }

    private void loadAd() {
        final float expressViewWidth;
        final float expressViewHeight;
        // Orientation comes from the util package's Utils, while the widths come from the Utils
        // class in this package.
        if (com.games.gp.sdks.ad.util.Utils.isLandscape(this)) {//横屏
            expressViewWidth = this.getLandscapeWidth();
            expressViewHeight = this.getLandscapeHeight();
        } else {
            expressViewWidth = this.getPortraitWidth();
            expressViewHeight = this.getPortraitHeight();
        }

        // 广告渲染尺寸(dp)：宽、高
        NativeAdSize adSize = new NativeAdSize((int) expressViewWidth, (int) expressViewHeight);
        // Both sizes are cast to int for NativeAdSize, but this log prints the height before the
        // cast.
        Logger.i("expressViewWidth is" + (int) expressViewWidth + ",expressViewHeight is " + expressViewHeight);
        AuNativeAdListener auNativeAdListener = new AuNativeAdListener() {
            @Override
            public void onNativeAdLoaded(View view) {
                if (view != null) {
                    // The view is stored under appUnit and success is sent with code 1 before any
                    // earlier child is cleared from container and the new view is added.
                    Redis.setKey(biddingItem.appUnit, view);
                    M4399Bid.sendLoadResult(true, 1, "", biddingItem);
                    if (container.getChildCount() > 0) {
                        container.removeAllViews();
                    }
                    showNativeAd(view);
                } else {
                    M4399Bid.sendLoadResult(false, 0, "addNativeAdView, nativeAdList is empty", biddingItem);
                }
            }

            @Override
            public void onNativeAdError(String msg) {
                M4399Bid.sendLoadResult(false, 0, msg, biddingItem);
                // The activity finishes right after the failure is reported.
                finish();
            }

            @Override
            public void onNativeAdExposure() {

            }

            @Override
            public void onNativeAdClicked() {

            }

            @Override
            public void onNativeAdClosed() {
                // onPlaySuccess is sent, then onClose, before container is cleared and the
                // activity ends.
                M4399Bid.sendPlayResult(true, "", biddingItem);
                M4399Bid.sendCloseEvent(biddingItem);
                container.removeAllViews();
                finish();
            }
        };
        // The result of the request arrives at the listener passed here; the object is kept so
        // that onDestroy can release it.
        adUnionNative = new AdUnionNative(this, biddingItem.appUnit, adSize, auNativeAdListener);
    }


    private View getAdLayout() {
        if (mAdLayout == null) {
            // The layout and the container id are looked up by resource name at runtime, so both
            // names must exist in the app's resources.
            int layoutId = com.games.gp.sdks.ad.util.Utils.getId(mContext, "huawei_adlt_native", "layout");
            mAdLayout = View.inflate(mContext, layoutId, null);
            int containerId = com.games.gp.sdks.ad.util.Utils.getId(mContext, "huawei_container", "id");
            container = mAdLayout.findViewById(containerId);

            mAdLayout.findViewById(containerId);
        }
        return mAdLayout;
    }

    private void showNativeAd(View adunionNativeView) {
        container.addView(adunionNativeView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adUnionNative != null) {
            adUnionNative.onAdDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is reported as handled without calling super.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Nothing is re-laid out here; the ad keeps the size computed in loadAd.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Leaving with back is treated like a close: onPlaySuccess and onClose are sent before
        // super finishes the activity.
        M4399Bid.sendPlayResult(true, "", biddingItem);
        M4399Bid.sendCloseEvent(biddingItem);
        super.onBackPressed();
    }
}
