/*
 * Holds one video ad built from an AdInfo: the video URL and button flags read from its extra
 * info, plus local paths filled in after download. It is Serializable so that show can put it into
 * an Intent for AdxVideoActivity. Both the video and the HTML URLs count as essential resources
 * and are stored under "Video/".
 */
package com.valretix.room.valretix.adx.plan;

import com.valretix.commom.parse.AdData;
import com.valretix.room.valretix.adx.base.AdxPlan;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class AdxVideoPlan extends AdxPlan implements Serializable {

    private String videoUrl;
    /**
     * These true defaults never last, because the constructor always overwrites this flag and
     * isShowProgressButton from extra info.
     */
    private boolean isShowMuteButton = true;//是否显示声音按钮
    private boolean isShowProgressButton = true;//是否显示进度按钮
    /**
     * zipPath, zipContentPath and videoPath are set by AdxVideoMedia only when the HTML resource
     * is a zip that unpacks with a landing page; otherwise they stay null.
     */
    private String zipPath;
    private boolean isShowCloseButton;
    private boolean isShowDownloadButton;
    private String zipContentPath;
    private String videoPath;

    /**
     * Requires info.getExtraInfo() to be non-null; it is called once for each of the five fields.
     */
    public AdxVideoPlan(AdData.AdInfo info) {
        super(info);
        videoUrl = info.getExtraInfo().getVideoUrl();
        isShowMuteButton = info.getExtraInfo().isShowMuteButton();
        isShowCloseButton = info.getExtraInfo().isShowCloseButton();
        isShowDownloadButton = info.getExtraInfo().isShowDownloadButton();
        isShowProgressButton = info.getExtraInfo().isShowProgressButton();
    }

    @Override
    public List<String> getEssentialResUrl() {
        // A fixed-size list of exactly two entries in this order; a missing URL stays in the list
        // as null.
        return Arrays.asList(videoUrl, htmlUrl);
    }

    @Override
    public String getSaveDirPath() {
        return "Video/";
    }

    @Override
    public List<String> getAdditionalResUrl() {
        // Video plans declare no extra resources.
        return null;
    }

    @Override
    protected int adType() {
        return AdData.AD_TYPE_VIDEO;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isShowMuteButton() {
        return isShowMuteButton;
    }

    public void setShowMuteButton(boolean showMuteButton) {
        isShowMuteButton = showMuteButton;
    }

    public boolean isShowCloseButton() {
        return isShowCloseButton;
    }

    public void setShowCloseButton(boolean showCloseButton) {
        isShowCloseButton = showCloseButton;
    }

    public boolean isShowDownloadButton() {
        return isShowDownloadButton;
    }

    public void setShowDownloadButton(boolean showDownloadButton) {
        isShowDownloadButton = showDownloadButton;
    }

    public boolean isShowProgressButton() {
        return isShowProgressButton;
    }

    public void setShowProgressButton(boolean showProgressButton) {
        isShowProgressButton = showProgressButton;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public String getZipContentPath() {
        return zipContentPath;
    }

    public void setZipContentPath(String zipContentPath) {
        this.zipContentPath = zipContentPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
