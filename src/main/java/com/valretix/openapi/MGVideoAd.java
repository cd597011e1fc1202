/*
 * Public handle for one rewarded-video block. The constructor registers a VideoDeploy, which
 * carries the activity and the callback, with the Director under the block id. load, isValid and
 * show all forward to the Director or its theater with that same id, so the id and the deploy stay
 * paired for the life of the object.
 */
package com.valretix.openapi;

import android.app.Activity;

import com.valretix.core.crew.Director;
import com.valretix.core.crew.ad.video.VideoDeploy;

/**
 * 激励视频广告：load() 加载，isValid() 为 true 后 show()
 */
public class MGVideoAd {
    private final Director mDirector;
    private final String mBlockId;
    private final VideoDeploy mDeploy;

    MGVideoAd(Director director, Activity activity, String blockId, VideoCallback callback) {
        mDirector = director;
        mBlockId = blockId;
        mDeploy = new VideoDeploy(activity, callback);
        director.register(blockId, mDeploy);
    }

    public void load() {
        mDirector.load(mBlockId);
    }

    public boolean isValid() {
        return mDirector.getTheater().isReady(mBlockId);
    }

    public void show() {
        mDirector.getTheater().show(mDeploy, mBlockId);
    }

    public interface VideoCallback {

        void onLoaded();

        void onLoadedFailed(int code, String errorMessage);

        void onPlay();

        void onClick();

        void onClose();

        void onReward(boolean isComplete);

        void onPlayFailed(int code, String errorMessage);
    }
}
