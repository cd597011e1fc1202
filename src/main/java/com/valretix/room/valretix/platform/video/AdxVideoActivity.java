/*
 * Plays a full-screen video ad from an AdxVideoPlan in the intent, then a landing page and, for
 * one jump type, an in-app browser, each a layer in one FrameLayout driven by a view proxy.
 * onCreate reads the extras, builds the layers, reports "05", sends event 4 and starts the video;
 * finishing or closing the video opens the landing page, and closing it, back there, or a
 * deep-link, store or system-browser jump calls close, which sends events 6 and 7 and finishes.
 * isOpenVideo marks the video as the current page and steers back, resume, dialog close and
 * browser back; isReward comes from completion or a click.
 */
package com.valretix.room.valretix.platform.video;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.room.valretix.adx.base.AdxEventListener;
import com.valretix.room.valretix.adx.plan.AdxVideoPlan;
import com.valretix.room.valretix.download.ApkDownloadInfo;
import com.valretix.room.valretix.utils.ADXReporter;
import com.valretix.room.valretix.utils.ClickJumper;

/**
 * AdxVideo Activity. Logic based on AdxVideoPlan.
 */
public class AdxVideoActivity extends Activity {

    private static final String TAG = "ValretixAds_AdxVideoActivity";

    /**
     * Extras read in checkParams: the plan as a Serializable, the listener as a Parcelable and the
     * media block id as a String; a value of another type makes a cast throw, which checkParams
     * turns into a failed start.
     */
    public static final String KEY_FOR_PLAN = "video_plan";
    public static final String KEY_FOR_MEDIA_BLOCK_ID = "mediaBlockId";

    public static final String KEY_FOR_LISTENER = "adx_listener";


    public static final String EXTRA_DATA = "extra_data";
    public static final String EXTRA_BLOCK_ID = "extra_block_id";


    private String mStubMediaBlockId = ""; // 媒体位id
    private AdxVideoPlan mPlan = null; // Adx Video Plan， 控制展示逻辑的对象
    private AdxEventListener mListener = null;


    private boolean isOpenVideo = false; // 视频是否处于打开状态，用此状态判断落地页可否关闭


    /**
     * Becomes true when the video completes or the ad is clicked and is never cleared here; close
     * uses it to decide the "08" report and passes it with event 6.
     */
    private boolean isReward = false;


    /// 有关 UI 的展示 由 VideoLandingViewProxy VideoPlayProxy BrowserViewProxy 处理，都是UI层逻辑

    private VideoLandingViewProxy mLandingViewProxy;  // 落地页
    private VideoPlayProxy mVideoPlayProxy;         // 视频页
    private BrowserViewProxy mBrowser;              // 内置浏览器UI


    private VideoPlayProxy.VideoEventCallback mVideoCallback;           //  VideoPlayProxy 回调
    private VideoLandingViewProxy.LandingViewCallback mLandingPageCallback; //  VideoLandingViewProxy 回调
    private BrowserViewProxy.BrowserViewCallback mBrowserCallback; // BrowserViewProxy 回调

    private ClickJumper.JumpCallback mJumpCallback; // 跳转类型回调

    private boolean isHtmlTemplateValid = true; /// 网页模版是否可用


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // checkParams fails only when reading the extras throws. The listener may then still be
        // null, so event 5, which ValretixVideo treats as a show failure, is sent only if it was
        // read. The activity then finishes, before any view exists.
        if (!checkParams()) {  // 检查必须参数
            if (mListener != null) {
                mListener.onEvent(5, "params for AdxVideo invalid.");
            }
            finish();
            return;
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews(); // 初始化UI界面

        // 上报打开
        ADXReporter.report(mPlan, mStubMediaBlockId, "05");


        if (mListener != null) {
            // Event 4 is the show event in ValretixVideo. It is sent after the open report.
            mListener.onEvent(4, null);
        }


        playVideo(); // 默认都会开始播放视频
    }


    /**
     * 校验必要的参数
     *
     * @return
     */
    private boolean checkParams() {
        try {
            // A missing extra yields null rather than an exception, so only a throw, such as a
            // failed cast, makes this method return false.
            mPlan = (AdxVideoPlan) getIntent().getSerializableExtra(KEY_FOR_PLAN);
            mListener = getIntent().getParcelableExtra(KEY_FOR_LISTENER);
            mStubMediaBlockId = getIntent().getStringExtra(KEY_FOR_MEDIA_BLOCK_ID);
            if (mListener == null) {
                LogUtil.d(TAG, "checkParams: xxxxxxxxxxx");
            }
            return true;
        } catch (Exception e) {
            LogUtil.d(TAG, e.getMessage());
            return false;
        }
    }


    /**
     * 渐进式初始化 视频UI 落地页 UI（包括html） 内置浏览器
     */
    private void initViews() {
        // Every proxy receives this container; the browser proxy adds its layer after the video
        // and landing proxies are built, so in this FrameLayout it draws above whatever they
        // added.
        FrameLayout contentView = new FrameLayout(this);
        contentView.setFocusable(true);
        contentView.requestFocus(View.FOCUS_DOWN);// 获取焦点
        contentView.setBackgroundColor(Color.BLACK);
        setContentView(contentView);


        // 初始化视频UI
        mVideoCallback = new VideoCallback();
        mVideoPlayProxy = new VideoPlayProxy(this, contentView, mPlan, mVideoCallback);

        // 初始化落地页代理类 操作落地页逻辑：关闭 下载
        mLandingPageCallback = new LandingPageCallback();
        mLandingViewProxy = new VideoLandingViewProxy(this, contentView, mLandingPageCallback);


        mJumpCallback = new JumpCallback();


        // 跳转类型为内置浏览器时才创建，默认隐藏
        if (mPlan.getJumpType() == AdData.JUMP_TYPE_DIY_BROWSER) {
            mBrowserCallback = new BrowserCallback();
            mBrowser = new BrowserViewProxy(this, contentView, mPlan.getTargetUrl(), mBrowserCallback);
        }
    }


    /**
     * 播放视频
     */
    public void playVideo() {


        LogUtil.d(TAG, "playVideo--->");


        // Called from onCreate, onResume and dialog close; hiding the landing page and setting
        // isOpenVideo here makes the video the current page for back and resume handling.
        mVideoPlayProxy.start();
        mLandingViewProxy.hide();  // 播放视频的瞬间就把落地页置为隐藏

        isOpenVideo = true;
    }


    /**
     * 打开落地页
     */
    private void openLandingPage() {

        // Cleared first, so from here onResume no longer restarts the video and back press closes
        // the ad.
        isOpenVideo = false;

        mVideoPlayProxy.pause(); // 先暂停视频播放

        try {

            // The plan's local landing file wins; with a null or empty path the target URL goes to
            // loadHtmlCode instead.
            if (!TextUtils.isEmpty(mPlan.getLocalLandingFilePath())) {
                LogUtil.d(TAG, "open local landing page: " + mPlan.getLocalLandingFilePath());
                mLandingViewProxy.loadHtmlFormLocal(mPlan.getLocalLandingFilePath());
            } else {
                LogUtil.d(TAG, "open external landing page: " + mPlan.getTargetUrl());
                mLandingViewProxy.loadHtmlCode(mPlan.getTargetUrl());
            }


            mVideoPlayProxy.hide();

            if (mBrowser != null) { // 进入落地页的时候把内置浏览器也隐藏
                mBrowser.hide();
            }

        } catch (Exception e) {
            // Any failure while loading or hiding ends the whole ad through close, so the host
            // still gets events 6 and 7.
            LogUtil.d(TAG, "landing page can't open, " + e.getMessage());
            close();
        }
    }


    private void close() {


        // The "08" report is sent only after a completion or click; the close events go out either
        // way.
        if (isReward) {
            ADXReporter.report(mPlan, mStubMediaBlockId, "08");
        }

        if (mListener != null) {
            mListener.onEvent(6, isReward);

            // Event 7 must follow event 6. ValretixVideo reports the reward it latched from event 6
            // when it handles close.
            mListener.onEvent(7, null);
        }


        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();


        LogUtil.d(TAG, "onResume:");


        // Only the video page is restarted; when the landing page or browser is current, it stays
        // as left, with the video still paused by onPause.
        if (isOpenVideo) {
            playVideo();
        }


    }


    @Override
    protected void onPause() {
        super.onPause();


        LogUtil.d(TAG, "onPause: ");

        // Paused on every pause, whichever page is current; onResume restarts it only while
        // isOpenVideo holds.
        mVideoPlayProxy.pause();

    }


    @Override
    public void onBackPressed() {


        // During the video, back is ignored. Otherwise it closes the ad as the landing page's close
        // does, with the "08" report and events 6 and 7.
        if (!isOpenVideo) {
            close();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The proxy is null when onCreate finished early after checkParams failed, since initViews
        // never ran.
        if (mVideoPlayProxy != null) {
            mVideoPlayProxy.destroy();
        }
    }


    /**
     * 点击处理：上报并执行跳转逻辑
     */
    private void onAdClick() {
        ADXReporter.report(mPlan, mStubMediaBlockId, "06");

        // Packs the plan's target, package, jump type, name, deep link and md5 for ClickJumper,
        // which reports the chosen action back through mJumpCallback.
        ApkDownloadInfo apkInfo = new ApkDownloadInfo();
        apkInfo.url = mPlan.getTargetUrl();
        apkInfo.packageName = mPlan.getPackageName();
        apkInfo.jumpType = mPlan.getJumpType();
        apkInfo.title = mPlan.getAdName();
        apkInfo.deepLink = mPlan.getDeepLink();
        apkInfo.md5 = mPlan.getApkMd5();


        // A click counts as a reward even if the video has not finished, so a later close sends
        // "08" and event 6 with true.
        isReward = true;

        if (null != mListener) {
            mListener.onEvent(3, null);
        }
        ClickJumper.jump(this, mPlan, apkInfo, mJumpCallback);

    }


    /**
     * 通知当前点击事件的跳转属性
     */
    private class JumpCallback implements ClickJumper.JumpCallback {

        /**
         * Deep-link, store and system-browser outcomes each close the ad right away; the dialog
         * callbacks pause or resume the video, and the internal-browser outcome swaps layers in
         * place.
         */
        @Override
        public void onJumpDeepLink() {
            LogUtil.d(TAG, "onJumpDeepLink: ");
            close();
        }

        @Override
        public void onInvokeDownloadApk() {
            LogUtil.d(TAG, "onInvokeDownloadApk: ");
        }

        @Override
        public void onJumpDialogOpen() {
            LogUtil.d(TAG, "onJumpDialogOpen: ");
            mVideoPlayProxy.pause();
        }

        /**
         * The video resumes only if the dialog was opened from it; from the landing page, that
         * page stays.
         */
        @Override
        public void onJumpDialogClose() {
            LogUtil.d(TAG, "onJumpDialogClose: ");
            if (isOpenVideo) {
                playVideo();
            }
        }

        @Override
        public void onJumpToGooglePlay() {
            LogUtil.d(TAG, "onJumpToGooglePlay: ");
            close();
        }

        @Override
        public void onJumpSystemWebBrowser() {
            LogUtil.d(TAG, "onJumpSystemWebBrowser: ");
            close();
        }

        @Override
        public void onJumpInternalWebBrowser() {
            // isOpenVideo is left as it was, so BrowserCallback.onBack can return to the video or
            // to the landing page; mBrowser is only built for the internal-browser jump type.
            LogUtil.d(TAG, "onJumpInternalWebBrowser: ");
            mVideoPlayProxy.pause();
            mVideoPlayProxy.hide();
            mLandingViewProxy.hide();
            mBrowser.load(mPlan.getTargetUrl());
            mBrowser.show();
        }
    }


    /**
     * 视频页控制类的回调，重要的事件包括 点击下载按钮，视频播放完毕，视频关闭
     */
    private class VideoCallback implements VideoPlayProxy.VideoEventCallback {

        @Override
        public void onVideoComplete() { // 视频播放完毕，打开落地页
            LogUtil.d(TAG, "onVideoComplete: ");
            // Reaching the end earns the reward before the landing page opens, so a later close
            // reports "08".
            isReward = true;
            openLandingPage();
        }

        @Override
        public void onVideoClose() {
            LogUtil.d(TAG, "onVideoClose: ");

            // Closing the video early reports "07" and does not set isReward, so without a click
            // the eventual close sends event 6 with false and skips "08".
            ADXReporter.report(mPlan, mStubMediaBlockId, "07");

            openLandingPage();
        }

        @Override
        public void onDownloadButtonClick() {
            LogUtil.d(TAG, "onDownloadButtonClick: ");
            onAdClick();
        }
    }


    /**
     * 落地页逻辑控制回调类， 重要的事件开始下载，关闭落地页
     */
    private class LandingPageCallback implements VideoLandingViewProxy.LandingViewCallback {

        @Override
        public void onDownloadViewClick() {
            LogUtil.d(TAG, "onDownloadViewClick: ");
            onAdClick();
        }

        @Override
        public void onCloseViewClick() {
            LogUtil.d(TAG, "onCloseViewClick: ");
            close();
        }
    }


    /**
     * 内置浏览器逻辑控制回调类， 只有一个重要的事件，回退按钮事件
     */
    private class BrowserCallback implements BrowserViewProxy.BrowserViewCallback {

        @Override
        public void onBack() {

            LogUtil.d(TAG, "back from inner browser ");

            // Hidden here as well as by BrowserViewProxy.onClick, which sets its root GONE after
            // this callback returns.
            mBrowser.hide();

            // 视频未结束则继续播放，否则回到落地页
            if (isOpenVideo) {
                // The video was hidden and paused by onJumpInternalWebBrowser, so it is shown
                // again before restarting; the landing page is still hidden from that jump.
                mVideoPlayProxy.show();
                mVideoPlayProxy.start();
            } else {
                openLandingPage();
            }

        }
    }
}
