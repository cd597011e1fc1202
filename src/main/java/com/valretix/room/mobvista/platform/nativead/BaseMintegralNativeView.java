/*
 * Builds a template view for one Mintegral campaign. The constructor creates the icon, media,
 * title and description views, has the subclass arrange them through layout(), and lays a close
 * button over the result. render sets the text at once, then fetches the icon and cover on a new
 * thread and hands both to the views on the main thread before reporting to the render listener.
 * Close taps and media-view taps go to listeners that destroy clears.
 */
package com.valretix.room.mobvista.platform.nativead;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mintegral.msdk.nativex.view.MTGMediaView;
import com.mintegral.msdk.out.Campaign;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.platform.nativead.express.OnCloseListener;
import com.valretix.platform.nativead.express.OnMediaViewClickListener;
import com.valretix.platform.nativead.express.OnRenderListener;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Mintegral 自渲染广告的模板视图：图标、大图（MTGMediaView）、标题和描述由子类按样式排列，右上角是关闭按钮。
 * render 在工作线程取图标和大图，两张都取到才算渲染成功
 */
public abstract class BaseMintegralNativeView implements IExpressNativeView<Campaign> {

    protected final Activity mActivity;
    protected final ImageView mIconView;
    protected final MTGMediaView mMediaView;
    protected final TextView mTitleView;
    protected final TextView mDescView;
    private final FrameLayout mRootView;

    private OnRenderListener mRenderListener;
    private OnCloseListener mCloseListener;
    private OnMediaViewClickListener mMediaViewClickListener;

    BaseMintegralNativeView(Activity activity) {
        mActivity = activity;
        mIconView = new ImageView(activity);
        mMediaView = new MTGMediaView(activity);
        mTitleView = new TextView(activity);
        mTitleView.setTextColor(Color.parseColor("#333333"));
        mTitleView.setTextSize(16);
        mDescView = new TextView(activity);
        mDescView.setTextColor(Color.parseColor("#666666"));
        mRootView = new FrameLayout(activity);
        mRootView.setBackgroundColor(Color.WHITE);
        // layout() runs inside this base constructor, before any subclass field initializer. An
        // override may use the base's views, all assigned above, but must not rely on its own
        // fields yet.
        mRootView.addView(layout(), new FrameLayout.LayoutParams(-1, -2));

        Button closeButton = new Button(activity);
        closeButton.setText("Close");
        // Added after the layout so the frame draws it on top, pinned to the top end corner.
        mRootView.addView(closeButton, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCloseListener != null) {
                    mCloseListener.onClose(mRootView);
                }
            }
        });
        mMediaView.setOnMediaViewListener(new MTGMediaView.OnMTGMediaViewListener() {
            @Override
            public void onVideoAdClicked(Campaign campaign) {
                if (mMediaViewClickListener != null) {
                    mMediaViewClickListener.onClick(campaign);
                }
            }
        });
    }

    /**
     * 按样式排列图标、大图、标题和描述
     */
    protected abstract View layout();

    protected LinearLayout linear(int orientation, View... children) {
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(orientation);
        for (View child : children) {
            // The icon and the media view get fixed sizes, 48 by 48 dp and 160 by 90 dp, while any
            // other child wraps its content.
            layout.addView(child, child == mIconView ? new LinearLayout.LayoutParams(dp2px(48), dp2px(48))
                    : child == mMediaView ? new LinearLayout.LayoutParams(dp2px(160), dp2px(90))
                    : new LinearLayout.LayoutParams(-2, -2));
        }
        return layout;
    }

    protected int dp2px(float dp) {
        // Rounds to the nearest pixel; at density 2.625, 90 dp is 236.25 + 0.5, truncated to 236
        // px.
        return (int) (dp * mActivity.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    /**
     * The media view reports its own taps through the media view listener.
     */
    @Override
    public List<View> getClickableViewList() {
        // A new list each call, so a caller may change it freely.
        return new ArrayList<View>(Arrays.asList(mIconView, mTitleView, mDescView));
    }

    @Override
    public void render(final Campaign campaign) {
        // setOnRenderListener must be called first, since every outcome goes to it without a null
        // check; a campaign with no app name fails at once with 2701.
        if (campaign == null || TextUtils.isEmpty(campaign.getAppName())) {
            mRenderListener.onRenderFail(2701, "campaign has no title");
            return;
        }
        mTitleView.setText(campaign.getAppName());
        mDescView.setText(campaign.getAppDesc());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both downloads run one after the other on the same thread, so the wait is their
                // sum.
                final Bitmap icon = loadBitmap(campaign.getIconUrl());
                final Bitmap image = loadBitmap(campaign.getImageUrl());
                MainThreadScheduler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failing with 2702 leaves in place the title and description that were
                        // already set.
                        if (icon == null || image == null) {
                            mRenderListener.onRenderFail(2702, "image load failed");
                            return;
                        }
                        mIconView.setImageBitmap(icon);
                        mMediaView.setNativeAd(campaign, image);
                        mRenderListener.onRenderSuccess();
                    }
                });
            }
        }).start();
    }

    private static Bitmap loadBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try (InputStream in = new URL(url).openStream()) {
            // decodeStream may also return null for data it can't decode, so null covers a missing
            // URL, a failed fetch and a bad image alike.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void destroy() {
        // The render listener is kept, so a render still in flight after destroy still reports its
        // outcome.
        mCloseListener = null;
        mMediaViewClickListener = null;
    }

    @Override
    public void setOnRenderListener(OnRenderListener listener) {
        mRenderListener = listener;
    }

    @Override
    public void setOnCloseListener(OnCloseListener listener) {
        mCloseListener = listener;
    }

    @Override
    public void setOnMediaViewClickListener(OnMediaViewClickListener listener) {
        mMediaViewClickListener = listener;
    }
}
