/*
 * Plays the ad video named by an AdxVideoPlan inside a full-size RelativeLayout added to the host
 * ViewGroup. The plan chooses optional close, download, mute and progress controls, and an ad
 * label is always added. start() loads the plan's path on the first call and resumes on later
 * ones, while pause(), hide() and destroy() stop playback in stages. A WorkCountDownTimer, started
 * once the player is prepared, samples the playback position on each tick; this drives the
 * progress bar and records where to resume. The constructor reads the system media volume first so
 * that mute toggling and destroy() can put it back, and clicks, completion and close reach the
 * host through VideoEventCallback.
 */
package com.valretix.room.valretix.platform.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.valretix.adx.utils.AudioHelper;
import com.valretix.commom.helper.WorkCountDownTimer;
import com.valretix.commom.utils.DensityUtil;
import com.valretix.commom.utils.LogUtil;
import com.valretix.commom.utils.ResourceUtil;
import com.valretix.room.valretix.adx.plan.AdxVideoPlan;

public class VideoPlayProxy implements View.OnClickListener, WorkCountDownTimer.CountDownListener {
    private static final String TAG = "ValretixAds_VideoPlayProxy";
    private Context mContext;
    private RelativeLayout mRoot;
    private VideoView mVideoView;
    private WorkCountDownTimer mCountdown;
    private ImageView mVoiceButton;
    private VideoEventCallback mCallback;
    private AdxVideoPlan mPlan;
    /**
     * Tick interval given to the countdown, which is also how often mCurrentPosition is refreshed.
     */
    private long mSpanTime = 200L;
    /**
     * Duration reported by VideoView once prepared; used as the progress bar maximum.
     */
    private int mMaxDuration;
    private int mDefaultVolume = 0;
    /**
     * Read again each time the mute button mutes, so unmuting and destroy() restore the last level
     * read.
     */
    private int mCurVolume = -1;            //记录系统的媒体音量
    /**
     * Last position sampled in onTick while playing; start() seeks here on resume.
     */
    private int mCurrentPosition;
    /**
     * isVideoStart turns true on the first start() and false only in destroy(); isVideoInPlaying
     * tracks playing versus paused between those two points.
     */
    private boolean isVideoStart;
    private boolean isVideoInPlaying;
    private ProgressBar mProgressBar;

    private AudioHelper mAudioHelper;

    private final int DEFAULT_CLOSE_BUTTON_SIZE = 28;
    private final int DEFAULT_BUTTON_SIZE = 32;
    private final int DEFAULT_BUTTON_MARGIN = 8;
    private final int ID_VIDEO_CLOSE_BUTTON = 6226433;
    private final int ID_AD_DOWNLOAD_BUTTON = 6226434;
    private final int ID_AD_VOLUME_BUTTON = 6226435;
    private final int ID_PLAYING_PROGRESS_BAR = 6226438;
    private final String COLOR_PROGRESS_BAR = "#3BB0A8";
    private final String VOICE_OFF = "voice off";
    private final String VOICE_ON = "voice on";

    public VideoPlayProxy(Context context, ViewGroup contentView, AdxVideoPlan videoPlan, VideoEventCallback videoEventCallback) {
        mContext = context;
        mCallback = videoEventCallback;
        mPlan = videoPlan;

        mAudioHelper = new AudioHelper(context);
        // Must be read before initVoiceButton runs, because that method restores this value
        // through switchVoiceButton.
        mCurVolume = mAudioHelper.get100CurrentVolume();
        LogUtil.d(TAG, "System music volume : " + mCurVolume);

        mRoot = new RelativeLayout(context);
        contentView.addView(mRoot, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        initVideoView();
        initAdLogo();
        initCloseButton();
        initDownloadButton();
        initVoiceButton();
        initProgress();
        // Integer.MAX_VALUE as the total length makes the countdown effectively unbounded, so it
        // acts as a repeating tick every mSpanTime; it is only started later, in onPrepared.
        mCountdown = new WorkCountDownTimer(Integer.MAX_VALUE, mSpanTime, this);

    }

    /**
     * Sets the system volume to zero without touching the mute button's tag or icon.
     */
    public void mute(){
        mAudioHelper.setVoice100(0);
    }


    /**
     * The first call sets the path and starts playback. A call after pause() resumes and seeks
     * back to the last sampled position, and a call while already playing does nothing.
     */
    public void start() {
        if (!isVideoStart) {
            isVideoStart = true;
            isVideoInPlaying = true;
            realStart();
        } else if (isVideoStart && !isVideoInPlaying) {
            isVideoInPlaying = true;
            mVideoView.start();
            // Seeks to the position taken by the last tick before the pause, which can lie
            // slightly behind the point where playback stopped.
            mVideoView.seekTo(mCurrentPosition);
        }
    }

    /**
     * VideoView prepares asynchronously; the prepared listener then sets up the progress bar and
     * starts the countdown.
     */
    protected void realStart() {
        mVideoView.setVideoPath(mPlan.getVideoPath());
        mVideoView.start();
    }

    public void show() {
        mRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Pauses first so the hidden video stops playing and ticking.
     */
    public void hide() {
        pause();
        mRoot.setVisibility(View.GONE);
    }


    /**
     * Does nothing unless the video has started and is playing; quitting the countdown stops
     * position sampling while paused.
     */
    public void pause() {
        if (isVideoStart && isVideoInPlaying) {
            isVideoInPlaying = false;
            mVideoView.pause();
            mCountdown.quit();
        }
    }

    /**
     * Acts once the video has started, playing or paused, and puts back the volume read before
     * any mute.
     */
    public void destroy() {
        mAudioHelper.setVoice100(mCurVolume);
        if (isVideoStart) {
            // Clearing both flags makes later ticks skip sampling and lets the next start() load
            // the video afresh through realStart.
            mCountdown.destroy();
            isVideoStart = false;
            isVideoInPlaying = false;
            mVideoView.stopPlayback();
        }
    }

    private void initVideoView() {
        mVideoView = new VideoView(mContext);
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.e(TAG, "Video play error, what=" + what + ", extra=" + extra);
                if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                    // 服务器挂掉
                    LogUtil.v(TAG, "Media Error, Server Died " + extra);
                } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
                    // 未知错误
                    String strExtra = "" + extra;
                    // Extra codes are only turned into log text here; nothing else changes.
                    if (extra == MediaPlayer.MEDIA_ERROR_IO) {
                        //播放文件不存在或错误，或网络不可访问
                        strExtra = "文件不存在或错误，或网络不可访问";
                    } else if (extra == -110) {
                        strExtra = "网络超时";
                    }
                    LogUtil.v(TAG, "Media Error, Error Unknown " + strExtra);
                }
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and does not call the completion listener; the error is only logged and no
                // callback event is sent.
                return true;
            }
        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Duration is in milliseconds; for example, a 15-second clip gives 15000, so a
                // tick reading 7500 fills half the bar.
                mMaxDuration = mVideoView.getDuration();
                LogUtil.d(TAG, "Video on prepared : " + mMaxDuration);
                if (null != mProgressBar) {
                    mProgressBar.setMax(mMaxDuration);
                    // mCurrentPosition is still 0 on the first prepare, so the bar starts empty.
                    mProgressBar.setProgress(mCurrentPosition);
                }
                // Position sampling begins only here, once the player is ready.
                mCountdown.start();
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                LogUtil.d(TAG, "onCompletion: ");
                if (mCallback != null) {
                    mCallback.onVideoComplete();
                }
            }
        });
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRoot.addView(mVideoView, videoParams);

    }

    private void initCloseButton() {
        // Built only when the plan asks for it; otherwise no view carries ID_VIDEO_CLOSE_BUTTON
        // and that click case is never reached.
        if (mPlan.isShowCloseButton()) {
            ImageView closeVideoBtn = new ImageView(mContext);
            closeVideoBtn.setId(ID_VIDEO_CLOSE_BUTTON);
            closeVideoBtn.requestFocus();
            closeVideoBtn.setImageDrawable(ResourceUtil.getDrawableResource(mContext, "adx_close.png"));
            RelativeLayout.LayoutParams closeVideoBtnParams = new RelativeLayout.LayoutParams(
                    DensityUtil.dip2px(mContext, DEFAULT_CLOSE_BUTTON_SIZE), DensityUtil.dip2px(mContext,
                    DEFAULT_CLOSE_BUTTON_SIZE));
            // A 28 dp square in the top-left corner, inset 8 dp from the top and the left.
            closeVideoBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            closeVideoBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            closeVideoBtnParams.topMargin = DensityUtil.dip2px(mContext, DEFAULT_BUTTON_MARGIN);
            closeVideoBtnParams.leftMargin = DensityUtil.dip2px(mContext, DEFAULT_BUTTON_MARGIN);
            closeVideoBtn.setVisibility(View.VISIBLE);
            closeVideoBtn.setOnClickListener(this);
            mRoot.addView(closeVideoBtn, closeVideoBtnParams);
        }
    }

    private void initDownloadButton() {
        if (mPlan.isShowDownloadButton()) {
            ImageView downloadBtn = new ImageView(mContext);
            downloadBtn.setId(ID_AD_DOWNLOAD_BUTTON);
            downloadBtn.requestFocus();
            downloadBtn.setImageDrawable(ResourceUtil.getDrawableResource(mContext, "adx_download_button.png"));
            RelativeLayout.LayoutParams downloadBtnParams = new RelativeLayout.LayoutParams(
                    DensityUtil.dip2px(mContext, DEFAULT_BUTTON_SIZE), DensityUtil.dip2px(mContext,
                    DEFAULT_BUTTON_SIZE));
            // A 32 dp button in the bottom-left corner, inset 8 dp from the left and the bottom.
            downloadBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            downloadBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            downloadBtnParams.leftMargin = DensityUtil.dip2px(mContext, DEFAULT_BUTTON_MARGIN);
            downloadBtnParams.bottomMargin = DensityUtil.dip2px(mContext, DEFAULT_BUTTON_MARGIN);
            downloadBtn.setVisibility(View.VISIBLE);
            downloadBtn.setOnClickListener(this);
            mRoot.addView(downloadBtn, downloadBtnParams);
        }
    }

    private void initVoiceButton() {
        if (mPlan.isShowMuteButton()) {
            ImageView audioBtn = new ImageView(mContext);
            audioBtn.setId(ID_AD_VOLUME_BUTTON);
            audioBtn.setTag(VOICE_ON);
            audioBtn.setOnClickListener(this);
            audioBtn.requestFocus();
            RelativeLayout.LayoutParams audioBtnParams = new RelativeLayout.LayoutParams(
                    DensityUtil.dip2px(mContext, DEFAULT_BUTTON_SIZE), DensityUtil.dip2px(mContext,
                    DEFAULT_BUTTON_SIZE));
            audioBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            audioBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            audioBtnParams.rightMargin = DensityUtil.dip2px(mContext, DEFAULT_BUTTON_MARGIN);
            audioBtnParams.bottomMargin = DensityUtil.dip2px(mContext, DEFAULT_BUTTON_MARGIN);
            // The tag is set to VOICE_OFF just before switchVoiceButton, so that call takes its
            // unmute branch: it shows the mute-on icon, sets the tag to VOICE_ON and restores the
            // volume read in the constructor.
            audioBtn.setTag(VOICE_OFF);
            mVoiceButton = audioBtn;
            mRoot.addView(audioBtn, audioBtnParams);
            switchVoiceButton();
        }
    }

    private void initProgress() {
        if (mPlan.isShowProgressButton()) {
            // The horizontal style draws a determinate bar that setMax and setProgress can fill,
            // rather than a spinner.
            mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(COLOR_PROGRESS_BAR));
            // The clip drawable reveals the solid color from the left edge in proportion to
            // progress.
            ClipDrawable clipDrawable = new ClipDrawable(colorDrawable, Gravity.LEFT, 1);
            mProgressBar.setId(ID_PLAYING_PROGRESS_BAR);
            mProgressBar.setBackgroundColor(Color.TRANSPARENT);
            mProgressBar.setProgressDrawable(clipDrawable);
            RelativeLayout.LayoutParams progressBarViewParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(mContext, 2.0F));
            progressBarViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mRoot.addView(mProgressBar, progressBarViewParams);
        }
    }

    private void initAdLogo(){
        TextView logoView = new TextView(mContext);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        logoView.setPadding(DensityUtil.dip2px(mContext, 3F), DensityUtil.dip2px(mContext, 1F), DensityUtil.dip2px(mContext, 3F), DensityUtil.dip2px(mContext, 1F));

        logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        logoView.setBackgroundColor(Color.parseColor("#66778899"));
        logoView.setTextColor(Color.WHITE);
        // Size is given in raw pixels, so the label does not scale with screen density.
        logoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14.0F);
        logoView.setText("广告");
        mRoot.addView(logoView, logoParams);
    }

    private void closeVideoView() {
        LogUtil.d(TAG, "closeVideoView");
        // pause() runs before stopPlayback so the playing flag is cleared and the countdown quits
        // before the host is told to close.
        pause();
        mVideoView.stopPlayback();
        if (null != mCallback) {
            mCallback.onVideoClose();
        }
    }


    private void downloadButtonClick() {
        LogUtil.d(TAG, "downloadButtonClick: ");
        if (null != mCallback) {
            mCallback.onDownloadButtonClick();
        }
    }

    /**
     * Toggles on the tag: VOICE_ON means the sound is on, so that branch saves the current volume
     * and mutes, and the other branch restores the saved volume. Example: if the volume is 60 when
     * tapped, mCurVolume becomes 60 and the volume 0; the next tap sets 60 back.
     */
    private void switchVoiceButton() {
        if (mVoiceButton != null){
            if (VOICE_ON.equals(mVoiceButton.getTag())) {
                mVoiceButton.setImageDrawable(ResourceUtil.getDrawableResource(mContext, "adx_mute_off.png"));
                mVoiceButton.setTag(VOICE_OFF);
                mCurVolume = mAudioHelper.get100CurrentVolume();
                Log.d(TAG, "switchVoiceButton: " + mCurVolume);
                mAudioHelper.setVoice100(0);
            } else {
                mVoiceButton.setImageDrawable(ResourceUtil.getDrawableResource(mContext, "adx_mute_on.png"));
                mVoiceButton.setTag(VOICE_ON);
                mAudioHelper.setVoice100(mCurVolume);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only views built by the init methods carry these ids.
        switch (v.getId()) {
            case ID_VIDEO_CLOSE_BUTTON:
                closeVideoView();
                break;
            case ID_AD_DOWNLOAD_BUTTON:
                downloadButtonClick();
                break;
            case ID_AD_VOLUME_BUTTON:
                switchVoiceButton();
                break;
        }
    }

    /**
     * Runs every mSpanTime, but samples only while the video is started and playing, so a paused
     * or destroyed player is not queried.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        if (isVideoStart && isVideoInPlaying) {
            mCurrentPosition = mVideoView.getCurrentPosition();
            if (null != mProgressBar) {
                mProgressBar.setProgress(mCurrentPosition);
            }
        }
    }

    @Override
    public void onFinish() {

    }

    /**
     * Implemented by the host; each method is called only when a callback was passed to the
     * constructor.
     */
    public interface VideoEventCallback {

        void onDownloadButtonClick();

        void onVideoComplete();

        void onVideoClose();
    }


}
