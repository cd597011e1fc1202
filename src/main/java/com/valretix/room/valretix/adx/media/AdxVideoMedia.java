/*
 * Builds video plans from ad data and decides whether each downloaded plan can be shown. Each
 * AdInfo becomes one AdxVideoPlan. When a plan's HTML URL has the zip format, the archive is
 * unpacked under the plan's zip root, and the landing page, zip, unpacked folder and video paths
 * are stored on the plan; other plans pass unchanged.
 */
package com.valretix.room.valretix.adx.media;

import android.text.TextUtils;

import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.IdsUtil;
import com.valretix.room.valretix.adx.base.AdxMedia;
import com.valretix.room.valretix.adx.base.PlanState;
import com.valretix.room.valretix.adx.config.AdxVideoConfig;
import com.valretix.room.valretix.adx.plan.AdxVideoPlan;

import java.util.ArrayList;
import java.util.List;

public class AdxVideoMedia extends AdxMedia<AdxVideoConfig, AdxVideoPlan> {
    public AdxVideoMedia(String mediaBlockId, String appKey) {
        super(mediaBlockId, appKey);
    }

    @Override
    protected AdxVideoConfig newConfig() {
        return new AdxVideoConfig(this);
    }

    @Override
    protected int getAdType() {
        return AdData.AD_TYPE_VIDEO;
    }

    @Override
    protected void requestConfig() {
        mConfig.loadAdxConfig(mAppKey, mMediaBlockId);
    }

    @Override
    protected List<AdxVideoPlan> generatePlan(AdData adData) {

        List<AdxVideoPlan> plans = new ArrayList<>();
        for (AdData.AdInfo adInfo : adData.getAdInfos()) {
            AdxVideoPlan plan = new AdxVideoPlan(adInfo);
            //额外的字段 在 getExtraInfo中获取
            plans.add(plan);
        }
        return plans;
    }

    @Override
    protected PlanState getPlanState(AdxVideoPlan plan) {
        String zipFormat = IdsUtil.getFileFormat(plan.getHtmlUrl());
        PlanState state = new PlanState();
        // Only the zip case touches files; a non-zip plan is marked state 1 without setting any
        // local path.
        if (zipFormat.equals("zip")) {
            String zipName = IdsUtil.getFileAllNameByUrl(plan.getHtmlUrl());
            String unzipName = IdsUtil.getFileNameByUrl(plan.getHtmlUrl());
            // Both paths start at the downloader's root: the zip sits in the plan's save dir
            // ("Video/" for these plans), and the unpacked content sits under zipRoot.
            String zipPath = mDownloader.getDownloadRootPath() + plan.getSaveDirPath() + zipName;
            String unzipPath = mDownloader.getDownloadRootPath() + plan.zipRoot() + unzipName;
            if (decompressZip(zipPath,unzipPath)) {
                String landingFilePath = getLandingPageFilePath(unzipPath);
                // A zip that unpacks but has no landing page gets state 2, and the plan's paths
                // stay unset.
                if (TextUtils.isEmpty(landingFilePath)) {
                    state.state = 2;
                    state.message = "has't landing page in zip.";
                    return state;
                }
                state.state = 1;
                plan.setLocalLandingFilePath(landingFilePath);
                plan.setZipPath(zipPath);
                plan.setZipContentPath(unzipPath);
                // The video is expected beside the zip in the same save dir, named from the video
                // URL.
                plan.setVideoPath(mDownloader.getDownloadRootPath() + plan.getSaveDirPath() + IdsUtil.getFileAllNameByUrl(plan.getVideoUrl()));
            } else {
                state.state = 2;
                state.message = "can't uncompress zip";
            }
        } else {
            state.state = 1;
        }
        return state;
    }

    @Override
    protected long timeoutOfLoadConfig() {
        // 30000 ms, i.e. 30 seconds.
        return 30000L;
    }
}
